package cn.syterix.bobotv.model.statistics;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.binary.StringUtils;

/**
 * Groups the items of one category, with at most one item created per type by getItemByType.
 */
public class UserInfo implements Serializable {

    @Expose
    private List<UserItemInfo> items = new ArrayList<>();

    @Expose
    private String type;

    public UserInfo(String type) {
        this.type = type;
    }

    /**
     * Returns the first item for which StringUtils.equals(type, item type) holds. Otherwise it appends a new item
     * for type and returns it. A null list, possible after setItems, is recreated first.
     */
    public UserItemInfo getItemByType(String type) {
        if(items == null) {
            items = new ArrayList<>();
            UserItemInfo info = new UserItemInfo(type);
            items.add(info);
            return info;
        }

        for(UserItemInfo info : items) {
            if(StringUtils.equals(type, info.getType())){ //有目标类型的条目
                return info;
            }
        }

        UserItemInfo info = new UserItemInfo(type);
        items.add(info);
        return info;
    }

    /**
     * Returns the live list, so callers change this object's items.
     */
    public List<UserItemInfo> getItems() {
        return items;
    }

    public String getType() {
        return type;
    }

    public void setItems(List<UserItemInfo> items) {
        this.items = items;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "UserInfo{" +
                ", type='" + type + '\'' +
                ", items=" + items +
                '}';
    }
}
