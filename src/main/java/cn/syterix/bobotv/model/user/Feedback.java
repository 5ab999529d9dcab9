package cn.syterix.bobotv.model.user;

/**
 * Plain holder with no constructor, so all four fields start as null.
 */
public class Feedback {
    /**
     * userId : String
     * userName : String
     * contact : String
     * comment : String
     */

    public String userId;
    public String userName;
    public String contact;
    public String comment;
}
