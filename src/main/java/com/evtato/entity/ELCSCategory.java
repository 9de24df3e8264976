/*
 * Carries one category record: name, link, description, identifier, active state, sort position
 * and thumbnail link. Values pass through plain getters and setters with no checks.
 */
package com.evtato.entity;

public class ELCSCategory {

	String	CatName;
	String	CatURL;
	String	CatDesc;
	String	CatID;
	/**
	 * A boxed Boolean, so it stays null until set and getIsActive can return null; unboxing that
	 * null throws a NullPointerException.
	 */
	Boolean	IsActive;
	int PrintOrder;
	String CatThumbURL;

	public String getCatName() {
		return CatName;
	}

	public void setCatName(String catName) {
		CatName = catName;
	}

	public String getCatURL() {
		return CatURL;
	}

	public void setCatURL(String catURL) {
		CatURL = catURL;
	}

	public String getCatID() {
		return CatID;
	}

	public void setCatID(String catID) {
		CatID = catID;
	}

	public String getCatDesc() {
		return CatDesc;
	}

	public void setCatDesc(String catDesc) {
		CatDesc = catDesc;
	}

	public Boolean getIsActive() {
		return IsActive;
	}

	public void setIsActive(Boolean isActive) {
		IsActive = isActive;
	}

	public int getPrintOrder() {
		return PrintOrder;
	}

	public void setPrintOrder(int printOrder) {
		PrintOrder = printOrder;
	}

	public String getCatThumbURL() {
		return CatThumbURL;
	}

	public void setCatThumbURL(String catThumbURL) {
		CatThumbURL = catThumbURL;
	}
	
}
