/*
 * Looks up a word's dictionary page by building a query URL and queueing a GET request whose HTML
 * response goes to DictionaryResponseListener, which writes the definition back into the given
 * activity. buildUrl takes the string from ChineseCharChecker.convert and percent-encodes it pair
 * by pair. loadDefinition sends nothing when that string is empty.
 */
package com.pritevel.shicinaming.dictionary;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.pritevel.shicinaming.Application;
import com.pritevel.shicinaming.activity.NamedetailActivity;
import com.pritevel.shicinaming.network2.LoadErrorListener;
import com.pritevel.shicinaming.network.StringRequest;
import com.pritevel.shicinaming.util.ChineseCharChecker;

public class DictionaryQuery {

    public static void loadDefinition(NamedetailActivity activity, String word) {
        String url = buildUrl(word);
        // buildUrl returns null when the converted string is empty, so no request is queued for
        // such a word.
        if (!TextUtils.isEmpty(url)) {
            StringRequest request = new StringRequest(Request.Method.GET, url, new DictionaryResponseListener(activity), new LoadErrorListener());
            try {
                // If getHeaders throws AuthFailureError, the method returns and the request is
                // never added to the queue.
                request.getHeaders().put("Content-Type", "text/html; charset=utf-8");
            } catch (AuthFailureError ignored) {
                return;
            }
            Application.getClient().add(request);
        }
    }

    public static String buildUrl(String word) {
        String dict = ChineseCharChecker.convert(word);
        if (TextUtils.isEmpty(dict)) {
            return null;
        }
        final StringBuilder builder = new StringBuilder();
        // put a "%" before every pair of hex digits to percent-encode the bytes
        for (int i = 0; i < dict.length(); i++) {
            // Even indexes open a pair, so "ABCD" becomes "%AB%CD"; an odd-length string ends in a
            // "%" followed by a single character.
            if (i % 2 == 0) {
                builder.append("%");
            }
            builder.append(dict.charAt(i));
        }
        return "http://hanyu.baidu.com/s?wd=" + builder.toString() + "&ptype=zici";
    }
}
