package com.evtato.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.evtato.entity.ELBoard;
import com.evtato.entity.ELCSStringPart;
import com.evtato.entity.ELSujestonUser;
import com.evtato.entity.ELTextAttr;
import com.evtato.entity.ELUser;
import com.evtato.util.ApiFunctions;
import com.evtato.util.AppController;
import com.evtato.util.Connectivity;
import com.evtato.util.CustomMultipartRequest;
import com.evtato.util.ImageUtils;
import com.evtato.util.JSONParser;
import com.evtato.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Board form. action "N" creates a board (blank, or from a template string when op is "G"),
 * action "E" edits the board "BoardID". Members are picked through ActivityInviteFriends or
 * copied from another board; an optional cover picture is uploaded after saving.
 */
public class ActivityCreateBoard extends AppCompatActivity {

    private static final String TAG = ActivityCreateBoard.class.getSimpleName();
    private static final int REQUEST_FRIENDS = 221, SELECT_FILE = 946;
    private Activity activity;
    private Context context;
    private Toolbar toolbar;
    private TextView tvAction, tvStringText, tvMemberCount, tvAddMembers, tvCopyMembers;
    private ImageView ivBoardImage;
    private EditText etBoardName;
    private SwitchCompat scPrivate, scSuggestion, scGuestAccess;
    private ProgressWheel progressWheel;
    private ELUser user;
    private String action = "N", op = "", BoardID = "", CategoryID = "", CatImagePath = "", coverPath;
    private String StringID = "00000000-0000-0000-0000-000000000000";
    private ArrayList<ELSujestonUser> FriendList = new ArrayList<>();
    private ArrayList<ELCSStringPart> parts = new ArrayList<>();
    private boolean membersChanged = false;

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_board);

        activity = this;
        context = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvAction = (TextView) findViewById(R.id.tvAction);
        ivBoardImage = (ImageView) findViewById(R.id.ivBoardImage);
        tvStringText = (TextView) findViewById(R.id.tvStringText);
        etBoardName = (EditText) findViewById(R.id.etBoardName);
        scPrivate = (SwitchCompat) findViewById(R.id.scPrivate);
        scSuggestion = (SwitchCompat) findViewById(R.id.scSuggestion);
        scGuestAccess = (SwitchCompat) findViewById(R.id.scGuestAccess);
        tvMemberCount = (TextView) findViewById(R.id.tvMemberCount);
        tvAddMembers = (TextView) findViewById(R.id.tvAddMembers);
        tvCopyMembers = (TextView) findViewById(R.id.tvCopyMembers);
        progressWheel = (ProgressWheel) findViewById(R.id.progressWheel);
        user = new SQLiteFetcher(context).getUserInfo();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            action = extras.getString("action", "N");
            op = extras.getString("op", "");
            BoardID = Utils.setValue(extras.getString("BoardID"));
            CategoryID = Utils.setValue(extras.getString("catid"));
            StringID = extras.getString("stringid", StringID);
            CatImagePath = extras.getString("caturl", "");
        }

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setTitle(isEdit() ? "Edit Board" : "Create Board");
        tvAction.setText(isEdit() ? "Save" : "Done");
        showCover(CatImagePath);

        if (isEdit()) {
            fetchBoard();
            fetchFriends();
        } else if (op.equalsIgnoreCase("G")) {
            fetchStringParts();
        }

        tvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createBoard();
            }
        });

        ivBoardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
            }
        });

        tvAddMembers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ActivityInviteFriends.class);
                intent.putParcelableArrayListExtra("SelectedUsersList", FriendList);
                intent.putExtra("BoardName", etBoardName.getText().toString());
                intent.putExtra("BoardID", BoardID);
                intent.putExtra("StringID", StringID);
                intent.putExtra("CategoryID", CategoryID);
                intent.putExtra("BoardStatus", scPrivate.isChecked() ? "Private" : "Public");
                intent.putExtra("IsSuggestionOn", scSuggestion.isChecked());
                intent.putExtra("CreateBoard", true);
                startActivityForResult(intent, REQUEST_FRIENDS);
            }
        });

        tvCopyMembers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(context, ActivityInviteFriendsFromBoard.class), REQUEST_FRIENDS);
            }
        });
    }

    private boolean isEdit() {
        return action.equalsIgnoreCase("E");
    }

    private void showCover(String url) {
        if (!Utils.isNullEmpty(url)) {
            Glide.with(context).load(url)
                    .placeholder(ContextCompat.getDrawable(context, R.drawable.no_image_square))
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(ivBoardImage);
        }
    }

    private void showMemberCount() {
        tvMemberCount.setText(FriendList.size() + " Members");
    }

    /**
     * GET that hands the body to onLoaded; errors only hide the wheel and toast.
     */
    private void fetch(String url, final Response.Listener<String> onLoaded) {
        try {
            if (Connectivity.isConnected(context)) {
                progressWheel.setVisibility(View.VISIBLE);
                StringRequest strReq = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressWheel.setVisibility(View.GONE);
                        onLoaded.onResponse(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressWheel.setVisibility(View.GONE);
                        Toast.makeText(context, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                    }
                });
                AppController.getInstance().addToRequestQueue(strReq, TAG);
            } else {
                Toast.makeText(context, "Connect to the internet .You are offline.", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fetchBoard() {
        fetch(ApiFunctions.BoardDetails + "&BoardID=" + BoardID + "&UserID=" + user.getId(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ArrayList<ELBoard> boards = JSONParser.parseDashboardDetails(response, context);
                if (boards.size() > 0) {
                    ELBoard board = boards.get(0);
                    etBoardName.setText(board.getBoardName());
                    if (board.getStringID() != null) {
                        StringID = board.getStringID();
                    }
                    if (board.getCategoryID() != null) {
                        CategoryID = board.getCategoryID();
                    }
                    scPrivate.setChecked("Private".equalsIgnoreCase(board.getBoardStatus()));
                    scSuggestion.setChecked(Boolean.TRUE.equals(board.getIsSuggestionOn()));
                    scGuestAccess.setChecked(Boolean.TRUE.equals(board.getAllowGuestAccess()));
                    showCover(board.getCoverImagePath());
                }
            }
        });
    }

    private void fetchFriends() {
        fetch(ApiFunctions.BoardFriends + "&BoardID=" + BoardID, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                FriendList = JSONParser.parseBoardFriends(response, context);
                showMemberCount();
            }
        });
    }

    private void fetchStringParts() {
        fetch(ApiFunctions.QuickStringsURL + "&StringID=" + StringID, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                parts = JSONParser.parseStringParts(response, context);
                showStringParts();
            }
        });
    }

    /**
     * Joins the parts into the sentence; a part with Flag "V" shows its AttributeDefault as a
     * tappable slot. The sentence, without the slot marks, becomes the board name.
     */
    private void showStringParts() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (final ELCSStringPart part : parts) {
            if (builder.length() > 0) {
                builder.append(" ");
            }
            part.setStartIdx(builder.length());
            builder.append(Utils.isNullEmpty(part.getAttributeDefault()) ? Utils.setValue(part.getStringText()) : part.getAttributeDefault());
            part.setEndIdx(builder.length());
            if ("V".equalsIgnoreCase(part.getFlag())) {
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        fetchAttributes(part);
                    }
                }, part.getStartIdx(), part.getEndIdx(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        tvStringText.setText(builder);
        tvStringText.setMovementMethod(LinkMovementMethod.getInstance());
        tvStringText.setVisibility(View.VISIBLE);
        etBoardName.setText(builder.toString().replace("\u25bc", "").trim());
    }

    private void fetchAttributes(final ELCSStringPart part) {
        fetch(ApiFunctions.GetTextAttributesURL + "&StringDtlsID=" + part.getStringDtlsID(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                final ArrayList<ELTextAttr> attrs = JSONParser.parseTextAttributes(response, context);
                String[] values = new String[attrs.size()];
                for (int i = 0; i < attrs.size(); i++) {
                    values[i] = attrs.get(i).getAttrValue();
                }
                new AlertDialog.Builder(context).setItems(values, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        part.setAttributeDefault(attrs.get(which).getAttrValue() + "\u25bc");
                        showStringParts();
                    }
                }).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == SELECT_FILE) {
            String path = ImageUtils.compressImage(data.getData().toString(), context);
            if (path != null) {
                coverPath = path;
                Glide.with(context).load(new File(path)).dontAnimate().into(ivBoardImage);
            }
        } else if (requestCode == REQUEST_FRIENDS) {
            ArrayList<ELSujestonUser> selected = data.getParcelableArrayListExtra("SelectedUsersList");
            ArrayList<ELSujestonUser> unselected = data.getParcelableArrayListExtra("UnselectedUsersList");
            for (ELSujestonUser friend : selected) {
                if (indexOfFriend(friend.getFriendID()) < 0) {
                    FriendList.add(friend);
                }
            }
            for (ELSujestonUser friend : unselected) {
                int index = indexOfFriend(friend.getFriendID());
                if (index >= 0) {
                    FriendList.remove(index);
                }
            }
            membersChanged = true;
            showMemberCount();
        }
    }

    private int indexOfFriend(String FriendID) {
        for (int i = 0; i < FriendList.size(); i++) {
            if (FriendList.get(i).getFriendID().equalsIgnoreCase(FriendID)) {
                return i;
            }
        }
        return -1;
    }

    private void createBoard() {
        final String BoardName = etBoardName.getText().toString().trim();
        if (BoardName.length() == 0) {
            Toast.makeText(context, "Enter Board Name", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            if (Connectivity.isConnected(context)) {
                String friends = "";
                if (membersChanged) {
                    JSONArray fArray = new JSONArray();
                    for (ELSujestonUser friend : FriendList) {
                        JSONObject friendObject = new JSONObject();
                        friendObject.put("BoardID", BoardID);
                        friendObject.put("FriendID", friend.getFriendID());
                        fArray.put(friendObject);
                    }
                    friends = fArray.toString();
                }
                final String FriendArray = friends;
                final String BoardStatus = scPrivate.isChecked() ? "Private" : "Public";
                final String IsSuggestionOn = scSuggestion.isChecked() ? "True" : "False";
                final String IsGuestAccess = scGuestAccess.isChecked() ? "True" : "False";

                progressWheel.setVisibility(View.VISIBLE);
                tvAction.setVisibility(View.GONE);
                StringRequest strReq = new StringRequest(Request.Method.POST, ApiFunctions.CreateDashboardURL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressWheel.setVisibility(View.GONE);
                        tvAction.setVisibility(View.VISIBLE);
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.getInt("success") > 0) {
                                Toast.makeText(context, isEdit() ? "Board Updated" : "Board Created", Toast.LENGTH_SHORT).show();
                                if (obj.has("BoardID") && !obj.isNull("BoardID")) {
                                    BoardID = obj.getString("BoardID");
                                }
                                if (coverPath != null && !Utils.isNullEmpty(BoardID)) {
                                    uploadCover();
                                } else {
                                    showNextScreen();
                                }
                            } else if (obj.has("Message")) {
                                Utils.alert(context, "Error", obj.getString("Message"));
                            } else {
                                Toast.makeText(context, "Error! Try Again.", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressWheel.setVisibility(View.GONE);
                        tvAction.setVisibility(View.VISIBLE);
                        Toast.makeText(context, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        params.put("BoardName", BoardName);
                        params.put("StringID", StringID);
                        params.put("CategoryID", CategoryID);
                        params.put("CreatedBy", user.getId());
                        params.put("BoardStatus", BoardStatus);
                        params.put("IsSuggestionOn", IsSuggestionOn);
                        params.put("IsGuestAccess", IsGuestAccess);
                        params.put("BoardID", BoardID);
                        params.put("jsonString", FriendArray);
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

    private void uploadCover() {
        progressWheel.setVisibility(View.VISIBLE);
        MultipartEntity entity = new MultipartEntity();
        entity.addPart("photo_file", new FileBody(new File(coverPath)));
        CustomMultipartRequest req = new CustomMultipartRequest(ApiFunctions.BoardImageUploadURL + "&BoardID=" + BoardID,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressWheel.setVisibility(View.GONE);
                        Toast.makeText(context, "Image Upload Failed !! Try Again", Toast.LENGTH_LONG).show();
                        showNextScreen();
                    }
                }, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressWheel.setVisibility(View.GONE);
                        showNextScreen();
                    }
                }, entity);
        req.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(req, TAG);
    }

    /**
     * An edit returns to the board; a new board returns to the dashboard, which lists it.
     */
    private void showNextScreen() {
        if (!isEdit()) {
            Intent intent = new Intent(context, ActivityDashboard.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        activity.finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppController.getInstance().cancelPendingRequests(TAG);
        Glide.get(context).clearMemory();
    }
}
