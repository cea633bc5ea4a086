package util.sparse;

/**
 * Maps long keys to Objects. The keys are kept sorted in an array and
 * looked up with a binary search.
 *
 * <p>Removed entries are not compacted immediately; they are marked as deleted.
 * Such an entry can be re-used for the same key, or all of them are compacted later
 * in a single step, when the arrays need to grow or when the size, keys or values
 * are read.</p>
 *
 * <p>It is possible to iterate over the items in this container using
 * {@link #keyAt(int)} and {@link #valueAt(int)}. Iterating over the keys using
 * <code>keyAt(int)</code> with ascending values of the index will return the
 * keys in ascending order, or the values corresponding to the keys
 * in ascending order in the case of <code>valueAt(int)</code>.</p>
 */
public class LongSparseArray implements Cloneable {
    /**
     * Sentinel for removed entries. It is compared by identity, so no caller value can equal it.
     */
    private static final Object DELETED = new Object();
    /**
     * True while values below size may hold DELETED. Until compact runs, size counts those slots
     * too.
     */
    private boolean needsGc = false;

    // Mappings are stored in two arrays, kept in ascending key order.
    private long[] keys;
    private Object[] values;
    private int size;

    /**
     * Creates a new LongSparseArray containing no mappings.
     */
    public LongSparseArray() {
        this(10);
    }

    /**
     * Creates a new LongSparseArray containing no mappings, with room for the
     * specified number of mappings. An initial capacity of 0 uses the shared
     * empty arrays.
     */
    public LongSparseArray(int initialCapacity) {
        // The shared arrays have length 0, so the first put always allocates new arrays and never
        // writes into them.
        if (initialCapacity == 0) {
            keys = LongUtil.EMPTY_LONGS;
            values = LongUtil.EMPTY_OBJECTS;
        } else {
            int n = LongUtil.idealSize(initialCapacity);
            keys = new long[n];
            values = new Object[n];
        }
    }

    /**
     * Performs a garbage collection of the arrays to remove all deleted entries.  The array
     * is compacted and the size variable updated accordingly.
     */
    private void compact() {
        // Slides live entries down in order and nulls the vacated values. For example, keys
        // [1,3,5] with values [a,DELETED,c] become keys [1,5] with values [a,c] and size 2. Key
        // slots past size are left stale.
        int n = size;
        long[] keys = this.keys;
        Object[] values = this.values;
        int slot = 0;
        for (int i = 0; i < n; i++) {
            Object o = values[i];
            if (o != DELETED) {
                if (i != slot) {
                    keys[slot] = keys[i];
                    values[slot] = o;
                    values[i] = null;
                }
                slot++;
            }
        }
        needsGc = false;
        size = slot;
    }

    /**
     * Adds a mapping from the specified key to the specified value,
     * replacing the previous mapping from the specified key if there
     * was one. A key greater than all existing keys is appended directly.
     */
    public void put(long key, Object value) {
        int i = size;
        // Fast path for a key above the last stored key. The comparison is valid even if that slot
        // is DELETED, because the keys stay sorted.
        if (i == 0 || key > keys[i - 1]) {
            // Compacts only when the arrays are full, since freeing slots may avoid growing them.
            if (needsGc && i >= keys.length) {
                compact();
            }
            //if we reach here, No Garbage Collection needed or it has been finished
            i = size;
            if (i >= keys.length) {
                int n = LongUtil.idealSize(i + 1);
                long[] nkeys = new long[n];
                Object[] nvalues = new Object[n];
                // The whole old arrays are copied. Slots past size are null or stale and are never
                // read.
                System.arraycopy(keys, 0, nkeys, 0, keys.length);
                System.arraycopy(values, 0, nvalues, 0, values.length);
                keys = nkeys;
                values = nvalues;
            }

            keys[i] = key;
            values[i] = value;
            size = i + 1;
        } else {
            insert(key, value);
        }
    }

    /**
     * Removes all mappings from this LongSparseArray.
     */
    public void clear() {
        // Only values are nulled to drop references. Keys stay, but they are ignored once size is
        // 0.
        int n = size;
        Object[] values = this.values;
        for (int i = 0; i < n; i++) {
            values[i] = null;
        }
        size = 0;
        needsGc = false;
    }

    /**
     * <p>This implementation composes a string by iterating over its mappings. If
     * this map contains itself as a value, the string "(this Map)"
     * will appear in its place.
     */
    @Override
    public String toString() {
        // size() compacts first, so the loop below sees only live entries.
        if (size() <= 0) {
            return "{}";
        }
        StringBuilder buffer = new StringBuilder(size * 28);
        buffer.append('{');
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                buffer.append(", ");
            }
            long key = keyAt(i);
            buffer.append(key);
            buffer.append('=');
            Object value = valueAt(i);
            if (value != this) {
                buffer.append(value);
            } else {
                buffer.append("(this Map)");
            }
        }
        buffer.append('}');
        return buffer.toString();
    }


    /**
     * <p><strong>Note:</strong> this method clones the array of keys, but does not clone
     * its values. As a result, the values of the cloned array refer to the same objects as
     * the values of the original sparse array.</p>
     *
     * @return A copy of this LongSparseArray with the same keys and values
     */
    @Override
    public LongSparseArray clone() {
        LongSparseArray clone = null;
        try {
            clone = (LongSparseArray) super.clone();
            // Each copy gets its own arrays, so a put or remove on one doesn't change the other.
            // Value objects are still shared.
            clone.keys = keys.clone();
            clone.values = values.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
        return clone;
    }

    /**
     * Removes the mapping from the specified key, if there was any.
     */
    public void delete(long key) {
        remove(key);
    }

    /**
     * Gets the Object mapped from the specified key, or <code>null</code>
     * if no such mapping has been made.
     */
    public Object get(long key) {
        return getOrDefault(key, null);
    }

    /**
     * Gets the Object mapped from the specified key, or the specified Object
     * if no such mapping has been made.
     */
    public Object getOrDefault(long key, Object valueIfKeyNotFound) {
        int i = LongUtil.binarySearch(keys, size, key);
        Object value;
        // A DELETED slot counts as absent.
        if (i < 0 || (value = values[i]) == DELETED) {
            return valueIfKeyNotFound;
        } else {
            return value;
        }
    }

    /**
     * Given an index in the range <code>0...size()-1</code>, returns
     * the key from the <code>index</code>th key-value mapping that this
     * LongSparseArray stores.
     *
     * <p>The keys corresponding to indices in ascending order are in
     * ascending order, e.g., <code>keyAt(0)</code> will return the
     * smallest key and <code>keyAt(size()-1)</code> will return the largest
     * key.</p>
     *
     * @see #valueAt(int)
     */
    public long keyAt(int index) {
        // Compacts before indexing, so index counts only live entries.
        if (needsGc) {
            compact();
        }

        return keys[index];
    }

    /**
     * Given an index in the range <code>0...size()-1</code>, returns
     * the value from the <code>index</code>th key-value mapping that this
     * LongSparseArray stores.
     *
     * <p>The values corresponding to indices in ascending order are
     * associated with keys in ascending order, e.g.,
     * <code>valueAt(0)</code> will return the value associated with the
     * smallest key and <code>valueAt(size()-1)</code> will return the value
     * associated with the largest key.</p>
     *
     * @see #keyAt(int)
     */
    public Object valueAt(int index) {
        if (needsGc) {
            compact();
        }
        return values[index];
    }

    /**
     * Inserts a mapping at its sorted position, replacing the previous
     * mapping from the specified key if there was one.
     */
    public void insert(long key, Object value) {
        int i = LongUtil.binarySearch(keys, size, key);
        if (i >= 0) {
            // If the found slot holds DELETED, this overwrite brings the key back.
            values[i] = value;
        } else {
            // A negative search result is taken as the bitwise complement of the insertion point.
            // For example, searching keys [2,4] for 3 gives -2, and ~(-2) is 1.
            i = ~i;

            // Reuses a removed slot at the insertion point. The new key falls between keys[i-1]
            // and keys[i], so the order holds.
            if (i < size && values[i] == DELETED) {
                keys[i] = key;
                values[i] = value;
                return;
            }

            // Compaction moves entries, so the insertion point is searched again.
            if (needsGc && size >= keys.length) {
                compact();
                i = ~LongUtil.binarySearch(keys, size, key);
            }


            if (size >= keys.length) {
                int n = LongUtil.idealSize(size + 1);
                long[] nkeys = new long[n];
                Object[] nvalues = new Object[n];
                System.arraycopy(keys, 0, nkeys, 0, keys.length);
                System.arraycopy(values, 0, nvalues, 0, values.length);

                keys = nkeys;
                values = nvalues;
            }

            // Shifts the tail right by one to open slot i. There is nothing to move when inserting
            // at the end.
            if (size - i != 0) {
                System.arraycopy(keys, i, keys, i + 1, size - i);
                System.arraycopy(values, i, values, i + 1, size - i);
            }

            keys[i] = key;
            values[i] = value;
            size++;
        }
    }

    /**
     * Removes the mapping from the specified key, if there was any.
     */
    public void remove(long key) {
        int i = LongUtil.binarySearch(keys, size, key);

        if (i >= 0) {
            // Only marks the slot, so the key stays searchable and insert can reuse it. needsGc is
            // set only when something changed.
            if (values[i] != DELETED) {
                values[i] = DELETED;
                needsGc = true;
            }
        }
    }

    /**
     * Returns the number of key-value mappings that this LongSparseArray
     * currently stores.
     */
    public int size() {
        // Compacts first, so the count excludes removed entries.
        if (needsGc) {
            compact();
        }

        return size;
    }
}
