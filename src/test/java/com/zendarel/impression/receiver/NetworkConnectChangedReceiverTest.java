package com.zendarel.impression.receiver;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zendarel.frame.util.EventBusManager;
import com.zendarel.impression.bean.control.ConnectionTypeEvt;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import rx.Subscription;

@RunWith(RobolectricTestRunner.class)
public class NetworkConnectChangedReceiverTest {

    @Test
    public void connectedNetworksAreAnnouncedByType() {
        Application app = RuntimeEnvironment.getApplication();
        // The application service registered the receiver when the application started.
        final List<Object> events = new ArrayList<>();
        Subscription s = EventBusManager.getInstance().toObservable(ConnectionTypeEvt.class).subscribe(events::add);

        app.sendBroadcast(connectivity(ConnectivityManager.TYPE_WIFI));
        app.sendBroadcast(connectivity(ConnectivityManager.TYPE_MOBILE));
        ShadowLooper.idleMainLooper();
        s.unsubscribe();

        assertEquals(2, events.size());
        assertEquals(1, ((ConnectionTypeEvt) events.get(0)).type);
        assertEquals(2, ((ConnectionTypeEvt) events.get(1)).type);
    }

    private static Intent connectivity(int type) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
        return new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info);
    }
}
