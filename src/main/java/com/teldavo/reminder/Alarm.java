/*
 * Schedules exact wake-up broadcasts to AlarmReceiver through AlarmManager and keeps each
 * reminder's settings in shared preferences under keys suffixed with its integer request code. An
 * AlarmBuilder collects the settings, the constructor parses the date and picks a request code,
 * and setAlarm works out the trigger time, schedules it and saves everything. getAlarm and
 * getAlarmsList rebuild instances from those keys, while stopAlarm either reschedules or disables
 * a reminder and cancel disables one. Across instances, the shared state is the comma-separated
 * "pref_requests" list of known codes and the last assigned code in "pref_last_req".
 */
package com.teldavo.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.SortedSet;

@SuppressWarnings("unused")
public class Alarm {

	/*
	* Static Methods
	*/

	/**
	* This method is used to cancel already set alarm. Use unique identifier that was used in creating/setting alarm.
	*
	*
	* @param context Application context
	* @param id      Unique identifier for the alarm to cancel.
	* @throws NumberFormatException if the identifier is not a number
	*/
	public static void cancel(Context context, String id) throws NumberFormatException {

		// A null id returns silently. A known id that is not numeric still reaches parseInt and
		// throws NumberFormatException.
		if (id == null) {
			return;
		}

		// "pref_requests" holds every saved request code, comma-separated. When it parses to null,
		// the membership check below is skipped and cancelling goes ahead.
		List<String> requests = Utils.parseAsStringList(SharedPreferenceUtils.getPreference(context, "pref_requests", ""), ",");

		if (requests != null) {
			if (!requests.contains(id)) {
				throw new IllegalArgumentException("Given \"Identifier\" is not assigned to any reminder.");
			}
		}

		int request = Integer.parseInt(id);

		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.putExtra("request_code", request);

		// The receiver class and request code match those used in setAlarm, so this PendingIntent
		// identifies the scheduled one and AlarmManager can cancel it.
		PendingIntent pi = PendingIntent.getBroadcast(context, request, intent, PendingIntent.FLAG_ONE_SHOT);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		am.cancel(pi);

		// Only the status, fire count and snooze keys are reset. The code stays in
		// "pref_requests", so getAlarmsList still returns it.
		SharedPreferenceUtils.setPreference(context, "pref_status_" + request, false);
		SharedPreferenceUtils.setPreference(context, "pref_count_" + request, 0);

		SharedPreferenceUtils.setPreference(context, "pref_is_snooze_" + request, false);
		SharedPreferenceUtils.setPreference(context, "pref_snooze_count_" + request, 0);

	}

	/**
	 * Rebuilds an alarm from its per-code preference keys. Any exception, including the one thrown
	 * for -1, is printed and turns into a null return.
	 */
	public static Alarm getAlarm(Context ctx, int request) {

		try {
			if (request == -1) {
				throw new RuntimeException("Invalid ID for the alarm");
			}

			Alarm alarm = new Alarm();
			// The context is assigned before any setter runs, because the setters below read the
			// preferences through it.
			Context context = alarm.context = ctx;

			alarm.requestCode = request;
			// isDateTime is still false on this fresh instance, so setTime applies. A stored 0
			// becomes five minutes from now.
			alarm.setTime(SharedPreferenceUtils.getPreference(context, "pref_time_" + request, 0L));
			alarm.setRepeating(SharedPreferenceUtils.getPreference(context, "pref_repeating_" + request, false));
			alarm.setAction(SharedPreferenceUtils.getPreference(context, "pref_action_" + request, ""));
			alarm.setTitle(SharedPreferenceUtils.getPreference(context, "pref_title_" + request, ""));
			alarm.setMessage(SharedPreferenceUtils.getPreference(context, "pref_message_" + request, ""));
			alarm.setSnoozeDuration(SharedPreferenceUtils.getPreference(context, "pref_snooze_duration_" + request, 0));
			alarm.setDays(Utils.parseAsIntegerSet(SharedPreferenceUtils.getPreference(context, "pref_days_" + request, ""), ","));
			alarm.setAssetPath(SharedPreferenceUtils.getPreference(context, "pref_asset_path_" + request, ""));

			alarm.status = SharedPreferenceUtils.getPreference(context, "pref_status_" + request, false);
			alarm.setIsSnooze(SharedPreferenceUtils.getPreference(context, "pref_is_snooze_" + request, false));
			alarm.snoozeCount = SharedPreferenceUtils.getPreference(context, "pref_snooze_count_" + request, 0);
			alarm.lastTime = SharedPreferenceUtils.getPreference(context, "pref_last_time_" + request, System.currentTimeMillis());
			alarm.snoozeTime = SharedPreferenceUtils.getPreference(context, "pref_snooze_time_" + request, 0L);
			alarm.count = SharedPreferenceUtils.getPreference(context, "pref_count_" + request, 0);
			// The stored int is the enum value written by saveSharedPreferences. timeDifference is
			// the lead time in milliseconds, for example 2 gives 5 × 60 000 = 300 000. Values
			// outside 0–9 leave alarmTime null and timeDifference 0.
			switch (SharedPreferenceUtils.getPreference(context, "pref_alarm_time_" + request, 0)) {
				case 0:
					alarm.alarmTime = ALARM_TIME.NONE;
					alarm.timeDifference = 0;
					break;
				case 1:
					alarm.alarmTime = ALARM_TIME.AT_TIME_OF_EVENT;
					alarm.timeDifference = 0;
					break;
				case 2:
					alarm.alarmTime = ALARM_TIME.FIVE_MINUTES_BEFORE;
					alarm.timeDifference = 300000;
					break;
				case 3:
					alarm.alarmTime = ALARM_TIME.FIFTEEN_MINUTE_BEFORE;
					alarm.timeDifference = 900000;
					break;
				case 4:
					alarm.alarmTime = ALARM_TIME.THIRTY_MINUTE_BEFORE;
					alarm.timeDifference = 1800000;
					break;
				case 5:
					alarm.alarmTime = ALARM_TIME.ONE_HOUR_BEFORE;
					alarm.timeDifference = 3600000;
					break;
				case 6:
					alarm.alarmTime = ALARM_TIME.TWO_HOUR_BEFORE;
					alarm.timeDifference = 7200000;
					break;
				case 7:
					alarm.alarmTime = ALARM_TIME.ONE_DAY_BEFORE;
					alarm.timeDifference = 86400000;
					break;
				case 8:
					alarm.alarmTime = ALARM_TIME.TWO_DAY_BEFORE;
					alarm.timeDifference = AlarmManager.INTERVAL_DAY * 2;
					break;
				case 9:
					alarm.alarmTime = ALARM_TIME.ONE_WEEK_BEFORE;
					alarm.timeDifference = AlarmManager.INTERVAL_DAY * 7;
					break;
			}
			return alarm;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	* Returns the {@link List<Alarm>} that are currently set
	*
	* @param context Application context
	* @return List of <b>Alarm</b>
	*/
	public static List<Alarm> getAlarmsList(Context context) {

		// getAlarm can return null, so the list may hold null entries. A non-numeric stored code
		// throws from parseInt.
		List<Alarm> alarmList = new ArrayList<>();
		List<String> strRequestCodes = Utils.parseAsStringList(SharedPreferenceUtils.getPreference(context, "pref_requests", ""), ",");

		if (strRequestCodes != null) {
			for (String str : strRequestCodes) {
				alarmList.add(getAlarm(context, Integer.parseInt(str)));
			}
		}
		return alarmList;
	}

	/*
	* Instance Properties
	*/
	private int snoozeDuration;

	/**
	 * The days set written as "1,3,5", the form stored under "pref_days_" and parsed back by
	 * getAlarm.
	 */
	private String daysString;

	/**
	 * Weekdays as Calendar.DAY_OF_WEEK values, with Sunday as 1 and Saturday as 7.
	 */
	private SortedSet<Integer> days;

	/**
	 * Becomes true once setDateTime has parsed a date. From then on, setTime ignores its argument.
	 */
	private boolean isDateTime;

	private String strTime;

	/**
	 * Serves as the preference key suffix, the PendingIntent request code and the extra sent to
	 * AlarmReceiver.
	 */
	public int requestCode;

	private String timeFormat;

	/**
	 * Lead time in milliseconds. Only getAlarm sets it; setAlarm works out its own offset from
	 * alarmTime.
	 */
	public long timeDifference;

	private long time;

	@SuppressWarnings("CanBeFinal")
	private String id;

	/**
	 * Number of times the alarm has been scheduled in the current weekday round. stopAlarm
	 * compares it with the number of selected days.
	 */
	public int count;
	private String assetPath;

	private String action;
	private String title;

	private boolean status = true;
	private long snoozeTime;

	private boolean isSnooze = false;
	private String message;

	public int snoozeCount = 0;
	@SuppressWarnings("CanBeFinal")
	private Context context;

	private ALARM_TIME alarmTime;
	/**
	 * Time of the last run or scheduling. The weekday search in setAlarm starts from this date.
	 */
	private long lastTime = 0;
	private boolean repeating;

	@SuppressWarnings("all")
	public enum ALARM_TIME {
		NONE(0),
		AT_TIME_OF_EVENT(1),
		FIVE_MINUTES_BEFORE(2),
		FIFTEEN_MINUTE_BEFORE(3),
		THIRTY_MINUTE_BEFORE(4),
		ONE_HOUR_BEFORE(5),
		TWO_HOUR_BEFORE(6),
		ONE_DAY_BEFORE(7),
		TWO_DAY_BEFORE(8),
		ONE_WEEK_BEFORE(9);

		private int value;

		ALARM_TIME(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	/*
	* Private Methods
	*/
	private void init() throws NumberFormatException {
		// A null or non-numeric id is replaced by the next code after the last one saved. For
		// example, a stored "pref_last_req" of 4 gives 5.
		try {
			this.requestCode = Integer.parseInt(this.id);
		} catch (Exception e) {
			requestCode = SharedPreferenceUtils.getPreference(context, "pref_last_req", 0) + 1;
		}

		// Carries over any snooze state already stored under this code, which matters when an
		// existing id is reused.
		this.isSnooze = SharedPreferenceUtils.getPreference(this.context, "pref_is_snooze_" + requestCode, false);
		this.snoozeCount = SharedPreferenceUtils.getPreference(this.context, "pref_snooze_count_" + requestCode, snoozeCount);

		this.count = 0;
	}

	/**
	 * Writes the full configuration under this request code and marks the alarm as enabled.
	 */
	private void saveSharedPreferences() {
		String requestsList = SharedPreferenceUtils.getPreference(context, "pref_requests", "");
		List<String> strRequestCodes = Utils.parseAsStringList(requestsList, ",");

		if (strRequestCodes == null) {
			// Each code is appended with a trailing comma, so "" becomes "5," and then "5,7,". A
			// code already in the list is not added again.
			requestsList = requestsList + requestCode + ",";
		} else {
			if (!strRequestCodes.contains(String.valueOf(requestCode))) {
				requestsList = requestsList + requestCode + ",";
			}
		}

		SharedPreferenceUtils.setPreference(context, "pref_requests", requestsList);
		SharedPreferenceUtils.setPreference(context, "pref_last_req", requestCode);
		SharedPreferenceUtils.setPreference(context, "pref_time_" + requestCode, time);
		SharedPreferenceUtils.setPreference(context, "pref_repeating_" + requestCode, repeating);
		SharedPreferenceUtils.setPreference(context, "pref_action_" + requestCode, action);
		SharedPreferenceUtils.setPreference(context, "pref_title_" + requestCode, title);
		SharedPreferenceUtils.setPreference(context, "pref_message_" + requestCode, message);
		SharedPreferenceUtils.setPreference(context, "pref_snooze_duration_" + requestCode, snoozeDuration);
		// Saving always enables the alarm and clears its snooze state and snooze time.
		SharedPreferenceUtils.setPreference(context, "pref_status_" + requestCode, true);
		SharedPreferenceUtils.setPreference(context, "pref_days_" + requestCode, daysString);
		SharedPreferenceUtils.setPreference(context, "pref_is_snooze_" + requestCode, false);
		SharedPreferenceUtils.setPreference(context, "pref_snooze_count_" + requestCode, 0);
		SharedPreferenceUtils.setPreference(context, "pref_last_time_" + requestCode, lastTime);
		SharedPreferenceUtils.setPreference(context, "pref_snooze_time_" + requestCode, 0L);
		// The pre-increment updates both the field and the stored value. A count of 0 read back in
		// setAlarm is saved as 1.
		SharedPreferenceUtils.setPreference(context, "pref_count_" + requestCode, ++count);
		SharedPreferenceUtils.setPreference(context, "pref_asset_path_" + requestCode, assetPath);
		SharedPreferenceUtils.setPreference(context, "pref_alarm_time_" + requestCode, alarmTime.getValue());
	}

	/*
	* Public Methods
	*/

	/**
	* Schedules the alarm with the configured settings and stores them.
	*
	* @param force When true, the alarm is set at the configured time without moving it to the next matching day
	* @return Request Code for the alarm, or -1 when the alarm time is {@link ALARM_TIME#NONE}
	*/
	@SuppressWarnings("ConstantConditions")
	public int setAlarm(boolean force) {
		// Here the scheduling time starts at the event time and is moved earlier by the chosen
		// lead time.
		long actualTime = time;

		if (alarmTime != ALARM_TIME.NONE) {
			long timeDiff = 0;
			// AT_TIME_OF_EVENT has no case, so it keeps a timeDiff of 0. For example,
			// ONE_HOUR_BEFORE with an event at 10:00 triggers at 09:00.
			switch (alarmTime) {
				case FIVE_MINUTES_BEFORE:
					timeDiff = 300000;
					break;
				case FIFTEEN_MINUTE_BEFORE:
					timeDiff = 900000;
					break;
				case THIRTY_MINUTE_BEFORE:
					timeDiff = 1800000;
					break;
				case ONE_HOUR_BEFORE:
					timeDiff = 3600000;
					break;
				case TWO_HOUR_BEFORE:
					timeDiff = 7200000;
					break;
				case ONE_DAY_BEFORE:
					timeDiff = 86400000;
					break;
				case TWO_DAY_BEFORE:
					timeDiff = AlarmManager.INTERVAL_DAY * 2;
					break;
				case ONE_WEEK_BEFORE:
					timeDiff = AlarmManager.INTERVAL_DAY * 7;
					break;
			}
			actualTime -= timeDiff;
		} else {
			// NONE schedules nothing and saves nothing.
			return -1;
		}

		Utils.e("setAlarm()");

		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.putExtra("request_code", requestCode);

		PendingIntent pi = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_ONE_SHOT);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		// force uses the computed time as it stands, even if it already lies in the past.
		if (!force) {

			long now = System.currentTimeMillis();

			if (days != null && !days.isEmpty()) {
				List<Integer> list = Arrays.asList(days.toArray(new Integer[days.size()]));
				// The status and count are read fresh from preferences, because stopAlarm may have
				// just reset the stored count.
				boolean isEnabled = SharedPreferenceUtils.getPreference(context, "pref_status_" + requestCode, false);
				count = SharedPreferenceUtils.getPreference(context, "pref_count_" + requestCode, 0);

				// For a disabled alarm, the search starts from the current time instead of the
				// stored last run.
				if (!isEnabled) {
					lastTime = now;
				}

				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(actualTime);

				calendar = Calendar.getInstance();

				calendar.setTimeInMillis(lastTime);

				// A trigger before the last run is moved onto the date of the last run, keeping its
				// hour and minute, so the day offset below applies from that date.
				if (actualTime < lastTime) {
					Calendar trigger = Calendar.getInstance();
					trigger.setTimeInMillis(actualTime);
					trigger.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
					actualTime = trigger.getTimeInMillis();
				}

				// Find the next selected weekday, starting from the day of the last run
				int currDay = calendar.get(Calendar.DAY_OF_WEEK);
				int addDays = 0;
				boolean nextFound = false;
				// Searches from the weekday of the last run up to Saturday. Today's weekday is
				// skipped when its trigger has already passed. For example, with the last run on
				// Wednesday (4) and days {2, 6}, Friday is found and addDays is 2.
				for (int i = currDay; i <= Calendar.SATURDAY; i++) {

					if (list.contains(i)) {
						if (i == calendar.get(Calendar.DAY_OF_WEEK) && lastTime > actualTime) {
							continue;
						}
						addDays = i - calendar.get(Calendar.DAY_OF_WEEK);
						nextFound = true;
						break;
					}
				}
				// If nothing remains this week, the search wraps around. With days {2} from
				// Wednesday, addDays = 7 + 2 − 4 = 5, which lands on Monday. When today is the
				// only selected day and has passed, the result is 7.
				if (!nextFound) {
					// Wrap around into the following week
					for (int i = 1; i <= calendar.get(Calendar.DAY_OF_WEEK); i++) {
						if (list.contains(i)) {
							addDays = (7 + i) - calendar.get(Calendar.DAY_OF_WEEK);
							break;
						}
					}

				}
				actualTime += AlarmManager.INTERVAL_DAY * addDays;
			} else {
				// A one-off alarm whose time has passed moves to the same time on the following
				// day.
				if (now > actualTime) {
					actualTime += AlarmManager.INTERVAL_DAY;
				}
				lastTime = now;
			}
		}

		// RTC_WAKEUP wakes the device at this wall-clock time. Because the PendingIntent is
		// FLAG_ONE_SHOT, each firing needs a new setAlarm call.
		am.setExact(AlarmManager.RTC_WAKEUP, actualTime, pi);

		saveSharedPreferences();
		return requestCode;
	}

	/**
	 * Called after an alarm fires. It clears the snooze state and then either schedules the next
	 * selected weekday or disables the alarm.
	 */
	public void stopAlarm() {
		Utils.e("stopAlarm()");

		SharedPreferenceUtils.setPreference(context, "pref_is_snooze_" + requestCode, false);
		SharedPreferenceUtils.setPreference(context, "pref_snooze_count_" + requestCode, 0);

		if (days != null && !days.isEmpty()) {
			// Not every selected day has fired in this round, so the next one is scheduled. The
			// extra millisecond puts lastTime just past a trigger at the current moment, which
			// makes setAlarm skip today.
			if (days.size() != count) {
				lastTime = System.currentTimeMillis() + 1;
				setAlarm(false);
				return;
			} else if (repeating) {
				SharedPreferenceUtils.setPreference(context, "pref_count_" + requestCode, 0);
				lastTime = System.currentTimeMillis() + 1;
				setAlarm(false);
				return;
			}

			// A round that is complete and not repeating disables the alarm.
			SharedPreferenceUtils.setPreference(context, "pref_status_" + requestCode, false);
			SharedPreferenceUtils.setPreference(context, "pref_count_" + requestCode, 0);

		} else {
			// An alarm with no weekdays fires once and is then disabled.
			SharedPreferenceUtils.setPreference(context, "pref_status_" + requestCode, false);
			SharedPreferenceUtils.setPreference(context, "pref_count_" + requestCode, 0);
		}
	}

	@Override
	public String toString() {
		return "Alarm { " +
				"title='" + title + '\'' +
				", time=" + time +
				", status=" + status +
				", snoozeTime=" + snoozeTime +
				", snoozeCount=" + snoozeCount +
				", snoozeDuration=" + snoozeDuration +
				", requestCode=" + requestCode +
				", repeating=" + repeating +
				", message='" + message + '\'' +
				", lastTime=" + lastTime +
				", isSnooze=" + isSnooze +
				", daysString='" + daysString + '\'' +
				", days=" + days +
				", count=" + count +
				", assetPath=" + assetPath +
				", action='" + action + '\'' +
				" } ";
	}

	/*
	* Constructor
	*/
	private Alarm() {

	}

	/**
	 * The time argument is not read; the trigger time comes from parsing dateTime with
	 * dateTimeFormat. Missing date or format strings throw IllegalArgumentException, and a string
	 * that does not fit the pattern throws ParseException.
	 */
	public Alarm(Context context, String id, long time, String dateTime, String dateTimeFormat, ALARM_TIME alarmTime,
			SortedSet<Integer> days, boolean repeating, String title, String message, int snoozeDuration, String action, String assetPath)
			throws ParseException, IllegalArgumentException {
		this();

		this.context = context;
		this.id = id;

		setDays(days);
		// Parsing sets isDateTime, which blocks any later setTime call.
		setDateTime(dateTime, dateTimeFormat);
		setRepeating(repeating);
		setAction(action);
		setTitle(title);
		setMessage(message);
		setSnoozeDuration(snoozeDuration);
		setAssetPath(assetPath);

		setAlarmTime(alarmTime);

		// init runs last because it needs context and id and reads preferences under the code it
		// chooses.
		init();
	}

	/*
	* Getters / Setters
	*/
	public String getAssetPath() {
		return assetPath;
	}

	/**
	* Returns the days of week on which alarm would be fired
	*
	* @return Sorted set of <b>Integers</b> where Sunday is represented as <b>1</b> and so on
	*/
	public SortedSet<Integer> getDays() {
		return days;
	}

	public String getMessage() {
		return message;
	}

	/**
	* Returns the configured time of alarm
	*
	* @return Long value containing time
	*/
	public long getTime() {
		return time;
	}

	public String getTitle() {
		return title;
	}

	public boolean isRepeating() {
		return repeating;
	}

	public void setAction(String action) {
		this.action = action == null ? "" : action;
	}

	public void setAlarmTime(ALARM_TIME alarmTime) {
		// A null value defaults to triggering at the event time itself.
		this.alarmTime = alarmTime == null ? ALARM_TIME.AT_TIME_OF_EVENT : alarmTime;
	}

	/**
	* Sets the name of file to be used as beep sound for the user. Falls back to "alarm_tone.mp3" when empty.
	*
	* @param assetPath Name of the file including its extension.
	*/
	public void setAssetPath(String assetPath) {
		this.assetPath = Utils.isEmpty(assetPath) ? "alarm_tone.mp3" : assetPath;
	}

	/**
	 * A null set leaves daysString as it was, which is null on a new instance. For example, [1, 3,
	 * 5] becomes "1,3,5".
	 */
	public void setDays(SortedSet<Integer> days) {
		this.days = days;
		if (days != null) {
			daysString = days.toString();
			daysString = daysString.substring(1, daysString.length() - 1);
			daysString = daysString.replaceAll(" ", "");
		}
	}

	public void setIsSnooze(boolean isSnooze) {
		this.isSnooze = isSnooze;
	}

	public void setLastTime(long lastTime) {
		this.lastTime = lastTime;
	}

	public void setMessage(String message) {
		this.message = message == null ? "" : message;
	}

	/**
	* Sets whether the alarm needs to be looped or not.
	*
	* @param repeating Enables or disables repeating
	*/
	public void setRepeating(boolean repeating) {
		this.repeating = repeating;
	}

	/**
	* Sets the snooze duration, limited to the range 3 to 30.
	*
	* @param snoozeDuration Snooze duration to set
	*/
	public void setSnoozeDuration(int snoozeDuration) {

		if (snoozeDuration < 3) {
			snoozeDuration = 3;
		} else if (snoozeDuration > 30) {
			snoozeDuration = 30;
		}

		this.snoozeDuration = snoozeDuration;
	}

	/**
	* Sets the time for which event to be fired, unless a date and time were already set.
	*
	* @param time The alarm time in milliseconds; 0 means five minutes from now
	*/
	public void setTime(long time) {
		if (!isDateTime) {
			this.time = time == 0 ? System.currentTimeMillis() + 300000 : time;
		}
	}

	/**
	 * Parsing uses SimpleDateFormat in the device's default locale and time zone. isDateTime is
	 * cleared first, so a failed parse leaves setTime working and time unchanged.
	 */
	private void setDateTime(String dateTime, String pattern) throws ParseException, IllegalArgumentException {
		this.strTime = dateTime;
		this.timeFormat = pattern;

		isDateTime = false;
		if (Utils.isEmpty(dateTime) || Utils.isEmpty(pattern)) {
			throw new IllegalArgumentException("\"Start Date\" and \"Date Format\" are requires to set reminder.");
		}

		SimpleDateFormat format = new SimpleDateFormat(pattern);
		this.time = format.parse(dateTime).getTime();
		isDateTime = true;
	}

	public void setTitle(String title) {
		this.title = title == null ? "" : title;
	}

	/*
	* Builder
	*/

	@SuppressWarnings({"unused"})
	public static class AlarmBuilder {
		// The builder has no setter for time, snooze, repeating, action, assetPath or days. These
		// keep their defaults, and a snooze of 0 is raised to 3 by the Alarm setter.
		private Context context;
		private String id;
		private long time = 0;
		private String strTime;
		private String message = "";
		private String format;
		private String title = "";
		private boolean repeating = false;
		private String action = "";
		private int snooze;
		private String assetPath = null;
		private SortedSet<Integer> days;
		// If this is never set, it stays null, and the Alarm constructor turns null into
		// AT_TIME_OF_EVENT.
		private ALARM_TIME alarmTime;

		public AlarmBuilder(Context context) {
			this.context = context;
		}

		// Building assigns a request code but schedules nothing; setAlarm must be called on the
		// result. setDateTime must have been called first, or the constructor throws
		// IllegalArgumentException.
		public Alarm build() throws ParseException, IllegalArgumentException {
			Objects.requireNonNull(context, "Context must not be null.");

			return new Alarm(context, id, time, strTime, format, alarmTime, days, repeating, title, message, snooze, action, assetPath);
		}

		// Maps the persisted int values 0–9 onto ALARM_TIME. Any other number leaves the earlier
		// choice in place.
		public AlarmBuilder setAlarmTime(int alarmTimeInt) {
			ALARM_TIME alarmTime;
			switch (alarmTimeInt) {
				case 0:
					alarmTime = ALARM_TIME.NONE;
					break;
				case 1:
					alarmTime = ALARM_TIME.AT_TIME_OF_EVENT;
					break;
				case 2:
					alarmTime = ALARM_TIME.FIVE_MINUTES_BEFORE;
					break;
				case 3:
					alarmTime = ALARM_TIME.FIFTEEN_MINUTE_BEFORE;
					break;
				case 4:
					alarmTime = ALARM_TIME.THIRTY_MINUTE_BEFORE;
					break;
				case 5:
					alarmTime = ALARM_TIME.ONE_HOUR_BEFORE;
					break;
				case 6:
					alarmTime = ALARM_TIME.TWO_HOUR_BEFORE;
					break;
				case 7:
					alarmTime = ALARM_TIME.ONE_DAY_BEFORE;
					break;
				case 8:
					alarmTime = ALARM_TIME.TWO_DAY_BEFORE;
					break;
				case 9:
					alarmTime = ALARM_TIME.ONE_WEEK_BEFORE;
					break;
				default:
					return this;
			}
			this.alarmTime = alarmTime;
			return this;
		}

		public AlarmBuilder setDateTime(String strTime, String format) {
			this.strTime = strTime;
			this.format = format;
			return this;
		}

		// A null or non-numeric identifier makes the Alarm take the next code after
		// "pref_last_req".
		public AlarmBuilder setIdentifier(String id) {
			this.id = id;
			return this;
		}

		// A null value is stored as "" by the Alarm setter.
		public AlarmBuilder setMessage(String message) {
			this.message = message;
			return this;
		}

		public AlarmBuilder setTitle(String title) {
			this.title = title;
			return this;
		}
	}
}
