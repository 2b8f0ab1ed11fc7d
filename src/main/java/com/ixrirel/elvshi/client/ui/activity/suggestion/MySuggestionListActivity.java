/*
 * Shows the user's suggestions in a paged pull-to-refresh XListView backed by the suggestions list
 * and SuggestionAdapter. loadSuggestions fetches one page from Suggest/GetSuggestList: page 1
 * replaces the list and later pages append, while currentPage records the last page that loaded.
 * Pull-to-refresh, or an OK result returned from a reply or from a new suggestion, resets the list
 * to page 1. MySuggestionListActivity_ binds the views, calls initViews and routes result codes 1
 * and 2.
 */
package com.ixrirel.elvshi.client.ui.activity.suggestion;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.ixrirel.elvshi.client.R;
import com.ixrirel.elvshi.client.future.HttpFormFuture;
import com.ixrirel.elvshi.client.pojo.Suggestion;
import com.ixrirel.elvshi.client.pojo.http.AppRequest;
import com.ixrirel.elvshi.client.pojo.http.AppResponse;
import com.ixrirel.elvshi.client.ui.activity.base.BaseActivity;
import com.ixrirel.elvshi.client.ui.view.pulltorefresh.XListView;

import java.util.ArrayList;
import java.util.List;

import util.AppUtils;
import util.ViewHolder;

public class MySuggestionListActivity extends BaseActivity {

    View backView;

    TextView titleView;

    ImageView rightButton;

    TextView   rightTxtView;

    XListView listView;

    View emptyView;

    /**
     * Adapter and backing list are created in initViews before the first load; the adapter reads
     * suggestions directly.
     */
    SuggestionAdapter adapter;
    private List<Suggestion> suggestions;
    /**
     * A page returning at least this many items is taken as full, which keeps load-more enabled.
     */
    private int pageSize=10;
    /**
     * 0 means nothing has loaded yet. It advances only when a page loads with status 0, so after a
     * failed load the next attempt asks for the same page.
     */
    private int currentPage=0;

    /**
     * Request code 1; an OK result from the reply screen reloads from page 1.
     */
    void openReply(Suggestion suggestion){
        Intent intent = new Intent(this, ReplySuggestionActivity_.class);
        intent.putExtra("suggestionItem", suggestion);
        startActivityForResult(intent, 1);
    }

    /**
     * The loading dialog opens here and is closed in both onComplete and onException.
     */
    private void loadSuggestions(final int page) {
        showLoadingDialog();
        AppRequest request=new AppRequest.Build(this,"Suggest/GetSuggestList")
                .addParam("Pages", page+"")
                .create();

        new HttpFormFuture.Builder(this).setData(request).setListener(new AgnettyFutureListener() {
            @Override
            public void onComplete(AgnettyResult result) {
                dismissLoadingDialog();
                AppResponse response = (AppResponse) result.getAttach();
                switch(response.Status) {
                    case 0:
                        currentPage=page;
                        List<Suggestion> newSuggestions=response.resultsToList(Suggestion.class);

                        // Page 1 is a refresh: the old items are cleared only now, after a
                        // successful reply, so a failed refresh keeps the current list on screen.
                        if(page==1){
                            listView.setRefreshTime(AppUtils.currentTime());
                            listView.stopRefresh();
                            suggestions.clear();
                        }else {
                            listView.stopLoadMore();
                        }

                        suggestions.addAll(newSuggestions);
                        adapter.notifyDataSetChanged();

                        // With pageSize 10, a page of 10 items leaves load-more on for page
                        // currentPage+1, while a page of 7 turns it off as the last page.
                        if(newSuggestions.size() >=pageSize){
                            listView.setPullLoadEnable(true);
                        }else {
                            listView.setPullLoadEnable(false);
                        }
                        break;
                    // Status 1, or any other refusal, ends paging and any refresh and leaves the
                    // current list unchanged.
                    case 1:
                    default:
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        listView.setPullLoadEnable(false);
                        break;
                }
            }

            @Override
            public void onException(AgnettyResult result) {
                // A network failure only stops the spinners; currentPage and the load-more state
                // stay unchanged.
                dismissLoadingDialog();
                listView.stopRefresh();
                listView.stopLoadMore();
            }
        }).execute();
    }

    /**
     * Resetting currentPage first makes the request page 1, which takes the clear-and-replace
     * branch.
     */
    private void refresh(){
        currentPage=0;
        loadSuggestions(currentPage+1);
    }

    void onReplyResult(int resultCode, Intent data){
        if(resultCode==RESULT_OK){
            refresh();
        }
    }

    void onMakeSuggestionResult(int resultCode, Intent data){
        if(resultCode==RESULT_OK){
            refresh();
        }
    }

    void initViews(){
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rightButton.setVisibility(View.VISIBLE);
        rightButton.setImageResource(R.mipmap.add_btn);
        rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MySuggestionListActivity.this, MakeSuggestionActivity_.class);
                startActivityForResult(intent, 2);
            }
        });
        titleView.setText("我的建议与投诉");

        listView.setEmptyView(emptyView);

        suggestions=new ArrayList<Suggestion>();
        adapter=new SuggestionAdapter();
        listView.setAdapter(adapter);

        listView.setXListViewListener(new  XListView.XListViewListener(){

            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {
                // Skips load-more while isLoading reports a request in progress, so the same page
                // is not requested twice.
                if(isLoading()) return;
                loadSuggestions(currentPage + 1);
            }
        });
        listView.setAutoLoadEnable(true);

        // The first load runs here, after the adapter exists.
        loadSuggestions(currentPage+1);
    }

    class SuggestionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return suggestions.size();
        }

        @Override
        public Object getItem(int position) {
            return suggestions.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the suggestion's own ID as the row id, which is the id value passed to item
            // clicks.
            return suggestions.get(position).ID;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Suggestion item=(Suggestion)getItem(position);

            // Rows are inflated once and then reused; ViewHolder.find looks up the child views in
            // either case.
            if(convertView==null){
                convertView= LinearLayout.inflate(MySuggestionListActivity.this, R.layout.item_suggestion_list, null);
            }

            TextView textView1=(TextView)ViewHolder.find(convertView, R.id.text1);
            TextView textView2=(TextView) ViewHolder.find(convertView, R.id.text2);
            TextView textView3=(TextView) ViewHolder.find(convertView, R.id.text3);
            ImageView imageView=(ImageView)ViewHolder.find(convertView, R.id.image);

            textView1.setText(item.Title);
            textView2.setText(item.AddTime);
            textView3.setText(String.format("回复（%d）", item.HfCount));

            // The marker image shows only when CStat is 0 and is INVISIBLE otherwise, so it keeps
            // its space in the row.
            imageView.setVisibility(item.CStat!=0 ? View.INVISIBLE: View.VISIBLE);

            return convertView;
        }
    }
}
