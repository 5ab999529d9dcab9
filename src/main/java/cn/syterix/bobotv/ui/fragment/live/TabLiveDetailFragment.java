/*
 * Shows one day's live schedule for a channel in a list and lets the user book or cancel bookings.
 * newInstance stores the arguments, initAdapter creates the adapter, and initData reads the
 * arguments, configures the adapter and calls loadLive. loadLive fetches JSON from dataLink into
 * live and picks the content, empty or error view. For a logged-in user on tab 0, it then loads
 * existing bookings. The booking methods read live.channel and patch the adapter's order list
 * locally after the server agrees.
 */
package cn.syterix.bobotv.ui.fragment.live;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import butterknife.BindView;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.cache.NetCacheCallback;
import cn.syterix.bobotv.callback.PlayUrlsCallback;
import cn.syterix.bobotv.core.BoboApiManager;
import cn.syterix.bobotv.core.ResultCallback;
import cn.syterix.bobotv.model.common.CommResponse;
import cn.syterix.bobotv.model.video.Live;
import cn.syterix.bobotv.model.video.LiveQuery;
import cn.syterix.bobotv.model.video.PlayUrls;
import cn.syterix.bobotv.model.video.Reservation;
import cn.syterix.bobotv.ui.adapter.LiveDetailAdapter;
import cn.syterix.bobotv.ui.fragment.base.BaseFragment;
import cn.syterix.bobotv.utils.IdentityManager;
import cn.syterix.bobotv.utils.Logger;
import cn.syterix.bobotv.utils.UserUtils;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;

import okhttp3.Call;

import java.util.ArrayList;
import java.util.List;

public class TabLiveDetailFragment extends BaseFragment {

    @BindView(R.id.rv_list) RecyclerView recyclerView;
    public LiveDetailAdapter adapter;

    /**
     * These four are filled from the fragment arguments in initData.
     */
    private String day;
    private String scheduleCode;
    /**
     * Replaced by every loadLive response; the booking methods and loadScheduleOrders read its
     * channel, so they need a successful load first.
     */
    private Live live;
    private String dataLink;
    /**
     * initData hands this list to the adapter, so setPlayUrls must be called before initData for
     * the adapter to receive the new list.
     */
    private List<PlayUrls> playUrls = new ArrayList<>();
    /**
     * Tab 0 is the only tab that loads bookings and clears the adapter when the schedule is empty.
     */
    private int currentTab;

    public PlayUrlsCallback listener;

    /**
     * Only a non-empty result replaces the adapter's orders, and failures are ignored, so the
     * adapter keeps whatever orders it already had.
     */
    private void loadScheduleOrders() {
        BoboApiManager.getInstance().getReservations(UserUtils.getUserId(), live.channel.code, new ResultCallback<LiveQuery>() {
            @Override
            public void onSuccess(LiveQuery liveQuery) {
                if (liveQuery.scheduleOrders != null && liveQuery.scheduleOrders.size() > 0) {
                    adapter.setScheduleOrders(liveQuery.scheduleOrders);
                }
            }
            @Override
            public void onFailure(int errCode, String errMsg) { }
        });
    }

    private void loadLive() {
        // Offline goes straight to the error view, whose tap calls reloadData and comes back here.
        if (!isNetworkAvailable()) {
            showError();
            return;
        }
        OkHttpRequestBuilder builder = OkHttpUtils.get();
        builder.url(dataLink);
        ((com.zhy.http.okhttp.builder.GetBuilder) builder).build().execute(new NetCacheCallback() {
            @Override
            public void handleError(Call httpRequest, Exception e, int nid) { showError(); }

            @Override
            public void handleResponse(String response, int nid) {
                Logger.debug(response);
                // Either a null result or one with no schedules takes the empty branch below.
                live = new Gson().fromJson(response, Live.class);
                Logger.error("TabLiveDetailFragment\n" + live);
                if (live != null && live.schedules != null && live.schedules.size() != 0) {
                    showContent();
                    List<Live.SchedulesBean> schedules = live.schedules;
                    adapter.bindSchedules(schedules, live.channel.isVip);

                    // Runs after the schedules are bound; the bookings arrive asynchronously and
                    // are set on the adapter afterwards.
                    if (UserUtils.isLoggedIn() && currentTab == 0) {
                        loadScheduleOrders();
                    }
                } else {
                    // Shows both message lines with the icon hidden.
                    showEmptyState("切换其他节目表看看吧", "当前日期暂无节目单", false);
                    // Binding null schedules keeps the channel's VIP flag on the adapter; it reads
                    // live.channel, hence the null check.
                    if (currentTab == 0 && live != null) {
                        adapter.bindSchedules(null, live.channel.isVip);
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_detail;
    }

    @Override
    protected void prepareViews() { }

    @Override
    protected void initData() {
        // The keys must match newInstance exactly, including "schdulecode". Without arguments the
        // strings stay null and currentTab stays 0.
        Bundle args = getArguments();
        if (args != null) {
            day = args.getString("day");
            scheduleCode = args.getString("schdulecode");
            args.getString("title");
            dataLink = args.getString("dataLink");
            currentTab = args.getInt("currTab");
        }
        // The adapter is configured and attached before loadLive, so the response can bind into it
        // directly.
        adapter.setCurrentIndex(currentTab);
        adapter.setType(day);
        adapter.setSelectedCode(scheduleCode);
        adapter.setPlayUrls(playUrls);
        recyclerView.setAdapter(adapter);

        loadLive();
    }

    @Override
    protected void initAdapter() {
        // initAdapter runs before initData, which needs this adapter to be non-null.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new LiveDetailAdapter(this, recyclerView);
    }

    @Override
    protected void reloadData() {
        // The spinner is shown first, and loadLive then replaces it with the content, empty or
        // error view.
        showLoading();
        loadLive();
    }

    public void resetSelection() {
        if (null != adapter) {
            adapter.resetSelection();
        }
    }

    public void setListener(PlayUrlsCallback listener) {
        this.listener = listener;
    }

    public void setPlayUrls(List<PlayUrls> playUrls) {
        this.playUrls = playUrls;
    }

    /**
     * The values go into the arguments Bundle, so they survive recreation and are read back in
     * initData.
     */
    public static TabLiveDetailFragment newInstance(String day, String scheduleCode, String title, String dataLink, int currTab) {
        TabLiveDetailFragment fragment = new TabLiveDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("day", day);
        bundle.putString("schdulecode", scheduleCode);
        bundle.putString("title", title);
        bundle.putString("dataLink", dataLink);
        bundle.putInt("currTab", currTab);
        fragment.setArguments(bundle);
        return fragment;
    }

    // 预约节目
    public void reserveSchedule(Live.SchedulesBean sche) {
        // The channel fields come from the loaded live, and the schedule fields come from the
        // tapped item.
        Reservation reservation = new Reservation();
        reservation.userId = UserUtils.getUserId();
        reservation.channelId = live.channel.code;
        reservation.channelName = live.channel.title;
        reservation.scheduleId = sche.code;
        reservation.scheduleName = sche.title;
        reservation.startTime = sche.starttime;
        reservation.deviceId = IdentityManager.getDeviceId(mContext);
        reservation.deviceAlias = "android";

        BoboApiManager.getInstance().addReservation(reservation, new ResultCallback<CommResponse>() {
            @Override
            public void onSuccess(CommResponse response) {
                // A result of "0" counts as success; a matching order is then appended locally and
                // the list redrawn, with no fresh fetch.
                if (response.result.equals("0")) { // 0为成功
                    Toast.makeText(getActivity(), "预约成功", Toast.LENGTH_SHORT).show();
                    LiveQuery.ScheduleOrdersBean bean = new LiveQuery.ScheduleOrdersBean();
                    bean.userId = UserUtils.getUserId();
                    bean.channelId = live.channel.code;
                    bean.channelName = live.channel.title;
                    bean.scheduleId = sche.code;
                    bean.scheduleName = sche.title;
                    bean.startTime = sche.starttime;

                    adapter.scheduleOrders.add(bean); //本地更新预约列表
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getActivity(), "预约失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                Logger.error(msg);
                Toast.makeText(getActivity(), "预约失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    // 取消预约
    public void cancelReservation(LiveQuery.ScheduleOrdersBean order) {
        BoboApiManager.getInstance().deleteSchedule(UserUtils.getUserId(), order.scheduleId, new ResultCallback<CommResponse>() {
            @Override
            public void onSuccess(CommResponse response) {
                Logger.debug(response.toString());
                if (response.result.equals("0")) {
                    Toast.makeText(getActivity(), "已取消预约", Toast.LENGTH_SHORT).show();
                    // Removes the given order object from the adapter's list by equality, then
                    // redraws.
                    adapter.scheduleOrders.remove(order);
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getActivity(), "取消预约失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                Toast.makeText(getActivity(), "取消预约失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
