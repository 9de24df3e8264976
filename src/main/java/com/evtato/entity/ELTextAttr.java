/*
 * Mutable pair of an attribute id and its value, both strings, filled through setters after the
 * no-argument constructor.
 */
package com.evtato.entity;

public class ELTextAttr {

    String AttrId;
    String AttrValue;

    public ELTextAttr() {

    }

    public String getAttrId() {
        return AttrId;
    }

    public void setAttrId(String value) {
        this.AttrId = value;
    }

    public String getAttrValue() {
        return AttrValue;
    }

    public void setAttrValue(String value) {
        this.AttrValue = value;
    }
}
