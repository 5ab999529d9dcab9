/*
 * Binds the capture screen's title bar and barcode view from the inflated layout into the
 * activity's fields, after the base binding runs. Both lookups are required, so a layout missing
 * either id fails when binding.
 */
package cn.syterix.bobotv.ui.activity.zxing;

import android.view.View;

import butterknife.internal.Utils;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.ui.activity.base.BaseActivity_ViewBinding;
import cn.syterix.bobotv.ui.widget.LTitleBar;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public class CaptureActivity_ViewBinding extends BaseActivity_ViewBinding {
    public CaptureActivity_ViewBinding(CaptureActivity activity, View view) {
        super(activity, view.getContext());
        activity.titleBar = Utils.findRequiredViewAsType(view, R.id.title_bar, "field 'titleBar'", LTitleBar.class);
        activity.decoratedBarcodeView = Utils.findRequiredViewAsType(view, R.id.bv_barcode, "field 'decoratedBarcodeView'", DecoratedBarcodeView.class);
    }
}
