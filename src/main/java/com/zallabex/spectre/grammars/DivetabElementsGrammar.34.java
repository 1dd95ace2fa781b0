package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

/**
 * Each nested class wraps one SDL tag and reads and writes it in place. The tag name literals
 * repeat the TAG_NAME constants, so renaming a tag means changing every literal in that class.
 */
public class DivetabElementsGrammar
{
	/**
	 * The tag must carry exactly one string 'target' child and one string 'file' child, and no
	 * values. 'id' is the only attribute it accepts.
	 */
	public static class LaunchArea extends Area
	{
		/*
		 * LaunchArea interface.
		 */

		public static final String TAG_NAME = "launch-area";

		public LaunchArea(final String areaId, final String target, final String file)
		{
			this(Origin.empty(), areaId, target, file);
		}

		public LaunchArea(final Origin origin, final String areaId, final String target, final String file)
		{
			// Children are created in the order target, then file. The setters keep a replaced
			// child at its old position, so this order survives later edits.
			super(origin, areaId);
			final SDLGen gen = new SDLGen(this.getSdl());
			gen.setName("launch-area");
			gen.addChild("target").addValue(SDLValue.of(target));
			gen.addChild("file").addValue(SDLValue.of(file));
		}

		public static LaunchArea attach(final SDLTag sdl)
		{
			// Only the exact name "launch-area" is accepted. Any other name throws SDLError
			// carrying the tag's origin.
			if (sdl.getName().equals("launch-area"))
			{
				return new LaunchArea(sdl);
			}
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'launch-area'");
		}

		@Override
		public LaunchArea clone()
		{
			// The copy is passed back through attach, so the clone is re-checked against the
			// expected tag name.
			return LaunchArea.attach(new SDLTag(this.getSdl()));
		}

		public static boolean matchTagName(final String name)
		{
			if (name.equals("launch-area"))
			{
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(final TagLogger logger)
		{
			// The base class checks run first. Their result seeds ok, so a base failure fails the
			// whole tag even if every check below passes.
			boolean ok = super.tryValidate(logger);

			// launch-area -- must not have values
			if (this.getSdl().getName().equals("launch-area") && this.getSdl().getValues().size() > 0)
			{
				ok = false;
				logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
			}

			// launch-area -- scan for unexpected attributes
			if (this.getSdl().getName().equals("launch-area"))
			{
				// Unexpected attributes only log warnings and never make the result false.
				for (final SDLAttribute attr : this.getSdl().getAttributes())
				{
					if (attr.getName().equals("id"))
					{
						continue;
					}
					logger.warning(attr.getOrigin(),
						"Unexpected attribute '" + attr.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}

			// One flag is reused for each required child kind. It records whether a first match
			// has been seen and is reset before the next kind.
			boolean currentMatchSeen = false;

			// target -- value count
			for (final SDLTag child : this.getSdl().getChildren())
			{
				if (child.getName().equals("target"))
				{
					if (child.getValues().size() == 0)
					{
						ok = false;
						logger.error(child.getOrigin(), "Not enough values for '" + child.getName() + "' tag");
					}
					if (child.getValues().size() > 1)
					{
						ok = false;
						logger.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag");
					}

					// target -- string value type
					if (child.getValues().size() > 0)
					{
						final SDLValue arg = child.getValues().get(0);
						if (arg.getType() != SDLValueType.SDL_STRING)
						{
							ok = false;
							logger.error(arg.getOrigin(), "Invalid type for '" + child.getName()
								+ "' tag, expected string but got " + arg.getType());
						}
					}
					// A duplicate only logs a warning, but it has already been count- and
					// type-checked above, so a bad duplicate still makes the result false. The
					// getters read only the first match.
					if (currentMatchSeen)
					{
						logger.warning(child.getOrigin(), "Duplicate 'target' tag");
						continue;
					}
					currentMatchSeen = true;
				}
			}

			// target -- presence
			if (!currentMatchSeen)
			{
				// A missing child is an error, unlike a duplicate, which is only a warning.
				ok = false;
				logger.error(this.getOrigin(), "Missing 'target' tag in '" + this.getSdl().getName() + "'");
			}

			// Reset so the 'file' pass does not inherit the 'target' result.
			currentMatchSeen = false;

			// file -- value count
			for (final SDLTag child : this.getSdl().getChildren())
			{
				if (child.getName().equals("file"))
				{
					if (child.getValues().size() == 0)
					{
						ok = false;
						logger.error(child.getOrigin(), "Not enough values for '" + child.getName() + "' tag");
					}
					if (child.getValues().size() > 1)
					{
						ok = false;
						logger.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag");
					}

					// file -- string value type
					if (child.getValues().size() > 0)
					{
						final SDLValue arg = child.getValues().get(0);
						if (arg.getType() != SDLValueType.SDL_STRING)
						{
							ok = false;
							logger.error(arg.getOrigin(), "Invalid type for '" + child.getName()
								+ "' tag, expected string but got " + arg.getType());
						}
					}
					if (currentMatchSeen)
					{
						logger.warning(child.getOrigin(), "Duplicate 'file' tag");
						continue;
					}
					currentMatchSeen = true;
				}
			}

			// file -- presence
			if (!currentMatchSeen)
			{
				ok = false;
				logger.error(this.getOrigin(), "Missing 'file' tag in '" + this.getSdl().getName() + "'");
			}

			// launch-area -- scan for unexpected tags
			if (this.getSdl().getName().equals("launch-area"))
			{
				for (final SDLTag child : this.getSdl().getChildren())
				{
					final String name = child.getName();
					// 'title' and 'customization' are allowed here but not checked in this method.
					if (name.equals("title") || name.equals("customization") || name.equals("target")
						|| name.equals("file"))
					{
						continue;
					}
					logger.warning(child.getOrigin(),
						"Unexpected tag '" + child.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}

			return ok;
		}

		/**
		 * Returns the first 'target' child's first value, passed through paramCtx when it is
		 * non-null. This needs a tree that passed tryValidate. A missing child throws
		 * SpectreInternalError, and a child with no values fails at get(0).
		 */
		public String getTarget(final ParameterContext paramCtx)
		{
			for (final SDLTag child : this.getSdl().getChildren())
			{
				if (child.getName().equals("target"))
				{
					return paramCtx != null
						? paramCtx.apply(child.getValues().get(0).getOrigin(), child.getValues().get(0).getStringValue())
						: child.getValues().get(0).getStringValue();
				}
			}
			throw new SpectreInternalError("Invalid tag state");
		}

		public String getTarget()
		{
			return this.getTarget(null);
		}

		public void setTarget(final String target)
		{
			// find end of children, or one of pre-existing values
			int insertAt = this.getSdl().getChildren().size();
			if (insertAt > 0)
			{
				// The scan runs backwards so each removal leaves the lower indices unchanged.
				// Every matching child is removed, which also drops duplicates.
				for (int i = insertAt - 1; i >= 0; --i)
				{
					if (this.getSdl().getChildren().get(i).getName().equals("target"))
					{
						// remove previous matching value
						this.getSdl().getChildren().remove(i);
						// The last assignment is the lowest removed index, so the new child takes
						// the first old one's place. For example, [title, target, file, target]
						// loses indices 3 and 1, leaving [title, file], and the insert at 1 gives
						// [title, target, file]. With no match, the child is appended.
						insertAt = i;
					}
				}
			}

			// insert child at the position found
			final SDLValue newValue = SDLValue.of(target);
			final SDLGen gen = new SDLGen(newValue.getOrigin(), "target");
			gen.addValue(newValue);
			this.getSdl().getChildren().add(insertAt, gen.get());
		}

		public String getFile(final ParameterContext paramCtx)
		{
			for (final SDLTag child : this.getSdl().getChildren())
			{
				if (child.getName().equals("file"))
				{
					return paramCtx != null
						? paramCtx.apply(child.getValues().get(0).getOrigin(), child.getValues().get(0).getStringValue())
						: child.getValues().get(0).getStringValue();
				}
			}
			throw new SpectreInternalError("Invalid tag state");
		}

		public String getFile()
		{
			return this.getFile(null);
		}

		/**
		 * Same replace-in-place rule as setTarget, applied to 'file' children.
		 */
		public void setFile(final String file)
		{
			// find end of children, or one of pre-existing values
			int insertAt = this.getSdl().getChildren().size();
			if (insertAt > 0)
			{
				for (int i = insertAt - 1; i >= 0; --i)
				{
					if (this.getSdl().getChildren().get(i).getName().equals("file"))
					{
						// remove previous matching value
						this.getSdl().getChildren().remove(i);
						insertAt = i;
					}
				}
			}

			// insert child at the position found
			final SDLValue newValue = SDLValue.of(file);
			final SDLGen gen = new SDLGen(newValue.getOrigin(), "file");
			gen.addValue(newValue);
			this.getSdl().getChildren().add(insertAt, gen.get());
		}

		protected LaunchArea(final SDLTag sdl)
		{
			super(sdl);
		}
	}

	/**
	 * The tag needs exactly one string value (the label) and a string 'area-id' attribute.
	 * 'section-index' is optional and must be an integer. No children are allowed.
	 */
	public static class LibraryArea extends TagBase
	{
		/*
		 * LibraryArea interface.
		 */

		public static final String TAG_NAME = "area";

		public LibraryArea(final String label, final String areaId)
		{
			this(Origin.empty(), label, areaId);
		}

		public LibraryArea(final Origin origin, final String label, final String areaId)
		{
			super(origin);
			final SDLGen gen = new SDLGen(this.getSdl());
			gen.setName("area");
			gen.addValue(SDLValue.of(label));
			gen.addAttribute("area-id", SDLValue.of(areaId));
		}

		public static LibraryArea attach(final SDLTag sdl)
		{
			if (sdl.getName().equals("area"))
			{
				return new LibraryArea(sdl);
			}
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'area'");
		}

		@Override
		public LibraryArea clone()
		{
			return LibraryArea.attach(new SDLTag(this.getSdl()));
		}

		public static boolean matchTagName(final String name)
		{
			if (name.equals("area"))
			{
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(final TagLogger logger)
		{
			// This type does not chain to a superclass check. Every rule for the tag is here.
			boolean ok = true;

			// area -- value count
			if (this.getSdl().getValues().size() > 0)
			{
				final SDLValue arg = this.getSdl().getValues().get(0);
				if (arg.getType() != SDLValueType.SDL_STRING)
				{
					ok = false;
					logger.error(arg.getOrigin(), "Invalid type for 'label' value, expected string but got "
						+ arg.getType());
				}
			}
			else
			{
				ok = false;
				logger.error(this.getOrigin(), "Not enough values for '" + this.getSdl().getName() + "'");
			}

			// A missing value was already reported above, so this only catches more than one
			// value.
			if (this.getSdl().getName().equals("area") && this.getSdl().getValues().size() > 1)
			{
				ok = false;
				logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
			}

			// area -- attribute presence
			final SDLValue areaIdAttr = this.getSdl().getAttributeValue("area-id");
			if (areaIdAttr != null)
			{
				if (areaIdAttr.getType() != SDLValueType.SDL_STRING)
				{
					ok = false;
					logger.error(areaIdAttr.getOrigin(), "Invalid type for 'area-id' attribute, expected string but got "
						+ areaIdAttr.getType());
				}
			}
			else
			{
				ok = false;
				logger.error(this.getOrigin(), "Missing 'area-id' attribute for '" + this.getSdl().getName() + "'");
			}

			final SDLValue sectionIndexAttr = this.getSdl().getAttributeValue("section-index");
			// An absent 'section-index' is valid. Only a present one of the wrong type fails.
			if (sectionIndexAttr != null)
			{
				if (sectionIndexAttr.getType() != SDLValueType.SDL_INTEGER)
				{
					ok = false;
					logger.error(sectionIndexAttr.getOrigin(),
						"Invalid type for 'section-index' attribute, expected integer but got "
							+ sectionIndexAttr.getType());
				}
			}

			// area -- scan for unexpected attributes
			if (this.getSdl().getName().equals("area"))
			{
				for (final SDLAttribute attr : this.getSdl().getAttributes())
				{
					if (attr.getName().equals("area-id") || attr.getName().equals("section-index"))
					{
						continue;
					}
					logger.warning(attr.getOrigin(),
						"Unexpected attribute '" + attr.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}

			// area -- scan for unexpected tags
			if (this.getSdl().getName().equals("area"))
			{
				// Any child at all only logs a warning.
				for (final SDLTag child : this.getSdl().getChildren())
				{
					logger.warning(child.getOrigin(),
						"Unexpected tag '" + child.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}

			return ok;
		}

		/**
		 * This reads value 0 directly and needs at least one value. It does not check the type, so
		 * call tryValidate first.
		 */
		public String getLabel(final ParameterContext paramCtx)
		{
			return paramCtx != null ? paramCtx.apply(this.getSdl().getValues().get(0).getOrigin(), this.getSdl()
				.getValues().get(0).getStringValue()) : this.getSdl().getValues().get(0).getStringValue();
		}

		public String getLabel()
		{
			return this.getLabel(null);
		}

		public void setLabel(final String label)
		{
			// This replaces the first value and needs one to exist. With no values, the list set
			// call throws instead of adding.
			this.getSdl().getValues().set(0, SDLValue.of(label));
		}

		public String getAreaId(final ParameterContext paramCtx)
		{
			// An absent attribute gives null here, and the call below then fails. This relies on a
			// validated tag.
			final SDLValue areaIdAttr = this.getSdl().getAttributeValue("area-id");

			return paramCtx != null ? paramCtx.apply(areaIdAttr.getOrigin(), areaIdAttr.getStringValue()) : areaIdAttr
				.getStringValue();
		}

		public String getAreaId()
		{
			return this.getAreaId(null);
		}

		public void setAreaId(final String areaId)
		{
			this.getSdl().setAttribute(new SDLAttribute("area-id", SDLValue.of(areaId)));
		}

		/**
		 * Returns null when the attribute is absent. A null passed to setSectionIndex removes it,
		 * so the two round-trip.
		 */
		public Long getSectionIndex()
		{
			final SDLValue valueAttr = this.getSdl().getAttributeValue("section-index");
			if (valueAttr == null)
			{
				return null;
			}
			return valueAttr.getIntegerValue();
		}

		public void setSectionIndex(final Long index)
		{
			if (index == null)
			{
				this.getSdl().removeAttribute("section-index");
			}
			else
			{
				this.getSdl().setAttribute(new SDLAttribute("section-index", SDLValue.of(index.longValue())));
			}
		}

		protected LibraryArea(final SDLTag sdl)
		{
			super(sdl);
		}
	}

	/**
	 * The tag needs exactly one string value, the id. Any attribute or child only logs a warning.
	 */
	public static class LibraryIcon extends TagBase
	{
		/*
		 * Icon interface.
		 */

		public static final String TAG_NAME = "icon";

		public LibraryIcon(final String icon)
		{
			this(Origin.empty(), icon);
		}

		public LibraryIcon(final Origin origin, final String icon)
		{
			super(origin);
			final SDLGen gen = new SDLGen(this.getSdl());
			gen.setName("icon");
			gen.addValue(SDLValue.of(icon));
		}

		public static LibraryIcon attach(final SDLTag sdl)
		{
			if (sdl.getName().equals("icon"))
			{
				return new LibraryIcon(sdl);
			}
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'icon'");
		}

		@Override
		public LibraryIcon clone()
		{
			return LibraryIcon.attach(new SDLTag(this.getSdl()));
		}

		public static boolean matchTagName(final String name)
		{
			if (name.equals("icon"))
			{
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(final TagLogger logger)
		{
			boolean ok = true;

			// icon -- value count
			if (this.getSdl().getValues().size() > 0)
			{
				final SDLValue id = this.getSdl().getValues().get(0);
				if (id.getType() != SDLValueType.SDL_STRING)
				{
					ok = false;
					logger.error(id.getOrigin(), "Invalid type for 'id' value, expected string but got " + id.getType());
				}
			}
			else
			{
				ok = false;
				logger.error(this.getOrigin(), "Not enough values for '" + this.getSdl().getName() + "'");
			}

			if (this.getSdl().getName().equals("icon") && this.getSdl().getValues().size() > 1)
			{
				ok = false;
				logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
			}

			// icon -- scan for unexpected attributes
			if (this.getSdl().getName().equals("icon"))
			{
				for (final SDLAttribute attr : this.getSdl().getAttributes())
				{
					logger.warning(attr.getOrigin(),
						"Unexpected attribute '" + attr.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}

			// icon -- scan for unexpected tags
			if (this.getSdl().getName().equals("icon"))
			{
				for (final SDLTag child : this.getSdl().getChildren())
				{
					logger.warning(child.getOrigin(),
						"Unexpected tag '" + child.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}

			return ok;
		}

		public String getId(final ParameterContext paramCtx)
		{
			return paramCtx != null ? paramCtx.apply(this.getSdl().getValues().get(0).getOrigin(), this.getSdl()
				.getValues().get(0).getStringValue()) : this.getSdl().getValues().get(0).getStringValue();
		}

		public String getId()
		{
			return this.getId(null);
		}

		public void setId(final String id)
		{
			// Like setLabel, this replaces value 0 and needs an existing value.
			this.getSdl().getValues().set(0, SDLValue.of(id));
		}

		protected LibraryIcon(final SDLTag sdl)
		{
			super(sdl);
		}
	}

	/**
	 * The tag needs exactly one 'title', one 'icon' and one 'area' child, and no values.
	 */
	public static class LibraryIconButton extends TagBase
	{
		public static final String TAG_NAME = "icon-button";

		public LibraryIconButton(final String title, final LibraryIcon icon, final LibraryArea area)
		{
			this(Origin.empty(), title, icon, area);
		}

		public LibraryIconButton(final Origin origin, final String title, final LibraryIcon icon, final LibraryArea area)
		{
			super(origin);

			final SDLGen gen = new SDLGen(this.getSdl());
			gen.setName("icon-button");
			gen.addChild("title").addValue(SDLValue.of(title));
			// The given icon's and area's tags are added as children as returned by getSdl.
			gen.addChild(icon.getSdl());
			gen.addChild(area.getSdl());
		}

		public static LibraryIconButton attach(final SDLTag sdl)
		{
			if (sdl.getName().equals("icon-button"))
			{
				return new LibraryIconButton(sdl);
			}
			// A 'self-service-button' tag is handed to that class's attach, and its result is
			// returned as a LibraryIconButton. The checks in tryValidate below that are guarded by
			// the name "icon-button" are then skipped for it.
			if (LibrarySelfServiceButton.matchTagName(sdl.getName()))
			{
				return LibrarySelfServiceButton.attach(sdl);
			}
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName()
				+ "', expected one of: 'icon-button', 'self-service-button'");
		}

		@Override
		public LibraryIconButton clone()
		{
			return LibraryIconButton.attach(new SDLTag(this.getSdl()));
		}

		/**
		 * This must accept every name attach accepts, or callers that test the name first would
		 * reject tags attach can handle.
		 */
		public static boolean matchTagName(final String name)
		{
			if (name.equals("icon-button"))
			{
				return true;
			}
			if (name.equals("self-service-button"))
			{
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(final TagLogger logger)
		{
			// This type does not chain to a superclass check. Every rule for the tag is here.
			boolean ok = true;

			// icon-button -- value count
			if (this.getSdl().getName().equals("icon-button") && this.getSdl().getValues().size() > 0)
			{
				ok = false;
				logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
			}

			// icon-button -- scan for unexpected attributes
			if (this.getSdl().getName().equals("icon-button"))
			{
				for (final SDLAttribute attr : this.getSdl().getAttributes())
				{
					logger.warning(attr.getOrigin(),
						"Unexpected attribute '" + attr.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}

			boolean currentMatchSeen = false;

			// title -- value count
			for (final SDLTag child : this.getSdl().getChildren())
			{
				if (child.getName().equals("title"))
				{
					if (child.getValues().size() == 0)
					{
						ok = false;
						logger.error(child.getOrigin(), "Not enough values for '" + child.getName() + "' tag");
					}
					if (child.getValues().size() > 1)
					{
						ok = false;
						logger.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag");
					}

					// title -- string value type
					if (child.getValues().size() > 0)
					{
						final SDLValue arg = child.getValues().get(0);
						if (arg.getType() != SDLValueType.SDL_STRING)
						{
							ok = false;
							logger.error(arg.getOrigin(), "Invalid type for '" + child.getName()
								+ "' tag, expected string but got " + arg.getType());
						}
					}
					if (currentMatchSeen)
					{
						logger.warning(child.getOrigin(), "Duplicate 'title' tag");
						continue;
					}
					currentMatchSeen = true;
				}
			}

			// title -- presence
			if (!currentMatchSeen)
			{
				ok = false;
				logger.error(this.getOrigin(), "Missing 'title' tag in '" + this.getSdl().getName() + "'");
			}

			currentMatchSeen = false;

			// icon -- delegate to icon parser
			for (final SDLTag child : this.getSdl().getChildren())
			{
				if (LibraryIcon.matchTagName(child.getName()))
				{
					// The child check is on the left so it always runs and logs its messages, even
					// when ok is already false. Swapping the operands would short-circuit it away.
					ok = LibraryIcon.attach(child).tryValidate(logger) && ok;
					if (currentMatchSeen)
					{
						// Duplicates are still validated above before this warning. An invalid
						// duplicate still fails the button.
						logger.warning(child.getOrigin(), "Duplicate 'icon' tag");
						continue;
					}
					currentMatchSeen = true;
				}
			}

			// icon -- presence
			if (!currentMatchSeen)
			{
				ok = false;
				logger.error(this.getOrigin(), "Missing 'icon' tag in '" + this.getSdl().getName() + "'");
			}

			currentMatchSeen = false;

			// area -- delegate to area parser
			for (final SDLTag child : this.getSdl().getChildren())
			{
				if (LibraryArea.matchTagName(child.getName()))
				{
					// Same ordering reason as for the icon: the area check must run first so its
					// errors are always logged.
					ok = LibraryArea.attach(child).tryValidate(logger) && ok;
					if (currentMatchSeen)
					{
						logger.warning(child.getOrigin(), "Duplicate 'area' tag");
						continue;
					}
					currentMatchSeen = true;
				}
			}

			// area -- presence
			if (!currentMatchSeen)
			{
				ok = false;
				logger.error(this.getOrigin(), "Missing 'area' tag in '" + this.getSdl().getName() + "'");
			}

			// icon-button -- scan for unexpected tags
			if (this.getSdl().getName().equals("icon-button"))
			{
				for (final SDLTag child : this.getSdl().getChildren())
				{
					final String name = child.getName();
					// These literals must stay in step with the matchTagName methods of
					// LibraryIcon and LibraryArea.
					if (name.equals("title") || name.equals("icon") || name.equals("area"))
					{
						continue;
					}
					logger.warning(child.getOrigin(),
						"Unexpected tag '" + child.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}

			return ok;
		}

		public String getTitle(final ParameterContext paramCtx)
		{
			for (final SDLTag child : this.getSdl().getChildren())
			{
				if (child.getName().equals("title"))
				{
					return paramCtx != null ? paramCtx.apply(child.getValues().get(0).getOrigin(),
						child.getValues().get(0).getStringValue()) : child.getValues().get(0).getStringValue();
				}
			}
			throw new SpectreInternalError("Invalid tag state");
		}

		public String getTitle()
		{
			return this.getTitle(null);
		}

		/**
		 * Same replace-in-place rule as LaunchArea.setTarget: all 'title' children are removed,
		 * and the new one goes where the first one was.
		 */
		public void setTitle(final String title)
		{
			// find end of children, or one of pre-existing values
			int insertAt = this.getSdl().getChildren().size();
			if (insertAt > 0)
			{
				for (int i = insertAt - 1; i >= 0; --i)
				{
					if (this.getSdl().getChildren().get(i).getName().equals("title"))
					{
						// remove previous matching value
						this.getSdl().getChildren().remove(i);
						insertAt = i;
					}
				}
			}

			// insert child at the position found
			final SDLValue newValue = SDLValue.of(title);
			final SDLGen gen = new SDLGen(newValue.getOrigin(), "title");
			gen.addValue(newValue);
			this.getSdl().getChildren().add(insertAt, gen.get());
		}

		/**
		 * Returns a wrapper over the first matching child. Changes made through it alter this
		 * button's tree.
		 */
		public LibraryIcon getIcon()
		{
			for (final SDLTag child : this.getSdl().getChildren())
			{
				if (LibraryIcon.matchTagName(child.getName()))
				{
					return LibraryIcon.attach(child);
				}
			}
			throw new SpectreInternalError("Invalid tag state");
		}

		public void setIcon(final LibraryIcon icon)
		{
			// find end of children, or one of pre-existing values
			int insertAt = this.getSdl().getChildren().size();
			if (insertAt > 0)
			{
				for (int i = insertAt - 1; i >= 0; --i)
				{
					if (LibraryIcon.matchTagName(this.getSdl().getChildren().get(i).getName()))
					{
						// remove previous matching value
						this.getSdl().getChildren().remove(i);
						// Matching uses LibraryIcon.matchTagName, so the replacement rule follows
						// whatever names that method accepts. setArea relies on
						// LibraryArea.matchTagName the same way.
						insertAt = i;
					}
				}
			}

			// insert child at the position found
			this.getSdl().getChildren().add(insertAt, icon.getSdl());
		}

		public LibraryArea getArea()
		{
			for (final SDLTag child : this.getSdl().getChildren())
			{
				if (LibraryArea.matchTagName(child.getName()))
				{
					return LibraryArea.attach(child);
				}
			}
			throw new SpectreInternalError("Invalid tag state");
		}

		public void setArea(final LibraryArea newArea)
		{
			// find end of children, or one of pre-existing values
			int insertAt = this.getSdl().getChildren().size();
			if (insertAt > 0)
			{
				for (int i = insertAt - 1; i >= 0; --i)
				{
					if (LibraryArea.matchTagName(this.getSdl().getChildren().get(i).getName()))
					{
						// remove previous matching value
						this.getSdl().getChildren().remove(i);
						insertAt = i;
					}
				}
			}

			// insert child at the position found
			this.getSdl().getChildren().add(insertAt, newArea.getSdl());
		}

		protected LibraryIconButton(final SDLTag sdl)
		{
			super(sdl);
		}
	}
}
