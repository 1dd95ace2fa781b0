package com.zallabex.spectre.grammars;
import com.zallabex.spectre.sdl.SDLTag;

public class SpringboardGrammar
{
   /**
    * Typed accessors over the children of this tag's SDL node. Each attribute is found by its own
    * matchTagName test on child names, so the child list is the only state: getters read it and
    * setters edit it in place.
    */
   public static class StyleAttributes extends TagBase
   {
      /**
       * Returns the first matching child wrapped by attach, or null when none matches. Any later
       * duplicates are ignored here; the setter removes all of them.
       */
      public TextFullWidthAttribute getTextFullWidth()
      {
         // Scans in list order, so the earliest match wins.
         for (SDLTag child : getSdl().getChildren())
         {
            if (TextFullWidthAttribute.matchTagName(child.getName()))
               return TextFullWidthAttribute.attach(child);
         }
         return null;
      }
      
      /**
       * Replaces every child matching TextFullWidthAttribute with value. Duplicates collapse to a
       * single child at the position of the first old one.
       */
      public void setTextFullWidth(TextFullWidthAttribute value)
      {
         // Starting at size means the value is appended when nothing matches. Each match can only
         // lower pos to the index just freed, so it stays within 0..size for the add below.
         int pos = getSdl().getChildren().size();
         // This guard only skips the loop for an empty list, where the loop would not run anyway.
         // In that case pos is 0 and the value becomes the sole child.
         if (pos > 0)
         {
            // Walk from the end so that removing a child never shifts an index the loop still has
            // to visit. A forward loop calling remove(i) would skip the element right after each
            // removal.
            for (int i = pos - 1; i >= 0; i--)
            {
               if (TextFullWidthAttribute.matchTagName(getSdl().getChildren().get(i).getName()))
               {
                  getSdl().getChildren().remove(i);
                  // Because the walk runs downward, pos ends at the lowest index of any removed
                  // match, so the new tag takes the place of the first old occurrence. Example:
                  // children [A, X, B, X] with X matching: i=3 removes and sets pos=3; i=1 removes
                  // and sets pos=1; the list is then [A, B], and the value goes in at 1, giving
                  // [A, new, B].
                  pos = i;
               }
            }
         }
         // A null value removes every matching child and adds nothing, so passing null acts as a
         // delete. For a non-null value, the tag returned by value.getSdl() is itself inserted
         // into this node's children.
         if (value != null)
            getSdl().getChildren().add(pos, value.getSdl());
      }
      /**
       * Same lookup rule as getTextFullWidth: first match or null.
       */
      public TextBottomBorderWidthAttribute getTextBottomBorderWidthAttribute()
      {
         for (SDLTag child : getSdl().getChildren())
         {
            if (TextBottomBorderWidthAttribute.matchTagName(child.getName()))
               return TextBottomBorderWidthAttribute.attach(child);
         }
         return null;
      }
      
      /**
       * Replaces all TextBottomBorderWidthAttribute children; position and null rules are as in
       * setTextFullWidth.
       */
      public void setTextBottomBorderWidthAttribute(TextBottomBorderWidthAttribute value)
      {
         int pos = getSdl().getChildren().size();
         if (pos > 0)
         {
            for (int i = pos - 1; i >= 0; i--)
            {
               if (TextBottomBorderWidthAttribute.matchTagName(getSdl().getChildren().get(i).getName()))
               {
                  getSdl().getChildren().remove(i);
                  pos = i;
               }
            }
         }
         if (value != null)
            getSdl().getChildren().add(pos, value.getSdl());
      }
      public TextBottomBorderColorAttribute getTextBottomBorderColorAttribute()
      {
         for (SDLTag child : getSdl().getChildren())
         {
            if (TextBottomBorderColorAttribute.matchTagName(child.getName()))
               return TextBottomBorderColorAttribute.attach(child);
         }
         return null;
      }
      
      /**
       * Replaces all TextBottomBorderColorAttribute children, keeping the first one's slot, or
       * appending if none exist.
       */
      public void setTextBottomBorderColorAttribute(TextBottomBorderColorAttribute value)
      {
         int pos = getSdl().getChildren().size();
         if (pos > 0)
         {
            for (int i = pos - 1; i >= 0; i--)
            {
               if (TextBottomBorderColorAttribute.matchTagName(getSdl().getChildren().get(i).getName()))
               {
                  getSdl().getChildren().remove(i);
                  pos = i;
               }
            }
         }
         if (value != null)
            getSdl().getChildren().add(pos, value.getSdl());
      }
      public HighlightColorAttribute getHighlightColorAttribute()
      {
         for (SDLTag child : getSdl().getChildren())
         {
            if (HighlightColorAttribute.matchTagName(child.getName()))
               return HighlightColorAttribute.attach(child);
         }
         return null;
      }
      
      /**
       * Replaces all HighlightColorAttribute children; null only removes them.
       */
      public void setHighlightColorAttribute(HighlightColorAttribute value)
      {
         int pos = getSdl().getChildren().size();
         if (pos > 0)
         {
            for (int i = pos - 1; i >= 0; i--)
            {
               if (HighlightColorAttribute.matchTagName(getSdl().getChildren().get(i).getName()))
               {
                  getSdl().getChildren().remove(i);
                  pos = i;
               }
            }
         }
         if (value != null)
            getSdl().getChildren().add(pos, value.getSdl());
      }
      public HighlightBackgroundColorAttribute getHighlightBackgroundColorAttribute()
      {
         for (SDLTag child : getSdl().getChildren())
         {
            if (HighlightBackgroundColorAttribute.matchTagName(child.getName()))
               return HighlightBackgroundColorAttribute.attach(child);
         }
         return null;
      }
      
      /**
       * Replaces all HighlightBackgroundColorAttribute children, keeping the first one's slot, or
       * appending if none exist.
       */
      public void setHighlightBackgroundColorAttribute(HighlightBackgroundColorAttribute value)
      {
         int pos = getSdl().getChildren().size();
         if (pos > 0)
         {
            for (int i = pos - 1; i >= 0; i--)
            {
               if (HighlightBackgroundColorAttribute.matchTagName(getSdl().getChildren().get(i).getName()))
               {
                  getSdl().getChildren().remove(i);
                  pos = i;
               }
            }
         }
         if (value != null)
            getSdl().getChildren().add(pos, value.getSdl());
      }
      public SelectColorAttribute getSelectColorAttribute()
      {
         for (SDLTag child : getSdl().getChildren())
         {
            if (SelectColorAttribute.matchTagName(child.getName()))
               return SelectColorAttribute.attach(child);
         }
         return null;
      }
      
      /**
       * Replaces all SelectColorAttribute children; null only removes them.
       */
      public void setSelectColorAttribute(SelectColorAttribute value)
      {
         int pos = getSdl().getChildren().size();
         if (pos > 0)
         {
            for (int i = pos - 1; i >= 0; i--)
            {
               if (SelectColorAttribute.matchTagName(getSdl().getChildren().get(i).getName()))
               {
                  getSdl().getChildren().remove(i);
                  pos = i;
               }
            }
         }
         if (value != null)
            getSdl().getChildren().add(pos, value.getSdl());
      }
      public SelectBackgroundColorAttribute getSelectBackgroundColorAttribute()
      {
         for (SDLTag child : getSdl().getChildren())
         {
            if (SelectBackgroundColorAttribute.matchTagName(child.getName()))
               return SelectBackgroundColorAttribute.attach(child);
         }
         return null;
      }
      
      /**
       * Replaces all SelectBackgroundColorAttribute children, keeping the first one's slot, or
       * appending if none exist.
       */
      public void setSelectBackgroundColorAttribute(SelectBackgroundColorAttribute value)
      {
         int pos = getSdl().getChildren().size();
         if (pos > 0)
         {
            for (int i = pos - 1; i >= 0; i--)
            {
               if (SelectBackgroundColorAttribute.matchTagName(getSdl().getChildren().get(i).getName()))
               {
                  getSdl().getChildren().remove(i);
                  pos = i;
               }
            }
         }
         if (value != null)
            getSdl().getChildren().add(pos, value.getSdl());
      }
      /**
       * The five qualitative colors are separate tag types, each matched on its own, so setting
       * one never moves or removes another.
       */
      public QualitativeColor1Attribute getQualitativeColor1Attribute()
      {
         for (SDLTag child : getSdl().getChildren())
         {
            if (QualitativeColor1Attribute.matchTagName(child.getName()))
               return QualitativeColor1Attribute.attach(child);
         }
         return null;
      }
      
      /**
       * Replaces all QualitativeColor1Attribute children; position and null rules are as in
       * setTextFullWidth.
       */
      public void setQualitativeColor1Attribute(QualitativeColor1Attribute value)
      {
         int pos = getSdl().getChildren().size();
         if (pos > 0)
         {
            for (int i = pos - 1; i >= 0; i--)
            {
               if (QualitativeColor1Attribute.matchTagName(getSdl().getChildren().get(i).getName()))
               {
                  getSdl().getChildren().remove(i);
                  pos = i;
               }
            }
         }
         if (value != null)
            getSdl().getChildren().add(pos, value.getSdl());
      }
      public QualitativeColor2Attribute getQualitativeColor2Attribute()
      {
         for (SDLTag child : getSdl().getChildren())
         {
            if (QualitativeColor2Attribute.matchTagName(child.getName()))
               return QualitativeColor2Attribute.attach(child);
         }
         return null;
      }
      
      /**
       * Replaces all QualitativeColor2Attribute children; null only removes them.
       */
      public void setQualitativeColor2Attribute(QualitativeColor2Attribute value)
      {
         int pos = getSdl().getChildren().size();
         if (pos > 0)
         {
            for (int i = pos - 1; i >= 0; i--)
            {
               if (QualitativeColor2Attribute.matchTagName(getSdl().getChildren().get(i).getName()))
               {
                  getSdl().getChildren().remove(i);
                  pos = i;
               }
            }
         }
         if (value != null)
            getSdl().getChildren().add(pos, value.getSdl());
      }
      public QualitativeColor3Attribute getQualitativeColor3Attribute()
      {
         for (SDLTag child : getSdl().getChildren())
         {
            if (QualitativeColor3Attribute.matchTagName(child.getName()))
               return QualitativeColor3Attribute.attach(child);
         }
         return null;
      }
      
      /**
       * Replaces all QualitativeColor3Attribute children, keeping the first one's slot, or
       * appending if none exist.
       */
      public void setQualitativeColor3Attribute(QualitativeColor3Attribute value)
      {
         int pos = getSdl().getChildren().size();
         if (pos > 0)
         {
            for (int i = pos - 1; i >= 0; i--)
            {
               if (QualitativeColor3Attribute.matchTagName(getSdl().getChildren().get(i).getName()))
               {
                  getSdl().getChildren().remove(i);
                  pos = i;
               }
            }
         }
         if (value != null)
            getSdl().getChildren().add(pos, value.getSdl());
      }
      public QualitativeColor4Attribute getQualitativeColor4Attribute()
      {
         for (SDLTag child : getSdl().getChildren())
         {
            if (QualitativeColor4Attribute.matchTagName(child.getName()))
               return QualitativeColor4Attribute.attach(child);
         }
         return null;
      }
      
      /**
       * Replaces all QualitativeColor4Attribute children; null only removes them.
       */
      public void setQualitativeColor4Attribute(QualitativeColor4Attribute value)
      {
         int pos = getSdl().getChildren().size();
         if (pos > 0)
         {
            for (int i = pos - 1; i >= 0; i--)
            {
               if (QualitativeColor4Attribute.matchTagName(getSdl().getChildren().get(i).getName()))
               {
                  getSdl().getChildren().remove(i);
                  pos = i;
               }
            }
         }
         if (value != null)
            getSdl().getChildren().add(pos, value.getSdl());
      }
      public QualitativeColor5Attribute getQualitativeColor5Attribute()
      {
         for (SDLTag child : getSdl().getChildren())
         {
            if (QualitativeColor5Attribute.matchTagName(child.getName()))
               return QualitativeColor5Attribute.attach(child);
         }
         return null;
      }
      
      /**
       * Replaces all QualitativeColor5Attribute children, keeping the first one's slot, or
       * appending if none exist.
       */
      public void setQualitativeColor5Attribute(QualitativeColor5Attribute value)
      {
         int pos = getSdl().getChildren().size();
         if (pos > 0)
         {
            for (int i = pos - 1; i >= 0; i--)
            {
               if (QualitativeColor5Attribute.matchTagName(getSdl().getChildren().get(i).getName()))
               {
                  getSdl().getChildren().remove(i);
                  pos = i;
               }
            }
         }
         if (value != null)
            getSdl().getChildren().add(pos, value.getSdl());
      }
      /**
       * Ordinal colors 1 to 16 are likewise independent tag types. Their order among the children
       * comes from the order in which they were first set, not from their number.
       */
      public OrdinalColor1Attribute getOrdinalColor1Attribute()
      {
         for (SDLTag child : getSdl().getChildren())
         {
            if (OrdinalColor1Attribute.matchTagName(child.getName()))
               return OrdinalColor1Attribute.attach(child);
         }
         return null;
      }
      
      /**
       * Replaces all OrdinalColor1Attribute children; position and null rules are as in
       * setTextFullWidth.
       */
      public void setOrdinalColor1Attribute(OrdinalColor1Attribute value)
      {
         int pos = getSdl().getChildren().size();
         if (pos > 0)
         {
            for (int i = pos - 1; i >= 0; i--)
            {
               if (OrdinalColor1Attribute.matchTagName(getSdl().getChildren().get(i).getName()))
               {
                  getSdl().getChildren().remove(i);
                  pos = i;
               }
            }
         }
         if (value != null)
            getSdl().getChildren().add(pos, value.getSdl());
      }
      public OrdinalColor2Attribute getOrdinalColor2Attribute()
      {
         for (SDLTag child : getSdl().getChildren())
         {
            if (OrdinalColor2Attribute.matchTagName(child.getName()))
               return OrdinalColor2Attribute.attach(child);
         }
         return null;
      }
      
      /**
       * Replaces all OrdinalColor2Attribute children; null only removes them.
       */
      public void setOrdinalColor2Attribute(OrdinalColor2Attribute value)
      {
         int pos = getSdl().getChildren().size();
         if (pos > 0)
         {
            for (int i = pos - 1; i >= 0; i--)
            {
               if (OrdinalColor2Attribute.matchTagName(getSdl().getChildren().get(i).getName()))
               {
                  getSdl().getChildren().remove(i);
                  pos = i;
               }
            }
         }
         if (value != null)
            getSdl().getChildren().add(pos, value.getSdl());
      }
      public OrdinalColor3Attribute getOrdinalColor3Attribute()
      {
         for (SDLTag child : getSdl().getChildren())
         {
            if (OrdinalColor3Attribute.matchTagName(child.getName()))
               return OrdinalColor3Attribute.attach(child);
         }
         return null;
      }
      
      /**
       * Replaces all OrdinalColor3Attribute children, keeping the first one's slot, or appending
       * if none exist.
       */
      public void setOrdinalColor3Attribute(OrdinalColor3Attribute value)
      {
         int pos = getSdl().getChildren().size();
         if (pos > 0)
         {
            for (int i = pos - 1; i >= 0; i--)
            {
               if (OrdinalColor3Attribute.matchTagName(getSdl().getChildren().get(i).getName()))
               {
                  getSdl().getChildren().remove(i);
                  pos = i;
               }
            }
         }
         if (value != null)
            getSdl().getChildren().add(pos, value.getSdl());
      }
      public OrdinalColor4Attribute getOrdinalColor4Attribute()
      {
         for (SDLTag child : getSdl().getChildren())
         {
            if (OrdinalColor4Attribute.matchTagName(child.getName()))
               return OrdinalColor4Attribute.attach(child);
         }
         return null;
      }
      
      /**
       * Replaces all OrdinalColor4Attribute children; null only removes them.
       */
      public void setOrdinalColor4Attribute(OrdinalColor4Attribute value)
      {
         int pos = getSdl().getChildren().size();
         if (pos > 0)
         {
            for (int i = pos - 1; i >= 0; i--)
            {
               if (OrdinalColor4Attribute.matchTagName(getSdl().getChildren().get(i).getName()))
               {
                  getSdl().getChildren().remove(i);
                  pos = i;
               }
            }
         }
         if (value != null)
            getSdl().getChildren().add(pos, value.getSdl());
      }
      public OrdinalColor5Attribute getOrdinalColor5Attribute()
      {
         for (SDLTag child : getSdl().getChildren())
         {
            if (OrdinalColor5Attribute.matchTagName(child.getName()))
               return OrdinalColor5Attribute.attach(child);
         }
         return null;
      }
      
      /**
       * Replaces all OrdinalColor5Attribute children, keeping the first one's slot, or appending
       * if none exist.
       */
      public void setOrdinalColor5Attribute(OrdinalColor5Attribute value)
      {
         int pos = getSdl().getChildren().size();
         if (pos > 0)
         {
            for (int i = pos - 1; i >= 0; i--)
            {
               if (OrdinalColor5Attribute.matchTagName(getSdl().getChildren().get(i).getName()))
               {
                  getSdl().getChildren().remove(i);
                  pos = i;
               }
            }
         }
         if (value != null)
            getSdl().getChildren().add(pos, value.getSdl());
      }
      public OrdinalColor6Attribute getOrdinalColor6Attribute()
      {
         for (SDLTag child : getSdl().getChildren())
         {
            if (OrdinalColor6Attribute.matchTagName(child.getName()))
               return OrdinalColor6Attribute.attach(child);
         }
         return null;
      }
      
      /**
       * Replaces all OrdinalColor6Attribute children; null only removes them.
       */
      public void setOrdinalColor6Attribute(OrdinalColor6Attribute value)
      {
         int pos = getSdl().getChildren().size();
         if (pos > 0)
         {
            for (int i = pos - 1; i >= 0; i--)
            {
               if (OrdinalColor6Attribute.matchTagName(getSdl().getChildren().get(i).getName()))
               {
                  getSdl().getChildren().remove(i);
                  pos = i;
               }
            }
         }
         if (value != null)
            getSdl().getChildren().add(pos, value.getSdl());
      }
      public OrdinalColor7Attribute getOrdinalColor7Attribute()
      {
         for (SDLTag child : getSdl().getChildren())
         {
            if (OrdinalColor7Attribute.matchTagName(child.getName()))
               return OrdinalColor7Attribute.attach(child);
         }
         return null;
      }
      
      /**
       * Replaces all OrdinalColor7Attribute children, keeping the first one's slot, or appending
       * if none exist.
       */
      public void setOrdinalColor7Attribute(OrdinalColor7Attribute value)
      {
         int pos = getSdl().getChildren().size();
         if (pos > 0)
         {
            for (int i = pos - 1; i >= 0; i--)
            {
               if (OrdinalColor7Attribute.matchTagName(getSdl().getChildren().get(i).getName()))
               {
                  getSdl().getChildren().remove(i);
                  pos = i;
               }
            }
         }
         if (value != null)
            getSdl().getChildren().add(pos, value.getSdl());
      }
      public OrdinalColor8Attribute getOrdinalColor8Attribute()
      {
         for (SDLTag child : getSdl().getChildren())
         {
            if (OrdinalColor8Attribute.matchTagName(child.getName()))
               return OrdinalColor8Attribute.attach(child);
         }
         return null;
      }
      
      /**
       * Replaces all OrdinalColor8Attribute children; null only removes them.
       */
      public void setOrdinalColor8Attribute(OrdinalColor8Attribute value)
      {
         int pos = getSdl().getChildren().size();
         if (pos > 0)
         {
            for (int i = pos - 1; i >= 0; i--)
            {
               if (OrdinalColor8Attribute.matchTagName(getSdl().getChildren().get(i).getName()))
               {
                  getSdl().getChildren().remove(i);
                  pos = i;
               }
            }
         }
         if (value != null)
            getSdl().getChildren().add(pos, value.getSdl());
      }
      public OrdinalColor9Attribute getOrdinalColor9Attribute()
      {
         for (SDLTag child : getSdl().getChildren())
         {
            if (OrdinalColor9Attribute.matchTagName(child.getName()))
               return OrdinalColor9Attribute.attach(child);
         }
         return null;
      }
      
      /**
       * Replaces all OrdinalColor9Attribute children, keeping the first one's slot, or appending
       * if none exist.
       */
      public void setOrdinalColor9Attribute(OrdinalColor9Attribute value)
      {
         int pos = getSdl().getChildren().size();
         if (pos > 0)
         {
            for (int i = pos - 1; i >= 0; i--)
            {
               if (OrdinalColor9Attribute.matchTagName(getSdl().getChildren().get(i).getName()))
               {
                  getSdl().getChildren().remove(i);
                  pos = i;
               }
            }
         }
         if (value != null)
            getSdl().getChildren().add(pos, value.getSdl());
      }
      public OrdinalColor10Attribute getOrdinalColor10Attribute()
      {
         for (SDLTag child : getSdl().getChildren())
         {
            if (OrdinalColor10Attribute.matchTagName(child.getName()))
               return OrdinalColor10Attribute.attach(child);
         }
         return null;
      }
      
      /**
       * Replaces all OrdinalColor10Attribute children; null only removes them.
       */
      public void setOrdinalColor10Attribute(OrdinalColor10Attribute value)
      {
         int pos = getSdl().getChildren().size();
         if (pos > 0)
         {
            for (int i = pos - 1; i >= 0; i--)
            {
               if (OrdinalColor10Attribute.matchTagName(getSdl().getChildren().get(i).getName()))
               {
                  getSdl().getChildren().remove(i);
                  pos = i;
               }
            }
         }
         if (value != null)
            getSdl().getChildren().add(pos, value.getSdl());
      }
      public OrdinalColor11Attribute getOrdinalColor11Attribute()
      {
         for (SDLTag child : getSdl().getChildren())
         {
            if (OrdinalColor11Attribute.matchTagName(child.getName()))
               return OrdinalColor11Attribute.attach(child);
         }
         return null;
      }
      
      /**
       * Replaces all OrdinalColor11Attribute children, keeping the first one's slot, or appending
       * if none exist.
       */
      public void setOrdinalColor11Attribute(OrdinalColor11Attribute value)
      {
         int pos = getSdl().getChildren().size();
         if (pos > 0)
         {
            for (int i = pos - 1; i >= 0; i--)
            {
               if (OrdinalColor11Attribute.matchTagName(getSdl().getChildren().get(i).getName()))
               {
                  getSdl().getChildren().remove(i);
                  pos = i;
               }
            }
         }
         if (value != null)
            getSdl().getChildren().add(pos, value.getSdl());
      }
      public OrdinalColor12Attribute getOrdinalColor12Attribute()
      {
         for (SDLTag child : getSdl().getChildren())
         {
            if (OrdinalColor12Attribute.matchTagName(child.getName()))
               return OrdinalColor12Attribute.attach(child);
         }
         return null;
      }
      
      /**
       * Replaces all OrdinalColor12Attribute children; null only removes them.
       */
      public void setOrdinalColor12Attribute(OrdinalColor12Attribute value)
      {
         int pos = getSdl().getChildren().size();
         if (pos > 0)
         {
            for (int i = pos - 1; i >= 0; i--)
            {
               if (OrdinalColor12Attribute.matchTagName(getSdl().getChildren().get(i).getName()))
               {
                  getSdl().getChildren().remove(i);
                  pos = i;
               }
            }
         }
         if (value != null)
            getSdl().getChildren().add(pos, value.getSdl());
      }
      public OrdinalColor13Attribute getOrdinalColor13Attribute()
      {
         for (SDLTag child : getSdl().getChildren())
         {
            if (OrdinalColor13Attribute.matchTagName(child.getName()))
               return OrdinalColor13Attribute.attach(child);
         }
         return null;
      }
      
      /**
       * Replaces all OrdinalColor13Attribute children, keeping the first one's slot, or appending
       * if none exist.
       */
      public void setOrdinalColor13Attribute(OrdinalColor13Attribute value)
      {
         int pos = getSdl().getChildren().size();
         if (pos > 0)
         {
            for (int i = pos - 1; i >= 0; i--)
            {
               if (OrdinalColor13Attribute.matchTagName(getSdl().getChildren().get(i).getName()))
               {
                  getSdl().getChildren().remove(i);
                  pos = i;
               }
            }
         }
         if (value != null)
            getSdl().getChildren().add(pos, value.getSdl());
      }
      public OrdinalColor14Attribute getOrdinalColor14Attribute()
      {
         for (SDLTag child : getSdl().getChildren())
         {
            if (OrdinalColor14Attribute.matchTagName(child.getName()))
               return OrdinalColor14Attribute.attach(child);
         }
         return null;
      }
      
      /**
       * Replaces all OrdinalColor14Attribute children; null only removes them.
       */
      public void setOrdinalColor14Attribute(OrdinalColor14Attribute value)
      {
         int pos = getSdl().getChildren().size();
         if (pos > 0)
         {
            for (int i = pos - 1; i >= 0; i--)
            {
               if (OrdinalColor14Attribute.matchTagName(getSdl().getChildren().get(i).getName()))
               {
                  getSdl().getChildren().remove(i);
                  pos = i;
               }
            }
         }
         if (value != null)
            getSdl().getChildren().add(pos, value.getSdl());
      }
      public OrdinalColor15Attribute getOrdinalColor15Attribute()
      {
         for (SDLTag child : getSdl().getChildren())
         {
            if (OrdinalColor15Attribute.matchTagName(child.getName()))
               return OrdinalColor15Attribute.attach(child);
         }
         return null;
      }
      
      /**
       * Replaces all OrdinalColor15Attribute children, keeping the first one's slot, or appending
       * if none exist.
       */
      public void setOrdinalColor15Attribute(OrdinalColor15Attribute value)
      {
         int pos = getSdl().getChildren().size();
         if (pos > 0)
         {
            for (int i = pos - 1; i >= 0; i--)
            {
               if (OrdinalColor15Attribute.matchTagName(getSdl().getChildren().get(i).getName()))
               {
                  getSdl().getChildren().remove(i);
                  pos = i;
               }
            }
         }
         if (value != null)
            getSdl().getChildren().add(pos, value.getSdl());
      }
      public OrdinalColor16Attribute getOrdinalColor16Attribute()
      {
         for (SDLTag child : getSdl().getChildren())
         {
            if (OrdinalColor16Attribute.matchTagName(child.getName()))
               return OrdinalColor16Attribute.attach(child);
         }
         return null;
      }
      
      /**
       * Replaces all OrdinalColor16Attribute children; position and null rules are as in
       * setTextFullWidth.
       */
      public void setOrdinalColor16Attribute(OrdinalColor16Attribute value)
      {
         int pos = getSdl().getChildren().size();
         if (pos > 0)
         {
            for (int i = pos - 1; i >= 0; i--)
            {
               if (OrdinalColor16Attribute.matchTagName(getSdl().getChildren().get(i).getName()))
               {
                  getSdl().getChildren().remove(i);
                  pos = i;
               }
            }
         }
         if (value != null)
            getSdl().getChildren().add(pos, value.getSdl());
      }
   }
}
