// Stand-in for Google Maps.
package com.google.android.gms.maps;

public class UiSettings {
    public boolean rotateGesturesEnabled = true;

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }
}
