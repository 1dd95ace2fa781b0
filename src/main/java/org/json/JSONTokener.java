/*
 * Turns JSON text, read character by character from a String or a Reader, into values: JSONObject
 * and JSONArray instances, Strings, Booleans, Integer, Long or Double numbers, or null. A
 * PushbackReader gives one character of lookahead through back(), and next() and back() keep the
 * line and column counters that syntaxError puts in its messages. nextValue is the entry point. On
 * '{' or '[' it pushes the bracket back and hands the tokener to the JSONObject or JSONArray
 * constructor, which reads the rest.
 */
package org.json;

import java.io.IOException;
import java.io.PushbackReader;
import java.io.Reader;
import java.io.StringReader;

class JSONTokener
{
  /**
   * Built with PushbackReader's default one-character buffer, so back must not be called twice
   * without a read in between.
   */
  private final PushbackReader _reader;
  /**
   * The line starts at 1. The character count is the position within the current line of the last
   * character read.
   */
  private int _lineNumber, _charNumber;
  
  JSONTokener(String in)
  {
    _lineNumber = 1;
    _charNumber = 0;
    _reader = new PushbackReader(new StringReader(in));
  }
  
  JSONTokener(Reader in)
  {
    _lineNumber = 1;
    _charNumber = 0;
    _reader = new PushbackReader(in);
  }
  
  /**
   * Unreading -1 leaves the counters untouched, since reading end of input never advanced them.
   */
  final void back(int c) throws IOException
  {
    _reader.unread(c);
    if(c == '\n')
    {
      _lineNumber--;
      _charNumber = -1;
    }
    else if(c != -1)
    {
      _charNumber--;
    }
  }
  
  private int next() throws IOException
  {
    int ret = _reader.read();
    if(ret == '\n')
    {
      _lineNumber += 1;
      _charNumber = 0;
    }
    else if(ret != -1)
    {
      _charNumber++;
    }
    return ret;
  }
  
  /**
   * Reads exactly len characters and raises a syntax error if input ends first.
   */
  private String next(int len) throws IOException
  {
    StringBuilder ret = new StringBuilder();
    for(int i = 0; i < len; i++)
    {
      int ch = next();
      if(ch == -1)
      {
        throw syntaxError("Substring bounds error");
      }
      else
      {
        ret.append((char)ch);
      }
    }
    return ret.toString();
  }
      
  /**
   * Skips whatever Character.isWhitespace accepts and returns the first other character, or -1 at
   * end of input.
   */
  public int nextClean() throws IOException
  {
    int ret;
    do
    {
      ret = next();
    }
    while(ret != -1 && Character.isWhitespace((char)ret));
    return ret;
  }
  
  /**
   * The opening quote has already been consumed by nextValue. Reads through the closing quote and
   * returns the text with escapes decoded.
   */
  private String nextString() throws IOException
  {
    StringBuilder ret = new StringBuilder();
    for(;;)
    {
      int ch = next();

      switch(ch)
      {
        // A raw line break inside a string is an error; it must be written as an escape.
        case -1: case '\n': case '\r':
        {
          throw syntaxError("Unterminated string");
        }
        
        case '"':
        {
          return ret.toString();
        }
        
        case '\\':
        {
          ch = next();
          switch(ch)
          {
            case -1:
            {
              throw syntaxError("Unterminated string");
            }
            
            case 'b':
            {
              ret.append('\b');
              break;
            }
            
            case 'f':
            {
              ret.append('\f');
              break;
            }
            
            case 'n':
            {
              ret.append('\n');
              break;
            }
            
            case 'r':
            {
              ret.append('\r');
              break;
            }
            
            case 't':
            {
              ret.append('\t');
              break;
            }
            
            case 'u':
            {
              // Needs exactly four characters; non-hex ones give the parse error below.
              String t = next(4);
              try
              {
                ret.append((char)Integer.parseInt(t, 16));
              }
              catch(NumberFormatException e)
              {
                throw syntaxError("Cannot parse unicode character " + "\\u" + t);
              }
              break;
            }
            
            default:
            {
              // Any other escaped character stands for itself, so \" gives " and \/ gives /.
              ret.append((char)ch);
            }
          }
          break;
        }
        
        default:
        {
          ret.append((char)ch);
        }
      }
    }
  }
  
  /**
   * Bare tokens also cover true, false and null in any letter case, and numbers.
   */
  public Object nextValue() throws IOException
  {
    int ch = nextClean();
    switch(ch)
    {
      case '{':
      {
        back(ch);          
        return new JSONObject(this);
      }
      
      case '[':
      {
        back(ch);
        return new JSONArray(this);
      }

      case '\"':
      {
        return nextString();
      }
      
      case -1:
      {
        throw syntaxError("Missing value");
      }
    }

    // Unquoted token: literal or number.
    StringBuilder value = new StringBuilder();
    boolean maybeInteger = true;
    boolean maybeDouble = true;
    
    // Collects characters up to whitespace, a structural or reserved character in this list, or
    // end of input, and tracks which number forms the token could still be.
    while(ch != -1 && !Character.isWhitespace((char)ch) && ",:]}/\\\"[{;=#".indexOf(ch) < 0)
    {
      if((ch >= '0' && ch <= '9') || ch == '-')
      {
      }
      else
      {
        maybeInteger = false;
        if(!(ch == '.' || ch == 'e' || ch == 'E' || ch == '+' || ch == '-'))
        {
          maybeDouble = false;
        }
      }
      
      value.append((char)ch);
      ch = next();
    }
    
    if(ch != -1)
    {
      // The terminator is pushed back so the caller sees the ',' or closing bracket.
      back(ch);
    }
    
    String s = value.toString().trim();

    if(s.equals(""))
    {
      throw syntaxError("Missing value");
    }
    else if(s.equalsIgnoreCase("true"))
    {
      return Boolean.TRUE;
    }
    else if(s.equalsIgnoreCase("false"))
    {
      return Boolean.FALSE;
    }
    else if(s.equalsIgnoreCase("null"))
    {
      return null;
    }

    // Use the smallest integer type that fits.
    if(maybeInteger)
    {
      try
      {
        // Digits and '-' only: "12" gives an Integer, and "3000000000" fails as an int and becomes
        // a Long.
        return Integer.valueOf(s);
      }
      catch(Exception exception)
      {
        try
        {
          // A digit run too long even for long reaches the syntax error below rather than becoming
          // a Double.
          return Long.valueOf(s);
        }
        catch(Exception further)
        {
        }
      }
    }
    else if(maybeDouble)
    {
      try
      {
        // Covers forms such as "1.5e3", which gives 1500.0, or "+5", which gives 5.0.
        return Double.valueOf(s);
      }
      catch(Exception further)
      {
      }
    }
    
    throw syntaxError("Cannot parse value " + JSONObject.quote(s));
  }
  
  /**
   * Returns the exception instead of throwing it, so callers write "throw syntaxError(...)". The
   * message reads json:line:column: text.
   */
  public final JSONException syntaxError(String msg)
  {
    return new JSONException("json:" + _lineNumber + ":" + _charNumber + ": " + msg);
  }
}
