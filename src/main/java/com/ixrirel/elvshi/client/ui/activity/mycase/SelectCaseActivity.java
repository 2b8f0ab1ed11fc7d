package com.ixrirel.elvshi.client.ui.activity.mycase;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.ixrirel.elvshi.client.future.HttpFormFuture;
import com.ixrirel.elvshi.client.pojo.Case;
import com.ixrirel.elvshi.client.pojo.http.AppRequest;
import com.ixrirel.elvshi.client.pojo.http.AppResponse;
import com.ixrirel.elvshi.client.ui.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import util.AppUtils;
import util.ViewHolder;

/**
 * Lists the user's cases. A tap returns that case as "caseItem" with RESULT_OK.
 */
public class SelectCaseActivity extends BaseActivity {
    View backButton;
    TextView titleText;
    ListView listView;

    private final List<Case> cases = new ArrayList<Case>();
    private final CaseAdapter adapter = new CaseAdapter();

    void onCaseClick(Case caseItem) {
        Intent data = new Intent();
        data.putExtra("caseItem", caseItem);
        setResult(RESULT_OK, data);
        finish();
    }

    void initView() {
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(view -> finish());
        titleText.setText("选择相关案件");
        listView.setAdapter(adapter);
        loadCases();
    }

    private void loadCases() {
        AppRequest request = new AppRequest.Build(this, "Case/GetCaseList").create();
        new HttpFormFuture.Builder(this)
                .setData(request)
                .setListener(new AgnettyFutureListener() {
                    @Override
                    public void onStart(AgnettyResult agnettyResult) {
                        showLoadingDialog();
                    }

                    @Override
                    public void onComplete(AgnettyResult agnettyResult) {
                        dismissLoadingDialog();
                        AppResponse response = (AppResponse) agnettyResult.getAttach();
                        if (response.Status == 0) {
                            cases.addAll(response.resultsToList(Case.class));
                            adapter.notifyDataSetChanged();
                        } else {
                            AppUtils.showToast(SelectCaseActivity.this, response.Message);
                        }
                    }

                    @Override
                    public void onException(AgnettyResult agnettyResult) {
                        dismissLoadingDialog();
                        AppUtils.showToast(SelectCaseActivity.this, "请检查网络");
                    }
                })
                .execute();
    }

    class CaseAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return cases.size();
        }

        @Override
        public Object getItem(int position) {
            return cases.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Case item = cases.get(position);
            if (convertView == null) {
                convertView = LinearLayout.inflate(SelectCaseActivity.this, android.R.layout.simple_list_item_2, null);
            }
            ((TextView) ViewHolder.find(convertView, android.R.id.text1)).setText(item.ColsTxt);
            ((TextView) ViewHolder.find(convertView, android.R.id.text2)).setText(item.AyMake);
            return convertView;
        }
    }
}
