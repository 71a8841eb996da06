/*
 * Runs a paid lucky-wheel game in a dialog. On creation it fetches the wheel definition; each
 * press of the start button then checks the cached diamond balance, starts an interim spin and
 * asks the server for a game session. Network results reach a Handler as Message codes, which
 * update the balance and pick the slot index to land on. spinTo then rotates the wheel image to
 * that slot and calls showPrize when the turn ends. The spinning flag gates starting and closing,
 * and giftLogId carries the win id from the response to showPrize.
 */
package com.weltatra.yizhiliao.dialog;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.reflect.TypeToken;
import com.live.toyal.R;
import com.weltatra.web.sink.HttpCallback;
import com.weltatra.yizhiliao.adapter.BaseListAdapter;
import com.weltatra.yizhiliao.adapter.CommonViewHolder;
import com.weltatra.yizhiliao.activity.AccountActivity;
import com.weltatra.yizhiliao.base.MyApplication;
import com.weltatra.yizhiliao.entity.GamePlay;
import com.weltatra.yizhiliao.entity.Gifts;
import com.weltatra.yizhiliao.entity.Turntable;
import com.weltatra.yizhiliao.net.UserApi;
import com.weltatra.yizhiliao.result.CommonParseModel;
import com.weltatra.yizhiliao.utils.ApiUrls;
import com.weltatra.yizhiliao.utils.DialogUtils;
import com.weltatra.yizhiliao.utils.GlideUtils;
import com.weltatra.yizhiliao.utils.JsonUtils;
import com.weltatra.yizhiliao.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LuckyTurntableDialog extends AlertDialog implements View.OnClickListener {


    /**
     * Static, so this list and the prizes showPrize appends to it outlive each dialog instance and
     * reappear in the next one's records card within the same process.
     */
    private static List<Gifts> giftList = new ArrayList<>();

    private Context ownerActivity;
    private ImageView turntableImage;
    private Animation rotateAnim;
    private Animation spinAnim;
    private RelativeLayout contentLayout;
    /**
     * Starts true, so the start button and the outer-area tap do nothing until loadTurntable
     * succeeds; set true again when a spin starts and cleared only when spinAnim ends.
     */
    private boolean spinning = true;
    private Turntable turntable;
    private String gameId;
    private ImageView recordsButton;
    private CardView recordsCard;
    private ListView giftListView;
    private LottieAnimationView bigGiftView;
    private BaseListAdapter<Gifts> giftAdapter;
    private ImageView winImage;
    private TextView gameDiamondsText;
    private TextView myDiamondsText;
    private TurntableCallback callback;
    private RelativeLayout turntableContent;
    /**
     * Win id from the last game response, or -1 when the response was not a matched win; showPrize
     * records a prize and plays its animation only when this is not -1.
     */
    private int giftLogId = -1;
    private RelativeLayout winView;
    private Animation winInAnim;
    private Animation winOutAnim;
    private TextView winText;

    public LuckyTurntableDialog(Activity context, String gameId, TurntableCallback callback) {
        super(context);
        ownerActivity = context;
        this.gameId = gameId;
        this.callback = callback;
        // Transparent window background, so only the shapes drawn by the dialog layout are
        // visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // A tap on the outer area first closes the records card if it is open; only otherwise, and
        // only when no spin is running, does it close the dialog.
        if (id == R.id.contentLayout) {
            if (recordsCard.getVisibility() == View.VISIBLE) {
                recordsCard.setVisibility(View.GONE);
            } else {
                if (!spinning) {
                    dismiss();
                }
            }
        } else if (id == R.id.id_start_btn) {
            if (recordsCard.getVisibility() == View.VISIBLE) {
                recordsCard.setVisibility(View.GONE);
            } else {
                if (!spinning) {
                    // Compares the locally cached deposit with the wheel's cost; with too few
                    // diamonds the user is offered the account screen, and both choices close this
                    // dialog.
                    if (MyApplication.getBroadcaster().getDeposit() < turntable.getGameValue()) {
                        DialogUtils.showConfirmDialog((Activity) ownerActivity, R.string.prompt_buy, R.string.dialog_buy_diamond, (dialog, which) -> {
                            ownerActivity.startActivity(new Intent(ownerActivity, AccountActivity.class));
                            dismiss();
                        }, (dialog, which) -> {
                            dismiss();
                        });
                    } else {
                        // Marks the spin before the request is sent, so repeated presses are
                        // ignored until spinAnim ends.
                        spinning = true;
                        // rotateAnim is reset and restarted to keep the wheel moving while the
                        // server decides the result.
                        rotateAnim.reset();
                        turntableImage.startAnimation(rotateAnim);
                        // Cancels the previous landing rotation, which setFillAfter holds in
                        // place, so it no longer pins the wheel at the old slot.
                        if (spinAnim != null) {
                            spinAnim.cancel();
                        }
                        playGame();
                    }
                }
            }
        } else if (id == R.id.btn_records) {
            if (recordsCard.getVisibility() != View.VISIBLE) {
                recordsCard.setVisibility(View.VISIBLE);
            } else {
                recordsCard.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.turntable_dialog);
        // Outside touches never cancel the dialog; closing by tap is handled in onClick, where it
        // is blocked while spinning.
        setCanceledOnTouchOutside(false);
        initViews();
    }

    /**
     * Notifies the callback first, then requests a session for the wheel's gsid and this gameId;
     * the HTTP callbacks only build a Message for handler, so every view and balance update
     * happens in handleMessage.
     */
    private void playGame() {
        callback.onStartGame();
        UserApi.getInstance().getGameSession(turntable.getGsid(), gameId, new HttpCallback() {
            @Override
            public void onSuccess(String s) {
                LogUtils.logDebug("gameplay", s);
                CommonParseModel<GamePlay> model = (CommonParseModel<GamePlay>) JsonUtils.fromJson2(s, new TypeToken<CommonParseModel<GamePlay>>() {
                }.getType());
                Message msg = new Message();
                // Result 0 carries a GamePlay as code 1001; any other parsed result sends 1002
                // with the server message, and an unparseable body sends 1002 with no text, which
                // shows the generic network error.
                if (model != null && model.getResult() == 0) {
                    msg.what = 1001;
                    msg.obj = model.data;
                } else if (model != null && model.getMessage() != null) {
                    msg.what = 1002;
                    msg.obj = model.getMessage();
                } else {
                    msg.what = 1002;
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(Map<String, ?> map) {
                LogUtils.logDebug("gameplay_err", map.toString());
                Message msg = new Message();
                msg.what = 1002;
                handler.sendMessage(msg);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A failed wheel load shows the server message or the generic error and closes the
                // dialog, since no game can run without the wheel data.
                case 911:
                    if (msg.obj != null) {
                        Toast.makeText(ownerActivity, (String) msg.obj, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(ownerActivity, ownerActivity.getString(R.string.request_net_err), Toast.LENGTH_LONG).show();
                    }
                    dismiss();
                    break;
                case 104:
                    if (msg.obj != null) {
                        Toast.makeText(ownerActivity, (String) msg.obj, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(ownerActivity, ownerActivity.getString(R.string.request_net_err), Toast.LENGTH_LONG).show();
                    }
                    break;
                // On a failed game no diamonds are deducted and giftLogId is reset, so showPrize
                // records nothing; the wheel still lands, on the slot found by the loop below.
                case 1002:
                    int gamePosition2 = 0;
                    giftLogId = -1;
                    if (msg.obj != null) {
                        Toast.makeText(ownerActivity, (String) msg.obj, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(ownerActivity, ownerActivity.getString(R.string.request_net_err), Toast.LENGTH_LONG).show();
                    }
                    // Stop on the first slot with game type 0
                    for (Turntable.CommoditiesBean commoditiesBean : turntable.getCommodities()) {
                        if (commoditiesBean.getGameType() == 0) {
                            break;
                        }
                        // Counts the slots before the first type-0 slot; for slots of types 2, 1,
                        // 0 the position is 2.
                        gamePosition2++;
                    }
                    int finalPosition2 = gamePosition2;
                    // Lands after 100 ms, where the success path waits 2000 ms.
                    new Handler().postDelayed(() -> spinTo(finalPosition2), 100);
                    break;
                case 1001:
                    // The cost is subtracted from the cached balance only here, after the server
                    // accepted the game, and the label is refreshed.
                    MyApplication.getBroadcaster().setDeposit(MyApplication.getBroadcaster().getDeposit() - turntable.getGameValue());
                    myDiamondsText.setText(String.valueOf(MyApplication.getBroadcaster().getDeposit()));
                    GamePlay gamePlay = (GamePlay) msg.obj;
                    int gamePosition = 0;
                    giftLogId = -1;
                    // On a win the index is that of the slot whose gid matches the response, and
                    // giftLogId is copied from it; on a loss it is the first type-0 slot. For
                    // example, a winning gid found in the fourth slot gives position 3.
                    for (Turntable.CommoditiesBean commoditiesBean : turntable.getCommodities()) {
                        if (gamePlay.isIsWinning()) {
                            if (commoditiesBean.getGid() == gamePlay.getGid()) {
                                giftLogId = gamePlay.getGiftLogId();
                                break;
                            }
                        } else {
                            if (commoditiesBean.getGameType() == 0) {
                                break;
                            }
                        }
                        gamePosition++;
                    }
                    int finalPosition = gamePosition;
                    // The 2000 ms delay leaves rotateAnim running before spinTo replaces it with
                    // the landing rotation.
                    new Handler().postDelayed(() -> spinTo(finalPosition), 2000);
                    break;
                // Wheel data has arrived: shows the wheel icon, falling back to the default wheel
                // image, and the cost per game.
                case 101:
                    GlideUtils.loadIfNotEmptyWithPlaceholder(turntable.getGameIcon(), turntableImage, R.mipmap.lucky_turntable);
                    gameDiamondsText.setText(ownerActivity.getString(R.string.game_diamonds, turntable.getGameValue()));
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Fetches the wheel definition with no query parameters; on success the turntable field is set
     * and spinning is cleared inside the HTTP callback itself, before code 101 reaches the
     * handler.
     */
    private void loadTurntable() {
        UserApi.getInstance().get(ApiUrls.urlFor(ApiUrls.turntableCommodityApi), (Map) null, new HttpCallback() {
            @Override
            public void onSuccess(String s) {
                LogUtils.logDebug("Turntable", s);
                CommonParseModel<Turntable> model = (CommonParseModel<Turntable>) JsonUtils.fromJson2(s, new TypeToken<CommonParseModel<Turntable>>() {
                }.getType());
                Message msg = new Message();
                if (model != null && model.getResult() == 0) {
                    turntable = model.data;
                    msg.what = 101;
                    spinning = false;
                } else if (model != null) {
                    msg.what = 911;
                    msg.obj = model.getMessage();
                } else {
                    msg.what = 911;
                }
                handler.sendMessage(msg);
            }


            @Override
            public void onFailure(Map<String, ?> map) {
                LogUtils.logDebug("Turntable_Err", map.toString());
                Message msg = new Message();
                msg.what = 911;
                handler.sendMessage(msg);
            }
        });

    }

    /**
     * Binds views and listeners and creates the animations, and only then calls loadTurntable,
     * because its responses update the views set up here.
     */
    private void initViews() {
        contentLayout = (RelativeLayout) findViewById(R.id.contentLayout);
        contentLayout.setOnClickListener(this);
        bigGiftView = (LottieAnimationView) findViewById(R.id.big_gift_view);
        gameDiamondsText = (TextView) findViewById(R.id.txt_game_diamonds);
        myDiamondsText = (TextView) findViewById(R.id.txt_my_diamonds);
        turntableImage = (ImageView) findViewById(R.id.id_lucky_turntable);
        turntableContent = (RelativeLayout) findViewById(R.id.turntable_content);
        recordsCard = (CardView) findViewById(R.id.cd_records);
        recordsButton = (ImageView) findViewById(R.id.btn_records);
        giftListView = (ListView) findViewById(R.id.listview);
        winImage = (ImageView) findViewById(R.id.img_win);
        // turntableContent shares this listener but has no branch in onClick, so a tap on the
        // wheel area does nothing and is consumed before it reaches contentLayout, which would
        // otherwise close the dialog.
        turntableContent.setOnClickListener(this);
        LinearLayout tipsContendLayout = (LinearLayout) findViewById(R.id.tips_content);
        winView = (RelativeLayout) findViewById(R.id.view_win);
        winText = (TextView) findViewById(R.id.txt_win);

        // Shows the cached balance at once; it is updated again after each paid game and each
        // diamond prize.
        myDiamondsText.setText(String.valueOf(MyApplication.getBroadcaster().getDeposit()));
        findViewById(R.id.id_start_btn).setOnClickListener(this);
        recordsButton.setOnClickListener(this);
        // Each record row shows the icon, name and diamond value of a Gifts entry built in
        // showPrize.
        giftAdapter = new BaseListAdapter<Gifts>(ownerActivity, giftList, R.layout.item_tr) {
            @Override
            public void bindView(CommonViewHolder helper, Gifts item, int pos) {
                GlideUtils.loadRawUrlIfNotEmpty(item.getIcon(), (ImageView) helper.getView(R.id.img_gift));
                helper.setText3(R.id.txt_name, item.getName());
                helper.setText3(R.id.txt_diamonds, String.valueOf(item.getDiamonds()));
            }
        };
        giftListView.setAdapter(giftAdapter);
        // Hides the Lottie view when its animation ends or is cancelled, so it only covers the
        // wheel while it plays.
        bigGiftView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                bigGiftView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                bigGiftView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // rotateAnim is the interim spin loaded from the anim resource; its listener takes no
        // action.
        rotateAnim = AnimationUtils.loadAnimation(ownerActivity, R.anim.rotate_anim);
        rotateAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {


            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        winInAnim = AnimationUtils.loadAnimation(ownerActivity, R.anim.win_in);
        winOutAnim = AnimationUtils.loadAnimation(ownerActivity, R.anim.win_out);
        // Hides the win overlay when the win-out animation finishes, which showPrize starts 2000
        // ms after a prize is shown.
        winOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                winView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        loadTurntable();
    }

    /**
     * Called from spinAnim's end with the landed slot index. Type-2 slots are diamond prizes:
     * their value is added to the cached balance and the win image is not shown. For example, a
     * balance of 100 and a type-2 slot of value 20 gives 120.
     */
    private void showPrize(int position) {
        LogUtils.logDebug("showPrize", turntable.getCommodities().get(position).toString());
        if (turntable.getCommodities().get(position).getGameType() == 2) {
            MyApplication.getBroadcaster().setDeposit(MyApplication.getBroadcaster().getDeposit() + turntable.getCommodities().get(position).getValue());
            myDiamondsText.setText(String.valueOf(MyApplication.getBroadcaster().getDeposit()));
        }
        MyApplication.getInstance().vibrate();
        // Any other slot type shows the slot icon in the win overlay with the win-in animation.
        if (turntable.getCommodities().get(position).getGameType() != 2) {
            LogUtils.logDefault("" + turntable.getCommodities().get(position).getIcon());
            GlideUtils.loadIfNotEmpty(turntable.getCommodities().get(position).getIcon(), winImage);
            winView.setVisibility(View.VISIBLE);
            winImage.startAnimation(winInAnim);
        }
        // The win-out animation runs 2000 ms later for every slot type; its end listener hides the
        // overlay.
        new Handler().postDelayed(() -> winImage.startAnimation(winOutAnim), 2000);
        winText.setText(turntable.getCommodities().get(position).getDescription());
        LogUtils.logDebug("giftLogId", "" + giftLogId);
        // Only a response matched to a slot in code 1001 sets giftLogId, so failed and losing
        // games add no record and fire no callback.
        if (giftLogId != -1) {
            Gifts gift = new Gifts();
            gift.setDiamonds(turntable.getCommodities().get(position).getValue());
            gift.setIcon(turntable.getCommodities().get(position).getIcon());
            gift.setName(turntable.getCommodities().get(position).getName());
            // Diamond prizes play the diamond animation and are not reported; other prizes play
            // the win animation and are passed to the callback with the win id.
            if (turntable.getCommodities().get(position).getGameType() == 2) {
                playAnimation("diamond.json");
            } else {
                playAnimation("win.json");
                callback.onGiftWon(gift, giftLogId);
            }
            giftList.add(gift);
            giftAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Makes the Lottie view visible and plays the named animation asset; the listener set in
     * initViews hides it again afterwards.
     */
    private void playAnimation(String name) {
        bigGiftView.setVisibility(View.VISIBLE);
        bigGiftView.setAnimation(name);
        bigGiftView.playAnimation();

    }

    /**
     * The target angle uses the slot's sort value, not its list index, so where the wheel stops
     * depends on sort.
     */
    private void spinTo(int position) {
        int sort = turntable.getCommodities().get(position).getSort();
        // One full turn plus the slot offset
        float space = 360f / turntable.getCommodities().size();
        // For example, with 8 slots the step is 45 degrees, and a slot with sort 3 gives 360 + 1 +
        // 135 = 496 degrees.
        float angle = 360 + 1 + space * sort;
        // Every landing rotation starts from 0 about the image centre, so each spin begins from
        // the unrotated wheel.
        spinAnim = new RotateAnimation(0, angle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        spinAnim.setDuration(3000);
        spinAnim.setRepeatCount(0);
        // fillAfter keeps the wheel at the landing angle after the 3000 ms decelerating turn,
        // until the next start cancels it.
        spinAnim.setFillAfter(true);
        spinAnim.setInterpolator(new DecelerateInterpolator());
        spinAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clears spinning before showPrize, so once the prize shows the user can play
                // again or close the dialog.
                spinning = false;
                showPrize(position);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        turntableImage.startAnimation(spinAnim);
        // rotateAnim is cancelled only after the landing animation has been set on the image.
        rotateAnim.cancel();
    }

    /**
     * Lets the host react to each game: onStartGame before every session request, and onGiftWon
     * with the Gifts record and win id for each non-diamond prize.
     */
    public interface TurntableCallback {
        void onStartGame();

        void onGiftWon(Gifts gifts, int id);
    }
}
