/*
 * Maps one row of the bookmark table, which Room fills and reads through the getters and setters.
 */
package com.jalvalix.ReadQuran.RoomDB;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * A saved bookmark. pageNo is the page number the user sees, the page index less 42.
 */
@Entity(tableName = "bookmark")
public class BookmarkEntity {

    /**
     * Left at 0 on a new entity so Room assigns the next id; deleteDuplicates keeps the lowest id
     * of each name and page pair.
     */
    @PrimaryKey(autoGenerate = true)
    private int bookmarkId;
    private String bookmarkName;
    private int pageNo;

    public int getBookmarkId() {
        return bookmarkId;
    }

    public void setBookmarkId(int bookmarkId) {
        this.bookmarkId = bookmarkId;
    }

    public String getBookmarkName() {
        return bookmarkName;
    }

    public void setBookmarkName(String bookmarkName) {
        this.bookmarkName = bookmarkName;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }
}
