/*
 * Hands an implementer two lists at once: menu titles and page numbers.
 */
package com.jalvalix.ReadQuran.interfaces;

import java.util.ArrayList;

public interface LoadMenuItemCallback {
    void getMenuItem(ArrayList<String> menuTitles, ArrayList<Integer> menuPageNumbers);
}
