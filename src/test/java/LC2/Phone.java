package LC2;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

import org.microemu.DisplayAccess;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.device.ui.CommandUI;

import unnamed.CalendarDate;
import unnamed.CalendarDay;
import unnamed.LadyCalendar;

/**
 * Test helper: runs LC2.LC2_2 in MicroEmulator with no UI, set up as org.microemu.app.Headless
 * does, and drives it through the display as the phone's keys and soft keys do.
 */
public final class Phone {
  /** The emulator's device is static and made once; every start gets a new emulator and MIDlet. */
  private static final EmulatorContext CONTEXT = new EmulatorContext() {
    // Created once with CONTEXT and shared by every start.
    private final DisplayComponent displayComponent = new NoUiDisplayComponent();
    private final InputMethod inputMethod = new J2SEInputMethod();
    private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
    private final FontManager fontManager = new J2SEFontManager();

    public DisplayComponent getDisplayComponent() { return displayComponent; }
    public InputMethod getDeviceInputMethod() { return inputMethod; }
    public DeviceDisplay getDeviceDisplay() { return deviceDisplay; }
    public FontManager getDeviceFontManager() { return fontManager; }
    // Resources come from the test classpath, where LC2_2 is loaded.
    public InputStream getResourceAsStream(String name) { return LC2_2.class.getResourceAsStream(name); }
    public boolean platformRequest(String url) { return false; }
  };

  public final LC2_2 midlet;
  public final LadyCalendar app;
  private final DisplayAccess access;
  private final Display display;

  private Phone(LC2_2 midlet) {
    this.midlet = midlet;
    // app is read from the MIDlet by reflection because the field is not public.
    this.app = (LadyCalendar) field("app");
    this.access = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    this.display = access.getDisplay();
  }

  /** Starts the MIDlet on empty record stores; records given are first written to LC_register. */
  public static Phone start(String... registerRecords) throws Exception {
    // Set before the emulator is built.
    System.setProperty("java.awt.headless", "true");
    Common emulator = new Common(CONTEXT);
    // "--usesystemclassloader" loads the MIDlet through the test's own class loader, so the cast
    // to LC2_2 below works. "--rms memory" keeps the record stores in memory.
    emulator.initParams(new ArrayList<>(Arrays.asList("--usesystemclassloader", "--rms", "memory", "LC2.LC2_2")),
        new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false),
        J2SEDevice.class);
    // Written after initParams and before initMIDlet, so the MIDlet finds them when it starts.
    if (registerRecords.length > 0) {
      RecordStore store = RecordStore.openRecordStore("LC_register", true);
      for (String record : registerRecords) {
        // length() counts characters, so each record must use one byte per character.
        store.addRecord(record.getBytes(), 0, record.length());
      }
      store.closeRecordStore();
    }
    emulator.initMIDlet(true);
    Phone phone = new Phone((LC2_2) MIDletBridge.getCurrentMIDlet());
    phone.settle();
    return phone;
  }

  /** Today moved by the given number of days. */
  public static Calendar day(int fromToday) {
    Calendar day = Calendar.getInstance();
    day.add(Calendar.DATE, fromToday);
    return day;
  }

  /** A date as the stores keep it: day/month/year with the month from 0. */
  public static String text(Calendar day) {
    return day.get(Calendar.DATE) + "/" + day.get(Calendar.MONTH) + "/" + day.get(Calendar.YEAR);
  }

  /** The grid cell that holds this date, or null when the month shown does not reach it. */
  public static CalendarDay cell(LadyCalendar app, Calendar day) {
    for (CalendarDay[] row : app.dayCells) {
      for (CalendarDay cell : row) {
        // Dates are compared as text, so the time of day is ignored.
        if (text(cell.calendar).equals(text(day))) return cell;
      }
    }
    return null;
  }

  /** The days the app holds, as text, in its order. */
  public static java.util.List<String> periods(LadyCalendar app) {
    java.util.List<String> days = new ArrayList<>();
    for (int i = 0; i < app.periods.size(); i++) days.add(text(((CalendarDate) app.periods.elementAt(i)).calendar));
    return days;
  }

  public CalendarDay selected() {
    // selectedY picks the row and selectedX the column.
    return app.dayCells[app.selectedY][app.selectedX];
  }

  public Object field(String name) {
    try {
      Field f = LC2_2.class.getDeclaredField(name);
      f.setAccessible(true);
      return f.get(midlet);
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }

  /** Waits until the event thread has run everything queued so far, twice for follow-up events. */
  public void settle() throws InterruptedException {
    // Runs two rounds, because events handled in the first round may queue more.
    for (int i = 0; i < 2; i++) {
      CountDownLatch done = new CountDownLatch(1);
      // callSerially runs only after everything already queued, so the latch releases once those
      // events are done.
      display.callSerially(done::countDown);
      if (!done.await(5, TimeUnit.SECONDS)) throw new AssertionError("event thread stuck");
    }
  }

  public Displayable current() throws InterruptedException {
    settle();
    return display.getCurrent();
  }

  public String alertText() throws InterruptedException {
    return ((Alert) current()).getString();
  }

  /** Picks a menu entry as the implicit List's select key does. */
  public void menu(int index) throws InterruptedException {
    List list = (List) current();
    list.setSelectedIndex(index, true);
    // Runs on the event thread, as a real select key would.
    display.callSerially(() -> access.commandAction(List.SELECT_COMMAND, list));
    settle();
  }

  /** Presses the soft key of the current screen's command with this label. */
  public void press(String label) throws InterruptedException {
    Displayable screen = current();
    // The first command whose label matches is pressed.
    Vector commands = access.getCurrentUI().getCommandsUI();
    for (int i = 0; i < commands.size(); i++) {
      Command command = ((CommandUI) commands.elementAt(i)).getCommand();
      if (command.getLabel().equals(label)) {
        CountDownLatch done = new CountDownLatch(1);
        display.callSerially(() -> {
          access.commandAction(command, screen);
          done.countDown();
        });
        if (!done.await(5, TimeUnit.SECONDS)) throw new AssertionError(label + " did not return");
        // Exit ends the MIDlet and with it the display's event thread.
        if (MIDletBridge.getMIDletContext(midlet) != null) settle();
        return;
      }
    }
    throw new AssertionError("no command " + label + " on " + screen);
  }

  /** Presses the button item at the end of the current form, as its default command does. */
  public void button(String commandField) throws InterruptedException {
    Form form = (Form) current();
    // The form's last item is passed as the source, as the button's own command would pass it.
    midlet.commandAction((Command) field(commandField), form.get(form.size() - 1));
    settle();
  }

  /** Presses the key that the device maps to this game action, as often as given. */
  public void key(int gameAction, int times) throws InterruptedException {
    // Uses the device's own key code, so getGameAction in the canvas maps it back to the same
    // action.
    int keyCode = DeviceFactory.getDevice().getInputMethod().getKeyCode(gameAction);
    for (int i = 0; i < times; i++) {
      access.keyPressed(keyCode);
      access.keyReleased(keyCode);
    }
    settle();
  }

  /** The records of a store in record id order, as text, or as dates written by PeriodStore. */
  private static java.util.List<String> records(String storeName, boolean dates) throws Exception {
    RecordStore store = RecordStore.openRecordStore(storeName, true);
    // Enumeration order is not defined, so the ids are sorted before reading.
    RecordEnumeration ids = store.enumerateRecords(null, null, false);
    int[] sorted = new int[ids.numRecords()];
    for (int i = 0; i < sorted.length; i++) sorted[i] = ids.nextRecordId();
    Arrays.sort(sorted);
    java.util.List<String> records = new ArrayList<>();
    for (int id : sorted) {
      byte[] record = store.getRecord(id);
      if (!dates) {
        // getRecord returns null for a record with no data, and that becomes "".
        records.add(record == null ? "" : new String(record));
      } else {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(record));
        // Three ints, read in the order day, month, year.
        records.add(in.readInt() + "/" + in.readInt() + "/" + in.readInt());
      }
    }
    store.closeRecordStore();
    return records;
  }

  /** LC_register: the trial start date, the user id and the register code. */
  public static java.util.List<String> registerRecords() throws Exception {
    return records("LC_register", false);
  }

  /** The marked days in LC_data, as day/month/year with the month from 0, in record order. */
  public static java.util.List<String> storedDays() throws Exception {
    return records("LC_data", true);
  }
}
