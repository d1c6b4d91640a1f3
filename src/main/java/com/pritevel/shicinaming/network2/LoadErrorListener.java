/*
 * Handles failed Volley requests by logging the error. When built with a list view, it also ends
 * that view's refresh or load-more state and shows a centered load-error toast.
 */
package com.pritevel.shicinaming.network2;

import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pritevel.shicinaming.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.lang.ref.WeakReference;

public class LoadErrorListener implements Response.ErrorListener {
    /**
     * Held weakly so a pending request does not keep the view alive; with the no-arg constructor,
     * or once the view is collected, only the log runs.
     */
    WeakReference<XRecyclerView> viewRef = null;
    boolean isLoadMore = false;

    public LoadErrorListener() {
    }

    public LoadErrorListener(XRecyclerView view, boolean isLoadMore) {
        this.viewRef = new WeakReference<XRecyclerView>(view);
        this.isLoadMore = isLoadMore;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("AppLog", error.toString());
        if (viewRef != null && viewRef.get() != null) {
            // isLoadMore chooses which of the two view calls runs; the toast shows in both cases.
            if (isLoadMore) {
                viewRef.get().loadMoreComplete();
            } else {
                viewRef.get().refreshComplete();
            }
            Toast toast = Toast.makeText(viewRef.get().getContext(), R.string.load_error, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

}
