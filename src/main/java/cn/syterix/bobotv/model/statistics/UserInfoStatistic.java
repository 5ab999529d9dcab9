/*
 * Holds statistics groups as a list of UserInfo, each found or created by its type string; the
 * list is marked for Gson with @Expose.
 */
package cn.syterix.bobotv.model.statistics;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.binary.StringUtils;

public class UserInfoStatistic implements Serializable {

    @Expose
    private List<UserInfo> groups = new ArrayList<>();

    public List<UserInfo> getGroups() {
        return groups;
    }

    /**
     * Linear search with null-safe StringUtils.equals, so a null type matches a group whose type
     * is null; with duplicate types the first wins, and a missing or null list gets a new group
     * appended.
     */
    public UserInfo getUserInfo(String type) {
        if(groups == null) {
            groups = new ArrayList<>();
            UserInfo info = new UserInfo(type);
            groups.add(info);
            return info;
        }

        for(UserInfo info : groups) {
            if(StringUtils.equals(info.getType(), type)) { //有相应类型的分类
                return info;
            }
        }

        UserInfo info = new UserInfo(type);
        groups.add(info);
        return info;
    }

    public void setGroups(List<UserInfo> groups) {
        this.groups = groups;
    }

    @Override
    public String toString() {
        return "UserInfoStatistic{" +
                "groups=" + groups +
                '}';
    }
}
