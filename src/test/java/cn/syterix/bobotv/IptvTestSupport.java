package cn.syterix.bobotv;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;

import cn.syterix.bobotv.manager.StbBindManager;
import cn.syterix.bobotv.model.iptv.model.BindEntry;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

/**
 * What the IPTV tests add to VideoTestSupport: new users and boxes, boxes bound the way a scan
 * binds them, picking the bound box in the cast dialog, and reading the stand-in's answers.
 */
public final class IptvTestSupport {

    private static int serial = new java.util.Random().nextInt(90000000);

    private IptvTestSupport() {
    }

    /** The stand-in's JSON answer at that address, read outside the app. */
    public static JsonObject getJson(String url) throws Exception {
        try (InputStreamReader in = new InputStreamReader(new URL(url).openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    /** A new mobile number for each call, so every test has a user of its own. */
    public static String newMobile() {
        return String.format("139%08d", ++serial);
    }

    /** A new box number for each call. */
    public static String newStbNo() {
        return String.format("STB%08d", ++serial);
    }

    /** A new user, logged in, with one new box bound the way a scanned QR code binds it. */
    public static BindEntry loginWithBox() {
        VideoTestSupport.login(newMobile());
        return bind(newStbNo());
    }

    /** Binds a box as CaptureActivity does; it becomes the active one. */
    public static BindEntry bind(String stbNo) {
        return bind(stbNo, "");
    }

    /** Binds a box under that name ("" for none); it becomes the active one. */
    public static BindEntry bind(String stbNo, String name) {
        AtomicReference<Object> result = new AtomicReference<>();
        StbBindManager.getInstance().bindStb(stbNo, name, "2.0", "qr-" + stbNo, "", new StbBindManager.BindCallback() {
            @Override
            public void onSuccess4(BindEntry data) {
                result.set(data);
            }

            @Override
            public void onFailure4(String errorMsg) {
                result.set("bind failed: " + errorMsg);
            }
        });
        AppDriver.await(() -> result.get() != null);
        assertTrue(String.valueOf(result.get()), result.get() instanceof BindEntry);
        return (BindEntry) result.get();
    }

    /** Waits for the cast dialog (past a progress dialog) to list the bound box and picks it (row 1, after the title). */
    public static void pickBoxInCastDialog() {
        Dialog dialog = AppDriver.await(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest != null && latest.findViewById(R.id.rc_view) != null ? latest : null;
        });
        RecyclerView list = dialog.findViewById(R.id.rc_view);
        AppDriver.await(() -> {
            AppDriver.layout(list.getRootView(), 1920);
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
            return row != null && row.itemView.findViewById(R.id.root_view) != null;
        });
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.root_view).performClick();
    }
}
