/*
 * Turns SDL text into an SDLFile tree by pulling tokens from an SDLLexer and building tags by
 * recursive descent. parseSDLFile strips a leading byte order mark before the lexer sees the
 * input. parseFile then gathers the top-level tags, and nextTag reads one tag's name, values,
 * attributes and braced child block, calling itself for each child. makeValue turns single literal
 * tokens into SDLValue objects. Comment and newline text seen before a tag is buffered and
 * attached to that tag, and each tag consumes its own terminating newline or end token, so the
 * caller resumes at the start of the next line.
 */
package com.zallabex.spectre.sdl;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreError;
import com.zallabex.spectre.WarningCallback;
import com.zallabex.spectre.expression.ExpressionParser;
import com.zallabex.spectre.types.Fixed100Value;

import java.io.IOException;
import java.io.PushbackReader;
import java.io.Reader;
import java.io.StringReader;

public class SDLParser
{
    /**
     * Wraps the string in a StringReader so both entry points share the same byte order mark
     * handling and parsing; name is handed to the lexer as the stream name.
     */
    public static SDLFile parseSDLFile(final String string, final String name, final WarningCallback warningCallback) throws SpectreError, IOException
    {
        return parseSDLFile(new StringReader(string), name, warningCallback);
    }


    public static SDLFile parseSDLFile(final Reader reader, final String name, final WarningCallback warningCallback) throws SpectreError, IOException
    {
        // A pushback capacity of 3 is enough to return all of the up to three characters read
        // below, which is the most this method ever unreads.
        final PushbackReader pushbackReader = new PushbackReader(reader, 3);
        final char[] firstChars = new char[3];
        final int numRead = pushbackReader.read(firstChars);
        // Skip a byte order mark, either decoded or as its raw UTF-8 bytes
        if( numRead > 0 && firstChars[0] == (char)0xfeff )
        {
            pushbackReader.unread(firstChars, 1, numRead-1);
        }
        else if( numRead != -1 && !(numRead == 3 && firstChars[0] == (char)0xef && firstChars[1] == (char)0xbb && firstChars[2] == (char)0xbf) )
        {
            // Anything else is pushed back untouched. On empty input numRead is -1, nothing is
            // unread and the lexer starts at end of stream. The three raw BOM characters match
            // neither branch and are dropped.
            pushbackReader.unread(firstChars, 0, numRead);
        }

        final SDLLexer lexer = new SDLLexer(pushbackReader, name);
        return parseFile(lexer, warningCallback);
    }


    private static SDLFile parseFile(final SDLLexer lexer, final WarningCallback warningCallback) throws SpectreError, IOException
    {
        // The file origin carries only the stream name.
        final SDLFile ret = new SDLFile(new Origin(lexer.getStreamName()));
        // Collects the text of comment and newline tokens until the next tag claims it as its
        // leading comments; blank lines survive because newline tokens are appended too.
        StringBuilder comments = new StringBuilder();
        while(true)
        {
            try
            {
                final SDLToken token = lexer.next();
                switch(token.getType())
                {
                    case TOKEN_STRING:
                    case TOKEN_INTEGER:
                    case TOKEN_FIXED100:
                    case TOKEN_DOUBLE:
                    case TOKEN_BOOLEAN:
                    case TOKEN_NULL:
                    case TOKEN_ID:
                    case TOKEN_EXPRESSION:
                    {
                        // nextTag consumes the tag through its terminating newline or end of
                        // input, so the buffer is cleared right after the tag takes the pending
                        // comments.
                        ret.getTags().add(nextTag(lexer, token, comments.toString(), warningCallback));
                        comments.setLength(0);
                        break;
                    }

                    case TOKEN_COMMENT:
                    case TOKEN_NEWLINE:
                        comments.append(token.getData());
                        break;

                    case TOKEN_END:
                        // Comments after the last tag are kept on the file rather than dropped.
                        ret.setFinalComments(comments.toString());
                        return ret;

                    default:
                        // Stray '{', '}' or '=' at the top level end up here.
                        throw new SpectreError(token.getOrigin(), "Unexpected token "+token.describe());
                }
            }
            catch(final InvalidCharacterError e)
            {
                // Once a newline has been read, the input is treated as SDL and the lexer's own
                // error is rethrown unchanged.
                if(lexer.getSawNewline())
                {
                    throw e;
                }
                else
                {
                    // An invalid character on the first line means the input is not an SDL file
                    throw new InvalidSdlFileError(e.getOrigin(), e.getMessage(), e);
                }
            }
        }
    }


    /**
     * Converts one literal token into an SDLValue. The IllegalStateException branches are reached
     * only by a token type or boolean text outside those the parser routes here.
     */
    private static SDLValue makeValue(final SDLToken token) throws IOException, SpectreError
    {
        switch(token.getType())
        {
            case TOKEN_NULL:
                return new SDLValue(token.getOrigin());

            case TOKEN_BOOLEAN:
                if(token.getData().equals("true"))
                    return new SDLValue(token.getOrigin(), true);
                if(token.getData().equals("false"))
                    return new SDLValue(token.getOrigin(), false);
                throw new IllegalStateException("boolean "+token.getData());

            case TOKEN_INTEGER:
                try
                {
                    // Values outside the long range raise NumberFormatException, which is reported
                    // as a SpectreError at the token.
                    return new SDLValue(token.getOrigin(), Long.parseLong(token.getData(), 10));
                }
                catch(final NumberFormatException e)
                {
                    throw new SpectreError(token.getOrigin(), "Cannot parse integer "+token.getData()+": "+e.getMessage(), e);
                }

            case TOKEN_FIXED100:
                try
                {
                    // The token text is already an integer count of hundredths and is handed
                    // straight to fromHundredths without rescaling.
                    return new SDLValue(token.getOrigin(), Fixed100Value.fromHundredths(Long.parseLong(token.getData(), 10)));
                }
                catch(final NumberFormatException e)
                {
                    throw new SpectreError(token.getOrigin(), "Cannot parse integer "+token.getData()+": "+e.getMessage(), e);
                }

            case TOKEN_DOUBLE:
                try
                {
                    return new SDLValue(token.getOrigin(), Double.parseDouble(token.getData()));
                }
                catch(final NumberFormatException e)
                {
                    throw new SpectreError(token.getOrigin(), "Cannot parse double "+token.getData()+": "+e.getMessage(), e);
                }

            case TOKEN_STRING:
                return new SDLValue(token.getOrigin(), token.getData());

            case TOKEN_EXPRESSION:
            {
                final Origin origin = token.getOrigin();
                // Expression positions are relative to the token's data, so the column is shifted
                // by the data offset; a token at char 10 with offset 2 gives an expression origin
                // at char 12.
                final Origin varOrigin = new Origin(origin.getFileName(), origin.getLineNumber(), origin.getCharNumber()+token.getDataOffset());
                // The value keeps both the parsed expression and its source text, under the outer
                // token's origin.
                return new SDLValue(origin, ExpressionParser.parseExpression(token.getData(), varOrigin, token.getExtraChars()), token.getData());
            }

            default:
                throw new IllegalStateException("token "+token.describe());
        }
    }


    /**
     * Parses one tag starting at token_in, an identifier or literal already read by the caller,
     * and returns after consuming the tag's terminating newline or end token. For size 10 20
     * width=5, the identifier becomes the name, 10 and 20 become values and width=5 becomes an
     * attribute.
     */
    private static SDLTag nextTag(final SDLLexer lexer, final SDLToken token_in, final String comments_in, final WarningCallback warningCallback) throws SpectreError, IOException
    {
        // A tag consists of:
        // 1. an optional name
        // 2. any number of values
        // 3. any number of attributes
        // 4. optionally a collection of child tags (contained within a block denoted by the open/close curly)
        final SDLTag ret = new SDLTag(token_in.getOrigin().toLineOrigin());
        ret.setComments(comments_in);


        SDLToken token = token_in;
        if(token.getType() == SDLTokenType.TOKEN_ID)
        {
            // Only a leading identifier is a name. A tag that starts with a literal keeps the
            // empty name set by the constructor, and a later identifier starts the attributes
            // instead.
            ret.setName(token.getData());
            token = lexer.next();
        }


        // Handle values until we get to an attribute or end
        loop1:while(true)
        {
            switch(token.getType())
            {
                case TOKEN_STRING:
                case TOKEN_INTEGER:
                case TOKEN_FIXED100:
                case TOKEN_DOUBLE:
                case TOKEN_BOOLEAN:
                case TOKEN_NULL:
                case TOKEN_EXPRESSION:
                {
                    ret.getValues().add(makeValue(token));
                    // Each value token is consumed; the first non-value token, such as an
                    // identifier starting an attribute, stays in token for the next stage.
                    token = lexer.next();
                    break;
                }

                default:
                    break loop1;
            }
        }


        // Tag is named or has values
        assert(!ret.getName().isEmpty() || ret.getValues().size() != 0);


        // Now handle attributes
        loop2:while(true)
        {
            switch(token.getType())
            {
                case TOKEN_ID:
                // The null keyword token is also accepted as an attribute name, using its token
                // text as the name.
                case TOKEN_NULL:
                {
                    final String attrName = token.getData();
                    token = lexer.next();
                    if(token.getType() != SDLTokenType.TOKEN_EQUALS)
                        throw new SpectreError(token.getOrigin(), "Missing '=' after attribute "+StringUtil.quoteString(attrName));

                    // The token after '=' must be a literal; an identifier or symbol there is
                    // rejected.
                    token = lexer.next();
                    switch(token.getType())
                    {
                        case TOKEN_STRING:
                        case TOKEN_INTEGER:
                        case TOKEN_FIXED100:
                        case TOKEN_DOUBLE:
                        case TOKEN_BOOLEAN:
                        case TOKEN_NULL:
                        case TOKEN_EXPRESSION:
                        {
                            // The attribute's origin is that of its value token, not its name.
                            final SDLAttribute attr = new SDLAttribute(token.getOrigin(), attrName, makeValue(token));
                            ret.getAttributes().add(attr);
                            token = lexer.next();
                            break;
                        }

                        default:
                            throw new SpectreError(token.getOrigin(), "Invalid token "+token.describe()+" as value for attribute "+StringUtil.quoteString(attrName));
                    }
                    break;
                }

                default:
                    break loop2;
            }
        }




        // Now handle children
        if(token.getType() == SDLTokenType.TOKEN_LEFTBRACE)
        {
            token = lexer.next();
            // The newline after '{' is consumed here and is not added to the child comment buffer.
            if(token.getType() != SDLTokenType.TOKEN_NEWLINE && token.getType() != SDLTokenType.TOKEN_END)
                throw new SpectreError(token.getOrigin(), "Invalid token "+token.describe()+", nothing is allowed on the same line after '{'");

            // Each block gets its own buffer, so comments inside it never leak into the parent's
            // following tag.
            StringBuilder comments = new StringBuilder();
            while(true)
            {
                token = lexer.next();
                switch(token.getType())
                {
                    case TOKEN_STRING:
                    case TOKEN_INTEGER:
                    case TOKEN_FIXED100:
                    case TOKEN_DOUBLE:
                    case TOKEN_BOOLEAN:
                    case TOKEN_NULL:
                    case TOKEN_ID:
                    case TOKEN_EXPRESSION:
                    {
                        // Children are parsed recursively, so nested blocks close innermost first.
                        final SDLTag t = nextTag(lexer, token, comments.toString(), warningCallback);
                        comments.setLength(0);
                        ret.getChildren().add(t);
                        break;
                    }

                    case TOKEN_COMMENT:
                    case TOKEN_NEWLINE:
                        comments.append(token.getData());
                        break;

                    case TOKEN_END:
                        // End of input inside a block is tolerated with a warning; with a null
                        // callback it passes silently.
                        if(warningCallback != null)
                            warningCallback.call(ret.getOrigin(), "Unterminated tag, no matching '}' found for '{'");
                        // fall through: an unterminated block is closed like a normal one

                    case TOKEN_RIGHTBRACE:
                    {
                        // Comments after the last child and before the '}' are stored as inner
                        // comments, so printing can put them back inside the block.
                        ret.setInnerComments(comments.toString());
                        // The token after '}' must end the line; it is consumed so the caller
                        // resumes on a fresh line.
                        token = lexer.next();
                        if(token.getType() != SDLTokenType.TOKEN_END && token.getType() != SDLTokenType.TOKEN_NEWLINE)
                            throw new SpectreError(token.getOrigin(), "Invalid "+token.describe()+", nothing is allowed on the same line after '}'");
                        return ret;
                    }

                    default:
                        throw new SpectreError(token.getOrigin(), "Unexpected token "+token.describe()+" among tag children");
                }
            }
        }
        else if(token.getType() == SDLTokenType.TOKEN_END || token.getType() == SDLTokenType.TOKEN_NEWLINE)
        {
            // A tag without a block ends at its newline or end of input, which is consumed here.
            return ret;
        }
        else
        {
            // Reached, for example, by a stray '=' or '}' after the values and attributes.
            throw new SpectreError(token.getOrigin(), "Invalid "+token.describe()+" after tag, expected '{' or newline");
        }
    }
}
