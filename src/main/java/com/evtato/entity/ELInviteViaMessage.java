package com.evtato.entity;

/**
 * Pairs a title with an int icon value for one invite-by-message option.
 */
public class ELInviteViaMessage {

	String Title;
	int Icon;
	
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public int getIcon() {
		return Icon;
	}
	public void setIcon(int icon) {
		Icon = icon;
	}
	
}
