/*
 * Shows call records in a RecyclerView. Each row has the nickname, user id, avatar and call
 * direction icon. It also shows the duration, coloured by whether it is under 30 seconds, and a
 * start time built from the creation timestamp. The adapter keeps its own copy of the records. The
 * constructor or setRecords fills that copy, and only setRecords redraws. A row click reports its
 * position to the listener.
 */
package com.weltatra.yizhiliao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.live.toyal.R;
import com.weltatra.yizhiliao.entity.RecordsEntity;
import com.weltatra.yizhiliao.utils.GlideUtils;
import com.weltatra.yizhiliao.utils.TimeUtil;
import com.weltatra.yizhiliao.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RecordsAdapter extends RecyclerView.Adapter<RecordsAdapter.RecordViewHolder> {
    /**
     * The context this adapter inflates with and reads colours from.
     */
    private Context context;
    /**
     * Owned by the adapter: callers' lists are copied in, so later changes to their lists are not
     * seen until setRecords is called.
     */
    private List<RecordsEntity.DataBean.RecordsBean> records = new ArrayList<>();
    private OnRecordClickListener listener;

    public RecordsAdapter(Context context, List<RecordsEntity.DataBean.RecordsBean> messages) {
        records.clear();
        // addAll throws NullPointerException on a null list, so a list, even an empty one, must be
        // passed.
        records.addAll(messages);
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    public void setRecords(List<RecordsEntity.DataBean.RecordsBean> recordlist) {
        records.clear();
        // The list is cleared before the copy, so the new records replace the old ones instead of
        // being appended to them.
        records.addAll(recordlist);
        // 通知数据已刷新
        notifyDataSetChanged();
    }

    @Override
    public RecordViewHolder onCreateViewHolder(ViewGroup viewgroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.auth_item_records, viewgroup, false);
        return new RecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecordViewHolder recordviewholder, final int position) {
        //绑定控件值
        recordviewholder.nameText.setText(records.get(position).getNickname());
        //内容
        recordviewholder.describeText.setText(String.valueOf(records.get(position).getUserId()));
        //头像
        GlideUtils.loadIfNotEmpty(records.get(position).getPortrait(),recordviewholder.avatar);
        //通话类型
        if (records.get(position).getRole()==1) {
            // Role 1 shows the outgoing-call icon. Any other role value shows the incoming one.
            recordviewholder.callIcon.setBackgroundResource(R.mipmap.callout);
        } else {
            recordviewholder.callIcon.setBackgroundResource(R.mipmap.callin);
        }
        //时长不足30秒显示红色，否则显示绿色
        if (records.get(position).getTime()<30) {
            // Time is in seconds. For example, 29 is shown red and 30 green.
            recordviewholder.durationText.setTextColor(context.getResources().getColor(R.color.red));
        } else {
            recordviewholder.durationText.setTextColor(context.getResources().getColor(R.color.green));
        }
        //格式化时间
        String timeStr = TimeUtil.formatSeconds(records.get(position).getTime());
        // The same seconds value, formatted by TimeUtil.formatSeconds, is the visible duration.
        recordviewholder.durationText.setText(timeStr);
        //格式化日期
        SimpleDateFormat formatter = new SimpleDateFormat(" MM/dd HH:mm", Locale.US);
        // The creation time goes through Long.valueOf into a long and is formatted with the
        // pattern above. For example, it could give " 03/07 14:05" with its leading space.
        String timer = CommonUtils.formatWithPattern(formatter, Long.valueOf(records.get(position).getCreatedAt()).longValue());
        // The localized start label is placed directly in front. The pattern's leading space is
        // what separates the two.
        recordviewholder.timeText.setText(context.getString(R.string.start)+timer);
        //点击事件
        recordviewholder.container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (listener!=null) {
                    // Reports the position captured at bind time, not the holder's current adapter
                    // position.
                    listener.onRecordClick(position);
                }
            }
        });
    }

    /**
     * Caches the row's views, found once per inflated layout.
     */
    class RecordViewHolder extends RecyclerView.ViewHolder {

        ImageView avatar;
        TextView nameText;
        TextView describeText;
        ImageView callIcon;
        TextView timeText;
        TextView durationText;
        ConstraintLayout container;

        public RecordViewHolder(View view) {
            super(view);
            avatar = (ImageView)view.findViewById(R.id.iv_profile);
            nameText = (TextView)view.findViewById(R.id.tv_name);
            describeText = (TextView)view.findViewById(R.id.tv_describe);
            callIcon = (ImageView)view.findViewById(R.id.iv_call);
            timeText = (TextView)view.findViewById(R.id.tv_time);
            container = (ConstraintLayout)view.findViewById(R.id.cl_back);
            durationText = (TextView)view.findViewById(R.id.tv_second);
        }
    }

    public void setOnRecordClickListener(OnRecordClickListener listener) {
        this.listener = listener;
    }

    public interface OnRecordClickListener {
        void onRecordClick(int position);
    }
}
