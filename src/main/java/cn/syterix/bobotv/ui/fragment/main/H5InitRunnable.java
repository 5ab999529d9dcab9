/*
 * Loads the device app list into the owning H5Fragment, then posts that fragment's appInfoRunnable
 * to its handler, which then sees the stored list.
 */
package cn.syterix.bobotv.ui.fragment.main;

import cn.syterix.bobotv.utils.DeviceUtils;

class H5InitRunnable implements Runnable {

    final H5Fragment owner;

    H5InitRunnable(H5Fragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void run() {
        this.owner.appListResponse = DeviceUtils.getAppList(this.owner.getActivity());
        this.owner.handler.post(this.owner.appInfoRunnable);
    }
}
