/*
 * Mutable holder for one attribute detail: its own detail id, its value text, the attribute id it
 * belongs to, and a parent id and parent name. All fields are strings with plain getters and
 * setters, and nothing here checks that ParentID and ParentName agree.
 */
package com.evtato.entity;

public class ELTextChildAttr {

    String AttributeDtlsID;
    String AttributeValues;
    String AttributeID;
    String ParentID;
    String ParentName;

    public ELTextChildAttr() {

    }

    public String getAttributeDtlsID() {
        return AttributeDtlsID;
    }

    public void setAttributeDtlsID(String value) {
        this.AttributeDtlsID = value;
    }

    public String getAttributeValues() {
        return AttributeValues;
    }

    public void setAttributeValues(String value) {
        this.AttributeValues = value;
    }

    public String getAttributeID() {
        return AttributeID;
    }

    public void setAttributeID(String value) {
        this.AttributeID = value;
    }

    public String getParentID() {
        return ParentID;
    }

    public void setParentID(String value) {
        this.ParentID = value;
    }

    public String getParentName() {
        return ParentName;
    }

    public void setParentName(String value) {
        this.ParentName = value;
    }
}
