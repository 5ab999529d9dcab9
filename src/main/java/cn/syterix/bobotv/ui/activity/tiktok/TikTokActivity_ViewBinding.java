package cn.syterix.bobotv.ui.activity.tiktok;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.a.a;
import butterknife.a.b;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.ui.activity.base.BaseActivity_ViewBinding;

/**
 * Binds the pager list and routes clicks on img_back to onClick, which checks that id. Both ids
 * must exist in activity_tiktok.
 */
public class TikTokActivity_ViewBinding extends BaseActivity_ViewBinding {

   public TikTokActivity_ViewBinding(TikTokActivity target, View source) {
      super(target, source.getContext());

      target.rvTiktok = b.b(source, R.id.rv_tiktok, "field 'rvTiktok'", RecyclerView.class);

      View view = b.a(source, R.id.img_back, "method 'onClick'");
      view.setOnClickListener(new a() {
         @Override
         public void a(View clicked) {
            target.onClick(clicked);
         }
      });

   }


}
