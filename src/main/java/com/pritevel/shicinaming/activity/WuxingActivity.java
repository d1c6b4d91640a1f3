/*
 * Shows the birth chart for the birth time passed in the intent: bazi, five-element text and an
 * element ratio line derived from the bazi, plus zodiac and constellation descriptions. Everything
 * is filled once in onCreate from the "birth_time" extra, after the toolbar is set up; surname and
 * gender are read as well. Analytics pause and resume reporting comes from BaseActivity.
 */
package com.pritevel.shicinaming.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.pritevel.shicinaming.R;
import com.pritevel.shicinaming.bazi.BaZiChart;
import com.pritevel.shicinaming.bazi.ElementRatio;
import com.pritevel.shicinaming.zodiac.ZodiacInfo;
import com.pritevel.shicinaming.constellation.ConstellationInfo;
import com.umeng.analytics.MobclickAgent;

public class WuxingActivity extends BaseActivity {

	String xing;
	String gender;
	String birthTime;

	Toolbar toolbar;

	private void initContent(){

	}

	private void showWuxing() {
		setTitle(R.string.wuxingbazi);

		// With no birth time only the title is set, and every other view keeps its layout text.
		if (birthTime != null && birthTime.length() != 0) {
			String[] chart = BaZiChart.chartFromDate(birthTime);
			// Chart views are filled only for a chart of exactly three parts, whose first part
			// also feeds the ratio line; the zodiac and constellation texts below are set even
			// when the chart fails.
			if (chart != null && chart.length == 3) {
				TextView shengChen = (TextView) findViewById(R.id.header_shengchen);
				shengChen.setText(birthTime);

				TextView bazi = (TextView) findViewById(R.id.header_bazi);
				bazi.setText(chart[0]);

				TextView wuxing = (TextView) findViewById(R.id.header_wuxing);
				wuxing.setText(chart[1]);

				TextView wuxingRate = (TextView) findViewById(R.id.tv_wuxing_ratio);
				wuxingRate.setText(ElementRatio.formatRatioLine(chart[0]));

				TextView jianxi = (TextView) findViewById(R.id.tv_jianxi1);
				jianxi.setText(chart[2]);
			}

			TextView shengXiaoContent = (TextView) findViewById(R.id.tv_shengxiao_content);
			shengXiaoContent.setText(ZodiacInfo.describe(birthTime));

			TextView xingZuoContent = (TextView) findViewById(R.id.tv_xingzuo_content);
			xingZuoContent.setText(ConstellationInfo.describe(birthTime));
		}
	}

	private void showVipDialog(){

	}

	private void readIntentExtras() {
		// Without extras all three fields stay null, so showWuxing fills nothing beyond the title.
		Bundle b = getIntent().getExtras();
		if (b != null) {
			xing = b.getString("xing");
			gender = b.getString("gender");
			birthTime = b.getString("birth_time");
		} else {
			Log.e("WuxingActivity", "onCreate: error because of no Bundle");
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wuxing);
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
		showVipDialog();
		showWuxing();
		initContent();
		MobclickAgent.onEvent(this, "show_wuxing");
	}
}
