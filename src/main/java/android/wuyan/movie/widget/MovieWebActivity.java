/*
 * Shows a loading page that, two seconds after creation, swaps its text and loading view to
 * configured error messages. The delayed task is posted on a Handler tied to the looper of the
 * thread running onCreate, so it runs on that thread. It is skipped if the activity is finishing,
 * and onDestroy removes it.
 */
package android.wuyan.movie.widget;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.wuyan.base.BaseActivity;
import android.wuyan.bise.widget.LoadingView;

import core.app.util.AppHolder;

import com.shrill.segment.beddings.R;

public class MovieWebActivity extends BaseActivity {

    public LoadingView  loadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.movie_web_activity);
        ((TextView)findViewById(R.id.tv_loading)).setText(AppHolder.getInstance().getConfig().getText_loading());
        loadingView = findViewById(R.id.view_loading);
        loadingView.setLoadingText(AppHolder.getInstance().getConfig().getMovie_loading());
        loadingView.setTextColor(Color.parseColor("#333333"));
                handler = new Handler(Looper.myLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Once finishing, the runnable touches no views.
                        if (!isFinishing()) {
                            ((TextView) findViewById(R.id.tv_loading)).setText(AppHolder.getInstance().getConfig().getMovie_inavil());
                            if (loadingView != null) {
                                loadingView.showError(AppHolder.getInstance().getConfig().getMovie_error());
                            }
                        }
                    }
                },2000L);
    }

    public Handler handler;

    @Override
    public void initViews() {
        // The close and refresh buttons share one listener, and both finish the activity.
        View.OnClickListener listener=new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        };
        findViewById(R.id.btn_close).setOnClickListener(listener);
        findViewById(R.id.btn_refresh).setOnClickListener(listener);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler!=null){
            // Passing null removes every pending callback and message, including the two-second
            // task, so it cannot run after destroy.
            handler.removeCallbacksAndMessages(null);
            handler.removeMessages(0);
        }
    }
}
