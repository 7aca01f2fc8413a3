/*
 * Runs a form screen that creates a new category with a name, an icon, a type (spend or income)
 * and an optional parent. onCreate binds the views and builds the icon popup once. It then loads
 * this type's categories and parent candidates through the DAO, and flipping the type toggle
 * reloads both. Save checks that the name is filled and not taken, stores the category through the
 * DAO and returns it to the caller through goBack. Touches outside text fields hide the keyboard
 * and close the icon popup.
 */
package com.ixnoria.en.money_manager.category;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.ixnoria.en.money_manager.R;
import com.ixnoria.en.money_manager.dao.DAO;
import com.ixnoria.en.money_manager.model.Category;
import com.ixnoria.en.money_manager.utility.Util;

import java.util.ArrayList;

public class CategoryAddActivity extends Activity {
	private EditText txtName;
	private Button btnSave, btnReset;
	private Spinner spnParent;
	private ImageView btnBack, imgIcon;
	private ToggleButton btnType;
	private TextView txtSpend, txtIncome;
	private PopupWindow pwListIcon;
	private GridView gridIcon;
	private ArrayList<Integer> listIcon;
	/**
	 * type is 1 for spend and 2 for income, following the toggle listener. selectedIcon holds a
	 * drawable resource id; resetForm restores the same default.
	 */
	private int type, selectedIcon = R.drawable.ic_02_currency_exchange;
	private DAO dao;
	private ArrayList<Category> listParent;
	private ArrayList<Category> listCategory;
	private Category selectedParent, selectedCat;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category_add_activity);
		// Runs before the fields are bound. This is fine because the touch listeners it installs
		// read imgIcon and pwListIcon only when a touch happens.
		setupUI(findViewById(R.id.rlBody));
		
		// init elements
		txtName = (EditText) findViewById(R.id.txtName);
		btnSave = (Button) findViewById(R.id.btnSave);
		btnReset = (Button) findViewById(R.id.btnReset);
		spnParent = (Spinner) findViewById(R.id.spnParent);
		btnBack = (ImageView) findViewById(R.id.btnBack);
		imgIcon = (ImageView) findViewById(R.id.imgIcon);
		btnType = (ToggleButton) findViewById(R.id.btnType);
		txtSpend = (TextView) findViewById(R.id.txtSpend);
		txtIncome = (TextView) findViewById(R.id.txtIncome);

		imgIcon.setImageDrawable(getResources().getDrawable(selectedIcon));
		createPopupListIcon(imgIcon);
		dao = new DAO(this);
		// Must be set before refreshListData, which queries the DAO by this type.
		type = 1;
		refreshListData();
		
		// listeners
		btnSave.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean ok = true;
				String alert = "";
				if (txtName.getText().toString().equals("")) {
					ok = false;
					alert += v.getResources().getString(R.string.catadd_noname);
				} else {
					// check if existed
					boolean exist = false;
					// A name counts as taken only when a category of this type under the same
					// chosen parent has it, ignoring case. No parent picked counts as id 0, the
					// top level.
					for (int i = 0; i < listCategory.size(); i++) {
						// Entries whose parent is null are never compared, so they can't block a
						// name.
						if (listCategory.get(i).getParent() != null && listCategory.get(i).getParent().getId() == (selectedParent != null ? selectedParent.getId() : 0)) {
							if (listCategory.get(i).getName().equalsIgnoreCase(txtName.getText().toString())) {
								exist = true;
								break;
							}
						}
					}
					if (exist) {
						ok = false;
						alert += v.getResources().getString(R.string.catadd_name_existed);
					}
				}
				if (!ok) {
					Toast.makeText(getApplicationContext(), alert, Toast.LENGTH_SHORT).show();
				} else {
					Category cat = new Category();
					cat.setName(txtName.getText().toString());
					cat.setIcon(selectedIcon);
					cat.setType(type);
					cat.setParent(selectedParent);
					dao.addCategory(cat);
					// Kept so goBack can hand the new category back to the caller.
					selectedCat = cat;
					goBack();
				}
			}
		});
		btnReset.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				resetForm();
			}
		});
		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// go back
				goBack();
			}
		});
		txtSpend.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				btnType.setChecked(false);
			}
		});
		txtIncome.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				btnType.setChecked(true);
			}
		});
		btnType.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Unchecked means spend (1) and checked means income (2). The txtSpend and
				// txtIncome labels only flip the toggle, so every type change passes through here.
				// The parent spinner is then rebuilt for the new type.
				if (!isChecked) {
					type = 1;
				} else {
					type = 2;
				}
				refreshListData();
			}
		});
		imgIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pwListIcon != null) {
					pwListIcon.showAsDropDown(imgIcon, 0, 0); // x, y
				}
			}
		});
		spnParent.setOnItemSelectedListener(new OnItemSelectedListener() {
		    @Override
		    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		    	// Position 0 is the hint entry built in refreshListData, so choosing it sets
		    	// selectedParent to that placeholder, not null.
		    	selectedParent = (Category)parent.getItemAtPosition(position);
		    }

		    @Override
		    public void onNothingSelected(AdapterView<?> arg0) {
		    }
		});
	}
	
	private void goBack() {
		Intent resultIntent = new Intent();
		// The extra is null when the user leaves with the back button. Either way the result is
		// RESULT_OK.
		resultIntent.putExtra("selectedCat", selectedCat);
		setResult(Activity.RESULT_OK, resultIntent);
		finish();
	}
	
	private void resetForm() {
		// If the toggle was checked, this fires its listener, which sets type to 1 and reloads the
		// lists before the spinner is moved back to the hint row.
		btnType.setChecked(false);
		txtName.getText().clear();
		selectedParent = null;
		selectedIcon = R.drawable.ic_02_currency_exchange;
		imgIcon.setImageDrawable(getResources().getDrawable(selectedIcon));
		spnParent.setSelection(0);
	}
	
	/**
	 * Builds a name-only placeholder and inserts it at index 0 so the spinner opens on a hint.
	 * listCategory keeps every category of the current type for the duplicate-name check in Save.
	 */
	private void refreshListData() {
		Category fst = new Category();
		fst.setName(getResources().getString(R.string.category_parent_hint));
		
		listCategory = dao.getCategoryByType(type);
		listParent = dao.getCategoryParentByType(type);
		listParent.add(0, fst);
		// build dropdown menu
		CategoryListAdapter parentAdapter = new CategoryListAdapter(this, listParent);
		spnParent.setAdapter(parentAdapter);
	}
	
	/**
	 * Stores the chosen drawable id, shows it, and closes the popup. pwListIcon must already
	 * exist, which onCreate ensures.
	 */
	public void iconSelected(int si) {
		selectedIcon = si;
		imgIcon.setImageDrawable(getResources().getDrawable(selectedIcon));
		pwListIcon.dismiss();
	}
	
	// popup menu of list Icons
	private void createPopupListIcon(View v) {
		// The popup and its grid are built once. Later calls leave the existing popup in place.
		if (pwListIcon == null) {
			LayoutInflater inflater = (LayoutInflater) v.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    View customView = inflater.inflate(R.layout.icon_list_layout, null);
		    pwListIcon = new PopupWindow(customView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		    gridIcon = (GridView) customView.findViewById(R.id.gridIcon);
			// build drop down list of icons
			listIcon = new ArrayList<Integer>();
			// The grid lists Util.IC_NAME_LIST in its own order.
			for(int i = 0; i < Util.IC_NAME_LIST.length; i++){
				listIcon.add(Util.IC_NAME_LIST[i]);
			}
			IconAdapter iconAdapter = new IconAdapter(this, v.getContext(), listIcon);
			gridIcon.setAdapter(iconAdapter);
		}
	}
	
	// hide keyboard and icon list when touch outside
	private void setupUI(View view) {
		
		//Set up touch listener for non-text box views to hide keyboard.
		if(!(view instanceof EditText)) {

	        // Returning false lets the touch continue to the view's own handlers, so buttons and
	        // the spinner still react.
	        view.setOnTouchListener(new OnTouchListener() {

	            public boolean onTouch(View v, MotionEvent event) {
	            	hideSoftKeyboard(CategoryAddActivity.this);
	            	// A touch on the icon itself doesn't close the popup, since that icon's click
	            	// is what opens it.
	            	if (v != imgIcon) {
	            		if (pwListIcon != null) {
	            			pwListIcon.dismiss();
	            		}
	            	}
	                return false;
	            }

	        });
	    }

	    //If a layout container, iterate over children and seed recursion.
	    if (view instanceof ViewGroup) {

	        // Recursion reaches nested containers. EditText views get no listener, so tapping a
	        // text field keeps the keyboard up.
	        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

	            View innerView = ((ViewGroup) view).getChildAt(i);

	            setupUI(innerView);
	        }
	    }
	}
	
	private void hideSoftKeyboard(Activity activity) {
	    InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
	    inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
	}
}
