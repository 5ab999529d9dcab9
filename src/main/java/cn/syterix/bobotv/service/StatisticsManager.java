/*
 * Singleton that counts user actions per item and per day, keeping the counts in memory and
 * persisting them as JSON in a cache file. load must run first, because it creates or reads the
 * statistics object that every other method uses. Loading prunes records older than 90 days and
 * rewrites the file. updateUserInfo refreshes an item's value, adds one to today's count and
 * saves. toJsonAllItem recalculates 30- and 60-day totals before serializing.
 */
package cn.syterix.bobotv.service;

import android.text.TextUtils;

import cn.syterix.bobotv.model.statistics.UserInfo;
import cn.syterix.bobotv.model.statistics.UserInfoStatistic;
import cn.syterix.bobotv.model.statistics.UserInfoStatisticConstant;
import cn.syterix.bobotv.model.statistics.UserItemInfo;
import cn.syterix.bobotv.model.statistics.UserItemRecordInfo;
import cn.syterix.bobotv.utils.DateUtils;
import cn.syterix.bobotv.utils.DeviceUtils;
import cn.syterix.bobotv.utils.FileUtils;
import cn.syterix.bobotv.utils.JsonUtils;
import cn.syterix.bobotv.utils.UserUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.codec.binary.StringUtils;

/**
 * 统计收集, 记录用户操作,保存本地
 * 每次整理收集保存前 清除超过3个月的数据
 */
public class StatisticsManager {

    private StatisticsManager() {

    }

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile StatisticsManager instance;

    /**
     * Null until load() runs; it is replaced wholesale on each load.
     */
    private UserInfoStatistic statistics;

    /**
     * 获取单例引用
     */
    public static StatisticsManager getInstance() {
        if (instance == null) {
            synchronized (StatisticsManager.class) {
                if (instance == null) {
                    instance = new StatisticsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Writes the whole statistics tree as UTF-8 JSON to the same "user_statistics" file that load
     * reads.
     */
    private synchronized void save() {
        String folder = FileUtils.getCacheFolder();
        File file = new File(folder, "user_statistics");
        String jsonStr = JsonUtils.toJson(statistics);
        FileUtils.copyStreamToFile(new ByteArrayInputStream(jsonStr.getBytes(Charset.forName("UTF-8"))),
                file.getAbsolutePath(),
                true);
    }

    /**
     * Resolves the parent group from the type, then the item inside it. For the four known types
     * it refreshes the stored value, and for any type it counts one use today before saving. Types
     * outside the switch only get counted.
     */
    public synchronized void updateUserInfo(String type) {
        String parentType = UserInfoStatisticConstant.getParentType(type);
        UserInfo userInfo = statistics.getUserInfo(parentType);
        UserItemInfo itemInfo = userInfo.getItemByType(type);
        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                case "baseInfoPhone":
                    // The phone number is masked before it is stored, so the saved file holds the
                    // masked form.
                    itemInfo.setValue(maskPhone(UserUtils.getUserObject().mobie));
                    break;
                case "baseInfoName":
                    itemInfo.setValue(UserUtils.getUserObject().nickname);
                    break;
                case "deviceInfoControl":
                    itemInfo.setValue(DeviceUtils.getControlInfo());
                    break;
                case "deviceInfoVersion":
                    itemInfo.setValue(DeviceUtils.getVersionInfo());
                    break;
            }
        }
        List<UserItemRecordInfo> recordInfos = itemInfo.getRecordInfos();
        addRecord(recordInfos);
        save();
    }

    /**
     * 加载用户行为
     */
    public void load() {
        // When the file exists, loading also prunes expired records, which saves again. A missing
        // file starts an empty UserInfoStatistic that is only written on the next update.
        String folder = FileUtils.getCacheFolder();
        File file = new File(folder, "user_statistics");
        if (file.exists()) {
            statistics = JsonUtils.readJsonFile(file, UserInfoStatistic.class);
            removeExpiredRecords();
        } else {
            statistics = new UserInfoStatistic();
        }
    }

    private void removeExpiredRecords() {
        List<UserInfo> groups = statistics.getGroups();
        if (groups == null || groups.size() == 0)
            return;
        // Cutoff is 90 days back from now. Records dated strictly before it are treated as
        // expired.
        Date date = DateUtils.dateDaysAgo(90);
        // Expired records are collected first and removed after the loop, because removing inside
        // a for-each over the same list would throw ConcurrentModificationException.
        List<UserItemRecordInfo> temp = new ArrayList<>();
        for (UserInfo group: groups) {
            List<UserItemInfo> items = group.getItems();
            if (items != null && items.size() != 0) {
                for (UserItemInfo item: items) {
                    List<UserItemRecordInfo> list = item.getRecordInfos();
                    if (list != null && list.size() != 0) {
                        for (UserItemRecordInfo recordInfo: list) {
                            String dateStr = recordInfo.getRecordDate();
                            Date d = DateUtils.parseDateOrNull("yyyy-MM-dd", dateStr);
                            if (date.after(d)) { // 超过90天数据, 移除
                                temp.add(recordInfo);
                            }
                        }
                        list.removeAll(temp);
                        // Cleared per item so one item's expired records are not removed from, or
                        // kept against, the next item's list.
                        temp.clear();
                    }
                }
            }
        }
        save();
    }

    /**
     * 手机号 脱敏
     */
    public static String maskPhone(String phone) {
        if (TextUtils.isEmpty(phone))
            return phone;
        // Only 11-character strings are masked; any other length is returned as given. Null or
        // empty input is also returned unchanged.
        if (phone.length() != 11)
            return phone; // 除了手机号 暂时不脱敏
        // Keeps the first three and last four digits: "13812345678" becomes "138****5678".
        return phone.replaceAll("(\\d{3})\\d{4}(\\d{4})","$1****$2");
    }

    /**
     * 获取json格式的统计信息
     * 更新30 60天内的 times
     */
    public String toJsonAllItem() {
        // update date : 30 60day
        Iterator<UserInfo> groups = statistics.getGroups().iterator();
        // Every item in every group gets fresh 30- and 60-day totals and a calculation time before
        // the statistics are serialized, restricted to exposed fields.
        while (groups.hasNext()) {
            List<UserItemInfo> items = groups.next().getItems();
            for (UserItemInfo item: items) {
                int day30Count = countRecentTimes(item, 30);
                int day60Count = countRecentTimes(item, 60);
                item.setDay30Times(day30Count);
                item.setDay60Times(day60Count);
                // Formatted inside the loop, so each item is stamped with the moment it was
                // processed.
                String nowTime = DateUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
                item.setLastCalculateDate(nowTime);
            }
        }
        return JsonUtils.toJsonExposedOnly(statistics);
    }

    /**
     * 计算最近days天的使用次数
     */
    private int countRecentTimes(UserItemInfo item, int days) {
        // Sums the times of records dated after the cutoff. Example: today with 3 and 40 days ago
        // with 2 give 3 for 30 days and 5 for 60 days.
        int num = 0;
        Date target = DateUtils.dateDaysAgo(days);
        List<UserItemRecordInfo> list = item.getRecordInfos();
        for (UserItemRecordInfo info: list) {
            String date = info.getRecordDate();
            Date d = DateUtils.parseDateOrNull("yyyy-MM-dd", date);
            if (target.before(d)) {
                num += info.getTimes();
            }
        }
        return num;
    }

    /**
     * 为records集合添加一条 当天的数据  (记录操作+1)
     * @param list 一项数据的使用日期记录集合
     */
    private void addRecord(List<UserItemRecordInfo> list) {
        // Dates are compared as "yyyy-MM-dd" strings, so every use on one calendar day falls into
        // one record.
        String nowDateString = DateUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd");
        boolean hasToday = false;
        for (UserItemRecordInfo info: list) {
            String date = info.getRecordDate();
            // commons-codec StringUtils.equals compares the two char sequences and accepts null on
            // either side.
            if (StringUtils.equals(date, nowDateString)) {
                hasToday = true;
                int number = info.getTimes();
                number++;
                info.setTimes(number);
                // Stops at the first match, so a record for today with times 4 becomes 5. Without
                // a match, a new record with times 1 is appended.
                break; // 更新成功
            }
        }
        if (!hasToday) {
            UserItemRecordInfo recordInfo = new UserItemRecordInfo();
            recordInfo.setRecordDate(nowDateString);
            recordInfo.setTimes(1);
            list.add(recordInfo);
        }
    }
}
