/*
 * Keeps a single password string in a named record store and also ranks date records. Each save or
 * load opens the store named by app.passwordStoreName, creating it if absent, works on record 1,
 * then closes it, so no store stays open between calls. As a RecordComparator, compare reads three
 * ints from the front of each record and ranks later dates first.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordFilter;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class PasswordStore implements RecordComparator, RecordFilter {
  private RecordStore store = null; // the open record store, or null
  private byte[] buffer = new byte[200];
  private ByteArrayInputStream bufferStream = new ByteArrayInputStream( buffer );

  public LadyCalendar app;

  public PasswordStore( LadyCalendar aApp ){
    app = aApp;
  }

  public boolean matches( byte[] aRecord ){
    return false;
  }

  /**
   * Later year, then month, then day returns PRECEDES, so sorted enumerations run newest first;
   * equal dates, or a record too short to hold three ints, come out EQUIVALENT.
   */
  public int compare( byte[] aRecord1, byte[] aRecord2 ){
    // Compare two records from their Calendard object
    try{
      // parse record 1
      ByteArrayInputStream aStream = new ByteArrayInputStream( aRecord1 );
      DataInputStream aStreamRead = new DataInputStream( aStream );

      // The three ints are passed to CalendarDate in record order, together with the current
      // period length from app.periodLengths at app.lengthIndex.
      CalendarDate aCalendar1 = new CalendarDate( aStreamRead.readInt(), aStreamRead.readInt(), aStreamRead.readInt(), app.periodLengths[ app.lengthIndex ] );

      // parse record 2
      aStream = new ByteArrayInputStream( aRecord2 );
      aStreamRead = new DataInputStream( aStream );

      CalendarDate aCalendar2 = new CalendarDate( aStreamRead.readInt(), aStreamRead.readInt(), aStreamRead.readInt(), app.periodLengths[ app.lengthIndex ] );

      // compare them
      if( aCalendar1.year > aCalendar2.year ){
        return RecordComparator.PRECEDES;
      }
      else if( aCalendar1.year < aCalendar2.year ){
        return RecordComparator.FOLLOWS;
      }
      // the year is the same
      if( aCalendar1.month > aCalendar2.month ){
        return RecordComparator.PRECEDES;
      }
      else if( aCalendar1.month < aCalendar2.month ){
        return RecordComparator.FOLLOWS;
      }
      // the month is the same
      if( aCalendar1.day > aCalendar2.day ){
        return RecordComparator.PRECEDES;
      }
      else if( aCalendar1.day < aCalendar2.day ){
        return RecordComparator.FOLLOWS;
      }
    }
    catch( Exception e ){
    }
    return RecordComparator.EQUIVALENT;
  }

  public final void savePassword( String aPassword ){
    openStore( app.passwordStoreName );

    try{
      // getBytes uses the platform default encoding, which the String constructor in loadPassword
      // also uses.
      byte[] data = aPassword.getBytes();

      // An empty store gets the password as a new record; once a record exists, later saves
      // replace record 1.
      if( store.getNumRecords() <= 0 ){
        store.addRecord( data, 0, data.length );
      }
      else{
        store.setRecord( 1, data, 0, data.length );
      }
    }
    catch( Exception e ){
      System.out.println( "Exception at savePassword" );
    }

    closeStore();
  }

  public final String loadPassword(){
    openStore( app.passwordStoreName );

    String aPassword = "";
    byte[] data = null;
    int aId = 0;

    try{
      // aId tracks the last step reached and is printed with any exception.
      aId = 1;
      if( store.getNumRecords() > 0 ){
        // the password is kept in the first record
        aId = 2;
        // The 200-byte buffer bounds the readable password; getRecord throws for a longer record,
        // which is caught and leaves the empty string as the result.
        data = new byte[ 200 ];
        aId = 3;
        store.getRecord( 1, data, 0 );
        aId = 4;
        // Only the record's actual size is turned into text, not the whole buffer.
        aPassword = new String( data, 0, store.getRecordSize( 1 ) );
        aId = 5;
      }
    }
    catch( Exception e ){
      System.out.println( "Exception at: loadPassword :" + e.toString() + " " + aId );
    }

    closeStore();

    return aPassword;
  }

  /**
   * Passing true creates the store if it does not exist; on failure store stays null, so the
   * callers' record calls throw inside their own try blocks.
   */
  private boolean openStore( String storeName ){
    // open the named record store, closing any store still open
    try{
      if( store != null ){
        closeStore();
      }

      store = RecordStore.openRecordStore( storeName, true );
      return true;
    }
    catch( RecordStoreException e ){
    }
    return false;
  }

  private void closeStore(){
    if( store != null ){
      try{
        store.closeRecordStore();
      }
      catch( RecordStoreException e ){
      }
      // Cleared even when closing fails, so the next openStore starts from a fresh handle.
      store = null;
    }
  }
}
