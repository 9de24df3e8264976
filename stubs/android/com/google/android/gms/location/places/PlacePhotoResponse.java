// Stands in for play-services-places' PlacePhotoResponse.
package com.google.android.gms.location.places;

import android.graphics.Bitmap;

public class PlacePhotoResponse {
    private final Bitmap bitmap;

    PlacePhotoResponse(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
