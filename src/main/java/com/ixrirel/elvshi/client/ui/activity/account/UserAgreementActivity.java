/*
 * Shows the bundled user-agreement page in a WebView, with the back button and title set up by
 * initViews, which the subclass calls once the views are bound. JavaScript and DOM storage are on
 * and caching is off. Page alerts are turned into native dialogs and long presses are swallowed.
 */
package com.ixrirel.elvshi.client.ui.activity.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrirel.elvshi.client.R;

/**
 * 用户协议界面
 */
public class UserAgreementActivity extends Activity {

    View backButton;
    TextView titleView;
    ImageView rightButton;
    TextView rightTextView;
    WebView webView;

    private void onBackClick(View v) {
        finish();
    }

    void initViews() {
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(v -> onBackClick(v));
        titleView.setText("用户协议");

        // 初始化WebView
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // 提高渲染的优先级
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // web缓存设置
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(false);

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     final JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        UserAgreementActivity.this);
                builder.setTitle("提示消息").setMessage(message)
                        .setPositiveButton(R.string.ok, null);
                builder.create().show();
                // confirm() is called at once, so the page's alert returns without waiting for the
                // OK tap. Returning true stops the WebView from showing its own dialog.
                result.confirm();
                return true;
            }
        });
        // 禁用长按
        webView.setOnLongClickListener(v -> onWebViewLongClick(v));
        // 加载本地用户协议页面
        webView.loadUrl("file:///android_asset/UserAgreement.html");
    }

    /**
     * @return 禁用长按事件
     */
    private static boolean onWebViewLongClick(View v) {
        // Returning true marks the long press as consumed, so the WebView does not run its default
        // long-press handling.
        return true;
    }
}
