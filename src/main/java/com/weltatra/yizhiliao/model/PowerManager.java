/*
 * Process-wide singleton that briefly wakes the screen around the lock screen. init must supply a
 * Context before watchFlagsFromPreference or isUnLock is called, because both read system services
 * through it. watchFlagsFromPreference disables the keyguard, acquires and at once releases a wake
 * lock that turns the screen on, then re-enables the keyguard.
 */
package com.weltatra.yizhiliao.model;

import android.app.KeyguardManager;
import android.content.Context;

import com.weltatra.yizhiliao.utils.PlaceholderBase;

/**锁屏唤醒管理
 * 需要添加权限
 * WAKE_LOCK
 * 
 */
public class PowerManager {
	
	private Context context;
	private static PowerManager instance = new PowerManager();
	private PlaceholderBase powerUtil;

	/**
	 * instance is already created when the class loads, so each call returns that same object.
	 */
	public static PowerManager getInstance() {
		if (instance == null) {
			instance = new PowerManager();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context;
	}
	
	/**
	 * 锁屏开关
	 */
	public void watchFlagsFromPreference() {
		KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		
		/**关闭锁屏*/
		KeyguardManager.KeyguardLock kl = km.newKeyguardLock( "memechat" );
		kl.disableKeyguard();
		
		
		/**唤醒屏幕*/
		 // 获取电源管理器对象  
		android.os.PowerManager pm = (android.os.PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP makes the acquire switch the screen on rather than only keep it
        // on.
        android.os.PowerManager.WakeLock mWakelock = pm.newWakeLock(android.os.PowerManager.ACQUIRE_CAUSES_WAKEUP
        						| android.os.PowerManager.SCREEN_DIM_WAKE_LOCK, "memechat");
        
        
        mWakelock.acquire();  
        mWakelock.release();  
        

		
		/**恢复锁屏*/
		kl.reenableKeyguard();
		
	}
	
	public void releasePower(){
		if (powerUtil != null) {
			powerUtil.release();
		}
	}
	
	public void releaseWake(){
		if (powerUtil != null) {
			powerUtil.release();
		}
	}
	
	/**没锁屏状态返回false*/
	public boolean isUnLock(){
		// Returns true while the keyguard restricts input and false otherwise.
		KeyguardManager  mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);   
		return mKeyguardManager.inKeyguardRestrictedInputMode();
	} 
	

}
