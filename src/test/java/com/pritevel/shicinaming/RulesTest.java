/*
 * Checks the plain rules beneath the screens: the 八字 chart, zodiac and constellation, the element
 * ratio, the character table, name equality and the like cache, request flags, pay signing,
 * dictionary URLs, and the response listeners. It runs under Robolectric because the listeners
 * show toasts and read string resources. Tests that swap shared static state put it back or clear
 * it, so other tests see the loaded dictionary and an empty cache.
 */
package com.pritevel.shicinaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pritevel.shicinaming.bazi.BaZiChart;
import com.pritevel.shicinaming.bazi.ElementRatio;
import com.pritevel.shicinaming.constellation.ConstellationInfo;
import com.pritevel.shicinaming.dictionary.DictionaryQuery;
import com.pritevel.shicinaming.model.DetailRequest;
import com.pritevel.shicinaming.model.Name;
import com.pritevel.shicinaming.model.NameItem;
import com.pritevel.shicinaming.namelist.NameCache;
import com.pritevel.shicinaming.pay.util.NonceSigner;
import com.pritevel.shicinaming.poetrylist.DanmingResponseListener;
import com.pritevel.shicinaming.poetrylist.ShuangmingResponseListener;
import com.pritevel.shicinaming.ui.adapter.NameListAdapter;
import com.pritevel.shicinaming.wuxing.HanyuDictionary;
import com.pritevel.shicinaming.wuxing.HanziEntry;
import com.pritevel.shicinaming.wuxing.WuxingLoader;
import com.pritevel.shicinaming.zodiac.ZodiacInfo;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.SortedMap;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void chartsFourPillarsAtTheSolarTerms() {
        // chart[0] holds the four pillars, chart[1] the element of each pillar's stem and branch,
        // and chart[2] the summary. For example, 己 is earth and 卯 is wood, which gives 土木.
        String[] chart = BaZiChart.chartFromDate("2000-01-01 12:00");
        assertEquals("己卯    丙子    戊午    戊午", chart[0]);
        assertEquals("土木    火水    土火    土火", chart[1]);
        // None of the eight characters is metal, hence 缺金.
        assertEquals("代表宝宝的本命日主为戊土\n不计藏干，先天五行缺金\n火土偏旺", chart[2]);
        // the year and the month turn at 立春 (2-4), not on New Year's day
        assertEquals("癸卯    乙丑", BaZiChart.chartFromDate("2024-02-03 10:00")[0].substring(0, 8));
        // Each pillar is two characters followed by four spaces, so substring(0, 8) holds the year
        // and month pillars, and substring(12) holds the day and hour pillars.
        assertEquals("甲辰    丙寅", BaZiChart.chartFromDate("2024-02-04 10:00")[0].substring(0, 8));
        // 23:00 is already the 子 hour; the day pillar stays, the hour stem by 五鼠遁 comes from the next day's stem 乙
        assertEquals("甲辰    丙子", BaZiChart.chartFromDate("2024-02-10 23:30")[0].substring(12));
        // A date in another format gives null rather than an exception.
        assertNull(BaZiChart.chartFromDate("2000/01/01"));
    }

    @Test
    public void zodiacFollowsTheYearPillarAndConstellationTheDate() {
        // The zodiac animal follows the year pillar, so 2024-02-03, before 立春, still falls in the
        // rabbit year.
        assertTrue(ZodiacInfo.describe("2024-02-03 10:00").startsWith("属兔"));
        assertTrue(ZodiacInfo.describe("2024-02-04 10:00").startsWith("属龙"));
        assertTrue(ConstellationInfo.describe("2000-03-21 08:00").startsWith("白羊座"));
        assertTrue(ConstellationInfo.describe("2000-01-19 08:00").startsWith("摩羯座"));
        // An unparsable date gives an empty string here, not null as chartFromDate does.
        assertEquals("", ZodiacInfo.describe("tomorrow"));
    }

    @Test
    public void ratioWeighsStemsAndBranches() {
        // 卯 and 子 are each a single branch and get equal shares, 11.4%. Every entry, the last one
        // included, ends with two spaces.
        assertEquals("金 0%  木 11.4%  水 11.4%  火 28.8%  土 48.5%  ",
                ElementRatio.formatRatioLine("己卯    丙子    戊午    戊午"));
        // Input with no pillar characters gives all zeros rather than a division error.
        assertEquals("金 0%  木 0%  水 0%  火 0%  土 0%  ", ElementRatio.formatRatioLine("ab"));
    }

    @Test
    public void parsesTheCharacterTableAndStripsPinyin() {
        // Entries follow each "ws". The text before the first "ws" is dropped, and the bare
        // trailing "ws" yields no entry. A parenthesised meaning loses its [pinyin] part.
        ArrayList<HanziEntry> entries = WuxingLoader.parse("header ws李木([lǐ] 李子树；姓。)\nws王土\nws");
        assertEquals(2, entries.size());
        assertEquals('木', entries.get(0).getValue());
        // 王 has no parenthesised text, so its text is null.
        assertNull(entries.get(1).getText());
        // Empty input gives null, not an empty list.
        assertNull(WuxingLoader.parse(""));

        // The shared table is swapped and restored in finally, so later tests keep the loaded
        // dictionary.
        ArrayList<HanziEntry> saved = HanyuDictionary.entries;
        try {
            HanyuDictionary.entries = entries;
            assertEquals("李子树；姓。", HanyuDictionary.lookupText('李'));
            assertNull(HanyuDictionary.lookupText('x'));
            // Characters missing from the table are skipped, so 李x王 gives only 木土.
            assertEquals("木土", HanyuDictionary.convert("李x王"));
        } finally {
            HanyuDictionary.entries = saved;
        }
    }

    @Test
    public void namesMatchByTextAndLinesAndTheCacheKeepsEachOnce() {
        NameItem line = new NameItem("唐", "李白", "", "静夜思", "床前明月光");
        NameItem sameLine = new NameItem("", "", "", "静夜思", "床前明月光");
        NameItem other = new NameItem("唐", "王维", "", "山居秋暝", "明月松间照");
        Name a = new Name("明月", new ArrayList<>(Arrays.asList(line, other)));
        // sameLine differs from line only in dynasty and author, so equality rests on the name
        // text and the lines, compared in order.
        assertTrue(a.isEqual(new Name("明月", new ArrayList<>(Arrays.asList(sameLine, other)))));
        assertFalse(a.isEqual(new Name("明月", new ArrayList<>(Arrays.asList(other, line)))));
        assertFalse(a.isEqual(new Name("明光", new ArrayList<>(Arrays.asList(line, other)))));
        // An equal line is not added a second time, so the count stays at 2.
        a.addNameItem(sameLine);
        assertEquals(2, a.getNameItemCount());
        // The empty third field adds nothing to the provenance.
        assertEquals("唐 李白 静夜思", line.getProvenance());

        NameCache.names.clear();
        NameCache.dirty = false;
        NameCache.add(a);
        // An equal name is not cached twice, and adding marks the cache dirty.
        NameCache.add(new Name("明月", new ArrayList<>(Arrays.asList(sameLine, other))));
        assertEquals(1, NameCache.getNames().size());
        assertTrue(NameCache.dirty);
        // Removal finds the entry by equality, not by identity.
        NameCache.remove(new Name("明月", new ArrayList<>(Arrays.asList(line, other))));
        assertFalse(NameCache.contains(a));
        // Names with a null item list are accepted. Filling to capacity leaves no room.
        for (int i = 0; i < NameCache.getCapacity(); i++) {
            NameCache.add(new Name("名" + i, null));
        }
        assertFalse(NameCache.hasRoom());
        // Cleared so later tests start with an empty cache.
        NameCache.names.clear();
    }

    @Test
    public void singleNameRequestsAreThoseWithDan() {
        DetailRequest request = new DetailRequest();
        // A new request with no 单双 value set counts as not single.
        assertFalse(request.isDan());
        request.setDangshuang("双");
        assertFalse(request.isDan());
        request.setDangshuang("单");
        assertTrue(request.isDan());
    }

    @Test
    public void signsPayRequestsByWeChatRule() {
        // The sorted map gives the keys in alphabetical order for signing. The empty attach value
        // is part of the input.
        SortedMap<Object, Object> params = new TreeMap<>();
        params.put("appid", "wxd930ea5d5a258f4f");
        params.put("mch_id", "10000100");
        params.put("device_info", "1000");
        params.put("body", "test");
        params.put("nonce_str", "ibuaiVcKdpRxkhJA");
        params.put("attach", "");
        assertEquals("9A0A8659F005D6984697E2CA0A9CF3B7",
                NonceSigner.createSign("UTF-8", params, "192006250b4c09247ec02edce69f6a2d"));
        // The nonce base is 32 lowercase hex characters, and randomDigits(n) gives n decimal
        // digits.
        assertTrue(NonceSigner.createNonceBase().matches("[0-9a-f]{32}"));
        assertTrue(NonceSigner.randomDigits(4).matches("[0-9]{4}"));
    }

    @Test
    public void dictionaryUrlPercentEncodesTheName() {
        // Each character becomes its UTF-8 bytes: 思 is E6 80 9D and 远 is E8 BF 9C.
        assertTrue(DictionaryQuery.buildUrl("思远").endsWith("wd=%E6%80%9D%E8%BF%9C&ptype=zici"));
        // An empty name gives null rather than a URL.
        assertNull(DictionaryQuery.buildUrl(""));
    }

    @Test
    public void listenersAddPagesAndToastEachErrorCode() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        XRecyclerView list = new XRecyclerView(app, null);
        NameListAdapter adapter = new NameListAdapter();
        new ShuangmingResponseListener(adapter, list, false).onResponse("{\"code\":1000,\"result\":[{\"name\":\"明月\"}],\"more\":50}");
        new DanmingResponseListener(null, adapter, list, true).onResponse("{\"code\":1002,\"result\":[\"思\",\"远\"],\"more\":2}");
        // One double name plus two single characters makes 3 items, and the page count is 2 after
        // two answers.
        assertEquals(3, adapter.getItemCount());
        assertEquals(2, adapter.getPage());

        // Each known error code maps to its own string resource, shown as a toast.
        int[] codes = { 2001, 2002, 2004, 2005 };
        int[] messages = { R.string.error_param, R.string.error_no_such_author_or_guji, R.string.error_not_vip, R.string.error_vip_expired };
        for (int i = 0; i < codes.length; i++) {
            new ShuangmingResponseListener(adapter, list, false).onResponse("{\"code\":" + codes[i] + "}");
            assertEquals(app.getString(messages[i]), ShadowToast.getTextOfLatestToast());
        }
        // An unknown code falls back to "error code: " plus the number.
        new DanmingResponseListener(null, adapter, list, false).onResponse("{\"code\":3000}");
        assertEquals("error code: 3000", ShadowToast.getTextOfLatestToast());
        // None of the error answers added items.
        assertEquals(3, adapter.getItemCount());
    }
}
