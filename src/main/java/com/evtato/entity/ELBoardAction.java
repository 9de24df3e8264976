/*
 * Parcelable record of a board action: its id, its category id and six Boolean flags.
 * writeToParcel writes the two strings and then one byte per flag. The private Parcel constructor,
 * reached through CREATOR, reads them back in the same order, so a new field must be added at the
 * same place on both sides.
 */
package com.evtato.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ELBoardAction implements Parcelable {

    String BoardActionID;
    String CategoryID;
    /**
     * The boxed flags start null after the no-argument constructor. writeToParcel unboxes each
     * one, so all six must be set before the action is parceled.
     */
    Boolean Images;
    Boolean Weblink;
    Boolean Contact;
    Boolean DateTime;
    Boolean Location;
    Boolean iText;

    public String getBoardActionID() {
        return BoardActionID;
    }

    public void setBoardActionID(String value) {
        this.BoardActionID = value;
    }

    public String getCategoryID() {
        return CategoryID;
    }

    public void setCategoryID(String value) {
        this.CategoryID = value;
    }

    public Boolean getImages() {
        return Images;
    }

    public void setImages(Boolean value) {
        this.Images = value;
    }

    public Boolean getWeblink() {
        return Weblink;
    }

    public void setWeblink(Boolean value) {
        this.Weblink = value;
    }

    public Boolean getContact() {
        return Contact;
    }

    public void setContact(Boolean value) {
        this.Contact = value;
    }

    public Boolean getDateTime() {
        return DateTime;
    }

    public void setDateTime(Boolean value) {
        this.DateTime = value;
    }

    public Boolean getLocation() {
        return Location;
    }

    public void setLocation(Boolean value) {
        this.Location = value;
    }


    public Boolean getiText() {
        return iText;
    }

    public void setiText(Boolean iText) {
        this.iText = iText;
    }

    public ELBoardAction() {
    }

    public static final Parcelable.Creator<ELBoardAction> CREATOR
            = new Parcelable.Creator<ELBoardAction>() {
        // Delegates to the private constructor, so reading a parcel is the only way to rebuild an
        // action from one.
        public ELBoardAction createFromParcel(Parcel in) {
            return new ELBoardAction(in);
        }

        public ELBoardAction[] newArray(int size) {
            return new ELBoardAction[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because none of the contents are file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(BoardActionID);
        dest.writeString(CategoryID);
        // Each flag is written as one byte: 1 for true, 0 for false.
        dest.writeByte((byte) (Images ? 1 : 0));
        dest.writeByte((byte) (Weblink ? 1 : 0));
        dest.writeByte((byte) (Contact ? 1 : 0));
        dest.writeByte((byte) (DateTime ? 1 : 0));
        dest.writeByte((byte) (Location ? 1 : 0));
        dest.writeByte((byte) (iText ? 1 : 0));
    }

    private ELBoardAction(Parcel in) {
        BoardActionID = in.readString();
        CategoryID = in.readString();
        // Any nonzero byte reads back as true, so a restored action never has a null flag.
        Images = in.readByte() != 0;
        Weblink = in.readByte() != 0;
        Contact = in.readByte() != 0;
        DateTime = in.readByte() != 0;
        Location = in.readByte() != 0;
        iText = in.readByte() != 0;
    }
}
