/*
 * Stand-in for VerticalTabLayout (q.rorbin:VerticalTabLayout), which the registry does not serve:
 * tells a VerticalTabLayout how many tabs it has and what each one shows.
 */
package q.rorbin.verticaltablayout.adapter;

import q.rorbin.verticaltablayout.widget.ITabView;

public interface TabAdapter {
    int getCount();

    /** Badge of a tab, or null for none. */
    ITabView.TabBadge getBadge(int position);

    /** Icon of a tab, or null for none. */
    ITabView.TabIcon getIcon(int position);

    ITabView.TabTitle getTitle(int position);

    /** Background drawable resource of a tab, or 0 for none. */
    int getBackground(int position);
}
