package cn.syterix.bobotv.ui.fragment.main;

import io.reactivex.functions.Function;

public final class ShortVideoStopAction implements Function<Object, Object> {
    /**
     * Stateless, so one shared instance serves every use.
     */
    public static final ShortVideoStopAction INSTANCE = new ShortVideoStopAction();

    private ShortVideoStopAction() {
    }

    // passes the emitted value through unchanged after handing it to the fragment
    @Override
    public final Object apply(Object it) {
        ShortVideoFragment.handleEmission(it);
        return it;
    }
}
