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

public class DiveGrammar {

   /**Loops over a set of parameter values taken from the specified file.
*/
public static class ForFile extends ForLoop
{
	/**
	 * The tag name checked by attach, matchTagName and tryValidate.
	 */
	public static final String TAG_NAME = "for-file";

	public ForFile(String path,List<String> columns)
	{
		this(Origin.empty(),path,columns);
	}

	public ForFile(Origin origin,String path,List<String> columns)
	{
		super(origin);
		SDLGen self = new SDLGen(getSdl());
		self.setName("for-file");
		self.addValue(SDLValue.of(path));
		// Columns follow the path as values 1..n in list order.
		for(String cur : columns)
		{
			self.addValue(SDLValue.of(cur));
		}
	}

	public static ForFile attach(SDLTag sdl)
	{
		if(sdl.getName().equals("for-file"))
		{
			return new ForFile(sdl);
		}
		else if(ForFileDeprecated.matchTagName(sdl.getName()))
		{
			return ForFileDeprecated.attach(sdl);
		}
		else
		{
			throw new SDLError(sdl.getOrigin(),"Invalid tag '"+sdl.getName()+"', expected 'for-file'");
		}
	}

	@Override
	public ForFile clone()
	{
		// Re-attaching by name means the result's class follows the tag name, not the static type.
		return attach(new SDLTag(getSdl()));
	}

	/**
	 * Tells if an SDLTag can be attached to this class
	 *
	 * @param name the name of the tag to check
	 * @return true if the SDLTag can be attached to this class
	 */
	public static boolean matchTagName(String name)
	{
		if(name.equals("for-file"))
		{
			return true;
		}
		// Both names are accepted, so ForLoop.attach sends deprecated tags through ForFile.attach.
		if(name.equals("for-parameters-from-file"))
		{
			return true;
		}
		return false;
	}

	@Override
	public boolean tryValidate(TagLogger logger)
	{
		boolean ret = super.tryValidate(logger);
		SDLValue value;
		// Value 0 is the path and must be a string. Every later value is a column and must be a
		// string too.
		if(getSdl().getValues().size() > 0)
		{
			value = getSdl().getValues().get(0);
			if(value.getType() != SDLValueType.SDL_STRING)
			{
				ret = false;
				logger.error(value.getOrigin(),"Invalid type for 'path' value, expected string but got "+value.getType());
			}
		}
		else
		{
			ret = false;
			logger.error(getOrigin(),"Not enough values for '"+getSdl().getName()+"'");
		}
		if(getSdl().getValues().size() > 1)
		{
			int idx = 1;
			while(getSdl().getValues().size() > idx)
			{
				value = getSdl().getValues().get(idx++);
				if(value.getType() != SDLValueType.SDL_STRING)
				{
					ret = false;
					logger.error(value.getOrigin(),"Invalid type for 'columns' value, expected string but got "+value.getType());
				}
			}
			// Checked only after the loop, inside the branch for more than one value.
			if(idx == 1)
			{
				ret = false;
				logger.error(getOrigin(),"Not enough values for '"+getSdl().getName()+"'");
			}
		}
		// These name checks keep ForFileDeprecated, which calls this method through super, from
		// getting the attribute and child warnings twice. The subclass repeats them under its own
		// name.
		if(getSdl().getName().equals("for-file"))
		{
			// No attributes are defined for this tag, so every attribute draws a warning. Warnings
			// never change the result.
			for(SDLAttribute attribute : getSdl().getAttributes())
			{
				logger.warning(attribute.getOrigin(),"Unexpected attribute '"+attribute.getName()+"' for '"+getSdl().getName()+"'");
			}
		}
		if(getSdl().getName().equals("for-file"))
		{
			for(SDLTag curTag : getSdl().getChildren())
			{
				String tagName = curTag.getName();
				if(tagName.equals("calc"))
				{
					continue;
				}
				else if(tagName.equals("for-calcs"))
				{
					continue;
				}
				else if(tagName.equals("for-file"))
				{
					continue;
				}
				else if(tagName.equals("for-parameters-from-file"))
				{
					continue;
				}
				else if(tagName.equals("for-pair"))
				{
					continue;
				}
				else if(tagName.equals("for"))
				{
					continue;
				}
				else if(tagName.equals("import-calcs"))
				{
					continue;
				}
				else if(tagName.equals("time-series"))
				{
					continue;
				}
				else if(tagName.equals("calc-set"))
				{
					continue;
				}
				// Unlisted children draw a warning only, so they never fail validation.
				logger.warning(curTag.getOrigin(),"Unexpected tag '"+curTag.getName()+"' for '"+getSdl().getName()+"'");
			}
		}
		return ret;
	}

	public String getPath(ParameterContext ctx)
	{
		// A null ctx returns the stored string unchanged. Otherwise the value's own origin is
		// passed along with it. Value 0 must exist.
		return ctx != null
			? ctx.apply(getSdl().getValues().get(0).getOrigin(),getSdl().getValues().get(0).getStringValue())
			: getSdl().getValues().get(0).getStringValue();
	}

	public String getRawPath()
	{
		return getPath(null);
	}

	public void setPath(String newValue)
	{
		getSdl().getValues().set(0,SDLValue.of(newValue));
	}

	public List<String> getColumns(ParameterContext ctx)
	{
		List<String> ret = new ArrayList<>();
		for(int idx=1; idx < getSdl().getValues().size(); ++idx)
		{
			ret.add(ctx != null
				? ctx.apply(getSdl().getValues().get(idx).getOrigin(),getSdl().getValues().get(idx).getStringValue())
				: getSdl().getValues().get(idx).getStringValue());
		}
		// A tag with a path but no column values passes tryValidate, yet throws here.
		if(ret.size() == 0)
		{
			throw new SpectreInternalError("Invalid tag state");
		}
		return ret;
	}

	public List<String> getRawColumns()
	{
		return getColumns(null);
	}

	public void setColumns(List<String> newValues)
	{
		// Strips every value after the path, keeping value 0, before appending the new columns in
		// order.
		while(getSdl().getValues().size() > 1)
		{
			getSdl().getValues().remove(1);
		}
		for(String cur : newValues)
		{
			getSdl().getValues().add(SDLValue.of(cur));
		}
	}

	public void columnsRemove(int index)
	{
		// Column indices are offset by one because value 0 is the path. For example,
		// columnsRemove(0) removes value 1.
		getSdl().getValues().remove(1 + index);
	}

	public void columnsSet(int index,String newValues)
	{
		getSdl().getValues().set(1 + index,SDLValue.of(newValues));
	}

	public void columnsInsert(int index,String newValues)
	{
		getSdl().getValues().add(1 + index,SDLValue.of(newValues));
	}

	public void columnsAppend(String newValues)
	{
		getSdl().getValues().add(SDLValue.of(newValues));
	}

	protected ForFile(SDLTag sdl)
	{
		super(sdl);
	}

}	//end of ForFile

/**Loops over a set of parameter values taken from the specified file.
*/
public static class ForFileDeprecated extends ForFile
{
	/**
	 * The deprecated tag name. It still validates and reads like for-file.
	 */
	public static final String TAG_NAME = "for-parameters-from-file";

	public ForFileDeprecated(String path,List<String> columns)
	{
		this(Origin.empty(),path,columns);
	}

	public ForFileDeprecated(Origin origin,String path,List<String> columns)
	{
		// The parent builds the path and column values under "for-file" first. The tag is renamed
		// afterwards on the same SDL.
		super(origin,path,columns);
		SDLGen self = new SDLGen(getSdl());
		self.setName("for-parameters-from-file");
	}

	public static ForFileDeprecated attach(SDLTag sdl)
	{
		if(sdl.getName().equals("for-parameters-from-file"))
		{
			return new ForFileDeprecated(sdl);
		}
		else
		{
			throw new SDLError(sdl.getOrigin(),"Invalid tag '"+sdl.getName()+"', expected 'for-parameters-from-file'");
		}
	}

	@Override
	public ForFileDeprecated clone()
	{
		return attach(new SDLTag(getSdl()));
	}

	/**
	 * Tells if an SDLTag can be attached to this class
	 *
	 * @param name the name of the tag to check
	 * @return true if the SDLTag can be attached to this class
	 */
	public static boolean matchTagName(String name)
	{
		if(name.equals("for-parameters-from-file"))
		{
			return true;
		}
		return false;
	}

	@Override
	public boolean tryValidate(TagLogger logger)
	{
		// The parent's name-guarded warnings are skipped here because the name differs. This
		// method adds the deprecation warning and its own attribute and child warnings.
		boolean ret = super.tryValidate(logger);
		logger.warning(getOrigin(),"Tag '"+getSdl().getName()+"' is deprecated");
		if(getSdl().getName().equals("for-parameters-from-file"))
		{
			for(SDLAttribute attribute : getSdl().getAttributes())
			{
				logger.warning(attribute.getOrigin(),"Unexpected attribute '"+attribute.getName()+"' for '"+getSdl().getName()+"'");
			}
		}
		if(getSdl().getName().equals("for-parameters-from-file"))
		{
			for(SDLTag curTag : getSdl().getChildren())
			{
				String tagName = curTag.getName();
				if(tagName.equals("calc"))
				{
					continue;
				}
				else if(tagName.equals("for-calcs"))
				{
					continue;
				}
				else if(tagName.equals("for-file"))
				{
					continue;
				}
				else if(tagName.equals("for-parameters-from-file"))
				{
					continue;
				}
				else if(tagName.equals("for-pair"))
				{
					continue;
				}
				else if(tagName.equals("for"))
				{
					continue;
				}
				else if(tagName.equals("import-calcs"))
				{
					continue;
				}
				else if(tagName.equals("time-series"))
				{
					continue;
				}
				else if(tagName.equals("calc-set"))
				{
					continue;
				}
				logger.warning(curTag.getOrigin(),"Unexpected tag '"+curTag.getName()+"' for '"+getSdl().getName()+"'");
			}
		}
		return ret;
	}

	protected ForFileDeprecated(SDLTag sdl)
	{
		super(sdl);
	}

}	//end of ForFileDeprecated

/**
 * Shared base for the loop tags. Child CalcSource and AutoCalcSet tags are interleaved with other
 * children, and the accessors below index them by count among their own kind.
 */
public abstract static class ForLoop extends CalcSource
{
	protected ForLoop(Origin origin)
	{
		super(origin);
	}

	public static ForLoop attach(SDLTag sdl)
	{
		// Dispatch order matters only if names overlap. ForFile's matcher also covers the
		// deprecated name.
		if(ForCalcs.matchTagName(sdl.getName()))
		{
			return ForCalcs.attach(sdl);
		}
		else if(ForFile.matchTagName(sdl.getName()))
		{
			return ForFile.attach(sdl);
		}
		else if(ForPair.matchTagName(sdl.getName()))
		{
			return ForPair.attach(sdl);
		}
		else if(ForValues.matchTagName(sdl.getName()))
		{
			return ForValues.attach(sdl);
		}
		else
		{
			throw new SDLError(sdl.getOrigin(),"Invalid tag '"+sdl.getName()+"', expected one of: 'for-calcs', 'for-file', 'for-pair', 'for'");
		}
	}

	@Override
	public ForLoop clone()
	{
		return attach(new SDLTag(getSdl()));
	}

	/**
	 * Tells if an SDLTag can be attached to this class
	 *
	 * @param name the name of the tag to check
	 * @return true if the SDLTag can be attached to this class
	 */
	public static boolean matchTagName(String name)
	{
		if(name.equals("for-calcs"))
		{
			return true;
		}
		if(name.equals("for-file"))
		{
			return true;
		}
		if(name.equals("for-parameters-from-file"))
		{
			return true;
		}
		if(name.equals("for-pair"))
		{
			return true;
		}
		if(name.equals("for"))
		{
			return true;
		}
		return false;
	}

	@Override
	public boolean tryValidate(TagLogger logger)
	{
		boolean ret = super.tryValidate(logger);
		for(SDLTag curTag : getSdl().getChildren())
		{
			if(CalcSource.matchTagName(curTag.getName()))
			{
				// The child is validated before the && so that every child is checked and logged
				// even after an earlier failure; putting ret first would short-circuit and skip
				// the rest.
				ret = CalcSource.attach(curTag).tryValidate(logger) && ret;
			}
		}
		for(SDLTag curTag : getSdl().getChildren())
		{
			if(AutoCalcSet.matchTagName(curTag.getName()))
			{
				ret = AutoCalcSet.attach(curTag).tryValidate(logger) && ret;
			}
		}
		return ret;
	}

	public List<CalcSource> getCalcSources()
	{
		List<CalcSource> ret = new ArrayList<>();
		for(SDLTag curTag : getSdl().getChildren())
		{
			if(CalcSource.matchTagName(curTag.getName()))
			{
				ret.add(CalcSource.attach(curTag));
			}
		}
		return ret;
	}

	public void setCalcSources(List<CalcSource> newValues)
	{
		int idx = getSdl().getChildren().size();
		// Walks backward so removals don't shift the indices still to be visited. idx ends at the
		// lowest removed position, so the new list takes the old block's place. For children [X,
		// S1, Y, S2] with S matching, S2 then S1 are removed, idx=1, and the result is [X, N1, N2,
		// Y]. With no match, idx stays at size and the new items are appended.
		if(idx > 0)for(int searchIdx = idx-1; searchIdx >=0; --searchIdx)
		{
			if(CalcSource.matchTagName(getSdl().getChildren().get(searchIdx).getName()))
			{
				getSdl().getChildren().remove(searchIdx);
				idx = searchIdx;
			}
		}
		// New items go in list order from idx onward.
		for(CalcSource cur : newValues)
		{
			getSdl().getChildren().add(idx++,cur.getSdl());
		}
	}

	public void calcSourcesRemove(int index)
	{
		// index counts only CalcSource children, not absolute child positions. If fewer matches
		// exist, it throws.
		for(int tagIdx = 0; tagIdx < getSdl().getChildren().size(); ++tagIdx)
		{
			SDLTag tag = getSdl().getChildren().get(tagIdx);
			if(CalcSource.matchTagName(tag.getName()))
			{
				if(index == 0)
				{
					getSdl().getChildren().remove(tagIdx);
					return;
				}
				--index;
			}
		}
		throw new SpectreInternalError("index out of bounds");
	}

	public void calcSourcesSet(int index,CalcSource newValue)
	{
		for(int tagIdx = 0; tagIdx < getSdl().getChildren().size(); ++tagIdx)
		{
			SDLTag tag = getSdl().getChildren().get(tagIdx);
			if(CalcSource.matchTagName(tag.getName()))
			{
				if(index == 0)
				{
					getSdl().getChildren().set(tagIdx,newValue.getSdl());
					return;
				}
				--index;
			}
		}
		throw new SpectreInternalError("index out of bounds");
	}

	public void calcSourcesInsert(int index,CalcSource newValue)
	{
		int tagIdx;
		// Holds the last matching position seen. It starts at size-1 so that, with no matching
		// children, index 0 appends at the end.
		int firstTagIdx = getSdl().getChildren().size() - 1;
		for(tagIdx = 0; tagIdx < getSdl().getChildren().size(); ++tagIdx)
		{
			SDLTag tag = getSdl().getChildren().get(tagIdx);
			if(CalcSource.matchTagName(tag.getName()))
			{
				if(index == 0)
				{
					getSdl().getChildren().add(tagIdx,newValue.getSdl());
					return;
				}
				firstTagIdx = tagIdx;
				--index;
			}
		}
		// An index equal to the match count inserts after the last match. With matches at 1 and 3
		// and index 2, the new tag goes to position 4. Negative or larger indices never reach 0
		// and throw.
		if(index == 0)
		{
			getSdl().getChildren().add(firstTagIdx + 1,newValue.getSdl());
		}
		else
		{
			throw new SpectreInternalError("index out of bounds");
		}
	}

	public void calcSourcesAppend(CalcSource newValue)
	{
		int tagIdx;
		int firstTagIdx = getSdl().getChildren().size() - 1;
		for(tagIdx = 0; tagIdx < getSdl().getChildren().size(); ++tagIdx)
		{
			// Scans from the end to find the last matching child and inserts right after it. On an
			// empty child list, firstTagIdx is -1 and the tag goes to position 0.
			int searchIdx = getSdl().getChildren().size() - 1 - tagIdx;
			if(CalcSource.matchTagName(getSdl().getChildren().get(searchIdx).getName()))
			{
				firstTagIdx = searchIdx;
				break;
			}
		}
		getSdl().getChildren().add(firstTagIdx + 1,newValue.getSdl());
	}

	public List<AutoCalcSet> getCalcSets()
	{
		List<AutoCalcSet> ret = new ArrayList<>();
		for(SDLTag curTag : getSdl().getChildren())
		{
			if(AutoCalcSet.matchTagName(curTag.getName()))
			{
				ret.add(AutoCalcSet.attach(curTag));
			}
		}
		return ret;
	}

	public void setCalcSets(List<AutoCalcSet> newValues)
	{
		int idx = getSdl().getChildren().size();
		// Same backward replace-in-place as setCalcSources, applied to AutoCalcSet children.
		if(idx > 0)for(int searchIdx = idx-1; searchIdx >=0; --searchIdx)
		{
			if(AutoCalcSet.matchTagName(getSdl().getChildren().get(searchIdx).getName()))
			{
				getSdl().getChildren().remove(searchIdx);
				idx = searchIdx;
			}
		}
		for(AutoCalcSet cur : newValues)
		{
			getSdl().getChildren().add(idx++,cur.getSdl());
		}
	}

	public void calcSetsRemove(int index)
	{
		for(int tagIdx = 0; tagIdx < getSdl().getChildren().size(); ++tagIdx)
		{
			SDLTag tag = getSdl().getChildren().get(tagIdx);
			if(AutoCalcSet.matchTagName(tag.getName()))
			{
				if(index == 0)
				{
					getSdl().getChildren().remove(tagIdx);
					return;
				}
				--index;
			}
		}
		throw new SpectreInternalError("index out of bounds");
	}

	public void calcSetsSet(int index,AutoCalcSet newValue)
	{
		for(int tagIdx = 0; tagIdx < getSdl().getChildren().size(); ++tagIdx)
		{
			SDLTag tag = getSdl().getChildren().get(tagIdx);
			if(AutoCalcSet.matchTagName(tag.getName()))
			{
				if(index == 0)
				{
					getSdl().getChildren().set(tagIdx,newValue.getSdl());
					return;
				}
				--index;
			}
		}
		throw new SpectreInternalError("index out of bounds");
	}

	public void calcSetsInsert(int index,AutoCalcSet newValue)
	{
		int tagIdx;
		// Same insertion rule as calcSourcesInsert, counting only AutoCalcSet children.
		int firstTagIdx = getSdl().getChildren().size() - 1;
		for(tagIdx = 0; tagIdx < getSdl().getChildren().size(); ++tagIdx)
		{
			SDLTag tag = getSdl().getChildren().get(tagIdx);
			if(AutoCalcSet.matchTagName(tag.getName()))
			{
				if(index == 0)
				{
					getSdl().getChildren().add(tagIdx,newValue.getSdl());
					return;
				}
				firstTagIdx = tagIdx;
				--index;
			}
		}
		if(index == 0)
		{
			getSdl().getChildren().add(firstTagIdx + 1,newValue.getSdl());
		}
		else
		{
			throw new SpectreInternalError("index out of bounds");
		}
	}

	public void calcSetsAppend(AutoCalcSet newValue)
	{
		int tagIdx;
		int firstTagIdx = getSdl().getChildren().size() - 1;
		for(tagIdx = 0; tagIdx < getSdl().getChildren().size(); ++tagIdx)
		{
			// Same last-match search as calcSourcesAppend.
			int searchIdx = getSdl().getChildren().size() - 1 - tagIdx;
			if(AutoCalcSet.matchTagName(getSdl().getChildren().get(searchIdx).getName()))
			{
				firstTagIdx = searchIdx;
				break;
			}
		}
		getSdl().getChildren().add(firstTagIdx + 1,newValue.getSdl());
	}

	public void calcSetsAppend(String name)
	{
		// Wraps the name in a new AutoCalcSet and appends it after the last existing set.
		calcSetsAppend(new AutoCalcSet(name));
	}

	protected ForLoop(SDLTag sdl)
	{
		super(sdl);
	}

}	//end of ForLoop

/**Loops over a parametric set defined by the "name" and "macro" value parameters and the enumeration in "in".
*/
public static class ForPair extends ForLoop
{
	public static final String TAG_NAME = "for-pair";

	public ForPair(String name,String macro)
	{
		this(Origin.empty(),name,macro);
	}

	public ForPair(Origin origin,String name,String macro)
	{
		super(origin);
		SDLGen self = new SDLGen(getSdl());
		self.setName("for-pair");
		self.addValue(SDLValue.of(name));
		self.addValue(SDLValue.of(macro));
		// A default 'in' child is added so a newly built pair already satisfies getEnumeration and
		// the missing-'in' check.
		self.addChild(new NameMacroEnumeration(Origin.empty()).getSdl());
	}

	public static ForPair attach(SDLTag sdl)
	{
		if(sdl.getName().equals("for-pair"))
		{
			return new ForPair(sdl);
		}
		else
		{
			throw new SDLError(sdl.getOrigin(),"Invalid tag '"+sdl.getName()+"', expected 'for-pair'");
		}
	}

	@Override
	public ForPair clone()
	{
		return attach(new SDLTag(getSdl()));
	}

	/**
	 * Tells if an SDLTag can be attached to this class
	 *
	 * @param name the name of the tag to check
	 * @return true if the SDLTag can be attached to this class
	 */
	public static boolean matchTagName(String name)
	{
		if(name.equals("for-pair"))
		{
			return true;
		}
		return false;
	}

	@Override
	public boolean tryValidate(TagLogger logger)
	{
		boolean ret = super.tryValidate(logger);
		SDLValue value;
		if(getSdl().getValues().size() > 0)
		{
			value = getSdl().getValues().get(0);
			if(value.getType() != SDLValueType.SDL_STRING)
			{
				ret = false;
				logger.error(value.getOrigin(),"Invalid type for 'name' value, expected string but got "+value.getType());
			}
		}
		else
		{
			ret = false;
			logger.error(getOrigin(),"Not enough values for '"+getSdl().getName()+"'");
		}
		if(getSdl().getValues().size() > 1)
		{
			value = getSdl().getValues().get(1);
			if(value.getType() != SDLValueType.SDL_STRING)
			{
				ret = false;
				logger.error(value.getOrigin(),"Invalid type for 'macro' value, expected string but got "+value.getType());
			}
		}
		else
		{
			ret = false;
			logger.error(getOrigin(),"Not enough values for '"+getSdl().getName()+"'");
		}
		// A pair takes exactly two values, name then macro. A third is an error, not a warning.
		if(getSdl().getName().equals("for-pair") && getSdl().getValues().size() > 2)
		{
			ret = false;
			logger.error(getOrigin(),"Too many values for '"+getSdl().getName()+"'");
		}
		if(getSdl().getName().equals("for-pair"))
		{
			for(SDLAttribute attribute : getSdl().getAttributes())
			{
				logger.warning(attribute.getOrigin(),"Unexpected attribute '"+attribute.getName()+"' for '"+getSdl().getName()+"'");
			}
		}
		boolean inFound = false;
		for(SDLTag curTag : getSdl().getChildren())
		{
			if(NameMacroEnumeration.matchTagName(curTag.getName()))
			{
				ret = NameMacroEnumeration.attach(curTag).tryValidate(logger) && ret;
				// Only the first 'in' child is used by getEnumeration, so extra ones get a warning
				// rather than an error.
				if(inFound)
				{
					logger.warning(curTag.getOrigin(),"Duplicate 'in' tag");
				}
				else
				{
					inFound = true;
				}
			}
		}
		// A missing 'in' is an error because getEnumeration throws without one.
		if(!inFound)
		{
			ret = false;
			logger.error(getOrigin(),"Missing 'in' tag in '"+getSdl().getName()+"'");
		}
		if(getSdl().getName().equals("for-pair"))
		{
			for(SDLTag curTag : getSdl().getChildren())
			{
				String tagName = curTag.getName();
				if(tagName.equals("calc"))
				{
					continue;
				}
				else if(tagName.equals("for-calcs"))
				{
					continue;
				}
				else if(tagName.equals("for-file"))
				{
					continue;
				}
				else if(tagName.equals("for-parameters-from-file"))
				{
					continue;
				}
				else if(tagName.equals("for-pair"))
				{
					continue;
				}
				else if(tagName.equals("for"))
				{
					continue;
				}
				else if(tagName.equals("import-calcs"))
				{
					continue;
				}
				else if(tagName.equals("time-series"))
				{
					continue;
				}
				else if(tagName.equals("calc-set"))
				{
					continue;
				}
				else if(tagName.equals("in"))
				{
					continue;
				}
				logger.warning(curTag.getOrigin(),"Unexpected tag '"+curTag.getName()+"' for '"+getSdl().getName()+"'");
			}
		}
		return ret;
	}

	public String getName(ParameterContext ctx)
	{
		return ctx != null
			? ctx.apply(getSdl().getValues().get(0).getOrigin(),getSdl().getValues().get(0).getStringValue())
			: getSdl().getValues().get(0).getStringValue();
	}

	public String getRawName()
	{
		return getName(null);
	}

	/**
	 * This sets value 0, the loop's name parameter. It does not rename the tag.
	 */
	public void setName(String newValue)
	{
		getSdl().getValues().set(0,SDLValue.of(newValue));
	}

	public String getMacro(ParameterContext ctx)
	{
		return ctx != null
			? ctx.apply(getSdl().getValues().get(1).getOrigin(),getSdl().getValues().get(1).getStringValue())
			: getSdl().getValues().get(1).getStringValue();
	}

	public String getRawMacro()
	{
		return getMacro(null);
	}

	public void setMacro(String newValue)
	{
		getSdl().getValues().set(1,SDLValue.of(newValue));
	}

	public NameMacroEnumeration getEnumeration()
	{
		// Returns the first matching child and throws when there is none.
		for(SDLTag curTag : getSdl().getChildren())
		{
			if(NameMacroEnumeration.matchTagName(curTag.getName()))
			{
				return NameMacroEnumeration.attach(curTag);
			}
		}
		throw new SpectreInternalError("Invalid tag state");
	}

	public void setEnumeration(NameMacroEnumeration newValue)
	{
		int idx = getSdl().getChildren().size();
		// Removes every enumeration child and puts the single new one at the lowest removed
		// position, collapsing duplicates. If none is found, it goes at the end.
		if(idx > 0)for(int searchIdx = idx-1; searchIdx >=0; --searchIdx)
		{
			if(NameMacroEnumeration.matchTagName(getSdl().getChildren().get(searchIdx).getName()))
			{
				getSdl().getChildren().remove(searchIdx);
				idx = searchIdx;
			}
		}
		getSdl().getChildren().add(idx,newValue.getSdl());
	}

	protected ForPair(SDLTag sdl)
	{
		super(sdl);
	}

}	//end of ForPair

}	// end of DiveGrammar
