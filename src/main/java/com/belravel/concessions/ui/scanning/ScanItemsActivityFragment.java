package com.belravel.concessions.ui.scanning;

import android.content.Intent;
import android.os.Bundle;

import com.belravel.concessions.R;
import com.belravel.concessions.analytics.Page;
import com.belravel.concessions.ui.base.PlainActivityFragment;

/**
 * The item scanning screen of a vendor; shows the vendor it was opened for.
 */
public class ScanItemsActivityFragment extends PlainActivityFragment {

    private static final String VENDOR_UUID_KEY = "vendor-uuid";

    public ScanItemsActivityFragment() {
        super(Page.PageType.SCAN_ITEMS, R.string.com_belravel_concessions_ui_scan_items);
    }

    public static Intent buildIntent(String vendorUuid) {
        Intent intent = new Intent();
        intent.putExtra(VENDOR_UUID_KEY, vendorUuid);
        return intent;
    }

    @Override
    protected String getDetail(Bundle arguments) {
        return arguments.getString(VENDOR_UUID_KEY);
    }
}
