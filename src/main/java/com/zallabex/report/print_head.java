/*
 * Holds page header and footer text and four margins, stored in inches or centimetres according to
 * cmMode. A scale value turns the margins into whole pixels when they are read. Factory methods
 * build headers from pixel margins or with zero margins. A static default setup is loaded from an
 * obj and saved to one, and get_default hands out clones of it so callers cannot change the shared
 * default.
 */
package com.zallabex.report;

import com.zallabex.graphics.DiMargins;
import com.zallabex.om.obj;

public class print_head implements Cloneable {
	private String reservedText; // unused
	private String reservedLabel; // unused
	private short reservedMode; // unused
	private short reservedKind; // unused
	private short reservedSize; // unused
	private short reservedCount; // unused

	private PrintHeadSettings settings;
	/**
	 * Pixels per margin unit: 96 for inches, CM_DPI (96 / 2.54) for centimetres, and 1 for text
	 * and HTML headers.
	 */
	private double scale;
	
	private static final double BASE_DPI = 96.0, CM_DPI = 37.79527559055118;
	/**
	 * In inches: at scale 96 this gives (int)(96 * 0.375) = 36 pixels.
	 */
	private static final double DEFAULT_MARGIN = 0.37500000;
	/**
	 * A shared, mutable default that read_default_page_setup replaces wholesale.
	 */
	private static print_head defaultSetup = new print_head();

	public print_head() {
		settings = new PrintHeadSettings();
		settings.topMargin = DEFAULT_MARGIN;
		settings.bottomMargin = DEFAULT_MARGIN;
		settings.leftMargin = DEFAULT_MARGIN;
		settings.rightMargin = DEFAULT_MARGIN;
		settings.cmMode = false;
		scale = BASE_DPI;
	}

	@Override
	public Object clone() {
		print_head obj = new print_head();
		obj.reservedText = reservedText;
		obj.reservedLabel = reservedLabel;
		obj.reservedMode = reservedMode;
		obj.reservedKind = reservedKind;
		obj.reservedSize = reservedSize;
		obj.reservedCount = reservedCount;
		obj.settings = (PrintHeadSettings) settings.clone();
		obj.scale = scale;
		return obj;
	}

	public static print_head get_default() {
		return (print_head) defaultSetup.clone();
	}

	/**
	 * Turns pixels into inches at 96 per inch; for example, top 48 is stored as 0.5, and
	 * get_top_margin returns 48 again. The arguments run top, left, bottom, right.
	 */
	public static print_head pixel_header(int top, int left, int bottom, int right) {
		print_head head = new print_head();

		head.settings.topMargin = (double) top / BASE_DPI;
		head.settings.bottomMargin = (double) bottom / BASE_DPI;
		head.settings.leftMargin = (double) left / BASE_DPI;
		head.settings.rightMargin = (double) right / BASE_DPI;
		head.settings.cmMode = false;
		head.scale = BASE_DPI;

		return head;
	}

	public static print_head uniform_pixel_header(int margin) {
		return pixel_header(margin, margin, margin, margin);
	}

	/**
	 * With a scale of 1 and zero margins, every margin getter returns 0.
	 */
	public static print_head text_header() {
		print_head head = new print_head();
		head.settings.topMargin = 0;
		head.settings.bottomMargin = 0;
		head.settings.leftMargin = 0;
		head.settings.rightMargin = 0;
		head.settings.cmMode = false;
		head.scale = 1;
		return head;
	}

	public static print_head html_header() {
		return text_header();
	}

	/**
	 * The result is truncated toward zero; for example, 0.3 cm gives 37.795 * 0.3 = 11.34, which
	 * becomes 11.
	 */
	public int get_left_margin() {
		return (int) (scale * settings.leftMargin);
	}

	public int get_right_margin() {
		return (int) (scale * settings.rightMargin);
	}

	public int get_top_margin() {
		return (int) (scale * settings.topMargin);
	}

	public int get_bottom_margin() {
		return (int) (scale * settings.bottomMargin);
	}

	public String get_page_header() {
		return settings.pageHeader;
	}

	public String get_page_footer() {
		return settings.pageFooter;
	}

	public boolean get_margin_set_bool() {
		return settings.marginSet;
	}

	public boolean get_cm_mode() {
		return settings.cmMode;
	}

	public void set_page_header(String val) {
		settings.pageHeader = val;
	}

	public void set_page_footer(String val) {
		settings.pageFooter = val;
	}

	/**
	 * Margin setters store the value in the current unit without converting it.
	 */
	public void set_left_margin(double val) {
		settings.leftMargin = val;
	}

	public void set_right_margin(double val) {
		settings.rightMargin = val;
	}

	public void set_top_margin(double val) {
		settings.topMargin = val;
	}

	public void set_bottom_margin(double val) {
		settings.bottomMargin = val;
	}

	public void set_margin_set_bool(boolean val) {
		settings.marginSet = val;
	}

	/**
	 * Only the scale changes; stored numbers are kept, so a 1.0 inch margin becomes 1.0 cm, and 96
	 * pixels becomes 37.
	 */
	public void set_cm_mode(boolean val) {
		scale = val ? CM_DPI : BASE_DPI;
		settings.cmMode = val;
	}

	/**
	 * Starts from a new header, so attributes that are absent fall back to the constructor
	 * defaults. Margins and the set flag are taken only when Margin_type is present.
	 */
	public static void read_default_page_setup(obj o) {
		defaultSetup = new print_head();
		String page_header;
		String page_footer;

		page_header = o.get_attr_string_value("Page_Header");
		if (page_header != null)
			defaultSetup.set_page_header(page_header);
		page_footer = o.get_attr_string_value("Page_Footer");
		if (page_footer != null)
			defaultSetup.set_page_footer(page_footer);
		if (o.attr_exists("Margin_type")) {
			defaultSetup.set_cm_mode(o.get_attr_boolean_value("Margin_type"));
			if (o.attr_exists("Left_Margin"))
				defaultSetup.set_left_margin(o.get_attr_double_value("Left_Margin"));
			if (o.attr_exists("Right_Margin"))
				defaultSetup.set_right_margin(o.get_attr_double_value("Right_Margin"));
			if (o.attr_exists("Top_Margin"))
				defaultSetup.set_top_margin(o.get_attr_double_value("Top_Margin"));
			if (o.attr_exists("Bottom_Margin"))
				defaultSetup.set_bottom_margin(o.get_attr_double_value("Bottom_Margin"));
			defaultSetup.set_margin_set_bool(true);
		}
	}

	/**
	 * Header and footer are written only when they are non-empty, and margins only when marginSet
	 * is true. Margin_type is written as 1 or 0 and read back as a boolean.
	 */
	public static void write_default_page_setup(obj o) {
		if (defaultSetup == null)
			return;

		String page_name;
		page_name = defaultSetup.get_page_header();
		if (page_name != null && !page_name.equals(""))
			o.set_attr_value("Page_Header", page_name);
		page_name = defaultSetup.get_page_footer();
		if (page_name != null && !page_name.equals(""))
			o.set_attr_value("Page_Footer", page_name);
		if (defaultSetup.get_margin_set_bool()) {
			PrintHeadSettings s = defaultSetup.settings;
			
			
			o.set_attr_value("Margin_type", defaultSetup.get_cm_mode() ? 1 : 0);
			o.set_attr_value("Left_Margin", s.leftMargin);
			o.set_attr_value("Right_Margin", s.rightMargin);
			o.set_attr_value("Top_Margin", s.topMargin);
			o.set_attr_value("Bottom_Margin", s.bottomMargin);
		}

	}
	/**
	 * DiMargins values are taken as inches, because cm mode is switched off first; a null argument
	 * leaves the header unchanged.
	 */
	public void setMargins(DiMargins margins)
	{
		if (margins != null)
		{
			set_cm_mode(false);
			set_left_margin(margins.left);
			set_right_margin(margins.right);
			set_top_margin(margins.top);
			set_bottom_margin(margins.bottom);
		}
	}
	/**
	 * Kept as a separate object so clone can copy every setting at once.
	 */
	private class PrintHeadSettings implements Cloneable {
		String pageHeader, pageFooter;
		boolean reservedFlag, reservedOption;
		boolean cmMode; // Is measured in cm
		double topMargin, bottomMargin, leftMargin, rightMargin;
		/**
		 * True only after read_default_page_setup found Margin_type; it decides whether
		 * write_default_page_setup writes the margins.
		 */
		boolean marginSet;
		@Override
		public Object clone() {
			PrintHeadSettings newSettings = new PrintHeadSettings();
			newSettings.pageHeader = pageHeader;
			newSettings.pageFooter = pageFooter;
			newSettings.reservedFlag = reservedFlag;
			newSettings.reservedOption = reservedOption;
			newSettings.cmMode = cmMode;
			newSettings.topMargin = topMargin;
			newSettings.bottomMargin = bottomMargin;
			newSettings.leftMargin = leftMargin;
			newSettings.rightMargin = rightMargin;
			newSettings.marginSet = marginSet;
			return newSettings;
		}
	}
}
