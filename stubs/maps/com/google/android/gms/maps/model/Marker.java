// Stand-in for Google Maps.
package com.google.android.gms.maps.model;

public final class Marker {
    public final LatLng position;
    public final String title;
    public BitmapDescriptor icon;

    /**
     * The icon starts null until setIcon, where Google Maps shows its default marker.
     */
    public Marker(MarkerOptions options) {
        position = options.position;
        title = options.title;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }
}
