/*
 * Shows the list of chat conversations stored in ChatRecordDao and keeps it current. loadMessages
 * reads records on a pool thread and delivers them to the UI thread. There handleMessages drops
 * reported users, swaps in the new list and posts message 101; onMessage then refreshes the
 * adapter, stops the pull-to-refresh spinner and sets loadIdle back to true so the next load may
 * start. Loads are triggered by onResume, pull-down, broadcasts, LiveKit private messages and menu
 * actions. The handler is registered with LiveKit in initViews and removed in releaseResources;
 * the broadcast receiver is registered in onResume and unregistered in onPause.
 */
package com.weltatra.yizhiliao.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.live.toyal.R;
import com.weltatra.web.sink.HttpCallback;
import com.weltatra.yizhiliao.adapter.ChatRecordAdapter;
import com.weltatra.yizhiliao.base.BaseActivity;
import com.weltatra.yizhiliao.base.MyApplication;
import com.weltatra.yizhiliao.cache.ChatRecordDao;
import com.weltatra.yizhiliao.cache.ReportUserDao;
import com.weltatra.yizhiliao.cache.SimpleBroadcasterDao;
import com.weltatra.yizhiliao.entity.SimpleBroadcaster;
import com.weltatra.yizhiliao.model.ChatRecordModel;
import com.weltatra.yizhiliao.model.RecycleViewItemClickSupport;
import com.weltatra.yizhiliao.net.UserApi;
import com.weltatra.yizhiliao.result.BroadcasterInfoResult;
import com.weltatra.yizhiliao.result.CommonParseModel;
import com.weltatra.yizhiliao.rongcloud.LiveKit;
import com.weltatra.yizhiliao.utils.ConfigPreferences;
import com.weltatra.yizhiliao.utils.DialogUtils;
import com.weltatra.yizhiliao.utils.JsonUtils;
import com.weltatra.yizhiliao.utils.LogUtils;
import com.weltatra.yizhiliao.utils.ThreadUtil;
import com.weltatra.yizhiliao.view.SwipyRefreshLayout;
import com.weltatra.yizhiliao.view.SwipyRefreshLayoutDirection;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity {
    @BindView(R.id.top_bar_titleTv) TextView topTitleTv;
    @BindView(R.id.swipe_target) RecyclerView recyclerView;

    @BindView(R.id.swipyRefreshLayout) SwipyRefreshLayout swipyRefreshLayout;
    @BindView(R.id.game_layout) LinearLayout game_layout;
    @BindView(R.id.top_bar_rightImg) ImageView top_bar_rightImg;
    @BindView(R.id.emptyLayout) RelativeLayout emptyLayout;
    @BindView(R.id.txt_game_coins) TextView txt_game_coins;
    /**
     * Backing list for the adapter. handleMessages replaces it rather than editing it, and the
     * click handlers, the delete dialog and the clear action work on whichever list is current.
     */
    private List<ChatRecordModel> records=new ArrayList<>();;
    private ChatRecordAdapter adapter;
    private MessageReceiver receiver;

    /**
     * True when the last load returned at least one record. Message 101 notifies the adapter only
     * when this is set, so an empty load leaves the shown list unchanged.
     */
    private boolean needRefresh=true;
    /**
     * Read from the "push_in" extra; decides whether leaving this screen also opens MainActivity.
     */
    private boolean pushIn;

    @Override protected int getLayoutId() {
        return R.layout.message_frg;
    }

    private void initReceiver() {
        receiver=new MessageActivity.MessageReceiver();
    }
    /**
     * Guards against overlapping loads: it is cleared when a load starts and set back only when
     * message 101 is handled.
     */
    private boolean loadIdle=true;
    /**
     * Synchronized together with loadIdle, so if two callers arrive at once (for example onResume
     * and a broadcast), only one load starts; the second call does nothing while the first is
     * pending.
     */
    private synchronized void loadMessages(){
        LogUtils.logDebug("线程",Thread.currentThread().getName());
        if(loadIdle){
            loadIdle=false;
            // loadTask is non-null from its field initializer, so this variant with a 200 ms pause
            // is built only after onDestroy has set loadTask to null.
            if(loadTask==null) loadTask=()->{
                LogUtils.logDebug("线程",Thread.currentThread().getName());
                List<ChatRecordModel>loadRecords= ChatRecordDao.getInstance().getRecordModels();
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The records are read off the UI thread, but the list and views are touched only
                // by the runnable posted here.
                runOnUiThread(new MessageListRefreshRunnable(this,loadRecords));
            };
            ThreadUtil.instance.execute(loadTask);
        }


    }
    /**
     * Default load: reads all stored records on the pool thread and hands them to the UI thread
     * without a pause.
     */
    private Runnable loadTask=()->{
        LogUtils.logDebug("线程",Thread.currentThread().getName());
        List<ChatRecordModel>loadRecords= ChatRecordDao.getInstance().getRecordModels();
        runOnUiThread(new MessageListRunnable(this,loadRecords));
    };
    /**
     * Holds the activity weakly so a pending load does not keep a closed screen alive; if the
     * activity has already been collected, the loaded records are dropped.
     */
    private static class MessageListRefreshRunnable implements Runnable{
        WeakReference<MessageActivity> activityWeakReference;
        List<ChatRecordModel>loadRecords;
        public MessageListRefreshRunnable(MessageActivity activity,List<ChatRecordModel>loadRecords){
            activityWeakReference=new WeakReference<>(activity);
            this.loadRecords=loadRecords;
        }
        @Override
        public void run() {
            LogUtils.logDebug("线程",Thread.currentThread().getName());
            MessageActivity activity=activityWeakReference.get();
            if(activity!=null){
                activity.handleMessages(loadRecords);
            }
        }
    }
    /**
     * Delivers the same way as the refresh runnable; the default loadTask uses this one.
     */
    private  static class MessageListRunnable implements Runnable{
        WeakReference<MessageActivity> activityWeakReference;
        List<ChatRecordModel>loadRecords;
        public MessageListRunnable(MessageActivity activity,List<ChatRecordModel>loadRecords){
            activityWeakReference=new WeakReference<>(activity);
            this.loadRecords=loadRecords;
        }
        @Override
        public void run() {
            MessageActivity activity=activityWeakReference.get();
            if(activity!=null)
                activity.handleMessages(loadRecords);
        }
    }
    private void setListeners() {
        // Adapter-level clicks open the member profile with the value the adapter passes.
        adapter.setOnItemClickListener(s -> {
            startActivityWithData(MemberInfoActivity.class,s);
        });

        RecycleViewItemClickSupport.addTo(recyclerView).setOnItemClickListener((recyclerView1, position, v) -> {
            // Positions outside the current list are ignored, e.g. a click reported at position 5
            // while only 5 records remain (indexes 0 to 4).
            if(position<0) return;
            if(records.size()>0) {
                if(position>=records.size()) return;
                // Passes the unread count so openChat can mark the conversation read.
                openChat(records.get(position).getUid(), records.get(position).getUnreadNum());
            }
        });
        RecycleViewItemClickSupport.addTo(recyclerView).setOnItemLongClickListener((recyclerView1, position, v) -> {

            // A long press opens the delete dialog for that row and consumes the event.
            showDeleteDialog(position);
            return true;
        });
    }

    @Override protected void initData() {
        // The first 20 records are loaded synchronously so the list has content before the adapter
        // exists; adapter is still null at this point, which handleMessages checks before calling
        // setRecords.
        List<ChatRecordModel>loadRecords= ChatRecordDao.getInstance().loadRecordModels(20);
        handleMessages(loadRecords);
        // Built after handleMessages, so the adapter receives the list copy just stored in
        // records.
        adapter=new ChatRecordAdapter(this,records);
        recyclerView.setAdapter(adapter);
        initReceiver();
        swipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        // Only pulling down from the top reloads; needRefresh is set before the load, and
        // handleMessages sets it again from the result.
        swipyRefreshLayout.setOnRefreshListener(direction -> {
            if(direction== SwipyRefreshLayoutDirection.TOP){
                needRefresh=true;
                loadMessages();
            }
        });
        setListeners();
        adapter.notifyDataSetChanged();
    }

    @Override protected void releaseResources() {
        // Counterpart of addEventHandler in initViews, so LiveKit no longer delivers events to
        // this handler.
        LiveKit.removeEventHandler(handler);
    }

    @Override protected void preInit() {

    }

    @Override
    protected void initViews() {
        makeStatusBarTransparent();
        // From here on, onMessage receives LiveKit events such as MESSAGE_PRIVATE.
        LiveKit.addEventHandler(handler);
        pushIn=getIntent().getBooleanExtra("push_in", false);
        topTitleTv.setText(R.string.main2);
        top_bar_rightImg.setVisibility(View.VISIBLE);
        top_bar_rightImg.setImageResource(R.mipmap.icon_top_right_black);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        ConfigPreferences.getInstance().getIntOrZero("serverCountry");
        // The game area is hidden, so onGameClick cannot be triggered from the screen while it
        // stays gone.
        game_layout.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 101 together with request 107 (the game screen started in onGameClick) leads
        // to fetching the broadcaster config, one second later.
        if (resultCode == 101) {
            if (requestCode == 107) {
                new Handler().postDelayed(() ->
                        fetchBroadcasterInfo(), 1000);

            }
        }
    }

    /**
     * <p>返回</p>
     */
    @OnClick(R.id.top_bar_backImg)
    public void onBack() {
        // Leaves the screen the same way as the system back key.
        exitPage();
    }

    /**
     * 返回按钮点击
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // exitPage additionally opens MainActivity when the screen was opened with push_in set.
        exitPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(loadTask!=null){
            // loadTask is non-null from construction, so the first destroy both clears the
            // handler's target and nulls loadTask.
            if(null!=handler) handler.clearTarget();
            loadTask=null;
        }
    }

    @OnClick(R.id.game_layout)
    public void onGameClick() {
        Intent intent = new Intent(this, GameWebActivity.class);
        // Request code 107 is the value onActivityResult checks for.
        startActivityForResult(intent, 107);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the receiver is active only between resume
        // and pause.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("receive_message");
        intentFilter.addAction("report_message");
        // receiver is created in initData; registering it on each resume and unregistering it on
        // each pause keeps the two calls balanced.
        if (receiver != null)
            registerReceiver(receiver, intentFilter);

        // Reloads on every return to the screen, e.g. after a chat opened by openChat, and
        // meanwhile redraws with the current list.
        loadMessages();
        refreshAdapter();
    }
    @OnClick(R.id.top_bar_rightImg)
    public void rightClick(View view){
        PopupMenu popupMenu = new PopupMenu(this,view);
        popupMenu.inflate(R.menu.main_message);
        popupMenu.show();
        // Both actions change the database first, then wait one second behind a loading dialog
        // before touching the list.
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()){
                    case R.id.mune_read: {
                        DialogUtils.showLoading(MessageActivity.this);
                        // Marks every conversation read, then reloads so the unread counts shown
                        // come from the database.
                        ChatRecordDao.getInstance().markAllRead();
                        new Handler().postDelayed(()->{
                            DialogUtils.dismissLoading();
                            loadMessages();
                            refreshAdapter();
                        },1000);
                    }
                    break;
                    case R.id.mune_clear:{
                        DialogUtils.showConfirmDialog(MessageActivity.this, true, R.string.txt_null, R.string.clearmessageall, (dialog, which) -> {
                            DialogUtils.showLoading(MessageActivity.this);
                            // Called before deleteAll so the pending count is taken while the
                            // records still exist.
                            updateSendCount();
                            ChatRecordDao.getInstance().deleteAll();
                            new Handler().postDelayed(()->{
                                DialogUtils.dismissLoading();
                                // The list is cleared here instead of reloaded, and the empty view
                                // is shown directly, because message 101 only ever hides it.
                                records.clear();
                                emptyLayout.setVisibility(View.VISIBLE);
                                refreshAdapter();
                            },1000);
                        }, (dialogInterface, i) -> {
                        });
                    }
                    break;
                }

                // Returns false after handling either item, reporting the click as not consumed.
                return false;
            }
        });
    }
    private void openChat(String uid, int msgCount) {

        // The chat opens first; marking read and the broadcast follow only when there were unread
        // messages.
        startActivityWithData(ChatActivity.class,uid);
        if (msgCount >0) {
            ChatRecordDao.getInstance().markReadByUid(uid);
            adapter.notifyDataSetChanged(); //刷新

            // Receivers of "read_message" get the number just marked read under "intend_data".
            Intent intent = new Intent();
            intent.setAction("read_message");
            intent.putExtra("intend_data", msgCount);
            sendBroadcast(intent);
        }
    }

    @Override
    public void onMessage(Message message) {
        // 101 arrives from handleMessages after each load. 106 arrives after fetchBroadcasterInfo
        // has stored new broadcaster data. MESSAGE_PRIVATE triggers a reload.
        switch (message.what) {
            case LiveKit.MESSAGE_PRIVATE:
                loadMessages();
                break;
            case 101:
                // The coin label is refreshed from the global broadcaster after every load, even
                // while the game area is hidden.
                txt_game_coins.setText(String.valueOf(MyApplication.getBroadcaster().getRemainGameCoins()));
                if(needRefresh) adapter.notifyDataSetChanged();//获取成功后直接刷新
                swipyRefreshLayout.setRefreshing(false);
                if (records.size() > 0)
                    emptyLayout.setVisibility(View.GONE);
                // Allows loadMessages to start the next load.
                loadIdle=true;
                break;
            case 106:
                LogUtils.logDebug("loginRongCloud111",String.valueOf(MyApplication.getBroadcaster().getRemainGameCoins()));
                // Sent by fetchBroadcasterInfo once MyApplication holds the newly fetched data.
                txt_game_coins.setText(String.valueOf(MyApplication.getBroadcaster().getRemainGameCoins()));
        }
    }
    //广播接收者
    class MessageReceiver extends BroadcastReceiver {
        @Override public void onReceive(Context context, Intent intent) {
            LogUtils.logDebug("收到消息","收到了消息");
            String action=intent.getAction();
            // Only the two actions registered in onResume trigger a reload.
            if(action.equals("receive_message") || action.equals("report_message")){
                loadMessages();
            }
        }
    }
    private void exitPage() {
        // When opened with push_in set, MainActivity is started before this screen finishes.
        if(pushIn){
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }else{
            finish();
        }
    }
    /**
     * Runs on the UI thread: from initData directly and otherwise through the runnables posted
     * with runOnUiThread. It drops records whose uid has a stored report, starts a background
     * fetch of missing profiles, swaps in the filtered list and posts 101 in every case. Example:
     * 4 loaded records, one of them from a reported uid, give 3 shown. A null or empty input
     * leaves records untouched and clears needRefresh.
     */
    void handleMessages(List<ChatRecordModel>loadRecords) {
        if(null!=loadRecords && loadRecords.size()>0){
            List<ChatRecordModel>records=new ArrayList<>();
            for(ChatRecordModel record:loadRecords){
                if (ReportUserDao.getInstance().findReport(record.uid) == null) {
                    records.add(record);
                }else{
                    LogUtils.logDebug("举报主播",record.uid);
                }
            }
            // Profiles missing from SimpleBroadcasterDao are requested one at a time with a 500 ms
            // pause after each, so 3 unknown uids take about 1.5 s of pauses; the list is shown
            // without waiting for them.
            new Thread(()->{
                try {
                    if(null!=records && records.size()>0){
                        for(int i=0;i<records.size();i++){
                            if(null!=records.get(i) && null!=records.get(i).getUid()){
                                SimpleBroadcaster broadcaster = SimpleBroadcasterDao.getInstance().findByUid(records.get(i).getUid());
                                if(broadcaster==null){
                                    fetchUserInfo(records.get(i).getUid());
                                    Thread.sleep(500);
                                }
                            }
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }).start();
            // The field is swapped for a copy of the filtered list, so earlier references to the old
            // list no longer see updates.
            this.records=new ArrayList<>(records);
            if(null!=adapter) adapter.setRecords(this.records);
            needRefresh=true;
        }else{
            needRefresh=false;
        }
        // Posted even for an empty load, so the spinner always stops and loadIdle is always reset.
        handler.obtainMessage(101).sendToTarget();
    }

    private void fetchUserInfo(String userId) {
        // Skips the uids "9999" and "10000", and skips every fetch when the current user's uid is
        // "10000".
        if(userId.equals("9999") || userId.equals("10000") || MyApplication.getBroadcaster().getUid().equals("10000")) return;
        LogUtils.logDefault("获取用户信息："+userId);
        UserApi.getInstance().getUserByUid(userId, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.logDefault("用户信息："+response);
                CommonParseModel<SimpleBroadcaster> parseModel = (CommonParseModel<SimpleBroadcaster>) JsonUtils.fromJson2(response, new TypeToken<CommonParseModel<SimpleBroadcaster>>(){}.getType());
                // A result of 0 counts as success; the profile is cached, so the next
                // handleMessages finds it and does not request it again.
                if (parseModel != null && parseModel.getResult() == 0) {
                    SimpleBroadcaster broadcaster = parseModel.data;
                    SimpleBroadcasterDao.getInstance().saveOrUpdate(broadcaster);
                }
            }
        });
    }
    private void updateSendCount() {
        // The counter key is per user: "send_msg_count" followed by the current uid.
        int send=ConfigPreferences.getInstance().getIntOrZero("send_msg_count"+MyApplication.getBroadcaster().getUid());
        int update= ChatRecordDao.getInstance().countPendingRecords();
        // Keeps the larger value: a stored 5 with 8 pending gives 8, while a stored 9 with 8
        // pending stays 9, so this method never lowers the count.
        ConfigPreferences.getInstance().putInt("send_msg_count"+MyApplication.getBroadcaster().getUid(),send<update?update:send);
    }
    /**
     * update userinfo
     */
    private void fetchBroadcasterInfo() {

        UserApi.getInstance().getConfig(new HttpCallback() {

            @Override
            public void onSuccess(String response) {
                if(!TextUtils.isEmpty(response)) {
                    BroadcasterInfoResult parseModel = (BroadcasterInfoResult) JsonUtils.fromJson3(response, BroadcasterInfoResult.class);

                    // Needs a non-empty response, result 0 and data; otherwise the global
                    // broadcaster and the coin label stay as they were.
                    if (parseModel != null && parseModel.getResult() == 0 && parseModel.getData() != null ) {
                        MyApplication.setBroadcaster(parseModel.getData());
                        handler.sendEmptyMessage(106);
                    }
                }
            }

        });
    }
    /**
     * 删除对话记录
     * @param position    position
     */
    private void showDeleteDialog(final int position) {
        // The record and its uid are captured when the dialog opens, and the database deletion
        // later uses that uid.
        final ChatRecordModel recordModel = records.get(position);
        final String uid = recordModel.getUid();
        String[] items = new String[] { "Delete" };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("select");
        builder.setItems(items, (dialog, which) -> {
            // Removes the row from the shown list, stores the send count, then deletes the
            // database rows for that uid.
            records.remove(recordModel);
            adapter.notifyDataSetChanged();
            updateSendCount();
            ChatRecordDao.getInstance().deleteByUid(uid);
        });
        builder.show();
    }
    private void refreshAdapter(){
        // Creates the adapter only if initData has not done so yet; otherwise redraws with the
        // current list.
        if(adapter==null){
            adapter=new ChatRecordAdapter(this,records);
            recyclerView.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }
    }
}
