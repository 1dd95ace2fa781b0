package com.zallabex.spectre.grammars;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;

import java.util.ArrayList;
import java.util.List;

public class DivetabElementsGrammar
{
	
	/**
	 * Validator and accessors for a page tag whose children are mixed kinds. Each accessor picks
	 * its own kind out of the one shared children list, keeps the other children where they are,
	 * and places new children of a kind next to the existing ones of that kind.
	 */
	public static class AdHocPage extends Page
	{
		
		@Override
		public boolean tryValidate(TagLogger log)
		{
			// Each child check below is written as `child.tryValidate(log) && answer` so the child
			// is always validated, even after an earlier failure. That way every problem is logged
			// in one pass. Swapping the operands would stop child validation after the first
			// failure.
			boolean answer = super.tryValidate(log);
			
			// The value and attribute checks apply only when the tag is named "ad-hoc-page". Under
			// any other name they are skipped.
			if (this.getSdl().getName().equals("ad-hoc-page"))
			{
				if (this.getSdl().getValues().size() > 0)
				{
					answer = false;
					log.error(getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
				}
			
				// Only id and link-id are expected. Any other attribute gets a warning but does
				// not fail validation.
				for (SDLAttribute attr: getSdl().getAttributes())
					if (attr.getName().equals("id") || attr.getName().equals("link-id"))
						continue;
					else
						log.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
			}

			
			for (SDLTag tag: getSdl().getChildren())
				if (QuickviewSetWrapper.matchTagName(tag.getName()))
					answer = QuickviewSetWrapper.attach(tag).tryValidate(log) && answer;

			// Exactly one cplan is expected. A missing cplan fails validation, while an extra one
			// only warns. Every duplicate is still validated.
			boolean cplanFound = false;
			for (SDLTag tag: getSdl().getChildren())
				if (CplanBase.matchTagName(tag.getName()))
				{
					answer = CplanBase.attach(tag).tryValidate(log) && answer;
					if (cplanFound)
						log.warning(tag.getOrigin(), "Duplicate 'cplan' tag");
					else
						cplanFound = true;
				}
			// getCplan relies on this rule and throws when no cplan child exists.
			if (!cplanFound)
			{
				answer = false;
				log.error(getOrigin(), "Missing 'cplan' tag in '" + getSdl().getName() + "'");
			}
			

			for (SDLTag tag: getSdl().getChildren())
				if (PageParameter.matchTagName(tag.getName()))
					answer = PageParameter.attach(tag).tryValidate(log) && answer;
	
			for (SDLTag tag: getSdl().getChildren())
				if (AdHocDimension.matchTagName(tag.getName()))
					answer = AdHocDimension.attach(tag).tryValidate(log) && answer;
			for (SDLTag tag: getSdl().getChildren())
				if (AdHocDimcountDimension.matchTagName(tag.getName()))
					answer = AdHocDimcountDimension.attach(tag).tryValidate(log) && answer;
			for (SDLTag tag: getSdl().getChildren())
				if (AdHocQuickviewDimension.matchTagName(tag.getName()))
					answer = AdHocQuickviewDimension.attach(tag).tryValidate(log) && answer;
			for (SDLTag tag: getSdl().getChildren())
				if (AdHocAvailableDimension.matchTagName(tag.getName()))
					answer = AdHocAvailableDimension.attach(tag).tryValidate(log) && answer;

			// The single-occurrence tags below follow the same pattern. A duplicate is validated
			// and warned about but never fails, and a missing one is accepted.
			boolean expandDimcountsFound = false;
			for (SDLTag tag: getSdl().getChildren())
				if (ExpandDimcounts.matchTagName(tag.getName()))
				{
					answer = ExpandDimcounts.attach(tag).tryValidate(log) && answer;
					if (expandDimcountsFound)
						log.warning(tag.getOrigin(), "Duplicate 'expand-dimcounts' tag");
					else
						expandDimcountsFound = true;
				}

			boolean availableColumnsFound = false;
			for (SDLTag tag: getSdl().getChildren())
				if (AvailableColumns.matchTagName(tag.getName()))
				{
					answer = AvailableColumns.attach(tag).tryValidate(log) && answer;
					if (availableColumnsFound)
						log.warning(tag.getOrigin(), "Duplicate 'available-columns' tag");
					else
						availableColumnsFound = true;
				}
			
			for (SDLTag tag: getSdl().getChildren())
				if (Column.matchTagName(tag.getName()))
					answer = Column.attach(tag).tryValidate(log) && answer;

			boolean noGridLinesFound = false;
			for (SDLTag tag: getSdl().getChildren())
				if (NoGridLines.matchTagName(tag.getName()))
				{
					answer = NoGridLines.attach(tag).tryValidate(log) && answer;
					if (noGridLinesFound)
					{
						log.warning(tag.getOrigin(), "Duplicate 'no-grid-lines' tag");
						continue;
					}
					noGridLinesFound = true;
				}
			
			boolean noDiveFound = false;
			for (SDLTag tag: getSdl().getChildren())
				if (NoDive.matchTagName(tag.getName()))
				{
					answer = NoDive.attach(tag).tryValidate(log) && answer;
					if (noDiveFound)
						log.warning(tag.getOrigin(), "Duplicate 'no-dive' tag");
					else
						noDiveFound = true;
				}
			
			boolean sortFound = false;
			for (SDLTag tag: getSdl().getChildren())
				if (Sort.matchTagName(tag.getName()))
				{
					answer = Sort.attach(tag).tryValidate(log) && answer;
					if (sortFound)
						log.warning(tag.getOrigin(), "Duplicate 'sort' tag");
					else
						sortFound = true;
				}
			
			boolean rowHeightFound = false;
			for (SDLTag tag: getSdl().getChildren())
				if (RowHeight.matchTagName(tag.getName()))
				{
					answer = RowHeight.attach(tag).tryValidate(log) && answer;
					if (rowHeightFound)
						log.warning(tag.getOrigin(), "Duplicate 'row-height' tag");
					else
						rowHeightFound = true;
				}
			
			boolean filterFound = false;
			for (SDLTag tag: getSdl().getChildren())
				if (Filter.matchTagName(tag.getName()))
				{
					answer = Filter.attach(tag).tryValidate(log) && answer;
					if (filterFound)
						log.warning(tag.getOrigin(), "Duplicate 'filter' tag");
					else
						filterFound = true;
				}

			
			// This is an allow-list of child names for "ad-hoc-page". An unknown tag only warns.
			// Names such as title, alert or image are accepted here by name and get no child
			// validation in this method.
			if (this.getSdl().getName().equals("ad-hoc-page"))
				for (SDLTag tag: getSdl().getChildren())
				{
					String n = tag.getName();
					if (n.equals("title"))
					{
					}
					else if (n.equals("customization"))
					{
					}
					else if (n.equals("quickview-set-wrapper"))
					{
					}
					else if (n.equals("cplan"))
					{
					}
					else if (n.equals("cplan-wrapper"))
					{
					}
					else if (n.equals("diveplan"))
					{
					}
					else if (n.equals("view"))
					{
					}
					else if (n.equals("view-wrapper"))
					{
					}
					else if (n.equals("parameter"))
					{
					}
					else if (n.equals("dimension"))
					{
					}
					else if (n.equals("dimcount-dimension"))
					{
					}
					else if (n.equals("quickview-dimension"))
					{
					}
					else if (n.equals("available-dimension"))
					{
					}
					else if (n.equals("expand-dimcounts"))
					{
					}
					else if (n.equals("available-columns"))
					{
					}
					else if (n.equals("alert"))
					{
					}
					else if (n.equals("bullet"))
					{
					}
					else if (n.equals("image"))
					{
					}
					else if (n.equals("location-distance"))
					{
					}
					else if (n.equals("text"))
					{
					}
					else if (n.equals("no-grid-lines"))
					{
					}
					else if (n.equals("no-dive"))
					{
					}
					else if (n.equals("sort"))
					{
					}
					else if (n.equals("row-height"))
					{
					}
					else if (n.equals("filter"))
					{
					}
					else
						log.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			
			
			return answer;
		}
		

		/**
		 * Returns a new list on each call. Adding to it or removing from it leaves the tag
		 * unchanged; use setQuickviewSets for that.
		 */
		public List<QuickviewSetWrapper> getQuickviewSets()
		{
			List<QuickviewSetWrapper> answer = new ArrayList<>();
			for (SDLTag tag: getSdl().getChildren())
				if (QuickviewSetWrapper.matchTagName(tag.getName()))
					answer.add(QuickviewSetWrapper.attach(tag));
			return answer;
		}
		
		
		/**
		 * Replaces all quickview sets. The scan runs backwards so each removal leaves the lower
		 * indices valid, and index ends at the position of the first removed child. The new items
		 * are put back in that slot, in list order. If there were none, index stays at size and
		 * the items are appended at the end. Example: children [a, Q, b, Q] become [a, b] with
		 * index 1, so two new sets give [a, N1, N2, b].
		 */
		public void setQuickviewSets(List<QuickviewSetWrapper> data)
		{
			int index = getSdl().getChildren().size();
			if (index > 0)
				for (int c = index - 1; c >= 0; c--)
					if (QuickviewSetWrapper.matchTagName(getSdl().getChildren().get(c).getName()))
					{
						getSdl().getChildren().remove(c);
						index = c;
					}
			for (QuickviewSetWrapper item: data)
				getSdl().getChildren().add(index++, item.getSdl());
		}
		
		
		/**
		 * The index counts only quickview-set children, not all children. An index that is
		 * negative or not below their count reaches the throw.
		 */
		public void quickviewSetsRemove(int index)
		{
			for (int c = 0; c < getSdl().getChildren().size(); c++)
				if (QuickviewSetWrapper.matchTagName(getSdl().getChildren().get(c).getName()))
					if (index == 0)
					{
						getSdl().getChildren().remove(c);
						return;
					}
					else
						--index;
			throw new SpectreInternalError("index out of bounds");
		}
		
		
		/**
		 * Replaces the node in place, so its position among the other children is kept.
		 */
		public void quickviewSetsSet(int index, QuickviewSetWrapper data)
		{
			for (int c = 0; c < getSdl().getChildren().size(); c++)
				if (QuickviewSetWrapper.matchTagName(getSdl().getChildren().get(c).getName()))
					if (index == 0)
					{
						getSdl().getChildren().set(c, data.getSdl());
						return;
					}
					else
						--index;
			throw new SpectreInternalError("index out of bounds");
		}
		
		
		/**
		 * The index counts only quickview-set children. Index 0 goes before the first one, and
		 * index equal to their count goes right after the last one. With none present, last stays
		 * at size - 1 and the item is appended. Example: children [a, Q, b, Q] with index 2 give
		 * last = 3, so the insert lands at 4. A negative index never reaches 0 and throws.
		 */
		public void quickviewSetsInsert(int index, QuickviewSetWrapper data)
		{
			int last = getSdl().getChildren().size() - 1;
			for (int c = 0; c < getSdl().getChildren().size(); c++)
				if (QuickviewSetWrapper.matchTagName(getSdl().getChildren().get(c).getName()))
					if (index == 0)
					{
						getSdl().getChildren().add(c, data.getSdl());
						return;
					}
					else
					{
						last = c;
						-- index;
					}
			if (index != 0)
				throw new SpectreInternalError("index out of bounds");
			getSdl().getChildren().add(last + 1, data.getSdl());
		}

		
		/**
		 * Scans from the end for the last quickview set and inserts right after it. With none
		 * present, c stays at size - 1 and the item goes at the end. On an empty list c is -1, so
		 * the item is added at 0.
		 */
		public void quickviewSetsAppend(QuickviewSetWrapper data)
		{
			int c = getSdl().getChildren().size() - 1;
			for (int c2 = 0; c2 < getSdl().getChildren().size(); c2++)
				if (QuickviewSetWrapper.matchTagName(getSdl().getChildren().get(getSdl().getChildren().size() - 1 - c2).getName()))
				{
					c = getSdl().getChildren().size() - 1 - c2;
					break;
				}
			getSdl().getChildren().add(c + 1, data.getSdl());
		}
		
		
		public void quickviewSetsAppend(String id)
		{
			QuickviewSetWrapper inserted = new QuickviewSetWrapper(id);
			quickviewSetsAppend(inserted);
		}

		
		/**
		 * Returns the first cplan if there are several. Throws if there is none, which validation
		 * reports as an error.
		 */
		public CplanBase getCplan()
		{
			for (SDLTag tag: getSdl().getChildren())
				if (CplanBase.matchTagName(tag.getName()))
					return CplanBase.attach(tag);
			throw new SpectreInternalError("Invalid tag state");
		}
		
		
		/**
		 * Same backward removal as setQuickviewSets. Every cplan child is removed, and the single
		 * new one takes the slot of the first, or goes at the end if there was none.
		 */
		public void setCplan(CplanBase data)
		{
			int index = getSdl().getChildren().size();
			if (index > 0)
				for (int c = index - 1; c >= 0; c--)
					if (CplanBase.matchTagName(getSdl().getChildren().get(c).getName()))
					{
						getSdl().getChildren().remove(c);
						index = c;
					}
			getSdl().getChildren().add(index, data.getSdl());
		}
		
		
		public List<PageParameter> getParameters()
		{
			List<PageParameter> answer = new ArrayList<>();
			for (SDLTag tag: getSdl().getChildren())
				if (PageParameter.matchTagName(tag.getName()))
					answer.add(PageParameter.attach(tag));
			return answer;
		}
		
		
		/**
		 * Same replace-in-place scheme as setQuickviewSets, for parameter children.
		 */
		public void setParameters(List<PageParameter> data)
		{
			int index = getSdl().getChildren().size();
			if (index > 0)
				for (int c = index - 1; c >= 0; c--)
					if (PageParameter.matchTagName(getSdl().getChildren().get(c).getName()))
					{
						getSdl().getChildren().remove(c);
						index = c;
					}
			for (PageParameter item: data)
				getSdl().getChildren().add(index++, item.getSdl());
		}
		
		
		/**
		 * The index counts only parameter children. An out-of-range index throws.
		 */
		public void parametersRemove(int index)
		{
			for (int c = 0; c < getSdl().getChildren().size(); c++)
				if (PageParameter.matchTagName(getSdl().getChildren().get(c).getName()))
					if (index == 0)
					{
						getSdl().getChildren().remove(c);
						return;
					}
					else
						--index;
			throw new SpectreInternalError("index out of bounds");
		}
		
		
		public void parametersSet(int index, PageParameter data)
		{
			for (int c = 0; c < getSdl().getChildren().size(); c++)
				if (PageParameter.matchTagName(getSdl().getChildren().get(c).getName()))
					if (index == 0)
					{
						getSdl().getChildren().set(c, data.getSdl());
						return;
					}
					else
						--index;
			throw new SpectreInternalError("index out of bounds");
		}
		
		
		/**
		 * Same counting as quickviewSetsInsert. Index equal to the parameter count appends after
		 * the last parameter, and with no parameters the item goes at the end.
		 */
		public void parametersInsert(int index, PageParameter data)
		{
			int last = getSdl().getChildren().size() - 1;
			for (int c = 0; c < getSdl().getChildren().size(); c++)
				if (PageParameter.matchTagName(getSdl().getChildren().get(c).getName()))
					if (index == 0)
					{
						getSdl().getChildren().add(c, data.getSdl());
						return;
					}
					else
					{
						last = c;
						-- index;
					}
			if (index != 0)
				throw new SpectreInternalError("index out of bounds");
			getSdl().getChildren().add(last + 1, data.getSdl());
		}

		
		/**
		 * Inserts after the last parameter child, or at the end when none exists.
		 */
		public void parametersAppend(PageParameter data)
		{
			int c = getSdl().getChildren().size() - 1;
			for (int c2 = 0; c2 < getSdl().getChildren().size(); c2++)
				if (PageParameter.matchTagName(getSdl().getChildren().get(getSdl().getChildren().size() - 1 - c2).getName()))
				{
					c = getSdl().getChildren().size() - 1 - c2;
					break;
				}
			getSdl().getChildren().add(c + 1, data.getSdl());
		}
		
		
		public void parametersAppend(String id)
		{
			PageParameter inserted = new PageParameter(id);
			parametersAppend(inserted);
		}

		
		public List<AdHocDimension> getDimensions()
		{
			List<AdHocDimension> answer = new ArrayList<>();
			for (SDLTag tag: getSdl().getChildren())
				if (AdHocDimension.matchTagName(tag.getName()))
					answer.add(AdHocDimension.attach(tag));
			return answer;
		}
		
		
		/**
		 * Same replace-in-place scheme as setQuickviewSets, for dimension children.
		 */
		public void setDimensions(List<AdHocDimension> data)
		{
			int index = getSdl().getChildren().size();
			if (index > 0)
				for (int c = index - 1; c >= 0; c--)
					if (AdHocDimension.matchTagName(getSdl().getChildren().get(c).getName()))
					{
						getSdl().getChildren().remove(c);
						index = c;
					}
			for (AdHocDimension item: data)
				getSdl().getChildren().add(index++, item.getSdl());
		}
		
		
		public void dimensionsRemove(int index)
		{
			for (int c = 0; c < getSdl().getChildren().size(); c++)
				if (AdHocDimension.matchTagName(getSdl().getChildren().get(c).getName()))
					if (index == 0)
					{
						getSdl().getChildren().remove(c);
						return;
					}
					else
						--index;
			throw new SpectreInternalError("index out of bounds");
		}
		
		
		public void dimensionsSet(int index, AdHocDimension data)
		{
			for (int c = 0; c < getSdl().getChildren().size(); c++)
				if (AdHocDimension.matchTagName(getSdl().getChildren().get(c).getName()))
					if (index == 0)
					{
						getSdl().getChildren().set(c, data.getSdl());
						return;
					}
					else
						--index;
			throw new SpectreInternalError("index out of bounds");
		}
		
		
		/**
		 * Same counting as quickviewSetsInsert, over dimension children only.
		 */
		public void dimensionsInsert(int index, AdHocDimension data)
		{
			int last = getSdl().getChildren().size() - 1;
			for (int c = 0; c < getSdl().getChildren().size(); c++)
				if (AdHocDimension.matchTagName(getSdl().getChildren().get(c).getName()))
					if (index == 0)
					{
						getSdl().getChildren().add(c, data.getSdl());
						return;
					}
					else
					{
						last = c;
						-- index;
					}
			if (index != 0)
				throw new SpectreInternalError("index out of bounds");
			getSdl().getChildren().add(last + 1, data.getSdl());
		}

		
		public void dimensionsAppend(AdHocDimension data)
		{
			int c = getSdl().getChildren().size() - 1;
			for (int c2 = 0; c2 < getSdl().getChildren().size(); c2++)
				if (AdHocDimension.matchTagName(getSdl().getChildren().get(getSdl().getChildren().size() - 1 - c2).getName()))
				{
					c = getSdl().getChildren().size() - 1 - c2;
					break;
				}
			getSdl().getChildren().add(c + 1, data.getSdl());
		}
		
		
		public void dimensionsAppend(String id)
		{
			AdHocDimension inserted = new AdHocDimension(id);
			dimensionsAppend(inserted);
		}

		
		public List<AdHocDimcountDimension> getDimcountDimensions()
		{
			List<AdHocDimcountDimension> answer = new ArrayList<>();
			for (SDLTag tag: getSdl().getChildren())
				if (AdHocDimcountDimension.matchTagName(tag.getName()))
					answer.add(AdHocDimcountDimension.attach(tag));
			return answer;
		}
		
		
		/**
		 * Same replace-in-place scheme as setQuickviewSets, for dimcount-dimension children.
		 */
		public void setDimcountDimensions(List<AdHocDimcountDimension> data)
		{
			int index = getSdl().getChildren().size();
			if (index > 0)
				for (int c = index - 1; c >= 0; c--)
					if (AdHocDimcountDimension.matchTagName(getSdl().getChildren().get(c).getName()))
					{
						getSdl().getChildren().remove(c);
						index = c;
					}
			for (AdHocDimcountDimension item: data)
				getSdl().getChildren().add(index++, item.getSdl());
		}
		
		
		public void dimcountDimensionsRemove(int index)
		{
			for (int c = 0; c < getSdl().getChildren().size(); c++)
				if (AdHocDimcountDimension.matchTagName(getSdl().getChildren().get(c).getName()))
					if (index == 0)
					{
						getSdl().getChildren().remove(c);
						return;
					}
					else
						--index;
			throw new SpectreInternalError("index out of bounds");
		}
		
		
		public void dimcountDimensionsSet(int index, AdHocDimcountDimension data)
		{
			for (int c = 0; c < getSdl().getChildren().size(); c++)
				if (AdHocDimcountDimension.matchTagName(getSdl().getChildren().get(c).getName()))
					if (index == 0)
					{
						getSdl().getChildren().set(c, data.getSdl());
						return;
					}
					else
						--index;
			throw new SpectreInternalError("index out of bounds");
		}
		
		
		/**
		 * Same counting as quickviewSetsInsert, over dimcount-dimension children only.
		 */
		public void dimcountDimensionsInsert(int index, AdHocDimcountDimension data)
		{
			int last = getSdl().getChildren().size() - 1;
			for (int c = 0; c < getSdl().getChildren().size(); c++)
				if (AdHocDimcountDimension.matchTagName(getSdl().getChildren().get(c).getName()))
					if (index == 0)
					{
						getSdl().getChildren().add(c, data.getSdl());
						return;
					}
					else
					{
						last = c;
						-- index;
					}
			if (index != 0)
				throw new SpectreInternalError("index out of bounds");
			getSdl().getChildren().add(last + 1, data.getSdl());
		}

		
		public void dimcountDimensionsAppend(AdHocDimcountDimension data)
		{
			int c = getSdl().getChildren().size() - 1;
			for (int c2 = 0; c2 < getSdl().getChildren().size(); c2++)
				if (AdHocDimcountDimension.matchTagName(getSdl().getChildren().get(getSdl().getChildren().size() - 1 - c2).getName()))
				{
					c = getSdl().getChildren().size() - 1 - c2;
					break;
				}
			getSdl().getChildren().add(c + 1, data.getSdl());
		}
		
		
		public void dimcountDimensionsAppend(String id)
		{
			AdHocDimcountDimension inserted = new AdHocDimcountDimension(id);
			dimcountDimensionsAppend(inserted);
		}

		
		public List<AdHocQuickviewDimension> getQuickviewDimensions()
		{
			List<AdHocQuickviewDimension> answer = new ArrayList<>();
			for (SDLTag tag: getSdl().getChildren())
				if (AdHocQuickviewDimension.matchTagName(tag.getName()))
					answer.add(AdHocQuickviewDimension.attach(tag));
			return answer;
		}
		
		
		/**
		 * Same replace-in-place scheme as setQuickviewSets, for quickview-dimension children.
		 */
		public void setQuickviewDimensions(List<AdHocQuickviewDimension> data)
		{
			int index = getSdl().getChildren().size();
			if (index > 0)
				for (int c = index - 1; c >= 0; c--)
					if (AdHocQuickviewDimension.matchTagName(getSdl().getChildren().get(c).getName()))
					{
						getSdl().getChildren().remove(c);
						index = c;
					}
			for (AdHocQuickviewDimension item: data)
				getSdl().getChildren().add(index++, item.getSdl());
		}
		
		
		public void quickviewDimensionsRemove(int index)
		{
			for (int c = 0; c < getSdl().getChildren().size(); c++)
				if (AdHocQuickviewDimension.matchTagName(getSdl().getChildren().get(c).getName()))
					if (index == 0)
					{
						getSdl().getChildren().remove(c);
						return;
					}
					else
						--index;
			throw new SpectreInternalError("index out of bounds");
		}
		
		
		public void quickviewDimensionsSet(int index, AdHocQuickviewDimension data)
		{
			for (int c = 0; c < getSdl().getChildren().size(); c++)
				if (AdHocQuickviewDimension.matchTagName(getSdl().getChildren().get(c).getName()))
					if (index == 0)
					{
						getSdl().getChildren().set(c, data.getSdl());
						return;
					}
					else
						--index;
			throw new SpectreInternalError("index out of bounds");
		}
		
		
		/**
		 * Same counting as quickviewSetsInsert, over quickview-dimension children only.
		 */
		public void quickviewDimensionsInsert(int index, AdHocQuickviewDimension data)
		{
			int last = getSdl().getChildren().size() - 1;
			for (int c = 0; c < getSdl().getChildren().size(); c++)
				if (AdHocQuickviewDimension.matchTagName(getSdl().getChildren().get(c).getName()))
					if (index == 0)
					{
						getSdl().getChildren().add(c, data.getSdl());
						return;
					}
					else
					{
						last = c;
						-- index;
					}
			if (index != 0)
				throw new SpectreInternalError("index out of bounds");
			getSdl().getChildren().add(last + 1, data.getSdl());
		}
	}

}
