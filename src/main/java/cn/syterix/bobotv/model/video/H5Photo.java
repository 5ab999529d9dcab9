/*
 * Holds a photo upload reply: system type, status, error text and the image URL with its user id.
 */
package cn.syterix.bobotv.model.video;

import java.io.Serializable;

/**
 * H5页对象
 */
@SuppressWarnings("ALL")
public class H5Photo implements Serializable {

    public String systype;
    public String status;
    public String errorInfo;
    public ImageBean image;

    public static class ImageBean {
        public String imgaeUrl;
        public String userId;
    }
}
