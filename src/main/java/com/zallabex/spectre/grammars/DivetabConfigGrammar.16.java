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

public class DivetabConfigGrammar {

      //**********************************************************
      //****** Pages
      
      /**
       * Contains the configuration for a dive plan page.
       * 
       *   <p>A 'central-page' accepts the following attributes:
       * 
       *   <table>
       *     <tr><th>name</th><th>required</th><th>type</th><th>default</th><th>synopsis</th></tr>
       *     <tr><td>id</td><td>optional</td><td>string</td><td>None</td><td>A unique identifier if the page needs to be looked up programmatically</td></tr>
       *     <tr><td>no-preload</td><td>optional</td><td>bool</td><td>None</td><td>Whether to disable preloading the cplan.</td></tr> 
       *     <tr><td>enable-subset</td><td>optional</td><td>bool</td><td>None</td><td>Whether to allow evaluating the elements using a subset of the dives in a selection, as opposed to evaluating the elements across all dives in the selection.</td></tr> 
       *   </table>   
       *   
       *   <h3>Children</h3>
       *   <ul>
       *     <li><b>cplan</b>: The plot data for the diveplan (required).</li>
       *     <li><b>elements</b>: The elements configuration.</li>
       *     <li><b>dimension</b>/<b>tab</b>: Dimensions and tabs of the page.</li>
       *     <li><b>hide-quickviews</b>: Indicate that quickviews should be hidden.</li>
       *     <li><b>customization</b>/diveplan/view/parameter/quickview-set/max-width/max-height</li>
       *   </ul>
       */
      public static class CentralPage extends Page 
      {
        public final static String TAG_NAME = "central-page";

        public CentralPage(Cplan cplan) {
          this(Origin.empty(), cplan);
        }
        
        /**
         * The page tag is named TAG_NAME and gets the given cplan as its first child, so a newly
         * built page already holds the one 'cplan' child that tryValidate requires.
         */
        public CentralPage(Origin origin, Cplan cplan) {
          super(origin);
          SDLGen sdl = new SDLGen(getSdl());
          sdl.setName(TAG_NAME);
          sdl.addChild(cplan.getSdl());
        }

        /**
         * Wraps an existing tag only when its name is exactly TAG_NAME (case-sensitive). Any other
         * name throws an SDLError at the tag's origin instead of returning null.
         */
        public static CentralPage attach(SDLTag sdl) 
        {
          if (sdl.getName().equals(TAG_NAME)) { return new CentralPage(sdl); }
          throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
        }
        
        @Override
        public CentralPage clone()
        {
            // Goes back through attach, so the tag-name check runs again on the new SDLTag.
            return (CentralPage)CentralPage.attach(new SDLTag(this.getSdl()));
        }
        
        /**
         * Exact, case-sensitive match. A null tagName throws a NullPointerException, because
         * equals is called on it.
         */
        public static boolean matchTagName(String tagName) {
          if (tagName.equals(TAG_NAME)) { return true; }
          return false;
        }
  
        /**
         * Problems are collected, not stopped at: each failed check sets result to false and logs,
         * and checking goes on, so one call reports every problem. Duplicates and unknown names
         * only log warnings and leave result unchanged.
         */
        public boolean tryValidate(TagLogger logger) {
          boolean result = super.tryValidate(logger);
          
          // The first positional value holds the page's dimension (see getDimension) and must be a
          // string. Any values after the first are not checked.
          if (getSdl().getValues().size() > 0) {
            SDLValue value = getSdl().getValues().get(0);
            if (value.getType() != SDLValueType.SDL_STRING) {
              result = false;
              logger.error(value.getOrigin(), "Invalid type for 'dimension' value, expected string but got " + value.getType());
            }
          }
          
          SDLValue value = getSdl().getAttributeValue("no-preload");
          if (value != null && value.getType() != SDLValueType.SDL_BOOLEAN) {
            result = false;
            logger.error(value.getOrigin(), "Invalid type for 'no-preload' attribute, expected boolean but got " + value.getType());
          }
          
          value = getSdl().getAttributeValue("enable-subset");
          if (value != null && value.getType() != SDLValueType.SDL_BOOLEAN) {
            result = false;
            logger.error(value.getOrigin(), "Invalid type for 'enable-subset' attribute, expected boolean but got " + value.getType());
          }
          
          // 'id' is accepted here but its type is never checked. This unknown-attribute warning
          // runs only when the tag is named "central-page".
          if (getSdl().getName().equals("central-page")) {
            for (SDLAttribute attr : getSdl().getAttributes()) {
              if (attr.getName().equals("id") || 
                  attr.getName().equals("no-preload") ||
                  attr.getName().equals("enable-subset")) {
                continue;
              }
              logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
            }
          }
          
          // A cplan is required, and every cplan child is validated, including extra ones. A
          // second cplan only draws a warning, and getCplan returns the first.
          boolean seen_cplan = false;
          for (SDLTag tag : getSdl().getChildren()) {
            if (Cplan.matchTagName(tag.getName())) {
              Cplan cplan = Cplan.attach(tag);
              // The child's tryValidate is called before "&& result", so it still runs and logs
              // after an earlier failure. Swapping the operands would short-circuit and skip its
              // messages.
              result = cplan.tryValidate(logger) && result;
              
              if (seen_cplan) {
                logger.warning(tag.getOrigin(), "Duplicate 'cplan' tag");
              } else {
                seen_cplan = true;
              }
            }
          }
          // A missing cplan is the only required-child error. getCplan throws on the same state.
          if (!seen_cplan) {
            result = false;
            logger.error(getOrigin(), "Missing 'cplan' tag in '" + getSdl().getName() + "'");
          }
          
          for (SDLTag tag : getSdl().getChildren()) {
            if (QuickviewSet.matchTagName(tag.getName())) {
              QuickviewSet quickviewSet = QuickviewSet.attach(tag);
              result = quickviewSet.tryValidate(logger) && result;
            }
          }
          for (SDLTag tag : getSdl().getChildren()) {
            if (PageParameter.matchTagName(tag.getName())) {
              PageParameter pageParameter = PageParameter.attach(tag);
              result = pageParameter.tryValidate(logger) && result;
            }
          }
          for (SDLTag tag : getSdl().getChildren()) {
            if (CentralDimension.matchTagName(tag.getName())) {
              CentralDimension centralDimension = CentralDimension.attach(tag);
              result = centralDimension.tryValidate(logger) && result;
            }
          }
          for (SDLTag tag : getSdl().getChildren()) {
            if (CentralTab.matchTagName(tag.getName())) {
              CentralTab centralTab = CentralTab.attach(tag);
              result = centralTab.tryValidate(logger) && result;
            }
          }
          // Several 'elements' tags are each validated but only warned about. getElements returns
          // the first.
          boolean seen_elements = false;
          for (SDLTag tag : getSdl().getChildren()) {
            if (CentralElements.matchTagName(tag.getName())) {
              CentralElements centralElements = CentralElements.attach(tag);
              result = centralElements.tryValidate(logger) && result;
              
              if (seen_elements) {
                logger.warning(tag.getOrigin(), "Duplicate 'elements' tag");
              } else {
                seen_elements = true;
              }
            }
          }
          boolean seen_hide_quickviews = false;
          for (SDLTag tag : getSdl().getChildren()) {
            if (HideQuickviews.matchTagName(tag.getName())) {
              HideQuickviews hideQuickviews = HideQuickviews.attach(tag);
              result = hideQuickviews.tryValidate(logger) && result;
              
              if (seen_hide_quickviews) {
                logger.warning(tag.getOrigin(), "Duplicate 'hide-quickviews' tag");
              } else {
                seen_hide_quickviews = true;
              }
            }
          }
          // max-width must have exactly one integer value. No value and more than one value are
          // each an error. When values exist, the first one's type is also checked, so a tag with
          // two non-integer values logs two errors.
          boolean seen_max_width = false;
          for (SDLTag tag : getSdl().getChildren()) {
            if (tag.getName().equals("max-width")) {
              if (tag.getValues().size() == 0) {
                result = false;
                logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
              }
              if (tag.getValues().size() > 1) {
                result = false;
                logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
              }
              if (tag.getValues().size() > 0) {
                SDLValue tagValue = tag.getValues().get(0);
                if (tagValue.getType() != SDLValueType.SDL_INTEGER) {
                  result = false;
                  logger.error(tagValue.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected integer but got " + tagValue.getType());
                }
              }
              if (seen_max_width) {
                logger.warning(tag.getOrigin(), "Duplicate 'max-width' tag");
              } else {
                seen_max_width = true;
              }
            }
          }
          // Same rules as max-width: exactly one integer value, and a duplicate tag only warns.
          boolean seen_max_height = false;
          for (SDLTag tag : getSdl().getChildren()) {
            if (tag.getName().equals("max-height")) {
              if (tag.getValues().size() == 0) {
                result = false;
                logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
              }
              if (tag.getValues().size() > 1) {
                result = false;
                logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
              }
              if (tag.getValues().size() > 0) {
                SDLValue tagValue = tag.getValues().get(0);
                if (tagValue.getType() != SDLValueType.SDL_INTEGER) {
                  result = false;
                  logger.error(tagValue.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected integer but got " + tagValue.getType());
                }
              }
              if (seen_max_height) {
                logger.warning(tag.getOrigin(), "Duplicate 'max-height' tag");
              } else {
                seen_max_height = true;
              }
            }
          }
          if (getSdl().getName().equals("central-page")) {
            for (SDLTag tag : getSdl().getChildren()) {
              String name = tag.getName();
              // This list must name every child tag the page accepts. Adding a child type without
              // listing it here makes valid pages log "Unexpected tag". 'customization',
              // 'diveplan' and 'view' are allowed but not validated in this method.
              if (name.equals("customization")||name.equals("cplan")||name.equals("diveplan")||name.equals("view")||name.equals("quickview-set")||name.equals("parameter")||name.equals("dimension")||name.equals("tab")||name.equals("elements")||name.equals("hide-quickviews")||name.equals("max-width")||name.equals("max-height")) {
                continue;
              }

              logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
            }
          }
          return result;
        }
        
        /**
         * @return
         * The data dimension to use
         */
        public String getDimension(ParameterContext datacontext) {
          // Returns null when the tag has no positional value. With a non-null datacontext, the
          // raw string goes through datacontext.apply together with the value's origin.
          if (getSdl().getValues().size() > 0) {
              if (datacontext != null) {
                  return datacontext.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue());
              }

              return getSdl().getValues().get(0).getStringValue();
          }
          return null;
        }
        /**
         * @return
         * The data dimension to use
         */
        public String getDimension() {
          return getDimension(null);
        }
        /**
         * @param dimension
         * The data dimension to use
         */
        public void setDimension(String dimension) {
          // Clears every positional value, not only the first, so afterwards the dimension is the
          // only value. A null dimension leaves the tag with no values.
          while (getSdl().getValues().size() > 0) {
            getSdl().getValues().remove(0);
          }
          if (dimension != null)
              getSdl().getValues().add(SDLValue.of(dimension));
        }
        /**
         * @return
         * The 'no-preload' attribute, or null if it is not set
         */
        public Boolean getNoPreload() {
          SDLValue value = getSdl().getAttributeValue("no-preload");
          // null means the attribute is absent, which callers can tell apart from an explicit
          // false.
          if (value == null) { return null; }
          return value.getBooleanValue();
        }
        /**
         * @param noPreload
         * The 'no-preload' attribute; null removes it
         */
        public void setNoPreload(Boolean noPreload) {
          // null removes the attribute rather than storing a null value, so getNoPreload reads
          // null again afterwards.
          if (noPreload == null) {
            getSdl().removeAttribute("no-preload");
          }
          else {
            getSdl().setAttribute(new SDLAttribute("no-preload", SDLValue.of(noPreload.booleanValue())));
          }
        }
        /**
         * @return
         * Whether to allow evaluating the elements using a subset of the dives in a selection, 
         * as opposed to evaluating the elements across all dives in the selection.
         */
        public Boolean getEnableSubset() {
          SDLValue value = getSdl().getAttributeValue("enable-subset");
          if (value == null) { return null; }
          return value.getBooleanValue();
        }
        /**
         * @param enableSubset
         * Whether to allow evaluating the elements using a subset of the dives in a selection, 
         * as opposed to evaluating the elements across all dives in the selection.
         */
        public void setEnableSubset(Boolean enableSubset) {
          // Same as setNoPreload: null removes 'enable-subset'.
          if (enableSubset == null) {
            getSdl().removeAttribute("enable-subset");
          }
          else {
            getSdl().setAttribute(new SDLAttribute("enable-subset", SDLValue.of(enableSubset.booleanValue())));
          }
        }
        /**
         * @return
         * The cplan for this central page.
         */
        public Cplan getCplan() {
          // Returns the first cplan child. Having none counts as an internal error rather than
          // null, because a valid page always has one.
          for (SDLTag tag : getSdl().getChildren()) {
            if (Cplan.matchTagName(tag.getName())) {
              return Cplan.attach(tag);
            }
          }
          throw new SpectreInternalError("Invalid tag state");
        }
        /**
         * @param cplan
         * The cplan for this central page.
         */
        public void setCplan(Cplan cplan) {
          // Removes every cplan child, walking backwards so removals don't shift indices still to
          // be visited. last_idx ends at the position of the earliest one removed, so the new
          // cplan takes its place. Example: [elements, cplan, tab, cplan] removes index 3, then 1,
          // and inserts at 1, giving [elements, new, tab]. With no existing cplan, it is appended
          // at the end.
          int last_idx = getSdl().getChildren().size();
          if (last_idx > 0) {
            for (int i = last_idx - 1; i >= 0; --i) {
              SDLTag child = getSdl().getChildren().get(i);
              if (Cplan.matchTagName(child.getName())) {
                getSdl().getChildren().remove(i);
                last_idx = i;
              }
            }
          }
          getSdl().getChildren().add(last_idx, cplan.getSdl());
        }
        
        // quickview-set
        /**
         * @return
         * The quickview sets of this page.
         */
        public List<QuickviewSet> getQuickviewSets() {
          List<QuickviewSet> list = new ArrayList<QuickviewSet>();
          for (SDLTag tag : getSdl().getChildren()) {
            if (QuickviewSet.matchTagName(tag.getName())) {
              list.add(QuickviewSet.attach(tag));
            }
          }
          return list;
        }
        /**
         * @param list
         * The quickview sets of this page.
         */
        public void setQuickviewSets(List<QuickviewSet> list) {
          // Replaces all quickview sets in place. They are inserted in list order where the
          // earliest old one stood, or at the end if there was none. An empty list just removes
          // them all.
          int last_idx = getSdl().getChildren().size();
          if (last_idx > 0) {
            for (int i = last_idx - 1; i >= 0; --i) {
              SDLTag child = getSdl().getChildren().get(i);
              if (QuickviewSet.matchTagName(child.getName())) {
                getSdl().getChildren().remove(i);
                last_idx = i;
              }
            }
          }
          for (QuickviewSet obj : list) {
            getSdl().getChildren().add(last_idx++, obj.getSdl());
          }
        }
        /**
        * @param index
        * Index of the entry in the list. A SpectreInternalError is thrown if 
        * the index is not valid
        */
        public void quickviewSetsRemove(int index) {
          // index counts only quickview-set children, not all children. Example: with [tab,
          // quickview-set, dimension, quickview-set], index 1 removes child 3. A negative or
          // too-large index never reaches 0, so it throws.
          for (int i = 0; i < getSdl().getChildren().size(); ++i) {
            SDLTag child = getSdl().getChildren().get(i);
            if (QuickviewSet.matchTagName(child.getName())) {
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
         * @param index
         * Index of the entry in the list. A SpectreInternalError is thrown if 
         * the index is not valid
         * @param obj
         * The quickview set to store at that index.
         */
        public void quickviewSetsSet(int index, QuickviewSet obj) {
          for (int i = 0; i < getSdl().getChildren().size(); ++i) {
            SDLTag child = getSdl().getChildren().get(i);
            if (QuickviewSet.matchTagName(child.getName())) {
              if (index == 0) {
                // Overwrites the child at its own position, so its order among other tags is kept.
                getSdl().getChildren().set(i, obj.getSdl());
                return;
              }
              --index;
            }
          }
          throw new SpectreInternalError("index out of bounds");
        }

        /**
        * @param index
        * Index of the entry in the list. A SpectreInternalError is thrown if 
        * the index is not valid
        * @param obj
        * The quickview set to insert.
        */
        public void quickviewSetsInsert(int index, QuickviewSet obj) {
          // An index equal to the number of quickview sets inserts right after the last one. When
          // there are none, prev_idx stays at size-1, so index 0 appends at the very end. A larger
          // or negative index throws.
          int prev_idx = getSdl().getChildren().size() - 1;
          for (int i = 0; i < getSdl().getChildren().size(); ++i) {
            SDLTag child = getSdl().getChildren().get(i);
            if (QuickviewSet.matchTagName(child.getName())) {
              if (index == 0) {
                getSdl().getChildren().add(i, obj.getSdl());
                return;
              }
              prev_idx = i;
              --index;
            }
          }
          if (index != 0) {
            throw new SpectreInternalError("index out of bounds");
          }
          getSdl().getChildren().add(prev_idx + 1, obj.getSdl());
        }

        /**
        * @param obj
        * The quickview set to append after the last one.
        */
        public void quickviewSetsAppend(QuickviewSet obj) {
          // Scans from the end so the new set lands right after the last existing one. With none,
          // it goes to the end of the children.
          int prev_idx = getSdl().getChildren().size() - 1;
          for (int ri = 0; ri < getSdl().getChildren().size(); ++ri) {
            int i = getSdl().getChildren().size() - 1 - ri;
            SDLTag child = getSdl().getChildren().get(i);
            if (QuickviewSet.matchTagName(child.getName())) {
              prev_idx = i;
              break;
            }
          }
          getSdl().getChildren().add(prev_idx + 1, obj.getSdl());
        }
        
        public void quickviewSetsAppend() {
          quickviewSetsAppend(new QuickviewSet());
        }
        // parameter
        /**
         * @return
         * The customization parameters
         */
        public List<PageParameter> getParameters() {
          List<PageParameter> list = new ArrayList<PageParameter>();
          for (SDLTag tag : getSdl().getChildren()) {
            if (PageParameter.matchTagName(tag.getName())) {
              list.add(PageParameter.attach(tag));
            }
          }
          return list;
        }
        /**
         * @param list
         * The customization parameters
         */
        public void setParameters(List<PageParameter> list) {
          // Same replace-in-place rule as setQuickviewSets, for 'parameter' children.
          int last_idx = getSdl().getChildren().size();
          if (last_idx > 0) {
            for (int i = last_idx - 1; i >= 0; --i) {
              SDLTag child = getSdl().getChildren().get(i);
              if (PageParameter.matchTagName(child.getName())) {
                getSdl().getChildren().remove(i);
                last_idx = i;
              }
            }
          }
          for (PageParameter obj : list) {
            getSdl().getChildren().add(last_idx++, obj.getSdl());
          }
        }
        /**
        * @param index
        * Index of the entry in the list. A SpectreInternalError is thrown if 
        * the index is not valid
        */
        public void parametersRemove(int index) {
          // index counts only parameter children. An out-of-range or negative index throws.
          for (int i = 0; i < getSdl().getChildren().size(); ++i) {
            SDLTag child = getSdl().getChildren().get(i);
            if (PageParameter.matchTagName(child.getName())) {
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
         * @param index
         * Index of the entry in the list. A SpectreInternalError is thrown if 
         * the index is not valid
         * @param obj
         * The customization parameter
         */
        public void parametersSet(int index, PageParameter obj) {
          for (int i = 0; i < getSdl().getChildren().size(); ++i) {
            SDLTag child = getSdl().getChildren().get(i);
            if (PageParameter.matchTagName(child.getName())) {
              if (index == 0) {
                getSdl().getChildren().set(i, obj.getSdl());
                return;
              }
              --index;
            }
          }
          throw new SpectreInternalError("index out of bounds");
        }

        /**
        * @param index
        * Index of the entry in the list. A SpectreInternalError is thrown if 
        * the index is not valid
        * @param obj
        * The customization parameter
        */
        public void parametersInsert(int index, PageParameter obj) {
          // Same rules as quickviewSetsInsert: an index equal to the count appends after the last
          // parameter, or at the end when there is none.
          int prev_idx = getSdl().getChildren().size() - 1;
          for (int i = 0; i < getSdl().getChildren().size(); ++i) {
            SDLTag child = getSdl().getChildren().get(i);
            if (PageParameter.matchTagName(child.getName())) {
              if (index == 0) {
                getSdl().getChildren().add(i, obj.getSdl());
                return;
              }
              prev_idx = i;
              --index;
            }
          }
          if (index != 0) {
            throw new SpectreInternalError("index out of bounds");
          }
          getSdl().getChildren().add(prev_idx + 1, obj.getSdl());
        }

        /**
        * @param obj
        * The customization parameter
        */
        public void parametersAppend(PageParameter obj) {
          // Inserts after the last parameter, or at the end of the children when there is none.
          int prev_idx = getSdl().getChildren().size() - 1;
          for (int ri = 0; ri < getSdl().getChildren().size(); ++ri) {
            int i = getSdl().getChildren().size() - 1 - ri;
            SDLTag child = getSdl().getChildren().get(i);
            if (PageParameter.matchTagName(child.getName())) {
              prev_idx = i;
              break;
            }
          }
          getSdl().getChildren().add(prev_idx + 1, obj.getSdl());
        }
        /**
        * @param key
        * Passed to the new PageParameter that is appended
        */
        public void parametersAppend(String key) {
          parametersAppend(new PageParameter(key));
        }

        // dimension
        /**
         * @return
         * The dimensions of this page.
         */
        public List<CentralDimension> getDimensions() {
          List<CentralDimension> list = new ArrayList<CentralDimension>();
          for (SDLTag tag : getSdl().getChildren()) {
            if (CentralDimension.matchTagName(tag.getName())) {
              list.add(CentralDimension.attach(tag));
            }
          }
          return list;
        }
        /**
         * @param list
         * The dimensions of this page.
         */
        public void setDimensions(List<CentralDimension> list) {
          // Same replace-in-place rule as setQuickviewSets, for dimension children.
          int last_idx = getSdl().getChildren().size();
          if (last_idx > 0) {
            for (int i = last_idx - 1; i >= 0; --i) {
              SDLTag child = getSdl().getChildren().get(i);
              if (CentralDimension.matchTagName(child.getName())) {
                getSdl().getChildren().remove(i);
                last_idx = i;
              }
            }
          }
          for (CentralDimension obj : list) {
            getSdl().getChildren().add(last_idx++, obj.getSdl());
          }
        }
        /**
        * @param index
        * Index of the entry in the list. A SpectreInternalError is thrown if 
        * the index is not valid
        */
        public void dimensionsRemove(int index) {
          // index counts only dimension children. These are separate from the positional dimension
          // value read by getDimension.
          for (int i = 0; i < getSdl().getChildren().size(); ++i) {
            SDLTag child = getSdl().getChildren().get(i);
            if (CentralDimension.matchTagName(child.getName())) {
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
         * @param index
         * Index of the entry in the list. A SpectreInternalError is thrown if 
         * the index is not valid
         * @param obj
         * The dimension to store at that index.
         */
        public void dimensionsSet(int index, CentralDimension obj) {
          for (int i = 0; i < getSdl().getChildren().size(); ++i) {
            SDLTag child = getSdl().getChildren().get(i);
            if (CentralDimension.matchTagName(child.getName())) {
              if (index == 0) {
                getSdl().getChildren().set(i, obj.getSdl());
                return;
              }
              --index;
            }
          }
          throw new SpectreInternalError("index out of bounds");
        }

        /**
        * @param index
        * Index of the entry in the list. A SpectreInternalError is thrown if 
        * the index is not valid
        * @param obj
        * The dimension to insert.
        */
        public void dimensionsInsert(int index, CentralDimension obj) {
          // Same rules as quickviewSetsInsert, for dimension children.
          int prev_idx = getSdl().getChildren().size() - 1;
          for (int i = 0; i < getSdl().getChildren().size(); ++i) {
            SDLTag child = getSdl().getChildren().get(i);
            if (CentralDimension.matchTagName(child.getName())) {
              if (index == 0) {
                getSdl().getChildren().add(i, obj.getSdl());
                return;
              }
              prev_idx = i;
              --index;
            }
          }
          if (index != 0) {
            throw new SpectreInternalError("index out of bounds");
          }
          getSdl().getChildren().add(prev_idx + 1, obj.getSdl());
        }

        /**
        * @param obj
        * The dimension to append after the last one.
        */
        public void dimensionsAppend(CentralDimension obj) {
          // Inserts after the last dimension child, or at the end when there is none.
          int prev_idx = getSdl().getChildren().size() - 1;
          for (int ri = 0; ri < getSdl().getChildren().size(); ++ri) {
            int i = getSdl().getChildren().size() - 1 - ri;
            SDLTag child = getSdl().getChildren().get(i);
            if (CentralDimension.matchTagName(child.getName())) {
              prev_idx = i;
              break;
            }
          }
          getSdl().getChildren().add(prev_idx + 1, obj.getSdl());
        }
        /**
        * @param key
        * Passed to the new CentralDimension that is appended
        */
        public void dimensionsAppend(String key) {
          dimensionsAppend(new CentralDimension(key));
        }

        // tab
        /**
         * @return
         * The tabs of this page.
         */
        public List<CentralTab> getTabs() {
          List<CentralTab> list = new ArrayList<CentralTab>();
          for (SDLTag tag : getSdl().getChildren()) {
            if (CentralTab.matchTagName(tag.getName())) {
              list.add(CentralTab.attach(tag));
            }
          }
          return list;
        }
        /**
         * @param list
         * The tabs of this page.
         */
        public void setTabs(List<CentralTab> list) {
          // Same replace-in-place rule as setQuickviewSets, for tab children.
          int last_idx = getSdl().getChildren().size();
          if (last_idx > 0) {
            for (int i = last_idx - 1; i >= 0; --i) {
              SDLTag child = getSdl().getChildren().get(i);
              if (CentralTab.matchTagName(child.getName())) {
                getSdl().getChildren().remove(i);
                last_idx = i;
              }
            }
          }
          for (CentralTab obj : list) {
            getSdl().getChildren().add(last_idx++, obj.getSdl());
          }
        }
        /**
        * @param index
        * Index of the entry in the list. A SpectreInternalError is thrown if 
        * the index is not valid
        */
        public void tabsRemove(int index) {
          // index counts only tab children. An out-of-range or negative index throws.
          for (int i = 0; i < getSdl().getChildren().size(); ++i) {
            SDLTag child = getSdl().getChildren().get(i);
            if (CentralTab.matchTagName(child.getName())) {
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
         * @param index
         * Index of the entry in the list. A SpectreInternalError is thrown if 
         * the index is not valid
         * @param obj
         * The tab to store at that index.
         */
        public void tabsSet(int index, CentralTab obj) {
          for (int i = 0; i < getSdl().getChildren().size(); ++i) {
            SDLTag child = getSdl().getChildren().get(i);
            if (CentralTab.matchTagName(child.getName())) {
              if (index == 0) {
                getSdl().getChildren().set(i, obj.getSdl());
                return;
              }
              --index;
            }
          }
          throw new SpectreInternalError("index out of bounds");
        }

        /**
        * @param index
        * Index of the entry in the list. A SpectreInternalError is thrown if 
        * the index is not valid
        * @param obj
        * The tab to insert.
        */
        public void tabsInsert(int index, CentralTab obj) {
          // Same rules as quickviewSetsInsert, for tab children.
          int prev_idx = getSdl().getChildren().size() - 1;
          for (int i = 0; i < getSdl().getChildren().size(); ++i) {
            SDLTag child = getSdl().getChildren().get(i);
            if (CentralTab.matchTagName(child.getName())) {
              if (index == 0) {
                getSdl().getChildren().add(i, obj.getSdl());
                return;
              }
              prev_idx = i;
              --index;
            }
          }
          if (index != 0) {
            throw new SpectreInternalError("index out of bounds");
          }
          getSdl().getChildren().add(prev_idx + 1, obj.getSdl());
        }

        /**
        * @param obj
        * The tab to append after the last one.
        */
        public void tabsAppend(CentralTab obj) {
          // Inserts after the last tab, or at the end when there is none.
          int prev_idx = getSdl().getChildren().size() - 1;
          for (int ri = 0; ri < getSdl().getChildren().size(); ++ri) {
            int i = getSdl().getChildren().size() - 1 - ri;
            SDLTag child = getSdl().getChildren().get(i);
            if (CentralTab.matchTagName(child.getName())) {
              prev_idx = i;
              break;
            }
          }
          getSdl().getChildren().add(prev_idx + 1, obj.getSdl());
        }
        
        public void tabsAppend() {
          tabsAppend(new CentralTab());
        }
        // elements
        /**
         * @return
         * The elements configuration, or null if there is none
         */
        public CentralElements getElements() {
          // Returns the first 'elements' child. tryValidate only warns about any others.
          for (SDLTag tag : getSdl().getChildren()) {
            if (CentralElements.matchTagName(tag.getName())) {
              return CentralElements.attach(tag);
            }
          }
          return null;
        }
        /**
         * @param obj
         * The elements configuration; null removes it
         */
        public void setElements(CentralElements obj) {
          // Removes all 'elements' children. A non-null obj is put where the earliest one stood,
          // or at the end. null leaves the page with none.
          int last_idx = getSdl().getChildren().size();
          if (last_idx > 0) {
            for (int i = last_idx - 1; i >= 0; --i) {
              SDLTag child = getSdl().getChildren().get(i);
              if (CentralElements.matchTagName(child.getName())) {
                getSdl().getChildren().remove(i);
                last_idx = i;
              }
            }
          }
          if (obj != null)
            getSdl().getChildren().add(last_idx, obj.getSdl());
        }
        // hide-quickviews
        /**
         * @return
         * The 'hide-quickviews' tag, or null if there is none
         */
        public HideQuickviews getHideQuickviews() {
          // Returns the first 'hide-quickviews' child, or null. The tag's presence is what signals
          // hiding.
          for (SDLTag tag : getSdl().getChildren()) {
            if (HideQuickviews.matchTagName(tag.getName())) {
              return HideQuickviews.attach(tag);
            }
          }
          return null;
        }
      }
}
