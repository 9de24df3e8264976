/*
 * Describes one friend connection request. It holds the connection, user, social and user-data
 * identifiers, its status, the requester's name, full and thumbnail profile picture, and the
 * request message. Every field is a String with no default, so each getter returns null until set,
 * and no setter validates or converts its value.
 */
package com.evtato.entity;

public class ELFriendRequest {

	String ConnectionID;
	String UserID;
	String SocialID;
	/**
	 * Status is stored as free text; no set of accepted values is checked here.
	 */
	String Status;
	String UserDataID;
	String RequesterName;
	String ProfilePic;
	String ProfilePicThumb;
	String RequestText;

	public String getConnectionID() {
		return ConnectionID;
	}

	public void setConnectionID(String connectionID) {
		ConnectionID = connectionID;
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public String getSocialID() {
		return SocialID;
	}

	public void setSocialID(String socialID) {
		SocialID = socialID;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getUserDataID() {
		return UserDataID;
	}

	public void setUserDataID(String userDataID) {
		UserDataID = userDataID;
	}

	public String getRequesterName() {
		return RequesterName;
	}

	public void setRequesterName(String requesterName) {
		RequesterName = requesterName;
	}

	public String getProfilePic() {
		return ProfilePic;
	}

	public void setProfilePic(String profilePic) {
		ProfilePic = profilePic;
	}

	public String getProfilePicThumb() {
		return ProfilePicThumb;
	}

	public void setProfilePicThumb(String profilePicThumb) {
		ProfilePicThumb = profilePicThumb;
	}

	public String getRequestText() {
		return RequestText;
	}

	public void setRequestText(String requestText) {
		RequestText = requestText;
	}
}
