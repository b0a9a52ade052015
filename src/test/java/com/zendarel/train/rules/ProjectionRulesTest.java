package com.zendarel.train.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cyvatix.androidupnpdemo.control.PlayControl;
import com.cyvatix.androidupnpdemo.control.callback.ControlCallback;
import com.cyvatix.androidupnpdemo.entity.ControlResponse;
import com.cyvatix.androidupnpdemo.entity.DeviceItem;
import com.cyvatix.androidupnpdemo.entity.FoundDevice;
import com.cyvatix.androidupnpdemo.listener.DeviceListChangedListener;
import com.cyvatix.androidupnpdemo.listener.DeviceRegistryListener;
import com.cyvatix.androidupnpdemo.service.ClingUpnpService;
import com.cyvatix.androidupnpdemo.service.manager.DeviceManager;
import com.cyvatix.androidupnpdemo.service.manager.UpnpManager;

import org.fourthline.cling.model.meta.Device;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Casting to a TV: nothing plays without a chosen device; a registered device is found and plays the video. */
@RunWith(RobolectricTestRunner.class)
public class ProjectionRulesTest {

    private final List<String> results = new ArrayList<>();
    private final ControlCallback callback = new ControlCallback() {
        @Override
        public void success(ControlResponse response) {
            results.add("success");
        }

        @Override
        public void fail(ControlResponse response) {
            results.add("fail");
        }
    };

    @Test
    public void playingFailsWithoutAChosenDevice() {
        UpnpManager.getInstance().setDeviceManager(new DeviceManager());
        new PlayControl().playNew("http://127.0.0.1:18080/v.mp4", callback);
        assertEquals("fail", results.get(0));
    }

    @Test
    public void aRegisteredDeviceIsFoundAndPlaysTheVideo() {
        ClingUpnpService service = Robolectric.buildService(ClingUpnpService.class).create().get();
        UpnpManager manager = UpnpManager.getInstance();
        manager.setUpnpService(service);
        manager.setDeviceManager(new DeviceManager());
        final List<FoundDevice> found = new ArrayList<>();
        DeviceRegistryListener searcher = new DeviceRegistryListener();
        searcher.setOnDeviceListChangedListener(new DeviceListChangedListener() {
            @Override
            public void onDeviceAdded(FoundDevice device) {
                found.add(device);
            }

            @Override
            public void onDeviceRemoved(FoundDevice device) {
                found.remove(device);
            }
        });
        manager.getRegistry().addListener(searcher);
        Device tv = new Device("Living room TV");
        service.getRegistry().addDevice(tv);

        assertEquals("Living room TV", ((DeviceItem) found.get(0)).getDevice().getDetails().getFriendlyName());
        assertEquals(1, manager.getDevices().size());
        manager.setSelectedDevice(found.get(0));
        PlayControl control = new PlayControl();
        control.playNew("http://127.0.0.1:18080/v.mp4", callback);
        assertEquals("success", results.get(0));
        assertEquals("http://127.0.0.1:18080/v.mp4", tv.getPlayingUri());
        control.stop(callback);
        assertNull(tv.getPlayingUri());
    }
}
