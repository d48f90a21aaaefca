/*
 * Dialog that lists saved bookmarks read from the Room database. Once its view exists it removes
 * duplicate bookmarks, loads the rest, and hands them to BookmarkListAdapter, which shares the
 * same list object with this fragment. Tapping a row dismisses the dialog and passes that
 * bookmark's page number to the host activity through ButtonClickCallback; the adapter's delete
 * button comes back through onItemDelete, which removes the bookmark from both the database and
 * the shared list.
 */
package com.jalvalix.ReadQuran.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvalix.ReadQuran.R;
import com.jalvalix.ReadQuran.RoomDB.AppDatabase;
import com.jalvalix.ReadQuran.RoomDB.BookmarkEntity;
import com.jalvalix.ReadQuran.adapters.BookmarkListAdapter;
import com.jalvalix.ReadQuran.interfaces.ButtonClickCallback;
import com.jalvalix.ReadQuran.interfaces.OnItemDeleteListener;

import java.util.List;

public class BookmarkListDialogueFragment extends DialogFragment implements OnItemDeleteListener {

    private ListView lvBookmarkList;
    private ButtonClickCallback mButtonClickCallback;
    private Button btnClose;
    private List<BookmarkEntity> bookmarkList;
    private BookmarkListAdapter bookmarkAdapter;
    private TextView tvEmptyList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bookmark_list, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initListeners();
        getSavedBookmarks();
    }

    private void initListeners() {
        lvBookmarkList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                dismiss();
                // Positions index the same list the adapter shows, so they stay in step after
                // deletions.
                mButtonClickCallback.onOkayButtonClick(bookmarkList.get(position).getPageNo());
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initView(View view) {
        lvBookmarkList = view.findViewById(R.id.listview_bookmark);
        btnClose = view.findViewById(R.id.btn_close);
        tvEmptyList = view.findViewById(R.id.tv_empty_data);
    }

    private void getSavedBookmarks() {

        // Duplicates are removed before reading so each bookmark appears once in the list.
        AppDatabase.getAppDatabase(getActivity()).bookmarkDao().deleteDuplicates();

        bookmarkList = AppDatabase.getAppDatabase(getActivity()).bookmarkDao().getAllBookmarks();
        // With no bookmarks no adapter is set, so the list stays blank and only the empty message
        // shows.
        if (bookmarkList.size() > 0) {
            bookmarkAdapter = new BookmarkListAdapter(getActivity(), bookmarkList);
            bookmarkAdapter.setDeleteButtonListener(this);
            lvBookmarkList.setAdapter(bookmarkAdapter);
        } else {
            tvEmptyList.setText(getResources().getString(R.string.no_bookmark_available));
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement ButtonClickCallback; otherwise the
            // ClassCastException is caught and the field stays null.
            mButtonClickCallback = (ButtonClickCallback) getActivity();
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    @Override
    public void onItemDelete(int position) {
        // The id is read before the list entry is removed; swapping these steps would delete the
        // record that moves into this position.
        AppDatabase.getAppDatabase(getActivity()).bookmarkDao().deleteBookmark(bookmarkList.get(position).getBookmarkId());
        bookmarkList.remove(position);
        bookmarkAdapter.notifyDataSetChanged();
    }
}
