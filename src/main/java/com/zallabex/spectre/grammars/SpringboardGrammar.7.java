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

/**
 * Tag classes for the 'dive' instruction. Each one wraps an SDL tag and reads or edits that tag's
 * children in place.
 */
public class SpringboardGrammar {

    /**
     * The 'dive' tag, with a required dimensions child and optional summaries and operations
     * children.
     */
    public static class DiveInstruction extends IteratorInstruction {

        public static final String TAG_NAME = "dive";

        public DiveInstruction(String path) {
            this(Origin.empty(), path);
        }

        public DiveInstruction(Origin origin, String path) {
            super(origin, path);

            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);

            // Starts with an empty dimensions child so getDimensions works on a freshly built
            // instruction.
            gen.addChild(new DiveDimensions(Origin.empty()).getSdl());
        }

        public static DiveInstruction attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new DiveInstruction(sdl);
            }

            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '"+TAG_NAME+"'");
        }

        public DiveInstruction clone() {
            // Going through attach checks the tag name again on the copy.
            return DiveInstruction.attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            // Exact, case-sensitive comparison.
            if (name.equals(TAG_NAME)) {
                return true;
            }

            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean status = super.tryValidate(logger);
            if (getSdl().getName().equals(TAG_NAME)) {
                // A dive tag may carry at most one value.
                if (getSdl().getValues().size() > 1) {
                    status = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                // Unexpected attributes only warn and never change status.
                for (SDLAttribute a : getSdl().getAttributes()) {
                    logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            boolean once = false;
            for (SDLTag t : getSdl().getChildren()) {
                // Duplicates only warn, and each copy is still validated. getDimensions returns
                // only the first.
                if (DiveDimensions.matchTagName(t.getName())) {
                    // The child is validated before the &&, so an earlier failure never skips it
                    // and every problem gets logged.
                    status = DiveDimensions.attach(t).tryValidate(logger) && status;

                    if (once) {
                        logger.warning(t.getOrigin(), "Duplicate 'dimensions' tag");
                    } else {
                        once = true;
                    }
                }
            }
            // dimensions is the only required child. A missing summaries or operations tag is
            // allowed, and their getters return null.
            if (!once) {
                status = false;
                logger.error(getOrigin(), "Missing 'dimensions' tag in '" + getSdl().getName() + "'");
            }

            once = false;
            for (SDLTag t : getSdl().getChildren()) {
                if (DiveSummaries.matchTagName(t.getName())) {
                    status = DiveSummaries.attach(t).tryValidate(logger) && status;

                    if (once) {
                        logger.warning(t.getOrigin(), "Duplicate 'summaries' tag");
                    } else {
                        once = true;
                    }
                }
            }

            once = false;
            for (SDLTag t : getSdl().getChildren()) {
                if (DiveOperations.matchTagName(t.getName())) {
                    status = DiveOperations.attach(t).tryValidate(logger) && status;

                    if (once) {
                        logger.warning(t.getOrigin(), "Duplicate 'operations' tag");
                    } else {
                        once = true;
                    }
                }
            }

            // Every child name the instruction understands must appear in this list, or it is
            // reported as unexpected. That is only a warning and leaves status unchanged.
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag t : getSdl().getChildren()) {
                    String tname = t.getName();

                    if (tname.equals("parameters")) {
                        continue;
                    }
                    if (tname.equals("data")) {
                        continue;
                    }
                    if (tname.equals("style")) {
                        continue;
                    }
                    if (tname.equals("role")) {
                        continue;
                    }
                    if (tname.equals("label")) {
                        continue;
                    }
                    if (tname.equals("children")) {
                        continue;
                    }
                    if (tname.equals("before")) {
                        continue;
                    }
                    if (tname.equals("after")) {
                        continue;
                    }
                    if (tname.equals("dimensions")) {
                        continue;
                    }
                    if (tname.equals("summaries")) {
                        continue;
                    }
                    if (tname.equals("operations")) {
                        continue;
                    }

                    logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return status;
        }

        public DiveDimensions getDimensions() {
            for (SDLTag t : getSdl().getChildren()) {
                if (DiveDimensions.matchTagName(t.getName())) {
                    return DiveDimensions.attach(t);
                }
            }

            // The constructors always add a dimensions child. An attached tag without one reaches
            // this line, and tryValidate reports that case as an error.
            throw new SpectreInternalError("Invalid tag state");
        }

        public void setDimensions(DiveDimensions dimensions) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                // The loop walks backwards so that removing a child does not shift the indices
                // still to be visited. index ends at the lowest removed position, so the new tag
                // takes the place of the first old one; if none was found it is appended. Example:
                // [a, dims, b, dims] removes 3, then 1; index becomes 1 and the result is [a, new,
                // b].
                for (int i=index-1; i>=0; --i) {
                    if (DiveDimensions.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            // dimensions must not be null. getSdl on null throws NullPointerException, and by then
            // the old dimensions children have already been removed.
            getSdl().getChildren().add(index, dimensions.getSdl());
        }

        public DiveSummaries getSummaries() {
            for (SDLTag t : getSdl().getChildren()) {
                if (DiveSummaries.matchTagName(t.getName())) {
                    return DiveSummaries.attach(t);
                }
            }

            return null;
        }

        public void setSummaries(DiveSummaries summaries) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i=index-1; i>=0; --i) {
                    if (DiveSummaries.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            // Passing null only removes the existing summaries tag.
            if (summaries != null) {
                getSdl().getChildren().add(index, summaries.getSdl());
            }        }

        public DiveOperations getOperations() {
            for (SDLTag t : getSdl().getChildren()) {
                if (DiveOperations.matchTagName(t.getName())) {
                    return DiveOperations.attach(t);
                }
            }

            return null;
        }

        public void setOperations(DiveOperations operations) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i=index-1; i>=0; --i) {
                    if (DiveOperations.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            // Passing null only removes the existing operations tag.
            if (operations != null) {
                getSdl().getChildren().add(index, operations.getSdl());
            }
        }

        protected DiveInstruction(SDLTag sdl) {
            super(sdl);
        }


    }


    /**
     * The 'summaries' tag, a list of summary children with no values or attributes.
     */
    public static class DiveSummaries extends TagBase {

        public static final String TAG_NAME = "summaries";

        public DiveSummaries() {
            this(Origin.empty());
        }

        public DiveSummaries(Origin origin) {
            super(origin);

            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
        }

        public static DiveSummaries attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new DiveSummaries(sdl);
            }

            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '"+TAG_NAME+"'");
        }

        public DiveSummaries clone() {
            return DiveSummaries.attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            }

            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean status = true;

            if (getSdl().getName().equals(TAG_NAME)) {
                // summaries takes no values at all, so any value is an error.
                if (getSdl().getValues().size() > 0) {
                    status = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute a : getSdl().getAttributes()) {
                    logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            for (SDLTag t : getSdl().getChildren()) {
                if (DiveSummary.matchTagName(t.getName())) {
                    status = DiveSummary.attach(t).tryValidate(logger) && status;
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag t : getSdl().getChildren()) {
                    String tname = t.getName();

                    if (tname.equals("summary")) {
                        continue;
                    }

                    logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return status;
        }

        /**
         * The list is newly built, so adding to or removing from it does not change the tag. Use
         * setSummaries or the summaries methods for that.
         */
        public List<DiveSummary> getSummaries() {
            List<DiveSummary> rv = new ArrayList<>();
            for (SDLTag t : getSdl().getChildren()) {
                if (DiveSummary.matchTagName(t.getName())) {
                    DiveSummary v = DiveSummary.attach(t);
                    rv.add(v);
                }
            }

            return rv;
        }

        public void setSummaries(List<DiveSummary> summaries) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i=index-1; i>=0; --i) {
                    if (DiveSummary.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }

            // The new summaries go in as one run, in list order, where the first old summary was.
            // An empty list only removes.
            for (DiveSummary summary : summaries) {
                getSdl().getChildren().add(index++, summary.getSdl());
            }        }

        /**
         * index counts summary children only. A negative or too large index never reaches zero and
         * ends in the error.
         */
        public void summariesRemove(int index) {
            for (int i=0; i<getSdl().getChildren().size(); ++i) {
                SDLTag t = getSdl().getChildren().get(i);
                if (DiveSummary.matchTagName(t.getName())) {
                    if (index == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    } else {
                        --index;
                    }
                }
            }

            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Replaces the index-th summary at its current position among the other children.
         */
        public void summariesSet(int index, DiveSummary value) {
            for (int i=0; i<getSdl().getChildren().size(); ++i) {
                SDLTag t = getSdl().getChildren().get(i);
                if (DiveSummary.matchTagName(t.getName())) {
                    if (index == 0) {
                        getSdl().getChildren().set(i, value.getSdl());
                        return;
                    } else {
                        --index;
                    }
                }
            }

            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * index counts only summary children, not all children. An index equal to the number of
         * summaries inserts right after the last one. pos starts at the end, so with no summaries
         * index 0 appends. Example: [data, s0, x, s1] puts index 1 before s1 at 3 and index 2 at
         * 4; index 3 throws.
         */
        public void summariesInsert(int index, DiveSummary value) {
            int pos = getSdl().getChildren().size()-1;
            for (int i=0; i<getSdl().getChildren().size(); ++i) {
                SDLTag t = getSdl().getChildren().get(i);
                if (DiveSummary.matchTagName(t.getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(i, value.getSdl());
                        return;
                    } else {
                        pos = i;
                        --index;
                    }
                }
            }

            if (index == 0) {
                getSdl().getChildren().add(pos+1, value.getSdl());
                return;
            }

            throw new SpectreInternalError("index out of bounds");
        }

        public void summariesAppend(DiveSummary value) {
            // Scans from the last child back to the last summary, so the new one lands right after
            // it and later non-summary children stay behind it. With no summary it goes at the
            // end.
            int pos = getSdl().getChildren().size()-1;
            for (int i=0; i<getSdl().getChildren().size(); ++i) {
                int index = getSdl().getChildren().size()-1-i;
                SDLTag t = getSdl().getChildren().get(index);
                if (DiveSummary.matchTagName(t.getName())) {
                    pos = index;
                    break;
                }
            }
            getSdl().getChildren().add(pos+1, value.getSdl());
        }

        public void summariesAppend(String summaryName) {
            summariesAppend(new DiveSummary(summaryName));
        }

        protected DiveSummaries(SDLTag sdl) {
            super(sdl);
        }
    }


    /**
     * Base of the operation children. attach picks the concrete class from the tag name.
     */
    public abstract static class DiveOperation extends TagBase {

        /**
         * A new operation kind has to be added here, in matchTagName, and in the allowed names of
         * DiveOperations.tryValidate.
         */
        public static DiveOperation attach(SDLTag sdl) {
            if (FilterOperation.matchTagName(sdl.getName())) {
                return FilterOperation.attach(sdl);
            }
            if (SortOperation.matchTagName(sdl.getName())) {
                return SortOperation.attach(sdl);
            }

            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected one of: 'filter', 'sort'");
        }

        public DiveOperation clone() {
            return DiveOperation.attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals("filter")) {
                return true;
            }
            if (name.equals("sort")) {
                return true;
            }

            return false;
        }

        /**
         * Performs no checks and always returns true.
         */
        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean status = true;

            return status;
        }

        protected DiveOperation(Origin origin) {
            super(origin);
        }

        protected DiveOperation(SDLTag sdl) {
            super(sdl);
        }
    }


    /**
     * The 'operations' tag, an ordered list of filter and sort children.
     */
    public static class DiveOperations extends TagBase {

        public static final String TAG_NAME = "operations";

        public DiveOperations() {
            this(Origin.empty());
        }

        public DiveOperations(Origin origin) {
            super(origin);

            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);
        }

        public static DiveOperations attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new DiveOperations(sdl);
            }

            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '"+TAG_NAME+"'");
        }

        public DiveOperations clone() {
            return DiveOperations.attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            }

            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean status = true;

            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 0) {
                    status = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute a : getSdl().getAttributes()) {
                    logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            for (SDLTag t : getSdl().getChildren()) {
                if (DiveOperation.matchTagName(t.getName())) {
                    status = DiveOperation.attach(t).tryValidate(logger) && status;
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag t : getSdl().getChildren()) {
                    String tname = t.getName();

                    if (tname.equals("filter")) {
                        continue;
                    }
                    if (tname.equals("sort")) {
                        continue;
                    }

                    logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return status;
        }

        /**
         * Operations come back in child order. The list is newly built, so editing it leaves the
         * tag unchanged.
         */
        public List<DiveOperation> getOperations() {
            List<DiveOperation> rv = new ArrayList<>();
            for (SDLTag t : getSdl().getChildren()) {
                if (DiveOperation.matchTagName(t.getName())) {
                    DiveOperation v = DiveOperation.attach(t);
                    rv.add(v);
                }
            }

            return rv;
        }

        public void setOperations(List<DiveOperation> operations) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i=index-1; i>=0; --i) {
                    if (DiveOperation.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }

            // The new operations keep their list order and take the place of the first old
            // operation. An empty list only removes.
            for (DiveOperation operation : operations) {
                getSdl().getChildren().add(index++, operation.getSdl());
            }        }

        /**
         * index counts operation children only. Other children are skipped and do not shift it.
         */
        public void operationsRemove(int index) {
            for (int i=0; i<getSdl().getChildren().size(); ++i) {
                SDLTag t = getSdl().getChildren().get(i);
                if (DiveOperation.matchTagName(t.getName())) {
                    if (index == 0) {
                        getSdl().getChildren().remove(i);
                        return;
                    } else {
                        --index;
                    }
                }
            }

            throw new SpectreInternalError("index out of bounds");
        }

        public void operationsSet(int index, DiveOperation value) {
            for (int i=0; i<getSdl().getChildren().size(); ++i) {
                SDLTag t = getSdl().getChildren().get(i);
                if (DiveOperation.matchTagName(t.getName())) {
                    if (index == 0) {
                        getSdl().getChildren().set(i, value.getSdl());
                        return;
                    } else {
                        --index;
                    }
                }
            }

            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Same placement rule as summariesInsert: an index equal to the operation count appends
         * after the last operation.
         */
        public void operationsInsert(int index, DiveOperation value) {
            int pos = getSdl().getChildren().size()-1;
            for (int i=0; i<getSdl().getChildren().size(); ++i) {
                SDLTag t = getSdl().getChildren().get(i);
                if (DiveOperation.matchTagName(t.getName())) {
                    if (index == 0) {
                        getSdl().getChildren().add(i, value.getSdl());
                        return;
                    } else {
                        pos = i;
                        --index;
                    }
                }
            }

            if (index == 0) {
                getSdl().getChildren().add(pos+1, value.getSdl());
                return;
            }

            throw new SpectreInternalError("index out of bounds");
        }

        public void operationsAppend(DiveOperation value) {
            // With no operation child, pos stays at the last index and the new one is appended at
            // the end.
            int pos = getSdl().getChildren().size()-1;
            for (int i=0; i<getSdl().getChildren().size(); ++i) {
                int index = getSdl().getChildren().size()-1-i;
                SDLTag t = getSdl().getChildren().get(index);
                if (DiveOperation.matchTagName(t.getName())) {
                    pos = index;
                    break;
                }
            }
            getSdl().getChildren().add(pos+1, value.getSdl());
        }


        protected DiveOperations(SDLTag sdl) {
            super(sdl);
        }
    }


    /**
     * A single 'summary' tag, named by its first value, with an optional data child.
     */
    public static class DiveSummary extends TagBase {

        public static final String TAG_NAME = "summary";

        public DiveSummary(String summary_name) {
            this(Origin.empty(), summary_name);
        }

        public DiveSummary(Origin origin, String summary_name) {
            super(origin);

            SDLGen gen = new SDLGen(getSdl());
            gen.setName(TAG_NAME);

            gen.addValue(SDLValue.of(summary_name));
        }

        public static DiveSummary attach(SDLTag sdl) {
            if (sdl.getName().equals(TAG_NAME)) {
                return new DiveSummary(sdl);
            }

            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '"+TAG_NAME+"'");
        }

        public DiveSummary clone() {
            return DiveSummary.attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            if (name.equals(TAG_NAME)) {
                return true;
            }

            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean status = true;

            // The first value is the summary name and must be a string. This check runs whatever
            // the tag name.
            if (getSdl().getValues().size() > 0) {
                SDLValue v = getSdl().getValues().get(0);
                if (v.getType() != SDLValueType.SDL_STRING) {
                    status = false;
                    logger.error(v.getOrigin(), "Invalid type for 'summary-name' value, expected string but got " + v.getType());
                }
            } else {
                status = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() +"'");
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 1) {
                    status = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute a : getSdl().getAttributes()) {
                    logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            // A repeated data tag only warns. getDataAttributes returns the first.
            boolean once = false;
            for (SDLTag t : getSdl().getChildren()) {
                if (DataAttributes.matchTagName(t.getName())) {
                    status = DataAttributes.attach(t).tryValidate(logger) && status;
                    if (once) {
                        logger.warning(t.getOrigin(), "Duplicate 'data' tag");
                    } else {
                        once = true;
                    }
                }
            }

            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag t : getSdl().getChildren()) {
                    String tname = t.getName();

                    if (tname.equals("data")) {
                        continue;
                    }

                    logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return status;
        }

        public String getSummaryName() {
            // Assumes a first value exists. tryValidate reports a tag without one as an error.
            return getSdl().getValues().get(0).getStringValue();
        }

        public void setSummaryName(String name) {
            // Replaces the first value rather than adding one, so the tag must already have a
            // value, as the constructors ensure.
            getSdl().getValues().set(0, SDLValue.of(name));
        }

        public DataAttributes getDataAttributes() {
            for (SDLTag t : getSdl().getChildren()) {
                if (DataAttributes.matchTagName(t.getName())) {
                    return DataAttributes.attach(t);
                }
            }

            return null;
        }

        public void setDataAttributes(DataAttributes data) {
            int index = getSdl().getChildren().size();
            if (index > 0) {
                for (int i=index-1; i>=0; --i) {
                    if (DataAttributes.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            // Passing null only removes the existing data children.
            if (data != null) {
                getSdl().getChildren().add(index, data.getSdl());
            }
        }

        protected DiveSummary(SDLTag sdl) {
            super(sdl);
        }
    }

}
