/*
 * Carries six string fields with one getter and one setter each; nothing is checked, converted or
 * derived.
 */
package com.dralanex.mmpd.item;

public class QURAN {
    /**
     * All six fields are package-private and start as null, so each getter returns null until its
     * setter has run or same-package code has assigned the field.
     */
    String tafsir,aye,address,title,titleMemory,trans;

    public String getTrans() {
        return trans;
    }

    public String getTafsir() {
        return tafsir;
    }

    public String getAye() {
        return aye;
    }

    public String getAddress() {
        return address;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleMemory() {
        return titleMemory;
    }

    public void setTrans(String trans) {
        this.trans = trans;
    }

    public void setTafsir(String tafsir) {
        this.tafsir = tafsir;
    }

    public void setAye(String aye) {
        this.aye = aye;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleMemory(String titleMemory) {
        this.titleMemory = titleMemory;
    }
}
