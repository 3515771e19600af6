/*
 * Gives subclasses one plain layout, filled from their arguments through three hooks: getTitle,
 * getDetail and getImageUrl. Subclasses pass their page type and title resource up. onViewCreated
 * sets the activity title and the detail text, and an image when a URL is given. getPage reuses
 * getDetail, so the analytics minor matches the text shown.
 */
package com.belravel.concessions.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belravel.concessions.R;
import com.belravel.concessions.analytics.Page;
import com.belravel.concessions.core.util.UniversalPicasso;
import com.belravel.concessions.util.RoundedCornersTransform;

/**
 * A screen in its plainest form: a title, the detail it was handed and, when it has one, an
 * image.
 */
public abstract class PlainActivityFragment extends BaseActivityFragment {

    private final Page.PageType pageType;
    private final int titleRes;

    protected PlainActivityFragment(Page.PageType pageType, int titleRes) {
        this.pageType = pageType;
        this.titleRes = titleRes;
    }

    /** The extra that holds the text the screen shows. */
    protected static final String DETAIL_KEY = "detail";

    /** An intent that hands the screen the text it shows. */
    protected static Intent buildIntentWithDetail(String detail) {
        Intent intent = new Intent();
        // Read back by the default getDetail; subclasses add further extras to this intent.
        intent.putExtra(DETAIL_KEY, detail);
        return intent;
    }

    /** The text the screen shows, from its arguments (null: none). */
    protected String getDetail(Bundle arguments) {
        return arguments.getString(DETAIL_KEY);
    }

    protected String getTitle(Bundle arguments) {
        // Subclasses can override this to take the title from the arguments, as
        // ItemImageActivityFragment does.
        return getString(titleRes);
    }

    protected String getImageUrl(Bundle arguments) {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.com_belravel_concessions_ui_activity_plain, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Missing arguments become an empty bundle, so the hooks never receive null and their
        // lookups just return null.
        Bundle arguments = getArguments() != null ? getArguments() : new Bundle();
        setTitle(getTitle(arguments));

        TextView detailView = view.findViewById(R.id.concessions_plain_detail);
        detailView.setText(getDetail(arguments));

        ImageView imageView = view.findViewById(R.id.concessions_plain_image);
        String imageUrl = getImageUrl(arguments);
        // A null or empty URL leaves the image view as the layout set it; otherwise the view is
        // shown and the image is loaded with rounded corners.
        if (!TextUtils.isEmpty(imageUrl)) {
            imageView.setVisibility(View.VISIBLE);
            UniversalPicasso.getInstance().loadURLIntoImageViewWithTransformation(getContext(), imageUrl, new RoundedCornersTransform(), imageView);
        }
    }

    @Override
    public Page getPage() {
        // Built anew on each call, for example when onPause reports the dwell time.
        return new Page(pageType, getArguments() != null ? getDetail(getArguments()) : null);
    }
}
