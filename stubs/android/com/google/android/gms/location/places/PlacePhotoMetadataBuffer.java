// Stands in for play-services-places' PlacePhotoMetadataBuffer; like a data buffer, a missing row throws IllegalStateException
// and a released buffer holds no rows.
package com.google.android.gms.location.places;

import java.util.Collections;
import java.util.List;

public class PlacePhotoMetadataBuffer {
    private List<PlacePhotoMetadata> photos;

    PlacePhotoMetadataBuffer(List<PlacePhotoMetadata> photos) {
        this.photos = photos;
    }

    public PlacePhotoMetadata get(int position) {
        if (position < 0 || position >= photos.size())
            throw new IllegalStateException("No photo at " + position);
        return photos.get(position);
    }

    public void release() {
        photos = Collections.emptyList();
    }
}
