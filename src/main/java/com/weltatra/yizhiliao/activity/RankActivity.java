/*
 * Shows a broadcaster's leaderboard, passed in the launching Intent, split into a header and a
 * list. The first entry fills a separate header with its avatar and nickname. Every later entry
 * fills a ListView through an anonymous BaseListAdapter. Each nickname shown goes through
 * maskNickname, which reveals it in full only when the broadcaster is the signed-in user. Header
 * and row clicks reach openMemberInfo, which opens MemberInfoActivity for the chosen entry under
 * that same condition. All setup happens in initViews, so without a "broadcaster" extra the
 * broadcaster field stays null and the list never gets an adapter.
 */
package com.weltatra.yizhiliao.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.live.toyal.R;
import com.weltatra.yizhiliao.adapter.BaseListAdapter;
import com.weltatra.yizhiliao.adapter.CommonViewHolder;
import com.weltatra.yizhiliao.base.BaseActivity;
import com.weltatra.yizhiliao.entity.Broadcaster;
import com.weltatra.yizhiliao.entity.LeaderboardArr;
import com.weltatra.yizhiliao.utils.ConfigPreferences;
import com.weltatra.yizhiliao.utils.GlideUtils;
import com.weltatra.yizhiliao.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜
 */
public class RankActivity extends BaseActivity {

    @BindView(R.id.img_number_one)
    ImageView img_number_one;

    @BindView(R.id.txt_nickname)
    TextView txt_nickname;

    @BindView(R.id.listview)
    ListView listview;

    /**
     * Created only in initViews when a broadcaster extra exists, and bound to rankList, so each
     * row it draws is a leaderboard entry from the second one onward.
     */
    BaseListAdapter<LeaderboardArr> adapter;

    /**
     * Holds leaderboard entries from index 1 on, because entry 0 is shown in the header views;
     * list position p therefore maps to leaderboard index p + 1.
     */
    List<LeaderboardArr> rankList = new ArrayList<>();

    private Broadcaster broadcaster;

    /**
     * Returns the name unchanged only when the broadcaster's uid equals the stored user id.
     * Otherwise it keeps at most the first four characters and appends four asterisks, e.g.
     * "Alexander" gives "Alex****" and "Bo" gives "Bo****". Before a broadcaster is loaded the
     * whole name is hidden as "****".
     */
    private String maskNickname(String fullName) {
        if (broadcaster == null) return "****";
        if (broadcaster.getUid() != null && broadcaster.getUid().equals(ConfigPreferences.getInstance().getUserId())) {
            return fullName;
        }
        if (fullName.length() > 4) {
            return fullName.substring(0, 4) + "****";
        } else {
            return fullName + "****";
        }
    }

    @Override
    protected void preInit() {
    }

    @Override
    protected void initData() {
        makeStatusBarTransparent();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rank;
    }

    @Override
    protected void initViews() {
        // Nothing is built unless the Intent carries a "broadcaster" Serializable extra; without
        // it the header keeps its layout defaults and the list stays empty.
        if ((getIntent().getSerializableExtra("broadcaster")) != null) {
            broadcaster = (Broadcaster) getIntent().getSerializableExtra("broadcaster");
            adapter = new BaseListAdapter<LeaderboardArr>(this, rankList, R.layout.item_rank) {
                @Override
                public void bindView(CommonViewHolder holder, final LeaderboardArr bean, int position) {
                    holder.setText3(R.id.txt_nickname, maskNickname(bean.getNickname()));
                    LogUtils.logDebug("rank", bean.toString());
                    // Concatenating with an empty string turns the numeric ranking into text for
                    // the TextView.
                    holder.setText3(R.id.txt_rank, bean.getRanking() + "");
                    GlideUtils.loadIfNotEmpty(bean.getPortrait(), ((ImageView) holder.getView(R.id.view_avatar)));
                    // Ranks 1 to 3 get the pink accent color and anything above 3 is black, so a
                    // list starting at rank 2 shows two pink rows.
                    if (bean.getRanking() > 3) {
                        holder.setTextColor2(R.id.txt_rank, getResources().getColor(R.color.black));
                    } else {
                        holder.setTextColor2(R.id.txt_rank, getResources().getColor(R.color.main_pink));
                    }
                }
            };
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes rankList, not the full leaderboard, so this opens the
                    // entry drawn on that row.
                    openMemberInfo(rankList.get(position));
                }
            });

            // With a null or empty leaderboard the header stays unset and the ListView is never
            // given its adapter.
            if (broadcaster.getLeaderboardArrs() != null && broadcaster.getLeaderboardArrs().size() > 0) {
                GlideUtils.loadIfNotEmpty(broadcaster.getLeaderboardArrs().get(0).getPortrait(), img_number_one);
                txt_nickname.setText(maskNickname(broadcaster.getLeaderboardArrs().get(0).getNickname()));
                // Copies entries 1 to n-1 into rankList; a leaderboard of five gives rankList four
                // items, while the first goes to the header.
                if (broadcaster.getLeaderboardArrs().size() > 1) {
                    for (int i = 1; i < broadcaster.getLeaderboardArrs().size(); i++) {
                        rankList.add(broadcaster.getLeaderboardArrs().get(i));
                    }
                }
                listview.setAdapter(adapter);
                // rankList was filled after the adapter was created, so the adapter is told that
                // its data changed.
                adapter.notifyDataSetChanged();
            }

        }

    }

    @OnClick({R.id.btn_back, R.id.txt_nickname, R.id.img_number_one})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            // Both header views open the first-ranked entry.
            case R.id.img_number_one:
            case R.id.txt_nickname:
                // With no broadcaster or an empty leaderboard there is no first gifter to open.
                if (broadcaster != null && broadcaster.getLeaderboardArrs() != null && !broadcaster.getLeaderboardArrs().isEmpty()) {
                    openMemberInfo(broadcaster.getLeaderboardArrs().get(0));
                }
                break;
        }
    }

    private void openMemberInfo(LeaderboardArr leaderboardArr) {
        // Navigation happens only when the broadcaster is the signed-in user; for anyone else
        // every click on an entry does nothing.
        if (broadcaster.getUid().equals(ConfigPreferences.getInstance().getUserId())) {
            Intent intent = new Intent(this, MemberInfoActivity.class);
            intent.putExtra("intend_data", String.valueOf(leaderboardArr.getUserId()));
            intent.putExtra("push_tag", true);
            // With CLEAR_TOP, if MemberInfoActivity is already running in the task, the activities
            // above it are closed instead of another copy being stacked.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    protected void releaseResources() {
    }
}
