/*
 * Holds a suggested friend's name, profile picture link and a read flag.
 */
package com.evtato.entity;

public class ELItemSujestedFriend {

	String Name;
	String ProfilePicUrl;
	/**
	 * Primitive, so it reads false until setRead(true) is called.
	 */
	boolean IsRead;
	
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getProfilePicUrl() {
		return ProfilePicUrl;
	}
	public void setProfilePicUrl(String profilePicUrl) {
		ProfilePicUrl = profilePicUrl;
	}
	public boolean isRead() {
		return IsRead;
	}
	public void setRead(boolean isRead) {
		IsRead = isRead;
	}
	
	
}
