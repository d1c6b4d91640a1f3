package com.pritevel.shicinaming.model;

/**
 * One VIP price plan: d days for m yuan.
 */
public class ChargeinfoResponse {
    private int d;
    private int m;

    public ChargeinfoResponse(final int d, final int m) {
        this.d = d;
        this.m = m;
    }

    public int getD() {
        return d;
    }

    public int getM() {
        return m;
    }
}
