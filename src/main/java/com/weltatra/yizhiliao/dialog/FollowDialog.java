/*
 * Lets the user choose which broadcasters to follow from a short list that starts fully selected,
 * then sends one follow-state request per broadcaster. Tapping a row toggles its state and redraws
 * the list. The follow button marks first_follow as done, sends the requests and counts them in
 * the static pendingCount. Each callback, success or failure, decrements that counter. The
 * callback that brings it to zero dismisses the dialog and starts FollowCompleteTask, which
 * refreshes MainActivity's index on the main thread.
 */
package com.weltatra.yizhiliao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.live.toyal.R;
import com.weltatra.web.sink.HttpCallback;
import com.weltatra.yizhiliao.adapter.BaseListAdapter;
import com.weltatra.yizhiliao.adapter.CommonViewHolder;
import com.weltatra.yizhiliao.activity.MainActivity;
import com.weltatra.yizhiliao.entity.Broadcaster;
import com.weltatra.yizhiliao.net.UserApi;
import com.weltatra.yizhiliao.utils.ConfigPreferences;
import com.weltatra.yizhiliao.utils.GlideUtils;
import com.weltatra.yizhiliao.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FollowDialog extends Dialog implements View.OnClickListener {

    private ListView listView;

    private List<Broadcaster> broadcasters = new ArrayList<Broadcaster>();

    private BaseListAdapter<Broadcaster> adapter;

    /**
     * Static, so the count of outstanding requests is shared by every FollowDialog; while it is
     * positive, further follow taps do nothing.
     */
    static int pendingCount;

    public FollowDialog(Context context, int style, List<Broadcaster> list) {
        super(context, style);
        // The break is checked after adding, so at most six entries are kept. With ten
        // broadcasters, indexes 0 through 5 are added and the loop stops at i == 5.
        // setFollowState(1) changes the caller's own objects, because the list holds the same
        // references.
        for (int i = 0; i < list.size(); i++) {
            broadcasters.add(list.get(i));
            broadcasters.get(i).setFollowState(1);
            if (i >= 5)
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newfollow_dialog);
        setCanceledOnTouchOutside(true);
        initViews();
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.listview);
        ImageView img_cancel = (ImageView) findViewById(R.id.img_cancel);
        TextView notnowText = (TextView) findViewById(R.id.txt_notnow);
        TextView followThemText = (TextView) findViewById(R.id.txt_follow_them);

        notnowText.setOnClickListener(this);
        followThemText.setOnClickListener(this);
        img_cancel.setOnClickListener(this);

        adapter = new BaseListAdapter<Broadcaster>(getContext(), broadcasters,
                R.layout.item_new_follow) {
            @Override
            public void bindView(CommonViewHolder holder, Broadcaster obj, int position) {
                holder.setText3(R.id.txt_nickname, obj.getNickname());
                GlideUtils.loadIfNotEmpty(obj.getPortrait(), (ImageView) holder.getView(R.id.view_avatar));
                if (obj.getFollowState() == 1) {
                    holder.setImageResource2(R.id.img_state, R.mipmap.icon_follow_on);
                } else {
                    holder.setImageResource2(R.id.img_state, R.mipmap.icon_follow);
                }
            }
        };
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only state 0 becomes 1; any other value, including 1, becomes 0.
                if (broadcasters.get(position).getFollowState() == 0) {
                    broadcasters.get(position).setFollowState(1);
                } else {
                    broadcasters.get(position).setFollowState(0);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_cancel:
                dismiss();
                break;
            case R.id.txt_follow_them:
                if (pendingCount > 0)
                    break;
                // Each broadcaster is counted just before its request is sent, so the total equals
                // the list size. With an empty list the count stays 0 and the dialog closes at
                // once below.
                pendingCount = 0;
                ConfigPreferences.getInstance().putBoolean("first_follow", false);
                for (Broadcaster b : broadcasters) {
                    pendingCount++;
                    // Every broadcaster gets a request: selected ones with state 1 and deselected
                    // ones with state 0.
                    if (b.getFollowState() == 1) {
                        followBroadcaster(b.getUid(),1);
                    } else {
                        followBroadcaster(b.getUid(),0);
                    }
                }
                if (pendingCount <= 0)
                    dismiss();
                break;
            case R.id.txt_notnow:
                ConfigPreferences.getInstance().putBoolean("first_follow", false);
                dismiss();
                break;
            default:

                break;
        }
    }

    /**
     * Both callbacks count the request as finished. Only the one that brings pendingCount to zero
     * or below dismisses the dialog and triggers the refresh, so a failed request does not stall
     * completion.
     */
    private void followBroadcaster(String id,int state ) {
        UserApi.getInstance().setUserState(id,state, new HttpCallback() {
            @Override
            public void onFailure(Map<String, ?> message) {
                LogUtils.logDebug("关注失败", "" + pendingCount);
                pendingCount--;
                if (pendingCount <= 0) {
                    dismiss();
                    new FollowCompleteTask().execute("");
                }
            }

            @Override
            public void onSuccess(String data) {
                LogUtils.logDebug("关注成功", "" + pendingCount + data);
                pendingCount--;
                if (pendingCount <= 0) {
                    dismiss();
                    new FollowCompleteTask().execute(data);
                }
            }
        });
    }

    /**
     * doInBackground just returns its argument. The task exists so that onPostExecute calls
     * MainActivity.instance.refreshIndex on the main thread, which needs MainActivity.instance to
     * be set.
     */
    class FollowCompleteTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... strings) {
            return strings[0];
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            MainActivity.instance.refreshIndex();
        }
    }
}
