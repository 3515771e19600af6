/*
 * Opens the loyalty scanner link through `AppLinks` and checks that it resolves to
 * `BarcodeScannerActivity` with both flag extras set, and that the shown screen's text reports
 * auto focus.
 */
package com.belravel.nba.mobile.barcodescanner;

import static com.belravel.nba.mobile.AppLinks.open;
import static com.belravel.nba.mobile.AppLinks.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.nba.mobileapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BarcodeScannerActivityTest {

    @Test
    public void scannerLinkOpensTheScannerPreselectedAndAutofocusing() {
        Intent intent = open("yc://integration/LOYALTY_SCANNER");
        assertEquals(BarcodeScannerActivity.class.getName(), intent.getComponent().getClassName());
        // Both extras default to false here, so these checks pass only if the resolver put them in
        // as true.
        assertTrue(intent.getBooleanExtra(BarcodeScannerActivity.AUTO_SELECT, false));
        assertTrue(intent.getBooleanExtra(YinzMenuActivity.LOW_LEVEL_FEATURE, false));
        BarcodeScannerActivity scanner = show(BarcodeScannerActivity.class, intent);
        assertEquals("Point the camera at a code (auto focus)",
                ((TextView) scanner.findViewById(R.id.app_screen_text)).getText().toString());
    }
}
