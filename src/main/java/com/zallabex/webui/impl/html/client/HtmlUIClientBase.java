/*
 * Turns Java calls into lines of client-side JavaScript and renders Java values as JavaScript
 * literals. Static helpers such as call, function, strValue and the css methods build script text
 * wrapped in Javascript objects without emitting it. Instance methods pass that text to exec,
 * which writes it to the current output. Output goes to an internal buffer until connect replays
 * the buffered script onto a real writer and then writes there directly. disconnect flushes and
 * returns to buffering, so connect and disconnect must alternate.
 */
package com.zallabex.webui.impl.html.client;

import com.zallabex.util.DIUtil;
import com.zallabex.util.ExceptionUtil;
import com.zallabex.webui.WebUISkin;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class HtmlUIClientBase
{

	public static final String PARAM_COMPONENT = "_c";
	public static final String PARAM_EVENT = "_e";
	public static final String PARAM_DIRECT = "_d";
	public static final String PARAM_TIMESTAMP = "_t";

	/**
	 * Holds script written while no writer is connected; it is null while connected.
	 */
	protected StringWriter _buffer;
	protected PrintWriter _out;

	public HtmlUIClientBase()
	{
		resetBuffer();
	}

	public void resetBuffer()
	{
		_buffer = new StringWriter();
		// Replacing the writer drops any script still buffered, so calling this while buffering
		// discards pending commands.
		_out = new PrintWriter(_buffer);
	}

	public void connect(PrintWriter out)
	{
		// Flushing first puts everything printed so far into the StringWriter before it is
		// replayed.
		_out.flush();
		out.println(_buffer.toString());
		_buffer = null;
		// From here on, exec writes straight to the caller's writer.
		_out = out;
	}

	public void disconnect()
	{
		_out.flush();
		resetBuffer();
	}

	/**
	 * Java null becomes the literal null, a Javascript value passes through unchanged, and
	 * anything else goes through strValue.
	 */
	public static final Javascript jsValue(Object o)
	{
		if (o == null)
			return new HtmlUIClientBase.Javascript("null");
		else if (o instanceof HtmlUIClientBase.Javascript)
			return (HtmlUIClientBase.Javascript) o;
		else
			return new HtmlUIClientBase.Javascript(strValue(o));
	}

	public static final String cssColorString(WebUISkin.SkinColor color)
	{
		// Alpha 0 gives transparent and alpha 1 an opaque rgb(); for example red 255, green 0,
		// blue 0 at alpha 1 gives rgb(255,0,0). Any other alpha becomes the fourth rgba component.
		if (color.getA() == 0)
			return "transparent";
		else if (color.getA() == 1)
			return "rgb(" + color.getR() + "," + color.getG() + "," + color.getB() + ")";
		else
		{
			return "rgba(" + color.getR() + "," + color.getG() + "," + color.getB() + ","
					+ color.getA() + ")";
		}
	}

	public static final String cssBorderString(WebUISkin.SkinBorder b)
	{
		StringBuffer buffer = new StringBuffer();

		// Zero width gives "none " with a trailing space; otherwise width 2, style solid and
		// opaque black give "2px solid rgb(0,0,0)".
		if (b.getWidth() == 0)
			buffer.append("none ");
		else
		{
			buffer.append(Integer.toString(b.getWidth()));
			buffer.append("px ");
			buffer.append(b.getStyle());
			buffer.append(" ");
			buffer.append(cssColorString(b.getColor()));
		}

		return buffer.toString();
	}

	public static final String cssPixelsString(WebUISkin.SkinPixels p)
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append(Integer.toString(p.getWidth()));
		buffer.append("px");
		return buffer.toString();
	}

	public static final String cssFontString(WebUISkin.SkinFont font)
	{
		String family = "";
		String weight = "";
		String style = "";
		String variant = "";

		String[] faces = font.getFaces();
		for (int i = 0; i < faces.length; i++)
		{
			if (i != 0)
				family += ",";
			family += faces[i];
		}

		// style bit flags: 1 = bold, 2 = italic, 4 = small caps
		if ((font.getStyle() & 1) != 0)
			weight += "bold";
		if ((font.getStyle() & 2) != 0)
			style += "italic";
		if ((font.getStyle() & 4) != 0)
			variant += "small-caps";

		// Follows the CSS font shorthand order of style, variant, weight, size, family. For
		// example, style 3 with faces Arial and Helvetica gives "italic  bold", then the size,
		// then "Arial,Helvetica"; the double space comes from the empty variant.
		return style + " " + variant + " " + weight + " " + font.getSize() + " " + family;
	}

	public static final String cssImageString(WebUISkin.SkinImage i, String uri)
	{
		String image = i.getImage();
		// A null image name and an empty one both give none; otherwise the name is appended to uri
		// plus "/images/".
		if (image == null || image.equals(""))
			return "none";
		else
			return "url(" + uri + "/images/" + i.getImage() + ")";

	}

	/**
	 * Renders a Java value as a JavaScript literal by checking types in order and recursing into
	 * arrays and maps. Values that match no check, such as Integer or Boolean, fall back to
	 * toString, giving for example 42 or true.
	 */
	public static final String strValue(Object o)
	{
		if (o == null)
			return "null";

		// Strings go through jsquote and are wrapped in single quotes.
		if (o instanceof String)
			return "'" + jsquote(o.toString()) + "'";

		if (o instanceof Javascript)
			return o.toString();

		// Object arrays, including String[], recurse element by element, so {1, null} becomes
		// [1,null]. Primitive arrays other than int[] are not matched here and fall through to
		// toString.
		if (o instanceof java.lang.Object[])
		{
			java.lang.Object[] a = (java.lang.Object[]) o;
			StringBuffer buffer = new StringBuffer();
			buffer.append('[');
			for (int i = 0; i < a.length; i++)
			{
				if (i != 0)
					buffer.append(',');
				buffer.append(strValue(a[i]));
			}
			buffer.append(']');
			return buffer.toString();
		}

		if (o instanceof int[])
		{
			int[] a = (int[]) o;
			StringBuffer buffer = new StringBuffer();
			buffer.append('[');
			for (int i = 0; i < a.length; i++)
			{
				if (i != 0)
					buffer.append(',');
				buffer.append(Integer.toString(a[i]));
			}
			buffer.append(']');
			return buffer.toString();
		}

		if (o instanceof Map)
		{
			Map<String, Object> params = (Map<String, Object>) o;

			StringBuffer buffer = new StringBuffer();
			buffer.append('{');

			Iterator<Map.Entry<String, Object>> entries = params.entrySet().iterator();
			while (entries.hasNext())
			{
				Map.Entry<String, Object> next = entries.next();
				// Keys are written unquoted, so each key must be usable as a bare property name; a
				// key async mapped to variable async gives {async:async}.
				buffer.append(next.getKey());
				buffer.append(':');
				buffer.append(strValue(next.getValue()));
				if (entries.hasNext())
					buffer.append(',');
			}

			buffer.append('}');
			return buffer.toString();
		}

		// A color is first turned into its CSS text and then quoted as a string.
		if (o instanceof WebUISkin.SkinColor)
			return strValue(cssColorString((WebUISkin.SkinColor) o));

		if (o instanceof WebUISkin.SkinBorder)
		{
			WebUISkin.SkinBorder b = (WebUISkin.SkinBorder) o;
			// A border becomes a two-element array of width and color, and the color is rendered
			// as a quoted CSS string by the check above.
			return strValue(new Object[] { b.getWidth(), b.getColor() });
		}

		if (o instanceof WebUISkin.SkinBorderInstance)
		{
			WebUISkin.SkinBorderInstance b = (WebUISkin.SkinBorderInstance) o;
			return strValue(new Object[] { b.getTopWidth(), b.getRightWidth(), b.getBottomWidth(),
					b.getLeftWidth(), b.getColor() });
		}

		if (o instanceof WebUISkin.SkinFont)
		{
			WebUISkin.SkinFont font = (WebUISkin.SkinFont) o;

			String family = "";
			String weight = "";
			String style = "";
			String variant = "";

			String[] faces = font.getFaces();
			for (int i = 0; i < faces.length; i++)
			{
				if (i != 0)
					family += ",";
				family += faces[i];
			}

			// style bit flags: 1 = bold, 2 = italic, 4 = small caps
			if ((font.getStyle() & 1) != 0)
				weight += "bold";
			if ((font.getStyle() & 2) != 0)
				style += "italic";
			if ((font.getStyle() & 4) != 0)
				variant += "small-caps";

			// Unlike cssFontString, the font is sent as the array [family, size, style, variant,
			// weight], with empty strings for flags that are not set.
			return strValue(new Object[] { family, font.getSize(), style, variant, weight });
		}

		// An image becomes a call expression that the client evaluates to the image URI, not a
		// string literal.
		if (o instanceof WebUISkin.SkinImage)
			return htmlui_image_uri(((WebUISkin.SkinImage) o).getImage())._js;

		if (o instanceof WebUISkin.SkinPixels)
			return strValue(new Object[] { ((WebUISkin.SkinPixels) o).getWidth() });

		return o.toString();
	}

	protected static final Javascript returnJs(Javascript e)
	{
		return new Javascript("return " + e._js);
	}

	/**
	 * Builds func(arg1,arg2) with each argument rendered by jsValue; a null params array gives an
	 * empty argument list, so call("alert", new Object[] { 5 }) yields alert(5).
	 */
	protected static final Javascript call(String func, Object... params)
	{
		StringBuffer buffer = new StringBuffer();

		buffer.append(func + "(");

		if (params != null)
		{
			for (int i = 0; i < params.length; i++)
			{
				if (i != 0)
					buffer.append(',');

				buffer.append(jsValue(params[i]).toString());
			}
		}

		buffer.append(')');

		return new Javascript(buffer.toString());
	}

	protected static String jsquote(String str)
	{
		return DIUtil.encodeJsQuote(str);
	}

	protected void exec(Javascript call)
	{
		// Each statement gets its own semicolon and its own line, so calls emitted one after
		// another stay separate statements.
		_out.println(call + ";");
	}

	/**
	 * Builds function name(a,b){code;}; a null name gives an anonymous function expression, and
	 * null args give an empty parameter list.
	 */
	public static Javascript function(String name, String[] args, Javascript code)
	{
		StringBuffer buffer = new StringBuffer();

		buffer.append("function ");

		if (name != null)
			buffer.append(name);

		buffer.append("(");

		if (args != null)
		{
			for (int i = 0; i < args.length; i++)
			{
				if (i != 0)
					buffer.append(',');
				buffer.append(args[i]);
			}
		}

		buffer.append("){");

		buffer.append(code + ";");

		buffer.append('}');

		return new Javascript(buffer.toString());
	}

	public static Javascript variable(String name)
	{
		return new Javascript(name);
	}

	public void alert(String msg)
	{
		exec(call("alert", new Object[] { msg }));
	}

	public void comment(String c)
	{
		_out.println("/* " + jsquote(c) + " */");
	}

	public void stacktrace(Throwable e)
	{
		String buffer = ExceptionUtil.getStackTrace(e);
		// Splitting on CR, LF, U+2028 and U+2029 covers JavaScript's line terminators, so no part
		// of a trace line can end its // comment and run as script.
		String[] lines = buffer.toString().split("[\\r\\n\\u2028\\u2029]+");
		for (int i = 0; i < lines.length; i++)
		{
			String line = lines[i];
			_out.println("//" + line);
		}
	}

	public void window_reload()
	{
		exec(new Javascript("window.location.reload(false);"));
	}

	/**
	 * Marks text as script, so jsValue and strValue emit it as it stands instead of quoting it.
	 */
	public static class Javascript
	{
		protected String _js;

		public Javascript(String js)
		{
			_js = js;
		}

		public String toString()
		{
			return _js;
		}
	}

	/**
	 * Each name is called through "this", so the emitted script needs these functions on whatever
	 * object "this" is where it runs.
	 */
	protected static final String FUNC_HTMLUI_GET_DIRECT_URI = "this.htmlui_get_direct_uri";
	protected static final String FUNC_HTMLUI_POST_EVENT = "this.htmlui_post_event";
	protected static final String FUNC_HTMLUI_SET_TITLE = "this.htmlui_set_title";
	protected static final String FUNC_HTMLUI_SET_FILLHEIGHT = "this.htmlui_set_fillheight";
	protected static final String FUNC_HTMLUI_SET_FOCUS = "this.htmlui_set_focus";
	protected static final String FUNC_HTMLUI_SHOW_MODAL_DIV = "this.htmlui_show_modal_div";
	protected static final String FUNC_HTMLUI_UPDATE_SKIN = "this.htmlui_update_skin";
	protected static final String FUNC_HTMLUI_GET_ELEMENT = "this.htmlui_get_element";
	protected static final String FUNC_HTMLUI_ADD_ELEMENT = "this.htmlui_add_element";
	protected static final String FUNC_HTMLUI_SET_CLASS = "this.htmlui_set_class";
	protected static final String FUNC_HTMLUI_FLOAT_ELEMENT = "this.htmlui_float_element";
	protected static final String FUNC_HTMLUI_REMOVE_ELEMENT = "this.htmlui_remove_element";
	protected static final String FUNC_HTMLUI_SET_CONTENT = "this.htmlui_set_content";
	protected static final String FUNC_HTMLUI_IMAGE_URI = "this.htmlui_image_uri";
	protected static final String FUNC_HTMLUI_SET_IDLE_TIMEOUT = "this.htmlui_set_idle_timeout";
	protected static final String FUNC_HTMLUI_SET_URL_HASH = "this.htmlui_set_url_hash";
	protected static final String FUNC_HTMLUI_CLOSE_WINDOW = "this.htmlui_close_window";
	protected static final String FUNC_HTMLUI_OPEN_URL = "this.htmlui_open_url";
	protected static final String FUNC_HTMLUI_REDIRECT_TO_URL = "this.htmlui_redirect_to_url";
	protected static final String FUNC_HTMLUI_REDIRECT_WITH_PARAMS = "this.htmlui_redirect_to_url_with_params";
	protected static final String FUNC_HTMLUI_SET_WEBAUTH_LOGOFF = "this.htmlui_set_web_auth_logoff_url";
	protected static final String FUNC_HTMLUI_SHOW_ALERT = "this.htmlui_show_alert";
	protected static final String FUNC_HTMLUI_SET_MULTISELECT = "this.htmlui_set_multiselect";
	protected static final String FUNC_HTMLUI_SET_WAS_LOGGED_ON = "this.htmlui_set_was_logged_on";

	public static Javascript htmlui_post_event(String c, String e, Map<String, Object> p)
	{
		return call(FUNC_HTMLUI_POST_EVENT, new Object[] { c, e, p });
	}

	public static Javascript htmlui_get_direct_uri(String c, String e, String d,
			Map<String, Object> p)
	{
		return call(FUNC_HTMLUI_GET_DIRECT_URI, new Object[] { c, e, d, p });
	}

	public static Javascript htmlui_image_uri(String i)
	{
		return call(FUNC_HTMLUI_IMAGE_URI, new Object[] { i });
	}

	public static Javascript htmlui_direct_uri(String name, String component, String event,
			String[] params)
	{
		Map<String, Object> p = null;

		if (params != null)
		{
			p = new HashMap<String, Object>();
			for (int i = 0; i < params.length; i++)
			{
				p.put(params[i], variable(params[i]));
			}
		}

		// For example, name f, component c1, event click and params {"x"} give function
		// f(x){return this.htmlui_get_direct_uri('f','c1','click',{x:x});}, with each parameter
		// forwarded under its own name.
		return function(name, params, returnJs(htmlui_get_direct_uri(name, component, event, p)));
	}

	public static Javascript htmlui_event_function(String name, String component, String[] params)
	{
		Map<String, Object> p = null;

		if (params != null)
		{
			p = new HashMap<String, Object>();
			for (int i = 0; i < params.length; i++)
			{
				p.put(params[i], variable(params[i]));
			}
		}

		// Same shape as htmlui_direct_uri, but the body posts the event instead of returning a
		// URI; name onreturn with params {"async"} gives function
		// onreturn(async){this.htmlui_post_event('onreturn',<component>,{async:async});}.
		return function(name, params, htmlui_post_event(name, component, p));
	}

	/**
	 * Returns the lookup expression without executing it, so it can be used as an argument, as the
	 * wait component does for its updates.
	 */
	public static Javascript htmlui_get_element(String id)
	{
		// A null id is rejected here instead of being emitted as the literal null.
		if (id == null)
			throw new IllegalStateException("null id");

		return call(FUNC_HTMLUI_GET_ELEMENT, new Object[] { id });
	}

	public void htmlui_add_element(String id, Javascript element, String parentId)
	{
		if (id == null)
			throw new IllegalStateException("null id");

		exec(call(FUNC_HTMLUI_ADD_ELEMENT, new Object[] { id, element, parentId }));
	}

	public void htmlui_set_class(Javascript id, String cls, boolean add)
	{
		// The id is taken as a Javascript expression, so an element lookup is emitted unquoted.
		exec(call(FUNC_HTMLUI_SET_CLASS, new Object[] { id, cls, add }));
	}

	public void htmlui_remove_element(String id)
	{
		if (id == null)
			throw new IllegalStateException("null id");

		exec(call(FUNC_HTMLUI_REMOVE_ELEMENT, new Object[] { id }));
	}

	public void htmlui_set_title(String title)
	{
		exec(call(FUNC_HTMLUI_SET_TITLE, new Object[] { title }));
	}

	public void htmlui_set_fillheight(boolean fillHeight)
	{
		exec(call(FUNC_HTMLUI_SET_FILLHEIGHT, new Object[] { fillHeight }));
	}

	public void htmlui_set_focus(String componentID)
	{
		exec(call(FUNC_HTMLUI_SET_FOCUS, new Object[] { componentID }));
	}

	public void htmlui_show_modal_div(boolean show)
	{
		exec(call(FUNC_HTMLUI_SHOW_MODAL_DIV, new Object[] { show }));
	}

	public void htmlui_update_skin(String skinId)
	{
		exec(call(FUNC_HTMLUI_UPDATE_SKIN, new Object[] { skinId }));
	}

	public void htmlui_set_idle_timeout(int secs)
	{
		exec(call(FUNC_HTMLUI_SET_IDLE_TIMEOUT, new Object[] { secs }));
	}

	public void htmlui_set_url_hash(String hash)
	{
		exec(call(FUNC_HTMLUI_SET_URL_HASH, new Object[] { hash }));
	}

	public void htmlui_close_window()
	{
		exec(call(FUNC_HTMLUI_CLOSE_WINDOW, new Object[] {}));
	}

	public void htmlui_redirect_to_url(String url)
	{
		exec(call(FUNC_HTMLUI_REDIRECT_TO_URL, new Object[] { url }));
	}

	public void htmlui_redirect_to_url_with_params(String url, Map<String, String[]> params)
	{
		// Each String[] value is an Object array, so strValue renders the map as an object whose
		// values are arrays of quoted strings.
		exec(call(FUNC_HTMLUI_REDIRECT_WITH_PARAMS, new Object[] { url, params }));
	}

	public void htmlui_set_web_auth_logoff_url(String url)
	{
		exec(call(FUNC_HTMLUI_SET_WEBAUTH_LOGOFF, new Object[] { url }));
	}

	public void htmlui_open_url(String url)
	{
		exec(call(FUNC_HTMLUI_OPEN_URL, new Object[] { url }));
	}

	public void htmlui_show_alert(String message)
	{
		exec(call(FUNC_HTMLUI_SHOW_ALERT, new Object[] { message }));
	}

	public void htmlui_set_multiselect(boolean enable)
	{
		exec(call(FUNC_HTMLUI_SET_MULTISELECT, new Object[] { enable }));
	}

	public void htmlui_set_was_logged_on()
	{
		exec(call(FUNC_HTMLUI_SET_WAS_LOGGED_ON, new Object[] {}));
	}

	public static final String PARAM_SKIN_DIALOG_TITLE_BACKGROUND = "dialogtitlebackground";
	/**
	 * HtmlUIWait passes TYPE_FLOAT as the parent id when it first sends itself.
	 */
	public static final String TYPE_FLOAT = "float";
	public static final String TYPE_TOP = "top";

}
