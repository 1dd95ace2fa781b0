/*
 * Holds one lexical unit passed from the tokenizer to the object parser: kind is one of the
 * constants below, and text, intValue or doubleValue carries its payload depending on that kind.
 */
package com.zallabex.om;

public class token {
    int kind;
    String text;
    double doubleValue;
    int intValue;

    token() {}

    token(int kind) {
        this.kind = kind;
    }

    /**
     * KW_TYPE tokens carry intValue, which the parser uses as an object's type or as an integer
     * attribute value.
     */
    final static int LBRACE = 1,
            RBRACE = 2,
            SEMICOLON = 3,
            STRING = 4,
            INTEGER = 5,
            FLOAT = 6,
            KW_OBJECT = 7,
            KW_VERSION = 8,
            COMMA = 9,
            EQUALS = 10,
            KW_TYPE = 11,
            EOF = 12,
            IDENT = 13,
            ERROR = 14,
            KW_CHARSET = 15,
            RAW_TEXT = 16;
    /**
     * Renders a token for messages: punctuation and keywords print their fixed spelling, STRING
     * and RAW_TEXT their text, numbers their value; IDENT prints "ident" rather than its text, and
     * an unlisted kind gives null.
     */
    @Override
    public String toString() {
        switch (kind) {
        case LBRACE:
                return "{";
        case RBRACE:
                return "}";
        case SEMICOLON:
                return ";";
        case STRING:
                return text;
        case RAW_TEXT:
                return text;
        case INTEGER:
                return Integer.toString(intValue);
        case FLOAT:
                return Double.toString(doubleValue);
        case KW_OBJECT:
                return "object";
        case KW_CHARSET:
            return "charset";
        case KW_VERSION:
                return "version";
        case COMMA:
                return ",";
        case EQUALS:
                return "=";
        case KW_TYPE:
                return "type";
        case EOF:
                return "eof";
        case IDENT:
                return "ident";
        case ERROR:
            return "err";
        }
        return null;
    }
}
