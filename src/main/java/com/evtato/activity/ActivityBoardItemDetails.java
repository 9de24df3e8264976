package com.evtato.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.evtato.R;
import com.evtato.db.SQLiteFetcher;
import com.evtato.entity.ELBoardItem;
import com.evtato.entity.ELComment;
import com.evtato.entity.ELUser;
import com.evtato.util.ApiFunctions;
import com.evtato.util.AppController;
import com.evtato.util.Connectivity;
import com.evtato.util.JSONParser;
import com.evtato.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Shows one board item in full with its likes and comments. The menu sends it to a board member,
 * selects a suggestion, reports or deletes it; the details line opens the page, dialer or map.
 */
public class ActivityBoardItemDetails extends AppCompatActivity {

    private static final String TAG = ActivityBoardItemDetails.class.getSimpleName();
    private Context context;
    private Toolbar toolbar;
    private ImageView ivItemImage;
    private TextView tvItemName, tvItemDetails, tvDescription, tvAddedBy, tvLike, tvLikes, tvCommentCount, tvMessage;
    private LinearLayout llComments;
    private EditText etComment;
    private Button btnPost;
    private ProgressWheel progressWheel;
    private ELBoardItem item;
    private ELUser user;
    private String BoardID = "", WorkflowName = "", ItemType = "";

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_board_item_details);

        context = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ivItemImage = (ImageView) findViewById(R.id.ivItemImage);
        tvItemName = (TextView) findViewById(R.id.tvItemName);
        tvItemDetails = (TextView) findViewById(R.id.tvItemDetails);
        tvDescription = (TextView) findViewById(R.id.tvDescription);
        tvAddedBy = (TextView) findViewById(R.id.tvAddedBy);
        tvLike = (TextView) findViewById(R.id.tvLike);
        tvLikes = (TextView) findViewById(R.id.tvLikes);
        tvCommentCount = (TextView) findViewById(R.id.tvCommentCount);
        tvMessage = (TextView) findViewById(R.id.tvMessage);
        llComments = (LinearLayout) findViewById(R.id.llComments);
        etComment = (EditText) findViewById(R.id.etComment);
        btnPost = (Button) findViewById(R.id.btnPost);
        progressWheel = (ProgressWheel) findViewById(R.id.progressWheel);

        user = new SQLiteFetcher(context).getUserInfo();
        Bundle extras = getIntent().getExtras();
        item = extras.getParcelable("Item");
        BoardID = extras.getString("BoardID", "");
        WorkflowName = extras.getString("WorkflowName", "");
        ItemType = Utils.setValue(item.getItemType());

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setTitle("Item Details");

        showItem();
        sendAction(ApiFunctions.ItemViewURL + "&ItemID=" + item.getId() + "&UserID=" + user.getId(), null, null);
        fetchComments();

        tvItemDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openItem();
            }
        });

        tvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int flag = item.getIsLike() > 0 ? 0 : 1;
                sendAction(ApiFunctions.LikeItemURL + "&ItemID=" + item.getId() + "&UserID=" + user.getId() + "&Flag=" + flag,
                        "", new Runnable() {
                            @Override
                            public void run() {
                                item.setIsLike(flag);
                                item.setLikes(item.getLikes() + (flag == 1 ? 1 : -1));
                                showLikes();
                            }
                        });
            }
        });

        btnPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String comment = etComment.getText().toString().trim();
                if (comment.length() == 0) {
                    Toast.makeText(context, "Please Enter Comment", Toast.LENGTH_SHORT).show();
                } else {
                    addComment(comment);
                }
            }
        });
    }

    private void showItem() {
        tvItemName.setText(item.getName());
        String details = "";
        if (ItemType.equalsIgnoreCase("Contacts")) {
            details = "Phone: " + Utils.setValue(item.getPhoneNo());
        } else if (ItemType.equalsIgnoreCase("Calender")) {
            details = Utils.setValue(item.getDayOfWeek()) + " " + Utils.changeDateTimeFormat("MM/dd/yyyy", "dd-MMM-yyyy",
                    Utils.setValue(item.getCalDate())) + " " + Utils.setValue(item.getCalTime());
        } else if (ItemType.equalsIgnoreCase("Location")) {
            details = "Location: " + item.getLattitude() + ", " + item.getLongitude();
        } else if (ItemType.equalsIgnoreCase("Web") || ItemType.equalsIgnoreCase("WebLink")) {
            details = getPageUrl();
        }
        tvItemDetails.setText(details.trim());
        tvItemDetails.setVisibility(details.trim().length() > 0 ? View.VISIBLE : View.GONE);

        tvDescription.setText(item.getDescription());
        tvDescription.setVisibility(Utils.isNullEmpty(item.getDescription()) || ItemType.equalsIgnoreCase("Web") ? View.GONE : View.VISIBLE);
        tvAddedBy.setText("Added by " + Utils.setValue(item.getAddedBy()) + " on " + Utils.setValue(item.getAddedOn()));

        if (Utils.isNullEmpty(item.getPicUrl())) {
            ivItemImage.setVisibility(View.GONE);
        } else {
            Glide.with(context).load(item.getPicUrl())
                    .placeholder(ContextCompat.getDrawable(context, R.drawable.no_image_square))
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(ivItemImage);
        }
        showLikes();
    }

    private void showLikes() {
        tvLike.setText(item.getIsLike() > 0 ? "Liked" : "Like");
        tvLikes.setText(item.getLikes() + " Likes");
    }

    /**
     * A Web item carries its page in Description and its picture in SourceLink; a WebLink carries
     * the page in SourceLink.
     */
    private String getPageUrl() {
        if (ItemType.equalsIgnoreCase("Web") && !Utils.isNullEmpty(item.getDescription())) {
            return item.getDescription();
        }
        return Utils.setValue(item.getSourceUrl());
    }

    private void openItem() {
        try {
            if (ItemType.equalsIgnoreCase("Web") || ItemType.equalsIgnoreCase("WebLink")) {
                Intent intent = new Intent(context, ActivityWebStore.class);
                intent.putExtra("WebURL", getPageUrl());
                intent.putExtra("BoardID", BoardID);
                intent.putExtra("IsOnlyVisit", true);
                startActivity(intent);
            } else if (ItemType.equalsIgnoreCase("Contacts")) {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.getPhoneNo())));
            } else if (ItemType.equalsIgnoreCase("Location")) {
                String latLng = item.getLattitude() + "," + item.getLongitude();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + latLng + "?q=" + latLng)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * GET an action URL that answers {"success": n}. A null message keeps it silent, "" toasts
     * errors only; onSuccess runs when success > 0.
     */
    private void sendAction(String url, final String message, final Runnable onSuccess) {
        try {
            if (Connectivity.isConnected(context)) {
                progressWheel.setVisibility(View.VISIBLE);
                StringRequest strReq = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressWheel.setVisibility(View.GONE);
                        try {
                            if (new JSONObject(response).getInt("success") > 0) {
                                if (!Utils.isNullEmpty(message)) {
                                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                }
                                if (onSuccess != null) {
                                    onSuccess.run();
                                }
                            } else if (message != null) {
                                Toast.makeText(context, "Error Occurred", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressWheel.setVisibility(View.GONE);
                        if (message != null) {
                            Toast.makeText(context, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                AppController.getInstance().addToRequestQueue(strReq, TAG);
            } else if (message != null) {
                Toast.makeText(context, "Connect to the internet .You are offline.", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fetchComments() {
        try {
            if (Connectivity.isConnected(context)) {
                String url = ApiFunctions.ViewCommentsURL + "&ItemID=" + item.getId();
                StringRequest strReq = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        showComments(JSONParser.parseCommentList(response, context));
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(context, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                    }
                });
                AppController.getInstance().addToRequestQueue(strReq, TAG);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showComments(ArrayList<ELComment> comments) {
        llComments.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);
        for (ELComment comment : comments) {
            View row = inflater.inflate(R.layout.row_item_comment, llComments, false);
            ((TextView) row.findViewById(R.id.tvName)).setText(comment.getUserName());
            ((TextView) row.findViewById(R.id.tvComment)).setText(comment.getComment());
            ((TextView) row.findViewById(R.id.tvTimestamp)).setText(comment.getActivityDate());
            Glide.with(context).load(comment.getProfilePicThumb())
                    .placeholder(ContextCompat.getDrawable(context, R.drawable.ic_account_circle))
                    .dontAnimate()
                    .into((ImageView) row.findViewById(R.id.ivProfilePicture));
            llComments.addView(row);
        }
        tvCommentCount.setText(comments.size() + " Comments");
        tvMessage.setVisibility(comments.size() == 0 ? View.VISIBLE : View.GONE);
    }

    private void addComment(final String comment) {
        try {
            if (Connectivity.isConnected(context)) {
                progressWheel.setVisibility(View.VISIBLE);
                String url = ApiFunctions.AddCommentItemURL + "&ItemID=" + item.getId() + "&UserID=" + user.getId();
                StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressWheel.setVisibility(View.GONE);
                        try {
                            if (new JSONObject(response).getInt("success") > 0) {
                                etComment.setText("");
                                fetchComments();
                            } else {
                                Toast.makeText(context, "Error Occurred", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressWheel.setVisibility(View.GONE);
                        Toast.makeText(context, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        params.put("Comment", comment);
                        return params;
                    }
                };
                AppController.getInstance().addToRequestQueue(strReq, TAG);
            } else {
                Toast.makeText(context, "Connect to the internet .You are offline.", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_board_item_details, menu);
        menu.findItem(R.id.action_send).setVisible(!Utils.isNullEmpty(BoardID));
        menu.findItem(R.id.action_select).setVisible(WorkflowName.equalsIgnoreCase("Suggested"));
        menu.findItem(R.id.action_delete).setVisible(user.getId().equalsIgnoreCase(Utils.setValue(item.getAddedByID())));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        final Runnable close = new Runnable() {
            @Override
            public void run() {
                finish();
            }
        };
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_send:
                Intent intent = new Intent(context, ActivityBoardFriends.class);
                intent.putExtra("BoardID", BoardID);
                intent.putExtra("ProductID", item.getId());
                startActivity(intent);
                return true;
            case R.id.action_select:
                sendAction(ApiFunctions.UpdateItemStatus + "&ItemID=" + item.getId() + "&BoardID=" + BoardID
                        + "&UserID=" + user.getId() + "&WorkflowName=Saved", "Item Selected", close);
                return true;
            case R.id.action_inappropriate:
                sendAction(ApiFunctions.ItemIsInappropriateURL + "ItemInappropriate=1&ItemID=" + item.getId()
                        + "&UserID=" + user.getId(), "Reported As Inappropriate", null);
                return true;
            case R.id.action_delete:
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Delete Item");
                builder.setMessage("Are you sure you want to Delete Item?");
                builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        sendAction(ApiFunctions.DeleteItemURL + "&ItemID=" + item.getId() + "&BoardID=" + BoardID
                                + "&UserID=" + user.getId(), "Item Deleted", close);
                    }
                });
                builder.setNegativeButton("Cancel", null);
                builder.show();
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppController.getInstance().cancelPendingRequests(TAG);
        Glide.get(context).clearMemory();
    }
}
