/*
 * Shows one image with the title as its detail text. buildIntent stores the title under the plain
 * detail key and the URL under its own key.
 */
package com.belravel.concessions.ui.common;

import android.content.Intent;
import android.os.Bundle;

import com.belravel.concessions.R;
import com.belravel.concessions.analytics.Page;
import com.belravel.concessions.ui.base.PlainActivityFragment;

/**
 * Shows an image full width, titled with what it shows.
 */
public class ItemImageActivityFragment extends PlainActivityFragment {

    private static final String IMAGE_URL_KEY = "image-url";

    public ItemImageActivityFragment() {
        super(Page.PageType.ITEM_IMAGE, R.string.com_belravel_concessions_ui_item_image);
    }

    public static Intent buildIntent(String imageUrl, String title) {
        Intent intent = buildIntentWithDetail(title);
        intent.putExtra(IMAGE_URL_KEY, imageUrl);
        return intent;
    }

    @Override
    protected String getTitle(Bundle arguments) {
        String title = getDetail(arguments);
        // The activity title is the given title, e.g. a vendor's name, and falls back to the
        // resource string when none was given.
        return title != null ? title : super.getTitle(arguments);
    }

    @Override
    protected String getImageUrl(Bundle arguments) {
        return arguments.getString(IMAGE_URL_KEY);
    }
}
