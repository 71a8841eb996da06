/*
 * Shows a paged list of broadcasters from the feed endpoint, with pull-down refresh and pull-up
 * load-more on a SwipyRefreshLayout. requestData asks for 18 items starting at pageOffset. The
 * HTTP callback forwards the raw reply, or a failure code, through the base class handler.
 * onMessage parses the reply, replaces or extends broadcasters according to isRefresh, sets
 * hasMore and redraws the list. The adapter, the row click listener and onMessage all share the
 * same broadcasters list, so a list position maps directly to a row, and tapping a row opens
 * MemberInfoActivity for that broadcaster.
 */
package com.weltatra.yizhiliao.activity;

import android.content.Intent;
import android.graphics.Color;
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
import com.weltatra.yizhiliao.base.BaseActivity;
import com.weltatra.yizhiliao.entity.Broadcaster;
import com.weltatra.yizhiliao.net.UserApi;
import com.weltatra.yizhiliao.result.CommonParseArryModel;
import com.weltatra.yizhiliao.utils.CommonUtils;
import com.weltatra.yizhiliao.utils.DialogUtils;
import com.weltatra.yizhiliao.utils.GlideUtils;
import com.weltatra.yizhiliao.utils.JsonUtils;
import com.weltatra.yizhiliao.utils.LogUtils;
import com.weltatra.yizhiliao.view.SwipyRefreshLayout;
import com.weltatra.yizhiliao.view.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FollowActivity extends BaseActivity implements SwipyRefreshLayout.OnRefreshListener {
    @BindView(R.id.top_bar_rightTv)
    TextView top_bar_rightTv;
    @BindView(R.id.top_bar_titleTv)
    TextView top_bar_titleTv;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.swipyRefreshLayout)
    SwipyRefreshLayout swipyRefreshLayout;
    @BindView(R.id.top_bar_backImg)
    ImageView top_bar_backImg;
    /**
     * Bound to R.id.empty; it is shown when there is nothing to list or when a request fails.
     */
    @BindView(R.id.empty)
    RelativeLayout ementy;
    BaseListAdapter<Broadcaster> adapter;
    /**
     * Used only to hide the refresh spinner 300 ms after a pull, whenever the reply happens to
     * arrive.
     */
    private Handler handler2 = new Handler();
    /**
     * Starts false, so a pull-up before the first successful reply sends no request; a reply
     * holding a full page of 18 sets it to true.
     */
    private boolean hasMore;
    /**
     * Read when the reply arrives: true makes the reply replace the list, false makes it append.
     */
    private boolean isRefresh = true;
    /**
     * Offset sent to the server: 0 on refresh, and the current list size on load-more.
     */
    private int pageOffset = 0;
    private List<Broadcaster> broadcasters = new ArrayList<>();

    private void loadMore() {
        isRefresh = false;
        if (hasMore) {
            // The next page starts right after the items already held, so with 18 rows loaded the
            // request asks for offset 18. When hasMore is false no request is sent and only the
            // spinner is hidden.
            pageOffset = broadcasters.size();
            requestData();
        }
        handler2.postDelayed(() -> swipyRefreshLayout.setRefreshing(false), 300);
    }

    private void refresh() {
        isRefresh = true;
        pageOffset = 0;
        requestData();
        handler2.postDelayed(() -> swipyRefreshLayout.setRefreshing(false), 300);
    }

    @Override
    protected void preInit() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_follow;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        makeStatusBarTransparent();
        top_bar_rightTv.setVisibility(View.VISIBLE);
        top_bar_rightTv.setText(R.string.week);
        top_bar_rightTv.setTextColor(Color.parseColor("#F7FCFF"));
        top_bar_backImg.setOnClickListener(v -> {
            finish();
        });
        top_bar_titleTv.setText(R.string.follow);

        // Fires the first page load (offset 0, isRefresh true). onMessage uses the adapter, so the
        // reply must be handled only after the adapter below has been created.
        requestData();

        adapter = new BaseListAdapter<Broadcaster>(this, broadcasters, R.layout.item_follow) {
            @Override
            public void bindView(CommonViewHolder holder, Broadcaster item, int position) {
                holder.setText3(R.id.txt_nickname,item.getNickname());

                GlideUtils.loadRounded(item.getPortrait(), 4, (ImageView) holder.getView(R.id.view_avatar), R.mipmap.default_avatar);

                // Resets the dot to offline on every bind, so a recycled row never keeps the
                // online dot of a previous item.
                holder.setImageResource2(R.id.img_state, R.drawable.dot_offline);

                //是否显示认证
                if (item.getAuth() == 2) {
                    // An auth value of 2 shows the verification badge; any other value hides it,
                    // which also resets recycled rows.
                    holder.show(R.id.view_isauth);
                } else {
                    holder.hide(R.id.view_isauth);
                }

                // The row switches to the online dot and text only when formatTimeAgo returns "-1"
                // and the broadcaster is not in DND; any other combination leaves it offline.
                String time = CommonUtils.formatTimeAgo(FollowActivity.this, item.getLastActiveAt());
                if (time.equals("-1") && !item.isDND()) {
                    holder.setImageResource2(R.id.img_state, R.drawable.dot_online);
                    holder.setText2(R.id.txt_state, R.string.home_online);
                }
            }
        };
        listview.setOnItemClickListener((parent, view, position, id) -> {
            // The position indexes broadcasters directly, because the adapter was built on the
            // same list instance.
            openProfile(broadcasters.get(position));
        });
        listview.setAdapter(adapter);

        swipyRefreshLayout.setOnRefreshListener(this);

    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // A pull from the top reloads from offset 0; any other direction loads the next page.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            refresh();
        } else {
            loadMore();
        }
    }

    public void requestData() {
        DialogUtils.showLoading(this);
        // The page size of 18 here must match the 18 that onMessage uses to decide hasMore.
        UserApi.getInstance().getPagedFeed(pageOffset, 18, requestCallback);
    }

    /**
     * A non-null body becomes message 101 with the text as obj; a null body or a failure becomes
     * message 104.
     */
    HttpCallback requestCallback = new HttpCallback() {
        @Override
        public void onSuccess(String o) {
            LogUtils.logDebug("response", o);
            if (o != null) {
                if (handler != null) {
                    handler.obtainMessage(101, o).sendToTarget();
                }
            } else {
                if (handler != null) {
                    handler.sendEmptyMessage(104);
                }
            }
        }

        @Override
        public void onFailure(Map<String, ?> error) {
            handler.sendEmptyMessage(104);
        }
    };

    private void openProfile(Broadcaster item) {
        Intent intent = new Intent(this, MemberInfoActivity.class);
        intent.putExtra("intend_data", item.getUid());
        startActivity(intent);
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case 101:
                DialogUtils.dismissLoading();
                CommonParseArryModel<Broadcaster> model;
                // A null model or a non-zero result leaves broadcasters unchanged, but the empty
                // view and the adapter are still refreshed below.
                model = JsonUtils.fromJson2((String) msg.obj, new TypeToken<CommonParseArryModel<Broadcaster>>() {
                }.getType());
                if (model != null && model.getResult() == 0) {
                    // The list is cleared only here, after a successful parse, so the old rows
                    // stay visible if a refresh fails.
                    if (isRefresh)
                        broadcasters.clear();

                    List<Broadcaster> AllList = model.getData();
                    broadcasters.addAll(AllList);
                    // A short page ends paging. If 18 items come back, hasMore stays true; if 7
                    // come back, it becomes false and further pull-ups send nothing.
                    hasMore = AllList.size() >= 18;
                }

                if (broadcasters != null && broadcasters.size() > 0) {
                    ementy.setVisibility(View.GONE);
                } else {
                    ementy.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
                break;
            case 104:
                DialogUtils.dismissLoading();
                // Shows the empty layout whatever the list currently holds, and leaves
                // broadcasters untouched.
                ementy.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
