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

public class DivetabConfigGrammar {

	public static class DocumentReference extends LinkReference {
		public DocumentReference(String repository) {
			this(Origin.empty(), repository);
		}
		
		/**
		 * A fresh reference gets both required children, so getRepository and getPath work before
		 * any setter is called. The path child starts with no value.
		 */
		public DocumentReference(Origin origin, String repository) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
			gen.addChild("repository").addValue(SDLValue.of(repository));
			gen.addChild(new DocumentReferencePath(Origin.empty()).getSdl());
		}
		
		/**
		 * Wraps an existing tag only if its name matches, and throws SDLError otherwise.
		 */
		public static DocumentReference attach(SDLTag sdl) {
			if (sdl.getName().equals(TAG_NAME))
				return new DocumentReference(sdl);
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
		}
		
		@Override
		public DocumentReference clone() {
			return attach(new SDLTag(getSdl()));
		}
		
		/**
		 * Values, attributes and unknown children are checked only when the tag is named exactly
		 * 'document'. The 'repository' and 'path' checks always run.
		 */
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = super.tryValidate(logger);
			
			if (getSdl().getName().equals(TAG_NAME)) {
				if (getSdl().getValues().size() > 0) {
					valid = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}

			if (getSdl().getName().equals(TAG_NAME))
			for (SDLAttribute attr : getSdl().getAttributes())
				logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");

			boolean hasUniqueTag_repository = false;
			for (SDLTag child : getSdl().getChildren()) {
				if (child.getName().equals("repository")) {
					
					if (child.getValues().size() == 0) {
						valid = false;
						logger.error(child.getOrigin(), "Not enough values for '" + child.getName() + "' tag");
					}
					if (child.getValues().size() > 1) {
						valid = false;
						logger.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag");
					}
					
					if (child.getValues().size() > 0) {
						SDLValue v = child.getValues().get(0);
						
						if (v.getType() != SDLValueType.SDL_STRING) {
							valid = false;
							logger.error(v.getOrigin(), "Invalid type for '" + child.getName() + "' tag, expected string but got " + v.getType());
						}
					}
					// A repeated 'repository' tag is only a warning. The getters read the first
					// one.
					if (hasUniqueTag_repository)
						logger.warning(child.getOrigin(), "Duplicate 'repository' tag");
					hasUniqueTag_repository = true;
				}
			}
			// A missing 'repository' is an error, because getRepository would throw without it.
			if (!hasUniqueTag_repository) {
				valid = false;
				logger.error(getOrigin(), "Missing 'repository' tag in '" + getSdl().getName() + "'");
			}

			boolean hasUniqueTag_path = false;
			for (SDLTag child : getSdl().getChildren()) {
				if (DocumentReferencePath.matchTagName(child.getName())) {
					// The child's validation runs first so that its errors are still logged after
					// valid has already turned false.
					valid = DocumentReferencePath.attach(child).tryValidate(logger) && valid;
					
					if (hasUniqueTag_path)
						logger.warning(child.getOrigin(), "Duplicate 'path' tag");
					hasUniqueTag_path = true;
				}
			}
			if (!hasUniqueTag_path) {
				valid = false;
				logger.error(getOrigin(), "Missing 'path' tag in '" + getSdl().getName() + "'");
			}

			if (getSdl().getName().equals(TAG_NAME))
			for (SDLTag tag : getSdl().getChildren()) {
				String tname = tag.getName();
				if (!tname.equals("repository") && !tname.equals("path"))
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
			}

			return valid;
		}
		
		protected DocumentReference(SDLTag sdl) {
			super(sdl);
		}
		
		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME))
				return true;
			return false;
		}

		public final static String TAG_NAME = "document";
		
		/**
		 * Returns the first value of the first 'repository' child. The child is expected to hold
		 * at least one value, as tryValidate requires. With a null ctx, the raw string is returned
		 * without parameter substitution.
		 */
		public String getRepository(ParameterContext ctx) {
			for (SDLTag tag : getSdl().getChildren())
				if (tag.getName().equals("repository"))
					return (ctx != null) ? 
						ctx.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : 
						tag.getValues().get(0).getStringValue();
			// Reached only when no 'repository' child exists, which tryValidate reports as an
			// error.
			throw new SpectreInternalError("Invalid tag state");
		}
		
		public String getRepository() {
			return getRepository(null);
		}

		/**
		 * Removes every 'repository' child and inserts one new child where the first of them was,
		 * so the child order stays stable. With children [a, repository, b, repository], index 3
		 * and then index 1 are removed, and the new tag lands at 1, giving [a, repository, b].
		 */
		public void setRepository(String value) {
			int index = -1;
			int size = getSdl().getChildren().size();
			if (size > 0) {
				// Walking backwards keeps the indices of the children not yet visited valid after
				// each remove, and it leaves index at the lowest match.
				for (int i=size-1; i>=0; i--) {
					if (getSdl().getChildren().get(i).getName().equals("repository")) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			// With no match, the new child is appended at the end.
			if (index < 0)
				index = size;
			SDLValue v;
			{
				v = SDLValue.of(value);
				SDLGen gen = new SDLGen(v.getOrigin(), "repository");
				gen.addValue(v);
				getSdl().getChildren().add(index, gen.get());
			}
		}
		
		/**
		 * Returns the first 'path' child and throws when there is none.
		 */
		public DocumentReferencePath getPath() {
			for (SDLTag tag : getSdl().getChildren())
				if (DocumentReferencePath.matchTagName(tag.getName()))
					return DocumentReferencePath.attach(tag);
			throw new SpectreInternalError("Invalid tag state");
		}

		/**
		 * Same replace-in-place rule as setRepository: all 'path' children are dropped and the
		 * given tag takes the slot of the first one.
		 */
		public void setPath(DocumentReferencePath tag) {
			int index = -1;
			int size = getSdl().getChildren().size();
			if (size > 0) {
				for (int i=size-1; i>=0; i--) {
					if (DocumentReferencePath.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			if (index < 0)
				index = size;
			{
				getSdl().getChildren().add(index, tag.getSdl());
			}
		}
	}
	
	public static class DocumentReferencePath extends TagBase {
		public DocumentReferencePath() {
			this(Origin.empty());
		}
		
		public DocumentReferencePath(Origin origin) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
		}
		
		public static DocumentReferencePath attach(SDLTag sdl) {
			if (sdl.getName().equals(TAG_NAME))
				return new DocumentReferencePath(sdl);
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
		}
		
		@Override
		public DocumentReferencePath clone() {
			return attach(new SDLTag(getSdl()));
		}
		
		/**
		 * The value is optional here, and only the type of the first one is checked. 'column' is
		 * the only accepted attribute, and no children are expected.
		 */
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = true;
			
			if (getSdl().getValues().size() > 0) {
				SDLValue v = getSdl().getValues().get(0);
				
				if (v.getType() != SDLValueType.SDL_STRING) {
					valid = false;
					logger.error(v.getOrigin(), "Invalid type for 'path' value, expected string but got " + v.getType());
				}
			}
			
			SDLValue attr;
			attr = getSdl().getAttributeValue("column");
			if (attr != null && attr.getType() != SDLValueType.SDL_STRING) {
				valid = false;
				logger.error(attr.getOrigin(), "Invalid type for 'column' attribute, expected string but got " + attr.getType());
			}
			for (SDLAttribute a : getSdl().getAttributes()) {
				if (a.getName().equals("column"))
					continue;
				if (getSdl().getName().equals(TAG_NAME))
					logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
			}

			if (getSdl().getName().equals(TAG_NAME))
			for (SDLTag tag : getSdl().getChildren()) {
				logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
			}

			return valid;
		}
		
		protected DocumentReferencePath(SDLTag sdl) {
			super(sdl);
		}
		
		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME))
				return true;
			return false;
		}

		public final static String TAG_NAME = "path";
		
		/**
		 * Returns null when the tag has no value, which is the state a freshly built path starts
		 * in.
		 */
		public String getPath(ParameterContext ctx) {
			if (getSdl().getValues().size() <= 0)
				return null;
			return (ctx != null) ? 
				ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : 
				getSdl().getValues().get(0).getStringValue();
		}
		
		public String getPath() {
			return getPath(null);
		}

		/**
		 * Clears every value first, so a null value leaves the path empty rather than keeping the
		 * old one.
		 */
		public void setPath(String value) {
			while (getSdl().getValues().size() > 0)
				getSdl().getValues().remove(0);
			if (value != null) {
				{
					getSdl().getValues().add(SDLValue.of(value));
				}
			}
		}
		
		public String getPathColumn(ParameterContext ctx) {
			SDLValue value = getSdl().getAttributeValue("column");
			if (value == null)
				return null;
			return (ctx != null)? 
					ctx.apply(value.getOrigin(), value.getStringValue()) 
					: value.getStringValue();
		}
		
		public String getPathColumn() {
			return getPathColumn(null);
		}
		
		/**
		 * A null value removes the 'column' attribute instead of storing an empty one.
		 */
		public void setPathColumn(String value) {
			if (value == null)
				getSdl().removeAttribute("column");
			else
				getSdl().setAttribute(new SDLAttribute("column", SDLValue.of(value)));
		}
	}
	
	/**
	 * A marker tag. Any value is an error, while attributes and children are only warned about.
	 */
	public static class ExpandDimcounts extends TagBase {
		public ExpandDimcounts() {
			this(Origin.empty());
		}
		
		public ExpandDimcounts(Origin origin) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
		}
		
		public static ExpandDimcounts attach(SDLTag sdl) {
			if (sdl.getName().equals(TAG_NAME))
				return new ExpandDimcounts(sdl);
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
		}
		
		@Override
		public ExpandDimcounts clone() {
			return attach(new SDLTag(getSdl()));
		}
		
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = true;
			
			if (getSdl().getName().equals(TAG_NAME)) {
				if (getSdl().getValues().size() > 0) {
					valid = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}

			if (getSdl().getName().equals(TAG_NAME))
			for (SDLAttribute attr : getSdl().getAttributes())
				logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");

			if (getSdl().getName().equals(TAG_NAME))
			for (SDLTag tag : getSdl().getChildren()) {
				logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
			}

			return valid;
		}
		
		protected ExpandDimcounts(SDLTag sdl) {
			super(sdl);
		}
		
		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME))
				return true;
			return false;
		}

		public final static String TAG_NAME = "expand-dimcounts";
	}
	
	public static class ExpandSet extends TagBase {
		public ExpandSet(String id) {
			this(Origin.empty(), id);
		}
		
		public ExpandSet(Origin origin, String id) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
			gen.addAttribute("id", SDLValue.of(id));
		}
		
		public static ExpandSet attach(SDLTag sdl) {
			if (sdl.getName().equals(TAG_NAME))
				return new ExpandSet(sdl);
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
		}
		
		@Override
		public ExpandSet clone() {
			return attach(new SDLTag(getSdl()));
		}
		
		/**
		 * The 'id' attribute is required and must be a string. Parameter declarations and 'expand'
		 * children are each validated, and other names produce warnings.
		 */
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = true;
			
			if (getSdl().getName().equals(TAG_NAME)) {
				if (getSdl().getValues().size() > 0) {
					valid = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			
			SDLValue attr;
			attr = getSdl().getAttributeValue("id");
			if (attr != null) {			
				if (attr.getType() != SDLValueType.SDL_STRING) {
					valid = false;
					logger.error(attr.getOrigin(), "Invalid type for 'id' attribute, expected string but got " + attr.getType());
				}
			}
			else {
				valid = false;
				logger.error(getOrigin(), "Missing 'id' attribute for '" + getSdl().getName() + "'");
			}
			
			if (getSdl().getName().equals(TAG_NAME))
			for (SDLAttribute a : getSdl().getAttributes()) {
				if (a.getName().equals("id"))
					continue;
				logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
			}
			
			for (SDLTag child : getSdl().getChildren()) {
				if (CommonGrammar.ParameterDeclaration.matchTagName(child.getName())) {
					valid = CommonGrammar.ParameterDeclaration.attach(child).tryValidate(logger) && valid;
				}
			}
			
			for (SDLTag child : getSdl().getChildren()) {
				if (ColumnExpand.matchTagName(child.getName())) {
					valid = ColumnExpand.attach(child).tryValidate(logger) && valid;
				}
			}
			
			if (getSdl().getName().equals(TAG_NAME))
			for (SDLTag tag : getSdl().getChildren()) {
				String tname = tag.getName();
				if (!tname.equals("take-parameter") && !tname.equals("expand") && !tname.equals("expand-set"))
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
			}

			return valid;
		}
		
		protected ExpandSet(SDLTag sdl) {
			super(sdl);
		}
		
		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME))
				return true;
			return false;
		}

		public final static String TAG_NAME = "expand-set";
		
		/**
		 * Expects the 'id' attribute to exist, as tryValidate requires. With a null ctx, the
		 * stored string is returned unchanged.
		 */
		public String getId(ParameterContext ctx) {
			SDLValue value = getSdl().getAttributeValue("id");
			return (ctx != null) ? 
				ctx.apply(value.getOrigin(), value.getStringValue()) : 
				value.getStringValue();
		}
		
		public String getId() {
			return getId(null);
		}

		public void setId(String value) {
			getSdl().setAttribute(new SDLAttribute("id", SDLValue.of(value)));
		}
		
		public List<CommonGrammar.ParameterDeclaration> getParameters() {
			List<CommonGrammar.ParameterDeclaration> result = new ArrayList<>();
			for (SDLTag tag : getSdl().getChildren())
				if (CommonGrammar.ParameterDeclaration.matchTagName(tag.getName()))
				result.add(CommonGrammar.ParameterDeclaration.attach(tag));
			return result;
		}

		/**
		 * All existing parameter declarations are replaced by the list, in its order, starting at
		 * the slot of the first old one. An empty list just removes them all.
		 */
		public void setParameters(List<CommonGrammar.ParameterDeclaration> values) {
			int index = -1;
			int size = getSdl().getChildren().size();
			if (size > 0) {
				for (int i=size-1; i>=0; i--) {
					if (CommonGrammar.ParameterDeclaration.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			if (index < 0)
				index = size;
			for (CommonGrammar.ParameterDeclaration tag : values)
				getSdl().getChildren().add(index++, tag.getSdl());
		}
		
		/**
		 * pindex selects the pindex-th parameter declaration among the children. It throws when
		 * there are fewer than pindex+1 of them.
		 */
		public void parametersRemove(int pindex) {
			for (int i = 0; i < getSdl().getChildren().size(); i++)
				if (CommonGrammar.ParameterDeclaration.matchTagName(getSdl().getChildren().get(i).getName()))
					if (pindex == 0) {
						getSdl().getChildren().remove(i);
						return;
					} else
						pindex--;
			throw new SpectreInternalError("index out of bounds");
		}
		
		public void parametersSet(int pindex, CommonGrammar.ParameterDeclaration value) {
			for (int i = 0; i < getSdl().getChildren().size(); i++)
				if (CommonGrammar.ParameterDeclaration.matchTagName(getSdl().getChildren().get(i).getName()))
					if (pindex == 0) {
						getSdl().getChildren().set(i, value.getSdl());
						return;
					} else
						pindex--;
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * pindex counts only parameter declarations, not other children. If pindex equals their
		 * count, the value goes right after the last one. With [expand, take-parameter, expand]
		 * and pindex 1, it goes to index 2. With no declarations at all, lastpos starts at size-1,
		 * so pindex 0 appends at the end.
		 */
		public void parametersInsert(int pindex, CommonGrammar.ParameterDeclaration value) {
			int lastpos = getSdl().getChildren().size()-1;
			for (int i = 0; i < getSdl().getChildren().size(); i++)
				if (CommonGrammar.ParameterDeclaration.matchTagName(getSdl().getChildren().get(i).getName()))
					if (pindex == 0) {
						getSdl().getChildren().add(i, value.getSdl());
						return;
					} else {
						pindex--;
						lastpos = i;
					}
			// Only reachable when pindex was between zero and the declaration count. A larger or
			// negative pindex falls through to the exception.
			if (pindex == 0) {
				getSdl().getChildren().add(lastpos + 1, value.getSdl());
				return;
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * Scans from the end so the new declaration follows the last existing one and stays
		 * grouped with them. With none present, it is appended after all children.
		 */
		public void parametersAppend(CommonGrammar.ParameterDeclaration value) {
			int lastpos = getSdl().getChildren().size()-1;
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				int o = getSdl().getChildren().size()-1-i;
				if (CommonGrammar.ParameterDeclaration.matchTagName(getSdl().getChildren().get(o).getName())) {
					lastpos = o;
					break;
				}
			}
			getSdl().getChildren().add(lastpos + 1, value.getSdl());
			return;
		}
		
		public void parametersAppend(String name) {
			parametersAppend(new CommonGrammar.ParameterDeclaration(name));
		}
		
		public List<ColumnExpand> getExpands() {
			List<ColumnExpand> result = new ArrayList<>();
			for (SDLTag tag : getSdl().getChildren())
				if (ColumnExpand.matchTagName(tag.getName()))
				result.add(ColumnExpand.attach(tag));
			return result;
		}

		public void setExpands(List<ColumnExpand> values) {
			int index = -1;
			int size = getSdl().getChildren().size();
			if (size > 0) {
				for (int i=size-1; i>=0; i--) {
					if (ColumnExpand.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			if (index < 0)
				index = size;
			for (ColumnExpand tag : values)
				getSdl().getChildren().add(index++, tag.getSdl());
		}
		
		public void expandsRemove(int pindex) {
			for (int i = 0; i < getSdl().getChildren().size(); i++)
				if (ColumnExpand.matchTagName(getSdl().getChildren().get(i).getName()))
					if (pindex == 0) {
						getSdl().getChildren().remove(i);
						return;
					} else
						pindex--;
			throw new SpectreInternalError("index out of bounds");
		}
		
		public void expandsSet(int pindex, ColumnExpand value) {
			for (int i = 0; i < getSdl().getChildren().size(); i++)
				if (ColumnExpand.matchTagName(getSdl().getChildren().get(i).getName()))
					if (pindex == 0) {
						getSdl().getChildren().set(i, value.getSdl());
						return;
					} else
						pindex--;
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * Same counting as parametersInsert, but over 'expand' children.
		 */
		public void expandsInsert(int pindex, ColumnExpand value) {
			int lastpos = getSdl().getChildren().size()-1;
			for (int i = 0; i < getSdl().getChildren().size(); i++)
				if (ColumnExpand.matchTagName(getSdl().getChildren().get(i).getName()))
					if (pindex == 0) {
						getSdl().getChildren().add(i, value.getSdl());
						return;
					} else {
						pindex--;
						lastpos = i;
					}
			if (pindex == 0) {
				getSdl().getChildren().add(lastpos + 1, value.getSdl());
				return;
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * Inserts after the last 'expand' child, or at the end if there is none.
		 */
		public void expandsAppend(ColumnExpand value) {
			int lastpos = getSdl().getChildren().size()-1;
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				int o = getSdl().getChildren().size()-1-i;
				if (ColumnExpand.matchTagName(getSdl().getChildren().get(o).getName())) {
					lastpos = o;
					break;
				}
			}
			getSdl().getChildren().add(lastpos + 1, value.getSdl());
			return;
		}
	}
}
