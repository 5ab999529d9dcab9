/*
 * A placeholder tab that inflates fragment_place_holder and leaves every BaseFragment setup and
 * reload step empty.
 */
package cn.syterix.bobotv.ui.fragment.main;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.ui.fragment.base.BaseFragment;

public class TabPlaceHolderFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_place_holder;
    }

    @Override
    protected void prepareViews() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void reloadData() {

    }
}
