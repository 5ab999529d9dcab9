/*
 * Models one device in a device list. Gson fills it from JSON, including a nested list of
 * BusListEntity terminal services, and Android can carry it between components as a Parcelable.
 * Equality and hashing rest on the MAC address, which lets a DeviceEntity match a
 * DeviceGameAndOuterEntity with the same MAC. isFillData and isSelect carry no Gson annotations.
 */
package com.smart.river.wifimanage.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DeviceEntity implements Parcelable {

    public DeviceEntity() {
    }

    // Equal to a DeviceGameAndOuterEntity that has the same MAC address
    @Override
    public boolean equals(Object o) {
        // Against another DeviceEntity, or anything else, this falls back to Object identity, so
        // two DeviceEntity objects with the same MAC are still unequal here. TextUtils.equals
        // treats two null MACs as equal.
        if (o instanceof DeviceGameAndOuterEntity) {
            DeviceGameAndOuterEntity device = (DeviceGameAndOuterEntity) o;
            return TextUtils.equals(this.mac, device.mac);
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Hashes only the MAC, in line with equals. A null MAC gives Objects.hash(null) = 31.
        return Objects.hash(this.mac);
    }

    @Override
    public String toString() {
        return "DeviceEntity{" +
                "alias='" + alias + '\'' +
                "\n brand='" + brand + '\'' +
                "\n firm='" + firm + '\'' +
                "\n id='" + deviceId + '\'' +
                "\n ip='" + ip + '\'' +
                "\n logo='" + logo + '\'' +
                "\n loid='" + loid + '\'' +
                "\n mac='" + mac + '\'' +
                "\n model='" + model + '\'' +
                "\n name='" + deviceName + '\'' +
                "\n network=" + network +
                "\n onlineStatus=" + onlineStatus +
                "\n type='" + type + '\'' +
                "\n upTime='" + upTime + '\'' +
                "\n trust=" + trust +
                "\n game=" + game +
                "\n outer=" + outer +
                "\n mlt=" + mlt +
                "\n isFillData=" + isFillData +
                "\n isSelect=" + isSelect +
                "\n terminalService=" + terminalServices +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of fields here is the wire format, and the Parcel constructor must read the
        // same sequence. mlt, isFillData and isSelect are not written, so a copy read back has
        // them false.
        dest.writeString(this.deviceId);
        dest.writeString(this.loid);
        dest.writeString(this.alias);
        dest.writeString(this.brand);
        dest.writeString(this.firm);
        dest.writeString(this.ip);
        dest.writeString(this.logo);
        dest.writeString(this.mac);
        dest.writeString(this.model);
        dest.writeString(this.deviceName);
        dest.writeString(this.upTime);
        dest.writeByte(this.network ? (byte) 1 : (byte) 0);
        dest.writeByte(this.onlineStatus ? (byte) 1 : (byte) 0);
        dest.writeString(this.type);
        dest.writeByte(this.trust ? (byte) 1 : (byte) 0);
        dest.writeByte(this.game ? (byte) 1 : (byte) 0);
        dest.writeByte(this.outer ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.terminalServices);
    }

    /**
     * Mirrors writeToParcel step for step. Booleans come back true for any nonzero byte.
     */
    protected DeviceEntity(Parcel in) {
        this.deviceId = in.readString();
        this.loid = in.readString();
        this.alias = in.readString();
        this.brand = in.readString();
        this.firm = in.readString();
        this.ip = in.readString();
        this.logo = in.readString();
        this.mac = in.readString();
        this.model = in.readString();
        this.deviceName = in.readString();
        this.upTime = in.readString();
        this.network = in.readByte() != 0;
        this.onlineStatus = in.readByte() != 0;
        this.type = in.readString();
        this.trust = in.readByte() != 0;
        this.game = in.readByte() != 0;
        this.outer = in.readByte() != 0;
        // readTypedList fills an existing list instead of returning one, so a fresh ArrayList is
        // created first. Each element is rebuilt through BusListEntity.CREATOR.
        this.terminalServices = new ArrayList<BusListEntity>();
        in.readTypedList(this.terminalServices, BusListEntity.CREATOR);
    }

    public static final Parcelable.Creator<DeviceEntity> CREATOR = new Parcelable.Creator<DeviceEntity>() {
        @Override
        public DeviceEntity createFromParcel(Parcel source) {
            return new DeviceEntity(source);
        }

        @Override
        public DeviceEntity[] newArray(int size) {
            return new DeviceEntity[size];
        }
    };

    @Expose
    @SerializedName("id")
    public String deviceId;
    @Expose
    @SerializedName("loid")
    private String loid;
    @Expose
    @SerializedName("alias")
    public String alias;
    @Expose
    @SerializedName("brand")
    public String brand;
    @Expose
    @SerializedName("firm")
    public String firm;
    @Expose
    @SerializedName("ip")
    private String ip;
    @Expose
    @SerializedName("logo")
    public String logo;
    /**
     * This is the identity used by equals and hashCode. Changing it on an object already stored in
     * a hash-based set or map leaves the object filed under the old hash.
     */
    @Expose
    @SerializedName("mac")
    public String mac;
    @Expose
    @SerializedName("model")
    public String model;
    @Expose
    @SerializedName("name")
    public String deviceName;

    @Expose
    @SerializedName("network")
    private boolean network;

    @Expose
    @SerializedName("onlineStatus")
    public boolean onlineStatus;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("upTime")
    public String upTime;
    @Expose
    @SerializedName("trust")
    private boolean trust;
    @Expose
    @SerializedName("game")
    private boolean game;
    @Expose
    @SerializedName("outer")
    private boolean outer;
    @Expose
    @SerializedName("mlt")
    private boolean mlt;

    private boolean isFillData;

    private boolean isSelect;

    @Expose
    private List<BusListEntity> terminalServices;
}
