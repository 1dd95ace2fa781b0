package com.zallabex.display;

import com.zallabex.i18n.Messages;

/**
 * A utility class for extracting tokens used in parsing textual references.
 */
class ReferenceToken
{
	/**
	 * end is the index just past the token, where the next parse call can resume; e.g. parsing "a,
	 * b" from 0 gives text "a" and end 1, and parsing again from 1 gives "b" and end 4.
	 */
	public String text;
	public boolean negated, quoted, braced;
	public int end;

	private ReferenceToken(String text, boolean negated, boolean quoted, boolean braced, int end)
	{
		this.text = text;
		this.negated = negated;
		this.quoted = quoted;
		this.braced = braced;
		this.end = end;
	}

	/**
	 * Extract a token.
	 * Leading white space and the separators ',', '}', ']', '=' and '!' are skipped; a '!' among them
	 * marks the token as negated. The token then runs up to the next ',', '=', '!', ']' or '}'.
	 * Text in double quotes or in braces is taken as is; otherwise trailing white space is trimmed.
	 *
	 * @return the token, or null if no token text was found.
	 */
	public static ReferenceToken parse(String text, int start) throws ReferenceException
	{
		String token = null;
		boolean negated = false, quoted = false, braced = false;
		int i = start;
		int end = text.length();

		// Axe white space and separators
		while ((i < end) &&
			   (((text.charAt(i) == '=') || (text.charAt(i) == '}') || (text.charAt(i) == ']') ||
				 (text.charAt(i) == ',') ||
				 Character.isWhitespace(text.charAt(i))) || (text.charAt(i) == '!')))
		{
			// A '!' anywhere among the skipped separators negates the token, e.g. "= !x" yields x
			// negated.
			if (text.charAt(i) == '!')
				negated = true;
			i++;
		}

		// Extract token
		start = i;
		while (i < end)
		{
			// A quoted or braced part does not end the token: scanning goes on after it, a later
			// quoted or braced part replaces it, and plain text around it is dropped.
			if ((text.charAt(i) == ',') || ((text.charAt(i) == '=') || (text.charAt(i) == '!') || (text.charAt(i) == ']') || (text.charAt(i) == '}')))
				break;
			else if (text.charAt(i) == '"')
			{
				quoted = true;
				i++;
				start = i;
				i = text.indexOf('"', i);
				if (i < 0)
					throw new ReferenceException(Messages.getString("reference_parse_err")); //$NON-NLS-1$
				token = text.substring(start, i);

				i++;
			}
			else if (text.charAt(i) == '{')
			{
				braced = true;
				i++;
				start = i;
				i = text.indexOf('}', i);
				if (i < 0)
					throw new ReferenceException(Messages.getString("reference_parse_err")); //$NON-NLS-1$
				token = text.substring(start, i);
				i++;
			}
			else
				i++;
		}

		// Only plain text is trimmed here; an empty quoted string still yields a token with empty
		// text instead of null.
		if (token == null)
		{
			while ((i > start) && (Character.isWhitespace(text.charAt(i - 1))))
				i--;
			if (start >= i)
				return null;
			token = text.substring(start, i);
		}
		return new ReferenceToken(token, negated, quoted, braced, i);
	}
}
