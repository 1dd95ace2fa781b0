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
 * Typed views over SDL tags for the break node and its column tags. Each view reads and edits the
 * SDLTag it wraps and holds no state of its own.
 */
public class FlowGrammar
{
	/**
	 * A "break" tag with one source. It needs at least one break-column and takes at most one each
	 * of first-, last-, index- and level-column.
	 */
	public static class Break extends OneSourceNode
	{
		public static final String TAG_NAME = "break";

		public Break(String param0, String param1, List<BreakColumn> param2)
		{
			this(Origin.empty(), param0, param1, param2);
		}

		/**
		 * The break-column tags are added after whatever the superclass put in the tag, in list
		 * order. An empty list builds a tag that fails validation and makes getBreakColumn throw.
		 */
		public Break(Origin origin, String param0, String param1, List<BreakColumn> param2)
		{
			super(origin, param0, param1);
			SDLGen sdl = new SDLGen(getSdl());
			sdl.setName("break");
			for(BreakColumn part : param2)
				sdl.addChild(part.getSdl());
		}

		public static Break attach(SDLTag sdl)
		{
			// Wrapping a tag with a different name is refused, so every Break wraps a "break" tag.
			if(!sdl.getName().equals("break"))
				throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'break'");
			return new Break(sdl);
		}

		@Override
		public Break clone()
		{
			// Goes through attach, so the clone gets the same name check.
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name)
		{
			if(name.equals("break"))
				return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger out)
		{
			boolean status = super.tryValidate(out);
			if(getSdl().getName().equals("break"))
			{
				if(getSdl().getValues().size() > 1)
				{
					status = false;
					out.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			if(getSdl().getName().equals("break"))
			{
				for(SDLAttribute a : getSdl().getAttributes())
					out.warning(a.getOrigin(),
							"Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
			}
			// There is at least one break-column
			int breakColumn_count = 0;
			for(SDLTag t : getSdl().getChildren())
				if(BreakColumn.matchTagName(t.getName()))
				{
					// The child is validated before status is combined, so && never skips it and
					// every child reports its own errors.
					status = BreakColumn.attach(t).tryValidate(out) && status;
					// Only zero versus non-zero matters here, so the counter is set rather than
					// incremented.
					breakColumn_count = 1;
				}
			if(breakColumn_count == 0)
			{
				status = false;
				out.error(getOrigin(), "Missing 'break-column' tag in '" + getSdl().getName() + "'");
			}
			// There is at most one first-column
			int firstColumn_count = 0;
			for(SDLTag t : getSdl().getChildren())
				if(BreakFirstColumn.matchTagName(t.getName()))
				{
					status = BreakFirstColumn.attach(t).tryValidate(out) && status;
					// A second first-column is only a warning and is still validated. The getter
					// returns just the first one.
					if(firstColumn_count != 0)
					{
						out.warning(t.getOrigin(), "Duplicate 'first-column' tag");
					}
					else
					{
						firstColumn_count = 1;
					}
				}
			// There is at most one last-column
			int lastColumn_count = 0;
			for(SDLTag t : getSdl().getChildren())
				if(BreakLastColumn.matchTagName(t.getName()))
				{
					status = BreakLastColumn.attach(t).tryValidate(out) && status;
					if(lastColumn_count != 0)
					{
						out.warning(t.getOrigin(), "Duplicate 'last-column' tag");
					}
					else
					{
						lastColumn_count = 1;
					}
				}
			// There is at most one index-column
			int indexColumn_count = 0;
			for(SDLTag t : getSdl().getChildren())
				if(BreakIndexColumn.matchTagName(t.getName()))
				{
					status = BreakIndexColumn.attach(t).tryValidate(out) && status;
					if(indexColumn_count != 0)
					{
						out.warning(t.getOrigin(), "Duplicate 'index-column' tag");
					}
					else
					{
						indexColumn_count = 1;
					}
				}
			// There is at most one level-column
			int levelColumn_count = 0;
			for(SDLTag t : getSdl().getChildren())
				if(BreakLevelColumn.matchTagName(t.getName()))
				{
					status = BreakLevelColumn.attach(t).tryValidate(out) && status;
					if(levelColumn_count != 0)
					{
						out.warning(t.getOrigin(), "Duplicate 'level-column' tag");
					}
					else
					{
						levelColumn_count = 1;
					}
				}
			if(getSdl().getName().equals("break"))
			{
				// This list must name every allowed child tag, including the ones the superclass
				// handles. A new child type that is not added here draws an "Unexpected tag"
				// warning.
				for(SDLTag t : getSdl().getChildren())
				{
					String nm = t.getName();
					if(nm.equals("comment")) {}
					else if(nm.equals("disabled")) {}
					else if(nm.equals("color")) {}
					else if(nm.equals("param-source")) {}
					else if(nm.equals("source")) {}
					else if(nm.equals("break-column")) {}
					else if(nm.equals("first-column")) {}
					else if(nm.equals("last-column")) {}
					else if(nm.equals("index-column")) {}
					else if(nm.equals("level-column")) {}
					else
						out.warning(t.getOrigin(),
								"Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return status;
		}

		public List<BreakColumn> getBreakColumn()
		{
			List<BreakColumn> list = new ArrayList<BreakColumn>();
			for(SDLTag t : getSdl().getChildren())
				if(BreakColumn.matchTagName(t.getName()))
					list.add(BreakColumn.attach(t));
			// A break with no break-column fails validation, so reaching this means the tag was
			// never validated or was emptied afterwards.
			if(list.size() == 0)
				throw new SpectreInternalError("Invalid tag state");
			return list;
		}

		public void setBreakColumn(List<BreakColumn> val)
		{
			// Scanning backwards lets removal leave the unvisited indices unchanged, and pos ends
			// at the earliest removed break-column. The new list goes in there, or at the end if
			// there was none. Example: children [source, A, comment, B] with list [C] gives
			// [source, C, comment].
			int pos = getSdl().getChildren().size();
			if(pos > 0)
				for(int i = pos - 1; i >= 0; --i)
					if(BreakColumn.matchTagName(getSdl().getChildren().get(i).getName()))
					{
						getSdl().getChildren().remove(i);
						pos = i;
					}
			for(BreakColumn part : val)
				getSdl().getChildren().add(pos++, part.getSdl());
		}

		public void breakColumnRemove(int index)
		{
			// index counts only break-column children, not positions in the child list. Running
			// past the last match throws.
			for(int i = 0; i < getSdl().getChildren().size(); ++i)
				if(BreakColumn.matchTagName(getSdl().getChildren().get(i).getName()))
				{
					if(index == 0)
					{
						getSdl().getChildren().remove(i);
						return;
					}
					else
					{
						--index;
					}
				}
			throw new SpectreInternalError("index out of bounds");
		}

		public void breakColumnSet(int index, BreakColumn newElement)
		{
			for(int i = 0; i < getSdl().getChildren().size(); ++i)
				if(BreakColumn.matchTagName(getSdl().getChildren().get(i).getName()))
				{
					if(index == 0)
					{
						getSdl().getChildren().set(i, newElement.getSdl());
						return;
					}
					else
					{
						--index;
					}
				}
			throw new SpectreInternalError("index out of bounds");
		}

		public void breakColumnInsert(int index, BreakColumn val)
		{
			// The index counts only break-column children, and index equal to their count means
			// "after the last one". Example: [source, A, B, comment] with index 2 puts the tag
			// after B and before comment. With no break-column, last stays at size-1, so it is
			// appended.
			int last = getSdl().getChildren().size() - 1;
			for(int i = 0; i < getSdl().getChildren().size(); ++i)
				if(BreakColumn.matchTagName(getSdl().getChildren().get(i).getName()))
				{
					if(index == 0)
					{
						getSdl().getChildren().add(i, val.getSdl());
						return;
					}
					else
					{
						last = i;
						--index;
					}
				}

			if(index == 0)
				getSdl().getChildren().add(last + 1, val.getSdl());
			else
				throw new SpectreInternalError("index out of bounds");
		}

		public void breakColumnAppend(BreakColumn val)
		{
			// Inserts right after the last break-column, so the columns stay together. With none,
			// pos is size-1 and the tag goes at the end; on an empty list pos is -1 and it goes at
			// index 0.
			int pos = getSdl().getChildren().size() - 1;
			for(int i = 0; i < getSdl().getChildren().size(); ++i)
			{
				int idx = getSdl().getChildren().size() - 1 - i;
				if(BreakColumn.matchTagName(getSdl().getChildren().get(idx).getName()))
				{
					pos = idx;
					break;
				}
			}
			getSdl().getChildren().add(pos + 1, val.getSdl());
		}

		public void breakColumnAppend(String name)
		{
			breakColumnAppend(new BreakColumn(name));
		}

		public BreakFirstColumn getFirstColumn()
		{
			// Returns the first matching child and ignores any duplicates; null when there is
			// none.
			for(SDLTag t : getSdl().getChildren())
				if(BreakFirstColumn.matchTagName(t.getName()))
					return BreakFirstColumn.attach(t);
			return null;
		}

		public void setFirstColumn(BreakFirstColumn val)
		{
			// Removes every first-column. A non-null value takes the place of the earliest one
			// removed, or goes at the end; null just clears them.
			int pos = getSdl().getChildren().size();
			if(pos > 0)
				for(int i = pos - 1; i >= 0; --i)
					if(BreakFirstColumn.matchTagName(getSdl().getChildren().get(i).getName()))
					{
						getSdl().getChildren().remove(i);
						pos = i;
					}
			if(val != null)
				getSdl().getChildren().add(pos, val.getSdl());
		}

		public BreakLastColumn getLastColumn()
		{
			for(SDLTag t : getSdl().getChildren())
				if(BreakLastColumn.matchTagName(t.getName()))
					return BreakLastColumn.attach(t);
			return null;
		}

		public void setLastColumn(BreakLastColumn val)
		{
			int pos = getSdl().getChildren().size();
			if(pos > 0)
				for(int i = pos - 1; i >= 0; --i)
					if(BreakLastColumn.matchTagName(getSdl().getChildren().get(i).getName()))
					{
						getSdl().getChildren().remove(i);
						pos = i;
					}
			if(val != null)
				getSdl().getChildren().add(pos, val.getSdl());
		}

		public BreakIndexColumn getIndexColumn()
		{
			for(SDLTag t : getSdl().getChildren())
				if(BreakIndexColumn.matchTagName(t.getName()))
					return BreakIndexColumn.attach(t);
			return null;
		}

		public void setIndexColumn(BreakIndexColumn val)
		{
			int pos = getSdl().getChildren().size();
			if(pos > 0)
				for(int i = pos - 1; i >= 0; --i)
					if(BreakIndexColumn.matchTagName(getSdl().getChildren().get(i).getName()))
					{
						getSdl().getChildren().remove(i);
						pos = i;
					}
			if(val != null)
				getSdl().getChildren().add(pos, val.getSdl());
		}

		public BreakLevelColumn getLevelColumn()
		{
			for(SDLTag t : getSdl().getChildren())
				if(BreakLevelColumn.matchTagName(t.getName()))
					return BreakLevelColumn.attach(t);
			return null;
		}

		public void setLevelColumn(BreakLevelColumn val)
		{
			int pos = getSdl().getChildren().size();
			if(pos > 0)
				for(int i = pos - 1; i >= 0; --i)
					if(BreakLevelColumn.matchTagName(getSdl().getChildren().get(i).getName()))
					{
						getSdl().getChildren().remove(i);
						pos = i;
					}
			if(val != null)
				getSdl().getChildren().add(pos, val.getSdl());
		}

		protected Break(SDLTag sdl)
		{
			super(sdl);
		}
	}

	/**
	 * A "break-column" tag whose single string value is a column name.
	 */
	public static class BreakColumn extends TagBase
	{
		public static final String TAG_NAME = "break-column";

		public BreakColumn(String name)
		{
			this(Origin.empty(), name);
		}

		public BreakColumn(Origin origin, String name)
		{
			super(origin);
			SDLGen sdl = new SDLGen(getSdl());
			sdl.setName("break-column");
			sdl.addValue(SDLValue.of(name));
		}

		public static BreakColumn attach(SDLTag sdl)
		{
			if(!sdl.getName().equals("break-column"))
				throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'break-column'");
			return new BreakColumn(sdl);
		}

		@Override
		public BreakColumn clone()
		{
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name)
		{
			if(name.equals("break-column"))
				return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger out)
		{
			boolean status = true;
			// The name must be present and a string; a missing value or one of another type makes
			// the tag invalid.
			if(getSdl().getValues().size() > 0)
			{
				SDLValue val = getSdl().getValues().get(0);
				if(val.getType() != SDLValueType.SDL_STRING)
				{
					status = false;
					out.error(val.getOrigin(),
							"Invalid type for 'name' value, expected string but got " + val.getType());
				}
			}
			else
			{
				status = false;
				out.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			if(getSdl().getName().equals("break-column"))
			{
				// Only one value is allowed. Extra values are errors, while unexpected attributes
				// and child tags below are only warnings.
				if(getSdl().getValues().size() > 1)
				{
					status = false;
					out.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			if(getSdl().getName().equals("break-column"))
			{
				for(SDLAttribute a : getSdl().getAttributes())
					out.warning(a.getOrigin(),
							"Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
			}
			if(getSdl().getName().equals("break-column"))
			{
				for(SDLTag t : getSdl().getChildren())
					out.warning(t.getOrigin(),
							"Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
			}
			return status;
		}

		public String getName(ParameterContext ctx)
		{
			// Value 0 must exist, so this throws on a tag with no values. A null ctx returns the
			// stored string unchanged; otherwise ctx.apply receives the value's origin for its
			// messages.
			return ctx != null ? ctx.apply(getSdl().getValues().get(0).getOrigin(),
					getSdl().getValues().get(0).getStringValue())
					: getSdl().getValues().get(0).getStringValue();
		}

		public String getRawName()
		{
			return getName(null);
		}

		public void setName(String val)
		{
			// Replaces value 0, so the tag must already hold a value; set() does not add one.
			getSdl().getValues().set(0, SDLValue.of(val));
		}

		protected BreakColumn(SDLTag sdl)
		{
			super(sdl);
		}
	}

	/**
	 * The first-column tag reuses ColumnDefinition's structure under its own tag name.
	 */
	public static class BreakFirstColumn extends ColumnDefinition
	{
		public static final String TAG_NAME = "first-column";

		public BreakFirstColumn(String name)
		{
			this(Origin.empty(), name);
		}

		public BreakFirstColumn(Origin origin, String name)
		{
			super(origin, name);
			// The superclass builds the tag and this call renames it, so attach and matchTagName
			// recognise the result as a first-column.
			new SDLGen(getSdl()).setName("first-column");
		}

		public static BreakFirstColumn attach(SDLTag sdl)
		{
			if(!sdl.getName().equals("first-column"))
				throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'first-column'");
			return new BreakFirstColumn(sdl);
		}

		@Override
		public BreakFirstColumn clone()
		{
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name)
		{
			if(name.equals("first-column"))
				return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger out)
		{
			boolean status = super.tryValidate(out);
			if(getSdl().getName().equals("first-column"))
			{
				if(getSdl().getValues().size() > 1)
				{
					status = false;
					out.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			if(getSdl().getName().equals("first-column"))
			{
				for(SDLAttribute a : getSdl().getAttributes())
					out.warning(a.getOrigin(),
							"Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
			}
			// Allowed children are the same for first-, last-, index- and level-column. Keep the
			// four lists in step.
			if(getSdl().getName().equals("first-column"))
			{
				for(SDLTag t : getSdl().getChildren())
				{
					String nm = t.getName();
					if(nm.equals("comment")) {}
					else if(nm.equals("label")) {}
					else if(nm.equals("format")) {}
					else if(nm.equals("required-dimension")) {}
					else if(nm.equals("suggested-dimension")) {}
					else if(nm.equals("duration")) {}
					else if(nm.equals("summary-type")) {}
					else if(nm.equals("time-zone")) {}
					else if(nm.equals("description")) {}
					else if(nm.equals("custom-property")) {}
					else if(nm.equals("sort-by")) {}
					else if(nm.equals("natural-sort")) {}
					else
						out.warning(t.getOrigin(),
								"Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return status;
		}

		protected BreakFirstColumn(SDLTag sdl)
		{
			super(sdl);
		}
	}

	/**
	 * The index-column tag, built the same way as first-column but under its own name.
	 */
	public static class BreakIndexColumn extends ColumnDefinition
	{
		public static final String TAG_NAME = "index-column";

		public BreakIndexColumn(String name)
		{
			this(Origin.empty(), name);
		}

		public BreakIndexColumn(Origin origin, String name)
		{
			super(origin, name);
			new SDLGen(getSdl()).setName("index-column");
		}

		public static BreakIndexColumn attach(SDLTag sdl)
		{
			if(!sdl.getName().equals("index-column"))
				throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'index-column'");
			return new BreakIndexColumn(sdl);
		}

		@Override
		public BreakIndexColumn clone()
		{
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name)
		{
			if(name.equals("index-column"))
				return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger out)
		{
			boolean status = super.tryValidate(out);
			if(getSdl().getName().equals("index-column"))
			{
				if(getSdl().getValues().size() > 1)
				{
					status = false;
					out.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			if(getSdl().getName().equals("index-column"))
			{
				for(SDLAttribute a : getSdl().getAttributes())
					out.warning(a.getOrigin(),
							"Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
			}
			if(getSdl().getName().equals("index-column"))
			{
				for(SDLTag t : getSdl().getChildren())
				{
					String nm = t.getName();
					if(nm.equals("comment")) {}
					else if(nm.equals("label")) {}
					else if(nm.equals("format")) {}
					else if(nm.equals("required-dimension")) {}
					else if(nm.equals("suggested-dimension")) {}
					else if(nm.equals("duration")) {}
					else if(nm.equals("summary-type")) {}
					else if(nm.equals("time-zone")) {}
					else if(nm.equals("description")) {}
					else if(nm.equals("custom-property")) {}
					else if(nm.equals("sort-by")) {}
					else if(nm.equals("natural-sort")) {}
					else
						out.warning(t.getOrigin(),
								"Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return status;
		}

		protected BreakIndexColumn(SDLTag sdl)
		{
			super(sdl);
		}
	}

	/**
	 * The last-column tag, built the same way as first-column but under its own name.
	 */
	public static class BreakLastColumn extends ColumnDefinition
	{
		public static final String TAG_NAME = "last-column";

		public BreakLastColumn(String name)
		{
			this(Origin.empty(), name);
		}

		public BreakLastColumn(Origin origin, String name)
		{
			super(origin, name);
			new SDLGen(getSdl()).setName("last-column");
		}

		public static BreakLastColumn attach(SDLTag sdl)
		{
			if(!sdl.getName().equals("last-column"))
				throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'last-column'");
			return new BreakLastColumn(sdl);
		}

		@Override
		public BreakLastColumn clone()
		{
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name)
		{
			if(name.equals("last-column"))
				return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger out)
		{
			boolean status = super.tryValidate(out);
			if(getSdl().getName().equals("last-column"))
			{
				if(getSdl().getValues().size() > 1)
				{
					status = false;
					out.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			if(getSdl().getName().equals("last-column"))
			{
				for(SDLAttribute a : getSdl().getAttributes())
					out.warning(a.getOrigin(),
							"Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
			}
			if(getSdl().getName().equals("last-column"))
			{
				for(SDLTag t : getSdl().getChildren())
				{
					String nm = t.getName();
					if(nm.equals("comment")) {}
					else if(nm.equals("label")) {}
					else if(nm.equals("format")) {}
					else if(nm.equals("required-dimension")) {}
					else if(nm.equals("suggested-dimension")) {}
					else if(nm.equals("duration")) {}
					else if(nm.equals("summary-type")) {}
					else if(nm.equals("time-zone")) {}
					else if(nm.equals("description")) {}
					else if(nm.equals("custom-property")) {}
					else if(nm.equals("sort-by")) {}
					else if(nm.equals("natural-sort")) {}
					else
						out.warning(t.getOrigin(),
								"Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return status;
		}

		protected BreakLastColumn(SDLTag sdl)
		{
			super(sdl);
		}
	}

	/**
	 * The level-column tag, built the same way as first-column but under its own name.
	 */
	public static class BreakLevelColumn extends ColumnDefinition
	{
		public static final String TAG_NAME = "level-column";

		public BreakLevelColumn(String name)
		{
			this(Origin.empty(), name);
		}

		public BreakLevelColumn(Origin origin, String name)
		{
			super(origin, name);
			new SDLGen(getSdl()).setName("level-column");
		}

		public static BreakLevelColumn attach(SDLTag sdl)
		{
			if(!sdl.getName().equals("level-column"))
				throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'level-column'");
			return new BreakLevelColumn(sdl);
		}

		@Override
		public BreakLevelColumn clone()
		{
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name)
		{
			if(name.equals("level-column"))
				return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger out)
		{
			boolean status = super.tryValidate(out);
			if(getSdl().getName().equals("level-column"))
			{
				if(getSdl().getValues().size() > 1)
				{
					status = false;
					out.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			if(getSdl().getName().equals("level-column"))
			{
				for(SDLAttribute a : getSdl().getAttributes())
					out.warning(a.getOrigin(),
							"Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
			}
			if(getSdl().getName().equals("level-column"))
			{
				for(SDLTag t : getSdl().getChildren())
				{
					String nm = t.getName();
					if(nm.equals("comment")) {}
					else if(nm.equals("label")) {}
					else if(nm.equals("format")) {}
					else if(nm.equals("required-dimension")) {}
					else if(nm.equals("suggested-dimension")) {}
					else if(nm.equals("duration")) {}
					else if(nm.equals("summary-type")) {}
					else if(nm.equals("time-zone")) {}
					else if(nm.equals("description")) {}
					else if(nm.equals("custom-property")) {}
					else if(nm.equals("sort-by")) {}
					else if(nm.equals("natural-sort")) {}
					else
						out.warning(t.getOrigin(),
								"Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return status;
		}

		protected BreakLevelColumn(SDLTag sdl)
		{
			super(sdl);
		}
	}

}
