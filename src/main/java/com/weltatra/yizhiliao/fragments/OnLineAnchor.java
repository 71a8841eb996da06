/*
 * Shows online broadcasters in a two-column grid, loaded from a cached "index" file when it is
 * under two minutes old and otherwise fetched from the server in pages of 18. Network replies come
 * back through indexCallback as message 101 or 104 and are handled in onMessage. That handler
 * either replaces the list (top refresh) or appends to it (load more), then stores first-page
 * replies as the new cache. The fields isTopRefresh, offset and serverCount are shared state:
 * every request path sets them before calling requestAnchors, and onMessage reads them.
 * Broadcasters the user has reported are filtered out each time a list is loaded, and a
 * "report_message" broadcast reloads the list.
 */
package com.weltatra.yizhiliao.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.live.toyal.R;
import com.weltatra.web.sink.HttpCallback;
import com.weltatra.yizhiliao.adapter.HomeListAdapter;
import com.weltatra.yizhiliao.base.BaseFragment;
import com.weltatra.yizhiliao.cache.ReportUserDao;
import com.weltatra.yizhiliao.entity.BannersEntity;
import com.weltatra.yizhiliao.entity.Broadcaster;
import com.weltatra.yizhiliao.handler.BroadcastTask;
import com.weltatra.yizhiliao.model.RecycleViewGridManager;
import com.weltatra.yizhiliao.net.UserApi;
import com.weltatra.yizhiliao.result.IndexResult;
import com.weltatra.yizhiliao.result.SimpleInfoResult;
import com.weltatra.yizhiliao.utils.ConfigPreferences;
import com.weltatra.yizhiliao.utils.DialogUtils;
import com.weltatra.yizhiliao.utils.FileUtils;
import com.weltatra.yizhiliao.utils.JsonUtils;
import com.weltatra.yizhiliao.utils.LogUtils;
import com.weltatra.yizhiliao.view.SwipyRefreshLayout;
import com.weltatra.yizhiliao.view.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OnLineAnchor extends BaseFragment implements SwipyRefreshLayout.OnRefreshListener {
    @BindView(R.id.wholeLayout)
    LinearLayout wholeLayout;
    @BindView(R.id.swipyRefreshLayout)
    SwipyRefreshLayout swipyRefreshLayout;
    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;

    private HomeListAdapter adapter;
    /**
     * Not read or written by any method of this class.
     */
    private Map<Integer, View> map = new LinkedHashMap<>();
    private RecycleViewGridManager layoutManager;
    private List<Broadcaster> broadcasters = new ArrayList<>();
    private List<BannersEntity> banners = new ArrayList<>();
    private boolean isTopRefresh = true;
    private int offset = 0;
    /**
     * Count of broadcasters the server returned before filtering, so it can run ahead of
     * broadcasters.size(); loadMore uses it as the next offset.
     */
    private int serverCount = 0;

    private Handler handler = new Handler();
    private ReportReceiver reportReceiver;

    /**
     * Resets to first-page state, then uses the cache only if it exists, has a positive timestamp,
     * is under 120000 ms (two minutes) old, parses, and still holds at least one unreported
     * broadcaster; any other case falls back to the network.
     */
    private void loadCachedIndex() {
        String responseContent = FileUtils.readInternalFile("index");
        isTopRefresh = true;
        offset = 0;
        long requestDate = ConfigPreferences.getInstance().getLong("index_time_online");
        LogUtils.logDebug("iii" + requestDate, responseContent);
        if(responseContent == null || TextUtils.isEmpty(responseContent) || requestDate <= 0 || System.currentTimeMillis() - requestDate >= 120000L) {//上次请求距离本次请求时间比较大时请求网络
            requestAnchors();
        } else {
            IndexResult mResult = JsonUtils.fromJson3(responseContent, IndexResult.class);
            if(mResult!= null && mResult.getData() != null) {
                LogUtils.logDebug("iii", "mResult" + mResult.getData().getBroadcasters().size());
                updateBroadcasters(mResult.getData().getBroadcasters());
                // The cached banners replace the list object outright, so adapter.setData is
                // needed to hand the new list to the adapter.
                banners = mResult.getData().getBanners();
                if(broadcasters != null && broadcasters.size()>0 ) {
                    adapter.setData(broadcasters, banners);
                    adapter.notifyDataSetChanged();
                } else {
                    requestAnchors();
                }
            } else {
                requestAnchors();
            }

        }

    }
    /**
     * Posts to the presenter rather than touching views here: success sends code 101 with the raw
     * body, failure sends 104; onMessage handles both codes.
     */
    HttpCallback indexCallback = new HttpCallback() {
        @Override
        public void onFailure(Map<String, ?> headers) {
            DialogUtils.dismissLoading();
            presenter.sendEmptyMessage(104);
        }

        @Override
        public void onSuccess(String content) {
            presenter.obtainMessage(101, content).sendToTarget();

        }
    };

    /**
     * Called from initListeners and paired with the unregister in onDestroy; each "report_message"
     * broadcast reloads the list so that newly reported broadcasters are filtered out.
     */
    private void registerReportReceiver() {
        reportReceiver = new ReportReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("report_message");
        getActivity().registerReceiver(reportReceiver, filter);
    }

    class ReportReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("report_message")) {
                loadCachedIndex();

            }
        }
    }

    private void initRecyclerView() {
        // Two spans, so a normal item takes half a row; the span lookup set in initListeners
        // widens banner positions to the full row.
        layoutManager = new RecycleViewGridManager(getActivity(), 2);
        layoutManager.setScrollEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HomeListAdapter(getActivity(), broadcasters, banners);
        recyclerView.setAdapter(adapter);
    }


    private void requestAnchors(){
        // Page size is 18. On load more, offset is the count of broadcasters received from the
        // server, including reported ones that were removed.
        UserApi.getInstance().getPagedNotices(offset,18, indexCallback);
        // Dismissed in onMessage for both codes 101 and 104.
        DialogUtils.showLoading(getActivity());
    }

    private void loadMore() {
        isTopRefresh = false;
        // Example: a first page of 18 with 2 reported broadcasters leaves 16 shown, but the next
        // request starts at 18, so no server item is fetched twice.
        offset = serverCount;
        requestAnchors();
        // Stops the pull indicator after 300 ms, whether or not the reply has arrived yet.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipyRefreshLayout.setRefreshing(false);
            }
        }, 300);
    }

    private void refreshAnchors(){
        isTopRefresh = true;
        offset = 0;
        requestAnchors();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    swipyRefreshLayout.setRefreshing(false);
                }
            }
        }, 300);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if( null != reportReceiver ) {
            getActivity().unregisterReceiver(reportReceiver);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        if(direction == SwipyRefreshLayoutDirection.TOP) {
            refreshAnchors();
        } else {
            loadMore();
        }
    }


    /**
     * Replaces the list with the unreported entries of lists, keeping server order. It records the
     * unfiltered size in serverCount and throws if lists is null.
     */
    private void updateBroadcasters(List<Broadcaster> lists){
        broadcasters.clear();
        serverCount = lists.size();
        for(Broadcaster broadcaster : lists) {
            ReportUserDao reportUserDao = ReportUserDao.getInstance();
            if(reportUserDao.findReport(broadcaster.getUid()) == null ) {
                broadcasters.add(broadcaster);
            } else {
                LogUtils.logDebug("举报主播", broadcaster.getUid());
            }
        }
    }

    @Override
    protected void initData() {
        // Taps on an empty list are ignored, so startVideoPlay always gets a non-empty list.
        adapter.setOnItemClickListener(new HomeListAdapter.HomeListItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if( null == broadcasters || broadcasters.size() == 0 ) {
                    return;
                }
                startVideoPlay(position);
            }
        });

        swipyRefreshLayout.setOnRefreshListener(this);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.onlineanchor_frg;
    }

    @Override
    protected void initViews(View mView, Bundle savedInstanceState) {

    }

    @Override
    protected void initListeners() {
        // Order matters: the adapter and layoutManager must exist before the span lookup is set
        // and before loadCachedIndex calls adapter.setData.
        initRecyclerView();
        registerReportReceiver();
        // Banner positions span both columns; all other positions take one.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                boolean isHeaderOrFooter = adapter.isBannerPosition(position);
                return isHeaderOrFooter ? layoutManager.getSpanCount() : 1;
            }
        });
        loadCachedIndex();

    }


    /**
     * Fills the player's static list as [last, all broadcasters..., first], which wraps around at
     * both ends. Example: [A,B,C] becomes [C,A,B,C,A], and a tap at position 0 sends POSTION 1,
     * which points at A, because the list is shifted by the prepended item.
     */
    private void startVideoPlay(int position) {
        if(isAdded()){
            if(broadcasters.size()>0){
                com.weltatra.yizhiliao.activity.VideoPlayNewActivity.broadcasts.clear();
                com.weltatra.yizhiliao.activity.VideoPlayNewActivity.broadcasts.add(broadcasters.get(broadcasters.size()-1));
                com.weltatra.yizhiliao.activity.VideoPlayNewActivity.broadcasts.addAll(broadcasters);
                com.weltatra.yizhiliao.activity.VideoPlayNewActivity.broadcasts.add(broadcasters.get(0));
            }
        Intent intent = new Intent(getActivity(), com.weltatra.yizhiliao.activity.VideoPlayNewActivity.class);
        intent.putExtra("POSTION", position + 1);
        startActivity(intent);
        }
    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what){
            case 101:
                String responseContent = (String)msg.obj;
                DialogUtils.dismissLoading();
                LogUtils.logDebug("online", responseContent);
                // Size before appending, kept so a load-more can scroll to the start of the new
                // items.
                int cacheBroadcasterSize = broadcasters.size();
                try {
                    IndexResult mResult = JsonUtils.fromJson3(responseContent, IndexResult.class);
                    if(mResult != null) {
                        if (mResult.getResult() == 0) {
                            List<Broadcaster> mBroadcasters = mResult.getData().getBroadcasters();
                            List<BannersEntity> mBanners = mResult.getData().getBanners();
                            // A top refresh replaces the broadcasters only when the reply is
                            // non-empty. It always replaces the banners, and it rewrites the cache
                            // file and timestamp that loadCachedIndex checks.
                            if (isTopRefresh) {
                                if (mBroadcasters != null && mBroadcasters.size() > 0) {
                                    broadcasters.clear();
                                    serverCount = mBroadcasters.size();
                                    for(Broadcaster broadcaster : mBroadcasters) {
                                        ReportUserDao reportUserDao = ReportUserDao.getInstance();
                                        if(reportUserDao.findReport(broadcaster.getUid()) == null ) {
                                            broadcasters.add(broadcaster);
                                        }
                                    }
                                }
                                banners.clear();
                                banners.addAll(mBanners);
                                FileUtils.writeInternalFile("index", responseContent, 0);
                                ConfigPreferences.getInstance().putLongValue("index_time_online", System.currentTimeMillis());
                            } else {
                                // Appends only when a list is already shown; a load-more reply on
                                // an empty list leaves it empty.
                                if (broadcasters != null && broadcasters.size() > 0) {
                                    if (mBroadcasters != null && mBroadcasters.size() > 0) {
                                        serverCount += mBroadcasters.size();
                                        for (Broadcaster broadcaster : mBroadcasters) {
                                            ReportUserDao reportUserDao = ReportUserDao.getInstance();
                                            if(reportUserDao.findReport(broadcaster.getUid()) == null ) {
                                                broadcasters.add(broadcaster);
                                            }
                                        }

                                    }
                                }
                            }
                            adapter.setData(broadcasters, banners);
                            adapter.notifyDataSetChanged();
                            try {
                                // After a load-more with more than 2 new items, scrolls two rows'
                                // worth past the old end. For example, with 18 old items it
                                // scrolls to position 20. With 2 or fewer new items it scrolls to
                                // the last item.
                                if(!isTopRefresh) {
                                    if(mBroadcasters.size() > 2) {
                                        recyclerView.scrollToPosition(cacheBroadcasterSize + 2);
                                    } else {
                                        recyclerView.scrollToPosition(broadcasters.size() - 1);

                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The same body is parsed a second time as SimpleInfoResult, and its
                            // broadcaster list is handed to a BroadcastTask.
                            SimpleInfoResult mSimpleInfoResult = JsonUtils.fromJson3(responseContent, SimpleInfoResult.class);
                            if (null != mSimpleInfoResult) {
                                new BroadcastTask(mSimpleInfoResult.getData().getBroadcasters()).execute("");
                            }

                        } else if (mResult != null && mResult.getResult() == 2) {
                            showToast(mResult.getMessage());
                            logout(getActivity());
                        }
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }

                break;
            case 104:
                DialogUtils.dismissLoading();
                break;


        }

    }
}
