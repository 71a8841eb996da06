/*
 * Builds and shows AlertDialogs and one shared progress dialog for activities. Most builders first
 * check that the activity is non-null and not destroyed, then set the title, message and buttons
 * and show the dialog at once. showMessage skips that check, and createCountryDialog returns a
 * dialog that has not been shown. The loading overloads all reach one method that dismisses any
 * earlier dialog before creating a new one, so the static loadingDialog field holds at most one
 * instance until dismissLoading releases it.
 */
package com.weltatra.yizhiliao.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;

import com.live.toyal.R;
import com.weltatra.yizhiliao.adapter.CountryAdapter;
import com.weltatra.yizhiliao.dialog.ProgressDialogHelper;
import com.weltatra.yizhiliao.model.Countrys;

import java.util.List;

public class DialogUtils {
    

    /**
     * Set only by the three-argument showLoading and cleared to null by dismissLoading, so a
     * second showLoading replaces the first dialog instead of stacking a new one on top.
     */
    private static ProgressDialogHelper loadingDialog;
    /**
     * title and message are string resource ids. A null button listener leaves the confirm button
     * just dismissing the dialog.
     */
    public static void showAlert(Activity activity, int title, int message) {
        if (isActivityValid(activity)) {
            Builder alertDialog = new Builder(activity);
            alertDialog.setTitle(title);
            alertDialog.setMessage(message);
            alertDialog.setPositiveButton(R.string.confirm, null);
            alertDialog.show();
        }
    }
    /**
     * True only for a non-null activity that is not yet destroyed. A finishing activity still
     * passes because isFinishing is not checked here.
     */
    private static Boolean isActivityValid(Activity activity) {
        if (activity != null && !activity.isDestroyed()) {
            return true;
        }
        return false;
    }

    /**
     * Accepts any Context and shows the dialog without the activity check that the other builders
     * make.
     */
    public static void showMessage(Context context, int message) {
        Builder alertDialog = new Builder(context);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton(R.string.confirm, null);
        alertDialog.show();
    }

    /**
     * Does nothing when no dialog is tracked, and nulling the field makes a repeated call a no-op
     * too.
     */
    public static void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public static void showLoading(Activity activity) {
        showLoading(activity, true);
    }

    /**
     * The old dialog is dismissed even when the new activity is invalid, so an invalid activity
     * ends with no loading dialog at all. cancelable is passed to build twice.
     */
    public static void showLoading(Activity activity, String title, boolean cancelable) {
        dismissLoading();
        if (isActivityValid(activity)) {
            loadingDialog = new ProgressDialogHelper(activity);
            loadingDialog.build(title, cancelable, cancelable);
            loadingDialog.show();
        }
    }

    public static void showLoading(Activity activity, String title) {
        showLoading(activity, title, true);
    }

    /**
     * Uses an empty title. The one- and two-argument overloads default cancelable to true.
     */
    public static void showLoading(Activity activity, boolean cancelable) {
        showLoading(activity, "", cancelable);
    }

    /**
     * cancel false stops the back key from dismissing the dialog, and the negative button appears
     * only with a non-null listener. Unlike the String overload, this one also skips showing while
     * the activity is finishing.
     */
    public static void showConfirmDialog(final Activity activity, boolean cancel, int title, int message,
                                         OnClickListener positiveClickListener, OnClickListener negativeClickListener) {
        if (isActivityValid(activity)) {
            Builder alertDialog = new Builder(activity);
            alertDialog.setTitle(title);
            alertDialog.setMessage(message);
            alertDialog.setPositiveButton(R.string.confirm, positiveClickListener);
            alertDialog.setCancelable(cancel);
            if (negativeClickListener != null) {
                alertDialog.setNegativeButton(R.string.cancle, negativeClickListener);
            }

            if(activity instanceof Activity){
                if (!activity.isFinishing())
                    alertDialog.show();
            }else{
                alertDialog.show();
            }
        }
    }
    
    /**
     * Both resource ids are resolved through the activity before the String overload checks
     * validity, so activity must be non-null here.
     */
    public static void showConfirmDialog(final Activity activity, int title, int message,
                                         OnClickListener positiveClickListener, OnClickListener negativeClickListener){
        showConfirmDialog(activity, activity.getString(title), activity.getString(message), positiveClickListener, negativeClickListener);
        
    }

    public static void showConfirmDialog(Activity activity, String title, String message,
                                         OnClickListener listener, OnClickListener listener2) {
        if (isActivityValid(activity)) {
            Builder alertDialog = new Builder(activity);
            // A null or empty title is not set, so the dialog shows only the message.
            if (!TextUtils.isEmpty(title)) {
                alertDialog.setTitle(title);
            }
            alertDialog.setMessage(message);
            alertDialog.setPositiveButton(R.string.confirm, listener);
            if (listener2 != null) {
                alertDialog.setNegativeButton(R.string.cancle, listener2);
            }
            alertDialog.show();
        }
    }

    public static void showExitDialog(Activity activity, String title, String message, OnClickListener exitListener) {
        if (isActivityValid(activity)) {
            Builder alertDialog = new Builder(activity);
            alertDialog.setTitle(title);
            alertDialog.setMessage(message);
            alertDialog.setCancelable(true);
            alertDialog.setPositiveButton(R.string.dialog_exit, exitListener);
            alertDialog.show();
        }
    }

    public static void showExitDialog(Activity activity, boolean cancelable, String title, String message, OnClickListener exitListener) {
        if (isActivityValid(activity)) {
            Builder alertDialog = new Builder(activity);
            alertDialog.setTitle(title);
            alertDialog.setMessage(message);
            alertDialog.setCancelable(cancelable);
            alertDialog.setPositiveButton(R.string.dialog_exit, exitListener);
            alertDialog.show();
        }
    }

    /**
     * Rows come from a CountryAdapter over listData and row clicks go to listClickListener. The
     * cancel text sits on the positive button, wired to backClickListener. The caller must call
     * show on the result.
     */
    public static AlertDialog createCountryDialog(Context context, List<Countrys> listData, OnClickListener listClickListener,
                                                  DialogInterface.OnClickListener backClickListener) {
        CountryAdapter adapter = new CountryAdapter(listData);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.my_dialog).setAdapter(adapter, listClickListener)
                .setPositiveButton(context.getString(R.string.cancle), backClickListener);
        // create() builds the list view now, which is why getListView returns it before the dialog
        // is shown. The divider height is in pixels.
        AlertDialog dialog = builder.create();
        dialog.getListView().setDivider(new ColorDrawable(context.getResources().getColor(R.color.page_bg))); // 设置分割线的颜色
        dialog.getListView().setDividerHeight(2); // 设置分割线的高度
        return dialog;
    }
}
