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

public class StampGrammar
{
	public static abstract class FontOrColor
		extends TagBase
	{
		protected FontOrColor(Origin origin)
		{
			super(origin);
		}
		/**
		 * The subclasses' matchTagName methods decide which wrapper is returned. A name neither
		 * accepts throws SDLError carrying the tag's origin.
		 */
		public static FontOrColor attach(SDLTag fromSource)
		{
			if (SubtitleColor.matchTagName(fromSource.getName()))
			{
				return SubtitleColor.attach(fromSource);
			}
			if (SubtitleFont.matchTagName(fromSource.getName()))
			{
				return SubtitleFont.attach(fromSource);
			}
			throw new SDLError(fromSource.getOrigin(), "Invalid tag '" + fromSource.getName() + "', expected one of: 'color', 'font'");
		}
		/**
		 * Builds a new SDLTag from this one and attaches it again, so the result's class follows
		 * the tag name.
		 */
		public FontOrColor clone()
		{
			return FontOrColor.attach(new SDLTag(this.getSdl()));
		}
		public static boolean matchTagName(String name)
		{
			if (name.equals("color"))
			{
				return true;
			}
			if (name.equals("font"))
			{
				return true;
			}
			return false;
		}
		/**
		 * No checks at this level; the result is always true.
		 */
		public boolean tryValidate(TagLogger log)
		{
			boolean isValid = true;
			return isValid;
		}
		protected FontOrColor(SDLTag sdl)
		{
			super(sdl);
		}
	}
	public static class Font
		extends TagBase
	{
		public static final String TAG_NAME = "font";
		public Font(String fontType)
		{
			this(Origin.empty(), fontType);
		}
		/**
		 * Builds a fresh "font" tag holding fontType as its single value. The one-argument
		 * constructor uses an empty origin.
		 */
		public Font(Origin origin, String fontType)
		{
			super(origin);
			SDLGen gen = new SDLGen(this.getSdl());
			gen.setName("font");
			gen.addValue(SDLValue.of(fontType));
		}
		/**
		 * Dispatches on the tag name. "font" is wrapped directly, a name ScaleFont accepts goes to
		 * ScaleFont, and any other name throws SDLError.
		 */
		public static Font attach(SDLTag fromSource)
		{
			if (fromSource.getName().equals("font"))
			{
				return new Font(fromSource);
			}
			if (ScaleFont.matchTagName(fromSource.getName()))
			{
				return ScaleFont.attach(fromSource);
			}
			throw new SDLError(fromSource.getOrigin(), "Invalid tag '" + fromSource.getName() + "', expected one of: 'font', 'scale-font'");
		}
		public Font clone()
		{
			return Font.attach(new SDLTag(this.getSdl()));
		}
		public static boolean matchTagName(String name)
		{
			if (name.equals("font"))
			{
				return true;
			}
			if (name.equals("scale-font"))
			{
				return true;
			}
			return false;
		}
		/**
		 * Errors make the result false; unexpected attributes and children only produce warnings.
		 */
		public boolean tryValidate(TagLogger log)
		{
			boolean isValid = true;
			if (this.getSdl().getValues().size() > 0)
			{
				SDLValue firstValue = this.getSdl().getValues().get(0);
				if (firstValue.getType() != SDLValueType.SDL_STRING)
				{
					isValid = false;
					log.error(firstValue.getOrigin(), "Invalid type for 'font-type' value, expected string but got " + firstValue.getType());
				}
			}
			else
			{
				isValid = false;
				log.error(this.getOrigin(), "Not enough values for '" + this.getSdl().getName() + "'");
			}
			// The value-count limit and the attribute and child warnings apply only to a tag named
			// "font". For a "scale-font" tag, only the first-value checks above run here.
			if (this.getSdl().getName().equals("font") && this.getSdl().getValues().size() > 1)
			{
				isValid = false;
				log.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
			}
			if (this.getSdl().getName().equals("font"))
			{
				for (SDLAttribute attr : this.getSdl().getAttributes())
				{
					log.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}
			if (this.getSdl().getName().equals("font"))
			{
				for (SDLTag tag : this.getSdl().getChildren())
				{
					log.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}
			return isValid;
		}
		/**
		 * Reads the first value, so at least one must exist, as tryValidate requires. With a null
		 * context the stored string comes back unchanged; otherwise pc.apply receives it along
		 * with its origin.
		 */
		public String getFontType(ParameterContext pc)
		{
			return pc != null
				? pc.apply(this.getSdl().getValues().get(0).getOrigin(), this.getSdl().getValues().get(0).getStringValue())
				: this.getSdl().getValues().get(0).getStringValue();
		}
		public String getFontType()
		{
			return this.getFontType(null);
		}
		/**
		 * Replaces the first value in place, so there must already be one.
		 */
		public void setFontType(String newValue)
		{
			this.getSdl().getValues().set(0, SDLValue.of(newValue));
		}
		protected Font(SDLTag sdl)
		{
			super(sdl);
		}
	}
	public static class ForwardLabel
		extends TagBase
	{
		public static final String TAG_NAME = "forward-label";
		public ForwardLabel(String forwardLabelText)
		{
			this(Origin.empty(), forwardLabelText);
		}
		public ForwardLabel(Origin origin, String forwardLabelText)
		{
			super(origin);
			SDLGen gen = new SDLGen(this.getSdl());
			gen.setName("forward-label");
			gen.addValue(SDLValue.of(forwardLabelText));
		}
		public static ForwardLabel attach(SDLTag fromSource)
		{
			if (fromSource.getName().equals("forward-label"))
			{
				return new ForwardLabel(fromSource);
			}
			throw new SDLError(fromSource.getOrigin(), "Invalid tag '" + fromSource.getName() + "', expected 'forward-label'");
		}
		public ForwardLabel clone()
		{
			return ForwardLabel.attach(new SDLTag(this.getSdl()));
		}
		public static boolean matchTagName(String name)
		{
			if (name.equals("forward-label"))
			{
				return true;
			}
			return false;
		}
		/**
		 * Same rules as Font.tryValidate: exactly one string value is required, and attributes or
		 * children only warn.
		 */
		public boolean tryValidate(TagLogger log)
		{
			boolean isValid = true;
			if (this.getSdl().getValues().size() > 0)
			{
				SDLValue firstValue = this.getSdl().getValues().get(0);
				if (firstValue.getType() != SDLValueType.SDL_STRING)
				{
					isValid = false;
					log.error(firstValue.getOrigin(), "Invalid type for 'forward-label-text' value, expected string but got " + firstValue.getType());
				}
			}
			else
			{
				isValid = false;
				log.error(this.getOrigin(), "Not enough values for '" + this.getSdl().getName() + "'");
			}
			if (this.getSdl().getName().equals("forward-label") && this.getSdl().getValues().size() > 1)
			{
				isValid = false;
				log.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
			}
			if (this.getSdl().getName().equals("forward-label"))
			{
				for (SDLAttribute attr : this.getSdl().getAttributes())
				{
					log.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}
			if (this.getSdl().getName().equals("forward-label"))
			{
				for (SDLTag tag : this.getSdl().getChildren())
				{
					log.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}
			return isValid;
		}
		/**
		 * Reads the first value, so at least one must exist. A null context returns the stored
		 * string unchanged.
		 */
		public String getForwardLabelText(ParameterContext pc)
		{
			return pc != null
				? pc.apply(this.getSdl().getValues().get(0).getOrigin(), this.getSdl().getValues().get(0).getStringValue())
				: this.getSdl().getValues().get(0).getStringValue();
		}
		public String getForwardLabelText()
		{
			return this.getForwardLabelText(null);
		}
		public void setForwardLabelText(String newValue)
		{
			this.getSdl().getValues().set(0, SDLValue.of(newValue));
		}
		protected ForwardLabel(SDLTag sdl)
		{
			super(sdl);
		}
	}
	public static class GaugeOptions
		extends TagBase
	{
		public static final String TAG_NAME = "gauge-options";
		public GaugeOptions()
		{
			this(Origin.empty());
		}
		public GaugeOptions(Origin origin)
		{
			super(origin);
			SDLGen gen = new SDLGen(this.getSdl());
			gen.setName("gauge-options");
		}
		public static GaugeOptions attach(SDLTag fromSource)
		{
			if (fromSource.getName().equals("gauge-options"))
			{
				return new GaugeOptions(fromSource);
			}
			throw new SDLError(fromSource.getOrigin(), "Invalid tag '" + fromSource.getName() + "', expected 'gauge-options'");
		}
		public GaugeOptions clone()
		{
			return GaugeOptions.attach(new SDLTag(this.getSdl()));
		}
		public static boolean matchTagName(String name)
		{
			if (name.equals("gauge-options"))
			{
				return true;
			}
			return false;
		}
		public boolean tryValidate(TagLogger log)
		{
			boolean isValid = true;
			// gauge-options takes no values; any value is an error.
			if (this.getSdl().getName().equals("gauge-options") && this.getSdl().getValues().size() > 0)
			{
				isValid = false;
				log.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
			}
			if (this.getSdl().getName().equals("gauge-options"))
			{
				for (SDLAttribute attr : this.getSdl().getAttributes())
				{
					log.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}
			boolean didAttachNeedleType = false;
			for (SDLTag tag : this.getSdl().getChildren())
			{
				if (NeedleType.matchTagName(tag.getName()))
				{
					// The child's tryValidate call sits left of "&& isValid" so it still runs, and
					// logs its errors, after an earlier failure. A duplicate only warns. Every
					// copy is still validated, while getNeedleType returns the first.
					isValid = NeedleType.attach(tag).tryValidate(log) && isValid;
					if (didAttachNeedleType)
					{
						log.warning(tag.getOrigin(), "Duplicate 'needle-type' tag");
					}
					else
					{
						didAttachNeedleType = true;
					}
				}
			}
			boolean didAttachColorNeedle = false;
			for (SDLTag tag : this.getSdl().getChildren())
			{
				if (ColorNeedle.matchTagName(tag.getName()))
				{
					isValid = ColorNeedle.attach(tag).tryValidate(log) && isValid;
					if (didAttachColorNeedle)
					{
						log.warning(tag.getOrigin(), "Duplicate 'color-needle' tag");
					}
					else
					{
						didAttachColorNeedle = true;
					}
				}
			}
			boolean didAttachShowValueName = false;
			for (SDLTag tag : this.getSdl().getChildren())
			{
				if (ShowValueName.matchTagName(tag.getName()))
				{
					isValid = ShowValueName.attach(tag).tryValidate(log) && isValid;
					if (didAttachShowValueName)
					{
						log.warning(tag.getOrigin(), "Duplicate 'show-value-name' tag");
					}
					else
					{
						didAttachShowValueName = true;
					}
				}
			}
			boolean didAttachValueNameFont = false;
			for (SDLTag tag : this.getSdl().getChildren())
			{
				if (ValueNameFont.matchTagName(tag.getName()))
				{
					isValid = ValueNameFont.attach(tag).tryValidate(log) && isValid;
					if (didAttachValueNameFont)
					{
						log.warning(tag.getOrigin(), "Duplicate 'value-name-font' tag");
					}
					else
					{
						didAttachValueNameFont = true;
					}
				}
			}
			if (this.getSdl().getName().equals("gauge-options"))
			{
				for (SDLTag tag : this.getSdl().getChildren())
				{
					// Unknown children only warn and do not change isValid. This list repeats the
					// four names handled by the loops above, so a new child kind has to be added
					// in both places.
					if (!tag.getName().equals("needle-type") && !tag.getName().equals("color-needle") && !tag.getName().equals("show-value-name") && !tag.getName().equals("value-name-font"))
					{
						log.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'");
					}
				}
			}
			return isValid;
		}
		public NeedleType getNeedleType()
		{
			for (SDLTag tag : this.getSdl().getChildren())
			{
				if (NeedleType.matchTagName(tag.getName()))
				{
					return NeedleType.attach(tag);
				}
			}
			return null;
		}
		/**
		 * Removes every needle-type child, scanning from the end so each removal does not shift
		 * indices still to be visited. nextTagIdx ends at the position of the earliest removed
		 * tag, so the new item takes that slot. With no match it is appended after the last child.
		 * Passing null only removes.
		 */
		public void setNeedleType(NeedleType newItem)
		{
			int nextTagIdx = this.getSdl().getChildren().size();
			if (nextTagIdx > 0)
			{
				for (int i = nextTagIdx - 1; i >= 0; i--)
				{
					if (NeedleType.matchTagName(this.getSdl().getChildren().get(i).getName()))
					{
						this.getSdl().getChildren().remove(i);
						nextTagIdx = i;
					}
				}
			}
			if (newItem != null)
			{
				this.getSdl().getChildren().add(nextTagIdx, newItem.getSdl());
			}
		}
		public ColorNeedle getColorNeedle()
		{
			for (SDLTag tag : this.getSdl().getChildren())
			{
				if (ColorNeedle.matchTagName(tag.getName()))
				{
					return ColorNeedle.attach(tag);
				}
			}
			return null;
		}
		/**
		 * Same replace-in-place rule as setNeedleType: all color-needle children go, and the new
		 * one takes the first one's slot. null just removes.
		 */
		public void setColorNeedle(ColorNeedle newItem)
		{
			int nextTagIdx = this.getSdl().getChildren().size();
			if (nextTagIdx > 0)
			{
				for (int i = nextTagIdx - 1; i >= 0; i--)
				{
					if (ColorNeedle.matchTagName(this.getSdl().getChildren().get(i).getName()))
					{
						this.getSdl().getChildren().remove(i);
						nextTagIdx = i;
					}
				}
			}
			if (newItem != null)
			{
				this.getSdl().getChildren().add(nextTagIdx, newItem.getSdl());
			}
		}
		public ShowValueName getShowValueName()
		{
			for (SDLTag tag : this.getSdl().getChildren())
			{
				if (ShowValueName.matchTagName(tag.getName()))
				{
					return ShowValueName.attach(tag);
				}
			}
			return null;
		}
		/**
		 * Same replace-in-place rule as setNeedleType, for show-value-name children.
		 */
		public void setShowValueName(ShowValueName newItem)
		{
			int nextTagIdx = this.getSdl().getChildren().size();
			if (nextTagIdx > 0)
			{
				for (int i = nextTagIdx - 1; i >= 0; i--)
				{
					if (ShowValueName.matchTagName(this.getSdl().getChildren().get(i).getName()))
					{
						this.getSdl().getChildren().remove(i);
						nextTagIdx = i;
					}
				}
			}
			if (newItem != null)
			{
				this.getSdl().getChildren().add(nextTagIdx, newItem.getSdl());
			}
		}
		public ValueNameFont getValueNameFont()
		{
			for (SDLTag tag : this.getSdl().getChildren())
			{
				if (ValueNameFont.matchTagName(tag.getName()))
				{
					return ValueNameFont.attach(tag);
				}
			}
			return null;
		}
		/**
		 * Same replace-in-place rule as setNeedleType, for value-name-font children.
		 */
		public void setValueNameFont(ValueNameFont newItem)
		{
			int nextTagIdx = this.getSdl().getChildren().size();
			if (nextTagIdx > 0)
			{
				for (int i = nextTagIdx - 1; i >= 0; i--)
				{
					if (ValueNameFont.matchTagName(this.getSdl().getChildren().get(i).getName()))
					{
						this.getSdl().getChildren().remove(i);
						nextTagIdx = i;
					}
				}
			}
			if (newItem != null)
			{
				this.getSdl().getChildren().add(nextTagIdx, newItem.getSdl());
			}
		}
		protected GaugeOptions(SDLTag sdl)
		{
			super(sdl);
		}
	}
	public static class GlobalVariables
		extends TagBase
	{
		/**
		 * The tag name is "constants" although the class is GlobalVariables; attach, matchTagName
		 * and validation all use that name.
		 */
		public static final String TAG_NAME = "constants";
		public GlobalVariables()
		{
			this(Origin.empty());
		}
		public GlobalVariables(Origin origin)
		{
			super(origin);
			SDLGen gen = new SDLGen(this.getSdl());
			gen.setName("constants");
		}
		public static GlobalVariables attach(SDLTag fromSource)
		{
			if (fromSource.getName().equals("constants"))
			{
				return new GlobalVariables(fromSource);
			}
			throw new SDLError(fromSource.getOrigin(), "Invalid tag '" + fromSource.getName() + "', expected 'constants'");
		}
		public GlobalVariables clone()
		{
			return GlobalVariables.attach(new SDLTag(this.getSdl()));
		}
		public static boolean matchTagName(String name)
		{
			if (name.equals("constants"))
			{
				return true;
			}
			return false;
		}
		public boolean tryValidate(TagLogger log)
		{
			boolean isValid = true;
			if (this.getSdl().getName().equals("constants") && this.getSdl().getValues().size() > 0)
			{
				isValid = false;
				log.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
			}
			if (this.getSdl().getName().equals("constants"))
			{
				for (SDLAttribute attr : this.getSdl().getAttributes())
				{
					log.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}
			// Any number of set children is allowed. Each is validated, with the call kept left of
			// "&&" so all of them log.
			for (SDLTag tag : this.getSdl().getChildren())
			{
				if (SetVariable.matchTagName(tag.getName()))
				{
					isValid = SetVariable.attach(tag).tryValidate(log) && isValid;
				}
			}
			if (this.getSdl().getName().equals("constants"))
			{
				for (SDLTag tag : this.getSdl().getChildren())
				{
					if (!tag.getName().equals("set"))
					{
						log.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'");
					}
				}
			}
			return isValid;
		}
		public List<SetVariable> getVariables()
		{
			List<SetVariable> result = new ArrayList<SetVariable>();
			for (SDLTag tag : this.getSdl().getChildren())
			{
				if (SetVariable.matchTagName(tag.getName()))
				{
					result.add(SetVariable.attach(tag));
				}
			}
			return result;
		}
		/**
		 * Removes all set children, then inserts the new list in order at the slot of the first
		 * removed one. The index is incremented after each insert so the list keeps its order.
		 * Example: children [a, set, b, set] and a two-item list give [a, new1, new2, b]. An empty
		 * list only removes. With no set children, the list goes at the end.
		 */
		public void setVariables(List<SetVariable> newList)
		{
			int nextTagIdx = this.getSdl().getChildren().size();
			if (nextTagIdx > 0)
			{
				for (int i = nextTagIdx - 1; i >= 0; i--)
				{
					if (SetVariable.matchTagName(this.getSdl().getChildren().get(i).getName()))
					{
						this.getSdl().getChildren().remove(i);
						nextTagIdx = i;
					}
				}
			}
			for (SetVariable item : newList)
			{
				this.getSdl().getChildren().add(nextTagIdx++, item.getSdl());
			}
		}
		/**
		 * index counts only set children, not all children. A negative index, or one not less than
		 * the number of set children, throws SpectreInternalError and leaves the children
		 * unchanged.
		 */
		public void variablesRemove(int index)
		{
			boolean didRemove = false;
			for (int i = 0; i < this.getSdl().getChildren().size(); i++)
			{
				if (SetVariable.matchTagName(this.getSdl().getChildren().get(i).getName()))
				{
					if (index == 0)
					{
						this.getSdl().getChildren().remove(i);
						didRemove = true;
						break;
					}
					index--;
				}
			}
			if (!didRemove)
			{
				throw new SpectreInternalError("index out of bounds");
			}
		}
		/**
		 * Uses the same counting as variablesRemove. The replacement keeps the replaced child's
		 * position among all children.
		 */
		public void variablesSet(int index, SetVariable newItem)
		{
			boolean didReplace = false;
			for (int i = 0; i < this.getSdl().getChildren().size(); i++)
			{
				if (SetVariable.matchTagName(this.getSdl().getChildren().get(i).getName()))
				{
					if (index == 0)
					{
						this.getSdl().getChildren().set(i, newItem.getSdl());
						didReplace = true;
						break;
					}
					index--;
				}
			}
			if (!didReplace)
			{
				throw new SpectreInternalError("index out of bounds");
			}
		}
		/**
		 * index counts only set children and may equal their number, which appends right after the
		 * last one. Example: for children [a, set, b, set], index 2 puts the item at position 4
		 * and index 1 puts it at position 3, before the second set. With no set children, only
		 * index 0 is accepted and the item goes at the end.
		 */
		public void variablesInsert(int index, SetVariable newItem)
		{
			boolean didInsert = false;
			int lastIndexOfVariables = this.getSdl().getChildren().size() - 1;
			for (int i = 0; i < this.getSdl().getChildren().size(); i++)
			{
				if (SetVariable.matchTagName(this.getSdl().getChildren().get(i).getName()))
				{
					if (index == 0)
					{
						this.getSdl().getChildren().add(i, newItem.getSdl());
						didInsert = true;
						break;
					}
					lastIndexOfVariables = i;
					index--;
				}
			}
			// Reached when the loop ran out of set children with index counted down to exactly
			// zero. lastIndexOfVariables then holds the last set child, or size - 1 when there is
			// none.
			if (!didInsert && index == 0)
			{
				this.getSdl().getChildren().add(lastIndexOfVariables + 1, newItem.getSdl());
				didInsert = true;
			}
			if (!didInsert)
			{
				throw new SpectreInternalError("index out of bounds");
			}
		}
		/**
		 * Scans from the end for the last set child and inserts right after it, keeping set
		 * children together. With none, lastIndexOfVariables stays size - 1, so the item goes at
		 * the end. An empty child list gives position 0.
		 */
		public void variablesAppend(SetVariable newItem)
		{
			int lastIndexOfVariables = this.getSdl().getChildren().size() - 1;
			for (int i = 0; i < this.getSdl().getChildren().size(); i++)
			{
				int i2 = this.getSdl().getChildren().size() - 1 - i;
				if (SetVariable.matchTagName(this.getSdl().getChildren().get(i2).getName()))
				{
					lastIndexOfVariables = i2;
					break;
				}
			}
			this.getSdl().getChildren().add(lastIndexOfVariables + 1, newItem.getSdl());
		}
		public void variablesAppend(String name, SDLValue value)
		{
			SetVariable newItem = new SetVariable(name, value);
			variablesAppend(newItem);
		}
		protected GlobalVariables(SDLTag sdl)
		{
			super(sdl);
		}
	}
	public static class GradientColorScale
		extends ColorScale
	{
		public static final String TAG_NAME = "gradient-color-scale";
		public GradientColorScale()
		{
			this(Origin.empty());
		}
		public GradientColorScale(Origin origin)
		{
			super(origin);
			SDLGen gen = new SDLGen(this.getSdl());
			gen.setName("gradient-color-scale");
		}
		public static GradientColorScale attach(SDLTag fromSource)
		{
			if (fromSource.getName().equals("gradient-color-scale"))
			{
				return new GradientColorScale(fromSource);
			}
			throw new SDLError(fromSource.getOrigin(), "Invalid tag '" + fromSource.getName() + "', expected 'gradient-color-scale'");
		}
		public GradientColorScale clone()
		{
			return GradientColorScale.attach(new SDLTag(this.getSdl()));
		}
		public static boolean matchTagName(String name)
		{
			if (name.equals("gradient-color-scale"))
			{
				return true;
			}
			return false;
		}
		public boolean tryValidate(TagLogger log)
		{
			// Superclass checks run first and their result is kept; the checks below can only turn
			// it false. Only "use-mid" and "colors" children are accepted without a warning.
			boolean isValid = super.tryValidate(log);
			if (this.getSdl().getName().equals("gradient-color-scale") && this.getSdl().getValues().size() > 0)
			{
				isValid = false;
				log.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
			}
			if (this.getSdl().getName().equals("gradient-color-scale"))
			{
				for (SDLAttribute attr : this.getSdl().getAttributes())
				{
					log.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}
			if (this.getSdl().getName().equals("gradient-color-scale"))
			{
				for (SDLTag tag : this.getSdl().getChildren())
				{
					if (!tag.getName().equals("use-mid") && !tag.getName().equals("colors"))
					{
						log.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'");
					}
				}
			}
			return isValid;
		}
		protected GradientColorScale(SDLTag sdl)
		{
			super(sdl);
		}
	}
	public static class Group
		extends ChartOtherDimension
	{
		public static final String TAG_NAME = "group";
		public Group(String hidden)
		{
			this(Origin.empty(), hidden);
		}
		public Group(Origin origin, String hidden)
		{
			super(origin, hidden);
			SDLGen gen = new SDLGen(this.getSdl());
			gen.setName("group");
		}
		public static Group attach(SDLTag fromSource)
		{
			if (fromSource.getName().equals("group"))
			{
				return new Group(fromSource);
			}
			throw new SDLError(fromSource.getOrigin(), "Invalid tag '" + fromSource.getName() + "', expected 'group'");
		}
		public Group clone()
		{
			return Group.attach(new SDLTag(this.getSdl()));
		}
		public static boolean matchTagName(String name)
		{
			if (name.equals("group"))
			{
				return true;
			}
			return false;
		}
		public boolean tryValidate(TagLogger log)
		{
			// The superclass result is kept and only lowered here. More than one value is an
			// error; a missing value is not checked in this method.
			boolean isValid = super.tryValidate(log);
			if (this.getSdl().getName().equals("group") && this.getSdl().getValues().size() > 1)
			{
				isValid = false;
				log.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
			}
			if (this.getSdl().getName().equals("group"))
			{
				for (SDLAttribute attr : this.getSdl().getAttributes())
				{
					log.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}
			if (this.getSdl().getName().equals("group"))
			{
				for (SDLTag tag : this.getSdl().getChildren())
				{
					if (!tag.getName().equals("hide") && !tag.getName().equals("hide-for-variants") && !tag.getName().equals("show") && !tag.getName().equals("show-for-variants"))
					{
						log.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'");
					}
				}
			}
			return isValid;
		}
		protected Group(SDLTag sdl)
		{
			super(sdl);
		}
	}
}
