package com.mivorio.dev518376.app490357;

/**
 * A value kept in an ItemStore.
 */
public class Item {
}
