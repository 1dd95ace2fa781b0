/*
 * Typed wrappers over SDL tags that describe quickview sets, requests for them, the dimension and
 * list quickviews inside them, and the default selections, population limits and commands that go
 * with those. Each nested class either builds a fresh tag through SDLGen in its public
 * constructors or wraps an existing SDLTag through its static attach, which checks the tag name
 * and throws SDLError on a mismatch; each abstract class's attach hands the tag to the subclass
 * whose matchTagName accepts the name. No nested class declares instance fields of its own, so
 * accessors read and edit the values, attributes and children of the tag returned by getSdl.
 * tryValidate walks the tree from the outer tag down: each error it logs makes it return false,
 * while warnings for unknown or repeated attributes and children leave the result unchanged.
 * Getters that take a ParameterContext pass each string and its origin through ctx.apply, and
 * their no-argument forms return the raw text.
 */
package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.grammars.CommonGrammar.ParameterDeclaration;
import com.zallabex.spectre.grammars.CommonGrammar.ParameterProvision;
import com.zallabex.spectre.grammars.DiveGrammar.InlineCplan;
import com.zallabex.spectre.grammars.DiveGrammar.WindowSort;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

import java.util.ArrayList;
import java.util.List;

/**
 * Only a namespace for the static nested classes below; the classes are reached as
 * QuickviewerGrammar.QuickviewSet and so on.
 */
public class QuickviewerGrammar
{
	/**
	 * Wraps a 'quickview-set' tag. It has no values, an optional string 'dependency' attribute,
	 * and children of three kinds: parameter declarations, at most one inline cplan, and any
	 * number of dimension or list quickviews. Each accessor family touches only its own kind of
	 * child, so children of the other kinds keep their positions when one kind is edited.
	 */
	public static class QuickviewSet extends TagBase
	{
		public static final String TAG_NAME = "quickview-set";
		
		public QuickviewSet()
		{
			this(Origin.empty());
		}
		
		/**
		 * Only names the tag; every child is added afterwards through the setters, insert and
		 * append methods.
		 */
		public QuickviewSet(Origin origin)
		{
			super(origin);
			new SDLGen(getSdl())
				.setName(TAG_NAME)
			;
		}
		
		/**
		 * The name is the only thing checked here, so a tag that attaches without error can still
		 * fail tryValidate.
		 */
		public static QuickviewSet attach(SDLTag tag)
		{
			if (tag.getName().equals(TAG_NAME))
				return new QuickviewSet(tag);
			else
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}
			
		/**
		 * Builds a new SDLTag from this one and runs it back through attach, so the copy passes
		 * the same name check as a parsed tag.
		 */
		public QuickviewSet clone()
		{
			return QuickviewSet.attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name)
		{
			return
				name.equals(TAG_NAME)
			;
		}
		
		/**
		 * Checks run in a fixed order: own values, the 'dependency' type, unknown attributes, then
		 * each child kind in turn, then unknown child names. A child's own tryValidate logs its
		 * problems and its false result turns ok false here too; a set with no children and no
		 * attributes is valid.
		 */
		public boolean tryValidate(TagLogger out)
		{
			boolean ok = true;
			if (getSdl().getName().equals(TAG_NAME))
			{
				if (getSdl().getValues().size() > 0)
				{
					ok = false;
					out.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			
			{
				// The attribute is optional, so absence is fine; only a present value of another
				// type is an error.
				SDLValue v = getSdl().getAttributeValue("dependency");
				if (v != null)
				{
					if (v.getType() != SDLValueType.SDL_STRING)
					{
						ok = false;
						out.error(v.getOrigin(), "Invalid type for 'dependency' attribute, expected string but got " + v.getType());
					}
				}
			}
			
			if (getSdl().getName().equals(TAG_NAME))
			{
				// 'dependency' is the only accepted attribute; any other draws a warning and does
				// not affect the result.
				for (SDLAttribute v : getSdl().getAttributes())
				{
					if (!(v.getName().equals("dependency")))
						out.warning(v.getOrigin(), "Unexpected attribute '" + v.getName() + "' for '" + getSdl().getName() + "'");;
				}
			}
			
			for (SDLTag child : getSdl().getChildren())
			{
				if (ParameterDeclaration.matchTagName(child.getName()))
				{
					if (!(ParameterDeclaration.attach(child).tryValidate(out)))
						ok = false;
				}
			}
			
			// Only the first cplan counts. Each later one is still validated, so its own errors
			// are reported, but as a repeat it only draws a warning, and getCplan will return the
			// first.
			boolean ts_inline_cplan = false;
			for (SDLTag child : getSdl().getChildren())
			{
				if (InlineCplan.matchTagName(child.getName()))
				{
					if (!(InlineCplan.attach(child).tryValidate(out)))
						ok = false;
					if (ts_inline_cplan)
					{
						out.warning(child.getOrigin(), "Duplicate 'cplan' tag");
						continue;
					}
					ts_inline_cplan = true;
				}
			}
			
			// Quickview.matchTagName accepts both quickview kinds and attach picks the subclass,
			// so each child gets the checks of its own kind.
			for (SDLTag child : getSdl().getChildren())
			{
				if (Quickview.matchTagName(child.getName()))
				{
					if (!(Quickview.attach(child).tryValidate(out)))
						ok = false;
				}
			}
			
			// A child whose name is in this list draws no warning here even when none of the loops
			// above validates it.
			if (getSdl().getName().equals(TAG_NAME))
			{
				for (SDLTag child : getSdl().getChildren())
				{
					String tagName = child.getName();
					if (!
						(
							tagName.equals("take-parameter") ||
							tagName.equals("cplan") ||
							tagName.equals("dimension-quickview") ||
							tagName.equals("list-quickview")
						)
					)
						out.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");;
				}
			}
			
			return ok;
		}
		
		/**
		 * Returns null when the attribute is absent. The value's type is not checked here;
		 * tryValidate reports a non-string value.
		 */
		public String getDependency(ParameterContext ctx)
		{
			SDLValue v = getSdl().getAttributeValue("dependency");
			if (v == null) return null;
			return ctx != null ? ctx.apply(v.getOrigin(), v.getStringValue()) : v.getStringValue();
		}
		
		
		
		public String getDependency()
		{
			return getDependency(null);
		}
		
		/**
		 * Null removes the attribute rather than storing an empty value, so getDependency then
		 * returns null again.
		 */
		public void setDependency(String value)
		{
			if (value == null)
				getSdl().removeAttribute("dependency");
			else
				getSdl().setAttribute(new SDLAttribute("dependency", SDLValue.of(value)));
		}
		
		/**
		 * Returns a new list of wrappers in document order; adding to or removing from that list
		 * does not change the tag, which is what the set, insert, remove and append methods are
		 * for.
		 */
		public List<ParameterDeclaration> getParameterDeclarations()
		{
			List<ParameterDeclaration> result = new ArrayList<>();
			for (SDLTag child : getSdl().getChildren())
			{
				if (ParameterDeclaration.matchTagName(child.getName()))
					result.add(ParameterDeclaration.attach(child));
			}
			return result;
		}
		
		/**
		 * Scanning from the end keeps the indices of children not yet visited unchanged by each
		 * removal, and insertIndex ends at the lowest removed position. With children [cplan, P1,
		 * list-quickview, P2], P2 goes at 3 and P1 at 1, leaving [cplan, list-quickview]; new
		 * items X and Y then land at 1 and 2, giving [cplan, X, Y, list-quickview]. An empty list
		 * just removes every declaration.
		 */
		public void setParameterDeclarations(List<ParameterDeclaration> list)
		{
			// New items go where the first removed item was, or at the end if there was none
			int insertIndex = getSdl().getChildren().size();
			if (insertIndex > 0)
			{
				for (int i = insertIndex - 1; i >= 0; --i)
				{
					SDLTag tag = getSdl().getChildren().get(i);
					if (ParameterDeclaration.matchTagName(tag.getName()))
					{
						getSdl().getChildren().remove(i);
						insertIndex = i;
					}
				}
			}
			// insertIndex is advanced after each add so the items keep the order they have in the
			// argument list.
			for (ParameterDeclaration item : list)
				getSdl().getChildren().add(insertIndex++, item.getSdl());
		}
		
		/**
		 * index counts only declaration children. With children [cplan, P0, quickview, P1] and
		 * index 1, P0 brings index down to 0 and P1 at position 3 is removed. An index at or past
		 * the number of declarations throws SpectreInternalError, and so does a negative one,
		 * since it never reaches 0.
		 */
		public void parameterDeclarationsRemove(int index)
		{
			for (int i = 0; i < getSdl().getChildren().size(); ++i)
			{
				if (ParameterDeclaration.matchTagName(getSdl().getChildren().get(i).getName()))
				{
					if (index == 0)
					{
						getSdl().getChildren().remove(i);
						return;
					}
					--index;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * Replaces the chosen declaration in place, so children of other kinds keep their order;
		 * indexing and bounds follow parameterDeclarationsRemove.
		 */
		public void parameterDeclarationsSet(int index, ParameterDeclaration value)
		{
			for (int i = 0; i < getSdl().getChildren().size(); ++i)
			{
				if (ParameterDeclaration.matchTagName(getSdl().getChildren().get(i).getName()))
				{
					if (index == 0)
					{
						getSdl().getChildren().set(i, value.getSdl());
						return;
					}
					--index;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * Inserts before the index-th declaration; an index equal to the number of declarations
		 * places the value right after the last one. With declarations at positions 1 and 3 and
		 * index 2, both are passed, leaving index 0 and insertIndex 3, so the value goes in at 4.
		 * A larger index throws SpectreInternalError.
		 */
		public void parameterDeclarationsInsert(int index, ParameterDeclaration value)
		{
			// Starts one before the end so that, with no declaration found, the add at insertIndex
			// + 1 below appends at the end; on an empty child list this is -1 and the value goes
			// to position 0.
			int insertIndex = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); ++i)
			{
				if (ParameterDeclaration.matchTagName(getSdl().getChildren().get(i).getName()))
				{
					if (index == 0)
					{
						getSdl().getChildren().add(i, value.getSdl());
						return;
					}
					--index;
					insertIndex = i;
				}
			}
			// Reached only when index was exactly the number of declarations, or 0 with none
			// present.
			if (index == 0)
			{
				getSdl().getChildren().add(insertIndex + 1, value.getSdl());
				return;
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * Unlike parameterDeclarationsInsert this never throws; with children [P, cplan, P, Q] the
		 * last declaration is at 2, so the value goes in at 3, before Q.
		 */
		public void parameterDeclarationsAppend(ParameterDeclaration value)
		{
			// Place after the last matching child, or at the end if there is none
			int index = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); ++i)
			{
				// j walks the children from last to first while i counts up, so the break stops at
				// the last declaration.
				int j = getSdl().getChildren().size() - 1 - i;
				if (ParameterDeclaration.matchTagName(getSdl().getChildren().get(j).getName()))
				{
					index = j;
					break;
				}
			}
			getSdl().getChildren().add(index + 1, value.getSdl());
		}
		
				/**
				 * Wraps the string in a new ParameterDeclaration and appends it as in the overload
				 * above.
				 */
				public void parameterDeclarationsAppend(String value)
				{
					parameterDeclarationsAppend(new ParameterDeclaration(value));
				}
	
		/**
		 * Returns the first inline cplan child or null; later repeats, which tryValidate warns
		 * about, are not reachable through this getter.
		 */
		public InlineCplan getCplan()
		{
			for (SDLTag child : getSdl().getChildren())
			{
				if (InlineCplan.matchTagName(child.getName()))
					return InlineCplan.attach(child);
			}
			return null;
		}
		
		/**
		 * Removes every cplan child, not just the first, then puts the new one where the
		 * lowest-indexed one was, or at the end. With [P, C, Q, C], C at 3 and then C at 1 are
		 * removed and the new one lands at 1, giving [P, new, Q]. Null leaves the set with no
		 * cplan.
		 */
		public void setCplan(InlineCplan value)
		{
			int insertIndex = getSdl().getChildren().size();
			if (insertIndex > 0)
			{
				for (int i = insertIndex - 1; i >= 0; --i)
				{
					SDLTag tag = getSdl().getChildren().get(i);
					if (InlineCplan.matchTagName(tag.getName()))
					{
						getSdl().getChildren().remove(i);
						insertIndex = i;
					}
				}
			}
			if (value != null)
				getSdl().getChildren().add(insertIndex, value.getSdl());
		}
	
		/**
		 * Collects children of both quickview kinds in document order, each wrapped as its own
		 * subclass by Quickview.attach.
		 */
		public List<Quickview> getQuickviews()
		{
			List<Quickview> result = new ArrayList<>();
			for (SDLTag child : getSdl().getChildren())
			{
				if (Quickview.matchTagName(child.getName()))
					result.add(Quickview.attach(child));
			}
			return result;
		}
		
		/**
		 * Same remove-then-insert scheme as setParameterDeclarations, applied to dimension and
		 * list quickviews together, so the new list replaces both kinds at once and their order
		 * afterwards comes only from the argument.
		 */
		public void setQuickviews(List<Quickview> list)
		{
			int insertIndex = getSdl().getChildren().size();
			if (insertIndex > 0)
			{
				for (int i = insertIndex - 1; i >= 0; --i)
				{
					SDLTag tag = getSdl().getChildren().get(i);
					if (Quickview.matchTagName(tag.getName()))
					{
						getSdl().getChildren().remove(i);
						insertIndex = i;
					}
				}
			}
			for (Quickview item : list)
				getSdl().getChildren().add(insertIndex++, item.getSdl());
		}
		
		/**
		 * Counts both quickview kinds together: index 0 is the first quickview of either kind in
		 * document order. Bounds as in parameterDeclarationsRemove.
		 */
		public void quickviewsRemove(int index)
		{
			for (int i = 0; i < getSdl().getChildren().size(); ++i)
			{
				if (Quickview.matchTagName(getSdl().getChildren().get(i).getName()))
				{
					if (index == 0)
					{
						getSdl().getChildren().remove(i);
						return;
					}
					--index;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * Any quickview kind may replace any other at the chosen position, since both match
		 * Quickview.matchTagName.
		 */
		public void quickviewsSet(int index, Quickview value)
		{
			for (int i = 0; i < getSdl().getChildren().size(); ++i)
			{
				if (Quickview.matchTagName(getSdl().getChildren().get(i).getName()))
				{
					if (index == 0)
					{
						getSdl().getChildren().set(i, value.getSdl());
						return;
					}
					--index;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * Insertion rule of parameterDeclarationsInsert, counting quickviews of both kinds.
		 */
		public void quickviewsInsert(int index, Quickview value)
		{
			int insertIndex = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); ++i)
			{
				if (Quickview.matchTagName(getSdl().getChildren().get(i).getName()))
				{
					if (index == 0)
					{
						getSdl().getChildren().add(i, value.getSdl());
						return;
					}
					--index;
					insertIndex = i;
				}
			}
			if (index == 0)
			{
				getSdl().getChildren().add(insertIndex + 1, value.getSdl());
				return;
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * Places the value after the last quickview of either kind, or at the end when there is
		 * none.
		 */
		public void quickviewsAppend(Quickview value)
		{
			int index = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); ++i)
			{
				int j = getSdl().getChildren().size() - 1 - i;
				if (Quickview.matchTagName(getSdl().getChildren().get(j).getName()))
				{
					index = j;
					break;
				}
			}
			getSdl().getChildren().add(index + 1, value.getSdl());
		}
	
		/**
		 * Called by attach after its name check; it wraps the given tag instead of building a new
		 * one.
		 */
		protected QuickviewSet(SDLTag tag)
		{
			super(tag);
		}
	}
	/**
	 * Wraps a 'quickview-set-request' tag: a required 'reference-path' child, optional parameter
	 * provisions, exactly one quickview set and any number of commands. A 'values' child here is
	 * read as a ValuesCommand through Command.matchTagName, not as the ListValues that a list
	 * quickview holds under the same tag name.
	 */
	public static class QuickviewSetRequest extends TagBase
	{
		public static final String TAG_NAME = "quickview-set-request";
		
		public QuickviewSetRequest(String ref)
		{
			this(Origin.empty(), ref);
		}
		
		/**
		 * Adds both required children, so a request built here passes the missing-child checks of
		 * tryValidate; its quickview set starts empty and can be replaced through setQuickviewSet.
		 */
		public QuickviewSetRequest(Origin origin, String ref)
		{
			super(origin);
			SDLGen sdlgen = new SDLGen(getSdl());
			sdlgen.setName(TAG_NAME);
			
			// reference-path is stored as a plain child tag with the path as its single value, not
			// as an attribute.
			sdlgen.addChild("reference-path")
				.addValue(SDLValue.of(ref))
			;
			
			sdlgen.addChild(new QuickviewSet(Origin.empty()).getSdl());
			
		}
		
		public static QuickviewSetRequest attach(SDLTag tag)
		{
			if (tag.getName().equals(TAG_NAME))
				return new QuickviewSetRequest(tag);
			else
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}
			
		public QuickviewSetRequest clone()
		{
			return QuickviewSetRequest.attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name)
		{
			return
				name.equals(TAG_NAME)
			;
		}
		
		/**
		 * Unlike QuickviewSet, this tag accepts no attribute at all, so every attribute draws a
		 * warning. A missing reference path or quickview set is an error, while repeats of either
		 * only draw warnings.
		 */
		public boolean tryValidate(TagLogger out)
		{
			boolean ok = true;
			if (getSdl().getName().equals(TAG_NAME))
			{
				if (getSdl().getValues().size() > 0)
				{
					ok = false;
					out.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			
			if (getSdl().getName().equals(TAG_NAME))
			{
				for (SDLAttribute v : getSdl().getAttributes())
				{
					out.warning(v.getOrigin(), "Unexpected attribute '" + v.getName() + "' for '" + getSdl().getName() + "'");;
				}
			}
			
			// Each reference-path child is checked for exactly one string value before the repeat
			// test, so a faulty second copy is still reported as an error.
			boolean ts_reference_path = false;
			for (SDLTag child : getSdl().getChildren())
			{
				if (child.getName().equals("reference-path"))
				{
					if (child.getValues().size() == 0)
					{
						ok = false;
						out.error(child.getOrigin(), "Not enough values for '" + child.getName() + "' tag");
					}
					if (child.getValues().size() > 1)
					{
						ok = false;
						out.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag");
					}
					if (child.getValues().size() > 0)
					{
						SDLValue v = child.getValues().get(0);
						if (v.getType() != SDLValueType.SDL_STRING)
						{
							ok = false;
							out.error(v.getOrigin(), "Invalid type for '" + child.getName() + "' tag, expected string but got " + v.getType());
						}
					}
					if (ts_reference_path)
					{
						out.warning(child.getOrigin(), "Duplicate 'reference-path' tag");
						continue;
					}
					ts_reference_path = true;
				}
			}
			// A request without the path is an error, and getReferencePath would throw on it.
			if (!ts_reference_path)
			{
				ok = false;
				out.error(getOrigin(), "Missing 'reference-path' tag in '" + getSdl().getName() + "'");
			}
			
			for (SDLTag child : getSdl().getChildren())
			{
				if (ParameterProvision.matchTagName(child.getName()))
				{
					if (!(ParameterProvision.attach(child).tryValidate(out)))
						ok = false;
				}
			}
			
			// Every quickview-set child is validated, including repeats; getQuickviewSet returns
			// only the first.
			boolean ts_quickview_set = false;
			for (SDLTag child : getSdl().getChildren())
			{
				if (QuickviewSet.matchTagName(child.getName()))
				{
					if (!(QuickviewSet.attach(child).tryValidate(out)))
						ok = false;
					if (ts_quickview_set)
					{
						out.warning(child.getOrigin(), "Duplicate 'quickview-set' tag");
						continue;
					}
					ts_quickview_set = true;
				}
			}
			// Missing quickview set is an error, matching getQuickviewSet, which throws rather
			// than returning null.
			if (!ts_quickview_set)
			{
				ok = false;
				out.error(getOrigin(), "Missing 'quickview-set' tag in '" + getSdl().getName() + "'");
			}
			
			// Command.attach picks one of the four command subclasses, each adding its own checks
			// to the shared name and 'force' checks.
			for (SDLTag child : getSdl().getChildren())
			{
				if (Command.matchTagName(child.getName()))
				{
					if (!(Command.attach(child).tryValidate(out)))
						ok = false;
				}
			}
			
			// 'all-values', 'last-value', 'range' and 'values' here are the command tag names;
			// 'all-values' is also an attribute name on quickviews, which is a separate thing.
			if (getSdl().getName().equals(TAG_NAME))
			{
				for (SDLTag child : getSdl().getChildren())
				{
					String tagName = child.getName();
					if (!
						(
							tagName.equals("reference-path") ||
							tagName.equals("pass-parameter") ||
							tagName.equals("quickview-set") ||
							tagName.equals("all-values") ||
							tagName.equals("last-value") ||
							tagName.equals("range") ||
							tagName.equals("values")
						)
					)
						out.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");;
				}
			}
			
			return ok;
		}
		
		/**
		 * Reads the first value of the first reference-path child. It assumes that child has a
		 * value, as tryValidate demands, and throws SpectreInternalError when no such child exists
		 * at all.
		 */
		public String getReferencePath(ParameterContext ctx)
		{
			for (SDLTag t : getSdl().getChildren())
			{
				if (t.getName().equals("reference-path"))
				{
					return ctx != null
						? ctx.apply(t.getValues().get(0).getOrigin(), t.getValues().get(0).getStringValue())
						: t.getValues().get(0).getStringValue();
				}
			}
			throw new SpectreInternalError("Invalid tag state");
		}
		public String getReferencePath()
		{
			return getReferencePath(null);
		}
		
		/**
		 * Replaces every reference-path child by one new child placed where the lowest removed one
		 * was, or at the end. Unlike setDimension there is no null branch, so a path child is
		 * always written. The new child's origin is taken from the SDLValue built from the
		 * argument.
		 */
		public void setReferencePath(String value)
		{
			int insertIndex = getSdl().getChildren().size();
			if (insertIndex > 0)
			{
				for (int i = insertIndex - 1; i >= 0; --i)
				{
					SDLTag tag = getSdl().getChildren().get(i);
					if (tag.getName().equals("reference-path"))
					{
						getSdl().getChildren().remove(i);
						insertIndex = i;
					}
				}
			}
			SDLValue sv = SDLValue.of(value);
			SDLGen sdlgen = new SDLGen(sv.getOrigin(), "reference-path");
			sdlgen.addValue(sv);
			getSdl().getChildren().add(insertIndex, sdlgen.get());
		}
	
		/**
		 * Returns a new list of provision wrappers in document order; editing the list does not
		 * change the tag.
		 */
		public List<ParameterProvision> getParameters()
		{
			List<ParameterProvision> result = new ArrayList<>();
			for (SDLTag child : getSdl().getChildren())
			{
				if (ParameterProvision.matchTagName(child.getName()))
					result.add(ParameterProvision.attach(child));
			}
			return result;
		}
		
		/**
		 * Replaces every provision at the position of the lowest removed one;
		 * setParameterDeclarations has a traced example of the same scheme.
		 */
		public void setParameters(List<ParameterProvision> list)
		{
			int insertIndex = getSdl().getChildren().size();
			if (insertIndex > 0)
			{
				for (int i = insertIndex - 1; i >= 0; --i)
				{
					SDLTag tag = getSdl().getChildren().get(i);
					if (ParameterProvision.matchTagName(tag.getName()))
					{
						getSdl().getChildren().remove(i);
						insertIndex = i;
					}
				}
			}
			for (ParameterProvision item : list)
				getSdl().getChildren().add(insertIndex++, item.getSdl());
		}
		
		/**
		 * index counts provisions only; an index outside them throws SpectreInternalError.
		 */
		public void parametersRemove(int index)
		{
			for (int i = 0; i < getSdl().getChildren().size(); ++i)
			{
				if (ParameterProvision.matchTagName(getSdl().getChildren().get(i).getName()))
				{
					if (index == 0)
					{
						getSdl().getChildren().remove(i);
						return;
					}
					--index;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * Replaces in place, keeping the order of other children; bounds as in parametersRemove.
		 */
		public void parametersSet(int index, ParameterProvision value)
		{
			for (int i = 0; i < getSdl().getChildren().size(); ++i)
			{
				if (ParameterProvision.matchTagName(getSdl().getChildren().get(i).getName()))
				{
					if (index == 0)
					{
						getSdl().getChildren().set(i, value.getSdl());
						return;
					}
					--index;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * Inserts before the index-th provision, or right after the last one when index equals
		 * their count; with none present and index 0, the value goes to the end.
		 */
		public void parametersInsert(int index, ParameterProvision value)
		{
			int insertIndex = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); ++i)
			{
				if (ParameterProvision.matchTagName(getSdl().getChildren().get(i).getName()))
				{
					if (index == 0)
					{
						getSdl().getChildren().add(i, value.getSdl());
						return;
					}
					--index;
					insertIndex = i;
				}
			}
			if (index == 0)
			{
				getSdl().getChildren().add(insertIndex + 1, value.getSdl());
				return;
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * Places the value after the last provision, or at the end when there is none; it never
		 * throws.
		 */
		public void parametersAppend(ParameterProvision value)
		{
			int index = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); ++i)
			{
				int j = getSdl().getChildren().size() - 1 - i;
				if (ParameterProvision.matchTagName(getSdl().getChildren().get(j).getName()))
				{
					index = j;
					break;
				}
			}
			getSdl().getChildren().add(index + 1, value.getSdl());
		}
		
				/**
				 * Wraps the string in a new ParameterProvision and appends it as above.
				 */
				public void parametersAppend(String value)
				{
					parametersAppend(new ParameterProvision(value));
				}
	
		/**
		 * Returns the first quickview-set child. A request without one is in an invalid state, so
		 * this throws SpectreInternalError instead of returning null.
		 */
		public QuickviewSet getQuickviewSet()
		{
			for (SDLTag child : getSdl().getChildren())
			{
				if (QuickviewSet.matchTagName(child.getName()))
					return QuickviewSet.attach(child);
			}
			throw new SpectreInternalError("Invalid tag state");
		}
		
		/**
		 * All quickview-set children are removed and the argument takes the lowest removed
		 * position. There is no null branch, so the argument must not be null; a request always
		 * needs a quickview set.
		 */
		public void setQuickviewSet(QuickviewSet value)
		{
			int insertIndex = getSdl().getChildren().size();
			if (insertIndex > 0)
			{
				for (int i = insertIndex - 1; i >= 0; --i)
				{
					SDLTag tag = getSdl().getChildren().get(i);
					if (QuickviewSet.matchTagName(tag.getName()))
					{
						getSdl().getChildren().remove(i);
						insertIndex = i;
					}
				}
			}
			getSdl().getChildren().add(insertIndex, value.getSdl());
		}
	
		/**
		 * Each element is the command subclass chosen by Command.attach, in document order.
		 */
		public List<Command> getCommands()
		{
			List<Command> result = new ArrayList<>();
			for (SDLTag child : getSdl().getChildren())
			{
				if (Command.matchTagName(child.getName()))
					result.add(Command.attach(child));
			}
			return result;
		}
		
		/**
		 * Replaces commands of all four kinds together, so their order afterwards comes only from
		 * the argument.
		 */
		public void setCommands(List<Command> list)
		{
			int insertIndex = getSdl().getChildren().size();
			if (insertIndex > 0)
			{
				for (int i = insertIndex - 1; i >= 0; --i)
				{
					SDLTag tag = getSdl().getChildren().get(i);
					if (Command.matchTagName(tag.getName()))
					{
						getSdl().getChildren().remove(i);
						insertIndex = i;
					}
				}
			}
			for (Command item : list)
				getSdl().getChildren().add(insertIndex++, item.getSdl());
		}
		
		/**
		 * index counts commands of every kind together; an index outside them throws
		 * SpectreInternalError.
		 */
		public void commandsRemove(int index)
		{
			for (int i = 0; i < getSdl().getChildren().size(); ++i)
			{
				if (Command.matchTagName(getSdl().getChildren().get(i).getName()))
				{
					if (index == 0)
					{
						getSdl().getChildren().remove(i);
						return;
					}
					--index;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * Any command kind may replace any other at the chosen position.
		 */
		public void commandsSet(int index, Command value)
		{
			for (int i = 0; i < getSdl().getChildren().size(); ++i)
			{
				if (Command.matchTagName(getSdl().getChildren().get(i).getName()))
				{
					if (index == 0)
					{
						getSdl().getChildren().set(i, value.getSdl());
						return;
					}
					--index;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * Insertion rule of parametersInsert, counting commands of every kind.
		 */
		public void commandsInsert(int index, Command value)
		{
			int insertIndex = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); ++i)
			{
				if (Command.matchTagName(getSdl().getChildren().get(i).getName()))
				{
					if (index == 0)
					{
						getSdl().getChildren().add(i, value.getSdl());
						return;
					}
					--index;
					insertIndex = i;
				}
			}
			if (index == 0)
			{
				getSdl().getChildren().add(insertIndex + 1, value.getSdl());
				return;
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * Places the value after the last command of any kind, or at the end.
		 */
		public void commandsAppend(Command value)
		{
			int index = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); ++i)
			{
				int j = getSdl().getChildren().size() - 1 - i;
				if (Command.matchTagName(getSdl().getChildren().get(j).getName()))
				{
					index = j;
					break;
				}
			}
			getSdl().getChildren().add(index + 1, value.getSdl());
		}
		
		

		protected QuickviewSetRequest(SDLTag tag)
		{
			super(tag);
		}
	}
	
	/**
	 * Common base of the two quickview kinds. The first value of the tag is the quickview's name;
	 * optional attributes are 'label' (string), 'all-values' and 'single-selection' (booleans);
	 * children are aliases and default selections. Subclasses set the tag name and add their own
	 * limits and children.
	 */
	public static abstract class Quickview extends TagBase
	{
		/**
		 * Adds the name as the first value; the subclass constructor then sets the tag name, so a
		 * built quickview always has both.
		 */
		protected Quickview(Origin origin, String name)
		{
			super(origin);
			new SDLGen(getSdl())
				.addValue(SDLValue.of(name))
			;
		}
		
		/**
		 * Sends the tag to DimensionQuickview or ListQuickview by name; any other name throws
		 * SDLError listing the two accepted names.
		 */
		public static Quickview attach(SDLTag tag)
		{
			if (DimensionQuickview.matchTagName(tag.getName()))
				return DimensionQuickview.attach(tag);
			else
			if (ListQuickview.matchTagName(tag.getName()))
				return ListQuickview.attach(tag);
			else
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected one of: 'dimension-quickview', 'list-quickview'");
		}
		
		public Quickview clone()
		{
			return Quickview.attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name)
		{
			return
				DimensionQuickview.matchTagName(name) ||
				ListQuickview.matchTagName(name)
			;
		}
		
		/**
		 * Checks shared by both kinds. A missing name is an error here, while a second value is
		 * only rejected in the subclasses. Unknown attributes and children are not warned about
		 * here, since each subclass accepts a different set.
		 */
		public boolean tryValidate(TagLogger out)
		{
			boolean ok = true;
			if (getSdl().getValues().size() > 0)
			{
				SDLValue v = getSdl().getValues().get(0);
				if (v.getType() != SDLValueType.SDL_STRING)
				{
					ok = false;
					out.error(v.getOrigin(), "Invalid type for 'name' value, expected string but got " + v.getType());
				}
			}
			else
			{
				ok = false;
				out.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			
			{
				SDLValue v = getSdl().getAttributeValue("label");
				if (v != null)
				{
					if (v.getType() != SDLValueType.SDL_STRING)
					{
						ok = false;
						out.error(v.getOrigin(), "Invalid type for 'label' attribute, expected string but got " + v.getType());
					}
				}
			}
			
			{
				SDLValue v = getSdl().getAttributeValue("all-values");
				if (v != null)
				{
					if (v.getType() != SDLValueType.SDL_BOOLEAN)
					{
						ok = false;
						out.error(v.getOrigin(), "Invalid type for 'all-values' attribute, expected boolean but got " + v.getType());
					}
				}
			}
			
			{
				SDLValue v = getSdl().getAttributeValue("single-selection");
				if (v != null)
				{
					if (v.getType() != SDLValueType.SDL_BOOLEAN)
					{
						ok = false;
						out.error(v.getOrigin(), "Invalid type for 'single-selection' attribute, expected boolean but got " + v.getType());
					}
				}
			}
			
			// Each alias child is validated; an alias needs exactly one string value.
			for (SDLTag child : getSdl().getChildren())
			{
				if (Alias.matchTagName(child.getName()))
				{
					if (!(Alias.attach(child).tryValidate(out)))
						ok = false;
				}
			}
			
			// DefaultSelection.matchTagName accepts all four default kinds, and any number of them
			// may appear.
			for (SDLTag child : getSdl().getChildren())
			{
				if (DefaultSelection.matchTagName(child.getName()))
				{
					if (!(DefaultSelection.attach(child).tryValidate(out)))
						ok = false;
				}
			}
			
			return ok;
		}
		
		/**
		 * Reads the first value without checking that one exists, so call it only on a tag built
		 * by a constructor or one that has passed tryValidate.
		 */
		public String getName(ParameterContext ctx)
		{
			return ctx != null
				? ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue())
				: getSdl().getValues().get(0).getStringValue()
			;
		}
		
		public String getName()
		{
			return getName(null);
		}
		
		/**
		 * Overwrites position 0, so the name value must already exist; this never adds a value to
		 * an empty list.
		 */
		public void setName(String value)
		{
			getSdl().getValues().set(0, SDLValue.of(value));
		}
		
		/**
		 * Null when the attribute is absent; the type is not checked here.
		 */
		public String getLabel(ParameterContext ctx)
		{
			SDLValue v = getSdl().getAttributeValue("label");
			if (v == null) return null;
			return ctx != null ? ctx.apply(v.getOrigin(), v.getStringValue()) : v.getStringValue();
		}
		
		
		
		public String getLabel()
		{
			return getLabel(null);
		}
		
		/**
		 * Null removes the attribute, so getLabel then returns null.
		 */
		public void setLabel(String value)
		{
			if (value == null)
				getSdl().removeAttribute("label");
			else
				getSdl().setAttribute(new SDLAttribute("label", SDLValue.of(value)));
		}
		
		/**
		 * Three-state result: null when the attribute is absent, otherwise its boolean, so callers
		 * must treat null apart from false.
		 */
		public Boolean getAllValues()
		{
			SDLValue v = getSdl().getAttributeValue("all-values");
			if (v == null) return null;
			return v.getBooleanValue();
		}
		
		/**
		 * Null removes the attribute, which getAllValues then reports as null rather than false.
		 */
		public void setAllValues(Boolean value)
		{
			if (value == null)
				getSdl().removeAttribute("all-values");
			else
				getSdl().setAttribute(new SDLAttribute("all-values", SDLValue.of(value)));
		}
		
		/**
		 * Same three-state reading as getAllValues.
		 */
		public Boolean getSingleSelection()
		{
			SDLValue v = getSdl().getAttributeValue("single-selection");
			if (v == null) return null;
			return v.getBooleanValue();
		}
		
		public void setSingleSelection(Boolean value)
		{
			if (value == null)
				getSdl().removeAttribute("single-selection");
			else
				getSdl().setAttribute(new SDLAttribute("single-selection", SDLValue.of(value)));
		}
		
		/**
		 * Returns a new list of alias wrappers in document order.
		 */
		public List<Alias> getAlias()
		{
			List<Alias> result = new ArrayList<>();
			for (SDLTag child : getSdl().getChildren())
			{
				if (Alias.matchTagName(child.getName()))
					result.add(Alias.attach(child));
			}
			return result;
		}
		
		/**
		 * Replaces every alias at the position of the lowest removed one, leaving default
		 * selections and other children in place.
		 */
		public void setAlias(List<Alias> list)
		{
			int insertIndex = getSdl().getChildren().size();
			if (insertIndex > 0)
			{
				for (int i = insertIndex - 1; i >= 0; --i)
				{
					SDLTag tag = getSdl().getChildren().get(i);
					if (Alias.matchTagName(tag.getName()))
					{
						getSdl().getChildren().remove(i);
						insertIndex = i;
					}
				}
			}
			for (Alias item : list)
				getSdl().getChildren().add(insertIndex++, item.getSdl());
		}
		
		/**
		 * index counts alias children only; out-of-range values throw SpectreInternalError.
		 */
		public void aliasRemove(int index)
		{
			for (int i = 0; i < getSdl().getChildren().size(); ++i)
			{
				if (Alias.matchTagName(getSdl().getChildren().get(i).getName()))
				{
					if (index == 0)
					{
						getSdl().getChildren().remove(i);
						return;
					}
					--index;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * Replaces the chosen alias in place; bounds as in aliasRemove.
		 */
		public void aliasSet(int index, Alias value)
		{
			for (int i = 0; i < getSdl().getChildren().size(); ++i)
			{
				if (Alias.matchTagName(getSdl().getChildren().get(i).getName()))
				{
					if (index == 0)
					{
						getSdl().getChildren().set(i, value.getSdl());
						return;
					}
					--index;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * Inserts before the index-th alias, or right after the last one when index equals their
		 * count.
		 */
		public void aliasInsert(int index, Alias value)
		{
			int insertIndex = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); ++i)
			{
				if (Alias.matchTagName(getSdl().getChildren().get(i).getName()))
				{
					if (index == 0)
					{
						getSdl().getChildren().add(i, value.getSdl());
						return;
					}
					--index;
					insertIndex = i;
				}
			}
			if (index == 0)
			{
				getSdl().getChildren().add(insertIndex + 1, value.getSdl());
				return;
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * Places the value after the last alias, or at the end when there is none.
		 */
		public void aliasAppend(Alias value)
		{
			int index = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); ++i)
			{
				int j = getSdl().getChildren().size() - 1 - i;
				if (Alias.matchTagName(getSdl().getChildren().get(j).getName()))
				{
					index = j;
					break;
				}
			}
			getSdl().getChildren().add(index + 1, value.getSdl());
		}
		
				/**
				 * Wraps the string in a new Alias and appends it.
				 */
				public void aliasAppend(String value)
				{
					aliasAppend(new Alias(value));
				}
	
		/**
		 * DefaultSelection.attach picks the concrete kind, so elements may be DefaultFirstValue,
		 * DefaultLastValue, DefaultRange or DefaultValues.
		 */
		public List<DefaultSelection> getDefaultSelections()
		{
			List<DefaultSelection> result = new ArrayList<>();
			for (SDLTag child : getSdl().getChildren())
			{
				if (DefaultSelection.matchTagName(child.getName()))
					result.add(DefaultSelection.attach(child));
			}
			return result;
		}
		
		/**
		 * Removes default selections of all four kinds at once, since
		 * DefaultSelection.matchTagName accepts each of them.
		 */
		public void setDefaultSelections(List<DefaultSelection> list)
		{
			int insertIndex = getSdl().getChildren().size();
			if (insertIndex > 0)
			{
				for (int i = insertIndex - 1; i >= 0; --i)
				{
					SDLTag tag = getSdl().getChildren().get(i);
					if (DefaultSelection.matchTagName(tag.getName()))
					{
						getSdl().getChildren().remove(i);
						insertIndex = i;
					}
				}
			}
			for (DefaultSelection item : list)
				getSdl().getChildren().add(insertIndex++, item.getSdl());
		}
		
		/**
		 * index counts default selections of every kind together.
		 */
		public void defaultSelectionsRemove(int index)
		{
			for (int i = 0; i < getSdl().getChildren().size(); ++i)
			{
				if (DefaultSelection.matchTagName(getSdl().getChildren().get(i).getName()))
				{
					if (index == 0)
					{
						getSdl().getChildren().remove(i);
						return;
					}
					--index;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * Any default kind may replace any other at the chosen position.
		 */
		public void defaultSelectionsSet(int index, DefaultSelection value)
		{
			for (int i = 0; i < getSdl().getChildren().size(); ++i)
			{
				if (DefaultSelection.matchTagName(getSdl().getChildren().get(i).getName()))
				{
					if (index == 0)
					{
						getSdl().getChildren().set(i, value.getSdl());
						return;
					}
					--index;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * Insertion rule of aliasInsert, counting default selections of every kind.
		 */
		public void defaultSelectionsInsert(int index, DefaultSelection value)
		{
			int insertIndex = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); ++i)
			{
				if (DefaultSelection.matchTagName(getSdl().getChildren().get(i).getName()))
				{
					if (index == 0)
					{
						getSdl().getChildren().add(i, value.getSdl());
						return;
					}
					--index;
					insertIndex = i;
				}
			}
			if (index == 0)
			{
				getSdl().getChildren().add(insertIndex + 1, value.getSdl());
				return;
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * Places the value after the last default selection of any kind, or at the end.
		 */
		public void defaultSelectionsAppend(DefaultSelection value)
		{
			int index = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); ++i)
			{
				int j = getSdl().getChildren().size() - 1 - i;
				if (DefaultSelection.matchTagName(getSdl().getChildren().get(j).getName()))
				{
					index = j;
					break;
				}
			}
			getSdl().getChildren().add(index + 1, value.getSdl());
		}
		
		

		protected Quickview(SDLTag tag)
		{
			super(tag);
		}
	}
	
	/**
	 * Common base of the 'keep' and 'remove' tags. Both carry an optional boolean 'keep-unknown'
	 * attribute and a list of 'value' children; the two subclasses differ only in tag name.
	 */
	public static abstract class LimitPopulation extends TagBase
	{
		/**
		 * Leaves the tag unnamed; KeepPopulation and RemovePopulation set the name right after
		 * this runs.
		 */
		protected LimitPopulation(Origin origin)
		{
			super(origin);
		}
		
		/**
		 * Sends the tag to KeepPopulation or RemovePopulation by name; any other name throws
		 * SDLError.
		 */
		public static LimitPopulation attach(SDLTag tag)
		{
			if (KeepPopulation.matchTagName(tag.getName()))
				return KeepPopulation.attach(tag);
			else
			if (RemovePopulation.matchTagName(tag.getName()))
				return RemovePopulation.attach(tag);
			else
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected one of: 'keep', 'remove'");
		}
		
		public LimitPopulation clone()
		{
			return LimitPopulation.attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name)
		{
			return
				KeepPopulation.matchTagName(name) ||
				RemovePopulation.matchTagName(name)
			;
		}
		
		/**
		 * Checks shared by both kinds; the value-count, attribute-name and child-name checks are
		 * done in the subclasses.
		 */
		public boolean tryValidate(TagLogger out)
		{
			boolean ok = true;
			{
				SDLValue v = getSdl().getAttributeValue("keep-unknown");
				if (v != null)
				{
					if (v.getType() != SDLValueType.SDL_BOOLEAN)
					{
						ok = false;
						out.error(v.getOrigin(), "Invalid type for 'keep-unknown' attribute, expected boolean but got " + v.getType());
					}
				}
			}
			
			for (SDLTag child : getSdl().getChildren())
			{
				if (PopulationValue.matchTagName(child.getName()))
				{
					if (!(PopulationValue.attach(child).tryValidate(out)))
						ok = false;
				}
			}
			
			return ok;
		}
		
		/**
		 * Null when the attribute is absent, otherwise its boolean.
		 */
		public Boolean getKeepUnknown()
		{
			SDLValue v = getSdl().getAttributeValue("keep-unknown");
			if (v == null) return null;
			return v.getBooleanValue();
		}
		
		public void setKeepUnknown(Boolean value)
		{
			if (value == null)
				getSdl().removeAttribute("keep-unknown");
			else
				getSdl().setAttribute(new SDLAttribute("keep-unknown", SDLValue.of(value)));
		}
		
		/**
		 * Returns PopulationValue wrappers for the 'value' children, not the tag's own SDL values,
		 * which the subclasses forbid.
		 */
		public List<PopulationValue> getValues()
		{
			List<PopulationValue> result = new ArrayList<>();
			for (SDLTag child : getSdl().getChildren())
			{
				if (PopulationValue.matchTagName(child.getName()))
					result.add(PopulationValue.attach(child));
			}
			return result;
		}
		
		/**
		 * Replaces every 'value' child at the position of the lowest removed one; an empty list
		 * leaves none.
		 */
		public void setValues(List<PopulationValue> list)
		{
			int insertIndex = getSdl().getChildren().size();
			if (insertIndex > 0)
			{
				for (int i = insertIndex - 1; i >= 0; --i)
				{
					SDLTag tag = getSdl().getChildren().get(i);
					if (PopulationValue.matchTagName(tag.getName()))
					{
						getSdl().getChildren().remove(i);
						insertIndex = i;
					}
				}
			}
			for (PopulationValue item : list)
				getSdl().getChildren().add(insertIndex++, item.getSdl());
		}
		
		/**
		 * index counts 'value' children only; out-of-range values throw SpectreInternalError.
		 */
		public void valuesRemove(int index)
		{
			for (int i = 0; i < getSdl().getChildren().size(); ++i)
			{
				if (PopulationValue.matchTagName(getSdl().getChildren().get(i).getName()))
				{
					if (index == 0)
					{
						getSdl().getChildren().remove(i);
						return;
					}
					--index;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * Replaces the chosen 'value' child in place.
		 */
		public void valuesSet(int index, PopulationValue value)
		{
			for (int i = 0; i < getSdl().getChildren().size(); ++i)
			{
				if (PopulationValue.matchTagName(getSdl().getChildren().get(i).getName()))
				{
					if (index == 0)
					{
						getSdl().getChildren().set(i, value.getSdl());
						return;
					}
					--index;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * Inserts before the index-th 'value' child, or right after the last one when index equals
		 * their count.
		 */
		public void valuesInsert(int index, PopulationValue value)
		{
			int insertIndex = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); ++i)
			{
				if (PopulationValue.matchTagName(getSdl().getChildren().get(i).getName()))
				{
					if (index == 0)
					{
						getSdl().getChildren().add(i, value.getSdl());
						return;
					}
					--index;
					insertIndex = i;
				}
			}
			if (index == 0)
			{
				getSdl().getChildren().add(insertIndex + 1, value.getSdl());
				return;
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * Places the value after the last 'value' child, or at the end.
		 */
		public void valuesAppend(PopulationValue value)
		{
			int index = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); ++i)
			{
				int j = getSdl().getChildren().size() - 1 - i;
				if (PopulationValue.matchTagName(getSdl().getChildren().get(j).getName()))
				{
					index = j;
					break;
				}
			}
			getSdl().getChildren().add(index + 1, value.getSdl());
		}
		
				/**
				 * Wraps the string in a new PopulationValue and appends it as a child.
				 */
				public void valuesAppend(String value)
				{
					valuesAppend(new PopulationValue(value));
				}
	
		protected LimitPopulation(SDLTag tag)
		{
			super(tag);
		}
	}
	
	/**
	 * Wraps a 'values' tag whose own SDL values are the entries of the list, all strings; it takes
	 * no attributes or children. This is the child a ListQuickview holds, distinct from
	 * ValuesCommand, which uses the same tag name under a request.
	 */
	public static class ListValues extends TagBase
	{
		public static final String TAG_NAME = "values";
		
		public ListValues()
		{
			this(Origin.empty());
		}
		
		public ListValues(Origin origin)
		{
			super(origin);
			new SDLGen(getSdl())
				.setName(TAG_NAME)
			;
		}
		
		public static ListValues attach(SDLTag tag)
		{
			if (tag.getName().equals(TAG_NAME))
				return new ListValues(tag);
			else
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}
			
		public ListValues clone()
		{
			return ListValues.attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name)
		{
			return
				name.equals(TAG_NAME)
			;
		}
		
		/**
		 * Every value is checked, so each bad entry is reported, not just the first; an empty
		 * value list is valid.
		 */
		public boolean tryValidate(TagLogger out)
		{
			boolean ok = true;
			if (getSdl().getValues().size() > 0)
			{
				for (int i = 0; getSdl().getValues().size() > i; ++i)
				{
					SDLValue v = getSdl().getValues().get(i);
					if (v.getType() != SDLValueType.SDL_STRING)
					{
						ok = false;
						out.error(v.getOrigin(), "Invalid type for 'values' value, expected string but got " + v.getType());
					}
				}
			}
			
			if (getSdl().getName().equals(TAG_NAME))
			{
				for (SDLAttribute v : getSdl().getAttributes())
				{
					out.warning(v.getOrigin(), "Unexpected attribute '" + v.getName() + "' for '" + getSdl().getName() + "'");;
				}
			}
			
			if (getSdl().getName().equals(TAG_NAME))
			{
				for (SDLTag child : getSdl().getChildren())
				{
					out.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");;
				}
			}
			
			return ok;
		}
		
		/**
		 * Converts each value to its string, passing it with its origin through ctx.apply when a
		 * context is given; the result is a new list and writes nothing back.
		 */
		public List<String> getValues(ParameterContext ctx)
		{
			List<String> result = new ArrayList<>();
			for (int i = 0; i < getSdl().getValues().size(); ++i)
				result.add(ctx != null
					? ctx.apply(getSdl().getValues().get(i).getOrigin(), getSdl().getValues().get(i).getStringValue())
					: getSdl().getValues().get(i).getStringValue());
			return result;
		}
		
		public List<String> getValues()
		{
			return getValues(null);
		}
		
		/**
		 * Empties the value list from the front, then appends each string as a new SDL value in
		 * the argument's order.
		 */
		public void setValues(List<String> list)
		{
			while (getSdl().getValues().size() > 0) getSdl().getValues().remove(0);
			for (String item : list)
				getSdl().getValues().add(SDLValue.of(item));
		}
		
		/**
		 * Entries start at value position 0, so the offset of 0 leaves index unchanged; unlike the
		 * child helpers, a bad index is passed straight to the value list rather than turned into
		 * SpectreInternalError.
		 */
		public void valuesRemove(int index)
		{
			getSdl().getValues().remove(0 + index);
		}
		
		public void valuesSet(int index, String value)
		{
			getSdl().getValues().set(0 + index, SDLValue.of(value));
		}
		
		/**
		 * Inserts before the entry now at index; an index equal to the count appends.
		 */
		public void valuesInsert(int index, String value)
		{
			getSdl().getValues().add(0 + index, SDLValue.of(value));
		}
		
		public void valuesAppend(String value)
		{
			getSdl().getValues().add(SDLValue.of(value));
		}

		protected ListValues(SDLTag tag)
		{
			super(tag);
		}
	}
	
	/**
	 * A quickview whose choices come from an optional 'values' child instead of a dimension.
	 * Besides aliases and default selections it accepts at most one such child, and only the three
	 * attributes shared by all quickviews.
	 */
	public static class ListQuickview extends Quickview
	{
		public static final String TAG_NAME = "list-quickview";
		
		public ListQuickview(String name)
		{
			this(Origin.empty(), name);
		}
		
		/**
		 * Quickview's constructor adds the name value first; this one then names the tag.
		 */
		public ListQuickview(Origin origin, String name)
		{
			super(origin, name);
			new SDLGen(getSdl())
				.setName(TAG_NAME)
			;
		}
		
		public static ListQuickview attach(SDLTag tag)
		{
			if (tag.getName().equals(TAG_NAME))
				return new ListQuickview(tag);
			else
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}
			
		public ListQuickview clone()
		{
			return ListQuickview.attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name)
		{
			return
				name.equals(TAG_NAME)
			;
		}
		
		/**
		 * Runs the shared Quickview checks first, then this kind's limit of one value and its
		 * lists of allowed attributes and children.
		 */
		public boolean tryValidate(TagLogger out)
		{
			boolean ok = super.tryValidate(out);
			if (getSdl().getName().equals(TAG_NAME))
			{
				if (getSdl().getValues().size() > 1)
				{
					ok = false;
					out.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			
			if (getSdl().getName().equals(TAG_NAME))
			{
				for (SDLAttribute v : getSdl().getAttributes())
				{
					if (!(
						v.getName().equals("label") ||
						v.getName().equals("all-values") ||
						v.getName().equals("single-selection")
					))
						out.warning(v.getOrigin(), "Unexpected attribute '" + v.getName() + "' for '" + getSdl().getName() + "'");;
				}
			}
			
			// A second 'values' child is validated but only warned about; getValues returns the
			// first.
			boolean ts_values = false;
			for (SDLTag child : getSdl().getChildren())
			{
				if (ListValues.matchTagName(child.getName()))
				{
					if (!(ListValues.attach(child).tryValidate(out)))
						ok = false;
					if (ts_values)
					{
						out.warning(child.getOrigin(), "Duplicate 'values' tag");
						continue;
					}
					ts_values = true;
				}
			}
			
			if (getSdl().getName().equals(TAG_NAME))
			{
				for (SDLTag child : getSdl().getChildren())
				{
					String tagName = child.getName();
					if (!
						(
							tagName.equals("alias") ||
							tagName.equals("default-first-value") ||
							tagName.equals("default-last-value") ||
							tagName.equals("default-range") ||
							tagName.equals("default-values") ||
							tagName.equals("values")
						)
					)
						out.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");;
				}
			}
			
			return ok;
		}
		
		/**
		 * Returns the ListValues child, not the tag's own values, or null when there is none,
		 * which is valid.
		 */
		public ListValues getValues()
		{
			for (SDLTag child : getSdl().getChildren())
			{
				if (ListValues.matchTagName(child.getName()))
					return ListValues.attach(child);
			}
			return null;
		}
		
		/**
		 * Same single-child replacement as setCplan: every 'values' child goes, the new one takes
		 * the lowest removed position, and null leaves none.
		 */
		public void setValues(ListValues value)
		{
			int insertIndex = getSdl().getChildren().size();
			if (insertIndex > 0)
			{
				for (int i = insertIndex - 1; i >= 0; --i)
				{
					SDLTag tag = getSdl().getChildren().get(i);
					if (ListValues.matchTagName(tag.getName()))
					{
						getSdl().getChildren().remove(i);
						insertIndex = i;
					}
				}
			}
			if (value != null)
				getSdl().getChildren().add(insertIndex, value.getSdl());
		}
	
		protected ListQuickview(SDLTag tag)
		{
			super(tag);
		}
	}
	
	/**
	 * Base of the four default-selection tags a quickview may carry. It adds no checks of its own:
	 * tryValidate returns true and each subclass builds its checks on top.
	 */
	public static abstract class DefaultSelection extends TagBase
	{
		protected DefaultSelection(Origin origin)
		{
			super(origin);
		}
		
		/**
		 * DefaultIndexedValue is tried first and itself splits into first and last value; then
		 * DefaultRange, then DefaultValues. Any other name throws SDLError.
		 */
		public static DefaultSelection attach(SDLTag tag)
		{
			if (DefaultIndexedValue.matchTagName(tag.getName()))
				return DefaultIndexedValue.attach(tag);
			else
			if (DefaultRange.matchTagName(tag.getName()))
				return DefaultRange.attach(tag);
			else
			if (DefaultValues.matchTagName(tag.getName()))
				return DefaultValues.attach(tag);
			else
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected one of: 'default-first-value', 'default-last-value', 'default-range', 'default-values'");
		}
		
		public DefaultSelection clone()
		{
			return DefaultSelection.attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name)
		{
			return
				DefaultIndexedValue.matchTagName(name) ||
				DefaultRange.matchTagName(name) ||
				DefaultValues.matchTagName(name)
			;
		}
		
		public boolean tryValidate(TagLogger out)
		{
			return true;
		}
		

		protected DefaultSelection(SDLTag tag)
		{
			super(tag);
		}
	}
	
	/**
	 * Base of the four commands a request can hold. Each has a string name as its first value and
	 * a required boolean 'force' attribute, both written by the constructor.
	 */
	public static abstract class Command extends TagBase
	{
		/**
		 * Adds name and force before the subclass constructor names the tag, so a built command
		 * passes the shared checks.
		 */
		protected Command(Origin origin, String name, boolean force)
		{
			super(origin);
			SDLGen sdlgen = new SDLGen(getSdl());
			sdlgen.addValue(SDLValue.of(name));
			
			sdlgen.addAttribute("force", SDLValue.of(force));
			
		}
		
		/**
		 * Sends the tag to one of the four command subclasses by name; any other name throws
		 * SDLError.
		 */
		public static Command attach(SDLTag tag)
		{
			if (AllValuesCommand.matchTagName(tag.getName()))
				return AllValuesCommand.attach(tag);
			else
			if (LastValueCommand.matchTagName(tag.getName()))
				return LastValueCommand.attach(tag);
			else
			if (RangeCommand.matchTagName(tag.getName()))
				return RangeCommand.attach(tag);
			else
			if (ValuesCommand.matchTagName(tag.getName()))
				return ValuesCommand.attach(tag);
			else
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected one of: 'all-values', 'last-value', 'range', 'values'");
		}
		
		public Command clone()
		{
			return Command.attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name)
		{
			return
				AllValuesCommand.matchTagName(name) ||
				LastValueCommand.matchTagName(name) ||
				RangeCommand.matchTagName(name) ||
				ValuesCommand.matchTagName(name)
			;
		}
		
		/**
		 * A missing name or a missing 'force' attribute is an error here; subclasses add the
		 * one-value limit and their own attributes and children.
		 */
		public boolean tryValidate(TagLogger out)
		{
			boolean ok = true;
			if (getSdl().getValues().size() > 0)
			{
				SDLValue v = getSdl().getValues().get(0);
				if (v.getType() != SDLValueType.SDL_STRING)
				{
					ok = false;
					out.error(v.getOrigin(), "Invalid type for 'name' value, expected string but got " + v.getType());
				}
			}
			else
			{
				ok = false;
				out.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			
			{
				SDLValue v = getSdl().getAttributeValue("force");
				if (v != null)
				{
					if (v.getType() != SDLValueType.SDL_BOOLEAN)
					{
						ok = false;
						out.error(v.getOrigin(), "Invalid type for 'force' attribute, expected boolean but got " + v.getType());
					}
				}
				else
				{
					ok = false;
					out.error(getOrigin(), "Missing 'force' attribute for '" + getSdl().getName() + "'");
				}
			}
			
			return ok;
		}
		
		/**
		 * Reads the first value without checking that one exists; a command built here or one that
		 * passed tryValidate always has it.
		 */
		public String getName(ParameterContext ctx)
		{
			return ctx != null
				? ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue())
				: getSdl().getValues().get(0).getStringValue()
			;
		}
		
		public String getName()
		{
			return getName(null);
		}
		
		public void setName(String value)
		{
			getSdl().getValues().set(0, SDLValue.of(value));
		}
		
		/**
		 * Returns a primitive and reads the attribute without a null check, so 'force' must be
		 * present, as the constructor ensures and tryValidate demands.
		 */
		public boolean getForce()
		{
			return getSdl().getAttributeValue("force").getBooleanValue();
		}
		
		/**
		 * There is no way to remove 'force' through this class: it is required, so a value is
		 * always stored.
		 */
		public void setForce(boolean value)
		{
			getSdl().setAttribute(new SDLAttribute("force", SDLValue.of(value)));
		}
				
		protected Command(SDLTag tag)
		{
			super(tag);
		}
	}
	
	/**
	 * Base of default-first-value and default-last-value, adding an optional integer 'offset'
	 * attribute to DefaultSelection.
	 */
	public static abstract class DefaultIndexedValue extends DefaultSelection
	{
		protected DefaultIndexedValue(Origin origin)
		{
			super(origin);
		}
		
		/**
		 * Sends the tag to DefaultFirstValue or DefaultLastValue by name; any other name throws
		 * SDLError.
		 */
		public static DefaultIndexedValue attach(SDLTag tag)
		{
			if (DefaultFirstValue.matchTagName(tag.getName()))
				return DefaultFirstValue.attach(tag);
			else
			if (DefaultLastValue.matchTagName(tag.getName()))
				return DefaultLastValue.attach(tag);
			else
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected one of: 'default-first-value', 'default-last-value'");
		}
		
		public DefaultIndexedValue clone()
		{
			return DefaultIndexedValue.attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name)
		{
			return
				DefaultFirstValue.matchTagName(name) ||
				DefaultLastValue.matchTagName(name)
			;
		}
		
		/**
		 * DefaultSelection.tryValidate always returns true, so ok depends only on the offset check
		 * here and the subclass checks.
		 */
		public boolean tryValidate(TagLogger out)
		{
			boolean ok = super.tryValidate(out);
			{
				SDLValue v = getSdl().getAttributeValue("offset");
				if (v != null)
				{
					if (v.getType() != SDLValueType.SDL_INTEGER)
					{
						ok = false;
						out.error(v.getOrigin(), "Invalid type for 'offset' attribute, expected integer but got " + v.getType());
					}
				}
			}
			
			return ok;
		}
		
		/**
		 * Null when the attribute is absent; otherwise the integer value, boxed as a Long.
		 */
		public Long getOffset()
		{
			SDLValue v = getSdl().getAttributeValue("offset");
			if (v == null) return null;
			return v.getIntegerValue();
		}
		
		/**
		 * Null removes the attribute, so getOffset then returns null.
		 */
		public void setOffset(Long value)
		{
			if (value == null)
				getSdl().removeAttribute("offset");
			else
				getSdl().setAttribute(new SDLAttribute("offset", SDLValue.of(value)));
		}
				
		protected DefaultIndexedValue(SDLTag tag)
		{
			super(tag);
		}
	}
	
	/**
	 * An 'alias' child of a quickview, holding exactly one string value and no attributes or
	 * children.
	 */
	public static class Alias extends TagBase
	{
		public static final String TAG_NAME = "alias";
		
		public Alias(String value)
		{
			this(Origin.empty(), value);
		}
		
		public Alias(Origin origin, String value)
		{
			super(origin);
			SDLGen sdlgen = new SDLGen(getSdl());
			sdlgen.setName(TAG_NAME);
			
			sdlgen.addValue(SDLValue.of(value));
			
		}
		
		public static Alias attach(SDLTag tag)
		{
			if (tag.getName().equals(TAG_NAME))
				return new Alias(tag);
			else
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}
			
		public Alias clone()
		{
			return Alias.attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name)
		{
			return
				name.equals(TAG_NAME)
			;
		}
		
		/**
		 * A missing value is an error and so is a second one; the type is checked on the first
		 * value only.
		 */
		public boolean tryValidate(TagLogger out)
		{
			boolean ok = true;
			if (getSdl().getValues().size() > 0)
			{
				SDLValue v = getSdl().getValues().get(0);
				if (v.getType() != SDLValueType.SDL_STRING)
				{
					ok = false;
					out.error(v.getOrigin(), "Invalid type for 'alias' value, expected string but got " + v.getType());
				}
			}
			else
			{
				ok = false;
				out.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			
			if (getSdl().getName().equals(TAG_NAME))
			{
				if (getSdl().getValues().size() > 1)
				{
					ok = false;
					out.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			
			if (getSdl().getName().equals(TAG_NAME))
			{
				for (SDLAttribute v : getSdl().getAttributes())
				{
					out.warning(v.getOrigin(), "Unexpected attribute '" + v.getName() + "' for '" + getSdl().getName() + "'");;
				}
			}
			
			if (getSdl().getName().equals(TAG_NAME))
			{
				for (SDLTag child : getSdl().getChildren())
				{
					out.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");;
				}
			}
			
			return ok;
		}
		
		/**
		 * Reads the first value without checking that one exists.
		 */
		public String getAlias(ParameterContext ctx)
		{
			return ctx != null
				? ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue())
				: getSdl().getValues().get(0).getStringValue()
			;
		}
		
		public String getAlias()
		{
			return getAlias(null);
		}
		
		/**
		 * Overwrites position 0, so the alias value must already exist.
		 */
		public void setAlias(String value)
		{
			getSdl().getValues().set(0, SDLValue.of(value));
		}
		
		

		protected Alias(SDLTag tag)
		{
			super(tag);
		}
	}
	
	/**
	 * The 'last-value' command: an optional integer 'offset' beside the shared name and 'force';
	 * it takes no children.
	 */
	public static class LastValueCommand extends Command
	{
		public static final String TAG_NAME = "last-value";
		
		public LastValueCommand(String name, boolean force)
		{
			this(Origin.empty(), name, force);
		}
		
		public LastValueCommand(Origin origin, String name, boolean force)
		{
			super(origin, name, force);
			new SDLGen(getSdl())
				.setName(TAG_NAME)
			;
		}
		
		public static LastValueCommand attach(SDLTag tag)
		{
			if (tag.getName().equals(TAG_NAME))
				return new LastValueCommand(tag);
			else
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}
			
		public LastValueCommand clone()
		{
			return LastValueCommand.attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name)
		{
			return
				name.equals(TAG_NAME)
			;
		}
		
		/**
		 * After the shared Command checks, it allows at most one value and only the 'force' and
		 * 'offset' attributes.
		 */
		public boolean tryValidate(TagLogger out)
		{
			boolean ok = super.tryValidate(out);
			if (getSdl().getName().equals(TAG_NAME))
			{
				if (getSdl().getValues().size() > 1)
				{
					ok = false;
					out.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			
			{
				SDLValue v = getSdl().getAttributeValue("offset");
				if (v != null)
				{
					if (v.getType() != SDLValueType.SDL_INTEGER)
					{
						ok = false;
						out.error(v.getOrigin(), "Invalid type for 'offset' attribute, expected integer but got " + v.getType());
					}
				}
			}
			
			if (getSdl().getName().equals(TAG_NAME))
			{
				for (SDLAttribute v : getSdl().getAttributes())
				{
					if (!(
						v.getName().equals("force") ||
						v.getName().equals("offset")
					))
						out.warning(v.getOrigin(), "Unexpected attribute '" + v.getName() + "' for '" + getSdl().getName() + "'");;
				}
			}
			
			if (getSdl().getName().equals(TAG_NAME))
			{
				for (SDLTag child : getSdl().getChildren())
				{
					out.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");;
				}
			}
			
			return ok;
		}
		
		/**
		 * Reads 'offset' the same way as DefaultIndexedValue; the two classes share no code, so a
		 * change to one does not reach the other.
		 */
		public Long getOffset()
		{
			SDLValue v = getSdl().getAttributeValue("offset");
			if (v == null) return null;
			return v.getIntegerValue();
		}
		
		public void setOffset(Long value)
		{
			if (value == null)
				getSdl().removeAttribute("offset");
			else
				getSdl().setAttribute(new SDLAttribute("offset", SDLValue.of(value)));
		}
		

		protected LastValueCommand(SDLTag tag)
		{
			super(tag);
		}
	}
	
	/**
	 * The 'remove' kind of LimitPopulation; its checks match KeepPopulation except for the tag
	 * name.
	 */
	public static class RemovePopulation extends LimitPopulation
	{
		public static final String TAG_NAME = "remove";
		
		public RemovePopulation()
		{
			this(Origin.empty());
		}
		
		public RemovePopulation(Origin origin)
		{
			super(origin);
			new SDLGen(getSdl())
				.setName(TAG_NAME)
			;
		}
		
		public static RemovePopulation attach(SDLTag tag)
		{
			if (tag.getName().equals(TAG_NAME))
				return new RemovePopulation(tag);
			else
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}
			
		public RemovePopulation clone()
		{
			return RemovePopulation.attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name)
		{
			return
				name.equals(TAG_NAME)
			;
		}
		
		/**
		 * The tag itself must carry no values; only 'keep-unknown' is accepted as an attribute and
		 * only 'value' as a child name.
		 */
		public boolean tryValidate(TagLogger out)
		{
			boolean ok = super.tryValidate(out);
			if (getSdl().getName().equals(TAG_NAME))
			{
				if (getSdl().getValues().size() > 0)
				{
					ok = false;
					out.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			
			if (getSdl().getName().equals(TAG_NAME))
			{
				for (SDLAttribute v : getSdl().getAttributes())
				{
					if (!(v.getName().equals("keep-unknown")))
						out.warning(v.getOrigin(), "Unexpected attribute '" + v.getName() + "' for '" + getSdl().getName() + "'");;
				}
			}
			
			if (getSdl().getName().equals(TAG_NAME))
			{
				for (SDLTag child : getSdl().getChildren())
				{
					if (!child.getName().equals("value"))
						out.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");;
				}
			}
			
			return ok;
		}
		

		protected RemovePopulation(SDLTag tag)
		{
			super(tag);
		}
	}
	
	/**
	 * A 'value' child of keep or remove, holding exactly one string.
	 */
	public static class PopulationValue extends TagBase
	{
		public static final String TAG_NAME = "value";
		
		public PopulationValue(String value)
		{
			this(Origin.empty(), value);
		}
		
		public PopulationValue(Origin origin, String value)
		{
			super(origin);
			SDLGen sdlgen = new SDLGen(getSdl());
			sdlgen.setName(TAG_NAME);
			
			sdlgen.addValue(SDLValue.of(value));
			
		}
		
		public static PopulationValue attach(SDLTag tag)
		{
			if (tag.getName().equals(TAG_NAME))
				return new PopulationValue(tag);
			else
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}
			
		public PopulationValue clone()
		{
			return PopulationValue.attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name)
		{
			return
				name.equals(TAG_NAME)
			;
		}
		
		/**
		 * A missing value and a second value are both errors; only the first value's type is
		 * checked.
		 */
		public boolean tryValidate(TagLogger out)
		{
			boolean ok = true;
			if (getSdl().getValues().size() > 0)
			{
				SDLValue v = getSdl().getValues().get(0);
				if (v.getType() != SDLValueType.SDL_STRING)
				{
					ok = false;
					out.error(v.getOrigin(), "Invalid type for 'value' value, expected string but got " + v.getType());
				}
			}
			else
			{
				ok = false;
				out.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			
			if (getSdl().getName().equals(TAG_NAME))
			{
				if (getSdl().getValues().size() > 1)
				{
					ok = false;
					out.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			
			if (getSdl().getName().equals(TAG_NAME))
			{
				for (SDLAttribute v : getSdl().getAttributes())
				{
					out.warning(v.getOrigin(), "Unexpected attribute '" + v.getName() + "' for '" + getSdl().getName() + "'");;
				}
			}
			
			if (getSdl().getName().equals(TAG_NAME))
			{
				for (SDLTag child : getSdl().getChildren())
				{
					out.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");;
				}
			}
			
			return ok;
		}
		
		/**
		 * Reads the first value without checking that one exists.
		 */
		public String getValue(ParameterContext ctx)
		{
			return ctx != null
				? ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue())
				: getSdl().getValues().get(0).getStringValue()
			;
		}
		
		public String getValue()
		{
			return getValue(null);
		}
		
		public void setValue(String value)
		{
			getSdl().getValues().set(0, SDLValue.of(value));
		}
		
		

		protected PopulationValue(SDLTag tag)
		{
			super(tag);
		}
	}
	
	/**
	 * The 'keep' kind of LimitPopulation; its checks match RemovePopulation except for the tag
	 * name.
	 */
	public static class KeepPopulation extends LimitPopulation
	{
		public static final String TAG_NAME = "keep";
		
		public KeepPopulation()
		{
			this(Origin.empty());
		}
		
		public KeepPopulation(Origin origin)
		{
			super(origin);
			new SDLGen(getSdl())
				.setName(TAG_NAME)
			;
		}
		
		public static KeepPopulation attach(SDLTag tag)
		{
			if (tag.getName().equals(TAG_NAME))
				return new KeepPopulation(tag);
			else
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}
			
		public KeepPopulation clone()
		{
			return KeepPopulation.attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name)
		{
			return
				name.equals(TAG_NAME)
			;
		}
		
		/**
		 * The tag itself must carry no values; only 'keep-unknown' is accepted as an attribute and
		 * only 'value' as a child name.
		 */
		public boolean tryValidate(TagLogger out)
		{
			boolean ok = super.tryValidate(out);
			if (getSdl().getName().equals(TAG_NAME))
			{
				if (getSdl().getValues().size() > 0)
				{
					ok = false;
					out.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			
			if (getSdl().getName().equals(TAG_NAME))
			{
				for (SDLAttribute v : getSdl().getAttributes())
				{
					if (!(v.getName().equals("keep-unknown")))
						out.warning(v.getOrigin(), "Unexpected attribute '" + v.getName() + "' for '" + getSdl().getName() + "'");;
				}
			}
			
			if (getSdl().getName().equals(TAG_NAME))
			{
				for (SDLTag child : getSdl().getChildren())
				{
					if (!child.getName().equals("value"))
						out.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");;
				}
			}
			
			return ok;
		}
		

		protected KeepPopulation(SDLTag tag)
		{
			super(tag);
		}
	}
	
	/**
	 * The 'all-values' command: just the shared name and 'force', with no other attribute and no
	 * children.
	 */
	public static class AllValuesCommand extends Command
	{
		public static final String TAG_NAME = "all-values";
		
		public AllValuesCommand(String name, boolean force)
		{
			this(Origin.empty(), name, force);
		}
		
		public AllValuesCommand(Origin origin, String name, boolean force)
		{
			super(origin, name, force);
			new SDLGen(getSdl())
				.setName(TAG_NAME)
			;
		}
		
		public static AllValuesCommand attach(SDLTag tag)
		{
			if (tag.getName().equals(TAG_NAME))
				return new AllValuesCommand(tag);
			else
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}
			
		public AllValuesCommand clone()
		{
			return AllValuesCommand.attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name)
		{
			return
				name.equals(TAG_NAME)
			;
		}
		
		/**
		 * After the shared Command checks, it allows at most one value and warns about any
		 * attribute but 'force' and about every child.
		 */
		public boolean tryValidate(TagLogger out)
		{
			boolean ok = super.tryValidate(out);
			if (getSdl().getName().equals(TAG_NAME))
			{
				if (getSdl().getValues().size() > 1)
				{
					ok = false;
					out.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			
			if (getSdl().getName().equals(TAG_NAME))
			{
				for (SDLAttribute v : getSdl().getAttributes())
				{
					if (!(v.getName().equals("force")))
						out.warning(v.getOrigin(), "Unexpected attribute '" + v.getName() + "' for '" + getSdl().getName() + "'");;
				}
			}
			
			if (getSdl().getName().equals(TAG_NAME))
			{
				for (SDLTag child : getSdl().getChildren())
				{
					out.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");;
				}
			}
			
			return ok;
		}
		

		protected AllValuesCommand(SDLTag tag)
		{
			super(tag);
		}
	}
	
	/**
	 * An 'untyped' tag under a values or range command, whose own values are strings; its list
	 * accessors behave like those of ListValues.
	 */
	public static class ValuesCommandUntyped extends TagBase
	{
		public static final String TAG_NAME = "untyped";
		
		public ValuesCommandUntyped()
		{
			this(Origin.empty());
		}
		
		public ValuesCommandUntyped(Origin origin)
		{
			super(origin);
			new SDLGen(getSdl())
				.setName(TAG_NAME)
			;
		}
		
		public static ValuesCommandUntyped attach(SDLTag tag)
		{
			if (tag.getName().equals(TAG_NAME))
				return new ValuesCommandUntyped(tag);
			else
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}
			
		public ValuesCommandUntyped clone()
		{
			return ValuesCommandUntyped.attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name)
		{
			return
				name.equals(TAG_NAME)
			;
		}
		
		/**
		 * Every value is checked for the string type; an empty list is valid, and any attribute or
		 * child draws a warning.
		 */
		public boolean tryValidate(TagLogger out)
		{
			boolean ok = true;
			if (getSdl().getValues().size() > 0)
			{
				for (int i = 0; getSdl().getValues().size() > i; ++i)
				{
					SDLValue v = getSdl().getValues().get(i);
					if (v.getType() != SDLValueType.SDL_STRING)
					{
						ok = false;
						out.error(v.getOrigin(), "Invalid type for 'values' value, expected string but got " + v.getType());
					}
				}
			}
			
			if (getSdl().getName().equals(TAG_NAME))
			{
				for (SDLAttribute v : getSdl().getAttributes())
				{
					out.warning(v.getOrigin(), "Unexpected attribute '" + v.getName() + "' for '" + getSdl().getName() + "'");;
				}
			}
			
			if (getSdl().getName().equals(TAG_NAME))
			{
				for (SDLTag child : getSdl().getChildren())
				{
					out.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");;
				}
			}
			
			return ok;
		}
		
		/**
		 * Builds a new list of strings, passed through ctx.apply with their origins when a context
		 * is given.
		 */
		public List<String> getValues(ParameterContext ctx)
		{
			List<String> result = new ArrayList<>();
			for (int i = 0; i < getSdl().getValues().size(); ++i)
				result.add(ctx != null
					? ctx.apply(getSdl().getValues().get(i).getOrigin(), getSdl().getValues().get(i).getStringValue())
					: getSdl().getValues().get(i).getStringValue());
			return result;
		}
		
		public List<String> getValues()
		{
			return getValues(null);
		}
		
		/**
		 * Empties the value list from the front, then appends the strings in order.
		 */
		public void setValues(List<String> list)
		{
			while (getSdl().getValues().size() > 0) getSdl().getValues().remove(0);
			for (String item : list)
				getSdl().getValues().add(SDLValue.of(item));
		}
		
		/**
		 * A bad index goes straight to the value list; it is not mapped to SpectreInternalError.
		 */
		public void valuesRemove(int index)
		{
			getSdl().getValues().remove(0 + index);
		}
		
		public void valuesSet(int index, String value)
		{
			getSdl().getValues().set(0 + index, SDLValue.of(value));
		}
		
		public void valuesInsert(int index, String value)
		{
			getSdl().getValues().add(0 + index, SDLValue.of(value));
		}
		
		public void valuesAppend(String value)
		{
			getSdl().getValues().add(SDLValue.of(value));
		}

		protected ValuesCommandUntyped(SDLTag tag)
		{
			super(tag);
		}
	}
	
	/**
	 * The 'default-last-value' tag: no values and no children; only the 'offset' attribute from
	 * DefaultIndexedValue is accepted.
	 */
	public static class DefaultLastValue extends DefaultIndexedValue
	{
		public static final String TAG_NAME = "default-last-value";
		
		public DefaultLastValue()
		{
			this(Origin.empty());
		}
		
		public DefaultLastValue(Origin origin)
		{
			super(origin);
			new SDLGen(getSdl())
				.setName(TAG_NAME)
			;
		}
		
		public static DefaultLastValue attach(SDLTag tag)
		{
			if (tag.getName().equals(TAG_NAME))
				return new DefaultLastValue(tag);
			else
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}
			
		public DefaultLastValue clone()
		{
			return DefaultLastValue.attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name)
		{
			return
				name.equals(TAG_NAME)
			;
		}
		
		/**
		 * Runs the offset check from DefaultIndexedValue first, then rejects any value, unknown
		 * attribute or child.
		 */
		public boolean tryValidate(TagLogger out)
		{
			boolean ok = super.tryValidate(out);
			if (getSdl().getName().equals(TAG_NAME))
			{
				if (getSdl().getValues().size() > 0)
				{
					ok = false;
					out.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			
			if (getSdl().getName().equals(TAG_NAME))
			{
				for (SDLAttribute v : getSdl().getAttributes())
				{
					if (!(v.getName().equals("offset")))
						out.warning(v.getOrigin(), "Unexpected attribute '" + v.getName() + "' for '" + getSdl().getName() + "'");;
				}
			}
			
			if (getSdl().getName().equals(TAG_NAME))
			{
				for (SDLTag child : getSdl().getChildren())
				{
					out.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");;
				}
			}
			
			return ok;
		}
		

		protected DefaultLastValue(SDLTag tag)
		{
			super(tag);
		}
	}
	
	
	/**
	 * The 'default-first-value' tag, with the same rules as DefaultLastValue apart from its name.
	 */
	public static class DefaultFirstValue extends DefaultIndexedValue
	{
		public static final String TAG_NAME = "default-first-value";
		
		public DefaultFirstValue()
		{
			this(Origin.empty());
		}
		
		public DefaultFirstValue(Origin origin)
		{
			super(origin);
			new SDLGen(getSdl())
				.setName(TAG_NAME)
			;
		}
		
		public static DefaultFirstValue attach(SDLTag tag)
		{
			if (tag.getName().equals(TAG_NAME))
				return new DefaultFirstValue(tag);
			else
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}
			
		public DefaultFirstValue clone()
		{
			return DefaultFirstValue.attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name)
		{
			return
				name.equals(TAG_NAME)
			;
		}
		
		/**
		 * Runs the offset check from DefaultIndexedValue first, then rejects any value, unknown
		 * attribute or child.
		 */
		public boolean tryValidate(TagLogger out)
		{
			boolean ok = super.tryValidate(out);
			if (getSdl().getName().equals(TAG_NAME))
			{
				if (getSdl().getValues().size() > 0)
				{
					ok = false;
					out.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			
			if (getSdl().getName().equals(TAG_NAME))
			{
				for (SDLAttribute v : getSdl().getAttributes())
				{
					if (!(v.getName().equals("offset")))
						out.warning(v.getOrigin(), "Unexpected attribute '" + v.getName() + "' for '" + getSdl().getName() + "'");;
				}
			}
			
			if (getSdl().getName().equals(TAG_NAME))
			{
				for (SDLTag child : getSdl().getChildren())
				{
					out.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");;
				}
			}
			
			return ok;
		}
		

		protected DefaultFirstValue(SDLTag tag)
		{
			super(tag);
		}
	}
	
	/**
	 * The 'values' command: besides the shared name and 'force', optional booleans 'include-null'
	 * and 'include-unknown', and at most one 'typed' and one 'untyped' child. Both children may be
	 * present at once; nothing here makes them exclusive.
	 */
	public static class ValuesCommand extends Command
	{
		public static final String TAG_NAME = "values";
		
		public ValuesCommand(String name, boolean force)
		{
			this(Origin.empty(), name, force);
		}
		
		public ValuesCommand(Origin origin, String name, boolean force)
		{
			super(origin, name, force);
			new SDLGen(getSdl())
				.setName(TAG_NAME)
			;
		}
		
		public static ValuesCommand attach(SDLTag tag)
		{
			if (tag.getName().equals(TAG_NAME))
				return new ValuesCommand(tag);
			else
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}
			
		public ValuesCommand clone()
		{
			return ValuesCommand.attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name)
		{
			return
				name.equals(TAG_NAME)
			;
		}
		
		/**
		 * After the shared Command checks it allows at most one value, checks both optional
		 * booleans, and validates the typed and untyped children.
		 */
		public boolean tryValidate(TagLogger out)
		{
			boolean ok = super.tryValidate(out);
			if (getSdl().getName().equals(TAG_NAME))
			{
				if (getSdl().getValues().size() > 1)
				{
					ok = false;
					out.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			
			{
				SDLValue v = getSdl().getAttributeValue("include-null");
				if (v != null)
				{
					if (v.getType() != SDLValueType.SDL_BOOLEAN)
					{
						ok = false;
						out.error(v.getOrigin(), "Invalid type for 'include-null' attribute, expected boolean but got " + v.getType());
					}
				}
			}
			
			{
				SDLValue v = getSdl().getAttributeValue("include-unknown");
				if (v != null)
				{
					if (v.getType() != SDLValueType.SDL_BOOLEAN)
					{
						ok = false;
						out.error(v.getOrigin(), "Invalid type for 'include-unknown' attribute, expected boolean but got " + v.getType());
					}
				}
			}
			
			if (getSdl().getName().equals(TAG_NAME))
			{
				for (SDLAttribute v : getSdl().getAttributes())
				{
					if (!(
						v.getName().equals("force") ||
						v.getName().equals("include-null") ||
						v.getName().equals("include-unknown")
					))
						out.warning(v.getOrigin(), "Unexpected attribute '" + v.getName() + "' for '" + getSdl().getName() + "'");;
				}
			}
			
			// Typed and untyped children are counted in separate passes, so one of each draws no
			// warning, while a second of either kind does.
			boolean ts_typed = false;
			for (SDLTag child : getSdl().getChildren())
			{
				if (ValuesCommandTyped.matchTagName(child.getName()))
				{
					if (!(ValuesCommandTyped.attach(child).tryValidate(out)))
						ok = false;
					if (ts_typed)
					{
						out.warning(child.getOrigin(), "Duplicate 'typed' tag");
						continue;
					}
					ts_typed = true;
				}
			}
			
			boolean ts_untyped = false;
			for (SDLTag child : getSdl().getChildren())
			{
				if (ValuesCommandUntyped.matchTagName(child.getName()))
				{
					if (!(ValuesCommandUntyped.attach(child).tryValidate(out)))
						ok = false;
					if (ts_untyped)
					{
						out.warning(child.getOrigin(), "Duplicate 'untyped' tag");
						continue;
					}
					ts_untyped = true;
				}
			}
			
			if (getSdl().getName().equals(TAG_NAME))
			{
				for (SDLTag child : getSdl().getChildren())
				{
					String tagName = child.getName();
					if (!
						(
							tagName.equals("typed") ||
							tagName.equals("untyped")
						)
					)
						out.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");;
				}
			}
			
			return ok;
		}
		
		/**
		 * Null when the attribute is absent, otherwise its boolean.
		 */
		public Boolean getIncludeNull()
		{
			SDLValue v = getSdl().getAttributeValue("include-null");
			if (v == null) return null;
			return v.getBooleanValue();
		}
		
		/**
		 * Null removes the attribute rather than storing false.
		 */
		public void setIncludeNull(Boolean value)
		{
			if (value == null)
				getSdl().removeAttribute("include-null");
			else
				getSdl().setAttribute(new SDLAttribute("include-null", SDLValue.of(value)));
		}
		
		/**
		 * Null when the attribute is absent, otherwise its boolean.
		 */
		public Boolean getIncludeUnknown()
		{
			SDLValue v = getSdl().getAttributeValue("include-unknown");
			if (v == null) return null;
			return v.getBooleanValue();
		}
		
		public void setIncludeUnknown(Boolean value)
		{
			if (value == null)
				getSdl().removeAttribute("include-unknown");
			else
				getSdl().setAttribute(new SDLAttribute("include-unknown", SDLValue.of(value)));
		}
		
		/**
		 * Returns the first 'typed' child, or null when there is none.
		 */
		public ValuesCommandTyped getTyped()
		{
			for (SDLTag child : getSdl().getChildren())
			{
				if (ValuesCommandTyped.matchTagName(child.getName()))
					return ValuesCommandTyped.attach(child);
			}
			return null;
		}
		
		/**
		 * Every 'typed' child is removed and the new one takes the lowest removed position; null
		 * leaves none and does not touch the 'untyped' child.
		 */
		public void setTyped(ValuesCommandTyped value)
		{
			int insertIndex = getSdl().getChildren().size();
			if (insertIndex > 0)
			{
				for (int i = insertIndex - 1; i >= 0; --i)
				{
					SDLTag tag = getSdl().getChildren().get(i);
					if (ValuesCommandTyped.matchTagName(tag.getName()))
					{
						getSdl().getChildren().remove(i);
						insertIndex = i;
					}
				}
			}
			if (value != null)
				getSdl().getChildren().add(insertIndex, value.getSdl());
		}
	
		/**
		 * Returns the first 'untyped' child, or null when there is none.
		 */
		public ValuesCommandUntyped getUntyped()
		{
			for (SDLTag child : getSdl().getChildren())
			{
				if (ValuesCommandUntyped.matchTagName(child.getName()))
					return ValuesCommandUntyped.attach(child);
			}
			return null;
		}
		
		/**
		 * Same replacement rule as setTyped, for the 'untyped' child.
		 */
		public void setUntyped(ValuesCommandUntyped value)
		{
			int insertIndex = getSdl().getChildren().size();
			if (insertIndex > 0)
			{
				for (int i = insertIndex - 1; i >= 0; --i)
				{
					SDLTag tag = getSdl().getChildren().get(i);
					if (ValuesCommandUntyped.matchTagName(tag.getName()))
					{
						getSdl().getChildren().remove(i);
						insertIndex = i;
					}
				}
			}
			if (value != null)
				getSdl().getChildren().add(insertIndex, value.getSdl());
		}
	
		protected ValuesCommand(SDLTag tag)
		{
			super(tag);
		}
	}
	
	/**
	 * The 'range' command: the shared name and 'force', plus at most one 'typed' and one 'untyped'
	 * child, and no other attribute.
	 */
	public static class RangeCommand extends Command
	{
		public static final String TAG_NAME = "range";
		
		public RangeCommand(String name, boolean force)
		{
			this(Origin.empty(), name, force);
		}
		
		public RangeCommand(Origin origin, String name, boolean force)
		{
			super(origin, name, force);
			new SDLGen(getSdl())
				.setName(TAG_NAME)
			;
		}
		
		public static RangeCommand attach(SDLTag tag)
		{
			if (tag.getName().equals(TAG_NAME))
				return new RangeCommand(tag);
			else
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}
			
		public RangeCommand clone()
		{
			return RangeCommand.attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name)
		{
			return
				name.equals(TAG_NAME)
			;
		}
		
		/**
		 * Same child checks as ValuesCommand, without the include-null and include-unknown
		 * attributes.
		 */
		public boolean tryValidate(TagLogger out)
		{
			boolean ok = super.tryValidate(out);
			if (getSdl().getName().equals(TAG_NAME))
			{
				if (getSdl().getValues().size() > 1)
				{
					ok = false;
					out.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			
			if (getSdl().getName().equals(TAG_NAME))
			{
				for (SDLAttribute v : getSdl().getAttributes())
				{
					if (!(v.getName().equals("force")))
						out.warning(v.getOrigin(), "Unexpected attribute '" + v.getName() + "' for '" + getSdl().getName() + "'");;
				}
			}
			
			boolean ts_typed = false;
			for (SDLTag child : getSdl().getChildren())
			{
				if (ValuesCommandTyped.matchTagName(child.getName()))
				{
					if (!(ValuesCommandTyped.attach(child).tryValidate(out)))
						ok = false;
					if (ts_typed)
					{
						out.warning(child.getOrigin(), "Duplicate 'typed' tag");
						continue;
					}
					ts_typed = true;
				}
			}
			
			boolean ts_untyped = false;
			for (SDLTag child : getSdl().getChildren())
			{
				if (ValuesCommandUntyped.matchTagName(child.getName()))
				{
					if (!(ValuesCommandUntyped.attach(child).tryValidate(out)))
						ok = false;
					if (ts_untyped)
					{
						out.warning(child.getOrigin(), "Duplicate 'untyped' tag");
						continue;
					}
					ts_untyped = true;
				}
			}
			
			if (getSdl().getName().equals(TAG_NAME))
			{
				for (SDLTag child : getSdl().getChildren())
				{
					String tagName = child.getName();
					if (!
						(
							tagName.equals("typed") ||
							tagName.equals("untyped")
						)
					)
						out.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");;
				}
			}
			
			return ok;
		}
		
		/**
		 * Returns the first 'typed' child, or null when there is none.
		 */
		public ValuesCommandTyped getTyped()
		{
			for (SDLTag child : getSdl().getChildren())
			{
				if (ValuesCommandTyped.matchTagName(child.getName()))
					return ValuesCommandTyped.attach(child);
			}
			return null;
		}
		
		/**
		 * Replaces every 'typed' child at the lowest removed position; null leaves none.
		 */
		public void setTyped(ValuesCommandTyped value)
		{
			int insertIndex = getSdl().getChildren().size();
			if (insertIndex > 0)
			{
				for (int i = insertIndex - 1; i >= 0; --i)
				{
					SDLTag tag = getSdl().getChildren().get(i);
					if (ValuesCommandTyped.matchTagName(tag.getName()))
					{
						getSdl().getChildren().remove(i);
						insertIndex = i;
					}
				}
			}
			if (value != null)
				getSdl().getChildren().add(insertIndex, value.getSdl());
		}
	
		/**
		 * Returns the first 'untyped' child, or null when there is none.
		 */
		public ValuesCommandUntyped getUntyped()
		{
			for (SDLTag child : getSdl().getChildren())
			{
				if (ValuesCommandUntyped.matchTagName(child.getName()))
					return ValuesCommandUntyped.attach(child);
			}
			return null;
		}
		
		/**
		 * Replaces every 'untyped' child at the lowest removed position; null leaves none.
		 */
		public void setUntyped(ValuesCommandUntyped value)
		{
			int insertIndex = getSdl().getChildren().size();
			if (insertIndex > 0)
			{
				for (int i = insertIndex - 1; i >= 0; --i)
				{
					SDLTag tag = getSdl().getChildren().get(i);
					if (ValuesCommandUntyped.matchTagName(tag.getName()))
					{
						getSdl().getChildren().remove(i);
						insertIndex = i;
					}
				}
			}
			if (value != null)
				getSdl().getChildren().add(insertIndex, value.getSdl());
		}
	
		protected RangeCommand(SDLTag tag)
		{
			super(tag);
		}
	}
	
	/**
	 * A 'typed' tag: a required string 'type' attribute and values of any SDL type. Used under
	 * values and range commands and under the default-range and default-values tags.
	 */
	public static class ValuesCommandTyped extends TagBase
	{
		public static final String TAG_NAME = "typed";
		
		public ValuesCommandTyped(String type)
		{
			this(Origin.empty(), type);
		}
		
		/**
		 * Writes the 'type' attribute at once, so a built tag passes the missing-attribute check.
		 */
		public ValuesCommandTyped(Origin origin, String type)
		{
			super(origin);
			SDLGen sdlgen = new SDLGen(getSdl());
			sdlgen.setName(TAG_NAME);
			
			sdlgen.addAttribute("type", SDLValue.of(type));
			
		}
		
		public static ValuesCommandTyped attach(SDLTag tag)
		{
			if (tag.getName().equals(TAG_NAME))
				return new ValuesCommandTyped(tag);
			else
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}
			
		public ValuesCommandTyped clone()
		{
			return ValuesCommandTyped.attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name)
		{
			return
				name.equals(TAG_NAME)
			;
		}
		
		/**
		 * A missing 'type' is an error. The tag's values are not inspected, so their SDL types are
		 * never compared with 'type' here.
		 */
		public boolean tryValidate(TagLogger out)
		{
			boolean ok = true;
			{
				SDLValue v = getSdl().getAttributeValue("type");
				if (v != null)
				{
					if (v.getType() != SDLValueType.SDL_STRING)
					{
						ok = false;
						out.error(v.getOrigin(), "Invalid type for 'type' attribute, expected string but got " + v.getType());
					}
				}
				else
				{
					ok = false;
					out.error(getOrigin(), "Missing 'type' attribute for '" + getSdl().getName() + "'");
				}
			}
			
			if (getSdl().getName().equals(TAG_NAME))
			{
				for (SDLAttribute v : getSdl().getAttributes())
				{
					if (!(v.getName().equals("type")))
						out.warning(v.getOrigin(), "Unexpected attribute '" + v.getName() + "' for '" + getSdl().getName() + "'");;
				}
			}
			
			if (getSdl().getName().equals(TAG_NAME))
			{
				for (SDLTag child : getSdl().getChildren())
				{
					out.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");;
				}
			}
			
			return ok;
		}
		
		/**
		 * Returns the SDLValue objects themselves, or, when a context is given, whatever ctx.apply
		 * returns for each; only the list is new.
		 */
		public List<SDLValue> getValues(ParameterContext ctx)
		{
			List<SDLValue> result = new ArrayList<>();
			for (int i = 0; i < getSdl().getValues().size(); ++i)
				result.add(ctx != null
					? ctx.apply(getSdl().getValues().get(i))
					: getSdl().getValues().get(i));
			return result;
		}
		
		public List<SDLValue> getValues()
		{
			return getValues(null);
		}
		
		/**
		 * Stores the given SDLValue objects as they are, with no conversion, unlike the
		 * string-based setValues of ListValues.
		 */
		public void setValues(List<SDLValue> list)
		{
			while (getSdl().getValues().size() > 0) getSdl().getValues().remove(0);
			for (SDLValue item : list)
				getSdl().getValues().add(item);
		}
		
		public void valuesRemove(int index)
		{
			getSdl().getValues().remove(0 + index);
		}
		
		public void valuesSet(int index, SDLValue value)
		{
			getSdl().getValues().set(0 + index, value);
		}
		
		public void valuesInsert(int index, SDLValue value)
		{
			getSdl().getValues().add(0 + index, value);
		}
		
		public void valuesAppend(SDLValue value)
		{
			getSdl().getValues().add(value);
		}
		
		
		/**
		 * Reads the attribute without a null check, so 'type' must be present, as the constructor
		 * ensures and tryValidate demands.
		 */
		public String getType(ParameterContext ctx)
		{
			SDLValue v = getSdl().getAttributeValue("type");
			return ctx != null ? ctx.apply(v.getOrigin(), v.getStringValue()) : v.getStringValue();
		}
		
		
		
		public String getType()
		{
			return getType(null);
		}
		
		/**
		 * 'type' is required, so this always stores a value and has no removal branch.
		 */
		public void setType(String value)
		{
			getSdl().setAttribute(new SDLAttribute("type", SDLValue.of(value)));
		}
				

		protected ValuesCommandTyped(SDLTag tag)
		{
			super(tag);
		}
	}
	
	/**
	 * A quickview backed by a dimension: an optional 'dimension' child with one string, an
	 * optional 'sort' child read as WindowSort, and any number of 'keep' and 'remove' children,
	 * besides the shared aliases and default selections.
	 */
	public static class DimensionQuickview extends Quickview
	{
		public static final String TAG_NAME = "dimension-quickview";
		
		public DimensionQuickview(String name)
		{
			this(Origin.empty(), name);
		}
		
		public DimensionQuickview(Origin origin, String name)
		{
			super(origin, name);
			new SDLGen(getSdl())
				.setName(TAG_NAME)
			;
		}
		
		public static DimensionQuickview attach(SDLTag tag)
		{
			if (tag.getName().equals(TAG_NAME))
				return new DimensionQuickview(tag);
			else
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}
			
		public DimensionQuickview clone()
		{
			return DimensionQuickview.attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name)
		{
			return
				name.equals(TAG_NAME)
			;
		}
		
		/**
		 * Runs the shared Quickview checks first, then this kind's one-value limit, attribute
		 * names and child checks.
		 */
		public boolean tryValidate(TagLogger out)
		{
			boolean ok = super.tryValidate(out);
			if (getSdl().getName().equals(TAG_NAME))
			{
				if (getSdl().getValues().size() > 1)
				{
					ok = false;
					out.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			
			if (getSdl().getName().equals(TAG_NAME))
			{
				for (SDLAttribute v : getSdl().getAttributes())
				{
					if (!(
						v.getName().equals("label") ||
						v.getName().equals("all-values") ||
						v.getName().equals("single-selection")
					))
						out.warning(v.getOrigin(), "Unexpected attribute '" + v.getName() + "' for '" + getSdl().getName() + "'");;
				}
			}
			
			// The 'dimension' child is a plain tag checked inline rather than through a wrapper
			// class: it must hold exactly one string, and a repeat draws a warning.
			boolean ts_dimension = false;
			for (SDLTag child : getSdl().getChildren())
			{
				if (child.getName().equals("dimension"))
				{
					if (child.getValues().size() == 0)
					{
						ok = false;
						out.error(child.getOrigin(), "Not enough values for '" + child.getName() + "' tag");
					}
					if (child.getValues().size() > 1)
					{
						ok = false;
						out.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag");
					}
					if (child.getValues().size() > 0)
					{
						SDLValue v = child.getValues().get(0);
						if (v.getType() != SDLValueType.SDL_STRING)
						{
							ok = false;
							out.error(v.getOrigin(), "Invalid type for '" + child.getName() + "' tag, expected string but got " + v.getType());
						}
					}
					if (ts_dimension)
					{
						out.warning(child.getOrigin(), "Duplicate 'dimension' tag");
						continue;
					}
					ts_dimension = true;
				}
			}
			
			// Only the first 'sort' child counts; repeats are still validated but draw a warning.
			boolean ts_sort = false;
			for (SDLTag child : getSdl().getChildren())
			{
				if (WindowSort.matchTagName(child.getName()))
				{
					if (!(WindowSort.attach(child).tryValidate(out)))
						ok = false;
					if (ts_sort)
					{
						out.warning(child.getOrigin(), "Duplicate 'sort' tag");
						continue;
					}
					ts_sort = true;
				}
			}
			
			// Keep and remove children are validated in one pass, since
			// LimitPopulation.matchTagName accepts both.
			for (SDLTag child : getSdl().getChildren())
			{
				if (LimitPopulation.matchTagName(child.getName()))
				{
					if (!(LimitPopulation.attach(child).tryValidate(out)))
						ok = false;
				}
			}
			
			if (getSdl().getName().equals(TAG_NAME))
			{
				for (SDLTag child : getSdl().getChildren())
				{
					String tagName = child.getName();
					if (!
						(
							tagName.equals("alias") ||
							tagName.equals("default-first-value") ||
							tagName.equals("default-last-value") ||
							tagName.equals("default-range") ||
							tagName.equals("default-values") ||
							tagName.equals("dimension") ||
							tagName.equals("sort") ||
							tagName.equals("keep") ||
							tagName.equals("remove")
						)
					)
						out.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");;
				}
			}
			
			return ok;
		}
		
		/**
		 * Unlike getReferencePath, a missing child yields null instead of an exception; a present
		 * child must still have a value.
		 */
		public String getDimension(ParameterContext ctx)
		{
			for (SDLTag t : getSdl().getChildren())
			{
				if (t.getName().equals("dimension"))
				{
					return ctx != null
						? ctx.apply(t.getValues().get(0).getOrigin(), t.getValues().get(0).getStringValue())
						: t.getValues().get(0).getStringValue();
				}
			}
			return null;
		}
		public String getDimension()
		{
			return getDimension(null);
		}
		
		/**
		 * Null removes every 'dimension' child. Otherwise one new child holding the string
		 * replaces them at the lowest removed position, or goes to the end.
		 */
		public void setDimension(String value)
		{
			int insertIndex = getSdl().getChildren().size();
			if (insertIndex > 0)
			{
				for (int i = insertIndex - 1; i >= 0; --i)
				{
					SDLTag tag = getSdl().getChildren().get(i);
					if (tag.getName().equals("dimension"))
					{
						getSdl().getChildren().remove(i);
						insertIndex = i;
					}
				}
			}
			if (value != null)
			{
				SDLValue sv = SDLValue.of(value);
				SDLGen sdlgen = new SDLGen(sv.getOrigin(), "dimension");
				sdlgen.addValue(sv);
				getSdl().getChildren().add(insertIndex, sdlgen.get());
			}
		}
	
		/**
		 * Returns the first 'sort' child, or null when there is none.
		 */
		public WindowSort getSort()
		{
			for (SDLTag child : getSdl().getChildren())
			{
				if (WindowSort.matchTagName(child.getName()))
					return WindowSort.attach(child);
			}
			return null;
		}
		
		/**
		 * Replaces every 'sort' child at the lowest removed position; null leaves none.
		 */
		public void setSort(WindowSort value)
		{
			int insertIndex = getSdl().getChildren().size();
			if (insertIndex > 0)
			{
				for (int i = insertIndex - 1; i >= 0; --i)
				{
					SDLTag tag = getSdl().getChildren().get(i);
					if (WindowSort.matchTagName(tag.getName()))
					{
						getSdl().getChildren().remove(i);
						insertIndex = i;
					}
				}
			}
			if (value != null)
				getSdl().getChildren().add(insertIndex, value.getSdl());
		}
	
		/**
		 * Returns keep and remove wrappers together, in document order.
		 */
		public List<LimitPopulation> getLimitPopulation()
		{
			List<LimitPopulation> result = new ArrayList<>();
			for (SDLTag child : getSdl().getChildren())
			{
				if (LimitPopulation.matchTagName(child.getName()))
					result.add(LimitPopulation.attach(child));
			}
			return result;
		}
		
		/**
		 * Replaces keep and remove children together, so their order afterwards comes only from
		 * the argument.
		 */
		public void setLimitPopulation(List<LimitPopulation> list)
		{
			int insertIndex = getSdl().getChildren().size();
			if (insertIndex > 0)
			{
				for (int i = insertIndex - 1; i >= 0; --i)
				{
					SDLTag tag = getSdl().getChildren().get(i);
					if (LimitPopulation.matchTagName(tag.getName()))
					{
						getSdl().getChildren().remove(i);
						insertIndex = i;
					}
				}
			}
			for (LimitPopulation item : list)
				getSdl().getChildren().add(insertIndex++, item.getSdl());
		}
		
		/**
		 * index counts keep and remove children together; out-of-range values throw
		 * SpectreInternalError.
		 */
		public void limitPopulationRemove(int index)
		{
			for (int i = 0; i < getSdl().getChildren().size(); ++i)
			{
				if (LimitPopulation.matchTagName(getSdl().getChildren().get(i).getName()))
				{
					if (index == 0)
					{
						getSdl().getChildren().remove(i);
						return;
					}
					--index;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * Either kind may replace the other at the chosen position.
		 */
		public void limitPopulationSet(int index, LimitPopulation value)
		{
			for (int i = 0; i < getSdl().getChildren().size(); ++i)
			{
				if (LimitPopulation.matchTagName(getSdl().getChildren().get(i).getName()))
				{
					if (index == 0)
					{
						getSdl().getChildren().set(i, value.getSdl());
						return;
					}
					--index;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * Inserts before the index-th keep or remove child, or right after the last one when index
		 * equals their count.
		 */
		public void limitPopulationInsert(int index, LimitPopulation value)
		{
			int insertIndex = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); ++i)
			{
				if (LimitPopulation.matchTagName(getSdl().getChildren().get(i).getName()))
				{
					if (index == 0)
					{
						getSdl().getChildren().add(i, value.getSdl());
						return;
					}
					--index;
					insertIndex = i;
				}
			}
			if (index == 0)
			{
				getSdl().getChildren().add(insertIndex + 1, value.getSdl());
				return;
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * Places the value after the last keep or remove child, or at the end.
		 */
		public void limitPopulationAppend(LimitPopulation value)
		{
			int index = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); ++i)
			{
				int j = getSdl().getChildren().size() - 1 - i;
				if (LimitPopulation.matchTagName(getSdl().getChildren().get(j).getName()))
				{
					index = j;
					break;
				}
			}
			getSdl().getChildren().add(index + 1, value.getSdl());
		}
		
		

		protected DimensionQuickview(SDLTag tag)
		{
			super(tag);
		}
	}
	
	/**
	 * The 'default-range' tag: string values of its own, no attributes, and at most one 'typed'
	 * child.
	 */
	public static class DefaultRange extends DefaultSelection
	{
		public static final String TAG_NAME = "default-range";
		
		public DefaultRange()
		{
			this(Origin.empty());
		}
		
		public DefaultRange(Origin origin)
		{
			super(origin);
			new SDLGen(getSdl())
				.setName(TAG_NAME)
			;
		}
		
		public static DefaultRange attach(SDLTag tag)
		{
			if (tag.getName().equals(TAG_NAME))
				return new DefaultRange(tag);
			else
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}
			
		public DefaultRange clone()
		{
			return DefaultRange.attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name)
		{
			return
				name.equals(TAG_NAME)
			;
		}
		
		/**
		 * The string values and the typed child are checked independently; either may be absent,
		 * and DefaultSelection adds nothing to ok.
		 */
		public boolean tryValidate(TagLogger out)
		{
			boolean ok = super.tryValidate(out);
			if (getSdl().getValues().size() > 0)
			{
				for (int i = 0; getSdl().getValues().size() > i; ++i)
				{
					SDLValue v = getSdl().getValues().get(i);
					if (v.getType() != SDLValueType.SDL_STRING)
					{
						ok = false;
						out.error(v.getOrigin(), "Invalid type for 'values' value, expected string but got " + v.getType());
					}
				}
			}
			
			if (getSdl().getName().equals(TAG_NAME))
			{
				for (SDLAttribute v : getSdl().getAttributes())
				{
					out.warning(v.getOrigin(), "Unexpected attribute '" + v.getName() + "' for '" + getSdl().getName() + "'");;
				}
			}
			
			boolean ts_typed = false;
			for (SDLTag child : getSdl().getChildren())
			{
				if (ValuesCommandTyped.matchTagName(child.getName()))
				{
					if (!(ValuesCommandTyped.attach(child).tryValidate(out)))
						ok = false;
					if (ts_typed)
					{
						out.warning(child.getOrigin(), "Duplicate 'typed' tag");
						continue;
					}
					ts_typed = true;
				}
			}
			
			if (getSdl().getName().equals(TAG_NAME))
			{
				for (SDLTag child : getSdl().getChildren())
				{
					if (!child.getName().equals("typed"))
						out.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");;
				}
			}
			
			return ok;
		}
		
		/**
		 * Builds a new list of strings, passed through ctx.apply with their origins when a context
		 * is given.
		 */
		public List<String> getValues(ParameterContext ctx)
		{
			List<String> result = new ArrayList<>();
			for (int i = 0; i < getSdl().getValues().size(); ++i)
				result.add(ctx != null
					? ctx.apply(getSdl().getValues().get(i).getOrigin(), getSdl().getValues().get(i).getStringValue())
					: getSdl().getValues().get(i).getStringValue());
			return result;
		}
		
		public List<String> getValues()
		{
			return getValues(null);
		}
		
		/**
		 * Empties the value list from the front, then appends the strings in order.
		 */
		public void setValues(List<String> list)
		{
			while (getSdl().getValues().size() > 0) getSdl().getValues().remove(0);
			for (String item : list)
				getSdl().getValues().add(SDLValue.of(item));
		}
		
		/**
		 * A bad index goes straight to the value list; it is not mapped to SpectreInternalError.
		 */
		public void valuesRemove(int index)
		{
			getSdl().getValues().remove(0 + index);
		}
		
		public void valuesSet(int index, String value)
		{
			getSdl().getValues().set(0 + index, SDLValue.of(value));
		}
		
		public void valuesInsert(int index, String value)
		{
			getSdl().getValues().add(0 + index, SDLValue.of(value));
		}
		
		public void valuesAppend(String value)
		{
			getSdl().getValues().add(SDLValue.of(value));
		}
	
		/**
		 * Returns the first 'typed' child, or null when there is none.
		 */
		public ValuesCommandTyped getTypedValues()
		{
			for (SDLTag child : getSdl().getChildren())
			{
				if (ValuesCommandTyped.matchTagName(child.getName()))
					return ValuesCommandTyped.attach(child);
			}
			return null;
		}
		
		/**
		 * Replaces every 'typed' child at the lowest removed position; null leaves none and keeps
		 * the string values.
		 */
		public void setTypedValues(ValuesCommandTyped value)
		{
			int insertIndex = getSdl().getChildren().size();
			if (insertIndex > 0)
			{
				for (int i = insertIndex - 1; i >= 0; --i)
				{
					SDLTag tag = getSdl().getChildren().get(i);
					if (ValuesCommandTyped.matchTagName(tag.getName()))
					{
						getSdl().getChildren().remove(i);
						insertIndex = i;
					}
				}
			}
			if (value != null)
				getSdl().getChildren().add(insertIndex, value.getSdl());
		}
	
		protected DefaultRange(SDLTag tag)
		{
			super(tag);
		}
	}
	
	/**
	 * The 'default-values' tag: like DefaultRange, but it also accepts an optional boolean
	 * 'include-null' attribute.
	 */
	public static class DefaultValues extends DefaultSelection
	{
		public static final String TAG_NAME = "default-values";
		
		public DefaultValues()
		{
			this(Origin.empty());
		}
		
		public DefaultValues(Origin origin)
		{
			super(origin);
			new SDLGen(getSdl())
				.setName(TAG_NAME)
			;
		}
		
		public static DefaultValues attach(SDLTag tag)
		{
			if (tag.getName().equals(TAG_NAME))
				return new DefaultValues(tag);
			else
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}
			
		public DefaultValues clone()
		{
			return DefaultValues.attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name)
		{
			return
				name.equals(TAG_NAME)
			;
		}
		
		/**
		 * Checks string values, the optional 'include-null' type, allowed attributes and at most
		 * one 'typed' child; DefaultSelection adds nothing to ok.
		 */
		public boolean tryValidate(TagLogger out)
		{
			boolean ok = super.tryValidate(out);
			if (getSdl().getValues().size() > 0)
			{
				for (int i = 0; getSdl().getValues().size() > i; ++i)
				{
					SDLValue v = getSdl().getValues().get(i);
					if (v.getType() != SDLValueType.SDL_STRING)
					{
						ok = false;
						out.error(v.getOrigin(), "Invalid type for 'values' value, expected string but got " + v.getType());
					}
				}
			}
			
			{
				SDLValue v = getSdl().getAttributeValue("include-null");
				if (v != null)
				{
					if (v.getType() != SDLValueType.SDL_BOOLEAN)
					{
						ok = false;
						out.error(v.getOrigin(), "Invalid type for 'include-null' attribute, expected boolean but got " + v.getType());
					}
				}
			}
			
			if (getSdl().getName().equals(TAG_NAME))
			{
				for (SDLAttribute v : getSdl().getAttributes())
				{
					if (!(v.getName().equals("include-null")))
						out.warning(v.getOrigin(), "Unexpected attribute '" + v.getName() + "' for '" + getSdl().getName() + "'");;
				}
			}
			
			boolean ts_typed = false;
			for (SDLTag child : getSdl().getChildren())
			{
				if (ValuesCommandTyped.matchTagName(child.getName()))
				{
					if (!(ValuesCommandTyped.attach(child).tryValidate(out)))
						ok = false;
					if (ts_typed)
					{
						out.warning(child.getOrigin(), "Duplicate 'typed' tag");
						continue;
					}
					ts_typed = true;
				}
			}
			
			if (getSdl().getName().equals(TAG_NAME))
			{
				for (SDLTag child : getSdl().getChildren())
				{
					if (!child.getName().equals("typed"))
						out.warning(child.getOrigin(), "Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");;
				}
			}
			
			return ok;
		}
		
		/**
		 * Builds a new list of strings, passed through ctx.apply with their origins when a context
		 * is given.
		 */
		public List<String> getValues(ParameterContext ctx)
		{
			List<String> result = new ArrayList<>();
			for (int i = 0; i < getSdl().getValues().size(); ++i)
				result.add(ctx != null
					? ctx.apply(getSdl().getValues().get(i).getOrigin(), getSdl().getValues().get(i).getStringValue())
					: getSdl().getValues().get(i).getStringValue());
			return result;
		}
		
		public List<String> getValues()
		{
			return getValues(null);
		}
		
		/**
		 * Empties the value list from the front, then appends the strings in order.
		 */
		public void setValues(List<String> list)
		{
			while (getSdl().getValues().size() > 0) getSdl().getValues().remove(0);
			for (String item : list)
				getSdl().getValues().add(SDLValue.of(item));
		}
		
		/**
		 * A bad index goes straight to the value list; it is not mapped to SpectreInternalError.
		 */
		public void valuesRemove(int index)
		{
			getSdl().getValues().remove(0 + index);
		}
		
		public void valuesSet(int index, String value)
		{
			getSdl().getValues().set(0 + index, SDLValue.of(value));
		}
		
		public void valuesInsert(int index, String value)
		{
			getSdl().getValues().add(0 + index, SDLValue.of(value));
		}
		
		public void valuesAppend(String value)
		{
			getSdl().getValues().add(SDLValue.of(value));
		}
		
		
		/**
		 * Null when the attribute is absent, otherwise its boolean.
		 */
		public Boolean getIncludeNull()
		{
			SDLValue v = getSdl().getAttributeValue("include-null");
			if (v == null) return null;
			return v.getBooleanValue();
		}
		
		/**
		 * Null removes the attribute rather than storing false.
		 */
		public void setIncludeNull(Boolean value)
		{
			if (value == null)
				getSdl().removeAttribute("include-null");
			else
				getSdl().setAttribute(new SDLAttribute("include-null", SDLValue.of(value)));
		}
		
		/**
		 * Returns the first 'typed' child, or null when there is none.
		 */
		public ValuesCommandTyped getTypedValues()
		{
			for (SDLTag child : getSdl().getChildren())
			{
				if (ValuesCommandTyped.matchTagName(child.getName()))
					return ValuesCommandTyped.attach(child);
			}
			return null;
		}
		
		/**
		 * Replaces every 'typed' child at the lowest removed position; null leaves none.
		 */
		public void setTypedValues(ValuesCommandTyped value)
		{
			int insertIndex = getSdl().getChildren().size();
			if (insertIndex > 0)
			{
				for (int i = insertIndex - 1; i >= 0; --i)
				{
					SDLTag tag = getSdl().getChildren().get(i);
					if (ValuesCommandTyped.matchTagName(tag.getName()))
					{
						getSdl().getChildren().remove(i);
						insertIndex = i;
					}
				}
			}
			if (value != null)
				getSdl().getChildren().add(insertIndex, value.getSdl());
		}
	
		protected DefaultValues(SDLTag tag)
		{
			super(tag);
		}
	}
	
}
