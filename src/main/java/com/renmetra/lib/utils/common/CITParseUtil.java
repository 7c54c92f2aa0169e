/*
 * Turns user-entered date text into Date values. Text mentioning today is read as a relative
 * offset from the current moment; any other text goes through a SimpleDateFormat supplied by the
 * caller. parseDate strips and lowercases the text, hands the offset part to parseString, which
 * splits it into InputSymbols, and applies each one to a Calendar. getModeDate can then move a
 * day-level result to the start or end of the day through CalHelper. The remaining helpers adjust
 * format patterns and dates and share no state.
 */
package com.renmetra.lib.utils.common;

import com.renmetra.lib.uicontrols.calendar.CalHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * The Class CITParseUtil.
 **/
public class CITParseUtil
{

	/**
	 * Mode Enum Configuration in Calender
	 */
	public enum Mode
	{
		/**
		 * NONE leaves the computed instant untouched; MIN and MAX select the dayStart and dayEnd
		 * branches of getModeDate.
		 */
		NONE, MIN, MAX
	}

	/**
	 * getDateFormat This method will Parse the string pattern to SimpleDateFormat pattern.
	 * 
	 * @param str
	 *            - the str parameter
	 * @return - Changed string pattern.
	 */
	static public String getDateFormat(String str)
	{
		String pattern = str;
		if (!isEmpty(pattern))
		{
			// Only uppercase Y is rewritten, so 'dd/MM/YYYY' becomes 'dd/MM/yyyy'; all other
			// letters are kept as given.
			pattern = pattern.replace("Y", "y");
		}
		return pattern;
	}

	/**
	 * getModeDate This method will describes MIN or MAX Date according to the calendar mode.
	 * 
	 * @param mCalendar
	 * @param mode
	 * @return
	 */
	static public Date getModeDate(Calendar mCalendar,Mode mode)
	{
		Date date =  mCalendar.getTime();
		switch (mode)
		{
		case MIN:
			CalHelper mCal = new CalHelper();
		    date= mCal.dayStart(date);
			break;
		case MAX:
			CalHelper mCal1 = new CalHelper();
			date= mCal1.dayEnd(date);
			break;
		// NONE returns the calendar's instant unchanged.
		default:
			break;
		}
		return date;
	}

	
	/**
	 * Moves the time of day of givenDate onto the current date, but only when a non-empty format
	 * has no year part ('yy' in any case) and no today keyword; with a time-only format such as
	 * 'HH:mm', a parsed 10:30 becomes 10:30 on the current day. In every other case, and for a
	 * null givenDate, the input is returned unchanged.
	 */
	static public Date getRevisedDate(Date givenDate, String format, Locale locale)
	{
		Date date = givenDate;
		if(!isEmpty(format))
		{
			if(!(format.toLowerCase(locale).contains("yy")||format.contains("{today}")||format.contains("today")))
			{
				if (givenDate!=null)
				{
					Calendar calendar =  Calendar.getInstance(locale);
					Calendar c =  Calendar.getInstance(locale);
					c.setTime(givenDate);
					calendar.set(Calendar.HOUR_OF_DAY, c.get(Calendar.HOUR_OF_DAY));
					calendar.set(Calendar.MINUTE, c.get(Calendar.MINUTE));
					calendar.set(Calendar.SECOND, c.get(Calendar.SECOND));
					calendar.set(Calendar.MILLISECOND, c.get(Calendar.MILLISECOND));
					date = calendar.getTime();
				}
			}
		}
		
		return date;
	}
	
	/**
	 * 
	 * @param strValue
	 * @return boolean
	 */
	static public boolean isEmpty(CharSequence strValue)
	{
		// Only null or zero-length counts as empty; a string of spaces is not empty.
		if (strValue == null || strValue.length() == 0)
				return true;
			else
				return false;
	}

	/**
	 * isRequiredParse Checks whether the value refers to today and needs relative parsing.
	 * 
	 * @param str
	 * @return boolean
	 */
	static public boolean isRequiredParse(String str)
	{
		if (str != null)
		{
			// '{today}' contains 'today', so the second test alone decides the result; matching is
			// case-insensitive under the default locale.
			String lower = str.toLowerCase(Locale.getDefault());
			if (lower.contains("{today}") || lower.contains("today"))
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * parseDate This method will Parse the date using SimpleDateFormat Object.
	 * 
	 * @param str
	 *            - the str parameter
	 * @param sdf
	 *            - the sdf parameter
	 * @return - the date
	 */
	static public Date parseDate(String str, SimpleDateFormat sdf)
	{
		return parseDate(str, sdf, Mode.NONE);
	}

	/**
	 * parseDate
	 * @param str
	 * @param sdf
	 * @param mode
	 * @return
	 */
	static public Date parseDate(String str, SimpleDateFormat sdf,Mode mode)
	{
		// Stays null for empty input, for an absolute date that fails to parse and for a relative
		// expression that parseString rejects.
		Date date = null;
		if(isEmpty(str))
		{
			System.out.println("Please enter number");
		}
		else
		{
			// All whitespace is removed and the text is lowercased, so ' Today + 2 D ' becomes
			// 'today+2d'; the absolute branch below still parses the untouched str.
			String value = str.replaceAll("\\s", "");
			value = value.toLowerCase();
			if (value.contains("{today}")||value.contains("today"))
			{
				value	=  value.replace("{today}", "");
				value = value.trim();
				value = value.replace("today", "");
				value	=  value.trim();
				if (isEmpty(value))
				{
					Calendar cal = Calendar.getInstance();
					// Setting MILLISECOND to 1000 below its current value relies on lenient
					// Calendar rollover to step back one second.
					cal.set(Calendar.MILLISECOND, cal.get(Calendar.MILLISECOND)-1000);
					date = getModeDate(cal,mode);
				}
				else
				{
					// 'today+2d-3h' leaves '+2d-3h', which yields two symbols: add 2 to
					// DAY_OF_YEAR, then add -3 to HOUR_OF_DAY.
					ArrayList<InputSymbols> operators = parseString(value);
					if(operators.isEmpty())
					{
						return date;
					}
					Calendar c = Calendar.getInstance(Locale.getDefault());
					boolean isTime =false;
					for (int i = 0; i < operators.size(); i++)
					{
						InputSymbols opera = operators.get(i);
						// Any hour or minute term keeps the exact computed time and skips the
						// MIN/MAX adjustment; 'm' means minutes, not months.
						if(opera.getSymbol().equalsIgnoreCase("h")||opera.getSymbol().equalsIgnoreCase("m"))
						{
							isTime = true;
						}
						c.add(opera.getCalenderField(),opera.getSignedValue());
					}
					if (isTime)
					{
						date = c.getTime();  
					}
					else
					{
						date = getModeDate(c,mode);  
					}

				}
			}
			else
			{
				try
				{
					date = sdf.parse(str);
				}
				catch (Exception e)
				{
					System.out.println("Error in parsing date");
				}
			}
		}
		return date;
	}

	/**
	 * parseString
	 * @param strValue
	 * @return
	 */
	static public ArrayList<InputSymbols> parseString(String strValue)
	{
		ArrayList<InputSymbols> listSymbols = new ArrayList<CITParseUtil.InputSymbols>();
		// The regex only checks that every character is a sign, a digit or one of m, h, d, y; the
		// loop below checks the order, and an empty string fails the match.
		String pattern = "(([\\+]|[\\-])|([\\d])|([m])|([h])|([d])|([y]))+";
		if(Pattern.compile(pattern).matcher(strValue).matches())
		{

			while (!isEmpty(strValue))
			{
				int length=0;
				Character symbol = strValue.charAt(length);  
				if(symbol=='+' || symbol=='-')
				{
					boolean found = false;
					length = length+1;
					// A term runs from its sign up to the next letter; the text in between becomes
					// the number, the letter becomes the unit, and the term is then cut off the
					// front.
					for ( ; length < strValue.length(); length++)
					{
						if(Character.isLetter(strValue.charAt(length)))
						{
							// For '+d' the number text is empty, so the constructor falls back to
							// 0.
							String value =  strValue.substring(1, length);
							Character Calendar = strValue.charAt(length);
							listSymbols.add(new InputSymbols(symbol,Calendar,value));
							length =  length+1;
							strValue =  strValue.substring(length, strValue.length());
							found = true;
							break;
						}
					}
					// an operator without a following unit letter cannot be consumed
					if (!found)
					{
						System.out.println("Invalid Format");
						listSymbols.clear();
						break;
					}
				}
				else
				{
					// Text that starts with a digit or a letter, such as '2d', is rejected, and
					// clearing the list makes the whole expression yield nothing.
					System.out.println("Invalid Format");
					listSymbols.clear();
					break;
				}
			}
		}
		else
		{
			System.out.println("Invalid characters in the text");
		}
		return listSymbols;
	}

	/**
	 * Class Containing Operator and Symbol of string
	 */
	public static class InputSymbols
	{
		private String Operator;
		private String Symbol;
		private int xValue;
		
		/**
		 * A value that Integer.parseInt rejects, including an empty or too-large digit run, is
		 * stored as 0.
		 */
		public InputSymbols(Character value ,Character Symbol,String Value)
		{
			this.Operator =  String.valueOf(value);
			this.Symbol =  String.valueOf(Symbol);
			try
			{
				this.xValue =  Integer.parseInt(Value);
			}
			catch (NumberFormatException e)
			{
				System.out.println("NUmber format exception");
			    this.xValue =   0;
			}
		}
		
		public int getCalenderField()
		{
			// Any symbol other than d, m or h falls back to YEAR; parseString only ever produces
			// d, m, h or y.
			int field = Calendar.YEAR;
			if(getSymbol().equalsIgnoreCase("d"))
			{
				field =  Calendar.DAY_OF_YEAR;
			}
			else if(getSymbol().equalsIgnoreCase("m"))
			{
				field =  Calendar.MINUTE;
			}
			else if(getSymbol().equalsIgnoreCase("h"))
			{
				field =  Calendar.HOUR_OF_DAY;
			}
			else if(getSymbol().equalsIgnoreCase("y"))
			{
				field =  Calendar.YEAR;
			}
			return field;
		}
		
		public String getSymbol()
		{
			return Symbol;
		}
		
		public String getOperator()
		{
			return Operator;
		}
		
		public int getSignedValue()
		{
			// Every operator other than '+' negates the value, so '-' yields subtraction.
			if(getOperator().equalsIgnoreCase("+"))
			{
				return xValue;
			}
			else
			{
				return -xValue;
			}
		}
	}
}
