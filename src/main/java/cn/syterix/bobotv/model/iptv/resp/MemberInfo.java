/*
 * Holds a member account reply: a result flag, a message, account details and the membership
 * product, with field names written in the JSON's underscore style so Gson maps them directly.
 * parseJson logs the raw text, then returns a new instance.
 */
package cn.syterix.bobotv.model.iptv.resp;

import cn.syterix.bobotv.utils.Logger;

import com.google.gson.Gson;

import java.io.Serializable;

public class MemberInfo implements Serializable {

    public String result;
    public String msg;
    public MemberInfoBean member_info;
    public MembershipInfoBean membership_info;

    /**
     * Only the exact string "0" counts; because the literal is the receiver, a missing result
     * gives false instead of throwing.
     */
    public boolean isSuccess(){
        return "0".equals(result);
    }

    public synchronized MemberInfo parseJson(String json) {
        // The whole raw reply goes to the error log before parsing, so every call writes its JSON
        // there.
        Logger.error("member info json \n:" + json);
        Gson gson = new Gson();
        MemberInfo baseResponse = gson.fromJson(json, MemberInfo.class);
        return baseResponse;
    }

    public class MemberInfoBean implements Serializable {
        public String user_id;
        public String nickname;
        public String balance;
        public String level;
        public String thumb_img;
        public String current_level;
        public String expire_time;
        public String trial_flag;
        public String freeze_amount;
    }

    public class MembershipInfoBean implements Serializable {
        public String product_id;
        public String product_name;
    }

}
