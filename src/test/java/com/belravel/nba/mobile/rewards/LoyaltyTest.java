package com.belravel.nba.mobile.rewards;

import static com.belravel.nba.mobile.AppLinks.await;
import static com.belravel.nba.mobile.AppLinks.open;
import static com.belravel.nba.mobile.AppLinks.show;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.AuthInfoGateLandingActivity;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.data.AuthTicketInfo;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobileapp.R;
import com.belravel.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class LoyaltyTest {

    /**
     * Sent as the `X-BelraVel-Ticket` header, both by `LoyaltyManager` once set and by
     * `actions()`.
     */
    private static final String TICKET = "loyalty-ticket-pat";
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        // Every config request in these tests goes to this test's server.
        Config.configBaseUrl = server.url("");
        BelravelAccountManager.logoutSync(null);
        LoyaltyManager.setAuthInfo(null, new AuthTicketInfo(TICKET, "3600", true, true, false));
    }

    @After
    public void tearDown() {
        // The auth info is static, so it is cleared here so that it does not carry into other
        // tests.
        LoyaltyManager.setAuthInfo(null, null);
        server.stop();
    }

    /** The user's actions as the loyalty service has them. */
    private String actions() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url("/loyalty/actions")).openConnection();
        connection.setRequestProperty("X-BelraVel-Ticket", LoyaltyManager.getAuthInfo().ticket);
        try (InputStream in = connection.getInputStream()) {
            // The `\A` delimiter makes the whole response a single token, so `next()` returns the
            // full body.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /**
     * A failed request counts as not recorded, so `await` keeps polling instead of failing on one
     * error.
     */
    private boolean recorded(String action) {
        try {
            return actions().contains(action);
        } catch (Exception e) {
            return false;
        }
    }

    private LoyaltyCodeEntryActivity enter(Intent intent, String code) {
        LoyaltyCodeEntryActivity screen = show(LoyaltyCodeEntryActivity.class, intent);
        ((EditText) screen.findViewById(R.id.loyalty_code_entry_value)).setText(code);
        screen.findViewById(R.id.loyalty_code_entry_submit_btn).performClick();
        return screen;
    }

    @Test
    public void codeEntryLinkRedeemsACodeOncePerUser() throws Exception {
        Intent intent = open("yc://integration/LOYALTY_CODE_ENTRY?title=Codes");
        assertEquals(LoyaltyCodeEntryActivity.class.getName(), intent.getComponent().getClassName());

        LoyaltyCodeEntryActivity first = enter(intent, "pens2027");
        // The entered "pens2027" is upper-cased to "PENS2027" on submit.
        assertEquals("PENS2027", ((EditText) first.findViewById(R.id.loyalty_code_entry_value)).getText().toString());
        await(first::isFinishing);
        // A first redemption closes the screen with `RESULT_OK`.
        assertEquals(Activity.RESULT_OK, shadowOf(first).getResultCode());
        await(() -> recorded("<Type>CODE</Type><Campaign>GAMEDAY</Campaign><Group>SEASON</Group>"));

        // The same code again: the server's message, and OK closes the screen as cancelled.
        LoyaltyCodeEntryActivity second = enter(intent, "PENS2027");
        // Entering the same code again fails, even typed in upper case. The failure shows as an
        // `AlertDialog` with the server's message.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog popup = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("You have already entered the code PENS2027.",
                ((TextView) popup.findViewById(android.R.id.message)).getText().toString());
        popup.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(second::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(second).getResultCode());
    }

    private Node validate(String code) throws Exception {
        // The listener may be called on another thread, so both values are held in
        // `AtomicReference`s. Each callback sets `success` before `answer`, so once `answer` is
        // non-null, `success` is already set.
        AtomicReference<Node> answer = new AtomicReference<>();
        AtomicReference<Boolean> success = new AtomicReference<>();
        LoyaltyManager.validateLoyaltyCode(null, code, new LoyaltyManager.ValidateLoyaltyCodeListener() {
            @Override
            public void success(Node node) {
                success.set(true);
                answer.set(node);
            }

            @Override
            public void failure(Node node) {
                success.set(false);
                answer.set(node);
            }
        });
        await(() -> answer.get() != null);
        // On success the node itself is returned. On failure, its `UserMessage` child is returned,
        // so callers can read `Title` in both cases.
        return success.get() ? answer.get() : answer.get().getChildWithName("UserMessage");
    }

    @Test
    public void codeValidationBranches() throws Exception {
        assertEquals("GAMEDAY", validate("PENS2027").getTextForChild("Campaign"));
        assertEquals("Invalid code", validate("NOPE").getTextForChild("Title"));
        assertEquals("No code entered", validate("").getTextForChild("Title"));

        // With no auth info, even a valid code gets the sign-in message.
        LoyaltyManager.setAuthInfo(null, null);
        assertEquals("Sign in required", validate("PENS2027").getTextForChild("Title"));

        // With the server stopped, the request fails and the "Code not checked" message comes
        // back.
        server.stop();
        assertEquals("Code not checked", validate("PENS2027").getTextForChild("Title"));
        // Restarted so that `tearDown` has a running server to stop.
        server = StandInServer.start(0);
    }

    @Test
    public void beaconLinkIsGatedThenNativeSignInRecordsTheVisitAndTheHubListsIt() throws Exception {
        // LOYALTY is a sign-in feature: signed out, the sign-in page, which comes back to the link.
        BelravelAccountManager.logoutSync(null);
        Intent intent = open("yc://action/LOYALTY_BEACON?campaign=ARENA_ENTRY");
        // Signed out, the link goes to the sign-in gate. The feature id and the whole link travel
        // as extras, so the link can run again after sign-in.
        assertEquals(AuthInfoGateLandingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("LOYALTY", intent.getStringExtra(BelravelAccountManager.EXTRA_FEATURE_ID));
        assertEquals("yc://action/LOYALTY_BEACON?campaign=ARENA_ENTRY",
                intent.getStringExtra(BelravelAccountManager.EXTRA_FEATURE_YCURL));

        // Signed in on that page (accepting the loyalty terms): loyalty has the user's ticket, so the
        // visit and a code are recorded for the user, and the hub lists them.
        AuthInfoGateLandingActivity landing = show(AuthInfoGateLandingActivity.class, intent);
        ((EditText) landing.findViewById(R.id.input_email)).setText("pat@example.com");
        ((EditText) landing.findViewById(R.id.input_passwd)).setText("Penguins1");
        landing.findViewById(R.id.login_button).performClick();
        // Signing in finishes the gate screen, and from then on loyalty holds the signed-in user's
        // ticket.
        await(landing::isFinishing);
        // Signed in, the same beacon link now resolves to the user hub.
        intent = open("yc://action/LOYALTY_BEACON?campaign=ARENA_ENTRY");
        assertEquals(LoyaltyUserHubActivity.class.getName(), intent.getComponent().getClassName());
        await(() -> recorded("<Type>BEACON</Type><Campaign>ARENA_ENTRY</Campaign>"));
        // This code entry uses the ticket obtained at sign-in, so it is recorded for the same user
        // as the visit.
        enter(open("yc://integration/LOYALTY_CODE_ENTRY"), "PENS2027");
        await(() -> recorded("<Type>CODE</Type>"));
        TextView hub = show(LoyaltyUserHubActivity.class, intent).findViewById(R.id.app_screen_text);
        // The hub lists one line per recorded action, under its heading.
        await(() -> hub.getText().toString().equals("Your rewards\nVisit ARENA_ENTRY\nCode GAMEDAY / SEASON"));
    }
}
