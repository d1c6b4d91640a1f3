package com.pritevel.shicinaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.pritevel.shicinaming.activity.QueryActivity;

import com.pritevel.shicinaming.namelist.NameCache;
import com.pritevel.shicinaming.network.vip.ChargeInfoCache;
import com.pritevel.shicinaming.network.vip.VipState;
import com.pritevel.shicinaming.wxapi.WXPayEntryActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The phone's part of a test: the granted permissions, a device id, and the stand-in servers of
 * stubs/server, started once for all tests unless already running.
 */
public final class Phone {
    public static final String DEVICE_ID = "860000000000001";

    public static void setUp() throws Exception {
        startServer();
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE_ID);
        NameCache.names.clear();
        NameCache.dirty = false;
    }

    private static synchronized void startServer() throws Exception {
        try (Socket ignored = new Socket("127.0.0.1", 10443)) {
            return;
        } catch (Exception notRunning) {
            // started below
        }
        Process server = new ProcessBuilder("python3", "stubs/server/server.py", "target/test-server")
                .redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
        String line = out.readLine();
        assertTrue("stand-in server: " + line, line != null && line.startsWith("listening"));
        new Thread(() -> {
            try {
                while (out.readLine() != null) {
                }
            } catch (Exception ignored) {
            }
        }).start();
    }

    /** Starts the launcher as the phone does and waits for the VIP info and the price plans. */
    public static WXPayEntryActivity startMain() throws InterruptedException {
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        waitFor(() -> VipState.isLoaded() && ChargeInfoCache.isLoaded());
        return activity;
    }

    public static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Scrolls the list to its last row and lets it come to rest there. */
    public static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    /** The activity that the given one asked to start, created and shown. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Sends the 起名 form and waits for the list to hold the given number of rows. */
    public static QueryActivity query(WXPayEntryActivity main, int rows) throws InterruptedException {
        click(main.getWindow().getDecorView(), R.id.btn_naming_from_shici);
        QueryActivity query = next(main, QueryActivity.class);
        RecyclerView list = (RecyclerView) query.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() >= rows);
        return query;
    }

    /** Picks 2000-01-01 12:00 in the date picker that the form's birth time opens. */
    public static void pickBirthTime(View form) {
        click(form, R.id.tv_birth_date_time);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.date_picker)).updateDate(2000, 0, 1);
        ((TimePicker) picker.findViewById(R.id.time_picker)).setCurrentHour(12);
        ((TimePicker) picker.findViewById(R.id.time_picker)).setCurrentMinute(0);
        click(picker.getWindow().getDecorView(), R.id.tv_select);
    }

    /** Runs the main looper until the condition holds, as answers from the servers arrive. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }

    /** The texts a user sees on the screen, one view a line. */
    public static String screen(Activity activity) {
        StringBuilder sb = new StringBuilder();
        dump(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void dump(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
