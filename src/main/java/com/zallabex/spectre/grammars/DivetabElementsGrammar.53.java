package com.zallabex.spectre.grammars;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

/**
 * Tags representing common elements of any tabulation (or tabulation-like) file
 *
 */
public class DivetabElementsGrammar {

	/**
	 * Contains common data for a Tabulation file
	 */
	public static class Survey extends TagBase {

		/**
		 * Collects every problem instead of stopping at the first one, so a single pass reports
		 * all errors. Duplicate and unknown children only produce warnings and leave the result
		 * true. The required children are the survey script, start-date, end-date, frequency and
		 * type; the others may be absent.
		 */
		public boolean tryValidate(TagLogger tag_logger) {
			boolean valid = true;
			// The first value is the id and the second is the instance, and both must be strings.
			// The getters below read them by index, so they rely on this check having passed.
			if (getSdl().getValues().size() > 0) {
				SDLValue value = getSdl().getValues().get(0);
				if (value.getType() != SDLValueType.SDL_STRING) {
					valid = false;
					tag_logger.error(value.getOrigin(),
						"Invalid type for 'id' value" +
						", expected string but got " + value.getType());
				}
			}
			else {
				valid = false;
				tag_logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getValues().size() > 1) {
				SDLValue value = getSdl().getValues().get(1);
				if (value.getType() != SDLValueType.SDL_STRING) {
					valid = false;
					tag_logger.error(value.getOrigin(),
						"Invalid type for 'instance' value" +
						", expected string but got " + value.getType());
				}
			}
			else {
				valid = false;
				tag_logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			// Extra values, attributes and unknown children are rejected only when the tag is
			// named exactly "survey"; under any other name these checks are skipped.
			if (getSdl().getName().equals("survey")) {
				if (getSdl().getValues().size() > 2) {
					valid = false;
					tag_logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("survey")) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					tag_logger.warning(attribute.getOrigin(),
						"Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			{
				boolean found = false;
				for (SDLTag child_tag : getSdl().getChildren()) {
					if (SurveyGrammar.Survey.matchTagName(child_tag.getName())) {
						// The nested validation is called before the && so it always runs and logs
						// its own messages, even after valid is already false.
						valid = SurveyGrammar.Survey.attach(child_tag).tryValidate(tag_logger) && valid;
						// A second script only causes a warning; getScript returns the first one
						// found.
						if (found) {
							tag_logger.warning(child_tag.getOrigin(), "Duplicate 'survey' tag");
						}
						found = true;
					}
				}
				if (!found) {
					valid = false;
					tag_logger.error(getOrigin(), "Missing 'survey' tag in '" + getSdl().getName() + "'");
				}
			}
			{
				boolean found = false;
				for (SDLTag child_tag : getSdl().getChildren()) {
					if (child_tag.getName().equals("reference-path")) {
						// Zero values and more than one value are both errors. When there are
						// several values, the type of the first one is still checked.
						if (child_tag.getValues().size() == 0) {
							valid = false;
							tag_logger.error(child_tag.getOrigin(), "Not enough values for '" + child_tag.getName() + "' tag");
						}
						if (child_tag.getValues().size() > 1) {
							valid = false;
							tag_logger.error(child_tag.getOrigin(), "Too many values for '" + child_tag.getName() + "' tag");
						}
						if (child_tag.getValues().size() > 0) {
							SDLValue value = child_tag.getValues().get(0);
							if (value.getType() != SDLValueType.SDL_STRING) {
								valid = false;
								tag_logger.error(value.getOrigin(), 
									"Invalid type for '" + child_tag.getName() + "' tag" +
									", expected string but got " + value.getType());
							}
						}
						if (found) {
							tag_logger.warning(child_tag.getOrigin(), "Duplicate 'reference-path' tag");
						}
						found = true;
					}
				}
			}
			{
				boolean found = false;
				for (SDLTag child_tag : getSdl().getChildren()) {
					if (child_tag.getName().equals("start-date")) {
						if (child_tag.getValues().size() == 0) {
							valid = false;
							tag_logger.error(child_tag.getOrigin(), "Not enough values for '" + child_tag.getName() + "' tag");
						}
						if (child_tag.getValues().size() > 1) {
							valid = false;
							tag_logger.error(child_tag.getOrigin(), "Too many values for '" + child_tag.getName() + "' tag");
						}
						if (child_tag.getValues().size() > 0) {
							SDLValue value = child_tag.getValues().get(0);
							if (value.getType() != SDLValueType.SDL_STRING) {
								valid = false;
								tag_logger.error(value.getOrigin(), 
									"Invalid type for '" + child_tag.getName() + "' tag" +
									", expected string but got " + value.getType());
							}
						}
						if (found) {
							tag_logger.warning(child_tag.getOrigin(), "Duplicate 'start-date' tag");
						}
						found = true;
					}
				}
				if (!found) {
					valid = false;
					tag_logger.error(getOrigin(), "Missing 'start-date' tag in '" + getSdl().getName() + "'");
				}
			}
			{
				boolean found = false;
				for (SDLTag child_tag : getSdl().getChildren()) {
					if (child_tag.getName().equals("end-date")) {
						if (child_tag.getValues().size() == 0) {
							valid = false;
							tag_logger.error(child_tag.getOrigin(), "Not enough values for '" + child_tag.getName() + "' tag");
						}
						if (child_tag.getValues().size() > 1) {
							valid = false;
							tag_logger.error(child_tag.getOrigin(), "Too many values for '" + child_tag.getName() + "' tag");
						}
						if (child_tag.getValues().size() > 0) {
							SDLValue value = child_tag.getValues().get(0);
							if (value.getType() != SDLValueType.SDL_STRING) {
								valid = false;
								tag_logger.error(value.getOrigin(), 
									"Invalid type for '" + child_tag.getName() + "' tag" +
									", expected string but got " + value.getType());
							}
						}
						if (found) {
							tag_logger.warning(child_tag.getOrigin(), "Duplicate 'end-date' tag");
						}
						found = true;
					}
				}
				if (!found) {
					valid = false;
					tag_logger.error(getOrigin(), "Missing 'end-date' tag in '" + getSdl().getName() + "'");
				}
			}
			{
				boolean found = false;
				for (SDLTag child_tag : getSdl().getChildren()) {
					if (child_tag.getName().equals("frequency")) {
						if (child_tag.getValues().size() == 0) {
							valid = false;
							tag_logger.error(child_tag.getOrigin(), "Not enough values for '" + child_tag.getName() + "' tag");
						}
						if (child_tag.getValues().size() > 1) {
							valid = false;
							tag_logger.error(child_tag.getOrigin(), "Too many values for '" + child_tag.getName() + "' tag");
						}
						if (child_tag.getValues().size() > 0) {
							SDLValue value = child_tag.getValues().get(0);
							if (value.getType() != SDLValueType.SDL_STRING) {
								valid = false;
								tag_logger.error(value.getOrigin(), 
									"Invalid type for '" + child_tag.getName() + "' tag" +
									", expected string but got " + value.getType());
							}
						}
						if (found) {
							tag_logger.warning(child_tag.getOrigin(), "Duplicate 'frequency' tag");
						}
						found = true;
					}
				}
				if (!found) {
					valid = false;
					tag_logger.error(getOrigin(), "Missing 'frequency' tag in '" + getSdl().getName() + "'");
				}
			}
			{
				boolean found = false;
				for (SDLTag child_tag : getSdl().getChildren()) {
					if (child_tag.getName().equals("type")) {
						if (child_tag.getValues().size() == 0) {
							valid = false;
							tag_logger.error(child_tag.getOrigin(), "Not enough values for '" + child_tag.getName() + "' tag");
						}
						if (child_tag.getValues().size() > 1) {
							valid = false;
							tag_logger.error(child_tag.getOrigin(), "Too many values for '" + child_tag.getName() + "' tag");
						}
						if (child_tag.getValues().size() > 0) {
							SDLValue value = child_tag.getValues().get(0);
							if (value.getType() != SDLValueType.SDL_STRING) {
								valid = false;
								tag_logger.error(value.getOrigin(), 
									"Invalid type for '" + child_tag.getName() + "' tag" +
									", expected string but got " + value.getType());
							}
						}
						if (found) {
							tag_logger.warning(child_tag.getOrigin(), "Duplicate 'type' tag");
						}
						found = true;
					}
				}
				if (!found) {
					valid = false;
					tag_logger.error(getOrigin(), "Missing 'type' tag in '" + getSdl().getName() + "'");
				}
			}
			{
				boolean found = false;
				for (SDLTag child_tag : getSdl().getChildren()) {
					if (child_tag.getName().equals("script-timestamp")) {
						if (child_tag.getValues().size() == 0) {
							valid = false;
							tag_logger.error(child_tag.getOrigin(), "Not enough values for '" + child_tag.getName() + "' tag");
						}
						if (child_tag.getValues().size() > 1) {
							valid = false;
							tag_logger.error(child_tag.getOrigin(), "Too many values for '" + child_tag.getName() + "' tag");
						}
						if (child_tag.getValues().size() > 0) {
							SDLValue value = child_tag.getValues().get(0);
							if (value.getType() != SDLValueType.SDL_STRING) {
								valid = false;
								tag_logger.error(value.getOrigin(), 
									"Invalid type for '" + child_tag.getName() + "' tag" +
									", expected string but got " + value.getType());
							}
						}
						if (found) {
							tag_logger.warning(child_tag.getOrigin(), "Duplicate 'script-timestamp' tag");
						}
						found = true;
					}
				}
			}
			{
				boolean found = false;
				for (SDLTag child_tag : getSdl().getChildren()) {
					if (SurveyDimensionValuesDeprecated.matchTagName(child_tag.getName())) {
						valid = SurveyDimensionValuesDeprecated.attach(child_tag).tryValidate(tag_logger) && valid;
						if (found) {
							tag_logger.warning(child_tag.getOrigin(), "Duplicate 'dimension-values' tag");
						}
						found = true;
					}
				}
			}
			{
				boolean found = false;
				for (SDLTag child_tag : getSdl().getChildren()) {
					if (SurveyAssignments.matchTagName(child_tag.getName())) {
						valid = SurveyAssignments.attach(child_tag).tryValidate(tag_logger) && valid;
						if (found) {
							tag_logger.warning(child_tag.getOrigin(), "Duplicate 'assignments' tag");
						}
						found = true;
					}
				}
			}
			{
				boolean found = false;
				for (SDLTag child_tag : getSdl().getChildren()) {
					if (child_tag.getName().equals("priority-value")) {
						if (child_tag.getValues().size() == 0) {
							valid = false;
							tag_logger.error(child_tag.getOrigin(), "Not enough values for '" + child_tag.getName() + "' tag");
						}
						if (child_tag.getValues().size() > 1) {
							valid = false;
							tag_logger.error(child_tag.getOrigin(), "Too many values for '" + child_tag.getName() + "' tag");
						}
						if (child_tag.getValues().size() > 0) {
							SDLValue value = child_tag.getValues().get(0);
							// Unlike the other simple children, this one must be an integer,
							// because getPriorityValue reads it as a Long.
							if (value.getType() != SDLValueType.SDL_INTEGER) {
								valid = false;
								tag_logger.error(value.getOrigin(), 
									"Invalid type for '" + child_tag.getName() + "' tag" +
									", expected integer but got " + value.getType());
							}
						}
						if (found) {
							tag_logger.warning(child_tag.getOrigin(), "Duplicate 'priority-value' tag");
						}
						found = true;
					}
				}
			}
			{
				boolean found = false;
				for (SDLTag child_tag : getSdl().getChildren()) {
					if (child_tag.getName().equals("priority-label")) {
						if (child_tag.getValues().size() == 0) {
							valid = false;
							tag_logger.error(child_tag.getOrigin(), "Not enough values for '" + child_tag.getName() + "' tag");
						}
						if (child_tag.getValues().size() > 1) {
							valid = false;
							tag_logger.error(child_tag.getOrigin(), "Too many values for '" + child_tag.getName() + "' tag");
						}
						if (child_tag.getValues().size() > 0) {
							SDLValue value = child_tag.getValues().get(0);
							if (value.getType() != SDLValueType.SDL_STRING) {
								valid = false;
								tag_logger.error(value.getOrigin(), 
									"Invalid type for '" + child_tag.getName() + "' tag" +
									", expected string but got " + value.getType());
							}
						}
						if (found) {
							tag_logger.warning(child_tag.getOrigin(), "Duplicate 'priority-label' tag");
						}
						found = true;
					}
				}
			}
			// This list must name every child handled above. A child that is handled above but
			// missing here gets an "Unexpected tag" warning even though it is valid.
			if (getSdl().getName().equals("survey")) {
				for (SDLTag child_tag : getSdl().getChildren()) {
					String tag_name = child_tag.getName();
					if (tag_name.equals("survey")) continue;
					if (tag_name.equals("reference-path")) continue;
					if (tag_name.equals("start-date")) continue;
					if (tag_name.equals("end-date")) continue;
					if (tag_name.equals("frequency")) continue;
					if (tag_name.equals("type")) continue;
					if (tag_name.equals("script-timestamp")) continue;
					if (tag_name.equals("dimension-values")) continue;
					if (tag_name.equals("assignments")) continue;
					if (tag_name.equals("priority-value")) continue;
					if (tag_name.equals("priority-label")) continue;
					tag_logger.warning(child_tag.getOrigin(),
						"Unexpected tag '" + child_tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}

		/**
		 * Division "id" value
		 */
		public String getId(ParameterContext ctx) {
			// Requires at least one value, which tryValidate checks. With a null ctx the raw
			// string is returned; otherwise the string and its origin are passed to ctx.apply.
			return ctx != null
				? ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue())
				: getSdl().getValues().get(0).getStringValue();
		}

		/**
		 * @see #getId
		 */
		public String getId() {
			return getId(null);
		}

		/**
		 * @see #getId
		 */
		public void setId(String id) {
			// Replaces the value at index 0 rather than adding one, so the tag must already hold
			// an id.
			this.getSdl().getValues().set(0, SDLValue.of(id));
		}

		/**
		 * Division "instance" value
		 */
		public String getInstance(ParameterContext ctx) {
			return ctx != null
				? ctx.apply(getSdl().getValues().get(1).getOrigin(), getSdl().getValues().get(1).getStringValue())
				: getSdl().getValues().get(1).getStringValue();
		}

		/**
		 * @see #getInstance
		 */
		public String getInstance() {
			return getInstance(null);
		}

		/**
		 * @see #getInstance
		 */
		public void setInstance(String instance) {
			// Replaces the value at index 1, so the tag must already hold at least two values.
			this.getSdl().getValues().set(1, SDLValue.of(instance));
		}

		/**
		 * Survey script
		 */
		public SurveyGrammar.Survey getScript() {
			// Throws rather than returning null because the script is a required child; call this
			// only after tryValidate has succeeded.
			for (SDLTag child_tag : getSdl().getChildren()) {
				if (SurveyGrammar.Survey.matchTagName(child_tag.getName())) {
					return SurveyGrammar.Survey.attach(child_tag);
				}
			}
			throw new SpectreInternalError("Invalid tag state");
		}

		/**
		 * @see #getScript
		 */
		public void setScript(SurveyGrammar.Survey script) {
			// Walking backwards lets remove(i) run without shifting the indices still to be
			// visited. insert_index ends at the lowest removed position, so the new tag takes the
			// place of the first old one; if none is found, it is appended. Example: children [a,
			// script, b, script] give insert_index 1 and end as [a, new, b].
			int insert_index = getSdl().getChildren().size();
			if (insert_index > 0) {
				for (int i = insert_index - 1; i >= 0; --i) {
					if (SurveyGrammar.Survey.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						insert_index = i;
					}
				}
			}
			getSdl().getChildren().add(insert_index, script.getSdl());
		}

		/**
		 * A path to a definition of the reference population
		 */
		public String getReferencePath(ParameterContext ctx) {
			for (SDLTag child_tag : getSdl().getChildren()) {
				if (child_tag.getName().equals("reference-path")) {
					// When there are duplicates, the first one wins, in line with the warning-only
					// duplicate check. The tag must have a value, because get(0) is read without a
					// size check.
					return ctx != null
						? ctx.apply(child_tag.getValues().get(0).getOrigin(), child_tag.getValues().get(0).getStringValue())
						: child_tag.getValues().get(0).getStringValue();
				}
			}
			// reference-path is optional, so its absence yields null rather than an exception.
			return null;
		}

		/**
		 * @see #getReferencePath
		 */
		public String getReferencePath() {
			return getReferencePath(null);
		}

		/**
		 * @see #getReferencePath
		 */
		public void setReferencePath(String reference_path) {
			// Passing null removes every existing reference-path and adds nothing.
			int insert_index = getSdl().getChildren().size();
			if (insert_index > 0) {
				for (int i = insert_index - 1; i >= 0; --i) {
					if (getSdl().getChildren().get(i).getName().equals("reference-path")) {
						getSdl().getChildren().remove(i);
						insert_index = i;
					}
				}
			}
			if (reference_path != null) {
				SDLValue tag_value = SDLValue.of(reference_path);
				SDLGen tag_gen = new SDLGen(tag_value.getOrigin(), "reference-path");
				tag_gen.addValue(tag_value);
				getSdl().getChildren().add(insert_index, tag_gen.get());
			}
		}

		/**
		 * Start point of tabulation
		 */
		public String getStartDate(ParameterContext ctx) {
			for (SDLTag child_tag : getSdl().getChildren()) {
				if (child_tag.getName().equals("start-date")) {
					return ctx != null
						? ctx.apply(child_tag.getValues().get(0).getOrigin(), child_tag.getValues().get(0).getStringValue())
						: child_tag.getValues().get(0).getStringValue();
				}
			}
			// start-date is required, so reaching this line means the tag did not pass
			// tryValidate.
			throw new SpectreInternalError("Invalid tag state");
		}

		/**
		 * @see #getStartDate
		 */
		public String getStartDate() {
			return getStartDate(null);
		}

		/**
		 * @see #getStartDate
		 */
		public void setStartDate(String startDate) {
			// Unlike the optional setters, this one always adds a tag, so start-date cannot be
			// removed through it.
			int insert_index = getSdl().getChildren().size();
			if (insert_index > 0) {
				for (int i = insert_index - 1; i >= 0; --i) {
					if (getSdl().getChildren().get(i).getName().equals("start-date")) {
						getSdl().getChildren().remove(i);
						insert_index = i;
					}
				}
			}
			SDLValue tag_value = SDLValue.of(startDate);
			SDLGen tag_gen = new SDLGen(tag_value.getOrigin(), "start-date");
			tag_gen.addValue(tag_value);
			getSdl().getChildren().add(insert_index, tag_gen.get());
		}

		/**
		 * End point of tabulation
		 */
		public String getEndDate(ParameterContext ctx) {
			for (SDLTag child_tag : getSdl().getChildren()) {
				if (child_tag.getName().equals("end-date")) {
					return ctx != null
						? ctx.apply(child_tag.getValues().get(0).getOrigin(), child_tag.getValues().get(0).getStringValue())
						: child_tag.getValues().get(0).getStringValue();
				}
			}
			// end-date is required; see getStartDate.
			throw new SpectreInternalError("Invalid tag state");
		}

		/**
		 * @see #getEndDate
		 */
		public String getEndDate() {
			return getEndDate(null);
		}

		/**
		 * @see #getEndDate
		 */
		public void setEndDate(String endDate) {
			int insert_index = getSdl().getChildren().size();
			if (insert_index > 0) {
				for (int i = insert_index - 1; i >= 0; --i) {
					if (getSdl().getChildren().get(i).getName().equals("end-date")) {
						getSdl().getChildren().remove(i);
						insert_index = i;
					}
				}
			}
			SDLValue tag_value = SDLValue.of(endDate);
			SDLGen tag_gen = new SDLGen(tag_value.getOrigin(), "end-date");
			tag_gen.addValue(tag_value);
			getSdl().getChildren().add(insert_index, tag_gen.get());
		}

		/**
		 * Defines reconfiguration frequency.
		 */
		public String getFrequency(ParameterContext ctx) {
			for (SDLTag child_tag : getSdl().getChildren()) {
				if (child_tag.getName().equals("frequency")) {
					return ctx != null
						? ctx.apply(child_tag.getValues().get(0).getOrigin(), child_tag.getValues().get(0).getStringValue())
						: child_tag.getValues().get(0).getStringValue();
				}
			}
			// frequency is required; see getStartDate.
			throw new SpectreInternalError("Invalid tag state");
		}

		/**
		 * @see #getFrequency
		 */
		public String getFrequency() {
			return getFrequency(null);
		}

		/**
		 * @see #getFrequency
		 */
		public void setFrequency(String frequency) {
			int insert_index = getSdl().getChildren().size();
			if (insert_index > 0) {
				for (int i = insert_index - 1; i >= 0; --i) {
					if (getSdl().getChildren().get(i).getName().equals("frequency")) {
						getSdl().getChildren().remove(i);
						insert_index = i;
					}
				}
			}
			SDLValue tag_value = SDLValue.of(frequency);
			SDLGen tag_gen = new SDLGen(tag_value.getOrigin(), "frequency");
			tag_gen.addValue(tag_value);
			getSdl().getChildren().add(insert_index, tag_gen.get());
		}

		/**
		 * Type of division
		 */
		public String getType(ParameterContext ctx) {
			for (SDLTag child_tag : getSdl().getChildren()) {
				if (child_tag.getName().equals("type")) {
					return ctx != null
						? ctx.apply(child_tag.getValues().get(0).getOrigin(), child_tag.getValues().get(0).getStringValue())
						: child_tag.getValues().get(0).getStringValue();
				}
			}
			// type is required; see getStartDate.
			throw new SpectreInternalError("Invalid tag state");
		}

		/**
		 * @see #getType
		 */
		public String getType() {
			return getType(null);
		}

		/**
		 * @see #getType
		 */
		public void setType(String type) {
			int insert_index = getSdl().getChildren().size();
			if (insert_index > 0) {
				for (int i = insert_index - 1; i >= 0; --i) {
					if (getSdl().getChildren().get(i).getName().equals("type")) {
						getSdl().getChildren().remove(i);
						insert_index = i;
					}
				}
			}
			SDLValue tag_value = SDLValue.of(type);
			SDLGen tag_gen = new SDLGen(tag_value.getOrigin(), "type");
			tag_gen.addValue(tag_value);
			getSdl().getChildren().add(insert_index, tag_gen.get());
		}

		/**
		 * Script timestamp
		 */
		public String getScriptTimestamp(ParameterContext ctx) {
			for (SDLTag child_tag : getSdl().getChildren()) {
				if (child_tag.getName().equals("script-timestamp")) {
					return ctx != null
						? ctx.apply(child_tag.getValues().get(0).getOrigin(), child_tag.getValues().get(0).getStringValue())
						: child_tag.getValues().get(0).getStringValue();
				}
			}
			// script-timestamp is optional, so its absence yields null.
			return null;
		}

		/**
		 * @see #getScriptTimestamp
		 */
		public String getScriptTimestamp() {
			return getScriptTimestamp(null);
		}

		/**
		 * @see #getScriptTimestamp
		 */
		public void setScriptTimestamp(String script_timestamp) {
			int insert_index = getSdl().getChildren().size();
			if (insert_index > 0) {
				for (int i = insert_index - 1; i >= 0; --i) {
					if (getSdl().getChildren().get(i).getName().equals("script-timestamp")) {
						getSdl().getChildren().remove(i);
						insert_index = i;
					}
				}
			}
			// Passing null only removes the existing script-timestamp tags.
			if (script_timestamp != null) {
				SDLValue tag_value = SDLValue.of(script_timestamp);
				SDLGen tag_gen = new SDLGen(tag_value.getOrigin(), "script-timestamp");
				tag_gen.addValue(tag_value);
				getSdl().getChildren().add(insert_index, tag_gen.get());
			}
		}

		/**
		 * Survey dimension values
		 */
		public SurveyDimensionValuesDeprecated getDimensionValues() {
			for (SDLTag child_tag : getSdl().getChildren()) {
				if (SurveyDimensionValuesDeprecated.matchTagName(child_tag.getName())) {
					return SurveyDimensionValuesDeprecated.attach(child_tag);
				}
			}
			// dimension-values is optional, so its absence yields null.
			return null;
		}

		/**
		 * @see #getDimensionValues
		 */
		public void setDimensionValues(SurveyDimensionValuesDeprecated dimension_values) {
			int insert_index = getSdl().getChildren().size();
			if (insert_index > 0) {
				for (int i = insert_index - 1; i >= 0; --i) {
					if (SurveyDimensionValuesDeprecated.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						insert_index = i;
					}
				}
			}
			// Passing null only removes, leaving no dimension-values child.
			if (dimension_values != null) getSdl().getChildren().add(insert_index, dimension_values.getSdl());
		}

		/**
		 * Survey files assignments
		 */
		public SurveyAssignments getAssignments() {
			for (SDLTag child_tag : getSdl().getChildren()) {
				if (SurveyAssignments.matchTagName(child_tag.getName())) {
					return SurveyAssignments.attach(child_tag);
				}
			}
			// assignments is optional, so its absence yields null.
			return null;
		}

		/**
		 * @see #getAssignments
		 */
		public void setAssignments(SurveyAssignments assignments) {
			int insert_index = getSdl().getChildren().size();
			if (insert_index > 0) {
				for (int i = insert_index - 1; i >= 0; --i) {
					if (SurveyAssignments.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						insert_index = i;
					}
				}
			}
			// Passing null only removes, leaving no assignments child.
			if (assignments != null) getSdl().getChildren().add(insert_index, assignments.getSdl());
		}

		/**
		 * Priority value
		 */
		public Long getPriorityValue() {
			for (SDLTag child_tag : getSdl().getChildren()) {
				if (child_tag.getName().equals("priority-value")) {
					// Reads the integer directly, without any ParameterContext, unlike the string
					// getters.
					return child_tag.getValues().get(0).getIntegerValue();
				}
			}
			return null;
		}

		/**
		 * @see #getPriorityValue
		 */
		public void setPriorityValue(Long priority_value) {
			int insert_index = getSdl().getChildren().size();
			if (insert_index > 0) {
				for (int i = insert_index - 1; i >= 0; --i) {
					if (getSdl().getChildren().get(i).getName().equals("priority-value")) {
						getSdl().getChildren().remove(i);
						insert_index = i;
					}
				}
			}
			// Passing null only removes the existing priority-value tags.
			if (priority_value != null) {
				SDLValue tag_value = SDLValue.of(priority_value);
				SDLGen tag_gen = new SDLGen(tag_value.getOrigin(), "priority-value");
				tag_gen.addValue(tag_value);
				getSdl().getChildren().add(insert_index, tag_gen.get());
			}
		}
	}

}
