/*
 * Parses JSON text by recursive descent over a single cursor, pos, which every reader advances
 * past what it consumes. getParsedObject resets the cursor, reads one value and rejects anything
 * but whitespace after it. readValue dispatches on the first non-space character to the object,
 * array, string or number reader, and readObject and readArray call readValue back for each
 * member, so nesting follows the call stack. Every failure becomes a JSONException whose message
 * ends with the cursor position at that moment.
 */
package com.renmetra.lib.parsing;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Reads JSON text into a tree of LinkedHashMap (objects, key order kept), ArrayList (arrays),
 * String, Boolean, null and numbers (Integer when the value fits, else Long; Double for
 * fractions and exponents).
 */
public class HBJSONTokener {

	private final String text;
	private int pos;

	public HBJSONTokener(String text) {
		// A null text is parsed as empty, so it fails with "Unexpected end of text at 0" rather
		// than a NullPointerException.
		this.text = text == null ? "" : text;
	}

	/** The value of the whole text; JSONException when it is not one JSON value. */
	public Object getParsedObject() throws JSONException {
		// Resetting the cursor lets the same tokener parse its text again.
		pos = 0;
		Object value = readValue();
		skipWhitespace();
		if (pos < text.length()) {
			throw error("Unexpected text after the value");
		}
		return value;
	}

	private Object readValue() throws JSONException {
		skipWhitespace();
		if (pos >= text.length()) {
			throw error("Unexpected end of text");
		}
		char c = text.charAt(pos);
		switch (c) {
			case '{':
				return readObject();
			case '[':
				return readArray();
			case '"':
				return readString();
			default:
				// Keywords are matched by prefix only, so "trueX" reads true and the X then fails
				// in the caller, for example as text after the value.
				if (text.startsWith("true", pos)) {
					pos += 4;
					return Boolean.TRUE;
				}
				if (text.startsWith("false", pos)) {
					pos += 5;
					return Boolean.FALSE;
				}
				if (text.startsWith("null", pos)) {
					pos += 4;
					return null;
				}
				if (c == '-' || (c >= '0' && c <= '9')) {
					return readNumber();
				}
				throw error("Unexpected character '" + c + "'");
		}
	}

	private LinkedHashMap<String, Object> readObject() throws JSONException {
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		pos++;
		skipWhitespace();
		if (peek() == '}') {
			pos++;
			return map;
		}
		while (true) {
			skipWhitespace();
			if (peek() != '"') {
				throw error("Expected a key");
			}
			String key = readString();
			skipWhitespace();
			if (peek() != ':') {
				throw error("Expected ':'");
			}
			pos++;
			// A repeated key overwrites the earlier value, and LinkedHashMap keeps that key at its
			// first position.
			map.put(key, readValue());
			skipWhitespace();
			char c = peek();
			// The cursor moves past the separator before it is checked, so an error here reports
			// the position just after the bad character.
			pos++;
			if (c == '}') {
				return map;
			}
			if (c != ',') {
				throw error("Expected ',' or '}'");
			}
		}
	}

	private ArrayList<Object> readArray() throws JSONException {
		ArrayList<Object> list = new ArrayList<Object>();
		pos++;
		skipWhitespace();
		if (peek() == ']') {
			pos++;
			return list;
		}
		while (true) {
			list.add(readValue());
			skipWhitespace();
			char c = peek();
			pos++;
			if (c == ']') {
				return list;
			}
			if (c != ',') {
				throw error("Expected ',' or ']'");
			}
		}
	}

	private String readString() throws JSONException {
		StringBuilder builder = new StringBuilder();
		pos++;
		while (pos < text.length()) {
			char c = text.charAt(pos++);
			if (c == '"') {
				return builder.toString();
			}
			if (c != '\\') {
				builder.append(c);
				continue;
			}
			if (pos >= text.length()) {
				break;
			}
			// Escapes other than b, f, n, r, t and u keep the escaped character itself, so \"
			// gives a quote, \\ a backslash and \/ a slash.
			char escaped = text.charAt(pos++);
			switch (escaped) {
				case 'b': builder.append('\b'); break;
				case 'f': builder.append('\f'); break;
				case 'n': builder.append('\n'); break;
				case 'r': builder.append('\r'); break;
				case 't': builder.append('\t'); break;
				case 'u':
					if (pos + 4 > text.length()) {
						throw error("Bad unicode escape");
					}
					try {
						// The four hex digits become one UTF-16 unit, so a character outside the
						// basic plane arrives as two such escapes.
						builder.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16));
					} catch (NumberFormatException e) {
						throw error("Bad unicode escape");
					}
					pos += 4;
					break;
				default: builder.append(escaped);
			}
		}
		throw error("Unterminated string");
	}

	private Object readNumber() throws JSONException {
		int start = pos;
		// Collects the longest run of number characters and leaves the form to the library
		// parsers, so text such as "1-2" fails there as a bad number.
		while (pos < text.length() && "+-0123456789.eE".indexOf(text.charAt(pos)) >= 0) {
			pos++;
		}
		String number = text.substring(start, pos);
		try {
			// For example "12" gives Integer 12, "3000000000" is over Integer.MAX_VALUE and gives
			// a Long, and "1.5e3" gives Double 1500.0; digits beyond the long range fail as a bad
			// number.
			if (number.indexOf('.') >= 0 || number.indexOf('e') >= 0 || number.indexOf('E') >= 0) {
				return Double.valueOf(number);
			}
			long value = Long.parseLong(number);
			if (value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE) {
				return (int) value;
			}
			return value;
		} catch (NumberFormatException e) {
			throw error("Bad number " + number);
		}
	}

	private char peek() throws JSONException {
		if (pos >= text.length()) {
			throw error("Unexpected end of text");
		}
		return text.charAt(pos);
	}

	private void skipWhitespace() {
		while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
			pos++;
		}
	}

	private JSONException error(String message) {
		return new JSONException(message + " at " + pos);
	}
}
