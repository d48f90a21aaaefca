package com.jalvalix.ReadQuran.interfaces;

/**
 * Two overloads of the same name; callers pick one by passing either an index or a text value.
 */
public interface ButtonClickCallback {
    void onOkayButtonClick(int index);
    void onOkayButtonClick(String input);
}
