/*
 * Subclass of Case4InfoActivity that sets it up through the AndroidAnnotations view notifier. In
 * onCreate, this activity is registered on its own notifier while that notifier is current, the
 * Case is read from the intent, the base creation runs, the previous notifier is restored, and the
 * layout is set. Each setContentView overload fires the notifier, and onViewChanged looks up the
 * inherited view fields by id and then calls setupViews. This order ensures caseInfo and every
 * view are ready when setupViews runs.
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

public final class Case4InfoActivity_ extends Case4InfoActivity implements HasViews, OnViewChangedListener {

    /**
     * Owned by this activity; it holds the registration made in injectOnCreate and is fired by the
     * setContentView overloads.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> instanceCache = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Make this activity's notifier current while the superclass is created, then restore the previous one
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        // Must come after replaceNotifier, since registration targets whichever notifier is
        // current at the time of the call.
        injectOnCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        // The first content set fires onViewChanged, then setupViews, with caseInfo already
        // loaded.
        setContentView(R.layout.activity_case4_info);
    }

    private void injectOnCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadCaseFromIntent();
    }

    /**
     * Missing extras or a missing "caseItem" key leave caseInfo unchanged. A null value under the
     * key sets it to null, and a value of another type fails the Case cast.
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
        // Notifies after the views exist, so each lookup in onViewChanged can find them.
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
        // Refreshes caseInfo only; the displayed values change at the next setContentView.
        loadCaseFromIntent();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(final HasViews provider) {
        // A missing id leaves its field null, and a mismatched view class makes its cast throw;
        // backButton needs no cast because T is inferred as View.
        this.backButton = provider.internalFindViewById(R.id.base_id_back);
        this.titleView = ((TextView) provider.internalFindViewById(R.id.base_id_title));
        this.rightButton = ((ImageView) provider.internalFindViewById(R.id.base_right_btn));
        this.rightText = ((TextView) provider.internalFindViewById(R.id.base_right_txt));
        this.colsName = ((TextView) provider.internalFindViewById(R.id.cols_name));
        this.beginTime = ((TextView) provider.internalFindViewById(R.id.sarq));
        this.caseType = ((TextView) provider.internalFindViewById(R.id.ay));
        this.disputeFee = ((TextView) provider.internalFindViewById(R.id.dfdsr));
        this.zblsType = ((TextView) provider.internalFindViewById(R.id.zbls));
        this.subjectMatter = ((TextView) provider.internalFindViewById(R.id.ssbd));
        // agentFee and paymentFlag use the same ids, dlf and zfbz, that Case1InfoActivity_ uses
        // for price and isSubsidized.
        this.agentFee = ((TextView) provider.internalFindViewById(R.id.dlf));
        this.paymentMethod = ((TextView) provider.internalFindViewById(R.id.sffs));
        this.paymentFlag = ((TextView) provider.internalFindViewById(R.id.zfbz));
        this.subsidyAmount = ((TextView) provider.internalFindViewById(R.id.bzje));
        this.province = ((TextView) provider.internalFindViewById(R.id.sheng));
        this.city = ((TextView) provider.internalFindViewById(R.id.shi));
        this.description = ((TextView) provider.internalFindViewById(R.id.ajbz));
        // Last step, so that setupViews sees every field assigned.
        setupViews();
    }
}
