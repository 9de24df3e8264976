/*
 * Holds one selectable preference item with an identifier, title, description, image and thumbnail
 * paths, and a selected flag that starts false. Values pass through plain getters and setters.
 */
package com.evtato.entity;

public class ELPreferencesChild {

	String ID;
	String Title;
	/**
	 * Description is non-null from construction: this fixed text is returned until setDescription
	 * replaces it.
	 */
	String Description = "Lorem Ipsum is simply dummy text of the printing and typesetting industry.";
	String ImagePath;
	String ThumbImagePath;
	boolean IsSelected = false;
	
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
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
	public String getImagePath() {
		return ImagePath;
	}
	public void setImagePath(String imagePath) {
		ImagePath = imagePath;
	}
	public String getThumbImagePath() {
		return ThumbImagePath;
	}
	public void setThumbImagePath(String thumbImagePath) {
		ThumbImagePath = thumbImagePath;
	}
	public boolean isSelected() {
		return IsSelected;
	}
	public void setSelected(boolean isSelected) {
		IsSelected = isSelected;
	}
	
}
