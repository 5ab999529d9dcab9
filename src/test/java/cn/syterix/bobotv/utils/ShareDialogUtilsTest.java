package cn.syterix.bobotv.utils;

import static cn.syterix.bobotv.AppDriver.await;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.syterix.bobotv.AppTestBase;
import cn.syterix.bobotv.R;
import cn.syterix.bobotv.core.BoboApiManager;
import cn.syterix.bobotv.core.ResultCallback;
import cn.syterix.bobotv.model.video.Movie;
import cn.syterix.bobotv.model.video.Video;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J20: a video shared through the share sheet and the share SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogUtilsTest extends AppTestBase {

    private static Video film(String code) {
        AtomicReference<Movie> movie = new AtomicReference<>();
        BoboApiManager.getInstance().getMovie(Constants.MOVIE_URL_FORMAT.replace("%s", code), new ResultCallback<Movie>() {
            @Override
            public void onSuccess(Movie data) {
                movie.set(data);
            }

            @Override
            public void onFailure(int code, String message) {
                movie.set(new Movie());
            }
        });
        await(() -> movie.get() != null);
        return movie.get().vod;
    }

    /** Opens the sheet for the film, as the detail screens do, and taps a platform. */
    private static void share(Activity screen, Video video, String link, int platform) {
        ShareDialogUtils.getInstance().showShareDialog(screen, true, false, video.dataLink, video.code,
                video.title, video.desc, video.hSmallPic, link, "vod", false);
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(platform).performClick();
    }

    @Test
    public void sharingAFilmSendsItsTitleAndLinkAndShowsTheReportedResult() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        Video video = film("m1001");
        String link = Constants.SHARE_VOD_URL + video.code;

        share(screen, video, link, R.id.iv_wechat);
        await(() -> "微信分享成功".equals(ShadowToast.getTextOfLatestToast()));

        Map<String, Object> sent = ShareSDK.getPlatform(Wechat.NAME).getLastShare();
        assertEquals("山河旅人", sent.get("title"));
        assertEquals(video.title, sent.get("title"));
        assertEquals(link, sent.get("url"));
        assertEquals(Platform.SHARE_WEBPAGE, sent.get("shareType"));
    }

    @Test
    public void momentsShareTheSameWebPageAndReportTheirOwnResult() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        Video video = film("m1001");
        String link = Constants.SHARE_VOD_URL + video.code;

        share(screen, video, link, R.id.iv_wechat_moment);
        await(() -> "朋友圈分享成功".equals(ShadowToast.getTextOfLatestToast()));

        Map<String, Object> sent = ShareSDK.getPlatform(WechatMoments.NAME).getLastShare();
        assertEquals(video.title, sent.get("title"));
        assertEquals(link, sent.get("url"));
    }
}
