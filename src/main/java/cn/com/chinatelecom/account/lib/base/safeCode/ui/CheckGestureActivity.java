/*
 * Runs a screen that either checks an existing gesture safe code or records a new one, picked by
 * the "state" intent extra, where 9 means check. GestureView reports drawing events through a
 * GestureListener. When a gesture is complete, a pooled worker thread calls SafeCodeManager, then
 * posts an outcome code through sendMessage to messageHandler, which updates the dialogs and
 * notice text on the thread that created the handler. Outcomes go to
 * AuthErrorHandler.notifyResult. The activity finishes two seconds after a success, on back or the
 * back image, or when resultListener fires.
 */
package cn.com.chinatelecom.account.lib.base.safeCode.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.chinatelecom.account.AuthErrorHandler;
import cn.com.chinatelecom.account.CheckGestureProcessor;
import cn.com.chinatelecom.account.GestureListener;
import cn.com.chinatelecom.account.GestureResult;
import cn.com.chinatelecom.account.LoadingDialog;
import cn.com.chinatelecom.account.R;
import cn.com.chinatelecom.account.SdkConfig;
import cn.com.chinatelecom.account.SetGestureProcessor;
import cn.com.chinatelecom.account.lib.app.helper.listener.SafeCodeResultListener;
import cn.com.chinatelecom.account.lib.app.utils.LoginParamsUtil;
import cn.com.chinatelecom.account.lib.base.entities.BaseResModel;
import cn.com.chinatelecom.account.lib.base.entities.SafeCodeResultModel;
import cn.com.chinatelecom.account.lib.base.safeCode.GestureView;
import cn.com.chinatelecom.account.lib.base.safeCode.SafeCodeManager;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class CheckGestureActivity extends Activity{
	
	/**
	 * Defaults to 9 (check mode) when the intent has no extras or no "state" key; any other value
	 * selects set-up mode in initViews.
	 */
	private int state = 9;
	private TextView resetGestureTextView;
	/**
	 * Passed to every SafeCodeManager call; null if the intent had no extras, empty if only the
	 * key was absent.
	 */
	private String accessToken;
	private TextView checkNumberTextView;
	private TextView noticeTextView;
	private LoadingDialog loadingDialog;
	
	/**
	 * Read from the "code" extra and used only by setUpSafeCode in set-up mode.
	 */
	private String gestureCode;
	
	/**
	 * Becomes true once the first set-up gesture is recorded, so the next onGestureStart shows the
	 * draw-again prompt; the reset link clears it.
	 */
	private boolean retryPending ;
	
	@SuppressLint("HandlerLeak")
	
	private Handler messageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// Posted before each network call so a loading dialog (variant 3) covers the request.
			case 11:
				loadingDialog = new LoadingDialog(CheckGestureActivity.this,
						R.style.CtAccountLoadingView, 3);
				loadingDialog.show();
				break;
			// Set-up succeeded: swaps in dialog variant 4, then dismisses it and finishes after
			// two seconds.
			case 12:
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				loadingDialog = new LoadingDialog(CheckGestureActivity.this,
						R.style.CtAccountLoadingView, 4);
				loadingDialog.show();
				// A fresh executor per message; shutdown right after schedule still lets the
				// already queued delayed task run, by the default ScheduledThreadPoolExecutor
				// policy.
				ScheduledExecutorService closeTimer = Executors.newScheduledThreadPool(5);
				closeTimer.schedule(new Runnable() {

					@Override
					public void run() {
						loadingDialog.dismiss();
						CheckGestureActivity.this.finish();
					}
				}, 2, TimeUnit.SECONDS);
				closeTimer.shutdown();
				break;
			// Check succeeded: shows dialog variant 5, and only after the two-second delay reports
			// result 0 and finishes.
			case 13:
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				loadingDialog = new LoadingDialog(CheckGestureActivity.this,
						R.style.CtAccountLoadingView, 5);
				loadingDialog.show();
				ScheduledExecutorService reportTimer = Executors.newScheduledThreadPool(5);
				reportTimer.schedule(new Runnable() {

					@Override
					public void run() {
						AuthErrorHandler.notifyResult(0, "校验成功");
						loadingDialog.dismiss();
						CheckGestureActivity.this.finish();
					}
				}, 2, TimeUnit.SECONDS);
				reportTimer.shutdown();
				break;

			// network error
			case -8000:
				// Reached when checkSafeCode returns null; the fixed network-error text replaces
				// the server message.
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				noticeTextView.setText(R.string.ct_account_network_error);
				noticeTextView.setTextColor(getResources().getColor(
						R.color.ct_account_safe_code_under_line_error_color));
				break;
			// Used only by the set-up path on failure: shows the server message or network-error
			// text and reveals the reset link.
			case 14:
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				noticeTextView.setText(msg.obj.toString());
				noticeTextView.setTextColor(getResources().getColor(
						R.color.ct_account_gesture_check_wrong_color));
				resetGestureTextView.setVisibility(View.VISIBLE);
				break;
			// A check result of 31005 opens a choice dialog: the left button starts a number-code
			// check, the right one resets the gesture, and both hand their outcome to
			// resultListener, which finishes the screen.
			case 31005:
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				final SafeCodeDialog dialog = new SafeCodeDialog(
						CheckGestureActivity.this, R.style.CtAccountSafeCodeDialog,
						15);
				dialog.findViewById(R.id.safe_code_dialog_left_textview)
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
								SafeCodeManager.checkNumberCode(
										CheckGestureActivity.this, accessToken,
										resultListener);
							}
						});
				dialog.findViewById(R.id.safe_code_dialog_right_textview)
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
								SafeCodeManager.resetGestureSafeCode(
										CheckGestureActivity.this, accessToken,
										resultListener);
							}
						});
				dialog.show();
				break;
			default:
				// Any other check result code lands here, showing the server message in the error
				// color.
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				noticeTextView.setText(msg.obj.toString());
				noticeTextView.setTextColor(getResources().getColor(
						R.color.ct_account_safe_code_under_line_error_color));
				break;
			}

		}

	};

	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (LoginParamsUtil.isConfigured()) {
			AuthErrorHandler.notifyResult(17, "");
		} else {
			AuthErrorHandler.notifyResult(80200, "用户关闭界面");
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ct_account_gesture_check_activity);
		// Must run before initViews, which branches on state and captures accessToken and
		// gestureCode in its listeners.
		readIntentExtras();
		initViews();
	}
	
	private void readIntentExtras() {
		if (getIntent().getExtras() != null) {
			Bundle bundle = getIntent().getExtras();
			state =  bundle.getInt("state", 9);
			accessToken = bundle.getString("accessToken","");
			gestureCode = bundle.getString("code","");
		}
	}

	/**
	 * Both modes share clickListener for the check-number link and back image; only the processor,
	 * gesture type and listener differ.
	 */
	public void initViews() {
		resetGestureTextView = (TextView) findViewById(R.id.reset_gesture_safe_code_textview);
		checkNumberTextView = (TextView) findViewById(R.id.ct_account_check_number_safe_code_textview);
		ImageView backImage = (ImageView) findViewById(R.id.login_webview_back_image);
		GestureView gestureView = (GestureView)findViewById(R.id.gesture_view);
		noticeTextView = (TextView) findViewById(R.id.gesture_safe_code_notice_textview);
		checkNumberTextView.setOnClickListener(clickListener);
		backImage.setOnClickListener(clickListener);
		// state 9 checks an existing gesture, anything else sets up a new one
		if (state == 9) {
			checkNumberTextView.setVisibility(View.VISIBLE);
			resetGestureTextView.setVisibility(View.GONE);
			noticeTextView.setText(R.string.ct_account_safe_code_check_gesture_notice_check);
			gestureView.setProcessor(new CheckGestureProcessor());
			gestureView.setArrowIsNeed(Boolean.FALSE);
			gestureView.setGestureType(9);
			gestureView.setGestureListener(new GestureListener() {
				
				@Override
				public void onFirstGestureRecorded() {
				}

				@Override
				public void onGestureStart() {
					noticeTextView.setText(R.string.ct_account_safe_code_check_gesture_notice_check);
					noticeTextView.setTextColor(getResources().getColor(R.color.ct_account_safe_code_gesture_notice_text_color));
				}

				// Shows the loading dialog, then verifies on a worker thread with type "2". Trace:
				// result 0 posts 13, so 0 is reported after 2 s; null posts -8000; 31005 opens the
				// choice dialog; other codes show their message. result.onSuccess or onFailure
				// then tells GestureView the outcome.
				@Override
				public void onGestureInput(final String code,final GestureResult result) {
					sendMessage(11, "");
					Executors.newCachedThreadPool().execute(new Runnable() {

						@Override
						public void run() {
							BaseResModel baseModel = SafeCodeManager
									.checkSafeCode(
											CheckGestureActivity.this,
											SdkConfig.getAppId(),
											SdkConfig.getAppSecret(),
											accessToken,
											"2",
											code,
											"");
							if (baseModel != null && baseModel.result == 0) {
								sendMessage(13, "");
								result.onSuccess();
							} else {
								sendMessage(baseModel != null ? baseModel.result : -8000,
										baseModel != null ? baseModel.msg : "");
								result.onFailure();
							}
						}

					});
				}

				@Override
				public void onPointsTooFew() {
					// Shown when GestureView reports too few points; the gesture is not sent to
					// the server.
					noticeTextView.setText(R.string.ct_account_safe_code_check_gesture_less_than_setting);
					noticeTextView.setTextColor(getResources().getColor(R.color.ct_account_safe_code_gesture_notice_text_wrong_color));
				}

				@Override
				public void onGestureMismatch(GestureResult result) {
					
				}
			});
		} else {
			// Set-up mode starts on the first-draw prompt with no recorded gesture.
			retryPending = false;
			checkNumberTextView.setVisibility(View.GONE);
			noticeTextView.setText(R.string.ct_account_safe_code_check_gesture_notice_wait);
			noticeTextView.setTextColor(getResources().getColor(R.color.ct_account_safe_code_gesture_notice_text_color));
			gestureView.setProcessor(new SetGestureProcessor());
			gestureView.setGestureType(10);
			gestureView.setGestureListener(new GestureListener() {
				
				@Override
				public void onGestureStart() {
					if(retryPending){
						noticeTextView.setText(R.string.ct_account_safe_code_check_gesture_notice_again);
						noticeTextView.setTextColor(getResources().getColor(R.color.ct_account_safe_code_gesture_notice_text_color));
					}else{
						noticeTextView.setText(R.string.ct_account_safe_code_check_gesture_notice_wait);
						noticeTextView.setTextColor(getResources().getColor(R.color.ct_account_safe_code_gesture_notice_text_color));
					}
				}

				@Override
				public void onFirstGestureRecorded() {
					noticeTextView.setText(R.string.ct_account_safe_code_check_gesture_notice_again);
					noticeTextView.setTextColor(getResources().getColor(R.color.ct_account_safe_code_gesture_notice_text_color));
					// Set after the prompt so later starts keep asking to draw the same pattern
					// again.
					retryPending = true;
				}

				@Override
				public void onGestureInput(final String code,final GestureResult result) {
					sendMessage(11, "");
					Executors.newCachedThreadPool().execute(new Runnable() {

						@Override
						public void run() {
							BaseResModel baseModel = SafeCodeManager.setUpSafeCode(
											CheckGestureActivity.this,
											SdkConfig.getAppId(),
											SdkConfig.getAppSecret(),
											accessToken,
											code,
											code, 
											gestureCode,
											"2",
											"");
							if (baseModel != null && baseModel.result == 0) {
								sendMessage(12, "");
								if(!LoginParamsUtil.isConfigured()){
									AuthErrorHandler.notifyResult(0,
											getResources().getString(R.string.ct_account_set_gesture_code_success));
								}
								result.onSuccess();
							} else {
								sendMessage(14,
										baseModel != null ? baseModel.msg
												: getResources().getString(R.string.ct_account_network_error));
								result.onFailure();
							}
						}

					});
				}

				@Override
				public void onGestureMismatch(GestureResult result) {
							noticeTextView.setText(R.string.ct_account_safe_code_check_gesture_not_same);
							noticeTextView.setTextColor(getResources().getColor(R.color.ct_account_gesture_check_wrong_color));
							resetGestureTextView.setVisibility(View.VISIBLE);
							final GestureResult gesture = result;
							resetGestureTextView.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									resetGestureTextView.setVisibility(View.GONE);
									noticeTextView.setText(R.string.ct_account_safe_code_check_gesture_notice_wait);
									noticeTextView.setTextColor(getResources().getColor(R.color.ct_account_safe_code_gesture_notice_text_color));
									gesture.reset();
									retryPending = false;
								}
							});
				}

				@Override
				public void onPointsTooFew() {
					// Unlike check mode, this uses the wrong-gesture color for the too-few-points
					// notice.
					noticeTextView.setText(R.string.ct_account_safe_code_check_gesture_less_than_setting);
					noticeTextView.setTextColor(getResources().getColor(R.color.ct_account_gesture_check_wrong_color));
				}

			});
		}
	}

	/**
	 * Worker threads call this instead of touching views, so the switch in messageHandler runs on
	 * the handler's thread; obj is always the given String.
	 */
	private void sendMessage(int what, String msg) {
		Message message = new Message();
		message.what = what;
		message.obj = msg;
		messageHandler.sendMessage(message);
	}
	
	/**
	 * The check-number link hands off to SafeCodeManager.checkNumberCode with resultListener. The
	 * back image reports 17 or 80200 by the same isConfigured rule as onBackPressed, then
	 * finishes.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {


		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.ct_account_check_number_safe_code_textview) {
				SafeCodeManager.checkNumberCode(
						CheckGestureActivity.this, accessToken,
						resultListener);
			}  else if(v.getId() == R.id.login_webview_back_image){
				if (LoginParamsUtil.isConfigured()) {
					AuthErrorHandler.notifyResult(17, "");
				} else {
					AuthErrorHandler.notifyResult(80200, "用户关闭界面");
				}
				CheckGestureActivity.this.finish();
			}
		}
	};
	
	/**
	 * Shared by the check-number link and both buttons of the 31005 dialog: forwards the model's
	 * result and msg unchanged, then closes this screen.
	 */
	SafeCodeResultListener resultListener = new SafeCodeResultListener() {
		
		@Override
		public void onResult(SafeCodeResultModel resultModel) {
			AuthErrorHandler.notifyResult(resultModel.result, resultModel.msg);
			CheckGestureActivity.this.finish();
		}
	};

}
