/*
 * Shows a paged list of records from UserApi.getRangeRecords in a RecyclerView. A
 * SwipyRefreshLayout turns a top pull into a refresh and a bottom pull into load-more. pageOffset,
 * isLoadMore and records are shared state: refreshData resets the offset to 0, loadMore sets it to
 * the current list size, and the request callback either replaces or appends the fetched page. The
 * callback touches no views; it posts 30001 or 104 to the base class handler, and onMessage then
 * hides the loading dialog and updates the adapter or the empty view. Tapping a record opens
 * MemberInfoActivity with that record's user id.
 */
package com.weltatra.yizhiliao.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.live.toyal.R;
import com.weltatra.web.sink.HttpCallback;
import com.weltatra.yizhiliao.adapter.RecordsAdapter;
import com.weltatra.yizhiliao.base.BaseActivity;
import com.weltatra.yizhiliao.entity.RecordsEntity;
import com.weltatra.yizhiliao.net.UserApi;
import com.weltatra.yizhiliao.utils.DialogUtils;
import com.weltatra.yizhiliao.utils.JsonUtils;
import com.weltatra.yizhiliao.view.SwipyRefreshLayout;
import com.weltatra.yizhiliao.view.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 记录列表
 */
public class RecordsActivity extends BaseActivity implements SwipyRefreshLayout.OnRefreshListener {

    @BindView(R.id.top_bar_rightTv)
    TextView top_bar_rightTv;

    @BindView(R.id.top_bar_titleTv)
    TextView top_bar_titleTv;

    @BindView(R.id.rv_records)
    RecyclerView rv_records;

    @BindView(R.id.swipyRefreshLayout)
    SwipyRefreshLayout swipyRefreshLayout;

    @BindView(R.id.top_bar_backImg)
    ImageView top_bar_backImg;

    @BindView(R.id.empty)
    RelativeLayout ementy;

    /**
     * Used only to stop the refresh spinner 300 ms after a pull, whenever the request itself
     * finishes.
     */
    private Handler handler6 = new Handler();

    /**
     * Set by the last response: true only when it returned a full page of 18, the only case in
     * which a bottom pull sends another request.
     */
    private boolean isLoadMore;
    /**
     * Offset sent to the server; 0 also tells the response handler to replace the list rather than
     * append to it.
     */
    private int pageOffset = 0;

    /**
     * May be replaced by the response's own list object rather than refilled, which is why
     * initNetRily hands the adapter the current list each time.
     */
    private List<RecordsEntity.DataBean.RecordsBean> records = new ArrayList<>();

    RecordsAdapter adapter;

    private void loadMore() {

        // After a short page a bottom pull sends no request and only stops the spinner.
        if (isLoadMore) {
            // The offset equals the number of records already held, e.g. two full pages give an
            // offset of 36.
            pageOffset = records.size();
            requestRecords();
        }
        handler6.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipyRefreshLayout.setRefreshing(false);
            }
        }, 300);
    }

    private void refreshData() {
        pageOffset = 0;
        requestRecords();
        // The spinner stops after 300 ms, whether or not the response has arrived.
        handler6.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipyRefreshLayout.setRefreshing(false);
            }
        }, 300);
    }


    @Override
    protected void initViews() {
        makeStatusBarTransparent();
        top_bar_rightTv.setVisibility(View.VISIBLE);
        top_bar_rightTv.setText(R.string.week);
        top_bar_rightTv.setTextColor(getResources().getColor(R.color.black));

        top_bar_backImg.setOnClickListener(view -> finish());

        top_bar_titleTv.setText(R.string.notes);

        requestRecords();

        adapter = new RecordsAdapter(RecordsActivity.this, records);
        adapter.setOnRecordClickListener(new RecordsAdapter.OnRecordClickListener() {
            @Override
            public void onRecordClick(int position) {
                // The position indexes the activity's records list, the same list initNetRily
                // passes to the adapter, so the tapped row and the looked-up record match.
                int userId = records.get(position).getUserId();
                Intent intent = new Intent(RecordsActivity.this, MemberInfoActivity.class);
                intent.putExtra("intend_data", String.valueOf(userId));
                startActivity(intent);
            }
        });
        rv_records.setAdapter(adapter);
        rv_records.setLayoutManager(new LinearLayoutManager(this));

        swipyRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void preInit() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_records;
    }

    @Override
    protected void releaseResources() {
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // TOP is a pull-down at the head of the list; any other direction is treated as a request
        // for the next page.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            refreshData();
        } else {
            loadMore();
        }
    }

    public void requestRecords() {
        // onMessage dismisses the dialog for both outcomes, 30001 and 104.
        DialogUtils.showLoading(this);
        // Asks for 18 records starting at pageOffset; the 18 must match the full-page check in the
        // callback.
        UserApi.getInstance().getRangeRecords(pageOffset, 18, new HttpCallback() {
            @Override
            public void onSuccess(String strResp) {
                RecordsEntity entity=JsonUtils.fromJson3(strResp,RecordsEntity.class);
                if (entity.getResult()==0&&entity.getData()!=null){
                    // A full page of 18 may have more behind it; load more appends its page.
                    List<RecordsEntity.DataBean.RecordsBean> page = entity.getData().getRecords();
                    isLoadMore = page != null && page.size() >= 18;
                    // A later page is appended to what is held, e.g. offset 18 plus 18 new records
                    // gives 36, while offset 0 replaces the list outright.
                    if (pageOffset > 0 && page != null) {
                        records.addAll(page);
                    } else {
                        records = page;
                    }
                    // After an append the size counts earlier pages too, so only a first page that
                    // is empty or missing leads to 104 here.
                    if(records!=null&& records.size()>0){
                        if (handler!=null){
                            handler.obtainMessage(30001).sendToTarget();
                        }
                    }else {
                        if (handler!=null){
                            handler.obtainMessage(104).sendToTarget();
                        }
                    }
                }else {
                    if (handler!=null){
                        handler.obtainMessage(104).sendToTarget();
                    }
                }
            }

            @Override
            public void onFailure(Map<String, ?> headers) {
                // A failed request takes the same path as an empty result: the dialog is dismissed
                // and the empty view is shown.
                handler.obtainMessage(104).sendToTarget();
            }
        });
    }

    @Override
    public void onMessage(Message msg) {
        // 30001 means records are available; 104 covers a failure, a non-zero result code or an
        // empty list.
        switch (msg.what) {
            case 30001:
                initNetRily();
                break;
            case 104:
                DialogUtils.dismissLoading();
                ementy.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Checks records again before choosing between the empty view and the list, then passes the
     * current list object to the adapter.
     */
    private void initNetRily() {
        DialogUtils.dismissLoading();

        if (records != null && records.size() > 0) {
            ementy.setVisibility(View.GONE);
        } else {
            ementy.setVisibility(View.VISIBLE);
        }
        adapter.setRecords(records);
    }


}
