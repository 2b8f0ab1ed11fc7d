/*
 * Subclass of Case2InfoActivity that wires it up through the AndroidAnnotations view notifier.
 * onCreate makes this activity's notifier current, registers this activity on it, loads the Case
 * from the intent, runs the base creation, restores the previous notifier and sets the layout.
 * Setting content fires the notifier, and onViewChanged then looks up every view by id into the
 * inherited fields before calling setupViews. This sequence is what guarantees caseInfo is loaded
 * and all views are bound before setupViews reads them.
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

public final class Case2InfoActivity_ extends Case2InfoActivity implements HasViews, OnViewChangedListener {

    /**
     * Per-activity notifier that holds this activity as its listener; the setContentView overloads
     * notify it directly rather than through the static current one.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> instanceCache = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Make this activity's notifier current while the superclass is created, then restore the previous one
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        // Must run while injector is the current notifier, since registerOnViewChangedListener
        // adds the listener to whichever notifier is current.
        injectOnCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Putting back the previous notifier keeps this activity's one from staying current after
        // its creation step.
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        // This call triggers onViewChanged and then setupViews, after caseInfo has been read
        // above.
        setContentView(R.layout.activity_case2_info);
    }

    private void injectOnCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadCaseFromIntent();
    }

    /**
     * A missing bundle or missing "caseItem" key leaves caseInfo untouched. A present key with a
     * null value sets it to null, and a non-Case value throws ClassCastException at the cast.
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
        // Notifying after the superclass call means the new views exist when onViewChanged looks
        // them up.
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
        // Updates only caseInfo; the screen keeps its old text until setupViews runs again through
        // another setContentView.
        loadCaseFromIntent();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(final HasViews provider) {
        // Each id must be present in the layout, or findViewById yields null for it; a view that
        // is not a TextView or ImageView makes its cast throw ClassCastException.
        this.backButton = provider.internalFindViewById(R.id.base_id_back);
        this.titleView = ((TextView) provider.internalFindViewById(R.id.base_id_title));
        this.rightButton = ((ImageView) provider.internalFindViewById(R.id.base_right_btn));
        this.rightText = ((TextView) provider.internalFindViewById(R.id.base_right_txt));
        this.colsName = ((TextView) provider.internalFindViewById(R.id.cols_name));
        this.beginTime = ((TextView) provider.internalFindViewById(R.id.sarq));
        this.caseType = ((TextView) provider.internalFindViewById(R.id.ay));
        this.zblsType = ((TextView) provider.internalFindViewById(R.id.zbls));
        this.price = ((TextView) provider.internalFindViewById(R.id.dlf));
        this.paymentMethod = ((TextView) provider.internalFindViewById(R.id.sffs));
        this.isSubsidized = ((TextView) provider.internalFindViewById(R.id.zfbz));
        this.subsidyAmount = ((TextView) provider.internalFindViewById(R.id.bzje));
        this.procedureStage = ((TextView) provider.internalFindViewById(R.id.ssjd));
        this.handlingUnit = ((TextView) provider.internalFindViewById(R.id.ssdw));
        this.caseNature = ((TextView) provider.internalFindViewById(R.id.ajxz));
        this.caseSource = ((TextView) provider.internalFindViewById(R.id.ajly));
        this.agentIdentity = ((TextView) provider.internalFindViewById(R.id.lssf));
        // The four accepting-court views are looked up separately, each under its own id.
        this.acceptingCourt1 = ((TextView) provider.internalFindViewById(R.id.ga));
        this.acceptingCourt2 = ((TextView) provider.internalFindViewById(R.id.jcy));
        this.acceptingCourt3 = ((TextView) provider.internalFindViewById(R.id.fy));
        this.acceptingCourt4 = ((TextView) provider.internalFindViewById(R.id.kss));
        this.province = ((TextView) provider.internalFindViewById(R.id.sheng));
        this.city = ((TextView) provider.internalFindViewById(R.id.shi));
        this.description = ((TextView) provider.internalFindViewById(R.id.ajbz));
        // Called last so that setupViews finds every field assigned.
        setupViews();
    }
}
