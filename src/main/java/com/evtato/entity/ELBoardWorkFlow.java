/*
 * Holds one workflow of a board as a plain data object: identifiers, a display name, the board
 * owner's name and picture link, an alias, a flag, a sort position and the list of board items in
 * it. Fields are read and written only through matching getters and setters, with no checks or
 * derived values.
 */
package com.evtato.entity;

import java.util.ArrayList;

public class ELBoardWorkFlow {
	String	BoardID;
	String	WorkFlowID;
	String	WorkflowName;
	/**
	 * The setter stores the caller's list itself, so later changes to that list show through
	 * getItems.
	 */
	ArrayList<ELBoardItem>	Items;
	String	BoardUserName;
	String	BoardUserPicURL;
	String	AliasName;
	/**
	 * Starts as an empty string, so getFlag returns "" rather than null until setFlag is called.
	 */
	String Flag = "";
	String PrimaryID;
	int PrintOrder;

	public String getBoardID() {
		return BoardID;
	}
	public void setBoardID(String boardID) {
		BoardID = boardID;
	}
	public String getWorkFlowID() {
		return WorkFlowID;
	}
	public void setWorkFlowID(String workFlowID) {
		WorkFlowID = workFlowID;
	}
	public String getWorkflowName() {
		return WorkflowName;
	}
	public void setWorkflowName(String workflowName) {
		WorkflowName = workflowName;
	}
	public ArrayList<ELBoardItem> getItems() {
		return Items;
	}
	public void setItems(ArrayList<ELBoardItem> items) {
		Items = items;
	}
	public String getBoardUserName() {
		return BoardUserName;
	}
	public void setBoardUserName(String boardUserName) {
		BoardUserName = boardUserName;
	}
	public String getBoardUserPicURL() {
		return BoardUserPicURL;
	}
	public void setBoardUserPicURL(String boardUserPicURL) {
		BoardUserPicURL = boardUserPicURL;
	}
	public String getAliasName() {
		return AliasName;
	}
	public void setAliasName(String aliasName) {
		AliasName = aliasName;
	}
	public String getFlag() {
		return Flag;
	}
	public void setFlag(String flag) {
		Flag = flag;
	}
	public String getPrimaryID() {
		return PrimaryID;
	}
	public void setPrimaryID(String primaryID) {
		PrimaryID = primaryID;
	}
	public int getPrintOrder() {
		return PrintOrder;
	}
	public void setPrintOrder(int printOrder) {
		PrintOrder = printOrder;
	}
	
}
