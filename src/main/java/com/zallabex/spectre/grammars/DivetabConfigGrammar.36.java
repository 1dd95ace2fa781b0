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

public class DivetabConfigGrammar
{
	public static class ImportArea
	extends TagBase
	{
		public static final String TAG_NAME = "import-area";

		public ImportArea(String path)
		{
			// Tags built in code have no source position.
			this(Origin.empty(), path);
		}

		public ImportArea(Origin origin, String path)
		{
			super(origin);
			SDLGen g = new SDLGen(getSdl());
			g.setName(TAG_NAME);
			g.addValue(SDLValue.of(path));
		}

		public static ImportArea attach(SDLTag tag)
		{
			// Only tags named 'import-area' can be wrapped; anything else is reported at the tag's
			// origin.
			if (tag.getName().equals(TAG_NAME)) {
				return new ImportArea(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}

		@Override
		public ImportArea clone()
		{
			// Goes through attach so the copy passes the same name check as any wrapped tag.
			return ImportArea.attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String tagName)
		{
			if (tagName.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger)
		{
			// Keeps checking after a failure so every problem is logged in one pass; warnings
			// never change the result.
			boolean res = true;

			if (getSdl().getValues().size() > 0) {
				final SDLValue value = getSdl().getValues().get(0);
				if (value.getType() != SDLValueType.SDL_STRING) {
					res = false;
					logger.error(value.getOrigin(), "Invalid type for 'path' value, expected string but got " + value.getType());
				}
			}
			else {
				res = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}

			if (getSdl().getName().equals(TAG_NAME)) {
				if (getSdl().getValues().size() > 1) {
					res = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}

			final SDLValue sectionIdValue = getSdl().getAttributeValue("section-id");
			if (sectionIdValue != null) {
				if (sectionIdValue.getType() != SDLValueType.SDL_STRING) {
					res = false;
					logger.error(sectionIdValue.getOrigin(), "Invalid type for 'section-id' attribute, expected string but got " + sectionIdValue.getType());
				}
			}

			final SDLValue deviceTypeValue = getSdl().getAttributeValue("device-type");
			if (deviceTypeValue != null) {
				if (deviceTypeValue.getType() != SDLValueType.SDL_STRING) {
					res = false;
					logger.error(deviceTypeValue.getOrigin(), "Invalid type for 'device-type' attribute, expected string but got " + deviceTypeValue.getType());
				}
			}

			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute attr : getSdl().getAttributes()) {
					if (attr.getName().equals("section-id") || attr.getName().equals("device-type")) {
						continue;
					}
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			// Each parameter child is validated through its own grammar, and its result is folded
			// into res.
			for (SDLTag tag : getSdl().getChildren()) {
				if (CommonGrammar.ParameterProvision.matchTagName(tag.getName())) {
					res &= CommonGrammar.ParameterProvision.attach(tag).tryValidate(logger);
				}
			}

			boolean foundTitle = false;
			for (SDLTag tag : getSdl().getChildren()) {
				if (tag.getName().equals("title")) {
					if (tag.getValues().size() == 0) {
						res = false;
						logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
					}

					if (tag.getValues().size() > 1) {
						res = false;
						logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
					}

					if (tag.getValues().size() > 0) {
						final SDLValue value = tag.getValues().get(0);
						if (value.getType() != SDLValueType.SDL_STRING) {
							res = false;
							logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
						}
					}

					// A duplicate still gets its value checks above; only the duplicate itself is
					// merely a warning.
					if (foundTitle) {
						logger.warning(tag.getOrigin(), "Duplicate 'title' tag");
						continue;
					}
					foundTitle = true;
				}
			}

			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag tag : getSdl().getChildren()) {
					final String tagName = tag.getName();
					if (tagName.equals("pass-parameter") || tagName.equals("title")) {
						continue;
					}
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			return res;
		}

		public String getPath(ParameterContext context)
		{
			// Expects at least one value (checked by tryValidate); the context, when given, is
			// applied to the raw string together with its origin.
			if (context != null) {
				return context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue());
			}
			return getSdl().getValues().get(0).getStringValue();
		}

		public String getPath()
		{
			return getPath(null);
		}

		public void setPath(String value)
		{
			// Replaces the existing first value; the tag must already have one.
			getSdl().getValues().set(0, SDLValue.of(value));
		}

		public String getSectionId(ParameterContext context)
		{
			// Returns null when the attribute is absent, with or without a context.
			final SDLValue value = getSdl().getAttributeValue("section-id");
			if (value == null) {
				return null;
			}
			if (context != null) {
				return context.apply(value.getOrigin(), value.getStringValue());
			}
			return value.getStringValue();
		}

		public String getSectionId()
		{
			return getSectionId(null);
		}

		/**
		 * Null removes the attribute instead of storing an empty value.
		 */
		public void setSectionId(String value)
		{
			if (value == null) {
				getSdl().removeAttribute("section-id");
			}
			else {
				getSdl().setAttribute(new SDLAttribute("section-id", SDLValue.of(value)));
			}
		}

		public String getDeviceType(ParameterContext context)
		{
			final SDLValue value = getSdl().getAttributeValue("device-type");
			if (value == null) {
				return null;
			}
			if (context != null) {
				return context.apply(value.getOrigin(), value.getStringValue());
			}
			return value.getStringValue();
		}

		public String getDeviceType()
		{
			return getDeviceType(null);
		}

		public void setDeviceType(String value)
		{
			if (value == null) {
				getSdl().removeAttribute("device-type");
			}
			else {
				getSdl().setAttribute(new SDLAttribute("device-type", SDLValue.of(value)));
			}
		}

		public List<CommonGrammar.ParameterProvision> getParameters()
		{
			final List<CommonGrammar.ParameterProvision> res = new ArrayList<CommonGrammar.ParameterProvision>();
			for (SDLTag tag : getSdl().getChildren()) {
				if (CommonGrammar.ParameterProvision.matchTagName(tag.getName())) {
					res.add(CommonGrammar.ParameterProvision.attach(tag));
				}
			}
			return res;
		}

		public void setParameters(List<CommonGrammar.ParameterProvision> parameters)
		{
			int loc = getSdl().getChildren().size();
			if (loc > 0) {
				// Walks backwards so removals don't shift indices still to be visited; loc ends at
				// the lowest removed position, so the new parameters take the place of the first
				// old one, or go at the end if there were none.
				for (int i = loc - 1; i >= 0; --i) {
					if (CommonGrammar.ParameterProvision.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						loc = i;
					}
				}
			}
			for (CommonGrammar.ParameterProvision p : parameters) {
				getSdl().getChildren().add(loc++, p.getSdl());
			}
		}

		public void parametersRemove(int index)
		{
			// Index counts only parameter children, not all children; throws if there are fewer
			// than index + 1.
			int count = index;
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				if (CommonGrammar.ParameterProvision.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (count == 0) {
						getSdl().getChildren().remove(i);
						return;
					}
					count -= 1;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		public void parametersSet(int index, CommonGrammar.ParameterProvision p)
		{
			// Same counting as parametersRemove: replaces in place, so the child order stays the
			// same.
			int count = index;
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				if (CommonGrammar.ParameterProvision.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (count == 0) {
						getSdl().getChildren().set(i, p.getSdl());
						return;
					}
					count -= 1;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		public void parametersInsert(int index, CommonGrammar.ParameterProvision p)
		{
			int count = index;
			// Index counts only parameter children. An index equal to their count inserts right
			// after the last one; with no parameters loc + 1 is the end of the list. A larger
			// index throws.
			int loc = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				if (CommonGrammar.ParameterProvision.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (count == 0) {
						getSdl().getChildren().add(i, p.getSdl());
						return;
					}
					loc = i;
					count -= 1;
				}
			}
			if (count == 0) {
				getSdl().getChildren().add(loc + 1, p.getSdl());
			}
			else {
				throw new SpectreInternalError("index out of bounds");
			}
		}

		public void parametersAppend(CommonGrammar.ParameterProvision p)
		{
			int loc = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				// Scans from the end so the new parameter lands right after the last existing one,
				// keeping parameters grouped; with none it is appended at the end.
				final int idx = getSdl().getChildren().size() - 1 - i;
				if (CommonGrammar.ParameterProvision.matchTagName(getSdl().getChildren().get(idx).getName())) {
					loc = idx;
					break;
				}
			}
			getSdl().getChildren().add(loc + 1, p.getSdl());
		}

		public void parametersAppend(String p)
		{
			parametersAppend(new CommonGrammar.ParameterProvision(p));
		}

		public String getTitle(ParameterContext context)
		{
			// Only the first 'title' is used; tryValidate just warns on later ones. Expects it to
			// carry a value, as tryValidate requires.
			for (SDLTag tag : getSdl().getChildren()) {
				if (tag.getName().equals("title")) {
					if (context != null) {
						return context.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue());
					}
					return tag.getValues().get(0).getStringValue();
				}
			}
			return null;
		}

		public String getTitle()
		{
			return getTitle(null);
		}

		public void setTitle(String value)
		{
			// Removes every 'title' child and puts the new one where the first of them was; null
			// only removes.
			int loc = getSdl().getChildren().size();
			if (loc > 0) {
				for (int i = loc - 1; i >= 0; --i) {
					if (getSdl().getChildren().get(i).getName().equals("title")) {
						getSdl().getChildren().remove(i);
						loc = i;
					}
				}
			}
			if (value != null) {
				final SDLValue val = SDLValue.of(value);
				final SDLGen g = new SDLGen(val.getOrigin(), "title");
				g.addValue(val);
				getSdl().getChildren().add(loc, g.get());
			}
		}

		protected ImportArea(SDLTag tag)
		{
			super(tag);
		}
	}

}
