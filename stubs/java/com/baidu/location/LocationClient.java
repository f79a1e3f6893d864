// Stand-in for the Baidu location SDK's LocationClient: start() posts one network fix to the
// registered listeners on the main thread, at the place the app's string resources
// defaultLatitude, defaultLongitude and defaultCity give (looked up by name). The street is that
// of the nearest place in the shipped list (stubs/resources/baidu/places.json).
package com.baidu.location;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.StandInPlaces;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    /**
     * The options are ignored, so a scan span never makes fixes repeat as it does in the Baidu
     * SDK, and each start() posts a single fix.
     */
    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        started = true;
        final BDLocation location = defaultLocation();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (started) {
                    for (BDLocationListener l : new ArrayList<>(listeners)) {
                        l.onReceiveLocation(location);
                    }
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    private BDLocation defaultLocation() {
        double lat = Double.parseDouble(string("defaultLatitude"));
        double lng = Double.parseDouble(string("defaultLongitude"));
        String city = string("defaultCity");
        StandInPlaces.Place nearest = null;
        for (StandInPlaces.Place p : StandInPlaces.all()) {
            if (StandInPlaces.inCity(p, city) && (nearest == null
                    || distance(p, lat, lng) < distance(nearest, lat, lng))) {
                nearest = p;
            }
        }
        BDLocation location = new BDLocation();
        location.setLocType(BDLocation.TypeNetWorkLocation);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAddress(new Address(city, nearest == null ? null : nearest.street));
        return location;
    }

    /**
     * A string the app lacks gives identifier 0, and getString then throws
     * Resources.NotFoundException, so start() fails where the real client would still locate.
     */
    private String string(String name) {
        Resources res = context.getResources();
        return res.getString(res.getIdentifier(name, "string", context.getPackageName()));
    }

    private static double distance(StandInPlaces.Place p, double lat, double lng) {
        return (p.lat - lat) * (p.lat - lat) + (p.lng - lng) * (p.lng - lng);
    }
}
