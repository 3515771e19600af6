package com.belravel.concessions.ui.scanning;

import android.content.Intent;

import com.belravel.concessions.R;
import com.belravel.concessions.analytics.Page;
import com.belravel.concessions.ui.base.PlainActivityFragment;

/**
 * The item scanning screen of a vendor; shows the vendor it was opened for.
 */
public class ScanItemsActivityFragment extends PlainActivityFragment {

    public ScanItemsActivityFragment() {
        super(Page.PageType.SCAN_ITEMS, R.string.com_belravel_concessions_ui_scan_items);
    }

    public static Intent buildIntent(String vendorUuid) {
        return buildIntentWithDetail(vendorUuid);
    }
}
