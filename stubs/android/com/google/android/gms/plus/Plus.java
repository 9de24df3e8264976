// Stands in for play-services-plus' Plus: the service is gone, so its client connects to nothing and a people load
// answers each requested person by id alone.
package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Plus {
    public static final Api<Api.ApiOptions.NoOptions> API = new Api<Api.ApiOptions.NoOptions>("Plus.API",
            new Api.AbstractClientBuilder<PlusClient, Api.ApiOptions.NoOptions>() {
                @Override
                public PlusClient buildClient(Context context, Looper looper, ClientSettings settings,
                                              Api.ApiOptions.NoOptions options,
                                              GoogleApiClient.ConnectionCallbacks callbacks,
                                              GoogleApiClient.OnConnectionFailedListener listener) {
                    return new PlusClient(looper, callbacks);
                }
            }, new Api.ClientKey<PlusClient>());

    public static final People PeopleApi = new People() {
        @Override
        public PendingResult<LoadPeopleResult> load(GoogleApiClient googleApiClient, String... personIds) {
            final List<Person> people = new ArrayList<>();
            for (String personId : personIds) {
                people.add(onlyId(personId));
            }
            // Resolves at once with success, whereas the library's load asked the service for full
            // profiles. Here each person carries only its id.
            return PendingResults.immediatePendingResult((LoadPeopleResult) new LoadPeopleResult() {
                @Override
                public PersonBuffer getPersonBuffer() {
                    return new PersonBuffer(people);
                }

                @Override
                public Status getStatus() {
                    return Status.RESULT_SUCCESS;
                }

                @Override
                public void release() {
                }
            });
        }

        @Override
        public Person getCurrentPerson(GoogleApiClient googleApiClient) {
            // Always null here, whereas the library returned the signed-in user's profile when it
            // had one.
            return null;
        }
    };

    /** A person of whom only the id is known; the service that knew the rest is gone. */
    private static Person onlyId(final String id) {
        return new Person() {
            @Override
            public String getId() {
                return id;
            }

            @Override
            public String getDisplayName() {
                return null;
            }

            @Override
            public Name getName() {
                return new Name() {
                    @Override
                    public boolean hasGivenName() {
                        return false;
                    }

                    @Override
                    public String getGivenName() {
                        return null;
                    }

                    @Override
                    public boolean hasFamilyName() {
                        return false;
                    }

                    @Override
                    public String getFamilyName() {
                        return null;
                    }
                };
            }

            @Override
            public Image getImage() {
                return null;
            }

            @Override
            public Cover getCover() {
                return null;
            }

            @Override
            public int getGender() {
                // 0 equals the library's Person.Gender.MALE, so callers that map gender read every
                // person here as male.
                return 0;
            }

            @Override
            public String getUrl() {
                return null;
            }

            @Override
            public String getBirthday() {
                return null;
            }

            @Override
            public String getCurrentLocation() {
                return null;
            }
        };
    }

    private Plus() {
    }

    /** Connects at once to no service, so the other APIs of the same GoogleApiClient can connect. */
    static final class PlusClient implements Api.Client {
        private final Handler handler;
        private final GoogleApiClient.ConnectionCallbacks callbacks;
        private boolean connected;

        PlusClient(Looper looper, GoogleApiClient.ConnectionCallbacks callbacks) {
            this.handler = new Handler(looper);
            this.callbacks = callbacks;
        }

        @Override
        public void connect(final BaseGmsClient.ConnectionProgressReportCallbacks progress) {
            connected = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Always reports success, one step later on the client's looper. The library's
                    // client could also fail to bind to the service.
                    progress.onReportServiceBinding(new ConnectionResult(ConnectionResult.SUCCESS));
                }
            });
        }

        @Override
        public void getRemoteService(IAccountAccessor accountAccessor, Set<Scope> scopes) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Passes a null connection hint, which the ConnectionCallbacks contract
                    // allows.
                    callbacks.onConnected(null);
                }
            });
        }

        @Override
        public void disconnect() {
            connected = false;
        }

        @Override
        public boolean isConnected() {
            return connected;
        }

        @Override
        public boolean isConnecting() {
            return false;
        }

        @Override
        public boolean requiresSignIn() {
            return false;
        }

        @Override
        public void onUserSignOut(BaseGmsClient.SignOutCallbacks signOutCallbacks) {
            signOutCallbacks.onSignOutComplete();
        }

        @Override
        public boolean requiresAccount() {
            return false;
        }

        @Override
        public boolean requiresGooglePlayServices() {
            return false;
        }

        @Override
        public boolean providesSignIn() {
            return false;
        }

        @Override
        public Intent getSignInIntent() {
            return null;
        }

        @Override
        public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        }

        @Override
        public IBinder getServiceBrokerBinder() {
            return null;
        }

        @Override
        public Feature[] getRequiredFeatures() {
            return new Feature[0];
        }

        @Override
        public String getEndpointPackageName() {
            return null;
        }

        @Override
        public int getMinApkVersion() {
            return 0;
        }

        @Override
        public Feature[] getAvailableFeatures() {
            return new Feature[0];
        }
    }
}
