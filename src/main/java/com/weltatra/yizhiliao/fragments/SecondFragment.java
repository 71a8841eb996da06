package com.weltatra.yizhiliao.fragments;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.live.toyal.R;
import com.weltatra.yizhiliao.activity.MessageActivity;
import com.weltatra.yizhiliao.base.BaseFragment;

/**
 * 发现: hosts FindFragment (random match) under a bar with the messages entry. The bottom second
 * button opens this tab and, tapped again while the tab is open, starts matching.
 */
public class SecondFragment extends BaseFragment {
    private final FindFragment findFragment = new FindFragment();
    private TextView unreadTv;
    private boolean active = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_second;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        unreadTv = view.findViewById(R.id.unreadTv);
        view.findViewById(R.id.messageLayout).setOnClickListener(this);
        getChildFragmentManager().beginTransaction().add(R.id.findContainer, findFragment).commit();
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initData() {
    }

    /**
     * 底部第二个按钮 激活/非激活. The tag "0" marks a running search, while FindFragment keeps the
     * button unclickable; FindFragment sets it back to "1" when the search ends.
     */
    public void updateToggle(ImageView tabImg, boolean active) {
        if (active && this.active) {
            tabImg.setTag("0");
            findFragment.toggleSearch();
        } else if (active) {
            findFragment.updatePreview(true);
        }
        if (active) {
            tabImg.setColorFilter(ContextCompat.getColor(tabImg.getContext(), R.color.main_pink));
        } else {
            tabImg.clearColorFilter();
        }
        this.active = active;
    }

    public void setUnreadCount(int count) {
        if (unreadTv == null) {
            return;
        }
        unreadTv.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        unreadTv.setText(String.valueOf(count));
    }

    /**
     * Stops the camera preview, or halts a running search, until the tab is opened again.
     */
    public void pauseFindFragment() {
        findFragment.updatePreview(false);
    }

    /**
     * MainActivity passes the tab being left.
     */
    public void onTabChanged(int leftTab) {
        if (leftTab == 1) {
            pauseFindFragment();
        }
    }

    public void onAppExit() {
        findFragment.stopSearchAndReport();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.messageLayout) {
            navigateTo(MessageActivity.class);
        }
    }

    @Override
    public void onMessage(Message msg) {
    }
}
