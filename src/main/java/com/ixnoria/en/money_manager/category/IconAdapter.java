/*
 * Supplies the icon picker cells from a list of drawable resource ids. Each cell shows its icon,
 * and a tap passes that id to the hosting activity's iconSelected method if the host is a
 * CategoryAddActivity or a CategoryEditActivity. getView inflates a new cell on every call. It
 * then attaches a listener that holds the id at that position, so the id goes from the tapped cell
 * straight to the activity.
 */
package com.ixnoria.en.money_manager.category;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixnoria.en.money_manager.R;

import java.util.ArrayList;

public class IconAdapter extends BaseAdapter {
    private ArrayList<Integer> listIcon;
    private Context context;
    /**
     * Receives the tapped icon id; any activity other than the two category screens gets no
     * callback.
     */
    private Activity mainAct;

    public IconAdapter(Activity mainAct, Context ctx,
                       ArrayList<Integer> listIcon) {
        this.mainAct = mainAct;
        context = ctx;
        this.listIcon = listIcon;
    }

    @Override
    public int getCount() {
        return listIcon.size();
    }

    @Override
    public Object getItem(int p) {
        return (p < listIcon.size()) ? listIcon.get(p) : null;
    }

    @Override
    public long getItemId(int p) {
        // The drawable resource id doubles as the row id; positions past the end of the list give
        // 0.
        return (p < listIcon.size()) ? listIcon.get(p) : 0;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.icon_layout, parent, false);

        Holder viewHolder = new Holder();

        viewHolder.imgIcon = (ImageView) rowView.findViewById(R.id.imgIcon);
        viewHolder.imgIcon.setOnClickListener(new OnMyClickListener(listIcon
                .get(position)));
        rowView.setTag(viewHolder);

        // Ids of 0 or below get no drawable set here, yet a click on that cell still reports the
        // id.
        if (listIcon.get(position) > 0) {
            Drawable myIcon = rowView.getResources().getDrawable(
                    listIcon.get(position));
            viewHolder.imgIcon.setImageDrawable(myIcon);
        }
        return rowView;
    }

    public class Holder {
        ImageView imgIcon;
    }

    // Function for button click
    public class OnMyClickListener implements View.OnClickListener {

        private int mIconId;

        OnMyClickListener(int iconId) {
            mIconId = iconId;
        }

        @Override
        public void onClick(View arg0) {
            // Both checks run on their own, so an activity matching neither type is simply
            // ignored.
            if (mainAct instanceof CategoryAddActivity) {
                ((CategoryAddActivity) mainAct).iconSelected(mIconId);
            }
            if (mainAct instanceof CategoryEditActivity) {
                ((CategoryEditActivity) mainAct).iconSelected(mIconId);
            }
        }

    }
}
