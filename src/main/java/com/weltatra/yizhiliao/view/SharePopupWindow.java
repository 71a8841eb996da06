/*
 * Shows a full-screen share sheet whose grid offers a Facebook link share and a copy-link action
 * for one code. The constructor creates a ShareDialog tied to the activity and a CallbackManager,
 * narrows the icon list to two entries, registers the share callback, and runs init. init inflates
 * the layout, configures the window, and fills and wires the grid. Callers must pass the code
 * through setCodeAndUrl before the user picks an action, because both actions read the code or the
 * URL built from it. The popup closes on any grid pick, on the cancel button, and on a tap on the
 * background.
 */
package com.weltatra.yizhiliao.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.live.toyal.R;
import com.weltatra.yizhiliao.utils.ApiUrls;
import com.weltatra.yizhiliao.utils.AppInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SharePopupWindow extends PopupWindow implements View.OnClickListener {
    private View viewBg;
    private Button cancleBtn;
    private GridView gridView;

    private String url;
    private String code;

    private SimpleAdapter sim_adapter;
    private int clickItem;

    private int languageType;

    // 图标
    private int[] icon = {
            R.mipmap.share_wechat, R.mipmap.share_wechat, R.mipmap.share_facebook,
            R.mipmap.share_link};

    // 图标名字
    private String[] iconName;

    /**
     * Grid rows for the SimpleAdapter; each map holds an "image" resource id and a "text" label.
     */
    private List<Map<String, Object>> data_list;
    private Activity mContext;

    private TextView titleTv;

    ShareDialog shareDialog;
    private boolean isInstallWechat;
    private CallbackManager callbackManager;

    /**
     * Construct a SharePopupWindow
     */
    public SharePopupWindow(Activity context) {
        super();
        mContext = context;
       shareDialog = new ShareDialog(mContext);

        callbackManager = CallbackManager.Factory.create();
        // 只显示facebook分享和复制链接
        icon =   new int[]{R.mipmap.share_facebook, R.mipmap.share_link};
        // The two-entry icon array must be in place before init, since getData builds one grid row
        // per icon.
        registerShareCallback();
        init();
    }

    /*--------------------------------facebook分享配置--------------------------------------*/

    /**
     * 注册fb分享回调
     */
    private void registerShareCallback() {
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {

            }
        });
    }

    private String buildTransaction(final String type) {
        return ((type == null) ? String.valueOf(System.currentTimeMillis()) : type
                + System.currentTimeMillis());
    }

    /**
     * 初始化设置PopupWindow
     */
    private void init() {

        View view = LayoutInflater.from(mContext).inflate(R.layout.sharepopup,
                null);
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        this.setOutsideTouchable(true);
        // The window is not focusable, so it takes no key input; the shown code closes it through
        // the cancel button, the background view and grid picks.
        this.setFocusable(false);
        this.setAnimationStyle(R.style.popwindow_anim_style); // 设置动画
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // initView must run first, because the grid data and listener steps use the gridView it
        // looks up.
        initView(view);
        initGridViewData();
        initGridViewListener();

    }

    /**
     * 初始化控件
     *
     * @param view 布局管理器
     */
    private void initView(View view) {
        gridView = (GridView) view.findViewById(R.id.shareGridView); // 得到gridview对象

        cancleBtn = (Button) view.findViewById(R.id.cancleBtn);
        viewBg = view.findViewById(R.id.viewBg);
        titleTv = (TextView) view.findViewById(R.id.titleTv);
        cancleBtn.setOnClickListener(this);
        viewBg.setOnClickListener(this);

    }

    /**
     * 初始化Gridview数据
     */
    private void initGridViewData() {
        // Labels are read by index alongside icon, so shareMenu needs at least icon.length entries
        // or getData throws ArrayIndexOutOfBoundsException; any extra labels are ignored.
        iconName =mContext.getResources().getStringArray(R.array.shareMenu);

        data_list = new ArrayList<Map<String, Object>>();
        getData();

        String[] from = {"image", "text"};
        int[] to = {com.appsflyer.R.id.image, R.id.text};
        // SimpleAdapter binds each map's "image" value to the first target view as a resource id
        // and its "text" value to the second, following the from/to order.
        sim_adapter = new SimpleAdapter(mContext, data_list,R.layout.sharepopup_item, from, to);
        // 配置适配器
        gridView.setAdapter(sim_adapter);

    }

    /**
     * 初始化Gridview item的监听事件
     */
    private void initGridViewListener() {
        //偶数位置为facebook分享，奇数位置为复制链接
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With the two-entry grid only positions 0 (Facebook) and 1 (copy link) occur;
                // cases 2 and 3 extend the same even/odd mapping.
                switch (position) {
                    case 0:
                        shareFacebookEvent();
                        break;
                    case 1:
                        shareLinkEvent();
                        break;
                    case 2:
                        shareFacebookEvent();
                        break;
                    case 3:
                        shareLinkEvent();
                        break;
                }
                // Runs for every position, so the popup closes after any pick, including one the
                // switch does not handle.
                dismiss();
            }
        });

    }

    /**
     * 复制链接
     */
    private void shareLinkEvent() {
        ClipboardManager clip = (ClipboardManager) mContext.getApplicationContext().getSystemService(
                Context.CLIPBOARD_SERVICE);
        // Copies url, which setCodeAndUrl fills, and the toast then confirms the copy.
        clip.setPrimaryClip(ClipData.newPlainText("text", url));
        Toast.makeText(mContext, mContext.getResources().getString(R.string.copy_succ), Toast.LENGTH_SHORT).show();
    }

    /**
     * facebook分享判断逻辑
     */
    private void shareFacebookEvent() {
        // Sharing goes ahead only when the Facebook app package is installed; otherwise the user
        // sees only the install prompt.
        if (AppInfo.getInstance().isPackageInstalled(mContext, "com.facebook.katana")) {
            facebookShare();
        } else {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.install_facebook), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * fb分享内容
     */
    private void facebookShare() {
        // If the dialog cannot show link content, nothing is shared and no message appears, yet
        // the popup still closes.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent.Builder fb = new ShareLinkContent.Builder();
            fb.setContentTitle(mContext.getResources().getString(R.string.share_title));
            fb.setContentDescription(mContext.getResources().getString(R.string.share_desc));
            // The URL is rebuilt from code through ApiUrls.shareUrl, giving the same value that
            // setCodeAndUrl stored in url.
            Uri parse = Uri.parse(ApiUrls.shareUrl(code));
            fb.setContentUrl(parse);
            ShareLinkContent content = fb.build();
            shareDialog.show(content);
        }
    }


    /**
     * 填充数据
     */
    public List<Map<String, Object>> getData() {
        // Each call appends icon.length more maps to data_list, so a second call would duplicate
        // every row.
        for (int i = 0; i < icon.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("image", icon[i]);
            map.put("text", iconName[i]);
            data_list.add(map);
        }
        return data_list;
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancleBtn:
                this.dismiss();
                break;
            case R.id.viewBg:
                this.dismiss();
                break;
        }
    }

    public void setCodeAndUrl(String code) {
        this.code = code;
        url = ApiUrls.shareUrl(code);
        // share_remind is a format string whose placeholder receives the code, so the title names
        // the code being shared.
        String remindStr = String.format(mContext.getString(R.string.share_remind), code);
        titleTv.setText(remindStr);
    }
}
