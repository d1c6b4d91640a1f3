/*
 * Robolectric tests that start the main activity through the Phone helper, prepared in setUp, and
 * check it through its visible text. They cover the tab labels and saved likes, the 其他 tab's rows
 * and about dialog, the VIP purchase path, and the reaction to a pay result. Asynchronous work is
 * awaited with Phone.waitFor on a condition. The VIP test reads target/test-server/orders.jsonl,
 * one line per order, and counts the lines before buying so that only the new order is checked.
 */
package com.pritevel.shicinaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;

import com.pritevel.shicinaming.activity.SoftwarelicenseActivity;
import com.pritevel.shicinaming.model.Name;
import com.pritevel.shicinaming.model.NameItem;
import com.pritevel.shicinaming.model.VipinfoResponse;
import com.pritevel.shicinaming.namelist.NameListStorage;
import com.pritevel.shicinaming.network.vip.VipInfoLoader;
import com.pritevel.shicinaming.network.vip.VipState;
import com.pritevel.shicinaming.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Before
    public void setUp() throws Exception {
        Phone.setUp();
    }

    /** The start: five tabs and the VIP button; the likes saved before are back. */
    @Test
    public void startShowsTabsVipButtonAndSavedLikes() throws Exception {
        // Saved before the activity starts, so the like shows up only if onCreate loads storage
        // into the name cache.
        NameListStorage.save(RuntimeEnvironment.getApplication(), new ArrayList<>(Arrays.asList(
                new Name("明月", new ArrayList<>(Arrays.asList(new NameItem("唐", "李白", "", "静夜思", "床前明月光，疑是地上霜。")))))));
        WXPayEntryActivity activity = Phone.startMain();
        String screen = Phone.screen(activity);
        System.out.println(screen);
        for (String tab : new String[] { "起名", "赏析", "五行八字", "收藏", "其他" }) {
            assertTrue(screen.contains(tab));
        }
        assertEquals("开通VIP", Phone.text(activity.getWindow().getDecorView(), R.id.btn_register_vip));

        Phone.click(activity.getWindow().getDecorView(), R.id.tab_like);
        // Switching to the likes tab makes that tab's label the screen title.
        assertEquals("收藏", activity.getTitle().toString());
        // Fragments are tagged "tab"+index, so tab3 is the likes tab.
        RecyclerView likes = (RecyclerView) activity.getSupportFragmentManager().findFragmentByTag("tab3").getView().findViewById(R.id.recycler_view);
        assertEquals(1, likes.getAdapter().getItemCount());
        assertTrue(Phone.screen(activity).contains("床前明月光，疑是地上霜。"));
    }

    /** The 其他 tab: two rows not ready yet, and about leads to the licence. */
    @Test
    public void otherTabShowsNotReadyAndAboutLeadsToLicence() throws Exception {
        WXPayEntryActivity activity = Phone.startMain();
        Phone.click(activity.getWindow().getDecorView(), R.id.tab_other);
        for (int row : new int[] { R.id.ll_function_introduce, R.id.ll_naming_knowledge }) {
            // Reset for each row, so each assertion sees the toast from that row's click and not
            // one left over from the previous row.
            ShadowToast.reset();
            Phone.click(activity.getWindow().getDecorView(), row);
            assertEquals("该功能暂未开放", ShadowToast.getTextOfLatestToast());
        }
        Phone.click(activity.getWindow().getDecorView(), R.id.ll_about_us);
        Dialog about = ShadowDialog.getLatestDialog();
        assertEquals("诗词起名 1.0", Phone.text(about.getWindow().getDecorView(), R.id.app_name_version));
        Phone.click(about.getWindow().getDecorView(), R.id.tv_software_license);
        assertTrue(Phone.screen(Phone.next(activity, SoftwarelicenseActivity.class)).contains("软件许可协议"));
    }

    /** The VIP button asks for permissions, waits for the VIP info, then sells the served plans. */
    @Test
    public void vipButtonSellsTheServedPlans() throws Exception {
        // With the phone permission denied, the VIP button opens the permissions dialog that lists
        // it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        WXPayEntryActivity activity = Phone.startMain();
        Phone.click(activity.getWindow().getDecorView(), R.id.btn_register_vip);
        Dialog permissions = ShadowDialog.getLatestDialog();
        assertTrue(Phone.text(permissions.getWindow().getDecorView(), R.id.permissions_list).contains("电话权限"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Forcing hasVipInfo to false makes the button refuse to sell and show the refresh toast
        // instead.
        ReflectionHelpers.setStaticField(VipState.class, "hasVipInfo", false);
        Phone.click(activity.getWindow().getDecorView(), R.id.btn_register_vip);
        assertEquals(activity.getString(R.string.refresh_vip_before_buy_vip), ShadowToast.getTextOfLatestToast());

        // Loads the VIP info. The plans dialog opens only once VipState reports that it has
        // loaded.
        VipInfoLoader.requestVipInfo(activity);
        Phone.waitFor(VipState::isLoaded);
        Phone.click(activity.getWindow().getDecorView(), R.id.btn_register_vip);
        Dialog plans = ShadowDialog.getLatestDialog();
        String dialog = dialogText(plans);
        // Checks the first and third plans as served: 30 days for 29 yuan and 365 days for 199
        // yuan.
        assertTrue(dialog, dialog.contains("30 天") && dialog.contains("29 元") && dialog.contains("365 天") && dialog.contains("199 元"));

        Path orders = Paths.get("target/test-server/orders.jsonl");
        // Counting the existing lines first lets the file keep orders from earlier runs without
        // breaking the check.
        int before = Files.exists(orders) ? Files.readAllLines(orders).size() : 0;
        Phone.click(plans.getWindow().getDecorView(), R.id.vip_confirm);
        Phone.waitFor(() -> lines(orders).size() > before);
        String order = lines(orders).get(before);
        // The new order line must carry the test device id and the strings "69" and day90.
        assertTrue(order, order.contains(Phone.DEVICE_ID) && order.contains("\"69\"") && order.contains("day90"));
        // the prepay id reaches WeChat's SDK, which refuses as no WeChat app is installed
        Phone.waitFor(() -> ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().anyMatch(l -> l.msg.startsWith("sendReq")));
    }

    /** A successful pay result asks for the VIP info again; the button follows VipState. */
    @Test
    public void payResultRefreshesVipState() throws Exception {
        WXPayEntryActivity activity = Phone.startMain();
        // Marks the user as VIP directly, so the button reads VIP会员 at once.
        VipState.setVipInfo(new VipinfoResponse(true, false, "2026-01-01", "2027-01-01"));
        assertEquals("VIP会员", Phone.text(activity.getWindow().getDecorView(), R.id.btn_register_vip));

        PayResp resp = new PayResp();
        // errCode 0 is ERR_OK, and a PayResp reports the pay command type, so onResp posts the
        // reload message.
        resp.errCode = 0;
        activity.onResp(resp);
        // The reloaded info says not VIP, replacing the value set above. waitFor polls until that
        // load has landed.
        Phone.waitFor(() -> !VipState.isVip());
        assertEquals("开通VIP", Phone.text(activity.getWindow().getDecorView(), R.id.btn_register_vip));
    }

    /**
     * Joins the texts of the first and third plans' duration and price views, separated by spaces.
     */
    private static String dialogText(Dialog dialog) {
        StringBuilder sb = new StringBuilder();
        for (int id : new int[] { R.id.tv_vip_duration_1, R.id.tv_pay_amount_1, R.id.tv_vip_duration_3, R.id.tv_pay_amount_3 }) {
            sb.append(Phone.text(dialog.getWindow().getDecorView(), id)).append(' ');
        }
        return sb.toString();
    }

    private static List<String> lines(Path path) {
        try {
            // A missing file counts as no orders. IO errors are rethrown unchecked so the lambdas
            // passed to waitFor can call this.
            return Files.exists(path) ? Files.readAllLines(path) : new ArrayList<>();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
