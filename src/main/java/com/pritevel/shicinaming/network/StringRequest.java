package com.pritevel.shicinaming.network;

import com.a.a.a.e;
import com.a.a.a.i;
import com.a.a.j;
import com.a.a.o;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class StringRequest extends i {

    private Map<String,String> headers = new HashMap<>();

    /**
     * Creates a new request with the given method.
     *
     * @param method the request method to use
     * @param url URL to fetch the string at
     * @param listener Listener to receive the String response
     * @param errorListener Error listener
     */
    public StringRequest(int method, String url, o.b<String> listener, o.a errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected o<String> a(j response) {
        String parsed;
        try {
            String charset = e.a(response.c);
            //字符集为ISO-8859-1时改用utf-8解码
            if (charset.equals("ISO-8859-1")) {
                charset = "utf-8";
            }
            parsed = new String(response.b, charset);
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.b);
        }
        return o.a(parsed, e.a(response));
    }

    @Override
    public Map<String, String> i() {
        return headers;
    }
}
