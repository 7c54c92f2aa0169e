package com.teldavo.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.teldavo.navigation.CITActivity;
import com.renmetra.lib.config.exception.LOGHB;

/**
 * Utility class for reading and processing resource specified in the XMLs.
 * 
 */

public class CITResourceUtils {

	/**
	 * Tag prefixed to every log entry from this class, followed by "#method" in some calls.
	 */
	private static final String LOG = CITResourceUtils.class.getName();

	/**
	 * Method for creating color state.
	 * 
	 * @param normalColor
	 *            A string representing normal color.
	 * @param pressedColor
	 *            A string representing pressed color.
	 * @param checkedColor
	 *            A string representing checked color.
	 * @return {@link ColorStateList}
	 */
	public static ColorStateList getColorState(String normalColor,
			String pressedColor, String checkedColor) {
		// Any parse failure (for example an unparsable color string) is logged and the method
		// returns null instead of a list.
		try {

			// Unset colors stay 0, which is fully transparent; an empty normalColor therefore
			// gives a transparent resting state.
			int normal = 0;
			int pressed = 0;
			int checked = 0;

			if (!CITActivity.isEmpty(normalColor)) {
				normal = Color.parseColor(normalColor);
			}

			if (!CITActivity.isEmpty(pressedColor)) {
				pressed = Color.parseColor(pressedColor);
			} else {
				// Without a pressed color, pressing shows the normal color, so the pressed entry
				// never falls back to transparent.
				pressed = normal;
			}
			if (!CITActivity.isEmpty(checkedColor)) {
				checked = Color.parseColor(checkedColor);
			}

			// The two-entry list is used whenever checkedColor is empty, so the checked value
			// parsed above is ignored in that case.
			if (CITActivity.isEmpty(checkedColor)) {

				// Entries are matched first to last, so the pressed entry must come before the
				// empty catch-all set, which matches every state.
				return new ColorStateList(new int[][] {
						new int[] { android.R.attr.state_pressed },
						new int[] {} }, new int[] { pressed, normal });

			} else {
				// Order gives pressed priority over checked; the trailing empty set only catches
				// states that none of the earlier entries match.
				return new ColorStateList(new int[][] {
						new int[] { android.R.attr.state_pressed },
						new int[] { android.R.attr.state_checked },
						new int[] { -android.R.attr.state_checked },
						new int[] {} },
						new int[] { pressed, checked, normal, normal });
			}
		} catch (Exception e) {
			LOGHB.e(LOG + "#getColorState", e.getMessage());
		}
		return null;
	}

	// Builds a checked/pressed state background; shapes are used when a
	// corner radius or stroke width is given, plain colors otherwise.
	public static StateListDrawable getStateDrawableFromColor(int normalColor,
			String checkedColor, String pressedColor, String solidColor,
			int cornerRadius, int strokeWidth, int dashWidth, int dashGap) {

		Drawable normalState = null;
		Drawable checkedState = null;
		Drawable pressedState = null;

		// A positive radius or stroke needs a GradientDrawable; otherwise a flat ColorDrawable is
		// enough.
		if (cornerRadius > 0 || strokeWidth > 0) {
			normalState = getShape(cornerRadius, normalColor, strokeWidth,
					solidColor, dashWidth, dashGap);
			if (!CITActivity.isEmpty(checkedColor)) {
				checkedState = getShape(cornerRadius, checkedColor, strokeWidth,
						solidColor, dashWidth, dashGap);
			}

			// A pressed color gets its own shape, used by the pressed entries below.
			if (!CITActivity.isEmpty(pressedColor)) {
				pressedState = getShape(cornerRadius, pressedColor, strokeWidth,
						solidColor, dashWidth, dashGap);
			}

		} else {

			// In this branch normalState is never null, so the null return below can only happen
			// on the shape branch.
			normalState = new ColorDrawable(normalColor);
			if (!CITActivity.isEmpty(checkedColor)) {
				checkedState = new ColorDrawable(Color.parseColor(checkedColor));
			}

			if (!CITActivity.isEmpty(pressedColor)) {
				pressedState = new ColorDrawable(Color.parseColor(pressedColor));
			}
		}

		StateListDrawable background = new StateListDrawable();
		// With neither a normal nor a checked drawable there is nothing to show, so null is
		// returned instead of an empty list.
		if (normalState == null && checkedState == null) {

			return null;
		}

		try {

			// Pressed entries are added first because StateListDrawable uses the first matching
			// entry; they exist only when both pressed and checked colors were given.
			if ((pressedState != null) && (checkedState != null)) {
				background.addState(new int[] { android.R.attr.state_pressed,
						android.R.attr.state_checked }, pressedState);
			}

			if ((pressedState != null) && (checkedState != null)) {
				background.addState(new int[] { android.R.attr.state_pressed,
						-android.R.attr.state_checked }, pressedState);
			}

			// Matches any unchecked view that is not caught by the pressed entries above.
			if (normalState != null) {
				background.addState(
						new int[] { -android.R.attr.state_checked },
						normalState);
			}

			if (checkedState != null) {
				background.addState(new int[] { android.R.attr.state_checked },
						checkedState);
			}

			// Default state
			if (normalState != null) {
				// Catch-all added last so any state missed by the earlier entries still draws the
				// normal background.
				background.addState(new int[] {}, normalState);
			}

		} catch (Exception e) {
			LOGHB.e(LOG + "#getStateDrawableFromColor", e.getMessage());
		}

		return background;
	}

	// Builds a checked/pressed state background from plain colors.
	public static StateListDrawable getStateDrawableFromColor(
			String normalColor, String checkedColor, String pressedColor,
			String solidColor) {

		ColorDrawable normalState = null;
		ColorDrawable checkedState = null;
		ColorDrawable pressedState = null;

		// Each empty color leaves its drawable null, and null drawables are skipped when the list
		// is built.
		if (!CITActivity.isEmpty(normalColor)) {
			normalState = new ColorDrawable(Color.parseColor(normalColor));
		}
		if (!CITActivity.isEmpty(checkedColor)) {
			checkedState = new ColorDrawable(Color.parseColor(checkedColor));
		}

		if (!CITActivity.isEmpty(pressedColor)) {
			pressedState = new ColorDrawable(Color.parseColor(pressedColor));
		}

		StateListDrawable background = new StateListDrawable();
		// A pressed color alone is not enough and still yields null.
		if (normalState == null && checkedState == null) {

			return null;
		}

		try {

			// Entries are matched in insertion order, so the pressed entries must stay ahead of
			// the checked and unchecked ones.
			if ((pressedState != null) && (checkedState != null)) {
				background.addState(new int[] { android.R.attr.state_pressed,
						android.R.attr.state_checked }, pressedState);
			}

			if ((pressedState != null) && (checkedState != null)) {
				background.addState(new int[] { android.R.attr.state_pressed,
						-android.R.attr.state_checked }, pressedState);
			}

			if (normalState != null) {
				background.addState(
						new int[] { -android.R.attr.state_checked },
						normalState);
			}

			if (checkedState != null) {
				background.addState(new int[] { android.R.attr.state_checked },
						checkedState);
			}

			// Default state
			if (normalState != null) {
				background.addState(new int[] {}, normalState);
			}

		} catch (Exception e) {
			LOGHB.e(LOG + "#getStateDrawableFromColor", e.getMessage());
		}

		return background;
	}

	// Builds a checked/pressed state background; shapes are used when a
	// corner radius or stroke width is given, plain colors otherwise.
	public static StateListDrawable getStateDrawableFromColor(
			String normalColor, String checkedColor, String pressedColor,
			String solidColor, int cornerRadius, int strokeWidth, int dashWidth,
			int dashGap) {

		Drawable normalState = null;
		Drawable checkedState = null;
		Drawable pressedState = null;

		// Shapes are built only when a corner radius or stroke is requested; the flat-color branch
		// ignores solidColor and the dash values.
		if (cornerRadius > 0 || strokeWidth > 0) {
			if (!CITActivity.isEmpty(normalColor)) {
				normalState = getShape(cornerRadius, normalColor, strokeWidth,
						solidColor, dashWidth, dashGap);
			}
			if (!CITActivity.isEmpty(checkedColor)) {
				checkedState = getShape(cornerRadius, checkedColor, strokeWidth,
						solidColor, dashWidth, dashGap);
			}

			// A pressed color gets its own shape, used by the pressed entries below.
			if (!CITActivity.isEmpty(pressedColor)) {
				pressedState = getShape(cornerRadius, pressedColor, strokeWidth,
						solidColor, dashWidth, dashGap);
			}

		} else {

			if (!CITActivity.isEmpty(normalColor)) {
				normalState = new ColorDrawable(Color.parseColor(normalColor));
			}
			if (!CITActivity.isEmpty(checkedColor)) {
				checkedState = new ColorDrawable(Color.parseColor(checkedColor));
			}
			if (!CITActivity.isEmpty(pressedColor)) {
				pressedState = new ColorDrawable(Color.parseColor(pressedColor));
			}
		}

		// Background
		StateListDrawable background = new StateListDrawable();
		// Returns null when the normal and checked colors are both empty, even if a pressed color
		// is set.
		if (normalState == null && checkedState == null) {

			return null;
		}

		try {

			// Pressed and Checked State
			if ((pressedState != null) && (checkedState != null)) {
				background.addState(new int[] { android.R.attr.state_pressed,
						android.R.attr.state_checked }, pressedState);
			}

			// Pressed Not Checked State
			if ((pressedState != null) && (checkedState != null)) {
				background.addState(new int[] { android.R.attr.state_pressed,
						-android.R.attr.state_checked }, pressedState);
			}

			// Not Checked State
			if (normalState != null) {
				background.addState(
						new int[] { -android.R.attr.state_checked },
						normalState);
			}

			// Checked State
			if (checkedState != null) {
				background.addState(new int[] { android.R.attr.state_checked },
						checkedState);
			}

			// Default state normal
			if (normalState != null) {
				background.addState(new int[] {}, normalState);
			}

		} catch (Exception e) {
			LOGHB.e(LOG + "#getStateDrawableFromColor", e.getMessage());
		}
		return background;
	}

	// Returns the attribute's string, resolving it through resources when it
	// references one.
	public static String getAttrsValue(String namespace, AttributeSet attr,
			String attName, Context context) {
		// Returns "" when the attribute is missing or empty.
		String value = "";
		if (!TextUtils.isEmpty(attr.getAttributeValue(namespace, attName))) {
			// A resolvable string resource takes precedence; otherwise the raw attribute text is
			// returned as written.
			if (!TextUtils.isEmpty(getStringFromResource(context,
					attr.getAttributeResourceValue(namespace, attName, 0)))) {

				value = getStringFromResource(context,
						attr.getAttributeResourceValue(namespace, attName, 0));
			} else {
				value = String.valueOf(attr.getAttributeValue(namespace,
						attName));
			}
		}
		return value;
	}

	/**
	 * Method for getting {@link Color} from {@link Resources}
	 * 
	 * @param context
	 *            {@link Context}
	 * @param colorid
	 *            An integer representing color resource id
	 * @return An integer representing color
	 */
	public static int getColor(Context context, int colorid) {
		// Any lookup failure returns 0, which is transparent black.
		int color = 0;
		try {
			color = ContextCompat.getColor(context, colorid);

		} catch (Resources.NotFoundException e) {
			LOGHB.e(LOG, " getColor resource " + colorid
					+ " not found (default white color set) " + e.getMessage());
		} catch (Exception e) {
			LOGHB.e(LOG, " getColor resource " + colorid
					+ " not found (default white color set) " + e.getMessage());
		}
		return color;
	}

	/**
	 * Method for getting color from {@link Resources}
	 * 
	 * @param context
	 *            {@link Context}
	 * @param inputColor
	 *            An string representing color
	 * @return An integer value representing color
	 */

	public static int getColorFromName(Context context, String inputColor) {
		// Accepted forms: "rgba(r,g,b,a)", "r,g,b", "r,g,b,a" with a as a 0–1 fraction, a color
		// resource name, a string resource name, or a hex value with or without '#'. Anything
		// unrecognised gives 0.
		int color = 0;

		try {
			if (!TextUtils.isEmpty(inputColor)) {
				if (inputColor.contains(",")) {
					if (inputColor.contains("rgba(")) {
						int alpha = 255;
						String tempColor = inputColor;
						tempColor = tempColor.replace("rgba(", "");
						if (tempColor.contains(")")) {
							tempColor = tempColor.replace(")", "");
						}

						if (!TextUtils.isEmpty(tempColor)) {
							String[] data = tempColor.split(",");
							if (data != null && data.length == 4) {
								// Alpha arrives as a fraction; 0.5 becomes 127.5, truncated to
								// 127. Values above 1 are capped at 255.
								float fraction = Float.parseFloat(data[3])*255;
								alpha = (int)fraction;
								if(alpha > 255) {
									alpha = 255;
								}
								color = Color.argb(alpha,
										Integer.parseInt(data[0]),
										Integer.parseInt(data[1]),
										Integer.parseInt(data[2]));
							} else {
								color = 0;
							}
						} else {
							color = 0;
						}
					} else {
						String[] data = inputColor.split(",");
						if (data != null) {
							if (data.length == 3) {
								color = Color.argb(255,
										Integer.parseInt(data[0]),
										Integer.parseInt(data[1]),
										Integer.parseInt(data[2]));
							} else if (data.length == 4) {
								int alpha = 255;
								float fraction = Float.parseFloat(data[3])*255;
								alpha = (int)fraction;
								if(alpha > 255) {
									alpha = 255;
								}
								color = Color.argb(alpha,
										Integer.parseInt(data[0]),
										Integer.parseInt(data[1]),
										Integer.parseInt(data[2]));
							} else {
								color = 0;
							}
						} else {
							color = 0;
						}
					}
				} else {
					// A name containing no comma is first looked up as a color resource, then as a
					// string resource holding a hex value.
					int colorid = getColorResource(context, inputColor);
					if (colorid != 0) {
						color = getColor(context, colorid);
					} else {
						String stringColor = getStringValue(context,
								inputColor);

						if (!TextUtils.isEmpty(stringColor)) {
							// Adds the '#' that Color.parseColor requires, so "FF0000" becomes
							// "#FF0000".
							if (!stringColor.startsWith("#")) {
								stringColor = "#" + stringColor;
							}
							color = Color.parseColor(stringColor);
						}
					}
				}
			}
		} catch (Resources.NotFoundException | NumberFormatException e) {
			LOGHB.e(LOG, " getColorFromName resource " + inputColor
					+ " not found (default white color set) " + e.getMessage());
		} catch (Exception e) {
			LOGHB.e(LOG, " getColorFromName resource " + inputColor
					+ " not found (default white color set) " + e.getMessage());
		}
		return color;
	}

	/**
	 * Method for getting color from {@link Resources}
	 * 
	 * @param context
	 *            {@link Context}
	 * @param inputColor
	 *            An string representing color
	 * @param defaultColor
	 *            An integer representing default color
	 * @return An integer value representing color
	 */
	public static int getColorFromName(Context context, String inputColor,
			int defaultColor) {
		// Same parsing as the two-argument version, but every fallback and every failure returns
		// defaultColor instead of 0.
		int color = defaultColor;
		try {
			if (!TextUtils.isEmpty(inputColor)) {
				if (inputColor.contains(",")) {
					if (inputColor.contains("rgba(")) {
						int alpha = 255;
						String tempColor = inputColor;
						tempColor = tempColor.replace("rgba(", "");
						if (tempColor.contains(")")) {
							tempColor = tempColor.replace(")", "");
						}

						if (!TextUtils.isEmpty(tempColor)) {
							String[] data = tempColor.split(",");
							if (data != null && data.length == 4) {
								float fraction = Float.parseFloat(data[3])*255;
								alpha = (int)fraction;
								if(alpha > 255) {
									alpha = 255;
								}
								color = Color.argb(alpha,
										Integer.parseInt(data[0]),
										Integer.parseInt(data[1]),
										Integer.parseInt(data[2]));
							} else {
								color = defaultColor;
							}
						} else {
							color = defaultColor;
						}
					} else {
						String[] data = inputColor.split(",");
						if (data != null) {
							if (data.length == 3) {
								color = Color.argb(255,
										Integer.parseInt(data[0]),
										Integer.parseInt(data[1]),
										Integer.parseInt(data[2]));
							} else if (data.length == 4) {
								int alpha = 255;
								float fraction = Float.parseFloat(data[3])*255;
								alpha = (int)fraction;
								if(alpha > 255) {
									alpha = 255;
								}
								color = Color.argb(alpha,
										Integer.parseInt(data[0]),
										Integer.parseInt(data[1]),
										Integer.parseInt(data[2]));
							} else {
								color = defaultColor;
							}
						} else {
							color = defaultColor;
						}
					}
				} else {
					int colorid = getColorResource(context, inputColor);
					if (colorid != 0) {
						color = getColor(context, colorid);
					} else {
						String stringColor = getStringValue(context,
								inputColor);

						if (!TextUtils.isEmpty(stringColor)) {
							if (!stringColor.startsWith("#")) {
								stringColor = "#" + stringColor;
							}
							color = Color.parseColor(stringColor);
						}
					}
				}
			}
		} catch (Resources.NotFoundException | NumberFormatException e) {
			LOGHB.e(LOG, " getColorFromName resource " + inputColor
					+ " not found (default white color set) " + e.getMessage());
		} catch (Exception e) {
			LOGHB.e(LOG, " getColorFromName resource " + inputColor
					+ " not found (default white color set) " + e.getMessage());
		}
		return color;
	}

	/**
	 * Method for getting color from {@link Resources}
	 * 
	 * @param context
	 *            {@link Context}
	 * @param inputColor
	 *            An string representing color
	 * @return An integer value representing color
	 */
	public static int getColorResource(Context context, String inputColor) {
		int color = 0;
		try {

			// getIdentifier returns 0 for an unknown name; callers treat 0 as "not found".
			color = context.getResources().getIdentifier(inputColor, "color",
					context.getPackageName());
		} catch (Exception e) {
			// Suppressing the error

		}
		return color;
	}

	/**
	 * Method for getting id from {@link Resources}
	 * 
	 * @param context
	 *            {@link Context}
	 * @param inputId
	 *            An string representing id
	 * @return An integer value representing id
	 */
	public static int getControlIdFromName(Context context, String inputId) {
		int id = 0;
		try {
			id = context.getResources().getIdentifier(inputId, "id",
					context.getPackageName());
		} catch (Exception e) {
			// Suppressing the error
		}

		return id;
	}

	/**
	 * Method for getting dimension from {@link Resources}
	 * 
	 * @param context
	 *            {@link Context}
	 * @param resId
	 *            An integer representing resource id
	 * @param defaultdimen
	 *            An integer representing default dimension
	 * @return An integer value representing dimension
	 */
	public static int getDimen(Context context, int resId, int defaultdimen) {
		// When the resource cannot be read, defaultdimen is returned; a successful read is
		// truncated toward zero to an int.
		int dimen = 0;
		try {
			dimen = (int) context.getResources().getDimension(resId);
		} catch (Exception e) {
			dimen = defaultdimen;
		}
		return dimen;
	}

	/**
	 * Method for getting drawable resource from {@link Resources}
	 * 
	 * @param context
	 *            {@link Context}
	 * @param inputDrawable
	 *            An string representing drawable resource
	 * @return An integer value representing drawable resource
	 */
	public static int getDrawableResourceIdFromName(Context context,
			String inputDrawable) {
		int drawable = 0;

		// Empty names return 0 without calling getIdentifier.
		if (CITActivity.isEmpty(inputDrawable)) {
			return 0;
		}

		try {
			drawable = context.getResources().getIdentifier(inputDrawable,
					"drawable", context.getPackageName());
		} catch (Exception e) {
			// Suppressing the error

		}

		return drawable;
	}

	/**
	 * Method for getting id from {@link Resources}
	 * 
	 * @param context
	 *            {@link Context}
	 * @param inputId
	 *            An string representing id
	 * @return An integer value representing id
	 */
	public static int getIdFromName(Context context, String inputId) {
		int id = 0;
		try {
			id = context.getResources().getIdentifier(inputId, "id",
					context.getPackageName());
		} catch (Exception e) {
			// Suppressing the error
		}

		return id;
	}

	/**
	 * Method for getting integer attribute value from {@link Resources}
	 * 
	 * @param namespace
	 *            An string representing namespace
	 * @param attr
	 *            An @{@link AttributeSet}
	 * @param attName
	 *            An string representing attribute
	 * @param context
	 *            @{@link Context}
	 * @return An integer value representing attribute
	 */
	public static int getIntAttrsValue(String namespace, AttributeSet attr,
			String attName, Context context) {
		int value = 0;
		// A string-resource check is used as the test for "this attribute references a resource"
		// before the value is read as an integer resource.
		if (!TextUtils.isEmpty(attr.getAttributeValue(namespace, attName))) {
			if (!TextUtils.isEmpty(getStringFromResource(context,
					attr.getAttributeResourceValue(namespace, attName, -1)))) {

				value = getIntegerFromResource(context, attr
						.getAttributeResourceValue(namespace, attName, -1));
			} else {
				// Without a resource reference the literal value is parsed as an int, falling back
				// to 0.
				value = attr.getAttributeIntValue(namespace, attName, 0);
			}
		}
		return value;
	}

	/**
	 * Method for getting integer attribute value from {@link Resources}
	 * 
	 * @param namespace
	 *            An string representing namespace
	 * @param attr
	 *            An @{@link AttributeSet}
	 * @param attName
	 *            An string representing attribute
	 * @param context
	 *            @{@link Context}
	 * @param defaultValue
	 *            An integer representing default value
	 * @return An integer value representing attribute
	 */
	public static int getIntAttrsValueDefaultValue(String namespace,
			AttributeSet attr, String attName, Context context,
			int defaultValue) {
		int value = defaultValue;
		// defaultValue also serves as the fallback resource id passed to
		// getAttributeResourceValue.
		if (!TextUtils.isEmpty(attr.getAttributeValue(namespace, attName))) {
			if (!TextUtils.isEmpty(getStringFromResource(context,
					attr.getAttributeResourceValue(namespace, attName,
							defaultValue)))) {

				value = getIntegerFromResource(context, attr
						.getAttributeResourceValue(namespace, attName,
								defaultValue));
			} else {
				value = attr.getAttributeIntValue(namespace, attName,
						defaultValue);
			}
		}
		return value;
	}

	/**
	 * Method for getting integer value from {@link Resources}
	 * 
	 * @param context
	 *            {@link Context}
	 * @param resId
	 *            An integer representing resource id
	 * @return An integer value representing resource
	 */
	public static int getIntegerFromResource(Context context, int resId) {
		// 0 is never a valid resource id, so the lookup is skipped.
		if (resId == 0) {
			return 0;
		}
		int value = 0;
		try {
			value = context.getResources().getInteger(resId);
		} catch (Exception e) {
			value = 0;
		}
		return value;
	}

	/**
	 * Method for getting raw from {@link Resources}
	 * 
	 * @param context
	 *            {@link Context}
	 * @param inputraw
	 *            An string representing raw resource
	 * @return An integer value representing raw
	 */
	public static int getRawResourceIdFromName(Context context, String inputraw) {
		int raw = 0;
		try {
			raw = context.getResources().getIdentifier(inputraw, "raw",
					context.getPackageName());
		} catch (Exception e) {
			// Suppressing the error
		}

		return raw;
	}

	/**
	 * Method for creating {@link GradientDrawable}
	 * 
	 * @param cornerRadius
	 *            An integer representing corner radius
	 * @param startColor
	 *            An integer representing fill color
	 * @param strokeWidth
	 *            An integer representing stroke width
	 * @param endColor
	 *            A string representing stroke color
	 * @param dashWidth
	 *            An integer representing dash width
	 * @param dashGap
	 *            An integer representing dash gap
	 * @return {@link GradientDrawable}
	 */
	public static GradientDrawable getShape(int cornerRadius, int startColor,
			int strokeWidth, String endColor, int dashWidth, int dashGap) {
		GradientDrawable shape = new GradientDrawable();
		shape.setShape(GradientDrawable.RECTANGLE);
		// Eight values, an x and y radius for each of the four corners, all set to the same
		// radius.
		shape.setCornerRadii(new float[] { cornerRadius, cornerRadius,
				cornerRadius, cornerRadius, cornerRadius, cornerRadius,
				cornerRadius, cornerRadius });
		shape.setColor(startColor);
		// The stroke is drawn only when both a stroke color and a positive width are given.
		if (!CITActivity.isEmpty(endColor) && strokeWidth > 0) {
			// A dash is used if either value is positive; the other may then be 0.
			if (dashGap > 0 || dashWidth > 0) {
				shape.setStroke(strokeWidth, Color.parseColor(endColor),
						dashWidth, dashGap);
			} else {
				shape.setStroke(strokeWidth, Color.parseColor(endColor));
			}
		}
		return shape;
	}

	/**
	 * Method for creating {@link GradientDrawable}
	 * 
	 * @param cornerRadius
	 *            An integer representing corner radius
	 * @param startColor
	 *            A string representing fill color
	 * @param strokeWidth
	 *            An integer representing stroke width
	 * @param endColor
	 *            A string representing stroke color
	 * @param dashWidth
	 *            An integer representing dash width
	 * @param dashGap
	 *            An integer representing dash gap
	 * @return {@link GradientDrawable}
	 */
	public static GradientDrawable getShape(int cornerRadius,
			String startColor, int strokeWidth, String endColor, int dashWidth,
			int dashGap) {
		GradientDrawable shape = new GradientDrawable();
		shape.setShape(GradientDrawable.RECTANGLE);
		shape.setCornerRadii(new float[] { cornerRadius, cornerRadius,
				cornerRadius, cornerRadius, cornerRadius, cornerRadius,
				cornerRadius, cornerRadius });
		// With an empty fill color the shape keeps its default fill instead of receiving a parsed
		// one.
		if (!CITActivity.isEmpty(startColor)) {
			shape.setColor(Color.parseColor(startColor));
		}
		if (!CITActivity.isEmpty(endColor) && strokeWidth > 0) {
			if (dashGap > 0 || dashWidth > 0) {
				shape.setStroke(strokeWidth, Color.parseColor(endColor),
						dashWidth, dashGap);
			} else {
				shape.setStroke(strokeWidth, Color.parseColor(endColor));
			}
		}
		return shape;
	}

	// Same as the full variant, without dashes on the stroke.
	public static StateListDrawable getStateDrawableFromColor(
			String normalColor, String checkedColor, String pressedColor,
			String solidColor, int cornerRadius, int strokeWidth) {
		return getStateDrawableFromColor(normalColor, checkedColor,
				pressedColor, solidColor, cornerRadius, strokeWidth, 0, 0);
	}

	/**
	 * Method for getting string from {@link Resources}
	 * 
	 * @param context
	 *            {@link Context}
	 * @param resId
	 *            An integer representing resource id
	 * @return An string representing resource
	 */
	public static String getStringFromResource(Context context, int resId) {
		// 0 and -1 are the "absent" defaults the attribute readers pass in, so neither reaches
		// getString.
		if (resId == 0 || resId == -1) {
			return "";
		}
		String value = "";
		try {
			value = context.getResources().getString(resId);
		} catch (Exception e) {
			value = "";
		}
		return value;
	}

	/**
	 * Method for getting string value from {@link Resources}
	 * 
	 * @param context
	 *            {@link Context}
	 * @param inputValue
	 *            An string representing input
	 * @return An string value representing value
	 */
	public static String getStringValue(Context context, String inputValue) {
		try {
			if (!TextUtils.isEmpty(inputValue)) {

				// "accept" and "decline" are returned unchanged and are never looked up as
				// resources.
				if ("accept".equalsIgnoreCase(inputValue)
						|| "decline".equalsIgnoreCase(inputValue)) {
					return inputValue;
				} else {
					int textId = context.getResources().getIdentifier(
							inputValue, "string", context.getPackageName());

					String text = getStringFromResource(context, textId);

					if (!TextUtils.isEmpty(text)) {
						return text;
					}
				}
			}
		} catch (Exception e) {
			LOGHB.e(LOG, e.getMessage());
		}

		// When no matching string resource exists, the input itself is returned as the value.
		return inputValue;
	}

	/**
	 * Method for getting style id from {@link Resources}
	 * 
	 * @param context
	 *            {@link Context}
	 * @param styleName
	 *            A string representing style
	 * @return An integer value representing style
	 */
	public static int getStyleId(Context context, String styleName) {
		int id = 0;
		try {

			if (!TextUtils.isEmpty(styleName)) {
				id = context.getResources().getIdentifier(styleName, "style",
						context.getPackageName());
			}

		} catch (Exception e) {

			// A failure returns 0, the same value getIdentifier gives for a missing style.
			e.printStackTrace();
		}
		return id;
	}

	/**
	 * Method for getting layout from {@link Resources}
	 * 
	 * @param context
	 *            {@link Context}
	 * @param inputLayout
	 *            A string representing layout
	 * @return An integer value representing layout
	 */
	public static int getlayoutIdFromName(Context context, String inputLayout) {
		int layout = 0;
		try {
			layout = context.getResources().getIdentifier(inputLayout,
					"layout", context.getPackageName());
		} catch (Exception e) {

		}

		return layout;
	}
}
