/*
 * Shows a modal loading dialog with a message and an optional static progress image, taking its
 * style, layout and view ids by name through ResourceHelper. The constructor builds the content
 * and then configureWindow sets the window and cancel flags. The back key is handled in onKeyDown,
 * which reads the field that setCancelable writes.
 */
package cn.syterix.bobotv.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.syterix.bobotv.utils.ResourceHelper;

/**
 * 自定义加载框
 */
public class LoadingDialog extends Dialog {

    private TextView messageView;
    private ProgressBar progressBar;
    /**
     * Read only by onKeyDown: the back key dismisses the dialog only while this is true.
     */
    private boolean cancelable;

    public LoadingDialog(Context context, CharSequence message, int progressBackgroundResId, boolean isCanceledOnTouchOutside, boolean isCancelable) {
        super(context, ResourceHelper.getResourceId(context,"LDialog.Progress", "style"));

        cancelable = true;
        setContentView(ResourceHelper.getResourceId(context,"view_dialog_loading", "layout"));
        messageView = (TextView) findViewById(ResourceHelper.getResourceId(context,"dialog_msg_title", "id"));
        messageView.setText(message);
        // A zero id keeps the layout's default indicator; any other id replaces the animated
        // drawable with that static background.
        if (progressBackgroundResId != 0) {
            progressBar = (ProgressBar) findViewById(ResourceHelper.getResourceId(context,"dialog_progress", "id"));
            progressBar.setIndeterminateDrawable(null);
            progressBar.setBackgroundResource(progressBackgroundResId);
        }
        // The isCancelable argument reaches the overridden setCancelable here, so it replaces the
        // true assigned above.
        configureWindow(isCanceledOnTouchOutside, isCancelable);
    }

    private void configureWindow(boolean isCanceledOnTouchOutside, boolean isCancelable) {
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        setCancelable(isCancelable);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed by returning true, so with cancelable false the key does nothing
        // at all.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (cancelable) {
                dismiss();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

}
