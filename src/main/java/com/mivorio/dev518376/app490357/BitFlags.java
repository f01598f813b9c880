/*
 * Returns whether the bit with value 8 is set, e.g. 12 gives true.
 */
package com.mivorio.dev518376.app490357;

public final class BitFlags {

    public static boolean hasFlag(int flags) {
        return (flags & 8) != 0;
    }
}
