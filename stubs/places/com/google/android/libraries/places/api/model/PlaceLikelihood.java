/*
 * Stand-in for Google Places (com.google.android.libraries.places:places): a place with the
 * likelihood that the device is at it.
 */
package com.google.android.libraries.places.api.model;

public final class PlaceLikelihood {

    private final Place place;
    private final double likelihood;

    public PlaceLikelihood(Place place, double likelihood) {
        if (likelihood < 0.0 || likelihood > 1.0) {
            throw new IllegalArgumentException("likelihood must be in [0, 1]");
        }
        this.place = place;
        this.likelihood = likelihood;
    }

    public Place getPlace() {
        return place;
    }

    public double getLikelihood() {
        return likelihood;
    }
}
