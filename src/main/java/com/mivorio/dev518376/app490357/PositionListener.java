package com.mivorio.dev518376.app490357;

/**
 * Hears which list position the user picked.
 */
public interface PositionListener {

    void onPositionSelected(int position);
}
