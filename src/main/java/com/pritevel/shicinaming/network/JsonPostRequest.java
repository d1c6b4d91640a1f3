package com.pritevel.shicinaming.network;

import com.a.a.a.i;
import com.a.a.o;
import com.a.a.u;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class JsonPostRequest extends i {
    private Map<String,String> headers = new HashMap<>();
    private final String body;

    private static final String CONTENT_TYPE = String.format("application/json; charset=%s", "utf-8");

    public JsonPostRequest(
            int method,
            String url,
            String body,
            o.b<String> listener,
            o.a errorListener) {
        super(method, url, listener, errorListener);
        this.body = body;
    }

    @Override
    public Map<String,String> i() {
        return headers;
    }

    @Override
    public String p() {
        return CONTENT_TYPE;
    }

    @Override
    public byte[] q() {
        byte[] result = null;
        try {
            if (body != null) {
                result = body.getBytes("utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            u.d("Unsupported Encoding while trying to get the bytes of %s using %s", body, "utf-8");
        }
        return result;
    }
}
