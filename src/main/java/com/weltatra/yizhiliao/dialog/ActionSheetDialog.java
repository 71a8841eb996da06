/*
 * Builds the whole sheet in code. builder() creates the dialog, the items column and the cancel
 * row. addSheetItem stores SheetItem records in the order they are added. show() turns those
 * records into rows each time it is called. A row's position in the list is the number its
 * listener receives.
 */
package com.weltatra.yizhiliao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.live.toyal.R;
import com.weltatra.yizhiliao.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom action sheet: a column of items above a separate cancel button, across the full width of
 * the screen. builder() must come first; items are added next and laid out by show(). Tapping an
 * item closes the sheet and then calls its listener with the item's position; cancel only closes.
 */
public class ActionSheetDialog {

    public enum ActionSheetColor {
        Blue(Color.parseColor("#037BFF")), Black(Color.parseColor("#222222"));

        private final int color;

        ActionSheetColor(int color) {
            this.color = color;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private static class SheetItem {
        String text;
        ActionSheetColor color;
        int iconRes;
        OnSheetItemClickListener listener;
    }

    private final Context context;
    /**
     * Stays null until builder() runs. The cancel listener reads it only when tapped.
     */
    private Dialog dialog;
    private LinearLayout itemsLayout;
    private final List<SheetItem> items = new ArrayList<>();
    /** Overrides the colour of every item when set. */
    private Integer itemColor;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        int pad = DensityUtils.dp2px(context, 8);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        // Rows are white, so this colour shows only in the gaps between them.
        itemsLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.page_bg));
        root.addView(itemsLayout);

        // The cancel row uses the platform's cancel text and always stays Blue, even when
        // itemColor is set.
        TextView cancel = newRow(context.getString(android.R.string.cancel), ActionSheetColor.Blue.color);
        cancel.setOnClickListener(v -> dialog.dismiss());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = pad;
        root.addView(cancel, lp);

        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(root);
        // Removing the decor padding lets the MATCH_PARENT width reach both screen edges.
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wlp = dialog.getWindow().getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(wlp);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        return this;
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }

    public void addSheetItem(String text, ActionSheetColor color, OnSheetItemClickListener listener) {
        addSheetItem(text, color, 0, listener);
    }

    /**
     * iconRes 0 means no icon; otherwise the icon stands before the text.
     */
    public void addSheetItem(String text, ActionSheetColor color, int iconRes, OnSheetItemClickListener listener) {
        SheetItem item = new SheetItem();
        item.text = text;
        item.color = color;
        item.iconRes = iconRes;
        item.listener = listener;
        items.add(item);
    }

    public void setItemColor(int color) {
        itemColor = color;
    }

    public void show() {
        // Clearing first keeps a second show() from adding every row twice.
        itemsLayout.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            SheetItem item = items.get(i);
            // Example: after setItemColor(Color.RED), both Blue and Black items are drawn red.
            TextView row = newRow(item.text, itemColor != null ? itemColor : item.color.color);
            if (item.iconRes != 0) {
                Drawable icon = context.getDrawable(item.iconRes);
                // setCompoundDrawablesRelative uses the bounds as they are set, so the icon needs
                // its 24 dp square first.
                icon.setBounds(0, 0, DensityUtils.dp2px(context, 24), DensityUtils.dp2px(context, 24));
                // Relative start is the left side in left-to-right layouts and the right side in
                // right-to-left ones.
                row.setCompoundDrawablesRelative(icon, null, null, null);
                row.setCompoundDrawablePadding(DensityUtils.dp2px(context, 8));
            }
            // The loop variable changes, so the lambda captures this final copy.
            final int which = i;
            row.setOnClickListener(v -> {
                // The sheet is already closing when the listener runs.
                dialog.dismiss();
                item.listener.onClick(which);
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The 1 px gap lets the grey background show as a divider between items.
            lp.topMargin = i == 0 ? 0 : 1;
            itemsLayout.addView(row, lp);
        }
        dialog.show();
    }

    private TextView newRow(String text, int color) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setTextColor(color);
        row.setTextSize(16);
        row.setGravity(Gravity.CENTER);
        // Rows are at least 52 dp tall, however short their text.
        row.setMinHeight(DensityUtils.dp2px(context, 52));
        row.setPadding(DensityUtils.dp2px(context, 16), 0, DensityUtils.dp2px(context, 16), 0);
        row.setBackgroundColor(Color.WHITE);
        return row;
    }
}
