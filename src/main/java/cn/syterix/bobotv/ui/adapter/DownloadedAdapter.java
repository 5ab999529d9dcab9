/*
 * Feeds a list view with one row per downloaded film, showing its name, a count-and-size summary,
 * a selection image and a play icon. Whole lists come in through setDownloadFilms, and edit mode
 * through setIsEditable, each followed by a full refresh. Selection state lives on each
 * DownloadedFilm. A tap on the selection image only reports the position and the flipped value to
 * OnSelectedListener, so the caller must update the model and refresh before the icon changes.
 */
package cn.syterix.bobotv.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.model.video.DownloadedFilm;
import cn.syterix.bobotv.utils.FileUtils;
import cn.syterix.bobotv.utils.StringUtils;

import java.util.List;

public class DownloadedAdapter extends BaseAdapter {

    private Context mContext;
    private List<DownloadedFilm> downloadedFilms;
    /**
     * When true, the selection image takes the place of the arrow on every row.
     */
    private boolean isEditable = false;
    private OnSelectedListener mOnSelectedListener;

    public DownloadedAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // Before setDownloadFilms is first called, the list is null and no rows are shown.
        return downloadedFilms == null ? 0 : downloadedFilms.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row inflates its layout and looks up its views once, keeping them in a ViewHolder
        // stored as the view's tag; a recycled row reads that holder back.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.cell_downloaded, null);
            holder.selectedImage = (ImageView) convertView
                    .findViewById(R.id.selected_image);
            ImageView imageView = (ImageView) convertView
                    .findViewById(R.id.film_image);
            holder.infoText = (TextView) convertView
                    .findViewById(R.id.film_info_txt);
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.film_name_txt);
            holder.divider = convertView.findViewById(R.id.slash_view);
            holder.arrowImage = (ImageView) convertView.findViewById(R.id.arrow);
            holder.playIcon = (ImageView) convertView.findViewById(R.id.play_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final DownloadedFilm df = downloadedFilms.get(position);
        // A null or empty name shows blank text, so a recycled row does not show the previous
        // film's name.
        if (!StringUtils.isEmpty(df.getFilmName())) {
            holder.nameText.setText(df.getFilmName());
        } else {
            holder.nameText.setText("");
        }

        StringUtils.isEmpty(df.getFilmImageUrl());
        // A single film counts as 1 video and uses its film size; anything else uses its episode
        // count and total episode size, so 12 episodes give "共12个视频" followed by the formatted
        // size.
        String info = String.format("共%s个视频  %s", df.isFilm() ? "1" : df.getEpisodesCount(),
                df.isFilm() ? FileUtils.formatSize(df.getFilmSize(), false) : FileUtils.formatSize(df.getEpisodesSize(), false));
        holder.infoText.setText(info);

        // Both views are set in each branch because recycled rows may come from the other mode.
        if (isEditable) {
            holder.selectedImage.setVisibility(View.VISIBLE);
            holder.arrowImage.setVisibility(View.GONE);
        } else {
            holder.selectedImage.setVisibility(View.GONE);
            holder.arrowImage.setVisibility(View.VISIBLE);
        }

        // Uses set_icon_f when the film is selected and set_icon otherwise, re-read from the model
        // on every bind.
        if (df.isSelected()) {
            holder.selectedImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.set_icon_f));
        } else {
            holder.selectedImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.set_icon));
        }

        holder.selectedImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnSelectedListener != null) {
                    // Sends the opposite of the current flag and leaves df unchanged; the listener
                    // decides whether to apply it.
                    mOnSelectedListener.onSelectedChanged(position, !df.isSelected());
                }
            }
        });
        // Reset to hidden first because a recycled row may have shown it for an earlier film.
        holder.playIcon.setVisibility(View.GONE);
        if (df.isFilm()) {
            holder.playIcon.setVisibility(View.VISIBLE);
        }
        // Hides the divider only on the last row; with 3 films, position 2 has no divider.
        if ((position + 1) == downloadedFilms.size()) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public void setDownloadFilms(List<DownloadedFilm> downloadedFilms) {
        // Keeps the caller's list itself, so later changes to it appear on the next refresh.
        this.downloadedFilms = downloadedFilms;
        notifyDataSetChanged();
    }

    public void setIsEditable(boolean isEditable) {

        this.isEditable = isEditable;
        notifyDataSetChanged();
    }

    static class ViewHolder {

        ImageView selectedImage;
        TextView nameText;
        TextView infoText;
        View divider;
        ImageView arrowImage;
        ImageView playIcon;
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.mOnSelectedListener = onSelectedListener;
    }

    /**
     * Receives the tapped row's position and the selection value it should switch to.
     */
    public interface OnSelectedListener {

        void onSelectedChanged(int position, boolean isSelected);
    }

}
