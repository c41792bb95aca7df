/*
 * Shows a centered dialog with a message and a submit button whose label comes from the app
 * config. The close button only dismisses. Submit dismisses and then calls the registered
 * SubmitListener. Callers chain create, setContent and setListener before show, as MovieFragment
 * does for locked movies.
 */
package android.wuyan.movie.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.wuyan.base.BaseDialog;
import android.wuyan.bise.widget.ShapeTextView;

import core.app.util.AppHolder;

import com.shrill.segment.beddings.R;

public class DeblockingResource extends BaseDialog {

    public interface SubmitListener {
        void onSubmit();
    }

    public SubmitListener listener;

    public DeblockingResource(Context context) {
        super(context, R.style.CenterStyle2);
        // The layout is set in the constructor so setContent can find its text view right after
        // create, before the dialog is shown.
        setContentView(R.layout.dialog_deblocking_resource);
        setAdaptiveSize();
    }

    public static DeblockingResource create(Context context) {
        return new DeblockingResource(context);
    }

    @Override
    public void initViews() {
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ShapeTextView submit = findViewById(R.id.btn_submit);
        submit.getPaint().setFakeBoldText(true);
        submit.setText(AppHolder.getInstance().getConfig().getMovie_start_unlocker());
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the listener runs with this dialog already closed; with
                // no listener, submit acts like close.
                dismiss();
                if (listener != null) {
                    listener.onSubmit();
                }
            }
        });
    }


    public DeblockingResource setContent(String content) {
        TextView contentView = findViewById(R.id.tv_contemt);
        contentView.setText(content);
        return this;
    }

    public DeblockingResource setListener(SubmitListener listener) {
        this.listener = listener;
        return this;
    }
}
