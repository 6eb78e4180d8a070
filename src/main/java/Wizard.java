/*
 * Runs an installer-building wizard as a loop over named string states. install() shows one dialog
 * per state, reads the dialog's result (NEXT, BACK or CANCEL, and OK, YES or NO for some dialogs)
 * and picks the next state, until the state becomes "Exit". Most answers go into the Properties
 * object installp. That object can be loaded from, and saved to, a project file named on the
 * command line or in the Open step. BACK works through stateList, which addState fills at the top
 * of each pass and getPreviousState pops. The Generate state builds Projects/<programName>/ with
 * support files, zipped sources, optional JRE copies, launchers and compiled installer classes,
 * and RunProgram can then launch the result.
 */
import java.applet.Applet;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.SystemColor;
import java.awt.TextArea;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.Properties;
import java.util.Vector;

/**
 * Extends Applet so that init() can start the wizard when it is hosted as an applet. main builds
 * an instance directly and calls init() on the calling thread.
 */
public class Wizard extends Applet implements BaseInstaller {

  /**
   * History of visited states in visit order, with one entry appended per loop pass by addState.
   * getPreviousState removes the last two entries, because the state it returns is appended again
   * on the next pass.
   */
  Vector stateList = new Vector();
  /**
   * Helper used for the applet link, the screen size, beeps, the current directory, the host OS
   * flags and batch file names.
   */
  JInstall install = new JInstall();
  /**
   * Owner of every dialog. It is sized to the screen, stays visible for the whole run and is
   * hidden once the loop ends.
   */
  MainFrame frame = new MainFrame();
  /**
   * Every project setting as a string value. Defaults are put in install(), then overwritten by a
   * loaded project file and by each dialog's answers. saveScript writes the whole set back.
   */
  public Properties installp = new InstallProperties();
  /**
   * Project file path. Empty means there is no file, and saveScript then does nothing. It is set
   * from the single command-line argument or from the Open dialog, which appends ".proj" when the
   * name has no dot.
   */
  public String scriptFile = "";
  Jfile jfile = new Jfile();

  public boolean getScriptPlay() {
    return false;
  }

  public MainFrame getFrame() {
    return frame;
  }

  /**
   * Accepts zero or one argument. One argument becomes the project file preselected in the Open
   * step; two or more print the usage text and exit with status 1. init() runs the whole wizard on
   * this thread, so System.exit(0) is reached only after the state loop has ended.
   */
  public static void main(String args[]) {
    Wizard wizard = new Wizard();
    String message = new StringBuffer().append("usage:\n")
                                       .append("    Wizard project_file\n")
                                       .toString();

    if (args.length == 1) {
      wizard.scriptFile = args[0];
    } else {
      if (args.length > 1) {
        System.out.println(message);
        System.exit(1);
      }
    }

    wizard.init();
    System.exit(0);
  }

  /**
   * Applet entry point. All wizard work happens inside install(), so init does not return until
   * the user reaches Exit.
   */
  public void init() {
    super.init();
    install();
  }

  /**
   * Sets the defaults, then loops. Each pass records the state with addState, shows that state's
   * dialog through show() and chooses the next state from the dialog's result. A result that
   * matches no branch leaves state unchanged, so the same dialog is built and shown again on the
   * next pass. addState counts those repeats.
   */
  public void install() {

    install.setApplet(this);

    // The frame takes the full screen size reported by the install helper and sits behind every
    // dialog of the run.
    Dimension d = install.getScreenSize();
    frame.setSize(d);
    frame.setTitleText(getText("MainFrame.windowTitle"));
    frame.setTitle(getText("MainFrame.windowTitle"));

    frame.setVisible(true);

    // Defaults for the keys the dialogs read. A project file loaded in the Open step overrides any
    // key it contains, and keys it lacks keep these values. The JREVersion keys get no default
    // here, so their fields receive null unless a loaded project supplies them.
    installp.put("programName", "");
    installp.put("programVersion", "");
    installp.put("comments", "");
    installp.put("componentName", "Base");
    installp.put("componentVersion", "1.0");
    installp.put("JRElocationwin32", "");
    installp.put("JRElocationos2", "");
    installp.put("JRElocationaix", "");
    installp.put("infoString", "");
    installp.put("folder", "New Install");
    installp.put("shortcut1", "");
    installp.put("shortcut2", "");
    installp.put("shortcut3", "");
    installp.put("shortcut4", "");
    // The default destination is Jfile.getRoot() followed by NewInstall and a separator, so the
    // value ends in a separator.
    installp.put("destinationDirectory", new StringBuffer()
        .append(Jfile.getRoot()).append("NewInstall").append(File.separator)
        .toString());
    // The source directory starts as the helper's current directory; the Destination step lets the
    // user change it.
    installp.put("srcDir", install.getCurrentDir());
    installp.put("installJREwin32", "false");
    installp.put("installJREos2", "false");
    installp.put("installJREaix", "false");

    // WebServerDir2 holds the parent directory picked in the web server step. WebServerDir holds
    // that directory plus the program folder. Both start at the root until that step runs.
    installp.put("WebServerDir", Jfile.getRoot());
    installp.put("WebServerDir2", Jfile.getRoot());
    installp.put("addWebInstall", "false");

    // Fetched once and handed to both drive-list dialogs (Destination and GetWebServerLocation).
    Vector drives = Jfile.getCPP().getDrives();

    FileInputStream fileInputStream = null;
    MutantMessageBox info = null;

    // Names the current dialog step. The loop below ends only when some branch sets it to "Exit".
    String state = "Welcome";

    Jfile.enableLog(true);
    Jfile.enableLogToScreen(true);

    // Checkbox choices. generate and copyJAR exist only in these locals and are never stored in
    // installp, so they start as true on every run. The JRE and web flags are reloaded from
    // installp each time the Checkbox step is shown.
    boolean generate = true;
    boolean copyJAR = true;
    boolean installJREwin32 = false;
    boolean installJREos2 = false;
    boolean installJREaix = false;
    boolean addWebInstall = false;

    // Each pass records its state first, even a state reached through BACK, because
    // getPreviousState has just removed it from stateList.
    while (state.equals("Exit") == false) {
      addState(state);
      // Welcome handles only NEXT and CANCEL; any other result repeats this step.
      if (state.equals("Welcome")) {

        Welcome welcome = new Welcome(frame, false);
        welcome.setTitle(getText("Welcome.windowTitle"));
        welcome.setMessage1(getText("Welcome.message1"));
        welcome.setMessage2(getText("Welcome.message2"));

        show(welcome);

        if (welcome.getResult().equals("NEXT")) {
          state = "Open";
        }
        if (welcome.getResult().equals("CANCEL")) {
          state = "Cancel";
        }
      } else if (state.equals("Open")) {
        // The project field starts with scriptFile, so a command-line argument appears prefilled.
        SelectFile select = new SelectFile(frame, false);
        select.setMask("*.proj");
        select.setTitle(getText("Open.windowTitle"));
        select.setMessage(getText("Open.message"));
        select.setItemText(0, getText("Open.item1"), scriptFile);

        show(select);

        select.textField[0].requestFocus();

        if (select.getResult().equals("NEXT")) {
          // A name without any dot gets ".proj" appended: "myapp" becomes "myapp.proj", while
          // "my.app" is kept as typed.
          scriptFile = select.getItemText(0).trim();
          if (scriptFile.indexOf(".") == -1 && scriptFile.length() > 0)
            scriptFile += ".proj";
          // An empty name shows a modal error and leaves state as Open, so the dialog is shown
          // again on the next pass.
          if (scriptFile.length() == 0) {
            install.beep();
            info = new MutantMessageBox(frame, true);
            info.setTitle(getText("OpenError.windowTitle"));
            info.setMessage(getText("OpenError.message"));
            info.pack();
            info.setVisible(true);

          } else {
            // state moves on before the load is tried, and any load failure is swallowed, so a
            // name that does not exist yet starts a project from the defaults. Loaded keys replace
            // the matching defaults in installp.
            state = "Ask";
            try {
              fileInputStream = new FileInputStream(scriptFile);
              installp.load(fileInputStream);
              fileInputStream.close();
            } catch (Exception e) {}
          }
        }
        if (select.getResult().equals("BACK")) {
          state = getPreviousState();
        }
        if (select.getResult().equals("CANCEL")) {
          state = "Cancel";
        }
      } else if (state.equals("OpenError")) {
        info = new MutantMessageBox(frame, false);
        info.setTitle(getText("OpenError.windowTitle"));
        info.setMessage(getText("OpenError.message"));

        show(info);

        info.getResult();

        state = "Open";
      } else if (state.equals("Ask")) {

        // Items are keyed "0" to "2" and prefilled from installp, so values loaded from a project
        // file appear here.
        AskText askText = new AskText(frame, false);
        askText.setTitle(getText("Ask.windowTitle"));
        askText.setMessage(getText("Ask.message"));
        askText.addItem("0", getText("Ask.item1"), (String) installp.get(
            "programName"));
        askText.addItem("1", getText("Ask.item2"), (String) installp.get(
            "programVersion"));
        askText.addItem("2", getText("Ask.item3"), (String) installp.get(
            "comments"));

        show(askText);

        if (askText.getResult().equals("NEXT")) {
          state = "Destination";
        }
        if (askText.getResult().equals("BACK")) {
          state = getPreviousState();
        }
        if (askText.getResult().equals("CANCEL")) {
          state = "Cancel";
        }

        // The entered values are stored whatever the result, so edits survive BACK and CANCEL and
        // show up again if this step is revisited.
        installp.put("programName", askText.getItem("0"));
        installp.put("programVersion", askText.getItem("1"));
        installp.put("comments", askText.getItem("2"));

      } else if (state.equals("Destination")) {

        // This step edits srcDir, the directory whose files are later packed into data.zip and
        // against which shortcuts are checked. The value is normalised by
        // Jfile.formCorrectDirectory both when it is shown and when it is stored.
        MutantDest dest = new MutantDest(frame, false);
        dest.setDriveList(drives);
        dest.setDirectory(Jfile.formCorrectDirectory((String)
            installp.get("srcDir")));
        dest.setMessage1(getText("Dest.messageText1"));
        dest.setMessage2(getText("Dest.messageText2"));
        dest.setTitle(getText("Dest.windowTitle"));
        dest.setBorderPanel1(getText("Dest.borderPanel1"));

        show(dest);

        if (dest.getResult().equals("NEXT")) {
          state = "AskFolder";
        }
        if (dest.getResult().equals("BACK")) {
          state = getPreviousState();
        }
        if (dest.getResult().equals("CANCEL")) {
          state = "Cancel";
        }

        // Stored on every result, including BACK and CANCEL.
        installp.put("srcDir", Jfile.formCorrectDirectory(dest.getDirectory()));
      } else if (state.equals("AskFolder")) {

        // Two fields: the default program folder and the default destination directory. Both are
        // written back to installp whatever button ends the dialog.
        AskText askFolder = new AskText(frame, false);
        askFolder.setTitle(getText("Ask2.windowTitle"));
        askFolder.setMessage(getText("Ask2.message"));
        askFolder.addItem("0", getText("Ask2.item1"), (String) installp.get(
            "folder"));
        askFolder.addItem("1", getText("Ask2.item2"), (String) installp.get(
            "destinationDirectory"));

        show(askFolder);

        if (askFolder.getResult().equals("NEXT")) {
          state = "AskShortcut";
        }
        if (askFolder.getResult().equals("BACK")) {
          state = getPreviousState();
        }
        if (askFolder.getResult().equals("CANCEL")) {
          state = "Cancel";
        }

        installp.put("folder", askFolder.getItem("0"));
        installp.put("destinationDirectory", askFolder.getItem("1"));
      } else if (state.equals("AskShortcut")) {

        // Four shortcut rows. Index i is filled from key shortcut(i+1) and labelled with text
        // Shortcut.item(i+1), so row 0 maps to shortcut1.
        SelectFile select = new SelectFile(frame, false);
        select.setDirectory((String) installp.get("srcDir"));
        select.setTitle(getText("Shortcut.windowTitle"));
        select.setMessage(getText("Shortcut.message"));
        for (int i = 0; i < 4; i++) {
          select.setItemText(i, getText(new StringBuffer().append(
              "Shortcut.item").append(Integer.toString(i + 1)).toString()),
                             (String) installp.get(new StringBuffer().append(
              "shortcut").append(Integer.toString(i + 1)).toString()));
        }

        show(select);

        if (select.getResult().equals("NEXT")) {
          // The trimmed entries are stored first exactly as typed. The loop below then rewrites
          // each accepted entry as a path relative to srcDir.
          String shortcuts[] = new String[4];

          for (int i = 0; i < 4; i++) {
            shortcuts[i] = select.getItemText(i).trim();
            installp.put(new StringBuffer().append("shortcut").append(
                Integer.toString(i + 1)).toString(), shortcuts[i]);
          }

          // srcDir is made canonical and then passed through formCorrectDirectory, so it can be
          // compared as a plain string prefix of each shortcut's canonical path. If
          // getCanonicalPath throws, the stored form is used unchanged.
          String currentDir = (String) installp.get("srcDir");

          try {
            File f = new File(currentDir);
            currentDir = f.getCanonicalPath();
            currentDir = Jfile.formCorrectDirectory(currentDir);
          } catch (Exception e) {
            e.printStackTrace();
          }

          // Shortcuts must lie inside the source directory; they are stored relative to it
          boolean dischargeShortcuts = false;
          for (int i = 0; i < 4; i++) {
            if (shortcuts[i].length() > 0) {
              String path = shortcuts[i];
              // An entry with no colon that does not start with the separator is treated as
              // relative and prefixed with currentDir. For example, with currentDir "C:\app\", the
              // entry "bin\run.exe" becomes "C:\app\bin\run.exe"; its canonical form starts with
              // the prefix, so "bin\run.exe" is stored back.
              if (shortcuts[i].indexOf(":") == -1 && shortcuts[i].charAt(0) != File.separatorChar)
                path = new StringBuffer().append(currentDir).append(path).
                    toString();

              File file = new File(path);
              String canonicalFile = "";
              // If getCanonicalPath throws, canonicalFile stays empty. An empty string cannot
              // start with a non-empty currentDir, so the entry is rejected as outside the source
              // directory.
              try {
                canonicalFile = file.getCanonicalPath();
              } catch (Exception e) {
                e.printStackTrace();
              }
              // One path outside srcDir flags the whole step. All four rows are still processed,
              // but state stays AskShortcut and the dialog reappears after the error box. Rows
              // accepted before the bad one have already been rewritten as relative paths in
              // installp.
              if (canonicalFile.startsWith(currentDir)) {
                shortcuts[i] = canonicalFile.substring(currentDir.length());
                installp.put(new StringBuffer().append("shortcut").append(
                    Integer.toString(i + 1)).toString(), shortcuts[i]);
              } else {
                dischargeShortcuts = true;
              }
            }
          }
          if (dischargeShortcuts) {
            install.beep();
            info = new MutantMessageBox(frame, true);
            info.setTitle(getText("Shortcut.windowTitleError"));
            info.setMessage(getText("Shortcut.error"));
            info.pack();
            info.setVisible(true);
          } else {
            state = "Checkbox";
          }
        }
        if (select.getResult().equals("BACK")) {
          state = getPreviousState();
        }
        if (select.getResult().equals("CANCEL")) {
          state = "Cancel";
        }
      } else if (state.equals("Checkbox")) {

        // Item keys "0" to "5" are read back by getItemState after the dialog. generate and
        // copyJAR come from the locals; the other four come from installp strings, where "true" in
        // any letter case counts as true.
        Select1 select = new Select1(frame, false);
        select.addItem("0", getText("Checkbox.generate"), generate);
        select.addItem("1", getText("Checkbox.compile"), copyJAR);

        // The "false" defaults put in install() supply these keys when a loaded project file does
        // not contain them.
        String storedFlag = (String) installp.get("installJREwin32");
        if (storedFlag.equalsIgnoreCase("true"))
          installJREwin32 = true;
        else
          installJREwin32 = false;
        select.addItem("2", getText("Checkbox.jrewin32"), installJREwin32);

        storedFlag = (String) installp.get("installJREos2");
        if (storedFlag.equalsIgnoreCase("true"))
          installJREos2 = true;
        else
          installJREos2 = false;
        select.addItem("3", getText("Checkbox.jreos2"), installJREos2);

        storedFlag = (String) installp.get("installJREaix");
        if (storedFlag.equalsIgnoreCase("true"))
          installJREaix = true;
        else
          installJREaix = false;
        select.addItem("4", getText("Checkbox.jreaix"), installJREaix);

        storedFlag = (String) installp.get("addWebInstall");
        if (storedFlag.equalsIgnoreCase("true"))
          addWebInstall = true;
        else
          addWebInstall = false;
        select.addItem("5", "Enable Install from Web", addWebInstall);

        show(select);

        // Each choice is kept in two places. The local drives the later steps of this run, and the
        // string copy in installp is what saveScript writes to the project file.
        if (select.getResult().equals("NEXT")) {
          state = "Info";
          if (select.getItemState("0")) {
            generate = true;
          } else {
            generate = false;
          }
          if (select.getItemState("1")) {
            copyJAR = true;
          } else {
            copyJAR = false;
          }
          if (select.getItemState("2")) {
            installJREwin32 = true;
            installp.put("installJREwin32", "true");
          } else {
            installJREwin32 = false;
            installp.put("installJREwin32", "false");
          }
          if (select.getItemState("3")) {
            installJREos2 = true;
            installp.put("installJREos2", "true");
          } else {
            installJREos2 = false;
            installp.put("installJREos2", "false");
          }
          if (select.getItemState("4")) {
            installJREaix = true;
            installp.put("installJREaix", "true");
          } else {
            installJREaix = false;
            installp.put("installJREaix", "false");
          }
          if (select.getItemState("5")) {
            addWebInstall = true;
            installp.put("addWebInstall", "true");
          } else {
            addWebInstall = false;
            installp.put("addWebInstall", "false");
          }

          // The location steps are chained in the order Win32, OS/2, AIX, then the web server
          // step, skipping any that were not ticked. With nothing ticked, state stays "Info".
          if (installJREwin32) {
            state = "GetJRElocationwin32";
          } else
          if (installJREos2) {
            state = "GetJRElocationos2";
          } else
          if (installJREaix) {
            state = "GetJRElocationaix";
          } else
          if (addWebInstall)
            state = "GetWebServerLocation";

        }
        if (select.getResult().equals("BACK")) {
          state = getPreviousState();
        }
        if (select.getResult().equals("CANCEL")) {
          state = "Cancel";
        }

      } else if (state.equals("GetJRElocationwin32")) {
        // Location and version are prefilled from installp. The second row holds version text
        // rather than a file, so its browse button is hidden.
        String jreLocation = (String) installp.get("JRElocationwin32");
        String jreVersion = (String) installp.get("JREVersionwin32");

        SelectFile select = new SelectFile(frame, false);
        select.setMask("*.exe");
        select.setTitle(new StringBuffer().append(getText("JRE.windowTitle")).
                        append(" - Win32").toString());
        select.setMessage(new StringBuffer().append(getText("JRE.message")).
                          append(" - Win32").toString());
        select.setItemText(0, getText("JRE.item1"), jreLocation);
        select.setItemText(1, getText("JRE.item2"), jreVersion);
        select.browseButton[1].setVisible(false);

        show(select);

        select.textField[0].requestFocus();

        if (select.getResult().equals("NEXT")) {
          String location = select.getItemText(0).trim();
          String version = select.getItemText(1).trim();

          // The location is accepted only when it is non-empty and ends in "jre.exe", in any
          // letter case. "C:\jdk\bin\JRE.EXE" passes; "C:\jdk\bin\java.exe" does not. After
          // acceptance, the next ticked platform follows, then the web step, else Info.
          if (location.length() != 0 && location.toLowerCase().endsWith("jre.exe")) {
            state = "Info";
            if (installJREos2) {
              state = "GetJRElocationos2";
            } else if (installJREaix) {
              state = "GetJRElocationaix";
            } else if (addWebInstall) {
              state = "GetWebServerLocation";
            }
          } else {
            // A rejected entry shows a modal error and leaves state unchanged, so this dialog
            // repeats. The typed values are still stored just below.
            install.beep();
            info = new MutantMessageBox(frame, true);
            info.setTitle(getText("JREError.windowTitle"));
            info.setMessage(getText("JREError.message"));
            info.pack();
            info.setVisible(true);
          }
          installp.put("JRElocationwin32", location);
          installp.put("JREVersionwin32", version);
        }

        // BACK and CANCEL are checked separately from NEXT, so they also apply after the location
        // check has run.
        if (select.getResult().equals("BACK"))
          state = getPreviousState();
        if (select.getResult().equals("CANCEL"))
          state = "Cancel";

      } else if (state.equals("GetJRElocationos2")) {
        // Same rule as the Win32 step, a path ending in "jre.exe". Only the AIX and web steps can
        // follow it.
        String jreLocation = (String) installp.get("JRElocationos2");
        String jreVersion = (String) installp.get("JREVersionos2");

        SelectFile select = new SelectFile(frame, false);
        select.setMask("*.exe");
        select.setTitle(new StringBuffer().append(getText("JRE.windowTitle")).
                        append(" - OS/2").toString());
        select.setMessage(new StringBuffer().append(getText("JRE.message")).
                          append(" - OS/2").toString());
        select.setItemText(0, getText("JRE.item1"), jreLocation);
        select.setItemText(1, getText("JRE.item2"), jreVersion);
        select.browseButton[1].setVisible(false);

        show(select);

        select.textField[0].requestFocus();

        if (select.getResult().equals("NEXT")) {
          String location = select.getItemText(0).trim();
          String version = select.getItemText(1).trim();

          if (location.length() != 0 && location.toLowerCase().endsWith("jre.exe")) {
            state = "Info";
            if (installJREaix) {
              state = "GetJRElocationaix";
            } else if (addWebInstall) {
              state = "GetWebServerLocation";
            }
          } else {
            install.beep();
            info = new MutantMessageBox(frame, true);
            info.setTitle(getText("JREError.windowTitle"));
            info.setMessage(getText("JREError.message"));
            info.pack();
            info.setVisible(true);
          }
          installp.put("JRElocationos2", location);
          installp.put("JREVersionos2", version);
        }

        if (select.getResult().equals("BACK"))
          state = getPreviousState();
        if (select.getResult().equals("CANCEL"))
          state = "Cancel";

      } else if (state.equals("GetJRElocationaix")) {
        // The mask is "*.*" and the check below only asks for a trailing "jre". A jre executable
        // such as ".../bin/jre" passes, and so does a directory such as ".../jre"; Generate
        // handles both forms.
        String jreLocation = (String) installp.get("JRElocationaix");
        String jreVersion = (String) installp.get("JREVersionaix");

        SelectFile select = new SelectFile(frame, false);
        select.setMask("*.*");
        select.setTitle(new StringBuffer().append(getText("JRE.windowTitle")).
                        append(" - AIX").toString());
        select.setMessage(new StringBuffer().append(getText("JRE.message")).
                          append(" - AIX").toString());
        select.setItemText(0, getText("JRE.item1"), jreLocation);
        select.setItemText(1, getText("JRE.item2"), jreVersion);
        select.browseButton[1].setVisible(false);

        show(select);

        select.textField[0].requestFocus();

        if (select.getResult().equals("NEXT")) {
          String location = select.getItemText(0).trim();
          String version = select.getItemText(1).trim();

          if (location.length() != 0 && location.toLowerCase().endsWith("jre")) {
            state = "Info";
            if (addWebInstall) {
              state = "GetWebServerLocation";
            }
          } else {
            install.beep();
            info = new MutantMessageBox(frame, true);
            info.setTitle(getText("JREError.windowTitle"));
            info.setMessage(getText("JREError.message"));
            info.pack();
            info.setVisible(true);
          }
          installp.put("JRElocationaix", location);
          installp.put("JREVersionaix", version);
        }

        if (select.getResult().equals("BACK"))
          state = getPreviousState();
        if (select.getResult().equals("CANCEL"))
          state = "Cancel";

      } else if (state.equals("GetWebServerLocation")) {

        System.out.println(new StringBuffer().append("state = ").append(state)
                           .toString());
        // Starts from WebServerDir2, the parent directory picked last time, and offers the program
        // name as the folder text.
        WebDest dest = new WebDest(frame, false);
        dest.setDriveList(drives);
        dest.setDirectory(Jfile.formCorrectDirectory((String) installp.get(
            "WebServerDir2")));
        dest.setMessage1(getText("WebDest.messageText1"));
        dest.setMessage2(getText("WebDest.messageText2"));
        dest.setMessage3(getText("WebDest.messageText3"));
        dest.setTitle(getText("WebDest.windowTitle"));
        dest.setBorderPanel1(getText("WebDest.borderPanel1"));
        dest.setBorderPanel2(getText("WebDest.borderPanel2"));
        dest.setTextField((String)installp.get("programName"));
        show(dest);

        if (dest.getResult().equals("NEXT")) {
          state = "Info";
        }
        if (dest.getResult().equals("BACK")) {
          state = getPreviousState();
        }
        if (dest.getResult().equals("CANCEL")) {
          state = "Cancel";
        }

        // The directory gets a trailing separator unless it already ends in "\" or "/". An empty
        // string also keeps its form, because lastIndexOf gives -1, which equals length()-1. For
        // example, "D:\www" and folder "My App" give WebServerDir2 "D:\www\" and WebServerDir
        // "D:\www\My_App". Both are stored whatever the result.
        String dir = Jfile.formCorrectDirectory(dest.getDirectory());
        System.out.println(new StringBuffer().append("last index: ").append(dir.
            lastIndexOf("\\")).append("  length ").append(dir.length()).toString());

        if (dir.lastIndexOf("\\") != dir.length() - 1 &&
            dir.lastIndexOf("/") != dir.length() - 1) {
          dir += File.separator;
        } else
          System.out.println("the directory ended in a \\");

        installp.put("WebServerDir",new StringBuffer().append(dir).append(dest.getFolder().replace(' ','_')).toString());
        installp.put("WebServerDir2",dir);
        System.out.println(new StringBuffer().append("WHOLE DIR: ").append((String)installp.get("WebServerDir")).
                           toString());
      } else if (state.equals("Info")) {

        // Builds the summary text in order: name, version, source directory, folder and
        // destination. Then comes one line per ticked JRE, where a missing version prints as
        // "null" through StringBuffer.append(Object). The web directory follows when enabled, then
        // each non-empty shortcut indented by two spaces.
        String informString = new StringBuffer().append("Program Name:\n  ")
            .append( (String) installp.get("programName")).append("\n")
            .toString();
        informString += new StringBuffer().append("Program Version:\n  ")
            .append( (String) installp.get("programVersion")).append("\n")
            .toString();
        informString += new StringBuffer().append("Source Files:\n  ")
            .append( (String) installp.get("srcDir")).append("\n").toString();
        informString += new StringBuffer().append("Default Folder:\n  ")
            .append( (String) installp.get("folder")).append("\n").toString();
        informString += new StringBuffer()
            .append("Default Destination Directory:\n  ").append( (String)
            installp.get("destinationDirectory")).append("\n").toString();
        if (installJREwin32) {
          informString += new StringBuffer().append("Adding the Win32 JRE from: ")
              .append(installp.get("JRElocationwin32")).append(" version ")
              .append(installp.get("JREVersionwin32")).append("\n").toString();
        }
        if (installJREos2) {
          informString += new StringBuffer().append("Adding the OS/2 JRE from: ")
              .append(installp.get("JRElocationos2")).append(" version ")
              .append(installp.get("JREVersionos2")).append("\n").toString();
        }
        if (installJREaix) {
          informString += new StringBuffer().append("Adding the AIX JRE from: ")
              .append(installp.get("JRElocationaix")).append(" version ")
              .append(installp.get("JREVersionaix")).append("\n").toString();
        }
        if (addWebInstall) {
          informString += new StringBuffer().append("Web Server Directory:\n ").append((String)installp.get("WebServerDir")).toString();
          informString += "\n";
        }
        informString += new StringBuffer().append("Shortcuts:\n").toString();

        // Shortcut values read here are the relative forms stored by AskShortcut. Empty ones are
        // skipped, so the "Shortcuts:" heading can appear with nothing under it.
        String value1 = (String) installp.get("shortcut1");
        String value2 = (String) installp.get("shortcut2");
        String value3 = (String) installp.get("shortcut3");
        String value4 = (String) installp.get("shortcut4");

        if (value1.length() > 0) {
          informString += new StringBuffer().append("  ").append(value1).append(
              "\n").toString();
        }
        if (value2.length() > 0) {
          informString += new StringBuffer().append("  ").append(value2).append(
              "\n").toString();
        }
        if (value3.length() > 0) {
          informString += new StringBuffer().append("  ").append(value3).append(
              "\n").toString();
        }

        if (value4.length() > 0) {
          informString += new StringBuffer().append("  ").append(value4).append(
              "\n").toString();
        }

        Information inform = new Information(frame, false);
        inform.setMessage1(getText("Info.message1"));
        inform.setMessage2(informString);
        inform.setTitle(getText("Info.windowTitle"));

        show(inform);

        if (inform.getResult().equals("BACK")) {
          state = getPreviousState();
        }
        if (inform.getResult().equals("NEXT")) {
          state = "OKCancel";
        }
        if (inform.getResult().equals("CANCEL")) {
          state = "Cancel";
        }

      }

      else if (state.equals("OKCancel")) {
        // OK starts Generate. CANCEL here steps back one state instead of opening the Cancel
        // confirmation.
        MutantOkCancel ok = new MutantOkCancel(frame, false);
        ok.setMessage(getText("OKCancel.message"));

        show(ok);

        if (ok.getResult().equals("OK")) {
          state = "Generate";
        }
        if (ok.getResult().equals("CANCEL")) {
          state = getPreviousState();
        }
      }

      else if (state.equals("Generate")) {

        // The progress dialog's three buttons stay disabled while the whole generation runs on
        // this thread. They are enabled again at the end, and the dialog's result then picks the
        // next state.
        Information inform = new Information(frame, false);
        inform.setMessage1(getText("Generate.message"));
        inform.setTitle(getText("Generate.windowTitle"));
        inform.back.setEnabled(false);
        inform.next.setEnabled(false);
        inform.cancel.setEnabled(false);

        show(inform);

        // From here on, System.out and System.err write into this dialog's text area. Every later
        // progress line and each javac error stream appears there, and the streams stay redirected
        // for the rest of the run.
        textArea = inform.textArea1;

        System.setOut(new WizardPrintStream(textArea));
        System.setErr(new WizardPrintStream(textArea));

        // The project file is written before any files are generated, so the current answers are
        // saved even if a later step throws.
        saveScript();

        String name = (String) installp.get("programName");

        String srcDir = (String) installp.get("srcDir");

        Dialog dialog = new MutantMessageBox(frame, false);

        String projectsDirectory = new StringBuffer().append("Projects").append(
            File.separator).append(name).append(File.separator).toString();

        // Set only when the project has no TextBundle.properties. It decides whether
        // TextBundle.java is compiled below.
        boolean copyTextFiles = false;

        if (generate) {

          String location = "";
          String binDir = "";
          String JRE = "";

          // Each ticked JRE is copied into its own subdirectory under the project: jre\jrewin32,
          // jre\jreos2 or jre\jreaix.
          if (installJREwin32) {
            // An existing jre\jrewin32 copy is emptied first, so files from an earlier JRE do not
            // stay behind. Its name takes the host's separators, as copy gives them below.
            File file = new File(zip.formCorrectDirectory(new StringBuffer().append(
                projectsDirectory).append("jre\\jrewin32\\").toString()));
            if (file.exists()) {
              eraseDir(new StringBuffer().append(file.toString()).append(
                  File.separator).toString());
            }
            // Only the directory two levels above the stored executable is copied, splitting on
            // the host's separator. "C:\jdk\jre\bin\jre.exe" gives binDir "C:\jdk\jre\bin" and JRE
            // "C:\jdk\jre\".
            location = Jfile.formCorrectFile((String) installp.get("JRElocationwin32"));
            binDir = location.substring(0, location.lastIndexOf(File.separator));
            JRE = Jfile.formCorrectDirectory(binDir.substring(0,
                binDir.lastIndexOf(File.separator) + 1));

            System.out.println(new StringBuffer().append(
                "Copying the JRE from ").append(JRE).append(" to ").append(
                projectsDirectory).toString());

            copy(new StringBuffer().append("-r").append(JRE).append("*.*").
                 toString(),
                 new StringBuffer().append(projectsDirectory).append(
                "jre\\jrewin32\\").toString());

          } //#if
          // Same erase-then-copy sequence as for Win32, targeting jre\jreos2.
          if (installJREos2) {

            File file = new File(zip.formCorrectDirectory(new StringBuffer().append(
                projectsDirectory).append("jre\\jreos2\\").toString()));
            if (file.exists())
              eraseDir(new StringBuffer().append(file.toString()).append(
                  File.separator).toString());
            location = Jfile.formCorrectFile((String) installp.get("JRElocationos2"));
            binDir = location.substring(0, location.lastIndexOf(File.separator));
            JRE = Jfile.formCorrectDirectory(binDir.substring(0,
                binDir.lastIndexOf(File.separator) + 1));

            System.out.println(new StringBuffer().append(
                "Copying the JRE from ").append(JRE).append(" to ").append(
                projectsDirectory).toString());
            copy(new StringBuffer().append("-r").append(JRE).append("*.*").
                 toString(),
                 new StringBuffer().append(projectsDirectory).append("jre\\jreos2\\").
                 toString());

          } //#if

          if (installJREaix) {

            File file = new File(zip.formCorrectDirectory(new StringBuffer().append(
                projectsDirectory).append("jre\\jreaix\\").toString()));
            if (file.exists())
              eraseDir(new StringBuffer().append(file.toString()).append(
                  File.separator).toString());
            // The AIX entry, checked only to end in "jre", may name the jre directory itself.
            location = Jfile.formCorrectFile((String) installp.get("JRElocationaix"));
            // A directory entry is copied as it stands. A file entry uses the directory two levels
            // above it, as the other platforms do.
            if (new File(location).isDirectory()) {
              JRE = Jfile.formCorrectDirectory(location);
            } else {
              binDir = location.substring(0, location.lastIndexOf(File.separator));
              JRE = Jfile.formCorrectDirectory(binDir.substring(0,
                  binDir.lastIndexOf(File.separator) + 1));
            }

            System.out.println(new StringBuffer().append(
                "Copying the JRE from ").append(JRE).append(" to ").append(
                projectsDirectory).toString());
            copy(new StringBuffer().append("-r").append(JRE).append("*.*").
                 toString(),
                 new StringBuffer().append(projectsDirectory).append("jre\\jreaix\\").
                 toString());

          }

          // These support files are copied on every generation and replace earlier copies. The
          // three images below are copied only when the project lacks them, so images already
          // placed in the project survive regeneration.
          copy("CPP.lst", projectsDirectory);
          copy("CPPOS2.dll", projectsDirectory);
          copy("CPPWIN32.dll", projectsDirectory);
          if (new File(new StringBuffer().append(projectsDirectory).append(
              "default.gif").toString()).exists() == false) {
            copy("default.gif", projectsDirectory);
          }
          if (new File(new StringBuffer().append(projectsDirectory).append(
              "uninst.gif").toString()).exists() == false) {
            copy("uninst.gif", projectsDirectory);
          }
          if (new File(new StringBuffer().append(projectsDirectory).append(
              "progress0.gif").toString()).exists() == false) {
            copy("progress0.gif", projectsDirectory);
          }
          copy("yes.gif", projectsDirectory);
          copy("no.gif", projectsDirectory);
          copy("info.gif", projectsDirectory);
          copy("logo.gif", projectsDirectory);

          // Keep the project's own compiled classes aside while the generic ones are copied in
          rename(projectsDirectory, "Installer.class", "Installer.classbak");
          rename(projectsDirectory, "Uninstall.class", "Uninstall.classbak");
          rename(projectsDirectory, "TextBundle.class", "TextBundle.classbak");

          // The wildcard copy also brings in the generic Installer, Uninstall and TextBundle
          // classes. That is why the project's own compiled versions were set aside above.
          copy("*.class", projectsDirectory);
          delete(new StringBuffer().append(projectsDirectory).append(
              "install.class").toString());
          delete(new StringBuffer().append(projectsDirectory).append(
              "MessagesBundle.class").toString());
          delete(new StringBuffer().append(projectsDirectory).append(
              "WizardBundle.class").toString());

          // An Installer.java or Uninstall.java already in the project is kept, so edits to it
          // survive regeneration; only a missing one is copied from the template.
          if (new File(new StringBuffer().append(projectsDirectory).append(
              "Installer.java").toString()).exists() == false) {
            System.out.println("Copying Installer.java");
            copy("Installer.java", projectsDirectory);
          } else {
            System.out.println("Using Installer.java");
          }

          if (new File(new StringBuffer().append(projectsDirectory).append(
              "Uninstall.java").toString()).exists() == false) {
            System.out.println("Copying Uninstall.java");
            copy("Uninstall.java", projectsDirectory);
          } else {
            System.out.println("Using Uninstall.java");
          }

          // When a backup exists, the freshly copied generic class is deleted and the backup
          // renamed back, so the project's own compiled class wins. Without a backup, the generic
          // class stays.
          if (new File(new StringBuffer().append(projectsDirectory).append(
              "Installer.classbak").toString()).exists()) {
            delete(new StringBuffer().append(projectsDirectory).append(
                "Installer.class").toString());
            rename(projectsDirectory, "Installer.classbak", "Installer.class");
          }

          if (new File(new StringBuffer().append(projectsDirectory).append(
              "Uninstall.classbak").toString()).exists()) {
            delete(new StringBuffer().append(projectsDirectory).append(
                "Uninstall.class").toString());
            rename(projectsDirectory, "Uninstall.classbak", "Uninstall.class");
          }

          if (new File(new StringBuffer().append(projectsDirectory).append(
              "TextBundle.classbak").toString()).exists()) {
            delete(new StringBuffer().append(projectsDirectory).append(
                "TextBundle.class").toString());
            rename(projectsDirectory, "TextBundle.classbak", "TextBundle.class");
          }
          // LICENSE.txt, Makefile and Readme.txt each come from a New* template only when missing.
          // The template is copied in, the target name is cleared with delete, and the copy is
          // renamed to it.
          if (new File(new StringBuffer().append(projectsDirectory).append(
              "LICENSE.txt").toString()).exists() == false) {
            copy("NewLICENSE.txt", projectsDirectory);
            delete(new StringBuffer().append(projectsDirectory).append(
                "LICENSE.txt").toString());
            rename(projectsDirectory, "NewLICENSE.txt", "LICENSE.txt");
          }

          if (new File(new StringBuffer().append(projectsDirectory).append(
              "Makefile").toString()).exists() == false) {
            copy("NewMakefile", projectsDirectory);
            delete(new StringBuffer().append(projectsDirectory).append(
                "Makefile").toString());
            rename(projectsDirectory, "NewMakefile", "Makefile");
          }

          if (new File(new StringBuffer().append(projectsDirectory).append(
              "Readme.txt").toString()).exists() == false) {
            copy("NewReadme.txt", projectsDirectory);
            delete(new StringBuffer().append(projectsDirectory).append("Readme.txt").
                   toString());
            rename(projectsDirectory, "NewReadme.txt", "Readme.txt");
          }

          // A project without TextBundle.properties gets TextBundle.java compiled later through
          // copyTextFiles. It receives the template source only if it has no TextBundle.java of
          // its own.
          if (new File(new StringBuffer().append(projectsDirectory).append(
              "TextBundle.properties").toString()).exists() == false) {
            copyTextFiles = true;
            if (new File(new StringBuffer().append(projectsDirectory).append(
                "TextBundle.java").toString()).exists() == false) {
              copy("NewTextBundle.java", projectsDirectory);
              rename(projectsDirectory, "NewTextBundle.java", "TextBundle.java");
            }
          }

          copy("uninst.zip", projectsDirectory);
          copy("undo.ico", projectsDirectory);

          // A source tree without Readme.txt receives the project's copy here, before zipping, so
          // that copy ends up inside data.zip.
          File f = new File(new StringBuffer().append(srcDir).append(
              "Readme.txt").toString());
          if (f.exists() == false) {
            f = null;
            Jfile.fileCopy(new StringBuffer().append(projectsDirectory).append(
                "Readme.txt").toString(),
                           new StringBuffer().append(srcDir).append(
                "Readme.txt").
                           toString());
          }

          // srcDir is packed into the project's data.zip using the single pattern "-r*.*".
          Vector patterns = new Vector();

          patterns.addElement("-r*.*");

          zip.zip(new StringBuffer().append(projectsDirectory).append("data.zip").
                  toString(),
                  srcDir, patterns);

        } //#generate

        // Compilation runs when either Generate or compile is ticked, so the compile box alone
        // rebuilds an existing project without recopying its files.
        if (copyJAR || generate) {

          RunExec run1 = new RunExec();
          // The project directory without its trailing separator, used as the javac -d target and
          // as the cd target in the shell script.
          String project = projectsDirectory.substring(0, projectsDirectory.length() -
              1);

          // On OS/2, each javac runs through cmd /C. Only the child's stderr is echoed, and it
          // lands in the progress area.
          if (install.OS2) {
            System.out.println("Compiling Installer.java...");
            System.err.print(run1.execGetResults(new StringBuffer()
                           .append("cmd /C \" javac -d \"")
                           .append(project)
                           .append("\" \"")
                           .append(projectsDirectory)
                           .append("Installer.java\"")
                           .toString()).stdErr);

            System.out.println("Compiling Uninstall.java...");
            System.err.print(run1.execGetResults(new StringBuffer()
                           .append("cmd /C \" javac -d \"")
                           .append(project)
                           .append("\" \"")
                           .append(projectsDirectory)
                           .append("Uninstall.java\"")
                           .toString()).stdErr);

            if (copyTextFiles) {
              System.out.println("Compiling TextBundle.java...");
              System.err.print(run1.execGetResults(new StringBuffer()
                             .append("cmd /C \" javac -d \"")
                             .append(project)
                             .append("\" \"")
                             .append(projectsDirectory)
                             .append("TextBundle.java\"")
                             .toString()).stdErr);
            }

          } //#OS2
          else if (install.WIN32) {

            // On Win32, javac is started directly with the same -d target and source file.
            System.out.println("Compiling Installer.java...");
            System.err.print(run1.execGetResults(new StringBuffer()
                           .append("javac -d \"")
                           .append(project)
                           .append("\" \"")
                           .append(projectsDirectory)
                           .append("Installer.java\"")
                           .toString()).stdErr);
            System.out.println("Compiling Uninstall.java...");
            System.err.print(run1.execGetResults(new StringBuffer()
                           .append("javac -d \"")
                           .append(project)
                           .append("\" \"")
                           .append(projectsDirectory)
                           .append("Uninstall.java\"")
                           .toString()).stdErr);

            if (copyTextFiles) {
              System.out.println("Compiling TextBundle.java...");
              System.err.print(run1.execGetResults(new StringBuffer()
                             .append("javac -d \"")
                             .append(project)
                             .append("\" \"")
                             .append(projectsDirectory)
                             .append("TextBundle.java\"")
                             .toString()).stdErr);
            }

          } else {

            // On other systems, a script named "r" in the current directory is deleted and
            // rewritten. It must be deleted first because RandomAccessFile in "rw" mode does not
            // truncate, so bytes from a longer old script would otherwise remain after the new
            // text.
            String batchFileName = "r";
            File file = null;

            file = new File(batchFileName);
            file.delete();

            String lineEnd = "\n";
            try {
              RandomAccessFile raf = new RandomAccessFile(batchFileName, "rw");
              raf.writeBytes(new StringBuffer().append("cd \"").append(project).
                             append("\"").append(lineEnd).toString());
              raf.writeBytes(new StringBuffer().append("javac Installer.java").
                             append(lineEnd).toString());
              raf.writeBytes(new StringBuffer().append("javac Uninstall.java").
                             append(lineEnd).toString());
              if (copyTextFiles) {
                raf.writeBytes(new StringBuffer().append("javac TextBundle.java").
                               append(lineEnd).toString());
              }
              raf.writeBytes(new StringBuffer().append("cd ../..").append(
                  lineEnd).toString());
              raf.close();
            } catch (Exception e) {
              // If the script cannot be written, only a message is printed; the sh call below
              // still runs.
              System.out.println(new StringBuffer().append(TEXT.get(
                  "Install.errorWriting")).append(" ").append(batchFileName).
                                 toString());
            }
            System.out.
                println(
                    "Compiling Installer.java, Uninstall.java and TextBundle.java ...");
            System.err.print(run1.execGetResults("sh r").stdErr);
          } //#else

          // After compilation, the project file is copied into the project as install.script, and
          // the Readme and license from the wizard's current directory go into the project's
          // install subdirectory.
          Jfile.fileCopy(scriptFile,
                         new StringBuffer().append(projectsDirectory).append(
              "install.script")
                         .toString());

          copy("Readme.txt", new StringBuffer().append(projectsDirectory).append(
              "install").toString());
          copy("LICENSE.txt", new StringBuffer().append(projectsDirectory).append(
              "install").toString());

          // The old install\install.class is deleted before addclass.main receives the template
          // name "install.class", that same output path and the pattern for every file in the
          // project directory.
          delete(new StringBuffer().append(projectsDirectory).append(
              "install").append(File.separator).append("install.class").
                 toString());

          addclass add = new addclass();
          add.main(new String[] {
                   "install.class",
                   new StringBuffer().append(projectsDirectory).append(
              "install").append(File.separator).append("install.class")
                              .toString(),
                   new StringBuffer().append(projectsDirectory).append(
              "*.*").toString()});

          // Web install: copies the WebInstall template files into WebServerDir, then the
          // install.class just built and LICENSE.txt, and replaces "Install Toolkit for Java" in
          // index.html with the program name. This step must follow addclass, since it copies that
          // class.
          if (addWebInstall) {
            String dirName = (String)installp.get("WebServerDir");
            System.out.println(new StringBuffer().append("ADDING the web install files to: ").append(dirName).toString());
            copy(new StringBuffer().append("WebInstall\\*.*").toString(),
                 new StringBuffer().append(dirName).append(File.separator).
                 toString());
            copy(new StringBuffer().append(projectsDirectory).append("install").append(File.separator).append("install.class").toString(), Jfile.formCorrectDirectory(dirName));
            copy(new StringBuffer().append(projectsDirectory).append(
                "LICENSE.txt").toString(), Jfile.formCorrectDirectory(dirName));
            ModifyFile filer = new ModifyFile(new StringBuffer().append(dirName).append(File.separator).append("index.html").toString());
            filer.replaceAllText("Install Toolkit for Java", (String)installp.get("programName"));
            filer.writeFile();
            System.out.println("done copying the files");
          }
          // With any JRE ticked, jre\install.jar is filled with the project's .class and
          // .properties files, and the images, text files, icons, DLLs, zips and install.script
          // are copied next to it. The launchers written below use that jar on their classpath.
          if (installJREwin32 || installJREos2 || installJREaix) {
            zip addzip = new zip();
            addzip.main(new String[] {
                        "-c", "-d",
                        projectsDirectory,
                        new StringBuffer().append(projectsDirectory).
                                   append("jre").append(File.separator).append(
                                       "install.jar")
                                   .toString(),
                        "*.class", "*.properties"});

            copy(new StringBuffer().append(projectsDirectory).append("*.gif").
                 toString(),
                 new StringBuffer().append(projectsDirectory).append("jre").append(
                 File.separator).toString());
            copy(new StringBuffer().append(projectsDirectory).append("*.txt").
                 toString(),
                 new StringBuffer().append(projectsDirectory).append("jre").append(
                 File.separator).toString());
            copy(new StringBuffer().append(projectsDirectory).append("*.ico").
                 toString(),
                 new StringBuffer().append(projectsDirectory).append("jre").append(
                 File.separator).toString());
            copy(new StringBuffer().append(projectsDirectory).append("*.dll").
                 toString(),
                 new StringBuffer().append(projectsDirectory).append("jre").append(
                 File.separator).toString());
            copy(new StringBuffer().append(projectsDirectory).append("*.zip").
                 toString(),
                 new StringBuffer().append(projectsDirectory).append("jre").append(
                 File.separator).toString());
            copy(new StringBuffer().append(projectsDirectory).append(
                "install.script").toString(),
                 new StringBuffer().append(projectsDirectory).append("jre").append(
                 File.separator).toString());
          }

          // The Win32 launcher is jre\install with the batch extension from completeBatchFileName.
          // It is built from the canonical current directory, so the path is absolute. Its single
          // line runs the bundled JRE with install.jar and the current directory on the classpath.
          if (installJREwin32) {
            String fSep = File.separator;
            String currentDir = "";

            File curDir = new File(new StringBuffer().append(".").append(fSep).
                                  toString());

            try {
              currentDir = curDir.getCanonicalPath();
            } catch (Exception e) {}

            String launcher = new StringBuffer().append(currentDir).append(fSep).append(install.completeBatchFileName(new StringBuffer().append(projectsDirectory).append("jre").append(fSep).append("install").
                toString())).toString();

            File f = null;

            f = new File(launcher);
            f.delete();

            String lineEnd = "\n";
            // Line endings follow the host the wizard runs on, not the target platform: CRLF on
            // OS/2 or Win32, LF elsewhere. The same rule is used for every launcher and the
            // Makefile.
            if (install.OS2 || install.WIN32) {
              lineEnd = "\r\n";
            }
            RandomAccessFile raf = null;
            try {
              raf = new RandomAccessFile(launcher, "rw");
              System.out.println("Adding the Win32 JRE to the install file...");

              raf.writeBytes(new StringBuffer().
                             append("jrewin32\\bin\\jre -cp install.jar;.\\ Installer").append(
                  lineEnd)
                             .toString());

              raf.close();
            } catch (Exception e) {
              System.out.println(new StringBuffer().append(TEXT.get(
                  "Install.errorWriting")).append(" ").append(launcher).toString());
            }
          }

          // The OS/2 launcher is jre\install.cmd, with backslash paths and ";" between classpath
          // entries.
          if (installJREos2) {
            String fSep = File.separator;
            String currentDir = "";

            File curDir = new File(new StringBuffer().append(".").append(fSep).
                                  toString());

            try {
              currentDir = curDir.getCanonicalPath();
            } catch (Exception e) {}

            String launcher = new StringBuffer().append(currentDir).append(fSep).
                append(projectsDirectory).
                append("jre").append(fSep).append("install.cmd").toString();

            File f = null;

            f = new File(launcher);
            f.delete();

            String lineEnd = "\n";
            if (install.OS2 || install.WIN32) {
              lineEnd = "\r\n";
            }
            RandomAccessFile raf = null;
            try {
              raf = new RandomAccessFile(launcher, "rw");
              System.out.println("Adding the OS/2 JRE to the install file...");

              raf.writeBytes(new StringBuffer().
                             append("jreos2\\bin\\jre -cp install.jar;.\\ Installer").append(
                  lineEnd)
                             .toString());

              raf.close();
            } catch (Exception e) {
              System.out.println(new StringBuffer().append(TEXT.get(
                  "Install.errorWriting")).append(" ").append(launcher).toString());
            }
          }

          // The AIX launcher is jre\install with no extension. It uses forward slashes and ":"
          // between classpath entries.
          if (installJREaix) {
            String fSep = File.separator;
            String currentDir = "";

            File curDir = new File(new StringBuffer().append(".").append(fSep).
                                  toString());

            try {
              currentDir = curDir.getCanonicalPath();
            } catch (Exception e) {}

            String launcher = new StringBuffer().append(currentDir).append(fSep).
                append(projectsDirectory).
                append("jre").append(fSep).append("install").toString();

            File f = null;

            f = new File(launcher);
            f.delete();

            String lineEnd = "\n";
            if (install.OS2 || install.WIN32) {
              lineEnd = "\r\n";
            }
            RandomAccessFile raf = null;
            try {
              raf = new RandomAccessFile(launcher, "rw");
              System.out.println("Adding the AIX JRE to the install file...");

              raf.writeBytes(new StringBuffer().
                             append("jreaix/bin/jre -cp install.jar:./ Installer").append(
                  lineEnd)
                             .toString());

              raf.close();
            } catch (Exception e) {
              System.out.println(new StringBuffer().append(TEXT.get(
                  "Install.errorWriting")).append(" ").append(launcher).toString());
            }
          }

         // The whole jre directory, including the JRE copies, the jar and the launchers just
         // written, is zipped with options -c -r -d into install\installjre.zip. It has to come
         // after the launcher writes so they are part of the archive.
         if (installJREwin32 || installJREos2 || installJREaix) {
            System.out.println("Zipping the jre directory...");
            zip addzip = new zip();

            System.out.println(new StringBuffer().append("projDir:").append(projectsDirectory).toString());

            addzip.main(new String[] {
                        "-c", "-r", "-d",
                        new StringBuffer().append(projectsDirectory).append("jre").toString(), new StringBuffer().append(projectsDirectory).
                                   append("install").append(File.separator).append("installjre.zip").
                                   toString(),
                        "*.*"});
          }

          // Placeholders are replaced as text: insertScript, insertDirectory, setTheCopy and
          // setTheErase always, and #addtheJRE and #addWebInstall only when those features are on.
          // An existing Makefile is kept, so placeholders replaced on an earlier run are gone and
          // those calls change nothing.
          System.out.println("Editing the Makefile...");
          String separator = "\n";
          if (install.OS2 || install.WIN32) {
            separator = "\r\n";
          }

          ModifyFile modify = new ModifyFile(new StringBuffer().append(
              projectsDirectory).append("Makefile").toString());

          modify.replaceAllText("insertScript", scriptFile);
          modify.replaceAllText("insertDirectory", srcDir);
          if (install.OS2 || install.WIN32) {
            modify.replaceAllText("setTheCopy", "copy");
            modify.replaceAllText("setTheErase", "erase");
          } //#OS2
          else {
            modify.replaceAllText("setTheCopy", "cp");
            modify.replaceAllText("setTheErase", "rm");
          } //#else
          if (installJREwin32 || installJREos2 || installJREaix) {
            modify.replaceAllText("#addtheJRE",
                                  new StringBuffer()
                                  .append("     java zip -c jre\\install.jar \"*.class\" \"*.properties\"")
                                  .append(separator)
                                  .append("     -copy *.gif jre\\*.gif")
                                  .append(separator)
                                  .append("     -copy *.txt jre\\*.txt")
                                  .append(separator)
                                  .append("     -copy *.ico jre\\*.ico")
                                  .append(separator)
                                  .append("     -copy *.dll jre\\*.dll")
                                  .append(separator)
                                  .append("     -copy *.zip jre\\*.zip")
                                  .append(separator)
                                  .append("     -copy install.script jre\\*.*")
                                  .append(separator)
                                  .append("     java zip -r -c -d jre install\\installJRE.zip \"*.*\"")
                                  .append(separator)

                                  .toString());
          }
          if (addWebInstall) {
            // The inserted lines copy install\install.class and LICENSE.txt into WebServerDir
            // through the Makefile's $(COPY) macro.
            modify.replaceAllText("#addWebInstall", new StringBuffer().append("      -$(COPY) install\\install.class ").append((String)installp.get("WebServerDir")).append("\\install.class").append(separator).append("      -$(COPY) LICENSE.txt ").append((String)installp.get("WebServerDir")).toString());
          }

          modify.writeFile();
        }

        System.out.println("----- DONE -----");

        // Generation is finished here, so the buttons work again. The result chooses BACK,
        // Complete or Cancel.
        inform.back.setEnabled(true);
        inform.next.setEnabled(true);
        inform.cancel.setEnabled(true);

        if (inform.getResult().equals("BACK")) {
          state = getPreviousState();
        }
        if (inform.getResult().equals("NEXT")) {
          state = "Complete";
        }
        if (inform.getResult().equals("CANCEL")) {
          state = "Cancel";
        }
        try {
          dialog.dispose();
        } catch (Exception e) {}
      } //#Generate

      else if (state.equals("Complete")) {

        // Checkbox "0" is ticked by default and decides whether NEXT launches the generated
        // installer. BACK and CANCEL both go straight to Exit, without the Cancel confirmation.
        install.beep();

        MutantSetupComplete setup = new MutantSetupComplete(frame, false);
        setup.setMessage(getText("Complete.messageText"));
        setup.addItem("0", getText("Complete.item1"), true);
        setup.setTitle(getText("Complete.windowTitle"));

        show(setup);

        if (setup.getResult().equals("NEXT")) {
          if (setup.getItemState("0")) {
            state = "RunProgram";
          } else
            state = "Exit";
        }
        if (setup.getResult().equals("BACK")) {
          state = "Exit";
        }
        if (setup.getResult().equals("CANCEL")) {
          state = "Exit";
        }
      }

      else if (state.equals("RunProgram")) {

        // show(null) disposes the current dialog without showing another. state is set to Exit
        // before anything runs, so the loop ends after this launch attempt whatever happens.
        show(null);

        state = "Exit";

        File file = null;

        String fSep = "";
        String currentDir = "";
        String launcher = "";

        String programName = (String) installp.get("programName");

        String directory = new StringBuffer().append("Projects").append(
            File.separator).append(programName).append(File.separator).toString();

        RunExec run1 = new RunExec();

        fSep = File.separator;

        File curDir = new File(new StringBuffer().append(".").append(fSep).toString());

        try {
          currentDir = curDir.getCanonicalPath();
        } catch (Exception e) {}

        // The launcher is "r" plus the platform batch extension, in the current directory. It is
        // deleted before writing for the same no-truncation reason as the compile script.
        launcher = new StringBuffer().append(currentDir).append(fSep).append(install.
            completeBatchFileName("r")).toString();

        file = new File(launcher);
        file.delete();

        String separator = "\n";
        if (install.OS2 || install.WIN32) {
          separator = "\r\n";
        }

        RandomAccessFile raf = null;
        try {
          // The fallback classpath is the current directory ("." plus the separator) followed by
          // this wizard's own class path, joined with the platform path separator. On Win32 with
          // class path "C:\tool", it gives ".\;C:\tool".
          String classPath = System.getProperty("java.class.path");
          String combinedClassPath = new StringBuffer().append(".").append(File.
              separator).append(File.pathSeparator).append(classPath).toString();
          raf = new RandomAccessFile(launcher, "rw");

          raf.writeBytes(new StringBuffer().append("cd \"").append(directory.
              substring(0, directory.length() - 1)).append("\"").append(
              separator).toString());
          // The bundled JRE is used only when it was ticked and matches the host the wizard is
          // running on. Every other case runs Installer with the plain java command.
          if (installJREwin32 && install.WIN32) {
            raf.
                writeBytes(new StringBuffer().
                           append("jre\\jrewin32\\bin\\jre -cp install.jar;.\\ Installer").append(
                    separator).
                           toString());
          } else if (installJREos2 && install.OS2) {
            raf.
                writeBytes(new StringBuffer().
                           append("jre\\jreos2\\bin\\jre -cp install.jar;.\\ Installer").append(
                    separator).
                           toString());
          } else if (installJREaix && install.AIX) {
            raf.
                writeBytes(new StringBuffer().
                           append("jre/jreaix/bin/jre -cp install.jar:./ Installer").append(
                    separator).
                           toString());
          } else
          {
            raf.
                writeBytes(new StringBuffer().append("java -classpath \"").append(
                    combinedClassPath).append("\" Installer").append(separator).toString());
          }
          raf.close();
        } catch (Exception e) {
          System.out.println(new StringBuffer().append(TEXT.get(
              "Install.errorWriting")).

                             append(" ").append(launcher).toString());
        }

        // OS/2 runs r.cmd through cmd. Win32 runs the launcher by its quoted absolute path after
        // setting a timeout of 10000. Other systems run it through sh.
        if (install.OS2) {
          run1.execPrint("cmd /C \"r.cmd\"");

        } else if (install.WIN32) {
          run1.setTimeout(10000);
          run1.execPrint(new StringBuffer().append("\"").append(launcher).append("\"").toString());
        } else {
          run1.execPrint(new StringBuffer().append("sh ").append(install.
              completeBatchFileName("r")).toString());
        }

      }

      else if (state.equals("Cancel")) {

        // YES ends the loop. NO returns, through getPreviousState, to the step that led here.
        YesNo yesno = new YesNo(frame, false);
        yesno.setTitle(getText("Cancel.windowTitle"));
        yesno.setMessage(getText("Cancel.message"));

        show(yesno);

        if (yesno.getResult().equals("YES")) {
          state = "Exit";
        }
        if (yesno.getResult().equals("NO")) {
          state = getPreviousState();
        }
      }
    } //while

    // After the loop: dispose the last dialog and hide the frame. Control then returns to init
    // and, from main, to System.exit(0).
    show(null);

    frame.setVisible(false);

  }

  /**
   * Set by Generate to the progress dialog's text area. Until then, print and println discard
   * their text.
   */
  TextArea textArea = null;

  void print(String s) {
    if (textArea != null)
      textArea.append(s);
  }

  void println(String s) {
    if (textArea != null)
      textArea.append(new StringBuffer().append(s).append("\n").toString());
  }

  public void addNotify() {
    super.addNotify();
    setLayout(null);
    setSize(104, 0);
    setBackground(SystemColor.control);
  }

  /**
   * Pops the current state and returns the one before it, removing that one too, because the
   * loop's addState appends it again on the next pass. For example, [Welcome, Open, Ask] returns
   * Open and leaves [Welcome]. This needs at least two entries. Both removal indexes come from the
   * size taken first, and they still match because both elements are taken from the end.
   */
  public String getPreviousState() {
    int size = stateList.size();

    stateList.removeElementAt(size - 1);
    String previous = (String) stateList.lastElement();
    stateList.removeElementAt(size - 2);
    return previous;
  }

  /**
   * Track consecutive repeats of one state, to stop a step that keeps reappearing.
   */
  String prevState = "";
  int    prevCount = 0;

  public void addState(String state) {

    stateList.addElement(state);

    // A state repeated on consecutive passes raises prevCount. On the sixth repeat, which is seven
    // passes in a row, the wizard prints a message and exits with status 1. This also caps how
    // often a rejected entry, such as a bad JRE path, can bring back the same dialog.
    if (state.equals(prevState)) {
      prevCount++;
      if (prevCount > 5) {
        System.out.println(new StringBuffer().append(TEXT.get(
            "Installer.sameState")).append(" '").append(state).append("'.").
                           toString());
        System.exit(1);
      }
    } else
      prevCount = 0;
    prevState = state;
  }

  /**
   * Looks up the key with "new." prefixed in the WizardBundle texts, so "Open.message" reads
   * "new.Open.message".
   */
  String getText(String key) {
    return TEXT.get("WizardBundle", new StringBuffer().append("new.").append(key).
                    toString());
  }

  /**
   * Writes all of installp, defaults included, with a header comment line. A write failure only
   * prints a message, and generation carries on.
   */
  void saveScript() {
    if (scriptFile == null || scriptFile.length() == 0) {
      return;
    }
    try {
      FileOutputStream fileOutputStream = new FileOutputStream(scriptFile);
      installp.save(fileOutputStream, "Java Install script file");
      fileOutputStream.close();
    } catch (Exception e) {
      System.out.println(new StringBuffer().append(getText("ScriptError")).
                         append(" ").append(scriptFile).append(".").toString());
    }
  }

  /**
   * Hands one source pattern to zip.copy. It clears the static zip.recurse flag before each call,
   * so every copy starts from the same flag value whatever was set before.
   */
  void copy(String sourceFiles, String destinationDirectory) {
    zip.recurse = false;
    Vector files = new Vector();
    files.addElement(sourceFiles);
    zip.copy(destinationDirectory, files);
  }
  /**
   *@param source can contain wildcards.
   */
  boolean fileCopy(String source, String destinationFile) {

    File sourceFile = new File(source);
    File destinationFile2 = new File(destinationFile);

    System.out.println(new StringBuffer().append(TEXT.get("Copy")).append(" ").
                       append(source).append(" -> ").append(destinationFile).
                       toString());

    // With a '*' in source, the text before it is the source directory and the text after it is
    // the required name ending. For example, "lib\*.jar" copies every lib file ending in ".jar"
    // into destinationFile's directory, and the ending ".*" means every file.
    if (source.indexOf('*') > -1) {

      String srcDir = Jfile.formCorrectDirectory(source.substring(0,
          source.indexOf('*')));
      String dstDir = Jfile.formCorrectDirectory(destinationFile);
      String extension = source.substring(source.indexOf('*') + 1);

      if (extension.equals(".*")) {
        extension = "";
      }

      // An empty directory part, as in "*.gif", means the current directory.
      if (srcDir.length() == 0) {
        srcDir = new StringBuffer().append(".").append(File.separator).toString();
      }

      sourceFile = new File(srcDir);
      if (sourceFile.exists() == false) {
        System.out.println(new StringBuffer().append(getText("Directory")).
                           append(" ").append(srcDir).append(" ").
                           append(getText("doesNotExist")).toString());
        return false;
      }
      // Creates the destination directory, trimming its trailing separator. A false result, such
      // as for a directory that already exists, is ignored.
      File dstFile = new File(dstDir.substring(0, dstDir.length() - 1));

      if (dstFile.mkdirs() == false) {
      }

      String[] names = sourceFile.list();

      for (int i = 0; i < names.length; i++) {
        String src = new StringBuffer().append(srcDir).append(names[i]).toString();
        String dst = new StringBuffer().append(dstDir).append(names[i]).toString();

        File srcFile = new File(src);

        boolean isDirectory = false;
        // An entry is skipped as a directory only when its name has no dot and it is a directory;
        // subdirectories are not descended into.
        if (names[i].indexOf('.') == -1 && srcFile.isDirectory()) {
          isDirectory = true;
        }
        if (isDirectory == false) {
          boolean copy = false;
          if (extension.length() == 0) {
            copy = true;
          } else {
            if (names[i].endsWith(extension)) {
              copy = true;
            }
          }
          if (copy) {
            Jfile.fileCopy(src, dst);
          }
        }
      }
    }

    // An existing destination file that is at least as new as the source is left alone and counted
    // as success.
    if (destinationFile2.exists()) {
      if (destinationFile2.isFile() &&
          sourceFile.lastModified() <= destinationFile2.lastModified()) {
        return true;
      }
    }

    // Creates the destination's parent directory, taken up to the last separator, when it is
    // missing. Failing to create it is one of only two false returns.
    int lastNameIndex = destinationFile.lastIndexOf(File.separatorChar);
    if (lastNameIndex > -1) {
      String destinationDir = destinationFile.substring(0, lastNameIndex);
      File directory = new File(destinationDir);
      if (directory.exists() == false) {
        if (directory.mkdirs() == false) {
          System.out.println(getText("CreateDirError"));
          return false;
        }
      }
    }

    String absoluteSourcePath = sourceFile.getAbsolutePath();
    String squeezedSourcePath = absoluteSourcePath;
    // Remove a duplicated path separator as in \\ or //
    int index = absoluteSourcePath.indexOf(new StringBuffer().append(File.separator).append(File.separator).toString());
    // Only the first doubled separator is removed: "C:\a\\b" becomes "C:\a\b". The squeezed path
    // is used only to detect a copy of a file onto itself.
    if (index >= 0) {
      squeezedSourcePath = new StringBuffer().append(absoluteSourcePath.substring(0, index)).append(absoluteSourcePath.substring(index + 1)).toString();
    }

    if (squeezedSourcePath.equals(destinationFile2.getAbsolutePath())) {
      return true;
    }

    Jfile.fileCopy(absoluteSourcePath, destinationFile);
    return true;

  }

  /**
   * Both paths are built as dir plus name, so dir must end with a separator. If the canonical
   * forms match, nothing is renamed. If both canonical lookups throw, both names stay empty and
   * the rename is refused. A failing renameTo is only reported.
   */
  void rename(String dir, String sourceName, String destName) {
    System.out.println(new StringBuffer().append(getText("Renaming")).append(" ").
                       append(sourceName).append(" -> ").append(destName).
                       toString());

    File sFile = new File(new StringBuffer().append(dir).append(sourceName).
                          toString());
    String sourceCanonicalName = "";
    String destCanonicalName = "";
    try {
      sourceCanonicalName = sFile.getCanonicalPath();
    } catch (Exception e) {}

    File dFile = new File(new StringBuffer().append(dir).append(destName).
                          toString());
    try {
      destCanonicalName = dFile.getCanonicalPath();
    } catch (Exception e) {}

    if (sourceCanonicalName.equals(destCanonicalName)) {
      System.out.println(getText("RenameError"));
      return;
    }

    if (sFile.renameTo(dFile) == false) {
      System.out.println(new StringBuffer().append(getText("RenameFileError")).
                         append(" ").append(dir)
                         .append(sourceName).append(" -> ").append(dir)
                         .append(destName).toString());
    }
  }

  /**
   * File.delete's boolean is ignored, so deleting a file that does not exist passes without any
   * message beyond the notice printed first.
   */
  void delete(String fileName) {
    System.out.println(new StringBuffer().append(getText("Deleting")).append(" ").
                       append(fileName).append("...").toString());
    File file = new File(fileName);
    file.delete();
  }

  /**
   * The dialog shown most recently; show disposes it when the next one is shown.
   */
  Dialog currentDialog = null;

  /**
   * Packs and shows the new dialog, then disposes the previous one, so the old dialog stays up
   * until the new one is visible. Passing null only disposes the current dialog. An exception
   * during the short sleep or setVisible skips showing, but the dialog still becomes
   * currentDialog.
   */
  public void show(Dialog dialog) {

    if (dialog != null) {
      dialog.pack();
      try {
        Thread.sleep(6);
        dialog.setVisible(true);
      } catch (Exception e) {}
    }

    if (currentDialog != null) {
      try {
        currentDialog.dispose();
      } catch (Exception e) {}
    }

    currentDialog = dialog;
  }

  public void notifyCopy(String message, String file, int count) {
  }

  /**
   * Empties a directory tree. dir must already end with a separator, because entry paths are
   * formed by plain concatenation: "x\" plus "a.txt" gives "x\a.txt". Subdirectories are emptied
   * first and then deleted. The top directory itself is kept.
   */
  static void eraseDir(String dir) {
    File file;

    // File.list returns null when dir is not a readable directory. The callers in Generate call
    // this only after exists() is true.
    String files[] = (new File(dir)).list();
    for (int i = 0; i < files.length; i++) {
      file = new File(new StringBuffer().append(dir).append(files[i]).toString());
      if (file.isDirectory())
        eraseDir(new StringBuffer().append(file.toString()).append(File.separator).
                 toString());
      // The delete comes after the recursive call, so each subdirectory is already empty when its
      // delete is tried.
      file.delete();
    }
  }
}
