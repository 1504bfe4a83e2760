/*
 * Feeds the orders list. The base ChunkListAdapter loads pages with an OrdersPageTask for the
 * given list type and shows loading and empty states through LoadingViewController. Each loaded
 * page's orders are passed to addElements in onChunkLoaded. Each row is bound to its status, one
 * entry per product and a click that opens the order details. Product thumbnails load on a small
 * thread pool through loadImage, which OrderDetailsFragment also uses for shop logos.
 */
package pl.zallavan.account;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import pl.ixdavia.common.ChunkListAdapter;
import pl.ixdavia.common.images.ImageDownloader;
import pl.zallavan.LoadingViewController;
import pl.zallavan.MainMenuActivity;
import pl.zallavan.auth.Executable;
import pl.zallavan.account.model.Order;
import pl.zallavan.account.model.OrderItem;
import pl.zallavan.network.requests.OrdersPageTask;
import pl.zallavan.utils.ProductUtils;

import tr.ucuzu.R;

public final class OrdersAdapter extends ChunkListAdapter {

    /**
     * Package-private because OrderClickListener starts the details activity from it.
     */
    Activity activity;
    private LayoutInflater inflater;
    private ThreadPoolExecutor executor;


    public OrdersAdapter(final Activity activity, final Handler handler, final View rootView,
            final int listType) {
        super(activity, handler, new OrdersPageTask(activity, MainMenuActivity.getConfig(activity),
                listType), new LoadingViewController(activity, rootView, handler,
                R.string.noOrders, null));
        this.activity = activity;
        inflater = activity.getLayoutInflater();
        // The pool has the same shape as in OrderDetailsFragment. One thread runs, a second starts
        // only once 500 tasks are waiting, and idle threads end after 30 s.
        executor = new ThreadPoolExecutor(1, 2, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(500));
        executor.allowCoreThreadTimeOut(true);
    }


    @Override
    public final long getItemId(final int position) {
        // The position doubles as the id, so ids are not stable across changes to the list.
        return position;
    }


    @Override
    protected final Object createViewHolder(final View v) {
        OrderItemViewHolder holder = new OrderItemViewHolder();
        // Fonts are applied once, when a row view is made, not on every bind.
        ProductUtils.applyFontToViews((ViewGroup) v, activity);
        holder.clickableLayout = (RelativeLayout) v.findViewById(R.id.clickableRL);
        holder.statusView = ((TextView) (v.findViewById(R.id.status)));
        holder.itemsLayout = ((LinearLayout) v.findViewById(R.id.itemsLL));
        return holder;
    }


    @Override
    protected final void bindViewHolder(final Object holder, final Object object, final int position) {
        // A null item leaves the row as it was.
        if (object != null) {
            Order order = (Order) object;
            OrderItemViewHolder orderHolder = (OrderItemViewHolder) holder;
            orderHolder.clickableLayout.setOnClickListener(new OrderClickListener(this, order));

            String formattedDate = ProductUtils.formatDate(order.getCreatedDate());
            ProductUtils.setStatusText(activity, orderHolder.statusView, formattedDate,
                    order.getState());

            // Clears product entries from any earlier bind of this holder, so that another order's
            // products do not remain.
            orderHolder.itemsLayout.removeAllViews();
            for (OrderItem oi : order.getItems()) {
                RelativeLayout itemView = (RelativeLayout) inflater.inflate(
                        R.layout.layout_orderproductitem, null);
                ImageView thumb = (ImageView) itemView.findViewById(R.id.thumbnail);
                TextView productName = ((TextView) itemView.findViewById(R.id.title));
                productName.setText(oi.getOfferName());
                loadImage(activity, executor, thumb, oi.getOfferImage());
                ProductUtils.applyFontToViews(itemView, activity);
                orderHolder.itemsLayout.addView(itemView);
            }
        }
    }


    /**
     * Starts an asynchronous load of url into imageView. A malformed URL, or a pool that rejects
     * the task with two threads running and 500 queued, is only logged, and the view is left
     * unchanged.
     */
    public static void loadImage(final Activity activity, final ThreadPoolExecutor executor,
            final ImageView imageView, final String url) {
        try {
            ImageDownloader imageLoader = new ImageDownloader(activity, new URL(url));
            executor.execute(new LoadShopImageRunnable(imageLoader, activity, imageView));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (RejectedExecutionException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected final int getItemLayoutId() {
        return R.layout.layout_ordersitem;
    }


    @Override
    protected final void onChunkLoaded(final Executable exec) {
        // Casts to the OrdersPageTask type that this adapter gave its base class, then passes that
        // task's orders to addElements.
        OrdersPageTask task = (OrdersPageTask) exec;
        addElements(task.getOrders());
    }


    @Override
    protected final void resetLoader() {
    }

}
