/*
 * Shows and checks a personal-data form that runs in one of three modes set by fragment arguments:
 * invoice details, contact data for pickup-point delivery, or a delivery address. onCreateView
 * reads the arguments, hides or shows parts of the layout, and fills the fields from a
 * DeliveryAddress or from stored InvoicePreferences. onClick checks the fields for the current
 * mode. It then does one of four things: saves the invoice data, hands contact data back through
 * the activity result, stores the address through AddressStore, or starts a background task. The
 * static helpers let other screens open the invoice form and tick their own invoice check box from
 * its result.
 */
package pl.zallavan.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;

import pl.zallavan.account.login.AccountManager;
import pl.zallavan.account.login.ProgressLoginTask;
import pl.zallavan.country.CountryConfig;
import pl.zallavan.country.TurkeyConfig;
import pl.zallavan.order.AddressStore;
import pl.zallavan.order.DeliveryAddress;
import pl.zallavan.order.DeliveryMethod;
import pl.zallavan.order.DeliveryTypeFragment;
import pl.zallavan.order.InvoicePreferences;
import pl.zallavan.order.SaveResult;
import pl.zallavan.utils.ProductUtils;

import tr.ucuzu.R;

/**
 * Views are bound to these fields only in onCreateView, so onClick, hideKeyboard and
 * onCheckedChanged all assume it has already run.
 */
public final class UserDataFragment extends SherlockFragment
        implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Request code for the invoice form opened by startInvoiceData; onActivityResult matches it
     * and passes the result to handleInvoiceResult to update invoiceCheck.
     */
    private static final int INVOICE_REQUEST_CODE = 1011;
    /**
     * Request code for the pickup-point choice; a RESULT_OK reply under it replaces
     * pointOfReceptionId and postMachineString.
     */
    private static final int RESULT_POINT_OF_RECEPTION = 1014;
    private TextView extraPointsText;
    private TextView newAccountInfoText;
    private CheckBox showPassCheck;
    private TextView rulesLink1;
    private TextView rulesLink2;
    TextView wrongResponseText;
    EditText nameField;
    EditText surnameField;
    private EditText taxIdField;
    private EditText companyNameField;
    EditText addressField;
    EditText postalCodeField;
    EditText cityField;
    TextView countryText;
    EditText phoneField;
    EditText emailField;
    private EditText repeatEmailField;
    private TextView warningName;
    private TextView warningSurname;
    private TextView warningCity;
    private TextView warningPostal;
    private TextView warningPhone;
    private TextView warningAddress;
    private TextView warningEmail;
    private TextView warningRepeatEmail;
    private TextView warningTaxId;
    private TextView warningCompanyName;
    /**
     * Address being edited or used to fill the form, taken from the userAddress argument; it may
     * be null. The pickup-point path creates one on submit, while saveUserFields and the remove
     * action expect it to be set.
     */
    DeliveryAddress userAddress;
    private Button applyButton;
    private Button removeButton;
    private CheckBox invoiceCheck;
    private RelativeLayout invoiceLayout;
    /**
     * True when the form edits a stored address. It shows the remove button together with a
     * non-null address whose id is not -1. For a logged-in user it picks saving through
     * AddressStore over createAccount.
     */
    private boolean databaseEntry;
    /**
     * Invoice mode: shows the person/company choice and tax id, fills the form from
     * InvoicePreferences, and saves there on submit without checking email.
     */
    private boolean invoice;
    private InvoicePreferences invoiceData;
    /**
     * Pickup-point mode: hides address, postal code, city and country, and on submit checks only
     * name, surname, phone and email.
     */
    private boolean postMachineData;
    /**
     * Text shown for the chosen pickup point; onCreateView and onActivityResult both turn null
     * into an empty string before showing it.
     */
    private String postMachineString;
    DeliveryMethod deliveryMethod;
    /**
     * Id of the chosen pickup point, read from the arguments and replaced by a RESULT_OK reply
     * under RESULT_POINT_OF_RECEPTION; it is sent back with both the OK and the canceled result in
     * pickup-point mode.
     */
    long pointOfReceptionId;
    private RadioGroup invoiceTypeGroup;
    private LinearLayout radioInvoiceLayout;
    private LinearLayout postMachineInfoLayout;
    private TextView receptionPointInfoText;
    private TextView postMachineAddressText;
    private TextView fillUserDataText;
    private CheckBox rememberOnServerCheck;
    LinearLayout passwordLayout;
    private LinearLayout rememberMeLayout;
    private LinearLayout onlyRememberLayout;
    EditText newPasswordField;
    EditText repeatPasswordField;
    private TextView warningNewPassword;
    private TextView warningDifferentPasswords;
    private TextView warningRules;
    CheckBox acceptConsentCheck;
    LinearLayout rulesLayout;
	/**
	 * Read from the offerId argument in onCreateView; an absent key gives 0, and quantity below
	 * works the same way.
	 */
	long offerId;
	int quantity;
    private Handler handler;
    ScrollView scrollView;
    private TextView changePostMachineText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the fragment machinery adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_userdata, container,
                false);

        handler = new Handler();

        scrollView = (ScrollView) view.findViewById(R.id.scroll);

        applyButton = (Button) view.findViewById(R.id.applyBtn);
        applyButton.setOnClickListener(this);
        removeButton = (Button) view.findViewById(R.id.remove);
        removeButton.setOnClickListener(this);
        addressField = (EditText) view.findViewById(R.id.address);
        postalCodeField = (EditText) view.findViewById(R.id.postalCode);
        cityField = (EditText) view.findViewById(R.id.city);
        countryText = (TextView) view.findViewById(R.id.country);
        phoneField = (EditText) view.findViewById(R.id.telephone);
        warningPostal = (TextView) view.findViewById(R.id.warningPostal);
        nameField = (EditText) view.findViewById(R.id.name);
        taxIdField = (EditText) view.findViewById(R.id.taxId);
        surnameField = (EditText) view.findViewById(R.id.surname);
        companyNameField = (EditText) view.findViewById(R.id.companyName);
        warningName = (TextView) view.findViewById(R.id.warningName);
        warningSurname = (TextView) view.findViewById(R.id.warningSurname);
        warningCity = (TextView) view.findViewById(R.id.warningCity);
        warningPhone = (TextView) view.findViewById(R.id.warningPhone);
        warningTaxId = (TextView) view.findViewById(R.id.warningTaxId);
        warningAddress = (TextView) view.findViewById(R.id.warningAddress);
        warningCompanyName = (TextView) view
                .findViewById(R.id.warningCompanyName);
        newAccountInfoText = (TextView) view.findViewById(R.id.newAccountInfo);
        invoiceTypeGroup = (RadioGroup) view.findViewById(R.id.invoiceTypeRG);
        radioInvoiceLayout = (LinearLayout) view
                .findViewById(R.id.radioInvoiceLL);
        postMachineInfoLayout = (LinearLayout) view
                .findViewById(R.id.postMachineInfoLL);
        receptionPointInfoText = (TextView) view
                .findViewById(R.id.receptionPointInfo);
        postMachineAddressText = (TextView) view
                .findViewById(R.id.postMachineAddress);
        fillUserDataText = (TextView) view.findViewById(R.id.fillUserData);
        invoiceTypeGroup.setOnCheckedChangeListener(this);
        passwordLayout = (LinearLayout) view.findViewById(R.id.passwordLayout);
        rememberOnServerCheck = (CheckBox) view
                .findViewById(R.id.rememberOnServer);
        // Postal code input goes through NumericInputFilter and a six-character cap, which leaves
        // room for the six-character NN-NNN form and the five-digit form checked in onClick.
        postalCodeField.setFilters(new InputFilter[] {
                new NumericInputFilter(this), new InputFilter.LengthFilter(6) });

        // getArguments must not be null here. Missing boolean keys read as false, missing long and
        // int keys as 0, and missing strings as null, which is why the strings are checked below.
        userAddress = (DeliveryAddress) getArguments().getSerializable(
                "userAddress");
        databaseEntry = getArguments().getBoolean("databaseEntry");
        postMachineData = getArguments().getBoolean("postMachineData");
        postMachineString = getArguments().getString("postMachineString");
        offerId = getArguments().getLong("offerId");
        quantity = getArguments().getInt("quantity");
        if (postMachineString == null) {
            postMachineString = "";
        }
        postMachineAddressText.setText(postMachineString);
        invoice = getArguments().getBoolean("invoice");
        // The person/company radio row shows only in invoice mode; company name and its warning
        // start hidden until onCheckedChanged reveals them.
        radioInvoiceLayout.setVisibility(invoice ? View.VISIBLE : View.GONE);
        companyNameField.setVisibility(View.GONE);
        warningCompanyName.setVisibility(View.GONE);
        emailField = (EditText) view.findViewById(R.id.email);
        repeatEmailField = (EditText) view.findViewById(R.id.repeatEmail);
        warningEmail = (TextView) view.findViewById(R.id.warningEmail);
        warningRepeatEmail = (TextView) view
                .findViewById(R.id.warningRepeatEmail);

        changePostMachineText = (TextView) view
                .findViewById(R.id.changePostMachine);
        // One span covers the whole change label, so a tap anywhere on it reaches
        // ReceptionPointSpan; the LinkMovementMethod set below is what makes the span react to
        // taps.
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(getString(R.string.change));
        sb.setSpan(new ReceptionPointSpan(this, ""), 0, sb.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        changePostMachineText.setText(sb);
        changePostMachineText
                .setMovementMethod(LinkMovementMethod.getInstance());
        acceptConsentCheck = (CheckBox) view
                .findViewById(R.id.acceptPersonalDataConsent);
        showPassCheck = (CheckBox) view.findViewById(R.id.showPass);
        showPassCheck
                .setOnCheckedChangeListener(new PasswordVisibilityListener(
                        this));
        warningRules = (TextView) view.findViewById(R.id.warningRules);
        newPasswordField = (EditText) view.findViewById(R.id.newPassword);
        extraPointsText = (TextView) view.findViewById(R.id.extraPoints);
        rulesLink1 = (TextView) view.findViewById(R.id.rulesLink1);
        rulesLink2 = (TextView) view.findViewById(R.id.rulesLink2);
        repeatPasswordField = (EditText) view.findViewById(R.id.repeatPassword);
        warningNewPassword = (TextView) view.findViewById(R.id.warningNewPassword);
        warningDifferentPasswords = (TextView) view
                .findViewById(R.id.warningDifferentPasswords);
        wrongResponseText = (TextView) view.findViewById(R.id.wrongResponse);
        invoiceLayout = (RelativeLayout) view.findViewById(R.id.invoiceRL);

        // The email argument fills the field first. In address mode a non-null address email
        // overwrites it below, while invoice mode keeps the argument value.
        String emailPutExtra = getArguments().getString("email");
        if (emailPutExtra == null) {
            emailPutExtra = "";
        }
        emailField.setText(emailPutExtra);

        if (invoice) {
            taxIdField.setVisibility(View.VISIBLE);
            warningTaxId.setVisibility(View.GONE);
            invoiceData = new InvoicePreferences(getActivity());
            // When the stored invoice data is incomplete, the form starts from the delivery
            // address instead, without company or tax id. Otherwise the stored invoice data wins,
            // including the person/company choice.
            if (invoiceData.isInvoiceDataIncomplete()) {
                if (userAddress != null) {
                    if (userAddress.getFirstName() != null) {
                        nameField.setText(userAddress.getFirstName());
                    }
                    if (userAddress.getSurname() != null) {
                        surnameField.setText(userAddress.getSurname());
                    }
                    if (userAddress.getStreetAndNumber() != null) {
                        addressField.setText(userAddress.getStreetAndNumber());
                    }
                    if (userAddress.getPostalCode() != null) {
                        postalCodeField.setText(userAddress.getPostalCode());
                    }
                    if (userAddress.getTown() != null) {
                        cityField.setText(userAddress.getTown());
                    }
                    if (userAddress.getCountry() != null) {
                        countryText.setText(userAddress.getCountry());
                    }
                    if (userAddress.getPhone() != null) {
                        phoneField.setText(userAddress.getPhone());
                    }
                }
            } else {
                // Checking the radio fires onCheckedChanged, whose listener was registered further
                // up. So a stored company choice also reveals the company name field; registering
                // the listener after this call would leave that field hidden.
                int radioId = invoiceData.isForCompany() ? R.id.forCompany
                        : R.id.forPerson;
                invoiceTypeGroup.check(radioId);
                if (invoiceData.getFirstname() != null) {
                    nameField.setText(invoiceData.getFirstname());
                }
                if (invoiceData.getSurname() != null) {
                    surnameField.setText(invoiceData.getSurname());
                }
                if (invoiceData.getStreet() != null) {
                    addressField.setText(invoiceData.getStreet());
                }
                if (invoiceData.getPostcode() != null) {
                    postalCodeField.setText(invoiceData.getPostcode());
                }
                if (invoiceData.getCity() != null) {
                    cityField.setText(invoiceData.getCity());
                }
                if (invoiceData.getCountry() != null) {
                    countryText.setText(invoiceData.getCountry());
                }
                if (invoiceData.getPhone() != null) {
                    phoneField.setText(invoiceData.getPhone());
                }
                if (invoiceData.getCompany() != null) {
                    companyNameField.setText(invoiceData.getCompany());
                }
                if (invoiceData.getTaxId() != null) {
                    taxIdField.setText(invoiceData.getTaxId());
                }
            }
        } else {
            // Outside invoice mode the tax id is hidden, and the remove button shows only for a
            // stored entry with a non-null address whose id is not -1.
            taxIdField.setVisibility(View.GONE);
            removeButton.setVisibility(databaseEntry && userAddress != null
					&& userAddress.getId() != -1 ? View.VISIBLE : View.GONE);
            if (userAddress != null) {
                if (userAddress.getFirstName() != null) {
                    nameField.setText(userAddress.getFirstName());
                }
                if (userAddress.getSurname() != null) {
                    surnameField.setText(userAddress.getSurname());
                }
                if (userAddress.getStreetAndNumber() != null) {
                    addressField.setText(userAddress.getStreetAndNumber());
                }
                if (userAddress.getPostalCode() != null) {
                    postalCodeField.setText(userAddress.getPostalCode());
                }
                if (userAddress.getTown() != null) {
                    cityField.setText(userAddress.getTown());
                }
                if (userAddress.getCountry() != null) {
                    countryText.setText(userAddress.getCountry());
                }
                if (userAddress.getPhone() != null) {
                    phoneField.setText(userAddress.getPhone());
                }
                // The email goes into both email fields, so an unchanged address passes the
                // repeat-email match on submit.
                if (userAddress.getEmail() != null) {
                    emailField.setText(userAddress.getEmail());
                    repeatEmailField.setText(userAddress.getEmail());
                }
            }
        }

        // The points text and the bold new-account text are set the same way in every mode; rules
        // layouts further down decide what is visible.
        ProductUtils.setPointsText(getActivity(), extraPointsText,
                R.string.zallavanPointsRegister, 25);
        ProductUtils.boldText(newAccountInfoText);

        Activity activity = getActivity();
        TextView link1 = rulesLink1;
        TextView link2 = rulesLink2;
        String read = activity.getString(R.string.read);
        String link1Text = activity.getString(R.string.huntersClubRules);
        String link2Text = activity.getString(R.string.zallavanUsersRules);
        // Each rules link is the read word, a space and the link title. The span starts at
        // read.length() + 1, so only the title is clickable; if read had 4 characters, the span
        // would run from index 5 to the end.
        SpannableStringBuilder clickableContent = new SpannableStringBuilder();
        clickableContent.append(read + " " + link1Text);
        clickableContent.setSpan(new UserDataHuntersRulesSpan(this, "1", activity),
                read.length() + 1, clickableContent.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder clickableContent2 = new SpannableStringBuilder();
        clickableContent2.append(read + " " + link2Text);
        clickableContent2.setSpan(new UserDataServiceRulesSpan(this, "2", activity),
                read.length() + 1, clickableContent2.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        link1.setMovementMethod(LinkMovementMethod.getInstance());
        link1.setText((clickableContent));
        link2.setMovementMethod(LinkMovementMethod.getInstance());
        link2.setText(clickableContent2);

        rememberMeLayout = (LinearLayout) view.findViewById(R.id.rememberMeLL);
        onlyRememberLayout = (LinearLayout) view
                .findViewById(R.id.onlyRememberLL);
        rulesLayout = (LinearLayout) view.findViewById(R.id.rulesLL);

        // The remember-me row shows for a guest only outside pickup-point and invoice modes; the
        // pickup-point block below sets it again by its own rule, showing it to any guest.
        rememberMeLayout
                .setVisibility((!AccountManager.isLoggedIn(getActivity()))
                        && (!postMachineData) && (!invoice) ? View.VISIBLE
                        : View.GONE);

        // Pickup-point mode needs a deliveryMethod argument; it is dereferenced here for the info
        // text and again when the result is returned.
        if (postMachineData) {
            deliveryMethod = (DeliveryMethod) getArguments().getSerializable(
                    "deliveryMethod");
            pointOfReceptionId = getArguments().getLong("pointOfReceptionId");
            addressField.setVisibility(View.GONE);
            cityField.setVisibility(View.GONE);
            postalCodeField.setVisibility(View.GONE);
            countryText.setVisibility(View.GONE);
            rememberMeLayout
                    .setVisibility((AccountManager.isLoggedIn(getActivity())) ? View.GONE
                            : View.VISIBLE);
            onlyRememberLayout.setVisibility(View.GONE);
            postMachineInfoLayout.setVisibility(View.VISIBLE);
            // The info line shown depends on whether the delivery method reports post delivery.
            receptionPointInfoText
                    .setText(deliveryMethod.isPostDelivery() ? R.string.postMachineAddressInfo1
                            : R.string.personalReceptionAddressInfo1);
            invoiceLayout.setVisibility(View.VISIBLE);
            // The fill-in prompt shows when there is no address or when hasMinimalFields returns
            // true.
            fillUserDataText.setVisibility((userAddress == null || userAddress
                    .hasMinimalFields()) ? View.VISIBLE : View.GONE);
        }

        // The whole invoice row is clickable and leads to onClick, which opens the invoice form or
        // clears the box.
        invoiceLayout.setOnClickListener(this);
        invoiceCheck = (CheckBox) view.findViewById(R.id.invoiceCheck);

        // Initial tick comes from the invoiceChecked argument; afterwards only handleInvoiceResult
        // ticks it and startOrUncheck clears it.
        invoiceCheck.setChecked(getArguments().getBoolean("invoiceChecked"));

        rememberOnServerCheck
                .setOnCheckedChangeListener(new FormToggleListener(this));

        // Closes any keyboard opened by the first focused field, so the form opens with the
        // keyboard hidden.
        hideKeyboard();

        ProductUtils.applyFontToViews((ViewGroup) view, getActivity());

        return view;
    }

    /**
     * Opens UserDataActivity in invoice mode as a stored entry, passing the current email and
     * address. The result goes to the given activity's onActivityResult under
     * INVOICE_REQUEST_CODE.
     */
    public static void startInvoiceData(final Activity activity,
            String email, DeliveryAddress address) {
        Intent startIntent = new Intent(activity, UserDataActivity.class);
        Bundle extras = new Bundle();
        // loginRequired is stored through putSerializable, so the receiver finds a Boolean object
        // under that key.
        extras.putSerializable("loginRequired", false);
        extras.putSerializable("userAddress", address);
        extras.putBoolean("databaseEntry", true);
        extras.putBoolean("invoice", true);
        extras.putString("email", email);
        startIntent.putExtras(extras);
        activity.startActivityForResult(startIntent,
                UserDataFragment.INVOICE_REQUEST_CODE);
    }

    /**
     * Toggle behind the invoice row. An unchecked box opens the invoice form and stays unchecked
     * until handleInvoiceResult ticks it. A checked box is simply cleared, with no form shown.
     */
    public static void startOrUncheck(CheckBox checkBox,
            final Activity activity, String email, DeliveryAddress address) {
        if (!checkBox.isChecked()) {
            startInvoiceData(activity, email, address);
        } else {
            checkBox.setChecked(!checkBox.isChecked());
        }
    }

    @Override
    public void onClick(View v) {
        // Three controls share this listener: the invoice row, the apply button and the remove
        // button; any other id does nothing.
        switch (v.getId()) {
        case R.id.invoiceRL:
            startOrUncheck(invoiceCheck, getActivity(), emailField.getText()
                    .toString(), userAddress);
            break;

        case R.id.applyBtn:// zastosuj dane
            final Activity activity = getActivity();
            final boolean invoice = this.invoice;
            final boolean postMachineData = this.postMachineData;
            final boolean databaseEntry = this.databaseEntry;
            final EditText name = nameField;
            final EditText surname = surnameField;
            final EditText address = addressField;
            final EditText city = cityField;
            final EditText postalCode = postalCodeField;
            final EditText phone = phoneField;
            final EditText companyName = companyNameField;
            final EditText taxId = taxIdField;
            final EditText email = emailField;
            final RadioGroup invoiceType = invoiceTypeGroup;
            final CheckBox rememberOnServer = rememberOnServerCheck;
            final CheckBox acceptConsent = acceptConsentCheck;
            final EditText newPassword = newPasswordField;
            final EditText repeatPassword = repeatPasswordField;
            final TextView warningName = this.warningName;
            final TextView warningSurname = this.warningSurname;
            final TextView warningPhone = this.warningPhone;
            final TextView warningCompanyName = this.warningCompanyName;
            final TextView warningTaxId = this.warningTaxId;
            final TextView warningCity = this.warningCity;
            final TextView warningPostal = this.warningPostal;
            final TextView warningAddress = this.warningAddress;
            final TextView warningEmail = this.warningEmail;
            final TextView warningRepeatEmail = this.warningRepeatEmail;
            final TextView countryText = this.countryText;
            final TextView warningDifferentPasswords = this.warningDifferentPasswords;
            final TextView warningNewPassword = this.warningNewPassword;
            final TextView warningRules = this.warningRules;
            View focusView = null;

            // Name, surname and city use one pattern: at least two characters from ASCII letters,
            // letters in U+00C0 to U+01FF, space, apostrophe or hyphen. All three are trimmed
            // first, so surrounding spaces are ignored.
            boolean nameValid = ProductUtils.matchesRegex(name.getText()
                    .toString().trim(),
                    "^([ \\u00c0-\\u01ffa-zA-Z'\\-]){2,}");
            boolean surnameValid = ProductUtils.matchesRegex(surname.getText()
                    .toString().trim(),
                    "^([ \\u00c0-\\u01ffa-zA-Z'\\-]){2,}");
            boolean cityValid = ProductUtils.matchesRegex(city.getText()
                    .toString().trim(),
                    "^([ \\u00c0-\\u01ffa-zA-Z'\\-]){2,}");
            // Phone needs at least six digits, each of which may be followed by spaces,
            // parentheses or hyphens; for example "(12) 345-678" has eight digits.
            boolean phoneValid = ProductUtils.matchesRegex(phone.getText()
                    .toString().trim(),
                    "[ ()-]*([0-9][ ()-]*){6,}");
            // The postal format depends on the country config: five digits such as 34000 for
            // TurkeyConfig, otherwise two digits, a hyphen and three digits such as 12-345. The
            // text is not trimmed here.
            boolean postalValid;
            if (CountryConfig.createForCountry(getActivity()) instanceof TurkeyConfig) {
                postalValid = ProductUtils.matchesRegex(postalCode.getText()
                        .toString(), "[0-9]{5}");
            } else
                postalValid = ProductUtils.matchesRegex(postalCode.getText()
                        .toString(), "[0-9]{2}-[0-9]{3}");
            // The address lookaheads require at least one character, at least one digit and at
            // least one ASCII letter somewhere in the trimmed text, so "Main Street 5" passes and
            // "Main Street" fails.
            boolean addressValid = ProductUtils.matchesRegex(address.getText()
                    .toString().trim(), ".*(?=.{1,100})(?=.*\\d)(?=.*[a-zA-Z]).*");
            boolean companyFilled = false;
            if (companyName.getText().toString().trim().length() > 0) {
                companyFilled = true;
            }
            // The trimmed text goes to isValidTaxId, but the emptiness test uses the raw field
            // length. So a field holding only spaces is rejected rather than accepted as empty.
            boolean taxIdValid;
            // an empty tax id is accepted
            if (!isValidTaxId(taxId.getText().toString().trim())
                    && taxId.length() != 0) {
                taxIdValid = false;
            } else {
                taxIdValid = true;
            }

            // Each setFieldValidState call takes the focus candidate from the previous call and
            // returns the one to keep. The view it returns is focused when the form fails, so the
            // order of these calls decides which field gets focus.
            focusView = ProductUtils.setFieldValidState(activity, name,
                    warningName, nameValid, focusView);
            focusView = ProductUtils.setFieldValidState(activity, surname,
                    warningSurname, surnameValid, focusView);

            boolean emailsMatch;
            boolean emailValid;
            String emailStr = email.getText().toString().trim();
            String repeatEmail = repeatEmailField.getText().toString().trim();
            // Email validity reads the untrimmed text while the match compares trimmed strings, so
            // spaces typed in only one field do not break the match.
            emailValid = (email.getText().length() > 0)
                    && ProductUtils.isValidEmail(email.getText());
            emailsMatch = emailStr.equals(repeatEmail);

            if ((invoice)) {
                // Company name and tax id are checked here only for the company option. The tax id
                // is checked again below for every invoice type, so a person may leave it empty
                // but may not enter an invalid one.
                if (invoiceType.getCheckedRadioButtonId() == R.id.forCompany) {
                    focusView = ProductUtils
                            .setFieldValidState(activity, companyName,
                                    warningCompanyName, companyFilled,
                                    focusView);
                    focusView = ProductUtils.setFieldValidState(activity, taxId,
                            warningTaxId, taxIdValid, focusView);
                }
                focusView = ProductUtils.setFieldValidState(activity, address,
                        warningAddress, addressValid, focusView);
                focusView = ProductUtils.setFieldValidState(activity,
                        postalCode, warningPostal, postalValid, focusView);
                focusView = ProductUtils.setFieldValidState(activity, city,
                        warningCity, cityValid, focusView);
                focusView = ProductUtils.setFieldValidState(activity, phone,
                        warningPhone, phoneValid, focusView);
                focusView = ProductUtils.setFieldValidState(activity, taxId,
                        warningTaxId, taxIdValid, focusView);
                // A company name is required only when the company option is chosen; a person
                // passes with an empty company field.
                if ((postalValid) && (addressValid) && (nameValid)
                        && (surnameValid) && (cityValid) && (phoneValid)
                        && (taxIdValid)
                        && ((invoiceType.getCheckedRadioButtonId() != R.id.forCompany) || (companyFilled))) {
                    boolean forCompany = (invoiceType
                            .getCheckedRadioButtonId() == R.id.forCompany);
                    String nameString = name.getText().toString();
                    String surnameString = surname.getText().toString();
                    String addressString = address.getText().toString();
                    String postalString = postalCode.getText().toString();
                    String cityString = city.getText().toString();
                    String phoneString = phone.getText().toString();
                    String taxIdString = taxId.getText().toString();
                    String companyString = companyName.getText().toString();
                    // InvoicePreferences is created on demand if onCreateView did not load one;
                    // the setters below fill it, and save writes it out.
                    if (invoiceData == null) {
                        invoiceData = new InvoicePreferences(activity);
                    }
                    invoiceData.setForCompany(forCompany);
                    invoiceData.setFirstname(nameString);
                    invoiceData.setSurname(surnameString);
                    invoiceData.setStreet(addressString);
                    invoiceData.setPostcode(postalString);
                    invoiceData.setCity(cityString);
                    invoiceData.setPhone(phoneString);
                    invoiceData.setTaxId(taxIdString);
                    invoiceData.setCompany(companyString);
                    hideKeyboard();
                    // Saved before finishing, so a caller running handleInvoiceResult on this
                    // RESULT_OK reads complete data from a new InvoicePreferences.
                    invoiceData.save(activity);
                    Toast.makeText(activity, R.string.invoiceDataSaved,
                            Toast.LENGTH_SHORT).show();
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                } else {
                    if (focusView != null) {
                        focusView.requestFocus();
                    }
                }
            } else if (postMachineData) {
                // Pickup-point mode: address fields are hidden and skipped. Name and surname
                // warnings were already set above, so only the email, repeat email and phone
                // states are added here.
                focusView = ProductUtils.setFieldValidState(activity,
                        email, warningEmail, emailValid, focusView);
                // The repeat email is judged only once the email itself is valid, so a bad address
                // never shows both warnings at once.
                focusView = emailValid ? ProductUtils
                        .setFieldValidState(activity, repeatEmailField,
                                warningRepeatEmail, emailsMatch, focusView)
                        : focusView;
                focusView = ProductUtils.setFieldValidState(activity, phone,
                        warningPhone, phoneValid, focusView);

                if ((nameValid) && (surnameValid) && (phoneValid)
                        && (emailValid) && (emailsMatch)) {
                    hideKeyboard();
                    // The reply travels in the activity's own launch intent with extras added,
                    // which replace any earlier values under the same keys.
                    Intent i = getActivity().getIntent();
                    i.putExtra("invoiceChecked", invoiceCheck.isChecked());
                    if (userAddress == null) {
                        userAddress = new DeliveryAddress();
                    }
                    userAddress.setFirstName(nameField.getText().toString());
                    userAddress.setSurname(surnameField.getText().toString());
                    userAddress.setPhone(phoneField.getText().toString());
                    userAddress.setEmail(emailField.getText().toString());
                    // Here the user id email is always the typed email, unlike saveUserFields,
                    // which leaves it empty for guests.
                    userAddress.setUserIdEmail(emailField.getText().toString());
                    i.putExtra("userAddress", userAddress);
                    // deliveryMethod must be set, as it always is when the postMachineData
                    // argument is true and the deliveryMethod argument is present.
                    i.putExtra(DeliveryTypeFragment.deliveryMethodIdxKey,
                            deliveryMethod.getId());
                    i.putExtra("pointOfReceptionId", pointOfReceptionId);
                    i.putExtra("pointOfReceptionString", postMachineString);
                    getActivity().setResult(Activity.RESULT_OK, i);
                    getActivity().finish();
                } else {
                    if (focusView != null) {
                        focusView.requestFocus();
                    }
                }
            } else {
                // Address mode checks the full address for everyone; email checks are added below
                // only for guests.
                focusView = ProductUtils.setFieldValidState(activity, address,
                        warningAddress, addressValid, focusView);
                focusView = ProductUtils.setFieldValidState(activity,
                        postalCode, warningPostal, postalValid, focusView);
                focusView = ProductUtils.setFieldValidState(activity, city,
                        warningCity, cityValid, focusView);
                focusView = ProductUtils.setFieldValidState(activity, phone,
                        warningPhone, phoneValid, focusView);

                // A logged-in user's email is not checked, though it is still copied into the
                // saved address or passed to createAccount.
                if (AccountManager.isLoggedIn(activity)) {// jest zalogowany
                    if ((!postalValid) || (!addressValid) || (!nameValid)
                            || (!surnameValid) || (!cityValid)
                            || (!phoneValid)) {
                        if (focusView != null) {
                            focusView.requestFocus();
                        }
                    } else
                    if (databaseEntry) {
                        // For a stored entry the fields are copied into userAddress, which must be
                        // non-null, and saveAddress then stores it and closes the screen.
                        saveUserFields(name, surname, address, postalCode,
                                city, phone, email);
                        saveAddress(userAddress, activity);
                    } else {
                        // For a logged-in user without a stored entry, createAccount runs
                        // SaveAddressRunnable in a ProgressLoginTask with rememberOnServer set to
                        // false.
                        createAccount(false, activity, name.getText()
                                .toString(), surname.getText().toString(),
                                address.getText().toString(), postalCode
                                        .getText().toString(), city.getText()
                                        .toString(), countryText.getText()
                                        .toString(), phone.getText().toString(),
                                email.getText().toString());
                    }

                } else {// nie jest zalogowany, sprawdz email i ewentualne
                        // zapamietanie
                    focusView = ProductUtils.setFieldValidState(activity, email,
                            warningEmail, emailValid, focusView);
                    // The guest email pair is checked the same way as in pickup-point mode before
                    // any server or local save.
                    focusView = emailValid ? ProductUtils.setFieldValidState(
                            activity, repeatEmailField, warningRepeatEmail,
                            emailsMatch, focusView) : focusView;

                    // Remember-on-server adds password and consent checks, and ends in
                    // LoginRunnable rather than a local save.
                    if (rememberOnServer.isChecked()) {
                        boolean passwordsMatch = newPasswordField.getText()
                                .toString()
                                .equals(repeatPasswordField.getText().toString());
                        boolean passwordValid = ProductUtils.matchesRegex(
                                newPasswordField.getText().toString(),
                                ".*(?=.{6,16})(?=.*\\d)(?=.*[a-zA-Z]).*");

                        // The mismatch warning is suppressed while the password itself is invalid,
                        // so only the password warning shows. For example, "abc" against "abd"
                        // shows only the password warning.
                        focusView = ProductUtils.setFieldValidState(
                                activity,
                                repeatPassword,
                                warningDifferentPasswords,
                                passwordsMatch || !passwordValid,
                                focusView);

                        focusView = ProductUtils.setFieldValidState(activity,
                                newPassword, warningNewPassword, passwordValid,
                                focusView);

                        // shouldPass is true when the email and password parts would pass and only
                        // consent is missing; in that case it shows the rules warning.
                        boolean shouldPass = !acceptConsent.isChecked()
                                && emailValid
                                && emailsMatch
                                && passwordsMatch
                                && passwordValid;
                        warningRules.setVisibility(shouldPass ? View.VISIBLE
                                : View.GONE);

                        // Every address, email and password check must pass and consent must be
                        // ticked before the login task is even considered.
                        if ((postalValid) && (addressValid) && (nameValid)
                                && (surnameValid) && (cityValid)
                                && (phoneValid)
                                && (emailValid) && (emailsMatch)
                                && (passwordsMatch)
                                && (passwordValid)
                                && (acceptConsent.isChecked())) {
                            String email_ = emailField.getText().toString()
                                    .trim();
                            String newPasswordString = newPasswordField.getText()
                                    .toString();
                            String repeatPasswordString = repeatPasswordField
                                    .getText().toString();

                            String regexPassword = ".*(?=.{6,16})(?=.*\\d)(?=.*[a-zA-Z]).*";

                            boolean passwordsMatch_ = newPasswordString.equals(repeatPasswordString);
                            boolean passwordValid_ = ProductUtils
                                    .matchesRegex(
                                            newPasswordField.getText().toString(),
                                            regexPassword);

                            // The checks are repeated with a new focus chain that starts at null,
                            // using the trimmed email and fresh reads of both password fields,
                            // right before the task starts.
                            focusView = ProductUtils.setFieldValidState(
                                    activity,
                                    emailField,
                                    warningEmail,
                                    (emailField.getText().length() > 0)
                                            && ProductUtils
                                            .isValidEmail(emailField.getText()),
                                    null);
                            focusView = ProductUtils.setFieldValidState(
                                    activity, newPasswordField,
                                    warningNewPassword, passwordValid_,
                                    focusView);

                            focusView = ProductUtils.setFieldValidState(
                                    activity,
                                    repeatPasswordField,
                                    warningDifferentPasswords,
                                    passwordsMatch_ || !passwordValid_,
                                    focusView);

                            // Consent is ticked at this point, so shouldPass comes out false and
                            // the rules warning is hidden.
                            shouldPass = !acceptConsentCheck.isChecked()
                                    && email_.length() > 0
                                    && ProductUtils.isValidEmail(email_)
                                    && passwordsMatch_
                                    && passwordValid_;
                            warningRules
                                    .setVisibility(shouldPass ? View.VISIBLE
                                            : View.GONE);

                            if ((email_.length() > 0)
                                    && ProductUtils.isValidEmail(email_)
                                    && (passwordsMatch_)
                                    && (passwordValid_)
                                    && (acceptConsentCheck.isChecked())) {
                                // LoginRunnable gets the fragment, the trimmed email and the
                                // activity. ProgressLoginTask shows the please-wait text while it
                                // runs and is started with three null Void arguments.
                                ProgressLoginTask task = new ProgressLoginTask(
                                        activity, new LoginRunnable(this, email_,
                                                activity), true,
                                        R.string.pleaseWait);
                                task.execute(new Void[] { null, null, null });
                            } else {
                                if (focusView != null) {
                                    focusView.requestFocus();
                                }
                            }
                        } else {
                            if (focusView != null) {
                                focusView.requestFocus();
                            }
                        }
                    } else {
                        // Guest without server storage: address fields and both emails must pass.
                        // The address is then saved locally with an empty user id email, since
                        // saveUserFields sets it only for logged-in users.
                        if (!rememberOnServer.isChecked()) {
                            if ((postalValid) && (addressValid) && (nameValid)
                                    && (surnameValid) && (cityValid)
                                    && (phoneValid)
                                    && (emailValid) && (emailsMatch)) {
                                saveUserFields(name, surname, address,
                                        postalCode, city, phone, email);
                                saveAddress(userAddress, activity);
                            } else {
                                if (focusView != null) {
                                    focusView.requestFocus();
                                }
                            }
                        }
                    }
                }
            }
            break;
        case R.id.remove:
            final Activity activ = getActivity();

            // Deletes the current address and closes the screen at once, with no confirmation; the
            // button shows only when userAddress is non-null.
            AddressStore
                    .deleteAddress(activ, userAddress);
            activ.finish();
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Invoice replies go to handleInvoiceResult for every result code; it decides from the
        // code whether to tick the box.
        if (requestCode == INVOICE_REQUEST_CODE) {
            handleInvoiceResult(getActivity(), resultCode, invoiceCheck);
        } else if (requestCode == RESULT_POINT_OF_RECEPTION) {
            // Only a RESULT_OK reply, whose extras must be present, updates the pickup point; a
            // canceled choice keeps the previous id and text.
            if (resultCode == Activity.RESULT_OK) {
                pointOfReceptionId = data.getExtras().getLong(
                        "pointOfReceptionId");
                postMachineString = data.getExtras().getString(
                        "pointOfReceptionString");
                if (postMachineString == null) {
                    postMachineString = "";
                }
                postMachineAddressText.setText(postMachineString);
            }
        }
        // super runs for every request code, after this fragment's own handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Ticks the box only when the invoice form returned RESULT_OK and a freshly read
     * InvoicePreferences is complete. It never clears the box, so a canceled form leaves it as it
     * was.
     */
    public static void handleInvoiceResult(Activity activity, int resultCode,
            CheckBox invoiceCheckBox) {
        InvoicePreferences invoiceData = new InvoicePreferences(activity);
        if (resultCode == Activity.RESULT_OK
                && !invoiceData.isInvoiceDataIncomplete()) {
            invoiceCheckBox.setChecked(true);
        }
    }

    /**
     * Closes the screen without submitting. In pickup-point mode it sends the current invoice
     * tick, delivery method id and pickup point under RESULT_CANCELED.
     */
    public void finishWithResult() {
        if (postMachineData) {
            Intent i = getActivity().getIntent();
            i.putExtra("invoiceChecked", invoiceCheck.isChecked());
            i.putExtra(DeliveryTypeFragment.deliveryMethodIdxKey,
                    deliveryMethod.getId());
            i.putExtra("pointOfReceptionId", pointOfReceptionId);
            i.putExtra("pointOfReceptionString", postMachineString);
            // The extras still carry the invoice and pickup-point state, so
            // the caller can restore it on cancel.
            getActivity().setResult(Activity.RESULT_CANCELED, i);
        }
        // Outside pickup-point mode no result is set, so the caller receives the default canceled
        // result with no data.
        getActivity().finish();
    }

    /**
     * Sprawdza poprawnosc wpisanego tax id dla firmy
     * 
     * @param value
     *            wartosc tax id, moze zawierac znaki "-"
     */
    private static boolean isValidTaxId(String value) {
        // Dashes are stripped only from 13-character input, for example "123-456-78-90" becomes
        // ten digits. A form with a different number of dashes keeps them and then fails the
        // length check.
        if (value.length() == 13) {
            value = value.replaceAll("-", "");
        }
        // Nine weighted digits are summed with weights 6, 5, 7, 2, 3, 4, 5, 6, 7, and the sum mod
        // 11 must equal the check digit.
        if (value.length() == 10) {
            // czy 10 znakow

            int[] coeffs = new int[] { 6, 5, 7, 2, 3, 4, 5, 6, 7 };
            // Each character becomes its own string; the loop reads entries 1 to 9 as the weighted
            // digits and entry 10 as the check digit.
            String[] digitsStrings = value.split("");
            try {
                int sum = 0;
                for (int i = 0; i < 9; i++) {
                    sum += Integer.parseInt(digitsStrings[i + 1]) * coeffs[i];
                }

                // A weighted sum of 130 gives 130 % 11 = 9, so the check digit must be 9. A
                // remainder of 10 can never equal one digit, so such numbers always fail.
                return sum % 11 == Integer.parseInt(digitsStrings[10]);
            } catch (NumberFormatException e) {
            }
        }

        // Reached for any other length, for a character that parseInt rejects, or after a failed
        // checksum.
        return false;
    }

    /**
     * Copies the form into userAddress, which must be non-null. The user id email is the typed
     * email only for a logged-in user, otherwise an empty string, and saveAddress passes it on to
     * AddressStore.
     */
    private void saveUserFields(EditText name, EditText surname,
            EditText address, EditText postalCode, EditText city,
            EditText phone, EditText email2) {
        hideKeyboard();
        userAddress.setFirstName(name.getText().toString());
        userAddress.setSurname(surname.getText().toString());
        userAddress.setStreetAndNumber(address.getText().toString());
        userAddress.setPostalCode(postalCode.getText().toString());
        userAddress.setTown(city.getText().toString());
        userAddress.setPhone(phone.getText().toString());
        userAddress.setEmail(email2.getText().toString());
        userAddress
                .setUserIdEmail(AccountManager.isLoggedIn(getActivity()) ? email2
                        .getText().toString() : "");
    }

    /**
     * Stores the address under its user id email and always finishes the activity afterwards. Only
     * a reached limit and a fresh insert show a toast; any other result closes the screen
     * silently.
     */
    private void saveAddress(DeliveryAddress userAddress,
            Activity activity) {
        hideKeyboard();
        int result = AddressStore.saveAddress(activity, userAddress,
                userAddress.getUserIdEmail());
        if (result == SaveResult.RESULT_LIMIT_REACHED) {
            Toast.makeText(activity, R.string.maxUsersReached,
                    Toast.LENGTH_LONG).show();
        } else if (result == SaveResult.RESULT_INSERTED) {
            Toast.makeText(activity, R.string.addressAdded, Toast.LENGTH_SHORT)
                    .show();
        }
        activity.finish();
    }

    /**
     * Hides the keyboard and hands every field to SaveAddressRunnable inside a ProgressLoginTask
     * that shows the please-wait text; the task is started with three null Void arguments.
     */
    public void createAccount(boolean rememberOnServer,
            Activity activity, String firstName, String surname, String street,
            String postalCode, String city, String country, String phone,
            String password) {
        hideKeyboard();
        ProgressLoginTask task = new ProgressLoginTask(activity,
                new SaveAddressRunnable(this, activity, firstName,
                        surname, street, postalCode, city, country, phone,
                        rememberOnServer, password), true, R.string.pleaseWait);
        task.execute(new Void[] { null, null, null });
    }

    /**
     * Does nothing once the fragment is detached, since getActivity is then null. Otherwise it
     * asks the input method to hide for each field's window token.
     */
    void hideKeyboard() {
        if (getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(addressField.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(postalCodeField.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(cityField.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(phoneField.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(nameField.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(surnameField.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(taxIdField.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(companyNameField.getWindowToken(), 0);
        }
    }

    /**
     * Choosing the company option only shows the field; its warning appears after validation in
     * onClick. Choosing a person hides both, so an old company warning does not stay on screen.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
        case R.id.forCompany:
            companyNameField.setVisibility(View.VISIBLE);
            break;
        case R.id.forPerson:
            companyNameField.setVisibility(View.GONE);
            warningCompanyName.setVisibility(View.GONE);
            break;
        }
    }
}
