/*
 * Parses a text filter into a tree of Node objects and then tests every focussed row of a colset
 * against that tree, selecting the rows that match. Parsing is recursive descent: parseOr calls
 * parseAnd, which calls parseUnary, which reads comparisons through parseOperand and
 * parseOperator. All of these share the source/pos/end cursor and the error field, and each
 * returns null as soon as error is set. parse_complex_find has to store a tree in root before
 * execute_find can find anything, and executeFind reads values through evaluate and nodeValue.
 */
package com.zallabex.mdl;

import com.zallabex.col.mem_col;
import com.zallabex.col.ttypes;
import com.zallabex.i18n.Messages;
import com.zallabex.libcolset.action_select;
import com.zallabex.libcolset.colset;
import com.zallabex.om.errobj_exception;

import java.text.DecimalFormatSymbols;

public class complex_find {
	/**
	 * The text being parsed, the read cursor into it, and its length; each step that consumes
	 * input also skips the whitespace after it.
	 */
	String source;
	int pos;
	int end;

	/**
	 * Operators and leaf kinds share one code space in Node.opType.
	 */
	private static final short OP_OR           = 1;
	private static final short OP_AND          = 2;
	private static final short OP_GREATER      = 3;
	private static final short OP_LESS         = 4;
	private static final short OP_GREATER_EQ   = 5;
	private static final short OP_LESS_EQ      = 6;
	private static final short OP_EQUAL        = 7;
	private static final short OP_NOT_EQUAL    = 8;
	private static final short OP_NOT          = 9;
	private static final short OP_CONTAINS     = 10;
	private static final short OP_BEGINS_WITH  = 11;
	private static final short NODE_COLUMN     = 12;
	private static final short NODE_STRING     = 13;
	private static final short NODE_NUMBER     = 14;
	private static final short OP_RESERVED     = 15;
	
	/**
	 * Error codes for the error field; 0 means no error, and errorMessage turns a code into text.
	 */
	private static final int ERR_BAD_TYPE = 1000;
	private static final int ERR_UNKNOWN_OP = 1007;
	private static final int ERR_MISSING_PARENS = 1016;
	private static final int ERR_MISSING_TERM = 1070;
	private static final int ERR_MISSING_QUOTE = 1072;
	private static final int ERR_EXTRA_CHARS = 1073;

	/**
	 * Holds the first failure; every parse and evaluation step checks it after each call and
	 * unwinds. Only parse_complex_find resets it.
	 */
	private int error = 0;
	private colset colset;

	/**
	 * Flags that execute_find stores for executeFind and evaluate.
	 */
	private boolean startAfterSelection;
	private boolean negate;
	private boolean caseSensitive;

	/*
	 * Value types: 8 is a string, 11 a number, -1 a boolean expression.
	 */
	class Node {
		short opType;
		/**
		 * Set for operators only: one child for not, two for the others.
		 */
		Node[] children;

		int column;
		Object value;
		int valueType;

		@Override
		public String toString() {
			return "["+opType+","+children+","+column+","+valueType+","+value+"]";
		}
	}
	
	/**
	 * Tree from the last parse that had no error; a failed parse leaves the previous tree in
	 * place.
	 */
	private Node root = null;

  /**
   * Code 0 yields null, so results without an error carry no message.
   */
  private String errorMessage(int error_code) {
    switch (error_code) {
      case 0:
      return null;

      case ERR_BAD_TYPE:
      return Messages.getString("cf_bad_type");

      case ERR_UNKNOWN_OP:
      return Messages.getString("cf_unknown_op");

      case ERR_MISSING_PARENS:
      return Messages.getString("cf_missing_parens");

      case ERR_MISSING_TERM:
      return Messages.getString("cf_missing_term");

      case ERR_MISSING_QUOTE:
      return Messages.getString("cf_missing_quote");

      case ERR_EXTRA_CHARS:
      return Messages.getString("cf_extra_chars");
    }
    return Messages.formatString("cf_unknown_error", error_code);
  }

	/**
	 * The whole input must be used up. For "a > 1 )", parseOr stops at ')' and ERR_EXTRA_CHARS is
	 * reported; position tells where parsing stopped.
	 */
	public find_results parse_complex_find(colset _colset, String s) {
		colset = _colset;
		find_results res = new find_results();

		source = s;
		pos = 0;
		end = s.length();
		error = 0;

		skipWhitespace();
		// Input that is empty or only whitespace returns default results and keeps root unchanged.
		if (pos==end) return res; //support concept of empty filter

		Node node = parseOr();
		
		if (error==0 && pos!=end) {
			error = ERR_EXTRA_CHARS;
		}
		if (error==0) root = node;
		res.error = error;
		res.err_str = errorMessage(error);
		res.position = pos;
		
		return res;
	}

	public find_results execute_find(boolean caseSensitive, boolean startAfterSelection, boolean negate)
		throws errobj_exception {
			
		this.caseSensitive = caseSensitive;
		this.startAfterSelection = startAfterSelection;
		this.negate = negate;
		return executeFind();
	}
	
	/**
	 * Builds a left-leaning tree, so "a or b or c" becomes OR(OR(a,b),c); its operands come from
	 * parseAnd, which makes "or" bind more loosely than "and".
	 */
	private Node parseOr() {
		Node child = parseAnd();
		if (error!=0) return null;
		while (true) {
			if (matchKeyword("or")) {
				Node child2 = child;
				child = parseAnd();
				if (error!=0) return null;
				Node node = new Node();
				node.opType = OP_OR;
				node.children = new Node[2];
				node.children[0] = child2;
				node.children[1] = child;
				node.valueType = -1;
				child = node;
			} else {
				break;
			}
		}
		return child;
	}
	
	private Node parseAnd() {
		Node child = parseUnary();
		if (error!=0) return null;
		while (true) {
			if (matchKeyword("and")) {
				Node child2 = child;
				child = parseUnary();
				if (error!=0) return null;
				Node node = new Node();
				node.opType = OP_AND;
				node.children = new Node[2];
				node.children[0] = child2;
				node.children[1] = child;
				node.valueType = -1;
				child = node;
			} else {
				break;
			}
		}
		return child;
	}
	
	/*
	 * Node can be null for ERR_MISSING_PARENS
	 */
	private Node parseUnary() {
		if (pos>=end) {
			error = ERR_MISSING_TERM;
			return null;
		}

		Node left=null, right=null, res=null;
		Short operator=null;
		
		// A '(' here restarts at parseOr, so the full precedence applies inside; that is why "(x)
		// > 1" reaches ')' where an operator is expected and gives ERR_UNKNOWN_OP.
		if (source.charAt(pos)=='(') {
			// An expression beginning with '(' must be a subexpression,
			pos++;
			skipWhitespace();
			res = parseOr();
			if (error!=0) return null;
			if (pos<end && source.charAt(pos)==')') {
				pos++;
				skipWhitespace();
			} else {
				error = ERR_MISSING_PARENS;
				res = null;
			}
			return res;
		}

		// The test pos++>=0 is always true and only moves past '!'. Because of the word-boundary
		// check, "nothing" is not read as "not".
		if (matchKeyword("not") || (source.charAt(pos)=='!' && pos++>=0)) {
			skipWhitespace();
			res = parseUnary();
			if (error!=0) return null;
			Node node = new Node();
			node.opType = OP_NOT;
			node.children = new Node[1];
			node.children[0] = res;
			node.valueType = -1;
			return node;
		}

		// Comparisons do not chain: "a < b < c" returns after b, and the leftover "< c" ends as
		// ERR_EXTRA_CHARS.
		left = parseOperand();
		if (error!=0) return null;

		operator = parseOperator();
		if (operator==null) {
			error = ERR_UNKNOWN_OP;
			return null;
		}

		right = parseOperand();
		if (error!=0) return null;

		res = new Node();
		res.opType = operator;
		res.children = new Node[2];
		res.children[0] = left;
		res.children[1] = right;
		res.valueType = -1;
		validate(res);
		if (error!=0) return null;

		return res;
	}

	/**
	 * Tries, in order, a bracketed operand, a quoted string, a column name and a number. Column
	 * names come before numbers, so a column whose text is digits takes precedence.
	 */
	private Node parseOperand() {
		if (pos>=end) {
			error = ERR_MISSING_TERM;
			return null;
		}

		ColumnMatch columnMatch;

		// Only reached for the right operand, as in "x > (1)", because parseUnary handles a
		// leading '('.
		if (source.charAt(pos)=='(') {
			pos++;
			skipWhitespace();
			Node n = parseOperand();
			if (error!=0) return null;
			if (pos<end && source.charAt(pos)==')') {
				pos++;
				skipWhitespace();
			} else {
				error = ERR_MISSING_PARENS;
				n = null;
			}
			return n;
		}

		// No escapes: the string ends at the next quote, and "" gives an empty value.
		if (source.charAt(pos)=='"') {
			pos++;
			int start = pos;
			while (pos<end && source.charAt(pos)!='"') pos++;
			
			if (pos==end) {
				error = ERR_MISSING_QUOTE;
				return null;
			}
			
			Node node = new Node();
			node.opType = NODE_STRING;
			node.value = source.substring(start,pos);
			node.valueType = 8;

			pos++;
			skipWhitespace();
			return node;
		}

		columnMatch = new ColumnMatch();
		if (findColumn(columnMatch)) {
			Node node = new Node();
			node.opType = NODE_COLUMN;
			node.column = columnMatch.column;
			node.valueType = columnMatch.dtype;
			return node;
		}

		// A minus sign counts only as the first character. The text goes through
		// americanize_decimal_string, and anything Double.valueOf then rejects is reported as
		// ERR_MISSING_TERM.
		int start = pos;
		if (Character.isDigit(source.charAt(pos)) ||
			source.charAt(pos)==decimalSymbols.getDecimalSeparator() ||
			source.charAt(pos)==decimalSymbols.getMinusSign()) 
		{
			pos++;
			while (pos<end && (Character.isDigit(source.charAt(pos)) ||
							source.charAt(pos)==decimalSymbols.getDecimalSeparator())) pos++;
			Node node = new Node();
			node.opType = NODE_NUMBER;
			try {
				node.value = Double.valueOf(ttypes.americanize_decimal_string(source.substring(start,pos)));
			} catch (NumberFormatException e) {
				error = ERR_MISSING_TERM;
				return null;
			}
			node.valueType = 11;
			skipWhitespace();
			return node;
		}

		error = ERR_MISSING_TERM;
		return null;
	}
	
	private void skipWhitespace() {
		while (pos<end && Character.isWhitespace(source.charAt(pos))) pos++;
	}
	
	/**
	 * Comparisons need both sides to be strings (8) or neither. For example, a string compared
	 * with a number is ERR_BAD_TYPE. contains and begins with need 8 on both sides.
	 */
	private void validate(Node node) {
		int leftDatatype;
		int rightDatatype = -1;
		switch (node.opType) {
		case OP_OR:
		case OP_AND:
			rightDatatype = node.children[1].valueType;
		// OR and AND fall through with the right type loaded; for NOT, rightDatatype stays -1, so
		// only the single child is checked.
		case OP_NOT:
			//Boolean operators only accept boolean expressions as operands.
			if (node.children[0].valueType!=-1 || rightDatatype!=-1) error = ERR_BAD_TYPE;
			break;
		case OP_GREATER:
		case OP_LESS:
		case OP_GREATER_EQ:
		case OP_LESS_EQ:
		case OP_EQUAL:
		case OP_NOT_EQUAL:
			leftDatatype = node.children[0].valueType;
			rightDatatype = node.children[1].valueType;
			if (((leftDatatype==8 ||
						rightDatatype==8) &&
					(!(leftDatatype==8 &&
						rightDatatype==8)))) {
				error = ERR_BAD_TYPE;
			}
			break;
		case OP_CONTAINS:
		case OP_BEGINS_WITH:
			//For now just make sure both arguments are strings.
			leftDatatype = node.children[0].valueType;
			rightDatatype = node.children[1].valueType;
			if ((!(leftDatatype==8 &&
						rightDatatype==8))) {
				error = ERR_BAD_TYPE;
			}
			break;
		}
	}

	/**
	 * The match ignores case, and the next character must not be a letter, digit or '_', so
	 * "order" does not match "or". On failure pos is left unchanged.
	 */
	private boolean matchKeyword(String keyword) {
		if (pos>=end) return false;
		int start = pos;
		int length = keyword.length();
		if (source.regionMatches(true, start, keyword, 0, length)) {
			int nextChar = start + length;
			if ((nextChar<end && (Character.isLetterOrDigit(source.charAt(nextChar)) || source.charAt(nextChar)=='_'))) {
				return false;
			}
			pos = nextChar; 
			skipWhitespace();
			return true;
		}
		return false;
	}

	/**
	 * Words are tried before symbols. The accepted symbols are >, >=, <, <=, =, =>, =<, and !=. A
	 * lone '!' returns null without consuming anything.
	 */
	private Short parseOperator() {
		if (pos>=end) return null;
		
		if (matchKeyword("contains")) return OP_CONTAINS;
		if (matchKeyword("begins with")) return OP_BEGINS_WITH;

		int p = pos;
		
		int op;
		if (source.charAt(p)=='>') {
			p++;
			if (p<end && source.charAt(p)=='=') {
				p++;
				op = OP_GREATER_EQ;
			} else {
				op = OP_GREATER;
			}
		} else if (source.charAt(p)=='<') {
			p++;
			if (p<end && source.charAt(p)=='=') {
				p++;
				op = OP_LESS_EQ;
			} else {
				op = OP_LESS;
			}
		} else if (source.charAt(p)=='=') {
			p++;
			if (p<end && source.charAt(p)=='>') {
				p++;
				op = OP_GREATER_EQ;
			} else if (p<end && source.charAt(p)=='<') {
				p++;
				op = OP_LESS_EQ;
			} else {
				op = OP_EQUAL;
			}
		} else if (source.charAt(p)=='!' && p+1<end && source.charAt(p+1)=='=') {
			p+=2;
			op = OP_NOT_EQUAL;
		} else {
			return null;
		}
		
		pos = p;
		skipWhitespace();
		return (short) op;
	}

	/**
	 * The first focussed column whose display text matches as a keyword wins. With columns "a" and
	 * then "a b", the text "a b > 1" matches "a", and "b" then fails as an operator. Columns whose
	 * display lookup throws are skipped.
	 */
	private boolean findColumn(ColumnMatch columnMatch) {
		if (pos>=end) return false;
		
		String display_data;
		
		for (int i=0; i<colset.num_focussed_columns(); i++) {
			try {
				display_data = colset.display_data(colset.get_envp(), 
						colset.column_data_indirected(i,0), i, null);
			} catch (errobj_exception err_e) {
				continue;
			}
			
			System.out.println(i + ") " + display_data);
			if (display_data==null) continue;
			if (matchKeyword(display_data)) {
				columnMatch.column = i;
				columnMatch.dtype = colset.column_dtype_not_indirected(i);
				return true;
			}
		}
		
		return false;
	}

	/**
	 * With startAfterSelection and a selection, the backward scan finds the last selected row, and
	 * the search starts after it and stops at the first match. Otherwise every matching row is
	 * collected.
	 */
	private find_results executeFind() throws errobj_exception {
		int start = 0;
		if (startAfterSelection && colset.num_rows_selected()>0) {
			for (int row = colset.num_focussed_rows()-1; row>=0; row--) {
				if (colset.is_row_selected_indirected(row)) {
					start = row+1;
					break;
				}
			}
		}
		boolean res;
		// Each row is added at most once, so the row count bounds matchCount.
		int matchingRows[] = new int[colset.num_focussed_rows()];
		int matchCount = 0;
		for (int row=start; row<colset.num_focussed_rows(); row++) {
			res = evaluate(root,row);
			if (error!=0) {
				// Stops at the failing row and reports it in the message, along with the first
				// match found so far, if any.
				find_results fres = new find_results(matchCount>0, matchingRows[0]);
				fres.error = error;
				fres.err_str = Messages.formatString("cf_eval_error", errorMessage(error), row);
				return fres;
			}
			// negate inverts each row's result, so rows that evaluate false because of a null
			// value count as matches.
			if ((res && !negate) ||
			    (!res && negate)) {
				matchingRows[matchCount++] = row;
				if (this.startAfterSelection) {
					break;
				}
			}
		}
		
		if (matchCount==0) {
			return new find_results(false, 0);
		} else {
			// The matching rows go to the select action as an int column; if selecting fails, the
			// result still reports the first match.
			mem_col selection = new mem_col(matchCount, ttypes.TYPE_INT32);
			for (int i=0; i<matchCount; i++) {
				selection.set_value_int(matchingRows[i], i);
			}
			action_select action = new action_select(colset, action_select.ACTION_SELECT_ROWS, selection);
			try {
				colset.process_action(action);
			} catch (errobj_exception e) {
				System.out.println("Problem selecting rows based on find in complex_find.eval_expr().");
			}
			return new find_results(true, matchingRows[0]);
		}
	}

	/**
	 * A null node is false. OR and AND short-circuit, so the right side is read only when needed.
	 */
	private boolean evaluate(Node node, int row) {
		if (node==null) return false;
		
		Object left, right;

		switch (node.opType) {
		case OP_OR:
			return evaluate(node.children[0], row) || evaluate(node.children[1], row);
		case OP_AND:
			return evaluate(node.children[0], row) && evaluate(node.children[1], row);
		case OP_GREATER:
        case OP_LESS:
        case OP_GREATER_EQ:
        case OP_LESS_EQ:
        case OP_EQUAL:	
        case OP_NOT_EQUAL:
        case OP_CONTAINS:
        case OP_BEGINS_WITH:
        	left = nodeValue(node.children[0], row);
        	if (error!=0) return false;
        	right = nodeValue(node.children[1], row);
        	if (error!=0) return false;
        	if (left==null || right==null) {
        		return false;
        	}
        	int compare;
        	// The left child's type decides how to compare, which validate keeps consistent with
        	// the right. contains and begins with are mapped to 0 on success and 1 otherwise, so
        	// the switch below treats them like equality.
        	if (node.children[0].valueType==8) {
        		if (!caseSensitive) {
	        		left = ((String)left).toLowerCase();
	        		right = ((String)right).toLowerCase();
        		}
        		if (node.opType==OP_CONTAINS) {
        			compare = ((String)left).indexOf((String)(right)) < 0 ? 1 : 0;
        		} else if (node.opType==OP_BEGINS_WITH) {
        			compare = ((String)left).startsWith((String)right) ? 0 : 1;
        		} else {
        			compare = ((String)left).compareTo((String)(right));
        		}
        	} else {
        		// Values that are not Double are converted through their string form; for example,
        		// an Integer 5 becomes 5.0.
        		if (!(left instanceof Double)) left = Double.valueOf(String.valueOf(left));
        		if (!(right instanceof Double)) right = Double.valueOf(String.valueOf(right));
        		double leftVal = ((Double)left).doubleValue();
        		double rightVal = ((Double)right).doubleValue();
        		// If either side is NaN, both tests are false and compare becomes 1.
        		compare = leftVal==rightVal ? 0 : leftVal < rightVal ? -1 : 1;
        	}
        	switch (node.opType) {
        	case OP_GREATER:		return compare>0;
        	case OP_LESS:			return compare<0;
        	case OP_GREATER_EQ:		return compare>=0;
        	case OP_LESS_EQ:		return compare<=0;
        	case OP_EQUAL:
        	case OP_CONTAINS:
        	case OP_BEGINS_WITH:	return compare==0;
        	case OP_NOT_EQUAL:		return compare!=0;
        	default:
        		error = ERR_BAD_TYPE;
        		return false;
	        }
		case OP_NOT:
			return !evaluate(node.children[0], row);
		}
		
		error = ERR_BAD_TYPE;
		return false;
	}
	
	/**
	 * Column leaves read the cell for this row; literal leaves return the value stored at parse
	 * time.
	 */
	private Object nodeValue(Node node, int row) {
		switch (node.opType) {
		case NODE_COLUMN:
			return colset.column_row_value(node.column, row);
		case NODE_STRING:
		case NODE_NUMBER:				
			return node.value;
		default:
			return "";
		}
	}

	public complex_find() {
	}

	/**
	 * Swaps the data without parsing again, so the column indices in root now point at the same
	 * positions in the new colset.
	 */
	public void set_new_colset(colset newColset) {
		colset = newColset;
	}

	/**
	 * root is not copied, so running the copy before parse_complex_find evaluates a null tree: no
	 * row matches, or every row does when negate is set.
	 */
	public complex_find copy() {
		complex_find copy = new complex_find();
		copy.colset = this.colset;
		copy.source = this.source;
		copy.caseSensitive = this.caseSensitive;
		copy.startAfterSelection = this.startAfterSelection;
		copy.negate = this.negate;
		return copy;
	}
	
	/**
	 * Output of findColumn: the matched column index and its dtype.
	 */
	class ColumnMatch {
		int column;
		int dtype;
	}
	
	/**
	 * Supplies the decimal separator and minus sign used to recognise numbers.
	 */
	private static DecimalFormatSymbols decimalSymbols = new DecimalFormatSymbols();
	
}
