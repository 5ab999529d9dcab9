/*
 * Describes one terminal service entry that Gson fills from JSON and that Android can pass between
 * components as a Parcelable. writeToParcel and the Parcel constructor must keep the same field
 * order, because a Parcel is read back by position.
 */
package com.smart.river.wifimanage.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BusListEntity implements Parcelable {
    @Expose
    @SerializedName("id")
    private String busId;

    @Expose
    @SerializedName("name")
    private String busName;

    /**
     * Parcelled as a single byte: true is written as 1 and false as 0, and reading treats any
     * nonzero byte as true.
     */
    @Expose
    @SerializedName("status")
    private boolean status;

    @Expose
    @SerializedName("img")
    private String imageUrl;

    @Expose
    @SerializedName("desc")
    private String description;

    @Expose
    @SerializedName("type")
    private String busType;


    public BusListEntity() {
    }

    @Override
    public String toString() {
        return "BusListEntity{" +
                "id='" + busId + '\'' +
                "\n name='" + busName + '\'' +
                "\n status=" + status +
                "\n img='" + imageUrl + '\'' +
                "\n desc='" + description + '\'' +
                "\n type='" + busType + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero tells Android that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.busId);
        dest.writeString(this.busName);
        dest.writeByte(this.status ? (byte) 1 : (byte) 0);
        dest.writeString(this.imageUrl);
        dest.writeString(this.description);
        dest.writeString(this.busType);
    }

    /**
     * Reads the six values in exactly the order writeToParcel wrote them. Swapping two writeString
     * calls would silently put, for example, the name into busId.
     */
    protected BusListEntity(Parcel in) {
        this.busId = in.readString();
        this.busName = in.readString();
        this.status = in.readByte() != 0;
        this.imageUrl = in.readString();
        this.description = in.readString();
        this.busType = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances, including the
     * elements of DeviceEntity's terminal service list.
     */
    public static final Parcelable.Creator<BusListEntity> CREATOR = new Parcelable.Creator<BusListEntity>() {
        @Override
        public BusListEntity createFromParcel(Parcel source) {
            return new BusListEntity(source);
        }

        @Override
        public BusListEntity[] newArray(int size) {
            return new BusListEntity[size];
        }
    };
}
