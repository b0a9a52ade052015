/*
 * Holds one lazily created manager that registers and unregisters three broadcast receivers
 * against a caller's Context. registerReceivers sets up a heartbeat receiver, listening for a
 * package-specific action plus date and clock changes, and a receiver for a package-specific
 * notification action; unregisterAll removes both. The screen on/off receiver is handled
 * separately by its own register and unregister pair. Receiver objects are kept in fields so the
 * same instances passed to registerReceiver can later be passed to unregisterReceiver.
 */
package com.zendarel.uem.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zendarel.uem.amberio.AmberUploader;
import com.zendarel.uem.receiver.HeartbeatReceiver;
import com.zendarel.uem.receiver.RemoteNotiReceiver;
import com.zendarel.uem.receiver.ScreenReceiver;

public class ReceiverManager
{
    private static volatile ReceiverManager instance = null;

    private HeartbeatReceiver timeChangeReceiver;

    private RemoteNotiReceiver remoteNotiReceiver;

    private ScreenReceiver screenReceiver;
    
    private ReceiverManager()
    {
    }

    public static ReceiverManager getInstance()
    {
        try
        {
            // Double-checked locking on a volatile field, so only one manager is created under
            // concurrent first calls.
            if (instance == null)
            {
                synchronized (ReceiverManager.class)
                {
                    if (instance == null)
                    {
                        instance = new ReceiverManager();
                    }
                }
            }
        }
        catch (Exception e)
        {

        }
        return instance;
    }

    public final void unregisterAll(Context context)
    {
        AmberUploader.mutedLog("----------------unRegister-------------");
        // Each receiver is unregistered in its own try block, so a failure for one, such as
        // unregistering a receiver that is not registered, does not skip the other.
        try
        {
	        if (timeChangeReceiver != null)
	        {
	            context.unregisterReceiver(timeChangeReceiver);
	        }
        }
        catch (Exception e)
        {
			
		}
        try
        {
	        if(remoteNotiReceiver != null)
	        {
	            context.unregisterReceiver(remoteNotiReceiver);
	        }
        }
        catch (Exception e)
        {
		}
    }
    public final void unregisterScreenReceiver(Context context)
    {
        AmberUploader.mutedLog("----------------unRegister screen receiver-------------");
        try
        {
	        if (screenReceiver != null)
	        {
	            context.unregisterReceiver(screenReceiver);
	        }
        }
        catch (Exception e)
        {
            
        }
    }
    public final void registerReceivers(Context context)
    {
        AmberUploader.mutedLog("----------------register-------------");
        try
        {
	        // Existing instances are reused, so after unregisterAll a new registration passes the
	        // same objects again.
	        if (timeChangeReceiver == null)
	        {
	            timeChangeReceiver = new HeartbeatReceiver();
	        }
	        IntentFilter intentFilter = new IntentFilter();
	
	        // The action is built from a prefix and the package name, so it differs per host app.
	        intentFilter.addAction(AmberUploader.joinWithUnderscore(HeartbeatReceiver.actionPrefix, context.getPackageName()));
	
	        intentFilter.addAction("android.intent.action.DATE_CHANGED");
	        intentFilter.addAction("android.intent.action.TIME_SET");
	
	        context.registerReceiver(timeChangeReceiver, intentFilter);
        }
        catch (Exception e)
        {
		}
        
        try
        {
	        if(remoteNotiReceiver == null)
	        {
	            remoteNotiReceiver = new RemoteNotiReceiver();
	        }
	        IntentFilter intentFilter = new IntentFilter();
	        intentFilter.addAction(AmberUploader.joinWithUnderscore("com.zendarel.uem.noti_to_remote", context.getPackageName()));
	        context.registerReceiver(remoteNotiReceiver, intentFilter);
        }
        catch (Exception e)
        {
		}
    }
    public final void registerScreenReceiver(Context context)
    {
        try
        {
	        // A new receiver is created on every call and replaces the stored one, which
	        // unregisterScreenReceiver then uses.
	        screenReceiver = new ScreenReceiver();
	        IntentFilter intentFilter = new IntentFilter();
	        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
	        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
	        // Integer.MAX_VALUE, the highest priority an IntentFilter can carry.
	        intentFilter.setPriority(2147483647);
	        context.registerReceiver(screenReceiver, intentFilter);
        }
        catch (Exception e)
        {
		}
    }
}
