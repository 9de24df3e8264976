/*
 * Shows suggested contacts, each with a name, a profile picture and one action button whose look
 * and action follow the entry's status string. Binding styles the button from that status. A click
 * reads the status again from the shared list and then either sends a connect or disconnect GET
 * request through the app's Volley queue, or opens a mail or SMS app with the share text and the
 * stored share URL. The response handlers write the server's new Status back into the same list
 * entry. They relabel the button only when its tag shows it still belongs to the row that started
 * the request.
 */
package com.evtato.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.evtato.R;
import com.evtato.db.SQLiteFetcher;
import com.evtato.entity.ELSujestonUser;
import com.evtato.entity.ELUser;
import com.evtato.util.ApiFunctions;
import com.evtato.util.AppController;
import com.evtato.util.CommonMethods;
import com.evtato.util.Connectivity;
import com.evtato.util.Constants;
import com.evtato.util.SessionManager;
import com.evtato.util.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AdapterInviteViaSocial extends RecyclerView.Adapter<AdapterInviteViaSocial.MyViewHolder> {
    private static final String TAG = AdapterInviteViaSocial.class.getSimpleName();
    /**
     * Held by reference, so the Status values the response handlers write back change the caller's
     * entries too.
     */
    private ArrayList<ELSujestonUser> usersList;
    private Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName, tvSujestonStatus;
        private Button btnAction;
        private CircleImageView ivProfilePicture;
        private ProgressWheel progressWheel;

        /**
         * Each lookup expects the id in row_invite_via_social; an id missing from the layout gives
         * a null field and a NullPointerException on the first bind.
         */
        public MyViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tvName);
            tvSujestonStatus = (TextView) view.findViewById(R.id.tvSujestonStatus);
            btnAction = (Button) view.findViewById(R.id.btnAction);
            ivProfilePicture = (CircleImageView) view.findViewById(R.id.ivProfilePicture);
            progressWheel = (ProgressWheel) view.findViewById(R.id.progressWheel);
        }
    }

    public AdapterInviteViaSocial(Context context, ArrayList<ELSujestonUser> usersList) {
        this.usersList = usersList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_invite_via_social, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // A null entry is still counted by getItemCount but is not bound, so its recycled row
        // keeps whatever it showed before.
        final ELSujestonUser obj = usersList.get(position);
        if (obj != null) {
            holder.tvName.setText(obj.getFullName());
            holder.btnAction.setText(obj.getStatusText());
            // The tag records which position this button now shows; the request handlers compare
            // it with the position they captured to tell whether the view was recycled for another
            // contact.
            holder.btnAction.setTag(position);
            // Views are recycled, so every bind resets the spinner and button; otherwise a row
            // reused while a request was in flight would keep showing the loader.
            holder.progressWheel.setVisibility(View.GONE);
            holder.btnAction.setVisibility(View.VISIBLE);

            holder.btnAction.setText(obj.getStatusText());
            // Matching ignores case, so "Connect" and "CONNECT" take the same branch; a status
            // outside these four leaves the button background and status line as the previous bind
            // set them, and "Request Pending" sets only the status line.
            if (obj.getStatus().compareToIgnoreCase("invite") == 0) {
                holder.btnAction.setBackgroundResource(R.drawable.btn_rounded_invite);
                holder.tvSujestonStatus.setText("");
            } else if (obj.getStatus().compareToIgnoreCase("connect") == 0) {
                holder.btnAction.setBackgroundResource(R.drawable.btn_rounded_connect);
                holder.tvSujestonStatus.setText("On " + CommonMethods.getAppName(context));
            } else if (obj.getStatus().compareToIgnoreCase("connected") == 0) {
                holder.btnAction.setBackgroundResource(R.drawable.btn_rounded_disconnect);
                holder.tvSujestonStatus.setText("On " + CommonMethods.getAppName(context));
            } else if (obj.getStatus().compareToIgnoreCase("Request Pending") == 0) {
                holder.tvSujestonStatus.setText("On " + CommonMethods.getAppName(context));
            }

            // An empty status hides the line, while "invite" keeps it visible with empty text.
            if (Utils.isNullEmpty(obj.getStatus())) {
                holder.tvSujestonStatus.setVisibility(View.GONE);
            } else {
                holder.tvSujestonStatus.setVisibility(View.VISIBLE);
            }
            // All three branches build the same Glide request with the account icon as
            // placeholder, so they differ only in which check they pass.
            if (obj.getProfilePicThumb() != null) {
                if (obj.getProfilePicThumb().length() > 0) {
                    Glide.with(context).load(obj.getProfilePicThumb())
                            .centerCrop()
                            .placeholder(ContextCompat.getDrawable(context, R.drawable.ic_account_circle))
                            .crossFade()
                            .dontAnimate()
                            .into(holder.ivProfilePicture);
                } else {
                    Glide.with(context).load(obj.getProfilePicThumb())
                            .centerCrop()
                            .placeholder(ContextCompat.getDrawable(context, R.drawable.ic_account_circle))
                            .crossFade()
                            .dontAnimate()
                            .into(holder.ivProfilePicture);
                }
            } else {
                Glide.with(context).load(obj.getProfilePicThumb())
                        .centerCrop()
                        .placeholder(ContextCompat.getDrawable(context, R.drawable.ic_account_circle))
                        .crossFade()
                        .dontAnimate()
                        .into(holder.ivProfilePicture);
            }
            // The listener captures this bind's position and holder but rereads the status from
            // usersList at click time, so a Status written back by an earlier response decides the
            // next action even before the row is rebound.
            holder.btnAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SessionManager session = new SessionManager(context);

                    // The share URL is read from the session on each click, so a value stored
                    // after binding is still used.
                    String shareUrl = session.getString("KEY_SHARE_URL");
                    ELUser elUser = new SQLiteFetcher(context).getUserInfo();
                    // For connect, the contact type is sent to the server as the ConnectRequest
                    // value.
                    if (usersList.get(position).getStatus().compareToIgnoreCase("connect") == 0) {
                        ConnectUser(elUser.getId(), usersList.get(position).getSocialID(), usersList.get(position).getContactType(), position, holder.progressWheel, holder.btnAction);
                    } else if (usersList.get(position).getStatus().compareToIgnoreCase("invite") == 0) {
                        // Only "google" (mail) and "contact" (SMS) contact types are handled; an
                        // invite with any other type does nothing.
                        if (usersList.get(position).getContactType().compareToIgnoreCase("google") == 0) {
                            String subjectTemp = "EvtaTo Invitaion";
                            String shareAppText = Constants.getAppShareText(context);
                            // String concatenation turns a null share text or share URL into the
                            // literal "null" in the message.
                            String message = "" + shareAppText;

                            // The subject and body are percent-encoded so spaces or '&' in the
                            // share text cannot split the mailto query. For example, "EvtaTo
                            // Invitaion" becomes "EvtaTo%20Invitaion". The cc field is left
                            // empty.
                            String to = "mailto:" + usersList.get(position).getSocialID() +
                                    "?cc=" + "" +
                                    "&subject=" + Uri.encode(subjectTemp) +
                                    "&body=" + Uri.encode(message + shareUrl);

                            // ACTION_SENDTO with a mailto URI offers only apps that handle mailto;
                            // if none is installed the exception is swallowed and the click shows
                            // nothing.
                            Intent email = new Intent(Intent.ACTION_SENDTO);
                            email.setData(Uri.parse(to));
                            try {
                                context.startActivity(email);
                            } catch (ActivityNotFoundException ex) {
                                // cannot send email for some reason
                            }

                        } else if (usersList.get(position).getContactType().compareToIgnoreCase("contact") == 0) {
                            String shareAppText = Constants.getAppShareText(context);
                            String message = "" + shareAppText + shareUrl;
                            // Here the social ID is used as the phone number in the sms URI
                            // without encoding, and the message goes in the "sms_body" extra.
                            Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + usersList.get(position).getSocialID()));
                            sendIntent.putExtra("sms_body", message);
                            try {
                                context.startActivity(sendIntent);
                            } catch (ActivityNotFoundException ex) {
                                // no app can send sms on this device
                            }
                        }
                    } else if (usersList.get(position).getStatus().compareToIgnoreCase("connected") == 0) {
                        // Clicks on any other status, such as "Request Pending", do nothing.
                        DisconnectUser(elUser.getId(), usersList.get(position).getSocialID(), position, holder.progressWheel, holder.btnAction);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return usersList.size();
    }

    /**
     * Sends a connect request for one row; while it is in flight the spinner shows and the button
     * is INVISIBLE, so it keeps its layout space and cannot be clicked again.
     */
    private void ConnectUser(final String userID, final String socialID, final String ConnectRequest, final int position, final View vLoader, final Button vBtnAction) {
        try {
            // The offline check returns before the spinner appears, so the button stays usable and
            // only a toast is shown.
            if (!Connectivity.isConnected(context)) {
                Toast.makeText(context, "Connect to the internet .You are offline.", Toast.LENGTH_LONG).show();
                return;
            }
            vLoader.setVisibility(View.VISIBLE);
            vBtnAction.setVisibility(View.INVISIBLE);
            // Spaces are stripped from the ID, for example "12 34 56" becomes "123456"; no other
            // characters are escaped.
            String socialIDTemp = socialID.replace(" ", "");
            // Parameters are appended directly, so ConnectFriendURL must already end where a query
            // parameter can start; for a Google contact the query begins
            // "ConnectRequest=google&UserID=".
            String url = ApiFunctions.ConnectFriendURL + "ConnectRequest=" + ConnectRequest
                    + "&UserID=" + userID
                    + "&socialID=" + socialIDTemp;

            StringRequest strReq = new StringRequest(Request.Method.GET,
                    url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // When the row still shows this contact, the views are restored before
                    // parsing, so a malformed body still gives the button back.
                    boolean sameRow = Integer.valueOf(position).equals(vBtnAction.getTag());
                    // A recycled button belongs to another contact now, so its views are left
                    // alone.
                    if (sameRow) {
                        vLoader.setVisibility(View.GONE);
                        vBtnAction.setVisibility(View.VISIBLE);
                    }
                    try {
                        JSONObject mainObject = new JSONObject(response.toString());
                        // success must be present, non-null and a positive integer; a non-numeric
                        // value makes getInt throw and lands in the catch below. For example
                        // {"success":1,"Status":"connected","StatusText":"Disconnect"} relabels
                        // the button "Disconnect" and stores "connected", so the next click
                        // disconnects.
                        if (mainObject.has("success") && !mainObject.isNull("success") && mainObject.getInt("success") > 0) {
                            if (sameRow && mainObject.has("StatusText") && !mainObject.isNull("StatusText")) {
                                vBtnAction.setText(mainObject.getString("StatusText"));
                            }
                            if (mainObject.has("Status") && !mainObject.isNull("Status")) {
                                // The list entry is updated even when the row was recycled,
                                // because position indexes the data rather than the views; the
                                // button background changes only on the next bind.
                                usersList.get(position).setStatus(mainObject.getString("Status"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // On a parse failure the views are restored without the sameRow check.
                        vLoader.setVisibility(View.GONE);
                        vBtnAction.setVisibility(View.VISIBLE);
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network or HTTP error also restores the captured views regardless of which
                    // row they now show, then reports the failure in a toast.
                    vLoader.setVisibility(View.GONE);
                    vBtnAction.setVisibility(View.VISIBLE);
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
            AppController.getInstance().addToRequestQueue(strReq, TAG);
        } catch (Exception e) {
            // Any exception while building the request, such as a null socialID making replace
            // throw, puts the button back so the row is not left with a spinner.
            e.printStackTrace();
            vLoader.setVisibility(View.GONE);
            vBtnAction.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same flow as ConnectUser but without a ConnectRequest parameter; the first parameter starts
     * with "&", so DisconnectFriendURL must already contain a query.
     */
    private void DisconnectUser(final String userID, final String socialID, final int position, final View vLoader, final Button vBtnAction) {
        try {
            if (!Connectivity.isConnected(context)) {
                Toast.makeText(context, "Connect to the internet .You are offline.", Toast.LENGTH_LONG).show();
                return;
            }
            vLoader.setVisibility(View.VISIBLE);
            vBtnAction.setVisibility(View.INVISIBLE);
            // As in the connect URL, spaces are removed from socialID before it is appended.
            String url = ApiFunctions.DisconnectFriendURL
                    + "&UserID=" + userID
                    + "&socialID=" + socialID.replace(" ", "");

            StringRequest strReq = new StringRequest(Request.Method.GET,
                    url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    boolean sameRow = Integer.valueOf(position).equals(vBtnAction.getTag());
                    if (sameRow) {
                        vLoader.setVisibility(View.GONE);
                        vBtnAction.setVisibility(View.VISIBLE);
                    }
                    try {
                        JSONObject mainObject = new JSONObject(response.toString());
                        if (mainObject.has("success") && !mainObject.isNull("success") && mainObject.getInt("success") > 0) {
                            if (sameRow && mainObject.has("StatusText") && !mainObject.isNull("StatusText")) {
                                vBtnAction.setText(mainObject.getString("StatusText"));
                                // After a successful disconnect the button also switches to the
                                // connect style right away, so it matches the label without
                                // waiting for a rebind.
                                vBtnAction.setBackgroundResource(R.drawable.btn_rounded_connect);
                            }
                            if (mainObject.has("Status") && !mainObject.isNull("Status")) {
                                // Storing the new Status means the next click on this row follows
                                // it, for example "connect" leads to ConnectUser again.
                                usersList.get(position).setStatus(mainObject.getString("Status"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        vLoader.setVisibility(View.GONE);
                        vBtnAction.setVisibility(View.VISIBLE);
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    vLoader.setVisibility(View.GONE);
                    vBtnAction.setVisibility(View.VISIBLE);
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
            AppController.getInstance().addToRequestQueue(strReq, TAG);
        } catch (Exception e) {
            e.printStackTrace();
            vLoader.setVisibility(View.GONE);
            vBtnAction.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same flow as DisconnectUser against InviteFriendURL, except that socialID is appended as
     * given, spaces included.
     */
    private void InviteUser(final String userID, final String socialID, final int position, final View vLoader, final Button vBtnAction) {
        try {
            if (!Connectivity.isConnected(context)) {
                Toast.makeText(context, "Connect to the internet .You are offline.", Toast.LENGTH_LONG).show();
                return;
            }
            vLoader.setVisibility(View.VISIBLE);
            vBtnAction.setVisibility(View.INVISIBLE);
            String url = ApiFunctions.InviteFriendURL
                    + "&UserID=" + userID
                    + "&socialID=" + socialID;

            StringRequest strReq = new StringRequest(Request.Method.GET,
                    url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    boolean sameRow = Integer.valueOf(position).equals(vBtnAction.getTag());
                    if (sameRow) {
                        vLoader.setVisibility(View.GONE);
                        vBtnAction.setVisibility(View.VISIBLE);
                    }
                    try {
                        JSONObject mainObject = new JSONObject(response.toString());
                        if (mainObject.has("success") && !mainObject.isNull("success") && mainObject.getInt("success") > 0) {
                            if (sameRow && mainObject.has("StatusText") && !mainObject.isNull("StatusText")) {
                                vBtnAction.setText(mainObject.getString("StatusText"));
                            }
                            if (mainObject.has("Status") && !mainObject.isNull("Status")) {
                                usersList.get(position).setStatus(mainObject.getString("Status"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        vLoader.setVisibility(View.GONE);
                        vBtnAction.setVisibility(View.VISIBLE);
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    vLoader.setVisibility(View.GONE);
                    vBtnAction.setVisibility(View.VISIBLE);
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
            AppController.getInstance().addToRequestQueue(strReq, TAG);
        } catch (Exception e) {
            e.printStackTrace();
            vLoader.setVisibility(View.GONE);
            vBtnAction.setVisibility(View.VISIBLE);
        }
    }
}
