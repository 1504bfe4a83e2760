package pl.zallavan.auth;

/**
 * Supported api versions
 *
 */
public enum ApiVersion {

    /**
     * Only V1 is used when URLs are built, lowercased to "v1".
     */
    V1,
    V2
}
