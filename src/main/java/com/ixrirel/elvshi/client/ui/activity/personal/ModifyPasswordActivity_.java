/*
 * Subclass that sets the password layout and binds it to ModifyPasswordActivity. While the
 * parent's onCreate runs, its own OnViewChangedNotifier is the current one, so the registration in
 * injectDependencies lands there. Once setContentView has set the layout, it fires onViewChanged.
 * That method fills the field references, attaches the submit listener and calls initView, which
 * builds the validator over the now-bound fields.
 */
package com.ixrirel.elvshi.client.ui.activity.personal;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrirel.elvshi.client.R;

import java.util.HashMap;
import java.util.Map;

public final class ModifyPasswordActivity_
        extends ModifyPasswordActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> injectedObjects = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is saved so that it can be put back right after the parent's
        // onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injector);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here, after the restore, still reaches onViewChanged because the
        // override below notifies injector itself.
        setContentView(R.layout.activity_modify_password);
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
        // The cast is unchecked, so a wrong view type under an id surfaces as a ClassCastException
        // at its assignment.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        backButton = hasViews.internalFindViewById(R.id.base_id_back);
        titleText = (TextView) hasViews.internalFindViewById(R.id.base_id_title);
        rightButton = (ImageView) hasViews.internalFindViewById(R.id.base_right_btn);
        rightText = (TextView) hasViews.internalFindViewById(R.id.base_right_txt);
        // text1 to text3 are assigned to the old, new and confirmation fields, in the same order
        // as their @Order values.
        oldPasswordEdit = (EditText) hasViews.internalFindViewById(R.id.text1);
        newPasswordEdit = (EditText) hasViews.internalFindViewById(R.id.text2);
        confirmPasswordEdit = (EditText) hasViews.internalFindViewById(R.id.text3);
        // The submit view is kept only as a local, since nothing reads it after its click listener
        // is set.
        View view_button1 = hasViews.internalFindViewById(R.id.button1);

        if (view_button1 != null) {
            view_button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ModifyPasswordActivity_.this.onSubmitClick(view);
                }
            });
        }
        // Called last because initView uses backButton and titleText, and the validator it builds
        // reads the annotated fields.
        initView();
    }

}
