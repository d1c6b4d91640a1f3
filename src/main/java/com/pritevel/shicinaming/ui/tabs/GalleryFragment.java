/*
 * Shows a paged list of names that pull-to-refresh and load-more fill through GalleryLoader, with
 * the NameListAdapter's page counter choosing which page is requested. The lifecycle and list
 * callbacks all lead into loadData. It either fetches the page or, once a non-VIP user passes the
 * page limit, ends the pending spinner and shows a reused VIP prompt dialog. The activity title is
 * set to this tab's title whenever the fragment resumes or is unhidden.
 */
package com.pritevel.shicinaming.ui.tabs;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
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
import com.umeng.analytics.MobclickAgent;

/**
 * Registered as the XRecyclerView's loading listener in initListeners, so onRefresh and onLoadMore
 * are delivered here.
 */
public class GalleryFragment extends Fragment implements XRecyclerView.LoadingListener {

    String title;

    private XRecyclerView recyclerView;
    private NameListAdapter adapter;
    private VipPromptDialog vipDialog = null;

    private void initRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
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
        title = getActivity().getString(R.string.appreciating);
        recyclerView = (XRecyclerView) view.findViewById(R.id.recycler_view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.tab_fragment_gallery, container, false);
        // bindViews must run first, because initRecycler and initListeners both use the
        // recyclerView it looks up.
        bindViews(root);
        initRecycler();
        initListeners();
        return root;
    }

    public void loadData(int page, boolean isLoadMore) {
        // VIP info is requested only when page 0 is asked for and VipState is not yet loaded; the
        // check below reads VipState as it is at this moment.
        if (page == 0 && !VipState.isLoaded()) {
            VipInfoLoader.requestVipInfo(getActivity());
        }

        // Non-VIP users only get a limited number of pages; past that the VIP prompt is shown.
        if (page < 4 + 5 * AppPrefs.getRatePromptCount() || VipState.isVip()) {
            // The limit grows by five per rate prompt. With a count of 0, pages 0 to 3 load and
            // page 4 opens the prompt; with a count of 1 the cutoff moves to page 9. VIP users
            // skip the limit entirely.
            GalleryLoader.loadGallery(getActivity(), recyclerView, adapter, isLoadMore, page);
        } else {
            // finish the pending refresh or load-more
            if (isLoadMore) {
                recyclerView.loadMoreComplete();
            } else {
                recyclerView.refreshComplete();
            }

            // The dialog is built once and kept; on later shows only its rate button visibility is
            // refreshed before it is displayed again.
            if (vipDialog == null) {
                vipDialog = new VipPromptDialog(getActivity());
            } else {
                vipDialog.updateRateButtonVisibility();
            }
            vipDialog.show();

            // An analytics event is recorded every time the prompt is shown.
            MobclickAgent.onEvent(getContext(), "show_vip_prompt_dialog");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getActivity().setTitle(title);

            adapter.reset();
        }
    }

    // Load-more callback.
    @Override
    public void onLoadMore() {
        // Appends the adapter's current page, the next one to load.
        loadData(adapter.getPage(), true);
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(title);

        // Only an adapter still at page 0 triggers a fetch, so resuming with pages already loaded
        // does not reload them.
        if (adapter.getPage() == 0) {
            loadData(0, false);
        }
    }

    // Pull-to-refresh callback.
    @Override
    public void onRefresh() {
        // Only page 0 is fetched from here. On any later page nothing is loaded: refreshComplete()
        // runs now, and again 1500 ms later on this thread's looper.
        if (adapter.getPage() == 0) {
            loadData(0, false);
        } else {
            recyclerView.refreshComplete();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerView.refreshComplete();
                }
            }, 1500);
        }
    }
}
