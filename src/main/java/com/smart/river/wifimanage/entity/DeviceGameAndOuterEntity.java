/*
 * Holds a device's firm, name, logo, model and mac from JSON. equals and hashCode use only mac, so
 * hash sets and list lookups treat entries that share a MAC as one.
 */
package com.smart.river.wifimanage.entity;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public final class DeviceGameAndOuterEntity {

    @Override
    public final boolean equals(Object o) {
        if (o instanceof DeviceGameAndOuterEntity) {
            DeviceGameAndOuterEntity device = (DeviceGameAndOuterEntity) o;
            return TextUtils.equals(this.mac, device.mac);
        }
        return super.equals(o);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.mac);
    }

    @Override
    public final String toString() {
        return "DeviceGameAndOuterEntity{" + "firm='" + firm + '\'' + "\n" + " name='" + name + '\'' + "\n logo='" + logo + '\'' + "\n model='" + model + '\'' + "\n mac='" + mac + '\'' + "\n isFull=" + full + '}';
    }

    @SerializedName("firm")
    @Expose
    private String firm;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("logo")
    @Expose
    private String logo;
    @SerializedName("model")
    @Expose
    private String model;
    /**
     * Package-private rather than private so that DeviceEntity.equals, in the same package, can
     * compare against it.
     */
    @SerializedName("mac")
    @Expose
    String mac;

    /**
     * Has no Gson annotations; toString prints it under the label isFull.
     */
    private boolean full;
}
