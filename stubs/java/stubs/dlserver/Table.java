/*
 * Part of the DiveLine server stand-in (see Main): a model's data, read from a small text table
 * (tab-separated when the header line holds a tab, else comma-separated; a field may be quoted).
 * A column whose values are all numbers is a summed column; the others are dimensions.
 */
package stubs.dlserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class Table {
	final File file;
	final List<String> dims = new ArrayList<>();
	final List<String> sums = new ArrayList<>();
	/** per row: the dimension values, then the summed values */
	final List<String[]> dimValues = new ArrayList<>();
	final List<double[]> sumValues = new ArrayList<>();

	Table(File file) {
		this.file = file;
	}

	static Table read(File f) throws IOException {
		List<String> lines = Files.readAllLines(f.toPath(), StandardCharsets.UTF_8);
		lines.removeIf(String::isBlank);
		if (lines.isEmpty())
			throw new IOException(f + ": empty table");
		char sep = lines.get(0).indexOf('\t') >= 0 ? '\t' : ',';
		List<String[]> rows = new ArrayList<>();
		for (String line : lines)
			rows.add(split(line, sep));
		String[] header = rows.remove(0);
		boolean[] numeric = new boolean[header.length];
		for (int c = 0; c < header.length; c++) {
			numeric[c] = !rows.isEmpty();
			for (String[] r : rows)
				numeric[c] &= c < r.length && isNumber(r[c]);
		}
		Table t = new Table(f);
		for (int c = 0; c < header.length; c++)
			(numeric[c] ? t.sums : t.dims).add(header[c]);
		for (String[] r : rows) {
			String[] d = new String[t.dims.size()];
			double[] s = new double[t.sums.size()];
			for (int c = 0, di = 0, si = 0; c < header.length; c++) {
				String v = c < r.length ? r[c] : "";
				if (numeric[c])
					s[si++] = Double.parseDouble(v);
				else
					d[di++] = v;
			}
			t.dimValues.add(d);
			t.sumValues.add(s);
		}
		return t;
	}

	private static boolean isNumber(String s) {
		try {
			Double.parseDouble(s);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private static String[] split(String line, char sep) {
		List<String> out = new ArrayList<>();
		StringBuilder b = new StringBuilder();
		boolean quoted = false;
		for (int i = 0; i < line.length(); i++) {
			char ch = line.charAt(i);
			if (ch == '"' && quoted && i + 1 < line.length() && line.charAt(i + 1) == '"') {
				b.append('"');
				i++;
			} else if (ch == '"') {
				quoted = !quoted;
			} else if (ch == sep && !quoted) {
				out.add(b.toString().trim());
				b.setLength(0);
			} else {
				b.append(ch);
			}
		}
		out.add(b.toString().trim());
		return out.toArray(new String[0]);
	}
}
