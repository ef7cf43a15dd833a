/*
 * Stores recorded period start dates and trial registration data in MIDP record stores and keeps
 * LadyCalendar's periods list in step with them. Each data record holds three ints: day, month and
 * year. insertDay, deleteDay and deleteAllDays each open the data store, change it, close it and
 * reload the whole list, and the reload recomputes cycle lengths. A single RecordStore field is
 * shared, so at most one store is open at a time. Enumerated records are read through one reusable
 * 200-byte buffer. The register store holds three records: trial start date, password and
 * registration key.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Calendar;
import java.util.Vector;

import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordFilter;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class PeriodStore
implements RecordComparator,
RecordFilter {
    private RecordStore store = null;
    /**
     * dataInput reads this buffer from its start, and reset after each record rewinds to offset 0
     * so the next record is read from the beginning too.
     */
    private byte[] buffer = new byte[200];
    private ByteArrayInputStream bufferStream;
    private DataInputStream dataInput;
    public LadyCalendar calendar;

    /**
     * Loads the stored periods here, so the calendar's list is filled as soon as this object
     * exists.
     */
    public PeriodStore(LadyCalendar ladyCalendar) {
        this.bufferStream = new ByteArrayInputStream(this.buffer);
        this.dataInput = new DataInputStream(this.bufferStream);
        this.calendar = ladyCalendar;
        this.loadPeriods(ladyCalendar.periods);
    }

    /**
     * Orders records newest first: a later year, then month, then day returns -1,
     * RecordComparator's PRECEDES value. A record that can't be parsed compares as equal.
     */
    public final int compare(byte[] firstRecord, byte[] secondRecord) {
        try {
            ByteArrayInputStream firstStream = new ByteArrayInputStream(firstRecord);
            DataInputStream firstInput = new DataInputStream(firstStream);
            CalendarDate first = new CalendarDate(firstInput.readInt(), firstInput.readInt(), firstInput.readInt(), this.calendar.periodLengths[this.calendar.lengthIndex]);
            ByteArrayInputStream secondStream = new ByteArrayInputStream(secondRecord);
            DataInputStream secondInput = new DataInputStream(secondStream);
            CalendarDate second = new CalendarDate(secondInput.readInt(), secondInput.readInt(), secondInput.readInt(), this.calendar.periodLengths[this.calendar.lengthIndex]);
            if (first.year > second.year) {
                return -1;
            }
            if (first.year < second.year) {
                return 1;
            }
            if (first.month > second.month) {
                return -1;
            }
            if (first.month < second.month) {
                return 1;
            }
            if (first.day > second.day) {
                return -1;
            }
            if (first.day < second.day) {
                return 1;
            }
            return 0;
        }
        catch (Exception exception) {
            return 0;
        }
    }

    public final boolean matches(byte[] record) {
        return false;
    }

    /**
     * Appends one 12-byte record of three big-endian ints without checking for an existing one, so
     * inserting a date twice stores two records. Reloads periods afterwards.
     */
    public final void insertDay(int day, int month, int year) {
        this.openStore(this.calendar.dataStoreName);
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
            dataOutputStream.writeInt(day);
            dataOutputStream.writeInt(month);
            dataOutputStream.writeInt(year);
            dataOutputStream.flush();
            byte[] record = byteArrayOutputStream.toByteArray();
            this.store.addRecord(record, 0, record.length);
            byteArrayOutputStream.reset();
        }
        catch (Exception exception) {
            System.out.println("Exception at insertDay");
        }
        this.closeStore();
        this.loadPeriods(this.calendar.periods);
    }

    /**
     * Counts the start day as day 1, so a start of today gives 1. trialStartDate must already be
     * set by initRegistration; if it can't be parsed, for example while still empty, the result is
     * 0.
     */
    public final int usedTrialDays() {
        Calendar.getInstance();
        int usedDays = 0;
        try {
            try {
                String startDate;
                int firstSlash = (startDate = this.calendar.trialStartDate).indexOf("/");
                int secondSlash = startDate.indexOf("/", firstSlash + 1);
                int day = Integer.parseInt(startDate.substring(0, firstSlash));
                int month = Integer.parseInt(startDate.substring(firstSlash + 1, secondSlash));
                int year = Integer.parseInt(startDate.substring(secondSlash + 1, startDate.length()));
                Calendar start;
                (start = Calendar.getInstance()).set(5, day);
                start.set(2, month);
                start.set(1, year);
                usedDays = LadyCalendar.daysBetween(start, Calendar.getInstance()) + 1;
            }
            catch (Exception exception) {
                System.out.println(new StringBuffer().append("Exception at usedTrialperiod job! ").append(1).append(",").append(exception.toString()).toString());
            }
            this.closeStore();
        }
        catch (Exception exception) {
            System.out.println(new StringBuffer().append("Exception in remainTrialdatys:").append(exception.toString()).toString());
        }
        return usedDays;
    }

    /**
     * Loads the three register records into the calendar, or rewrites them when the store doesn't
     * hold exactly three: today's date, then an empty password and an empty key. Returns true in
     * every case, errors included.
     */
    public final boolean initRegistration() {
        Calendar now = Calendar.getInstance();
        try {
            this.openStore(this.calendar.registerStoreName);
            if (this.store.getNumRecords() != 3) {
                try {
                    String startDate;
                    // The month is Calendar's zero-based value, so 5 March is written as 5/2/
                    // followed by the year.
                    byte[] dateBytes = (startDate = new StringBuffer().append(now.get(5)).append("/").append(now.get(2)).append("/").append(now.get(1)).toString()).getBytes();
                    // Existing ids are overwritten and missing ones added; this relies on a new
                    // store giving ids 1, 2 and 3 to its first three records.
                    if (this.store.getNumRecords() >= 1) {
                        this.store.setRecord(1, dateBytes, 0, dateBytes.length);
                    } else {
                        this.store.addRecord(dateBytes, 0, dateBytes.length);
                    }
                    this.calendar.trialStartDate = startDate;
                    String password = "";
                    this.calendar.password = password;
                    byte[] passwordBytes = password.getBytes();
                    if (this.store.getNumRecords() >= 2) {
                        this.store.setRecord(2, passwordBytes, 0, passwordBytes.length);
                    } else {
                        this.store.addRecord(passwordBytes, 0, passwordBytes.length);
                    }
                    String registerKey = "";
                    this.calendar.registerKey = registerKey;
                    byte[] keyBytes = registerKey.getBytes();
                    if (this.store.getNumRecords() >= 3) {
                        this.store.setRecord(3, keyBytes, 0, keyBytes.length);
                    } else {
                        this.store.addRecord(keyBytes, 0, keyBytes.length);
                    }
                }
                catch (Exception exception) {
                    System.out.println(new StringBuffer().append("Exception at prepareRegisterinfo! ").append(exception.toString()).append(",").append(0).toString());
                }
            } else {
                try {
                    byte[] record = this.store.getRecord(1);
                    this.calendar.trialStartDate = new String(record);
                    // An empty record comes back from RMS as null, which maps to the empty string.
                    if ((record = this.store.getRecord(2)) == null) {
                        this.calendar.password = "";
                    } else {
                        this.calendar.password = new String(record);
                    }
                    if ((record = this.store.getRecord(3)) == null) {
                        this.calendar.registerKey = "";
                    } else {
                        this.calendar.registerKey = new String(record);
                    }
                }
                catch (Exception exception) {
                    System.out.println(new StringBuffer().append("Exception at compare Trial day job! ").append(0).append(",").append(exception.toString()).toString());
                }
            }
            this.closeStore();
        }
        catch (Exception exception) {
            System.out.println(new StringBuffer().append("Exception in remainTrialdatys:").append(0).append(",").append(exception.toString()).toString());
        }
        return true;
    }

    /**
     * Deletes every record in the data store and then reloads, leaving periods empty.
     */
    public final void deleteAllDays() {
        this.openStore(this.calendar.dataStoreName);
        try {
            // With keepUpdated false, the enumeration keeps the ids it started with, so deleting
            // during the walk doesn't change what it visits.
            RecordEnumeration recordEnumeration = this.store.enumerateRecords(null, null, false);
            while (recordEnumeration.hasNextElement()) {
                int recordId = recordEnumeration.nextRecordId();
                if (this.store != null) {
                    try {
                        this.store.getRecord(recordId, this.buffer, 0);
                        this.store.deleteRecord(recordId);
                        this.dataInput.reset();
                    }
                    catch (Exception exception) {
                        System.out.println("Exception at: deleteAllDays");
                    }
                }
            }
            recordEnumeration.destroy();
        }
        catch (Exception exception) {
        }
        this.closeStore();
        this.loadPeriods(this.calendar.periods);
    }

    /**
     * Removes every record matching all three ints, so repeated inserts of one date are all
     * removed, then reloads the list.
     */
    public final void deleteDay(int day, int month, int year) {
        this.openStore(this.calendar.dataStoreName);
        try {
            RecordEnumeration recordEnumeration = this.store.enumerateRecords(null, null, false);
            while (recordEnumeration.hasNextElement()) {
                int recordId = recordEnumeration.nextRecordId();
                if (this.store != null) {
                    try {
                        this.store.getRecord(recordId, this.buffer, 0);
                        // The ints are read in stored order and the check stops at the first
                        // mismatch; the reset that follows rewinds the stream whatever was read.
                        if (day == this.dataInput.readInt() && month == this.dataInput.readInt() && year == this.dataInput.readInt()) {
                            this.store.deleteRecord(recordId);
                        }
                        this.dataInput.reset();
                    }
                    catch (Exception exception) {}
                }
            }
            recordEnumeration.destroy();
        }
        catch (Exception exception) {
            System.out.println(new StringBuffer().append("Exception at: deleteDay :").append(exception.toString()).toString());
        }
        this.closeStore();
        this.loadPeriods(this.calendar.periods);
    }

    /**
     * Rebuilds vector from scratch with one CalendarDate per readable record, newest first through
     * compare, and skips records that fail to read. It then has the calendar recompute cycle
     * lengths from the new list.
     */
    private void loadPeriods(Vector vector) {
        vector.removeAllElements();
        this.openStore(this.calendar.dataStoreName);
        try {
            RecordEnumeration recordEnumeration = this.store.enumerateRecords(null, this, false);
            while (recordEnumeration.hasNextElement()) {
                int recordId = recordEnumeration.nextRecordId();
                if (this.store == null) continue;
                try {
                    this.store.getRecord(recordId, this.buffer, 0);
                    int day = this.dataInput.readInt();
                    int month = this.dataInput.readInt();
                    int year = this.dataInput.readInt();
                    vector.addElement(new CalendarDate(day, month, year, this.calendar.periodLengths[this.calendar.lengthIndex]));
                    this.dataInput.reset();
                }
                catch (Exception exception) {}
            }
            recordEnumeration.destroy();
        }
        catch (Exception exception) {
        }
        this.closeStore();
        this.calendar.computePeriodAverages();
    }

    /**
     * Closes any store already held, then opens name and creates it if missing; on failure it
     * returns false and store stays null.
     */
    private boolean openStore(String name) {
        try {
            if (this.store != null) {
                this.closeStore();
            }
            this.store = RecordStore.openRecordStore(name, true);
            return true;
        }
        catch (RecordStoreException recordStoreException) {
            return false;
        }
    }

    /**
     * Ignores close errors and clears the field, so openStore and the store != null checks treat
     * the store as closed.
     */
    private void closeStore() {
        if (this.store != null) {
            try {
                this.store.closeRecordStore();
            }
            catch (RecordStoreException recordStoreException) {
            }
            this.store = null;
        }
    }
}
