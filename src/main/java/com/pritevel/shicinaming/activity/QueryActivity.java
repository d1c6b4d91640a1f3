/*
 * Lists generated names for a query built from intent extras, in a pull-to-refresh XRecyclerView.
 * Each page is loaded by stamping the page number on the shared DetailRequest, serializing it to
 * JSON and passing it to the single-name or double-name loader chosen by isDan, together with this
 * activity, the list and the adapter. The first page comes from computeFirstPage; later pages come
 * from the adapter's own page value on load-more. onResume and onRefresh start a load only when
 * the adapter is empty. When a birth time yields a three-part chart, a header shows it above the
 * names.
 */
package com.pritevel.shicinaming.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritevel.shicinaming.R;
import com.pritevel.shicinaming.bazi.BaZiChart;
import com.pritevel.shicinaming.network.vip.VipState;
import com.pritevel.shicinaming.data.paging.count.PageCounter;
import com.pritevel.shicinaming.model.DetailRequest;
import com.pritevel.shicinaming.poetrylist.DanmingLoader;
import com.pritevel.shicinaming.poetrylist.ShuangmingLoader;
import com.pritevel.shicinaming.ui.adapter.NameListAdapter;
import com.pritevel.shicinaming.util.JsonUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

public class QueryActivity extends BaseActivity implements
		XRecyclerView.LoadingListener {

	private NameListAdapter adapter;
	private XRecyclerView recyclerView;
	Toolbar toolbar;

	private TextView vipHintView;
	/**
	 * Built once in readIntentExtras and changed by loadPage on each page request; it stays null
	 * when the activity started without extras.
	 */
	private DetailRequest request;

	/**
	 * Gives the first page to request. It is 0 for isDan, or when a given name or provenance is
	 * set; otherwise it is PageCounter.nextStartPage(pageCount). A null request also gets the paged
	 * value.
	 */
	private int computeFirstPage(int pageCount){
		if (request == null){
			return PageCounter.nextStartPage(pageCount);
		}

		if (request.isDan() || !TextUtils.isEmpty(request.getMing())
				|| !TextUtils.isEmpty(request.getProvenance())) {
			return 0;
		} else {
			return PageCounter.nextStartPage(pageCount);
		}
	}

	private void bindViews() {
		recyclerView = (XRecyclerView) findViewById(R.id.recycler_view);
		vipHintView = (TextView) findViewById(R.id.tv_more_name_with_vip);
	}

	/**
	 * Needs request to be non-null, since it reads the birth time from it directly.
	 */
	private void setupList() {
		setTitle(R.string.query_title);

		// VIP users keep the hint view's layout text.
		if (!VipState.isVip()) {
			vipHintView.setText(R.string.query_title_no_vip);
		}

		LinearLayoutManager layout = new LinearLayoutManager(this);
		layout.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layout);
		recyclerView.setHasFixedSize(true);
		adapter = new NameListAdapter();
		recyclerView.setAdapter(adapter);

		String birthTime = request.getBirthtime();
		if (birthTime != null && birthTime.length() != 0) {
			String[] chart = BaZiChart.chartFromDate(birthTime);
			// The header is added only for a chart of exactly three parts, shown as bazi, five
			// elements and jianxi in that order.
			if (chart != null && chart.length == 3) {
				// Inflated against the content view for layout parameters but not attached to it;
				// addHeaderView places it in the list.
				View header = LayoutInflater.from(this).inflate(R.layout.tab_xrecyclerview_header,
						(ViewGroup) findViewById(android.R.id.content), false);
				recyclerView.addHeaderView(header);

				TextView shengChen = (TextView) header.findViewById(R.id.header_shengchen);
				shengChen.setText(birthTime);

				TextView bazi = (TextView) header.findViewById(R.id.header_bazi);
				bazi.setText(chart[0]);

				TextView wuxing = (TextView) header.findViewById(R.id.header_wuxing);
				wuxing.setText(chart[1]);

				TextView jianxi = (TextView) header.findViewById(R.id.header_jianxi);
				jianxi.setText(chart[2]);
			}
		}
	}

	private void setListeners() {
		recyclerView.setLoadingListener(this);
	}

	private void readIntentExtras() {
		Bundle b = getIntent().getExtras();
		if (b != null) {

			String xing = b.getString("xing");
			String gender = b.getString("gender");
			String danShuang = b.getString("dan_shuang");
			String ming = b.getString("ming");
			String provenance = b.getString("provenance");
			String birthTime = b.getString("birth_time");

			request = new DetailRequest();
			request.setXing(xing);
			request.setGender(gender);
			request.setDangshuang(danShuang);
			request.setMing(ming);
			request.setProvenance(provenance);
			request.setBirthtime(birthTime);
		} else {
			Log.e("QueryActivity", "onCreate: error because of no Bundle");
		}
	}

	/**
	 * The page is set before serializing, so the JSON always carries the page being loaded. isLoadMore
	 * is passed straight to the loader.
	 */
	public void loadPage(int page, boolean isLoadMore) {
		adapter.setSurname(request.getXing());

		request.setPage(page);
		String req = JsonUtils.toJson(request);
		if (request.isDan()) {
			DanmingLoader.loadDanming(this, recyclerView, adapter, req, isLoadMore);
		} else {
			ShuangmingLoader.loadShuangming(this, recyclerView, adapter, req, isLoadMore);
		}
	}

	public void updateVipHint(int count){
		// Negative counts are ignored, zero hides the hint, 10000 or more shows a fixed "1万+"
		// text, and any other count is shown as is, e.g. 356 gives a hint containing 356.
		if(count < 0) return;

		if (count >= 10000) {
			vipHintView.setText("开通vip有 1万+ 个好名");
		} else if (count == 0) {
			vipHintView.setVisibility(View.INVISIBLE);
		} else {
			String hint = "开通vip有 " + count + " 个好名";
			vipHintView.setText(hint);
		}
	}

	@Override
	public void onLoadMore() {
		// The adapter holds the page number to load, so load-more continues from wherever the
		// first page started.
		loadPage(adapter.getPage(), true);
	}

	@Override
	public void onRefresh() {
		if (adapter.getItemCount() == 0) {
			// 20 is the page count handed to computeFirstPage; the adapter is told the page before
			// loading so load-more can carry on from it.
			int firstPage = computeFirstPage(20);
			adapter.setPage(firstPage);
			loadPage(firstPage, false);
		}else {
			// With items already listed nothing is reloaded; the refresh indicator is ended at
			// once and again 1500 ms later.
			recyclerView.refreshComplete();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					recyclerView.refreshComplete();
				}
			}, 1500);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_query);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null){
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}

		readIntentExtras();
		bindViews();
		setupList();
		setListeners();

		MobclickAgent.onEvent(this, "show_shici_naming");
	}

	@Override
	protected void onPause() {
		// Analytics pause reporting still happens through BaseActivity.onPause.
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The adapter is created in onCreate, so it is set here; the very first page load of the
		// screen also starts from this check.
		if (adapter.getItemCount() == 0){
			int firstPage = computeFirstPage(20);
			adapter.setPage(firstPage);
			loadPage(firstPage, false);
		}
	}

}
