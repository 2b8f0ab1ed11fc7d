/*
 * Subclass that puts the layout on screen and connects it to ModifyMobileActivity. It swaps in its
 * own OnViewChangedNotifier while the parent's onCreate runs, and every setContentView then
 * reports to it. onViewChanged looks up each view by id, wires the two buttons to their handlers
 * and calls initView last, so initView and the handlers can count on bound fields.
 * onActivityResult routes request code 0 back to the parent.
 */
package com.ixrirel.elvshi.client.ui.activity.personal;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrirel.elvshi.client.R;

import java.util.HashMap;
import java.util.Map;

public final class ModifyMobileActivity_
        extends ModifyMobileActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> injectedObjects = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration goes to whichever notifier is current, so this activity registers between
        // swapping injector in and restoring the previous one. Restoring leaves the static
        // notifier as it was before this screen.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injector);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the restore because the layout is set through this class's own
        // setContentView, which notifies injector directly.
        setContentView(R.layout.activity_modify_mobile);
    }

    private void injectDependencies(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the content is set, so the views found in onViewChanged
        // come from the new layout.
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
        // The cast is unchecked, so a view of another type under an id fails only at its
        // assignment in onViewChanged.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        backButton = hasViews.internalFindViewById(R.id.base_id_back);
        titleText = (TextView) hasViews.internalFindViewById(R.id.base_id_title);
        rightButton = (ImageView) hasViews.internalFindViewById(R.id.base_right_btn);
        rightText = (TextView) hasViews.internalFindViewById(R.id.base_right_txt);
        phoneEdit = (EditText) hasViews.internalFindViewById(R.id.text1);
        codeEdit = (EditText) hasViews.internalFindViewById(R.id.text2);
        // text1 and text2 are assigned to the number and code fields, and button1 and button2 to
        // the submit and send-code buttons.
        submitButton = (TextView) hasViews.internalFindViewById(R.id.button1);
        getCodeButton = (TextView) hasViews.internalFindViewById(R.id.button2);

        // Listeners are attached only when the id exists in the layout.
        if (submitButton != null) {
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onSubmitClick(view);
                }
            });
        }
        if (getCodeButton != null) {
            getCodeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onGetCodeClick(view);
                }
            });
        }
        initView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 is handled; other codes stop at the super call.
        switch (requestCode) {
            case 0:
                onModifyResult(resultCode, data);
                break;
        }
    }

}
