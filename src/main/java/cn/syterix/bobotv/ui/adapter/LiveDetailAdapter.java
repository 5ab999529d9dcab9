/*
 * Lists one channel's programme schedule inside a TabLiveDetailFragment and tracks which entry is
 * playing. bindSchedules stores the schedules and picks the selected row: the entry marked as now
 * when type is "0", otherwise the entry matching selectedCode. It then drives the fragment's
 * listener either to play the channel's live urls or to switch to that entry's replay url. Each
 * row's button acts on the entry's isNow value. "0" rows reserve or cancel through the fragment,
 * "1" rows switch to live, "2" rows switch to replay, and each click moves selectedPosition and
 * refreshes the list. setType, setSelectedCode and setPlayUrls are read by bindSchedules, so they
 * take effect only if set before it.
 */
package cn.syterix.bobotv.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.model.video.Live;
import cn.syterix.bobotv.model.video.LiveQuery;
import cn.syterix.bobotv.model.video.PlayUrls;
import cn.syterix.bobotv.ui.activity.main.LoginActivity;
import cn.syterix.bobotv.ui.fragment.live.TabLiveDetailFragment;
import cn.syterix.bobotv.utils.ShareDialogUtils;
import cn.syterix.bobotv.utils.ToastHelper;
import cn.syterix.bobotv.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveDetailAdapter extends RecyclerView.Adapter<LiveDetailAdapter.ScheduleViewHolder> {

    /**
     * Scrolled to the selected row after each bind.
     */
    private RecyclerView recyclerView;
    /**
     * Starts empty and is replaced by bindSchedules only with a non-null list.
     */
    public List<Live.SchedulesBean> schedules = new ArrayList<>();
    /**
     * Public because the click handler reads it through fragment.adapter when cancelling a
     * reservation.
     */
    public List<LiveQuery.ScheduleOrdersBean> scheduleOrders = new ArrayList<>();
    /**
     * -1 means no row is selected; it is compared with row positions when binding rows and
     * handling clicks.
     */
    private int selectedPosition = -1;
    private TabLiveDetailFragment fragment;
    /**
     * Passed unchanged to the listener's onProgress on live and replay clicks.
     */
    private int currentIndex = 0;
    /**
     * "1" makes isLiveOn true, which switches accent colors from "#23aff0" to "#F8BC07".
     */
    private String nowFlag;
    private List<PlayUrls> playUrls;

    /**
     * Only "0" enables the search for the entry that is playing now.
     */
    private String type = "";
    /**
     * Matched against each schedule's code when no entry that is playing now is selected.
     */
    private String selectedCode = "";

    @Override
    public ScheduleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the application context from ShareDialogUtils, not the parent's context.
        Context context = ShareDialogUtils.getAppContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_yuyue, parent, false);
        ScheduleViewHolder holder = new ScheduleViewHolder(view);
        return holder;
    }

    public LiveDetailAdapter(TabLiveDetailFragment fragment, RecyclerView recyclerView) {
        this.fragment = fragment;
        this.recyclerView = recyclerView;
    }

    public boolean isLiveOn() {
        // Compares the flag saved by the last bindSchedules call to exactly "1".
        return nowFlag.equals("1");
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public void resetSelection() {
        // Clears the highlight on every row.
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public void setSelectedCode(String selectedCode) {
        this.selectedCode = selectedCode;
    }

    public void setPlayUrls(List<PlayUrls> playUrls) {
        this.playUrls = playUrls;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void bindSchedules(List<Live.SchedulesBean> schedules, String nowFlag) {
        // Saved before the null check, so the accent colors follow the new flag even when no
        // schedules arrive.
        this.nowFlag = nowFlag;
        // With no schedules, the listener is still told to play the channel's urls, and the old
        // schedule list and selection are kept.
        if (schedules == null) {
            if (fragment.listener != null) {
                fragment.listener.onReady();
                fragment.listener.onUrlsLoaded(playUrls);
            }
            return;
        }
        this.schedules = schedules;

        // Only the now-playing loop sets this, so a row picked by selectedCode alone takes the
        // replay path below.
        boolean found = false;

        // type 为 "0" 时，高亮当前正在播放的节目
        if (type.equals("0")) {
            for (int i = 0; i < schedules.size(); i++) {
                if ("1".equals(schedules.get(i).isNow)) {
                    selectedPosition = i;
                    found = true;
                    break;
                }
            }
        }

        // 没有找到正在播放的节目时，按 selectedCode 高亮节目
        if (!found) {
            // If no code matches either, selectedPosition keeps whatever value it had before this
            // call.
            for (int i = 0; i < schedules.size(); i++) {
                if (selectedCode.equals(schedules.get(i).code)) {
                    selectedPosition = i;
                    break;
                }
            }
        }

        // Needs a selected row inside the new list. For example, with type "0" and isNow "1" at
        // index 4, onReady and onUrlsLoaded run; with type "1" and selectedCode matching index 2,
        // onRetryLoad and onSourceChanged get entry 2's code and playUrl.
        if (schedules.size() > selectedPosition && selectedPosition != -1
                && fragment.listener != null) {
            if (found) {
                fragment.listener.onReady();
                fragment.listener.onUrlsLoaded(playUrls);
            } else {
                fragment.listener.onRetryLoad();
                fragment.listener.onSourceChanged(
                        schedules.get(selectedPosition).code, schedules.get(selectedPosition).playUrl);
            }
        }

        // Redraws first so the highlighted row is current when the scroll brings it into view.
        notifyDataSetChanged();

        if (-1 != selectedPosition) {
            recyclerView.scrollToPosition(selectedPosition);
        }
    }

    public void setScheduleOrders(List<LiveQuery.ScheduleOrdersBean> scheduleOrders) {
        this.scheduleOrders = scheduleOrders;
        // Redraws so rows with matching orders switch their button to "已预约".
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ScheduleViewHolder holder, final int position) {
        final Live.SchedulesBean bean = schedules.get(position);
        holder.titleText.setText(bean.title);

        String startTime = bean.showStarttime;
        holder.timeText.setText(startTime);
        // 直播，未直播，回看
        holder.button.setTag(bean);
        // The line color follows isLiveOn on every row.
        holder.lineView.setBackgroundColor(Color.parseColor(isLiveOn() ? "#F8BC07" : "#23aff0"));

        // Only "0", "1" and "2" are styled; any other value leaves the row's previous styling.
        switch (bean.isNow) {
            case "0":
                holder.button.setText("预约");
                holder.button.setTextColor(Color.parseColor(isLiveOn() ? "#F8BC07" : "#23aff0"));
                holder.button.getPaint().setFakeBoldText(false);
                holder.titleText.setTextColor(Color.parseColor("#8a8a8a"));
                holder.titleText.getPaint().setFakeBoldText(false);
                holder.timeText.setTextColor(Color.parseColor("#8a8a8a"));
                holder.timeText.getPaint().setFakeBoldText(false);
                // A linear scan of the orders; a scheduleId equal to this entry's code relabels
                // the button "已预约", the exact text the click handler checks.
                for (LiveQuery.ScheduleOrdersBean o : scheduleOrders) {
                    if (o.scheduleId.equals(bean.code)) {
                        holder.button.setText("已预约");
                        break;
                    }
                }
                break;
            case "1":
                // Only the selected live row gets "直播中", bold text and accent colors; other live
                // rows stay grey.
                if (selectedPosition == position) {
                    holder.button.setText("直播中");
                    holder.button.setTextColor(Color.parseColor(isLiveOn() ? "#F8BC07" : "#23aff0"));
                    holder.button.getPaint().setFakeBoldText(true);
                    holder.titleText.setTextColor(Color.parseColor(isLiveOn() ? "#F8BC07" : "#23aff0"));
                    holder.titleText.getPaint().setFakeBoldText(true);
                    holder.timeText.setTextColor(Color.parseColor(isLiveOn() ? "#F8BC07" : "#23aff0"));
                    holder.timeText.getPaint().setFakeBoldText(true);
                } else {
                    holder.button.setText("直播");
                    holder.button.setTextColor(Color.parseColor(isLiveOn() ? "#F8BC07" : "#23aff0"));
                    holder.button.getPaint().setFakeBoldText(false);
                    holder.titleText.setTextColor(Color.parseColor("#8a8a8a"));
                    holder.titleText.getPaint().setFakeBoldText(false);
                    holder.timeText.setTextColor(Color.parseColor("#8a8a8a"));
                    holder.timeText.getPaint().setFakeBoldText(false);
                }
                break;
            case "2":
                // The selected replay row colors its title and time "#23aff0" whatever isLiveOn
                // says, while the button follows isLiveOn.
                if (selectedPosition == position) {
                    holder.button.setText("回看中");
                    holder.button.setTextColor(Color.parseColor(isLiveOn() ? "#F8BC07" : "#23aff0"));
                    holder.button.getPaint().setFakeBoldText(true);
                    holder.titleText.setTextColor(Color.parseColor("#23aff0"));
                    holder.titleText.getPaint().setFakeBoldText(true);
                    holder.timeText.setTextColor(Color.parseColor("#23aff0"));
                    holder.timeText.getPaint().setFakeBoldText(true);
                } else {
                    holder.button.setText("回看");
                    holder.button.setTextColor(Color.parseColor(isLiveOn() ? "#F8BC07" : "#23aff0"));
                    holder.button.getPaint().setFakeBoldText(false);
                    holder.titleText.setTextColor(Color.parseColor("#8a8a8a"));
                    holder.titleText.getPaint().setFakeBoldText(false);
                    holder.timeText.setTextColor(Color.parseColor("#8a8a8a"));
                    holder.timeText.getPaint().setFakeBoldText(false);
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Never null, since schedules starts as an empty list and bindSchedules skips null.
        return schedules.size();
    }

    class ScheduleViewHolder extends RecyclerView.ViewHolder {
        ImageView lineView;
        TextView button;
        TextView timeText;
        TextView titleText;

        public ScheduleViewHolder(View itemView) {
            super(itemView);
            lineView = (ImageView) itemView.findViewById(R.id.iv_line);
            button = (TextView) itemView.findViewById(R.id.yuyue_button);
            timeText = (TextView) itemView.findViewById(R.id.yuyue_time);
            titleText = (TextView) itemView.findViewById(R.id.yuyue_title);
            // One listener per holder; it reads the bean from the button's tag, set on each bind,
            // and the row from getAdapterPosition, so it acts on the current binding.
            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    TextView view = (TextView) v;
                    Live.SchedulesBean bean = (Live.SchedulesBean) v.getTag();
                    int position = ScheduleViewHolder.this.getAdapterPosition();
                    switch (bean.isNow) {
                        case "0":
                            // 预约
                            if (UserUtils.isLoggedIn()) {
                                // The choice rests on the button's current text, which
                                // onBindViewHolder sets to "已预约" when a matching order exists.
                                if ("已预约".equals(view.getText())) {
                                    // Finds the order whose scheduleId equals this entry's code
                                    // and hands it to cancelReservation; nothing happens if none
                                    // matches.
                                    for (LiveQuery.ScheduleOrdersBean o : fragment.adapter.scheduleOrders) {
                                        if (o.scheduleId.equals(bean.code)) {
                                            fragment.cancelReservation(o);
                                            break;
                                        }
                                    }
                                } else {
                                    fragment.reserveSchedule(bean);
                                }
                            } else {
                                // A user who is not logged in gets a toast and the login screen,
                                // and no reservation is made.
                                ToastHelper.showToast(fragment.getActivity(), "请先登录");
                                LoginActivity.launch(fragment.getActivity());
                            }
                            break;
                        case "1":
                            if (fragment.listener != null) {
                                // Runs on every live click, even on the row already selected.
                                fragment.listener.onProgress(currentIndex);
                            }
                            // 直播
                            if (position != selectedPosition) {
                                // Switching to live sends onEnd, onLoadStart, onError with the
                                // title and onSelect("channel"), then onReady and onUrlsLoaded
                                // with the channel's urls, the same play calls bindSchedules makes
                                // for an entry that is playing now.
                                selectedPosition = position;
                                if (fragment.listener != null) {
                                    fragment.listener.onEnd();
                                    fragment.listener.onLoadStart();
                                    fragment.listener.onError(bean.title);
                                    fragment.listener.onSelect("channel");

                                    fragment.listener.onReady();
                                    fragment.listener.onUrlsLoaded(playUrls);
                                }
                            }
                            break;
                        case "2":
                            if (fragment.listener != null) {
                                fragment.listener.onProgress(currentIndex);
                            }
                            // 回看
                            if (position != selectedPosition) {
                                // Switching to replay sends the same opening calls but with
                                // onSelect("schedule"), then onRetryLoad and onSourceChanged with
                                // this entry's code and url, as bindSchedules does for a row
                                // picked by code.
                                selectedPosition = position;
                                if (fragment.listener != null) {
                                    fragment.listener.onEnd();
                                    fragment.listener.onLoadStart();
                                    fragment.listener.onError(bean.title);
                                    fragment.listener.onSelect("schedule");

                                    fragment.listener.onRetryLoad();
                                    fragment.listener.onSourceChanged(bean.code, bean.playUrl);
                                }
                            }
                            break;
                    }
                    // Redraws every row so the old selection loses its highlight and the new one
                    // gains it.
                    fragment.adapter.notifyDataSetChanged();
                }
            });
        }
    }
}
