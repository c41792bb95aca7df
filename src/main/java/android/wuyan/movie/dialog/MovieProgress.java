/*
 * A loading dialog that, when its views are set up, fills the dialog_loading text with the VIP
 * loading message from the app config.
 */
package android.wuyan.movie.dialog;

import android.widget.TextView;
import android.wuyan.base.BaseDialog;

import core.app.util.AppHolder;

import com.shrill.segment.beddings.R;

public class MovieProgress extends BaseDialog {


    protected MovieProgress() {
        super(null);
    }

    @Override
    public void initViews() {
        TextView load = findViewById(R.id.dialog_loading);
        load.setText(AppHolder.getInstance().getConfig().getMovie_vip_loading());

    }
}
