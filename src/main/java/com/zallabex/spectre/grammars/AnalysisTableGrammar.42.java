package com.zallabex.spectre.grammars;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;

/**
 * Groups the validators for the analysis table grammar. TableSettings checks a settings node and
 * the setting tags beneath it.
 */
public class AnalysisTableGrammar {

	/**
	 * Validates the SDL node returned by getSdl(). Each known setting may appear as a child tag
	 * holding exactly one value, either boolean or string depending on the setting. Errors make
	 * the check fail. Warnings for unknown attributes, unknown tags and repeated settings are
	 * logged but leave the result true.
	 */
	public static class TableSettings extends TagBase {
		/**
		 * Logs every problem it finds instead of stopping at the first, so one call reports all
		 * faults in the node. The value rule, the attribute rule and the unknown-tag sweep run
		 * only when the node is named 'table-settings', compared case-sensitively. The per-setting
		 * child checks run whatever the node is named.
		 */
		@Override
		public boolean tryValidate(TagLogger logger) {
			// Starts true and only ever changes to false. Warnings never touch it.
			boolean result = true;
			
			//
			// Rules for values.
			//
			
            if (getSdl().getName().equals("table-settings")) {
            	// A 'table-settings' tag takes no values of its own. Any count above zero gives
            	// one error for the tag, not one per value.
            	int count = getSdl().getValues().size();
            	if (count > 0) {
            		result = false;
            		logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }
            
            //
            // Rules for attributes.
            //
            
            if (getSdl().getName().equals("table-settings")) {
                // No attribute is expected here, so each one draws its own warning. Attributes
                // never fail validation.
                for (SDLAttribute attr : getSdl().getAttributes()) {
                	logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            
            //
            // Rules for tags.
            //

            boolean enableDimensionCountColumns = false;
            // Each setting gets its own full pass over the children, so messages come out grouped
            // by setting rather than in document order. Every pass below follows this pattern;
            // only the tag name, the expected value type and the flag differ.
            for (SDLTag tag : getSdl().getChildren()) {
            	if (tag.getName().equals("enable-dimension-count-columns")) {
	            	// Exactly one value is required. The two count errors exclude each other: a
	            	// count of 0 logs only "Not enough", and a count of 3 logs only "Too many".
	            	int count = tag.getValues().size();
	            	if (count == 0) {
	            		result = false;
	            		logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
	                }
	            	if (count > 1) {
	            		result = false;
	            		logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
	                }
		            	
	                // Only the first value is type-checked. With a count of 0 the value stays
	                // null, so a missing value never also reports a type error. With two values
	                // where the second has the wrong type, only "Too many" is logged.
	                SDLValue value = count > 0 ? tag.getValues().get(0) : null;
	                // Any type other than boolean is an error. It is reported at the value's own
	                // origin rather than the tag's.
	                if (value != null && value.getType() != SDLValueType.SDL_BOOLEAN) {
	                	result = false;
	                	logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected boolean but got " + value.getType());
	                }

	                // The flag records that the setting was already seen, not its boolean value.
	                // The count and type checks above still run for every repeat, so a second
	                // occurrence with a bad value logs its own errors plus this warning. A repeat
	                // with a valid value is only a warning and does not fail validation.
	                if (enableDimensionCountColumns) {
		                logger.warning(tag.getOrigin(), "Duplicate 'enable-dimension-count-columns' tag");
		                continue;
	                }
	            	// First occurrence. Any later tag with the same name takes the duplicate
	            	// branch above.
	            	enableDimensionCountColumns = true;
            	}
            }
            
            boolean enableDiving = false;
            for (SDLTag tag : getSdl().getChildren()) {
            	if (tag.getName().equals("enable-diving")) {
	            	int count = tag.getValues().size();
	            	if (count == 0) {
	            		result = false;
	            		logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
	                }
	            	if (count > 1) {
	            		result = false;
	            		logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
	                }
		            	
	                SDLValue value = count > 0 ? tag.getValues().get(0) : null;
	                if (value != null && value.getType() != SDLValueType.SDL_BOOLEAN) {
	                	result = false;
	                	logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected boolean but got " + value.getType());
	                }

	                if (enableDiving) {
		                logger.warning(tag.getOrigin(), "Duplicate 'enable-diving' tag");
		                continue;
	                }
	            	enableDiving = true;
            	}
            }
            
            boolean enableCrossDimensions = false;
            for (SDLTag tag : getSdl().getChildren()) {
            	if (tag.getName().equals("enable-cross-dimensions")) {
	            	int count = tag.getValues().size();
	            	if (count == 0) {
	            		result = false;
	            		logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
	                }
	            	if (count > 1) {
	            		result = false;
	            		logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
	                }
		            	
	                SDLValue value = count > 0 ? tag.getValues().get(0) : null;
	                if (value != null && value.getType() != SDLValueType.SDL_BOOLEAN) {
	                	result = false;
	                	logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected boolean but got " + value.getType());
	                }

	                if (enableCrossDimensions) {
		                logger.warning(tag.getOrigin(), "Duplicate 'enable-cross-dimensions' tag");
		                continue;
	                }
	            	enableCrossDimensions = true;
            	}
            }
            
            boolean enableSorting = false;
            for (SDLTag tag : getSdl().getChildren()) {
            	if (tag.getName().equals("enable-sorting")) {
	            	int count = tag.getValues().size();
	            	if (count == 0) {
	            		result = false;
	            		logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
	                }
	            	if (count > 1) {
	            		result = false;
	            		logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
	                }
		            	
	                SDLValue value = count > 0 ? tag.getValues().get(0) : null;
	                if (value != null && value.getType() != SDLValueType.SDL_BOOLEAN) {
	                	result = false;
	                	logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected boolean but got " + value.getType());
	                }

	                if (enableSorting) {
		                logger.warning(tag.getOrigin(), "Duplicate 'enable-sorting' tag");
		                continue;
	                }
	            	enableSorting = true;
            	}
            }
            
            boolean enableDimensionSwitching = false;
            for (SDLTag tag : getSdl().getChildren()) {
            	if (tag.getName().equals("enable-dimension-switching")) {
	            	int count = tag.getValues().size();
	            	if (count == 0) {
	            		result = false;
	            		logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
	                }
	            	if (count > 1) {
	            		result = false;
	            		logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
	                }
		            	
	                SDLValue value = count > 0 ? tag.getValues().get(0) : null;
	                if (value != null && value.getType() != SDLValueType.SDL_BOOLEAN) {
	                	result = false;
	                	logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected boolean but got " + value.getType());
	                }

	                if (enableDimensionSwitching) {
		                logger.warning(tag.getOrigin(), "Duplicate 'enable-dimension-switching' tag");
		                continue;
	                }
	            	enableDimensionSwitching = true;
            	}
            }
            
            boolean enableColumnSwitching = false;
            for (SDLTag tag : getSdl().getChildren()) {
            	if (tag.getName().equals("enable-column-switching")) {
	            	int count = tag.getValues().size();
	            	if (count == 0) {
	            		result = false;
	            		logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
	                }
	            	if (count > 1) {
	            		result = false;
	            		logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
	                }
		            	
	                SDLValue value = count > 0 ? tag.getValues().get(0) : null;
	                if (value != null && value.getType() != SDLValueType.SDL_BOOLEAN) {
	                	result = false;
	                	logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected boolean but got " + value.getType());
	                }

	                if (enableColumnSwitching) {
		                logger.warning(tag.getOrigin(), "Duplicate 'enable-column-switching' tag");
		                continue;
	                }
	            	enableColumnSwitching = true;
            	}
            }
            
            boolean enableRowExpanding = false;
            for (SDLTag tag : getSdl().getChildren()) {
            	if (tag.getName().equals("enable-row-expanding")) {
	            	int count = tag.getValues().size();
	            	if (count == 0) {
	            		result = false;
	            		logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
	                }
	            	if (count > 1) {
	            		result = false;
	            		logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
	                }
		            	
	                SDLValue value = count > 0 ? tag.getValues().get(0) : null;
	                if (value != null && value.getType() != SDLValueType.SDL_BOOLEAN) {
	                	result = false;
	                	logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected boolean but got " + value.getType());
	                }

	                if (enableRowExpanding) {
		                logger.warning(tag.getOrigin(), "Duplicate 'enable-row-expanding' tag");
		                continue;
	                }
	            	enableRowExpanding = true;
            	}
            }
            
            boolean enableRowSwitching = false;
            for (SDLTag tag : getSdl().getChildren()) {
            	if (tag.getName().equals("enable-row-switching")) {
	            	int count = tag.getValues().size();
	            	if (count == 0) {
	            		result = false;
	            		logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
	                }
	            	if (count > 1) {
	            		result = false;
	            		logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
	                }
		            	
	                SDLValue value = count > 0 ? tag.getValues().get(0) : null;
	                if (value != null && value.getType() != SDLValueType.SDL_BOOLEAN) {
	                	result = false;
	                	logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected boolean but got " + value.getType());
	                }

	                if (enableRowSwitching) {
		                logger.warning(tag.getOrigin(), "Duplicate 'enable-row-switching' tag");
		                continue;
	                }
	            	enableRowSwitching = true;
            	}
            }
            
            boolean enableQuickviewSwitching = false;
            for (SDLTag tag : getSdl().getChildren()) {
            	if (tag.getName().equals("enable-quickview-switching")) {
	            	int count = tag.getValues().size();
	            	if (count == 0) {
	            		result = false;
	            		logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
	                }
	            	if (count > 1) {
	            		result = false;
	            		logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
	                }
		            	
	                SDLValue value = count > 0 ? tag.getValues().get(0) : null;
	                if (value != null && value.getType() != SDLValueType.SDL_BOOLEAN) {
	                	result = false;
	                	logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected boolean but got " + value.getType());
	                }

	                if (enableQuickviewSwitching) {
		                logger.warning(tag.getOrigin(), "Duplicate 'enable-quickview-switching' tag");
		                continue;
	                }
	            	enableQuickviewSwitching = true;
            	}
            }
            
            boolean multitabIndent = false;
            for (SDLTag tag : getSdl().getChildren()) {
            	if (tag.getName().equals("multitab-indent")) {
	            	int count = tag.getValues().size();
	            	if (count == 0) {
	            		result = false;
	            		logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
	                }
	            	if (count > 1) {
	            		result = false;
	            		logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
	                }
		            	
	                SDLValue value = count > 0 ? tag.getValues().get(0) : null;
	                if (value != null && value.getType() != SDLValueType.SDL_BOOLEAN) {
	                	result = false;
	                	logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected boolean but got " + value.getType());
	                }

	                if (multitabIndent) {
		                logger.warning(tag.getOrigin(), "Duplicate 'multitab-indent' tag");
		                continue;
	                }
	            	multitabIndent = true;
            	}
            }
            
            // Unlike the toggles above, this setting takes a string value. Any value whose type is
            // not SDL_STRING is an invalid-type error. The string's content is not checked here.
            boolean multitabIndentWidth = false;
            for (SDLTag tag : getSdl().getChildren()) {
            	if (tag.getName().equals("multitab-indent-width")) {
	            	int count = tag.getValues().size();
	            	if (count == 0) {
	            		result = false;
	            		logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
	                }
	            	if (count > 1) {
	            		result = false;
	            		logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
	                }
		            	
	                SDLValue value = count > 0 ? tag.getValues().get(0) : null;
	                if (value != null && value.getType() != SDLValueType.SDL_STRING) {
	                	result = false;
	                	logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
	                }

	                if (multitabIndentWidth) {
		                logger.warning(tag.getOrigin(), "Duplicate 'multitab-indent-width' tag");
		                continue;
	                }
	            	multitabIndentWidth = true;
            	}
            }
            
            // The position settings also take one string value. Only the type is checked here, not
            // which position the text names.
            boolean totalsPosition = false;
            for (SDLTag tag : getSdl().getChildren()) {
            	if (tag.getName().equals("totals-position")) {
	            	int count = tag.getValues().size();
	            	if (count == 0) {
	            		result = false;
	            		logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
	                }
	            	if (count > 1) {
	            		result = false;
	            		logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
	                }
		            	
	                SDLValue value = count > 0 ? tag.getValues().get(0) : null;
	                if (value != null && value.getType() != SDLValueType.SDL_STRING) {
	                	result = false;
	                	logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
	                }

	                if (totalsPosition) {
		                logger.warning(tag.getOrigin(), "Duplicate 'totals-position' tag");
		                continue;
	                }
	            	totalsPosition = true;
            	}
            }
            
            boolean subtotalsPosition = false;
            for (SDLTag tag : getSdl().getChildren()) {
            	if (tag.getName().equals("subtotals-position")) {
	            	int count = tag.getValues().size();
	            	if (count == 0) {
	            		result = false;
	            		logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
	                }
	            	if (count > 1) {
	            		result = false;
	            		logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
	                }
		            	
	                SDLValue value = count > 0 ? tag.getValues().get(0) : null;
	                if (value != null && value.getType() != SDLValueType.SDL_STRING) {
	                	result = false;
	                	logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
	                }

	                if (subtotalsPosition) {
		                logger.warning(tag.getOrigin(), "Duplicate 'subtotals-position' tag");
		                continue;
	                }
	            	subtotalsPosition = true;
            	}
            }
            
            boolean crossTotalsPosition = false;
            for (SDLTag tag : getSdl().getChildren()) {
            	if (tag.getName().equals("cross-totals-position")) {
	            	int count = tag.getValues().size();
	            	if (count == 0) {
	            		result = false;
	            		logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
	                }
	            	if (count > 1) {
	            		result = false;
	            		logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
	                }
		            	
	                SDLValue value = count > 0 ? tag.getValues().get(0) : null;
	                if (value != null && value.getType() != SDLValueType.SDL_STRING) {
	                	result = false;
	                	logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
	                }

	                if (crossTotalsPosition) {
		                logger.warning(tag.getOrigin(), "Duplicate 'cross-totals-position' tag");
		                continue;
	                }
	            	crossTotalsPosition = true;
            	}
            }
            
            // Title, subtitle and endnote follow the same rule: one string value, with its content
            // accepted as is.
            boolean title = false;
            for (SDLTag tag : getSdl().getChildren()) {
            	if (tag.getName().equals("title")) {
	            	int count = tag.getValues().size();
	            	if (count == 0) {
	            		result = false;
	            		logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
	                }
	            	if (count > 1) {
	            		result = false;
	            		logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
	                }
		            	
	                SDLValue value = count > 0 ? tag.getValues().get(0) : null;
	                if (value != null && value.getType() != SDLValueType.SDL_STRING) {
	                	result = false;
	                	logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
	                }

	                if (title) {
		                logger.warning(tag.getOrigin(), "Duplicate 'title' tag");
		                continue;
	                }
	            	title = true;
            	}
            }
            
            boolean subtitle = false;
            for (SDLTag tag : getSdl().getChildren()) {
            	if (tag.getName().equals("subtitle")) {
	            	int count = tag.getValues().size();
	            	if (count == 0) {
	            		result = false;
	            		logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
	                }
	            	if (count > 1) {
	            		result = false;
	            		logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
	                }
		            	
	                SDLValue value = count > 0 ? tag.getValues().get(0) : null;
	                if (value != null && value.getType() != SDLValueType.SDL_STRING) {
	                	result = false;
	                	logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
	                }

	                if (subtitle) {
		                logger.warning(tag.getOrigin(), "Duplicate 'subtitle' tag");
		                continue;
	                }
	            	subtitle = true;
            	}
            }
            
            boolean endnote = false;
            for (SDLTag tag : getSdl().getChildren()) {
            	if (tag.getName().equals("endnote")) {
	            	int count = tag.getValues().size();
	            	if (count == 0) {
	            		result = false;
	            		logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
	                }
	            	if (count > 1) {
	            		result = false;
	            		logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
	                }
		            	
	                SDLValue value = count > 0 ? tag.getValues().get(0) : null;
	                if (value != null && value.getType() != SDLValueType.SDL_STRING) {
	                	result = false;
	                	logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
	                }

	                if (endnote) {
		                logger.warning(tag.getOrigin(), "Duplicate 'endnote' tag");
		                continue;
	                }
	            	endnote = true;
            	}
            }
            
            // The two repeat settings are boolean toggles like the enable settings.
            boolean repeatDimensionValues = false;
            for (SDLTag tag : getSdl().getChildren()) {
            	if (tag.getName().equals("repeat-dimension-values")) {
	            	int count = tag.getValues().size();
	            	if (count == 0) {
	            		result = false;
	            		logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
	                }
	            	if (count > 1) {
	            		result = false;
	            		logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
	                }
		            	
	                SDLValue value = count > 0 ? tag.getValues().get(0) : null;
	                if (value != null && value.getType() != SDLValueType.SDL_BOOLEAN) {
	                	result = false;
	                	logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected boolean but got " + value.getType());
	                }

	                if (repeatDimensionValues) {
		                logger.warning(tag.getOrigin(), "Duplicate 'repeat-dimension-values' tag");
		                continue;
	                }
	            	repeatDimensionValues = true;
            	}
            }
            
            boolean repeatCrossHeaders = false;
            for (SDLTag tag : getSdl().getChildren()) {
            	if (tag.getName().equals("repeat-cross-headers")) {
	            	int count = tag.getValues().size();
	            	if (count == 0) {
	            		result = false;
	            		logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
	                }
	            	if (count > 1) {
	            		result = false;
	            		logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
	                }
		            	
	                SDLValue value = count > 0 ? tag.getValues().get(0) : null;
	                if (value != null && value.getType() != SDLValueType.SDL_BOOLEAN) {
	                	result = false;
	                	logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected boolean but got " + value.getType());
	                }

	                if (repeatCrossHeaders) {
		                logger.warning(tag.getOrigin(), "Duplicate 'repeat-cross-headers' tag");
		                continue;
	                }
	            	repeatCrossHeaders = true;
            	}
            }
            
            // The label settings take one string value each. An empty string still passes because
            // only the type is checked.
            boolean totalsLabel = false;
            for (SDLTag tag : getSdl().getChildren()) {
            	if (tag.getName().equals("totals-label")) {
	            	int count = tag.getValues().size();
	            	if (count == 0) {
	            		result = false;
	            		logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
	                }
	            	if (count > 1) {
	            		result = false;
	            		logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
	                }
		            	
	                SDLValue value = count > 0 ? tag.getValues().get(0) : null;
	                if (value != null && value.getType() != SDLValueType.SDL_STRING) {
	                	result = false;
	                	logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
	                }

	                if (totalsLabel) {
		                logger.warning(tag.getOrigin(), "Duplicate 'totals-label' tag");
		                continue;
	                }
	            	totalsLabel = true;
            	}
            }
            
            boolean focusedTotalsLabel = false;
            for (SDLTag tag : getSdl().getChildren()) {
            	if (tag.getName().equals("focused-totals-label")) {
	            	int count = tag.getValues().size();
	            	if (count == 0) {
	            		result = false;
	            		logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
	                }
	            	if (count > 1) {
	            		result = false;
	            		logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
	                }
		            	
	                SDLValue value = count > 0 ? tag.getValues().get(0) : null;
	                if (value != null && value.getType() != SDLValueType.SDL_STRING) {
	                	result = false;
	                	logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
	                }

	                if (focusedTotalsLabel) {
		                logger.warning(tag.getOrigin(), "Duplicate 'focused-totals-label' tag");
		                continue;
	                }
	            	focusedTotalsLabel = true;
            	}
            }
            
            boolean subtotalsLabel = false;
            for (SDLTag tag : getSdl().getChildren()) {
            	if (tag.getName().equals("subtotals-label")) {
	            	int count = tag.getValues().size();
	            	if (count == 0) {
	            		result = false;
	            		logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
	                }
	            	if (count > 1) {
	            		result = false;
	            		logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
	                }
		            	
	                SDLValue value = count > 0 ? tag.getValues().get(0) : null;
	                if (value != null && value.getType() != SDLValueType.SDL_STRING) {
	                	result = false;
	                	logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
	                }

	                if (subtotalsLabel) {
		                logger.warning(tag.getOrigin(), "Duplicate 'subtotals-label' tag");
		                continue;
	                }
	            	subtotalsLabel = true;
            	}
            }
            
            // Takes a string value. The text is not parsed or matched against any format here.
            boolean currentDateFallback = false;
            for (SDLTag tag : getSdl().getChildren()) {
            	if (tag.getName().equals("current-date-fallback")) {
	            	int count = tag.getValues().size();
	            	if (count == 0) {
	            		result = false;
	            		logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
	                }
	            	if (count > 1) {
	            		result = false;
	            		logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
	                }
		            	
	                SDLValue value = count > 0 ? tag.getValues().get(0) : null;
	                if (value != null && value.getType() != SDLValueType.SDL_STRING) {
	                	result = false;
	                	logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
	                }

	                if (currentDateFallback) {
		                logger.warning(tag.getOrigin(), "Duplicate 'current-date-fallback' tag");
		                continue;
	                }
	            	currentDateFallback = true;
            	}
            }
            
            // Sweep for unknown child tags. It only warns, so a misspelled setting name does not
            // fail validation; every pass above simply skips it.
            if (getSdl().getName().equals("table-settings")) {
                for (SDLTag tag : getSdl().getChildren()) {
                	String name = tag.getName();
                	// This list must match the names checked by the passes above. A new setting
                	// needs both a pass and an entry here; without the entry it would be validated
                	// and still warned about as unexpected.
                	if (name.equals("enable-dimension-count-columns") ||
                		name.equals("enable-diving") ||
                		name.equals("enable-cross-dimensions") ||
                		name.equals("enable-sorting") ||
                		name.equals("enable-dimension-switching") ||
                		name.equals("enable-column-switching") ||
                		name.equals("enable-row-expanding") ||
                		name.equals("enable-row-switching") ||
                		name.equals("enable-quickview-switching") ||
                		name.equals("multitab-indent") ||
                		name.equals("multitab-indent-width") ||
                		name.equals("totals-position") ||
                		name.equals("subtotals-position") ||
                		name.equals("cross-totals-position") ||
                		name.equals("title") ||
                		name.equals("subtitle") ||
                		name.equals("endnote") ||
                		name.equals("repeat-dimension-values") ||
                		name.equals("repeat-cross-headers") ||
                		name.equals("totals-label") ||
                		name.equals("focused-totals-label") ||
                		name.equals("subtotals-label") ||
                		name.equals("current-date-fallback")) continue;
                	// Each occurrence of an unknown tag gets its own warning at that tag's origin.
                	logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

			// False if any error was logged above. Warnings alone leave it true.
			return result;
		}
	}
}
