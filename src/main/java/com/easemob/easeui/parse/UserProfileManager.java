/*
 * Keeps a list of listeners for contact-info sync results and a flag that marks a server fetch as
 * in progress. init must run before any listener is added, removed or notified, because the list
 * is created there. reset clears the fetch flag, drops the cached current user and removes the
 * stored current-user preference.
 */
package com.easemob.easeui.parse;

import android.content.Context;

import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.utils.IMHelper;
import com.easemob.easeui.utils.PreferenceManager;
import com.hyphenate.EMValueCallBack;

import java.util.ArrayList;
import java.util.List;

public class UserProfileManager{

	protected Context appContext = null;
	
	private boolean sdkInited = false;
	
	private boolean isSyncingContactInfosWithServer = false;
	
	private EaseUser currentUser;
	
	private List<IMHelper.DataSyncListener> syncContactInfosListeners;
	
	/**
	 * The first call creates the listener list and sets sdkInited. Later calls return true without
	 * replacing the list, so registered listeners are kept.
	 */
	public synchronized boolean init(Context context){
		if(sdkInited){
			return true;
		}
		syncContactInfosListeners = new ArrayList<IMHelper.DataSyncListener>();
		sdkInited = true;
		return true;
	}

	public void addSyncContactInfoListener(IMHelper.DataSyncListener listener){
		if(listener == null){
			return;
		}
		// A listener that is already registered is not added again, so it is notified once per
		// sync.
		if(!syncContactInfosListeners.contains(listener)){
			syncContactInfosListeners.add(listener);
		}
	}
	
	public void removeSyncContactInfoListener(IMHelper.DataSyncListener listener){
		if(listener == null){
			return;
		}
		if(syncContactInfosListeners.contains(listener)){
			syncContactInfosListeners.remove(listener);
		}
	}
	
	public void asyncGetCurrentUserInfo(){
		
	}

	public void asyncFetchContactInfosFromServer(List<String> usernames,final EMValueCallBack<List<EaseUser>> callback){
		
		// Once the flag is set, every later call returns at once. Only reset clears the flag, so a
		// second fetch needs a reset first.
		if(isSyncingContactInfosWithServer){
			return;
		}
		isSyncingContactInfosWithServer = true;
		
	}
	
	public void notifyContactInfosSyncListener(boolean success){
		// Listeners are notified in the order they were added, on the caller's thread.
		for(IMHelper.DataSyncListener listener : syncContactInfosListeners){
			listener.onSyncComplete(success);
		}
	}
	
	public synchronized void reset(){
		isSyncingContactInfosWithServer = false;
		currentUser = null;
		PreferenceManager.getInstance().removeCurrentUserInfo();		
	}
	

}
