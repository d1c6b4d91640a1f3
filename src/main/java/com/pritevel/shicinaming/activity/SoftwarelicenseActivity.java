/*
 * Shows the fixed software license layout under a toolbar whose back arrow finishes the activity,
 * and reports pause and resume to MobclickAgent.
 */
package com.pritevel.shicinaming.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.pritevel.shicinaming.R;
import com.umeng.analytics.MobclickAgent;

public class SoftwarelicenseActivity extends AppCompatActivity {

	Toolbar toolbar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_software_license);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// The back arrow is set up only when the toolbar has become the action bar.
		if (getSupportActionBar() != null){
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		setTitle(getString(R.string.software_license_title));
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
