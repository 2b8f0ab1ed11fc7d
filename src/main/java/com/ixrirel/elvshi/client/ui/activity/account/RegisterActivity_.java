/*
 * Concrete screen that binds RegisterActivity's views and click handlers once the layout is set.
 * onCreate registers this object with its own notifier and then inflates activity_register. Every
 * setContentView overload fires the notifier, which calls onViewChanged to look up each view by
 * id, attach the three click listeners and finally call initViews. Because onViewChanged runs on
 * each setContentView call, setting content again rebinds all fields and calls initViews again.
 */
package com.ixrirel.elvshi.client.ui.activity.account;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrirel.elvshi.client.R;

import java.util.HashMap;
import java.util.Map;

public final class RegisterActivity_ extends RegisterActivity
        implements HasViews, OnViewChangedListener {

    private final Map<Class<?>, Object> injectedObjects = new HashMap<Class<?>, Object>();

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();


    @Override public void onCreate(Bundle savedInstanceState) {
        // The notifier returned by replaceNotifier is put back after super.onCreate, which limits the swap
        // to the base onCreate call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injector);
        // registerOnViewChangedListener adds this object to whichever notifier is current, which
        // at this point is injector, so later notifyViewChanged calls reach onViewChanged.
        initInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the base onCreate, so the views are inflated before the override below
        // notifies injector and the fields are bound.
        setContentView(R.layout.activity_register);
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

    /**
     * Unchecked cast: T is chosen by the caller's assignment, so a view of the wrong type at an id
     * fails there rather than here.
     */
    @Override public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override public void onViewChanged(HasViews hasViews) {
        backButton = (View) hasViews.internalFindViewById(R.id.base_id_back);
        titleView = (TextView) hasViews.internalFindViewById(R.id.base_id_title);
        rightButton = (ImageView) hasViews.internalFindViewById(R.id.base_right_btn);
        rightTextView = (TextView) hasViews.internalFindViewById(R.id.base_right_txt);
        phoneInput = (EditText) hasViews.internalFindViewById(R.id.text1);
        codeInput = (EditText) hasViews.internalFindViewById(R.id.text2);
        passwordInput = (EditText) hasViews.internalFindViewById(R.id.text3);
        registerButton = (TextView) hasViews.internalFindViewById(R.id.button1);
        getCodeButton = (TextView) hasViews.internalFindViewById(R.id.button2);
        View view_yhxy = hasViews.internalFindViewById(R.id.yhxy);
        // Listeners are attached only to views found in the layout; a missing id leaves the field
        // null and that handler unwired.
        if (registerButton != null) {
            registerButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    RegisterActivity_.this.onRegisterClick(view);
                }
            });
        }
        if (getCodeButton != null) {
            getCodeButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    RegisterActivity_.this.onGetCodeClick(view);
                }
            });
        }
        if (view_yhxy != null) {
            view_yhxy.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    RegisterActivity_.this.onAgreementClick(view);
                }
            });
        }
        // Called last so that initViews sees every field already assigned.
        initViews();
    }


}
