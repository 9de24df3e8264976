/*
 * Shows the items of one board inside a workflow as a two-column grid and lets the user add text,
 * contact, date/time, location, image and web items to it from a floating action menu. Intent
 * extras supply the board, workflow and category ids and decide which add buttons are shown.
 * volleyBoardItems replaces the shared Items list and builds a new adapter from the first page, or
 * from the local database when offline. The scroll listener appends later pages to the same list,
 * using the shared loading, reachedEnd and current_page fields. Each add path ends in
 * uploadBoardItem, whose success resets paging and reloads from page one.
 */
package com.evtato.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.SearchManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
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
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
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
import com.evtato.adapter.AdapterWorkflowDetails;
import com.evtato.db.SQLiteFetcher;
import com.evtato.entity.ELBoardAction;
import com.evtato.entity.ELBoardItem;
import com.evtato.entity.ELUser;
import com.evtato.util.ApiFunctions;
import com.evtato.util.AppController;
import com.evtato.util.Connectivity;
import com.evtato.util.CustomMultipartRequest;
import com.evtato.util.ImageUtils;
import com.evtato.util.JSONParser;
import com.evtato.util.SpacesItemDecoration;
import com.evtato.util.Utils;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;

public class ActivityWorkflowDetails extends AppCompatActivity {

	/**
	 * Also the Volley request tag, so onStop and onDestroy can cancel every request this screen
	 * queued.
	 */
	private static final String TAG = "ActivityWorkflowDetails";
	private Activity activity;
	private Context context;
	private SQLiteFetcher fetcher;
	private ELUser user;
	private String UserID;
	private Toolbar toolbar;
	private TextView tvMessage;
	private ProgressWheel progressWheel;
	private SwipeRefreshLayout swipeContainer;
	private RecyclerView rvBoardView;
	private FloatingActionMenu famActionMenu;
	private FloatingActionButton fabText, fabLocation, fabWeb, fabImage, fabContact, fabCalendar;
	/**
	 * Request codes matched in onActivityResult to tell a picked contact from a picked place.
	 */
	private static final int RESULT_PICK_CONTACT = 215, RESULT_PICK_LOCATON = 216;
	/**
	 * Both flags must be true before the date/time dialog will submit, and createDateTimeDialog
	 * resets them each time it opens.
	 */
	private Boolean isDateSel = false, isTimeSel = false;
	/**
	 * selItemDate holds the date as MM/dd/yyyy and selItemTime holds 12-hour text such as 9:05 AM,
	 * and both are sent as they are after URL encoding.
	 */
	private String selItemDate = "", selItemTime = "";
	/**
	 * The list shown by the adapter. A full load replaces it, and scroll paging appends to it.
	 */
	private ArrayList<ELBoardItem> Items;
	/**
	 * Lets the first onResume skip a reload, because onCreate has already started one.
	 */
	private boolean isFirst = true;
	private AdapterWorkflowDetails adapterWorkflowDetails;
	private SearchView searchView = null;
	private SearchView.OnQueryTextListener queryTextListener;

	// Create a GeoDataClient object
	private GeoDataClient mGeoDataClient;

	//Pagination
	private boolean loading = false;
	/**
	 * Set when a page comes back empty or when data came from the local database, and it stops
	 * scroll paging until a refresh clears it.
	 */
	private boolean reachedEnd = false;
	/**
	 * Next page number to request. Callers reset it to 1 before a full reload, and every response,
	 * empty or not, moves it on by one.
	 */
	private Integer current_page = 1;
	/**
	 * Filled from the layout manager on each scroll event to decide whether the last item is on
	 * screen.
	 */
	int pastVisiblesItems, visibleItemCount, totalItemCount;
	GridLayoutManager mLayoutManager;

	/**
	 * Compared case-insensitively with WorkflowName and AliasName to pick menu visibility and
	 * empty-list messages.
	 */
	String Discovery = "Discovery";
	String Activity = "Activity";
	String Saved = "Saved";
	String Suggested = "Suggested";
	String Selected = "Selected";


	/**
	 * Read from intent extras and left null when an extra is absent.
	 */
	private String BoardID, BoardStatus, WorkflowName, AliasName, CategoryID, WorkflowID;
	private ELBoardAction boardAction;
	private boolean IsFriend;

	static {
		// Runs once when the class loads, so vector drawables referenced from other drawable
		// resources can be used on older platform versions.
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The signed-in user is read from the local database, and its id is sent with every list
		// and upload request.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_workflow_details);
		activity = this;
		context = this;
		fetcher = new SQLiteFetcher(context);
		user = fetcher.getUserInfo();
		UserID = user.getId();

		tvMessage = findViewById(R.id.tvMessage);
		toolbar = findViewById(R.id.toolbar);
		rvBoardView = findViewById(R.id.rvDiscovery);
		progressWheel = findViewById(R.id.progressWheel);
		swipeContainer = findViewById(R.id.swipeContainer);
		famActionMenu = findViewById(R.id.famActionMenu);
		fabText = findViewById(R.id.fabText);
		fabLocation = findViewById(R.id.fabLocation);
		fabWeb = findViewById(R.id.fabWeb);
		fabImage = findViewById(R.id.fabImage);
		fabContact = findViewById(R.id.fabContact);
		fabCalendar = findViewById(R.id.fabCalender);

		// Spacing of 5 is applied between grid cells.
		rvBoardView.setHasFixedSize(true);
		rvBoardView.addItemDecoration(new SpacesItemDecoration(5));
		rvBoardView.setItemAnimator(new DefaultItemAnimator());

		famActionMenu.setClosedOnTouchOutside(true);

		rvBoardView.setHasFixedSize(true);
		// Two columns. The layout manager is kept in a field because the scroll listener reads its
		// child and item counts.
		mLayoutManager = new GridLayoutManager(context, 2);
		rvBoardView.setLayoutManager(mLayoutManager);
		rvBoardView.setItemAnimator(new DefaultItemAnimator());

		// Construct a GeoDataClient.
		mGeoDataClient = Places.getGeoDataClient(this, null);

		// Each extra is read only if present, so missing ones leave the field null, or false for
		// IsFriend.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey("CategoryID")) {
				CategoryID = extras.getString("CategoryID");
			}
			if (extras.containsKey("WorkflowID")) {
				WorkflowID = extras.getString("WorkflowID");
			}
			if (extras.containsKey("BoardID")) {
				BoardID = extras.getString("BoardID");
			}
			if (extras.containsKey("BoardStatus")) {
				BoardStatus = extras.getString("BoardStatus");
			}
			if (extras.containsKey("WorkflowName")) {
				WorkflowName = extras.getString("WorkflowName");
			}
			if (extras.containsKey("IsFriend")) {
				IsFriend = extras.getBoolean("IsFriend");
			}
			if (extras.containsKey("AliasName")) {
				AliasName = extras.getString("AliasName");
			}
			if (extras.containsKey("BoardAction")) {
				// Each of the six BoardAction flags shows or hides one add button, and the whole
				// menu is hidden when all six end up hidden.
				boardAction = extras.getParcelable("BoardAction");

				if (boardAction != null) {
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
					if (fabContact.getVisibility() == View.GONE && fabCalendar.getVisibility() == View.GONE
							&& fabImage.getVisibility() == View.GONE && fabLocation.getVisibility() == View.GONE
							&& fabWeb.getVisibility() == View.GONE && fabText.getVisibility() == View.GONE) {
						famActionMenu.setVisibility(View.GONE);
					}
				}
			}

			// Runs after the BoardAction block, so when WorkflowName is present it decides the
			// menu's visibility on its own. The menu shows only for a workflow named Discovery in
			// any case, even if every button was hidden above.
			if (extras.containsKey("WorkflowName")) {
				WorkflowName = extras.getString("WorkflowName");

				if (WorkflowName != null) {
					if (WorkflowName.compareToIgnoreCase(Discovery) == 0) {
						famActionMenu.setVisibility(View.VISIBLE);
					} else {
						famActionMenu.setVisibility(View.GONE);
					}
				}
			}
		}

		// Called after the extras are read because the toolbar title is AliasName.
		setToolbar();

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
				// call android default contact list
				Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);

				startActivityForResult(contactPickerIntent, RESULT_PICK_CONTACT);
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

				// Construct an intent for the place picker
				try {
					// If Play services is missing or needs repair, the exception is only printed
					// and no picker opens.
					PlacePicker.IntentBuilder intentBuilder =
							new PlacePicker.IntentBuilder();
					Intent intent = intentBuilder.build(activity);
					// Start the intent by requesting a result,
					// identified by a request code.
					startActivityForResult(intent, RESULT_PICK_LOCATON);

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
				// The web store screen gets BoardID and CategoryID, plus WorkflowName when it is
				// known. New items added there show up through the reload in onResume.
				Intent intent = new Intent(context, ActivityWebStore.class);
				Bundle bundle = new Bundle();
				bundle.putString("BoardID", BoardID);
				bundle.putString("CategoryID", CategoryID);
				if (WorkflowName != null) {
					bundle.putString("WorkflowName", WorkflowName);
				}
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh resets paging and reloads page one. Without a BoardID there is
				// nothing to fetch, so only the spinner is stopped.
				if (BoardID != null) {
					current_page = 1;
					reachedEnd = false;
					volleyBoardItems();
				} else {
					swipeContainer.setRefreshing(false);
				}
			}
		});
		// The first load starts here only when a board id was passed.
		if (BoardID != null) {
			volleyBoardItems();
		}
		rvBoardView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				visibleItemCount = mLayoutManager.getChildCount();
				totalItemCount = mLayoutManager.getItemCount();
				// The bottom is reached when the first visible position plus the visible count
				// reaches the total. For example, with 10 items, first visible position 6 and 4
				// children on screen, 6 + 4 = 10 >= 10 and a load may start.
				pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

				// Paging runs only while the search view is collapsed, so a filtered list is never
				// extended with further pages. Before the menu makes the search view, nothing is searched.
				if (searchView == null || searchView.isIconified()) {
					if (!loading) {
						if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
							loading = false;
							Log.v("Load More", "Last Item Wow !");
							// Lists with fewer than five items never request another page.
							if (Items.size() >= 5) {
								if (!reachedEnd) {
									if (Connectivity.isConnected(context)) {
										if (!loading) {
											// Set before the request so further scroll events
											// cannot queue a second one, and cleared again in both
											// the response and the error listener.
											loading = true;
											Log.d(TAG, "onScrolled: loading");
											// Adapter changes are posted instead of being made
											// inside the scroll callback, where RecyclerView does
											// not allow them.
											recyclerView.post(new Runnable() {
												@Override
												public void run() {
													adapterWorkflowDetails.addLoader();
												}
											});
											// Same endpoint and parameters as volleyBoardItems,
											// differing only in the page number.
											String url = ApiFunctions.WorkflowItemsURL
													+ "&BoardID=" + BoardID
													+ "&WorkflowDtlsID=" + WorkflowID
													+ "&UserID=" + user.getId()
													+ "&PageNo=" + String.valueOf(current_page);
											Log.d(TAG, url);
											StringRequest mStringRequest = new StringRequest(Request.Method.GET, url,
													new Response.Listener<String>() {
														@Override
														public void onResponse(String response) {
															Log.d("Load More Result", response);
															ArrayList<ELBoardItem> loadmoreBoardItem =
																	JSONParser.parseBoardItems(response.toString(), context);

															// The placeholder added by addLoader is taken off
															// before any new items are shown.
															loading = false;
															adapterWorkflowDetails.removeLoader();

															Integer idx = current_page;
															current_page += 1;
															// An empty page marks the end, and later scrolls
															// stop requesting until a refresh or reload resets
															// reachedEnd.
															if (loadmoreBoardItem.size() > 0) {
																Items.addAll(loadmoreBoardItem);
																View v = rvBoardView.getChildAt(0);
																int position = rvBoardView.getChildAdapterPosition(v);
																int offset = v.getTop();
																// A fresh list holding every item loaded so far is
																// handed to the adapter, so the adapter is not given
																// the Items object itself.
																final ArrayList<ELBoardItem> finalLoadmoreBoardItem = new ArrayList<>(Items);
																recyclerView.post(new Runnable() {
																	@Override
																	public void run() {
																		adapterWorkflowDetails.updateBoardItems(finalLoadmoreBoardItem);
																	}
																});

																Log.e("Load More", "onResponse Count: " + Items.size());
															} else {
																reachedEnd = true;
															}
														}
													},
													new Response.ErrorListener() {
														@Override
														public void onErrorResponse(VolleyError error) {
															// On failure current_page is not advanced, so the
															// next scroll to the bottom asks for the same page
															// again.
															loading = false;
															adapterWorkflowDetails.removeLoader();

															swipeContainer.setRefreshing(false);
															progressWheel.setVisibility(View.GONE);
															tvMessage.setVisibility(View.VISIBLE);
															tvMessage.setText("Connect to the internet .You are offline.");
														}
													}) {

												@Override
												protected Map<String, String> getParams() {
													// No form parameters are sent, because every value
													// travels in the query string of this GET.
													Map<String, String> params = new HashMap<String, String>();
													return params;
												}
											};
											// Adding request to request queue
											AppController.getInstance().addToRequestQueue(mStringRequest, TAG);
										}
									} else {
										// Shown on each scroll event that reaches the bottom while
										// offline.
										Toast.makeText(context.getApplicationContext(),
												"Check Internet Connectivity", Toast.LENGTH_SHORT).show();
									}
								}
							}
						}
					}
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Coming back from another screen, such as the image or web store screens, reloads the
		// list from page one so items added there appear.
		if (!isFirst) {
			current_page = 1;
			reachedEnd = false;
			loading = false;
			volleyBoardItems();
		}
		isFirst = false;
	}

	@Override
	public void onStop() {
		super.onStop();
		// Cancelling in onStop drops the responses of requests still in the queue, so their
		// listeners do not run while the screen is hidden.
		AppController.getInstance().cancelPendingRequests(TAG);
	}


	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		// A place is handled only on RESULT_OK, while a cancelled contact pick is just logged.
		if (reqCode == RESULT_PICK_LOCATON && resultCode == RESULT_OK) {

			Place place = PlacePicker.getPlace(data, this);
			getPhotos(place);
		}

		if (reqCode == RESULT_PICK_CONTACT) {
			if (resultCode == RESULT_OK) {
				contactPicked(data);
			} else {
				Log.e("MainActivity", "Failed to pick contact");
			}
		}
	}

	/**
	 * Fetches a picture for the picked place and hands it to addLocationToBoard. The place's first
	 * photo is used with the place name as title. If reading the photo metadata throws, for
	 * example because getResult is called on a failed task, a static map image centred on the
	 * place is requested and the place address becomes the title.
	 */
	private void getPhotos(final Place place) {
		Log.e(TAG, "getPhotos: ");
		mGeoDataClient.getPlacePhotos(place.getId()).addOnCompleteListener
				(new OnCompleteListener<PlacePhotoMetadataResponse>() {
					@Override
					public void onComplete(@NonNull Task<PlacePhotoMetadataResponse> task) {
						// If reading the place photo metadata fails, a
						// static map image of the place is fetched instead.
						try {
							Log.e(TAG, "onComplete: ");
							PlacePhotoMetadataResponse photos = task.getResult();
							PlacePhotoMetadataBuffer photoMetadataBuffer = photos.getPhotoMetadata();
							if (photoMetadataBuffer != null) {
								PlacePhotoMetadata photo;
								try {
									// The photo metadata is frozen so it stays usable after the
									// buffer is released, and the finally block releases the
									// buffer even when get(0) throws.
									photo = photoMetadataBuffer.get(0).freeze();
								} finally {
									photoMetadataBuffer.release();
								}

								// Get the attribution text.
								CharSequence attribution = photo.getAttributions();

								// Get a full-size bitmap for the photo.
								Task<PlacePhotoResponse> photoResponse = mGeoDataClient.getPhoto(photo);
								photoResponse.addOnCompleteListener(new OnCompleteListener<PlacePhotoResponse>() {
									@Override
									public void onComplete(@NonNull Task<PlacePhotoResponse> task) {

										PlacePhotoResponse photo = task.getResult();
										Bitmap bitmap = photo.getBitmap();
										if (bitmap != null) {
											// Nothing is added when the photo task yields no
											// bitmap.
											addLocationToBoard(bitmap, place.getName().toString().trim(), place.getLatLng());
										}
									}
								});
							}
						} catch (RuntimeException ex) {
							Log.e(TAG, "onComplete: Load From Map");
							try {
								String API_KEY = getResources().getString(R.string.google_map_static_key);
								// Requests a 500x500 image at zoom 16, centred on the place, with
								// one marker placed at the same coordinates.
								String url = "https://maps.googleapis.com/maps/api/staticmap?center="
										+ place.getLatLng().latitude
										+ ","
										+ place.getLatLng().longitude
										+ "&zoom=16&size=500x500&markers=icon:http://203.0.113.10/boardapi/Images/pink_marker.png|"
										+ place.getLatLng().latitude
										+ ","
										+ place.getLatLng().longitude
										+ "&key=" + API_KEY;
								// The key is left out of the log
								Log.e(TAG, "SnapShotURL: " + url.substring(0, url.indexOf("&key=")));
								// A max width and height of 0 tell Volley not to scale the decoded
								// bitmap down.
								ImageRequest mImageRequest = new ImageRequest(url,
										new Response.Listener<Bitmap>() {
											@Override
											public void onResponse(Bitmap map) {
												if (map != null) {
													Log.e(TAG, "onResponse: Adding MapView");
													addLocationToBoard(map, place.getAddress().toString().trim(), place.getLatLng());
												}
											}
										}, 0, 0,
										ImageView.ScaleType.CENTER_CROP, Bitmap.Config.ARGB_8888,
										new Response.ErrorListener() {
											@Override
											public void onErrorResponse(VolleyError error) {
												Log.e(TAG, "onErrorResponse: MapView");
											}
										});
								AppController.getInstance().addToRequestQueue(mImageRequest, TAG);
							} catch (Exception e) {
								// Any failure while building the map request is only logged, so
								// the location is silently not added.
								Log.e(TAG, e.getMessage());
							}
						}
					}
				});
	}

	/**
	 * Writes the bitmap to a new file, compresses it, then asks the user to confirm before
	 * uploading a Location item. Latitude and longitude are sent as decimal strings. If the image
	 * cannot be stored, no dialog appears and nothing is uploaded.
	 */
	private void addLocationToBoard(Bitmap bitmap, String title, final LatLng latLng) {
		Log.e(TAG, "addLocationToBoard: ");
		final String filename = ImageUtils.getFilename();

		boolean saved = ImageUtils.storeImage(bitmap, filename);

		if (saved) {
			final String imagePath = ImageUtils.compressImage(filename, activity);
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("Send Location");
			builder.setMessage("Add this location to board?");
			// The title is encoded here because uploadBoardItem puts every value into the query
			// string unchanged.
			final String str = Uri.encode(title);
			builder.setPositiveButton("Add", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// User clicked OK button
					uploadBoardItem(imagePath,
							str,
							UserID,
							BoardID, "", "", "",
							"Location", "", "", "",
							Double.toString(latLng.latitude), Double.toString(latLng.longitude)
					);

				}
			});
			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// User cancelled the dialog
				}
			});
			// Create the AlertDialog
			builder.show();
		}


	}

	/**
	 * Reads the number, display name and photo URI from the picked phone row and uploads a
	 * Contacts item. When the photo cannot be read or stored, the item is uploaded without an
	 * image. Any failure, such as a null cursor or a null name, aborts with only a stack trace.
	 */
	private void contactPicked(Intent data) {
		try {
			Uri contactURI = data.getData();
			Cursor cursor = context.getContentResolver().query(contactURI, null, null, null, null);
			cursor.moveToFirst();
			int numberColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
			int nameColumn = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME_PRIMARY);
			int photoColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI);

			String phoneNumber = cursor.getString(numberColumn);
			String contactName = cursor.getString(nameColumn);
			// The contact photo URI may be null.
			String photoUri = cursor.getString(photoColumn);
			cursor.close();

			// Form encoding turns spaces into plus signs, so a name like Ann Lee is sent as
			// Ann+Lee.
			String personName = URLEncoder.encode(contactName, "UTF-8");
			String phoneNum = URLEncoder.encode(phoneNumber, "UTF-8");

			if (photoUri != null) {
				String filename = ImageUtils.getFilename();
				Boolean isSaved;
				try {
					Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.parse(photoUri));
					isSaved = ImageUtils.storeImage(bitmap, filename);
				} catch (Exception e) {
					e.printStackTrace();
					isSaved = false;
				}
				if (isSaved) {
					uploadBoardItem(filename, personName, UserID, BoardID,
							"", "", "", "Contacts",
							phoneNum, "", "", "", "");

				} else {
					uploadBoardItem("", personName, UserID, BoardID,
							"", "", "", "Contacts",
							phoneNum, "", "", "", "");
				}

			} else {
				uploadBoardItem("", personName, UserID, BoardID,
						"", "", "", "Contacts",
						phoneNum, "", "", "", "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showAddPictureDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		String[] options = getResources().getStringArray(R.array.add_picture_options);
		// Index 0 opens the add-image screen in camera mode and index 1 in gallery mode. Any other
		// index does nothing. The other screen does the upload, and onResume reloads the list
		// afterwards.
		builder.setItems(options, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
					case 0:
						Intent cameraIntent = new Intent(context, ActivityAddImageToBoard.class);
						Bundle bundleCamera = new Bundle();
						bundleCamera.putString("BoardID", BoardID);
						bundleCamera.putString("ImageType", "Camera");
						bundleCamera.putString("WorkflowName", WorkflowName);
						cameraIntent.putExtras(bundleCamera);
						startActivity(cameraIntent);
						break;
					case 1:
						Intent galleryIntent = new Intent(context, ActivityAddImageToBoard.class);
						Bundle bundleGallery = new Bundle();
						bundleGallery.putString("BoardID", BoardID);
						bundleGallery.putString("ImageType", "Gallery");
						bundleGallery.putString("WorkflowName", WorkflowName);
						galleryIntent.putExtras(bundleGallery);
						startActivity(galleryIntent);
						break;
				}
			}
		});
		builder.create().show();
	}

	private void createTextDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		View dialogView = inflater.inflate(R.layout.alert_add_text_board, null);
		builder.setView(dialogView);

		final EditText editText = dialogView.findViewById(R.id.etBoardText);

		// A positive button has to be declared for getButton to return it later, and its own
		// dialog listener is left empty.
		builder.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Handled by the button's own click listener below
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// User cancelled the dialog
			}
		});
		final AlertDialog alertDialog = builder.create();
		alertDialog.show();
		// getButton is only usable after show(). Replacing the button's click listener keeps the
		// dialog open when the text is empty, instead of the automatic dismiss a dialog button
		// otherwise performs.
		Button positiveBtn = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
		positiveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (Utils.hasText(editText.getText().toString())) {
					try {
						// The text is trimmed and URL-encoded because it goes straight into the
						// upload query string.
						String itemName = URLEncoder.encode(editText.getText().toString().trim(), "UTF-8");

						uploadBoardItem("", itemName, UserID, BoardID,
								"", "", "", "Text",
								"", "", "", "", "");
						alertDialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(context, "Please Enter Text", Toast.LENGTH_SHORT).show();
				}
			}
		});
		Button negativeBtn = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);

		// The colours are set after show(), once the buttons exist.
		negativeBtn.setTextColor(Color.parseColor("#6C6C6C"));
		positiveBtn.setTextColor(Color.parseColor("#3367D6"));
	}

	private void createDateTimeDialog() {
		// Resetting both flags means a date or time picked in an earlier dialog cannot satisfy
		// this one's submit check.
		isDateSel = false;
		isTimeSel = false;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		View dialogView = inflater.inflate(R.layout.alert_add_datetime_board, null);
		builder.setView(dialogView);

		ImageView imgTime = dialogView.findViewById(R.id.imgTime);
		ImageView imgDate = dialogView.findViewById(R.id.imgDate);
		final TextView tvTime = dialogView.findViewById(R.id.tvTime);
		final TextView tvDate = dialogView.findViewById(R.id.tvDate);
		Button btnCancel = dialogView.findViewById(R.id.btnCancel);
		Button btnSubmit = dialogView.findViewById(R.id.btnSubmit);
		// The cancel and submit buttons come from the custom layout, so the dialog closes only
		// through the explicit dismiss calls below.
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
			public void onClick(View view) {

				final Calendar calendar = Calendar.getInstance();
				int year = calendar.get(Calendar.YEAR);
				int month = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DAY_OF_MONTH);

				DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
						// df produces the text shown to the user (weekday, day, short month and
						// year). sdf produces the MM/dd/yyyy form that is uploaded.
						SimpleDateFormat df = new SimpleDateFormat("EEE d MMM, yyyy", Locale.getDefault());
						SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
						Calendar cal = Calendar.getInstance();
						cal.set(Calendar.YEAR, selectedYear);
						// The picker's month is zero-based like Calendar.MONTH, so it is set
						// without adjustment.
						cal.set(Calendar.MONTH, selectedMonth);
						cal.set(Calendar.DAY_OF_MONTH, selectedDay);

						Date date = cal.getTime();
						String strDate = df.format(date);
						isDateSel = true;
						selItemDate = sdf.format(date);
						tvDate.setText(strDate);
					}
				}, year, month, day);
				datePickerDialog.show();
			}
		});
		imgTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Calendar calendar = Calendar.getInstance();
				int hour = calendar.get(Calendar.HOUR_OF_DAY);
				int minute = calendar.get(Calendar.MINUTE);

				TimePickerDialog timePickerDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker timePicker, int eHour, int eMinute) {

						String dayTime;
						int reHour;
						// Converts 24-hour input to 12-hour form: 13 becomes 1 PM, 0 becomes 12
						// AM, 12 stays 12 PM and 9 stays 9 AM.
						if (eHour > 12) {
							dayTime = "PM";
							reHour = eHour - 12;
						} else if (eHour == 0) {
							dayTime = "AM";
							reHour = eHour + 12;
						} else if (eHour == 12) {
							dayTime = "PM";
							reHour = eHour;
						} else {
							dayTime = "AM";
							reHour = eHour;
						}

						String min = "";
						// Single-digit minutes are zero-padded, so hour 0 and minute 5 give 12:05
						// AM.
						if (eMinute < 10)
							min = "0" + eMinute;
						else
							min = String.valueOf(eMinute);

						String aTime = new StringBuilder().append(reHour).append(':')
								.append(min).append(" ").append(dayTime).toString();

						isTimeSel = true;
						selItemTime = aTime;
						tvTime.setText(aTime);
					}
				}, hour, minute, DateFormat.is24HourFormat(context));
				timePickerDialog.show();
			}
		});
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Both values are required. Encoding turns 9:05 AM into 9%3A05+AM, and the slashes
				// of the date into %2F.
				if (isDateSel && isTimeSel) {
					try {
						String date = URLEncoder.encode(selItemDate, "UTF-8");
						String time = URLEncoder.encode(selItemTime, "UTF-8");
						uploadBoardItem("", "", UserID, BoardID,
								"", "", "", "Calender",
								"", date, time, "", "");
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
	 * Full reload of the list. Online, it requests page current_page, which callers set to 1,
	 * replaces Items with the parsed result and installs a new adapter, which also drops any
	 * filter the old adapter held. Offline, it loads from the local database, using the
	 * joined-board query when IsFriend is true, and sets reachedEnd so scrolling does not page.
	 */
	private void volleyBoardItems() {
		try {
			if (Connectivity.isConnected(context)) {
				swipeContainer.setRefreshing(false);
				tvMessage.setVisibility(View.GONE);
				progressWheel.setVisibility(View.VISIBLE);
				String url = ApiFunctions.WorkflowItemsURL +
						"&BoardID=" + BoardID +
						"&WorkflowDtlsID=" + WorkflowID +
						"&UserID=" + user.getId() +
						"&PageNo=" + current_page;
				StringRequest mStringRequest = new StringRequest(Request.Method.GET, url,
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								Log.e(TAG, response.toString());
								if (Items != null) {
									Items.clear();
								}
								Integer idx = current_page;
								// The page counter advances so the next scroll load asks for the
								// page after this one.
								current_page += 1;
								Items = JSONParser.parseBoardItems(response.toString(), context);
								Log.d(TAG, "onResponseItems: " + Integer.toString(Items.size()));
								adapterWorkflowDetails = new AdapterWorkflowDetails(activity, Items,
										WorkflowName, IsFriend, CategoryID, BoardID);
								rvBoardView.setAdapter(adapterWorkflowDetails);
								// The empty message depends on AliasName, and aliases other than
								// the three named ones leave the message view with whatever text
								// it already had.
								if (Items.size() == 0) {
									tvMessage.setVisibility(View.VISIBLE);
									if (AliasName.equalsIgnoreCase(Suggested)) {
										tvMessage.setText("No item available");
									}
									if (AliasName.equalsIgnoreCase(Selected)) {
										tvMessage.setText("Go back to get started");
									}
									if (AliasName.equalsIgnoreCase(Discovery)) {
										tvMessage.setText("Add to get started");
									}
								}

								progressWheel.setVisibility(View.GONE);
								swipeContainer.setRefreshing(false);
								Log.e("Load More", "Original Count: " + Items.size());
							}
						},
						new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								swipeContainer.setRefreshing(false);
								progressWheel.setVisibility(View.GONE);
								tvMessage.setVisibility(View.VISIBLE);
								tvMessage.setText("Connect to the internet .You are offline.");
								Toast.makeText(context, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
							}
						}) {

					@Override
					protected Map<String, String> getParams() {
						Map<String, String> params = new HashMap<String, String>();
						return params;
					}
				};
				// Adding request to request queue
				AppController.getInstance().addToRequestQueue(mStringRequest, TAG);
			} else {
				progressWheel.setVisibility(View.GONE);
				swipeContainer.setRefreshing(false);
				SQLiteFetcher fetcher = new SQLiteFetcher(context);
				// A fresh fetcher reads the cached items for this workflow and board.
				Items = IsFriend ? fetcher.getJoinedBoardItemsOnWorkflowDtlsIDandBoardID(WorkflowID, BoardID) : fetcher.getBoardItemsOnWorkflowDtlsIDandBoardID(WorkflowID, BoardID);
				// Local data comes in one piece, so paging is switched off.
				reachedEnd = true;
				if (Items.size() > 0) {
					adapterWorkflowDetails = new AdapterWorkflowDetails(activity, Items, WorkflowName
							, IsFriend, CategoryID, BoardID);
					rvBoardView.setAdapter(adapterWorkflowDetails);
					if (Items.size() == 0) {
						tvMessage.setVisibility(View.VISIBLE);
						if (AliasName.equalsIgnoreCase(Suggested)) {
							tvMessage.setText("No item available");
						}
						if (AliasName.equalsIgnoreCase(Selected)) {
							tvMessage.setText("Go back to get started");
						}
						if (AliasName.equalsIgnoreCase(Discovery)) {
							tvMessage.setText("Add to get started");
						}
					}
				} else {
					// Shown instead of an empty grid when nothing is cached locally.
					Toast.makeText(context, "Connect to the internet. You are offline.", Toast.LENGTH_LONG).show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends one new board item as a multipart POST. Query values are appended exactly as given, so
	 * callers encode them first, and only WorkflowName is encoded here. AddItemURL is followed
	 * directly by BoardID= with no separator added. On success the list is reloaded from page one.
	 */
	private void uploadBoardItem(String ImagePath,
								 String ItemName,
								 String UserID,
								 String BoardID,
								 String SourceLink,
								 String Keywords,
								 String Desc,
								 String AddItem,
								 String sPhoneNo,
								 String sCalDate,
								 String sCalTime,
								 String sLat,
								 String sLong) {
		try {
			if (Connectivity.isConnected(context)) {
				progressWheel.setVisibility(View.VISIBLE);
				String uploadURL = ApiFunctions.AddItemURL
						+ "BoardID=" + BoardID
						+ "&ItemName=" + ItemName
						+ "&UserID=" + UserID
						+ "&SourceLink=" + SourceLink
						+ "&Keywords=" + Keywords
						+ "&Desc=" + Desc
						+ "&AddItem=" + AddItem
						+ "&sPhoneNo=" + sPhoneNo
						+ "&sCalDate=" + sCalDate
						+ "&sCalTime=" + sCalTime
						+ "&sLat=" + sLat
						+ "&sLong=" + sLong
						+ "&WorkflowName=" + Uri.encode(WorkflowName);

				// The error listener comes before the success listener in this request's
				// arguments, followed by the multipart body.
				CustomMultipartRequest mCustomMultipartRequest = new CustomMultipartRequest(uploadURL,
						new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								progressWheel.setVisibility(View.GONE);
								Toast.makeText(context, "Image Upload Failed !! Try Again", Toast.LENGTH_LONG).show();
							}
						},
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								progressWheel.setVisibility(View.GONE);
								current_page = 1;
								reachedEnd = false;
								volleyBoardItems();
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
									}
								}, 200);
							}
						}, getMultipartEntity(ImagePath));
				// Caching is turned off so the upload response is never served from the Volley
				// cache.
				mCustomMultipartRequest.setShouldCache(false);
				// Add the request to the RequestQueue.
				AppController.getInstance().addToRequestQueue(mCustomMultipartRequest, TAG);
			} else {
				Toast.makeText(context, "Connect to the internet .You are offline.", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			// A failure while building the request hides the progress wheel and is only printed.
			progressWheel.setVisibility(View.GONE);
			e.printStackTrace();
		}
	}

	/**
	 * Every upload carries a photo_file part built from ImagePath, and callers pass an empty path
	 * for items without an image. If NoSuchMethodError is thrown while adding the part, the entity
	 * is returned without it.
	 */
	private MultipartEntity getMultipartEntity(String ImagePath) {
		File file = new File(ImagePath);
		MultipartEntity entity = new MultipartEntity();
		try {
			entity.addPart("photo_file", new FileBody(file));
		} catch (NoSuchMethodError exception) {
			exception.printStackTrace();
		}

		return entity;
	}

	/**
	 * The back-arrow icon fires android.R.id.home, which onOptionsItemSelected answers by
	 * finishing the screen. The title is AliasName and may be null.
	 */
	private void setToolbar() {
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setTitle(AliasName);
	}

	/**
	 * Stores the SearchView in a field that the scroll listener checks, so paging is suspended
	 * while search is expanded. Each change of the query text filters the current adapter at once,
	 * and submitting only consumes the event.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		//Remove Previous Menu
		menu.clear();
		// Inflate a menu to be displayed in the toolbar
		getMenuInflater().inflate(R.menu.menu_discovery, menu);
		MenuItem item = menu.findItem(R.id.action_search);
		//Get the SearchView and set the searchable configuration
		SearchManager searchManager = (SearchManager) activity.getSystemService(Context.SEARCH_SERVICE);
		searchView = (SearchView) item.getActionView();

		if (searchView != null) {
			searchView.setSearchableInfo(searchManager.getSearchableInfo(activity.getComponentName()));
			queryTextListener = new SearchView.OnQueryTextListener() {
				@Override
				public boolean onQueryTextSubmit(String query) {
					return true;
				}

				@Override
				public boolean onQueryTextChange(String newText) {
					// The menu can be built before the first response creates the adapter, so
					// filtering is skipped until then.
					if (adapterWorkflowDetails != null) {
						adapterWorkflowDetails.filter(newText);
					}
					return true;
				}
			};
			searchView.setOnQueryTextListener(queryTextListener);
			searchView.setOnSearchClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

				}
			});
			searchView.setOnCloseListener(new SearchView.OnCloseListener() {

				@Override
				public boolean onClose() {
					// Returning false lets SearchView close and collapse as usual, which lets
					// scroll paging run again.
					return false;

				}
			});
			super.onCreateOptionsMenu(menu);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			case R.id.action_search:
				// Attaches the same listener again when the search item is selected.
				searchView.setOnQueryTextListener(queryTextListener);
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any queued requests and frees Glide's in-memory image cache when the screen goes
		// away.
		AppController.getInstance().cancelPendingRequests(TAG);
		Glide.get(context).clearMemory();
	}
}
