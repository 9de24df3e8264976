/*
 * Lists the strings of a category, each with its text, image and a marker when private, and lets
 * the user create a board from one with a tap on its create icon. The constructor reads the user
 * through SQLiteFetcher, whose id is sent as CreatedBy. A tap copies the tapped item's text,
 * category id, string id and status into shared fields, then createBoard posts them with fixed
 * defaults through Volley to the create-dashboard URL, showing the caller's ProgressWheel until
 * the reply. On success it opens ActivityDashboard and finishes the current activity; on failure
 * it only shows a toast.
 */
package com.evtato.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.evtato.R;
import com.evtato.activity.ActivityDashboard;
import com.evtato.db.SQLiteFetcher;
import com.evtato.entity.ELCSCategoryString;
import com.evtato.entity.ELUser;
import com.evtato.util.ApiFunctions;
import com.evtato.util.AppController;
import com.evtato.util.Connectivity;
import com.evtato.util.IntroductionScreenSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AdapterStringSubCategories extends RecyclerView.Adapter<AdapterStringSubCategories.MyViewHolder> {

    /**
     * The constant TAG.
     */
    private static final String TAG = AdapterStringSubCategories.class.getSimpleName();
    private LayoutInflater inflater;
    private Activity activity;
    /**
     * The caller's list itself; the positions used by binding, delete and add index it directly.
     */
    ArrayList<ELCSCategoryString> data = new ArrayList<>();
    private ELUser user;
    /**
     * Belongs to the hosting screen; this adapter only toggles its visibility around the create
     * request.
     */
    private ProgressWheel pwStringToBoard;
    /**
     * BoardName, StringID, CategoryID and BoardStatus are overwritten from the tapped item before
     * each request, so they hold the last tapped item's values.
     */
    private String BoardName = "";
    /**
     * Never reassigned in this class, so every request sends this initial value; the same holds
     * for jsonString.
     */
    private String BoardID = "";
    private String StringID = "00000000-0000-0000-0000-000000000000";
    private String CategoryID = "";
    private String BoardStatus = "Public";
    /**
     * IsSuggestionOn and IsAllowGeustUser are never reassigned, so requests always send "True" for
     * both.
     */
    private String IsSuggestionOn = "True";
    private String IsAllowGeustUser = "True";
    private String jsonString = "";

    /**
     * Instantiates a new Adapter string sub categories.
     *
     * @param Context           the context
     * @param listcontent       the listcontent
     * @param pwStringToBoard   the pw string to board
     */
    public AdapterStringSubCategories(Activity Context, ArrayList<ELCSCategoryString> listcontent, ProgressWheel pwStringToBoard) {
        this.activity = Context;
        this.data = listcontent;
        this.pwStringToBoard = pwStringToBoard;
        inflater = LayoutInflater.from(Context);
        SQLiteFetcher fetcher = new SQLiteFetcher(activity);
        // Read once here; getParams later sends user.getId() as CreatedBy.
        user = fetcher.getUserInfo();
        // Used only by displayTutor to record that the sub-categories tutorial was seen.
        introObj = new IntroductionScreenSession(activity);
    }

    /**
     * Delete.
     *
     * @param position the position
     */
    public void delete(int position) {
        // position must be a valid index of data, or remove throws IndexOutOfBoundsException.
        data.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Gets data.
     *
     * @return the data
     */
    public List<ELCSCategoryString> getData() {
        return data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_string_sub_categories, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    private IntroductionScreenSession introObj;

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Any exception while binding is caught and printed, leaving the row partly bound instead
        // of stopping the list.
        try {
            final ELCSCategoryString obj = data.get(position);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.tvName.setText(Html.fromHtml(obj.getStringText(), Html.FROM_HTML_MODE_LEGACY), TextView.BufferType.SPANNABLE);
            } else {
                holder.tvName.setText(Html.fromHtml(obj.getStringText()), TextView.BufferType.SPANNABLE);
            }
            // asBitmap makes Glide decode a still bitmap, so animated images show as one frame.
            Glide.with(activity)
                    .load(obj.getStringImagePath())
                    .asBitmap()
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .placeholder(ContextCompat.getDrawable(activity, R.drawable.no_image_square))
                    .into(holder.imgPic);

            /**
             * show private icon if status is private.
             */
            if (obj.getStatus().equalsIgnoreCase("Private")) {
                // Matched ignoring case; both branches set visibility because a recycled row may
                // still show the icon from another item.
                holder.ivPrivacy.setVisibility(View.VISIBLE);
            } else {
                holder.ivPrivacy.setVisibility(View.GONE);
            }

            /**
             * On click create icon to create a board.
             */
            holder.ivCreateBoard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    /**
                     * To create a board.
                     */
                    BoardName = obj.getStringText();
                    // Fields are filled at tap time, not at bind time, so the request uses the
                    // tapped row rather than the last bound one.
                    CategoryID = obj.getCategoryID();
                    StringID = obj.getStringID();
                    BoardStatus = obj.getStatus();

                    // createBoard reads the fields just set, so they must be assigned before this
                    // call.
                    createBoard();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Add.
     *
     * @param position the position
     * @param data2    the data 2
     */
    public void add(int position, ELCSCategoryString data2) {
        data.add(position, data2);
        // position may range from 0 to the list size; inserting shifts later rows down by one.
        notifyItemInserted(position);
    }

    /**
     * Remove.
     *
     * @param data3 the data 3
     */
    public void remove(ELCSCategoryString data3) {
        // An absent item gives -1 from indexOf, and data.remove(-1) throws
        // IndexOutOfBoundsException.
        int position = data.indexOf(data3);
        data.remove(position);
        notifyItemRemoved(position);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;
        ImageView imgPic;
        ImageView ivCreateBoard;
        ImageView ivPrivacy;

        public MyViewHolder(View item) {
            super(item);

            tvName = (TextView) item.findViewById(R.id.tvCategoryString);
            imgPic = (ImageView) item.findViewById(R.id.imgCategoryPicture);
            ivCreateBoard = (ImageView) item.findViewById(R.id.ivCreateBoard);
            ivPrivacy = (ImageView) item.findViewById(R.id.ivPrivacy);
        }
    }

    private void createBoard() {
        try {
            // When offline nothing is sent and only a toast is shown.
            if (Connectivity.isConnected(activity)) {
                pwStringToBoard.setVisibility(View.VISIBLE);

                String url = ApiFunctions.CreateDashboardURL;
                // Copied into finals because Volley calls getParams later, when the request is
                // sent; a second tap that overwrites the fields meanwhile does not change this
                // request's values.
                final String reqBoardName = BoardName;
                final String reqStringID = StringID;
                final String reqCategoryID = CategoryID;
                final String reqBoardStatus = BoardStatus;

                // Volley delivers onResponse and onErrorResponse on the main thread, so they can
                // touch views and start activities.
                StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // Hidden before parsing so it disappears whether or not the body parses;
                        // the catch below hides it again.
                        pwStringToBoard.setVisibility(View.GONE);

                        try {
                            JSONObject jObj = new JSONObject(response.toString());
                            // A missing or non-numeric "success" throws JSONException, which lands
                            // in the catch and shows no toast.
                            int success = jObj.getInt("success");

                            // Any positive value counts as success; zero or below shows the error
                            // toast.
                            if (success > 0) {
                                Toast.makeText(activity, "Board Created", Toast.LENGTH_SHORT).show();
                                Intent intentDashboard = new Intent(activity, ActivityDashboard.class);
                                // With CLEAR_TOP, an ActivityDashboard already in the task is
                                // brought forward and the activities above it are closed.
                                intentDashboard.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                activity.startActivity(intentDashboard);
                                activity.finish();
                            } else {
                                Toast.makeText(activity, "Error! Try Again.", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            pwStringToBoard.setVisibility(View.GONE);
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures and HTTP error responses end here with a generic toast.
                        pwStringToBoard.setVisibility(View.GONE);

                        Toast.makeText(activity, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                    }
                }) {

                    @Override
                    protected Map<String, String> getParams() {
                        // Volley encodes this map as the form-encoded POST body when the request
                        // is sent.
                        Map<String, String> params = new HashMap<String, String>();

                        params.put("BoardName", reqBoardName);
                        params.put("StringID", reqStringID);
                        params.put("CategoryID", reqCategoryID);
                        params.put("CreatedBy", user.getId());
                        params.put("BoardStatus", reqBoardStatus);
                        params.put("IsSuggestionOn", IsSuggestionOn);
                        params.put("IsGuestAccess", IsAllowGeustUser);
                        params.put("BoardID", BoardID);
                        params.put("jsonString", jsonString);

                        return params;
                    }

                };

                // Adding request to request queue
                AppController.getInstance().addToRequestQueue(strReq, TAG);
            } else {
                Toast.makeText(activity, "Connect to the internet .You are offline.", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a TapTargetView spotlight over the given view; every way the user can leave it (target
     * click or long click, cancel, dismiss, outer-circle click) stores true under "SUB_CATEGORIES"
     * in introObj, so any exit marks the tutorial as seen.
     */
    private void displayTutor(View view) {
        TapTargetView.showFor(activity,
                TapTarget.forView(view, "", "Tap for words for title relevant")
                        .dimColor(R.color.black)              // Specify a color for the dimming around the view(defaultValue: black)
                        .outerCircleColor(R.color.grey)      // Specify a color for the outer circle(defaultValue: white)
                        .targetCircleColor(R.color.white)   // Specify a color for the target circle(defaultValue: white)
                        .transparentTarget(true)           // Specify whether the target is transparent(defaultValue: false)
                        .id(1),                       // Specify an int to identify the listener
                new TapTargetView.Listener() {
                    // The listener can listen for regular clicks, long clicks or cancels
                    @Override
                    public void onTargetClick(TapTargetView view) {
                        // Each callback calls super first so TapTargetView keeps its default
                        // handling before the flag is stored.
                        super.onTargetClick(view);
                        introObj.setBoolean("SUB_CATEGORIES", true);
                    }

                    @Override
                    public void onTargetCancel(TapTargetView view) {
                        super.onTargetCancel(view);
                        introObj.setBoolean("SUB_CATEGORIES", true);
                    }

                    @Override
                    public void onTargetDismissed(TapTargetView view, boolean userInitiated) {
                        super.onTargetDismissed(view, userInitiated);
                        introObj.setBoolean("SUB_CATEGORIES", true);
                    }

                    @Override
                    public void onTargetLongClick(TapTargetView view) {
                        super.onTargetLongClick(view);
                        introObj.setBoolean("SUB_CATEGORIES", true);
                    }

                    @Override
                    public void onOuterCircleClick(TapTargetView view) {
                        super.onOuterCircleClick(view);
                        introObj.setBoolean("SUB_CATEGORIES", true);
                    }
                });
    }
}
