package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

public class StampGrammar {

	public static class Dimension extends RollableDimension {

		
		public static final String TAG_NAME = "dimension";

		public Dimension(String name) {
			this(Origin.empty(), name);
		}

		public Dimension(Origin origin, String name) {
			super(origin, name);
			new SDLGen(this.getSdl()).setName("dimension");
		}
		
		/**
		 * Wraps an existing tag after checking its name; a mismatch throws SDLError instead of
		 * returning null.
		 */
		public static Dimension attach(SDLTag tag) {
			if(tag.getName().equals("dimension")) {
				return new Dimension(tag);
			}else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'dimension'");
			}
		}
		
		/**
		 * Goes back through attach, so the copy passes the same name check as the original.
		 */
		@Override
		public Dimension clone() {
			return attach(new SDLTag(this.getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			switch(tagName) {
			case "dimension":{
				return true;
			}default: return false;
			}
		}
		
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean outcome = true;
			// outcome takes the base class result, so the initial true is never used. Checks below
			// can only turn it false, never back to true.
			outcome = super.tryValidate(logger);
			if(this.getSdl().getName().equals("dimension")) {
				// A dimension may carry zero or one value.
				if(this.getSdl().getValues().size() > 1) {
					outcome = false;
					logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
				}
			}
			if(this.getSdl().getName().equals("dimension")) {
				for(SDLAttribute attr : this.getSdl().getAttributes()) {
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + this.getSdl().getName() + "'" );
				}
			}
			// Children other than these three names only produce a warning; they are neither
			// rejected nor validated here.
			if(this.getSdl().getName().equals("dimension")) {
				for(SDLTag tag : this.getSdl().getChildren()) {
					final String tagName = tag.getName();
					boolean matched = false;
					if(tagName.equals("date-rollup-period")) {
						matched = true;
					}else if(tagName.equals("date-rollup-span")) {
						matched = true;
					}else if(tagName.equals("label-format")) {
						matched = true;
					}if(matched) {
					}else {
						logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'" );
					}
				}
			}
			return outcome;
		}

		protected Dimension(SDLTag tag) {
			super(tag);
		}		
	}
	/**
	 * Holds a single width value of any SDL type. Unlike the string tags below, tryValidate does
	 * not check the value's type.
	 */
	public static class DimensionColumnWidthInteger extends TagBase {

		
		public static final String TAG_NAME = "dimension-column-width";

		public DimensionColumnWidthInteger(SDLValue width) {
			this(Origin.empty(), width);
		}

		/**
		 * The width becomes the tag's only value, at index 0, where getWidth and setWidth expect
		 * it.
		 */
		public DimensionColumnWidthInteger(Origin origin, SDLValue width) {
			super(origin);
			SDLGen gen = new SDLGen(this.getSdl());
			gen.setName("dimension-column-width");
			gen.addValue(width);
		}
		
		public static DimensionColumnWidthInteger attach(SDLTag tag) {
			if(tag.getName().equals("dimension-column-width")) {
				return new DimensionColumnWidthInteger(tag);
			}else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'dimension-column-width'");
			}
		}
		
		@Override
		public DimensionColumnWidthInteger clone() {
			return attach(new SDLTag(this.getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			switch(tagName) {
			case "dimension-column-width":{
				return true;
			}default: return false;
			}
		}
		
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean outcome = true;
			// Together with the check below, this requires exactly one value.
			if(this.getSdl().getValues().size() <= 0) {
				outcome = false;
				logger.error(this.getOrigin(), "Not enough values for '" + this.getSdl().getName() +"'");
			}
			if(this.getSdl().getName().equals("dimension-column-width")) {
				if(this.getSdl().getValues().size() > 1) {
					outcome = false;
					logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
				}
			}
			if(this.getSdl().getName().equals("dimension-column-width")) {
				for(SDLAttribute attr : this.getSdl().getAttributes()) {
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + this.getSdl().getName() + "'" );
				}
			}
			if(this.getSdl().getName().equals("dimension-column-width")) {
				for(SDLTag tag : this.getSdl().getChildren()) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'" );
				}
			}
			return outcome;
		}

		
		/**
		 * Requires at least one value, which tryValidate enforces. With a context, the raw value
		 * is passed through ctx.apply. Without one, it is returned as stored.
		 */
		public SDLValue getWidth(ParameterContext ctx) {
			if(ctx != null) {
				return ctx.apply(this.getSdl().getValues().get(0));
			}else {
				return this.getSdl().getValues().get(0);
				}
		}
		
		public SDLValue getWidth() {
			return this.getWidth(null);
		}
		
		/**
		 * Replaces the first value instead of adding one, so the tag must already hold a value.
		 */
		public void setWidth(SDLValue width) {
			this.getSdl().getValues().set(0, width);
		}
		
		protected DimensionColumnWidthInteger(SDLTag tag) {
			super(tag);
		}		
	}
	/**
	 * Base for the flags allowed among dimension options. attach picks the subclass from the tag
	 * name.
	 */
	public static abstract class DimensionOptionsFlag extends Flag {
		
		protected DimensionOptionsFlag(Origin origin) {
			super(origin);
		}
		protected DimensionOptionsFlag(SDLTag tag) {
			super(tag);
		}
		
		@Override
		public DimensionOptionsFlag clone() {
			return attach(new SDLTag(this.getSdl()));
		}
		
		/**
		 * Only 'dimension' and 'multidimension' are accepted; any other name throws SDLError.
		 */
		public static DimensionOptionsFlag attach(SDLTag tag) {
			if(DimensionFlag.matchTagName(tag.getName())) {
				return DimensionFlag.attach(tag);
			}else if(MultidimFlag.matchTagName(tag.getName())) {
				return MultidimFlag.attach(tag);
			}else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected one of: 'dimension', 'multidimension'");
			}
		}
		
		public static boolean matchTagName(String tagName) {
			switch(tagName) {
			case "dimension":{
				return true;
			}	case "multidimension":{
				return true;
			}default: return false;
			}
		}
		@Override
		public boolean tryValidate(TagLogger logger) {
			return super.tryValidate(logger);
		}
	}
	/**
	 * Shares the tag name 'dimension' with StampGrammar.Dimension. Which wrapper applies depends
	 * on the caller: this one is reached through DimensionOptionsFlag.attach.
	 */
	public static class DimensionFlag extends DimensionOptionsFlag {

		
		public static final String TAG_NAME = "dimension";

		public DimensionFlag() {
			this(Origin.empty());
		}

		public DimensionFlag(Origin origin) {
			super(origin);
			new SDLGen(this.getSdl()).setName("dimension");
		}
		
		public static DimensionFlag attach(SDLTag tag) {
			if(tag.getName().equals("dimension")) {
				return new DimensionFlag(tag);
			}else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'dimension'");
			}
		}
		
		@Override
		public DimensionFlag clone() {
			return attach(new SDLTag(this.getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			switch(tagName) {
			case "dimension":{
				return true;
			}default: return false;
			}
		}
		
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean outcome = true;
			outcome = super.tryValidate(logger);
			if(this.getSdl().getName().equals("dimension")) {
				// As a flag, 'dimension' takes no values at all, unlike StampGrammar.Dimension,
				// which allows one.
				if(this.getSdl().getValues().size() > 0) {
					outcome = false;
					logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
				}
			}
			if(this.getSdl().getName().equals("dimension")) {
				for(SDLAttribute attr : this.getSdl().getAttributes()) {
					final String attrName = attr.getName();
					// 'if' is the only attribute accepted without a warning.
					if(attrName.equals("if")) {
					}else {
						logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + this.getSdl().getName() + "'" );
					}
				}
			}
			if(this.getSdl().getName().equals("dimension")) {
				for(SDLTag tag : this.getSdl().getChildren()) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'" );
				}
			}
			return outcome;
		}

		protected DimensionFlag(SDLTag tag) {
			super(tag);
		}		
	}
	/**
	 * A container whose valid children are 'dimension' tags, accessed through HideableDimension
	 * wrappers.
	 */
	public static class DimensionsList extends TagBase {

		
		public static final String TAG_NAME = "dimensions";

		public DimensionsList() {
			this(Origin.empty());
		}

		public DimensionsList(Origin origin) {
			super(origin);
			new SDLGen(this.getSdl()).setName("dimensions");
		}
		
		public static DimensionsList attach(SDLTag tag) {
			if(tag.getName().equals("dimensions")) {
				return new DimensionsList(tag);
			}else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'dimensions'");
			}
		}
		
		@Override
		public DimensionsList clone() {
			return attach(new SDLTag(this.getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			switch(tagName) {
			case "dimensions":{
				return true;
			}default: return false;
			}
		}
		
		/**
		 * Only errors clear outcome; attribute and unknown-child warnings still let validation
		 * pass.
		 */
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean outcome = true;
			if(this.getSdl().getName().equals("dimensions")) {
				if(this.getSdl().getValues().size() > 0) {
					outcome = false;
					logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
				}
			}
			if(this.getSdl().getName().equals("dimensions")) {
				for(SDLAttribute attr : this.getSdl().getAttributes()) {
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + this.getSdl().getName() + "'" );
				}
			}
			for(SDLTag tag : this.getSdl().getChildren()) {
				if(HideableDimension.matchTagName(tag.getName())) {
					// The child check runs before && so every dimension is validated and logs its
					// own errors, even after outcome is already false.
					outcome = HideableDimension.attach(tag).tryValidate(logger) && outcome;
				}
			}
			if(this.getSdl().getName().equals("dimensions")) {
				for(SDLTag tag : this.getSdl().getChildren()) {
					final String tagName = tag.getName();
					boolean matched = false;
					if(tagName.equals("dimension")) {
						matched = true;
					}if(matched) {
					}else {
						logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'" );
					}
				}
			}
			return outcome;
		}

		 /**
		  * Builds a new list on each call, in child order, skipping children that are not
		  * HideableDimension.
		  */
		 public java.util.List<HideableDimension> getDims() {
            java.util.List<HideableDimension> result = new java.util.ArrayList<>();
            for (SDLTag tag : this.getSdl().getChildren()) {
                if (HideableDimension.matchTagName(tag.getName())) {
                    result.add(HideableDimension.attach(tag));
                }
            }
            return result;
        }

        /**
         * Replaces every HideableDimension child while keeping the other children where they were.
         * Scanning backward means each removal only shifts indexes already visited, and
         * insertIndex ends at the lowest removed slot. So the new list lands where the first old
         * dimension was. Example: [a, dim, b, dim] becomes [a, new1, new2, b]. With no old
         * dimensions, the new ones go at the end.
         */
        public void setDims(java.util.List<HideableDimension> attrs) {
            int insertIndex = this.getSdl().getChildren().size();
            for (int i = this.getSdl().getChildren().size() - 1; i >= 0; i--) {
                if (HideableDimension.matchTagName(this.getSdl().getChildren().get(i).getName())) {
                    this.getSdl().getChildren().remove(i);
                    insertIndex = i;
                }
            }
            for (HideableDimension attr : attrs) {
                this.getSdl().getChildren().add(insertIndex++, attr.getSdl());
            }
        }

        /**
         * index counts only HideableDimension children. A negative index or one past the last
         * dimension never reaches 0 and ends in SpectreInternalError.
         */
        public void dimsRemove(int index) {

            for (int i = 0; i < this.getSdl().getChildren().size(); i++) {
                if (HideableDimension.matchTagName(this.getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        this.getSdl().getChildren().remove(i);
                        return;
                    } else {
                        --index;
                    }
                }
            }

            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * index is counted as in dimsRemove. The matching child slot is overwritten with attr's
         * tag, so the other children keep their positions.
         */
        public void dimsSet(int index, HideableDimension attr) {

            for (int i = 0; i < this.getSdl().getChildren().size(); i++) {
                if (HideableDimension.matchTagName(this.getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        this.getSdl().getChildren().set(i, attr.getSdl());
                        return;
                    } else {
                        --index;
                    }
                }
            }

            throw new SpectreInternalError("index out of bounds");
        }
        
        /**
         * index counts only HideableDimension children, not all children. An index equal to that
         * count inserts right after the last dimension, so other children after it keep their
         * order. Example: dimensions at child slots 1 and 3 with index 2 give foundAt 3 and an
         * insert at slot 4. With no dimensions, foundAt stays at size - 1 and index 0 appends at
         * the very end. Any larger or negative index throws SpectreInternalError.
         */
        public void dimsInsert(int index, HideableDimension attr) {
            int foundAt = this.getSdl().getChildren().size() - 1;

            for (int i = 0; i < this.getSdl().getChildren().size(); i++) {
                if (HideableDimension.matchTagName(this.getSdl().getChildren().get(i).getName())) {
                    if (index == 0) {
                        this.getSdl().getChildren().add(i, attr .getSdl());
                        return;
                    } else {
                        foundAt = i;
                        --index;
                    }
                }
            }
            
            if (index == 0) {
                this.getSdl().getChildren().add(foundAt+1, attr.getSdl());
            } else {
                throw new SpectreInternalError("index out of bounds");
            }
        }

        /**
         * Inserts right after the last HideableDimension child, not at the end of the whole list.
         * If no child matches, insertIndex stays at size - 1, so the tag is added at the end.
         */
        public void dimsAppend(HideableDimension attr) {
            int insertIndex = this.getSdl().getChildren().size() - 1;

            for (int i = 0; i < this.getSdl().getChildren().size(); i++) {
            	final int idx = this.getSdl().getChildren().size() - 1 - i;
                if (HideableDimension.matchTagName(this.getSdl().getChildren().get(idx).getName())) {
                    insertIndex = idx;
                    break;
                }
            }

            this.getSdl().getChildren().add(insertIndex+1, attr.getSdl());
        }

        public void dimsAppend(String name) {
            this.dimsAppend(new HideableDimension(name));
        }

		protected DimensionsList(SDLTag tag) {
			super(tag);
		}		
	}
	/**
	 * Requires exactly one value, and it must be a string.
	 */
	public static class DisplayFilter extends TagBase {

		
		public static final String TAG_NAME = "display-filter";

		public DisplayFilter(String displayFilterExpression) {
			this(Origin.empty(), displayFilterExpression);
		}

		public DisplayFilter(Origin origin, String displayFilterExpression) {
			super(origin);
			SDLGen gen = new SDLGen(this.getSdl());
			gen.setName("display-filter");
			gen.addValue(SDLValue.of(displayFilterExpression));
		}
		
		public static DisplayFilter attach(SDLTag tag) {
			if(tag.getName().equals("display-filter")) {
				return new DisplayFilter(tag);
			}else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'display-filter'");
			}
		}
		
		@Override
		public DisplayFilter clone() {
			return attach(new SDLTag(this.getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			switch(tagName) {
			case "display-filter":{
				return true;
			}default: return false;
			}
		}
		
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean outcome = true;
			// A wrong-typed value and a missing value are both errors. Either one makes the tag
			// invalid.
			if(this.getSdl().getValues().size() > 0) {
				if(this.getSdl().getValues().get(0).getType() == SDLValueType.SDL_STRING) {
				}else {
					outcome = false;
					logger.error(this.getSdl().getValues().get(0).getOrigin(), "Invalid type for 'display-filter-expression' value, expected string but got " + this.getSdl().getValues().get(0).getType());
				}
			}else {
				outcome = false;
				logger.error(this.getOrigin(), "Not enough values for '" + this.getSdl().getName() +"'");
			}
			if(this.getSdl().getName().equals("display-filter")) {
				if(this.getSdl().getValues().size() > 1) {
					outcome = false;
					logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
				}
			}
			if(this.getSdl().getName().equals("display-filter")) {
				for(SDLAttribute attr : this.getSdl().getAttributes()) {
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + this.getSdl().getName() + "'" );
				}
			}
			if(this.getSdl().getName().equals("display-filter")) {
				for(SDLTag tag : this.getSdl().getChildren()) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'" );
				}
			}
			return outcome;
		}

		
		/**
		 * With a context, the string is resolved by ctx.apply, which also gets the value's origin
		 * for its messages. Without one, it is returned as stored.
		 */
		public String getDisplayFilterExpression(ParameterContext ctx) {
			if(ctx != null) {
				return ctx.apply(this.getSdl().getValues().get(0).getOrigin(), this.getSdl().getValues().get(0).getStringValue());
			}else {
				return this.getSdl().getValues().get(0).getStringValue();
				}
		}
		
		public String getDisplayFilterExpression() {
			return this.getDisplayFilterExpression(null);
		}
		
		/**
		 * Overwrites the first value, so a value must already be present.
		 */
		public void setDisplayFilterExpression(String displayFilterExpression) {
			this.getSdl().getValues().set(0, SDLValue.of(displayFilterExpression));
		}
		
		protected DisplayFilter(SDLTag tag) {
			super(tag);
		}		
	}
	/**
	 * Same shape as DisplayFilter: exactly one string value, no attributes, no children.
	 */
	public static class DisplayType extends TagBase {

		
		public static final String TAG_NAME = "display-type";

		public DisplayType(String indicatorType) {
			this(Origin.empty(), indicatorType);
		}

		public DisplayType(Origin origin, String indicatorType) {
			super(origin);
			SDLGen gen = new SDLGen(this.getSdl());
			gen.setName("display-type");
			gen.addValue(SDLValue.of(indicatorType));
		}
		
		public static DisplayType attach(SDLTag tag) {
			if(tag.getName().equals("display-type")) {
				return new DisplayType(tag);
			}else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'display-type'");
			}
		}
		
		@Override
		public DisplayType clone() {
			return attach(new SDLTag(this.getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			switch(tagName) {
			case "display-type":{
				return true;
			}default: return false;
			}
		}
		
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean outcome = true;
			if(this.getSdl().getValues().size() > 0) {
				if(this.getSdl().getValues().get(0).getType() == SDLValueType.SDL_STRING) {
				}else {
					outcome = false;
					logger.error(this.getSdl().getValues().get(0).getOrigin(), "Invalid type for 'indicator-type' value, expected string but got " + this.getSdl().getValues().get(0).getType());
				}
			}else {
				outcome = false;
				logger.error(this.getOrigin(), "Not enough values for '" + this.getSdl().getName() +"'");
			}
			if(this.getSdl().getName().equals("display-type")) {
				if(this.getSdl().getValues().size() > 1) {
					outcome = false;
					logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
				}
			}
			if(this.getSdl().getName().equals("display-type")) {
				for(SDLAttribute attr : this.getSdl().getAttributes()) {
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + this.getSdl().getName() + "'" );
				}
			}
			if(this.getSdl().getName().equals("display-type")) {
				for(SDLTag tag : this.getSdl().getChildren()) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'" );
				}
			}
			return outcome;
		}

		
		/**
		 * Resolved through ctx when given, as in getDisplayFilterExpression.
		 */
		public String getIndicatorType(ParameterContext ctx) {
			if(ctx != null) {
				return ctx.apply(this.getSdl().getValues().get(0).getOrigin(), this.getSdl().getValues().get(0).getStringValue());
			}else {
				return this.getSdl().getValues().get(0).getStringValue();
				}
		}
		
		public String getIndicatorType() {
			return this.getIndicatorType(null);
		}
		
		public void setIndicatorType(String indicatorType) {
			this.getSdl().getValues().set(0, SDLValue.of(indicatorType));
		}
		
		protected DisplayType(SDLTag tag) {
			super(tag);
		}		
	}
	/**
	 * Marker tag that must have no values; attributes and children only draw warnings.
	 */
	public static class Down extends TagBase {

		
		public static final String TAG_NAME = "down";

		public Down() {
			this(Origin.empty());
		}

		public Down(Origin origin) {
			super(origin);
			new SDLGen(this.getSdl()).setName("down");
		}
		
		public static Down attach(SDLTag tag) {
			if(tag.getName().equals("down")) {
				return new Down(tag);
			}else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'down'");
			}
		}
		
		@Override
		public Down clone() {
			return attach(new SDLTag(this.getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			switch(tagName) {
			case "down":{
				return true;
			}default: return false;
			}
		}
		
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean outcome = true;
			if(this.getSdl().getName().equals("down")) {
				if(this.getSdl().getValues().size() > 0) {
					outcome = false;
					logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
				}
			}
			if(this.getSdl().getName().equals("down")) {
				for(SDLAttribute attr : this.getSdl().getAttributes()) {
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + this.getSdl().getName() + "'" );
				}
			}
			if(this.getSdl().getName().equals("down")) {
				for(SDLTag tag : this.getSdl().getChildren()) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'" );
				}
			}
			return outcome;
		}

		protected Down(SDLTag tag) {
			super(tag);
		}		
	}
}
