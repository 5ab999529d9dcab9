/*
 * Stand-in for MobSDK (Mob's com.mob), which the registry does not serve: the hooks through which
 * an app decides what device data the SDK may collect. The stand-in SDK collects nothing; MobSDK
 * only keeps the controller it is given.
 */
package com.mob;

import android.content.pm.PackageInfo;
import android.location.Location;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;

import java.util.List;

public abstract class MobCustomController {
    public abstract String getAdvertisingId();

    public abstract boolean isAdvertisingIdEnable();

    public abstract WifiInfo getConnectionInfo();

    public abstract boolean isWifiDataEnable();

    public abstract Location getLocation();

    public abstract boolean isLocationDataEnable();

    public abstract List<ScanResult> getWifiScanResults();

    public abstract List<PackageInfo> getPackageInfos();

    public abstract boolean isAppListDataEnable();

    public abstract CellLocation getCellLocation();

    public abstract List<NeighboringCellInfo> getNeighboringCellInfo();

    public abstract boolean isCellLocationDataEnable();

    public abstract String getIpAddress();

    public abstract String getCellIpv4();

    public abstract String getCellIpv6();

    public abstract boolean isIpAddressEnable();

    public abstract String getOaid();

    public abstract boolean isOaidEnable();

    public abstract String getAndroidId();

    public abstract boolean isAndroidIdEnable();
}
