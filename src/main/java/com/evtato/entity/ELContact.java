/*
 * Mutable holder for a contact's id, name, primary contact number and country code, with the
 * numeric parts kept as longs.
 */
package com.evtato.entity;

public class ELContact {

    long Id;
    String Name;
    /**
     * Held as a long, so any leading zeros of the number are not kept.
     */
    long PrimaryContact;
    long CountryCode;

    public ELContact() {

    }

    public long getId() {
        return Id;
    }

    public void setId(long value) {
        this.Id = value;
    }

    public String getName() {
        return Name;
    }

    public void setName(String value) {
        this.Name = value;
    }

    public long getPrimaryContact() {
        return PrimaryContact;
    }

    public void setPrimaryContact(long value) {
        this.PrimaryContact = value;
    }

    public long getCountryCode() {
        return CountryCode;
    }

    public void setCountryCode(long value) {
        this.CountryCode = value;
    }
}
