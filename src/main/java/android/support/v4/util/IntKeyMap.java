/*
 * Maps int keys to object values through two parallel arrays kept sorted by key, so get and put
 * find a slot by binary search over the first size entries. A slot whose value is the shared
 * DELETED marker counts as absent. get skips it, put may reuse it in place, and gc compacts past
 * such slots while mGarbage is set. size, keyAt and valueAt run gc first, so their indices count
 * only live entries.
 */
package android.support.v4.util;

public class IntKeyMap implements Cloneable {
	/**
	 * Marker kept in values to mean the slot's key is absent. It is compared by identity only.
	 */
	private static final Object DELETED = new Object();
	/**
	 * While true, the arrays may hold DELETED slots, so index-based access must compact first.
	 */
	private boolean mGarbage = false;
	private int[] keys;
	/**
	 * Count of used slots at the front of both arrays. Slots from size onward are spare capacity.
	 */
	private int size;
	private Object[] values;

	public IntKeyMap() {
		this(10);
	}

	/**
	 * Zero capacity reuses the shared empty arrays instead of allocating. Otherwise the capacity
	 * is rounded by idealIntArraySize, so the arrays may be larger than asked.
	 */
	public IntKeyMap(int initialCapacity) {
		if (initialCapacity == 0) {
			keys = ContainerHelpers.EMPTY_INTS;
			values = ContainerHelpers.EMPTY_OBJECTS;
		} else {
			initialCapacity = ContainerHelpers.idealIntArraySize(initialCapacity);
			keys = new int[initialCapacity];
			values = new Object[initialCapacity];
		}
		size = 0;
	}

	/**
	 * Slides each non-DELETED entry down over the gaps, keeping key order, and nulls the vacated
	 * value slots so they hold no reference. For example, values [A, DELETED, B] with size 3
	 * become [A, B, null] with size 2.
	 */
	private void gc() {
		int n = size;
		int o = 0;
		int[] ks = keys;
		Object[] vs = values;
		for (int i = 0; i < n; i++) {
			Object val = vs[i];
			if (val != DELETED) {
				if (i != o) {
					ks[o] = ks[i];
					vs[o] = val;
					vs[i] = null;
				}

				o++;
			}
		}


		mGarbage = false;
		this.size = o;
	}


	/**
	 * Cloning the arrays means later puts on either map leave the other's arrays untouched, but
	 * the value objects themselves are shared. If cloning is refused, null is returned.
	 */
	public IntKeyMap copy() {
		IntKeyMap map = null;
		try {
			map = (IntKeyMap) super.clone();
			map.keys = keys.clone();
			map.values = values.clone();
		} catch (CloneNotSupportedException ex) {
		}
		return map;
	}

	public Object get(int key) {
		return get(key, null);
	}

	/**
	 * A non-negative search result means the key is stored, but a DELETED value there still yields
	 * the default.
	 */
	public Object get(int key, Object valueIfKeyNotFound) {
		int i = ContainerHelpers.binarySearch(keys, size, key);
		return i >= 0 && values[i] != DELETED ? values[i]
				: valueIfKeyNotFound;
	}

	public int size() {
		if (mGarbage) {
			gc();
		}
		return size;
	}

	public int keyAt(int index) {
		if (mGarbage) {
			gc();
		}
		return keys[index];
	}

	public void put(int key, Object obj) {
		int i = ContainerHelpers.binarySearch(keys, size, key);
		if (i >= 0) {
			values[i] = obj;
			return;
		} else {
			// A negative search result is complemented to give the insertion point. A DELETED slot
			// at that point can take the key without shifting, and key order holds because the
			// slot sits where the key belongs.
			i = ~i;
			if (i < size && values[i] == DELETED) {
				keys[i] = key;
				values[i] = obj;
				return;
			} else {
				// Compacting only when full may free room without growing. Because compacting
				// moves entries, the insertion point must be searched again.
				if (mGarbage && size >= keys.length) {
					gc();
					i = ~ContainerHelpers.binarySearch(keys, size, key);
				}
				if (size >= keys.length) {
					int newSize = ContainerHelpers.idealIntArraySize(size + 1);
					int[] newKeys = new int[newSize];
					Object[] newValues = new Object[newSize];
					System.arraycopy(keys, 0, newKeys, 0, keys.length);
					System.arraycopy(values, 0, newValues, 0, values.length);
					keys = newKeys;
					values = newValues;
				}
				// Opens slot i by shifting the tail one place right. For example, keys [1, 5, 9]
				// with size 3: inserting 7 gives i = 2, so 9 moves to index 3 and 7 is written at
				// index 2.
				if (size - i != 0) {
					System.arraycopy(keys, i, keys, i + 1, size - i);
					System.arraycopy(values, i, values, i + 1, size - i);
				}
				keys[i] = key;
				values[i] = obj;
				size++;
				return;
			}

		}
	}

	public Object valueAt(int index) {
		if (mGarbage) {
			gc();
		}
		return values[index];
	}

	/**
	 * Nulls only the used value slots to drop their references. The keys and the array capacity
	 * stay as they are.
	 */
	public void clear() {
		int n = size;
		Object[] o = values;
		for (int i = 0; i < n; i++) {
			o[i] = null;
		}
		size = 0;
		mGarbage = false;
	}


	@Override
	public Object clone() {
		return copy();
	}
	
	/**
	 * size() runs first so that gc happens before the loop. A value that is this map itself is
	 * written as a placeholder, because appending it would call this toString again without end.
	 */
	@Override
	public String toString() {
		if (size() <= 0) {
			return "{}";
		}
		StringBuilder buffer = new StringBuilder(28 * size);
		buffer.append('{');
		for (int i = 0; i < size; i++) {
			if (i > 0) {
				buffer.append(", ");
			}
			buffer.append(keyAt(i));
			buffer.append('=');
			Object value = valueAt(i);
			if (value != this) {
				buffer.append(value);
				continue;
			} else {
				buffer.append("(this Map)");
			}
		}

		buffer.append('}');
		return buffer.toString();
	}
}
