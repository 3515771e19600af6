/*
 * Inflates the partner offer code layout through DataBindingUtil and checks three things. The
 * binding must be the generated Impl class, and it must be registered against its root view.
 * Setting an offer parsed with Gson must fill the description TextView.
 */
package com.belravel.nba.mobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.test.core.app.ApplicationProvider;

import com.belravel.nba.mobile.partners.data.PartnerOffersList;
import com.belravel.nba.mobileapp.databinding.ActivityPartnerOfferCodeBinding;
import com.belravel.nba.mobileapp.databinding.ActivityPartnerOfferCodeBindingImpl;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperImplTest {

    @Test
    public void dataBindingUtilBindsThroughTheAppMapper() {
        ActivityPartnerOfferCodeBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(ApplicationProvider.getApplicationContext()), R.layout.activity_partner_offer_code, null, false);
        assertTrue(binding instanceof ActivityPartnerOfferCodeBindingImpl);
        // getBinding on the root must return the same instance, which shows the binding is tagged
        // on its root view.
        assertSame(binding, DataBindingUtil.getBinding(binding.getRoot()));

        PartnerOffersList list = new Gson().fromJson("{\"offers\":[{\"id\":5,\"description\":\"Half-price popcorn\"}]}", PartnerOffersList.class);
        // setVariable returns true only if the layout declares a variable with that BR id.
        assertTrue(binding.setVariable(BR.offer, list.getOffers().get(0)));
        assertEquals("Half-price popcorn",
                ((TextView) binding.getRoot().findViewById(R.id.partner_offer_description)).getText().toString());
    }
}
