/*
 * Names the statistic item types and the three group types, and maps each item type to the group
 * it belongs to through a lookup filled once when the class loads.
 */
package cn.syterix.bobotv.model.statistics;

import java.util.HashMap;
import java.util.Map;

public class UserInfoStatisticConstant {

    public static final String BASE_INFO_NAME = "baseInfoName"; //姓名
    public static final String BASE_INFO_PHONE = "baseInfoPhone"; //手机号
    public static final String DEVICE_INFO_CONTROL = "deviceInfoControl"; //控制设备
    public static final String DEVICE_INFO_INSTALL_LIST = "deviceInfoInstallList"; //扫描应用列表
    public static final String DEVICE_INFO_VERSION = "deviceInfoVersion"; //设备版本
    public static final String DEVICE_INFO_CAMERA = "deviceInfoCamera"; //设备摄像头
    public static final String USE_INFO_PICTURE = "useInfoPicture"; //拍照
    public static final String USE_INFO_POSITION = "useInfoPosition"; //位置
    public static final String USE_INFO_VOICE = "useInfoVoice"; //语音

    /**
     * Group type values, used only as map values here.
     */
    public static final String USER_INFO_BASE = "userInfoBase";
    public static final String USER_INFO_DEVICE = "userInfoDevice";
    public static final String USER_INFO_USE = "userInfoUse";


    /**
     * Many-to-one: two base types, four device types and three use types, nine keys in all.
     */
    private static final Map<String, String> typeMap = new HashMap<>();
    static {
        typeMap.put(BASE_INFO_NAME, USER_INFO_BASE);
        typeMap.put(BASE_INFO_PHONE, USER_INFO_BASE);

        typeMap.put(DEVICE_INFO_CONTROL, USER_INFO_DEVICE);
        typeMap.put(DEVICE_INFO_INSTALL_LIST, USER_INFO_DEVICE);
        typeMap.put(DEVICE_INFO_VERSION, USER_INFO_DEVICE);
        typeMap.put(DEVICE_INFO_CAMERA, USER_INFO_DEVICE);

        typeMap.put(USE_INFO_PICTURE, USER_INFO_USE);
        typeMap.put(USE_INFO_POSITION, USER_INFO_USE);
        typeMap.put(USE_INFO_VOICE, USER_INFO_USE);

    }

    /**
     * Returns null for a type not in the map, including null; for example
     * getParentType(DEVICE_INFO_CAMERA) gives USER_INFO_DEVICE.
     */
    public static String getParentType(String type) {
        return typeMap.get(type);
    }

}
