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

public class DiveGrammar {
    
    /**
     * Common base for both tag names, whose attributes and children are read and written directly
     * on the wrapped SDL tag.
     */
    public static abstract class TextInputBase extends NonPluginDataInput
    {
        protected TextInputBase(SDLTag sdl)
        {
            super(sdl);
        }
    
        protected TextInputBase(Origin origin)
        {
            super(origin);
        }

        /**
         * Chooses the concrete subclass from the tag name. Any other name raises SDLError at the
         * tag's origin.
         */
        public static TextInputBase attach(SDLTag sdl) {
    
            if (TextInput.matchTagName(sdl.getName()))
                return TextInput.attach(sdl);
    
            if (TextInputInline.matchTagName(sdl.getName()))
                return TextInputInline.attach(sdl);
    
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected one of: 'text-input', 'list-input'");
        }
        
        @Override
        public TextInputBase clone()
        {
            // Builds a new SDLTag from this one and dispatches through attach again. The clone's
            // concrete class therefore follows the copied tag's name, not this object's class.
            return attach(new SDLTag(getSdl()));
        }

        /**
         * Accepts exactly the two names that attach dispatches on.
         */
        public static boolean matchTagName(String name) {
            if (name.equals("text-input"))
                return true;
            if (name.equals("list-input"))
                return true;
            return false;
        }
        
        /**
         * Logs every problem found instead of stopping at the first. Returns false if any error
         * was logged here or by the base class or a child; warnings never change the result.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
    
            boolean result = true;
        
            // Overwrites the initial true, so the result starts from the base class's validation.
            result = super.tryValidate(logger);
        
            SDLValue value;
        
            value = getSdl().getAttributeValue("date-format");
            if (value != null && value.getType() != SDLValueType.SDL_STRING) {
               result = false;
               logger.error(value.getOrigin(), "Invalid type for 'date-format' attribute, expected string but got " + value.getType());
            }
        
            value = getSdl().getAttributeValue("headers");
            if (value != null && value.getType() != SDLValueType.SDL_BOOLEAN) {
               result = false;
               logger.error(value.getOrigin(), "Invalid type for 'headers' attribute, expected boolean but got " + value.getType());
            }
        
            value = getSdl().getAttributeValue("quotes");
            if (value != null && value.getType() != SDLValueType.SDL_BOOLEAN) {
               result = false;
               logger.error(value.getOrigin(), "Invalid type for 'quotes' attribute, expected boolean but got " + value.getType());
            }
        
            value = getSdl().getAttributeValue("delimiter");
            if (value != null && value.getType() != SDLValueType.SDL_STRING) {
               result = false;
               logger.error(value.getOrigin(), "Invalid type for 'delimiter' attribute, expected string but got " + value.getType());
            }
        
            value = getSdl().getAttributeValue("trim");
            if (value != null && value.getType() != SDLValueType.SDL_BOOLEAN) {
               result = false;
               logger.error(value.getOrigin(), "Invalid type for 'trim' attribute, expected boolean but got " + value.getType());
            }
        
            value = getSdl().getAttributeValue("dict-file");
            if (value != null && value.getType() != SDLValueType.SDL_STRING) {
               result = false;
               logger.error(value.getOrigin(), "Invalid type for 'dict-file' attribute, expected string but got " + value.getType());
            }
        
            // Each child kind is checked in its own pass, so messages come out grouped by kind
            // rather than in document order.
            for (SDLTag child : getSdl().getChildren()) {
                if (InputColumn.matchTagName(child.getName())) {
                    // The child's tryValidate call sits left of "&& result" so it always runs.
                    // With the operands swapped, short-circuiting would skip validating and
                    // logging every column after the first failure.
                    result = InputColumn.attach(child).tryValidate(logger) && result;
                }
            }
        
            for (SDLTag child : getSdl().getChildren()) {
                if (DropColumn.matchTagName(child.getName())) {
                    result = DropColumn.attach(child).tryValidate(logger) && result;
                }
            }
        
            // Every 'include-other-columns' child is validated, but a second one only adds a
            // warning. The getter reads the first one.
            boolean yetthere = false;
            for (SDLTag child : getSdl().getChildren()) {
                if (IncludeOtherColumns.matchTagName(child.getName())) {
                    result = IncludeOtherColumns.attach(child).tryValidate(logger) && result;
                    if (yetthere)
                       logger.warning(child.getOrigin(), "Duplicate 'include-other-columns' tag");
                    else
                       yetthere = true;
                }
            }
        
           boolean limitSimilarValuesWarningsFound = false;
           for (SDLTag child : getSdl().getChildren()) {
               if (child.getName().equals("limit-similar-values-warnings")) {
                  // Exactly one integer value is required. Zero values and more than one are both
                  // errors. With several values, only the first one's type is checked.
                  if (child.getValues().size() == 0) {
                      result = false;
                      logger.error(child.getOrigin(), "Not enough values for '" + child.getName() + "' tag");
                  }
                  if (child.getValues().size() > 1) {
                      result = false;
                      logger.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag");
                  }
                  if (child.getValues().size() > 0) {
                      SDLValue argval = child.getValues().get(0);
                      if (argval.getType() != SDLValueType.SDL_INTEGER) {
                          result = false;
                          logger.error(argval.getOrigin(), "Invalid type for '" + child.getName() + "' tag, expected integer but got " + argval.getType());
                      }
                  }
                  // A repeated tag is only a warning and leaves the result unchanged. Each copy is
                  // still checked.
                  if (limitSimilarValuesWarningsFound) {
                      logger.warning(child.getOrigin(), "Duplicate 'limit-similar-values-warnings' tag");
                  } else {
                      limitSimilarValuesWarningsFound = true;
                  }
               }
           }
        
           boolean limitLineWarningsFound = false;
           for (SDLTag child : getSdl().getChildren()) {
               if (child.getName().equals("limit-line-warnings")) {
                  if (child.getValues().size() == 0) {
                      result = false;
                      logger.error(child.getOrigin(), "Not enough values for '" + child.getName() + "' tag");
                  }
                  if (child.getValues().size() > 1) {
                      result = false;
                      logger.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag");
                  }
                  if (child.getValues().size() > 0) {
                      SDLValue argval = child.getValues().get(0);
                      if (argval.getType() != SDLValueType.SDL_INTEGER) {
                          result = false;
                          logger.error(argval.getOrigin(), "Invalid type for '" + child.getName() + "' tag, expected integer but got " + argval.getType());
                      }
                  }
                  if (limitLineWarningsFound) {
                      logger.warning(child.getOrigin(), "Duplicate 'limit-line-warnings' tag");
                  } else {
                      limitLineWarningsFound = true;
                  }
               }
           }
        
           boolean limitValueWarningsFound = false;
           for (SDLTag child : getSdl().getChildren()) {
               if (child.getName().equals("limit-value-warnings")) {
                  if (child.getValues().size() == 0) {
                      result = false;
                      logger.error(child.getOrigin(), "Not enough values for '" + child.getName() + "' tag");
                  }
                  if (child.getValues().size() > 1) {
                      result = false;
                      logger.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag");
                  }
                  if (child.getValues().size() > 0) {
                      SDLValue argval = child.getValues().get(0);
                      if (argval.getType() != SDLValueType.SDL_INTEGER) {
                          result = false;
                          logger.error(argval.getOrigin(), "Invalid type for '" + child.getName() + "' tag, expected integer but got " + argval.getType());
                      }
                  }
                  if (limitValueWarningsFound) {
                      logger.warning(child.getOrigin(), "Duplicate 'limit-value-warnings' tag");
                  } else {
                      limitValueWarningsFound = true;
                  }
               }
           }
        
            // As with 'include-other-columns': each copy is validated, and repeats only warn.
            boolean yetthere1 = false;
            for (SDLTag child : getSdl().getChildren()) {
                if (EagerTyping.matchTagName(child.getName())) {
                    result = EagerTyping.attach(child).tryValidate(logger) && result;
                    if (yetthere1)
                       logger.warning(child.getOrigin(), "Duplicate 'eager-typing' tag");
                    else
                       yetthere1 = true;
                }
            }
        
            return result;
        }

            
        /**
         * Get the 'date-format' attribute as it was defined in the
         * underlying SDL tag.
         * 
         * This may contain Spectre expressions which requires further
         * processing when the expected result is as when the expressions
         * were evaluated in the current runtime context.
         * For evaluating attributes using accompanying runtime context,
         * see {@link #getDateFormatDeprecated(ParameterContext)}.
         * 
         * @return the original value of the 'date-format' attribute,
         * or null if it's not specified in the source document.
         */
        public String getRawDateFormatDeprecated() {
            return getDateFormatDeprecated(null);
        }
        
        /**
         * Get the 'date-format' attribute, evaluated within
         * the specified runtime context if provided.
    
         * @param pc the current runtime context, which can be used
         * to evaluate the defined expression, or null to omit
         * runtime expression evaluation.
         * 
         * @return the 'date-format' attribute, or null
         * if it's not specified in the source document.
         */
        public String getDateFormatDeprecated(ParameterContext pc) {
            // Find the 'date-format' attribute
            SDLValue value = getSdl().getAttributeValue("date-format");
            if (value == null)
                return null;
                
            // When no runtime context is available, return the value-string,
            // which may contain unevaluated Spectre expressions.
            // Otherwise, evaluate any Spectre expressions contained in the
            // attribute string.
            return pc != null ? pc.apply(value.getOrigin(), value.getStringValue()) : value.getStringValue();
        }

        /**
         * Null removes the attribute instead of storing a value.
         */
        public void setDateFormatDeprecated(String dateFormatDeprecated) {
            if (dateFormatDeprecated == null)
                getSdl().removeAttribute("date-format");
            else
                getSdl().setAttribute(
                    new SDLAttribute("date-format", SDLValue.of(dateFormatDeprecated))
                );
        }

        /**
         * Three-state result: null when the attribute is absent, otherwise its boolean value.
         */
        public Boolean getHeaders() {
            SDLValue value = getSdl().getAttributeValue("headers");
            if (value == null)
                return null;
            return value.getBooleanValue();
        }

        /**
         * Null removes the attribute, so getHeaders returns null afterwards.
         */
        public void setHeaders(Boolean headers) {
            if (headers == null)
                getSdl().removeAttribute("headers");
            else
                getSdl().setAttribute(
                    new SDLAttribute("headers", SDLValue.of(headers))
                );
        }

        public Boolean getQuotes() {
            SDLValue value = getSdl().getAttributeValue("quotes");
            if (value == null)
                return null;
            return value.getBooleanValue();
        }

        public void setQuotes(Boolean quotes) {
            if (quotes == null)
                getSdl().removeAttribute("quotes");
            else
                getSdl().setAttribute(
                    new SDLAttribute("quotes", SDLValue.of(quotes))
                );
        }

        /**
         * Get the 'delimiter' attribute as it was defined in the
         * underlying SDL tag.
         * 
         * This may contain Spectre expressions which requires further
         * processing when the expected result is as when the expressions
         * were evaluated in the current runtime context.
         * For evaluating attributes using accompanying runtime context,
         * see {@link #getDelimiter(ParameterContext)}.
         * 
         * @return the original value of the 'delimiter' attribute,
         * or null if it's not specified in the source document.
         */
        public String getRawDelimiter() {
            return getDelimiter(null);
        }
        
        /**
         * Get the 'delimiter' attribute, evaluated within
         * the specified runtime context if provided.
    
         * @param pc the current runtime context, which can be used
         * to evaluate the defined expression, or null to omit
         * runtime expression evaluation.
         * 
         * @return the 'delimiter' attribute, or null
         * if it's not specified in the source document.
         */
        public String getDelimiter(ParameterContext pc) {
            // Find the 'delimiter' attribute
            SDLValue value = getSdl().getAttributeValue("delimiter");
            if (value == null)
                return null;
                
            // When no runtime context is available, return the value-string,
            // which may contain unevaluated Spectre expressions.
            // Otherwise, evaluate any Spectre expressions contained in the
            // attribute string.
            return pc != null ? pc.apply(value.getOrigin(), value.getStringValue()) : value.getStringValue();
        }

        public void setDelimiter(String delimiter) {
            if (delimiter == null)
                getSdl().removeAttribute("delimiter");
            else
                getSdl().setAttribute(
                    new SDLAttribute("delimiter", SDLValue.of(delimiter))
                );
        }

        public Boolean getTrim() {
            SDLValue value = getSdl().getAttributeValue("trim");
            if (value == null)
                return null;
            return value.getBooleanValue();
        }

        public void setTrim(Boolean trim) {
            if (trim == null)
                getSdl().removeAttribute("trim");
            else
                getSdl().setAttribute(
                    new SDLAttribute("trim", SDLValue.of(trim))
                );
        }

        /**
         * Get the 'dict-file' attribute as it was defined in the
         * underlying SDL tag.
         * 
         * This may contain Spectre expressions which requires further
         * processing when the expected result is as when the expressions
         * were evaluated in the current runtime context.
         * For evaluating attributes using accompanying runtime context,
         * see {@link #getDictFile(ParameterContext)}.
         * 
         * @return the original value of the 'dict-file' attribute,
         * or null if it's not specified in the source document.
         */
        public String getRawDictFile() {
            return getDictFile(null);
        }
        
        /**
         * Get the 'dict-file' attribute, evaluated within
         * the specified runtime context if provided.
    
         * @param pc the current runtime context, which can be used
         * to evaluate the defined expression, or null to omit
         * runtime expression evaluation.
         * 
         * @return the 'dict-file' attribute, or null
         * if it's not specified in the source document.
         */
        public String getDictFile(ParameterContext pc) {
            // Find the 'dict-file' attribute
            SDLValue value = getSdl().getAttributeValue("dict-file");
            if (value == null)
                return null;
                
            // When no runtime context is available, return the value-string,
            // which may contain unevaluated Spectre expressions.
            // Otherwise, evaluate any Spectre expressions contained in the
            // attribute string.
            return pc != null ? pc.apply(value.getOrigin(), value.getStringValue()) : value.getStringValue();
        }

        public void setDictFile(String dictFile) {
            if (dictFile == null)
                getSdl().removeAttribute("dict-file");
            else
                getSdl().setAttribute(
                    new SDLAttribute("dict-file", SDLValue.of(dictFile))
                );
        }

        /**
         * Builds a fresh list on each call. Adding to or removing from it does not change the
         * tag's children; use setColumns or the columns methods for that.
         */
        public List<InputColumn> getColumns() {

            List<InputColumn> result = new ArrayList<InputColumn>();
            for (SDLTag child : getSdl().getChildren()) {
                if (InputColumn.matchTagName(child.getName())) {
                    result.add(InputColumn.attach(child));
                }
            }
            return result;
        }

        /**
         * Replaces every child that InputColumn.matchTagName accepts with the given list. Example:
         * children [A, c, B, c] with columns [n1, n2] become [A, n1, n2, B]. When there are no
         * existing columns, the new ones go after the last child.
         */
        public void setColumns(List<InputColumn> columns) {

            int index = getSdl().getChildren().size();

            // Remove existing columns; new ones go where the first one was
            if (index > 0) {
                // Walking backwards keeps the positions of children not yet visited stable while
                // removing. The index ends at the lowest removed position, which no later removal
                // can shift.
                for (int i = index - 1; i >= 0; i--) {
                    SDLTag child = getSdl().getChildren().get(i);
                    if (InputColumn.matchTagName(child.getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }

            for (InputColumn i : columns) {
                // The post-increment keeps the new columns in the order given.
                getSdl().getChildren().add(index++, i.getSdl());
            }
        }

        /**
         * The index counts only column children, not all children. With [A, c0, B, c1],
         * columnsRemove(1) removes the child at position 3. A negative or too large index throws
         * SpectreInternalError and leaves the children unchanged.
         */
        public void columnsRemove(int index) {

            int cnt = 0;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (InputColumn.matchTagName(
                    getSdl().getChildren().get(i).getName())) {
                    if (cnt == index) {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    cnt++;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * The index counts only column children. The replacement takes the same child position. An
         * out-of-range index throws SpectreInternalError.
         */
        public void columnsSet(int index, InputColumn column) {

            int cnt = 0;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (InputColumn.matchTagName(
                    getSdl().getChildren().get(i).getName())) {
                    if (cnt == index) {
                        getSdl().getChildren().set(i, column.getSdl());
                        return;
                    }
                    cnt++;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * An index equal to the column count inserts right after the last column, not at the end
         * of all children. Example: [A, c0, B] with columnsInsert(1, n) gives [A, c0, n, B]. With
         * no columns, lastIndex stays at size-1, so index 0 puts the column last. Any other index
         * past the count throws SpectreInternalError.
         */
        public void columnsInsert(int index, InputColumn column) {

            int lastIndex = getSdl().getChildren().size() - 1;
            int cnt = 0;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (InputColumn.matchTagName(
                    getSdl().getChildren().get(i).getName())) {
                    if (cnt == index) {
                        getSdl().getChildren().add(i, column.getSdl());
                        return;
                    }
                    lastIndex = i;
                    cnt++;
                }
            }
            if (index == cnt)
                getSdl().getChildren().add(lastIndex+1, column.getSdl());
            else
                throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Scans from the end for the last column child and inserts right after it; tagIndex runs
         * from size-1 down to 0. With [A, c0, B] the new column lands at position 2, before B.
         * With no columns it goes after the last child.
         */
        public void columnsAppend(InputColumn column) {

            int lastIndex = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                int tagIndex = getSdl().getChildren().size()-i-1;
                if (InputColumn.matchTagName(
                    getSdl().getChildren().get(tagIndex).getName())) {
                    lastIndex = tagIndex;
                    break;
                }
            }
            getSdl().getChildren().add(lastIndex+1, column.getSdl());
        }

        public void columnsAppend(String attrName) {
            columnsAppend(new InputColumn(attrName));
        }

        /**
         * Builds a fresh list on each call. Changing the list does not change the tag's children.
         */
        public List<DropColumn> getDropColumns() {

            List<DropColumn> result = new ArrayList<DropColumn>();
            for (SDLTag child : getSdl().getChildren()) {
                if (DropColumn.matchTagName(child.getName())) {
                    result.add(DropColumn.attach(child));
                }
            }
            return result;
        }

        /**
         * Same replacement rules as setColumns, applied to drop-column children.
         */
        public void setDropColumns(List<DropColumn> columns) {

            int index = getSdl().getChildren().size();

            // Remove existing drop columns; new ones go where the first one was
            if (index > 0) {
                for (int i = index - 1; i >= 0; i--) {
                    SDLTag child = getSdl().getChildren().get(i);
                    if (DropColumn.matchTagName(child.getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }

            for (DropColumn i : columns) {
                getSdl().getChildren().add(index++, i.getSdl());
            }
        }

        /**
         * The index counts only drop-column children. An out-of-range index throws
         * SpectreInternalError.
         */
        public void dropColumnsRemove(int index) {

            int cnt = 0;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (DropColumn.matchTagName(
                    getSdl().getChildren().get(i).getName())) {
                    if (cnt == index) {
                        getSdl().getChildren().remove(i);
                        return;
                    }
                    cnt++;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * The index counts only drop-column children. An out-of-range index throws
         * SpectreInternalError.
         */
        public void dropColumnsSet(int index, DropColumn column) {

            int cnt = 0;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (DropColumn.matchTagName(
                    getSdl().getChildren().get(i).getName())) {
                    if (cnt == index) {
                        getSdl().getChildren().set(i, column.getSdl());
                        return;
                    }
                    cnt++;
                }
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Same positioning rules as columnsInsert, counting drop-column children.
         */
        public void dropColumnsInsert(int index, DropColumn column) {

            int lastIndex = getSdl().getChildren().size() - 1;
            int cnt = 0;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (DropColumn.matchTagName(
                    getSdl().getChildren().get(i).getName())) {
                    if (cnt == index) {
                        getSdl().getChildren().add(i, column.getSdl());
                        return;
                    }
                    lastIndex = i;
                    cnt++;
                }
            }
            if (index == cnt)
                getSdl().getChildren().add(lastIndex+1, column.getSdl());
            else
                throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Same positioning rules as columnsAppend: right after the last drop-column child, or last
         * if there is none.
         */
        public void dropColumnsAppend(DropColumn column) {

            int lastIndex = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                int tagIndex = getSdl().getChildren().size()-i-1;
                if (DropColumn.matchTagName(
                    getSdl().getChildren().get(tagIndex).getName())) {
                    lastIndex = tagIndex;
                    break;
                }
            }
            getSdl().getChildren().add(lastIndex+1, column.getSdl());
        }

        public void dropColumnsAppend(String attrName) {
            dropColumnsAppend(new DropColumn(attrName));
        }

        /**
         * Returns the first matching child, or null when there is none.
         */
        public IncludeOtherColumns getIncludeOtherColumns() {

            for (SDLTag child : getSdl().getChildren()) {
                if (IncludeOtherColumns.matchTagName(child.getName())) {
                    return IncludeOtherColumns.attach(child);
                }
            }
            return null;
        }

        /**
         * Removes every matching child. A non-null argument is then added at the position of the
         * first removed one, or last; null only removes.
         */
        public void setIncludeOtherColumns(IncludeOtherColumns column) {

            int index = getSdl().getChildren().size();

            if (index > 0) {
                for (int i = index - 1; i >= 0; i--) {
                    SDLTag child = getSdl().getChildren().get(i);
                    if (IncludeOtherColumns.matchTagName(child.getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }

            if (column != null)
               getSdl().getChildren().add(index, column.getSdl());
        }

        public Long getLimitSimilarValuesWarnings() {
            for (SDLTag child : getSdl().getChildren()) {
                if (child.getName().equals("limit-similar-values-warnings")) {
                    // get(0) needs the tag to have at least one value; a tag with none throws
                    // here. tryValidate reports that case as an error. Only the first matching tag
                    // is read, so later duplicates have no effect.
                    return child.getValues().get(0).getIntegerValue();
                }
            }
            return null;
        }

        /**
         * Removes every existing tag of this name. For a non-null limit it then adds one new tag
         * holding the value, at the position of the first removed tag, or last if there was none.
         * A null limit only removes.
         */
        public void setLimitSimilarValuesWarnings(Long limit) {

            int index = getSdl().getChildren().size();

            if (index > 0) {
                for (int i = index - 1; i >= 0; i--) {
                    SDLTag child = getSdl().getChildren().get(i);
                    if (child.getName().equals("limit-similar-values-warnings")) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }

            if (limit != null) {
                SDLValue tagVal = SDLValue.of(limit);
                // The generated tag takes its origin from the newly created value.
                SDLGen gen = new SDLGen(tagVal.getOrigin(), "limit-similar-values-warnings");
                gen.addValue(tagVal);
                getSdl().getChildren().add(index, gen.get());
            }
        }

        public Long getLimitLineWarnings() {
            for (SDLTag child : getSdl().getChildren()) {
                if (child.getName().equals("limit-line-warnings")) {
                    return child.getValues().get(0).getIntegerValue();
                }
            }
            return null;
        }

        /**
         * Same replace-or-remove rules as setLimitSimilarValuesWarnings, for
         * 'limit-line-warnings'.
         */
        public void setLimitLineWarnings(Long limit) {

            int index = getSdl().getChildren().size();

            if (index > 0) {
                for (int i = index - 1; i >= 0; i--) {
                    SDLTag child = getSdl().getChildren().get(i);
                    if (child.getName().equals("limit-line-warnings")) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }

            if (limit != null) {
                SDLValue tagVal = SDLValue.of(limit);
                SDLGen gen = new SDLGen(tagVal.getOrigin(), "limit-line-warnings");
                gen.addValue(tagVal);
                getSdl().getChildren().add(index, gen.get());
            }
        }

        public Long getLimitValueWarnings() {
            for (SDLTag child : getSdl().getChildren()) {
                if (child.getName().equals("limit-value-warnings")) {
                    return child.getValues().get(0).getIntegerValue();
                }
            }
            return null;
        }

        /**
         * Same replace-or-remove rules as setLimitSimilarValuesWarnings, for
         * 'limit-value-warnings'.
         */
        public void setLimitValueWarnings(Long limit) {

            int index = getSdl().getChildren().size();

            if (index > 0) {
                for (int i = index - 1; i >= 0; i--) {
                    SDLTag child = getSdl().getChildren().get(i);
                    if (child.getName().equals("limit-value-warnings")) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }

            if (limit != null) {
                SDLValue tagVal = SDLValue.of(limit);
                SDLGen gen = new SDLGen(tagVal.getOrigin(), "limit-value-warnings");
                gen.addValue(tagVal);
                getSdl().getChildren().add(index, gen.get());
            }
        }

        /**
         * Returns the first matching child, or null when there is none.
         */
        public EagerTyping getEagerTyping() {

            for (SDLTag child : getSdl().getChildren()) {
                if (EagerTyping.matchTagName(child.getName())) {
                    return EagerTyping.attach(child);
                }
            }
            return null;
        }

        /**
         * Removes every matching child. A non-null argument is then added at the position of the
         * first removed one, or last; null only removes.
         */
        public void setEagerTyping(EagerTyping column) {

            int index = getSdl().getChildren().size();

            if (index > 0) {
                for (int i = index - 1; i >= 0; i--) {
                    SDLTag child = getSdl().getChildren().get(i);
                    if (EagerTyping.matchTagName(child.getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }

            if (column != null)
               getSdl().getChildren().add(index, column.getSdl());
        }

    }
    
}
