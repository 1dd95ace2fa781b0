package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.gen.SDLGen;

public class SpringboardGrammar {

	/**
	 * Wraps an SDL tag named "text-overflow" that holds one string value. The other ...Attribute
	 * classes in this file follow the same pattern, each with its own TAG_NAME.
	 */
	public static class TextOverflowAttribute extends StringAttribute {

		public static final String TAG_NAME = "text-overflow";
		
	/**
	 * Delegates with Origin.empty() for values created without a source location.
	 */
	public TextOverflowAttribute(String value) {
		this(Origin.empty(), value);
	}

	public TextOverflowAttribute(Origin origin, String value) {
		// The rename to TAG_NAME has to follow super. Without it, attach, clone and tryValidate
		// would not recognise the tag as this type.
		super(origin, value);
		new SDLGen(getSdl()).setName(TextOverflowAttribute.TAG_NAME);
	}

	/**
	 * Wraps an existing tag without checking its name. attach is the entry point that does the
	 * check.
	 */
	protected TextOverflowAttribute(SDLTag tag) {
		super(tag);
	}
	
	/**
	 * A name mismatch throws SDLError at the tag's own origin; this never returns null.
	 */
	public static TextOverflowAttribute attach(SDLTag tag) {
		if (tag.getName().equals(TAG_NAME))
			return new TextOverflowAttribute(tag);
		throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
	}
	
	/**
	 * The copy is built as a new SDLTag and re-wrapped through attach, so the copy also gets the
	 * name check.
	 */
	@Override
	public TextOverflowAttribute clone() {
		return attach(new SDLTag(getSdl()));
	}
	
	/**
	 * The comparison is exact and case-sensitive. A null tagName throws NullPointerException.
	 */
	public static boolean matchTagName(String tagName) {
		if (tagName.equals(TAG_NAME))
			return true;
		return false;
	}
	
	/**
	 * Keeps the result of the base validation. Only a second value turns it false; stray
	 * attributes and child tags only log warnings.
	 */
	@Override
	public boolean tryValidate(TagLogger logger) {
		boolean success = super.tryValidate(logger);
		// All three checks run only while the tag is still named TAG_NAME. A tag with any other
		// name skips them and returns the base result.
		if (this.getSdl().getName().equals(TAG_NAME)) {
			// The limit is one value. A tag with zero values passes this check.
			if (this.getSdl().getValues().size() > 1) {
				success = false;
				logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
			}
		}
		if (this.getSdl().getName().equals(TAG_NAME)) {
			for (SDLAttribute a : this.getSdl().getAttributes()) {
				logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + this.getSdl().getName() + "'");
			}
		}
		if (this.getSdl().getName().equals(TAG_NAME)) {
			for (SDLTag t : this.getSdl().getChildren()) {
				logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + this.getSdl().getName() + "'");
			}
		}
		return success;
	}
	
	}
	
	/**
	 * Same contract as TextOverflowAttribute, for the "text-wrap" tag: at most one value, with
	 * attributes and children warned about.
	 */
	public static class TextWrapAttribute extends StringAttribute {

		public static final String TAG_NAME = "text-wrap";
		
	public TextWrapAttribute(String value) {
		this(Origin.empty(), value);
	}

	public TextWrapAttribute(Origin origin, String value) {
		super(origin, value);
		new SDLGen(getSdl()).setName(TextWrapAttribute.TAG_NAME);
	}

	protected TextWrapAttribute(SDLTag tag) {
		super(tag);
	}
	
	public static TextWrapAttribute attach(SDLTag tag) {
		if (tag.getName().equals(TAG_NAME))
			return new TextWrapAttribute(tag);
		throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
	}
	
	@Override
	public TextWrapAttribute clone() {
		return attach(new SDLTag(getSdl()));
	}
	
	public static boolean matchTagName(String tagName) {
		if (tagName.equals(TAG_NAME))
			return true;
		return false;
	}
	
	@Override
	public boolean tryValidate(TagLogger logger) {
		boolean success = super.tryValidate(logger);
		if (this.getSdl().getName().equals(TAG_NAME)) {
			if (this.getSdl().getValues().size() > 1) {
				success = false;
				logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
			}
		}
		if (this.getSdl().getName().equals(TAG_NAME)) {
			for (SDLAttribute a : this.getSdl().getAttributes()) {
				logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + this.getSdl().getName() + "'");
			}
		}
		if (this.getSdl().getName().equals(TAG_NAME)) {
			for (SDLTag t : this.getSdl().getChildren()) {
				logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + this.getSdl().getName() + "'");
			}
		}
		return success;
	}
	
	}
	
	/**
	 * Wraps the "then-children" tag, which holds child instructions rather than a value. Unlike
	 * the string attributes in this file, it may not carry any value at all.
	 */
	public static class ThenInstructions extends Instructions {

		public static final String TAG_NAME = "then-children";
		
	public ThenInstructions() {
		this(Origin.empty());
	}

	public ThenInstructions(Origin origin) {
		super(origin);
		new SDLGen(getSdl()).setName(ThenInstructions.TAG_NAME);
	}

	protected ThenInstructions(SDLTag tag) {
		super(tag);
	}
	
	/**
	 * Throws SDLError on a name mismatch, like the attribute classes.
	 */
	public static ThenInstructions attach(SDLTag tag) {
		if (tag.getName().equals(TAG_NAME))
			return new ThenInstructions(tag);
		throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
	}
	
	/**
	 * Re-wraps a new SDLTag through attach, so the copy gets the same name check.
	 */
	@Override
	public ThenInstructions clone() {
		return attach(new SDLTag(getSdl()));
	}
	
	public static boolean matchTagName(String tagName) {
		if (tagName.equals(TAG_NAME))
			return true;
		return false;
	}
	
	/**
	 * The base result is kept. Values are the only thing that turns it false here; attributes and
	 * unlisted children only log warnings.
	 */
	@Override
	public boolean tryValidate(TagLogger logger) {
		boolean success = super.tryValidate(logger);
		if (this.getSdl().getName().equals(TAG_NAME)) {
			// Zero values are allowed, not one. A single value is reported as "Too many values"
			// too.
			if (this.getSdl().getValues().size() > 0) {
				success = false;
				logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
			}
		}
		if (this.getSdl().getName().equals(TAG_NAME)) {
			for (SDLAttribute a : this.getSdl().getAttributes()) {
				logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + this.getSdl().getName() + "'");
			}
		}
		if (this.getSdl().getName().equals(TAG_NAME)) {
			for (SDLTag t : this.getSdl().getChildren()) {
				// The leading false makes every allowed name an equal "||" term, so names can be
				// added or removed without touching the first one. Listed child tags are skipped;
				// any other child gets a warning but success stays unchanged.
				if (false
						|| t.getName().equals("if") || t.getName().equals("dive") || t.getName().equals("group") || t.getName().equals("category") || t.getName().equals("variable") || t.getName().equals("measures") || t.getName().equals("segment") || t.getName().equals("cell") || t.getName().equals("column") || t.getName().equals("row") ) {
					// allowed child tag
					continue;
				}
				logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + this.getSdl().getName() + "'");
			}
		}
		return success;
	}
	
	}
	
	/**
	 * Same contract as TextOverflowAttribute, for the "time-anchor" tag: at most one value, with
	 * attributes and children warned about.
	 */
	public static class TimeAnchorAttribute extends StringAttribute {

		public static final String TAG_NAME = "time-anchor";
		
	public TimeAnchorAttribute(String value) {
		this(Origin.empty(), value);
	}

	public TimeAnchorAttribute(Origin origin, String value) {
		super(origin, value);
		new SDLGen(getSdl()).setName(TimeAnchorAttribute.TAG_NAME);
	}

	protected TimeAnchorAttribute(SDLTag tag) {
		super(tag);
	}
	
	public static TimeAnchorAttribute attach(SDLTag tag) {
		if (tag.getName().equals(TAG_NAME))
			return new TimeAnchorAttribute(tag);
		throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
	}
	
	@Override
	public TimeAnchorAttribute clone() {
		return attach(new SDLTag(getSdl()));
	}
	
	public static boolean matchTagName(String tagName) {
		if (tagName.equals(TAG_NAME))
			return true;
		return false;
	}
	
	@Override
	public boolean tryValidate(TagLogger logger) {
		boolean success = super.tryValidate(logger);
		if (this.getSdl().getName().equals(TAG_NAME)) {
			if (this.getSdl().getValues().size() > 1) {
				success = false;
				logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
			}
		}
		if (this.getSdl().getName().equals(TAG_NAME)) {
			for (SDLAttribute a : this.getSdl().getAttributes()) {
				logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + this.getSdl().getName() + "'");
			}
		}
		if (this.getSdl().getName().equals(TAG_NAME)) {
			for (SDLTag t : this.getSdl().getChildren()) {
				logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + this.getSdl().getName() + "'");
			}
		}
		return success;
	}
	
	}
	
	/**
	 * Same contract as TextOverflowAttribute, for the "time-calendar" tag: at most one value, with
	 * attributes and children warned about.
	 */
	public static class TimeCalendarAttribute extends StringAttribute {

		public static final String TAG_NAME = "time-calendar";
		
	public TimeCalendarAttribute(String value) {
		this(Origin.empty(), value);
	}

	public TimeCalendarAttribute(Origin origin, String value) {
		super(origin, value);
		new SDLGen(getSdl()).setName(TimeCalendarAttribute.TAG_NAME);
	}

	protected TimeCalendarAttribute(SDLTag tag) {
		super(tag);
	}
	
	public static TimeCalendarAttribute attach(SDLTag tag) {
		if (tag.getName().equals(TAG_NAME))
			return new TimeCalendarAttribute(tag);
		throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
	}
	
	@Override
	public TimeCalendarAttribute clone() {
		return attach(new SDLTag(getSdl()));
	}
	
	public static boolean matchTagName(String tagName) {
		if (tagName.equals(TAG_NAME))
			return true;
		return false;
	}
	
	@Override
	public boolean tryValidate(TagLogger logger) {
		boolean success = super.tryValidate(logger);
		if (this.getSdl().getName().equals(TAG_NAME)) {
			if (this.getSdl().getValues().size() > 1) {
				success = false;
				logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
			}
		}
		if (this.getSdl().getName().equals(TAG_NAME)) {
			for (SDLAttribute a : this.getSdl().getAttributes()) {
				logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + this.getSdl().getName() + "'");
			}
		}
		if (this.getSdl().getName().equals(TAG_NAME)) {
			for (SDLTag t : this.getSdl().getChildren()) {
				logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + this.getSdl().getName() + "'");
			}
		}
		return success;
	}
	
	}
	
	/**
	 * Same contract as TextOverflowAttribute, for the "time-comparison" tag: at most one value,
	 * with attributes and children warned about.
	 */
	public static class TimeComparisonAttribute extends StringAttribute {

		public static final String TAG_NAME = "time-comparison";
		
	public TimeComparisonAttribute(String value) {
		this(Origin.empty(), value);
	}

	public TimeComparisonAttribute(Origin origin, String value) {
		super(origin, value);
		new SDLGen(getSdl()).setName(TimeComparisonAttribute.TAG_NAME);
	}

	protected TimeComparisonAttribute(SDLTag tag) {
		super(tag);
	}
	
	public static TimeComparisonAttribute attach(SDLTag tag) {
		if (tag.getName().equals(TAG_NAME))
			return new TimeComparisonAttribute(tag);
		throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
	}
	
	@Override
	public TimeComparisonAttribute clone() {
		return attach(new SDLTag(getSdl()));
	}
	
	public static boolean matchTagName(String tagName) {
		if (tagName.equals(TAG_NAME))
			return true;
		return false;
	}
	
	@Override
	public boolean tryValidate(TagLogger logger) {
		boolean success = super.tryValidate(logger);
		if (this.getSdl().getName().equals(TAG_NAME)) {
			if (this.getSdl().getValues().size() > 1) {
				success = false;
				logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
			}
		}
		if (this.getSdl().getName().equals(TAG_NAME)) {
			for (SDLAttribute a : this.getSdl().getAttributes()) {
				logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + this.getSdl().getName() + "'");
			}
		}
		if (this.getSdl().getName().equals(TAG_NAME)) {
			for (SDLTag t : this.getSdl().getChildren()) {
				logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + this.getSdl().getName() + "'");
			}
		}
		return success;
	}
	
	}
	
	/**
	 * Same contract as TextOverflowAttribute, for the "time-dimension" tag: at most one value,
	 * with attributes and children warned about.
	 */
	public static class TimeDimensionAttribute extends StringAttribute {

		public static final String TAG_NAME = "time-dimension";
		
	public TimeDimensionAttribute(String value) {
		this(Origin.empty(), value);
	}

	public TimeDimensionAttribute(Origin origin, String value) {
		super(origin, value);
		new SDLGen(getSdl()).setName(TimeDimensionAttribute.TAG_NAME);
	}

	protected TimeDimensionAttribute(SDLTag tag) {
		super(tag);
	}
	
	public static TimeDimensionAttribute attach(SDLTag tag) {
		if (tag.getName().equals(TAG_NAME))
			return new TimeDimensionAttribute(tag);
		throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
	}
	
	@Override
	public TimeDimensionAttribute clone() {
		return attach(new SDLTag(getSdl()));
	}
	
	public static boolean matchTagName(String tagName) {
		if (tagName.equals(TAG_NAME))
			return true;
		return false;
	}
	
	@Override
	public boolean tryValidate(TagLogger logger) {
		boolean success = super.tryValidate(logger);
		if (this.getSdl().getName().equals(TAG_NAME)) {
			if (this.getSdl().getValues().size() > 1) {
				success = false;
				logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
			}
		}
		if (this.getSdl().getName().equals(TAG_NAME)) {
			for (SDLAttribute a : this.getSdl().getAttributes()) {
				logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + this.getSdl().getName() + "'");
			}
		}
		if (this.getSdl().getName().equals(TAG_NAME)) {
			for (SDLTag t : this.getSdl().getChildren()) {
				logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + this.getSdl().getName() + "'");
			}
		}
		return success;
	}
	
	}
	
	/**
	 * Same contract as TextOverflowAttribute, for the "time-offset" tag: at most one value, with
	 * attributes and children warned about.
	 */
	public static class TimeOffsetAttribute extends StringAttribute {

		public static final String TAG_NAME = "time-offset";
		
	public TimeOffsetAttribute(String value) {
		this(Origin.empty(), value);
	}

	public TimeOffsetAttribute(Origin origin, String value) {
		super(origin, value);
		new SDLGen(getSdl()).setName(TimeOffsetAttribute.TAG_NAME);
	}

	protected TimeOffsetAttribute(SDLTag tag) {
		super(tag);
	}
	
	public static TimeOffsetAttribute attach(SDLTag tag) {
		if (tag.getName().equals(TAG_NAME))
			return new TimeOffsetAttribute(tag);
		throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
	}
	
	@Override
	public TimeOffsetAttribute clone() {
		return attach(new SDLTag(getSdl()));
	}
	
	public static boolean matchTagName(String tagName) {
		if (tagName.equals(TAG_NAME))
			return true;
		return false;
	}
	
	@Override
	public boolean tryValidate(TagLogger logger) {
		boolean success = super.tryValidate(logger);
		if (this.getSdl().getName().equals(TAG_NAME)) {
			if (this.getSdl().getValues().size() > 1) {
				success = false;
				logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
			}
		}
		if (this.getSdl().getName().equals(TAG_NAME)) {
			for (SDLAttribute a : this.getSdl().getAttributes()) {
				logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + this.getSdl().getName() + "'");
			}
		}
		if (this.getSdl().getName().equals(TAG_NAME)) {
			for (SDLTag t : this.getSdl().getChildren()) {
				logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + this.getSdl().getName() + "'");
			}
		}
		return success;
	}
	
	}
	
	/**
	 * Same contract as TextOverflowAttribute, for the "time-range" tag: at most one value, with
	 * attributes and children warned about.
	 */
	public static class TimeRangeAttribute extends StringAttribute {

		public static final String TAG_NAME = "time-range";
		
	public TimeRangeAttribute(String value) {
		this(Origin.empty(), value);
	}

	public TimeRangeAttribute(Origin origin, String value) {
		super(origin, value);
		new SDLGen(getSdl()).setName(TimeRangeAttribute.TAG_NAME);
	}

	protected TimeRangeAttribute(SDLTag tag) {
		super(tag);
	}
	
	public static TimeRangeAttribute attach(SDLTag tag) {
		if (tag.getName().equals(TAG_NAME))
			return new TimeRangeAttribute(tag);
		throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
	}
	
	@Override
	public TimeRangeAttribute clone() {
		return attach(new SDLTag(getSdl()));
	}
	
	public static boolean matchTagName(String tagName) {
		if (tagName.equals(TAG_NAME))
			return true;
		return false;
	}
	
	@Override
	public boolean tryValidate(TagLogger logger) {
		boolean success = super.tryValidate(logger);
		if (this.getSdl().getName().equals(TAG_NAME)) {
			if (this.getSdl().getValues().size() > 1) {
				success = false;
				logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
			}
		}
		if (this.getSdl().getName().equals(TAG_NAME)) {
			for (SDLAttribute a : this.getSdl().getAttributes()) {
				logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + this.getSdl().getName() + "'");
			}
		}
		if (this.getSdl().getName().equals(TAG_NAME)) {
			for (SDLTag t : this.getSdl().getChildren()) {
				logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + this.getSdl().getName() + "'");
			}
		}
		return success;
	}
	
	}
	
	/**
	 * Same contract as TextOverflowAttribute, for the "top-border-color" tag: at most one value,
	 * with attributes and children warned about.
	 */
	public static class TopBorderColorAttribute extends StringAttribute {

		public static final String TAG_NAME = "top-border-color";
		
	public TopBorderColorAttribute(String value) {
		this(Origin.empty(), value);
	}

	public TopBorderColorAttribute(Origin origin, String value) {
		super(origin, value);
		new SDLGen(getSdl()).setName(TopBorderColorAttribute.TAG_NAME);
	}

	protected TopBorderColorAttribute(SDLTag tag) {
		super(tag);
	}
	
	public static TopBorderColorAttribute attach(SDLTag tag) {
		if (tag.getName().equals(TAG_NAME))
			return new TopBorderColorAttribute(tag);
		throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
	}
	
	@Override
	public TopBorderColorAttribute clone() {
		return attach(new SDLTag(getSdl()));
	}
	
	public static boolean matchTagName(String tagName) {
		if (tagName.equals(TAG_NAME))
			return true;
		return false;
	}
	
	@Override
	public boolean tryValidate(TagLogger logger) {
		boolean success = super.tryValidate(logger);
		if (this.getSdl().getName().equals(TAG_NAME)) {
			if (this.getSdl().getValues().size() > 1) {
				success = false;
				logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
			}
		}
		if (this.getSdl().getName().equals(TAG_NAME)) {
			for (SDLAttribute a : this.getSdl().getAttributes()) {
				logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + this.getSdl().getName() + "'");
			}
		}
		if (this.getSdl().getName().equals(TAG_NAME)) {
			for (SDLTag t : this.getSdl().getChildren()) {
				logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + this.getSdl().getName() + "'");
			}
		}
		return success;
	}
	
	}
	
	/**
	 * Same contract as TextOverflowAttribute, for the "top-border-width" tag: at most one value,
	 * with attributes and children warned about.
	 */
	public static class TopBorderWidthAttribute extends StringAttribute {

		public static final String TAG_NAME = "top-border-width";
		
	public TopBorderWidthAttribute(String value) {
		this(Origin.empty(), value);
	}

	public TopBorderWidthAttribute(Origin origin, String value) {
		super(origin, value);
		new SDLGen(getSdl()).setName(TopBorderWidthAttribute.TAG_NAME);
	}

	protected TopBorderWidthAttribute(SDLTag tag) {
		super(tag);
	}
	
	public static TopBorderWidthAttribute attach(SDLTag tag) {
		if (tag.getName().equals(TAG_NAME))
			return new TopBorderWidthAttribute(tag);
		throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
	}
	
	@Override
	public TopBorderWidthAttribute clone() {
		return attach(new SDLTag(getSdl()));
	}
	
	public static boolean matchTagName(String tagName) {
		if (tagName.equals(TAG_NAME))
			return true;
		return false;
	}
	
	@Override
	public boolean tryValidate(TagLogger logger) {
		boolean success = super.tryValidate(logger);
		if (this.getSdl().getName().equals(TAG_NAME)) {
			if (this.getSdl().getValues().size() > 1) {
				success = false;
				logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
			}
		}
		if (this.getSdl().getName().equals(TAG_NAME)) {
			for (SDLAttribute a : this.getSdl().getAttributes()) {
				logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + this.getSdl().getName() + "'");
			}
		}
		if (this.getSdl().getName().equals(TAG_NAME)) {
			for (SDLTag t : this.getSdl().getChildren()) {
				logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + this.getSdl().getName() + "'");
			}
		}
		return success;
	}
	
	}
	
	/**
	 * Same contract as TextOverflowAttribute, for the "top-padding" tag: at most one value, with
	 * attributes and children warned about.
	 */
	public static class TopPaddingAttribute extends StringAttribute {

		public static final String TAG_NAME = "top-padding";
		
	public TopPaddingAttribute(String value) {
		this(Origin.empty(), value);
	}

	public TopPaddingAttribute(Origin origin, String value) {
		super(origin, value);
		new SDLGen(getSdl()).setName(TopPaddingAttribute.TAG_NAME);
	}

	protected TopPaddingAttribute(SDLTag tag) {
		super(tag);
	}
	
	public static TopPaddingAttribute attach(SDLTag tag) {
		if (tag.getName().equals(TAG_NAME))
			return new TopPaddingAttribute(tag);
		throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
	}
	
	@Override
	public TopPaddingAttribute clone() {
		return attach(new SDLTag(getSdl()));
	}
	
	public static boolean matchTagName(String tagName) {
		if (tagName.equals(TAG_NAME))
			return true;
		return false;
	}
	
	@Override
	public boolean tryValidate(TagLogger logger) {
		boolean success = super.tryValidate(logger);
		if (this.getSdl().getName().equals(TAG_NAME)) {
			if (this.getSdl().getValues().size() > 1) {
				success = false;
				logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
			}
		}
		if (this.getSdl().getName().equals(TAG_NAME)) {
			for (SDLAttribute a : this.getSdl().getAttributes()) {
				logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + this.getSdl().getName() + "'");
			}
		}
		if (this.getSdl().getName().equals(TAG_NAME)) {
			for (SDLTag t : this.getSdl().getChildren()) {
				logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + this.getSdl().getName() + "'");
			}
		}
		return success;
	}
	
	}
	
}
