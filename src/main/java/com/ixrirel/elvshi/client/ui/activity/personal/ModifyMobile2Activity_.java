/*
 * Binds the second mobile-change step's views and clicks onto the superclass fields. onCreate
 * makes injector the current notifier only while super.onCreate runs, and registers this class
 * with it. It then sets activity_modify_mobile, whose setContentView override fires onViewChanged.
 * onViewChanged fills the fields, wires the submit and get-code clicks and ends with initView.
 */
package com.ixrirel.elvshi.client.ui.activity.personal;

import android.os.Bundle;
import android.view.View;

import com.ixrirel.elvshi.client.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * View-binding subclass of the second step; it shares the first step's layout.
 */
public final class ModifyMobile2Activity_ extends ModifyMobile2Activity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The registration on the next line goes to whichever notifier is current, so injector
        // must be current first; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This runs after the old notifier is back but still reaches onViewChanged, because the
        // listener is held by injector itself.
        setContentView(R.layout.activity_modify_mobile);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injector.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        backButton = hasViews.internalFindViewById(R.id.base_id_back);
        titleText = hasViews.internalFindViewById(R.id.base_id_title);
        phoneEdit = hasViews.internalFindViewById(R.id.text1);
        codeEdit = hasViews.internalFindViewById(R.id.text2);
        getCodeButton = hasViews.internalFindViewById(R.id.button2);
        // Submit needs only its click listener, so it stays local; each null check lets a layout
        // without that id skip binding instead of throwing.
        View submit = hasViews.internalFindViewById(R.id.button1);
        if (submit != null) {
            submit.setOnClickListener(view -> onSubmitClick(view));
        }
        if (getCodeButton != null) {
            getCodeButton.setOnClickListener(view -> onGetCodeClick(view));
        }
        // Last, so initView sees every field bound above.
        initView();
    }
}
