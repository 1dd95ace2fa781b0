package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

import java.util.ArrayList;
import java.util.List;

public class DivetabElementsGrammar {
  /**
   * Grammar element for a 'stamp-area' tag: construction, validation of its child tags, and
   * accessors for its measure, stamp, stamp book, default, dimension, filter, link and
   * update-time children.
   */
  public static class StampArea extends Area {
    // constructor
    public StampArea(Origin origin, String name, String factoryName) {
      super(origin, name);
      SDLGen sdl = new SDLGen(getSdl());
      sdl.setName("stamp-area");
      sdl.addChild("factory-name").addValue(SDLValue.of(factoryName));
    }
    // attach
    public static StampArea attach(SDLTag sdl) {
      // Any other tag name is rejected, so a StampArea always wraps a stamp-area tag.
      if (sdl.getName().equals("stamp-area")) {
        return new StampArea(sdl);
      }
      throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'stamp-area'");
    }
    @Override
    public StampArea clone() {
      // Goes through attach, so the copy gets the same name check as any other wrapped tag.
      return StampArea.attach(new SDLTag(getSdl()));
    }
    // matchTagName
    public static boolean matchTagName(String sdlName) {
      if (sdlName.equals("stamp-area")) {
      return true;
      }
      return false;
    }
    // tryValidate
    @Override
    public boolean tryValidate(TagLogger logger) {
      // Each child check below ANDs into result instead of returning early, so one pass logs every
      // problem in the tag.
      var result = super.tryValidate(logger);
      // Values on the stamp-area tag itself are an error. Attributes other than id below only
      // produce warnings.
      if (getSdl().getName().equals("stamp-area") && getSdl().getValues().size() > 0) {
        result = false;
        logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
      }
      if (getSdl().getName().equals("stamp-area")) {
        for (var sdlAttr : getSdl().getAttributes()) {
          if (sdlAttr.getName().equals("id")) {
            continue;
          }
          logger.warning(sdlAttr.getOrigin(), "Unexpected attribute '" + sdlAttr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      boolean factoryNameFound = false;
      for (var sdlTag : getSdl().getChildren()) {
        if (sdlTag.getName().equals("factory-name")) {
          if (sdlTag.getValues().size() == 0) { result = false; logger.error(sdlTag.getOrigin(), "Not enough values for '" + sdlTag.getName() + "' tag"); }
          if (sdlTag.getValues().size() > 1) { result = false; logger.error(sdlTag.getOrigin(), "Too many values for '" + sdlTag.getName() + "' tag"); }
          if (sdlTag.getValues().size() > 0) {
            var sdlValue = sdlTag.getValues().get(0);
            // A wrong-typed value still sets factoryNameFound, so it is reported once as a type
            // error, not also as missing.
            if (sdlValue.getType() != SDLValueType.SDL_STRING) { result = false; logger.error(sdlValue.getOrigin(), "Invalid type for '" + sdlTag.getName() + "' tag, expected string but got " + sdlValue.getType()); }
          }
          // A repeated factory-name is only a warning, but it still gets the value checks above.
          // The getter reads the first one.
          if (factoryNameFound) {
            logger.warning(sdlTag.getOrigin(), "Duplicate 'factory-name' tag");
          } else {
            factoryNameFound = true;
          }
        }
      }
      // factory-name is the only required child. getFactoryName throws without it, so an area that
      // fails here must not be read.
      if (!(factoryNameFound)) {
        result = false;
        logger.error(getOrigin(), "Missing 'factory-name' tag in '" + getSdl().getName() + "'");
      }
      for (var sdlTag : getSdl().getChildren()) {
        if (MeasureDefinition.matchTagName(sdlTag.getName())) {
          // The child is validated before "&& result" so its errors are still logged after result
          // is already false; swapping the operands would short-circuit and hide them.
          result = MeasureDefinition.attach(sdlTag).tryValidate(logger) && result;
        }
      }
      for (var sdlTag : getSdl().getChildren()) {
        if (StampDefinition.matchTagName(sdlTag.getName())) {
          result = StampDefinition.attach(sdlTag).tryValidate(logger) && result;
        }
      }
      for (var sdlTag : getSdl().getChildren()) {
        if (StampBook.matchTagName(sdlTag.getName())) {
          result = StampBook.attach(sdlTag).tryValidate(logger) && result;
        }
      }
      // default-stamp-book is optional, so only value count, type and duplicates are checked. No
      // missing-tag error follows.
      boolean defaultStampBookFound = false;
      for (var sdlTag : getSdl().getChildren()) {
        if (sdlTag.getName().equals("default-stamp-book")) {
          if (sdlTag.getValues().size() == 0) { result = false; logger.error(sdlTag.getOrigin(), "Not enough values for '" + sdlTag.getName() + "' tag"); }
          if (sdlTag.getValues().size() > 1) { result = false; logger.error(sdlTag.getOrigin(), "Too many values for '" + sdlTag.getName() + "' tag"); }
          if (sdlTag.getValues().size() > 0) {
            var sdlValue = sdlTag.getValues().get(0);
            if (sdlValue.getType() != SDLValueType.SDL_STRING) { result = false; logger.error(sdlValue.getOrigin(), "Invalid type for '" + sdlTag.getName() + "' tag, expected string but got " + sdlValue.getType()); }
          }
          if (defaultStampBookFound) {
            logger.warning(sdlTag.getOrigin(), "Duplicate 'default-stamp-book' tag");
          } else {
            defaultStampBookFound = true;
          }
        }
      }
      // Each singleton child is validated even when it is a duplicate. Only the first one is
      // returned by its getter.
      boolean defaultStampsFound = false;
      for (var sdlTag : getSdl().getChildren()) {
        if (DefaultStamps.matchTagName(sdlTag.getName())) {
          result = DefaultStamps.attach(sdlTag).tryValidate(logger) && result;
          if (defaultStampsFound) {
            logger.warning(sdlTag.getOrigin(), "Duplicate 'default-stamps' tag");
          } else {
            defaultStampsFound = true;
          }
        }
      }
      boolean dimensionsFound = false;
      for (var sdlTag : getSdl().getChildren()) {
        if (StampDimensions.matchTagName(sdlTag.getName())) {
          result = StampDimensions.attach(sdlTag).tryValidate(logger) && result;
          if (dimensionsFound) {
            logger.warning(sdlTag.getOrigin(), "Duplicate 'dimensions' tag");
          } else {
            dimensionsFound = true;
          }
        }
      }
      boolean filtersFound = false;
      for (var sdlTag : getSdl().getChildren()) {
        if (StampFilters.matchTagName(sdlTag.getName())) {
          result = StampFilters.attach(sdlTag).tryValidate(logger) && result;
          if (filtersFound) {
            logger.warning(sdlTag.getOrigin(), "Duplicate 'filters' tag");
          } else {
            filtersFound = true;
          }
        }
      }
      boolean centralPageLinksFound = false;
      for (var sdlTag : getSdl().getChildren()) {
        if (CentralPageLinks.matchTagName(sdlTag.getName())) {
          result = CentralPageLinks.attach(sdlTag).tryValidate(logger) && result;
          if (centralPageLinksFound) {
            logger.warning(sdlTag.getOrigin(), "Duplicate 'central-page-links' tag");
          } else {
            centralPageLinksFound = true;
          }
        }
      }
      boolean updateTimeFound = false;
      for (var sdlTag : getSdl().getChildren()) {
        if (UpdateTime.matchTagName(sdlTag.getName())) {
          result = UpdateTime.attach(sdlTag).tryValidate(logger) && result;
          if (updateTimeFound) {
            logger.warning(sdlTag.getOrigin(), "Duplicate 'update-time' tag");
          } else {
            updateTimeFound = true;
          }
        }
      }
      boolean dateDisplayNameFound = false;
      for (var sdlTag : getSdl().getChildren()) {
        if (sdlTag.getName().equals("date-display-name")) {
          if (sdlTag.getValues().size() == 0) { result = false; logger.error(sdlTag.getOrigin(), "Not enough values for '" + sdlTag.getName() + "' tag"); }
          if (sdlTag.getValues().size() > 1) { result = false; logger.error(sdlTag.getOrigin(), "Too many values for '" + sdlTag.getName() + "' tag"); }
          if (sdlTag.getValues().size() > 0) {
            var sdlValue = sdlTag.getValues().get(0);
            if (sdlValue.getType() != SDLValueType.SDL_STRING) { result = false; logger.error(sdlValue.getOrigin(), "Invalid type for '" + sdlTag.getName() + "' tag, expected string but got " + sdlValue.getType()); }
          }
          if (dateDisplayNameFound) {
            logger.warning(sdlTag.getOrigin(), "Duplicate 'date-display-name' tag");
          } else {
            dateDisplayNameFound = true;
          }
        }
      }
      if (getSdl().getName().equals("stamp-area")) {
        for (var sdlTag : getSdl().getChildren()) {
          var sdlName = sdlTag.getName();
          // Names on this list are only exempt from the unexpected-tag warning. title and
          // customization get no other check in this method. A new child kind must be added here
          // as well as above, or it will be warned about.
          if (sdlName.equals("title") || sdlName.equals("customization") || sdlName.equals("factory-name") || sdlName.equals("measure") || sdlName.equals("stamp") || sdlName.equals("stamp-book") || sdlName.equals("default-stamp-book") || sdlName.equals("default-stamps") || sdlName.equals("dimensions") || sdlName.equals("filters") || sdlName.equals("central-page-links") || sdlName.equals("update-time") || sdlName.equals("date-display-name")) {
            continue;
          }
          logger.warning(sdlTag.getOrigin(), "Unexpected tag '" + sdlTag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      return result;
    }
    // getFactoryName
    public String getFactoryName(ParameterContext parameterContext) {
      for (var sdlTag : getSdl().getChildren()) {
        if (sdlTag.getName().equals("factory-name")) {
          // Assumes tryValidate passed: get(0) fails if factory-name has no values. A null
          // parameterContext returns the raw string; otherwise the value is passed through apply
          // with its origin.
          return (parameterContext == null) ? sdlTag.getValues().get(0).getStringValue()
            : parameterContext.apply(sdlTag.getValues().get(0).getOrigin(), sdlTag.getValues().get(0).getStringValue());
        }
      }
      // Reached only when no factory-name child exists, which tryValidate reports as an error.
      throw new SpectreInternalError("Invalid tag state");
    }
    public String getFactoryName() {
      return getFactoryName(null);
    }
    // setFactoryName
    public void setFactoryName(String value) {
      // The loop runs backwards so each removal only shifts entries it has already visited.
      // candidateIndex ends at the lowest removed position, so the new tag takes the place of the
      // first old one, or goes at the end if there was none. Example: [title, factory-name,
      // measure, factory-name] removes index 3, then 1, and inserts at 1.
      int candidateIndex = getSdl().getChildren().size();
      if (candidateIndex > 0) {
        for (int candidateIndexIt = candidateIndex - 1; candidateIndexIt >= 0; candidateIndexIt -= 1) {
          if (getSdl().getChildren().get(candidateIndexIt).getName().equals("factory-name")) {
            candidateIndex = candidateIndexIt;
            getSdl().getChildren().remove(candidateIndex);
          }
        }
      }
      var sdlValue = SDLValue.of(value);
      var sdlTag = new SDLGen(sdlValue.getOrigin(), "factory-name");
      sdlTag.addValue(sdlValue);
      getSdl().getChildren().add(candidateIndex, sdlTag.get());
    }
    // getMeasures
    public List<MeasureDefinition> getMeasures() {
      // Returns a new list of wrappers. Adding to or removing from it does not change the tag; use
      // setMeasures or the measures* methods.
      var result = new ArrayList<MeasureDefinition>();
      for (var sdlIt : getSdl().getChildren()) {
        if (MeasureDefinition.matchTagName(sdlIt.getName())) {
          result.add(MeasureDefinition.attach(sdlIt));
        }
      }
      return result;
    }
    // setMeasures
    public void setMeasures(List<MeasureDefinition> value) {
      // Replaces every measure child with the list's tags, in list order, starting where the first
      // old measure was. An empty list only removes them.
      int candidateIndex = getSdl().getChildren().size();
      if (candidateIndex > 0) {
        for (int candidateIndexIt = candidateIndex - 1; candidateIndexIt >= 0; candidateIndexIt -= 1) {
          if (MeasureDefinition.matchTagName(getSdl().getChildren().get(candidateIndexIt).getName())) {
            candidateIndex = candidateIndexIt;
            getSdl().getChildren().remove(candidateIndex);
          }
        }
      }
      for (var childIt : value) {
        getSdl().getChildren().add(candidateIndex++, childIt.getSdl());
      }
    }
    // measuresRemove
    public void measuresRemove(int index) {
      // index counts only measure children, not all children. An index past the last measure
      // throws SpectreInternalError instead of an IndexOutOfBoundsException.
      for (int childIndex = 0; childIndex < getSdl().getChildren().size(); childIndex += 1) {
        if (MeasureDefinition.matchTagName(getSdl().getChildren().get(childIndex).getName())) {
          if (index == 0) {
            getSdl().getChildren().remove(childIndex);
            return;
          }
          index -= 1;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }
    // measuresSet
    public void measuresSet(int index, MeasureDefinition value) {
      // Replaces the index-th measure in place, so its position among other children is kept.
      for (int childIndex = 0; childIndex < getSdl().getChildren().size(); childIndex += 1) {
        if (MeasureDefinition.matchTagName(getSdl().getChildren().get(childIndex).getName())) {
          if (index == 0) {
            getSdl().getChildren().set(childIndex, value.getSdl());
            return;
          }
          index -= 1;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }
    // measuresInsert
    public void measuresInsert(int index, MeasureDefinition value) {
      // Starting at size - 1 means that with no measures, the insert at candidateIndex + 1 lands
      // at the end of the children.
      int candidateIndex = getSdl().getChildren().size() - 1;
      for (int childIndex = 0; childIndex < getSdl().getChildren().size(); childIndex += 1) {
        if (MeasureDefinition.matchTagName(getSdl().getChildren().get(childIndex).getName())) {
          if (index == 0) {
            getSdl().getChildren().add(childIndex, value.getSdl());
            return;
          }
          candidateIndex = childIndex;
          index -= 1;
        }
      }
      // Reaching here with index 0 means index equalled the measure count, so the value goes right
      // after the last measure. Example: measures at children 2 and 5 with index 2 give
      // candidateIndex 5 and an insert at 6. A negative or larger index never reaches 0 and
      // throws.
      if (index != 0) throw new SpectreInternalError("index out of bounds");
      getSdl().getChildren().add(candidateIndex + 1, value.getSdl());
    }
    // measuresAppend
    public void measuresAppend(MeasureDefinition value) {
      // Scans from the end so the new measure goes right after the last existing one, keeping
      // measures together. With none, it is appended after all children.
      int candidateIndex = getSdl().getChildren().size() - 1;
      for (int candidateIndexIt = 0; candidateIndexIt < getSdl().getChildren().size(); candidateIndexIt += 1) {
        int childIndex = getSdl().getChildren().size() - 1 - candidateIndexIt;
        if (MeasureDefinition.matchTagName(getSdl().getChildren().get(childIndex).getName())) {
          candidateIndex = childIndex;
          break;
        }
      }
      getSdl().getChildren().add(candidateIndex + 1, value.getSdl());
    }
    // measuresAppend by name
    public void measuresAppend(String name) {
      measuresAppend(new MeasureDefinition(name));
    }
    // getStamps
    public List<StampDefinition> getStamps() {
      var result = new ArrayList<StampDefinition>();
      for (var sdlIt : getSdl().getChildren()) {
        if (StampDefinition.matchTagName(sdlIt.getName())) {
          result.add(StampDefinition.attach(sdlIt));
        }
      }
      return result;
    }
    // setStamps
    public void setStamps(List<StampDefinition> value) {
      // Same replacement rule as setMeasures, applied to stamp children.
      int candidateIndex = getSdl().getChildren().size();
      if (candidateIndex > 0) {
        for (int candidateIndexIt = candidateIndex - 1; candidateIndexIt >= 0; candidateIndexIt -= 1) {
          if (StampDefinition.matchTagName(getSdl().getChildren().get(candidateIndexIt).getName())) {
            candidateIndex = candidateIndexIt;
            getSdl().getChildren().remove(candidateIndex);
          }
        }
      }
      for (var childIt : value) {
        getSdl().getChildren().add(candidateIndex++, childIt.getSdl());
      }
    }
    // stampsRemove
    public void stampsRemove(int index) {
      // index counts only stamp children; out of range throws SpectreInternalError.
      for (int childIndex = 0; childIndex < getSdl().getChildren().size(); childIndex += 1) {
        if (StampDefinition.matchTagName(getSdl().getChildren().get(childIndex).getName())) {
          if (index == 0) {
            getSdl().getChildren().remove(childIndex);
            return;
          }
          index -= 1;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }
    // stampsSet
    public void stampsSet(int index, StampDefinition value) {
      for (int childIndex = 0; childIndex < getSdl().getChildren().size(); childIndex += 1) {
        if (StampDefinition.matchTagName(getSdl().getChildren().get(childIndex).getName())) {
          if (index == 0) {
            getSdl().getChildren().set(childIndex, value.getSdl());
            return;
          }
          index -= 1;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }
    // stampsInsert
    public void stampsInsert(int index, StampDefinition value) {
      // Same positioning as measuresInsert. index equal to the stamp count appends after the last
      // stamp, or at the end if there are none.
      int candidateIndex = getSdl().getChildren().size() - 1;
      for (int childIndex = 0; childIndex < getSdl().getChildren().size(); childIndex += 1) {
        if (StampDefinition.matchTagName(getSdl().getChildren().get(childIndex).getName())) {
          if (index == 0) {
            getSdl().getChildren().add(childIndex, value.getSdl());
            return;
          }
          candidateIndex = childIndex;
          index -= 1;
        }
      }
      if (index != 0) throw new SpectreInternalError("index out of bounds");
      getSdl().getChildren().add(candidateIndex + 1, value.getSdl());
    }
    // stampsAppend
    public void stampsAppend(StampDefinition value) {
      // Inserts after the last existing stamp, or at the end of the children when there is none.
      int candidateIndex = getSdl().getChildren().size() - 1;
      for (int candidateIndexIt = 0; candidateIndexIt < getSdl().getChildren().size(); candidateIndexIt += 1) {
        int childIndex = getSdl().getChildren().size() - 1 - candidateIndexIt;
        if (StampDefinition.matchTagName(getSdl().getChildren().get(childIndex).getName())) {
          candidateIndex = childIndex;
          break;
        }
      }
      getSdl().getChildren().add(candidateIndex + 1, value.getSdl());
    }
    // stampsAppend by name
    public void stampsAppend(String name) {
      stampsAppend(new StampDefinition(name));
    }
    // getStampBooks
    public List<StampBook> getStampBooks() {
      var result = new ArrayList<StampBook>();
      for (var sdlIt : getSdl().getChildren()) {
        if (StampBook.matchTagName(sdlIt.getName())) {
          result.add(StampBook.attach(sdlIt));
        }
      }
      return result;
    }
    // setStampBooks
    public void setStampBooks(List<StampBook> value) {
      // Same replacement rule as setMeasures, applied to stamp-book children.
      int candidateIndex = getSdl().getChildren().size();
      if (candidateIndex > 0) {
        for (int candidateIndexIt = candidateIndex - 1; candidateIndexIt >= 0; candidateIndexIt -= 1) {
          if (StampBook.matchTagName(getSdl().getChildren().get(candidateIndexIt).getName())) {
            candidateIndex = candidateIndexIt;
            getSdl().getChildren().remove(candidateIndex);
          }
        }
      }
      for (var childIt : value) {
        getSdl().getChildren().add(candidateIndex++, childIt.getSdl());
      }
    }
    // stampBooksRemove
    public void stampBooksRemove(int index) {
      for (int childIndex = 0; childIndex < getSdl().getChildren().size(); childIndex += 1) {
        if (StampBook.matchTagName(getSdl().getChildren().get(childIndex).getName())) {
          if (index == 0) {
            getSdl().getChildren().remove(childIndex);
            return;
          }
          index -= 1;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }
    // stampBooksSet
    public void stampBooksSet(int index, StampBook value) {
      for (int childIndex = 0; childIndex < getSdl().getChildren().size(); childIndex += 1) {
        if (StampBook.matchTagName(getSdl().getChildren().get(childIndex).getName())) {
          if (index == 0) {
            getSdl().getChildren().set(childIndex, value.getSdl());
            return;
          }
          index -= 1;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }
    // stampBooksInsert
    public void stampBooksInsert(int index, StampBook value) {
      // Same positioning as measuresInsert, counting only stamp-book children.
      int candidateIndex = getSdl().getChildren().size() - 1;
      for (int childIndex = 0; childIndex < getSdl().getChildren().size(); childIndex += 1) {
        if (StampBook.matchTagName(getSdl().getChildren().get(childIndex).getName())) {
          if (index == 0) {
            getSdl().getChildren().add(childIndex, value.getSdl());
            return;
          }
          candidateIndex = childIndex;
          index -= 1;
        }
      }
      if (index != 0) throw new SpectreInternalError("index out of bounds");
      getSdl().getChildren().add(candidateIndex + 1, value.getSdl());
    }
    // stampBooksAppend
    public void stampBooksAppend(StampBook value) {
      // Inserts after the last existing stamp book, or at the end of the children when there is
      // none.
      int candidateIndex = getSdl().getChildren().size() - 1;
      for (int candidateIndexIt = 0; candidateIndexIt < getSdl().getChildren().size(); candidateIndexIt += 1) {
        int childIndex = getSdl().getChildren().size() - 1 - candidateIndexIt;
        if (StampBook.matchTagName(getSdl().getChildren().get(childIndex).getName())) {
          candidateIndex = childIndex;
          break;
        }
      }
      getSdl().getChildren().add(candidateIndex + 1, value.getSdl());
    }
    // stampBooksAppend by name
    public void stampBooksAppend(String name) {
      stampBooksAppend(new StampBook(name));
    }
    // getDefaultStampBook
    public String getDefaultStampBook(ParameterContext parameterContext) {
      for (var sdlTag : getSdl().getChildren()) {
        if (sdlTag.getName().equals("default-stamp-book")) {
          // Unlike factory-name this child is optional, so absence returns null, but a tag with no
          // values still fails at get(0).
          return (parameterContext == null) ? sdlTag.getValues().get(0).getStringValue()
            : parameterContext.apply(sdlTag.getValues().get(0).getOrigin(), sdlTag.getValues().get(0).getStringValue());
        }
      }
      return null;
    }
    public String getDefaultStampBook() {
      return getDefaultStampBook(null);
    }
    // setDefaultStampBook
    public void setDefaultStampBook(String value) {
      int candidateIndex = getSdl().getChildren().size();
      if (candidateIndex > 0) {
        for (int candidateIndexIt = candidateIndex - 1; candidateIndexIt >= 0; candidateIndexIt -= 1) {
          if (getSdl().getChildren().get(candidateIndexIt).getName().equals("default-stamp-book")) {
            candidateIndex = candidateIndexIt;
            getSdl().getChildren().remove(candidateIndex);
          }
        }
      }
      // A null value only removes existing default-stamp-book tags, which is how the optional
      // child is cleared.
      if (value != null) {
        var sdlValue = SDLValue.of(value);
        var sdlTag = new SDLGen(sdlValue.getOrigin(), "default-stamp-book");
        sdlTag.addValue(sdlValue);
        getSdl().getChildren().add(candidateIndex, sdlTag.get());
      }
    }
    // getDefaultStamps
    public DefaultStamps getDefaultStamps() {
      // Returns the first match, which is the one kept when validation warns about duplicates.
      // Returns null when absent.
      for (var sdlIt : getSdl().getChildren()) {
        if (DefaultStamps.matchTagName(sdlIt.getName())) {
          return DefaultStamps.attach(sdlIt);
        }
      }
      return null;
    }
    // setDefaultStamps
    public void setDefaultStamps(DefaultStamps value) {
      int candidateIndex = getSdl().getChildren().size();
      if (candidateIndex > 0) {
        for (int candidateIndexIt = candidateIndex - 1; candidateIndexIt >= 0; candidateIndexIt -= 1) {
          if (DefaultStamps.matchTagName(getSdl().getChildren().get(candidateIndexIt).getName())) {
            candidateIndex = candidateIndexIt;
            getSdl().getChildren().remove(candidateIndex);
          }
        }
      }
      // Null clears the child. Otherwise the single tag goes where the first removed one was, or
      // at the end.
      if (value != null) getSdl().getChildren().add(candidateIndex, value.getSdl());
    }
    // getDimensions
    public StampDimensions getDimensions() {
      for (var sdlIt : getSdl().getChildren()) {
        if (StampDimensions.matchTagName(sdlIt.getName())) {
          return StampDimensions.attach(sdlIt);
        }
      }
      return null;
    }
    // setDimensions
    public void setDimensions(StampDimensions value) {
      int candidateIndex = getSdl().getChildren().size();
      if (candidateIndex > 0) {
        for (int candidateIndexIt = candidateIndex - 1; candidateIndexIt >= 0; candidateIndexIt -= 1) {
          if (StampDimensions.matchTagName(getSdl().getChildren().get(candidateIndexIt).getName())) {
            candidateIndex = candidateIndexIt;
            getSdl().getChildren().remove(candidateIndex);
          }
        }
      }
      if (value != null) getSdl().getChildren().add(candidateIndex, value.getSdl());
    }
    // getFilters
    public StampFilters getFilters() {
      for (var sdlIt : getSdl().getChildren()) {
        if (StampFilters.matchTagName(sdlIt.getName())) {
          return StampFilters.attach(sdlIt);
        }
      }
      return null;
    }
    // setFilters
    public void setFilters(StampFilters value) {
      int candidateIndex = getSdl().getChildren().size();
      if (candidateIndex > 0) {
        for (int candidateIndexIt = candidateIndex - 1; candidateIndexIt >= 0; candidateIndexIt -= 1) {
          if (StampFilters.matchTagName(getSdl().getChildren().get(candidateIndexIt).getName())) {
            candidateIndex = candidateIndexIt;
            getSdl().getChildren().remove(candidateIndex);
          }
        }
      }
      if (value != null) getSdl().getChildren().add(candidateIndex, value.getSdl());
    }
    // getCentralPageLinks
    public CentralPageLinks getCentralPageLinks() {
      for (var sdlIt : getSdl().getChildren()) {
        if (CentralPageLinks.matchTagName(sdlIt.getName())) {
          return CentralPageLinks.attach(sdlIt);
        }
      }
      return null;
    }
    // setCentralPageLinks
    public void setCentralPageLinks(CentralPageLinks value) {
      int candidateIndex = getSdl().getChildren().size();
      if (candidateIndex > 0) {
        for (int candidateIndexIt = candidateIndex - 1; candidateIndexIt >= 0; candidateIndexIt -= 1) {
          if (CentralPageLinks.matchTagName(getSdl().getChildren().get(candidateIndexIt).getName())) {
            candidateIndex = candidateIndexIt;
            getSdl().getChildren().remove(candidateIndex);
          }
        }
      }
      if (value != null) getSdl().getChildren().add(candidateIndex, value.getSdl());
    }
    // getUpdateTime
    public UpdateTime getUpdateTime() {
      for (var sdlIt : getSdl().getChildren()) {
        if (UpdateTime.matchTagName(sdlIt.getName())) {
          return UpdateTime.attach(sdlIt);
        }
      }
      return null;
    }
    // setUpdateTime
    public void setUpdateTime(UpdateTime value) {
      int candidateIndex = getSdl().getChildren().size();
      if (candidateIndex > 0) {
        for (int candidateIndexIt = candidateIndex - 1; candidateIndexIt >= 0; candidateIndexIt -= 1) {
          if (UpdateTime.matchTagName(getSdl().getChildren().get(candidateIndexIt).getName())) {
            candidateIndex = candidateIndexIt;
            getSdl().getChildren().remove(candidateIndex);
          }
        }
      }
      if (value != null) getSdl().getChildren().add(candidateIndex, value.getSdl());
    }
  }
}
