/*
 * Hosts the three-tab main screen and runs the background chores of a signed-in session. initViews
 * sets things up in order: the current tab is shown, broadcaster config is fetched (which then
 * subscribes Firebase topics and may start the first-recharge countdown), receivers and the
 * heartbeat service start, stored call records are uploaded, and robot-message polling begins. One
 * Handler, handler4, drives three self-rescheduling runnables: a 30-second check, a two-minute
 * robot poll and a one-second countdown, all removed in onDestroy. LiveKit, Google Play billing
 * and local broadcasts feed onMessage, which updates unread badges, prices and navigation.
 */
package com.weltatra.yizhiliao.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.billingclient.api.SkuDetails;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.reflect.TypeToken;
import com.live.toyal.R;
import com.weltatra.web.sink.HttpCallback;
import com.weltatra.yizhiliao.base.BaseActivity;
import com.weltatra.yizhiliao.base.MyApplication;
import com.weltatra.yizhiliao.broadcast.BootCompleteReceiver;
import com.weltatra.yizhiliao.cache.ChatRecordDao;
import com.weltatra.yizhiliao.dialog.FirstPayDialog;
import com.weltatra.yizhiliao.dialog.PolicyDialog;
import com.weltatra.yizhiliao.dialog.WelcomeTextDialog;
import com.weltatra.yizhiliao.entity.ChatRecord;
import com.weltatra.yizhiliao.entity.Commodities;
import com.weltatra.yizhiliao.entity.RobotMessage;
import com.weltatra.yizhiliao.entity.VideoCallRecordEntity;
import com.weltatra.yizhiliao.fragments.IndexFrg;
import com.weltatra.yizhiliao.fragments.SecondFragment;
import com.weltatra.yizhiliao.fragments.SelfNewFragment;
import com.weltatra.yizhiliao.model.Countrys;
import com.weltatra.yizhiliao.model.MyofferUpdateManager;
import com.weltatra.yizhiliao.model.PayMentModel;
import com.weltatra.yizhiliao.model.PowerManager;
import com.weltatra.yizhiliao.net.UserApi;
import com.weltatra.yizhiliao.result.BaseResult;
import com.weltatra.yizhiliao.result.BroadcasterInfoResult;
import com.weltatra.yizhiliao.result.PayMentResult;
import com.weltatra.yizhiliao.result.RobotMessageResult;
import com.weltatra.yizhiliao.rongcloud.LiveKit;
import com.weltatra.yizhiliao.server.AutoCallHelper;
import com.weltatra.yizhiliao.server.HeartbeatService;
import com.weltatra.yizhiliao.server.VirtualVideoDispatcher;
import com.weltatra.yizhiliao.utils.AppInfo;
import com.weltatra.yizhiliao.utils.CommonUtils;
import com.weltatra.yizhiliao.utils.ConfigPreferences;
import com.weltatra.yizhiliao.utils.DialogUtils;
import com.weltatra.yizhiliao.utils.JsonUtils;
import com.weltatra.yizhiliao.utils.LogUtils;
import com.weltatra.yizhiliao.utils.MessageController;
import com.weltatra.yizhiliao.utils.OrderUtils;
import com.weltatra.yizhiliao.utils.ThreadUtil;
import com.weltatra.yizhiliao.utils.TimeUtil;
import com.weltatra.yizhiliao.utils.billing.GooglePlayUtils;
import com.weltatra.yizhiliao.view.DialogUi;

import io.agora.openvcall.model.WorkerThread;
import io.agora.rtc.RtcEngine;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 主界面
 */
public class MainActivity extends BaseActivity {

	/**
	 * Static handle to the live activity, assigned in initViews and cleared in onDestroy; the
	 * logout dialog callback in onMessage reads it, so it is null once the activity is destroyed.
	 */
	public static MainActivity instance = null;

	@BindView(R.id.main0_img)
	ImageView mainImg0;//首页
	@BindView(R.id.main1_img)
	ImageView mainImg1;//在线
	@BindView(R.id.main2_img)
	ImageView mainImg2;//我的

	@BindView(R.id.ll_first_pay)
	LinearLayout ll_first_pay;///首充赠送
	private IndexFrg indexFragment;
	private SecondFragment secondFragment;
	private SelfNewFragment selfNewFragment;
	private FragmentManager fragmentManager;
	private boolean isExit;
	private MessageReceiver messageReceiver;
	/**
	 * Tab index read by showFragment: 0 is the home page, 1 the discover tab, 2 the personal page;
	 * any other value leaves every fragment hidden.
	 */
	private int currentId = 0;//当前选择tab
	/**
	 * Single main-thread Handler shared by CheckTask, robotPollTask and countdownTask; each task
	 * reposts itself, so each must be removed explicitly to stop.
	 */
	private Handler handler4 = new Handler();

	/**
	 * Verified users (auth 2) are sent to OnlineUserActivity instead of the second tab; everyone
	 * else switches to tab 1, whose icon state is set through setSecondTabActive.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if(MyApplication.getBroadcaster()!=null&&MyApplication.getBroadcaster().getAuth()==2) {
				Intent intent = new Intent(MainActivity.this, OnlineUserActivity.class);
				startActivity(intent);
			}else{
				currentId = 1;
				showFragment(currentId);
				setSecondTabActive(true);
			}
		}
	};

	/**
	 * Returns the unread count last computed by onMessage for MESSAGE_PRIVATE; it stays 0 until
	 * the first such message arrives.
	 */
	public int getChatCount() {
		return chatCount;
	}

	private int chatCount = 0;

	@Override
	protected void preInit() {

	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_main;
	}

	/**
	 * Returns the selected tab index (0, 1 or 2); no permission is checked here.
	 */
	public int checkPermissions() {
		return currentId;
	}

	/**
	 * Returns the string stored on the second tab icon by setMainImgTag (message 104), or an empty
	 * string if none was set yet.
	 */
	public String initExtra() {
		if (mainImg1 != null && mainImg1.getTag() != null) {
			return (String) mainImg1.getTag();
		}
		return "";
	}

	public RtcEngine getRtcEngine3() {
		return getRtcEngine2();
	}

	public WorkerThread getWorkerThread2() {
		return getWorkerThread();
	}

	public void refreshIndex(){
		if(indexFragment!=null){
			indexFragment.selectFollowPage();
		}
	}

	/**
	 * 底部第二个按钮 激活/非激活切换样式
	 */
	private void setSecondTabActive(boolean active) {
		// The second fragment is created lazily the first time tab 1 is shown, so it can still be
		// null here.
		if (secondFragment != null) {
			secondFragment.updateToggle(mainImg1, active);
		}
	}

	/**
	 * 更新第二个按钮+首页精选 右上角未读数
	 */
	private void updateTabBadges(int count) {
		// Either fragment may not have been created yet; only the existing ones get the new count.
		if (secondFragment != null) {
			secondFragment.setUnreadCount(count);
		}
		if (indexFragment != null) {
			indexFragment.updateUnreadCount(count);
		}
	}

	@Override
	public void onDelayedStart() {
		super.onDelayedStart();
		// The discover fragment is paused whenever the base class reports its delayed start.
		if (secondFragment != null) {
			secondFragment.pauseFindFragment();
		}
	}

	@Override
	protected void initViews() {
		makeStatusBarTransparent();
		// fragmentManager must be set before loadBroadcasterInfo, which calls showFragment
		// immediately.
		fragmentManager = getSupportFragmentManager();
		openMineMessage = getIntent().getBooleanExtra("mine_message", false);

		PowerManager pm = PowerManager.getInstance();
		pm.init(this);

		// 获取是否已认证
		loadBroadcasterInfo();

		MyApplication.getInstance().registerActivity(this);

		// 结束上次没有结束的通话
		endPreviousCall();

		// currentId changes only after loadBroadcasterInfo has already shown tab 0, so a
		// "mine_message" launch switches to tab 2 on the showFragment in onResume.
		if (openMineMessage) {
			openMineMessage = false;
			currentId = 2;
		}

		// 初始化服务
		initServices();

		// 上报聊天记录
		uploadChatRecords();

		MyApplication.getInstance().fetchGiftList();

		// 删除以前的消息及聊天记录
		deleteOldChatMessages();

		// Set here, after the earlier setup calls, so the static handle only exists once setup has
		// run.
		instance = this;

		// 获取机器人消息
		startRobotPolling();

		// 检查新的版本
		MyofferUpdateManager manager = new MyofferUpdateManager(this, false);
		manager.checkUpdate();
		// Registering the base handler lets onMessage receive LiveKit and billing events; both
		// registrations are undone in onDestroy.
		LiveKit.addEventHandler(handler);
		GooglePlayUtils.addListener(handler);

		// 每两分钟重复执行一次
		startRobotPolling();

		// 新用户注册成功并且赠送了金币
		if (ConfigPreferences.getInstance().getInt("serverCountry") <= 1
				&& ConfigPreferences.getInstance().getBoolean("new_create_first")) {
			// 新用户
			if (MyApplication.getBroadcaster() != null && MyApplication.getBroadcaster().isCreated()
					&& MyApplication.getBroadcaster().getDeposit() > 0) {
				// Shown at most once: the "new_create_first" flag is cleared right after, so later
				// launches skip this dialog.
				WelcomeTextDialog welcomeTextDialog = new WelcomeTextDialog(this, R.style.dialog, getString(R.string.dialog_login, MyApplication.getBroadcaster().getDeposit()));
				welcomeTextDialog.show();
				ConfigPreferences.getInstance().putBoolean("new_create_first", false);
			}
		}

		OrderUtils.syncOrderStatus();
		// Shown on every launch while "agree_login" is true (it defaults to true).
		showAgreementIfNeeded();
		GooglePlayUtils.initBilling(this);
	}

	private CheckTask checkTask;
	private AutoCallHelper autoCallHelper;
	private VirtualVideoDispatcher virtualVideoDispatcher;
	private boolean openMineMessage = false;

	/**
	 * Reposts itself before doing any work, so the 30-second cadence continues even on ticks that
	 * are skipped because the app is in the background.
	 */
	class CheckTask implements Runnable {

		@Override
		public void run() {
			handler4.postDelayed(checkTask, 30 * 1000);
			if (!AppInfo.getInstance().isAppInBackground(MainActivity.this)) {
				MyApplication.getInstance().sendHeartbeat();
				// 派发虚拟账号消息
				if (virtualVideoDispatcher != null) {
					virtualVideoDispatcher.dispatchVirtualMessages();
				}
				if (autoCallHelper != null) {
					if (autoCallHelper.hasNotRunToday()) {
						autoCallHelper.tryAutoCall();
					} else {
						// Nulling the helper makes every later tick skip auto-calling for the rest
						// of this activity's life.
						autoCallHelper = null;// 关掉自动打招呼
					}
				}
			}
		}
	}

	/**
	 * checkTask is nulled so that startCheckTask, guarded on null, can post a fresh chain later.
	 */
	private void stopCheckTask() {
		handler4.removeCallbacks(checkTask);
		checkTask = null;
	}

	// 获取机器人消息
	private Runnable robotPollTask = new Runnable() {

		@Override
		public void run() {
			// 每两分钟重复执行一次
			handler4.postDelayed(this, 2 * 60 * 1000);
			// "robot_time" holds the createdAt of the newest robot message seen; with none stored,
			// the request starts from the current time minus one day, in milliseconds.
			String timeMillis = ConfigPreferences.getInstance().getUserString("robot_time");
			if (TextUtils.isEmpty(timeMillis)) {
				Calendar calendar = Calendar.getInstance();
				// 向前推1天
				calendar.add(Calendar.DATE, -1);
				long dateTimes = calendar.getTime().getTime();
				timeMillis = dateTimes + "";
			}
			UserApi.getInstance().getByTimestamp(timeMillis, new HttpCallback() {

				@Override
				public void onSuccess(String t) {
					RobotMessageResult result = JsonUtils.fromJson3(t, RobotMessageResult.class);
					// Result 0 is success; an empty or missing list changes nothing, so the stored
					// timestamp only moves forward when new messages arrive.
					if (result != null && result.getResult() == 0) {
						List<RobotMessage> robotMessageList = result.getData();
						if (robotMessageList != null && robotMessageList.size() > 0) {
							// 保存时间
							saveRobotTime(robotMessageList);

							// 递送数据
							deliverRobotMessages(robotMessageList);

							Intent intent = new Intent();
							intent.setAction("receive_message");
							sendBroadcast(intent);
						}
					}
				}
			});
		}
	};

	/**
	 * Removing before posting keeps a single chain alive; initViews calls this twice, and without
	 * the removal two polls would run every two minutes.
	 */
	private void startRobotPolling() {
		handler4.removeCallbacks(robotPollTask);
		handler4.post(robotPollTask);
	}

	/**
	 * 保存时间
	 *
	 * @param robotMessageList
	 */
	private void saveRobotTime(List<RobotMessage> robotMessageList) {
		if (robotMessageList == null || robotMessageList.size() == 0) {
			return;
		}
		// 排序
		Collections.sort(robotMessageList, new Comparator<RobotMessage>() {

			@Override
			public int compare(RobotMessage lhs, RobotMessage rhs) {
				long x = Long.valueOf(lhs.getCreatedAt());
				long y = Long.valueOf(rhs.getCreatedAt());
				if (x > y) {
					return 1;
				} else if (x == y) {
					return 0;
				} else {
					return -1;
				}
			}
		});

		String createdAt = robotMessageList.get(robotMessageList.size() - 1).getCreatedAt();
		ConfigPreferences.getInstance().putString("robot_time", createdAt);
	}

	/**
	 * @param robotMessageList
	 */
	private void deliverRobotMessages(List<RobotMessage> robotMessageList) {
		if (robotMessageList == null || robotMessageList.size() == 0) {
			return;
		}
		// Each message is saved as a chat record and then broadcast separately, so the receiver is
		// notified once per message.
		for (RobotMessage robotMessage : robotMessageList) {
			sendChatMessage(robotMessage.getText(), robotMessage.getCreatedAt(),
					robotMessage.getSenderId());
		}
	}

	/**
	 * 发送聊天消息
	 *
	 * @param text
	 * @param createdAt
	 * @param senderId
	 */
	private void sendChatMessage(String text, String createdAt, String senderId) {
		MessageController.saveRobotRecord(text, senderId, createdAt);
		Intent intent = new Intent();
		intent.setAction("main_activity_receive");
		// MessageReceiver handles "main_activity_receive" by posting message 5 to the handler.
		sendBroadcast(intent);
	}

	@BindView(R.id.tv_time)
	TextView tv_time;
	/**
	 * Static, so shared across activity instances: checkFirstPayCommodity sets both, the first-pay
	 * banner passes them to FirstPayDialog, and message 24091 fills in the store price.
	 */
	private static Commodities pendingCommodity;
	private static int currency;
	/**
	 * onResume calls this every time; a non-null checkTask means a chain is already posted, so no
	 * second one is started.
	 */
	private void startCheckTask() {
		if (checkTask != null) {
			return;
		}
		checkTask = new CheckTask();
		handler4.post(checkTask);
	}

	/**
	 * 注册亮屏广播并启动心跳服务
	 */
	private void initServices() {
		// 亮屏/熄屏广播 → 代码内动态注册
		bootReceiver = new BootCompleteReceiver();
		// Screen on/off broadcasts can only be received by a receiver registered in code like
		// this; it is unregistered in onDestroy.
		IntentFilter bootFilter = new IntentFilter();
		bootFilter.addAction(Intent.ACTION_SCREEN_ON);
		bootFilter.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(bootReceiver, bootFilter);

		autoCallHelper = new AutoCallHelper(this);
		// 虚拟账号消息派发
		virtualVideoDispatcher = new VirtualVideoDispatcher(this);
		// User info is requested right away so the helper can answer hasNotRunToday on the
		// CheckTask ticks.
		autoCallHelper.fetchUserInfo();

		// 启动前台心跳 Service
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// From Android O, a started service must be launched with startForegroundService and
			// must then call startForeground itself within a short time.
			startForegroundService(new Intent(this, HeartbeatService.class));
		} else {
			startService(new Intent(this, HeartbeatService.class));
		}
	}

	private BootCompleteReceiver bootReceiver;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first refreshes the personal page, then goes through the double-press exit check.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (selfNewFragment != null) {
				selfNewFragment.refreshPage();
			}
			isExitApp();
		}
		return false;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Reached through the "main_activity_intent" broadcast, which sets mine_message; that
		// jumps to tab 2, otherwise the current tab is shown again.
		openMineMessage = intent.getBooleanExtra("mine_message", false);
		if (openMineMessage) {
			openMineMessage = false;
			currentId = 2;
			showFragment(currentId);
		} else {
			showFragment(currentId);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * First press sets isExit and shows a toast; a Timer clears the flag after 2000 ms on its own
	 * thread. A second press inside that window notifies the discover fragment and finishes the
	 * activity.
	 */
	private void isExitApp() {
		if (!isExit) {
			isExit = true;
			Toast.makeText(this, getText(R.string.finishApp), Toast.LENGTH_SHORT).show();
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					isExit = false;
				}
			}, 2000);
		} else {
			if (secondFragment != null) {
				secondFragment.onAppExit();
			}
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Undoes what initViews, initData and onResume set up: both receivers, all three handler4
		// tasks and the LiveKit and billing listeners.
		super.onDestroy();
		if (messageReceiver != null) {
			unregisterReceiver(messageReceiver);
		}
		if (handler4 != null) {
			stopCheckTask();
			handler4.removeCallbacks(robotPollTask);
			handler4.removeCallbacks(countdownTask);
		}
		if (bootReceiver != null) {
			unregisterReceiver(bootReceiver);
		}
		LiveKit.removeEventHandler(handler);
		GooglePlayUtils.removeListener(handler);
		DialogUtils.dismissLoading();
		instance = null;
		// 清掉虚拟账号派发器
		virtualVideoDispatcher = null;
	}

	@Override
	protected void releaseResources() {
		// Re-attaches the online-user listener to the second tab icon.
		mainImg1.setOnClickListener(clickListener);// 在线用户
	}

	@Override
	protected void initData() {
		// The message receiver is registered here and unregistered in onDestroy.
		registerMessageReceiver();
		setMainImgClickable(true);
	}

	private void showAgreementIfNeeded() {
		if (ConfigPreferences.getInstance().getBooleanDefaultTrue("agree_login")) {
			// Server country 0 or 1 gets PolicyDialog; any other value gets the DialogUi clause,
			// whose callback ignores the answer.
			if (ConfigPreferences.getInstance().getInt("serverCountry") <= 1) {
				PolicyDialog policyClauseDialog = new PolicyDialog(this);
				policyClauseDialog.show();
			} else {
				DialogUi dialogUi = new DialogUi(this);
				dialogUi.showClause(agreed -> {
				});
			}
		}
	}

	/**
	 * 显示当前 Tab 并请求主播信息
	 */
	private void loadBroadcasterInfo() {
		// The current tab is shown before the request returns. On success the broadcaster becomes
		// global state, and that drives the topic subscriptions and the first-pay check; failures
		// are only logged.
		showFragment(currentId);
		UserApi.getInstance().getConfig(new HttpCallback() {
			@Override
			public void onSuccess(String t) {
				LogUtils.logDebug("loginRongCloud", t);
				if (!TextUtils.isEmpty(t)) {
					BroadcasterInfoResult result = JsonUtils.fromJson3(t, BroadcasterInfoResult.class);
					// 加载用户信息成功
					if (result != null && result.getResult() == 0 && result.getData() != null) {
						// 解析成功
						MyApplication.setBroadcaster(result.getData());
						// 订阅fcm主题
						subscribeFirebaseTopics(result.getData().getAuth());
						checkFirstPayCommodity(result.getData().getCreatedAt(),result.getData().isRecharge());

					} else {
						LogUtils.logDebug("loginRongCloud", "解析失败");
					}
				}
			}

			@Override
			public void onFailure(Map<String, ?> params) {
				LogUtils.logDebug("cafasdf", "adsfdsafdsaf");
			}
		});

	}

	/**
	 * Leaves six fixed topics, then subscribes the stored channel string plus one variant: the
	 * channel with "Auth" when authType is 2, otherwise with "User".
	 */
	private void subscribeFirebaseTopics(int authType) {
		String s = ConfigPreferences.getInstance().getUserString("ymchannel");
		FirebaseMessaging.getInstance().unsubscribeFromTopic("T201");
		FirebaseMessaging.getInstance().unsubscribeFromTopic("T202");
		FirebaseMessaging.getInstance().unsubscribeFromTopic("T202User");
		FirebaseMessaging.getInstance().unsubscribeFromTopic("T202Auth");
		FirebaseMessaging.getInstance().unsubscribeFromTopic("T201User");
		FirebaseMessaging.getInstance().unsubscribeFromTopic("T201Auth");
		FirebaseMessaging.getInstance().subscribeToTopic(s);
		if (authType == 2) {
			FirebaseMessaging.getInstance().subscribeToTopic(s + "Auth");
		} else {
			FirebaseMessaging.getInstance().subscribeToTopic(s + "User");
		}
	}

	/**
	 * The tag is later read back by initExtra; the click listener is restored at the same time.
	 */
	public void setMainImgTag(String tag) {
		mainImg1.setTag(tag);
		setMainImgClickable(true);
	}

	private void showFragment(int index) {
		// All icons go back to normal and every existing fragment is hidden, so exactly one
		// fragment is visible after commit.
		resetTabImages();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);

		switch (index) {
		case 0://首页
			if (indexFragment == null) {
				indexFragment = new IndexFrg();
				transaction.add(R.id.main_framelayout, indexFragment);
			} else {
				transaction.show(indexFragment);
				// onShown runs only when an existing fragment is re-shown, not on its first add.
				indexFragment.onShown();
			}
			mainImg0.setImageResource(R.mipmap.index_jingxuan_press);
			break;
		case 1:// 发现
			if (secondFragment == null) {
				secondFragment = new SecondFragment();
				transaction.add(R.id.main_framelayout, secondFragment);
			} else {
				transaction.show(secondFragment);
			}
			// No pressed icon is set for tab 1 here; its look is handled by setSecondTabActive.
			break;
		case 2:// 自己的信息
			if (selfNewFragment == null) {
				selfNewFragment = new SelfNewFragment();
				transaction.add(R.id.main_framelayout, selfNewFragment);
			} else {
				transaction.show(selfNewFragment);
			}
			mainImg2.setImageResource(R.mipmap.index_me_press);
			break;

		default:
			break;
		}

		transaction.commit();

	}


	private void resetTabImages() {
		mainImg0.setImageResource(R.mipmap.index_jingxuan_normal);
		mainImg1.setImageResource(R.mipmap.index_faxian_normal);
		mainImg2.setImageResource(R.mipmap.index_me_normal);
	}

	private void hideFragments(FragmentTransaction transaction) {
		if (indexFragment != null) {
			transaction.hide(indexFragment);
		}

		if (secondFragment != null) {
			transaction.hide(secondFragment);
		}

		if (selfNewFragment != null) {
			transaction.hide(selfNewFragment);
		}
	}


	/**
	 * Passing false detaches the listener, so taps on the second tab do nothing until it is set
	 * again.
	 */
	public void setMainImgClickable(boolean clickable) {
		if (clickable) {
			mainImg1.setOnClickListener(clickListener);
		} else {
			mainImg1.setOnClickListener(null);
		}
	}

	@Override
	public void onMessage(Message msg) {
		switch (msg.what) {
		case LiveKit.MESSAGE_PRIVATE:
			// 获取所有消息 计算未读消息数
			List<ChatRecord> list = ChatRecordDao.getInstance().getAllUnread();
			if (list != null) {
				chatCount = list.size();
				if (chatCount > 0) {
					updateTabBadges(chatCount);
				} else {
					updateTabBadges(0);
				}
			} else {
				updateTabBadges(0);
			}
			break;
		case 104:
			// Message 104 carries a string that becomes the second tab icon's tag.
			String img = (String) msg.obj;
			setMainImgTag(img);
			break;
		case 24094:
			String skus = (String) msg.obj;
			// A single SKU is registered and billing connects; the price lookup comes back as
			// message 24091.
			GooglePlayUtils.setSkuLists(new String[] { skus }, null);
			GooglePlayUtils.connect(this);
			break;
		case 24091:
			//查询商品价格回调
			List<SkuDetails> mayBeAdd = (List<SkuDetails>) msg.obj;
			if(mayBeAdd!=null&&mayBeAdd.size()>0&&pendingCommodity!=null){
				for(SkuDetails skuDetails:mayBeAdd){
					// Only the SKU whose id equals the pending commodity's uid updates its shown
					// price; the others are just logged.
					if(pendingCommodity.getUid().equals(skuDetails.getSku())){
						pendingCommodity.setShowPrice(skuDetails.getPrice());
					}
					LogUtils.logDefault("查询商品"+skuDetails.getSku()+"|"+skuDetails.getPriceCurrencyCode());
				}
			}
			break;
		case 10000089:
			String contactId = (String) msg.obj;
			Intent intent = new Intent(this, MemberInfoActivity.class);
			intent.putExtra("intend_data", contactId);
			intent.putExtra("invite_show", -1);
			startActivity(intent);
			break;
		case LiveKit.MESSAGE_PAY:
			if (msg.obj != null) {
				// Order status is synced only when the payment event carries an object.
				OrderUtils.syncOrderStatus();
			}
			break;
		case LiveKit.LOGIN_TokenIncorrect: {
			LogUtils.logDefault("Agora 被踢出111");
			// Confirming finishes the activity and logs out through the static instance.
			DialogUtils.showExitDialog(MainActivity.this, false, "",getString(R.string.unauthorized_access), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
						finish();
						 logout(instance);
					}
				});
			break;
		}
		default:
			break;
		}

	}

	@OnClick({R.id.main0_layout,R.id.main2_layout, R.id.ll_first_pay})
	public void onClick(View view) {

		switch (view.getId()) {
			case R.id.ll_first_pay:
				// pendingCommodity and currency are static values set by checkFirstPayCommodity;
				// the banner is made visible only by countdownTask, which that method starts.
				FirstPayDialog firstPayDialog = new FirstPayDialog(this,R.style.dialog,pendingCommodity,currency);
				firstPayDialog.show();
				break;
			case R.id.main0_layout:// 首页 true
				setMainImgClickable(true);
				// Called before currentId changes, so the discover fragment receives the index of
				// the tab being left.
				notifySecondFragment();
				currentId = 0;
				showFragment(currentId);
				setSecondTabActive(false);
				break;
			case R.id.main2_layout:// 我的 true
				setMainImgClickable(true);
				notifySecondFragment();
				currentId = 2;
				showFragment(currentId);
				setSecondTabActive(false);
				break;

		}
	}

	private void notifySecondFragment() {
		if (secondFragment != null) {
			secondFragment.onTabChanged(currentId);
		}
	}

@Override
protected void onResume() {
	super.onResume();
	// Re-showing the tab here applies any currentId change made during initViews or onNewIntent.
	showFragment(currentId);
	startCheckTask();

	int language = ConfigPreferences.getInstance().getInt("language");
	//更改语言
	CommonUtils.setAppState(language);

	if (handler != null) {
		// Posts message 5, the same code the receiver and the two notify methods send, so the base
		// handler can refresh on every resume.
		handler.obtainMessage(5).sendToTarget();
	}
}

	private void deleteOldChatMessages() {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd",Locale.US);
		// The stamp is the day in yyyyMMdd form, so the purge runs at most once per calendar day.
		String time = format.format(new Date(System.currentTimeMillis()));
		LogUtils.logDebug("删除了",time);
		if (!ConfigPreferences.getInstance().getUserString("delete_message_chat_TIME").equals(time)) {
			ThreadUtil.instance.execute(new Runnable() {
				@Override
				public void run() {
					// The delete runs on the ThreadUtil pool; the day stamp below is written
					// without waiting for it to finish.
					ChatRecordDao.getInstance().deleteExpiredRecords();
				}
			});
			ConfigPreferences.getInstance().putString("delete_message_chat_TIME", time);
		}
	}

	class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			LogUtils.logDebug("收到消息","");
			if ("main_activity_receive".equals(action)) {
				notifyMessageReceived();
			} else if ("read_message".equals(action)) {
				// The position is read with a default of 0 and passed on, but notifyMessageRead
				// only posts message 5.
				int position = intent.getIntExtra("intend_data", 0);
				notifyMessageRead(position);
			} else if ("main_activity_intent".equals(action)) {

				Intent intent1 = new Intent(context, MainActivity.class);
				intent1.putExtra("mine_message", true);
				// Starting MainActivity with mine_message reaches onNewIntent on a running
				// instance, which opens tab 2.
				context.startActivity(intent1);
			} else if ("report_message".equals(action)) {

				if (handler != null) {
					handler.obtainMessage(5).sendToTarget();
				}
			}
		}
	}

	private void notifyMessageReceived() {
		LogUtils.logDebug("RecevMessageEvent", "");
		if (handler != null) {
			handler.obtainMessage(5).sendToTarget();
		}
	}

	private void notifyMessageRead(int messageId) {
		LogUtils.logDebug("readMessageEvent", "");
		if (handler != null) {
			handler.obtainMessage(5).sendToTarget();
		}
	}


	@Override
	public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
		// 不保存任何状态
	}

	private void endPreviousCall() {
		UserApi.getInstance().getDefaultList(new HttpCallback() {

			@Override
			public void onSuccess(String t) {
				LogUtils.logDebug("MainActivity", "结束上次没有结束的通话" + t);
				BaseResult baseResult = JsonUtils.fromJson3(t, BaseResult.class);
				// Result 2 makes the handler receive message 1002; any other result and failures
				// are only logged.
				if (baseResult != null && baseResult.getResult() == 2) {
					if (handler != null) {
						handler.sendEmptyMessage(1002);
					}
				}
			}

			@Override
			public void onFailure(Map<String, ?> params) {
				LogUtils.logDebug("MainActivity", "服务器请求错误");
			}
		});
	}

	private void registerMessageReceiver() {
		messageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// These four actions are exactly the ones MessageReceiver handles.
		filter.addAction("main_activity_receive");
		filter.addAction("read_message");
		filter.addAction("main_activity_intent");
		filter.addAction("report_message");
		registerReceiver(messageReceiver, filter);
	}

	private void uploadChatRecords() {
		String json = ConfigPreferences.getInstance().getUserString("chat_record");
		if (!TextUtils.isEmpty(json)) {
			TypeToken<List<VideoCallRecordEntity>> token = new TypeToken<List<VideoCallRecordEntity>>() {
			};
			// The stored JSON is read as a list of VideoCallRecordEntity and sent as the raw
			// request body.
			List<VideoCallRecordEntity> list = (List<VideoCallRecordEntity>) JsonUtils.fromJson2(json, token.getType());
			if (list != null && list.size() > 0) {
				LogUtils.logDebug("上报聊天记录1", JsonUtils.toJson2(list));
				UserApi.getInstance().submitRawBody(JsonUtils.toJson2(list), new HttpCallback() {
					@Override
					public void onSuccess(String t) {
						LogUtils.logDebug("上报聊天记录2", t);
						BaseResult baseResult = JsonUtils.fromJson3(t, BaseResult.class);
						if (baseResult != null && baseResult.getResult() == 0) {
							// The stored list is cleared only on result 0; on failure it stays and
							// is sent again on the next launch.
							ConfigPreferences.getInstance().putString("chat_record", "");
						}
					}
				});

			}
		}
	}

	private Runnable countdownTask = new Runnable() {

		@Override
		public void run() {
			// 每1s执行一次
			handler4.postDelayed(this, 1000);

			// sessionCount drops before being shown, so the first display is one second below the
			// value set in checkFirstPayCommodity. The task reposts before it checks, then removes
			// itself once the count reaches 0.
			MyApplication.sessionCount--;
			tv_time.setText(TimeUtil.formatSeconds(MyApplication.sessionCount));

			if(MyApplication.sessionCount<=0){
				ll_first_pay.setVisibility(View.GONE);
				handler4.removeCallbacks(countdownTask);
			}else{
				ll_first_pay.setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * 86,400,000 ms, which fits in an int.
	 */
	private  int oneDayMillis = 24 * 60 * 60 * 1000;
	private void startCountdown() {

		handler4.removeCallbacks(countdownTask);
		handler4.post(countdownTask);

	}
	private void checkFirstPayCommodity(long createdAt,boolean recharge) {
		long now = System.currentTimeMillis();
		// Skips users who have recharged, accounts with no creation time, and accounts at least
		// one day old.
		if (recharge||createdAt<=0||(now-createdAt >= oneDayMillis)) {
			return;
		}
		UserApi.getInstance().getSubscriptionStatus(new HttpCallback() {

			@Override
			public void onSuccess(String t) {
				PayMentResult result = JsonUtils.fromJson3(t, PayMentResult.class);
				if (result != null && result.getResult() == 0 && result.getData() != null && result.getData().getCommodities() != null) {
					List<Countrys> countrys = result.getData().getCommodities();
					if (countrys.isEmpty() || countrys.get(0).getPayments() == null) {
						DialogUtils.dismissLoading();
						return;
					}
					List<PayMentModel> list = countrys.get(0).getPayments();
					//当前货币
					currency = countrys.get(0).getCurrency();
					// Only the first payment entry (i == 0) is examined; every later one is
					// skipped.
					for (int i = 0, size = list.size(); i < size; i++) {
						PayMentModel payment = list.get(i);
						if (i != 0) {
							continue;
						}
						if (payment.getCommodities() == null || payment.getCommodities().isEmpty()) {
							continue;
						}

						for (Commodities commodities : payment.getCommodities()) {
							// Only commodities with uid "1000000" or "1000002" qualify; the last
							// qualifying one becomes pendingCommodity.
							if (!"1000000".equals(commodities.getUid()) && !"1000002".equals(commodities.getUid())) {
								continue;
							}
							pendingCommodity = commodities;
							// 显示首充倒计时
							MyApplication.sessionCount =(int) ((oneDayMillis+createdAt-now)/1000);
							startCountdown();

							// The Google Play price lookup (message 24094) is requested only when
							// payType is 0.
							if (payment.getPayType() != 0) {
								continue;
							}
							if (!payment.getCommodities().isEmpty()) {
								// 首充。GooglePay查询商品价格
								if (handler != null) {
									handler.obtainMessage(24094, commodities.getUid()).sendToTarget();
								}
							}
						}
					}
				}
				// Dismissed on each completed response, whatever the result.
				DialogUtils.dismissLoading();
			}

			@Override
			public void onFailure(Map<String, ?> params) {
				DialogUtils.dismissLoading();
			}
		});
	}
}
