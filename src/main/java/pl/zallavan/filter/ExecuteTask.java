package pl.zallavan.filter;

import java.io.IOException;

import pl.zallavan.auth.ApiException;
import pl.zallavan.utils.errors.RequestException;

final class ExecuteTask implements Runnable {

    final CategoryFiltersFragment owner;
    final boolean reload;

    ExecuteTask(CategoryFiltersFragment owner, boolean reload) {
        this.owner = owner;
        this.reload = reload;
    }

    public final void run() {
        // Errors are printed, and the filter state is left untouched after a failed execute().
        try {
            owner.searchParams.execute();
        } catch(ApiException error) {
            error.printStackTrace();
            return;
        } catch(RequestException error) {
            error.printStackTrace();
            return;
        } catch(IOException error) {
            error.printStackTrace();
            return;
        } catch(InterruptedException error) {
            error.printStackTrace();
            Thread.currentThread().interrupt();
            return;
        }

        // A newer load interrupted this one, and its result is the one to show.
        if(Thread.currentThread().isInterrupted()) {
            return;
        }
        // The same result either sets the filter state on reload or resets it otherwise.
        if(reload) {
            owner.setFilterState(owner.searchParams.getFilters(), owner.searchParams);
        } else {
            owner.resetFilterState(owner.searchParams.getFilters(), owner.searchParams);
        }
    }
}
