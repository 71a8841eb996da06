package com.weltatra.yizhiliao.rongcloud.ui.message;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The view of one message item; LiveKit maps message content classes to these view classes.
 */
public abstract class BaseMsgView extends FrameLayout {
    public BaseMsgView(Context context) {
        super(context);
    }
}
