/*
 * Process-wide mutable server settings. CountryConfig.getApiUrl reads apiUrl on each call, so a
 * reassignment shows in URLs built afterwards.
 */
package pl.zallavan.config;

public final class ServerSettings {

	public static int environmentIndex = 0;

	public static boolean testMode = false;

	public static String apiUrl = "http://localhost:8080/";

	public static String directionsUrl = "http://localhost:8080/maps/api/directions/xml?";
}
