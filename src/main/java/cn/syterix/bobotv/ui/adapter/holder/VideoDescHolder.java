/*
 * Binds one video's detail header: title, provider, score, a free or paid badge, comment count,
 * collapsible directors, actors and description sections, and share, free, IPTV and collection
 * icons. The constructor only looks views up. bindVideo then fills them from a Video, builds a
 * fresh flow layout of tappable name chips for actors and for directors, and routes every icon
 * click to the LifecycleCallback. bindVideo can run again on a reused holder, so it resets the
 * checkbox and replaces the chip layouts each time.
 */
package cn.syterix.bobotv.ui.adapter.holder;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.callback.LifecycleCallback;
import cn.syterix.bobotv.model.video.Video;
import cn.syterix.bobotv.ui.activity.main.SearchActivity;
import cn.syterix.bobotv.ui.widget.FlowLayout;
import cn.syterix.bobotv.utils.DensityUtils;
import cn.syterix.bobotv.utils.StringUtils;
import cn.syterix.bobotv.utils.UserUtils;

import java.util.List;

public class VideoDescHolder extends RecyclerView.ViewHolder {

  private TextView title;
  private TextView score;
  private TextView scoreUnit;
  private TextView subtitle;
  private TextView free;
  private CheckBox checkBox;
  private LinearLayout directorsLayout;
  private FrameLayout directorsFrame;
  private LinearLayout actorsLayout;
  private FrameLayout actorsFrame;
  private LinearLayout descLayout;
  private TextView desc;
  private TextView commentCount;
  private ImageView wechatIcon;
  private ImageView wechatFriendsIcon;
  private ImageView qqIcon;
  private ImageView freeIcon;
  private ImageView iptvIcon;
  private ImageView collectionIcon;

  public VideoDescHolder(View itemView) {
    super(itemView);
    title = itemView.findViewById(R.id.tv_title);
    score = itemView.findViewById(R.id.tv_score);
    scoreUnit = itemView.findViewById(R.id.tv_score_unit);
    subtitle = itemView.findViewById(R.id.tv_subtitle);
    free = itemView.findViewById(R.id.tv_free);
    checkBox = itemView.findViewById(R.id.checkbox);
    directorsLayout = itemView.findViewById(R.id.view_directors);
    directorsFrame = itemView.findViewById(R.id.fl_directors);
    actorsLayout = itemView.findViewById(R.id.view_actors);
    actorsFrame = itemView.findViewById(R.id.fl_actors);
    descLayout = itemView.findViewById(R.id.view_desc);
    desc = itemView.findViewById(R.id.tv_desc);
    commentCount = itemView.findViewById(R.id.tv_comment_count);
    wechatIcon = itemView.findViewById(R.id.iv_wechat);
    wechatFriendsIcon = itemView.findViewById(R.id.iv_wechat_friends);
    qqIcon = itemView.findViewById(R.id.iv_qq);
    freeIcon = itemView.findViewById(R.id.iv_free);
    iptvIcon = itemView.findViewById(R.id.iv_iptv);
    ImageView shareIcon = itemView.findViewById(R.id.iv_share);
    collectionIcon = itemView.findViewById(R.id.iv_collection);
  }

  public void bindVideo(Activity activity, Video video, int commentNum, boolean isCollected,
      LifecycleCallback callback) {
    // A null video returns before any view is touched, so a reused holder keeps whatever the
    // previous bind showed.
    if (video == null) {
      return;
    }
    String sTitle = video.title, sSubtitle = video.subTitle, channelName = video.getProvider();
    String sScore = video.getFormatScore();
    // The description is prefixed with a run of spaces. It falls back to the text for unknown when
    // StringUtils.isEmpty reports no description.
    String sDesc = "           " + (
        StringUtils.isEmpty(video.desc) ? "未知" : video.desc);
    String vip = video.isVip;
    String type = video.type;
    boolean isCollect = video.isCollect;
    title.setText(sTitle);
    subtitle.setText(channelName);
    score.setText(sScore);
    // INVISIBLE rather than GONE keeps the score's space in the row, so the views around it keep
    // their positions when the score is invalid.
    score.setVisibility(video.isScoreValid() ? View.VISIBLE : View.INVISIBLE);
    scoreUnit.setVisibility(video.isScoreValid() ? View.VISIBLE : View.INVISIBLE);

    List<String> actors = video.getActors();
    FrameLayout fl_actor = this.actorsFrame;
    // The pixel sizes are computed once from dp and captured by both chip factories below. space
    // serves as the chips' horizontal padding and also as the gap between chips.
    final int padding_tb = DensityUtils.dp2px(activity, 2F);
    final int padding_lr = DensityUtils.dp2px(activity, 5F);
    final int space = DensityUtils.dp2px(activity, 8F);
    // Anonymous FlowLayout that turns each name into a bordered 12sp TextView chip. A tap opens
    // SearchActivity with that name as keyword within the video's type, then finishes the current
    // activity.
    FlowLayout fl = new FlowLayout<String>(activity) {
      @Override
      protected View getView(final String data, final int position) {
        final TextView tv = new TextView(activity);
        tv.setText(data);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv.setTextColor(Color.parseColor("#23b3f0"));
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(space, padding_tb, space, padding_tb);
        tv.setBackgroundResource(R.drawable.actor_border_bg);
        tv.setOnClickListener(view -> {
          SearchActivity.startWithKeyword(activity, type, data);
          activity.finish();
        });
        return tv;
      }
    };
    fl.setLayoutParams(
        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
            .WRAP_CONTENT));
    fl.setPadding(padding_lr, padding_lr, padding_lr, padding_lr);
    fl.setSpace(space, space);
    fl.setData(actors);
    // The old content is removed first, so rebinding replaces the previous chip layout instead of
    // adding a second one beside it.
    fl_actor.removeAllViews();
    fl_actor.addView(fl);

    List<String> directors = video.getDirectors();
    FrameLayout fl_director = this.directorsFrame;
    // The same chip factory as for actors, repeated for the director list.
    FlowLayout fl_d = new FlowLayout<String>(activity) {
      @Override
      protected View getView(final String data, final int position) {
        final TextView tv = new TextView(activity);
        tv.setText(data);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv.setTextColor(Color.parseColor("#23b3f0"));
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(space, padding_tb, space, padding_tb);
        tv.setBackgroundResource(R.drawable.actor_border_bg);
        tv.setOnClickListener(view -> {
          SearchActivity.startWithKeyword(activity, type, data);
          activity.finish();
        });
        return tv;
      }
    };
    fl_d.setLayoutParams(
        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
            .WRAP_CONTENT));
    fl_d.setPadding(padding_lr, padding_lr, padding_lr, padding_lr);
    fl_d.setSpace(space, space);
    fl_d.setData(directors);
    fl_director.removeAllViews();
    fl_director.addView(fl_d);

    desc.setText(sDesc);
    // The reset happens before the new listener is attached. On a reused holder, the listener from
    // the earlier bind is still set, and if the box was checked, unchecking it hides the three
    // sections again.
    checkBox.setChecked(false);
    // Checked shows the directors, actors and description sections; unchecked removes them from
    // the layout with GONE.
    checkBox.setOnCheckedChangeListener((compoundButton, b) -> {
      directorsLayout.setVisibility(b ? View.VISIBLE : View.GONE);
      actorsLayout.setVisibility(b ? View.VISIBLE : View.GONE);
      descLayout.setVisibility(b ? View.VISIBLE : View.GONE);
    });

    // isTypeTwo is tested first, so a value matching both helpers gets the limited-free badge. A
    // value matching neither hides the badge but keeps its space.
    if (UserUtils.isTypeTwo(vip)) {
      free.setText("限免");
      free.setBackgroundResource(R.drawable.bg_free_1086c7);
      free.setVisibility(View.VISIBLE);
    } else if (UserUtils.isTypeOne(vip)) {
      free.setText("付费");
      free.setBackgroundResource(R.drawable.bg_vip_e38c44);
      free.setVisibility(View.VISIBLE);
    } else {
      free.setVisibility(View.INVISIBLE);
    }

    // For example, a count of 3 gives "3条评论", while zero or a negative count shows the no-comments
    // text.
    if (commentNum > 0) {
      commentCount.setText(commentNum + "条评论");
    } else {
      commentCount.setText("暂无评论");
    }

    // The isCollected parameter drives only this IPTV icon's image.
    if (isCollected) {
      iptvIcon.setImageResource(R.mipmap.ic_iptv_blue);
    } else {
      iptvIcon.setImageResource(R.mipmap.ic_iptv);
    }

    // The callback is used only inside the click lambdas, so a null callback fails when an icon is
    // tapped, not at bind time.
    wechatIcon.setOnClickListener(view -> callback.onWeChatShareClick());

    wechatFriendsIcon.setOnClickListener(view -> callback.onMomentsShareClick());

    qqIcon.setOnClickListener(view -> callback.onQqShareClick());

    freeIcon.setOnClickListener(view -> callback.onFreeIconClick());

    iptvIcon.setOnClickListener(view -> callback.onIptvIconClick());

    // The collection icon reflects video.isCollect, not the isCollected parameter used for the
    // IPTV icon above.
    collectionIcon.setImageResource(isCollect ? R.mipmap.ic_collected : R.mipmap.ic_uncollect);
    collectionIcon.setOnClickListener(view -> callback.onCollectIconClick());
  }
}
