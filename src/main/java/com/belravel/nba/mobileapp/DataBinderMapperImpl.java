/*
 * Turns a layout resource id plus an inflated root view into the matching typed binding object for
 * 38 layouts. A sparse table first turns the layout id into a small local number that selects a
 * switch case, and that case checks the root view's tag string before constructing the binding.
 * Two nested holder classes serve the reverse lookups, tag string to layout id and numeric id to
 * name, from tables filled once in static initializers. Adding a layout means keeping four places
 * in step: a local constant, an INTERNAL_LAYOUT_ID_LOOKUP entry, a switch case and an
 * InnerLayoutIdLookup entry.
 */
package com.belravel.nba.mobileapp;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belravel.nba.mobileapp.databinding.ActivityOnboardingBindingImpl;
import com.belravel.nba.mobileapp.databinding.ActivityPartnerOfferCodeBindingImpl;
import com.belravel.nba.mobileapp.databinding.ActivityPartnerOfferDetailBindingImpl;
import com.belravel.nba.mobileapp.databinding.BasicPlayerHeaderViewBindingImpl;
import com.belravel.nba.mobileapp.databinding.BasicPlayerViewBindingImpl;
import com.belravel.nba.mobileapp.databinding.CardEventH1BindingImpl;
import com.belravel.nba.mobileapp.databinding.CardEventH2BindingImpl;
import com.belravel.nba.mobileapp.databinding.CardEventH7BindingImpl;
import com.belravel.nba.mobileapp.databinding.CardMediaA1BindingImpl;
import com.belravel.nba.mobileapp.databinding.CardMediaB12BindingImpl;
import com.belravel.nba.mobileapp.databinding.CardMediaB13BindingImpl;
import com.belravel.nba.mobileapp.databinding.CardMediaB14BindingImpl;
import com.belravel.nba.mobileapp.databinding.CardMediaB15BindingImpl;
import com.belravel.nba.mobileapp.databinding.CardMediaB16BindingImpl;
import com.belravel.nba.mobileapp.databinding.CardMediaB17BindingImpl;
import com.belravel.nba.mobileapp.databinding.CardMediaB1BindingImpl;
import com.belravel.nba.mobileapp.databinding.CardMediaB23BindingImpl;
import com.belravel.nba.mobileapp.databinding.CardMediaB24BindingImpl;
import com.belravel.nba.mobileapp.databinding.CardMediaB2BindingImpl;
import com.belravel.nba.mobileapp.databinding.CardMediaB4BindingImpl;
import com.belravel.nba.mobileapp.databinding.CardMediaB6BindingImpl;
import com.belravel.nba.mobileapp.databinding.CardMediaB7BindingImpl;
import com.belravel.nba.mobileapp.databinding.CardMediaNflA3BindingImpl;
import com.belravel.nba.mobileapp.databinding.CardStatsE8BindingImpl;
import com.belravel.nba.mobileapp.databinding.FragmentOnboardingDetailPageBindingImpl;
import com.belravel.nba.mobileapp.databinding.FragmentOnboardingHtmlPageBindingImpl;
import com.belravel.nba.mobileapp.databinding.FragmentOnboardingPageBindingImpl;
import com.belravel.nba.mobileapp.databinding.ItemPartnerLocationsButtonBindingImpl;
import com.belravel.nba.mobileapp.databinding.ItemPartnerOfferButtonBindingImpl;
import com.belravel.nba.mobileapp.databinding.ItemPartnerOfferMapDetailBindingImpl;
import com.belravel.nba.mobileapp.databinding.ItemPartnerRemoveButtonBindingImpl;
import com.belravel.nba.mobileapp.databinding.ItemPartnersListBindingImpl;
import com.belravel.nba.mobileapp.databinding.LayoutSsoPersonalizationCellBindingImpl;
import com.belravel.nba.mobileapp.databinding.LayoutSsoPersonalizationSelectionBindingImpl;
import com.belravel.nba.mobileapp.databinding.LayoutSsoSignupBindingImpl;
import com.belravel.nba.mobileapp.databinding.MediaCarouselCardBindingImpl;
import com.belravel.nba.mobileapp.databinding.PushMediaActivityBindingImpl;
import com.belravel.nba.mobileapp.databinding.StmHubCardsHeaderBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Subclass of the library's DataBinderMapper whose lookup tables are all static and filled during
 * class initialization, which the JVM runs once and under a lock, so the methods below only read
 * shared state after that.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1, not 0, because SparseIntArray.get returns 0 for a key it does not hold,
   * so 0 must stay free to mean "layout not handled here". The values follow the layout names
   * sorted as plain strings, which is why card_media_b12 (11) comes before card_media_b2 (17).
   */
  private static final int LAYOUT_ACTIVITYONBOARDING = 1;

  private static final int LAYOUT_ACTIVITYPARTNEROFFERCODE = 2;

  private static final int LAYOUT_ACTIVITYPARTNEROFFERDETAIL = 3;

  private static final int LAYOUT_BASICPLAYERHEADERVIEW = 4;

  private static final int LAYOUT_BASICPLAYERVIEW = 5;

  private static final int LAYOUT_CARDEVENTH1 = 6;

  private static final int LAYOUT_CARDEVENTH2 = 7;

  private static final int LAYOUT_CARDEVENTH7 = 8;

  private static final int LAYOUT_CARDMEDIAA1 = 9;

  private static final int LAYOUT_CARDMEDIAB1 = 10;

  private static final int LAYOUT_CARDMEDIAB12 = 11;

  private static final int LAYOUT_CARDMEDIAB13 = 12;

  private static final int LAYOUT_CARDMEDIAB14 = 13;

  private static final int LAYOUT_CARDMEDIAB15 = 14;

  private static final int LAYOUT_CARDMEDIAB16 = 15;

  private static final int LAYOUT_CARDMEDIAB17 = 16;

  private static final int LAYOUT_CARDMEDIAB2 = 17;

  private static final int LAYOUT_CARDMEDIAB23 = 18;

  private static final int LAYOUT_CARDMEDIAB24 = 19;

  private static final int LAYOUT_CARDMEDIAB4 = 20;

  private static final int LAYOUT_CARDMEDIAB6 = 21;

  private static final int LAYOUT_CARDMEDIAB7 = 22;

  private static final int LAYOUT_CARDMEDIANFLA3 = 23;

  private static final int LAYOUT_CARDSTATSE8 = 24;

  private static final int LAYOUT_FRAGMENTONBOARDINGDETAILPAGE = 25;

  private static final int LAYOUT_FRAGMENTONBOARDINGHTMLPAGE = 26;

  private static final int LAYOUT_FRAGMENTONBOARDINGPAGE = 27;

  private static final int LAYOUT_ITEMPARTNERLOCATIONSBUTTON = 28;

  private static final int LAYOUT_ITEMPARTNEROFFERBUTTON = 29;

  private static final int LAYOUT_ITEMPARTNEROFFERMAPDETAIL = 30;

  private static final int LAYOUT_ITEMPARTNERREMOVEBUTTON = 31;

  private static final int LAYOUT_ITEMPARTNERSLIST = 32;

  private static final int LAYOUT_LAYOUTSSOPERSONALIZATIONCELL = 33;

  private static final int LAYOUT_LAYOUTSSOPERSONALIZATIONSELECTION = 34;

  private static final int LAYOUT_LAYOUTSSOSIGNUP = 35;

  private static final int LAYOUT_MEDIACAROUSELCARD = 36;

  private static final int LAYOUT_PUSHMEDIAACTIVITY = 37;

  /**
   * Highest local id; it equals the number of handled layouts and the starting capacity of both
   * layout tables, so a new layout would take 39.
   */
  private static final int LAYOUT_STMHUBCARDSHEADER = 38;

  /**
   * Keys are R.layout resource ids and values are the local constants above. The capacity of 38
   * only presizes the arrays, since SparseIntArray grows when more entries are put, and lookups
   * binary-search the sorted keys, so the order of the put calls below does not matter.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(38);

  static {
    // Each layout is paired with its own constant; if two layouts shared a local id, both would
    // reach the same switch case and the one whose tag that case does not expect would always fail
    // the tag check.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_onboarding, LAYOUT_ACTIVITYONBOARDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_partner_offer_code, LAYOUT_ACTIVITYPARTNEROFFERCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_partner_offer_detail, LAYOUT_ACTIVITYPARTNEROFFERDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.basic_player_header_view, LAYOUT_BASICPLAYERHEADERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.basic_player_view, LAYOUT_BASICPLAYERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.card_event_h1, LAYOUT_CARDEVENTH1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.card_event_h2, LAYOUT_CARDEVENTH2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.card_event_h7, LAYOUT_CARDEVENTH7);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.card_media_a1, LAYOUT_CARDMEDIAA1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.card_media_b1, LAYOUT_CARDMEDIAB1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.card_media_b12, LAYOUT_CARDMEDIAB12);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.card_media_b13, LAYOUT_CARDMEDIAB13);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.card_media_b14, LAYOUT_CARDMEDIAB14);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.card_media_b15, LAYOUT_CARDMEDIAB15);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.card_media_b16, LAYOUT_CARDMEDIAB16);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.card_media_b17, LAYOUT_CARDMEDIAB17);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.card_media_b2, LAYOUT_CARDMEDIAB2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.card_media_b23, LAYOUT_CARDMEDIAB23);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.card_media_b24, LAYOUT_CARDMEDIAB24);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.card_media_b4, LAYOUT_CARDMEDIAB4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.card_media_b6, LAYOUT_CARDMEDIAB6);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.card_media_b7, LAYOUT_CARDMEDIAB7);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.card_media_nfl_a3, LAYOUT_CARDMEDIANFLA3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.card_stats_e8, LAYOUT_CARDSTATSE8);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_onboarding_detail_page, LAYOUT_FRAGMENTONBOARDINGDETAILPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_onboarding_html_page, LAYOUT_FRAGMENTONBOARDINGHTMLPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_onboarding_page, LAYOUT_FRAGMENTONBOARDINGPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_partner_locations_button, LAYOUT_ITEMPARTNERLOCATIONSBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_partner_offer_button, LAYOUT_ITEMPARTNEROFFERBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_partner_offer_map_detail, LAYOUT_ITEMPARTNEROFFERMAPDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_partner_remove_button, LAYOUT_ITEMPARTNERREMOVEBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_partners_list, LAYOUT_ITEMPARTNERSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_sso_personalization_cell, LAYOUT_LAYOUTSSOPERSONALIZATIONCELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_sso_personalization_selection, LAYOUT_LAYOUTSSOPERSONALIZATIONSELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_sso_signup, LAYOUT_LAYOUTSSOSIGNUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.media_carousel_card, LAYOUT_MEDIACAROUSELCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.push_media_activity, LAYOUT_PUSHMEDIAACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stm_hub_cards_header, LAYOUT_STMHUBCARDSHEADER);
  }

  /**
   * Looks up the binding for a single root view. Returns null when layoutId is not in
   * INTERNAL_LAYOUT_ID_LOOKUP, so an id not listed here yields no result rather than an error; for
   * a listed layout it either returns a new binding or throws. Example: R.layout.card_media_b12
   * maps to 11, selects case LAYOUT_CARDMEDIAB12, and succeeds only if the view's tag equals
   * "layout/card_media_b12_0".
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown id comes back as 0, the default of SparseIntArray.get, which the next test treats
    // as "not handled".
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Every stored value lies between 1 and 38, so this test separates listed layouts from all
    // others.
    if(localizedLayoutId > 0) {
      // Each case identifies its layout by this tag, so the root view must carry the
      // "layout/<name>_0" string that the matching case compares against.
      final Object tag = view.getTag();
      if(tag == null) {
        // A missing tag is reported with a plain RuntimeException, distinct from the
        // IllegalArgumentException thrown below for a tag that is present but does not match.
        throw new RuntimeException("view must have a tag");
      }
      // Every case has the same shape: compare the tag, then construct the binding with the given
      // component and view, or throw. No case falls through, since each ends in a return or a
      // throw; a local id without a case would leave the switch and reach the final return null.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYONBOARDING: {
          // equals is called on the constant string, so a tag that is not a String simply fails
          // the comparison instead of causing a ClassCastException. Only the "_0" form is
          // accepted, so a tag such as "layout/activity_onboarding_1" is rejected.
          if ("layout/activity_onboarding_0".equals(tag)) {
            return new ActivityOnboardingBindingImpl(component, view);
          }
          // The message carries the received tag, which shows whether the view belongs to a
          // different layout or holds some unrelated tag object.
          throw new IllegalArgumentException("The tag for activity_onboarding is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPARTNEROFFERCODE: {
          if ("layout/activity_partner_offer_code_0".equals(tag)) {
            return new ActivityPartnerOfferCodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_partner_offer_code is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPARTNEROFFERDETAIL: {
          if ("layout/activity_partner_offer_detail_0".equals(tag)) {
            return new ActivityPartnerOfferDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_partner_offer_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_BASICPLAYERHEADERVIEW: {
          if ("layout/basic_player_header_view_0".equals(tag)) {
            return new BasicPlayerHeaderViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for basic_player_header_view is invalid. Received: " + tag);
        }
        case  LAYOUT_BASICPLAYERVIEW: {
          if ("layout/basic_player_view_0".equals(tag)) {
            return new BasicPlayerViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for basic_player_view is invalid. Received: " + tag);
        }
        case  LAYOUT_CARDEVENTH1: {
          if ("layout/card_event_h1_0".equals(tag)) {
            return new CardEventH1BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for card_event_h1 is invalid. Received: " + tag);
        }
        case  LAYOUT_CARDEVENTH2: {
          if ("layout/card_event_h2_0".equals(tag)) {
            return new CardEventH2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for card_event_h2 is invalid. Received: " + tag);
        }
        case  LAYOUT_CARDEVENTH7: {
          if ("layout/card_event_h7_0".equals(tag)) {
            return new CardEventH7BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for card_event_h7 is invalid. Received: " + tag);
        }
        case  LAYOUT_CARDMEDIAA1: {
          if ("layout/card_media_a1_0".equals(tag)) {
            return new CardMediaA1BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for card_media_a1 is invalid. Received: " + tag);
        }
        case  LAYOUT_CARDMEDIAB1: {
          if ("layout/card_media_b1_0".equals(tag)) {
            return new CardMediaB1BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for card_media_b1 is invalid. Received: " + tag);
        }
        // The comparison is exact: "layout/card_media_b1_0" does not match here even though
        // card_media_b1 is a prefix of card_media_b12.
        case  LAYOUT_CARDMEDIAB12: {
          if ("layout/card_media_b12_0".equals(tag)) {
            return new CardMediaB12BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for card_media_b12 is invalid. Received: " + tag);
        }
        case  LAYOUT_CARDMEDIAB13: {
          if ("layout/card_media_b13_0".equals(tag)) {
            return new CardMediaB13BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for card_media_b13 is invalid. Received: " + tag);
        }
        case  LAYOUT_CARDMEDIAB14: {
          if ("layout/card_media_b14_0".equals(tag)) {
            return new CardMediaB14BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for card_media_b14 is invalid. Received: " + tag);
        }
        case  LAYOUT_CARDMEDIAB15: {
          if ("layout/card_media_b15_0".equals(tag)) {
            return new CardMediaB15BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for card_media_b15 is invalid. Received: " + tag);
        }
        case  LAYOUT_CARDMEDIAB16: {
          if ("layout/card_media_b16_0".equals(tag)) {
            return new CardMediaB16BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for card_media_b16 is invalid. Received: " + tag);
        }
        case  LAYOUT_CARDMEDIAB17: {
          if ("layout/card_media_b17_0".equals(tag)) {
            return new CardMediaB17BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for card_media_b17 is invalid. Received: " + tag);
        }
        case  LAYOUT_CARDMEDIAB2: {
          if ("layout/card_media_b2_0".equals(tag)) {
            return new CardMediaB2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for card_media_b2 is invalid. Received: " + tag);
        }
        case  LAYOUT_CARDMEDIAB23: {
          if ("layout/card_media_b23_0".equals(tag)) {
            return new CardMediaB23BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for card_media_b23 is invalid. Received: " + tag);
        }
        case  LAYOUT_CARDMEDIAB24: {
          if ("layout/card_media_b24_0".equals(tag)) {
            return new CardMediaB24BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for card_media_b24 is invalid. Received: " + tag);
        }
        case  LAYOUT_CARDMEDIAB4: {
          if ("layout/card_media_b4_0".equals(tag)) {
            return new CardMediaB4BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for card_media_b4 is invalid. Received: " + tag);
        }
        case  LAYOUT_CARDMEDIAB6: {
          if ("layout/card_media_b6_0".equals(tag)) {
            return new CardMediaB6BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for card_media_b6 is invalid. Received: " + tag);
        }
        case  LAYOUT_CARDMEDIAB7: {
          if ("layout/card_media_b7_0".equals(tag)) {
            return new CardMediaB7BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for card_media_b7 is invalid. Received: " + tag);
        }
        case  LAYOUT_CARDMEDIANFLA3: {
          if ("layout/card_media_nfl_a3_0".equals(tag)) {
            return new CardMediaNflA3BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for card_media_nfl_a3 is invalid. Received: " + tag);
        }
        case  LAYOUT_CARDSTATSE8: {
          if ("layout/card_stats_e8_0".equals(tag)) {
            return new CardStatsE8BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for card_stats_e8 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTONBOARDINGDETAILPAGE: {
          if ("layout/fragment_onboarding_detail_page_0".equals(tag)) {
            return new FragmentOnboardingDetailPageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_onboarding_detail_page is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTONBOARDINGHTMLPAGE: {
          if ("layout/fragment_onboarding_html_page_0".equals(tag)) {
            return new FragmentOnboardingHtmlPageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_onboarding_html_page is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTONBOARDINGPAGE: {
          if ("layout/fragment_onboarding_page_0".equals(tag)) {
            return new FragmentOnboardingPageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_onboarding_page is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPARTNERLOCATIONSBUTTON: {
          if ("layout/item_partner_locations_button_0".equals(tag)) {
            return new ItemPartnerLocationsButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_partner_locations_button is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPARTNEROFFERBUTTON: {
          if ("layout/item_partner_offer_button_0".equals(tag)) {
            return new ItemPartnerOfferButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_partner_offer_button is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPARTNEROFFERMAPDETAIL: {
          if ("layout/item_partner_offer_map_detail_0".equals(tag)) {
            return new ItemPartnerOfferMapDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_partner_offer_map_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPARTNERREMOVEBUTTON: {
          if ("layout/item_partner_remove_button_0".equals(tag)) {
            return new ItemPartnerRemoveButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_partner_remove_button is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPARTNERSLIST: {
          if ("layout/item_partners_list_0".equals(tag)) {
            return new ItemPartnersListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_partners_list is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSSOPERSONALIZATIONCELL: {
          if ("layout/layout_sso_personalization_cell_0".equals(tag)) {
            return new LayoutSsoPersonalizationCellBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_sso_personalization_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSSOPERSONALIZATIONSELECTION: {
          if ("layout/layout_sso_personalization_selection_0".equals(tag)) {
            return new LayoutSsoPersonalizationSelectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_sso_personalization_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSSOSIGNUP: {
          if ("layout/layout_sso_signup_0".equals(tag)) {
            return new LayoutSsoSignupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_sso_signup is invalid. Received: " + tag);
        }
        case  LAYOUT_MEDIACAROUSELCARD: {
          if ("layout/media_carousel_card_0".equals(tag)) {
            return new MediaCarouselCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for media_carousel_card is invalid. Received: " + tag);
        }
        case  LAYOUT_PUSHMEDIAACTIVITY: {
          if ("layout/push_media_activity_0".equals(tag)) {
            return new PushMediaActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for push_media_activity is invalid. Received: " + tag);
        }
        // Last case, handling local id 38, the highest value stored in INTERNAL_LAYOUT_ID_LOOKUP.
        case  LAYOUT_STMHUBCARDSHEADER: {
          if ("layout/stm_hub_cards_header_0".equals(tag)) {
            return new StmHubCardsHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for stm_hub_cards_header is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId has no entry in INTERNAL_LAYOUT_ID_LOOKUP; listed layouts have
    // already returned or thrown inside the switch.
    return null;
  }

  /**
   * Variant for a layout given as several root views rather than one. None of the 38 layouts has a
   * case here, so it returns null for every input, except that it throws when the layout is listed
   * and the first view has no tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checked before views[0] is read, so a null or empty array returns null instead of throwing.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same translation as the single-view method: 0 means the layout is not listed and skips
    // straight to the final return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is inspected; the other views in the array are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so control always leaves it and falls to the return below.
      switch(localizedLayoutId) {
      }
    }
    // Covers both an unlisted layoutId and every listed one, since nothing above returns a
    // binding.
    return null;
  }

  /**
   * Inverse of the tag check in getDataBinder: turns a tag such as "layout/card_stats_e8_0" into
   * R.layout.card_stats_e8. Returns 0 for a null tag or one not listed, the same "no layout" value
   * that INTERNAL_LAYOUT_ID_LOOKUP uses.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returning early for null skips both the map lookup and the first-use initialization of
    // InnerLayoutIdLookup.
    if (tag == null) {
      return 0;
    }
    // Held as Integer so a miss shows up as null; unboxing the map result directly into an int
    // would throw a NullPointerException on a miss.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Maps a numeric id to its name in the InnerBrLookup table, for example 7 to "player". Ids
   * outside 0 to 8 give null, since SparseArray.get returns null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // The first call triggers InnerBrLookup's static initializer, so that table is built lazily
    // and only once.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the other mappers this one relies on; here only the base adapters mapper from the
   * androidx data binding library. A new list and a new mapper instance are created on each call,
   * and the list is sized 1 because exactly one element is added.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Written fully qualified because that class has the same simple name, DataBinderMapperImpl,
    // as this one, so importing it would clash.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested holder, so its table is built on the first access to sKeys rather than when the outer
   * class loads; the JVM runs the static block once even if several threads reach it together.
   */
  private static class InnerBrLookup {
    /**
     * Indexed by the numeric id, valued by its name. Nine entries, 0 through 8, are put below; the
     * capacity of 10 only presizes the storage.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(10);

    static {
      // Id 0 holds "_all"; the remaining names take ids 1 to 8 in the order they are put.
      sKeys.put(0, "_all");
      sKeys.put(1, "offer");
      sKeys.put(2, "item");
      sKeys.put(3, "slide");
      sKeys.put(4, "member");
      sKeys.put(5, "style");
      sKeys.put(6, "page");
      sKeys.put(7, "player");
      sKeys.put(8, "group");
    }
  }

  /**
   * Holder for the tag-to-layout table read by getLayoutId, initialized on first access like
   * InnerBrLookup. Its keys must match the strings compared in getDataBinder exactly, or a tag
   * accepted there would map back to 0 here.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Keyed by tag string and valued by R.layout id, with one entry per local constant; the
     * capacity of 38 is only a starting size for the HashMap.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(38);

    static {
      // Each key is "layout/" plus the resource name plus "_0", the same form every case in
      // getDataBinder compares against.
      sKeys.put("layout/activity_onboarding_0", R.layout.activity_onboarding);
      sKeys.put("layout/activity_partner_offer_code_0", R.layout.activity_partner_offer_code);
      sKeys.put("layout/activity_partner_offer_detail_0", R.layout.activity_partner_offer_detail);
      sKeys.put("layout/basic_player_header_view_0", R.layout.basic_player_header_view);
      sKeys.put("layout/basic_player_view_0", R.layout.basic_player_view);
      sKeys.put("layout/card_event_h1_0", R.layout.card_event_h1);
      sKeys.put("layout/card_event_h2_0", R.layout.card_event_h2);
      sKeys.put("layout/card_event_h7_0", R.layout.card_event_h7);
      sKeys.put("layout/card_media_a1_0", R.layout.card_media_a1);
      sKeys.put("layout/card_media_b1_0", R.layout.card_media_b1);
      sKeys.put("layout/card_media_b12_0", R.layout.card_media_b12);
      sKeys.put("layout/card_media_b13_0", R.layout.card_media_b13);
      sKeys.put("layout/card_media_b14_0", R.layout.card_media_b14);
      sKeys.put("layout/card_media_b15_0", R.layout.card_media_b15);
      sKeys.put("layout/card_media_b16_0", R.layout.card_media_b16);
      sKeys.put("layout/card_media_b17_0", R.layout.card_media_b17);
      sKeys.put("layout/card_media_b2_0", R.layout.card_media_b2);
      sKeys.put("layout/card_media_b23_0", R.layout.card_media_b23);
      sKeys.put("layout/card_media_b24_0", R.layout.card_media_b24);
      sKeys.put("layout/card_media_b4_0", R.layout.card_media_b4);
      sKeys.put("layout/card_media_b6_0", R.layout.card_media_b6);
      sKeys.put("layout/card_media_b7_0", R.layout.card_media_b7);
      sKeys.put("layout/card_media_nfl_a3_0", R.layout.card_media_nfl_a3);
      sKeys.put("layout/card_stats_e8_0", R.layout.card_stats_e8);
      sKeys.put("layout/fragment_onboarding_detail_page_0", R.layout.fragment_onboarding_detail_page);
      sKeys.put("layout/fragment_onboarding_html_page_0", R.layout.fragment_onboarding_html_page);
      sKeys.put("layout/fragment_onboarding_page_0", R.layout.fragment_onboarding_page);
      sKeys.put("layout/item_partner_locations_button_0", R.layout.item_partner_locations_button);
      sKeys.put("layout/item_partner_offer_button_0", R.layout.item_partner_offer_button);
      sKeys.put("layout/item_partner_offer_map_detail_0", R.layout.item_partner_offer_map_detail);
      sKeys.put("layout/item_partner_remove_button_0", R.layout.item_partner_remove_button);
      sKeys.put("layout/item_partners_list_0", R.layout.item_partners_list);
      sKeys.put("layout/layout_sso_personalization_cell_0", R.layout.layout_sso_personalization_cell);
      sKeys.put("layout/layout_sso_personalization_selection_0", R.layout.layout_sso_personalization_selection);
      sKeys.put("layout/layout_sso_signup_0", R.layout.layout_sso_signup);
      sKeys.put("layout/media_carousel_card_0", R.layout.media_carousel_card);
      sKeys.put("layout/push_media_activity_0", R.layout.push_media_activity);
      // Last entry, matching LAYOUT_STMHUBCARDSHEADER; a new layout needs an entry here as well as
      // a case in the switch and a pair in INTERNAL_LAYOUT_ID_LOOKUP.
      sKeys.put("layout/stm_hub_cards_header_0", R.layout.stm_hub_cards_header);
    }
  }
}
