package pl.zallavan.filter;

/**
 * Each filter state implements this interface.
 * 
 * The FilterState contains the actual filter value.
 *
 */
public interface FilterState {
	// Checks if this filter state contains any set options
	public boolean isActive();
	/**
	 * Returns the state to the inactive values, so that isActive is false afterwards.
	 */
	public void reset();

	/**
	 * Deeply copies the state - that is, the values and indices are copied into a new State and returned.
	 */
	public FilterState copy();
	
	/**
	 * Checks if this State is equivalent to the other State
	 */
	public boolean equalsFilter(FilterState s); 
}
