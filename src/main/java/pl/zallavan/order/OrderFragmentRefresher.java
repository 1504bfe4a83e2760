/*
 * Re-applies the quantity typed into the owner's count field through
 * OrderFragment.applyEnteredQuantity.
 */
package pl.zallavan.order;

final class OrderFragmentRefresher implements Runnable {
    final OrderFragment owner;

    OrderFragmentRefresher(OrderFragment orderFragment) {
        owner = orderFragment;
    }

    @Override
    public final void run() {
        OrderFragment.applyEnteredQuantity(owner, owner.orderCountEdit);
    }
}
