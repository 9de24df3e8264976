/*
 * Parcelable record of one item on a board. It holds text fields such as the name, picture and
 * source URLs, description and keywords; who added it and when; engagement counters; per-user
 * flags stored as ints; phone, calendar and location strings; suggestion and workflow references;
 * and a store name. writeToParcel writes every field, and the protected Parcel constructor,
 * reached through CREATOR, reads them back in exactly the same order. A field added on one side
 * must go in at the same point on the other side, or every later field is read from the wrong
 * slot.
 */
package com.evtato.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ELBoardItem implements Parcelable {

    String Id;
    String Name;
    String PicUrl;
    String SourceUrl;
    String Keywords;
    String AddedBy;
    String AddedByID;
    String AddedOn;
    String Description;
    /**
     * Starts false for items built with the no-argument constructor, but can be null after a
     * parcel read, because writeValue keeps the null of a boxed Boolean.
     */
    Boolean IsInappropriate=false;
    int Likes;
    int Comments;
    int Views;
    /**
     * IsLike, IsViewed and IsRead are ints rather than booleans; they go through the parcel with
     * writeInt and read 0 until set.
     */
    int IsLike;
    int IsViewed;
    int IsRead;
    String ItemType;
    String PhoneNo;
    String CalDate;
    String CalTime;
    /**
     * Lattitude and Longitude are kept as Strings, with no parsing or range check anywhere in this
     * class.
     */
    String Lattitude;
    String Longitude;
    String DayOfWeek;
    int Suggested;
    String ActionsAlias;
    /**
     * The item counters, like the others, are ints that default to 0.
     */
    int ItemSuggestionCount;
    int ItemSaveCount;
    int ItemActivityCount;
    String BoardID;
    String WorkFlowDtlsID;
    /**
     * Starts false like IsInappropriate, and can likewise come back null from a parcel.
     */
    Boolean OwnSuggested=false;
    String ZomatoRestID;
    String StoreName;

    /**
     * Leaves the Strings null and the ints 0; only the two Booleans have a non-null starting
     * value.
     */
    public ELBoardItem() {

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

    public String getPicUrl() {
        return PicUrl;
    }

    public void setPicUrl(String value) {
        this.PicUrl = value;
    }

    public String getSourceUrl() {
        return SourceUrl;
    }

    public void setSourceUrl(String value) {
        this.SourceUrl = value;
    }

    public String getKeywords() {
        return Keywords;
    }

    public void setKeywords(String value) {
        this.Keywords = value;
    }

    public String getAddedBy() {
        return AddedBy;
    }

    public void setAddedBy(String value) {
        this.AddedBy = value;
    }

    public String getAddedByID() {
        return AddedByID;
    }

    public void setAddedByID(String value) {
        this.AddedByID = value;
    }

    public String getAddedOn() {
        return AddedOn;
    }

    public void setAddedOn(String value) {
        this.AddedOn = value;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String value) {
        this.Description = value;
    }

    /**
     * Can return null for an item read from a parcel whose value was null when written.
     */
    public Boolean getInappropriate() {
        return IsInappropriate;
    }

    public void setInappropriate(Boolean value) {
        this.IsInappropriate = value;
    }

    public int getLikes() {
        return Likes;
    }

    public void setLikes(int value) {
        this.Likes = value;
    }

    public int getComments() {
        return Comments;
    }

    public void setComments(int value) {
        this.Comments = value;
    }

    public int getViews() {
        return Views;
    }

    public void setViews(int value) {
        this.Views = value;
    }

    /**
     * Returns the raw int as stored; no meaning for values other than 0 is enforced here.
     */
    public int getIsLike() {
        return IsLike;
    }

    public void setIsLike(int value) {
        this.IsLike = value;
    }

    public int getIsViewed() {
        return IsViewed;
    }

    public void setIsViewed(int value) {
        this.IsViewed = value;
    }

    public int getIsRead() {
        return IsRead;
    }

    public void setIsRead(int value) {
        this.IsRead = value;
    }

    public String getItemType() {
        return ItemType;
    }

    public void setItemType(String value) {
        this.ItemType = value;
    }

    public String getPhoneNo() {
        return PhoneNo;
    }

    public void setPhoneNo(String value) {
        this.PhoneNo = value;
    }

    public String getCalDate() {
        return CalDate;
    }

    public void setCalDate(String value) {
        this.CalDate = value;
    }

    public String getCalTime() {
        return CalTime;
    }

    public void setCalTime(String value) {
        this.CalTime = value;
    }

    public String getLattitude() {
        return Lattitude;
    }

    public void setLattitude(String value) {
        this.Lattitude = value;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String value) {
        this.Longitude = value;
    }

    public String getDayOfWeek() {
        return DayOfWeek;
    }

    public void setDayOfWeek(String value) {
        this.DayOfWeek = value;
    }

    public int getSuggested() {
        return Suggested;
    }

    public void setSuggested(int value) {
        this.Suggested = value;
    }

    public String getActionsAlias() {
        return ActionsAlias;
    }

    public void setActionsAlias(String value) {
        this.ActionsAlias = value;
    }

    public int getItemSuggestionCount() {
        return ItemSuggestionCount;
    }

    public void setItemSuggestionCount(int value) {
        this.ItemSuggestionCount = value;
    }

    public int getItemSaveCount() {
        return ItemSaveCount;
    }

    public void setItemSaveCount(int value) {
        this.ItemSaveCount = value;
    }

    public int getItemActivityCount() {
        return ItemActivityCount;
    }

    public void setItemActivityCount(int value) {
        this.ItemActivityCount = value;
    }

    public String getBoardID() {
        return BoardID;
    }

    public void setBoardID(String value) {
        this.BoardID = value;
    }

    public String getWorkFlowDtlsID() {
        return WorkFlowDtlsID;
    }

    public void setWorkFlowDtlsID(String value) {
        this.WorkFlowDtlsID = value;
    }

    /**
     * Same null rule as getInappropriate.
     */
    public Boolean getOwnSuggested() {
        return OwnSuggested;
    }

    public void setOwnSuggested(Boolean value) {
        this.OwnSuggested = value;
    }

    public String getZomatoRestID() {
        return ZomatoRestID;
    }

    public void setZomatoRestID(String zomatoRestID) {
        this.ZomatoRestID = zomatoRestID;
    }

    /**
     * Android's Parcelable machinery uses CREATOR to rebuild items; newArray only allocates an
     * array of nulls of the given size.
     */
    public static final Creator<ELBoardItem> CREATOR = new Creator<ELBoardItem>() {
        public ELBoardItem createFromParcel(Parcel in) {
            return new ELBoardItem(in);
        }

        public ELBoardItem[] newArray(int size) {
            return new ELBoardItem[size];
        }
    };

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String storeName) {
        this.StoreName = storeName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The order of the writes below is the parcel layout: strings first, then the two boxed
        // flags with writeValue, and ints at their fixed places.
        dest.writeString(Id);
        dest.writeString(Name);
        dest.writeString(PicUrl);
        dest.writeString(SourceUrl);
        dest.writeString(Keywords);
        dest.writeString(AddedBy);
        dest.writeString(AddedByID);
        dest.writeString(AddedOn);
        dest.writeString(Description);
        // writeValue writes a type tag before the value, so a null Boolean survives the round
        // trip; writeByte could not do that.
        dest.writeValue(IsInappropriate);
        dest.writeInt(Likes);
        dest.writeInt(Comments);
        dest.writeInt(Views);
        dest.writeInt(IsLike);
        dest.writeInt(IsViewed);
        dest.writeInt(IsRead);
        dest.writeString(ItemType);
        dest.writeString(PhoneNo);
        dest.writeString(CalDate);
        dest.writeString(CalTime);
        dest.writeString(Lattitude);
        dest.writeString(Longitude);
        dest.writeString(DayOfWeek);
        dest.writeInt(Suggested);
        dest.writeString(ActionsAlias);
        dest.writeInt(ItemSuggestionCount);
        dest.writeInt(ItemSaveCount);
        dest.writeInt(ItemActivityCount);

        // Board and workflow ids come after the counters and must be read in this same place.
        dest.writeString(BoardID);
        dest.writeString(WorkFlowDtlsID);
        dest.writeValue(OwnSuggested);

        dest.writeString(ZomatoRestID);
        dest.writeString(StoreName);
    }


    /**
     * Reads each field in the order writeToParcel wrote it; a missing or reordered read moves
     * every field after it.
     */
    protected ELBoardItem(Parcel in) {
        Id = in.readString();
        Name = in.readString();
        PicUrl = in.readString();
        SourceUrl = in.readString();
        Keywords = in.readString();
        AddedBy = in.readString();
        AddedByID = in.readString();
        AddedOn = in.readString();
        Description = in.readString();
        // readValue needs a class loader to resolve the tag; it returns null if null was written,
        // and the cast keeps that null.
        IsInappropriate = (java.lang.Boolean) in.readValue(java.lang.Boolean.class.getClassLoader());
        Likes = in.readInt();
        Comments = in.readInt();
        Views = in.readInt();
        IsLike = in.readInt();
        IsViewed = in.readInt();
        IsRead = in.readInt();
        ItemType = in.readString();
        PhoneNo = in.readString();
        CalDate = in.readString();
        CalTime = in.readString();
        Lattitude = in.readString();
        Longitude = in.readString();
        DayOfWeek = in.readString();
        Suggested = in.readInt();
        ActionsAlias = in.readString();
        ItemSuggestionCount = in.readInt();
        ItemSaveCount = in.readInt();
        // The last int read; from here on the stream holds two strings, one boxed value and two
        // more strings.
        ItemActivityCount = in.readInt();
        BoardID = in.readString();
        WorkFlowDtlsID = in.readString();
        OwnSuggested = (java.lang.Boolean) in.readValue(java.lang.Boolean.class.getClassLoader());
        // The last two strings are read in the same order they were written.
        ZomatoRestID = in.readString();
        StoreName = in.readString();

    }

}
