/*
 * Subclass of Case3InfoActivity that binds its views through the AndroidAnnotations notifier.
 * onCreate registers this activity on its own notifier while that notifier is current, reads the
 * Case from the intent, runs the base creation, restores the previous notifier and sets the
 * layout. Each setContentView overload then notifies, and onViewChanged fills the inherited view
 * fields by id and calls setupViews. As a result, the fields and caseInfo are both set before
 * setupViews runs.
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

public final class Case3InfoActivity_ extends Case3InfoActivity implements HasViews, OnViewChangedListener {

    /**
     * Notifier this activity registers on in onCreate and fires from every setContentView
     * overload.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> instanceCache = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Make this activity's notifier current while the superclass is created, then restore the previous one
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        // Registration depends on injector being the current notifier, which the replaceNotifier
        // call above has just arranged.
        injectOnCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
        // Sets the layout after caseInfo is loaded, so the notification it fires reaches
        // setupViews with the case in place.
        setContentView(R.layout.activity_case3_info);
    }

    private void injectOnCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadCaseFromIntent();
    }

    /**
     * caseInfo keeps its value when extras or the "caseItem" key are missing. A null under the key
     * clears it, and a non-Case value throws ClassCastException.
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
        // Any replacement of the content re-binds all fields and reruns setupViews on the new
        // views.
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
        // Reloads caseInfo only; the views are rewritten on the next setContentView.
        loadCaseFromIntent();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(final HasViews provider) {
        this.backButton = provider.internalFindViewById(R.id.base_id_back);
        this.titleView = ((TextView) provider.internalFindViewById(R.id.base_id_title));
        this.rightButton = ((ImageView) provider.internalFindViewById(R.id.base_right_btn));
        this.rightText = ((TextView) provider.internalFindViewById(R.id.base_right_txt));
        this.colsName = ((TextView) provider.internalFindViewById(R.id.cols_name));
        this.beginTime = ((TextView) provider.internalFindViewById(R.id.sarq));
        this.zblsType = ((TextView) provider.internalFindViewById(R.id.zbls));
        // Price is shown in the view with id gwf in this layout; the field name price does not
        // decide which view is used.
        this.price = ((TextView) provider.internalFindViewById(R.id.gwf));
        this.paymentMethod = ((TextView) provider.internalFindViewById(R.id.sffs));
        this.province = ((TextView) provider.internalFindViewById(R.id.sheng));
        this.city = ((TextView) provider.internalFindViewById(R.id.shi));
        // Both date views must exist in the layout, or the null field makes setupViews throw when
        // it sets the text.
        this.startDate = ((TextView) provider.internalFindViewById(R.id.qsrq));
        this.endDate = ((TextView) provider.internalFindViewById(R.id.jzrq));
        this.remarks = ((TextView) provider.internalFindViewById(R.id.bzsm));
        // Runs after all lookups, so setupViews sees a complete set of fields.
        setupViews();
    }
}
