/*
 * Carries a user's profile, social account and location fields and implements Parcelable so the
 * object can be put into Intents and Bundles. writeToParcel and the Parcel constructor move the
 * nineteen fields, seventeen strings and two ints, in one fixed order. CREATOR hands that
 * constructor to the platform when unparcelling. Any added field has to go into both methods at
 * the same position, or every later read takes the wrong value.
 */
package com.evtato.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ELUser implements Parcelable {

    String Id;
    String Name;
    String Email;
    String DOB;
    String MobileNo;
    /**
     * Kept as an int, not a boolean, and parcelled with writeInt/readInt at the sixth position.
     */
    int MobileVerified;
    String Gender;
    String PicUrl;
    String CoverUrl;
    String PicServerUrl;
    String CoverServerUrl;
    String SocialID;
    String SocialType;
    String SocialUrl;
    /**
     * Lat and Lng are stored as strings and parcelled unchanged.
     */
    String Lat;
    String Lng;
    String Location;
    String SwitchSocialID;
    /**
     * An int written last and read last; the no-argument constructor leaves it 0.
     */
    int IsLoggedIn;

    /**
     * Leaves every string null and both ints 0; Parcel.writeString accepts null and readString
     * returns it as null, so such an object survives a round trip.
     */
    public ELUser() {

    }

    public String getId() {
        return Id;
    }

    public void setId(String value) {
        this.Id = value;
    }

    public String getName() {
        return Name;
    }

    public void setName(String value) {
        this.Name = value;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String value) {
        this.Email = value;
    }

    public String getDOB() {
        return DOB;
    }

    public void setDOB(String value) {
        this.DOB = value;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String value) {
        this.MobileNo = value;
    }

    public int getMobileVerified() {
        return MobileVerified;
    }

    public void setMobileVerified(int value) {
        this.MobileVerified = value;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String value) {
        this.Gender = value;
    }

    public String getPicUrl() {
        return PicUrl;
    }

    public void setPicUrl(String value) {
        this.PicUrl = value;
    }

    public String getCoverUrl() {
        return CoverUrl;
    }

    public void setCoverUrl(String value) {
        this.CoverUrl = value;
    }

    public String getPicServerUrl() {
        return PicServerUrl;
    }

    public void setPicServerUrl(String value) {
        this.PicServerUrl = value;
    }

    public String getCoverServerUrl() {
        return CoverServerUrl;
    }

    public void setCoverServerUrl(String value) {
        this.CoverServerUrl = value;
    }

    public String getSocialID() {
        return SocialID;
    }

    public void setSocialID(String value) {
        this.SocialID = value;
    }

    public String getSocialType() {
        return SocialType;
    }

    public void setSocialType(String value) {
        this.SocialType = value;
    }

    public String getSocialUrl() {
        return SocialUrl;
    }

    public void setSocialUrl(String value) {
        this.SocialUrl = value;
    }

    public String getLat() {
        return Lat;
    }

    public void setLat(String value) {
        this.Lat = value;
    }

    public String getLng() {
        return Lng;
    }

    public void setLng(String value) {
        this.Lng = value;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String value) {
        this.Location = value;
    }

    public String getSwitchSocialID() {
        return SwitchSocialID;
    }

    public void setSwitchSocialID(String value) {
        this.SwitchSocialID = value;
    }

    public int getIsLoggedIn() {
        return IsLoggedIn;
    }

    public void setIsLoggedIn(int value) {
        this.IsLoggedIn = value;
    }

    /**
     * The platform finds this field by its exact name CREATOR when it rebuilds an ELUser from a
     * parcel, so it must stay public static final with this name.
     */
    public static final Creator<ELUser> CREATOR = new Creator<ELUser>() {
        public ELUser createFromParcel(Parcel in) {
            return new ELUser(in);
        }

        // Returns an array of the given size filled with nulls, as the platform needs for typed
        // arrays.
        public ELUser[] newArray(int size) {
            return new ELUser[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 says the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor must mirror this write order exactly: Id first, then
        // SwitchSocialID before the closing IsLoggedIn int.
        dest.writeString(Id);
        dest.writeString(Name);
        dest.writeString(Email);
        dest.writeString(DOB);
        dest.writeString(MobileNo);
        dest.writeInt(MobileVerified);
        dest.writeString(Gender);
        dest.writeString(PicUrl);
        dest.writeString(CoverUrl);
        dest.writeString(PicServerUrl);
        dest.writeString(CoverServerUrl);
        dest.writeString(SocialID);
        dest.writeString(SocialType);
        dest.writeString(SocialUrl);
        dest.writeString(Lat);
        dest.writeString(Lng);
        dest.writeString(Location);
        dest.writeString(SwitchSocialID);
        dest.writeInt(IsLoggedIn);
    }

    /**
     * Reads the values back in the same order they were written; a Parcel has no field names, only
     * positions.
     */
    protected ELUser(Parcel in) {
        Id = in.readString();
        Name = in.readString();
        Email = in.readString();
        DOB = in.readString();
        MobileNo = in.readString();
        MobileVerified = in.readInt();
        Gender = in.readString();
        PicUrl = in.readString();
        CoverUrl = in.readString();
        PicServerUrl = in.readString();
        CoverServerUrl = in.readString();
        SocialID = in.readString();
        SocialType = in.readString();
        SocialUrl = in.readString();
        Lat = in.readString();
        Lng = in.readString();
        Location = in.readString();
        SwitchSocialID = in.readString();
        IsLoggedIn = in.readInt();
    }
}
