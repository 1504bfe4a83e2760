/*
 * Orders Integers ascending by subtracting their int values; equalsFilter uses it to sort selected
 * ids before comparing them pairwise.
 */
package pl.zallavan.filter;

import java.util.Comparator;

final class IntegerAscendingComparator implements Comparator<Integer> {
	final MultiChoiceFilter cont;
	IntegerAscendingComparator(MultiChoiceFilter cont) { this.cont = cont; }
	
	@Override
	public final int compare(Integer a, Integer b) {
		return (a).intValue() - (b).intValue();
	}
}
