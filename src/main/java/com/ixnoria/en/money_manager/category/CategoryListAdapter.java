/*
 * Adapts a list of Category objects for the parent spinners. Each row shows an icon and a name.
 * Rows whose category has a parent with a positive id are shifted right, so children appear
 * indented under their parents.
 */
package com.ixnoria.en.money_manager.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnoria.en.money_manager.R;
import com.ixnoria.en.money_manager.model.Category;

import java.util.ArrayList;

public class CategoryListAdapter extends BaseAdapter {
  private Context context;
  private ArrayList<Category> listCat;

  public CategoryListAdapter(Context context, ArrayList<Category> listCat) {
      this.context = context;
      this.listCat = listCat;
  }

  public int getCount() {
     return listCat.size();
  }

  /**
   * Positions past the end return null instead of throwing.
   */
  public Object getItem(int position) {
     return (position < listCat.size())?listCat.get(position):null;
  }

  public long getItemId(int position) {
     return (position < listCat.size())?listCat.get(position).getId():0;
  }
  
  /**
   * Matches by id. A miss also returns 0, so callers can't tell it apart from a match at the first
   * row.
   */
  public int getPosition(Category cat) {
	  for (int i = 0; i < listCat.size(); i++) {
		  if (cat.getId() == listCat.get(i).getId()) {
			  return i;
		  }
	  }
	  return 0;
  }

  public View getView(int position, View convertView, ViewGroup parent) {
	  LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	  View view = inflater.inflate(R.layout.category_list_view_item, null);

	  Holder holder = new Holder();
	  holder.imgIcon = (ImageView) view.findViewById(R.id.imgIcon);
	  holder.txtName = (TextView) view.findViewById(R.id.txtName);

	  view.setTag(holder);
	  // Only entries with a positive id get an icon, so a name-only entry such as the spinner hint
	  // keeps the layout's default image.
	  if (listCat.get(position).getId() > 0) {
		  holder.imgIcon.setImageDrawable(view.getResources().getDrawable(listCat.get(position).getIcon()));
	  }
	  holder.txtName.setText(listCat.get(position).getName());
	  if (listCat.get(position).getParent() != null && listCat.get(position).getParent().getId() > 0) {
		  final float scale = view.getResources().getDisplayMetrics().density;
		  // Converts a 20dp indent to pixels with rounding. At density 2.0 this gives (int)(40 +
		  // 0.5) = 40 px.
		  int dpAsPixels = (int) (20*scale + 0.5f);	
		  
		  RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(view.getResources().getDimensionPixelSize(R.dimen.droplist_icon_height), view.getResources().getDimensionPixelSize(R.dimen.droplist_icon_height));
		  rlp.setMargins(dpAsPixels, 0, 0, 0);
		  holder.imgIcon.setLayoutParams(rlp);
		  RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, view.getResources().getDimensionPixelSize(R.dimen.droplist_item_height));
		  // The text margin is the icon width plus the indent, so the name starts right after the
		  // shifted icon.
		  rlp2.setMargins(view.getResources().getDimensionPixelSize(R.dimen.droplist_icon_height) + dpAsPixels, 0, 0, 0);
		  holder.txtName.setLayoutParams(rlp2);
		  
	  }
	  return view;
  }

  public class Holder {
	  ImageView imgIcon;
	  TextView txtName;
  }
}
