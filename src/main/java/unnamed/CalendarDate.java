package unnamed;

import java.util.Calendar;

/**
 * Date entry with day, month and year plus the lengths of the cycles before and after it.
 * previousCycleLength is used for the rows and nextCycleLength for the average line.
 */
public final class CalendarDate {
    public int day;
    public int month;
    public int year;
    public Calendar calendar;
    /**
     * 28 is the default for both lengths when the no-argument constructor is used.
     */
    public int previousCycleLength = 28;
    public int nextCycleLength = 28;


    public CalendarDate() {


    }

    public CalendarDate(int day, int month, int year, int cycleLength) {
        this.day = day;
        this.month = month;
        this.year = year;
        this.previousCycleLength = cycleLength;
        this.nextCycleLength = cycleLength;

        // Month is passed to Calendar unchanged, so it is expected to be zero-based here.
        this.calendar = Calendar.getInstance();

        this.calendar.set(Calendar.DAY_OF_MONTH, day);
        this.calendar.set(Calendar.MONTH, month);
        this.calendar.set(Calendar.YEAR, year);
    }



}
