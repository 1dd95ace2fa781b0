package com.zallabex.spectre.grammars;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;

public class SpringboardGrammar {
    /**
     * Validates a style tag and its property children. The checks on values, attributes and
     * unknown child names run only when the tag is named exactly "style". Under any other name,
     * the known property children are still validated, but extra values, attributes and
     * unrecognised children pass without a message.
     */
    public static class StyleAttributes extends TagBase {
        /**
         * Reports every problem it finds through the logger instead of stopping at the first one.
         * Returns false only on an error-level condition: one or more values on a "style" tag, or
         * a child property validator returning false. Warnings for attributes, duplicates and
         * unknown tags never change the result. A tag with no values and no children returns true.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            // Starts true and can only be turned false; nothing below sets it back to true.
            boolean retval = true;
            // Only the count of values is checked, not their content. One inline value gives
            // getValues().size() == 1 and already fails. The name test uses equals, so it is exact
            // and case-sensitive.
            if (getSdl().getName().equals("style") && getSdl().getValues().size() > 0) {
                retval = false;
                // The error is logged at the style tag's own origin, since the offending values
                // have no origin of their own here.
                logger.error(getOrigin(), "Too many values for '"+getSdl().getName()+"'");
            }
            // Attributes only warn and leave retval unchanged. Two attributes give two warnings,
            // each at that attribute's origin.
            if (getSdl().getName().equals("style")) {
                for (SDLAttribute attr : getSdl().getAttributes()) {
                    logger.warning(attr.getOrigin(), "Unexpected attribute '"+attr.getName()+"' for '"+getSdl().getName()+"'");
                }
            }
            // One pass over the children follows for each property, in a fixed order. Because
            // messages are grouped by property, they do not come out in document order. For
            // example, children font-size then color produce color's messages before font-size's.
            boolean color = false;
            // Each pass walks the whole child list. With n children, a "style" tag costs 59 walks
            // (58 property passes plus the unknown-tag check). A child that matches no property is
            // looked at by every pass and taken by none.
            for (SDLTag childTag : getSdl().getChildren()) {
                if (ColorAttribute.matchTagName(childTag.getName())) {
                    // The child's tryValidate is called before the && so that it always runs and
                    // logs its own messages, even after retval is already false. Writing retval &&
                    // ... instead would stop validating every later property as soon as one had
                    // failed.
                    retval = ColorAttribute.attach(childTag).tryValidate(logger) && retval;
                    // A repeated property is validated first and only then warned about. So a
                    // malformed duplicate both fails validation and draws the warning. The
                    // duplicate warning by itself does not make the result false.
                    if (color) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'color' tag");
                        continue;
                    }
                    // Set only at the first match. With three color children, the first is
                    // accepted without a warning and the second and third get one "Duplicate"
                    // warning each.
                    color = true;
                }
            }
            // Every property from here on repeats the color pass exactly: validate each match,
            // then warn on repeats. Adding a property means adding a pass like this, with its own
            // flag, and adding its name to the known-name list in the unknown-tag check.
            boolean backgroundColor = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (BackgroundColorAttribute.matchTagName(childTag.getName())) {
                    retval = BackgroundColorAttribute.attach(childTag).tryValidate(logger) && retval;
                    if (backgroundColor) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'background-color' tag");
                        continue;
                    }
                    backgroundColor = true;
                }
            }
            // Padding is a separate property per side. One left-padding and one top-padding are
            // not duplicates of each other; only a second tag for the same side is.
            boolean leftPadding = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (LeftPaddingAttribute.matchTagName(childTag.getName())) {
                    retval = LeftPaddingAttribute.attach(childTag).tryValidate(logger) && retval;
                    if (leftPadding) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'left-padding' tag");
                        continue;
                    }
                    leftPadding = true;
                }
            }
            boolean rightPadding = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (RightPaddingAttribute.matchTagName(childTag.getName())) {
                    retval = RightPaddingAttribute.attach(childTag).tryValidate(logger) && retval;
                    if (rightPadding) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'right-padding' tag");
                        continue;
                    }
                    rightPadding = true;
                }
            }
            boolean topPadding = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (TopPaddingAttribute.matchTagName(childTag.getName())) {
                    retval = TopPaddingAttribute.attach(childTag).tryValidate(logger) && retval;
                    if (topPadding) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'top-padding' tag");
                        continue;
                    }
                    topPadding = true;
                }
            }
            boolean bottomPadding = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (BottomPaddingAttribute.matchTagName(childTag.getName())) {
                    retval = BottomPaddingAttribute.attach(childTag).tryValidate(logger) && retval;
                    if (bottomPadding) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'bottom-padding' tag");
                        continue;
                    }
                    bottomPadding = true;
                }
            }
            // Border widths, and the border colors after them, are also per side, with one tag
            // allowed for each of the four sides.
            boolean leftBorderWidth = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (LeftBorderWidthAttribute.matchTagName(childTag.getName())) {
                    retval = LeftBorderWidthAttribute.attach(childTag).tryValidate(logger) && retval;
                    if (leftBorderWidth) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'left-border-width' tag");
                        continue;
                    }
                    leftBorderWidth = true;
                }
            }
            boolean rightBorderWidth = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (RightBorderWidthAttribute.matchTagName(childTag.getName())) {
                    retval = RightBorderWidthAttribute.attach(childTag).tryValidate(logger) && retval;
                    if (rightBorderWidth) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'right-border-width' tag");
                        continue;
                    }
                    rightBorderWidth = true;
                }
            }
            boolean topBorderWidth = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (TopBorderWidthAttribute.matchTagName(childTag.getName())) {
                    retval = TopBorderWidthAttribute.attach(childTag).tryValidate(logger) && retval;
                    if (topBorderWidth) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'top-border-width' tag");
                        continue;
                    }
                    topBorderWidth = true;
                }
            }
            boolean bottomBorderWidth = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (BottomBorderWidthAttribute.matchTagName(childTag.getName())) {
                    retval = BottomBorderWidthAttribute.attach(childTag).tryValidate(logger) && retval;
                    if (bottomBorderWidth) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'bottom-border-width' tag");
                        continue;
                    }
                    bottomBorderWidth = true;
                }
            }
            boolean leftBorderColor = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (LeftBorderColorAttribute.matchTagName(childTag.getName())) {
                    retval = LeftBorderColorAttribute.attach(childTag).tryValidate(logger) && retval;
                    if (leftBorderColor) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'left-border-color' tag");
                        continue;
                    }
                    leftBorderColor = true;
                }
            }
            boolean rightBorderColor = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (RightBorderColorAttribute.matchTagName(childTag.getName())) {
                    retval = RightBorderColorAttribute.attach(childTag).tryValidate(logger) && retval;
                    if (rightBorderColor) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'right-border-color' tag");
                        continue;
                    }
                    rightBorderColor = true;
                }
            }
            boolean topBorderColor = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (TopBorderColorAttribute.matchTagName(childTag.getName())) {
                    retval = TopBorderColorAttribute.attach(childTag).tryValidate(logger) && retval;
                    if (topBorderColor) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'top-border-color' tag");
                        continue;
                    }
                    topBorderColor = true;
                }
            }
            boolean bottomBorderColor = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (BottomBorderColorAttribute.matchTagName(childTag.getName())) {
                    retval = BottomBorderColorAttribute.attach(childTag).tryValidate(logger) && retval;
                    if (bottomBorderColor) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'bottom-border-color' tag");
                        continue;
                    }
                    bottomBorderColor = true;
                }
            }
            boolean fontFamily = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (FontFamilyAttribute.matchTagName(childTag.getName())) {
                    retval = FontFamilyAttribute.attach(childTag).tryValidate(logger) && retval;
                    if (fontFamily) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'font-family' tag");
                        continue;
                    }
                    fontFamily = true;
                }
            }
            boolean fontSize = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (FontSizeAttribute.matchTagName(childTag.getName())) {
                    retval = FontSizeAttribute.attach(childTag).tryValidate(logger) && retval;
                    if (fontSize) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'font-size' tag");
                        continue;
                    }
                    fontSize = true;
                }
            }
            boolean fontStyle = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (FontStyleAttribute.matchTagName(childTag.getName())) {
                    retval = FontStyleAttribute.attach(childTag).tryValidate(logger) && retval;
                    if (fontStyle) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'font-style' tag");
                        continue;
                    }
                    fontStyle = true;
                }
            }
            boolean fontWeight = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (FontWeightAttribute.matchTagName(childTag.getName())) {
                    retval = FontWeightAttribute.attach(childTag).tryValidate(logger) && retval;
                    if (fontWeight) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'font-weight' tag");
                        continue;
                    }
                    fontWeight = true;
                }
            }
            boolean horizontalAlignment = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (HorizontalAlignmentAttribute.matchTagName(childTag.getName())) {
                    retval = HorizontalAlignmentAttribute.attach(childTag).tryValidate(logger) && retval;
                    if (horizontalAlignment) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'horizontal-alignment' tag");
                        continue;
                    }
                    horizontalAlignment = true;
                }
            }
            boolean verticalAlignment = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (VerticalAlignmentAttribute.matchTagName(childTag.getName())) {
                    retval = VerticalAlignmentAttribute.attach(childTag).tryValidate(logger) && retval;
                    if (verticalAlignment) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'vertical-alignment' tag");
                        continue;
                    }
                    verticalAlignment = true;
                }
            }
            // Height and width each have separate min and max properties, validated independently.
            // This method never compares them, so a min-height above the max-height draws no
            // message here.
            boolean height = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (HeightAttribute.matchTagName(childTag.getName())) {
                    retval = HeightAttribute.attach(childTag).tryValidate(logger) && retval;
                    if (height) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'height' tag");
                        continue;
                    }
                    height = true;
                }
            }
            boolean minHeight = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (MinHeightAttribute.matchTagName(childTag.getName())) {
                    retval = MinHeightAttribute.attach(childTag).tryValidate(logger) && retval;
                    if (minHeight) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'min-height' tag");
                        continue;
                    }
                    minHeight = true;
                }
            }
            boolean maxHeight = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (MaxHeightAttribute.matchTagName(childTag.getName())) {
                    retval = MaxHeightAttribute.attach(childTag).tryValidate(logger) && retval;
                    if (maxHeight) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'max-height' tag");
                        continue;
                    }
                    maxHeight = true;
                }
            }
            boolean width = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (WidthAttribute.matchTagName(childTag.getName())) {
                    retval = WidthAttribute.attach(childTag).tryValidate(logger) && retval;
                    if (width) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'width' tag");
                        continue;
                    }
                    width = true;
                }
            }
            boolean minWidth = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (MinWidthAttribute.matchTagName(childTag.getName())) {
                    retval = MinWidthAttribute.attach(childTag).tryValidate(logger) && retval;
                    if (minWidth) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'min-width' tag");
                        continue;
                    }
                    minWidth = true;
                }
            }
            boolean maxWidth = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (MaxWidthAttribute.matchTagName(childTag.getName())) {
                    retval = MaxWidthAttribute.attach(childTag).tryValidate(logger) && retval;
                    if (maxWidth) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'max-width' tag");
                        continue;
                    }
                    maxWidth = true;
                }
            }
            boolean textOverflow = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (TextOverflowAttribute.matchTagName(childTag.getName())) {
                    retval = TextOverflowAttribute.attach(childTag).tryValidate(logger) && retval;
                    if (textOverflow) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'text-overflow' tag");
                        continue;
                    }
                    textOverflow = true;
                }
            }
            boolean textWrap = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (TextWrapAttribute.matchTagName(childTag.getName())) {
                    retval = TextWrapAttribute.attach(childTag).tryValidate(logger) && retval;
                    if (textWrap) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'text-wrap' tag");
                        continue;
                    }
                    textWrap = true;
                }
            }
            boolean textIndent = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (TextIndentAttribute.matchTagName(childTag.getName())) {
                    retval = TextIndentAttribute.attach(childTag).tryValidate(logger) && retval;
                    if (textIndent) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'text-indent' tag");
                        continue;
                    }
                    textIndent = true;
                }
            }
            boolean textFullWidth = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (TextFullWidthAttribute.matchTagName(childTag.getName())) {
                    retval = TextFullWidthAttribute.attach(childTag).tryValidate(logger) && retval;
                    if (textFullWidth) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'text-full-width' tag");
                        continue;
                    }
                    textFullWidth = true;
                }
            }
            // The text-bottom-border properties keep their own flags. Their duplicates are counted
            // apart from the bottom-border-width and bottom-border-color passes above.
            boolean textBottomBorderWidth = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (TextBottomBorderWidthAttribute.matchTagName(childTag.getName())) {
                    retval = TextBottomBorderWidthAttribute.attach(childTag).tryValidate(logger) && retval;
                    if (textBottomBorderWidth) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'text-bottom-border-width' tag");
                        continue;
                    }
                    textBottomBorderWidth = true;
                }
            }
            boolean textBottomBorderColor = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (TextBottomBorderColorAttribute.matchTagName(childTag.getName())) {
                    retval = TextBottomBorderColorAttribute.attach(childTag).tryValidate(logger) && retval;
                    if (textBottomBorderColor) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'text-bottom-border-color' tag");
                        continue;
                    }
                    textBottomBorderColor = true;
                }
            }
            boolean highlightColor = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (HighlightColorAttribute.matchTagName(childTag.getName())) {
                    retval = HighlightColorAttribute.attach(childTag).tryValidate(logger) && retval;
                    if (highlightColor) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'highlight-color' tag");
                        continue;
                    }
                    highlightColor = true;
                }
            }
            boolean highlightBackgroundColor = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (HighlightBackgroundColorAttribute.matchTagName(childTag.getName())) {
                    retval = HighlightBackgroundColorAttribute.attach(childTag).tryValidate(logger) && retval;
                    if (highlightBackgroundColor) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'highlight-background-color' tag");
                        continue;
                    }
                    highlightBackgroundColor = true;
                }
            }
            boolean selectColor = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (SelectColorAttribute.matchTagName(childTag.getName())) {
                    retval = SelectColorAttribute.attach(childTag).tryValidate(logger) && retval;
                    if (selectColor) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'select-color' tag");
                        continue;
                    }
                    selectColor = true;
                }
            }
            boolean selectBackgroundColor = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (SelectBackgroundColorAttribute.matchTagName(childTag.getName())) {
                    retval = SelectBackgroundColorAttribute.attach(childTag).tryValidate(logger) && retval;
                    if (selectBackgroundColor) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'select-background-color' tag");
                        continue;
                    }
                    selectBackgroundColor = true;
                }
            }
            // Qualitative colors run from 1 to 5. A "qualitative-color-6" child has no pass here
            // and is not in the known-name list, so on a "style" tag it draws an "Unexpected tag"
            // warning.
            boolean qualitativeColor1 = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (QualitativeColor1Attribute.matchTagName(childTag.getName())) {
                    retval = QualitativeColor1Attribute.attach(childTag).tryValidate(logger) && retval;
                    if (qualitativeColor1) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'qualitative-color-1' tag");
                        continue;
                    }
                    qualitativeColor1 = true;
                }
            }
            boolean qualitativeColor2 = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (QualitativeColor2Attribute.matchTagName(childTag.getName())) {
                    retval = QualitativeColor2Attribute.attach(childTag).tryValidate(logger) && retval;
                    if (qualitativeColor2) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'qualitative-color-2' tag");
                        continue;
                    }
                    qualitativeColor2 = true;
                }
            }
            boolean qualitativeColor3 = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (QualitativeColor3Attribute.matchTagName(childTag.getName())) {
                    retval = QualitativeColor3Attribute.attach(childTag).tryValidate(logger) && retval;
                    if (qualitativeColor3) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'qualitative-color-3' tag");
                        continue;
                    }
                    qualitativeColor3 = true;
                }
            }
            boolean qualitativeColor4 = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (QualitativeColor4Attribute.matchTagName(childTag.getName())) {
                    retval = QualitativeColor4Attribute.attach(childTag).tryValidate(logger) && retval;
                    if (qualitativeColor4) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'qualitative-color-4' tag");
                        continue;
                    }
                    qualitativeColor4 = true;
                }
            }
            boolean qualitativeColor5 = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (QualitativeColor5Attribute.matchTagName(childTag.getName())) {
                    retval = QualitativeColor5Attribute.attach(childTag).tryValidate(logger) && retval;
                    if (qualitativeColor5) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'qualitative-color-5' tag");
                        continue;
                    }
                    qualitativeColor5 = true;
                }
            }
            // Ordinal colors run from 1 to 16. Each number is its own property with its own
            // duplicate flag, so ordinal-color-1 and ordinal-color-2 never count as duplicates of
            // each other.
            boolean ordinalColor1 = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (OrdinalColor1Attribute.matchTagName(childTag.getName())) {
                    retval = OrdinalColor1Attribute.attach(childTag).tryValidate(logger) && retval;
                    if (ordinalColor1) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'ordinal-color-1' tag");
                        continue;
                    }
                    ordinalColor1 = true;
                }
            }
            boolean ordinalColor2 = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (OrdinalColor2Attribute.matchTagName(childTag.getName())) {
                    retval = OrdinalColor2Attribute.attach(childTag).tryValidate(logger) && retval;
                    if (ordinalColor2) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'ordinal-color-2' tag");
                        continue;
                    }
                    ordinalColor2 = true;
                }
            }
            boolean ordinalColor3 = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (OrdinalColor3Attribute.matchTagName(childTag.getName())) {
                    retval = OrdinalColor3Attribute.attach(childTag).tryValidate(logger) && retval;
                    if (ordinalColor3) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'ordinal-color-3' tag");
                        continue;
                    }
                    ordinalColor3 = true;
                }
            }
            boolean ordinalColor4 = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (OrdinalColor4Attribute.matchTagName(childTag.getName())) {
                    retval = OrdinalColor4Attribute.attach(childTag).tryValidate(logger) && retval;
                    if (ordinalColor4) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'ordinal-color-4' tag");
                        continue;
                    }
                    ordinalColor4 = true;
                }
            }
            boolean ordinalColor5 = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (OrdinalColor5Attribute.matchTagName(childTag.getName())) {
                    retval = OrdinalColor5Attribute.attach(childTag).tryValidate(logger) && retval;
                    if (ordinalColor5) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'ordinal-color-5' tag");
                        continue;
                    }
                    ordinalColor5 = true;
                }
            }
            boolean ordinalColor6 = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (OrdinalColor6Attribute.matchTagName(childTag.getName())) {
                    retval = OrdinalColor6Attribute.attach(childTag).tryValidate(logger) && retval;
                    if (ordinalColor6) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'ordinal-color-6' tag");
                        continue;
                    }
                    ordinalColor6 = true;
                }
            }
            boolean ordinalColor7 = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (OrdinalColor7Attribute.matchTagName(childTag.getName())) {
                    retval = OrdinalColor7Attribute.attach(childTag).tryValidate(logger) && retval;
                    if (ordinalColor7) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'ordinal-color-7' tag");
                        continue;
                    }
                    ordinalColor7 = true;
                }
            }
            boolean ordinalColor8 = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (OrdinalColor8Attribute.matchTagName(childTag.getName())) {
                    retval = OrdinalColor8Attribute.attach(childTag).tryValidate(logger) && retval;
                    if (ordinalColor8) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'ordinal-color-8' tag");
                        continue;
                    }
                    ordinalColor8 = true;
                }
            }
            boolean ordinalColor9 = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (OrdinalColor9Attribute.matchTagName(childTag.getName())) {
                    retval = OrdinalColor9Attribute.attach(childTag).tryValidate(logger) && retval;
                    if (ordinalColor9) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'ordinal-color-9' tag");
                        continue;
                    }
                    ordinalColor9 = true;
                }
            }
            boolean ordinalColor10 = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (OrdinalColor10Attribute.matchTagName(childTag.getName())) {
                    retval = OrdinalColor10Attribute.attach(childTag).tryValidate(logger) && retval;
                    if (ordinalColor10) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'ordinal-color-10' tag");
                        continue;
                    }
                    ordinalColor10 = true;
                }
            }
            boolean ordinalColor11 = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (OrdinalColor11Attribute.matchTagName(childTag.getName())) {
                    retval = OrdinalColor11Attribute.attach(childTag).tryValidate(logger) && retval;
                    if (ordinalColor11) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'ordinal-color-11' tag");
                        continue;
                    }
                    ordinalColor11 = true;
                }
            }
            boolean ordinalColor12 = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (OrdinalColor12Attribute.matchTagName(childTag.getName())) {
                    retval = OrdinalColor12Attribute.attach(childTag).tryValidate(logger) && retval;
                    if (ordinalColor12) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'ordinal-color-12' tag");
                        continue;
                    }
                    ordinalColor12 = true;
                }
            }
            boolean ordinalColor13 = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (OrdinalColor13Attribute.matchTagName(childTag.getName())) {
                    retval = OrdinalColor13Attribute.attach(childTag).tryValidate(logger) && retval;
                    if (ordinalColor13) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'ordinal-color-13' tag");
                        continue;
                    }
                    ordinalColor13 = true;
                }
            }
            boolean ordinalColor14 = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (OrdinalColor14Attribute.matchTagName(childTag.getName())) {
                    retval = OrdinalColor14Attribute.attach(childTag).tryValidate(logger) && retval;
                    if (ordinalColor14) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'ordinal-color-14' tag");
                        continue;
                    }
                    ordinalColor14 = true;
                }
            }
            boolean ordinalColor15 = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (OrdinalColor15Attribute.matchTagName(childTag.getName())) {
                    retval = OrdinalColor15Attribute.attach(childTag).tryValidate(logger) && retval;
                    if (ordinalColor15) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'ordinal-color-15' tag");
                        continue;
                    }
                    ordinalColor15 = true;
                }
            }
            boolean ordinalColor16 = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (OrdinalColor16Attribute.matchTagName(childTag.getName())) {
                    retval = OrdinalColor16Attribute.attach(childTag).tryValidate(logger) && retval;
                    if (ordinalColor16) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'ordinal-color-16' tag");
                        continue;
                    }
                    ordinalColor16 = true;
                }
            }
            // Last property pass. Its name is also the last entry in the known-name list below.
            boolean repeatLabels = false;
            for (SDLTag childTag : getSdl().getChildren()) {
                if (RepeatLabelsAttribute.matchTagName(childTag.getName())) {
                    retval = RepeatLabelsAttribute.attach(childTag).tryValidate(logger) && retval;
                    if (repeatLabels) {
                        logger.warning(childTag.getOrigin(), "Duplicate 'repeat-labels' tag");
                        continue;
                    }
                    repeatLabels = true;
                }
            }
            // Unknown children are reported only on tags named exactly "style". The names below
            // are a separate literal copy of the 58 properties validated above, and the two must
            // stay in step. A name validated above but missing here would also be warned as
            // unexpected. A name listed here with no pass above would be accepted silently without
            // any validation.
            if (getSdl().getName().equals("style")) {
                for (SDLTag childTag : getSdl().getChildren()) {
                    // Matching is exact and case-sensitive, so a child named "Color" counts as
                    // unknown even though "color" is validated above.
                    String name = childTag.getName();
                    if (name.equals("color")
                    || name.equals("background-color")
                    || name.equals("left-padding")
                    || name.equals("right-padding")
                    || name.equals("top-padding")
                    || name.equals("bottom-padding")
                    || name.equals("left-border-width")
                    || name.equals("right-border-width")
                    || name.equals("top-border-width")
                    || name.equals("bottom-border-width")
                    || name.equals("left-border-color")
                    || name.equals("right-border-color")
                    || name.equals("top-border-color")
                    || name.equals("bottom-border-color")
                    || name.equals("font-family")
                    || name.equals("font-size")
                    || name.equals("font-style")
                    || name.equals("font-weight")
                    || name.equals("horizontal-alignment")
                    || name.equals("vertical-alignment")
                    || name.equals("height")
                    || name.equals("min-height")
                    || name.equals("max-height")
                    || name.equals("width")
                    || name.equals("min-width")
                    || name.equals("max-width")
                    || name.equals("text-overflow")
                    || name.equals("text-wrap")
                    || name.equals("text-indent")
                    || name.equals("text-full-width")
                    || name.equals("text-bottom-border-width")
                    || name.equals("text-bottom-border-color")
                    || name.equals("highlight-color")
                    || name.equals("highlight-background-color")
                    || name.equals("select-color")
                    || name.equals("select-background-color")
                    || name.equals("qualitative-color-1")
                    || name.equals("qualitative-color-2")
                    || name.equals("qualitative-color-3")
                    || name.equals("qualitative-color-4")
                    || name.equals("qualitative-color-5")
                    || name.equals("ordinal-color-1")
                    || name.equals("ordinal-color-2")
                    || name.equals("ordinal-color-3")
                    || name.equals("ordinal-color-4")
                    || name.equals("ordinal-color-5")
                    || name.equals("ordinal-color-6")
                    || name.equals("ordinal-color-7")
                    || name.equals("ordinal-color-8")
                    || name.equals("ordinal-color-9")
                    || name.equals("ordinal-color-10")
                    || name.equals("ordinal-color-11")
                    || name.equals("ordinal-color-12")
                    || name.equals("ordinal-color-13")
                    || name.equals("ordinal-color-14")
                    || name.equals("ordinal-color-15")
                    || name.equals("ordinal-color-16")
                    || name.equals("repeat-labels")
                    ) {
                        // Known style tag, already validated above
                    } else {
                        // Unknown children are only warned about. They are not validated and do
                        // not change the result, so a "style" tag whose children are all unknown
                        // still returns true.
                        logger.warning(childTag.getOrigin(), "Unexpected tag '"+childTag.getName()+"' for '"+getSdl().getName()+"'");
                    }
                }
            }
            // Reflects only the error-level checks. A tag that produced many warnings and no
            // errors still returns true.
            return retval;
        }
    }
}
