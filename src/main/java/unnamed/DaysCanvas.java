/*
 * Draws a scrolling list of recorded dates from the application's shared period vector, with a
 * highlighted selection, the cycle length between neighboring entries and an average bar, and
 * moves the selection with UP and DOWN. paint clears the screen, then drawHeader and drawRows
 * place everything on the application's weekHeaders and dayCells grid, so that layout must exist
 * before the first paint. selectedRow and scrollOffset together pick the current entry, whose
 * index in the vector is scrollOffset + selectedRow. Both start at -1, and resetSelection must run
 * before keys have any effect or rows appear.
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

public final class DaysCanvas
extends Canvas
implements CommandListener, ItemStateListener
{

    /**
     * Shared application object that supplies the period vector, the layout cells, the labels and
     * the day and month lookup arrays; it is read on every paint and key press.
     */
    private LadyCalendar app;
    /**
     * Color source for the background, the selection highlight, the text and the average bar.
     */
    private ColorPalette theme;

    /**
     * Number of list rows, drawn into dayCells rows 1 to 5; dayCells row 6 holds the average bar,
     * so raising this needs more layout rows.
     */
    public int visibleRows = 5;
    /**
     * Position of the highlight within the visible window, from 0 to visibleRows - 1, or -1 for no
     * selection.
     */
    public int selectedRow = -1;
    /**
     * Index in the period vector of the entry shown in the top visible row, or -1 before
     * resetSelection.
     */
    public int scrollOffset = -1;


    public DaysCanvas(LadyCalendar app,
                      IconSet iconSet,
                      ColorPalette colors)
    {
        this.app = app;
        this.theme = colors;

        this.setTitle("My Days");
    }


    /**
     * Each drawing step catches its own exceptions and this outer catch stops any failure from
     * leaving paint, so a bad index gives a partly drawn screen instead of an error.
     */
    public final void paint(Graphics g)
    {
        try
        {
            drawBackground(g);
            drawHeader(g);
            drawRows(g);
        }
        catch (Exception ex)
        {
        }
    }

    private void drawBackground(Graphics g)
    {
        g.setColor(theme.white[0],
            theme.white[1],
            theme.white[2]);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
    }

    private void drawHeader(Graphics g)
    {
        // Absolute index of the selected entry; e.g. scrollOffset 3 and selectedRow 2 give 5.
        int startIndex = this.scrollOffset + this.selectedRow;
        int lastIndex  = this.app.periods.size() - 1;

        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,
            Font.STYLE_BOLD,
            Font.SIZE_SMALL));
        try
        {


            // One blue bar spans header columns 0 to 4 and holds the date caption; a second spans
            // columns 5 and 6 and holds the days caption.
            ColorPalette.drawBlueButton(g,
                this.app.weekHeaders[0].x,
                this.app.weekHeaders[0].y,
                5 * this.app.weekHeaders[0].width,
                this.app.weekHeaders[0].height);
            ColorPalette.drawBlueButton(g,
                this.app.weekHeaders[5].x,
                this.app.weekHeaders[5].y,
                2 * this.app.weekHeaders[5].width,
                this.app.weekHeaders[5].height);

            g.setColor(255, 255, 255);


            // The count runs backward from the end: with 10 entries and the selection at index 5
            // it reads 5 of 10, so index 0 reads 10 of 10 and the last entry 1 of 10. Baselines
            // sit 5 pixels above the bar bottoms.
            g.drawString(app.dateLabel + " (" + (lastIndex - startIndex +
                1) + " " +
                app.ofLabel + " " + (lastIndex + 1) + ")",
                this.app.weekHeaders[0].x + 2,
                this.app.weekHeaders[0].y + this.app.weekHeaders[0].height - 5,
            Graphics.LEFT | Graphics.BASELINE);
            // Centered on the left edge of header column 6, which is the middle of the two-column
            // bar when the header cells are adjacent and equally wide.
            g.drawString(app.daysLabel,
                this.app.weekHeaders[6].x,
                this.app.weekHeaders[5].y + this.app.weekHeaders[5].height -
                5,
            Graphics.HCENTER | Graphics.BASELINE);
        }
        catch (Exception ex)
        {
        }
    }

    /**
     * Puts the highlight on the top row and scrolls to entry 0. Until this runs both values are
     * -1: keyPressed ignores UP and DOWN, and drawRows asks for element -1 on its first row, which
     * throws and leaves the list and the average bar blank.
     */
    public final void resetSelection()
    {

        if (this.app.periods.size() >= 0)
        {
            this.selectedRow = 0;
            this.scrollOffset = 0;
        }
        else
        {
            this.selectedRow = -1;
            this.scrollOffset = -1;
        }
    }


    /**
     * drawing of the week rows
     *
     * @param g the graphics for drawing
     */
    private void drawRows(Graphics g)
    {
        // Lays out up to visibleRows entries starting at scrollOffset, using dayCells row r + 1
        // for list row r, then the average bar in dayCells row 6. An empty vector draws nothing
        // here, and rows past the last entry stay empty.
        try
        {
            g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,
                Font.STYLE_BOLD,
                Font.SIZE_SMALL));

            CalendarDate calDate = null;
            int row = 0;
            // Absolute index of the entry being drawn, used to check whether a later entry exists.
            int i = 0;

            int lastIndex = this.app.periods.size() - 1;
            if (this.app.periods.size() > 0)
            {
                for (row = 0; row < this.visibleRows; row++)
                {
                    // Drawing stops once the window passes the last entry; e.g. 3 entries with
                    // offset 1 fill only rows 0 and 1.
                    if (row + this.scrollOffset < this.app.periods.size())
                    {
                        i = row + this.scrollOffset;
                        calDate = (CalendarDate) this.app.periods.elementAt(row +
                            this.scrollOffset);

                        // The selected row gets a red fill over five cell widths, inset by one
                        // pixel, and its date is drawn twice: pink shifted one pixel right as a
                        // shadow, then white on top.
                        if (row == selectedRow)
                        {
                            g.setColor(theme.redShades[0][0],
                                theme.redShades[0][1],
                                theme.redShades[0][2]);
                            g.fillRect(this.app.dayCells[row + 1][0].x + 1,
                                this.app.dayCells[row + 1][0].y + 1,
                                5 * this.app.dayCells[row + 1][0].width - 2,
                                this.app.dayCells[row + 1][0].height - 1);



                            g.setColor(255, 22, 180);

                            // Day and month are looked up in the application's dayNumbers and
                            // monthNumbers arrays, so stored values must be valid indices there;
                            // an out-of-range value throws and ends drawing for the rest of the
                            // list and the average bar.
                            g.drawString("" + app.dayNumbers[calDate.day] + "-" + app.monthNumbers[calDate.month] + "-" + calDate.year,
                                this.app.dayCells[row + 1][2].x + (this.app.dayCells[row + 1][2].width / 2) + 1,
                                this.app.dayCells[row + 1][0].y + this.app.dayCells[row + 1][0].height - 1,
                                Graphics.HCENTER | Graphics.BOTTOM);


                            g.setColor(255, 255, 255);
                            g.drawString("" + app.dayNumbers[calDate.day] + "-" + app.monthNumbers[calDate.month] + "-" + calDate.year,
                                this.app.dayCells[row + 1][2].x + (this.app.dayCells[row + 1][2].width / 2),
                                this.app.dayCells[row + 1][0].y + this.app.dayCells[row + 1][0].height - 1,
                                Graphics.HCENTER | Graphics.BOTTOM);

                            // The cycle length appears only when a later entry exists and this is
                            // not the bottom visible row, because the annotation reaches into the
                            // row below.
                            if ((i < lastIndex) &&
                                (row < this.visibleRows - 1))
                            {
                                g.setColor(theme.darkBlue[0],
                                    theme.darkBlue[1],
                                    theme.darkBlue[2]);
                                // The number sits right of column 5 with its bottom 8 pixels below
                                // the boundary between this row and the next, so it straddles that
                                // boundary.
                                g.drawString("" + calDate.previousCycleLength,
                                    14 + this.app.dayCells[row + 1][5].x,
                                    this.app.dayCells[row + 1][6].y +
                                    this.app.dayCells[row + 1][6].height + 8,
                                    Graphics.LEFT | Graphics.BOTTOM);
                                // The next three lines draw a bracket just right of column 4. With
                                // cell y 100 and height 20 the offset is 20 / 2 - 1 = 9, so
                                // 4-pixel ticks sit at y 111 and 129, near the middles of this row
                                // and a 20-high next row, and a vertical line at x + 5 joins them.
                                g.drawLine(this.app.dayCells[row + 1][4].x +
                                    this.app.dayCells[row + 1][4].width,
                                    this.app.dayCells[row + 1][4].y +
                                    this.app.dayCells[row + 1][4].height -
                                    ((this.app.dayCells[row + 1][4].height / 2) -
                                    1),
                                    this.app.dayCells[row + 1][4].x +
                                    this.app.dayCells[row + 1][4].width + 4,
                                    this.app.dayCells[row + 1][4].y +
                                    this.app.dayCells[row + 1][4].height -
                                    ((this.app.dayCells[row + 1][4].height / 2) -
                                    1));
                                g.drawLine(this.app.dayCells[row + 1][4].x +
                                    this.app.dayCells[row + 1][4].width,
                                    this.app.dayCells[row + 1][4].y +
                                    this.app.dayCells[row + 1][4].height +
                                    ((this.app.dayCells[row + 1][4].height / 2) -
                                    1),
                                    this.app.dayCells[row + 1][4].x +
                                    this.app.dayCells[row + 1][4].width + 4,
                                    this.app.dayCells[row + 1][4].y +
                                    this.app.dayCells[row + 1][4].height +
                                    ((this.app.dayCells[row + 1][4].height / 2) -
                                    1));
                                g.drawLine(1 +
                                    this.app.dayCells[row + 1][4].x +
                                    this.app.dayCells[row + 1][4].width + 4,
                                    this.app.dayCells[row + 1][4].y +
                                    this.app.dayCells[row + 1][4].height -
                                    ((this.app.dayCells[row + 1][4].height / 2) -
                                    1),
                                    1 +
                                    this.app.dayCells[row + 1][4].x +
                                    this.app.dayCells[row + 1][4].width + 4,
                                    this.app.dayCells[row + 1][4].y +
                                    this.app.dayCells[row + 1][4].height +
                                    ((this.app.dayCells[row + 1][4].height / 2) -
                                    1));

                                // A short stroke from x + 6 to x + 10 on the row boundary points
                                // from the bracket toward the number.
                                g.drawLine(2 +
                                    this.app.dayCells[row + 1][4].x +
                                    this.app.dayCells[row + 1][4].width + 4,
                                    this.app.dayCells[row + 1][6].y +
                                    this.app.dayCells[row + 1][6].height,
                                    6 +
                                    this.app.dayCells[row + 1][4].x +
                                    this.app.dayCells[row + 1][4].width + 4,
                                    this.app.dayCells[row + 1][6].y +
                                    this.app.dayCells[row + 1][6].height);
                            }

                        }
                        else
                        {
                            // Unselected rows show the date once in dark blue; that color stays
                            // set for the number and bracket drawn below.
                            g.setColor(theme.darkBlue[0],
                                theme.darkBlue[1],
                                theme.darkBlue[2]);


                            g.drawString("" + app.dayNumbers[calDate.day] + "-" + app.monthNumbers[calDate.month] + "-" + calDate.year,
                                this.app.dayCells[row + 1][2].x + (this.app.dayCells[row + 1][2].width / 2),
                                this.app.dayCells[row + 1][0].y + this.app.dayCells[row + 1][0].height - 1,
                                Graphics.HCENTER | Graphics.BOTTOM);
                            if ((i < lastIndex) &&
                                (row < this.visibleRows - 1))
                            {
                                g.drawString("" + calDate.previousCycleLength, 14 + this.app.dayCells[row + 1][5].x, this.app.dayCells[row + 1][6].y + this.app.dayCells[row + 1][6].height + 8, Graphics.LEFT | Graphics.BOTTOM);
                                g.drawLine(this.app.dayCells[row + 1][4].x +
                                    this.app.dayCells[row + 1][4].width,
                                    this.app.dayCells[row + 1][4].y +
                                    this.app.dayCells[row + 1][4].height -
                                    ((this.app.dayCells[row + 1][4].height / 2) -
                                    1),
                                    this.app.dayCells[row + 1][4].x +
                                    this.app.dayCells[row + 1][4].width + 4,
                                    this.app.dayCells[row + 1][4].y +
                                    this.app.dayCells[row + 1][4].height -
                                    ((this.app.dayCells[row + 1][4].height / 2) -
                                    1));
                                g.drawLine(this.app.dayCells[row + 1][4].x +
                                    this.app.dayCells[row + 1][4].width,
                                    this.app.dayCells[row + 1][4].y +
                                    this.app.dayCells[row + 1][4].height +
                                    ((this.app.dayCells[row + 1][4].height / 2) -
                                    1),
                                    this.app.dayCells[row + 1][4].x +
                                    this.app.dayCells[row + 1][4].width + 4,
                                    this.app.dayCells[row + 1][4].y +
                                    this.app.dayCells[row + 1][4].height +
                                    ((this.app.dayCells[row + 1][4].height / 2) -
                                    1));
                                g.drawLine(1 +
                                    this.app.dayCells[row + 1][4].x +
                                    this.app.dayCells[row + 1][4].width + 4,
                                    this.app.dayCells[row + 1][4].y +
                                    this.app.dayCells[row + 1][4].height -
                                    ((this.app.dayCells[row + 1][4].height / 2) -
                                    1),
                                    1 +
                                    this.app.dayCells[row + 1][4].x +
                                    this.app.dayCells[row + 1][4].width + 4,
                                    this.app.dayCells[row + 1][4].y +
                                    this.app.dayCells[row + 1][4].height +
                                    ((this.app.dayCells[row + 1][4].height / 2) -
                                    1));

                                g.drawLine(2 +
                                    this.app.dayCells[row + 1][4].x +
                                    this.app.dayCells[row + 1][4].width + 4,
                                    this.app.dayCells[row + 1][6].y +
                                    this.app.dayCells[row + 1][6].height,
                                    6 +
                                    this.app.dayCells[row + 1][4].x +
                                    this.app.dayCells[row + 1][4].width + 4,
                                    this.app.dayCells[row + 1][6].y +
                                    this.app.dayCells[row + 1][6].height);
                            }

                        } //end else


                    } //end if
                } //end for

                // The average value always comes from entry 0's nextCycleLength, whichever row is
                // selected.
                CalendarDate avgDate = (CalendarDate) this.app.periods.elementAt(0);

                g.setColor(theme.redShades[5][0],
                    theme.redShades[5][1],
                    theme.redShades[5][2]);
                // The fill covers all seven columns with one extra pixel on each side and two
                // extra pixels of height.
                g.fillRect(this.app.dayCells[6][0].x - 1,
                    this.app.dayCells[6][0].y,
                    7 * this.app.dayCells[6][0].width + 2,
                    this.app.dayCells[6][0].height + 2);

                // Label and value are drawn pink one pixel right, then white on top, matching the
                // shadow of the selected date.
                g.setColor(255, 22, 180);


                g.drawString(this.app.averageLabel,
                    this.app.dayCells[0][0].x + 2 + 1,
                    this.app.dayCells[6][0].y + 1,
                Graphics.LEFT | Graphics.TOP);

                g.drawString("" + avgDate.nextCycleLength,
                    this.app.dayCells[0][6].x + 2 + 1,
                    this.app.dayCells[6][0].y + 2,
                Graphics.HCENTER | Graphics.TOP);

                g.setColor(255, 255, 255);
                g.drawString(this.app.averageLabel,
                    this.app.dayCells[0][0].x + 2,
                    this.app.dayCells[6][0].y + 1,
                Graphics.LEFT | Graphics.TOP);
                g.drawString("" + avgDate.nextCycleLength,
                    this.app.dayCells[0][6].x + 2,
                    this.app.dayCells[6][0].y + 2,
                Graphics.HCENTER | Graphics.TOP);

            }
        }
        catch (Exception ex)
        {
        }

    }

    public final void itemStateChanged(Item item)
    {


    }

    public final void commandAction(Command c, Displayable d)
    {
    }

    public final void keyPressed(int keyCode)
    {
        try
        {
            // Only the UP and DOWN game actions change state; every key, including all others,
            // leads to a repaint.
            switch (this.getGameAction(keyCode))
            {
            case Canvas.UP:
                // With no selection there is nothing to move.
                if (selectedRow < 0)
                {
                    break;
                }
                // On the top row, UP scrolls the window back instead of moving the highlight, and
                // stops at entry 0.
                if (selectedRow == 0)
                {
                    if (this.scrollOffset > 0)
                    {
                        this.scrollOffset--;
                    }
                }
                else
                {
                    this.selectedRow--;
                }
                break;
            case Canvas.DOWN:
                if (selectedRow < 0)
                {
                    break;
                }
                // On the bottom row, DOWN scrolls only while an entry lies past the last visible
                // one: with 8 entries, 5 rows and offset 2, 7 - (2 + 4) = 1 so the offset becomes
                // 3; then 7 - (3 + 4) = 0 and scrolling stops with entries 3 to 7 shown.
                if (selectedRow == this.visibleRows - 1)
                {
                    if ((this.app.periods.size() - 1 - (this.scrollOffset +
                        this.visibleRows - 1)) > 0)
                    {
                        this.scrollOffset++;
                    }
                }
                else
                {
                    // Elsewhere the highlight moves down only onto an existing entry: with 3
                    // entries, offset 0 and row 2, 2 - (0 + 2) = 0 keeps it in place.
                    if ((this.app.periods.size() - 1 -
                        (this.scrollOffset +
                        this.selectedRow)) > 0)
                    {
                        this.selectedRow++;
                    }
                }
                break;
            default:
                break;


            }
            this.repaint();
        }
        catch (Exception ex)
        {
        }
    }

}
