/*
 * A plain holder for one note. NoteAdapter shows the title and desc, and deletes by id.
 */
package com.dralanex.mmpd.item;

/**
 * Holds one note record of noteTB.
 */
public class NOTE {
    /**
     * The key NoteAdapter passes to DB.DeleteNote.
     */
    int id;
    String title;
    String desc;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
