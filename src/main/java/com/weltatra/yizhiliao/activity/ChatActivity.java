/*
 * Shows and sends one private conversation. Records come from ChatRecordDao into the records list
 * that ChatMessageAdapter draws, oldest first, with oldestShownId as the lower bound. Sends go
 * through MessageController, and each new record is appended. Broadcasts, LiveKit events and
 * TakePhotosManager results arrive through the receiver or the inherited handler, and most of them
 * lead to refreshRecords reloading from the store. initViews must run before initData, since it
 * creates the adapter and sets remoteUserId, which every lookup uses; releaseResources undoes the
 * receiver, the LiveKit handler and CommonUtils.account.
 */
package com.weltatra.yizhiliao.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.live.toyal.R;
import com.photoview.ImagePagerActivity;
import com.weltatra.yizhiliao.adapter.ChatMessageAdapter;
import com.weltatra.yizhiliao.adapter.QuickReplyAdapter;
import com.weltatra.yizhiliao.base.MyApplication;
import com.weltatra.yizhiliao.cache.ChatRecordDao;
import com.weltatra.yizhiliao.cache.SimpleBroadcasterDao;
import com.weltatra.yizhiliao.entity.Broadcaster;
import com.weltatra.yizhiliao.entity.ChatRecord;
import com.weltatra.yizhiliao.entity.ExtraEntity;
import com.weltatra.yizhiliao.entity.Gifts;
import com.weltatra.yizhiliao.entity.MediaEntity;
import com.weltatra.yizhiliao.entity.Page;
import com.weltatra.yizhiliao.entity.SimpleBroadcaster;
import com.weltatra.yizhiliao.model.TakePhotosManager;
import com.weltatra.yizhiliao.model.gift.GiftManager;
import com.weltatra.yizhiliao.rongcloud.LiveKit;
import com.weltatra.yizhiliao.utils.BitmapUtil;
import com.weltatra.yizhiliao.utils.CommonUtils;
import com.weltatra.yizhiliao.utils.ConfigPreferences;
import com.weltatra.yizhiliao.utils.DialogUtils;
import com.weltatra.yizhiliao.utils.GlideUtils;
import com.weltatra.yizhiliao.utils.JsonUtils;
import com.weltatra.yizhiliao.utils.MessageController;
import com.weltatra.yizhiliao.view.ShapeTextView;
import com.weltatra.yizhiliao.view.SwipyRefreshLayout;
import com.weltatra.yizhiliao.view.SwipyRefreshLayoutDirection;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The chat with one user ("intend_data" = uid; "10000" is the assistant): the stored records,
 * text, quick replies, images, own videos, gifts, and the video-call button.
 */
public class ChatActivity extends MessageChatActivity {
    /**
     * Number of records read when the chat opens and with each pull at the top; with 45 stored
     * records, for example, the chat opens on the newest 20.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Request code for SelectVideoActivity; onActivityResult matches it to append the chosen
     * video.
     */
    private static final int REQUEST_VIDEO = 500;
    /**
     * The assistant's uid gets a fixed name, no call or gift button, and no profile page.
     */
    private static final String ASSISTANT = "10000";

    ImageView topBarBackImg;
    RecyclerView swipeTarget;
    TextView txt_nickname;
    EditText etSendmessage;
    ImageView img_user;
    SwipyRefreshLayout swipyRefreshLayout;
    ViewPager toolbox_pagers_face;
    LinearLayout face_dots_container;
    TextView banlanceTv;
    TextView giftChargeTv;
    RelativeLayout giftbottomLayout;
    LinearLayout bottomLayout;
    LinearLayout giftWrapLayout;
    ImageView videoChatBtn;
    ImageView giftBtn;
    ImageView img_package;
    RecyclerView rv_chat_quick_reply;
    ShapeTextView tvQuick;
    ImageView sendBtn;

    /**
     * Shared with the adapter by reference and kept oldest first. Each change here needs an
     * adapter notify call, or the positions passed to the click listeners point at the wrong
     * record.
     */
    private final List<ChatRecord> records = new ArrayList<>();
    private final List<Page> quickReplies = new ArrayList<>();
    private ChatMessageAdapter adapter;
    private GiftManager giftManager;
    private TakePhotosManager takePhotosManager;
    /** Records from this id on are shown; older ones come with a pull at the top. */
    private int oldestShownId;

    private final BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A send state of another conversation ("send_message_OUT" names its peer) leaves this one as it is.
            String uid = intent.getStringExtra("uid");
            // A broadcast that carries no uid extra always reloads this chat.
            if (uid == null || uid.equals(remoteUserId)) {
                refreshRecords();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    protected void preInit() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    protected void initViews() {
        // Read first because every lookup below and in initData keys on it. CommonUtils.account
        // holds it while this chat is open, and releaseResources resets it to an empty string.
        remoteUserId = getIntent().getStringExtra("intend_data");
        CommonUtils.account = remoteUserId;
        String nickname = getIntent().getStringExtra("nickname");
        // The cached profile's nickname wins over the intent's "nickname" extra, and its portrait
        // fills the avatar; with no cache the avatar stays as the layout has it.
        SimpleBroadcaster cached = SimpleBroadcasterDao.getInstance().findByUid(remoteUserId);
        if (cached != null) {
            nickname = cached.getNickname();
            GlideUtils.loadIfNotEmptyWithPlaceholder(cached.getPortrait(), img_user, R.mipmap.default_avatar);
        }
        // Falls back to the "nickName" extra when neither the cache nor "nickname" gave a name,
        // which includes a cached entry whose nickname is null.
        if (nickname == null) {
            nickname = getIntent().getStringExtra("nickName");
        }
        // Checked last, so the assistant's fixed name overrides any cached or passed nickname.
        if (ASSISTANT.equals(remoteUserId)) {
            nickname = getString(R.string.assistant);
            videoChatBtn.setVisibility(View.GONE);
            giftBtn.setVisibility(View.GONE);
        }
        txt_nickname.setText(nickname);

        adapter = new ChatMessageAdapter(this, records);
        adapter.setListener(new ChatMessageAdapter.ChatItemListener() {
            @Override
            public void onImageClick(int position) {
                Intent intent = new Intent(ChatActivity.this, ImagePagerActivity.class);
                // An image record's message is used as its URL and shown alone in the pager, hence
                // index 0.
                intent.putExtra("image_urls", new String[]{records.get(position).getMessage()});
                intent.putExtra("image_index", 0);
                startActivity(intent);
            }

            @Override
            public void onCallClick(int position) {
                checkPermissions();
            }

            @Override
            public void onMediaClick(int position) {
                // The video sits two JSON levels deep: the record's extra holds an ExtraEntity,
                // and that entity's own extra holds the MediaEntity. If either level fails to
                // parse, the tap does nothing.
                ExtraEntity extra = JsonUtils.fromJson3(records.get(position).getExtra(), ExtraEntity.class);
                MediaEntity video = extra == null ? null : JsonUtils.fromJson3(extra.getExtra(), MediaEntity.class);
                if (video != null) {
                    Intent intent = new Intent(ChatActivity.this, VideoViewPlayActivity.class);
                    intent.putExtra("intend_data", video.getUrl());
                    intent.putExtra("thumbnail", video.getCover());
                    startActivity(intent);
                }
            }

            @Override
            public void onResendClick(int position) {
                resend(records.get(position));
            }
        });
        swipeTarget.setLayoutManager(new LinearLayoutManager(this));
        swipeTarget.setAdapter(adapter);
        swipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        // The refresh gesture works only from the top, and it pages in older records rather than
        // new ones.
        swipyRefreshLayout.setOnRefreshListener(direction -> loadOlderRecords());

        // Each quick reply string from resources becomes a Page, so the adapter's positions follow
        // the array's order.
        for (String text : getResources().getStringArray(R.array.quick_replies)) {
            Page page = new Page();
            page.setText(text);
            quickReplies.add(page);
        }
        QuickReplyAdapter quickReplyAdapter = new QuickReplyAdapter(quickReplies, this);
        quickReplyAdapter.setOnItemSelectedListener(position -> {
            // A negative position clears the input. Otherwise the reply text is copied in and the
            // cursor is put at its end, so typing continues after it.
            etSendmessage.setText(position < 0 ? "" : quickReplies.get(position).getText());
            etSendmessage.setSelection(etSendmessage.getText().length());
        });
        rv_chat_quick_reply.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rv_chat_quick_reply.setAdapter(quickReplyAdapter);
        // The quick reply row starts hidden; tvQuick flips it between shown and gone.
        rv_chat_quick_reply.setVisibility(View.GONE);
        tvQuick.setOnClickListener(v -> rv_chat_quick_reply.setVisibility(
                rv_chat_quick_reply.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));

        giftManager = new GiftManager(this);
        giftManager.setLayoutResource(toolbox_pagers_face, face_dots_container, banlanceTv, giftChargeTv);
        // A tap on a gift in the grid goes to sendGift.
        giftManager.setiGridViewClickListener(this::sendGift);
        // Upload results come back through handler to onMessage, as MESSAGE_UPDATE_AVATAR or
        // MESSAGE_UPDATE_ERR.
        takePhotosManager = new TakePhotosManager(this, handler);
        showBalance();

        // Listens for received and sent message broadcasts. This registration and the LiveKit
        // handler below are undone in releaseResources and must stay paired with it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("receive_message");
        filter.addAction("send_message_OUT");
        registerReceiver(messageReceiver, filter);
        LiveKit.addEventHandler(handler);
    }

    @Override
    protected void initData() {
        List<ChatRecord> recent = ChatRecordDao.getInstance().getRecentRecords(remoteUserId, PAGE_SIZE);
        // Reversed so the list runs oldest first; after this the first record is the oldest one
        // shown.
        Collections.reverse(recent);
        // With no stored records the bound is 0, so refreshRecords later shows every record with
        // an id of 0 or more.
        oldestShownId = recent.isEmpty() ? 0 : recent.get(0).getId();
        records.addAll(recent);
        adapter.notifyDataSetChanged();
        scrollToEnd();
        markRead();
        requestBroadcasterInfo(remoteUserId);
    }

    @Override
    protected void releaseResources() {
        // Clears the open-chat marker, then undoes the registrations made in initViews.
        CommonUtils.account = "";
        unregisterReceiver(messageReceiver);
        LiveKit.removeEventHandler(handler);
        giftManager.release();
    }

    public void backPressEvent() {
        finish();
    }

    public void btnClickListener(View view) {
        switch (view.getId()) {
            case R.id.txt_nickname:
            case R.id.img_user:
                // The assistant has no profile page, so a tap on its name or avatar does nothing.
                if (!ASSISTANT.equals(remoteUserId)) {
                    startActivityWithData(MemberInfoActivity.class, remoteUserId);
                }
                break;
            case R.id.et_sendmessage:
                // A tap on the input hides the gift panel; toggleGifts does the reverse by closing
                // the keyboard before it shows the panel.
                giftWrapLayout.setVisibility(View.GONE);
                break;
            case R.id.videoChatBtn:
                checkPermissions();
                break;
            case R.id.giftBtn:
                toggleGifts();
                break;
            case R.id.sendBtn:
                sendText();
                break;
            case R.id.sendImgBtn:
                takePhotosManager.openGalleryEvent(null);
                break;
            case R.id.sendVideoBtn:
                startActivityForResult(new Intent(this, SelectVideoActivity.class), REQUEST_VIDEO);
                break;
            case R.id.top_bar_rightImg:
                showMoreOptions();
                break;
            case R.id.chargeBtn:
                openAccount(remoteUserId);
                break;
            default:
                break;
        }
    }

    private void toggleGifts() {
        if (giftWrapLayout.getVisibility() == View.VISIBLE) {
            giftWrapLayout.setVisibility(View.GONE);
            return;
        }
        // The keyboard is closed before the panel opens, so the two are not shown together.
        closeIME(etSendmessage);
        giftManager.showGifts();
        giftWrapLayout.setVisibility(View.VISIBLE);
    }

    /** Free users may send 10 texts (code 29: offer VIP); hosts don't chat with hosts (code 30). */
    private void sendText() {
        // Surrounding spaces are dropped, so a text of only spaces sends nothing.
        String text = etSendmessage.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        // A message to one's own uid is refused before any limit check.
        if (ConfigPreferences.getInstance().getUserId().equals(remoteUserId)) {
            showShortToast(getString(R.string.cannot_chat_self));
            return;
        }
        // Any code other than 29 or 30 lets the text go out. With 29, the confirm button opens
        // AccountVipActivity and cancel only closes the dialog.
        switch (getSendLimitCode()) {
            case 29:
                DialogUtils.showConfirmDialog(this, R.string.prompt, R.string.vip_desc,
                        (dialog, which) -> startActivity(new Intent(this, AccountVipActivity.class)), (dialog, which) -> {
                        });
                return;
            case 30:
                showShortToast(getString(R.string.host_chat_refused));
                return;
            default:
                break;
        }
        // The record that MessageController returns is shown at once. If that record is null the
        // list stays as it is, but the input is still cleared and the count still raised.
        appendChatRecord(MessageController.sendTextMessage(remoteUserId, text));
        etSendmessage.setText("");
        Broadcaster me = MyApplication.getBroadcaster();
        String key = "send_msg_count" + (me != null ? me.getUid() : ConfigPreferences.getInstance().getUserId());
        // Per-user count of sent texts, keyed by "send_msg_count" plus the own uid, taken from the
        // application's broadcaster or else from preferences. A stored 3 becomes 4, for example,
        // and a missing key counts as 0.
        ConfigPreferences.getInstance().putInt(key, ConfigPreferences.getInstance().getIntOrZero(key) + 1);
    }

    /**
     * The upload's file name carries "<own uid>_<time>_", from which MessageController takes the
     * message id and time.
     */
    private void sendImage(String path) {
        // Decodes a sampled bitmap and writes it compressed into the cache dir; 200 is the limit
        // passed to saveCompressed.
        Bitmap bitmap = BitmapUtil.decodeSampled(path);
        File file = new File(getCacheDir(), ConfigPreferences.getInstance().getUserId() + "_" + new Date().getTime()
                + "_" + TakePhotosManager.SEND_IMAGE_KEY);
        // A file that can't be decoded or saved ends here with a toast, before any upload starts.
        if (bitmap == null || !BitmapUtil.saveCompressed(bitmap, file.getPath(), 200)) {
            showShortToast(getString(R.string.read_file_wrong));
            return;
        }
        // The upload reports back through the handler; on success, onMessage sends the image
        // message and reloads the list.
        takePhotosManager.UploadImageAvatar(file.getPath());
    }

    /** A failed text or image goes out again under its message id. */
    private void resend(ChatRecord record) {
        ExtraEntity extra = JsonUtils.fromJson3(record.getExtra(), ExtraEntity.class);
        // A record without a parsable extra is treated as type 1.
        int type = extra == null ? 1 : extra.getMessageType();
        // Only types 1 and 2 can be resent; a tap on a record of any other type does nothing.
        if (type != 1 && type != 2) {
            return;
        }
        // The send state is set to 2 and stored before the send, and the list is redrawn with it.
        record.setSendState(2);
        ChatRecordDao.getInstance().updateRecord(record);
        adapter.notifyDataSetChanged();
        // The message reuses the record's text and message id rather than creating a new record,
        // so no second entry is appended.
        MessageController.sendToRongCloud(remoteUserId,
                MessageController.createMessageWithExtra(type, record.getMessage(), record.getMessageID()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without data, is ignored for both request codes.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // A gallery result without a URI is dropped; otherwise the path from getFilePath goes to
        // sendImage.
        if (requestCode == TakePhotosManager.GALLERY_REQUEST_CODE && data.getData() != null) {
            sendImage(takePhotosManager.getFilePath(data.getData()));
        } else if (requestCode == REQUEST_VIDEO) {
            MediaEntity video = (MediaEntity) data.getSerializableExtra("video");
            if (video != null) {
                // MessageController stores the video record, which is then appended here; a null
                // MediaEntity adds nothing.
                appendChatRecord(MessageController.saveVideoEntityRecord(remoteUserId, video));
            }
        }
    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case 30302:
                showPeer();
                break;
            case 30303:
                onBroadcasterInfo((String) msg.obj);
                break;
            case 30304:
                onGiftSent(msg);
                break;
            case 30305:
                initExtra();
                break;
            case 104:
                showShortToast((String) msg.obj);
                break;
            // The finished upload's local path and its remote path go to sendImageMessage, with
            // the remote path passed twice. The list is then reloaded from the store rather than
            // appended to.
            case TakePhotosManager.MESSAGE_UPDATE_AVATAR: {
                Bundle data = msg.getData();
                MessageController.sendImageMessage(remoteUserId, data.getString("picpath"), data.getString("aliyunpath"),
                        data.getString("aliyunpath"));
                refreshRecords();
                break;
            }
            case TakePhotosManager.MESSAGE_UPDATE_ERR:
                showShortToast(getString(R.string.failed));
                break;
            case LiveKit.MESSAGE_PRIVATE:
                refreshRecords();
                break;
            case LiveKit.MESSAGE_PAY:
            case LiveKit.MESSAGE_UPDATEINFO:
                // Both events copy the balance from the application's broadcaster into the
                // inherited deposit before showing it.
                deposit = MyApplication.getBroadcaster().getDeposit();
                showBalance();
                break;
            default:
                break;
        }
    }

    @Override
    protected void appendChatRecord(ChatRecord record) {
        if (record != null) {
            records.add(record);
            // Only the new last row is inserted, so the rows above keep their state, and the view
            // then scrolls to it.
            adapter.notifyItemInserted(records.size() - 1);
            scrollToEnd();
        }
    }

    /** Own account reloaded before a call. */
    @Override
    public void onBroadcaster(Broadcaster broadcaster) {
        showBalance();
    }

    @Override
    public void onGiftDeposit(String coin, Gifts gifts) {
        // After a gift, the balance shown is the coin value passed in, not the one held by the
        // application's broadcaster.
        banlanceTv.setText(coin);
    }

    private void showPeer() {
        txt_nickname.setText(broadcaster.getNickname());
        GlideUtils.loadIfNotEmptyWithPlaceholder(broadcaster.getPortrait(), img_user, R.mipmap.default_avatar);
        int level = broadcaster.getLevel();
        // The package icon shows only when getIsValid is 1 and the level is 1 to 3; any other
        // level hides it.
        boolean hasPackage = broadcaster.getIsValid() == 1 && level >= 1 && level <= 3;
        img_package.setVisibility(hasPackage ? View.VISIBLE : View.GONE);
        if (hasPackage) {
            int[] icons = {R.mipmap.icon_package01, R.mipmap.icon_package, R.mipmap.icon_package1};
            // The icon is picked by the level minus one: level 2 picks icon_package, and level 3
            // picks icon_package1.
            img_package.setImageResource(icons[level - 1]);
        }
    }

    private void showBalance() {
        if (MyApplication.getBroadcaster() != null) {
            banlanceTv.setText(String.valueOf(MyApplication.getBroadcaster().getDeposit()));
        }
    }

    /** Reloads the shown records from the store: new messages and changed send states. */
    private void refreshRecords() {
        // Rebuilds the list from all stored records of this uid, keeping the older pages already
        // pulled in.
        records.clear();
        for (ChatRecord record : ChatRecordDao.getInstance().getRecordsByUid(remoteUserId)) {
            // For example, with oldestShownId 41 and stored ids 1 to 65, this shows ids 41 to 65,
            // which is 25 records; records below the bound stay out until they are pulled in.
            if (record.getId() >= oldestShownId) {
                records.add(record);
            }
        }
        // Sorted by id, so the list is oldest first whatever order the store returns.
        Collections.sort(records, (a, b) -> Integer.compare(a.getId(), b.getId()));
        adapter.notifyDataSetChanged();
        scrollToEnd();
        markRead();
    }

    private void loadOlderRecords() {
        // Asks for up to PAGE_SIZE records before oldestShownId.
        List<ChatRecord> older = ChatRecordDao.getInstance().getRecordsBefore(remoteUserId, PAGE_SIZE, oldestShownId);
        if (!older.isEmpty()) {
            // Reversed to oldest first, then placed ahead of the records already shown.
            Collections.reverse(older);
            records.addAll(0, older);
            // For example, with ids 41 to 60 shown, a pull that returns 21 to 40 moves the bound
            // to 21, and refreshRecords then keeps all 40.
            oldestShownId = older.get(0).getId();
            adapter.notifyDataSetChanged();
        }
        // The spinner stops whether or not anything older was found.
        swipyRefreshLayout.setRefreshing(false);
    }

    private void scrollToEnd() {
        if (!records.isEmpty()) {
            swipeTarget.scrollToPosition(records.size() - 1);
        }
    }

    /** Marks this chat read and tells the tab badge how many were read. */
    private void markRead() {
        // Counted before marking, because after markReadByUid the count would be 0; when nothing
        // is unread, no broadcast is sent.
        int unread = ChatRecordDao.getInstance().countUnread(remoteUserId);
        if (unread > 0) {
            ChatRecordDao.getInstance().markReadByUid(remoteUserId);
            Intent intent = new Intent("read_message");
            intent.putExtra("intend_data", unread);
            sendBroadcast(intent);
        }
    }
}
