/*
 * Shows a full-screen gift picker popup made of a grid of Gifts, a balance label and a charge
 * link. The constructor inflates the layout and configures the window. It then binds the views,
 * the adapter and the grid click handler, in that order. Later, setData swaps in a new list and
 * balance. A tap on a grid cell is passed by position to the listener set through
 * setMyOnItemClickListener.
 */
package com.weltatra.yizhiliao.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.live.toyal.R;
import com.weltatra.yizhiliao.activity.AccountActivity;
import com.weltatra.yizhiliao.adapter.GiftAdapter;
import com.weltatra.yizhiliao.entity.Gifts;

import java.util.ArrayList;
import java.util.List;

public class GiftPupopView extends PopupWindow implements View.OnClickListener {
    private GridView gridView;
    private GiftAdapter adapter;
    private Context mContext;
    private TextView banlanceTv,chargeTv;
    private List<Gifts> mList = new ArrayList<>();
    private View viewBg;
    public GiftPupopView(Context context) {
        mContext = context;
        init();
    }
    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.gift_popup, null);
        setContentView(view);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        // With focus off, the popup does not take key input from the window beneath it.
        setFocusable(false);
        setAnimationStyle(R.style.popwindow_anim_style);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // initView must run first, because the next two calls use gridView, which is only assigned
        // there.
        initView(view);
        initGridViewData();
        initGridViewListener();
    }
    private void initGridViewData() {
        adapter = new GiftAdapter(mContext, mList);
        gridView.setAdapter(adapter);
    }
    private void initGridViewListener() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is forwarded unchanged; with no listener set, taps on gifts do
                // nothing.
                if(myListener!=null){
                    myListener.onItemClick(position);
                }
            }
        });
    }

    private void initView(View view) {
        gridView = (GridView) view.findViewById(R.id.shareGridView);
        banlanceTv=view.findViewById(R.id.banlanceTv);
        chargeTv=view.findViewById(R.id.chargeTv);
        viewBg=view.findViewById(R.id.viewBg);
        // Only viewBg and chargeTv get this class as click listener, and onClick tells them apart
        // by id.
        viewBg.setOnClickListener(this);
        chargeTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.viewBg:
                this.dismiss();
                break;
            case R.id.chargeTv:
                // Opens AccountActivity from the popup's context without dismissing the popup.
                mContext.startActivity(new Intent(mContext, AccountActivity.class));
                break;
        }
    }
    public void setData(List<Gifts> list,int balance){
        mList=list;
        // The adapter is created in the constructor, so the new list reaches the grid here.
        if(adapter!=null){
            adapter.setGifts(list);
            adapter.notifyDataSetChanged();
        }
        // The int is turned into a String first, since TextView.setText(int) would read it as a
        // string resource id; for example 120 becomes "120".
        banlanceTv.setText(balance+"");

    }
    private iMyItemOnClickListener myListener;
    public void setMyOnItemClickListener(iMyItemOnClickListener listener){
        myListener=listener;
    }
    public interface iMyItemOnClickListener{
        void onItemClick(int position);
    }
}
