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

public class AnalysisTableGrammar {
	// ------------------------------------------------------------------------
	public static class ColumnDisplayText extends ColumnDisplay {
		public static final String TAG_NAME = "text";
		
		public ColumnDisplayText() {
			this(Origin.empty());
		}
		
		public ColumnDisplayText(Origin origin) {
			super(origin);
			
			SDLGen e = new SDLGen(getSdl());
			
			e.setName(TAG_NAME);
		}
		
		/**
		 * Throws SDLError when the tag has another name, so a wrapper never sits on a tag of the
		 * wrong kind.
		 */
		public static ColumnDisplayText attach(SDLTag tag) {
			if(tag.getName().equals(TAG_NAME) == false)
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
			
			return new ColumnDisplayText(tag);
		}
		
		@Override
		public ColumnDisplayText clone() {
			// The copy goes through attach, so it keeps the name check.
			return attach(new SDLTag(getSdl()));
		}
		
		
		public static boolean matchTagName(String name) {
			if(name.equals(TAG_NAME)) return true;
			return false;
		}
		
		
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean rc = super.tryValidate(logger);
			
			
			// These name checks apply only when this tag is named 'text'. The super call above
			// runs its own checks first.
			if(getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
				rc = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if(getSdl().getName().equals(TAG_NAME)) {
				for(SDLAttribute a : getSdl().getAttributes())
					logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
			}
			
			{
				boolean singleFormat = false;
				for(SDLTag t : getSdl().getChildren()) {
					if(t.getName().equals("format") == false) continue;
					
					if(t.getValues().size() == 0) {
						rc = false;
						logger.error(t.getOrigin(), "Not enough values for '" + t.getName() + "' tag");
					}
					if(t.getValues().size() > 1) {
						rc = false;
						logger.error(t.getOrigin(), "Too many values for '" + t.getName() + "' tag");
					}
					
					if(t.getValues().size() > 0) {
						SDLValue v = t.getValues().get(0);
						if(v.getType() != SDLValueType.SDL_STRING) {
							rc = false;
							logger.error(v.getOrigin(), "Invalid type for '" + t.getName() + "' tag, expected string but got " + v.getType());
						}
					}
					
					// A second 'format' tag is only a warning and leaves rc unchanged.
					if(singleFormat) logger.warning(t.getOrigin(), "Duplicate 'format' tag");
					else singleFormat = true;
				}
			}
			
			// The child's tryValidate sits before && so it runs and logs even when rc is already
			// false. Swapping the operands would skip its messages.
			for(SDLTag t : getSdl().getChildren()) {
				if(Link.matchTagName(t.getName()))
					rc = Link.attach(t).tryValidate(logger) && rc;
			}
			
			{
				boolean singleColor = false;
				for(SDLTag t : getSdl().getChildren()) {
					if(CellColor.matchTagName(t.getName()) == false) continue;
					
					rc = CellColor.attach(t).tryValidate(logger) && rc;
					
					if(singleColor) logger.warning(t.getOrigin(), "Duplicate 'color' tag");
					else singleColor = true;
				}
			}
			
			{
				boolean singleBackgroundColor = false;
				for(SDLTag t : getSdl().getChildren()) {
					if(CellBackgroundColor.matchTagName(t.getName()) == false) continue;
					
					rc = CellBackgroundColor.attach(t).tryValidate(logger) && rc;
					
					if(singleBackgroundColor) logger.warning(t.getOrigin(), "Duplicate 'background-color' tag");
					else singleBackgroundColor = true;
				}
			}
			
			// Must list every child name handled above, or valid children get an "Unexpected tag"
			// warning.
			if(getSdl().getName().equals(TAG_NAME)) {
				for(SDLTag t : getSdl().getChildren()) {
					String n = t.getName();
					if(n.equals("format")
							|| n.equals("link")
							|| n.equals("color")
							|| n.equals("background-color")
							) continue;
					logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			return rc;
		}
		
		
		public String getFormat() {
			// Only the first 'format' child counts, because duplicates only get a warning in
			// tryValidate. It assumes that child has a value, which tryValidate reports when
			// missing.
			for(SDLTag t : getSdl().getChildren()) {
				if(t.getName().equals("format") == false) continue;
				return t.getValues().get(0).getStringValue();
			}
			
			return null;
		}
		
		/**
		 * Replaces every 'format' child with at most one new one, keeping the place of the first
		 * old one among the other children.
		 */
		public void setFormat(String tagValue) {
			int insert = getSdl().getChildren().size();
			if(insert > 0) {
				// Walks backwards so that removing a child does not shift the indexes still to be
				// visited. insert ends at the position of the first removed 'format' tag, or stays
				// at the end when there was none.
				for(int i = insert - 1; i >= 0; i--) {
					SDLTag t = getSdl().getChildren().get(i);
					if(t.getName().equals("format")) {
						getSdl().getChildren().remove(i);
						insert = i;
					}
				}
			}
			
			// A null value only removes the existing tags. Example: children [a, format, b,
			// format] become [a, b] with insert 1, and the new tag gives [a, format, b].
			if(tagValue != null) {
				SDLValue tagValueValue = SDLValue.of(tagValue);
				SDLGen e = new SDLGen(tagValueValue.getOrigin(), "format");
				e.addValue(tagValueValue);
				getSdl().getChildren().add(insert, e.get());
			}
		}
		
		
		public List<Link> getLinks() {
			List<Link> rc = new ArrayList<Link>();
			for(SDLTag t : getSdl().getChildren()) {
				if(Link.matchTagName(t.getName()) == false) {
					continue;
				}
				rc.add(Link.attach(t));
			}
			return rc;
		}
		
		/**
		 * Removes all link children, then puts the given ones in list order where the first old
		 * link was, or at the end if there were none. An empty list only removes.
		 */
		public void setLinks(List<Link> elements) {
			int insert = getSdl().getChildren().size();
			if(insert > 0) {
				for(int i = insert - 1; i >= 0; i--) {
					SDLTag t = getSdl().getChildren().get(i);
					if(Link.matchTagName(t.getName())) {
						getSdl().getChildren().remove(i);
						insert = i;
					}
				}
			}
			
			for(Link e : elements) {
				getSdl().getChildren().add(insert++, e.getSdl());
			}
		}
		
		/**
		 * elementIndex counts only link children, not all children. An index past the last link
		 * throws SpectreInternalError.
		 */
		public void linksRemove(int elementIndex) {
			for(int ti = 0; ti < getSdl().getChildren().size(); ti++) {
				if(Link.matchTagName(getSdl().getChildren().get(ti).getName()) == false) continue;
				
				if(elementIndex == 0) {
					getSdl().getChildren().remove(ti);
					return;
				}
				else elementIndex--;
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * Counts like linksRemove and replaces in place, so the other children keep their
		 * positions.
		 */
		public void linksSet(int elementIndex, Link element) {
			for(int ti = 0; ti < getSdl().getChildren().size(); ti++) {
				if(Link.matchTagName(getSdl().getChildren().get(ti).getName()) == false) continue;
				
				if(elementIndex == 0) {
					getSdl().getChildren().set(ti, element.getSdl());
					return;
				}
				else elementIndex--;
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * elementIndex counts link children only and may equal their number, which puts the
		 * element right after the last link. With no links and index 0, insert stays size - 1, so
		 * it goes to the end. Example: [format, linkA, color, linkB] with index 1 adds at 3,
		 * before linkB; with index 2 it adds at 4, after linkB.
		 */
		public void linksInsert(int elementIndex, Link element) {
			int insert = getSdl().getChildren().size() - 1;
			for(int ti = 0; ti < getSdl().getChildren().size(); ti++) {
				if(Link.matchTagName(getSdl().getChildren().get(ti).getName()) == false) continue;
				
				if(elementIndex == 0) {
					getSdl().getChildren().add(ti, element.getSdl());
					return;
				}
				else {
					insert = ti;
					elementIndex--;
				}
			}
			
			if(elementIndex == 0) {
				getSdl().getChildren().add(insert + 1, element.getSdl());
				return;
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		public void linksAppend(Link element) {
			// The size - 1 default makes the add below append at the end when no link exists. With
			// no children at all it is -1, so the add goes to 0. Example: [format, link, color]
			// becomes [format, link, new, color].
			int insert = getSdl().getChildren().size() - 1;
			// search backwards for the last link and insert right after it
			for(int ti = 0; ti < getSdl().getChildren().size(); ti++) {
				int ri = getSdl().getChildren().size() - 1 - ti;
				if(Link.matchTagName(getSdl().getChildren().get(ri).getName()) == false) continue;
				
				insert = ri;
				break;
			}
			
			getSdl().getChildren().add(insert + 1, element.getSdl());
		}
		
		public void linksAppend(String elementDomain) {
			linksAppend(new Link(elementDomain));
		}
		
		
		/**
		 * Returns the first match, or null when there is none.
		 */
		public CellColor getColor() {
			for(SDLTag t : getSdl().getChildren()) {
				if(CellColor.matchTagName(t.getName()) == false) continue;
				return CellColor.attach(t);
			}
			
			return null;
		}
		
		/**
		 * Same replace-in-place rule as setFormat. null only removes the old 'color' children.
		 */
		public void setColor(CellColor tagValue) {
			int insert = getSdl().getChildren().size();
			if(insert > 0) {
				for(int i = insert - 1; i >= 0; i--) {
					SDLTag t = getSdl().getChildren().get(i);
					if(CellColor.matchTagName(t.getName())) {
						getSdl().getChildren().remove(i);
						insert = i;
					}
				}
			}
			
			if(tagValue != null) {
				getSdl().getChildren().add(insert, tagValue.getSdl());
			}
		}
		
		
		public CellBackgroundColor getBackgroundColor() {
			for(SDLTag t : getSdl().getChildren()) {
				if(CellBackgroundColor.matchTagName(t.getName()) == false) continue;
				return CellBackgroundColor.attach(t);
			}
			
			return null;
		}
		
		/**
		 * Same replace-in-place rule as setFormat. null only removes the old 'background-color'
		 * children.
		 */
		public void setBackgroundColor(CellBackgroundColor tagValue) {
			int insert = getSdl().getChildren().size();
			if(insert > 0) {
				for(int i = insert - 1; i >= 0; i--) {
					SDLTag t = getSdl().getChildren().get(i);
					if(CellBackgroundColor.matchTagName(t.getName())) {
						getSdl().getChildren().remove(i);
						insert = i;
					}
				}
			}
			
			if(tagValue != null) {
				getSdl().getChildren().add(insert, tagValue.getSdl());
			}
		}
		
		
		protected ColumnDisplayText(SDLTag sdl) {
			super(sdl);
		}
	}
	
	// ------------------------------------------------------------------------
	public static class ColumnExpandAssociation extends TagBase {
		public static final String TAG_NAME = "column";
		
		public ColumnExpandAssociation(String tagValue0) {
			this(Origin.empty(), tagValue0);
		}
		
		public ColumnExpandAssociation(Origin origin, String tagValue0) {
			super(origin);
			
			SDLGen e = new SDLGen(getSdl());
			
			e.setName(TAG_NAME);
			e.addValue(SDLValue.of(tagValue0));
		}
		
		public static ColumnExpandAssociation attach(SDLTag tag) {
			if(tag.getName().equals(TAG_NAME) == false)
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
			
			return new ColumnExpandAssociation(tag);
		}
		
		@Override
		public ColumnExpandAssociation clone() {
			return attach(new SDLTag(getSdl()));
		}
		
		
		public static boolean matchTagName(String name) {
			if(name.equals(TAG_NAME)) return true;
			return false;
		}
		
		
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean rc = true;
			
			if(getSdl().getValues().size() > 0) {
				SDLValue v = getSdl().getValues().get(0);
				if(v.getType() != SDLValueType.SDL_STRING) {
					rc = false;
					logger.error(v.getOrigin(), "Invalid type for 'column-name' value, expected string but got " + v.getType());
				}
			}
			else {
				rc = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			
			if(getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
				rc = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if(getSdl().getName().equals(TAG_NAME)) {
				for(SDLAttribute a : getSdl().getAttributes())
					logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
			}
			if(getSdl().getName().equals(TAG_NAME)) {
				for(SDLTag t : getSdl().getChildren())
					logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
			}
			
			return rc;
		}
		
		
		/**
		 * Reads the first value, so the tag must hold at least one. tryValidate checks this.
		 */
		public String getColumnName() {
			return getSdl().getValues().get(0).getStringValue();
		}
		
		/**
		 * Replaces the first value and never adds one, so a value must already exist, as the
		 * public constructors ensure.
		 */
		public void setColumnName(String tagValue0) {
			getSdl().getValues().set(0, SDLValue.of(tagValue0));
		}
		
		
		protected ColumnExpandAssociation(SDLTag sdl) {
			super(sdl);
		}
	}
	
	// ------------------------------------------------------------------------
	public static class ColumnExpandAssociations extends TagBase {
		public static final String TAG_NAME = "associated-with";
		
		public ColumnExpandAssociations() {
			this(Origin.empty());
		}
		
		public ColumnExpandAssociations(Origin origin) {
			super(origin);
			
			SDLGen e = new SDLGen(getSdl());
			
			e.setName(TAG_NAME);
		}
		
		public static ColumnExpandAssociations attach(SDLTag tag) {
			if(tag.getName().equals(TAG_NAME) == false)
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
			
			return new ColumnExpandAssociations(tag);
		}
		
		@Override
		public ColumnExpandAssociations clone() {
			return attach(new SDLTag(getSdl()));
		}
		
		
		public static boolean matchTagName(String name) {
			if(name.equals(TAG_NAME)) return true;
			return false;
		}
		
		
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean rc = true;
			
			if(getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
				rc = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if(getSdl().getName().equals(TAG_NAME)) {
				for(SDLAttribute a : getSdl().getAttributes())
					logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
			}
			
			
			for(SDLTag t : getSdl().getChildren()) {
				if(ColumnExpandAssociation.matchTagName(t.getName()))
					rc = ColumnExpandAssociation.attach(t).tryValidate(logger) && rc;
			}
			
			if(getSdl().getName().equals(TAG_NAME)) {
				for(SDLTag t : getSdl().getChildren()) {
					String n = t.getName();
					if(n.equals("column")
							) continue;
					logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return rc;
		}
		
		
		public List<ColumnExpandAssociation> getAssociations() {
			List<ColumnExpandAssociation> rc = new ArrayList<ColumnExpandAssociation>();
			for(SDLTag t : getSdl().getChildren()) {
				if(ColumnExpandAssociation.matchTagName(t.getName()) == false) {
					continue;
				}
				rc.add(ColumnExpandAssociation.attach(t));
			}
			return rc;
		}
		
		/**
		 * Same rules as setLinks, applied to 'column' children.
		 */
		public void setAssociations(List<ColumnExpandAssociation> elements) {
			int insert = getSdl().getChildren().size();
			if(insert > 0) {
				for(int i = insert - 1; i >= 0; i--) {
					SDLTag t = getSdl().getChildren().get(i);
					if(ColumnExpandAssociation.matchTagName(t.getName())) {
						getSdl().getChildren().remove(i);
						insert = i;
					}
				}
			}
			
			for(ColumnExpandAssociation e : elements) {
				getSdl().getChildren().add(insert++, e.getSdl());
			}
		}
		
		/**
		 * elementIndex counts only 'column' children. An index past the last one throws
		 * SpectreInternalError.
		 */
		public void associationsRemove(int elementIndex) {
			for(int ti = 0; ti < getSdl().getChildren().size(); ti++) {
				if(ColumnExpandAssociation.matchTagName(getSdl().getChildren().get(ti).getName()) == false) continue;
				
				if(elementIndex == 0) {
					getSdl().getChildren().remove(ti);
					return;
				}
				else elementIndex--;
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		public void associationsSet(int elementIndex, ColumnExpandAssociation element) {
			for(int ti = 0; ti < getSdl().getChildren().size(); ti++) {
				if(ColumnExpandAssociation.matchTagName(getSdl().getChildren().get(ti).getName()) == false) continue;
				
				if(elementIndex == 0) {
					getSdl().getChildren().set(ti, element.getSdl());
					return;
				}
				else elementIndex--;
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * Same rules as linksInsert. An index equal to the number of 'column' children puts the
		 * element after the last one.
		 */
		public void associationsInsert(int elementIndex, ColumnExpandAssociation element) {
			int insert = getSdl().getChildren().size() - 1;
			for(int ti = 0; ti < getSdl().getChildren().size(); ti++) {
				if(ColumnExpandAssociation.matchTagName(getSdl().getChildren().get(ti).getName()) == false) continue;
				
				if(elementIndex == 0) {
					getSdl().getChildren().add(ti, element.getSdl());
					return;
				}
				else {
					insert = ti;
					elementIndex--;
				}
			}
			
			if(elementIndex == 0) {
				getSdl().getChildren().add(insert + 1, element.getSdl());
				return;
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		public void associationsAppend(ColumnExpandAssociation element) {
			// The size - 1 default appends at the end when there is no 'column' child yet.
			int insert = getSdl().getChildren().size() - 1;
			// search backwards for the last association and insert right after it
			for(int ti = 0; ti < getSdl().getChildren().size(); ti++) {
				int ri = getSdl().getChildren().size() - 1 - ti;
				if(ColumnExpandAssociation.matchTagName(getSdl().getChildren().get(ri).getName()) == false) continue;
				
				insert = ri;
				break;
			}
			
			getSdl().getChildren().add(insert + 1, element.getSdl());
		}
		
		public void associationsAppend(String element0) {
			associationsAppend(new ColumnExpandAssociation(element0));
		}
		
		
		protected ColumnExpandAssociations(SDLTag sdl) {
			super(sdl);
		}
	}
	
	// ------------------------------------------------------------------------
	public static class ColumnExpandReference extends TagBase {
		public static final String TAG_NAME = "column-expand";
		
		public ColumnExpandReference(String tagValue0, ColumnExpandReferenceSubcolumn column) {
			this(Origin.empty(), tagValue0, column);
		}
		
		public ColumnExpandReference(Origin origin, String tagValue0, ColumnExpandReferenceSubcolumn column) {
			super(origin);
			
			SDLGen e = new SDLGen(getSdl());
			
			e.setName(TAG_NAME);
			e.addValue(SDLValue.of(tagValue0));
			// The required child is added here so that getSubcolumn finds it on newly built tags.
			e.addChild(column.getSdl());
		}
		
		public static ColumnExpandReference attach(SDLTag tag) {
			if(tag.getName().equals(TAG_NAME) == false)
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
			
			return new ColumnExpandReference(tag);
		}
		
		@Override
		public ColumnExpandReference clone() {
			return attach(new SDLTag(getSdl()));
		}
		
		
		public static boolean matchTagName(String name) {
			if(name.equals(TAG_NAME)) return true;
			return false;
		}
		
		
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean rc = true;
			
			if(getSdl().getValues().size() > 0) {
				SDLValue v = getSdl().getValues().get(0);
				if(v.getType() != SDLValueType.SDL_STRING) {
					rc = false;
					logger.error(v.getOrigin(), "Invalid type for 'expand-name' value, expected string but got " + v.getType());
				}
			}
			else {
				rc = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			
			if(getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
				rc = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if(getSdl().getName().equals(TAG_NAME)) {
				for(SDLAttribute a : getSdl().getAttributes())
					logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
			}
			
			{
				boolean singleColumn = false;
				for(SDLTag t : getSdl().getChildren()) {
					if(ColumnExpandReferenceSubcolumn.matchTagName(t.getName()) == false) continue;
					
					rc = ColumnExpandReferenceSubcolumn.attach(t).tryValidate(logger) && rc;
					
					if(singleColumn) logger.warning(t.getOrigin(), "Duplicate 'column' tag");
					else singleColumn = true;
				}
				// A missing child is an error, while a second one is only a warning. getSubcolumn
				// returns the first.
				if(singleColumn == false) {
					rc = false;
					logger.error(getOrigin(), "Missing 'column' tag in '" + getSdl().getName() + "'");
				}
			}
			
			if(getSdl().getName().equals(TAG_NAME)) {
				for(SDLTag t : getSdl().getChildren()) {
					String n = t.getName();
					if(n.equals("column")
							) continue;
					logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return rc;
		}
		
		
		public String getExpandName() {
			return getSdl().getValues().get(0).getStringValue();
		}
		
		public void setExpandName(String tagValue0) {
			getSdl().getValues().set(0, SDLValue.of(tagValue0));
		}
		
		
		/**
		 * Throws SpectreInternalError instead of returning null, since a valid tag always has this
		 * child.
		 */
		public ColumnExpandReferenceSubcolumn getSubcolumn() {
			for(SDLTag t : getSdl().getChildren()) {
				if(ColumnExpandReferenceSubcolumn.matchTagName(t.getName()) == false) continue;
				return ColumnExpandReferenceSubcolumn.attach(t);
			}
			throw new SpectreInternalError("Invalid tag state");
		}
		
		/**
		 * tagValue must not be null, because there is no remove-only path here. The new child
		 * takes the place of the first old one.
		 */
		public void setSubcolumn(ColumnExpandReferenceSubcolumn tagValue) {
			int insert = getSdl().getChildren().size();
			if(insert > 0) {
				for(int i = insert - 1; i >= 0; i--) {
					SDLTag t = getSdl().getChildren().get(i);
					if(ColumnExpandReferenceSubcolumn.matchTagName(t.getName())) {
						getSdl().getChildren().remove(i);
						insert = i;
					}
				}
			}
			
			getSdl().getChildren().add(insert, tagValue.getSdl());
		}
		
		
		protected ColumnExpandReference(SDLTag sdl) {
			super(sdl);
		}
	}
	
	// ------------------------------------------------------------------------
}
