/*
 * Holds drawing colors as RGB triples of 0 to 255, passed component by component to
 * Graphics.setColor, plus two static routines that paint the raised weekday header buttons. The
 * canvas picks a redShades row by a day's periodIndex and a blueShades row by its distance from
 * the ovulation offset.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ColorPalette {

  public int[] white = { 0xFF, 0xFF, 0xFF };
  public int[] blue = {   0x3F, 0x3F, 0xC7 };
  public int[] darkBlue = { 0x0D, 0x21, 0x66 };
  public int[] gray = {   0xC0, 0xC0, 0xCD };
  public int[] darkGray = { 0x5F, 0x5F, 0x5F };

  /**
   * Eight shades running from deep red at index 0 to pale pink at index 7.
   */
  public int[][] redShades = {
    {  225, 0, 0 },
    {  252, 100, 100 }, // 1
    {  255, 135, 135 }, // 2
    {  255, 150, 150 }, // 3
    {  255, 164, 164 }, // 4
    {  255, 182, 182 },
    {  255, 195, 195},
    {  255, 210, 210}
  };

  /**
   * Indexed by a day's distance from ovulationDaysBefore, 0 to 2, which matches the three entries.
   */
  public int[][] blueShades = {
    {   0, 0, 225 }, // 0
    {  64, 102, 253 },
    {  192, 206, 253 }
  };

  public int[] paleYellow = { 0xFF, 0xFF, 0x9D };

  /**
   * Fills the rect in a light color, then fills it again shifted one pixel in a darker color,
   * leaving a light top and left edge; dark lines along the bottom and right edges finish a raised
   * look, and drawRedButton does the same in reds.
   */
  public static void drawBlueButton( Graphics g, int x, int y, int width, int height ){
    g.setColor( 55, 191, 255 );
    g.fillRect( x, y, width, height );
    g.setColor( 39, 134, 255 );
    g.fillRect( x + 1, y + 1, width - 1, height - 1 );

    g.setColor( 0, 79, 174 );
    g.drawLine( x + 1, y + height - 1, x + width - 1, y + height - 1 );
    g.drawLine( x + width - 1, y + 1, x + width - 1, y + height - 1 );
  }

  public static void drawRedButton( Graphics g, int x, int y, int width, int height ){
    g.setColor( 255, 142, 142 );
    g.fillRect( x, y, width, height );
    g.setColor( 255, 0, 0 );
    g.fillRect( x + 1, y + 1, width - 1, height - 1 );

    g.setColor( 132, 0, 0 );
    g.drawLine( x + 1, y + height - 1, x + width - 1, y + height - 1 );
    g.drawLine( x + width - 1, y + 1, x + width - 1, y + height - 1 );
  }

}
