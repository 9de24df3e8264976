/*
 * Shows one board: its header, its workflows in a list, and a floating menu for adding contact,
 * date and time, image, location, web and text items to it. onCreate reads the board's fields from
 * the launching intent, loads the allowed add actions, fetches the member list, and wires every
 * button. onResume reloads the workflow list each time the screen comes forward, from the network
 * or from the local SQLite copy when offline. Add actions build one multipart Volley upload in
 * uploadBoardItem, whose success reloads the list. Shared fields such as listWorkflows,
 * FriendList, boardAction and isUserFollowed are written by response callbacks and read by later
 * clicks, menus and intents.
 */
package com.evtato.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.GeoDataClient;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlacePhotoMetadata;
import com.google.android.gms.location.places.PlacePhotoMetadataBuffer;
import com.google.android.gms.location.places.PlacePhotoMetadataResponse;
import com.google.android.gms.location.places.PlacePhotoResponse;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.evtato.R;
import com.evtato.adapter.AdapterBoardDetails;
import com.evtato.db.SQLiteFetcher;
import com.evtato.entity.ELBoardAction;
import com.evtato.entity.ELBoardWorkFlow;
import com.evtato.entity.ELSujestonUser;
import com.evtato.entity.ELUser;
import com.evtato.util.ApiFunctions;
import com.evtato.util.AppController;
import com.evtato.util.Connectivity;
import com.evtato.util.Constants;
import com.evtato.util.CustomMultipartRequest;
import com.evtato.util.ImageUtils;
import com.evtato.util.IntroductionScreenSession;
import com.evtato.util.JSONParser;
import com.evtato.util.RecyclerViewClickListener;
import com.evtato.util.Utils;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Owners and friends share this screen; IsFriend, read from the intent, decides whether the board
 * can be edited and which options menu is inflated.
 */
public class ActivityBoardDetails extends AppCompatActivity {

    /**
     * Doubles as the tag of every Volley request queued here, so that onDestroy can cancel all of
     * them with one call.
     */
    private static final String TAG = "ActivityBoardDetails";
    /**
     * The three request codes are distinct so that onActivityResult can tell the contact picker,
     * the place picker and the member screens apart.
     */
    private static final int RESULT_PICK_CONTACT = 215;
    private static final int RESULT_PICK_LOCATON = 216;
    private static final int REQUEST_FRIENDS = 221;

    static {
        // Runs once when the class loads, before any layout is inflated, so AppCompat can load
        // vector drawables referenced from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    //region Variables
    private Context context;
    private Activity activity;
    private RecyclerView rvBoards;
    private ProgressWheel progressWheel;
    /**
     * Replaced whole on each reload and handed to a new adapter; the item click listener indexes
     * this same list, so it must always be the list behind the current adapter.
     */
    private ArrayList<ELBoardWorkFlow> listWorkflows = new ArrayList<ELBoardWorkFlow>();
    private String CategoryID;
    private String BoardID;
    private String BoardName;
    private SwipeRefreshLayout swipeContainer;
    private String BoardImage;
    private String FriendID;
    private ImageView ivBoardImage;
    /**
     * False unless the intent says otherwise, which means the viewer is treated as the owner and
     * gets the edit, delete, clear and member menu.
     */
    private boolean IsFriend;
    private String UserID;
    private Toolbar toolbar;
    private ELUser user;
    private LinearLayout llBoardName;
    private TextView tvBoardName;
    private ImageView ivBoardStatus;
    private String BoardStatus;
    private FloatingActionMenu famActionMenu;
    private FloatingActionButton fabContact;
    private FloatingActionButton fabCalendar;
    private FloatingActionButton fabImage;
    private FloatingActionButton fabLocation;
    private FloatingActionButton fabWeb;
    private FloatingActionButton fabText;
    /**
     * Passed unchanged to every AdapterBoardDetails built here; it starts as an empty string, and
     * the intent may override it.
     */
    private String FlagMsg = "";
    private GeoDataClient mGeoDataClient;
    private LinearLayoutManager mLayoutManager;
    /**
     * Three states: null until the follow status has been fetched, then true or false. The mute
     * menu item does nothing while it is null.
     */
    private Boolean isUserFollowed;
    private Menu menu;
    /**
     * Filled by volleyActionURL and passed to each adapter and to the workflow screen; an adapter
     * built before that response arrives gets whatever the field holds at the time.
     */
    private ELBoardAction boardAction;
    /**
     * Both flags are cleared each time the date and time dialog opens, so picks from an earlier
     * dialog never satisfy the submit check.
     */
    private Boolean isDateSel = false;
    private Boolean isTimeSel = false;
    private String selItemDate = "";
    private String selItemTime = "";
    /**
     * The board's current members. fetchFriends fills it, MergeUserFriends rebuilds it from the
     * member screens' results, createBoard posts it, and the member screens receive it.
     */
    private ArrayList<ELSujestonUser> FriendList = new ArrayList<ELSujestonUser>();
    private String BoardURL;
    private ImageView ivArrow;
    /**
     * Header state: false shows the board name on one line, true on up to five.
     */
    boolean expand = false;
    private TextView tvMessage;
    private String StringID, CreatedBy, IsSuggestionOn;
    String TextDiscovery = "Discovery", TextActivity = "Activity", TextSaved = "Saved", TextSuggested = "Suggested";
    private SQLiteFetcher fetcher;
    private boolean isSavedFound = false, isSuggestedFound = false;
    /**
     * Keeps the flag that records whether the tutorial for this screen has been seen.
     */
    private IntroductionScreenSession introObj;

    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_board_details);

        context = this;
        activity = this;

        introObj = new IntroductionScreenSession(context);

        fetcher = new SQLiteFetcher(context);
        // The signed-in user comes from the local database; its id goes into the upload, board
        // detail, follow and create requests.
        user = fetcher.getUserInfo();
        UserID = user.getId();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        rvBoards = (RecyclerView) findViewById(R.id.rvBoards);
        progressWheel = (ProgressWheel) findViewById(R.id.progressWheel);
        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);
        llBoardName = (LinearLayout) findViewById(R.id.llBoardName);
        tvBoardName = (TextView) findViewById(R.id.tvBoardName);
        ivBoardStatus = (ImageView) findViewById(R.id.ivBoardStatus);
        ivBoardImage = (ImageView) findViewById(R.id.ivBoardImage);

        famActionMenu = (FloatingActionMenu) findViewById(R.id.famActionMenu);
        fabText = (FloatingActionButton) findViewById(R.id.fabText);
        fabLocation = (FloatingActionButton) findViewById(R.id.fabLocation);
        fabWeb = (FloatingActionButton) findViewById(R.id.fabWeb);
        fabImage = (FloatingActionButton) findViewById(R.id.fabImage);
        fabContact = (FloatingActionButton) findViewById(R.id.fabContact);
        fabCalendar = (FloatingActionButton) findViewById(R.id.fabCalender);
        ivArrow = (ImageView) findViewById(R.id.ivArrow);
        tvMessage = (TextView) findViewById(R.id.tvMessage);

        // These labels are lowercased once here, so any later comparison against them has to use
        // lowercase text.
        TextDiscovery = TextDiscovery.toLowerCase();
        TextActivity = TextActivity.toLowerCase();
        TextSaved = TextSaved.toLowerCase();
        TextSuggested = TextSuggested.toLowerCase();

        mLayoutManager = new LinearLayoutManager(context);
        rvBoards.setLayoutManager(mLayoutManager);
        rvBoards.setItemAnimator(new DefaultItemAnimator());
        // Fixed size lets the RecyclerView skip re-measuring itself when items change; only its
        // contents are replaced on reload.
        rvBoards.setHasFixedSize(true);
        famActionMenu.setClosedOnTouchOutside(true);

        setToolbar();

        // The Places client is only used by getPhotos to turn a picked place into a photo.
        mGeoDataClient = Places.getGeoDataClient(this, null);

        Bundle bundle;
        bundle = getIntent().getExtras();
        // With no extras every board field stays null, so the action menu is not loaded and
        // onResume, refresh and swipe do not fetch details.
        if (bundle != null) {
            if (bundle.containsKey("CategoryID")) {
                CategoryID = bundle.getString("CategoryID");
            }
            if (bundle.containsKey("BoardID")) {
                BoardID = bundle.getString("BoardID");
            }

            if (bundle.containsKey("BoardName")) {
                BoardName = bundle.getString("BoardName");
                tvBoardName.setText(BoardName);
                tvBoardName.post(new Runnable() {
                    @Override
                    public void run() {
                        tvBoardName.getLineCount();
                    }
                });


                // Each tap flips the header between one line and five lines and swaps the arrow
                // icon to match the new state.
                ivArrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (expand) {
                            expand = false;
                            tvBoardName.setMaxLines(1);
                        } else if (!expand) {
                            expand = true;
                            tvBoardName.setMaxLines(5);
                        }
                        ivArrow.setImageDrawable(ContextCompat.getDrawable(activity, expand ? R.drawable.ic_collapse : R.drawable.ic_expand));

                    }
                });
            }
            if (bundle.containsKey("FriendID")) {
                FriendID = bundle.getString("FriendID");
            }
            if (bundle.containsKey("BoardStatus")) {
                BoardStatus = bundle.getString("BoardStatus");
                // Compared without case, so "private" and "PRIVATE" also show the status icon; any
                // other status, or none, hides it.
                if (BoardStatus.equalsIgnoreCase("Private")) {
                    ivBoardStatus.setVisibility(View.VISIBLE);
                } else {
                    ivBoardStatus.setVisibility(View.GONE);
                }
            }
            if (bundle.containsKey("IsFriend")) {
                IsFriend = bundle.getBoolean("IsFriend");
            }

            if (bundle.containsKey("BoardURL")) {
                BoardURL = bundle.getString("BoardURL");
            }

            if (bundle.containsKey("BoardImage")) {
                BoardImage = bundle.getString("BoardImage");
            }

            if (bundle.containsKey("StringID")) {
                StringID = bundle.getString("StringID");
            }
            if (bundle.containsKey("CreatedBy")) {
                CreatedBy = bundle.getString("CreatedBy");
            }
            // The boolean extra is kept as the text "True" or "False". That text is what
            // createBoard posts; the invite screen receives it back as a boolean.
            if (bundle.containsKey("IsSuggestionOn")) {
                if (bundle.getBoolean("IsSuggestionOn")) {
                    IsSuggestionOn = "True";
                } else {
                    IsSuggestionOn = "False";
                }

            }
            if (bundle.containsKey("FlagMsg")) {
                FlagMsg = bundle.getString("FlagMsg");
            }

            // Loads the board image with a placeholder while it arrives; dontAnimate drops the
            // fade-in, and RESULT caches the resized image on disk rather than the source.
            Glide.with(activity)
                    .load(BoardImage)
                    .placeholder(ContextCompat.getDrawable(activity, R.drawable.ic_account_circle_white))
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(ivBoardImage);
        }

        // The action menu depends on the category, so without one the floating buttons keep their
        // layout defaults.
        if (CategoryID != null) {
            volleyActionURL();
        }

        // Only the owner may open the board for editing; "E" asks ActivityCreateBoard to edit the
        // given board rather than create one.
        llBoardName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!IsFriend) {
                    Intent Intent = new Intent(context, ActivityCreateBoard.class);
                    Intent.putExtra("action", "E");
                    Intent.putExtra("BoardID", BoardID);
                    Intent.putExtra("catid", CategoryID);
                    startActivity(Intent);
                }
            }
        });


        // Each floating button closes the menu first, with animation, so it does not stay open
        // behind the dialog or screen that follows.
        fabImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                famActionMenu.close(true);
                showAddPictureDialog();
            }
        });

        fabContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                famActionMenu.close(true);
                // Picks from phone entries rather than whole contacts, so the returned row has a
                // number; the result returns to onActivityResult under RESULT_PICK_CONTACT.
                Intent contactIntent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                startActivityForResult(contactIntent, RESULT_PICK_CONTACT);
            }
        });

        fabText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                famActionMenu.close(true);
                createTextDialog();
            }
        });

        fabCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                famActionMenu.close(true);
                createDateTimeDialog();
            }
        });


        fabLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                famActionMenu.close(true);
                // Opens the Play services place picker; if Play services is missing or needs
                // repair, the exception is only logged and nothing is shown.
                try {
                    PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
                    startActivityForResult(builder.build(activity), RESULT_PICK_LOCATON);
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                }
            }
        });

        fabWeb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                famActionMenu.close(true);
                // The web screen receives the board and category, and "Other" as the workflow
                // name, as do the image and other add paths here.
                Intent Intent = new Intent(context, ActivityWebStore.class);
                Bundle bundle = new Bundle();
                bundle.putString("BoardID", BoardID);
                bundle.putString("CategoryID", CategoryID);
                bundle.putString("WorkflowName", "Other");
                Intent.putExtras(bundle);
                startActivity(Intent);
            }
        });

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a board id there is nothing to reload, so the spinner is stopped at once
                // rather than left running.
                if (BoardID != null) {
                    volleyBoardDetails(FlagMsg);
                } else {
                    swipeContainer.setRefreshing(false);
                }
            }
        });

        RecyclerViewClickListener.addTo(rvBoards).setOnItemClickListener(new RecyclerViewClickListener.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // The position indexes listWorkflows, which is the list the current adapter was built
                // from.
                ELBoardWorkFlow eBoardWorkFlow = listWorkflows.get(position);

                // The workflow screen receives the tapped workflow and this screen's board action,
                // status and friend flag so it can apply the same rules.
                Intent Intent = new Intent(activity, ActivityWorkflowDetails.class);
                Intent.putExtra("CategoryID", CategoryID);
                Intent.putExtra("WorkflowName", eBoardWorkFlow.getWorkflowName());
                Intent.putExtra("WorkflowID", eBoardWorkFlow.getWorkFlowID());
                Intent.putExtra("BoardID", eBoardWorkFlow.getBoardID());
                Intent.putExtra("BoardAction", boardAction);
                Intent.putExtra("BoardStatus", BoardStatus);
                Intent.putExtra("Items", eBoardWorkFlow.getItems());
                Intent.putExtra("IsFriend", IsFriend);
                Intent.putExtra("AliasName", eBoardWorkFlow.getAliasName());
                activity.startActivity(Intent);
            }
        });

        // Loads the member list early so it is ready when the member menus or the merge after a
        // member screen need it.
        fetchFriends();
        // Waits 2500 ms after onCreate before the tutorial check, giving the toolbar menu that
        // holds the share item time to be built; once the flag is set, the tutorial never shows
        // again.
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!introObj.getBoolean("BOARD_DETAILS")) {
                    displayTutor();
                }
            }
        }, 2500);


    }

    /**
     * Highlights the share item once, for owners only; each of the five listener callbacks sets
     * the same flag, so any way of leaving the highlight counts as seen.
     */
    private void displayTutor() {
        if (!IsFriend) {
            TapTargetView.showFor(this, TapTarget.forToolbarMenuItem(toolbar, R.id.action_share, "", "Share link with guest").dimColor(R.color.black).outerCircleColor(R.color.grey).targetCircleColor(R.color.white).transparentTarget(true).id(1), new TapTargetView.Listener() {
                @Override
                public void onTargetClick(TapTargetView view) {
                    super.onTargetClick(view);
                    introObj.setBoolean("BOARD_DETAILS", true);
                }

                @Override
                public void onTargetCancel(TapTargetView view) {
                    super.onTargetCancel(view);
                    introObj.setBoolean("BOARD_DETAILS", true);
                }

                @Override
                public void onTargetDismissed(TapTargetView view, boolean userInitiated) {
                    super.onTargetDismissed(view, userInitiated);
                    introObj.setBoolean("BOARD_DETAILS", true);
                }

                @Override
                public void onTargetLongClick(TapTargetView view) {
                    super.onTargetLongClick(view);
                    introObj.setBoolean("BOARD_DETAILS", true);
                }

                @Override
                public void onOuterCircleClick(TapTargetView view) {
                    super.onOuterCircleClick(view);
                    introObj.setBoolean("BOARD_DETAILS", true);

                }
            });
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and on every return to this screen, so items added from other
        // screens appear without a manual refresh; friends also get their mute state fetched.
        if (BoardID != null) {
            volleyBoardDetails(FlagMsg);
            if (IsFriend) {
                fetchFriendFollowed();
            }
        }
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {

        // A cancelled place pick returns no data, so the place is read only when the result is OK.
        if (reqCode == RESULT_PICK_LOCATON && resultCode == Activity.RESULT_OK) {
            Place place = PlacePicker.getPlace(data, this);

            getPhotos(place);
        }
        // Both a cancel and any other non-OK result only log; only a real pick uploads a contact.
        if (reqCode == RESULT_PICK_CONTACT) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    contactPicked(data);
                    break;
                case Activity.RESULT_CANCELED:
                    Log.e("MainActivity", "Failed to pick contact");
                    break;
                default:
                    Log.e("MainActivity", "Failed to pick contact");
                    break;
            }
        }
        // Both the invite screen and the copy-members screen return here under REQUEST_FRIENDS.
        // The returned selections are merged into the member list, which is then posted and
        // reloaded. The invite screen posts on its own and returns no result: the list is reloaded.
        if (reqCode == REQUEST_FRIENDS && resultCode == Activity.RESULT_OK) {
            ArrayList<ELSujestonUser> SelectedUsersList = new ArrayList<ELSujestonUser>();
            ArrayList<ELSujestonUser> UnselectedUsersList = new ArrayList<ELSujestonUser>();

            SelectedUsersList = data.getParcelableArrayListExtra("SelectedUsersList");
            UnselectedUsersList = data.getParcelableArrayListExtra("UnselectedUsersList");

            for (int i = 0; i < SelectedUsersList.size(); i++) {
            }

            FriendList = MergeUserFriends(SelectedUsersList, UnselectedUsersList);
            createBoard();
        } else if (reqCode == REQUEST_FRIENDS) {
            fetchFriends();
        }
    }

    /**
     * Reads the place's photo list and uploads the first photo under the place's name. If reading
     * the result or its first photo throws a runtime exception, it falls back to a static map image labelled with
     * the place's address instead. When the metadata buffer is null, nothing is uploaded.
     */
    private void getPhotos(final Place place) {
        // The first callback gets the photo list; a second, nested request gets the bitmap of the
        // first photo. The catch around this covers only the first callback, not the nested one.
        mGeoDataClient.getPlacePhotos(place.getId()).addOnCompleteListener(
                new OnCompleteListener<PlacePhotoMetadataResponse>() {
                    @Override
                    public void onComplete(@NonNull Task<PlacePhotoMetadataResponse> task) {
                        try {
                            // getResult throws a runtime exception if the task failed, which sends
                            // control to the static map fallback below.
                            PlacePhotoMetadataResponse photos = task.getResult();
                            PlacePhotoMetadataBuffer photoMetadataBuffer = photos.getPhotoMetadata();
                            if (photoMetadataBuffer != null) {
                                try {
                                    // freeze copies the metadata out of the buffer, so it stays
                                    // usable after the finally block releases the buffer while the
                                    // photo request is still running.
                                    PlacePhotoMetadata photoMetadata = photoMetadataBuffer.get(0).freeze();
                                    CharSequence attribution = photoMetadata.getAttributions();
                                    mGeoDataClient.getPhoto(photoMetadata).addOnCompleteListener(new OnCompleteListener<PlacePhotoResponse>() {
                                        @Override
                                        public void onComplete(@NonNull Task<PlacePhotoResponse> photoTask) {
                                            PlacePhotoResponse photo = photoTask.getResult();
                                            Bitmap bitmap = photo.getBitmap();

                                            if (bitmap != null) {
                                                // The photo path labels the item with the place's
                                                // name, while the map fallback uses its address.
                                                addLocationToBoard(bitmap, place.getName().toString().trim(), place.getLatLng());
                                            }
                                        }
                                    });
                                } finally {
                                    // The buffer is released even if get(0) throws on an empty
                                    // list; that exception then reaches the outer catch and the
                                    // map fallback.
                                    photoMetadataBuffer.release();
                                }
                            }
                        } catch (RuntimeException ex) {
                            Log.e(TAG, "onComplete: Load From Map");
                            try {
                                String apiKey = getResources().getString(R.string.google_map_static_key);
                                // Builds a Static Maps image request centred on the place, at zoom
                                // 16 and 500 by 500 pixels, with a marker at the same point; the
                                // key comes from resources and must remain the last parameter for
                                // the log trim below.
                                final String SnapShotURL = "https://maps.googleapis.com/maps/api/staticmap?center=" + place.getLatLng().latitude + "," + place.getLatLng().longitude + "&zoom=16&size=500x500&markers=icon:" + "http://203.0.113.10/sujestonapi/Images/pink_marker.png" + "|" + place.getLatLng().latitude + "," + place.getLatLng().longitude + "&key=" + apiKey;

                                // the API key is left out of the log
                                Log.e(TAG, "SnapShotURL: " + SnapShotURL.substring(0, SnapShotURL.lastIndexOf("&key=")));

                                // A maximum width and height of 0 tell Volley not to scale the
                                // decoded bitmap, and ARGB_8888 keeps full colour for the stored
                                // file.
                                ImageRequest MapRequest = new ImageRequest(SnapShotURL,
                                        new Response.Listener<Bitmap>() {
                                            @Override
                                            public void onResponse(Bitmap response) {
                                                if (response != null) {
                                                    Log.e(TAG, "onResponse: Adding MapView");
                                                    addLocationToBoard(response, place.getAddress().toString().trim(), place.getLatLng());
                                                }
                                            }
                                        }, 0, 0, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.ARGB_8888,
                                        new Response.ErrorListener() {
                                            @Override
                                            public void onErrorResponse(VolleyError error) {
                                                Log.e(TAG, "onErrorResponse: MapView");
                                            }
                                        });

                                // Tagged like every other request here, so closing the screen
                                // cancels a pending map download.
                                AppController.getInstance().addToRequestQueue(MapRequest, TAG);
                            } catch (Exception ex2) {
                                Log.e(TAG, ex2.getMessage());
                            }
                        }

                    }
                });
    }

    /**
     * Reads the first row of the picked phone entry: number, display name and photo URI. Any
     * failure, including a missing row, is caught and only printed, so nothing is uploaded.
     */
    private void contactPicked(Intent data) {
        try {
            Cursor cursor = null;
            Uri uri = data.getData();
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            cursor.moveToFirst();
            int phoneIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            int nameIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            int ImageIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI);

            String phoneNumber = cursor.getString(phoneIndex);
            String ContactName = cursor.getString(nameIndex);
            String ContactImage = cursor.getString(ImageIndex);

            cursor.close();

            // Name and number are URL-encoded with UTF-8 because uploadBoardItem pastes them
            // straight into the query string; for example "Ann Lee" becomes "Ann+Lee".
            String EncodedContactName = URLEncoder.encode(ContactName, "UTF-8");
            String EncodedPhoneNumber = URLEncoder.encode(phoneNumber, "UTF-8");

            // With a photo, the bitmap is saved under a new file name and uploaded with the item;
            // if saving fails, or there is no photo, the contact is uploaded without an image.
            if (ContactImage != null) {
                String file_name = ImageUtils.getFilename();
                Bitmap bm = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.parse(ContactImage));
                Boolean isImageAdded = ImageUtils.storeImage(bm, file_name);
                if (isImageAdded) {
                    uploadBoardItem(file_name, EncodedContactName, UserID, BoardID, "", "", "", "Contacts", EncodedPhoneNumber, "", "", "", "");
                } else {
                    uploadBoardItem("", EncodedContactName, UserID, BoardID, "", "", "", "Contacts", EncodedPhoneNumber, "", "", "", "");
                }
            } else {
                uploadBoardItem("", EncodedContactName, UserID, BoardID, "", "", "", "Contacts", EncodedPhoneNumber, "", "", "", "");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Item order follows the add_picture_options array: index 0 opens the add screen in camera
     * mode, index 1 in gallery mode; the new item appears when onResume reloads.
     */
    public void showAddPictureDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setItems(getResources().getStringArray(R.array.add_picture_options), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        Intent camera = new Intent(context, ActivityAddImageToBoard.class);
                        Bundle b1 = new Bundle();
                        b1.putString("BoardID", BoardID);
                        b1.putString("ImageType", "Camera");
                        b1.putString("WorkflowName", "Other");
                        camera.putExtras(b1);
                        startActivity(camera);
                        break;
                    case 1:
                        Intent gallery = new Intent(context, ActivityAddImageToBoard.class);

                        Bundle b2 = new Bundle();
                        b2.putString("BoardID", BoardID);
                        b2.putString("ImageType", "Gallery");
                        b2.putString("WorkflowName", "Other");
                        gallery.putExtras(b2);
                        startActivity(gallery);
                        break;
                    default:
                        break;
                }
            }
        });

        builder.create().show();
    }

    private void createTextDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View sheetView = LayoutInflater.from(context).inflate(R.layout.alert_add_text_board, null);
        builder.setView(sheetView);

        final EditText editText = (EditText) sheetView.findViewById(R.id.etBoardText);

        // The builder's listeners are left empty and replaced after show below, because a builder
        // button always closes the dialog, even when the input is rejected.
        builder.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // Only after show does the dialog own real buttons, so this listener keeps it open on
        // empty text and dismisses it only after the upload is queued.
        Button btnPositive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank text shows a toast; otherwise the trimmed text is encoded and sent as a
                // "Text" item.
                if (Utils.hasText(editText.getText().toString())) {
                    try {
                        String EncodedBoardText = URLEncoder.encode(editText.getText().toString().trim(), "UTF-8");
                        uploadBoardItem("", EncodedBoardText, UserID, BoardID, "", "", "", "Text", "", "", "", "", "");
                        alertDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(context, "Please Enter Text", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The button colours are set after show for the same reason: the buttons do not exist
        // before.
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#6C6C6C"));
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#3367D6"));
    }

    /**
     * Collects a date and a time in two picker dialogs and uploads both as one "Calender" item.
     * Submit is refused until both have been picked in this dialog.
     */
    private void createDateTimeDialog() {
        isDateSel = false;
        isTimeSel = false;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View sheetView = LayoutInflater.from(context).inflate(R.layout.alert_add_datetime_board, null);
        builder.setView(sheetView);

        ImageView imgTime = (ImageView) sheetView.findViewById(R.id.imgTime);
        ImageView imgDate = (ImageView) sheetView.findViewById(R.id.imgDate);

        final TextView tvTime = (TextView) sheetView.findViewById(R.id.tvTime);
        final TextView tvDate = (TextView) sheetView.findViewById(R.id.tvDate);

        Button btnCancel = (Button) sheetView.findViewById(R.id.btnCancel);
        Button btnSubmit = (Button) sheetView.findViewById(R.id.btnSubmit);

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        imgDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date picker opens on today; its month is zero-based, like Calendar.MONTH, so
                // it is passed and read back with no offset.
                Calendar calendar = Calendar.getInstance();

                int yy = calendar.get(Calendar.YEAR);
                int mm = calendar.get(Calendar.MONTH);
                int dd = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePicker = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        // Two formats for one date: a readable one for the dialog and "MM/dd/yyyy"
                        // for the server.
                        SimpleDateFormat sdf = new SimpleDateFormat("EEE d MMM, yyyy", Locale.getDefault());
                        SimpleDateFormat sdf2 = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());

                        Calendar cal = Calendar.getInstance();
                        cal.set(Calendar.YEAR, year);
                        cal.set(Calendar.MONTH, month);
                        cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        Date date = cal.getTime();
                        String formattedDate = sdf.format(date);
                        isDateSel = true;
                        selItemDate = sdf2.format(date);
                        tvDate.setText(formattedDate);
                    }
                }, yy, mm, dd);
                datePicker.show();
            }
        });

        imgTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);

                // Shows a 24-hour or 12-hour picker to match the device setting, but always stores
                // 12-hour text.
                TimePickerDialog timePicker = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int seletedMinute) {
                        String am_pm = "";

                        // Converts the 0 to 23 hour to 12-hour form: 13 becomes 1 PM, 0 becomes 12
                        // AM, 12 stays 12 PM, and 9 stays 9 AM.
                        if (selectedHour > 12) {
                            selectedHour -= 12;
                            am_pm = "PM";
                        } else if (selectedHour == 0) {
                            selectedHour += 12;
                            am_pm = "AM";
                        } else if (selectedHour == 12) {
                            am_pm = "PM";
                        } else {
                            am_pm = "AM";
                        }

                        // Pads only the minute; for example hour 13, minute 5 gives "1:05 PM".
                        String min = seletedMinute < 10 ? "0" + seletedMinute : String.valueOf(seletedMinute);
                        String hour = selectedHour + ":" + min + " " + am_pm;

                        isTimeSel = true;
                        selItemTime = hour;
                        tvTime.setText(hour);

                    }
                }, hour, minute, DateFormat.is24HourFormat(context));
                timePicker.show();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDateSel && isTimeSel) {
                    try {
                        // Encoding makes the time safe in the query string: "1:05 PM" becomes
                        // "1%3A05+PM", and the slashes of the date become "%2F".
                        String EncodedSelItemDate = URLEncoder.encode(selItemDate, "UTF-8");
                        String EncodedSelItemTime = URLEncoder.encode(selItemTime, "UTF-8");
                        uploadBoardItem("", "", UserID, BoardID, "", "", "", "Calender", "", EncodedSelItemDate, EncodedSelItemTime, "", "");
                        alertDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(context, "Please select both Date & Time", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sends one item of any type. Every field is pasted into the query string, so callers encode
     * text first and pass "" for fields that do not apply; the image path, or "", goes into the
     * multipart body.
     */
    private void uploadBoardItem(String ImageFile, String ItemName, String UserID, String BoardID, String SourceLink, String Keywords, String Desc, String AddItem, String sPhoneNo, String sCalDate, String sCalTime, String sLat, String sLong) {
        try {
            if (Connectivity.isConnected(context)) {
                progressWheel.setVisibility(View.VISIBLE);

                // Only spaces are escaped here. Callers that URL-encode first have no spaces left,
                // because URLEncoder turns them into "+".
                ItemName = ItemName.replaceAll(" ", "%20");

                // The AddItem value, such as "Contacts", "Text", "Calender" or "Location", tells
                // the server what kind of item this is; the workflow name is always "Other".
                String boardItemURL = ApiFunctions.AddItemURL + "BoardID=" + BoardID + "&ItemName=" + ItemName + "&UserID=" + UserID + "&SourceLink=" + SourceLink + "&Keywords=" + Keywords + "&Desc=" + Desc + "&AddItem=" + AddItem + "&sPhoneNo=" + sPhoneNo + "&sCalDate=" + sCalDate + "&sCalTime=" + sCalTime + "&sLat=" + sLat + "&sLong=" + sLong + "&WorkflowName=Other";
                Log.e(TAG, "uploadBoardItem: " + boardItemURL);

                // Any upload error shows the image-failure toast, whatever the item type.
                CustomMultipartRequest multipartRequest = new CustomMultipartRequest(boardItemURL, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressWheel.setVisibility(View.GONE);
                        Toast.makeText(context, "Image Upload Failed !! Try Again", Toast.LENGTH_LONG).show();
                    }
                }, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, "Success - " + response.toString());
                        progressWheel.setVisibility(View.GONE);
                        // A successful upload reloads the whole board so the new item appears.
                        volleyBoardDetails(FlagMsg);
                    }
                }, getMultipartEntity(ImageFile));
                // Uploads are not cached, so a repeated item is sent again rather than answered
                // from cache.
                multipartRequest.setShouldCache(false);

                AppController.getInstance().addToRequestQueue(multipartRequest, TAG);
            } else {
                Toast.makeText(context, "Connect to the internet .You are offline.", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            progressWheel.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    /**
     * Wraps the file at the given path as the "photo_file" part; a NoSuchMethodError from the HTTP
     * mime classes is caught so the request can still be built.
     */
    private MultipartEntity getMultipartEntity(String ImageFilePath) {
        File file = new File(ImageFilePath);
        MultipartEntity entity = new MultipartEntity();
        try {
            entity.addPart("photo_file", new FileBody(file));
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Loads the board's workflows. Online, it fetches, sorts and shows them; offline, it reads
     * them from the local tables, and shows a toast if those are empty.
     */
    private void volleyBoardDetails(final String FlagMsg) {
        try {
            if (Connectivity.isConnected(context)) {
                progressWheel.setVisibility(View.VISIBLE);
                // The swipe spinner stops as soon as the request starts; the progress wheel shows
                // the load instead.
                swipeContainer.setRefreshing(false);

                String boardDetailsURL = ApiFunctions.BoardDetailsURL + "&BoardID=" + BoardID + "&UserID=" + user.getId();
                StringRequest boardDetailsRequest = new StringRequest(Request.Method.GET, boardDetailsURL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, response.toString());
                        // The parsed list replaces the field so that item clicks index the list
                        // behind the new adapter.
                        listWorkflows = JSONParser.parseBoardWorkFlow(response, context);

                        final String FlagMsg1 = new String(FlagMsg);
                        Log.d(TAG, Integer.toString(listWorkflows.size()));

                        // Sorts by print order, lowest first: orders 3, 1, 2 come out 1, 2, 3.
                        // Collections.sort is stable, so equal orders keep the server's order.
                        Collections.sort(listWorkflows, new Comparator<ELBoardWorkFlow>() {
                            @Override
                            public int compare(ELBoardWorkFlow p1, ELBoardWorkFlow p2) {
                                return p1.getPrintOrder() < p2.getPrintOrder() ? -1 : p1.getPrintOrder() > p2.getPrintOrder() ? 1 : 0;
                            }
                        });

                        // A new adapter on each load gets the current category, friend flag,
                        // message, status and board action.
                        AdapterBoardDetails adapter = new AdapterBoardDetails(activity, listWorkflows, CategoryID, IsFriend, FlagMsg1, BoardStatus, boardAction);
                        rvBoards.setAdapter(adapter);
                        // On success the spinner and wheel are hidden only after five seconds, not
                        // when the list is shown.
                        new android.os.Handler().postDelayed(
                                new Runnable() {
                                    public void run() {
                                        swipeContainer.setRefreshing(false);
                                        progressWheel.setVisibility(View.GONE);
                                    }
                                }, 5000);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        swipeContainer.setRefreshing(false);
                        progressWheel.setVisibility(View.GONE);
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        return params;
                    }
                };

                AppController.getInstance().addToRequestQueue(boardDetailsRequest, TAG);
            } else {
                SQLiteFetcher fetcher = new SQLiteFetcher(context);

                swipeContainer.setRefreshing(false);
                progressWheel.setVisibility(View.GONE);

                // Local data is used only if the workflow table holds any rows at all, not only
                // rows for this board.
                int count = fetcher.getTableCount("BoardWorkFlowMaster");
                if (count > 0) {
                    // Friends read the joined workflow tables and owners read their own; both are
                    // looked up by board id.
                    if (IsFriend) {
                        listWorkflows = fetcher.getJoinedBoardWorkFlowsOnBoardID(BoardID);
                    } else {
                        listWorkflows = fetcher.getBoardWorkFlowsOnBoardID(BoardID);
                    }
                    final String FlagMsg1 = new String(FlagMsg);
                    AdapterBoardDetails adapter = new AdapterBoardDetails(activity, listWorkflows, CategoryID, IsFriend, FlagMsg1, BoardStatus, boardAction);
                    rvBoards.setAdapter(adapter);
                } else {
                    Toast.makeText(context, "Connect to the internet. You are offline.", Toast.LENGTH_LONG).show();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server which add actions this category allows and shows one floating button for
     * each allowed action.
     */
    private void volleyActionURL() {
        try {
            if (Connectivity.isConnected(context)) {
                progressWheel.setVisibility(View.VISIBLE);
                String boardActionURL = ApiFunctions.BoardActionURL + "&CategoryID=" + CategoryID;
                StringRequest boardActionRequest = new StringRequest(Request.Method.GET, boardActionURL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressWheel.setVisibility(View.GONE);
                        boardAction = JSONParser.parseBoardAction(response.toString(), context);
                        // If parsing gives no actions, the menu and buttons keep whatever
                        // visibility they had.
                        if (boardAction != null) {
                            famActionMenu.setVisibility(View.VISIBLE);
                            if (boardAction.getContact()) {
                                fabContact.setVisibility(View.VISIBLE);
                            } else {
                                fabContact.setVisibility(View.GONE);
                            }

                            if (boardAction.getDateTime()) {
                                fabCalendar.setVisibility(View.VISIBLE);
                            } else {
                                fabCalendar.setVisibility(View.GONE);
                            }

                            if (boardAction.getImages()) {
                                fabImage.setVisibility(View.VISIBLE);
                            } else {
                                fabImage.setVisibility(View.GONE);
                            }

                            if (boardAction.getLocation()) {
                                fabLocation.setVisibility(View.VISIBLE);
                            } else {
                                fabLocation.setVisibility(View.GONE);
                            }

                            if (boardAction.getWeblink()) {
                                fabWeb.setVisibility(View.VISIBLE);
                            } else {
                                fabWeb.setVisibility(View.GONE);
                            }

                            if (boardAction.getiText()) {
                                fabText.setVisibility(View.VISIBLE);
                            } else {
                                fabText.setVisibility(View.GONE);
                            }

                            // With all six buttons hidden, the menu itself is hidden rather than
                            // opening empty.
                            if (fabContact.getVisibility() == View.GONE && fabCalendar.getVisibility() == View.GONE && fabImage.getVisibility() == View.GONE && fabLocation.getVisibility() == View.GONE && fabWeb.getVisibility() == View.GONE && fabText.getVisibility() == View.GONE) {
                                famActionMenu.setVisibility(View.GONE);
                            }
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressWheel.setVisibility(View.GONE);
                        Toast.makeText(context, "Failed To Fetch Data", Toast.LENGTH_SHORT).show();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        return params;
                    }
                };
                AppController.getInstance().addToRequestQueue(boardActionRequest, TAG);
            } else {
                Toast.makeText(context, "Connect to the internet .You are offline.", Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the board on the server. Only when "success" is present, non-null and above zero is
     * the local copy of the board and its items removed and the screen closed.
     */
    private void DeleteBoard() {
        try {
            if (Connectivity.isConnected(activity)) {
                progressWheel.setVisibility(View.VISIBLE);
                String deleteURL = ApiFunctions.DeleteBoardURL + "&BoardID=" + BoardID;
                StringRequest deleteRequest = new StringRequest(Request.Method.GET, deleteURL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response.toString());
                            if (obj.has("success")) {
                                if (!obj.isNull("success")) {
                                    int success = obj.getInt("success");
                                    if (success > 0) {
                                        SQLiteFetcher fetcher = new SQLiteFetcher(activity);
                                        fetcher.deleteBoardOnBoardID(BoardID);
                                        fetcher.deleteBoardItemsOnBoardID(BoardID);
                                        Toast.makeText(activity, "Board Deleted", Toast.LENGTH_SHORT).show();
                                        // Finishing returns to the previous screen, since this
                                        // board no longer exists.
                                        finish();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            progressWheel.setVisibility(View.GONE);
                            e.printStackTrace();
                        }
                        progressWheel.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressWheel.setVisibility(View.GONE);
                        Toast.makeText(activity, "Connect to the internet .You are offline.", Toast.LENGTH_SHORT).show();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        return params;
                    }
                };

                AppController.getInstance().addToRequestQueue(deleteRequest, TAG);
            } else {
                Toast.makeText(activity, "Connect to the internet .You are offline.", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The progressWheel parameter shadows the field; the only call here passes 2, to clear the
     * board, along with the field itself.
     */
    private void CopyResetBoard(final int type, String BoardID, final ProgressWheel progressWheel) {
        //type : 1:Copy , 2:Clear
        try {
            if (Connectivity.isConnected(activity)) {
                progressWheel.setVisibility(View.VISIBLE);
                String url = "";
                if (type == 1) {
                    url = ApiFunctions.CopyBoardURL + "&BoardID=" + BoardID;
                }
                if (type == 2) {
                    url = ApiFunctions.ResetBoardURL + "&BoardID=" + BoardID;
                }
                StringRequest deleteRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response.toString());
                            if (obj.has("success")) {
                                if (!obj.isNull("success")) {
                                    if (obj.getInt("success") > 0) {
                                        if (type == 1)
                                            Toast.makeText(activity, "Board copied", Toast.LENGTH_SHORT).show();
                                        if (type == 2)
                                            Toast.makeText(activity, "Board has reset", Toast.LENGTH_SHORT).show();
                                        // After a copy or a clear, the board is reloaded so the
                                        // list shows the server's new state.
                                        volleyBoardDetails(FlagMsg);
                                    } else {
                                        Toast.makeText(activity, "Error Occurred", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            progressWheel.setVisibility(View.GONE);
                            e.printStackTrace();
                        }

                        progressWheel.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressWheel.setVisibility(View.GONE);
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        return params;
                    }
                };

                AppController.getInstance().addToRequestQueue(deleteRequest, TAG);
            } else {
                Toast.makeText(activity, "Connect to the internet .You are offline.", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server for the follow state of this friend; the first entry of the returned array
     * decides the mute label.
     */
    private void fetchFriendFollowed() {
        try {
            if (Connectivity.isConnected(context)) {
                progressWheel.setVisibility(View.VISIBLE);

                String followStatusURL = ApiFunctions.GetFollowUserStatusURL + "&FriendID=" + FriendID + "&UserID=" + user.getId();
                StringRequest followStatusRequest = new StringRequest(Request.Method.GET, followStatusURL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            progressWheel.setVisibility(View.GONE);
                            JSONArray arr = new JSONArray(response.toString());
                            if (arr.length() > 0) {
                                JSONObject obj = arr.getJSONObject(0);
                                if (obj.has("FollowStatus")) {
                                    if (!obj.isNull("FollowStatus")) {
                                        String FollowStatus = obj.getString("FollowStatus").trim();
                                        // A status of "follow" means the user is not following, so
                                        // the item offers "Unmute"; any other status means
                                        // following, so it offers "Mute".
                                        if (FollowStatus.compareToIgnoreCase("follow") == 0) {
                                            isUserFollowed = false;
                                        } else {
                                            isUserFollowed = true;
                                        }

                                        // Uses the menu saved by onCreateOptionsMenu; if it is not
                                        // there yet, the exception is caught and the label waits
                                        // for the next menu build.
                                        MenuItem menuItem = menu.findItem(R.id.action_mute);
                                        if (FollowStatus.equalsIgnoreCase("follow")) {
                                            menuItem.setTitle("Unmute");
                                        } else {
                                            menuItem.setTitle("Mute");
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressWheel.setVisibility(View.GONE);
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        return params;
                    }
                };

                AppController.getInstance().addToRequestQueue(followStatusRequest, TAG);
            } else {
                Toast.makeText(context, "Connect to the internet .You are offline.", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the new follow flag: "0" when currently following, which mutes, and "1" otherwise,
     * which unmutes.
     */
    private void followFriend(final String Flag) {
        try {
            if (Connectivity.isConnected(context)) {
                progressWheel.setVisibility(View.VISIBLE);
                String followURL = ApiFunctions.FollowFriendURL + "&FriendID=" + FriendID + "&UserID=" + user.getId() + "&Flag=" + Flag;
                StringRequest followRequest = new StringRequest(Request.Method.GET, followURL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressWheel.setVisibility(View.GONE);
                        try {
                            JSONObject obj = new JSONObject(response.toString());
                            if (obj.has("success")) {
                                if (!obj.isNull("success")) {
                                    int success = obj.getInt("success");
                                    MenuItem menuItem = menu.findItem(R.id.action_mute);

                                    // Only a positive "success" flips the local state and label,
                                    // so a refused change leaves both as they were.
                                    if (success > 0) {
                                        if (isUserFollowed) {
                                            isUserFollowed = false;
                                            Toast.makeText(context, "Muted", Toast.LENGTH_LONG).show();
                                            menuItem.setTitle("Unmute");
                                        } else {
                                            isUserFollowed = true;
                                            Toast.makeText(context, "Unmuted", Toast.LENGTH_LONG).show();
                                            menuItem.setTitle("Mute");
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressWheel.setVisibility(View.GONE);
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        return params;
                    }
                };
                AppController.getInstance().addToRequestQueue(followRequest, TAG);
            } else {
                Toast.makeText(context, "Connect to the internet .You are offline.", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the board with its full member list as a JSON array of board and friend ids; a success
     * reloads the members from the server. An empty board name stops it before any request.
     */
    private void createBoard() {
        if (!Utils.isNullEmpty(BoardName)) {
            try {
                if (Connectivity.isConnected(context)) {
                    JSONArray fArray = new JSONArray();
                    try {
                        // Each member becomes one object like {"BoardID": board, "FriendID":
                        // friend}; a failure part way keeps the objects built so far.
                        for (int i = 0; i < FriendList.size(); i++) {
                            ELSujestonUser Data = FriendList.get(i);
                            JSONObject friendObject = new JSONObject();
                            friendObject.put("BoardID", BoardID);
                            friendObject.put("FriendID", Data.getFriendID());
                            fArray.put(friendObject);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Serialised once here so the later getParams call sends exactly this list.
                    final String FriendArray = fArray.toString();

                    Log.e(TAG, "BoardName: " + BoardName);
                    Log.e(TAG, "StringID: " + StringID);
                    Log.e(TAG, "CategoryID: " + CategoryID);
                    Log.e(TAG, "CreatedBy: " + user.getId());
                    Log.e(TAG, "BoardStatus: " + BoardStatus);
                    Log.e(TAG, "IsSuggestionOn: " + IsSuggestionOn);
                    Log.e(TAG, "BoardID: " + BoardID);
                    Log.e(TAG, "Friends: " + FriendArray);

                    progressWheel.setVisibility(View.VISIBLE);

                    String boardURL = ApiFunctions.CreateDashboardURL;
                    Log.d(TAG, boardURL);

                    StringRequest createBoardRequest = new StringRequest(Request.Method.POST, boardURL, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e(TAG, response.toString());
                            progressWheel.setVisibility(View.GONE);
                            try {
                                JSONObject obj = new JSONObject(response.toString());
                                int success = obj.getInt("success");
                                if (success > 0) {
                                    Toast.makeText(context, "Members Updated", Toast.LENGTH_SHORT).show();
                                    // Reloading replaces the merged list with the server's copy.
                                    fetchFriends();
                                }
                            } catch (Exception e) {
                                progressWheel.setVisibility(View.GONE);
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            progressWheel.setVisibility(View.GONE);
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() {
                            // Volley calls this when it builds the POST body, so the board fields
                            // are read at send time.
                            Map<String, String> params = new HashMap<>();
                            params.put("BoardName", BoardName);
                            params.put("StringID", StringID);
                            params.put("CategoryID", CategoryID);
                            params.put("CreatedBy", user.getId());
                            params.put("BoardStatus", BoardStatus);
                            params.put("IsSuggestionOn", IsSuggestionOn);
                            params.put("BoardID", BoardID);
                            params.put("jsonString", FriendArray);
                            return params;
                        }
                    };
                    AppController.getInstance().addToRequestQueue(createBoardRequest, TAG);
                } else {
                    Toast.makeText(getApplicationContext(), "Connect to the internet .You are offline.", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(activity, "Enter Board Name", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the new member list: current members, plus those selected, minus any unselected, with
     * friend ids compared without case. For example, members A and B, selected C, and unselected B
     * give A and C.
     */
    private ArrayList<ELSujestonUser> MergeUserFriends(ArrayList<ELSujestonUser> selectedUserList, ArrayList<ELSujestonUser> unselectedUserList) {
        ArrayList<ELSujestonUser> MergeFriendList = new ArrayList<ELSujestonUser>();

        // Duplicates are not filtered, so a user already in the list who is also selected appears
        // twice.
        MergeFriendList.addAll(FriendList);
        MergeFriendList.addAll(selectedUserList);

        for (int j = 0; j < unselectedUserList.size(); j++) {
            for (int k = 0; k < MergeFriendList.size(); k++) {
                // Every match is removed, not only the first, so all copies of an unselected id
                // go.
                if (unselectedUserList.get(j).getFriendID().compareToIgnoreCase(MergeFriendList.get(k).getFriendID()) == 0) {
                    MergeFriendList.remove(k);
                    // Steps back after removing so the element that slid into index k is checked
                    // too.
                    k--;
                }
            }
        }

        return MergeFriendList;
    }

    /**
     * Reloads the board's members into FriendList; offline, the old list is kept and a toast is
     * shown.
     */
    private void fetchFriends() {
        try {
            if (Connectivity.isConnected(context)) {
                // Cleared before the request, so until the response arrives, or after an error,
                // the list is empty.
                FriendList.clear();
                progressWheel.setVisibility(View.VISIBLE);
                String requestURL = ApiFunctions.BoardFriends + "&BoardID=" + BoardID;
                StringRequest JoinBoard = new StringRequest(Request.Method.GET, requestURL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressWheel.setVisibility(View.GONE);
                        FriendList = JSONParser.parseBoardFriends(response, context);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressWheel.setVisibility(View.GONE);
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        return params;
                    }
                };

                AppController.getInstance().addToRequestQueue(JoinBoard, TAG);
            } else {
                Toast.makeText(context, "Connect to the internet .You are offline.", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // region Toolbar
    private void setToolbar() {
        // The toolbar becomes the action bar with a back arrow and no title; the board name
        // appears in its own header view instead.
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setTitle("");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Saved so that the follow callbacks can relabel the mute item after the menu exists.
        this.menu = menu;
        if (IsFriend) {
            menu.clear();
            getMenuInflater().inflate(R.menu.menu_board_details_friend, menu);
            // Before the follow state is known, the mute item keeps the title from the menu
            // resource.
            if (isUserFollowed != null) {
                if (isUserFollowed) {
                    MenuItem menuItem = menu.findItem(R.id.action_mute);
                    menuItem.setTitle("Mute");
                } else {
                    MenuItem menuItem = menu.findItem(R.id.action_mute);
                    menuItem.setTitle("Unmute");
                }
            }
        } else {
            getMenuInflater().inflate(R.menu.menu_board_details_user, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            // Opens the invite screen with the current members and board fields so it can post the
            // board itself; its result returns under REQUEST_FRIENDS.
            case R.id.action_add_memebrs:
                Intent inviteIntent = new Intent(context, ActivityInviteFriends.class);
                inviteIntent.putExtra("SelectedUsersList", FriendList);
                inviteIntent.putExtra("BoardName", BoardName);
                inviteIntent.putExtra("StringID", StringID);
                inviteIntent.putExtra("CategoryID", CategoryID);
                inviteIntent.putExtra("CreatedBy", CreatedBy);
                inviteIntent.putExtra("BoardStatus", BoardStatus);
                // Turns the stored "True" or "False" text back into the boolean that the invite
                // screen expects.
                inviteIntent.putExtra("IsSuggestionOn", "True".equals(IsSuggestionOn));
                inviteIntent.putExtra("BoardID", BoardID);
                startActivityForResult(inviteIntent, REQUEST_FRIENDS);
                return true;
            case R.id.action_view_members:
                // View-only mode: started without a request code, so no result comes back.
                Intent viewIntent = new Intent(context, ActivityInviteFriends.class);
                viewIntent.putExtra("SelectedUsersList", FriendList);
                viewIntent.putExtra("Type", "View");
                startActivity(viewIntent);
                return true;
            case R.id.action_search:
                return true;
            // Deletion asks for confirmation first; only the Delete button calls DeleteBoard.
            case R.id.action_delete:
                AlertDialog.Builder BoardBuilder = new AlertDialog.Builder(activity);
                BoardBuilder.setTitle("Delete Board");
                BoardBuilder.setMessage("Are you sure you want to Delete Board?");
                BoardBuilder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        DeleteBoard();
                    }
                });
                BoardBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                BoardBuilder.show();
                return true;
            // The copy-members screen is started with no extras; its selections come back under
            // the same request code and are merged and posted.
            case R.id.action_copy_members:
                Intent copyIntent = new Intent(context, ActivityInviteFriendsFromBoard.class);
                startActivityForResult(copyIntent, REQUEST_FRIENDS);
                return true;
            case R.id.action_clear:
                AlertDialog.Builder clearBuilder = new AlertDialog.Builder(activity);
                clearBuilder.setTitle("Clear Board");
                clearBuilder.setMessage("Are you sure you want to CLEAR the Board?");
                clearBuilder.setPositiveButton("Clear", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Clearing also asks for confirmation, then runs CopyResetBoard with type
                        // 2.
                        CopyResetBoard(2, BoardID, progressWheel);
                    }
                });
                clearBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                clearBuilder.show();
                return true;
            case R.id.action_refresh:
                if (BoardID != null) {
                    volleyBoardDetails(FlagMsg);
                }
                return true;
            case R.id.action_mute:
                // Ignored until fetchFriendFollowed has set the follow state.
                if (isUserFollowed != null) {
                    if (isUserFollowed) {
                        followFriend("0");
                    } else {
                        followFriend("1");
                    }
                }
                return true;
            case R.id.action_members_request:
                return true;
            case R.id.action_share:
                if (item.getItemId() == R.id.action_share) {
                    // Sharing needs the board link from the intent; without it, a toast explains
                    // that sharing is not possible.
                    if (BoardURL != null) {
                        String ShareBoard = Constants.getBoardShareText(activity, BoardName, BoardURL);
                        Utils.shareThisApp(activity, ShareBoard);
                    } else {
                        Toast.makeText(activity, "Unable To Share This Board At This Moment", Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //endregion

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every queued request tagged with TAG so no response callback runs against this
        // closed screen.
        AppController.getInstance().cancelPendingRequests(TAG);
        // Frees the images that Glide holds in memory, including the board image.
        Glide.get(context).clearMemory();
    }

    /**
     * Saves the map or place bitmap to a file, compresses it, then asks for confirmation before
     * uploading it as a "Location" item with its coordinates.
     */
    private void addLocationToBoard(final Bitmap bitmap, final String LocName, final LatLng coordinates) {
        String file_name = ImageUtils.getFilename();
        // If saving fails, no dialog is shown and the location is dropped.
        Boolean isImageAdded = ImageUtils.storeImage(bitmap, file_name);
        if (isImageAdded) {
            final String selectedMapImagePath = ImageUtils.compressImage(file_name, activity);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Send Location");
            builder.setMessage("Add this location to board?");
            builder.setPositiveButton("Add", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        String EncodedLocName = URLEncoder.encode(LocName, "UTF-8");
                        // The name is encoded for the query string, and the coordinates are sent
                        // as decimal text via Double.toString.
                        uploadBoardItem(selectedMapImagePath, EncodedLocName, UserID, BoardID, "", "", "", "Location", "", "", "", Double.toString(coordinates.latitude), Double.toString(coordinates.longitude));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.show();
        }
    }
}
