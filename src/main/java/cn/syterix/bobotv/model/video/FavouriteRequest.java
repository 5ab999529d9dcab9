/*
 * Carries the user, content id, name and type for a favourite request; fields start null, and
 * toString lists all four.
 */
package cn.syterix.bobotv.model.video;

import java.io.Serializable;

/**
 * 波波tv 收藏对象
 */
public class FavouriteRequest implements Serializable {

    public String userId;
    public String contentId;
    public String contentName;
    public String contentType;

    public FavouriteRequest() {
    }


    @Override
    public String toString() {
        return "FavouriteRequest{" +
                "userId='" + userId + '\'' +
                ", contentId='" + contentId + '\'' +
                ", contentName='" + contentName + '\'' +
                ", contentType='" + contentType + '\'' +
                '}';
    }
}
