/*
 * Fetches one page of gallery names with a GET request and routes the response to
 * ShuangmingResponseListener through its constructor without an activity, so no VIP hint is
 * updated. Unlike the POST loaders, a missing device id does not stop the request; the fixed value
 * "nodeviceid" is sent in the "did" header.
 */
package com.pritevel.shicinaming.poetrylist;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.pritevel.shicinaming.Application;
import com.pritevel.shicinaming.network2.LoadErrorListener;
import com.pritevel.shicinaming.network.StringRequest;
import com.pritevel.shicinaming.prefs.AppPrefs;
import com.pritevel.shicinaming.ui.adapter.NameListAdapter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class GalleryLoader {

    public static void loadGallery(Context context, XRecyclerView recyclerView, NameListAdapter adapter, boolean isLoadMore, int page) {
        if (context != null) {
            String deviceId = AppPrefs.getDeviceId(context);
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = "nodeviceid";
            }
            // The page number is appended as a query parameter, so page 2 requests
            // ".../gallery?page=2".
            String server = "https://www.server.example:10443/gallery?page=" + page;
            StringRequest request = new StringRequest(Request.Method.GET, server, new ShuangmingResponseListener(adapter, recyclerView, isLoadMore), new LoadErrorListener(recyclerView, isLoadMore));
            try {
                // If getHeaders throws AuthFailureError, the request is dropped without being
                // queued.
                request.getHeaders().put("did", deviceId);
            } catch (AuthFailureError ignored) {
                return;
            }
            Application.getClient().add(request);
        }
    }
}
