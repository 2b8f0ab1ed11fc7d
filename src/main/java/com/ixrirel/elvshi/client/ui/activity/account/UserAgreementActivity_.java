package com.ixrirel.elvshi.client.ui.activity.account;

import a5.a_2;
import a5.b_2;
import a5.c_2;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrirel.elvshi.client.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Launched from RegisterActivity. It assigns this screen's views and then calls initViews.
 */
public final class UserAgreementActivity_ extends UserAgreementActivity
        implements a_2, b_2 {

    private final Map<Class<?>, Object> injectedObjects = new HashMap<Class<?>, Object>();

    private final c_2 injector = new c_2();


    @Override public void onCreate(Bundle savedInstanceState) {
        c_2 previousBInjectors = c_2.c(injector);
        initInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        c_2.c(previousBInjectors);
        // The layout is set only after the base onCreate, so the view fields stay null during
        // super.onCreate.
        setContentView(R.layout.activity_user_agreement);
    }

    @Override public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injector.a(this);
    }

    @Override public void setContentView(View view) {
        super.setContentView(view);
        injector.a(this);
    }

    @Override public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.a(this);
    }

    private void initInjections(Bundle savedInstanceState) {
        c_2.b(this);
    }

    @Override public <T extends View> T p(int id) {
        // Returns null when the id is missing from the current layout.
        return (T) findViewById(id);
    }

    @Override public void o(a_2 hasViews) {
        backButton = (View) hasViews.p(R.id.base_id_back);
        titleView = (TextView) hasViews.p(R.id.base_id_title);
        rightButton = (ImageView) hasViews.p(R.id.base_right_btn);
        rightTextView = (TextView) hasViews.p(R.id.base_right_txt);
        webView = (WebView) hasViews.p(R.id.webview);
        // This must stay after the webView assignment, because initViews uses webView without a
        // null check.
        initViews();
    }


}
