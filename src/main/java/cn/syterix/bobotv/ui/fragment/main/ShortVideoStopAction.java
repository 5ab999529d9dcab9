package cn.syterix.bobotv.ui.fragment.main;

import f.a.p.d_2;

public final class ShortVideoStopAction implements d_2 {
    /**
     * Stateless, so one shared instance serves every use.
     */
    public static final ShortVideoStopAction INSTANCE = new ShortVideoStopAction();

    private ShortVideoStopAction() {
    }

    // passes the emitted value through unchanged after handing it to the fragment
    @Override
    public final Object a(Object it) {
        ShortVideoFragment.handleEmission(it);
        return it;
    }
}
