package cn.syterix.bobotv.api;

import cn.syterix.bobotv.model.ad.AdResponse;

import f.a.g_2;
import f.a.p.c_2;

class AdSuccessConsumer implements c_2<AdResponse> {
    final g_2 emitter;

    AdSuccessConsumer(BoboApi api, g_2 emitter) {
        this.emitter = emitter;
    }

    /**
     * onComplete always follows onNext, so a second accepted response would arrive after
     * completion.
     */
    @Override
    public void accept(AdResponse response) {
        emitter.onNext(response);
        emitter.onComplete();
    }
}
