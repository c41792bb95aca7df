/*
 * Shows a dialog with a content text, a close button and a submit button that copies the stored
 * url to the clipboard and shows the configured copy toast. Callers build it, call showContent to
 * set the text and url, and then show it.
 */
package android.wuyan.photo.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.wuyan.base.BaseDialog;

import core.app.util.AppHolder;
import base.core.utils.TextFormatter;
import app.core.util.ToastUtil;

import com.shrill.segment.beddings.R;

/**
 * 图片解锁成功/网盘提取成功弹窗
 */
public class PhotoSuccessDialog extends BaseDialog {

    public String url;

    public PhotoSuccessDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_photo_deblock_success);
        setAdaptiveSize();
        // Back press and outside touches cannot cancel it, so in the shown code the close button
        // is what dismisses it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void initViews() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.dialog_close :
                        dismiss();
                        break;
                    case R.id.dialog_submit :
                        // With a null or empty url the submit tap does nothing: there is no copy
                        // and no toast.
                        if (!TextUtils.isEmpty(url)) {
                            TextFormatter.copyToClipboard(getContext(), url);
                            ToastUtil.show(AppHolder.getInstance().getConfig().getText_copy());
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        findViewById(R.id.dialog_close).setOnClickListener(onClickListener);
        findViewById(R.id.dialog_submit).setOnClickListener(onClickListener);
    }

    /**
     * @param content 内容
     * @param url 网址
     */
    public void showContent(String content, String url) {
        // The url is kept in a field so that the submit listener copies whatever was passed most
        // recently.
        this.url = url;
        ((TextView)findViewById(R.id.dialog_content)).setText(content);
    }
}
