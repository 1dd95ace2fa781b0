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

/**
 * Tag classes of the divetab elements grammar
 */
public class DivetabElementsGrammar {

	/** An ad-hoc page tag */
	public static class AdHocPage extends Page {
		public static final String TAG_NAME = "ad-hoc-page";

		/**
		 * Construct a 'ad-hoc-page' tag
		 * 
		 * @param database The target database
		 * @param cplan    The target cplan
		 */
		public AdHocPage(String database, CplanBase cplan) {
			this(Origin.empty(), database, cplan);
		}

		/**
		 * Construct a 'ad-hoc-page' tag
		 * 
		 * @param origin   The source origin
		 * @param database The target database
		 * @param cplan    The target cplan
		 */
		public AdHocPage(Origin origin, String database, CplanBase cplan) {
			// The super call creates the tag before it is renamed and given the cplan as a child.
			super(origin, database);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
			gen.addChild(cplan.getSdl());
		}

		/** Attach a 'ad-hoc-page' tag */
		public static AdHocPage attach(SDLTag tag) {
			// The exact 'ad-hoc-page' name is tried first. The other names go to their own
			// classes, so the returned object's class follows the tag name.
			if (tag.getName().equals(TAG_NAME))
				return new AdHocPage(tag);
			if (AccessPageDeprecated.matchTagName(tag.getName()))
				return AccessPageDeprecated.attach(tag);
			if (DivePage.matchTagName(tag.getName()))
				return DivePage.attach(tag);
			throw new SDLError(tag.getOrigin(),
					"Invalid tag '" + tag.getName() + "', expected one of: 'ad-hoc-page', 'dive-page'");
		}

		/** Clone tag */
		@Override
		public AdHocPage clone() {
			// Goes through attach so that the result has the class that matches the tag name, not
			// necessarily AdHocPage.
			return attach(new SDLTag(getSdl()));
		}

		/** Test tag name */
		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME))
				return true;
			if (name.equals(AccessPageDeprecated.TAG_NAME))
				return true;
			if (name.equals("dive-page"))
				return true;
			return false;
		}
	}

	/** An access page tag. This is deprecated. */
	public static class AccessPageDeprecated extends AdHocPage {
		public static final String TAG_NAME = "access-page";

		/**
		 * Construct a 'access-page' tag
		 * 
		 * @param database The target database
		 * @param cplan    The target cplan
		 */
		public AccessPageDeprecated(String database, CplanBase cplan) {
			this(Origin.empty(), database, cplan);
		}

		/**
		 * Construct a 'access-page' tag
		 * 
		 * @param origin   The source origin
		 * @param database The target database
		 * @param cplan    The target cplan
		 */
		public AccessPageDeprecated(Origin origin, String database, CplanBase cplan) {
			// The super call names the tag 'ad-hoc-page' and adds the cplan child. The rename must
			// follow it, or the name would be overwritten.
			super(origin, database, cplan);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
		}

		/** Attach a 'access-page' tag */
		public static AccessPageDeprecated attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME))
				return new AccessPageDeprecated(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}

		/** Clone tag */
		@Override
		public AccessPageDeprecated clone() {
			return attach(new SDLTag(getSdl()));
		}

		/** Test tag name */
		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME))
				return true;
			return false;
		}

		/** Validate tag */
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean ok = super.tryValidate(logger);

			// Warn deprecated access pages
			logger.warning(getOrigin(), "Tag '" + getSdl().getName() + "' is deprecated");

			// Check value count
			if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
				ok = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}

			// Check attribute types
			SDLValue adhoc = getSdl().getAttributeValue("ad-hoc");
			// A wrongly typed 'ad-hoc' fails validation. Unknown attributes below only warn and
			// leave ok unchanged.
			if (adhoc != null) {
				if (adhoc.getType() != SDLValueType.SDL_BOOLEAN) {
					ok = false;
					logger.error(adhoc.getOrigin(),
							"Invalid type for 'ad-hoc' attribute, expected boolean but got " + adhoc.getType());
				}
			}

			// Check attributes
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute attr : getSdl().getAttributes()) {
					if (attr.getName().equals("id"))
						continue;
					if (attr.getName().equals("link-id"))
						continue;
					if (attr.getName().equals("ad-hoc"))
						continue;

					logger.warning(attr.getOrigin(),
							"Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			// Check for invalid children
			if (getSdl().getName().equals(TAG_NAME)) {
				// Children not in this list produce a warning, not an error, so validation still
				// succeeds.
				for (SDLTag child : getSdl().getChildren()) {
					String name = child.getName();
					if (name.equals("title"))
						continue;
					if (name.equals("customization"))
						continue;
					if (name.equals("quickview-set-wrapper"))
						continue;
					if (name.equals("cplan"))
						continue;
					if (name.equals("cplan-wrapper"))
						continue;
					if (name.equals("diveplan"))
						continue;
					if (name.equals("view"))
						continue;
					if (name.equals("view-wrapper"))
						continue;
					if (name.equals("parameter"))
						continue;
					if (name.equals("dimension"))
						continue;
					if (name.equals("dimcount-dimension"))
						continue;
					if (name.equals("quickview-dimension"))
						continue;
					if (name.equals("available-dimension"))
						continue;
					if (name.equals("expand-dimcounts"))
						continue;
					if (name.equals("available-columns"))
						continue;
					if (name.equals("alert"))
						continue;
					if (name.equals("bullet"))
						continue;
					if (name.equals("image"))
						continue;
					if (name.equals("location-distance"))
						continue;
					if (name.equals("text"))
						continue;
					if (name.equals("no-grid-lines"))
						continue;
					if (name.equals("no-dive"))
						continue;
					if (name.equals("sort"))
						continue;
					if (name.equals("row-height"))
						continue;
					if (name.equals("filter"))
						continue;

					logger.warning(child.getOrigin(),
							"Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			return ok;
		}

		/**
		 * <b>ad-hoc</b> (optional, boolean)
		 */
		public Boolean getAdHoc() {
			// Returns null when the attribute is absent, so that unset can be told apart from
			// false.
			SDLValue value = getSdl().getAttributeValue("ad-hoc");
			if (value == null)
				return null;

			return value.getBooleanValue();
		}

		/**
		 * <b>ad-hoc</b> (optional, boolean)
		 */
		public void setAdHoc(Boolean value) {
			// A null value removes the attribute instead of storing a value.
			if (value == null)
				getSdl().removeAttribute("ad-hoc");
			else
				getSdl().setAttribute(new SDLAttribute("ad-hoc", SDLValue.of(value.booleanValue())));
		}

		/** Default constructor */
		protected AccessPageDeprecated(SDLTag tag) {
			super(tag);
		}
	}

	/** Base dimension tag */
	public abstract static class AdHocDimensionBase extends TagBase {
		/** Target dimension */
		protected AdHocDimensionBase(Origin origin, String dimension) {
			// Stores the dimension as the first value. Subclass constructors set the tag name
			// after this returns.
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.addValue(SDLValue.of(dimension));
		}

		/**
		 * Attach a dimension tag. The return type depends on the tag name.
		 */
		public static AdHocDimensionBase attach(SDLTag tag) {
			// Dispatches on the tag name, so the returned subclass matches the tag. Names outside
			// the four listed throw.
			if (AdHocAvailableDimension.matchTagName(tag.getName()))
				return AdHocAvailableDimension.attach(tag);
			if (AdHocDimcountDimension.matchTagName(tag.getName()))
				return AdHocDimcountDimension.attach(tag);
			if (AdHocDimension.matchTagName(tag.getName()))
				return AdHocDimension.attach(tag);
			if (AdHocQuickviewDimension.matchTagName(tag.getName()))
				return AdHocQuickviewDimension.attach(tag);
			throw new SDLError(tag.getOrigin(),
					"Invalid tag '" + tag.getName()
							+ "', expected one of: 'available-dimension', 'dimcount-dimension', 'dimension', 'quickview-dimension'");
		}

		/** Clone tag */
		@Override
		public AdHocDimensionBase clone() {
			// Goes through attach so that the result has the subclass matching the tag name.
			return attach(new SDLTag(getSdl()));
		}

		/** Test tag name */
		public static boolean matchTagName(String name) {
			if (name.equals(AdHocAvailableDimension.TAG_NAME))
				return true;
			if (name.equals(AdHocDimcountDimension.TAG_NAME))
				return true;
			if (name.equals(AdHocDimension.TAG_NAME))
				return true;
			if (name.equals("quickview-dimension"))
				return true;
			return false;
		}

		/** Validate tag. */
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean ok = true;

			// Check the dimension value
			if (getSdl().getValues().size() > 0) {
				SDLValue value = getSdl().getValues().get(0);
				if (value.getType() != SDLValueType.SDL_STRING) {
					ok = false;
					logger.error(value.getOrigin(),
							"Invalid type for 'dimension' value, expected string but got " + value.getType());
				}
			} else {
				ok = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}

			// Validate columns
			for (SDLTag tag : getSdl().getChildren()) {
				if (Column.matchTagName(tag.getName()))
					ok = Column.attach(tag).tryValidate(logger) && ok;
			}

			return ok;
		}

		/** Target dimension */
		public String getDimension(ParameterContext context) {
			// Requires a first value, which tryValidate reports as missing. When a context is
			// given, the raw string goes through it together with the value's origin. Without one,
			// it is returned unchanged.
			if (context != null) {
				return context.apply(getSdl().getValues().get(0).getOrigin(),
						getSdl().getValues().get(0).getStringValue());
			}
			return getSdl().getValues().get(0).getStringValue();
		}

		/** Target dimension */
		public String getDimension() {
			return getDimension(null);
		}

		/** Target dimension */
		public void setDimension(String dimension) {
			// Replaces the first value, so a first value must already exist.
			getSdl().getValues().set(0, SDLValue.of(dimension));
		}

		/** Get columns */
		public List<Column> getColumns() {
			List<Column> values = new ArrayList<>();
			for (SDLTag tag : getSdl().getChildren()) {
				if (Column.matchTagName(tag.getName()))
					values.add(Column.attach(tag));
			}
			return values;
		}

		/** Set columns */
		public void setColumns(List<Column> values) {
			// Removes every column child, walking from the end so that earlier indices stay valid
			// after each removal. idx ends at the lowest removed position, so the new columns take
			// the place where the first old column stood. If there were no columns, idx stays at
			// the child count and the new columns are appended. For example, [a, col, col, b]
			// becomes [a, new1, new2, b]. Scattered columns are gathered at the first one's
			// position: [col, a, col] becomes [new..., a].
			int idx = getSdl().getChildren().size();
			if (idx > 0)
				for (int x = idx - 1; x >= 0; --x) {
					if (Column.matchTagName(getSdl().getChildren().get(x).getName())) {
						getSdl().getChildren().remove(x);
						idx = x;
					}
				}
			for (Column v : values) {
				getSdl().getChildren().add(idx++, v.getSdl());
			}
		}

		/** Remove a 'column' tag. */
		public void columnsRemove(int index) {
			// index counts column children only. Negative or too-large values fall through to the
			// exception.
			for (int x = 0; x < getSdl().getChildren().size(); ++x) {
				if (Column.matchTagName(getSdl().getChildren().get(x).getName())) {
					if (index == 0) {
						getSdl().getChildren().remove(x);
						return;
					}
					--index;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/** Replace a 'column' tag. */
		public void columnsSet(int index, Column value) {
			// Same counting as columnsRemove. The column at that position is swapped in place, so
			// other children keep their order.
			for (int x = 0; x < getSdl().getChildren().size(); ++x) {
				if (Column.matchTagName(getSdl().getChildren().get(x).getName())) {
					if (index == 0) {
						getSdl().getChildren().set(x, value.getSdl());
						return;
					}
					--index;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/** Insert a 'column' tag. */
		public void columnsInsert(int index, Column value) {
			// index counts only column children, not all children. Index 0 inserts before the
			// first column. An index equal to the column count inserts right after the last
			// column, or at the end when there are no columns, since setex starts at size - 1. For
			// example, with [a, col0, b, col1] and index 2, setex becomes 3 and the new column
			// goes in at 4.
			int setex = getSdl().getChildren().size() - 1;
			for (int x = 0; x < getSdl().getChildren().size(); ++x) {
				if (Column.matchTagName(getSdl().getChildren().get(x).getName())) {
					if (index == 0) {
						getSdl().getChildren().add(x, value.getSdl());
						return;
					}
					setex = x;
					--index;
				}
			}
			// A negative index or one above the column count never reaches zero, so both end here.
			if (index != 0)
				throw new SpectreInternalError("index out of bounds");
			getSdl().getChildren().add(setex + 1, value.getSdl());
		}

		/** Append a 'column' tag. */
		public void columnsAppend(Column value) {
			// Find the last column
			int setex = getSdl().getChildren().size() - 1;
			for (int x = 0; x < getSdl().getChildren().size(); ++x) {
				// lx maps the forward counter to a backward index. With 4 children, x = 0..3 gives
				// lx = 3..0.
				int lx = getSdl().getChildren().size() - 1 - x;
				if (Column.matchTagName(getSdl().getChildren().get(lx).getName())) {
					setex = lx;
					break;
				}
			}
			getSdl().getChildren().add(setex + 1, value.getSdl());
		}

		/** Default constructor */
		protected AdHocDimensionBase(SDLTag tag) {
			super(tag);
		}
	}

	/**
	 * A 'dimension' tag.
	 */
	public static class AdHocDimension extends AdHocDimensionBase {
		public static final String TAG_NAME = "dimension";

		/**
		 * Construct a 'dimension' tag.
		 * 
		 * @param dimension Target dimension
		 */
		public AdHocDimension(String dimension) {
			this(Origin.empty(), dimension);
		}

		/**
		 * Construct a 'dimension' tag.
		 * 
		 * @param origin    The source origin
		 * @param dimension Target dimension
		 */
		public AdHocDimension(Origin origin, String dimension) {
			super(origin, dimension);
			new SDLGen(getSdl()).setName(TAG_NAME);
		}

		/** Attach a 'dimension' tag */
		public static AdHocDimension attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME))
				return new AdHocDimension(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}

		/** Clone tag */
		@Override
		public AdHocDimension clone() {
			return attach(new SDLTag(getSdl()));
		}

		/** Test tag name */
		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME))
				return true;
			return false;
		}

		/** Validate tag. */
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean ok = super.tryValidate(logger);

			// Check value count
			if (getSdl().getName().equals(TAG_NAME)) {
				// The base class already requires one value, so exactly one is allowed.
				if (getSdl().getValues().size() > 1) {
					ok = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}

			// Check attribute types
			SDLValue preload = getSdl().getAttributeValue("preload");
			if (preload != null) {
				if (preload.getType() != SDLValueType.SDL_BOOLEAN) {
					ok = false;
					logger.error(preload.getOrigin(), "Invalid type for 'preload' attribute, expected boolean but got "
							+ preload.getType());
				}
			}

			// Check attributes
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute attr : getSdl().getAttributes()) {
					if (attr.getName().equals("preload"))
						continue;

					logger.warning(attr.getOrigin(),
							"Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			// Check for invalid children
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag child : getSdl().getChildren()) {
					String name = child.getName();
					if (name.equals("alert"))
						continue;
					if (name.equals("bullet"))
						continue;
					if (name.equals("image"))
						continue;
					if (name.equals("location-distance"))
						continue;
					if (name.equals("text"))
						continue;

					logger.warning(child.getOrigin(),
							"Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			return ok;
		}

		/**
		 * <b>preload</b> (optional, boolean)
		 */
		public Boolean getPreloadDeprecated() {
			SDLValue value = getSdl().getAttributeValue("preload");
			if (value == null)
				return null;

			return value.getBooleanValue();
		}

		/**
		 * <b>preload</b> (optional, boolean)
		 */
		public void setPreloadDeprecated(Boolean value) {
			if (value == null)
				getSdl().removeAttribute("preload");
			else
				getSdl().setAttribute(new SDLAttribute("preload", SDLValue.of(value.booleanValue())));
		}

		/** Default constructor */
		protected AdHocDimension(SDLTag tag) {
			super(tag);
		}
	}

	/**
	 * A 'dimcount-dimension' tag.
	 */
	public static class AdHocDimcountDimension extends AdHocDimensionBase {
		public static final String TAG_NAME = "dimcount-dimension";

		/**
		 * Construct a 'dimcount-dimension' tag.
		 * 
		 * @param dimension Target dimension
		 */
		public AdHocDimcountDimension(String dimension) {
			this(Origin.empty(), dimension);
		}

		/**
		 * Construct a 'dimcount-dimension' tag.
		 * 
		 * @param origin    The source origin
		 * @param dimension Target dimension
		 */
		public AdHocDimcountDimension(Origin origin, String dimension) {
			super(origin, dimension);
			new SDLGen(getSdl()).setName(TAG_NAME);
		}

		/** Attach a 'dimcount-dimension' tag */
		public static AdHocDimcountDimension attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME))
				return new AdHocDimcountDimension(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}

		/** Clone tag */
		@Override
		public AdHocDimcountDimension clone() {
			return attach(new SDLTag(getSdl()));
		}

		/** Test tag name */
		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME))
				return true;
			return false;
		}

		/** Validate tag. */
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean ok = super.tryValidate(logger);

			// Check value count
			if (getSdl().getName().equals(TAG_NAME)) {
				if (getSdl().getValues().size() > 1) {
					ok = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}

			// Check attributes
			if (getSdl().getName().equals(TAG_NAME)) {
				// This tag accepts no attributes, and each one present gives a warning without
				// failing validation.
				for (SDLAttribute attr : getSdl().getAttributes()) {
					logger.warning(attr.getOrigin(),
							"Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			// Check for invalid children
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag child : getSdl().getChildren()) {
					String name = child.getName();
					if (name.equals("alert"))
						continue;
					if (name.equals("bullet"))
						continue;
					if (name.equals("image"))
						continue;
					if (name.equals("location-distance"))
						continue;
					if (name.equals("text"))
						continue;

					logger.warning(child.getOrigin(),
							"Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			return ok;
		}

		/** Default constructor */
		protected AdHocDimcountDimension(SDLTag tag) {
			super(tag);
		}
	}

	/**
	 * An 'available-dimension' tag.
	 */
	public static class AdHocAvailableDimension extends AdHocDimensionBase {
		public static final String TAG_NAME = "available-dimension";

		/**
		 * Construct a 'available-dimension' tag.
		 * 
		 * @param targetDimension Target dimension
		 */
		public AdHocAvailableDimension(String targetDimension) {
			this(Origin.empty(), targetDimension);
		}

		/**
		 * Construct a 'available-dimension' tag.
		 * 
		 * @param origin          The source origin
		 * @param targetDimension Target dimension
		 */
		public AdHocAvailableDimension(Origin origin, String targetDimension) {
			super(origin, targetDimension);
			new SDLGen(getSdl()).setName(TAG_NAME);
		}

		/** Attach a 'available-dimension' tag */
		public static AdHocAvailableDimension attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME))
				return new AdHocAvailableDimension(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}

		/** Clone tag */
		@Override
		public AdHocAvailableDimension clone() {
			return attach(new SDLTag(getSdl()));
		}

		/** Test tag name */
		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME))
				return true;
			return false;
		}

		/** Validate tag. */
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean ok = super.tryValidate(logger);

			// Check value count
			if (getSdl().getName().equals(TAG_NAME)) {
				if (getSdl().getValues().size() > 1) {
					ok = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}

			// Check attributes
			if (getSdl().getName().equals(TAG_NAME)) {
				// This tag accepts no attributes, and each one present gives a warning without
				// failing validation.
				for (SDLAttribute attr : getSdl().getAttributes()) {
					logger.warning(attr.getOrigin(),
							"Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			// Check for invalid children
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag child : getSdl().getChildren()) {
					String name = child.getName();
					if (name.equals("alert"))
						continue;
					if (name.equals("bullet"))
						continue;
					if (name.equals("image"))
						continue;
					if (name.equals("location-distance"))
						continue;
					if (name.equals("text"))
						continue;

					logger.warning(child.getOrigin(),
							"Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			return ok;
		}

		/** Default constructor */
		protected AdHocAvailableDimension(SDLTag tag) {
			super(tag);
		}
	}
}
