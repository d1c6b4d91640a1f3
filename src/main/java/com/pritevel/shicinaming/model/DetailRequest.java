/*
 * Mutable parameter object: setters fill the six string fields and page, getters read them back,
 * and isDan tests dangshuang against DANG. The DANG/SHUANG and GENDER_MALE/GENDER_FEMALE constants
 * are public for callers; within this class only DANG is read, by isDan.
 */
package com.pritevel.shicinaming.model;

public class DetailRequest {
    public static final String DANG = "单";
    public static final String SHUANG = "双";

    public static final String GENDER_MALE = "男";
    public static final String GENDER_FEMALE = "女";

    public DetailRequest() {

    }

    /**
     * Fields are package-private, so classes in the model package can read or write them without
     * going through the accessors.
     */
    String xing;
    String ming;
    String gender;
    String dangshuang;
    String birthtime;
    String provenance;

    /**
     * Stays 0 until setPage is called.
     */
    int page;

    /**
     * Lists every field except provenance, each as a label and value separated by two spaces; a
     * null field prints as the text null.
     */
    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("gender ").append(gender).append("  ").
                append("xing ").append(xing).append("  ").
                append("ming ").append(ming).append("  ").
                append("dangshuang ").append(dangshuang).append("  ").
                append("birthtime ").append(birthtime).append("  ").
                append("page ").append(page);
        return stringBuilder.toString();
    }

    public String getXing() {
        return xing;
    }

    public String getMing() {
        return ming;
    }

    public String getGender() {
        return gender;
    }

    public String getDangshuang() {
        return dangshuang;
    }

    public String getBirthtime() {
        return birthtime;
    }

    public String getProvenance() {
        return provenance;
    }

    public int getPage() {
        return page;
    }

    public void setXing(final String xing) {
        this.xing = xing;
    }

    public void setMing(final String ming) {
        this.ming = ming;
    }

    public void setGender(final String gender) {
        this.gender = gender;
    }

    public void setDangshuang(final String dangshuang) {
        this.dangshuang = dangshuang;
    }

    public void setBirthtime(final String birthtime) {
        this.birthtime = birthtime;
    }

    public void setProvenance(final String provenance) {
        this.provenance = provenance;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * Uses contains rather than equals, so any dangshuang holding DANG anywhere counts, e.g. DANG
     * followed by other text returns true; a null dangshuang returns false.
     */
    public boolean isDan() {
        return (this.dangshuang != null && this.dangshuang.contains(DANG));
    }

}
