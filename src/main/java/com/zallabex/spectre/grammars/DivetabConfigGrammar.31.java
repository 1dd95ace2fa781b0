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
 * The DivetabConfigGrammar grammar set defines the various mechanisms
 * for publishing Divetab plans on various device types.
 */
public class DivetabConfigGrammar {

    //------------------------------------------------------------------------
	//ExpandSetReference Tag
	
	/**
	 * ExpandSetReference Tag
	 * 
	 * <para>
	 * The 'expand-set' column expansion tag allows an export device author to 
	 * pass parameters to a expand-set.
	 * </para>
	 */
	public static class ExpandSetReference extends ColumnExpand {
		/**
		 * The name of the ExpandSetReference tag. 
		 */
		public static final String TAG_NAME = "expand-set";

		/**
		 * Convenience constructor for ExpandSetReference.
		 * @param id the 'id' value for the ExpandSetReference tag.
		 */
		public ExpandSetReference(String id) {
			this(Origin.empty(), id);
		}
		
		/**
		 * Convenience constructor for ExpandSetReference.
		 * @param origin the location to associate with this tag in memory.
		 * @param id the 'id' value for the ExpandSetReference tag.
		 */
		public ExpandSetReference(Origin origin, String id) {
			super(origin);
			// SDLGen writes the name and the 'id' attribute into the tag created by super(origin).
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
			gen.addAttribute("id", SDLValue.of(id));

		}

		/**
		 * Attach an ExpandSetReference to an SDLTag.
		 * @param tag the SDLTag to attach this wrapper to.
		 */
		public static ExpandSetReference attach(SDLTag tag) {
			// The name must match exactly, including case; any other tag is rejected with an
			// SDLError at the tag's origin.
			if (tag.getName().equals(TAG_NAME)) {
				return new ExpandSetReference(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'expand-set'"); 
		}

		/**
		 * Clone the SDLTag wrapped by this ExpandSetReference.
		 */
		@Override
		public ExpandSetReference clone() {
			// Goes through attach, so the copy gets the same name check as any other wrapper.
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			if (tagName.equals(TAG_NAME)) { 
				return true;
			}
			return false;
		}
		
		@SuppressWarnings("unused")
		@Override
		public boolean tryValidate(TagLogger l) {
			//SDLValues and Attributes
			boolean ret = super.tryValidate(l);
					  
			//Values
			if (getSdl().getName().equals("expand-set")) {
				// An expand-set carries its data in attributes and children only, so any value is
				// an error.
				if (getSdl().getValues().size() > 0) {
					ret = false;
					l.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}

			//Attributes
			SDLValue idValue = getSdl().getAttributeValue("id");
			// A missing or non-string 'id' is an error. Unexpected attributes further down only
			// warn and leave the result unchanged.
			if (idValue != null) {
				if (idValue.getType() != SDLValueType.SDL_STRING) {
					ret = false;
					l.error(idValue.getOrigin(), "Invalid type for 'id' attribute, expected string but got " + idValue.getType());
				}
			} else {
				ret = false;
				l.error(getOrigin(), "Missing 'id' attribute for '" + getSdl().getName() + "'");
			}
			
			if (getSdl().getName().equals("expand-set")) {
				for (SDLAttribute attrib : getSdl().getAttributes()) {
					if (attrib.getName().equals("id")) {
						continue;
					}

					l.warning(attrib.getOrigin(), "Unexpected attribute '" + attrib.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			//Children
			for (SDLTag tag : getSdl().getChildren()) {
				if (CommonGrammar.ParameterProvision.matchTagName(tag.getName())) {
					CommonGrammar.ParameterProvision attachedTag = CommonGrammar.ParameterProvision.attach(tag);
					// tryValidate comes before && so every child is still validated and logged
					// after ret has become false.
					ret = attachedTag.tryValidate(l) && ret;
				}
			}
			  
			//Non-Tags
			if (getSdl().getName().equals("expand-set")) {
				// Children other than pass-parameter only draw warnings and never make validation
				// fail.
				for (SDLTag tag : getSdl().getChildren()) {					
					if (tag.getName().equals("pass-parameter")) {
						continue;
					}

					l.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			  

			return ret;
		}

		/**
		 * Get the 'id' value.
		 * @param paramContext the ParameterContext to use to resolve the 'id' value
		 * or the tag's identifier. Pass in null to get the raw value or identifier.
		 */
		public String getId(ParameterContext paramContext) {
			String id = "";

			// Assumes the 'id' attribute is present, as tryValidate requires; a missing one leaves
			// idValue null here. With a context, the raw string goes through paramContext.apply
			// together with its origin.
			SDLValue idValue = getSdl().getAttributeValue("id");
			if (paramContext != null) {
			    id = paramContext.apply(idValue.getOrigin(), idValue.getStringValue());
			} else {
			    id = idValue.getStringValue();
			}

			return id;
		}

		/**
		 * Get the raw 'id' value.
		 */
		public String getId() {
			return getId(null);
		}

		/**
		 * Setter for 'id'
		 * @param id the value to use when setting the 'id'
		 */
		public void setId(String id) {
			getSdl().setAttribute(new SDLAttribute("id", SDLValue.of(id)));
		}
		
		/**
		 * Get list of parameter-provision values to pass to the report used by this plan.
		 */
		public List<CommonGrammar.ParameterProvision> getParameters() {
			List<CommonGrammar.ParameterProvision> ret = new ArrayList<CommonGrammar.ParameterProvision>();
			for (SDLTag tag : getSdl().getChildren()) {
				if (CommonGrammar.ParameterProvision.matchTagName(tag.getName())) {
					ret.add(CommonGrammar.ParameterProvision.attach(tag));
				}
			}
			return ret;
		}

		/**
		 * Setter for List of parameter-provision.
		 * @param val the list of parameter-provision values to pass to the
		 * report used by this plan.
		 */
		public void setParameters(List<CommonGrammar.ParameterProvision> val) {
			// Replaces every parameter-provision child with the items in val and leaves the other
			// children in place. The new items go where the earliest removed one stood, or at the
			// end when there were none. For example, [title, p1, icon, p2] with two new items
			// becomes [title, n1, n2, icon].
			int firstTag = getSdl().getChildren().size(); //if parameter-provision are not present place them at the end
			if (firstTag > 0) {
				//remove the last one first so we won't throw off the indexes
				for (int i = firstTag - 1; i>=0; --i) {
					SDLTag tag = getSdl().getChildren().get(i);
					if (CommonGrammar.ParameterProvision.matchTagName(tag.getName())) {
						getSdl().getChildren().remove(i);
						// The scan runs downward, so the last assignment is the lowest matching
						// index, and removals above it never shift it.
						firstTag = i;
					}
				}
			}
			for (CommonGrammar.ParameterProvision item : val) {
				// firstTag advances after each insert so the items keep the order of val; an empty
				// val only removes.
				getSdl().getChildren().add(firstTag++, item.getSdl());
			}
		}

		/**
		 * Remove a parameter-provision value to pass to the
		 * report used by this plan.
		 * @param index the index of the parameter-provision value to remove.
		 */
		public void parametersRemove(int index) {
			// index counts only parameter-provision children, not all children. An index past the
			// last match, or a negative one, never reaches zero and ends in the
			// SpectreInternalError below.
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				SDLTag tag = getSdl().getChildren().get(i);
				if (CommonGrammar.ParameterProvision.matchTagName(tag.getName())) {
					if (index == 0) {
						getSdl().getChildren().remove(i);
						return;
					}
					--index;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * Update a parameter-provision to pass to the
		 * report used by this plan.
		 * @param index the index of the parameter-provision value to update.
		 * @param item the parameter-provision to replace the current value with.
		 */
		public void parametersSet(int index, CommonGrammar.ParameterProvision item) {
			// Uses the same matching-only index as parametersRemove; the replacement takes the old
			// child's position among all children.
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				SDLTag tag = getSdl().getChildren().get(i);
				if (CommonGrammar.ParameterProvision.matchTagName(tag.getName())) {
					if (index == 0) {
						getSdl().getChildren().set(i, item.getSdl());
						return;
					}
					--index;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * Insert a parameter-provision to pass to the
		 * report used by this plan.
		 * @param index the index of the parameter-provision value to insert before.
		 * @param item the parameter-provision to insert.
		 */
		public void parametersInsert(int index, CommonGrammar.ParameterProvision item) {
			// Starts at the last child so that, when no parameter-provision exists, the item is
			// appended at the end.
			int lastMatchIndex = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				SDLTag tag = getSdl().getChildren().get(i);
				if (CommonGrammar.ParameterProvision.matchTagName(tag.getName())) {
					if (index == 0) {
						getSdl().getChildren().add(i, item.getSdl());
						return;
					}
					--index;
					lastMatchIndex = i;
				}
			}
			// An index equal to the number of matches is allowed and places the item right after
			// the last match. For example, with matches at positions 1 and 3, index 2 inserts at
			// position 4. A larger or negative index is rejected.
			if (index != 0) {
				throw new SpectreInternalError("index out of bounds");
			}
			getSdl().getChildren().add(lastMatchIndex + 1, item.getSdl());
		}

		/**
		 * Append a parameter-provision to pass to the
		 * report used by this plan.
		 * @param item the parameter-provision to append.
		 */
		public void parametersAppend(CommonGrammar.ParameterProvision item) {
			// Scans from the end for the last parameter-provision and inserts right after it, so
			// the new item joins that group rather than following unrelated trailing tags. With no
			// match it goes at the end, and with no children size - 1 is -1, so it lands at 0.
			int lastMatchIndex = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				int index = getSdl().getChildren().size() - 1 - i;
				SDLTag tag = getSdl().getChildren().get(index);
				if (CommonGrammar.ParameterProvision.matchTagName(tag.getName())) {
					lastMatchIndex = index;
					break;
				}
			}
			getSdl().getChildren().add(lastMatchIndex + 1, item.getSdl());
		}

		/**
		 * Append a parameter-provision to pass to the
		 * report used by this plan.
		 * @param item the parameter-provision value to append.
		 */
		public void parametersAppend(String item) {
			parametersAppend(new CommonGrammar.ParameterProvision(item));
		}

		/**
		 * Wraps the tag as given without checking its name, unlike attach.
		 */
		protected ExpandSetReference(SDLTag tag) {
			super(tag);
		}
	}

	/**
	 * Export-Area Root Tag
	 * 
	 * <para>
	 * This tag holds the pages of an export.
	 * </para>
	 */
	public static class ExportArea extends Area {
		/**
		 * The name of the ExportArea tag. 
		 */
		public static final String TAG_NAME = "export-area";

		/**
		 * Convenience constructor for ExportArea.
		 */
		public ExportArea() {
			this(Origin.empty());
		}

		/**
		 * Convenience constructor for ExportArea.
		 * @param origin the location to associate with this tag in memory.
		 */
		public ExportArea(Origin origin) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);

		}

		/**
		 * Attach an ExportArea to an SDLTag.
		 * @param tag the SDLTag to attach this wrapper to.
		 */
		public static ExportArea attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME)) {
				return new ExportArea(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'export-area'"); 
		}

		/**
		 * Clone the SDLTag wrapped by this ExportArea.
		 */
		@Override
		public ExportArea clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			if (tagName.equals(TAG_NAME)) { 
				return true;
			}
			return false;
		}
		
		@SuppressWarnings("unused")
		@Override
		public boolean tryValidate(TagLogger l) {
			//SDLValues and Attributes
			boolean ret = super.tryValidate(l);
			
			//Values
			if (getSdl().getName().equals("export-area")) {
				if (getSdl().getValues().size() > 0) {
					ret = false;
					l.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}

			//Attributes
			if (getSdl().getName().equals("export-area")) {
				for (SDLAttribute attrib : getSdl().getAttributes()) {
					// Only 'id' and 'device-type' are expected; any other attribute warns but does
					// not fail validation.
					if (attrib.getName().equals("id")) {
						continue;
					} else if (attrib.getName().equals("device-type")) {
						continue;
					}
					l.warning(attrib.getOrigin(), "Unexpected attribute '" + attrib.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			//Children
			for (SDLTag tag : getSdl().getChildren()) {
				// Only children that ExportPage matches are validated in depth, and the && order
				// keeps every one of them checked.
				if (ExportPage.matchTagName(tag.getName())) {
					ExportPage attachedTag = ExportPage.attach(tag);
					ret = attachedTag.tryValidate(l) && ret;
				}
			}
			  
			//Non-Tags
			if (getSdl().getName().equals("export-area")) {
				for (SDLTag tag : getSdl().getChildren()) {					
					String name = tag.getName();

					// The names listed here pass silently; any other child only draws a warning.
					if (name.equals("title")) {
						continue;
					} else if (name.equals("icon")) {
						continue;
					} else if (name.equals("customization")) {
						continue;
					} else if (name.equals("report-page")) {
						continue;
					} else if (name.equals("list-page")) {
						continue;
					}

					l.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			  

			return ret;
		}

		/**
		 * Get list of Pages for the report to generate.
		 */
		public List<ExportPage> getPages() {
			List<ExportPage> ret = new ArrayList<ExportPage>();
			for (SDLTag tag : getSdl().getChildren()) {
				if (ExportPage.matchTagName(tag.getName())) {
					ret.add(ExportPage.attach(tag));
				}
			}
			return ret;
		}

		/**
		 * Setter for List of Pages.
		 * @param val the list of Pages for the report to generate.
		 */
		public void setPages(List<ExportPage> val) {
			// Same replacement rule as setParameters: new pages take the place of the earliest
			// removed page, or go at the end when there were none.
			int firstTag = getSdl().getChildren().size(); //if page are not present place them at the end
			if (firstTag > 0) {
				//remove the last one first so we won't throw off the indexes
				for (int i = firstTag - 1; i>=0; --i) {
					SDLTag tag = getSdl().getChildren().get(i);
					if (ExportPage.matchTagName(tag.getName())) {
						getSdl().getChildren().remove(i);
						firstTag = i;
					}
				}
			}
			for (ExportPage item : val) {
				getSdl().getChildren().add(firstTag++, item.getSdl());
			}
		}

		/**
		 * Remove a Page for the report to generate.
		 * @param index the index of the Page to remove.
		 */
		public void pagesRemove(int index) {
			// index counts only page children; an index out of range, or a negative one, ends in
			// the error below.
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				SDLTag tag = getSdl().getChildren().get(i);
				if (ExportPage.matchTagName(tag.getName())) {
					if (index == 0) {
						getSdl().getChildren().remove(i);
						return;
					}
					--index;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * Update a Page for the report to generate.
		 * @param index the index of the Page to update.
		 * @param item the Page to replace the current value with.
		 */
		public void pagesSet(int index, ExportPage item) {
			// Uses the same page-only index as pagesRemove.
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				SDLTag tag = getSdl().getChildren().get(i);
				if (ExportPage.matchTagName(tag.getName())) {
					if (index == 0) {
						getSdl().getChildren().set(i, item.getSdl());
						return;
					}
					--index;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * Insert a Page for the report to generate.
		 * @param index the index of the Page to insert before.
		 * @param item the Page to insert.
		 */
		public void pagesInsert(int index, ExportPage item) {
			int lastMatchIndex = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				SDLTag tag = getSdl().getChildren().get(i);
				if (ExportPage.matchTagName(tag.getName())) {
					if (index == 0) {
						getSdl().getChildren().add(i, item.getSdl());
						return;
					}
					--index;
					lastMatchIndex = i;
				}
			}
			// An index equal to the page count appends after the last page; anything beyond it, or
			// negative, is rejected.
			if (index != 0) {
				throw new SpectreInternalError("index out of bounds");
			}
			getSdl().getChildren().add(lastMatchIndex + 1, item.getSdl());
		}

		/**
		 * Append a Page for the report to generate.
		 * @param item the Page to append.
		 */
		public void pagesAppend(ExportPage item) {
			// Inserts after the last page, or at the end when there is none.
			int lastMatchIndex = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				int index = getSdl().getChildren().size() - 1 - i;
				SDLTag tag = getSdl().getChildren().get(index);
				if (ExportPage.matchTagName(tag.getName())) {
					lastMatchIndex = index;
					break;
				}
			}
			getSdl().getChildren().add(lastMatchIndex + 1, item.getSdl());
		}

		/**
		 * Append a Page for the report to generate.
		 * @param id the identifier for the report to generate.
		 * @param cplan the CPlan to use for the report to generate.
		 */
		public void pagesAppend(SDLValue id, Cplan cplan) {
			pagesAppend(new ExportPage(id, cplan));
		}

		protected ExportArea(SDLTag tag) {
			super(tag);
		}
	}

	/**
	 * Dimension Tag
	 * 
	 * <para>
	 * Specifies a dimension to include in the export.
	 * </para>
	 */
	public static class ExportDimension extends TagBase {
		/**
		 * The name of the ExportDimension tag. 
		 */
		public static final String TAG_NAME = "dimension";

		/**
		 * Convenience constructor for ExportDimension.
		 * @param dimension the 'dimension' value for the ExportDimension tag.
		 */
		public ExportDimension(String dimension) {
			this(Origin.empty(), dimension);
		}
		
		/**
		 * Convenience constructor for ExportDimension.
		 * @param origin the location to associate with this tag in memory.
		 * @param dimension the 'dimension' value for the ExportDimension tag.
		 */
		public ExportDimension(Origin origin, String dimension) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
			// The dimension is stored as the tag's first value, not as an attribute.
			gen.addValue(SDLValue.of(dimension));

		}

		/**
		 * Attach an ExportDimension to an SDLTag.
		 * @param tag the SDLTag to attach this wrapper to.
		 */
		public static ExportDimension attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME)) {
				return new ExportDimension(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'dimension'"); 
		}

		/**
		 * Clone the SDLTag wrapped by this ExportDimension.
		 */
		@Override
		public ExportDimension clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String tagName) {
			if (tagName.equals(TAG_NAME)) { 
				return true;
			}
			return false;
		}
		
		@SuppressWarnings("unused")
		@Override
		public boolean tryValidate(TagLogger l) {
			//SDLValues and Attributes
			boolean ret = true;
					  
			//Values
			if (getSdl().getValues().size() > 0) {
				// Only the first value's type is checked; an extra value is reported separately
				// below.
				SDLValue strVal = getSdl().getValues().get(0);
				if (strVal.getType() != SDLValueType.SDL_STRING) {
					ret = false;
					l.error(strVal.getOrigin(), "Invalid type for 'dimension' value, expected string but got " + strVal.getType());
				}
			} else {
				ret = false;
				l.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals("dimension")) {
				if (getSdl().getValues().size() > 1) {
					ret = false;
					l.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}

			//Attributes
			if (getSdl().getName().equals("dimension")) {
				// No attributes are expected, so each one draws a warning.
				for (SDLAttribute attrib : getSdl().getAttributes()) {

					l.warning(attrib.getOrigin(), "Unexpected attribute '" + attrib.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			//Non-Tags
			if (getSdl().getName().equals("dimension")) {
				for (SDLTag tag : getSdl().getChildren()) {

					l.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			return ret;
		}

		/**
		 * Get the 'dimension' value.
		 * @param paramContext the ParameterContext to use to resolve the 'dimension' value
		 * or the tag's identifier. Pass in null to get the raw value or identifier.
		 */
		public String getDimension(ParameterContext paramContext) {
			// Requires at least one value; tryValidate reports its absence as an error.
			String dimension = "";

			if (paramContext != null) {
			    dimension = paramContext.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue());
			} else {
			    dimension = getSdl().getValues().get(0).getStringValue();
			}

			return dimension;
		}

		/**
		 * Get the raw 'dimension' value.
		 */
		public String getDimension() {
			return getDimension(null);
		}

		/**
		 * Setter for 'dimension'
		 * @param id the value to use when setting the 'dimension'
		 */
		public void setDimension(String id) {
			// Overwrites the first value in place, so a value must already exist. The public
			// constructors always add one.
			getSdl().getValues().set(0, SDLValue.of(id));
		}

		protected ExportDimension(SDLTag tag) {
			super(tag);
		}
	}
}
