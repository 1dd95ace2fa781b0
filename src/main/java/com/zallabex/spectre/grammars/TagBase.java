/*
 * Base for grammar tags that wrap an SDLTag, taking origin, text form, equality and hashing from
 * it. Subclasses implement tryValidate against a TagLogger. validate supplies a logger whose
 * warnings go to the caller's callback and whose errors throw SDLError, so the first error aborts
 * validation.
 */
package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.WarningCallback;
import com.zallabex.spectre.sdl.SDLTag;

public abstract class TagBase {
    
    private SDLTag _sdlTag;
    
    protected TagBase() {
        this(new SDLTag());
    }
    
    protected TagBase(Origin origin) {
        this(new SDLTag(origin));
    }
    
    protected TagBase(SDLTag sdlTag) {
        _sdlTag = sdlTag;
    }
    
    public SDLTag getSdl() {
        return _sdlTag;
    }
    
    public Origin getOrigin() {
        return _sdlTag.getOrigin();
    }
    
    @Override
    public String toString() {
        return _sdlTag.toString();
    }
    
    protected abstract boolean tryValidate(TagLogger logger);
    
    public void validate(WarningCallback warningLogger) {
        tryValidate(new TagLogger(warningLogger, new WarningCallback() {
            public void call(Origin origin, String info) {
                throw new SDLError(origin, info);
            }
        }));
    }
    
    @Override
    public boolean equals(Object other) {
        // Tags compare equal by their SDL content, regardless of subclass.
        if (!(other instanceof TagBase)) return false;
        TagBase o = (TagBase)other;
        return _sdlTag.equals(o._sdlTag);
    }
    @Override
    public int hashCode() {
        return _sdlTag.hashCode();
    }
}
