package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

import java.util.ArrayList;
import java.util.List;

public class SpringboardGrammar {
	
	public abstract static class DefaultsBase extends InstructionBase {

		protected DefaultsBase(SDLTag sdl) {
			super(sdl);
		}
		
		protected DefaultsBase(Origin origin) {
			super(origin);
		}
		
		/**
		 * Picks the concrete subclass by tag name; any other name throws SDLError.
		 */
		public static DefaultsBase attach(SDLTag tag) {
			if (ChartValueDefaults.matchTagName(tag.getName())) {
				return ChartValueDefaults.attach(tag);
			} else if (TableCellDefaults.matchTagName(tag.getName())) {
				return TableCellDefaults.attach(tag);
			} else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected one of: 'value-defaults', 'cell-defaults'");
			}
		}
		
		/**
		 * Copies the tag and dispatches again through attach, so the clone has the same concrete
		 * subclass as the original.
		 */
		@Override
		public DefaultsBase clone() {
			return DefaultsBase.attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name) {
			if (name.equals("value-defaults")) {
				return true;
			} else if (name.equals("cell-defaults")) {
				return true;
			} else {
				return false;
			}
		}
		
		@Override
		public boolean tryValidate(TagLogger logger) {
			return super.tryValidate(logger);
		}
		
	}
	
	public static class Definitions extends TagBase {
		public Definitions() {
			this(Origin.empty());
		}
		
		public Definitions(Origin origin) {
			super(origin);
			// Sets the tag name so the result is accepted by attach and by the name checks in
			// tryValidate.
			new SDLGen(getSdl()).setName(TAG_NAME);
		}
		
		/**
		* Wraps an existing SDLTag; throws SDLError if the tag name does not match.
		*/
		public static Definitions attach(SDLTag tag) {
			if (tag.getName().equals(Definitions.TAG_NAME)) {
				return new Definitions(tag);
			} else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + Definitions.TAG_NAME + "'");
			}
		}
		
		/**
		* Copies the underlying tag and wraps the copy.
		*/
		@Override
		public Definitions clone() {
			return Definitions.attach(new SDLTag(getSdl()));
		}
		
		public static final String TAG_NAME = "definitions";
		
		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME)) {
				return true;
			} else {
				return false;
			}
		}
		
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean ok = true;
			
			// Definitions takes no values, so any value at all is an error.
			if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
				ok = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute att : getSdl().getAttributes()) {
					logger.warning(att.getOrigin(), "Unexpected attribute '" + att.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			{
				boolean isDef = false;
				for (SDLTag tag : getSdl().getChildren()) {
					if (SourceDefinitions.matchTagName(tag.getName())) {
						// The child is validated before the && so its errors are still logged when
						// ok is already false; swapping the operands would skip the child.
						ok = SourceDefinitions.attach(tag).tryValidate(logger) && ok;
						if (isDef) {
							logger.warning(tag.getOrigin(), "Duplicate 'sources' tag");
						}
						isDef = true;
					}
				}
			}
			
			{
				boolean isDef = false;
				for (SDLTag tag : getSdl().getChildren()) {
					if (RoleDefinitions.matchTagName(tag.getName())) {
						ok = RoleDefinitions.attach(tag).tryValidate(logger) && ok;
						if (isDef) {
							logger.warning(tag.getOrigin(), "Duplicate 'roles' tag");
						}
						isDef = true;
					}
				}
			}
			
			// Children named 'sources' or 'roles' were checked above. Any other child draws a
			// warning but leaves ok unchanged; attributes likewise only warn.
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag tag : getSdl().getChildren()) {
					String name = tag.getName();
					if (name.equals("sources") || name.equals("roles")) {
						continue;
					}
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			return ok;
		}
		
		public SourceDefinitions getSourceDefinitions() {
			for (SDLTag tag : getSdl().getChildren()) {
				if (SourceDefinitions.matchTagName(tag.getName())) {
					return SourceDefinitions.attach(tag);
				}
			}
			return null;
		}
		
		/**
		 * Replaces every 'sources' child with this one; null only removes them.
		 */
		public void setSourceDefinitions(SourceDefinitions definitions) {
			int place = getSdl().getChildren().size();
			/* Remove any old instances */
			if (place > 0) {
				// Scanning from the end keeps lower indices valid after each remove. It also
				// leaves place at the earliest removed slot, so the new tag takes the position of
				// the first old one, or goes at the end if there was none. Example: [a, sources,
				// b, sources] removes 3 then 1, place becomes 1, and the result is [a, new, b].
				for (int i = place - 1; i >= 0; i--) {
					if (SourceDefinitions.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						place = i;
					}
				}
			}
			/* Insert if not empty */
			if (definitions != null) {
				getSdl().getChildren().add(place, definitions.getSdl());
			}
		}
		
		public RoleDefinitions getRoleDefinitions() {
			for (SDLTag tag : getSdl().getChildren()) {
				if (RoleDefinitions.matchTagName(tag.getName())) {
					return RoleDefinitions.attach(tag);
				}
			}
			return null;
		}
		
		/**
		 * Replaces every 'roles' child with this one; null only removes them.
		 */
		public void setRoleDefinitions(RoleDefinitions definitions) {
			int place = getSdl().getChildren().size();
			/* Remove any old instances */
			if (place > 0) {
				for (int i = place - 1; i >= 0; i--) {
					if (RoleDefinitions.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						place = i;
					}
				}
			}
			/* Insert if not empty */
			if (definitions != null) {
				getSdl().getChildren().add(place, definitions.getSdl());
			}
		}
		
		protected Definitions(SDLTag tag) {
			super(tag);
		}
		
	}
	
	public abstract static class DiPageLinkBase extends LinkType {

		protected DiPageLinkBase(SDLTag sdl) {
			super(sdl);
		}
		
		/**
		 * Adds the required 'page' child up front so a freshly built link passes the missing-page
		 * check.
		 */
		protected DiPageLinkBase(Origin origin, String page) {
			super(origin);
			new SDLGen(getSdl()).addChild("page").addValue(SDLValue.of(page));
		}
		
		/**
		 * Picks the concrete link type by tag name; any other name throws SDLError.
		 */
		public static DiPageLinkBase attach(SDLTag tag) {
			if (DiveportPageLink.matchTagName(tag.getName())) {
				return DiveportPageLink.attach(tag);
			}   else if (DivetabPageLink.matchTagName(tag.getName())) {
				return DivetabPageLink.attach(tag);
			} else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected one of: 'diveport-page', 'divetab-page'");
			}
		}
		
		@Override
		public DiPageLinkBase clone() {
			return DiPageLinkBase.attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name) {
			if (name.equals("diveport-page")) {
				return true;
			} else if (name.equals("divetab-page")) {
				return true;
			} else {
				return false;
			}
		}
		
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean ok = super.tryValidate(logger);
			{
				boolean isDef = false;
				for (SDLTag tag : getSdl().getChildren()) {
					if (tag.getName().equals("url")) {
						if (tag.getValues().size() == 0) {
							ok = false;
							logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
						}
						if (tag.getValues().size() > 1) {
							ok = false;
							logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
						}
						if (tag.getValues().size() > 0) { 
							SDLValue value = tag.getValues().get(0);
							if (value.getType() != SDLValueType.SDL_STRING) {
									ok = false;
									logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
							}
						}
						if (isDef) {
							logger.warning(tag.getOrigin(), "Duplicate 'url' tag");
						}
						isDef = true;
					}
				}
			}
			
			{
				boolean isDef = false;
				for (SDLTag tag : getSdl().getChildren()) {
					if (tag.getName().equals("page")) {
						if (tag.getValues().size() == 0) {
							ok = false;
							logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
						}
						if (tag.getValues().size() > 1) {
							ok = false;
							logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
						}
						if (tag.getValues().size() > 0) { 
							SDLValue value = tag.getValues().get(0);
							if (value.getType() != SDLValueType.SDL_STRING) {
									ok = false;
									logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
							}
						}
						if (isDef) {
							logger.warning(tag.getOrigin(), "Duplicate 'page' tag");
						}
						isDef = true;
					}
				}
				// 'page' is the only required child. A missing 'url' is accepted, and duplicates
				// of either tag only warn.
				if (false == isDef) {
					ok = false;
					logger.error(getOrigin(), "Missing 'page' tag in '" + getSdl().getName() + "'");
				}
			}
			
			{
				for (SDLTag tag : getSdl().getChildren()) {
					if (PassParameter.matchTagName(tag.getName())) {
						ok = PassParameter.attach(tag).tryValidate(logger) && ok;
					}
				}
			}
			return ok;
		}
		
		/**
		 * The first 'url' child wins; later ones only draw a duplicate warning in tryValidate.
		 * Unlike getPage, this returns null when no url is present.
		 */
		public String getUrl() {
			for (SDLTag tag : getSdl().getChildren()) {
				if (tag.getName().equals("url")) {
					return tag.getValues().get(0).getStringValue();
				}
			}
			return null;
		}
		
		/**
		 * Same replace-in-place rule as setSourceDefinitions; null removes every 'url' child.
		 */
		public void setUrl(String url) {
			int place = getSdl().getChildren().size();
			/* Remove any old instances */
			if (place > 0) {
				for (int i = place - 1; i >= 0; i--) {
					if (getSdl().getChildren().get(i).getName().equals("url")) { 
						getSdl().getChildren().remove(i);
						place = i;
					}
				}
			}
			/* Insert if not empty */
			if (url != null) {
				SDLValue sv = SDLValue.of(url);
				SDLGen newTag = new SDLGen(sv.getOrigin(), "url");
				newTag.addValue(sv);
				getSdl().getChildren().add(place, newTag.get());
			}
		}
		
		/**
		 * Returns the first 'page' child. A missing 'page' is a validation error, so the
		 * SpectreInternalError below is only reached on a tag that was not validated or failed.
		 * With a null context the stored string comes back unsubstituted.
		 */
		public String getPage(ParameterContext context) {
			for (SDLTag tag : getSdl().getChildren()) {
				if (tag.getName().equals("page")) {
					SDLValue value = tag.getValues().get(0);
					String unparsed = value.getStringValue();
					if (context != null) {
						return context.apply(value.getOrigin(), unparsed);
					} else {
						return unparsed;
					}
				}
			}
			throw new SpectreInternalError("Invalid tag state");
		}
		
		public String getRawPage() {
			return getPage(null);
		}
		
		/**
		 * There is no null branch here as in setUrl. A 'page' tag is always re-added, since
		 * tryValidate requires one.
		 */
		public void setPage(String page) {
			int place = getSdl().getChildren().size();
			/* Remove any old instances */
			if (place > 0) {
				for (int i = place - 1; i >= 0; i--) {
					if (getSdl().getChildren().get(i).getName().equals("page")) { 
						getSdl().getChildren().remove(i);
						place = i;
					}
				}
			}
			SDLValue sv = SDLValue.of(page);
			SDLGen newTag = new SDLGen(sv.getOrigin(), "page");
			newTag.addValue(sv);
			getSdl().getChildren().add(place, newTag.get());
		}
		
		public List<PassParameter> getPassParameters() {
			List<PassParameter> ret = new ArrayList<PassParameter>();
			for (SDLTag tag : this.getSdl().getChildren()) {
				if (PassParameter.matchTagName(tag.getName())) {
					ret.add(PassParameter.attach(tag));
				}
			}
			return ret;
		}
		
		/**
		 * The new parameters go in list order where the first old one stood, and place++ keeps
		 * that order. An empty list just removes every pass parameter.
		 */
		public void setPassParameters(List<PassParameter> parameters) {
			int place = getSdl().getChildren().size();
			/* Remove any old instances */
			if (place > 0) {
				for (int i = place - 1; i >= 0; i--) {
					if (PassParameter.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						place = i;
					}
				}
			}
			/* Insert after deletion */
			for (PassParameter tag : parameters) {
				this.getSdl().getChildren().add(place++, tag.getSdl());
			}
		}
		
		/**
		 * index counts only pass-parameter children, not all children. Example: with children
		 * [page, pass, url, pass], index 1 removes the child at position 3. An index at or past
		 * that count, or a negative one, ends in SpectreInternalError.
		 */
		public void passParametersRemove(int index) {
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				SDLTag tag = getSdl().getChildren().get(i);
				if (PassParameter.matchTagName(tag.getName())) {
					if (index == 0) {
						getSdl().getChildren().remove(i);
						return;
					}
					--index;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * Counts the same way as passParametersRemove; the replacement keeps the replaced child's
		 * position among the other tags.
		 */
		public void passParametersSet(int index, PassParameter replacement) {
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				SDLTag tag = getSdl().getChildren().get(i);
				if (PassParameter.matchTagName(tag.getName())) {
					if (index == 0) {
						getSdl().getChildren().set(i, replacement.getSdl());
						return;
					}
					--index;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * index may equal the number of pass parameters, which inserts right after the last one,
		 * or at the end of the children when there are none. Larger or negative indices throw.
		 * Example: [page, pass, url] with index 1 puts the new tag at position 2, giving [page,
		 * pass, new, url].
		 */
		public void passParametersInsert(int index, PassParameter insertion) {
			/* Position of the last pass parameter seen, used when inserting after all of them */
			int lastIndex = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				SDLTag tag = getSdl().getChildren().get(i);
				if (PassParameter.matchTagName(tag.getName())) {
					if (index == 0) {
						getSdl().getChildren().add(i, insertion.getSdl());
						return;
					}
					lastIndex = i;
					--index;
				}
			}
			if (index == 0) {
				getSdl().getChildren().add(lastIndex + 1, insertion.getSdl());
			} else {
				throw new SpectreInternalError("index out of bounds");
			}
		}
		
		/**
		 * Walks backwards to find the last pass parameter and inserts just after it, so pass
		 * parameters stay together even when other tags follow them. With none present the new one
		 * goes at the end.
		 */
		public void passParametersAppend(PassParameter insertion) {
			int lastIndex = getSdl().getChildren().size() - 1;
			for (int i = 0; i < getSdl().getChildren().size(); i++) {
				SDLTag tag = getSdl().getChildren().get(getSdl().getChildren().size() - 1 - i);
				if (PassParameter.matchTagName(tag.getName())) {
					lastIndex = getSdl().getChildren().size() - 1 - i;
					break;
				}
			}
			getSdl().getChildren().add(lastIndex + 1, insertion.getSdl());
		}
		
		public void passParametersAppend(String raw) {
			passParametersAppend(new PassParameter(raw));
		}
		
	}
	
	public static class DimensionFormat extends TagBase {
		public DimensionFormat(String format) {
			this(Origin.empty(), format);
		}
		
		public DimensionFormat(Origin origin, String format) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
			gen.addValue(SDLValue.of(format));
		}
		/**
		* Wraps an existing SDLTag; throws SDLError if the tag name does not match.
		*/
		public static DimensionFormat attach(SDLTag tag) {
			if (tag.getName().equals(DimensionFormat.TAG_NAME)) {
				return new DimensionFormat(tag);
			} else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + DimensionFormat.TAG_NAME + "'");
			}
		}
		
		/**
		* Copies the underlying tag and wraps the copy.
		*/
		@Override
		public DimensionFormat clone() {
			return DimensionFormat.attach(new SDLTag(getSdl()));
		}
		
		public static final String TAG_NAME = "format";
		
		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME)) {
				return true;
			} else {
				return false;
			}
		}
		
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean ok = true;
			
			{
				// Runs once, checking that the first value exists and is a string. The loop below
				// reports surplus values only once, however many there are, because of the break.
				for (int i = 0; i < 1; i++) {
					if (i >= getSdl().getValues().size()) {
						ok = false;
						logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
						break;
					}
					{ 
						SDLValue value = getSdl().getValues().get(i);
						if (value.getType() != SDLValueType.SDL_STRING) {
								ok = false;
								logger.error(value.getOrigin(), "Invalid type for 'format' value, expected string but got " + value.getType());
						}
					}
				}
				if (getSdl().getName().equals(TAG_NAME)) {
					for (int i = 1; i < getSdl().getValues().size(); i++) {
						ok = false;
						logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
						break;
					}
				}
			}
			
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute att : getSdl().getAttributes()) {
					logger.warning(att.getOrigin(), "Unexpected attribute '" + att.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag tag : getSdl().getChildren()) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			return ok;
		}
		
		/**
		 * Assumes a validated tag holding one value. The value's origin is passed so that
		 * substitution problems are reported at that value.
		 */
		public String getFormat(ParameterContext context) {
			if (context != null) {
				return context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue());
			} else {
				return getSdl().getValues().get(0).getStringValue();
			}
		}
		
		public String getRawFormat() {
			return getFormat(null);
		}
		
		/**
		 * Replaces the first value in place, so the tag must already hold one, as the public
		 * constructors ensure.
		 */
		public void setFormat(String format) {
			this.getSdl().getValues().set(0, SDLValue.of(format));
		}
		
		protected DimensionFormat(SDLTag tag) {
			super(tag);
		}
		
	}
	
	public static class DimensionExpression extends TagBase {
		public DimensionExpression(Expression expression) {
			this(Origin.empty(), expression);
		}
		
		public DimensionExpression(Origin origin, Expression expression) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
			gen.addValue(new SDLValue(expression));
		}
		/**
		* Wraps an existing SDLTag; throws SDLError if the tag name does not match.
		*/
		public static DimensionExpression attach(SDLTag tag) {
			if (tag.getName().equals(DimensionExpression.TAG_NAME)) {
				return new DimensionExpression(tag);
			} else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + DimensionExpression.TAG_NAME + "'");
			}
		}
		
		/**
		* Copies the underlying tag and wraps the copy.
		*/
		@Override
		public DimensionExpression clone() {
			return DimensionExpression.attach(new SDLTag(getSdl()));
		}
		
		public static final String TAG_NAME = "expression";
		
		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME)) {
				return true;
			} else {
				return false;
			}
		}
		
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean ok = true;
			
			{
				for (int i = 0; i < 1; i++) {
					if (i >= getSdl().getValues().size()) {
						ok = false;
						logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
						break;
					}
					{ 
						SDLValue value = getSdl().getValues().get(i);
						if (value.getType() != SDLValueType.SDL_EXPRESSION) {
								ok = false;
								logger.error(value.getOrigin(), "Invalid type for 'expression' value, expected expression but got " + value.getType());
						}
					}
				}
				if (getSdl().getName().equals(TAG_NAME)) {
					for (int i = 1; i < getSdl().getValues().size(); i++) {
						ok = false;
						logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
						break;
					}
				}
			}
			
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute att : getSdl().getAttributes()) {
					logger.warning(att.getOrigin(), "Unexpected attribute '" + att.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag tag : getSdl().getChildren()) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			return ok;
		}
		
		/**
		 * Same rule as getFormat: only the first value is read, and a null context returns it
		 * unsubstituted.
		 */
		public Expression getExpression(ParameterContext context) {
			if (context != null) {
				return context.apply(getSdl().getValues().get(0).getExpressionValue());
			} else {
				return getSdl().getValues().get(0).getExpressionValue();
			}
		}
		
		public Expression getRawExpression() {
			return getExpression(null);
		}
		
		public void setExpression(Expression expression) {
			this.getSdl().getValues().set(0, new SDLValue(expression));
		}
		
		protected DimensionExpression(SDLTag tag) {
			super(tag);
		}
		
	}
	
	public static class DimensionLabelKey extends TagBase {
		public DimensionLabelKey(String key) {
			this(Origin.empty(), key);
		}
		
		public DimensionLabelKey(Origin origin, String key) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
			gen.addValue(SDLValue.of(key));
		}
		/**
		* Wraps an existing SDLTag; throws SDLError if the tag name does not match.
		*/
		public static DimensionLabelKey attach(SDLTag tag) {
			if (tag.getName().equals(DimensionLabelKey.TAG_NAME)) {
				return new DimensionLabelKey(tag);
			} else {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + DimensionLabelKey.TAG_NAME + "'");
			}
		}
		
		/**
		* Copies the underlying tag and wraps the copy.
		*/
		@Override
		public DimensionLabelKey clone() {
			return DimensionLabelKey.attach(new SDLTag(getSdl()));
		}
		
		public static final String TAG_NAME = "label-key";
		
		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME)) {
				return true;
			} else {
				return false;
			}
		}
		
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean ok = true;
			
			{
				for (int i = 0; i < 1; i++) {
					if (i >= getSdl().getValues().size()) {
						ok = false;
						logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
						break;
					}
					{ 
						SDLValue value = getSdl().getValues().get(i);
						if (value.getType() != SDLValueType.SDL_STRING) {
								ok = false;
								logger.error(value.getOrigin(), "Invalid type for 'key' value, expected string but got " + value.getType());
						}
					}
				}
				if (getSdl().getName().equals(TAG_NAME)) {
					for (int i = 1; i < getSdl().getValues().size(); i++) {
						ok = false;
						logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
						break;
					}
				}
			}
			
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute att : getSdl().getAttributes()) {
					logger.warning(att.getOrigin(), "Unexpected attribute '" + att.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag tag : getSdl().getChildren()) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			return ok;
		}
		
		/**
		 * Assumes a validated tag; reads only the first value.
		 */
		public String getKey() {
			return getSdl().getValues().get(0).getStringValue();
		}
		
		public void setKey(String key) {
			this.getSdl().getValues().set(0, SDLValue.of(key));
		}
		
		protected DimensionLabelKey(SDLTag tag) {
			super(tag);
		}
		
	}
	
}
