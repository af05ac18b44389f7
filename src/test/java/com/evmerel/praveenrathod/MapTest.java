/*
 * Drives the Map activity under Robolectric against a local HTTP server that returns the line
 * written to a temporary file, with the geocoder answering from a fixed list. Setup makes async
 * tasks run inline, so a fetch ends inside activity setup or a refresh click, and idling the main
 * looper then runs posted work such as the map-ready callback. The tests cover the loading dialog,
 * the shown name, address, camera and marker, failure toasts, both refresh routes and touch
 * handling in the scroll view.
 */
package com.evmerel.praveenrathod;

import static android.os.Looper.getMainLooper;
import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.view.*;
import android.widget.TextView;
import com.google.android.gms.maps.*;
import com.google.android.gms.maps.model.Marker;
import com.sun.net.httpserver.HttpServer;
import java.nio.file.*;
import java.util.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import stubs.*;

@RunWith(RobolectricTestRunner.class)
public class MapTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private Path position;
    private HttpServer tracker;
    private GoogleMap map;

    @Before
    public void serve() throws Exception {
        // Runs each AsyncTask on the calling thread at once; a test that needs the fetch held back
        // overrides this again before starting the activity.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        position = folder.newFile().toPath();
        Files.writeString(position, "12.97,77.59,Asha");
        // Port 0 lets the OS pick a free port, and start points the http proxy system properties
        // at it so plain HTTP requests reach this server.
        tracker = Tracker.start(position);
        PlacesGeocoder.places.clear();
        // Ranking is by degree distance: 12.97,77.59 lies about 0.11 from this place and 7.7 from
        // Mumbai, while 19.07,72.87 lies about 0.04 from Mumbai.
        PlacesGeocoder.places.add(PlacesGeocoder.place(12.9, 77.5, "MG Road", "Bengaluru"));
        PlacesGeocoder.places.add(PlacesGeocoder.place(19.1, 72.9, "Mumbai"));
    }

    @After
    public void stop() {
        tracker.stop(0);
    }

    private static Map start() {
        return Robolectric.buildActivity(Map.class).setup().get();
    }

    private static String text(Map activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void assertShown(Map activity, String name, double lat, String address) {
        // The first idle runs work the fetch posted; getMapAsync posts its callback, so map stays
        // null until the second idle.
        shadowOf(getMainLooper()).idle();
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map = m);
        shadowOf(getMainLooper()).idle();
        assertEquals(name, text(activity, R.id.textView2));
        assertEquals(address, text(activity, R.id.textView3));
        assertEquals(lat, map.camera.target.latitude, 0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void startsFullScreenWithTheDialogWhileItFetches() {
        List<Runnable> fetches = new ArrayList<>();
        // Fetches are queued, not run, so the dialog is still up; one queued task shows setup
        // starts exactly one fetch.
        ShadowPausedAsyncTask.overrideExecutor(fetches::add);
        Map activity = start();
        assertFalse(activity.getActionBar().isShowing());
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Getting Yatri Location", shadowOf(dialog).getMessage());
        assertEquals(1, fetches.size());
    }

    @Test
    public void showsTheNameAddressAndMarker() {
        assertShown(start(), "Asha", 12.97, "MG Road,Bengaluru");
        assertEquals(7, map.camera.zoom, 0);
        assertFalse(map.getUiSettings().rotateGesturesEnabled);
        Marker marker = map.markers.get(0);
        assertEquals(1, map.markers.size());
        assertEquals("Cycle Yatri", marker.title);
        assertEquals(12.97, marker.position.latitude, 0);
        assertEquals(77.59, marker.position.longitude, 0);
        assertEquals(R.drawable.arrow, marker.icon.resourceId);
    }

    @Test
    public void reportsAFailedFetch() throws Exception {
        Map activity = start();
        // Three failures in turn: no server, a line with only a latitude, and a line without a
        // name; each must give a toast.
        tracker.stop(0);
        refresh(activity);
        tracker = Tracker.start(position);
        Files.writeString(position, "12.97");
        refresh(activity);
        Files.writeString(position, "12.97,77.59");
        refresh(activity);
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("Error!! Please refresh the map. ", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private static void refresh(Map activity) {
        activity.findViewById(R.id.imageView15).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void refreshesByTheImageButtonAndTheMenuItem() throws Exception {
        Map activity = start();
        Files.writeString(position, "19.07,72.87,Ravi");
        // No idle here; assertShown idles before reading the views.
        activity.findViewById(R.id.imageView15).performClick();
        assertShown(activity, "Ravi", 19.07, "Mumbai");
        Files.writeString(position, "12.97,77.59,Asha");
        assertTrue(activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(R.id.item1)));
        assertShown(activity, "Asha", 12.97, "MG Road,Bengaluru");
    }

    @Test
    public void transparentViewLetsTheMapPanInsideTheScrollView() {
        Map activity = start();
        View transparent = activity.findViewById(R.id.transparent);
        ShadowViewGroup scroll = shadowOf((ViewGroup) activity.findViewById(R.id.sv1));
        // A down or move is not consumed, so it reaches the map, and the scroll view is told not
        // to intercept; an up is consumed and lifts that ban.
        assertFalse(transparent.dispatchTouchEvent(obtain(0, 0, ACTION_DOWN, 0, 0, 0)));
        assertTrue(scroll.getDisallowInterceptTouchEvent());
        assertTrue(transparent.dispatchTouchEvent(obtain(0, 0, ACTION_UP, 0, 0, 0)));
        assertFalse(scroll.getDisallowInterceptTouchEvent());
        assertFalse(transparent.dispatchTouchEvent(obtain(0, 0, ACTION_MOVE, 0, 0, 0)));
        assertTrue(scroll.getDisallowInterceptTouchEvent());
    }

    @Test
    public void permissionNamesAreConstants() {
        assertEquals("com.example.yatritracker.permission.C2D_MESSAGE", Manifest.permission.C2D_MESSAGE);
        assertEquals("com.example.yatritracker.permission.MAPS_RECEIVE", Manifest.permission.MAPS_RECEIVE);
    }
}
