/*
 * Shows the post-call summary and a set of tags the user can pick. initData records the live
 * instance and loads the tag list, either from a day-old-or-newer cache file or from the server.
 * Both sources post message 101, and onMessage then builds one checkbox per tag. onResume fills
 * the summary from the intent extras: calltype 2 shows the income view, and any other value shows
 * the diamond view. The checkbox listeners limit the selection to three tags by counting the check
 * flags stored in tagList.
 */
package com.weltatra.yizhiliao.activity.videocall;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.live.toyal.R;
import com.weltatra.web.sink.HttpCallback;
import com.weltatra.yizhiliao.base.BaseActivity;
import com.weltatra.yizhiliao.base.MyApplication;
import com.weltatra.yizhiliao.net.UserApi;
import com.weltatra.yizhiliao.result.TagsResult;
import com.weltatra.yizhiliao.result.data.Tags;
import com.weltatra.yizhiliao.utils.ApiUrls;
import com.weltatra.yizhiliao.utils.ConfigPreferences;
import com.weltatra.yizhiliao.utils.FileUtils;
import com.weltatra.yizhiliao.utils.GlideUtils;
import com.weltatra.yizhiliao.utils.JsonUtils;
import com.weltatra.yizhiliao.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CallingEnd extends BaseActivity {

    @BindView(R.id.avatarimgbg)
    ImageView avatarimgbg;
    @BindView(R.id.avatarImg)
    ImageView avatarImg;
    @BindView(R.id.tv_calltime)
    TextView tv_calltime;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_diamond)
    TextView tv_diamond;
    @BindView(R.id.tv_giftcandy)
    TextView tv_giftcandy;
    @BindView(R.id.tv_callcandy)
    TextView tv_callcandy;
    @BindView(R.id.tv_acount)
    TextView tv_acount;
    @BindView(R.id.img_acount)
    ImageView img_acount;
    @BindView(R.id.ly_user)
    LinearLayout ly_user;
    @BindView(R.id.ly_candy)
    LinearLayout ly_candy;
    @BindView(R.id.ly_diamond)
    LinearLayout ly_diamond;
    @BindView(R.id.txt_myid)
    TextView txt_myid;
    @BindView(R.id.txt_uid)
    TextView txt_uid;


    /**
     * Shared by the load callbacks and the checkbox listeners. Each Tags item's check flag is the
     * stored selection state.
     */
    List<Tags> tagList = new ArrayList<>();
    private FlowLayout flowLayout;
    /**
     * Set in initData and cleared in releaseResources, so it is non-null only while this screen is
     * alive.
     */
    public static CallingEnd instance;

    @OnClick({R.id.btn_finish})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.btn_finish:
                finish();
                break;
        }
    }

    /**
     * Despite its name, this method loads the tag list. The cache is keyed by the "serverCountry"
     * value; for example, 3 gives "tags3" and "time_tag3".
     */
    private void checkPermissions(){
        int ang = ConfigPreferences.getInstance().getIntOrZero("serverCountry");
        final String tagsKey = "tags"+ang;
        final String timeKey = "time_tag"+ang;
        String tagsStr = FileUtils.readInternalFile(tagsKey);
        // A missing timestamp reads as 0 or less and forces a reload. For example, if the cache
        // was saved at time T, it is reused at T plus 23 hours and reloaded from T plus 24 hours,
        // which is 86,400,000 ms.
        long time = ConfigPreferences.getInstance().getLong(timeKey);

        // cached tags are reused for one day, otherwise they are loaded again
        if(null==tagsStr||TextUtils.isEmpty(tagsStr)||(time<=0)||(System.currentTimeMillis()-time>=24*60*60*1000)){
            UserApi.getInstance().get(ApiUrls.urlFor(ApiUrls.loadTagsApi), null,new HttpCallback(){
                // Failures are ignored, so the tag area simply stays empty.
                @Override
                public void onFailure(Map<String, ?> headers) {

                }

                @Override
                public void onSuccess(String response) {
                    TagsResult tagsResult = JsonUtils.fromJson3(response,TagsResult.class);
                    // The raw response is cached only when it parsed with result 0 and a tag list.
                    // The cached branch below then parses the same JSON format.
                    if(null!=tagsResult&&tagsResult.getResult()==0&&tagsResult.getData().getTags()!=null){
                        FileUtils.writeInternalFile(tagsKey,response,Context.MODE_PRIVATE);
                        ConfigPreferences.getInstance().putLongValue(timeKey,System.currentTimeMillis());
                        tagList.clear();
                        tagList.addAll(tagsResult.getData().getTags());
                        if(null!=handler){
                            handler.sendEmptyMessage(101);
                        }
                    }
                }
            });
        }else{
            // The cached JSON is reused without checking its result code.
            TagsResult tagsResult = JsonUtils.fromJson3(tagsStr,TagsResult.class);
            if(null!=tagsResult&&tagsResult.getData()!=null){
                tagList.clear();
                tagList.addAll(tagsResult.getData().getTags());
                if(null!=handler){
                    handler.sendEmptyMessage(101);
                }
            }
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_calling_end;
    }

    @Override
    protected void preInit() {

    }

    @Override
    protected void initViews() {
        makeStatusBarTransparent();
    }

    /**
     * The instance reference is set before loading, because the network path may post 101 later
     * from its callback.
     */
    @Override
    protected void initData() {
        instance = this;
        checkPermissions();
    }

    @Override
    protected void releaseResources() {
        instance = null;
    }

    /**
     * This runs on every resume and re-reads the launch intent each time, so the summary always
     * reflects the original extras.
     */
    @Override
    protected void onResume() {
        super.onResume();


        int calltype = getIntent().getIntExtra("calltype",0);
        String calltime =  getIntent().getStringExtra("calltime");
        tv_calltime.setText(calltime);

        txt_myid.setText(MyApplication.getBroadcaster().getUid());
        txt_uid.setText(getIntent().getStringExtra("uid"));

        // calltype 2 hides the caller block and shows earned candy. Any other value, including a
        // missing extra (0), shows the peer's profile and diamonds spent.
        if(calltype ==2){
            ly_user.setVisibility(View.INVISIBLE);
            String portrait = getIntent().getStringExtra("portrait");
            try {
                GlideUtils.loadIfNotEmptyWithPlaceholder(portrait,avatarimgbg,R.mipmap.default_big_bg);
            } catch (Exception e) {
                e.printStackTrace();
            }

            ly_candy.setVisibility(View.VISIBLE);
            ly_diamond.setVisibility(View.GONE);
            // The income total is the sum of both extras; for example, 5 gift and 20 video gives
            // "25".
            int  getcandy = getIntent().getIntExtra("giftCandy",0);
            int  callcandy = getIntent().getIntExtra("videoCandy",0);
            tv_giftcandy.setText(String.valueOf(getcandy));
            tv_callcandy.setText(String.valueOf(callcandy));

            //显示收入
            tv_acount.setText(getString(R.string.str_jumlah_dendapatan, String.valueOf(getcandy+callcandy)));
            img_acount.setImageResource(R.mipmap.icon_income);

        }else{
            ly_user.setVisibility(View.VISIBLE);
            ly_candy.setVisibility(View.GONE);
            ly_diamond.setVisibility(View.VISIBLE);

            String portrait = getIntent().getStringExtra("portrait");

            try {
                GlideUtils.loadIfNotEmptyWithPlaceholder(portrait,avatarimgbg,R.mipmap.default_big_bg);
                GlideUtils.loadWithPlaceholder(portrait,avatarImg);
            } catch (Exception e) {
                e.printStackTrace();
            }

            String nick_name =  getIntent().getStringExtra("nickname");
            tv_name.setText(nick_name);

            int diamonds =  getIntent().getIntExtra("diamonds",0);
            tv_diamond.setText(String.valueOf(diamonds));

            //显示消费
            tv_acount.setText(getString(R.string.str_saldo_kun, String.valueOf(MyApplication.getBroadcaster().getDeposit())));
            img_acount.setImageResource(R.mipmap.icon_account);
        }



    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what){
            case 101:
                // Each checkbox row is inflated against the flow layout without attaching it, and
                // then added explicitly.
                flowLayout = (FlowLayout)findViewById(R.id.flowlayout);
                for (Tags tag:tagList) {
                    LinearLayout layoutItem = (LinearLayout) LayoutInflater.from(this)
                            .inflate(R.layout.video_tag_chooes_layout, flowLayout, false);
                    CheckBox checkBox = (CheckBox) layoutItem.findViewById(R.id.checkbox);
                    // The initial state is set before the listener is attached, so restoring a
                    // saved check flag does not run the limit logic.
                    checkBox.setChecked(tag.isCheck());
                    checkBox.setText(tag.getContent());
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if(isChecked == true){
                                // Counts the tags already checked. The loop variable shadows the
                                // outer tag only inside this loop, so after it ends, tag is again
                                // this checkbox's item.
                                int chooseSize = 0;
                                for (Tags tag : tagList) {
                                    if(tag.isCheck()){
                                        chooseSize++;
                                    }
                                }
                                // With two tags already checked, the third is accepted. A fourth
                                // attempt is refused.
                                if(chooseSize<3){
                                    tag.setCheck(true);
                                }else{
                                    showShortToast(getString(R.string.tag_out_num));
                                    // Unchecking here fires this listener again with false, which
                                    // sets a flag that is already false.
                                    buttonView.setChecked(false);
                                }
                            }else{
                                tag.setCheck(false);
                            }
                        }
                    });
                    flowLayout.addView(layoutItem);
                }
                break;
        }
    }
}
