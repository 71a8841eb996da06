/*
 * Shows a spinner of charge options taken from the Broadcaster passed under "intend_data". It
 * preselects the option whose uid equals the broadcaster's current charge and, on confirm, sends
 * the chosen uid to the server. A successful reply also stores that uid on the app-wide
 * broadcaster. Outcomes reach onMessage as handler messages 101 and 104, which show a toast; on
 * success the screen also closes. selectedIndex is the state shared between the spinner listener
 * and confirmClick.
 */
package com.weltatra.yizhiliao.activity;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.live.toyal.R;
import com.weltatra.web.sink.HttpCallback;
import com.weltatra.yizhiliao.base.BaseActivity;
import com.weltatra.yizhiliao.base.MyApplication;
import com.weltatra.yizhiliao.entity.Broadcaster;
import com.weltatra.yizhiliao.entity.Charges;
import com.weltatra.yizhiliao.net.UserApi;
import com.weltatra.yizhiliao.result.BaseResult;
import com.weltatra.yizhiliao.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChargeActivity extends BaseActivity {

    @BindView(R.id.top_bar_backImg)
    ImageView topBarBackImg;
    @BindView(R.id.top_bar_titleTv)
    TextView topBarTitleTv;
    @BindView(R.id.Spinner)
    Spinner Spinner;
    @BindView(R.id.confirmLayout)
    LinearLayout confirmLayout;
    /**
     * Null when the extra is missing; the lists then stay empty and confirm does nothing.
     */
    Broadcaster broadcaster;
    /**
     * chargeNames and charges are filled together in initViews, so index i names charges.get(i)
     * and spinner positions map straight onto charges.
     */
    List<String> chargeNames = new ArrayList<>();
    List<Charges> charges = new ArrayList<>();
    /**
     * Spinner position of the chosen charge. It starts at the matched current charge and then
     * follows the user's selection.
     */
    private int selectedIndex = 0;


    @Override
    protected void preInit() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ativity_charge;
    }


    @Override
    protected void initViews() {
        makeStatusBarTransparent();
        broadcaster = (Broadcaster) getIntent().getSerializableExtra("intend_data");
        // Defaults to 0 without a broadcaster, though the selection code below runs only when one
        // is present.
        int broadCharge = broadcaster != null ? broadcaster.getCharge() : 0;
        topBarTitleTv.setText(R.string.activity_charge_setting);
        if (broadcaster != null) {
            // getCharges() is iterated directly, so it must return a list whenever a broadcaster
            // is passed.
            for (Charges charge : broadcaster.getCharges()) {
                charges.add(charge);
                chargeNames.add(charge.getName());
            }

            // Preselection has to come after the lists are filled, because findChargeIndex
            // searches charges.
            selectedIndex = findChargeIndex(broadCharge);
            // The adapter shows the names, while selectedIndex addresses the matching Charges
            // entry.
            ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, chargeNames);
            spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdowm_item);
            Spinner.setAdapter(spinnerAdapter);
            Spinner.setSelection(selectedIndex);
            Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                    // Only the position is remembered; nothing is sent until confirm is pressed.
                    selectedIndex = pos;
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
        }
    }

    /**
     * Returns the position of the first charge whose uid equals the given value, or 0 when none
     * does. For example, uids 5, 10 and 20 with value 10 give 1, while value 7 gives 0, which
     * selects the first option.
     */
    private int findChargeIndex(int Charge) {
        for (int i = 0; i < charges.size(); i++) {
            Charges ch = charges.get(i);
            if (ch.getUid() == Charge) {
                return i;
            }
        }

        return 0;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void releaseResources() {

    }

    @OnClick({R.id.top_bar_backImg})
    public void backKeyPress() {
        finish();
    }

    @OnClick(R.id.confirmLayout)
    public void confirmClick() {
        // With no options there is no index to read, so the click is ignored.
        if (charges.isEmpty()) {
            return;
        }
        // The selected charge's uid is sent; the reply is parsed as a BaseResult and turned into
        // handler messages.
        UserApi.getInstance().getUserSummary(charges.get(selectedIndex).getUid(), new HttpCallback() {
            @Override
            public void onFailure(Map<String, ?> headers) {
                if (handler != null) {
                    handler.sendEmptyMessage(104);
                }
            }

            @Override
            public void onSuccess(String responseInfo) {
                BaseResult baseResult = JsonUtils.fromJson3(responseInfo, BaseResult.class);
                // Result code 0 is success. The app-wide broadcaster gets the new charge before
                // message 101 is sent.
                if (baseResult != null && baseResult.getResult() == 0) {
                    MyApplication.getBroadcaster().setCharge(charges.get(selectedIndex).getUid());
                    if (handler != null) {
                        handler.sendEmptyMessage(101);
                    }

                } else if (baseResult != null && baseResult.getMessage() != null) {
                    // A server message travels in msg.obj so onMessage can show it; otherwise 104
                    // arrives empty and the generic network-error text is used.
                    if (handler != null) {
                        handler.obtainMessage(104, baseResult.getMessage()).sendToTarget();
                    }
                } else {
                    if (handler != null) {
                        handler.sendEmptyMessage(104);
                    }
                }
            }
        });

    }

    @Override
    public void onMessage(Message msg) {
        // 101 confirms the save and closes the screen. 104 shows the server's text when present,
        // else the network-error string. Other codes are ignored.
        switch (msg.what) {
            case 101:
                showShortToast(getResources().getString(R.string.keep_succ));
                ChargeActivity.this.finish();
                break;
            case 104:
                if (msg.obj != null) {
                    showShortToast((String)msg.obj);
                } else {
                    showShortToast(getString(R.string.request_net_err));
                }
                break;
        }

    }


}
