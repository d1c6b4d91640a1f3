/*
 * The main screen: a toolbar, a VIP button and five tabs whose fragments are created on demand and
 * switched by show and hide. It also takes WeChat Pay results through the SDK's handleIntent, both
 * at creation and in onNewIntent. A successful pay response posts message 1 to the inherited
 * handler, the same message onCreate sends. onCreate registers the activity with AppPrefs and
 * VipState, and onDestroy clears both. onPause writes the name cache to storage when it is dirty.
 */
package com.pritevel.shicinaming.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pritevel.shicinaming.R;
import com.pritevel.shicinaming.activity.BaseActivity;
import com.pritevel.shicinaming.namelist.NameCache;
import com.pritevel.shicinaming.namelist.NameListStorage;
import com.pritevel.shicinaming.network.TrustAllManager;
import com.pritevel.shicinaming.network.vip.DayChargeLoader;
import com.pritevel.shicinaming.network.vip.VipState;
import com.pritevel.shicinaming.pay.WxPayHelper;
import com.pritevel.shicinaming.prefs.AppPrefs;
import com.pritevel.shicinaming.ui.tabs.GalleryFragment;
import com.pritevel.shicinaming.ui.tabs.LikeFragment;
import com.pritevel.shicinaming.ui.tabs.NamingFragment;
import com.pritevel.shicinaming.ui.tabs.OtherFragment;
import com.pritevel.shicinaming.ui.tabs.WuxingFragment;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 主界面：五个标签页和开通VIP按钮；也接收微信支付的结果。
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    /**
     * TAB_IDS and TAB_FRAGMENTS are parallel arrays. Index i pairs a tab view with its fragment
     * class and with the fragment tag "tab"+i.
     */
    private static final int[] TAB_IDS = { R.id.tab_naming, R.id.tab_gallery, R.id.tab_wuxing, R.id.tab_like, R.id.tab_other };
    private static final Class<?>[] TAB_FRAGMENTS = { NamingFragment.class, GalleryFragment.class, WuxingFragment.class, LikeFragment.class, OtherFragment.class };

    private Button vipButton;
    private final TextView[] tabs = new TextView[TAB_IDS.length];
    private final Fragment[] fragments = new Fragment[TAB_IDS.length];
    /**
     * Index of the shown tab. It starts at 0, so the first tab is shown on start.
     */
    private int current = 0;

    /**
     * The label follows vip alone, switching between the VIP-member and register-VIP strings.
     */
    public void updateVipState(boolean vip, boolean expired) {
        vipButton.setText(vip ? R.string.vip_member : R.string.register_vip);
    }

    /**
     * A tab's fragment is added when the tab is first chosen; from then on the tabs are switched
     * by show and hide, so each keeps its state and gets onHiddenChanged.
     */
    private void selectTab(int index) {
        current = index;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (fragments[index] == null) {
            fragments[index] = Fragment.instantiate(this, TAB_FRAGMENTS[index].getName());
            transaction.add(R.id.fragment_container, fragments[index], "tab" + index);
        }
        for (int i = 0; i < fragments.length; i++) {
            // Every tab view's selected state is set, even for tabs whose fragment was never made;
            // those have nothing to show or hide.
            tabs[i].setSelected(i == index);
            if (fragments[i] == null) {
                continue;
            }
            if (i == index) {
                transaction.show(fragments[i]);
            } else {
                transaction.hide(fragments[i]);
            }
        }
        transaction.commit();
    }

    private void initTabs() {
        FragmentManager fm = getSupportFragmentManager();
        for (int i = 0; i < TAB_IDS.length; i++) {
            tabs[i] = (TextView) findViewById(TAB_IDS[i]);
            tabs[i].setOnClickListener(this);
            // After recreation the FragmentManager restores the fragments it had. Finding them by
            // tag reuses them instead of adding a second copy under the same tag.
            fragments[i] = fm.findFragmentByTag("tab" + i);
        }
        selectTab(current);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (v.getId() == TAB_IDS[i]) {
                // Tapping the tab already shown does nothing, but the click is still consumed.
                if (i != current) {
                    selectTab(i);
                }
                return;
            }
        }
        // Any other click, such as the VIP button, goes to BaseActivity's handling.
        super.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        vipButton = (Button) findViewById(R.id.btn_register_vip);
        vipButton.setOnClickListener(this);
        initTabs();

        AppPrefs.loadPrefs(this);
        // These register the activity for other code to reach. onDestroy sets both back to null.
        AppPrefs.setPayEntryActivity(this);
        VipState.setPayActivity(this);
        updateVipState(VipState.isVip(), VipState.isExpired());
        NameCache.addAll(NameListStorage.load(this));
        TrustAllManager.trustAllHosts();
        WxPayHelper.initWxApi(this);
        // Handles a pay result that arrives in the launching intent.
        WxPayHelper.getWxApi().handleIntent(getIntent(), this);
        DayChargeLoader.requestDayCharge();
        handler.sendEmptyMessage(1);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest delivery.
        setIntent(intent);
        WxPayHelper.getWxApi().handleIntent(intent, this);
    }

    /**
     * Every tab sets its title when it resumes, shown or hidden: the shown tab's title is put back.
     */
    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // The title is the current tab view's text, for example 收藏 for index 3.
        setTitle(tabs[current].getText());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving only when dirty skips the write if nothing changed. The flag is cleared once the
        // save is done.
        if (NameCache.dirty) {
            NameListStorage.save(this, NameCache.getNames());
            NameCache.setDirty(false);
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy, so the static references no longer point at this
        // activity.
        AppPrefs.setPayEntryActivity(null);
        VipState.setPayActivity(null);
        super.onDestroy();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    /**
     * After a successful payment the VIP info is asked for again.
     */
    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses with ERR_OK trigger the reload; cancelled or failed payments are
        // ignored.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            handler.sendEmptyMessage(1);
        }
    }
}
