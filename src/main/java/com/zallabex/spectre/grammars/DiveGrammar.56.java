package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

/**
 * Groups the rolling time-series range tags. Each nested class wraps one SDL tag and differs from
 * its siblings only in TAG_NAME, so a rule changed in one class has to be changed in all five.
 */
@SuppressWarnings("all")
public class DiveGrammar {
/**
 * Tag "rolling-months" with one integer count value, an optional boolean "forward" attribute, and
 * the label, label-format and format attributes. Children other than property and custom-property
 * draw warnings.
 */
public static class TimeSeriesRollingMonths extends TimeSeriesRange {
	public static final String TAG_NAME = "rolling-months";
	
	public TimeSeriesRollingMonths(long count){
		this(Origin.empty(), count);
	}

	/**
	 * The name is set before the count, so the count becomes the first value, which getCount and
	 * setCount use at index 0. For example, new TimeSeriesRollingMonths(3) yields a
	 * "rolling-months" tag whose only value is the integer 3.
	 */
	public TimeSeriesRollingMonths(Origin origin, long count){
		super(origin);
		SDLGen gen = new SDLGen(this.getSdl());
		gen.setName(TAG_NAME);
		gen.addValue(SDLValue.of(count));
	}

	/**
	 * Rejects any tag whose name is not exactly "rolling-months" (the comparison is
	 * case-sensitive), reporting the error at the tag's own origin.
	 */
	public static TimeSeriesRollingMonths attach(SDLTag tag){
		if(tag.getName().equals(TAG_NAME)) {
			return new TimeSeriesRollingMonths(tag);
		}else{
			throw new SDLError(tag.getOrigin(),
				"Invalid tag '"+tag.getName()+"', expected '"+TAG_NAME+"'");
		}
	}

	@Override
	public TimeSeriesRollingMonths clone(){
		// Goes through attach rather than the protected constructor, so the copy passes the same
		// name check as parsed input.
		return TimeSeriesRollingMonths.attach(new SDLTag(this.getSdl()));
	}

	/**
	 * Exact, case-sensitive match. A null name throws NullPointerException because equals is
	 * called on the argument.
	 */
	public static boolean matchTagName(String sdn_tag_name_1){
		if(sdn_tag_name_1.equals(TAG_NAME)) {
			return true;
		}
		return false;
	}

	/**
	 * Reports every problem it finds instead of stopping at the first. Errors make the result
	 * false, while unexpected attributes and children are only warnings and leave it unchanged.
	 * For example, values [3, 5] give one "Too many values" error, no values give "Not enough
	 * values", and a non-integer count gives a type error.
	 */
	@Override public boolean tryValidate(TagLogger logger){
		boolean isValid = super.tryValidate(logger);
		// Only the first value's type is checked here. Extra values are reported by the
		// name-guarded check below.
		if(this.getSdl().getValues().size() > 0) {
			SDLValue value = this.getSdl().getValues().get(0);
			if(value.getType() != SDLValueType.SDL_INTEGER){
				isValid = false;
				logger.error(value.getOrigin(), "Invalid type for 'count' value, expected integer but got " + value.getType());
			}
		} else {
			isValid = false;
			logger.error(this.getOrigin(), "Not enough values for '" + this.getSdl().getName() + "'");
		}
		// These name-guarded checks run only when the tag name is exactly "rolling-months". A tag
		// of another name built through the protected constructor skips the value-count, attribute
		// and child checks.
		if(this.getSdl().getName().equals("rolling-months") && this.getSdl().getValues().size() > 1) {
			isValid = false;
			logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
		}
		// "forward" is optional. It is an error only when present with a non-boolean value.
		SDLValue forward = this.getSdl().getAttributeValue("forward");
		if(forward != null && forward.getType() != SDLValueType.SDL_BOOLEAN) {
			isValid = false;
			logger.error(forward.getOrigin(),"Invalid type for 'forward' attribute, expected boolean but got " + forward.getType());
		}
		if(this.getSdl().getName().equals("rolling-months")) {
			for(SDLAttribute attribute : this.getSdl().getAttributes()) {
				if(!(attribute.getName().equals("label") || attribute.getName().equals("label-format") || attribute.getName().equals("format") || attribute.getName().equals("forward"))) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}
		}
		if(this.getSdl().getName().equals("rolling-months")) {
			for(SDLTag tag : this.getSdl().getChildren()){
				String name = tag.getName();
				if(!(name.equals("property") || name.equals("custom-property"))) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}
		}
		return isValid;
	}

	public long getCount() {
		// Assumes a first value exists and is an integer. Run tryValidate before relying on it.
		return this.getSdl().getValues().get(0).getIntegerValue();
	}

	public void setCount(long value) {
		// Replaces the first value rather than appending, so it needs an existing first value,
		// which the public constructors add.
		this.getSdl().getValues().set(0, SDLValue.of(value));
	}

	/**
	 * Returns null when "forward" is absent, which callers must keep apart from an explicit false.
	 */
	public Boolean getForward(){
		SDLValue forward = this.getSdl().getAttributeValue("forward");
		if(forward == null){
			return null;
		}
		return forward.getBooleanValue();
	}

	public void setForward(Boolean value) {
		// Passing null removes the attribute, so absent and false stay distinct.
		if(value == null) {
			this.getSdl().removeAttribute("forward");
		} else {
		this.getSdl().setAttribute(new SDLAttribute("forward", SDLValue.of(value)));
		}
	}
	/**
	 * Wraps an existing tag without checking its name. attach is the checked entry point.
	 */
	protected TimeSeriesRollingMonths(SDLTag tag){
		super(tag);
	}
}
/**
 * Same structure and rules as TimeSeriesRollingMonths, for the tag "rolling-quarters".
 */
public static class TimeSeriesRollingQuarters extends TimeSeriesRange {
	public static final String TAG_NAME = "rolling-quarters";
	
	public TimeSeriesRollingQuarters(long count){
		this(Origin.empty(), count);
	}

	public TimeSeriesRollingQuarters(Origin origin, long count){
		super(origin);
		SDLGen gen = new SDLGen(this.getSdl());
		gen.setName(TAG_NAME);
		gen.addValue(SDLValue.of(count));
	}

	public static TimeSeriesRollingQuarters attach(SDLTag tag){
		if(tag.getName().equals(TAG_NAME)) {
			return new TimeSeriesRollingQuarters(tag);
		}else{
			throw new SDLError(tag.getOrigin(),
				"Invalid tag '"+tag.getName()+"', expected '"+TAG_NAME+"'");
		}
	}

	@Override
	public TimeSeriesRollingQuarters clone(){
		return TimeSeriesRollingQuarters.attach(new SDLTag(this.getSdl()));
	}

	public static boolean matchTagName(String sdn_tag_name_1){
		if(sdn_tag_name_1.equals(TAG_NAME)) {
			return true;
		}
		return false;
	}

	@Override public boolean tryValidate(TagLogger logger){
		boolean isValid = super.tryValidate(logger);
		if(this.getSdl().getValues().size() > 0) {
			SDLValue value = this.getSdl().getValues().get(0);
			if(value.getType() != SDLValueType.SDL_INTEGER){
				isValid = false;
				logger.error(value.getOrigin(), "Invalid type for 'count' value, expected integer but got " + value.getType());
			}
		} else {
			isValid = false;
			logger.error(this.getOrigin(), "Not enough values for '" + this.getSdl().getName() + "'");
		}
		// Runs only when the name is exactly "rolling-quarters", like the other name-guarded
		// checks below.
		if(this.getSdl().getName().equals("rolling-quarters") && this.getSdl().getValues().size() > 1) {
			isValid = false;
			logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
		}
		SDLValue forward = this.getSdl().getAttributeValue("forward");
		if(forward != null && forward.getType() != SDLValueType.SDL_BOOLEAN) {
			isValid = false;
			logger.error(forward.getOrigin(),"Invalid type for 'forward' attribute, expected boolean but got " + forward.getType());
		}
		if(this.getSdl().getName().equals("rolling-quarters")) {
			for(SDLAttribute attribute : this.getSdl().getAttributes()) {
				if(!(attribute.getName().equals("label") || attribute.getName().equals("label-format") || attribute.getName().equals("format") || attribute.getName().equals("forward"))) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}
		}
		if(this.getSdl().getName().equals("rolling-quarters")) {
			for(SDLTag tag : this.getSdl().getChildren()){
				String name = tag.getName();
				if(!(name.equals("property") || name.equals("custom-property"))) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}
		}
		return isValid;
	}

	public long getCount() {
		return this.getSdl().getValues().get(0).getIntegerValue();
	}

	public void setCount(long value) {
		// Replaces the first value rather than appending, so it needs an existing first value.
		this.getSdl().getValues().set(0, SDLValue.of(value));
	}

	public Boolean getForward(){
		SDLValue forward = this.getSdl().getAttributeValue("forward");
		if(forward == null){
			return null;
		}
		return forward.getBooleanValue();
	}

	public void setForward(Boolean value) {
		if(value == null) {
			this.getSdl().removeAttribute("forward");
		} else {
		this.getSdl().setAttribute(new SDLAttribute("forward", SDLValue.of(value)));
		}
	}
	protected TimeSeriesRollingQuarters(SDLTag tag){
		super(tag);
	}
}
/**
 * Same structure and rules as TimeSeriesRollingMonths, for the tag "rolling-tertiles".
 */
public static class TimeSeriesRollingTertiles extends TimeSeriesRange {
	public static final String TAG_NAME = "rolling-tertiles";
	
	public TimeSeriesRollingTertiles(long count){
		this(Origin.empty(), count);
	}

	public TimeSeriesRollingTertiles(Origin origin, long count){
		super(origin);
		SDLGen gen = new SDLGen(this.getSdl());
		gen.setName(TAG_NAME);
		gen.addValue(SDLValue.of(count));
	}

	public static TimeSeriesRollingTertiles attach(SDLTag tag){
		if(tag.getName().equals(TAG_NAME)) {
			return new TimeSeriesRollingTertiles(tag);
		}else{
			throw new SDLError(tag.getOrigin(),
				"Invalid tag '"+tag.getName()+"', expected '"+TAG_NAME+"'");
		}
	}

	@Override
	public TimeSeriesRollingTertiles clone(){
		return TimeSeriesRollingTertiles.attach(new SDLTag(this.getSdl()));
	}

	public static boolean matchTagName(String sdn_tag_name_1){
		if(sdn_tag_name_1.equals(TAG_NAME)) {
			return true;
		}
		return false;
	}

	@Override public boolean tryValidate(TagLogger logger){
		boolean isValid = super.tryValidate(logger);
		if(this.getSdl().getValues().size() > 0) {
			SDLValue value = this.getSdl().getValues().get(0);
			if(value.getType() != SDLValueType.SDL_INTEGER){
				isValid = false;
				logger.error(value.getOrigin(), "Invalid type for 'count' value, expected integer but got " + value.getType());
			}
		} else {
			isValid = false;
			logger.error(this.getOrigin(), "Not enough values for '" + this.getSdl().getName() + "'");
		}
		// Runs only when the name is exactly "rolling-tertiles", like the other name-guarded
		// checks below.
		if(this.getSdl().getName().equals("rolling-tertiles") && this.getSdl().getValues().size() > 1) {
			isValid = false;
			logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
		}
		SDLValue forward = this.getSdl().getAttributeValue("forward");
		if(forward != null && forward.getType() != SDLValueType.SDL_BOOLEAN) {
			isValid = false;
			logger.error(forward.getOrigin(),"Invalid type for 'forward' attribute, expected boolean but got " + forward.getType());
		}
		if(this.getSdl().getName().equals("rolling-tertiles")) {
			for(SDLAttribute attribute : this.getSdl().getAttributes()) {
				if(!(attribute.getName().equals("label") || attribute.getName().equals("label-format") || attribute.getName().equals("format") || attribute.getName().equals("forward"))) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}
		}
		if(this.getSdl().getName().equals("rolling-tertiles")) {
			for(SDLTag tag : this.getSdl().getChildren()){
				String name = tag.getName();
				if(!(name.equals("property") || name.equals("custom-property"))) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}
		}
		return isValid;
	}

	public long getCount() {
		return this.getSdl().getValues().get(0).getIntegerValue();
	}

	public void setCount(long value) {
		// Replaces the first value rather than appending, so it needs an existing first value.
		this.getSdl().getValues().set(0, SDLValue.of(value));
	}

	public Boolean getForward(){
		SDLValue forward = this.getSdl().getAttributeValue("forward");
		if(forward == null){
			return null;
		}
		return forward.getBooleanValue();
	}

	public void setForward(Boolean value) {
		if(value == null) {
			this.getSdl().removeAttribute("forward");
		} else {
		this.getSdl().setAttribute(new SDLAttribute("forward", SDLValue.of(value)));
		}
	}
	protected TimeSeriesRollingTertiles(SDLTag tag){
		super(tag);
	}
}
/**
 * Same structure and rules as TimeSeriesRollingMonths, for the tag "rolling-weeks".
 */
public static class TimeSeriesRollingWeeks extends TimeSeriesRange {
	public static final String TAG_NAME = "rolling-weeks";
	
	public TimeSeriesRollingWeeks(long count){
		this(Origin.empty(), count);
	}

	public TimeSeriesRollingWeeks(Origin origin, long count){
		super(origin);
		SDLGen gen = new SDLGen(this.getSdl());
		gen.setName(TAG_NAME);
		gen.addValue(SDLValue.of(count));
	}

	public static TimeSeriesRollingWeeks attach(SDLTag tag){
		if(tag.getName().equals(TAG_NAME)) {
			return new TimeSeriesRollingWeeks(tag);
		}else{
			throw new SDLError(tag.getOrigin(),
				"Invalid tag '"+tag.getName()+"', expected '"+TAG_NAME+"'");
		}
	}

	@Override
	public TimeSeriesRollingWeeks clone(){
		return TimeSeriesRollingWeeks.attach(new SDLTag(this.getSdl()));
	}

	public static boolean matchTagName(String sdn_tag_name_1){
		if(sdn_tag_name_1.equals(TAG_NAME)) {
			return true;
		}
		return false;
	}

	@Override public boolean tryValidate(TagLogger logger){
		boolean isValid = super.tryValidate(logger);
		if(this.getSdl().getValues().size() > 0) {
			SDLValue value = this.getSdl().getValues().get(0);
			if(value.getType() != SDLValueType.SDL_INTEGER){
				isValid = false;
				logger.error(value.getOrigin(), "Invalid type for 'count' value, expected integer but got " + value.getType());
			}
		} else {
			isValid = false;
			logger.error(this.getOrigin(), "Not enough values for '" + this.getSdl().getName() + "'");
		}
		// Runs only when the name is exactly "rolling-weeks", like the other name-guarded checks
		// below.
		if(this.getSdl().getName().equals("rolling-weeks") && this.getSdl().getValues().size() > 1) {
			isValid = false;
			logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
		}
		SDLValue forward = this.getSdl().getAttributeValue("forward");
		if(forward != null && forward.getType() != SDLValueType.SDL_BOOLEAN) {
			isValid = false;
			logger.error(forward.getOrigin(),"Invalid type for 'forward' attribute, expected boolean but got " + forward.getType());
		}
		if(this.getSdl().getName().equals("rolling-weeks")) {
			for(SDLAttribute attribute : this.getSdl().getAttributes()) {
				if(!(attribute.getName().equals("label") || attribute.getName().equals("label-format") || attribute.getName().equals("format") || attribute.getName().equals("forward"))) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}
		}
		if(this.getSdl().getName().equals("rolling-weeks")) {
			for(SDLTag tag : this.getSdl().getChildren()){
				String name = tag.getName();
				if(!(name.equals("property") || name.equals("custom-property"))) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}
		}
		return isValid;
	}

	public long getCount() {
		return this.getSdl().getValues().get(0).getIntegerValue();
	}

	public void setCount(long value) {
		// Replaces the first value rather than appending, so it needs an existing first value.
		this.getSdl().getValues().set(0, SDLValue.of(value));
	}

	public Boolean getForward(){
		SDLValue forward = this.getSdl().getAttributeValue("forward");
		if(forward == null){
			return null;
		}
		return forward.getBooleanValue();
	}

	public void setForward(Boolean value) {
		if(value == null) {
			this.getSdl().removeAttribute("forward");
		} else {
		this.getSdl().setAttribute(new SDLAttribute("forward", SDLValue.of(value)));
		}
	}
	protected TimeSeriesRollingWeeks(SDLTag tag){
		super(tag);
	}
}
/**
 * Same structure and rules as TimeSeriesRollingMonths, for the tag "rolling-years".
 */
public static class TimeSeriesRollingYears extends TimeSeriesRange {
	public static final String TAG_NAME = "rolling-years";
	
	public TimeSeriesRollingYears(long count){
		this(Origin.empty(), count);
	}

	public TimeSeriesRollingYears(Origin origin, long count){
		super(origin);
		SDLGen gen = new SDLGen(this.getSdl());
		gen.setName(TAG_NAME);
		gen.addValue(SDLValue.of(count));
	}

	public static TimeSeriesRollingYears attach(SDLTag tag){
		if(tag.getName().equals(TAG_NAME)) {
			return new TimeSeriesRollingYears(tag);
		}else{
			throw new SDLError(tag.getOrigin(),
				"Invalid tag '"+tag.getName()+"', expected '"+TAG_NAME+"'");
		}
	}

	@Override
	public TimeSeriesRollingYears clone(){
		return TimeSeriesRollingYears.attach(new SDLTag(this.getSdl()));
	}

	public static boolean matchTagName(String sdn_tag_name_1){
		if(sdn_tag_name_1.equals(TAG_NAME)) {
			return true;
		}
		return false;
	}

	@Override public boolean tryValidate(TagLogger logger){
		boolean isValid = super.tryValidate(logger);
		if(this.getSdl().getValues().size() > 0) {
			SDLValue value = this.getSdl().getValues().get(0);
			if(value.getType() != SDLValueType.SDL_INTEGER){
				isValid = false;
				logger.error(value.getOrigin(), "Invalid type for 'count' value, expected integer but got " + value.getType());
			}
		} else {
			isValid = false;
			logger.error(this.getOrigin(), "Not enough values for '" + this.getSdl().getName() + "'");
		}
		// Runs only when the name is exactly "rolling-years", like the other name-guarded checks
		// below.
		if(this.getSdl().getName().equals("rolling-years") && this.getSdl().getValues().size() > 1) {
			isValid = false;
			logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
		}
		SDLValue forward = this.getSdl().getAttributeValue("forward");
		if(forward != null && forward.getType() != SDLValueType.SDL_BOOLEAN) {
			isValid = false;
			logger.error(forward.getOrigin(),"Invalid type for 'forward' attribute, expected boolean but got " + forward.getType());
		}
		if(this.getSdl().getName().equals("rolling-years")) {
			for(SDLAttribute attribute : this.getSdl().getAttributes()) {
				if(!(attribute.getName().equals("label") || attribute.getName().equals("label-format") || attribute.getName().equals("format") || attribute.getName().equals("forward"))) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}
		}
		if(this.getSdl().getName().equals("rolling-years")) {
			for(SDLTag tag : this.getSdl().getChildren()){
				String name = tag.getName();
				if(!(name.equals("property") || name.equals("custom-property"))) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}
		}
		return isValid;
	}

	public long getCount() {
		return this.getSdl().getValues().get(0).getIntegerValue();
	}

	public void setCount(long value) {
		// Replaces the first value rather than appending, so it needs an existing first value.
		this.getSdl().getValues().set(0, SDLValue.of(value));
	}

	public Boolean getForward(){
		SDLValue forward = this.getSdl().getAttributeValue("forward");
		if(forward == null){
			return null;
		}
		return forward.getBooleanValue();
	}

	public void setForward(Boolean value) {
		if(value == null) {
			this.getSdl().removeAttribute("forward");
		} else {
		this.getSdl().setAttribute(new SDLAttribute("forward", SDLValue.of(value)));
		}
	}
	protected TimeSeriesRollingYears(SDLTag tag){
		super(tag);
	}
}
}
