/*
 * Shows a matched broadcaster's avatar, nickname, location and price while a match call is
 * pending. Delete and charge taps are passed to the owner through OnDeleteListener and
 * OnChargeListener. The views are looked up in initViews during onCreate, so setBroadcaster,
 * showWaitState and showCalling work only after show() has run onCreate. Touches outside do not
 * close the dialog.
 */
package com.weltatra.yizhiliao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.live.toyal.R;
import com.weltatra.yizhiliao.entity.MatchBroadcaster;
import com.weltatra.yizhiliao.model.LocationManager;
import com.weltatra.yizhiliao.utils.AppInfo;
import com.weltatra.yizhiliao.utils.ConfigPreferences;
import com.weltatra.yizhiliao.utils.GlideUtils;

public class MatchCallDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private LinearLayout chargeLayout;
    private TextView waitCallText;
    private TextView priceText;
    private TextView locationText;
    private TextView nickNameText;
    private ImageView avatarImage;

    /**
     * Set once in the constructor to 67% of the screen width, truncated by the int cast: a
     * 1080-pixel screen gives 723.
     */
    private int dialogWidth;

    private MatchBroadcaster broadcaster;
    private OnDeleteListener deleteListener;
    private OnChargeListener chargeListener;

    public MatchCallDialog(Context context, int style) {
        super(context, style);
        this.context = context;
        computeDialogWidth();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.matchcall_dialog);
        setCanceledOnTouchOutside(false);

        initViews();
    }

    private void initViews() {
    	avatarImage = (ImageView) findViewById(R.id.avatarImg);
        ImageView deleteImg = (ImageView) findViewById(R.id.deleteImg);
        nickNameText = (TextView) findViewById(R.id.nickName);
        locationText = (TextView) findViewById(R.id.locationTv);
        priceText = (TextView) findViewById(R.id.priceTv);
        chargeLayout = (LinearLayout) findViewById(R.id.chargeLayout);
        waitCallText = (TextView) findViewById(R.id.waitCallTv);

        RelativeLayout contentLayout = (RelativeLayout) findViewById(R.id.contentLayout);

        deleteImg.setOnClickListener(this);
        // The charge area has its own listener instead of going through onClick; with no
        // OnChargeListener set, a tap does nothing.
        chargeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chargeListener != null) {
                    chargeListener.onCharge();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The delete image is the only view routed here; with no OnDeleteListener set, the tap
            // is ignored.
            case R.id.deleteImg: {
                if (deleteListener != null)
                    deleteListener.onDelete();
            }
            break;
            default:
                break;
        }
    }


    private void computeDialogWidth() {
        AppInfo appInfo = AppInfo.getInstance();
        dialogWidth = (int) (appInfo.screenWidth * 0.67);
    }

    public void setBroadcaster(MatchBroadcaster broadcaster, String price) {
        this.broadcaster = broadcaster;
        bindBroadcaster(price);
    }

    /**
     * While waiting, the charge area is hidden and match_desc is formatted with the wait time as a
     * string, so 30 becomes "30". Otherwise the charge area is shown again with the fixed
     * match_desc2 text.
     */
    public void showWaitState(int waitTime, boolean isWait)
    {
        if(isWait) {
            chargeLayout.setVisibility(View.GONE);
            String format = context.getResources().getString(R.string.match_desc);
            String msg = String.format(format, waitTime + "");
            waitCallText.setText(msg);
        } else
        {
            chargeLayout.setVisibility(View.VISIBLE);
            waitCallText.setText(context.getResources().getString(R.string.match_desc2));
        }
    }

    /**
     * Writes into the same label as showWaitState, so whichever runs later wins; false clears the
     * label.
     */
    public void showCalling(boolean caling) {
        if(caling)
        {
            waitCallText.setText(context.getResources().getString(R.string.calling));
        } else {
            waitCallText.setText("");
        }
    }

    /**
     * Does nothing if no broadcaster has been set. A language preference of 2 shows the country
     * from LocationManager; any other value shows the province.
     */
    private void bindBroadcaster(String price) {
        if (this.broadcaster != null) {
            if (!TextUtils.isEmpty(broadcaster.getPortrait())) {
                GlideUtils.loadRawUrlIfNotEmpty(broadcaster.getPortrait(), avatarImage);
            }
            nickNameText.setText(broadcaster.getNickname());
            int language = ConfigPreferences.getInstance().getIntOrZero("language");
            if(language == 2)
            {
                String c = LocationManager.getInstance().getCountry(broadcaster.getCountry());
                locationText.setText(c);
            } else {
                String p = LocationManager.getInstance().getProvince(broadcaster.getProvince());
                locationText.setText(p);
            }

            priceText.setText(price);
        }
    }

    public void setDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }
    public void setChargeListener(OnChargeListener chargeListener) {
        this.chargeListener = chargeListener;
    }
}
