/*
 * Plain holder for a membership status: vip and expired flags plus start and end strings, set
 * through the constructor or setters with no validation or link between them.
 */
package com.pritevel.shicinaming.model;

public class VipinfoResponse {
    private boolean vip;
    private boolean expired;
    private String start;
    private String end;

    /**
     * Leaves both flags false and both strings null.
     */
    public VipinfoResponse() {
    }

    public VipinfoResponse(final boolean vip, final boolean expired, final String start, final String end) {
        this.vip = vip;
        this.expired = expired;
        this.start = start;
        this.end = end;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public boolean getVip() {
        return vip;
    }

    public boolean getExpired() {
        return expired;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }
}
