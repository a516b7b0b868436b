package com.dralanex.mmpd.item;

/**
 * One home shortcut: its id (0 is the add tile, 1 to 10 the screens), label and icon resource.
 */
public class WIGET {
    int id;
    String text;
    int icon;

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public int getIcon() {
        return icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
