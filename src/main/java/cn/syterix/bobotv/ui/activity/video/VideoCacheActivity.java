/*
 * Shows a six-column grid of 80 checkboxes, each labelled with its position. initRecycler sets the
 * content view and attaches the grid and its adapter. initViews does nothing.
 */
package cn.syterix.bobotv.ui.activity.video;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.ui.activity.base.BaseUI;
import cn.syterix.bobotv.utils.ShareDialogUtils;

public class VideoCacheActivity extends BaseUI {

    public void initRecycler() {
        setContentView(R.layout.activity_videocache);
        RecyclerView recycle = (RecyclerView) findViewById(R.id.videodetailui_recyclerview);

        // With 6 columns and 80 items, the grid has 14 rows, and the last row holds items 78 and
        // 79.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 6);
        recycle.setLayoutManager(layoutManager);
        // The adapter keeps nothing from the activity. Item views are inflated from the
        // application context returned by ShareDialogUtils.
        CacheAdapter mCheckAdapter = new CacheAdapter(this);
        recycle.setAdapter(mCheckAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initRecycler();
        initViews();
    }

    private class CacheAdapter extends RecyclerView.Adapter<CacheAdapter.CheckHolder> {
        public CacheAdapter(BaseUI mActivity) {
        }

        @Override
        public CacheAdapter.CheckHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with the parent but attachToRoot false makes the item take its layout
            // params from the RecyclerView without being added to it directly.
            View view = LayoutInflater.from(ShareDialogUtils.getAppContext()).inflate(R.layout.item_video_cache,parent, false);
            CacheAdapter.CheckHolder h = new CheckHolder(view);
            return h;
        }

        @Override
        public void onBindViewHolder(CacheAdapter.CheckHolder holder, int position) {
            // Labels run from "0" to "79". Recycled holders are relabelled on each bind, so no
            // stale label survives.
            holder.checkBox.setText(position+"");
        }

        @Override
        public int getItemCount() {
            // The count is fixed and does not depend on any data source.
            return 80;
        }

        private class CheckHolder extends RecyclerView.ViewHolder {
            CheckBox checkBox;
            public CheckHolder(View itemView) {
                super(itemView);
                checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
            }
        }
    }

    public void initViews() {

    }
}
