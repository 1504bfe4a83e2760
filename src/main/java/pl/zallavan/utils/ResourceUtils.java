package pl.zallavan.utils;

import android.content.Context;

/**
 * Holds only static lookups of resource values.
 */
public final class ResourceUtils {

	/**
	 * retrieves boolean resource
	 * 
	 * @param id
	 *            Resource id
	 * @param context
	 *            Context to get resource from
	 * 
	 * @return boolean value of given resource
	 */
	public static boolean getBooleanResource(int id, Context context) {
		// Throws Resources.NotFoundException when id names no resource.
		return context.getResources().getBoolean(id);
	}
}
