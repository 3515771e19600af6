/*
 * Shows a partner offer's redemption code. It inflates its layout into the frame from the menu
 * base activity and binds the offer passed in the launching intent. When the offer has an image
 * URL, Picasso loads that image. The layout's redemption button is turned into an exit button, and
 * the analytics hooks report a fixed tag plus the offer id.
 */
package com.belravel.nba.mobile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.nba.mobile.partners.data.PartnerOffer;
import com.belravel.nba.mobileapp.databinding.ActivityPartnerOfferCodeBinding;

public class PartnerOfferCodeActivity extends YinzMenuActivity {

    public static final String PARAM_OFFER = "partner offer code activity param offer";

    ActivityPartnerOfferCodeBinding mBinding;

    PartnerOffer offer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // attachToRoot is false so the frame only supplies layout params; setContentView then
        // installs the root.
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(this), com.belravel.nba.mobileapp.R.layout.activity_partner_offer_code,super.getFrame(), false);

        setContentView(mBinding.getRoot());

        // With no extra or a null offer, the layout stays unbound and the button keeps its own
        // text and no click listener.
        if(this.getIntent().hasExtra(PARAM_OFFER)) {
            offer = getIntent().getParcelableExtra(PARAM_OFFER);

            if(offer != null) {
                mBinding.setOffer(offer);

                // A null or empty URL skips loading, leaving the image view as the layout defines
                // it.
                if(!TextUtils.isEmpty(offer.getCodeImageUrl()))
                    Picasso.get().load(offer.getCodeImageUrl()).into(mBinding.partnerOfferCode);

                mBinding.partnerOfferCodeExitButton.partnerOfferRedemptionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

                mBinding.partnerOfferCodeExitButton.partnerOfferRedemptionButton.setText(com.belravel.nba.mobileapp.R.string.exit);

            }

        }
    }

    @Override
    public String getAnalyticsMinorString(){
        // Reads the offer field filled in onCreate.
        return Integer.toString(offer.getId());
    }
    @Override
    public String getAnalyticsMajorString() { return "OFFER_QR_VIEW"; }
}
