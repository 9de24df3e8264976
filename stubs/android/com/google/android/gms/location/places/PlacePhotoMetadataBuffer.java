// Stands in for play-services-places' PlacePhotoMetadataBuffer; like a data buffer, a missing row throws IllegalStateException.
package com.google.android.gms.location.places;

import java.util.List;

public class PlacePhotoMetadataBuffer {
    private final List<PlacePhotoMetadata> photos;

    PlacePhotoMetadataBuffer(List<PlacePhotoMetadata> photos) {
        this.photos = photos;
    }

    public PlacePhotoMetadata get(int position) {
        if (position < 0 || position >= photos.size())
            throw new IllegalStateException("No photo at " + position);
        return photos.get(position);
    }
}
