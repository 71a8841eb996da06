/*
 * Shows a full-screen popup with two 24-hour lists, used to pick a start hour and a later end
 * hour. The constructor only inflates and sizes the layout. After that, initEvent must be called,
 * optionally with earlier picks, to build the hour labels, attach the adapters and install the
 * click handlers. A start pick is always stored, but an end pick is stored only when it falls
 * after the start, and only then is the registered listener told both indices. getIntentSelects
 * turns the stored indices back into hour labels.
 */
package com.weltatra.yizhiliao.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.live.toyal.R;
import com.weltatra.yizhiliao.adapter.SelectTimeAdapter;
import com.weltatra.yizhiliao.utils.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class TimeSelectorPopup extends PopupWindow {


    private Context mContext;

    private View viewBg;
    private ListView onlineListview, offlineListview;
    private LinearLayout toplayout;


    private iOfflineOnItemClickListener iOfflineOnItemClickListener;

    private SelectTimeAdapter onlineAdapter;
    private SelectTimeAdapter offlineAdapter;

    private List<String> onlines = new ArrayList<>();
    private List<String> offlines = new ArrayList<>();

    /**
     * -1 means nothing is picked in that list; other values are positions into onlines and
     * offlines.
     */
    private int onlineSelect = -1, offlineSelect = -1;

    private int[] intentSelects;

    public TimeSelectorPopup(Context context) {
        super();
        mContext = context;
        init();
    }


    private void init() {

        View view = LayoutInflater.from(mContext).inflate(R.layout.time_select_popup,
                null);
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        this.setOutsideTouchable(true);
        this.setFocusable(false);
        this.setAnimationStyle(R.style.popwindow_anim_style); // 设置动画
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        onlineListview = (ListView) view.findViewById(R.id.onlineListview);
        offlineListview = (ListView) view.findViewById(R.id.offlineListview);
        toplayout = (LinearLayout) view.findViewById(R.id.toplayout);
        viewBg = view.findViewById(R.id.viewBg);
        viewBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The cast expects toplayout to sit in a RelativeLayout; its height becomes half of
        // AppInfo's screen height, so 1920 px gives 960 px.
        RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) toplayout.getLayoutParams();
        layoutParams.height=AppInfo.getInstance().screenHeight/2;
        toplayout.setLayoutParams(layoutParams);

    }


    private void initAdapter() {
        onlineAdapter = new SelectTimeAdapter(mContext, this.onlines);
        offlineAdapter = new SelectTimeAdapter(mContext, this.offlines);
        onlineListview.setAdapter(onlineAdapter);
        offlineListview.setAdapter(offlineAdapter);
        // Restores the picks passed to initEvent; -1 leaves the list unmarked.
        if (onlineSelect != -1) {
            onlineAdapter.setSelectedPosition(onlineSelect);
        }
        if (offlineSelect != -1) {
            offlineAdapter.setSelectedPosition(offlineSelect);
        }

    }


    private void initData() {
        // Fresh lists replace the field initializers, so a repeated initEvent call starts again
        // from 24 labels instead of appending.
        onlines = new ArrayList<>();
        offlines = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            // Pads single digits, so 7 becomes "07:00" while 15 stays "15:00", giving "00:00"
            // through "23:00".
            if (i <= 9) {
                onlines.add("0" + i + ":00");
            } else {
                onlines.add(i + ":00");
            }
        }
        // The end list holds the same labels, so a position stands for the same hour in both
        // lists.
        offlines.addAll(onlines);

    }

    private void initListener() {
        onlineListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The start pick is kept even when it conflicts: with end 10, a start of 12 shows
                // the tip but stays stored, and the listener is not called.
                onlineSelect = position;
                onlineAdapter.setSelectedPosition(onlineSelect);
                if (offlineSelect != -1 && onlineSelect >= offlineSelect) {
                    showToastMSg(mContext.getResources().getString(R.string.select_time_tip));
                }
            }
        });
        offlineListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored only after validation, so a rejected pick leaves the previous selection
                // in place.

                if (onlineSelect == -1) {
                    showToastMSg(mContext.getResources().getString(R.string.select_online));

                    return;
                }
                // The end must be strictly later, so with start 8 positions 0 through 8 are
                // rejected and 9 is accepted.
                if (position <= onlineSelect) {
                    showToastMSg(mContext.getResources().getString(R.string.select_offline_again));
                    return;
                }
                offlineSelect = position;
                offlineAdapter.setSelectedPosition(offlineSelect);
                if (iOfflineOnItemClickListener != null) {
                    // The listener receives list positions, not labels; getIntentSelects converts
                    // them to labels.
                    iOfflineOnItemClickListener.onItemClick(onlineSelect, offlineSelect);
                }
            }
        });

    }

    private void showToastMSg(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();

    }

    /**
     * Both picks must exist: if either index is still -1, List.get throws
     * IndexOutOfBoundsException.
     */
    public String[] getIntentSelects() {
        return new String[]{onlines.get(onlineSelect), offlines.get(offlineSelect)};
    }

    public void initEvent(int[] intentSelects) {
        this.intentSelects = intentSelects;
        if (this.intentSelects != null) {
            // Each index is read in its own try, so an array of length 1 restores only the start
            // pick and the failed end read is just logged; a null array keeps the current picks.
            try {
                this.onlineSelect = this.intentSelects[0];
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                this.offlineSelect = this.intentSelects[1];
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Lists, adapters and listeners are set up only here, so the lists stay empty and
        // unclickable until this runs.
        initData();
        initAdapter();
        initListener();
    }

    public void setiOfflineOnItemClickListener(TimeSelectorPopup.iOfflineOnItemClickListener iOfflineOnItemClickListener) {
        this.iOfflineOnItemClickListener = iOfflineOnItemClickListener;

    }

    public interface iOfflineOnItemClickListener {
        /**
         * Called only after a valid end pick, with both positions pointing into the 24 hour
         * labels.
         */
        void onItemClick(int onPosition, int offPosition);
    }
}
