/*
 * Wraps a list and publishes its changes through RxJava BehaviorSubjects: replacements on
 * subject_setting, additions on subject_insertion and removals on subject_removal, with
 * single-item operations also sending a position. Mutators change the list before emitting, so a
 * subscriber calling get() sees the new contents. BehaviorSubject replays its latest value, so a
 * late subscriber still receives the last change of each kind.
 */
package cn.syterix.bobotv.model.rxkvo;

import io.reactivex.subjects.BehaviorSubject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class kvo_array_extension<T> implements Serializable {

    private static final long serialVersionUID = -9122220896921903384L;

    private List<T> _m;
    /**
     * Transient, so Java serialization writes only the list.
     */
    public transient BehaviorSubject<List<T>> subject_setting;
    public transient BehaviorSubject<List<T>> subject_insertion;
    public transient BehaviorSubject<Integer> subject_insertion_indexes;
    public transient BehaviorSubject<List<T>> subject_removal;
    public transient BehaviorSubject<Integer> subject_removal_indexes;

    /**
     * The subjects must exist before set runs, since set emits on subject_setting.
     */
    public kvo_array_extension(ArrayList<T> arrayList) {
        this._m = new ArrayList<T>();
        this.subject_setting = BehaviorSubject.create();
        this.subject_insertion = BehaviorSubject.create();
        this.subject_insertion_indexes = BehaviorSubject.create();
        this.subject_removal = BehaviorSubject.create();
        this.subject_removal_indexes = BehaviorSubject.create();
        set(arrayList);
    }

    public void clear() {
        set(new ArrayList<T>());
    }

    public List<T> get() {
        return _m;
    }

    // insert an object as appending at last of array
    public void insert(T o) {
        // Emits the new last index: on a list of 3 the item lands at index 3.
        ArrayList<T> arrayList = new ArrayList<>();
        arrayList.add(o);
        _m.add(o);

        subject_insertion.onNext(arrayList);
        subject_insertion_indexes.onNext(new Integer(_m.size() - 1));
    }

    /**
     * Bulk inserts emit no index.
     */
    public void insertAll(List<T> list) {
        _m.addAll(list);
        subject_insertion.onNext(list);
    }

    // insert an object at the specific index in array
    public void insertAtIndex(int index, T o) {
        // An index outside 0..size throws from add before anything is emitted.
        _m.add(index, o);

        ArrayList<T> arrayList = new ArrayList<>();
        arrayList.add(o);
        subject_insertion.onNext(arrayList);
        subject_insertion_indexes.onNext(new Integer(index));
    }

    public void remove(T o) {
        // The index is found before removal, since afterwards the element is gone; List.remove
        // then drops that same first equal element.
        int currentIndex = 0;
        for (int i = 0; i < _m.size(); ++i) {
            T object = _m.get(i);
            if (o == null ? object == null : o.equals(object)) {
                currentIndex = i;
                break;
            }
        }

        _m.remove(o);

        ArrayList<T> arrayList = new ArrayList<>();
        arrayList.add(o);
        subject_removal.onNext(arrayList);
        subject_removal_indexes.onNext(new Integer(currentIndex));
    }

    public void removeAll(List<T> list) {
        // Emits the argument list as given, and no index.
        _m.removeAll(list);

        subject_removal.onNext(list);
    }

    /**
     * Keeps the given list itself, so later inserts and removals also change the caller's list.
     * Passing the current list, or null, emits nothing.
     */
    public void set(List<T> list) {
        if (list != _m) {
            this._m = list;
            if (list != null) {
                subject_setting.onNext(list);
            }
        }
    }

    public void insertAll(int start, List<T> list) {
        _m.addAll(start, list);
        subject_insertion.onNext(list);
    }

    /**
     * Emits an empty list, not the removed elements.
     */
    public void removeAll() {
        _m.clear();
        List<T> list = new ArrayList<>();
        subject_removal.onNext(list);
    }

}
