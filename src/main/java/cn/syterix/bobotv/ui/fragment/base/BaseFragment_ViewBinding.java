/*
 * Fills BaseFragment's two tip strings from the context's resources. The View constructor only
 * forwards the view's context, and unbind has nothing to release because no views are bound.
 */
package cn.syterix.bobotv.ui.fragment.base;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;

import cn.syterix.bobotv.R;

public class BaseFragment_ViewBinding implements Unbinder {
    @Deprecated
    public BaseFragment_ViewBinding(BaseFragment target, View source) {
        this(target, source.getContext());
    }

    public BaseFragment_ViewBinding(BaseFragment target, Context context) {
        Resources res = context.getResources();
        target.processing = res.getString(R.string.tip_processing);
        target.saveSuccess = res.getString(R.string.tip_save_success);
    }

    @Override
    public void unbind() {
    }
}
