/*
 * Reads and stores Item values by integer index.
 */
package com.mivorio.dev518376.app490357;

public interface ItemStore {

    Item get(int index);

    void put(int index, Item item);
}
