package com.weltatra.yizhiliao.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.live.toyal.R;
import com.weltatra.web.sink.HttpCallback;
import com.weltatra.yizhiliao.adapter.BaseListAdapter;
import com.weltatra.yizhiliao.adapter.CommonViewHolder;
import com.weltatra.yizhiliao.activity.MemberInfoActivity;
import com.weltatra.yizhiliao.base.MyApplication;
import com.weltatra.yizhiliao.base.BaseFragment;
import com.weltatra.yizhiliao.cache.ReportUserDao;
import com.weltatra.yizhiliao.entity.Broadcaster;
import com.weltatra.yizhiliao.net.UserApi;
import com.weltatra.yizhiliao.result.CommonParseArryModel;
import com.weltatra.yizhiliao.utils.GlideUtils;
import com.weltatra.yizhiliao.utils.CommonUtils;
import com.weltatra.yizhiliao.utils.DialogUtils;
import com.weltatra.yizhiliao.utils.JsonUtils;
import com.weltatra.yizhiliao.utils.LogUtils;
import com.weltatra.yizhiliao.view.SwipyRefreshLayout;
import com.weltatra.yizhiliao.view.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Paged list of broadcasters, 12 per page, with page numbers starting at 0. Responses reach
 * onMessage through the presenter: 101 carries the response body, and 104 signals a failure or an
 * empty body.
 */
public class FollowFrg extends BaseFragment {
    @BindView(R.id.listview)
    ListView listview;

    @BindView(R.id.swipyRefreshLayout)
    SwipyRefreshLayout swipyRefreshLayout;

    @BindView(R.id.emptyTv)
    TextView emptyTv;

    @BindView(R.id.emptyLayout)
    RelativeLayout emptyLayout;


    BaseListAdapter<Broadcaster> adapter;

    private ReportReceiver receiver;

    private Handler handler = new Handler();

    private List<Broadcaster> broadcasters = new ArrayList<>();

    private boolean refreshing = true;
    private int page = 0;

    /**
     * Network results are not applied here. They are forwarded to the presenter, and all list and
     * view changes happen in onMessage. A null body is handled the same as a failure.
     */
    HttpCallback requestCallback = new HttpCallback() {
        @Override
        public void onFailure(Map<String, ?> map) {
            if (presenter != null)
                presenter.sendEmptyMessage(104);
        }

        @Override
        public void onSuccess(String source) {
            LogUtils.logDebug("response", source);
            if(presenter!=null){
                if(source!=null){
                    presenter
                            .obtainMessage(101, source)
                            .sendToTarget();
                }else {
                    presenter.sendEmptyMessage(104);
                }
            }
        }
    };


    private void registerReceiver2() {
        receiver = new ReportReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("report_message");
        getActivity().registerReceiver(receiver, filter);
    }


    /**
     * Advances the page before requesting, so the third pull-up asks for page 3 after a refresh to
     * page 0. refreshing=false makes the response append instead of replace.
     */
    private void loadMore() {
        refreshing = false;
        page++;
        loadData();
        // The spinner is stopped after 300 ms whether or not the response has arrived.
        handler.postDelayed(() -> swipyRefreshLayout.setRefreshing(false), 300);
    }

    /**
     * Resets to page 0 and sets refreshing, so the next 101 message clears the list before adding.
     */
    private void refresh() {
        refreshing = true;
        page = 0;
        loadData();
        handler.postDelayed(() -> swipyRefreshLayout.setRefreshing(false), 300);

    }

    /**
     * Users with auth 2 get getPagedRecords and everyone else gets getPagedFeed. Both use the
     * current page and a size of 12.
     */
    public void loadData() {
        DialogUtils.showLoading(getActivity());
        if (MyApplication.getBroadcaster() != null && MyApplication.getBroadcaster().getAuth()==2) {
            UserApi.getInstance().getPagedRecords(page, 12, requestCallback);
        } else {
            UserApi.getInstance().getPagedFeed(page, 12, requestCallback);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver2() from initListeners. Clearing the field means a repeated
        // onDestroy does not unregister twice.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.follow_frg;
    }

    @Override
    protected void initViews(View v, Bundle savedInstanceState) {
        emptyTv.setText("");
        adapter = new BaseListAdapter<Broadcaster>(getContext(), broadcasters, R.layout.item_follow) {
            @Override
            public void bindView(CommonViewHolder holder, Broadcaster obj, int position) {
                holder.setText3(R.id.txt_nickname, obj.getNickname());
                GlideUtils.loadRounded(obj.getPortrait(), 4, (ImageView) holder.getView(R.id.view_avatar),R.mipmap.default_avatar);
                holder.setImageResource2(R.id.img_state, R.drawable.dot_offline);
                if (obj.getAuth() == 2) {
                    holder.show(R.id.view_isauth);
                } else {
                    holder.hide(R.id.view_isauth);
                }
                String lastx = CommonUtils.formatTimeAgo(FollowFrg.this.getContext(), obj.getLastActiveAt());
                // Only a "-1" from formatTimeAgo with DND off switches the row to the online dot
                // and text. Otherwise the offline dot set above remains.
                if (lastx.equals("-1") && !obj.isDND()) {
                    holder.setImageResource2(R.id.img_state, R.drawable.dot_online);
                    holder.setText2(R.id.txt_state, R.string.home_online);
                }
            }
        };
        // The position indexes broadcasters directly, which works because the adapter is built on
        // this same list.
        listview.setOnItemClickListener((parent, view, position, id) -> openMemberInfo(broadcasters.get(position)));
        listview.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        swipyRefreshLayout.setOnRefreshListener(direction -> {
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                refresh();
            } else {
                loadMore();
            }
        });
    }

    @Override
    protected void initListeners() {
        registerReceiver2();
    }

    @Override
    public void onClick(View v) {

    }

    private void openMemberInfo(Broadcaster user) {
        Intent intent = new Intent(getActivity(), MemberInfoActivity.class);
        intent.putExtra("intend_data", user.getUid());
        startActivity(intent);
    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case 101:
                String source = (String) msg.obj;
                DialogUtils.dismissLoading();
                CommonParseArryModel<Broadcaster> result = (CommonParseArryModel<Broadcaster>) JsonUtils.fromJson2(source, new TypeToken<CommonParseArryModel<Broadcaster>>() {
                }.getType());
                // Result 0 means success. A refresh replaces the list, while loadMore appends to
                // it.
                if (result != null && result.getResult() == 0) {
                    if (refreshing) {
                        broadcasters.clear();
                    }
                    // skip users that have been reported
                    for (Broadcaster data : result.getData()) {
                        // Uids with a stored report are dropped, so a page can add fewer than 12
                        // rows, or none.
                        if (ReportUserDao.getInstance().findReport(data.getUid()) == null) {
                            broadcasters.add(data);
                        }
                    }
                }
                // The list is updated even when the fragment is hidden. Only the empty state is
                // skipped in that case.
                adapter.notifyDataSetChanged();
                if (isVisible()) {
                    if (broadcasters != null && broadcasters.size() > 0) {
                        emptyLayout.setVisibility(View.GONE);
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 104:
                // On failure the loading dialog is always dismissed; the empty state is updated
                // only while the fragment is visible.
                DialogUtils.dismissLoading();
                if (!refreshing && page > 0) {
                    page--;
                }
                if (isVisible()) {
                    if (broadcasters != null && broadcasters.size() > 0) {
                        emptyLayout.setVisibility(View.GONE);
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
            default:
                break;
        }
    }

    class ReportReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A report broadcast reloads from page 0 and replaces the list.
            if (intent.getAction().equals("report_message")) {
                refreshing = true;
                page = 0;
                loadData();
            }
        }
    }

}
