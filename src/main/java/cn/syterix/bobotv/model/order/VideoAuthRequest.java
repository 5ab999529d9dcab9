/*
 * Request body asking whether a user may play a piece of content; the constructor stores
 * bobotvUserId as userId and the version argument as extras.
 */
package cn.syterix.bobotv.model.order;

import java.io.Serializable;

public class VideoAuthRequest implements Serializable {
    public String userId;
    public String contentType;
    public String contentCode;
    public String childCode;
    public String extras;

    public VideoAuthRequest(String bobotvUserId, String contentType, String contentCode, String childCode, String version, boolean xm) {
        this.userId = bobotvUserId;
        this.contentType = contentType;
        this.contentCode = contentCode;
        this.childCode = childCode;
        this.extras = version;

    }

}
