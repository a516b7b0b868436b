package com.dralanex.mmpd.item;

/**
 * Holds one news or multimedia item. For multimedia the message field carries the video url. A new
 * item is unseen ("f") until it is marked "t".
 */
public class MESSAGE {
    String id;
    String title;
    String message;
    String img;
    String seen = "f";

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getImg() {
        return img;
    }

    public String getSeen() {
        return seen;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setSeen(String seen) {
        this.seen = seen;
    }
}
