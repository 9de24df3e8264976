/*
 * Mutable holder for a single description string, with a no-argument constructor and plain
 * accessors.
 */
package com.evtato.entity;

public class ELPlace {

    String Description;

    public ELPlace() {

    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String value) {
        this.Description = value;
    }
}
