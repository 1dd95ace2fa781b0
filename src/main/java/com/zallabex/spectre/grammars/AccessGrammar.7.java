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

public class AccessGrammar {
	
	/**
	 * Inherit access settings from a parent folder
	 */
	public static class Inherit extends TagBase {
		public static final String TAG_NAME = "inherit-from-parent-folder";
		
		public Inherit() {
			this(Origin.empty());
		}
		
		public Inherit(Origin origin) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("inherit-from-parent-folder");
		}
		
		/**
		 * Only the exact tag name is accepted; anything else throws SDLError at the tag's origin.
		 */
		public static Inherit attach(SDLTag sdl) {
			if(sdl.getName().equals("inherit-from-parent-folder")) {
				return new Inherit(sdl);
			}
			else {
				throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'inherit-from-parent-folder'");
			}
		}
		
		@Override
		public Inherit clone() {
			// Copies the tag and rewraps it through attach, which rechecks the name.
			return attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name) {
			if(name.equals("inherit-from-parent-folder")) {
				return true;
			}
			return false;
		}
		
		@Override
		public boolean tryValidate(TagLogger logger) {
			// Any value makes the tag invalid. Attributes and children are only warned about and
			// never change the result.
			boolean valid = true;
			
			// values
			if(getSdl().getName().equals("inherit-from-parent-folder")) {
				if(getSdl().getValues().size() > 0) {
					valid = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			
			// attributes
			if(getSdl().getName().equals("inherit-from-parent-folder")) {
				for(SDLAttribute attr : getSdl().getAttributes()) {
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			// children
			if(getSdl().getName().equals("inherit-from-parent-folder")) {
				for(SDLTag child : getSdl().getChildren()) {
					logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			return valid;
		}
		
		
		
		
		
		protected Inherit(SDLTag sdl) {
			super(sdl);
		}
		
		
	}
	
	/**
	 * Access rules for a model: limit, delete, restrict and allow column tags
	 */
	public static class ModelAccess extends TagBase {
		public static final String TAG_NAME = "model-access";
		
		public ModelAccess() {
			this(Origin.empty());
		}
		
		public ModelAccess(Origin origin) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("model-access");
		}
		
		public static ModelAccess attach(SDLTag sdl) {
			if(sdl.getName().equals("model-access")) {
				return new ModelAccess(sdl);
			}
			else {
				throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'model-access'");
			}
		}
		
		@Override
		public ModelAccess clone() {
			return attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name) {
			if(name.equals("model-access")) {
				return true;
			}
			return false;
		}
		
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = true;
			
			// values
			if(getSdl().getName().equals("model-access")) {
				// Values are an error here, while stray attributes and children below only warn.
				if(getSdl().getValues().size() > 0) {
					valid = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			
			// attributes
			if(getSdl().getName().equals("model-access")) {
				for(SDLAttribute attr : getSdl().getAttributes()) {
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			// children
			for(SDLTag child : getSdl().getChildren()) {
				if(ModelLimitRule.matchTagName(child.getName())) {
					// The child is validated before `&& valid` so every child runs and logs its
					// messages even after an earlier failure. Swapping the operands would skip
					// them.
					valid = ModelLimitRule.attach(child).tryValidate(logger) && valid;
				}
			}
			for(SDLTag child : getSdl().getChildren()) {
				if(ModelDeleteRuleDeprecated.matchTagName(child.getName())) {
					valid = ModelDeleteRuleDeprecated.attach(child).tryValidate(logger) && valid;
				}
			}
			{
				// Repeated restrict-columns tags are each validated but only warned about. They do
				// not make the tag invalid, and getRestrictColumns reads only the first.
				boolean x_restrict_columns = false;
				for(SDLTag child : getSdl().getChildren()) {
					if(ModelRestrictColumns.matchTagName(child.getName())) {
						valid = ModelRestrictColumns.attach(child).tryValidate(logger) && valid;
						if(x_restrict_columns) {
							logger.warning(child.getOrigin(), "Duplicate 'restrict-columns' tag");
						}
						else {
							x_restrict_columns = true;
						}
					}
				}
			}
			for(SDLTag child : getSdl().getChildren()) {
				if(ModelAllowColumns.matchTagName(child.getName())) {
					valid = ModelAllowColumns.attach(child).tryValidate(logger) && valid;
				}
			}
			if(getSdl().getName().equals("model-access")) {
				for(SDLTag child : getSdl().getChildren()) {
					String name = child.getName();
					// Children named here are not reported as unexpected. Keep this list in step
					// with the names the child classes match, or validated children will also draw
					// a warning.
					if(name.equals("limit-dimension") || name.equals("limit-dimension-by-groups") || name.equals("limit-dimension-by-property") || name.equals("limit-dimension-by-username") || name.equals("delete-columns") || name.equals("restrict-columns") || name.equals("allow-columns")) {
						continue;
					}
					logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			return valid;
		}
		
		// tag group
		
		/**
		 * limit-dimension rules
		 */
		public List<ModelLimitRule> getLimitRules() {
			List<ModelLimitRule> result = new ArrayList<ModelLimitRule>();
			for(SDLTag child : getSdl().getChildren()) {
				if(ModelLimitRule.matchTagName(child.getName())) {
					result.add(ModelLimitRule.attach(child));
				}
			}
			return result;
		}
		
		/**
		 * Removes every limit rule, scanning from the end so each removal leaves the unvisited
		 * indices in place. idx ends at the slot of the first rule removed, so the new rules take
		 * the old group's position. With children [A, L1, B, L2], L2 and L1 are removed, idx is 1,
		 * and the result is [A, N1, N2, B]. With no limit rules present, the new ones are appended
		 * at the end.
		 */
		public void setLimitRules(List<ModelLimitRule> limitRules) {
			int idx = getSdl().getChildren().size();
			if(idx > 0) {
				for(int rel_idx = idx - 1; rel_idx >= 0; rel_idx--) {
					SDLTag child = getSdl().getChildren().get(rel_idx);
					if(ModelLimitRule.matchTagName(child.getName())) {
						getSdl().getChildren().remove(rel_idx);
						idx = rel_idx;
					}
				}
			}
			for(ModelLimitRule i_limitRules : limitRules) {
				getSdl().getChildren().add(idx++, i_limitRules.getSdl());
			}
		}
		
		/**
		 * index counts limit rules only. An index at or past their count, or a negative one,
		 * throws SpectreInternalError.
		 */
		public void limitRulesRemove(int index) {
			for(int i = 0; i < getSdl().getChildren().size(); i++) {
				SDLTag child = getSdl().getChildren().get(i);
				if(ModelLimitRule.matchTagName(child.getName())) {
					if(index == 0) {
						getSdl().getChildren().remove(i);
						return;
					}
					index--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		/**
		 * index counts limit rules only. The matching child is replaced in place, and an index out
		 * of range throws SpectreInternalError.
		 */
		public void limitRulesSet(int index, ModelLimitRule newValue) {
			for(int i = 0; i < getSdl().getChildren().size(); i++) {
				SDLTag child = getSdl().getChildren().get(i);
				if(ModelLimitRule.matchTagName(child.getName())) {
					if(index == 0) {
						getSdl().getChildren().set(i, newValue.getSdl());
						return;
					}
					index--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		/**
		 * index counts limit rules only, not all children. An index equal to the number of limit
		 * rules inserts right after the last one. With no limit rules and index 0, the tag is
		 * appended at the end. Any other index, negative included, throws. With children [A, L1,
		 * B, L2], index 1 inserts at 3, before L2, and index 2 inserts at 4, after it.
		 */
		public void limitRulesInsert(int index, ModelLimitRule newValue) {
			int last_index = getSdl().getChildren().size() - 1;
			for(int i = 0; i < getSdl().getChildren().size(); i++) {
				SDLTag child = getSdl().getChildren().get(i);
				if(ModelLimitRule.matchTagName(child.getName())) {
					if(index == 0) {
						getSdl().getChildren().add(i, newValue.getSdl());
						return;
					}
					last_index = i;
					index--;
				}
			}
			if(index != 0) {
				throw new SpectreInternalError("index out of bounds");
			}
			else {
				getSdl().getChildren().add(last_index + 1, newValue.getSdl());
			}
		}
		/**
		 * Scans from the end for the last limit rule and inserts right after it, keeping the group
		 * together. With none, last_index stays at size - 1 and the tag lands at the end.
		 */
		public void limitRulesAppend(ModelLimitRule newValue) {
			int last_index = getSdl().getChildren().size() - 1;
			for(int i = 0; i < getSdl().getChildren().size(); i++) {
				int rel_idx = getSdl().getChildren().size() - 1 - i;
				SDLTag child = getSdl().getChildren().get(rel_idx);
				if(ModelLimitRule.matchTagName(child.getName())) {
					last_index = rel_idx;
					break;
				}
			}
			getSdl().getChildren().add(last_index + 1, newValue.getSdl());
		}
		
		/**
		 * delete-columns rules
		 */
		public List<ModelDeleteRuleDeprecated> getDeleteRules() {
			List<ModelDeleteRuleDeprecated> result = new ArrayList<ModelDeleteRuleDeprecated>();
			for(SDLTag child : getSdl().getChildren()) {
				if(ModelDeleteRuleDeprecated.matchTagName(child.getName())) {
					result.add(ModelDeleteRuleDeprecated.attach(child));
				}
			}
			return result;
		}
		
		/**
		 * Same replace-in-place rule as setLimitRules: the new delete rules go where the first old
		 * one stood, or at the end if there was none.
		 */
		public void setDeleteRules(List<ModelDeleteRuleDeprecated> deleteRules) {
			int idx = getSdl().getChildren().size();
			if(idx > 0) {
				for(int rel_idx = idx - 1; rel_idx >= 0; rel_idx--) {
					SDLTag child = getSdl().getChildren().get(rel_idx);
					if(ModelDeleteRuleDeprecated.matchTagName(child.getName())) {
						getSdl().getChildren().remove(rel_idx);
						idx = rel_idx;
					}
				}
			}
			for(ModelDeleteRuleDeprecated i_deleteRules : deleteRules) {
				getSdl().getChildren().add(idx++, i_deleteRules.getSdl());
			}
		}
		
		public void deleteRulesRemove(int index) {
			for(int i = 0; i < getSdl().getChildren().size(); i++) {
				SDLTag child = getSdl().getChildren().get(i);
				if(ModelDeleteRuleDeprecated.matchTagName(child.getName())) {
					if(index == 0) {
						getSdl().getChildren().remove(i);
						return;
					}
					index--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		public void deleteRulesSet(int index, ModelDeleteRuleDeprecated newValue) {
			for(int i = 0; i < getSdl().getChildren().size(); i++) {
				SDLTag child = getSdl().getChildren().get(i);
				if(ModelDeleteRuleDeprecated.matchTagName(child.getName())) {
					if(index == 0) {
						getSdl().getChildren().set(i, newValue.getSdl());
						return;
					}
					index--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		public void deleteRulesInsert(int index, ModelDeleteRuleDeprecated newValue) {
			int last_index = getSdl().getChildren().size() - 1;
			for(int i = 0; i < getSdl().getChildren().size(); i++) {
				SDLTag child = getSdl().getChildren().get(i);
				if(ModelDeleteRuleDeprecated.matchTagName(child.getName())) {
					if(index == 0) {
						getSdl().getChildren().add(i, newValue.getSdl());
						return;
					}
					last_index = i;
					index--;
				}
			}
			if(index != 0) {
				throw new SpectreInternalError("index out of bounds");
			}
			else {
				getSdl().getChildren().add(last_index + 1, newValue.getSdl());
			}
		}
		public void deleteRulesAppend(ModelDeleteRuleDeprecated newValue) {
			int last_index = getSdl().getChildren().size() - 1;
			for(int i = 0; i < getSdl().getChildren().size(); i++) {
				int rel_idx = getSdl().getChildren().size() - 1 - i;
				SDLTag child = getSdl().getChildren().get(rel_idx);
				if(ModelDeleteRuleDeprecated.matchTagName(child.getName())) {
					last_index = rel_idx;
					break;
				}
			}
			getSdl().getChildren().add(last_index + 1, newValue.getSdl());
		}
		/**
		 * Builds a delete rule from the given values and places it after the last existing one.
		 */
		public void deleteRulesAppend(List<String> values) {
			deleteRulesAppend(new ModelDeleteRuleDeprecated(values));
		}
		
		/**
		 * restrict-columns tag
		 */
		public ModelRestrictColumns getRestrictColumns() {
			for(SDLTag child : getSdl().getChildren()) {
				if(ModelRestrictColumns.matchTagName(child.getName())) {
					return ModelRestrictColumns.attach(child);
				}
			}
			return null;
		}
		
		/**
		 * Removes every restrict-columns tag, not just the first. The new one takes the first
		 * removed tag's slot, or goes last if there was none. Passing null only removes.
		 */
		public void setRestrictColumns(ModelRestrictColumns restrictColumns) {
			int idx = getSdl().getChildren().size();
			if(idx > 0) {
				for(int rel_idx = idx - 1; rel_idx >= 0; rel_idx--) {
					SDLTag child = getSdl().getChildren().get(rel_idx);
					if(ModelRestrictColumns.matchTagName(child.getName())) {
						getSdl().getChildren().remove(rel_idx);
						idx = rel_idx;
					}
				}
			}
			if(restrictColumns != null) {
				getSdl().getChildren().add(idx, restrictColumns.getSdl());
			}
		}
		
		/**
		 * allow-columns rules
		 */
		public List<ModelAllowColumns> getAllowColumns() {
			List<ModelAllowColumns> result = new ArrayList<ModelAllowColumns>();
			for(SDLTag child : getSdl().getChildren()) {
				if(ModelAllowColumns.matchTagName(child.getName())) {
					result.add(ModelAllowColumns.attach(child));
				}
			}
			return result;
		}
		
		/**
		 * Same replace-in-place rule as setLimitRules: the new allow-columns tags go where the
		 * first old one stood, or at the end if there was none.
		 */
		public void setAllowColumns(List<ModelAllowColumns> allowColumns) {
			int idx = getSdl().getChildren().size();
			if(idx > 0) {
				for(int rel_idx = idx - 1; rel_idx >= 0; rel_idx--) {
					SDLTag child = getSdl().getChildren().get(rel_idx);
					if(ModelAllowColumns.matchTagName(child.getName())) {
						getSdl().getChildren().remove(rel_idx);
						idx = rel_idx;
					}
				}
			}
			for(ModelAllowColumns i_allowColumns : allowColumns) {
				getSdl().getChildren().add(idx++, i_allowColumns.getSdl());
			}
		}
		
		public void allowColumnsRemove(int index) {
			for(int i = 0; i < getSdl().getChildren().size(); i++) {
				SDLTag child = getSdl().getChildren().get(i);
				if(ModelAllowColumns.matchTagName(child.getName())) {
					if(index == 0) {
						getSdl().getChildren().remove(i);
						return;
					}
					index--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		public void allowColumnsSet(int index, ModelAllowColumns newValue) {
			for(int i = 0; i < getSdl().getChildren().size(); i++) {
				SDLTag child = getSdl().getChildren().get(i);
				if(ModelAllowColumns.matchTagName(child.getName())) {
					if(index == 0) {
						getSdl().getChildren().set(i, newValue.getSdl());
						return;
					}
					index--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		public void allowColumnsInsert(int index, ModelAllowColumns newValue) {
			int last_index = getSdl().getChildren().size() - 1;
			for(int i = 0; i < getSdl().getChildren().size(); i++) {
				SDLTag child = getSdl().getChildren().get(i);
				if(ModelAllowColumns.matchTagName(child.getName())) {
					if(index == 0) {
						getSdl().getChildren().add(i, newValue.getSdl());
						return;
					}
					last_index = i;
					index--;
				}
			}
			if(index != 0) {
				throw new SpectreInternalError("index out of bounds");
			}
			else {
				getSdl().getChildren().add(last_index + 1, newValue.getSdl());
			}
		}
		public void allowColumnsAppend(ModelAllowColumns newValue) {
			int last_index = getSdl().getChildren().size() - 1;
			for(int i = 0; i < getSdl().getChildren().size(); i++) {
				int rel_idx = getSdl().getChildren().size() - 1 - i;
				SDLTag child = getSdl().getChildren().get(rel_idx);
				if(ModelAllowColumns.matchTagName(child.getName())) {
					last_index = rel_idx;
					break;
				}
			}
			getSdl().getChildren().add(last_index + 1, newValue.getSdl());
		}
		/**
		 * Builds an allow-columns tag from the given values and places it after the last existing
		 * one.
		 */
		public void allowColumnsAppend(List<String> values) {
			allowColumnsAppend(new ModelAllowColumns(values));
		}
		
		protected ModelAccess(SDLTag sdl) {
			super(sdl);
		}
		
		
	}
	
	/**
	 * Allow access to the listed columns
	 */
	public static class ModelAllowColumns extends Rule {
		public static final String TAG_NAME = "allow-columns";
		
		public ModelAllowColumns(List<String> columns) {
			this(Origin.empty(), columns);
		}
		
		public ModelAllowColumns(Origin origin, List<String> columns) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("allow-columns");
			for(String i_columns : columns) {
				gen.addValue(SDLValue.of(i_columns));
			}
		}
		
		public static ModelAllowColumns attach(SDLTag sdl) {
			if(sdl.getName().equals("allow-columns")) {
				return new ModelAllowColumns(sdl);
			}
			else {
				throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'allow-columns'");
			}
		}
		
		@Override
		public ModelAllowColumns clone() {
			return attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name) {
			if(name.equals("allow-columns")) {
				return true;
			}
			return false;
		}
		
		@Override
		public boolean tryValidate(TagLogger logger) {
			// Starts from the result of Rule's own checks so its failures carry over.
			boolean valid = super.tryValidate(logger);
			
			// values
			if(getSdl().getValues().size() > 0) {
				int idx = 0;
				while(getSdl().getValues().size() > idx) {
					SDLValue val = getSdl().getValues().get(idx++);
					if(val.getType() != SDLValueType.SDL_STRING) {
						valid = false;
						logger.error(val.getOrigin(), "Invalid type for 'columns' value, expected string but got " + val.getType());
					}
				}
				if(idx == 0) {
					valid = false;
					logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
				}
			}
			
			// attributes
			if(getSdl().getName().equals("allow-columns")) {
				for(SDLAttribute attr : getSdl().getAttributes()) {
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			// children
			if(getSdl().getName().equals("allow-columns")) {
				for(SDLTag child : getSdl().getChildren()) {
					String name = child.getName();
					// These three child tags are accepted without a warning. Any other child warns
					// but does not fail validation.
					if(name.equals("if-group") || name.equals("if-property") || name.equals("if-user")) {
						continue;
					}
					logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			return valid;
		}
		
		// Parameter name: columns
		
		public List<String> getColumns(ParameterContext context) {
			List<String> list = new ArrayList<String>();
			for(int i = 0; i < getSdl().getValues().size(); i++) {
				// With a null context the raw string values are returned. Otherwise each value is
				// passed through context.apply together with its own origin.
				list.add(context != null ? context.apply(getSdl().getValues().get(i).getOrigin(), getSdl().getValues().get(i).getStringValue()) : getSdl().getValues().get(i).getStringValue());
			}
			// An empty value list is treated as a broken tag, so callers always get at least one
			// column.
			if(list.size() == 0) {
				throw new SpectreInternalError("Invalid tag state");
			}
			return list;
		}
		
		public List<String> getColumns() {
			return getColumns(null);
		}
		
		/**
		 * Clears all values before adding, so the tag holds exactly the given columns in order. An
		 * empty list leaves it with none, which getColumns then rejects.
		 */
		public void setColumns(List<String> values) {
			while(getSdl().getValues().size() > 0) {
				getSdl().getValues().remove(0);
			}
			for(String s_value : values) {
				getSdl().getValues().add(SDLValue.of(s_value));
			}
		}
		
		/**
		 * Columns are the tag's only values, so index maps directly onto the value list and range
		 * checks fall to that list.
		 */
		public void columnsRemove(int index) {
			getSdl().getValues().remove(0 + index);
		}
		public void columnsSet(int index, String value) {
			getSdl().getValues().set(0 + index, SDLValue.of(value));
		}
		public void columnsInsert(int index, String value) {
			getSdl().getValues().add(0 + index, SDLValue.of(value));
		}
		public void columnsAppend(String value) {
			getSdl().getValues().add(SDLValue.of(value));
		}
		
		protected ModelAllowColumns(SDLTag sdl) {
			super(sdl);
		}
		
		
	}
}
