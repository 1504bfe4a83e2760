/*
 * Reads a profile's first name, gender, date of birth and avatar from JSON, and exposes only the
 * avatar.
 */
package pl.zallavan.account.model;

import org.json.JSONException;
import org.json.JSONObject;

import pl.zallavan.utils.ProductUtils;

public final class UserProfile {

	private String firstName, dateOfBirth, avatar;
	@SuppressWarnings("unused")
	private int gender;
	
    public UserProfile(JSONObject jsonObject) throws JSONException {
    	this(jsonObject.getString("FirstName"),
	    		Gender.values()[jsonObject.optInt("Gender", 0)],
	    		ProductUtils.optStringOrNull(jsonObject, "DateOfBirth"),
	    		ProductUtils.optStringOrNull(jsonObject, "Avatar") );
	}

	private UserProfile(String firstName, int gender, String dateOfBirth, String avatar) {
		this.firstName = firstName;
		this.gender = gender;
		this.dateOfBirth = dateOfBirth;
		this.avatar = avatar;
	}
	
	public final String getAvatar() {
		return avatar;
	}
}
