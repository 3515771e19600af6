package com.belravel.concessions.ui.menu;

import android.content.Intent;

import com.belravel.concessions.R;
import com.belravel.concessions.analytics.Page;
import com.belravel.concessions.ui.base.PlainActivityFragment;

/**
 * A vendor's menu screen; shows the vendor it was opened for.
 */
public class MenuActivityFragment extends PlainActivityFragment {

    public MenuActivityFragment() {
        super(Page.PageType.MENU, R.string.com_belravel_concessions_ui_menu);
    }

    public static Intent buildIntent(String vendorUuid) {
        return buildIntentWithDetail(vendorUuid);
    }
}
