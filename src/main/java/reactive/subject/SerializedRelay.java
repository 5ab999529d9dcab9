/*
 * Serializes calls to accept on a wrapped Relay. A caller that finds no emission in progress marks
 * emitting and delivers outside the lock. It then drains, in batches, any values other callers
 * queued meanwhile into a ChunkList. The emitting flag is cleared only under the lock, once the
 * queue is found empty, so no queued value is left behind.
 */
package reactive.subject;

import io.reactivex.Observer;

final class SerializedRelay<T> extends Relay<T> {
    private final Relay<T> actual;
    private ChunkList<T> queue;

    private boolean emitting;

    /* package */ SerializedRelay(Relay<T> subject) {
        this.actual = subject;
    }

    private void drainQueue() {
        ChunkList<T> q;
        for (; ; ) {
            synchronized (this) {
                q = queue;
                if (q == null) {
                    emitting = false;
                    break;
                }
                // Detaching the queue lets new arrivals start a fresh list while this batch is
                // delivered outside the lock.
                queue = null;
            }
            q.forEach(actual);
        }
    }

    @Override
    public void accept(T o) {
        synchronized (this) {
            if (emitting) {
                ChunkList<T> q = queue;
                if (q == null) {
                    // The list is created lazily, only when a call overlaps an ongoing emission.
                    q = new ChunkList<>(4);
                    queue = q;
                }
                q.add(o);

                return;
            }
            emitting = true;
        }
        actual.accept(o);

        drainQueue();
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        this.actual.subscribe(observer);
    }
}
