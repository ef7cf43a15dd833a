/*
 * Loads the app's images from the resources when an instance is built, keeping each in a public
 * field and six menu icons in the icons array.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class IconSet {
  /**
   * Field initializers and the initializer block run top to bottom before the constructor body, so
   * the constructor can copy these fields.
   */
  public Image calendarIcon = loadImage( "/icons/mycalendar.png" );
  public Image dayIcon = loadImage( "/icons/mydays.png" );

  // the settings icon is loaded but not kept
  {
    loadImage( "/icons/mysettings.png" );
  }

  public Image passwordIcon = loadImage( "/icons/mypassword.png" );
  public Image helpIcon = loadImage( "/icons/myhelp.png" );
  public Image aboutIcon = loadImage( "/icons/myabout.png" );
  public Image registerIcon = loadImage( "/icons/myregister.png" );
  public Image separatorIcon = loadImage( "/icons/seperator.png" );

  public Image selectedDayIcon = loadImage( "/icons/help_selectedday.png" );
  public Image periodDayIcon = loadImage( "/icons/help_periodday.png" );
  public Image dangerDayIcon = loadImage( "/icons/help_dangerday.png" );
  public Image runDayIcon = loadImage( "/icons/help_runday.png" );
  public Image selectingDayIcon = loadImage( "/icons/help_selectingday.png" );

  public Image[] icons;


  public IconSet(){
    // Index order of the menu icons: calendar, days, password, help, about, register.
    icons = new Image[ 6 ];
    icons[ 0 ] = calendarIcon;
    icons[ 1 ] = dayIcon;
    icons[ 2 ] = passwordIcon;
    icons[ 3 ] = helpIcon;
    icons[ 4 ] = aboutIcon;
    icons[ 5 ] = registerIcon;
  }

  /**
   * Returns null when the resource cannot be loaded, so any image field may be null.
   */
  private static Image loadImage( String aPath ){
    Image aImage  = null;
    try{
      aImage = Image.createImage( aPath );
    }
    catch( Exception e ){
    }
    return aImage;
  }

}
