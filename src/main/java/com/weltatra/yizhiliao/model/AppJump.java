package com.weltatra.yizhiliao.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.weltatra.yizhiliao.activity.AccountActivity;
import com.weltatra.yizhiliao.activity.AccountVipActivity;
import com.weltatra.yizhiliao.activity.ConverWebActivity;
import com.weltatra.yizhiliao.activity.InviteActivity;
import com.weltatra.yizhiliao.activity.InviteDetailActivity;
import com.weltatra.yizhiliao.activity.MemberInfoActivity;
import com.weltatra.yizhiliao.activity.PayWebActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens an in-app link from a banner or a web page's app.linkTo. A web address opens in
 * ConverWebActivity; otherwise the link names a screen, with an optional uid for the profile:
 * "account", "vip", "invite", "inviteDetail", "member?uid=42" or "unipin?orderid=…&price=…&unipay=…"
 * (the UniPin page for that order).
 */
public class AppJump {
    private static final Map<String, Class<? extends Activity>> pages = new HashMap<>();

    static {
        pages.put("account", AccountActivity.class);
        pages.put("vip", AccountVipActivity.class);
        pages.put("invite", InviteActivity.class);
        pages.put("inviteDetail", InviteDetailActivity.class);
        pages.put("member", MemberInfoActivity.class);
        pages.put("unipin", PayWebActivity.class);
    }

    private Context context;
    private final String link;
    private final String data;

    /**
     * data, when not empty, is handed to the screen as "intend_data" in place of the link's uid.
     */
    public AppJump(Context context, String link, String data) {
        this.context = context;
        this.link = link;
        this.data = data;
    }

    /**
     * An empty, unknown or released link does nothing.
     */
    public void jumpEvent() {
        if (context == null || TextUtils.isEmpty(link)) {
            return;
        }
        Intent intent;
        if (link.startsWith("http://") || link.startsWith("https://")) {
            intent = new Intent(context, ConverWebActivity.class);
            intent.putExtra("intend_data", link);
        } else {
            Uri uri = Uri.parse(link);
            Class<? extends Activity> page = pages.get(uri.getPath());
            if (page == null) {
                return;
            }
            intent = new Intent(context, page);
            String value = TextUtils.isEmpty(data) ? uri.getQueryParameter("uid") : data;
            if (value != null) {
                intent.putExtra("intend_data", value);
            }
            if (page == PayWebActivity.class) {
                intent.putExtra("orderid", uri.getQueryParameter("orderid"))
                        .putExtra("price", number(uri, "price")).putExtra("unipay", number(uri, "unipay"));
            }
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static int number(Uri uri, String key) {
        try {
            return Integer.parseInt(uri.getQueryParameter(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Drops the context, so a page kept open holds no screen. */
    public void release() {
        context = null;
    }
}
