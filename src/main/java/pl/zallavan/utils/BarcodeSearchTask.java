/*
 * Looks up a scanned barcode in the background and opens the screen that fits the result.
 * onPreExecute shows a non-cancelable progress dialog. doInBackground runs EanLookup and stores
 * either the error or the result and products in fields. onPostExecute closes the dialog and picks
 * an error dialog, the product view, a product list or the main menu.
 */
package pl.zallavan.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.LinkedList;

import pl.ixdavia.common.DialogUtils;
import pl.zallavan.MainMenuActivity;
import pl.zallavan.WidgetAction;
import pl.zallavan.auth.ApiException;
import pl.zallavan.api.EanLookup;
import pl.zallavan.product.Product;
import pl.zallavan.product.ProductView;
import pl.zallavan.products.SimpleProductListActivity;
import pl.zallavan.utils.errors.RequestException;

import tr.ucuzu.R;

class BarcodeSearchTask extends AsyncTask<Object, Object, Object> {

	private static final String TAG = BarcodeSearchTask.class.toString();
	private final String barcode;
	private final Activity activity;
	/**
	 * Set only by doInBackground; null afterwards means the lookup did not throw and searchResult
	 * was assigned.
	 */
	private Exception error;
	private ProgressDialog progressDialog;
	private EanLookup searchRequest;
	private EanSearchResult searchResult;
	/**
	 * Given to the network and server error dialogs; the invalid-code dialog gets null instead.
	 */
	private Runnable callback;
	private LinkedList<Product> products;

	BarcodeSearchTask(String barcode, Activity activity) {
		this.barcode = barcode;
		this.activity = activity;
	}
	
	public final void setCallback(Runnable callback) {
		this.callback = callback;
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage(activity.getString(R.string.searchingbarcode));
		progressDialog.setCancelable(false);
		progressDialog.show();
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Object result) {
		// Any exception from dismiss is swallowed, so the routing below still runs.
		if(progressDialog.isShowing()) {
		  try {
			  progressDialog.dismiss();
		  } catch(Exception ex) {}
		}
		if(error != null) {
			// IOException gets the network error dialog; InterruptedException, ApiException and
			// RequestException get the server response dialog.
			if(error instanceof IOException) {
				DialogUtils.showDialog(activity, R.string.NIOExcTitle, R.string.NIOExc, false, callback, true);
			} else {
				DialogUtils.showDialog(activity, R.string.serverIllegalResponseTitle, R.string.serverIllegalResponse, false, callback, true);
			}
		} else if(searchResult.isValid()) {
			if(products != null && products.size() > 0) {
				// Exactly one product opens ProductView directly, with a viewProduct link built
				// from its id. Two or more products open the list with all of them and the scanned
				// code.
				if(products.size() == 1) {
					Intent i = new Intent(activity, ProductView.class);
					Product product = products.get(0);
					i.setData(Uri.parse(ProductUtils.buildProductLink("viewProduct", product.getId())));
					i.putExtra("product", product);
					activity.startActivity(i);
				} else {
					Intent i = new Intent(activity, SimpleProductListActivity.class);
					i.putExtra("productsListContent", products);
					i.putExtra("scannedCode", barcode);
					activity.startActivity(i);
					// Passing 0 and 0 turns off the enter and exit animations.
					activity.overridePendingTransition(0, 0);
				}
			} else if(searchResult.getSource() != null && "SolrFrontendWithGs1".equals(searchResult.getSource().getName()) && searchResult.getSource().getSearchText() != null) {
				Intent intent = new Intent(activity, SimpleProductListActivity.class);
				intent.putExtra("allegroSearchString", searchResult.getSource().getSearchText());
				intent.putExtra("scannedCode", barcode);
				activity.startActivity(intent);
				activity.overridePendingTransition(0, 0);
			} else if (searchResult.getSource() != null && "SolrFrontendWithMobiusAllegro".equals(searchResult.getSource().getName()) && searchResult.getSource().getSearchText() != null) {
				Intent intent = new Intent(activity, SimpleProductListActivity.class);
				intent.putExtra("allegroSearchString", searchResult.getSource().getSearchText());
				intent.putExtra("scannedCode", barcode);
				activity.startActivity(intent);
				activity.overridePendingTransition(0, 0);
			} else {
				// Nothing matched: the run count is reset and the main menu is asked to show the
				// add-barcode dialog for this code.
				ProductUtils.resetRunCount(activity);
				Intent intent = new Intent(activity, MainMenuActivity.class);
				intent.putExtra("widgetAction", WidgetAction.SHOW_ADD_BARCODE_DIALOG);
				intent.putExtra("barcodeData", barcode);
				activity.startActivity(intent);
			}
		} else {
			// An invalid code shows the invalid-code dialog with no callback and also resets the
			// run count.
			DialogUtils.showDialog(activity, R.string.invalidCodeTitle, R.string.invalidCodeMessage, false, null, true);
			ProductUtils.resetRunCount(activity);
		}
		super.onPostExecute(result);
	}

	@Override
	protected Object doInBackground(Object... params) {
		error = null;
		try {
			searchRequest = new EanLookup(activity, MainMenuActivity.config, barcode);
			searchRequest.execute();
			searchResult = searchRequest.getEanInfo();
			// The cast holds only when getProducts returns a LinkedList.
			products = (LinkedList<Product>) searchResult.getProducts();
		} catch(IOException e) {
			e.getLocalizedMessage();
			error = e;
		} catch(InterruptedException e) {
			e.getLocalizedMessage();
			error = e;
		} catch(ApiException e) {
			e.getLocalizedMessage();
			error = e;
			e.printStackTrace();
		} catch(RequestException e) {
			e.getLocalizedMessage();
			error = e;
			e.printStackTrace();
		}
		return null;
	}

}
