/*
 * Subclass of Case1InfoActivity that does its setup through the AndroidAnnotations view notifier.
 * onCreate registers this activity as the notifier's listener, reads the Case from the intent,
 * runs the base creation and then sets the layout. Each setContentView overload fires the
 * notifier, whose callback onViewChanged looks up every view by id into the inherited fields and
 * then calls setupViews. The inherited view fields are therefore valid only after a setContentView
 * call. onCreate's order also puts caseInfo in place before that first call.
 */
package com.ixrirel.elvshi.client.ui.activity.mycase;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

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

public final class Case1InfoActivity_ extends Case1InfoActivity implements HasViews, OnViewChangedListener {

    /**
     * Notifier owned by this activity: onViewChanged is registered on it, and the setContentView
     * overloads fire it directly.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> instanceCache = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Make this activity's notifier current while the superclass is created, then restore the previous one
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        // Registration goes to the notifier that is current at this moment, which replaceNotifier
        // has just made this activity's injector; if it ran after the restore below, it would land
        // on the previous notifier.
        injectOnCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        // The layout is set last, so the notification it fires reaches onViewChanged, and through
        // it setupViews, with caseInfo already read from the intent.
        setContentView(R.layout.activity_case1_info);
    }

    private void injectOnCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadCaseFromIntent();
    }

    /**
     * caseInfo is left as it was when there are no extras or no "caseItem" key. A key holding null
     * sets it to null, and a value of another Serializable type makes the Case cast throw
     * ClassCastException.
     */
    private void loadCaseFromIntent() {
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("caseItem")) {
                this.caseInfo = ((Case) extras.getSerializable("caseItem"));
            }
        }
    }

    @Override
    public void setContentView(final int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload fires the notifier after the content is replaced, so calling any of them
        // again re-binds all fields and reruns setupViews against the new views.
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

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Only caseInfo is refreshed here; the shown text changes only when setupViews runs again,
        // which in this class happens on the next setContentView.
        loadCaseFromIntent();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(final HasViews provider) {
        // Each id must exist in the current layout, or the field is null; a view of another class
        // makes the TextView or ImageView cast throw.
        this.backButton = provider.internalFindViewById(R.id.base_id_back);
        this.titleView = ((TextView) provider.internalFindViewById(R.id.base_id_title));
        this.rightButton = ((ImageView) provider.internalFindViewById(R.id.base_right_btn));
        this.rightText = ((TextView) provider.internalFindViewById(R.id.base_right_txt));
        this.colsName = ((TextView) provider.internalFindViewById(R.id.cols_name));
        this.beginTime = ((TextView) provider.internalFindViewById(R.id.sarq));
        this.caseType = ((TextView) provider.internalFindViewById(R.id.ay));
        this.disputeFee = ((TextView) provider.internalFindViewById(R.id.dfdsr));
        this.zblsType = ((TextView) provider.internalFindViewById(R.id.zbls));
        this.acceptingCourt = ((TextView) provider.internalFindViewById(R.id.slbm));
        this.subjectMatter = ((TextView) provider.internalFindViewById(R.id.ssbd));
        this.price = ((TextView) provider.internalFindViewById(R.id.dlf));
        this.paymentMethod = ((TextView) provider.internalFindViewById(R.id.sffs));
        this.isSubsidized = ((TextView) provider.internalFindViewById(R.id.zfbz));
        this.subsidyAmount = ((TextView) provider.internalFindViewById(R.id.bzje));
        this.procedureStage = ((TextView) provider.internalFindViewById(R.id.ssjd));
        this.handlingUnit = ((TextView) provider.internalFindViewById(R.id.ssdw));
        this.province = ((TextView) provider.internalFindViewById(R.id.sheng));
        this.city = ((TextView) provider.internalFindViewById(R.id.shi));
        this.description = ((TextView) provider.internalFindViewById(R.id.ajbz));
        // Called after every field is assigned, so setupViews never sees a half-bound screen.
        setupViews();
    }
}
