/*
 * Hands out reusable elements by integer index, creating them lazily with createElement and
 * disposing of displaced ones with release. ensureCapacity records the expected item count and
 * chooses one of two layouts. In the first, a plain array is indexed directly when the count fits.
 * In the second, an array shorter than the count is addressed by index modulo its length, and a
 * positions array records which index owns each slot. get then returns the element for an index
 * and replaces a slot's element when another index owns it.
 */
package com.mivorio.dev518376.app490357;

import java.util.Arrays;

public abstract class ObjectPool<E> {

	private int initialCapacity;
    private int growStep;
    /**
     * Expected number of items from the last ensureCapacity; get compares it with the array length
     * to choose between direct and modulo lookup.
     */
    private int count;

    private E[] elements;
    /**
     * positions[i] is the index whose element sits in slot i, or -1 when no index owns the slot.
     * It is null in the direct layout, where slot and index are the same.
     */
    private int[] positions;

    protected ObjectPool(int initialCapacity, int growStep) {
        this.initialCapacity = initialCapacity;
        this.growStep = growStep;
    }

    /**
     * Called whenever a slot is empty or must be replaced for a different index.
     */
    protected abstract E createElement();

    /**
     * Receives every element that is dropped from the pool, either on growth or on replacement in
     * get.
     */
    protected abstract void release(E element);

    protected abstract E[] newArray(int capacity);

    /**
     * Growth only happens once an array exists and capacity exceeds its length. The new size goes
     * past the next multiple of growStep: with growStep 10, capacity 25 gives 30 and capacity 30
     * gives 40.
     */
    public final void ensureCapacity(int capacity, int count) {
        if ((elements != null) && (capacity > elements.length)) {
            int c = growStep * ((capacity / growStep) + 1);

            if (positions != null) {
                if ((elements == null) || (elements.length < positions.length)) {
                    throw new IllegalStateException("positions.length > elements.length");
                }

                E[] newElements = newArray(c);
                int[] newPositions = new int[c];
                Arrays.fill(newPositions, -1);

                for (int i = 0; i < positions.length; i++) {
                    int p = positions[i];

                    // Occupied slots move to their stored index mod the new size (an element already
                    // moved to that slot is released); unowned elements are released.
                    if (p != -1) {
                        // Two stored indices can fall into the same new slot: with c = 30, indices
                        // 5 and 35 both map to 5, and the later one wins.
                        int ip = p % c;
                        if (newElements[ip] != null) {
                            release(newElements[ip]);
                        }
                        newElements[ip] = elements[i];
                        newPositions[ip] = p;
                    } else {
                        E e = elements[i];

                        if (e != null) {
                            release(e);
                        }
                    }
                }

                elements = newElements;
                positions = newPositions;
            } else {
                if (elements != null) {
                    E[] newElements = newArray(c);
                    // The direct layout keeps every element at its own index, so a plain copy
                    // preserves the mapping.
                    System.arraycopy(elements, 0, newElements, 0, elements.length);
                    elements = newElements;
                }
            }
        }

        // First allocation. With initialCapacity 20, capacity 10 and count 15, the count fits and
        // a direct array of 15 is made. A count of 50 instead gives a modulo array of max(10,
        // growStep), with every position set to -1.
        if (elements == null) {
            if (count <= Math.max(capacity, initialCapacity)) {
                elements = newArray(Math.max(count, capacity));
                positions = null;
            } else {
                int c = Math.max(capacity, growStep);
                elements = newArray(c);
                positions = new int[c];
                Arrays.fill(positions, -1);
            }
        }

        this.count = count;
    }

    public final E get(int index) {
        // Passing the current length, or growStep before any array exists, never triggers growth;
        // on first use it only allocates the arrays for the stored count.
        ensureCapacity((elements != null)? elements.length : growStep, count);

        if (elements != null) {
            if (elements.length >= count) {
                // Direct layout: index must be below elements.length, or the array access throws.
                if (elements[index] == null) {
                    elements[index] = createElement();
                }
                return elements[index];
            } else {
                // Example: with length 10 and count 25, index 23 uses slot 3. If positions[3] is
                // 13, that element is released, a new one is created and positions[3] becomes 23.
                int i = index % elements.length;

                if (elements[i] != null) {
                    // Without positions the pool cannot tell which index owns a slot, so an
                    // occupied slot is always released and replaced.
                    if ((positions == null) || (positions[i] != index)) {
                        release(elements[i]);
                        elements[i] = createElement();
                    }
                } else {
                    elements[i] = createElement();
                }

                if (positions != null) {
                    positions[i] = index;
                }
                return elements[i];
            }
        }

        return null;
    }
}
