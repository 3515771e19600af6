/*
 * Builds one page of a multi-page sign-up form from server-sent InfoGateData, then checks the
 * values before handing them to the host InfoGateActivity. newInstance packs four things into the
 * fragment's arguments: the form data, the page index, a map of current profile values and a map
 * of mandatory keys. onCreate unpacks them and selects the page, and onCreateView calls setFields
 * to inflate one row per field type. Each editable row writes into the shared infoGateFieldMap: on
 * focus loss, from the date picker callback, from the dropdown picker or after an image is picked,
 * scaled and compressed. The Continue button clears focus so pending text is stored, runs
 * validEntries over the map, and passes the map to the activity only when that returns true.
 */
package com.belravel.nba.mobile.accounts;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.belravel.common.android.network.OkConnectionFactory;
import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.util.Popup;
import com.belravel.nba.mobile.accounts.data.CountryData;
import com.belravel.nba.mobile.accounts.data.InfoGateData;
import com.belravel.nba.mobile.accounts.data.InfoGateFieldData;
import com.belravel.nba.mobile.accounts.data.StateData;
import com.belravel.nba.mobile.widget.EditTextStringPicker;
import com.belravel.nba.mobileapp.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;

/**
 * InfoGateFragment Class
 *
 * This class creates the fragment that displays InfoGate sign-up pages. It uses
 * information that is returned by the status call to build its fields.
 */
public class InfoGateFragment extends Fragment implements EditTextStringPicker.DialogInteractionListener, DatePickerDialog.OnDateSetListener {

    /**
     * Request code for the storage permission request made in pickUserPhoto, both directly and
     * from the rationale dialog's OK button.
     */
    public static final int INFOGATE_FRAGEMENT_WRITE_EXTERNAL_STORAGE = 1;
    private static final int INFOGATE_FRAGMENT_CAMERA = 2;
    /**
     * Request codes for startActivityForResult; in this class only REQUEST_PICK_USER_PHOTO is
     * started and handled in onActivityResult.
     */
    private static final int REQUEST_TAKE_USER_PHOTO = 1;
    private static final int REQUEST_PICK_USER_PHOTO = 2;

    private static final String TAG = InfoGateFragment.class.getSimpleName();
    /**
     * Argument bundle keys written by newInstance and read back in onCreate; a key changed in one
     * place must be changed in the other, or onCreate reads null.
     */
    private static final String EXTRA_INFO_GATE_DATA = "info gate data";
    private static final String EXTRA_PAGE_NUMBER = "info gate page number";
    private static final String EXTRA_PROFILE_KEYS = "info gate profile keys";
    private static final String EXTRA_MANDATORY_FIELDS = "info gate mandatory fields";

    private static final String COUNTRY_JSON_PATH = "https://yc-app-resources.s3.amazonaws.com/common/json/countries.json";
    private static final String STATE_JSON_BASE_PATH = "https://yc-app-resources.s3.amazonaws.com/common/json/subdivisions_";
    public static final String TEMP_FILE_NAME = "temp.jpg";

    /**
     * Host activity, cast in onAttach, so a host that is not an InfoGateActivity fails there with
     * a ClassCastException. It receives the Continue result and the opt-in link clicks.
     */
    private InfoGateActivity listener;

    private InfoGateData infoGateData;
    private Handler handler;
    private Context mContext;

    /**
     * The page selected by pageNumber, its meta (terms label and URL) and its ordered field list,
     * which setFields walks to build the rows.
     */
    private InfoGateData.Page infoGatePageData;
    private InfoGateData.Page.Meta infoGateMeta;
    private List<InfoGateFieldData> infoGateFieldData;

    private InfoGateFieldData.Key keyData;
    private CountryData countryData;
    private StateData stateData;

    /**
     * Overwritten on each pass of the setFields loop, so it only holds the type of the field being
     * built at that moment.
     */
    private String fieldType;
    private String tncUrl;
    private String tncLbl;
    /**
     * Image limits copied from a field's validation; zero means no limit in validateImage. They
     * are shared by all fields, so when several fields carry them the last one read in setFields
     * wins.
     */
    private int maxBytes;
    private int maxWidth;
    private int maxHeight;
    /**
     * Allowed country and state patterns. validEntries checks a country or state value against
     * them only while the list is non-null.
     */
    private List<String> allowedCountries;
    private List<String> allowedStates;
    private ArrayList<String> fields;
    /**
     * Minimum age in years, taken from the date field's validation. While it stays 0, the age
     * cutoff in validEntries is the current date itself.
     */
    private int minAge = 0;

    private CircleImageView profileImage;
    private ImageView bgimage;
    private FontTextView pageTitle;
    private LinearLayout infoGateFieldsLayout;
    private EditText editTextDate;

    /**
     * Error title and message per field key, filled by setFields with empty strings when a
     * validation gives none. Fields without any validation get no entry, so a lookup returns null,
     * which TextUtils.isEmpty also treats as empty.
     */
    private HashMap<String, String> errorTitleMap;
    private HashMap<String, String> errorMessageMap;
    /**
     * Which keys must be filled. validEntries unboxes this map's value for every key found in
     * infoGateFieldMap, so each key that can appear there needs an entry here.
     */
    private HashMap<String, Boolean> mandatoryFields;
    /**
     * Shared result map from field key to string value. It starts with the profile values from the
     * arguments, is edited by every input on this page and is passed whole to the activity on
     * Continue.
     */
    private HashMap<String, String> infoGateFieldMap;

    private LinkedHashMap<String, String> countryMap = new LinkedHashMap<>();
    private LinkedHashMap<String, String> stateMap = new LinkedHashMap<>();

    /**
     * Current opt-in state as shown to the user, before any inversion is applied to the stored
     * value.
     */
    private boolean isEmailOptin;
    private int pageNumber;
    /**
     * Last date chosen in the date picker, zero-based month as Calendar uses.
     */
    private int _day, _month, _year;

    private InfoGateFieldData.Option selectedDropdownOption;
    private View buttonRegister, buttonSkip, buttonTnC;

    private boolean stateDropdownInitialized = false;
    private boolean dropdownInitialized = false;

    /**
     * dateKey is the key of the last date field built; onDateSet and updateEditText write the
     * chosen date under it and into editTextDate.
     */
    private String errorTitle, errorMessage, dateKey, selectedCountry, selectedState;
    /**
     * Keys for address and seating sub-inputs, filled by getAddressKeyData and getSeatingKeyData
     * and empty until then. keyImage is the key the compressed photo is stored under.
     */
    private String keyCity = "", keyCountry = "", keyState = "", keyZip = "", keyStreet1 = "", keyStreet2 = "", keySection = "", keyRow = "", keySeat = "", keyImage = "";
    /**
     * Latest text read from each input, kept in fields and overwritten on each focus loss or
     * toggle.
     */
    private String checkboxString, usernameString, phoneString, rawTextString, street1String, street2String, countryString, cityString, stateString, zipString, sectionString, rowString, seatString;

    /**
     * Packs everything the fragment needs into its arguments, so the system can rebuild it with
     * the same data; all four values go through putSerializable, which the HashMap arguments
     * satisfy.
     */
    public static InfoGateFragment newInstance(InfoGateData infoGateData,
                                               int pageNumber, HashMap<String, String> profileKeys,
                                               HashMap<String, Boolean> mandatoryFields) {
        InfoGateFragment infoGateFragment = new InfoGateFragment();
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_INFO_GATE_DATA, infoGateData);
        args.putSerializable(EXTRA_PROFILE_KEYS, profileKeys);
        args.putSerializable(EXTRA_PAGE_NUMBER, pageNumber);
        args.putSerializable(EXTRA_MANDATORY_FIELDS, mandatoryFields);
        infoGateFragment.setArguments(args);
        return infoGateFragment;
    }

    /** The index of the page this fragment shows. */
    int getPageNumber() {
        return pageNumber;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        listener = (InfoGateActivity) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        handler = new Handler();

        infoGateData = (InfoGateData) getArguments().getSerializable(EXTRA_INFO_GATE_DATA);
        pageNumber = (Integer) getArguments().getSerializable(EXTRA_PAGE_NUMBER);
        infoGateFieldMap = (HashMap<String, String>) getArguments().getSerializable(EXTRA_PROFILE_KEYS);
        mandatoryFields = (HashMap<String, Boolean>) getArguments().getSerializable(EXTRA_MANDATORY_FIELDS);
        infoGatePageData = infoGateData.getPages().get(pageNumber);
        infoGateMeta = infoGatePageData.getMeta();
        tncLbl = infoGateMeta.getTermsAndConditionsLabel();
        tncUrl = infoGateMeta.getTermsAndConditionsURL();

        infoGateFieldData = infoGatePageData.getFields();

        DLog.v("InfoGateData Received", infoGateData.toString());

        super.onCreate(savedInstanceState);

        errorTitleMap = new HashMap<>();
        errorMessageMap = new HashMap<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.info_gate_fragment, container, false);
        bgimage = rootView.findViewById(com.belravel.PenguinsMobile.R.id.background_image);
        infoGateFieldsLayout = rootView.findViewById(R.id.info_gate_fields);
        setFields(rootView);
        buttonRegister = rootView.findViewById(R.id.register_button);
        TextView t = buttonRegister.findViewById(R.id.button_text);
        t.setText("Continue");
        buttonRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing focus fires the focused input's focus-loss listener, which copies its
                // text into infoGateFieldMap, so the last typed value is present before
                // validEntries runs.
                rootView.clearFocus();

                // On success the whole map goes to the activity. On failure validEntries has
                // normally shown its own popup already; the extra popup from errorTitle and
                // errorMessage appears only when both are non-empty.
                if(validEntries())
                    listener.onContinueClickListener(infoGateFieldMap);
                else if (!TextUtils.isEmpty(errorTitle) && !TextUtils.isEmpty(errorMessage)) {
                    Popup.actionPopup(InfoGateFragment.this.getActivity(), errorTitle, errorMessage, new Runnable() {
                        @Override
                        public void run() {

                        }
                    }, "OK");
                }
            }
        });

        return rootView;
    }

    @Override
    public void onDetach() {
        // Drops the context reference; setFields returns early whenever mContext is null.
        super.onDetach();
        mContext = null;
    }

    /**
     * Set Fields Method
     * This method adds all of the InfoGate field views to the fragment.
     * It takes in the data returned by the backend and instantiates a view
     * based on the field type.
     */
    private void setFields(View rootView) {

        // Without field data or a context nothing is built. The page then shows only its button,
        // and validEntries sees just the profile values passed in.
        if (infoGateFieldData == null || mContext == null) {
            return;
        }
        //Sets view for each field
        for (int i = 0; i < infoGateFieldData.size(); i++) {

            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            InfoGateFieldData field = infoGateFieldData.get(i);
            fieldType = field.getType();
            final String fieldKey = field.getKey();
            // A missing editable flag counts as editable, and a missing icon URL becomes an empty
            // string, so no image load is started for that row.
            final boolean isEditable = field.getEditable() != null ? field.getEditable() : true;
            final String fieldImageUrl = field.getIconUrl() != null ? field.getIconUrl() : "";

            // Error texts and image limits are recorded before the switch, so the type cases below
            // can read a field's error texts back from the maps by its key.
            if (field.getValidation() != null) {
                InfoGateFieldData.Validation validation = field.getValidation();
                if (!TextUtils.isEmpty(validation.getErrorTitle())) {
                    errorTitleMap.put(fieldKey, validation.getErrorTitle());
                } else {
                    errorTitleMap.put(fieldKey, "");
                }
                if (!TextUtils.isEmpty(validation.getErrorMessage())) {
                    errorMessageMap.put(fieldKey, validation.getErrorMessage());
                } else {
                    errorMessageMap.put(fieldKey, "");
                }
                // These assignments are not per field: a later field with its own limits
                // overwrites the values set by an earlier one.
                if (validation.getMaxFileSize() != null) {
                    maxBytes = validation.getMaxFileSize();
                }
                if (validation.getMaxHeight() != null) {
                    maxHeight = validation.getMaxHeight();
                }
                if (validation.getMaxWidth() != null) {
                    maxWidth = validation.getMaxWidth();
                }
            }


            // Each case inflates its row into infoGateFieldsLayout in list order; unknown types
            // and the address type add no row. Non-editable inputs are made unclickable and their
            // key is removed from infoGateFieldMap, so neither validEntries nor the activity sees
            // that key.
            switch (fieldType) {

                case "rawText":
                    final Boolean rawTextMandatory = mandatoryFields.get(fieldKey);

                    LinearLayout rawTextLayout = (LinearLayout) inflater.inflate(R.layout.info_gate_raw_text, infoGateFieldsLayout, false);
                    infoGateFieldsLayout.addView(rawTextLayout);

                    final EditText rawText= rawTextLayout.findViewById(R.id.input_misc);
                    // A value already present for this key is shown in the input; the field title
                    // becomes the hint.
                    if (!TextUtils.isEmpty(infoGateFieldMap.get(fieldKey))) {
                        rawText.setText(infoGateFieldMap.get(fieldKey));
                    }

                    ImageView rawImage = rawTextLayout.findViewById(R.id.raw_icon);
                    if (!TextUtils.isEmpty(fieldImageUrl)) {
                        Picasso
                                .get()
                                .load(fieldImageUrl)
                                .into(rawImage);
                    }

                    rawText.setHint(field.getTitle());

                    if (isEditable) {

                        rawText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View view, boolean hasFocus) {

                                // On focus loss the text is stored even when empty. An empty
                                // mandatory field only shows a reminder here; the empty value is
                                // what validEntries later rejects.
                                if (!hasFocus) {

                                    rawTextString = rawText.getText().toString();
                                    infoGateFieldMap.put(fieldKey, rawTextString);

                                    if (!TextUtils.isEmpty(rawTextString)) {
                                        infoGateFieldMap.put(fieldKey, rawTextString);
                                    } else if (rawTextMandatory) {
                                        Popup.actionPopup(getActivity(), "", "Please enter a " + field.getTitle() + " value.", new Runnable() {
                                            @Override
                                            public void run() {

                                            }
                                        }, "OK");
                                    }
                                }
                            }
                        });
                    } else {
                        rawText.setFocusable(false);
                        rawText.setClickable(false);
                        infoGateFieldMap.remove(fieldKey);
                    }

                    break;


                case "checkbox":
                    // Inverted checkboxes show the opposite of the stored value. For example, with
                    // inverted true and stored "true", the box starts unchecked, and checking it
                    // stores "false". parseBoolean turns a missing or non-"true" value into false.
                    boolean inverted = field.getInverted() != null ? field.getInverted() : false;
                    boolean fieldisChecked = Boolean.parseBoolean(infoGateFieldMap.get(fieldKey));
                    if (inverted)
                        fieldisChecked = !fieldisChecked;

                    LinearLayout chkbxMisc = (LinearLayout) inflater.inflate(R.layout.info_gate_checkbox, infoGateFieldsLayout, false);
                    TextView chkbxText = chkbxMisc.findViewById(R.id.chkbx_text);
                    chkbxText.setText(field.getTitle());
                    infoGateFieldsLayout.addView(chkbxMisc);

                    final CheckBox checkBox = chkbxMisc.findViewById(R.id.chkbx_misc);
                    // The box is set before its listener is attached, so the initial state fires
                    // no callback and the map keeps its earlier value until the user toggles.
                    checkBox.setChecked(fieldisChecked);
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            checkboxString = Boolean.toString(inverted ? !isChecked : isChecked);
                            infoGateFieldMap.put(fieldKey, checkboxString);
                        }
                    });

                    break;

                case "username":
                    // Same flow as the raw text row: show the stored value, store the text on
                    // focus loss, and only remind when a mandatory username is left empty.
                    final Boolean usernameMandatory = mandatoryFields.get(fieldKey);
                    LinearLayout usernameLayout = (LinearLayout) inflater.inflate(R.layout.info_gate_username, infoGateFieldsLayout, false);
                    infoGateFieldsLayout.addView(usernameLayout);

                    ImageView username = usernameLayout.findViewById(R.id.username_icon);
                    if (!TextUtils.isEmpty(fieldImageUrl)) {
                        Picasso
                                .get()
                                .load(fieldImageUrl)
                                .into(username);
                    }

                    final EditText usernameEt = usernameLayout.findViewById(R.id.input_username);
                    if (!TextUtils.isEmpty(infoGateFieldMap.get(fieldKey))) {
                        usernameEt.setText(infoGateFieldMap.get(fieldKey));
                    }

                    if (isEditable) {

                        usernameEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View view, boolean hasFocus) {

                                if (!hasFocus) {

                                    usernameString = usernameEt.getText().toString();
                                    infoGateFieldMap.put(fieldKey, usernameString);

                                    if (!TextUtils.isEmpty(usernameString)) {
                                        infoGateFieldMap.put(fieldKey, usernameString);
                                    } else if (usernameMandatory) {
                                        Popup.actionPopup(getActivity(), "", "Please enter a username.", new Runnable() {
                                            @Override
                                            public void run() {

                                            }
                                        }, "OK");
                                    }
                                }
                            }
                        });
                    } else {
                        usernameEt.setClickable(false);
                        usernameEt.setFocusable(false);
                        infoGateFieldMap.remove(fieldKey);
                    }

                    break;

                case "phone":

                    final Boolean phoneMandatory = mandatoryFields.get(fieldKey);
                    String regexString;
                    // The field's own regex is used when its validation gives one; otherwise the
                    // default below applies.
                    if (field.getValidation() != null && !TextUtils.isEmpty(field.getValidation().getRegex())) {
                        regexString = field.getValidation().getRegex();
                    } else {
                        // Default regex accepts any input that contains a non-whitespace character.
                        regexString = "(.|\\s)*\\S(.|\\s)*";

                    }
                    final String finalPhoneregex = regexString;
                    final String phoneErrorTitle = errorTitleMap.get(fieldKey);
                    final String phoneErrorMessage = errorMessageMap.get(fieldKey);

                    LinearLayout phoneLayout = (LinearLayout) inflater.inflate(R.layout.info_gate_phone, infoGateFieldsLayout, false);

                    ImageView phone = phoneLayout.findViewById(R.id.phone_icon);

                    infoGateFieldsLayout.addView(phoneLayout);

                    if (!TextUtils.isEmpty(fieldImageUrl)) {
                        Picasso
                                .get()
                                .load(fieldImageUrl)
                                .into(phone);
                    }

                    final EditText phoneText = phoneLayout.findViewById(R.id.input_phone);
                    if (!TextUtils.isEmpty(infoGateFieldMap.get(fieldKey))) {
                        phoneText.setText(infoGateFieldMap.get(fieldKey));
                    }

                    if (isEditable) {
                        phoneText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View view, boolean hasFocus) {
                                if (!hasFocus) {
                                    phoneString = phoneText.getText().toString();
                                    // String.matches requires the whole text to match. A
                                    // non-matching value is not stored, so the map keeps its
                                    // previous entry. On a mandatory field the input is also
                                    // cleared and a popup shown, with the field's own error texts
                                    // only when both exist.
                                    if (phoneString.matches(finalPhoneregex)) {
                                        infoGateFieldMap.put(fieldKey, phoneString);
                                    } else if (phoneMandatory) {
                                        phoneText.getText().clear();
                                        if (!TextUtils.isEmpty(phoneErrorMessage) && !TextUtils.isEmpty(phoneErrorTitle)) {
                                            Popup.actionPopup(getActivity(), phoneErrorTitle, phoneErrorMessage, new Runnable() {
                                                @Override
                                                public void run() {

                                                }
                                            }, "OK");
                                        } else {
                                            Popup.actionPopup(getActivity(), "Incorrect Phone Number Format", "Please enter a valid phone number of the format (xxx) xxx-xxxx.", new Runnable() {
                                                @Override
                                                public void run() {

                                                }
                                            }, "OK");
                                        }
                                    }
                                }
                            }
                        });
                    } else {

                        phoneText.setClickable(false);
                        phoneText.setFocusable(false);
                        infoGateFieldMap.remove(fieldKey);
                    }

                    break;

                case "date":
                    // dateKey and editTextDate always refer to the last date field built, and the
                    // picker callback writes to those two.
                    dateKey = fieldKey;

                    if (field.getValidation() != null) {
                        // The minimum age comes from this field's validation and is read by the
                        // birth date check in validEntries.
                        minAge = field.getValidation().getMinAge();
                    }
                    final Boolean dateMandatory = mandatoryFields.get(fieldKey);
                    final String dateErrorTitle = errorTitleMap.get(fieldKey);
                    final String dateErrorMessage = errorMessageMap.get(fieldKey);

                    LinearLayout dateLayout = (LinearLayout) inflater.inflate(R.layout.info_gate_date, infoGateFieldsLayout, false);
                    editTextDate = dateLayout.findViewById(R.id.input_month);

                    ImageView date = dateLayout.findViewById(R.id.date_icon);
                    infoGateFieldsLayout.addView(dateLayout);

                    if (!TextUtils.isEmpty(fieldImageUrl)) {
                        Picasso
                                .get()
                                .load(fieldImageUrl)
                                .into(date);
                    }

                    // A stored value is parsed and formatted again with the same formatter before
                    // display. An unparseable value is logged, and the input stays empty while the
                    // map keeps the raw text.
                    if (!TextUtils.isEmpty(infoGateFieldMap.get(fieldKey))) {
                        String dateString = infoGateFieldMap.get(fieldKey);
                        SimpleDateFormat sdf = DateFormatter.DATE_FORMATTER_ISO_8601;
                        Date initialDate = null;
                        try {
                            initialDate = sdf.parse(dateString);
                            String editTextDateString = DateFormatter.DATE_FORMATTER_ISO_8601.format(initialDate.getTime());
                            editTextDate.setText(editTextDateString);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }

                    if (isEditable) {
                        // The picker opens at the stored date when it parses, otherwise at today
                        // in the default time zone. This fragment receives the chosen date through
                        // onDateSet.
                        editTextDate.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Calendar c = Calendar.getInstance(TimeZone.getDefault());
                                if (!TextUtils.isEmpty(infoGateFieldMap.get(fieldKey))) {
                                    String dateString = infoGateFieldMap.get(fieldKey);
                                    SimpleDateFormat sdf = DateFormatter.DATE_FORMATTER_ISO_8601;
                                    Date initialDate = null;
                                    try {
                                        initialDate = sdf.parse(dateString);
                                        c.setTime(initialDate);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }
                                DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, R.style.EditTextDatePickerTheme, InfoGateFragment.this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                                datePickerDialog.show();
                            }
                        });
                    } else {

                        editTextDate.setClickable(false);
                        infoGateFieldMap.remove(fieldKey);
                    }

                    break;


                case "seating":



                    LinearLayout seatingLayout = (LinearLayout) inflater.inflate(R.layout.info_gate_seating_info, infoGateFieldsLayout, false);
                    infoGateFieldsLayout.addView(seatingLayout);

                    // Reads the section, row and seat keys first. Only the section input is bound
                    // in this row, and it is stored under keySection rather than under the field's
                    // own key.
                    getSeatingKeyData(field);

                    // The mandatory flag is looked up by the section key, matching the key the
                    // value is stored under.
                    final Boolean sectionMandatory = mandatoryFields.get(keySection);

                    ImageView seating = seatingLayout.findViewById(R.id.seating_icon);
                    if (!TextUtils.isEmpty(fieldImageUrl)) {
                        Picasso
                                .get()
                                .load(fieldImageUrl)
                                .into(seating);
                    }

                    final EditText sectionText = seatingLayout.findViewById(R.id.input_section);
                    if (!TextUtils.isEmpty(infoGateFieldMap.get(keySection))) {
                        sectionText.setText(infoGateFieldMap.get(keySection));
                    }

                    if (isEditable) {
                        sectionText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View view, boolean hasFocus) {

                                if (!hasFocus) {
                                    sectionString = sectionText.getText().toString();
                                    infoGateFieldMap.put(keySection, sectionString);
                                    if (!TextUtils.isEmpty(sectionString)) {
                                        infoGateFieldMap.put(keySection, sectionString);
                                    } else if (sectionMandatory) {
                                        Popup.actionPopup(getActivity(), "", "Please enter the section where your seat is located.", new Runnable() {
                                            @Override
                                            public void run() {

                                            }
                                        }, "OK");
                                    }

                                }
                            }
                        });
                    } else {

                        sectionText.setClickable(false);
                        sectionText.setFocusable(false);
                        infoGateFieldMap.remove(keySection);
                    }

                    break;

                case "address":
                    break;

                case "optInBox":

                    boolean optInInverted = field.getInverted() != null ? field.getInverted() : false;
                    // An already opted-in user gets no row at all, and the stored value is left
                    // untouched. For example, with inverted true and stored "false", isEmailOptin
                    // becomes true and the row is skipped.
                    isEmailOptin = Boolean.parseBoolean(infoGateFieldMap.get(fieldKey));
                    if (optInInverted) {
                        isEmailOptin = !isEmailOptin;
                    }

                    if (!isEmailOptin) {


                        LinearLayout optInChkbxMisc = (LinearLayout) inflater.inflate(R.layout.info_gate_checkbox, infoGateFieldsLayout, false);
                        TextView optInChkbxText = optInChkbxMisc.findViewById(R.id.chkbx_text);
                        optInChkbxText.setText(field.getTitle());
                        infoGateFieldsLayout.addView(optInChkbxMisc);

                        // Tapping the label, not the box, opens the field's clickthrough URL
                        // through the activity under a fixed title.
                        optInChkbxText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                listener.onClickThroughListener(field.getClickthroughURL(), "Privacy Policy");
                            }
                        });

                        final CheckBox myoptCheckBox = optInChkbxMisc.findViewById(R.id.chkbx_misc);
                        // Toggling updates isEmailOptin and stores it, inverted back when the
                        // field is inverted, so the stored value follows the same rule as the
                        // plain checkbox.
                        myoptCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                isEmailOptin = isChecked;
                                checkboxString = Boolean.toString(optInInverted ? !isEmailOptin : isEmailOptin);
                                infoGateFieldMap.put(fieldKey, checkboxString);
                            }
                        });
                    }

                    break;

                case "dropdown":
                    final Boolean dropdownMandatory = mandatoryFields.get(fieldKey);
                    final String dropdownErrorTitle = errorTitleMap.get(fieldKey);
                    final String dropdownErrorMessage = errorMessageMap.get(fieldKey);
                    // Option names become the picker's labels and option values are what gets
                    // stored. LinkedHashMap keeps server order; a repeated name keeps its first
                    // position but the last value put.
                    ArrayList<InfoGateFieldData.Option> options = field.getOptions();
                    LinkedHashMap<String, String> hashDropDownOptions = new LinkedHashMap<>();
                    for (int k = 0; k < options.size(); k++) {
                        hashDropDownOptions.put(options.get(k).getName(),
                                options.get(k).getValue());
                    }

                    LinearLayout dropdownLayout = (LinearLayout) inflater.inflate(R.layout.info_gate_dropdown, infoGateFieldsLayout, false);
                    infoGateFieldsLayout.addView(dropdownLayout);

                    ImageView dropdown = dropdownLayout.findViewById(R.id.dropdown_icon);
                    if (!TextUtils.isEmpty(fieldImageUrl)) {
                        Picasso
                                .get()
                                .load(fieldImageUrl)
                                .into(dropdown);
                    }

                    final EditText dropdownText = dropdownLayout.findViewById(R.id.info_gate_dropdown);
                    dropdownText.setHint(field.getTitle());
                    if (!TextUtils.isEmpty(infoGateFieldMap.get(fieldKey))) {
                        String val = infoGateFieldMap.get(fieldKey);

                        for (int p = 0; p < options.size(); p++) {
                            // The option whose value equals the stored one is shown; with
                            // repeated values, the last one's text.
                            if (val.equals(options.get(p).getValue())) {
                                dropdownText.setText(options.get(p).toString());
                            }
                        }
                    }

                    if (isEditable) {
                        // The picker gets the view, the shared map, the options, the key and the
                        // mandatory flag, with this fragment as its listener, whose onOkTapped and
                        // onCancelTapped do nothing. The picker object is not kept in a field.
                        new EditTextStringPicker(getActivity(), dropdownText, infoGateFieldMap, hashDropDownOptions, fieldKey, dropdownMandatory, this, null, null, null);
                    } else {
                        dropdownText.setClickable(false);
                        infoGateFieldMap.remove(fieldKey);
                    }

                    break;

                case "image":

                    // The inflated root itself is cast, so the profile picture layout's root view
                    // must be a CircleImageView.
                    profileImage = (CircleImageView) inflater.inflate(R.layout.info_gate_profile_pic, infoGateFieldsLayout, false);
                    infoGateFieldsLayout.addView(profileImage);

                    if (!TextUtils.isEmpty(field.getKey())) {
                        // keyImage records this field's key so validateImage knows where to store
                        // the compressed photo.
                        keyImage = field.getKey();
                    }

                    if (!TextUtils.isEmpty(infoGateFieldMap.get(fieldKey))) {

                        // The stored image is Base64 text; it is decoded back into bytes and then
                        // a bitmap only for display.
                        byte[] imageByte = Base64.decode(infoGateFieldMap.get(fieldKey), Base64.DEFAULT);
                        Bitmap imageBitmap = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length);
                        profileImage.setImageBitmap(imageBitmap);
                    }

                    if (isEditable) {
                        profileImage.findViewById(R.id.profile_image).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Tapping the picture starts the permission check and the image
                                // picker; the result comes back through onActivityResult.
                                pickUserPhoto();
                            }
                        });
                    } else {
                        profileImage.setClickable(false);
                        infoGateFieldMap.remove(fieldKey);
                    }

                    break;

            }
        }
    }

    /*
     * Stores the field keys used by the address and seating fields.
     */

    private void getAddressKeyData(InfoGateFieldData field) {
        // When the field has no keys object, the keys from the previous address or seating field
        // are reused. Only non-empty names replace the stored key strings, so a name left out
        // keeps its earlier value.
        if (field.getKeys() != null) {
            keyData = field.getKeys();
        }

        if (!TextUtils.isEmpty(keyData.getCountry())) {
            keyCountry = keyData.getCountry();
        }

        if (!TextUtils.isEmpty(keyData.getStreet1())) {
            keyStreet1 = keyData.getStreet1();
        }

        if (!TextUtils.isEmpty(keyData.getStreet2())) {
            keyStreet2 = keyData.getStreet2();
        }

        if (!TextUtils.isEmpty(keyData.getState())) {
            keyState = keyData.getState();
        }

        if (!TextUtils.isEmpty(keyData.getCity())) {
            keyCity = keyData.getCity();
        }

        if (!TextUtils.isEmpty(keyData.getZip())) {
            keyZip = keyData.getZip();
        }
    }

    /**
     * Same rules as getAddressKeyData, for section, row and seat. keyData is shared, so the
     * seating and address fields can inherit each other's keys object.
     */
    private void getSeatingKeyData(InfoGateFieldData field) {
        if (field.getKeys() != null) {
            keyData = field.getKeys();
        }

        if (!TextUtils.isEmpty(keyData.getSection())) {
            keySection = keyData.getSection();
        }

        if (!TextUtils.isEmpty(keyData.getRow())) {
            keyRow = keyData.getRow();
        }

        if (!TextUtils.isEmpty(keyData.getSeat())) {
            keySeat = keyData.getSeat();
        }
    }

    /*
     * This method runs through the list of fields and makes sure that the
     * mandatory fields contain data, that the age is above the specified
     * amount and that the country and state are allowed.
     */

    private boolean validEntries() {


        // Walks infoGateFieldMap, not the field list, so a mandatory key absent from the map is
        // not checked. Returns false after the first failing entry's popup, and also when the map
        // is empty, since entryFound stays false.
        Iterator<Map.Entry<String,String>> mapIterator = infoGateFieldMap.entrySet().iterator();

        boolean entryFound = false;

        while(mapIterator.hasNext()) {
            Map.Entry<String,String> entry = mapIterator.next();
            String key = entry.getKey();
            String value = entry.getValue();

            entryFound = true;

            // Optional keys are skipped entirely; only mandatory keys go through the emptiness and
            // content checks below.
            if(mandatoryFields.get(key)){
                // Postal code and state may be empty here; the postal code is checked separately below for US and CA.
                if(key.matches("address_postal") || key.matches("address_state") || !TextUtils.isEmpty(value)){
                    // The keys compared here contain no regex metacharacters, so matches behaves
                    // as an exact string comparison.
                    if (key.matches("birth_date")){
                        SimpleDateFormat sdf = DateFormatter.DATE_FORMATTER_ISO_8601;

                        Date dobAsDate = null;
                        try {
                            dobAsDate = sdf.parse(value);
                            Calendar dob = Calendar.getInstance();
                            dob.setTime(dobAsDate);
                            long timeOfDoB = dob.getTimeInMillis();

                            // The cutoff is today moved back minAge years, keeping the current
                            // month, day and time of day. A birth date after that cutoff means the
                            // user is younger than minAge. For example, with minAge 13 a birth
                            // year twelve years back fails, and one fourteen years back passes.
                            Calendar today = Calendar.getInstance();
                            today.set(Calendar.getInstance().get(Calendar.YEAR)-minAge,
                                    Calendar.getInstance().get(Calendar.MONTH),
                                    Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
                            long todayMS = today.getTimeInMillis();


                            if(timeOfDoB > todayMS){

                                // The field's own error texts are used when both exist; otherwise
                                // a generic message naming minAge is shown. Either way validation
                                // stops.
                                if(!TextUtils.isEmpty(errorMessageMap.get(key)) && !TextUtils.isEmpty(errorTitleMap.get(key))){
                                    String swErrorMsg = errorMessageMap.get(key);
                                    String swErrorTitle = errorTitleMap.get(key);
                                    Popup.actionPopup(getActivity(), swErrorTitle, swErrorMsg, new Runnable() {
                                        @Override
                                        public void run() {

                                        }
                                    }, "OK");
                                    return false;
                                }
                                else{
                                    Popup.actionPopup(getActivity(), "", "You must be over " + Integer.toString(minAge) + " to create an account" ,  new Runnable() {
                                        @Override
                                        public void run() {

                                        }
                                    }, "OK");
                                    return false;
                                }
                            }

                        } catch (ParseException e) {
                            // An unparseable birth date is rejected like a missing one.
                            e.printStackTrace();
                            Popup.actionPopup(getActivity(), "Invalid Entries", "Please ensure that all fields contain data.", null, "OK");
                            return false;
                        }

                    }
                    else if (key.matches("address_country") && allowedCountries != null)
                    {
                        // Each allowed entry is a regular expression the whole value must match.
                        // For example, with allowed ["US","CA"] and value "CA", the first pass
                        // sets the flag false and the second matches and breaks with true. An
                        // empty list leaves the flag at its starting true.
                        boolean countryFound = true;

                        for (int p = 0;p<allowedCountries.size();p++)
                        {
                            if(value.matches(allowedCountries.get(p)))
                            {
                                countryFound = true;
                                break;
                            }
                            countryFound = false;
                        }

                        if(!countryFound)
                        {
                            // The texts come from the field whose key is keyCountry, as recorded
                            // in setFields, not from the entry being checked.
                            if(!TextUtils.isEmpty(errorMessageMap.get(keyCountry)) && !TextUtils.isEmpty(errorTitleMap.get(keyCountry))){
                                String countryErrorMsg = errorMessageMap.get(keyCountry);
                                String countryErrorTitle = errorTitleMap.get(keyCountry);
                                Popup.actionPopup(getActivity(), countryErrorTitle, countryErrorMsg, new Runnable() {
                                    @Override
                                    public void run() {

                                    }
                                }, "OK");
                                return false;
                            }
                            else{
                                Popup.actionPopup(getActivity(), "Location Restriction", "Please see the sweepstakes rules for a list of valid countries" , new Runnable() {
                                    @Override
                                    public void run() {

                                    }
                                }, "OK");
                                return false;
                            }
                        }
                    }

                    else if (key.matches("address_state") && allowedStates != null) {

                        // Uses the same matching as the country list. Because an empty state
                        // passes the emptiness check above, an empty value also reaches this test
                        // and is matched against the patterns.
                        boolean stateFound = true;
                        for (int s = 0; s < allowedStates.size(); s++) {
                            if (value.matches(allowedStates.get(s))) {
                                stateFound = true;
                                break;
                            }
                            stateFound = false;
                        }

                        if (!stateFound) {
                            // A rejected state shows the country field's error texts when both
                            // exist, else the generic location message.
                            if (!TextUtils.isEmpty(errorMessageMap.get(keyCountry)) && !TextUtils.isEmpty(errorTitleMap.get(keyCountry))) {
                                String countryErrorMsg = errorMessageMap.get(keyCountry);
                                String countryErrorTitle = errorTitleMap.get(keyCountry);
                                Popup.actionPopup(getActivity(), countryErrorTitle, countryErrorMsg, new Runnable() {
                                    @Override
                                    public void run() {

                                    }
                                }, "OK");
                                return false;
                            } else {
                                Popup.actionPopup(getActivity(), "Location Restriction", "Please see the sweepstakes rules for a list of valid countries", new Runnable() {
                                    @Override
                                    public void run() {

                                    }
                                }, "OK");
                                return false;
                            }
                        }

                    }

                    else if (key.matches("address_postal"))
                    {
                        // The postal code is only required when the stored country is exactly US
                        // or CA; elsewhere an empty mandatory postal code passes.
                        String country = infoGateFieldMap.get("address_country");
                        if (TextUtils.isEmpty(value) && (country.matches("US") || country.matches("CA")))
                        {
                            Popup.actionPopup(getActivity(), "Invalid Entries", "Please ensure that all fields contain data.", new Runnable() {
                                @Override
                                public void run() {

                                }
                            }, "OK");
                            return false;
                        }
                    }
                }
                else{
                    Popup.actionPopup(getActivity(), "Invalid Entries", "Please ensure that all fields contain data.", new Runnable() {
                        @Override
                        public void run() {

                        }
                    }, "OK");
                    return false;
                }
            }
            else{
                continue;
            }
        }
        // True only when at least one entry was seen and none failed.
        return entryFound;
    }

    /**
     * Returns Observable for the country data get request.
     */
    private static Observable<CountryData> getCountryDataObservable(final String countryJSONPath) {
        // Nothing runs until subscription. The request then blocks the subscribing thread through
        // execute, and a non-successful response gives null rather than an error. Exceptions
        // thrown inside call, such as network or JSON failures, reach the subscriber as onError.
        return Observable.fromCallable(new Callable<CountryData>() {
            @Override
            public CountryData call() throws Exception {
                OkHttpClient client = OkConnectionFactory.getCachedClient();
                Gson gson = new Gson();
                Response response = client.newCall(new Request.Builder().url(countryJSONPath).build()).execute();
                if (response.isSuccessful()) {
                    return gson.fromJson(response.body().charStream(), CountryData.class);
                } else {
                    return null;
                }
            }
        });
    }

    /**
     * Returns Observable for the state data get request
     */
    private static Observable<StateData> getStateDataObservable(final String stateJSONPath) {
        // Same pattern as the country request, parsed as StateData; the caller passes the complete
        // URL.
        return Observable.fromCallable(new Callable<StateData>() {
            @Override
            public StateData call() throws Exception {
                OkHttpClient client = OkConnectionFactory.getCachedClient();
                Gson gson = new Gson();
                Response response = client.newCall(new Request.Builder().url(stateJSONPath).build()).execute();
                if (response.isSuccessful()) {
                    return gson.fromJson(response.body().charStream(), StateData.class);
                } else {
                    return null;
                }
            }
        });
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

        _year = year;
        _month = monthOfYear;
        _day = dayOfMonth;

        updateEditText(year, monthOfYear, dayOfMonth);

    }

    /**
     * The Calendar keeps the current time of day, and only year, month and day are replaced. The
     * formatted text is stored under dateKey and shown in editTextDate; that stored value is what
     * validEntries parses as the birth date.
     */
    private void updateEditText(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, day);
        infoGateFieldMap.put(dateKey, DateFormatter.DATE_FORMATTER_ISO_8601.format(cal.getTime()));

        DLog.v("DOB", DateFormatter.DATE_FORMATTER_ISO_8601.format(cal.getTime()));
        editTextDate.setText(DateFormatter.DATE_FORMATTER_ISO_8601.format(cal.getTime()));
    }

    @Override
    public void onOkTapped(String s, Boolean b) {
        return;
    }

    @Override
    public void onCancelTapped(String s, Boolean b) {
        return;
    }

    /**
     * Opens the system content picker for any image type once storage permission is held; the
     * chosen image comes back to onActivityResult under REQUEST_PICK_USER_PHOTO.
     */
    protected void pickUserPhoto() {

        // Without storage permission, the rationale (when due) or the request is shown and no
        // picker opens on this tap.
        if (ContextCompat.checkSelfPermission(getActivity().getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // When an explanation is due, a dialog comes first and only its OK button issues the
            // permission request; otherwise the request is made directly.
            if (shouldShowRequestPermissionRationale(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                new AlertDialog.Builder(getActivity())
                        .setMessage("Files access is required to save your images.")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                requestPermissions(
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        INFOGATE_FRAGEMENT_WRITE_EXTERNAL_STORAGE);
                            }
                        })
                        .show();
                return;
            }
            requestPermissions(
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    INFOGATE_FRAGEMENT_WRITE_EXTERNAL_STORAGE);
        } else {

            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_PICK_USER_PHOTO);

        }
    }

    /*
     * Called after the user is done picking their photo.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the pick request is handled. The picked image is shown at full size, and
        // validateImage then stores a scaled, compressed copy under keyImage. A cancelled pick
        // changes nothing.
        DLog.v(TAG, "Returned to onActivityResult() in EditFragment : requestCode: " + requestCode + " resultCode: " + resultCode);

        // The fragment may have been detached while the picker was open, leaving no activity to
        // work with.
        if (getActivity() == null) {
            DLog.v(TAG, "Null activity");
            return;
        }

        switch (requestCode) {
            case REQUEST_PICK_USER_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    // try-with-resources closes the stream once decoding is done or an IOException
                    // is thrown; data.getData() is the URI of the chosen image.
                    try (InputStream photo = mContext.getContentResolver().openInputStream(data.getData())) {
                        Bitmap bitmap = BitmapFactory.decodeStream(photo);
                        profileImage.setImageBitmap(bitmap);
                        validateImage(bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                DLog.v(TAG, "User Photo Memory:");
                break;
        }

    }

    /**
     * Turns the picked bitmap into the Base64 JPEG stored for the image field, in two loops:
     * shrink the bitmap, then lower the quality until the output fits maxBytes. The bitmap shown
     * in profileImage is not affected.
     */
    private void validateImage(Bitmap bitmap) {

        int height = bitmap.getHeight();
        int width = bitmap.getWidth();

        // This is a do-while, so the image always shrinks at least once. Each pass rescales the
        // already scaled bitmap to 90%, truncating. For example, 1000x800 with limits of 500x500
        // goes 900x720, 810x648, 729x583, 656x524, 590x471, 531x423, then 477x380, and stops after
        // seven passes. maxWidth and maxHeight come from an image field's validation; a limit left
        // at zero (none given) is not applied.
        do {
            width = (int) (width * .90);
            height = (int) (height * .90);

            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            Log.d(TAG, "Height: " + height + " Width: " + width);
        } while ((maxHeight > 0 && height > maxHeight) || (maxWidth > 0 && width > maxWidth));

        ByteArrayOutputStream compressedOutputStream = new ByteArrayOutputStream();
        // This is the JPEG quality passed to compress, not a byte count. It starts at 100 and
        // drops by 5 after each attempt until the output is no larger than maxBytes, or quality 0 has
        // been tried; with no maxBytes (zero) the first attempt is kept.
        int quality = 100;

        do {
            // Each attempt replaces the previous one so only the last JPEG is measured and kept
            compressedOutputStream.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, compressedOutputStream);
            byte[] byteArray = compressedOutputStream.toByteArray();
            int byteCount = byteArray.length;
            // For example, with maxBytes 50000, outputs of 80000 bytes at quality 100 and 48000 at
            // quality 95 end the loop after the second attempt; quality has already dropped to 90
            // but only the stream's contents are used.
            quality = quality - 5;
            Log.d(TAG, "Size: " + byteCount);
        } while (maxBytes > 0 && compressedOutputStream.toByteArray().length > maxBytes && quality >= 0);

        byte[] byteArray = compressedOutputStream.toByteArray();
        // Base64.DEFAULT inserts line breaks; setFields decodes stored images with the same flag,
        // so the value decodes to the same bytes there.
        String encodedimage = Base64.encodeToString(byteArray, Base64.DEFAULT);
        infoGateFieldMap.put(keyImage, encodedimage);
    }

}
