/*
 * Shows one tracked position on a map inside a full-screen activity. Each fetch runs a background
 * task that reads a comma-separated text response over HTTP, splits it into fields, and
 * reverse-geocodes the first two as latitude and longitude. Back on the UI thread the task stores
 * the position in lat and longi, asks the map fragment for its map, and fills two text views with
 * the address and the third field. onMapReady reads lat and longi, so they must be set before
 * getMapAsync is called. A transparent image over the map keeps the enclosing scroll view from
 * taking drags meant for the map.
 */
package com.evmerel.praveenrathod;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Locale;

public class Map extends FragmentActivity implements OnMapReadyCallback {
    /**
     * Written by onPostExecute just before getMapAsync and read by onMapReady.
     */
    public double lat, longi;
    /**
     * Fields of the last response: index 0 latitude, 1 longitude, 2 the text shown in textView2.
     * It is only replaced when a response arrives, not cleared when a fetch starts.
     */
    public String[] tokens = null;
    private String response = null;
    /**
     * Geocoder results, holding at most one address; null after a failed fetch, which
     * onPostExecute treats as failure.
     */
    List<Address> myList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        View decorView = getWindow().getDecorView();
        // The fullscreen flag hides the status bar so the map fills the screen.
        int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);

        ActionBar ab = getActionBar();
        ab.hide();

        // A new task is made for every fetch because an AsyncTask instance can be executed only
        // once.
        new FetchPositionTask().execute();


        final ImageView refreshButton = findViewById(R.id.imageView15);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               new FetchPositionTask().execute();
            }
        });

        //scrollview to get gestures in mapview
        ImageView transparentImageView = findViewById(R.id.transparent);

        transparentImageView.setOnTouchListener(new View.OnTouchListener() {


            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The scroll view is looked up on every touch event.
                ScrollView mainScrollView = findViewById(R.id.sv1);

                int action = event.getAction();
                // DOWN and MOVE return false after blocking interception, so the event still
                // reaches the map below; UP lets the scroll view intercept again and consumes the
                // event.
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Disallow ScrollView to intercept touch events.
                        mainScrollView.requestDisallowInterceptTouchEvent(true);
                        // Disable touch on transparent view
                        return false;

                    case MotionEvent.ACTION_UP:

                        // Allow ScrollView to intercept touch events.
                        mainScrollView.requestDisallowInterceptTouchEvent(false);
                        return true;

                    case MotionEvent.ACTION_MOVE:
                        mainScrollView.requestDisallowInterceptTouchEvent(true);
                        return false;

                    default:
                        // Other actions, such as cancel, are consumed without changing the
                        // interception request.
                        return true;
                }
            }
        });
    }

    //action bar method
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.map, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = true;
        switch (item.getItemId()) {
            // This menu item starts the same refresh as the image button; other items go to the
            // superclass.
            case R.id.item1:
                new FetchPositionTask().execute();
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }


    private class FetchPositionTask extends AsyncTask<String, Void, Void> {
        private ProgressDialog Dialog = new ProgressDialog(Map.this);

        @Override
        protected void onPreExecute() {
            Dialog.setMessage("Getting Yatri Location");
            Dialog.show();
            // The dialog cannot be dismissed by the user and stays up until onPostExecute
            // dismisses it on either path.
            Dialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(String... args) {

            Geocoder geocoder;
            // A failed fetch must not show the last position again.
            response = null;
            myList = null;

            try {

                URL url = new URL("http://www.yatri-tracker.example/getr");
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

                try {
                    InputStream iin = new BufferedInputStream(urlConnection.getInputStream());
                    BufferedReader r = new BufferedReader(new InputStreamReader(iin));
                    StringBuilder total = new StringBuilder();
                    // readLine drops line breaks, so a multi-line body is joined into one string
                    // with no separators.
                    for (String line; (line = r.readLine()) != null; ) {
                        total.append(line);
                    }

                    response = total.toString();


                } finally {
                    // The finally block always disconnects; if reading threw, response is still
                    // null, parsing is skipped and the exception reaches the catch below.
                    urlConnection.disconnect();

                    // No response yet when the request failed
                    if (response != null) {
                        //Tokenzing the response
                        String delims = ",";
                        // For example, "12.97,77.59,Rider" gives ["12.97", "77.59", "Rider"].
                        tokens = response.split(delims);


                        //getting location
                        geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());

                        // Asks for at most one address. A non-numeric or missing field throws a
                        // RuntimeException, which is caught, leaving myList null.
                        myList = geocoder.getFromLocation(Double.parseDouble(tokens[0]), Double.parseDouble(tokens[1]), 1);
                    }

                }
            } catch (IOException | RuntimeException e1) {
                // Failures are only logged; the null myList tells onPostExecute to show the error
                // toast.
                e1.printStackTrace();
            }

            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            // Needs at least three fields and a geocoder result; anything less shows the toast
            // instead.
            if(tokens!=null && tokens.length > 2 && myList!=null) {
                String latitude, longitude;
                latitude = tokens[0];
                longitude = tokens[1];

                lat = Double.parseDouble(latitude);
                longi = Double.parseDouble(longitude);
                SupportMapFragment mapFragment =
                        (SupportMapFragment) getSupportFragmentManager()
                                .findFragmentById(R.id.map);
                // onMapReady is called on the main thread later, reading the lat and longi set
                // just above.
                mapFragment.getMapAsync(Map.this);
                StringBuilder sb = new StringBuilder();
                if (myList.size() > 0) {
                    Address address = myList.get(0);
                    int j = address.getMaxAddressLineIndex() + 1;
                    for (int i = 0; i < j; i++) {

                        if (i + 1 != j) {
                            sb.append(address.getAddressLine(i)).append(",");
                        } else {
                            sb.append(address.getAddressLine(i));
                        }

                        // The views are set on every pass, so the last pass leaves the full joined
                        // address shown.
                        TextView nameView = findViewById(R.id.textView2);
                        TextView addressView = findViewById(R.id.textView3);
                        addressView.setText(String.valueOf(sb));
                        nameView.setText(tokens[2]);


                    }
                }
            }else
            {
                Toast.makeText(getApplicationContext(),"Error!! Please refresh the map. ",Toast.LENGTH_LONG).show();
            }
            Dialog.dismiss();
        }
    }

    @Override
    public void onMapReady(GoogleMap mMap) {
        LatLng YATRI = new LatLng(lat, longi);
        // Clearing first leaves only the newest marker after repeated refreshes.
        mMap.clear();
        mMap.moveCamera(CameraUpdateFactory.newLatLng(YATRI));
        mMap.addMarker(new MarkerOptions().position(YATRI).title("Cycle Yatri"))
                .setIcon(BitmapDescriptorFactory.fromResource(R.drawable.arrow));
        UiSettings uiSettings = mMap.getUiSettings();
        // Rotation is turned off, so the map stays north-up.
        uiSettings.setRotateGesturesEnabled(false);

        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(YATRI)      // Sets the center of the map to the yatri's position
                .zoom(7)                   // Sets the zoom
                .build();                   // Creates a CameraPosition from the builder
        // The instant move above centres the map, then this animation zooms to level 7 around the
        // same point.
        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }
}
