/*
 * Holds one preference choice that pairs a category with a subcategory. It carries their
 * identifiers and names, image and thumbnail paths, a description and whether the user has
 * selected it.
 */
package com.evtato.entity;

public class ELNewPreferences {

	String CategoryID;
	String SubCatID;
	/**
	 * Starts as an empty string, so getCatName returns "" rather than null until a name is set.
	 */
	String CatName = "";
	String SubCatName;
	String ImagePath;
	String ImageThumbPath;
	String Description;
	/**
	 * Starts false and is changed through setSelected.
	 */
	boolean IsSelected = false;
	
	public String getCategoryID() {
		return CategoryID;
	}
	public void setCategoryID(String categoryID) {
		CategoryID = categoryID;
	}
	public String getSubCatID() {
		return SubCatID;
	}
	public void setSubCatID(String subCatID) {
		SubCatID = subCatID;
	}
	public String getCatName() {
		return CatName;
	}
	public void setCatName(String catName) {
		CatName = catName;
	}
	public String getSubCatName() {
		return SubCatName;
	}
	public void setSubCatName(String subCatName) {
		SubCatName = subCatName;
	}
	public String getImagePath() {
		return ImagePath;
	}
	public void setImagePath(String imagePath) {
		ImagePath = imagePath;
	}
	public String getImageThumbPath() {
		return ImageThumbPath;
	}
	public void setImageThumbPath(String imageThumbPath) {
		ImageThumbPath = imageThumbPath;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	public boolean isSelected() {
		return IsSelected;
	}
	public void setSelected(boolean isSelected) {
		IsSelected = isSelected;
	}
	
}
