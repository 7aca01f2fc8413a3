/*
 * Provides a form view for entering or editing one transaction: it inflates transaction_layout,
 * loads categories for the current type and all contacts from DAO into spinners, and builds a
 * popup number pad with four operations that writes into the amount field. Selections made in the
 * spinners and the type toggle are kept in fields, and getTransaction assembles a fresh
 * Transaction from them, the amount text and the date given to setDate. setTransaction switches to
 * edit mode, which fillEditForm and resetForm use to copy the stored values back into the widgets.
 * The view's context must be an Activity, because the back and add buttons cast it to one.
 */
package com.ixnoria.en.money_manager.transaction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ixnoria.en.money_manager.R;
import com.ixnoria.en.money_manager.category.CategoryAddActivity;
import com.ixnoria.en.money_manager.category.CategoryListAdapter;
import com.ixnoria.en.money_manager.contact.ContactAddActivity;
import com.ixnoria.en.money_manager.contact.ContactListAdapter;
import com.ixnoria.en.money_manager.dao.DAO;
import com.ixnoria.en.money_manager.model.Category;
import com.ixnoria.en.money_manager.model.Contact;
import com.ixnoria.en.money_manager.model.Transaction;
import com.ixnoria.en.money_manager.utility.Util;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class TransactionLayout extends RelativeLayout {

	private DAO dao;
	/**
	 * Non-null means edit mode; it is set only through setTransaction and is read by
	 * getTransaction for the id and by resetForm to restore the stored values.
	 */
	private Transaction trans;
	private ToggleButton btnType;
	private EditText txtPayee;
	private TextView txtAmount;
	private Spinner spnCategory;
	private Spinner spnContact;
	private ImageView btnAddCat;
	private ImageView btnAddContact;
	private TextView txtSpend;
	private TextView txtIncome;
	private TextView lbContact;
	private RelativeLayout rlContact;

	private PopupWindow pwCalculator;
	private Category selectedCat;
	private Contact selectedContact;
	private ArrayList<Category> listCategory;
	private ArrayList<Contact> listContact;

	/**
	 * 1 while the toggle is unchecked (the spend label unchecks it), 2 while checked (the income
	 * label checks it); refreshCat loads categories for this value.
	 */
	private int type;
	/**
	 * Created in createPopupCalculator and again in fillEditForm with the same US-locale,
	 * no-grouping settings, so both paths format amounts the same way.
	 */
	private NumberFormat nf;

	// calculator state
	private double mValueOne;
	/**
	 * Second operand, parsed from the display only inside calcul and reset to 0 at its end.
	 */
	private double mValueTwo;

	/**
	 * Each operator key sets exactly one of these four and clears the others, calcul clears the
	 * one it applied, and the C key clears all, so at most one is true at a time.
	 */
	private boolean mAddition;
	private boolean mSubtract;
	private boolean mMultiplication;
	private boolean mDivision;

	/**
	 * True right after an operator, equals or clear: the next digit or point replaces the display
	 * instead of appending to it, and the backspace key does nothing.
	 */
	private boolean isNewValue;
	/**
	 * True while the first operand is being typed; the first operator press that finds a parsable
	 * display stores it in mValueOne and clears this flag, and equals sets it again.
	 */
	private boolean isOne;
	/**
	 * Set when a digit or point starts a new value while isOne is false, so operator and equals
	 * keys know a second operand exists and calcul is worth running.
	 */
	private boolean isTwo;

	/**
	 * Abbreviated weekday, then day/month/four-digit year, formatted in the device's default
	 * locale by setDate.
	 */
	private static final String DATE_FORMAT = "EEE, dd/MM/yyyy";
	private Context context;
	/**
	 * Only setDate assigns this, so getTransaction puts null into the transaction if setDate was
	 * never called.
	 */
	private Date date;

	/**
	 * Only the constructors that take an AttributeSet call initComponent; with this one no child
	 * views are inflated or looked up, so the other methods would find their view fields null.
	 */
	public TransactionLayout(Context context) {
		super(context);
		this.context = context;
	}

	public TransactionLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initComponent();

	}

	public TransactionLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initComponent();
	}

	/**
	 * Views must already be inflated, since fillEditForm writes into them immediately.
	 */
	public void setTransaction(Transaction trans) {
		this.trans = trans;
		fillEditForm();
	}

	/**
	 * Needs initComponent to have run, because txtDay is looked up there.
	 */
	public void setDate(Date date) {
		this.date = date;
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
		txtDay.setText(sdf.format(date));
	}
	
	private TextView txtDay;
	private ImageView btnBack;

	/**
	 * Inflates the layout into this view, looks up every child, loads both spinners, builds the
	 * calculator popup and then attaches the listeners.
	 */
	private void initComponent() {

		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.transaction_layout, this);

		dao = new DAO(context);

		txtDay = (TextView) findViewById(R.id.txtDate);
		btnBack = (ImageView) findViewById(R.id.btnBack);
		btnType = (ToggleButton) findViewById(R.id.btnType);
		btnAddCat = (ImageView) findViewById(R.id.btnAddCat);
		btnAddContact = (ImageView) findViewById(R.id.btnAddContact);
		txtPayee = (EditText) findViewById(R.id.txtPayee);
		txtAmount = (TextView) findViewById(R.id.txtAmount);
		spnCategory = (Spinner) findViewById(R.id.txtCategory);
		spnContact = (Spinner) findViewById(R.id.txtContact);
		txtSpend = (TextView) findViewById(R.id.txtSpend);
		txtIncome = (TextView) findViewById(R.id.txtIncome);
		lbContact = (TextView) findViewById(R.id.lbContact);
		rlContact = (RelativeLayout) findViewById(R.id.rlContact);

		// The contact row starts hidden; the category listener reveals it only for debt
		// categories.
		hideContact();

		// Must be set before refreshCat so the first category list is loaded for type 1, the value
		// that matches an unchecked toggle.
		type = 1;

		refreshCat();
		refreshContact();

		// config amount number pad
		createPopupCalculator(txtAmount);
		if (trans != null) {
			fillEditForm();
		}

		// Closes the host Activity without reading the form.
		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Activity activity = (Activity) v.getContext();
				activity.finish();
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

		// Changing type rebuilds the category spinner, dropping the previous list, so a category
		// of the other type can no longer stay on screen.
		btnType.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked == false) {
					type = 1;
				} else {
					type = 2;
				}
				refreshCat();
			}
		});

		spnCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 holds the hint entry, so selectedCat can be that placeholder; its id
				// is still passed to Util.isDebtCat to decide whether the contact row appears.
				selectedCat = (Category) parent.getItemAtPosition(position);
				if (Util.isDebtCat(selectedCat.getId())) {
					showContact();
				} else {
					hideContact();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		spnContact.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Not cleared when a non-debt category hides the contact row, so getTransaction
				// still attaches a contact picked earlier.
				selectedContact = (Contact) parent.getItemAtPosition(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		txtAmount.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// pwCalculator is built once in initComponent, so this only guards against the
				// view having been created without it.
				if (pwCalculator != null) {
					pwCalculator.showAsDropDown(txtAmount, 0, 0);
				}
			}
		});

		btnAddCat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The view's context must be an Activity. The result comes back to that Activity's
				// onActivityResult with request code CODE_ADD_CATEGORY, and with CODE_ADD_CONTACT for
				// contacts below.
				Context context = v.getContext();
				Intent myIntent = new Intent(context, CategoryAddActivity.class);
				((Activity) context).startActivityForResult(myIntent,
						Util.CODE_ADD_CATEGORY);
			}
		});

		btnAddContact.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Context context = v.getContext();
				Intent myIntent = new Intent(context, ContactAddActivity.class);
				((Activity) context).startActivityForResult(myIntent,
						Util.CODE_ADD_CONTACT);
			}
		});
	}

	/**
	 * @return the transaction entered
	 */
	public Transaction getTransaction() {
		// A new Transaction is built on every call, so edits made to the returned object do not
		// reach this form or the one passed to setTransaction.
		Transaction trans = new Transaction();

		// if in edit mode
		if (this.trans != null) {
			// Carrying the id over lets the caller tell an update of the stored transaction from a
			// new one.
			trans.setId(this.trans.getId());
		}

		// Can be the hint entry, or null after resetForm until the spinner reports a selection.
		trans.setCategory(selectedCat);
		trans.setDate(date);

		// An empty display or a lone point cannot be parsed, so the amount is then left at the
		// Transaction's own default; a display of "12." parses to 12.0.
		if (!txtAmount.getText().toString().isEmpty()
				&& !txtAmount.getText().toString().equals(".")) {
			trans.setAmount(Double.parseDouble("" + txtAmount.getText()));
		}

		trans.setName("" + txtPayee.getText());
		trans.setType(type);

		if (selectedContact != null) {
			trans.setContact(selectedContact);
		}

		return trans;
	}

	/**
	 * In edit mode this reloads the stored transaction instead of blanking the form.
	 */
	public void resetForm() {
		if (trans != null) {
			fillEditForm();
		} else {
			txtPayee.setText("");
			txtAmount.setText("");
			// If the toggle was checked, this fires the type listener, which sets type to 1 and
			// rebuilds the categories before the explicit refreshCat below.
			btnType.setChecked(false);
			refreshCat();
			// Cleared after the spinner is rebuilt, so the old choice is not reused if the spinner
			// has not reported a new one yet.
			selectedCat = null;
			hideContact();
			selectedContact = null;
		}
	}

	public TextView getAmountView() {
		return txtAmount;
	}

	public PopupWindow getCalulatorView() {
		return pwCalculator;
	}

	/**
	 * The list is rebuilt first so the position is looked up in the adapter that the spinner
	 * actually shows.
	 */
	public void setSelectedCategory(Category cat) {
		selectedCat = cat;
		refreshCat();
		spnCategory.setSelection(((CategoryListAdapter) spnCategory
				.getAdapter()).getPosition(cat));
	}

	public void setSelectedContact(Contact contact) {
		selectedContact = contact;
		refreshContact();
		spnContact.setSelection(((ContactListAdapter) spnContact.getAdapter())
				.getPosition(contact));
	}

	/**
	 * INVISIBLE rather than GONE keeps the row's space, so the views laid out around it do not
	 * move when it toggles.
	 */
	private void hideContact() {
		lbContact.setVisibility(INVISIBLE);
		btnAddContact.setVisibility(INVISIBLE);
		spnContact.setVisibility(INVISIBLE);
		rlContact.setVisibility(INVISIBLE);
	}

	private void showContact() {
		lbContact.setVisibility(VISIBLE);
		btnAddContact.setVisibility(VISIBLE);
		spnContact.setVisibility(VISIBLE);
		rlContact.setVisibility(VISIBLE);
	}

	/**
	 * The toggle is set before the category so the type listener rebuilds the category list for
	 * the stored type, and setSelectedCategory then finds the category in that list.
	 */
	private void fillEditForm() {
		txtPayee.setText(trans.getName());

		nf = NumberFormat.getInstance(Locale.US);
		nf.setGroupingUsed(false);

		// The formatter keeps at most three fraction digits, so a stored 12.3456 shows as
		// "12.346", and that rounded text is what getTransaction parses back.
		txtAmount.setText(nf.format(trans.getAmount()));

		if (trans.getType() == 1) {
			btnType.setChecked(false);
		} else {
			btnType.setChecked(true);
		}

		setSelectedCategory(trans.getCategory());

		// Without a stored contact the row keeps its current visibility and selectedContact is not
		// touched.
		if (trans.getContact() != null) {
			showContact();
			setSelectedContact(trans.getContact());
		}
	}

	/**
	 * refresh the category spinner for the current type
	 */
	private void refreshCat() {
		// A nameless placeholder Category carrying the hint text is put at index 0, so the real
		// categories start at position 1.
		Category fst = new Category();
		fst.setName(getResources().getString(R.string.trans_category_hint));
		// The returned list is stored and then has the hint inserted into it, and the new adapter
		// resets the spinner's selection.
		listCategory = dao.getCategoryByType(type);
		listCategory.add(0, fst);
		CategoryListAdapter catAdapter = new CategoryListAdapter(context,
				listCategory);
		spnCategory.setAdapter(catAdapter);
	}

	/**
	 * Same scheme as refreshCat: a hint Contact at index 0, then every contact from DAO, in a new
	 * adapter.
	 */
	private void refreshContact() {
		Contact fst = new Contact();
		fst.setName(getResources().getString(R.string.trans_contact_hint));
		listContact = dao.getAllContacts();
		listContact.add(0, fst);
		ContactListAdapter cAdapter = new ContactListAdapter(context,
				listContact);
		spnContact.setAdapter(cAdapter);
	}

	private void createPopupCalculator(View v) {
		// Builds the popup once; further calls return without creating another.
		if (pwCalculator == null) {
			LayoutInflater layoutInflater = (LayoutInflater) v.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View customView = layoutInflater.inflate(
					R.layout.calculator_layout, null);
			// Width and height both use popup_calculator_width, so the pad is square.
			pwCalculator = new PopupWindow(customView,
					getResources().getDimensionPixelSize(
							R.dimen.popup_calculator_width),
					getResources().getDimensionPixelSize(
							R.dimen.popup_calculator_width));
			// PopupWindow needs a background for outside touches to dismiss it, so an empty
			// drawable is set alongside setOutsideTouchable.
			pwCalculator.setBackgroundDrawable(new BitmapDrawable());
			pwCalculator.setOutsideTouchable(true);

			Button btn0 = (Button) customView.findViewById(R.id.button0);
			Button btn1 = (Button) customView.findViewById(R.id.button1);
			Button btn2 = (Button) customView.findViewById(R.id.button2);
			Button btn3 = (Button) customView.findViewById(R.id.button3);
			Button btn4 = (Button) customView.findViewById(R.id.button4);
			Button btn5 = (Button) customView.findViewById(R.id.button5);
			Button btn6 = (Button) customView.findViewById(R.id.button6);
			Button btn7 = (Button) customView.findViewById(R.id.button7);
			Button btn8 = (Button) customView.findViewById(R.id.button8);
			Button btn9 = (Button) customView.findViewById(R.id.button9);
			Button btnPoint = (Button) customView.findViewById(R.id.button10);
			Button btnAdd = (Button) customView.findViewById(R.id.buttonadd);
			Button btnSub = (Button) customView.findViewById(R.id.buttonsub);
			Button btnMul = (Button) customView.findViewById(R.id.buttonmul);
			Button btnDiv = (Button) customView.findViewById(R.id.buttondiv);
			Button btnC = (Button) customView.findViewById(R.id.buttonC);
			Button btnEqual = (Button) customView.findViewById(R.id.buttoneql);
			// This local backspace key hides the field btnBack inside this method; the field is
			// the header's back arrow.
			Button btnBack = (Button) customView.findViewById(R.id.buttonback);

			// The amount is typed only through the popup, so the text cursor is hidden.
			txtAmount.setCursorVisible(false);

			// Starts ready for the first operand, with no second operand and the next key
			// replacing the display.
			isNewValue = true;
			isOne = true;
			isTwo = false;

			// Grouping is off so results such as 1500 display as "1500" and can be parsed back.
			// US symbols keep the decimal point, which the point key types and parseDouble reads.
			// NumberFormat keeps at most three fraction digits by default, so 10 / 3 shows
			// "3.333".
			nf = NumberFormat.getInstance(Locale.US);
			nf.setGroupingUsed(false);

			btn1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Every digit key works this way: on a new value the digit replaces the
					// display and, when a first operand is already stored, marks a second operand
					// as present; otherwise the digit is appended, so 1 then 2 gives "12".
					if (isNewValue) {
						if (isOne) {
							txtAmount.setText("1");
						} else
							txtAmount.setText("1");
						isNewValue = false;
						if (!isOne)
							isTwo = true;
					} else {
						txtAmount.setText(txtAmount.getText() + "1");
					}

				}

			});
			btn2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isNewValue) {
						if (isOne) {
							txtAmount.setText("2");
						} else
							txtAmount.setText("2");
						isNewValue = false;
						if (!isOne)
							isTwo = true;
					} else {
						txtAmount.setText(txtAmount.getText() + "2");
					}

				}

			});
			btn3.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isNewValue) {
						if (isOne) {
							txtAmount.setText("3");
						} else
							txtAmount.setText("3");
						isNewValue = false;
						if (!isOne)
							isTwo = true;
					} else {
						txtAmount.setText(txtAmount.getText() + "3");
					}

				}

			});
			btn4.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isNewValue) {
						if (isOne) {
							txtAmount.setText("4");
						} else
							txtAmount.setText("4");
						isNewValue = false;
						if (!isOne)
							isTwo = true;
					} else {
						txtAmount.setText(txtAmount.getText() + "4");
					}

				}

			});
			btn5.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isNewValue) {
						if (isOne) {
							txtAmount.setText("5");
						} else
							txtAmount.setText("5");
						isNewValue = false;
						if (!isOne)
							isTwo = true;
					} else {
						txtAmount.setText(txtAmount.getText() + "5");
					}

				}

			});
			btn6.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isNewValue) {
						if (isOne) {
							txtAmount.setText("6");
						} else
							txtAmount.setText("6");
						isNewValue = false;
						if (!isOne)
							isTwo = true;
					} else {
						txtAmount.setText(txtAmount.getText() + "6");
					}

				}

			});
			btn7.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isNewValue) {
						if (isOne) {
							txtAmount.setText("7");
						} else
							txtAmount.setText("7");
						isNewValue = false;
						if (!isOne)
							isTwo = true;
					} else {
						txtAmount.setText(txtAmount.getText() + "7");
					}

				}

			});
			btn8.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isNewValue) {
						if (isOne) {
							txtAmount.setText("8");
						} else
							txtAmount.setText("8");
						isNewValue = false;
						if (!isOne)
							isTwo = true;
					} else {
						txtAmount.setText(txtAmount.getText() + "8");
					}

				}

			});
			btn9.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isNewValue) {
						if (isOne) {
							txtAmount.setText("9");
						} else
							txtAmount.setText("9");
						isNewValue = false;
						if (!isOne)
							isTwo = true;
					} else {
						txtAmount.setText(txtAmount.getText() + "9");
					}

				}

			});
			btn0.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isNewValue) {
						if (isOne) {
							txtAmount.setText("0");
						} else
							txtAmount.setText("0");
						isNewValue = false;
						if (!isOne)
							isTwo = true;
					} else {
						txtAmount.setText(txtAmount.getText() + "0");
					}

				}

			});

			btnAdd.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Traced example: after "12", plus stores mValueOne 12; typing 3 sets isTwo;
					// times then runs calcul to show "15", stores 15 as mValueOne and selects
					// multiplication, so operations chain from left to right with no precedence.
					if (isOne) {
						if (txtAmount.getText() != null
								&& String.valueOf(txtAmount.getText()).length() > 0
								&& !txtAmount.getText().toString().equals(".")) {
							mValueOne = Double.parseDouble(txtAmount.getText()
									+ "");
							isOne = false;
							txtAmount.setText(nf.format(mValueOne));
						}
					} else {
						// Without isTwo the display still shows the first operand, so pressing a
						// second operator only swaps the pending operation.
						if (isTwo) {
							calcul();
						}

						if (txtAmount.getText() != null
								&& String.valueOf(txtAmount.getText()).length() > 0
								&& !txtAmount.getText().toString().equals(".")) {
							mValueOne = Double.parseDouble(txtAmount.getText()
									+ "");
						}
					}
					// isNewValue makes the next digit start the second operand instead of
					// extending the number shown.
					mAddition = true;
					mMultiplication = false;
					mSubtract = false;
					mDivision = false;

					isNewValue = true;
				}
			});

			btnSub.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if (isOne) {

						if (txtAmount.getText() != null
								&& String.valueOf(txtAmount.getText()).length() > 0
								&& !txtAmount.getText().toString().equals(".")) {
							mValueOne = Double.parseDouble(txtAmount.getText()
									+ "");
							isOne = false;
							txtAmount.setText(nf.format(mValueOne));
						}
					} else {
						if (isTwo) {
							calcul();
						}
						if (txtAmount.getText() != null
								&& String.valueOf(txtAmount.getText()).length() > 0
								&& !txtAmount.getText().toString().equals(".")) {
							mValueOne = Double.parseDouble(txtAmount.getText()
									+ "");
						}
					}

					mAddition = false;
					mSubtract = true;
					mMultiplication = false;
					mDivision = false;
					isNewValue = true;

				}
			});

			btnMul.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isOne) {
						if (txtAmount.getText() != null
								&& String.valueOf(txtAmount.getText()).length() > 0
								&& !txtAmount.getText().toString().equals(".")) {
							mValueOne = Double.parseDouble(txtAmount.getText()
									+ "");
							isOne = false;
							txtAmount.setText(nf.format(mValueOne));
						}
					} else {
						if (isTwo) {
							calcul();
						}
						if (txtAmount.getText() != null
								&& String.valueOf(txtAmount.getText()).length() > 0
								&& !txtAmount.getText().toString().equals(".")) {
							mValueOne = Double.parseDouble(txtAmount.getText()
									+ "");
						}
					}

					mAddition = false;
					mSubtract = false;
					mMultiplication = true;
					mDivision = false;
					isNewValue = true;
				}
			});

			btnDiv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isOne) {
						if (txtAmount.getText() != null
								&& String.valueOf(txtAmount.getText()).length() > 0
								&& !txtAmount.getText().toString().equals(".")) {
							mValueOne = Double.parseDouble(txtAmount.getText()
									+ "");
							isOne = false;
							txtAmount.setText(nf.format(mValueOne));
						}
					} else {

						if (isTwo) {
							calcul();
						}
						if (txtAmount.getText() != null
								&& String.valueOf(txtAmount.getText()).length() > 0
								&& !txtAmount.getText().toString().equals(".")) {
							mValueOne = Double.parseDouble(txtAmount.getText()
									+ "");
						}
					}

					mAddition = false;
					mSubtract = false;
					mMultiplication = false;
					mDivision = true;
					isNewValue = true;

				}
			});
			btnEqual.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Applies the pending operation if a second operand was typed, then treats the
					// displayed result as a new first operand for the next operator.
					if (isTwo) {
						calcul();
					}
					isOne = true;
					isNewValue = true;
				}
			});
			// Returns to the initial state and empties the display, which getTransaction then
			// skips when setting the amount.
			btnC.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mValueOne = 0;
					mValueTwo = 0;
					isOne = true;
					isTwo = false;
					isNewValue = true;
					mAddition = false;
					mSubtract = false;
					mMultiplication = false;
					mDivision = false;
					txtAmount.setText("");
				}
			});

			btnPoint.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// On a new value a lone point starts the number, so ".5" becomes 0.5; later
					// presses add a point only if none is present yet.
					if (isNewValue) {
						txtAmount.setText(".");
						isNewValue = false;
						if (!isOne)
							isTwo = true;
					} else {
						if (!txtAmount.getText().toString().contains(".")) {
							txtAmount.setText(txtAmount.getText() + ".");
						}
					}

				}

			});
			btnBack.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Deletes the last character only while the current value is being typed;
					// after an operator, equals or clear the press is ignored.
					if (!isNewValue) {
						String tmp = txtAmount.getText() + "";
						if (tmp.length() > 0) {
							tmp = tmp.substring(0, tmp.length() - 1);
						}
						txtAmount.setText(tmp);
					}

				}
			});
		}

	}

	/**
	 * Applies the single pending operation to mValueOne and the displayed value and shows the
	 * formatted result.
	 */
	private void calcul() {
		// An empty or lone-point display skips the arithmetic and leaves the operator flag set,
		// yet isTwo is still cleared below.
		if (txtAmount.getText() != null
				&& String.valueOf(txtAmount.getText()).length() > 0
				&& !txtAmount.getText().toString().equals(".")) {
			mValueTwo = Double.parseDouble(txtAmount.getText() + "");

			if (mAddition) {
				txtAmount.setText(nf.format(mValueOne + mValueTwo));

				mAddition = false;

			}
			if (mSubtract) {
				txtAmount.setText(nf.format(mValueOne - mValueTwo));

				mSubtract = false;

			}
			if (mMultiplication) {

				txtAmount.setText(nf.format(mValueOne * mValueTwo));
				mMultiplication = false;

			}
			if (mDivision) {
				// Division by zero empties the display instead of showing a result; 10 / 0 gives
				// "", which the next operator press cannot parse, so mValueOne is kept.
				if (mValueTwo != 0) {
					txtAmount.setText(nf.format(mValueOne / mValueTwo));
				} else {
					txtAmount.setText("");
				}

				mDivision = false;

			}

		}
		// Clearing isTwo means the next operator or equals does not reapply this operation until a
		// new second operand is typed.
		mValueTwo = 0;
		isTwo = false;

	}
}
