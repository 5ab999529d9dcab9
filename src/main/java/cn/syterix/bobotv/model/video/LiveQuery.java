/*
 * Holds the query result for a user's live reservations: a result code and the list of
 * ScheduleOrdersBean entries, each naming the schedule, channel, user and times.
 */
package cn.syterix.bobotv.model.video;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * 直播预约查询结果
 */
@SuppressWarnings("ALL")
public class LiveQuery implements Serializable {

    public String result;
    /**
     * Has no initializer, so it stays null when the JSON omits it.
     */
    public List<ScheduleOrdersBean> scheduleOrders;

    /**
     * json 解析
     *
     * @param json json
     * @return LiveQuery
     */
    public synchronized LiveQuery parseJson(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, LiveQuery.class);
    }


    /**
     * 已预约列表 接口
     */
    public static class ScheduleOrdersBean {

        public String scheduleName;
        public String userId;
        public String scheduleId;
        public String channelName;
        public String channelId;
        public String createTime;
        public String startTime;
    }
}
