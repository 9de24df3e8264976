/*
 * Holds one phone contact's name, number and picture in private String fields, exposed through
 * plain getters and setters that store and return values unchanged.
 */
package com.evtato.entity;

public class ELPhone {

	private String ContactName;
	private String ContactNumber;
	private String ContactPicture;
	
	public String getContactName() {
		return ContactName;
	}
	public void setContactName(String contactName) {
		ContactName = contactName;
	}
	public String getContactNumber() {
		return ContactNumber;
	}
	public void setContactNumber(String contactNumber) {
		ContactNumber = contactNumber;
	}
	public String getContactPicture() {
		return ContactPicture;
	}
	public void setContactPicture(String contactPicture) {
		ContactPicture = contactPicture;
	}
	
}
