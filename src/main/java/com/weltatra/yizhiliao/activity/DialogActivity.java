/*
 * Shows a non-cancelable dialog with a forbid reason and duration, built from JSON passed in the
 * "intend_data" extra. onCreate parses the JSON and posts the dialog 200 ms later. Confirming
 * broadcasts "forbid_cutdown_video" and closes the activity, while back or destroy removes the
 * pending post.
 */
package com.weltatra.yizhiliao.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.live.toyal.R;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogActivity extends Activity {

    private String dataJson;
    private String title;
    private String reason;
    private int durationHours;
    private Dialog forbidDialog;
    Handler uiHandler = new Handler();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Removes the delayed showForbidDialog so it cannot run on a finishing activity.
        uiHandler.removeCallbacksAndMessages(null);
        if (forbidDialog != null && forbidDialog.isShowing()) forbidDialog.dismiss();
        DialogActivity.this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);
        dataJson = getIntent().getStringExtra("intend_data");
        try {
            // "message" gives the title, and "data" is read as text and parsed again for
            // durationInHours and reason. On a JSONException, the fields not yet read stay null or
            // 0 and the dialog is still shown.
            JSONObject root = new JSONObject(dataJson);
            String data = root.getString("data");
            title = root.getString("message");
            JSONObject jo = new JSONObject(data);
            durationHours = jo.getInt("durationInHours");
            reason = jo.getString("reason");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showForbidDialog();
            }
        }, 200);

    }

    @Override
    protected void onDestroy() {
        uiHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void showForbidDialog() {
        String strArray;
        // For example, reason "spam" and 24 hours give "spam", a newline, the forbid_time text,
        // "24" and the hour text; a null reason prints as "null".
        strArray = reason + "\n" + getResources().getString(R.string.forbid_time) + durationHours + getResources().getString(R.string.hour);
        AlertDialog.Builder builder = new AlertDialog.Builder(DialogActivity.this);
        builder.setTitle(title);
        builder.setMessage(strArray);
        builder.setCancelable(false);
        builder.setPositiveButton(getResources().getString(R.string.i_know), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent forbidIntent = new Intent();
                forbidIntent.setAction("forbid_cutdown_video");
                sendBroadcast(forbidIntent);
                DialogActivity.this.finish();
            }
        });

        // Kept so onBackPressed can dismiss it.
        forbidDialog = builder.show();
    }
}
