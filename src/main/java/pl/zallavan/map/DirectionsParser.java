/*
 * Turns a directions XML response into one ordered list of LatLng points for drawing a route. For
 * each step element it adds the start location, then every point decoded from the step's polyline,
 * then the end location. This means consecutive steps can repeat a shared point. indexOfTag finds
 * child elements by name, and decodePolyline expands the polyline text.
 */
package pl.zallavan.map;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class DirectionsParser {
   /**
    * Steps are read in document order, and a document with no step elements gives an empty list.
    * If start_location, polyline, points, lat, lng or end_location is missing, indexOfTag returns
    * -1, item(-1) yields null, and the next call throws NullPointerException.
    */
   public static ArrayList<LatLng> parseSteps(Document doc) {
      ArrayList steps = new ArrayList();
      NodeList stepsXML = doc.getElementsByTagName("step");
      if(stepsXML.getLength() > 0) {
         for(int i = 0; i < stepsXML.getLength(); ++i) {
            Node node = stepsXML.item(i);
            NodeList nodeList = node.getChildNodes();
            Node nodeStartLocation = nodeList.item(indexOfTag(nodeList, "start_location"));
            NodeList startLocationChildNodes = nodeStartLocation.getChildNodes();
            Node startLocationLat = startLocationChildNodes.item(indexOfTag(startLocationChildNodes, "lat"));
            // Double.parseDouble throws NumberFormatException if the lat or lng text is not
            // numeric.
            double startLat = Double.parseDouble(startLocationLat.getTextContent());
            Node startLocationLng = startLocationChildNodes.item(indexOfTag(startLocationChildNodes, "lng"));
            double startLng = Double.parseDouble(startLocationLng.getTextContent());
            steps.add(new LatLng(startLat, startLng));
            Node polyline = nodeList.item(indexOfTag(nodeList, "polyline"));
            NodeList polylineChildNodes = polyline.getChildNodes();
            Node polylinePoints = polylineChildNodes.item(indexOfTag(polylineChildNodes, "points"));
            ArrayList polylinePoint = decodePolyline(polylinePoints.getTextContent());

            for(int j = 0; j < polylinePoint.size(); ++j) {
               steps.add(new LatLng(((LatLng)polylinePoint.get(j)).latitude, ((LatLng)polylinePoint.get(j)).longitude));
            }

            Node nodeEndLocation = nodeList.item(indexOfTag(nodeList, "end_location"));
            NodeList endLocationChildNodes = nodeEndLocation.getChildNodes();
            Node endLocationLat = endLocationChildNodes.item(indexOfTag(endLocationChildNodes, "lat"));
            double endLat = Double.parseDouble(endLocationLat.getTextContent());
            Node endLocationLng = endLocationChildNodes.item(indexOfTag(endLocationChildNodes, "lng"));
            double endLng = Double.parseDouble(endLocationLng.getTextContent());
            steps.add(new LatLng(endLat, endLng));
         }
      }

      return steps;
   }

   /**
    * Searches direct children only, returning the index of the first whose node name equals
    * searchTag, or -1. Whitespace text nodes are named #text, so they never match an element tag.
    */
   private static int indexOfTag(NodeList nodeList, String searchTag) {
      for(int i = 0; i < nodeList.getLength(); ++i) {
         Node tag = nodeList.item(i);
         String tagName = tag.getNodeName();
         if(tagName.equals(searchTag)) {
            return i;
         }
      }

      return -1;
   }

   // Decodes an encoded polyline string (5-bit chunks, offset 63, 1e5 precision)
   private static ArrayList<LatLng> decodePolyline(String encoded) {
      ArrayList poly = new ArrayList();
      int index = 0;
      int len = encoded.length();
      int lat = 0;
      int lng = 0;

      while(true) {
         if(index < len) {
            int b;
            int shift = 0;
            int result = 0;

            do {
               // Each character minus 63 gives a 6-bit group. The low 5 bits are data, placed from
               // lowest to highest, and a value of 32 or more means another group follows.
               b = encoded.charAt(index++) - 63;
               result |= (b & 31) << shift;
               shift += 5;
            } while(b >= 32);

            // Zig-zag sign decoding: an odd result is negative, so 5 gives ~(2) = -3, while 4
            // gives 2.
            int dlat = (result & 1) != 0?~(result >> 1):result >> 1;
            // Values are deltas from the previous point, so lat and lng hold running totals across
            // the loop.
            lat += dlat;
            shift = 0;
            result = 0;

            do {
               // The longitude groups start where latitude ended. Text that ends in the middle of
               // a pair makes charAt throw StringIndexOutOfBoundsException.
               b = encoded.charAt(index++) - 63;
               result |= (b & 31) << shift;
               shift += 5;
            } while(b >= 32);

            int dlng = (result & 1) != 0?~(result >> 1):result >> 1;
            lng += dlng;
            // Dividing by 100000 turns a running total into degrees, so 3850000 becomes 38.5.
            LatLng p = new LatLng((double)lat / 100000.0D, (double)lng / 100000.0D);
            poly.add(p);
            continue;
         }

         return poly;
      }
   }
}
