package com.weltatra.yizhiliao.activity;

import android.app.AlertDialog;

import androidx.viewpager.widget.ViewPager;

import com.live.toyal.R;
import com.weltatra.yizhiliao.adapter.PlayVideoPagerAdapter;
import com.weltatra.yizhiliao.base.BaseActivity;
import com.weltatra.yizhiliao.dialog.ActionSheetDialog;
import com.weltatra.yizhiliao.entity.Broadcaster;
import com.weltatra.yizhiliao.net.UserApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 主播视频预览: one PlayVideoFragment per host, paged sideways without an end.
 */
public class VideoPlayNewActivity extends BaseActivity {

    /**
     * Filled by HotFrg and OnLineAnchor before the start as [last, all..., first]. Landing on
     * either copy at the ends jumps to the same host inside the list, so paging goes round.
     */
    public static List<Broadcaster> broadcasts = new ArrayList<>();

    private ViewPager viewPager;

    @Override
    protected void preInit() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_play_new;
    }

    @Override
    protected void initViews() {
        viewPager = findViewById(R.id.videoViewPager);
        findViewById(R.id.top_bar_backImg).setOnClickListener(v -> finish());
        findViewById(R.id.top_bar_rightImg).setOnClickListener(v -> showMoreMenu());
        PlayVideoPagerAdapter adapter = new PlayVideoPagerAdapter(getSupportFragmentManager());
        adapter.setBroadcasters(broadcasts);
        viewPager.setAdapter(adapter);
        // The caller passes the tapped index plus one, its place after the leading copy.
        viewPager.setCurrentItem(getIntent().getIntExtra("POSTION", 1), false);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                int last = broadcasts.size() - 1;
                if (state != ViewPager.SCROLL_STATE_IDLE || last < 2) {
                    return;
                }
                if (viewPager.getCurrentItem() == 0) {
                    viewPager.setCurrentItem(last - 1, false);
                } else if (viewPager.getCurrentItem() == last) {
                    viewPager.setCurrentItem(1, false);
                }
            }
        });
    }

    @Override
    protected void initData() {
    }

    /**
     * Report or block the host on screen. Either one, once sent, hides the host from the lists
     * and closes this screen.
     */
    private void showMoreMenu() {
        if (broadcasts.isEmpty()) {
            return;
        }
        Broadcaster broadcaster = broadcasts.get(viewPager.getCurrentItem());
        String userId = broadcaster.getUid();
        ActionSheetDialog dialog = new ActionSheetDialog(this);
        dialog.builder();
        dialog.setCanceledOnTouchOutside(true);
        dialog.addSheetItem(getString(R.string.report), ActionSheetDialog.ActionSheetColor.Blue,
                which -> showReportDialog(broadcaster));
        dialog.addSheetItem(getString(R.string.blacklist), ActionSheetDialog.ActionSheetColor.Blue,
                which -> UserApi.getInstance().blockUser(userId, new VideoPlayNewReportAltCallback(this, userId)));
        dialog.show();
    }

    private void showReportDialog(Broadcaster broadcaster) {
        final String[] reasons = getResources().getStringArray(R.array.report);
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.report) + broadcaster.getNickname())
                .setItems(reasons, (dialog, i) -> UserApi.getInstance().getListByKind(broadcaster.getUid(), reasons[i],
                        new VideoPlayNewReportCallback(this, broadcaster.getUid())))
                .show();
    }

    @Override
    protected void releaseResources() {
    }
}
