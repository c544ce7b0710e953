/*
 * Keeps key-value pairs in insertion order: a Vector holds the keys in the order they were first
 * added, and a Hashtable maps each key to its value. Positional reads such as keyAt and valueAt go
 * through the Vector, and lookups by key go through the Hashtable. Every public method is
 * synchronized on the instance, so one call's updates to both structures are never interleaved
 * with another's.
 */
package wordsearch;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class OrderedTable {
	private Vector keys;
	private Hashtable index;

	public OrderedTable(final int capacity) {
		this.keys = new Vector(capacity);
		this.index = new Hashtable(capacity);
	}

	public OrderedTable() {
		this.keys = new Vector();
		this.index = new Hashtable();
	}

	public synchronized void clear() {
		this.keys.removeAllElements();
		this.index.clear();
	}

	/**
	 * Throws ArrayIndexOutOfBoundsException for idx outside 0 to size() - 1.
	 */
	public synchronized Object valueAt(final int idx) throws ArrayIndexOutOfBoundsException {
		final Object key = this.keys.elementAt(idx);
		return this.index.get(key);
	}

	public synchronized Enumeration elements() {
		// Uses the Hashtable's size, which equals the key count while both structures hold the
		// same keys, and copies the values into a new Vector in key order.
		final int len = this.index.size();
		final Vector vector = new Vector(len);
		for (int i = 0; i < len; ++i) {
			vector.addElement(this.valueAt(i));
		}
		return vector.elements();
	}

	public synchronized void ensureCapacity(final int minCapacity) {
		this.keys.ensureCapacity(minCapacity);
	}

	public synchronized Object get(final Object key) {
		return this.index.get(key);
	}

	public synchronized int indexOfKey(final Object key) {
		return this.keys.indexOf(key);
	}

	public synchronized Object keyAt(final int idx) throws ArrayIndexOutOfBoundsException {
		return this.keys.elementAt(idx);
	}

	public synchronized Enumeration keysEnumeration() {
		return this.keys.elements();
	}

	/**
	 * A key already present keeps its original position, and only its value changes. The previous
	 * value is returned, or null for a new key.
	 */
	public synchronized Object put(final Object key, final Object value) {
		final int i = this.keys.indexOf(key);
		if (i == -1) {
			this.keys.addElement(key);
		} else {
			this.keys.setElementAt(key, i);
		}
		return this.index.put(key, value);
	}

	/**
	 * removeElement drops the first key equal to the argument. A key that is not present leaves
	 * both structures unchanged.
	 */
	public synchronized void remove(final Object key) {
		this.keys.removeElement(key);
		this.index.remove(key);
	}

	/**
	 * The key is read before it is removed from the Vector, because it is still needed to remove
	 * the Hashtable entry.
	 */
	public synchronized void removeAt(final int idx) {
		final Object key = this.keys.elementAt(idx);
		this.keys.removeElementAt(idx);
		this.index.remove(key);
	}

	public synchronized int size() {
		return this.keys.size();
	}
}
