/*
 * Parses the dictionary HTML with Jsoup and reads the text of the "base-mean" element, or of
 * "detail-mean" when the first is absent. It drops a leading bracketed part, breaks lines after
 * sentence and quote ends, and hands the result to the activity's setShiyi. The activity is held
 * through a weak reference, so if it has been collected the text is discarded.
 */
package com.pritevel.shicinaming.dictionary;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Response;
import com.pritevel.shicinaming.activity.NamedetailActivity;

import java.lang.ref.WeakReference;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class DictionaryResponseListener implements Response.Listener<String> {

    /**
     * Does not keep the activity reachable; get() returns null once it has been collected.
     */
    WeakReference<NamedetailActivity> activityRef;

    public DictionaryResponseListener(NamedetailActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onResponse(String response) {
        // A null or empty body is ignored and the activity is left unchanged.
        if (!TextUtils.isEmpty(response)) {
            try {
                Document doc = Jsoup.parse(response);
                if (doc != null) {
                    Element ele = doc.getElementById("base-mean");
                    if (ele == null) {
                        // Falls back to the second element id; if neither exists, nothing is
                        // delivered.
                        ele = doc.getElementById("detail-mean");
                    }
                    String shiyi = null;
                    if (ele != null) {
                        shiyi = ele.text();
                        //strip a leading "[...]" part, keeping the text after the first ]
                        if (shiyi != null && shiyi.startsWith("[")) {
                            int pos = shiyi.indexOf("]");
                            // pos is -1 when no "]" exists, and the second test needs at least one
                            // character after it; "[a]b" (pos 2, length 4) becomes "b", while
                            // "[a]" is kept whole.
                            if (pos > 0 && pos + 1 <= shiyi.length() - 1) {
                                shiyi = shiyi.substring(pos + 1);
                            }
                        }
                        shiyi = formatText(shiyi);
                        // Only non-empty text reaches setShiyi, so an element whose text is empty
                        // after formatting has no effect.
                        if (!TextUtils.isEmpty(shiyi) && activityRef != null && activityRef.get() != null) {
                            activityRef.get().setShiyi(shiyi);
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception from parsing, formatting or setShiyi is logged and swallowed,
                // leaving the activity as it was.
                Log.e("HanyuResponseListener", e.toString());
            }
        }
    }

    /*
    add a new line after 。 unless followed by a closing quotation mark, - or _,
    and after ” unless followed by -, _ or 。
     */
    private String formatText(String text) {
        if (!TextUtils.isEmpty(text)) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                // The last character has no successor to inspect, so a trailing 。 or ” never gets
                // a newline.
                if (i == text.length() - 1) {
                    builder.append(c);
                } else {
                    char next = text.charAt(i + 1);
                    // For example "a。b" becomes "a。\nb", while in "a。”" the ” suppresses the break
                    // after 。 and the ” itself gets none because it is last.
                    if (c == '。' && next != '”' && next != '"' && next != '-' && next != '_') {
                        builder.append(c + "\n");
                    } else if (c == '”' && next != '-' && next != '_' && next != '。') {
                        builder.append(c + "\n");
                    } else {
                        builder.append(c);
                    }

                }
            }
            text = builder.toString();
        }
        return text;
    }
}
