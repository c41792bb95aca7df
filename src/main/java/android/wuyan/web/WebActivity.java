/*
 * Loads the intent's "url" extra into a WebView with JavaScript enabled. Because a plain
 * WebViewClient is set, tapped links stay inside the view instead of leaving the app. The title
 * bar's back button closes the screen. initData needs webView from initViews, and onDestroy
 * releases the WebView before the activity is destroyed.
 */
package android.wuyan.web;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.wuyan.base.BaseActivity;
import android.wuyan.bise.widget.TitleView;

import com.shrill.segment.beddings.R;

/**
 * Shows the page of the "url" extra.
 */
public class WebActivity extends BaseActivity {

    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
    }

    @Override
    public void initViews() {
        ((TitleView) findViewById(R.id.title_view)).setOnTitleClickListener(new TitleView.OnTitleClickListener() {
            @Override
            public void onBackClick(View view) {
                finish();
            }
        });
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initData() {
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
