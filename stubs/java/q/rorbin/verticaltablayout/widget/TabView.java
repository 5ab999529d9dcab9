/*
 * Stand-in for VerticalTabLayout (q.rorbin:VerticalTabLayout), which the registry does not serve:
 * one tab of a VerticalTabLayout, showing its title in the selected or normal colour.
 */
package q.rorbin.verticaltablayout.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class TabView extends TextView implements ITabView {
    private ITabView.TabTitle title;

    public TabView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setMinHeight((int) (48 * context.getResources().getDisplayMetrics().density));
    }

    public void setTitle(ITabView.TabTitle title) {
        this.title = title;
        setText(title == null ? "" : title.content);
        setChecked(isSelected());
    }

    public void setChecked(boolean checked) {
        setSelected(checked);
        if (title != null) {
            setTextColor(checked ? title.selectedColor : title.normalColor);
        }
    }
}
