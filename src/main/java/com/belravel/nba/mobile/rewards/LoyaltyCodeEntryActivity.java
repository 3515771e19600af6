/*
 * Screen where the user types a loyalty code and submits it for validation. Edits are forced to
 * upper case. The submit button trims the text and sends it to LoyaltyManager with this activity
 * as listener, and a spinner stays up until a callback arrives. Both callbacks switch to the UI
 * thread. Success records the returned UUID, Campaign and Group and finishes with RESULT_OK;
 * failure shows the server's message and finishes with RESULT_CANCELED once that popup is
 * dismissed.
 */
package com.belravel.nba.mobile.rewards;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobileapp.R;

public class LoyaltyCodeEntryActivity extends YinzMenuActivity implements LoyaltyManager.ValidateLoyaltyCodeListener {

    /**
     * Holds the last submitted code, already trimmed.
     */
    String code;

    @BindView(R.id.loyalty_code_entry_bg)
    ImageView background;

    @BindView(R.id.loyalty_code_entry_value)
    EditText value;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the extra is already on the intent when the base class's
        // setup runs.
        getIntent().putExtra(LOW_LEVEL_FEATURE, true);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void populateViews() {

        setContentView(R.layout.loyalty_code_entry);

        // Binding must follow setContentView, because the bound views are looked up in the layout
        // it inflates.
        ButterKnife.bind(this);

        Picasso.get()
                .load(getString(R.string.loyalty_code_entry_bg_img_url))
                .into(background);
    }

    @Override
    protected void populateTitlebar() {
        super.populateTitlebar();
        titlebar.setTitle(R.string.barcode_scanner_title);
    }

    @OnTextChanged(value = R.id.loyalty_code_entry_value, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onTextChanged(CharSequence s) {

        String s1 = s.toString();

        // Text is rewritten only when its case would change. setText fires this callback again,
        // and that second pass finds the text already upper case, so it stops. For "ab1" the field
        // becomes "AB1" and the next call leaves it alone.
        if (!s1.equals(s1.toUpperCase())) {
            s1 = s1.toUpperCase();
            value.setText(s1);
        }

        // Keeps the cursor at the end, including after a rewrite.
        value.setSelection(value.getText().length());
    }

    @OnClick(R.id.loyalty_code_entry_submit_btn)
    public void submit() {
        code = value.getText().toString().trim();
        sendToServer(code);
    }


    private void sendToServer(String uuidString) {
        showSpinner();
        LoyaltyManager.validateLoyaltyCode(this, uuidString, this);
    }


    @Override
    public void success(final Node node) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideSpinner();

                LoyaltyManager.submitLoyaltyCodeAction(LoyaltyCodeEntryActivity.this,
                        node.getTextForChild("UUID"),
                        node.getTextForChild("Campaign"),
                        node.getTextForChild("Group"));

                DLog.v("code success response: " + node.toNetworkString());

                setResult(RESULT_OK);
                finish();
            }
        });

    }

    @Override
    public void failure(final Node node) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DLog.v("code failue response: " + node.toNetworkString());
                hideSpinner();

                Node userMessage = node.getChildWithName("UserMessage");
                Popup.actionPopup(LoyaltyCodeEntryActivity.this, userMessage.getTextForChild("Title"), userMessage.getTextForChild("Content"), new Runnable() {
                    @Override
                    public void run() {
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                }, "OK");

            }
        });
    }

}
