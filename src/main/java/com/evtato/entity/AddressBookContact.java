/*
 * Holds one address-book contact: an id, a name and a Resources object, plus phone numbers and
 * emails keyed by their ContactsContract type code, an optional photo URI and an optional primary
 * contact string. addPhone and addEmail create their maps on first use, so a contact with no
 * phones or emails keeps null there and toString leaves that section out. toString labels each
 * entry with the type label ContactsContract gives for that code, using the stored Resources.
 */
package com.evtato.entity;

import android.content.res.Resources;
import android.provider.ContactsContract;
import android.support.v4.util.LongSparseArray;
import android.text.SpannableStringBuilder;

public class AddressBookContact {

    private long id;
    private String name;
    /**
     * Keyed by type, so there is one number per type: adding a second number with the same type
     * replaces the first.
     */
    private LongSparseArray<String> phones;
    private LongSparseArray<String> emails;
    /**
     * Used only by toString to look up the type labels.
     */
    private Resources res;
    private String photouri;
    private String primarycontact;

    public AddressBookContact(long id, String name, Resources res) {
        this.id = id;
        this.name = name;
        this.res = res;
    }

    @Override
    public String toString() {
        return toString(false);
    }

    /**
     * The plain form starts with the name alone; the verbose form starts with the id, then the
     * name with a fixed control sequence before and after it. A phones line and an emails line
     * follow only when their map exists.
     */
    public String toString(boolean verbose) {
        SpannableStringBuilder str = new SpannableStringBuilder();
        if (verbose) {
            str.append("id: ").append(Long.toString(id)).append(", name: ").append("\u001B[").append(name).append("\u001B[");
        } else {
            str.append(name);
        }

        if (phones != null) {
            str.append("\n\tphones: ");
            for (int i = 0; i < phones.size(); i++) {
                // Keys were stored from int type codes, so narrowing back to int loses nothing.
                int type = (int) phones.keyAt(i);
                // The empty string is passed as the custom label, which is what the label falls
                // back to for a custom type.
                str.append(ContactsContract.CommonDataKinds.Phone.getTypeLabel(res, type, ""))
                        .append(": ")
                        .append(phones.valueAt(i));
                // The separator goes only between entries, never after the last one.
                if (i + 1 < phones.size()) {
                    str.append(", ");
                }
            }
        }

        if (emails != null) {
            str.append("\n\temails: ");
            for (int i = 0; i < emails.size(); i++) {
                int type = (int) emails.keyAt(i);
                str.append(ContactsContract.CommonDataKinds.Email.getTypeLabel(res, type, ""))
                        .append(": ")
                        .append(emails.valueAt(i));
                if (i + 1 < emails.size()) {
                    str.append(", ");
                }
            }
        }

        return str.toString();
    }

    public void addEmail(int type, String email) {
        if (emails == null) {
            emails = new LongSparseArray<>();
        }
        emails.put(type, email);
    }

    public void addPhone(int type, String phone) {
        if (phones == null) {
            phones = new LongSparseArray<>();
        }
        phones.put(type, phone);
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public LongSparseArray<String> getPhones() {
        return phones;
    }

    public LongSparseArray<String> getEmails() {
        return emails;
    }

    public Resources getRes() {
        return res;
    }

    public String getPhotouri() {
        return photouri;
    }

    public void setPhotouri(String photouri) {
        this.photouri = photouri;
    }

    public String getPrimarycontact() {
        return primarycontact;
    }

    public void setPrimarycontact(String primarycontact) {
        this.primarycontact = primarycontact;
    }

    /**
     * Returns a boxed Boolean that is never null: false exactly when no primary contact has been
     * set.
     */
    public Boolean isPrimarycontactPresent() {
        if (primarycontact == null) {
            return false;
        } else {
            return true;
        }
    }
}
