/*
 * Shows a web page in a WebView under a title bar with back and close controls. onCreate binds the
 * views, sets the title from the "title" extra and passes the "uri" extra to loadView, which
 * enables JavaScript, DOM storage, file access and zoom before loading. WapChromeClient drives the
 * progress bar, and MyWebViewClient handles link clicks: the first http or https link is loaded
 * and remembered as oldUrl, and tel, sms, mailto and geopoint links go out as an ACTION_VIEW
 * intent. The back control steps back in history unless the page shown is oldUrl.
 */
package com.dalmevio.chow.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmevio.chow.R;

public class WapActivity extends BaseActivity{

    private String TAG = "WapActivity";
    @InjectView(R.id.progressBar)
    ProgressBar progressBar;
    @InjectView(R.id.iv_right)
    ImageView ivRight;
    @InjectView(R.id.ll_right)
    LinearLayout llRight;
    @InjectView(R.id.ll_back)
    LinearLayout llBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_right)
    TextView tvRight;
    @InjectView(R.id.rl_topcontainer)
    RelativeLayout rlTopcontainer;
    @InjectView(R.id.webView)
    WebView webView;
    @InjectView(R.id.tv_close)
    TextView tv_close;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before any content is set, so this call precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wap);
        ButterKnife.inject(this);
        initSharePreference();
        initTitleBar(getIntent().getStringExtra("title"));


        if(webView != null)
        {
            loadView(getIntent().getStringExtra("uri"));
            Log.i(TAG,""+getIntent().getStringExtra("uri"));
        }
        llBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Going back stops at oldUrl: when the WebView has no history or shows the first
                // link recorded by MyWebViewClient, the press finishes the activity; while oldUrl
                // is still empty, any page with history steps back.
                if (webView.canGoBack() && !oldUrl.equals(webView.getUrl())) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        tv_close.setVisibility(View.VISIBLE);
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    /**
     * isFirst and oldUrl are shared with MyWebViewClient: the first http or https link click sets
     * oldUrl and clears isFirst.
     */
    boolean isFirst = true;
    String oldUrl = "";
    private void loadView(String url)
    {
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDomStorageEnabled(true);

        webView.loadUrl(url);
        webView.setWebChromeClient(new WapChromeClient());
        webView.setWebViewClient(new MyWebViewClient());
    }

    private class WapChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden; any lower value shows it again with that value, so each
            // new load re-displays it.
            if (newProgress >= 100)
                progressBar.setVisibility(View.GONE);
            else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        }
    }

    private class MyWebViewClient extends WebViewClient{
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true for every URL means the WebView never follows a link by itself; an
            // http or https link is loaded here only while isFirst is true, and later ones are not
            // loaded.
            if (url.startsWith("http:") || url.startsWith("https:")) {
                //增加一个判断，第一次加载调老地址
                if(isFirst){
                    oldUrl = url;
                    webView.loadUrl(url);
                    isFirst = false;
                }

                return true;

            }else if (url.startsWith("tel")
                    || url.startsWith("sms")
                    || url.startsWith("mailto")
                    || url.startsWith("geopoint")) {
                // startActivity throws if no installed app handles the URI.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                startActivity(intent);
            }
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches the view tree, including the WebView, from the window and destroys the WebView
        // before the activity is destroyed.
        ViewGroup view = (ViewGroup)getWindow().getDecorView();
        view.removeAllViews();
        webView.destroy();
        super.onDestroy();
    }


}
