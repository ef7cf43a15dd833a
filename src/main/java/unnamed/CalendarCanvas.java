/*
 * Draws a month view as a seven-column grid: a weekday header row over six rows of day cells,
 * whose data all lives in the shared LadyCalendar object. Each paint first recomputes cell sizes
 * from the current canvas size and writes the bounds into app.weekHeaders and app.dayCells. It
 * then draws the background, weekday header, days and selection outline in that order, so later
 * steps paint over earlier ones. Arrow keys only pass a direction to app.moveCursor and request a
 * repaint; the next paint reads whatever cell state and selection the app has set. The drawing
 * steps catch their own exceptions, so one failing step does not stop the ones after it.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

public final class CalendarCanvas extends Canvas implements CommandListener, ItemStateListener {
  private LadyCalendar app;

  private ColorPalette colors;

  // the number of day grid rows and columns, and the size of each cell
  private int rows;
  private int cols;
  /**
   * Canvas size recorded by the last layoutCells call.
   */
  public int width;
  public int height;
  public int cellHeight;
  public int cellWidth;

  /**
   * Height of the weekday header row and so the y offset where day rows begin; recomputed by
   * layoutCells.
   */
  private int gridTop;

  /**
   * Lays the cells out once at construction so bounds exist before the first paint; only the app
   * and the palette are kept.
   */
  public CalendarCanvas( LadyCalendar aApp,
                         IconSet aIconLoader,
                         ColorPalette aColors,
                         PeriodStore aStore ){

    app = aApp;

    colors = aColors;

    layoutCells();
  }

  public final void itemStateChanged( Item item ){
  }

  /**
   * Maps the key's game action to a direction name for app.moveCursor; a key with no arrow action
   * still triggers a repaint.
   */
  public final void keyPressed( int keyCode ){
    try{
      switch( getGameAction( keyCode ) ){
        case Canvas.UP:
          app.moveCursor( "up" );
        break;

        case Canvas.DOWN:
          app.moveCursor( "down" );
        break;

        case Canvas.LEFT:
          app.moveCursor( "left" );
        break;

        case Canvas.RIGHT:
          app.moveCursor( "right" );
        break;
      }

      repaint();
    }
    catch( Exception e ){
    }
  }

  public final void commandAction( Command c, Displayable d ){
  }

  public final void paint( Graphics g ){
    // Layout runs on every paint so the cell bounds follow the current canvas size.
    layoutCells();

    try{
      drawBackground( g );

      drawHeader( g );

      drawDays( g );

      drawSelection( g );
    }
    catch( Exception e ){
    }
  }

  private void drawBackground( Graphics g ){
    g.setColor( colors.white[ 0 ], colors.white[ 1 ], colors.white[ 2 ] );
    g.fillRect( 0, 0, getWidth(), getHeight() );
  }

  private void drawHeader( Graphics g ){
    // The month text comes from app.monthNumbers indexed by the zero-based Calendar MONTH field,
    // followed by a slash and the year.
    setTitle( "" + app.monthNumbers[ app.cursorDate.get( app.cursorDate.MONTH ) ] + "/" + app.cursorDate.get( app.cursorDate.YEAR ) );

    CalendarDay aDay = null;

    // select the font
    g.setFont( Font.getFont( Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL ));

    try{
      // draw the weekdays
      for( int iCol = 0; iCol < 7; iCol++ ){
        // Seven header cells are read, so app.weekHeaders needs at least seven entries; their
        // bounds come from layoutCells.
        aDay = app.weekHeaders[ iCol ];

        g.setColor( colors.blue[ 0 ], colors.blue[ 1 ], colors.blue[ 2 ] );
        g.drawString( aDay.label, aDay.x + ( aDay.width / 2 ) + 1, aDay.y +  aDay.height - 5, g.HCENTER | g.BASELINE );

        if( iCol == 0 ){
          // draw a red sharpened rect
          ColorPalette.drawRedButton( g, app.weekHeaders[ iCol ].x, app.weekHeaders[ iCol ].y, app.weekHeaders[ iCol ].width, app.weekHeaders[ iCol ].height - 1 );
        }
        else{
          // draw a blue sharpened rect
          ColorPalette.drawBlueButton( g, app.weekHeaders[ iCol ].x, app.weekHeaders[ iCol ].y, app.weekHeaders[ iCol ].width, app.weekHeaders[ iCol ].height - 1 );
        }

        // The weekday name is drawn last, in white on top of the button, centered with its
        // baseline 5 pixels above the cell bottom.
        g.setColor( 255, 255, 255 );
        g.drawString( app.weekdayNames[ iCol ], aDay.x + ( aDay.width / 2 ), aDay.y +  aDay.height - 5, g.HCENTER | g.BASELINE );
      }
    }
    catch( Exception e ){
    }
  }

  private void drawSelection( Graphics g ){
    try{
      // draw the selecting day
      CalendarDay firstDay = app.dayCells[ app.selectedY ][ app.selectedX ];
      // Drawn after drawDays so the outline sits on top of any cell fill; selectedY picks the row
      // and selectedX the column.
      g.setColor( colors.darkGray[ 0 ], colors.darkGray[ 1 ], colors.darkGray[ 2 ] );
      g.drawRect( firstDay.x, firstDay.y, firstDay.width - 1, firstDay.height - 1 );
    }
    catch( Exception e ){
    }
  }

  private void drawDays( Graphics g ){
    try{
      // Keeps the small bold font left by drawHeader so it can be put back after a highlighted
      // cell switches to the medium font.
      Font aFont = g.getFont();
      CalendarDay aDay = null;
      int dateDiff = 0;

      // Only rows 1 to 6 are drawn; layoutCells also positions rows 0 and 7, which fall above and
      // below the grid.
      for( int iRow = 1; iRow < rows + 1; iRow++ ){
        for( int iCol = 0; iCol < cols; iCol++ ){
          aDay = app.dayCells[ iRow ][ iCol ];
          // Days from the expected ovulation day; 0 to 2 picks a blue shade.
          dateDiff = Math.abs( aDay.daysToNextPeriod - app.ovulationDaysBefore );
          // only days in state -1 or 0 are drawn
          if( aDay.state == -1 ||
            aDay.state == 0 ){
            // A highlighted cell gets a larger font, a pale yellow fill and an orange border; its
            // font is restored at the end of the cell.
            if( aDay.highlighted ){
              // draw a different bg color to indicate the
              // day is the focus
              g.setFont( Font.getFont( Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM ) );
              g.setColor( colors.paleYellow[ 0 ], colors.paleYellow[ 1 ], colors.paleYellow[ 2 ] );
              g.fillRect( aDay.x + 1, aDay.y + 1, aDay.width - 2, aDay.height - 2 );
              g.setColor( 0xff, 0xa4, 0x43 );
              g.drawRect( aDay.x, aDay.y, aDay.width - 1, aDay.height - 1 );
            }
            else{
              g.setFont( Font.getFont( Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL ) );
            }

            // draw the day against the background color
            if( aDay.periodIndex >= 0 &&
              aDay.periodIndex < app.shadeLevels ){
              // Period days take priority over the ovulation window; periodIndex picks the
              // redShades row, with the darkest red at 0.
              g.setColor( colors.redShades[ aDay.periodIndex ][ 0 ], colors.redShades[ aDay.periodIndex ][ 1 ], colors.redShades[ aDay.periodIndex ][ 2 ] );
              g.fillRect( aDay.x + 1, aDay.y + 1, aDay.width - 2, aDay.height - 2 );
            }
            else if( dateDiff <= 2 ){
              // Worked case: with daysToNextPeriod 15 and ovulationDaysBefore 14, dateDiff is 1
              // and blueShades[1] fills the cell; an unset daysToNextPeriod of -1 gives 15 and
              // leaves the cell unfilled.
              g.setColor( colors.blueShades[ dateDiff ][ 0 ], colors.blueShades[ dateDiff ][ 1 ], colors.blueShades[ dateDiff ][ 2 ] );
              g.fillRect( aDay.x + 1, aDay.y + 1, aDay.width - 2, aDay.height - 2 );
            }
            else{
              // don't mark this day
            }
            // Marked days get a green outer frame with a white frame one pixel inside it, drawn
            // over any fill.
            if( aDay.marked ){
              g.setColor( 102, 180, 1 );
              g.drawRect( aDay.x, aDay.y, aDay.width - 1, aDay.height - 1 );
              g.setColor( 255, 255, 255 );
              g.drawRect( aDay.x + 1, aDay.y + 1, aDay.width - 1 - 2, aDay.height - 1 - 2 );
            }

            // A state -1 number is light gray on an unshaded cell and near-white on a red or blue
            // one.
            if( aDay.state == -1 ){
              if( dateDiff > 2 &&
                ( aDay.periodIndex < 0 ||
                 aDay.periodIndex >= app.shadeLevels ) ){
                g.setColor( colors.gray[ 0 ], colors.gray[ 1 ], colors.gray[ 2 ] );
              }
              else{
                g.setColor( 0xf0, 0xf0, 0xf0 );
              }
              // Numbers are anchored by their bottom-right corner, 3 pixels in from the cell's
              // right edge.
              g.drawString( "" + aDay.calendar.get( aDay.calendar.DATE ), aDay.x + aDay.width - 3, aDay.y +  aDay.height - 1, g.RIGHT | g.BOTTOM );
            }
            else if( aDay.state == 0 ){
              // A shaded state 0 day has its number drawn twice, a colored copy one pixel to the
              // right and a white copy on top, for a shadow; unshaded days get a single dark blue
              // number.
              if( aDay.periodIndex >= 0 &&
                aDay.periodIndex < app.shadeLevels ){
                g.setColor( 0xff, 22, 180 );
                g.drawString( "" + aDay.calendar.get( aDay.calendar.DATE ), aDay.x + aDay.width - 3 + 1, aDay.y +  aDay.height - 1, g.RIGHT | g.BOTTOM );
                g.setColor( 255, 255, 255 );
                g.drawString( "" + aDay.calendar.get( aDay.calendar.DATE ), aDay.x + aDay.width - 3, aDay.y +  aDay.height - 1, g.RIGHT | g.BOTTOM );
              }
              else if( dateDiff > 2 ){
                g.setColor( colors.darkBlue[ 0 ], colors.darkBlue[ 1 ], colors.darkBlue[ 2 ] );
                g.drawString( "" + aDay.calendar.get( aDay.calendar.DATE ), aDay.x + aDay.width - 3, aDay.y +  aDay.height - 1, g.RIGHT | g.BOTTOM );
              }
              else{
                g.setColor( 72, 103, 213 );
                g.drawString( "" + aDay.calendar.get( aDay.calendar.DATE ), aDay.x + aDay.width - 3 + 1, aDay.y +  aDay.height - 1, g.RIGHT | g.BOTTOM );
                g.setColor( 255, 255, 255 );
                g.drawString( "" + aDay.calendar.get( aDay.calendar.DATE ), aDay.x + aDay.width - 3, aDay.y +  aDay.height - 1, g.RIGHT | g.BOTTOM );
              }
            }
          }

          // Restoring only after highlighted cells is enough because plain cells set the small
          // bold font themselves.
          if( aDay.highlighted ){
            g.setFont( aFont );
          }
        }
      }
    }
    catch( Exception e ){
    }
  }

  private void layoutCells(){
    try{
      int aStartIndex = 0;

      width = getWidth();
      height = getHeight();

      gridTop = 12;

      // grid dimensions
      rows = 6;
      cols = 7;

      // fit the cell height so that the header row and the day rows
      // fill the screen height
      cellHeight = ( height - 2 ) / ( rows + 1 ) + 2;
      // Starting two above the quotient and stepping down stops at the largest height whose seven
      // rows fit; for a 176x200 canvas, cellHeight goes from 198/7+2 = 30 to 28, since 28*7 = 196
      // fits in 198.
      while( ( cellHeight * ( rows + 1 ) ) > ( height - 2 ) ){
        cellHeight--;
      }
      // the same for the cell width
      cellWidth = ( width - 2 ) / cols + 2;
      // Same search across the width: for 176 pixels, cellWidth goes from 174/7+2 = 26 down to 24,
      // since 24*7 = 168 fits in 174.
      while( ( cellWidth * cols ) > ( width - 2 ) ){
        cellWidth--;
      }

      // the header takes the height left over by the day rows
      gridTop = height - ( rows * cellHeight ) - 2;

      // center the display zone horizontally
      aStartIndex = ( width - 2 - ( cols * cellWidth ) ) / 2;

      for( int iCol = 0; iCol < cols; iCol++ ){
        int aX = ( iCol * cellWidth ) + aStartIndex + 1;
        // Header cells start at y=1 and span the whole gridTop height; in the 176x200 case gridTop
        // is 200-168-2 = 30 and the side margin 3.
        int aY = 1;
        int aWidth = cellWidth;
        int aHeight = gridTop;
        app.weekHeaders[ iCol ].setBounds( aX, aY, aWidth, aHeight );
      }
      // position the day cells
      for( int iRow = 0; iRow < rows + 2; iRow++ ){
        for( int iCol = 0; iCol < cols; iCol++ ){
          int aX = ( iCol * cellWidth ) + aStartIndex + 1;
          // Row 1 starts just under the header at gridTop+1; with gridTop 30 and cellHeight 28,
          // row 0 lands at y=3 and row 7 at y=199, so app.dayCells needs eight rows of seven.
          int aY = gridTop + ( ( iRow - 1 ) * cellHeight ) + 1;
          int aWidth = cellWidth;
          int aHeight = cellHeight;
          app.dayCells[ iRow ][ iCol ].setBounds( aX, aY, aWidth, aHeight );
        }
      }
    }
    catch( Exception e ){
    }
  }


}
