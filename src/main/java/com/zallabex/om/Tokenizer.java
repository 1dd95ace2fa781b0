package com.zallabex.om;

import com.zallabex.libutil.CharacterEncoding;

import java.io.IOException;
import java.io.InputStream;

/** Extracts tokens from an Open Models Format document, using buffered reads.
	* Note that the end-of-document is a returned token rather than an exception.
	*/
	class Tokenizer {
		
		private int bufferLimit;		// amount of data copied to buffer, not zero-terminator
		int lineNumber;			// current line number in the source file.
		private int position;			// token position in the buffer
		private byte[] buffer;	// input buffer
		private boolean endReached;
		private token pendingToken;	// push-back slot
		private InputStream input;	// byte stream of the model
		
		private token semicolonToken;	// preallocated tokens, reused for each occurrence
		private token openBraceToken;
		private token closeBraceToken;
		private token commaToken;
		private token equalsToken;
		
		byte[] wordBuffer = new byte[100];	// place to put words and numbers
		byte[] stringBuffer = new byte[512];	// place to put strings; enlarged when needed
		
		String encoding;
		
		//------------------------
		//      Methods
		//------------------------
		
		/** Creates a model tokenizer based on a given InputStream.
			*/
		Tokenizer(InputStream in, String encoding) {
			lineNumber = 1;
			buffer = new byte[1024];
			input = in;
			this.encoding = encoding;
			
			semicolonToken = new token(3);
			openBraceToken = new token(1);
			closeBraceToken = new token(2);
			commaToken = new token(9);
			equalsToken = new token(10);
		}
		
		/** Tokenizes to the next token.
			* @return A token; at the end of the document, an end-of-model token.
			* @throws IOException If an I/O error occurs.
			*/
		token nextToken() throws IOException {
			token theToken;
			int c = '\0';
			
			// A pushed-back token is returned before anything else is read.
			if (pendingToken != null) {
				token t = pendingToken;
				pendingToken = null;
				return t;
			} else if (endReached) {
				theToken = new token();
				theToken.kind = 12;
				return theToken;
			} else if (position >= bufferLimit) {
				if (!fillBuffer()) {
					endReached = true;
					theToken = new token();
					theToken.kind = 12;
					return theToken;
				}
			}
			
			try {
				// Skip white space and comments until a token starts
				while (true) {
					c = buffer[position];
					
					switch (c) {
						// 0 marks the end of loaded data, so the buffer is refilled and the same
						// position is examined again.
						case 0:
							if (!fillBuffer()){
								endReached = true;
								return new token(12);
							}
							break;
						case 26:		// Ctrl-Z ends the document
							endReached = true;
							return new token(12);
						case '{':
							position++;
							// These punctuation tokens are shared instances, so callers must not
							// change their fields.
							return openBraceToken;
						case '}':
							position++;
							return closeBraceToken;
						case ',':
							position++;
							return commaToken;
						case ';':
							position++;
							return semicolonToken;
						case '=':
							position++;
							return equalsToken;
						case ' ':
						case '\r':
						case '\t':
						case '\n':
							skipSpaces();						// Grab whole string of spaces
							break;
						case '/':
							// only "//" line comments are allowed
							position++;
							c = buffer[position];
							// The '/' may be the last byte loaded, so the buffer is refilled
							// before looking for the second one.
							if (c == 0) {
								if (!fillBuffer()) {
									endReached = true;
									c = '/';
									throw new ModelException();
								}
								c = buffer[position];
							}
							if (c != '/') {
								c = '/';
								throw new ModelException();
							}
							skipLineComment();
							break;
						case '"':
							return readString();
						case '\'':
							return readType();
						default:
							if (c == '.' || Character.isDigit((char) c) || c == '-')
								return readNumber();
							else if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
								return readWord();
							} else
								throw new ModelException();
					}
				}
			} catch (ModelException x) {
				// c still holds the offending character, reset to '/' for a bad comment start, for
				// the message. position++ steps over it so the next call does not fail on the same
				// byte again.
				if (obj.err_reporter != null)
				obj.err_reporter.report("Syntax error: Unrecognized character " + String.valueOf(c) + " on line " + String.valueOf(lineNumber));
				position++;
				return new token(14);
			}
		}
		
		/**
		 * There is only one slot, so pushing back twice without a read loses the earlier token.
		 */
		void pushBack(token t) {
			pendingToken = t;
		}
		
		/** Skips tokens until a specific kind is found.  It will read past the
			* specified token.
			*/
		void skipTo(int tokenKind) throws IOException {
			int c = '\0';
			
			// A pushed-back token of the target kind ends the skip; any other is discarded.
			if (pendingToken != null) {
				if (pendingToken.kind == tokenKind) {
					token t = pendingToken;
					pendingToken = null;
					return;
				}
				
				pendingToken = null;
			}
			
			if (endReached) return;
			else if (position >= bufferLimit) {
				if (!fillBuffer()) {
					endReached = true;
				}
			}
			
			while (true) {
				c = buffer[position];
				
				switch (c) {
					case 0:
						break;
					case '{':
					case '}':
					case ',':
					case '=':
						position++;
						continue;
					case ';':
						position++;
						// Only a semicolon target and word-kind targets can end the skip; braces,
						// commas and equals signs are always stepped over.
						if (tokenKind == 3)
						return;
						continue;
					case ' ':
					case '\r':
					case '\t':
					case '\n':
						skipSpaces();						// Grab whole string of spaces
						continue;
					case '/':
						position++;
						c = buffer[position];
						if (c == 0) {
							if (!fillBuffer()) {
								endReached = true;
							}
							c = buffer[position];
						}
						if (c != '/') {
							c = '/';
							continue;
						}
						
						skipLineComment();
						continue;
					case '"':
						skipString();
						continue;
					case '\'':
						skipSixBytes();
						continue;
					default:
						if (c == '.' || Character.isDigit((char) c) || c == '-')
						skipNumber();
						else if ((c >= ('a') && c <= ('z')) || (c >= 'A' && c <= 'Z')) {
							// readWord consumes the word, so a match returns with the word already
							// read past.
							token t = readWord();
							if (t.kind == tokenKind)
							return;
						} else
						position++;						// Skip unrecognized targets.
						continue;
				}
				if (!fillBuffer()) {
					endReached = true;
					return;
				}
			}
		}
		
		/** Fill the buffer with a bunch of data from the input stream.  This method does not need to be called
			* explicitly.
			* @return true if a buffer was filled, or false if the end of the stream has been reached.
			* @throws IOException If a stream read's error occurs.
			*/
		private boolean fillBuffer() throws IOException {
			if (endReached) return false;
			if (position != 0) {
				position = 1;				// new data is read in after the first byte
			}
			// Reads stop one short of the 1024-byte buffer so that buffer[bufferLimit] can always
			// hold the 0 terminator. Every scanning loop treats a 0 byte as the signal to call
			// fillBuffer.
			int read = input.read(buffer, position, (1023  - position));
			if (read <= 0) {
				// At end of stream a 0 stays at position, so later scans see it again and each
				// further call returns false.
				buffer[position] = 0;
				bufferLimit = position;
				return false;
			}
			buffer[position + read] = 0;
			bufferLimit = position + read;
			return true;
		}
		
		/** Extracts a number from the text.  This is a double if it contains a '.', otherwise
			* an int32.
			*/
		token readNumber() throws IOException {
			token theToken;
			boolean isDouble = false;
			boolean negative = false;
			int idx = 0;
			int intValue = 0;
			int c = buffer[position];
			while (((c >= '0' && c <= '9') || c == '-' || c == '.') || c == '\0') {
				if (c == '-')
				negative = true;
				if (c == '.')
				isDouble = true;
				if (c == '\0') {
					if (!fillBuffer()) {
						endReached = true;
						break;
					} else
					c = buffer[position];
				} else {
					// Digits build the int directly, ignoring '-' and '.', and the sign is applied
					// at the end. Values past the int range wrap; for example, 2147483648 becomes
					// -2147483648.
					if (c >= '0' && c <= '9') intValue = intValue * 10 + (c - '0');
					// More than 100 characters yields an error token, with the number only partly
					// consumed.
					if (idx >= wordBuffer.length) {
						if (obj.err_reporter != null)
						obj.err_reporter.report("Syntax error on line " + String.valueOf(lineNumber) +
						". Number contains too many characters.");
						return new token(14);
					}
					wordBuffer[idx++] = (byte) c;
					position++;
					c = buffer[position];
				}
			}
			
			theToken = new token();
			try {
				if (isDouble) {
					String s = new String(wordBuffer, 0, idx);
					theToken.kind = 6;
					// The double is parsed from the collected text. If parsing fails, the token
					// keeps whatever kind and values its constructor gave it.
					theToken.doubleValue = Double.valueOf(s);
				} else {
					theToken.kind = 5;
					if (negative) intValue = -intValue;
					theToken.intValue = intValue;
				}
			} catch (NumberFormatException x) {
			}
			return theToken;
		}
		
		/** Reads a word and converts it into a token, recognising the keywords
			* "version", "object" and "charset".
			*/
		token readWord() throws IOException {
			token t;
			int idx = 0;
			
			int c = buffer[position];
			while ((c >= '0' && c <= '9')
			|| (c >= 'a' && c <= 'z')
			|| (c >= 'A' && c <= 'Z')
			|| c == '_' || c == '\0') {
				if (c == '\0') {
					if (!fillBuffer()) {
						endReached = true;
						break;
					}
					c = buffer[position];
				} else {
					// Words longer than 99 characters are cut to 99 but still fully consumed.
					if (idx < wordBuffer.length - 1)
					wordBuffer[idx++] = (byte) c;
					position++;
					c = buffer[position];
				}
				
			}
			t = new token(13);
			t.text = new String(wordBuffer, 0, idx);
			
			// Keywords match case-insensitively. The length and first-letter checks avoid the
			// string comparison for most words.
			if (idx == 7 &&                               // Check for "version"
			(wordBuffer[0] == ('v') || wordBuffer[0] == ('V')) &&
			t.text.equalsIgnoreCase("version")) {
				t.kind = 8;
			} else if (idx == 6 && (wordBuffer[0] == ('o') || wordBuffer[0] == ('O')) &&            // Check for "object"
			t.text.equalsIgnoreCase("object")) {
				t.kind = 7;
			}
			else if (idx == 7 && (wordBuffer[0] == 'c' || wordBuffer[0] == 'C') &&            // Check for "charset"
			t.text.equalsIgnoreCase("charset")) {
				t.kind = 15;
			}
			
			return t;
		}
		
		/** Reads a double-quoted string.  This method reports strings which run across lines,
			* joins adjacent quoted pieces, and fixes escaped characters.  If the end of the stream
			* comes in the middle of a string, an error token is returned.  The buffer is enlarged
			* whenever necessary to accommodate very long strings.
			*/
		token readString() throws IOException {
			int length = 0;
			
			// stringBuffer is a field, so any growth is kept for later strings; length starts at 0
			// on each call.
			position++;				// Skip double quote
			int c = buffer[position];
			try {
				while (true) {
					if (c == 0) {
						if (!fillBuffer()) {
							throw new UnexpectedEndException();
						}
						c = buffer[position];
					}
					else if (c == '\r' || c == '\n') {
						// A raw CR or LF inside quotes ends the string with an error token.
						break;
					}
					else if (c == '"') {
						// String pieces "foo" "bar" are "foobar"; white space and
						// // comments may stand between them.
						position++;
						c = buffer[position];
						
						if (c == 0) {
							if (!fillBuffer()) {
								endReached = true;
							} else {
								c = buffer[position];
							}
						}
						// After a closing quote, spaces, newlines and // comments are skipped. A
						// following '"' continues the same string; anything else ends it and is
						// left unread.
						for (;Character.isWhitespace((char) c) || c == '/';) {
							if (Character.isWhitespace((char) c)) {
								skipSpaces();
								c = buffer[position];
							} else {
								position++;
								c = buffer[position];
								if (c == 0) {
									if (!fillBuffer()) {
										endReached = true;
										break;
									}
									c = buffer[position];
								}
								if (c == '/') {
									skipLineComment();
									c = buffer[position];
								} else
								position--;			// not a comment; step back to the '/'
							}
						}
						if (buffer[position] == '"') {
							position++;
							c = buffer[position];
						} else {
							token t = new token(4);
							t.text = CharacterEncoding.decode(stringBuffer, 0, length, encoding);
							return t;
						}
					}
					else if (c == '\\') {
						position++;
						c = buffer[position];
						if (c == 0) {
							if (!fillBuffer()) throw new UnexpectedEndException();
							c = buffer[position];
						}
						switch (c) {
							case 'n':
							// The buffer doubles when full, for example from 512 to 1024 bytes.
							if (length == stringBuffer.length) {
								byte[] bs = new byte[stringBuffer.length + stringBuffer.length];
								System.arraycopy(stringBuffer, 0, bs, 0, stringBuffer.length);
								stringBuffer = bs;
							}
							stringBuffer[length++] = '\n';
							position++;
							c = buffer[position];
							break;
							case 'r':
							if (length == stringBuffer.length) {
								byte[] bs = new byte[stringBuffer.length + stringBuffer.length];
								System.arraycopy(stringBuffer, 0, bs, 0, stringBuffer.length);
								stringBuffer = bs;
							}
							stringBuffer[length++] = '\r';
							position++;
							c = buffer[position];
							break;
							case 't':
							if (length == stringBuffer.length) {
								byte[] bs = new byte[stringBuffer.length + stringBuffer.length];
								System.arraycopy(stringBuffer, 0, bs, 0, stringBuffer.length);
								stringBuffer = bs;
							}
							stringBuffer[length++] = '\t';
							position++;
							c = buffer[position];
							break;
							case 'f':
							if (length == stringBuffer.length) {
								byte[] bs = new byte[stringBuffer.length + stringBuffer.length];
								System.arraycopy(stringBuffer, 0, bs, 0, stringBuffer.length);
								stringBuffer = bs;
							}
							stringBuffer[length++] = '\f';
							position++;
							c = buffer[position];
							break;
							case 'b':
							if (length == stringBuffer.length) {
								byte[] bs = new byte[stringBuffer.length + stringBuffer.length];
								System.arraycopy(stringBuffer, 0, bs, 0, stringBuffer.length);
								stringBuffer = bs;
							}
							stringBuffer[length++] = '\b';
							position++;
							c = buffer[position];
							break;
							case '"':
							if (length == stringBuffer.length) {
								byte[] bs = new byte[stringBuffer.length + stringBuffer.length];
								System.arraycopy(stringBuffer, 0, bs, 0, stringBuffer.length);
								stringBuffer = bs;
							}
							stringBuffer[length++] = '"';
							position++;
							c = buffer[position];
							break;
							case '\\':
							if (length == stringBuffer.length) {
								byte[] bs = new byte[stringBuffer.length + stringBuffer.length];
								System.arraycopy(stringBuffer, 0, bs, 0, stringBuffer.length);
								stringBuffer = bs;
							}
							stringBuffer[length++] = '\\';
							position++;
							c = buffer[position];
							break;
							// Reads up to three octal digits. The value keeps only its low 8 bits,
							// so \777 (511) becomes 0xFF.
							case '0': case '1': case '2': case '3':
							case '4': case '5': case '6': case '7': {
								//we already got one octal digit, read up to two more
								int val = c - '0';
								position++;
								c = buffer[position];
								for (int i = 0; i < 2;++i) {
									if (c == 0) {
										if (!fillBuffer()) throw new UnexpectedEndException();
										c = buffer[position];
									}
									if (c >= '0' && c <= '7') {
										val *= 8;
										val += (c - '0');
										position++;
										c = buffer[position];
									} else
									break;
								}
								if (length == stringBuffer.length) {
									byte[] bs = new byte[stringBuffer.length + stringBuffer.length];
									System.arraycopy(stringBuffer, 0, bs, 0, stringBuffer.length);
									stringBuffer = bs;
								}
								stringBuffer[length++] = (byte) val;
								//we already have the next char
							} break;
							default:
							//take the \ AND the unknown char
							if (length >= stringBuffer.length - 1) {
								byte[] bs = new byte[stringBuffer.length + stringBuffer.length];
								System.arraycopy(stringBuffer, 0, bs, 0, stringBuffer.length);
								stringBuffer = bs;
							}
							stringBuffer[length++] = '\\';
							stringBuffer[length++] = (byte) c;
							position++;
							c = buffer[position];
						}
					} else {
						if (length == stringBuffer.length) {
							byte[] bs = new byte[stringBuffer.length + stringBuffer.length];
							System.arraycopy(stringBuffer, 0, bs, 0, stringBuffer.length);
							stringBuffer = bs;
						}
						stringBuffer[length++] = (byte) c;
						position++;
						c = buffer[position];
					}
				}
			} catch (UnexpectedEndException x) {
				endReached = true;
				if (obj.err_reporter != null)
				obj.err_reporter.report("Syntax error on line " + String.valueOf(lineNumber) +
				". End of file encountered in middle of quoted string.");
				return new token(14);
			}
			if (obj.err_reporter != null)
			obj.err_reporter.report("Syntax error on line " + String.valueOf(lineNumber) +
			". Quoted string spans across lines.");
			// The line break is counted and stepped over here, so skipSpaces does not count it
			// again.
			if (c == '\n') {
			++lineNumber;
			position++;
			}
			return new token(14);
		}
		
		/** Converts a type-value like 'abcd' into a token.  This is a 4 character representation
			* of a single long value.
			*/
		token readType() throws IOException {
			token typeToken;
			
			try {
				int type = 0;
				for (int i = 0; i < 4; i++) {
					position++;
					int c = buffer[position];
					if (c == 0) {
						if (!fillBuffer()) throw new UnexpectedEndException();
						c = buffer[position];
					}
					// A quote or line break among the four characters, as in 'ab', is reported as
					// a premature end.
					if (c == '\'' || c == '\r' || c == '\n') throw new UnexpectedEndException();
					// The four characters are packed big-endian, one per byte; for example, 'ABCD'
					// gives 0x41424344 = 1094861636.
					type = type * 256 + ((char)c);
				}
				position++;					// Grab close quote
				int c = buffer[position];
				if (c == 0) {
					if (!fillBuffer()) throw new UnexpectedEndException();
					c = buffer[position];
				}
				if (c != '\'') {
					if (obj.err_reporter != null)
					obj.err_reporter.report("Syntax error on line " + String.valueOf(lineNumber) +
					".  Malformed type expression.");
					return new token(14);
				}
				position++;
				
				typeToken = new token(11);
				typeToken.intValue = type;
			} catch (UnexpectedEndException x) {
				if (obj.err_reporter != null)
				obj.err_reporter.report("Synax error on line " + String.valueOf(lineNumber) + ".  Premature end of type.");
				return new token(14);
			}
			return typeToken;
		}
		
		/** Skips over a block of spaces, tabs, and CRs until the next interesting character is
			* found.  This method does not return a token, but leaves the reader positioned to read.
			*/
		void skipSpaces() throws IOException {
			// The caller has already seen one whitespace character at position, so it is stepped
			// over first. Only '\n' advances lineNumber.
			if (buffer[position] == '\n') lineNumber++;
			position++;
			int c = buffer[position];
			while (c == ' ' || c == 0 || c == '\n' || c == '\t' || c == '\r') {
				if (c == '\n') {
					lineNumber++;
					position++;
					c = buffer[position];
				}
				else if (c == '\0') {
					if (!fillBuffer()) {
						endReached = true;
						return;
					} else {
						c = buffer[position];
					}
				} else {
					position++;
					c = buffer[position];
				}
			}
		}
		
		/** Skips over a line comment.
			*/
		void skipLineComment() throws IOException {
			int c = buffer[position];
			// Stops at CR or LF and steps over that one character; lineNumber advances only when
			// it is LF.
			while (c != '\r' && c != '\n') {
				if (c == 0) {
					if (!fillBuffer()) {
						endReached = true;
						return;
					} else {
						c = buffer[position];
					}
				} else {
					position++;
					c = buffer[position];
				}
			}
			if (c == '\n') lineNumber++;
			position++;
		}
		
		/** Skips to the very next line.  This is a special purpose method.
			*/
		void skipToLineEnd() throws IOException {
			int c = buffer[position];
			// Unlike skipLineComment, only LF ends the line here, so a CR is skipped like any
			// other character.
			while (c != '\n') {
				if (c == 0) {
					if (!fillBuffer()) {
						endReached = true;
						return;
					} else {
						c = buffer[position];
					}
				} else {
					position++;
					c = buffer[position];
				}
			}
			if (c == '\n') lineNumber++;
			position++;
		}
		
		/** Skips characters in single quotes for a total of 6 bytes including the quotes.
			*/
		void skipSixBytes() throws IOException {
			// Starting on the opening quote, six steps leave position just past a four-character
			// type such as 'abcd'. The content is not checked.
			for (int i = 0; i < 6; ++i) {
				position++;
				int c = buffer[position];
				if (c == 0) {
					if (!fillBuffer()) {
						endReached = true;
						return;
					} else {
						c = buffer[position];
					}
				}
			}
		}
		
		/** Skips over a double-quoted string, including its closing quote.
			*/
		void skipString() throws IOException {
			position++;
			int c = buffer[position];
			for (;;) {
				// Stops at the closing quote or a line break, and the final position++ steps over
				// it.
				if (c == '"' || c == '\r' || c == '\n') break;
				if (c == 0) {
					if (!fillBuffer()) {
						endReached = true;
						return;
					} else {
						c = buffer[position];
					}
				}
				// An escaped character is stepped over, so \" does not end the skip.
				if (c == '\\') {
					position++;
					c = buffer[position];
					if (c == 0) {
						if (!fillBuffer()) {
							endReached = true;
							return;
						} else {
							c = buffer[position];
						}
					}
				}
				position++;
				c = buffer[position];
			}
			position++;
		}
		
		/** Skips characters that look like numbers until a non-numeric character is found.
			*/
		void skipNumber() throws IOException {
			int c = buffer[position];
			// Accepts digits, '-' and '.' in any order.
			for (;(Character.isDigit((char) c) || c == '-' || c == '.') || c == '\0';) {
				if (c == '\0') {
					if (!fillBuffer()) {
						endReached = true;
						return;
					} else {
						c = buffer[position];
					}
				}
				position++;
				c = buffer[position];
			}
		}
		
		public String getEncoding() { return encoding; }
	}
