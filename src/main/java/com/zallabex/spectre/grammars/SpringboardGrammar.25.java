package com.zallabex.spectre.grammars;

import com.zallabex.spectre.sdl.SDLTag;

public class SpringboardGrammar {

    /**
     * Typed view over one SDL tag whose child tags each hold a single style setting. For each
     * property, the getter reads the first child whose name that attribute class accepts. The
     * setter replaces every such child with one tag at the first one's position, so the other
     * children keep their order.
     */
    public static class StyleAttributes extends TagBase {

        /**
         * Returns only the first matching child, and any later duplicates are ignored. Returns
         * null when no child matches, including when there are no children.
         */
        public ColorAttribute getColorAttribute() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (ColorAttribute.matchTagName(tag.getName()))
                    return ColorAttribute.attach(tag);
            }
            return null;
        }

        /**
         * Removes every child accepted by ColorAttribute.matchTagName, then inserts attr's tag
         * where the earliest of them stood, or at the end if none matched. Passing null only
         * removes, which clears the setting. This relies on getChildren() returning the same
         * mutable list on each call; otherwise the removals and the insert would not land in this
         * tag.
         */
        public void setColorAttribute(ColorAttribute attr) {
            // find the first occurance of the desired tag type.
            int desiredPosition = getSdl().getChildren().size();
            // Only an empty list skips the scan. desiredPosition then stays 0, which is a valid
            // index for the insert.
            if (desiredPosition > 0) {
                // Walks from the end so that removing at i never shifts an index still to be
                // visited. Because the loop moves downward, the last match it sees has the lowest
                // index, and that is the value desiredPosition keeps.
                for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
                    if (ColorAttribute.matchTagName(getSdl().getChildren()
                            .get(i).getName())) {
                        // Example: children [A, color, B, color] are removed at index 3 and then
                        // index 1. That leaves desiredPosition 1 and the list [A, B], and the
                        // insert then gives [A, new, B].
                        desiredPosition = i;
                        // So far only indices at or above i have been removed, so desiredPosition
                        // still marks the slot the earliest match left.
                        getSdl().getChildren().remove(i);
                    }
                }
            }
            // When nothing matched, desiredPosition equals the current size, and List.add at that
            // index appends.
            if (attr != null) {
                // The tag from attr.getSdl() is added as given, with no copy made by this method.
                getSdl().getChildren().add(desiredPosition, attr.getSdl());
            }
        }

        /**
         * First match only; null when absent.
         */
        public BackgroundColorAttribute getBackgroundColorAttribute() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (BackgroundColorAttribute.matchTagName(tag.getName()))
                    return BackgroundColorAttribute.attach(tag);
            }
            return null;
        }

        /**
         * Same replace-at-first-position steps as setColorAttribute; null removes all
         * BackgroundColorAttribute tags.
         */
        public void setBackgroundColorAttribute(
                BackgroundColorAttribute attr) {
            // find the first occurance of the desired tag type.
            int desiredPosition = getSdl().getChildren().size();
            if (desiredPosition > 0) {
                for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
                    if (BackgroundColorAttribute.matchTagName(getSdl()
                            .getChildren().get(i).getName())) {
                        desiredPosition = i;
                        getSdl().getChildren().remove(i);
                    }
                }
            }
            if (attr != null) {
                getSdl().getChildren().add(desiredPosition, attr.getSdl());
            }
        }

        /**
         * First match only; null when absent.
         */
        public LeftPaddingAttribute getLeftPaddingAttribute() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (LeftPaddingAttribute.matchTagName(tag.getName()))
                    return LeftPaddingAttribute.attach(tag);
            }
            return null;
        }

        /**
         * Same replace-at-first-position steps as setColorAttribute; null removes all
         * LeftPaddingAttribute tags.
         */
        public void setLeftPaddingAttribute(LeftPaddingAttribute attr) {
            // find the first occurance of the desired tag type.
            int desiredPosition = getSdl().getChildren().size();
            if (desiredPosition > 0) {
                for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
                    if (LeftPaddingAttribute.matchTagName(getSdl()
                            .getChildren().get(i).getName())) {
                        desiredPosition = i;
                        getSdl().getChildren().remove(i);
                    }
                }
            }
            if (attr != null) {
                getSdl().getChildren().add(desiredPosition, attr.getSdl());
            }
        }

        /**
         * First match only; null when absent.
         */
        public RightPaddingAttribute getRightPaddingAttribute() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (RightPaddingAttribute.matchTagName(tag.getName()))
                    return RightPaddingAttribute.attach(tag);
            }
            return null;
        }

        /**
         * Same replace-at-first-position steps as setColorAttribute; null removes all
         * RightPaddingAttribute tags.
         */
        public void setRightPaddingAttribute(RightPaddingAttribute attr) {
            // find the first occurance of the desired tag type.
            int desiredPosition = getSdl().getChildren().size();
            if (desiredPosition > 0) {
                for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
                    if (RightPaddingAttribute.matchTagName(getSdl()
                            .getChildren().get(i).getName())) {
                        desiredPosition = i;
                        getSdl().getChildren().remove(i);
                    }
                }
            }
            if (attr != null) {
                getSdl().getChildren().add(desiredPosition, attr.getSdl());
            }
        }

        /**
         * First match only; null when absent.
         */
        public TopPaddingAttribute getTopPaddingAttribute() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (TopPaddingAttribute.matchTagName(tag.getName()))
                    return TopPaddingAttribute.attach(tag);
            }
            return null;
        }

        /**
         * Same replace-at-first-position steps as setColorAttribute; null removes all
         * TopPaddingAttribute tags.
         */
        public void setTopPaddingAttribute(TopPaddingAttribute attr) {
            // find the first occurance of the desired tag type.
            int desiredPosition = getSdl().getChildren().size();
            if (desiredPosition > 0) {
                for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
                    if (TopPaddingAttribute.matchTagName(getSdl().getChildren()
                            .get(i).getName())) {
                        desiredPosition = i;
                        getSdl().getChildren().remove(i);
                    }
                }
            }
            if (attr != null) {
                getSdl().getChildren().add(desiredPosition, attr.getSdl());
            }
        }

        /**
         * First match only; null when absent.
         */
        public BottomPaddingAttribute getBottomPaddingAttribute() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (BottomPaddingAttribute.matchTagName(tag.getName()))
                    return BottomPaddingAttribute.attach(tag);
            }
            return null;
        }

        /**
         * Same replace-at-first-position steps as setColorAttribute; null removes all
         * BottomPaddingAttribute tags.
         */
        public void setBottomPaddingAttribute(
                BottomPaddingAttribute attr) {
            // find the first occurance of the desired tag type.
            int desiredPosition = getSdl().getChildren().size();
            if (desiredPosition > 0) {
                for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
                    if (BottomPaddingAttribute.matchTagName(getSdl()
                            .getChildren().get(i).getName())) {
                        desiredPosition = i;
                        getSdl().getChildren().remove(i);
                    }
                }
            }
            if (attr != null) {
                getSdl().getChildren().add(desiredPosition, attr.getSdl());
            }
        }

        /**
         * First match only; null when absent.
         */
        public LeftBorderWidthAttribute getLeftBorderWidthAttribute() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (LeftBorderWidthAttribute.matchTagName(tag.getName()))
                    return LeftBorderWidthAttribute.attach(tag);
            }
            return null;
        }

        /**
         * Same replace-at-first-position steps as setColorAttribute; null removes all
         * LeftBorderWidthAttribute tags.
         */
        public void setLeftBorderWidthAttribute(
                LeftBorderWidthAttribute attr) {
            // find the first occurance of the desired tag type.
            int desiredPosition = getSdl().getChildren().size();
            if (desiredPosition > 0) {
                for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
                    if (LeftBorderWidthAttribute.matchTagName(getSdl()
                            .getChildren().get(i).getName())) {
                        desiredPosition = i;
                        getSdl().getChildren().remove(i);
                    }
                }
            }
            if (attr != null) {
                getSdl().getChildren().add(desiredPosition, attr.getSdl());
            }
        }

        /**
         * First match only; null when absent.
         */
        public RightBorderWidthAttribute getRightBorderWidthAttribute() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (RightBorderWidthAttribute.matchTagName(tag.getName()))
                    return RightBorderWidthAttribute.attach(tag);
            }
            return null;
        }

        /**
         * Same replace-at-first-position steps as setColorAttribute; null removes all
         * RightBorderWidthAttribute tags.
         */
        public void setRightBorderWidthAttribute(
                RightBorderWidthAttribute attr) {
            // find the first occurance of the desired tag type.
            int desiredPosition = getSdl().getChildren().size();
            if (desiredPosition > 0) {
                for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
                    if (RightBorderWidthAttribute.matchTagName(getSdl()
                            .getChildren().get(i).getName())) {
                        desiredPosition = i;
                        getSdl().getChildren().remove(i);
                    }
                }
            }
            if (attr != null) {
                getSdl().getChildren().add(desiredPosition, attr.getSdl());
            }
        }

        /**
         * First match only; null when absent.
         */
        public TopBorderWidthAttribute getTopBorderWidthAttribute() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (TopBorderWidthAttribute.matchTagName(tag.getName()))
                    return TopBorderWidthAttribute.attach(tag);
            }
            return null;
        }

        /**
         * Same replace-at-first-position steps as setColorAttribute; null removes all
         * TopBorderWidthAttribute tags.
         */
        public void setTopBorderWidthAttribute(
                TopBorderWidthAttribute attr) {
            // find the first occurance of the desired tag type.
            int desiredPosition = getSdl().getChildren().size();
            if (desiredPosition > 0) {
                for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
                    if (TopBorderWidthAttribute.matchTagName(getSdl()
                            .getChildren().get(i).getName())) {
                        desiredPosition = i;
                        getSdl().getChildren().remove(i);
                    }
                }
            }
            if (attr != null) {
                getSdl().getChildren().add(desiredPosition, attr.getSdl());
            }
        }

        /**
         * First match only; null when absent.
         */
        public BottomBorderWidthAttribute getBottomBorderWidthAttribute() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (BottomBorderWidthAttribute.matchTagName(tag.getName()))
                    return BottomBorderWidthAttribute.attach(tag);
            }
            return null;
        }

        /**
         * Same replace-at-first-position steps as setColorAttribute; null removes all
         * BottomBorderWidthAttribute tags.
         */
        public void setBottomBorderWidthAttribute(
                BottomBorderWidthAttribute attr) {
            // find the first occurance of the desired tag type.
            int desiredPosition = getSdl().getChildren().size();
            if (desiredPosition > 0) {
                for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
                    if (BottomBorderWidthAttribute.matchTagName(getSdl()
                            .getChildren().get(i).getName())) {
                        desiredPosition = i;
                        getSdl().getChildren().remove(i);
                    }
                }
            }
            if (attr != null) {
                getSdl().getChildren().add(desiredPosition, attr.getSdl());
            }
        }

        /**
         * First match only; null when absent.
         */
        public LeftBorderColorAttribute getLeftBorderColorAttribute() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (LeftBorderColorAttribute.matchTagName(tag.getName()))
                    return LeftBorderColorAttribute.attach(tag);
            }
            return null;
        }

        /**
         * Same replace-at-first-position steps as setColorAttribute; null removes all
         * LeftBorderColorAttribute tags.
         */
        public void setLeftBorderColorAttribute(
                LeftBorderColorAttribute attr) {
            // find the first occurance of the desired tag type.
            int desiredPosition = getSdl().getChildren().size();
            if (desiredPosition > 0) {
                for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
                    if (LeftBorderColorAttribute.matchTagName(getSdl()
                            .getChildren().get(i).getName())) {
                        desiredPosition = i;
                        getSdl().getChildren().remove(i);
                    }
                }
            }
            if (attr != null) {
                getSdl().getChildren().add(desiredPosition, attr.getSdl());
            }
        }

        /**
         * First match only; null when absent.
         */
        public RightBorderColorAttribute getRightBorderColorAttribute() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (RightBorderColorAttribute.matchTagName(tag.getName()))
                    return RightBorderColorAttribute.attach(tag);
            }
            return null;
        }

        /**
         * Same replace-at-first-position steps as setColorAttribute; null removes all
         * RightBorderColorAttribute tags.
         */
        public void setRightBorderColorAttribute(
                RightBorderColorAttribute attr) {
            // find the first occurance of the desired tag type.
            int desiredPosition = getSdl().getChildren().size();
            if (desiredPosition > 0) {
                for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
                    if (RightBorderColorAttribute.matchTagName(getSdl()
                            .getChildren().get(i).getName())) {
                        desiredPosition = i;
                        getSdl().getChildren().remove(i);
                    }
                }
            }
            if (attr != null) {
                getSdl().getChildren().add(desiredPosition, attr.getSdl());
            }
        }

        /**
         * First match only; null when absent.
         */
        public TopBorderColorAttribute getTopBorderColorAttribute() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (TopBorderColorAttribute.matchTagName(tag.getName()))
                    return TopBorderColorAttribute.attach(tag);
            }
            return null;
        }

        /**
         * Same replace-at-first-position steps as setColorAttribute; null removes all
         * TopBorderColorAttribute tags.
         */
        public void setTopBorderColorAttribute(
                TopBorderColorAttribute attr) {
            // find the first occurance of the desired tag type.
            int desiredPosition = getSdl().getChildren().size();
            if (desiredPosition > 0) {
                for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
                    if (TopBorderColorAttribute.matchTagName(getSdl()
                            .getChildren().get(i).getName())) {
                        desiredPosition = i;
                        getSdl().getChildren().remove(i);
                    }
                }
            }
            if (attr != null) {
                getSdl().getChildren().add(desiredPosition, attr.getSdl());
            }
        }

        /**
         * First match only; null when absent.
         */
        public BottomBorderColorAttribute getBottomBorderColorAttribute() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (BottomBorderColorAttribute.matchTagName(tag.getName()))
                    return BottomBorderColorAttribute.attach(tag);
            }
            return null;
        }

        /**
         * Same replace-at-first-position steps as setColorAttribute; null removes all
         * BottomBorderColorAttribute tags.
         */
        public void setBottomBorderColorAttribute(
                BottomBorderColorAttribute attr) {
            // find the first occurance of the desired tag type.
            int desiredPosition = getSdl().getChildren().size();
            if (desiredPosition > 0) {
                for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
                    if (BottomBorderColorAttribute.matchTagName(getSdl()
                            .getChildren().get(i).getName())) {
                        desiredPosition = i;
                        getSdl().getChildren().remove(i);
                    }
                }
            }
            if (attr != null) {
                getSdl().getChildren().add(desiredPosition, attr.getSdl());
            }
        }

        /**
         * First match only; null when absent.
         */
        public FontFamilyAttribute getFontFamilyAttribute() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (FontFamilyAttribute.matchTagName(tag.getName()))
                    return FontFamilyAttribute.attach(tag);
            }
            return null;
        }

        /**
         * Same replace-at-first-position steps as setColorAttribute; null removes all
         * FontFamilyAttribute tags.
         */
        public void setFontFamilyAttribute(FontFamilyAttribute attr) {
            // find the first occurance of the desired tag type.
            int desiredPosition = getSdl().getChildren().size();
            if (desiredPosition > 0) {
                for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
                    if (FontFamilyAttribute.matchTagName(getSdl().getChildren()
                            .get(i).getName())) {
                        desiredPosition = i;
                        getSdl().getChildren().remove(i);
                    }
                }
            }
            if (attr != null) {
                getSdl().getChildren().add(desiredPosition, attr.getSdl());
            }
        }

        /**
         * First match only; null when absent.
         */
        public FontSizeAttribute getFontSizeAttribute() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (FontSizeAttribute.matchTagName(tag.getName()))
                    return FontSizeAttribute.attach(tag);
            }
            return null;
        }

        /**
         * Same replace-at-first-position steps as setColorAttribute; null removes all
         * FontSizeAttribute tags.
         */
        public void setFontSizeAttribute(FontSizeAttribute attr) {
            // find the first occurance of the desired tag type.
            int desiredPosition = getSdl().getChildren().size();
            if (desiredPosition > 0) {
                for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
                    if (FontSizeAttribute.matchTagName(getSdl().getChildren()
                            .get(i).getName())) {
                        desiredPosition = i;
                        getSdl().getChildren().remove(i);
                    }
                }
            }
            if (attr != null) {
                getSdl().getChildren().add(desiredPosition, attr.getSdl());
            }
        }

        /**
         * First match only; null when absent.
         */
        public FontStyleAttribute getFontStyleAttribute() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (FontStyleAttribute.matchTagName(tag.getName()))
                    return FontStyleAttribute.attach(tag);
            }
            return null;
        }

        /**
         * Same replace-at-first-position steps as setColorAttribute; null removes all
         * FontStyleAttribute tags.
         */
        public void setFontStyleAttribute(FontStyleAttribute attr) {
            // find the first occurance of the desired tag type.
            int desiredPosition = getSdl().getChildren().size();
            if (desiredPosition > 0) {
                for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
                    if (FontStyleAttribute.matchTagName(getSdl().getChildren()
                            .get(i).getName())) {
                        desiredPosition = i;
                        getSdl().getChildren().remove(i);
                    }
                }
            }
            if (attr != null) {
                getSdl().getChildren().add(desiredPosition, attr.getSdl());
            }
        }

        /**
         * First match only; null when absent.
         */
        public FontWeightAttribute getFontWeightAttribute() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (FontWeightAttribute.matchTagName(tag.getName()))
                    return FontWeightAttribute.attach(tag);
            }
            return null;
        }

        /**
         * Same replace-at-first-position steps as setColorAttribute; null removes all
         * FontWeightAttribute tags.
         */
        public void setFontWeightAttribute(FontWeightAttribute attr) {
            // find the first occurance of the desired tag type.
            int desiredPosition = getSdl().getChildren().size();
            if (desiredPosition > 0) {
                for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
                    if (FontWeightAttribute.matchTagName(getSdl().getChildren()
                            .get(i).getName())) {
                        desiredPosition = i;
                        getSdl().getChildren().remove(i);
                    }
                }
            }
            if (attr != null) {
                getSdl().getChildren().add(desiredPosition, attr.getSdl());
            }
        }

        /**
         * First match only; null when absent.
         */
        public HorizontalAlignmentAttribute getHorizontalAlignmentAttribute() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (HorizontalAlignmentAttribute.matchTagName(tag.getName()))
                    return HorizontalAlignmentAttribute.attach(tag);
            }
            return null;
        }

        /**
         * Same replace-at-first-position steps as setColorAttribute; null removes all
         * HorizontalAlignmentAttribute tags.
         */
        public void setHorizontalAlignmentAttribute(
                HorizontalAlignmentAttribute attr) {
            // find the first occurance of the desired tag type.
            int desiredPosition = getSdl().getChildren().size();
            if (desiredPosition > 0) {
                for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
                    if (HorizontalAlignmentAttribute.matchTagName(getSdl()
                            .getChildren().get(i).getName())) {
                        desiredPosition = i;
                        getSdl().getChildren().remove(i);
                    }
                }
            }
            if (attr != null) {
                getSdl().getChildren().add(desiredPosition, attr.getSdl());
            }
        }

        /**
         * First match only; null when absent.
         */
        public VerticalAlignmentAttribute getVerticalAlignmentAttribute() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (VerticalAlignmentAttribute.matchTagName(tag.getName()))
                    return VerticalAlignmentAttribute.attach(tag);
            }
            return null;
        }

        /**
         * Same replace-at-first-position steps as setColorAttribute; null removes all
         * VerticalAlignmentAttribute tags.
         */
        public void setVerticalAlignmentAttribute(
                VerticalAlignmentAttribute attr) {
            // find the first occurance of the desired tag type.
            int desiredPosition = getSdl().getChildren().size();
            if (desiredPosition > 0) {
                for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
                    if (VerticalAlignmentAttribute.matchTagName(getSdl()
                            .getChildren().get(i).getName())) {
                        desiredPosition = i;
                        getSdl().getChildren().remove(i);
                    }
                }
            }
            if (attr != null) {
                getSdl().getChildren().add(desiredPosition, attr.getSdl());
            }
        }

        /**
         * First match only; null when absent.
         */
        public HeightAttribute getHeightAttribute() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (HeightAttribute.matchTagName(tag.getName()))
                    return HeightAttribute.attach(tag);
            }
            return null;
        }

        /**
         * Same replace-at-first-position steps as setColorAttribute; null removes all
         * HeightAttribute tags.
         */
        public void setHeightAttribute(HeightAttribute attr) {
            // find the first occurance of the desired tag type.
            int desiredPosition = getSdl().getChildren().size();
            if (desiredPosition > 0) {
                for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
                    if (HeightAttribute.matchTagName(getSdl().getChildren()
                            .get(i).getName())) {
                        desiredPosition = i;
                        getSdl().getChildren().remove(i);
                    }
                }
            }
            if (attr != null) {
                getSdl().getChildren().add(desiredPosition, attr.getSdl());
            }
        }

        /**
         * First match only; null when absent.
         */
        public MinHeightAttribute getMinHeightAttribute() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (MinHeightAttribute.matchTagName(tag.getName()))
                    return MinHeightAttribute.attach(tag);
            }
            return null;
        }

        /**
         * Same replace-at-first-position steps as setColorAttribute; null removes all
         * MinHeightAttribute tags.
         */
        public void setMinHeightAttribute(MinHeightAttribute attr) {
            // find the first occurance of the desired tag type.
            int desiredPosition = getSdl().getChildren().size();
            if (desiredPosition > 0) {
                for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
                    if (MinHeightAttribute.matchTagName(getSdl().getChildren()
                            .get(i).getName())) {
                        desiredPosition = i;
                        getSdl().getChildren().remove(i);
                    }
                }
            }
            if (attr != null) {
                getSdl().getChildren().add(desiredPosition, attr.getSdl());
            }
        }

        /**
         * First match only; null when absent.
         */
        public MaxHeightAttribute getMaxHeightAttribute() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (MaxHeightAttribute.matchTagName(tag.getName()))
                    return MaxHeightAttribute.attach(tag);
            }
            return null;
        }

        /**
         * Same replace-at-first-position steps as setColorAttribute; null removes all
         * MaxHeightAttribute tags.
         */
        public void setMaxHeightAttribute(MaxHeightAttribute attr) {
            // find the first occurance of the desired tag type.
            int desiredPosition = getSdl().getChildren().size();
            if (desiredPosition > 0) {
                for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
                    if (MaxHeightAttribute.matchTagName(getSdl().getChildren()
                            .get(i).getName())) {
                        desiredPosition = i;
                        getSdl().getChildren().remove(i);
                    }
                }
            }
            if (attr != null) {
                getSdl().getChildren().add(desiredPosition, attr.getSdl());
            }
        }

        /**
         * First match only; null when absent.
         */
        public WidthAttribute getWidthAttribute() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (WidthAttribute.matchTagName(tag.getName()))
                    return WidthAttribute.attach(tag);
            }
            return null;
        }

        /**
         * Same replace-at-first-position steps as setColorAttribute; null removes all
         * WidthAttribute tags.
         */
        public void setWidthAttribute(WidthAttribute attr) {
            // find the first occurance of the desired tag type.
            int desiredPosition = getSdl().getChildren().size();
            if (desiredPosition > 0) {
                for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
                    if (WidthAttribute.matchTagName(getSdl().getChildren()
                            .get(i).getName())) {
                        desiredPosition = i;
                        getSdl().getChildren().remove(i);
                    }
                }
            }
            if (attr != null) {
                getSdl().getChildren().add(desiredPosition, attr.getSdl());
            }
        }

        /**
         * First match only; null when absent.
         */
        public MinWidthAttribute getMinWidthAttribute() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (MinWidthAttribute.matchTagName(tag.getName()))
                    return MinWidthAttribute.attach(tag);
            }
            return null;
        }

        /**
         * Same replace-at-first-position steps as setColorAttribute; null removes all
         * MinWidthAttribute tags.
         */
        public void setMinWidthAttribute(MinWidthAttribute attr) {
            // find the first occurance of the desired tag type.
            int desiredPosition = getSdl().getChildren().size();
            if (desiredPosition > 0) {
                for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
                    if (MinWidthAttribute.matchTagName(getSdl().getChildren()
                            .get(i).getName())) {
                        desiredPosition = i;
                        getSdl().getChildren().remove(i);
                    }
                }
            }
            if (attr != null) {
                getSdl().getChildren().add(desiredPosition, attr.getSdl());
            }
        }

        /**
         * First match only; null when absent.
         */
        public MaxWidthAttribute getMaxWidthAttribute() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (MaxWidthAttribute.matchTagName(tag.getName()))
                    return MaxWidthAttribute.attach(tag);
            }
            return null;
        }

        /**
         * Same replace-at-first-position steps as setColorAttribute; null removes all
         * MaxWidthAttribute tags.
         */
        public void setMaxWidthAttribute(MaxWidthAttribute attr) {
            // find the first occurance of the desired tag type.
            int desiredPosition = getSdl().getChildren().size();
            if (desiredPosition > 0) {
                for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
                    if (MaxWidthAttribute.matchTagName(getSdl().getChildren()
                            .get(i).getName())) {
                        desiredPosition = i;
                        getSdl().getChildren().remove(i);
                    }
                }
            }
            if (attr != null) {
                getSdl().getChildren().add(desiredPosition, attr.getSdl());
            }
        }

        /**
         * First match only; null when absent.
         */
        public TextOverflowAttribute getTextOverflowAttribute() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (TextOverflowAttribute.matchTagName(tag.getName()))
                    return TextOverflowAttribute.attach(tag);
            }
            return null;
        }

        /**
         * Same replace-at-first-position steps as setColorAttribute; null removes all
         * TextOverflowAttribute tags.
         */
        public void setTextOverflowAttribute(
                TextOverflowAttribute attr) {
            // find the first occurance of the desired tag type.
            int desiredPosition = getSdl().getChildren().size();
            if (desiredPosition > 0) {
                for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
                    if (TextOverflowAttribute.matchTagName(getSdl()
                            .getChildren().get(i).getName())) {
                        desiredPosition = i;
                        getSdl().getChildren().remove(i);
                    }
                }
            }
            if (attr != null) {
                getSdl().getChildren().add(desiredPosition, attr.getSdl());
            }
        }

        /**
         * First match only; null when absent.
         */
        public TextWrapAttribute getTextWrapAttribute() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (TextWrapAttribute.matchTagName(tag.getName()))
                    return TextWrapAttribute.attach(tag);
            }
            return null;
        }

        /**
         * Same replace-at-first-position steps as setColorAttribute; null removes all
         * TextWrapAttribute tags.
         */
        public void setTextWrapAttribute(TextWrapAttribute attr) {
            // find the first occurance of the desired tag type.
            int desiredPosition = getSdl().getChildren().size();
            if (desiredPosition > 0) {
                for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
                    if (TextWrapAttribute.matchTagName(getSdl().getChildren()
                            .get(i).getName())) {
                        desiredPosition = i;
                        getSdl().getChildren().remove(i);
                    }
                }
            }
            if (attr != null) {
                getSdl().getChildren().add(desiredPosition, attr.getSdl());
            }
        }

        /**
         * First match only; null when absent.
         */
        public TextIndentAttribute getTextIndentAttribute() {
            for (SDLTag tag : getSdl().getChildren()) {
                if (TextIndentAttribute.matchTagName(tag.getName()))
                    return TextIndentAttribute.attach(tag);
            }
            return null;
        }

        /**
         * Same replace-at-first-position steps as setColorAttribute; null removes all
         * TextIndentAttribute tags.
         */
        public void setTextIndentAttribute(TextIndentAttribute attr) {
            // find the first occurance of the desired tag type.
            int desiredPosition = getSdl().getChildren().size();
            if (desiredPosition > 0) {
                for (int i = getSdl().getChildren().size() - 1; i >= 0; i--) {
                    if (TextIndentAttribute.matchTagName(getSdl().getChildren()
                            .get(i).getName())) {
                        desiredPosition = i;
                        getSdl().getChildren().remove(i);
                    }
                }
            }
            if (attr != null) {
                getSdl().getChildren().add(desiredPosition, attr.getSdl());
            }
        }

    }

}
