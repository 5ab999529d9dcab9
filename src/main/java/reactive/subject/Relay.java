package reactive.subject;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

public abstract class Relay<T> extends Observable<T> implements Consumer<T> {

    @Override
    public abstract void accept(T value);

    /**
     * Wraps this Relay and serializes the calls to accept,
     * making it safe to call from multiple threads. If already wrapped, returns this.
     */
    final public Relay<T> toSerialized() {
        if (this instanceof SerializedRelay) {
            return this;
        }
        return new SerializedRelay<>(this);
    }

}
