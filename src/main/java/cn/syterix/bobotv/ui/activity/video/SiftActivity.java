/*
 * Loads a descriptor from the dataLink extra and renders it through SiftUIAdapter under a title
 * bar, with a bottom button that setOkButton can relabel and wire. onCreate runs setupViews, which
 * sets the layout and finds the views, before initViews starts loading, so the views exist when
 * results arrive. Starting offline or a failed request shows the load-failed state, and onRetry
 * loads again.
 */
package cn.syterix.bobotv.ui.activity.video;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.callback.ActionCallback;
import cn.syterix.bobotv.core.BoboApiManager;
import cn.syterix.bobotv.core.ResultCallback;
import cn.syterix.bobotv.manager.DeviceSearchDialog;
import cn.syterix.bobotv.model.home.Biz;
import cn.syterix.bobotv.ui.activity.base.BaseUI;
import cn.syterix.bobotv.ui.adapter.SiftUIAdapter;
import cn.syterix.bobotv.ui.view.DLNABallView;
import cn.syterix.bobotv.ui.widget.LTitleBar;
import cn.syterix.bobotv.utils.DeviceUtils;
import cn.syterix.bobotv.utils.Logger;
import cn.syterix.bobotv.utils.ShareDialogUtils;

public class SiftActivity extends BaseUI {

    private LTitleBar titleBar;
    private RecyclerView siftRecycler;
    private TextView okButton;

    private String dataLink;
    private DLNABallView dlnaBall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupViews();
        initViews();
    }

    @Override
    protected void onResume() {
        // Shows the casting ball while a device is playing and registers a stop listener that
        // hides the ball when playback ends.
        dlnaBall.setVisibility(DeviceSearchDialog.getInstance().playing ? View.VISIBLE : View.GONE);
        DeviceSearchDialog.getInstance().setStopListener(new ActionCallback() {
            @Override
            public void onFinish() {
                dlnaBall.setVisibility(View.GONE);
            }
        });
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Replaced on pause so the singleton does not keep this screen; onResume registers again.
        DeviceSearchDialog.getInstance().setStopListener(new ActionCallback() {
            @Override
            public void onFinish() {
            }
        });
        super.onPause();
    }

    public void setupViews() {
        setContentView(R.layout.activity_sift);
        titleBar = findViewById(R.id.title_bar);
        dlnaBall = findViewById(R.id.dlna_ball);
        siftRecycler = findViewById(R.id.sift_recyclerView);
        siftRecycler.setLayoutManager(new LinearLayoutManager(this));
        okButton = findViewById(R.id.btn_ok);
    }

    public void initViews() {
        dataLink = getIntent().getStringExtra("dataLink");
        // When offline, no request is sent and the failed state waits for onRetry.
        if (!isNetworkConnected()) {
            showLoadFailed();
        } else {
            loadBiz();
        }
    }

    private void loadBiz() {
        String channelId = DeviceUtils.getChannelId(this);
        // The request carries the platform string "android" and this device's channel id.
        BoboApiManager.getInstance().getBizDetail(dataLink, "android", channelId, new ResultCallback() {

            @Override
            public void onFailure(int errorCode, String msg) {
                Logger.error(msg);
                showLoadFailed();
            }

            @Override
            public void onSuccess(Object object) {
                Biz biz = (Biz) object;
                showBiz(biz);
            }
        });
    }

    @Override
    protected void onRetry() {
        // Shows the loading state again before refetching the same dataLink.
        showLoading();
        loadBiz();
    }

    private void showBiz(Biz biz) {
        String title = biz.getTitle();
        // The title bar text comes from the loaded descriptor.
        ShareDialogUtils.initTitleBar(titleBar, title, this);
        SiftUIAdapter siftUIAdapter = new SiftUIAdapter(biz, this);
        siftRecycler.setAdapter(siftUIAdapter);
        // Content is shown only after the adapter is set; failed loads never reach this point.
        showContent();
    }

    /**
     * Replaces the button's text and click action; each call overrides the previous listener.
     */
    public void setOkButton(String title, View.OnClickListener listener) {
        okButton.setText(title);
        okButton.setOnClickListener(listener);
    }
}
