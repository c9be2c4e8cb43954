/*
 * Stand-in for Google Places (com.google.android.libraries.places:places): the request of
 * PlacesClient.findCurrentPlace.
 */
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.Place;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FindCurrentPlaceRequest {

    private final List<Place.Field> placeFields;

    private FindCurrentPlaceRequest(List<Place.Field> placeFields) {
        if (placeFields == null) {
            throw new NullPointerException("placeFields");
        }
        this.placeFields = Collections.unmodifiableList(new ArrayList<>(placeFields));
    }

    public static FindCurrentPlaceRequest newInstance(List<Place.Field> placeFields) {
        return new FindCurrentPlaceRequest(placeFields);
    }

    public static Builder builder(List<Place.Field> placeFields) {
        return new Builder(placeFields);
    }

    public List<Place.Field> getPlaceFields() {
        return placeFields;
    }

    /**
     * Carries only the field list, whereas the Places library's builder also offers
     * setCancellationToken; this stub has no such setter, so its requests take no cancellation
     * token.
     */
    public static final class Builder {

        private final List<Place.Field> placeFields;

        private Builder(List<Place.Field> placeFields) {
            this.placeFields = placeFields;
        }

        public FindCurrentPlaceRequest build() {
            return new FindCurrentPlaceRequest(placeFields);
        }
    }
}
