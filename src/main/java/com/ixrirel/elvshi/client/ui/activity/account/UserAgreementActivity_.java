/*
 * Binds UserAgreementActivity's views after the layout is set, using the same notifier sequence as
 * the registration screen. onCreate registers this object with its own notifier during the base
 * onCreate, then sets activity_user_agreement. Every setContentView overload notifies, which runs
 * onViewChanged.
 */
package com.ixrirel.elvshi.client.ui.activity.account;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrirel.elvshi.client.R;

import java.util.HashMap;
import java.util.Map;

public final class UserAgreementActivity_ extends UserAgreementActivity
        implements HasViews, OnViewChangedListener {

    private final Map<Class<?>, Object> injectedObjects = new HashMap<Class<?>, Object>();

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();


    @Override public void onCreate(Bundle savedInstanceState) {
        // The swap makes injector current, so initInjections registers on it. Restoring the
        // previous notifier afterwards confines the swap to the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injector);
        initInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_user_agreement);
    }

    @Override public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injector.notifyViewChanged(this);
    }

    @Override public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }

    @Override public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyViewChanged(this);
    }

    private void initInjections(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * There are no null checks here: initViews dereferences backButton, titleView and webView, so
     * the layout must supply those ids.
     */
    @Override public void onViewChanged(HasViews hasViews) {
        backButton = (View) hasViews.internalFindViewById(R.id.base_id_back);
        titleView = (TextView) hasViews.internalFindViewById(R.id.base_id_title);
        rightButton = (ImageView) hasViews.internalFindViewById(R.id.base_right_btn);
        rightTextView = (TextView) hasViews.internalFindViewById(R.id.base_right_txt);
        webView = (WebView) hasViews.internalFindViewById(R.id.webview);
        // Called after every field is assigned. Each later setContentView call repeats the lookup
        // and the WebView setup, which loads the page again.
        initViews();
    }


}
