package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

public class StampGrammar
{
	/**
	 * Click action for the 'portal-page' tag. It needs a 'page-id' child and accepts no values or
	 * attributes.
	 */
	public static class PopupPortalPageClickAction extends PortalPageClickAction
	{
		public static final String TAG_NAME = "portal-page";

		public PopupPortalPageClickAction(ClickActionPageId id)
		{
			this(Origin.empty(), id);
		}

		public PopupPortalPageClickAction(Origin origin, ClickActionPageId id)
		{
			super(origin, id);
			// The name is set after super() has added the 'page-id' child, so the tag carries that
			// child from the start.
			new SDLGen(getSdl()).setName("portal-page");
		}

		public static PopupPortalPageClickAction attach(SDLTag sdl)
		{
			if (sdl.getName().equals("portal-page"))
				return new PopupPortalPageClickAction(sdl);
			throw new SDLError(
					sdl.getOrigin(),
					"Invalid tag '" + sdl.getName() + "', expected 'portal-page'");
		}

		@Override
		public PopupPortalPageClickAction clone()
		{
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String tagName)
		{
			if (tagName.equals("portal-page"))
				return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger)
		{
			boolean result = super.tryValidate(logger);
			// 'portal-page' takes no values of its own; all content is in child tags.
			if (getSdl().getName().equals("portal-page") && getSdl().getValues().size() > 0)
			{
				result = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			// Any attribute at all draws a warning, because none are accepted here.
			if (getSdl().getName().equals("portal-page"))
			{
				for (SDLAttribute attribute : getSdl().getAttributes())
				{
					logger.warning(
							attribute.getOrigin(),
							"Unexpected attribute '" +
								attribute.getName() +
								"' for '" +
								getSdl().getName() +
								"'");
				}
			}
			if (getSdl().getName().equals("portal-page"))
			{
				for (SDLTag tag : getSdl().getChildren())
				{
					String tagName = tag.getName();
					// These are the children accepted under 'portal-page'. Of them, page-id,
					// measure, factory, popup and popup-size are validated in
					// PortalPageClickAction.tryValidate. Anything else only draws a warning.
					if (!(tagName.equals("label") || tagName.equals("scope") || tagName.equals("hide") ||
						tagName.equals("hide-for-variants") || tagName.equals("show") ||
						tagName.equals("show-for-variants") || tagName.equals("page-id") ||
						tagName.equals("measure") || tagName.equals("factory") || tagName.equals("popup") ||
						tagName.equals("popup-size")))
					{
						logger.warning(
								tag.getOrigin(),
								"Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}
			return result;
		}

		protected PopupPortalPageClickAction(SDLTag sdl)
		{
			super(sdl);
		}
	}

	public abstract static class PortalPageClickAction extends NoDownloadClickAction
	{
		/**
		 * The page id is added as the first child before any subclass constructor runs, so a newly
		 * built action always has its required 'page-id'.
		 */
		protected PortalPageClickAction(Origin origin, ClickActionPageId id)
		{
			super(origin);
			new SDLGen(getSdl()).addChild(id.getSdl());
		}

		/**
		 * The tag name alone picks the subclass; 'analysis' is tried before 'portal-page'.
		 */
		public static PortalPageClickAction attach(SDLTag sdl)
		{
			if (AnalysisClickAction.matchTagName(sdl.getName()))
				return AnalysisClickAction.attach(sdl);
			if (PopupPortalPageClickAction.matchTagName(sdl.getName()))
				return PopupPortalPageClickAction.attach(sdl);
			throw new SDLError(
					sdl.getOrigin(),
					"Invalid tag '" + sdl.getName() + "', expected one of: 'analysis', 'portal-page'");
		}

		@Override
		public PortalPageClickAction clone()
		{
			// attach re-checks the name and returns the subclass matching the copied tag, not
			// necessarily PortalPageClickAction itself.
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String tagName)
		{
			if (tagName.equals("analysis"))
				return true;
			if (tagName.equals("portal-page"))
				return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger)
		{
			boolean result = super.tryValidate(logger);
			int found = 0;
			for (SDLTag tag : getSdl().getChildren())
			{
				if (ClickActionPageId.matchTagName(tag.getName()))
				{
					// The child check runs before "&& result" so every matching tag is validated
					// and logged even after an earlier failure. Swapping the operands would
					// short-circuit and skip it.
					result = ClickActionPageId.attach(tag).tryValidate(logger) && result;
					// A repeated tag only draws a warning and does not fail validation. The
					// getters return the first match.
					if (found != 0)
					{
						logger.warning(tag.getOrigin(), "Duplicate 'page-id' tag");
					}
					else
					{
						found = 1;
					}
				}
			}
			// Only 'page-id' is mandatory here. The measure, factory, popup and popup-size loops
			// below log duplicates but never fail on absence.
			if (found == 0)
			{
				result = false;
				logger.error(getOrigin(), "Missing 'page-id' tag in '" + getSdl().getName() + "'");
			}
			int found1 = 0;
			for (SDLTag tag : getSdl().getChildren())
			{
				if (MeasureName.matchTagName(tag.getName()))
				{
					result = MeasureName.attach(tag).tryValidate(logger) && result;
					if (found1 != 0)
					{
						logger.warning(tag.getOrigin(), "Duplicate 'measure' tag");
					}
					else
					{
						found1 = 1;
					}
				}
			}
			int found2 = 0;
			for (SDLTag tag : getSdl().getChildren())
			{
				if (ClickActionFactory.matchTagName(tag.getName()))
				{
					result = ClickActionFactory.attach(tag).tryValidate(logger) && result;
					if (found2 != 0)
					{
						logger.warning(tag.getOrigin(), "Duplicate 'factory' tag");
					}
					else
					{
						found2 = 1;
					}
				}
			}
			int found3 = 0;
			for (SDLTag tag : getSdl().getChildren())
			{
				if (PortalPagePopup.matchTagName(tag.getName()))
				{
					result = PortalPagePopup.attach(tag).tryValidate(logger) && result;
					if (found3 != 0)
					{
						logger.warning(tag.getOrigin(), "Duplicate 'popup' tag");
					}
					else
					{
						found3 = 1;
					}
				}
			}
			int found4 = 0;
			for (SDLTag tag : getSdl().getChildren())
			{
				if (ClickActionPopupSize.matchTagName(tag.getName()))
				{
					result = ClickActionPopupSize.attach(tag).tryValidate(logger) && result;
					if (found4 != 0)
					{
						logger.warning(tag.getOrigin(), "Duplicate 'popup-size' tag");
					}
					else
					{
						found4 = 1;
					}
				}
			}
			return result;
		}

		/**
		 * 'page-id' is required, so its absence throws an internal error rather than returning
		 * null as the optional getters below do.
		 */
		public ClickActionPageId getPageId()
		{
			for (SDLTag tag : getSdl().getChildren())
			{
				if (ClickActionPageId.matchTagName(tag.getName()))
					return ClickActionPageId.attach(tag);
			}
			throw new SpectreInternalError("Invalid tag state");
		}

		public void setPageId(ClickActionPageId id)
		{
			// Remove existing tags; the new one goes where the first removed one was
			int index = getSdl().getChildren().size();
			if (index > 0)
			{
				for (int i = index - 1; i >= 0; i--)
				{
					if (ClickActionPageId.matchTagName(getSdl().getChildren().get(i).getName()))
					{
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			getSdl().getChildren().add(index, id.getSdl());
		}

		public MeasureName getMeasure()
		{
			for (SDLTag tag : getSdl().getChildren())
			{
				if (MeasureName.matchTagName(tag.getName()))
					return MeasureName.attach(tag);
			}
			return null;
		}

		/**
		 * Same scan as setPageId, but a null measure only removes the existing tags.
		 */
		public void setMeasure(MeasureName measure)
		{
			int index = getSdl().getChildren().size();
			if (index > 0)
			{
				for (int i = index - 1; i >= 0; i--)
				{
					if (MeasureName.matchTagName(getSdl().getChildren().get(i).getName()))
					{
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			if (measure != null)
				getSdl().getChildren().add(index, measure.getSdl());
		}

		public ClickActionFactory getFactory()
		{
			for (SDLTag tag : getSdl().getChildren())
			{
				if (ClickActionFactory.matchTagName(tag.getName()))
					return ClickActionFactory.attach(tag);
			}
			return null;
		}

		/**
		 * A null factory only removes the existing 'factory' tags.
		 */
		public void setFactory(ClickActionFactory factory)
		{
			int index = getSdl().getChildren().size();
			if (index > 0)
			{
				for (int i = index - 1; i >= 0; i--)
				{
					if (ClickActionFactory.matchTagName(getSdl().getChildren().get(i).getName()))
					{
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			if (factory != null)
				getSdl().getChildren().add(index, factory.getSdl());
		}

		public PortalPagePopup getPopup()
		{
			for (SDLTag tag : getSdl().getChildren())
			{
				if (PortalPagePopup.matchTagName(tag.getName()))
					return PortalPagePopup.attach(tag);
			}
			return null;
		}

		/**
		 * A null popup only removes the existing 'popup' tags.
		 */
		public void setPopup(PortalPagePopup popup)
		{
			int index = getSdl().getChildren().size();
			if (index > 0)
			{
				for (int i = index - 1; i >= 0; i--)
				{
					if (PortalPagePopup.matchTagName(getSdl().getChildren().get(i).getName()))
					{
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			if (popup != null)
				getSdl().getChildren().add(index, popup.getSdl());
		}

		public ClickActionPopupSize getPopupSize()
		{
			for (SDLTag tag : getSdl().getChildren())
			{
				if (ClickActionPopupSize.matchTagName(tag.getName()))
					return ClickActionPopupSize.attach(tag);
			}
			return null;
		}

		/**
		 * A null popupSize only removes the existing 'popup-size' tags.
		 */
		public void setPopupSize(ClickActionPopupSize popupSize)
		{
			int index = getSdl().getChildren().size();
			if (index > 0)
			{
				for (int i = index - 1; i >= 0; i--)
				{
					if (ClickActionPopupSize.matchTagName(getSdl().getChildren().get(i).getName()))
					{
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			if (popupSize != null)
				getSdl().getChildren().add(index, popupSize.getSdl());
		}

		protected PortalPageClickAction(SDLTag sdl)
		{
			super(sdl);
		}
	}

	/**
	 * The 'popup' flag tag. Its single optional value, if present, must be a boolean.
	 */
	public static class PortalPagePopup extends Flag
	{
		public static final String TAG_NAME = "popup";

		public PortalPagePopup()
		{
			this(Origin.empty());
		}

		public PortalPagePopup(Origin origin)
		{
			super(origin);
			new SDLGen(getSdl()).setName("popup");
		}

		public static PortalPagePopup attach(SDLTag sdl)
		{
			if (sdl.getName().equals("popup"))
				return new PortalPagePopup(sdl);
			throw new SDLError(
					sdl.getOrigin(),
					"Invalid tag '" + sdl.getName() + "', expected 'popup'");
		}

		@Override
		public PortalPagePopup clone()
		{
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String tagName)
		{
			if (tagName.equals("popup"))
				return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger)
		{
			boolean result = super.tryValidate(logger);
			// Only the first value is type-checked; an absent value is accepted.
			if (getSdl().getValues().size() > 0)
			{
				SDLValue value = getSdl().getValues().get(0);
				if (value.getType() != SDLValueType.SDL_BOOLEAN)
				{
					result = false;
					logger.error(
							value.getOrigin(),
							"Invalid type for 'popup-true-false' value, expected boolean but got " + value.getType());
				}
			}
			if (getSdl().getName().equals("popup"))
			{
				for (SDLAttribute attribute : getSdl().getAttributes())
				{
					// 'if' is the only attribute accepted without a warning.
					if (!attribute.getName().equals("if"))
					{
						logger.warning(
								attribute.getOrigin(),
								"Unexpected attribute '" +
									attribute.getName() +
									"' for '" +
									getSdl().getName() +
									"'");
					}
				}
			}
			if (getSdl().getName().equals("popup"))
			{
				for (SDLTag tag : getSdl().getChildren())
				{
					logger.warning(
							tag.getOrigin(),
							"Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return result;
		}

		/**
		 * Returns null when the tag has no value, so callers must tell "unset" apart from false.
		 */
		public Boolean getPopupTrueFalse()
		{
			if (getSdl().getValues().size() > 0)
				return getSdl().getValues().get(0).getBooleanValue();
			else
				return null;
		}

		/**
		 * All existing values are cleared first, so a null argument leaves the tag with no value.
		 */
		public void setPopupTrueFalse(Boolean value)
		{
			while (getSdl().getValues().size() > 0)
			{
				getSdl().getValues().remove(0);
			}
			if (value != null)
				getSdl().getValues().add(SDLValue.of(value.booleanValue()));
		}

		protected PortalPagePopup(SDLTag sdl)
		{
			super(sdl);
		}
	}

	/**
	 * The 'left' tag must carry exactly one value, no attributes and no children.
	 */
	public static class PositionLeftInteger extends TagBase
	{
		public static final String TAG_NAME = "left";

		public PositionLeftInteger(SDLValue value)
		{
			this(Origin.empty(), value);
		}

		public PositionLeftInteger(Origin origin, SDLValue value)
		{
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("left");
			gen.addValue(value);
		}

		public static PositionLeftInteger attach(SDLTag sdl)
		{
			if (sdl.getName().equals("left"))
				return new PositionLeftInteger(sdl);
			throw new SDLError(
					sdl.getOrigin(),
					"Invalid tag '" + sdl.getName() + "', expected 'left'");
		}

		@Override
		public PositionLeftInteger clone()
		{
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String tagName)
		{
			if (tagName.equals("left"))
				return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger)
		{
			// super.tryValidate is not called here; the result comes only from the checks below.
			boolean result = true;
			if (getSdl().getValues().size() <= 0)
			{
				result = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals("left") && getSdl().getValues().size() > 1)
			{
				result = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals("left"))
			{
				for (SDLAttribute attribute : getSdl().getAttributes())
				{
					logger.warning(
							attribute.getOrigin(),
							"Unexpected attribute '" +
								attribute.getName() +
								"' for '" +
								getSdl().getName() +
								"'");
				}
			}
			if (getSdl().getName().equals("left"))
			{
				for (SDLTag tag : getSdl().getChildren())
				{
					logger.warning(
							tag.getOrigin(),
							"Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return result;
		}

		/**
		 * With a null context the stored value is returned as is. If the tag has no value, get(0)
		 * throws IndexOutOfBoundsException.
		 */
		public SDLValue getLeft(ParameterContext context)
		{
			return context != null
					? context.apply(getSdl().getValues().get(0))
					: getSdl().getValues().get(0);
		}

		public SDLValue getLeft()
		{
			return getLeft(null);
		}

		/**
		 * set(0, ...) replaces an existing value and throws if the list is empty, so the tag must
		 * already hold one.
		 */
		public void setLeft(SDLValue value)
		{
			getSdl().getValues().set(0, value);
		}

		protected PositionLeftInteger(SDLTag sdl)
		{
			super(sdl);
		}
	}

	/**
	 * The 'top' tag must carry exactly one value, no attributes and no children.
	 */
	public static class PositionTopInteger extends TagBase
	{
		public static final String TAG_NAME = "top";

		public PositionTopInteger(SDLValue value)
		{
			this(Origin.empty(), value);
		}

		public PositionTopInteger(Origin origin, SDLValue value)
		{
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("top");
			gen.addValue(value);
		}

		public static PositionTopInteger attach(SDLTag sdl)
		{
			if (sdl.getName().equals("top"))
				return new PositionTopInteger(sdl);
			throw new SDLError(
					sdl.getOrigin(),
					"Invalid tag '" + sdl.getName() + "', expected 'top'");
		}

		@Override
		public PositionTopInteger clone()
		{
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String tagName)
		{
			if (tagName.equals("top"))
				return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger)
		{
			// super.tryValidate is not called here; the result comes only from the checks below.
			boolean result = true;
			if (getSdl().getValues().size() <= 0)
			{
				result = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals("top") && getSdl().getValues().size() > 1)
			{
				result = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals("top"))
			{
				for (SDLAttribute attribute : getSdl().getAttributes())
				{
					logger.warning(
							attribute.getOrigin(),
							"Unexpected attribute '" +
								attribute.getName() +
								"' for '" +
								getSdl().getName() +
								"'");
				}
			}
			if (getSdl().getName().equals("top"))
			{
				for (SDLTag tag : getSdl().getChildren())
				{
					logger.warning(
							tag.getOrigin(),
							"Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return result;
		}

		/**
		 * With a null context the stored value is returned as is. If the tag has no value, get(0)
		 * throws IndexOutOfBoundsException.
		 */
		public SDLValue getTop(ParameterContext context)
		{
			return context != null
					? context.apply(getSdl().getValues().get(0))
					: getSdl().getValues().get(0);
		}

		public SDLValue getTop()
		{
			return getTop(null);
		}

		/**
		 * set(0, ...) replaces an existing value and throws if the list is empty.
		 */
		public void setTop(SDLValue value)
		{
			getSdl().getValues().set(0, value);
		}

		protected PositionTopInteger(SDLTag sdl)
		{
			super(sdl);
		}
	}

	/**
	 * Matrix row built from a required 'property-name' and a required 'property-value' child. The
	 * constructor adds them in that order.
	 */
	public static class PropertyValueMatrixRow extends DataMatrixRow
	{
		public static final String TAG_NAME = "property-value-row";

		public PropertyValueMatrixRow(MatrixRowPropertyName propertyName, MatrixRowPropertyValue propertyValue)
		{
			this(Origin.empty(), propertyName, propertyValue);
		}

		public PropertyValueMatrixRow(
				Origin origin,
				MatrixRowPropertyName propertyName,
				MatrixRowPropertyValue propertyValue)
		{
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("property-value-row");
			gen.addChild(propertyName.getSdl());
			gen.addChild(propertyValue.getSdl());
		}

		public static PropertyValueMatrixRow attach(SDLTag sdl)
		{
			if (sdl.getName().equals("property-value-row"))
				return new PropertyValueMatrixRow(sdl);
			throw new SDLError(
					sdl.getOrigin(),
					"Invalid tag '" + sdl.getName() + "', expected 'property-value-row'");
		}

		@Override
		public PropertyValueMatrixRow clone()
		{
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String tagName)
		{
			if (tagName.equals("property-value-row"))
				return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger)
		{
			boolean result = super.tryValidate(logger);
			if (getSdl().getName().equals("property-value-row") && getSdl().getValues().size() > 0)
			{
				result = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals("property-value-row"))
			{
				for (SDLAttribute attribute : getSdl().getAttributes())
				{
					// 'name' and 'id' are the only attributes accepted without a warning.
					if (!(attribute.getName().equals("name") || attribute.getName().equals("id")))
					{
						logger.warning(
								attribute.getOrigin(),
								"Unexpected attribute '" +
									attribute.getName() +
									"' for '" +
									getSdl().getName() +
									"'");
					}
				}
			}
			int found = 0;
			for (SDLTag tag : getSdl().getChildren())
			{
				if (MatrixRowPropertyName.matchTagName(tag.getName()))
				{
					result = MatrixRowPropertyName.attach(tag).tryValidate(logger) && result;
					if (found != 0)
					{
						logger.warning(tag.getOrigin(), "Duplicate 'property-name' tag");
					}
					else
					{
						found = 1;
					}
				}
			}
			// Missing 'property-name' fails validation; duplicates only warn.
			if (found == 0)
			{
				result = false;
				logger.error(getOrigin(), "Missing 'property-name' tag in '" + getSdl().getName() + "'");
			}
			int found1 = 0;
			for (SDLTag tag : getSdl().getChildren())
			{
				if (MatrixRowPropertyValue.matchTagName(tag.getName()))
				{
					result = MatrixRowPropertyValue.attach(tag).tryValidate(logger) && result;
					if (found1 != 0)
					{
						logger.warning(tag.getOrigin(), "Duplicate 'property-value' tag");
					}
					else
					{
						found1 = 1;
					}
				}
			}
			// Missing 'property-value' fails validation just as a missing name does.
			if (found1 == 0)
			{
				result = false;
				logger.error(getOrigin(), "Missing 'property-value' tag in '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals("property-value-row"))
			{
				for (SDLTag tag : getSdl().getChildren())
				{
					String tagName = tag.getName();
					// 'style-name' and 'hide-if-null' are accepted here without being validated in
					// this method.
					if (!(tagName.equals("style-name") || tagName.equals("hide-if-null") || tagName
							.equals("property-name") || tagName.equals("property-value")))
					{
						logger.warning(
								tag.getOrigin(),
								"Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}
			return result;
		}

		/**
		 * Throws rather than returning null because a valid row always has this child.
		 */
		public MatrixRowPropertyName getPropertyName()
		{
			for (SDLTag tag : getSdl().getChildren())
			{
				if (MatrixRowPropertyName.matchTagName(tag.getName()))
					return MatrixRowPropertyName.attach(tag);
			}
			throw new SpectreInternalError("Invalid tag state");
		}

		/**
		 * Removes every 'property-name' child and inserts the new one at the lowest removed
		 * position, or appends it if none was found. A null argument is not handled.
		 */
		public void setPropertyName(MatrixRowPropertyName propertyName)
		{
			int index = getSdl().getChildren().size();
			if (index > 0)
			{
				for (int i = index - 1; i >= 0; i--)
				{
					if (MatrixRowPropertyName.matchTagName(getSdl().getChildren().get(i).getName()))
					{
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			getSdl().getChildren().add(index, propertyName.getSdl());
		}

		public MatrixRowPropertyValue getPropertyValue()
		{
			for (SDLTag tag : getSdl().getChildren())
			{
				if (MatrixRowPropertyValue.matchTagName(tag.getName()))
					return MatrixRowPropertyValue.attach(tag);
			}
			throw new SpectreInternalError("Invalid tag state");
		}

		/**
		 * Same replace-in-place rule as setPropertyName, applied to 'property-value' children.
		 */
		public void setPropertyValue(MatrixRowPropertyValue propertyValue)
		{
			int index = getSdl().getChildren().size();
			if (index > 0)
			{
				for (int i = index - 1; i >= 0; i--)
				{
					if (MatrixRowPropertyValue.matchTagName(getSdl().getChildren().get(i).getName()))
					{
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			getSdl().getChildren().add(index, propertyValue.getSdl());
		}

		protected PropertyValueMatrixRow(SDLTag sdl)
		{
			super(sdl);
		}
	}
}
