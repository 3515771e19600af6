/*
 * Shows the user's loyalty record as lines of text. With no loyalty ticket info it only asks the
 * user to sign in; otherwise getScreenText starts LoyaltyManager.getUserActions with this screen
 * as listener and shows a heading that success or failure later replaces.
 */
package com.belravel.nba.mobile.rewards;

import android.text.TextUtils;
import android.widget.TextView;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.util.TextScreenActivity;
import com.belravel.nba.mobileapp.R;

/** The user's loyalty hub: the codes and visits the loyalty service has recorded for the user. */
public class LoyaltyUserHubActivity extends TextScreenActivity implements LoyaltyManager.ValidateLoyaltyCodeListener {

    public static final String EXTRA_TITLE = "loyalty user hub title";

    @Override
    protected void populateTitlebar() {
        super.populateTitlebar();
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        titlebar.setTitle(TextUtils.isEmpty(title) ? "Rewards" : title);
    }

    @Override
    protected CharSequence getScreenText() {
        if (LoyaltyManager.getAuthInfo() == null) {
            return "Sign in to see your rewards";
        }
        LoyaltyManager.getUserActions(this);
        return "Your rewards";
    }

    @Override
    public void success(Node node) {
        StringBuilder text = new StringBuilder("Your rewards");
        // Each child of the answer is one action: Type CODE gives Code, anything else gives Visit,
        // so CODE, Spring, A makes the line Code Spring / A.
        for (Node action : node.getChildren()) {
            text.append("\n").append("CODE".equals(action.getTextForChild("Type")) ? "Code " : "Visit ").append(action.getTextForChild("Campaign"))
                    .append(TextUtils.isEmpty(action.getTextForChild("Group")) ? "" : " / " + action.getTextForChild("Group"));
        }
        show(text);
    }

    @Override
    public void failure(Node node) {
        // Every failure LoyaltyManager delivers carries a UserMessage, either from the service or
        // built locally.
        show(node.getChildWithName("UserMessage").getTextForChild("Content"));
    }

    private void show(final CharSequence text) {
        // The listener is called from the network callback thread, so the view change is posted to
        // the UI thread.
        runOnUiThread(() -> ((TextView) findViewById(R.id.app_screen_text)).setText(text));
    }
}
