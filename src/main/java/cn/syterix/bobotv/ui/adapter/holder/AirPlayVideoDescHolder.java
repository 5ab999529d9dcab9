/*
 * Fills a video description cell from a Video: title, subtitle, score, a pay tag, the description
 * and two wrapped rows of clickable name chips for actors and directors. The constructor looks up
 * the views once. bindVideo then sets text and visibility on each view, and for each non-empty
 * name list it builds a fresh FlowLayout of chips that replaces whatever its container held.
 * Tapping a chip starts IPTVSearchActivity with that name and finishes the current activity.
 */
package cn.syterix.bobotv.ui.adapter.holder;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.callback.PlaybackCallback;
import cn.syterix.bobotv.model.video.Video;
import cn.syterix.bobotv.ui.activity.iptv.IPTVSearchActivity;
import cn.syterix.bobotv.ui.widget.FlowLayout;
import cn.syterix.bobotv.utils.DensityUtils;
import cn.syterix.bobotv.utils.StringUtils;
import cn.syterix.bobotv.utils.UserUtils;

import java.util.List;

/**
 * 视频描述 ViewHolder
 *
 */
public class AirPlayVideoDescHolder extends RecyclerView.ViewHolder {

    private TextView titleText;
    private TextView scoreText;
    private TextView scoreUnitText;
    private TextView subtitleText;
    private FrameLayout directorsContainer;
    private FrameLayout actorsContainer;
    private TextView descText;
    private TextView freeTagText;
    /**
     * These wrapper rows are switched between VISIBLE and GONE, so an empty subtitle or name list
     * hides the whole row.
     */
    private View subDescView;
    private View directorsView;
    private View actorsView;

    public AirPlayVideoDescHolder(View itemView) {
        super(itemView);
        titleText = (TextView) itemView.findViewById(R.id.tv_title);
        scoreText = (TextView) itemView.findViewById(R.id.tv_score);
        scoreUnitText = (TextView) itemView.findViewById(R.id.tv_score_unit);
        subtitleText = (TextView) itemView.findViewById(R.id.tv_subtitle);
        freeTagText = (TextView) itemView.findViewById(R.id.tv_free);
        directorsContainer = (FrameLayout) itemView.findViewById(R.id.fl_directors);
        actorsContainer = (FrameLayout) itemView.findViewById(R.id.fl_actors);
        descText = (TextView) itemView.findViewById(R.id.tv_desc);

        TextView commentCountText = (TextView) itemView.findViewById(R.id.tv_comment_count);
        ImageView shareButton = (ImageView) itemView.findViewById(R.id.iv_share);
        ImageView collectButton = (ImageView) itemView.findViewById(R.id.iv_collection);

        subDescView = itemView.findViewById(R.id.view_sub_desc);
        directorsView = itemView.findViewById(R.id.view_directors);
        actorsView = itemView.findViewById(R.id.view_actors);
    }

    public void bindVideo(Activity activity, Video video, int position, PlaybackCallback callback) {
        // A null video returns before any view is touched, so a recycled holder keeps the previous
        // video's content.
        if (video == null) {
            return;
        }

        String programName = video.title;
        String subtitle = video.subTitle;

        String score = video.getFormatScore();
        // 描述前加空格缩进
        String des = "           " + (StringUtils.isEmpty(video.desc)?"未知":video.desc);
        String vip = video.isVip;
        String type = video.type;
        String price = video.price;
        boolean isCollect = video.isCollect;

        titleText.setText(programName);
        subtitleText.setText(subtitle);
        // The subtitle text is set before the check, and an empty one hides the whole
        // sub-description row.
        if (StringUtils.isEmpty(subtitle)){
            subDescView.setVisibility(View.GONE);
        }else {
            subDescView.setVisibility(View.VISIBLE);
        }

        scoreText.setText(score);
        // INVISIBLE rather than GONE keeps the space of the score and its unit, so neighbouring
        // views keep their positions when a video has no valid score.
        scoreText.setVisibility(video.isScoreValid()? View.VISIBLE: View.INVISIBLE);
        scoreUnitText.setVisibility(video.isScoreValid()? View.VISIBLE: View.INVISIBLE);

        // Three dip2px results are used: 2.0 for vertical chip padding, 5.0 for padding around the
        // flow layout, and 8.0 both as horizontal chip padding and as the gap between chips.
        int textPadding = DensityUtils.dip2px(activity, 2.0F);
        int textFlowSpace = DensityUtils.dip2px(activity, 5.0F);
        int textMargin = DensityUtils.dip2px(activity, 8.0F);

        List<String> actors = video.getActors();
        // getActors must not return null. An empty list hides the row and leaves the container's
        // earlier chips in place, hidden.
        if (actors.size() == 0){
            actorsView.setVisibility(View.GONE);
        }else {
            actorsView.setVisibility(View.VISIBLE);
            final FrameLayout flowLayout = this.actorsContainer;
            // An anonymous FlowLayout subclass supplies one chip view per name through getView. It
            // captures activity, textMargin and textPadding from bindVideo.
            FlowLayout<String> stringFlowLayout = new FlowLayout<String>(activity) {

                @Override
                protected View getView(final String data, final int position) {
                    TextView textView = new TextView(activity);
                    textView.setText(data);
                    // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so chip text is 12sp and follows the
                    // user's font scale.
                    textView.setTextSize(2, 12);
                    textView.setTextColor(Color.parseColor("#23b3f0"));
                    textView.setGravity(Gravity.CENTER);
                    textView.setPadding(textMargin, textPadding, textMargin, textPadding);
                    textView.setBackgroundResource(R.drawable.actor_border_bg);
                    // Finishing the current activity after starting the search removes it from the
                    // back stack, so Back from the search does not return here.
                    textView.setOnClickListener(v -> {
                        IPTVSearchActivity.start(activity, data);
                        activity.finish();
                    });
                    return textView;
                }
            };
            // The flow layout fills the container's width and wraps to the height of its rows.
            stringFlowLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            stringFlowLayout.setPadding(textFlowSpace, textFlowSpace, textFlowSpace, textFlowSpace);
            stringFlowLayout.setSpace(textMargin, textMargin);
            stringFlowLayout.setData(actors);

            // Holders are recycled, so the container is cleared first. Without this, each rebind
            // would add another chip layout beside the old one.
            flowLayout.removeAllViews();
            flowLayout.addView(stringFlowLayout);
        }
        List<String> directors = video.getDirectors();
        // Directors go through the same steps as actors, with the same chip style and click
        // behaviour.
        if (directors.size() == 0){
            directorsView.setVisibility(View.GONE);
        }else {
            directorsView.setVisibility(View.VISIBLE);
            final FrameLayout flowLayout = this.directorsContainer;
            FlowLayout<String> stringFlowLayout = new FlowLayout<String>(activity) {

                @Override
                protected View getView(final String data, final int position) {
                    TextView textView = new TextView(activity);
                    textView.setText(data);
                    textView.setTextSize(2, 12);
                    textView.setTextColor(Color.parseColor("#23b3f0"));
                    textView.setGravity(Gravity.CENTER);
                    textView.setPadding(textMargin, textPadding, textMargin, textPadding);
                    textView.setBackgroundResource(R.drawable.actor_border_bg);
                    textView.setOnClickListener(v -> {
                        IPTVSearchActivity.start(activity, data);
                        activity.finish();
                    });
                    return textView;
                }
            };

            stringFlowLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            stringFlowLayout.setPadding(textFlowSpace, textFlowSpace, textFlowSpace, textFlowSpace);
            stringFlowLayout.setSpace(textMargin, textMargin);
            stringFlowLayout.setData(directors);

            flowLayout.removeAllViews();
            flowLayout.addView(stringFlowLayout);
        }

        descText.setText(des);
        descText.setVisibility(StringUtils.isEmpty(des)? View.GONE: View.VISIBLE);

        // isTypeTwo is tested before isTypeOne, so a value matching both gets the first label. Any
        // other value hides the tag with INVISIBLE, which keeps its space in the layout.
        if (UserUtils.isTypeTwo(vip)){
            freeTagText.setText("限免");
            freeTagText.setBackgroundResource(R.drawable.bg_free_1086c7);
            freeTagText.setVisibility(View.VISIBLE);
        }else if (UserUtils.isTypeOne(vip)){
            freeTagText.setText("付费");
            freeTagText.setBackgroundResource(R.drawable.bg_vip_e38c44);
            freeTagText.setVisibility(View.VISIBLE);
        }else {
            freeTagText.setVisibility(View.INVISIBLE);
        }
    }
}
