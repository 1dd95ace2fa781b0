package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.gen.SDLGen;

import java.util.ArrayList;
import java.util.List;

public class StampGrammar {

	/*
	 *  =======================================================================================================
	 *                                                   
	 *                                    DIRECTION AND THRESHOLDS
	 *                                                   
	 *  =======================================================================================================
	 */

	public static class DefineThresholds extends TriangleDirectionSettings {

		public static final String TAG_NAME = "define-direction-thresholds";

		public DefineThresholds() {
			this(Origin.empty());
		}

		public DefineThresholds(Origin origin) {
			super(origin);

			SDLGen builder = new SDLGen(getSdl());
			builder.setName(TAG_NAME);
		}

		/**
		 * Throws SDLError unless the tag carries this TAG_NAME.
		 */
		public static DefineThresholds attach(SDLTag parent) {

			if (parent.getName().equals(TAG_NAME)) {
				return new DefineThresholds(parent);
			}
			throw new SDLError(parent.getOrigin(), "Invalid tag '" + parent.getName() + "', expected '" + TAG_NAME + "'");

		}

		@Override
		public DefineThresholds clone() {
			// Wraps a new SDLTag built from this tag's SDL rather than this tag itself.
			return DefineThresholds.attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger log) {

			boolean ok = super.tryValidate(log);

			// Values on this tag are an error; every attribute is only a warning, since none is
			// accepted.
			if (getSdl().getName().equals("define-direction-thresholds")) {
				if (getSdl().getValues().size() > 0) {
					ok = false;
					log.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}

			if (getSdl().getName().equals("define-direction-thresholds")) {
				for (SDLAttribute att : getSdl().getAttributes()) {
					log.warning(att.getOrigin(), "Unexpected attribute '" + att.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			boolean goodDown = false;
			for (SDLTag t : getSdl().getChildren()) {

				if (Down.matchTagName(t.getName())) {
					Down v = Down.attach(t);
					// tryValidate runs before '&& ok' so every child is validated and logged even
					// after an earlier failure; swapping the operands would skip it.
					ok = v.tryValidate(log) && ok;
					// A repeated 'down' is still validated but only warned about; getDown reads
					// the first one.
					if (goodDown) {
						log.warning(t.getOrigin(), "Duplicate 'down' tag");
						continue;
					}
					goodDown = true;
				}
			}

			for (SDLTag t : getSdl().getChildren()) {

				if (ExtendedThresholdNoId.matchTagName(t.getName())) {
					ExtendedThresholdNoId v = ExtendedThresholdNoId.attach(t);
					ok = v.tryValidate(log) && ok;
				}
			}

			boolean neutral = false;
			for (SDLTag t : getSdl().getChildren()) {

				if (Neutral.matchTagName(t.getName())) {
					Neutral v = Neutral.attach(t);
					ok = v.tryValidate(log) && ok;
					if (neutral) {
						log.warning(t.getOrigin(), "Duplicate 'neutral' tag");
						continue;
					}
					neutral = true;
				}
			}

			boolean good = false;
			for (SDLTag t : getSdl().getChildren()) {

				if (Up.matchTagName(t.getName())) {
					Up v = Up.attach(t);
					ok = v.tryValidate(log) && ok;
					if (good) {
						log.warning(t.getOrigin(), "Duplicate 'up' tag");
						continue;
					}
					good = true;
				}
			}

			if (getSdl().getName().equals("define-direction-thresholds")) {
				for (SDLTag tag : getSdl().getChildren()) {
					String tagName = tag.getName();

					// Unknown children are only warned about and never change the result.
					if (!tagName.equals("down") && !tagName.equals("threshold-value") && !tagName.equals("threshold") && !tagName.equals("neutral") && !tagName.equals("up")) {
						log.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}
			return ok;
		}

		/**
		 * Returns the first 'down' child, or null when there is none.
		 */
		public Down getDown() {

			for (SDLTag tag : getSdl().getChildren()) {
				if (Down.matchTagName(tag.getName())) {
					return Down.attach(tag);
				}
			}
			return null;

		}

		public void setDown(Down value) {

			int start = getSdl().getChildren().size();

			if (start > 0) {

				// Scans backward so removals don't shift the indexes still to visit; start ends at
				// the lowest removed index, so the new tag takes the place of the first old one,
				// or goes last if there was none.
				for (int i = start - 1; i >= 0; i--) {
					SDLTag t = getSdl().getChildren().get(i);
					if (Down.matchTagName(t.getName())) {
						getSdl().getChildren().remove(i);
						start = i;
					}
				}
			}

			// A null value only removes the existing 'down' tags.
			if (value != null) {
				getSdl().getChildren().add(start, value.getSdl());
			}

		}

		public List<ExtendedThresholdNoId> getThresholdsList() {

			List<ExtendedThresholdNoId> all = new ArrayList<ExtendedThresholdNoId>();
			for (SDLTag tag : getSdl().getChildren()) {
				if (ExtendedThresholdNoId.matchTagName(tag.getName())) {
					all.add(ExtendedThresholdNoId.attach(tag));
				}
			}

			return all;
		}

		public void setThresholdsList(List<ExtendedThresholdNoId> all) {

			// Removes every threshold child, then inserts the new list as one contiguous run where
			// the first old threshold stood. With [down, t, t, up] and a new list of three, the
			// result is [down, n, n, n, up]. An empty list just removes them all.
			int start = getSdl().getChildren().size();

			if (start > 0) {

				for (int i = start - 1; i >= 0; i--) {
					SDLTag t = getSdl().getChildren().get(i);
					if (ExtendedThresholdNoId.matchTagName(t.getName())) {
						getSdl().getChildren().remove(i);
						start = i;
					}
				}
			}

			int insertAt = start;
			for (ExtendedThresholdNoId pair : all) {
				getSdl().getChildren().add(insertAt++, pair.getSdl());
			}

		}

		/**
		 * The index counts only threshold children, not all children. With [down, t0, t1, up],
		 * index 1 removes the child at position 2. An index at or past the threshold count, or a
		 * negative one, throws SpectreInternalError.
		 */
		public void thresholdsListRemove(int index) {

			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				SDLTag child = getSdl().getChildren().get(i);
				if (ExtendedThresholdNoId.matchTagName(child.getName())) {
					if (index == 0) {
						getSdl().getChildren().remove(i);
						return;
					} else {
						index--;
					}
				}
			}

			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * Same indexing as thresholdsListRemove; the tag at the matched position is replaced in
		 * place, so other children keep their order.
		 */
		public void thresholdsListSet(int index, ExtendedThresholdNoId value) {

			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				SDLTag child = getSdl().getChildren().get(i);
				if (ExtendedThresholdNoId.matchTagName(child.getName())) {
					if (index == 0) {
						getSdl().getChildren().set(i, value.getSdl());
						return;
					} else {
						index--;
					}
				}
			}

			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * The index may equal the threshold count, which places the new tag right after the last
		 * threshold. With [down, t0, t1, up], index 2 inserts at position 3, before 'up'. With no
		 * thresholds, lastPossible stays size - 1 and the tag goes last. Any larger index throws.
		 */
		public void thresholdsListInsert(int index, ExtendedThresholdNoId value) {

			// Stays size - 1 unless a threshold is found, so an empty list of thresholds means
			// appending at the end.
			int lastPossible = getSdl().getChildren().size() - 1;

			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				SDLTag child = getSdl().getChildren().get(i);
				if (ExtendedThresholdNoId.matchTagName(child.getName())) {
					if (index == 0) {
						getSdl().getChildren().add(i, value.getSdl());
						return;
					} else {
						index--;
					}
					lastPossible = i;
				}
			}

			if (index == 0) {
				getSdl().getChildren().add(lastPossible + 1, value.getSdl());
			} else {
				throw new SpectreInternalError("index out of bounds");
			}
		}

		/**
		 * Walks from the end to find the last threshold and inserts just after it, keeping
		 * thresholds grouped. If none exist, the tag goes last.
		 */
		public void thresholdsListAppend(ExtendedThresholdNoId value) {

			int lastPossible = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				SDLTag child = getSdl().getChildren().get(getSdl().getChildren().size() - 1 - i);
				if (ExtendedThresholdNoId.matchTagName(child.getName())) {
					lastPossible = getSdl().getChildren().size() - 1 - i;
					break;
				}
			}

			getSdl().getChildren().add(lastPossible + 1, value.getSdl());
		}

		public Neutral getNeutral() {

			for (SDLTag tag : getSdl().getChildren()) {
				if (Neutral.matchTagName(tag.getName())) {
					return Neutral.attach(tag);
				}
			}
			return null;

		}

		public void setNeutral(Neutral value) {

			int start = getSdl().getChildren().size();

			if (start > 0) {

				for (int i = start - 1; i >= 0; i--) {
					SDLTag t = getSdl().getChildren().get(i);
					if (Neutral.matchTagName(t.getName())) {
						getSdl().getChildren().remove(i);
						start = i;
					}
				}
			}

			if (value != null) {
				getSdl().getChildren().add(start, value.getSdl());
			}

		}

		public Up getUp() {

			for (SDLTag tag : getSdl().getChildren()) {
				if (Up.matchTagName(tag.getName())) {
					return Up.attach(tag);
				}
			}
			return null;

		}

		public void setUp(Up value) {

			int start = getSdl().getChildren().size();

			if (start > 0) {

				for (int i = start - 1; i >= 0; i--) {
					SDLTag t = getSdl().getChildren().get(i);
					if (Up.matchTagName(t.getName())) {
						getSdl().getChildren().remove(i);
						start = i;
					}
				}
			}

			if (value != null) {
				getSdl().getChildren().add(start, value.getSdl());
			}

		}

		protected DefineThresholds(SDLTag parent) {
			super(parent);
		}

	}

	/*
	 *  =======================================================================================================
	 *                                                   
	 *                                    DELIMITED MEASURES MATRIX ROW
	 *                                                   
	 *  =======================================================================================================
	 */

	public static class DelimitedMeasuresMatrixRow extends DataMatrixRow {

		public static final String TAG_NAME = "delimited-measures-row";

		/**
		 * The measures string is required, so it is added as a child at construction.
		 */
		public DelimitedMeasuresMatrixRow(MatrixRowDelimitedMeasuresString measuresString) {
			this(Origin.empty(), measuresString);
		}

		public DelimitedMeasuresMatrixRow(Origin origin, MatrixRowDelimitedMeasuresString measuresString) {
			super(origin);

			SDLGen builder = new SDLGen(getSdl());
			builder.setName(TAG_NAME);

			builder.addChild(measuresString.getSdl());
		}

		public static DelimitedMeasuresMatrixRow attach(SDLTag parent) {

			if (parent.getName().equals(TAG_NAME)) {
				return new DelimitedMeasuresMatrixRow(parent);
			}
			throw new SDLError(parent.getOrigin(), "Invalid tag '" + parent.getName() + "', expected '" + TAG_NAME + "'");

		}

		@Override
		public DelimitedMeasuresMatrixRow clone() {
			return DelimitedMeasuresMatrixRow.attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger log) {

			boolean ok = super.tryValidate(log);

			if (getSdl().getName().equals("delimited-measures-row")) {
				if (getSdl().getValues().size() > 0) {
					ok = false;
					log.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}

			if (getSdl().getName().equals("delimited-measures-row")) {
				for (SDLAttribute att : getSdl().getAttributes()) {

					// Only 'name' and 'id' are accepted without a warning.
					if (att.getName().equals("name") || att.getName().equals("id")) {
						continue;
					}

					log.warning(att.getOrigin(), "Unexpected attribute '" + att.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			boolean goodMeasuresString = false;
			for (SDLTag t : getSdl().getChildren()) {

				if (MatrixRowDelimitedMeasuresString.matchTagName(t.getName())) {
					MatrixRowDelimitedMeasuresString v = MatrixRowDelimitedMeasuresString.attach(t);
					ok = v.tryValidate(log) && ok;
					if (goodMeasuresString) {
						log.warning(t.getOrigin(), "Duplicate 'measures-string' tag");
						continue;
					}
					goodMeasuresString = true;
				}
			}

			// A missing measures string is an error, while a duplicate is only a warning.
			if (!goodMeasuresString) {
				ok = false;
				log.error(getOrigin(), "Missing 'measures-string' tag in '" + getSdl().getName() + "'");
			}

			boolean goodDelimiter = false;
			for (SDLTag t : getSdl().getChildren()) {

				if (MatrixRowDelimiter.matchTagName(t.getName())) {
					MatrixRowDelimiter v = MatrixRowDelimiter.attach(t);
					ok = v.tryValidate(log) && ok;
					if (goodDelimiter) {
						log.warning(t.getOrigin(), "Duplicate 'delimiter' tag");
						continue;
					}
					goodDelimiter = true;
				}
			}

			if (getSdl().getName().equals("delimited-measures-row")) {
				for (SDLTag tag : getSdl().getChildren()) {
					String tagName = tag.getName();

					// 'style-name' and 'hide-if-null' are accepted here though this method doesn't
					// validate them.
					if (!tagName.equals("style-name") && !tagName.equals("hide-if-null") && !tagName.equals("measures-string") && !tagName.equals("delimiter")) {
						log.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}
			return ok;
		}

		/**
		 * Unlike the optional getters, this throws SpectreInternalError instead of returning null,
		 * because the tag is required.
		 */
		public MatrixRowDelimitedMeasuresString getMeasuresString() {

			for (SDLTag tag : getSdl().getChildren()) {
				if (MatrixRowDelimitedMeasuresString.matchTagName(tag.getName())) {
					return MatrixRowDelimitedMeasuresString.attach(tag);
				}
			}
			throw new SpectreInternalError("Invalid tag state");

		}

		/**
		 * Takes no null: the tag is required, so there is no removal path; value.getSdl() is
		 * always called.
		 */
		public void setMeasuresString(MatrixRowDelimitedMeasuresString value) {

			int start = getSdl().getChildren().size();

			if (start > 0) {

				for (int i = start - 1; i >= 0; i--) {
					SDLTag t = getSdl().getChildren().get(i);
					if (MatrixRowDelimitedMeasuresString.matchTagName(t.getName())) {
						getSdl().getChildren().remove(i);
						start = i;
					}
				}
			}

			getSdl().getChildren().add(start, value.getSdl());

		}

		public MatrixRowDelimiter getDelimiter() {

			for (SDLTag tag : getSdl().getChildren()) {
				if (MatrixRowDelimiter.matchTagName(tag.getName())) {
					return MatrixRowDelimiter.attach(tag);
				}
			}
			return null;

		}

		/**
		 * Null removes the delimiter; otherwise it replaces the first existing one in place.
		 */
		public void setDelimiter(MatrixRowDelimiter value) {

			int start = getSdl().getChildren().size();

			if (start > 0) {

				for (int i = start - 1; i >= 0; i--) {
					SDLTag t = getSdl().getChildren().get(i);
					if (MatrixRowDelimiter.matchTagName(t.getName())) {
						getSdl().getChildren().remove(i);
						start = i;
					}
				}
			}

			if (value != null) {
				getSdl().getChildren().add(start, value.getSdl());
			}

		}

		protected DelimitedMeasuresMatrixRow(SDLTag parent) {
			super(parent);
		}

	}

	/*
	 *  =======================================================================================================
	 *                                                   
	 *                                    MATRIX ROW
	 *                                                   
	 *  =======================================================================================================
	 */

	public static class DetailLineMatrixRow extends MeasureMatrixRow {

		public static final String TAG_NAME = "detail-line-row";

		public DetailLineMatrixRow(MeasureName measure, Dimension dimension) {
			this(Origin.empty(), measure, dimension);
		}

		/**
		 * The measure goes to the superclass; the required dimension is added here as a child.
		 */
		public DetailLineMatrixRow(Origin origin, MeasureName measure, Dimension dimension) {
			super(origin, measure);

			SDLGen builder = new SDLGen(getSdl());
			builder.setName(TAG_NAME);

			builder.addChild(dimension.getSdl());
		}

		public static DetailLineMatrixRow attach(SDLTag parent) {

			if (parent.getName().equals(TAG_NAME)) {
				return new DetailLineMatrixRow(parent);
			}
			throw new SDLError(parent.getOrigin(), "Invalid tag '" + parent.getName() + "', expected '" + TAG_NAME + "'");

		}

		@Override
		public DetailLineMatrixRow clone() {
			return DetailLineMatrixRow.attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger log) {

			boolean ok = super.tryValidate(log);

			if (getSdl().getName().equals("detail-line-row")) {
				if (getSdl().getValues().size() > 0) {
					ok = false;
					log.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}

			if (getSdl().getName().equals("detail-line-row")) {
				for (SDLAttribute att : getSdl().getAttributes()) {

					if (att.getName().equals("name") || att.getName().equals("id")) {
						continue;
					}

					log.warning(att.getOrigin(), "Unexpected attribute '" + att.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			boolean goodDimension = false;
			for (SDLTag t : getSdl().getChildren()) {

				if (Dimension.matchTagName(t.getName())) {
					Dimension v = Dimension.attach(t);
					ok = v.tryValidate(log) && ok;
					if (goodDimension) {
						log.warning(t.getOrigin(), "Duplicate 'dimension' tag");
						continue;
					}
					goodDimension = true;
				}
			}

			// A missing dimension fails validation; duplicates of any child only warn.
			if (!goodDimension) {
				ok = false;
				log.error(getOrigin(), "Missing 'dimension' tag in '" + getSdl().getName() + "'");
			}

			boolean goodHideDetailTotal = false;
			for (SDLTag t : getSdl().getChildren()) {

				if (HideDetailTotal.matchTagName(t.getName())) {
					HideDetailTotal v = HideDetailTotal.attach(t);
					ok = v.tryValidate(log) && ok;
					if (goodHideDetailTotal) {
						log.warning(t.getOrigin(), "Duplicate 'hide-detail-total' tag");
						continue;
					}
					goodHideDetailTotal = true;
				}
			}

			boolean goodDetailStyleName = false;
			for (SDLTag t : getSdl().getChildren()) {

				if (MatrixPortletDetailLineStyle.matchTagName(t.getName())) {
					MatrixPortletDetailLineStyle v = MatrixPortletDetailLineStyle.attach(t);
					ok = v.tryValidate(log) && ok;
					if (goodDetailStyleName) {
						log.warning(t.getOrigin(), "Duplicate 'detail-style-name' tag");
						continue;
					}
					goodDetailStyleName = true;
				}
			}

			boolean goodStyleDetailHiddenName = false;
			for (SDLTag t : getSdl().getChildren()) {

				if (MatrixPortletStyleDetailHidden.matchTagName(t.getName())) {
					MatrixPortletStyleDetailHidden v = MatrixPortletStyleDetailHidden.attach(t);
					ok = v.tryValidate(log) && ok;
					if (goodStyleDetailHiddenName) {
						log.warning(t.getOrigin(), "Duplicate 'style-detail-hidden-name' tag");
						continue;
					}
					goodStyleDetailHiddenName = true;
				}
			}

			if (getSdl().getName().equals("detail-line-row")) {
				for (SDLTag tag : getSdl().getChildren()) {
					String tagName = tag.getName();

					// 'style-name', 'hide-if-null' and 'measure' are accepted here though this
					// method doesn't validate them.
					if (!tagName.equals("style-name") && !tagName.equals("hide-if-null") && !tagName.equals("measure") && !tagName.equals("dimension") && !tagName.equals("hide-detail-total")
							&& !tagName.equals("detail-style-name") && !tagName.equals("style-detail-hidden-name")) {
						log.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}
			return ok;
		}

		/**
		 * Throws SpectreInternalError when no dimension child exists, since the tag is required.
		 */
		public Dimension getDimension() {

			for (SDLTag tag : getSdl().getChildren()) {
				if (Dimension.matchTagName(tag.getName())) {
					return Dimension.attach(tag);
				}
			}
			throw new SpectreInternalError("Invalid tag state");

		}

		/**
		 * Takes no null: value.getSdl() is always called, and the new dimension takes the place of
		 * the first old one.
		 */
		public void setDimension(Dimension value) {

			int start = getSdl().getChildren().size();

			if (start > 0) {

				for (int i = start - 1; i >= 0; i--) {
					SDLTag t = getSdl().getChildren().get(i);
					if (Dimension.matchTagName(t.getName())) {
						getSdl().getChildren().remove(i);
						start = i;
					}
				}
			}

			getSdl().getChildren().add(start, value.getSdl());

		}

		public HideDetailTotal getHideDetailTotal() {

			for (SDLTag tag : getSdl().getChildren()) {
				if (HideDetailTotal.matchTagName(tag.getName())) {
					return HideDetailTotal.attach(tag);
				}
			}
			return null;

		}

		/**
		 * Null removes every 'hide-detail-total' child.
		 */
		public void setHideDetailTotal(HideDetailTotal value) {

			int start = getSdl().getChildren().size();

			if (start > 0) {

				for (int i = start - 1; i >= 0; i--) {
					SDLTag t = getSdl().getChildren().get(i);
					if (HideDetailTotal.matchTagName(t.getName())) {
						getSdl().getChildren().remove(i);
						start = i;
					}
				}
			}

			if (value != null) {
				getSdl().getChildren().add(start, value.getSdl());
			}

		}

		public MatrixPortletDetailLineStyle getDetailStyleName() {

			for (SDLTag tag : getSdl().getChildren()) {
				if (MatrixPortletDetailLineStyle.matchTagName(tag.getName())) {
					return MatrixPortletDetailLineStyle.attach(tag);
				}
			}
			return null;

		}

		/**
		 * Null removes every 'detail-style-name' child; otherwise the new one sits where the first
		 * old one was.
		 */
		public void setDetailStyleName(MatrixPortletDetailLineStyle value) {

			int start = getSdl().getChildren().size();

			if (start > 0) {

				for (int i = start - 1; i >= 0; i--) {
					SDLTag t = getSdl().getChildren().get(i);
					if (MatrixPortletDetailLineStyle.matchTagName(t.getName())) {
						getSdl().getChildren().remove(i);
						start = i;
					}
				}
			}

			if (value != null) {
				getSdl().getChildren().add(start, value.getSdl());
			}

		}

		public MatrixPortletStyleDetailHidden getStyleDetailHiddenName() {

			for (SDLTag tag : getSdl().getChildren()) {
				if (MatrixPortletStyleDetailHidden.matchTagName(tag.getName())) {
					return MatrixPortletStyleDetailHidden.attach(tag);
				}
			}
			return null;

		}

		/**
		 * Null removes every 'style-detail-hidden-name' child; otherwise the new one sits where
		 * the first old one was.
		 */
		public void setStyleDetailHiddenName(MatrixPortletStyleDetailHidden value) {

			int start = getSdl().getChildren().size();

			if (start > 0) {

				for (int i = start - 1; i >= 0; i--) {
					SDLTag t = getSdl().getChildren().get(i);
					if (MatrixPortletStyleDetailHidden.matchTagName(t.getName())) {
						getSdl().getChildren().remove(i);
						start = i;
					}
				}
			}

			if (value != null) {
				getSdl().getChildren().add(start, value.getSdl());
			}

		}

		protected DetailLineMatrixRow(SDLTag parent) {
			super(parent);
		}

	}

}
