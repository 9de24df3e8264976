/*
 * Describes one string entry that belongs to a category through CategoryID, with its text, image
 * and thumbnail paths, link and status. All fields are package-visible Strings with no defaults,
 * so each getter returns null until its setter has run, and nothing checks or converts the values.
 */
package com.evtato.entity;

public class ELCSCategoryString {

	String	StringID	;
	String 	CategoryID	;
	String 	StringText	;
	String	StringImagePath	;
	String	StringThumbPath	;
	String	StringURL	;
	/**
	 * Status is kept as free text; no set of accepted values is enforced here.
	 */
	String	Status	;
	
	public String getStringID() {
		return StringID;
	}
	public void setStringID(String stringID) {
		StringID = stringID;
	}
	public String getCategoryID() {
		return CategoryID;
	}
	public void setCategoryID(String categoryID) {
		CategoryID = categoryID;
	}
	public String getStringText() {
		return StringText;
	}
	public void setStringText(String stringText) {
		StringText = stringText;
	}
	public String getStringImagePath() {
		return StringImagePath;
	}
	public void setStringImagePath(String stringImagePath) {
		StringImagePath = stringImagePath;
	}
	public String getStringThumbPath() {
		return StringThumbPath;
	}
	public void setStringThumbPath(String stringThumbPath) {
		StringThumbPath = stringThumbPath;
	}
	public String getStringURL() {
		return StringURL;
	}
	public void setStringURL(String stringURL) {
		StringURL = stringURL;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
	
}
