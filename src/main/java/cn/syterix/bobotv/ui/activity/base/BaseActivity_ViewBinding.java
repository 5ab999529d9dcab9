package cn.syterix.bobotv.ui.activity.base;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;

import cn.syterix.bobotv.R;

/**
 * Fills only string resources and binds no views, so unbind has nothing to release. Subclass
 * bindings call the context constructor before binding their own views.
 */
public class BaseActivity_ViewBinding implements Unbinder {
    @Deprecated
    public BaseActivity_ViewBinding(BaseActivity target, View source) {
        // Uses only the view's context to resolve the strings.
        this(target, source.getContext());
    }

    public BaseActivity_ViewBinding(BaseActivity target, Context context) {
        Resources res = context.getResources();
        target.processing = res.getString(R.string.tip_processing);
    }

    @Override
    public void unbind() {
    }
}
