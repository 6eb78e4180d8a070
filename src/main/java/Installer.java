import java.applet.Applet;
import java.awt.Dialog;
import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;
import java.util.Vector;

/**
 * The project's installer. The Wizard copies this file into each project it generates, where it
 * can be edited. It reads install.script (the project file) from the working directory and
 * installs every file of data.zip under the destination the user picks, with the folder and
 * shortcuts the project names. The logs go to "logs" under the destination.
 */
public class Installer extends Applet implements BaseInstaller {

  JInstall install = new JInstall();
  MainFrame frame = new MainFrame();
  public Properties installp = new InstallProperties();
  Progress progress = null;

  public boolean getScriptPlay() {
    return false;
  }

  public MainFrame getFrame() {
    return frame;
  }

  /**
   * init runs the whole install before returning, and then the process exits.
   */
  public static void main(String args[]) {
    Installer installer = new Installer();
    installer.init();
    // Exits even when install returned early because install.script could not be read.
    System.exit(0);
  }

  public void init() {
    super.init();
    install();
  }

  public void install() {

    install.setApplet(this);

    try {
      FileInputStream fileInputStream = new FileInputStream("install.script");
      installp.load(fileInputStream);
      fileInputStream.close();
    } catch (Exception e) {
      System.out.println(e.toString());
      // Without the project file nothing is shown; the message goes to standard output only.
      return;
    }

    // A key the project file lacks gets the Wizard's default.
    String programName = installp.getProperty("programName", "");
    String programVersion = installp.getProperty("programVersion", "");
    String componentName = installp.getProperty("componentName", "Base");
    String componentVersion = installp.getProperty("componentVersion", "1.0");
    // Program throws on an empty version, which the Wizard lets a project keep.
    if (programVersion.length() == 0) {
      // With no versions in the file, both become "1.0".
      programVersion = componentVersion;
    }
    String folder = installp.getProperty("folder", "New Install");
    // The log path and the shortcuts append straight to destination, so it must end with a
    // separator.
    String destination = Jfile.formCorrectDirectory(installp.getProperty(
        "destinationDirectory", new StringBuffer().append(Jfile.getRoot()).append("NewInstall").
        toString()));

    frame.setSize(install.getScreenSize());
    frame.setTitleText(programName);
    frame.setTitle(programName);
    frame.setVisible(true);

    // Read once, so every visit to the destination page shows the same drives.
    Vector drives = Jfile.getCPP().getDrives();

    // Each pass shows one page and sets the next state from its result, as in the Wizard.
    // cancelState is the page the cancel question returns to when it is answered NO.
    String state = "Welcome";
    String cancelState = "Welcome";

    while (state.equals("Exit") == false) {
      if (state.equals("Welcome")) {

        Welcome welcome = new Welcome(frame, false);

        show(welcome);

        if (welcome.getResult().equals("NEXT")) {
          state = "Destination";
        }
        if (welcome.getResult().equals("CANCEL")) {
          // Remembers which page asked, so NO goes back to it.
          cancelState = state;
          state = "Cancel";
        }
      } else if (state.equals("Destination")) {

        MutantDest dest = new MutantDest(frame, false);
        dest.setDriveList(drives);
        dest.setDirectory(destination);

        show(dest);

        if (dest.getResult().equals("NEXT")) {
          state = "Install";
        }
        if (dest.getResult().equals("BACK")) {
          state = "Welcome";
        }
        if (dest.getResult().equals("CANCEL")) {
          cancelState = state;
          state = "Cancel";
        }

        // Read back after every result, so a directory typed before Back or Cancel is shown again
        // on return.
        destination = Jfile.formCorrectDirectory(dest.getDirectory());
      } else if (state.equals("Install")) {

        progress = new Progress(frame, false);

        show(progress);

        // The logs go to destination + "logs" + separator, for example C:\App\logs\.
        Program program = new Program(this, programName, programVersion, programName,
                                      new StringBuffer().append(destination).append("logs").
                                      append(File.separator).toString(), null);
        FileSet fileSet = program.addFileSet("", componentName, componentVersion,
                                             componentName, "data.zip", false);
        fileSet.addFiles("", "", destination, FileSet.SUB_DIRECTORIES, "");
        fileSet.setUninstall(true);
        fileSet.addFolder(folder);

        // A shortcut is stored relative to the source directory, so it names the installed file
        // relative to the destination. It is made in the folder under the file's name without
        // its extension.
        for (int i = 1; i <= 4; i++) {
          String shortcut = installp.getProperty(new StringBuffer().append("shortcut").
                                                 append(Integer.toString(i)).toString(), "");
          if (shortcut.length() > 0) {
            String source = Jfile.formCorrectFile(new StringBuffer().append(destination).
                                                  append(shortcut).toString());
            String name = source.substring(source.lastIndexOf(File.separatorChar) + 1);
            // "> 0" keeps a leading dot, so ".profile" stays ".profile".
            if (name.lastIndexOf('.') > 0) {
              name = name.substring(0, name.lastIndexOf('.'));
            }
            ShortcutObject shortcutObject = new ShortcutObject();
            shortcutObject.setSource(source);
            // The folder separator is always a backslash, whatever the host separator is.
            shortcutObject.setFolder(new StringBuffer().append(folder).append("\\").
                                     append(name).toString());
            shortcutObject.setDesc(name);
            shortcutObject.setWorkdir(source.substring(0, source.lastIndexOf(File.separatorChar) +
                1));
            fileSet.addShortcut(shortcutObject);
          }
        }

        program.setProgressBar(progress);
        program.setUninstallImage("uninst.gif");

        String result = program.install();

        // Program has already taken back what it installed when the result is not "OK". A cancel
        // from the progress page ends quietly; an error is shown first.
        if (result.equals("OK")) {
          state = "Complete";
        } else {
          if (result.equals("CANCEL") == false) {
            MutantMessageBox info = new MutantMessageBox(frame, true);
            info.setMessage(result);
            info.pack();
            info.setVisible(true);
          }
          state = "Exit";
        }
      } else if (state.equals("Complete")) {

        install.beep();

        MutantSetupComplete setup = new MutantSetupComplete(frame, false);
        // Item "0" starts checked.
        setup.addItem("0", TEXT.get("Installer.readme"), true);

        show(setup);

        if (setup.getResult().equals("NEXT") && setup.getItemState("0")) {
          state = "Readme";
        } else {
          state = "Exit";
        }
      } else if (state.equals("Readme")) {

        Readme readme = new Readme(frame, false);
        readme.setReadmeFile("Readme.txt");

        show(readme);

        // Any button on the readme page ends the install.
        readme.getResult();
        state = "Exit";
      } else if (state.equals("Cancel")) {

        YesNo yesno = new YesNo(frame, false);
        yesno.setMessage(TEXT.get("Installer.cancel"));

        show(yesno);

        if (yesno.getResult().equals("YES")) {
          state = "Exit";
        }
        if (yesno.getResult().equals("NO")) {
          state = cancelState;
        }
      }
    }

    // Disposes the last page shown.
    show(null);

    frame.setVisible(false);
  }

  /**
   * Shows on the Progress page the file being copied, or else what is being done, with the
   * percentage.
   */
  public void notifyCopy(String message, String file, int count) {
    // Only called while the Progress page exists. With no message, file "a.txt" and count 40, it
    // shows "a.txt  40%".
    if (message.length() == 0) {
      message = file;
    }
    progress.message.setText(new StringBuffer().append(message).append("  ").
                             append(Integer.toString(count)).append("%").toString());
  }

  Dialog currentDialog = null;

  /**
   * Shows the new dialog before disposing the previous one, so one page replaces the next.
   * show(null) only closes the current one.
   */
  public void show(Dialog dialog) {

    // Showing the new page first leaves no moment with no page on screen.
    if (dialog != null) {
      dialog.pack();
      dialog.setVisible(true);
    }

    if (currentDialog != null) {
      currentDialog.dispose();
    }

    currentDialog = dialog;
  }
}
