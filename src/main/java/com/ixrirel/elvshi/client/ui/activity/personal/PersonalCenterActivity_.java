/*
 * Wires the personal center screen through AndroidAnnotations' notifier. onCreate makes injector
 * current while the superclass's onCreate runs and registers this activity with it. It then sets
 * activity_personal_center, and the setContentView override notifies injector. onViewChanged then
 * fills backButton, titleText and mobileText and hooks the six row buttons to the matching
 * on…Click methods of the superclass.
 */
package com.ixrirel.elvshi.client.ui.activity.personal;

import android.os.Bundle;
import android.view.View;

import com.ixrirel.elvshi.client.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * View-binding subclass of the personal center: binds its rows to their handlers, then initView.
 */
public final class PersonalCenterActivity_ extends PersonalCenterActivity
        implements HasViews, OnViewChangedListener {

    /**
     * One notifier per activity; it keeps this activity as its listener and is told each time a
     * layout is set.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration lands on the current notifier, so injector is installed first; restoring
        // the previous one afterwards leaves other injections unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after the superclass's onCreate, so fields are bound only once this layout's views
        // exist.
        setContentView(R.layout.activity_personal_center);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every later setContentView call also rebinds fields and click listeners against the new
        // views.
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
        mobileText = hasViews.internalFindViewById(R.id.mobile);
        // The six rows are kept local because only their listeners are needed; each null check
        // lets a layout without that id skip its row rather than throw.
        View about = hasViews.internalFindViewById(R.id.aboutBtn);
        View modifyMobile = hasViews.internalFindViewById(R.id.modifyMobileBtn);
        View noDisturb = hasViews.internalFindViewById(R.id.noDisturbBtn);
        View modifyPassword = hasViews.internalFindViewById(R.id.modifyPasswordBtn);
        View findPassword = hasViews.internalFindViewById(R.id.findPasswordBtn);
        View logout = hasViews.internalFindViewById(R.id.logoutBtn);
        if (about != null) {
            about.setOnClickListener(view -> onAboutClick(view));
        }
        if (modifyMobile != null) {
            modifyMobile.setOnClickListener(view -> onModifyMobileClick(view));
        }
        if (noDisturb != null) {
            noDisturb.setOnClickListener(view -> onNoDisturbClick(view));
        }
        if (modifyPassword != null) {
            modifyPassword.setOnClickListener(view -> onModifyPasswordClick(view));
        }
        if (findPassword != null) {
            findPassword.setOnClickListener(view -> onFindPasswordClick(view));
        }
        if (logout != null) {
            logout.setOnClickListener(view -> onLogoutClick(view));
        }
        // Runs after all bindings, so initView can read mobileText and the other fields.
        initView();
    }
}
