/*
 * Checks LadyCalendar's date arithmetic, cycle averaging and month grid directly on plain
 * instances. withPeriods adds stored days to periods and then runs computePeriodAverages.
 * fillMonth lays out dayCells for one month, and Phone.cell finds a date in that grid. Months are
 * 0-based throughout, so (10, 2, 2026) means 10 March 2026.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

import LC2.Phone;

/** The date rules that My Calendar and My Days rest on. */
public class LadyCalendarTest {
  /**
   * Builds a Calendar through CalendarDate from a day, a 0-based month and a year.
   */
  private static Calendar date(int day, int month, int year) {
    return new CalendarDate(day, month, year, 28).calendar;
  }

  private static CalendarDay cell(LadyCalendar app, int day, int month, int year) {
    CalendarDay cell = Phone.cell(app, date(day, month, year));
    // Fails with the date in the message when the grid does not hold it, rather than with a later
    // NullPointerException.
    assertNotNull(day + "/" + month + "/" + year + " is in the grid", cell);
    return cell;
  }

  /** An app whose stored days are these, newest first, as PeriodStore loads them. */
  private static LadyCalendar withPeriods(CalendarDate... dates) {
    LadyCalendar app = new LadyCalendar();
    for (CalendarDate date : dates) app.periods.addElement(date);
    // Runs after every day is added, because each day's lengths come from its neighbours in the
    // vector.
    app.computePeriodAverages();
    return app;
  }

  @Test
  public void daysBetweenCountsBothWaysAcrossMonthAndYearEnds() {
    // The result is signed, end minus start: 30 Dec 2025 to 2 Jan 2026 gives 3, the reverse gives
    // -3, and 29 February 2024 makes 28 Feb to 1 Mar 2 days.
    assertEquals(3, LadyCalendar.daysBetween(date(30, 11, 2025), date(2, 0, 2026)));
    assertEquals(-3, LadyCalendar.daysBetween(date(2, 0, 2026), date(30, 11, 2025)));
    assertEquals("leap day", 2, LadyCalendar.daysBetween(date(28, 1, 2024), date(1, 2, 2024)));
    assertEquals(365, LadyCalendar.daysBetween(date(1, 0, 2025), date(1, 0, 2026)));
    assertEquals(-366, LadyCalendar.daysBetween(date(1, 0, 2025), date(1, 0, 2024)));
    assertEquals(0, LadyCalendar.daysBetween(date(9, 4, 2026), date(9, 4, 2026)));
  }

  @Test
  public void periodAveragesGiveEachDayItsGapsAndTheEndsTheAverage() {
    // Gaps: 31 Mar - 3 Mar = 28 and 3 Mar - 1 Feb = 30, for an average of 29.
    LadyCalendar app = withPeriods(new CalendarDate(31, 2, 2026, 28), new CalendarDate(3, 2, 2026, 28),
        new CalendarDate(1, 1, 2026, 28));
    CalendarDate newest = (CalendarDate) app.periods.elementAt(0);
    CalendarDate middle = (CalendarDate) app.periods.elementAt(1);
    CalendarDate oldest = (CalendarDate) app.periods.elementAt(2);
    // previousCycleLength is the gap to the older neighbour and nextCycleLength the gap to the
    // newer one. At each end the missing gap becomes the average.
    assertEquals("from the day before", 28, newest.previousCycleLength);
    assertEquals(30, middle.previousCycleLength);
    assertEquals("average", 29, oldest.previousCycleLength);
    assertEquals("average, as My Days shows it", 29, newest.nextCycleLength);
    assertEquals("to the day after", 28, middle.nextCycleLength);
    assertEquals(30, oldest.nextCycleLength);

    // A single day has no gaps, so both lengths keep its own 27.
    CalendarDate only = (CalendarDate) withPeriods(new CalendarDate(3, 2, 2026, 27)).periods.elementAt(0);
    assertEquals("one day keeps the set length", 27, only.previousCycleLength);
    assertEquals(27, only.nextCycleLength);
  }

  @Test
  public void fillMonthLaysOutTheGridWithItsStatesAndToday() {
    LadyCalendar app = new LadyCalendar();
    // today decides the one highlighted cell, and month 2 is March.
    app.today = date(15, 2, 2026);
    app.fillMonth(2, 2026);
    // 1 March 2026 is a Sunday: row 0 is the week before, row 1 starts on the 1st.
    assertEquals(1, app.dayCells[1][0].calendar.get(Calendar.DATE));
    // State -1 is a day before the shown month, 0 a day in it and 1 a day after it.
    assertEquals(0, app.dayCells[1][0].state);
    assertEquals(22, app.dayCells[0][0].calendar.get(Calendar.DATE));
    assertEquals(-1, app.dayCells[0][0].state);
    assertEquals(0, cell(app, 31, 2, 2026).state);
    assertEquals(1, cell(app, 1, 3, 2026).state);
    int highlighted = 0;
    for (CalendarDay[] row : app.dayCells) for (CalendarDay cell : row) if (cell.highlighted) highlighted++;
    assertEquals(1, highlighted);
    assertTrue(cell(app, 15, 2, 2026).highlighted);

    app.fillMonth(11, 2026);
    // The states hold across the year end in both directions.
    assertEquals("January of the next year", 1, cell(app, 2, 0, 2027).state);
    app.fillMonth(0, 2027);
    assertEquals("December of the year before", -1, cell(app, 31, 11, 2026).state);
    assertEquals(0, cell(app, 31, 0, 2027).state);
  }

  @Test
  public void fillMonthPredictsPeriodsAndOvulationAroundAMarkedDay() {
    // With one day, 10 March, and a 28-day cycle, periodIndex runs 0 to 27 from each predicted
    // start. So 9 March is 27, and 7 April, 28 days on, is 0 again.
    LadyCalendar app = withPeriods(new CalendarDate(10, 2, 2026, 28));
    app.fillMonth(2, 2026);
    CalendarDay marked = cell(app, 10, 2, 2026);
    assertTrue(marked.marked);
    assertEquals(0, marked.periodIndex);
    assertEquals(4, cell(app, 14, 2, 2026).periodIndex);
    assertEquals(5, cell(app, 15, 2, 2026).periodIndex);
    assertEquals("ovulation", app.ovulationDaysBefore, cell(app, 24, 2, 2026).daysToNextPeriod);
    assertEquals("the cycle before", 27, cell(app, 9, 2, 2026).periodIndex);
    assertFalse(cell(app, 7, 3, 2026).marked);
    assertEquals("28 days on", 0, cell(app, 7, 3, 2026).periodIndex);

    app.fillMonth(3, 2026);
    // The prediction repeats in months that lack the day: 5 May is 56 days on, and 21 April is 14
    // days before it.
    assertEquals("a month without the day, after it", 0, cell(app, 5, 4, 2026).periodIndex);
    assertEquals(1, cell(app, 6, 4, 2026).periodIndex);
    assertEquals(app.ovulationDaysBefore, cell(app, 21, 3, 2026).daysToNextPeriod);

    app.fillMonth(0, 2026);
    // It repeats backward too: 10 Feb is 28 days earlier and 13 Jan 56 days earlier, so 12 Jan
    // ends the cycle before at 27.
    assertEquals("a month without the day, before it", 0, cell(app, 10, 1, 2026).periodIndex);
    assertEquals(0, cell(app, 13, 0, 2026).periodIndex);
    assertEquals(27, cell(app, 12, 0, 2026).periodIndex);
  }

  @Test
  public void checkPasswordRefusesAnEmptyInputAndAWrongCode() {
    // Empty user ids, empty codes and a non-matching code are all refused.
    assertFalse(LadyCalendar.checkPassword("", ""));
    assertFalse(LadyCalendar.checkPassword("", "ABCDEFGHIJKL"));
    assertFalse(LadyCalendar.checkPassword("someone", ""));
    assertFalse(LadyCalendar.checkPassword("someone", "WRONG"));
  }
}
