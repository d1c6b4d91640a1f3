/*
 * Walks the screens reached from the launcher: the name detail, likes, the gallery tab and the
 * 五行八字 tab. Each test starts from Phone.setUp and a new launcher. Activities the app starts are
 * built by Phone.next from the intent it asked for, and tab fragments are found by the tag "tab"
 * plus their index. Results come from the servers that Phone starts, so counts and late texts are
 * awaited.
 */
package com.pritevel.shicinaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.pritevel.shicinaming.activity.NamedetailActivity;
import com.pritevel.shicinaming.activity.QueryActivity;
import com.pritevel.shicinaming.activity.WuxingActivity;
import com.pritevel.shicinaming.namelist.NameCache;
import com.pritevel.shicinaming.ui.dialog.VipPromptDialog;
import com.pritevel.shicinaming.wuxing.HanyuDictionary;
import com.pritevel.shicinaming.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The detail screen, likes, the gallery and the 五行八字 screen. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Before
    public void setUp() throws Exception {
        Phone.setUp();
    }

    /**
     * Only positions the list has laid out give a holder; others give null and throw.
     */
    private static View row(QueryActivity query, int position) {
        return ((RecyclerView) query.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The fragment exists only after its tab has been clicked. Below, tab 1 is the gallery, 2 the
     * 五行 form and 3 the likes.
     */
    private static RecyclerView tabList(WXPayEntryActivity main, int tab) {
        return (RecyclerView) main.getSupportFragmentManager().findFragmentByTag("tab" + tab).getView().findViewById(R.id.recycler_view);
    }

    @Test
    public void detailShowsNameMeaningsLinesAndDictionaryAndPromptsVipOnTheFifthOpening() throws Exception {
        WXPayEntryActivity main = Phone.startMain();
        ((EditText) main.findViewById(R.id.et_xing)).setText("李");
        QueryActivity query = Phone.query(main, 20);
        View row = row(query, 0);
        // Resets the static counter so counting starts from zero.
        ReflectionHelpers.setStaticField(NamedetailActivity.class, "vipPromptCount", 0);
        // Four openings of the same row bring no VIP prompt, and the fifth brings one.
        for (int i = 1; i < 5; i++) {
            Phone.click(row, R.id.item_name_more);
            Phone.next(query, NamedetailActivity.class);
            assertFalse(ShadowDialog.getLatestDialog() instanceof VipPromptDialog);
        }
        Phone.click(row, R.id.item_name_more);
        NamedetailActivity detail = Phone.next(query, NamedetailActivity.class);
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipPromptDialog);

        View screen = detail.getWindow().getDecorView();
        String name = Phone.text(row, R.id.item_name);
        assertEquals(name, Phone.text(screen, R.id.item_name));
        assertEquals(Phone.text(row, R.id.item_name_wuxing), Phone.text(screen, R.id.item_name_wuxing));
        // The meanings are those of the characters at index 1 and 2, which assumes the
        // one-character surname 李 and a two-character name.
        assertEquals(HanyuDictionary.lookupText(name.charAt(1)), Phone.text(screen, R.id.item_name_hanzi_1_shiyi));
        assertEquals(HanyuDictionary.lookupText(name.charAt(2)), Phone.text(screen, R.id.item_name_hanzi_2_shiyi));
        assertEquals(Phone.text(row, R.id.item_sentence_one), Phone.text(screen, R.id.item_sentence_one));
        // This meaning arrives later from a server, so it is awaited. It starts with the first
        // given character and a full-width colon.
        Phone.waitFor(() -> Phone.text(screen, R.id.item_name_shiyi).startsWith(name.charAt(1) + "："));
    }

    @Test
    public void likesFromRowAndDetailAreListedAndSurviveARestart() throws Exception {
        // The controller is kept so the launcher can be paused, stopped and destroyed before the
        // restart.
        ActivityController<WXPayEntryActivity> controller = Robolectric.buildActivity(WXPayEntryActivity.class).setup();
        WXPayEntryActivity main = controller.get();
        ((EditText) main.findViewById(R.id.et_xing)).setText("李");
        QueryActivity query = Phone.query(main, 20);
        Phone.click(row(query, 0), R.id.item_like_icon);
        assertTrue(row(query, 0).findViewById(R.id.item_like_icon).isSelected());
        Phone.click(row(query, 1), R.id.item_name_more);
        View detail = Phone.next(query, NamedetailActivity.class).getWindow().getDecorView();
        Phone.click(detail, R.id.item_like_icon);
        // One like from a row and one from a detail screen give 2 cached names.
        assertEquals(2, NameCache.getNames().size());
        // A second click on the detail screen unlikes its name, leaving only row 0's name.
        Phone.click(detail, R.id.item_like_icon);
        assertFalse(detail.findViewById(R.id.item_like_icon).isSelected());

        Phone.click(main.getWindow().getDecorView(), R.id.tab_like);
        assertEquals(1, tabList(main, 3).getAdapter().getItemCount());
        controller.pause().stop().destroy();

        // The in-memory cache is emptied, so the restarted like list must come from what was
        // stored.
        NameCache.names.clear();
        WXPayEntryActivity restarted = Phone.startMain();
        Phone.click(restarted.getWindow().getDecorView(), R.id.tab_like);
        assertEquals(1, tabList(restarted, 3).getAdapter().getItemCount());
        // substring(1) drops the surname. query still refers to the old activity, whose row text
        // is still readable.
        assertTrue(Phone.screen(restarted).contains(Phone.text(row(query, 0), R.id.item_name).substring(1)));
    }

    @Test
    public void galleryPagesUntilTheFreePagesEnd() throws Exception {
        WXPayEntryActivity main = Phone.startMain();
        Phone.click(main.getWindow().getDecorView(), R.id.tab_gallery);
        assertEquals("赏析", main.getTitle().toString());
        RecyclerView list = tabList(main, 1);
        // The first page holds 20 rows, and each scroll to the end adds 20, up to 80.
        Phone.waitFor(() -> list.getAdapter().getItemCount() == 20);
        for (int rows = 40; rows <= 80; rows += 20) {
            int expected = rows;
            Phone.scrollToEnd(list);
            Phone.waitFor(() -> list.getAdapter().getItemCount() == expected);
        }
        // A scroll past 80 rows shows the VIP prompt instead of loading, and the count stays at
        // 80.
        Phone.scrollToEnd(list);
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipPromptDialog);
        assertEquals(80, list.getAdapter().getItemCount());
    }

    @Test
    public void wuxingFormOpensTheChartAndRefusesIncompleteInput() throws Exception {
        WXPayEntryActivity main = Phone.startMain();
        Phone.click(main.getWindow().getDecorView(), R.id.tab_wuxing);
        View form = main.getSupportFragmentManager().findFragmentByTag("tab2").getView();
        // The surname check comes before the birth-time check.
        Phone.click(form, R.id.btn_computer_wuxing);
        assertEquals(main.getString(R.string.error_no_xing), ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_xing)).setText("欧阳");
        Phone.click(form, R.id.btn_computer_wuxing);
        assertEquals(main.getString(R.string.error_no_birth_date_time), ShadowToast.getTextOfLatestToast());

        Phone.pickBirthTime(form);
        Phone.click(form, R.id.btn_computer_wuxing);
        View chart = Phone.next(main, WuxingActivity.class).getWindow().getDecorView();
        // The same date as in RulesTest gives the same chart and ratio. 属兔 holds because
        // 2000-01-01 falls before 立春, in the year 己卯.
        assertEquals("己卯    丙子    戊午    戊午", Phone.text(chart, R.id.header_bazi));
        assertEquals("金 0%  木 11.4%  水 11.4%  火 28.8%  土 48.5%  ", Phone.text(chart, R.id.tv_wuxing_ratio));
        assertTrue(Phone.text(chart, R.id.tv_jianxi1).contains("先天五行缺金"));
        assertTrue(Phone.text(chart, R.id.tv_shengxiao_content).startsWith("属兔"));
        assertTrue(Phone.text(chart, R.id.tv_xingzuo_content).startsWith("摩羯座"));
    }
}
