/*
 * Drives the 起名 form on the launcher activity the way a user would, then checks the name lists,
 * dialogs and alerts that follow. Each test gets a fresh launcher from Phone.startMain, and form
 * is its decor view. The type helper fills fields, and query sends the form through Phone.query,
 * which opens the QueryActivity. Lists are filled by answers from the servers that Phone starts,
 * so row counts are awaited with Phone.waitFor rather than read at once.
 */
package com.pritevel.shicinaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pritevel.shicinaming.prefs.AppPrefs;
import com.pritevel.shicinaming.wxapi.WXPayEntryActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The 起名 form, its dialogs, and the name lists it leads to. */
@RunWith(RobolectricTestRunner.class)
public class NamingTest {
    /**
     * Rebuilt before every test by setUp, so no form state carries over between tests.
     */
    private WXPayEntryActivity main;
    private View form;

    @Before
    public void setUp() throws Exception {
        Phone.setUp();
        main = Phone.startMain();
        form = main.getWindow().getDecorView();
    }

    /**
     * Sets the text directly, without key events, so any key listener on the field is not
     * exercised.
     */
    private void type(int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /**
     * rows is a minimum count to wait for, and the list returned lives in the new QueryActivity,
     * not in main.
     */
    private RecyclerView query(int rows) throws InterruptedException {
        return (RecyclerView) Phone.query(main, rows).findViewById(R.id.recycler_view);
    }

    /**
     * Works only for positions the list has already laid out; any other position gives a null
     * holder and throws here.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void doubleNameQueryListsNamesFromPoemsAndLoadsMore() throws Exception {
        type(R.id.et_xing, "李");
        RecyclerView list = query(20);
        View row = row(list, 0);
        // With a double name the row shows the surname plus exactly two Han characters.
        assertTrue(Phone.text(row, R.id.item_name).matches("李\\p{IsHan}{2}"));
        // One element per character of the three-character name, inside "[ " and " ]".
        assertTrue(Phone.text(row, R.id.item_name_wuxing).matches("\\[ [金木水火土]{3} \\]"));
        assertTrue(Phone.text(row, R.id.item_sentence_one).length() > 4);
        assertTrue(Phone.text(row, R.id.item_provenance_one).length() > 1);
        // The VIP hint sits beside the list in its parent, not in a row.
        assertTrue(Phone.text((View) list.getParent(), R.id.tv_more_name_with_vip).startsWith("开通vip有"));

        // The first page holds 20 names, and scrolling to the end loads a second page. The check
        // uses == 40, so a page of any other size would time out.
        Phone.scrollToEnd(list);
        Phone.waitFor(() -> list.getAdapter().getItemCount() == 40);
    }

    @Test
    public void formRefusesMissingOrForeignSurnameAndShortProvenance() throws Exception {
        // The checks run in order: no surname, then a non-Chinese surname, then provenance length.
        // Each case is reached by fixing only the earlier fields.
        Phone.click(form, R.id.btn_naming_from_shici);
        assertEquals(main.getString(R.string.error_no_xing), ShadowToast.getTextOfLatestToast());
        type(R.id.et_xing, "Li");
        Phone.click(form, R.id.btn_naming_from_shici);
        assertEquals(main.getString(R.string.error_xing_is_not_chinese), ShadowToast.getTextOfLatestToast());
        type(R.id.et_xing, "李");
        type(R.id.et_provenance, "诗");
        Phone.click(form, R.id.btn_naming_from_shici);
        assertEquals(main.getString(R.string.error_provenance_is_too_short), ShadowToast.getTextOfLatestToast());
        // None of the three refusals started an activity.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void singleNameQueryListsCharacters() throws Exception {
        // Switches the form to single names before the query.
        Phone.click(form, R.id.tv_ming_dan);
        type(R.id.et_xing, "王");
        // A single name is the surname plus one Han character.
        assertTrue(Phone.text(row(query(20), 3), R.id.item_name).matches("王\\p{IsHan}"));
    }

    @Test
    public void characterDialogFillsMingClearsProvenanceAndFindsNames() throws Exception {
        // The provenance is filled first, so the check further down can show that picking a
        // character clears it.
        type(R.id.et_provenance, "李白");
        Phone.click(form, R.id.btn_naming_containing);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ViewGroup options = (ViewGroup) dialog.findViewById(R.id.flowLayout);
        String picked = ((TextView) options.getChildAt(2)).getText().toString();
        // The third option must come from the female character list resource.
        assertTrue(Arrays.asList(main.getResources().getStringArray(R.array.name_chars_female)).contains(picked));
        options.getChildAt(2).performClick();
        Phone.click(dialog, R.id.tv_select);
        assertEquals(picked, Phone.text(form, R.id.et_ming_containing));
        assertEquals("", Phone.text(form, R.id.et_provenance));

        type(R.id.et_xing, "李");
        RecyclerView list = query(1);
        // substring(1) drops the one-character surname, so the picked character has to appear in
        // the given name.
        assertTrue(Phone.text(row(list, 0), R.id.item_name).substring(1).contains(picked));
    }

    @Test
    public void provenanceDialogFillsProvenanceAndAnUnknownAuthorIsRefused() throws Exception {
        // Filled first, so the check below can show that picking a provenance clears it.
        type(R.id.et_ming_containing, "思");
        Phone.click(form, R.id.btn_provenance);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((ViewGroup) dialog.findViewById(R.id.flowLayout)).getChildAt(2).performClick();
        Phone.click(dialog, R.id.tv_select);
        assertEquals("庄子", Phone.text(form, R.id.et_provenance));
        assertEquals("", Phone.text(form, R.id.et_ming_containing));

        type(R.id.et_xing, "李");
        type(R.id.et_provenance, "李清照");
        // With zero rows the wait ends as soon as the list opens, and the refusal arrives later as
        // a toast.
        query(0);
        Phone.waitFor(() -> main.getString(R.string.error_no_such_author_or_guji).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void datePickerSetsBirthTimeAndTheListShowsTheChart() throws Exception {
        Phone.pickBirthTime(form);
        assertEquals("2000-01-01 12:00", Phone.text(form, R.id.tv_birth_date_time));

        type(R.id.et_xing, "李");
        // With a birth time set, position 0 holds a header row, so 21 rows means the header plus a
        // first page of 20 names.
        View header = row(query(21), 0);
        assertEquals("己卯    丙子    戊午    戊午", Phone.text(header, R.id.header_bazi));
        assertEquals("2000-01-01 12:00", Phone.text(header, R.id.header_shengchen));
    }

    @Test
    public void queryWithoutDeviceIdShowsTheAlert() throws Exception {
        // Clears both the cached id and the telephony id, so the app finds a device id from
        // neither source.
        ReflectionHelpers.setStaticField(AppPrefs.class, "deviceId", null);
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(null);
        type(R.id.et_xing, "李");
        query(0);
        assertEquals(main.getString(R.string.device_id_error),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
