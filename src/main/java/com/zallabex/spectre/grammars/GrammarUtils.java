package com.zallabex.spectre.grammars;

import com.zallabex.spectre.SpectreError;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLFile;
import com.zallabex.spectre.sdl.SDLParser;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GrammarUtils {
	// SDL

	@SuppressWarnings("unchecked")
	public static <Tag extends TagBase> Tag parseSdlTagFile(SDLFile file, String source, Class<Tag> klass) {
		String sdlName;
		// Match root tag name
		try {
			sdlName = (String) klass.getField("TAG_NAME").get(null);
		} catch (Exception e1) {
			throw new SpectreInternalError("TAG_NAME");
		}
		if (file.getTags().size() == 0) {
			throw new SpectreError(file.getOrigin(), "Invalid " + source + " file: Expected '" + sdlName + "'");
		}
		boolean matches;
		try {
			matches = (Boolean) klass.getMethod("matchTagName", String.class)
					.invoke(null, file.getTags().get(0).getName());
		} catch (Exception e) {
			throw new SpectreInternalError("matchTagName");
		}
		if (!matches) {
			throw new SpectreError(file.getOrigin(),
					"Invalid " + source + " file: Header is  '" + file.getTags().get(0).getName()
							+ "', expected '" + sdlName + "'");
		}
		Tag tag = null;
		try {
			tag = klass.cast(klass.getMethod("attach", SDLTag.class).invoke(null, file.getTags().get(0)));
		} catch (InvocationTargetException itex) {
			// Pull out error cause if an internal invocation exception is thrown.
			throw (SDLError) itex.getTargetException();
		} catch (Exception e) {
			throw new SpectreInternalError("attach");
		}
		// The root tag is validated with no parent.
		tag.validate(null);
		return tag;
	}

	public static <Tag extends TagBase> Tag parseSdlTagFile(Reader reader, String file, String source,
			Class<Tag> clazz) throws IOException {
		return GrammarUtils.parseSdlTagFile(SDLParser.parseSDLFile(reader, file, null), source, clazz);
	}

	public static <Tag extends TagBase> Tag parseSdlTagFile(String data, String file, String source, Class<Tag> clazz)
			throws IOException {
		return GrammarUtils.parseSdlTagFile(new StringReader(data), file, source, clazz);
	}

	// MERGE SDL TAGS

	/**
	 * Merge a list of Tag objects to form a single tag.
	 * 
	 * Merging will combine the tag children using ancestor : decendant priority
	 * rules: order of the tag list is used to give priority, so elements later in
	 * the list will take over those earlier in the list.
	 * 
	 * NB: Tags are merged by name; Anonymous tags are dropped, as are resources
	 * without an SDLTag attached.
	 * 
	 * @param <Tag>
	 *            Tag object type
	 * @param tags
	 *            List of Tag object to merge.
	 * @param mergeModes
	 *            Map of how to merge elements in the list
	 * @param clazz
	 *            class object
	 * @return A single merged tag.
	 */
	@SuppressWarnings("unchecked")
	public static final <Tag extends TagBase> Tag mergeSdlTags(List<Tag> tags,
			Map<String, ChildTagMergeMode> mergeModes, Class<Tag> clazz) {
		// Null entries are skipped. If nothing remains, the result is null and attach is not
		// called.
		if (tags == null) {
			return null;
		}
		List<SDLTag> sdlTags = new ArrayList<>();
		for (TagBase t : tags) {
			if (t != null) {
				sdlTags.add(t.getSdl());
			}
		}
		SDLTag sdlTag = GrammarUtils.mergeSdlTags(sdlTags, mergeModes, true);
		if (sdlTag == null) {
			return null;
		}
		Tag tag = null;
		try {
			tag = clazz.cast(clazz.getMethod("attach", SDLTag.class).invoke(null, sdlTag));
		} catch (InvocationTargetException itex) {
			// Pull out error cause if an internal invocation exception is thrown.
			throw (SDLError) itex.getTargetException();
		} catch (Exception e) {
			throw new SpectreInternalError("attach error while merging SDL Tags");
		}
		tag.validate(null);
		return tag;
	}

	/**
	 * Merge a list of SDLTag objects to form a single consolidated tag tree.
	 * 
	 * Merging will combine the tag children using ancestor : decendant priority
	 * rules: order of the tag list is used to give priority, so elements later in
	 * the list will take over those earlier in the list.
	 * 
	 * NB: Tags are merged by name; Anonymous tags are dropped
	 * 
	 * @param tags
	 *            List of tag to merge.
	 * @param mergeModes
	 *            Map of how to merge elements in the list.
	 * @param mergeFlag
	 *            Passed on unchanged when merging children
	 * 
	 * @return A single merged tag.
	 */
	private static final SDLTag mergeSdlTags(List<SDLTag> tags, Map<String, ChildTagMergeMode> mergeModes,
			boolean mergeFlag) {
		// The first non-null tag fixes the name. Every later tag must match it.
		if (tags == null || tags.isEmpty()) {
			return null;
		}
		String name = null;
		SDLTag rv = null;
		for (SDLTag t : tags) {
			if (t != null) {
				if (name == null) {
					name = t.getName();
				} else if (!name.equals(t.getName())) {
					throw new SpectreInternalError("Mismatched names when merging SDL Tags: " + name + ", "
							+ (t.getName() == null ? "null" : t.getName()));
				}
				// The first tag is copied with its children cleared. Children are then re-added
				// one by one, so duplicate names merge by mode. Later tags replace values
				// wholesale and set attributes on top.
				if (rv == null) {
					rv = new SDLTag(t);
					rv.getChildren().clear(); // Children will be populated below
				} else {
					rv.getValues().clear(); // NB: values completely replace existing
					rv.getValues().addAll(t.getValues());
					for (SDLAttribute a : t.getAttributes()) {
						rv.setAttribute(a);
					}
				}
				for (SDLTag child : t.getChildren()) {
					GrammarUtils._replaceSdlChild(rv, child, mergeModes, mergeFlag);
				}
			}
		}
		return rv;
	}

	private static void _replaceSdlChild(SDLTag parent, SDLTag child, Map<String, ChildTagMergeMode> mergeModes,
			boolean mergeFlag) {
		if (parent == null) {
			return;
		}
		if (child == null) {
			return;
		}
		if (child.getName() == null) {
			return; // Anonymous
		}
		List<SDLTag> tags = new ArrayList<>(); // List of tags to merge
		// n doubles as the insert position. It starts at the end and drops to the lowest removed
		// index, so the merged child takes the earliest sibling's place. For example, [a,b,a] plus
		// a under DEFAULT gives [a*,b].
		int n = parent.getChildren().size();
		if (n > 0) {
			String nm = child.getName();
			ChildTagMergeMode mergeMode = null;
			if (mergeModes != null) {
				mergeMode = mergeModes.get(nm);
			}
			if (mergeMode == null) {
				mergeMode = ChildTagMergeMode.DEFAULT;
			}
			// APPEND removes nothing, so the child is added at the end.
			if (mergeMode != ChildTagMergeMode.APPEND) {
				SDLValue v = null;
				if (mergeMode == ChildTagMergeMode.MERGE_BY_VALUE) {
					// Retrieve value for matching
					v = child.getValues().isEmpty() ? null : child.getValues().get(0);
				}
				// Scroll backwards so that the list doesn't shift as elements are removed
				for (int i = n - 1; i >= 0; i--) {
					SDLTag test = parent.getChildren().get(i);
					boolean del = false;
					boolean mrg = false;
					if (nm.equals(test.getName())) {
						switch (mergeMode) {
						// Removed without merging, so only the new child's content survives.
						case REPLACE:
							del = true;
							break;
						case MERGE_BY_VALUE:
							// Merge and remove siblings whose first value matches the child's
							SDLValue vc = test.getValues().isEmpty() ? null : test.getValues().get(0);
							// Two tags without values count as a match.
							boolean match = (v == null && vc == null) || (v != null && vc != null && v.equals(vc));
							mrg = del = match;
							break;
						case DEFAULT:
							mrg = del = true;
							break;
						default:
							break;
						}
					}
					if (mrg) {
						tags.add(test);
					}
					if (del) {
						parent.getChildren().remove(i);
						n = i; // Index of the deleted element
					}
				}
			}
		}
		if (tags.size() > 0) {
			// The child goes last so it has top priority. The removed siblings precede it in
			// reverse document order. The recursive merge also merges their children.
			tags.add(child); // Merge multiple instances of child before re-inserting
			child = GrammarUtils.mergeSdlTags(tags, mergeModes, mergeFlag);
		}
		// Add child at merged position
		if (child != null) {
			parent.getChildren().add(n, child);
		}
	}
}
