package com.jalvalix.ReadQuran.Utils;

import android.content.Context;
import android.content.res.Resources;

import com.jalvalix.ReadQuran.R;
import com.jalvalix.ReadQuran.interfaces.LoadMenuItemCallback;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Reads the drawer menu from res/values/menu_items.xml: the titles and, at the same positions, each
 * row's number (an action code for rows 0 to 7 and the last row, otherwise a page index).
 */
public class NavigationMenuItems {

    private Context mContext;
    private LoadMenuItemCallback mLoadMenuItemCallback;

    public NavigationMenuItems(Context context, LoadMenuItemCallback loadMenuItemCallback) {
        this.mContext = context;
        this.mLoadMenuItemCallback = loadMenuItemCallback;
    }

    public void generateMenuItems() {
        Resources resources = mContext.getResources();
        // Copied into an ArrayList because Arrays.asList returns a list of fixed size.
        ArrayList<String> menuTitles = new ArrayList<>(Arrays.asList(resources.getStringArray(R.array.menu_titles)));
        ArrayList<Integer> menuPageNumbers = new ArrayList<>();
        for (int pageNumber : resources.getIntArray(R.array.menu_page_numbers)) {
            menuPageNumbers.add(pageNumber);
        }
        // The lists are handed on as read, so the two arrays must keep the same length and order;
        // nothing here checks this.
        mLoadMenuItemCallback.getMenuItem(menuTitles, menuPageNumbers);
    }
}
