/*
 * Fetches full product details by id, blocking in execute. On success it stores the product on the
 * view, then refreshes the tabs, the tab headers and, when the first page exists, the panels.
 * Every failure type calls onProductLoadFailed. Whether the user then sees an error depends on the
 * flag computed up front.
 */
package pl.zallavan.product;

import java.io.IOException;

import pl.ixdavia.common.DialogUtils;
import pl.zallavan.MainMenuActivity;
import pl.zallavan.auth.ApiException;
import pl.zallavan.api.ProductDetails;
import pl.zallavan.utils.errors.RequestException;

final class ProductLoadTask implements Runnable {
  final ProductView productView;
  final long productId;

  ProductLoadTask(ProductView productView, long productId) {
    this.productView = productView;
    this.productId = productId;
  }

  @Override
  public final void run() {
    // The flag is 1 when there is no intent product or its review count is -1, otherwise 0.
    // Example: an intent product with 12 reviews gives 0, so a failed load shows no error.
    int logoutOnAuthFailure = productView.intentProduct != null ? productView.intentProduct.getReviewsCount() == -1 ? 1 : 0 : 1;

    ProductDetails productTask = new ProductDetails(productView, MainMenuActivity.config, productId);

    try {
      productTask.execute();

      productView.product = productTask.getProduct();
      productView.onProductLoadSucceeded();

      productView.refreshTabs();
      productView.fillTabsHeaders(productView.product);

      if (productView.pagerAdapter != null && productView.pagerAdapter.getItem(0) != null) {
        productView.refreshPanels();
      }
    } catch (IOException e) {
      productView.onProductLoadFailed();
      if (logoutOnAuthFailure != 0) {
        // I/O errors go through the shared dialog helper along with the view's error runnable. The
        // other three exception types show the generic load error.
        DialogUtils.postIoError(productView.mHandler, productView, false, e, productView.errorRunnable, true);
      }
    } catch (InterruptedException e) {
      productView.onProductLoadFailed();
      if (logoutOnAuthFailure != 0) {
        productView.showLoadError();
      }
    } catch (ApiException e) {
      productView.onProductLoadFailed();
      if (logoutOnAuthFailure != 0) {
        productView.showLoadError();
      }
    } catch (RequestException e) {
      productView.onProductLoadFailed();
      if (logoutOnAuthFailure != 0) {
        productView.showLoadError();
      }
    }
  }
}
