/*
 * Binds the title text, back image and WebView of AgreementWebActy by id, each required to exist
 * with the given type. No listeners are attached, so unbind only clears the three fields.
 */
package com.weltatra.yizhiliao.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.live.toyal.R;

public class AgreementWebActy_ViewBinding implements Unbinder {
    private AgreementWebActy target;

    public AgreementWebActy_ViewBinding(AgreementWebActy target, View source) {
        this.target = target;

        target.topBarTitleTv = Utils.findRequiredViewAsType(source, R.id.top_bar_titleTv, "field 'topBarTitleTv'", TextView.class);
        target.topBarBackImg = Utils.findRequiredViewAsType(source, R.id.top_bar_backImg, "field 'topBarBackImg'", ImageView.class);
        target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    }

    @Override
    public void unbind() {
        AgreementWebActy target = this.target;
        // A second unbind throws here, because the target was cleared by the first call.
        if (target == null) {throw new IllegalStateException("Bindings already cleared.");}
        this.target = null;

        target.topBarTitleTv = null;
        target.topBarBackImg = null;
        target.webview = null;
    }
}
