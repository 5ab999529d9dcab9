/*
 * Wires AirPlay4KView's two album images by hand. Each image is looked up as a required view, cast
 * to ImageView and stored in the view's field. It then gets a debounced click listener that calls
 * the view's shared onClick.
 */
package cn.syterix.bobotv.ui.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.syterix.bobotv.R;

public class AirPlay4KView_ViewBinding implements Unbinder {

  public AirPlay4KView_ViewBinding(final AirPlay4KView target, View source) {
    // The message names both the field and the click method, so a missing iv_album_up fails with
    // that description.
    View albumUp = Utils.findRequiredView(source, R.id.iv_album_up, "field 'ivAlbumUp' and method 'onClick'");
    target.ivAlbumUp = Utils.castView(albumUp, R.id.iv_album_up, "field 'ivAlbumUp'", ImageView.class);
    // ButterKnife's debouncing listener ignores clicks that arrive before it re-enables itself on
    // the main thread, so a fast double tap reaches onClick only once.
    albumUp.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    View albumDown = Utils.findRequiredView(source, R.id.iv_album_down, "field 'ivAlbumDown' and method 'onClick'");
    target.ivAlbumDown = Utils.castView(albumDown, R.id.iv_album_down, "field 'ivAlbumDown'", ImageView.class);
    albumDown.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind() {
  }
}
