package com.ixrirel.elvshi.client.ui.activity.mycase;

import viewsupport.ViewChangedListener;
import viewsupport.ViewChangedNotifier;
import viewsupport.ViewSource;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrirel.elvshi.client.R;
import com.ixrirel.elvshi.client.pojo.Case;

import java.util.HashMap;
import java.util.Map;

/**
 * Start this activity for the Case1 screen. It loads caseInfo, binds every view field, then calls
 * setupViews.
 */
public final class Case1InfoActivity_ extends Case1InfoActivity implements ViewSource, ViewChangedListener {

    private final ViewChangedNotifier injector = new ViewChangedNotifier();
    private final Map<Class<?>, Object> instanceCache = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Make this activity's notifier current while the superclass is created, then restore the previous one
        ViewChangedNotifier previousInjector = ViewChangedNotifier.replaceNotifier(injector);
        // Runs before super.onCreate, so caseInfo is set and this listener is registered while
        // this activity's notifier is current.
        injectOnCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        ViewChangedNotifier.replaceNotifier(previousInjector);
        // The overridden setContentView notifies injector, so this call binds the fields and runs
        // setupViews.
        setContentView(R.layout.activity_case1_info);
    }

    private void injectOnCreate(Bundle savedInstanceState) {
        ViewChangedNotifier.registerListener(this);
        loadCaseFromIntent();
    }

    /**
     * If there are no extras or no "caseItem" key, caseInfo stays unchanged. A value that is not a
     * Case throws ClassCastException.
     */
    private void loadCaseFromIntent() {
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("caseItem")) {
                this.caseInfo = ((Case) extras.getSerializable("caseItem"));
            }
        }
    }

    /**
     * Every setContentView variant notifies after the content is set, so each content change
     * rebinds the fields and reruns setupViews.
     */
    @Override
    public void setContentView(final int layoutResID) {
        super.setContentView(layoutResID);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(final View view) {
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(final View view, final ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyViewChanged(this);
    }

    /**
     * Reloads caseInfo without rebinding views. The new case shows only after the next content
     * change, and an intent without the key keeps the old case.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadCaseFromIntent();
    }

    /**
     * The caller's declared type decides the unchecked cast. An id not in the layout gives null.
     */
    @Override
    public <T extends View> T findView(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(final ViewSource provider) {
        this.backButton = provider.findView(R.id.base_id_back);
        this.titleView = ((TextView) provider.findView(R.id.base_id_title));
        this.rightButton = ((ImageView) provider.findView(R.id.base_right_btn));
        this.rightText = ((TextView) provider.findView(R.id.base_right_txt));
        this.colsName = ((TextView) provider.findView(R.id.cols_name));
        this.beginTime = ((TextView) provider.findView(R.id.sarq));
        this.caseType = ((TextView) provider.findView(R.id.ay));
        this.disputeFee = ((TextView) provider.findView(R.id.dfdsr));
        this.zblsType = ((TextView) provider.findView(R.id.zbls));
        this.acceptingCourt = ((TextView) provider.findView(R.id.slbm));
        this.subjectMatter = ((TextView) provider.findView(R.id.ssbd));
        this.price = ((TextView) provider.findView(R.id.dlf));
        this.paymentMethod = ((TextView) provider.findView(R.id.sffs));
        this.isSubsidized = ((TextView) provider.findView(R.id.zfbz));
        this.subsidyAmount = ((TextView) provider.findView(R.id.bzje));
        this.procedureStage = ((TextView) provider.findView(R.id.ssjd));
        this.handlingUnit = ((TextView) provider.findView(R.id.ssdw));
        this.province = ((TextView) provider.findView(R.id.sheng));
        this.city = ((TextView) provider.findView(R.id.shi));
        this.description = ((TextView) provider.findView(R.id.ajbz));
        setupViews();
    }
}
