package com.belravel.concessions.ui.menu;

import android.content.Intent;
import android.os.Bundle;

import com.belravel.concessions.R;
import com.belravel.concessions.analytics.Page;
import com.belravel.concessions.ui.base.PlainActivityFragment;

/**
 * A vendor's menu screen; shows the vendor it was opened for.
 */
public class MenuActivityFragment extends PlainActivityFragment {

    private static final String VENDOR_UUID_KEY = "vendor-uuid";

    public MenuActivityFragment() {
        super(Page.PageType.MENU, R.string.com_belravel_concessions_ui_menu);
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
