// Stands in for play-services-places' PlacePhotoMetadataResponse.
package com.google.android.gms.location.places;

public class PlacePhotoMetadataResponse {
    private final PlacePhotoMetadataBuffer photoMetadata;

    PlacePhotoMetadataResponse(PlacePhotoMetadataBuffer photoMetadata) {
        this.photoMetadata = photoMetadata;
    }

    public PlacePhotoMetadataBuffer getPhotoMetadata() {
        return photoMetadata;
    }
}
