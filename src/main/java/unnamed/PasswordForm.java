/*
 * Shows a form with two masked numeric fields of up to 120 characters for entering a new password
 * and repeating it.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class PasswordForm 
extends Form 
implements CommandListener {
    public TextField newPassword = new TextField("New Password", null, 120, TextField.PASSWORD | TextField.NUMERIC);
    public TextField confirmPassword = new TextField("Re-Enter New Password", null, 120, TextField.PASSWORD | TextField.NUMERIC);

    public PasswordForm(LadyCalendar calendar) {
        // The setTitle call below replaces the title taken from menuItems[3].
        super(calendar.menuItems[3]);
        this.append(this.newPassword);
        this.append(this.confirmPassword);
        this.setTitle("Password");
    }

    public final void commandAction(Command command, Displayable displayable) {
    }
}
