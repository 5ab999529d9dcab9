/*
 * Builds a modal notice dialog from a fixed layout with a message and two action labels. The texts
 * depend on the code passed in and, for codes other than 15, on login settings read through
 * ConfigUtils.
 */
package cn.com.chinatelecom.account.lib.base.safeCode.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.com.chinatelecom.account.R;
import cn.com.chinatelecom.account.lib.app.utils.ConfigUtils;

public class SafeCodeDialog extends Dialog {

    private TextView noticeTextView;
    private TextView leftTextView;
    private TextView rightTextView;

    public SafeCodeDialog(Context context, int theme, int code) {
        super(context, theme);
        // All setup happens only when a window exists, including the content view and the
        // outside-touch setting; with no window the dialog is left empty.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            setContentView(R.layout.ct_account_safe_code_dialog);
            noticeTextView = (TextView) findViewById(R.id.safe_code_dialog_notice_textview);
            leftTextView = (TextView) findViewById(R.id.safe_code_dialog_left_textview);
            rightTextView = (TextView) findViewById(R.id.safe_code_dialog_right_textview);
            // Code 15 gets the gesture message; every other code gets the number message with one
            // of the two label sets below.
            if (code == 15) {
                noticeTextView.setText(R.string.ct_account_gesture_invalidation);
                leftTextView.setText(R.string.ct_account_check_number_safe_code);
                rightTextView.setText(R.string.ct_account_reset);
            } else {
                // The left label is offered only when the login types contain "zm", the switch
                // state is not the string "true" and password login is enabled; otherwise it is
                // removed from the layout.
                if (ConfigUtils.getLoginTypes(context).contains("zm")
                        && !ConfigUtils.getSwitchState().equals("true")
                        && ConfigUtils.isPasswordLoginEnabled()) {
                    noticeTextView.setText(R.string.ct_account_number_invalidation);
                    leftTextView.setText(R.string.ct_account_account_password_login);
                    rightTextView.setText(R.string.ct_account_reset);
                } else {
                    noticeTextView.setText(R.string.ct_account_number_invalidation);
                    leftTextView.setVisibility(View.GONE);
                    rightTextView.setText(R.string.ct_account_reset);
                }
            }
            setCanceledOnTouchOutside(false);
        }
    }
}
