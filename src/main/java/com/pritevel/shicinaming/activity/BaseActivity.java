/*
 * Base activity that gates VIP registration behind runtime permissions and VIP state. A click on
 * the register button goes through showVipDialog, which picks one of four outcomes: the VIP info
 * dialog, the registration dialog, a refresh toast or the permission dialog. ensurePermissions
 * lets subclasses run the same permission gate before other actions. The PermissionHelper is
 * created in onCreate, so none of these methods may run before it. Subclasses also inherit
 * MobclickAgent pause/resume reporting and a shared handler whose message 1 asks VipInfoLoader for
 * VIP info.
 */
package com.pritevel.shicinaming.activity;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.pritevel.shicinaming.R;
import com.pritevel.shicinaming.network.vip.VipInfoLoader;
import com.pritevel.shicinaming.network.vip.VipState;
import com.pritevel.shicinaming.permission.PermissionHelper;
import com.pritevel.shicinaming.prefs.AppPrefs;
import com.pritevel.shicinaming.ui.dialog.PermissionsDialog;
import com.pritevel.shicinaming.ui.dialog.VipInfoDialog;
import com.pritevel.shicinaming.ui.dialog.VipRegisterDialog;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * activity的基类。包括vip注册以及权限相关的操作方法
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

	protected VipRegisterDialog registerVipDialog;
	protected VipInfoDialog vipDialog;
	protected PermissionsDialog permissionDialog;

	/**
	 * Created with the instance so subclasses can post to it at any time; it holds the activity
	 * only through a weak reference.
	 */
	protected final ActivityHandler handler = new ActivityHandler(this);

	protected PermissionHelper permissionManager;

	/**
	 * Each dialog is created once and then reused: a reused VIP dialog is refreshed and a reused
	 * register dialog reloads its plans before showing again. Registration needs the required
	 * permissions and loaded VIP state; otherwise a centered toast or the permission dialog
	 * appears instead.
	 */
	private void showVipDialog() {
		if (VipState.isVip()) {
			if (vipDialog == null) {
				vipDialog = new VipInfoDialog(this);
			} else {
				vipDialog.refresh();
			}
			vipDialog.show();
			return;
		}

		if (permissionManager.hasRequiredPermissions()) {
			if (VipState.isLoaded()) {
				if (registerVipDialog == null) {
					registerVipDialog = new VipRegisterDialog(this);
				} else {
					registerVipDialog.loadPlans();
				}
				registerVipDialog.show();
				
				MobclickAgent.onEvent(this, "show_vip_register_dialog");

				AppPrefs.getDeviceId(this);
			} else {
				Toast toast = Toast.makeText(this, R.string.refresh_vip_before_buy_vip, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		} else {
			showPermissionDialog();
		}
	}

	public void showPermissionDialog() {
		ArrayList<String> deniedList = permissionManager.getDeniedPermissions();
		// With nothing denied there is nothing to explain, so the missing permissions are
		// requested directly instead of showing the dialog.
		if (deniedList == null || deniedList.size() == 0) {
			permissionManager.requestMissingPermissions();
			return;
		}

		if (permissionDialog == null) {
			permissionDialog = new PermissionsDialog(this);
		}
		// Builds one line per denied permission, e.g. READ_PHONE_STATE and CAMERA give the fixed
		// phone-permission text, a newline, then the raw CAMERA permission name.
		StringBuilder builder = new StringBuilder();
		for (String permission : deniedList) {
			if (builder.length() != 0) {
				builder.append("\n");
			}

			if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
				builder.append("获取手机信息，或者叫电话权限（微信和友盟sdk需要））");
			} else if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				builder.append("存储空间（微信sdk需要）");
			} else {
				builder.append(permission);
			}
		}

		permissionDialog.setPermissions(builder.toString());
		permissionDialog.show();
	}

	/**
	 * VIP users pass without any permission check; others pass only with all required permissions,
	 * and otherwise see the permission dialog and get false.
	 */
	public boolean ensurePermissions() {
		if (!VipState.isVip()) {
			if (!permissionManager.hasRequiredPermissions()) {
				showPermissionDialog();
				return false;
			}
		}

		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_register_vip:
				showVipDialog();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		permissionManager = new PermissionHelper(this);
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

	public static class ActivityHandler extends Handler {
		private final WeakReference<BaseActivity> activityRef;

		public ActivityHandler(BaseActivity activity) {
			activityRef = new WeakReference<BaseActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// The activity may already have been collected, so the VIP request is skipped when the
			// reference is empty.
			BaseActivity activity = activityRef.get();

			switch (msg.what) {
				// 请求vip信息
				case 1:
					if(activity != null){
						VipInfoLoader.requestVipInfo(activity);
					}
					break;
				default:
					break;
			}
		}
	}
}
