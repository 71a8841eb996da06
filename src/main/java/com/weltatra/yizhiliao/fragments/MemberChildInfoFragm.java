/*
 * Shows a host's location, occupation and introduction on the profile info page. The profile
 * arrives through updateInfo and is kept in a field. showInfo draws it and runs from both initData
 * and updateInfo. It returns early until both the profile and the views exist, so whichever comes
 * second fills the text.
 */
package com.weltatra.yizhiliao.fragments;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.live.toyal.R;
import com.weltatra.yizhiliao.base.BaseFragment;
import com.weltatra.yizhiliao.entity.Broadcaster;
import com.weltatra.yizhiliao.model.LocationManager;
import com.weltatra.yizhiliao.utils.ConfigPreferences;

/**
 * 资料: the info page of MemberInfoActivity; the host's location, occupation and introduction.
 */
public class MemberChildInfoFragm extends BaseFragment {
    private TextView addressTv;
    private TextView domainTv;
    private TextView introTv;
    /**
     * The profile may arrive before the page's views exist; they show it once created.
     */
    private Broadcaster broadcaster;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_member_child_info;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        addressTv = view.findViewById(R.id.addressTv);
        domainTv = view.findViewById(R.id.domainTv);
        introTv = view.findViewById(R.id.introTv);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initData() {
        showInfo();
    }

    /**
     * May be called again with a newer profile; the field is overwritten and the text redrawn if
     * the views exist.
     */
    public void updateInfo(Broadcaster broadcaster) {
        this.broadcaster = broadcaster;
        showInfo();
    }

    /**
     * As on the other screens, language 2 shows the country and any other value "province-city".
     */
    private void showInfo() {
        // addressTv stands for all three views, since initViews sets them together. Without this
        // check an early updateInfo would write to null views.
        if (broadcaster == null || addressTv == null) {
            return;
        }
        LocationManager locationManager = LocationManager.getInstance();
        if (ConfigPreferences.getInstance().getIntOrZero("language") == 2) {
            addressTv.setText(locationManager.getCountry(broadcaster.getCountry()));
        } else {
            // The city lookup also takes the province. For example, province "A" and city "B" are
            // shown as "A-B".
            addressTv.setText(locationManager.getProvince(broadcaster.getProvince()) + "-"
                    + locationManager.getCity(broadcaster.getProvince(), broadcaster.getCity()));
        }
        domainTv.setText(broadcaster.getDomain());
        introTv.setText(broadcaster.getIntro());
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onMessage(Message msg) {
    }
}
