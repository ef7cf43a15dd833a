package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class RegisterForm extends Form
implements CommandListener
{

	public TextField userIdField = null;
	public TextField registerCodeField = null;

	public RegisterForm(LadyCalendar app)
	{
		// Title comes from menu entry 5 but is replaced by "Register" at the end of the
		// constructor.
		super(app.menuItems[5]);


		this.userIdField = new TextField("User ID",
				null,
				120,
				TextField.ANY);
		this.registerCodeField = new TextField("Register Code",
				null,
				120,
				TextField.PASSWORD);

		this.append(this.userIdField);
		this.append(this.registerCodeField);

		// The User ID field is filled from app.password and the code field from
		// app.registerKey.
		this.userIdField.setString(app.password);
		this.registerCodeField.setString(app.registerKey);

		this.setTitle("Register");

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
