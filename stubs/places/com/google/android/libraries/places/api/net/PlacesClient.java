/*
 * Stand-in for Google Places (com.google.android.libraries.places:places): the client. The current
 * place is taken from the device's last known location (no network lookup).
 */
package com.google.android.libraries.places.api.net;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.PlaceLikelihood;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class PlacesClient {

    private final Context context;

    public PlacesClient(Context context) {
        this.context = context;
    }

    /**
     * Answers one likelihood (1.0) for the newest last known location over the enabled providers.
     * Fails when location access is refused or no provider has a location.
     */
    public Task<FindCurrentPlaceResponse> findCurrentPlace(FindCurrentPlaceRequest request) {
        if (request == null) {
            return Tasks.forException(new NullPointerException("request"));
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return Tasks.forException(new IllegalStateException("No location service"));
        }
        Location best = null;
        try {
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
        if (best == null) {
            return Tasks.forException(new IllegalStateException("No current location"));
        }

        LatLng latLng = new LatLng(best.getLatitude(), best.getLongitude());
        String coordinates = String.format(Locale.US, "%.6f, %.6f", best.getLatitude(), best.getLongitude());
        String name = coordinates;
        String address = coordinates;
        Address found = lookUpAddress(best);
        if (found != null) {
            if (found.getMaxAddressLineIndex() >= 0 && found.getAddressLine(0) != null) {
                address = found.getAddressLine(0);
            }
            if (found.getFeatureName() != null) {
                name = found.getFeatureName();
            } else {
                name = address;
            }
        }
        Place place = new Place(name, address, latLng);
        return Tasks.forResult(FindCurrentPlaceResponse.newInstance(
                Collections.singletonList(new PlaceLikelihood(place, 1.0))));
    }

    /**
     * The device's own geocoder, when it has one and it knows the point; else null.
     */
    @SuppressWarnings("deprecation")
    private Address lookUpAddress(Location location) {
        try {
            if (!Geocoder.isPresent()) {
                return null;
            }
            List<Address> addresses = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                return addresses.get(0);
            }
        } catch (Exception e) {
            // no geocoder answer: the coordinates stand for the address
        }
        return null;
    }
}
