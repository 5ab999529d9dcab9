package cn.syterix.bobotv.ui.activity.base;

/**
 * BaseActivity for screens that set their content and run their own init in onCreate. With no
 * layout id the base skips its layout, binding and init hooks; everything else (state views,
 * dialogs, toasts, paging fields, lifecycle binding) comes from BaseActivity.
 */
public abstract class BaseUI extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
