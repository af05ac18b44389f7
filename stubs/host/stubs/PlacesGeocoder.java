// Stand-in for the device's geocoder under Robolectric: answers the given places nearest the point.
package stubs;

import android.location.Address;
import android.location.Geocoder;
import java.util.*;
import java.util.stream.Collectors;
import org.robolectric.annotation.*;

@Implements(Geocoder.class)
public class PlacesGeocoder {
    public static final List<Address> places = new ArrayList<>();

    public static Address place(double latitude, double longitude, String... lines) {
        Address address = new Address(Locale.getDefault());
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        for (int i = 0; i < lines.length; i++) {
            address.setAddressLine(i, lines[i]);
        }
        return address;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        // Ranks the fixed list by degree distance; unlike Geocoder, latitudes beyond ±90 are not
        // rejected.
        return places.stream()
                .sorted(Comparator.comparingDouble(a -> Math.hypot(a.getLatitude() - latitude, a.getLongitude() - longitude)))
                .limit(maxResults)
                .collect(Collectors.toList());
    }
}
