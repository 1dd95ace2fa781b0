package com.zallabex.col;

/** Represents columns with a constant value */
public class const_col extends col_base {
	/** The constant value repeated in the column */
	protected Object val;

	public const_col(int num_rows, byte type) {
		super(0,type);
		this.num_rows = num_rows;
		val = null;
	}

	public const_col(int num_rows, byte type,Object ival) {
		super(0,type);
		this.num_rows = num_rows;
		val = ival;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object get_value(int index) {
		// Accepted indexes run from 0 to num_rows inclusive, and every one returns the same val.
		if (index < 0 || index > num_rows)
			throw new Error("get_value: Column index out of bounds");

		return val;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void set_value(Object val, int index) {
		throw new Error("set_value: Constant column is immutable");
	}

	// just a place holder
	@Override
	public int max() {
		if (num_rows > 0 && val != null)
			return 0;
		else
			return -1;
	}

	// just a place holder
	@Override
	public int min() {
		if (num_rows > 0)
			return 0;
		else
			return -1;
	}

	// just a place holder
	@Override
	public int max_range(int start, int stop) {
		// start must be a valid row index, otherwise -1 is returned.
		if (start >= 0 && start < num_rows)
			return start;
		else
			return -1;
	}

	// just a place holder
	@Override
	public int min_range(int start, int stop) {
		if (start >= 0 && start < num_rows)
			return start;
		else
			return -1;
	}

	// just a place holder
	@Override
	public int find_bin(int lo, int hi, Object key) {
		if (lo >= 0 && lo < num_rows && hi >= 0 && hi < num_rows &&
			cmp(val,key) == 0)
			return lo;
		else
			return -1;
	}

	// just a place holder
	@Override
	public int find(Object key) {
		if (num_rows > 0 && cmp(val,key) == 0)
			return 0;
		else
			return -1;
	}

	// just a place holder
	@Override
	public void sort(int start, int stop) { }

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object sum(int start, int stop, byte dst_type) {

		Number result = null;

		if (stop < start)
			return null;

		// Types 0 and 8 are not numeric
		if (dst_type == 0 || dst_type == 8 || dtype == 8)
			throw new Error("sum: destination or column type not numeric");

		// A non-Number val throws ClassCastException here; a null val throws NullPointerException
		// for any listed dst_type.
		Number v = (Number) val;
		// Both ends are inclusive: start 2 and stop 5 give n = 4, so val 3 sums to 12.
		int n = stop - start + 1;

		// The cast applies before multiplying, so the product is an int: val 300 into type 1 gives
		// (byte) 44 times n. Codes not listed return null.
		switch(dst_type) {
			case 1:
					result = (byte) v.intValue() * n;
					break;
			case 2:
			case 4:
					result = (short) v.intValue() * n;
					break;
			case 3:
			case 5:
					result = v.intValue() * n;
					break;
			case 6:
			case 12:
					result = v.longValue() * n;
					break;
			case 7:
					result = v.floatValue() * n;
					break;
			case 9:
			case 10:
			case 11:
					result = v.doubleValue() * n;
					break;
			default:
					break;
		}

		return result;

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void set_range(int lo, int hi) {
		throw new Error("set_range: Constant column is immutable");
	}

	public col copy() {
		// The copy shares the same val reference.
		return (col) new const_col(num_rows,dtype,val);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void set_num_rows(int nrows) {
		num_rows = nrows;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void shrink() { }

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int stretch(int nrows) {
		num_rows += nrows;
		return 0;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int to_partial(int row) {
		throw new Error("to_partial: Constant column is immutable");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public col cvt(byte target_type) {
		return (col) new const_col(num_rows,target_type,cvtSingle(val,target_type));
	}

	public void zero_col(col src) {
		throw new Error("zero_col: Constant column is immutable");
	}
}
