// Stand-in for the EasyWayLocation library, which cannot be had here: location updates from
// android.location.LocationManager handed to the Listener. With location switched off it opens the
// location settings for result (request code LOCATION_SETTING_REQUEST_CODE); without a location
// permission it does nothing.
package com.example.easywaylocation;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

public class EasyWayLocation {

    public static final int LOCATION_SETTING_REQUEST_CODE = 5;
    private static final long UPDATE_INTERVAL_MILLIS = 10000;

    private final Context context;
    private final boolean require_fine;
    private final Listener listener;
    private final LocationManager location_manager;
    private final LocationListener location_listener;

    public EasyWayLocation(Context context, boolean requireFineGranularity, Listener listener) {
        this.context = context;
        this.require_fine = requireFineGranularity;
        this.listener = listener;
        this.location_manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.location_listener = listener::currentLocation;
    }

    public void startLocation() {
        if (!permitted()) {
            return;
        }
        String provider = provider();
        if (provider != null) {
            listener.locationOn();
            beginUpdates(provider);
        } else if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                    LOCATION_SETTING_REQUEST_CODE);
        }
    }

    /** The settings screen always answers RESULT_CANCELED, so what counts is whether location is on now. */
    public void onActivityResult(int resultCode) {
        String provider = permitted() ? provider() : null;
        if (provider != null) {
            listener.locationOn();
            beginUpdates(provider);
        } else {
            listener.locationCancelled();
        }
    }

    public void endUpdates() {
        location_manager.removeUpdates(location_listener);
    }

    private boolean granted(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean permitted() {
        return granted(Manifest.permission.ACCESS_FINE_LOCATION)
                || (!require_fine && granted(Manifest.permission.ACCESS_COARSE_LOCATION));
    }

    private String provider() {
        if (!require_fine && location_manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return LocationManager.NETWORK_PROVIDER;
        }
        if (granted(Manifest.permission.ACCESS_FINE_LOCATION) && location_manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return LocationManager.GPS_PROVIDER;
        }
        return null;
    }

    @SuppressWarnings("MissingPermission")
    private void beginUpdates(String provider) {
        Location last = location_manager.getLastKnownLocation(provider);
        if (last != null) {
            listener.currentLocation(last);
        }
        location_manager.requestLocationUpdates(provider, UPDATE_INTERVAL_MILLIS, 0, location_listener, Looper.getMainLooper());
    }
}
