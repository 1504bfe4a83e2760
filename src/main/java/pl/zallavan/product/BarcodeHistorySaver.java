/*
 * Records a scanned barcode and the matched product's name in the local barcode database,
 * inserting a row or updating the existing one. It acts only when a product and a pager adapter
 * exist, pending text is non-empty, and the view was opened for a barcode search.
 */
package pl.zallavan.product;

import android.database.Cursor;

import pl.ixdavia.db.BarcodeDatabase;

final class BarcodeHistorySaver implements Runnable {
  final ProductView productView;

  BarcodeHistorySaver(ProductView productView) {
    this.productView = productView;
  }

  @Override
  public final void run() {
    /** if product got scaned then save it to local database **/
    if (productView.product != null && productView.pagerAdapter != null && productView.pendingText != null &&
        !"".equals(productView.pendingText)) {

      // intentAction is the receiver of equals, so it must be non-null here.
      if (productView.intentAction.equals("barcodeSearch")) {
        ProductView view = productView;
        String inputBarcode = view.secondaryText;
        String productTitle = view.product.getName();
        // secondaryText and the product name must both be non-null, and an empty value for either
        // skips the save.
        if (!inputBarcode.equals("") && !productTitle.equals("")) {
          BarcodeDatabase myDb = new BarcodeDatabase(view);
          myDb.open();
          Cursor cursor = myDb.findByBarcode(inputBarcode);
          cursor.moveToFirst();
          // getCount does not depend on cursor position: zero matches inserts a new row, and any
          // positive count overwrites the stored title.
          if (cursor.getCount() == 0) {
            myDb.insertQuery(inputBarcode, productTitle);
          } else if (cursor.getCount() > 0) {
            myDb.updateQuery(inputBarcode, productTitle);
          }
          // The cursor is closed before the database it came from.
          cursor.close();
          myDb.close();
        }
      }
    }
  }
}
