/*
 * Saves a list of SimpleBroadcaster records off the main thread: the constructor stores the list,
 * and doInBackground hands it to the SimpleBroadcasterDao singleton's saveOrUpdateAll. The task
 * then returns null.
 */
package com.weltatra.yizhiliao.handler;

import android.os.AsyncTask;

import com.weltatra.yizhiliao.cache.SimpleBroadcasterDao;
import com.weltatra.yizhiliao.entity.SimpleBroadcaster;

import java.util.ArrayList;
import java.util.List;

public class BroadcastTask extends AsyncTask<String, Integer, String> {
    private List<SimpleBroadcaster> broadcasters = new ArrayList<>();

    public BroadcastTask(List<SimpleBroadcaster> broadcasters) {
        this.broadcasters = broadcasters;
    }

    @Override
    protected String doInBackground(String... params) {
        // An empty list skips the DAO call, so nothing is written.
        if (broadcasters.size() > 0) {
            SimpleBroadcasterDao.getInstance().saveOrUpdateAll(broadcasters);
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
    }
}
