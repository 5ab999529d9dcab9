/*
 * Carries out an unbind when its dialog calls onShow: it asks StbBindManager to remove the box by
 * its STB number. It passes an UnbindResultListener holding this action, so the result can reach
 * the exchange view and the openCaptureAfter flag through these package-visible fields.
 */
package cn.syterix.bobotv.ui.view;

import cn.syterix.bobotv.callback.ShowHideCallback;
import cn.syterix.bobotv.manager.StbBindManager;
import cn.syterix.bobotv.model.iptv.model.BindEntry;

class UnbindAction implements ShowHideCallback
{
    final AirPlayExchangeView exchangeView;
    final BindEntry entry;
    final boolean openCaptureAfter;

    UnbindAction(AirPlayExchangeView exchangeView, BindEntry active, boolean openCaptureAfter)
    {
        this.exchangeView = exchangeView;
        entry = active;
        this.openCaptureAfter = openCaptureAfter;
    }

    @Override
    public void onShow()
    {
        StbBindManager.getInstance().removeStb(entry.getStbNo(), new UnbindResultListener(this));
    }

    @Override
    public void onHide()
    {

    }
}
