/*
 * Wakes the screen and suspends the keyguard each time it is started, and undoes both when
 * destroyed. onCreate fetches the PowerManager and KeyguardManager that onStart uses. The service
 * lifecycle runs onCreate before any onStart, which guarantees they are set.
 */
package com.weltatra.yizhiliao.server;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;

public class ScreenAndLockService extends Service {

    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;
    KeyguardManager keyguardManager;
    private KeyguardManager.KeyguardLock keyguardLock;

    @Override
    public void onCreate() {
        super.onCreate();
        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }

        if (keyguardLock != null) {
            keyguardLock.reenableKeyguard();
        }
    }

    @SuppressLint("InvalidWakeLockTag")
    @Override
    public void onStart(Intent intent, int startId) {
        // Releasing the previous lock before acquiring a new one keeps at most one wake lock held.
        // acquire() has no timeout here, so the lock stays until the next start or onDestroy.
        if (wakeLock != null) {
            wakeLock.release();
        }
        wakeLock = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK, "Tag");
        wakeLock.acquire();

        // The keyguard is disabled only once per service instance, however many starts arrive;
        // onDestroy re-enables it.
        if (keyguardLock == null) {
            keyguardLock = keyguardManager.newKeyguardLock("");
            keyguardLock.disableKeyguard();
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


}
