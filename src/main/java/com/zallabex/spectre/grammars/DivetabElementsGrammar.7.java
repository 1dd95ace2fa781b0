package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

public class DivetabElementsGrammar {
// **** The Bullet Column Element ****
		public static class BulletColumn extends Column {
			public final static String TAG_NAME = "bullet";
			
			/** Construct a new {@code BulletColumn}
			*
			*/
			public BulletColumn() {
				this(Origin.empty());
			}
			
			/** Construct a new {@code BulletColumn}
			*
			*/
			public BulletColumn(Origin origin) {
				super(origin);
				// The name is set after super(origin), so a tag built here passes attach and the
				// TAG_NAME checks in tryValidate.
				new SDLGen(getSdl()).setName(TAG_NAME);
			}
			
			/** Attach the given {@link SDLTag} to a new {@code BulletColumn}
			*
			* @param tag The tag to attach to
			* @return a new {@code BulletColumn}
			* @throws {@link SDLError} if the given tag isn't a {@code TAG_NAME} tag
			* @see {@link BulletColumn#TAG_NAME}
			*/
			public static BulletColumn attach(SDLTag tag) {
				// Only an exact TAG_NAME match is accepted. Any other name throws SDLError rather
				// than returning null.
				if(tag.getName().equals(TAG_NAME)) {
					return new BulletColumn(tag);
				}
				else {
					throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
				}
			}
			
			@Override
			public BulletColumn clone() {
				// Goes through attach, so the clone gets the same TAG_NAME check and throws
				// SDLError when the name differs.
				return attach(new SDLTag(getSdl()));
			}
			
			/** Get if the given tag name matches this element's name
			*
			* @param tagName The name to test
			* @return True if this element should claim this tag, false otherwise
			*/
			public static boolean matchTagName(String tagName) {
				// An exact, case-sensitive match. tagName must not be null, or equals throws.
				if(tagName.equals(TAG_NAME)) {
					return true;
				}
				else {
					return false;
				}
			}
			
			/** Validate the owned tag structure
			*
			* @param logger The logger to use
			* @return True if valid, false otherwise
			*/
			@Override
			public boolean tryValidate(TagLogger logger) {
				// Starts from the Column result. Every later check can only turn it false, and all
				// checks still run, so every problem is logged in one pass.
				boolean tryValidate = super.tryValidate(logger);
				
				// The value, attribute and unexpected-child checks run only when the tag is named
				// TAG_NAME. The per-child checks between them run for any name.
				if(getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
					tryValidate = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
				
				if(getSdl().getName().equals(TAG_NAME)) {
					for(SDLAttribute attribute : getSdl().getAttributes()) {
						// Every attribute is reported, since none is accepted here. Attributes
						// only warn and never make the result false.
						logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
				
				boolean seenShowScale = false;
				for(SDLTag tag : getSdl().getChildren()) {
					if(tag.getName().equals("show-scale")) {
						if(tag.getValues().size() == 0) {
							tryValidate = false;
							logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
						}
						if(tag.getValues().size() > 1) {
							tryValidate = false;
							logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
						}
						
						if(tag.getValues().size() > 0) {
							SDLValue value = tag.getValues().get(0);
							// Only the first value is type checked. Extra values have already been
							// reported as too many.
							if(value.getType() != SDLValueType.SDL_BOOLEAN) {
								tryValidate = false;
								logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected boolean but got " + value.getType());
							}
						}
						
						// A repeated "show-scale" only warns and leaves the result unchanged. The
						// getters read the first one.
						if(seenShowScale) {
							logger.warning(tag.getOrigin(), "Duplicate 'show-scale' tag");
						}
						else {
							seenShowScale = true;
						}
					}
				}
				
				boolean seenScaleMinimum = false;
				for(SDLTag tag : getSdl().getChildren()) {
					// Unlike "show-scale" and "scale-format", this tag gets no type check, so a
					// value of any type passes.
					if(tag.getName().equals("scale-minimum")) {
						if(tag.getValues().size() == 0) {
							tryValidate = false;
							logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
						}
						if(tag.getValues().size() > 1) {
							tryValidate = false;
							logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
						}
						
						if(seenScaleMinimum) {
							logger.warning(tag.getOrigin(), "Duplicate 'scale-minimum' tag");
						}
						else {
							seenScaleMinimum = true;
						}
					}
				}
				
				boolean seenScaleMaximum = false;
				for(SDLTag tag : getSdl().getChildren()) {
					if(tag.getName().equals("scale-maximum")) {
						if(tag.getValues().size() == 0) {
							tryValidate = false;
							logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
						}
						if(tag.getValues().size() > 1) {
							tryValidate = false;
							logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
						}
						
						if(seenScaleMaximum) {
							logger.warning(tag.getOrigin(), "Duplicate 'scale-maximum' tag");
						}
						else {
							seenScaleMaximum = true;
						}
					}
				}
				
				boolean seenScaleIncrement = false;
				for(SDLTag tag : getSdl().getChildren()) {
					if(tag.getName().equals("scale-increment")) {
						if(tag.getValues().size() == 0) {
							tryValidate = false;
							logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
						}
						if(tag.getValues().size() > 1) {
							tryValidate = false;
							logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
						}
						
						if(seenScaleIncrement) {
							logger.warning(tag.getOrigin(), "Duplicate 'scale-increment' tag");
						}
						else {
							seenScaleIncrement = true;
						}
					}
				}
				
				boolean seenScaleFormat = false;
				for(SDLTag tag : getSdl().getChildren()) {
					if(tag.getName().equals("scale-format")) {
						if(tag.getValues().size() == 0) {
							tryValidate = false;
							logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
						}
						if(tag.getValues().size() > 1) {
							tryValidate = false;
							logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
						}
						
						if(tag.getValues().size() > 0) {
							SDLValue value = tag.getValues().get(0);
							if(value.getType() != SDLValueType.SDL_STRING) {
								tryValidate = false;
								logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
							}
						}
						
						if(seenScaleFormat) {
							logger.warning(tag.getOrigin(), "Duplicate 'scale-format' tag");
						}
						else {
							seenScaleFormat = true;
						}
					}
				}
				
				boolean seenValue = false;
				for(SDLTag tag : getSdl().getChildren()) {
					if(ColumnValue.matchTagName(tag.getName())) {
						// The child's tryValidate sits before the && so that it always runs and
						// logs, even once tryValidate is already false. Swapping the operands
						// would skip child validation after the first failure.
						tryValidate = ColumnValue.attach(tag).tryValidate(logger) && tryValidate;
						if(seenValue) {
							logger.warning(tag.getOrigin(), "Duplicate 'value' tag");
						}
						else {
							seenValue = true;
						}
					}
				}
				
				boolean seenValue2 = false;
				for(SDLTag tag : getSdl().getChildren()) {
					if(ColumnValue2.matchTagName(tag.getName())) {
						tryValidate = ColumnValue2.attach(tag).tryValidate(logger) && tryValidate;
						if(seenValue2) {
							logger.warning(tag.getOrigin(), "Duplicate 'value2' tag");
						}
						else {
							seenValue2 = true;
						}
					}
				}
				
				boolean seenThreshold = false;
				for(SDLTag tag : getSdl().getChildren()) {
					if(ColumnThreshold.matchTagName(tag.getName())) {
						tryValidate = ColumnThreshold.attach(tag).tryValidate(logger) && tryValidate;
						if(seenThreshold) {
							logger.warning(tag.getOrigin(), "Duplicate 'threshold' tag");
						}
						else {
							seenThreshold = true;
						}
					}
				}
				
				boolean seenBarColor = false;
				for(SDLTag tag : getSdl().getChildren()) {
					if(BarColor.matchTagName(tag.getName())) {
						tryValidate = BarColor.attach(tag).tryValidate(logger) && tryValidate;
						if(seenBarColor) {
							logger.warning(tag.getOrigin(), "Duplicate 'bar-color' tag");
						}
						else {
							seenBarColor = true;
						}
					}
				}
				
				boolean seenBar2Color = false;
				for(SDLTag tag : getSdl().getChildren()) {
					if(Bar2Color.matchTagName(tag.getName())) {
						tryValidate = Bar2Color.attach(tag).tryValidate(logger) && tryValidate;
						if(seenBar2Color) {
							logger.warning(tag.getOrigin(), "Duplicate 'bar2-color' tag");
						}
						else {
							seenBar2Color = true;
						}
					}
				}
				
				boolean seenThresholdColor = false;
				for(SDLTag tag : getSdl().getChildren()) {
					if(ThresholdColor.matchTagName(tag.getName())) {
						tryValidate = ThresholdColor.attach(tag).tryValidate(logger) && tryValidate;
						if(seenThresholdColor) {
							logger.warning(tag.getOrigin(), "Duplicate 'threshold-color' tag");
						}
						else {
							seenThresholdColor = true;
						}
					}
				}
				
				if(getSdl().getName().equals(TAG_NAME)) {
					for(SDLTag tag : getSdl().getChildren()) {
						String name = tag.getName();
						// A child name outside this list only warns. A new child tag must be added
						// here as well as given its own check above, or it will be reported as
						// unexpected.
						if(!(name.equals("title") || name.equals("expand") || name.equals("width") || name.equals("background-color") || name.equals("border-color-right") || name.equals("border-color-left") || name.equals("link") || name.equals("dive-link") || name.equals("show-scale") || name.equals("scale-minimum") || name.equals("scale-maximum") || name.equals("scale-increment") || name.equals("scale-format") || name.equals("value") || name.equals("value2") || name.equals("threshold") || name.equals("bar-color") || name.equals("bar2-color") || name.equals("threshold-color"))) {
							logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
						}
					}
				}
				
				return tryValidate;
			}
			
			/** Get the "show-scale" tag, if it exists
			*
			* @return the "show-scale" tag, or null
			*/
			public Boolean getShowScale() {
				for(SDLTag tag : getSdl().getChildren()) {
					if(tag.getName().equals("show-scale")) {
						// Reads only the first "show-scale" child and its first value. get(0)
						// throws if that tag has no values, a case tryValidate reports as an
						// error.
						return tag.getValues().get(0).getBooleanValue();
					}
				}
				
				return null;
			}
			
			/** Set the "show-scale" tag, or remove it when given null
			*
			* @param show The value to set, or null
			*/
			public void setShowScale(Boolean show) {
				int size = getSdl().getChildren().size();
				if(size > 0) {
					// Walks backward so that removing an entry never shifts the indexes still to
					// be visited. Each removal sets size to that index, so after the loop size is
					// the position of the first old "show-scale" tag, or the old child count if
					// there was none. With children [title, show-scale, width, show-scale], index
					// 3 and then index 1 are removed and size ends at 1. The new tag goes back in
					// at index 1, giving [title, show-scale, width].
					for(int i = size-1; i >= 0; --i) {
						if(getSdl().getChildren().get(i).getName().equals("show-scale")) {
							getSdl().getChildren().remove(i);
							size = i;
						}
					}
				}
				
				if(show != null) {
					SDLValue value = SDLValue.of(show.booleanValue());
					SDLGen gen = new SDLGen(value.getOrigin(), "show-scale");
					gen.addValue(value);
					getSdl().getChildren().add(size, gen.get());
				}
			}
			
			/** Get the "scale-minimum" tag, if it exists, and applies the given
			* parameter context
			*
			* @param context The context to use
			* @return the "scale-minimum" tag, or null
			*/
			public SDLValue getScaleMinimum(ParameterContext context) {
				for(SDLTag tag : getSdl().getChildren()) {
					if(tag.getName().equals("scale-minimum")) {
						// The first matching tag wins. With a null context its raw first value is
						// returned; otherwise the context's result is returned. get(0) throws if
						// the tag has no values.
						return context != null ? context.apply(tag.getValues().get(0)) : tag.getValues().get(0);
					}
				}
				
				return null;
			}
			
			/** Get the "scale-minimum" tag, if it exists
			*
			* @return the "scale-minimum" tag, or null
			*/
			public SDLValue getScaleMinimum() {
				return getScaleMinimum(null);
			}
			
			/** Set the "scale-minimum" tag, or remove it when given null
			*
			* @param value The value to set, or null
			*/
			public void setScaleMinimum(SDLValue value) {
				int size = getSdl().getChildren().size();
				if(size > 0) {
					// Same backward removal as setShowScale. The new tag takes the place of the
					// first old "scale-minimum", or is appended when there was none. The given
					// value is added as is, whatever its type.
					for(int i = size-1; i >= 0; --i) {
						if(getSdl().getChildren().get(i).getName().equals("scale-minimum")) {
							getSdl().getChildren().remove(i);
							size = i;
						}
					}
				}
				
				if(value != null) {
					SDLValue valueCopy = value;
					SDLGen gen = new SDLGen(valueCopy.getOrigin(), "scale-minimum");
					gen.addValue(valueCopy);
					getSdl().getChildren().add(size, gen.get());
				}
			}
			
			/** Get the "scale-maximum" tag, if it exists, and applies the given
			* parameter context
			*
			* @param context The context to use
			* @return the "scale-maximum" tag, or null
			*/
			public SDLValue getScaleMaximum(ParameterContext context) {
				for(SDLTag tag : getSdl().getChildren()) {
					if(tag.getName().equals("scale-maximum")) {
						return context != null ? context.apply(tag.getValues().get(0)) : tag.getValues().get(0);
					}
				}
				
				return null;
			}
			
			/** Get the "scale-maximum" tag, if it exists
			*
			* @return the "scale-maximum" tag, or null
			*/
			public SDLValue getScaleMaximum() {
				return getScaleMaximum(null);
			}
			
			/** Set the "scale-maximum" tag, or remove it when given null
			*
			* @param value The value to set, or null
			*/
			public void setScaleMaximum(SDLValue value) {
				int size = getSdl().getChildren().size();
				if(size > 0) {
					// Replaces in place like setScaleMinimum, so the "scale-maximum" tag keeps its
					// position among the children.
					for(int i = size-1; i >= 0; --i) {
						if(getSdl().getChildren().get(i).getName().equals("scale-maximum")) {
							getSdl().getChildren().remove(i);
							size = i;
						}
					}
				}
				
				if(value != null) {
					SDLValue valueCopy = value;
					SDLGen gen = new SDLGen(valueCopy.getOrigin(), "scale-maximum");
					gen.addValue(valueCopy);
					getSdl().getChildren().add(size, gen.get());
				}
			}
			
			/** Get the "scale-increment" tag, if it exists, and applies the given
			* parameter context
			*
			* @param context The context to use
			* @return the "scale-increment" tag, or null
			*/
			public SDLValue getScaleIncrement(ParameterContext context) {
				for(SDLTag tag : getSdl().getChildren()) {
					if(tag.getName().equals("scale-increment")) {
						return context != null ? context.apply(tag.getValues().get(0)) : tag.getValues().get(0);
					}
				}
				
				return null;
			}
			
			/** Get the "scale-increment" tag, if it exists
			*
			* @return the "scale-increment" tag, or null
			*/
			public SDLValue getScaleIncrement() {
				return getScaleIncrement(null);
			}
			
			/** Set the "scale-increment" tag, or remove it when given null
			*
			* @param value The value to set, or null
			*/
			public void setScaleIncrement(SDLValue value) {
				int size = getSdl().getChildren().size();
				if(size > 0) {
					// Replaces in place like setScaleMinimum, so the "scale-increment" tag keeps
					// its position among the children.
					for(int i = size-1; i >= 0; --i) {
						if(getSdl().getChildren().get(i).getName().equals("scale-increment")) {
							getSdl().getChildren().remove(i);
							size = i;
						}
					}
				}
				
				if(value != null) {
					SDLValue valueCopy = value;
					SDLGen gen = new SDLGen(valueCopy.getOrigin(), "scale-increment");
					gen.addValue(valueCopy);
					getSdl().getChildren().add(size, gen.get());
				}
			}
			
			/** Get the "scale-format" tag, if it exists, and applies the given
			* parameter context
			*
			* @param context The context to use
			* @return the "scale-format" tag, or null
			*/
			public String getScaleFormat(ParameterContext context) {
				for(SDLTag tag : getSdl().getChildren()) {
					if(tag.getName().equals("scale-format")) {
						// The first matching tag wins. The context gets the value's origin along
						// with the string. A null context returns the stored string directly.
						return context != null ? context.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue();
					}
				}
				
				return null;
			}
			
			/** Get the "scale-format" tag, if it exists
			*
			* @return the "scale-format" tag, or null
			*/
			public String getScaleFormat() {
				return getScaleFormat(null);
			}
			
			/** Set the "scale-format" tag, or remove it when given null
			*
			* @param format The value to set, or null
			*/
			public void setScaleFormat(String format) {
				int size = getSdl().getChildren().size();
				if(size > 0) {
					// Replaces in place like setShowScale. The format string is wrapped with
					// SDLValue.of, so the stored value is always a string.
					for(int i = size-1; i >= 0; --i) {
						if(getSdl().getChildren().get(i).getName().equals("scale-format")) {
							getSdl().getChildren().remove(i);
							size = i;
						}
					}
				}
				
				if(format != null) {
					SDLValue value = SDLValue.of(format);
					SDLGen gen = new SDLGen(value.getOrigin(), "scale-format");
					gen.addValue(value);
					getSdl().getChildren().add(size, gen.get());
				}
			}
			
			/** Get the "value" tag, if it exists
			*
			* @return the "value" tag, or null
			*/
			public ColumnValue getValue() {
				// Returns the first matching child wrapped by attach. Later duplicates are ignored
				// here, though tryValidate warns about them.
				for(SDLTag tag : getSdl().getChildren()) {
					if(ColumnValue.matchTagName(tag.getName())) {
						return ColumnValue.attach(tag);
					}
				}
				
				return null;
			}
			
			/** Set the "value" tag, or remove it when given null
			*
			* @param value The value to set, or null
			*/
			public void setValue(ColumnValue value) {
				int size = getSdl().getChildren().size();
				if(size > 0) {
					for(int i = size-1; i >= 0; --i) {
						if(ColumnValue.matchTagName(getSdl().getChildren().get(i).getName())) {
							getSdl().getChildren().remove(i);
							size = i;
						}
					}
				}
				
				if(value != null) {
					// Every child accepted by ColumnValue.matchTagName is removed first. The given
					// tag then goes where the first removed one was, or at the end.
					getSdl().getChildren().add(size, value.getSdl());
				}
			}
			
			/** Get the "value2" tag, if it exists
			*
			* @return the "value2" tag, or null
			*/
			public ColumnValue2 getValue2() {
				for(SDLTag tag : getSdl().getChildren()) {
					if(ColumnValue2.matchTagName(tag.getName())) {
						return ColumnValue2.attach(tag);
					}
				}
				
				return null;
			}
			
			/** Set the "value2" tag, or remove it when given null
			*
			* @param value The value to set, or null
			*/
			public void setValue2(ColumnValue2 value) {
				int size = getSdl().getChildren().size();
				if(size > 0) {
					for(int i = size-1; i >= 0; --i) {
						if(ColumnValue2.matchTagName(getSdl().getChildren().get(i).getName())) {
							getSdl().getChildren().remove(i);
							size = i;
						}
					}
				}
				
				if(value != null) {
					// Same replace-in-place rule as setValue, keyed on ColumnValue2.matchTagName.
					getSdl().getChildren().add(size, value.getSdl());
				}
			}
			
			/** Get the "threshold" tag, if it exists
			*
			* @return the "threshold" tag, or null
			*/
			public ColumnThreshold getThreshold() {
				for(SDLTag tag : getSdl().getChildren()) {
					if(ColumnThreshold.matchTagName(tag.getName())) {
						return ColumnThreshold.attach(tag);
					}
				}
				
				return null;
			}
			
			/** Set the "threshold" tag, or remove it when given null
			*
			* @param threshold The value to set, or null
			*/
			public void setThreshold(ColumnThreshold threshold) {
				int size = getSdl().getChildren().size();
				if(size > 0) {
					for(int i = size-1; i >= 0; --i) {
						if(ColumnThreshold.matchTagName(getSdl().getChildren().get(i).getName())) {
							getSdl().getChildren().remove(i);
							size = i;
						}
					}
				}
				
				if(threshold != null) {
					// Same replace-in-place rule as setValue, keyed on
					// ColumnThreshold.matchTagName.
					getSdl().getChildren().add(size, threshold.getSdl());
				}
			}
			
			/** Get the "bar-color" tag, if it exists
			*
			* @return the "bar-color" tag, or null
			*/
			public BarColor getBarColor() {
				for(SDLTag tag : getSdl().getChildren()) {
					if(BarColor.matchTagName(tag.getName())) {
						return BarColor.attach(tag);
					}
				}
				
				return null;
			}
			
			/** Set the "bar-color" tag, or remove it when given null
			*
			* @param color The value to set, or null
			*/
			public void setBarColor(BarColor color) {
				int size = getSdl().getChildren().size();
				if(size > 0) {
					for(int i = size-1; i >= 0; --i) {
						if(BarColor.matchTagName(getSdl().getChildren().get(i).getName())) {
							getSdl().getChildren().remove(i);
							size = i;
						}
					}
				}
				
				if(color != null) {
					// Same replace-in-place rule as setValue, keyed on BarColor.matchTagName.
					getSdl().getChildren().add(size, color.getSdl());
				}
			}
			
			/** Get the "bar2-color" tag, if it exists
			*
			* @return the "bar2-color" tag, or null
			*/
			public Bar2Color getBar2Color() {
				for(SDLTag tag : getSdl().getChildren()) {
					if(Bar2Color.matchTagName(tag.getName())) {
						return Bar2Color.attach(tag);
					}
				}
				
				return null;
			}
			
			/** Set the "bar2-color" tag, or remove it when given null
			*
			* @param color The value to set, or null
			*/
			public void setBar2Color(Bar2Color color) {
				int size = getSdl().getChildren().size();
				if(size > 0) {
					for(int i = size-1; i >= 0; --i) {
						if(Bar2Color.matchTagName(getSdl().getChildren().get(i).getName())) {
							getSdl().getChildren().remove(i);
							size = i;
						}
					}
				}
				
				if(color != null) {
					getSdl().getChildren().add(size, color.getSdl());
				}
			}
			
			/** Get the "threshold-color" tag, if it exists
			*
			* @return the "threshold-color" tag, or null
			*/
			public ThresholdColor getThresholdColor() {
				for(SDLTag tag : getSdl().getChildren()) {
					if(ThresholdColor.matchTagName(tag.getName())) {
						return ThresholdColor.attach(tag);
					}
				}
				
				return null;
			}
			
			/** Set the "threshold-color" tag, or remove it when given null
			*
			* @param color The value to set, or null
			*/
			public void setThresholdColor(ThresholdColor color) {
				int size = getSdl().getChildren().size();
				if(size > 0) {
					for(int i = size-1; i >= 0; --i) {
						if(ThresholdColor.matchTagName(getSdl().getChildren().get(i).getName())) {
							getSdl().getChildren().remove(i);
							size = i;
						}
					}
				}
				
				if(color != null) {
					getSdl().getChildren().add(size, color.getSdl());
				}
			}
			
			/** Attach the given {@link SDLTag} to a new {@code BulletColumn}
			*
			* @param tag The tag to attach to
			* @see {@link BulletColumn#TAG_NAME}
			*/
			protected BulletColumn(SDLTag tag) {
				super(tag);
			}
		}
}
