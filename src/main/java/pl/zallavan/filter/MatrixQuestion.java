package pl.zallavan.filter;

/**
 * An attribute filter. Rows are the options (a "Range" filter has a leading "-" row meaning no
 * bound) and columns are the named ranges. Either array may be null.
 */
public final class MatrixQuestion extends Filter {
	private final FilterChoice[] rows;
	private final RangeFilterValue[] columns;

	public MatrixQuestion(String type, String name, String id, FilterChoice[] options, RangeFilterValue[] ranges) {
		super(type, id, name);
		this.rows = options;
		this.columns = ranges;
	}

	public final FilterChoice[] getRows() {
		return rows;
	}

	public final RangeFilterValue[] getColumns() {
		return columns;
	}

	public final FilterChoice findRowById(int rowId) {
		if (rows != null) {
			for (FilterChoice row : rows) {
				if (row != null && row.getId() == rowId) {
					return row;
				}
			}
		}
		return null;
	}
}
