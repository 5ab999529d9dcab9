/*
 * Extends BaseResModel with a device list that starts empty rather than null, until it is
 * reassigned.
 */
package cn.com.chinatelecom.account.lib.base.entities;

import java.util.ArrayList;
import java.util.List;

// 获取设备列表
public class UserDeviceInfoResModel extends BaseResModel {

    public List<UserDeviceInfo> detail = new ArrayList<>(); // 设备列表
}
