/*
 * Reads the phone's contacts on a background task, posts them to InsertFriendURL, and lists the
 * per-contact statuses the server returns, falling back to local "invite" rows when the list is
 * empty, offline or the call fails. Control runs loadContacts, then the permission check, then
 * AsyncReadContacts calling readContacts, then syncContacts, then showList. The loading flag spans
 * from the task's start to showList so that a page becoming visible does not start a second load.
 * Subclasses override getContactType, getEmptyMessage and readContacts to reuse this flow for
 * other contact sources, building their rows with newInviteRow.
 */
package com.evtato.fragment;

// Stands in for the missing phone-contacts tab of ActivityInviteSocial (contacts on the app to connect, others to invite by SMS).

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.evtato.R;
import com.evtato.adapter.AdapterInviteViaSocial;
import com.evtato.db.SQLiteFetcher;
import com.evtato.entity.ELContact;
import com.evtato.entity.ELSujestonUser;
import com.evtato.util.ApiFunctions;
import com.evtato.util.AppController;
import com.evtato.util.Connectivity;
import com.evtato.util.JSONParser;
import com.evtato.util.PermissionUtils;
import com.evtato.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentInviteViaPhoneContact extends Fragment {
    /**
     * Matched in onRequestPermissionsResult to know the answer belongs to the contacts request.
     */
    private static final int REQUEST_CONTACTS = 102;
    /**
     * An instance field from getClass(), so each subclass queues and cancels its requests under
     * its own class name.
     */
    protected final String TAG = getClass().getSimpleName();
    protected Context context;
    private ProgressWheel progressWheel;
    private RecyclerView rvContacts;
    private TextView tvMessage;
    private SwipeRefreshLayout swipeContainer;
    /**
     * True from the start of a read until showList runs; setUserVisibleHint checks it before
     * starting another load.
     */
    private boolean loading;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invite_via_contacts, container, false);
        context = getActivity();
        progressWheel = (ProgressWheel) view.findViewById(R.id.progressWheel);
        rvContacts = (RecyclerView) view.findViewById(R.id.rvContacts);
        tvMessage = (TextView) view.findViewById(R.id.tvMessage);
        swipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipeContainer);
        rvContacts.setLayoutManager(new LinearLayoutManager(context));
        rvContacts.setItemAnimator(null);

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped at once; progressWheel shows progress instead.
                swipeContainer.setRefreshing(false);
                loadContacts();
            }
        });
        // Pages beside the shown one load only if the permission is already there, so that only
        // the page in front asks for it.
        if (getUserVisibleHint() || PermissionUtils.hasPermissions(context, Manifest.permission.READ_CONTACTS)) {
            loadContacts();
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads when this page turns visible and has not loaded yet: a null rvContacts means
        // onCreateView has not run and will load there, and a set adapter means a load already
        // finished.
        if (isVisibleToUser && rvContacts != null && rvContacts.getAdapter() == null && !loading) {
            loadContacts();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppController.getInstance().trackScreenView(getContactType() + " Invite Fragment");
    }

    /** The ContactType sent to the server; AdapterInviteViaSocial SMSes rows of type "contact". */
    protected String getContactType() {
        return "Contact";
    }

    protected String getEmptyMessage() {
        return "There Are No Contacts On Your Phone";
    }

    /**
     * One row per phone contact (its first number, spaces removed, as SocialID), marked "invite"
     * until the server says otherwise. Also refreshes the ContactsMaster cache. Runs off the main
     * thread.
     */
    protected ArrayList<ELSujestonUser> readContacts() {
        ArrayList<ELSujestonUser> list = new ArrayList<>();
        ArrayList<ELContact> contacts = new ArrayList<>();
        HashSet<Long> seen = new HashSet<>();
        // The cursor has one row per phone number, sorted by display name regardless of case, so a
        // contact with several numbers appears several times.
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " COLLATE NOCASE");
        if (cursor == null) {
            return list;
        }
        while (cursor.moveToNext()) {
            long id = cursor.getLong(0);
            String name = cursor.getString(1);
            String number = cursor.getString(2);
            // seen is keyed on CONTACT_ID, so only the first number met for each contact is kept;
            // rows with no number are skipped.
            if (Utils.isNullEmpty(number) || !seen.add(id)) {
                continue;
            }
            // Only spaces are removed, so characters such as +, ( or - remain in the SocialID.
            number = number.replace(" ", "");
            list.add(newInviteRow(Utils.isNullEmpty(name) ? number : name, number));
            // The cache keeps digits only, and fewer than 19 digits keeps Long.parseLong in range.
            // For example "+1 (555) 010-2000" becomes "+1(555)010-2000" as SocialID and
            // 15550102000 (11 digits) in the cache; a number with no digits is still listed but
            // left out of the cache.
            String digits = number.replaceAll("[^0-9]", "");
            if (digits.length() > 0 && digits.length() < 19) {
                ELContact contact = new ELContact();
                contact.setId(id);
                contact.setName(Utils.isNullEmpty(name) ? number : name);
                contact.setPrimaryContact(Long.parseLong(digits));
                contacts.add(contact);
            }
        }
        cursor.close();
        SQLiteFetcher db = new SQLiteFetcher(context);
        // The cache is emptied and then refilled from this read, both on the background thread.
        db.deleteContacts();
        db.InsertBulkContacts(contacts);
        return list;
    }

    protected ELSujestonUser newInviteRow(String name, String socialID) {
        ELSujestonUser user = new ELSujestonUser();
        user.setFullName(name);
        user.setSocialID(socialID);
        user.setContactType(getContactType());
        // Every row starts as "invite"; only a successful server answer replaces these rows with
        // ones carrying other statuses.
        user.setStatus("invite");
        user.setStatusText("Invite");
        return user;
    }

    private void loadContacts() {
        // Without the permission a prompt text is shown and the fragment's own requestPermissions
        // is used, so the answer comes back to this fragment's onRequestPermissionsResult, which
        // calls here again.
        if (!PermissionUtils.hasPermissions(context, Manifest.permission.READ_CONTACTS)) {
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText("Allow access to your contacts to invite them.");
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_CONTACTS);
            return;
        }
        loading = true;
        tvMessage.setVisibility(View.GONE);
        progressWheel.setVisibility(View.VISIBLE);
        new AsyncReadContacts().execute();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only one permission is requested, so grantResults[0] decides; a denial leaves the prompt
        // text on screen.
        if (requestCode == REQUEST_CONTACTS && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadContacts();
        }
    }

    private void showList(ArrayList<ELSujestonUser> list) {
        progressWheel.setVisibility(View.GONE);
        // A new adapter each time replaces whatever list was shown before.
        rvContacts.setAdapter(new AdapterInviteViaSocial(context, list));
        if (list.size() == 0) {
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText(getEmptyMessage());
        }
    }

    /**
     * Sends the contacts to the server, which answers with each one's status (invite, connect,
     * Request Pending, connected). Offline or on error the local "invite" rows are shown.
     */
    private void syncContacts(final ArrayList<ELSujestonUser> list) {
        // An empty list or no network skips the upload and shows the local rows as they are.
        if (list.size() == 0 || !Connectivity.isConnected(context)) {
            loading = false;
            showList(list);
            return;
        }
        try {
            // If no user is stored, the NullPointerException is caught below and the local rows
            // are shown.
            String userID = new SQLiteFetcher(context).getUserInfo().getId();
            JSONArray jsonArray = new JSONArray();
            for (ELSujestonUser contact : list) {
                JSONObject object = new JSONObject();
                object.put("UserID", userID);
                object.put("ContactType", getContactType());
                object.put("FullName", contact.getFullName());
                object.put("EmailID", Utils.setValue(contact.getEmailID()));
                // MobileNo is filled only for rows with no EmailID: a phone row sends its SocialID
                // number, while an e-mail row sends an empty MobileNo.
                object.put("MobileNo", Utils.isNullEmpty(contact.getEmailID()) ? contact.getSocialID() : "");
                object.put("ProfilePicURL", "");
                jsonArray.put(object);
            }
            final String strContacts = jsonArray.toString();
            // UserID and ContactType go in the URL as well as inside each JSON object.
            String url = ApiFunctions.InsertFriendURL + "&UserID=" + userID + "&ContactType=" + getContactType();
            StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    loading = false;
                    // The server's list replaces the local rows entirely.
                    showList(JSONParser.parseSujestonConnectedFriends(response, context));
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    loading = false;
                    showList(list);
                    Toast.makeText(context, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // The whole JSON array goes as the single form field jsonString.
                    params.put("jsonString", strContacts);
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(strReq, TAG);
        } catch (Exception e) {
            e.printStackTrace();
            loading = false;
            showList(list);
        }
    }

    private class AsyncReadContacts extends AsyncTask<Void, Void, ArrayList<ELSujestonUser>> {
        @Override
        protected ArrayList<ELSujestonUser> doInBackground(Void... params) {
            try {
                // Any exception while reading yields an empty list, which syncContacts shows as
                // the empty message without a network call.
                return readContacts();
            } catch (Exception e) {
                e.printStackTrace();
                return new ArrayList<>();
            }
        }

        @Override
        protected void onPostExecute(ArrayList<ELSujestonUser> list) {
            // The fragment may have been detached while the task ran; without this check its
            // context and views would be used after that.
            if (isAdded()) {
                syncContacts(list);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppController.getInstance().cancelPendingRequests(TAG);
        // Uses the context captured in onCreateView to drop Glide's in-memory image cache.
        Glide.get(context).clearMemory();
    }
}
