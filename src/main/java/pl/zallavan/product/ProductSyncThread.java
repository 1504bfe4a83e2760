/*
 * Refreshes locally stored products from the server on a background thread. Each index i pairs a
 * table name, productIds[i], with a group of numeric ids, productIdGroups[i]; null groups are
 * skipped and a failed fetch skips only that group. Each fetched product replaces its row: rows
 * with its id are deleted from that table, then a new one is inserted through the owner's table
 * helper. A failure while writing a product resets the last clipboard fetch time to 0 and moves
 * on.
 */
package pl.zallavan.product;

import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;

import pl.zallavan.auth.ApiException;
import pl.zallavan.api.ProductsByIdsTask;
import pl.zallavan.products.ProductHistoryStore;
import pl.zallavan.utils.errors.RequestException;

/** Thread for synchronizing clipboard with server */
final class ProductSyncThread extends Thread
{
	
	final ProductDbHelper owner;
	
	final String[] productIds;
	final long[][] productIdGroups;
	final SQLiteDatabase database;
	
	/**
	 * productIdGroups must be at least as long as productIds, since both are indexed by the same
	 * i.
	 */
	ProductSyncThread(ProductDbHelper owner, String[] productIds, long[][] productIdGroups, SQLiteDatabase database)
	{
		this.owner = owner;
		this.productIds = productIds;
		this.productIdGroups = productIdGroups;
		this.database = database;
	}
	
	public final void run()
	{
		for (int i = 0; i < productIds.length; i++)
		{
			if (productIdGroups[i] != null)
			{
				ProductsByIdsTask task = new ProductsByIdsTask(owner.table.activity, productIdGroups[i], null);
				try
				{
					task.execute();
				}
				catch (ApiException e)
				{
					e.printStackTrace();
					continue;
				}
				catch (RequestException e)
				{
					e.printStackTrace();
					continue;
				}
				catch (IOException e)
				{
					e.printStackTrace();
					continue;
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
					continue;
				}
				
				for (FlaggedProduct product : task.getProducts())
				{
					// Locks on this thread object, so it only excludes other code that
					// synchronizes on the same instance.
					synchronized (this)
					{

						try
						{
							boolean hasCategory = product.getCategory() != null;
							boolean hasPhoto = product.getMainPhoto() != null;
							
							database.delete(productIds[i], "productId = '" + product.getId() + "'", null);
							owner.table.insertRow(
									database, product.getId(), product.getName(), null, product.getPriceMin(),
								product.getPriceMax(), product.getRating(), product.getShopsCount(), product.getUrl(),
								(hasCategory ? product.getCategory().getId() : ""), product.hasFamilyReviews(),
								(hasPhoto ? product.getMainPhoto().getSmall() : ""), 
								(hasPhoto ? product.getMainPhoto().getOriginal() : ""), product.getReviewsCount(),
								product.isFlagged(), productIds[i]
							);
						}
						catch (Exception e)
						{
							ProductHistoryStore.setLastClipboardFetch(owner.table.activity, 0);
							e.printStackTrace();
						}
					}
				}
			}
		}
	}
	
}
