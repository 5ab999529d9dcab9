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

import com.asha.vrlib.f_2;
import com.asha.vrlib.g_2;

/**
 * Plays the URI from the launching intent. The g_2 player is created along with the activity, so
 * it already exists when the surface callback in createVrLibrary fires.
 */
public class VRPlayerActivity extends AppCompatActivity {
  private f_2 vrLibrary;

  private g_2 player = new g_2();

  @Override public void onBackPressed() {
    super.onBackPressed();
    // super.onBackPressed() runs first, so these calls happen while the activity is already
    // finishing.
    vrLibrary.a((Context) this);
    player.d();
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // This must come before setContentView, because requesting a window feature after content is
    // set throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.activity_md_multi);

    // This is built before the buttons below, whose icon updates read its current modes.
    vrLibrary = createVrLibrary();

    // interactive switcher
    final ImageButton interactiveSwitcher = (ImageButton) findViewById(R.id.button_interactive_mode_switcher);
    interactiveSwitcher.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        vrLibrary.b(VRPlayerActivity.this);
        updateMotionIcon(interactiveSwitcher);
      }
    });
    updateMotionIcon(interactiveSwitcher);

    // display switcher
    final ImageButton displaySwitcher = (ImageButton) findViewById(R.id.button_display_mode_switcher);
    displaySwitcher.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        vrLibrary.a(VRPlayerActivity.this);
        updateGlassIcon(displaySwitcher);
      }
    });
    updateGlassIcon(displaySwitcher);


    // prepare video player
    player.b();

    player.setPreparedListener(new MediaPlayer.OnPreparedListener() {
      @Override public void onPrepared(MediaPlayer mp) {
        hideProgress();
      }
    });

    Uri uri = getIntentUri();
    // With no intent data nothing is loaded, and the progress view stays visible.
    if (uri != null) {
      player.a(uri.toString());
      player.e();
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    vrLibrary.c();
    player.c();
  }

  @Override protected void onPause() {
    super.onPause();
    vrLibrary.a((Context) this);
  }

  @Override protected void onResume() {
    super.onResume();
    vrLibrary.b((Context) this);
  }

  @Override protected void onStop() {
    super.onStop();
    player.d();
  }

  @Override public boolean onTouchEvent(MotionEvent event) {
      // The library gets the first claim on touches. Default handling runs only when it returns
      // false.
      return vrLibrary.a(event) || super.onTouchEvent(event);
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
  protected f_2 createVrLibrary() {
    f_2.b builder = f_2.c(this);
    builder.a(1);
    builder.b(1);
    builder.a(new f_2.c_2() {    // surface is ready
          @Override public void a(Surface surface) {
                      player.a().setSurface(surface);
          }
        });
    return builder.a(R.id.surface_view1, R.id.surface_view2);
  }

  protected Uri getIntentUri() {
    Intent i = getIntent();
    if (i != null && i.getData() != null) {
      return i.getData();
    }
    return null;
  }

  public static void start(Context context, Uri uri) {
    launchActivity(context, uri, VRPlayerActivity.class);
  }

  private void updateMotionIcon(ImageButton button) {
    // A mode value of 1 shows the unselected icon, and any other value shows the selected one.
    button.setImageResource(vrLibrary.b() == 1
        ? R.mipmap.vr_motion_unselect : R.mipmap.vr_motion_select);

  }

  private static void launchActivity(Context context, Uri uri, Class<? extends Activity> activity) {
    Intent i = new Intent(context, activity);
    i.setData(uri);
    // This flag is required when context is not an Activity, such as the application context.
    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(i);
  }

  private void updateGlassIcon(ImageButton button) {
    button.setImageResource(vrLibrary.a() == 1
        ? R.mipmap.vr_glass_unselect : R.mipmap.vr_glass_select);
  }
}
