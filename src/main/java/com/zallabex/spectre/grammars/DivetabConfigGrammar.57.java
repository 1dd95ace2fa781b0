package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

import java.util.ArrayList;
import java.util.List;

//
// DivetabConfig Grammar
//
public class DivetabConfigGrammar {
	////////////////////////////////////////////////////////////////////////////
	// Node info
	//     name: info
	public static class SurveyInfoDimensionInfo extends TagBase {
		public static final String TAG_NAME = "info";
		
		                   public SurveyInfoDimensionInfo(String value) { this(Origin.empty(), value); }
		  /**
		   * The tag is built with its name and the single value that getName and setName rely on.
		   */
		  @SuppressWarnings("deprecation") public SurveyInfoDimensionInfo(Origin origin, String value) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
			gen.addValue(SDLValue.of(value));
		}
		@SuppressWarnings("deprecation")
		public static SurveyInfoDimensionInfo attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME)) {
				return new SurveyInfoDimensionInfo(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}

		@Override public SurveyInfoDimensionInfo clone() {
			// The copy goes back through attach, so it must carry the same TAG_NAME or it throws
			// SDLError.
			return SurveyInfoDimensionInfo.attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			if (tagName.equals(TAG_NAME)) return true;
			return false;
		}

		/**
		 * Requires exactly one value, and it must be a string; either failure makes the result
		 * false. Attributes and children are only warned about and never change the result.
		 */
		@Override public boolean tryValidate(TagLogger logger) {
			boolean valid = true;
			if ((getSdl().getValues().size() > 0)) {
				SDLValue value = getSdl().getValues().get(0);
				if (value.getType() != SDLValueType.SDL_STRING) {
					valid = false;
					logger.error(value.getOrigin(), "Invalid type for 'name' value, expected string but got " + value.getType());
				}
			}
			else {
				valid = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			if ((getSdl().getName().equals(TAG_NAME) && (getSdl().getValues().size() > 1))) {
				valid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag tag : getSdl().getChildren()) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}

		/**
		 * Reads the first value without a size check, so the tag must hold at least one value, as
		 * tryValidate demands. With a context, the value and its origin are passed through
		 * context.apply; with null, the raw string is returned.
		 */
		public String getName(ParameterContext context) {
			if (context != null) {
				return context.apply(
					getSdl().getValues().get(0).getOrigin(),
					getSdl().getValues().get(0).getStringValue());
			}
			else {
				return getSdl().getValues().get(0).getStringValue();
			}
		}
		public String getName() {
			return getName(null);
		}

		/**
		 * Replaces the existing first value, so a value must already be present. Constructing
		 * through the public constructor always adds one.
		 */
		public void setName(String name) {
			getSdl().getValues().set(0, SDLValue.of(name));
		}

		@SuppressWarnings("deprecation")
		protected SurveyInfoDimensionInfo(SDLTag tag) {
			super(tag);
		}
		 
	}

	// Node dimensions
	//     name: dimensions
	public static class SurveyInfoDimensions extends TagBase {
		public static final String TAG_NAME = "dimensions";
		
		                  /**
		                   * Builds an empty dimensions tag with no values, which matches what
		                   * tryValidate accepts.
		                   */
		                  public SurveyInfoDimensions() { this(Origin.empty()); }
		  @SuppressWarnings("deprecation") public SurveyInfoDimensions(Origin origin) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
		}
		@SuppressWarnings("deprecation")
		public static SurveyInfoDimensions attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME)) {
				return new SurveyInfoDimensions(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}

		@Override public SurveyInfoDimensions clone() {
			return SurveyInfoDimensions.attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			if (tagName.equals(TAG_NAME)) return true;
			return false;
		}

		@Override public boolean tryValidate(TagLogger logger) {
			boolean valid = true;
			// A dimensions tag carries no values of its own. Any value makes it invalid.
			if ((getSdl().getName().equals(TAG_NAME) && (getSdl().getValues().size() > 0))) {
				valid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			for (SDLTag tag : getSdl().getChildren()) {
				if (SurveyInfoDimension.matchTagName(tag.getName())) {
					// The child is validated before the && so every dimension logs its own errors
					// even after an earlier one failed.
					valid = SurveyInfoDimension.attach(tag).tryValidate(logger) && valid;
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag tag : getSdl().getChildren()) {
					// Children named "dimension" were validated above. Any other child only draws
					// a warning and leaves valid unchanged.
					if (tag.getName().equals("dimension")) continue;
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}

		/**
		 * Each call wraps the current matching children anew. The list is not live, so adding to
		 * or removing from it does not change the tag; use the dimensions* methods instead.
		 */
		public List<SurveyInfoDimension> getDimensions() {
			List<SurveyInfoDimension> list = new ArrayList<>();
			for (SDLTag tag : getSdl().getChildren()) {
				if (SurveyInfoDimension.matchTagName(tag.getName())) {
					list.add(SurveyInfoDimension.attach(tag));
				}
			}
			return list;
		}

		/**
		 * Replaces every dimension child while keeping other children in place. The backward scan
		 * leaves index at the lowest removed position, so the new list goes where the first old
		 * dimension was. For example, [a, dim, b, dim] becomes [a, b] with index 1, and then [a,
		 * d1, d2, b]. With no dimension children, index stays at size and the list is appended.
		 */
		public void setDimensions(List<SurveyInfoDimension> list) {
			int index = getSdl().getChildren().size();
			if (index > 0) {
				for (int n = index - 1; n >= 0; n--) {
					if (SurveyInfoDimension.matchTagName(getSdl().getChildren().get(n).getName())) {
						getSdl().getChildren().remove(n);
						index = n;
					}
				}
			}
			for (SurveyInfoDimension dimension : list) {
				getSdl().getChildren().add(index++, dimension.getSdl());
			}
		}

		/**
		 * The index i counts dimension children only. A negative i never reaches 0, so it throws
		 * like an index past the end.
		 */
		public void dimensionsRemove(int i) {
			for (int n = 0; n < getSdl().getChildren().size(); n++) {
				if (SurveyInfoDimension.matchTagName(getSdl().getChildren().get(n).getName())) {
					if (i == 0) {
						getSdl().getChildren().remove(n);
						return;
					}
					i--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * Replaces the i-th dimension child in place, counting dimension children only.
		 * Out-of-range or negative i throws SpectreInternalError.
		 */
		public void dimensionsSet(int i, SurveyInfoDimension dimension) {
			for (int n = 0; n < getSdl().getChildren().size(); n++) {
				if (SurveyInfoDimension.matchTagName(getSdl().getChildren().get(n).getName())) {
					if (i == 0) {
						getSdl().getChildren().set(n, dimension.getSdl());
						return;
					}
					i--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * The index i counts only dimension children, not all children. When i equals the number
		 * of dimensions, the new one goes just after the last dimension. With no dimensions and i
		 * == 0, n stays at size - 1, so it is appended at the end. A negative i or an i above the
		 * count throws.
		 */
		public void dimensionsInsert(int i, SurveyInfoDimension dimension) {
			int n = getSdl().getChildren().size() - 1;
			for (int index = 0; index < getSdl().getChildren().size(); index++) {
				if (SurveyInfoDimension.matchTagName(getSdl().getChildren().get(index).getName())) {
					if (i == 0) {
						getSdl().getChildren().add(index, dimension.getSdl());
						return;
					}
					n = index;
					i--;
				}
			}
			if (i == 0) {
				getSdl().getChildren().add(n+1, dimension.getSdl());
				return;
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * Places the new dimension right after the last existing dimension child, so dimensions
		 * stay grouped and later non-dimension children keep their place. With no dimension child,
		 * n = size - 1 and the add lands at the end.
		 */
		public void dimensionsAppend(SurveyInfoDimension dimension) {
			int n = getSdl().getChildren().size() - 1;
			// scan from the end for the last matching child
			for (int index = 0; index < getSdl().getChildren().size(); index++) {
				int current = getSdl().getChildren().size() - 1 - index;
				if (SurveyInfoDimension.matchTagName(getSdl().getChildren().get(current).getName())) {
					n = current;
					break;
				}
			}
			getSdl().getChildren().add(n+1, dimension.getSdl());
		}

		public void dimensionsAppend(String name) {
			dimensionsAppend(new SurveyInfoDimension(name));
		}
		@SuppressWarnings("deprecation")
		protected SurveyInfoDimensions(SDLTag tag) {
			super(tag);
		}
		 
	}

	// Node initial-dimensions
	//     name: initial-dimensions
	public static class SurveyInitialDimensions extends TagBase {
		public static final String TAG_NAME = "initial-dimensions";
		
		                  public SurveyInitialDimensions() { this(Origin.empty()); }
		  @SuppressWarnings("deprecation") public SurveyInitialDimensions(Origin origin) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
		}
		@SuppressWarnings("deprecation")
		public static SurveyInitialDimensions attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME)) {
				return new SurveyInitialDimensions(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}

		@Override public SurveyInitialDimensions clone() {
			return SurveyInitialDimensions.attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			if (tagName.equals(TAG_NAME)) return true;
			return false;
		}

		@Override public boolean tryValidate(TagLogger logger) {
			boolean valid = true;
			// Any value on initial-dimensions is an error. Its content belongs in the dimension
			// children.
			if ((getSdl().getName().equals(TAG_NAME) && (getSdl().getValues().size() > 0))) {
				valid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			for (SDLTag tag : getSdl().getChildren()) {
				if (SurveyGrammar.SurveyDimension.matchTagName(tag.getName())) {
					// Children here are checked with SurveyGrammar.SurveyDimension's rules. The
					// call comes first in the && so no child is skipped once valid is false.
					valid = SurveyGrammar.SurveyDimension.attach(tag).tryValidate(logger) && valid;
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag tag : getSdl().getChildren()) {
					if (tag.getName().equals("dimension")) continue;
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}

		/**
		 * Builds a fresh list on each call. Changing the list does not touch the children.
		 */
		public List<SurveyGrammar.SurveyDimension> getDimensions() {
			List<SurveyGrammar.SurveyDimension> list = new ArrayList<>();
			for (SDLTag tag : getSdl().getChildren()) {
				if (SurveyGrammar.SurveyDimension.matchTagName(tag.getName())) {
					list.add(SurveyGrammar.SurveyDimension.attach(tag));
				}
			}
			return list;
		}

		/**
		 * Same rule as SurveyInfoDimensions.setDimensions: old dimension children are removed, and
		 * the new list is inserted at the position of the first removed one, or at the end if
		 * there were none.
		 */
		public void setDimensions(List<SurveyGrammar.SurveyDimension> list) {
			int index = getSdl().getChildren().size();
			if (index > 0) {
				for (int n = index - 1; n >= 0; n--) {
					if (SurveyGrammar.SurveyDimension.matchTagName(getSdl().getChildren().get(n).getName())) {
						getSdl().getChildren().remove(n);
						index = n;
					}
				}
			}
			for (SurveyGrammar.SurveyDimension dimension : list) {
				getSdl().getChildren().add(index++, dimension.getSdl());
			}
		}

		public void dimensionsRemove(int i) {
			for (int n = 0; n < getSdl().getChildren().size(); n++) {
				if (SurveyGrammar.SurveyDimension.matchTagName(getSdl().getChildren().get(n).getName())) {
					if (i == 0) {
						getSdl().getChildren().remove(n);
						return;
					}
					i--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		public void dimensionsSet(int i, SurveyGrammar.SurveyDimension dimension) {
			for (int n = 0; n < getSdl().getChildren().size(); n++) {
				if (SurveyGrammar.SurveyDimension.matchTagName(getSdl().getChildren().get(n).getName())) {
					if (i == 0) {
						getSdl().getChildren().set(n, dimension.getSdl());
						return;
					}
					i--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * Counts positions among dimension children only. An i equal to their count inserts right
		 * after the last one. A negative i or a larger i throws SpectreInternalError.
		 */
		public void dimensionsInsert(int i, SurveyGrammar.SurveyDimension dimension) {
			int n = getSdl().getChildren().size() - 1;
			for (int index = 0; index < getSdl().getChildren().size(); index++) {
				if (SurveyGrammar.SurveyDimension.matchTagName(getSdl().getChildren().get(index).getName())) {
					if (i == 0) {
						getSdl().getChildren().add(index, dimension.getSdl());
						return;
					}
					n = index;
					i--;
				}
			}
			if (i == 0) {
				getSdl().getChildren().add(n+1, dimension.getSdl());
				return;
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * Inserts after the last dimension child, or at the end when there is none, as n starts at
		 * size - 1.
		 */
		public void dimensionsAppend(SurveyGrammar.SurveyDimension dimension) {
			int n = getSdl().getChildren().size() - 1;
			// scan from the end for the last matching child
			for (int index = 0; index < getSdl().getChildren().size(); index++) {
				int current = getSdl().getChildren().size() - 1 - index;
				if (SurveyGrammar.SurveyDimension.matchTagName(getSdl().getChildren().get(current).getName())) {
					n = current;
					break;
				}
			}
			getSdl().getChildren().add(n+1, dimension.getSdl());
		}

		public void dimensionsAppend(String name) {
			dimensionsAppend(new SurveyGrammar.SurveyDimension(name));
		}
		@SuppressWarnings("deprecation")
		protected SurveyInitialDimensions(SDLTag tag) {
			super(tag);
		}
		 
	}

	////////////////////////////////////////////////////////////////////////////
	//     name: end-date
	public static class SurveyQuickviewColumnEndDate extends SurveyQuickviewColumnsBase {
		public static final String TAG_NAME = "end-date";
		
		                  public SurveyQuickviewColumnEndDate() { this(Origin.empty()); }
		  @SuppressWarnings("deprecation") public SurveyQuickviewColumnEndDate(Origin origin) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
		}
		@SuppressWarnings("deprecation")
		public static SurveyQuickviewColumnEndDate attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME)) {
				return new SurveyQuickviewColumnEndDate(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}

		@Override public SurveyQuickviewColumnEndDate clone() {
			return SurveyQuickviewColumnEndDate.attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			if (tagName.equals(TAG_NAME)) return true;
			return false;
		}

		@Override public boolean tryValidate(TagLogger logger) {
			// Starts from the base class result, so base-level errors are logged first and already
			// count against validity.
			boolean valid = super.tryValidate(logger);
			// This column tag takes no values. Any value is an error, while attributes and
			// children below only warn.
			if ((getSdl().getName().equals(TAG_NAME) && (getSdl().getValues().size() > 0))) {
				valid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag tag : getSdl().getChildren()) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}

		@SuppressWarnings("deprecation")
		protected SurveyQuickviewColumnEndDate(SDLTag tag) {
			super(tag);
		}
		 
	}

	// Node priority
	//     name: priority
	public static class SurveyQuickviewColumnPriority extends SurveyQuickviewColumnsBase {
		public static final String TAG_NAME = "priority";
		
		                  public SurveyQuickviewColumnPriority() { this(Origin.empty()); }
		  @SuppressWarnings("deprecation") public SurveyQuickviewColumnPriority(Origin origin) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
		}
		@SuppressWarnings("deprecation")
		public static SurveyQuickviewColumnPriority attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME)) {
				return new SurveyQuickviewColumnPriority(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}

		@Override public SurveyQuickviewColumnPriority clone() {
			return SurveyQuickviewColumnPriority.attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			if (tagName.equals(TAG_NAME)) return true;
			return false;
		}

		@Override public boolean tryValidate(TagLogger logger) {
			// The base checks run first, and their result is the starting value of valid.
			boolean valid = super.tryValidate(logger);
			if ((getSdl().getName().equals(TAG_NAME) && (getSdl().getValues().size() > 0))) {
				valid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag tag : getSdl().getChildren()) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}

		@SuppressWarnings("deprecation")
		protected SurveyQuickviewColumnPriority(SDLTag tag) {
			super(tag);
		}
		 
	}

	// Node type
	//     name: type
	public static class SurveyQuickviewColumnType extends SurveyQuickviewColumnsBase {
		public static final String TAG_NAME = "type";
		
		                  public SurveyQuickviewColumnType() { this(Origin.empty()); }
		  @SuppressWarnings("deprecation") public SurveyQuickviewColumnType(Origin origin) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
		}
		@SuppressWarnings("deprecation")
		public static SurveyQuickviewColumnType attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME)) {
				return new SurveyQuickviewColumnType(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}

		@Override public SurveyQuickviewColumnType clone() {
			return SurveyQuickviewColumnType.attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			if (tagName.equals(TAG_NAME)) return true;
			return false;
		}

		@Override public boolean tryValidate(TagLogger logger) {
			// The base checks run first. Extra values are errors, and extra attributes or children
			// are warnings only.
			boolean valid = super.tryValidate(logger);
			if ((getSdl().getName().equals(TAG_NAME) && (getSdl().getValues().size() > 0))) {
				valid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag tag : getSdl().getChildren()) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}

		@SuppressWarnings("deprecation")
		protected SurveyQuickviewColumnType(SDLTag tag) {
			super(tag);
		}
		 
	}

}
