/*
 * Lists online users and banners in a RecyclerView, showing the cached list from an internal file
 * at once and then fetching a page from the server. A successful fetch replaces or extends the
 * shared users list, rewrites the cache and posts 101, after which onMessage hands the lists to
 * the adapter and stops the refresh indicator; any failure posts 104. Pull-to-refresh resets to
 * page 0 in replace mode, and adapter callbacks open a chat or start a call.
 */
package com.weltatra.yizhiliao.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.live.toyal.R;
import com.weltatra.web.sink.HttpCallback;
import com.weltatra.yizhiliao.adapter.BannerUserAdapter;
import com.weltatra.yizhiliao.activity.videocall.CallingChatActivity;
import com.weltatra.yizhiliao.base.BaseActivity;
import com.weltatra.yizhiliao.entity.BannersEntity;
import com.weltatra.yizhiliao.entity.User;
import com.weltatra.yizhiliao.net.UserApi;
import com.weltatra.yizhiliao.result.OnlineResult;
import com.weltatra.yizhiliao.utils.CommonUtils;
import com.weltatra.yizhiliao.utils.ConfigPreferences;
import com.weltatra.yizhiliao.utils.DialogUtils;
import com.weltatra.yizhiliao.utils.FileUtils;
import com.weltatra.yizhiliao.utils.JsonUtils;
import com.weltatra.yizhiliao.view.SwipyRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OnlineUserActivity extends BaseActivity {


    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;
    @BindView(R.id.swipyRefreshLayout)
    SwipyRefreshLayout swipyRefreshLayout;
    @BindView(R.id.top_bar_titleTv)
    TextView top_bar_titleTv;
    @BindView(R.id.messageLayout)
    RelativeLayout messageLayout;
    /**
     * Used only to stop the refresh indicator 300 ms after a pull.
     */
    private Handler handler5 = new Handler();

    /**
     * True makes the next fetch clear users and rewrite the cache; false appends.
     */
    private boolean replaceList = true;
    private int pageIndex = 0;
    private int pageSize = 50;
    /**
     * The same list object is given to the adapter in initRecyclerView, so fetches fill it in
     * place.
     */
    private List<User> users = new ArrayList<>();
    private List<BannersEntity> banners = new ArrayList<>();
    private BannerUserAdapter adapter;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_online;
    }

    @Override
    protected void preInit() {
        // Applies the stored language setting, 0 when absent, before the views are built.
        CommonUtils.setAppState(ConfigPreferences.getInstance().getIntOrZero("language"));
    }

    @Override
    protected void initData() {
        makeStatusBarTransparent();
        loadUsers();
        // FLAG_SECURE keeps the window out of screenshots and non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    private void initExtra() {
        finish();
    }

    /**
     * adapter must exist before this runs with a non-empty cache. The literal text "null" is
     * treated as no cache, an unparsable file becomes an empty list, and the server fetch always
     * follows.
     */
    private void loadUsers()
    {
        String userList = FileUtils.readInternalFile("index_user");
        if (!TextUtils.isEmpty(userList) && !userList.equals("null")) {
            users = JsonUtils.fromJson2(userList, new TypeToken<List<User>>() {
            }.getType());
            if (users == null)
                users = new ArrayList<>();
            if (users!=null && users.size() > 0) {
            	adapter.setData(users, banners);
                adapter.notifyDataSetChanged();
            }
        }

        fetchOnlineUsers();
    }

    private void initRecyclerView() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);

        swipeTarget.setLayoutManager(mLayoutManager);
        adapter = new BannerUserAdapter(this, users, banners);
        swipeTarget.setAdapter(adapter);
    }

    @Override
    protected void initViews()
    {
        initRecyclerView();

        top_bar_titleTv.setText(R.string.onlien_user);
        messageLayout.setVisibility(View.GONE);
        // The indicator is stopped after 300 ms whether or not the fetch has finished; onMessage
        // stops it again.
        swipyRefreshLayout.setOnRefreshListener(direction -> {
            replaceList = true;
            pageIndex = 0;
            loadUsers();
            handler5.postDelayed(() -> swipyRefreshLayout.setRefreshing(false), 300);
        });
        adapter.setVideoClickListener(new BannerUserAdapter.VideoClickListener() {
            @Override
            public void onClick2(int position, String nickname) {
                Intent intent = new Intent(OnlineUserActivity.this, ChatActivity.class);
                // The adapter's position is passed on as text under intend_data.
                intent.putExtra("intend_data", position + "");
                intent.putExtra("nickname", nickname);
                startActivity(intent);
            }
        });

        adapter.setMsgClickListener(new BannerUserAdapter.MsgClickListener() {
            @Override
            public void onClick3(int position, String nickname) {
                // The adapter's position becomes the remote id for the call.
                remoteUserId = position + "";
                startCall();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        initExtra();
    }

    @Override
    protected void releaseResources() {

    }

    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.top_bar_backImg})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_bar_backImg:
                initExtra();
                break;
        }
    }

    private String remoteUserId;

    @Override
    public void onMessage(Message msg) {
        // 101 pushes the current users and banners to the adapter; 104 only clears the loading and
        // refresh state, leaving the list as it was.
        switch (msg.what) {
            case 101:
                DialogUtils.dismissLoading();
                adapter.setData(users, banners);
                swipyRefreshLayout.setRefreshing(false);
                break;
            case 104:
                DialogUtils.dismissLoading();
                swipyRefreshLayout.setRefreshing(false);
                break;
        }
    }



    private void fetchOnlineUsers()
    {
        DialogUtils.showLoading(this);
        UserApi.getInstance().getPageOfList(pageIndex, pageSize, new HttpCallback() {
            @Override
            public void onSuccess(String content) {
                OnlineResult rslt = JsonUtils.fromJson3(content, OnlineResult.class);
                if (rslt != null && rslt.getResult() == 0) {
                    List<User> lst = rslt.getData().getUsers();
                    if (replaceList) {
                        users.clear();
                        users.addAll(lst);
                        if(rslt.getData().getBanners()!=null)
                            banners = rslt.getData().getBanners();
                        // Only replace mode rewrites the cache, so it holds the latest first page.
                        FileUtils.writeInternalFile("index_user", JsonUtils.toJson2(lst), 0);
                    } else {
                        users.addAll(lst);
                    }
                    if (null != handler)
                        handler.obtainMessage(101, rslt).sendToTarget();
                }
                else
                {
                    if (null != handler)
                        handler.obtainMessage(104).sendToTarget();
                }
            }

            @Override
            public void onFailure(Map<String, ?> errorInfo) {
                if (null != handler)
                    handler.obtainMessage(104).sendToTarget();
            }
        });
    }

    /**
     * 用户点击消息，跳转到通话
     */
    private void startCall() {

        // Same call extras as MessageChatActivity, without the broadcaster object.
        Intent intent = new Intent(this, CallingChatActivity.class);
        intent.putExtra("remote_user", remoteUserId);
        intent.putExtra("tOK_edsx_Mode", "AES-128-XTS");
        intent.putExtra("xdL_encr_key_", "");
        startActivity(intent);
    }

}
