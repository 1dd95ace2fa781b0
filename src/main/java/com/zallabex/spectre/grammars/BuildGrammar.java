/*
 * Defines typed wrappers over SDL tags that describe a build. A build-request holds one build,
 * which holds inputs, operations, an output and several optional single settings, plus small leaf
 * tags such as limit-rows, cache-directory, locale and layout nodes. Each wrapper keeps its data
 * in the SDLTag returned by getSdl(), so getters read that tree and setters edit its child, value
 * and attribute lists in place. Wrappers come either from the public constructors, which fill a
 * fresh tag through SDLGen, or from attach, which checks the name of an existing tag and wraps it.
 * Validation runs top-down: a parent's tryValidate attaches each matching child and calls its
 * tryValidate, folding every outcome into one boolean while errors and warnings go to the
 * TagLogger.
 */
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
 * Serves only as a namespace: every grammar type is a static nested class, and BuildGrammar itself
 * holds no fields or methods.
 */
public class BuildGrammar {
	/**
	 * Wraps a 'limit-rows' tag whose single value must be an integer. BuildRequest holds at most
	 * one of these and only warns about duplicates.
	 */
	public static class LimitRows extends TagBase {
		/**
		 * attach and matchTagName compare against this constant, but the constructor and
		 * tryValidate spell the same name as a literal, so a rename has to change all of them
		 * together.
		 */
		public static final String TAG_NAME = "limit-rows";
		
		/**
		 * Convenience form for tags built in code, where the origin is Origin.empty().
		 */
		public LimitRows(long limit) {
			this(Origin.empty(), limit);
		}
		
		/**
		 * After super(origin), SDLGen fills the tag from getSdl() with the name and the one value
		 * that tryValidate expects, so getLimitRows can read position 0 straight away.
		 */
		public LimitRows(Origin origin, long limit) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
            gen.setName("limit-rows");
            gen.addValue(SDLValue.of(limit));
		}
		
		/**
		 * Checks the name before wrapping, so every instance obtained here has TAG_NAME as its tag
		 * name. A mismatch throws SDLError at the tag's own origin instead of returning null, so
		 * callers that are unsure should test matchTagName first, as the parent classes do.
		 */
		public static LimitRows attach(SDLTag tag) {
        	if (tag.getName().equals(TAG_NAME))
        		return new LimitRows(tag);
        	throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}
		
		/**
		 * Builds a new SDLTag from this wrapper's tag and wraps it again through attach, so the
		 * copy goes through the same name check as any parsed tag.
		 */
		@Override
		public LimitRows clone() {
			return attach(new SDLTag(getSdl()));
		}
		
		/**
		 * Exact, case-sensitive String.equals test. Parents use it to decide which children to
		 * attach, and a null name would throw NullPointerException here.
		 */
		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME))
         		return true;
         	else
         		return false;
		}

		/**
		 * Runs every check in turn with no early return, so one call reports all problems at once.
		 * result becomes false together with each logged error; warnings for stray attributes or
		 * children leave it unchanged.
		 */
		@Override
        public boolean tryValidate(TagLogger logger) {
			boolean result = true;
        
        	// A missing value is an error, and so is a first value of the wrong type. Only the
        	// first value's type is examined; surplus values are reported by the next check.
        	if (getSdl().getValues().size() > 0) {
        		SDLValue v0 = getSdl().getValues().get(0);
				if (v0.getType() != SDLValueType.SDL_INTEGER)  {
					result = false;
					logger.error(v0.getOrigin(), "Invalid type for 'limit-rows' value, expected integer but got " + v0.getType());
				}
        	} else {
        		result = false;
        		logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
        	}
        	
        	// Example: 'limit-rows 10 20' passes the type check on 10, then logs one 'Too many
        	// values' error here and the method returns false.
        	if (getSdl().getName().equals("limit-rows") && getSdl().getValues().size() > 1) {
        		result = false;
        		logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        	}
        	
        	// limit-rows defines no attributes, so each attribute present only draws a warning.
        	if (getSdl().getName().equals("limit-rows")) {
	        	for (SDLAttribute a : getSdl().getAttributes()) {
        			logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
        		}
        	}
        	
        	// Child tags are not part of limit-rows either; they are warned about and otherwise
        	// ignored.
        	if (getSdl().getName().equals("limit-rows")) {
	        	for (SDLTag c : getSdl().getChildren()) {
        			logger.warning(c.getOrigin(), "Unexpected tag '" + c.getName() + "' for '" + getSdl().getName() + "'");
        		}
        	}
       	
         	return result;
        }

     	/**
     	 * Reads the first value with no size or type check of its own. An empty value list or a
     	 * non-integer value is left to tryValidate, so validate before relying on this.
     	 */
     	public long getLimitRows() {
     		SDLValue v0 = getSdl().getValues().get(0);
     		return v0.getIntegerValue();
     	}

     	/**
     	 * Overwrites position 0 instead of adding, so the tag must already hold a value, as the
     	 * public constructors ensure.
     	 */
     	public void setLimitRows(long value) {
     		getSdl().getValues().set(0, SDLValue.of(value));
     	}
	
		/**
		 * Used by attach; it wraps the given tag and does no name check of its own.
		 */
		protected LimitRows(SDLTag tag) {
			super(tag);
		}
	}
	
	/**
	 * Wraps a 'cache-directory' tag with one string value. BuildRequest holds at most one, and
	 * duplicates are warned about.
	 */
	public static class CacheDirectory extends TagBase {
		public static final String TAG_NAME = "cache-directory";
		
		public CacheDirectory(String cacheDirectory) {
			this(Origin.empty(), cacheDirectory);
		}
		
		/**
		 * Same construction pattern as LimitRows, with one string value in place of the integer.
		 */
		public CacheDirectory(Origin origin, String cacheDirectory) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
            gen.setName("cache-directory");
            gen.addValue(SDLValue.of(cacheDirectory));
		}
		
		/**
		 * Throws SDLError for any other tag name; see LimitRows.attach.
		 */
		public static CacheDirectory attach(SDLTag tag) {
        	if (tag.getName().equals(TAG_NAME))
        		return new CacheDirectory(tag);
        	throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}
		
		@Override
		public CacheDirectory clone() {
			return attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME))
         		return true;
         	else
         		return false;
		}

		/**
		 * Same checks as LimitRows.tryValidate, except the single value must be an SDL string.
		 */
		@Override
        public boolean tryValidate(TagLogger logger) {
			boolean result = true;
        
        	if (getSdl().getValues().size() > 0) {
        		SDLValue v0 = getSdl().getValues().get(0);
				if (v0.getType() != SDLValueType.SDL_STRING)  {
					result = false;
					logger.error(v0.getOrigin(), "Invalid type for 'cache-directory' value, expected string but got " + v0.getType());
				}
        	} else {
        		result = false;
        		logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
        	}
        	
        	if (getSdl().getName().equals("cache-directory") && getSdl().getValues().size() > 1) {
        		result = false;
        		logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        	}
        	
        	if (getSdl().getName().equals("cache-directory")) {
	        	for (SDLAttribute a : getSdl().getAttributes()) {
        			logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
        		}
        	}
        	
        	if (getSdl().getName().equals("cache-directory")) {
	        	for (SDLTag c : getSdl().getChildren()) {
        			logger.warning(c.getOrigin(), "Unexpected tag '" + c.getName() + "' for '" + getSdl().getName() + "'");
        		}
        	}
       	
         	return result;
        }

     	/**
     	 * With a context, the raw string and the value's origin are passed to context.apply and
     	 * its result is returned. With null, the raw string comes back unchanged. The no-argument
     	 * overload passes null.
     	 */
     	public String getCacheDirectory(ParameterContext context) {
     		SDLValue v0 = getSdl().getValues().get(0);
     		return context != null ? context.apply(v0.getOrigin(), v0.getStringValue()) : v0.getStringValue();
     	}
     	
     	public String getCacheDirectory() {
     		return getCacheDirectory(null);
     	}

     	/**
     	 * Replaces the existing first value in place; the tag must already have one.
     	 */
     	public void setCacheDirectory(String value) {
     		getSdl().getValues().set(0, SDLValue.of(value));
     	}
	
		protected CacheDirectory(SDLTag tag) {
			super(tag);
		}
	}
	
	/**
	 * Wraps a 'node' tag. It carries no plain values, only the two required string attributes
	 * 'name' and 'position', and appears as a child of layout-data.
	 */
	public static class LayoutNode extends TagBase {
		public static final String TAG_NAME = "node";
		
		public LayoutNode(String name, String position) {
			this(Origin.empty(), name, position);
		}
		
		/**
		 * Adds the two attributes that tryValidate demands, so a node built here validates without
		 * errors as long as both arguments are strings.
		 */
		public LayoutNode(Origin origin, String name, String position) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
            gen.setName("node");
            gen.addAttribute("name", SDLValue.of(name));
            gen.addAttribute("position", SDLValue.of(position));
		}
		
		public static LayoutNode attach(SDLTag tag) {
        	if (tag.getName().equals(TAG_NAME))
        		return new LayoutNode(tag);
        	throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}
		
		@Override
		public LayoutNode clone() {
			return attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME))
         		return true;
         	else
         		return false;
		}

		/**
		 * Each missing or mistyped attribute is a separate error, so a bare 'node' tag logs two
		 * errors and returns false. Unknown attributes and any children are only warnings.
		 */
		@Override
        public boolean tryValidate(TagLogger logger) {
			boolean result = true;
        
        	// A node takes no plain values at all, so a single value is already too many.
        	if (getSdl().getName().equals("node") && getSdl().getValues().size() > 0) {
        		result = false;
        		logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        	}
        	
        	// A missing 'name' is an error here, unlike the optional 'name' on output.
        	SDLValue aAttribute = getSdl().getAttributeValue("name");
        	if (aAttribute != null) {
				if (aAttribute.getType() != SDLValueType.SDL_STRING)  {
					result = false;
					logger.error(aAttribute.getOrigin(), "Invalid type for 'name' attribute, expected string but got " + aAttribute.getType());
				}
        	} else {
        		result = false;
        		logger.error(getOrigin(), "Missing 'name' attribute for '" + getSdl().getName() + "'");
        	}
        
        	// Same required-string rule as 'name', checked independently so both problems are
        	// reported in one pass.
        	SDLValue bAttribute = getSdl().getAttributeValue("position");
        	if (bAttribute != null) {
				if (bAttribute.getType() != SDLValueType.SDL_STRING)  {
					result = false;
					logger.error(bAttribute.getOrigin(), "Invalid type for 'position' attribute, expected string but got " + bAttribute.getType());
				}
        	} else {
        		result = false;
        		logger.error(getOrigin(), "Missing 'position' attribute for '" + getSdl().getName() + "'");
        	}
        	
        	// Warns only about attribute names other than 'name' and 'position', because those two
        	// were already checked above.
        	if (getSdl().getName().equals("node")) {
	        	for (SDLAttribute a : getSdl().getAttributes()) {
	        		if (!a.getName().equals("name") && !a.getName().equals("position")) {
        				logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
        			}
        		}
        	}
        	
        	if (getSdl().getName().equals("node")) {
	        	for (SDLTag c : getSdl().getChildren()) {
        			logger.warning(c.getOrigin(), "Unexpected tag '" + c.getName() + "' for '" + getSdl().getName() + "'");
        		}
        	}
        
         	return result;
        }

     	/**
     	 * Expects the 'name' attribute to be present, unlike Output.getName, which returns null
     	 * when it is absent; rely on tryValidate having passed. A non-null context rewrites the
     	 * string through context.apply using the attribute value's origin.
     	 */
     	public String getName(ParameterContext context) {
     		SDLValue aValue = getSdl().getAttributeValue("name");
     		return context != null ? context.apply(aValue.getOrigin(), aValue.getStringValue()) : aValue.getStringValue();
     	}
     	
     	public String getName() {
     		return getName(null);
     	}

     	/**
     	 * Goes through SDLTag.setAttribute under the key that getName reads, wrapping the string
     	 * with SDLValue.of.
     	 */
     	public void setName(String value) {
     		getSdl().setAttribute(new SDLAttribute("name", SDLValue.of(value)));
     	}

     	/**
     	 * Same lookup as getName but for 'position', with the same expectation that the attribute
     	 * exists.
     	 */
     	public String getPosition(ParameterContext context) {
     		SDLValue aValue = getSdl().getAttributeValue("position");
     		return context != null ? context.apply(aValue.getOrigin(), aValue.getStringValue()) : aValue.getStringValue();
     	}
     	
     	public String getPosition() {
     		return getPosition(null);
     	}

     	/**
     	 * Mirrors setName for the 'position' attribute.
     	 */
     	public void setPosition(String value) {
     		getSdl().setAttribute(new SDLAttribute("position", SDLValue.of(value)));
     	}
	
		protected LayoutNode(SDLTag tag) {
			super(tag);
		}
	}
	
	/**
	 * Wraps 'layout-data', which has no values or attributes and holds 'node' children. The list
	 * helpers below touch only those node children and leave any other child tags at their
	 * relative positions.
	 */
	public static class LayoutData extends TagBase {
		public static final String TAG_NAME = "layout-data";
		
		public LayoutData() {
			this(Origin.empty());
		}
		
		/**
		 * Starts with no children; nodes are added afterwards through nodesAppend, nodesInsert or
		 * setNodes.
		 */
		public LayoutData(Origin origin) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
            gen.setName("layout-data");
		}
		
		public static LayoutData attach(SDLTag tag) {
        	if (tag.getName().equals(TAG_NAME))
        		return new LayoutData(tag);
        	throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}
		
		@Override
		public LayoutData clone() {
			return attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME))
         		return true;
         	else
         		return false;
		}

		/**
		 * Checks its own shape first, then validates every node child, then warns about any child
		 * that is not a node.
		 */
		@Override
        public boolean tryValidate(TagLogger logger) {
			boolean result = true;
        
        	// layout-data takes no values, so any value is an error.
        	if (getSdl().getName().equals("layout-data") && getSdl().getValues().size() > 0) {
        		result = false;
        		logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        	}
        	
        	if (getSdl().getName().equals("layout-data")) {
	        	for (SDLAttribute a : getSdl().getAttributes()) {
        			logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
        		}
        	}
        
        	// The child call sits before '&& result' so every node is validated and logged even
        	// after an earlier one has failed. Swapping the operands would stop validating the
        	// remaining nodes once result turned false.
        	for (SDLTag c : getSdl().getChildren()) {
        		if (LayoutNode.matchTagName(c.getName())) {
					result = LayoutNode.attach(c).tryValidate(logger) && result;
				}
        	}
        	
        	// The literal 'node' has to stay equal to LayoutNode.TAG_NAME. Otherwise valid nodes
        	// would be validated above and also warned about here.
        	if (getSdl().getName().equals("layout-data")) {
	        	for (SDLTag c : getSdl().getChildren()) {
					if (c.getName().equals("node")) {
						continue;
					}
        			logger.warning(c.getOrigin(), "Unexpected tag '" + c.getName() + "' for '" + getSdl().getName() + "'");
        		}
        	}
       	
         	return result;
        }

     	/**
     	 * Builds a fresh list of wrappers over the node children in document order on each call.
     	 * Adding to or removing from the returned list does not change the tag; use setNodes or
     	 * the nodes* methods for that.
     	 */
     	public List<LayoutNode> getNodes() {
     		List<LayoutNode> list = new ArrayList<>();
     		
     		for (SDLTag c : getSdl().getChildren()) {
	        	if (LayoutNode.matchTagName(c.getName())) {
					list.add(LayoutNode.attach(c));
				}
        	}
			
     		return list;
     	}

     	/**
     	 * Removes every node child and remembers the lowest index it removed, then inserts the
     	 * given nodes there in list order; when there were no nodes they go at the end. Example:
     	 * children [x, node A, y, node B] become [x, y] with insertionIndex 1, and setNodes([C,
     	 * D]) then yields [x, C, D, y].
     	 */
     	public void setNodes(List<LayoutNode> list) {
     		int insertionIndex = getSdl().getChildren().size();
     		
     		if (insertionIndex > 0) {
     			// Walking downward keeps i valid after remove(i), because only positions above i
     			// shift.
     			for (int i = insertionIndex - 1; i >= 0; --i) {
	     			SDLTag t1 = getSdl().getChildren().get(i);
	     			
	     			if (!LayoutNode.matchTagName(t1.getName()))
	     				continue;
	     			
	     			getSdl().getChildren().remove(i);
	     			// Because the loop runs downward, the last assignment is the smallest removed
	     			// index, which is where the first old node stood.
	     			insertionIndex = i;
     			}
     		}
     		
     		for (LayoutNode c : list) {
     			// The post-increment places each following node right after the previous one, so
     			// list order is preserved.
     			getSdl().getChildren().add(insertionIndex++, c.getSdl());
     		}
     	}

     	/**
     	 * The index counts node children only, not all children. The walk stops on the index-th
     	 * node; if it runs off the end, i equals the size and SpectreInternalError is thrown.
     	 * Example: in [x, node A, y, node B], index 1 skips x, counts A, skips y, stops at B (i =
     	 * 3) and removes it. A negative index never reaches 0, so it also throws.
     	 */
     	public void nodesRemove(int index) {
     		int i = 0;
     		
     		outer:
     		while (i < getSdl().getChildren().size()) {
				SDLTag t1 = getSdl().getChildren().get(i);
				
     			if (!LayoutNode.matchTagName(t1.getName())) {
     				++i;
     				continue;
     			}
     			
    			// Reaching 0 here means the current child is the requested node, and the labeled
    			// break leaves i pointing at it.
    			if (index == 0) {
					break outer;
				}
     			--index;
     			++i;
     		}
     		
     		// i below the size can only result from the break, so the child at i is always a
     		// matching node.
     		if (i < getSdl().getChildren().size()) {
     			getSdl().getChildren().remove(i);
     		} else {
     			throw new SpectreInternalError("index out of bounds");
     		}
     	}

     	/**
     	 * Finds the target with the same walk as nodesRemove and replaces that child in place, so
     	 * every other child keeps its index. An index equal to or above the node count throws.
     	 */
     	public void nodesSet(int index, LayoutNode tag) {
     		int i = 0;
     		
     		outer:
     		while (i < getSdl().getChildren().size()) {
     			SDLTag t = getSdl().getChildren().get(i);
     			
     			if (!LayoutNode.matchTagName(t.getName())) {
     				++i;
     				continue;
     			}
     			
     			if (index == 0) {
					break outer;
				}
     			--index;
     			++i;
     		}
     		
     		if (i < getSdl().getChildren().size()) {
     			getSdl().getChildren().set(i, tag.getSdl());
     		} else {
     			throw new SpectreInternalError("index out of bounds");
     		}
     	}

     	/**
     	 * Inserts so that the new tag becomes node number index. ln follows the last node passed
     	 * over; it starts at size - 1 so that with no nodes at all the insert falls at the end. An
     	 * index equal to the node count is allowed and puts the new node right after the last one.
     	 * Example: in [x, node A, y], index 1 passes A (ln = 1, index 0), finds no second node,
     	 * and inserts at 2, giving [x, A, new, y].
     	 */
     	public void nodesInsert(int index, LayoutNode tag) {
     		int i = 0;
     		int ln = getSdl().getChildren().size() - 1;
     		
     		outer:
     		while (i < getSdl().getChildren().size()) {
     			SDLTag t = getSdl().getChildren().get(i);
     			
     			if (!LayoutNode.matchTagName(t.getName())) {
     				++i;
     				continue;
     			}
     			
     			if (index == 0) {
					break outer;
				}
     			--index;
     			ln = i;
     			++i;
     		}
     		
     		// i inside the list means node number index exists and the new tag goes in front of
     		// it. Otherwise index is 0 only when it equalled the node count; larger or negative
     		// indexes fall through to the exception.
     		if (i < getSdl().getChildren().size())
     			getSdl().getChildren().add(i, tag.getSdl());
     		else if (index == 0)
     			getSdl().getChildren().add(ln + 1, tag.getSdl());
     		else
     			throw new SpectreInternalError("index out of bounds");
     	}

     	/**
     	 * Searches from the end for the last node and inserts right after it, so appended nodes
     	 * stay grouped with the existing ones instead of going after unrelated children. With no
     	 * node child, ln stays size - 1 and the tag goes at the end, which is position 0 on an
     	 * empty child list.
     	 */
     	public void nodesAppend(LayoutNode tag) {
     		int i = 0;
     		int ln = getSdl().getChildren().size() - 1;
     		
     		while (i < getSdl().getChildren().size()) {
     			// size - 1 - i visits the children from last to first, so the first match found is
     			// the last node.
     			SDLTag t = getSdl().getChildren().get(getSdl().getChildren().size() - 1 - i);
     			
     			if (!LayoutNode.matchTagName(t.getName())) {
     				++i;
     				continue;
     			}
     			
     			ln = getSdl().getChildren().size() - 1 - i;
     			break;
     		}
     		
     		getSdl().getChildren().add(ln + 1, tag.getSdl());
     	}

     	/**
     	 * Shortcut that builds the node through the LayoutNode constructor, so it gets
     	 * Origin.empty().
     	 */
     	public void nodesAppend(String name, String position) {
     		nodesAppend(new LayoutNode(name, position));
     	}
	
		protected LayoutData(SDLTag tag) {
			super(tag);
		}
	}
	
	/**
	 * Wraps the 'build' tag. Its children mix repeated kinds (parameter declarations, inputs,
	 * properties, custom properties, input operations, config operations) with single ones
	 * (locale, description, extract-time, output, default-calendar, layout-data), all in one child
	 * list. Each kind has accessors that find its members by matchTagName, so one kind's edits
	 * never move another kind's children out of their relative order.
	 */
	public static class Build extends TagBase {
		public static final String TAG_NAME = "build";
		
		public Build(List<DiveGrammar.DataInput> inputs, Output output) {
			this(Origin.empty(), inputs, output);
		}
		
		/**
		 * Adds the inputs first, then the output. tryValidate requires at least one input, so an
		 * empty inputs list produces a tag that fails validation and makes getInputs throw.
		 */
		public Build(Origin origin, List<DiveGrammar.DataInput> inputs, Output output) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
            gen.setName("build");
            
            for (DiveGrammar.DataInput c : inputs) {
	        	gen.addChild(c.getSdl());
	        }
        
            gen.addChild(output.getSdl());
		}
		
		public static Build attach(SDLTag tag) {
        	if (tag.getName().equals(TAG_NAME))
        		return new Build(tag);
        	throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}
		
		@Override
		public Build clone() {
			return attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME))
         		return true;
         	else
         		return false;
		}

		/**
		 * Validates each child kind in its own pass over the children, in a fixed order, and
		 * within each pass in document order. Missing required kinds (inputs, output) are errors.
		 * Each extra copy of a single kind draws a warning, yet every copy is still validated, so
		 * its errors still count.
		 */
		@Override
        public boolean tryValidate(TagLogger logger) {
			boolean result = true;
        
        	// build takes no plain values; all of its content lives in attributes-free child tags.
        	if (getSdl().getName().equals("build") && getSdl().getValues().size() > 0) {
        		result = false;
        		logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        	}
        	
        	if (getSdl().getName().equals("build")) {
	        	for (SDLAttribute a : getSdl().getAttributes()) {
        			logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
        		}
        	}
        
        	// Parameter declarations are optional and may repeat, so only their own validity
        	// affects result.
        	for (SDLTag c : getSdl().getChildren()) {
        		if (CommonGrammar.ParameterDeclaration.matchTagName(c.getName())) {
					result = CommonGrammar.ParameterDeclaration.attach(c).tryValidate(logger) && result;
				}
        	}
            
            // Any child accepted by DiveGrammar.DataInput.matchTagName counts, and at least one is
            // required.
            boolean inputsFound = false;
	        for (SDLTag c : getSdl().getChildren()) {
        		if (DiveGrammar.DataInput.matchTagName(c.getName())) {
        			result = DiveGrammar.DataInput.attach(c).tryValidate(logger) && result;
        			inputsFound = true;
				}
        	}
        	if (!inputsFound) {
        		result = false;
        		logger.error(getOrigin(), "Missing 'inputs' tag in '" + getSdl().getName() + "'");
        	}
            
            // A duplicate locale is a warning, not an error, so result stays true, while getLocale
            // keeps returning only the first copy.
            boolean localeFound = false;
	        for (SDLTag c : getSdl().getChildren()) {
        		if (Locale.matchTagName(c.getName())) {
        			result = Locale.attach(c).tryValidate(logger) && result;
        			
        			if (!localeFound) {
        				localeFound = true;
        			} else {
        				logger.warning(c.getOrigin(), "Duplicate 'locale' tag");
        			}
				}
        	}
            
            // Same single-occurrence rule as locale, applied to description.
            boolean descriptionFound = false;
	        for (SDLTag c : getSdl().getChildren()) {
        		if (Description.matchTagName(c.getName())) {
        			result = Description.attach(c).tryValidate(logger) && result;
        			
        			if (!descriptionFound) {
        				descriptionFound = true;
        			} else {
        				logger.warning(c.getOrigin(), "Duplicate 'description' tag");
        			}
				}
        	}
            
            // Same single-occurrence rule again, for extract-time.
            boolean extractTimeFound = false;
	        for (SDLTag c : getSdl().getChildren()) {
        		if (ExtractTime.matchTagName(c.getName())) {
        			result = ExtractTime.attach(c).tryValidate(logger) && result;
        			
        			if (!extractTimeFound) {
        				extractTimeFound = true;
        			} else {
        				logger.warning(c.getOrigin(), "Duplicate 'extract-time' tag");
        			}
				}
        	}
        
        	// Properties and custom properties may repeat, so they get no found flag.
        	for (SDLTag c : getSdl().getChildren()) {
        		if (CommonGrammar.Property.matchTagName(c.getName())) {
					result = CommonGrammar.Property.attach(c).tryValidate(logger) && result;
				}
        	}
        
        	for (SDLTag c : getSdl().getChildren()) {
        		if (CommonGrammar.CustomProperty.matchTagName(c.getName())) {
					result = CommonGrammar.CustomProperty.attach(c).tryValidate(logger) && result;
				}
        	}
            
	        // Which tag names count as input operations is decided by
	        // DiveGrammar.InputOperation.matchTagName; they are validated in document order.
	        for (SDLTag c : getSdl().getChildren()) {
        		if (DiveGrammar.InputOperation.matchTagName(c.getName())) {
        			result = DiveGrammar.InputOperation.attach(c).tryValidate(logger) && result;
				}
        	}
            
            // The output is required and single. A missing one is an error, while an extra one is
            // only a warning.
            boolean outputFound = false;
	        for (SDLTag c : getSdl().getChildren()) {
        		if (Output.matchTagName(c.getName())) {
        			result = Output.attach(c).tryValidate(logger) && result;
        			
        			if (!outputFound) {
        				outputFound = true;
        			} else {
        				logger.warning(c.getOrigin(), "Duplicate 'output' tag");
        			}
				}
        	}
        	if (!outputFound) {
        		result = false;
        		logger.error(getOrigin(), "Missing 'output' tag in '" + getSdl().getName() + "'");
        	}
            
	        // Config operations may repeat and are validated independently of the input operations
	        // above.
	        for (SDLTag c : getSdl().getChildren()) {
        		if (DiveGrammar.ConfigOperation.matchTagName(c.getName())) {
        			result = DiveGrammar.ConfigOperation.attach(c).tryValidate(logger) && result;
				}
        	}
            
            // default-calendar is optional and single, following the same duplicate-warning
            // pattern.
            boolean defaultCalendarFound = false;
	        for (SDLTag c : getSdl().getChildren()) {
        		if (DiveGrammar.DefaultCalendarOperation.matchTagName(c.getName())) {
        			result = DiveGrammar.DefaultCalendarOperation.attach(c).tryValidate(logger) && result;
        			
        			if (!defaultCalendarFound) {
        				defaultCalendarFound = true;
        			} else {
        				logger.warning(c.getOrigin(), "Duplicate 'default-calendar' tag");
        			}
				}
        	}
            
            // layout-data is optional and single; its validation in turn descends into its node
            // children.
            boolean layoutDataFound = false;
	        for (SDLTag c : getSdl().getChildren()) {
        		if (LayoutData.matchTagName(c.getName())) {
        			result = LayoutData.attach(c).tryValidate(logger) && result;
        			
        			if (!layoutDataFound) {
        				layoutDataFound = true;
        			} else {
        				logger.warning(c.getOrigin(), "Duplicate 'layout-data' tag");
        			}
				}
        	}
        	
        	// This name list must stay in step with the matchTagName checks above. A child
        	// accepted above but missing here would be validated and also warned as unexpected,
        	// and a name listed here but matched by nothing above would pass with no checks at
        	// all.
        	if (getSdl().getName().equals("build")) {
	        	for (SDLTag c : getSdl().getChildren()) {
	        		String t = c.getName();
	        		
	        		if (t.equals("take-parameter"))
	        			continue;
	        		else if (t.equals("cbase-input"))
	        			continue;
	        		else if (t.equals("input"))
	        			continue;
	        		else if (t.equals("consolidate"))
	        			continue;
	        		else if (t.equals("datagen-input"))
	        			continue;
	        		else if (t.equals("dive-input"))
	        			continue;
	        		else if (t.equals("excel-input"))
	        			continue;
	        		else if (t.equals("flow-input"))
	        			continue;
	        		else if (t.equals("json-input"))
	        			continue;
	        		else if (t.equals("metadata"))
	        			continue;
	        		else if (t.equals("odbc-input"))
	        			continue;
	        		else if (t.equals("pgsql-input"))
	        			continue;
	        		else if (t.equals("plugin-input"))
	        			continue;
	        		else if (t.equals("text-input"))
	        			continue;
	        		else if (t.equals("list-input"))
	        			continue;
	        		else if (t.equals("tunnel-input"))
	        			continue;
	        		else if (t.equals("locale"))
	        			continue;
	        		else if (t.equals("description"))
	        			continue;
	        		else if (t.equals("extract-time"))
	        			continue;
	        		else if (t.equals("property"))
	        			continue;
	        		else if (t.equals("custom-property"))
	        			continue;
	        		else if (t.equals("add"))
	        			continue;
	        		else if (t.equals("breaks"))
	        			continue;
	        		else if (t.equals("chop"))
	        			continue;
	        		else if (t.equals("copy"))
	        			continue;
	        		else if (t.equals("expand"))
	        			continue;
	        		else if (t.equals("filter"))
	        			continue;
	        		else if (t.equals("join"))
	        			continue;
	        		else if (t.equals("keep"))
	        			continue;
	        		else if (t.equals("lookup"))
	        			continue;
	        		else if (t.equals("remove"))
	        			continue;
	        		else if (t.equals("rename"))
	        			continue;
	        		else if (t.equals("replace"))
	        			continue;
	        		else if (t.equals("rotate"))
	        			continue;
	        		else if (t.equals("sort"))
	        			continue;
	        		else if (t.equals("squash"))
	        			continue;
	        		else if (t.equals("output"))
	        			continue;
	        		else if (t.equals("calendar"))
	        			continue;
	        		else if (t.equals("default-calendar"))
	        			continue;
	        		else if (t.equals("layout-data"))
	        			continue;
	        		// Reached only when no listed name matched. Unknown children produce a warning
	        		// and do not affect result.
	        		logger.warning(c.getOrigin(), "Unexpected tag '" + c.getName() + "' for '" + getSdl().getName() + "'");
	        	}
        	}
        
         	return result;
        }

     	/**
     	 * Returns a new list each call; use the setters or parameters* methods to change the tag.
     	 */
     	public List<CommonGrammar.ParameterDeclaration> getParameters() {
     		List<CommonGrammar.ParameterDeclaration> list = new ArrayList<>();
     		
     		for (SDLTag c : getSdl().getChildren()) {
	        	if (CommonGrammar.ParameterDeclaration.matchTagName(c.getName())) {
					list.add(CommonGrammar.ParameterDeclaration.attach(c));
				}
        	}
			
     		return list;
     	}

     	/**
     	 * Same remove-then-insert scheme as LayoutData.setNodes: the new declarations take the
     	 * place of the first old one, or go at the end when none existed, and other children keep
     	 * their relative order.
     	 */
     	public void setParameters(List<CommonGrammar.ParameterDeclaration> list) {
     		int insertionIndex = getSdl().getChildren().size();
     		
     		if (insertionIndex > 0) {
     			for (int i = insertionIndex - 1; i >= 0; --i) {
	     			SDLTag t1 = getSdl().getChildren().get(i);
	     			
	     			if (!CommonGrammar.ParameterDeclaration.matchTagName(t1.getName()))
	     				continue;
	     			
	     			getSdl().getChildren().remove(i);
	     			insertionIndex = i;
     			}
     		}
     		
     		for (CommonGrammar.ParameterDeclaration c : list) {
     			getSdl().getChildren().add(insertionIndex++, c.getSdl());
     		}
     	}

     	/**
     	 * The index counts parameter declarations only; the walk and the out-of-range exception
     	 * match LayoutData.nodesRemove.
     	 */
     	public void parametersRemove(int index) {
     		int i = 0;
     		
     		outer:
     		while (i < getSdl().getChildren().size()) {
				SDLTag t1 = getSdl().getChildren().get(i);
				
     			if (!CommonGrammar.ParameterDeclaration.matchTagName(t1.getName())) {
     				++i;
     				continue;
     			}
     			
     			if (index == 0) {
					break outer;
				}
     			--index;
     			++i;
     		}
     		
     		if (i < getSdl().getChildren().size()) {
     			getSdl().getChildren().remove(i);
     		} else {
     			throw new SpectreInternalError("index out of bounds");
     		}
     	}

     	/**
     	 * Replaces the index-th declaration in place and throws when the index is not below the
     	 * declaration count.
     	 */
     	public void parametersSet(int index, CommonGrammar.ParameterDeclaration tag) {
     		int i = 0;
     		
     		outer:
     		while (i < getSdl().getChildren().size()) {
     			SDLTag t = getSdl().getChildren().get(i);
     			
     			if (!CommonGrammar.ParameterDeclaration.matchTagName(t.getName())) {
     				++i;
     				continue;
     			}
     			
     			if (index == 0) {
					break outer;
				}
     			--index;
     			++i;
     		}
     		
     		if (i < getSdl().getChildren().size()) {
     			getSdl().getChildren().set(i, tag.getSdl());
     		} else {
     			throw new SpectreInternalError("index out of bounds");
     		}
     	}

     	/**
     	 * Same placement rules as LayoutData.nodesInsert. An index equal to the declaration count
     	 * inserts right after the last declaration, or at the end of all children when there is
     	 * none.
     	 */
     	public void parametersInsert(int index, CommonGrammar.ParameterDeclaration tag) {
     		int i = 0;
     		int ln = getSdl().getChildren().size() - 1;
     		
     		outer:
     		while (i < getSdl().getChildren().size()) {
     			SDLTag t = getSdl().getChildren().get(i);
     			
     			if (!CommonGrammar.ParameterDeclaration.matchTagName(t.getName())) {
     				++i;
     				continue;
     			}
     			
     			if (index == 0) {
					break outer;
				}
     			--index;
     			ln = i;
     			++i;
     		}
     		
     		if (i < getSdl().getChildren().size())
     			getSdl().getChildren().add(i, tag.getSdl());
     		else if (index == 0)
     			getSdl().getChildren().add(ln + 1, tag.getSdl());
     		else
     			throw new SpectreInternalError("index out of bounds");
     	}

     	/**
     	 * Inserts after the last existing declaration, keeping declarations grouped; with none, it
     	 * appends at the end.
     	 */
     	public void parametersAppend(CommonGrammar.ParameterDeclaration tag) {
     		int i = 0;
     		int ln = getSdl().getChildren().size() - 1;
     		
     		while (i < getSdl().getChildren().size()) {
     			SDLTag t = getSdl().getChildren().get(getSdl().getChildren().size() - 1 - i);
     			
     			if (!CommonGrammar.ParameterDeclaration.matchTagName(t.getName())) {
     				++i;
     				continue;
     			}
     			
     			ln = getSdl().getChildren().size() - 1 - i;
     			break;
     		}
     		
     		getSdl().getChildren().add(ln + 1, tag.getSdl());
     	}

     	/**
     	 * Convenience form that builds the declaration from just a name.
     	 */
     	public void parametersAppend(String name) {
     		parametersAppend(new CommonGrammar.ParameterDeclaration(name));
     	}

     	/**
     	 * Unlike the other list getters, an empty result is treated as a broken tag and throws
     	 * SpectreInternalError. This matches the rule in tryValidate that at least one input is
     	 * required.
     	 */
     	public List<DiveGrammar.DataInput> getInputs() {
     		List<DiveGrammar.DataInput> list = new ArrayList<>();
     		
     		for (SDLTag c : getSdl().getChildren()) {
	        	if (DiveGrammar.DataInput.matchTagName(c.getName())) {
					list.add(DiveGrammar.DataInput.attach(c));
				}
        	}
			
        	if (list.size() == 0)
        		throw new SpectreInternalError("Invalid tag state");
			
     		return list;
     	}

     	/**
     	 * Accepts an empty list, which removes every input and leaves the tag failing validation
     	 * and getInputs throwing.
     	 */
     	public void setInputs(List<DiveGrammar.DataInput> list) {
     		int insertionIndex = getSdl().getChildren().size();
     		
     		if (insertionIndex > 0) {
     			for (int i = insertionIndex - 1; i >= 0; --i) {
	     			SDLTag t1 = getSdl().getChildren().get(i);
	     			
	     			if (!DiveGrammar.DataInput.matchTagName(t1.getName()))
	     				continue;
	     			
	     			getSdl().getChildren().remove(i);
	     			insertionIndex = i;
     			}
     		}
     		
     		for (DiveGrammar.DataInput c : list) {
     			getSdl().getChildren().add(insertionIndex++, c.getSdl());
     		}
     	}

     	/**
     	 * Can remove the last remaining input; nothing here enforces the at-least-one rule, so
     	 * getInputs would then throw.
     	 */
     	public void inputsRemove(int index) {
     		int i = 0;
     		
     		outer:
     		while (i < getSdl().getChildren().size()) {
				SDLTag t1 = getSdl().getChildren().get(i);
				
     			if (!DiveGrammar.DataInput.matchTagName(t1.getName())) {
     				++i;
     				continue;
     			}
     			
     			if (index == 0) {
					break outer;
				}
     			--index;
     			++i;
     		}
     		
     		if (i < getSdl().getChildren().size()) {
     			getSdl().getChildren().remove(i);
     		} else {
     			throw new SpectreInternalError("index out of bounds");
     		}
     	}

     	/**
     	 * Replaces the index-th input in place; the count of inputs stays the same.
     	 */
     	public void inputsSet(int index, DiveGrammar.DataInput tag) {
     		int i = 0;
     		
     		outer:
     		while (i < getSdl().getChildren().size()) {
     			SDLTag t = getSdl().getChildren().get(i);
     			
     			if (!DiveGrammar.DataInput.matchTagName(t.getName())) {
     				++i;
     				continue;
     			}
     			
     			if (index == 0) {
					break outer;
				}
     			--index;
     			++i;
     		}
     		
     		if (i < getSdl().getChildren().size()) {
     			getSdl().getChildren().set(i, tag.getSdl());
     		} else {
     			throw new SpectreInternalError("index out of bounds");
     		}
     	}

     	/**
     	 * An index equal to the input count appends after the last input, and anything larger
     	 * throws, as in LayoutData.nodesInsert.
     	 */
     	public void inputsInsert(int index, DiveGrammar.DataInput tag) {
     		int i = 0;
     		int ln = getSdl().getChildren().size() - 1;
     		
     		outer:
     		while (i < getSdl().getChildren().size()) {
     			SDLTag t = getSdl().getChildren().get(i);
     			
     			if (!DiveGrammar.DataInput.matchTagName(t.getName())) {
     				++i;
     				continue;
     			}
     			
     			if (index == 0) {
					break outer;
				}
     			--index;
     			ln = i;
     			++i;
     		}
     		
     		if (i < getSdl().getChildren().size())
     			getSdl().getChildren().add(i, tag.getSdl());
     		else if (index == 0)
     			getSdl().getChildren().add(ln + 1, tag.getSdl());
     		else
     			throw new SpectreInternalError("index out of bounds");
     	}

     	/**
     	 * Places the new input directly after the last existing input, so inputs stay together
     	 * ahead of any later children.
     	 */
     	public void inputsAppend(DiveGrammar.DataInput tag) {
     		int i = 0;
     		int ln = getSdl().getChildren().size() - 1;
     		
     		while (i < getSdl().getChildren().size()) {
     			SDLTag t = getSdl().getChildren().get(getSdl().getChildren().size() - 1 - i);
     			
     			if (!DiveGrammar.DataInput.matchTagName(t.getName())) {
     				++i;
     				continue;
     			}
     			
     			ln = getSdl().getChildren().size() - 1 - i;
     			break;
     		}
     		
     		getSdl().getChildren().add(ln + 1, tag.getSdl());
     	}

     	/**
     	 * Returns the first locale child or null when there is none; later duplicates are never
     	 * returned.
     	 */
     	public Locale getLocale() {
        	for (SDLTag c : getSdl().getChildren()) {
        		if (Locale.matchTagName(c.getName())) {
					return Locale.attach(c);
				}
        	}
        	
        	return null;
     	}

     	/**
     	 * Removes every locale child, then inserts tag where the first one stood, or at the end if
     	 * there was none. Passing null just removes them, which is how the optional locale is
     	 * cleared.
     	 */
     	public void setLocale(Locale tag) {
     		int insertionIndex = getSdl().getChildren().size();
     		
     		if (insertionIndex > 0) {
     			for (int i = insertionIndex - 1; i >= 0; --i) {
	     			SDLTag t1 = getSdl().getChildren().get(i);
	     			
	     			if (!Locale.matchTagName(t1.getName()))
	     				continue;
	     			
	     			getSdl().getChildren().remove(i);
	     			insertionIndex = i;
     			}
     		}
     		
     		if (tag != null) {
     			getSdl().getChildren().add(insertionIndex, tag.getSdl());
     		}
     	}

     	/**
     	 * First match or null, like getLocale.
     	 */
     	public Description getDescription() {
        	for (SDLTag c : getSdl().getChildren()) {
        		if (Description.matchTagName(c.getName())) {
					return Description.attach(c);
				}
        	}
        	
        	return null;
     	}

     	/**
     	 * Same replace-or-clear behaviour as setLocale: null removes every description.
     	 */
     	public void setDescription(Description tag) {
     		int insertionIndex = getSdl().getChildren().size();
     		
     		if (insertionIndex > 0) {
     			for (int i = insertionIndex - 1; i >= 0; --i) {
	     			SDLTag t1 = getSdl().getChildren().get(i);
	     			
	     			if (!Description.matchTagName(t1.getName()))
	     				continue;
	     			
	     			getSdl().getChildren().remove(i);
	     			insertionIndex = i;
     			}
     		}
     		
     		if (tag != null) {
     			getSdl().getChildren().add(insertionIndex, tag.getSdl());
     		}
     	}

     	/**
     	 * First match or null; the tag is optional.
     	 */
     	public ExtractTime getExtractTime() {
        	for (SDLTag c : getSdl().getChildren()) {
        		if (ExtractTime.matchTagName(c.getName())) {
					return ExtractTime.attach(c);
				}
        	}
        	
        	return null;
     	}

     	/**
     	 * Same replace-or-clear behaviour as setLocale.
     	 */
     	public void setExtractTime(ExtractTime tag) {
     		int insertionIndex = getSdl().getChildren().size();
     		
     		if (insertionIndex > 0) {
     			for (int i = insertionIndex - 1; i >= 0; --i) {
	     			SDLTag t1 = getSdl().getChildren().get(i);
	     			
	     			if (!ExtractTime.matchTagName(t1.getName()))
	     				continue;
	     			
	     			getSdl().getChildren().remove(i);
	     			insertionIndex = i;
     			}
     		}
     		
     		if (tag != null) {
     			getSdl().getChildren().add(insertionIndex, tag.getSdl());
     		}
     	}

     	/**
     	 * Fresh list of property wrappers in document order, empty when there are none.
     	 */
     	public List<CommonGrammar.Property> getProperties() {
     		List<CommonGrammar.Property> list = new ArrayList<>();
     		
     		for (SDLTag c : getSdl().getChildren()) {
	        	if (CommonGrammar.Property.matchTagName(c.getName())) {
					list.add(CommonGrammar.Property.attach(c));
				}
        	}
			
     		return list;
     	}

     	/**
     	 * Replaces all properties at the position of the first old one; an empty list simply
     	 * removes them.
     	 */
     	public void setProperties(List<CommonGrammar.Property> list) {
     		int insertionIndex = getSdl().getChildren().size();
     		
     		if (insertionIndex > 0) {
     			for (int i = insertionIndex - 1; i >= 0; --i) {
	     			SDLTag t1 = getSdl().getChildren().get(i);
	     			
	     			if (!CommonGrammar.Property.matchTagName(t1.getName()))
	     				continue;
	     			
	     			getSdl().getChildren().remove(i);
	     			insertionIndex = i;
     			}
     		}
     		
     		for (CommonGrammar.Property c : list) {
     			getSdl().getChildren().add(insertionIndex++, c.getSdl());
     		}
     	}

     	/**
     	 * Counts properties only; an out-of-range index throws SpectreInternalError.
     	 */
     	public void propertiesRemove(int index) {
     		int i = 0;
     		
     		outer:
     		while (i < getSdl().getChildren().size()) {
				SDLTag t1 = getSdl().getChildren().get(i);
				
     			if (!CommonGrammar.Property.matchTagName(t1.getName())) {
     				++i;
     				continue;
     			}
     			
     			if (index == 0) {
					break outer;
				}
     			--index;
     			++i;
     		}
     		
     		if (i < getSdl().getChildren().size()) {
     			getSdl().getChildren().remove(i);
     		} else {
     			throw new SpectreInternalError("index out of bounds");
     		}
     	}

     	/**
     	 * Replaces the index-th property in place.
     	 */
     	public void propertiesSet(int index, CommonGrammar.Property tag) {
     		int i = 0;
     		
     		outer:
     		while (i < getSdl().getChildren().size()) {
     			SDLTag t = getSdl().getChildren().get(i);
     			
     			if (!CommonGrammar.Property.matchTagName(t.getName())) {
     				++i;
     				continue;
     			}
     			
     			if (index == 0) {
					break outer;
				}
     			--index;
     			++i;
     		}
     		
     		if (i < getSdl().getChildren().size()) {
     			getSdl().getChildren().set(i, tag.getSdl());
     		} else {
     			throw new SpectreInternalError("index out of bounds");
     		}
     	}

     	/**
     	 * Insert rules as in LayoutData.nodesInsert, applied to properties.
     	 */
     	public void propertiesInsert(int index, CommonGrammar.Property tag) {
     		int i = 0;
     		int ln = getSdl().getChildren().size() - 1;
     		
     		outer:
     		while (i < getSdl().getChildren().size()) {
     			SDLTag t = getSdl().getChildren().get(i);
     			
     			if (!CommonGrammar.Property.matchTagName(t.getName())) {
     				++i;
     				continue;
     			}
     			
     			if (index == 0) {
					break outer;
				}
     			--index;
     			ln = i;
     			++i;
     		}
     		
     		if (i < getSdl().getChildren().size())
     			getSdl().getChildren().add(i, tag.getSdl());
     		else if (index == 0)
     			getSdl().getChildren().add(ln + 1, tag.getSdl());
     		else
     			throw new SpectreInternalError("index out of bounds");
     	}

     	/**
     	 * Appends right after the last property, or at the very end if none exists.
     	 */
     	public void propertiesAppend(CommonGrammar.Property tag) {
     		int i = 0;
     		int ln = getSdl().getChildren().size() - 1;
     		
     		while (i < getSdl().getChildren().size()) {
     			SDLTag t = getSdl().getChildren().get(getSdl().getChildren().size() - 1 - i);
     			
     			if (!CommonGrammar.Property.matchTagName(t.getName())) {
     				++i;
     				continue;
     			}
     			
     			ln = getSdl().getChildren().size() - 1 - i;
     			break;
     		}
     		
     		getSdl().getChildren().add(ln + 1, tag.getSdl());
     	}

     	/**
     	 * Builds the property from a name and an SDLValue before appending it.
     	 */
     	public void propertiesAppend(String name, SDLValue value) {
     		propertiesAppend(new CommonGrammar.Property(name, value));
     	}

     	/**
     	 * Only CustomProperty children; plain properties are returned by getProperties.
     	 */
     	public List<CommonGrammar.CustomProperty> getCustomProperties() {
     		List<CommonGrammar.CustomProperty> list = new ArrayList<>();
     		
     		for (SDLTag c : getSdl().getChildren()) {
	        	if (CommonGrammar.CustomProperty.matchTagName(c.getName())) {
					list.add(CommonGrammar.CustomProperty.attach(c));
				}
        	}
			
     		return list;
     	}

     	/**
     	 * Same remove-then-insert scheme as setProperties, for custom properties.
     	 */
     	public void setCustomProperties(List<CommonGrammar.CustomProperty> list) {
     		int insertionIndex = getSdl().getChildren().size();
     		
     		if (insertionIndex > 0) {
     			for (int i = insertionIndex - 1; i >= 0; --i) {
	     			SDLTag t1 = getSdl().getChildren().get(i);
	     			
	     			if (!CommonGrammar.CustomProperty.matchTagName(t1.getName()))
	     				continue;
	     			
	     			getSdl().getChildren().remove(i);
	     			insertionIndex = i;
     			}
     		}
     		
     		for (CommonGrammar.CustomProperty c : list) {
     			getSdl().getChildren().add(insertionIndex++, c.getSdl());
     		}
     	}

     	/**
     	 * Counts custom properties only; an out-of-range index throws.
     	 */
     	public void customPropertiesRemove(int index) {
     		int i = 0;
     		
     		outer:
     		while (i < getSdl().getChildren().size()) {
				SDLTag t1 = getSdl().getChildren().get(i);
				
     			if (!CommonGrammar.CustomProperty.matchTagName(t1.getName())) {
     				++i;
     				continue;
     			}
     			
     			if (index == 0) {
					break outer;
				}
     			--index;
     			++i;
     		}
     		
     		if (i < getSdl().getChildren().size()) {
     			getSdl().getChildren().remove(i);
     		} else {
     			throw new SpectreInternalError("index out of bounds");
     		}
     	}

     	/**
     	 * Replaces the index-th custom property in place.
     	 */
     	public void customPropertiesSet(int index, CommonGrammar.CustomProperty tag) {
     		int i = 0;
     		
     		outer:
     		while (i < getSdl().getChildren().size()) {
     			SDLTag t = getSdl().getChildren().get(i);
     			
     			if (!CommonGrammar.CustomProperty.matchTagName(t.getName())) {
     				++i;
     				continue;
     			}
     			
     			if (index == 0) {
					break outer;
				}
     			--index;
     			++i;
     		}
     		
     		if (i < getSdl().getChildren().size()) {
     			getSdl().getChildren().set(i, tag.getSdl());
     		} else {
     			throw new SpectreInternalError("index out of bounds");
     		}
     	}

     	/**
     	 * Insert rules as in LayoutData.nodesInsert, for custom properties.
     	 */
     	public void customPropertiesInsert(int index, CommonGrammar.CustomProperty tag) {
     		int i = 0;
     		int ln = getSdl().getChildren().size() - 1;
     		
     		outer:
     		while (i < getSdl().getChildren().size()) {
     			SDLTag t = getSdl().getChildren().get(i);
     			
     			if (!CommonGrammar.CustomProperty.matchTagName(t.getName())) {
     				++i;
     				continue;
     			}
     			
     			if (index == 0) {
					break outer;
				}
     			--index;
     			ln = i;
     			++i;
     		}
     		
     		if (i < getSdl().getChildren().size())
     			getSdl().getChildren().add(i, tag.getSdl());
     		else if (index == 0)
     			getSdl().getChildren().add(ln + 1, tag.getSdl());
     		else
     			throw new SpectreInternalError("index out of bounds");
     	}

     	/**
     	 * Appends right after the last custom property, or at the end when none exists.
     	 */
     	public void customPropertiesAppend(CommonGrammar.CustomProperty tag) {
     		int i = 0;
     		int ln = getSdl().getChildren().size() - 1;
     		
     		while (i < getSdl().getChildren().size()) {
     			SDLTag t = getSdl().getChildren().get(getSdl().getChildren().size() - 1 - i);
     			
     			if (!CommonGrammar.CustomProperty.matchTagName(t.getName())) {
     				++i;
     				continue;
     			}
     			
     			ln = getSdl().getChildren().size() - 1 - i;
     			break;
     		}
     		
     		getSdl().getChildren().add(ln + 1, tag.getSdl());
     	}

     	public void customPropertiesAppend(String name, SDLValue value) {
     		customPropertiesAppend(new CommonGrammar.CustomProperty(name, value));
     	}

     	/**
     	 * Only input operations are returned; config operations and the default calendar have
     	 * their own accessors, even though all of them sit in the same child list.
     	 */
     	public List<DiveGrammar.InputOperation> getOperations() {
     		List<DiveGrammar.InputOperation> list = new ArrayList<>();
     		
     		for (SDLTag c : getSdl().getChildren()) {
	        	if (DiveGrammar.InputOperation.matchTagName(c.getName())) {
					list.add(DiveGrammar.InputOperation.attach(c));
				}
        	}
			
     		return list;
     	}

     	/**
     	 * Replaces every input operation, keeping the new ones in list order at the position of
     	 * the first old one, so the relative order of operations is exactly the list order.
     	 */
     	public void setOperations(List<DiveGrammar.InputOperation> list) {
     		int insertionIndex = getSdl().getChildren().size();
     		
     		if (insertionIndex > 0) {
     			for (int i = insertionIndex - 1; i >= 0; --i) {
	     			SDLTag t1 = getSdl().getChildren().get(i);
	     			
	     			if (!DiveGrammar.InputOperation.matchTagName(t1.getName()))
	     				continue;
	     			
	     			getSdl().getChildren().remove(i);
	     			insertionIndex = i;
     			}
     		}
     		
     		for (DiveGrammar.InputOperation c : list) {
     			getSdl().getChildren().add(insertionIndex++, c.getSdl());
     		}
     	}

     	/**
     	 * Counts input operations only; other children between them are skipped without counting.
     	 */
     	public void operationsRemove(int index) {
     		int i = 0;
     		
     		outer:
     		while (i < getSdl().getChildren().size()) {
				SDLTag t1 = getSdl().getChildren().get(i);
				
     			if (!DiveGrammar.InputOperation.matchTagName(t1.getName())) {
     				++i;
     				continue;
     			}
     			
     			if (index == 0) {
					break outer;
				}
     			--index;
     			++i;
     		}
     		
     		if (i < getSdl().getChildren().size()) {
     			getSdl().getChildren().remove(i);
     		} else {
     			throw new SpectreInternalError("index out of bounds");
     		}
     	}

     	/**
     	 * Replaces the index-th input operation and leaves all other children where they were.
     	 */
     	public void operationsSet(int index, DiveGrammar.InputOperation tag) {
     		int i = 0;
     		
     		outer:
     		while (i < getSdl().getChildren().size()) {
     			SDLTag t = getSdl().getChildren().get(i);
     			
     			if (!DiveGrammar.InputOperation.matchTagName(t.getName())) {
     				++i;
     				continue;
     			}
     			
     			if (index == 0) {
					break outer;
				}
     			--index;
     			++i;
     		}
     		
     		if (i < getSdl().getChildren().size()) {
     			getSdl().getChildren().set(i, tag.getSdl());
     		} else {
     			throw new SpectreInternalError("index out of bounds");
     		}
     	}

     	/**
     	 * An index equal to the operation count inserts after the last operation; larger or
     	 * negative indexes throw.
     	 */
     	public void operationsInsert(int index, DiveGrammar.InputOperation tag) {
     		int i = 0;
     		int ln = getSdl().getChildren().size() - 1;
     		
     		outer:
     		while (i < getSdl().getChildren().size()) {
     			SDLTag t = getSdl().getChildren().get(i);
     			
     			if (!DiveGrammar.InputOperation.matchTagName(t.getName())) {
     				++i;
     				continue;
     			}
     			
     			if (index == 0) {
					break outer;
				}
     			--index;
     			ln = i;
     			++i;
     		}
     		
     		if (i < getSdl().getChildren().size())
     			getSdl().getChildren().add(i, tag.getSdl());
     		else if (index == 0)
     			getSdl().getChildren().add(ln + 1, tag.getSdl());
     		else
     			throw new SpectreInternalError("index out of bounds");
     	}

     	/**
     	 * Appends after the last input operation, so a newly added step follows the existing ones.
     	 */
     	public void operationsAppend(DiveGrammar.InputOperation tag) {
     		int i = 0;
     		int ln = getSdl().getChildren().size() - 1;
     		
     		while (i < getSdl().getChildren().size()) {
     			SDLTag t = getSdl().getChildren().get(getSdl().getChildren().size() - 1 - i);
     			
     			if (!DiveGrammar.InputOperation.matchTagName(t.getName())) {
     				++i;
     				continue;
     			}
     			
     			ln = getSdl().getChildren().size() - 1 - i;
     			break;
     		}
     		
     		getSdl().getChildren().add(ln + 1, tag.getSdl());
     	}

     	/**
     	 * The output is required, so its absence throws SpectreInternalError instead of returning
     	 * null.
     	 */
     	public Output getOutput() {
        	for (SDLTag c : getSdl().getChildren()) {
        		if (Output.matchTagName(c.getName())) {
					return Output.attach(c);
				}
        	}
        	
        	throw new SpectreInternalError("Invalid tag state");
     	}

     	/**
     	 * Has no null branch: after the old outputs are removed, the given output is always
     	 * inserted, keeping the one-output rule.
     	 */
     	public void setOutput(Output tag) {
     		int insertionIndex = getSdl().getChildren().size();
     		
     		if (insertionIndex > 0) {
     			for (int i = insertionIndex - 1; i >= 0; --i) {
	     			SDLTag t1 = getSdl().getChildren().get(i);
	     			
	     			if (!Output.matchTagName(t1.getName()))
	     				continue;
	     			
	     			getSdl().getChildren().remove(i);
	     			insertionIndex = i;
     			}
     		}
     		
     		getSdl().getChildren().add(insertionIndex, tag.getSdl());
     	}

     	/**
     	 * Fresh list of config operations in document order.
     	 */
     	public List<DiveGrammar.ConfigOperation> getConfigOperations() {
     		List<DiveGrammar.ConfigOperation> list = new ArrayList<>();
     		
     		for (SDLTag c : getSdl().getChildren()) {
	        	if (DiveGrammar.ConfigOperation.matchTagName(c.getName())) {
					list.add(DiveGrammar.ConfigOperation.attach(c));
				}
        	}
			
     		return list;
     	}

     	/**
     	 * Same remove-then-insert scheme as setOperations, for config operations.
     	 */
     	public void setConfigOperations(List<DiveGrammar.ConfigOperation> list) {
     		int insertionIndex = getSdl().getChildren().size();
     		
     		if (insertionIndex > 0) {
     			for (int i = insertionIndex - 1; i >= 0; --i) {
	     			SDLTag t1 = getSdl().getChildren().get(i);
	     			
	     			if (!DiveGrammar.ConfigOperation.matchTagName(t1.getName()))
	     				continue;
	     			
	     			getSdl().getChildren().remove(i);
	     			insertionIndex = i;
     			}
     		}
     		
     		for (DiveGrammar.ConfigOperation c : list) {
     			getSdl().getChildren().add(insertionIndex++, c.getSdl());
     		}
     	}

     	/**
     	 * Counts config operations only; an out-of-range index throws.
     	 */
     	public void configOperationsRemove(int index) {
     		int i = 0;
     		
     		outer:
     		while (i < getSdl().getChildren().size()) {
				SDLTag t1 = getSdl().getChildren().get(i);
				
     			if (!DiveGrammar.ConfigOperation.matchTagName(t1.getName())) {
     				++i;
     				continue;
     			}
     			
     			if (index == 0) {
					break outer;
				}
     			--index;
     			++i;
     		}
     		
     		if (i < getSdl().getChildren().size()) {
     			getSdl().getChildren().remove(i);
     		} else {
     			throw new SpectreInternalError("index out of bounds");
     		}
     	}

     	/**
     	 * Replaces the index-th config operation in place.
     	 */
     	public void configOperationsSet(int index, DiveGrammar.ConfigOperation tag) {
     		int i = 0;
     		
     		outer:
     		while (i < getSdl().getChildren().size()) {
     			SDLTag t = getSdl().getChildren().get(i);
     			
     			if (!DiveGrammar.ConfigOperation.matchTagName(t.getName())) {
     				++i;
     				continue;
     			}
     			
     			if (index == 0) {
					break outer;
				}
     			--index;
     			++i;
     		}
     		
     		if (i < getSdl().getChildren().size()) {
     			getSdl().getChildren().set(i, tag.getSdl());
     		} else {
     			throw new SpectreInternalError("index out of bounds");
     		}
     	}

     	/**
     	 * Insert rules as in LayoutData.nodesInsert, for config operations.
     	 */
     	public void configOperationsInsert(int index, DiveGrammar.ConfigOperation tag) {
     		int i = 0;
     		int ln = getSdl().getChildren().size() - 1;
     		
     		outer:
     		while (i < getSdl().getChildren().size()) {
     			SDLTag t = getSdl().getChildren().get(i);
     			
     			if (!DiveGrammar.ConfigOperation.matchTagName(t.getName())) {
     				++i;
     				continue;
     			}
     			
     			if (index == 0) {
					break outer;
				}
     			--index;
     			ln = i;
     			++i;
     		}
     		
     		if (i < getSdl().getChildren().size())
     			getSdl().getChildren().add(i, tag.getSdl());
     		else if (index == 0)
     			getSdl().getChildren().add(ln + 1, tag.getSdl());
     		else
     			throw new SpectreInternalError("index out of bounds");
     	}

     	/**
     	 * Appends right after the last config operation, or at the end when none exists.
     	 */
     	public void configOperationsAppend(DiveGrammar.ConfigOperation tag) {
     		int i = 0;
     		int ln = getSdl().getChildren().size() - 1;
     		
     		while (i < getSdl().getChildren().size()) {
     			SDLTag t = getSdl().getChildren().get(getSdl().getChildren().size() - 1 - i);
     			
     			if (!DiveGrammar.ConfigOperation.matchTagName(t.getName())) {
     				++i;
     				continue;
     			}
     			
     			ln = getSdl().getChildren().size() - 1 - i;
     			break;
     		}
     		
     		getSdl().getChildren().add(ln + 1, tag.getSdl());
     	}

     	/**
     	 * Returns the first default-calendar child or null; the tag is optional.
     	 */
     	public DiveGrammar.DefaultCalendarOperation getDefaultCalendar() {
        	for (SDLTag c : getSdl().getChildren()) {
        		if (DiveGrammar.DefaultCalendarOperation.matchTagName(c.getName())) {
					return DiveGrammar.DefaultCalendarOperation.attach(c);
				}
        	}
        	
        	return null;
     	}

     	/**
     	 * null clears every default-calendar child; otherwise the new one takes the place of the
     	 * first old one.
     	 */
     	public void setDefaultCalendar(DiveGrammar.DefaultCalendarOperation tag) {
     		int insertionIndex = getSdl().getChildren().size();
     		
     		if (insertionIndex > 0) {
     			for (int i = insertionIndex - 1; i >= 0; --i) {
	     			SDLTag t1 = getSdl().getChildren().get(i);
	     			
	     			if (!DiveGrammar.DefaultCalendarOperation.matchTagName(t1.getName()))
	     				continue;
	     			
	     			getSdl().getChildren().remove(i);
	     			insertionIndex = i;
     			}
     		}
     		
     		if (tag != null) {
     			getSdl().getChildren().add(insertionIndex, tag.getSdl());
     		}
     	}

     	/**
     	 * Returns the first layout-data child or null.
     	 */
     	public LayoutData getLayoutData() {
        	for (SDLTag c : getSdl().getChildren()) {
        		if (LayoutData.matchTagName(c.getName())) {
					return LayoutData.attach(c);
				}
        	}
        	
        	return null;
     	}

     	/**
     	 * Same replace-or-clear behaviour as setLocale, for layout-data.
     	 */
     	public void setLayoutData(LayoutData tag) {
     		int insertionIndex = getSdl().getChildren().size();
     		
     		if (insertionIndex > 0) {
     			for (int i = insertionIndex - 1; i >= 0; --i) {
	     			SDLTag t1 = getSdl().getChildren().get(i);
	     			
	     			if (!LayoutData.matchTagName(t1.getName()))
	     				continue;
	     			
	     			getSdl().getChildren().remove(i);
	     			insertionIndex = i;
     			}
     		}
     		
     		if (tag != null) {
     			getSdl().getChildren().add(insertionIndex, tag.getSdl());
     		}
     	}
	
		/**
		 * Used by attach; it wraps the tag without checking its name.
		 */
		protected Build(SDLTag tag) {
			super(tag);
		}
	}
	
	/**
	 * Wraps the top-level 'build-request'. It needs exactly one build and may carry a
	 * reference-path, limit-rows, cache-directory and any number of parameter provisions.
	 */
	public static class BuildRequest extends TagBase {
		public static final String TAG_NAME = "build-request";
		
		public BuildRequest(Build build) {
			this(Origin.empty(), build);
		}
		
		/**
		 * Only the build is set here; the optional children are added afterwards through the
		 * setters.
		 */
		public BuildRequest(Origin origin, Build build) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
            gen.setName("build-request");
            
            gen.addChild(build.getSdl());
		}
		
		public static BuildRequest attach(SDLTag tag) {
        	if (tag.getName().equals(TAG_NAME))
        		return new BuildRequest(tag);
        	throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}
		
		@Override
		public BuildRequest clone() {
			return attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME))
         		return true;
         	else
         		return false;
		}

		/**
		 * Checks run in a fixed order: own values and attributes, reference-path, parameter
		 * provisions, build, limit-rows, cache-directory, then unknown children. Validating the
		 * build descends into its whole subtree.
		 */
		@Override
        public boolean tryValidate(TagLogger logger) {
			boolean result = true;
        
        	if (getSdl().getName().equals("build-request") && getSdl().getValues().size() > 0) {
        		result = false;
        		logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        	}
        	
        	if (getSdl().getName().equals("build-request")) {
	        	for (SDLAttribute a : getSdl().getAttributes()) {
        			logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
        		}
        	}
            
            // reference-path has no wrapper class, so its shape is checked inline. Zero values and
            // more than one value are separate errors.
            boolean referencePathFound = false;
	        for (SDLTag c : getSdl().getChildren()) {
	        	if (c.getName().equals("reference-path")) {
	        		if (c.getValues().size() == 0) {
	        			result = false;
		        		logger.error(c.getOrigin(), "Not enough values for '" + c.getName() + "' tag");
	        		}
	        		
	        		if (c.getValues().size() > 1) {
	        			result = false;
		        		logger.error(c.getOrigin(), "Too many values for '" + c.getName() + "' tag");
	        		}
	        		
	        		// The type check runs whenever a value exists, so 'reference-path 1 2' logs
	        		// both 'Too many values' and the wrong type.
	        		if (c.getValues().size() > 0) {
		        		SDLValue v0 = c.getValues().get(0);
						if (v0.getType() != SDLValueType.SDL_STRING) {
							result = false;
							logger.error(v0.getOrigin(), "Invalid type for '" + c.getName() + "' tag, expected string but got " + v0.getType());
						}
	        		}
	        		
        			// Duplicates are warned about, but every copy has already been checked above.
        			if (!referencePathFound) {
        				referencePathFound = true;
        			} else {
        				logger.warning(c.getOrigin(), "Duplicate 'reference-path' tag");
        			}
				}
        	}
        
        	// Parameter provisions may repeat; each is validated on its own.
        	for (SDLTag c : getSdl().getChildren()) {
        		if (CommonGrammar.ParameterProvision.matchTagName(c.getName())) {
					result = CommonGrammar.ParameterProvision.attach(c).tryValidate(logger) && result;
				}
        	}
            
            // The build is validated recursively, pulling in every check under it. A missing build
            // is an error, and a second one is a warning.
            boolean buildFound = false;
	        for (SDLTag c : getSdl().getChildren()) {
        		if (Build.matchTagName(c.getName())) {
        			result = Build.attach(c).tryValidate(logger) && result;
        			
        			if (!buildFound) {
        				buildFound = true;
        			} else {
        				logger.warning(c.getOrigin(), "Duplicate 'build' tag");
        			}
				}
        	}
        	if (!buildFound) {
        		result = false;
        		logger.error(getOrigin(), "Missing 'build' tag in '" + getSdl().getName() + "'");
        	}
            
            // limit-rows is optional; an extra copy is a warning, and getLimitRows returns only
            // the first.
            boolean limitRowsFound = false;
	        for (SDLTag c : getSdl().getChildren()) {
        		if (LimitRows.matchTagName(c.getName())) {
        			result = LimitRows.attach(c).tryValidate(logger) && result;
        			
        			if (!limitRowsFound) {
        				limitRowsFound = true;
        			} else {
        				logger.warning(c.getOrigin(), "Duplicate 'limit-rows' tag");
        			}
				}
        	}
            
            // cache-directory follows the same optional, single pattern.
            boolean cacheDirectoryFound = false;
	        for (SDLTag c : getSdl().getChildren()) {
        		if (CacheDirectory.matchTagName(c.getName())) {
        			result = CacheDirectory.attach(c).tryValidate(logger) && result;
        			
        			if (!cacheDirectoryFound) {
        				cacheDirectoryFound = true;
        			} else {
        				logger.warning(c.getOrigin(), "Duplicate 'cache-directory' tag");
        			}
				}
        	}
        	
        	// This list must match the names handled above. In particular 'reference-path' is
        	// matched by a literal here and in its accessors, and the other names must agree with
        	// the matchTagName of their classes.
        	if (getSdl().getName().equals("build-request")) {
	        	for (SDLTag c : getSdl().getChildren()) {
	        		String t = c.getName();
	        		
	        		if (t.equals("reference-path"))
	        			continue;
	        		else if (t.equals("pass-parameter"))
	        			continue;
	        		else if (t.equals("build"))
	        			continue;
	        		else if (t.equals("limit-rows"))
	        			continue;
	        		else if (t.equals("cache-directory"))
	        			continue;
	        		// Unknown children are reported but do not change result.
	        		logger.warning(c.getOrigin(), "Unexpected tag '" + c.getName() + "' for '" + getSdl().getName() + "'");
	        	}
        	}
        
         	return result;
        }

     	/**
     	 * Returns the first value of the first reference-path child, passed through context.apply
     	 * when a context is given, or null when there is no such child. It expects that child to
     	 * hold a value, as tryValidate requires.
     	 */
     	public String getReferencePath(ParameterContext context) {
     		for (SDLTag c : getSdl().getChildren()) {
	        	if (c.getName().equals("reference-path")) {
	        		return context != null ? context.apply(c.getValues().get(0).getOrigin(), c.getValues().get(0).getStringValue()) : c.getValues().get(0).getStringValue();
				}
        	}
        	
        	return null;
     	}
     	
     	public String getReferencePath() {
     		return getReferencePath(null);
     	}

     	/**
     	 * Replaces every reference-path child with one new tag placed where the first old one
     	 * stood, or at the end. null only removes. The new tag is built by SDLGen and takes its
     	 * origin from the created value.
     	 */
     	public void setReferencePath(String value) {
     		int insertionIndex = getSdl().getChildren().size();
     		
     		if (insertionIndex > 0) {
     			for (int i = insertionIndex - 1; i >= 0; --i) {
	     			SDLTag t = getSdl().getChildren().get(i);
	     			
	     			if (!t.getName().equals("reference-path"))
	     				continue;
	     			
	     			getSdl().getChildren().remove(i);
	     			insertionIndex = i;
     			}
     		}
     		
     		if (value != null) {
     			SDLValue v0 = SDLValue.of(value);
	     		SDLGen gen = new SDLGen(v0.getOrigin(), "reference-path");
	     		gen.addValue(v0);
	     		getSdl().getChildren().add(insertionIndex, gen.get());
     		}
     	}

     	/**
     	 * Returns ParameterProvision children, whereas Build.getParameters returns declarations;
     	 * the two kinds live in different tags.
     	 */
     	public List<CommonGrammar.ParameterProvision> getParameters() {
     		List<CommonGrammar.ParameterProvision> list = new ArrayList<>();
     		
     		for (SDLTag c : getSdl().getChildren()) {
	        	if (CommonGrammar.ParameterProvision.matchTagName(c.getName())) {
					list.add(CommonGrammar.ParameterProvision.attach(c));
				}
        	}
			
     		return list;
     	}

     	/**
     	 * Same remove-then-insert scheme as Build.setParameters, for provisions.
     	 */
     	public void setParameters(List<CommonGrammar.ParameterProvision> list) {
     		int insertionIndex = getSdl().getChildren().size();
     		
     		if (insertionIndex > 0) {
     			for (int i = insertionIndex - 1; i >= 0; --i) {
	     			SDLTag t1 = getSdl().getChildren().get(i);
	     			
	     			if (!CommonGrammar.ParameterProvision.matchTagName(t1.getName()))
	     				continue;
	     			
	     			getSdl().getChildren().remove(i);
	     			insertionIndex = i;
     			}
     		}
     		
     		for (CommonGrammar.ParameterProvision c : list) {
     			getSdl().getChildren().add(insertionIndex++, c.getSdl());
     		}
     	}

     	/**
     	 * Counts provisions only; an out-of-range index throws SpectreInternalError.
     	 */
     	public void parametersRemove(int index) {
     		int i = 0;
     		
     		outer:
     		while (i < getSdl().getChildren().size()) {
				SDLTag t1 = getSdl().getChildren().get(i);
				
     			if (!CommonGrammar.ParameterProvision.matchTagName(t1.getName())) {
     				++i;
     				continue;
     			}
     			
     			if (index == 0) {
					break outer;
				}
     			--index;
     			++i;
     		}
     		
     		if (i < getSdl().getChildren().size()) {
     			getSdl().getChildren().remove(i);
     		} else {
     			throw new SpectreInternalError("index out of bounds");
     		}
     	}

     	/**
     	 * Replaces the index-th provision in place.
     	 */
     	public void parametersSet(int index, CommonGrammar.ParameterProvision tag) {
     		int i = 0;
     		
     		outer:
     		while (i < getSdl().getChildren().size()) {
     			SDLTag t = getSdl().getChildren().get(i);
     			
     			if (!CommonGrammar.ParameterProvision.matchTagName(t.getName())) {
     				++i;
     				continue;
     			}
     			
     			if (index == 0) {
					break outer;
				}
     			--index;
     			++i;
     		}
     		
     		if (i < getSdl().getChildren().size()) {
     			getSdl().getChildren().set(i, tag.getSdl());
     		} else {
     			throw new SpectreInternalError("index out of bounds");
     		}
     	}

     	/**
     	 * Insert rules as in LayoutData.nodesInsert, for provisions.
     	 */
     	public void parametersInsert(int index, CommonGrammar.ParameterProvision tag) {
     		int i = 0;
     		int ln = getSdl().getChildren().size() - 1;
     		
     		outer:
     		while (i < getSdl().getChildren().size()) {
     			SDLTag t = getSdl().getChildren().get(i);
     			
     			if (!CommonGrammar.ParameterProvision.matchTagName(t.getName())) {
     				++i;
     				continue;
     			}
     			
     			if (index == 0) {
					break outer;
				}
     			--index;
     			ln = i;
     			++i;
     		}
     		
     		if (i < getSdl().getChildren().size())
     			getSdl().getChildren().add(i, tag.getSdl());
     		else if (index == 0)
     			getSdl().getChildren().add(ln + 1, tag.getSdl());
     		else
     			throw new SpectreInternalError("index out of bounds");
     	}

     	/**
     	 * Appends after the last provision, or at the end when none exists.
     	 */
     	public void parametersAppend(CommonGrammar.ParameterProvision tag) {
     		int i = 0;
     		int ln = getSdl().getChildren().size() - 1;
     		
     		while (i < getSdl().getChildren().size()) {
     			SDLTag t = getSdl().getChildren().get(getSdl().getChildren().size() - 1 - i);
     			
     			if (!CommonGrammar.ParameterProvision.matchTagName(t.getName())) {
     				++i;
     				continue;
     			}
     			
     			ln = getSdl().getChildren().size() - 1 - i;
     			break;
     		}
     		
     		getSdl().getChildren().add(ln + 1, tag.getSdl());
     	}

     	/**
     	 * Builds the provision from a name only before appending it.
     	 */
     	public void parametersAppend(String name) {
     		parametersAppend(new CommonGrammar.ParameterProvision(name));
     	}

     	/**
     	 * The build is required, so its absence throws SpectreInternalError rather than returning
     	 * null.
     	 */
     	public Build getBuild() {
        	for (SDLTag c : getSdl().getChildren()) {
        		if (Build.matchTagName(c.getName())) {
					return Build.attach(c);
				}
        	}
        	
        	throw new SpectreInternalError("Invalid tag state");
     	}

     	/**
     	 * Has no null branch; a build is always inserted after the old ones are removed.
     	 */
     	public void setBuild(Build tag) {
     		int insertionIndex = getSdl().getChildren().size();
     		
     		if (insertionIndex > 0) {
     			for (int i = insertionIndex - 1; i >= 0; --i) {
	     			SDLTag t1 = getSdl().getChildren().get(i);
	     			
	     			if (!Build.matchTagName(t1.getName()))
	     				continue;
	     			
	     			getSdl().getChildren().remove(i);
	     			insertionIndex = i;
     			}
     		}
     		
     		getSdl().getChildren().add(insertionIndex, tag.getSdl());
     	}

     	/**
     	 * Returns the LimitRows wrapper or null, not the number itself; call getLimitRows() on the
     	 * wrapper for the value.
     	 */
     	public LimitRows getLimitRows() {
        	for (SDLTag c : getSdl().getChildren()) {
        		if (LimitRows.matchTagName(c.getName())) {
					return LimitRows.attach(c);
				}
        	}
        	
        	return null;
     	}

     	/**
     	 * null removes every limit-rows child; otherwise the new one replaces them at the first
     	 * old position.
     	 */
     	public void setLimitRows(LimitRows tag) {
     		int insertionIndex = getSdl().getChildren().size();
     		
     		if (insertionIndex > 0) {
     			for (int i = insertionIndex - 1; i >= 0; --i) {
	     			SDLTag t1 = getSdl().getChildren().get(i);
	     			
	     			if (!LimitRows.matchTagName(t1.getName()))
	     				continue;
	     			
	     			getSdl().getChildren().remove(i);
	     			insertionIndex = i;
     			}
     		}
     		
     		if (tag != null) {
     			getSdl().getChildren().add(insertionIndex, tag.getSdl());
     		}
     	}

     	/**
     	 * Returns the wrapper or null; the path string comes from
     	 * CacheDirectory.getCacheDirectory.
     	 */
     	public CacheDirectory getCacheDirectory() {
        	for (SDLTag c : getSdl().getChildren()) {
        		if (CacheDirectory.matchTagName(c.getName())) {
					return CacheDirectory.attach(c);
				}
        	}
        	
        	return null;
     	}

     	/**
     	 * Same replace-or-clear behaviour as setLimitRows.
     	 */
     	public void setCacheDirectory(CacheDirectory tag) {
     		int insertionIndex = getSdl().getChildren().size();
     		
     		if (insertionIndex > 0) {
     			for (int i = insertionIndex - 1; i >= 0; --i) {
	     			SDLTag t1 = getSdl().getChildren().get(i);
	     			
	     			if (!CacheDirectory.matchTagName(t1.getName()))
	     				continue;
	     			
	     			getSdl().getChildren().remove(i);
	     			insertionIndex = i;
     			}
     		}
     		
     		if (tag != null) {
     			getSdl().getChildren().add(insertionIndex, tag.getSdl());
     		}
     	}
	
		/**
		 * Used by attach; it wraps without a name check.
		 */
		protected BuildRequest(SDLTag tag) {
			super(tag);
		}
	}
	
	/**
	 * Wraps 'output': one required string path value and an optional string 'name' attribute.
	 */
	public static class Output extends TagBase {
		public static final String TAG_NAME = "output";
		
		public Output(String path) {
			this(Origin.empty(), path);
		}
		
		/**
		 * Sets only the path; the optional name is added later through setName.
		 */
		public Output(Origin origin, String path) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
            gen.setName("output");
            gen.addValue(SDLValue.of(path));
		}
		
		public static Output attach(SDLTag tag) {
        	if (tag.getName().equals(TAG_NAME))
        		return new Output(tag);
        	throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}
		
		@Override
		public Output clone() {
			return attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME))
         		return true;
         	else
         		return false;
		}

		/**
		 * The path value follows the same one-string rule as description; the optional name is
		 * then type-checked only when present.
		 */
		@Override
        public boolean tryValidate(TagLogger logger) {
			boolean result = true;
        
        	if (getSdl().getValues().size() > 0) {
        		SDLValue v0 = getSdl().getValues().get(0);
				if (v0.getType() != SDLValueType.SDL_STRING)  {
					result = false;
					logger.error(v0.getOrigin(), "Invalid type for 'path' value, expected string but got " + v0.getType());
				}
        	} else {
        		result = false;
        		logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
        	}
        	
        	if (getSdl().getName().equals("output") && getSdl().getValues().size() > 1) {
        		result = false;
        		logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        	}
        	
        	// 'name' is optional, so absence is fine and only a non-string value is an error.
        	SDLValue aAttribute = getSdl().getAttributeValue("name");
        	if (aAttribute != null) {
				if (aAttribute.getType() != SDLValueType.SDL_STRING)  {
					result = false;
					logger.error(aAttribute.getOrigin(), "Invalid type for 'name' attribute, expected string but got " + aAttribute.getType());
				}
        	}
        
        	// Any attribute other than 'name' draws a warning.
        	if (getSdl().getName().equals("output")) {
	        	for (SDLAttribute a : getSdl().getAttributes()) {
	        		if (!a.getName().equals("name")) {
        				logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
        			}
        		}
        	}
        	
        	if (getSdl().getName().equals("output")) {
	        	for (SDLTag c : getSdl().getChildren()) {
        			logger.warning(c.getOrigin(), "Unexpected tag '" + c.getName() + "' for '" + getSdl().getName() + "'");
        		}
        	}
       	
         	return result;
        }

     	/**
     	 * Reads the first value and expects it to exist; the context, when given, rewrites it
     	 * through context.apply.
     	 */
     	public String getPath(ParameterContext context) {
     		SDLValue v0 = getSdl().getValues().get(0);
     		return context != null ? context.apply(v0.getOrigin(), v0.getStringValue()) : v0.getStringValue();
     	}
     	
     	public String getPath() {
     		return getPath(null);
     	}

     	/**
     	 * Overwrites the existing path value in place.
     	 */
     	public void setPath(String value) {
     		getSdl().getValues().set(0, SDLValue.of(value));
     	}

     	/**
     	 * Returns null when the attribute is absent, before the context is consulted.
     	 */
     	public String getName(ParameterContext context) {
     		SDLValue aValue = getSdl().getAttributeValue("name");
     		return aValue == null ? null : (context != null ? context.apply(aValue.getOrigin(), aValue.getStringValue()) : aValue.getStringValue());
     	}
     	
     	public String getName() {
     		return getName(null);
     	}

     	/**
     	 * null removes the attribute instead of storing an empty value, which keeps getName
     	 * returning null afterwards.
     	 */
     	public void setName(String value) {
     		if (value == null) {
	     		getSdl().removeAttribute("name");
     		} else {
	     		getSdl().setAttribute(new SDLAttribute("name", SDLValue.of(value)));
     		}
     	}
	
		protected Output(SDLTag tag) {
			super(tag);
		}
	}
	
	/**
	 * Wraps 'description', one string value; Build holds at most one.
	 */
	public static class Description extends TagBase {
		public static final String TAG_NAME = "description";
		
		public Description(String description) {
			this(Origin.empty(), description);
		}
		
		public Description(Origin origin, String description) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
            gen.setName("description");
            gen.addValue(SDLValue.of(description));
		}
		
		public static Description attach(SDLTag tag) {
        	if (tag.getName().equals(TAG_NAME))
        		return new Description(tag);
        	throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}
		
		@Override
		public Description clone() {
			return attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME))
         		return true;
         	else
         		return false;
		}

		/**
		 * Same single-string checks as CacheDirectory.tryValidate.
		 */
		@Override
        public boolean tryValidate(TagLogger logger) {
			boolean result = true;
        
        	if (getSdl().getValues().size() > 0) {
        		SDLValue v0 = getSdl().getValues().get(0);
				if (v0.getType() != SDLValueType.SDL_STRING)  {
					result = false;
					logger.error(v0.getOrigin(), "Invalid type for 'description' value, expected string but got " + v0.getType());
				}
        	} else {
        		result = false;
        		logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
        	}
        	
        	if (getSdl().getName().equals("description") && getSdl().getValues().size() > 1) {
        		result = false;
        		logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        	}
        	
        	if (getSdl().getName().equals("description")) {
	        	for (SDLAttribute a : getSdl().getAttributes()) {
        			logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
        		}
        	}
        	
        	if (getSdl().getName().equals("description")) {
	        	for (SDLTag c : getSdl().getChildren()) {
        			logger.warning(c.getOrigin(), "Unexpected tag '" + c.getName() + "' for '" + getSdl().getName() + "'");
        		}
        	}
       	
         	return result;
        }

     	/**
     	 * Raw string, or the string passed through context.apply when a context is given.
     	 */
     	public String getDescription(ParameterContext context) {
     		SDLValue v0 = getSdl().getValues().get(0);
     		return context != null ? context.apply(v0.getOrigin(), v0.getStringValue()) : v0.getStringValue();
     	}
     	
     	public String getDescription() {
     		return getDescription(null);
     	}

     	/**
     	 * Overwrites the existing first value in place.
     	 */
     	public void setDescription(String value) {
     		getSdl().getValues().set(0, SDLValue.of(value));
     	}
	
		protected Description(SDLTag tag) {
			super(tag);
		}
	}
	
	/**
	 * Wraps 'extract-time', one string value; Build holds at most one.
	 */
	public static class ExtractTime extends TagBase {
		public static final String TAG_NAME = "extract-time";
		
		public ExtractTime(String extractTime) {
			this(Origin.empty(), extractTime);
		}
		
		public ExtractTime(Origin origin, String extractTime) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
            gen.setName("extract-time");
            gen.addValue(SDLValue.of(extractTime));
		}
		
		public static ExtractTime attach(SDLTag tag) {
        	if (tag.getName().equals(TAG_NAME))
        		return new ExtractTime(tag);
        	throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}
		
		@Override
		public ExtractTime clone() {
			return attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME))
         		return true;
         	else
         		return false;
		}

		/**
		 * Same single-string checks as Description, so the value is accepted as any string.
		 */
		@Override
        public boolean tryValidate(TagLogger logger) {
			boolean result = true;
        
        	if (getSdl().getValues().size() > 0) {
        		SDLValue v0 = getSdl().getValues().get(0);
				if (v0.getType() != SDLValueType.SDL_STRING)  {
					result = false;
					logger.error(v0.getOrigin(), "Invalid type for 'extract-time' value, expected string but got " + v0.getType());
				}
        	} else {
        		result = false;
        		logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
        	}
        	
        	if (getSdl().getName().equals("extract-time") && getSdl().getValues().size() > 1) {
        		result = false;
        		logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        	}
        	
        	if (getSdl().getName().equals("extract-time")) {
	        	for (SDLAttribute a : getSdl().getAttributes()) {
        			logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
        		}
        	}
        	
        	if (getSdl().getName().equals("extract-time")) {
	        	for (SDLTag c : getSdl().getChildren()) {
        			logger.warning(c.getOrigin(), "Unexpected tag '" + c.getName() + "' for '" + getSdl().getName() + "'");
        		}
        	}
       	
         	return result;
        }

     	/**
     	 * Raw string, or the string passed through context.apply when a context is given.
     	 */
     	public String getExtractTime(ParameterContext context) {
     		SDLValue v0 = getSdl().getValues().get(0);
     		return context != null ? context.apply(v0.getOrigin(), v0.getStringValue()) : v0.getStringValue();
     	}
     	
     	public String getExtractTime() {
     		return getExtractTime(null);
     	}

     	/**
     	 * Overwrites the existing first value in place.
     	 */
     	public void setExtractTime(String value) {
     		getSdl().getValues().set(0, SDLValue.of(value));
     	}
	
		protected ExtractTime(SDLTag tag) {
			super(tag);
		}
	}
	
	/**
	 * Wraps 'locale', one string value; Build holds at most one.
	 */
	public static class Locale extends TagBase {
		public static final String TAG_NAME = "locale";
		
		public Locale(String locale) {
			this(Origin.empty(), locale);
		}
		
		public Locale(Origin origin, String locale) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
            gen.setName("locale");
            gen.addValue(SDLValue.of(locale));
		}
		
		public static Locale attach(SDLTag tag) {
        	if (tag.getName().equals(TAG_NAME))
        		return new Locale(tag);
        	throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}
		
		@Override
		public Locale clone() {
			return attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME))
         		return true;
         	else
         		return false;
		}

		/**
		 * Same single-string checks as Description and ExtractTime.
		 */
		@Override
        public boolean tryValidate(TagLogger logger) {
			boolean result = true;
        
        	if (getSdl().getValues().size() > 0) {
        		SDLValue v0 = getSdl().getValues().get(0);
				if (v0.getType() != SDLValueType.SDL_STRING)  {
					result = false;
					logger.error(v0.getOrigin(), "Invalid type for 'locale' value, expected string but got " + v0.getType());
				}
        	} else {
        		result = false;
        		logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
        	}
        	
        	if (getSdl().getName().equals("locale") && getSdl().getValues().size() > 1) {
        		result = false;
        		logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        	}
        	
        	if (getSdl().getName().equals("locale")) {
	        	for (SDLAttribute a : getSdl().getAttributes()) {
        			logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
        		}
        	}
        	
        	if (getSdl().getName().equals("locale")) {
	        	for (SDLTag c : getSdl().getChildren()) {
        			logger.warning(c.getOrigin(), "Unexpected tag '" + c.getName() + "' for '" + getSdl().getName() + "'");
        		}
        	}
       	
         	return result;
        }

     	/**
     	 * Raw string, or the string passed through context.apply when a context is given.
     	 */
     	public String getLocale(ParameterContext context) {
     		SDLValue v0 = getSdl().getValues().get(0);
     		return context != null ? context.apply(v0.getOrigin(), v0.getStringValue()) : v0.getStringValue();
     	}
     	
     	public String getLocale() {
     		return getLocale(null);
     	}

     	/**
     	 * Overwrites the existing first value in place; the tag must already hold one.
     	 */
     	public void setLocale(String value) {
     		getSdl().getValues().set(0, SDLValue.of(value));
     	}
	
		protected Locale(SDLTag tag) {
			super(tag);
		}
	}
}
