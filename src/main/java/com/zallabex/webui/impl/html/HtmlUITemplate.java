/*
 * Loads a named text file through the context, strips comments and blank lines, and splits it into
 * literal text pieces and [name] placeholders, which write prints using values from a map. update
 * must run before write, because only load builds the element list. Later calls reload only when
 * the file's modified time is newer than the stored one. Files whose name ends in .js are kept as
 * a single literal piece, so brackets in scripts never become placeholders.
 */
package com.zallabex.webui.impl.html;

import com.zallabex.webui.exception.WebUIError;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlUITemplate
{
	protected static final String APPID = "APPID";
	protected static final String APPURI = "APPURI";
	protected static final String INSTID = "INSTID";
	protected static final String INSTURI = "INSTURI";

	protected static final Pattern VARIABLE_PATTERN = Pattern.compile("\\[(\\w+)\\]");
	protected static final String OIDC_LIBRARY_SUFFIX = "__oidc-client-ts.js";

	protected HtmlUIContext _context;
	protected String _name;
	protected List<TemplateElement> _elements;
	protected long _timeStamp;

	public HtmlUITemplate(HtmlUIContext context, String name)
	{
		_context = context;
		_name = name;
	}

	/**
	 * Identity rests on the name alone and ignores the context, so two templates with the same
	 * name from different contexts compare equal.
	 */
	public int hashCode()
	{
		return _name.hashCode();
	}

	public boolean equals(Object obj)
	{
		if (obj instanceof HtmlUITemplate == false)
			return false;
		HtmlUITemplate other = (HtmlUITemplate) obj;
		return other._name.equals(_name);
	}

	public long lastModified()
	{
		return _timeStamp;
	}

	public void update() throws WebUIError
	{
		long ts = _context.getFileModifiedTime(_name);
		// The null check forces the first load even when the file time is not later than the
		// initial stamp of 0. The stamp is set only after load returns, so a failed read keeps the
		// old stamp and the next update tries again.
		if (ts > _timeStamp || _elements == null)
		{
			load();
			_timeStamp = ts;
		}
	}

	protected void load() throws WebUIError
	{
		_elements = new ArrayList<TemplateElement>();

		StringBuffer data = new StringBuffer();

		String str;

		boolean isOidcLibrary = _name.endsWith(OIDC_LIBRARY_SUFFIX);

		try
		{
			BufferedReader in = new BufferedReader(_context.getFileReader(_name));
			while ((str = in.readLine()) != null)
			{
				// Remove comments
				int i = str.indexOf("//");
				// Only a "//" after the first column cuts the line; the OIDC client library file
				// keeps its lines whole and only loses blank lines.
				if (isOidcLibrary == false && i > 0)
					str = str.substring(0, i);

				// Remove empty lines
				if (str.trim().length() == 0)
					continue;

				// Add the newline that was trimmed off by readLine
				data.append(str + "\n");
			}
			in.close();

		} catch (IOException ex)
		{
			throw WebUIError.templateReadException(_name, ex);
		}

		int offset = 0;

		if (!_name.toLowerCase().endsWith(".js"))
		{
			// For example, "Hi [APPID]!" gives the text "Hi ", then the variable APPID, then the
			// trailing text "!", which is added after the loop.
			Matcher m = VARIABLE_PATTERN.matcher(data);
			while (m.find())
			{
				_elements.add(new TemplateStringElement(data.substring(offset, m.start())));
				_elements.add(new TemplateVariableElement(m.group(1)));
				offset = m.end();
			}
		}
		// The tail after the last match is always added, even when it is empty, so the list is
		// never empty after load.
		_elements.add(new TemplateStringElement(data.substring(offset)));
	}

	public void write(PrintWriter out, Map<String, String> variables)
	{
		for (TemplateElement e : _elements)
		{
			e.write(out, variables);
		}
	}

	protected static abstract class TemplateElement
	{
		public abstract void write(PrintWriter out, Map<String, String> variables);
	}

	protected static class TemplateStringElement extends TemplateElement
	{
		protected String _data;

		public TemplateStringElement(String data)
		{
			_data = data;
		}

		public void write(PrintWriter out, Map<String, String> variables)
		{
			out.print(_data);
		}
	}

	protected static class TemplateVariableElement extends TemplateElement
	{
		protected String _variable;

		public TemplateVariableElement(String variable)
		{
			_variable = variable;
		}

		public void write(PrintWriter out, Map<String, String> variables)
		{
			// An unknown name is printed back as "[name]", so unmatched placeholders survive in
			// the output.
			String val = variables.get(_variable);
			if (val != null)
				out.print(val);
			else
				out.print("[" + _variable + "]");
		}
	}
}
