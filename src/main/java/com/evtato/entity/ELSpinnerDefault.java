/*
 * Pairs an identifier with a display value for one spinner choice.
 */
package com.evtato.entity;

public class ELSpinnerDefault {

	String ID;
	String Value;
	
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getValue() {
		return Value;
	}
	public void setValue(String value) {
		Value = value;
	}
	
}
