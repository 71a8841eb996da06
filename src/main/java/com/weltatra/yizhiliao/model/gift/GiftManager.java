/*
 * Builds a paged gift picker: giftsList is split into pages of eight, each page a GridView backed
 * by a GiftPageAdapter that gets the whole list plus its page index, and the pages go into a
 * ViewPager with one dot per page. setLayoutResource must come before setGiftsData or showGifts,
 * otherwise initViewPager returns without building anything. A tap on a gift is forwarded to the
 * registered iGridViewClickListener and marked as selected on that page, and page changes move the
 * highlighted dot.
 */
package com.weltatra.yizhiliao.model.gift;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.live.toyal.R;
import com.weltatra.yizhiliao.adapter.ViewPagerAdapter;
import com.weltatra.yizhiliao.adapter.GiftPageAdapter;
import com.weltatra.yizhiliao.base.MyApplication;
import com.weltatra.yizhiliao.entity.Gifts;

import java.util.ArrayList;
import java.util.List;

public class GiftManager{
    private iGridViewClickListener mGridViewClickListener;
    private LayoutInflater mInflater;
    public ViewPager toolbox_pagers_face;
    public LinearLayout face_dots_container;
    public TextView banlanceTv;
    public TextView  giftChargeTv;
    public List<Gifts> giftsList = new ArrayList<>();
    private GiftPageAdapter[] arr;
    private List<View> mPagerList ;
    private int pageCount;
    private int pageSize = 8;
    private int curIndex = 0;
    private Context context;

    public GiftManager(Context context){
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    private void initViewPager(){
        if(toolbox_pagers_face == null)
            return;
        if(face_dots_container == null)
            return;

        // For example, 17 gifts give ceil(17/8.0) = 3 pages; an empty list gives 0 pages, and
        // setOvalLayout then returns at once.
        pageCount = (int) Math.ceil(giftsList.size() * 1.0 / pageSize);
        arr = new GiftPageAdapter[pageCount];
        mPagerList = new ArrayList<View>();
            try {
               for(int i = 0; i < pageCount; i++) {
                   final GridView gridView = (GridView) mInflater.inflate(R.layout.bottom_gift_gridview, toolbox_pagers_face,false);
                   final GiftPageAdapter gridAdapter = new GiftPageAdapter(context,giftsList,i);
                   gridView.setAdapter(gridAdapter);
                   arr[i] = gridAdapter;
                   gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                       @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                       @Override
                       public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                           // The item id from GiftPageAdapter, not the page-local position, is
                           // used as the index into the whole giftsList.
                           Gifts gift = giftsList.get((int)id);
                           GridViewBaseClickListener(gift);
                           // The selection is kept in this page's adapter; onPageSelected later
                           // redraws every page.
                           gridAdapter.setSelectedPosition((int)id);
                           gridAdapter.notifyDataSetChanged();
                       }
                   });
                   mPagerList.add(gridView);
               }
                ViewPagerAdapter adapter = new ViewPagerAdapter(mPagerList,context);
                toolbox_pagers_face.setAdapter(adapter);
                setOvalLayout();
            }catch (Exception e){
                e.printStackTrace();
            }

    }
    public void setLayoutResource(ViewPager vp, LinearLayout linearParent, TextView banlanceTv, TextView  giftChargeTv){
        toolbox_pagers_face = vp;
        this.face_dots_container = linearParent;
        this.banlanceTv = banlanceTv;
        this.giftChargeTv = giftChargeTv;
    }
    public void setGiftsData(List<Gifts> giftsList){
        this.giftsList = giftsList;
        initViewPager();
    }

    /** Fills the pager from the app's gift list once (fetching the list while it is empty) and shows the own balance. */
    public void showGifts() {
        List<Gifts> gifts = MyApplication.getInstance().getGiftList();
        // While the app's list is empty, this call only starts a fetch and builds nothing, so
        // showGifts must be called again later.
        if (gifts.isEmpty()) {
            MyApplication.getInstance().fetchGiftList();
        } else if (giftsList.isEmpty()) {
            setGiftsData(gifts);
        }
        if (MyApplication.getBroadcaster() != null) {
            // banlanceTv must already have been given through setLayoutResource.
            banlanceTv.setText(String.valueOf(MyApplication.getBroadcaster().getDeposit()));
        }
    }
    public void setOvalLayout() {
        if(pageCount == 0)
            return ;

        if(pageCount == 1){
            // A single page needs no indicator, so the dot row is hidden.
            face_dots_container.setVisibility(View.GONE);
            return;
        }

        for (int i = 0; i < pageCount; i++) {
            // Each call appends pageCount dots after any children the container already has.
            face_dots_container.addView(mInflater.inflate(R.layout.dot, null));
        }
        //默认显示第一页
        View view = face_dots_container.getChildAt(0);
        view.findViewById(R.id.v_dot).setBackgroundResource(R.mipmap.icon_dot_select);
        toolbox_pagers_face.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int index) {
                // Redraws every page's grid so that selection state is current on whichever page
                // shows.
                for(int i = 0;i < arr.length;i ++) {
                    arr[i].notifyDataSetChanged();
                }

                // curIndex starts at 0, matching the first dot highlighted above, and always holds
                // the previously selected page.
                face_dots_container.getChildAt(curIndex).findViewById(R.id.v_dot).setBackgroundResource(R.mipmap.icon_dot_normal);
                face_dots_container.getChildAt(index).findViewById(R.id.v_dot).setBackgroundResource(R.mipmap.icon_dot_select);
                curIndex = index;
            }

    @Override
    public void onPageScrollStateChanged(int index) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }
});
    }

    public void GridViewBaseClickListener(Gifts gift) {
        // With no listener registered, taps only update the selection.
        if (mGridViewClickListener != null) {
            mGridViewClickListener.GridViewClickEvent(gift);
        }
    }

    public interface iGridViewClickListener{
        void GridViewClickEvent(Gifts gift);
    }
    public void setiGridViewClickListener(iGridViewClickListener aGridViewClickListener){
        mGridViewClickListener = aGridViewClickListener;
    }
    /**
     * Drops the listener and context; the views and adapters already built are kept.
     */
    public void release(){
        mGridViewClickListener = null;
        context = null;
    }
}
