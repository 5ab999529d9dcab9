package cn.syterix.bobotv.ui.activity.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a caller-owned list. Each row is a BaseItemView from getHolder, kept as the
 * row view's tag and bound again when the row is reused.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected List<T> datas;

    public BaseListAdapter(List<T> datas) {
        this.datas = datas;
    }

    /**
     * A new item view for one row.
     */
    protected abstract BaseItemView<T> getHolder();

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseItemView<T> holder;
        if (convertView == null) {
            holder = getHolder();
        } else {
            // BaseItemView tags its own view with itself.
            holder = (BaseItemView<T>) convertView.getTag();
        }
        holder.bindData(getItem(position), position);
        return holder.getView();
    }
}
