package cn.syterix.bobotv.ui.activity.smart;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.model.device.DeviceType;
import cn.syterix.bobotv.model.device.DeviceTypes;

/**
 * Adapter for the vertical list of device categories. It draws one row for each entry in the
 * static DeviceTypes.deviceTypes and colours a row by that entry's selection flag. A click passes
 * the row's position to the registered listener, which changes the flags and calls
 * notifyDataSetChanged to redraw.
 */
public class SmartDeviceTypeAdapter extends RecyclerView.Adapter<SmartDeviceTypeAdapter.ViewHolder> {

    private Context context;

    SmartDeviceTypeAdapter(Context context) {
        this.context = context;

    }

    public interface OnDeviceTypeSelectedListener {
        void onItemSelected(View view, int position);
    }

    private OnDeviceTypeSelectedListener listener;


    @Override
    public void onBindViewHolder(SmartDeviceTypeAdapter.ViewHolder holder, final int position) {
        // The row's view id is set to its position, so the clicked view's id matches the position
        // passed to the listener.
        holder.itemView.setId(position);

        final DeviceType deviceType = DeviceTypes.deviceTypes.get(position);
        holder.title.setText(deviceType.deviceType);

        // A selected row gets one background and text colour pair, and every other row gets a
        // second pair.
        if (deviceType.isChick()) {
            holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
            holder.title.setTextColor(Color.parseColor("#438CFF"));
        } else {
            holder.itemView.setBackgroundColor(Color.parseColor("#f2f2f2"));
            holder.title.setTextColor(Color.parseColor("#8e99a2"));
        }

        // setOnSelectorListener must be called before any row can be clicked, because the listener
        // is used here without a null check.
        holder.itemView.setOnClickListener(view -> {
            listener.onItemSelected(view, position);
        });
    }

    public void setOnSelectorListener(OnDeviceTypeSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public SmartDeviceTypeAdapter.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_device, parent, false);
        SmartDeviceTypeAdapter.ViewHolder vh = new SmartDeviceTypeAdapter.ViewHolder(view);
        return vh;
    }

    @Override
    public int getItemCount() {
        // The count is read live from the shared static list, so changes made elsewhere show up on
        // the next redraw.
        return DeviceTypes.deviceTypes.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public ViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.tv_name);
        }
    }


}
