// Stands in for play-services-places' PlacePhotoMetadata.
package com.google.android.gms.location.places;

public interface PlacePhotoMetadata {
    CharSequence getAttributions();

    PlacePhotoMetadata freeze();
}
