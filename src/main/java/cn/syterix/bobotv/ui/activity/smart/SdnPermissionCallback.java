/*
 * Login listener used by DeviceFragment. After a successful login it opens the SDN device screen
 * from the fragment's activity, and on a failed login it does nothing.
 */
package cn.syterix.bobotv.ui.activity.smart;

import cn.syterix.bobotv.manager.LoginManager;
import cn.syterix.bobotv.ui.activity.sdn.AddSDNDeviceActivity;

class SdnPermissionCallback implements LoginManager.LoginListener {
    final DeviceFragment fragment;

    SdnPermissionCallback(DeviceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoginSuccess() {
        AddSDNDeviceActivity.startAddSDNDevice(fragment.getActivity());
    }

    @Override
    public void onLoginFailed() {
    }
}
