/*
 * Shows one photo set's cover, title, count and size, taken from the intent that PhotoFragment
 * builds, and offers a save button. Saving asks for the PHOTO_SAVE permission, then has
 * PhotoPresenter request the pan for photoId. showPhotoPan either shows a success toast and
 * finishes when the result is null, or opens PhotoSuccessDialog with the download text and URL and
 * finishes once that dialog is dismissed. onCreate sets activity_photo and the presenter; initData
 * and initViews look up views from that layout.
 */
package android.wuyan.photo.widget;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.wuyan.base.BaseActivity;
import android.wuyan.bise.widget.TitleView;
import android.wuyan.photo.bean.Photo;
import android.wuyan.photo.bean.PhotoPan;
import android.wuyan.photo.dialog.PhotoSuccessDialog;

import core.lib.permission.PermissionUtils;
import core.lib.permission.result.PermissionResult;
import core.lib.permission.listener.PermissionCallback;
import core.app.common.PermissionCodes;
import core.app.photo.contract.PhotoView;
import core.app.photo.presenter.PhotoPresenter;
import core.app.util.AppHolder;
import app.core.util.ImageLoader;
import app.core.util.ToastUtil;

import com.shrill.segment.beddings.R;

import java.util.List;

public class PictureActivity extends BaseActivity<PhotoPresenter> implements PhotoView {
    /**
     * This is kept in a field so the save callback, which runs later, requests the pan for the
     * photo this screen was opened with.
     */
    public String photoId;

    @Override
    public void initData() {
        Intent intent = getIntent();
        String cover = intent.getStringExtra("cover");
        String title = intent.getStringExtra("title");
        String num = intent.getStringExtra("num");
        String size = intent.getStringExtra("size");
        photoId = intent.getStringExtra("id");

        ((TextView)findViewById(R.id.task_titlw)).setText(title);
        ((TextView)findViewById(R.id.tv_num)).setText(String.format("%s张", num));
        ((TextView)findViewById(R.id.tv_size)).setText(size);

        ImageView coverView = findViewById(R.id.task_cover);
        ImageLoader.getInstance().loadImage(coverView, cover);

        //保存到网盘
        TextView save = findViewById(R.id.btn_save);
        save.setText(AppHolder.getInstance().getConfig().getBox_pan_save());
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionUtils.request(getContext(), PermissionCodes.PHOTO_SAVE, new PermissionCallback() {
                    @Override
                    public void onResult(PermissionResult permissionResult) {
                        // If the permission is denied or the presenter is missing, the tap does
                        // nothing.
                        if (permissionResult.isGranted() && presenter != null) {
                            presenter.requestPhotoPan(photoId);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void initViews() {
        ((TextView)findViewById(R.id.tv_pan_title)).setText(AppHolder.getInstance().getConfig().getBox_pan_title());

        TitleView titleView = findViewById(R.id.title_view);
        titleView.setOnTitleClickListener(new TitleView.OnTitleClickListener() {
            @Override
            public void onTitleClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setImmersive(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);

        // The presenter exists only from this point on, which is why the save callback checks it
        // for null.
        presenter = new PhotoPresenter();
        presenter.attachView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showLoading(String code, String message) {
        // Loading states from the presenter appear as a progress dialog showing the given message.
        showProgressLoading(message);
    }

    public void complete(String msg) {
        closeProgressDialog();
    }

    @Override
    public void showPhotoList(List<Photo> list) {}

    @Override
    public void showPhotoPan(PhotoPan pan) {
        // Results that arrive while the activity is finishing are ignored, so no toast or dialog
        // appears on a closing screen.
        if (!isFinishing()) {
            if (pan == null) {
                //返回为null, 则表示已经解锁, 直接提示解锁成功
                ToastUtil.show(AppHolder.getInstance().getConfig().getText_dec_success());
                // Finishing returns to the screen that opened this activity.
                finish();
                return;
            }

            // Any Throwable raised while building or showing the dialog is only printed, and the
            // activity stays open.
            try {
                PhotoSuccessDialog dialog = new PhotoSuccessDialog(this);
                dialog.showContent(pan.getDownload_info(), pan.getDownload_url());
                // When the dialog closes through its close button, this activity finishes as well.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
                dialog.show();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Errors are not shown on this screen.
     */
    public void showError(String url, int code, String message) {}
}
