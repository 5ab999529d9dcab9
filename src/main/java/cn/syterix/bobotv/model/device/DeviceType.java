/*
 * DeviceType pairs a numeric id with a label and a chick flag that starts false and is cleared in
 * bulk by DeviceTypes.resetClickState.
 */
package cn.syterix.bobotv.model.device;

import java.io.Serializable;

/**
 * 设备类型
 */

public class DeviceType implements Serializable{
    private boolean chick = false;
    public int typeId;
    public String deviceType;

    public DeviceType(int typeId, String deviceType) {
        this.typeId = typeId;
        this.deviceType = deviceType;
    }


    public boolean isChick() {
        return chick;
    }

    public void setChick(boolean chick) {
        this.chick = chick;
    }
}
