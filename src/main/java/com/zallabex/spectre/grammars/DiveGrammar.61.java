package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLTag;

import java.util.ArrayList;
import java.util.List;

public class DiveGrammar {

	/**
	 * A typed view over one SDL tag. Getters re-wrap child tags on every call, and setters edit
	 * the child list in place, so repeated calls never return the same wrapper objects.
	 */
	public static abstract class Window extends DiveOperation {
		public Window clone() {
			// Goes through attach, so the result's subclass is chosen from the tag name, as for
			// any other attached tag.
			return attach(new SDLTag(this.getSdl()));
		}

		public static Window attach(SDLTag sdl) {
			if (DetailWindow.matchTagName(sdl.getName()))
				return DetailWindow.attach(sdl);
			if (SummaryWindow.matchTagName(sdl.getName()))
				return SummaryWindow.attach(sdl);
			// Any name not accepted by matchTagName is rejected here rather than wrapped.
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected one of: 'detail-window', 'window'");
		}

		public static boolean matchTagName(String name) {
			if (name.equals("detail-window"))
				return true;
			if (name.equals("window"))
				return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			// Each child result is combined as "child && tryValidate" so every child is still
			// validated and logged after an earlier failure; swapping the operands would
			// short-circuit and skip the rest.
			boolean tryValidate = super.tryValidate(logger);
			for (SDLTag t: getSdl().getChildren()) {
				if (WindowColumnBase.matchTagName(t.getName()))
					tryValidate = WindowColumnBase.attach(t).tryValidate(logger) && tryValidate;
			}
			{
				boolean seen = false;
				for (SDLTag t: getSdl().getChildren()) {
					// Duplicates are only a warning, and each copy is still validated, while
					// getDiveFilter reads only the first.
					if (WindowDiveFilter.matchTagName(t.getName())) {
						tryValidate = WindowDiveFilter.attach(t).tryValidate(logger) && tryValidate;
						if (seen) {
							logger.warning(t.getOrigin(), "Duplicate 'dive-filter' tag");
						}
						seen = true;
					}
				}
			}
			{
				boolean seen = false;
				for (SDLTag t: getSdl().getChildren()) {
					if (JumpDeprecated.matchTagName(t.getName())) {
						tryValidate = JumpDeprecated.attach(t).tryValidate(logger) && tryValidate;
						if (seen) {
							logger.warning(t.getOrigin(), "Duplicate 'jump' tag");
						}
						seen = true;
					}
				}
			}
			for (SDLTag t: getSdl().getChildren()) {
				if (WindowOperation.matchTagName(t.getName()))
					tryValidate = WindowOperation.attach(t).tryValidate(logger) && tryValidate;
			}
			return tryValidate;
		}

		public List<WindowColumnBase> getColumns() {
			List<WindowColumnBase> rc = new ArrayList<>();
			for (SDLTag t: getSdl().getChildren()) {
				if (WindowColumnBase.matchTagName(t.getName())) {
					rc.add(WindowColumnBase.attach(t));
				}
			}
			return rc;
		}

		/**
		 * The scan runs backwards so removals never shift indices still to be visited. insertPos
		 * ends at the earliest removed column, so the new block takes the old block's place. For
		 * example, children [a, col, b, col] become [a, new1, new2, b]. With no columns, the new
		 * ones go at the end.
		 */
		public void setColumns(List<WindowColumnBase> value) {
			int insertPos = getSdl().getChildren().size();
			int index = insertPos - 1;
			while (index >= 0) {
				if (WindowColumnBase.matchTagName(getSdl().getChildren().get(index).getName())) {
					getSdl().getChildren().remove(index);
					insertPos = index;
				}
				index--;
			}
			for (var e: value) {
				getSdl().getChildren().add(insertPos++, e.getSdl());
			}
		}

		/**
		 * The index counts column children only. A negative or too-large index never reaches zero
		 * and throws.
		 */
		public void columnsRemove(int index) {
			int currentIndex = index;
			for (int scan = 0; scan < getSdl().getChildren().size(); scan++) {
				if (WindowColumnBase.matchTagName(getSdl().getChildren().get(scan).getName())) {
					if (currentIndex == 0) {
						getSdl().getChildren().remove(scan);
						return;
					}
					currentIndex--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		public void columnsSet(int index, WindowColumnBase value) {
			int currentIndex = index;
			for (int scan = 0; scan < getSdl().getChildren().size(); scan++) {
				if (WindowColumnBase.matchTagName(getSdl().getChildren().get(scan).getName())) {
					if (currentIndex == 0) {
						getSdl().getChildren().set(scan, value.getSdl());
						return;
					}
					currentIndex--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * An index equal to the column count is allowed and inserts right after the last column.
		 * With no columns and index 0, insertionPoint stays at size-1, so the new column lands at
		 * the end. For example, [a, col, b] with index 1 becomes [a, col, new, b].
		 */
		public void columnsInsert(int index, WindowColumnBase value) {
			int currentIndex = index;
			int insertionPoint = getSdl().getChildren().size() - 1;
			for (int scan = 0; scan < getSdl().getChildren().size(); scan++) {
				if (WindowColumnBase.matchTagName(getSdl().getChildren().get(scan).getName())) {
					if (currentIndex == 0) {
						getSdl().getChildren().add(scan, value.getSdl());
						return;
					}
					insertionPoint = scan;
					currentIndex--;
				}
			}
			if (currentIndex != 0)
				throw new SpectreInternalError("index out of bounds");
			getSdl().getChildren().add(insertionPoint + 1, value.getSdl());
		}
		/**
		 * This scans from the end for the last column. If there is none, it appends at the end,
		 * including an empty list, where -1 + 1 gives position 0.
		 */
		public void columnsAppend(WindowColumnBase value) {
			int insertionPoint = getSdl().getChildren().size() - 1;
			for (int scan = 0; scan < getSdl().getChildren().size(); scan++) {
				int index = getSdl().getChildren().size() - 1- scan;
				if (WindowColumnBase.matchTagName(getSdl().getChildren().get(index).getName())) {
					insertionPoint = index;
					break;
				}
			}
			getSdl().getChildren().add(insertionPoint + 1, value.getSdl());
		}

		public WindowDiveFilter getDiveFilter() {
			for (SDLTag t: getSdl().getChildren()) {
				if (WindowDiveFilter.matchTagName(t.getName())) {
					return WindowDiveFilter.attach(t);
				}
			}
			return null;
		}
		/**
		 * Passing null removes every dive-filter without adding one. A new one replaces the first
		 * old one at its position.
		 */
		public void setDiveFilter(WindowDiveFilter value) {
			int insertPos = getSdl().getChildren().size();
			int index = insertPos - 1;
			while (index >= 0) {
				if (WindowDiveFilter.matchTagName(getSdl().getChildren().get(index).getName())) {
					getSdl().getChildren().remove(index);
					insertPos = index;
				}
				index--;
			}
			if (value != null)
				getSdl().getChildren().add(insertPos, value.getSdl());
		}


		public JumpDeprecated getJump() {
			for (SDLTag t: getSdl().getChildren()) {
				if (JumpDeprecated.matchTagName(t.getName())) {
					return JumpDeprecated.attach(t);
				}
			}
			return null;
		}
		/**
		 * Passing null removes every jump tag. Otherwise it behaves like setDiveFilter.
		 */
		public void setJump(JumpDeprecated value) {
			int insertPos = getSdl().getChildren().size();
			int index = insertPos - 1;
			while (index >= 0) {
				if (JumpDeprecated.matchTagName(getSdl().getChildren().get(index).getName())) {
					getSdl().getChildren().remove(index);
					insertPos = index;
				}
				index--;
			}
			if (value != null)
				getSdl().getChildren().add(insertPos, value.getSdl());
		}


		public List<WindowOperation> getOperations() {
			List<WindowOperation> rc = new ArrayList<>();
			for (SDLTag t: getSdl().getChildren()) {
				if (WindowOperation.matchTagName(t.getName())) {
					rc.add(WindowOperation.attach(t));
				}
			}
			return rc;
		}

		public void setOperations(List<WindowOperation> value) {
			int insertPos = getSdl().getChildren().size();
			int index = insertPos - 1;
			while (index >= 0) {
				if (WindowOperation.matchTagName(getSdl().getChildren().get(index).getName())) {
					getSdl().getChildren().remove(index);
					insertPos = index;
				}
				index--;
			}
			for (var e: value) {
				getSdl().getChildren().add(insertPos++, e.getSdl());
			}
		}

		public void operationsRemove(int index) {
			int currentIndex = index;
			for (int scan = 0; scan < getSdl().getChildren().size(); scan++) {
				if (WindowOperation.matchTagName(getSdl().getChildren().get(scan).getName())) {
					if (currentIndex == 0) {
						getSdl().getChildren().remove(scan);
						return;
					}
					currentIndex--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		public void operationsSet(int index, WindowOperation value) {
			int currentIndex = index;
			for (int scan = 0; scan < getSdl().getChildren().size(); scan++) {
				if (WindowOperation.matchTagName(getSdl().getChildren().get(scan).getName())) {
					if (currentIndex == 0) {
						getSdl().getChildren().set(scan, value.getSdl());
						return;
					}
					currentIndex--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * This uses the same rules as columnsInsert, counting only operation children.
		 */
		public void operationsInsert(int index, WindowOperation value) {
			int currentIndex = index;
			int insertionPoint = getSdl().getChildren().size() - 1;
			for (int scan = 0; scan < getSdl().getChildren().size(); scan++) {
				if (WindowOperation.matchTagName(getSdl().getChildren().get(scan).getName())) {
					if (currentIndex == 0) {
						getSdl().getChildren().add(scan, value.getSdl());
						return;
					}
					insertionPoint = scan;
					currentIndex--;
				}
			}
			if (currentIndex != 0)
				throw new SpectreInternalError("index out of bounds");
			getSdl().getChildren().add(insertionPoint + 1, value.getSdl());
		}
		public void operationsAppend(WindowOperation value) {
			int insertionPoint = getSdl().getChildren().size() - 1;
			for (int scan = 0; scan < getSdl().getChildren().size(); scan++) {
				int index = getSdl().getChildren().size() - 1- scan;
				if (WindowOperation.matchTagName(getSdl().getChildren().get(index).getName())) {
					insertionPoint = index;
					break;
				}
			}
			getSdl().getChildren().add(insertionPoint + 1, value.getSdl());
		}

		protected Window(Origin origin) {
			super(origin);
		}

		protected Window(SDLTag origin) {
			super(origin);
		}

	}

}
