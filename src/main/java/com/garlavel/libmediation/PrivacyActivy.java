package com.garlavel.libmediation;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

public class PrivacyActivy extends Activity {

    private static final String TAG = "PrivacyActivy";
    private WebView mWebView;
    /**
     * Built in onCreate but shown only from onPageStarted, so it appears again for each page
     * loaded.
     */
    private Dialog mProgressDialog;
    private ProgressBar title_progress;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_website);
        mWebView = findViewById(R.id.id_webview);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY); // 滚动条风格，为0就是不给滚动条留空间，滚动条覆盖在网页上
        title_progress = findViewById(R.id.load);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // js打开新窗口
        // Pages are always fetched from the network, so an updated page shows without stale cached
        // content.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕大小
        // Together with overview mode, this makes the page lay out at its own width and then zoom
        // out to fit the screen.
        webSettings.setUseWideViewPort(true);
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        mWebView.loadUrl(url);
        mWebView.setWebViewClient(new PrivacyWebViewClient());
        // The dialog is created after loading starts. onPageStarted calls show() on it without a
        // null check.
        mProgressDialog = showProgressDialog(this, "waiting");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here: it steps back through the WebView history if possible, and
        // finishes the activity when there is nothing left.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();// 返回前一个页面
            } else {
                finish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // An open dialog is dismissed before the activity goes away, so its window is not left
        // attached to a dead activity.
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mWebView.destroy();
        super.onDestroy();
    }

    /**
     * Builds the dialog without showing it, with the message placed in the layout's load_text
     * view.
     */
    private Dialog showProgressDialog(Context context, String message) {
        Dialog progressDialog = new Dialog(context,
                R.style.CustomDialogStyle);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = View.inflate(context, R.layout.privacy_progressbar, null);
        TextView loadText = v.findViewById(R.id.load_text);
        loadText.setText(message);
        progressDialog.setContentView(v);
        return progressDialog;
    }

    private class PrivacyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            // Returning true stops the WebView from handling the link itself. Market links go to
            // an outside app and are dropped if none exists, while other links are loaded
            // explicitly. A null url returns false, leaving it to the WebView.
            if (url != null) {
                if (url.startsWith("market://")) {
                    try {
                        view.getContext().startActivity(
                                new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        // no store app on this device: the page stays
                    }
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Both indicators are hidden together, with null checks, because this can fire for
            // every page including redirects.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            if (title_progress != null) {
                title_progress.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The dialog is not shown while the activity is finishing, since it would be shown on
            // a window that is closing.
            if (!isFinishing()) {
                mProgressDialog.show();
                if (title_progress != null) title_progress.setVisibility(View.VISIBLE);
            }
        }
    }
}
