/*
 * Callback through which the list adapter reports a tapped unlock view and its position.
 */
package com.lannotix.toonoisylite.utils;

import android.view.View;

public interface MainListAdapterListener {
    void onUnlockClick(View image, int pos);
}
