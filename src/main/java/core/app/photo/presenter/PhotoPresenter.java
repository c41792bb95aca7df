/*
 * Loads the photo list under request id "0" and a set's pan under id "1", passing each parsed
 * answer straight to the matching PhotoView method.
 */
package core.app.photo.presenter;

import android.net.Uri;
import android.wuyan.photo.bean.Photo;
import android.wuyan.photo.bean.PhotoPan;

import app.core.mvp.BasePresenter;
import core.app.photo.contract.PhotoView;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class PhotoPresenter extends BasePresenter<PhotoView> {

    public void loadPhotoList() {
        request("0", "api/photos", new TypeToken<List<Photo>>() {
        }.getType(), new OnData<List<Photo>>() {
            @Override
            public void onData(List<Photo> data) {
                view.showPhotoList(data);
            }
        });
    }

    public void requestPhotoPan(String photoId) {
        // The id is escaped with Uri.encode; whatever onData receives, null included, goes to
        // showPhotoPan unchanged.
        request("1", "api/photo/pan?id=" + Uri.encode(photoId), PhotoPan.class, new OnData<PhotoPan>() {
            @Override
            public void onData(PhotoPan data) {
                view.showPhotoPan(data);
            }
        });
    }
}
