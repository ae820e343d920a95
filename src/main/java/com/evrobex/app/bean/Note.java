/*
 * Pairs an external id with the text of a note as a plain mutable bean with no other logic.
 */
package com.evrobex.app.bean;

public class Note {
    private String extId;
    private String note;

    public String getExtId() {
        return extId;
    }

    public void setExtId(String extId) {
        this.extId = extId;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
