/*
 * Splits the characters from a PushbackReader into SDL tokens one at a time, recording the line
 * and column where each token starts. peek() reads the next token and caches it in _nextToken, so
 * repeated peeks return the same object. next() clears that cache, copies the reader's line into
 * _lineNumber and notes whether a NEWLINE token has been taken. All reading goes through peekChar
 * and nextChar, and nextChar is the only place the line and column counters advance. Malformed
 * input stops lexing with a SpectreError, or with an InvalidCharacterError for stray control or
 * non-ASCII characters before the first consumed newline.
 */
package com.zallabex.spectre.sdl;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreError;

import java.io.IOException;
import java.io.PushbackReader;
import java.util.ArrayList;
import java.util.List;

public class SDLLexer {
    
    private String _streamName;
    private PushbackReader _reader;
    /**
     * Line where the reader stood when next() last took a token; it lags behind _nextLineNumber
     * while a token is only peeked.
     */
    private int _lineNumber;
    /**
     * Position of the next unread character, counted from 1; nextChar resets the column to 1 after
     * each newline.
     */
    private int _nextLineNumber;
    private int _nextCharNumber;
    /**
     * Token read by peek() but not yet taken by next(); null when nothing is cached.
     */
    private SDLToken _nextToken;
    /**
     * Set once next() hands out a NEWLINE token, and never cleared; charException uses it to
     * choose the error type.
     */
    private boolean _sawNewline;
    
    /**
     *  Constructor for the lexer
     * @param reader PushbackReader, which is used to read in a Spectre file
     * @param streamName name of the file that will be parsed.
     */
    public SDLLexer(PushbackReader reader, String streamName) {
        _streamName = streamName;
        _reader = reader;
        _nextLineNumber = 1;
        _lineNumber = 1;
        _nextCharNumber = 1;
        _sawNewline = false;
    }
    
    /**
     *  Determine if a character is numeric or not
     * @param c character to validate as a number
     * @return boolean, whether or not c is a digit
     */
    public static boolean charIsDigit(int c) {
        return c >= '0' && c <= '9';
    }
    
    /**
     *  Determine if a character is valid a name.
     * @param c character to validate
     * @return boolean, whether or not the character could be gloss as a name.
     */
    public static boolean charIsIdStart(int c) {
        // Identifiers start only with an ASCII letter or underscore; a leading digit starts a
        // number instead.
        return c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z' || c == '_';
    }
    
    /**
     *  Determine if a character is valid for a lengthened name.
     * @param c character to be analyzed
     * @return boolean, whether or not c is acceptable greater name.
     */
    public static boolean charIsIdBody(int c) {
        // After the first character, '.' and '-' are also allowed, so a.b-2 lexes as one
        // identifier.
        return charIsIdStart(c) || charIsDigit(c) || c == '.' || c == '-';
    }
    
    /**
     *  determine if a character is acceptable whitespace
     * @param c character to be validated
     * @return boolean, whether or not c can be whitespace.
     */
    public static boolean charIsWhitespace(int c) {
        // Newline is left out because it is a token of its own; '\r' is included, so CRLF endings
        // outside strings yield a single NEWLINE token.
        return c == ' ' || c == '\t' || c == '\r';
    }
    
    /**
     *  Determine whether text shows a newline
     * @return boolean, whether or not a newline token has been consumed by the lexer
     */
    public boolean getSawNewline() {
        return _sawNewline;
    }
    
    /**
     *  Look at the next character without moving forward.
     * @return int, character code at the current position of the lexer.
     * @throws IOException if the reader is closed.
     */
    private int peekChar() throws IOException {
        // At end of input read gives -1, and unread(-1) pushes back the char 0xFFFF; the short
        // cast turns that 0xFFFF back into -1 on the next read, so end of input can be peeked any
        // number of times.
        int c = (short) _reader.read();
        _reader.unread(c);
        return c;
    }
    
    /**
     *  Get the next character in line of the file.
     * @return int, character code in the next position of the reader.
     * @throws IOException if the reader is closed.
     */
    private int nextChar() throws IOException {
        // Same short cast as peekChar, so a pushed-back end marker still reads as -1.
        int c = (short) _reader.read();
        // End of input does not move the column.
        if(c == -1) {
            return c;
        }
        
        if(c == '\n') {
            _nextLineNumber++;
            // Set to 0 so that the increment below puts the first character of the new line at
            // column 1.
            _nextCharNumber = 0;
        }
        
        _nextCharNumber++;
        return c;
    }
    
    /**
     *  Skip any whitespace on the immediate peeking horizon.
     * @throws IOException if the reader is closed.
     */
    private void skipWhitespace() throws IOException {
        // Stops at the first non-whitespace character without consuming it, so the origin taken in
        // peek points at the token's first character.
        while(true) {
            int c = peekChar();
            if(c == -1 || !charIsWhitespace(c)) {
                break;
            }
            
            nextChar();
        }
    }
    
    /**
     *  getter for a stream name
     * @return String, name of the stream to be validated.
     */
    public String getStreamName() {
        return _streamName;
    }
    
    /**
     *  Getter for the current line number
     * @return Int the current line number in the file.
     */
    public int getLineNumber() {
        return _lineNumber;
    }
    
    /**
     *  Build the error for an unexpected character. Control and non-ASCII characters seen before
     *  the first newline token give an InvalidCharacterError.
     * @param c character being parsed.
     * @param origin location in the file currently being parsed.
     * @param message to be displayed if an error is found
     * @return SpectreError, presenting the invalid line of code
     */
    private SpectreError charException(int c, Origin origin, String message) {
        // Only when no NEWLINE token has been taken yet and the character lies outside 32 to 127
        // is the error an InvalidCharacterError; a NUL byte on the first line gives
        // InvalidCharacterError, but the same byte after a NEWLINE gives a plain SpectreError.
        if(_sawNewline || (c >= 32 && c <= 127)) {
            return new SpectreError(origin, message);
        } else {
            return new InvalidCharacterError(origin, message);
        }
    }
    
    /**
     *  Look ahead at the next token without consuming it.
     * @return SDLToken, the next token in the stream.
     * @throws IOException Usually is thrown we are trying to access and data after the reader is
     *                     closed.
     * @throws SpectreError for general errors.
     */
    public SDLToken peek() throws IOException, SpectreError {
        // Returning the cache keeps peek repeatable; without it a second peek would read past the
        // token.
        if(_nextToken != null) {
            return _nextToken;
        }
        
        skipWhitespace();
        
        // Filled only for expressions, with one byte per character appended to buf: 1 for plain
        // characters, 2 for the escapes \\, \`, \n and \t, and -1 for newlines.
        List<Byte> parts = null;
        // Captured before nextChar advances the counters, so it is the position of the token's
        // first character.
        Origin origin = new Origin(_streamName, _nextLineNumber, _nextCharNumber);
        StringBuilder buf = new StringBuilder();
        // END with empty text is what comes back once the input is exhausted.
        SDLTokenType type = SDLTokenType.TOKEN_END;
        // Stays 0 except for expressions, where it is 1 for a single-line form and 3 once the form
        // becomes multiline; it is passed unchanged to SDLToken.
        int suffixType = 0;
        // These flags let the switch hand off tokens whose bodies are read by the loops after it.
        boolean isNumber = false;
        boolean isComment = false;
        boolean isMultilineString = false;
        boolean isMultilineExpression = false;
        
        // The first character decides the token kind; the switch reads further only where a second
        // character is needed to decide.
        int c = nextChar();
        switch(c) {
            case -1: {
                type = SDLTokenType.TOKEN_END;
                break;
            }
            case '\n': {
                type = SDLTokenType.TOKEN_NEWLINE;
                buf.append((char) c);
                break;
            }
            case '=': {
                type = SDLTokenType.TOKEN_EQUALS;
                buf.append((char) c);
                break;
            }
            case '{': {
                type = SDLTokenType.TOKEN_LEFTBRACE;
                buf.append((char) c);
                break;
            }
            case '}': {
                type = SDLTokenType.TOKEN_RIGHTBRACE;
                buf.append((char) c);
                break;
            }
            case '#': {
                buf.append("#");
                isComment = true;
                break;
            }
            case '-': {
                // After '-', a second '-' starts a comment and a digit starts a negative number;
                // the digit stays in c for the number loop, which appends it after the '-', so -42
                // gives INTEGER text "-42".
                c = nextChar();
                switch(c) {
                    case -1: {
                        // A lone '-' at end of input is an error rather than an END token.
                        throw new SpectreError(
                            new Origin(_streamName, _nextLineNumber, _nextCharNumber),
                            "'-' at end of file");
                    }
                    case '-': {
                        buf.append("--");
                        isComment = true;
                        break;
                    }
                    default: {
                        if(charIsDigit(c)) {
                            buf.append("-");
                            isNumber = true;
                        } else {
                            throw charException(c,
                                new Origin(_streamName, _nextLineNumber, _nextCharNumber),
                                "Invalid sequence '-' '" + (char) c + "'");
                        }
                        break;
                    }
                }
                break;
            }
            case '/': {
                c = nextChar();
                switch(c) {
                    case -1: {
                        throw new SpectreError(
                            new Origin(_streamName, _nextLineNumber, _nextCharNumber),
                            "'/' at end of file");
                    }
                    case '/': {
                        buf.append("//");
                        isComment = true;
                        break;
                    }
                    case '*': {
                        buf.append("/*");
                        while(true) {
                            c = nextChar();
                            if(c == -1) {
                                throw new SpectreError(origin, "Unterminated comment");
                            }
                            buf.append((char) c);
                            
                            if(c == '*') {
                                c = peekChar();
                                if(c == '*') {
                                    continue;
                                }
                                
                                // The peeked character is appended and consumed here, so the
                                // loop's next nextChar does not see it again.
                                buf.append((char) c);
                                nextChar();
                                
                                if(c == '/') {
                                    skipWhitespace();
                                    
                                    c = nextChar();
                                    if(c != -1 && c != '\n') {
                                        throw new SpectreError(
                                            new Origin(_streamName, _nextLineNumber, _nextCharNumber),
                                            "Invalid character '" + (char) c + "' after comment terminator '*/'");
                                    } else {
                                        if(c == '\n') {
                                            buf.append((char) c);
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                        
                        // isComment stays false for block comments, so the line-comment loop below
                        // does not read any further.
                        type = SDLTokenType.TOKEN_COMMENT;
                        break;
                    }
                    default: {
                        // Unlike the other invalid-sequence errors, this one reports the token's
                        // start rather than the position after the bad character.
                        throw charException(c, origin, "Invalid sequence '/' '" + (char) c + "'");
                    }
                }
                break;
            }
            // Single-line string: its text excludes both quotes, and an unescaped newline or end
            // of input before the closing quote is an error.
            case '"': {
                while(true) {
                    c = nextChar();
                    if(c == -1 || c == '\n') {
                        throw new SpectreError(origin, "Unterminated string");
                    }
                    
                    // \" and \\ give the character itself, and \n and \t give newline and tab. A
                    // backslash before a line end keeps the newline, so the string continues on
                    // the next line. Backslash-CR must be followed by LF, which becomes a single
                    // newline.
                    if(c == '\\') {
                        c = nextChar();
                        if(c == '\r') {
                            c = nextChar();
                            if(c != '\n') {
                                throw new SpectreError(new Origin(_streamName,
                                                                  _nextLineNumber,
                                                                  _nextCharNumber),
                                                       "Invalid sequence '\\' '\\r' '" +
                                                           (char) c + "' in string");
                            }
                        }
                        
                        switch(c) {
                            case '"':
                            case '\\':
                            case '\n':
                                break;
                            case 'n': {
                                c = '\n';
                                break;
                            }
                            case 't': {
                                c = '\t';
                                break;
                            }
                            case -1: {
                                throw new SpectreError(new Origin(_streamName,
                                                                  _nextLineNumber,
                                                                  _nextCharNumber),
                                                       "Unterminated string");
                            }
                            default: {
                                throw new SpectreError(new Origin(_streamName,
                                                                  _nextLineNumber,
                                                                  _nextCharNumber),
                                                       "Invalid escape sequence '\\' '" +
                                                           (char) c + "' in string");
                            }
                        }
                    } else {
                        // A closing quote directly followed by another quote switches to multiline
                        // mode; for input """ this leaves buf empty, and the multiline loop then
                        // reads up to the next """.
                        if(c == '"') {
                            if(peekChar() == '"') {
                                nextChar();
                                isMultilineString = true;
                                break;
                            }
                            
                            type = SDLTokenType.TOKEN_STRING;
                            break;
                        }
                    }
                    
                    // Reached for ordinary characters and decoded escapes; the closing quote
                    // breaks out before it.
                    buf.append((char) c);
                }
                
                break;
            }
            // Expressions are read like strings but also record one byte in parts for every
            // character appended, which keeps parts.size() equal to buf.length() throughout.
            case '`': {
                suffixType = 1;
                parts = new ArrayList<Byte>();
                while(true) {
                    c = nextChar();
                    if(c == -1 || c == '\n') {
                        throw new SpectreError(origin, "Unterminated expression");
                    }
                    
                    if(c == '\\') {
                        c = nextChar();
                        if(c == '\r') {
                            c = nextChar();
                            if(c != '\n') {
                                throw new SpectreError(new Origin(_streamName,
                                                                  _nextLineNumber,
                                                                  _nextCharNumber),
                                                       "Invalid sequence '\\' '\\r' '" + (char) c +
                                                           "' in expression");
                            }
                        }
                        
                        // Escaped backslash and backtick are recorded as 2, as are \n and \t after
                        // translation; an escaped line end is recorded as -1.
                        switch(c) {
                            case '\\':
                            case '`': {
                                parts.add((byte) 2);
                                break;
                            }
                            case '\n': {
                                parts.add((byte) -1);
                                break;
                            }
                            case 'n': {
                                parts.add((byte) 2);
                                c = '\n';
                                break;
                            }
                            case 't': {
                                parts.add((byte) 2);
                                c = '\t';
                                break;
                            }
                            case -1: {
                                throw new SpectreError(new Origin(_streamName,
                                                                  _nextLineNumber,
                                                                  _nextCharNumber),
                                                       "Unterminated expression");
                            }
                            default: {
                                throw new SpectreError(new Origin(_streamName,
                                                                  _nextLineNumber,
                                                                  _nextCharNumber),
                                                       "Invalid escape sequence '\\' '" +
                                                           (char) c + "' in expression");
                            }
                        }
                    } else {
                        // Same double-delimiter rule as for strings: a backtick that closes the
                        // text and is directly followed by another one opens a multiline
                        // expression.
                        if(c == '`') {
                            if(peekChar() == '`') {
                                nextChar();
                                isMultilineExpression = true;
                                break;
                            }
                            
                            type = SDLTokenType.TOKEN_EXPRESSION;
                            break;
                        }
                        
                        // Plain characters are marked 1; each escape branch above has already
                        // added its own mark.
                        parts.add((byte) 1);
                    }
                    
                    buf.append((char) c);
                }
                
                break;
            }
            default: {
                // An identifier runs while body characters follow and must end at whitespace,
                // newline, end of input or '='; any other follower, such as '{', is an error
                // rather than the start of a new token.
                if(charIsIdStart(c)) {
                    while(true) {
                        buf.append((char) c);
                        c = peekChar();
                        
                        if(charIsIdBody(c)) {
                            nextChar();
                        } else {
                            if(charIsWhitespace(c) || c == -1 || c == '\n' || c == '=') {
                                String str = buf.toString();
                                // The whole word is compared, so true, false and null get their
                                // own types while a word such as nullable stays an ID.
                                if(str.equals("true") || str.equals("false")) {
                                    type = SDLTokenType.TOKEN_BOOLEAN;
                                } else {
                                    if(str.equals("null")) {
                                        type = SDLTokenType.TOKEN_NULL;
                                    } else {
                                        type = SDLTokenType.TOKEN_ID;
                                    }
                                }
                                break;
                            }
                            
                            throw charException(c,
                                new Origin(_streamName, _nextLineNumber, _nextCharNumber),
                                "Invalid character '" + (char) c + "' immediately after identifier");
                        }
                    }
                    break;
                } else {
                    // The leading digit stays in c; the number loop below appends it first.
                    if(charIsDigit(c)) {
                        isNumber = true;
                        break;
                    } else {
                        throw charException(c,
                            new Origin(_streamName, _nextLineNumber, _nextCharNumber),
                            "Invalid character '" + (char) c + "'");
                    }
                }
            }
        }
        
        // Reads the integer digits, then at most one fraction. One or two fraction digits give
        // FIXED100 with the '.' dropped and the text padded to two digits: 3.5 gives "350" and
        // 3.25 gives "325". Three or more give DOUBLE with the text as written: 3.14159 gives
        // "3.14159". With no '.' the token is INTEGER.
        if(isNumber) {
            while(true) {
                buf.append((char) c);
                c = peekChar();
                if(charIsDigit(c)) {
                    nextChar();
                } else {
                    if(c == '.') {
                        // Fixed-point values keep exactly two fractional digits, without the '.'
                        type = SDLTokenType.TOKEN_FIXED100;
                        nextChar();
                        
                        // A '.' with no digit after it, as in "3.", is rejected.
                        int c2 = peekChar();
                        if(!charIsDigit(c2)) {
                            throw new SpectreError(new Origin(_streamName,
                                                              _nextLineNumber,
                                                              _nextCharNumber),
                                                   "The '.' in a number must be followed by at least one digit");
                        }
                        
                        // The first two fraction digits are held in c3 and c4 until the third one
                        // shows whether the text keeps its '.'.
                        int c3 = c2;
                        nextChar();
                        
                        c = peekChar();
                        if(charIsDigit(c)) {
                            int c4 = c;
                            nextChar();
                            
                            c = peekChar();
                            if(charIsDigit(c)) {
                                type = SDLTokenType.TOKEN_DOUBLE;
                                buf.append('.');
                                buf.append((char) c3);
                                buf.append((char) c4);
                                
                                do {
                                    buf.append((char) c);
                                    nextChar();
                                    c = peekChar();
                                } while(charIsDigit(c));
                            } else {
                                buf.append((char) c3);
                                buf.append((char) c4);
                            }
                        } else {
                            // A single fraction digit is padded with '0', so the FIXED100 text is
                            // always the value times 100.
                            buf.append((char) c3);
                            buf.append('0');
                        }
                    } else {
                        type = SDLTokenType.TOKEN_INTEGER;
                    }
                    
                    // Numbers must end at whitespace, newline or end of input; unlike identifiers,
                    // a following '=' is an error here.
                    if(charIsWhitespace(c) || c == -1 || c == '\n') {
                        break;
                    }
                    
                    throw charException(c,
                        new Origin(_streamName, _nextLineNumber, _nextCharNumber),
                        "Invalid character '" + (char) c + "' immediately after number");
                }
            }
        }
        
        // Reads raw text up to """ with no escape processing; CRLF becomes LF and a lone CR is
        // kept. One or two quotes that are not followed by a third are kept in the text, so a"b
        // yields a"b.
        if(isMultilineString) {
            while(true) {
                c = nextChar();
                if(c == -1) {
                    throw new SpectreError(origin, "Unterminated multiline string");
                }
                
                if(c == '"') {
                    c = nextChar();
                    if(c == -1) {
                        throw new SpectreError(origin, "Unterminated multiline string");
                    }
                    
                    if(c == '"') {
                        c = nextChar();
                        if(c == '"') {
                            break;
                        }
                        
                        if(c == -1) {
                            throw new SpectreError(origin, "Unterminated multiline string");
                        }
                        
                        buf.append('"');
                    }
                    
                    buf.append('"');
                }
                
                // The quote checks above can leave c on the character after a quote, so the CR
                // handling applies to that character too.
                if(c == '\r') {
                    c = nextChar();
                    if(c != '\n') {
                        buf.append('\r');
                    }
                }
                
                buf.append((char) c);
            }
            
            type = SDLTokenType.TOKEN_STRING;
        }
        
        // parts already exists here because only the backtick branch of the switch sets
        // isMultilineExpression; it records 1 for each character and -1 for each newline, as in
        // the single-line form.
        if(isMultilineExpression) {
            suffixType = 3;
            while(true) {
                c = nextChar();
                if(c == -1) {
                    throw new SpectreError(origin, "Unterminated multiline expression");
                }
                
                if(c == '`') {
                    c = nextChar();
                    if(c == -1) {
                        throw new SpectreError(origin, "Unterminated multiline expression");
                    }
                    
                    if(c == '`') {
                        c = nextChar();
                        if(c == '`') {
                            break;
                        }
                        
                        if(c == -1) {
                            throw new SpectreError(origin, "Unterminated multiline expression");
                        }
                        
                        parts.add((byte) 1);
                        buf.append('`');
                    }
                    
                    parts.add((byte) 1);
                    buf.append('`');
                }
                
                if(c == '\r') {
                    c = nextChar();
                    if(c != '\n') {
                        parts.add((byte) 1);
                        buf.append('\r');
                    }
                }
                
                if(c == '\n') {
                    parts.add((byte) -1);
                } else {
                    parts.add((byte) 1);
                }
                
                buf.append((char) c);
            }
            
            type = SDLTokenType.TOKEN_EXPRESSION;
        }
        
        // Line comments run through their newline and keep it in the text, so the comment token
        // stands in place of a NEWLINE token and next() does not set _sawNewline for it.
        if(isComment) {
            do {
                c = nextChar();
                if(c != -1) {
                    buf.append((char) c);
                }
            } while(c != '\n' && c != -1);
            
            type = SDLTokenType.TOKEN_COMMENT;
        }
        
        // Stays null for every token kind except expressions.
        byte[] partsArray = null;
        if(parts != null) {
            partsArray = new byte[parts.size()];
            for(int i = 0; i < partsArray.length; i++) {
                partsArray[i] = parts.get(i);
            }
        }
        
        // Caching here is what makes the next peek() return this token instead of reading on.
        _nextToken = new SDLToken(type, origin, partsArray, buf.toString(), suffixType);
        
        return _nextToken;
    }
    
    /**
     *  Get the next value from the lexer
     * @return SDLToken that the parser is pointing to
     * @throws SpectreError if an issue is encountered during lexing
     * @throws IOException if an attempt is made to read from a closed stream
     */
    public SDLToken next() throws SpectreError, IOException {
        // Going through peek means each token is lexed once, whether or not it was peeked first.
        SDLToken token = peek();
        _nextToken = null;
        _lineNumber = _nextLineNumber;
        if(token.getType() == SDLTokenType.TOKEN_NEWLINE) {
            // Only an actual NEWLINE token sets the flag; a comment that ends in a newline leaves
            // it unchanged.
            _sawNewline = true;
        }
        return token;
    }
}
