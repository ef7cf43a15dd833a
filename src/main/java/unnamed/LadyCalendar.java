/*
 * Holds the state of a menstrual-cycle calendar: settings, display strings, the recorded period
 * start dates and an 8-by-7 grid of day cells for the month on screen. fillMonth lays out the grid
 * from a Sunday before the month begins and marks today and recorded starts. computeCellOffsets
 * then numbers each cell by its day within a cycle and its days until the next start. The cycle
 * lengths it uses come from computePeriodAverages, which PeriodStore calls after each reload of
 * the list. moveCursor walks the selection over the grid and refills it when the cursor enters a
 * neighbouring month, and daysBetween supplies the signed day counts these steps rely on.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

public final class LadyCalendar {
    public int maxDays = 20;
    public int shadeLevels = 5;
    public boolean firstRun = true;
    public boolean registered = false;
    /**
     * Day/month/year text with Calendar's zero-based month, written and parsed by PeriodStore;
     * empty until PeriodStore.initRegistration sets it.
     */
    public String trialStartDate = "";
    public String registerKey = "";
    public String password;
    public int trialPeriod;
    /**
     * Column (0 to lastColumn) and row (0 to 7) of the selected cell in dayCells, kept by
     * selectCell and moveCursor.
     */
    public int selectedX;
    public int selectedY;
    /**
     * CalendarDate entries in the order PeriodStore's comparator gives, newest first;
     * computePeriodAverages and computeCellOffsets depend on that order.
     */
    public Vector periods;
    /**
     * Scratch reference to the cell last visited by fillMonth, selectCell or moveCursor; after
     * moveCursor it is the selected cell.
     */
    public CalendarDay currentDay;
    public String dataStoreName;
    public String passwordStoreName;
    public String registerStoreName;
    /**
     * The entry at lengthIndex, 28 by default, is passed to every CalendarDate that PeriodStore
     * builds.
     */
    public int[] periodLengths;
    public int lengthIndex;
    public String daysLabel;
    public String dateLabel;
    public String ofLabel;
    public String noPeriodMessage;
    public String editDayCommand;
    public String deleteAllDaysCommand;
    public String cancelCommand;
    public String[] menuItems;
    public String exitCommand;
    public String backCommand;
    public String setCommand;
    public String deleteCommand;
    public String deleteAllCommand;
    public String viewCommand;
    public String logonCommand;
    public String logonFailMessage;
    public String logonSuccessMessage;
    /**
     * Rightmost column of the 7-wide grid, where left and right moves wrap to the neighbouring
     * row.
     */
    public int lastColumn;
    public int ovulationDaysBefore;
    public CalendarDay[] weekHeaders;
    /**
     * Column 0 is Sunday; fillMonth resets and reuses these objects on every refill.
     */
    public CalendarDay[][] dayCells;
    public String[] weekdayNames;
    /**
     * Labels indexed directly by Calendar.MONTH and by day of month; the 00 entry keeps each
     * dayNumbers index equal to its day.
     */
    public String[] monthNumbers;
    public String[] dayNumbers;
    public String averageLabel;
    public String introText;
    public String pastPeriodLegend;
    public String futurePeriodLegend;
    public String ovulationLegend;
    public String todayLegend;
    public String selectedLegend;
    public String helpPeriodText;
    public String helpPredictText;
    public String helpOvulationText;
    public String helpNoteText;
    public String helpTodayText;
    public String helpSelectedText;
    public Calendar today;
    public Calendar cursorDate;

    public LadyCalendar() {
        this.password = "";
        this.trialPeriod = 3;
        this.selectedX = 0;
        this.selectedY = 0;
        this.periods = new Vector();
        this.currentDay = null;
        this.dataStoreName = "LC_data";
        this.passwordStoreName = "LC_password";
        this.registerStoreName = "LC_register";
        this.periodLengths = new int[]{26, 27, 28, 29, 30};
        this.lengthIndex = 2;
        this.daysLabel = "Days";
        this.dateLabel = "Date";
        this.ofLabel = "of";
        this.noPeriodMessage = "No Period Day Selected";
        this.editDayCommand = "Edit Day";
        this.deleteAllDaysCommand = "Delete All Days";
        this.cancelCommand = "Cancel";
        this.menuItems = new String[]{"My Calendar", "My Days", "Password", "Help", "About", "Register"};
        this.exitCommand = "Exit";
        this.backCommand = "Back";
        this.setCommand = "Set";
        this.deleteCommand = "Delete";
        this.deleteAllCommand = "Delete All";
        this.viewCommand = "View";
        this.logonCommand = "Logon";
        this.logonFailMessage = "Logon Fail !";
        this.logonSuccessMessage = "Logon Success !";
        this.lastColumn = 6;
        this.ovulationDaysBefore = 14;
        this.weekHeaders = new CalendarDay[7];
        this.dayCells = new CalendarDay[8][7];
        this.weekdayNames = new String[]{"Su", "Mo", "Tu", "We", "Th", "Fr", "Sa"};
        this.monthNumbers = new String[]{"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
        this.dayNumbers = new String[]{"00", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31"};
        this.averageLabel = "Days Average :";
        this.introText = "This application is designed for use by ladies. It uses the data of past menstrual period entered by the user to predict future period dates and ovulation dates. Since the menstrual period can be affected by many biological reasons, the user should understand that the application merely gives an approximate indication for reference only. This application must not be use as an aid or method for contraception or conception.The calendar will show the following symbols:";
        this.pastPeriodLegend = "[Past menstrual period start date]";
        this.futurePeriodLegend = "[Calculated future period dates]";
        this.ovulationLegend = "[Ovulation dates]";
        this.todayLegend = "[Today's date]";
        this.selectedLegend = "[Date selected]";
        this.helpPeriodText = "The user enters the first day which the menstrual period begins, the application will show approximately the length which the period will last.";
        this.helpPredictText = "Using past menstrual period records entered by the user, the application estimates future period dates showing approximately the length which each period will last.";
        this.helpOvulationText = "The application attempts to estimate the most likely days for ovulation and conception.";
        this.helpNoteText = "*Note: The user should enter at least 2 consecutive menstrual periods before using the application, and obviously if more data is available the more accurate the predictions are.";
        this.helpTodayText = "The symbol shows current system date.";
        this.helpSelectedText = "The symbol shows the date selected for editing information.";
        this.today = Calendar.getInstance();
        this.cursorDate = Calendar.getInstance();
        // All cells get their objects here, so fillMonth and selectCell can read dayCells without
        // null checks.
        for (int i = 0; i < 8; ++i) {
            for (int j = 0; j < 7; ++j) {
                this.dayCells[i][j] = new CalendarDay();
            }
        }
        for (int i = 0; i < 7; ++i) {
            this.weekHeaders[i] = new CalendarDay();
        }
    }

    /**
     * Turns input into a 12-letter uppercase code seeded by the salt and returns true only when
     * that code equals expected and input is non-empty, so empty input never matches.
     */
    public static boolean checkPassword(String input, String expected) {
        String result = "";
        String salt = "LadyCalendar";
        int[] codes = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        for (int k = 0; k < salt.length(); ++k) {
            codes[k] = salt.charAt(k);
        }
        // Adds up to 12 leading characters of input to the first positions; anything past the
        // twelfth character is not used here.
        for (int k = 0; k < Math.min(salt.length(), input.length()); ++k) {
            codes[k] = codes[k] + input.charAt(k);
        }
        // Adds up to 12 trailing characters to positions counted from the end, so with "1234" the
        // '1' lands on position 0 and the '4' on position 11.
        for (int k = 0; k < Math.min(salt.length(), input.length()); ++k) {
            codes[salt.length() - 1 - k] = codes[salt.length() - 1 - k] + input.charAt(input.length() - 1 - k);
        }
        for (int k = 0; k < salt.length(); ++k) {
        }
        for (int k = 0; k < salt.length(); ++k) {
        }
        // Mod 26 plus 65 keeps every code within 'A' to 'Z'; with "1234", position 0 is 'L' 76 +
        // '1' 49 = 125, and 125 mod 26 = 21 gives 'V'.
        for (int k = 0; k < salt.length(); ++k) {
            codes[k] = codes[k] % 26;
            codes[k] = codes[k] + 65;
        }
        for (int k = 0; k < salt.length(); ++k) {
            result = new StringBuffer().append(result).append((char)codes[k]).toString();
        }
        if (result.equals(expected) && input.length() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Fills dayCells for a zero-based month and year so that row 0 is the whole week before the
     * week holding the 1st.
     */
    public final void fillMonth(int month, int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.YEAR, year);
        // If the 1st is a Wednesday (DAY_OF_WEEK 4), daysBack is 10, landing on the Sunday a week
        // before that week; if the 1st is a Sunday, daysBack is 7.
        int daysBack = 7 + calendar.get(Calendar.DAY_OF_WEEK) - 1;
        calendar.setTime(new Date(calendar.getTime().getTime() - daysBack * 24L * 1000L * 60L * 60L));
        int row = 0;
        // 56 days fill all eight rows; the weekday picks the column and the row advances once the
        // next day is a Sunday.
        for (int cell = 0; cell < 56; ++cell) {
            this.currentDay = this.dayCells[row][calendar.get(Calendar.DAY_OF_WEEK) - 1];
            this.currentDay.reset();
            if (calendar.get(Calendar.DAY_OF_MONTH) == this.today.get(Calendar.DAY_OF_MONTH) && calendar.get(Calendar.MONTH) == this.today.get(Calendar.MONTH) && calendar.get(Calendar.YEAR) == this.today.get(Calendar.YEAR)) {
                this.currentDay.highlighted = true;
            }
            // A recorded start becomes an anchor with index 0 and that start's cycle lengths;
            // computeCellOffsets numbers the other cells from these anchors.
            int index = this.findPeriodIndex(calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR));
            if (index >= 0) {
                this.currentDay.marked = true;
                this.currentDay.periodIndex = 0;
                this.currentDay.previousCycleLength = ((CalendarDate)this.periods.elementAt(index)).previousCycleLength;
                this.currentDay.nextCycleLength = ((CalendarDate)this.periods.elementAt(index)).nextCycleLength;
            }
            try {
                this.currentDay.setDate(calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR));
                // state is the cell's month relative to the shown one: 0 inside, -1 or 1 for
                // neighbours, and a year change gives -1 or 1 directly, so a December cell in a
                // January grid is -1.
                if (calendar.get(Calendar.YEAR) == year) {
                    this.currentDay.state = this.currentDay.calendar.get(Calendar.MONTH) - month;
                } else if (calendar.get(Calendar.YEAR) > year) {
                    this.currentDay.state = 1;
                } else if (calendar.get(Calendar.YEAR) < year) {
                    this.currentDay.state = -1;
                }
            }
            catch (Exception exception) {
                System.out.println("Exception Occur: setDunit");
            }
            calendar.setTime(new Date(calendar.getTime().getTime() + 86400000L));
            if (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) continue;
            ++row;
        }
        // Offsets need every anchor in place, so they are computed after all 56 cells are set.
        this.computeCellOffsets();
    }

    /**
     * Linear scan returning -1 for an empty list or no match, and the index of the last match when
     * a date is recorded twice.
     */
    private int findPeriodIndex(int day, int month, int year) {
        int found = -1;
        if (this.periods.size() > 0) {
            try {
                for (int i = 0; i < this.periods.size(); ++i) {
                    CalendarDate calendarDate = (CalendarDate)this.periods.elementAt(i);
                    if (day != calendarDate.day || month != calendarDate.month || year != calendarDate.year) continue;
                    found = i;
                }
            }
            catch (Exception exception) {
                System.out.println(new StringBuffer().append("Exeption at checkperiodlist: ").append(exception).toString());
            }
        }
        return found;
    }

    /**
     * Points selectedX and selectedY at the cell showing calendar's date; if no cell shows it, the
     * selection stays where it was.
     */
    public final void selectCell(Calendar calendar) {
        for (int i = 0; i < 8; ++i) {
            for (int j = 0; j < 7; ++j) {
                this.currentDay = this.dayCells[i][j];
                if (this.currentDay.calendar.get(Calendar.DAY_OF_MONTH) != calendar.get(Calendar.DAY_OF_MONTH) || this.currentDay.calendar.get(Calendar.MONTH) != calendar.get(Calendar.MONTH) || this.currentDay.calendar.get(Calendar.YEAR) != calendar.get(Calendar.YEAR)) continue;
                this.selectedX = j;
                this.selectedY = i;
            }
        }
    }

    /**
     * With periods ordered newest first, each adjacent pair gives one cycle: the newer start's
     * previousCycleLength and the older one's nextCycleLength both become the days between them.
     * The newest and oldest ends get the integer mean of all gaps, e.g. gaps 28 and 31 give 29.
     * Fewer than two periods leaves every length unchanged.
     */
    public final void computePeriodAverages() {
        int total = 0;
        if (this.periods.size() >= 2) {
            for (int i = 0; i < this.periods.size() - 1; ++i) {
                CalendarDate calendarDate = (CalendarDate)this.periods.elementAt(i);
                CalendarDate nextDate = (CalendarDate)this.periods.elementAt(i + 1);
                calendarDate.previousCycleLength = LadyCalendar.daysBetween(nextDate.calendar, calendarDate.calendar);
                nextDate.nextCycleLength = calendarDate.previousCycleLength;
                total += calendarDate.previousCycleLength;
            }
            ((CalendarDate)this.periods.elementAt(0)).nextCycleLength = total / (this.periods.size() - 1);
            ((CalendarDate)this.periods.elementAt(this.periods.size() - 1)).previousCycleLength = total / (this.periods.size() - 1);
        }
    }

    /**
     * Left from column 0 and right from lastColumn wrap to the other end of the previous or next
     * row; up and down change only the row. Any other direction keeps the position but still
     * resyncs cursorDate.
     */
    public final void moveCursor(String direction) {
        if (direction.equals("left")) {
            if (this.selectedX >= 1) {
                --this.selectedX;
            } else {
                this.selectedX = this.lastColumn;
                --this.selectedY;
            }
        } else if (direction.equals("right")) {
            if (this.selectedX < this.lastColumn) {
                ++this.selectedX;
            } else {
                this.selectedX = 0;
                ++this.selectedY;
            }
        } else if (direction.equals("up")) {
            --this.selectedY;
        } else if (direction.equals("down")) {
            ++this.selectedY;
        }
        // cursorDate takes the new cell's date so a refill can rebuild the grid around that cell's
        // month.
        this.currentDay = this.dayCells[this.selectedY][this.selectedX];
        this.cursorDate.set(Calendar.DAY_OF_MONTH, this.currentDay.calendar.get(Calendar.DAY_OF_MONTH));
        this.cursorDate.set(Calendar.MONTH, this.currentDay.calendar.get(Calendar.MONTH));
        this.cursorDate.set(Calendar.YEAR, this.currentDay.calendar.get(Calendar.YEAR));
        // Only rebuild the grid when the cursor left the displayed month
        if (this.currentDay.state != -1 && this.currentDay.state != 1) {
            return;
        }
        this.fillMonth(this.cursorDate.get(Calendar.MONTH), this.cursorDate.get(Calendar.YEAR));
        // A refill moves dates to different cells, so the selection is found again by date.
        this.selectCell(this.cursorDate);
    }

    /**
     * Gives each cell a periodIndex, its day within a cycle where 0 is a start, and
     * daysToNextPeriod, the cycle length minus that index.
     */
    private void computeCellOffsets() {
        int markedCount = 0;
        int columns = 7;
        int rows = 8;
        // Counts recorded starts visible in the grid, which decides between numbering from them
        // and projecting from the stored list.
        for (int i = 0; i < rows; ++i) {
            for (int j = 0; j < columns; ++j) {
                if (!this.dayCells[i][j].marked) continue;
                ++markedCount;
            }
        }
        if (markedCount > 0) {
            int length = -1;
            int offset = -1;
            // Forward pass: after each zero index, indexes climb one per cell and wrap to 0 after
            // nextCycleLength days; with 28, cells read 0, 1, ..., 27, 0 and daysToNextPeriod 28,
            // 27, ..., 1, 28. Cells before the first anchor are skipped while length is -1.
            for (int i = 0; i < rows; ++i) {
                for (int j = 0; j < columns; ++j) {
                    if (this.dayCells[i][j].periodIndex == 0) {
                        offset = 0;
                        length = this.dayCells[i][j].nextCycleLength;
                    } else if (offset >= 0 && length >= 0) {
                        if (offset + 1 < length) {
                            this.dayCells[i][j].periodIndex = offset + 1;
                            ++offset;
                        } else {
                            this.dayCells[i][j].periodIndex = 0;
                            offset = 0;
                        }
                    }
                    if (length == -1) continue;
                    this.dayCells[i][j].daysToNextPeriod = length - this.dayCells[i][j].periodIndex;
                }
            }
            // Backward pass: at each zero index it takes that cell's previousCycleLength and
            // counts down, so before a 28-day start the cells read 27, 26, ..., 0. Every cell it
            // reaches is rewritten, including those before the first anchor.
            length = -1;
            offset = -1;
            for (int i = rows - 1; i >= 0; --i) {
                for (int j = columns - 1; j >= 0; --j) {
                    if (this.dayCells[i][j].periodIndex == 0) {
                        offset = 0;
                        length = this.dayCells[i][j].previousCycleLength;
                    } else if (offset >= 0 && length >= 0) {
                        if (offset - 1 >= 0) {
                            this.dayCells[i][j].periodIndex = offset - 1;
                            --offset;
                        } else {
                            this.dayCells[i][j].periodIndex = length - 1;
                            offset = length - 1;
                        }
                    }
                    if (length == -1) continue;
                    this.dayCells[i][j].daysToNextPeriod = length - this.dayCells[i][j].periodIndex;
                }
            }
        } else if (this.periods.size() > 0) {
            Calendar firstCell = this.dayCells[0][0].calendar;
            int daysBefore = LadyCalendar.daysBetween(((CalendarDate)this.periods.elementAt(0)).calendar, firstCell);
            if (daysBefore > 0) {
                int offset = daysBefore - 1;
                int length = ((CalendarDate)this.periods.elementAt(0)).nextCycleLength;
                // reduce the offset to a position within one cycle
                for (; offset >= length; offset -= length) {
                }
                // With length 28 and the first cell 35 days after the newest start, offset 34
                // reduces to 6, so the first cell gets index 7 and daysToNextPeriod 21.
                for (int i = 0; i < rows; ++i) {
                    for (int j = 0; j < columns; ++j) {
                        if (offset >= 0 && length >= 0) {
                            if (offset + 1 < length) {
                                this.dayCells[i][j].periodIndex = offset + 1;
                                ++offset;
                            } else {
                                this.dayCells[i][j].periodIndex = 0;
                                offset = 0;
                            }
                            this.dayCells[i][j].daysToNextPeriod = length - this.dayCells[i][j].periodIndex;
                        }
                    }
                }
            }
            // Positive only when the oldest start falls after the grid's last cell; numbering then
            // runs backward from that cell using the oldest start's nextCycleLength.
            int daysAfter = LadyCalendar.daysBetween(this.dayCells[rows - 1][columns - 1].calendar, ((CalendarDate)this.periods.elementAt(this.periods.size() - 1)).calendar);
            if (daysAfter > 0) {
                int offset = daysAfter;
                int length = ((CalendarDate)this.periods.elementAt(this.periods.size() - 1)).nextCycleLength;
                // reduce the offset to a position within one cycle
                for (; offset >= length; offset -= length) {
                }
                // For length 28 and daysAfter 9, countdown is 20, so the last cell gets index 19
                // and daysToNextPeriod 9.
                int countdown = length - offset + 1;
                for (int i = rows - 1; i >= 0; --i) {
                    for (int j = columns - 1; j >= 0; --j) {
                        if (countdown >= 0 && length >= 0) {
                            if (countdown - 1 >= 0) {
                                this.dayCells[i][j].periodIndex = countdown - 1;
                                --countdown;
                            } else {
                                this.dayCells[i][j].periodIndex = length - 1;
                                countdown = length - 1;
                            }
                            this.dayCells[i][j].daysToNextPeriod = length - this.dayCells[i][j].periodIndex;
                        }
                    }
                }
            }
        }
    }

    /**
     * Signed count of calendar days from from's date to to's date: positive when to is later,
     * negative when it is earlier, and 0 for the same date.
     */
    public static int daysBetween(Calendar from, Calendar to) {
        int days = 0;
        // cursor takes from's date but the current time of day, and only its date fields are
        // compared below.
        Calendar cursor = Calendar.getInstance();
        cursor.set(Calendar.DAY_OF_MONTH, from.get(Calendar.DAY_OF_MONTH));
        cursor.set(Calendar.MONTH, from.get(Calendar.MONTH));
        cursor.set(Calendar.YEAR, from.get(Calendar.YEAR));
        if (from.before(to)) {
            long difference = (to.getTime().getTime() - from.getTime().getTime()) / 86400000L;
            int approximateDays = (int) difference;
            // Gaps over 3 days are jumped in one step, two days short of the millisecond estimate,
            // leaving the rest to the day-by-day loop; 30 days apart jumps 28 and then steps 2.
            if (approximateDays > 3) {
                cursor.setTime(new Date(cursor.getTime().getTime() + (approximateDays - 2) * 24L * 1000L * 60L * 60L));
                days = approximateDays - 2;
            }
            while (cursor.get(Calendar.DAY_OF_MONTH) != to.get(Calendar.DAY_OF_MONTH) || cursor.get(Calendar.MONTH) != to.get(Calendar.MONTH) || cursor.get(Calendar.YEAR) != to.get(Calendar.YEAR)) {
                cursor.setTime(new Date(cursor.getTime().getTime() + 86400000L));
                ++days;
            }
            return days;
        }
        // to is on or before from: the same jump and loop run backward, and days goes negative.
        long difference = (from.getTime().getTime() - to.getTime().getTime()) / 86400000L;
        int approximateDays = (int) difference;
        if (approximateDays > 3) {
            cursor.setTime(new Date(cursor.getTime().getTime() + -(approximateDays - 2) * 24L * 1000L * 60L * 60L));
            days = -(approximateDays - 2);
        }
        while (cursor.get(Calendar.DAY_OF_MONTH) != to.get(Calendar.DAY_OF_MONTH) || cursor.get(Calendar.MONTH) != to.get(Calendar.MONTH) || cursor.get(Calendar.YEAR) != to.get(Calendar.YEAR)) {
            cursor.setTime(new Date(cursor.getTime().getTime() + -86400000L));
            --days;
        }
        return days;
    }
}
