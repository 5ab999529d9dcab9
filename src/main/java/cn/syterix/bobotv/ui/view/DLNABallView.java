/*
 * A floating cast button: the view inflates view_dlna_ball into itself and binds it with
 * ButterKnife. A tap on iv_dlna_ball opens the player control of the shared DeviceSearchDialog.
 */
package cn.syterix.bobotv.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.manager.DeviceSearchDialog;

/**
 * 投屏悬浮球
 */
public class DLNABallView extends LinearLayout {

    private Context context;

    public DLNABallView(Context context) {
        this(context, null, 0);
    }

    public DLNABallView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DLNABallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View view = View.inflate(context, R.layout.view_dlna_ball, this);
        ButterKnife.bind(this, view);
    }

    /**
     * The id is given here. The generated binding attaches this only to iv_dlna_ball, and the id
     * check repeats that limit.
     */
    @OnClick(R.id.iv_dlna_ball)
    public void onClick(View view) {
        if (view.getId() == R.id.iv_dlna_ball) {
            // The stored context is cast to Activity here, so the view must be created with an
            // Activity context or the tap throws ClassCastException.
            DeviceSearchDialog.getInstance().showPlayerControl((Activity) context);
        }
    }

}
