/*
 * Builds a fixed-height title bar in code: a left image, a centred single-line title and a
 * horizontal row that holds actions. initView creates the three children once; the setters change
 * them later, and addAction appends one view per call to the right row. Actions come as TextAction
 * or ImageAction, whose subclasses supply onActionClick. Sizes are given in dp and turned into
 * pixels with the screen density.
 */
package cn.syterix.bobotv.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Title bar: a left image button, a centred title and a row of actions on the right. Actions are
 * shown as text or as an image and report their own view when tapped.
 */
public class LTitleBar extends RelativeLayout {

    /**
     * Height in dp of the bar and of each of its three children.
     */
    private static final int BAR_HEIGHT_DP = 48;
    private static final int ACTION_PADDING_DP = 12;

    private ImageView leftImage;
    private TextView titleText;
    private LinearLayout actionLayout;

    public LTitleBar(Context context) {
        this(context, null);
    }

    public LTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // The same horizontal padding is used for the left image and for every action view.
        int padding = dpToPx(ACTION_PADDING_DP);

        // The left image stays hidden until an image is set.
        leftImage = new ImageView(context);
        leftImage.setPadding(padding, 0, padding, 0);
        leftImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Hidden views take no space, so a bar without a left image shows only the title and the
        // actions.
        leftImage.setVisibility(GONE);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, dpToPx(BAR_HEIGHT_DP));
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        addView(leftImage, leftParams);

        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleText.setTextColor(Color.BLACK);
        titleText.setGravity(Gravity.CENTER);
        titleText.setSingleLine(true);
        // The title is centred in the whole bar, not in the space between the left image and the
        // actions, so a long title can run under them.
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, dpToPx(BAR_HEIGHT_DP));
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleText, titleParams);

        actionLayout = new LinearLayout(context);
        actionLayout.setOrientation(LinearLayout.HORIZONTAL);
        actionLayout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams actionParams = new LayoutParams(LayoutParams.WRAP_CONTENT, dpToPx(BAR_HEIGHT_DP));
        actionParams.addRule(ALIGN_PARENT_RIGHT);
        actionParams.addRule(CENTER_VERTICAL);
        addView(actionLayout, actionParams);

        // Keeps the bar at least one row high even when its children have no content yet.
        setMinimumHeight(dpToPx(BAR_HEIGHT_DP));
    }

    private int dpToPx(float dp) {
        // Adds 0.5 and truncates to round to the nearest pixel: 48 dp at density 2.625 gives
        // 126.5, so 126 px; 12 dp at density 1.5 gives 18.5, so 18 px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setLeftImageResource(int resId) {
        leftImage.setImageResource(resId);
        // Setting an image is what makes the left button visible; a click listener alone leaves it
        // hidden.
        leftImage.setVisibility(VISIBLE);
    }

    public void setLeftClickListener(OnClickListener listener) {
        leftImage.setOnClickListener(listener);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setTitleColor(int color) {
        titleText.setTextColor(color);
    }

    /**
     * Adds the action's view at the right end of the action row; text actions take the title
     * colour.
     */
    public void addAction(Action action) {
        View view;
        // A non-zero drawable wins: an action that has both an image and a text shows only the
        // image.
        if (action.getDrawable() != 0) {
            ImageView image = new ImageView(getContext());
            image.setImageResource(action.getDrawable());
            image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            view = image;
        } else {
            TextView text = new TextView(getContext());
            text.setText(action.getText());
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            // The colour is copied when the action is added, so a later setTitleColor does not
            // recolour text actions that already exist.
            text.setTextColor(titleText.getCurrentTextColor());
            text.setGravity(Gravity.CENTER);
            view = text;
        }
        int padding = dpToPx(ACTION_PADDING_DP);
        view.setPadding(padding, 0, padding, 0);
        // The tapped view itself is passed to the action, e.g. to anchor a popup to it.
        view.setOnClickListener(action::onActionClick);
        // Actions fill the bar's height so the whole strip is tappable, and each new one goes to
        // the right of those added before.
        actionLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * A title bar action: an image resource (0 for none) or a text, and what a tap does.
     */
    public interface Action {
        String getText();

        int getDrawable();

        void onActionClick(View view);
    }

    public static abstract class TextAction implements Action {
        private final String text;

        public TextAction(String text) {
            this.text = text;
        }

        @Override
        public String getText() {
            return text;
        }

        @Override
        public int getDrawable() {
            return 0;
        }
    }

    public static abstract class ImageAction implements Action {
        private final int drawable;

        public ImageAction(int drawable) {
            this.drawable = drawable;
        }

        @Override
        public String getText() {
            // Never read by addAction, because an image action's drawable is the one that is used.
            return null;
        }

        @Override
        public int getDrawable() {
            return drawable;
        }
    }
}
