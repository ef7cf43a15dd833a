package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

public final class AboutForm extends Form
implements CommandListener
{

    /**
     * AboutForm
     *
     * @param app the application
     */
    public AboutForm(LadyCalendar app)
    {
        // Index 4 of the menu label array gives the title, so that array needs at least five
        // entries when the form is built.
        super(app.menuItems[4]);
        this.append(new StringItem("Product:", "Moonleaf V1.0"));
        this.append(new StringItem("Copyright(c):", "2007 Moonleaf"));
        this.append(new StringItem("Support:", "info@moonleaf.example"));
    }

    /**
     * commandAction
     *
     * @param c Command
     * @param d Displayable
     */
    public final void commandAction(Command c, Displayable d)
    {
    }


}
