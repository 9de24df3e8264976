/*
 * Represents a suggested user or friend entry. It holds identity and contact fields, profile
 * pictures and a board reference, plus counts of likes, views, comments, activities, boards and
 * notifications, follow and status text, and UI selection flags. It implements Android's
 * Parcelable so instances can travel in a Parcel: writeToParcel writes the fields in a fixed
 * order, and the private Parcel constructor, reached through CREATOR, reads them back in that same
 * order. The public no-argument constructor builds an empty instance to be filled through setters.
 */
package com.evtato.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ELSujestonUser implements Parcelable {

	 String FriendID;
	 String FullName;
	 String ContactType;
	 String EmailID;
	 String SocialID;
	 String UserID;
	 String ProfilePic;
	 String ProfilePicThumb;
	 String UserDataID;
	 String BoardID;
	 String BoardName;
	 String Status;
	 String StatusText;
	 /**
	  * Boxed Boolean starting false; writeToParcel unboxes it, so it must not be null when the
	  * object is parceled or a NullPointerException is thrown.
	  */
	 Boolean IsSelected = false;
	 int Likes;
	 int Views;
	 int Comments;
	 int Activities;
	 int Boards;
	 int NotificationCount;
	 String FollowStatus;
	 
	 /**
	  * These two flags are not written to the parcel, so an object rebuilt from a Parcel has both
	  * back at false.
	  */
	 boolean isCheckBoxVisible = false;
	 boolean isChecked = false;
	 
	public String getFollowStatus() {
		return FollowStatus;
	}
	public void setFollowStatus(String followStatus) {
		FollowStatus = followStatus;
	}
	public String getFriendID() {
		return FriendID;
	}
	public void setFriendID(String friendID) {
		FriendID = friendID;
	}
	public String getFullName() {
		return FullName;
	}
	public void setFullName(String fullName) {
		FullName = fullName;
	}
	public String getContactType() {
		return ContactType;
	}
	public void setContactType(String contactType) {
		ContactType = contactType;
	}
	public String getEmailID() {
		return EmailID;
	}
	public void setEmailID(String emailID) {
		EmailID = emailID;
	}
	public String getSocialID() {
		return SocialID;
	}
	public void setSocialID(String socialID) {
		SocialID = socialID;
	}
	public String getUserID() {
		return UserID;
	}
	public void setUserID(String userID) {
		UserID = userID;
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
	public Boolean getSelected() {
		return IsSelected;
	}
	public void setSelected(Boolean isSelected) {
		IsSelected = isSelected;
	}
	public String getUserDataID() {
		return UserDataID;
	}
	public void setUserDataID(String userDataID) {
		UserDataID = userDataID;
	}
	public String getBoardID() {
		return BoardID;
	}
	public void setBoardID(String boardId) {
		BoardID = boardId;
	}
	public String getBoardName() {
		return BoardName;
	}
	public void setBoardName(String boardName) {
		BoardName = boardName;
	}
	public int getLikes() {
		return Likes;
	}
	public void setLikes(int likes) {
		Likes = likes;
	}
	public int getViews() {
		return Views;
	}
	public void setViews(int views) {
		Views = views;
	}
	public int getComments() {
		return Comments;
	}
	public void setComments(int comments) {
		Comments = comments;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		this.Status = status;
	}
	public String getStatusText() {
		return StatusText;
	}
	public void setStatusText(String statusText) {
		StatusText = statusText;
	}
	public int getActivities() {
		return Activities;
	}
	public void setActivities(int activities) {
		Activities = activities;
	}
	public int getBoards() {
		return Boards;
	}
	public void setBoards(int boards) {
		Boards = boards;
	}
	public int getNotificationCount() {
		return NotificationCount;
	}
	public void setNotificationCount(int notificationCount) {
		NotificationCount = notificationCount;
	}
	public boolean isCheckBoxVisible() {
		return isCheckBoxVisible;
	}
	public void setCheckBoxVisible(boolean isCheckBoxVisible) {
		this.isCheckBoxVisible = isCheckBoxVisible;
	}
	public boolean isChecked() {
		return isChecked;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	
	
	//*************** PARCELABLE IMPLEMENTATION ******************//
		public int describeContents() {
	        // Returns 0 because every parceled field is a String, int or byte, none needing
	        // special marshalling such as a file descriptor.
	        return 0;
	    }
	 
		/**
		 * The write order here is the read order in the Parcel constructor; adding, removing or
		 * reordering a field on one side without the other shifts every later value into the wrong
		 * field.
		 */
		public void writeToParcel(Parcel out, int flag) {
			out.writeString(FriendID);
			out.writeString(FullName);
			out.writeString(ContactType);
			out.writeString(EmailID);
			out.writeString(SocialID);
			out.writeString(UserID);
			out.writeString(ProfilePic);
			out.writeString(ProfilePicThumb);
			// The flag goes out as a single byte, 1 for true and 0 for false, and is read back
			// with any non-zero byte meaning true.
			out.writeByte((byte)(IsSelected ?1:0));
			out.writeString(UserDataID);
			out.writeString(BoardID);
			out.writeString(BoardName);
			out.writeInt(Likes);
			out.writeInt(Views);
			out.writeInt(Comments);
			out.writeString(Status);
			out.writeString(StatusText);
			out.writeInt(Activities);
			out.writeInt(Boards);
			out.writeInt(NotificationCount);
			out.writeString(FollowStatus);
		}
	 
		/**
		 * Android reads this static CREATOR field to rebuild objects from a Parcel;
		 * createFromParcel delegates to the private constructor, and newArray returns a typed
		 * array of the requested size whose elements are null.
		 */
		public static final Parcelable.Creator<ELSujestonUser> CREATOR = new Parcelable.Creator<ELSujestonUser>() {
			public ELSujestonUser createFromParcel(Parcel in) {
		        return new ELSujestonUser(in);
		    }
		 
		    public ELSujestonUser[] newArray(int size) {
		        return new ELSujestonUser[size];
		    }
		}; 
		// constructor which takes the parcel and gives the object
		private ELSujestonUser(Parcel in) {
			// Each read must mirror writeToParcel's order exactly; for example, the byte read
			// right after ProfilePicThumb becomes IsSelected because that is where it was written.
			FriendID  = in.readString();
			 FullName = in.readString();
			 ContactType = in.readString();
			 EmailID = in.readString();
			 SocialID = in.readString();
			 UserID = in.readString();
			 ProfilePic = in.readString();
			 ProfilePicThumb = in.readString();
			 IsSelected = in.readByte() != 0;
			 UserDataID = in.readString();
			 BoardID = in.readString();
			 BoardName = in.readString();
			 Likes = in.readInt();
			 Views = in.readInt();
			 Comments = in.readInt();
			 Status = in.readString();
			 StatusText = in.readString();
			 Activities = in.readInt();
			 Boards = in.readInt();
			 NotificationCount = in.readInt();
			 FollowStatus = in.readString();
		}
		
		/**
		 * Gives other code a way to create an empty instance beside the private Parcel
		 * constructor; String fields start null and counts start at 0.
		 */
		public ELSujestonUser(){
			
		}
}
