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

  public static class AuditRules extends TagBase {

    public static final String TAG_NAME = "audit-rules";

    public AuditRules() {
      this(Origin.empty());
    }

    public AuditRules(Origin origin) {
      super(origin);
      SDLGen sdlGen = new SDLGen(getSdl());
      sdlGen.setName("audit-rules");
    }

    /**
     * Wraps an existing tag after checking its name. A mismatch throws SDLError rather than
     * returning null.
     */
    public static AuditRules attach(SDLTag tag) {
      if (tag.getName().equals("audit-rules")) {
        return new AuditRules(tag);
      }
      throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'audit-rules'");
    }

    @Override
    public AuditRules clone() {
      // Goes through attach, so the copy is name-checked like any attached tag.
      return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
      if (name.equals("audit-rules")) {
        return true;
      }
      return false;
    }

    @Override
    public boolean tryValidate(TagLogger logger) {
      boolean ret = true;
      // These checks are keyed on the tag's own name, so they run only when the tag is exactly
      // this one.
      if (getSdl().getName().equals("audit-rules")) {
        if (getSdl().getValues().size() > 0) {
          ret = false;
          logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        }
      }
      if (getSdl().getName().equals("audit-rules")) {
        for (SDLAttribute attr: getSdl().getAttributes()) {
          logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      for (SDLTag tag: getSdl().getChildren()) {
        if (AuditRule.matchTagName(tag.getName())) {
          // The child is validated before the && so every rule is checked and logged even after
          // one has failed.
          ret = AuditRule.attach(tag).tryValidate(logger) && ret;
        }
      }
      if (getSdl().getName().equals("audit-rules")) {
        // Any child not named "audit" only draws a warning.
        for (SDLTag tag: getSdl().getChildren()) {
          if (tag.getName().equals("audit")) {
            continue;
          } else {
            logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
          }
        }
      }
      return ret;
    }

    public  List<AuditRule> getRules() {
      List<AuditRule> ret = new ArrayList<>();
      for (SDLTag tag: getSdl().getChildren()) {
        if (AuditRule.matchTagName(tag.getName())) {
          ret.add(AuditRule.attach(tag));
        }
      }
      return ret;
    }

    /**
     * Replaces every audit rule with the given list, keeping the others where they are. The new
     * rules go where the first old rule stood, or at the end if there was none. For example, with
     * children [a, r1, b, r2] the old rules are removed, leaving pos at 1, and two new rules give
     * [a, n1, n2, b].
     */
    public  void setRules(List<AuditRule> tags) {
      int pos = getSdl().getChildren().size();
      if (pos > 0) {
        // Walking backwards keeps the indices of children not yet visited valid after a removal.
        // It also leaves pos at the lowest removed index.
        for (int i = pos - 1; i >= 0; i--) {
          if (AuditRule.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            pos = i;
          }
        }
      }
      for (AuditRule tag: tags) {
        getSdl().getChildren().add(pos++, tag.getSdl());
      }
    }

    /**
     * The index counts only audit-rule children, not raw child positions. An index out of range,
     * including a negative one, throws SpectreInternalError.
     */
    public  void rulesRemove(int index) {
      for (int i = 0; i < getSdl().getChildren().size(); i++) {
        if (AuditRule.matchTagName(getSdl().getChildren().get(i).getName())) {
          if (index == 0) {
            getSdl().getChildren().remove(i);
            return;
          }
          index--;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }

    /**
     * Replaces the index-th audit rule in place, keeping its position among the other children. An
     * out-of-range index throws.
     */
    public  void rulesSet(int index, AuditRule tag) {
      for (int i = 0; i < getSdl().getChildren().size(); i++) {
        if (AuditRule.matchTagName(getSdl().getChildren().get(i).getName())) {
          if (index == 0) {
            getSdl().getChildren().set(i, tag.getSdl());
            return;
          }
          index--;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }

    /**
     * The index counts only audit-rule children, and may equal their count to insert after the
     * last one. For example, with [r0, x, r1], index 2 puts the new rule right after r1, at
     * position 3. A larger or negative index throws.
     */
    public  void rulesInsert(int index, AuditRule tag) {
      // Starting at size - 1 makes the final insert land at the end when there are no audit rules
      // at all.
      int pos = getSdl().getChildren().size() - 1;
      for (int i = 0; i < getSdl().getChildren().size(); i++) {
        if (AuditRule.matchTagName(getSdl().getChildren().get(i).getName())) {
          if (index == 0) {
            getSdl().getChildren().add(i, tag.getSdl());
            return;
          }
          pos = i;
          index--;
        }
      }
      // After the scan, only index 0 (one past the last rule) is still valid.
      if (index != 0) {
        throw new SpectreInternalError("index out of bounds");
      }
      getSdl().getChildren().add(pos + 1, tag.getSdl());
    }

    /**
     * The new rule goes right after the last existing audit rule, so the rules stay grouped. With
     * no rules it goes at the end.
     */
    public  void rulesAppend(AuditRule tag) {
      int pos = getSdl().getChildren().size() - 1;
      for (int i = 0; i < getSdl().getChildren().size(); i++) {
        // Scans from the end, so the first match is the last audit rule.
        if (AuditRule.matchTagName(getSdl().getChildren().get(getSdl().getChildren().size() - 1 - i).getName())) {
          pos = getSdl().getChildren().size() - 1 - i;
          break;
        }
      }
      getSdl().getChildren().add(pos + 1, tag.getSdl());
    }
    /**
     * Wraps the triggers in a new AuditRule and appends it after the last existing rule.
     */
    public  void rulesAppend(List<AuditTrigger> triggers) {
      AuditRule ret;
      ret = new AuditRule(triggers);
      rulesAppend(ret);
    }

    /**
     * Wraps the tag without a name check. Callers go through attach.
     */
    protected AuditRules(SDLTag tag) {
      super(tag);
    }
  }

  public static class AuditTrigger extends TagBase {

    public static final String TAG_NAME = "trigger";

    public AuditTrigger(String trigger) {
      this(Origin.empty(), trigger);
    }

    public AuditTrigger(Origin origin, String trigger) {
      super(origin);
      SDLGen sdlGen = new SDLGen(getSdl());
      sdlGen.setName("trigger");
      sdlGen.addValue(SDLValue.of(trigger));
    }

    public static AuditTrigger attach(SDLTag tag) {
      if (tag.getName().equals("trigger")) {
        return new AuditTrigger(tag);
      }
      throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'trigger'");
    }

    @Override
    public AuditTrigger clone() {
      return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
      if (name.equals("trigger")) {
        return true;
      }
      return false;
    }

    /**
     * Requires exactly one value, and it must be a string. A missing value, a non-string first
     * value or extra values each make the result false.
     */
    @Override
    public boolean tryValidate(TagLogger logger) {
      boolean ret = true;
      if (getSdl().getValues().size() > 0) {
        SDLValue value = getSdl().getValues().get(0);
        if (value.getType() != SDLValueType.SDL_STRING) {
          ret = false;
          logger.error(value.getOrigin(), "Invalid type for 'trigger' value, expected " + "string" + " but got " + value.getType());
        }
      } else {
        ret = false;
        logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
      }
      if (getSdl().getName().equals("trigger")) {
        if (getSdl().getValues().size() > 1) {
          ret = false;
          logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        }
      }
      if (getSdl().getName().equals("trigger")) {
        for (SDLAttribute attr: getSdl().getAttributes()) {
          logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      if (getSdl().getName().equals("trigger")) {
        for (SDLTag tag: getSdl().getChildren()) {
          logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      return ret;
    }

    /**
     * With null params, the raw string is returned. Otherwise params.apply receives the value and
     * its origin, so any message can point at the source.
     */
    public  String getTrigger(ParameterContext params) {
      return params != null ?
        params.apply(
          getSdl().getValues().get(0).getOrigin(),
          getSdl().getValues().get(0).getStringValue()
        ) :
        getSdl().getValues().get(0).getStringValue();
    }

    public  String getTrigger() {
      return getTrigger(null);
    }

    /**
     * Replaces the first value in place.
     */
    public  void setTrigger(String value) {
      getSdl().getValues().set(0, SDLValue.of(value));
    }

    protected AuditTrigger(SDLTag tag) {
      super(tag);
    }
  }

  public static class CbaseAccess extends TagBase {

    public static final String TAG_NAME = "cbase-access";

    public CbaseAccess() {
      this(Origin.empty());
    }

    public CbaseAccess(Origin origin) {
      super(origin);
      SDLGen sdlGen = new SDLGen(getSdl());
      sdlGen.setName("cbase-access");
    }

    public static CbaseAccess attach(SDLTag tag) {
      if (tag.getName().equals("cbase-access")) {
        return new CbaseAccess(tag);
      }
      throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'cbase-access'");
    }

    @Override
    public CbaseAccess clone() {
      return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
      if (name.equals("cbase-access")) {
        return true;
      }
      return false;
    }

    @Override
    public boolean tryValidate(TagLogger logger) {
      boolean ret = true;
      if (getSdl().getName().equals("cbase-access")) {
        if (getSdl().getValues().size() > 0) {
          ret = false;
          logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        }
      }
      if (getSdl().getName().equals("cbase-access")) {
        for (SDLAttribute attr: getSdl().getAttributes()) {
          logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      // A second restrict-columns only draws a warning. getRestrictColumns still returns the first
      // one.
      boolean restrictColumnsSeen = false;
      // Each kind of child is validated in its own pass, and every child runs before the && so all
      // failures get logged.
      for (SDLTag tag: getSdl().getChildren()) {
        if (CbaseRestrictColumns.matchTagName(tag.getName())) {
          ret = CbaseRestrictColumns.attach(tag).tryValidate(logger) && ret;
          if (restrictColumnsSeen) {
            logger.warning(tag.getOrigin(), "Duplicate 'restrict-columns' tag");
          }
          restrictColumnsSeen = true;
        }
      }
      for (SDLTag tag: getSdl().getChildren()) {
        if (CbaseRowRule.matchTagName(tag.getName())) {
          ret = CbaseRowRule.attach(tag).tryValidate(logger) && ret;
        }
      }
      for (SDLTag tag: getSdl().getChildren()) {
        if (CbaseColumnRule.matchTagName(tag.getName())) {
          ret = CbaseColumnRule.attach(tag).tryValidate(logger) && ret;
        }
      }
      if (getSdl().getName().equals("cbase-access")) {
        for (SDLTag tag: getSdl().getChildren()) {
          String name = tag.getName();
          // These names are only checked for the warning here. The row and column rule passes
          // above validate only the children their matchTagName accepts.
          if (name.equals("restrict-columns") ||
              name.equals("allow-all-rows") ||
              name.equals("limit-rows-by-filter") ||
              name.equals("limit-rows-by-property") ||
              name.equals("limit-rows-by-property-value") ||
              name.equals("limit-rows-by-property-values") ||
              name.equals("limit-rows-by-username-column") ||
              name.equals("limit-rows-by-value") ||
              name.equals("limit-rows-by-values") ||
              name.equals("allow-columns")
          ) {
            // ok
          } else {
            logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
          }
        }
      }
      return ret;
    }

    /**
     * Returns null when there is no restrict-columns child.
     */
    public  CbaseRestrictColumns getRestrictColumns() {
      for (SDLTag tag: getSdl().getChildren()) { 
        if (CbaseRestrictColumns.matchTagName(tag.getName())) {
          return CbaseRestrictColumns.attach(tag);
        }
      }
      return null;
    }

    /**
     * Removes every restrict-columns child, then puts the given tag where the first one was, or at
     * the end. Passing null just removes them.
     */
    public  void setRestrictColumns(CbaseRestrictColumns tag) {
      int pos = getSdl().getChildren().size();
      if (pos > 0) {
        for (int i = pos - 1; i >= 0; i--) {
          if (CbaseRestrictColumns.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            pos = i;
          }
        }
      }
      if (tag != null) {
        getSdl().getChildren().add(pos, tag.getSdl());
      }
    }

    public  List<CbaseRowRule> getRowRules() {
      List<CbaseRowRule> ret = new ArrayList<>();
      for (SDLTag tag: getSdl().getChildren()) {
        if (CbaseRowRule.matchTagName(tag.getName())) {
          ret.add(CbaseRowRule.attach(tag));
        }
      }
      return ret;
    }

    /**
     * Same placement rule as the other list setters: old row rules are removed, and the new ones
     * go where the first old one stood.
     */
    public  void setRowRules(List<CbaseRowRule> tags) {
      int pos = getSdl().getChildren().size();
      if (pos > 0) {
        for (int i = pos - 1; i >= 0; i--) {
          if (CbaseRowRule.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            pos = i;
          }
        }
      }
      for (CbaseRowRule tag: tags) {
        getSdl().getChildren().add(pos++, tag.getSdl());
      }
    }

    /**
     * The index counts only row-rule children. An out-of-range index throws.
     */
    public  void rowRulesRemove(int index) {
      for (int i = 0; i < getSdl().getChildren().size(); i++) {
        if (CbaseRowRule.matchTagName(getSdl().getChildren().get(i).getName())) {
          if (index == 0) {
            getSdl().getChildren().remove(i);
            return;
          }
          index--;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }

    public  void rowRulesSet(int index, CbaseRowRule tag) {
      for (int i = 0; i < getSdl().getChildren().size(); i++) {
        if (CbaseRowRule.matchTagName(getSdl().getChildren().get(i).getName())) {
          if (index == 0) {
            getSdl().getChildren().set(i, tag.getSdl());
            return;
          }
          index--;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }

    /**
     * index may equal the number of row rules to insert after the last one. Anything beyond that
     * throws.
     */
    public  void rowRulesInsert(int index, CbaseRowRule tag) {
      int pos = getSdl().getChildren().size() - 1;
      for (int i = 0; i < getSdl().getChildren().size(); i++) {
        if (CbaseRowRule.matchTagName(getSdl().getChildren().get(i).getName())) {
          if (index == 0) {
            getSdl().getChildren().add(i, tag.getSdl());
            return;
          }
          pos = i;
          index--;
        }
      }
      if (index != 0) {
        throw new SpectreInternalError("index out of bounds");
      }
      getSdl().getChildren().add(pos + 1, tag.getSdl());
    }

    /**
     * Inserted after the last row rule, or at the end when there is none.
     */
    public  void rowRulesAppend(CbaseRowRule tag) {
      int pos = getSdl().getChildren().size() - 1;
      for (int i = 0; i < getSdl().getChildren().size(); i++) {
        if (CbaseRowRule.matchTagName(getSdl().getChildren().get(getSdl().getChildren().size() - 1 - i).getName())) {
          pos = getSdl().getChildren().size() - 1 - i;
          break;
        }
      }
      getSdl().getChildren().add(pos + 1, tag.getSdl());
    }

    public  List<CbaseColumnRule> getColumnRules() {
      List<CbaseColumnRule> ret = new ArrayList<>();
      for (SDLTag tag: getSdl().getChildren()) {
        if (CbaseColumnRule.matchTagName(tag.getName())) {
          ret.add(CbaseColumnRule.attach(tag));
        }
      }
      return ret;
    }

    /**
     * Old column rules are removed, and the new ones go where the first old one stood, or at the
     * end.
     */
    public  void setColumnRules(List<CbaseColumnRule> tags) {
      int pos = getSdl().getChildren().size();
      if (pos > 0) {
        for (int i = pos - 1; i >= 0; i--) {
          if (CbaseColumnRule.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            pos = i;
          }
        }
      }
      for (CbaseColumnRule tag: tags) {
        getSdl().getChildren().add(pos++, tag.getSdl());
      }
    }

    /**
     * The index counts only column-rule children. An out-of-range index throws.
     */
    public  void columnRulesRemove(int index) {
      for (int i = 0; i < getSdl().getChildren().size(); i++) {
        if (CbaseColumnRule.matchTagName(getSdl().getChildren().get(i).getName())) {
          if (index == 0) {
            getSdl().getChildren().remove(i);
            return;
          }
          index--;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }

    public  void columnRulesSet(int index, CbaseColumnRule tag) {
      for (int i = 0; i < getSdl().getChildren().size(); i++) {
        if (CbaseColumnRule.matchTagName(getSdl().getChildren().get(i).getName())) {
          if (index == 0) {
            getSdl().getChildren().set(i, tag.getSdl());
            return;
          }
          index--;
        }
      }
      throw new SpectreInternalError("index out of bounds");
    }

    /**
     * index may equal the number of column rules to insert after the last one. Anything beyond
     * that throws.
     */
    public  void columnRulesInsert(int index, CbaseColumnRule tag) {
      int pos = getSdl().getChildren().size() - 1;
      for (int i = 0; i < getSdl().getChildren().size(); i++) {
        if (CbaseColumnRule.matchTagName(getSdl().getChildren().get(i).getName())) {
          if (index == 0) {
            getSdl().getChildren().add(i, tag.getSdl());
            return;
          }
          pos = i;
          index--;
        }
      }
      if (index != 0) {
        throw new SpectreInternalError("index out of bounds");
      }
      getSdl().getChildren().add(pos + 1, tag.getSdl());
    }

    /**
     * Inserted after the last column rule, or at the end when there is none.
     */
    public  void columnRulesAppend(CbaseColumnRule tag) {
      int pos = getSdl().getChildren().size() - 1;
      for (int i = 0; i < getSdl().getChildren().size(); i++) {
        if (CbaseColumnRule.matchTagName(getSdl().getChildren().get(getSdl().getChildren().size() - 1 - i).getName())) {
          pos = getSdl().getChildren().size() - 1 - i;
          break;
        }
      }
      getSdl().getChildren().add(pos + 1, tag.getSdl());
    }

    protected CbaseAccess(SDLTag tag) {
      super(tag);
    }
  }

  public static class CbaseAllowAllRows extends CbaseRowRule {

    public static final String TAG_NAME = "allow-all-rows";

    public CbaseAllowAllRows() {
      this(Origin.empty());
    }

    public CbaseAllowAllRows(Origin origin) {
      super(origin);
      SDLGen sdlGen = new SDLGen(getSdl());
      sdlGen.setName("allow-all-rows");
    }

    public static CbaseAllowAllRows attach(SDLTag tag) {
      if (tag.getName().equals("allow-all-rows")) {
        return new CbaseAllowAllRows(tag);
      }
      throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'allow-all-rows'");
    }

    @Override
    public CbaseAllowAllRows clone() {
      return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
      if (name.equals("allow-all-rows")) {
        return true;
      }
      return false;
    }

    @Override
    public boolean tryValidate(TagLogger logger) {
      // The checks from CbaseRowRule run first. The result here can only stay true or turn false.
      boolean ret = super.tryValidate(logger);
      if (getSdl().getName().equals("allow-all-rows")) {
        if (getSdl().getValues().size() > 0) {
          ret = false;
          logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        }
      }
      if (getSdl().getName().equals("allow-all-rows")) {
        for (SDLAttribute attr: getSdl().getAttributes()) {
          logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      if (getSdl().getName().equals("allow-all-rows")) {
        for (SDLTag tag: getSdl().getChildren()) {
          String name = tag.getName();
          // Only these condition children are expected. Others draw a warning but do not fail
          // validation.
          if (name.equals("if-group") ||
              name.equals("if-property") ||
              name.equals("if-user")
          ) {
            // ok
          } else {
            logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
          }
        }
      }
      return ret;
    }

    protected CbaseAllowAllRows(SDLTag tag) {
      super(tag);
    }
  }

  public abstract static class CbaseColumnRule extends Rule {

    protected CbaseColumnRule(Origin origin) {
      super(origin);
    }

    /**
     * allow-columns is the only column rule this dispatches to. Any other name throws SDLError.
     */
    public static CbaseColumnRule attach(SDLTag tag) {
      if (CbaseAllowColumns.matchTagName(tag.getName())) {
        return CbaseAllowColumns.attach(tag);
      }
      throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'allow-columns'");
    }

    @Override
    public CbaseColumnRule clone() {
      return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
      if (name.equals("allow-columns")) {
        return true;
      }
      return false;
    }

    @Override
    public boolean tryValidate(TagLogger logger) {
      return super.tryValidate(logger);
    }

    protected CbaseColumnRule(SDLTag tag) {
      super(tag);
    }
  }
}
