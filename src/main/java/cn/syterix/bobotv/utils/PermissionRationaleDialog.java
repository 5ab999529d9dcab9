/*
 * A non-cancelable dialog that shows a permission rationale title and description. setTexts only
 * stores the texts; show writes them into the views after super.show has run onCreate and found
 * those views. The window flag lets touches pass to whatever lies behind it.
 */
package cn.syterix.bobotv.utils;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.AppCompatTextView;
import android.view.WindowManager;

import cn.syterix.bobotv.R;

import io.reactivex.disposables.Disposable;

/**
 * Description: 申请授权对话框
 */
public class PermissionRationaleDialog extends AppCompatDialog {

  private AppCompatTextView titleView;
  private AppCompatTextView descView;
  private String title;
  private String desc;
  private Disposable disposable;

  public PermissionRationaleDialog(Context context) {
    super(context, R.style.permissionRationalDialog);
  }

  public void setTexts(String title, String desc) {
    this.title = title;
    this.desc = desc;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // FLAG_NOT_TOUCHABLE keeps this window from receiving touch events, so the user can still
    // interact with what sits underneath.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    setContentView(R.layout.dialog_permission_rationale_layout);
    setCancelable(false);

    titleView = (AppCompatTextView) findViewById(R.id.tv_rational_title);
    descView = (AppCompatTextView) findViewById(R.id.tv_rational_desc);
  }

  @Override
  public void show() {
    // This must come first, because the first show triggers onCreate, which assigns titleView and
    // descView; calling setText before it would hit null views.
    super.show();
    titleView.setText(title);
    descView.setText(desc);
  }

  @Override
  public void dismiss() {
    super.dismiss();
    Logger.info("dialog==> dismiss");
    DisposableUtils.dispose(disposable);
  }
}
