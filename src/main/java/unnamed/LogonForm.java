package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Form that takes a numeric password; the app's logon command text is used as the form title.
 */
public final class LogonForm extends Form
	implements CommandListener
{
  /**
   * Public so the typed digits can be read from outside. It is null until the constructor creates
   * it.
   */
  public TextField passwordField = null;

  public LogonForm(LadyCalendar app)
  {
    super(app.logonCommand);

  	// The input is masked and limited to 120 digits.
  	passwordField = new TextField("Enter Password:",
			       null,
			       120,
			       TextField.PASSWORD | TextField.NUMERIC);
    // The only item on the form, at index 0.
    this.append(this.passwordField);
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
