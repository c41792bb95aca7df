package core.app.photo.contract;

import android.wuyan.photo.bean.Photo;
import android.wuyan.photo.bean.PhotoPan;

import app.core.mvp.IBaseView;

import java.util.List;

/**
 * Views of PhotoPresenter. Request ids: "0" the list, "1" a set's pan.
 */
public interface PhotoView extends IBaseView {

    void showPhotoList(List<Photo> list);

    /**
     * null means the set is already unlocked.
     */
    void showPhotoPan(PhotoPan pan);
}
