/*
 * Serializable pair linking a user id to a content id.
 */
package cn.syterix.bobotv.model.video;

import java.io.Serializable;

public class VideoBean implements Serializable {

    public String userId;
    public String contentId;
}
