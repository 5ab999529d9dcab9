/*
 * Plays the URI from the launching intent as VR video inside a fullscreen activity.
 * createVrLibrary renders onto two surface views and hands the ready surface to the wrapped
 * MediaPlayer. Two buttons cycle the library's interactive and display modes and swap their icons.
 * Lifecycle callbacks pause, resume and destroy the library and the player together, and the
 * progress view is hidden once the player reports prepared.
 */
package cn.syterix.bobotv.ui.activity.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import cn.syterix.bobotv.R;

import com.asha.vrlib.MDVRLibrary;
import com.asha.vrlib.MediaPlayerWrapper;

/**
 * Plays the URI from the launching intent. The MediaPlayerWrapper player is created along with the activity, so
 * it already exists when the surface callback in createVrLibrary fires.
 */
public class VRPlayerActivity extends AppCompatActivity {
  private MDVRLibrary vrLibrary;

  private MediaPlayerWrapper player = new MediaPlayerWrapper();

  @Override public void onBackPressed() {
    super.onBackPressed();
    // The library and the player are paused here as well, because leaving through back goes
    // through this path.
    vrLibrary.onPause((Context) this);
    player.pause();
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    // setFlags with the same value and mask sets the fullscreen bit. It must be requested before
    // setContentView, as must FEATURE_NO_TITLE.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.activity_md_multi);

    // The library is built before the buttons are wired, because their listeners and the initial
    // icon updates read its modes.
    vrLibrary = createVrLibrary();

    // interactive switcher
    final ImageButton interactiveSwitcher = (ImageButton) findViewById(R.id.button_interactive_mode_switcher);
    interactiveSwitcher.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        vrLibrary.switchInteractiveMode(VRPlayerActivity.this);
        updateMotionIcon(interactiveSwitcher);
      }
    });
    // Shows the icon for the mode the builder started with, before any click.
    updateMotionIcon(interactiveSwitcher);

    // display switcher
    final ImageButton displaySwitcher = (ImageButton) findViewById(R.id.button_display_mode_switcher);
    displaySwitcher.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        vrLibrary.switchDisplayMode(VRPlayerActivity.this);
        updateGlassIcon(displaySwitcher);
      }
    });
    updateGlassIcon(displaySwitcher);


    // prepare video player
    player.init();

    player.setPreparedListener(new MediaPlayer.OnPreparedListener() {
      @Override public void onPrepared(MediaPlayer mp) {
        // This is the only call to hideProgress shown, so the progress view stays visible until
        // preparation completes.
        hideProgress();
      }
    });

    Uri uri = getIntentUri();
    if (uri != null) {
      // With no intent data, nothing is opened or prepared, and the progress view is never hidden.
      player.openRemoteFile(uri.toString());
      player.prepare();
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Releases the library and then the player once the activity itself is destroyed.
    vrLibrary.onDestroy();
    player.destroy();
  }

  @Override protected void onPause() {
    super.onPause();
    // Only the library is paused here. The player is paused in onStop and resumed in onResume.
    vrLibrary.onPause((Context) this);
  }

  @Override protected void onResume() {
    super.onResume();
    vrLibrary.onResume((Context) this);
    player.resume();
  }

  @Override protected void onStop() {
    super.onStop();
    player.pause();
  }

  @Override public boolean onTouchEvent(MotionEvent event) {
      // The VR library gets the touch first, and the activity's default handling runs only when
      // the library does not consume it.
      return vrLibrary.handleTouchEvent(event) || super.onTouchEvent(event);
  }

  public void hideProgress() {
    findViewById(R.id.progress).setVisibility(View.GONE);
  }


  /**
   * Builds the VR library on the two surface views and hands the ready
   * surface to the player.
   *
   * @return vr library
   */
  protected MDVRLibrary createVrLibrary() {
    MDVRLibrary.Builder builder = MDVRLibrary.with(this);
    // Both modes start at 1, which updateGlassIcon and updateMotionIcon map to their unselect
    // icons.
    builder.displayMode(1);
    builder.interactiveMode(1);
    builder.video(new MDVRLibrary.IOnSurfaceReadyCallback() {    // surface is ready
          @Override public void onSurfaceReady(Surface surface) {
                      // Renders video onto the library's surface by giving it to the MediaPlayer
                      // inside the wrapper.
                      player.getPlayer().setSurface(surface);
          }
        });
    // The two surface view ids come from activity_md_multi, so they must exist in that layout.
    return builder.build(R.id.surface_view1, R.id.surface_view2);
  }

  protected Uri getIntentUri() {
    Intent i = getIntent();
    // Returns null when the activity was started without an intent or without data.
    if (i != null && i.getData() != null) {
      return i.getData();
    }
    return null;
  }

  public static void start(Context context, Uri uri) {
    // Callers should launch the player through this method so the URI travels as intent data.
    launchActivity(context, uri, VRPlayerActivity.class);
  }

  private void updateMotionIcon(ImageButton button) {
    // Mode 1 shows the unselect icon, and any other mode shows the select icon.
    button.setImageResource(vrLibrary.getInteractiveMode() == 1
        ? R.mipmap.vr_motion_unselect : R.mipmap.vr_motion_select);

  }

  private static void launchActivity(Context context, Uri uri, Class<? extends Activity> activity) {
    Intent i = new Intent(context, activity);
    i.setData(uri);
    // NEW_TASK lets start be called with a non-Activity context, such as the application context.
    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(i);
  }

  private void updateGlassIcon(ImageButton button) {
    button.setImageResource(vrLibrary.getDisplayMode() == 1
        ? R.mipmap.vr_glass_unselect : R.mipmap.vr_glass_select);
  }
}
