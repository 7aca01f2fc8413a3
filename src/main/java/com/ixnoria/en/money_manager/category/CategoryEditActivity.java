/*
 * Runs a screen that edits or deletes the category passed in the launching intent's "selectedCat"
 * extra. onCreate reads that category, binds the views, loads the parent list and the same-type
 * categories through the DAO, then fills the form through resetForm. The type is shown as fixed
 * text and never changes here. Save validates the name and updates the same Category object
 * through the DAO. Delete asks for confirmation only for a non-debt category that the DAO reports
 * as empty. A debt category gets all three action buttons disabled.
 */
package com.ixnoria.en.money_manager.category;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnoria.en.money_manager.R;
import com.ixnoria.en.money_manager.dao.DAO;
import com.ixnoria.en.money_manager.model.Category;
import com.ixnoria.en.money_manager.utility.Util;

import java.util.ArrayList;

public class CategoryEditActivity extends Activity {
	private EditText txtName;
	private Button btnSave, btnReset, btnDel;
	private Spinner spnParent;
	private ImageView btnBack, imgIcon;
	private TextView txtType;
	private PopupWindow pwListIcon;
	private GridView gridIcon;
	private ArrayList<Integer> listIcon;
	private DAO dao;
	private ArrayList<Category> listParent;
	private ArrayList<Category> listCategory;
	private int type, selectedIcon = R.drawable.ic_02_currency_exchange;
	/**
	 * selectedCat is the category under edit and is set to null after a confirmed delete.
	 * selectedParent follows the spinner.
	 */
	private Category selectedCat = null, selectedParent = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category_edit_activity);
		setupUI(findViewById(R.id.rlBody));
		
		Intent intent = getIntent();
		// The launching intent must carry this extra, because its fields are read a few lines
		// below without a null check.
		selectedCat = (Category) intent.getSerializableExtra("selectedCat");
		
		txtName = (EditText) findViewById(R.id.txtName);
		btnSave = (Button) findViewById(R.id.btnSave);
		btnDel = (Button) findViewById(R.id.btnDelete);
		btnReset = (Button) findViewById(R.id.btnReset);
		spnParent = (Spinner) findViewById(R.id.spnParent);
		btnBack = (ImageView) findViewById(R.id.btnBack);
		imgIcon = (ImageView) findViewById(R.id.imgIcon);
		txtType = (TextView) findViewById(R.id.txtType);
		
		// Icon and type come from the category before updateDataCat, which queries the DAO by
		// type.
		selectedIcon = selectedCat.getIcon();
		type = selectedCat.getType();
		imgIcon.setImageDrawable(getResources().getDrawable(selectedIcon));
		
		createPopupListIcon(imgIcon);
		dao = new DAO(this);
		// Must run before resetForm, which searches listParent to pick the spinner position.
		updateDataCat();
		resetForm();
		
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
					boolean exist = false;
					for (int i = 0; i < listCategory.size(); i++) {
						// The category being edited may keep its own name.
						if (listCategory.get(i).getId() != selectedCat.getId()) {
							// The duplicate check runs only when selectedParent is non-null, and
							// it compares names only among entries under that parent's id.
							if (selectedParent != null && listCategory.get(i).getParent() != null && listCategory.get(i).getParent().getId() == selectedParent.getId()) {
								if (listCategory.get(i).getName().equalsIgnoreCase(txtName.getText().toString())) {
									exist = true;
									break;
								}
							}
						}
					}
					if (exist) {
						ok = false;
						alert += v.getResources().getString(R.string.catadd_name_existed);
					}
				}
				if (!ok) {
					Toast.makeText(getApplicationContext(), alert, Toast.LENGTH_LONG).show();
				} else {
					if (selectedCat != null) {
						// update
						Category cat = selectedCat;
						cat.setName(txtName.getText().toString());
						cat.setIcon(selectedIcon);
						cat.setParent(selectedParent);
						dao.updateCategory(cat);
					}
					goBack();
				}
			}
		});
		btnDel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Deletion needs a category that isn't a debt category and that the DAO reports as
				// empty. Any other case shows the cant_del_cat toast without a dialog.
				if (selectedCat != null && !Util.isDebtCat(selectedCat.getId()) && dao.isEmptyCat(selectedCat.getId())) {
					AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
			    	builder.setTitle(v.getResources().getString(R.string.del_confirm));
			    	builder.setMessage(v.getResources().getString(R.string.del_sure));
			    	
			    	builder.setPositiveButton(v.getResources().getString(R.string.dialog_yes), new DialogInterface.OnClickListener() {
			    		public void onClick(DialogInterface dialog, int which) {
			    			// The category is deleted only when Yes is pressed; No just closes the
			    			// dialog.
			    			dao.deleteCategory(selectedCat.getId());
			    			selectedCat = null;
			    			dialog.dismiss();
			    			goBack();
						}
			    	});
					builder.setNegativeButton(v.getResources().getString(R.string.dialog_no), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					AlertDialog alert = builder.create();
					alert.show();
				} else {
					String alert = v.getResources().getString(R.string.cant_del_cat);
					Toast.makeText(getApplicationContext(), alert, Toast.LENGTH_LONG).show();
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
				goBack();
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
		    	selectedParent = (Category)parent.getItemAtPosition(position);
		    }

		    @Override
		    public void onNothingSelected(AdapterView<?> arg0) {
		    }
		});
	}
	
	private void goBack() {
		Intent resultIntent = new Intent();
		// Returns no extras, unlike the add screen, so the caller gets only RESULT_OK.
		setResult(Activity.RESULT_OK, resultIntent);
		finish();
	}
	
	private void resetForm() {
		// Restores the name and icon from selectedCat. Edits made to it by an earlier Save are
		// kept, since that object was changed in place.
		txtName.setText(selectedCat.getName());
		selectedIcon = selectedCat.getIcon();
		imgIcon.setImageDrawable(getResources().getDrawable(selectedCat.getIcon()));
		// Only types 1 and 2 set the label. Any other value leaves the layout's text and color as
		// they are.
		if (type == 1) {
			txtType.setText(getResources().getString(R.string.category_spend));
			txtType.setTextColor(getResources().getColor(R.color.spend_text_color));
		} else if (type == 2) {
			txtType.setText(getResources().getString(R.string.category_income));
			txtType.setTextColor(getResources().getColor(R.color.income_text_color));
		}
		if (selectedCat.getParent() != null) {
			// Searches for the parent by id and starts at index 0, the hint row. If no id matches,
			// the spinner keeps its current selection.
			for (int i = 0; i < listParent.size(); i++) {
				if (listParent.get(i).getId() == selectedCat.getParent().getId()) {
					spnParent.setSelection(i);
					break;
				}
			}
		} else {
			spnParent.setSelection(0);
		}

		// A debt category becomes read-only. Nothing in this class enables these buttons again.
		if (Util.isDebtCat(selectedCat.getId())) {
			btnSave.setEnabled(false);
			btnDel.setEnabled(false);
			btnReset.setEnabled(false);
		}
	}
	
	/**
	 * Loaded once, since the type can't change on this screen. The placeholder at index 0 gives
	 * the spinner its hint row, and listCategory feeds the duplicate-name check.
	 */
	private void updateDataCat() {
		Category fst = new Category();
		fst.setName(getResources().getString(R.string.category_parent_hint));
		
		listParent = dao.getCategoryParentByType(type);
		listParent.add(0, fst);
		// build dropdown menu
		CategoryListAdapter parentAdapter = new CategoryListAdapter(this, listParent);
		spnParent.setAdapter(parentAdapter);
		listCategory = dao.getCategoryByType(type);
	}
	
	/**
	 * Called with a drawable resource id. It stores the id, updates the preview and closes the
	 * popup, which onCreate has already built.
	 */
	public void iconSelected(int si) {
		selectedIcon = si;
		imgIcon.setImageDrawable(getResources().getDrawable(selectedIcon));
		pwListIcon.dismiss();
	}
	
	// popup menu of list Icons
	private void createPopupListIcon(View v) {
		// The popup and its grid of Util.IC_NAME_LIST icons are built only once.
		if (pwListIcon == null) {
			LayoutInflater inflater = (LayoutInflater) v.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    View customView = inflater.inflate(R.layout.icon_list_layout, null);
		    pwListIcon = new PopupWindow(customView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		    gridIcon = (GridView) customView.findViewById(R.id.gridIcon);
			// build drop down list of icons
			listIcon = new ArrayList<Integer>();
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

	        // Returning false lets the touch reach the view's own handlers after the keyboard is
	        // hidden.
	        view.setOnTouchListener(new OnTouchListener() {

	            public boolean onTouch(View v, MotionEvent event) {
	            	hideSoftKeyboard(CategoryEditActivity.this);
	            	// Touches on the icon skip the dismiss, so its click can open the popup.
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

	        // Walks child views recursively. Text fields are skipped above, so focusing one keeps
	        // the keyboard.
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
