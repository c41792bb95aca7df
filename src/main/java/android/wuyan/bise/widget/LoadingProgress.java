package android.wuyan.bise.widget;

import android.content.Context;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.shrill.segment.beddings.R;

/**
 * A small dialog with a spinner and a text, shown while a request runs.
 */
public class LoadingProgress extends AppCompatDialog {

    public TextView textView;

    public LoadingProgress(Context context) {
        super(context, R.style.StyleCenterDialog);
        setContentView(R.layout.dialog_loading_progress);
        setCanceledOnTouchOutside(false);
        textView = findViewById(R.id.progress_text);
    }

    public void setLoadingText(String text) {
        textView.setText(text);
    }
}
