/*
 * Appends a batch to a ChunkListAdapter's items while holding the list's own lock, then calls
 * notifyDataSetChanged after releasing that lock.
 */
package pl.ixdavia.common;

import java.util.List;

final class AddElementsRunnable implements Runnable {
    final ChunkListAdapter adapter;
    final List elements;

    AddElementsRunnable(ChunkListAdapter adapter, List elements) {
        this.adapter = adapter;
        this.elements = elements;
    }

    public final void run() {
        synchronized (adapter.items) {
            adapter.items.addAll(elements);
        }
        adapter.notifyDataSetChanged();
    }
}
