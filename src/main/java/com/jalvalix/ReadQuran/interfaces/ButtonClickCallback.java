package com.jalvalix.ReadQuran.interfaces;

/**
 * Two overloads of the same name; callers pick one by passing either a page number or a text value.
 */
public interface ButtonClickCallback {
    void onOkayButtonClick(int pageNo);
    void onOkayButtonClick(String input);
}
