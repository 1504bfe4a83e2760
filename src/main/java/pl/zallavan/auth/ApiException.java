/*
 * Carries an API error's Message text and HTTP status code, and offers predicates that classify
 * it. Each predicate needs an exact status code plus either an exact text, a whole-string regular
 * expression with a wildcard id, or a substring test. ApiTask builds these from JSON error bodies
 * and uses the authorization, session and login-token checks to choose which refresh to run. A
 * code of -1, used for non-HTTP failures, matches no predicate.
 */
package pl.zallavan.auth;

import java.util.regex.Pattern;

/**
 * Api exception
 *
 */
public final class ApiException extends BaseApiException {

    /**
     * This is the server's Message text, which every check compares against; the superclass detail
     * message gets errorDescription instead.
     */
    private final String message;
    private final int responseCode;
    private final String details;

    ApiException(String message, String errorDescription, int responseCode) {
        super(errorDescription);
        this.message = message;
        this.responseCode = responseCode;
        this.details = null;
    }

    /**
     * Only a 409 with this exact text counts; any other wording or code gives false.
     */
    public final boolean isAlreadyUsedCode() {
        return responseCode == 409 && "This code has already been used.".equals(message);
    }

    public final boolean isReceptionPointUnavailable() {
        // matches() requires the whole message to fit, and .* accepts any id text, so "Point of
        // reception (id: 17) is unavailable or doesn't exist for this delivery method." with 400
        // is accepted.
        return responseCode == 400
                && Pattern.compile("Point of reception \\(id: .*\\) is unavailable or doesn't exist for this delivery method.")
                        .matcher(message).matches();
    }

    public final boolean isPersonalReceptionPointUnavailable() {
        // The pattern needs "personal" after "Point of", so no message can satisfy both this check
        // and isReceptionPointUnavailable.
        return responseCode == 400
                && Pattern.compile("Point of personal reception \\(id: .*\\) is unavailable or doesn't exist for this delivery method.")
                        .matcher(message).matches();
    }

    public final boolean isOfferUnavailable() {
        // Only a 404 counts; the same offer text arriving with 400 is rejected.
        return responseCode == 404 &&
                Pattern.compile("Offer \\(id: .*\\) is unavailable or not exists.")
                        .matcher(message).matches();
    }

    public final boolean isDeliveryMethodUnavailable() {
        return responseCode == 400 &&
                Pattern.compile("Delivery method \\(id: .*\\) is unavailable or not exists for this offer.")
                        .matcher(message).matches();
    }

    public final boolean isInvoiceAddressRequired() {
        return responseCode == 400 && "InvoiceAddress is Required (when InvoiceRequired is True).".equals(message);
    }

    public final boolean isRequestFormatIncorrect() {
        return responseCode == 400 && "The format of the request data was incorrect.".equals(message);
    }

    public final boolean isIdentifierQuantityInvalid() {
        return responseCode == 400 && "You must pass exactly one identifier with quantity.".equals(message);
    }

    public final boolean isEmailRequired() {
        return responseCode == 400 && "Email is Required.".equals(message);
    }

    public final boolean isPhoneNumberRequired() {
        return responseCode == 400 && "PhoneNumber is Required.".equals(message);
    }

    public final boolean isShippingAddressRequired() {
        return responseCode == 400 && "ShippingAddress is Required.".equals(message);
    }

    public final boolean isAuthorizationFailed() {
        // Two server answers mean the same failure: 403 with "Invalid Authorization." or 400 with
        // "Authorization Failed.". For either one, ApiTask expires the current token and fetches a
        // new one.
        return (responseCode == 403 && "Invalid Authorization.".equals(message))
                || (responseCode == 400 && "Authorization Failed.".equals(message));
    }

    public final boolean isSessionExpired() {
        // The comparison is against a bare code word rather than a sentence; ApiTask answers it by
        // logging the user in again instead of renewing the access token.
        return responseCode == 403 && "SessionIdExpired".equals(message);
    }

    public final boolean isEmailAlreadyExists() {
        return responseCode == 409 && "Email already exists.".equals(message);
    }

    public final boolean isGoogleCredentialsInvalid() {
        // Only this exact wrapped 401 text counts, and ApiTask answers it with a fresh Google
        // sign-in.
        return responseCode == 400 && "GoogleException: Invalid Credentials (401)".equals(message);
    }

    public final boolean isFacebookTokenExpired() {
        // This check is looser than the others: any 400 message containing both
        // "FacebookException" and "expired" matches, for example "FacebookException: token
        // expired".
        return responseCode == 400 && message.contains("FacebookException") && message.contains("expired");
    }

    public final boolean isUserAccountMissing() {
        return responseCode == 404 && "User account not exists".equals(message);
    }

    public final boolean isPersonalDataConsentRequired() {
        return responseCode == 400 && "PersonalDataProcessingConsent is required.".equals(message);
    }

    public final boolean isAllegroEmailUnverified() {
        return responseCode == 400 && "Allegro: Email address is not verified.".equals(message);
    }

    public final boolean isMembershipInvalidUserData() {
        return responseCode == 400 && "Membership: Invalid User Data.".equals(message);
    }

    public final boolean isMembershipUnexpectedError() {
        return responseCode == 400 && "Membership: Unexpected Error.".equals(message);
    }

    public final boolean isAllegroAccountNotLinked() {
        return responseCode == 404 && "Not linked Allegro account.".equals(message);
    }

    public final boolean isFacebookAccountNotLinked() {
        return responseCode == 404 && "Not linked Facebook account.".equals(message);
    }

    public final boolean isGoogleAccountNotLinked() {
        return responseCode == 404 && "Not linked Google account.".equals(message);
    }

    public final boolean isInvalidCredentials() {
        // Both the plain text and the same text with a provider prefix are accepted, each only
        // with 404.
        return responseCode == 404 &&
                ("Invalid user e-mail and/or password.".equals(message)
                || "Allegro: Invalid user e-mail and/or password.".equals(message));
    }

}
