/*
 * Gates entry to an app feature behind a paged profile form whose layout arrives as InfoGateData
 * from the config server. When the data arrives, getKeyMap flattens every page's fields into
 * shared static maps of profile keys, mandatory flags and validation rules, and the activity asks
 * BelravelAccountManager for the user's stored values of those keys. When the profile comes back
 * through onSuccess, the stored values fill the field map. If they already pass validEntries and
 * the form is not forced, the feature launches at once; otherwise InfoGateFragment pages are
 * stacked in content_frame. Each Continue moves pageNumber forward, and after the last valid page
 * the entries are saved as the "USER" profile segment before launchFeature opens the feature the
 * intent named.
 */
package com.belravel.nba.mobile.accounts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.loading.RxLoadingActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.util.KeyValuePair;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.accounts.api.AccountRequestType;
import com.belravel.nba.mobile.accounts.api.base.SSOErrorResponse;
import com.belravel.nba.mobile.accounts.data.InfoGateData;
import com.belravel.nba.mobile.accounts.data.InfoGateFieldData;
import com.belravel.nba.mobile.accounts.data.ProfileData;
import com.belravel.nba.mobile.accounts.data.ProfileValue;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;
import com.belravel.nba.mobile.rewards.LoyaltyManager;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.web.WebActivity;
import com.belravel.nba.mobileapp.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * Each instance serves one gate: infoGateID picks the form config, and featureType with
 * featureYCUrl pick what launchFeature opens when the gate is passed or skipped.
 */
public class InfoGateActivity extends RxLoadingActivity<InfoGateData> implements BelravelAccountManager.AccountRequestListener {

    /**
     * Path segment placed between the configured base URL and the gate id.
     */
    private static final String CONFIG_PATH = "/Config/LoyaltySignIn/";

    private InfoGateData data;
    private ProfileData profileData;

    private YCUrl featureYCUrl;
    private String featureType, infoGateID, alwaysLaunchFormString;
    /**
     * Set from the intent; when true the form is shown even if the stored profile already passes
     * validEntries.
     */
    private Boolean alwaysLaunchForm = false;

    private HashMap<String, InfoGateData.Page> infoGatePageMap;
    /**
     * Static, so every instance shares it and each getKeyMap call rebuilds it; maps each field key
     * to its current value, starting at "" for every key.
     */
    private static HashMap<String, String> infoGateFieldMap;
    /**
     * Maps each key to its field's mandatory flag, and Street2 keys are always false. validEntries
     * unboxes these values, so every key in infoGateFieldMap needs an entry here.
     */
    private static HashMap<String, Boolean> mandatoryFields;
    /**
     * Built from the latest Continue entries and sent by updateProfileAndEnterFeature.
     */
    private ArrayList<KeyValuePair> profileFields;

    /**
     * Keys in the order getKeyMap walks them; a key used by two fields appears twice here but only
     * once in the maps.
     */
    private ArrayList<String> profileStrings;
    /**
     * Holds validation per field key; address-style fields file theirs under the field's own
     * getKey(), not under the country or state sub-key.
     */
    private static HashMap<String, InfoGateFieldData.Validation> validationMap;
    /**
     * Taken from the last field whose validation carries such a list, so earlier lists are
     * overwritten. validEntries uses the entries as regular expressions.
     */
    private List<String> allowedCountries, allowedStates;
    /**
     * Set true only by endUpdateSequence, and reset to false on create, on Skip and on Back.
     */
    public static boolean profileConfirmed;
    /**
     * Set when data arrives; nothing here clears it.
     */
    public static boolean hasInfoGateData;

    /**
     * Zero-based index of the page being edited; onContinueClickListener, validEntries, onFailure
     * and onBackPressed all move it.
     */
    private int pageNumber;

    /**
     * Reads the intent extras and resets state before super.onCreate, so these fields are already
     * set for anything the base class does during its own onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        profileConfirmed = false;

        pageNumber = 0;

        Intent i = getIntent();
        String featureYCUrlString = i.getStringExtra("auth info gate feature ycurl");

        if (featureYCUrlString != null) {
            featureYCUrl = new YCUrl(featureYCUrlString);
        }
        featureType = getIntent().getStringExtra("auth info gate feature id");
        infoGateID = i.getStringExtra("info gate id");

        alwaysLaunchFormString = i.getStringExtra("auth info gate always launch form");
        // Case-insensitive exact match: "True" or "TRUE" give true, while "yes", "1" or a missing
        // extra give false.
        if (!TextUtils.isEmpty(alwaysLaunchFormString) && alwaysLaunchFormString.toLowerCase().matches("true")) {
            alwaysLaunchForm=true;
        } else {
            alwaysLaunchForm=false;
        }

        profileData = new ProfileData();

        super.onCreate(savedInstanceState);
    }

    /**
     * Order matters: getKeyMap must fill profileStrings and the maps before the profile request,
     * because the answer is merged into infoGateFieldMap by key.
     */
    @Override
    protected void onDataAvailable(InfoGateData infoGateData) {
        data = infoGateData;
        hasInfoGateData = true;
        getKeyMap(data);

        getProfileInformation(profileStrings);

        DLog.v("InfoGateData Received", Integer.toString(infoGateFieldMap.size()));
    }

    @Override
    protected void populateViews() {
        super.populateViews();
        setContentView(R.layout.info_gate_activity);
    }

    @Override
    protected Class getClazz() {
        return InfoGateData.class;
    }

    @Override
    protected Observable<String> getLoadingUrlObservable() {
        // The URL is config_base_url (as the app's Config holds it), then "/Config/LoyaltySignIn/", then infoGateID.
        return Observable.fromCallable(() -> Config.configBaseUrl+CONFIG_PATH+infoGateID);
    }

    /**
     * Sends the cached access ticket together with JSON Accept and Content-Type headers on the
     * config request.
     */
    @Override
    protected Observable<Map<String, String>> getAdditionalHeadersObservable() {
        return Observable.fromCallable(() ->
        {
            Map<String, String> headers = new HashMap<>();
            headers.put("X-BelraVel-Ticket", BelravelAccountManager.getCachedAccessTicket());
            headers.put("Accept", "application/json");
            headers.put("Content-Type", "application/json");
            return headers;
        });
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        // Paging goes on from the page that Back returned to.
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (shown instanceof InfoGateFragment) pageNumber = ((InfoGateFragment) shown).getPageNumber();
        // Going back undoes any confirmation, so only a completed save sets the flag again.
        InfoGateActivity.profileConfirmed = false;
    }

    /**
     * Rebuilds every lookup map from scratch, so values gathered before are dropped. A field adds
     * its own key when that key is non-empty. If it has getKeys(), it also adds each non-empty
     * sub-key (country, street 1 and 2, city, state, zip, section, row, seat), each taking the
     * field's mandatory flag except Street2, which is always optional.
     */
    private void getKeyMap(InfoGateData data){
        infoGatePageMap = new HashMap<>();
        infoGateFieldMap = new HashMap<>();
        mandatoryFields = new HashMap<>();
        validationMap = new HashMap<>();
        profileStrings = new ArrayList<>();

        for (int i = 0; i < data.getPages().size(); i++){
            InfoGateData.Page page = data.getPages().get(i);
            // Keys run "Page number0", "Page number1" and so on, following the order of the page
            // list.
            infoGatePageMap.put("Page number" + Integer.toString(i), page);

            for (int j = 0; j < page.getFields().size(); j++){
                InfoGateFieldData field = page.getFields().get(j);
                Boolean mandatory = field.getMandatory();
                if (!TextUtils.isEmpty(field.getKey())){
                    infoGateFieldMap.put(field.getKey(), "");
                    profileStrings.add(field.getKey());
                    mandatoryFields.put(field.getKey(), mandatory);

                    if (field.getValidation() != null){
                        validationMap.put(field.getKey(), field.getValidation());
                        if(field.getValidation().getAllowedCountries() != null){
                            allowedCountries = field.getValidation().getAllowedCountries().getElements();
                        }
                        if (field.getValidation().getAllowedStates() != null) {
                            allowedStates = field.getValidation().getAllowedStates().getElements();
                        }
                    }
                }
                if (field.getKeys() != null){
                    InfoGateFieldData.Key intermediateKey = field.getKeys();
                    if (!TextUtils.isEmpty(intermediateKey.getCountry())) {
                        infoGateFieldMap.put(intermediateKey.getCountry(), "");
                        profileStrings.add(intermediateKey.getCountry());
                        mandatoryFields.put(intermediateKey.getCountry(), mandatory);

                        // The rules go under the parent field's key, as they do in the state
                        // branch below.
                        if (field.getValidation() != null){
                            validationMap.put(field.getKey(), field.getValidation());
                            if(field.getValidation().getAllowedCountries() != null){
                                allowedCountries = field.getValidation().getAllowedCountries().getElements();
                            }
                            if (field.getValidation().getAllowedStates() != null) {
                                allowedStates = field.getValidation().getAllowedStates().getElements();
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(intermediateKey.getStreet1())) {
                        infoGateFieldMap.put(intermediateKey.getStreet1(), "");
                        profileStrings.add(intermediateKey.getStreet1());
                        mandatoryFields.put(intermediateKey.getStreet1(), mandatory);
                    }
                    if (!TextUtils.isEmpty(intermediateKey.getStreet2())) {
                        infoGateFieldMap.put(intermediateKey.getStreet2(), "");
                        profileStrings.add(intermediateKey.getStreet2());
                        mandatoryFields.put(intermediateKey.getStreet2(), false);
                    }
                    if (!TextUtils.isEmpty(intermediateKey.getCity())) {
                        infoGateFieldMap.put(intermediateKey.getCity(), "");
                        profileStrings.add(intermediateKey.getCity());
                        mandatoryFields.put(intermediateKey.getCity(), mandatory);
                    }
                    if (!TextUtils.isEmpty(intermediateKey.getState())) {
                        infoGateFieldMap.put(intermediateKey.getState(), "");
                        profileStrings.add(intermediateKey.getState());
                        mandatoryFields.put(intermediateKey.getState(), mandatory);

                        if (field.getValidation() != null){
                            validationMap.put(field.getKey(), field.getValidation());
                            if(field.getValidation().getAllowedCountries() != null){
                                allowedCountries = field.getValidation().getAllowedCountries().getElements();
                            }
                            if (field.getValidation().getAllowedStates() != null) {
                                allowedStates = field.getValidation().getAllowedStates().getElements();
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(intermediateKey.getZip())) {
                        infoGateFieldMap.put(intermediateKey.getZip(), "");
                        profileStrings.add(intermediateKey.getZip());
                        mandatoryFields.put(intermediateKey.getZip(), mandatory);
                    }
                    if (!TextUtils.isEmpty(intermediateKey.getSection())) {
                        infoGateFieldMap.put(intermediateKey.getSection(), "");
                        profileStrings.add(intermediateKey.getSection());
                        mandatoryFields.put(intermediateKey.getSection(), mandatory);
                    }
                    if (!TextUtils.isEmpty(intermediateKey.getRow())) {
                        infoGateFieldMap.put(intermediateKey.getRow(), "");
                        profileStrings.add(intermediateKey.getRow());
                        mandatoryFields.put(intermediateKey.getRow(), mandatory);
                    }
                    if (!TextUtils.isEmpty(intermediateKey.getSeat())) {
                        infoGateFieldMap.put(intermediateKey.getSeat(), "");
                        profileStrings.add(intermediateKey.getSeat());
                        mandatoryFields.put(intermediateKey.getSeat(), mandatory);
                    }
                }
            }
        }
    }

    /**
     * A null or empty key list falls back to the call without keys.
     */
    private void getProfileInformation(ArrayList<String> profileStrings){
        if (profileStrings != null && profileStrings.size() > 0) {
            BelravelAccountManager.getBasicUserProfile(this, profileStrings);
        } else {
            BelravelAccountManager.getBasicUserProfile(this);
        }
    }

    /**
     * Replaces profileFields with one pair per entry; because the source is a HashMap, the order
     * of the pairs is not fixed.
     */
    private void setProfileInformation(HashMap<String, String> entries){
        profileFields = new ArrayList<>();
        for (Map.Entry<String, String> entry : entries.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();

            KeyValuePair profileEntry = new KeyValuePair<>(key, value);
            profileFields.add(profileEntry);
        }
    }

    /**
     * Opens a WebActivity for a link in the form; a null or empty title falls back to "Terms of
     * Service".
     */
    public void onClickThroughListener(String onClickUrlString, String title){
        Intent webIntent = new Intent(this, WebActivity.class);
        if (!TextUtils.isEmpty(title)){
            webIntent.putExtra("Web activity extra title", title);
        }else{
            webIntent.putExtra("Web activity extra title", "Terms of Service");
        }
        webIntent.putExtra("Web activity extra url", onClickUrlString);
        startActivity(webIntent);
    }

    /**
     * Empty entries do nothing. Otherwise pageNumber is raised before validEntries runs, and
     * validEntries lowers it again when the check fails. Example with three pages while on page 1:
     * pageNumber becomes 2; if valid, 2 < 3 so page 2 is stacked; if invalid it drops back to 1
     * and page 1 is stacked again. On page 2 a valid result reaches 3 >= 3 and the save starts.
     * The check reads infoGateFieldMap, not entries.
     */
    public void onContinueClickListener(HashMap<String, String> entries){
        if(!entries.isEmpty()) {
            showSpinner();
            pageNumber++;
            profileData.setInfoGateData(entries);
            setProfileInformation(entries);
            // validEntries is evaluated first, so its page step happens before the page count is
            // compared; the trailing isEmpty test always holds at this point.
            if (validEntries() && pageNumber >= data.getPages().size() && !entries.isEmpty()){
                updateProfileAndEnterFeature();
            }else{
                // Each page is added over the previous one and put on the back stack, so Back
                // shows the page before it.
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.content_frame, InfoGateFragment.newInstance(data, pageNumber, infoGateFieldMap, mandatoryFields))
                        .addToBackStack("Page number")
                        .commit();
                hideSpinner();
            }
        }
    }

    /**
     * Skipping leaves the profile unconfirmed but still launches the feature, on the UI thread.
     */
    public void onSkipClickListener(){
        InfoGateActivity.profileConfirmed = false;
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                launchFeature(featureType, featureYCUrl);
            }
        });
    }

    /**
     * Sends the pairs built by setProfileInformation; the outcome returns through onSuccess or
     * onFailure as UPDATE_PROFILE_SEGMENT.
     */
    private void updateProfileAndEnterFeature(){
        DLog.v("SSO", "Beginning user data retrieval");
        BelravelAccountManager.updateProfileSegment("USER", profileFields, this);
    }

    /**
     * The local profileData and the data parameter shadow the fields of the same names, so
     * this.data is used for the form pages.
     */
    @Override
    public void onSuccess(AccountRequestType type, Object data) {
        switch (type){
            case UPDATE_PROFILE_SEGMENT:
                DLog.v("JSON", "It worked!");
                endUpdateSequence();
                break;
            case GET_COMBINED_PROFILE:
                ProfileData profileData = (ProfileData) data;
                // Only keys already in the map are filled. A put on an existing key while
                // iterating entrySet changes a value, not the map's structure.
                for (Map.Entry<String, String> entry : infoGateFieldMap.entrySet()) {
                    String key = entry.getKey();
                    ProfileValue value = profileData.get(key);
                    if (value != null){
                        infoGateFieldMap.put(key, value.value);
                    }
                }
                // When alwaysLaunchForm is false, validEntries runs, and a stored profile that
                // already passes skips the form and goes straight to the feature. The form opens
                // at the current pageNumber, which is 0 on first load.
                if(alwaysLaunchForm || !validEntries()){
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.content_frame, InfoGateFragment.newInstance(this.data, pageNumber, infoGateFieldMap, mandatoryFields))
                            .commit();
                    postHideSpinner();
                }else{
                    // Resets paging before the feature launches.
                    pageNumber = 0;
                    endUpdateSequence();
                    postHideSpinner();
                }
            break;
        }
    }

    @Override
    public void onFailure(AccountRequestType request, int errorCode, SSOErrorResponse error) {
        switch (request){
            case UPDATE_PROFILE_SEGMENT:
                // Undoes the increment from onContinueClickListener so the user stays on the last
                // page.
                pageNumber--;
                postHideSpinner();
                Popup.actionPopup(this, "", "Error in saving data.", new Runnable() {
                    @Override
                    public void run() {
                        return;
                    }
                }, "OK");
                break;
            // Failures of other request types show no popup.
            case GET_COMBINED_PROFILE:
            case GET_PROFILE_SEGMENT:
                postHideSpinner();
                Popup.actionPopup(this, "", "Error in retrieving data.", new Runnable() {
                    @Override
                    public void run() {
                        return;
                    }
                }, "OK");
                break;
        }
    }

    private void endUpdateSequence(){
        // Marks the profile confirmed before launching, so code that reads the static flag sees it
        // set.
        InfoGateActivity.profileConfirmed = true;
        postHideSpinner();
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                launchFeature(featureType, featureYCUrl);
            }
        });
    }

    /**
     * Maps the feature id to a launch. Most cases need ycUrl and do nothing without it, which
     * leaves this activity open. REFRESH_TICKET and SETTINGS just close it, FF_LOYALTY resolves
     * the URL without finishing, and any other type resolves and then finishes.
     */
    private void launchFeature(String featureId, YCUrl ycUrl){
        SSOConfigData.SSOFeatureType type = SSOConfigData.SSOFeatureType.fromString(featureId);
        switch(type){
            case EXPERIENCE:
                if (ycUrl != null) {
                    launchExperience(this, ycUrl);
                }
                break;
            case GATED_OOYALA:
                launchOoyala(this, ycUrl);
                break;
            case APPETIZE:
                if (ycUrl != null) {
                    launchAppetize(this, ycUrl);
                }
                break;
            case STH_HUB:
                if (ycUrl != null) {
                    launchSTHHub(this,ycUrl);
                }
                break;
            case PROMOTIONS_WEB:
                if (ycUrl != null) {
                    launchPromotions(this, ycUrl);
                }
                break;
            case REFRESH_TICKET:
            case SETTINGS:
                finish();
                break;
            case LOYALTY:
                if(ycUrl != null) {
                    // The loyalty hub receives only the title query parameter of the URL.
                    String title = ycUrl.getQueryParameter("title");
                    launchLoyaltyHub(this, title);
                }
                break;

            case FF_LOYALTY:
                if(ycUrl != null) {
                    YCUrlResolver.get().resolveUrl(ycUrl, this, URLResolver.LaunchType.REPLACE_TOP);
                }
            break;

            default:
                YCUrlResolver.get().resolveUrl(ycUrl, this, URLResolver.LaunchType.REPLACE_TOP);
                finish();
                break;
		}
    }

    /**
     * Resolves the URL into an Intent without launching it, then swaps that Intent in as the top
     * activity.
     */
    public static void launchExperience(Context context, YCUrl ycUrl) {
        Intent launchIntent = YCUrlResolver.get().resolveUrl(ycUrl, context, URLResolver.LaunchType.DO_NOT_LAUNCH);
        NavigationManager.replaceTopActivity(context, launchIntent, true);
    }

    /**
     * Same resolve-then-replace pattern as launchExperience.
     */
    public static void launchOoyala(Context context, YCUrl ycUrl) {
        Intent launchIntent = YCUrlResolver.get().resolveUrl(ycUrl, context, URLResolver.LaunchType.DO_NOT_LAUNCH);
        NavigationManager.replaceTopActivity(context, launchIntent, true);
    }

    public static void launchAppetize(Context context, YCUrl ycUrl){
        Intent launchIntent = YCUrlResolver.get().resolveUrl(ycUrl, context, URLResolver.LaunchType.DO_NOT_LAUNCH);
        NavigationManager.replaceTopActivity(context, launchIntent, true);
    }

    /**
     * Unlike its siblings, this one is not static; it builds the hub Intent with both flags false
     * and the given title.
     */
    protected void launchLoyaltyHub(Context context, String title) {
        Intent launchIntent = LoyaltyManager.initUserHub(context, false, false, title);
        NavigationManager.replaceTopActivity(context, launchIntent, true);
    }

    /**
     * Lets the resolver launch directly, replacing the top activity.
     */
    public static void launchPromotions(Context context, YCUrl ycUrl){
        YCUrlResolver.get().resolveUrl(ycUrl, context, URLResolver.LaunchType.REPLACE_TOP);
    }

    public static void launchSTHHub(Context context, YCUrl ycUrl){
        YCUrlResolver.get().resolveUrl(ycUrl, context, URLResolver.LaunchType.REPLACE_TOP);
    }

    /**
     * Checks the values in infoGateFieldMap against mandatoryFields and validationMap. Any failing
     * mandatory check breaks out with false. If the loop ends without a break the result is true,
     * and an empty map gives false. As a side effect, a false result moves pageNumber back one,
     * never below 0. Keys are compared with String.matches, so a key must match the whole pattern.
     */
    private boolean validEntries(){
        boolean onTrack=false;
        for(Map.Entry<String, String> entry : infoGateFieldMap.entrySet()){
            String key = entry.getKey();
            String value = entry.getValue();
            // Optional keys pass whatever their value.
            if (!mandatoryFields.get(key)) {
                onTrack = true;
                continue;
            }
            // Postal and state keys pass this emptiness test even when blank; any other mandatory
            // key with an empty value fails.
            if (key.matches("address_postal") || key.matches("address_state") || !TextUtils.isEmpty(value)) {

                if (key.matches("birth_date")) {
                    // birth_date needs a validation with a minimum age, and its value must parse
                    // with the ISO 8601 formatter from DateFormatter.
                    int age = validationMap.get(key).getMinAge();
                    SimpleDateFormat dateFormatter = DateFormatter.DATE_FORMATTER_ISO_8601;
                    Date enteredDate;
                    try {
                        enteredDate = dateFormatter.parse(value);
                        Calendar enteredCalendar = Calendar.getInstance();
                        enteredCalendar.setTime(enteredDate);
                        long enteredDateMillis = enteredCalendar.getTimeInMillis();
                        // Latest birth date allowed: today, minimum age years ago
                        Calendar ageCalendar = Calendar.getInstance();
                        ageCalendar.set((Calendar.getInstance().get(Calendar.YEAR) - age), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
                        long ageAllowedLong = ageCalendar.getTimeInMillis();
                        // Example with minimum age 18: the cutoff is today's month and day 18
                        // years back. A birth date one day after the cutoff is too young and
                        // fails; one day before it passes.
                        if (enteredDateMillis > ageAllowedLong) {
                            onTrack = false;
                            break;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                        onTrack = false;
                        break;
                    }
                }

                // The phone number must match the configured pattern in full.
                if (key.matches("contact_no") && !value.matches(validationMap.get(key).getRegex())) {
                    onTrack = false;
                    break;
                }

                // With an empty allowed list the loop never runs and matchesAny stays true, so any
                // value passes; otherwise the value must fully match at least one entry.
                if (key.matches("address_country") && allowedCountries != null) {
                    boolean matchesAny = true;
                    for (int i = 0; i < allowedCountries.size(); i++) {
                        if (value.matches(allowedCountries.get(i))) {
                            matchesAny = true;
                            break;
                        }
                        matchesAny = false;
                    }
                    onTrack = matchesAny;
                    if (!onTrack) {
                        break;
                    }
                }
                // A mandatory value that got past the checks above counts as passing at this
                // point.
                onTrack = true;
                // States follow the same rule as countries, using allowedStates.
                if (key.matches("address_state") && allowedStates != null) {
                    boolean matchesAny = true;
                    for (int i = 0; i < allowedStates.size(); i++) {
                        if (value.matches(allowedStates.get(i))) {
                            matchesAny = true;
                            break;
                        }
                        matchesAny = false;
                    }
                    onTrack = matchesAny;
                    if (!onTrack) {
                        break;
                    }
                }
            } else {
                onTrack = false;
                break;
            }
        }
        // Paired with the increment in onContinueClickListener; the guard keeps pageNumber from
        // going below 0.
        if(!onTrack && pageNumber > 0){
            pageNumber--;
        }
        return onTrack;
    }
}
