// Stands in for play-services-places' GeoDataClient: the Places service is gone, so every place has no photos.
package com.google.android.gms.location.places;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;

public class GeoDataClient {
    GeoDataClient() {
    }

    public Task<PlacePhotoMetadataResponse> getPlacePhotos(String placeId) {
        return Tasks.forResult(new PlacePhotoMetadataResponse(
                new PlacePhotoMetadataBuffer(Collections.<PlacePhotoMetadata>emptyList())));
    }

    public Task<PlacePhotoResponse> getPhoto(PlacePhotoMetadata photoMetadata) {
        return Tasks.forResult(new PlacePhotoResponse(null));
    }
}
