package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

public class SpringboardGrammar {
	public static class MaxWidthAttribute extends StringAttribute {
		public static final String TAG_NAME = "max-width";
		public MaxWidthAttribute(String value) {
			this(Origin.empty(), value);
		}
		public MaxWidthAttribute(Origin origin, String value) {
			super(origin, value);
			// The superclass builds the tag with its value, and the name is set afterwards. The
			// name would otherwise be whatever StringAttribute gives.
			new SDLGen(this.getSdl()).setName(TAG_NAME);
		}
		/**
		 * Rejects any tag whose name is not exactly TAG_NAME, with an SDLError at the tag's
		 * origin. The comparison is case-sensitive.
		 */
		public static MaxWidthAttribute attach(SDLTag sdl) {
			if(sdl.getName().equals(TAG_NAME)) {
				//match
				return new MaxWidthAttribute(sdl);
			} else {
				throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
			}
		}
		@Override
		public MaxWidthAttribute clone() {
			// The copy goes through attach, so the name check also applies to the cloned tag.
			return attach(new SDLTag(this.getSdl()));
		}
		public static boolean matchTagName(String tagName) {
			// Exact, case-sensitive comparison. A null tagName throws because equals is called on
			// it.
			if(tagName.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}
		@Override
		public boolean tryValidate(TagLogger logger) {
			// The StringAttribute checks run first. This class then adds a limit of one value, and
			// warns about any attribute or child tag without failing.
			boolean isOk = super.tryValidate(logger);
			if(getSdl().getName().equals(MaxWidthAttribute.TAG_NAME)) {
				if(getSdl().getValues().size() > 1) {
					isOk = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			if(getSdl().getName().equals(MaxWidthAttribute.TAG_NAME)) {
				for(SDLAttribute attr : getSdl().getAttributes()) {
					//Default, this warns for everything not expected
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if(getSdl().getName().equals(MaxWidthAttribute.TAG_NAME)) {
				for(SDLTag tag : getSdl().getChildren()) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return isOk;
		}
		protected MaxWidthAttribute(SDLTag sdl) {
			super(sdl);
		}
	}

	public static class Measure extends TagBase {
		public static final String TAG_NAME = "measure";
		public Measure(String measureName) {
			this(Origin.empty(), measureName);
		}
		public Measure(Origin origin, String measureName) {
			super(origin);
			// The measure name is stored as the tag's single value. A null or empty name is not
			// rejected here, only later by tryValidate if its type is wrong.
			SDLGen gen = new SDLGen(this.getSdl());
			gen.setName(TAG_NAME);
			gen.addValue(SDLValue.of(measureName));
		}
		public static Measure attach(SDLTag sdl) {
			if(sdl.getName().equals(TAG_NAME)) {
				//match
				return new Measure(sdl);
			} else {
				throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
			}
		}
		@Override
		public Measure clone() {
			return attach(new SDLTag(this.getSdl()));
		}
		public static boolean matchTagName(String tagName) {
			if(tagName.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}
		@Override
		public boolean tryValidate(TagLogger logger) {
			// Checks start from true rather than a superclass result. Errors set isOk to false,
			// while warnings for stray attributes or children are only logged.
			boolean isOk = true;
			// Exactly one string value is required. Zero values and a non-string first value are
			// both errors.
			if(getSdl().getValues().size() > 0) {
				SDLValue value = getSdl().getValues().get(0);
				if(value.getType() != SDLValueType.SDL_STRING) {
					logger.error(value.getOrigin(), "Invalid type for 'measure-name' value, expected string but got " + value.getType());
					isOk = false;
				}
			}
			else {
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
				isOk = false;
			}
			if(getSdl().getName().equals(Measure.TAG_NAME)) {
				if(getSdl().getValues().size() > 1) {
					isOk = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			if(getSdl().getName().equals(Measure.TAG_NAME)) {
				for(SDLAttribute attr : getSdl().getAttributes()) {
					//Default, this warns for everything not expected
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			boolean _hasLabelKey = false;
			// A label key is optional here, so a missing one logs nothing. A repeated one is only
			// a warning and leaves isOk unchanged.
			for(SDLTag tag : getSdl().getChildren()) {
				if(MeasureLabelKey.matchTagName(tag.getName())) {
					// The child's validation sits on the left of && so that it still runs and logs
					// after isOk is already false.
					isOk = MeasureLabelKey.attach(tag).tryValidate(logger) && isOk; //always try this first
					if(_hasLabelKey) {
						logger.warning(tag.getOrigin(), "Duplicate 'label-key' tag");
					} else {
						_hasLabelKey = true;
					}
					continue;
				}
			}
			// Only 'label-key' children are allowed. Every other child is warned about but does
			// not fail validation.
			if(getSdl().getName().equals(Measure.TAG_NAME)) {
				for(SDLTag tag : getSdl().getChildren()) {
					if(tag.getName().equals("label-key")) {
						continue;
					}
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return isOk;
		}
		/**
		 * Assumes at least one value, which the constructor adds and tryValidate requires. With a
		 * context, the name is passed through it with the value's origin, so any report can point
		 * at the source.
		 */
		public String getMeasureName(ParameterContext context) {
			if(context != null) return context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue());
			return getSdl().getValues().get(0).getStringValue();
		}
		public String getRawMeasureName() {
			return getMeasureName(null);
		}
		/**
		 * Replaces the first value in place and needs one to exist already. It never adds a value.
		 */
		public void setMeasureName(String measureName) {
			getSdl().getValues().set(0, SDLValue.of(measureName));
		}
		/**
		 * Returns the first 'label-key' child, or null when there is none.
		 */
		public MeasureLabelKey getLabelKey() {
			for(SDLTag tag : getSdl().getChildren()) {
				if(MeasureLabelKey.matchTagName(tag.getName())) {
					return MeasureLabelKey.attach(tag);
				}
			}
			//null is acceptable
			return null;
		}
		/**
		 * Passing null only removes every 'label-key' child, because that is an optional tag.
		 */
		public void setLabelKey(MeasureLabelKey key) { 
			int size = getSdl().getChildren().size(); 
			if(size > 0) { 
				// The loop runs backwards so that removing a child never shifts the indices still
				// to be visited. Each removal sets size to the removed index, so the new key takes
				// the place of the earliest old one. For example, children [a, label-key, b,
				// label-key] become [a, new, b]. With no old key, it is appended at the end.
				for(int i = size - 1; i >= 0; i--) { 
					if(MeasureLabelKey.matchTagName(getSdl().getChildren().get(i).getName())) { 
						getSdl().getChildren().remove(i); 
						size = i;
					}
				}
			} 
			if(key != null) getSdl().getChildren().add(size, key.getSdl()); 
		}
		protected Measure(SDLTag sdl) {
			super(sdl);
		}
	}

	public static class MeasureAttribute extends StringAttribute {
		/**
		 * This is the same tag name as Measure.TAG_NAME, so matchTagName cannot tell the two
		 * classes apart. The surrounding grammar must choose which one to attach.
		 */
		public static final String TAG_NAME = "measure";
		public MeasureAttribute(String value) {
			this(Origin.empty(), value);
		}
		public MeasureAttribute(Origin origin, String value) {
			super(origin, value);
			new SDLGen(this.getSdl()).setName(TAG_NAME);
		}
		public static MeasureAttribute attach(SDLTag sdl) {
			if(sdl.getName().equals(TAG_NAME)) {
				//match
				return new MeasureAttribute(sdl);
			} else {
				throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
			}
		}
		@Override
		public MeasureAttribute clone() {
			return attach(new SDLTag(this.getSdl()));
		}
		public static boolean matchTagName(String tagName) {
			if(tagName.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}
		@Override
		public boolean tryValidate(TagLogger logger) {
			// Same pattern as MaxWidthAttribute: errors clear isOk, and warnings never do.
			boolean isOk = super.tryValidate(logger);
			if(getSdl().getName().equals(MeasureAttribute.TAG_NAME)) {
				if(getSdl().getValues().size() > 1) {
					isOk = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			if(getSdl().getName().equals(MeasureAttribute.TAG_NAME)) {
				for(SDLAttribute attr : getSdl().getAttributes()) {
					//Default, this warns for everything not expected
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if(getSdl().getName().equals(MeasureAttribute.TAG_NAME)) {
				for(SDLTag tag : getSdl().getChildren()) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return isOk;
		}
		protected MeasureAttribute(SDLTag sdl) {
			super(sdl);
		}
	}

	public static class MeasureExpressionAttribute extends ExpressionAttribute {
		public static final String TAG_NAME = "measure-expression";
		public MeasureExpressionAttribute(Expression value) {
			this(Origin.empty(), value);
		}
		public MeasureExpressionAttribute(Origin origin, Expression value) {
			super(origin, value);
			new SDLGen(this.getSdl()).setName(TAG_NAME);
		}
		public static MeasureExpressionAttribute attach(SDLTag sdl) {
			if(sdl.getName().equals(TAG_NAME)) {
				//match
				return new MeasureExpressionAttribute(sdl);
			} else {
				throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
			}
		}
		@Override
		public MeasureExpressionAttribute clone() {
			return attach(new SDLTag(this.getSdl()));
		}
		public static boolean matchTagName(String tagName) {
			if(tagName.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}
		@Override
		public boolean tryValidate(TagLogger logger) {
			// ExpressionAttribute validates the value first. Only a second value makes this fail
			// here.
			boolean isOk = super.tryValidate(logger);
			if(getSdl().getName().equals(MeasureExpressionAttribute.TAG_NAME)) {
				if(getSdl().getValues().size() > 1) {
					isOk = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			if(getSdl().getName().equals(MeasureExpressionAttribute.TAG_NAME)) {
				for(SDLAttribute attr : getSdl().getAttributes()) {
					//Default, this warns for everything not expected
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if(getSdl().getName().equals(MeasureExpressionAttribute.TAG_NAME)) {
				for(SDLTag tag : getSdl().getChildren()) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return isOk;
		}
		protected MeasureExpressionAttribute(SDLTag sdl) {
			super(sdl);
		}
	}

	public static class MeasureLabelKey extends TagBase {
		public static final String TAG_NAME = "label-key";
		public MeasureLabelKey(String key) {
			this(Origin.empty(), key);
		}
		public MeasureLabelKey(Origin origin, String key) {
			super(origin);
			// The key is stored as value 0, where getKey and setKey expect it.
			SDLGen gen = new SDLGen(this.getSdl());
			gen.setName(TAG_NAME);
			gen.addValue(SDLValue.of(key));
		}
		public static MeasureLabelKey attach(SDLTag sdl) {
			if(sdl.getName().equals(TAG_NAME)) {
				//match
				return new MeasureLabelKey(sdl);
			} else {
				throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
			}
		}
		@Override
		public MeasureLabelKey clone() {
			return attach(new SDLTag(this.getSdl()));
		}
		public static boolean matchTagName(String tagName) {
			if(tagName.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}
		@Override
		public boolean tryValidate(TagLogger logger) {
			// This follows the same rules as Measure: exactly one string value and no attributes.
			// Here any child at all draws a warning.
			boolean isOk = true;
			if(getSdl().getValues().size() > 0) {
				SDLValue value = getSdl().getValues().get(0);
				if(value.getType() != SDLValueType.SDL_STRING) {
					logger.error(value.getOrigin(), "Invalid type for 'key' value, expected string but got " + value.getType());
					isOk = false;
				}
			}
			else {
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
				isOk = false;
			}
			if(getSdl().getName().equals(MeasureLabelKey.TAG_NAME)) {
				if(getSdl().getValues().size() > 1) {
					isOk = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			if(getSdl().getName().equals(MeasureLabelKey.TAG_NAME)) {
				for(SDLAttribute attr : getSdl().getAttributes()) {
					//Default, this warns for everything not expected
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if(getSdl().getName().equals(MeasureLabelKey.TAG_NAME)) {
				for(SDLTag tag : getSdl().getChildren()) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return isOk;
		}
		/**
		 * Reads the first value as a string. It assumes tryValidate found exactly one string
		 * value.
		 */
		public String getKey() {
			return getSdl().getValues().get(0).getStringValue();
		}
		/**
		 * Overwrites index 0 and never adds a value, so the tag must already hold one.
		 */
		public void setKey(String key) {
			getSdl().getValues().set(0, SDLValue.of(key));
		}
		protected MeasureLabelKey(SDLTag sdl) {
			super(sdl);
		}
	}

	public static class MeasuresInstruction extends IteratorInstruction {
		public static final String TAG_NAME = "measures";
		public MeasuresInstruction(String name) {
			this(Origin.empty(), name);
		}
		public MeasuresInstruction(Origin origin, String name) {
			super(origin, name);
			// The iterator name goes to the superclass, and this constructor only renames the tag
			// and adds the measures child.
			SDLGen gen = new SDLGen(this.getSdl());
			gen.setName(TAG_NAME);
			// A fresh instruction starts with an empty measures list, so getMeasures() does not
			// throw on a newly built object.
			gen.addChild(new InstructionMeasuresList(Origin.empty()).getSdl());
		}
		public static MeasuresInstruction attach(SDLTag sdl) {
			if(sdl.getName().equals(TAG_NAME)) {
				//match
				return new MeasuresInstruction(sdl);
			} else {
				throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
			}
		}
		@Override
		public MeasuresInstruction clone() {
			return attach(new SDLTag(this.getSdl()));
		}
		public static boolean matchTagName(String tagName) {
			if(tagName.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}
		@Override
		public boolean tryValidate(TagLogger logger) {
			// The IteratorInstruction checks run first, and their result is combined with the
			// checks below.
			boolean isOk = super.tryValidate(logger);
			if(getSdl().getName().equals(MeasuresInstruction.TAG_NAME)) {
				if(getSdl().getValues().size() > 1) {
					isOk = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			if(getSdl().getName().equals(MeasuresInstruction.TAG_NAME)) {
				for(SDLAttribute attr : getSdl().getAttributes()) {
					//Default, this warns for everything not expected
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			boolean _hasMeasures = false;
			for(SDLTag tag : getSdl().getChildren()) {
				if(InstructionMeasuresList.matchTagName(tag.getName())) {
					isOk = InstructionMeasuresList.attach(tag).tryValidate(logger) && isOk; //always try this first
					if(_hasMeasures) {
						logger.warning(tag.getOrigin(), "Duplicate 'measures' tag");
					} else {
						_hasMeasures = true;
					}
					continue;
				}
			}
			// Unlike 'label-key' in Measure, a 'measures' child is required, and lacking one is an
			// error.
			if(!_hasMeasures) { 
				isOk = false;
				logger.error(getOrigin(), "Missing 'measures' tag in '" + getSdl().getName() + "'"); 
			}
			// These children are accepted without a warning. Only 'measures' is validated in this
			// method.
			if(getSdl().getName().equals(MeasuresInstruction.TAG_NAME)) {
				for(SDLTag tag : getSdl().getChildren()) {
					if(tag.getName().equals("parameters")) {
						continue;
					}
					if(tag.getName().equals("data")) {
						continue;
					}
					if(tag.getName().equals("style")) {
						continue;
					}
					if(tag.getName().equals("role")) {
						continue;
					}
					if(tag.getName().equals("label")) {
						continue;
					}
					if(tag.getName().equals("children")) {
						continue;
					}
					if(tag.getName().equals("before")) {
						continue;
					}
					if(tag.getName().equals("after")) {
						continue;
					}
					if(tag.getName().equals("measures")) {
						continue;
					}
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return isOk;
		}
		/**
		 * Returns the first matching child when duplicates exist. A missing child is treated as an
		 * internal error rather than a user error, since validation reports it first.
		 */
		public InstructionMeasuresList getMeasures() {
			for(SDLTag tag : getSdl().getChildren()) {
				if(InstructionMeasuresList.matchTagName(tag.getName())) {
					return InstructionMeasuresList.attach(tag);
				}
			}
			//Throw if missing
			throw new SpectreInternalError("Invalid tag state");
		}
		public void setMeasures(InstructionMeasuresList measures) { 
			int size = getSdl().getChildren().size(); 
			if(size > 0) { 
				// The loop runs in reverse for the same reason as in setLabelKey. The new list
				// lands where the first old 'measures' child was, or at the end if there was none.
				for(int i = size - 1; i >= 0; i--) { 
					if(InstructionMeasuresList.matchTagName(getSdl().getChildren().get(i).getName())) { 
						getSdl().getChildren().remove(i); 
						size = i;
					}
				}
			} 
			// A null argument fails here on getSdl(). Unlike the label key, the measures list
			// cannot be cleared.
			getSdl().getChildren().add(size, measures.getSdl()); 
		}
		protected MeasuresInstruction(SDLTag sdl) {
			super(sdl);
		}
	}

	public static class MinHeightAttribute extends StringAttribute {
		public static final String TAG_NAME = "min-height";
		public MinHeightAttribute(String value) {
			this(Origin.empty(), value);
		}
		public MinHeightAttribute(Origin origin, String value) {
			super(origin, value);
			new SDLGen(this.getSdl()).setName(TAG_NAME);
		}
		public static MinHeightAttribute attach(SDLTag sdl) {
			if(sdl.getName().equals(TAG_NAME)) {
				//match
				return new MinHeightAttribute(sdl);
			} else {
				throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
			}
		}
		@Override
		public MinHeightAttribute clone() {
			return attach(new SDLTag(this.getSdl()));
		}
		public static boolean matchTagName(String tagName) {
			if(tagName.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean isOk = super.tryValidate(logger);
			if(getSdl().getName().equals(MinHeightAttribute.TAG_NAME)) {
				if(getSdl().getValues().size() > 1) {
					isOk = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			if(getSdl().getName().equals(MinHeightAttribute.TAG_NAME)) {
				for(SDLAttribute attr : getSdl().getAttributes()) {
					//Default, this warns for everything not expected
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if(getSdl().getName().equals(MinHeightAttribute.TAG_NAME)) {
				for(SDLTag tag : getSdl().getChildren()) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return isOk;
		}
		protected MinHeightAttribute(SDLTag sdl) {
			super(sdl);
		}
	}

	public static class MinWidthAttribute extends StringAttribute {
		public static final String TAG_NAME = "min-width";
		public MinWidthAttribute(String value) {
			this(Origin.empty(), value);
		}
		public MinWidthAttribute(Origin origin, String value) {
			super(origin, value);
			new SDLGen(this.getSdl()).setName(TAG_NAME);
		}
		public static MinWidthAttribute attach(SDLTag sdl) {
			if(sdl.getName().equals(TAG_NAME)) {
				//match
				return new MinWidthAttribute(sdl);
			} else {
				throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
			}
		}
		@Override
		public MinWidthAttribute clone() {
			return attach(new SDLTag(this.getSdl()));
		}
		public static boolean matchTagName(String tagName) {
			if(tagName.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean isOk = super.tryValidate(logger);
			if(getSdl().getName().equals(MinWidthAttribute.TAG_NAME)) {
				if(getSdl().getValues().size() > 1) {
					isOk = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			if(getSdl().getName().equals(MinWidthAttribute.TAG_NAME)) {
				for(SDLAttribute attr : getSdl().getAttributes()) {
					//Default, this warns for everything not expected
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if(getSdl().getName().equals(MinWidthAttribute.TAG_NAME)) {
				for(SDLTag tag : getSdl().getChildren()) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return isOk;
		}
		protected MinWidthAttribute(SDLTag sdl) {
			super(sdl);
		}
	}

	public static class NamedSource extends SourceDefinition {
		public static final String TAG_NAME = "name";
		public NamedSource(String resourceName,SourceName sourceName) {
			this(Origin.empty(), resourceName,sourceName);
		}
		public NamedSource(Origin origin, String resourceName,SourceName sourceName) {
			super(origin, resourceName);
			SDLGen gen = new SDLGen(this.getSdl());
			gen.setName(TAG_NAME);
			// sourceName must be non-null, since its SDL tag becomes this tag's child.
			gen.addChild(sourceName.getSdl());
		}
		public static NamedSource attach(SDLTag sdl) {
			if(sdl.getName().equals(TAG_NAME)) {
				//match
				return new NamedSource(sdl);
			} else {
				throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
			}
		}
		@Override
		public NamedSource clone() {
			return attach(new SDLTag(this.getSdl()));
		}
		public static boolean matchTagName(String tagName) {
			if(tagName.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}
		@Override
		public boolean tryValidate(TagLogger logger) {
			// SourceDefinition's checks run first. A missing SourceName child is an error, and a
			// repeated one is only a warning.
			boolean isOk = super.tryValidate(logger);
			if(getSdl().getName().equals(NamedSource.TAG_NAME)) {
				if(getSdl().getValues().size() > 1) {
					isOk = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			if(getSdl().getName().equals(NamedSource.TAG_NAME)) {
				for(SDLAttribute attr : getSdl().getAttributes()) {
					//Default, this warns for everything not expected
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			boolean _hasName = false;
			for(SDLTag tag : getSdl().getChildren()) {
				if(SourceName.matchTagName(tag.getName())) {
					isOk = SourceName.attach(tag).tryValidate(logger) && isOk; //always try this first
					if(_hasName) {
						logger.warning(tag.getOrigin(), "Duplicate 'name' tag");
					} else {
						_hasName = true;
					}
					continue;
				}
			}
			if(!_hasName) { 
				isOk = false;
				logger.error(getOrigin(), "Missing 'name' tag in '" + getSdl().getName() + "'"); 
			}
			if(getSdl().getName().equals(NamedSource.TAG_NAME)) {
				for(SDLTag tag : getSdl().getChildren()) {
					if(tag.getName().equals("name")) {
						continue;
					}
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return isOk;
		}
		/**
		 * Returns the first SourceName child. The constructor always adds one, so throwing means
		 * the tree was changed or never validated.
		 */
		public SourceName getName() {
			for(SDLTag tag : getSdl().getChildren()) {
				if(SourceName.matchTagName(tag.getName())) {
					return SourceName.attach(tag);
				}
			}
			//Throw if missing
			throw new SpectreInternalError("Invalid tag state");
		}
		public void setName(SourceName sourceName) { 
			int size = getSdl().getChildren().size(); 
			if(size > 0) { 
				// All existing SourceName children are removed back to front. The replacement then
				// goes in at the index of the first one removed, so the position of the name among
				// its siblings is kept.
				for(int i = size - 1; i >= 0; i--) { 
					if(SourceName.matchTagName(getSdl().getChildren().get(i).getName())) { 
						getSdl().getChildren().remove(i); 
						size = i;
					}
				}
			} 
			getSdl().getChildren().add(size, sourceName.getSdl()); 
		}
		protected NamedSource(SDLTag sdl) {
			super(sdl);
		}
	}

}
