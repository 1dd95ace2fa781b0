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

public class SpringboardGrammar {
	public static class HorizontalAlignmentAttribute extends StringAttribute {
		public HorizontalAlignmentAttribute(String value) {
			this(Origin.empty(), value);
		}
		
		public HorizontalAlignmentAttribute(Origin origin, String value) {
			super(origin, value);
			// The name is set after the superclass has built the tag, so a subclass's own TAG_NAME
			// is the one that sticks.
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
		}
		
		public static HorizontalAlignmentAttribute attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME))
				return new HorizontalAlignmentAttribute(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}
		@SuppressWarnings("unchecked")
		public HorizontalAlignmentAttribute clone() {
			// The copy goes back through attach, so the tag name is checked again and a renamed
			// tag would throw.
			return attach(new SDLTag(getSdl()));
		}
		public static final String TAG_NAME = "horizontal-alignment";
		
		public static boolean matchTagName(String name) {
			// The match is exact and case-sensitive.
			if (name.equals(TAG_NAME))
				return true;
			return false;
		}
		
// Tag Validation routine
		public boolean tryValidate(TagLogger logger) {
			boolean result = super.tryValidate(logger);
			if (getSdl().getName().equals(TAG_NAME)) {
				// One value at most. Zero values passes this check, so any requirement for a value
				// rests with the superclass.
				if (getSdl().getValues().size() > 1) {
					result = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag child : getSdl().getChildren()) {
					logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return result;
		}
		
		protected HorizontalAlignmentAttribute(SDLTag tag) {
			super(tag);
		}
	}
	
	public static class HighlightColorAttribute extends StringAttribute {
		public HighlightColorAttribute(String value) {
			this(Origin.empty(), value);
		}
		
		public HighlightColorAttribute(Origin origin, String value) {
			super(origin, value);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
		}
		
		public static HighlightColorAttribute attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME))
				return new HighlightColorAttribute(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}
		@SuppressWarnings("unchecked")
		public HighlightColorAttribute clone() {
			return attach(new SDLTag(getSdl()));
		}
		public static final String TAG_NAME = "highlight-color";
		
		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME))
				return true;
			return false;
		}
		
// Tag Validation routine
		public boolean tryValidate(TagLogger logger) {
			boolean result = super.tryValidate(logger);
			if (getSdl().getName().equals(TAG_NAME)) {
				// One value at most. Zero values passes this check.
				if (getSdl().getValues().size() > 1) {
					result = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag child : getSdl().getChildren()) {
					logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return result;
		}
		
		protected HighlightColorAttribute(SDLTag tag) {
			super(tag);
		}
	}
	
	public static class ImageChart extends CellChartType {
		public ImageChart() {
			this(Origin.empty());
		}
		
		public ImageChart(Origin origin) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
			{
				// A new chart starts with an empty url child so that getUrl does not throw on a
				// freshly built instance.
				gen.addChild(new ImageUrl(Origin.empty()).getSdl());
			}
		}
		
		public static ImageChart attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME))
				return new ImageChart(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}
		@SuppressWarnings("unchecked")
		public ImageChart clone() {
			return attach(new SDLTag(getSdl()));
		}
		public static final String TAG_NAME = "image";
		
		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME))
				return true;
			return false;
		}
		
// Tag Validation routine
		public boolean tryValidate(TagLogger logger) {
			boolean result = super.tryValidate(logger);
			if (getSdl().getName().equals(TAG_NAME)) {
				// An image chart takes no values at all. Its content comes from the url child.
				if (getSdl().getValues().size() > 0) {
					result = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			{
				boolean searching = true;
				for (SDLTag child : getSdl().getChildren()) {
					if (ImageUrl.matchTagName(child.getName())) {
						// The child is validated before the && so it always runs and logs its own
						// messages, even when result is already false.
						result = (ImageUrl.attach(child).tryValidate(logger) && result);
						// A second url tag is only a warning. getUrl returns the first one found.
						if (!searching)
							logger.warning(child.getOrigin(), "Duplicate 'url' tag");
						searching = false;
					}
				}
				// A missing url tag is an error, because getUrl throws rather than returning null.
				if (searching) {
					result = false;
					logger.error(getOrigin(), "Missing 'url' tag in '" + getSdl().getName() + "'");
				}
			}
			// Unknown children, like unknown attributes, are only warnings and do not change the
			// result.
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag child : getSdl().getChildren()) {
					if (!(child.getName().equals("url"))) {
						logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}
			return result;
		}
		
		public ImageUrl getUrl() {
			for (SDLTag child : getSdl().getChildren()) {
				if (ImageUrl.matchTagName(child.getName()))
					return ImageUrl.attach(child);
			}
			// This is reached only when no url child exists, which validation reports as an error.
			throw new SpectreInternalError("Invalid tag state");
		}
		
		public void setUrl(ImageUrl value) {
			// insert where the first existing url tag was, or at the end
			int size = getSdl().getChildren().size();
			if (size > 0) {
				// Scanning backwards means each removal leaves the lower indices still valid. The
				// last assignment to size is the position of the earliest url tag. For example,
				// with children [a, url, b, url], index 3 is removed and then index 1, so size
				// ends at 1 and the new tag lands between a and b.
				for (int i = size - 1; i >= 0; i--) {
					if (ImageUrl.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						size = i;
					}
				}
			}
			getSdl().getChildren().add(size, value.getSdl());
		}
		
		protected ImageChart(SDLTag tag) {
			super(tag);
		}
	}
	
	public static class InstructionAfter extends Instructions {
		public InstructionAfter() {
			this(Origin.empty());
		}
		
		public InstructionAfter(Origin origin) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
		}
		
		public static InstructionAfter attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME))
				return new InstructionAfter(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}
		@SuppressWarnings("unchecked")
		public InstructionAfter clone() {
			return attach(new SDLTag(getSdl()));
		}
		public static final String TAG_NAME = "after";
		
		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME))
				return true;
			return false;
		}
		
// Tag Validation routine
		public boolean tryValidate(TagLogger logger) {
			boolean result = super.tryValidate(logger);
			if (getSdl().getName().equals(TAG_NAME)) {
				// This tag takes no values. Its content is the instruction children listed below.
				if (getSdl().getValues().size() > 0) {
					result = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag child : getSdl().getChildren()) {
					// Children with other names only draw a warning and do not fail validation.
					if (!(
							child.getName().equals("if")
							|| child.getName().equals("dive")
							|| child.getName().equals("group")
							|| child.getName().equals("category")
							|| child.getName().equals("variable")
							|| child.getName().equals("measures")
							|| child.getName().equals("segment")
							|| child.getName().equals("cell")
							|| child.getName().equals("column")
							|| child.getName().equals("row")
							)) {
						logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}
			return result;
		}
		
		protected InstructionAfter(SDLTag tag) {
			super(tag);
		}
	}
	
	public abstract static class Instruction extends InstructionBase {
		protected Instruction(Origin origin, String instructionId) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			{
				// The id becomes value 0. getInstructionId and setInstructionId rely on that
				// position.
				gen.addValue(SDLValue.of(instructionId));
			}
		}
		
		public static Instruction attach(SDLTag tag) {
			// The candidates are tried in order and the first whose matchTagName accepts the name
			// wins.
			if (ConditionalInstruction.matchTagName(tag.getName()))
				return ConditionalInstruction.attach(tag);
			if (LeafInstruction.matchTagName(tag.getName()))
				return LeafInstruction.attach(tag);
			if (ParentInstruction.matchTagName(tag.getName()))
				return ParentInstruction.attach(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected one of: 'if', 'dive', 'group', 'category', 'variable', 'measures', 'segment', 'cell', 'column', 'row'");
		}
		@SuppressWarnings("unchecked")
		public Instruction clone() {
			return attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name) {
			if (name.equals("if"))
				return true;
			if (name.equals("dive"))
				return true;
			if (name.equals("group"))
				return true;
			if (name.equals("category"))
				return true;
			if (name.equals("variable"))
				return true;
			if (name.equals("measures"))
				return true;
			if (name.equals("segment"))
				return true;
			if (name.equals("cell"))
				return true;
			if (name.equals("column"))
				return true;
			if (name.equals("row"))
				return true;
			return false;
		}
		
// Tag Validation routine
		public boolean tryValidate(TagLogger logger) {
			boolean result = super.tryValidate(logger);
			{
				// The instruction id is always the first value. Any further values are not checked
				// here.
				if (getSdl().getValues().size() > 0) {
					SDLValue value = getSdl().getValues().get(0);
					if (value.getType() != SDLValueType.SDL_STRING) {
						result = false;
						logger.error(value.getOrigin(), "Invalid type for 'instruction-id' value, expected string but got " + value.getType());
					}}
				else {
					result = false;
					logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
				}
			}
			return result;
		}
		
		public String getInstructionId() {
			// This needs at least one value; otherwise the list lookup throws. tryValidate reports
			// that case as an error.
			return getSdl().getValues().get(0).getStringValue();
		}
		
		public void setInstructionId(String value) {
			// This replaces value 0 rather than adding one, so the tag must already hold a value,
			// as the constructor ensures.
			getSdl().getValues().set(0, SDLValue.of(value));
		}
		
		protected Instruction(SDLTag tag) {
			super(tag);
		}
	}
	
	public abstract static class InstructionBase extends HasAttributes {
		protected InstructionBase(Origin origin) {
			super(origin);
		}
		
		public static InstructionBase attach(SDLTag tag) {
			// DefaultsBase is tried before Instruction. The error below lists every name the two
			// accept.
			if (DefaultsBase.matchTagName(tag.getName()))
				return DefaultsBase.attach(tag);
			if (Instruction.matchTagName(tag.getName()))
				return Instruction.attach(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected one of: 'value-defaults', 'if', 'dive', 'group', 'category', 'variable', 'measures', 'segment', 'cell-defaults', 'cell', 'column', 'row'");
		}
		@SuppressWarnings("unchecked")
		public InstructionBase clone() {
			return attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name) {
			if (name.equals("value-defaults"))
				return true;
			if (name.equals("if"))
				return true;
			if (name.equals("dive"))
				return true;
			if (name.equals("group"))
				return true;
			if (name.equals("category"))
				return true;
			if (name.equals("variable"))
				return true;
			if (name.equals("measures"))
				return true;
			if (name.equals("segment"))
				return true;
			if (name.equals("cell-defaults"))
				return true;
			if (name.equals("cell"))
				return true;
			if (name.equals("column"))
				return true;
			if (name.equals("row"))
				return true;
			return false;
		}
		
// Tag Validation routine
		public boolean tryValidate(TagLogger logger) {
			boolean result = super.tryValidate(logger);
			for (SDLTag child : getSdl().getChildren()) {
				// Labels are checked here for every instruction subtype. Children that are not
				// labels are left to the subclass.
				if (InstructionLabel.matchTagName(child.getName()))
					result = (InstructionLabel.attach(child).tryValidate(logger) && result);
			}
			return result;
		}
		
		public List<InstructionLabel> getInstructionLabels() {
			// The returned list is new on each call. Adding to it does not change the tag; use the
			// append and insert methods for that.
			List<InstructionLabel> results = new ArrayList<>();
			for (SDLTag child : getSdl().getChildren()) {
				if (InstructionLabel.matchTagName(child.getName()))
					results.add(InstructionLabel.attach(child));
			}
			return results;
		}
		
		public void setInstructionLabels(List<InstructionLabel> value) {
			// new labels go where the first existing label was, or at the end
			int size = getSdl().getChildren().size();
			if (size > 0) {
				// Going from the end keeps lower indices valid as labels are removed, and leaves
				// size at the earliest label's position. With [x, label, y, label] and two new
				// labels, the result is [x, new1, new2, y]. The post-increment in the loop below
				// keeps them in list order.
				for (int i = size - 1; i >= 0; i--) {
					if (InstructionLabel.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						size = i;
					}
				}
			}
			for (InstructionLabel item : value) {
				getSdl().getChildren().add(size++, item.getSdl());
			}
		}
		
		public void instructionLabelsRemove(int index) {
			// The index counts label children only, not all children. With [x, label, y, label],
			// index 1 removes the child at position 3. A negative index, or one not below the
			// label count, never reaches zero and ends in the exception.
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (InstructionLabel.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) {
						getSdl().getChildren().remove(i);
						return;
					}
					index--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		public void instructionLabelsSet(int index, InstructionLabel value) {
			// Like instructionLabelsRemove, the index counts only label children. The replacement
			// takes the slot of the matched label, so its position among other children is
			// unchanged.
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (InstructionLabel.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) {
						getSdl().getChildren().set(i, value.getSdl());
						return;
					}
					index--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		public void instructionLabelsInsert(int index, InstructionLabel value) {
			// inserting one past the last label places it right after that label, or at the end if there are none
			int last = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				if (InstructionLabel.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) {
						getSdl().getChildren().add(i, value.getSdl());
						return;
					}
					last = i;
					index--;
				}
			}
			if (index != 0)
				throw new SpectreInternalError("index out of bounds");
			getSdl().getChildren().add(last + 1, value.getSdl());
		}
		
		public void instructionLabelsAppend(InstructionLabel value) {
			// place after the last existing label, or at the end if there are none
			int last = getSdl().getChildren().size() - 1;
			// The search runs from the end so that the break stops at the last label, not the
			// first.
			for (int offset = 0; offset < getSdl().getChildren().size(); offset++) {
				int i = getSdl().getChildren().size() - 1 - offset;
				if (InstructionLabel.matchTagName(getSdl().getChildren().get(i).getName())) {
					last = i;
					break;
				}
			}
			getSdl().getChildren().add(last + 1, value.getSdl());
		}
		
		public void instructionLabelsAppend(String value) {
			instructionLabelsAppend(new InstructionLabel(value));
		}
		
		protected InstructionBase(SDLTag tag) {
			super(tag);
		}
	}
	
	public static class ImageUrl extends TagBase {
		public ImageUrl() {
			this(Origin.empty());
		}
		
		public ImageUrl(Origin origin) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
		}
		
		public static ImageUrl attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME))
				return new ImageUrl(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}
		@SuppressWarnings("unchecked")
		public ImageUrl clone() {
			return attach(new SDLTag(getSdl()));
		}
		public static final String TAG_NAME = "url";
		
		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME))
				return true;
			return false;
		}
		
// Tag Validation routine
		public boolean tryValidate(TagLogger logger) {
			// The result starts at true, and only the checks in this method can make it false.
			boolean result = true;
			// Zero values is accepted here, which matches getValue returning null.
			if (getSdl().getValues().size() > 0) {
				SDLValue value = getSdl().getValues().get(0);
				if (value.getType() != SDLValueType.SDL_STRING) {
					result = false;
					logger.error(value.getOrigin(), "Invalid type for 'value' value, expected string but got " + value.getType());
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			{
				boolean searching = true;
				for (SDLTag child : getSdl().getChildren()) {
					if (ValueFromData.matchTagName(child.getName())) {
						// As with url, the child's own validation runs first. A duplicate
						// from-data tag only draws a warning.
						result = (ValueFromData.attach(child).tryValidate(logger) && result);
						if (!searching)
							logger.warning(child.getOrigin(), "Duplicate 'from-data' tag");
						searching = false;
					}
				}
			}
			{
				boolean searching = true;
				for (SDLTag child : getSdl().getChildren()) {
					if (ValueFromThresholds.matchTagName(child.getName())) {
						result = (ValueFromThresholds.attach(child).tryValidate(logger) && result);
						if (!searching)
							logger.warning(child.getOrigin(), "Duplicate 'from-thresholds' tag");
						searching = false;
					}
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag child : getSdl().getChildren()) {
					if (!(
							child.getName().equals("from-data")
							|| child.getName().equals("from-thresholds")
							)) {
						logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}
			return result;
		}
		
		public String getValue() {
			if (getSdl().getValues().size() > 0) {
				SDLValue value = getSdl().getValues().get(0);
				return value.getStringValue();
			}
			// A url with no value gives null.
			return null;
		}
		
		public void setValue(String value) {
			{
				// All values are cleared first, so at most one remains. A null argument leaves the
				// tag with no value.
				while (getSdl().getValues().size() > 0)
					getSdl().getValues().remove(0);
				if (value != null) {
					getSdl().getValues().add(SDLValue.of(value));
				}
			}
		}
		
		public ValueFromData getFromData() {
			for (SDLTag child : getSdl().getChildren()) {
				if (ValueFromData.matchTagName(child.getName()))
					return ValueFromData.attach(child);
			}
			return null;
		}
		
		public void setFromData(ValueFromData value) {
			{
				int size = getSdl().getChildren().size();
				if (size > 0) {
					for (int i = size - 1; i >= 0; i--) {
						if (ValueFromData.matchTagName(getSdl().getChildren().get(i).getName())) {
							getSdl().getChildren().remove(i);
							size = i;
						}
					}
				}
				// A null argument only removes existing from-data tags. A non-null one goes where
				// the first of them was, or at the end.
				if (value != null)
					getSdl().getChildren().add(size, value.getSdl());
			}
		}
		
		public ValueFromThresholds getFromThresholds() {
			for (SDLTag child : getSdl().getChildren()) {
				if (ValueFromThresholds.matchTagName(child.getName()))
					return ValueFromThresholds.attach(child);
			}
			return null;
		}
		
		public void setFromThresholds(ValueFromThresholds value) {
			{
				int size = getSdl().getChildren().size();
				if (size > 0) {
					for (int i = size - 1; i >= 0; i--) {
						if (ValueFromThresholds.matchTagName(getSdl().getChildren().get(i).getName())) {
							getSdl().getChildren().remove(i);
							size = i;
						}
					}
				}
				// A null argument only removes existing from-thresholds tags, the same as for
				// from-data.
				if (value != null)
					getSdl().getChildren().add(size, value.getSdl());
			}
		}
		
		protected ImageUrl(SDLTag tag) {
			super(tag);
		}
	}
}
