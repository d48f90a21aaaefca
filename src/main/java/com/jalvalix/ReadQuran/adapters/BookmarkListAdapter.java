/*
 * Turns a list of bookmark records into list rows that show the page number and name with a delete
 * button. Row data comes straight from the list given to the constructor, which getCount and
 * getView both index, not from the ArrayAdapter's own storage. A delete press is reported by row
 * position to the listener set through setDeleteButtonListener, which must be set before any row's
 * delete button is clicked.
 */
package com.jalvalix.ReadQuran.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.jalvalix.ReadQuran.R;
import com.jalvalix.ReadQuran.RoomDB.BookmarkEntity;
import com.jalvalix.ReadQuran.interfaces.OnItemDeleteListener;

import java.util.ArrayList;
import java.util.List;

public class BookmarkListAdapter extends ArrayAdapter<String> {

    private Context mContext;
    private List<BookmarkEntity> mBookmarkList = new ArrayList<>();
    private OnItemDeleteListener mOnItemDeleteListener;

    public BookmarkListAdapter(Context context, List<BookmarkEntity> bookmarkList) {
        // The superclass gets no items, so its own list stays empty and the row count comes only
        // from the overridden getCount.
        super(context, R.layout.item_bookmark_list);
        this.mContext = context;
        // Kept by reference, so removals the caller makes to this list show up after
        // notifyDataSetChanged.
        this.mBookmarkList = bookmarkList;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bookmark_list, parent, false);
            initview(convertView, viewHolder);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tvPageNo.setText(mBookmarkList.get(position).getPageNo() + ": ");
        viewHolder.tvBookmarkName.setText(mBookmarkList.get(position).getBookmarkName());
        // A focusable button inside a ListView row would take the row's item clicks, so it is made
        // non-focusable.
        viewHolder.btnDelete.setFocusable(false);
        // Replaced on every bind because a recycled row may now stand for a different position.
        viewHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemDeleteListener.onItemDelete(position);
            }
        });
        return convertView;
    }


    private void initview(View convertView, ViewHolder viewHolder) {
        viewHolder.tvPageNo = convertView.findViewById(R.id.tvPageNo);
        viewHolder.tvBookmarkName = convertView.findViewById(R.id.tvBookmarkName);
        viewHolder.btnDelete = convertView.findViewById(R.id.btn_delete);
    }

    private static class ViewHolder {
        TextView tvPageNo, tvBookmarkName;
        Button btnDelete;
    }

    @Override
    public int getCount() {
        return mBookmarkList.size();
    }

    public void setDeleteButtonListener(OnItemDeleteListener mOnItemDeleteListener) {
        this.mOnItemDeleteListener = mOnItemDeleteListener;
    }


}
