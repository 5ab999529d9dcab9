/*
 * Checks the share sheet end to end. A movie fetched by code goes to
 * ShareDialogUtils.showShareDialog, the platform icon in the latest dialog is tapped, and the
 * result toast and the ShareSDK platform's recorded share are read back. Each platform in rows is
 * checked in turn on the same activity.
 */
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
import cn.syterix.bobotv.VideoTestSupport;
import cn.syterix.bobotv.model.video.Movie;
import cn.syterix.bobotv.model.video.Video;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A video shared through the share sheet and the share SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogUtilsTest extends AppTestBase {

    /** Opens the sheet for the film, as the detail screens do, and taps a platform. */
    private static void share(Activity screen, Video video, String link, int platform) {
        // The sheet gets the video's data link, code, title, description and hSmallPic image, plus
        // link as the page URL the platform receives and vod as the content type.
        ShareDialogUtils.getInstance().showShareDialog(screen, true, false, video.dataLink, video.code,
                video.title, video.desc, video.hSmallPic, link, "vod", false);
        // Reading the latest dialog right away relies on showShareDialog showing the sheet before
        // it returns.
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(platform).performClick();
    }

    /** The chat and the moments row: each sends the same web page and reports its own result. */
    @Test
    public void sharingAFilmSendsItsTitleAndLinkAndShowsTheReportedResult() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        Video video = ((Movie) VideoTestSupport.fetchMovie("m1001")).vod;
        String link = Constants.SHARE_VOD_URL + video.code;
        // Each row pairs the icon's view id with the ShareSDK platform name and the toast text
        // expected after that platform reports success.
        Object[][] rows = {{R.id.iv_wechat, Wechat.NAME, "微信分享成功"}, {R.id.iv_wechat_moment, WechatMoments.NAME, "朋友圈分享成功"}};

        for (Object[] row : rows) {
            share(screen, video, link, (Integer) row[0]);
            // The platform reports its result through a post to the main looper, so the toast is
            // awaited rather than read at once.
            await(() -> row[2].equals(ShadowToast.getTextOfLatestToast()));

            // getLastShare holds what the app set on the share params. The title is checked
            // against both a literal and video.title, so the fixture's title is pinned as well.
            Map<String, Object> sent = ShareSDK.getPlatform((String) row[1]).getLastShare();
            assertEquals("山河旅人", sent.get("title"));
            assertEquals(video.title, sent.get("title"));
            assertEquals(link, sent.get("url"));
            assertEquals(Platform.SHARE_WEBPAGE, sent.get("shareType"));
        }
    }
}
