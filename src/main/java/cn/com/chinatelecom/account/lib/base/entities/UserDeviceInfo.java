package cn.com.chinatelecom.account.lib.base.entities;

public class UserDeviceInfo {  // 用户设备信息

    public boolean isCurrentDevice; // 是否当前设备

    /**
     * userId and deviceType are primitive longs, so missing values read as 0.
     */
    public long userId; // 用户ID

    public long deviceType; // 设备类型

    public String deviceId; // 设备id

    public String mobileModel; // 设备型号

    public String mobileBrand; // 品牌名称

    public String operateSystem; // 操作系统

    public String createTime; // 创建时间

    public String imei; // imei

    public String deviceSrc;

    public String brower; // 浏览器
}
