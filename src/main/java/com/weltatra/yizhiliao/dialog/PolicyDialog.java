/*
 * Shows the privacy-policy prompt. The declare text is appended to agreementTv as a blue
 * underlined link, and tapping agreementTv opens CommondWebActivity on the privacy-policy URL for
 * the app's language. The txt_btn button stores agree_login as false in ConfigPreferences and
 * closes the dialog.
 */
package com.weltatra.yizhiliao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.live.toyal.R;
import com.weltatra.yizhiliao.activity.CommondWebActivity;
import com.weltatra.yizhiliao.base.MyApplication;
import com.weltatra.yizhiliao.utils.ApiUrls;
import com.weltatra.yizhiliao.utils.ConfigPreferences;

public class PolicyDialog extends Dialog implements View.OnClickListener {

	public PolicyDialog(Context context) {
		super(context, R.style.dialog_width_90);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_ask_policy);
		setCanceledOnTouchOutside(true);

		initViews();
	}

	private void initViews() {
		TextView txt_btn = (TextView) findViewById(R.id.txt_btn);
		txt_btn.setOnClickListener(this);
		TextView agreementTv = (TextView) findViewById(R.id.agreementTv);
		String declare = getContext().getString(R.string.declare);
		SpannableString spannableString = new SpannableString(declare);
		// The span's own onClick is empty; opening the policy is handled by the click listener set
		// on agreementTv below.
		ClickableSpan clickableSpan = new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				// 设置颜色跟下划线
				ds.setColor(Color.BLUE);
				ds.setUnderlineText(true);
			}

			@Override
			public void onClick(View widget) {
			}
		};
		// The span covers the whole declare string, from index 0 to its length. append keeps any
		// text the layout already placed in agreementTv.
		spannableString.setSpan(clickableSpan, 0, declare.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// setHighlightColor是去点击事件颜色置回复原色
		// setMovementMethod这句不能掉，不然不响应点击事件
		agreementTv.setHighlightColor(Color.TRANSPARENT);
		agreementTv.append(spannableString);
		agreementTv.setMovementMethod(LinkMovementMethod.getInstance());

		agreementTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//跳转到协议界面
				Intent intent = new Intent(getContext(), CommondWebActivity.class);
				// The URL is chosen by the current language code; web_url and web_title are the
				// extras passed to CommondWebActivity.
				intent.putExtra("web_url", ApiUrls.privacyPolicyUrl(MyApplication.getInstance().getLanguageCode()));
				intent.putExtra("web_title", getContext().getResources().getString(R.string.agreement));
				getContext().startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.txt_btn:
			ConfigPreferences.getInstance().putBoolean("agree_login", false);
			dismiss();
			break;
		default:
			break;
		}
	}
}
