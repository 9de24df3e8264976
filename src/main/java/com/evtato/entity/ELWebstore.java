/*
 * Holds one web store's id, name, image path and web address as strings; ActivityWebStore opens
 * the web address in its browser fragment when the store is tapped. It is not Parcelable.
 */
package com.evtato.entity;

public class ELWebstore {

    String Id;
    String Name;
    String ImagePath;
    String WebUrl;

    public ELWebstore() {

    }

    public String getId() {
        return Id;
    }

    public void setId(String value) {
        this.Id = value;
    }

    public String getName() {
        return Name;
    }

    public void setName(String value) {
        this.Name = value;
    }

    public String getImagePath() {
        return ImagePath;
    }

    public void setImagePath(String value) {
        this.ImagePath = value;
    }

    public String getWebUrl() {
        return WebUrl;
    }

    public void setWebUrl(String value) {
        this.WebUrl = value;
    }
}
