/*
 * Builds a static help form: intro text, then five legend entries, each an icon on its own line
 * followed by a caption and explanation from the application's strings, with separator images
 * between them and a closing note.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.StringItem;

public final class HelpForm extends Form
    implements CommandListener {

    public HelpForm(LadyCalendar app,
                    IconSet iconSet) {

        // The menu label at index 3 is only the initial title; setTitle at the end replaces it.
        super(app.menuItems[3]);

        this.append(new StringItem("", app.introText));

        // LAYOUT_NEWLINE_BEFORE starts each image on a fresh line, so separators and icons never
        // share a line with the preceding text.
        this.append(new ImageItem("", iconSet.separatorIcon,
                                  ImageItem.LAYOUT_NEWLINE_BEFORE, ""));

        this.append(new ImageItem("", iconSet.selectedDayIcon,
                                  ImageItem.LAYOUT_NEWLINE_BEFORE, ""));
        // Each legend pairs the icon just above it with a caption and explanation read from the
        // application object.
        this.append(new StringItem(app.pastPeriodLegend, app.helpPeriodText));

        this.append(new ImageItem("", iconSet.separatorIcon,
                                  ImageItem.LAYOUT_NEWLINE_BEFORE, ""));

        this.append(new ImageItem("", iconSet.periodDayIcon,
                                  ImageItem.LAYOUT_NEWLINE_BEFORE, ""));
        this.append(new StringItem(app.futurePeriodLegend, app.helpPredictText));


        this.append(new ImageItem("", iconSet.separatorIcon,
                                  ImageItem.LAYOUT_NEWLINE_BEFORE, ""));

        this.append(new ImageItem("", iconSet.dangerDayIcon,
                                  ImageItem.LAYOUT_NEWLINE_BEFORE, ""));
        this.append(new StringItem(app.ovulationLegend, app.helpOvulationText));

        this.append(new ImageItem("", iconSet.separatorIcon,
                                  ImageItem.LAYOUT_NEWLINE_BEFORE, ""));

        this.append(new ImageItem("", iconSet.runDayIcon,
                                  ImageItem.LAYOUT_NEWLINE_BEFORE, ""));
        this.append(new StringItem(app.todayLegend, app.helpTodayText));


        this.append(new ImageItem("", iconSet.separatorIcon,
                                  ImageItem.LAYOUT_NEWLINE_BEFORE, ""));

        this.append(new ImageItem("", iconSet.selectingDayIcon,
                                  ImageItem.LAYOUT_NEWLINE_BEFORE, ""));
        this.append(new StringItem( app.selectedLegend, app.helpSelectedText));

        this.append(new ImageItem("", iconSet.separatorIcon,
                                  ImageItem.LAYOUT_NEWLINE_BEFORE, ""));

        this.append(new StringItem("", app.helpNoteText));

        this.append(new ImageItem("", iconSet.separatorIcon,
                                  ImageItem.LAYOUT_NEWLINE_BEFORE, ""));


        // Replaces the title set in the super call, so the form always shows this fixed title.
        this.setTitle("Help");

    }

    public final void commandAction(Command c, Displayable d) {
    }
}
