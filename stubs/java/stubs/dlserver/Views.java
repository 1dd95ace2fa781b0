/*
 * Part of the DiveLine server stand-in (see Main): the models, views, sets and windows (colsets)
 * of one connection, built from a Table and sent as the protocol's own types. A model's fields
 * are numbered as the client reads them: the dimensions 1..D, then the summed columns D+1..D+S.
 * A dimension's values are numbered 1..n in sorted order (its key indexes). A window dives on one
 * dimension: one row per key index present in its set, with that dimension's key column and one
 * column per summed field holding the sums of the set's records; the sets under a selected row
 * (cs_setaux) are what a dive from that row opens on; a window's row and column selections have
 * one bit per row and per column. A value is parsed to its key index (view_parse_kvalue) for a
 * window's row lookups. Groups, others, sorting, focus, cross-tabs and palettes are not kept.
 */
package stubs.dlserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import com.zallabex.col.col;
import com.zallabex.col.mem_col;
import com.zallabex.col.ttypes;
import com.zallabex.col.typed_data;
import com.zallabex.libclient.c_fldinfo;
import com.zallabex.libclient.dbset;
import com.zallabex.libclient.dbset_accessor_v2;
import com.zallabex.libclient.model;
import com.zallabex.libclient.model_accessor_v2;
import com.zallabex.libcolset.cs_param;
import com.zallabex.libcolset.cs_param_accessor_v3;
import com.zallabex.libcolset.csclient;
import com.zallabex.libcolset.csclient_accessor_v6;
import com.zallabex.libcolset.wcdef;
import com.zallabex.libcolset.wcol;
import com.zallabex.libcolset.wcol_accessor_v3;
import com.zallabex.libdcore.vc;
import com.zallabex.libdcore.vc_accessor_v4;
import com.zallabex.libdcore.view;
import com.zallabex.libdcore.view_accessor_v10;
import com.zallabex.librpc.rpc_arg;
import com.zallabex.librpc.rpc_arglist;
import com.zallabex.libutil.bcol;
import com.zallabex.om.errdefns;
import com.zallabex.om.errobj_exception;

class Views {
	/** An open model: its table, its dimensions' sorted values and each record's key indexes. */
	static class Model {
		int uid;
		String path;
		Table table;
		List<List<String>> values = new ArrayList<>();
		int[][] kidx; // [record][dimension - 1]

		int numDims() {
			return table.dims.size();
		}

		int numSums() {
			return table.sums.size();
		}
	}

	/** A set of records of a model (the protocol's dbset). */
	static class Set {
		int uid;
		Model model;
		int[] records;
	}

	/** A window (colset): a dive on one dimension of a set. */
	static class Window {
		int uid;
		Model model;
		Set set;
		int key;
		int[] rowKidx; // key index of each row
		double[][] sums; // [summed field][row]
	}

	private final Store store;
	private final Map<Integer, Model> models = new HashMap<>();
	private final Map<Integer, Model> viewModels = new HashMap<>();
	private final Map<Integer, Set> sets = new HashMap<>();
	private final Map<Integer, Window> windows = new HashMap<>();
	private int lastUid;

	Views(Store store) {
		this.store = store;
	}

	/** cs_open_model: the view of the model and the model */
	synchronized rpc_arglist openModel(String path) throws errobj_exception {
		Table t;
		synchronized (store) {
			t = store.models.get(path.startsWith("/") ? path : "/" + path);
		}
		if (t == null)
			throw new errobj_exception(1, errdefns.DIERR_CANNOT_OPEN_FILE, new String[] { path });
		Model m = new Model();
		m.uid = ++lastUid;
		m.path = path;
		m.table = t;
		for (int d = 0; d < m.numDims(); d++) {
			TreeSet<String> v = new TreeSet<>();
			for (String[] r : t.dimValues)
				v.add(r[d]);
			m.values.add(new ArrayList<>(v));
		}
		m.kidx = new int[t.dimValues.size()][m.numDims()];
		for (int r = 0; r < m.kidx.length; r++)
			for (int d = 0; d < m.numDims(); d++)
				m.kidx[r][d] = m.values.get(d).indexOf(t.dimValues.get(r)[d]) + 1;
		models.put(m.uid, m);
		Set top = new Set();
		top.uid = ++lastUid;
		top.model = m;
		top.records = new int[t.dimValues.size()];
		for (int r = 0; r < top.records.length; r++)
			top.records[r] = r;
		sets.put(top.uid, top);
		int viewid = ++lastUid;
		viewModels.put(viewid, m);

		rpc_arglist r = new rpc_arglist();
		r.addArgument(rpc_arg.wrap_view("view", view(m, viewid)));
		r.addArgument(rpc_arg.wrap_model("model", model(m, top)));
		r.addArgument(rpc_arg.wrap_int32("existing viewid", 0));
		return r;
	}

	private static String baseName(String path) {
		return path.substring(path.lastIndexOf('/') + 1);
	}

	private static int colid(int index) {
		return index << 4 | 1;
	}

	/** The view: one key column per dimension, then one column per summed field, which are selected. */
	private static view view(Model m, int viewid) {
		int n = m.numDims() + m.numSums();
		vc[] cols = new vc[n];
		int[] all = new int[n], keys = new int[m.numDims()], selected = new int[m.numSums()];
		for (int i = 0; i < n; i++) {
			boolean key = i < m.numDims();
			vc c = new vc();
			vc_accessor_v4.set_name(c, key ? m.table.dims.get(i) : m.table.sums.get(i - m.numDims()));
			vc_accessor_v4.set_col_type(c, col.MAKE_COL_TYPE(key ? col.COLUMN_KEY_INDEX : col.COLUMN_SUM, i + 1));
			vc_accessor_v4.set_dtype(c, (short) (key ? ttypes.TYPE_STRING : ttypes.TYPE_DOUBLE));
			vc_accessor_v4.set_colid(c, colid(i));
			vc_accessor_v4.set_output_type(c, key ? vc.OUTPUT_NONE : vc.OUTPUT_NUMBER);
			vc_accessor_v4.set_col_width(c, 12);
			cols[i] = c;
			all[i] = colid(i);
			if (key)
				keys[i] = colid(i);
			else
				selected[i - m.numDims()] = colid(i);
		}
		view v = new view();
		view_accessor_v10.set_viewid(v, viewid);
		view_accessor_v10.set_name(v, baseName(m.path));
		view_accessor_v10.set_db_name(v, baseName(m.path));
		view_accessor_v10.set_local_db_name(v, m.path);
		view_accessor_v10.set_num_cols(v, n);
		view_accessor_v10.set_view_col_arr(v, cols);
		view_accessor_v10.set_avail_vc_colids(v, all);
		view_accessor_v10.set_selected_colids(v, selected);
		view_accessor_v10.set_key_colids(v, keys);
		return v;
	}

	private static model model(Model m, Set top) {
		int d = m.numDims(), s = m.numSums();
		c_fldinfo[] f = new c_fldinfo[d + s + 1];
		for (int i = 1; i <= d + s; i++) {
			f[i] = new c_fldinfo();
			f[i].name = i <= d ? m.table.dims.get(i - 1) : m.table.sums.get(i - d - 1);
			f[i].dtype = i <= d ? ttypes.TYPE_STRING : ttypes.TYPE_DOUBLE;
			f[i].num_kvalues = i <= d ? m.values.get(i - 1).size() : 0;
		}
		model r = new model();
		model_accessor_v2.set_name(r, baseName(m.path));
		model_accessor_v2.set_full_name(r, m.path);
		model_accessor_v2.set_uid(r, m.uid);
		model_accessor_v2.set_top_set(r, set(top));
		model_accessor_v2.set_dim_first(r, 1);
		model_accessor_v2.set_dim_last(r, d);
		model_accessor_v2.set_sum_last(r, d + s);
		model_accessor_v2.set_info_last(r, d + s);
		model_accessor_v2.set_fldinfo(r, f);
		model_accessor_v2.set_is_spectredb(r, false);
		model_accessor_v2.set_dtl_dim_first(r, 1);
		model_accessor_v2.set_dtl_dim_last(r, 0);
		model_accessor_v2.set_dtl_sum_first(r, 1);
		model_accessor_v2.set_dtl_sum_last(r, 0);
		model_accessor_v2.set_dtl_info_first(r, 1);
		model_accessor_v2.set_dtl_info_last(r, 0);
		return r;
	}

	private static dbset set(Set s) {
		dbset r = new dbset();
		dbset_accessor_v2.set_uid(r, s.uid);
		dbset_accessor_v2.set_num_recs(r, s.records.length);
		return r;
	}

	/** cs_open: a window diving on the parameters' key in the given set */
	synchronized rpc_arglist openColset(rpc_arglist p) throws errobj_exception {
		cs_param par = p.unwrap_cs_param("parameters");
		Set set = sets.get(p.unwrap_int32("set uid"));
		Model m = viewModels.get(p.unwrap_int32("view uid"));
		int key = cs_param_accessor_v3.get_key_num(par);
		if (set == null || m == null || set.model != m)
			throw new errobj_exception(errdefns.DIERR_BAD_ARG);
		if (key < 1 || key > m.numDims())
			throw new errobj_exception(1, errdefns.DIERR_UNKNOWN_DIMENSION_NAME, new String[] { String.valueOf(key) });
		Window w = new Window();
		w.uid = ++lastUid;
		w.model = m;
		w.set = set;
		w.key = key;
		TreeSet<Integer> present = new TreeSet<>();
		for (int r : set.records)
			present.add(m.kidx[r][key - 1]);
		w.rowKidx = present.stream().mapToInt(Integer::intValue).toArray();
		w.sums = new double[m.numSums()][w.rowKidx.length];
		for (int r : set.records) {
			int row = Arrays.binarySearch(w.rowKidx, m.kidx[r][key - 1]);
			for (int s = 0; s < m.numSums(); s++)
				w.sums[s][row] += m.table.sumValues.get(r)[s];
		}
		windows.put(w.uid, w);

		csclient cs = new csclient();
		csclient_accessor_v6.set_windowid(cs, w.uid);
		csclient_accessor_v6.set_dive_num(cs, cs_param_accessor_v3.get_dive_num(par));
		csclient_accessor_v6.set_type(cs, 1); // TABULAR
		csclient_accessor_v6.set_dive_type(cs, cs_param_accessor_v3.get_dive_type(par));
		csclient_accessor_v6.set_dive_key(cs, key);
		csclient_accessor_v6.set_v_dims(cs, new int[] { key });
		// one selection bit per row and per column: the client selects only rows inside these
		csclient_accessor_v6.set_rows_sel(cs, new bcol(w.rowKidx.length));
		csclient_accessor_v6.set_cols_sel(cs, new bcol(1 + m.numSums()));
		csclient_accessor_v6.set_widgets(cs, cs_param_accessor_v3.get_widgets(par));
		rpc_arglist r = new rpc_arglist();
		r.addArgument(rpc_arg.wrap_colset("colset", cs));
		r.addArgument(rpc_arg.wrap_view("view override", null));
		r.addArgument(rpc_arg.wrap_model("model of view", null));
		r.addArgument(rpc_arg.wrap_dbset_array("aux sets", null));
		return r;
	}

	private Window window(rpc_arglist p) throws errobj_exception {
		Window w = windows.get(p.unwrap_int32("colset uid"));
		if (w == null)
			throw new errobj_exception(errdefns.DIERR_UNKNOWN_WINDOW_ID);
		return w;
	}

	private static col intCol(int[] v) {
		col c = new mem_col(v.length, ttypes.TYPE_INT32);
		for (int i = 0; i < v.length; i++)
			c.set_value_int(v[i], i);
		return c;
	}

	/** cs_update_level: the window's columns and its row order */
	synchronized rpc_arglist updateLevel(rpc_arglist p) throws errobj_exception {
		Window w = window(p);
		Model m = w.model;
		wcol[] cols = new wcol[1 + m.numSums()];
		cols[0] = new wcol(new wcdef(colid(w.key - 1), null, null), intCol(w.rowKidx), null, Double.NaN, Double.NaN);
		for (int s = 0; s < m.numSums(); s++) {
			col c = new mem_col(w.rowKidx.length, ttypes.TYPE_DOUBLE);
			double total = 0;
			for (int i = 0; i < w.rowKidx.length; i++) {
				c.set_value_double(w.sums[s][i], i);
				total += w.sums[s][i];
			}
			cols[1 + s] = new wcol(new wcdef(colid(m.numDims() + s), null, null), c, null, total, total);
		}
		int[] order = new int[w.rowKidx.length];
		for (int i = 0; i < order.length; i++)
			order[i] = i;
		rpc_arglist r = new rpc_arglist();
		r.addArgument(rpc_arg.wrap_wcol_array("columns", cols));
		r.addArgument(rpc_arg.wrap_column("vindcol", intCol(order)));
		return r;
	}

	/** cs_update_hind_col: the window's column order */
	synchronized rpc_arglist updateHind(rpc_arglist p) throws errobj_exception {
		Window w = window(p);
		int[] order = new int[1 + w.model.numSums()];
		for (int i = 0; i < order.length; i++)
			order[i] = i;
		rpc_arglist r = new rpc_arglist();
		r.addArgument(rpc_arg.wrap_column("hind column", intCol(order)));
		return r;
	}

	private Model model(rpc_arglist p, int key) throws errobj_exception {
		Model m = models.get(p.unwrap_int32("model uid"));
		if (m == null || key < 1 || key > m.numDims())
			throw new errobj_exception(errdefns.DIERR_BAD_ARG);
		return m;
	}

	/** db_key_populate: the values of a dimension's key indexes */
	synchronized rpc_arglist keyPopulate(rpc_arglist p) throws errobj_exception {
		int key = p.unwrap_int32("key number");
		Model m = model(p, key);
		col kidx = p.unwrap_column("key column");
		col values = new mem_col(kidx.num_rows(), ttypes.TYPE_STRING);
		for (int i = 0; i < kidx.num_rows(); i++)
			values.set_value_string(value(m, key, kidx.ivalue(i)), i);
		rpc_arglist r = new rpc_arglist();
		r.addArgument(rpc_arg.wrap_column("value column", values));
		return r;
	}

	/** db_key_value: the value of one key index */
	synchronized rpc_arglist keyValue(rpc_arglist p) throws errobj_exception {
		int key = p.unwrap_int32("key number");
		Model m = model(p, key);
		rpc_arglist r = new rpc_arglist();
		r.addArgument(rpc_arg.wrap_typed_data("key value", new typed_data(ttypes.TYPE_STRING, value(m, key, p.unwrap_int32("key index")))));
		return r;
	}

	/** view_parse_kvalue: the key index of a dimension's value, 0 when the dimension lacks it */
	synchronized rpc_arglist parseKvalue(rpc_arglist p) throws errobj_exception {
		Model m = viewModels.get(p.unwrap_int32("view id"));
		int key = p.unwrap_int32("kn");
		if (m == null || key < 1 || key > m.numDims())
			throw new errobj_exception(errdefns.DIERR_BAD_ARG);
		rpc_arglist r = new rpc_arglist();
		r.addArgument(rpc_arg.wrap_int32("result", m.values.get(key - 1).indexOf(p.unwrap_string("kvalue")) + 1));
		return r;
	}

	private static String value(Model m, int key, int kidx) throws errobj_exception {
		List<String> v = m.values.get(key - 1);
		if (kidx < 1 || kidx > v.size())
			throw new errobj_exception(errdefns.DIERR_BAD_ARG);
		return v.get(kidx - 1);
	}

	/**
	 * cs_setaux: for the window's selected row (a key index per dimension of the window), the
	 * records of its set under it: set i keeps the records that match key indexes 0..i
	 */
	synchronized rpc_arglist setAux(rpc_arglist p) throws errobj_exception {
		Window w = window(p);
		int[] keys = p.unwrap_int32_array("key nums"), kidx = p.unwrap_int32_array("key indexes");
		if (keys == null || kidx == null || kidx.length > keys.length)
			throw new errobj_exception(errdefns.DIERR_BAD_ARG);
		dbset[] aux = new dbset[kidx.length];
		int[] records = w.set.records;
		for (int i = 0; i < kidx.length; i++) {
			if (keys[i] < 1 || keys[i] > w.model.numDims() || kidx[i] < 1)
				throw new errobj_exception(errdefns.DIERR_BAD_ARG); // groups and others are not kept here
			int k = keys[i], v = kidx[i];
			Set s = new Set();
			s.uid = ++lastUid;
			s.model = w.model;
			s.records = Arrays.stream(records).filter(r -> w.model.kidx[r][k - 1] == v).toArray();
			sets.put(s.uid, s);
			aux[i] = set(s);
			records = s.records;
		}
		rpc_arglist r = new rpc_arglist();
		r.addArgument(rpc_arg.wrap_dbset_array("aux sets", aux));
		return r;
	}

	synchronized rpc_arglist closeColset(rpc_arglist p) throws errobj_exception {
		windows.remove(p.unwrap_int32("colset uid"));
		return new rpc_arglist();
	}

	synchronized rpc_arglist closeView(rpc_arglist p) throws errobj_exception {
		viewModels.remove(p.unwrap_int32("viewid"));
		return new rpc_arglist();
	}
}
