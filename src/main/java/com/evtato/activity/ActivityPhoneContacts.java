/*
 * Reads the device's visible phone contacts and lists them in a RecyclerView, or shows a message
 * when none are found. onCreate sets up the toolbar and starts GetContacts, an AsyncTask that
 * shows the progress wheel, runs getContactsFlash off the main thread to fill listPhoneContact,
 * then hides the wheel on the main thread and calls syncContacts to bind that list to
 * AdapterPhoneContacts. getContactsFlash also groups rows into AddressBookContact objects in list,
 * one per contact id. Exceptions in the background step are only printed, so syncContacts still
 * runs and shows whatever listPhoneContact holds at that point.
 */
package com.evtato.activity;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.util.LongSparseArray;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.evtato.R;
import com.evtato.adapter.AdapterPhoneContacts;
import com.evtato.entity.AddressBookContact;
import com.evtato.entity.ELPhone;
import com.evtato.util.AppController;
import com.evtato.util.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ActivityPhoneContacts extends AppCompatActivity {

    private static final String TAG = ActivityPhoneContacts.class.getSimpleName();

    private Context context;
    private Toolbar toolbar;
    private RecyclerView rvPhoneContact;
    private ProgressWheel progressWheel;
    /**
     * Flat rows handed to the adapter; getContactsFlash replaces it with a new list before filling
     * it, and syncContacts reads it once the background work ends.
     */
    private ArrayList<ELPhone> listPhoneContact = new ArrayList<>();
    private TextView tvMessage;
    /**
     * One AddressBookContact per distinct contact id, in the order the query first returns them,
     * which is by display name ignoring case; each getContactsFlash call appends to it without
     * clearing it.
     */
    private List<AddressBookContact> list = new LinkedList<>();

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_contacts);

        context = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        progressWheel = (ProgressWheel) findViewById(R.id.progressWheel);
        rvPhoneContact = (RecyclerView) findViewById(R.id.rvPhoneContact);
        tvMessage = (TextView) findViewById(R.id.tvMessage);


        setToolbar();
        // The provider query runs through the AsyncTask so the main thread is not blocked while
        // contacts are read.
        new GetContacts().execute();
    }


    private class GetContacts extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressWheel.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Any exception from the query or the row loop is printed and swallowed, so
            // onPostExecute still runs with the list as far as it got.
            try {
                getContactsFlash();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread after doInBackground returns, which is why views can be
            // touched here.
            progressWheel.setVisibility(View.GONE);
            syncContacts();
        }

        @Override
        protected void onCancelled() {
        }

    }

    public void getContactsFlash(){
        // Maps contact id to its AddressBookContact so that separate data rows for the same person
        // share one object.
        LongSparseArray<AddressBookContact> contacts = new LongSparseArray<AddressBookContact>();

        long t = System.currentTimeMillis();

        // this query as all the data we need
        String[] PROJECTION = new String[] {
                ContactsContract.Data.MIMETYPE,
                ContactsContract.Data.CONTACT_ID,
                ContactsContract.CommonDataKinds.Contactables.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.TYPE,
                ContactsContract.CommonDataKinds.Contactables.PHOTO_URI
        };
        // Restricts rows to the listed MIME types and to contacts in visible groups; each row
        // returned from the Data table is one data entry, not one person.
        String SELECTION = ContactsContract.Data.MIMETYPE
                + " in (?, ?)"
                + " and "
                + ContactsContract.CommonDataKinds.Contactables.IN_VISIBLE_GROUP
                + "=1";

        // only the first ? gets an argument (phone items)
        String[] SELECTION_ARGS = {
                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE

        };

        // Sorting by display name ignoring case places rows with the same name next to each other,
        // which the adjacent-row duplicate check below depends on.
        String SORT_ORDER = ContactsContract.CommonDataKinds.Contactables.DISPLAY_NAME + " COLLATE NOCASE";
        Uri q = ContactsContract.Data.CONTENT_URI;

        Cursor data = context.getContentResolver().query(q, PROJECTION, SELECTION, SELECTION_ARGS, SORT_ORDER);
        int mimeTypeIdx = data.getColumnIndex(ContactsContract.Data.MIMETYPE);
        int contactIdx = data.getColumnIndex(ContactsContract.Data.CONTACT_ID);
        int nameIdx = data.getColumnIndex(ContactsContract.CommonDataKinds.Contactables.DISPLAY_NAME);
        int phoneNumberIdx = data.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
        int phoneTypeIdx = data.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
        int photouri = data.getColumnIndex(ContactsContract.CommonDataKinds.Contactables.PHOTO_URI);

        listPhoneContact = new ArrayList<>();

        String previousContactName = "";
        String previousContactNumber = "";

        try {
        while (data.moveToNext()) {
            ELPhone phoneDetail = new ELPhone();
            long contactId = data.getLong(contactIdx);
            AddressBookContact contact = contacts.get(contactId);

            // The first row seen for a contact id creates the AddressBookContact, registers it in
            // the map and appends it to list; later rows for that id reuse it.
            if (contact == null) {
                contact = new AddressBookContact(contactId, data.getString(nameIdx), getResources());
                contacts.put(contactId, contact);
                list.add(contact);
            }

            int type = data.getInt(phoneTypeIdx);
            String value = data.getString(phoneNumberIdx);
            String mimetype = data.getString(mimeTypeIdx);

            // The primary value is taken from this row only while isPrimarycontactPresent reports
            // that none is set yet.
            if (!contact.isPrimarycontactPresent()) {
                contact.setPrimarycontact(value);
            }

            if (mimetype.equals(ContactsContract.CommonDataKinds.Email
                    .CONTENT_ITEM_TYPE)) {
                contact.addEmail(type, value);
            } else {
                contact.addPhone(type, value);
            }

            // Each entry shows the contact's primary value from getPrimarycontact rather than this
            // row's own value, with spaces removed, so "12 34" becomes "1234".
            phoneDetail.setContactName(contact.getName());
            phoneDetail.setContactNumber(contact.getPrimarycontact());
            phoneDetail.setContactNumber(phoneDetail.getContactNumber().replace(" ", ""));
            phoneDetail.setContactPicture(data.getString(photouri));

            // A row is skipped only when both its name and its number match, ignoring case, the
            // previous row. For example, ("Ann","123"), ("Ann","123"), ("Bob","456") gives two
            // entries, and ("Ann","123") followed by ("Ann","789") keeps both.
            if(!(previousContactName.equalsIgnoreCase(phoneDetail.getContactName()) &&
                    previousContactNumber.equalsIgnoreCase(phoneDetail.getContactNumber()))
                    ){
                listPhoneContact.add(phoneDetail);
            }
            previousContactName = phoneDetail.getContactName();
            previousContactNumber = phoneDetail.getContactNumber();

            // setPhotouri is called on every row of a contact, so the last row read for that
            // contact sets the stored URI.
            contact.setPhotouri(data.getString(photouri));

        }
        } finally {
            // Closing in finally releases the cursor even when a row throws.
            data.close();
        }

        long t2 = System.currentTimeMillis();
        // Elapsed time is logged in seconds, so a 1500 ms query logs 1.5 sec; contacts.size() and,
        // on the first run, list.size() count distinct contacts, while listPhoneContact.size()
        // counts the rows that will be displayed.
        Log.e("Result ", "got " + contacts.size() + " contacts ");
        Log.e("Result ", "query took " + (t2-t)/1000f + " sec ");
        Log.e("Contacts ", "size " + list.size() + " contacts ");
        Log.e("Contacts ", "size " + listPhoneContact.size() + " contacts ");
    }

    private void syncContacts() {
        try {
            // The layout manager, disabled item animations and zero-spacing decoration are set
            // each time; GetContacts calls this once per run.
            rvPhoneContact.setHasFixedSize(true);
            rvPhoneContact.setLayoutManager(new LinearLayoutManager(context));

            rvPhoneContact.setItemAnimator(null);
            rvPhoneContact.addItemDecoration(new SpacesItemDecoration(0));

            AdapterPhoneContacts adapterPhoneContacts = new AdapterPhoneContacts(context, listPhoneContact);

            rvPhoneContact.setAdapter(adapterPhoneContacts);

            // With no rows, the list stays empty and the message text is shown in its place.
            if (listPhoneContact.size() == 0) {
                tvMessage.setVisibility(View.VISIBLE);
                tvMessage.setText("Contacts Are Not Available");
            }
        } catch (Exception e) {
            // A failure while binding hides the progress wheel and prints the error, leaving the
            // list unbound.
            progressWheel.setVisibility(View.GONE);

            e.printStackTrace();
        }
    }

    private void setToolbar() {
        setSupportActionBar(toolbar);

        // Tapping the back-arrow icon raises android.R.id.home, which onOptionsItemSelected turns
        // into finish().
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);

        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setTitle("");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Hands TAG to AppController.cancelPendingRequests and clears Glide's memory cache, which
        // must be done on the main thread as onDestroy is.
        AppController.getInstance().cancelPendingRequests(TAG);
        Glide.get(context).clearMemory();
    }
}
