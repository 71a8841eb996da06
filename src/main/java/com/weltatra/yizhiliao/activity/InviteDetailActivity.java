/*
 * Shows the invite history as a pull-to-refresh list. initData loads the first page. A pull from
 * the top reloads from the start, and a pull from the bottom asks for the entries after the last
 * one loaded. The reply comes back through handler messages 101 and 104 to onMessage, which
 * replaces or extends inviteLogs and refreshes the adapter; tapping an entry opens that member's
 * profile.
 */
package com.weltatra.yizhiliao.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.JsonSyntaxException;
import com.live.toyal.R;
import com.weltatra.web.sink.HttpCallback;
import com.weltatra.yizhiliao.adapter.InviteDetailAdapter;
import com.weltatra.yizhiliao.base.BaseActivity;
import com.weltatra.yizhiliao.entity.InviteDetailEntity;
import com.weltatra.yizhiliao.net.UserApi;
import com.weltatra.yizhiliao.result.data.InvitevResult;
import com.weltatra.yizhiliao.utils.ApiUrls;
import com.weltatra.yizhiliao.utils.JsonUtils;
import com.weltatra.yizhiliao.view.SwipyRefreshLayout;
import com.weltatra.yizhiliao.view.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InviteDetailActivity extends BaseActivity{

    @BindView(R.id.top_bar_titleTv)
    TextView topBarTitleTv;
    @BindView(R.id.top_bar_backImg)
    ImageView topBarBackImg;
    @BindView(R.id.top_bar_rightImg)
    ImageView topBarRightImg;
    @BindView(R.id.top_bar_rightTv)
    TextView topBarRightTv;
    @BindView(R.id.list_msg)
    ListView swipeTarget;
    @BindView(R.id.emptyImg)
    ImageView emptyImg;
    @BindView(R.id.emptyTv)
    TextView emptyTv;
    @BindView(R.id.emptyLayout)
    RelativeLayout emptyLayout;
    @BindView(R.id.swipyRefreshLayout)
    SwipyRefreshLayout swipyRefreshLayout;

    private InviteDetailAdapter adapter;

    /**
     * Shared by the adapter and the paging logic; the pid of the last element is the cursor for
     * the next page.
     */
    private List<InviteDetailEntity> inviteLogs = new ArrayList<>();




    /**
     * Only closes the screen.
     */
    private void checkPermissions() {

        finish();
    }
    /**
     * Starts as true, so the first load replaces the list instead of appending; the refresh
     * direction sets it before each later request.
     */
    private boolean isTopRefresh=true;

    @Override
    protected void initViews() {
        topBarTitleTv.setText(getString(R.string.invite_detail));
        makeStatusBarTransparent();

        topBarBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermissions();
            }
        });
    }


    /**
     * Used only to stop the refresh spinner 300 ms after a pull, whether or not the response has
     * arrived.
     */
    private Handler handler3 = new Handler();

    private void initExtra() {

        // A pid of 0 asks for the first page. For example, with three entries loaded and a last
        // pid of 57, a bottom pull requests profitHistoryUrl(57) and appends what comes back.
        int pid = 0;

        try {
            // loading more continues after the last loaded entry; a top refresh starts over
            if(!isTopRefresh && inviteLogs.size()>0) {
                pid  = inviteLogs.get(inviteLogs.size() - 1).getPid();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        UserApi.getInstance().get(ApiUrls.profitHistoryUrl(pid), (Map) null, new HttpCallback() {
            @Override
            public void onFailure(Map<String, ?> headers) {
                if (handler != null) {
                    handler.sendEmptyMessage(104);
                }
            }

            @Override
            public void onSuccess(String content) {
                if (handler != null) {
                    handler.obtainMessage(101, content).sendToTarget();
                }
            }
        });

    }

    private void updateAdapter() {
        // The first call creates the adapter over inviteLogs and attaches it to the list; later
        // calls only notify it of changes.
        if (adapter == null) {
            adapter = new InviteDetailAdapter(this, inviteLogs);
            swipeTarget.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case 101:
                // The spinner stops on any response, whether or not it parses.
                swipyRefreshLayout.setRefreshing(false);
                String contenet = (String) msg.obj;


                try {
                    InvitevResult result=JsonUtils.fromJson2(contenet,InvitevResult.class);
                    if (result != null) {
                        List<InviteDetailEntity> invitevResponseData = result.getData() != null ? result.getData().getLogs() : null;

                        // A non-empty page is appended, or replaces the list on a top refresh. A
                        // top refresh with result 0 and no entries clears the list and shows the
                        // empty view. An empty bottom page, a nonzero result or a null parse leave
                        // the list as it was.
                        if (result.getResult() == 0 && invitevResponseData != null && invitevResponseData.size() > 0) {
                            emptyLayout.setVisibility(View.GONE);
                            if(isTopRefresh){
                                inviteLogs.clear();
                            }
                            inviteLogs.addAll(invitevResponseData);
                            updateAdapter();
                        } else if (result.getResult() == 0 && isTopRefresh) {
                            inviteLogs.clear();
                            updateAdapter();
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    }

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                break;

            case 104: {
                // A failed request only stops the spinner; entries already loaded stay.
                swipyRefreshLayout.setRefreshing(false);

                break;
            }

        }
    }

    @Override
    protected void initData() {
        initExtra();

        // Replaces the back listener set in initViews; both of them only close the screen.
        topBarBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {

                // Any other direction keeps the previous flag, so the request repeats the last
                // kind of load.
                if(direction== SwipyRefreshLayoutDirection.TOP){
                    isTopRefresh=true;
                }else if(direction== SwipyRefreshLayoutDirection.BOTTOM){
                    isTopRefresh=false;
                }

                initExtra();
                handler3.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipyRefreshLayout.setRefreshing(false);
                    }
                }, 300);

            }
        });

        swipeTarget.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The entry's sourceid is passed to MemberInfoActivity as a string.
                if(inviteLogs != null && inviteLogs.size() > 0){
                    InviteDetailActivity.this.startActivityWithData(MemberInfoActivity.class, "" + inviteLogs.get(position).getSourceid());
                }
            }
        });
    }

    @Override
    protected void releaseResources() {


    }

    @Override
    protected void preInit() {

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_invitedetail;
    }
}
