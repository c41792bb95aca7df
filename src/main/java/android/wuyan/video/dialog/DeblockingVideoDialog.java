/*
 * Two-button dialog whose button labels come from the app config. A tap maps the button to an
 * index, dismisses the dialog and passes the index to callback.onSelected. setContent fills the
 * message view with formatted text.
 */
package android.wuyan.video.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.wuyan.base.BaseDialog;

import androidx.annotation.NonNull;

import core.app.util.AppHolder;
import base.core.utils.TextFormatter;

import com.shrill.segment.beddings.R;

/**
 * 介绍：视频解锁对话款
 */
public class DeblockingVideoDialog extends BaseDialog {

    /**
     * The layout is set here, so setContent can find its view as soon as the dialog has been
     * built.
     */
    public DeblockingVideoDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_deblock_video);
        setAdaptiveSize();
    }

    @Override
    public void initViews() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_cancel:
                        // Cancel maps to 0 and unlock to 1. The dialog dismisses first, then the
                        // callback gets the value. Any other id keeps the previous selectedIndex.
                        selectedIndex = 0;
                        break;
                    case R.id.btn_lock:
                        selectedIndex = 1;
                        break;
                }
                dismiss();
                if (callback != null) {
                    callback.onSelected(selectedIndex);
                }
            }
        };
        TextView cancelView = findViewById(R.id.btn_cancel);
        TextView lockView = findViewById(R.id.btn_lock);
        cancelView.setText(AppHolder.getInstance().getConfig().getText_think());
        lockView.setText(AppHolder.getInstance().getConfig().getText_deblock());
        cancelView.setOnClickListener(clickListener);
        lockView.setOnClickListener(clickListener);
    }

    /**
     * Looks the message view up on each call and runs the text through TextFormatter.format before
     * showing it.
     */
    public void setContent(String content) {
        TextView deblockingView = findViewById(R.id.dialog_content);
        deblockingView.setText(TextFormatter.format(content));
    }
}
