/*
 * Shows a two-column grid of broadcasters with full-width banners. The list comes from a cached
 * file when it is under two minutes old, or else from a paged server request. Replies reach
 * onMessage through the presenter as 101 or 104, and 101 either replaces the list and rewrites the
 * cache or appends to it, depending on isRefreshMode. Broadcasters the user has reported, as found
 * by ReportUserDao, are filtered out on every load, and a "report_message" broadcast reloads the
 * list. The adapter is created in initListeners, so initData, which sets its click listener, needs
 * that to have run first.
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.live.toyal.R;
import com.weltatra.web.sink.HttpCallback;
import com.weltatra.yizhiliao.activity.VideoPlayNewActivity;
import com.weltatra.yizhiliao.adapter.HomeAdapter;
import com.weltatra.yizhiliao.base.BaseFragment;
import com.weltatra.yizhiliao.cache.ReportUserDao;
import com.weltatra.yizhiliao.dialog.FollowDialog;
import com.weltatra.yizhiliao.entity.BannersEntity;
import com.weltatra.yizhiliao.entity.Broadcaster;
import com.weltatra.yizhiliao.handler.BroadcastTask;
import com.weltatra.yizhiliao.model.RecycleViewGridManager;
import com.weltatra.yizhiliao.net.UserApi;
import com.weltatra.yizhiliao.result.HotResult;
import com.weltatra.yizhiliao.result.SimpleInfoResult;
import com.weltatra.yizhiliao.utils.ConfigPreferences;
import com.weltatra.yizhiliao.utils.DialogUtils;
import com.weltatra.yizhiliao.utils.FileUtils;
import com.weltatra.yizhiliao.utils.JsonUtils;
import com.weltatra.yizhiliao.utils.LogUtils;
import com.weltatra.yizhiliao.view.SwipyRefreshLayout;
import com.weltatra.yizhiliao.view.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HotFrg extends BaseFragment {
    /**
     * Used only to hide the refresh spinner 300 ms after a pull.
     */
    private Handler handler = new Handler();

    @BindView(R.id.swipyRefreshLayout)
    SwipyRefreshLayout swipyRefreshLayout;
    private RecyclerView recyclerView;

    private RecycleViewGridManager gridManager;
    private HomeAdapter adapter;
    private List<Broadcaster> broadcasters = new ArrayList<>();
    private List<BannersEntity> banners = new ArrayList<>();

    /**
     * When true, the next 101 reply replaces the list and the cache; when false, it appends to the
     * list and scrolls.
     */
    private boolean isRefreshMode = true;

    private int page = 0;

    /**
     * Page 0 clears the list first, so a refresh starts empty; the reply comes back through
     * dataCallback.
     */
    private void requestHotList() {
        if (page == 0) {
            broadcasters.clear();
        }
        UserApi.getInstance().getPagedHistory(page, 200,dataCallback);
        DialogUtils.showLoading(getActivity());
    }

    /**
     * A bottom pull only switches to append mode and hides the spinner after 300 ms; it sends no
     * request.
     */
    private void finishLoadMore() {
        isRefreshMode = false;

        handler.postDelayed(() -> swipyRefreshLayout.setRefreshing(false), 300);


    }

    /**
     * The spinner is hidden on a timer, not when the reply arrives.
     */
    private void refreshFromTop() {
        isRefreshMode = true;
        page = 0;
        requestHotList();
        handler.postDelayed(() -> swipyRefreshLayout.setRefreshing(false), 300);
    }


    private ReportMessageReceiver reportReceiver;

    /**
     * Unregisters the receiver added in initListeners; the null check covers a fragment destroyed
     * before initListeners ran.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (reportReceiver != null) {
            getActivity().unregisterReceiver(reportReceiver);
        }
    }

    private void registerReportReceiver() {
        reportReceiver = new ReportMessageReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("report_message");
        getActivity().registerReceiver(reportReceiver, intentFilter);
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // Both views are looked up by id here, even though the swipe layout is also bound through
        // @BindView.
        recyclerView = view.findViewById(R.id.swipe_target);
        swipyRefreshLayout = view.findViewById(R.id.swipyRefreshLayout);

    }

    private void initRecyclerView() {
        gridManager = new RecycleViewGridManager(getActivity(), 2);
        gridManager.setScrollEnabled(true);
        recyclerView.setLayoutManager(gridManager);
        adapter = new HomeAdapter(getActivity(), broadcasters, banners);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {

        adapter.setOnItemClickListener(new HomeAdapter.HomeItemClickListener() {
            @Override
            public void onItemClick(int i) {
                if (broadcasters == null || broadcasters.size() == 0) {
                    return;
                }
                playVideoAt(i);
            }
        });

        swipyRefreshLayout.setOnRefreshListener(direction -> {
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                refreshFromTop();
            } else {
                finishLoadMore();
            }
        });
    }

    @Override
    protected void initListeners() {
        initRecyclerView();
        registerReportReceiver();
        // Banner positions take the full span of 2 columns, and every other item takes one.
        gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {// banner items take the whole row

                return adapter.isBannerPosition(i) ? gridManager.getSpanCount() : 1;
            }
        });

    }
    //请求
    public void loadCachedOrFetch() {
        // The cache is used only if it is non-empty and was written less than 120 s ago. Saved at
        // T, a call at T+90 s reads the file and a call at T+130 s goes to the network. A cache
        // that filters down to nothing also falls back to the network.
        String indexData = FileUtils.readInternalFile("index_hot");
        long prevTime = ConfigPreferences.getInstance().getLong("index_time_hot");
        if (indexData != null //
                && !TextUtils.isEmpty(indexData) //
                && prevTime > 0 //
                && (System.currentTimeMillis()-prevTime)< 120 * 1000) {
            List<Broadcaster> items = JsonUtils.fromJson2(indexData, new TypeToken<List<Broadcaster>>() {
            }.getType());

            replaceBroadcasters(items);
            /**
             * 此时首页数据为空,则从网络请求
             */
            if (adapter != null && broadcasters != null && broadcasters.size() > 0) {
                adapter.setData(broadcasters, banners);
                adapter.notifyDataSetChanged();
                return;
            } else {
                requestHotList();
            }
        } else {
            requestHotList();
        }
    }

    /**
     * Rebuilds the list from items, leaving out any uid that ReportUserDao holds a report for. The
     * cache file stays unfiltered, so this filtering repeats on each read.
     */
    private void replaceBroadcasters(List<Broadcaster> items) {
        broadcasters.clear();
        for (Broadcaster broadcaster : items) {
            if (ReportUserDao.getInstance().findReport(broadcaster.getUid()) == null) {
                broadcasters.add(broadcaster);
            } else {
                LogUtils.logDebug("举报主播", broadcaster.getUid());
            }

        }
    }

    @Override
    public void onClick(View view) {

    }


    /**
     * Copies the list with the last item prepended and the first appended, so the player can wrap
     * in both directions, and shifts the index by one for the prepended item. With A, B, C and a
     * tap on 1, the player gets C, A, B, C, A and position 2, which is B.
     */
    private void playVideoAt(int i) {
        if(isAdded()) {
            if (broadcasters.size() > 0) {
                VideoPlayNewActivity.broadcasts.clear();
                VideoPlayNewActivity.broadcasts.add(broadcasters.get(broadcasters.size() - 1));
                VideoPlayNewActivity.broadcasts.addAll(broadcasters);
                VideoPlayNewActivity.broadcasts.add(broadcasters.get(0));



            }
            Intent intent = new Intent(getActivity(), VideoPlayNewActivity.class);
            intent.putExtra("POSTION", i + 1);
            startActivity(intent);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.onlineanchor_frg;
    }

    /**
     * Fires on the "report_message" broadcast; reloading re-filters the list through
     * ReportUserDao.
     */
    class ReportMessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("report_message")) {
                loadCachedOrFetch();
            }
        }
    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case 101://成功获取
                String resp = (String) msg.obj;
                DialogUtils.dismissLoading();
                // Size before appending, used in append mode to scroll to the new rows.
                int oldSize = broadcasters.size();


                try {
                    HotResult hotResult = JsonUtils.fromJson3(resp, HotResult.class);
                    if (hotResult != null && hotResult.getResult() == 0) {
                        // This local list shadows the field, hence the HotFrg.this qualifier
                        // below; it holds the reply unfiltered.
                        List<Broadcaster> broadcasters = hotResult.getData().getBroadcasters();
                        if (isRefreshMode) {
                            HotFrg.this.broadcasters.clear();
                            for (Broadcaster broadcaster : broadcasters) {
                                if (ReportUserDao.getInstance().findReport(broadcaster.getUid()) == null) {
                                    HotFrg.this.broadcasters.add(broadcaster);
                                }

                            }

                            // The follow dialog and the cache both get the unfiltered reply.
                            // Reported users are filtered again when the cache is read, and the
                            // saved time starts the 120 s window.
                            if (ConfigPreferences.getInstance().getBoolean("first_follow")) {
                                new FollowDialog(getActivity(), R.style.dialog, broadcasters).show();
                            }
                            FileUtils.writeInternalFile("index_hot", JsonUtils.toJson2(broadcasters), 0);
                            ConfigPreferences.getInstance().putLongValue("index_time_hot", (Long) System.currentTimeMillis());
                        } else {
                            for (Broadcaster broadcaster : broadcasters) {
                                if (ReportUserDao.getInstance().findReport(broadcaster.getUid()) == null) {
                                    HotFrg.this.broadcasters.add(broadcaster);
                                }

                            }

                        }
                        adapter.setData(HotFrg.this.broadcasters, banners);
                        adapter.notifyDataSetChanged();
                        try {
                            // After appending, scroll two rows past the old end when more than two
                            // items arrived; old size 20 with 5 new goes to position 22. Otherwise
                            // scroll to the last item. The count of new items comes from the
                            // unfiltered reply.
                            if (!isRefreshMode) {
                                if (broadcasters.size() > 2)
                                    recyclerView.scrollToPosition(oldSize + 2);
                                else
                                    recyclerView.scrollToPosition(HotFrg.this.broadcasters.size() - 1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The same body is parsed a second time as SimpleInfoResult, and its
                        // broadcasters are handed to BroadcastTask.
                        SimpleInfoResult simpleInfoResult = JsonUtils.fromJson3(resp, SimpleInfoResult.class);
                        if (simpleInfoResult != null)
                            new BroadcastTask(simpleInfoResult.getData().getBroadcasters()).execute("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Failure only closes the loader, and the current list stays as it is.
            case 104:
                DialogUtils.dismissLoading();

                break;
        }
    }

    /**
     * Routes the request outcome to the presenter: a non-null body as 101, and a null body or a
     * failure as 104. The 104 paths also require isAdded(), but the 101 path does not.
     */
    HttpCallback dataCallback = new HttpCallback() {
        @Override
        public void onFailure(Map<String, ?> errorMap) {
            if (presenter != null && isAdded()) {
                presenter.sendEmptyMessage(104);
            }
        }

        @Override
        public void onSuccess(String body) {
            if (body != null) {
                if (presenter != null)
                    presenter.obtainMessage(101, body).sendToTarget();
            } else {
                if (presenter != null && isAdded()) {

                    presenter.sendEmptyMessage(104);
                }
            }
        }
    };
}
