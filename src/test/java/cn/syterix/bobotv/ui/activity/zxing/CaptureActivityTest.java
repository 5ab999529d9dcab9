/*
 * Tests what the QR scanner does with each kind of scanned text, without a camera. scan() builds
 * CaptureActivity and pushes the text into its private scanCallback as a decoded QR result. The
 * query's type decides the outcome. Type 1 binds a box and opens the bind screen, 4 and 5 open
 * movie or series detail, 6 opens a web page, and 2 and 3 open cast screens for a user with a box.
 * Text without a query asks for confirmation first. Each test follows the next started activity
 * through AppDriver.nextStarted and checks backend state where the scan changes it.
 */
package cn.syterix.bobotv.ui.activity.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import cn.syterix.bobotv.AppDriver;
import cn.syterix.bobotv.AppTestBase;
import cn.syterix.bobotv.IptvTestSupport;
import cn.syterix.bobotv.R;
import cn.syterix.bobotv.VideoTestSupport;
import cn.syterix.bobotv.ui.activity.main.WebViewActivity;
import cn.syterix.bobotv.ui.activity.mine.BindIPTVDetailActivity;
import cn.syterix.bobotv.ui.activity.iptv.IPTVLiveActivity;
import cn.syterix.bobotv.ui.activity.video.AirPlayMovieActivity;
import cn.syterix.bobotv.ui.activity.video.MovieDetailActivity;
import cn.syterix.bobotv.ui.activity.video.TVDetailActivity;
import cn.syterix.bobotv.utils.Constants;

import com.google.gson.JsonElement;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

import stub.BackendServer;
import stub.BackendState;

/**
 * The scanner with the camera left out: the scanned text goes to the screen's BarcodeCallback,
 * as the decoder hands it over. Binding a box by its QR code and what each QR type opens.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest extends AppTestBase {

    private static CaptureActivity scan(String text) throws Exception {
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        // The field is private and is reached by name, so renaming scanCallback in CaptureActivity
        // breaks every test here.
        Field callback = CaptureActivity.class.getDeclaredField("scanCallback");
        callback.setAccessible(true);
        ((BarcodeCallback) callback.get(activity))
                .barcodeResult(new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null));
        return activity;
    }

    @Test
    public void scanningABoxBindsItAndTheBindScreenShowsItOnline() throws Exception {
        String userId = VideoTestSupport.login(IptvTestSupport.newMobile());
        // Fresh mobile and box numbers keep this bind apart from binds that other tests create.
        String stbNo = IptvTestSupport.newStbNo();

        // stbNo names the box, and both the bind screen extra and the backend record must echo it.
        CaptureActivity capture = scan("http://qr.bobotv.example/bind?type=1&stbNo=" + stbNo + "&ver=2.0&qrinfo=q1");
        Intent next = AppDriver.nextStarted(15000); // past the camera permission request

        assertEquals(BindIPTVDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(stbNo, next.getStringExtra("stbNo"));
        // The backend records a bind for this user with the scanned box number, marked active.
        BackendState.Bind bind = BackendServer.state().binds(userId).get(0);
        assertEquals(stbNo, bind.stbNo);
        assertTrue(bind.active);
        BindIPTVDetailActivity detail = Robolectric.buildActivity(BindIPTVDetailActivity.class, next).setup().get();
        TextView online = detail.findViewById(R.id.tv_online);
        // 已连接 appears once the bind screen's status request reports the box online.
        AppDriver.await(() -> "已连接".equals(online.getText().toString()));

        // leaving the bind screen hands its box number back through the scanner
        detail.onBackPressed();
        // The bind screen's result is handed to the scanner by hand, paired with the Intent that
        // started it.
        shadowOf(capture).receiveResult(next, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertTrue(capture.isFinishing());
        // The scanner answers its own caller with result code 1005 and the box number in
        // bind_result, then finishes.
        assertEquals(1005, shadowOf(capture).getResultCode());
        assertEquals(stbNo, shadowOf(capture).getResultIntent().getStringExtra("bind_result"));
    }

    /** The detail address the stand-in's IPTV home hands out for that content code. */
    private static String addressOf(String code) throws Exception {
        // Reads the third area (index 2) of the IPTV home JSON and searches every item's subitems
        // for a matching itemCode. The first match's dataLink is returned.
        for (JsonElement item : IptvTestSupport.getJson(Constants.IPTV_AREA_URL).getAsJsonArray("areaDatas").get(2)
                .getAsJsonObject().getAsJsonArray("items")) {
            for (JsonElement sub : item.getAsJsonObject().getAsJsonArray("subitems")) {
                if (code.equals(sub.getAsJsonObject().get("itemCode").getAsString())) {
                    return sub.getAsJsonObject().get("dataLink").getAsString();
                }
            }
        }
        // An unknown code fails the test with the code named, rather than producing a QR text with
        // no address.
        throw new AssertionError("no address for " + code);
    }

    /** What the scan of that QR text opens, once its screen shows that text. */
    private static Activity opened(String qr, String text) throws Exception {
        scan(qr);
        // AppDriver.open builds the started activity so that its window can be searched for the
        // expected text.
        Activity screen = AppDriver.open(AppDriver.nextStarted(15000));
        AppDriver.await(() -> AppDriver.texts(screen.getWindow().getDecorView()).contains(text));
        return screen;
    }

    @Test
    public void detailQrTypesOpenTheScannedContentAndTheWebPage() throws Exception {
        VideoTestSupport.loadConfig();
        // Recording starts before any scan, so the later playback check sees the main address.
        VideoTestSupport.recordPlayedAddresses();
        // types 4 and 5: the detail screen of the linked movie or series, no login needed
        MovieDetailActivity movie = (MovieDetailActivity) opened("http://qr.bobotv.example/x?type=4&datalink=" + addressOf("m1004"), "老街茶馆");
        VideoTestSupport.playPastPreRoll(VideoTestSupport.realAddresses("m1004"));
        assertEquals("m1004", movie.videoCode);
        TVDetailActivity series = (TVDetailActivity) opened("http://qr.bobotv.example/x?type=5&datalink=" + addressOf("s2002"), "小镇医生");
        // The series detail settles on its first episode.
        AppDriver.await(() -> "s2002-1".equals(series.videoCode));
        // type 6: the web page
        scan("http://qr.bobotv.example/x?type=6&datalink=" + base + "page/about.html");
        // Type 6 is checked only as far as which screen is launched.
        Intent web = AppDriver.nextStarted(15000);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
    }

    @Test
    public void castQrTypesOpenTheCastScreenOfTheItemAndTheLiveChannels() throws Exception {
        // types 2 and 3: bind if needed, then the cast screen of the linked content or, for a channel, the live channels
        IptvTestSupport.loginWithBox();
        // Only the datalink differs between the two scans, and it alone decides the result: the
        // movie gives AirPlayMovieActivity and channel c1 gives IPTVLiveActivity.
        assertTrue(opened("http://qr.bobotv.example/x?type=2&stbNo=S&ver=2.0&qrinfo=q&datalink=" + addressOf("m1004"), "老街茶馆")
                instanceof AirPlayMovieActivity);
        assertTrue(opened("http://qr.bobotv.example/x?type=3&stbNo=S&ver=2.0&qrinfo=q&datalink=" + addressOf("c1"), "新闻综合")
                instanceof IPTVLiveActivity);
    }

    @Test
    public void aQrTextWithoutQueryAsksBeforeOpeningIt() throws Exception {
        CaptureActivity activity = scan("just some text");
        AtomicReference<AlertDialog> ask = new AtomicReference<>();
        // Polls every shown dialog for a visible AlertDialog whose message contains the scanned
        // text, and keeps it for the click below.
        AppDriver.await(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof AlertDialog && d.isShowing()
                        && String.valueOf(((TextView) d.findViewById(android.R.id.message)).getText()).contains("just some text")) {
                    ask.set((AlertDialog) d);
                }
            }
            return ask.get() != null;
        });
        // Drains all started intents. None may name a component, so no screen was opened before
        // the user confirms.
        for (Intent started = shadowOf(activity).getNextStartedActivity(); started != null;
                started = shadowOf(activity).getNextStartedActivity()) {
            assertNull(started.getComponent());
        }
        ask.get().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent web = AppDriver.nextStarted(15000);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The scanned text travels to the web screen among the Intent extras.
        assertTrue(web.getExtras().toString().contains("just some text"));
    }
}
