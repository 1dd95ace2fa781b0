/*
 * Carries one token produced by the lexer for the SDL parser: its type, the origin of its first
 * character, its text, an optional array of extra characters and the offset at which the text
 * starts within the token. It is built once and read through getters. describe gives the short
 * wording used in the parser's error messages.
 */
package com.zallabex.spectre.sdl;

import com.zallabex.spectre.Origin;

public final class SDLToken
{
    private final SDLTokenType _type;
    private final Origin _charOrigin;
    private final byte[] _extraChars;
    private final String _data;
    private final int _dataOffset;

    public SDLToken(final SDLTokenType type, final Origin charOrigin, final byte[] extraChars, final String data)
    {
        // Defaults the data offset to 0, meaning the text starts at the token's origin.
        this(type, charOrigin, extraChars, data, 0);
    }

    public SDLToken(final SDLTokenType type, final Origin charOrigin, final byte[] extraChars, final String data, final int dataOffset)
    {
        _type = type;
        _charOrigin = charOrigin;
        _extraChars = extraChars;
        _data = data;
        _dataOffset = dataOffset;
    }


    public SDLTokenType getType()
    {
        return _type;
    }

    public Origin getOrigin()
    {
        return _charOrigin;
    }

    /**
     * Returns the extra characters carried by this token, if any.
     */
    public byte[] getExtraChars()
    {
        return _extraChars;
    }

    public String getData()
    {
        return _data;
    }

    /**
     * The parser adds this to the origin's column to locate the expression text.
     */
    public int getDataOffset()
    {
        return _dataOffset;
    }

    @Override
    public String toString()
    {
        return describe();
    }

    // Returns a human-readable description of this token.
    public String describe()
    {
        switch(_type)
        {
        case TOKEN_EXPRESSION:
            return "expression";
        case TOKEN_STRING:
            return "string";
        case TOKEN_FIXED100:
            return "fixed100";
        case TOKEN_INTEGER:
            return "integer";
        case TOKEN_DOUBLE:
            return "double";
        case TOKEN_EQUALS:
            return "symbol '='";
        case TOKEN_END:
            return "end of file";
        case TOKEN_COMMENT:
            return "comment";
        case TOKEN_NULL:
            return "null";
        case TOKEN_BOOLEAN:
            return "boolean";
        case TOKEN_ID:
            return "identifier '"+_data+"'";
        case TOKEN_NEWLINE:
            return "newline";
        case TOKEN_LEFTBRACE:
            return "symbol '{'";
        case TOKEN_RIGHTBRACE:
            return "symbol '}'";
        default:
            return "character '"+_data+"'";
        }
    }

}
