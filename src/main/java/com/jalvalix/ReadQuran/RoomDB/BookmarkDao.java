package com.jalvalix.ReadQuran.RoomDB;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import java.util.List;

@Dao
public interface BookmarkDao {

    /**
     * Saving the same name and page twice adds a second row, because each insert gets a new id.
     */
    @Insert
    void insertBookmark(BookmarkEntity bookmarkEntity);

    /**
     * Ids are generated in increasing order, so bookmarks come back in the order they were saved.
     */
    @Query("SELECT * FROM bookmark ORDER BY bookmarkId")
    List<BookmarkEntity> getAllBookmarks();

    /**
     * Keeps the first saved row of each name and page pair and deletes the rows that repeat it.
     */
    @Query("DELETE FROM bookmark WHERE bookmarkId NOT IN "
            + "(SELECT MIN(bookmarkId) FROM bookmark GROUP BY bookmarkName, pageNo)")
    void deleteDuplicates();

    /**
     * An id that is not stored deletes nothing.
     */
    @Query("DELETE FROM bookmark WHERE bookmarkId = :bookmarkId")
    void deleteBookmark(int bookmarkId);
}
