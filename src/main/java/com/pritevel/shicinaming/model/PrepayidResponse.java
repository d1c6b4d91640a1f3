package com.pritevel.shicinaming.model;

/**
 * The prepay id of a WeChat Pay order.
 */
public class PrepayidResponse {
    private String prepayid;

    public String getPrepayid() {
        return prepayid;
    }
}
