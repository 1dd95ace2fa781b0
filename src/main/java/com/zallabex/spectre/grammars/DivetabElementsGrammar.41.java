package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.gen.SDLGen;

public class DivetabElementsGrammar {

	/** Holds one of a number of optional tag types.
	* This is abstract to prevent it from being instantiated, use "attach" or one of the subclasses to implement.
	*/	
	public static abstract class OptionalComparisonValue extends TagBase {
		/** Create a new "optional comparision value" from an SDL tag.
		*	@return a new "optional comparision value"
		*/
		public static OptionalComparisonValue attach(SDLTag tag) {
			// Each check is an exact name match, so the order of the branches does not change the
			// result. This set of names must stay in step with matchTagName.
			if(OptionalDifferenceValue.matchTagName(tag.getName())) {
				return OptionalDifferenceValue.attach(tag);
			} else if(OptionalPercentDifferenceValue.matchTagName(tag.getName())) {
				return OptionalPercentDifferenceValue.attach(tag);
			} else if(OptionalPercentOfTarget.matchTagName(tag.getName())) {
				return OptionalPercentOfTarget.attach(tag);
			} else if(OptionalPercentOfTotalValueDeprecated.matchTagName(tag.getName())) {
				return OptionalPercentOfTotalValueDeprecated.attach(tag);
			} else {
				// Any other tag name is a hard error here rather than a null result.
				throw new SDLError(tag.getOrigin(), "Invalid tag '"+tag.getName()+"', expected one of: 'difference', 'percent-difference', 'percent-of-target'");
			}
		}
		
		/**
		 * Copies the tag and re-attaches it by name, so the copy gets the same subclass as the
		 * original.
		 */
		public OptionalComparisonValue clone() { return (OptionalComparisonValue) attach(new SDLTag(getSdl())); }
		
		/** Determine if the given tag name matches this or one of the subclasses. */
		public static boolean matchTagName(String tagName) {
			// Accepts exactly the four names that attach dispatches on.
			if(tagName.equals("difference")) { return true; }
			else if(tagName.equals("percent-difference")) { return true; }
			else if(tagName.equals("percent-of-target")) { return true; }
			else if(tagName.equals("percent-of-total")) { return true; }
			return false;
		}
				
		/**
		 * No name check is done here; attach is the checked way in from an existing tag.
		 */
		protected OptionalComparisonValue(SDLTag sdl) { super(sdl); }
		/**
		 * Subclasses set the tag name right after this call, so the new tag passes their attach
		 * and matchTagName.
		 */
		protected OptionalComparisonValue(Origin origin) {
			super(origin);
		}
		
		public boolean tryValidate(TagLogger logger) {
			boolean ok = true;
			boolean haveLabel = false;
			for(SDLTag tag : getSdl().getChildren()) {
				if(StampDataItemLabel.matchTagName(tag.getName())) {
					// Every label child is validated, duplicates included. Keeping "&& ok" on the
					// right makes the call run even after an earlier failure.
					ok = StampDataItemLabel.attach(tag).tryValidate(logger) && ok;
					// A duplicate is only a warning and does not clear ok. Only the first label is
					// used by getLabel.
					if(haveLabel) { logger.warning(tag.getOrigin(), "Duplicate 'label' tag"); continue; }
					haveLabel = true;
				}
			}
			
			return ok;
		}
		
		/** Returns its 'label' value in a StampDataItemLabel object, or <code>null</code> if not set. */
		public StampDataItemLabel getLabel() {
			// Returns the first matching child only, even when duplicates exist.
			for(SDLTag tag : getSdl().getChildren()) {
				if(StampDataItemLabel.matchTagName(tag.getName())) {
					return StampDataItemLabel.attach(tag);
				}
			}
			return null;
		}
		
		/** Sets its 'label' value with a StampDataItemLabel object. */
		public void setLabel(StampDataItemLabel tagBase) {
			int addPos = getSdl().getChildren().size();
			
			if(getSdl().getChildren().size() > 0) {
				// Walking backwards keeps the indices still to be visited valid after a removal.
				// It removes every label and leaves addPos at the lowest removed index, so the new
				// label takes the first old label's place. For example, children [a, label, b,
				// label] remove index 3, then index 1, giving addPos 1 and [a, new, b].
				for(int i = getSdl().getChildren().size() -1; i >= 0 ; i--) {
					if(StampDataItemLabel.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						addPos = i;
					}
				}
			}
			// A null argument only removes the existing labels and adds nothing.
			if(tagBase != null) {
				getSdl().getChildren().add(addPos, tagBase.getSdl());
			}
		}
		
	}
	
	public static class OptionalDifferenceValue extends OptionalComparisonValue {

		/** Create a new "optional difference value" from an SDL tag.
		*	@return a new "optional difference value"
		*/
		public static OptionalDifferenceValue attach(SDLTag tag) {
			if(tag.getName().equals("difference")) {
				return new OptionalDifferenceValue(tag);
			}
			else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '"+tag.getName()+"', expected 'difference'");
			}
		}
		
		public OptionalDifferenceValue clone() { return (OptionalDifferenceValue) attach(new SDLTag(getSdl())); }
		
		public static final String TAG_NAME = "difference";
		public static boolean matchTagName(String tagName) {
			if(tagName.equals("difference")) { return true; }
			return false;
		}
		
		protected OptionalDifferenceValue(SDLTag sdl) { super(sdl); }
		public OptionalDifferenceValue(Origin origin) {
			super(origin);
			(new SDLGen(getSdl())).setName("difference");
		}
		/**
		 * Uses an empty origin, so messages about a tag built this way carry no source position.
		 */
		public OptionalDifferenceValue() { this(Origin.empty()); }
	
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean ok = super.tryValidate(logger);
			// Any value at all makes validation fail. Attributes and children other than label
			// only produce warnings and leave ok unchanged.
			if(getSdl().getName().equals("difference") && getSdl().getValues().size() > 0) {
				ok = false;
				logger.error(getOrigin(), "Too many values for '"+getSdl().getName()+"'");
			}
			if(getSdl().getName().equals("difference")) {
				for(SDLAttribute attribute : getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '"+attribute.getName()+"' for '"+getSdl().getName()+"'");
				}
			}
			if(getSdl().getName().equals("difference")) {
				for(SDLTag tag : getSdl().getChildren()) {
					// Labels are skipped here because the base class has already validated them.
					if(tag.getName().equals("label")) { continue; }
					logger.warning(tag.getOrigin(), "Unexpected tag '"+tag.getName()+"' for '"+getSdl().getName()+"'");
				}
			}
			return ok;
		}
	}
	
	public static class OptionalPercentDifferenceValue extends OptionalComparisonValue {

		/** Create a new "optional percent difference value" from an SDL tag.
		*	@return a new "optional percent difference value"
		*/
		public static OptionalPercentDifferenceValue attach(SDLTag tag) {
			if(tag.getName().equals("percent-difference")) {
				return new OptionalPercentDifferenceValue(tag);
			}
			else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '"+tag.getName()+"', expected 'percent-difference'");
			}
		}
		
		public OptionalPercentDifferenceValue clone() { return (OptionalPercentDifferenceValue) attach(new SDLTag(getSdl())); }
		
		public static final String TAG_NAME = "percent-difference";
		public static boolean matchTagName(String tagName) {
			if(tagName.equals("percent-difference")) { return true; }
			return false;
		}
		
		protected OptionalPercentDifferenceValue(SDLTag sdl) { super(sdl); }
		public OptionalPercentDifferenceValue(Origin origin) {
			super(origin);
			(new SDLGen(getSdl())).setName("percent-difference");
		}
		public OptionalPercentDifferenceValue() { this(Origin.empty()); }
	
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean ok = super.tryValidate(logger);
			// Same rules as 'difference': no values, no attributes, and only 'label' children.
			if(getSdl().getName().equals("percent-difference") && getSdl().getValues().size() > 0) {
				ok = false;
				logger.error(getOrigin(), "Too many values for '"+getSdl().getName()+"'");
			}
			if(getSdl().getName().equals("percent-difference")) {
				for(SDLAttribute attribute : getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '"+attribute.getName()+"' for '"+getSdl().getName()+"'");
				}
			}
			if(getSdl().getName().equals("percent-difference")) {
				for(SDLTag tag : getSdl().getChildren()) {
					if(tag.getName().equals("label")) { continue; }
					logger.warning(tag.getOrigin(), "Unexpected tag '"+tag.getName()+"' for '"+getSdl().getName()+"'");
				}
			}
			return ok;
		}
	}
	
	public static class OptionalPercentOfTarget extends OptionalComparisonValue {

		/** Create a new "optional percent of target" from an SDL tag.
		*	@return a new "optional percent of target"
		*/
		public static OptionalPercentOfTarget attach(SDLTag tag) {
			if(tag.getName().equals("percent-of-target")) {
				return new OptionalPercentOfTarget(tag);
			}
			else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '"+tag.getName()+"', expected 'percent-of-target'");
			}
		}
		
		public OptionalPercentOfTarget clone() { return (OptionalPercentOfTarget) attach(new SDLTag(getSdl())); }
		
		public static final String TAG_NAME = "percent-of-target";
		public static boolean matchTagName(String tagName) {
			if(tagName.equals("percent-of-target")) { return true; }
			return false;
		}
		
		protected OptionalPercentOfTarget(SDLTag sdl) { super(sdl); }
		public OptionalPercentOfTarget(Origin origin) {
			super(origin);
			(new SDLGen(getSdl())).setName("percent-of-target");
		}
		public OptionalPercentOfTarget() { this(Origin.empty()); }
	
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean ok = super.tryValidate(logger);
			// Same rules as 'difference': no values, no attributes, and only 'label' children.
			if(getSdl().getName().equals("percent-of-target") && getSdl().getValues().size() > 0) {
				ok = false;
				logger.error(getOrigin(), "Too many values for '"+getSdl().getName()+"'");
			}
			if(getSdl().getName().equals("percent-of-target")) {
				for(SDLAttribute attribute : getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '"+attribute.getName()+"' for '"+getSdl().getName()+"'");
				}
			}
			if(getSdl().getName().equals("percent-of-target")) {
				for(SDLTag tag : getSdl().getChildren()) {
					if(tag.getName().equals("label")) { continue; }
					logger.warning(tag.getOrigin(), "Unexpected tag '"+tag.getName()+"' for '"+getSdl().getName()+"'");
				}
			}
			return ok;
		}
	}
	
	public static class OptionalPercentOfTotalValueDeprecated extends OptionalComparisonValue {

		/** Create a new "optional percent of total value (DEPRECATED)" from an SDL tag.
		*	@return a new "optional percent of total value (DEPRECATED)"
		*/
		public static OptionalPercentOfTotalValueDeprecated attach(SDLTag tag) {
			if(tag.getName().equals("percent-of-total")) {
				return new OptionalPercentOfTotalValueDeprecated(tag);
			}
			else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '"+tag.getName()+"', expected 'percent-of-total'");
			}
		}
		
		public OptionalPercentOfTotalValueDeprecated clone() { return (OptionalPercentOfTotalValueDeprecated) attach(new SDLTag(getSdl())); }
		
		public static final String TAG_NAME = "percent-of-total";
		public static boolean matchTagName(String tagName) {
			if(tagName.equals("percent-of-total")) { return true; }
			return false;
		}
		
		protected OptionalPercentOfTotalValueDeprecated(SDLTag sdl) { super(sdl); }
		public OptionalPercentOfTotalValueDeprecated(Origin origin) {
			super(origin);
			(new SDLGen(getSdl())).setName("percent-of-total");
		}
		public OptionalPercentOfTotalValueDeprecated() { this(Origin.empty()); }
	
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean ok = super.tryValidate(logger);
			// Warns on every validation, before any other check, whether or not the rest is valid.
			logger.warning(getOrigin(), "Tag '"+getSdl().getName()+"' is deprecated");
			// Any value at all is an error because this tag takes none.
			if(getSdl().getName().equals("percent-of-total") && getSdl().getValues().size() > 0) {
				ok = false;
				logger.error(getOrigin(), "Too many values for '"+getSdl().getName()+"'");
			}
			if(getSdl().getName().equals("percent-of-total")) {
				for(SDLAttribute attribute : getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '"+attribute.getName()+"' for '"+getSdl().getName()+"'");
				}
			}
			if(getSdl().getName().equals("percent-of-total")) {
				for(SDLTag tag : getSdl().getChildren()) {
					if(tag.getName().equals("label")) { continue; }
					logger.warning(tag.getOrigin(), "Unexpected tag '"+tag.getName()+"' for '"+getSdl().getName()+"'");
				}
			}
			return ok;
		}
	}
	
}
