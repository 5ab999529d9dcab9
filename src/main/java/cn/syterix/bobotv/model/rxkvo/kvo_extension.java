package cn.syterix.bobotv.model.rxkvo;

import io.reactivex.subjects.BehaviorSubject;

import java.io.Serializable;

public class kvo_extension<T> implements Serializable {

    private static final long serialVersionUID = 287487452517309901L;

    private T _m;
    public transient BehaviorSubject<T> subject;

    public kvo_extension(T t) {
        this.subject = BehaviorSubject.create();
        set(t);
    }

    public T get() {
        return _m;
    }

    /**
     * Compares by reference, so an equal but distinct object still emits. A null value is stored
     * but emits nothing.
     */
    public void set(T t) {
        if (t != _m) {
            this._m = t;
            if (t != null) {
                subject.onNext(this._m);
            }
        }
    }

}
