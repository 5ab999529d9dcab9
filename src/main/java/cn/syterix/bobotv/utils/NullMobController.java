/*
 * A MobCustomController that withholds every device-data category. Each is*Enable method returns
 * false, and each getter returns null: advertising ID, Wi-Fi info and scans, location, app list,
 * cell data, IP addresses, OAID and Android ID.
 */
package cn.syterix.bobotv.utils;

import android.content.pm.PackageInfo;
import android.location.Location;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;

import com.mob.MobCustomController;

import java.util.List;

public class NullMobController extends MobCustomController {
    /**
     * Returns null, consistent with isAdvertisingIdEnable reporting false.
     */
    @Override
    public String getAdvertisingId() {
        return null;
    }

    @Override
    public boolean isAdvertisingIdEnable() {
        return false;
    }

    @Override
    public WifiInfo getConnectionInfo() {
        return null;
    }

    @Override
    public boolean isWifiDataEnable() {
        return false;
    }

    @Override
    public Location getLocation() {
        return null;
    }

    @Override
    public boolean isLocationDataEnable() {
        return false;
    }

    /**
     * Returns null rather than an empty list, so any reader of this list must handle null.
     */
    @Override
    public List<ScanResult> getWifiScanResults() {
        return null;
    }

    @Override
    public List<PackageInfo> getPackageInfos() {
        return null;
    }

    @Override
    public boolean isAppListDataEnable() {
        return false;
    }

    @Override
    public CellLocation getCellLocation() {
        return null;
    }

    /**
     * Returns null, consistent with isCellLocationDataEnable reporting false.
     */
    @Override
    public List<NeighboringCellInfo> getNeighboringCellInfo() {
        return null;
    }

    @Override
    public boolean isCellLocationDataEnable() {
        return false;
    }

    @Override
    public String getIpAddress() {
        return null;
    }

    @Override
    public String getCellIpv4() {
        return null;
    }

    @Override
    public String getCellIpv6() {
        return null;
    }

    @Override
    public boolean isIpAddressEnable() {
        return false;
    }

    @Override
    public String getOaid() {
        return null;
    }

    @Override
    public boolean isOaidEnable() {
        return false;
    }

    @Override
    public String getAndroidId() {
        return null;
    }

    @Override
    public boolean isAndroidIdEnable() {
        return false;
    }
}
