package cn.syterix.bobotv.ui.activity.iptv;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import cn.syterix.bobotv.AppDriver;
import cn.syterix.bobotv.AppTestBase;
import cn.syterix.bobotv.IptvTestSupport;
import cn.syterix.bobotv.R;
import cn.syterix.bobotv.model.home.Items;
import cn.syterix.bobotv.model.iptv.model.BindEntry;
import cn.syterix.bobotv.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.BackendServer;
import stub.BackendState;

/** A live channel picked in the IPTV channel list is cast to the bound box. */
@RunWith(RobolectricTestRunner.class)
public class IPTVLiveActivityTest extends AppTestBase {

    @Test
    public void aPickedChannelIsCastToTheBox() {
        BindEntry bind = IptvTestSupport.loginWithBox();
        // The `extra_more_url` extra carries the live business code, which selects the live
        // channel list for the screen to load.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IPTVLiveActivity.class)
                .putExtra("extra_more_url", Constants.LIVE_BIZ_CODE);
        IPTVLiveActivity activity = Robolectric.buildActivity(IPTVLiveActivity.class, intent).setup().get();
        ListView channels = activity.findViewById(R.id.channel_listview);
        // The adapter is set only once the channel list has been fetched, so a null adapter and an
        // empty list both count as not ready.
        AppDriver.await(() -> channels.getAdapter() != null && channels.getAdapter().getCount() > 0);
        int free = 0;
        while (((Items) channels.getAdapter().getItem(free)).vip()) {
            free++;
        }
        Items channel = (Items) channels.getAdapter().getItem(free);

        // Builds that position's row through the adapter and clicks its `rl_view`, without
        // depending on the ListView having laid out its children.
        channels.getAdapter().getView(free, null, channels).findViewById(R.id.rl_view).performClick();
        IptvTestSupport.pickBoxInCastDialog();

        BackendState.Box box = BackendServer.state().box(bind.getStbNo());
        AppDriver.await(() -> box.playing);
        assertEquals(channel.getItemCode(), box.playInfo.get("code"));
        assertEquals(channel.getItemType(), box.playInfo.get("type"));
    }
}
