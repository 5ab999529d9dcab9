/*
 * Holds one page of comments with its paging data; total, page size, current page and page count
 * stay strings as the JSON gives them, and comments starts as an empty list.
 */
package cn.syterix.bobotv.model.video;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 波波tv 评论列表
 */
public class CommentList implements Serializable {
    public String result;
    public String total;
    public String pagesize;
    public String curpage;
    public String pagecount;
    public List<Comment> comments = new ArrayList<Comment>();

    /**
     * json 解析
     *
     * @param json json
     * @return CommentList
     */
    public synchronized CommentList parseJson(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, CommentList.class);
    }

}
