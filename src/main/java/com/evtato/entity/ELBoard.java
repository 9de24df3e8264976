/*
 * Plain data holder for a board: id and name strings, counters for views, comments, likes and
 * activity, cover and profile image paths, the board's items, and UI state for showing details and
 * for selection. Each field is read and written through a getter and setter that store the value
 * exactly as given, with no checks or conversion. The constructor sets FollowStatus and Flag to
 * empty strings so they start non-null. The other String, Boolean and list fields start null until
 * they are set.
 */
package com.evtato.entity;

import java.util.ArrayList;

public class ELBoard {

    /**
     * Counters such as Activity, Saved, Suggested, Views, Comments and Likes are primitive ints,
     * so they read 0 until set, never null.
     */
    int Activity;
    int Saved;
    String Status;
    String BoardName;
    String Flag;

    public String getFlag() {
        return Flag;
    }

    public void setFlag(String flag) {
        Flag = flag;
    }

    int Suggested;
    String BoardURL;
    String BoardID;
    String StringID;
    String CategoryID;
    String CreatedOn;
    String CreatedBy;
    String BoardStatus;
    /**
     * Boolean wrappers rather than boolean: they stay null until set, so a caller that unboxes
     * them must check for null first.
     */
    Boolean IsSuggestionOn;
    Boolean IsAllowGuestAccess;
    String CoverImagePath;
    String ModifiedOn;
    int Views;
    int Comments;
    int Likes;
    String CoverImageThumbPath;
    /**
     * Held by reference: getItems returns this same list and setItems stores the caller's list, so
     * a change made through either one is seen by both.
     */
    ArrayList<ELBoardItem> Items;
    String BoardType;
    String ProfilePic;
    String ProfilePicThumb;
    int BoardFriendCount;
    String FollowStatus;
    String UserName;
    /**
     * Set only through setStringPart; it stays null otherwise.
     */
    ELCSStringPart stringPart;

    public ELCSStringPart getStringPart() {
        return stringPart;
    }

    public void setStringPart(ELCSStringPart stringPart) {
        this.stringPart = stringPart;
    }

    /**
     * UI state rather than board data: details start hidden and not pressed.
     */
    boolean isDetailsHidden=true;
    boolean isDetailsPressed=false;
    String JoinButtonFlag;
    private int BoardNotiCount;
    /**
     * Selection state; the constructor clears it.
     */
    boolean isChecked;

    public ELBoard() {
        this.FollowStatus = "";
        this.isChecked=false;
        this.Flag="";
    }

    public boolean isDetailsHidden() {
        return isDetailsHidden;
    }
    /**
     * Writes the same field as setDetailsHidden, so either setter may be used.
     */
    public void setIsDetailsHidden(boolean isDetailsHidden) {
        this.isDetailsHidden = isDetailsHidden;
    }


    public boolean isDetailsPressed() {
        return isDetailsPressed;
    }
    /**
     * Writes the same field as setDetailsPressed.
     */
    public void setIsDetailsPressed(boolean isDetailsPressed) {
        this.isDetailsPressed = isDetailsPressed;
    }


    public void setDetailsHidden(boolean IsItemDetailsHidden) {
        this.isDetailsHidden = IsItemDetailsHidden;
    }

    public void setDetailsPressed(boolean IsDetailsPressed) {
        this.isDetailsPressed = IsDetailsPressed;
    }


    public String getBoardID() {
        return BoardID;
    }

    public void setBoardID(String value) {
        this.BoardID = value;
    }

    public String getBoardName() {
        return BoardName;
    }

    public void setBoardName(String value) {
        this.BoardName = value;
    }

    public String getStringID() {
        return StringID;
    }

    public void setStringID(String value) {
        this.StringID = value;
    }

    public String getCategoryID() {
        return CategoryID;
    }

    public void setCategoryID(String value) {
        this.CategoryID = value;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String value) {
        this.CreatedOn = value;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String value) {
        this.CreatedBy = value;
    }

    public String getBoardStatus() {
        return BoardStatus;
    }

    public void setBoardStatus(String value) {
        this.BoardStatus = value;
    }

    /**
     * Can return null if the value was never set.
     */
    public Boolean getIsSuggestionOn() {
        return IsSuggestionOn;
    }

    public void setIsSuggestionOn(Boolean value) {
        this.IsSuggestionOn = value;
    }

    public String getCoverImagePath() {
        return CoverImagePath;
    }

    public void setCoverImagePath(String value) {
        this.CoverImagePath = value;
    }

    public String getModifiedOn() {
        return ModifiedOn;
    }

    public void setModifiedOn(String value) {
        this.ModifiedOn = value;
    }

    public int getViews() {
        return Views;
    }

    public void setViews(int value) {
        this.Views = value;
    }

    public int getComments() {
        return Comments;
    }

    public void setComments(int value) {
        this.Comments = value;
    }

    public int getLikes() {
        return Likes;
    }

    public void setLikes(int value) {
        this.Likes = value;
    }

    public String getCoverImageThumbPath() {
        return CoverImageThumbPath;
    }

    public void setCoverImageThumbPath(String value) {
        this.CoverImageThumbPath = value;
    }

    /**
     * Returns the stored list itself, or null if none was set.
     */
    public  ArrayList<ELBoardItem> getItems() {
        return Items;
    }

    public void setItems( ArrayList<ELBoardItem> items) {
        this.Items = items;
    }

    public String getBoardType() {
        return BoardType;
    }

    public void setBoardType(String value) {
        this.BoardType = value;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String value) {
        this.Status = value;
    }

    public String getProfilePic() {
        return ProfilePic;
    }

    public void setProfilePic(String value) {
        this.ProfilePic = value;
    }

    public String getProfilePicThumb() {
        return ProfilePicThumb;
    }

    public void setProfilePicThumb(String value) {
        this.ProfilePicThumb = value;
    }

    public String getBoardURL() {
        return BoardURL;
    }

    public void setBoardURL(String value) {
        this.BoardURL = value;
    }

    public int getSuggested() {
        return Suggested;
    }

    public void setSuggested(int value) {
        this.Suggested = value;
    }

    public int getSaved() {
        return Saved;
    }

    public void setSaved(int value) {
        this.Saved = value;
    }

    public int getActivity() {
        return Activity;
    }

    public void setActivity(int value) {
        this.Activity = value;
    }

    public String getFollowStatus() {
        return FollowStatus;
    }

    public void setFollowStatus(String followStatus) {
        FollowStatus = followStatus;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }


    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public int getBoardNotiCount() {
        return BoardNotiCount;
    }

    public void setBoardNotiCount(int boardNotiCount) {
        BoardNotiCount = boardNotiCount;
    }


    public String getJoinButtonFlag() {
        return JoinButtonFlag;
    }

    public void setJoinButtonFlag(String joinButtonFlag) {
        JoinButtonFlag = joinButtonFlag;
    }

    /**
     * The accessor names drop the "Is" prefix of the field IsAllowGuestAccess; the value can be
     * null.
     */
    public Boolean getAllowGuestAccess() {
        return IsAllowGuestAccess;
    }

    public void setAllowGuestAccess(Boolean allowGuestAccess) {
        IsAllowGuestAccess = allowGuestAccess;
    }

    /**
     * Primitive int, so it is 0 on a new board.
     */
    public int getBoardFriendCount() {
        return BoardFriendCount;
    }

    public void setBoardFriendCount(int boardFriendCount) {
        BoardFriendCount = boardFriendCount;
    }
}
