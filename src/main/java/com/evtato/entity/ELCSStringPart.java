/*
 * Holds one part of a string entry. It carries the owning string's identifier, a detail
 * identifier, text and image path, flag, source, status, default markers, a sort position and a
 * start and end index. Values pass straight through getters and setters without checks.
 */
package com.evtato.entity;

public class ELCSStringPart {

	String	StringID;
	String	StringImagePath;
	String	StringText;
	String	Flag;
	String	Source;
	/**
	 * PrintOrder, StartIdx and EndIdx are primitive ints, so an unset part reports 0 for each
	 * rather than null.
	 */
	int 	PrintOrder;
	String	IsDefault;
	String	Status ;
	/**
	 * Nothing here ties StartIdx to EndIdx; an end index below the start index is stored as given.
	 */
	int	StartIdx ;
	int	EndIdx ;
	String	StringDtlsID;
	String AttributeDefault;
	
	public String getStringID() {
		return StringID;
	}
	public void setStringID(String stringID) {
		StringID = stringID;
	}
	public String getStringImagePath() {
		return StringImagePath;
	}
	public void setStringImagePath(String stringImagePath) {
		StringImagePath = stringImagePath;
	}
	public String getStringText() {
		return StringText;
	}
	public void setStringText(String stringText) {
		StringText = stringText;
	}
	public String getFlag() {
		return Flag;
	}
	public void setFlag(String flag) {
		Flag = flag;
	}
	public String getSource() {
		return Source;
	}
	public void setSource(String source) {
		Source = source;
	}
	public int getPrintOrder() {
		return PrintOrder;
	}
	public void setPrintOrder(int printOrder) {
		PrintOrder = printOrder;
	}
	public String getIsDefault() {
		return IsDefault;
	}
	public void setIsDefault(String isDefault) {
		IsDefault = isDefault;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public int getStartIdx() {
		return StartIdx;
	}
	public void setStartIdx(int startIdx) {
		StartIdx = startIdx;
	}
	public int getEndIdx() {
		return EndIdx;
	}
	public void setEndIdx(int endIdx) {
		EndIdx = endIdx;
	}
	public String getStringDtlsID() {
		return StringDtlsID;
	}
	public void setStringDtlsID(String stringDtlsID) {
		StringDtlsID = stringDtlsID;
	}
	public String getAttributeDefault() {
		return AttributeDefault;
	}
	public void setAttributeDefault(String attributeDefault) {
		AttributeDefault = attributeDefault;
	}
	
	
}
