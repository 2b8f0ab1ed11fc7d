/*
 * Extends MySuggestionListActivity with view binding and result routing through the
 * AndroidAnnotations notifier. onCreate sets the list layout, and the setContentView overrides
 * fire onViewChanged. onViewChanged assigns the parent's view fields, wires item clicks and then
 * calls initViews, which starts the first page load. onActivityResult sends request code 1 to
 * onReplyResult and code 2 to onMakeSuggestionResult.
 */
package com.ixrirel.elvshi.client.ui.activity.suggestion;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixrirel.elvshi.client.R;
import com.ixrirel.elvshi.client.pojo.Suggestion;
import com.ixrirel.elvshi.client.ui.view.pulltorefresh.XListView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.Map;

public final class MySuggestionListActivity_ extends MySuggestionListActivity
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
        // The injector is the current notifier only while init_ registers this activity, and the
        // earlier notifier is restored before setContentView.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injector);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_my_suggestion_list);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        backView = hasViews.internalFindViewById(R.id.base_id_back);
        titleView = ((TextView) hasViews.internalFindViewById(R.id.base_id_title));
        rightButton = hasViews.internalFindViewById(R.id.base_right_btn);
        rightTxtView = hasViews.internalFindViewById(R.id.base_right_txt);
        // The list uses the platform id android.R.id.list and must be an XListView for this cast
        // to succeed.
        listView = ((XListView) hasViews.internalFindViewById(android.R.id.list));
        emptyView = hasViews.internalFindViewById(R.id.emptyView);
        if (listView != null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                        long id) {
                    // The item is taken from the list's own adapter at the clicked position and
                    // passed to openReply.
                    MySuggestionListActivity_.this.openReply((Suggestion) parent.getAdapter().getItem(position));
                }
            }
            );
        }
        // Runs after all fields are set, since initViews uses backView, rightButton, titleView,
        // listView and emptyView.
        initViews();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes match openReply (1) and the add button set up in initViews (2); other codes are
        // ignored.
        switch (requestCode) {
            case 1:
                onReplyResult(resultCode, data);
                break;
            case 2:
                onMakeSuggestionResult(resultCode, data);
                break;
            default:
                break;
        }
    }
}
