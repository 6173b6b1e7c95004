package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

public final class DateParser
{
    /*
	** This little method converts a date from the following format:
	**
	** 31/01/2003 12:00
	**
	** (day/month/year hours:minutes, seconds are set to 0) to a long value.
	*/
	public static long parseDate( final String date )
	{
		// Returns 0 on any parse failure, so callers can't tell a failed parse from the epoch
		// instant.
		long dateInMillis = 0;
		try
		{
			// Every field below the year is set, so the same text always gives the same value.
			Calendar cal = Calendar.getInstance();

			// Parse the date fields and their separators
			Vector fields = StringUtil.split(date, ' ');
			// Expects exactly "d/m/y h:m" with a single space. A missing part throws inside the
			// try and ends in the 0 return.
			Vector dateFields = StringUtil.split((String) fields.elementAt(0), '/');
			Vector timeFields = StringUtil.split((String) fields.elementAt(1), ':');

			// Set the time
			cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt((String) timeFields.elementAt(0)));
			cal.set(Calendar.MINUTE, Integer.parseInt((String) timeFields.elementAt(1)));
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);

			// Now do the date
			cal.set(Calendar.MONTH, Integer.parseInt(((String) dateFields.elementAt(1)))-1);
			cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt((String) dateFields.elementAt(0)));

			String strYear = (String) dateFields.elementAt(2);
			cal.set(Calendar.YEAR, Integer.parseInt( strYear ) );

			// Now get the date as a long value
			Date dateDate = cal.getTime();
			dateInMillis = dateDate.getTime();
		}
		catch( Exception e )
		{
			Log.info("Exception: " + e.getMessage());
		}
		return dateInMillis;
	}
}
