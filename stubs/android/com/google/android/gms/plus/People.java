// Stands in for play-services-plus' People API.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Releasable;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

public interface People {
    PendingResult<LoadPeopleResult> load(GoogleApiClient googleApiClient, String... personIds);

    Person getCurrentPerson(GoogleApiClient googleApiClient);

    /**
     * Unlike the one in Play services, this result has no getNextPageToken, so it offers no
     * paging.
     */
    interface LoadPeopleResult extends Releasable, Result {
        PersonBuffer getPersonBuffer();
    }
}
