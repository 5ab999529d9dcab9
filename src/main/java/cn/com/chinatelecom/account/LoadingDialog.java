/*
 * Builds a dialog that cannot be cancelled. Its content is a centred vertical box holding a text
 * line chosen by kind, with a spinner above the text for kind 3 only.
 */
package cn.com.chinatelecom.account;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Small dialog of the safe-code screens: kind 3 shows "loading" with a spinner, 4 "set", 5
 * "checked".
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int theme, int kind) {
        super(context, theme);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        // Converts 24 dp of padding to pixels; at density 2.0 this is 48 px, and the cast drops
        // any fraction.
        int pad = (int) (24 * context.getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        if (kind == 3) {
            box.addView(new ProgressBar(context));
        }
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        // Any kind other than 3 or 4 falls through to the checked text, so an unknown kind shows
        // that message without a spinner.
        text.setText(kind == 3 ? R.string.ct_account_loading
                : kind == 4 ? R.string.ct_account_set_success : R.string.ct_account_check_success);
        box.addView(text);
        setContentView(box);
        // Neither the back key nor a touch outside closes the dialog, so the code that shows it
        // must also dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
