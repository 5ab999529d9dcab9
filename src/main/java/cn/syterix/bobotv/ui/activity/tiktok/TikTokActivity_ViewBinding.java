/*
 * Connects TikTokActivity's pager field and its back button. The RecyclerView is found by id, and
 * img_back is wired to the activity's onClick through a debouncing listener that filters out rapid
 * repeat clicks.
 */
package cn.syterix.bobotv.ui.activity.tiktok;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.ui.activity.base.BaseActivity_ViewBinding;

public class TikTokActivity_ViewBinding extends BaseActivity_ViewBinding {

   public TikTokActivity_ViewBinding(TikTokActivity target, View source) {
      super(target, source.getContext());

      target.rvTiktok = Utils.findRequiredViewAsType(source, R.id.rv_tiktok, "field 'rvTiktok'", RecyclerView.class);

      // The back button is required: a missing view makes the binding fail here instead of at
      // click time.
      View view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View clicked) {
            target.onClick(clicked);
         }
      });

   }


}
