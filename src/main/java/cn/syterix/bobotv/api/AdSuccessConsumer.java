/*
 * Passes a received AdResponse to a stored emitter as its one item and then completes it, so
 * subscribers see one value followed by the end of the stream.
 */
package cn.syterix.bobotv.api;

import cn.syterix.bobotv.model.ad.AdResponse;

import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;

class AdSuccessConsumer implements Consumer<AdResponse> {
    final ObservableEmitter emitter;

    AdSuccessConsumer(ApiManager api, ObservableEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void accept(AdResponse response) {
        emitter.onNext(response);
        emitter.onComplete();
    }
}
