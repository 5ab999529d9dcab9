/*
 * DeviceTypes holds one shared static list, filled once at class load with ids 1 and 2.
 * resetClickState sets the chick flag of every entry to false.
 */
package cn.syterix.bobotv.model.device;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 绑定设备时的种类类型
 */

public class DeviceTypes implements Serializable{

    public static List<DeviceType> deviceTypes = new ArrayList<>();
    /**
     * 初始化存放设备信息
     */
    static {
        deviceTypes.clear();
        deviceTypes.add(new DeviceType(1,"IPTV"));
        deviceTypes.add(new DeviceType(2,"家庭网关"));
    }

    /**
     * 重置点击状态
     */
    public static void resetClickState() {
        for (DeviceType device : deviceTypes) {
            device.setChick(false);
        }
    }
}
