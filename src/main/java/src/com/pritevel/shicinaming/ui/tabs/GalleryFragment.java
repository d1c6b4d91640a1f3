package com.pritevel.shicinaming.ui.tabs;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.b.l;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pritevel.shicinaming.R;
import com.pritevel.shicinaming.poetrylist.GalleryLoader;
import com.pritevel.shicinaming.network.vip.VipInfoLoader;
import com.pritevel.shicinaming.network.vip.VipState;
import com.pritevel.shicinaming.prefs.AppPrefs;
import com.pritevel.shicinaming.ui.adapter.NameListAdapter;
import com.pritevel.shicinaming.ui.dialog.VipPromptDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * Tab that shows gallery names in pages, with pull-to-refresh and load-more. Beyond a page limit,
 * non-VIP users get the VIP prompt instead of more data.
 */
public class GalleryFragment extends l implements XRecyclerView.b {

    String title;

    private XRecyclerView recyclerView;
    private NameListAdapter adapter;
    private VipPromptDialog vipDialog = null;

    private void initRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(c());
        layoutManager.b(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        adapter = new NameListAdapter();
        recyclerView.setAdapter(adapter);

        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingMoreProgressStyle(0);
        recyclerView.setVerticalScrollBarEnabled(true);
    }

    private void initListeners() {
        recyclerView.setLoadingListener(this);
    }

    private void bindViews(View view) {
        // The title is read once here and applied to the activity again each time the tab is
        // shown.
        title = c().getString(R.string.appreciating);
        recyclerView = (XRecyclerView) view.findViewById(R.id.recycler_view);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.tab_fragment_gallery, container, false);
        bindViews(root);
        initRecycler();
        initListeners();
        return root;
    }

    public void loadData(int page, boolean refresh) {
        // Only a first-page load asks for VIP info, and only while none has been loaded yet.
        if (page == 0 && !VipState.isLoaded()) {
            VipInfoLoader.requestVipInfo(c());
        }

        // Non-VIP users only get a limited number of pages; past that the VIP prompt is shown.
        if (page < 4 + 5 * AppPrefs.getRatePromptCount() || VipState.isVip()) {
            // The page limit is 4 + 5 × rate-prompt count. A count of 0 allows pages 0–3 and a
            // count of 2 allows pages 0–13. VIP users skip the limit.
            GalleryLoader.loadGallery(c(), recyclerView, adapter, refresh, page);
        } else {
            // finish the pending refresh or load-more
            if (refresh) {
                recyclerView.s();
            } else {
                recyclerView.t();
            }

            // The dialog is built once and then reused. A reused dialog only has its rate-button
            // visibility updated before it is shown.
            if (vipDialog == null) {
                vipDialog = new VipPromptDialog(c());
            } else {
                vipDialog.updateRateButtonVisibility();
            }
            vipDialog.show();

            com.c.a.b.a(b(), "show_vip_prompt_dialog");
        }
    }

    @Override
    public void a(boolean hidden) {
        super.a(hidden);
        if (!hidden) {
            c().setTitle(title);

            // The adapter is reset every time the tab becomes visible again.
            adapter.reset();
        }
    }

    // Pull-to-refresh callback.
    @Override
    public void b_() {
        // A refresh reloads the adapter's current page, not page 0.
        loadData(adapter.getPage(), true);
    }

    @Override
    public void k() {
        super.k();
        c().setTitle(title);

        // Data is loaded here only when the adapter is still at page 0.
        if (adapter.getPage() == 0) {
            loadData(0, false);
        }
    }

    // Load-more callback.
    @Override
    public void m() {
        // Only page 0 is fetched from here. On any later page nothing is loaded: t() runs now, and
        // again 1500 ms later on this thread's looper.
        if (adapter.getPage() == 0) {
            loadData(0, false);
        } else {
            recyclerView.t();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerView.t();
                }
            }, 1500);
        }
    }
}
