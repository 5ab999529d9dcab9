/*
 * Gives fragments a shared base that inflates their layout once and caches it, fills two tip
 * strings through ButterKnife, and then runs the subclass hooks in a fixed order: prepareViews,
 * the shared view lookup, initAdapter and initData. Four state methods switch between content,
 * loading, failure and empty views, and tapping the failure view calls reloadData. The hidden flag
 * is saved and restored under one Bundle key, and at most one loading dialog is referenced at a
 * time.
 */
package cn.syterix.bobotv.ui.fragment.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.ButterKnife;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.application.LApplication;
import cn.syterix.bobotv.ui.widget.LoadingDialog;
import cn.syterix.bobotv.utils.NetworkUtils;
import cn.syterix.bobotv.utils.StringUtils;
import cn.syterix.bobotv.utils.ToastUtils;

import com.trello.rxlifecycle2.components.support.RxFragment;

public abstract class BaseFragment extends RxFragment {

    // log tag
    protected final String tag = getClass().getSimpleName();

    /**
     * Cached so that a later onCreateView returns the same view; once it is non-null, the setup
     * hooks are not run again.
     */
    private View rootView;

    /**
     * Set in onAttach and used as the context for the loading dialog.
     */
    protected Context mContext;

    /**
     * Acts as the guard for every state method: when the layout has no ll_loading view, they do
     * nothing, and when it has one, they assume the other four views exist too.
     */
    protected View llLoading;
    protected View llContainer;
    protected View viewLoading;
    protected View viewLoadingFail;

    protected View viewEmpty;
    private Dialog loadingDialog;
    private ImageView emptyImage;
    private TextView emptyText;
    private TextView topicEmptyText;

    /**
     * Filled from string resources by BaseFragment_ViewBinding when ButterKnife.bind runs in
     * onCreateView.
     */
    @BindString(R.string.tip_processing)     protected String processing;     //处理中
    @BindString(R.string.tip_save_success)   protected String saveSuccess;   //保存成功

    /**
     * Adapter 初始化
     */
    protected abstract void initAdapter();

    /**
     * 数据初始化
     */
    protected abstract void initData();

    /**
     * 界面元素准备
     */
    protected abstract void prepareViews();

    /**
     * 加载布局
     *
     * @return layoutId
     */
    protected abstract int getLayoutId();

    /**
     * 重新加载数据
     */
    protected abstract void reloadData();

    /**
     * Each lookup can return null when the layout lacks that id. This runs after prepareViews and
     * before initAdapter.
     */
    private void initViews() {
        llLoading = rootView.findViewById(R.id.ll_loading);
        llContainer = rootView.findViewById(R.id.ll_container);
        viewLoading = rootView.findViewById(R.id.view_loading);
        viewLoadingFail = rootView.findViewById(R.id.view_loading_fail);
        viewEmpty = rootView.findViewById(R.id.view_empty);

        emptyImage = (ImageView) rootView.findViewById(R.id.img_empty);
        emptyText = (TextView) rootView.findViewById(R.id.text_empty);
        topicEmptyText = (TextView) rootView.findViewById(R.id.text_topic_empty);

        // The failure view doubles as a retry button, so a tap triggers the subclass reload.
        if (viewLoadingFail != null) {
            viewLoadingFail.setOnClickListener(view -> reloadData());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on recreation; it re-applies the saved hidden or shown state in a committed
        // transaction.
        if (savedInstanceState != null) {
            // restore the hidden state stored in onSaveInstanceState
            boolean isHidden = savedInstanceState.getBoolean("STATE_SAVE_IS_HIDDEN");
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            if (isHidden) {
                ft.hide(this);
            } else {
                ft.show(this);
            }
            ft.commit();
        }
    }

    protected boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(LApplication.context);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read back in onCreate(Bundle).
        outState.putBoolean("STATE_SAVE_IS_HIDDEN", isHidden());
    }

    /**
     * The reference is cleared even when the dialog was not showing, so the next show always
     * builds a new dialog.
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
        loadingDialog = null;
    }

    /**
     * Each state method sets the same five views: either the container alone is visible, or the
     * loading frame is visible with one of the loading, failure or empty views.
     */
    protected void showContent() {
        if (llLoading != null) {
            llLoading.setVisibility(View.GONE);
            llContainer.setVisibility(View.VISIBLE);
            viewLoading.setVisibility(View.GONE);
            viewLoadingFail.setVisibility(View.GONE);
            viewEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Uses a fixed message with the icon shown; the empty topic string hides the second line.
     */
    protected void showEmpty() {
        showEmptyState("暂无数据", "", true);
    }

    protected void showError() {
        if (llLoading != null) {
            llLoading.setVisibility(View.VISIBLE);
            llContainer.setVisibility(View.GONE);
            viewLoading.setVisibility(View.GONE);
            viewLoadingFail.setVisibility(View.VISIBLE);
            viewEmpty.setVisibility(View.GONE);
        }
    }

    protected void showLoading() {
        if (llLoading != null) {
            llLoading.setVisibility(View.VISIBLE);
            llContainer.setVisibility(View.GONE);
            viewLoading.setVisibility(View.VISIBLE);
            viewLoadingFail.setVisibility(View.GONE);
            viewEmpty.setVisibility(View.GONE);
        }
    }

    public void showToast(String msg) {
        // Empty messages are dropped. Nothing is shown once getActivity() is finishing.
        if (!TextUtils.isEmpty(msg) && !getActivity().isFinishing()) {
            ToastUtils.makeLongToast(getActivity(), msg).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and setup happen only on the first call. initAdapter must run before initData,
        // because subclasses create the adapter in one and use it in the other.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            //绑定fragment
            ButterKnife.bind(this, rootView);
            prepareViews();
            initViews();
            initAdapter();
            initData();
        }
        return rootView;
    }

    public void showInfoToast(String msg) {
        if (!TextUtils.isEmpty(msg) && !getActivity().isFinishing()) {
            ToastUtils.makeShortToast(getActivity(), msg).show();
        }
    }

    /**
     * The parameters shadow the fields, hence the explicit this on the text views.
     */
    protected void showEmptyState(String emptyText, String topicEmptyText, boolean showIcon) {
        if (llLoading != null) {
            llLoading.setVisibility(View.VISIBLE);
            llContainer.setVisibility(View.GONE);
            viewLoading.setVisibility(View.GONE);
            viewLoadingFail.setVisibility(View.GONE);
            viewEmpty.setVisibility(View.VISIBLE);
            emptyImage.setVisibility(showIcon ? View.VISIBLE : View.GONE);
            this.emptyText.setText(emptyText);
            this.topicEmptyText.setText(topicEmptyText);

            // For example, passing "" hides the topic line, while a non-empty string shows it.
            this.topicEmptyText.setVisibility(StringUtils.isEmpty(topicEmptyText) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Passes a null title and then a timeout of 0 down the chain to showLoadingDialogWithTimeout.
     */
    public void showLoadingDialog(CharSequence message) {
        showLoadingDialogWithTitle(null, message);
    }

    protected void showLoadingDialogWithTitle(CharSequence title, CharSequence message) {
        showLoadingDialogWithTimeout(title, message, 0);
    }


    /**
     * Any dialog already showing is dismissed before a new one replaces the reference on each call.
     */
    protected void showLoadingDialogWithTimeout(CharSequence title, CharSequence message, int timeout) {
        // Nothing is shown once the activity is finishing. Otherwise the old dialog is dismissed
        // first, so the field never loses track of a visible dialog.
        if (!getActivity().isFinishing()) {
            dismissLoadingDialog();
            loadingDialog = new LoadingDialog(mContext, message, timeout, false, false);
            loadingDialog.show();
        }
    }
}
