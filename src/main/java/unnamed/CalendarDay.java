/*
 * Holds one grid cell: the screen bounds the canvas layout gives it, the date it shows, and
 * per-day cycle values and flags that drawing reads.
 */
package unnamed;

import java.util.Calendar;

public final class CalendarDay {

  public String label = "";

  public int x;
  public int y;
  public int width;
  public int height;

  /**
   * The canvas draws only cells whose state is -1 or 0; new cells start at 0.
   */
  public int state = 0;

  public Calendar calendar = Calendar.getInstance();

  /**
   * Index and length fields of -1 mean not set; reset() returns all of them to -1.
   */
  public int periodIndex = -1;
  public int previousCycleLength = -1;
  public int nextCycleLength = -1;
  public int daysToNextPeriod = -1;

  public boolean marked = false;
  public boolean highlighted = false;

  public CalendarDay(){
    x = 0;
    y = 0;
    width = 0;
    height = 0;
  }

  public final void setBounds( int aX, int aY, int aWidth, int aHeight ){
     x = aX;
     y = aY;
     width = aWidth;
     height = aHeight;
  }

  /**
   * aMonth goes straight into Calendar.MONTH, so it is zero-based.
   */
  public final void setDate( int aDay, int aMonth, int aYear ){
    calendar.set( calendar.DATE, aDay );
    calendar.set( calendar.MONTH, aMonth );
    calendar.set( calendar.YEAR, aYear );
  }

  /**
   * Clears the cycle values and flags but leaves state, label, bounds and date as they were.
   */
  public final void reset(){
    periodIndex = -1;
    previousCycleLength = -1;
    nextCycleLength = -1;
    daysToNextPeriod = -1;

    marked = false;
    highlighted = false;
  }

}
