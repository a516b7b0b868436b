/*
 * A plain holder with a getter and setter per field and no checks.
 */
package com.dralanex.mmpd.item;

/**
 * Holds one entry of the religious software list. It starts unseen ("f").
 */
public class SOFTWARE {
    String title;
    String packageName;
    String downloadLink;
    /**
     * An int rather than a path or url, unlike MESSAGE's img string.
     */
    int img;
    /**
     * A text flag, not a boolean. It starts as "f" until set otherwise.
     */
    String seen = "f";

    public String getTitle() {
        return title;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getDownloadLink() {
        return downloadLink;
    }

    public int getImg() {
        return img;
    }

    public String getSeen() {
        return seen;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setDownloadLink(String downloadLink) {
        this.downloadLink = downloadLink;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public void setSeen(String seen) {
        this.seen = seen;
    }
}
