/*
 * Lists boards fetched for the current user and a friend, and on a tap uploads shared content
 * (plain text, a web link or an image) as a new item on the tapped board. onCreateView reads the
 * user ID from the local database and the options from the fragment arguments, sets the click
 * handler, then calls fetchBoards, which loads the list with a Volley GET and fills the
 * RecyclerView. A tap calls uploadBoardItem, which builds a query-string URL and sends a multipart
 * request whose body comes from getMultipartEntity. The list field is replaced by each fetch
 * response and read by position in the click handler. A reply carrying a non-null "success" closes
 * the host activity.
 */
package com.evtato.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.evtato.R;
import com.evtato.adapter.AdapterBoardFriends;
import com.evtato.adapter.AdapterCopyItemBoards;
import com.evtato.db.SQLiteFetcher;
import com.evtato.entity.ELBoard;
import com.evtato.util.ApiFunctions;
import com.evtato.util.AppController;
import com.evtato.util.Connectivity;
import com.evtato.util.CustomMultipartRequest;
import com.evtato.util.ImageUtils;
import com.evtato.util.JSONParser;
import com.evtato.util.RecyclerViewClickListener;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.json.JSONObject;

public class FragmentFriendBoards extends Fragment {
    /**
     * Used both as the log tag and as the request-queue tag for the fetch and the upload requests.
     */
    String TAG = FragmentFriendBoards.class.getSimpleName();
    private RecyclerView rvBoards;
    private ProgressWheel progressWheel;
    private TextView tvMessage;

    private AdapterBoardFriends adapter;
    /**
     * Reassigned on every fetch response; the adapter gets this same instance, so a tapped
     * position indexes the board shown at that row.
     */
    private ArrayList<ELBoard> list = new ArrayList<>();

    private Context context;
    private Activity activity;

    /**
     * When non-empty, the fetched boards are narrowed to this one board; empty shows them all.
     */
    private String BoardID = "";
    private String UserID = "";
    /**
     * Sent to the server as FriendID when boards are fetched.
     */
    private String UserDataID = "";
    private String FriendName = "";

    private ELBoard selBoard;

    /**
     * Filled from the arguments; a tap uploads only when action is the SEND intent action, and
     * shareddata holds the text for text/plain or an image path for image types.
     */
    private String action = "";
    private String type= "";
    private String shareddata = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fragment_friend_boards, container, false);

        context = getActivity();
        activity = getActivity();

        tvMessage = (TextView) view.findViewById(R.id.tvMessage);

        rvBoards = (RecyclerView) view.findViewById(R.id.rvBoards);

        progressWheel = (ProgressWheel) view.findViewById (R.id.progressWheel);

        SQLiteFetcher db = new SQLiteFetcher(context);

        // This user ID is sent with both the board fetch and each uploaded item.
        UserID = db.getUserInfo().getId();

        Bundle bundle = getArguments();
        // Each key is optional and an absent key keeps the empty-string default, so without
        // "Action" a tap only records selBoard.
        if(bundle != null) {
            if (bundle.containsKey("BoardID")) {
                BoardID = bundle.getString("BoardID");
            }

            if (bundle.containsKey("UserDataID")) {
                UserDataID = bundle.getString("UserDataID");
            }

            if (bundle.containsKey("FriendName")) {
                FriendName = bundle.getString("FriendName");
            }
            if (bundle.containsKey("Action")) {
                action = bundle.getString("Action");
            }
            if (bundle.containsKey("Type")) {
                type = bundle.getString("Type");
            }
            if (bundle.containsKey("SharedData")) {
                shareddata = bundle.getString("SharedData");
            }
        }

        RecyclerViewClickListener.addTo (rvBoards).setOnItemClickListener (new RecyclerViewClickListener.OnItemClickListener () {
            @Override
            public void onItemClicked (RecyclerView recyclerView, int position, View v) {
                Log.e (TAG, "onItemClicked: Board");
                try {
                    // An out-of-range position throws here and is swallowed by the catch below.
                    selBoard = list.get (position);

                    String boardId = list.get(position).getBoardID();

                    if ("android.intent.action.SEND".equals(action) && type != null) {
                        if ("text/plain".equals(type)) {

                            String shared = shareddata;
                            if (shared != null) {
                                Log.e(TAG, "onItemClicked: " + shared);
                                final String regex = "^((https?|ftp)://|(www|ftp)\\.)?[a-z0-9-]+(\\.[a-z0-9-]+)+([/?].*)?$";
                                final Pattern pattern = Pattern.compile(regex);
                                final Matcher matcher = pattern.matcher(shared);
                                if (matcher.find()) {
                                    Log.e(TAG, "ItemAdded: Weblink");
                                    // A Web item uses the shared string as title, source link and
                                    // description; a Text item sends it only as the title.
                                    uploadBoardItem("", shared, UserID, boardId,
                                            shared, "", shared, "Web", "", "", "", "", "");
                                } else {
                                    Log.e(TAG, "ItemAdded: Text");
                                    uploadBoardItem("", shared, UserID, boardId,
                                            "", "", "", "Text", "", "", "", "", "");
                                }
                            }
                        }else if (type.startsWith("image/") && shareddata != null) {
                            String imagePath = shareddata;
                            // Only a non-null compressed path is uploaded; otherwise the tap sends
                            // nothing.
                            String filePath = ImageUtils.compressImage(imagePath,context);
                            if (filePath != null) {
                                uploadBoardItem(filePath, "", UserID, boardId,
                                        "", "", "", "Images", "", "", "", "", "");
                            }
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        fetchBoards();

        return view;
    }

    private void fetchBoards(){
        try {
            // When offline only a toast is shown and the current list is kept.
            if (Connectivity.isConnected (context)) {
                tvMessage.setVisibility (View.GONE);
                progressWheel.setVisibility (View.VISIBLE);

                // Parameters are joined with "&", so GetJoinedBoardsURL must already carry a query
                // string; the IDs are appended unencoded.
                String url = ApiFunctions.GetJoinedBoardsURL + "&UserID=" + UserID + "&FriendID=" + UserDataID;

                Log.d(TAG, url);
                StringRequest ReqGetBoards = new StringRequest (com.android.volley.Request.Method.GET, url, new Response.Listener<String> () {
                    @Override
                    public void onResponse (String response) {
                        Log.e (TAG, response.toString ());
                        list.clear ();
                        // The parser returns a new list, so the field now points at a different
                        // instance than before.
                        list = JSONParser.parseFriendDashboardList (response, context);

                        LinearLayoutManager layoutManager = new LinearLayoutManager (context);
                        rvBoards.setLayoutManager (layoutManager);

                        // compareToIgnoreCase returning 0 means case-insensitive equality: BoardID
                        // "ab12" keeps a board whose ID is "AB12". The matches are copied into a
                        // fresh list.
                        if (BoardID.length () > 0) {
                            ArrayList<ELBoard> l = new ArrayList<> ();
                            for (int i = 0; i < list.size (); i++) {
                                if (list.get (i).getBoardID ().compareToIgnoreCase (BoardID) == 0) {
                                    l.add (list.get (i));
                                }
                            }
                            list.clear ();
                            list = new ArrayList<> (l);
                        }

                        // This local adapter is given the current list field, which the click
                        // handler reads by position.
                        AdapterCopyItemBoards adapter = new AdapterCopyItemBoards (activity, list);
                        rvBoards.setAdapter (adapter);

                        Log.d (TAG, "List Size: " + list.size ());
                        // An empty result shows the message; the progress wheel is hidden either
                        // way.
                        if (list.size () == 0) {
                            tvMessage.setVisibility (View.VISIBLE);
                            tvMessage.setText ("No board is shared.");
                        }
                        progressWheel.setVisibility (View.GONE);
                    }
                }, new Response.ErrorListener () {
                    @Override
                    public void onErrorResponse (VolleyError error) {
                        // On error the message view is hidden too, so the toast is the only
                        // feedback.
                        progressWheel.setVisibility (View.GONE);
                        tvMessage.setVisibility (View.GONE);
                        Toast.makeText (context, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show ();
                    }
                }) {

                    @Override
                    protected Map<String, String> getParams () {
                        // No body parameters; everything the server needs is already in the URL.
                        Map<String, String> params = new HashMap<> ();

                        return params;
                    }
                };
                AppController.getInstance ().addToRequestQueue (ReqGetBoards, TAG);

            } else {
                Toast.makeText (context, "Connect to the internet .You are offline.", Toast.LENGTH_LONG).show ();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * image is a file path or "" for text and link items. Only title, description and sourceLink
     * are URL-encoded; tags, phone, date, time, lat and lon go in raw, and this fragment always
     * passes "" for them. selectedItem is "Web", "Text" or "Images".
     */
    private void uploadBoardItem(String image, String title,String UserID,String BoardID,String sourceLink, String tags, String description, String selectedItem , String phone , String date , String time , String lat, String lon) {
        try {
            if (Connectivity.isConnected (context)) {
                progressWheel.setVisibility (View.VISIBLE);

                // Form encoding turns "a b&c" into "a+b%26c", so an ampersand in shared text
                // cannot split the query string.
                title= URLEncoder.encode (title, "utf-8");
                description= URLEncoder.encode (description, "utf-8");
                sourceLink= URLEncoder.encode (sourceLink, "utf-8");

                // AddItemURL is followed directly by "BoardID=", so it must end where a parameter
                // can start; WorkflowName is always "Other".
                String url = ApiFunctions.AddItemURL + "BoardID=" + BoardID + "&ItemName=" + title + "&UserID=" + UserID + "&SourceLink="+sourceLink+"&Keywords=" + tags + "&Desc=" + description + "&AddItem=" + selectedItem + "&sPhoneNo=" + phone +"&sCalDate="+date+"&sCalTime="+time+"&sLat="+lat+"&sLong="+lon+"&WorkflowName=Other";
                Log.e (TAG, "uploadBoardItem: "+url );
                CustomMultipartRequest request;

                request = new CustomMultipartRequest (url, new Response.ErrorListener () {
                    @Override
                    public void onErrorResponse (VolleyError error) {
                        progressWheel.setVisibility (View.GONE);
                        Toast.makeText (context, "Image Upload Failed !! Try Again", Toast.LENGTH_LONG).show ();
                    }
                }, new Response.Listener<String> () {
                    @Override
                    public void onResponse (String s) {
                        try {
                            Log.d (TAG, "Success - " + s.toString ());
                            progressWheel.setVisibility (View.GONE);
                            JSONObject jObj = new JSONObject (s.toString ());
                            // The activity closes whenever "success" is present and non-null,
                            // whether the count is above zero or not; a reply without it, or one
                            // that fails to parse, leaves the screen open.
                            if (jObj.has ("success") && !jObj.isNull ("success")) {
                                if (jObj.getInt ("success") > 0) {
                                    Toast.makeText (context, "Item Added Successfully.", Toast.LENGTH_LONG).show ();

                                } else {
                                    Toast.makeText (context, "Item Upload Failed !! Try Again", Toast.LENGTH_LONG).show ();
                                }
                                activity.finish ();
                            }
                        } catch (Exception e) {
                            e.printStackTrace ();
                        }
                    }
                }, getMultipartEntity (image));
                // Caching is off, so the same upload is never answered from Volley's cache.
                request.setShouldCache (false);
                AppController.getInstance ().addToRequestQueue (request, TAG);

            } else {
                Toast.makeText (context, "Connect to the internet .You are offline.", Toast.LENGTH_SHORT).show ();
            }

        } catch (Exception e) {
            // A failure while building the request, such as an encoding error, hides the progress
            // wheel and only prints the trace.
            progressWheel.setVisibility (View.GONE);
            e.printStackTrace ();
        }
    }

    /**
     * The "photo_file" part is added only when an image path is given, so text and link items are
     * sent without it. If FileBody throws NoSuchMethodError, the entity is returned without that part.
     */
    private MultipartEntity getMultipartEntity(String pathName) {
        // Callers pass "" rather than null for items without an image, so no file part is added
        // for them.
        File file = new File(pathName);
        MultipartEntity multipartEntity = new MultipartEntity();
        try {
            if (pathName != null && pathName.length() > 0) {
                ContentBody cbFile = new FileBody(file);
                multipartEntity.addPart("photo_file", cbFile);
            }
        } catch(NoSuchMethodError er) {
            er.printStackTrace();
        }
        return multipartEntity;
    }
}
