package pl.zallavan.account.login;

/**
 * Domyślna wartość NONE, zależy od kolejności
 * 
 */
public enum LoginProvider {
	/**
	 * Saved by ordinal. NONE must stay first as the default, and the order must not change.
	 */
	NONE, ZALLAVAN, ALLEGRO, FACEBOOK, GOOGLEPLUS
};
