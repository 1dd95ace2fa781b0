package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.gen.SDLGen;

public class DivetabElementsGrammar {

	// @noformat

	/***
	 * view.
	 */
	public static class WrappedViewDeprecated extends WrappedCplan {
		public final static String TAG_NAME = "view";

		public WrappedViewDeprecated(final String name) {
			this(Origin.empty(), name);
		}

		public WrappedViewDeprecated(final Origin origin, final String name) {
			super(origin, name);
			final SDLGen sgView = new SDLGen(this.getSdl());
			sgView.setName("view");
		}

		/**
		 * The name match is exact and case-sensitive; any other tag name throws SDLError rather
		 * than returning null.
		 */
		public static WrappedViewDeprecated attach(final SDLTag sdl) {
			if (sdl.getName().equals("view")) {
				return new WrappedViewDeprecated(sdl);
			} else {
				throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'view'");
			}
		}

		@Override
		public WrappedViewDeprecated clone() {
			// Wraps a new SDLTag built from this one, and attach checks the tag name again.
			return WrappedViewDeprecated.attach(new SDLTag(this.getSdl()));
		}

		/**
		 * A null argument throws NullPointerException, since equals is called on it.
		 */
		public static boolean matchTagName(final String customTagName) {
			if (customTagName.equals("view"))
				return true;
			return false;
		}

		@Override
		public boolean tryValidate(final TagLogger logger) {
			boolean valid = super.tryValidate(logger);

			// The deprecation warning is logged on every validation and never changes the result,
			// so a deprecated view can still pass.
			logger.warning(this.getOrigin(), "Tag '" + this.getSdl().getName() + "' is deprecated");

			// One value is allowed; two or more make the tag invalid.
			if (this.getSdl().getName().equals("view") && this.getSdl().getValues().size() > 1) {
				valid = false;
				logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
			}
			// Attributes and unknown children only warn and leave the result unchanged.
			if (this.getSdl().getName().equals("view")) {
				for (final SDLAttribute attribute : this.getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}

			if (this.getSdl().getName().equals("view")) {
				for (final SDLTag tag : this.getSdl().getChildren()) {
					final String tagname = tag.getName();
					// Only calc and filter children pass without a warning.
					if (tagname.equals("calc"))
						continue;
					if (tagname.equals("filter"))
						continue;
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}

			return valid;
		}

		/**
		 * Wraps the tag without checking its name; attach is the checked path.
		 */
		protected WrappedViewDeprecated(final SDLTag sdl) {
			super(sdl);
		}
	}

	/***
	 * year-to-date.
	 */
	public static class YearToDateRange extends TimeRange {
		public final static String TAG_NAME = "year-to-date";

		public YearToDateRange() {
			this(Origin.empty());
		}

		public YearToDateRange(final Origin origin) {
			super(origin);
			final SDLGen sgView = new SDLGen(this.getSdl());
			sgView.setName("year-to-date");
		}

		public static YearToDateRange attach(final SDLTag sdl) {
			if (sdl.getName().equals("year-to-date")) {
				return new YearToDateRange(sdl);
			} else {
				throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'year-to-date'");
			}
		}

		@Override
		public YearToDateRange clone() {
			return YearToDateRange.attach(new SDLTag(this.getSdl()));
		}

		public static boolean matchTagName(final String customTagName) {
			if (customTagName.equals("year-to-date"))
				return true;
			return false;
		}

		@Override
		public boolean tryValidate(final TagLogger logger) {
			boolean valid = super.tryValidate(logger);
			// This tag takes no values at all, so even one value makes it invalid.
			if (this.getSdl().getName().equals("year-to-date") && this.getSdl().getValues().size() > 0) {
				valid = false;
				logger.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
			}
			if (this.getSdl().getName().equals("year-to-date")) {
				for (final SDLAttribute attribute : this.getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}

			if (this.getSdl().getName().equals("year-to-date")) {
				for (final SDLTag tag : this.getSdl().getChildren()) {
					// Only label children pass without a warning; anything else just warns.
					if (tag.getName().equals("label"))
						continue;
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}

			return valid;
		}

		protected YearToDateRange(final SDLTag sdl) {
			super(sdl);
		}
	}

}
