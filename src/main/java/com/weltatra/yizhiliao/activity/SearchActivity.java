/*
 * Searches other users by keyword, keeps the ten most recent keywords as tags, and lists results
 * with message and video shortcuts. A search from the input box or from a tag first saves the
 * keyword, shows a loading dialog and calls UserApi. The callback only posts 101 or 104 to the
 * base handler, and onMessage parses the response on that handler. showResults drops every user
 * found in ReportUserDao and refreshes the adapter, and a "report_message" broadcast reruns that
 * filter on the current list. The receiver is registered in initData and unregistered in
 * onDestroy.
 */
package com.weltatra.yizhiliao.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.live.toyal.R;
import com.weltatra.web.sink.HttpCallback;
import com.weltatra.yizhiliao.activity.videocall.CallingChatActivity;
import com.weltatra.yizhiliao.adapter.UserSearchAdapter;
import com.weltatra.yizhiliao.base.BaseActivity;
import com.weltatra.yizhiliao.cache.ReportUserDao;
import com.weltatra.yizhiliao.entity.User;
import com.weltatra.yizhiliao.model.RecycleViewItemClickSupport;
import com.weltatra.yizhiliao.net.UserApi;
import com.weltatra.yizhiliao.result.SearchResult;
import com.weltatra.yizhiliao.utils.ConfigPreferences;
import com.weltatra.yizhiliao.utils.DialogUtils;
import com.weltatra.yizhiliao.utils.JsonUtils;
import com.weltatra.yizhiliao.utils.LogUtils;
import com.weltatra.yizhiliao.utils.TagViewBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 搜索
 */
public class SearchActivity extends BaseActivity {

    @BindView(R.id.searchEdit)
    EditText searchEdit;

    @BindView(R.id.top_bar_backImg)
    ImageView topBarBackImg;

    @BindView(R.id.top_bar_rightTv)
    TextView topBarRightTv;

    @BindView(R.id.icon_search)
    ImageView iconSearch;

    @BindView(R.id.searchRecycle)
    RecyclerView searchRecycle;

    @BindView(R.id.emptyLayout)
    LinearLayout emptyLayout;

    @BindView(R.id.searchLayout)
    RelativeLayout searchLayout;

    @BindView(R.id.ly_history_content)
    LinearLayout ly_history_content;

    /**
     * The filtered results on screen; item clicks index into this list, and showResults clears and
     * refills this same object rather than replacing it.
     */
    private List<User> users = new ArrayList<>();
    private ReportReceiver receiver;
    private UserSearchAdapter adapter;

    /**
     * Detaches the item click support from the RecyclerView, then closes the screen; both the back
     * arrow and the system back key come through here.
     */
    private void checkPermissions() {

        RecycleViewItemClickSupport.removeFrom(searchRecycle);
        finish();
    }

    @OnClick({R.id.top_bar_backImg, R.id.top_bar_rightTv, R.id.emptyLayout, R.id.img_cs})
    public void clickEvent(View view) {
        switch (view.getId()) {
            case R.id.top_bar_backImg:
                checkPermissions();
                break;
            case R.id.top_bar_rightTv:
                searchFromInput();
                break;
            case R.id.emptyLayout:
                closeIME(searchEdit);
                break;
            case R.id.img_cs:
                startActivityWithData(ChatActivity.class, "10000");
                break;
        }
    }

    @Override
    protected void preInit() {
    }

    @Override
    protected void initData() {
        initExtra();
        makeStatusBarTransparent();
        // Clicks are ignored while users is empty; otherwise the position is looked up in users,
        // the list the adapter shows.
        RecycleViewItemClickSupport.addTo(searchRecycle).setOnItemClickListener((recyclerView, position, v) -> {
            if (users != null && users.size() > 0) {
                int uid = this.users.get(position).getUid();
                startActivityWithData(MemberInfoActivity.class, "" + uid);
            }

        });
        focusAndShowKeyboard(searchEdit);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    private void initExtra() {
        receiver = new ReportReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("report_message");
        // Paired with onDestroy, which unregisters only if the receiver was created.
        registerReceiver(receiver, filter);
    }

    private void searchFromInput() {
        // Whitespace is trimmed first, so input of only spaces counts as empty and shows the hint
        // toast instead of searching.
        String keyword = searchEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(keyword)) {
            searchUsers(keyword);
        } else {
            showShortToast(getResources().getString(R.string.search_hint));
        }
    }


    @Override
    protected void initViews() {
        // The tags are built once from the stored comma-separated string and are not rebuilt when
        // saveSearchHistory adds a keyword.
        String strSearchRecord = ConfigPreferences.getInstance().getUserString("SearchRecord");
        TagViewBuilder.fillTags(this, ly_history_content, strSearchRecord, historyClickListener);
    }

    /**
     * Each history tag is a TextView whose text is the keyword, so tapping it searches again;
     * saveSearchHistory then finds that keyword already stored and leaves the history as is.
     */
    private View.OnClickListener historyClickListener = view -> {
        TextView tv = (TextView) view;
        searchUsers(tv.getText().toString());
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        checkPermissions();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null)
            unregisterReceiver(receiver);
    }

    @Override
    public void onLayoutReady() {
        super.onLayoutReady();
    }

    @Override
    protected void releaseResources() {
    }

    /**
     * Keeps the newest keyword first: a new keyword goes in front, while one already stored
     * returns early without reordering. Example: stored "b,a" plus "c" gives "c,b,a", and "a"
     * again leaves "b,a".
     */
    private void saveSearchHistory(String keyword) {

        String strSearchRecord = ConfigPreferences.getInstance().getUserString("SearchRecord");
        if (TextUtils.isEmpty(strSearchRecord)) {
            strSearchRecord = keyword;
        } else {

            String[] arrayTag = strSearchRecord.split(",");
            for (String tag : arrayTag) {
                if (tag.equals(keyword)) {
                    return;
                }
            }
            strSearchRecord = keyword + "," + strSearchRecord;

        }
        // With more than ten entries only the first ten are kept and the rebuilt string ends with
        // a comma. split drops that trailing empty piece on the next read, so eleven keywords
        // become ten.
        String arrayTag[] = strSearchRecord.split(",");
        if (arrayTag.length > 10) {
            String strRecord = "";
            for (int i = 0; i < 10; i++) {
                strRecord = strRecord + arrayTag[i] + ",";
            }
            strSearchRecord = strRecord;

        }
        LogUtils.logDebug("strSearchRecord", strSearchRecord);
        ConfigPreferences.getInstance().putString("SearchRecord", strSearchRecord);


    }

    private void showResults(List<User> list) {
        // copy first: the list passed in may be the result list itself
        List<User> source = new ArrayList<>(list);
        users.clear();
        for (User u : source) {
            // A user is hidden when ReportUserDao holds a record for its uid as a string; the
            // lookup runs once per user on every call.
            if (ReportUserDao.getInstance().findReport("" + u.getUid()) == null) {
                users.add(u);
            }
        }
        // The empty layout follows the filtered count, so a result made up only of reported users
        // shows as no results.
        if (users != null && users.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }
        setupResultList(users);
    }

    class ReportReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Re-filters only when results are shown; an empty list is left alone.
            if (intent.getAction().equals("report_message")) {
                if (users != null && users.size() > 0) {
                    showResults(users);
                }
            }
        }
    }

    /**
     * Called by the adapter's video button with the clicked user's uid as a string.
     */
    private void openCallingChat(String remoteUser) {
        Intent intent = new Intent(this, CallingChatActivity.class);
        intent.putExtra("remote_user", remoteUser);
        intent.putExtra("", "");
        intent.putExtra("xdL_encr_key_", "");
        startActivity(intent);
    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            // msg.obj carries the raw response string; a parse exception and a non-zero result
            // code both end in the network-error toast.
            case 101:
                DialogUtils.dismissLoading();
                try {
                    SearchResult result = JsonUtils.fromJson3(((String) msg.obj), SearchResult.class);
                    if (result != null && result.getResult() == 0) {
                        showResults(result.getData());
                    } else {
                        showShortToast(getString(R.string.request_net_err));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showShortToast(getString(R.string.request_net_err));
                }

                break;
            // Posted on request failure; it only dismisses the dialog and shows a toast, so
            // earlier results stay on screen.
            case 104:
                DialogUtils.dismissLoading();
                showShortToast(getString(R.string.request_net_err));
                break;
        }
    }

    /*查找用户*/
    private void searchUsers(String keyword) {
        // The keyword is saved before the request, so it enters the history even if the request
        // fails.
        saveSearchHistory(keyword);
        DialogUtils.showLoading(this);
        // The response is parsed as a SearchResult in onMessage under message 101.
        UserApi.getInstance().submitFeedback(keyword, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                if (handler != null) {
                    handler.obtainMessage(101, response).sendToTarget();
                }
            }

            @Override
            public void onFailure(Map<String, ?> headers) {
                if (handler != null) {
                    handler.sendEmptyMessage(104);
                }
            }
        });
    }

    /**
     * The first call builds the adapter, layout manager and listeners; later calls only pass the
     * list in and refresh, so the listeners are attached once.
     */
    private void setupResultList(List<User> list) {
        if (adapter == null) {
            adapter = new UserSearchAdapter(this, list);
            LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            searchRecycle.setLayoutManager(manager);
            int itemCount = list.size();
            // The view cache size comes from this first result count, e.g. 7 results allow 7
            // cached views, and later searches leave it unchanged.
            searchRecycle.setItemViewCacheSize(itemCount);
            searchRecycle.setAdapter(adapter);
            adapter.setOnMessageClickListener((uid, nickName) -> {
                Intent intent = new Intent(this, ChatActivity.class);
                intent.putExtra("intend_data", String.valueOf(uid));
                intent.putExtra("nickName", nickName);
                startActivity(intent);
            });
            adapter.setOnVideoClickListener((uid, nickName) -> openCallingChat(String.valueOf(uid)));
        } else {
            adapter.setUsers(list);
            adapter.notifyDataSetChanged();
        }
    }
}
