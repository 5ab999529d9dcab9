package cn.syterix.bobotv.ui.activity.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.ui.widget.LoadingDialog;
import cn.syterix.bobotv.utils.NetworkUtils;
import cn.syterix.bobotv.utils.ToastUtils;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.io.File;

/**
 * Base for the app's activities. onCreate runs the hooks in this order: setupBeforeCreate, the
 * platform onCreate, setupAfterCreate, then, when getLayoutId is not 0, setContentView of that
 * layout, the ButterKnife binding, onInit, initView, initListener and initData. A getLayoutId of 0
 * means the subclass sets its own content and runs its own init (see BaseUI).
 * <p>
 * Layouts may include layout_load_state (ll_loading with view_loading, view_loading_fail and
 * view_empty) next to their content in ll_container; the show methods switch between them, and a
 * tap on the failure view calls onRetry. Layouts without these views leave the show methods
 * without effect.
 */
public abstract class BaseActivity extends RxAppCompatActivity {

    private static final int REQUEST_TAKE_PHOTO = 0x7101;
    private static final int REQUEST_PICK_PHOTO = 0x7102;

    // log tag
    protected final String tag = getClass().getSimpleName();

    protected Context context;

    // paging state of list screens; the first page is 1
    protected int pageIndex = 1;
    protected int pageSize = 20;

    @BindString(R.string.tip_processing)     protected String processing;     //处理中

    private Unbinder unbinder;
    private Dialog loadingDialog;
    private File photoFile;

    private View llLoading;
    private View llContainer;
    private View viewLoading;
    private View viewLoadingFail;
    private View viewEmpty;
    private ImageView emptyImage;
    private TextView emptyText;
    private TextView topicEmptyText;

    /**
     * 加载布局; 0 when the subclass sets its content itself
     */
    protected abstract int getLayoutId();

    /**
     * 界面元素准备
     */
    protected abstract void initView();

    /**
     * 数据初始化
     */
    protected abstract void initData();

    /**
     * Runs before the platform onCreate, e.g. for state that the window setup reads.
     */
    protected void setupBeforeCreate() {
    }

    /**
     * Runs after the platform onCreate and before the content view is set, so window features
     * can still be requested here.
     */
    protected void setupAfterCreate() {
    }

    /**
     * Runs after the layout is set and bound, before initView.
     */
    protected void onInit(Bundle savedInstanceState) {
    }

    protected void initListener() {
    }

    /**
     * Called by a tap on the failure view. By default it hands on to onRetry2.
     */
    protected void onRetry() {
        onRetry2();
    }

    /**
     * 重新加载数据
     */
    protected void onRetry2() {
    }

    /**
     * Camera result of showPhotoPopup.
     */
    protected void onFileResult(File file) {
    }

    /**
     * Gallery result of showPhotoPopup: the picked image's file path.
     */
    protected void onPathResult(String path) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        setupBeforeCreate();
        super.onCreate(savedInstanceState);
        setupAfterCreate();
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
            //绑定activity
            unbinder = ButterKnife.bind(this);
            onInit(savedInstanceState);
            initView();
            initListener();
            initData();
        }
    }

    /**
     * Looks up the load-state views whenever a content view is set, whichever path set it.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        llLoading = findViewById(R.id.ll_loading);
        llContainer = findViewById(R.id.ll_container);
        viewLoading = findViewById(R.id.view_loading);
        viewLoadingFail = findViewById(R.id.view_loading_fail);
        viewEmpty = findViewById(R.id.view_empty);
        emptyImage = (ImageView) findViewById(R.id.img_empty);
        emptyText = (TextView) findViewById(R.id.text_empty);
        topicEmptyText = (TextView) findViewById(R.id.text_topic_empty);

        if (viewLoadingFail != null) {
            viewLoadingFail.setOnClickListener(view -> onRetry());
        }
    }

    @Override
    protected void onDestroy() {
        dismissDialog();
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    /**
     * 1 shows the screen without the status bar; any other mode shows it again.
     */
    protected void setScreenMode(int mode) {
        if (mode == 1) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public boolean isNetworkConnected() {
        return NetworkUtils.isNetworkAvailable(this);
    }

    /**
     * Tells the user when there is no network.
     *
     * @return whether a network is available
     */
    protected boolean checkNetwork() {
        boolean connected = isNetworkConnected();
        if (!connected) {
            showToast(getString(R.string.tip_network_unavailable));
        }
        return connected;
    }

    public void showToast(String msg) {
        // Empty messages are dropped, and nothing is shown once the activity is finishing.
        if (!TextUtils.isEmpty(msg) && !isFinishing()) {
            ToastUtils.makeLongToast(this, msg).show();
        }
    }

    public void dismissToast() {
        ToastUtils.cancelToast();
    }

    /**
     * Shows the loading dialog with the message, replacing one that is still showing.
     */
    public void showDialog(CharSequence message) {
        dismissDialog();
        if (!isFinishing()) {
            loadingDialog = new LoadingDialog(this, message, 0, false, false);
            loadingDialog.show();
        }
    }

    public void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
        loadingDialog = null;
    }

    /**
     * The loading dialog with the processing text, or its dismissal.
     */
    protected void showProgress(boolean show) {
        if (show) {
            showDialog(getString(R.string.tip_processing));
        } else {
            dismissDialog();
        }
    }

    protected void showContent() {
        showState(View.GONE, View.GONE, View.GONE, View.GONE);
    }

    protected void showLoading() {
        showState(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
    }

    protected void showLoadFailed() {
        showState(View.VISIBLE, View.GONE, View.VISIBLE, View.GONE);
    }

    protected void showEmpty() {
        showEmptyWithTopic("暂无数据", "", true);
    }

    /**
     * The empty view with a message and a second, topic line; the topic line is hidden when its
     * text is empty.
     */
    protected void showEmptyWithTopic(String emptyText, String topicEmptyText, boolean showIcon) {
        showState(View.VISIBLE, View.GONE, View.GONE, View.VISIBLE);
        if (emptyImage != null) {
            emptyImage.setVisibility(showIcon ? View.VISIBLE : View.GONE);
        }
        if (this.emptyText != null) {
            this.emptyText.setText(emptyText);
        }
        if (this.topicEmptyText != null) {
            this.topicEmptyText.setText(topicEmptyText);
            this.topicEmptyText.setVisibility(TextUtils.isEmpty(topicEmptyText) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The empty view with a message and its own picture.
     */
    protected void showEmptyState(String emptyText, int imageRes) {
        showEmptyWithTopic(emptyText, "", true);
        if (emptyImage != null) {
            emptyImage.setImageResource(imageRes);
        }
    }

    /**
     * The container is shown exactly when the load-state layer is hidden.
     */
    private void showState(int loading, int progress, int failed, int empty) {
        if (llLoading != null) {
            llLoading.setVisibility(loading);
        }
        if (llContainer != null) {
            llContainer.setVisibility(loading == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
        if (viewLoading != null) {
            viewLoading.setVisibility(progress);
        }
        if (viewLoadingFail != null) {
            viewLoadingFail.setVisibility(failed);
        }
        if (viewEmpty != null) {
            viewEmpty.setVisibility(empty);
        }
    }

    /**
     * Offers to take a photo with the camera or to pick one from the gallery. The result arrives
     * in onFileResult (camera) or onPathResult (gallery).
     */
    protected void showPhotoPopup(Activity activity) {
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照", "从相册选择"}, (dialog, which) -> {
                    if (which == 0) {
                        takePhoto(activity);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        activity.startActivityForResult(intent, REQUEST_PICK_PHOTO);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void takePhoto(Activity activity) {
        // The photo goes to the cache directory, which the manifest's file provider shares.
        photoFile = new File(activity.getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName(), photoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_TAKE_PHOTO && photoFile != null) {
            onFileResult(photoFile);
        } else if (requestCode == REQUEST_PICK_PHOTO && data != null && data.getData() != null) {
            String path = queryImagePath(data.getData());
            if (!TextUtils.isEmpty(path)) {
                onPathResult(path);
            }
        }
    }

    /**
     * The file path of a picked image; file uris carry it themselves, content uris are asked for
     * their data column.
     */
    private String queryImagePath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }
}
