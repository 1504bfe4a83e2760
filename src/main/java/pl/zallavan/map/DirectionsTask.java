/*
 * Downloads a route between two points in the background and hands the decoded points to a
 * RouteCallback. onPreExecute shows an indeterminate progress dialog. doInBackground builds the
 * request URL, POSTs it, parses the XML reply with DirectionsParser and calls the listener, and
 * onPostExecute then dismisses the dialog. Cancelling the dialog sets cancelled and reports a null
 * route at once, so the later background result is not delivered.
 */
package pl.zallavan.map;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import tr.ucuzu.R;

public final class DirectionsTask extends AsyncTask<Void, Void, Void> implements DialogInterface.OnCancelListener {
   private boolean walking;
   private LatLng start;
   private LatLng end;
   private ArrayList<LatLng> points;
   private Activity activity;
   private ProgressDialog progressDialog;
   private RouteCallback listener;
   /**
    * Holds the caught exception and is passed to the listener together with points, which stay
    * null if parsing never finished.
    */
   private Exception error = null;
   /**
    * Set by onCancel and checked before the background result is delivered.
    */
   private boolean cancelled;

   public DirectionsTask(Activity activity, RouteCallback listener, LatLng start, LatLng end, boolean walking) {
      this.activity = activity;
      this.listener = listener;
      this.start = start;
      this.end = end;
      this.walking = walking;
   }

   private Void fetchDirections() {
      HttpClient httpClient = null;
      try {
         new DirectionsParser();
         LatLng start = this.start;
         LatLng end = this.end;
         // Parameters are appended straight after the configured base, with no separator added. An
         // example query is
         // origin=52.2,21.0&destination=52.3,21.1&sensor=false&units=metric&mode=walking.
         StringBuilder urlString = (new StringBuilder()).append(pl.zallavan.config.ServerSettings.directionsUrl);
         urlString.append("origin=").append(start.latitude).append(",")
            .append(start.longitude);
         urlString.append("&destination=").append(end.latitude).append(",")
            .append(end.longitude);
         urlString.append("&sensor=false&units=metric&mode=");
         urlString.append(this.walking?"walking":"driving");
         String url = urlString.toString();
         httpClient = new DefaultHttpClient();
         BasicHttpContext httpContext = new BasicHttpContext();
         HttpPost httpPost = new HttpPost(url);
         HttpResponse response = httpClient.execute(httpPost, httpContext);
         InputStream in = response.getEntity().getContent();
         DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
         // entity references in the downloaded response are left unexpanded
         factory.setExpandEntityReferences(false);
         try {
            Document doc = factory.newDocumentBuilder().parse(in);
            this.points = DirectionsParser.parseSteps(doc);
         } finally {
            in.close();
         }
      } catch (MalformedURLException error) {
         this.error = error;
         error.printStackTrace();
      } catch (IOException error) {
         this.error = error;
         error.printStackTrace();
      } catch (ParserConfigurationException error) {
         this.error = error;
         error.printStackTrace();
      } catch (SAXException error) {
         this.error = error;
         error.printStackTrace();
      } finally {
         if(httpClient != null) {
            httpClient.getConnectionManager().shutdown();
         }
      }

      // This runs inside doInBackground, so onRouteLoaded is called on the worker thread before
      // onPostExecute dismisses the dialog. It is skipped after a cancel because onCancel has
      // already reported.
      if(this.listener != null && !this.cancelled) {
         this.listener.onRouteLoaded(this.points, this.walking, this.error);
      }

      return null;
   }

   @Override
   protected final void onPreExecute() {
      super.onPreExecute();
      this.progressDialog = new ProgressDialog(this.activity);
      this.progressDialog.setMessage(this.activity.getString(R.string.downloadingPath));
      this.progressDialog.setIndeterminate(true);
      this.progressDialog.setOnCancelListener(this);
      this.progressDialog.show();
   }

   @Override
   protected final void onPostExecute(Void result) {
      try {
         // Any exception from dismiss is printed and ignored, so super.onPostExecute still runs.
         this.progressDialog.dismiss();
      } catch (Exception e) {
         e.printStackTrace();
      }

      super.onPostExecute(result);
   }

   @Override
   public final void onCancel(DialogInterface dialog) {
      this.cancelled = true;
      // Reports null points with a null error, and cancelled then stops fetchDirections from
      // reporting again.
      this.listener.onRouteLoaded(null, this.walking, null);
   }

   @Override
   protected final Void doInBackground(Void... params) {
      return this.fetchDirections();
   }
}
