package com.pritevel.shicinaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.pritevel.shicinaming.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Before
    public void setUp() throws Exception {
        Phone.setUp();
    }

    @Test
    public void startShowsTabsAndVipButton() throws Exception {
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        Phone.waitFor(() -> true);
        String screen = Phone.screen(activity);
        System.out.println(screen);
        for (String tab : new String[] { "起名", "赏析", "五行八字", "收藏", "其他" }) {
            assertTrue(screen.contains(tab));
        }
        assertEquals("开通VIP", ((Button) activity.findViewById(R.id.btn_register_vip)).getText().toString());
    }
}
