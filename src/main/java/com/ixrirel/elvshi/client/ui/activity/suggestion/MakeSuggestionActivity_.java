/*
 * Extends MakeSuggestionActivity with view binding and event routing through the
 * AndroidAnnotations OnViewChangedNotifier. onCreate sets the suggestion layout, and each
 * setContentView override notifies the injector. onViewChanged then assigns the parent's view
 * fields, attaches click handlers and calls initViews. onActivityResult dispatches request codes
 * 1, 2 and 3 to the camera, gallery and case-selection result handlers.
 */
package com.ixrirel.elvshi.client.ui.activity.suggestion;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrirel.elvshi.client.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.Map;

public final class MakeSuggestionActivity_ extends MakeSuggestionActivity
    implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> components = new HashMap<Class<?>, Object>();

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyViewChanged(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The injector is installed as the current notifier only while init_ registers this
        // activity, so the registration lands on this instance's injector; the previous notifier
        // is restored before the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injector);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers the setContentView override above, which leads to onViewChanged and so to
        // initViews.
        setContentView(R.layout.activity_make_suggestion);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        rootView = hasViews.internalFindViewById(R.id.rootLayout);
        backView = hasViews.internalFindViewById(R.id.base_id_back);
        titleView = ((TextView) hasViews.internalFindViewById(R.id.base_id_title));
        rightButton = hasViews.internalFindViewById(R.id.base_right_btn);
        rightTxtView = hasViews.internalFindViewById(R.id.base_right_txt);
        contentEdit = hasViews.internalFindViewById(R.id.content);
        attachLayout = hasViews.internalFindViewById(R.id.fujian);
        caseEdit = hasViews.internalFindViewById(R.id.xgaj);
        contactNameEdit = hasViews.internalFindViewById(R.id.lxr);
        phoneEdit = hasViews.internalFindViewById(R.id.lxdh);
        View view_camera = hasViews.internalFindViewById(R.id.cameraBtn);
        View view_image = hasViews.internalFindViewById(R.id.imageBtn);
        // The platform id android.R.id.button1 serves as the submit button in this layout.
        View view_commit = hasViews.internalFindViewById(android.R.id.button1);
        // Each listener is attached only when its view exists in the layout, so a missing view
        // simply leaves that action unavailable.
        if (view_camera != null) {
            view_camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MakeSuggestionActivity_.this.onCameraClick(view);
                }
            });
        }
        if (view_image != null) {
            view_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MakeSuggestionActivity_.this.onPickImageClick(view);
                }
            });
        }
        if (caseEdit != null) {
            caseEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MakeSuggestionActivity_.this.onSelectCaseClick(view);
                }
            });
        }
        if (view_commit != null) {
            view_commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MakeSuggestionActivity_.this.commit(view);
                }
            });
        }
        // Runs last so that initViews sees every field assigned above.
        initViews();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the type of the field being assigned; a layout with a different view
        // class under an id fails with ClassCastException at that assignment.
        return (T) findViewById(id);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes match startCamera (1), startImagePicker (2) and onSelectCaseClick (3); other codes
        // are ignored.
        switch (requestCode) {
            case 1:
                onCameraResult(resultCode, data);
                break;
            case 2:
                onPickImageResult(resultCode, data);
                break;
            case 3:
                onCaseSelected(resultCode, data);
                break;
            default:
                break;
        }
    }
}
