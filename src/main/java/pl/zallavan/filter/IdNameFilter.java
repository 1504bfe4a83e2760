/*
 * Filter carrying only id, name and type; toString prints the id and name.
 */
package pl.zallavan.filter;

public final class IdNameFilter extends Filter
{
	public IdNameFilter(String id, String name, String type) {
		super(id, name, type);
	}
	
	@Override
	public final String toString() {
		return "IdNameFilter [id=" + id + ", name=" + name + "]";
	}
}
