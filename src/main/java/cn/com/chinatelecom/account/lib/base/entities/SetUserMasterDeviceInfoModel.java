/*
 * Plain result holder pairing an int code and a message with a device id.
 */
package cn.com.chinatelecom.account.lib.base.entities;

public class SetUserMasterDeviceInfoModel {

    public int result;
    public String msg;
    public String deviceId;
}
