/*
 * Three integer gender codes, 1 to 3. values() returns a copy, so callers cannot change VALUES.
 */
package pl.zallavan.account.model;

public final class Gender {

	public final static int GENDER_1 = 1, GENDER_2 = 2, GENDER_3 = 3;

	private static final int[] VALUES =
	   {GENDER_1, GENDER_2, GENDER_3};
	
	public static int[] values()
	{
	   return VALUES.clone();
	}

	protected Gender()
	{
	}
}
