/*
 * Holds one view plus the item last bound to it, so subclasses only build the view and fill it.
 */
package cn.syterix.bobotv.ui.activity.base;

import android.view.View;

public abstract class BaseItemView<T> {

    protected T data;
    protected View view;

    protected abstract void onBindData(T item, int position);

    protected abstract View createView();

    public BaseItemView() {
        // createView runs inside the superclass constructor, before subclass field initializers,
        // and the view is tagged with this holder for later lookup.
        this.view = createView();
        this.view.setTag(this);
    }

    public View getView() {
        return this.view;
    }

    public void bindData(T item, int position) {
        this.data = item;
        onBindData(item, position);
    }

}
