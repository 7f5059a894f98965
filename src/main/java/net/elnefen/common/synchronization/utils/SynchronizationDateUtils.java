package net.elnefen.common.synchronization.utils;

import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.ISODateTimeFormat;

/**
 * Helper class for common date time conversion functions.
 */
public class SynchronizationDateUtils {

	/**
	 * Static helpers only, so the class cannot be instantiated.
	 */
	private SynchronizationDateUtils() {
	}
	
	/**
	 * Converts Date to UTC formatted string. Assumes that device time zone is correctly set.
	 */
	public static final String dateTimeToUTCString(Date localDate) {
		// Same as the two-argument form with a zero offset.
		return dateTimeToUTCString(localDate, 0);
	}

	/**
	 * Formats in the JVM default time zone, so the same instant can give different days on
	 * different devices.
	 */
	public static final String dateToString(Date date) {
		DateTime dt = new DateTime(date);
		return dt.toString("yyyy-MM-dd");
	}
	
	/**
	 * Converts Date to UTC formatted string. Assumes that device time zone is correctly set.
	 * 
	 * @param localDate
	 * @param offsetMillis
	 *            - offset in milliseconds added to/subtracted from the result date
	 */
	public static final String dateTimeToUTCString(Date localDate, int offsetMillis) {
		// The Date instant is read as-is. The conversion to UTC only changes how it is displayed,
		// not the moment it represents.
		DateTime dt = new DateTime(localDate);
		dt = dt.toDateTime(DateTimeZone.UTC);
		// The offset is applied after the UTC conversion. For example, an offset of -1000 prints a
		// time one second earlier.
		dt = dt.plusMillis(offsetMillis);
		// Prints without milliseconds and with a "Z" suffix in UTC, for example
		// 2009-08-03T12:36:25Z.
		return ISODateTimeFormat.dateTimeNoMillis().print(dt);
	}

}
