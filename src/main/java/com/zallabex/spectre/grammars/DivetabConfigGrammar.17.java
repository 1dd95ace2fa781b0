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

public class DivetabConfigGrammar {

	public static class CentralScreen extends TagBase {
		public static final String TAG_NAME = "screen"; 

		public CentralScreen() {
			this(Origin.empty());
		}
		
		public CentralScreen(Origin origin) {
			super(origin);
			
			(new SDLGen(getSdl())).setName(TAG_NAME);
		}

		/**
		 * Throws SDLError when the tag name is not "screen".
		 */
		public static CentralScreen attach(SDLTag tag)
		{
			if (tag.getName().equals(TAG_NAME)) {
				return new CentralScreen(tag);
			}
			throw new SDLError(tag.getOrigin(), 
				"Invalid tag '" + tag.getName() + 
				"', expected '" + TAG_NAME + "'");
		}
		
		public CentralScreen clone() {
			// Goes through attach, so the copy is checked against this tag's name.
			return attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name)
		{
			if (name.equals(TAG_NAME)) {
				return true;
			}
			
			return false;
		}
		
		public boolean tryValidate(TagLogger logger)
		{
			boolean valid = true;

			// A screen takes no values, so any value makes it invalid.
			if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
				valid = false;
				logger.error(
					getOrigin(),
					"Too many values for '" + getSdl().getName() + "'"
				);
			}
			// Attributes and unexpected children only produce warnings and never clear valid.
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute attr: getSdl().getAttributes()) {
					logger.warning(
						attr.getOrigin(),
						"Unexpected attribute '" + attr.getName() +
							"' for '" + getSdl().getName() + "'"
					);
				}
			}
			
			for (SDLTag tag: getSdl().getChildren()) {
				if (CentralLayout.matchTagName(tag.getName())) {
					// The child result goes first so a failed earlier check never short-circuits
					// this child's validation and its messages.
					valid = CentralLayout.attach(tag).tryValidate(logger) && valid;
				}
			}

			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag tag: getSdl().getChildren()) {
					if (tag.getName().equals("layout")) {
						continue;
					}
					logger.warning(
						tag.getOrigin(),
						"Unexpected tag '" + tag.getName() +
							"' for '" + getSdl().getName() + "'"
					);
				}
			}
			
			return valid;
		}

		/**
		 * Returns a new list on every call, so adding to or removing from it does not change the
		 * children.
		 */
		public List<CentralLayout> getLayouts()
		{
			List<CentralLayout> list = new ArrayList<CentralLayout>();
			
			for (SDLTag tag: getSdl().getChildren()) {
				if (CentralLayout.matchTagName(tag.getName())) {
					list.add(CentralLayout.attach(tag));
				}
			}
			
			return list;
		}

		// Replaces all layout children, keeping them at the position of the first removed one
		public void setLayouts(List<CentralLayout> elements)
			{
				int index = getSdl().getChildren().size();	
				if (index > 0) {
					// Walks backwards so each removal cannot shift a child not yet visited; index
					// ends at the lowest removed layout, or stays at size when there is none.
					// Example: [a, L, b, L] becomes [a, b] with index 1, so two new layouts give
					// [a, L1, L2, b].
					for (int i = index - 1; i >= 0; --i) {
						if (CentralLayout.matchTagName(getSdl().getChildren().get(i).getName())) {
							getSdl().getChildren().remove(i);
							index = i;
						}
					}
				}
				
				for (CentralLayout oldElement: elements) {
					getSdl().getChildren().add(index, oldElement.getSdl());
					index += 1;
				}			
			}
				
		public void layoutsRemove(int index)
			{
				// The index counts layout children only; a negative index or one at least the
				// layout count throws.
				for (int i = 0; i < getSdl().getChildren().size(); ++i) {
					if (CentralLayout.matchTagName(getSdl().getChildren().get(i).getName())) {
						if (index == 0) {
							getSdl().getChildren().remove(i);
							return;
						}
						index -= 1;
					}
				}
				throw new SpectreInternalError(
					"index out of bounds"
				);
			}
			
		public void layoutsSet(int index, CentralLayout element)
			{
				// Replaces the index-th layout child in place, so other children keep their
				// positions; an index out of range throws.
				for (int i = 0; i < getSdl().getChildren().size(); ++i) {
					if (CentralLayout.matchTagName(getSdl().getChildren().get(i).getName())) {
						if (index == 0) {
							getSdl().getChildren().set(i, element.getSdl());
							return;
						}
						index -= 1;
					}
				}
				throw new SpectreInternalError(
					"index out of bounds"
				);
			}
			
		public void layoutsInsert(int index, CentralLayout element)
			{
				int end = getSdl().getChildren().size() - 1;
				// The index counts layout children only, not all children. An index equal to the
				// layout count inserts after the last layout. With no layouts, end stays at size -
				// 1, so the element goes at the end.
				for (int i = 0; i < getSdl().getChildren().size(); ++i) {
					if (CentralLayout.matchTagName(getSdl().getChildren().get(i).getName())) {
						if (index == 0) {
							getSdl().getChildren().add(i, element.getSdl());
							return;
						}
						index -= 1;
						end = i;
					}
				}
				if (index == 0) {
					getSdl().getChildren().add(end + 1, element.getSdl());
					return;
				}
				throw new SpectreInternalError(
					"index out of bounds"
				);
			}
			
		// Adds after the last layout child, or at the end if there is none
		public void layoutsAppend(CentralLayout element)
			{
				int end = getSdl().getChildren().size() - 1;
				// Scans from the last child; end keeps size - 1 when no layout is found, so end +
				// 1 appends at the end.
				for (int i = 0; i < getSdl().getChildren().size(); ++i) {
					if (CentralLayout.matchTagName(getSdl().getChildren().get(getSdl().getChildren().size() - 1 - i).getName())) {
						end = getSdl().getChildren().size() - 1 - i;
						break;
					}
				}
				getSdl().getChildren().add(end + 1, element.getSdl());
			}

		/**
		 * Wraps the element in a new layout before appending.
		 */
		public void layoutsAppend(CentralElement element) {
			layoutsAppend(new CentralLayout(element));
		}

		protected CentralScreen(SDLTag tag) {
			super(tag);
		}
	}

	
	public static class CentralSpacer extends CentralElement {
		public static final String TAG_NAME = "spacer"; 

		public CentralSpacer() {
			this(Origin.empty());
		}
		
		public CentralSpacer(Origin origin) {
			super(origin);
			
			(new SDLGen(getSdl())).setName(TAG_NAME);
		}

		public static CentralSpacer attach(SDLTag tag)
		{
			if (tag.getName().equals(TAG_NAME)) {
				return new CentralSpacer(tag);
			}
			throw new SDLError(tag.getOrigin(), 
				"Invalid tag '" + tag.getName() + 
				"', expected '" + TAG_NAME + "'");
		}
		
		public CentralSpacer clone() {
			return attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name)
		{
			if (name.equals(TAG_NAME)) {
				return true;
			}
			
			return false;
		}
		
		public boolean tryValidate(TagLogger logger)
		{
			boolean valid = true;

			// Runs the inherited checks first and keeps them from being skipped by
			// short-circuiting.
			valid = super.tryValidate(logger) && valid;

			if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
				valid = false;
				logger.error(
					getOrigin(),
					"Too many values for '" + getSdl().getName() + "'"
				);
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute attr: getSdl().getAttributes()) {
					if (attr.getName().equals("id") || 
								attr.getName().equals("percent")) { 
						continue;
					}
					logger.warning(
						attr.getOrigin(),
						"Unexpected attribute '" + attr.getName() +
							"' for '" + getSdl().getName() + "'"
					);
					
				}
			}
			
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag tag: getSdl().getChildren()) {
					if (tag.getName().equals("background-color")) {
						continue;
					}
					logger.warning(
						tag.getOrigin(),
						"Unexpected tag '" + tag.getName() +
							"' for '" + getSdl().getName() + "'"
					);
				}
			}
			
			return valid;
		
		}

		protected CentralSpacer(SDLTag tag) {
			super(tag);
		}
	}

	
	public static class CentralTab extends TagBase {
		public static final String TAG_NAME = "tab"; 

		public CentralTab() {
			this(Origin.empty());
		}
		
		public CentralTab(Origin origin) {
			super(origin);
			
			(new SDLGen(getSdl())).setName(TAG_NAME);
		}

		public static CentralTab attach(SDLTag tag)
		{
			if (tag.getName().equals(TAG_NAME)) {
				return new CentralTab(tag);
			}
			throw new SDLError(tag.getOrigin(), 
				"Invalid tag '" + tag.getName() + 
				"', expected '" + TAG_NAME + "'");
		}
		
		public CentralTab clone() {
			return attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name)
		{
			if (name.equals(TAG_NAME)) {
				return true;
			}
			
			return false;
		}
		
		public boolean tryValidate(TagLogger logger)
		{
			boolean valid = true;

			// Only the first value's type is checked; it is the label read by getLabel.
			if (getSdl().getValues().size() > 0) {
				SDLValue val = getSdl().getValues().get(0);
				if (val.getType() != SDLValueType.SDL_STRING) {
					valid = false;
					logger.error(
						val.getOrigin(),
						"Invalid type for 'label' value, expected string but got " +
							val.getType()
					);
				}	
			}
			{
					SDLValue attrValue = getSdl().getAttributeValue("filtered");
					if (attrValue != null && attrValue.getType() != SDLValueType.SDL_BOOLEAN) {
						valid = false;
						logger.error(
							attrValue.getOrigin(),
							"Invalid type for 'filtered' attribute, expected boolean but got " +
								attrValue.getType()
						);
					}	
				}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute attr: getSdl().getAttributes()) {
					if (attr.getName().equals("filtered")) { 
						continue;
					}
					logger.warning(
						attr.getOrigin(),
						"Unexpected attribute '" + attr.getName() +
							"' for '" + getSdl().getName() + "'"
					);
					
				}
			}
			
			for (SDLTag tag: getSdl().getChildren()) {
				if (CentralScreen.matchTagName(tag.getName())) {
					// Validates every screen child even after an earlier failure, because the
					// child call comes before the && valid.
					valid = CentralScreen.attach(tag).tryValidate(logger) && valid;
				}
			}

			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag tag: getSdl().getChildren()) {
					if (tag.getName().equals(CentralScreen.TAG_NAME)) {
						continue;
					}
					logger.warning(
						tag.getOrigin(),
						"Unexpected tag '" + tag.getName() +
							"' for '" + getSdl().getName() + "'"
					);
				}
			}
			
			return valid;
		
		}

		public String getLabel(ParameterContext context)
		{
			// Returns null when the tag has no value.
			if (getSdl().getValues().size() <= 0) {
				return null;
			}
			// With a context, the value and its origin go through context.apply; without one the
			// raw string is returned.
			if (context != null) {
				return context.apply(
					((SDLValue)getSdl().getValues().get(0)).getOrigin(),
					((SDLValue)getSdl().getValues().get(0)).getStringValue()
				);
			} else {
				return ((SDLValue)getSdl().getValues().get(0)).getStringValue();
			}
		}
				
		public String getLabel()
		{
			return getLabel(null);
		}
		
			
		public void setLabel(String label)
		{
			// Clears every value, not just the first; a null label leaves none, so getLabel then
			// returns null.
			while (getSdl().getValues().size() > 0) {
				getSdl().getValues().remove(0);
			}
			if (label != null) {
				getSdl().getValues().add(SDLValue.of(label));
			}
		}
		
		public Boolean getFiltered()
			{
				// Returns null when the attribute is absent, so callers can tell unset apart from
				// false.
				SDLValue val = getSdl().getAttributeValue("filtered");
				if (val == null) {
					return null;
				}
				return val.getBooleanValue();
			}
				
		public void setFiltered(Boolean value)
			{
				// Passing null removes the attribute instead of storing a value.
				if (value == null) {
					getSdl().removeAttribute("filtered");
					return;
				}
				getSdl().setAttribute(new SDLAttribute("filtered", SDLValue.of(value.booleanValue())));
			}
			
		public List<CentralScreen> getScreens()
		{
			List<CentralScreen> list = new ArrayList<CentralScreen>();
			
			for (SDLTag tag: getSdl().getChildren()) {
				if (CentralScreen.matchTagName(tag.getName())) {
					list.add(CentralScreen.attach(tag));
				}
			}
			
			return list;
			
		}

		// Replaces all screen children, keeping them at the position of the first removed one
		public void setScreens(List<CentralScreen> elements)
			{
				int index = getSdl().getChildren().size();	
				if (index > 0) {
					// Walks backwards so removals do not shift unvisited children; index ends at
					// the lowest removed screen, or at size if none, so new screens then go at the
					// end.
					for (int i = index - 1; i >= 0; --i) {
						if (CentralScreen.matchTagName(getSdl().getChildren().get(i).getName())) {
							getSdl().getChildren().remove(i);
							index = i;
						}
					}
				}
				
				for (CentralScreen oldElement: elements) {
					getSdl().getChildren().add(index, oldElement.getSdl());
					index += 1;
				}			
			}
				
		public void screensRemove(int index)
			{
				for (int i = 0; i < getSdl().getChildren().size(); ++i) {
					if (CentralScreen.matchTagName(getSdl().getChildren().get(i).getName())) {
						if (index == 0) {
							getSdl().getChildren().remove(i);
							return;
						}
						index -= 1;
					}
				}
				throw new SpectreInternalError(
					"index out of bounds"
				);
			}
			
		public void screensSet(int index, CentralScreen element)
			{
				for (int i = 0; i < getSdl().getChildren().size(); ++i) {
					if (CentralScreen.matchTagName(getSdl().getChildren().get(i).getName())) {
						if (index == 0) {
							getSdl().getChildren().set(i, element.getSdl());
							return;
						}
						index -= 1;
					}
				}
				throw new SpectreInternalError(
					"index out of bounds"
				);
			}
			
		public void screensInsert(int index, CentralScreen element)
			{
				int end = getSdl().getChildren().size() - 1;
				// The index counts screen children only. An index equal to the screen count
				// inserts after the last screen, or at the end when there is none. A negative or
				// larger index throws.
				for (int i = 0; i < getSdl().getChildren().size(); ++i) {
					if (CentralScreen.matchTagName(getSdl().getChildren().get(i).getName())) {
						if (index == 0) {
							getSdl().getChildren().add(i, element.getSdl());
							return;
						}
						index -= 1;
						end = i;
					}
				}
				if (index == 0) {
					getSdl().getChildren().add(end + 1, element.getSdl());
					return;
				}
				throw new SpectreInternalError(
					"index out of bounds"
				);
			}
			
		// Adds after the last screen child, or at the end if there is none
		public void screensAppend(CentralScreen element)
			{
				int end = getSdl().getChildren().size() - 1;
				for (int i = 0; i < getSdl().getChildren().size(); ++i) {
					if (CentralScreen.matchTagName(getSdl().getChildren().get(getSdl().getChildren().size() - 1 - i).getName())) {
						end = getSdl().getChildren().size() - 1 - i;
						break;
					}
				}
				getSdl().getChildren().add(end + 1, element.getSdl());
			}
				

		/**
		 * Appends a new screen created with an empty origin.
		 */
		public void screensAppend() {
			screensAppend(new CentralScreen());
		}
				

		protected CentralTab(SDLTag tag) {
			super(tag);
		}
	}
}
