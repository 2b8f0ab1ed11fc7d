package com.ixrirel.elvshi.client.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.ixrirel.elvshi.client.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * View-binding subclass of the home screen; start this class rather than HomeActivity.
 */
public final class HomeActivity_ extends HomeActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_home);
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
        titleText = hasViews.internalFindViewById(R.id.base_id_title);
        View mySuggestion = hasViews.internalFindViewById(R.id.mySuggestionBtn);
        View personalCenter = hasViews.internalFindViewById(R.id.personalCenterBtn);
        if (mySuggestion != null) {
            mySuggestion.setOnClickListener(view -> onMySuggestionClick(view));
        }
        if (personalCenter != null) {
            personalCenter.setOnClickListener(view -> onPersonalCenterClick(view));
        }
        initView();
    }
}
