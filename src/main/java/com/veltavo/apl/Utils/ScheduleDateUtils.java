/*
 * Converts and formats broadcast times with android.text.format.Time: it parses GMT timestamps
 * into local time, adds durations, and builds labels for schedule rows and next-air notices. All
 * methods are static and use the device's current time zone and default locale.
 */
package com.veltavo.apl.Utils;

import android.content.Context;
import android.text.format.Time;

import com.veltavo.apl.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Utils for date manipulation
 */
public class ScheduleDateUtils 
{
	/**
   * 
   * @param gmtTimeString GMT time with format "yyyy-MM-DDTHH:MM:SSZ"
   * @return Time translated to the local time zone
   */
	public static Time parseGmtTime(String gmtTimeString)
	{
	  Time localTime  = new Time("GMT");
	  localTime.parse3339(gmtTimeString);
	  Time now = getCurrentTime();
		// Shifts the time by the offset in effect now, then relabels the zone; normalize carries
		// any overflow. Example: 23:30 GMT with gmtoff 7200 becomes 01:30 on the next day.
		localTime.second+=now.gmtoff;	// translation to local time zone
    localTime.timezone = Time.getCurrentTimezone();
    localTime.normalize(false);
		return localTime;
	}
   
  public static Time getCurrentTime() 
  {
    Time now = new Time(Time.getCurrentTimezone());
    now.setToNow();
    return now;
  }
  
  public static Time getEndTime(Time startTime, int lengthMin)
  {
    Time endTime = new Time(startTime);
    // normalize rolls extra minutes over into hours and days, so 22:45 plus 90 minutes becomes
    // 00:15 on the next day.
    endTime.minute+=lengthMin;
    endTime.normalize(false);
    return endTime;
  }
   
  /**
   * 
   * @return "HH PM - HH PM" or "HH:MM PM - HH:MM PM"
   */
  public static String getScheduleTimeString(Time startTime, Time endTime)
  {
    String startTimeString, endTimeString;
    if(startTime.minute == 0)
      startTimeString = startTime.format("%I %P");
    else
      startTimeString = startTime.format("%I:%M %P");
    
    if(endTime.minute == 0)
      endTimeString = endTime.format("%I %P");
    else
      endTimeString = endTime.format("%I:%M %P");
    

    return startTimeString+" - "+endTimeString; 
  }
  
  /**
   * 
   * @param monthNumber 1 to 12
   * @return String with full month name in locale format
   */
  public static String getLocalisedMonthName(int monthNumber)
  {
    String monthName="";
    SimpleDateFormat parseDate =  new SimpleDateFormat("MM", Locale.getDefault());
    SimpleDateFormat monthDate =  new SimpleDateFormat("LLLL", Locale.getDefault());
    
    try 
    {
      // The number is parsed as a month field and reformatted as the standalone full name, so 3
      // gives "March" in an English locale; an unparseable value leaves the empty string.
      monthName = monthDate.format(parseDate.parse(Integer.toString(monthNumber)));
    } 
    catch (ParseException e) {}
    
    return monthName;
  }
  
  public static String formatNextAirDate(Time nextAirDate, Context context)
  {
    String dateString;
    Time currentTime = getCurrentTime();
    // Days and Monday-based weeks counted across years, so a year's end is no boundary
    int today = Time.getJulianDay(currentTime.toMillis(false), currentTime.gmtoff);
    int airDay = Time.getJulianDay(nextAirDate.toMillis(false), nextAirDate.gmtoff);
    int thisWeek = Time.getWeeksSinceEpochFromJulianDay(today, Time.MONDAY);
    int airWeek = Time.getWeeksSinceEpochFromJulianDay(airDay, Time.MONDAY);
    
    // Checks run from nearest to farthest: same day, next day, same week, next week, and
    // otherwise the bare date in RFC 3339 form.
    if(today==airDay)
      dateString = context.getResources().getString(R.string.schedule_date_utils_today);
    else if(today+1==airDay)
      dateString = context.getResources().getString(R.string.schedule_date_utils_tomorrow);
    else if(thisWeek == airWeek)
      dateString = context.getResources().getString(R.string.schedule_date_utils_this)+" "+nextAirDate.format("%A");
    else if(thisWeek+1 == airWeek)
      dateString = context.getResources().getString(R.string.schedule_date_utils_next)+" "+nextAirDate.format("%A");
    else
      dateString = nextAirDate.format3339(true);

    // %l gives a space-padded hour, hence the trim, so 21:05 is appended as " at 9:05 PM".
    dateString += " at "+nextAirDate.format("%l:%M %P").trim().toUpperCase(Locale.getDefault());
    
    return dateString;
  }
  
}
