/*
 * Screen for entering a new contact. On save, the name, phone and note fields are read and stored
 * through the DAO, and the saved Contact is returned to the caller as the "selectedContact" extra
 * before the screen closes. Save refuses an empty name with a toast, and reset clears all three
 * fields. The back button returns the same result, carrying the contact last saved, or null if
 * none was. setupUI walks the view tree once in onCreate so that touching any non-text view hides
 * the keyboard.
 */
package com.ixnoria.en.money_manager.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixnoria.en.money_manager.R;
import com.ixnoria.en.money_manager.dao.DAO;
import com.ixnoria.en.money_manager.model.Contact;

public class ContactAddActivity extends Activity {

    private DAO dao;
    private EditText txtName, txtPhone, txtNote;
    private Button btnSave, btnReset;
    private ImageView btnBack;
    private Contact selectedContact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_add_activity);

        // Must run after setContentView so that the tree under rlBody exists; each non-EditText
        // view in it gets the keyboard-hiding touch listener.
        setupUI(findViewById(R.id.rlBody));

        txtName = (EditText) findViewById(R.id.txtName);
        txtPhone = (EditText) findViewById(R.id.txtPhone);
        txtNote = (EditText) findViewById(R.id.txtNote);
        btnSave = (Button) findViewById(R.id.btnAdd);
        btnReset = (Button) findViewById(R.id.btnReset);
        btnBack = (ImageView) findViewById(R.id.btnBack);
        dao = new DAO(this);


        btnSave.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the name is required; phone and note are stored as typed, which may be
                // empty strings.
                if (isNameEntered()) {
                    // add contact to database
                    Contact contact = new Contact();
                    contact.setName(txtName.getText().toString());
                    contact.setNote(txtNote.getText().toString());
                    contact.setPhoneNumber(txtPhone.getText().toString());
                    dao.addContact(contact);
                    // Kept so that goBack can hand the stored contact back to the caller.
                    selectedContact = contact;

                    goBack();

                } else {
                    // notify user that the name is required
                    Toast.makeText(v.getContext(), v.getResources().getString(R.string.contactadd_noname), Toast.LENGTH_LONG)
                            .show();
                }
            }
        });

        //clear form
        btnReset.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetForm();
            }

        });

        btnBack.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }

        });
    }

    /**
     * Always reports RESULT_OK, even when nothing was saved, so a caller can tell that case only
     * by a null extra.
     */
    private void goBack() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("selectedContact", selectedContact);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    private boolean isNameEntered() {
        // TextUtils.isEmpty treats only a zero-length string as empty, so a name made only of
        // spaces passes this check.
        return !TextUtils.isEmpty(txtName.getText().toString());
    }

    private void resetForm() {
        txtName.getText().clear();
        txtPhone.getText().clear();
        txtNote.getText().clear();
    }


    /**
     * Set up touch handling for the view and its children
     */
    private void setupUI(View view) {

        // Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {

            view.setOnTouchListener(new View.OnTouchListener() {

                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(ContactAddActivity.this);
                    // Returning false leaves the event unconsumed, so the touched view still
                    // handles its own clicks and scrolling.
                    return false;
                }

            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            // The recursion reaches views nested at any depth, so every layout level gets the
            // listener.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

    /**
     * Hide the soft keyboard
     *
     * @param activity
     */
    private void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager)
                activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View focused = activity.getCurrentFocus();
        // With no focused view there is no window token to pass, so the keyboard call is skipped.
        if (focused != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    focused.getWindowToken(), 0);
        }
    }

}
