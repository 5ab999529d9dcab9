/*
 * Holds three shared, mutable device lists in one eagerly created singleton. Callers read and
 * change the lists directly, and this class does no synchronization.
 */
package cn.syterix.bobotv.manager;

import cn.syterix.bobotv.model.device.Device;

import java.util.ArrayList;
import java.util.List;

public class DeviceLists {
    public List<Device> devices = new ArrayList<>();
    public List<Device> boundDevices = new ArrayList<>();
    public List<Device> scannedDevices = new ArrayList<>();

    private static DeviceLists instance = new DeviceLists();

    public static DeviceLists getInstance() {
        return instance;
    }
}
