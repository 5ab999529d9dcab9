/*
 * Binds the voice search screen's views. After the base binding runs, it looks up the close
 * button, the result list and the result title in source by id and assigns them to the target's
 * fields. findRequiredViewAsType throws if any of these views is missing or has an unexpected
 * type, and the quoted field name is included in that error.
 */
package cn.syterix.bobotv.ui.activity.iptv;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.ui.activity.base.BaseActivity_ViewBinding;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class IPTVVoiceSearchActivity_ViewBinding extends BaseActivity_ViewBinding {
  public IPTVVoiceSearchActivity_ViewBinding(IPTVVoiceSearchActivity target, View source) {
    super(target, source.getContext());

    target.closeBtn = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'closeBtn'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", XRecyclerView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.tv_result_title, "field 'textView'", TextView.class);
  }
}
