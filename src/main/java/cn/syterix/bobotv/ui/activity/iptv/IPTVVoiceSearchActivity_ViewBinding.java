package cn.syterix.bobotv.ui.activity.iptv;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.a.b;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.ui.activity.base.BaseActivity_ViewBinding;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class IPTVVoiceSearchActivity_ViewBinding extends BaseActivity_ViewBinding {
  public IPTVVoiceSearchActivity_ViewBinding(IPTVVoiceSearchActivity target, View source) {
    super(target, source.getContext());

    // Ids must match the @BindView annotations in IPTVVoiceSearchActivity. The fields must stay
    // non-private so these assignments compile.
    target.closeBtn = b.b(source, R.id.iv_close, "field 'closeBtn'", ImageView.class);
    target.recyclerView = b.b(source, R.id.recycler_view, "field 'recyclerView'", XRecyclerView.class);
    target.textView = b.b(source, R.id.tv_result_title, "field 'textView'", TextView.class);
  }
}
