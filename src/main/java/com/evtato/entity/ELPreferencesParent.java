/*
 * Groups preference items under one titled parent and keeps the adapter that renders those
 * children beside the data, so each parent can carry its own AdapterPreferencesChild.
 */
package com.evtato.entity;

import com.evtato.adapter.AdapterPreferencesChild;

import java.util.ArrayList;

public class ELPreferencesParent {

	private String ID;
	private String Title;
	/**
	 * Stored by reference and null until setItemList is called, so changes to the passed list show
	 * through getItemList.
	 */
	private ArrayList<ELPreferencesChild> ItemList;
	private AdapterPreferencesChild childAdapter;
	
	public AdapterPreferencesChild getChildAdapter() {
		return childAdapter;
	}
	public void setChildAdapter(AdapterPreferencesChild childAdapter) {
		this.childAdapter = childAdapter;
	}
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
	public ArrayList<ELPreferencesChild> getItemList() {
		return ItemList;
	}
	public void setItemList(ArrayList<ELPreferencesChild> itemList) {
		ItemList = itemList;
	}
}
