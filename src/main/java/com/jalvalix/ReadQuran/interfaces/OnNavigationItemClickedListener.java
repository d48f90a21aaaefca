/*
 * Reports a chosen navigation item as a String, not as a position.
 */
package com.jalvalix.ReadQuran.interfaces;

public interface OnNavigationItemClickedListener {
    void onNavigationItemSelected(String itemSelected);
}
