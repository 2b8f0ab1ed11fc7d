/*
 * Subclass that sets the do-not-disturb layout and binds it to NoDisturbActivity. Its own
 * OnViewChangedNotifier is current during the parent's onCreate, so the listener registration
 * lands there, and setContentView then fires onViewChanged. That method binds the switch, the time
 * rows and their labels, and makes each row open its time picker on tap. Last, it calls initView
 * to load the saved settings into the bound views.
 */
package com.ixrirel.elvshi.client.ui.activity.personal;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.ixrirel.elvshi.client.R;

import java.util.HashMap;
import java.util.Map;

public final class NoDisturbActivity_ extends NoDisturbActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> injectedObjects = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration must happen while injector is the current notifier; the previous notifier
        // is put back right after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injector);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after the restore still reaches onViewChanged, because the overrides
        // below notify injector directly.
        setContentView(R.layout.activity_no_disturb);
    }

    private void injectDependencies(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }

    @SuppressWarnings({
            "unchecked",
            "hiding",
            "SameReturnValue",
            "rawtypes"
    })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a view of the wrong type fails at its assignment below.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        backButton = hasViews.internalFindViewById(R.id.base_id_back);
        titleText = (TextView) hasViews.internalFindViewById(R.id.base_id_title);
        rightButton = (ImageView) hasViews.internalFindViewById(R.id.base_right_btn);
        rightText = (TextView) hasViews.internalFindViewById(R.id.base_right_txt);
        // kaiguan is assigned to the switch and kssj and jssj to the start and end labels;
        // kssjLayout and jssjLayout are the rows that take taps.
        switchButton = (SwitchButton) hasViews.internalFindViewById(R.id.kaiguan);
        timeLayout = hasViews.internalFindViewById(R.id.timeLayout);
        startTimeText = (TextView) hasViews.internalFindViewById(R.id.kssj);
        endTimeText = (TextView) hasViews.internalFindViewById(R.id.jssj);
        View view_kssjLayout = hasViews.internalFindViewById(R.id.kssjLayout);
        View view_jssjLayout = hasViews.internalFindViewById(R.id.jssjLayout);

        // Tapping anywhere on the row, not just the label, opens the picker; a layout without the
        // row leaves it without a listener.
        if (view_kssjLayout != null) {
            view_kssjLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NoDisturbActivity_.this.onStartTimeClick(view);
                }
            });
        }
        if (view_jssjLayout != null) {
            view_jssjLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NoDisturbActivity_.this.onEndTimeClick(view);
                }
            });
        }
        // Called last, since initView and loadSettings use every field bound above.
        initView();
    }

}
