/*
 * Binds the controls of LeLinkPlayerControlView from the inflated source view. Each required id is
 * looked up and stored in the matching target field where one exists, and every control with a
 * listener forwards its clicks to the target's single onClick method. All the work happens in the
 * constructor, so the target's fields are usable as soon as the binding object exists. unbind does
 * nothing, so fields and listeners stay in place afterwards.
 */
package cn.syterix.bobotv.ui.view;

import android.support.v7.widget.AppCompatSeekBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.syterix.bobotv.R;

public class LeLinkPlayerControlView_ViewBinding implements Unbinder {
    /**
     * Creates a new binding to the given target.
     *
     * @param target the target view
     */
    public LeLinkPlayerControlView_ViewBinding(final LeLinkPlayerControlView target, View source) {
        // findRequiredViewAsType throws IllegalStateException when the id is absent from source or
        // the view has another type, and the quoted text names the field in that message. The two
        // time labels, the title and the seek bar get no listener.
        target.tvTimeCurrent = Utils.findRequiredViewAsType(source, R.id.time_current, "field 'tvTimeCurrent'", TextView.class);
        target.tvTimeEnd = Utils.findRequiredViewAsType(source, R.id.time_end, "field 'tvTimeEnd'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", AppCompatSeekBar.class);
        // Views that need both a field and a listener are found once as a plain View and then cast
        // for the field, so the same instance receives the listener below.
        View view = Utils.findRequiredView(source, R.id.iv_pause, "field 'ivPause' and method 'onClick'");
        target.ivPause = Utils.castView(view, R.id.iv_pause, "field 'ivPause'", ImageView.class);
        // The debouncing listener disables clicks once one is accepted and re-enables them from a
        // posted task, so a rapid double tap reaches onClick only once. The flag is shared by all
        // such listeners, so two controls tapped in the same instant also yield only the first
        // click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every control forwards to this one onClick with the clicked view, so any
                // per-control behaviour has to be chosen from that view.
                target.onClick(v);
            }
        });
        // The bitrate container and its current, standard, high, super and extra labels all follow
        // the same find, cast and listen pattern with the same handler.
        view = Utils.findRequiredView(source, R.id.ll_bitrate, "field 'llBitrate' and method 'onClick'");
        target.llBitrate = Utils.castView(view, R.id.ll_bitrate, "field 'llBitrate'", LinearLayout.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_bitrate, "field 'tvCurrentBitrate' and method 'onClick'");
        target.tvCurrentBitrate = Utils.castView(view, R.id.tv_bitrate, "field 'tvCurrentBitrate'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_standard, "field 'tvStandardBitrate' and method 'onClick'");
        target.tvStandardBitrate = Utils.castView(view, R.id.tv_standard, "field 'tvStandardBitrate'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_high, "field 'tvHighBitrate' and method 'onClick'");
        target.tvHighBitrate = Utils.castView(view, R.id.tv_high, "field 'tvHighBitrate'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_super, "field 'tvSuperBitrate' and method 'onClick'");
        target.tvSuperBitrate = Utils.castView(view, R.id.tv_super, "field 'tvSuperBitrate'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_extra, "field 'tvExtraBitrate' and method 'onClick'");
        target.tvExtraBitrate = Utils.castView(view, R.id.tv_extra, "field 'tvExtraBitrate'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // From here on, controls are looked up only for their listener. No field is assigned and
        // the message text mentions just the method, but a missing id still throws.
        view = Utils.findRequiredView(source, R.id.tv_dlna_why_failure, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_down, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_voice_minus, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_voice_plus, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_fast_back, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_fast_forward, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_exit, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Nothing is released here: the target keeps its view references and the listeners stay
     * attached after unbinding.
     */
    @Override
    public void unbind() {

    }
}
