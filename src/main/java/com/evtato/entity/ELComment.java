/*
 * Carries one comment on an item: the activity and item identifiers, the comment text, the
 * commenting user's identifier, name and profile thumbnail, and the activity date.
 */
package com.evtato.entity;

public class ELComment {

	String ActivityID;
	String Comment;
	String ItemID;
	String UserID;
	/**
	 * The date is a String, so no parsing or format check happens here; it is returned exactly as
	 * set.
	 */
	String ActivityDate;
	String UserName;
	String ProfilePicThumb;
	
	public String getActivityID() {
		return ActivityID;
	}
	public void setActivityID(String activityID) {
		ActivityID = activityID;
	}
	public String getComment() {
		return Comment;
	}
	public void setComment(String comment) {
		Comment = comment;
	}
	public String getItemID() {
		return ItemID;
	}
	public void setItemID(String itemID) {
		ItemID = itemID;
	}
	public String getUserID() {
		return UserID;
	}
	public void setUserID(String userID) {
		UserID = userID;
	}
	public String getActivityDate() {
		return ActivityDate;
	}
	public void setActivityDate(String activityDate) {
		ActivityDate = activityDate;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getProfilePicThumb() {
		return ProfilePicThumb;
	}
	public void setProfilePicThumb(String profilePicThumb) {
		ProfilePicThumb = profilePicThumb;
	}
	
}
