/*
 * Notifies an implementer of a delete request, identified only by an int position.
 */
package com.jalvalix.ReadQuran.interfaces;

public interface OnItemDeleteListener {
    void onItemDelete(int pos);
}
