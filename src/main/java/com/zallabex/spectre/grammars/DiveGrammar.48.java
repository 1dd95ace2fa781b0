package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.gen.SDLGen;

/**
 * Holds one nested wrapper per time-series range tag. Each binds an SDL tag to a single fixed name
 * and applies the same rules, so a change to one class's attach, clone or validation logic should
 * be made in all seven to keep them alike.
 */
public class DiveGrammar {

   /**
    * Wrapper for a "current-day" tag. The tag takes no values, allows the attributes label,
    * label-format and format, and allows only property or custom-property children.
    */
   public static class TimeSeriesCurrentDay extends TimeSeriesRange{

      public static final String TAG_NAME = "current-day";

      public TimeSeriesCurrentDay(){this(Origin.empty());}

      /**
       * The name is set after super(origin) so that it applies to the tag the base holds. attach,
       * and so clone, accept only a tag named TAG_NAME, so this rename must stay.
       */
      public TimeSeriesCurrentDay(Origin origin){
         super(origin);

         new SDLGen(getSdl()).setName(TAG_NAME);
      }

      /**
       * Wraps a tag only if its name matches TAG_NAME exactly, with case counting. Any other name
       * throws SDLError at the tag's own origin, so callers that want no exception should test
       * with matchTagName first.
       */
      public static TimeSeriesCurrentDay attach(SDLTag sdl){
         if(sdl.getName().equals(TAG_NAME)){
            return new TimeSeriesCurrentDay(sdl);
         }else{
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
         }
      }
      /**
       * Copies the tag with new SDLTag and attaches the copy, so the clone is the same subclass
       * and passes the name check again. If the tag was renamed after construction, this throws
       * SDLError.
       */
      @Override
      public TimeSeriesCurrentDay clone(){return attach(new SDLTag(getSdl()));}

      /**
       * Exact, case-sensitive test against TAG_NAME. A null name throws NullPointerException
       * rather than returning false.
       */
      public static boolean matchTagName(String name){
         if(name.equals(TAG_NAME)) {
            return true;
         }
         return false;
      }

      /**
       * Returns false only for errors: a failed base check, or values on the tag. Unknown
       * attributes and children only log warnings and leave the result unchanged. The base checks
       * run first, so their messages come before this tag's.
       */
      @Override
      public boolean tryValidate(TagLogger logger){

         boolean ok;
         ok = super.tryValidate(logger);

         // The checks below run only while the tag still carries TAG_NAME. A tag with another name
         // gets only the base checks.
         if(getSdl().getName().equals(TAG_NAME)) {

            // The tag takes no values, and a single value is enough to fail. For example, a
            // current-day tag with one value logs "Too many values for 'current-day'" and returns
            // false.
            if(getSdl().getValues().size() > 0) {
               ok = false;
               logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
         }
         if(getSdl().getName().equals(TAG_NAME)) {
            for (SDLAttribute attr : getSdl().getAttributes()) {

               // The empty branch accepts these three attribute names. Any other name logs a
               // warning but still validates.
               if(attr.getName().equals("label") || attr.getName().equals("label-format") || attr.getName().equals("format") ) {

               }else{
                  logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
               }
            }
         }
         if(getSdl().getName().equals(TAG_NAME)) {
            for(SDLTag tag : getSdl().getChildren()) {
               String name = tag.getName();
               // property and custom-property are the only children accepted without a warning.
               // Children are not checked any further here.
               if(name.equals("property") || name.equals("custom-property")) {

               }else{
                  logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
               }
            }
         }

         return ok;
      }
      /**
       * Wraps an existing tag without checking its name. attach is the entry point that checks the
       * name.
       */
      protected TimeSeriesCurrentDay(SDLTag sdl){super(sdl);}
   }

   /**
    * Wrapper for a "current-half" tag. It uses the same construction, attach, clone and validation
    * rules as TimeSeriesCurrentDay.
    */
   public static class TimeSeriesCurrentHalf extends TimeSeriesRange{

      public static final String TAG_NAME = "current-half";

      public TimeSeriesCurrentHalf(){this(Origin.empty());}

      public TimeSeriesCurrentHalf(Origin origin){
         super(origin);

         new SDLGen(getSdl()).setName(TAG_NAME);
      }

      public static TimeSeriesCurrentHalf attach(SDLTag sdl){
         if(sdl.getName().equals(TAG_NAME)){
            return new TimeSeriesCurrentHalf(sdl);
         }else{
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
         }
      }
      @Override
      public TimeSeriesCurrentHalf clone(){return attach(new SDLTag(getSdl()));}

      public static boolean matchTagName(String name){
         if(name.equals(TAG_NAME)) {
            return true;
         }
         return false;
      }

      @Override
      public boolean tryValidate(TagLogger logger){

         boolean ok;
         ok = super.tryValidate(logger);

         if(getSdl().getName().equals(TAG_NAME)) {

            if(getSdl().getValues().size() > 0) {
               ok = false;
               logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
         }
         if(getSdl().getName().equals(TAG_NAME)) {
            for (SDLAttribute attr : getSdl().getAttributes()) {

               if(attr.getName().equals("label") || attr.getName().equals("label-format") || attr.getName().equals("format") ) {

               }else{
                  logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
               }
            }
         }
         if(getSdl().getName().equals(TAG_NAME)) {
            for(SDLTag tag : getSdl().getChildren()) {
               String name = tag.getName();
               if(name.equals("property") || name.equals("custom-property")) {

               }else{
                  logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
               }
            }
         }

         return ok;
      }
      /**
       * Skips the name check that attach performs.
       */
      protected TimeSeriesCurrentHalf(SDLTag sdl){super(sdl);}
   }

   /**
    * Wrapper for a "current-month" tag. It uses the same construction, attach, clone and
    * validation rules as TimeSeriesCurrentDay.
    */
   public static class TimeSeriesCurrentMonth extends TimeSeriesRange{

      public static final String TAG_NAME = "current-month";

      public TimeSeriesCurrentMonth(){this(Origin.empty());}

      public TimeSeriesCurrentMonth(Origin origin){
         super(origin);

         new SDLGen(getSdl()).setName(TAG_NAME);
      }

      public static TimeSeriesCurrentMonth attach(SDLTag sdl){
         if(sdl.getName().equals(TAG_NAME)){
            return new TimeSeriesCurrentMonth(sdl);
         }else{
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
         }
      }
      @Override
      public TimeSeriesCurrentMonth clone(){return attach(new SDLTag(getSdl()));}

      public static boolean matchTagName(String name){
         if(name.equals(TAG_NAME)) {
            return true;
         }
         return false;
      }

      @Override
      public boolean tryValidate(TagLogger logger){

         boolean ok;
         ok = super.tryValidate(logger);

         if(getSdl().getName().equals(TAG_NAME)) {

            if(getSdl().getValues().size() > 0) {
               ok = false;
               logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
         }
         if(getSdl().getName().equals(TAG_NAME)) {
            for (SDLAttribute attr : getSdl().getAttributes()) {

               if(attr.getName().equals("label") || attr.getName().equals("label-format") || attr.getName().equals("format") ) {

               }else{
                  logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
               }
            }
         }
         if(getSdl().getName().equals(TAG_NAME)) {
            for(SDLTag tag : getSdl().getChildren()) {
               String name = tag.getName();
               if(name.equals("property") || name.equals("custom-property")) {

               }else{
                  logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
               }
            }
         }

         return ok;
      }
      /**
       * Skips the name check that attach performs.
       */
      protected TimeSeriesCurrentMonth(SDLTag sdl){super(sdl);}
   }

   /**
    * Wrapper for a "current-quarter" tag. It uses the same construction, attach, clone and
    * validation rules as TimeSeriesCurrentDay.
    */
   public static class TimeSeriesCurrentQuarter extends TimeSeriesRange{

      public static final String TAG_NAME = "current-quarter";

      public TimeSeriesCurrentQuarter(){this(Origin.empty());}

      public TimeSeriesCurrentQuarter(Origin origin){
         super(origin);

         new SDLGen(getSdl()).setName(TAG_NAME);
      }

      public static TimeSeriesCurrentQuarter attach(SDLTag sdl){
         if(sdl.getName().equals(TAG_NAME)){
            return new TimeSeriesCurrentQuarter(sdl);
         }else{
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
         }
      }
      @Override
      public TimeSeriesCurrentQuarter clone(){return attach(new SDLTag(getSdl()));}

      public static boolean matchTagName(String name){
         if(name.equals(TAG_NAME)) {
            return true;
         }
         return false;
      }

      @Override
      public boolean tryValidate(TagLogger logger){

         boolean ok;
         ok = super.tryValidate(logger);

         if(getSdl().getName().equals(TAG_NAME)) {

            if(getSdl().getValues().size() > 0) {
               ok = false;
               logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
         }
         if(getSdl().getName().equals(TAG_NAME)) {
            for (SDLAttribute attr : getSdl().getAttributes()) {

               if(attr.getName().equals("label") || attr.getName().equals("label-format") || attr.getName().equals("format") ) {

               }else{
                  logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
               }
            }
         }
         if(getSdl().getName().equals(TAG_NAME)) {
            for(SDLTag tag : getSdl().getChildren()) {
               String name = tag.getName();
               if(name.equals("property") || name.equals("custom-property")) {

               }else{
                  logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
               }
            }
         }

         return ok;
      }
      /**
       * Skips the name check that attach performs.
       */
      protected TimeSeriesCurrentQuarter(SDLTag sdl){super(sdl);}
   }

   /**
    * Wrapper for a "current-tertile" tag. It uses the same construction, attach, clone and
    * validation rules as TimeSeriesCurrentDay.
    */
   public static class TimeSeriesCurrentTertile extends TimeSeriesRange{

      public static final String TAG_NAME = "current-tertile";

      public TimeSeriesCurrentTertile(){this(Origin.empty());}

      public TimeSeriesCurrentTertile(Origin origin){
         super(origin);

         new SDLGen(getSdl()).setName(TAG_NAME);
      }

      public static TimeSeriesCurrentTertile attach(SDLTag sdl){
         if(sdl.getName().equals(TAG_NAME)){
            return new TimeSeriesCurrentTertile(sdl);
         }else{
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
         }
      }
      @Override
      public TimeSeriesCurrentTertile clone(){return attach(new SDLTag(getSdl()));}

      public static boolean matchTagName(String name){
         if(name.equals(TAG_NAME)) {
            return true;
         }
         return false;
      }

      @Override
      public boolean tryValidate(TagLogger logger){

         boolean ok;
         ok = super.tryValidate(logger);

         if(getSdl().getName().equals(TAG_NAME)) {

            if(getSdl().getValues().size() > 0) {
               ok = false;
               logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
         }
         if(getSdl().getName().equals(TAG_NAME)) {
            for (SDLAttribute attr : getSdl().getAttributes()) {

               if(attr.getName().equals("label") || attr.getName().equals("label-format") || attr.getName().equals("format") ) {

               }else{
                  logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
               }
            }
         }
         if(getSdl().getName().equals(TAG_NAME)) {
            for(SDLTag tag : getSdl().getChildren()) {
               String name = tag.getName();
               if(name.equals("property") || name.equals("custom-property")) {

               }else{
                  logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
               }
            }
         }

         return ok;
      }
      /**
       * Skips the name check that attach performs.
       */
      protected TimeSeriesCurrentTertile(SDLTag sdl){super(sdl);}
   }

   /**
    * Wrapper for a "current-week" tag. It uses the same construction, attach, clone and validation
    * rules as TimeSeriesCurrentDay.
    */
   public static class TimeSeriesCurrentWeek extends TimeSeriesRange{

      public static final String TAG_NAME = "current-week";

      public TimeSeriesCurrentWeek(){this(Origin.empty());}

      public TimeSeriesCurrentWeek(Origin origin){
         super(origin);

         new SDLGen(getSdl()).setName(TAG_NAME);
      }

      public static TimeSeriesCurrentWeek attach(SDLTag sdl){
         if(sdl.getName().equals(TAG_NAME)){
            return new TimeSeriesCurrentWeek(sdl);
         }else{
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
         }
      }
      @Override
      public TimeSeriesCurrentWeek clone(){return attach(new SDLTag(getSdl()));}

      public static boolean matchTagName(String name){
         if(name.equals(TAG_NAME)) {
            return true;
         }
         return false;
      }

      @Override
      public boolean tryValidate(TagLogger logger){

         boolean ok;
         ok = super.tryValidate(logger);

         if(getSdl().getName().equals(TAG_NAME)) {

            if(getSdl().getValues().size() > 0) {
               ok = false;
               logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
         }
         if(getSdl().getName().equals(TAG_NAME)) {
            for (SDLAttribute attr : getSdl().getAttributes()) {

               if(attr.getName().equals("label") || attr.getName().equals("label-format") || attr.getName().equals("format") ) {

               }else{
                  logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
               }
            }
         }
         if(getSdl().getName().equals(TAG_NAME)) {
            for(SDLTag tag : getSdl().getChildren()) {
               String name = tag.getName();
               if(name.equals("property") || name.equals("custom-property")) {

               }else{
                  logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
               }
            }
         }

         return ok;
      }
      /**
       * Skips the name check that attach performs.
       */
      protected TimeSeriesCurrentWeek(SDLTag sdl){super(sdl);}
   }

   /**
    * Wrapper for a "current-year" tag. It uses the same construction, attach, clone and validation
    * rules as TimeSeriesCurrentDay.
    */
   public static class TimeSeriesCurrentYear extends TimeSeriesRange{

      public static final String TAG_NAME = "current-year";

      public TimeSeriesCurrentYear(){this(Origin.empty());}

      public TimeSeriesCurrentYear(Origin origin){
         super(origin);

         new SDLGen(getSdl()).setName(TAG_NAME);
      }

      public static TimeSeriesCurrentYear attach(SDLTag sdl){
         if(sdl.getName().equals(TAG_NAME)){
            return new TimeSeriesCurrentYear(sdl);
         }else{
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
         }
      }
      @Override
      public TimeSeriesCurrentYear clone(){return attach(new SDLTag(getSdl()));}

      public static boolean matchTagName(String name){
         if(name.equals(TAG_NAME)) {
            return true;
         }
         return false;
      }

      @Override
      public boolean tryValidate(TagLogger logger){

         boolean ok;
         ok = super.tryValidate(logger);

         if(getSdl().getName().equals(TAG_NAME)) {

            if(getSdl().getValues().size() > 0) {
               ok = false;
               logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
         }
         if(getSdl().getName().equals(TAG_NAME)) {
            for (SDLAttribute attr : getSdl().getAttributes()) {

               if(attr.getName().equals("label") || attr.getName().equals("label-format") || attr.getName().equals("format") ) {

               }else{
                  logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
               }
            }
         }
         if(getSdl().getName().equals(TAG_NAME)) {
            for(SDLTag tag : getSdl().getChildren()) {
               String name = tag.getName();
               if(name.equals("property") || name.equals("custom-property")) {

               }else{
                  logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
               }
            }
         }

         return ok;
      }
      /**
       * Skips the name check that attach performs.
       */
      protected TimeSeriesCurrentYear(SDLTag sdl){super(sdl);}
   }

   /**
    * Wrapper for an "all-tertiles" tag. It uses the same construction, attach, clone and
    * validation rules as TimeSeriesCurrentDay.
    */
   public static class TimeSeriesAllTertiles extends TimeSeriesRange{

      public static final String TAG_NAME = "all-tertiles";

      public TimeSeriesAllTertiles(){this(Origin.empty());}

      public TimeSeriesAllTertiles(Origin origin){
         super(origin);

         new SDLGen(getSdl()).setName(TAG_NAME);
      }

      public static TimeSeriesAllTertiles attach(SDLTag sdl){
         if(sdl.getName().equals(TAG_NAME)){
            return new TimeSeriesAllTertiles(sdl);
         }else{
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
         }
      }
      @Override
      public TimeSeriesAllTertiles clone(){return attach(new SDLTag(getSdl()));}

      public static boolean matchTagName(String name){
         if(name.equals(TAG_NAME)) {
            return true;
         }
         return false;
      }

      @Override
      public boolean tryValidate(TagLogger logger){

         boolean ok;
         ok = super.tryValidate(logger);

         if(getSdl().getName().equals(TAG_NAME)) {

            if(getSdl().getValues().size() > 0) {
               ok = false;
               logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }
         }
         if(getSdl().getName().equals(TAG_NAME)) {
            for (SDLAttribute attr : getSdl().getAttributes()) {

               if(attr.getName().equals("label") || attr.getName().equals("label-format") || attr.getName().equals("format") ) {

               }else{
                  logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
               }
            }
         }
         if(getSdl().getName().equals(TAG_NAME)) {
            for(SDLTag tag : getSdl().getChildren()) {
               String name = tag.getName();
               if(name.equals("property") || name.equals("custom-property")) {

               }else{
                  logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
               }
            }
         }

         return ok;
      }
      /**
       * Skips the name check that attach performs.
       */
      protected TimeSeriesAllTertiles(SDLTag sdl){super(sdl);}
   }


}
