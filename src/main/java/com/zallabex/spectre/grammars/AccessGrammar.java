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
import com.zallabex.spectre.expression.Expression;
import java.util.Iterator;

/**
 * Declares no fields or methods of its own; every member is a static nested class, so callers
 * reach each tag type as AccessGrammar.X without needing an enclosing instance.
 */
public class AccessGrammar {

	/**
	 * Root tag 'access'. It takes no values and no attributes, and it holds at most one of each of
	 * six child kinds: inherit-from-parent-folder, file-access, cbase-access, model-access,
	 * divetab-access and audit-rules.
	 */
	public static class Access extends TagBase {
		/**
		 * Tag name that attach, matchTagName and the tryValidate name guards compare against; a
		 * tag named anything else is rejected by attach with an SDLError.
		 */
		public static final String TAG_NAME = "access";

		public Access() {
			// Uses an empty Origin because the tag is built in code rather than read from a source
			// position.
			this(Origin.empty());
		}

		public Access(Origin origin) {
			super(origin);
			// Renames the tag that the base constructor set up to 'access'; it gets no values and
			// no children, which passes tryValidate as is.
			new SDLGen(getSdl()).setName(TAG_NAME);
		}

		@Override
		public Access clone() {
			// Goes through attach so the new SDLTag built from this one is checked by name before
			// it is wrapped; the result is a separate wrapper, not this instance.
			return attach(new SDLTag(getSdl()));
		}

		/**
		 * Wraps a tag without checking its name; callers outside the class go through attach,
		 * which performs that check first.
		 */
		protected Access(final SDLTag tag) {
			super(tag);
		}

		public static Access attach(final SDLTag tag) {
			// Only an exact, case-sensitive match of the tag name is accepted; any other name
			// raises an SDLError that carries the tag's origin.
			if (tag.getName().equals(TAG_NAME))
				return new Access(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}

		public static boolean matchTagName(String name) {
			// Exact, case-sensitive comparison; parents call this to decide whether a child should
			// be wrapped as Access.
			if (name.equals(TAG_NAME))
				return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			// Starts as true and is only ever set to false, so a single logged error anywhere,
			// including in a child, makes the whole result false.
			boolean valid = true;
			// The name guard limits this check to tags named exactly 'access'. Any value at all is
			// an error because the tag takes none.
			if (getSdl().getName().equals(TAG_NAME) 
					&& getSdl().getValues().size() > 0) {
				valid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			// Attributes are only warned about, one warning per attribute, and never change the
			// result.
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute iter : getSdl().getAttributes()) {
					logger.warning(iter.getOrigin(), "Unexpected attribute '" + iter.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			// Each of the six child kinds gets its own pass over the children. Every matching
			// child is validated, but only the second and later ones of a kind are warned as
			// duplicates.
			boolean seenInherit = false;
			for (SDLTag tag: getSdl().getChildren()) {
				if (Inherit.matchTagName(tag.getName())) {
					// The child's tryValidate is written before '&& valid' so it still runs after
					// an earlier failure; in the other order short-circuiting would skip the child
					// and hide its messages.
					valid = Inherit.attach(tag).tryValidate(logger) && valid;
					if (seenInherit) {
						logger.warning(tag.getOrigin(), "Duplicate 'inherit-from-parent-folder' tag");
					} else
						seenInherit = true;
				}
			}
			// Same single-child rule as above, applied to 'file-access'. For children
			// [file-access, file-access] both are validated and one duplicate warning points at
			// the second.
			boolean seenFileAccess = false;
			for (SDLTag tag: getSdl().getChildren()) {
				if (FileAccess.matchTagName(tag.getName())) {
					valid = FileAccess.attach(tag).tryValidate(logger) && valid;
					if (seenFileAccess) {
						logger.warning(tag.getOrigin(), "Duplicate 'file-access' tag");
					} else
						seenFileAccess = true;
				}
			}
			// Same pattern for 'cbase-access': validated, and warned on repeats.
			boolean seenCbaseAccess = false;
			for (SDLTag tag: getSdl().getChildren()) {
				if (CbaseAccess.matchTagName(tag.getName())) {
					valid = CbaseAccess.attach(tag).tryValidate(logger) && valid;
					if (seenCbaseAccess) {
						logger.warning(tag.getOrigin(), "Duplicate 'cbase-access' tag");
					} else
						seenCbaseAccess = true;
				}
			}
			// Same pattern for 'model-access'.
			boolean seenModelAccess = false;
			for (SDLTag tag: getSdl().getChildren()) {
				if (ModelAccess.matchTagName(tag.getName())) {
					valid = ModelAccess.attach(tag).tryValidate(logger) && valid;
					if (seenModelAccess) {
						logger.warning(tag.getOrigin(), "Duplicate 'model-access' tag");
					} else
						seenModelAccess = true;
				}
			}
			// Same pattern for 'divetab-access'.
			boolean seenDivetabAccess = false;
			for (SDLTag tag: getSdl().getChildren()) {
				if (DivetabAccess.matchTagName(tag.getName())) {
					valid = DivetabAccess.attach(tag).tryValidate(logger) && valid;
					if (seenDivetabAccess) {
						logger.warning(tag.getOrigin(), "Duplicate 'divetab-access' tag");
					} else
						seenDivetabAccess = true;
				}
			}
			// Same pattern for 'audit-rules'.
			boolean seenAuditRules = false;
			for (SDLTag tag: getSdl().getChildren()) {
				if (AuditRules.matchTagName(tag.getName())) {
					valid = AuditRules.attach(tag).tryValidate(logger) && valid;
					if (seenAuditRules) {
						logger.warning(tag.getOrigin(), "Duplicate 'audit-rules' tag");
					} else
						seenAuditRules = true;
				}
			}
			// A final pass warns about any child whose name is none of the six kinds; unknown
			// children never make the result false.
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag tag : getSdl().getChildren()) {
					String tagName = tag.getName();
					if (tagName.equals("inherit-from-parent-folder")) continue;
					if (tagName.equals("file-access")) continue;
					if (tagName.equals("cbase-access")) continue;
					if (tagName.equals("model-access")) continue;
					if (tagName.equals("divetab-access")) continue;
					if (tagName.equals("audit-rules")) continue;
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			// False only if this tag had a value or some child's tryValidate returned false.
			return valid;
		}

		/**
		 * Returns the first 'inherit-from-parent-folder' child, or null when there is none; later
		 * duplicates are ignored. The wrapper is new on each call but sits on the stored child
		 * tag.
		 */
		public Inherit getInherit() {
			for (SDLTag tag: getSdl().getChildren()) {
						if (Inherit.matchTagName(tag.getName()))
							return Inherit.attach(tag);
					}
			return null;
		}

		/**
		 * Replaces every 'inherit-from-parent-folder' child with value, or removes them all when
		 * value is null. Example: children [A, inherit, B, inherit] (size 4): i=3 removes,
		 * index=3; i=1 removes, index=1; the list is [A, B] and value goes in at 1, giving [A,
		 * value, B].
		 */
		public void setInherit(Inherit value) {
			// Defaults to the end of the list, so with no existing match the new child is
			// appended.
			int index = getSdl().getChildren().size();
			if (getSdl().getChildren().size() > 0) {
				// Scans from the end so each removal leaves the lower, not yet visited indexes
				// unchanged; the last assignment to index is therefore the lowest removed
				// position.
				for (int i = getSdl().getChildren().size()-1; i >= 0; --i) {
					if (Inherit.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			// A null argument means the kind is only cleared; no placeholder child is added.
			if (value != null)
				getSdl().getChildren().add(index, value.getSdl());
		}

		/**
		 * First 'file-access' child wrapped as FileAccess, or null; any duplicates after it are
		 * not visible through this getter.
		 */
		public FileAccess getFileAccess() {
			for (SDLTag tag: getSdl().getChildren()) {
						if (FileAccess.matchTagName(tag.getName()))
							return FileAccess.attach(tag);
					}
			return null;
		}

		/**
		 * Replaces all 'file-access' children with value at the lowest position one of them had,
		 * or appends it if none existed; null only removes them.
		 */
		public void setFileAccess(FileAccess value) {
			int index = getSdl().getChildren().size();
			if (getSdl().getChildren().size() > 0) {
				for (int i = getSdl().getChildren().size()-1; i >= 0; --i) {
					if (FileAccess.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			if (value != null)
				getSdl().getChildren().add(index, value.getSdl());
		}

		/**
		 * First 'cbase-access' child wrapped as CbaseAccess, or null when absent.
		 */
		public CbaseAccess getCbaseAccess() {
			for (SDLTag tag: getSdl().getChildren()) {
						if (CbaseAccess.matchTagName(tag.getName()))
							return CbaseAccess.attach(tag);
					}
			return null;
		}

		/**
		 * Replaces all 'cbase-access' children in the same way as setFileAccess; passing null
		 * leaves the tag without any.
		 */
		public void setCbaseAccess(CbaseAccess value) {
			int index = getSdl().getChildren().size();
			if (getSdl().getChildren().size() > 0) {
				for (int i = getSdl().getChildren().size()-1; i >= 0; --i) {
					if (CbaseAccess.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			if (value != null)
				getSdl().getChildren().add(index, value.getSdl());
		}

		/**
		 * First 'model-access' child wrapped as ModelAccess, or null when absent.
		 */
		public ModelAccess getModelAccess() {
			for (SDLTag tag: getSdl().getChildren()) {
						if (ModelAccess.matchTagName(tag.getName()))
							return ModelAccess.attach(tag);
					}
			return null;
		}

		/**
		 * Removes every 'model-access' child and inserts value at the lowest removed index (or at
		 * the end); null just clears.
		 */
		public void setModelAccess(ModelAccess value) {
			int index = getSdl().getChildren().size();
			if (getSdl().getChildren().size() > 0) {
				for (int i = getSdl().getChildren().size()-1; i >= 0; --i) {
					if (ModelAccess.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			if (value != null)
				getSdl().getChildren().add(index, value.getSdl());
		}

		/**
		 * First 'divetab-access' child wrapped as DivetabAccess, or null when absent.
		 */
		public DivetabAccess getDivetabAccess() {
			for (SDLTag tag: getSdl().getChildren()) {
						if (DivetabAccess.matchTagName(tag.getName()))
							return DivetabAccess.attach(tag);
					}
			return null;
		}

		/**
		 * Replaces all 'divetab-access' children with value, keeping the position of the earliest
		 * one; null clears.
		 */
		public void setDivetabAccess(DivetabAccess value) {
			int index = getSdl().getChildren().size();
			if (getSdl().getChildren().size() > 0) {
				for (int i = getSdl().getChildren().size()-1; i >= 0; --i) {
					if (DivetabAccess.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			if (value != null)
				getSdl().getChildren().add(index, value.getSdl());
		}

		/**
		 * First 'audit-rules' child wrapped as AuditRules, or null when absent.
		 */
		public AuditRules getAuditRules() {
			for (SDLTag tag: getSdl().getChildren()) {
						if (AuditRules.matchTagName(tag.getName()))
							return AuditRules.attach(tag);
					}
			return null;
		}

		/**
		 * Replaces all 'audit-rules' children with value at the earliest removed index, or
		 * appends; null clears.
		 */
		public void setAuditRules(AuditRules value) {
			int index = getSdl().getChildren().size();
			if (getSdl().getChildren().size() > 0) {
				for (int i = getSdl().getChildren().size()-1; i >= 0; --i) {
					if (AuditRules.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			if (value != null)
				getSdl().getChildren().add(index, value.getSdl());
		}

	}


	/**
	 * Tag 'audit': no values, one or more 'trigger' children, any number of 'column' children,
	 * plus the optional condition child handled by Rule.
	 */
	public static class AuditRule extends Rule {
		public static final String TAG_NAME = "audit";

		public AuditRule(final List<AuditTrigger> trigger) {
			this(Origin.empty(), trigger);
		}

		/**
		 * Adds one child per trigger in list order. An empty list builds a tag that tryValidate
		 * reports as missing a 'trigger' and for which getTriggers throws.
		 */
		public AuditRule(final Origin origin, final List<AuditTrigger> trigger) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl()).setName(TAG_NAME);
			for (AuditTrigger iter : trigger)
				gen.addChild(iter.getSdl());
		}

		@Override
		public AuditRule clone() {
			// Re-attaches a new SDLTag built from this one, so the name check in attach runs again
			// on the result.
			return attach(new SDLTag(getSdl()));
		}

		protected AuditRule(final SDLTag tag) {
			super(tag);
		}

		public static AuditRule attach(final SDLTag tag) {
			// Accepts only the name 'audit'; anything else raises SDLError with the tag's origin.
			if (tag.getName().equals(TAG_NAME))
				return new AuditRule(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}

		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME))
				return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			// Starts from Rule's result, which covers the if-group, if-property and if-user
			// children, so a bad condition already makes this false.
			boolean valid = super.tryValidate(logger);
			// The name guard restricts the no-values rule to tags named exactly 'audit'.
			if (getSdl().getName().equals(TAG_NAME) 
					&& getSdl().getValues().size() > 0) {
				valid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute iter : getSdl().getAttributes()) {
					logger.warning(iter.getOrigin(), "Unexpected attribute '" + iter.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			// Every 'trigger' child is validated; repeats are allowed, since the grammar wants at
			// least one and sets no upper bound.
			boolean seenTrigger = false;
			for (SDLTag tag: getSdl().getChildren()) {
				if (AuditTrigger.matchTagName(tag.getName())) {
					valid = AuditTrigger.attach(tag).tryValidate(logger) && valid;
					seenTrigger = true;
				}
			}
			// A missing trigger is an error, not a warning, because the rule has nothing to act on
			// without one.
			if (!seenTrigger) {
				valid = false;
				logger.error(getOrigin(), "Missing 'trigger' tag in '" + getSdl().getName() + "'");
			}
			// 'column' children are optional and repeatable; each one is validated.
			for (SDLTag tag: getSdl().getChildren()) {
				if (AuditColumn.matchTagName(tag.getName())) {
					valid = AuditColumn.attach(tag).tryValidate(logger) && valid;
				}
			}
			// Names in this list are accepted silently, including the three condition names that
			// Rule validates; anything else only draws a warning.
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag tag : getSdl().getChildren()) {
					String tagName = tag.getName();
					if (tagName.equals("if-group")) continue;
					if (tagName.equals("if-property")) continue;
					if (tagName.equals("if-user")) continue;
					if (tagName.equals("trigger")) continue;
					if (tagName.equals("column")) continue;
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}

		/**
		 * Collects every 'trigger' child in document order. An empty result is treated as a broken
		 * tag and throws SpectreInternalError rather than returning an empty list.
		 */
		public List<AuditTrigger> getTriggers() {
			List<AuditTrigger> values = new ArrayList<>();
			for (SDLTag tag: getSdl().getChildren()) {
				if (AuditTrigger.matchTagName(tag.getName()))
					values.add(AuditTrigger.attach(tag)); }
			if (values.size() == 0) {
				throw new SpectreInternalError("Invalid tag state");
			}
			return values;
		}

		/**
		 * Replaces all trigger children with the given list, in order, starting at the earliest
		 * position a trigger had. Example: [t0, x, t1] becomes [x] with index 0, then new triggers
		 * a and b give [a, b, x]. An empty list just removes the triggers.
		 */
		public void setTriggers(List<AuditTrigger> value) {
			int index = getSdl().getChildren().size();
			if (getSdl().getChildren().size() > 0) {
				for (int i = getSdl().getChildren().size()-1; i >= 0; --i) {
					if (AuditTrigger.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			// index++ places each following trigger right after the previous one, keeping the
			// list's order.
			for (AuditTrigger iter : value)
				getSdl().getChildren().add(index++, iter.getSdl());
		}

		/**
		 * index counts triggers only. For children [x, t0, y, t1], index 1 skips t0, reaches t1
		 * with count 0 and removes list position 3. A negative index or one at or past the trigger
		 * count throws SpectreInternalError.
		 */
		public void triggersRemove(int index) {
			int count = index;
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				SDLTag src = getSdl().getChildren().get(i);
				if (AuditTrigger.matchTagName(src.getName())) {
					if (count == 0) {
						getSdl().getChildren().remove(i);
						return;
					} else
						--count;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * Replaces the trigger at the given trigger-only position in place, so the child keeps its
		 * slot among other tags; an out-of-range index throws SpectreInternalError.
		 */
		public void triggersSet(int index, AuditTrigger value) {
			int count = index;
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				SDLTag src = getSdl().getChildren().get(i);
				if (AuditTrigger.matchTagName(src.getName())) {
					if (count == 0) {
						getSdl().getChildren().set(i, value.getSdl());
						return;
					} else
						--count;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * Inserts before the index-th trigger, or right after the last trigger when index equals
		 * the trigger count. For children [t0, x, t1, y]: index 1 inserts at list position 2,
		 * before t1; index 2 passes both triggers, and the post-loop add uses last=2 to insert at
		 * 3; index 3 throws.
		 */
		public void triggersInsert(int index, AuditTrigger value) {
			int count = index;
			// Starts at the last list position, so with no triggers at all an index of 0 appends
			// at the end of the children.
			int last = getSdl().getChildren().size()-1;
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				SDLTag src = getSdl().getChildren().get(i);
				if (AuditTrigger.matchTagName(src.getName())) {
					if (count == 0) {
						getSdl().getChildren().add(
							i, value.getSdl());
						return;
					} else {
						last = i;
						--count;
					}
				}
			}
			// count reaches 0 only when index equals the number of triggers, which is the one
			// valid position past the end.
			if (count == 0)
				getSdl().getChildren().add(last+1, value.getSdl());
			else
				throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * Adds after the last existing trigger rather than at the list end, so other children that
		 * follow the triggers stay after them. [t, x, t, y] becomes [t, x, t, new, y]; with no
		 * trigger the value goes at the end.
		 */
		public void triggersAppend(AuditTrigger value) {
			int last = getSdl().getChildren().size()-1;
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				// Maps the forward counter i to a backward index, so the first hit is the last
				// trigger and the loop can break there.
				int idx = getSdl().getChildren().size()-1-i;
				SDLTag src = getSdl().getChildren().get(idx);
				if (AuditTrigger.matchTagName(src.getName())) {
					last = idx;
					break;
				}
			}
			getSdl().getChildren().add(last+1, value.getSdl());
		}

		public void triggersAppend(String trigger) {
			// Convenience overload that wraps the string in a new AuditTrigger with an empty
			// Origin before appending it.
			triggersAppend(new AuditTrigger(trigger));
		}

		/**
		 * Collects the 'column' children in document order. Unlike getTriggers this returns an
		 * empty list when there are none, since columns are optional.
		 */
		public List<AuditColumn> getColumns() {
			List<AuditColumn> values = new ArrayList<>();
			for (SDLTag tag: getSdl().getChildren()) {
				if (AuditColumn.matchTagName(tag.getName()))
					values.add(AuditColumn.attach(tag)); }
			return values;
		}

		/**
		 * Replaces all 'column' children with the list, starting at the earliest removed position
		 * or at the end; triggers and other children stay put.
		 */
		public void setColumns(List<AuditColumn> value) {
			int index = getSdl().getChildren().size();
			if (getSdl().getChildren().size() > 0) {
				for (int i = getSdl().getChildren().size()-1; i >= 0; --i) {
					if (AuditColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			for (AuditColumn iter : value)
				getSdl().getChildren().add(index++, iter.getSdl());
		}

		/**
		 * Removes the index-th 'column' child, counting columns only; throws SpectreInternalError
		 * if there are fewer than index+1 of them.
		 */
		public void columnsRemove(int index) {
			int count = index;
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				SDLTag src = getSdl().getChildren().get(i);
				if (AuditColumn.matchTagName(src.getName())) {
					if (count == 0) {
						getSdl().getChildren().remove(i);
						return;
					} else
						--count;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * Overwrites the index-th column child in its current slot; an out-of-range index throws
		 * SpectreInternalError.
		 */
		public void columnsSet(int index, AuditColumn value) {
			int count = index;
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				SDLTag src = getSdl().getChildren().get(i);
				if (AuditColumn.matchTagName(src.getName())) {
					if (count == 0) {
						getSdl().getChildren().set(i, value.getSdl());
						return;
					} else
						--count;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * Inserts before the index-th column, or after the last column when index equals the
		 * column count; with no columns and index 0 it appends to the end.
		 */
		public void columnsInsert(int index, AuditColumn value) {
			int count = index;
			int last = getSdl().getChildren().size()-1;
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				SDLTag src = getSdl().getChildren().get(i);
				if (AuditColumn.matchTagName(src.getName())) {
					if (count == 0) {
						getSdl().getChildren().add(
							i, value.getSdl());
						return;
					} else {
						last = i;
						--count;
					}
				}
			}
			if (count == 0)
				getSdl().getChildren().add(last+1, value.getSdl());
			else
				throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * Places the new column right after the last existing column, or at the end of the
		 * children when there is none.
		 */
		public void columnsAppend(AuditColumn value) {
			int last = getSdl().getChildren().size()-1;
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				int idx = getSdl().getChildren().size()-1-i;
				SDLTag src = getSdl().getChildren().get(idx);
				if (AuditColumn.matchTagName(src.getName())) {
					last = idx;
					break;
				}
			}
			getSdl().getChildren().add(last+1, value.getSdl());
		}

		public void columnsAppend(String column) {
			// Builds an AuditColumn with an empty Origin from the plain name and appends it as
			// above.
			columnsAppend(new AuditColumn(column));
		}

	}

	/**
	 * Tag 'column' inside 'audit': exactly one string value naming the column; no attributes or
	 * children are expected.
	 */
	public static class AuditColumn extends TagBase {
		public static final String TAG_NAME = "column";

		public AuditColumn(final String column) {
			this(Origin.empty(), column);
		}

		public AuditColumn(final Origin origin, final String column) {
			super(origin);
			// A new tag gets its single string value here; the setter later relies on this value
			// existing at index 0.
			SDLGen gen = new SDLGen(getSdl()).setName(TAG_NAME);
			gen.addValue(SDLValue.of(column));
		}

		@Override
		public AuditColumn clone() {
			// Built through attach so the copy's name is checked again before wrapping.
			return attach(new SDLTag(getSdl()));
		}

		protected AuditColumn(final SDLTag tag) {
			super(tag);
		}

		public static AuditColumn attach(final SDLTag tag) {
			// Rejects any name other than 'column' with SDLError.
			if (tag.getName().equals(TAG_NAME))
				return new AuditColumn(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}

		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME))
				return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = true;
			// Only the first value's type is checked here; extra values are reported by the 'Too
			// many values' check that follows.
			if (getSdl().getValues().size() > 0) {
				SDLValue val = getSdl().getValues().get(0);
				if (val.getType() != SDLValueType.SDL_STRING) {
					valid = false;
					logger.error(val.getOrigin(), "Invalid type for 'column' value, expected string but got " + val.getType()); }
			} else {
				// No value at all is an error, because getColumn would have nothing to read at
				// index 0.
				valid = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			// Exactly one value: more than one is an error, but only for a tag named 'column'.
			if (getSdl().getName().equals(TAG_NAME) 
					&& getSdl().getValues().size() > 1) {
				valid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			// Attributes are tolerated with a warning each.
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute iter : getSdl().getAttributes()) {
					logger.warning(iter.getOrigin(), "Unexpected attribute '" + iter.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			// This tag allows no children, so each child is warned about.
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag tag : getSdl().getChildren()) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}

		/**
		 * Reads value 0 as a string. With a context, the string and the value's origin go through
		 * context.apply and its result is returned; with null the raw string is returned. An empty
		 * value list makes get(0) throw IndexOutOfBoundsException.
		 */
		public String getColumn(ParameterContext context) {
			if (context != null)
				return context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue());
			else 		return getSdl().getValues().get(0).getStringValue();
		}

		public String getColumn() {
			// Same as getColumn(context) with a null context, so the raw stored string comes back.
			return getColumn(null);
		}

		public void setColumn(String value) {
			// Overwrites the existing value at index 0, so the tag must already have one or
			// List.set throws IndexOutOfBoundsException.
			getSdl().getValues().set(0, SDLValue.of(value));
		}

	}
  /**
   * Tag 'audit-rules': no values, holding any number of 'audit' children, each an AuditRule.
   */
  public static class AuditRules extends TagBase {

    public static final String TAG_NAME = "audit-rules";

    public AuditRules() {
      // Empty Origin for a tag created in code.
      this(Origin.empty());
    }

    public AuditRules(Origin origin) {
      super(origin);
      SDLGen sdlGen = new SDLGen(getSdl());
      // Sets the name only; an empty 'audit-rules' tag is valid because rules are optional.
      sdlGen.setName("audit-rules");
    }

    public static AuditRules attach(SDLTag tag) {
      // Checks the literal name and wraps the tag, or throws SDLError quoting the found name.
      if (tag.getName().equals("audit-rules")) {
        return new AuditRules(tag);
      }
      throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'audit-rules'");
    }

    @Override
    public AuditRules clone() {
      // Re-attaches a new SDLTag built from this one, so the result is checked by name again.
      return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
      // Exact match on 'audit-rules' only.
      if (name.equals("audit-rules")) {
        return true;
      }
      return false;
    }

    @Override
    public boolean tryValidate(TagLogger logger) {
      // Result flag: flipped to false only by an error here or in a child rule.
      boolean ret = true;
      // Values are forbidden on a tag named exactly 'audit-rules'.
      if (getSdl().getName().equals("audit-rules")) {
        if (getSdl().getValues().size() > 0) {
          ret = false;
          logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        }
      }
      // Attributes produce warnings only.
      if (getSdl().getName().equals("audit-rules")) {
        for (SDLAttribute attr: getSdl().getAttributes()) {
          logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      // Every 'audit' child is validated, with the child call placed first so it always runs; no
      // duplicate warning because many rules are expected.
      for (SDLTag tag: getSdl().getChildren()) {
        if (AuditRule.matchTagName(tag.getName())) {
          ret = AuditRule.attach(tag).tryValidate(logger) && ret;
        }
      }
      // Any child not named 'audit' is warned about and otherwise ignored.
      if (getSdl().getName().equals("audit-rules")) {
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

    /**
     * All 'audit' children in document order; empty when there are none.
     */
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
     * Removes all 'audit' children and inserts the new ones in order where the first removed one
     * was, or at the end. An empty list clears the rules.
     */
    public  void setRules(List<AuditRule> tags) {
      int pos = getSdl().getChildren().size();
      if (pos > 0) {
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
     * index counts 'audit' children only and is decremented as each is passed; an index beyond the
     * last rule throws SpectreInternalError.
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
     * Replaces the index-th 'audit' child without moving it; throws SpectreInternalError if the
     * index is out of range.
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
     * Inserts before the index-th rule; when index equals the rule count it goes after the last
     * rule, and with no rules at all and index 0 it goes at the end.
     */
    public  void rulesInsert(int index, AuditRule tag) {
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
      // A leftover non-zero index means index exceeded the number of rules.
      if (index != 0) {
        throw new SpectreInternalError("index out of bounds");
      }
      getSdl().getChildren().add(pos + 1, tag.getSdl());
    }

    /**
     * Appends after the last 'audit' child found scanning backward, so trailing non-rule children
     * stay last; with no rules the new one goes at the end.
     */
    public  void rulesAppend(AuditRule tag) {
      int pos = getSdl().getChildren().size() - 1;
      for (int i = 0; i < getSdl().getChildren().size(); i++) {
        if (AuditRule.matchTagName(getSdl().getChildren().get(getSdl().getChildren().size() - 1 - i).getName())) {
          pos = getSdl().getChildren().size() - 1 - i;
          break;
        }
      }
      getSdl().getChildren().add(pos + 1, tag.getSdl());
    }
    /**
     * Builds an AuditRule from the trigger list with an empty Origin and appends it.
     */
    public  void rulesAppend(List<AuditTrigger> triggers) {
      AuditRule ret;
      ret = new AuditRule(triggers);
      rulesAppend(ret);
    }

    /**
     * Wraps an existing tag without checking its name; attach is the checked entry point.
     */
    protected AuditRules(SDLTag tag) {
      super(tag);
    }
  }

  /**
   * Tag 'trigger' inside 'audit': exactly one string value and no attributes or children.
   */
  public static class AuditTrigger extends TagBase {

    public static final String TAG_NAME = "trigger";

    public AuditTrigger(String trigger) {
      this(Origin.empty(), trigger);
    }

    /**
     * Stores the trigger text as the tag's single value.
     */
    public AuditTrigger(Origin origin, String trigger) {
      super(origin);
      SDLGen sdlGen = new SDLGen(getSdl());
      sdlGen.setName("trigger");
      sdlGen.addValue(SDLValue.of(trigger));
    }

    /**
     * Only 'trigger' is accepted; otherwise an SDLError names the found tag.
     */
    public static AuditTrigger attach(SDLTag tag) {
      if (tag.getName().equals("trigger")) {
        return new AuditTrigger(tag);
      }
      throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'trigger'");
    }

    @Override
    public AuditTrigger clone() {
      // Copies through attach, so the result is verified by name.
      return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
      // Exact name match on 'trigger'.
      if (name.equals("trigger")) {
        return true;
      }
      return false;
    }

    @Override
    public boolean tryValidate(TagLogger logger) {
      // Errors below set this false; warnings do not.
      boolean ret = true;
      // Checks the type of the first value only; extra values are caught by the count check
      // further down.
      if (getSdl().getValues().size() > 0) {
        SDLValue value = getSdl().getValues().get(0);
        if (value.getType() != SDLValueType.SDL_STRING) {
          ret = false;
          logger.error(value.getOrigin(), "Invalid type for 'trigger' value, expected " + "string" + " but got " + value.getType());
        }
      } else {
        // A trigger without a value is an error because getTrigger reads index 0.
        ret = false;
        logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
      }
      // More than one value is an error for a tag named 'trigger'.
      if (getSdl().getName().equals("trigger")) {
        if (getSdl().getValues().size() > 1) {
          ret = false;
          logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        }
      }
      // Attributes are warned about one by one.
      if (getSdl().getName().equals("trigger")) {
        for (SDLAttribute attr: getSdl().getAttributes()) {
          logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      // A trigger may not have children; each one draws a warning.
      if (getSdl().getName().equals("trigger")) {
        for (SDLTag tag: getSdl().getChildren()) {
          logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      return ret;
    }

    /**
     * Returns value 0 as a string, first passed through params.apply together with its origin when
     * params is not null. Throws IndexOutOfBoundsException if the tag has no values.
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
      // Raw stored string, with no context applied.
      return getTrigger(null);
    }

    public  void setTrigger(String value) {
      // Replaces value 0; the tag must already hold a value or List.set throws.
      getSdl().getValues().set(0, SDLValue.of(value));
    }

    protected AuditTrigger(SDLTag tag) {
      // Unchecked wrap used by attach after its name test.
      super(tag);
    }
  }

  /**
   * Tag 'cbase-access': no values, at most one 'restrict-columns' child, any number of row rules
   * and column rules.
   */
  public static class CbaseAccess extends TagBase {

    public static final String TAG_NAME = "cbase-access";

    public CbaseAccess() {
      // Empty Origin for a tag built in code.
      this(Origin.empty());
    }

    public CbaseAccess(Origin origin) {
      super(origin);
      SDLGen sdlGen = new SDLGen(getSdl());
      // An empty 'cbase-access' tag is valid; all of its children are optional.
      sdlGen.setName("cbase-access");
    }

    public static CbaseAccess attach(SDLTag tag) {
      // Accepts 'cbase-access' only; other names raise SDLError.
      if (tag.getName().equals("cbase-access")) {
        return new CbaseAccess(tag);
      }
      throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'cbase-access'");
    }

    @Override
    public CbaseAccess clone() {
      // Copy through attach, re-checking the name.
      return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
      // Exact match on 'cbase-access'.
      if (name.equals("cbase-access")) {
        return true;
      }
      return false;
    }

    @Override
    public boolean tryValidate(TagLogger logger) {
      // Collects the outcome of this tag's own checks and of every recognised child.
      boolean ret = true;
      // A value on a tag named exactly 'cbase-access' is an error.
      if (getSdl().getName().equals("cbase-access")) {
        if (getSdl().getValues().size() > 0) {
          ret = false;
          logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        }
      }
      // Each attribute only draws a warning.
      if (getSdl().getName().equals("cbase-access")) {
        for (SDLAttribute attr: getSdl().getAttributes()) {
          logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      // Tracks whether a 'restrict-columns' child has been seen, so the second and later ones are
      // flagged.
      boolean restrictColumnsSeen = false;
      for (SDLTag tag: getSdl().getChildren()) {
        if (CbaseRestrictColumns.matchTagName(tag.getName())) {
          ret = CbaseRestrictColumns.attach(tag).tryValidate(logger) && ret;
          // The flag is set unconditionally after the check, so it is already true for every
          // repeat. Example: three such children give two duplicate warnings, and all three are
          // still validated.
          if (restrictColumnsSeen) {
            logger.warning(tag.getOrigin(), "Duplicate 'restrict-columns' tag");
          }
          restrictColumnsSeen = true;
        }
      }
      // CbaseRowRule.matchTagName accepts every row-rule name, including the older ones, and
      // CbaseRowRule.attach picks the concrete class for each child.
      for (SDLTag tag: getSdl().getChildren()) {
        if (CbaseRowRule.matchTagName(tag.getName())) {
          ret = CbaseRowRule.attach(tag).tryValidate(logger) && ret;
        }
      }
      // Column rules: only 'allow-columns' is recognised, through CbaseColumnRule.
      for (SDLTag tag: getSdl().getChildren()) {
        if (CbaseColumnRule.matchTagName(tag.getName())) {
          ret = CbaseColumnRule.attach(tag).tryValidate(logger) && ret;
        }
      }
      // Allowed names are silent; any other child draws a warning but leaves the result unchanged.
      if (getSdl().getName().equals("cbase-access")) {
        for (SDLTag tag: getSdl().getChildren()) {
          String name = tag.getName();
          // Includes the older row-rule names, so tags using them are validated above and only get
          // their deprecation warning from their own tryValidate.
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
     * First 'restrict-columns' child, or null; later duplicates are not returned.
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
     * Replaces all 'restrict-columns' children with tag at the earliest removed index, or appends;
     * null removes them without a replacement.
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

    /**
     * Every child whose name is a row-rule name, each wrapped by CbaseRowRule.attach as its
     * concrete subclass, in document order.
     */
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
     * Replaces all row rules with the list in order, starting where the first row rule was; column
     * rules and 'restrict-columns' keep their positions.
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
     * Removes the index-th row rule, counting row rules only, whatever their concrete type; throws
     * SpectreInternalError past the end.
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

    /**
     * Overwrites the index-th row rule in place; the new tag may be of a different row-rule type.
     */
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
     * Inserts before the index-th row rule or, when index equals their count, right after the last
     * one. Example: rules at list positions 1 and 3 with index 2 insert at position 4.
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
     * Appends after the last row rule found scanning backward, or at the end of all children when
     * there are none.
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

    /**
     * Every 'allow-columns' child as a CbaseColumnRule, in document order.
     */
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
     * Replaces all column rules with the list at the earliest removed position, preserving list
     * order.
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
     * Removes the index-th column rule; a larger index throws SpectreInternalError.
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

    /**
     * Replaces the index-th column rule without moving it.
     */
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
     * Inserts before the index-th column rule, or after the last one when index equals the count;
     * otherwise it throws.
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
     * Appends after the last column rule; with none it appends at the end of the children.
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
      // Unchecked wrap; the attach methods call this only after matching the name.
      super(tag);
    }
  }

  /**
   * Row rule 'allow-all-rows': no values and no children other than conditions.
   */
  public static class CbaseAllowAllRows extends CbaseRowRule {

    public static final String TAG_NAME = "allow-all-rows";

    public CbaseAllowAllRows() {
      // Empty Origin, for construction in code.
      this(Origin.empty());
    }

    public CbaseAllowAllRows(Origin origin) {
      super(origin);
      SDLGen sdlGen = new SDLGen(getSdl());
      // Renames the tag built by CbaseRowRule's origin constructor.
      sdlGen.setName("allow-all-rows");
    }

    public static CbaseAllowAllRows attach(SDLTag tag) {
      // Only 'allow-all-rows' is accepted; otherwise SDLError.
      if (tag.getName().equals("allow-all-rows")) {
        return new CbaseAllowAllRows(tag);
      }
      throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'allow-all-rows'");
    }

    @Override
    public CbaseAllowAllRows clone() {
      // Re-attached copy, name-checked again.
      return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
      // Exact match on 'allow-all-rows'.
      if (name.equals("allow-all-rows")) {
        return true;
      }
      return false;
    }

    @Override
    public boolean tryValidate(TagLogger logger) {
      // Inherits the condition checks from Rule through CbaseRowRule before adding its own.
      boolean ret = super.tryValidate(logger);
      // The tag takes no values; any value is an error.
      if (getSdl().getName().equals("allow-all-rows")) {
        if (getSdl().getValues().size() > 0) {
          ret = false;
          logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        }
      }
      // Attributes draw warnings only.
      if (getSdl().getName().equals("allow-all-rows")) {
        for (SDLAttribute attr: getSdl().getAttributes()) {
          logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      // Only the three condition names are allowed as children; everything else draws a warning.
      if (getSdl().getName().equals("allow-all-rows")) {
        for (SDLTag tag: getSdl().getChildren()) {
          String name = tag.getName();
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
    /**
     * Abstract base for column rules under 'cbase-access'. Its attach and matchTagName recognise
     * 'allow-columns' and map it to CbaseAllowColumns.
     */
    public static abstract class CbaseColumnRule extends Rule{
            
            protected CbaseColumnRule(com.zallabex.spectre.Origin origin){
                // Only subclasses construct through this; it passes the origin to Rule.
                super(origin);
            }
            
            
            /**
             * Creates a new instance from an SDLTag.
             */
            public static CbaseColumnRule attach(com.zallabex.spectre.sdl.SDLTag tag){
                // Only one concrete column rule exists, so this is a single name test; any other
                // name throws SDLError.
                if (com.zallabex.spectre.grammars.AccessGrammar.CbaseAllowColumns.matchTagName(tag.getName())) {
                    return com.zallabex.spectre.grammars.AccessGrammar.CbaseAllowColumns.attach(tag);
                } else {
                    throw new SDLError( tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'allow-columns'");
                }
            }
            
            /**
             * Makes a copy of the underlying tag.
             */
            public CbaseColumnRule clone() {
                // Rebuilds through the static attach, so the copy comes back as the concrete
                // subclass that matches the tag's name.
                return attach(new com.zallabex.spectre.sdl.SDLTag(getSdl()));
            }
            
            /**
             * Returns true if the tag name matches this type.
             */
            public static boolean matchTagName(java.lang.String tag_name){
                // True only for 'allow-columns', the one name CbaseAllowColumns accepts.
                boolean val = false;
                if(com.zallabex.spectre.grammars.AccessGrammar.CbaseAllowColumns.matchTagName(tag_name)){
                    val = true;
                }
                return val;
            }

    @Override
    public boolean tryValidate(TagLogger logger) {
      // Adds nothing beyond Rule's condition checks; the concrete class adds its own.
      return super.tryValidate(logger);
    }
            
            protected CbaseColumnRule(com.zallabex.spectre.sdl.SDLTag tag) {
                // Wraps an existing tag; used by subclasses' attach paths.
                super(tag);
            }
        }
    /**
     * Access Grammar
     */

    public static class CbaseLimitRowsByProperty extends CbaseRowRule{
        
        /**
         * Row rule 'limit-rows-by-property': no values, exactly one 'column' child and one
         * 'property' child, plus an optional condition. The older 'limit-rows-by-property-values'
         * form is a subclass and is also reached through this class.
         */
        public static final java.lang.String TAG_NAME = "limit-rows-by-property";
        
        public CbaseLimitRowsByProperty(CbaseLimitRowsColumn par1, CbaseLimitRowsProperty par2) {
            // Empty Origin for a rule built in code.
            this(com.zallabex.spectre.Origin.empty(), par1, par2);
        }
        
        /**
         * Adds the column child and then the property child; tryValidate does not require that
         * order.
         */
        public CbaseLimitRowsByProperty(com.zallabex.spectre.Origin origin, com.zallabex.spectre.grammars.AccessGrammar.CbaseLimitRowsColumn par1, com.zallabex.spectre.grammars.AccessGrammar.CbaseLimitRowsProperty par2) {
            super(origin);
            com.zallabex.spectre.sdl.gen.SDLGen gen = new com.zallabex.spectre.sdl.gen.SDLGen(getSdl());
            gen.setName("limit-rows-by-property");
            gen.addChild(par1.getSdl());
            gen.addChild(par2.getSdl());
        }
        
        
        /**
         * Besides its own name, this also accepts 'limit-rows-by-property-values' and hands that
         * case to the subclass, so the returned object can be
         * CbaseLimitRowsByPropertyValuesDeprecated.
         */
        public static CbaseLimitRowsByProperty attach(com.zallabex.spectre.sdl.SDLTag tag) {
            if (tag.getName().equals("limit-rows-by-property")) {
                return new CbaseLimitRowsByProperty(tag);
            }else if (com.zallabex.spectre.grammars.AccessGrammar.CbaseLimitRowsByPropertyValuesDeprecated.matchTagName(tag.getName())) {
                return com.zallabex.spectre.grammars.AccessGrammar.CbaseLimitRowsByPropertyValuesDeprecated.attach(tag);
            }else{
                throw new SDLError(tag.getOrigin(), ("Invalid tag '"+ tag.getName()) + "', expected 'limit-rows-by-property'");
            }
        }
        
        public CbaseLimitRowsByProperty clone() {
            // Re-attaching may yield the subclass when the tag carries the older name.
            return attach(new com.zallabex.spectre.sdl.SDLTag(getSdl()));
        }
        
        
        /**
         * Accepts both names, matching the two branches of attach.
         */
        public static boolean matchTagName(java.lang.String tag_name) {
            if (tag_name.equals("limit-rows-by-property")) {
                return true;
            }else if (tag_name.equals("limit-rows-by-property-values")) {
                return true;
            }else{
                return false;
            }
        }
        
        /**
         * The checks on values, attributes and unknown children are guarded by the exact name, but
         * the column and property requirements are not. So the subclass, which calls this through
         * super, inherits those requirements while supplying its own versions of the guarded
         * checks.
         */
        public boolean tryValidate(TagLogger logger) {
            // Starts from the condition checks that Rule performs.
            boolean out_1 = super.tryValidate(logger);
            // Values are forbidden, but only under the exact name 'limit-rows-by-property'.
            if (getSdl().getName().equals("limit-rows-by-property")) {
                if (getSdl().getValues().size() > 0) {
                    out_1 = false;
                    logger.error(getOrigin(), "Too many values for '"+ getSdl().getName() + "'");
                }
            }
            
            // Each attribute draws a warning, again only under the exact name.
            if (getSdl().getName().equals("limit-rows-by-property")) {
                for (com.zallabex.spectre.sdl.SDLAttribute val : getSdl().getAttributes()) {
                    logger.warning(val.getOrigin(), "Unexpected attribute '"+ val.getName() + "' for '"+ getSdl().getName() + "'");
                }
            }
            
            {
                // Validates every 'column' child, warning on the second and later ones; at least
                // one is required.
                java.util.List<com.zallabex.spectre.sdl.SDLTag> pset = (java.util.List<com.zallabex.spectre.sdl.SDLTag>)getSdl().getChildren();
                java.util.Iterator<com.zallabex.spectre.sdl.SDLTag> iter;
                boolean found = false;
                for(iter=pset.iterator(); iter.hasNext();) {
                    com.zallabex.spectre.sdl.SDLTag val = iter.next();
                    if (com.zallabex.spectre.grammars.AccessGrammar.CbaseLimitRowsColumn.matchTagName(val.getName())) {
                        out_1 = (com.zallabex.spectre.grammars.AccessGrammar.CbaseLimitRowsColumn.attach(val).tryValidate(logger) && out_1);
                        if (found) {
                            logger.warning(val.getOrigin(), "Duplicate 'column' tag");
                        }else{
                            found = true;
                        }
                    }
                }
                // Without a column child getColumn would throw, so its absence is an error.
                if (!found) {
                    out_1 = false;
                    logger.error(getOrigin(), "Missing 'column' tag in '"+ getSdl().getName() + "'");
                }
            }
            {
                // Same rule for the 'property' child: each is validated, repeats are warned, and
                // one is required.
                java.util.List<com.zallabex.spectre.sdl.SDLTag> pset = (java.util.List<com.zallabex.spectre.sdl.SDLTag>)getSdl().getChildren();
                java.util.Iterator<com.zallabex.spectre.sdl.SDLTag> iter;
                boolean found = false;
                for(iter=pset.iterator(); iter.hasNext();) {
                    com.zallabex.spectre.sdl.SDLTag val = iter.next();
                    if (com.zallabex.spectre.grammars.AccessGrammar.CbaseLimitRowsProperty.matchTagName(val.getName())) {
                        out_1 = (com.zallabex.spectre.grammars.AccessGrammar.CbaseLimitRowsProperty.attach(val).tryValidate(logger) && out_1);
                        if (found) {
                            logger.warning(val.getOrigin(), "Duplicate 'property' tag");
                        }else{
                            found = true;
                        }
                    }
                }
                // No property child is an error, since getProperty would throw.
                if (!found) {
                    out_1 = false;
                    logger.error(getOrigin(), "Missing 'property' tag in '"+ getSdl().getName() + "'");
                }
            }
            
            // Only conditions, 'column' and 'property' are expected; any other child gets a
            // warning but no error.
            if (getSdl().getName().equals("limit-rows-by-property")) {
                {
                    java.util.List<com.zallabex.spectre.sdl.SDLTag> pset = (java.util.List<com.zallabex.spectre.sdl.SDLTag>)getSdl().getChildren();
                    java.util.Iterator<com.zallabex.spectre.sdl.SDLTag> iter;
                    for(iter=pset.iterator(); iter.hasNext();) {
                        com.zallabex.spectre.sdl.SDLTag val = iter.next();
                        java.lang.String name = val.getName();
                        if (name.equals("if-group")) {
                        }else if (name.equals("if-property")) {
                        }else if (name.equals("if-user")) {
                        }else if (name.equals("column")) {
                        }else if (name.equals("property")) {
                        }else{
                            logger.warning(val.getOrigin(), "Unexpected tag '"+ val.getName() + "' for '"+ getSdl().getName() + "'");
                        }
                    }
                }
            }
            return out_1;
        }
        
        /**
         * Returns the first 'column' child; if none exists it throws SpectreInternalError, because
         * a valid tag must have one.
         */
        public com.zallabex.spectre.grammars.AccessGrammar.CbaseLimitRowsColumn getColumn() {
            for (com.zallabex.spectre.sdl.SDLTag tag : getSdl().getChildren()) {
                if (com.zallabex.spectre.grammars.AccessGrammar.CbaseLimitRowsColumn.matchTagName(tag.getName())) {
                    return com.zallabex.spectre.grammars.AccessGrammar.CbaseLimitRowsColumn.attach(tag);
                }
            }
            throw new com.zallabex.spectre.SpectreInternalError("Invalid tag state");
        }
        
        /**
         * Unlike the optional setters elsewhere, there is no null path; the argument is always
         * inserted, and a null argument fails with NullPointerException on par.getSdl().
         */
        public void setColumn(com.zallabex.spectre.grammars.AccessGrammar.CbaseLimitRowsColumn par) {
            // Removes existing 'column' tags; the new one goes where the first of them was, or at the end
            int size = getSdl().getChildren().size();
            if (size > 0) {
                for (int index = size - 1; index >= 0; index--) {
                    if (com.zallabex.spectre.grammars.AccessGrammar.CbaseLimitRowsColumn.matchTagName(getSdl().getChildren().get(index).getName())) {
                        getSdl().getChildren().remove(index);
                        size = index;
                    }
                }
            }
            getSdl().getChildren().add(size, par.getSdl());
        }
        
        /**
         * Returns the first 'property' child, or throws SpectreInternalError when the tag has
         * none.
         */
        public com.zallabex.spectre.grammars.AccessGrammar.CbaseLimitRowsProperty getProperty() {
            for (com.zallabex.spectre.sdl.SDLTag tag : getSdl().getChildren()) {
                if (com.zallabex.spectre.grammars.AccessGrammar.CbaseLimitRowsProperty.matchTagName(tag.getName())) {
                    return com.zallabex.spectre.grammars.AccessGrammar.CbaseLimitRowsProperty.attach(tag);
                }
            }
            throw new com.zallabex.spectre.SpectreInternalError("Invalid tag state");
        }
        
        /**
         * Always inserts par; a null argument fails on par.getSdl() after the existing property
         * children have already been removed.
         */
        public void setProperty(com.zallabex.spectre.grammars.AccessGrammar.CbaseLimitRowsProperty par) {
            // Removes existing 'property' tags; the new one goes where the first of them was, or at the end
            int size = getSdl().getChildren().size();
            if (size > 0) {
                for (int index = size - 1; index >= 0; index--) {
                    if (com.zallabex.spectre.grammars.AccessGrammar.CbaseLimitRowsProperty.matchTagName(getSdl().getChildren().get(index).getName())) {
                        getSdl().getChildren().remove(index);
                        size = index;
                    }
                }
            }
            getSdl().getChildren().add(size, par.getSdl());
        }
        
        protected CbaseLimitRowsByProperty(com.zallabex.spectre.sdl.SDLTag tag) {
            // Wraps an existing tag; also the path the subclass constructor takes.
            super(tag);
        }
        
    }
    /**
     * Row rule 'limit-rows-by-filter': no values, exactly one 'filter' child holding an
     * expression, plus an optional condition.
     */
    public static class CbaseLimitRowsByFilter extends CbaseRowRule{
        
        public static final java.lang.String TAG_NAME = "limit-rows-by-filter";
        
        public CbaseLimitRowsByFilter(CbaseLimitRowsFilter par1) {
            // Empty Origin for a rule built in code.
            this(com.zallabex.spectre.Origin.empty(), par1);
        }
        
        /**
         * Makes the given filter the tag's only child; no condition is added.
         */
        public CbaseLimitRowsByFilter(com.zallabex.spectre.Origin origin, com.zallabex.spectre.grammars.AccessGrammar.CbaseLimitRowsFilter par1) {
            super(origin);
            com.zallabex.spectre.sdl.gen.SDLGen gen = new com.zallabex.spectre.sdl.gen.SDLGen(getSdl());
            gen.setName("limit-rows-by-filter");
            gen.addChild(par1.getSdl());
        }
        
        
        /**
         * Accepts only 'limit-rows-by-filter'; other names raise SDLError.
         */
        public static CbaseLimitRowsByFilter attach(com.zallabex.spectre.sdl.SDLTag tag) {
            if (tag.getName().equals("limit-rows-by-filter")) {
                return new CbaseLimitRowsByFilter(tag);
            }else{
                throw new SDLError(tag.getOrigin(), ("Invalid tag '"+ tag.getName()) + "', expected 'limit-rows-by-filter'");
            }
        }
        
        public CbaseLimitRowsByFilter clone() {
            // Copy through attach, re-checking the name.
            return attach(new com.zallabex.spectre.sdl.SDLTag(getSdl()));
        }
        
        
        /**
         * Exact match on 'limit-rows-by-filter'.
         */
        public static boolean matchTagName(java.lang.String tag_name) {
            if (tag_name.equals("limit-rows-by-filter")) {
                return true;
            }else{
                return false;
            }
        }
        
        public boolean tryValidate(TagLogger logger) {
            // Begins with Rule's condition validation.
            boolean out_1 = super.tryValidate(logger);
            // No values are allowed on a tag with this exact name.
            if (getSdl().getName().equals("limit-rows-by-filter")) {
                if (getSdl().getValues().size() > 0) {
                    out_1 = false;
                    logger.error(getOrigin(), "Too many values for '"+ getSdl().getName() + "'");
                }
            }
            
            // Attributes are warned about individually.
            if (getSdl().getName().equals("limit-rows-by-filter")) {
                for (com.zallabex.spectre.sdl.SDLAttribute val : getSdl().getAttributes()) {
                    logger.warning(val.getOrigin(), "Unexpected attribute '"+ val.getName() + "' for '"+ getSdl().getName() + "'");
                }
            }
            
            {
                // Validates every 'filter' child and warns on repeats; only the first is returned
                // by getFilter.
                java.util.List<com.zallabex.spectre.sdl.SDLTag> pset = (java.util.List<com.zallabex.spectre.sdl.SDLTag>)getSdl().getChildren();
                java.util.Iterator<com.zallabex.spectre.sdl.SDLTag> iter;
                boolean found = false;
                for(iter=pset.iterator(); iter.hasNext();) {
                    com.zallabex.spectre.sdl.SDLTag val = iter.next();
                    if (com.zallabex.spectre.grammars.AccessGrammar.CbaseLimitRowsFilter.matchTagName(val.getName())) {
                        out_1 = (com.zallabex.spectre.grammars.AccessGrammar.CbaseLimitRowsFilter.attach(val).tryValidate(logger) && out_1);
                        if (found) {
                            logger.warning(val.getOrigin(), "Duplicate 'filter' tag");
                        }else{
                            found = true;
                        }
                    }
                }
                // A rule with no filter is an error because it has no expression to apply.
                if (!found) {
                    out_1 = false;
                    logger.error(getOrigin(), "Missing 'filter' tag in '"+ getSdl().getName() + "'");
                }
            }
            
            // Conditions and 'filter' are the only allowed children; others draw warnings.
            if (getSdl().getName().equals("limit-rows-by-filter")) {
                {
                    java.util.List<com.zallabex.spectre.sdl.SDLTag> pset = (java.util.List<com.zallabex.spectre.sdl.SDLTag>)getSdl().getChildren();
                    java.util.Iterator<com.zallabex.spectre.sdl.SDLTag> iter;
                    for(iter=pset.iterator(); iter.hasNext();) {
                        com.zallabex.spectre.sdl.SDLTag val = iter.next();
                        java.lang.String name = val.getName();
                        if (name.equals("if-group")) {
                        }else if (name.equals("if-property")) {
                        }else if (name.equals("if-user")) {
                        }else if (name.equals("filter")) {
                        }else{
                            logger.warning(val.getOrigin(), "Unexpected tag '"+ val.getName() + "' for '"+ getSdl().getName() + "'");
                        }
                    }
                }
            }
            return out_1;
        }
        
        /**
         * First 'filter' child; throws SpectreInternalError when the tag has none.
         */
        public com.zallabex.spectre.grammars.AccessGrammar.CbaseLimitRowsFilter getFilter() {
            for (com.zallabex.spectre.sdl.SDLTag tag : getSdl().getChildren()) {
                if (com.zallabex.spectre.grammars.AccessGrammar.CbaseLimitRowsFilter.matchTagName(tag.getName())) {
                    return com.zallabex.spectre.grammars.AccessGrammar.CbaseLimitRowsFilter.attach(tag);
                }
            }
            throw new com.zallabex.spectre.SpectreInternalError("Invalid tag state");
        }
        
        /**
         * Removes all filter children and inserts par at the earliest removed index or the end; a
         * null par fails on par.getSdl().
         */
        public void setFilter(com.zallabex.spectre.grammars.AccessGrammar.CbaseLimitRowsFilter par) {
            // Removes existing 'filter' tags; the new one goes where the first of them was, or at the end
            int size = getSdl().getChildren().size();
            if (size > 0) {
                for (int index = size - 1; index >= 0; index--) {
                    if (com.zallabex.spectre.grammars.AccessGrammar.CbaseLimitRowsFilter.matchTagName(getSdl().getChildren().get(index).getName())) {
                        getSdl().getChildren().remove(index);
                        size = index;
                    }
                }
            }
            getSdl().getChildren().add(size, par.getSdl());
        }
        
        protected CbaseLimitRowsByFilter(com.zallabex.spectre.sdl.SDLTag tag) {
            // Unchecked wrap of an existing tag.
            super(tag);
        }
        
    }
    /**
     * Older row rule 'limit-rows-by-property-value' that keeps its data in two string values, the
     * column at index 0 and the property at index 1, instead of in child tags.
     */
    public static class CbaseLimitRowsByPropertyValueDeprecated extends CbaseRowRule{
        
        public static final java.lang.String TAG_NAME = "limit-rows-by-property-value";
        
        public CbaseLimitRowsByPropertyValueDeprecated(java.lang.String par1, java.lang.String par2) {
            // Empty Origin for construction in code.
            this(com.zallabex.spectre.Origin.empty(), par1, par2);
        }
        
        /**
         * Writes par1 as the column value and par2 as the property value, in that order, matching
         * the indexes the getters read.
         */
        public CbaseLimitRowsByPropertyValueDeprecated(com.zallabex.spectre.Origin origin, java.lang.String par1, java.lang.String par2) {
            super(origin);
            com.zallabex.spectre.sdl.gen.SDLGen gen = new com.zallabex.spectre.sdl.gen.SDLGen(getSdl());
            gen.setName("limit-rows-by-property-value");
            gen.addValue(com.zallabex.spectre.sdl.SDLValue.of(par1));
            gen.addValue(com.zallabex.spectre.sdl.SDLValue.of(par2));
        }
        
        
        /**
         * Only the exact older name is accepted; others raise SDLError.
         */
        public static CbaseLimitRowsByPropertyValueDeprecated attach(com.zallabex.spectre.sdl.SDLTag tag) {
            if (tag.getName().equals("limit-rows-by-property-value")) {
                return new CbaseLimitRowsByPropertyValueDeprecated(tag);
            }else{
                throw new SDLError(tag.getOrigin(), ("Invalid tag '"+ tag.getName()) + "', expected 'limit-rows-by-property-value'");
            }
        }
        
        public CbaseLimitRowsByPropertyValueDeprecated clone() {
            // Name-checked copy.
            return attach(new com.zallabex.spectre.sdl.SDLTag(getSdl()));
        }
        
        
        /**
         * Exact match on 'limit-rows-by-property-value'.
         */
        public static boolean matchTagName(java.lang.String tag_name) {
            if (tag_name.equals("limit-rows-by-property-value")) {
                return true;
            }else{
                return false;
            }
        }
        
        public boolean tryValidate(TagLogger logger) {
            // Rule's condition checks run before the tag-specific ones.
            boolean out_1 = super.tryValidate(logger);
            // The deprecation warning is logged every time this runs, whatever else is found, and
            // never affects the result.
            logger.warning(getOrigin(), ("Tag '"+ getSdl().getName()) + "' is deprecated");
            {
                // Value 0 must exist and be a string; it is the column.
                if (getSdl().getValues().size() > 0) {
                    com.zallabex.spectre.sdl.SDLValue val = getSdl().getValues().get(0);
                    if (val.getType() != com.zallabex.spectre.sdl.SDLValueType.SDL_STRING) {
                        out_1 = false;
                        logger.error(val.getOrigin(), ((("Invalid type for '"+ "column") + "' value, expected ")+ "string".toString()+ " but got ")+ val.getType());
                    }
                }else{
                    out_1 = false;
                    logger.error(getOrigin(), ("Not enough values for '"+ getSdl().getName()) + "'");
                }
            }
            {
                // Value 1 must exist and be a string; it is the property. With no values at all
                // both blocks report 'Not enough values', so two identical errors appear; with one
                // value only this block reports.
                if (getSdl().getValues().size() > 1) {
                    com.zallabex.spectre.sdl.SDLValue val = getSdl().getValues().get(1);
                    if (val.getType() != com.zallabex.spectre.sdl.SDLValueType.SDL_STRING) {
                        out_1 = false;
                        logger.error(val.getOrigin(), ((("Invalid type for '"+ "property") + "' value, expected ")+ "string".toString()+ " but got ")+ val.getType());
                    }
                }else{
                    out_1 = false;
                    logger.error(getOrigin(), ("Not enough values for '"+ getSdl().getName()) + "'");
                }
            }
            // Three or more values are an error under this exact name.
            if (getSdl().getName().equals("limit-rows-by-property-value")) {
                if (getSdl().getValues().size() > 2) {
                    out_1 = false;
                    logger.error(getOrigin(), "Too many values for '"+ getSdl().getName() + "'");
                }
            }
            
            // Attributes only draw warnings.
            if (getSdl().getName().equals("limit-rows-by-property-value")) {
                for (com.zallabex.spectre.sdl.SDLAttribute val : getSdl().getAttributes()) {
                    logger.warning(val.getOrigin(), "Unexpected attribute '"+ val.getName() + "' for '"+ getSdl().getName() + "'");
                }
            }
            
            // Only condition children are allowed; each other child draws a warning.
            if (getSdl().getName().equals("limit-rows-by-property-value")) {
                {
                    java.util.List<com.zallabex.spectre.sdl.SDLTag> pset = (java.util.List<com.zallabex.spectre.sdl.SDLTag>)getSdl().getChildren();
                    java.util.Iterator<com.zallabex.spectre.sdl.SDLTag> iter;
                    for(iter=pset.iterator(); iter.hasNext();) {
                        com.zallabex.spectre.sdl.SDLTag val = iter.next();
                        java.lang.String name = val.getName();
                        if (name.equals("if-group")) {
                        }else if (name.equals("if-property")) {
                        }else if (name.equals("if-user")) {
                        }else{
                            logger.warning(val.getOrigin(), "Unexpected tag '"+ val.getName() + "' for '"+ getSdl().getName() + "'");
                        }
                    }
                }
            }
            return out_1;
        }
        
        /**
         * Value 0 as a string, passed through tctx.apply with its origin when tctx is not null;
         * IndexOutOfBoundsException if the tag has no values.
         */
        public java.lang.String getColumn(ParameterContext tctx) {
            return (tctx != null) ? tctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
        }
        
        public java.lang.String getColumn() {
            // Raw column string, no context applied.
            return getColumn(null);
        }
        
        public void setColumn(java.lang.String par) {
            // Overwrites value 0; the tag must already have it.
            getSdl().getValues().set(0, com.zallabex.spectre.sdl.SDLValue.of(par));
        }
        
        /**
         * Value 1 as a string, optionally passed through tctx.apply; requires at least two values
         * or get(1) throws.
         */
        public java.lang.String getProperty(ParameterContext tctx) {
            return (tctx != null) ? tctx.apply(getSdl().getValues().get(1).getOrigin(), getSdl().getValues().get(1).getStringValue()) : getSdl().getValues().get(1).getStringValue();
        }
        
        public java.lang.String getProperty() {
            // Raw property string.
            return getProperty(null);
        }
        
        public void setProperty(java.lang.String par) {
            // Overwrites value 1; with fewer than two values List.set throws
            // IndexOutOfBoundsException.
            getSdl().getValues().set(1, com.zallabex.spectre.sdl.SDLValue.of(par));
        }
        
        protected CbaseLimitRowsByPropertyValueDeprecated(com.zallabex.spectre.sdl.SDLTag tag) {
            // Unchecked wrap used by attach.
            super(tag);
        }
        
    }
    /**
     * Older form 'limit-rows-by-property-values' with the same 'column' and 'property' children as
     * its parent; only the tag name differs.
     */
    public static class CbaseLimitRowsByPropertyValuesDeprecated extends CbaseLimitRowsByProperty{
        
        public static final java.lang.String TAG_NAME = "limit-rows-by-property-values";
        
        public CbaseLimitRowsByPropertyValuesDeprecated(CbaseLimitRowsColumn par1, CbaseLimitRowsProperty par2) {
            // Empty Origin for construction in code.
            this(com.zallabex.spectre.Origin.empty(), par1, par2);
        }
        
        public CbaseLimitRowsByPropertyValuesDeprecated(com.zallabex.spectre.Origin origin, com.zallabex.spectre.grammars.AccessGrammar.CbaseLimitRowsColumn par1, com.zallabex.spectre.grammars.AccessGrammar.CbaseLimitRowsProperty par2) {
            // The parent constructor names the tag 'limit-rows-by-property' and adds the children;
            // the next line renames it to this class's name.
            super(origin, par1, par2);
            new com.zallabex.spectre.sdl.gen.SDLGen(getSdl()).setName("limit-rows-by-property-values");
        }
        
        
        public static CbaseLimitRowsByPropertyValuesDeprecated attach(com.zallabex.spectre.sdl.SDLTag tag) {
            // Accepts only the older name; the parent's attach delegates here for it.
            if (tag.getName().equals("limit-rows-by-property-values")) {
                return new CbaseLimitRowsByPropertyValuesDeprecated(tag);
            }else{
                throw new SDLError(tag.getOrigin(), ("Invalid tag '"+ tag.getName()) + "', expected 'limit-rows-by-property-values'");
            }
        }
        
        public CbaseLimitRowsByPropertyValuesDeprecated clone() {
            // Copy through this class's attach, so it stays the subclass.
            return attach(new com.zallabex.spectre.sdl.SDLTag(getSdl()));
        }
        
        
        /**
         * Exact match on 'limit-rows-by-property-values' only; the parent's matchTagName also
         * accepts this name.
         */
        public static boolean matchTagName(java.lang.String tag_name) {
            if (tag_name.equals("limit-rows-by-property-values")) {
                return true;
            }else{
                return false;
            }
        }
        
        public boolean tryValidate(TagLogger logger) {
            // The parent's run requires one 'column' and one 'property' child; its name-guarded
            // checks are skipped because this tag's name differs, which is why they are repeated
            // below under this name.
            boolean out_1 = super.tryValidate(logger);
            // Deprecation warning on every run; it never changes the result.
            logger.warning(getOrigin(), ("Tag '"+ getSdl().getName()) + "' is deprecated");
            // Values are forbidden under this name, mirroring the parent's guarded check.
            if (getSdl().getName().equals("limit-rows-by-property-values")) {
                if (getSdl().getValues().size() > 0) {
                    out_1 = false;
                    logger.error(getOrigin(), "Too many values for '"+ getSdl().getName() + "'");
                }
            }
            
            // Attributes draw warnings only.
            if (getSdl().getName().equals("limit-rows-by-property-values")) {
                for (com.zallabex.spectre.sdl.SDLAttribute val : getSdl().getAttributes()) {
                    logger.warning(val.getOrigin(), "Unexpected attribute '"+ val.getName() + "' for '"+ getSdl().getName() + "'");
                }
            }
            
            // Same allowed children as the parent: conditions, 'column' and 'property'.
            if (getSdl().getName().equals("limit-rows-by-property-values")) {
                {
                    java.util.List<com.zallabex.spectre.sdl.SDLTag> pset = (java.util.List<com.zallabex.spectre.sdl.SDLTag>)getSdl().getChildren();
                    java.util.Iterator<com.zallabex.spectre.sdl.SDLTag> iter;
                    for(iter=pset.iterator(); iter.hasNext();) {
                        com.zallabex.spectre.sdl.SDLTag val = iter.next();
                        java.lang.String name = val.getName();
                        if (name.equals("if-group")) {
                        }else if (name.equals("if-property")) {
                        }else if (name.equals("if-user")) {
                        }else if (name.equals("column")) {
                        }else if (name.equals("property")) {
                        }else{
                            logger.warning(val.getOrigin(), "Unexpected tag '"+ val.getName() + "' for '"+ getSdl().getName() + "'");
                        }
                    }
                }
            }
            return out_1;
        }
        
        protected CbaseLimitRowsByPropertyValuesDeprecated(com.zallabex.spectre.sdl.SDLTag tag) {
            // Wraps an existing tag through the parent's unchecked constructor.
            super(tag);
        }
        
    }
    /**
     * Column rule 'allow-columns' under 'cbase-access': one or more string values, each a column
     * name, plus an optional condition.
     */
    public static class CbaseAllowColumns extends CbaseColumnRule{
        
        public static final java.lang.String TAG_NAME = "allow-columns";
        
        public CbaseAllowColumns(java.util.List<java.lang.String> par1) {
            // Empty Origin for construction in code.
            this(com.zallabex.spectre.Origin.empty(), par1);
        }
        
        /**
         * Adds one string value per list entry, in order; an empty list builds a tag that
         * tryValidate reports as having too few values.
         */
        public CbaseAllowColumns(com.zallabex.spectre.Origin origin, java.util.List<java.lang.String> par1) {
            super(origin);
            com.zallabex.spectre.sdl.gen.SDLGen gen = new com.zallabex.spectre.sdl.gen.SDLGen(getSdl());
            gen.setName("allow-columns");
            {
                java.util.List<java.lang.String> pset = (java.util.List<java.lang.String>)par1;
                java.util.Iterator<java.lang.String> iter;
                for(iter=pset.iterator(); iter.hasNext();) {
                    java.lang.String val = iter.next();
                    gen.addValue(com.zallabex.spectre.sdl.SDLValue.of(val));
                }
            }
        }
        
        
        /**
         * Only 'allow-columns' is accepted here; other names raise SDLError.
         */
        public static CbaseAllowColumns attach(com.zallabex.spectre.sdl.SDLTag tag) {
            if (tag.getName().equals("allow-columns")) {
                return new CbaseAllowColumns(tag);
            }else{
                throw new SDLError(tag.getOrigin(), ("Invalid tag '"+ tag.getName()) + "', expected 'allow-columns'");
            }
        }
        
        public CbaseAllowColumns clone() {
            // Name-checked copy through attach.
            return attach(new com.zallabex.spectre.sdl.SDLTag(getSdl()));
        }
        
        
        /**
         * Exact match on 'allow-columns'.
         */
        public static boolean matchTagName(java.lang.String tag_name) {
            if (tag_name.equals("allow-columns")) {
                return true;
            }else{
                return false;
            }
        }
        
        public boolean tryValidate(TagLogger logger) {
            // Starts with the condition checks from Rule.
            boolean out_1 = super.tryValidate(logger);
            {
                // index counts the values examined; it also serves as the count that the 'Not
                // enough values' test reads.
                int index = 0;
                java.util.List<com.zallabex.spectre.sdl.SDLValue> list = getSdl().getValues();
                { // Validate values that are present
                // Every value is type-checked, and each non-string gets its own error at that
                // value's origin.
                while (list.size() > index) {
                    com.zallabex.spectre.sdl.SDLValue val = list.get(index++);
                    if (val.getType() != com.zallabex.spectre.sdl.SDLValueType.SDL_STRING) {
                        out_1 = false;
                        logger.error(val.getOrigin(), ((("Invalid type for '"+ "columns") + "' value, expected ")+ "string".toString()+ " but got ")+ val.getType());
                    }
                }
                }
                
                // index is still 0 only when the tag has no values, which is an error because at
                // least one column is required.
                if (index == 0) {
                    out_1 = false;
                    logger.error(getOrigin(), ("Not enough values for '"+ getSdl().getName()) + "'");
                }
            }
            
            // Attributes draw warnings only.
            if (getSdl().getName().equals("allow-columns")) {
                for (com.zallabex.spectre.sdl.SDLAttribute val : getSdl().getAttributes()) {
                    logger.warning(val.getOrigin(), "Unexpected attribute '"+ val.getName() + "' for '"+ getSdl().getName() + "'");
                }
            }
            
            // Only condition children are expected; others draw warnings.
            if (getSdl().getName().equals("allow-columns")) {
                {
                    java.util.List<com.zallabex.spectre.sdl.SDLTag> pset = (java.util.List<com.zallabex.spectre.sdl.SDLTag>)getSdl().getChildren();
                    java.util.Iterator<com.zallabex.spectre.sdl.SDLTag> iter;
                    for(iter=pset.iterator(); iter.hasNext();) {
                        com.zallabex.spectre.sdl.SDLTag val = iter.next();
                        java.lang.String name = val.getName();
                        if (name.equals("if-group")) {
                        }else if (name.equals("if-property")) {
                        }else if (name.equals("if-user")) {
                        }else{
                            logger.warning(val.getOrigin(), "Unexpected tag '"+ val.getName() + "' for '"+ getSdl().getName() + "'");
                        }
                    }
                }
            }
            return out_1;
        }
        
        /**
         * Copies every value into a new list, passing each through tctx.apply with its origin when
         * tctx is not null. An empty result is treated as a broken tag and throws
         * SpectreInternalError.
         */
        public java.util.List<java.lang.String> getColumns(ParameterContext tctx) {
            java.util.List<java.lang.String> temp = new java.util.ArrayList<java.lang.String>();
            java.util.List<com.zallabex.spectre.sdl.SDLValue> list = getSdl().getValues();
            {
                
                for (int index=0;index < list.size(); index++) {
                    temp.add((tctx != null) ? tctx.apply(getSdl().getValues().get(index).getOrigin(), getSdl().getValues().get(index).getStringValue()) : getSdl().getValues().get(index).getStringValue());
                }
                
            }
            // A valid tag has at least one value, so an empty list here is reported instead of
            // returned.
            if (temp.size() == 0) {
                throw new com.zallabex.spectre.SpectreInternalError("Invalid tag state");
            }
            return temp;
        }
        
        public java.util.List<java.lang.String> getColumns() {
            return getColumns(null);
        }
        
        /**
         * Clears all values, then appends the new ones in order; an empty list leaves the tag with
         * no values.
         */
        public void setColumns(java.util.List<java.lang.String> par) {
            while(getSdl().getValues().size() > 0){
                getSdl().getValues().remove(0);
            }
            {
                java.util.List<java.lang.String> pset = (java.util.List<java.lang.String>)par;
                java.util.Iterator<java.lang.String> iter;
                for(iter=pset.iterator(); iter.hasNext();) {
                    java.lang.String val = iter.next();
                    getSdl().getValues().add(com.zallabex.spectre.sdl.SDLValue.of(val));
                }
            }
        }
        
        /**
         * Index 0 is the first column, so the position maps directly onto the value list;
         * out-of-range positions throw from the list itself.
         */
        public void columnsRemove(int index) {
            getSdl().getValues().remove(0 + index);
        }
        
        /**
         * Overwrites the column at the given value position.
         */
        public void columnsSet(int index,java.lang.String t) {
            getSdl().getValues().set(0 + index, com.zallabex.spectre.sdl.SDLValue.of(t));
        }
        
        /**
         * Inserts at the given value position; the list allows size as a position, which appends.
         */
        public void columnsInsert(int index,java.lang.String t) {
            getSdl().getValues().add(0 + index, com.zallabex.spectre.sdl.SDLValue.of(t));
        }
        
        /**
         * Appends a column value at the end.
         */
        public void columnsAppend(java.lang.String t) {
            getSdl().getValues().add(com.zallabex.spectre.sdl.SDLValue.of(t));
        }
        
        
        /**
         * Wraps an existing tag.
         */
        protected CbaseAllowColumns(com.zallabex.spectre.sdl.SDLTag tag) {
            // Unchecked wrap used by attach after the name test.
            super(tag);
        }
    }
    /**
     * Row rule 'limit-rows-by-username-column': no values and one 'column' child, plus an optional
     * condition.
     */
    public static class CbaseLimitRowsByUsernameColumn extends CbaseRowRule {
        public static final String TAG_NAME = "limit-rows-by-username-column";

        public CbaseLimitRowsByUsernameColumn(CbaseLimitRowsColumn column) {
            // Empty Origin for construction in code.
            this(Origin.empty(), column);
        }

        /**
         * The given column becomes the only child.
         */
        public CbaseLimitRowsByUsernameColumn(Origin origin, CbaseLimitRowsColumn column) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("limit-rows-by-username-column");
            gen.addChild(column.getSdl());
        }

        /**
         * Only the exact name is accepted; other names raise SDLError.
         */
        public static CbaseLimitRowsByUsernameColumn attach(SDLTag sdl) {
            if(sdl.getName().equals("limit-rows-by-username-column")) {
                return new CbaseLimitRowsByUsernameColumn(sdl);
            }
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'limit-rows-by-username-column'");
        }

        @Override
        public CbaseLimitRowsByUsernameColumn clone() {
            // Copy through attach, checked by name.
            return attach(new SDLTag(getSdl()));
        }

        /**
         * Exact match on 'limit-rows-by-username-column'.
         */
        public static boolean matchTagName(String name) {
            if(name.equals("limit-rows-by-username-column")) return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            // Condition checks from Rule come first.
            boolean valid = super.tryValidate(logger);
            // No values are allowed under this exact name.
            if(getSdl().getName().equals("limit-rows-by-username-column") && getSdl().getValues().size() > 0) {
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            // Attributes only draw warnings.
            if(getSdl().getName().equals("limit-rows-by-username-column")) {
                for(SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }


            {
                // Every 'column' child is validated; the second and later ones are warned as
                // duplicates, and having none is an error.
                boolean hasUnique = false;
                for(SDLTag tag : getSdl().getChildren()) {
                    if(CbaseLimitRowsColumn.matchTagName(tag.getName())) {
                        CbaseLimitRowsColumn obj = CbaseLimitRowsColumn.attach(tag);
                        valid = obj.tryValidate(logger) && valid;
                        if(hasUnique) {
                            logger.warning(tag.getOrigin(), "Duplicate 'column' tag");
                        } else {
                            hasUnique = true;
                        }
                    }
                }
                if(!hasUnique) {
                    valid = false;
                    logger.error(getOrigin(), "Missing 'column' tag in '" + getSdl().getName() + "'");
                }
            }




            // Conditions and 'column' are the allowed children; any other child draws a warning.
            if(getSdl().getName().equals("limit-rows-by-username-column")) {
                for(SDLTag tag : getSdl().getChildren()) {
                    String tagName = tag.getName();
                    if(tagName.equals("if-group")) continue;
                    if(tagName.equals("if-property")) continue;
                    if(tagName.equals("if-user")) continue;
                    if(tagName.equals("column")) continue;
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return valid;
        }

        /**
         * First 'column' child; throws SpectreInternalError if none exists.
         */
        public CbaseLimitRowsColumn getColumn() {
            for(SDLTag tag : getSdl().getChildren()) {
                if(CbaseLimitRowsColumn.matchTagName(tag.getName())) {
                    return CbaseLimitRowsColumn.attach(tag);
                }
            }
            throw new SpectreInternalError("Invalid tag state");
        }

        /**
         * Replaces all 'column' children with value at the earliest removed index, or at the end;
         * a null value fails on value.getSdl().
         */
        public void setColumn(CbaseLimitRowsColumn value) {
            int index = getSdl().getChildren().size();
            if(index > 0) {
                for(int i = index - 1; i >= 0; i -= 1) {
                    if(CbaseLimitRowsColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            getSdl().getChildren().add(index, value.getSdl());
        }

        protected CbaseLimitRowsByUsernameColumn(SDLTag sdl) {
            // Unchecked wrap of an existing tag.
            super(sdl);
        }
    }

    /**
     * Older row rule 'limit-rows-by-value' whose values hold the column at index 0 followed by one
     * or more allowed values.
     */
    public static class CbaseLimitRowsByValueDeprecated extends CbaseRowRule {
        public static final String TAG_NAME = "limit-rows-by-value";

        public CbaseLimitRowsByValueDeprecated(String column, List<String> values) {
            // Empty Origin for construction in code.
            this(Origin.empty(), column, values);
        }

        /**
         * Writes the column first, then each allowed value; the accessors below depend on that
         * layout.
         */
        public CbaseLimitRowsByValueDeprecated(Origin origin, String column, List<String> values) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("limit-rows-by-value");
            gen.addValue(SDLValue.of(column));
            for(String value : values) {
                gen.addValue(SDLValue.of(value));
            }
        }

        /**
         * Accepts only 'limit-rows-by-value'; others raise SDLError.
         */
        public static CbaseLimitRowsByValueDeprecated attach(SDLTag sdl) {
            if(sdl.getName().equals("limit-rows-by-value")) {
                return new CbaseLimitRowsByValueDeprecated(sdl);
            }
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'limit-rows-by-value'");
        }

        @Override
        public CbaseLimitRowsByValueDeprecated clone() {
            // Name-checked copy.
            return attach(new SDLTag(getSdl()));
        }

        /**
         * Exact match on 'limit-rows-by-value'.
         */
        public static boolean matchTagName(String name) {
            if(name.equals("limit-rows-by-value")) return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            // Rule's condition checks run first.
            boolean valid = super.tryValidate(logger);
            // Logged on every run as a warning only.
            logger.warning(getOrigin(), "Tag '" + getSdl().getName() + "' is deprecated");
            // Value 0, the column, must exist and be a string.
            if(getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if(value.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(value.getOrigin(), "Invalid type for 'column' value, expected string but got " + value.getType());
                }
                
            } else {
                valid = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }

            // The loop starts at 1 to skip the column and type-checks each remaining value.
            if(getSdl().getValues().size() > 0) {
                int index = 1;
                while(getSdl().getValues().size() > index) {
                    SDLValue value = getSdl().getValues().get(index);
                    index += 1;
                    if(value.getType() != SDLValueType.SDL_STRING) {
                        valid = false;
                        logger.error(value.getOrigin(), "Invalid type for 'values' value, expected string but got " + value.getType());
                    }
                    
                }
                // index stays 1 when the column is the only value. Example: values ["region"]
                // report 'Not enough values'; ["region", "north"] pass. With no values this block
                // is skipped, and the error above already covers that case.
                if(index == 1) { // Needs atleast one
                    valid = false;
                    logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
                }
            }
            

            // Attributes only draw warnings.
            if(getSdl().getName().equals("limit-rows-by-value")) {
                for(SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }




            // Only condition children are allowed; others draw warnings.
            if(getSdl().getName().equals("limit-rows-by-value")) {
                for(SDLTag tag : getSdl().getChildren()) {
                    String tagName = tag.getName();
                    if(tagName.equals("if-group")) continue;
                    if(tagName.equals("if-property")) continue;
                    if(tagName.equals("if-user")) continue;
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return valid;
        }

        /**
         * Value 0 as a string, through ctx.apply when ctx is not null; IndexOutOfBoundsException
         * if there are no values.
         */
        public String getColumn(ParameterContext ctx) {
            if(ctx != null) {
                return ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue());
            } else {
                return getSdl().getValues().get(0).getStringValue();
            }
        }

        public String getColumn() {
            // Raw column string.
            return getColumn(null);
        }

        public void setColumn(String value) {
            // Overwrites value 0, which must already exist.
            getSdl().getValues().set(0, SDLValue.of(value));
        }

        /**
         * Every value after the column, in order, each optionally passed through ctx.apply. Throws
         * SpectreInternalError when only the column is present.
         */
        public List<String> getValues(ParameterContext ctx) {
            List<String> resultValues = new ArrayList<>();
            for(int i = 1; i < getSdl().getValues().size(); i += 1) {
                if(ctx != null) {
                    resultValues.add(ctx.apply(getSdl().getValues().get(i).getOrigin(), getSdl().getValues().get(i).getStringValue()));
                    
                } else {
                    resultValues.add(getSdl().getValues().get(i).getStringValue());
                }
            }
            // A tag with a column but no allowed values counts as broken, so it throws rather than
            // return an empty list.
            if((resultValues.size() == 0)) throw new SpectreInternalError("Invalid tag state");;
            return resultValues;
        }

        public List<String> getValues() {
            return getValues(null);
        }

        /**
         * Removes everything after index 0, keeping the column, then appends the new values.
         */
        public void setValues(List<String> values) {
            while(getSdl().getValues().size() > 1) {
                getSdl().getValues().remove(1);
            }
            for(String value : values) {
                getSdl().getValues().add(SDLValue.of(value));
            }
        }

        /**
         * Positions skip the column: valuesRemove(0) removes list index 1, the first allowed
         * value.
         */
        public void valuesRemove(int index) {
            getSdl().getValues().remove(index + 1);
        }

        /**
         * Offset by one, as for removal, so position 0 is the first allowed value.
         */
        public void valuesSet(int index, String value) {
            getSdl().getValues().set(index + 1, SDLValue.of(value));
        }

        /**
         * Inserts at position index+1; an index equal to the current number of allowed values
         * appends.
         */
        public void valuesInsert(int index, String value) {
            getSdl().getValues().add(index + 1, SDLValue.of(value));
        }

        public void valuesAppend(String value) {
            // Appends after the last value; the column at index 0 is unaffected.
            getSdl().getValues().add(SDLValue.of(value));
        }

        protected CbaseLimitRowsByValueDeprecated(SDLTag sdl) {
            // Unchecked wrap used by attach.
            super(sdl);
        }
    }

    /**
     * Row rule 'limit-rows-by-values': no values, one 'column' child and one 'values' child, plus
     * an optional condition.
     */
    public static class CbaseLimitRowsByValues extends CbaseRowRule {
        public static final String TAG_NAME = "limit-rows-by-values";

        public CbaseLimitRowsByValues(CbaseLimitRowsColumn column, CbaseLimitRowsValues values) {
            // Empty Origin for construction in code.
            this(Origin.empty(), column, values);
        }

        /**
         * Adds the column child first, then the values child.
         */
        public CbaseLimitRowsByValues(Origin origin, CbaseLimitRowsColumn column, CbaseLimitRowsValues values) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("limit-rows-by-values");
            gen.addChild(column.getSdl());
            gen.addChild(values.getSdl());
        }

        /**
         * Only 'limit-rows-by-values' is accepted; others raise SDLError.
         */
        public static CbaseLimitRowsByValues attach(SDLTag sdl) {
            if(sdl.getName().equals("limit-rows-by-values")) {
                return new CbaseLimitRowsByValues(sdl);
            }
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'limit-rows-by-values'");
        }

        @Override
        public CbaseLimitRowsByValues clone() {
            // Name-checked copy.
            return attach(new SDLTag(getSdl()));
        }

        /**
         * Exact match on 'limit-rows-by-values'.
         */
        public static boolean matchTagName(String name) {
            if(name.equals("limit-rows-by-values")) return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            // Condition checks from Rule come first.
            boolean valid = super.tryValidate(logger);
            // Values are not allowed on this tag name.
            if(getSdl().getName().equals("limit-rows-by-values") && getSdl().getValues().size() > 0) {
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            // Attributes only draw warnings.
            if(getSdl().getName().equals("limit-rows-by-values")) {
                for(SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }


            {
                // The 'column' child is validated, repeats are warned, and a missing one is an
                // error.
                boolean hasUnique = false;
                for(SDLTag tag : getSdl().getChildren()) {
                    if(CbaseLimitRowsColumn.matchTagName(tag.getName())) {
                        CbaseLimitRowsColumn obj = CbaseLimitRowsColumn.attach(tag);
                        valid = obj.tryValidate(logger) && valid;
                        if(hasUnique) {
                            logger.warning(tag.getOrigin(), "Duplicate 'column' tag");
                        } else {
                            hasUnique = true;
                        }
                    }
                }
                if(!hasUnique) {
                    valid = false;
                    logger.error(getOrigin(), "Missing 'column' tag in '" + getSdl().getName() + "'");
                }
            }

            {
                // Same rule for the 'values' child, which CbaseLimitRowsValues validates.
                boolean hasUnique = false;
                for(SDLTag tag : getSdl().getChildren()) {
                    if(CbaseLimitRowsValues.matchTagName(tag.getName())) {
                        CbaseLimitRowsValues obj = CbaseLimitRowsValues.attach(tag);
                        valid = obj.tryValidate(logger) && valid;
                        if(hasUnique) {
                            logger.warning(tag.getOrigin(), "Duplicate 'values' tag");
                        } else {
                            hasUnique = true;
                        }
                    }
                }
                if(!hasUnique) {
                    valid = false;
                    logger.error(getOrigin(), "Missing 'values' tag in '" + getSdl().getName() + "'");
                }
            }


            // Allowed children are conditions, 'column' and 'values'; others are warned.
            if(getSdl().getName().equals("limit-rows-by-values")) {
                for(SDLTag tag : getSdl().getChildren()) {
                    String tagName = tag.getName();
                    if(tagName.equals("if-group")) continue;
                    if(tagName.equals("if-property")) continue;
                    if(tagName.equals("if-user")) continue;
                    if(tagName.equals("column")) continue;
                    if(tagName.equals("values")) continue;
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return valid;
        }

        /**
         * First 'column' child; throws SpectreInternalError when absent.
         */
        public CbaseLimitRowsColumn getColumn() {
            for(SDLTag tag : getSdl().getChildren()) {
                if(CbaseLimitRowsColumn.matchTagName(tag.getName())) {
                    return CbaseLimitRowsColumn.attach(tag);
                }
            }
            throw new SpectreInternalError("Invalid tag state");
        }

        /**
         * Swaps in value for all existing 'column' children at the earliest removed position; null
         * is not accepted.
         */
        public void setColumn(CbaseLimitRowsColumn value) {
            int index = getSdl().getChildren().size();
            if(index > 0) {
                for(int i = index - 1; i >= 0; i -= 1) {
                    if(CbaseLimitRowsColumn.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            getSdl().getChildren().add(index, value.getSdl());
        }

        /**
         * First 'values' child as CbaseLimitRowsValues; throws SpectreInternalError when absent.
         */
        public CbaseLimitRowsValues getValues() {
            for(SDLTag tag : getSdl().getChildren()) {
                if(CbaseLimitRowsValues.matchTagName(tag.getName())) {
                    return CbaseLimitRowsValues.attach(tag);
                }
            }
            throw new SpectreInternalError("Invalid tag state");
        }

        /**
         * Removes all 'values' children and inserts value at the earliest removed index, or
         * appends it.
         */
        public void setValues(CbaseLimitRowsValues value) {
            int index = getSdl().getChildren().size();
            if(index > 0) {
                for(int i = index - 1; i >= 0; i -= 1) {
                    if(CbaseLimitRowsValues.matchTagName(getSdl().getChildren().get(i).getName())) {
                        getSdl().getChildren().remove(i);
                        index = i;
                    }
                }
            }
            getSdl().getChildren().add(index, value.getSdl());
        }

        protected CbaseLimitRowsByValues(SDLTag sdl) {
            // Unchecked wrap used by attach.
            super(sdl);
        }
    }

    /**
     * Child tag 'column' used by the row rules: exactly one string value.
     */
    public static class CbaseLimitRowsColumn extends TagBase {
        public static final String TAG_NAME = "column";

        public CbaseLimitRowsColumn(String column) {
            // Empty Origin for construction in code.
            this(Origin.empty(), column);
        }

        /**
         * Stores the column name as the single value.
         */
        public CbaseLimitRowsColumn(Origin origin, String column) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("column");
            gen.addValue(SDLValue.of(column));
        }

        /**
         * Only 'column' is accepted; others raise SDLError.
         */
        public static CbaseLimitRowsColumn attach(SDLTag sdl) {
            if(sdl.getName().equals("column")) {
                return new CbaseLimitRowsColumn(sdl);
            }
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'column'");
        }

        @Override
        public CbaseLimitRowsColumn clone() {
            // Name-checked copy.
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            // Exact match on 'column'. AuditColumn uses the same name, so the parent decides which
            // wrapper applies.
            if(name.equals("column")) return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            // Stays true unless a value error is logged.
            boolean valid = true;
            // Only the first value's type is checked; extra values are handled by the count test
            // below.
            if(getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if(value.getType() != SDLValueType.SDL_STRING) {
                    valid = false;
                    logger.error(value.getOrigin(), "Invalid type for 'column' value, expected string but got " + value.getType());
                }
                
            } else {
                valid = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }

            // More than one value is an error under the 'column' name.
            if(getSdl().getName().equals("column") && getSdl().getValues().size() > 1) {
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            // Attributes are only warned about.
            if(getSdl().getName().equals("column")) {
                for(SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }




            // No children are expected; each draws a warning.
            if(getSdl().getName().equals("column")) {
                for(SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return valid;
        }

        /**
         * Value 0 as a string, through ctx.apply with its origin when ctx is not null;
         * IndexOutOfBoundsException with no values.
         */
        public String getColumn(ParameterContext ctx) {
            if(ctx != null) {
                return ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue());
            } else {
                return getSdl().getValues().get(0).getStringValue();
            }
        }

        public String getColumn() {
            // Raw stored string, no context.
            return getColumn(null);
        }

        public void setColumn(String value) {
            // Overwrites the existing value 0.
            getSdl().getValues().set(0, SDLValue.of(value));
        }

        protected CbaseLimitRowsColumn(SDLTag sdl) {
            // Unchecked wrap used by attach.
            super(sdl);
        }
    }

    /**
     * Child tag 'filter': exactly one value, which must be of expression type rather than string.
     */
    public static class CbaseLimitRowsFilter extends TagBase {
        public static final String TAG_NAME = "filter";

        public CbaseLimitRowsFilter(Expression filter) {
            // Empty Origin for construction in code.
            this(Origin.empty(), filter);
        }

        /**
         * Stores the Expression through the SDLValue constructor instead of SDLValue.of, so the
         * value is created from the Expression object rather than a string.
         */
        public CbaseLimitRowsFilter(Origin origin, Expression filter) {
            super(origin);
            SDLGen gen = new SDLGen(getSdl());
            gen.setName("filter");
            gen.addValue(new SDLValue(filter));
        }

        /**
         * Only 'filter' is accepted; others raise SDLError.
         */
        public static CbaseLimitRowsFilter attach(SDLTag sdl) {
            if(sdl.getName().equals("filter")) {
                return new CbaseLimitRowsFilter(sdl);
            }
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'filter'");
        }

        @Override
        public CbaseLimitRowsFilter clone() {
            // Name-checked copy.
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            // Exact match on 'filter'.
            if(name.equals("filter")) return true;
            return false;
        }

        @Override
        public boolean tryValidate(TagLogger logger) {
            boolean valid = true;
            // Value 0 must be SDL_EXPRESSION; a string in this slot is an error, so getFilter can
            // read an expression.
            if(getSdl().getValues().size() > 0) {
                SDLValue value = getSdl().getValues().get(0);
                if(value.getType() != SDLValueType.SDL_EXPRESSION) {
                    valid = false;
                    logger.error(value.getOrigin(), "Invalid type for 'filter' value, expected expression but got " + value.getType());
                }
                
            } else {
                valid = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }

            // More than one value is an error under the 'filter' name.
            if(getSdl().getName().equals("filter") && getSdl().getValues().size() > 1) {
                valid = false;
                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
            }

            // Attributes draw warnings only.
            if(getSdl().getName().equals("filter")) {
                for(SDLAttribute attribute : getSdl().getAttributes()) {
                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
                }
            }




            // A filter has no children; each child draws a warning.
            if(getSdl().getName().equals("filter")) {
                for(SDLTag tag : getSdl().getChildren()) {
                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
                }
            }

            return valid;
        }

        /**
         * Reads value 0 as an Expression. With a context, the expression goes through the
         * one-argument apply, which takes no origin, unlike the string getters.
         */
        public Expression getFilter(ParameterContext ctx) {
            if(ctx != null) {
                return ctx.apply(getSdl().getValues().get(0).getExpressionValue());
            } else {
                return getSdl().getValues().get(0).getExpressionValue();
            }
        }

        public Expression getFilter() {
            // Raw stored expression, no context.
            return getFilter(null);
        }

        public void setFilter(Expression value) {
            // Replaces value 0 with a new expression value; the tag must already have a value.
            getSdl().getValues().set(0, new SDLValue(value));
        }

        protected CbaseLimitRowsFilter(SDLTag sdl) {
            // Unchecked wrap used by attach.
            super(sdl);
        }
    }
	
	/**
	 * Rules to define which divetab areas are accessible
	 */
	public static class DivetabAccess extends TagBase {
		/**
		 * Tag name 'divetab-access'; attach compares against this constant, while matchTagName and
		 * tryValidate use the same text as a literal.
		 */
		public final static String TAG_NAME = "divetab-access";
		
		protected DivetabAccess(SDLTag sdl) {
			// Unchecked wrap; attach performs the name test first.
			super(sdl);
		}

		public DivetabAccess() {
			// Empty Origin for construction in code.
			this(Origin.empty());
		}

		public DivetabAccess(Origin origin) {
			super(origin);
			
			SDLGen sdlGen = new SDLGen(this.getSdl());
			// Names the tag; an empty 'divetab-access' tag passes validation because its children
			// are optional.
			sdlGen.setName(TAG_NAME);
		}
		
		public static DivetabAccess attach(SDLTag sdl) {
			// Accepts only 'divetab-access'; others raise SDLError quoting the found name.
			if (sdl.getName().equals(TAG_NAME))
				return new DivetabAccess(sdl);
			else throw new SDLError(sdl.getOrigin(), "Invalid tag '"+sdl.getName()+"', expected '"+TAG_NAME+"'");
		}

		@Override
		public DivetabAccess clone() {
			// Name-checked copy.
			return attach(new SDLTag(this.getSdl()));
		}
		public static boolean matchTagName(String name) {
			// Exact match on 'divetab-access'.
			if (name.equals("divetab-access")) return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			 // Cleared only by a logged error here or in a child.
			 boolean validationResult = true;
			 
			 // Code for type-specific checking items
			 if (this.getSdl().getName().equals("divetab-access")) {
				 // No values are allowed on this tag.
				 if (this.getSdl().getValues().size() > 0) {
					 validationResult = false;
					 logger.error(this.getOrigin(), "Too many values for '"+this.getSdl().getName()+"'");
				 }
			 }
			 
			 // Attributes are warned about one by one.
			 if (this.getSdl().getName().equals("divetab-access")) {
				 Iterator<SDLAttribute> iterator = this.getSdl().getAttributes().iterator();
				 while (iterator.hasNext()) {
					 SDLAttribute next = iterator.next();
					 logger.warning(next.getOrigin(),"Unexpected attribute '"+next.getName()+"' for '"+this.getSdl().getName()+"'");
				 }
			 }
			 
			 // Tracks whether a 'restrict-areas' child was seen; the second and later ones are
			 // warned as duplicates but still validated.
			 boolean restrict_areas = false;
			 Iterator<SDLTag> iterator = this.getSdl().getChildren().iterator();
			 while (iterator.hasNext()) {
				 SDLTag next = iterator.next();
				 if (DivetabRestrictAreas.matchTagName(next.getName())) {
					 validationResult = DivetabRestrictAreas.attach(next).tryValidate(logger) && validationResult;
					 // restrict_areas is set after this test either way, so every repeat after the
					 // first gets a warning.
					 if (restrict_areas)
						 logger.warning(next.getOrigin(), "Duplicate 'restrict-areas' tag");
					 restrict_areas = true;
				 }
			 }
			 // Reuses the iterator variable for a second pass over the children to validate each
			 // 'allow-area' rule; area rules may repeat.
			 iterator = this.getSdl().getChildren().iterator();
			 while (iterator.hasNext()) {
				 SDLTag next = iterator.next();
				 if (DivetabAreaRule.matchTagName(next.getName())) {
					 validationResult = DivetabAreaRule.attach(next).tryValidate(logger) && validationResult;
				 }
			 }
			 
			 // Only 'restrict-areas' and 'allow-area' are expected; any other child draws a
			 // warning.
			 if (this.getSdl().getName().equals("divetab-access")) {
				 iterator = this.getSdl().getChildren().iterator();
				 while (iterator.hasNext()) {
					 SDLTag next = iterator.next();
					 if (next.getName().equals("restrict-areas")) ; // ok
					 else if (next.getName().equals("allow-area")) ; // ok
					 else 
						 logger.warning(next.getOrigin(),"Unexpected tag '"+next.getName()+"' for '"+this.getSdl().getName()+"'");
				 }
			 }
			// False if any value error was logged here or any child validation failed.
			return validationResult;
		}


		/**
		 * First 'restrict-areas' child, or null when there is none.
		 */
		public DivetabRestrictAreas getRestrictAreas() {
			Iterator<SDLTag> iterator = this.getSdl().getChildren().iterator();
			while (iterator.hasNext()) {
				SDLTag next = iterator.next();
				if (DivetabRestrictAreas.matchTagName(next.getName()))
					return (DivetabRestrictAreas.attach(next));
			}
			return null;
		}
		
		/**
		 * Removes every 'restrict-areas' child and inserts value at the lowest removed position,
		 * or appends it if there was none; null just clears. Example: [a, r, b, r] becomes [a, b],
		 * first=1, so value lands at 1.
		 */
		public void setRestrictAreas(DivetabRestrictAreas value) {
			int index = this.getSdl().getChildren().size();
			
			// scanning backwards, the last removal is the lowest removed index
			int first = -1;
			for (int remove = index - 1; remove >= 0; remove--) {
				if (DivetabRestrictAreas.matchTagName(this.getSdl().getChildren().get(remove).getName())) {
					this.getSdl().getChildren().remove(remove);
					first = remove;
				}
			}
			// Without a match first stays -1 and index keeps the list size, which appends.
			if (first >= 0) index = first;
			
			if (value != null) {
				this.getSdl().getChildren().add(index, value.getSdl());
			}
		}
		/**
		 * Every 'allow-area' child wrapped through DivetabAreaRule.attach, in document order;
		 * empty when there are none.
		 */
		public List<DivetabAreaRule> getAreaRules() {
			List<DivetabAreaRule> matches = new ArrayList<DivetabAreaRule>();
			Iterator<SDLTag> iterator = this.getSdl().getChildren().iterator();
			while (iterator.hasNext()) {
				SDLTag next = iterator.next();	
				if (DivetabAreaRule.matchTagName(next.getName()))
					matches.add(DivetabAreaRule.attach(next));
			}
			return matches;
		}
		/**
		 * Replaces all area rules with the list in order, starting at the earliest removed
		 * position or at the end.
		 */
		public void setAreaRules(List<DivetabAreaRule> values) {
			int index = this.getSdl().getChildren().size();
			
			// scanning backwards, the last removal is the lowest removed index
			int first = -1;
			for (int remove = index - 1; remove >= 0; remove--) {
				if (DivetabAreaRule.matchTagName(this.getSdl().getChildren().get(remove).getName())) {
					this.getSdl().getChildren().remove(remove);
					first = remove;
				}
			}
			if (first >= 0) index = first;
			
			Iterator<DivetabAreaRule> iterator = values.iterator();
			while (iterator.hasNext()) {
				DivetabAreaRule next = iterator.next();
				this.getSdl().getChildren().add(index++, next.getSdl());
			}
		}
		/**
		 * classIndex counts area rules only. For [r, a0, a1], index 1 removes list position 2; an
		 * index past the last rule throws SpectreInternalError.
		 */
		public void areaRulesRemove(int index) {
			int classIndex = 0;
			for (int sdlIndex = 0; sdlIndex < this.getSdl().getChildren().size(); sdlIndex++) {
				if (DivetabAreaRule.matchTagName(this.getSdl().getChildren().get(sdlIndex).getName())) {
					if (index == classIndex) {
						this.getSdl().getChildren().remove(sdlIndex);
						return;
					}
					classIndex++;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * Overwrites the index-th area rule in its current slot; out of range throws.
		 */
		public void areaRulesSet(int index, DivetabAreaRule value) {
			int classIndex = 0;
			for (int sdlIndex = 0; sdlIndex < this.getSdl().getChildren().size(); sdlIndex++) {
				if (DivetabAreaRule.matchTagName(this.getSdl().getChildren().get(sdlIndex).getName())) {
					if (index == classIndex) {
						this.getSdl().getChildren().set(sdlIndex, value.getSdl());
						return;
					}
					classIndex++;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		/**
		 * Inserts before the index-th area rule or, when index equals their count, after the last
		 * one; with no rules and index 0 it appends to the end.
		 */
		public void areaRulesInsert(int index, DivetabAreaRule value) {
			int classIndex = 0;
			int previousSdlIndex = this.getSdl().getChildren().size() - 1;
			for (int sdlIndex = 0; sdlIndex < this.getSdl().getChildren().size(); sdlIndex++) {
				if (DivetabAreaRule.matchTagName(this.getSdl().getChildren().get(sdlIndex).getName())) {
					if (index == classIndex) {
						this.getSdl().getChildren().add(sdlIndex, value.getSdl());
						return;
					}
					classIndex++;
					previousSdlIndex = sdlIndex;
				}
			}
			// Equality here means the caller asked for the slot just past the last area rule.
			if (index == classIndex)
				this.getSdl().getChildren().add(previousSdlIndex + 1, value.getSdl());
			else 
				throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * Places the new rule after the last existing area rule found scanning backward, or at the
		 * end when none exists.
		 */
		public void areaRulesAppend(DivetabAreaRule value) {
			int previousSdlIndex = this.getSdl().getChildren().size() - 1;
			for (int sdlIndexInverse = 0; sdlIndexInverse < this.getSdl().getChildren().size(); sdlIndexInverse++) {
				int sdlIndex = (this.getSdl().getChildren().size() - 1) - sdlIndexInverse;
				if (DivetabAreaRule.matchTagName(this.getSdl().getChildren().get(sdlIndex).getName())) {
					previousSdlIndex = sdlIndex;
					break;
				}
			}
			this.getSdl().getChildren().add(previousSdlIndex + 1, value.getSdl());
		}
	}

    /**
     * Abstract base for area rules under 'divetab-access'; the only concrete one is
     * DivetabAllowArea.
     */
    public static abstract class DivetabAreaRule extends Rule {

        protected DivetabAreaRule(Origin origin) {
            // For subclasses building new tags; passes the origin to Rule.
            super(origin);
        }


		/**
		 * Delegates to DivetabAllowArea for 'allow-area' and throws SDLError for any other name.
		 */
		public static DivetabAreaRule attach(SDLTag sdl) {
			if (DivetabAllowArea.matchTagName(sdl.getName()))
				return DivetabAllowArea.attach(sdl); 
			else  throw new SDLError(sdl.getOrigin(), "Invalid tag '"+sdl.getName()+"', expected 'allow-area'");
		}
		/**
		 * Re-attaches through the static dispatcher, so the copy comes back as DivetabAllowArea.
		 */
		@Override
		public DivetabAreaRule clone(){
			return DivetabAreaRule.attach(new SDLTag(getSdl()));
		}

        /**
         * Only 'allow-area' is a known area rule name.
         */
        public static boolean matchTagName(String name) {
            if (name.equals("allow-area")) {
                return true;
            }


            return false;
        }
		
		@Override
		public boolean tryValidate(TagLogger logger) {
			// Adds nothing beyond Rule's condition checks; the concrete class does the rest.
			boolean validationResult = true;
			validationResult = super.tryValidate(logger) && validationResult;
			return validationResult;
		}

        protected DivetabAreaRule(SDLTag sdl) {
            // Unchecked wrap for subclasses.
            super(sdl);
        }

    }

	/**
	 * Base abstract class
	 */
	public static abstract class Condition extends TagBase {
		/**
		 * Unchecked wrap for subclasses; Condition.attach picks the class.
		 */
		protected Condition(SDLTag sdl) {
			super(sdl);
		}
		
		protected Condition(Origin origin) {
			// Passes the origin to TagBase for subclasses building new tags.
			super(origin);
		}


		/**
		 * Dispatches to the class whose name matches: if-group, if-property or if-user. Any other
		 * name raises SDLError listing the three.
		 */
		public static Condition attach(SDLTag sdl) {
			if (GroupCondition.matchTagName(sdl.getName()))
				return GroupCondition.attach(sdl); 
			else if (PropertyCondition.matchTagName(sdl.getName()))
				return PropertyCondition.attach(sdl); 
			else if (UserCondition.matchTagName(sdl.getName()))
				return UserCondition.attach(sdl); 
			else  throw new SDLError(sdl.getOrigin(), "Invalid tag '"+sdl.getName()+"', expected one of: 'if-group', 'if-property', 'if-user'");
		}

		@Override
		public Condition clone() {
			// Re-attaches through the dispatcher, so the copy is of the matching concrete type.
			return attach(new SDLTag(this.getSdl()));
		}
		
		public static boolean matchTagName(String name) {
			// True for the three condition names; Rule uses this to find a condition among a
			// rule's children.
			if (name.equals("if-group")) return true;
			else if (name.equals("if-property")) return true;
			else if (name.equals("if-user")) return true;
			return false;
		}
		
		@Override
		public boolean tryValidate(TagLogger logger) {
			// Base check that always passes; subclasses start from it and add their own value
			// checks.
			return true;
		}
	}


	/**
	 * Base class of the rules describing access to the cbase table rows
	 */
	public static abstract class CbaseRowRule extends Rule {
		/**
		 * Unchecked wrap for the concrete row rules.
		 */
		protected CbaseRowRule(SDLTag sdl) {
			super(sdl);
		}
		
		protected CbaseRowRule(Origin origin) {
			// For subclasses building new tags.
			super(origin);
		}


		/**
		 * Tests run in order, and CbaseLimitRowsByProperty.matchTagName also accepts
		 * 'limit-rows-by-property-values', so that name is handed on through
		 * CbaseLimitRowsByProperty.attach to its subclass.
		 */
		public static CbaseRowRule attach(SDLTag sdl) {
			if (CbaseAllowAllRows.matchTagName(sdl.getName()))
				return CbaseAllowAllRows.attach(sdl); 
			else if (CbaseLimitRowsByFilter.matchTagName(sdl.getName()))
				return CbaseLimitRowsByFilter.attach(sdl); 
			else if (CbaseLimitRowsByProperty.matchTagName(sdl.getName()))
				return CbaseLimitRowsByProperty.attach(sdl); 
			else if (CbaseLimitRowsByPropertyValueDeprecated.matchTagName(sdl.getName()))
				return CbaseLimitRowsByPropertyValueDeprecated.attach(sdl); 
			else if (CbaseLimitRowsByUsernameColumn.matchTagName(sdl.getName()))
				return CbaseLimitRowsByUsernameColumn.attach(sdl); 
			else if (CbaseLimitRowsByValueDeprecated.matchTagName(sdl.getName()))
				return CbaseLimitRowsByValueDeprecated.attach(sdl); 
			else if (CbaseLimitRowsByValues.matchTagName(sdl.getName()))
				return CbaseLimitRowsByValues.attach(sdl); 
			else  throw new SDLError(sdl.getOrigin(), "Invalid tag '"+sdl.getName()+"', expected one of: 'allow-all-rows', 'limit-rows-by-filter', 'limit-rows-by-property', 'limit-rows-by-username-column', 'limit-rows-by-values'");
		}

		@Override
		public CbaseRowRule clone() {
			// Copies through the dispatcher, so the concrete row-rule type is kept.
			return attach(new SDLTag(this.getSdl()));
		}
		
		public static boolean matchTagName(String name) {
			// Accepts both current and older row-rule names; CbaseAccess uses this to pick out
			// every row rule.
			if (name.equals("allow-all-rows")) return true;
			if (name.equals("limit-rows-by-filter")) return true;
			if (name.equals("limit-rows-by-property")) return true;
			if (name.equals("limit-rows-by-property-value")) return true; // deprecated
			if (name.equals("limit-rows-by-property-values")) return true; // deprecated
			if (name.equals("limit-rows-by-username-column")) return true;
			if (name.equals("limit-rows-by-value")) return true; // deprecated
			if (name.equals("limit-rows-by-values")) return true;
			return false;
		}
		
		@Override
		public boolean tryValidate(TagLogger logger) {
			// Only Rule's condition checks run at this level.
			boolean validationResult = true;
			validationResult = super.tryValidate(logger) && validationResult;
			return validationResult;
		}
	}

	/**
	 * Child tag 'property' of the cbase row rules: exactly one string value naming a property.
	 */
	public static class CbaseLimitRowsProperty extends TagBase {
		/**
		 * Shares the text 'property' with ModelLimitRuleProperty; the parent tag decides which
		 * wrapper is used.
		 */
		public final static String TAG_NAME = "property";
		
		protected CbaseLimitRowsProperty(SDLTag sdl) {
			// Unchecked wrap used by attach.
			super(sdl);
		}

		public CbaseLimitRowsProperty(String value) {
			// Empty Origin for construction in code.
			this(Origin.empty(), value);
		}

		/**
		 * Stores the property name as the single value.
		 */
		public CbaseLimitRowsProperty(Origin origin, String value) {
			super(origin);
			
			SDLGen sdlGen = new SDLGen(this.getSdl());
			sdlGen.setName(TAG_NAME);
			sdlGen.addValue(SDLValue.of(value));
		}
		
		/**
		 * Only 'property' is accepted; others raise SDLError.
		 */
		public static CbaseLimitRowsProperty attach(SDLTag sdl) {
			if (sdl.getName().equals(TAG_NAME))
				return new CbaseLimitRowsProperty(sdl);
			else throw new SDLError(sdl.getOrigin(), "Invalid tag '"+sdl.getName()+"', expected '"+TAG_NAME+"'");
		}

		@Override
		public CbaseLimitRowsProperty clone() {
			// Name-checked copy.
			return attach(new SDLTag(this.getSdl()));
		}
		public static boolean matchTagName(String name) {
			// Exact match on 'property'.
			if (name.equals("property")) return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			 boolean validationResult = true;
			 
			 // Code for values checking
			 if (this.getSdl().getValues().size() > 0) {
				 SDLValue value = this.getSdl().getValues().get(0);
				 if (value.getType() != SDLValueType.SDL_STRING) {
					 validationResult = false;
					 logger.error(value.getOrigin(), "Invalid type for 'property' value, expected string but got "+value.getType());
				 }
			 } else {
				 validationResult = false;
				 logger.error(this.getOrigin(), "Not enough values for '"+this.getSdl().getName()+"'");
			 }
			 // Two or more values are an error under the 'property' name.
			 if (this.getSdl().getName().equals("property") && this.getSdl().getValues().size() > 1) {
				 validationResult = false;
				 logger.error(this.getOrigin(), "Too many values for '"+this.getSdl().getName()+"'");
			 }
			 // Code for type-specific checking items
			 
			 if (this.getSdl().getName().equals("property")) {
				 Iterator<SDLAttribute> iterator = this.getSdl().getAttributes().iterator();
				 while (iterator.hasNext()) {
					 SDLAttribute next = iterator.next();
					 logger.warning(next.getOrigin(),"Unexpected attribute '"+next.getName()+"' for '"+this.getSdl().getName()+"'");
				 }
			 }
			 
			 // No children are expected; each draws a warning.
			 if (this.getSdl().getName().equals("property")) {
				 Iterator<SDLTag> iterator = this.getSdl().getChildren().iterator();
				 while (iterator.hasNext()) {
					 SDLTag next = iterator.next();
					 logger.warning(next.getOrigin(),"Unexpected tag '"+next.getName()+"' for '"+this.getSdl().getName()+"'");
				 }
			 }
			return validationResult;
		}


		/**
		 * Value 0 as a string, through context.apply with its origin when context is not null;
		 * IndexOutOfBoundsException with no values.
		 */
		public String getProperty(ParameterContext context) {
			return context != null ? context.apply(this.getSdl().getValues().get(0).getOrigin(), this.getSdl().getValues().get(0).getStringValue()) : this.getSdl().getValues().get(0).getStringValue();
		}
		
		public String getProperty() {
			// Raw stored property name.
			return getProperty(null);
		}
		
		public void setProperty(String value) {
			// Overwrites value 0, which must already exist.
			this.getSdl().getValues().set(0, SDLValue.of(value));
		}
	}


	/**
	 * Child tag 'values' of 'limit-rows-by-values': one or more string values listing the allowed
	 * entries.
	 */
	public static class CbaseLimitRowsValues extends TagBase {
		public final static String TAG_NAME = "values";
		
		protected CbaseLimitRowsValues(SDLTag sdl) {
			// Unchecked wrap used by attach.
			super(sdl);
		}

		public CbaseLimitRowsValues(List<String> values) {
			// Empty Origin for construction in code.
			this(Origin.empty(), values);
		}

		/**
		 * Adds one string value per entry, in order.
		 */
		public CbaseLimitRowsValues(Origin origin, List<String> values) {
			super(origin);
			
			SDLGen sdlGen = new SDLGen(this.getSdl());
			sdlGen.setName(TAG_NAME);
			Iterator<String> iterator = values.iterator();
			while (iterator.hasNext()) {
				String next = iterator.next();
				sdlGen.addValue(SDLValue.of(next));
			}
		}
		
		/**
		 * Only 'values' is accepted; others raise SDLError.
		 */
		public static CbaseLimitRowsValues attach(SDLTag sdl) {
			if (sdl.getName().equals(TAG_NAME))
				return new CbaseLimitRowsValues(sdl);
			else throw new SDLError(sdl.getOrigin(), "Invalid tag '"+sdl.getName()+"', expected '"+TAG_NAME+"'");
		}

		@Override
		public CbaseLimitRowsValues clone() {
			// Name-checked copy.
			return attach(new SDLTag(this.getSdl()));
		}
		public static boolean matchTagName(String name) {
			// Exact match on 'values'. ModelLimitRuleValues uses the same name; the parent decides
			// which applies.
			if (name.equals("values")) return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			 boolean validationResult = true;
			 
			 // Code for values checking
			 if (this.getSdl().getValues().size() > 0) {
				 // Each value is type-checked, and each non-string gets its own error at that
				 // value's origin.
				 int index = 0;
				 while (this.getSdl().getValues().size() > index) {
					 SDLValue value = this.getSdl().getValues().get(index++);
					 if (value.getType() != SDLValueType.SDL_STRING) {
						 validationResult = false;
						 logger.error(value.getOrigin(), "Invalid type for 'values' value, expected string but got "+value.getType());
					 }
				 }
				 if (index == 0) {
					 validationResult = false;
					 logger.error(this.getOrigin(), "Not enough values for '"+this.getSdl().getName()+"'");
				 }
			 }
			 // Code for type-specific checking items
			 
			 if (this.getSdl().getName().equals("values")) {
				 Iterator<SDLAttribute> iterator = this.getSdl().getAttributes().iterator();
				 while (iterator.hasNext()) {
					 SDLAttribute next = iterator.next();
					 logger.warning(next.getOrigin(),"Unexpected attribute '"+next.getName()+"' for '"+this.getSdl().getName()+"'");
				 }
			 }
			 
			 // No children are allowed; each child draws a warning.
			 if (this.getSdl().getName().equals("values")) {
				 Iterator<SDLTag> iterator = this.getSdl().getChildren().iterator();
				 while (iterator.hasNext()) {
					 SDLTag next = iterator.next();
					 logger.warning(next.getOrigin(),"Unexpected tag '"+next.getName()+"' for '"+this.getSdl().getName()+"'");
				 }
			 }
			return validationResult;
		}


		/**
		 * Copies every value, each optionally passed through context.apply with its origin; throws
		 * SpectreInternalError when there are none.
		 */
		public List<String> getValues(ParameterContext context) {
			List<String> list = new ArrayList<String>();
			for (int index = 0; index < this.getSdl().getValues().size(); index++)
				list.add(context != null ? context.apply(this.getSdl().getValues().get(index).getOrigin(), this.getSdl().getValues().get(index).getStringValue()) : this.getSdl().getValues().get(index).getStringValue());
			if (list.size() == 0)
				throw new SpectreInternalError("Invalid tag state");
			return list;
		}
		
		public List<String> getValues() {
			return getValues(null);
		}
		
		/**
		 * Clears all values, then appends the new ones in order.
		 */
		public void setValues(List<String> value) {
			while (this.getSdl().getValues().size() > 0)
				this.getSdl().getValues().remove(0);
			Iterator<String> iterator = value.iterator();
			while (iterator.hasNext()) {
				String next = iterator.next();
				this.getSdl().getValues().add(SDLValue.of(next));
			}
		}
		
		public void valuesRemove(int index) {
			// classIndex is always 0 here, so the position maps straight onto the value list and
			// the list's own bounds checks apply.
			int classIndex = 0;
		this.getSdl().getValues().remove(classIndex + index);
		
		}
		
		public void valuesSet(int index, String value) {
			// Overwrites the value at the given position.
			int classIndex = 0;
		this.getSdl().getValues().set(classIndex + index, SDLValue.of(value));
		
		}
		public void valuesInsert(int index, String value) {
			// Inserts at the given position; the current size is allowed and appends.
			int classIndex = 0;
		this.getSdl().getValues().add(classIndex + index, SDLValue.of(value));
		
		}
		
		public void valuesAppend(String value) {
		// Appends a value at the end.
		this.getSdl().getValues().add(SDLValue.of(value));
		}
	}


	/**
	 * Tag 'restrict-columns' under 'cbase-access': one or more string column names.
	 */
	public static class CbaseRestrictColumns extends TagBase {
		/**
		 * Same text as ModelRestrictColumns.TAG_NAME; whether this class or that one wraps the tag
		 * depends on whether it sits under 'cbase-access' or 'model-access'.
		 */
		public final static String TAG_NAME = "restrict-columns";
		
		protected CbaseRestrictColumns(SDLTag sdl) {
			// Unchecked wrap used by attach.
			super(sdl);
		}

		public CbaseRestrictColumns(List<String> columns) {
			// Empty Origin for construction in code.
			this(Origin.empty(), columns);
		}

		/**
		 * Adds one string value per column, in order.
		 */
		public CbaseRestrictColumns(Origin origin, List<String> columns) {
			super(origin);
			
			SDLGen sdlGen = new SDLGen(this.getSdl());
			sdlGen.setName(TAG_NAME);
			Iterator<String> iterator = columns.iterator();
			while (iterator.hasNext()) {
				String next = iterator.next();
				sdlGen.addValue(SDLValue.of(next));
			}
		}
		
		/**
		 * Only 'restrict-columns' is accepted; others raise SDLError.
		 */
		public static CbaseRestrictColumns attach(SDLTag sdl) {
			if (sdl.getName().equals(TAG_NAME))
				return new CbaseRestrictColumns(sdl);
			else throw new SDLError(sdl.getOrigin(), "Invalid tag '"+sdl.getName()+"', expected '"+TAG_NAME+"'");
		}

		@Override
		public CbaseRestrictColumns clone() {
			// Name-checked copy.
			return attach(new SDLTag(this.getSdl()));
		}
		public static boolean matchTagName(String name) {
			// Exact match on 'restrict-columns'.
			if (name.equals("restrict-columns")) return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			 boolean validationResult = true;
			 
			 // Code for values checking
			 if (this.getSdl().getValues().size() > 0) {
				 int index = 0;
				 while (this.getSdl().getValues().size() > index) {
					 SDLValue value = this.getSdl().getValues().get(index++);
					 if (value.getType() != SDLValueType.SDL_STRING) {
						 validationResult = false;
						 logger.error(value.getOrigin(), "Invalid type for 'columns' value, expected string but got "+value.getType());
					 }
				 }
				 if (index == 0) {
					 validationResult = false;
					 logger.error(this.getOrigin(), "Not enough values for '"+this.getSdl().getName()+"'");
				 }
			 }
			 // Code for type-specific checking items
			 
			 if (this.getSdl().getName().equals("restrict-columns")) {
				 Iterator<SDLAttribute> iterator = this.getSdl().getAttributes().iterator();
				 while (iterator.hasNext()) {
					 SDLAttribute next = iterator.next();
					 logger.warning(next.getOrigin(),"Unexpected attribute '"+next.getName()+"' for '"+this.getSdl().getName()+"'");
				 }
			 }
			 
			 // No children are allowed; each draws a warning.
			 if (this.getSdl().getName().equals("restrict-columns")) {
				 Iterator<SDLTag> iterator = this.getSdl().getChildren().iterator();
				 while (iterator.hasNext()) {
					 SDLTag next = iterator.next();
					 logger.warning(next.getOrigin(),"Unexpected tag '"+next.getName()+"' for '"+this.getSdl().getName()+"'");
				 }
			 }
			return validationResult;
		}


		/**
		 * All values in order, each optionally passed through context.apply; an empty result
		 * throws SpectreInternalError.
		 */
		public List<String> getColumns(ParameterContext context) {
			List<String> list = new ArrayList<String>();
			for (int index = 0; index < this.getSdl().getValues().size(); index++)
				list.add(context != null ? context.apply(this.getSdl().getValues().get(index).getOrigin(), this.getSdl().getValues().get(index).getStringValue()) : this.getSdl().getValues().get(index).getStringValue());
			if (list.size() == 0)
				throw new SpectreInternalError("Invalid tag state");
			return list;
		}
		
		public List<String> getColumns() {
			return getColumns(null);
		}
		
		/**
		 * Clears all values, then appends the given columns in order.
		 */
		public void setColumns(List<String> value) {
			while (this.getSdl().getValues().size() > 0)
				this.getSdl().getValues().remove(0);
			Iterator<String> iterator = value.iterator();
			while (iterator.hasNext()) {
				String next = iterator.next();
				this.getSdl().getValues().add(SDLValue.of(next));
			}
		}
		
		/**
		 * Direct value-list position, offset 0; list bounds checks apply.
		 */
		public void columnsRemove(int index) {
			int classIndex = 0;
		this.getSdl().getValues().remove(classIndex + index);
		
		}
		
		public void columnsSet(int index, String value) {
			// Overwrites the column at the given position.
			int classIndex = 0;
		this.getSdl().getValues().set(classIndex + index, SDLValue.of(value));
		
		}
		public void columnsInsert(int index, String value) {
			// Inserts a column at the given position.
			int classIndex = 0;
		this.getSdl().getValues().add(classIndex + index, SDLValue.of(value));
		
		}
		
		public void columnsAppend(String value) {
		// Appends a column at the end.
		this.getSdl().getValues().add(SDLValue.of(value));
		}
	}
    /**
     * Area rule 'allow-area': exactly one string value, the area id, plus an optional condition.
     */
    public static class DivetabAllowArea extends DivetabAreaRule {
        public static final String TAG_NAME = "allow-area";


        public DivetabAllowArea(String id) {
            // Empty Origin for construction in code.
            this(Origin.empty(), id);
        }

        /**
         * Stores the id as the single value.
         */
        public DivetabAllowArea(Origin origin, String id) {
            super(origin);
            SDLGen generated_ = new SDLGen(getSdl());

            generated_.setName(TAG_NAME);
            generated_.addValue(SDLValue.of(id));
        }

        /**
         * Rejects any name other than 'allow-area' with SDLError before wrapping.
         */
        public static DivetabAllowArea attach(SDLTag sdl) {
            if (!sdl.getName().equals(TAG_NAME)) {
                throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '"+TAG_NAME+"'");
            }

            return new DivetabAllowArea(sdl);
        }

        public DivetabAllowArea clone() {
            // Name-checked copy.
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            // Exact match on 'allow-area'.
            if (name.equals(TAG_NAME)) {
                return true;
            }


            return false;
        }

        public boolean tryValidate(TagLogger logger) {
            // Starts from Rule's condition checks, through DivetabAreaRule.
            boolean result_ = super.tryValidate(logger);
            // Value 0 must exist and be a string, since getId reads it.
            if (getSdl().getValues().size() > 0) {
                SDLValue val_ = getSdl().getValues().get(0);
                if (val_.getType() != SDLValueType.SDL_STRING) {
                    result_ = false;
                    logger.error(
                            val_.getOrigin(),
                            "Invalid type for 'id' value, expected string but got " + val_.getType());
                }

            } else {
                result_ = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            // More than one value is an error under this name.
            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 1) {
                    result_ = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }

            }
            // Attributes only draw warnings.
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr_ : getSdl().getAttributes()) {
                    logger.warning(attr_.getOrigin(), "Unexpected attribute '" + attr_.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            // Only the three condition names are allowed as children; others are warned.
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag child_ : getSdl().getChildren()) {
                    final String name_ = child_.getName();
                    if (name_.equals("if-group")) {
                        continue;
                    }

                    if (name_.equals("if-property")) {
                        continue;
                    }

                    if (name_.equals("if-user")) {
                        continue;
                    }

                    logger.warning(child_.getOrigin(), "Unexpected tag '" + child_.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return result_;
        }

        /**
         * Value 0 as a string, optionally passed through ctx.apply with its origin;
         * IndexOutOfBoundsException with no values.
         */
        public String getId(ParameterContext ctx) {
            return ctx != null ? ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
        }

        public String getId() {
            // Raw stored id.
            return getId(null);
        }

        public void setId(String id) {
            // Overwrites value 0, which must exist.
            getSdl().getValues().set(0, SDLValue.of(id));
        }

        protected DivetabAllowArea(SDLTag sdl) {
            // Unchecked wrap used by attach.
            super(sdl);
        }

    }

    /**
     * Tag 'restrict-areas' under 'divetab-access': one or more string area names and no children.
     */
    public static class DivetabRestrictAreas extends TagBase {
        public static final String TAG_NAME = "restrict-areas";


        public DivetabRestrictAreas(List<String> areas) {
            // Empty Origin for construction in code.
            this(Origin.empty(), areas);
        }

        /**
         * One string value per area, in order.
         */
        public DivetabRestrictAreas(Origin origin, List<String> areas) {
            super(origin);
            SDLGen generated_ = new SDLGen(getSdl());

            generated_.setName(TAG_NAME);
            for (String v_ : areas) {
                generated_.addValue(SDLValue.of(v_));
            }
        }

        /**
         * Only 'restrict-areas' is accepted; others raise SDLError.
         */
        public static DivetabRestrictAreas attach(SDLTag sdl) {
            if (!sdl.getName().equals(TAG_NAME)) {
                throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '"+TAG_NAME+"'");
            }

            return new DivetabRestrictAreas(sdl);
        }

        public DivetabRestrictAreas clone() {
            // Name-checked copy.
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            // Exact match on 'restrict-areas'.
            if (name.equals(TAG_NAME)) {
                return true;
            }


            return false;
        }

        public boolean tryValidate(TagLogger logger) {
            boolean result_ = true;
            // Type-checks each value and logs one error per non-string.
            if (getSdl().getValues().size() > 0) {
                int i_ = 0;
                while (getSdl().getValues().size() > i_) {
                    SDLValue val_ = getSdl().getValues().get(i_++);
                    if (val_.getType() != SDLValueType.SDL_STRING) {
                        result_ = false;
                        logger.error(
                                val_.getOrigin(),
                                "Invalid type for 'areas' value, expected string but got " + val_.getType());
                    }

                }
                if (i_ == 0) {
                    result_ = false;
                    logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
                }

            }
            // Attributes draw warnings only.
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr_ : getSdl().getAttributes()) {
                    logger.warning(attr_.getOrigin(), "Unexpected attribute '" + attr_.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            // No children are allowed; each one is warned.
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag child_ : getSdl().getChildren()) {
                    logger.warning(child_.getOrigin(), "Unexpected tag '" + child_.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return result_;
        }

        /**
         * All values in order, optionally passed through ctx.apply; throws SpectreInternalError
         * when there are none.
         */
        public List<String> getAreas(ParameterContext ctx) {
            List<String> out_ = new ArrayList<>();
            for (int i = 0; i < getSdl().getValues().size(); i++) {
                out_.add((ctx != null) ? ctx.apply(getSdl().getValues().get(i).getOrigin(), getSdl().getValues().get(i).getStringValue()) : getSdl().getValues().get(i).getStringValue());
            }
            if (out_.size() == 0) {
                throw new SpectreInternalError("Invalid tag state");
            }
            return out_;
        }

        public List<String> getAreas() {
            return getAreas(null);
        }

        /**
         * Clears all values, then appends the areas in order.
         */
        public void setAreas(List<String> areas) {
            while (getSdl().getValues().size() > 0) {
                getSdl().getValues().remove(0);
            }
            for (String x_ : areas) {
                getSdl().getValues().add(SDLValue.of(x_));
            }
        }

        /**
         * Maps directly onto the value list; an out-of-range index throws from the list.
         */
        public void areasRemove(int index) {
            getSdl().getValues().remove(0 + index);
        }

        public void areasSet(int index, String arg) {
            // Overwrites the area at the given position.
            getSdl().getValues().set(0 + index, SDLValue.of(arg));
        }

        public void areasInsert(int index, String arg) {
            // Inserts an area at the given position.
            getSdl().getValues().add(0 + index, SDLValue.of(arg));
        }

        public void areasAppend(String arg) {
            // Appends an area at the end.
            getSdl().getValues().add(SDLValue.of(arg));
        }

        protected DivetabRestrictAreas(SDLTag sdl) {
            // Unchecked wrap used by attach.
            super(sdl);
        }

    }

    /**
     * Tag 'file-access': no values, any number of 'allow-read' and 'allow-write' rules in any
     * order.
     */
    public static class FileAccess extends TagBase {
        public static final String TAG_NAME = "file-access";


        public FileAccess() {
            // Empty Origin for construction in code.
            this(Origin.empty());
        }

        public FileAccess(Origin origin) {
            super(origin);
            SDLGen generated_ = new SDLGen(getSdl());

            // An empty 'file-access' tag is valid because its rules are optional.
            generated_.setName(TAG_NAME);
        }

        /**
         * Only 'file-access' is accepted; others raise SDLError.
         */
        public static FileAccess attach(SDLTag sdl) {
            if (!sdl.getName().equals(TAG_NAME)) {
                throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '"+TAG_NAME+"'");
            }

            return new FileAccess(sdl);
        }

        public FileAccess clone() {
            // Name-checked copy.
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            // Exact match on 'file-access'.
            if (name.equals(TAG_NAME)) {
                return true;
            }


            return false;
        }

        public boolean tryValidate(TagLogger logger) {
            boolean result_ = true;
            // No values are allowed on a tag named exactly 'file-access'.
            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 0) {
                    result_ = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }

            }
            // Attributes only draw warnings.
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr_ : getSdl().getAttributes()) {
                    logger.warning(attr_.getOrigin(), "Unexpected attribute '" + attr_.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            // Non-rule children are skipped with continue; each read or write rule is validated,
            // with the child call placed first so it is never short-circuited.
            for (SDLTag child_ : getSdl().getChildren()) {
                final String name_ = child_.getName();
                if (!FileRule.matchTagName(name_)) {
                    continue;
                }

                result_ = FileRule.attach(child_).tryValidate(logger) && result_;
            }
            // Only the two rule names are allowed; any other child draws a warning.
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag child_ : getSdl().getChildren()) {
                    final String name_ = child_.getName();
                    if (name_.equals(FileRead.TAG_NAME)) {
                        continue;
                    }

                    if (name_.equals(FileWrite.TAG_NAME)) {
                        continue;
                    }

                    logger.warning(child_.getOrigin(), "Unexpected tag '" + child_.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return result_;
        }

        /**
         * Every 'allow-read' or 'allow-write' child, each wrapped as its concrete FileRule type,
         * in document order.
         */
        public List<FileRule> getRules() {
            List<FileRule> out_ = new ArrayList<>();
            for (SDLTag child_ : getSdl().getChildren()) {
                if (!FileRule.matchTagName(child_.getName())) {
                    continue;
                }

                out_.add(FileRule.attach(child_));
            }
            return out_;
        }

        /**
         * Rules are addressed together, so read and write rules share one position sequence and
         * replacing them rewrites both kinds.
         */
        public void setRules(List<FileRule> rules) {
            // New rules go where the first existing rule was, or at the end if there was none
            int i_ = getSdl().getChildren().size();
            if (i_ > 0) {
                // Backward scan keeps unvisited indexes valid after each removal, so i_ ends at
                // the lowest removed position.
                for (int j_ = i_ - 1; j_ >= 0; j_--) {
                    if (!FileRule.matchTagName(getSdl().getChildren().get(j_).getName())) {
                        continue;
                    }

                    getSdl().getChildren().remove(j_);
                    i_ = j_;
                }
            }
            for (FileRule tag_ : rules) {
                getSdl().getChildren().add(i_++, tag_.getSdl());
            }
        }

        /**
         * Counts read and write rules together. For [r, w, r], index 1 removes the write rule; an
         * index past the last rule throws SpectreInternalError.
         */
        public void rulesRemove(int index) {
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (!FileRule.matchTagName(getSdl().getChildren().get(i).getName())) {
                    continue;
                }

                if (index == 0) {
                    getSdl().getChildren().remove(i);
                    return;
                }
                index--;
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Overwrites the index-th file rule in place; the replacement may be the other kind.
         */
        public void rulesSet(int index, FileRule child) {
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (!FileRule.matchTagName(getSdl().getChildren().get(i).getName())) {
                    continue;
                }

                if (index == 0) {
                    getSdl().getChildren().set(i, child.getSdl());
                    return;
                }
                index--;
            }
            throw new SpectreInternalError("index out of bounds");
        }

        /**
         * Inserts before the index-th rule or after the last rule when index equals the rule
         * count; with no rules and index 0 it appends to the end.
         */
        public void rulesInsert(int index, FileRule child) {
            int i_ = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                if (!FileRule.matchTagName(getSdl().getChildren().get(i).getName())) {
                    continue;
                }

                if (index == 0) {
                    getSdl().getChildren().add(i, child.getSdl());
                    return;
                }

                i_ = i;
                index--;
            }
            if (index != 0) {
                throw new SpectreInternalError("index out of bounds");
            }

            getSdl().getChildren().add(i_ + 1, child.getSdl());
        }

        /**
         * Places the new rule after the last existing read or write rule, or at the end when there
         * is none.
         */
        public void rulesAppend(FileRule child) {
            int i_ = getSdl().getChildren().size() - 1;
            for (int i = 0; i < getSdl().getChildren().size(); i++) {
                final int inverseIndex = getSdl().getChildren().size() - 1 - i;

                if (!FileRule.matchTagName(getSdl().getChildren().get(inverseIndex).getName())) {
                    continue;
                }

                i_ = inverseIndex;
                break;
            }
            getSdl().getChildren().add(i_ + 1, child.getSdl());
        }

        protected FileAccess(SDLTag sdl) {
            // Unchecked wrap used by attach.
            super(sdl);
        }

    }

    /**
     * Rule 'allow-read': no values, only an optional condition as child.
     */
    public static class FileRead extends FileRule {
        public static final String TAG_NAME = "allow-read";


        public FileRead() {
            // Empty Origin for construction in code.
            this(Origin.empty());
        }

        public FileRead(Origin origin) {
            super(origin);
            SDLGen generated_ = new SDLGen(getSdl());

            // Renames the tag built by FileRule's origin constructor.
            generated_.setName(TAG_NAME);
        }

        public static FileRead attach(SDLTag sdl) {
            // Only 'allow-read' is accepted; others raise SDLError.
            if (!sdl.getName().equals(TAG_NAME)) {
                throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '"+TAG_NAME+"'");
            }

            return new FileRead(sdl);
        }

        public FileRead clone() {
            // Name-checked copy.
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            // Exact match on 'allow-read'.
            if (name.equals(TAG_NAME)) {
                return true;
            }


            return false;
        }

        public boolean tryValidate(TagLogger logger) {
            // Condition checks from Rule run first.
            boolean result_ = super.tryValidate(logger);
            // Any value is an error under this name.
            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 0) {
                    result_ = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }

            }
            // Attributes only draw warnings.
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr_ : getSdl().getAttributes()) {
                    logger.warning(attr_.getOrigin(), "Unexpected attribute '" + attr_.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            // Only condition children are allowed; others are warned.
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag child_ : getSdl().getChildren()) {
                    final String name_ = child_.getName();
                    if (name_.equals("if-group")) {
                        continue;
                    }

                    if (name_.equals("if-property")) {
                        continue;
                    }

                    if (name_.equals("if-user")) {
                        continue;
                    }

                    logger.warning(child_.getOrigin(), "Unexpected tag '" + child_.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return result_;
        }

        protected FileRead(SDLTag sdl) {
            // Unchecked wrap used by attach.
            super(sdl);
        }

    }

    /**
     * Abstract base for the two file rules; its static attach picks FileRead or FileWrite by name.
     */
    public static abstract class FileRule extends Rule {

        protected FileRule(Origin origin) {
            // For subclasses building new tags.
            super(origin);
        }

        /**
         * Tries 'allow-read', then 'allow-write'; any other name raises SDLError listing both.
         */
        public static FileRule attach(SDLTag sdl) {
            if (FileRead.matchTagName(sdl.getName())) {
                return FileRead.attach(sdl);

            } else if (FileWrite.matchTagName(sdl.getName())) {
                return FileWrite.attach(sdl);

            }
            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected one of: 'allow-read', 'allow-write'");
        }
		@Override
		public FileRule clone(){
			// Copies through the dispatcher so the concrete rule type is kept.
			return FileRule.attach(new SDLTag(getSdl()));
		}

        public static boolean matchTagName(String name) {
            // Accepts either file rule name; FileAccess uses this to pick out its rules.
            if (name.equals("allow-read")) {
                return true;
            }

            if (name.equals("allow-write")) {
                return true;
            }


            return false;
        }

        public boolean tryValidate(TagLogger logger) {
            // Only Rule's condition checks run here.
            return super.tryValidate(logger);
        }

        protected FileRule(SDLTag sdl) {
            // Unchecked wrap for subclasses.
            super(sdl);
        }

    }

    /**
     * Rule 'allow-write': no values, only an optional condition as child.
     */
    public static class FileWrite extends FileRule {
        public static final String TAG_NAME = "allow-write";


        public FileWrite() {
            // Empty Origin for construction in code.
            this(Origin.empty());
        }

        public FileWrite(Origin origin) {
            super(origin);
            SDLGen generated_ = new SDLGen(getSdl());

            // Renames the tag built through FileRule.
            generated_.setName(TAG_NAME);
        }

        public static FileWrite attach(SDLTag sdl) {
            // Only 'allow-write' is accepted; others raise SDLError.
            if (!sdl.getName().equals(TAG_NAME)) {
                throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '"+TAG_NAME+"'");
            }

            return new FileWrite(sdl);
        }

        public FileWrite clone() {
            // Name-checked copy.
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            // Exact match on 'allow-write'.
            if (name.equals(TAG_NAME)) {
                return true;
            }


            return false;
        }

        public boolean tryValidate(TagLogger logger) {
            // Condition checks from Rule run first.
            boolean result_ = super.tryValidate(logger);
            // Values are an error under this name.
            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 0) {
                    result_ = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }

            }
            // Attributes only draw warnings.
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr_ : getSdl().getAttributes()) {
                    logger.warning(attr_.getOrigin(), "Unexpected attribute '" + attr_.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            // Only condition children are allowed; others are warned.
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag child_ : getSdl().getChildren()) {
                    final String name_ = child_.getName();
                    if (name_.equals("if-group")) {
                        continue;
                    }

                    if (name_.equals("if-property")) {
                        continue;
                    }

                    if (name_.equals("if-user")) {
                        continue;
                    }

                    logger.warning(child_.getOrigin(), "Unexpected tag '" + child_.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return result_;
        }

        protected FileWrite(SDLTag sdl) {
            // Unchecked wrap used by attach.
            super(sdl);
        }

    }

    /**
     * Condition 'if-group': exactly one string value naming a group.
     */
    public static class GroupCondition extends Condition {
        public static final String TAG_NAME = "if-group";


        public GroupCondition(String group) {
            // Empty Origin for construction in code.
            this(Origin.empty(), group);
        }

        /**
         * Stores the group name as the single value.
         */
        public GroupCondition(Origin origin, String group) {
            super(origin);
            SDLGen generated_ = new SDLGen(getSdl());

            generated_.setName(TAG_NAME);
            generated_.addValue(SDLValue.of(group));
        }

        /**
         * Only 'if-group' is accepted; others raise SDLError.
         */
        public static GroupCondition attach(SDLTag sdl) {
            if (!sdl.getName().equals(TAG_NAME)) {
                throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '"+TAG_NAME+"'");
            }

            return new GroupCondition(sdl);
        }

        public GroupCondition clone() {
            // Name-checked copy.
            return attach(new SDLTag(getSdl()));
        }

        public static boolean matchTagName(String name) {
            // Exact match on 'if-group'.
            if (name.equals(TAG_NAME)) {
                return true;
            }


            return false;
        }

        public boolean tryValidate(TagLogger logger) {
            // Condition's own check always passes, so the result depends only on the checks below.
            boolean result_ = super.tryValidate(logger);
            // Value 0 must exist and be a string, since getGroup reads it.
            if (getSdl().getValues().size() > 0) {
                SDLValue val_ = getSdl().getValues().get(0);
                if (val_.getType() != SDLValueType.SDL_STRING) {
                    result_ = false;
                    logger.error(
                            val_.getOrigin(),
                            "Invalid type for 'group' value, expected string but got " + val_.getType());
                }

            } else {
                result_ = false;
                logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
            }
            // More than one value is an error under this name.
            if (getSdl().getName().equals(TAG_NAME)) {
                if (getSdl().getValues().size() > 1) {
                    result_ = false;
                    logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
                }

            }
            // Attributes only draw warnings.
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLAttribute attr_ : getSdl().getAttributes()) {
                    logger.warning(attr_.getOrigin(), "Unexpected attribute '" + attr_.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            // Conditions take no children; each child is warned.
            if (getSdl().getName().equals(TAG_NAME)) {
                for (SDLTag child_ : getSdl().getChildren()) {
                    logger.warning(child_.getOrigin(), "Unexpected tag '" + child_.getName() + "' for '" + getSdl().getName() + "'");
                }
            }
            return result_;
        }

        /**
         * Value 0 as a string, optionally passed through ctx.apply with its origin;
         * IndexOutOfBoundsException with no values.
         */
        public String getGroup(ParameterContext ctx) {
            return ctx != null ? ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
        }

        public String getGroup() {
            // Raw stored group name.
            return getGroup(null);
        }

        public void setGroup(String group) {
            // Overwrites value 0, which must exist.
            getSdl().getValues().set(0, SDLValue.of(group));
        }

        protected GroupCondition(SDLTag sdl) {
            // Unchecked wrap used by attach.
            super(sdl);
        }

    }
	
	/**
	 * Inherit access settings from a parent folder
	 */
	public static class Inherit extends TagBase {
		/**
		 * Name of the marker tag; it carries no values, attributes or children, so only its
		 * presence under 'access' matters.
		 */
		public static final String TAG_NAME = "inherit-from-parent-folder";
		
		public Inherit() {
			// Empty Origin for construction in code.
			this(Origin.empty());
		}
		
		public Inherit(Origin origin) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			// The marker is complete once named; nothing else is added.
			gen.setName("inherit-from-parent-folder");
		}
		
		public static Inherit attach(SDLTag sdl) {
			// Only the exact marker name is accepted; others raise SDLError.
			if(sdl.getName().equals("inherit-from-parent-folder")) {
				return new Inherit(sdl);
			}
			else {
				throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'inherit-from-parent-folder'");
			}
		}
		
		@Override
		public Inherit clone() {
			// Name-checked copy.
			return attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name) {
			// Exact match on the marker name.
			if(name.equals("inherit-from-parent-folder")) {
				return true;
			}
			return false;
		}
		
		@Override
		public boolean tryValidate(TagLogger logger) {
			// Set false only by the values check; attribute and child problems are warnings.
			boolean valid = true;
			
			// values
			if(getSdl().getName().equals("inherit-from-parent-folder")) {
				// The marker takes no values; any value is an error.
				if(getSdl().getValues().size() > 0) {
					valid = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			
			// attributes
			if(getSdl().getName().equals("inherit-from-parent-folder")) {
				// Attributes on the marker draw warnings only.
				for(SDLAttribute attr : getSdl().getAttributes()) {
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			// children
			if(getSdl().getName().equals("inherit-from-parent-folder")) {
				// The marker takes no children; each one is warned.
				for(SDLTag child : getSdl().getChildren()) {
					logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			return valid;
		}
		
		
		
		
		
		protected Inherit(SDLTag sdl) {
			// Unchecked wrap used by attach.
			super(sdl);
		}
		
		
	}
	
	/**
	 * Access rules for a model: limit, delete, restrict and allow column tags
	 */
	public static class ModelAccess extends TagBase {
		/**
		 * Tag name 'model-access'; the tag takes no values and holds limit rules, older delete
		 * rules, at most one restrict-columns tag and any number of allow-columns rules.
		 */
		public static final String TAG_NAME = "model-access";
		
		public ModelAccess() {
			// Empty Origin for construction in code.
			this(Origin.empty());
		}
		
		public ModelAccess(Origin origin) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			// An empty 'model-access' tag is valid since every child kind is optional.
			gen.setName("model-access");
		}
		
		public static ModelAccess attach(SDLTag sdl) {
			// Only 'model-access' is accepted; others raise SDLError.
			if(sdl.getName().equals("model-access")) {
				return new ModelAccess(sdl);
			}
			else {
				throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'model-access'");
			}
		}
		
		@Override
		public ModelAccess clone() {
			// Name-checked copy.
			return attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name) {
			// Exact match on 'model-access'.
			if(name.equals("model-access")) {
				return true;
			}
			return false;
		}
		
		@Override
		public boolean tryValidate(TagLogger logger) {
			// Cleared by a value error here or by any failing child.
			boolean valid = true;
			
			// values
			if(getSdl().getName().equals("model-access")) {
				// No values are allowed under this exact name.
				if(getSdl().getValues().size() > 0) {
					valid = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			
			// attributes
			if(getSdl().getName().equals("model-access")) {
				// Attributes only draw warnings.
				for(SDLAttribute attr : getSdl().getAttributes()) {
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			// children
			for(SDLTag child : getSdl().getChildren()) {
				// ModelLimitRule.matchTagName covers the four limit-dimension names, and attach
				// picks the concrete type; limit rules may repeat.
				if(ModelLimitRule.matchTagName(child.getName())) {
					valid = ModelLimitRule.attach(child).tryValidate(logger) && valid;
				}
			}
			for(SDLTag child : getSdl().getChildren()) {
				// Older 'delete-columns' rules are still validated and log their own deprecation
				// warning.
				if(ModelDeleteRuleDeprecated.matchTagName(child.getName())) {
					valid = ModelDeleteRuleDeprecated.attach(child).tryValidate(logger) && valid;
				}
			}
			{
				// Only one 'restrict-columns' is expected; each is validated and repeats after the
				// first are warned.
				boolean x_restrict_columns = false;
				for(SDLTag child : getSdl().getChildren()) {
					if(ModelRestrictColumns.matchTagName(child.getName())) {
						valid = ModelRestrictColumns.attach(child).tryValidate(logger) && valid;
						if(x_restrict_columns) {
							logger.warning(child.getOrigin(), "Duplicate 'restrict-columns' tag");
						}
						else {
							x_restrict_columns = true;
						}
					}
				}
			}
			for(SDLTag child : getSdl().getChildren()) {
				// 'allow-columns' children here are validated as ModelAllowColumns, not as the
				// cbase column rule of the same name.
				if(ModelAllowColumns.matchTagName(child.getName())) {
					valid = ModelAllowColumns.attach(child).tryValidate(logger) && valid;
				}
			}
			// The allowed list covers all seven child names above; any other child draws a warning
			// but does not change the result.
			if(getSdl().getName().equals("model-access")) {
				for(SDLTag child : getSdl().getChildren()) {
					String name = child.getName();
					if(name.equals("limit-dimension") || name.equals("limit-dimension-by-groups") || name.equals("limit-dimension-by-property") || name.equals("limit-dimension-by-username") || name.equals("delete-columns") || name.equals("restrict-columns") || name.equals("allow-columns")) {
						continue;
					}
					logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			return valid;
		}
		
		// tag group
		
		/**
		 * limit-dimension rules
		 */
		public List<ModelLimitRule> getLimitRules() {
			// Wraps each limit-dimension child as its concrete ModelLimitRule type, in document
			// order; empty when there are none.
			List<ModelLimitRule> result = new ArrayList<ModelLimitRule>();
			for(SDLTag child : getSdl().getChildren()) {
				if(ModelLimitRule.matchTagName(child.getName())) {
					result.add(ModelLimitRule.attach(child));
				}
			}
			return result;
		}
		
		/**
		 * Replaces all limit rules with the list in order, starting at the earliest removed
		 * position or at the end; other child kinds keep their places.
		 */
		public void setLimitRules(List<ModelLimitRule> limitRules) {
			int idx = getSdl().getChildren().size();
			if(idx > 0) {
				for(int rel_idx = idx - 1; rel_idx >= 0; rel_idx--) {
					SDLTag child = getSdl().getChildren().get(rel_idx);
					if(ModelLimitRule.matchTagName(child.getName())) {
						getSdl().getChildren().remove(rel_idx);
						idx = rel_idx;
					}
				}
			}
			for(ModelLimitRule i_limitRules : limitRules) {
				getSdl().getChildren().add(idx++, i_limitRules.getSdl());
			}
		}
		
		/**
		 * Counts limit rules only, across their four names; an index past the last one throws
		 * SpectreInternalError.
		 */
		public void limitRulesRemove(int index) {
			for(int i = 0; i < getSdl().getChildren().size(); i++) {
				SDLTag child = getSdl().getChildren().get(i);
				if(ModelLimitRule.matchTagName(child.getName())) {
					if(index == 0) {
						getSdl().getChildren().remove(i);
						return;
					}
					index--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		/**
		 * Overwrites the index-th limit rule in place; the new rule may be a different limit kind.
		 */
		public void limitRulesSet(int index, ModelLimitRule newValue) {
			for(int i = 0; i < getSdl().getChildren().size(); i++) {
				SDLTag child = getSdl().getChildren().get(i);
				if(ModelLimitRule.matchTagName(child.getName())) {
					if(index == 0) {
						getSdl().getChildren().set(i, newValue.getSdl());
						return;
					}
					index--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		/**
		 * Inserts before the index-th limit rule or, when index equals their count, right after
		 * the last one; otherwise it throws.
		 */
		public void limitRulesInsert(int index, ModelLimitRule newValue) {
			int last_index = getSdl().getChildren().size() - 1;
			for(int i = 0; i < getSdl().getChildren().size(); i++) {
				SDLTag child = getSdl().getChildren().get(i);
				if(ModelLimitRule.matchTagName(child.getName())) {
					if(index == 0) {
						getSdl().getChildren().add(i, newValue.getSdl());
						return;
					}
					last_index = i;
					index--;
				}
			}
			if(index != 0) {
				throw new SpectreInternalError("index out of bounds");
			}
			else {
				getSdl().getChildren().add(last_index + 1, newValue.getSdl());
			}
		}
		/**
		 * Places the new rule after the last existing limit rule found scanning backward, or at
		 * the end of the children.
		 */
		public void limitRulesAppend(ModelLimitRule newValue) {
			int last_index = getSdl().getChildren().size() - 1;
			for(int i = 0; i < getSdl().getChildren().size(); i++) {
				int rel_idx = getSdl().getChildren().size() - 1 - i;
				SDLTag child = getSdl().getChildren().get(rel_idx);
				if(ModelLimitRule.matchTagName(child.getName())) {
					last_index = rel_idx;
					break;
				}
			}
			getSdl().getChildren().add(last_index + 1, newValue.getSdl());
		}
		
		/**
		 * delete-columns rules
		 */
		public List<ModelDeleteRuleDeprecated> getDeleteRules() {
			// Every 'delete-columns' child in document order; empty when there are none.
			List<ModelDeleteRuleDeprecated> result = new ArrayList<ModelDeleteRuleDeprecated>();
			for(SDLTag child : getSdl().getChildren()) {
				if(ModelDeleteRuleDeprecated.matchTagName(child.getName())) {
					result.add(ModelDeleteRuleDeprecated.attach(child));
				}
			}
			return result;
		}
		
		/**
		 * Replaces all delete rules with the list, in order, at the earliest removed position.
		 */
		public void setDeleteRules(List<ModelDeleteRuleDeprecated> deleteRules) {
			int idx = getSdl().getChildren().size();
			if(idx > 0) {
				for(int rel_idx = idx - 1; rel_idx >= 0; rel_idx--) {
					SDLTag child = getSdl().getChildren().get(rel_idx);
					if(ModelDeleteRuleDeprecated.matchTagName(child.getName())) {
						getSdl().getChildren().remove(rel_idx);
						idx = rel_idx;
					}
				}
			}
			for(ModelDeleteRuleDeprecated i_deleteRules : deleteRules) {
				getSdl().getChildren().add(idx++, i_deleteRules.getSdl());
			}
		}
		
		/**
		 * Removes the index-th delete rule, counting delete rules only; throws
		 * SpectreInternalError past the end.
		 */
		public void deleteRulesRemove(int index) {
			for(int i = 0; i < getSdl().getChildren().size(); i++) {
				SDLTag child = getSdl().getChildren().get(i);
				if(ModelDeleteRuleDeprecated.matchTagName(child.getName())) {
					if(index == 0) {
						getSdl().getChildren().remove(i);
						return;
					}
					index--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		/**
		 * Overwrites the index-th delete rule in place.
		 */
		public void deleteRulesSet(int index, ModelDeleteRuleDeprecated newValue) {
			for(int i = 0; i < getSdl().getChildren().size(); i++) {
				SDLTag child = getSdl().getChildren().get(i);
				if(ModelDeleteRuleDeprecated.matchTagName(child.getName())) {
					if(index == 0) {
						getSdl().getChildren().set(i, newValue.getSdl());
						return;
					}
					index--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		/**
		 * Inserts before the index-th delete rule or after the last one when index equals their
		 * count.
		 */
		public void deleteRulesInsert(int index, ModelDeleteRuleDeprecated newValue) {
			int last_index = getSdl().getChildren().size() - 1;
			for(int i = 0; i < getSdl().getChildren().size(); i++) {
				SDLTag child = getSdl().getChildren().get(i);
				if(ModelDeleteRuleDeprecated.matchTagName(child.getName())) {
					if(index == 0) {
						getSdl().getChildren().add(i, newValue.getSdl());
						return;
					}
					last_index = i;
					index--;
				}
			}
			if(index != 0) {
				throw new SpectreInternalError("index out of bounds");
			}
			else {
				getSdl().getChildren().add(last_index + 1, newValue.getSdl());
			}
		}
		/**
		 * Appends after the last delete rule, or at the end of the children when there is none.
		 */
		public void deleteRulesAppend(ModelDeleteRuleDeprecated newValue) {
			int last_index = getSdl().getChildren().size() - 1;
			for(int i = 0; i < getSdl().getChildren().size(); i++) {
				int rel_idx = getSdl().getChildren().size() - 1 - i;
				SDLTag child = getSdl().getChildren().get(rel_idx);
				if(ModelDeleteRuleDeprecated.matchTagName(child.getName())) {
					last_index = rel_idx;
					break;
				}
			}
			getSdl().getChildren().add(last_index + 1, newValue.getSdl());
		}
		public void deleteRulesAppend(List<String> values) {
			// Builds a delete rule with an empty Origin from the column list and appends it.
			deleteRulesAppend(new ModelDeleteRuleDeprecated(values));
		}
		
		/**
		 * restrict-columns tag
		 */
		public ModelRestrictColumns getRestrictColumns() {
			// First 'restrict-columns' child wrapped as ModelRestrictColumns, or null.
			for(SDLTag child : getSdl().getChildren()) {
				if(ModelRestrictColumns.matchTagName(child.getName())) {
					return ModelRestrictColumns.attach(child);
				}
			}
			return null;
		}
		
		/**
		 * Removes all 'restrict-columns' children and inserts the new one at the earliest removed
		 * index; null only clears.
		 */
		public void setRestrictColumns(ModelRestrictColumns restrictColumns) {
			int idx = getSdl().getChildren().size();
			if(idx > 0) {
				for(int rel_idx = idx - 1; rel_idx >= 0; rel_idx--) {
					SDLTag child = getSdl().getChildren().get(rel_idx);
					if(ModelRestrictColumns.matchTagName(child.getName())) {
						getSdl().getChildren().remove(rel_idx);
						idx = rel_idx;
					}
				}
			}
			if(restrictColumns != null) {
				getSdl().getChildren().add(idx, restrictColumns.getSdl());
			}
		}
		
		/**
		 * allow-columns rules
		 */
		public List<ModelAllowColumns> getAllowColumns() {
			// Every 'allow-columns' child as ModelAllowColumns, in document order.
			List<ModelAllowColumns> result = new ArrayList<ModelAllowColumns>();
			for(SDLTag child : getSdl().getChildren()) {
				if(ModelAllowColumns.matchTagName(child.getName())) {
					result.add(ModelAllowColumns.attach(child));
				}
			}
			return result;
		}
		
		/**
		 * Replaces all allow-columns rules with the list in order, keeping the earliest removed
		 * position.
		 */
		public void setAllowColumns(List<ModelAllowColumns> allowColumns) {
			int idx = getSdl().getChildren().size();
			if(idx > 0) {
				for(int rel_idx = idx - 1; rel_idx >= 0; rel_idx--) {
					SDLTag child = getSdl().getChildren().get(rel_idx);
					if(ModelAllowColumns.matchTagName(child.getName())) {
						getSdl().getChildren().remove(rel_idx);
						idx = rel_idx;
					}
				}
			}
			for(ModelAllowColumns i_allowColumns : allowColumns) {
				getSdl().getChildren().add(idx++, i_allowColumns.getSdl());
			}
		}
		
		/**
		 * Removes the index-th allow-columns rule; out of range throws SpectreInternalError.
		 */
		public void allowColumnsRemove(int index) {
			for(int i = 0; i < getSdl().getChildren().size(); i++) {
				SDLTag child = getSdl().getChildren().get(i);
				if(ModelAllowColumns.matchTagName(child.getName())) {
					if(index == 0) {
						getSdl().getChildren().remove(i);
						return;
					}
					index--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		/**
		 * Overwrites the index-th allow-columns rule in place.
		 */
		public void allowColumnsSet(int index, ModelAllowColumns newValue) {
			for(int i = 0; i < getSdl().getChildren().size(); i++) {
				SDLTag child = getSdl().getChildren().get(i);
				if(ModelAllowColumns.matchTagName(child.getName())) {
					if(index == 0) {
						getSdl().getChildren().set(i, newValue.getSdl());
						return;
					}
					index--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		/**
		 * Inserts before the index-th allow-columns rule or after the last one when index equals
		 * their count.
		 */
		public void allowColumnsInsert(int index, ModelAllowColumns newValue) {
			int last_index = getSdl().getChildren().size() - 1;
			for(int i = 0; i < getSdl().getChildren().size(); i++) {
				SDLTag child = getSdl().getChildren().get(i);
				if(ModelAllowColumns.matchTagName(child.getName())) {
					if(index == 0) {
						getSdl().getChildren().add(i, newValue.getSdl());
						return;
					}
					last_index = i;
					index--;
				}
			}
			if(index != 0) {
				throw new SpectreInternalError("index out of bounds");
			}
			else {
				getSdl().getChildren().add(last_index + 1, newValue.getSdl());
			}
		}
		/**
		 * Appends after the last allow-columns rule, or at the end when there is none.
		 */
		public void allowColumnsAppend(ModelAllowColumns newValue) {
			int last_index = getSdl().getChildren().size() - 1;
			for(int i = 0; i < getSdl().getChildren().size(); i++) {
				int rel_idx = getSdl().getChildren().size() - 1 - i;
				SDLTag child = getSdl().getChildren().get(rel_idx);
				if(ModelAllowColumns.matchTagName(child.getName())) {
					last_index = rel_idx;
					break;
				}
			}
			getSdl().getChildren().add(last_index + 1, newValue.getSdl());
		}
		public void allowColumnsAppend(List<String> values) {
			// Builds a ModelAllowColumns from the column names with an empty Origin and appends
			// it.
			allowColumnsAppend(new ModelAllowColumns(values));
		}
		
		protected ModelAccess(SDLTag sdl) {
			// Unchecked wrap used by attach.
			super(sdl);
		}
		
		
	}
	
	/**
	 * Allow access to the listed columns
	 */
	public static class ModelAllowColumns extends Rule {
		/**
		 * Rule 'allow-columns' under 'model-access': string values naming columns, plus an
		 * optional condition.
		 */
		public static final String TAG_NAME = "allow-columns";
		
		public ModelAllowColumns(List<String> columns) {
			// Empty Origin for construction in code.
			this(Origin.empty(), columns);
		}
		
		/**
		 * One string value per column, in order.
		 */
		public ModelAllowColumns(Origin origin, List<String> columns) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("allow-columns");
			for(String i_columns : columns) {
				gen.addValue(SDLValue.of(i_columns));
			}
		}
		
		/**
		 * Only 'allow-columns' is accepted; others raise SDLError.
		 */
		public static ModelAllowColumns attach(SDLTag sdl) {
			if(sdl.getName().equals("allow-columns")) {
				return new ModelAllowColumns(sdl);
			}
			else {
				throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'allow-columns'");
			}
		}
		
		@Override
		public ModelAllowColumns clone() {
			// Name-checked copy.
			return attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name) {
			// Same name as CbaseAllowColumns; ModelAccess wraps these children with this class
			// directly.
			if(name.equals("allow-columns")) {
				return true;
			}
			return false;
		}
		
		@Override
		public boolean tryValidate(TagLogger logger) {
			// Rule's condition checks run first.
			boolean valid = super.tryValidate(logger);
			
			// values
			if(getSdl().getValues().size() > 0) {
				int idx = 0;
				while(getSdl().getValues().size() > idx) {
					SDLValue val = getSdl().getValues().get(idx++);
					if(val.getType() != SDLValueType.SDL_STRING) {
						valid = false;
						logger.error(val.getOrigin(), "Invalid type for 'columns' value, expected string but got " + val.getType());
					}
				}
				if(idx == 0) {
					valid = false;
					logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
				}
			}
			
			// attributes
			if(getSdl().getName().equals("allow-columns")) {
				for(SDLAttribute attr : getSdl().getAttributes()) {
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			// children
			if(getSdl().getName().equals("allow-columns")) {
				for(SDLTag child : getSdl().getChildren()) {
					String name = child.getName();
					if(name.equals("if-group") || name.equals("if-property") || name.equals("if-user")) {
						continue;
					}
					logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			return valid;
		}
		
		// Parameter name: columns
		
		public List<String> getColumns(ParameterContext context) {
			// All values, each optionally passed through context.apply; throws
			// SpectreInternalError when empty.
			List<String> list = new ArrayList<String>();
			for(int i = 0; i < getSdl().getValues().size(); i++) {
				list.add(context != null ? context.apply(getSdl().getValues().get(i).getOrigin(), getSdl().getValues().get(i).getStringValue()) : getSdl().getValues().get(i).getStringValue());
			}
			if(list.size() == 0) {
				throw new SpectreInternalError("Invalid tag state");
			}
			return list;
		}
		
		public List<String> getColumns() {
			return getColumns(null);
		}
		
		/**
		 * Clears all values, then appends the given columns in order.
		 */
		public void setColumns(List<String> values) {
			while(getSdl().getValues().size() > 0) {
				getSdl().getValues().remove(0);
			}
			for(String s_value : values) {
				getSdl().getValues().add(SDLValue.of(s_value));
			}
		}
		
		/**
		 * Offset 0, so the index maps directly onto the value list; list bounds checks apply.
		 */
		public void columnsRemove(int index) {
			getSdl().getValues().remove(0 + index);
		}
		public void columnsSet(int index, String value) {
			// Overwrites the column at the given position.
			getSdl().getValues().set(0 + index, SDLValue.of(value));
		}
		public void columnsInsert(int index, String value) {
			// Inserts a column at the given position.
			getSdl().getValues().add(0 + index, SDLValue.of(value));
		}
		public void columnsAppend(String value) {
			// Appends a column at the end.
			getSdl().getValues().add(SDLValue.of(value));
		}
		
		protected ModelAllowColumns(SDLTag sdl) {
			// Unchecked wrap used by attach.
			super(sdl);
		}
		
		
	}
    /**
     * +-------------------------------+------+-----------+------------+
     * |TAG                            |VALUES|PARAMETERS |CHILDREN    |
     * +-------------------------------+------+-----------+------------+
     * |delete-columns                 |STRING|           |IF-GROUP    |
     * |                               |*     |           |IF-PROPERTY |
     * |                               |      |           |IF-USER     |
     * |                               |      |           |            |
     * |limit-dimension                |0     |           |DIMENSION   |
     * |                               |      |           |VALUES      |
     * |                               |      |           |IF-GROUP    |
     * |                               |      |           |IF-PROPERTY |
     * |                               |      |           |IF-USER     |
     * |                               |      |           |            |
     * |limit-dimension-by-groups      |0     |           |DIMENSION   |
     * |                               |      |           |IF-GROUP    |
     * |                               |      |           |IF-PROPERTY |
     * |                               |      |           |IF-USER     |
     * |                               |      |           |            |
     * |limit-dimension-by-property    |0     |           |DIMENSION   |
     * |                               |      |           |PROPERTY    |
     * |                               |      |           |IF-GROUP    |
     * |                               |      |           |IF-PROPERTY |
     * |                               |      |           |IF-USER     |
     * +-------------------------------+------+-----------+------------+
     */


	public static class ModelDeleteRuleDeprecated extends Rule {
		/**
		 * Older 'delete-columns' rule: string values naming columns, plus an optional condition;
		 * tryValidate always logs it as deprecated.
		 */
		public static final String TAG_NAME = "delete-columns";

		public ModelDeleteRuleDeprecated(List<String> values) {
			// Empty Origin for construction in code.
			this(Origin.empty(), values);
		}

		/**
		 * One string value per column, in order.
		 */
		public ModelDeleteRuleDeprecated(Origin origin, List<String> values) {
			super(origin);

			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
			for(String value : values) {
				gen.addValue(SDLValue.of(value));
			}
		}

		protected ModelDeleteRuleDeprecated(SDLTag sdl) {
			// Unchecked wrap used by attach.
			super(sdl);
		}

		public static ModelDeleteRuleDeprecated attach(SDLTag sdl) {
			// Only 'delete-columns' is accepted; others raise SDLError.
			if (sdl.getName().equals(TAG_NAME)) {
				return new ModelDeleteRuleDeprecated(sdl);
			} else {
				throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
			}
		}

		public ModelDeleteRuleDeprecated clone() {
			// Name-checked copy.
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			// Exact match on 'delete-columns'.
			if (name.equals("delete-columns")) {
				return true;
			} else {
				return false;
			}
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			// Rule's condition checks run first.
			boolean valid = super.tryValidate(logger);

			// Logged on every run; it is a warning and never changes the result.
			logger.warning(getOrigin(), "Tag '" + getSdl().getName() + "' is deprecated");

			// Every value must be a string; each bad one gets its own error.
			if (getSdl().getValues().size() > 0) {
				int idx = 0;
				while (getSdl().getValues().size() > idx) {

					SDLValue value = getSdl().getValues().get(idx++);

					if (value.getType() != SDLValueType.SDL_STRING) {
						valid = false;
						logger.error(value.getOrigin(), "Invalid type for 'columns' value, expected string but got " + value.getType());
					}
				}
				if (idx == 0) {
					valid = false;
					logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
				}
			}

			// Attributes only draw warnings.
			if (getSdl().getName().equals("delete-columns")) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			// Only condition children are allowed; others are warned.
			if (getSdl().getName().equals("delete-columns")) {
				for (SDLTag child : getSdl().getChildren()) {
					String name = child.getName();
					if (name.equals("if-group") || name.equals("if-property") || name.equals("if-user")) {
						continue;
					}
					logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}

		/**
		 * All values in order, each optionally passed through context.apply; throws
		 * SpectreInternalError when there are none.
		 */
		public List<String> getColumns(ParameterContext context) {

			List<String> ret = new ArrayList<String>();

			for (int idx = 0; idx < getSdl().getValues().size(); idx ++) {
				ret.add(context != null ? context.apply(getSdl().getValues().get(idx).getOrigin(), getSdl().getValues().get(idx).getStringValue()) : getSdl().getValues().get(idx).getStringValue());
			}

			if (ret.size() == 0) {
				throw new SpectreInternalError("Invalid tag state");
			}

			return ret;
		}

		public List<String> getColumns() {
			return getColumns(null);
		}

		/**
		 * Clears all values, then appends the given columns in order.
		 */
		public void setColumns(List<String> values) {
			while (getSdl().getValues().size() > 0) {
				getSdl().getValues().remove(0);
			}
			for (String value : values) {
				getSdl().getValues().add(SDLValue.of(value));
			}
		}

		public void columnsRemove(int idx) {
			// Direct value position, offset 0.
			getSdl().getValues().remove(0 + idx);
		}

		public void columnsSet(int idx, String value) {
			// Overwrites the column at the given position.
			getSdl().getValues().set(0 + idx, SDLValue.of(value));
		}

		public void columnsInsert(int idx, String value) {
			// Inserts a column at the given position.
			getSdl().getValues().add(0 + idx, SDLValue.of(value));
		}

		public void columnsAppend(String value) {
			// Appends a column at the end.
			getSdl().getValues().add(SDLValue.of(value));
		}
	}

	/**
	 * Limit rule 'limit-dimension-by-groups': no values and exactly one 'dimension' child, plus an
	 * optional condition.
	 */
	public static class ModelLimitDimensionByGroupsColumn extends ModelLimitRule {
		public static final String TAG_NAME = "limit-dimension-by-groups";

		public ModelLimitDimensionByGroupsColumn(ModelLimitRuleDimension dimension) {
			// Empty Origin for construction in code.
			this(Origin.empty(), dimension);
		}

		/**
		 * The given dimension becomes the only child.
		 */
		public ModelLimitDimensionByGroupsColumn(Origin origin, ModelLimitRuleDimension dimension) {
			super(origin);

			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);

			gen.addChild(dimension.getSdl());
		}

		protected ModelLimitDimensionByGroupsColumn(SDLTag sdl) {
			// Unchecked wrap used by attach.
			super(sdl);
		}

		public static ModelLimitDimensionByGroupsColumn attach(SDLTag sdl) {
			// Only 'limit-dimension-by-groups' is accepted; others raise SDLError.
			if (sdl.getName().equals(TAG_NAME)) {
				return new ModelLimitDimensionByGroupsColumn(sdl);
			} else {
				throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
			}
		}

		public ModelLimitDimensionByGroupsColumn clone() {
			// Name-checked copy.
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			// Exact match on 'limit-dimension-by-groups'.
			if (name.equals("limit-dimension-by-groups")) {
				return true;
			} else {
				return false;
			}
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			// Rule's condition checks come first.
			boolean valid = super.tryValidate(logger);

			// No values are allowed under this name.
			if (getSdl().getName().equals("limit-dimension-by-groups") && getSdl().getValues().size() > 0) {
				valid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}

			// Attributes only draw warnings.
			if (getSdl().getName().equals("limit-dimension-by-groups")) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			// items never goes above 1: the first dimension raises it to 1, and every later one is
			// warned as a duplicate. It is used only to detect whether any dimension is present.
			int items = 0;
			for (SDLTag child : getSdl().getChildren()) {
				if (AccessGrammar.ModelLimitRuleDimension.matchTagName(child.getName())) {
					valid = AccessGrammar.ModelLimitRuleDimension.attach(child).tryValidate(logger) && valid;
					if (items == 0) {
						items++;
					} else {
						logger.warning(child.getOrigin(), "Duplicate 'dimension' tag");
					}
				}
			}
			// A missing dimension is an error because getDimension would throw.
			if (items == 0) {
				valid = false;
				logger.error(getOrigin(), "Missing 'dimension' tag in '" + getSdl().getName() + "'");
			}

			// Conditions and 'dimension' are the allowed children; others are warned.
			if (getSdl().getName().equals("limit-dimension-by-groups")) {
				for (SDLTag child : getSdl().getChildren()) {
					String name = child.getName();
					if (name.equals("if-group") || name.equals("if-property") || name.equals("if-user") || name.equals("dimension")) {
						continue;
					}
					logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}

		/**
		 * First 'dimension' child; throws SpectreInternalError when there is none.
		 */
		public ModelLimitRuleDimension getDimension() {
			for (SDLTag child : getSdl().getChildren()) {
				if (AccessGrammar.ModelLimitRuleDimension.matchTagName(child.getName())) {
					return AccessGrammar.ModelLimitRuleDimension.attach(child);
				}
			}
			throw new SpectreInternalError("Invalid tag state");
		}

		/**
		 * Removes every 'dimension' child and inserts value at the lowest removed index or at the
		 * end; a null value fails on value.getSdl().
		 */
		public void setDimension(ModelLimitRuleDimension value) {
			int position = getSdl().getChildren().size();
			if (position > 0) {
				for (int idx = getSdl().getChildren().size() - 1; idx >= 0; idx --) {
					if (!AccessGrammar.ModelLimitRuleDimension.matchTagName(getSdl().getChildren().get(idx).getName())) {
						continue;
					}
					getSdl().getChildren().remove(idx);
					position = idx;
				}
			}
			getSdl().getChildren().add(position, value.getSdl());
		}
	}

	/**
	 * Limit rule 'limit-dimension': no values, one 'dimension' child and one 'values' child, plus
	 * an optional condition.
	 */
	public static class ModelLimitDimension extends ModelLimitRule {

		public static final String TAG_NAME = "limit-dimension";

		public ModelLimitDimension(ModelLimitRuleDimension dimension, ModelLimitRuleValues values) {
			// Empty Origin for construction in code.
			this(Origin.empty(), dimension, values);
		}

		/**
		 * Adds the dimension first, then the values child.
		 */
		public ModelLimitDimension(Origin origin, ModelLimitRuleDimension dimension, ModelLimitRuleValues values) {
			super(origin);

			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);

			gen.addChild(dimension.getSdl());
			gen.addChild(values.getSdl());
		}

		protected ModelLimitDimension(SDLTag sdl) {
			// Unchecked wrap used by attach.
			super(sdl);
		}

		public static ModelLimitDimension attach(SDLTag sdl) {
			// Only 'limit-dimension' is accepted; others raise SDLError.
			if (sdl.getName().equals(TAG_NAME)) {
				return new ModelLimitDimension(sdl);
			} else {
				throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
			}
		}

		public ModelLimitDimension clone() {
			// Name-checked copy.
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			// Exact match on 'limit-dimension'.
			if (name.equals("limit-dimension")) {
				return true;
			} else {
				return false;
			}
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			// Rule's condition checks come first.
			boolean valid = super.tryValidate(logger);

			// No values are allowed under this name.
			if (getSdl().getName().equals("limit-dimension") && getSdl().getValues().size() > 0) {
				valid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}

			// Attributes only draw warnings.
			if (getSdl().getName().equals("limit-dimension")) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			// Each 'dimension' child is validated; repeats after the first are warned, and having
			// none is an error.
			int items = 0;
			for (SDLTag child : getSdl().getChildren()) {
				if (AccessGrammar.ModelLimitRuleDimension.matchTagName(child.getName())) {
					valid = AccessGrammar.ModelLimitRuleDimension.attach(child).tryValidate(logger) && valid;
					if (items == 0) {
						items++;
					} else {
						logger.warning(child.getOrigin(), "Duplicate 'dimension' tag");
					}
				}
			}
			if (items == 0) {
				valid = false;
				logger.error(getOrigin(), "Missing 'dimension' tag in '" + getSdl().getName() + "'");
			}

			// The counter is reset so the same presence test can be reused for the 'values' child.
			items = 0;
			for (SDLTag child : getSdl().getChildren()) {
				if (AccessGrammar.ModelLimitRuleValues.matchTagName(child.getName())) {
					valid = AccessGrammar.ModelLimitRuleValues.attach(child).tryValidate(logger) && valid;
					if (items == 0) {
						items++;
					} else {
						logger.warning(child.getOrigin(), "Duplicate 'values' tag");
					}
				}
			}
			if (items == 0) {
				valid = false;
				logger.error(getOrigin(), "Missing 'values' tag in '" + getSdl().getName() + "'");
			}

			// Allowed children: conditions, 'dimension' and 'values'; others are warned.
			if (getSdl().getName().equals("limit-dimension")) {
				for (SDLTag child : getSdl().getChildren()) {
					String name = child.getName();
					if (name.equals("if-group") || name.equals("if-property") || name.equals("if-user") || name.equals("dimension") || name.equals("values")) {
						continue;
					}
					logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}

		/**
		 * First 'dimension' child; throws SpectreInternalError when absent.
		 */
		public ModelLimitRuleDimension getDimension() {
			for (SDLTag child : getSdl().getChildren()) {
				if (AccessGrammar.ModelLimitRuleDimension.matchTagName(child.getName())) {
					return AccessGrammar.ModelLimitRuleDimension.attach(child);
				}
			}
			throw new SpectreInternalError("Invalid tag state");
		}

		/**
		 * Replaces all 'dimension' children at the earliest removed index or appends; value must
		 * not be null.
		 */
		public void setDimension(ModelLimitRuleDimension value) {
			int position = getSdl().getChildren().size();
			if (position > 0) {
				for (int idx = getSdl().getChildren().size() - 1; idx >= 0; idx --) {
					if (!AccessGrammar.ModelLimitRuleDimension.matchTagName(getSdl().getChildren().get(idx).getName())) {
						continue;
					}
					getSdl().getChildren().remove(idx);
					position = idx;
				}
			}
			getSdl().getChildren().add(position, value.getSdl());
		}

		/**
		 * First 'values' child as ModelLimitRuleValues; throws SpectreInternalError when absent.
		 */
		public ModelLimitRuleValues getValues() {
			for (SDLTag child : getSdl().getChildren()) {
				if (AccessGrammar.ModelLimitRuleValues.matchTagName(child.getName())) {
					return AccessGrammar.ModelLimitRuleValues.attach(child);
				}
			}
			throw new SpectreInternalError("Invalid tag state");
		}

		/**
		 * Replaces all 'values' children with value at the earliest removed index or the end.
		 */
		public void setValues(ModelLimitRuleValues value) {
			int position = getSdl().getChildren().size();
			if (position > 0) {
				for (int idx = getSdl().getChildren().size() - 1; idx >= 0; idx --) {
					if (!AccessGrammar.ModelLimitRuleValues.matchTagName(getSdl().getChildren().get(idx).getName())) {
						continue;
					}
					getSdl().getChildren().remove(idx);
					position = idx;
				}
			}
			getSdl().getChildren().add(position, value.getSdl());
		}
	}

	/**
	 * Limit rule 'limit-dimension-by-property': no values, one 'dimension' child and one
	 * 'property' child, plus an optional condition.
	 */
	public static class ModelLimitDimensionByProperty extends ModelLimitRule {
		public static final String TAG_NAME = "limit-dimension-by-property";

		public ModelLimitDimensionByProperty(ModelLimitRuleDimension dimension, ModelLimitRuleProperty property) {
			// Empty Origin for construction in code.
			this(Origin.empty(), dimension, property);
		}

		/**
		 * Adds the dimension first, then the property.
		 */
		public ModelLimitDimensionByProperty(Origin origin, ModelLimitRuleDimension dimension, ModelLimitRuleProperty property) {
			super(origin);

			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);

			gen.addChild(dimension.getSdl());
			gen.addChild(property.getSdl());
		}

		protected ModelLimitDimensionByProperty(SDLTag sdl) {
			// Unchecked wrap used by attach.
			super(sdl);
		}

		public static ModelLimitDimensionByProperty attach(SDLTag sdl) {
			// Only 'limit-dimension-by-property' is accepted; others raise SDLError.
			if (sdl.getName().equals(TAG_NAME)) {
				return new ModelLimitDimensionByProperty(sdl);
			} else {
				throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
			}
		}

		public ModelLimitDimensionByProperty clone() {
			// Name-checked copy.
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			// Exact match on 'limit-dimension-by-property'.
			if (name.equals("limit-dimension-by-property")) {
				return true;
			} else {
				return false;
			}
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			// Rule's condition checks come first.
			boolean valid = super.tryValidate(logger);

			// No values are allowed under this name.
			if (getSdl().getName().equals("limit-dimension-by-property") && getSdl().getValues().size() > 0) {
				valid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}

			// Attributes only draw warnings.
			if (getSdl().getName().equals("limit-dimension-by-property")) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			// 'dimension' is required; repeats after the first are warned.
			int items = 0;
			for (SDLTag child : getSdl().getChildren()) {
				if (AccessGrammar.ModelLimitRuleDimension.matchTagName(child.getName())) {
					valid = AccessGrammar.ModelLimitRuleDimension.attach(child).tryValidate(logger) && valid;
					if (items == 0) {
						items++;
					} else {
						logger.warning(child.getOrigin(), "Duplicate 'dimension' tag");
					}
				}
			}
			if (items == 0) {
				valid = false;
				logger.error(getOrigin(), "Missing 'dimension' tag in '" + getSdl().getName() + "'");
			}

			// Counter reset to run the same presence and duplicate test for the 'property' child.
			items = 0;
			for (SDLTag child : getSdl().getChildren()) {
				if (AccessGrammar.ModelLimitRuleProperty.matchTagName(child.getName())) {
					valid = AccessGrammar.ModelLimitRuleProperty.attach(child).tryValidate(logger) && valid;
					if (items == 0) {
						items++;
					} else {
						logger.warning(child.getOrigin(), "Duplicate 'property' tag");
					}
				}
			}
			if (items == 0) {
				valid = false;
				logger.error(getOrigin(), "Missing 'property' tag in '" + getSdl().getName() + "'");
			}

			// Allowed children: conditions, 'dimension' and 'property'; others are warned.
			if (getSdl().getName().equals("limit-dimension-by-property")) {
				for (SDLTag child : getSdl().getChildren()) {
					String name = child.getName();
					if (name.equals("if-group") || name.equals("if-property") || name.equals("if-user") || name.equals("dimension") || name.equals("property")) {
						continue;
					}
					logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}

		/**
		 * First 'dimension' child; throws SpectreInternalError when absent.
		 */
		public ModelLimitRuleDimension getDimension() {
			for (SDLTag child : getSdl().getChildren()) {
				if (AccessGrammar.ModelLimitRuleDimension.matchTagName(child.getName())) {
					return AccessGrammar.ModelLimitRuleDimension.attach(child);
				}
			}
			throw new SpectreInternalError("Invalid tag state");
		}

		/**
		 * Replaces all 'dimension' children at the earliest removed index or appends; null is not
		 * accepted.
		 */
		public void setDimension(ModelLimitRuleDimension value) {
			int position = getSdl().getChildren().size();
			if (position > 0) {
				for (int idx = getSdl().getChildren().size() - 1; idx >= 0; idx --) {
					if (!AccessGrammar.ModelLimitRuleDimension.matchTagName(getSdl().getChildren().get(idx).getName())) {
						continue;
					}
					getSdl().getChildren().remove(idx);
					position = idx;
				}
			}
			getSdl().getChildren().add(position, value.getSdl());
		}

		/**
		 * Despite the method name, this returns the first 'property' child as
		 * ModelLimitRuleProperty, and throws SpectreInternalError when there is none.
		 */
		public ModelLimitRuleProperty getValues() {
			for (SDLTag child : getSdl().getChildren()) {
				if (AccessGrammar.ModelLimitRuleProperty.matchTagName(child.getName())) {
					return AccessGrammar.ModelLimitRuleProperty.attach(child);
				}
			}
			throw new SpectreInternalError("Invalid tag state");
		}

		/**
		 * Replaces all 'property' children, not 'values' children, with value at the earliest
		 * removed index or the end.
		 */
		public void setValues(ModelLimitRuleProperty value) {
			int position = getSdl().getChildren().size();
			if (position > 0) {
				for (int idx = getSdl().getChildren().size() - 1; idx >= 0; idx --) {
					if (!AccessGrammar.ModelLimitRuleProperty.matchTagName(getSdl().getChildren().get(idx).getName())) {
						continue;
					}
					getSdl().getChildren().remove(idx);
					position = idx;
				}
			}
			getSdl().getChildren().add(position, value.getSdl());
		}
	}
	/**
	 * Tag 'restrict-columns' under 'model-access': one or more string column names and no
	 * children.
	 */
	public static class ModelRestrictColumns extends TagBase {

		// Tag: restrict-columns
		public static final String TAG_NAME = "restrict-columns";

		// Constructors
		public ModelRestrictColumns(List<String> columns) { this(Origin.empty(), columns); }
		/**
		 * One string value per column, in order.
		 */
		public ModelRestrictColumns(Origin origin, List<String> columns) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("restrict-columns");
			for (String x :columns) gen.addValue(SDLValue.of(x));
		}

		// Static Functions
		public static ModelRestrictColumns attach(SDLTag tag) {
			// Only 'restrict-columns' is accepted; others raise SDLError.
			if (tag.getName().equals("restrict-columns")) return new ModelRestrictColumns(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'restrict-columns'");
		}

		/**
		 * Name-checked copy.
		 */
		@Override
		public ModelRestrictColumns clone() { return attach(new SDLTag(getSdl())); }

		/**
		 * Exact match on 'restrict-columns'.
		 */
		public static boolean matchTagName(String name) { if (name.equals("restrict-columns")) return true; return false; }

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean result = true;
			// Every value must be a string; each bad one gets its own error at its origin.
			if (getSdl().getValues().size() > 0) {
				int index = 0;
				while (getSdl().getValues().size() > index) {
					SDLValue value = getSdl().getValues().get(index++);
					if (value.getType() != SDLValueType.SDL_STRING) {
						result = false;
						logger.error(value.getOrigin(), "Invalid type for 'columns' value, expected string but got " + value.getType());
					}
				}
				if (index == 0) {
					result = false;
					logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
				}
			}
			// Attributes only draw warnings.
			if (getSdl().getName().equals("restrict-columns")) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			// No children are allowed; each is warned.
			if (getSdl().getName().equals("restrict-columns")) {
				for (SDLTag child : getSdl().getChildren()) {
					logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return result;
		}

		// Values Functions
		public List<String> getColumns(ParameterContext context) {
			// All values, each optionally passed through context.apply; throws
			// SpectreInternalError when empty.
			List<String> values = new ArrayList<>();
			for (int index = 0; index < getSdl().getValues().size(); ++index) {
				values.add(context != null ? context.apply(getSdl().getValues().get(index).getOrigin(), getSdl().getValues().get(index).getStringValue()) : getSdl().getValues().get(index).getStringValue());
			}
			if (values.size() == 0) throw new SpectreInternalError("Invalid tag state");
			return values;
		}
		public List<String> getColumns() { return getColumns(null); }
		/**
		 * Clears all values, then appends the given columns.
		 */
		public void setColumns(List<String> value) {
			while (getSdl().getValues().size() > 0) getSdl().getValues().remove(0);
			for (String x : value) getSdl().getValues().add(SDLValue.of(x));
		}
		/**
		 * The index maps directly onto the value list, and List bounds checks apply; the other
		 * one-line editors follow the same mapping.
		 */
		public void columnsRemove(int index) { getSdl().getValues().remove(0 + index); }
		public void columnsSet(int index, String value) { getSdl().getValues().set(0 + index, SDLValue.of(value)); }
		public void columnsInsert(int index, String value) { getSdl().getValues().add(0 + index, SDLValue.of(value)); }
		public void columnsAppend(String value) { getSdl().getValues().add(SDLValue.of(value)); }

		/**
		 * Unchecked wrap used by attach.
		 */
		protected ModelRestrictColumns(SDLTag tag) { super(tag); }
	}

	// Class: ModelLimitRule
	public abstract static class ModelLimitRule extends Rule {

		// Constructors
		protected ModelLimitRule(Origin origin) { super(origin); }
		
		// Static Functions
		public static ModelLimitRule attach(SDLTag tag) {
			// Tries the four limit-dimension names in turn and returns the matching concrete type;
			// other names raise SDLError.
			if (ModelLimitDimension.matchTagName(tag.getName())) return ModelLimitDimension.attach(tag);
			if (ModelLimitDimensionByGroupsColumn.matchTagName(tag.getName())) return ModelLimitDimensionByGroupsColumn.attach(tag);
			if (ModelLimitDimensionByProperty.matchTagName(tag.getName())) return ModelLimitDimensionByProperty.attach(tag);
			if (ModelLimitDimensionByUsernameColumn.matchTagName(tag.getName())) return ModelLimitDimensionByUsernameColumn.attach(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected one of: 'limit-dimension', 'limit-dimension-by-groups', 'limit-dimension-by-property', 'limit-dimension-by-username'");
		}

		/**
		 * Copies through the dispatcher so the concrete limit type is kept.
		 */
		@Override
		public ModelLimitRule clone() { return attach(new SDLTag(getSdl())); }
		
		/**
		 * Accepts exactly the four names that attach can dispatch.
		 */
		public static boolean matchTagName(String name) {
			if (name.equals("limit-dimension")) return true;
			if (name.equals("limit-dimension-by-groups")) return true;
			if (name.equals("limit-dimension-by-property")) return true;
			if (name.equals("limit-dimension-by-username")) return true;
			return false;
		}
		
		@Override
		public boolean tryValidate(TagLogger logger) { 
			// Only Rule's condition checks run at this level.
			return super.tryValidate(logger);
		}
				
		/**
		 * Unchecked wrap for subclasses.
		 */
		protected ModelLimitRule(SDLTag tag) { super(tag); }
	}

	/**
	 * Limit rule 'limit-dimension-by-username': no values and one 'dimension' child, plus an
	 * optional condition.
	 */
	public static class ModelLimitDimensionByUsernameColumn extends ModelLimitRule {

		// Tag: limit-dimension-by-username
		public static final String TAG_NAME = "limit-dimension-by-username";

		// Constructors
		public ModelLimitDimensionByUsernameColumn(ModelLimitRuleDimension dimension) { this(Origin.empty(), dimension); }
		/**
		 * The given dimension becomes the only child.
		 */
		public ModelLimitDimensionByUsernameColumn(Origin origin, ModelLimitRuleDimension dimension) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("limit-dimension-by-username");
			gen.addChild(dimension.getSdl());
		}

		// Static Functions
		public static ModelLimitDimensionByUsernameColumn attach(SDLTag tag) {
			// Only 'limit-dimension-by-username' is accepted; others raise SDLError.
			if (tag.getName().equals("limit-dimension-by-username")) return new ModelLimitDimensionByUsernameColumn(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'limit-dimension-by-username'");
		}

		/**
		 * Name-checked copy.
		 */
		@Override
		public ModelLimitDimensionByUsernameColumn clone() { return attach(new SDLTag(getSdl())); }

		/**
		 * Exact match on 'limit-dimension-by-username'.
		 */
		public static boolean matchTagName(String name) { if (name.equals("limit-dimension-by-username")) return true; return false; }


		@Override
		public boolean tryValidate(TagLogger logger) {
			// Rule's condition checks come first.
			boolean result = super.tryValidate(logger);
			// No values are allowed under this name.
			if (getSdl().getName().equals("limit-dimension-by-username") && getSdl().getValues().size() > 0) {
				result = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			// Attributes only draw warnings.
			if (getSdl().getName().equals("limit-dimension-by-username")) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			// The flag is set after the duplicate test, so the second and later 'dimension'
			// children are warned; none at all is an error.
			boolean hasDimension = false;
			for (SDLTag child : getSdl().getChildren()) {
				if (ModelLimitRuleDimension.matchTagName(child.getName())) {
					result = ModelLimitRuleDimension.attach(child).tryValidate(logger) && result;
					if (hasDimension) logger.warning(child.getOrigin(), "Duplicate 'dimension' tag");
					hasDimension = true;
				}
			}
			if (!hasDimension) {
				result = false;
				logger.error(getOrigin(), "Missing 'dimension' tag in '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals("limit-dimension-by-username")) {
				for (SDLTag child : getSdl().getChildren()) {
					String name = child.getName();
					// The single-pass do-while lets each allowed name break out before the
					// warning; only a name matching none of the four reaches logger.warning.
					do {
						if (name.equals("if-group")) break;
						if (name.equals("if-property")) break;
						if (name.equals("if-user")) break;
						if (name.equals("dimension")) break;
						logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
					} while (false);
				}
			}
			return result;
		}

		// Children functions
		public ModelLimitRuleDimension getDimension() {
			// First 'dimension' child; throws SpectreInternalError when absent.
			for (SDLTag child : getSdl().getChildren()) {
				if (ModelLimitRuleDimension.matchTagName(child.getName())) return ModelLimitRuleDimension.attach(child);
			}
			throw new SpectreInternalError("Invalid tag state");
		}

		/**
		 * Replaces all 'dimension' children with value at the lowest removed index or the end; a
		 * null value fails on value.getSdl().
		 */
		public void setDimension(ModelLimitRuleDimension value) {
			int index = getSdl().getChildren().size();
			if (index > 0) {
				for (int i = getSdl().getChildren().size() - 1; i >= 0; --i) {
					if (ModelLimitRuleDimension.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			getSdl().getChildren().add(index, value.getSdl());
		}
				
		/**
		 * Unchecked wrap used by attach.
		 */
		protected ModelLimitDimensionByUsernameColumn(SDLTag tag) { super(tag); }
	}
	
	/**
	 * Child tag 'dimension' of the limit rules: exactly one string value naming a dimension.
	 */
	public static class ModelLimitRuleDimension extends TagBase {

		// Tag: dimension
		public static final String TAG_NAME = "dimension";

		// Constructors
		public ModelLimitRuleDimension(String dimension) { this(Origin.empty(), dimension); }
		/**
		 * Stores the dimension name as the single value.
		 */
		public ModelLimitRuleDimension(Origin origin, String dimension) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("dimension");
			gen.addValue(SDLValue.of(dimension));
		}

		// Static Functions
		public static ModelLimitRuleDimension attach(SDLTag tag) {
			// Only 'dimension' is accepted; others raise SDLError.
			if (tag.getName().equals("dimension")) return new ModelLimitRuleDimension(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'dimension'");
		}

		/**
		 * Name-checked copy.
		 */
		@Override
		public ModelLimitRuleDimension clone() { return attach(new SDLTag(getSdl())); }

		/**
		 * Exact match on 'dimension'.
		 */
		public static boolean matchTagName(String name) { if (name.equals("dimension")) return true; return false; }

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean result = true;
			// Value 0 must exist and be a string.
			if (getSdl().getValues().size() > 0) {
				SDLValue value = getSdl().getValues().get(0);
				if (value.getType() != SDLValueType.SDL_STRING) {
					result = false;
					logger.error(value.getOrigin(), "Invalid type for 'dimension' value, expected string but got " + value.getType());
				}
			} else { 
				result = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			// More than one value is an error under this name.
			if (getSdl().getName().equals("dimension") && getSdl().getValues().size() > 1) {
				result = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			// Attributes only draw warnings.
			if (getSdl().getName().equals("dimension")) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			// No children are allowed; each is warned.
			if (getSdl().getName().equals("dimension")) {
				for (SDLTag child : getSdl().getChildren()) {
					logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return result;
		}

		// Values Functions
		public String getDimension(ParameterContext context) { return context != null ? context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue(); }
		/**
		 * Raw stored dimension string; the context overload passes value 0 and its origin through
		 * context.apply instead.
		 */
		public String getDimension() { return getDimension(null); }
		/**
		 * Overwrites value 0, which must already exist.
		 */
		public void setDimension(String value) { getSdl().getValues().set(0, SDLValue.of(value)); }

		/**
		 * Unchecked wrap used by attach.
		 */
		protected ModelLimitRuleDimension(SDLTag tag) { super(tag); }
	}

	// Class: ModelLimitRuleValues
	public static class ModelLimitRuleValues extends TagBase {

		// Tag: values
		public static final String TAG_NAME = "values";

		// Constructors
		public ModelLimitRuleValues(List<String> values) { this(Origin.empty(), values); }
		/**
		 * One string value per entry, in order.
		 */
		public ModelLimitRuleValues(Origin origin, List<String> values) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("values");
			for (String x :values) gen.addValue(SDLValue.of(x));
		}

		// Static Functions
		public static ModelLimitRuleValues attach(SDLTag tag) {
			// Only 'values' is accepted; others raise SDLError.
			if (tag.getName().equals("values")) return new ModelLimitRuleValues(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'values'");
		}

		/**
		 * Name-checked copy.
		 */
		@Override
		public ModelLimitRuleValues clone() { return attach(new SDLTag(getSdl())); }

		/**
		 * Exact match on 'values', the same name CbaseLimitRowsValues uses.
		 */
		public static boolean matchTagName(String name) { if (name.equals("values")) return true; return false; }

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean result = true;
			// Every value must be a string; each bad one gets its own error.
			if (getSdl().getValues().size() > 0) {
				int index = 0;
				while (getSdl().getValues().size() > index) {
					SDLValue value = getSdl().getValues().get(index++);
					if (value.getType() != SDLValueType.SDL_STRING) {
						result = false;
						logger.error(value.getOrigin(), "Invalid type for 'values' value, expected string but got " + value.getType());
					}
				}
				if (index == 0) {
					result = false;
					logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
				}
			}
			// Attributes only draw warnings.
			if (getSdl().getName().equals("values")) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			// No children are allowed; each is warned.
			if (getSdl().getName().equals("values")) {
				for (SDLTag child : getSdl().getChildren()) {
					logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return result;
		}

		// Values Functions
		public List<String> getValues(ParameterContext context) {
			// All values, each optionally passed through context.apply; throws
			// SpectreInternalError when empty.
			List<String> values = new ArrayList<>();
			for (int index = 0; index < getSdl().getValues().size(); ++index) {
				values.add(context != null ? context.apply(getSdl().getValues().get(index).getOrigin(), getSdl().getValues().get(index).getStringValue()) : getSdl().getValues().get(index).getStringValue());
			}
			if (values.size() == 0) throw new SpectreInternalError("Invalid tag state");
			return values;
		}
		public List<String> getValues() { return getValues(null); }
		/**
		 * Clears all values, then appends the given ones in order.
		 */
		public void setValues(List<String> value) {
			while (getSdl().getValues().size() > 0) getSdl().getValues().remove(0);
			for (String x : value) getSdl().getValues().add(SDLValue.of(x));
		}
		/**
		 * Offset 0 positions map directly onto the value list, here and in the other one-line
		 * editors.
		 */
		public void valuesRemove(int index) { getSdl().getValues().remove(0 + index); }
		public void valuesSet(int index, String value) { getSdl().getValues().set(0 + index, SDLValue.of(value)); }
		public void valuesInsert(int index, String value) { getSdl().getValues().add(0 + index, SDLValue.of(value)); }
		public void valuesAppend(String value) { getSdl().getValues().add(SDLValue.of(value)); }

		/**
		 * Unchecked wrap used by attach.
		 */
		protected ModelLimitRuleValues(SDLTag tag) { super(tag); }
	}

	// Class: ModelLimitRuleProperty
	public static class ModelLimitRuleProperty extends TagBase {

		// Tag: property
		public static final String TAG_NAME = "property";

		// Constructors
		public ModelLimitRuleProperty(String property) { this(Origin.empty(), property); }
		/**
		 * Stores the property name as the single value.
		 */
		public ModelLimitRuleProperty(Origin origin, String property) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("property");
			gen.addValue(SDLValue.of(property));
		}

		// Static Functions
		public static ModelLimitRuleProperty attach(SDLTag tag) {
			// Only 'property' is accepted; others raise SDLError.
			if (tag.getName().equals("property")) return new ModelLimitRuleProperty(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'property'");
		}

		/**
		 * Name-checked copy.
		 */
		@Override
		public ModelLimitRuleProperty clone() { return attach(new SDLTag(getSdl())); }

		/**
		 * Exact match on 'property', the same name CbaseLimitRowsProperty uses.
		 */
		public static boolean matchTagName(String name) { if (name.equals("property")) return true; return false; }

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean result = true;
			// Value 0 must exist and be a string.
			if (getSdl().getValues().size() > 0) {
				SDLValue value = getSdl().getValues().get(0);
				if (value.getType() != SDLValueType.SDL_STRING) {
					result = false;
					logger.error(value.getOrigin(), "Invalid type for 'property' value, expected string but got " + value.getType());
				}
			} else { 
				result = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			// More than one value is an error under this name.
			if (getSdl().getName().equals("property") && getSdl().getValues().size() > 1) {
				result = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			// Attributes only draw warnings.
			if (getSdl().getName().equals("property")) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			// No children are allowed; each is warned.
			if (getSdl().getName().equals("property")) {
				for (SDLTag child : getSdl().getChildren()) {
					logger.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return result;
		}

		// Values Functions
		public String getProperty(ParameterContext context) { return context != null ? context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue(); }
		/**
		 * Raw stored property name; the context overload passes it through context.apply with the
		 * value's origin.
		 */
		public String getProperty() { return getProperty(null); }
		/**
		 * Overwrites value 0, which must already exist.
		 */
		public void setProperty(String value) { getSdl().getValues().set(0, SDLValue.of(value)); }

		/**
		 * Unchecked wrap used by attach.
		 */
		protected ModelLimitRuleProperty(SDLTag tag) { super(tag); }
	}
	/**
	 * Condition 'if-property': value 0 names a property and every later value is one accepted
	 * value, so at least two values are needed.
	 */
	public static class PropertyCondition extends Condition {
		public static final String TAG_NAME = "if-property"; 
		public PropertyCondition(String property, List<String> values){
			// Empty Origin for construction in code.
			this(Origin.empty(), property, values);
		}
		/**
		 * Writes the property name first and then each accepted value; the accessors rely on this
		 * layout.
		 */
		public PropertyCondition(Origin origin, String property, List<String> values){
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("if-property");
			gen.addValue(SDLValue.of(property));
			for(String value: values){
				gen.addValue(SDLValue.of(value));
			}
		}
		/**
		 * Only 'if-property' is accepted; others raise SDLError.
		 */
		public static PropertyCondition attach(SDLTag tag){
			if(tag.getName().equals("if-property")){
				return new PropertyCondition(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'if-property'");
		}
		@Override
		public PropertyCondition clone(){
			// Name-checked copy.
			return PropertyCondition.attach(new SDLTag(getSdl()));
		}
		public static boolean matchTagName(String name){
			// Exact match on 'if-property'.
			if(name.equals("if-property")){
				return true;
			}
			return false;
		}
		@Override
		public boolean tryValidate(TagLogger logger){
			// Condition's base check always passes, so only the checks below decide the result.
			boolean valid = super.tryValidate(logger);
			// The property, at index 0, must exist and be a string.
			if(getSdl().getValues().size() > 0){
				SDLValue value0 = getSdl().getValues().get(0);
				if(value0.getType() != SDLValueType.SDL_STRING){
					valid = false;
					logger.error(value0.getOrigin(), "Invalid type for 'property' value, expected string but got " + value0.getType());
				}
			}
			else{
				valid = false;
				logger.error(this.getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			// the property value is checked above; at least one further value is required
			if(getSdl().getValues().size() > 0){
				// i starts at 1 so the property is not checked twice.
				int i = 1;
				while(getSdl().getValues().size() > i){
					SDLValue value1 = getSdl().getValues().get(i++);
					if(value1.getType() != SDLValueType.SDL_STRING){
						valid = false;
						logger.error(value1.getOrigin(), "Invalid type for 'values' value, expected string but got " + value1.getType());
					}
				}
				// i is still 1 when the property is the only value. Example: ["dept"] logs 'Not
				// enough values'; ["dept", "sales", "ops"] passes with two values type-checked.
				if(i == 1){
					valid = false;
					logger.error(this.getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
				}
			}
				// Attributes only draw warnings.
				if(getSdl().getName().equals("if-property")){
					for(SDLAttribute unused: getSdl().getAttributes()){
						logger.warning(unused.getOrigin(), "Unexpected attribute '" + unused.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			
				// Conditions take no children; each child is warned.
				if(getSdl().getName().equals("if-property")){
					for(SDLTag unused: getSdl().getChildren()){
						logger.warning(unused.getOrigin(), "Unexpected tag '" + unused.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			
			return valid;
		}
		/**
		 * Value 0 as a string, optionally passed through context.apply with its origin;
		 * IndexOutOfBoundsException with no values.
		 */
		public String getProperty(ParameterContext context){
			return context != null ? context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
		}
		public String getProperty(){
			return getProperty(null);
		}
		public void setProperty(String property){
			// Overwrites value 0, the property name, leaving the accepted values alone.
			getSdl().getValues().set(0, SDLValue.of(property));
		}
		/**
		 * Values from index 1 on, each optionally passed through context.apply; throws
		 * SpectreInternalError when only the property is present.
		 */
		public List<String> getValues(ParameterContext context){
			List<String> values = new ArrayList<>();
			for(int i = 1;i < getSdl().getValues().size();i++){
				values.add(context != null ? context.apply(getSdl().getValues().get(i).getOrigin(), getSdl().getValues().get(i).getStringValue()) : getSdl().getValues().get(i).getStringValue());
			}
			if(values.size() == 0){
				throw new SpectreInternalError("Invalid tag state");
			}
			return values;
		}
		public List<String> getValues(){
			return getValues(null);
		}
		/**
		 * Removes every value after the property, then appends the new ones, so the property at
		 * index 0 is kept.
		 */
		public void setValues(List<String> values){
			while(getSdl().getValues().size() > 1){
				getSdl().getValues().remove(1);
			}
			for(String value: values){
				getSdl().getValues().add(SDLValue.of(value));
			}
		}
		/**
		 * Positions skip the property: valuesRemove(0) on [p, a, b] removes a.
		 */
		public void valuesRemove(int index){
			getSdl().getValues().remove(1 + index);
		}
		public void valuesSet(int index, String value){
			// Offset by one: position 0 overwrites the first accepted value.
			getSdl().getValues().set(1 + index, SDLValue.of(value));
		}
		public void valuesInsert(int index, String value){
			// Inserts at index+1 in the value list; the number of accepted values is a valid
			// position and appends.
			getSdl().getValues().add(1 + index, SDLValue.of(value));
		}
		public void valuesAppend(String value){
			// Appends an accepted value at the end.
			getSdl().getValues().add(SDLValue.of(value));
		}
		/**
		 * Unchecked wrap used by attach.
		 */
		protected PropertyCondition(SDLTag tag){super(tag);}
	}
	/**
	 * Abstract base for every rule tag; it owns the optional condition child (if-group,
	 * if-property or if-user) that a rule may carry.
	 */
	public static abstract class Rule extends TagBase {
		/**
		 * For subclasses building new tags.
		 */
		protected Rule(Origin origin){super(origin);}
		/**
		 * Tries each rule family in this order and delegates to that family's attach; any other
		 * name raises SDLError. A name accepted by several families goes to the first:
		 * 'allow-columns' is claimed by the CbaseColumnRule check, so it comes back as
		 * CbaseAllowColumns.
		 */
		public static Rule attach(SDLTag tag){
			if(AuditRule.matchTagName(tag.getName())){
				return AuditRule.attach(tag);
			}
			if(CbaseColumnRule.matchTagName(tag.getName())){
				return CbaseColumnRule.attach(tag);
			}
			if(CbaseRowRule.matchTagName(tag.getName())){
				return CbaseRowRule.attach(tag);
			}
			if(DivetabAreaRule.matchTagName(tag.getName())){
				return DivetabAreaRule.attach(tag);
			}
			if(FileRule.matchTagName(tag.getName())){
				return FileRule.attach(tag);
			}
			if(ModelAllowColumns.matchTagName(tag.getName())){
				return ModelAllowColumns.attach(tag);
			}
			if(ModelDeleteRuleDeprecated.matchTagName(tag.getName())){
				return ModelDeleteRuleDeprecated.attach(tag);
			}
			if(ModelLimitRule.matchTagName(tag.getName())){
				return ModelLimitRule.attach(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected one of: 'audit', 'allow-all-rows', 'allow-columns', 'limit-rows-by-filter', 'limit-rows-by-property', 'limit-rows-by-username-column', 'limit-rows-by-values', 'allow-area', 'allow-read', 'allow-write', 'allow-columns', 'limit-dimension', 'limit-dimension-by-groups', 'limit-dimension-by-property', 'limit-dimension-by-username'");
		}
		@Override
		public Rule clone(){
			// Copies through the dispatcher so the concrete rule type follows the tag name.
			return Rule.attach(new SDLTag(getSdl()));
		}
		/**
		 * True for every name that some rule family accepts, including the older row-rule names
		 * and 'delete-columns'.
		 */
		public static boolean matchTagName(String name){
			if(name.equals("audit")){
				return true;
			}
			if(name.equals("allow-all-rows")){
				return true;
			}
			if(name.equals("allow-columns")){
				return true;
			}
			if(name.equals("limit-rows-by-filter")){
				return true;
			}
			if(name.equals("limit-rows-by-property")){
				return true;
			}
			if(name.equals("limit-rows-by-property-value")){
				return true;
			}
			if(name.equals("limit-rows-by-property-values")){
				return true;
			}
			if(name.equals("limit-rows-by-username-column")){
				return true;
			}
			if(name.equals("limit-rows-by-value")){
				return true;
			}
			if(name.equals("limit-rows-by-values")){
				return true;
			}
			if(name.equals("allow-area")){
				return true;
			}
			if(name.equals("allow-read")){
				return true;
			}
			if(name.equals("allow-write")){
				return true;
			}
			if(name.equals("allow-columns")){
				return true;
			}
			if(name.equals("delete-columns")){
				return true;
			}
			if(name.equals("limit-dimension")){
				return true;
			}
			if(name.equals("limit-dimension-by-groups")){
				return true;
			}
			if(name.equals("limit-dimension-by-property")){
				return true;
			}
			if(name.equals("limit-dimension-by-username")){
				return true;
			}
			return false;
		}
		@Override
		public boolean tryValidate(TagLogger logger){
			// Cleared only when a condition child fails its own validation.
			boolean valid = true;
			boolean found = false;
			// Every condition child is validated, whichever of the three kinds it is; more than
			// one counts as a duplicate, so one if-group plus one if-user gives a warning on the
			// second.
			for(SDLTag child: getSdl().getChildren()){
				if(Condition.matchTagName(child.getName())){
					Condition conditionProperty = Condition.attach(child);
					valid = conditionProperty.tryValidate(logger) && valid;
					// The continue after the warning skips setting found, which is already true by
					// then.
					if(found){
						logger.warning(child.getOrigin(), "Duplicate 'condition' tag");
						continue;
					}
					found = true;
				}
			}
			// A rule with no condition still passes; the condition is optional.
			return valid;
		}
		/**
		 * First child with a condition name, wrapped as its concrete type, or null when the rule
		 * has none.
		 */
		public Condition getCondition(){
			for(SDLTag child: getSdl().getChildren()){
				if(Condition.matchTagName(child.getName())){
					return Condition.attach(child);
				}
			}
			return null;
		}
		/**
		 * Removes every condition child, whatever its kind, and inserts condition at the lowest
		 * removed position or at the end; null only clears.
		 */
		public void setCondition(Condition condition){
			int insert = getSdl().getChildren().size();
			if(insert > 0){
			for(int i = insert - 1;i >= 0;i--){
				if(Condition.matchTagName(getSdl().getChildren().get(i).getName())){
					insert = i;
					getSdl().getChildren().remove(i);
				}
			}
			}
			if(condition != null){
			getSdl().getChildren().add(insert, condition.getSdl());
			}
		}
		/**
		 * Unchecked wrap for subclasses.
		 */
		protected Rule(SDLTag sdl){super(sdl);}
	}
	/**
	 * Condition 'if-user': exactly one string value naming a user.
	 */
	public static class UserCondition extends Condition {
		public static final String TAG_NAME = "if-user"; 
		public UserCondition(String username){
			// Empty Origin for construction in code.
			this(Origin.empty(), username);
		}
		/**
		 * Stores the username as the single value.
		 */
		public UserCondition(Origin origin, String username){
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("if-user");
			gen.addValue(SDLValue.of(username));
		}
		/**
		 * Only 'if-user' is accepted; others raise SDLError.
		 */
		public static UserCondition attach(SDLTag tag){
			if(tag.getName().equals("if-user")){
				return new UserCondition(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'if-user'");
		}
		@Override
		public UserCondition clone(){
			// Name-checked copy.
			return UserCondition.attach(new SDLTag(getSdl()));
		}
		public static boolean matchTagName(String name){
			// Exact match on 'if-user'.
			if(name.equals("if-user")){
				return true;
			}
			return false;
		}
		@Override
		public boolean tryValidate(TagLogger logger){
			// Condition's base check always passes, so only the checks below decide the result.
			boolean valid = super.tryValidate(logger);
			// Value 0 must exist and be a string, since getUsername reads it.
			if(getSdl().getValues().size() > 0){
				SDLValue value0 = getSdl().getValues().get(0);
				if(value0.getType() != SDLValueType.SDL_STRING){
					valid = false;
					logger.error(value0.getOrigin(), "Invalid type for 'username' value, expected string but got " + value0.getType());
				}
			}
			else{
				valid = false;
				logger.error(this.getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			// More than one value is an error under this name.
			if(getSdl().getName().equals("if-user")){
				if(getSdl().getValues().size() > 1){
					valid = false;
					logger.error(this.getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			// Attributes only draw warnings.
			if(getSdl().getName().equals("if-user")){
				for(SDLAttribute unused: getSdl().getAttributes()){
					logger.warning(unused.getOrigin(), "Unexpected attribute '" + unused.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			// No children are allowed; each is warned.
			if(getSdl().getName().equals("if-user")){
				for(SDLTag unused: getSdl().getChildren()){
					logger.warning(unused.getOrigin(), "Unexpected tag '" + unused.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}
		/**
		 * Value 0 as a string, optionally passed through context.apply with its origin;
		 * IndexOutOfBoundsException with no values.
		 */
		public String getUsername(ParameterContext context){
			return context != null ? context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
		}
		public String getUsername(){
			// Raw stored username.
			return getUsername(null);
		}
		public void setUsername(String username){
			// Overwrites value 0, which must already exist.
			getSdl().getValues().set(0, SDLValue.of(username));
		}
		/**
		 * Unchecked wrap used by attach.
		 */
		protected UserCondition(SDLTag tag){super(tag);}
	}

}
