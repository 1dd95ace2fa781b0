package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

public class FlowGrammar {
	public static class TunnelInputColumn extends ExternalInputColumnWithFromColumn {
			
		public static final String TAG_NAME = "column";
		
		public TunnelInputColumn(String name) {
			this(Origin.empty(), name);
		}
		
		public TunnelInputColumn(Origin aOrigin, String name) {
			// Renames the tag built by the base class to 'column', which is the name attach and
			// tryValidate require.
			super(aOrigin, name);
			(new SDLGen(getSdl())).setName(TAG_NAME);
		}
		
		/**
		 * Wraps an existing tag instead of building a new one, and fails when the tag name is not
		 * 'column'.
		 */
		public static TunnelInputColumn attach(SDLTag rhs) {
			// Check tag name
			if (rhs.getName().equals(TAG_NAME)) {
				return new TunnelInputColumn(rhs);
			} else {
				throw new SDLError(rhs.getOrigin(), "Invalid tag '" + rhs.getName() + "', expected '" + TAG_NAME + "'");
			}
		}
		
		@Override
		public TunnelInputColumn clone() {
			// Copies the tag and then re-attaches it, so the copy goes through the same name check
			// as parsed input.
			return attach(new SDLTag(getSdl()));
		}
					
		public static boolean matchTagName(String s) {
			if (s.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}
		
		@Override
		public boolean tryValidate(TagLogger tagLogger) {
			boolean res = super.tryValidate(tagLogger);
			// Check values
			
			if (getSdl().getName().equals(TAG_NAME)) {
				// A column takes at most one value; having none is not reported here.
				if (getSdl().getValues().size() > 1) {
					res = false;	
					tagLogger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			
			// Check attributes
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute sdlAttribute : getSdl().getAttributes()) {
					tagLogger.warning(sdlAttribute.getOrigin(), "Unexpected attribute '" + sdlAttribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			// Check tags
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag sdlTag : getSdl().getChildren()) {
					String name = sdlTag.getName();
					if (name.equals("comment") || name.equals("label") || name.equals("format") || name.equals("required-dimension")
							|| name.equals("suggested-dimension") || name.equals("duration") || name.equals("summary-type")
							|| name.equals("time-zone") || name.equals("description") || name.equals("custom-property") || name.equals("sort-by")
							|| name.equals("natural-sort") || name.equals("type") || name.equals("calendar") || name.equals("period-type")
							|| name.equals("input-format") || name.equals("similar-values-warning") || name.equals("date-range-warning")
							|| name.equals("start-year") || name.equals("unique") || name.equals("null-string") || name.equals("from-column")) {
						// ok
					} else {
						tagLogger.warning(sdlTag.getOrigin(), "Unexpected tag '" + sdlTag.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}
			
			return res;	
		}

		protected TunnelInputColumn(SDLTag rhs) {
			super(rhs);
		}
		
	}
	
	public static abstract class TwoSourceNode extends Node {
			
		protected TwoSourceNode(Origin aOrigin, String name, TwoSources sources) {
			super(aOrigin, name);
			(new SDLGen(getSdl())).addChild(sources.getSdl());
		}
		
		public static TwoSourceNode attach(SDLTag rhs) {
			// Check tag name
			if (Join.matchTagName(rhs.getName())) {
				return Join.attach(rhs);
			} else if (Lookup.matchTagName(rhs.getName())) {
				return Lookup.attach(rhs);
			} else if (Merge.matchTagName(rhs.getName())) {
				return Merge.attach(rhs);
			} else {
				throw new SDLError(rhs.getOrigin(), "Invalid tag '" + rhs.getName() + "', expected one of: 'join', 'lookup', 'merge'");
			}
		}
		
		@Override
		public TwoSourceNode clone() {
			return attach(new SDLTag(getSdl()));
		}
					
		public static boolean matchTagName(String s) {
			if (s.equals("join")) {
				return true;
			} else if (s.equals("lookup")) {
				return true;
			} else if (s.equals("merge")) {
				return true;
			}
			return false;
		}
		
		@Override
		public boolean tryValidate(TagLogger tagLogger) {
			boolean res = super.tryValidate(tagLogger);
			// Check tags
			
			boolean noTagSource = true;
			for (SDLTag sdlTag : getSdl().getChildren()) {
				if (TwoSources.matchTagName(sdlTag.getName())) {
					// Every 'source' child is validated, duplicates included, but a duplicate only
					// adds a warning.
					res &= TwoSources.attach(sdlTag).tryValidate(tagLogger);
					if (noTagSource) {
						noTagSource = false;
					} else {
						tagLogger.warning(sdlTag.getOrigin(), "Duplicate 'source' tag");
					}
				}
			}
			
			// A missing 'source' tag is the only error found at this level. Errors from the base
			// class and the child tags are kept through res.
			if (noTagSource) {
				tagLogger.error(getOrigin(), "Missing 'source' tag in '" + getSdl().getName() + "'");
				res = false;
			}
			
			return res;	
		}
				
		public TwoSources getSource() {
			// Returns only the first 'source' child and ignores any later duplicates. Throws an
			// internal error when none exists, so it relies on the tag having passed validation.
			for (SDLTag sdlTag : getSdl().getChildren()) {
				if (TwoSources.matchTagName(sdlTag.getName())) {
					return TwoSources.attach(sdlTag);
				}
			}
			throw new SpectreInternalError("Invalid tag state");
		}
				
		public void setSource(TwoSources value) {
			int lastPos = getSdl().getChildren().size();
			if (lastPos > 0) {
				// Delete old 'source' tags
				for (int i = lastPos - 1; i >= 0; --i) {
					if (TwoSources.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						lastPos = i;
					}
				}
			}
			getSdl().getChildren().add(lastPos, value.getSdl());
		}

		protected TwoSourceNode(SDLTag rhs) {
			super(rhs);
		}
		
	}
	
	public static class TwoSources extends TagBase {
			
		public static final String TAG_NAME = "source";
		
		public TwoSources(String source1, String source2) {
			this(Origin.empty(), source1, source2);
		}
		
		public TwoSources(Origin aOrigin, String source1, String source2) {
			super(aOrigin);
			(new SDLGen(getSdl())).setName(TAG_NAME);
			(new SDLGen(getSdl())).addValue(SDLValue.of(source1));
			(new SDLGen(getSdl())).addValue(SDLValue.of(source2));
		}
		
		public static TwoSources attach(SDLTag rhs) {
			// Check tag name
			if (rhs.getName().equals(TAG_NAME)) {
				return new TwoSources(rhs);
			} else {
				throw new SDLError(rhs.getOrigin(), "Invalid tag '" + rhs.getName() + "', expected '" + TAG_NAME + "'");
			}
		}
		
		@Override
		public TwoSources clone() {
			return attach(new SDLTag(getSdl()));
		}
					
		public static boolean matchTagName(String s) {
			if (s.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}
		
		@Override
		public boolean tryValidate(TagLogger tagLogger) {
			// Check values
			boolean res = true;
					
					
			// Each missing value is reported on its own, so a tag with no values logs 'Not enough
			// values' twice.
			if (getSdl().getValues().size() > 0) {
				SDLValue sdlValue= getSdl().getValues().get(0);
				if (sdlValue.getType() != SDLValueType.SDL_STRING) {
					tagLogger.error(sdlValue.getOrigin(), "Invalid type for 'source1' value, expected string but got " + sdlValue.getType());
					res = false;
				}
			} else {
				tagLogger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
				res = false;
			}
			
			if (getSdl().getValues().size() > 1) {
				SDLValue sdlValue= getSdl().getValues().get(1);
				if (sdlValue.getType() != SDLValueType.SDL_STRING) {
					tagLogger.error(sdlValue.getOrigin(), "Invalid type for 'source2' value, expected string but got " + sdlValue.getType());
					res = false;
				}
			} else {
				tagLogger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
				res = false;
			}
			
			if (getSdl().getName().equals(TAG_NAME)) {
				if (getSdl().getValues().size() > 2) {
					res = false;	
					tagLogger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			
			// Check attributes
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute sdlAttribute : getSdl().getAttributes()) {
					tagLogger.warning(sdlAttribute.getOrigin(), "Unexpected attribute '" + sdlAttribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			// Check tags
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag sdlTag : getSdl().getChildren()) {
					tagLogger.warning(sdlTag.getOrigin(), "Unexpected tag '" + sdlTag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			return res;	
		}
				
		/**
		* The name of the first table in the join, lookup or merge.
		*/
		public String getSource1() {
			// Assumes validation passed; with fewer than two values the index is out of range.
			return getSdl().getValues().get(0).getStringValue();
		}
		
		/**
		* The name of the first table in the join, lookup or merge.
		*/
		public void setSource1(String value) {
			// Replaces the existing value and never grows the list, so the tag must already hold
			// two values.
			getSdl().getValues().set(0, SDLValue.of(value));
		}
				
		/**
		* The name of the second table in the join, lookup or merge.
		*/
		public String getSource2() {
			return getSdl().getValues().get(1).getStringValue();
		}
		
		/**
		* The name of the second table in the join, lookup or merge.
		*/
		public void setSource2(String value) {
			getSdl().getValues().set(1, SDLValue.of(value));
		}

		protected TwoSources(SDLTag rhs) {
			super(rhs);
		}
		
	}
	
}
