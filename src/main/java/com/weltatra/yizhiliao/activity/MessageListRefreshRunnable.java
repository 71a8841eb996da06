/*
 * Captures a MessageActivity and a raw List so that run() later passes that list to
 * handleMessages, on whichever thread executes it.
 */
package com.weltatra.yizhiliao.activity;

import java.util.List;

class MessageListRefreshRunnable implements Runnable {
  final MessageActivity activity;

  final List list;

  MessageListRefreshRunnable(MessageActivity activity, List list) {
    this.activity = activity;
    this.list = list;
  }

  @Override
  public void run() {
    activity.handleMessages(list);
  }
}
