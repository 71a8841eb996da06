package com.weltatra.yizhiliao.fragments;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.live.toyal.R;
import com.weltatra.yizhiliao.activity.MainActivity;
import com.weltatra.yizhiliao.activity.MessageActivity;
import com.weltatra.yizhiliao.base.BaseFragment;

/**
 * 发现: hosts FindFragment (random match) under a bar with the messages entry.
 */
public class SecondFragment extends BaseFragment {
    private final FindFragment findFragment = new FindFragment();
    private TextView unreadTv;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_second;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        unreadTv = view.findViewById(R.id.unreadTv);
        setUnreadCount(((MainActivity) getActivity()).getChatCount());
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
     * 底部第二个按钮 激活/非激活: the button's look; opening the tab turns the camera preview (or a
     * halted search) back on.
     */
    public void updateToggle(ImageView tabImg, boolean active) {
        if (active) {
            findFragment.updatePreview(true);
            tabImg.setColorFilter(ContextCompat.getColor(tabImg.getContext(), R.color.main_pink));
        } else {
            tabImg.clearColorFilter();
        }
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
