package cn.syterix.bobotv.api;

import f.a.g_2;
import f.a.p.c_2;

class AdErrorConsumer implements c_2<Throwable> {
    final g_2 emitter;

    AdErrorConsumer(BoboApi api, g_2 emitter) {
        this.emitter = emitter;
    }
    @Override
    public void accept(Throwable e) {
        emitter.onError(e);
    }
}
