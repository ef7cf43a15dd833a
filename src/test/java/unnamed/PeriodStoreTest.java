/*
 * Exercises the started MIDlet's own PeriodStore, which writes to LC_data. After each change it
 * reads back both the store and the app's periods vector.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

import LC2.Phone;

/** PeriodStore as the started MIDlet holds it, on MicroEmulator's record stores. */
public class PeriodStoreTest {
  @Test
  public void daysLoadNewestFirstAndDeleteOneOrAll() throws Exception {
    Phone phone = Phone.start();
    PeriodStore store = (PeriodStore) phone.field("periodStore");
    // The days are inserted out of order. The reload sorts them newest first, and 1 Feb - 5 Jan
    // gives the newest a previous gap of 27.
    store.insertDay(5, 0, 2026);
    store.insertDay(20, 11, 2025);
    store.insertDay(1, 1, 2026);
    assertEquals(Arrays.asList("1/1/2026", "5/0/2026", "20/11/2025"), Phone.periods(phone.app));
    assertEquals("the averages follow the load", 27,
        ((CalendarDate) phone.app.periods.elementAt(0)).previousCycleLength);

    store.deleteDay(5, 0, 2026);
    assertEquals(Arrays.asList("1/1/2026", "20/11/2025"), Phone.periods(phone.app));
    // The second delete of the same day finds no record.
    store.deleteDay(5, 0, 2026);
    assertEquals("a day not stored deletes nothing", 2, Phone.storedDays().size());

    store.deleteAllDays();
    assertEquals(Collections.emptyList(), Phone.periods(phone.app));
    assertEquals(Collections.emptyList(), Phone.storedDays());
  }
}
