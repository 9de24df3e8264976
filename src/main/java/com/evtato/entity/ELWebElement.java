/*
 * Holds one element picked from a web page as strings: its name, page address, title and image
 * address. It is Parcelable so lists of it can travel in an Intent, as in the "ImageList" extra
 * ActivityWebImageBrowser reads.
 */
package com.evtato.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ELWebElement implements Parcelable {

    String Name;
    String ItemUrl;
    String Title;
    String PicUrl;

    public ELWebElement() {

    }

    public String getName() {
        return Name;
    }

    public void setName(String value) {
        this.Name = value;
    }

    public String getItemUrl() {
        return ItemUrl;
    }

    public void setItemUrl(String value) {
        this.ItemUrl = value;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String value) {
        this.Title = value;
    }

    public String getPicUrl() {
        return PicUrl;
    }

    public void setPicUrl(String value) {
        this.PicUrl = value;
    }

    /**
     * The platform looks this up by name when an ELWebElement is rebuilt from a parcel.
     */
    public static final Creator<ELWebElement> CREATOR = new Creator<ELWebElement>() {
        public ELWebElement createFromParcel(Parcel in) {
            return new ELWebElement(in);
        }

        public ELWebElement[] newArray(int size) {
            return new ELWebElement[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Name, ItemUrl, Title, PicUrl is the order the Parcel constructor reads back; swapping
        // two here would silently swap those fields after unparcelling.
        dest.writeString(Name);
        dest.writeString(ItemUrl);
        dest.writeString(Title);
        dest.writeString(PicUrl);
    }

    protected ELWebElement(Parcel in) {
        Name = in.readString();
        ItemUrl = in.readString();
        Title = in.readString();
        PicUrl = in.readString();
    }
}
