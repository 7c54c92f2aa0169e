/*
 * Turns a template string into a value. Text lacking either brace is looked up whole through the
 * caller's IExpressionValue. Otherwise getAllTokens splits the text into braced and plain
 * segments, typed by getOperandType, and getExpressionValue joins them, resolving braced keys
 * through the callback after mapping any "@string/" name to an app string resource. When a braced
 * operator is present and there are more than two segments, getMathValue evaluates the joined text
 * with JEval and formats it, and the plain joined text is returned if that fails.
 */
package com.teldavo.utils;

import android.content.Context;
import android.text.TextUtils;

import com.teldavo.navigation.CITActivity;
import com.renmetra.lib.config.exception.LOGHB;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import net.sourceforge.jeval.Evaluator;

public class ExpressionHandler {
	private static final String[] MATH_OPERATOR = new String[] { "+", "-", "/",
			"*", "%" };

	/**
	 * A whole-string lookup returns the callback's result as is. Inside braces, only String or
	 * CharSequence results are used.
	 */
	public static interface IExpressionValue {
		public Object getValueForKey(String key);
	}

	public enum OperandType {
		KEY, TEXT, NUM, DOUBLE, OPERATOR, CONCAT, SPACE, DATE
	}

	/**
	 * For example, "{price}{*}{qty}" with price "2.5" and qty "4" joins to "2.5*4" and evaluates
	 * to "10". isDouble is set only by literal decimal segments, not by key values, so only the
	 * integer part is kept.
	 */
	public static Object getExpressionValue(Context context, String key,
			IExpressionValue callback) {

		if (TextUtils.isEmpty(key)) {
			return key;
		}

		if (!(key.contains("{") && key.contains("}"))) {
			return callback.getValueForKey(getMultiLanguageString(context, key));
		}
		ArrayList tokens = getAllTokens(key);
		if (tokens == null || tokens.size() <= 0) {
			return callback.getValueForKey(getMultiLanguageString(context, key));
		}
		String calculatedValue = "";

		boolean mathExp = false;
		boolean isDouble = false;
		int size = tokens.size();
		for (int i = 0; i < size; i++) {
			LinkedHashMap<String, OperandType> token = (LinkedHashMap<String, OperandType>) tokens
					.get(i);
			if (token != null) {
				Iterator<Map.Entry<String, OperandType>> iteretor = token.entrySet()
						.iterator();
				while (iteretor.hasNext()) {

					Map.Entry<String, OperandType> entry = iteretor.next();
					String tokenItem = entry.getKey();
					OperandType type = entry.getValue();
					switch (type) {
					case KEY:
						Object value = callback
								.getValueForKey(getMultiLanguageString(context,
										tokenItem));
						// Null and non-text values add nothing, so an unknown key leaves a gap
						// rather than the word "null".
						if (value != null) {
							if (value instanceof String
									|| value instanceof CharSequence) {
								calculatedValue = calculatedValue
										+ String.valueOf(value);
							}
						}
						break;

					case TEXT:
						calculatedValue = calculatedValue + tokenItem;
						break;
					case SPACE:
						calculatedValue = calculatedValue + " ";
						break;
					case DOUBLE:
						isDouble = true;
						calculatedValue = calculatedValue + tokenItem;
						break;
					case OPERATOR:
						mathExp = true;
						calculatedValue = calculatedValue + tokenItem;
						break;
					case CONCAT:
						// a "+" outside braces only joins text for short expressions
						if (tokens.size() <= 2) {
							calculatedValue = calculatedValue + tokenItem;
						}
						break;

					default:
						calculatedValue = calculatedValue + tokenItem;
						break;
					}
				}
			}
		}
		// With two or fewer segments, e.g. "{a}{+}", the joined text is returned without
		// evaluation.
		if (mathExp && tokens.size() > 2) {
			String getMathValue = getMathValue(calculatedValue, isDouble);
			if (!TextUtils.isEmpty(getMathValue)) {
				return getMathValue;
			}
		}
		return calculatedValue;
	}

	/**
	 * Text before each '{' and after the last '}' becomes an untagged segment, and text inside
	 * braces a tagged one, with one entry per map. "Total: {sum}" gives [{"Total: ":TEXT},
	 * {"sum":KEY}]. Trailing text is kept only if it is not blank. If an exception occurs, the
	 * segments collected so far are returned.
	 */
	private static ArrayList getAllTokens(String token) {
		ArrayList tokens = new ArrayList();
		LinkedHashMap<String, OperandType> childTokens = new LinkedHashMap<String, OperandType>();
		String item = "";
		boolean isTag = false;
		try {
			if (!TextUtils.isEmpty(token)) {
				for (char ch : token.toCharArray()) {
					if (ch == '{') {
						if (item != null && item.length() > 0) {
							childTokens.put(item, getOperandType(item, isTag));
							tokens.add(childTokens);
							childTokens = new LinkedHashMap<String, OperandType>();
						}
						isTag = true;
						item = "";
					} else if (ch == '}') {
						// A single space in braces, "{ }", becomes literal text rather than a key.
						childTokens.put(item,
								((item.equalsIgnoreCase(" ")) ? OperandType.TEXT
										: getOperandType(item, isTag)));
						tokens.add(childTokens);
						childTokens = new LinkedHashMap<String, OperandType>();
						item = "";
						isTag = false;
					} else {
						item += ch;
					}
				}
				if (!TextUtils.isEmpty(item.trim())) {
					childTokens.put(item, getOperandType(item, isTag));
					tokens.add(childTokens);
				}
			}

		} catch (Exception e) {
			if (LOGHB.ENABLE_LOG)
				e.printStackTrace();
			LOGHB.e("ExpressionHandler", e.getMessage());
		}
		return tokens;
	}

	/**
	 * With isDouble, 1234.5 formats as "1,234.50", using US grouping and exactly two decimals.
	 * Otherwise BigDecimal.intValue drops the fraction, e.g. 7.5 becomes "7". Any failure yields
	 * "", which the caller reads as "use the joined text".
	 */
	private static String getMathValue(String value, boolean isDouble) {
		try {
			Evaluator evaluator = new Evaluator();
			if (TextUtils.isEmpty(value)) {
				value = "0";
			}
			value = evaluator.evaluate(value);
			NumberFormat format = NumberFormat.getInstance(new Locale("en",
					"US"));
			format.setMaximumFractionDigits(2);
			if (isDouble) {
				format.setMinimumFractionDigits(2);
				return String.valueOf(format.format(Double
						.parseDouble(value)));
			} else {
				return String.valueOf(new BigDecimal(value).intValue());
			}
		} catch (Exception e) {
			LOGHB.e("#getMathValue",
					"Error!! Trying to convert string to math >> " + value);
			return "";
		}
	}

	private static String getMultiLanguageString(Context context,
			String fieldLabel) {
		if (!TextUtils.isEmpty(fieldLabel) && fieldLabel.startsWith("@string/")) {
			fieldLabel = fieldLabel.replace("@string/", "");
			fieldLabel = getStaticValue(context, fieldLabel);
		}
		return fieldLabel;
	}

	/**
	 * Outside braces, numbers become NUM, or DOUBLE if they contain '.'; other text containing '+'
	 * becomes CONCAT, and the rest TEXT. Inside braces, an exact operator becomes OPERATOR, a
	 * number NUM or DOUBLE, and anything else KEY, so "{ + }" is a KEY. An empty segment is TEXT.
	 */
	private static OperandType getOperandType(String item, boolean isTag) {
		if (!isTag && !TextUtils.isEmpty(item)) {
			return (isDigit(item)) ? ((item.contains(".")) ? OperandType.DOUBLE
					: OperandType.NUM) : (item.contains("+")) ? OperandType.CONCAT
					: OperandType.TEXT;
		} else if (isTag && !TextUtils.isEmpty(item)) {
			if (isMathOperator(item)) {
				return OperandType.OPERATOR;
			} else if (isDigit(item)) {
				return (item.contains(".")) ? OperandType.DOUBLE
						: OperandType.NUM;
			}
			return OperandType.KEY;
		}
		return OperandType.TEXT;
	}

	private static String getStaticValue(Context context, String value) {
		// "accept" and "decline" are returned as plain names, with no resource lookup.
		if (CITActivity.isEmpty(value)
				|| "accept".equalsIgnoreCase(value)
				|| "decline".equalsIgnoreCase(value)) {
			return value;
		}
		int resid = context.getResources().getIdentifier(value, "string",
				context.getPackageName());
		// getIdentifier returns 0 when no such string resource exists, and the bare name is then
		// returned.
		if (resid != 0) {

			String multiLanguageString = CITResourceUtils.getStringFromResource(
					context, resid);
			return (!TextUtils.isEmpty(multiLanguageString)) ? multiLanguageString
					: value;
		}
		return value;
	}

	/**
	 * Double.parseDouble also accepts forms such as "1e3", "NaN" and surrounding whitespace, so
	 * these count as numbers here.
	 */
	private static boolean isDigit(String data) {
		try {
			Double.parseDouble(data);
			return true;
		} catch (NumberFormatException e) {
		}
		return false;
	}

	private static boolean isMathOperator(String item) {
		for (String mathOperator : MATH_OPERATOR) {
			if (item.equalsIgnoreCase(mathOperator)) {
				return true;
			}
		}
		return false;
	}
}
