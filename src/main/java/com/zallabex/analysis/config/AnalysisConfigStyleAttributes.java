/*
 * Treats the style-attributes child of a parent SDL tag as a set of named string attributes. The
 * constructor either finds the first style-attributes child already present or adopts a given tag.
 * get scans that tag's children for a string attribute, and set replaces every child with the
 * given name by a single new value. Every write goes through _setTag, which removes all
 * style-attributes children from the parent and puts the tag back where the first of them was, or
 * leaves it out when it equals an empty default.
 */
package com.zallabex.analysis.config;

import com.zallabex.spectre.grammars.SpringboardGrammar.*;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.gen.SDLGen;

import java.util.List;

public class AnalysisConfigStyleAttributes {

    public AnalysisConfigStyleAttributes(SDLTag parent) {
        this(parent, null);
    }

    public AnalysisConfigStyleAttributes(SDLTag parent, StyleAttributes tag) {
        // The parent is required because _setTag edits the parent's children list directly.
        if (parent == null) throw new InternalError("Null parent in analysis style attributes");
        _parent = parent;
        if (tag == null) {
            _tag = null;
            // The labelled do-while(false) lets break main leave both the loop and the block at
            // the first match; when nothing matches, _tag stays null.
            main: do {
                List<SDLTag> children = parent.getChildren();
                for (SDLTag child : children) {
                    String tn = child.getName();
                    if (StyleAttributes.matchTagName(tn)) {
                        _tag = StyleAttributes.attach(child);
                        break main;
                    }
                }
            } while (false);
        } else {
            // A given tag is written into the parent at once and replaces any style-attributes
            // children already there.
            _setTag(tag);
        }
    }

    // ----------------------------------------------------------------
    // api
    // ----------------------------------------------------------------

    String get(String name) {
        // Returns null when name is null, no tag exists, or no child with that name is a string
        // attribute; the first match wins.
        String ret = null;
        if (name != null && _tag != null) {
            for (SDLTag attr : _tag.getSdl().getChildren()) {
                String tn = attr.getName();
                if (name.equals(tn) && StringAttribute.matchTagName(tn)) {
                    StringAttribute stringAttr = StringAttribute.attach(attr);
                    ret = stringAttr.getRawValue();
                    break;
                }
            }
        }
        return ret;
    }

    void set(String name, String value) {
        StyleAttributes tag = _getTag();
        // The backward scan leaves count at the index of the earliest removed child, so the new
        // value takes its place. For example, children [a, b, a] with name a remove indices 2 and
        // 0, and the new a is inserted at 0. With no match, count stays at the child total and the
        // value is appended.
        int count = tag.getSdl().getChildren().size();
        if (count > 0) {
            for (int i = count - 1; i >= 0; i--) {
                SDLTag sdl = tag.getSdl().getChildren().get(i);
                String tn = sdl.getName();
                if (name != null && name.equals(tn)) {
                    tag.getSdl().getChildren().remove(i);
                    count = i;
                }
            }
        }
        // A null value only deletes the attribute.
        if (value != null) {
            SDLGen gen = new SDLGen(name);
            gen.addValue(value);
            StringAttribute stringAttr = StringAttribute.attach(gen.get());
            tag.getSdl().getChildren().add(count, stringAttr.getSdl());
        }
        // A default tag from _getTag is not yet in the parent, so this step inserts it, or drops
        // it again if it still equals the default.
        _setTag(tag);
    }

    // ----------------------------------------------------------------
    // internals
    // ----------------------------------------------------------------

    protected StyleAttributes _makeDefaultTag() {
        return new StyleAttributes();
    }

    protected StyleAttributes _getTag() {
        if (_tag != null) return _tag;
        // A new default is made on each call and not stored; changes to it persist only through
        // _setTag.
        return _makeDefaultTag();
    }

    protected void _setTag(StyleAttributes tag) {
        int index = 0;
        List<SDLTag> siblings = _parent.getChildren();
        if (siblings != null) {
            // Same backward scan as in set: index ends at the first removed style tag, or at the
            // end of the siblings when there is none.
            index = siblings.size();
            if (index > 0) {
                for (int i = index - 1; i >= 0; i--) {
                    SDLTag curr = siblings.get(i);
                    String tn = curr.getName();
                    if (StyleAttributes.matchTagName(tn)) {
                        siblings.remove(i);
                        index = i;
                    }
                }
            }
        }
        // A tag equal to a new empty default has nothing to store, so the parent is left without
        // one and _tag is reset to null.
        if (tag == null || tag.equals(_makeDefaultTag())) {
            _tag = null;
        } else {
            _tag = tag;
            siblings.add(index, _tag.getSdl());
        }
    }


    protected final SDLTag _parent;
    /**
     * Null whenever the parent holds no style-attributes child.
     */
    protected StyleAttributes _tag;

}
