package com.evtato.fragment;

// Stands in for the missing Google tab of ActivityInviteSocial: the phone's e-mail contacts (the Google People API it used is gone), on the app to connect, others to invite by e-mail.

import android.database.Cursor;
import android.provider.ContactsContract;

import com.evtato.entity.ELSujestonUser;
import com.evtato.util.Utils;

import java.util.ArrayList;
import java.util.HashSet;

public class FragmentInviteViaGooglePlus extends FragmentInviteViaPhoneContact {

    /** AdapterInviteViaSocial e-mails the invitation to rows of type "google". */
    @Override
    protected String getContactType() {
        return "Google";
    }

    @Override
    protected String getEmptyMessage() {
        return "There Are No E-mail Contacts On Your Phone";
    }

    @Override
    protected ArrayList<ELSujestonUser> readContacts() {
        ArrayList<ELSujestonUser> list = new ArrayList<>();
        HashSet<String> seen = new HashSet<>();
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Email.DISPLAY_NAME_PRIMARY, ContactsContract.CommonDataKinds.Email.ADDRESS},
                null, null, ContactsContract.CommonDataKinds.Email.DISPLAY_NAME_PRIMARY + " COLLATE NOCASE");
        if (cursor == null) {
            return list;
        }
        while (cursor.moveToNext()) {
            String name = cursor.getString(0);
            String email = cursor.getString(1);
            if (Utils.isNullEmpty(email) || !seen.add(email.trim().toLowerCase())) {
                continue;
            }
            email = email.trim();
            ELSujestonUser user = newInviteRow(Utils.isNullEmpty(name) ? email : name, email);
            user.setEmailID(email);
            list.add(user);
        }
        cursor.close();
        return list;
    }
}
