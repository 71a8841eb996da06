/*
 * Keeps a list of SimpleBroadcaster records as JSON in one internal file named by
 * LocaleConfig.defaultMapType. Every operation reads or rewrites the whole file. The list save
 * replaces the file or appends to what is stored, the single save replaces the entry with the same
 * uid or appends a new one, and getBroadcaster scans for a uid. Both saves that read the file
 * first write nothing when its JSON yields no list.
 */
package com.weltatra.yizhiliao.model;

import android.content.Context;

import com.weltatra.yizhiliao.entity.SimpleBroadcaster;
import com.weltatra.yizhiliao.utils.FileUtils;
import com.weltatra.yizhiliao.utils.JsonUtils;
import com.weltatra.yizhiliao.utils.LocaleConfig;

import java.util.List;

/**保存浏览过的主播简要信息和关注信息到本地
 * 
 */
public class SimpleInfoManager {

	private Context context;
	private static SimpleInfoManager instance = new SimpleInfoManager();

	public static SimpleInfoManager getInstance() {
		if (instance == null) {
			instance = new SimpleInfoManager();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context;
	}
	
	public void save(List<SimpleBroadcaster> bList,boolean override){
		// Null or empty input leaves the file untouched.
		if(bList == null || bList.size() <=0){
			return;
		}
		// Override writes exactly bList; append adds entries without checking uids, so stored
		// [a,b] plus [b,c] gives [a,b,b,c].
		if(override){ //覆盖
			FileUtils.writeInternalFile(LocaleConfig.defaultMapType, JsonUtils.toJson2(bList), Context.MODE_PRIVATE);
		}else{//添加
			List<SimpleBroadcaster> readBList =  JsonUtils.fromJson2(FileUtils.readInternalFile(LocaleConfig.defaultMapType), new com.google.gson.reflect.TypeToken<List<SimpleBroadcaster>>(){}.getType());
			// When the stored JSON yields null, nothing is written and bList is dropped.
			if (readBList !=null) {
				readBList.addAll(bList);
				FileUtils.writeInternalFile(LocaleConfig.defaultMapType, JsonUtils.toJson2(readBList), Context.MODE_PRIVATE);
			}
		}
		
	}
	
	/**
	 * Returns the index of the first entry whose uid equals b's, or -1; equals is called on the
	 * stored uid, so each stored entry needs a non-null uid.
	 */
	private int hasContainEntity(List<SimpleBroadcaster> list,SimpleBroadcaster b){
		int i = 0;
		for(SimpleBroadcaster simpleBroadcaster:list){
			if(simpleBroadcaster.getUid().equals(b.getUid())){
				return i;
			}
			i++;
		}
		return -1;
	}
	
	/**
	 * stageName is compared with each entry's uid; returns the first match, or null when nothing
	 * matches or the file yields no list.
	 */
	public SimpleBroadcaster getBroadcaster(String stageName){
		
		List<SimpleBroadcaster> list =   JsonUtils.fromJson2(FileUtils.readInternalFile(LocaleConfig.defaultMapType), new com.google.gson.reflect.TypeToken<List<SimpleBroadcaster>>(){}.getType());
		if(list==null){
			return null;
		}
		for(SimpleBroadcaster simpleBroadcaster:list){
			if(simpleBroadcaster.getUid().equals(stageName)){
				return simpleBroadcaster;
			}
		}
	 return null;		
	}
	
	/**
	 * Replaces the entry with the same uid in place, keeping its position, or appends b when none
	 * exists; nothing is written when the stored list is null.
	 */
	public void save(SimpleBroadcaster b){
		List<SimpleBroadcaster> readBList =  JsonUtils.fromJson2(FileUtils.readInternalFile(LocaleConfig.defaultMapType), new com.google.gson.reflect.TypeToken<List<SimpleBroadcaster>>(){}.getType());
		if (readBList !=null) {
			int index = hasContainEntity(readBList, b);
			if(index == -1){
				readBList.add(b);
			}else {
				readBList.set(index, b);
			}
			FileUtils.writeInternalFile(LocaleConfig.defaultMapType, JsonUtils.toJson2(readBList), Context.MODE_PRIVATE);
		}
	}
	

}
