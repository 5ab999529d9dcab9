/*
 * Holds the reply to a favourite request: a result code and the stored Favourite record, read from
 * JSON through parseJson.
 */
package cn.syterix.bobotv.model.video;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 波波tv 收藏对象
 */
public class FavouriteResponse implements Serializable {

    public String result;
    public Favourite favourite;

    /**
     * Defaults result to "0", the value isSuccess treats as success, so a reply without a result
     * field counts as successful.
     */
    public FavouriteResponse() {
        result = "0";
    }


    /**
     * Success here is "0", unlike the "200" used by H5 and OrderRight; a null result would make
     * equals throw.
     */
    public boolean isSuccess() {
        return result.equals("0");
    }


    @Override
    public String toString() {
        return "FavouriteResponse{" +
                "result='" + result + '\'' +
                ", favourite=" + favourite +
                '}';
    }

    /**
     * json 解析
     *
     * @param json json
     * @return FavouriteResponse
     */
    public synchronized FavouriteResponse parseJson(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, FavouriteResponse.class);
    }

    public class Favourite {
        // userid
        public String userId;
        // 收藏的内容id
        public String contentId;
        //收藏的内容名称
        public String contentName;
        // 收藏的内容类型
        public String contentType;

        @Override
        public String toString() {
            return "Favourite{" +
                    "userId='" + userId + '\'' +
                    ", contentId='" + contentId + '\'' +
                    ", contentName='" + contentName + '\'' +
                    ", contentType='" + contentType + '\'' +
                    '}';
        }
    }
}
