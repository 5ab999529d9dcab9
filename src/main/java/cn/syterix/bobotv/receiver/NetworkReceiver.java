/*
 * On each broadcast it receives, checks whether any network is currently active. When none is, it
 * shows a short toast with a string resource looked up by name. When a network is active it does
 * nothing.
 */
package cn.syterix.bobotv.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.syterix.bobotv.utils.StringUtils;
import cn.syterix.bobotv.utils.ToastUtils;

/**
 * 广播监听网络
 */
public class NetworkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which is the only
        // case reported here.
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo == null) {

            ToastUtils.makeShortToast(context, StringUtils.getStringByName(context, "error_network_break_off")).show();
        }
    }
}
