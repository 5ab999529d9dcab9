/*
 * Builds a filter screen from the areas in a Biz. Each area except the last becomes a row with a
 * title and a flow of single-choice checkboxes. The last area is never shown as a row. Instead it
 * gives the title and base link for the activity's OK button, which opens SiftListActivity with
 * the chosen year, region and type appended as query parameters. selectedIndex remembers the
 * chosen item per row across rebinds. The three value fields hold the current choice for each
 * known category title.
 */
package cn.syterix.bobotv.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.model.home.AreaDatas;
import cn.syterix.bobotv.model.home.Biz;
import cn.syterix.bobotv.model.home.Items;
import cn.syterix.bobotv.ui.activity.video.SiftActivity;
import cn.syterix.bobotv.ui.activity.video.SiftListActivity;
import cn.syterix.bobotv.ui.widget.FlowLayout;
import cn.syterix.bobotv.utils.DensityUtils;
import cn.syterix.bobotv.utils.DeviceUtils;
import cn.syterix.bobotv.utils.ShareDialogUtils;

import java.util.List;

public class SiftUIAdapter extends RecyclerView.Adapter {

    private SiftActivity activity;

    /**
     * The constructor reads the last element, so the Biz must supply at least one area, or
     * get(size - 1) throws.
     */
    private List<AreaDatas> areaDatas;
    /**
     * These are read when OK is tapped, not when the button is set up, so they always reflect the
     * latest choice; an empty string sends the parameter with no value.
     */
    private String yearValue = "";
    private String regionValue = "";
    private String typeValue = "";
    /**
     * Maps a row position to the index of its chosen item. A missing key means nothing has been
     * tapped in that row yet, and lookups then default to index 0.
     */
    private final SparseIntArray selectedIndex = new SparseIntArray();

    public SiftUIAdapter(Biz biz, SiftActivity activity) {
        this.activity = activity;
        this.areaDatas = biz.getAreaDatas();
        AreaDatas areaDatas = this.areaDatas.get(this.areaDatas.size() - 1);
        String areaTitle = areaDatas.getAreaTitle();
        final String dataLink = areaDatas.getDataLink();
        activity.setOkButton(areaTitle, v -> {
            // For example, a dataLink of "list?id=7" with year "2020" and empty region and type
            // gives "list?id=7&Year=2020&Region=&Tag=".
            String url = dataLink + "&Year=" + yearValue + "&Region=" + regionValue + "&Tag=" + typeValue;
            Intent intent = new Intent(activity, SiftListActivity.class);
            intent.putExtra("area_title", "筛选结果");
            intent.putExtra("dataLink", url);
            activity.startActivity(intent);
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = ShareDialogUtils.getAppContext();
        View categoryView = LayoutInflater.from(context).inflate(R.layout.item_sift, parent, false);
        return new CategoryHolder(categoryView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Four items fit per line: three gaps and both side paddings come off the screen width
        // first. At 3x density, 10dp is 30px, so on a 1080px screen the width is (1080 - 90 - 60)
        // / 4 = 232px.
        int spacingPadding = DensityUtils.dp2px(activity, 10);
        int screenWidth = DeviceUtils.getScreenWidth(activity);
        int itemMargin = spacingPadding * 3;
        int containerPadding = spacingPadding * 2;
        int itemWidth = (screenWidth - itemMargin - containerPadding) / 4;
        ViewGroup.LayoutParams itemParams = new ViewGroup.LayoutParams(itemWidth, DensityUtils.dp2px(activity, 30));
        // getView builds one checkbox per item. The item last chosen in the category (the first by
        // default) starts checked and highlighted; the first item seeds the value until one is chosen.
        FlowLayout<Items> flowLayout = new FlowLayout<Items>(activity) {
            @Override
            protected View getView(final Items items, int i) {

                CheckBox checkBox = new CheckBox(activity);
                // With no entry for this row, index 0 counts as selected.
                boolean selected = i == selectedIndex.get(position, 0);
                checkBox.setTextColor(Color.parseColor(selected ? "#ff87ceff" : "#444444"));
                checkBox.setLayoutParams(itemParams);
                checkBox.setText(items.getItemTitle());
                checkBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                checkBox.setGravity(Gravity.CENTER);
                checkBox.setBackgroundResource(R.drawable.esp);
                checkBox.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));

                // The category title and the item's subtitle ride on the checkbox as tags, so the
                // click handler can tell which value to update without looking up the data again.
                checkBox.setTag(R.id.tag_sift_type, areaDatas.get(position).getAreaTitle());
                checkBox.setTag(R.id.tag_sift, items.getItemSubTitle());
                if (selected) {
                    checkBox.setChecked(true);
                }
                if (i == 0 && selectedIndex.indexOfKey(position) < 0) {
                    // A title other than the three known ones matches no case and leaves every
                    // value unchanged.
                    switch (areaDatas.get(position).getAreaTitle()) {
                        case "年份":
                            yearValue = checkBox.getTag(R.id.tag_sift).toString();
                            break;
                        case "地区":
                            regionValue = checkBox.getTag(R.id.tag_sift).toString();
                            break;
                        case "类型":
                            typeValue = checkBox.getTag(R.id.tag_sift).toString();
                            break;
                    }
                }
                return checkBox;
            }

        };

        // The last area backs the OK button and is collapsed with GONE. The early return leaves
        // the FlowLayout built above unused for this row.
        if (position == areaDatas.size() - 1) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);

        final FlowLayout<Items> flowLayout2 = flowLayout;
        final List<Items> items = areaDatas.get(position).getItems();
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        flowLayout2.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        flowLayout2.setPadding(spacingPadding, spacingPadding, spacingPadding, spacingPadding);
        flowLayout2.setSpace(spacingPadding, spacingPadding);
        flowLayout2.setData(items);
        // The child count is read after setData, and each child is cast back to the CheckBox that
        // getView returns.
        final int childCount = flowLayout2.getChildCount();
        for (int index = 0; index < childCount; index++) {
            View child = flowLayout2.getChildAt(index);
            final int childIndex = index;
            child.setOnClickListener(v -> {
                // Unchecks and greys every item in the row before checking the tapped one, which
                // keeps the row single-choice. The index is then stored so a later rebind
                // re-checks the same item.
                for (int i = 0; i < childCount; i++) {
                    CheckBox childChild = (CheckBox) flowLayout2.getChildAt(i);
                    childChild.setChecked(false);
                    childChild.setTextColor(Color.parseColor("#444444"));
                }
                CheckBox checkBox1 = (CheckBox) child;
                checkBox1.setChecked(true);
                checkBox1.setTextColor(Color.parseColor("#ff87ceff"));
                selectedIndex.put(position, childIndex);
                String areaTitle = (String) checkBox1.getTag(R.id.tag_sift_type);
                // "全部" (all) means no filter for that category
                switch (areaTitle) {
                    case "年份":
                        yearValue = checkBox1.getTag(R.id.tag_sift).toString();
                        if ("全部".equals(yearValue)) {
                            yearValue = "";
                        }
                        break;
                    case "地区":
                        regionValue = checkBox1.getTag(R.id.tag_sift).toString();
                        if ("全部".equals(regionValue)) {
                            regionValue = "";
                        }
                        break;
                    case "类型":
                        typeValue = checkBox1.getTag(R.id.tag_sift).toString();
                        if ("全部".equals(typeValue)) {
                            typeValue = "";
                        }
                        break;
                }
            });
        }
        CategoryHolder categoryHolder = (CategoryHolder) holder;
        FrameLayout container = categoryHolder.container;
        categoryHolder.categoryTitle.setText(areaDatas.get(position).getAreaTitle());
        // A recycled holder still holds the previous row's flow layout, so it is removed before
        // the new one is added.
        container.removeAllViews();
        container.addView(flowLayout2);
    }

    @Override
    public int getItemCount() {
        // Includes the hidden last area, so the count is one more than the number of visible rows.
        return areaDatas.size();
    }

    private class CategoryHolder extends RecyclerView.ViewHolder {

        private TextView categoryTitle;
        private FrameLayout container;

        public CategoryHolder(View itemView) {
            super(itemView);
            categoryTitle = (TextView) itemView.findViewById(R.id.siftui_category);
            container = (FrameLayout) itemView.findViewById(R.id.sift_container);
        }
    }
}
