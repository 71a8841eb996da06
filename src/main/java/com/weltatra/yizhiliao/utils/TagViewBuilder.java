/*
 * Replaces a LinearLayout's children with one clickable text label per comma-separated tag, and
 * all labels share the same click listener.
 */
package com.weltatra.yizhiliao.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.live.toyal.R;

public class TagViewBuilder {

    public static void fillTags(Context context, LinearLayout layout, String tags, View.OnClickListener clickListener) {
        // Clearing first makes repeated calls replace the old tags. A null or empty string leaves
        // the layout empty.
        layout.removeAllViews();
        if (!TextUtils.isEmpty(tags)) {
            // split drops trailing empty parts but keeps inner ones, so "a,,b" makes three labels
            // with an empty middle one, and "a,b," makes two.
            String[] contents = tags.split(",");
            for (String tagViewText: contents) {
                TextView textView = new TextView(context);
                textView.setOnClickListener(clickListener);
                textView.setText(tagViewText);
                textView.setTextSize(13);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setPadding(20,4,20,4);

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(10,6,10,6);
                textView.setTextColor(context.getResources().getColor(R.color.black));
                textView.setBackgroundResource(R.drawable.message_time_shape);
                layout.addView(textView, lp);
            }
        }
    }
}
