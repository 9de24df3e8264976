/*
 * Carries one notification record: identifiers for the notification, activity, board, category,
 * user and notifier, plus text such as title, description and comment. It also holds board name,
 * status, link and image, a button label and link, a user picture link and a read flag. It may
 * hold the related board item as an ELBoardItem. All state sits in package-visible fields reached
 * through plain getters and setters with no checks, so unset String fields read as null.
 */
package com.evtato.entity;

public class ELNotification {

	String NotificationID;
	String Title;
	String Description;
	String BoardID;
	/**
	 * The date is a String passed through unparsed, so nothing in this class parses or orders by
	 * date.
	 */
	String NotificationDate;
	String ActivityID;
	/**
	 * Null until setItem is called, so callers must check getItem before use; the setter stores
	 * the object itself, so later changes to it show through getItem.
	 */
	ELBoardItem Item = null;
	/**
	 * IsLike and IsFriend are Strings, not booleans, so their values are kept exactly as set with
	 * no true/false conversion here.
	 */
	String IsLike;
	String Comment;
	String UserID;
	String NotifyByID;
	String ProfilePicThumb;
	String Type;
	String CategoryID;
	String BoardName;
	String BoardStatus;
	String BoardURL;
	String IsFriend;
	/**
	 * Primitive boolean that starts false; its getter is named getRead rather than isRead.
	 */
	boolean IsRead;
	String NotificationImage;
	String ButtonName;
	String ButtonUrl;
	String UserPicUrl;
	String BoardImage;
	
	public String getBoardImage() {
		return BoardImage;
	}
	public void setBoardImage(String boardImage) {
		BoardImage = boardImage;
	}
	public String getUserPicUrl() {
		return UserPicUrl;
	}
	public void setUserPicUrl(String userPicUrl) {
		UserPicUrl = userPicUrl;
	}
	public String getNotificationID() {
		return NotificationID;
	}
	public void setNotificationID(String notificationID) {
		NotificationID = notificationID;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	public String getBoardID() {
		return BoardID;
	}
	public void setBoardID(String boardID) {
		BoardID = boardID;
	}
	public String getNotificationDate() {
		return NotificationDate;
	}
	public void setNotificationDate(String notificationDate) {
		NotificationDate = notificationDate;
	}
	public String getActivityID() {
		return ActivityID;
	}
	public void setActivityID(String activityID) {
		ActivityID = activityID;
	}
	public String getIsLike() {
		return IsLike;
	}
	public void setIsLike(String isLike) {
		IsLike = isLike;
	}
	public String getComment() {
		return Comment;
	}
	public void setComment(String comment) {
		Comment = comment;
	}
	public String getUserID() {
		return UserID;
	}
	public void setUserID(String userID) {
		UserID = userID;
	}
	public String getNotifyByID() {
		return NotifyByID;
	}
	public void setNotifyByID(String notifyByID) {
		NotifyByID = notifyByID;
	}
	public String getProfilePicThumb() {
		return ProfilePicThumb;
	}
	public void setProfilePicThumb(String profilePicThumb) {
		ProfilePicThumb = profilePicThumb;
	}
	public String getType() {
		return Type;
	}
	public void setType(String type) {
		Type = type;
	}
	public ELBoardItem getItem() {
		return Item;
	}
	public void setItem(ELBoardItem item) {
		Item = item;
	}
	public String getCategoryID() {
		return CategoryID;
	}
	public void setCategoryID(String categoryID) {
		CategoryID = categoryID;
	}
	public String getBoardName() {
		return BoardName;
	}
	public void setBoardName(String boardName) {
		BoardName = boardName;
	}
	public String getBoardStatus() {
		return BoardStatus;
	}
	public void setBoardStatus(String boardStatus) {
		BoardStatus = boardStatus;
	}
	public String getBoardURL() {
		return BoardURL;
	}
	public void setBoardURL(String boardURL) {
		BoardURL = boardURL;
	}
	public String getIsFriend() {
		return IsFriend;
	}
	public void setIsFriend(String isFriend) {
		IsFriend = isFriend;
	}
	public boolean getRead() {
		return IsRead;
	}
	public void setRead(boolean isRead) {
		IsRead = isRead;
	}
	public String getNotificationImage() {
		return NotificationImage;
	}
	public void setNotificationImage(String notificationImage) {
		NotificationImage = notificationImage;
	}
	public String getButtonName() {
		return ButtonName;
	}
	public void setButtonName(String buttonName) {
		ButtonName = buttonName;
	}
	public String getButtonUrl() {
		return ButtonUrl;
	}
	public void setButtonUrl(String buttonUrl) {
		ButtonUrl = buttonUrl;
	}
	
}
