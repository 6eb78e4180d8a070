import java.applet.Applet;
import java.awt.SystemColor;
import java.io.File;
import java.util.Date;
import java.util.Vector;

/**
 * This product is a an independent product which runs in the same
 * search path as the Installer.  It searches for a directory of
 * log files for the program to uninstall.  If it finds the log
 * files, it attempts to restore the system to a point in time prior
 * to the installation.
 *
 * <code>Uninstaller</code> builds a list of FileSets that
 * were installed with uninstall enabled.  It then calls these to
 * preform the actual uninstall.
 */
public class Uninstaller extends Applet
{
  String        programName = "software";
  boolean       runScript = false;
  SelectUninstall frame = null;
  String        log = "uninst.log";
  BaseUninstall ui = null;
  boolean       forceUninstall = false;

  /**
   * The drectory containing the log files.
   */
  public static String  logDir = null;

  /**
   * This <code>Vector</code> contains all the fileSets for this
   * install.
   */
  public Vector fileSets =  new Vector();
  /**
   * Return code of the uninstall.
   * 0x1600 if no log files were found to uninstall
   * 0x0804 if other programs depend upon this one and the uninstall was not forced
   */
  public int    rc = 0;

  /**
   * This is the main entry point for the Uninstaller.  It checks for
   * the passed options and runs the <code>Uninstaller</code>.
   *
   * @param arg A <code>String[]</code> containing the commands passed to this
   *            program.
   */
  public static void main(String[] arg)
   {
   int i;
   String token;

   // At most four arguments are accepted: the log directory plus up to three options. Anything
   // longer prints help and exits with 0x1600.
   if (arg.length>4)
     {
     Uninstaller.help();
     System.exit(0x1600);
     }

   Uninstaller u = new Uninstaller();

   for (i=0;i<arg.length;i++)
     {
     token = arg[i];
     //Strip surrounding quotes from the argument
     if (token.startsWith("\"") && token.endsWith("\""))
       token = token.substring(1,token.length()-1);

     if (token.equals("-s") || token.equals("/s"))
       u.runScript = true;
     else if (token.equals("-n") || token.equals("/n"))
       u.runScript = false;
     else if (token.equals("-v") || token.equals("/v"))
       {
       System.out.print("\n  Install Toolkit for Java Uninstaller");
       System.out.println("   (c)1998 Acme Software");
       System.out.println("  Version "+Program.VERSION);
       System.out.println("  Build   "+Program.BUILD);
       System.exit(0);
       }
     else if (token.startsWith("-l") || token.startsWith("/l"))
       {
       // A bare -l keeps the default "uninst.log". -lname logs to "name" instead. Either form also
       // logs to the screen.
       token=token.substring(2);
       if (token.length()>0)
         u.log = token;
       Jfile.enableLog(true);
       Jfile.enableLogToScreen(true);
       }
     else if (token.equals("-f") || token.equals("/f"))
       u.forceUninstall = true;
     else if (token.length()!=0)
       if (logDir==null)
         logDir = Jfile.trimDirectory(token.replace('+',' '));
       else
         {
         Uninstaller.help();
         System.exit(0x1600);
         }
     }

  // Without a log directory the exit code is 0x0802, not the 0x1600 used for malformed arguments.
  if (logDir==null)
    {
    Uninstaller.help();
    System.exit(0x0802);
    }

  u.init();
  try{Thread.sleep(1000);}catch(Exception e){}

  // The exit code is whatever init left in rc: 0, 0x1600 or 0x0804.
  System.exit(u.rc);
  }

  /**
   * Initializes this <code>Uninstaller</code>.  Reads all the vendor
   * log files and their contents.
   */
  public void init()
  {
  super.init();
  Jfile.log(log,"=========================================================");
  Jfile.log(">>> New uninstall at "+(new Date()));

  // If logDir minus its last character names an existing file, that one log file was chosen.
  // logDir becomes its parent, and the file is kept for single-fileset uninstall in script mode.
  // Otherwise singleLogFile becomes "", meaning no single file was chosen.
  String singleLogFile = Jfile.formCorrectFile(logDir.substring(0,logDir.length()-1));
  if (new File(singleLogFile).isFile())
    logDir = singleLogFile.substring(0,singleLogFile.lastIndexOf(File.separator));
  else
   singleLogFile = "";

  logDir = Jfile.formCorrectDirectory(logDir);

  String files[] = (new File(logDir)).list();
  // list() returns null when logDir is not a readable directory, so the program exits with 0x0802.
  if (files==null)
    {
    Jfile.logError("Directory "+logDir+" not found");
    System.exit(0x0802);
    }

  boolean dependencies = false;
  // Every ".ju" file becomes a FileSet. programName and the uninstall directory end up taken from
  // the last one listed.
  for (int i=0;i<files.length;i++)
    {
    if (files[i].endsWith(".ju"))
      {
      FileSet fs = new FileSet(logDir+files[i]);
      fileSets.addElement(fs);
      programName = fs.progName;
      Jfile.getCPP().setUninstallDirectory(fs.uninstallDir);
      Vector dependents = fs.getDependencyList();
      // A fileset that others depend on starts unselected unless -f forces it. It also flags the
      // whole run, which later blocks script mode without -f and marks the GUI entries with "*".
      if (dependents.size() > 0)
        {
        System.out.println(fs.progName+TEXT.get("Uninstall.noremove")+dependents);
        Jfile.log(fs.progName+TEXT.get("Uninstall.noremove")+dependents);
        fs.setInstall(forceUninstall);
        dependencies = true;
        }
      Jfile.log("");
      Jfile.log("Program Name:   "+programName);
      Jfile.log("Description:    "+fs.getDescription());
      Jfile.log("Vendor Name:    "+fs.getVendorName());
      Jfile.log("Vendor Phone:   "+fs.getVendorPhone());
      Jfile.log("Vendor Fax:     "+fs.getVendorFax());
      Jfile.log("Vendor Address: "+fs.getVendorAddr());
      Jfile.log("Vendor Email:   "+fs.getVendorEmail());
      Jfile.log("Vendor URL:     "+fs.getVendorURL());
      Jfile.log("Update URL:     "+fs.getUpdateURL());
      Jfile.log("Install Date:   "+fs.getInstallDate());
      Jfile.log("Update Date:    "+fs.getUpdateDate());
      Jfile.log("Vendor Info:    "+fs.getInfo());
      Jfile.log("Installer Temp Info:"+fs.temp);
      }
    }
  Jfile.log("");

  // A directory with no ".ju" files is not an error exit. init returns with rc 0x1600 and nothing
  // is removed.
  if (fileSets.size()==0)
    {
    Jfile.logError("The log directory specified ("+logDir+") does not have any log files in it.");
    rc = 0x1600;
    return;
    }

  InstallClassLoader loader = new InstallClassLoader(getClass().getClassLoader());
  try
    {
    // An optional custom handler is loaded from Uninst.cla in the log directory. If it cannot be
    // loaded, the default flow runs.
    ui = (BaseUninstall)loader.loadClass(logDir+"Uninst.cla").newInstance();
    }
  catch(Exception e)
    {
    Jfile.log("There is no Uninstall.class found.");
    }

  if(ui != null)
    {
    try
      {
      // A true result from the handler's init means it took over, and the default script or GUI
      // flow is skipped.
      if(ui.init(this)) return;
      }
    catch(Exception e)
      {
      Jfile.logError("There was an exception in the Uninstall.init() method.");
      e.printStackTrace();
      }
    }

  //If in script mode, call the uninstall right away
  if (runScript)
    {
    // A chosen log file whose fileset does not allow uninstall is dropped. The install flags are
    // then left as they were.
    if (singleLogFile.length()>0)
      {
      for (int i=0;i<fileSets.size();i++)
        {
        FileSet fs = (FileSet)fileSets.elementAt(i);
        //If the fileSet of the chosen log file may not be uninstalled,
        //drop the single selection
        if (fs.logFile.equalsIgnoreCase(singleLogFile) && !fs.getUninstall())
          singleLogFile = "";
        }
      }

    //Only mark the fileSet of the chosen log file for uninstall
    if (singleLogFile.length()>0)
      {
      // Only the chosen fileset is selected, even if its dependency check had unselected it.
      for (int i=0;i<fileSets.size();i++)
        {
        FileSet fs = (FileSet)fileSets.elementAt(i);
        if (fs.logFile.equalsIgnoreCase(singleLogFile))
          fs.setInstall(true);
        else
          fs.setInstall(false);
        }
      }

    // With dependents present, nothing is removed unless -f was given. In that case rc stays
    // 0x0804.
    if (dependencies && !forceUninstall)
      {
      rc = 0x0804;
      return;
      }
    else if (dependencies)
      Jfile.logError("You have chosen to uninstall a program that other programs depend upon");

    uninstall();
    }
   //Else bring up GUI for user to manually uninstall a program
  else
    {
    MainFrame main = null;
    for (int i=0;i<fileSets.size();i++)
      {
      FileSet fs = (FileSet)fileSets.elementAt(i);
      if (fs.mainframe!=null)
        {
        main = new MainFrame("",fs.mainframe);
        Jfile.log("Using MAINFRAME");
        // Setting i to the size ends the loop, so the first fileset with a mainframe wins.
        i = fileSets.size();
        }
      }
    if (main == null)
      main =  new MainFrame();
    main.setSize(getToolkit().getScreenSize());
    main.setTitleText(TEXT.get("Uninstall.windowTitle"));
    main.show();

    //split the fileSets into those that may and may not be uninstalled
    Vector uninst =  new Vector();
    Vector notuninst = new Vector();
    for (int i=0;i<fileSets.size();i++)
      {
      FileSet fs = (FileSet)fileSets.elementAt(i);

      //Now default all buttons to be unchecked
      fs.setInstall(false);
      if (fs.getUninstall())
        uninst.addElement(fs);
      else
        notuninst.addElement(fs);
      }

    frame = new SelectUninstall(main,false);

    String text = TEXT.get("Uninstall.messageA")+programName+TEXT.get("Uninstall.messageB");
    boolean previous = false;
    for (int i=0;i<fileSets.size();i++)
      {
      FileSet fs = (FileSet)fileSets.elementAt(i);
      // The previous-version note is added if any fileset's backup zip still exists.
      if ((new File(fs.backupZipFile)).exists())
        previous = true;
      }
    if (previous)
       text = text+"  "+TEXT.get("Uninstall.prevVer");
    if (dependencies) text = text+"  "+TEXT.get("Uninstall.noremove1");
    frame.setMessage(text);

    //Set the image if one exists
    if ((new File(logDir+"uninst.gif")).exists())
      {
      frame.setImage(logDir+"uninst.gif");
      Jfile.log("Setting image");
      }
    else
      frame.setImage("uninst.gif");

    String asterisk = "";
    if (dependencies)
      asterisk = "*";

    if (uninst.size() > 0)
      {
      Jfile.log("You have the option to selective uninstall");
      Jfile.log("  ALL");
      // Item key "0" is the uninstall-all entry. Key i+1 maps back to uninst.elementAt(i), so the
      // two numberings must stay in step.
      frame.addItem("0",TEXT.get("Uninstall.ra")+asterisk);
      for (int i=0;i<uninst.size();i++)
        {
        Jfile.log("  "+((FileSet)uninst.elementAt(i)).fileSetName);
        String attention = "";
        if (((FileSet)uninst.elementAt(i)).getDependencyList().size() > 0)
          attention = "*";
        frame.addItem(Integer.toString(i+1),((FileSet)uninst.elementAt(i)).fileSetName+attention);
        }
      }
    else
      {
      Jfile.log("The entire program will be uninstalled");
      frame.addItem("0",TEXT.get("Uninstall.rp")+asterisk);
      }

    frame.pack();
    frame.setVisible(true);
    String response = frame.getResult();

    // Any result other than "NEXT" leaves every fileset unselected and removes nothing.
    if (response.equals("NEXT"))
      {
      if (uninst.size() > 0)
        {
        for (int i=0;i<uninst.size();i++)
          {
          if (frame.getItemState(Integer.toString(i+1)))
            {
            FileSet fs = (FileSet)uninst.elementAt(i);
            Jfile.log("  Selected="+fs.fileSetName);
            fs.setInstall(true);
            }
          }
        }

      // A checked "0" overrides the individual choices. It selects every fileset, including ones
      // not offered in uninst and ones with dependents.
      if(frame.getItemState("0"))
        {
        Jfile.log("Uninstalling ALL");
        for (int i=0;i<fileSets.size();i++)
          {
          FileSet fs = (FileSet)fileSets.elementAt(i);
          fs.setInstall(true);
          }
        }

      uninstall();
      }
    }
   }
   /**
    * The applet panel uses absolute layout at a fixed 430x237.
    */
   public void addNotify()
   {
      super.addNotify();
      setLayout(null);
      setSize(430,237);
      setBackground(SystemColor.control);
   }

  /**
   * Removes the program from the system by uninstalling all the fileSets or
   * a single fileSet.  Additionally, removes the registry entries that prevents
   * added and removal from Add/Remove Program solved.
   */
  void uninstall()
  {
  String        uninstallName = "";
  boolean       complete = true;
  boolean       removeRegistry = true;

  if(ui != null)
    {
    try
      {
      // A true result from start() skips the whole default uninstall.
      if(ui.start()) return;
      }
    catch(Exception e)
      {
      Jfile.logError("There was an exception in the Uninstall.start() method.");
      e.printStackTrace();
      }
    }


  // for each selected item, uninstall it
  for (int i=0;i<fileSets.size();i++)
    {
    FileSet fs = (FileSet)fileSets.elementAt(i);
    // Any fileset named "ITJ Info", selected or not, keeps the registry entries in place.
    if (fs.fileSetName.equals("ITJ Info"))
      removeRegistry = false;
    if (fs.getInstall())
      {
      Jfile.log("Uninstalling fileset "+fs.fileSetName);
      // If several filesets are selected, the registry key name comes from the last one.
      uninstallName=fs.uninstallName; //capture part of the registry key
      fs.setFrame(frame);
      fs.uninstall(true);
      }
    else
      complete = false;
    }

  if(ui != null)
    {
    try
      {
      // A true result from complete() skips registry and file cleanup.
      if(ui.complete(complete)) return;
      }
    catch(Exception e)
      {
      Jfile.logError("There was an exception in the Uninstall.complete() method.");
      e.printStackTrace();
      }
    }

  ui = null;

  // if successfully uninstalled all stuff nuke the registry to back off on the damages
  if (complete)
    {
    // Get rid of the registry stuff
    if (removeRegistry)
      {
      RegistryObject ro = new RegistryObject();

      ro.setKeyRoot(CPPWIN32.HKEY_LOCAL_MACHINE);
      // The named values are deleted first, and the key itself last.
      ro.setKeyName("Software\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\"+uninstallName+"\\DisplayName");
      ro.delete();
      RegistryObject ro1 = new RegistryObject();
      ro1.setKeyRoot(CPPWIN32.HKEY_LOCAL_MACHINE);
      ro1.setKeyName("Software\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\"+uninstallName+"\\UninstallString");
      ro1.delete();
      new RegistryObject();
      ro1.setKeyRoot(CPPWIN32.HKEY_LOCAL_MACHINE);
      ro1.setKeyName("Software\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\"+uninstallName+"\\ITJ");
      ro1.delete();
      new RegistryObject();
      ro1.setKeyRoot(CPPWIN32.HKEY_LOCAL_MACHINE);
      ro1.setKeyName("Software\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\"+uninstallName+"\\LogDir");
      ro1.delete();
      RegistryObject ro2 = new RegistryObject();
      ro2.setKeyRoot(CPPWIN32.HKEY_LOCAL_MACHINE);
      ro2.setKeyName("Software\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\"+uninstallName);
      ro2.delete();
      }

    // Get rid of the uninstaller stuff
    String  files[] = (new File(logDir)).list();
    boolean logsLeft = false;
    if (files!=null)
      {
      for (int i=0;i<files.length;i++)
        {
        if (files[i].endsWith(".ju"))
          {
          logsLeft = true;
          i = files.length;
          }
        }
      if (!logsLeft)
        {
        Jfile.fileDelete(logDir+"Uninst.cla");
        Jfile.fileDelete(logDir+"uninst.gif");
        }
      }
    }
  }

  /**
   * Prints a help for this <code>Uninstaller</code> program.
   */
  static private void help()
  {
  // This usage text is printed before the 0x1600 and 0x0802 exits.
  System.out.println("\n  Install Toolkit for Java Uninstaller\n");
  System.out.println("  Usage: java Uninstaller log_file_dir -s -n -llogFile -f -v\n");
  System.out.println("    log_file_dir = the directory of the log files for program to uninstall");
  System.out.println("    -s = silent uninstall");
  System.out.println("    -n = GUI uninstall");
  System.out.println("    -l = log uninstall information to logFile");
  System.out.println("    -f = force uninstall even if other programs depend upon this one");
  System.out.println("    -v = display version information");
  }
}
