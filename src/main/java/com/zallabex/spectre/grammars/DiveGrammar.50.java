package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.gen.SDLGen;

/**
 * Each nested class binds one tag name to a wrapper over an SDLTag. matchTagName tests a name,
 * attach wraps a parsed tag or throws, and tryValidate logs problems to a TagLogger and returns
 * false only on errors.
 */
public class DiveGrammar {
  /**
   * Still accepted and fully validated, but each validation logs a deprecation warning for the
   * tag.
   */
  public static class TimeSeriesMonthsDeprecated extends TimeSeriesRange {
    /**
     * The same literal is written out in the constructor, attach, matchTagName and tryValidate.
     * All of them must stay equal to TAG_NAME, or a tag built here would fail its own attach.
     */
    public static final String TAG_NAME = "months";
  
    public TimeSeriesMonthsDeprecated() { this(Origin.empty()); }
    public TimeSeriesMonthsDeprecated(Origin origin) {
      super(origin);
      // The name is set after the superclass constructor returns, so the tag built there carries
      // "months" before the object is handed out.
      new SDLGen(getSdl()).setName("months");
    }
    
    public static TimeSeriesMonthsDeprecated attach(final SDLTag sdl) {
      // This wraps the given tag as is, without renaming it. Any other name throws SDLError with
      // the tag's own origin, so callers that only want to probe should use matchTagName first.
      if (sdl.getName().equals("months")) { return new TimeSeriesMonthsDeprecated(sdl); }
      else { throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'months'"); }
    }
  
    @Override
    public TimeSeriesMonthsDeprecated clone() { return attach(new SDLTag(getSdl())); }
    
    public static boolean matchTagName(final String tagName) {
      // The match is exact and case-sensitive. A null tagName throws NullPointerException.
      if (tagName.equals("months")) { return true; }
      else { return false; }
    }
    
    @Override
    public boolean tryValidate(TagLogger tl) {
      boolean r = true;
      // r starts true, so super.tryValidate always runs. The checks below also run when it fails,
      // so every problem with this tag is logged in one pass rather than stopping at the first.
      r = r && super.tryValidate(tl);
      
      // The deprecation warning is logged on every validation, even when nothing else is wrong,
      // and it never changes the returned result.
      tl.warning(getOrigin(), "Tag '"+getSdl().getName()+"' is deprecated");
      
      // Months takes no values, so even one value is too many. This is the only check in this
      // method that can turn the result false; attribute and child problems only warn.
      if(getSdl().getName().equals("months") && getSdl().getValues().size() > 0) {
        r = false;
        tl.error(getOrigin(), "Too many values for '"+getSdl().getName()+"'");
      }
      
      // Each block repeats the name test. If the tag's name no longer reads "months", these checks
      // are skipped and only the superclass result and the deprecation warning remain.
      if(getSdl().getName().equals("months")) {
        for(final SDLAttribute attr : getSdl().getAttributes()) {
          // The empty branches form an allow-list. Label, label-format and format pass silently,
          // and anything else only warns. A newly permitted attribute needs its own empty branch
          // here.
          if(attr.getName().equals("label")) { }
          else if(attr.getName().equals("label-format")) { }
          else if(attr.getName().equals("format")) { }
          else { tl.warning(attr.getOrigin(), "Unexpected attribute '"+attr.getName()+"' for '"+getSdl().getName()+"'"); }
        }
      }
      
      if(getSdl().getName().equals("months")) {
        // An unknown child is reported as a warning, not a failure. Only property and
        // custom-property pass silently.
        for(final SDLTag child : getSdl().getChildren()) {
          final String name = child.getName();
          if(name.equals("property")) { }
          else if(name.equals("custom-property")) { }
          else { tl.warning(child.getOrigin(), "Unexpected tag '"+child.getName()+"' for '"+getSdl().getName()+"'"); }
        }
      }
      
      return r;
    }
  
    /**
     * Used by attach and clone. It keeps the given tag's name and content untouched.
     */
    protected TimeSeriesMonthsDeprecated(final SDLTag data) { super(data); }
  }

  /**
   * Percent-difference is a subvariation with no values. Validation allows only label and format
   * attributes and only property and custom-property children.
   */
  public static class TimeSeriesPercentDifference extends TimeSeriesSubvariation {
    public static final String TAG_NAME = "percent-difference";
  
    public TimeSeriesPercentDifference() { this(Origin.empty()); }
    public TimeSeriesPercentDifference(Origin origin) {
      super(origin);
      new SDLGen(getSdl()).setName("percent-difference");
    }
    
    public static TimeSeriesPercentDifference attach(final SDLTag sdl) {
      if (sdl.getName().equals("percent-difference")) { return new TimeSeriesPercentDifference(sdl); }
      else { throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'percent-difference'"); }
    }
  
    @Override
    public TimeSeriesPercentDifference clone() { return attach(new SDLTag(getSdl())); }
    
    public static boolean matchTagName(final String tagName) {
      if (tagName.equals("percent-difference")) { return true; }
      else { return false; }
    }
    
    @Override
    public boolean tryValidate(TagLogger tl) {
      boolean r = true;
      r = r && super.tryValidate(tl);
      
      // Percent-difference takes no values. Any value makes validation fail.
      if(getSdl().getName().equals("percent-difference") && getSdl().getValues().size() > 0) {
        r = false;
        tl.error(getOrigin(), "Too many values for '"+getSdl().getName()+"'");
      }
      
      if(getSdl().getName().equals("percent-difference")) {
        for(final SDLAttribute attr : getSdl().getAttributes()) {
          // Only label and format pass silently here. Label-format, which months allows, draws a
          // warning on this tag.
          if(attr.getName().equals("label")) { }
          else if(attr.getName().equals("format")) { }
          else { tl.warning(attr.getOrigin(), "Unexpected attribute '"+attr.getName()+"' for '"+getSdl().getName()+"'"); }
        }
      }
      
      if(getSdl().getName().equals("percent-difference")) {
        for(final SDLTag child : getSdl().getChildren()) {
          final String name = child.getName();
          // Unlike the previous-* tags, percent-difference does not list difference or
          // percent-difference among its silent children, so nesting them only warns.
          if(name.equals("property")) { }
          else if(name.equals("custom-property")) { }
          else { tl.warning(child.getOrigin(), "Unexpected tag '"+child.getName()+"' for '"+getSdl().getName()+"'"); }
        }
      }
      
      return r;
    }
  
    protected TimeSeriesPercentDifference(final SDLTag data) { super(data); }
  }

  /**
   * A single-period variant with no count. Validation rejects any value and allows difference and
   * percent-difference children.
   */
  public static class TimeSeriesPreviousDay extends TimeSeriesPreviousVariation {
    public static final String TAG_NAME = "previous-day";
  
    public TimeSeriesPreviousDay() { this(Origin.empty()); }
    public TimeSeriesPreviousDay(Origin origin) {
      super(origin);
      new SDLGen(getSdl()).setName("previous-day");
    }
    
    public static TimeSeriesPreviousDay attach(final SDLTag sdl) {
      if (sdl.getName().equals("previous-day")) { return new TimeSeriesPreviousDay(sdl); }
      else { throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'previous-day'"); }
    }
  
    @Override
    public TimeSeriesPreviousDay clone() { return attach(new SDLTag(getSdl())); }
    
    public static boolean matchTagName(final String tagName) {
      if (tagName.equals("previous-day")) { return true; }
      else { return false; }
    }
    
    @Override
    public boolean tryValidate(TagLogger tl) {
      boolean r = true;
      r = r && super.tryValidate(tl);
      
      // The single-period variants accept no value. Their plural counterparts, such as
      // previous-days, accept one value, the count.
      if(getSdl().getName().equals("previous-day") && getSdl().getValues().size() > 0) {
        r = false;
        tl.error(getOrigin(), "Too many values for '"+getSdl().getName()+"'");
      }
      
      if(getSdl().getName().equals("previous-day")) {
        for(final SDLAttribute attr : getSdl().getAttributes()) {
          if(attr.getName().equals("label")) { }
          else if(attr.getName().equals("format")) { }
          else { tl.warning(attr.getOrigin(), "Unexpected attribute '"+attr.getName()+"' for '"+getSdl().getName()+"'"); }
        }
      }
      
      if(getSdl().getName().equals("previous-day")) {
        for(final SDLTag child : getSdl().getChildren()) {
          final String name = child.getName();
          // Besides properties, a previous-* tag may nest difference and percent-difference
          // children without a warning.
          if(name.equals("property")) { }
          else if(name.equals("custom-property")) { }
          else if(name.equals("difference")) { }
          else if(name.equals("percent-difference")) { }
          else { tl.warning(child.getOrigin(), "Unexpected tag '"+child.getName()+"' for '"+getSdl().getName()+"'"); }
        }
      }
      
      return r;
    }
  
    protected TimeSeriesPreviousDay(final SDLTag data) { super(data); }
  }

  /**
   * A count-taking variant. The constructors require a count, and validation allows at most one
   * value.
   */
  public static class TimeSeriesPreviousDays extends TimeSeriesPreviousVariationWithCount {
    public static final String TAG_NAME = "previous-days";
  
    /**
     * The count is passed straight to the superclass. Nothing here checks its range, so zero or a
     * negative count is not rejected at this level.
     */
    public TimeSeriesPreviousDays(final long count) { this(Origin.empty(), count); }
    public TimeSeriesPreviousDays(Origin origin, final long count) {
      super(origin, count);
      new SDLGen(getSdl()).setName("previous-days");
    }
    
    public static TimeSeriesPreviousDays attach(final SDLTag sdl) {
      if (sdl.getName().equals("previous-days")) { return new TimeSeriesPreviousDays(sdl); }
      else { throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'previous-days'"); }
    }
  
    @Override
    public TimeSeriesPreviousDays clone() { return attach(new SDLTag(getSdl())); }
    
    public static boolean matchTagName(final String tagName) {
      if (tagName.equals("previous-days")) { return true; }
      else { return false; }
    }
    
    @Override
    public boolean tryValidate(TagLogger tl) {
      boolean r = true;
      r = r && super.tryValidate(tl);
      
      // the single allowed value is the count
      if(getSdl().getName().equals("previous-days") && getSdl().getValues().size() > 1) {
        // Only a second value fails. A tag with no values at all passes this check, so a missing
        // count is not reported here.
        r = false;
        tl.error(getOrigin(), "Too many values for '"+getSdl().getName()+"'");
      }
      
      if(getSdl().getName().equals("previous-days")) {
        for(final SDLAttribute attr : getSdl().getAttributes()) {
          if(attr.getName().equals("label")) { }
          else if(attr.getName().equals("format")) { }
          else { tl.warning(attr.getOrigin(), "Unexpected attribute '"+attr.getName()+"' for '"+getSdl().getName()+"'"); }
        }
      }
      
      if(getSdl().getName().equals("previous-days")) {
        for(final SDLTag child : getSdl().getChildren()) {
          final String name = child.getName();
          if(name.equals("property")) { }
          else if(name.equals("custom-property")) { }
          else if(name.equals("difference")) { }
          else if(name.equals("percent-difference")) { }
          else { tl.warning(child.getOrigin(), "Unexpected tag '"+child.getName()+"' for '"+getSdl().getName()+"'"); }
        }
      }
      
      return r;
    }
  
    protected TimeSeriesPreviousDays(final SDLTag data) { super(data); }
  }

  public static class TimeSeriesPreviousHalf extends TimeSeriesPreviousVariation {
    public static final String TAG_NAME = "previous-half";
  
    public TimeSeriesPreviousHalf() { this(Origin.empty()); }
    public TimeSeriesPreviousHalf(Origin origin) {
      super(origin);
      new SDLGen(getSdl()).setName("previous-half");
    }
    
    public static TimeSeriesPreviousHalf attach(final SDLTag sdl) {
      if (sdl.getName().equals("previous-half")) { return new TimeSeriesPreviousHalf(sdl); }
      else { throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'previous-half'"); }
    }
  
    @Override
    public TimeSeriesPreviousHalf clone() { return attach(new SDLTag(getSdl())); }
    
    public static boolean matchTagName(final String tagName) {
      if (tagName.equals("previous-half")) { return true; }
      else { return false; }
    }
    
    @Override
    public boolean tryValidate(TagLogger tl) {
      boolean r = true;
      r = r && super.tryValidate(tl);
      
      if(getSdl().getName().equals("previous-half") && getSdl().getValues().size() > 0) {
        r = false;
        tl.error(getOrigin(), "Too many values for '"+getSdl().getName()+"'");
      }
      
      if(getSdl().getName().equals("previous-half")) {
        for(final SDLAttribute attr : getSdl().getAttributes()) {
          if(attr.getName().equals("label")) { }
          else if(attr.getName().equals("format")) { }
          else { tl.warning(attr.getOrigin(), "Unexpected attribute '"+attr.getName()+"' for '"+getSdl().getName()+"'"); }
        }
      }
      
      if(getSdl().getName().equals("previous-half")) {
        for(final SDLTag child : getSdl().getChildren()) {
          final String name = child.getName();
          if(name.equals("property")) { }
          else if(name.equals("custom-property")) { }
          else if(name.equals("difference")) { }
          else if(name.equals("percent-difference")) { }
          else { tl.warning(child.getOrigin(), "Unexpected tag '"+child.getName()+"' for '"+getSdl().getName()+"'"); }
        }
      }
      
      return r;
    }
  
    protected TimeSeriesPreviousHalf(final SDLTag data) { super(data); }
  }

  public static class TimeSeriesPreviousHalves extends TimeSeriesPreviousVariationWithCount {
    public static final String TAG_NAME = "previous-halves";
  
    public TimeSeriesPreviousHalves(final long count) { this(Origin.empty(), count); }
    public TimeSeriesPreviousHalves(Origin origin, final long count) {
      super(origin, count);
      new SDLGen(getSdl()).setName("previous-halves");
    }
    
    public static TimeSeriesPreviousHalves attach(final SDLTag sdl) {
      if (sdl.getName().equals("previous-halves")) { return new TimeSeriesPreviousHalves(sdl); }
      else { throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'previous-halves'"); }
    }
  
    @Override
    public TimeSeriesPreviousHalves clone() { return attach(new SDLTag(getSdl())); }
    
    public static boolean matchTagName(final String tagName) {
      if (tagName.equals("previous-halves")) { return true; }
      else { return false; }
    }
    
    @Override
    public boolean tryValidate(TagLogger tl) {
      boolean r = true;
      r = r && super.tryValidate(tl);
      
      // As with previous-days, one value, the count, is allowed. Zero values pass, and two or more
      // fail.
      if(getSdl().getName().equals("previous-halves") && getSdl().getValues().size() > 1) {
        r = false;
        tl.error(getOrigin(), "Too many values for '"+getSdl().getName()+"'");
      }
      
      if(getSdl().getName().equals("previous-halves")) {
        for(final SDLAttribute attr : getSdl().getAttributes()) {
          if(attr.getName().equals("label")) { }
          else if(attr.getName().equals("format")) { }
          else { tl.warning(attr.getOrigin(), "Unexpected attribute '"+attr.getName()+"' for '"+getSdl().getName()+"'"); }
        }
      }
      
      if(getSdl().getName().equals("previous-halves")) {
        for(final SDLTag child : getSdl().getChildren()) {
          final String name = child.getName();
          if(name.equals("property")) { }
          else if(name.equals("custom-property")) { }
          else if(name.equals("difference")) { }
          else if(name.equals("percent-difference")) { }
          else { tl.warning(child.getOrigin(), "Unexpected tag '"+child.getName()+"' for '"+getSdl().getName()+"'"); }
        }
      }
      
      return r;
    }
  
    protected TimeSeriesPreviousHalves(final SDLTag data) { super(data); }
  }

  public static class TimeSeriesPreviousMonth extends TimeSeriesPreviousVariation {
    public static final String TAG_NAME = "previous-month";
  
    public TimeSeriesPreviousMonth() { this(Origin.empty()); }
    public TimeSeriesPreviousMonth(Origin origin) {
      super(origin);
      new SDLGen(getSdl()).setName("previous-month");
    }
    
    public static TimeSeriesPreviousMonth attach(final SDLTag sdl) {
      if (sdl.getName().equals("previous-month")) { return new TimeSeriesPreviousMonth(sdl); }
      else { throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'previous-month'"); }
    }
  
    @Override
    public TimeSeriesPreviousMonth clone() { return attach(new SDLTag(getSdl())); }
    
    public static boolean matchTagName(final String tagName) {
      if (tagName.equals("previous-month")) { return true; }
      else { return false; }
    }
    
    @Override
    public boolean tryValidate(TagLogger tl) {
      boolean r = true;
      r = r && super.tryValidate(tl);
      
      if(getSdl().getName().equals("previous-month") && getSdl().getValues().size() > 0) {
        r = false;
        tl.error(getOrigin(), "Too many values for '"+getSdl().getName()+"'");
      }
      
      if(getSdl().getName().equals("previous-month")) {
        for(final SDLAttribute attr : getSdl().getAttributes()) {
          if(attr.getName().equals("label")) { }
          else if(attr.getName().equals("format")) { }
          else { tl.warning(attr.getOrigin(), "Unexpected attribute '"+attr.getName()+"' for '"+getSdl().getName()+"'"); }
        }
      }
      
      if(getSdl().getName().equals("previous-month")) {
        for(final SDLTag child : getSdl().getChildren()) {
          final String name = child.getName();
          if(name.equals("property")) { }
          else if(name.equals("custom-property")) { }
          else if(name.equals("difference")) { }
          else if(name.equals("percent-difference")) { }
          else { tl.warning(child.getOrigin(), "Unexpected tag '"+child.getName()+"' for '"+getSdl().getName()+"'"); }
        }
      }
      
      return r;
    }
  
    protected TimeSeriesPreviousMonth(final SDLTag data) { super(data); }
  }

  public static class TimeSeriesPreviousMonths extends TimeSeriesPreviousVariationWithCount {
    public static final String TAG_NAME = "previous-months";
  
    public TimeSeriesPreviousMonths(final long count) { this(Origin.empty(), count); }
    public TimeSeriesPreviousMonths(Origin origin, final long count) {
      super(origin, count);
      new SDLGen(getSdl()).setName("previous-months");
    }
    
    public static TimeSeriesPreviousMonths attach(final SDLTag sdl) {
      if (sdl.getName().equals("previous-months")) { return new TimeSeriesPreviousMonths(sdl); }
      else { throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'previous-months'"); }
    }
  
    @Override
    public TimeSeriesPreviousMonths clone() { return attach(new SDLTag(getSdl())); }
    
    public static boolean matchTagName(final String tagName) {
      if (tagName.equals("previous-months")) { return true; }
      else { return false; }
    }
    
    @Override
    public boolean tryValidate(TagLogger tl) {
      boolean r = true;
      r = r && super.tryValidate(tl);
      
      // One value, the count, is allowed. Only a second value makes validation fail.
      if(getSdl().getName().equals("previous-months") && getSdl().getValues().size() > 1) {
        r = false;
        tl.error(getOrigin(), "Too many values for '"+getSdl().getName()+"'");
      }
      
      if(getSdl().getName().equals("previous-months")) {
        for(final SDLAttribute attr : getSdl().getAttributes()) {
          if(attr.getName().equals("label")) { }
          else if(attr.getName().equals("format")) { }
          else { tl.warning(attr.getOrigin(), "Unexpected attribute '"+attr.getName()+"' for '"+getSdl().getName()+"'"); }
        }
      }
      
      if(getSdl().getName().equals("previous-months")) {
        for(final SDLTag child : getSdl().getChildren()) {
          final String name = child.getName();
          if(name.equals("property")) { }
          else if(name.equals("custom-property")) { }
          else if(name.equals("difference")) { }
          else if(name.equals("percent-difference")) { }
          else { tl.warning(child.getOrigin(), "Unexpected tag '"+child.getName()+"' for '"+getSdl().getName()+"'"); }
        }
      }
      
      return r;
    }
  
    protected TimeSeriesPreviousMonths(final SDLTag data) { super(data); }
  }

  public static class TimeSeriesPreviousQuarter extends TimeSeriesPreviousVariation {
    public static final String TAG_NAME = "previous-quarter";
  
    public TimeSeriesPreviousQuarter() { this(Origin.empty()); }
    public TimeSeriesPreviousQuarter(Origin origin) {
      super(origin);
      new SDLGen(getSdl()).setName("previous-quarter");
    }
    
    public static TimeSeriesPreviousQuarter attach(final SDLTag sdl) {
      if (sdl.getName().equals("previous-quarter")) { return new TimeSeriesPreviousQuarter(sdl); }
      else { throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'previous-quarter'"); }
    }
  
    @Override
    public TimeSeriesPreviousQuarter clone() { return attach(new SDLTag(getSdl())); }
    
    public static boolean matchTagName(final String tagName) {
      if (tagName.equals("previous-quarter")) { return true; }
      else { return false; }
    }
    
    @Override
    public boolean tryValidate(TagLogger tl) {
      boolean r = true;
      r = r && super.tryValidate(tl);
      
      if(getSdl().getName().equals("previous-quarter") && getSdl().getValues().size() > 0) {
        r = false;
        tl.error(getOrigin(), "Too many values for '"+getSdl().getName()+"'");
      }
      
      if(getSdl().getName().equals("previous-quarter")) {
        for(final SDLAttribute attr : getSdl().getAttributes()) {
          if(attr.getName().equals("label")) { }
          else if(attr.getName().equals("format")) { }
          else { tl.warning(attr.getOrigin(), "Unexpected attribute '"+attr.getName()+"' for '"+getSdl().getName()+"'"); }
        }
      }
      
      if(getSdl().getName().equals("previous-quarter")) {
        for(final SDLTag child : getSdl().getChildren()) {
          final String name = child.getName();
          if(name.equals("property")) { }
          else if(name.equals("custom-property")) { }
          else if(name.equals("difference")) { }
          else if(name.equals("percent-difference")) { }
          else { tl.warning(child.getOrigin(), "Unexpected tag '"+child.getName()+"' for '"+getSdl().getName()+"'"); }
        }
      }
      
      return r;
    }
  
    protected TimeSeriesPreviousQuarter(final SDLTag data) { super(data); }
  }

  public static class TimeSeriesPreviousQuarters extends TimeSeriesPreviousVariationWithCount {
    public static final String TAG_NAME = "previous-quarters";
  
    public TimeSeriesPreviousQuarters(final long count) { this(Origin.empty(), count); }
    public TimeSeriesPreviousQuarters(Origin origin, final long count) {
      super(origin, count);
      new SDLGen(getSdl()).setName("previous-quarters");
    }
    
    public static TimeSeriesPreviousQuarters attach(final SDLTag sdl) {
      if (sdl.getName().equals("previous-quarters")) { return new TimeSeriesPreviousQuarters(sdl); }
      else { throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'previous-quarters'"); }
    }
  
    @Override
    public TimeSeriesPreviousQuarters clone() { return attach(new SDLTag(getSdl())); }
    
    public static boolean matchTagName(final String tagName) {
      if (tagName.equals("previous-quarters")) { return true; }
      else { return false; }
    }
    
    @Override
    public boolean tryValidate(TagLogger tl) {
      boolean r = true;
      r = r && super.tryValidate(tl);
      
      // One value, the count, is allowed. Only a second value makes validation fail.
      if(getSdl().getName().equals("previous-quarters") && getSdl().getValues().size() > 1) {
        r = false;
        tl.error(getOrigin(), "Too many values for '"+getSdl().getName()+"'");
      }
      
      if(getSdl().getName().equals("previous-quarters")) {
        for(final SDLAttribute attr : getSdl().getAttributes()) {
          if(attr.getName().equals("label")) { }
          else if(attr.getName().equals("format")) { }
          else { tl.warning(attr.getOrigin(), "Unexpected attribute '"+attr.getName()+"' for '"+getSdl().getName()+"'"); }
        }
      }
      
      if(getSdl().getName().equals("previous-quarters")) {
        for(final SDLTag child : getSdl().getChildren()) {
          final String name = child.getName();
          if(name.equals("property")) { }
          else if(name.equals("custom-property")) { }
          else if(name.equals("difference")) { }
          else if(name.equals("percent-difference")) { }
          else { tl.warning(child.getOrigin(), "Unexpected tag '"+child.getName()+"' for '"+getSdl().getName()+"'"); }
        }
      }
      
      return r;
    }
  
    protected TimeSeriesPreviousQuarters(final SDLTag data) { super(data); }
  }

}
