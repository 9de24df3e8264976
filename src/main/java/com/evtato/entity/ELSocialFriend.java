/*
 * Holds a social-network contact's identifier, name, email and picture link as Strings, each null
 * until its setter runs.
 */
package com.evtato.entity;

public class ELSocialFriend {

	String Id;
	String Name;
	String Email;
	String PicUrl;
	
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getEmail() {
		return Email;
	}
	public void setEmail(String email) {
		Email = email;
	}
	public String getPicUrl() {
		return PicUrl;
	}
	public void setPicUrl(String picUrl) {
		PicUrl = picUrl;
	}
	
}
