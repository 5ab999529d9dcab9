/*
 * An append-only list stored as linked fixed-size chunks, each with chunkSize value slots plus one
 * extra slot holding the next chunk. add writes at the tail and grows when the tail fills. forEach
 * walks from head and stops at the first null slot, which marks the end of the written values.
 */
package reactive.subject;

@SuppressWarnings("UnusedReturnValue")
/* package */ class ChunkList<T> {
    private final int chunkSize;

    // The last slot of each chunk links to the next chunk.
    private final Object[] head;
    private Object[] tail;

    private int tailIndex;

    /* package */ ChunkList(int chunkSize) {
        this.chunkSize = chunkSize;
        head = new Object[chunkSize + 1];
        tail = head;
    }

    /* package */ void add(T v) {
        Object[] t = tail;
        int i = tailIndex;
        final int c = chunkSize;
        // The tail chunk is full, so a new chunk is linked through slot c. With chunkSize 4, the
        // fifth add lands at index 0 of a second chunk.
        if (i == c) {
            Object[] n = new Object[c + 1];
            t[c] = n;
            tail = t = n;
            i = 0;
        }
        t[i] = v;
        i++;
        tailIndex = i;
    }

    @SuppressWarnings("unchecked")
    /* package */ boolean forEach(Relay<? super T> consumer) {
        final int c = chunkSize;
        for (Object[] v = head; v != null; v = (Object[]) v[c]) {
            for (int i = 0; i < c; i++) {
                Object o = v[i];
                if (o == null) break;
                consumer.accept((T) o);
            }
        }
        return false;
    }

}
