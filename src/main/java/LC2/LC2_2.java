/*
 * Runs a MIDP calendar app for marking days. The constructor builds all screens and shared
 * commands and registers this object as their listener. startApp picks the first screen from the
 * registration, trial and password state. The three listener methods then route menu choices,
 * buttons and commands, changing the shared state held in app and its stores before switching the
 * display. startApp needs the forms and stores that the constructor creates.
 */
package LC2;

import java.util.Calendar;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

import unnamed.AboutForm;
import unnamed.CalendarCanvas;
import unnamed.CalendarDate;
import unnamed.CalendarDay;
import unnamed.ColorPalette;
import unnamed.DaysCanvas;
import unnamed.HelpForm;
import unnamed.IconSet;
import unnamed.LadyCalendar;
import unnamed.LogonForm;
import unnamed.PasswordForm;
import unnamed.PasswordStore;
import unnamed.PeriodStore;
import unnamed.RecordStoreManager;
import unnamed.RegisterForm;

public class LC2_2 extends MIDlet 
  implements CommandListener, ItemStateListener, ItemCommandListener {
  
  /**
   * The main menu, an implicit list; its selected index picks the next screen in the Displayable
   * commandAction handler.
   */
  private List list;
  private LadyCalendar app;
  private IconSet iconSet;
  private PeriodStore periodStore;
  private HelpForm helpForm;
  private CalendarCanvas calendarCanvas;
  private DaysCanvas daysCanvas;
  private ColorPalette colorPalette;
  /**
   * Holds confirmChoice, the No/Yes question asked before deleting all days; the answer is acted
   * on in itemStateChanged.
   */
  private Form confirmForm;
  private ChoiceGroup confirmChoice;
  private Alert notice;
  private PasswordStore passwordStore;
  private RegisterForm registerForm;
  private RecordStoreManager recordStoreManager;
  private AboutForm aboutForm;
  private LogonForm logonForm;
  private PasswordForm passwordForm;
   
  /**
   * Button items whose default commands arrive at commandAction(Command, Item) rather than the
   * Displayable handler.
   */
  private StringItem registerItem, saveItem, logonItem;
  private Command exitCommand, deleteCommand, setCommand, deleteAllCommand, cancelCommand, 
                  viewCommand, saveCommand, registerCommand, logonCommand, backCommand;
private Display display;

  public LC2_2() {
  try {  
  display = Display.getDisplay(this);
    app = new LadyCalendar();
    iconSet = new IconSet();
    colorPalette = new ColorPalette();
    periodStore = new PeriodStore(app);
    passwordStore = new PasswordStore(app);
    recordStoreManager = new RecordStoreManager(app);
    helpForm = new HelpForm(app, iconSet);
    aboutForm = new AboutForm(app);
    passwordForm = new PasswordForm(app);
    registerForm = new RegisterForm(app);
    logonForm = new LogonForm(app);
    calendarCanvas = new CalendarCanvas(app, iconSet, colorPalette, periodStore);
    daysCanvas = new DaysCanvas(app, iconSet, colorPalette);

  
    // Each command is created once and shared across screens, so the handlers can compare by
    // reference whichever screen raised it.
    confirmForm = new Form(app.editDayCommand);
    list = new List("Lady Calendar", List.IMPLICIT, app.menuItems, iconSet.icons);
    exitCommand = new Command(app.exitCommand, Command.EXIT, 1);
    backCommand = new Command(app.backCommand, Command.BACK, 1); 
    deleteCommand = new Command(app.deleteCommand, Command.SCREEN, 1); 
    deleteAllCommand = new Command(app.deleteAllCommand, Command.SCREEN, 2); 
    viewCommand = new Command(app.viewCommand, Command.OK, 1);
    setCommand = new Command(app.setCommand, Command.OK, 1);
    cancelCommand = new Command(app.cancelCommand, Command.CANCEL, 1);

    // Index 0 is No and index 1 is Yes, and itemStateChanged depends on this order.
    confirmChoice = new ChoiceGroup(app.deleteAllDaysCommand, Choice.EXCLUSIVE);
    confirmChoice.append("No", null);  // first menu item
    confirmChoice.append("Yes", null);
    confirmForm.append(confirmChoice);
    confirmForm.addCommand(cancelCommand);
    confirmForm.setCommandListener(this);
    confirmForm.setItemStateListener(this);
    list.addCommand(exitCommand);
    list.setCommandListener(this);
    helpForm.addCommand(backCommand);
    aboutForm.addCommand(backCommand);
    calendarCanvas.addCommand(backCommand);
    calendarCanvas.addCommand(setCommand);
    daysCanvas.addCommand(backCommand);
    daysCanvas.addCommand(deleteCommand);
    daysCanvas.addCommand(deleteAllCommand);
    daysCanvas.addCommand(viewCommand);

    helpForm.setCommandListener(this);
    aboutForm.setCommandListener(this);
    calendarCanvas.setCommandListener(this);
    daysCanvas.setCommandListener(this);
    // Each button gets an ITEM command as its default, so pressing it reaches
    // commandAction(Command, Item) through setItemCommandListener below.
    saveItem = new StringItem("", "Save", StringItem.BUTTON);
    saveCommand = new Command("Save", Command.ITEM, 1);
    registerItem = new StringItem("", "Register", StringItem.BUTTON);
    registerCommand = new Command("Register", Command.ITEM, 1); 
    logonItem = new StringItem("", "Logon", StringItem.BUTTON);
    logonCommand = new Command("Logon", Command.ITEM, 1); 


    // The button is appended last, so registerForm.delete(size()-1) later removes exactly
    // registerItem.
    passwordForm.addCommand(backCommand);
    passwordForm.append(saveItem);
    registerForm.addCommand(backCommand);
    registerForm.append(registerItem);
    logonForm.addCommand(exitCommand);
    logonForm.append(logonItem);
    
  
    saveItem.setDefaultCommand(saveCommand);
    saveItem.setItemCommandListener(this);
    registerItem.setDefaultCommand(registerCommand);
    registerItem.setItemCommandListener(this);
    logonItem.setDefaultCommand(logonCommand);
    logonItem.setItemCommandListener(this);

    passwordForm.setCommandListener(this);
    registerForm.setCommandListener(this);
    logonForm.setCommandListener(this);

    }  catch (Exception ex) { }
  }


  
  public void startApp() {


    // When initRegistration reports false, startApp returns without setting any screen.
    if (!periodStore.initRegistration()) {
    return;

    }
   
   // A valid stored id and key counts as registered: firstRun is cleared, which lifts the trial
   // limits, and the Register button is removed.
   if (LadyCalendar.checkPassword(app.password, app.registerKey)){
   app.firstRun = false;
   registerForm.delete(registerForm.size()-1);
  
  String strPassword = passwordStore.loadPassword();
  // An empty stored password means no logon is needed, so the menu is shown directly.
  if (strPassword.length() == 0){
  display.setCurrent(list);
  }
  else{
  display.setCurrent(logonForm);
  }
  }
  else {
    // With maxDays 30 and 28 days used, the alert says 3 days left (30 - 28 + 1); at 31 used the
    // trial counts as expired.
    int used = periodStore.usedTrialDays();
    if ( used > app.maxDays ) {
       // registered marks the expired state here; the menu handler checks it together with
       // firstRun to send items 0 to 4 to the expiry prompt.
       app.registered = true; 
       promptexpired();
    }
    else {
     String str = "Trial version : " + (app.maxDays - used + 1) + " day left to expired!";
     Alert temp = null;
     temp = new Alert("Lady Calendar", str, null, AlertType.INFO);
             temp.setTimeout(6000);
     display.setCurrent(temp,list);
 
    }
  }  
  }

  /**
   * Shows the expiry notice, then the register form once the alert is dismissed, so a code can be
   * entered.
   */
  public void promptexpired(){
   Alert temp = null;
   temp = new Alert("Lady Calendar", "Program's trial period is over!  To purchase the full version Lady Calendar, please visit www.vendor.example", null, AlertType.INFO);
  
  display.setCurrent(temp,registerForm);
     
  
  }

  public void pauseApp() {}
  public void destroyApp(boolean unconditional) {}

  
   /**
    * Handles the three form buttons; each branch compares c by reference with a command made in
    * the constructor.
    */
   public void commandAction(Command c, Item item) { 
    
     
    if (c == registerCommand){
  String UserId = registerForm.userIdField.getString();
  String RegisterCode = registerForm.registerCodeField.getString();
  // On a valid pair the code is persisted and copied into app, so later checks and the
  // register-form prefill see it, and the Register button is removed.
  if (LadyCalendar.checkPassword (UserId, RegisterCode )) {
  recordStoreManager.saveRecords(UserId,RegisterCode);
  String tmp = "Register Success !";
  app.password = UserId;
  app.registerKey = RegisterCode;
  app.firstRun = false;
   registerForm.delete(registerForm.size()-1);
   Alert alert = new Alert("", tmp, null, AlertType.INFO);
   display.setCurrent(alert, list);
    }
   else{
   Alert alert = new Alert("Error", "Wong Code !", null, AlertType.INFO);
   // An alert set alone returns to the register form when dismissed, keeping the typed text for
   // correction.
   display.setCurrent(alert);
   }
 
    }
  
           
    if (c == saveCommand){
    
     String NewPassword = passwordForm.newPassword.getString();
     String ConfirmPassword = passwordForm.confirmPassword.getString();
     // The password is stored only when both fields match exactly; on a mismatch nothing is saved.
     if (NewPassword.equals(ConfirmPassword)){
     passwordStore.savePassword(ConfirmPassword);
     Alert alert = new Alert("", "Password Saved !", null, AlertType.INFO);
     display.setCurrent(alert);
     }
     else{
     Alert alert = new Alert("Error", "Password not match !", null, AlertType.INFO);
     display.setCurrent(alert);
     }
    
    }
    
     if (c == logonCommand) {
  String str = logonForm.passwordField.getString();
  // The entry must equal the stored password string; on failure the field is cleared so the next
  // attempt starts empty.
  if(str.equals(passwordStore.loadPassword())){
  logonForm.setTitle(app.logonSuccessMessage);
  display.setCurrent(list);
  }
  else{
   logonForm.passwordField.setString("");
   Alert alert = new Alert(app.logonFailMessage, "Incorrect Password !", null, AlertType.INFO);
   display.setCurrent(alert);
  }
  
    }
       
   }
 
  
  public void itemStateChanged(Item item) { // method of ItemStateListener
    if (item == confirmChoice) {
      // No returns to the days screen unchanged; Yes clears every stored day and goes to the menu
      // after a notice, since the days screen would be empty.
      if (confirmChoice.getSelectedIndex()==0) {
        display.setCurrent(daysCanvas);  // no
        return;
      }
      else if (confirmChoice.getSelectedIndex()==1) {
        periodStore.deleteAllDays();
        notice = new Alert("LC2", app.noPeriodMessage+"!", null, AlertType.CONFIRMATION);
        display.setCurrent(notice, list);
      }
    }
  }
  
  public void commandAction(Command c, Displayable d) { 
    // The menu index selects the screen; items 0 to 4 first divert to the expiry prompt when both
    // registered and firstRun are true.
    if (c == List.SELECT_COMMAND) {
      if (list.getSelectedIndex()==0) {
        if(app.registered && app.firstRun){
      promptexpired();
      }  
       else{ 
        // Resets the cursor to today, rebuilds the grid for today's month and year, then selects
        // today's cell before showing the canvas.
        app.cursorDate.setTime(app.today.getTime());
        app.fillMonth(app.today.get(Calendar.MONTH), app.today.get(Calendar.YEAR));
        app.selectCell(app.today);
        display.setCurrent(calendarCanvas);
      }
      }
      if (list.getSelectedIndex()==1) {
        if(app.registered && app.firstRun){
      promptexpired();
      }  
       else{ 
        // The days screen opens only when at least one period is stored; otherwise a 5 second
        // notice is shown over the menu.
        if (app.periods.size()>0) {
          daysCanvas.resetSelection();
          display.setCurrent(daysCanvas);
        }
        else {
          notice = new Alert("", app.noPeriodMessage+"!", null, AlertType.CONFIRMATION);
          notice.setTimeout(5000);
          display.setCurrent(notice);
        }
      }
      }

      if (list.getSelectedIndex()==2){
      if(app.registered && app.firstRun){
      promptexpired();
      }  
       else{ 
        // Password setup is refused while firstRun is still true, that is, before a valid id and
        // key are accepted.
        if(app.firstRun){
       notice = new Alert("", "Password Function is disabled in trial version!", null, AlertType.CONFIRMATION);
       notice.setTimeout(5000);
       display.setCurrent(notice);
        }
        else{
      display.setCurrent(passwordForm);
      }
      }
      }
      if (list.getSelectedIndex()==3) {
      if(app.registered && app.firstRun){
      promptexpired();
      }  
       else{ 
        display.setCurrent(helpForm);
      }
      }
      if (list.getSelectedIndex()==4) {
      if(app.registered && app.firstRun){
      promptexpired();
      }  
       else{ 
        display.setCurrent(aboutForm);
      }
      }
      // Prefills the register form with the stored id and key; any exception here is ignored and
      // the form stays shown.
      if (list.getSelectedIndex()==5) {
              try
            {
              display.setCurrent(registerForm);
              registerForm.userIdField.setString(app.password);
              registerForm.registerCodeField.setString(app.registerKey);

             
            }
            catch(Exception nseExcep)
            {
                
            }
      }
    }
    
    if (c == backCommand) {
      display.setCurrent(list);
    }
    
    if (c == setCommand) {
      // dayCells is indexed by row (selectedY) first, then by column (selectedX).
      CalendarDay day = app.dayCells[app.selectedY][app.selectedX];
      // Toggles the cell. A marked day is removed from the store; otherwise it is added. fillMonth
      // then rebuilds the grid for the cursor's month so the marks reflect the store.
      if (day.marked) {
        day.marked = false;
        periodStore.deleteDay(day.calendar.get(Calendar.DAY_OF_MONTH), day.calendar.get(Calendar.MONTH), day.calendar.get(Calendar.YEAR));
        app.fillMonth(app.cursorDate.get(Calendar.MONTH), app.cursorDate.get(Calendar.YEAR));
        calendarCanvas.repaint();
      }
      else {
        // Adding stops while firstRun is true once periods reaches trialPeriod entries. For
        // example, with a limit of 3 and 3 stored days the alert appears, but unmarking still
        // works.
        if((app.firstRun == true) && (app.periods.size() >= app.trialPeriod) )

        {
      
          Alert temp = new Alert("", "Only 3 days can be added to the calendar in this trial version!  To purchase the full function LadyCalendar program, please visit: http://www.vendor.example", null, AlertType.INFO);
          display.setCurrent(temp);
       
        }
        else
        {
           day.marked = true;
            periodStore.insertDay(day.calendar.get(Calendar.DAY_OF_MONTH), day.calendar.get(Calendar.MONTH), day.calendar.get(Calendar.YEAR));
            app.fillMonth(app.cursorDate.get(Calendar.MONTH), app.cursorDate.get(Calendar.YEAR));
            calendarCanvas.repaint();
        }
      
      
      }
    }
    
    if (c == deleteCommand) {
      // selectedRow counts visible rows, so the list index adds scrollOffset: offset 4 and row 2
      // pick element 6. A negative selectedRow means nothing is selected.
      if (daysCanvas.selectedRow >= 0) {
        CalendarDate date = (CalendarDate)app.periods.elementAt(daysCanvas.scrollOffset+daysCanvas.selectedRow);
        periodStore.deleteDay(date.calendar.get(Calendar.DAY_OF_MONTH), date.calendar.get(Calendar.MONTH), date.calendar.get(Calendar.YEAR));
        daysCanvas.resetSelection();
        daysCanvas.repaint();
      }
      // Once the last day is gone, the empty days screen is left for the menu.
      if (app.periods.size() <= 0)
        display.setCurrent(list);
    }

    if (c == deleteAllCommand) {
      // Resetting to No before showing the form makes choosing Yes a real state change, so
      // itemStateChanged fires; backing out with No is done with Cancel.
      confirmChoice.setSelectedIndex(0, true);
      display.setCurrent(confirmForm);
    }
    
    if (c == cancelCommand) {
      display.setCurrent(daysCanvas);  // no
    }

    // Opens the calendar at the chosen stored date, found with the same scrollOffset plus
    // selectedRow index as delete. The cursor moves there, its month is filled and its cell is
    // selected.
    if (c == viewCommand) {
      if (app.periods.size()>0) {
        CalendarDate date = (CalendarDate)app.periods.elementAt(daysCanvas.scrollOffset+daysCanvas.selectedRow);
        app.cursorDate.setTime(date.calendar.getTime());
        app.fillMonth(app.cursorDate.get(Calendar.MONTH), app.cursorDate.get(Calendar.YEAR));
        app.selectCell(app.cursorDate);
        display.setCurrent(calendarCanvas);
        calendarCanvas.repaint();
      }
    }

    // destroyApp does nothing, so notifyDestroyed is the call that ends the MIDlet.
    if (c == exitCommand) {
      destroyApp(true);
      notifyDestroyed();
    }
     
  }
}
