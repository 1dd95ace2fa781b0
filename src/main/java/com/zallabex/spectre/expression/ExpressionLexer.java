/*
 * Splits expression text from a PushbackReader into ExpressionTokens, tracking the line and column
 * where each token starts. peek scans the next token and caches it in _nextToken, returning the
 * cache on repeated calls. next returns that token, clears the cache and records the line, so the
 * parser can look one token ahead without consuming it. All input goes through peekChar, which
 * reads and pushes back, and nextChar, which consumes and advances the position counters.
 * Whitespace and "//" comments are skipped between tokens.
 */
package com.zallabex.spectre.expression;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreError;

import java.io.IOException;
import java.io.PushbackReader;

/**
 * Scanner for expression strings.
 * 
 */
public class ExpressionLexer {
    private PushbackReader _reader;
    private String _streamName;
    /**
     * Line reached after the last token returned by next, reported by getLineNumber.
     */
    private long _lineNumber;
    /**
     * Optional per-character position deltas, one entry used per consumed character; when null,
     * positions are counted from the newline characters themselves.
     */
    private byte[] _extraChars;
    /**
     * Together with _nextCharNumber, this is the position of the next unread character; peek
     * stamps each token with it after skipping whitespace.
     */
    private long _nextLineNumber;
    private int _nextCharNumber;
    /**
     * Index of the next unused entry in _extraChars.
     */
    private int _atChar;
    /**
     * Token already scanned by peek but not yet consumed by next, or null.
     */
    private ExpressionToken _nextToken;

    public ExpressionLexer(PushbackReader stream, String streamName) {
        this(stream, new Origin(streamName), null);
    }
    
    public ExpressionLexer(PushbackReader stream, Origin origin, byte[] extraChars) {
        _streamName = origin.getFileName();
        _reader = stream;
        // Line and column numbers at or below zero in the origin fall back to 1, so counting is
        // 1-based.
        _lineNumber = _nextLineNumber = origin.getLineNumber() > 0  ? origin.getLineNumber() : 1;
        _nextCharNumber = origin.getCharNumber() > 0 ? origin.getCharNumber() : 1;
        _extraChars = extraChars;
        _atChar = 0;
    }
    
    public static boolean charIsDigit(int ch) {
        return ch >= '0' && ch <= '9';
    }
    
    public static boolean charIsIdStart(int ch) {
        return (ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z') || ch == '_';
    }
    
    public static boolean charIsIdBody(int ch) {
        return charIsIdStart(ch) || charIsDigit(ch);
    }
    
    public static boolean charIsWhitespace(int ch) {
        return ch == ' ' || ch == '\t' || ch == '\r' || ch == '\n';
    }

    private int peekChar() throws IOException {
        // The short cast keeps EOF (-1) as -1. A pushed-back EOF is stored by PushbackReader as
        // the char 0xFFFF and read back as 65535, which the same cast turns into -1 again, so
        // peeking at the end does not hide EOF from the next read.
        short ch = (short) _reader.read();
        _reader.unread(ch);
        return ch;
    }
    
    /**
     * Read next character.
     * 
     * If we don't get EOF, increment next char number and possibly increment next line number 
     */
    private int nextChar() throws IOException {
        // Uses the same short cast as peekChar, so an EOF that peekChar pushed back still reads as
        // -1; EOF returns before the position counters change.
        short ch = (short) _reader.read();
        if (ch == -1)
            return ch;
        if (_extraChars != null) {
            // An entry of -1 starts a new line at column 1, and any other value is added to the
            // column, so one character can move the column by other than one.
            byte extra = _extraChars[_atChar++];
            if (extra == -1) {
                _nextLineNumber += 1;
                _nextCharNumber = 1;
            } else {
                _nextCharNumber += extra;
            }    
        } else {        
            if (ch == '\n') {
                _nextLineNumber += 1;
                // Resetting to 0 and then adding 1 below leaves the column at 1 after a newline.
                _nextCharNumber = 0;
            }
            _nextCharNumber += 1;
        }
        return ch;        
    }
    
    private void skipWhitespace() throws IOException {
        for (;;) {
            int ch = peekChar();
            if (ch == -1 || !charIsWhitespace(ch))
                return;
            nextChar();
        }
    }

    public ExpressionToken peek() throws IOException, SpectreError {
        if (_nextToken != null)
            return _nextToken;
        // Skipping whitespace before taking the origin makes each token's position point at its
        // first character.
        skipWhitespace();
        Origin origin = new Origin(_streamName, _nextLineNumber, _nextCharNumber);
        StringBuilder data = new StringBuilder();
        ExpressionTokenType typ;
        int ch1 = nextChar();
        switch (ch1) {
        case -1: // EOF
            typ = ExpressionTokenType.TOKEN_END;
            break;
        // '!' is valid only as the first half of "!=".
        case '!': {
            int ch2 = peekChar();
            if (ch2 == -1)
                throw new SpectreError(origin, "'!' at end of expression");
            switch (ch2) {
            case '=': // !=
                typ = ExpressionTokenType.TOKEN_SYMBOL;
                nextChar();
                data.append("!=");
                break;
            default:
                throw new SpectreError(origin, "Invalid sequence '!' '" + (char) ch2 + "'");
            }
            break;
        }
        case '"': // string
        {
            // The escapes \t, \n, \" and \\ are accepted, and a backslash before a line break
            // keeps that line break in the string. An unescaped line break or the end of input
            // raises an error.
            for (;;) {
                int ch = nextChar();
                if (ch == -1 || ch == '\n') {
                    throw new SpectreError(origin, "Unterminated string");
                } else if (ch == '"') {
                    typ = ExpressionTokenType.TOKEN_STRING;
                    break;
                } else if (ch == '\\') {
                    ch = nextChar();
                    // A backslash followed by \r\n is read as backslash-newline; a \r followed by
                    // anything else is rejected.
                    if (ch == '\r') {
                        // Just eat \r, we will treat it as \n
                        ch = nextChar();
                        if (ch != '\n')
                            throw new SpectreError(new Origin(_streamName, _nextLineNumber, _nextCharNumber), "Invalid sequence '\\' '\\r' '" + (char) ch + "' in string");
                    }
                    switch (ch) {
                    case 't':
                        ch = '\t';
                        break;
                    case 'n':
                        ch = '\n';
                        break;
                    case '"':
                    case '\\':
                    case '\n':
                        break;
                    default:
                        throw new SpectreError(new Origin(_streamName, _nextLineNumber, _nextCharNumber), "Invalid escape sequence '\\' '" + (char) ch + "' in string");
                    }
                }
                data.append((char) ch);
            }
            break;
        }
        // A quote followed by identifier characters gives a metavariable whose data is the name
        // without the quote. Digits may come first because charIsIdBody is used, and a bare quote
        // is an error.
        case '\'': 
        {
            for (;;) {
                int ch = peekChar();
                if (charIsIdBody(ch)) {
                    nextChar();
                    data.append((char) ch);
                } else {
                    break;
                }
            }
            if (data.length() == 0)
                throw new SpectreError(origin, "Illegal single quote");
            typ = ExpressionTokenType.TOKEN_METAVAR;
            break;
        }
        case '(': {
            typ = ExpressionTokenType.TOKEN_LEFTPAREN;
            data.append((char) ch1);
            break;
        }
        case ')': {
            typ = ExpressionTokenType.TOKEN_RIGHTPAREN;
            data.append((char) ch1);
            break;
        }
        case '=':
        case '-':
        case '+':
        case '*': {
            typ = ExpressionTokenType.TOKEN_SYMBOL;
            data.append((char) ch1);
            break;
        }
        case ',':
            typ = ExpressionTokenType.TOKEN_COMMA;
            data.append((char) ch1);
            break;
        // After "//", the rest of the line is dropped and peek calls itself, so each comment line
        // costs one level of recursion.
        case '/': {
            int ch2 = peekChar();
            if (ch2 == '/') {
                // Comment line, eat to end of line, or end of expression
                for (;;) {
                    int ch3 = nextChar();
                    if (ch3 == -1 || ch3 == '\n')
                        break;
                }
                return peek();
            } else {
                typ = ExpressionTokenType.TOKEN_SYMBOL;
                data.append((char) ch1);
                break;
            }
        }
        case '<':
        case '>':
        {
            typ = ExpressionTokenType.TOKEN_SYMBOL;
            data.append((char) ch1);
            int ch2 = peekChar();
            if (ch2 == '=') {
                nextChar();
                data.append((char) ch2);
            }
            break;
        }
        default: {
            int ch;
            // Identifiers, including words like "and", "or", "not", "true" and "null", all become
            // TOKEN_ID; the parser tells them apart by their text.
            if (charIsIdStart(ch1)) {
                ch = ch1;
                for (;;) {
                    data.append((char) ch);
                    ch = peekChar();
                    if (charIsIdBody(ch))
                        nextChar();
                    else
                        break;
                }
                typ = ExpressionTokenType.TOKEN_ID;
            } else if (charIsDigit(ch1) || ch1 == '.') {
                boolean startsWithDot = ch1 == '.';
                if (startsWithDot) {
                    // A leading '.' gets an implied whole part of 0
                    data.append('0');
                    ch = ch1;
                } else {
                    for (;;) {
                        data.append((char) ch1);
                        ch = peekChar();
                        if (charIsDigit(ch)) {
                            nextChar();
                            ch1 = ch;
                        } else {
                            break;
                        }
                    }
                }
                // One or two fractional digits give a fixed100 value counted in hundredths,
                // three or more give a double
                if (ch == '.') {
                    // A fixed100 token drops the '.' and pads to two fractional digits. So "3.5"
                    // becomes "350", "3.25" becomes "325" and ".5" becomes "050". A third digit
                    // makes the token a double that keeps its text, as in "3.125", or ".125" which
                    // becomes "0.125".
                    typ = ExpressionTokenType.TOKEN_FIXED100;
                    // A leading '.' was already consumed as ch1, so only a '.' after whole digits
                    // is read here.
                    if (!startsWithDot)
                        nextChar();
                    // next digit must be a digit
                    ch1 = peekChar();
                    if (charIsDigit(ch1)) {
                        nextChar();
                        ch = peekChar();
                        if (charIsDigit(ch)) {
                            int ch2 = ch;
                            nextChar();
                            ch = peekChar();
                            if (charIsDigit(ch)) {
                                typ = ExpressionTokenType.TOKEN_DOUBLE;
                                data.append('.');
                                data.append((char) ch1);
                                data.append((char) ch2);
                                for (;;) {
                                    data.append((char) ch);
                                    nextChar();
                                    ch = peekChar();
                                    if (!charIsDigit(ch))
                                        break;
                                }
                            } else {
                                data.append((char) ch1);
                                data.append((char) ch2);
                            }
                        } else {
                            data.append((char) ch1);
                            data.append('0');
                        }
                    } else {
                        throw new SpectreError(new Origin(_streamName, _nextLineNumber, _nextCharNumber), "The '.' in a number must be followed by at least one digit");
                    }
                } else {
                    typ = ExpressionTokenType.TOKEN_INTEGER;
                }
                // ch is the peeked character just after the number, so input such as "3x" or
                // "1.5e" is rejected here.
                if (charIsIdStart(ch)) {
                    // Not allowed to have id part immediately after the number, no matter what the number type.
                    throw new SpectreError(new Origin(_streamName, _nextLineNumber, _nextCharNumber), "Invalid character '" + (char) ch + "' immediately after number");
                }
            } else {
                throw new SpectreError(new Origin(_streamName, _nextLineNumber, _nextCharNumber), "Invalid character '" + (char) ch1 + "'");
            } 
        }
        }
        _nextToken = new ExpressionToken(origin, typ, data.toString());
        return _nextToken;
    }
    
    public ExpressionToken next() throws SpectreError, IOException {
        ExpressionToken token = peek();
        _nextToken = null;
        // Takes the position after the token, since peek has already advanced past it.
        _lineNumber = _nextLineNumber;
        return token;
    }
    
    public String getStreamName() {
        return _streamName;
    }

    public long getLineNumber() {
        return _lineNumber;
    }    
}
