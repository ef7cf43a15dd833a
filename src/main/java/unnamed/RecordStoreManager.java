/*
 * Orders serialized date records newest first through the RecordComparator interface, offers a
 * RecordFilter that rejects every record, and overwrites the registration data held in a named
 * record store. saveRecords opens that store, writes, and closes it again on every call, so no
 * store stays open between calls. Each open first closes any store still held in recordStore.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordFilter;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * <b>This RecordStoreManager orders date records and saves the registration data</b>
 *
 */

public final class RecordStoreManager
implements RecordComparator, RecordFilter
{
    /**
     * The currently open store, or null whenever no call is in progress.
     */
    private RecordStore recordStore = null;
    private byte[] buffer = new byte[200];
    private ByteArrayInputStream bufferStream = new ByteArrayInputStream(buffer); // bytebuffer
    public LadyCalendar app;

    public RecordStoreManager(LadyCalendar app) {

        new DataInputStream(bufferStream);
        this.app = app;

    }


    // comparator for dates, newest first

    public final int compare(byte[] aBuffer, byte[] bBuffer)
    {
        try
        {
            ByteArrayInputStream bStream = new ByteArrayInputStream(aBuffer);
            DataInputStream dataStream = new DataInputStream(bStream);

            // Each record must begin with three ints, day, month and year, in DataInput byte
            // order; the cycle length passed in does not affect ordering.
            CalendarDate aDate = new CalendarDate(dataStream.readInt(),
                                                  dataStream.readInt(),
                                                  dataStream.readInt(),
                                                  app.periodLengths[app.
                                                  lengthIndex]);

            ByteArrayInputStream cStream = new ByteArrayInputStream(bBuffer);
            DataInputStream dataStream2 = new DataInputStream(cStream);

            CalendarDate bDate = new CalendarDate(dataStream2.readInt(),
                                                  dataStream2.readInt(),
                                                  dataStream2.readInt(),
                                                  app.periodLengths[app.
                                                  lengthIndex]);

            // Year, then month, then day are compared in descending order, so later dates precede
            // earlier ones: 5/3/2007 against 20/1/2007 has equal years and month 3 > 1, giving
            // PRECEDES.
            if (aDate.year > bDate.year)
            {
                return RecordComparator.PRECEDES;
            }
            else if (aDate.year < bDate.year)
            {
                return RecordComparator.FOLLOWS;
            }
            else
            {

                if (aDate.month > bDate.month)
                {
                    return RecordComparator.PRECEDES;
                }
                else if (aDate.month < bDate.month)
                {
                    return RecordComparator.FOLLOWS;
                }
                else
                {

                    if (aDate.day > bDate.day)
                    {
                        return RecordComparator.PRECEDES;
                    }
                    else if (aDate.day < bDate.day)
                    {
                        return RecordComparator.FOLLOWS;
                    }
                    else
                    {
                        return RecordComparator.EQUIVALENT;
                    }


                }
            }

        }
        catch (Exception ex)
        {

        }

        // Reached when reading fails, e.g. a record shorter than 12 bytes, so unreadable records
        // compare as equal.
        return RecordComparator.EQUIVALENT;

    }

    /**
     * Filter that accepts no records
     *
     * @param aDate record data
     * @return boolean - always FALSE
     */
    public final boolean matches(byte[] aDate)
    {
        // A record enumeration given this filter yields no records.
        return false;
    }

    public final void saveRecords(String key, String data)
    {

        this.openStore(app.registerStoreName);
        try
        {
            byte[] aKey = key.getBytes();
            byte[] aData = data.getBytes();

            // Key and data overwrite records 2 and 3 only when the store holds exactly three
            // records; any other count leaves it unchanged. The strings are encoded with the
            // platform default charset.
            if (this.recordStore.getNumRecords() == 3)
            {
                this.recordStore.setRecord(2, aKey, 0, aKey.length);
                this.recordStore.setRecord(3, aData, 0, aData.length);
            }
        }
        catch (Exception ex1)
        {
        }
        // Runs whether or not writing failed; if opening failed, recordStore is null,
        // getNumRecords throws, the catch absorbs it and this close does nothing.
        this.closeStore();

    }

    /**
     * openStore
     *
     * @return boolean - TRUE if success...FALSE ifno
     */
    private boolean openStore(String storeName)
    {
        try
        {
            if (this.recordStore != null)
            {
                closeStore();
            }
            // Passing true creates the store when it does not yet exist.
            this.recordStore = RecordStore.openRecordStore(storeName, true);
        }
        catch (RecordStoreException ex)
        {
            return false;
        }

        return true;
    }

    /**
     * closeStore
     */
    private void closeStore()
    {
        if (this.recordStore != null)
        {
            try
            {
                this.recordStore.closeRecordStore();
            }
            catch (RecordStoreException ex1)
            {
            }
            // Cleared even when closing fails, so a later open does not try to close the same
            // store again.
            this.recordStore = null;
        }

    }


}
