/*
 * Drives the calendar MIDlet end to end through the Phone helper. Each test starts a fresh
 * emulator and MIDlet and acts only through menu picks, soft-key presses and game-action keys.
 * Dates are built relative to today with day(n) and compared as text(...) strings, so the checks
 * hold on any run date. Stored state is read back from the record stores with registerRecords and
 * storedDays, and app state from the LadyCalendar fields the helper exposes. Most tests begin at
 * atMenu, which closes the first-start trial alert to reach the main List.
 */
package LC2;

import static LC2.Phone.day;
import static LC2.Phone.storedDays;
import static LC2.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;
import org.microemu.MIDletBridge;

import unnamed.AboutForm;
import unnamed.CalendarCanvas;
import unnamed.CalendarDate;
import unnamed.CalendarDay;
import unnamed.DaysCanvas;
import unnamed.HelpForm;
import unnamed.IconSet;
import unnamed.RegisterForm;

/** One test a job, each driving LC2_2 in MicroEmulator as the user does. */
public class LC2_2Test {
  /**
   * Only the start of the expired alert, so tests match it with startsWith.
   */
  private static final String EXPIRED = "Program's trial period is over!";

  /** A first start, with the trial alert closed. */
  private static Phone atMenu() throws Exception {
    // With no records given the stores start empty, so the MIDlet treats this as a first run and
    // shows the trial alert before the menu.
    Phone phone = Phone.start();
    phone.press("OK");
    return phone;
  }

  /** Marks the days this many days before today, in order, with Set on My Calendar. */
  private static void markDaysBack(Phone phone, int... daysBack) throws Exception {
    // My Calendar opens with today selected, so the walk starts from 0 days back.
    phone.menu(0);
    int at = 0;
    for (int back : daysBack) {
      // Moves only the difference from the last position: for 0, 20, 50 it presses LEFT 0, 20 and
      // 30 times. The arguments must therefore ascend.
      phone.key(Canvas.LEFT, back - at);
      at = back;
      phone.press("Set");
    }
  }

  @Test
  public void firstStartStoresTheTrialDateAndShowsTheDaysLeftBeforeTheMenu() throws Exception {
    Phone phone = Phone.start();
    assertEquals("Trial version : 20 day left to expired!", phone.alertText());
    // The start date is the first LC_register record, followed by an empty user id and an empty
    // register code.
    assertEquals(Arrays.asList(text(day(0)), "", ""), Phone.registerRecords());
    phone.press("OK");
    assertTrue(phone.current() instanceof List);
  }

  @Test
  public void theTrialCountsItsStartDayAndEndsAfterTwentyDays() throws Exception {
    // 19 days back leaves 1 day and 20 days back is already expired, so the start day counts as
    // one of the twenty.
    assertEquals("Trial version : 1 day left to expired!", Phone.start(text(day(-19)), "", "").alertText());

    Phone phone = Phone.start(text(day(-20)), "", "");
    assertTrue(phone.alertText().startsWith(EXPIRED));
    phone.press("OK");
    assertTrue(phone.current() instanceof RegisterForm);
    // Entries 0 to 4 each show the expired alert and then the register form. Back returns to the
    // menu before each pick.
    for (int entry = 0; entry <= 4; entry++) {
      phone.press("Back");
      phone.menu(entry);
      assertTrue(phone.alertText().startsWith(EXPIRED));
      phone.press("OK");
      assertTrue(phone.current() instanceof RegisterForm);
    }
    phone.press("Back");
    // Entry 5 is Register itself, which opens with no alert.
    phone.menu(5);
    assertTrue(phone.current() instanceof RegisterForm);
  }

  @Test
  public void myCalendarOpensOnTodayMovesAcrossMonthsAndSetsDays() throws Exception {
    Phone phone = atMenu();
    phone.menu(0);
    assertTrue(phone.current() instanceof CalendarCanvas);
    assertEquals(text(day(0)), text(phone.selected().calendar));
    assertTrue(phone.selected().highlighted);
    phone.key(Canvas.RIGHT, 1);
    assertEquals(text(day(1)), text(phone.selected().calendar));

    int month = day(0).get(Calendar.MONTH);
    int weeks = 0;
    // Each DOWN moves the cursor one week, so the loop counts the presses until the cursor leaves
    // this month and the grid is refilled for the next.
    while (phone.app.cursorDate.get(Calendar.MONTH) == month) {
      phone.key(Canvas.DOWN, 1);
      weeks++;
    }
    CalendarDay selected = phone.selected();
    // Starting from tomorrow, three presses would land 1 + 21 = 22 days on.
    assertEquals(text(day(1 + 7 * weeks)), text(selected.calendar));
    // State 0 marks a cell of the month shown, so the grid now holds the next month.
    assertEquals("the grid is the next month's", 0, selected.state);
    // UP as many weeks returns to tomorrow, back in a grid of its own month.
    phone.key(Canvas.UP, weeks);
    assertEquals(text(day(1)), text(phone.selected().calendar));
    assertEquals(0, phone.selected().state);

    // LEFT returns to today. Set toggles, so the first press stores the day and the second removes
    // it.
    phone.key(Canvas.LEFT, 1);
    phone.press("Set");
    assertEquals(Collections.singletonList(text(day(0))), storedDays());
    assertTrue(phone.selected().marked);
    phone.press("Set");
    assertEquals(Collections.emptyList(), storedDays());
    assertFalse(phone.selected().marked);
  }

  @Test
  public void theTrialRefusesAFourthMarkedDay() throws Exception {
    Phone phone = atMenu();
    // The fourth mark is refused with an alert, and only the first three reach LC_data.
    markDaysBack(phone, 0, 1, 2, 3);
    assertTrue(phone.alertText().startsWith("Only 3 days can be added"));
    assertEquals(3, storedDays().size());
  }

  @Test
  public void aMarkedDayPredictsThePeriodAndTheOvulationDays() throws Exception {
    Phone phone = atMenu();
    markDaysBack(phone, 0);
    // The marked day has periodIndex 0 and the next four count on from it, all below shadeLevels.
    // Day 5 falls outside the shading.
    for (int i = 0; i < 5; i++) {
      CalendarDay periodDay = Phone.cell(phone.app, day(i));
      assertEquals(i, periodDay.periodIndex);
      assertTrue("shaded red", periodDay.periodIndex < phone.app.shadeLevels);
    }
    assertFalse(Phone.cell(phone.app, day(5)).periodIndex < phone.app.shadeLevels);
    // Blue shades 0 to 2 go to the days whose daysToNextPeriod lies within 2 of ovulationDaysBefore.
    phone.key(Canvas.DOWN, 2);
    // daysToNextPeriod falls by one a day, so days 12 and 16 sit at the band's edges and day 11
    // lies just past it.
    assertEquals(phone.app.ovulationDaysBefore, Phone.cell(phone.app, day(14)).daysToNextPeriod);
    assertEquals(phone.app.ovulationDaysBefore + 2, Phone.cell(phone.app, day(12)).daysToNextPeriod);
    assertEquals(phone.app.ovulationDaysBefore - 2, Phone.cell(phone.app, day(16)).daysToNextPeriod);
    assertEquals(phone.app.ovulationDaysBefore + 3, Phone.cell(phone.app, day(11)).daysToNextPeriod);

    // Two more weeks put the cursor, and so the shown month, on day 28. A single marked day
    // predicts the next period 28 days later.
    phone.key(Canvas.DOWN, 2);
    assertEquals("the next period, a default 28 days on", 0, Phone.cell(phone.app, day(28)).periodIndex);
    assertEquals(1, Phone.cell(phone.app, day(29)).periodIndex);
  }

  @Test
  public void myDaysListsMovesDeletesAndViewsTheDays() throws Exception {
    Phone phone = atMenu();
    phone.menu(1);
    // With no day stored, My Days shows this alert instead of opening.
    assertEquals("No Period Day Selected!", phone.alertText());
    phone.press("OK");

    markDaysBack(phone, 0, 20, 50);
    phone.press("Back");
    phone.menu(1);
    DaysCanvas myDays = (DaysCanvas) phone.current();
    // My Days lists the days newest first, whatever order they were marked in.
    assertEquals(Arrays.asList(text(day(0)), text(day(-20)), text(day(-50))), Phone.periods(phone.app));
    // previousCycleLength is the gap to the next older day: 20 for today and 30 for the day 20
    // days back.
    assertEquals(20, date(phone, 0).previousCycleLength);
    assertEquals(30, date(phone, 1).previousCycleLength);
    // The newest day has no newer neighbour, so it gets the mean of the two gaps: (20 + 30) / 2 =
    // 25.
    assertEquals("the average", 25, date(phone, 0).nextCycleLength);

    // UP on row 0 stays put, and DOWN three times from row 0 stops on row 2. Three rows fit
    // without scrolling.
    phone.key(Canvas.UP, 1);
    assertEquals(0, myDays.selectedRow);
    phone.key(Canvas.DOWN, 3);
    assertEquals("stops on the last day", 2, myDays.selectedRow);
    assertEquals(0, myDays.scrollOffset);
    phone.key(Canvas.UP, 1);
    // Deleting row 1 removes the day 20 days back from LC_data, and the selection goes back to row
    // 0.
    phone.press("Delete");
    assertEquals(Arrays.asList(text(day(0)), text(day(-50))), storedDays());
    assertEquals(0, myDays.selectedRow);

    phone.key(Canvas.DOWN, 1);
    // View opens My Calendar on the selected day, already marked.
    phone.press("View");
    assertTrue(phone.current() instanceof CalendarCanvas);
    assertEquals(text(day(-50)), text(phone.selected().calendar));
    assertTrue(phone.selected().marked);

    phone.press("Back");
    phone.menu(1);
    phone.press("Delete All");
    // Delete All first shows a Form that asks for confirmation. Cancel returns to the same
    // DaysCanvas.
    assertEquals("Delete All Days", ((Form) phone.current()).get(0).getLabel());
    phone.press("Cancel");
    assertSame(myDays, phone.current());
    phone.press("Delete All");
    // FIRE on the first choice answers No and deletes nothing.
    phone.key(Canvas.FIRE, 1);
    assertSame("No", myDays, phone.current());
    assertEquals(2, storedDays().size());
    phone.press("Delete All");
    phone.key(Canvas.DOWN, 1);
    // DOWN then FIRE answers Yes. This empties the store, shows the no-days alert and leads back
    // to the menu.
    phone.key(Canvas.FIRE, 1);
    assertEquals("Yes", "No Period Day Selected!", phone.alertText());
    phone.press("OK");
    assertTrue(phone.current() instanceof List);
    assertEquals(Collections.emptyList(), storedDays());

    markDaysBack(phone, 0);
    // My Calendar starts on today again, not on the day that View last opened.
    assertEquals("My Calendar opens on today after View", text(day(0)), text(phone.selected().calendar));
    phone.press("Back");
    phone.menu(1);
    phone.press("Delete All");
    phone.key(Canvas.FIRE, 1);
    // The confirmation starts on No again, so the earlier Yes does not carry over.
    assertSame("opens on No again", myDays, phone.current());
    phone.press("Delete All");
    phone.key(Canvas.DOWN, 1);
    phone.key(Canvas.FIRE, 1);
    assertEquals("Yes a second time", Collections.emptyList(), storedDays());
    phone.press("OK");

    markDaysBack(phone, 0);
    phone.press("Back");
    phone.menu(1);
    phone.press("Delete");
    // Deleting the last day on its own also leaves My Days for the menu.
    assertEquals(Collections.emptyList(), storedDays());
    assertTrue(phone.current() instanceof List);
  }

  @Test
  public void passwordIsDisabledInTheTrial() throws Exception {
    Phone phone = atMenu();
    phone.menu(2);
    assertEquals("Password Function is disabled in trial version!", phone.alertText());
  }

  @Test
  public void helpAndAboutShowTheirTextsAndGoBack() throws Exception {
    Phone phone = atMenu();
    // MicroEmulator's implicit List drops the images it is given, so they are checked as handed to it.
    for (Image icon : ((IconSet) phone.field("iconSet")).icons) assertNotNull(icon);
    List menu = (List) phone.current();

    phone.menu(3);
    HelpForm help = (HelpForm) phone.current();
    // Help's first item is the app's introText, and each image item in it must hold an image.
    assertEquals(phone.app.introText, ((StringItem) help.get(0)).getText());
    for (int i = 0; i < help.size(); i++) {
      if (help.get(i) instanceof ImageItem) assertNotNull(((ImageItem) help.get(i)).getImage());
    }
    phone.press("Back");
    // Back returns to the same List instance, not to a new one.
    assertSame(menu, phone.current());

    phone.menu(4);
    AboutForm about = (AboutForm) phone.current();
    assertEquals("Moonleaf V1.0", ((StringItem) about.get(0)).getText());
    phone.press("Back");
    assertSame(menu, phone.current());
  }

  @Test
  public void registerShowsTheStoredPairAndRefusesAWrongCode() throws Exception {
    Phone phone = Phone.start(text(day(0)), "someone", "NOTACODE");
    phone.press("OK");
    phone.menu(5);
    RegisterForm register = (RegisterForm) phone.current();
    // The stored user id and register code are loaded into the register form's fields.
    assertEquals("someone", register.userIdField.getString());
    assertEquals("NOTACODE", register.registerCodeField.getString());

    register.userIdField.setString("another");
    register.registerCodeField.setString("WRONG");
    // Presses the register button directly through the MIDlet's commandAction.
    phone.button("registerCommand");
    assertEquals("Wong Code !", phone.alertText());
    // A wrong code changes nothing: LC_register keeps the stored pair, not the typed one, and
    // firstRun stays true.
    assertEquals(Arrays.asList(text(day(0)), "someone", "NOTACODE"), Phone.registerRecords());
    assertTrue(phone.app.firstRun);
  }

  @Test
  public void exitEndsTheMidlet() throws Exception {
    Phone phone = atMenu();
    phone.press("Exit");
    // Exit destroys the MIDlet: its context is gone, and it is no longer the current MIDlet.
    assertNull(MIDletBridge.getMIDletContext(phone.midlet));
    assertNotSame(phone.midlet, MIDletBridge.getCurrentMIDlet());
  }

  private static CalendarDate date(Phone phone, int index) {
    // Index into the app's periods in My Days order, newest first.
    return (CalendarDate) phone.app.periods.elementAt(index);
  }
}
