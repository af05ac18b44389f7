// The start: Robolectric launches Map against the stand-ins and prints what it shows.
package stubs;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;
import com.evmerel.praveenrathod.*;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import java.nio.file.*;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() throws Exception {
        Tracker.start(Paths.get(System.getProperty("position", "stubs/position.txt")));
        for (String line : Files.readAllLines(Paths.get("stubs/places.txt"))) {
            String[] f = line.split("\\|");
            PlacesGeocoder.places.add(PlacesGeocoder.place(Double.parseDouble(f[0]), Double.parseDouble(f[1]),
                    Arrays.copyOfRange(f, 2, f.length)));
        }
        Map activity = Robolectric.buildActivity(Map.class).setup().get();
        while (ShadowDialog.getLatestDialog().isShowing()) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        System.out.println("name: " + ((TextView) activity.findViewById(R.id.textView2)).getText()
                + "\naddress: " + ((TextView) activity.findViewById(R.id.textView3)).getText()
                + "\ntoast: " + ShadowToast.getTextOfLatestToast());
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(map -> {
            System.out.println("camera: " + map.camera.target.latitude + ","
                    + map.camera.target.longitude + " zoom " + map.camera.zoom);
            for (Marker marker : map.markers) {
                System.out.println("marker: " + marker.title + " at " + marker.position.latitude + ","
                        + marker.position.longitude + " icon " + activity.getResources().getResourceEntryName(marker.icon.resourceId));
            }
        });
        shadowOf(getMainLooper()).idle();
    }
}
