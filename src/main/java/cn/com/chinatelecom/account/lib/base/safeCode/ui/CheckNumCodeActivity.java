/*
 * Drives a safe-code entry screen in one of three modes, chosen by the "underLineMode" extra:
 * setting a new code (0 or 25) by entering it and then confirming it, checking a code and then
 * going on to CheckGestureActivity (2), or checking a code and reporting the result (1 and any
 * other value). Input events come from the SafeCodeNumView listener. Requests to SafeCodeManager
 * run on executor threads, and their outcomes come back through postMessage into messageHandler,
 * which manages the loading dialog and the error text. loadExtras must run before initViews,
 * because the listeners are chosen by the mode that loadExtras reads. The listener callbacks and
 * the button click handler share state through inputSession and safeCode.
 */
package cn.com.chinatelecom.account.lib.base.safeCode.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.chinatelecom.account.AuthErrorHandler;
import cn.com.chinatelecom.account.LoadingDialog;
import cn.com.chinatelecom.account.R;
import cn.com.chinatelecom.account.InputCheckCallback;
import cn.com.chinatelecom.account.SdkConfig;
import cn.com.chinatelecom.account.lib.app.utils.ActivityLauncher;
import cn.com.chinatelecom.account.lib.app.utils.LoginParamsUtil;
import cn.com.chinatelecom.account.lib.base.entities.BaseResModel;
import cn.com.chinatelecom.account.lib.base.entities.SafeCodeRelatedResModel;
import cn.com.chinatelecom.account.lib.base.safeCode.SafeCodeInputListener;
import cn.com.chinatelecom.account.lib.base.safeCode.SafeCodeManager;
import cn.com.chinatelecom.account.lib.base.safeCode.SafeCodeNumView;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckNumCodeActivity extends Activity {

    private Button nextButton;
    private Button saveButton;
    /**
     * The completed entry stored by onInputComplete in the set modes; setUpSafeCode receives it
     * twice, as the code and as its confirmation.
     */
    private String safeCode;
    private ImageView backImage;
    /**
     * Mode read from the extras, 0 when absent. It selects the listener in initViews and decides
     * whether error text hides itself after one second; mode 25 also reopens this activity in mode
     * 2 after a successful save.
     */
    private int underLineMode;
    private String accessToken;
    private String phoneNumber;
    /**
     * Session handed over by the code view in onFirstInput or onInputComplete; the Next and Save
     * handlers call onRetry, onSuccess and onClear on it.
     */
    private InputCheckCallback inputSession;
    private TextView noticeTextView;
    private TextView userNameTextView;
    private SafeCodeNumView safeCodeView;
    /**
     * Holds the raw "code" extra at first; after loadExtras it holds the inner "code" value. It is
     * passed to setUpSafeCode.
     */
    private String code = "";
    private TextView notSameTextView;
    /**
     * Replaced by messages 11 and 12 and by each mode 2 check, and dismissed by both the handler
     * and worker threads.
     */
    private LoadingDialog loadingDialog;

    @SuppressLint("HandlerLeak")
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 11:
                    // Loading dialog shown before the save request starts.
                    loadingDialog = new LoadingDialog(CheckNumCodeActivity.this, R.style.CtAccountLoadingView, 3);
                    loadingDialog.show();
                    break;

                case 12:
                    // After a successful save, a second dialog variant is shown, and a single-use
                    // scheduler closes it two seconds later and finishes the activity.
                    loadingDialog = new LoadingDialog(CheckNumCodeActivity.this, R.style.CtAccountLoadingView, 4);
                    loadingDialog.show();
                    ScheduledExecutorService executorService = Executors.newScheduledThreadPool(5);
                    executorService.schedule(new Runnable() {
                                                 @Override
                                                 public void run() {
                                                     loadingDialog.dismiss();
                                                     finish();
                                                     // Mode 25 continues by relaunching this activity in
                                                     // check mode 2 with the same token.
                                                     if (underLineMode == 25) {
                                                         Bundle bundle = new Bundle();
                                                         bundle.putString("accessToken", accessToken);
                                                         bundle.putInt("underLineMode", 2);
                                                         ActivityLauncher.launch(CheckNumCodeActivity.this, "cn.com.chinatelecom.account.lib.base.safeCode.ui.CheckNumCodeActivity", bundle);
                                                     }
                                                 }
                                             }
                            , 2, TimeUnit.SECONDS);
                    // With the executor's default policy, shutdown still runs the task that is
                    // already scheduled and then lets the threads end.
                    executorService.shutdown();
                    break;

                // Result 31005 shows the server's text for one second, then a dialog: the left
                // choice reports result 24 and closes the screen, and the right choice opens
                // SafeCodeWebViewActivity with the token.
                case 31005:
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    // obj is the tip string passed to postMessage, so callers must pass non-null
                    // text.
                    notSameTextView.setText(msg.obj.toString());
                    notSameTextView.setVisibility(View.VISIBLE);

                    notSameTextView.postDelayed(new Runnable() {
                                                          @Override
                                                          public void run() {
                                                              notSameTextView.setVisibility(View.GONE);
                                                          }
                                                      }
                            , 1000);

                    final SafeCodeDialog dialog = new SafeCodeDialog(CheckNumCodeActivity.this, R.style.CtAccountSafeCodeDialog, 16);
                    dialog.show();
                    dialog.findViewById(R.id.safe_code_dialog_left_textview).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AuthErrorHandler.notifyResult(24, "");
                            dialog.dismiss();
                            finish();
                        }
                    });

                    dialog.findViewById(R.id.safe_code_dialog_right_textview).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("accessToken", accessToken);
                            dialog.dismiss();
                            ActivityLauncher.launch(CheckNumCodeActivity.this, "cn.com.chinatelecom.account.lib.base.safeCode.ui.SafeCodeWebViewActivity", bundle);
                        }
                    });
                    break;


                // -8000 is substituted when no response model came back; the localized network
                // error is shown instead of obj. In mode 0 it stays visible, in other modes it
                // hides after one second.
                case -8000:
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    notSameTextView.setText(R.string.ct_account_network_error);
                    notSameTextView.setVisibility(View.VISIBLE);

                    if (underLineMode != 0) {
                        notSameTextView.postDelayed(new Runnable() {
                                                              @Override
                                                              public void run() {
                                                                  notSameTextView.setVisibility(View.GONE);
                                                              }
                                                          }
                                , 1000);
                    }
                    break;


                // Any other result code shows the server's message under the same mode-dependent
                // hiding rule.
                default:
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    notSameTextView.setText(msg.obj.toString());
                    notSameTextView.setVisibility(View.VISIBLE);
                    if (underLineMode != 0) {
                        notSameTextView.postDelayed(new Runnable() {
                                                              @Override
                                                              public void run() {
                                                                  notSameTextView.setVisibility(View.GONE);
                                                              }
                                                          }
                                , 1000);
                    }

                    break;

            }


        }

    };

    /**
     * 隐藏键盘
     */
    public void HideKeyboard(View v) {
        // Hides the soft keyboard for v's window and clears focus, so the field stops holding the
        // cursor; dispatchTouchEvent calls it.
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        v.clearFocus();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only presses are checked, and the event is always passed on afterwards, so tapping a
        // button outside the field still reaches the button.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                HideKeyboard(v);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // getIntent still returns the launching intent, so returning from another activity
        // rebuilds the views and listeners with the same mode and token.
        loadExtras();
        initViews();

    }

    @Override
    public void onBackPressed() {
        // Reports 17 when LoginParamsUtil is configured and 80200 with the user-closed text
        // otherwise, the same as the back image.
        super.onBackPressed();
        if (LoginParamsUtil.isConfigured()) {
            AuthErrorHandler.notifyResult(17, "");
        }
        else {
            AuthErrorHandler.notifyResult(80200, "用户关闭界面");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because initViews looks up views by id.
        setContentView(R.layout.ct_account_num_code_check_activity);
        loadExtras();
        initViews();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // Asks for the keyboard to show when the window gains focus, so entry can start at once.
        this.getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        backImage = (ImageView) findViewById(R.id.login_webview_back_image);
        noticeTextView = (TextView) findViewById(R.id.number_safe_code_notice_textview);
        userNameTextView = (TextView) findViewById(R.id.number_safe_code_user_name_textview);
        nextButton = (Button) findViewById(R.id.number_safe_code_next_button);
        saveButton = (Button) findViewById(R.id.number_safe_code_save_button);
        notSameTextView = (TextView) findViewById(R.id.number_safe_code_not_same_textview);
        safeCodeView = (SafeCodeNumView) findViewById(R.id.splitEdit3);

        safeCodeView.setUnderlineMode(underLineMode);
        saveButton.setOnClickListener(clickListener);
        nextButton.setOnClickListener(clickListener);
        backImage.setOnClickListener(clickListener);


        switch (underLineMode) {
            //设置安全码
            case 0:
            // Set flow: onFirstInput enables Next, Next starts the second entry, onInputComplete
            // enables Save and stores the code and session, and onInputMismatch shows the not-same
            // text.
            case 25:
                // phoneNumber comes from LoginParamsUtil's cached params, not from the extras.
                userNameTextView.setText("请为帐号 " + phoneNumber);
                noticeTextView.setText(R.string.ct_account_set_number_safe_code);
                nextButton.setVisibility(View.VISIBLE);
                safeCodeView.setOnInputListener(new SafeCodeInputListener() {
                    @Override
                    public void onInputMismatch() {
                        notSameTextView.setText(R.string.ct_account_safe_code_check_number_not_same);
                        notSameTextView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onInputChanged(String input) {
                        // A non-empty partial entry (one to five characters) dims and disables
                        // both buttons and hides the error; empty input and six or more characters
                        // change nothing here.
                        if (!TextUtils.isEmpty(input)) {
                            if (input.length() < 6) {
                                nextButton.setAlpha(0.5f);
                                nextButton.setClickable(false);
                                saveButton.setAlpha(0.5f);
                                saveButton.setClickable(false);
                                notSameTextView.setVisibility(View.INVISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onInputComplete(String code, InputCheckCallback session) {
                        saveButton.setAlpha(1f);
                        saveButton.setClickable(true);
                        inputSession = session;
                        safeCode = code;
                    }

                    @Override
                    public void onFirstInput(InputCheckCallback session) {
                        inputSession = session;
                        nextButton.setClickable(true);
                        nextButton.setAlpha(1f);
                    }
                });

                break;

            // Check-then-continue flow: a complete entry is checked at once, and a success opens
            // CheckGestureActivity with state 10 and the code returned by the server.
            case 2:
                userNameTextView.setText(R.string.ct_account_intput_ct_account_check_number_safe_code);
                noticeTextView.setVisibility(View.GONE);
                nextButton.setVisibility(View.GONE);
                safeCodeView.setOnInputListener(new SafeCodeInputListener() {
                    @Override
                    public void onInputMismatch() {
                        noticeTextView.setText("");
                    }

                    @Override
                    public void onInputChanged(String input) {
                        if (!TextUtils.isEmpty(input)) {
                            if (input.length() < 6) {
                                nextButton.setAlpha(0.5f);
                                nextButton.setClickable(false);
                                notSameTextView.setVisibility(View.INVISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onInputComplete(final String code, final InputCheckCallback session) {
                        loadingDialog = new LoadingDialog(CheckNumCodeActivity.this, R.style.CtAccountLoadingView, 3);
                        loadingDialog.show();
                        Executors.newCachedThreadPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                // Runs on a cached-pool thread; the "1" and the empty last
                                // argument are passed as they stand.
                                SafeCodeRelatedResModel model = SafeCodeManager.checkSafeCode(CheckNumCodeActivity.this, SdkConfig.getAppId(), SdkConfig.getAppSecret(), accessToken, "1", code, "");
                                // A null model becomes -8000, so the handler shows the network
                                // error.
                                int result = model != null ? model.result : -8000;
                                if (result == 0) {
                                    session.onSuccess();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("accessToken", accessToken);
                                    bundle.putInt("state", 10);
                                    bundle.putString("code", model.code);
                                    ActivityLauncher.launch(CheckNumCodeActivity.this, "cn.com.chinatelecom.account.lib.base.safeCode.ui.CheckGestureActivity", bundle);
                                    loadingDialog.dismiss();
                                    CheckNumCodeActivity.this.finish();

                                }
                                else {
                                    // Failures go through the handler to show text (31005 also
                                    // opens the dialog), and the session is told of the error on
                                    // the UI thread.
                                    postMessage(result, model != null ? model.msg : "");
                                    loadingDialog.dismiss();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            session.onError();
                                        }
                                    });
                                }
                            }
                        });

                    }

                    @Override
                    public void onFirstInput(InputCheckCallback session) {


                    }

                });

                break;

            // Check-only flow for mode 1 and any unknown mode: success reports result 0 through
            // AuthErrorHandler and closes the screen; failure shows the error and calls
            // session.onError.
            case 1:
            default:
                userNameTextView.setText(R.string.ct_account_intput_ct_account_check_number_safe_code);
                noticeTextView.setVisibility(View.GONE);
                nextButton.setVisibility(View.GONE);
                safeCodeView.setOnInputListener(new SafeCodeInputListener() {
                    @Override
                    public void onInputMismatch() {
                        noticeTextView.setText("");
                    }

                    @Override
                    public void onFirstInput(InputCheckCallback session) {

                    }

                    @Override
                    public void onInputChanged(String input) {

                    }

                    @Override
                    public void onInputComplete(final String code, final InputCheckCallback session) {
                        final LoadingDialog dialog = new LoadingDialog(CheckNumCodeActivity.this, R.style.CtAccountLoadingView, 3);
                        dialog.show();
                        Executors.newCachedThreadPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                // The same request as mode 2, kept as BaseResModel because no
                                // returned code is needed here.
                                BaseResModel model = SafeCodeManager.checkSafeCode(CheckNumCodeActivity.this, SdkConfig.getAppId(), SdkConfig.getAppSecret(), accessToken, "1", code, "");
                                int result = model != null ? model.result : -8000;
                                if (result == 0) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            session.onSuccess();
                                        }
                                    });
                                    AuthErrorHandler.notifyResult(0, "");
                                    dialog.dismiss();
                                    CheckNumCodeActivity.this.finish();
                                }
                                else {
                                    postMessage(result, model != null ? model.msg : "");
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            session.onError();
                                        }
                                    });
                                    dialog.dismiss();
                                }
                            }
                        });
                    }
                });

                break;

        }


    }

    /**
     * With no extras, the fields keep their defaults: mode 0, code "", and accessToken and
     * phoneNumber null.
     */
    private void loadExtras() {
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            accessToken = bundle.getString("accessToken", "");
            underLineMode = bundle.getInt("underLineMode", 0);
            code = bundle.getString("code", "");
            phoneNumber = LoginParamsUtil.getCachedParas();


        }

        // The code extra is JSON whose "data" member is itself a JSON string that holds "code";
        // for example {"data":"{\"code\":\"ab\"}"} yields ab. If parsing fails, code keeps the
        // last value assigned to it, and an empty code skips parsing.
        try {
            if (!TextUtils.isEmpty(code)) {
                JSONObject object = new JSONObject(code);
                code = object.getString("data");
                JSONObject object1 = new JSONObject(code);
                code = object1.getString("code");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns true only when v is an EditText and the press falls outside its bounds, edges
     * included; a null or other focused view gives false.
     */
    private boolean isTouchOutsideEditText(View v, MotionEvent event) {

        if (v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // Example: a field at left 100 and width 200 spans 100 to 300, so raw x 300 counts as
            // inside and 301 as outside.
            if ((int) event.getRawX() < left || (int) event.getRawX() > right
                    || (int) event.getRawY() < top || (int) event.getRawY() > bottom) {
                return true;
            }
        }
        return false;

    }

    /**
     * One listener serves the Next, Save and back controls, told apart by view id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.number_safe_code_next_button) {//第一次设置号码安全码，点击Next时
                // Next acts only after onFirstInput has stored a session. onRetry starts the
                // confirming entry, Next is swapped for Save, and the keyboard is shown again.
                if (inputSession != null) {
                    inputSession.onRetry();
                    nextButton.setVisibility(View.GONE);
                    saveButton.setVisibility(View.VISIBLE);
                    noticeTextView.setText("请再次输入");
                    userNameTextView.setVisibility(View.INVISIBLE);
                    safeCodeView.requestFocus();
                    showKeyboard(safeCodeView);
                }
            }
            else if (v.getId() == R.id.number_safe_code_save_button) {//保存安全码时
                // Message 11 puts up the loading dialog while the setup request runs on a pool
                // thread.
                postMessage(11, "");
                Executors.newCachedThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        BaseResModel model = SafeCodeManager.setUpSafeCode(CheckNumCodeActivity.this, SdkConfig.getAppId(), SdkConfig.getAppSecret(), accessToken, safeCode, safeCode, code, "1", "");
                        if (model != null && model.result == 0) {
                            inputSession.onSuccess();
                            // A success result 0 is reported here only when LoginParamsUtil is not
                            // configured and the mode is not 25, since mode 25 goes on to mode 2.
                            // Message 12 then closes the screen.
                            if (!LoginParamsUtil.isConfigured() && underLineMode != 25) {

                                AuthErrorHandler.notifyResult(0, getResources().getString(R.string.ct_account_set_number_code_success));
                            }
                            postMessage(12, "");
                        }
                        else {
                            // On failure the entry is cleared on the UI thread, and the result is
                            // both reported and shown. A null model maps to -8000 with the network
                            // error text.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    inputSession.onClear();
                                }
                            });
                            int result = model != null ? model.result : -8000;
                            String message = model != null ? model.msg : getResources().getString(R.string.ct_account_network_error);
                            AuthErrorHandler.notifyResult(result, message);
                            postMessage(result, message);
                        }

                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                });


            }
            else if (v.getId() == R.id.login_webview_back_image) {
                // Reports the same result codes as onBackPressed before finishing.
                if (LoginParamsUtil.isConfigured()) {
                    AuthErrorHandler.notifyResult(17, "");
                }
                else {
                    AuthErrorHandler.notifyResult(80200, "用户关闭界面");
                }
                finish();

            }
        }
    };

    /**
     * Puts the result code in what and the text in obj; the handler runs on the main looper, so
     * this can be called from any thread.
     */
    public void postMessage(int flag, String tip) {
        Message message = new Message();


        message.what = flag;
        message.obj = tip;
        messageHandler.sendMessage(message);
    }

    public void showKeyboard(EditText editText) {
        // Focus is requested first, because showSoftInput acts on the focused view; SHOW_IMPLICIT
        // only hints that the keyboard should appear.
        editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
