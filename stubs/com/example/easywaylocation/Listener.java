// Stand-in for the EasyWayLocation library's listener, which cannot be had here.
package com.example.easywaylocation;

import android.location.Location;

public interface Listener {

    void locationOn();

    void currentLocation(Location location);

    void locationCancelled();
}
