/*
 * Sends a caller-given string as a UTF-8 JSON request body through Volley and hands the reply text
 * to the listener. Headers come from a map that the caller fills through the object getHeaders
 * returns, and Volley reads that map when the request runs.
 */
package com.pritevel.shicinaming.network;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyLog;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class JsonPostRequest extends com.android.volley.toolbox.StringRequest {
    /**
     * Starts empty; entries put into the returned map before the request is queued are sent as
     * headers.
     */
    private Map<String,String> headers = new HashMap<>();
    private final String body;

    private static final String CONTENT_TYPE = String.format("application/json; charset=%s", "utf-8");

    public JsonPostRequest(
            int method,
            String url,
            String body,
            Response.Listener<String> listener,
            Response.ErrorListener errorListener) {
        // The method is passed through unchanged, so a GET built here still reports this body.
        super(method, url, listener, errorListener);
        this.body = body;
    }

    @Override
    public Map<String,String> getHeaders() throws AuthFailureError {
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return CONTENT_TYPE;
    }

    @Override
    public byte[] getBody() {
        // A null body yields null, which Volley treats as a request without a body.
        byte[] result = null;
        try {
            if (body != null) {
                result = body.getBytes("utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            VolleyLog.e("Unsupported Encoding while trying to get the bytes of %s using %s", body, "utf-8");
        }
        return result;
    }
}
