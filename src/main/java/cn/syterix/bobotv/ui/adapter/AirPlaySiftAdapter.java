/*
 * Builds the filter panel for the sift screen. Each bound row lays out one AreaDatas group as a
 * strip of TextViews, and tapping one stores it as the tag, region or year filter chosen by the
 * group's title. applyFilters turns the three filter fields into a query string and a readable
 * summary and passes both to AirPlaySiftActivity.applySift. updateAreas supplies the groups and
 * the tag title the first row should highlight. Binding a row also resets that row's filter to its
 * first item and re-applies the filters, so every rebind sends a fresh query to the activity.
 */
package cn.syterix.bobotv.ui.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.model.home.AreaDatas;
import cn.syterix.bobotv.model.home.Items;
import cn.syterix.bobotv.ui.activity.video.AirPlaySiftActivity;
import cn.syterix.bobotv.utils.DensityUtils;
import cn.syterix.bobotv.utils.ShareDialogUtils;
import cn.syterix.bobotv.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AirPlaySiftAdapter extends RecyclerView.Adapter {

    /**
     * Each field holds the item subtitle of the current choice for its group. An empty string
     * means no filter, and tapping the 全部 item maps the value back to empty.
     */
    private String tagFilter = "", yearFilter = "", regionFilter = "";
    private List<AreaDatas> areas = new ArrayList<>();
    /**
     * These are the item titles to highlight for row positions 0 to 2. Only position 0 is ever
     * changed, by updateAreas and ensureSelectionValid.
     */
    private String[] selections = {"全部", "全部", "全部"};
    private AirPlaySiftActivity activity;

    public AirPlaySiftAdapter(AirPlaySiftActivity activity) {
        this.activity = activity;
    }

    public void updateAreas(List<AreaDatas> new_areas, String tag) {
        areas = new_areas;
        selections[0] = tag;
        notifyDataSetChanged();
    }

    private void applyFilters() {
        // Example: tag T, region R and an empty year give "&Year=&Region=R&Tag=T". An empty value
        // keeps its key with nothing after it.
        String query = "&Year=" + yearFilter + "&Region=" + regionFilter + "&Tag=" + tagFilter;
        StringBuilder filterText = new StringBuilder();
        // The summary lists the non-empty filters in tag, region, year order, each followed by
        // five spaces, so T and R give "T     R     ". When all three are empty it is 全部.
        if (StringUtils.isEmpty(yearFilter) && StringUtils.isEmpty(regionFilter) && StringUtils.isEmpty(tagFilter)) {
            filterText.append("全部");
        }else {
            if (!StringUtils.isEmpty(tagFilter)) {
                filterText.append(tagFilter).append("     ");
            }
            if (!StringUtils.isEmpty(regionFilter)) {
                filterText.append(regionFilter).append("     ");
            }
            if (!StringUtils.isEmpty(yearFilter)) {
                filterText.append(yearFilter).append("     ");
            }
        }
        activity.applySift(query, filterText.toString());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(ShareDialogUtils.getAppContext()).inflate(R.layout.item_airplay_sift, viewGroup, false);
        return new SiftHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        AreaDatas datas = areas.get(i);
        List<Items> items = datas.getItems();
        String type = datas.getAreaTitle();

        // Rows titled 确定 or 搜索 are hidden and returned without their container being touched.
        if (type.equals("确定") || type.equals("搜索")) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }

        // Only the first row checks its highlight against the tag from updateAreas, and it falls
        // back to 全部 when no item title matches.
        if (i == 0) ensureSelectionValid(items);
        int marginRight = DensityUtils.dp2px(activity, 20.0F);
        final LinearLayout siftContainer = ((SiftHolder) holder).siftContainer;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, marginRight, 0);
        // Holders are recycled, so the old TextViews are removed before this row's items are
        // added.
        siftContainer.removeAllViews();

        for (int j = 0; j < items.size(); j++) {
            final Items item = items.get(j);
            TextView itemView = new TextView(activity);
            // The highlight compares item titles with selections[i]. The two tags carry the group
            // title and the item subtitle that the filters use.
            itemView.setTextColor(Color.parseColor(item.getItemTitle().equals(selections[i]) ? "#87CEFF" : "#444444"));
            itemView.setLayoutParams(params);
            itemView.setText(item.getItemTitle());
            itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            itemView.setGravity(Gravity.CENTER);
            itemView.setTag(R.id.tag_sift_type, datas.getAreaTitle());
            itemView.setTag(R.id.tag_sift, item.getItemSubTitle());
            itemView.setOnClickListener(v -> {
                // The tap handler greys every child of this row and colours the tapped one. It
                // then stores the tapped subtitle in the filter picked by the group title. Titles
                // other than 类型, 地区 or 年份 change no filter but still re-apply.
                for (int k = 0; k < items.size(); k++) {
                    ((TextView) siftContainer.getChildAt(k)).setTextColor(Color.parseColor("#444444"));
                }
                ((TextView)v).setTextColor(Color.parseColor("#87ceff"));
                switch ((String) ((TextView) v).getTag(R.id.tag_sift_type)) {
                    case "类型":
                        tagFilter = ((TextView) v).getTag(R.id.tag_sift).toString();
                        if ("全部".equals(tagFilter)) {
                            tagFilter = "";
                        }
                        break;
                    case "地区":
                        regionFilter = ((TextView) v).getTag(R.id.tag_sift).toString();
                        if ("全部".equals(regionFilter)) {
                            regionFilter = "";
                        }
                        break;
                    case "年份":
                        yearFilter = ((TextView) v).getTag(R.id.tag_sift).toString();
                        if ("全部".equals(yearFilter)) {
                            yearFilter = "";
                        }
                        break;
                }
                applyFilters();
            });

            // When a row binds, its first item's subtitle becomes that group's filter and the
            // query is sent at once. So the activity gets one applySift call per bound filter row.
            if (j == 0) {
                switch (type) {
                    case "类型":
                        tagFilter = itemView.getTag(R.id.tag_sift).toString();
                        break;
                    case "地区":
                        regionFilter = itemView.getTag(R.id.tag_sift).toString();
                        break;
                    case "年份":
                        yearFilter = itemView.getTag(R.id.tag_sift).toString();
                        break;
                }
                applyFilters();
            }

            siftContainer.addView(itemView);
        }
    }

    /**
     * Scans for an item whose title equals selections[0]. With an empty list or no match, the
     * selection reverts to 全部.
     */
    private void ensureSelectionValid(List<Items> items) {
        boolean isContainTag = false;
        for (int ii = 0; ii < items.size(); ii++) {
            Items area = items.get(ii);
            if (area.getItemTitle().equals(selections[0])) {
                isContainTag = true;
                break;
            }
        }
        if (!isContainTag)
            selections[0] = "全部";
    }

    @Override
    public int getItemCount() {
        // The last two areas never get a position, so only size minus two groups are bound.
        return areas.size() - 2;
    }


    private class SiftHolder extends RecyclerView.ViewHolder {

        private LinearLayout siftContainer;

        public SiftHolder(View itemView) {
            super(itemView);
            siftContainer = itemView.findViewById(R.id.sift_container);
        }
    }
}
