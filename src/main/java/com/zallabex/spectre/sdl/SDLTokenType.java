package com.zallabex.spectre.sdl;

/**
 * Types of simple tokens that can be emitted from a Lexer.
 */
public enum SDLTokenType
{
    /**
     * The parser appends the data of newline and comment tokens as comment text, so those tokens
     * carry their source text.
     */
    TOKEN_NEWLINE, // a line break
    TOKEN_LEFTBRACE, // {
    TOKEN_RIGHTBRACE, // }
    TOKEN_EQUALS, // =

    /**
     * a comment
     */
    TOKEN_COMMENT,

    /**
     * an integer
     */
    TOKEN_INTEGER,

    /**
     * a fixed-point number, stored in hundredths
     */
    TOKEN_FIXED100,


    /**
     * a floating point number
     */
    TOKEN_DOUBLE,


    /**
     * a string
     */
    TOKEN_STRING,

    /**
     * an expression
     */
    TOKEN_EXPRESSION,

    /**
     * a boolean
     */
    TOKEN_BOOLEAN,

    /**
     * the null keyword
     */
    TOKEN_NULL,


    /**
     * an identifier
     */
    TOKEN_ID,

    /**
     * end of file
     */
    TOKEN_END

}
