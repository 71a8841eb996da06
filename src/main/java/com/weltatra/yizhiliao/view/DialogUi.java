package com.weltatra.yizhiliao.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.live.toyal.R;
import com.weltatra.yizhiliao.activity.AgreementWebActy;
import com.weltatra.yizhiliao.utils.ConfigPreferences;

/**
 * Dialogs built on the platform AlertDialog for the screens that ask for them.
 */
public class DialogUi {

    public interface OnClauseListener {
        void onResult(boolean agreed);
    }

    private final Context context;

    public DialogUi(Context context) {
        this.context = context;
    }

    /**
     * The terms dialog: the declare text links to the agreement page. It cannot be dismissed
     * without an answer. Agreeing stores "agree_login" as false, so it is not asked again;
     * declining leaves it, so it comes back on the next start.
     */
    public void showClause(OnClauseListener listener) {
        String declare = context.getString(R.string.declare);
        SpannableString text = new SpannableString(declare);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                context.startActivity(new Intent(context, AgreementWebActy.class));
            }
        }, 0, declare.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.agreement)
                .setMessage(text)
                .setCancelable(false)
                .setPositiveButton(R.string.confirm, (d, which) -> {
                    ConfigPreferences.getInstance().putBoolean("agree_login", false);
                    listener.onResult(true);
                })
                .setNegativeButton(R.string.dialog_exit, (d, which) -> listener.onResult(false))
                .show();
        TextView message = dialog.findViewById(android.R.id.message);
        message.setHighlightColor(Color.TRANSPARENT);
        message.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
