/*
 * Carries the fields of a live schedule reservation: user, device, schedule, channel and start
 * time; parseJson returns a new instance.
 */
package cn.syterix.bobotv.model.video;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 预约请求接口
 */
public class Reservation implements Serializable {
    public String userId;
    public String scheduleId;
    public String deviceId;
    public String deviceAlias;
    public String scheduleName;
    public String channelName;
    public String channelId;
    public String startTime;

    public synchronized Reservation parseJson(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, Reservation.class);
    }
}
