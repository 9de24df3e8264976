// Stands in for play-services-plus' Person.
package com.google.android.gms.plus.model.people;

/**
 * Unlike Play services' Person, this one lacks freeze() and the hasX() checks.
 */
public interface Person {
    String getId();

    String getDisplayName();

    Name getName();

    Image getImage();

    Cover getCover();

    int getGender();

    String getUrl();

    String getBirthday();

    String getCurrentLocation();

    interface Name {
        boolean hasGivenName();

        String getGivenName();

        boolean hasFamilyName();

        String getFamilyName();
    }

    interface Image {
        String getUrl();
    }

    interface Cover {
        CoverPhoto getCoverPhoto();

        interface CoverPhoto {
            String getUrl();
        }
    }
}
