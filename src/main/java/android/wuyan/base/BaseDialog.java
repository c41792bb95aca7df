/*
 * Base for centred dialogs that run initViews as soon as their layout is set and can report a
 * chosen index through OnSelectListener. Subclasses call setFullScreen or setAdaptiveSize to size
 * the window; each returns the width it wrote into the window attributes. A separate
 * LoadingProgress can be shown over the dialog and is reused until closeProgressDialog clears it.
 * show resets selectedIndex to 0 each time.
 */
package android.wuyan.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.wuyan.bise.widget.LoadingProgress;

import androidx.appcompat.app.AppCompatDialog;

import com.shrill.segment.beddings.R;

public abstract class BaseDialog extends AppCompatDialog {

    /**
     * Reset to 0 on every show, so a choice from an earlier showing does not carry over.
     */
    public int selectedIndex = 0;

    public OnSelectListener callback;
    public LoadingProgress progressDialog;

    public BaseDialog(Context context) {
        // Uses the centred dialog style unless a theme is passed.
        super(context, R.style.StyleCenterDialog);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void closeProgressDialog() {

        // If dismiss throws, the exception is swallowed and the reference is kept rather than
        // cleared.
        try {

            if (progressDialog != null && progressDialog.isShowing()) {

                progressDialog.dismiss();

            }
            progressDialog = null;
        } catch (Exception e) {

        }
    }


    public abstract void initViews();


    /**
     * Returns the MATCH_PARENT constant (-1), not a pixel width; the DisplayMetrics read here is
     * not used for the size.
     */
    public int setFullScreen() {
        android.view.Window win = getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        Display defaultDisplay = wm.getDefaultDisplay();
        defaultDisplay.getMetrics(dm);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        lp.gravity = Gravity.CENTER;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On API 28 and later the window may extend into a display cutout on the short edges.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        win.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        return lp.width;
    }

    public int setAdaptiveSize() {
        android.view.Window win = getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        Display defaultDisplay = wm.getDefaultDisplay();
        defaultDisplay.getMetrics(dm);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Pixel width of the default display. Example: a 1080-pixel screen falls in the 721–1099
        // band, so the dialog gets 1080 - 180 = 900; a 720 screen gets 640; a 1440 screen gets
        // 1220.
        int screenWidth = wm.getDefaultDisplay().getWidth();
        // 按屏幕宽度分档留出左右边距（像素）
        if (screenWidth <= 720) {
            lp.width = screenWidth - 80;
        } else if (screenWidth > 720 && screenWidth < 1100) {
            lp.width = screenWidth - 180;
        } else if (screenWidth >= 1100 && screenWidth < 1500) {
            lp.width = screenWidth - 220;
        } else {
            lp.width = screenWidth - 240;
        }
        lp.gravity = Gravity.CENTER;
        // Unlike setFullScreen, this returns a real pixel width.
        return lp.width;
    }

    @Override
    public void dismiss() {
        super.dismiss();

    }

    public void setCallback(OnSelectListener callback) {
        this.callback = callback;
    }

    /**
     * Reuses one dialog; any failure while showing is printed and otherwise ignored.
     */
    public void showProgress(String msg) {
        try {
            if (progressDialog == null) {
                progressDialog = new LoadingProgress(getContext());
            }
            progressDialog.setLoadingText(msg);
            progressDialog.show();

        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // initViews runs right after the layout is in place, so subclasses can look up views
        // there.
        super.setContentView(layoutResID);
        initViews();
    }


    @Override
    public void show() {
        super.show();
        selectedIndex = 0;
    }

    /**
     * onSelected receives whatever index the subclass passes.
     */
    public interface OnSelectListener {
        void onSelected(int index);
    }
}
