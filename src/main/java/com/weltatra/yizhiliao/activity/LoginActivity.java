/*
 * Runs sign-in as a chain of three stages. First it logs in to the web server through UserApi,
 * using a Facebook token, a Google account, or credentials passed in the launch intent. Next it
 * logs in to CallManager with the returned RTM token, and then it connects LiveKit with the stored
 * RC token. The shared loginCallback saves the server's uid, tokens and profile to
 * ConfigPreferences and MyApplication, then calls loginIm. loginIm's listener continues to
 * connectIm, whose outcome arrives in handleMessage; only LiveKit success saves the apikey and
 * opens MainActivity. A saved apikey lets onResume skip the web stage, and choosing a server
 * region restarts the whole process.
 */
package com.weltatra.yizhiliao.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.live.toyal.R;
import com.weltatra.web.sink.HttpCallback;
import com.weltatra.yizhiliao.activity.phone.PhoneLoginActivity;
import com.weltatra.yizhiliao.activity.phone.SendSmsActivity;
import com.weltatra.yizhiliao.base.MyApplication;
import com.weltatra.yizhiliao.listener.call.CallStateListener;
import com.weltatra.yizhiliao.entity.Broadcaster;
import com.weltatra.yizhiliao.im.CallManager;
import com.weltatra.yizhiliao.model.ConfigManager;
import com.weltatra.yizhiliao.model.MyofferUpdateManager;
import com.weltatra.yizhiliao.model.RegisterModel;
import com.weltatra.yizhiliao.net.UserApi;
import com.weltatra.yizhiliao.result.ApiKeyResult;
import com.weltatra.yizhiliao.rongcloud.LiveKit;
import com.weltatra.yizhiliao.utils.CommonUtils;
import com.weltatra.yizhiliao.utils.ConfigPreferences;
import com.weltatra.yizhiliao.utils.DialogUtils;
import com.weltatra.yizhiliao.utils.EventBusUtil;
import com.weltatra.yizhiliao.utils.FileUtils;
import com.weltatra.yizhiliao.utils.JsonUtils;
import com.weltatra.yizhiliao.utils.LocaleContextWrapper;
import com.weltatra.yizhiliao.utils.LogUtils;
import com.weltatra.yizhiliao.utils.Md5Utils;

import java.util.Arrays;
import java.util.Map;

/**
 * 登录只负责登录流程: web服务器认证 -> RTM认证
 */
public class LoginActivity extends FragmentActivity implements Handler.Callback {

	@BindView(R.id.bottomLayout)
	LinearLayout bottomLayout;
	@BindView(R.id.agreementTv)
	TextView agreementTv;
	/**
	 * Set by ButterKnife.bind in onCreate and released in onDestroy, after which every bound view
	 * field is null.
	 */
	public Unbinder unbinder;
	LocaleContextWrapper localeWrapper;
	@BindView(R.id.languageLayout)
	LinearLayout languageLayout;

	/**
	 * 普通登录界面
	 */
	@BindView(R.id.realLayout)
	LinearLayout realLayout;
	/**
	 * 邮箱 手机 登录界面
	 */
	@BindView(R.id.phoneLoginLayout)
	LinearLayout phoneLoginLayout;
	@BindView(R.id.txt_vername)
	TextView txt_vername;
	@BindView(R.id.btn_back)
	ImageView btn_back;
	@BindView(R.id.txt_phone_sighup)
	TextView txt_phone_sighup;
	/**
	 * Static, so it outlives a recreated activity within the process; the Google and Facebook
	 * click branches set it and loginCallback saves it as "logintype", while the intent-args path
	 * leaves whatever the last click wrote.
	 */
	private static int loginType=0;//1：facebook登录 2：google登录
	/**
	 * Only used to start the bottom-panel slide-in 1000 ms after initLoginSdks.
	 */
	private Handler delayHandler = new Handler();

	/**
	 * Comes from the web login result or from saved "apikey" in loadSession, and is written back
	 * to "apikey" only in goToMain, once the LiveKit stage has succeeded.
	 */
	private String appKey;

	private String jpushAlias;


	private FinishReceiver finishReceiver;

	private ConfigManager configManager;
	private CallbackManager facebookCallbackManager;
	/**
	 * Uses this activity as its callback, so LiveKit results posted to it reach handleMessage;
	 * added in connectIm and removed in onDestroy.
	 */
	private Handler callbackHandler = new Handler(this);
	/**
	 * Stops connectIm from starting a second connect while one is pending; only the LiveKit error
	 * cases clear it, and on success the activity finishes instead.
	 */
	private boolean isImLoggingIn = false;


	/**
	 * Lets another screen close this one by broadcasting the "LOGINFINISH" action; registered in
	 * onCreate, unregistered in onDestroy.
	 */
	class FinishReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			finish();
		}
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// The wrapper is created here because this runs before onCreate, so getString and layout
		// inflation resolve through the wrapped locale context.
		if (localeWrapper == null) {
			localeWrapper = new LocaleContextWrapper();
		}
		super.attachBaseContext(localeWrapper.wrap(newBase));
	}

	/**
	 * Only type "facebook" reaches the server; the Facebook access token is sent as the openId and
	 * loginCallback handles the reply.
	 */
	private void loginWithFacebook(String openId, String type) {
		if (type.equals("facebook")) {
			DialogUtils.showLoading(LoginActivity.this, "login server…");
			UserApi.getInstance().loginWithToken(type, openId, loginCallback);
		}

	}

	/**
	 * Shared by Facebook token login, intent-args registration and Google sign-in; the replies are
	 * handed to runOnUiThread before views or dialogs are touched.
	 */
	HttpCallback loginCallback = new HttpCallback() {

		@Override
		public void onFailure(Map<String, ?> error) {
			LogUtils.logDebug("login", "web服务器超时或者返回错误" + error);
			showToastOnUiThread(getString(R.string.request_net_err));
			
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					DialogUtils.dismissLoading();
				}
			});
			// The tag passed is the anonymous callback's class name, not the activity's.
			reportHttpError("login", "login error", this.getClass().getName());
		}

		@Override
		public void onSuccess(String res) {
			LogUtils.logDebug("login", "login123:" + res);
			// A null parse result falls through to the generic network-error toast below.
			ApiKeyResult result = JsonUtils.fromJson3(res, ApiKeyResult.class);
			runOnUiThread(() -> {
				// Success needs result code 0 and a data object; any other parsed reply shows the
				// server's own message.
				if (result != null && 0 == result.getResult() && result.getData() != null) {
					appKey = result.getData().getAppkey();
					String uid = result.getData().getUid() + "";
					jpushAlias = result.getData().getJpushAlias();

					// Tokens are stored before loginIm because loadSession reads "RTMtoken" and
					// connectIm reads "RCtoken" back from preferences.
					ConfigPreferences.getInstance().putString("RTMtoken", result.getData().getRTMToken());
					ConfigPreferences.getInstance().putInt("logintype",loginType);
					ConfigPreferences.getInstance().setUserId(uid);
					ConfigPreferences.getInstance().putString("jpushAlias", jpushAlias);
					Broadcaster b = new Broadcaster();
					b.setUid(String.valueOf(result.getData().getUid()));
					b.setNickname(result.getData().getNickname());
					b.setPortrait(result.getData().getPortrait());
					MyApplication.setBroadcaster(b);
					LogUtils.logError("xxd", "login success:" + b.getAuth());
					LogUtils.logError("xxd", "login success send report adjust----");
					EventBusUtil.postEventType(1);

					// Without an RC token in the reply, "RCtoken" keeps its earlier value, and
					// connectIm uses that value.
					if (result.getData().getRcToken() != null) {
						ConfigPreferences.getInstance().putString("RCtoken", result.getData().getRcToken().getToken());
					}
					// "first_follow" is only ever set for newly created accounts here and is not
					// cleared in this class.
					if (result.getData().isNewCreated()) {
						ConfigPreferences.getInstance().putBoolean("new_create_first", true);
						ConfigPreferences.getInstance().putBoolean("first_follow", true);
					} else {
						ConfigPreferences.getInstance().putBoolean("new_create_first", false);
					}
					loginIm(String.valueOf(result.getData().getUid()), result.getData().getRTMToken());
				} else if (result != null) {
					DialogUtils.dismissLoading();
					showToastOnUiThread(result.getMessage());
				} else {
					DialogUtils.dismissLoading();
					showToastOnUiThread(getString(R.string.request_net_err));
				}
			});
		}

	};

	/**
	 * Both success and failure of the CallManager login continue to connectIm, so a failed
	 * call-service login does not stop the LiveKit stage; only a logout failure shows a toast.
	 */
	private void loginIm(String uid, String rtm) {
		DialogUtils.showLoading(LoginActivity.this, "media login…");

		CallManager.getInstance().login(uid, rtm);
		CallManager.getInstance().setCallStateListener(new CallStateListener() {
			@Override
			public void onLoginFailed(int result) {
				DialogUtils.dismissLoading();
				LogUtils.logDebug("login", "Agora login error：" + result);

				connectIm();
			}

			@Override
			public void onLoginSuccess(String account, String mute) {
				connectIm();
			}

			@Override
			public void onLogoutFailed(int result) {
				DialogUtils.dismissLoading();
				LogUtils.logDebug("login", "Agora Logout error：" + result);
				showToastOnUiThread("Agora Logout login：" + result);
			}
		});
	}


	/**
	 * Runs from onCreate and again from onNewIntent; each run creates a new CallbackManager and
	 * registers it with LoginManager, and onActivityResult forwards to the latest one.
	 */
	protected void initLoginSdks() {
		txt_vername.setText("V 1.6.20");
		
		facebookCallbackManager = CallbackManager.Factory.create();
		configManager = new ConfigManager();
		checkLanguageSelection();


		// The Facebook result callback is only registered when the SDK reports it is initialized.
		if (FacebookSdk.isInitialized()) {
			LoginManager.getInstance()
					.registerCallback(
							facebookCallbackManager,
							new FacebookCallback<LoginResult>() {

								@Override
								public void onSuccess(LoginResult loginResult) {
									String openId = loginResult.getAccessToken().getToken();
									loginWithFacebook(openId, "facebook");
								}

								@Override
								public void onCancel() {


								}

								@Override
								public void onError(FacebookException exception) {
									LogUtils.logDebug("login", "e: " + exception);
									DialogUtils.dismissLoading();
									showToastOnUiThread(getString(R.string.request_net_err));

								}
							});
		}
		delayHandler.postDelayed(this::startBottomLayoutAnimation, 1000);
		setupAgreementText();
	}
	/**
	 * "select_language" defaults to true, so the language picker shows until selectLanguage stores
	 * false; after that the saved serverCountry is applied, CallManager is initialised and an
	 * update check runs.
	 */
	private void checkLanguageSelection() {
		boolean isSelectLanguage = ConfigPreferences.getInstance().getBooleanDefaultTrue("select_language");
		if (!isSelectLanguage) {
			 realLayout.setVisibility(View.VISIBLE);
		languageLayout.setVisibility(View.GONE);
			 btn_back.setVisibility(View.VISIBLE);
			int language = ConfigPreferences.getInstance().getIntOrZero("serverCountry");
			LogUtils.logDebug("serverCountry", language + "");
			// An unset serverCountry reads as 0 and is treated as 1, e.g. stored 0 gives
			// setServerConfig(1).
			if (language == 0) language = 1;
			configManager.setServerConfig(language);
			CallManager.getInstance().init(this.getApplicationContext());
			try {
				MyofferUpdateManager update = new MyofferUpdateManager(this, false);
				update.checkUpdate();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			 btn_back.setVisibility(View.GONE);
			 realLayout.setVisibility(View.GONE);
			 languageLayout.setVisibility(View.VISIBLE);

		}
	}
	/**
	 * On success isImLoggingIn stays true because goToMain finishes the activity; both error codes
	 * reset it so a later connectIm can try again. Returning false lets the Handler's own
	 * handleMessage run as well.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		LogUtils.logDefault("ronghandleMessage: ===>"+msg.toString());
		switch (msg.what) {
			case LiveKit.LOGIN_Success:
				goToMain();
				break;
			case LiveKit.LOGIN_TokenIncorrect:
				isImLoggingIn = false;
				showToastOnUiThread("rongcloud login error token");
				DialogUtils.dismissLoading();
				break;
			case LiveKit.LOGIN_onError:
				isImLoggingIn = false;
				DialogUtils.dismissLoading();
				showToastOnUiThread("rongcloud login error" + msg.obj);
				break;
			default:
				break;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1001 is the request code used when the Google sign-in intent is launched in onClick;
		// every result, this one included, is also passed to the Facebook CallbackManager.
		if (requestCode == 1001) {
			Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
			handleGoogleSignIn(task);
		}
		facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back from this screen exits the app: all activities are finished and the process is
		// killed.
		MyApplication.getInstance().finishAllActivities();
		finish();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	@OnClick({R.id.indisaLayout, R.id.arLayout,
			R.id.googleLoginLayout, R.id.instagramLoginLayout,
			R.id.facebookLoginLayout, R.id.btn_change_language, R.id.btn_back, R.id.vnLayout,
			R.id.phoneLoginLayout, R.id.txt_phone_sighup, R.id.txt_phone_login})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_change_language:
					realLayout.setVisibility(View.GONE);
					languageLayout.setVisibility(View.VISIBLE);
				break;
			case R.id.btn_back:
					 realLayout.setVisibility(View.VISIBLE);
					languageLayout.setVisibility(View.GONE);
				  break;
			case R.id.googleLoginLayout:
				// Set before the sign-in screen opens so loginCallback saves the matching type.
				loginType=2;
				DialogUtils.showLoading(this, "Google login…");
				startActivityForResult(MyApplication.googleSignInClient.getSignInIntent(), 1001);
				break;
			case R.id.phoneLoginLayout:
				new Intent(this, SendSmsActivity.class).putExtra("intend_data", "email");
				navigateTo(SendSmsActivity.class, "email");

				break;
			case R.id.arLayout:
				selectLanguage(2);
				break;
			case R.id.vnLayout:
				selectLanguage(3);
				break;
			case R.id.indisaLayout:
				selectLanguage(1);

				break;	case R.id.txt_phone_sighup:
				navigateTo(SendSmsActivity.class, "register");
				finish();
			break;
			case R.id.txt_phone_login:
				navigateTo(PhoneLoginActivity.class, null);
				finish();
				break;
			case R.id.facebookLoginLayout: {
				loginType=1;
				// A cached token is logged out first, so the check below normally sees null and
				// the user goes through the Facebook login screen again for a fresh token.
				if (AccessToken.getCurrentAccessToken() != null) {
					try {
						LoginManager.getInstance().logOut();
						AccessToken.setCurrentAccessToken(null);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
				AccessToken accessToken = AccessToken.getCurrentAccessToken();
				if (accessToken == null || accessToken.isExpired()) {
					DialogUtils.showLoading(LoginActivity.this, "Facebook login…");
					LoginManager.getInstance().logInWithReadPermissions(LoginActivity.this, Arrays.asList(new String[] {"public_profile", "email"}));

				}
			}
			break;

		}
	}
	/**
	 * Saves the region, marks the language as chosen, applies the server config and drops the call
	 * listener. After 300 ms it starts ConvertActivity in a cleared new task and kills the
	 * process, so the app restarts with the new configuration.
	 */
	private void selectLanguage(int language) {
		LogUtils.logDebug("lang", ConfigPreferences.getInstance().getIntOrZero("language") + "");
		ConfigPreferences.getInstance().putInt("serverCountry", language);
		ConfigPreferences.getInstance().putBoolean("select_language", false);

		new ConfigManager().setServerConfig(language);
		CommonUtils.setAppState(0);
		CallManager.getInstance().clearCallStateListener();
		new Handler().postDelayed(() -> {
			Intent intent = new Intent(LoginActivity.this, ConvertActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}, 300);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		unbinder = ButterKnife.bind(this);
		// "apikey" is emptied on each creation and written again only by goToMain.
		ConfigPreferences.getInstance().putString("apikey", "");

		// Views must already be bound here because initLoginSdks writes txt_vername and the
		// layouts.
		initLoginSdks();
		// Also builds MyApplication.googleSignInClient, which the Google button needs.
		processIntentArgs();
		registerFinishReceiver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (finishReceiver != null) {
			unregisterReceiver(finishReceiver);
		}
		// Detaches the CallManager and LiveKit callbacks so they stop reaching this activity after
		// destruction.
		CallManager.getInstance().clearCallStateListener();

		LiveKit.removeEventHandler(callbackHandler);

		unbinder.unbind();
	}

	@Override
	public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Intent extras of the new intent are not passed through processIntentArgs; only the SDK
		// setup repeats.
		initLoginSdks();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadSession();
	}

	/**
	 * With an empty apikey nothing happens and the login screen stays. Otherwise the saved
	 * "account" JSON restores the Broadcaster, and the chain resumes at connectIm if CallManager
	 * is already online, or at loginIm with the stored uid and RTM token.
	 */
	private void loadSession() {
		runOnUiThread(() -> {
			appKey = ConfigPreferences.getInstance().getUserString("apikey");

			if (!TextUtils.isEmpty(appKey)) {
				String account = FileUtils.readInternalFile("account");
				if (!TextUtils.isEmpty(account)) {
					Broadcaster broadcaster = JsonUtils.fromJson3(account, Broadcaster.class);
					if (broadcaster != null) {
						MyApplication.setBroadcaster(broadcaster);
					}
				}

				if (CallManager.getInstance().isOnline()) {
					connectIm();
				} else {
					loginIm(MyApplication.getBroadcaster().getUid(),
							ConfigPreferences.getInstance().getUserString("RTMtoken"));
				}
			}
		});

	}

	private void showToast(String msg) {
		// Empty messages are skipped rather than shown as a blank toast.
		if (!msg.isEmpty()) {
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 开始连接融云
	 */
	private void connectIm() {
		// Runs on the UI thread, so the check-and-set of isImLoggingIn is not interleaved with
		// another connectIm from loginIm's listener or loadSession; the handler is added before
		// connect so no result is missed.
		runOnUiThread(() -> {
			if (isImLoggingIn) {
				return;
			}
			isImLoggingIn = true;
			DialogUtils.showLoading(LoginActivity.this, "IM login…");
			LiveKit.addEventHandler(callbackHandler);

			LiveKit.connect(ConfigPreferences.getInstance()
					.getUserString("RCtoken"));
		});
	}

	private void goToMain() {
		// Saving the apikey only after LiveKit success means a later onResume can resume the login
		// without the web step.
		ConfigPreferences.getInstance().putString("apikey", appKey);
		navigateTo(MainActivity.class, null);
		finish();
		DialogUtils.dismissLoading();

	}

	private void navigateTo(Class<? extends FragmentActivity> target, String data) {
		Intent i = new Intent(LoginActivity.this, target);
		if (data != null) {
			// Targets read their argument from the "intend_data" extra.
			i.putExtra("intend_data", data);
		}
		
		startActivity(i);
	}

	private void showToastOnUiThread(String msg) {
		runOnUiThread(() -> showToast(msg));
	}
	//底部动画
	private void startBottomLayoutAnimation() {
		// Half the screen height; the animator runs from -height to 0 and is negated below, so the
		// panel slides up from height pixels below to its place.
		final int height = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight() / 2;
		com.nineoldandroids.animation.ValueAnimator animator = com.nineoldandroids.animation.ValueAnimator.ofInt(new int[] {-height, 0}).setDuration(1000L);
		animator.addUpdateListener(animation -> {
			try {
				int currentValue = -(int) Float.parseFloat(animation.getAnimatedValue().toString());
				com.nineoldandroids.view.ViewHelper.setTranslationY(bottomLayout, currentValue);
				// Alpha is 1 - offset/height: offset height gives 0, offset 0 gives 1; with height
				// 960, offset 480 gives 0.5.
				com.nineoldandroids.view.ViewHelper.setAlpha(bottomLayout, 1.0F - ((float) currentValue) / ((float) height));
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		});
		animator.addListener(new com.nineoldandroids.animation.AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
				if (bottomLayout != null) {
					bottomLayout.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {

			}
		});
		animator.setInterpolator(new AccelerateDecelerateInterpolator());
		animator.start();
	}

	/**
	 * 设置用户协议声明文本
	 */
	private void setupAgreementText() {
		agreementTv.setText("");
		agreementTv.setLongClickable(false);
		String declare = getString(R.string.declare);
		SpannableString clickableSpan = new SpannableString(declare);
		clickableSpan.setSpan(new ClickableSpan() {
			@Override
			public void onClick(@NonNull View widget) {
				Intent web = new Intent(LoginActivity.this, AgreementWebActy.class);
				startActivity(web);
			}

			@Override
			public void updateDrawState(@NonNull TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(Color.BLUE);
				ds.setUnderlineText(true);
			}
		}, 0, declare.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		agreementTv.setHighlightColor(0x00000000);
		agreementTv.append(clickableSpan);
		agreementTv.setMovementMethod(LinkMovementMethod.getInstance());
	}

	private void registerFinishReceiver() {
		finishReceiver = new FinishReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("LOGINFINISH");
		registerReceiver(finishReceiver, filter);
	}

	private void processIntentArgs() {
		Intent i = getIntent();
		String args = i.getStringExtra("args");
		LogUtils.logDebug("外部登录：", "");
		// Only args equal to "Login" trigger an immediate server login built from the intent
		// extras.
		if (args != null && !args.equals("") && args.equals("Login")) {
			RegisterModel registerModel = new RegisterModel();
			registerModel.setId(i.getStringExtra("Id"));
			registerModel.setPlatform(i.getStringExtra("Platform"));
			registerModel.setToken(i.getStringExtra("Token"));
			registerModel.setCover(i.getStringExtra("Cover"));
			registerModel.setNickname(i.getStringExtra("Nickname"));
			loginToServer(registerModel);
		}

		// The ID token is requested because handleGoogleSignIn derives the server token from it;
		// the client is built whether or not args were present.
		GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
				.requestEmail()
				.requestIdToken(getString(R.string.server_client_id))
				.build();
		MyApplication.googleSignInClient = GoogleSignIn.getClient(this, gso);
	}

	private void loginToServer(RegisterModel registerModel) {
		DialogUtils.showLoading(LoginActivity.this, "login server…");
		UserApi.getInstance().registerUser(registerModel, loginCallback);
	}

	private void handleGoogleSignIn(Task<GoogleSignInAccount> completedTask) {
		try {
			GoogleSignInAccount account = completedTask.getResult(ApiException.class);
			LogUtils.logDebug("abc", "tokenid:" + account.getId() + "||||" + account.getIdToken());

			RegisterModel registerModel = new RegisterModel();
			registerModel.setId(account.getId());
			registerModel.setPlatform("googlepuls");
			// Server token is the uppercase MD5 of the first 32 characters of the Google ID token.
			registerModel.setToken(Md5Utils.md5(account.getIdToken().substring(0, 32)).toUpperCase());
			registerModel.setCover(account.getPhotoUrl() != null ? account.getPhotoUrl().toString() : null);
			registerModel.setNickname(account.getDisplayName());
			loginToServer(registerModel);
		} catch (ApiException e) {
			DialogUtils.dismissLoading();
			LogUtils.logDebug("login", "msg:" + e.getMessage() + e.getStatusCode());
			e.printStackTrace();
			showToast("google login err ; No Google service detected on your device");
		}
	}

	public void reportHttpError(String url, String response, String tag) {
		if (!FacebookSdk.isInitialized()) {
			return;
		}
		AppEventsLogger logger = AppEventsLogger.newLogger(this);
		Bundle parameters = new Bundle();
		parameters.putString("URL", url);
		parameters.putString("TAG", tag);
		parameters.putString("response", response);
		if (MyApplication.getBroadcaster() != null) {
			parameters.putString("uid", MyApplication.getBroadcaster().getUid());
		}
		// Event name is the "ymchannel" value followed by "httpLoginRequestRrror", e.g. channel
		// "abc" gives "abchttpLoginRequestRrror"; with no channel it is the suffix alone.
		String s = ConfigPreferences.getInstance().getUserString("ymchannel");
		if (!TextUtils.isEmpty(s)) {
			s += "httpLoginRequestRrror";
		} else {
			s = "httpLoginRequestRrror";
		}
		logger.logEvent(s, parameters);
	}
}
