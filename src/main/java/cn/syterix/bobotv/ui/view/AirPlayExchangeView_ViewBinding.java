/*
 * Looks up the grid, back and add views in the inflated layout and assigns them to the target's
 * fields. Taps on back and add go to the target's onClick through ButterKnife's
 * DebouncingOnClickListener, which ignores a second click that arrives before its reset runs.
 * ButterKnife.bind in AirPlayExchangeView finds and builds this class by name.
 */
package cn.syterix.bobotv.ui.view;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.syterix.bobotv.R;

public class AirPlayExchangeView_ViewBinding implements Unbinder
{
    @Override
    public void unbind()
    {
    }

    public AirPlayExchangeView_ViewBinding(final AirPlayExchangeView target, View source)
    {
        // findRequiredView throws, naming the field, when the id is missing from the inflated
        // layout.
        target.gridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'gridView'", GridView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) { target.onClick(v); }
        });
        view = Utils.findRequiredView(source, R.id.iv_add, "field 'ivAdd' and method 'onClick'");
        target.ivAdd = Utils.castView(view, R.id.iv_add, "field 'ivAdd'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) { target.onClick(v); }
        });
    }
}
