/*
 * Broadcasts each accepted value to the observers subscribed at that moment. Values are not
 * stored, so a later subscriber gets none of the earlier ones. Subscribers sit in a copy-on-write
 * array inside an AtomicReference. add and remove swap in a new array with compareAndSet, and
 * accept iterates whatever snapshot it reads. Each Subscription carries its own disposed flag, and
 * disposing it removes it from the array.
 */
package reactive.subject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Broadcasts the value to all observers once.
 *
 * @param <T> the value type
 */
public final class ReplaySubject<T> extends Relay<T> {
    /**
     * The array is never modified in place. Every change installs a new array, so a reader's
     * snapshot stays stable.
     */
    private final AtomicReference<Subscription<T>[]> subscribers;

    @SuppressWarnings("rawtypes")
    private static final Subscription[] EMPTY = new Subscription[0];

    private ReplaySubject() {
        subscribers = new AtomicReference<>(EMPTY);
    }

    public static <T> ReplaySubject<T> create() {
        return new ReplaySubject<>();
    }

    /* package */ void remove(Subscription<T> s) {
        // The loop retries from a fresh read whenever another thread swapped the array between get
        // and compareAndSet.
        for (; ; ) {
            Subscription<T>[] a = subscribers.get();
            if (a == EMPTY) {
                return;
            }
            int n = a.length;

            int j = -1;
            for (int i = 0; i < n; i++) {
                if (a[i] == s) {
                    j = i;
                    break;
                }
            }

            // The subscription is already gone, for example after a second remove, so there is
            // nothing to swap.
            if (j < 0) {
                return;
            }

            Subscription<T>[] b;

            if (n == 1) {
                b = EMPTY;
            } else {
                b = new Subscription[n - 1];

                // Skip index j. With n=3 and j=1, a[0] goes to b[0] and a[2] goes to b[1].
                System.arraycopy(a, 0, b, 0, j);
                System.arraycopy(a, j + 1, b, j, n - j - 1);
            }
            if (subscribers.compareAndSet(a, b)) {
                return;
            }
        }
    }

    @Override
    public void accept(T o) {
        if (o == null) {
            throw new NullPointerException("value == null");
        }

        // A subscriber added during this loop misses this value. A subscriber disposed during the
        // loop is skipped by the flag check in emit.
        Subscription<T>[] a = subscribers.get();
        for (Subscription<T> s : a) {
            s.emit(o);
        }
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        Subscription<T> subscription = new Subscription<>(observer, this);
        observer.onSubscribe(subscription);
        add(subscription);

        // If the observer disposed inside onSubscribe, that remove ran before add and found
        // nothing. Removing again here keeps the disposed subscription out of the array.
        if (subscription.isDisposed()) {
            remove(subscription);
        }
    }

    private void add(Subscription<T> subscription) {
        for (; ; ) {
            Subscription<T>[] a = subscribers.get();
            int n = a.length;

            // Copy into a one-larger array rather than mutating, so concurrent readers keep the
            // old snapshot.
            @SuppressWarnings("unchecked") Subscription<T>[] b = new Subscription[n + 1];
            System.arraycopy(a, 0, b, 0, n);
            b[n] = subscription;

            if (subscribers.compareAndSet(a, b)) {
                return;
            }
        }
    }

    /* package */ static final class Subscription<T> extends AtomicBoolean implements Disposable {
        /**
         * The inherited boolean is the disposed flag, and true means disposed. Winning the
         * compareAndSet in dispose makes parent.remove run at most once.
         */
        private static final long serialVersionUID = 3562861878281475070L;

        final Observer<? super T> downstream;
        final ReplaySubject<T> parent;

        Subscription(Observer<? super T> downstream, ReplaySubject<T> parent) {
            this.downstream = downstream;
            this.parent = parent;
        }

        void emit(T value) {
            if (!get()) {
                downstream.onNext(value);
            }
        }

        @Override
        public void dispose() {
            if (compareAndSet(false, true)) {
                parent.remove(this);
            }
        }

        @Override
        public boolean isDisposed() {
            return get();
        }
    }
}
