/*
 * Binds the navigation drawer's menu titles to rows, choosing each row's icon, divider, text style
 * and rotation switch from its position. Positions 0 to 5 are plain entries with their own icon, 6
 * has no icon, 7 is a larger black heading, rows above 7 share one icon with a divider, and the
 * last row gets the final icon with no divider. getView stores the current row's holder in a field
 * that highlightSelectedSura then reads, so the two must run in that order within one bind. The
 * rotation switch reports changes through ScreenOrientationCallback, and setSelectedSura marks one
 * row for blue highlighting.
 */
package com.jalvalix.ReadQuran.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;

import com.jalvalix.ReadQuran.R;
import com.jalvalix.ReadQuran.interfaces.ScreenOrientationCallback;

import java.util.ArrayList;

public class NavigationMenuAdapter extends ArrayAdapter<String> {

    Activity mActivity;
    private static final String TAG = NavigationMenuAdapter.class.getSimpleName();
    private ArrayList<String> mMenuTitles;
    private int lastPosition = -1;
    private ScreenOrientationCallback mScreenOrientationCallback;
    /**
     * Holder of the row being bound in the current getView call; shared with highlightSelectedSura
     * instead of being passed to it.
     */
    private ViewHolder viewHolder;
    /**
     * -1 means nothing is selected; only values from 8 to 121 change the highlighting.
     */
    private int mSelectedSuraPosition = -1;
    /**
     * Indexed by position for rows 0 to 5; entry 6 serves every row above 7 and the last entry
     * serves the final row.
     */
    private int[] menuIconList = new int[]{R.drawable.ic_bookmark_create, R.drawable.ic_bookmark_list, R.drawable.ic_previously_read_page, R.drawable.ic_goto_page,
            R.drawable.ic_smartphone_rotate, R.drawable.ic_rating_update, R.drawable.ic_sura_name, R.drawable.ic_contact_us};


    public NavigationMenuAdapter(ArrayList<String> menuTitles, Activity activity, ScreenOrientationCallback screenOrientationCallback) {
        super(activity, R.layout.item_menu_listview, menuTitles);
        this.mMenuTitles = menuTitles;
        this.mActivity = activity;
        this.mScreenOrientationCallback = screenOrientationCallback;
    }

    private static class ViewHolder {
        TextView txtName;
        View lineDown;
        ImageButton imageButton;
        Switch switchRotation;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_menu_listview, parent, false);
            initView(convertView, viewHolder);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        lastPosition = position;
        viewHolder.txtName.setText(mMenuTitles.get(position));
        Log.d(TAG, mMenuTitles.get(position) + "POSITION " + position);

        // For example position 6 hides both icon and divider, while position 7 keeps the divider
        // and becomes a 20sp black heading.
        if (position == 6) {
            viewHolder.imageButton.setVisibility(View.GONE);
            viewHolder.lineDown.setVisibility(View.GONE);
        } else if (position == 7) {
            viewHolder.imageButton.setVisibility(View.GONE);
            viewHolder.lineDown.setVisibility(View.VISIBLE);
            viewHolder.txtName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);//set size
            viewHolder.txtName.setTextColor(ContextCompat.getColor(mActivity, R.color.black));
        } else {
            // Size, color and icon visibility are reset here because a recycled view may still
            // carry the heading styling from position 7.
            viewHolder.txtName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            viewHolder.txtName.setTextColor(ContextCompat.getColor(mActivity, R.color.text_menu_item));
            viewHolder.imageButton.setVisibility(View.VISIBLE);
            // Checked before the position > 7 branch so the final row gets its own icon even
            // though it is also above 7.
            if (position == mMenuTitles.size() - 1) {
                // set contact us icon & hide horizontal line
                viewHolder.imageButton.setImageResource(menuIconList[menuIconList.length - 1]);
                viewHolder.lineDown.setVisibility(View.GONE);
            } else if (position > 7) {
                viewHolder.imageButton.setImageResource(menuIconList[6]);
                viewHolder.lineDown.setVisibility(View.VISIBLE);
            } else {
                viewHolder.imageButton.setImageResource(menuIconList[position]);
                viewHolder.lineDown.setVisibility(View.GONE);
            }
        }

        // The listener is rebound with this row's position each time, but the switch is only shown
        // for position 4.
        initListeners(viewHolder, position);
        setSwitchVisibility(position, viewHolder);
        // Non-focusable children let the ListView keep handling taps on the whole row.
        viewHolder.txtName.setFocusable(false);
        viewHolder.txtName.setFocusableInTouchMode(false);
        viewHolder.imageButton.setFocusable(false);
        viewHolder.imageButton.setFocusableInTouchMode(false);

        highlightSelectedSura(position);
        return convertView;
    }

    private void highlightSelectedSura(int position) {
        // With a selection in 8..121, only the selected row turns blue and all others, the heading
        // at 7 included, take the normal menu color; selecting 10, for example, leaves row 7 in
        // the menu color instead of black.
        if (mSelectedSuraPosition > 7 && mSelectedSuraPosition < 122) {
            if (position == mSelectedSuraPosition) {
                viewHolder.txtName.setTextColor(Color.BLUE);
            } else {
                viewHolder.txtName.setTextColor(ContextCompat.getColor(mActivity, R.color.text_menu_item));
            }
            return;
        }
        // With no selection in range, the heading at 7 gets its black text back and its icon
        // hidden again.
        if (position == 7) {
            viewHolder.txtName.setTextColor(ContextCompat.getColor(mActivity, R.color.black));
            viewHolder.imageButton.setVisibility(View.GONE);
        } else {
            viewHolder.txtName.setTextColor(ContextCompat.getColor(mActivity, R.color.text_menu_item));
        }

    }

    private void setSwitchVisibility(int position, ViewHolder viewHolder) {
        if (position == 4) {
            viewHolder.switchRotation.setVisibility(View.VISIBLE);
        } else {
            viewHolder.switchRotation.setVisibility(View.GONE);
        }
    }

    private void initListeners(ViewHolder viewHolder, final int position) {
        viewHolder.switchRotation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mScreenOrientationCallback.handleSwitchOnOff(isChecked, position);
            }
        });
    }


    private void initView(View convertView, ViewHolder viewHolder) {

        viewHolder.txtName = convertView.findViewById(R.id.menuTextView);
        viewHolder.imageButton = convertView.findViewById(R.id.ibtn_icon);
        // Hidden at first; getView sets the final visibility for each position.
        viewHolder.imageButton.setVisibility(View.GONE);
        viewHolder.lineDown = convertView.findViewById(R.id.line_down);
        viewHolder.switchRotation = convertView.findViewById(R.id.switch_rotation);
    }

    @Override
    public int getCount() {
        return mMenuTitles.size();
    }

    /**
     * Only records the position; it takes effect as getView next binds the rows, so the list has
     * to be redrawn for it to show.
     */
    public void setSelectedSura(int position) {
        this.mSelectedSuraPosition = position ;
    }

}
