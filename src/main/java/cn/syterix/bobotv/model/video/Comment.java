/*
 * Holds one user comment on a piece of content and turns its compact creation time into relative
 * display text.
 */
package cn.syterix.bobotv.model.video;

import cn.syterix.bobotv.utils.DateUtils;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 波波tv 评论对象
 */
public class Comment implements Serializable {
    public String userId;
    public String userName;
    public String comment;
    public String contentId;
    public String contentType;
    public String score;
    public String contentName;
    public String createTime;

    public String getFormatTime() {
        String time = "";
        try {
            // Converts createTime from yyyyMMddHHmmss to millis, reformats it as yyyy-MM-dd
            // HH:mm:ss and passes that to the relative-time formatter; if any step throws, the raw
            // createTime is returned instead.
            long longTime = DateUtils.parseMillis("yyyyMMddHHmmss", createTime);
            String formatTime = DateUtils.formatMillis(longTime, "yyyy-MM-dd HH:mm:ss");
            time = DateUtils.formatRelativeTime(formatTime);
        } catch (Exception e) {
            e.printStackTrace();
            time = createTime;
        }
        return time;
    }

    /**
     * json 解析
     *
     * @param json json
     * @return Comment
     */
    public synchronized Comment parseJson(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, Comment.class);
    }

}
