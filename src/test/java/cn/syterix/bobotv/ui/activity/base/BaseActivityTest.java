/*
 * Exercises both base screen styles on the shared load-state layout. StateActivity relies on
 * BaseActivity to set its layout from getLayoutId, run the binding defined here before initView,
 * and then call initData, which shows loading. OwnContentActivity extends BaseUI and sets the same
 * layout itself. Both kinds then switch states and click the failed view, which must reach the
 * subclass's retry hook.
 */
package cn.syterix.bobotv.ui.activity.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import cn.syterix.bobotv.AppTestBase;
import cn.syterix.bobotv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest extends AppTestBase {

    /**
     * A screen in the BaseActivity style: the base sets and binds its layout and runs its hooks.
     */
    public static class StateActivity extends BaseActivity {
        /**
         * This field is filled by the binding below, not by the activity itself.
         */
        View failView;
        /**
         * Records whether binding had already run by the time initView was called.
         */
        boolean boundBeforeInitView;
        int retries;

        @Override
        protected int getLayoutId() {
            return R.layout.layout_load_state;
        }

        @Override
        protected void initView() {
            boundBeforeInitView = failView != null;
        }

        @Override
        protected void initData() {
            // Shows the loading state as soon as data setup starts, which the first test checks.
            showLoading();
        }

        @Override
        protected void onRetry2() {
            retries++;
        }
    }

    /**
     * The name follows ButterKnife's pattern of target name plus _ViewBinding. The first test
     * checks that failView is set before initView runs.
     */
    public static class StateActivity_ViewBinding extends BaseActivity_ViewBinding {
        public StateActivity_ViewBinding(StateActivity target, View source) {
            super(target, source.getContext());
            // findRequiredView throws when the id is missing, so a layout without
            // view_loading_fail fails at creation.
            target.failView = Utils.findRequiredView(source, R.id.view_loading_fail, "field 'failView'");
        }
    }

    /**
     * A screen in the BaseUI style: it sets its own content in onCreate.
     */
    public static class OwnContentActivity extends BaseUI {
        int retries;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Content is set only after super.onCreate returns; the third test shows the states
            // and retry still work on it.
            setContentView(R.layout.layout_load_state);
        }

        @Override
        protected void onRetry() {
            retries++;
        }
    }

    /**
     * Looks the view up on the activity each time; a missing id throws a NullPointerException
     * here.
     */
    private static int visibility(BaseActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void opensWithLayoutBindingAndLoadingState() {
        StateActivity activity = Robolectric.buildActivity(StateActivity.class).setup().get();

        assertNotNull(activity.failView);
        assertTrue(activity.boundBeforeInitView);
        assertEquals(activity.getString(R.string.tip_processing), activity.processing);
        assertEquals(View.VISIBLE, visibility(activity, R.id.ll_loading));
        assertEquals(View.VISIBLE, visibility(activity, R.id.view_loading));
        assertEquals(View.GONE, visibility(activity, R.id.view_loading_fail));
    }

    @Test
    public void statesSwitchAndTheFailedViewRetries() {
        StateActivity activity = Robolectric.buildActivity(StateActivity.class).setup().get();

        activity.showLoadFailed();
        assertEquals(View.GONE, visibility(activity, R.id.view_loading));
        assertEquals(View.VISIBLE, visibility(activity, R.id.view_loading_fail));
        // Clicking the failed view runs the subclass's onRetry2 exactly once.
        activity.failView.performClick();
        assertEquals(1, activity.retries);

        // The empty state takes the text and drawable passed in and hides the failure view shown
        // before it.
        activity.showEmptyState("nothing here", R.drawable.ic_default);
        assertEquals(View.VISIBLE, visibility(activity, R.id.view_empty));
        assertEquals(View.GONE, visibility(activity, R.id.view_loading_fail));
        assertEquals("nothing here", ((TextView) activity.findViewById(R.id.text_empty)).getText().toString());

        activity.showContent();
        // Showing content hides the whole ll_loading container.
        assertEquals(View.GONE, visibility(activity, R.id.ll_loading));
    }

    @Test
    public void ownContentScreensGetTheSameStatesAndRetry() {
        OwnContentActivity activity = Robolectric.buildActivity(OwnContentActivity.class).setup().get();

        activity.showLoadFailed();
        // In the BaseUI style, the failed state keeps the ll_loading container visible.
        assertEquals(View.VISIBLE, visibility(activity, R.id.ll_loading));
        activity.findViewById(R.id.view_loading_fail).performClick();
        assertEquals(1, activity.retries);
    }
}
