/*
 * Forwards an error from an RxJava chain to a stored emitter, so that emitter's stream ends with
 * the same failure.
 */
package cn.syterix.bobotv.api;

import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;

class AdErrorConsumer implements Consumer<Throwable> {
    final ObservableEmitter emitter;

    AdErrorConsumer(ApiManager api, ObservableEmitter emitter) {
        this.emitter = emitter;
    }
    @Override
    public void accept(Throwable e) {
        emitter.onError(e);
    }
}
