// Stand-in for Google Maps.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
    public static CameraUpdate newLatLng(LatLng target) {
        return camera -> new CameraPosition(target, camera.zoom);
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return camera -> position;
    }
}
