// Stands in for the route (directions) service that map.DirectionsTask calls at ServerSettings.directionsUrl: XML routes with encoded polylines.
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Directions {

	private Directions() {
	}

	/** An L-shaped walk (north-south first) or a Z-shaped drive (east-west, north-south, east-west). */
	static String route(Map<String, String> q) {
		double[] from = point(q.get("origin"));
		double[] to = point(q.get("destination"));
		if (from == null || to == null) {
			return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><DirectionsResponse><status>INVALID_REQUEST</status></DirectionsResponse>";
		}
		// A missing or unknown mode gives a walking route here, while the real route service
		// defaults to driving.
		boolean walking = !"driving".equals(q.get("mode"));
		List<double[]> corners = new ArrayList<>();
		corners.add(from);
		if (walking) {
			corners.add(new double[] {to[0], from[1]});
		} else {
			double midLng = (from[1] + to[1]) / 2;
			corners.add(new double[] {from[0], midLng});
			corners.add(new double[] {to[0], midLng});
		}
		corners.add(to);
		StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><DirectionsResponse><status>OK</status><route><summary>")
				.append(walking ? "Yürüyüş" : "Araç").append("</summary><leg>");
		double total = 0;
		for (int i = 0; i + 1 < corners.size(); i++) {
			double[] s = corners.get(i), e = corners.get(i + 1);
			List<double[]> line = new ArrayList<>();
			for (int k = 0; k <= 4; k++) {
				line.add(new double[] {s[0] + (e[0] - s[0]) * k / 4, s[1] + (e[1] - s[1]) * k / 4});
			}
			double meters = meters(s, e);
			total += meters;
			b.append("<step><travel_mode>").append(walking ? "WALKING" : "DRIVING").append("</travel_mode>")
					.append(location("start_location", s)).append(location("end_location", e))
					.append("<polyline><points>").append(encode(line)).append("</points></polyline>")
					.append("<duration><value>").append(Math.round(meters / (walking ? 1.4 : 11.0))).append("</value></duration>")
					.append("<distance><value>").append(Math.round(meters)).append("</value></distance></step>");
		}
		return b.append("<distance><value>").append(Math.round(total)).append("</value></distance></leg></route></DirectionsResponse>").toString();
	}

	private static double[] point(String v) {
		try {
			String[] p = v.split(",");
			return new double[] {Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())};
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static String location(String tag, double[] p) {
		return "<" + tag + "><lat>" + p[0] + "</lat><lng>" + p[1] + "</lng></" + tag + ">";
	}

	private static double meters(double[] a, double[] b) {
		double dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
		double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
		return 6371000 * 2 * Math.asin(Math.sqrt(h));
	}

	/** Encoded polyline: deltas of 1e5 degrees, zig-zag signed, 5-bit chunks plus 63. */
	static String encode(List<double[]> points) {
		StringBuilder b = new StringBuilder();
		long lastLat = 0, lastLng = 0;
		for (double[] p : points) {
			long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
			chunk(b, lat - lastLat);
			chunk(b, lng - lastLng);
			lastLat = lat;
			lastLng = lng;
		}
		return b.toString();
	}

	private static void chunk(StringBuilder b, long v) {
		long s = v < 0 ? ~(v << 1) : v << 1;
		while (s >= 0x20) {
			b.append((char) ((0x20 | (s & 0x1f)) + 63));
			s >>= 5;
		}
		b.append((char) (s + 63));
	}
}
