/*
 * Stand-in for VerticalTabLayout (q.rorbin:VerticalTabLayout), which the registry does not serve:
 * what a tab shows. Only the title is drawn; the project's adapter gives no icon and no badge, so
 * TabIcon and TabBadge stand only as types.
 */
package q.rorbin.verticaltablayout.widget;

public interface ITabView {

    final class TabTitle {
        final String content;
        final int selectedColor;
        final int normalColor;

        private TabTitle(Builder builder) {
            content = builder.content;
            selectedColor = builder.selectedColor;
            normalColor = builder.normalColor;
        }

        public static class Builder {
            private String content = "";
            private int selectedColor = 0xFF000000;
            private int normalColor = 0xFF757575;

            public Builder setContent(String content) {
                this.content = content;
                return this;
            }

            public Builder setTextColor(int selectedColor, int normalColor) {
                this.selectedColor = selectedColor;
                this.normalColor = normalColor;
                return this;
            }

            public TabTitle build() {
                return new TabTitle(this);
            }
        }
    }

    final class TabIcon {
        private TabIcon() {
        }
    }

    final class TabBadge {
        private TabBadge() {
        }
    }
}
