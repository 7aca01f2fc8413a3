/*
 * Binds a list of Contact objects to list rows, each row a single text line holding the name and,
 * when there is one, the note. Rows are recycled through the Holder stored in the view tag.
 * getPosition maps a contact back to its row by matching database ids.
 */
package com.ixnoria.en.money_manager.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnoria.en.money_manager.R;
import com.ixnoria.en.money_manager.model.Contact;

import java.util.ArrayList;

public class ContactListAdapter extends BaseAdapter {

    ArrayList<Contact> listContact;
    Context context;

    public ContactListAdapter(Context ctx, ArrayList<Contact> listCtc) {
        context = ctx;
        listContact = listCtc;
    }

    @Override
    public int getCount() {
        return listContact.size();
    }

    @Override
    public Object getItem(int p) {
        return (p < listContact.size()) ? listContact.get(p) : null;
    }

    @Override
    public long getItemId(int p) {
        // Row ids come from the contact's database id; out-of-range positions give 0.
        return (p < listContact.size()) ? listContact.get(p).getId() : 0;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        Holder viewHolder;

        // A row is inflated only when no recycled view is passed in; otherwise its cached TextView
        // is reused.
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.contact_list_view_layout, null);
            viewHolder = new Holder();
            viewHolder.ctaName = (TextView) v.findViewById(R.id.txtName);
            v.setTag(viewHolder);
        } else {
            viewHolder = (Holder) v.getTag();
        }
        // With note "work", a contact named "Home" shows as "\tHome - work"; a null or empty note
        // shows just "\tHome".
        if (listContact.get(position).getNote() != null && !listContact.get
                (position).getNote().isEmpty()) {
            viewHolder.ctaName.setText("\t" +
                    listContact.get(position).getName() + " - " +
                    listContact.get(position).getNote());
        } else {
            viewHolder.ctaName.setText("\t" + listContact.get(position).getName());
        }

        return v;
    }

    public class Holder {
        TextView ctaName;

    }


    /**
     * Linear search by id; if nothing matches, or the list is empty, it returns 0, the same as the
     * first row's position.
     */
    public int getPosition(Contact cont) {
        for (int i = 0; i < listContact.size(); i++) {
            if (cont.getId() == listContact.get(i).getId()) {
                return i;
            }
        }
        return 0;
    }
}
