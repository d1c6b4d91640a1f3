package com.pritevel.shicinaming.model;

import java.util.List;

/**
 * A page of single characters. Code 1000 is a page with more to follow, 1002 the last page; 2001 bad
 * parameters, 2002 no such author or book, 2004 not VIP, 2005 VIP expired. more counts all
 * matching names.
 */
public class DanmingResponse {
    private int code;
    private List<String> result;
    private int more;

    public int getCode() {
        return code;
    }

    public List<String> getResult() {
        return result;
    }

    public int getMore() {
        return more;
    }

    public boolean isSuccess() {
        return code == 1000 || code == 1002;
    }
}
