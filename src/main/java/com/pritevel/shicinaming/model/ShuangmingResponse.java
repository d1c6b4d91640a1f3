package com.pritevel.shicinaming.model;

import java.util.ArrayList;

/**
 * A page of double-character names. Code 1000 is a page with more to follow, 1002 the last page; 2001 bad
 * parameters, 2002 no such author or book, 2004 not VIP, 2005 VIP expired. more counts all
 * matching names.
 */
public class ShuangmingResponse {
    private int code;
    private ArrayList<Name> result;
    private int more;

    public int getCode() {
        return code;
    }

    public ArrayList<Name> getResult() {
        return result;
    }

    public int getMore() {
        return more;
    }

    public boolean isSuccess() {
        return code == 1000 || code == 1002;
    }
}
