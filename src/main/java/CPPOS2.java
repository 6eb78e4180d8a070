/*
 * Implements the installer's operating-system layer for OS/2 by wrapping native methods from the
 * cppos2 library, which the static initializer loads. Nearly every wrapper catches
 * UnsatisfiedLinkError and falls back to 0, an empty string, false or an empty Vector, so callers
 * still get an answer when the library is absent. The registry, shortcut and folder methods turn
 * their objects' fields into native arguments. Registry calls default to a jitk.ini file beside
 * the USER_INI file, and folder paths that start with Desktop are mapped to WP_DESKTOP.
 * checkDependencies compares required versions against a product list enumerated once, then falls
 * back to a native feature lookup. The static drive list and uninstall directory are computed once
 * and shared by all instances, and createUninstallFile writes the VM last set through
 * setVMProgram.
 */
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class is the OS/2 implementation of the CPP interface. All
 * operating system calls are made in this class.
 */
public class CPPOS2 implements CPP
  {
   /**
    * System.load needs an absolute path, and new File of a bare mapped name is made absolute
    * against the current working directory, so the library is only found there. A missing file is
    * only logged and the class still loads. Each later native call then raises
    * UnsatisfiedLinkError, which the wrappers below catch.
    */
   static
    {
     try
      {
       System.load(new File(System.mapLibraryName("cppos2")).getAbsolutePath());
      } catch (UnsatisfiedLinkError ule)
       {
        Jfile.logError("Library file CPPOS2.DLL not found.");
       }
    }
   /**
    * Native disk, shell and desktop calls. Callers treat only a return of 1 from the int-returning
    * ones as success. The free-space and sector queries receive the 1-based number from
    * getDriveNumber.
    */
   private native double getDiskFreeSpaceOS2(int driveNumber);
   private native double getDiskBytesPerSectorOS2(int driveNumber);
   private native int getDriveTypeOS2(int driveNumber);
   private native String getEnvironmentVariableOS2(String env);
   private native int setFileTimeOS2(String filePath,int seconds);
   private native int createShortcutOS2(String shortcutName,String shortcutPath,
                                        String categoryName,String parameters,String workingDir,String icon);
   private native int createFolderOS2(String categoryName,String categoryPath);
   private native int deleteFolderOS2(String categoryName);

   /**
    * Native calls on profile files. setRegKeyValue and deleteRegKey count only a return of 1 as
    * success, and getRegKeyValue interprets the getter's string result.
    */
   public native int       getDrivesOS2();
   public native String    getRegKeyValueOS2(String file,String key,String value,int type);
   public native String    getRegKeyEnumerateOS2(String file,String key);
   public native int       deleteRegKeyOS2(String file,String key,String value);
   public native int       setRegKeyValueIntOS2(String file,String key,String value,int data);
   public native int       setRegKeyValueStringOS2(String file,String key,String value,String data);

   /**
    * Extended-attribute lookup and feature lookup. locateFeature treats a return of 1 from
    * locateFeatureOS2 as found.
    */
   private native String getEAOS2(String filePath,String EAtoget);
   private native int locateFeatureOS2(String featureName);
   //
   public double getDiskFreeSpace(String drivePath)
     {
      double freeS=0;

      // Only the first character of drivePath matters: "d:\temp" becomes the root "d:" plus
      // separator, and getDriveNumber maps it to 4. An empty drivePath throws
      // StringIndexOutOfBoundsException here, and a missing library yields 0 free bytes.
      String    driveRoot = drivePath.charAt(0)+":"+File.separator;

      try
        {
         freeS=getDiskFreeSpaceOS2(getDriveNumber(driveRoot));
        }
        catch (UnsatisfiedLinkError ule)
         {
          freeS = 0;
         }

      return freeS;
     }

   public int getDriveType(String drivePath)
     {
      int type=0;
      try
        {
         // Unlike the free-space and sector queries, the number is shifted to 0-based before the
         // native call, so "c:" gives 3-1=2. The whole path goes to getDriveNumber, which reads
         // only its first character. Type 0 is returned when the library is missing.
         type=getDriveTypeOS2(getDriveNumber(drivePath)-1);
        }
        catch (UnsatisfiedLinkError ule)
         {
          type = 0;
         }

      return type;
     }

   public String getDriveFormat(String drivePath)
     {
      // The format is inferred, not queried: if the long-named probe file can be written the drive
      // reports HPFS. Any failure, including a read-only or absent drive, reports FAT.
      if (getLongFileNameSupport(drivePath))
       {
        return "HPFS";
       } else
       {
        return "FAT";
       }
     }

   public long getBlockSize(String drivePath)
     {
      long bytesPS = 0;

      String    driveRoot = drivePath.charAt(0)+":"+File.separator;

      try
        {
         // The native per-sector byte count comes back as a double, and the cast drops any
         // fraction. A result of 0 means the library could not be called.
         bytesPS=(long)getDiskBytesPerSectorOS2(getDriveNumber(driveRoot));
        }
        catch (UnsatisfiedLinkError ule)
         {
          bytesPS = 0;
         }

      return bytesPS;
     }

   public boolean getLongFileNameSupport(String drivePath)
     {
      // result starts true and turns false on any exception from creating, writing, closing or
      // deleting the probe.
      boolean result     = true;
      String  probeFile = drivePath;

      // The probe lives in the drive's root: "e:\data" gives "e:" plus separator plus
      // test_longfilename, a name longer than the eight-plus-three form. Whether it can be created
      // is the only evidence used.
      probeFile = probeFile.substring(0,1)+":"+File.separator+"test_longfilename";
      Jfile.logEvent("files","Checking for long files on "+probeFile);
      try
       {
        RandomAccessFile raf=new RandomAccessFile(probeFile,"rw");
        // Opening with "rw" creates the file if it is absent. The single byte written makes the
        // creation real before the file is removed again.
        raf.write(1);
        raf.close();
        File file = new File(probeFile);
        file.delete();
       } catch (Exception e)
       {
        result = false;
       }

      return result;
     }

   public boolean setEnvironmentVariable(String env,String value)
     {
      boolean result = false;

      // Always returns false, and no native call is made, so this class never changes an
      // environment variable.
      return result;
     }

   public String getEnvironmentVariable(String env)
     {
      String result = "";

      try
      {
       // The name is upper-cased before the native lookup, so "path" and "PATH" read the same
       // variable. With no library the result stays empty, and getRoot and the directory getters
       // then throw when they index its first character.
       result = getEnvironmentVariableOS2(env.toUpperCase());
      } catch (UnsatisfiedLinkError ule)
      {
      }

      return result;
     }

   /**
    * Gets the value of a specified registry key.
    *
    * @param regObject  - The object containing information about the key.
    *
    * @return Object - The value contained in the registry, expressed as an object. The user may
    *                  need to cast the value into the proper format.
    */
    public Object getRegKeyValue(RegistryObject regObject)
      {
       // Starts empty, so a missing library leaves "" for the checks below: a string key then
       // returns "" and an integer key returns null.
       String regValue = "";

       // The current os.name is passed to every accessor. The value name, file and key path
       // returned are used unchanged, apart from the file default below.
       String valuename = regObject.getKeyNameName(System.getProperty("os.name"));
       String fileS     = regObject.getFile(System.getProperty("os.name"));
       String keyS      = regObject.getKeyPath(System.getProperty("os.name"));

       // A null or empty file name falls back to getIniFile, the jitk.ini beside the user's
       // profile file.
       if (fileS==null || fileS.length()==0)
         fileS=getIniFile();

       try
         {
          // Only REGISTRY_STRING is read as a string; every other type is requested as
          // REGISTRY_INT.
          if (regObject.getType()==RegistryObject.REGISTRY_STRING)
            regValue = getRegKeyValueOS2(fileS,keyS,valuename,RegistryObject.REGISTRY_STRING);
          else
            regValue = getRegKeyValueOS2(fileS,keyS,valuename,RegistryObject.REGISTRY_INT);
         }
         catch (UnsatisfiedLinkError ule) {}

       // The marker text "%NULL%ERROR%" becomes null for both types. An integer key is converted
       // with new Integer, so "42" returns 42, while a non-numeric value such as "12a" throws
       // NumberFormatException to the caller.
       if (regValue.equals("%NULL%ERROR%"))
         return null;
       else if (regObject.getType()==RegistryObject.REGISTRY_STRING)
         return regValue;
       else
         if (regValue.length()==0)
           return null;
         else
           return new Integer(regValue);
      }

    /**
     * Sets the value of a specified registry key.
     *
     * @param regObject  - The object containing information about the key.
     *
     * @return boolean - Returns true if the value was stored successfully. Returns false if
     *                   storing it fails.
     */
    public boolean setRegKeyValue(RegistryObject regObject)
      {
       // Stays false unless the matching native setter returns exactly 1.
       boolean result = false;

       String valuename  = regObject.getKeyNameName(System.getProperty("os.name"));
       String fileS      = regObject.getFile(System.getProperty("os.name"));
       String keyS       = regObject.getKeyPath(System.getProperty("os.name"));
       Object itemToSave = regObject.getKeyValue(System.getProperty("os.name"));

       if (fileS==null || fileS.length()==0)
         fileS=getIniFile();

       try
         {
          // The runtime class of the stored value picks the native setter. String and Integer
          // values are written; anything else, such as a Long, is only logged and false is
          // returned.
          if (itemToSave instanceof String)
           {
            if (setRegKeyValueStringOS2(fileS,keyS,valuename,(String)itemToSave)==1)
              result = true;
           } else if (itemToSave instanceof Integer)
           {
            if (setRegKeyValueIntOS2(fileS,keyS,valuename,((Integer)itemToSave).intValue())==1)
              result = true;
           } else
           {
            Jfile.logError("ERROR: value is instance of ");
           }
         }
         catch (UnsatisfiedLinkError ule) {}

       return result;
      }

    public boolean deleteRegKey(RegistryObject regObject)
      {
       // Passes the value name with the file and key path, and returns true only when the native
       // delete returns 1. A missing library gives false.
       boolean result = false;

       String valuename = regObject.getKeyNameName(System.getProperty("os.name"));
       String fileS     = regObject.getFile(System.getProperty("os.name"));
       String keyS      = regObject.getKeyPath(System.getProperty("os.name"));

       if (fileS==null || fileS.length()==0)
         fileS=getIniFile();

       try
         {
          if (deleteRegKeyOS2(fileS,keyS,valuename)==1)
            result = true;
         }
         catch (UnsatisfiedLinkError ule) {}

       return result;
      }

    public Vector getRegKeyEnumerate(RegistryObject regObject)
      {
       Vector   result = new Vector();
       String   work   = "";
       String   fileS  = regObject.getFile(System.getProperty("os.name"));
       // This method reads getKeyName, where the other registry methods read getKeyPath, and it
       // uses no value name.
       String   keyS   = regObject.getKeyName(System.getProperty("os.name"));

       if (fileS==null || fileS.length()==0)
         fileS=getIniFile();

       try
         {
          work=getRegKeyEnumerateOS2(fileS,keyS);

          // The first character of the native result is dropped and the rest is split on
          // backquotes, so "`alpha`beta" yields alpha and beta, with empty pieces skipped. An
          // empty result makes substring(1) throw StringIndexOutOfBoundsException, which only the
          // UnsatisfiedLinkError handler here does not cover.
          StringTokenizer tokenizer = new StringTokenizer(work.substring(1),"`");

          while(tokenizer.hasMoreTokens())
           {
            String part=tokenizer.nextToken();
            if (part.length()>0)
              result.addElement(part);
           }
         }
         catch (UnsatisfiedLinkError ule) {}

       return result;
      }

   /**
    * Builds the default profile path. With USER_INI set to "C:\OS2\OS2.INI", the file name after
    * the last separator is cut off and "C:\OS2" plus separator plus jitk.ini is returned. A value
    * with no separator is kept whole and jitk.ini is appended beneath it.
    */
   private String getIniFile()
     {
      String result=getEnvironmentVariable("USER_INI");

      int dir1=result.lastIndexOf('\\');
      int dir2=result.lastIndexOf('/');
      // Taking the larger index finds the last separator whichever of the two styles the value
      // uses; -1 means neither occurs.
      int loc2=Math.max(dir1,dir2);
      if (loc2>-1)
        {
         result=result.substring(0,loc2);
        }

      Jfile.logEvent("registry","ini dir = "+result);

      return result+File.separator+"jitk.ini";
     }

   public boolean setFileTime(String filePath,long millis)
     {
      int result   = 0;
      // The native call takes whole seconds, so 1,234,567,890,999 ms becomes 1,234,567,890 s. The
      // int cast wraps for results above Integer.MAX_VALUE seconds.
      int seconds  = (int)(millis/1000);

      try
       {
        result=setFileTimeOS2(filePath,seconds);
       } catch (UnsatisfiedLinkError ule)
       {
        result=0;
       }

      // Only a native return of exactly 1 counts as success; a missing library leaves 0 and gives
      // false.
      if (result==1)
        return true;
      else
        return false;
     }

   /**
    * Splits the folder at its last slash or backslash. "Desktop\Tools\Editor" makes Editor the
    * shortcut title and "Desktop\Tools" the folder, which is then mapped to "WP_DESKTOP\Tools".
    * Without any separator the title stays the source path. Returns true only when the native call
    * returns 1.
    */
   public boolean createShortcut(ShortcutObject shortObject)
     {
      int    result     = 0;
      String categoryS  = "";
      String shortS     = "";
      String parameters = "";

      /*
       Folder:  ProductName\Category
       Workdir: Desktop\win1.0
       Source:  c:\doohike\batch.cmd
       Icon:    c:\doohike\program.exe,0
       Args:    /q /r /w
      */

      categoryS = shortObject.getFolder();
      shortS    = shortObject.getSource();
      // sourceS keeps the source path because shortS is reused for the title.
      String sourceS = shortS;

      String icon = shortObject.getIcon();
      String workingDir = shortObject.getWorkdir();
      parameters  = shortObject.getArgs();
      int dir1=categoryS.lastIndexOf("\\");
      int dir2=categoryS.lastIndexOf("/");
      int loc=Math.max(dir1,dir2);

      if (loc>=0)
       {
        shortS=categoryS.substring(loc+1);
        categoryS = categoryS.substring(0,loc);
       }

      if (categoryS.startsWith("Desktop"))
       {
        // substring(7) keeps whatever follows the seven letters of Desktop, so "Desktop\Tools"
        // becomes "WP_DESKTOP\Tools" and plain "Desktop" becomes "WP_DESKTOP".
        categoryS="WP_DESKTOP"+categoryS.substring(7);
       }
      try
       {
        // Arguments are passed in this order: source path, folder, title, then arguments, working
        // directory and icon.
        result=createShortcutOS2(sourceS,categoryS,shortS,parameters,workingDir,icon);
       } catch (UnsatisfiedLinkError ule)
       {
        result=0;
       }

      if (result==1)
        return true;
      else
        return false;
     }

   /**
    * Repeats the split and Desktop mapping of createShortcut, then removes the object by its full
    * name, folder plus backslash plus title, through the same native call deleteFolder uses. For
    * example, "Desktop\Tools\Editor" is removed as "WP_DESKTOP\Tools\Editor".
    */
   public boolean deleteShortcut(ShortcutObject shortObject)
     {
      int    result     = 0;
      String categoryS  = "";
      String shortS     = "";

      /*
       Folder:  ProductName\Category
       Workdir: Desktop\win1.0
       Source:  c:\doohike\batch.cmd
       Icon:    c:\doohike\program.exe,0
       Args:    /q /r /w
      */

      categoryS = shortObject.getFolder();
      shortS    = shortObject.getSource();

      int dir1=categoryS.lastIndexOf("\\");
      int dir2=categoryS.lastIndexOf("/");
      int loc=Math.max(dir1,dir2);

      if (loc>=0)
       {
        shortS=categoryS.substring(loc+1);
        categoryS = categoryS.substring(0,loc);
       }

      if (categoryS.startsWith("Desktop"))
       {
        categoryS="WP_DESKTOP"+categoryS.substring(7);
       }
      try
       {
        result=deleteFolderOS2(categoryS+"\\"+shortS);
       } catch (UnsatisfiedLinkError ule)
       {
        result=0;
       }

      if (result==1)
        return true;
      else
        return false;
     }

   /**
    * Filled by the first getDrives call and shared by every instance, so drives added or removed
    * later are not seen. Because the field is public and static, assigning null forces the next
    * call to rescan.
    */
   public static Vector driveList = null;

   public Vector getDrives()
     {
      if (driveList==null)
        {
         driveList=new Vector();
         int drives=0;
         try
          {
           // With the library missing the mask stays 0, and an empty list is cached for good.
           drives=getDrivesOS2();
          } catch (UnsatisfiedLinkError ule)
          {
          }
         char[] letter={'A'};

         // each bit of the mask, lowest first, marks one drive starting at A:
         while (Character.isLetter(letter[0]))
          {
           // The low bit decides each letter before the shift: a mask of 12 (binary 1100) skips A
           // and B and adds C and D. The loop stops after Z because the next character, '[', is
           // not a letter, so exactly 26 bits are examined.
           if (drives%2==1)
            {
             DriveObject drive=new DriveObject(new String(letter));
             driveList.addElement(drive);
            }
           drives>>=1;
           letter[0]++;
          }
        }
      return driveList;
     }

   public String completeBatchFileName(String name)
     {
      // For example, "setup" becomes "setup.cmd"; no check is made for an existing extension.
      return name+".cmd";
     }

   public String getRoot()
     {
      // The boot drive is the first character of OS2_SHELL, so "C:\OS2\CMD.EXE" gives "C:" plus
      // separator.
      char boot=getEnvironmentVariable("OS2_SHELL").charAt(0);

      return boot+":"+File.separator;
     }

   public String getStartMenuPath(int index)
     {
      // The index is ignored: every index yields the Desktop directory on the boot drive, with a
      // trailing separator.
      char boot=getEnvironmentVariable("OS2_SHELL").charAt(0);

      return boot+":"+File.separator+"Desktop"+File.separator;
     }

   /**
    * Any name beginning with Desktop is refused before any native call and returns false. Other
    * names go to the native call together with the folder's attribute string, and only a return of
    * 1 counts as created.
    */
   public boolean createFolder(FolderObject folderObject)
     {
      String categoryName = folderObject.getName();
      String attributes   = folderObject.getAttributes();

      if (categoryName.startsWith("Desktop"))
        return false;

      int result = 0;
      try
       {
        Jfile.logEvent("desktop","Creating folder "+categoryName);
        result=createFolderOS2(categoryName,attributes);
       } catch (UnsatisfiedLinkError ule)
       {
        result=0;
       }

      if (result==1)
        return true;
      else
        return false;
     }

   public boolean deleteFolder(FolderObject folderObject)
     {
      String categoryName = folderObject.getName();

      // Uses the same Desktop guard as createFolder, so a desktop-based name is never deleted
      // here.
      if (categoryName.startsWith("Desktop"))
        return false;

      int result = 0;
      try
       {
        Jfile.logEvent("desktop","Deleting folder "+categoryName);
        result=deleteFolderOS2(categoryName);
       } catch (UnsatisfiedLinkError ule)
       {
        result=0;
       }

      if (result==1)
        return true;
      else
        return false;
     }

   /**
    * Lists the boot drive's Desktop directory. If the directory is missing, list() returns null
    * and the result is empty. Only directories are reported, and an entry is "" when the
    * extended-attribute call cannot reach the library.
    */
   public Vector getFolderList(int index)
     {
      Vector result=new Vector();
      String path=getStartMenuPath(index);
      String[] list=new File(path).list();

      if (list!=null)
        {
         for (int i=0; i<list.length; i++)
          {
           // folders are reported by their .LONGNAME extended attribute
           if (new File(path+list[i]).isDirectory())
             result.addElement(getEA(path+File.separator+list[i],".LONGNAME"));
          }
        }
      return result;
     }

   /**
    * Maps the first letter to a 1-based drive number by character code. Lower-casing first makes
    * "C:" and "c:" both 3, since 'c' is 99 and 99-96=3.
    */
   private int getDriveNumber(String pathToDrive)
     {
      char   ch  = pathToDrive.toLowerCase().charAt(0);

      return (ch-96);
     }

   /**
    * Checks every dependency not in state SKIP, marks it PASSED or FAILED, and returns only the
    * failed ones, in input order. FILE dependencies need the file to exist, and REGISTRY
    * dependencies compare a value. Any other type looks for the program, and optionally its
    * component, in the product list enumerated below. A program not found there can still pass
    * through locateFeature.
    */
   public Vector checkDependencies(Vector dependencies)
     {
      int i;
      Vector result=new Vector();
      // Local codes for versionResult; a dependency passes the version test only if the result is
      // still TESTED after both comparisons.
      int FAILED = 0;
      int TESTED = 1;


      RegistryObject uninstallKey
        = new RegistryObject();
      // The product list is enumerated once, before the loop, and reused for every dependency.
      // Each element is cast to String and parsed below.
      String keyname = "Software\\Microsoft\\Windows\\CurrentVersion\\Uninstall";
      uninstallKey.setKeyName(keyname);
      Vector installedProds = uninstallKey.enumerate();

      Jfile.logEvent("dependency", "checkDependencies:  Installed products = "+installedProds);

      for (i=0; i<dependencies.size(); i++)
       {
        DependencyObject dob = (DependencyObject)dependencies.elementAt(i);
        // typeS and valueS are never assigned again, so the log line below prints only its fixed
        // text.
        String typeS  = "";
        String valueS = "";
        boolean test = false;

        // SKIP dependencies are left untouched: their state is kept and they are not added to the
        // result.
        if (dob.getState().equals(DependencyObject.SKIP))
         {
         }
        else
        {
         test = false;
         //file exists?
         if (dob.getType().equals(DependencyObject.FILE))
          {
           File file = new File(dob.getFileName());
           if (file.exists())
            {
             test=true;
            }
          }
          //value compare?
          else if (dob.getType().equals(DependencyObject.REGISTRY))
           {
            RegistryObject regObject = (RegistryObject )dob.getObject();
            // The compare value picks the test. ">3" passes when the value parses to a number
            // above 3, and "<3" when it is below 3. Any other non-empty text needs exact string
            // equality. An empty compare value passes if the value is non-null, or else if
            // enumerating the key returns entries. Non-numeric text in a > or < test throws
            // NumberFormatException, which is caught below and leaves the test false.
            String compS = dob.getCompareValue();
                  String regValue = (String)regObject.getValue();
            try
             {
              if (compS.length()>0 && compS.charAt(0)=='>')
               {
                if (Long.valueOf(regValue).longValue()  >Long.valueOf(compS.substring(1)).longValue())
                  test=true;
               } else if (compS.length()>0 && compS.charAt(0)=='<')
               {
                if (Long.valueOf(regValue).longValue()  <Long.valueOf(compS.substring(1)).longValue())
                  test=true;
               } else if (compS.length()>0)
               {
                if (compS.equals(regValue))
                  test=true;
               } else if (regValue!=null)
               {
                test = true;
               } else if (regObject.enumerate().size()>0)
               {
                test = true;
               }
             } catch (Exception e)
             {
             }
           } // if typeS== registry
           else
            {
             Jfile.logEvent("dependency", "checkDependencies:  Looking for "+typeS+valueS);
             int         versionResult      = 0;
             int comp1len;
             String      prodName;
             String  prodVersion2;
             String  fsVersion;

             // A non-empty component name requires an entry of the form "name version - fileset
             // fsversion" matching both names. Otherwise the program name alone is matched.
             comp1len = dob.getComponentName().length();

             // Both required versions may carry <, > and = prefixes, which the loops below strip
             // into flags.
             prodName     = dob.getProgramName();
             prodVersion2 = dob.getProgramVersion();
             fsVersion    = dob.getComponentVersion();

                 int dd,seen;
                 int pver2L,pver2G,pver2E;
                 int fver2L,fver2G,fver2E;

                 dd = 0;
                 seen = 0;
                 pver2L = 0;
                 pver2G = 0;
                 pver2E = 0;
                 fver2L = 0;
                 fver2G = 0;
                 fver2E = 0;

                 // leading '<', '>' and '=' select which comparison results are accepted;
                 // without any of them the installed version must be greater or equal
                 if (prodVersion2.length()>0)
                   while (dd==0)
                    {
                     // Prefixes can be combined in any order: "<=2.1" sets L and E and leaves
                     // "2.1", so an installed version below or equal passes, while ">2" accepts
                     // only greater. An empty requirement skips the loop, and the greater-or-equal
                     // default applies.
                     if (prodVersion2.charAt(0)=='<')
                      {
                       pver2L=1;
                       prodVersion2=prodVersion2.substring(1);
                       seen = 1;
                      }
                     else if (prodVersion2.charAt(0)=='>')
                      {
                       pver2G=1;
                       prodVersion2=prodVersion2.substring(1);
                       seen = 1;
                      }
                     else if (prodVersion2.charAt(0)=='=')
                      {
                       pver2E=1;
                       prodVersion2=prodVersion2.substring(1);
                       seen = 1;
                      }
                     else
                      {
                       dd = 1;
                      }
                    }

                 if (seen==0)
                  {
                   pver2L=0;
                   pver2G=1;
                   pver2E=1;
                  }

                 dd = 0;
                 seen = 0;
                   // The component requirement uses the same prefix rules and the same default as
                   // the program requirement.
                   if (fsVersion.length()>0)
                   while (dd==0)
                    {
                     if (fsVersion.charAt(0)=='<')
                      {
                       fver2L=1;
                       fsVersion=fsVersion.substring(1);
                       seen = 1;
                      }
                     else if (fsVersion.charAt(0)=='>')
                      {
                       fver2G=1;
                       fsVersion=fsVersion.substring(1);
                       seen = 1;
                      }
                     else if (fsVersion.charAt(0)=='=')
                      {
                       fver2E=1;
                       fsVersion=fsVersion.substring(1);
                       seen = 1;
                      }
                     else
                      {
                       dd = 1;
                      }
                    }

                 if (seen==0)
                  {
                   fver2L=0;
                   fver2G=1;
                   fver2E=1;
                  }

               // installed entries read "name version - fileset fsversion" or "name version"
               if (comp1len>0)
               {
                Jfile.logEvent("dependency", "checkDependencies:  Looking for program and fileset");
                int c1findloop;
                String entry;
                for (c1findloop=0; c1findloop<installedProds.size(); c1findloop++)
                 {
                  Jfile.logEvent("dependency", "Checking installed program: "+installedProds.elementAt(c1findloop));
                  entry=(String)installedProds.elementAt(c1findloop);
                  // For "Foo Tool 2.1 - Core 1.0.3", dashLoc points at " - ". begin walks back to
                  // the space before 2.1, and end walks back to the space before 1.0.3. That gives
                  // name "Foo Tool", version 2.1, fileset Core and fileset version 1.0.3. Entries
                  // without " - " are ignored in this branch.
                  int dashLoc=entry.indexOf(" - ");
                  if (dashLoc>=0)
                    {
                     int begin=dashLoc-1;
                     while (begin>-1 && entry.charAt(begin)!=' ')
                       begin--;
                     if (begin>=0)
                       {
                        int end=entry.length()-1;
                        while (entry.charAt(end)!=' ' && end>-1)
                          end--;
                        // end-dashLoc>3 requires at least one character of fileset name between "
                        // - " and the last space; otherwise the entry is skipped.
                        if (end-dashLoc>3)
                          {
                           String compName      = entry.substring(0,begin).trim();
                           String compVer       = entry.substring(begin,dashLoc).trim();
                           String fsName        = entry.substring(dashLoc+3,end).trim();
                           String fsVer         = entry.substring(end).trim();

                           Jfile.logEvent("dependency", "  name="+compName+" ver="+compVer+" fs="+fsName+" fsver="+fsVer);

                           // Names compare ignoring case. test is never reset inside the loop, so
                           // one matching entry anywhere in the list is enough, and later
                           // mismatches do not undo it.
                           if (compName.equalsIgnoreCase(dob.getProgramName()) &&
                               fsName.equalsIgnoreCase(dob.getComponentName()))
                             {
                              int    j,k;

                              Jfile.logEvent("dependency", "  Names match - Checking version");

                              // These logs use plain string ordering and do not affect the result.
                              Jfile.logEvent("dependency", "  progver="+compVer.compareTo(dob.getProgramVersion()));
                              Jfile.logEvent("dependency", "  fsver="+fsVer.compareTo(dob.getComponentVersion()));

                              // Every version string is split the same way. The array is sized as
                              // dot count plus one, and tokens are stored in order, with empty
                              // tokens between adjacent dots skipped, so "1.2.3" yields 1, 2 and
                              // 3.
                              dd = 0;
                              for (j=0; j<compVer.length(); j++)
                                if (compVer.charAt(j)=='.')
                                  dd++;

                              String[] pver1=new String[dd+1];
                              dd=0;
                              StringTokenizer tokenizer = new StringTokenizer(compVer,".");
                              while(tokenizer.hasMoreTokens())
                               {
                                String part=tokenizer.nextToken();
                                if (part.length()>0)
                                  {
                                   pver1[dd]=part;
                                   if (pver1[dd].length()==0)
                                     pver1[dd]="0";
                                   dd++;
                                  }
                               }

                              dd = 0;
                              for (j=0; j<prodVersion2.length(); j++)
                                if (prodVersion2.charAt(j)=='.')
                                  dd++;

                              String pver2[]=new String[dd+1];
                              dd=0;
                              tokenizer = new StringTokenizer(prodVersion2,".");
                              while(tokenizer.hasMoreTokens())
                               {
                                String part=tokenizer.nextToken();
                                if (part.length()>0)
                                  {
                                   pver2[dd]=part;
                                   if (pver2[dd].length()==0)
                                     pver2[dd]="0";
                                   dd++;
                                  }
                               }

                              dd = 0;
                              for (j=0; j<fsVer.length(); j++)
                                if (fsVer.charAt(j)=='.')
                                  dd++;

                              String[] fver1=new String[dd+1];
                              dd=0;
                              tokenizer = new StringTokenizer(fsVer,".");
                              while(tokenizer.hasMoreTokens())
                               {
                                String part=tokenizer.nextToken();
                                if (part.length()>0)
                                  {
                                   fver1[dd]=part;
                                   if (fver1[dd].length()==0)
                                     fver1[dd]="0";
                                   dd++;
                                  }
                               }

                              dd = 0;
                              for (j=0; j<fsVersion.length(); j++)
                                if (fsVersion.charAt(j)=='.')
                                  dd++;

                              String[] fver2=new String[dd+1];
                              dd=0;
                              tokenizer = new StringTokenizer(fsVersion,".");
                              while(tokenizer.hasMoreTokens())
                               {
                                String part=tokenizer.nextToken();
                                if (part.length()>0)
                                  {
                                   fver2[dd]=part;
                                   if (fver2[dd].length()==0)
                                     fver2[dd]="0";
                                   dd++;
                                  }
                               }

                              // Only the common leading parts are compared, so installed 2.1.5
                              // against required 2.1 looks at two parts.
                              dd=java.lang.Math.min(pver1.length,pver2.length);
                              j=java.lang.Math.min(fver1.length,fver2.length);
                              versionResult    = TESTED;

                              int same1=0;
                              // Installed 2.1.5 against ">=2.1" matches 2 and 1, so same1 reaches
                              // 2, equal to dd. E is set, so the program part passes. Against
                              // ">2.1" the same all-equal outcome fails because E is clear, so
                              // extra trailing parts never count as greater. Installed 3.0 against
                              // ">=2.1" stops at 3 > 2, which passes because G is set.
                              for (k=0; k<dd && same1==k; k++)
                               {
                                // Parts are compared up to the first that differs, numbers by
                                // value; if it differs in a direction the prefix flags do not
                                // allow, the dependency is FAILED.
                                int comparison=Jfile.compareVersionPart(pver1[k],pver2[k]);
                                if (comparison<0)
                                 {
                                  Jfile.logEvent("dependency", pver1[k]+"<"+pver2[k]);
                                  if (pver2L==0)
                                    versionResult    = FAILED;
                                 } else if (comparison>0)
                                 {
                                  Jfile.logEvent("dependency", pver1[k]+">"+pver2[k]);
                                  if (pver2G==0)
                                    versionResult    = FAILED;
                                 } else
                                 {
                                  Jfile.logEvent("dependency", pver1[k]+"="+pver2[k]);
                                  same1++;
                                 }
                               }

                              // Every compared part was equal, which is accepted only if the
                              // requirement includes equality.
                              if (pver2E==0 && same1==dd)
                                  versionResult    = FAILED;

                              int same2=0;
                              // The fileset versions go through the same comparison, and either
                              // comparison alone can set FAILED.
                              for (k=0; k<j && same2==k; k++)
                               {
                                int comparison=Jfile.compareVersionPart(fver1[k],fver2[k]);

                                if (comparison<0)
                                 {
                                  Jfile.logEvent("dependency", fver1[k]+"<"+fver2[k]);
                                  if (fver2L==0)
                                    versionResult    = FAILED;
                                 } else if (comparison>0)
                                 {
                                  Jfile.logEvent("dependency", fver1[k]+">"+fver2[k]);
                                  if (fver2G==0)
                                    versionResult    = FAILED;
                                 } else
                                 {
                                  Jfile.logEvent("dependency", fver1[k]+"="+fver2[k]);
                                  same2++;
                                 }
                               }
                              if (fver2E==0 && same2==j)
                                  versionResult    = FAILED;

                              // test becomes true only when both the program and the fileset
                              // comparisons accept the installed versions.
                              if (versionResult==TESTED)
                                {
                                 test = true;
                                }
                             } // found name match
                          } // end if - had fileset and its version
                       } // end if - had program version
                    } // end if - had dash

                  Jfile.logEvent("dependency", "  FOUND="+test);
                 } // end loop
               } else
               {
                Jfile.logEvent("dependency", "checkDependencies:  Looking for program only");
                int c1findloop;
                String entry;
                for (c1findloop=0; c1findloop<installedProds.size(); c1findloop++)
                 {
                  Jfile.logEvent("dependency", "  Checking installed program: "+installedProds.elementAt(c1findloop));
                  entry=((String)installedProds.elementAt(c1findloop)).trim();
                  // In this branch the entry is trimmed first. Entries containing " - " are split
                  // as above, but only the program name and version decide. Entries without it are
                  // split at their last space further down.
                  int dashLoc=entry.indexOf(" - ");
                  if (dashLoc>=0)
                    {
                     int begin=dashLoc-1;
                     // These backward scans stop at index 0 rather than -1, so begin and end never
                     // go negative here.
                     while (entry.charAt(begin)!=' ' && begin>0)
                       begin--;
                     if (begin>=0)
                       {
                        int end=entry.length()-1;
                        while (entry.charAt(end)!=' ' && end>0)
                          end--;
                        if (end-dashLoc>3)
                          {
                           String compName      = entry.substring(0,begin).trim();
                           String compVer       = entry.substring(begin,dashLoc).trim();
                           String fsName        = entry.substring(dashLoc+3,end).trim();
                           String fsVer         = entry.substring(end).trim();

                           Jfile.logEvent("dependency", "  name="+compName+" ver="+compVer+" fs="+fsName+" fsver="+fsVer);

                           if (compName.equalsIgnoreCase(dob.getProgramName()))
                             {
                              int    j,k;

                              Jfile.logEvent("dependency", "  Names match - Checking version");

                              Jfile.logEvent("dependency", "  progver="+compVer.compareTo(dob.getProgramVersion()));
                              Jfile.logEvent("dependency", "  fsver="+fsVer.compareTo(dob.getComponentVersion()));

                              dd = 0;
                              for (j=0; j<compVer.length(); j++)
                                if (compVer.charAt(j)=='.')
                                  dd++;

                              String[] pver1=new String[dd+1];
                              dd=0;
                              StringTokenizer tokenizer = new StringTokenizer(compVer,".");
                              while(tokenizer.hasMoreTokens())
                               {
                                String part=tokenizer.nextToken();
                                if (part.length()>0)
                                  {
                                   pver1[dd]=part;
                                   if (pver1[dd].length()==0)
                                     pver1[dd]="0";
                                   dd++;
                                  }
                               }

                              dd = 0;
                              for (j=0; j<prodVersion2.length(); j++)
                                if (prodVersion2.charAt(j)=='.')
                                  dd++;

                              String pver2[]=new String[dd+1];
                              dd=0;
                              tokenizer = new StringTokenizer(prodVersion2,".");
                              while(tokenizer.hasMoreTokens())
                               {
                                String part=tokenizer.nextToken();
                                if (part.length()>0)
                                  {
                                   pver2[dd]=part;
                                   if (pver2[dd].length()==0)
                                     pver2[dd]="0";
                                   dd++;
                                  }
                               }

                              dd = 0;
                              for (j=0; j<fsVer.length(); j++)
                                if (fsVer.charAt(j)=='.')
                                  dd++;

                              String[] fver1=new String[dd+1];
                              dd=0;
                              tokenizer = new StringTokenizer(fsVer,".");
                              while(tokenizer.hasMoreTokens())
                               {
                                String part=tokenizer.nextToken();
                                if (part.length()>0)
                                  {
                                   fver1[dd]=part;
                                   if (fver1[dd].length()==0)
                                     fver1[dd]="0";
                                   dd++;
                                  }
                               }

                              dd = 0;
                              for (j=0; j<fsVersion.length(); j++)
                                if (fsVersion.charAt(j)=='.')
                                  dd++;

                              String[] fver2=new String[dd+1];
                              dd=0;
                              tokenizer = new StringTokenizer(fsVersion,".");
                              while(tokenizer.hasMoreTokens())
                               {
                                String part=tokenizer.nextToken();
                                if (part.length()>0)
                                  {
                                   fver2[dd]=part;
                                   if (fver2[dd].length()==0)
                                     fver2[dd]="0";
                                   dd++;
                                  }
                               }

                              dd=java.lang.Math.min(pver1.length,pver2.length);
                              j=java.lang.Math.min(fver1.length,fver2.length);
                              versionResult    = TESTED;

                              int same1=0;
                              for (k=0; k<dd && same1==k; k++)
                               {
                                int comparison=Jfile.compareVersionPart(pver1[k],pver2[k]);
                                if (comparison<0)
                                 {
                                  Jfile.logEvent("dependency", pver1[k]+"<"+pver2[k]);
                                  if (pver2L==0)
                                    versionResult    = FAILED;
                                 } else if (comparison>0)
                                 {
                                  Jfile.logEvent("dependency", pver1[k]+">"+pver2[k]);
                                  if (pver2G==0)
                                    versionResult    = FAILED;
                                 } else
                                 {
                                  Jfile.logEvent("dependency", pver1[k]+"="+pver2[k]);
                                  same1++;
                                 }
                               }

                              if (pver2E==0 && same1==dd)
                               {
                                  versionResult    = FAILED;
                               }

                              if (versionResult==TESTED)
                                {
                                 test = true;
                                }
                             } // found name match
                          } // end if - had fileset and its version
                       } // end if - had program version
                    } // end if - had dash

                  else if (entry.length()>0)
                    {
                     // "Foo Tool 2.1" splits at its last space into "Foo Tool" and 2.1. An entry
                     // with no space leaves begin at 0, giving an empty name and the whole entry
                     // as the version.
                     int begin=entry.length()-1;
                     while (entry.charAt(begin)!=' ' && begin>0)
                       begin--;
                     if (begin>=0)
                       {
                        String compName      = entry.substring(0,begin).trim();
                        String compVer       = entry.substring(begin).trim();

                        Jfile.logEvent("dependency", "  name="+compName+" ver="+compVer);

                        if (compName.equalsIgnoreCase(dob.getProgramName()))
                          {
                           int    j,k;

                           Jfile.logEvent("dependency", "  Names match - Checking version");

                           Jfile.logEvent("dependency", "  progver="+compVer.compareTo(dob.getProgramVersion()));

                           dd = 0;
                           for (j=0; j<compVer.length(); j++)
                             if (compVer.charAt(j)=='.')
                               dd++;

                           String[] pver1=new String[dd+1];
                           dd=0;
                           StringTokenizer tokenizer = new StringTokenizer(compVer,".");
                           while(tokenizer.hasMoreTokens())
                            {
                             String part=tokenizer.nextToken();
                             if (part.length()>0)
                               {
                                pver1[dd]=part;
                                if (pver1[dd].length()==0)
                                  pver1[dd]="0";
                                dd++;
                               }
                            }

                           dd = 0;
                           for (j=0; j<prodVersion2.length(); j++)
                             if (prodVersion2.charAt(j)=='.')
                               dd++;

                           String pver2[]=new String[dd+1];
                           dd=0;
                           tokenizer = new StringTokenizer(prodVersion2,".");
                           while(tokenizer.hasMoreTokens())
                            {
                             String part=tokenizer.nextToken();
                             if (part.length()>0)
                               {
                                pver2[dd]=part;
                                if (pver2[dd].length()==0)
                                  pver2[dd]="0";
                                dd++;
                               }
                            }

                           dd=java.lang.Math.min(pver1.length,pver2.length);
                           versionResult    = TESTED;

                           int same1=0;
                           for (k=0; k<dd && same1==k; k++)
                            {
                             int comparison=Jfile.compareVersionPart(pver1[k],pver2[k]);
                             if (comparison<0)
                              {
                               Jfile.logEvent("dependency", pver1[k]+"<"+pver2[k]);
                               if (pver2L==0)
                                 versionResult    = FAILED;
                              } else if (comparison>0)
                              {
                               Jfile.logEvent("dependency", pver1[k]+">"+pver2[k]);
                               if (pver2G==0)
                                 versionResult    = FAILED;
                              } else
                              {
                               Jfile.logEvent("dependency", pver1[k]+"="+pver2[k]);
                               same1++;
                              }
                            }

                           if (pver2E==0 && same1==dd)
                              versionResult    = FAILED;

                           if (versionResult==TESTED)
                             {
                              test = true;
                             }
                          } // found name match
                       } // end if - had program version
                    } // end if - had program only

                  Jfile.logEvent("dependency", "  FOUND="+test);
                 } // end loop

               } //end else no fileset

             // If nothing in the list matched, the component name is handed to locateFeature, also
             // in the program-only case, where that name is empty.
             if (test)
               {
                Jfile.logEvent("dependency", "checkDependencies:  Found it");
               }
             else
              {
               test = locateFeature(dob.getComponentName());
               if (test)
                {
                 Jfile.logEvent("dependency", "checkDependencies:  Found it in feature install");
                }
              } // end if not found on our own, look at installshield feature check
            } // end of type check

        // Failed dependencies are both marked and returned, while passed ones are only marked.
        if (test)
          {
           dob.setState(DependencyObject.PASSED);
           Jfile.logEvent("dependency", "checkDependencies:  Found it");
          }
        else
         {
          dob.setState(DependencyObject.FAILED);
          result.addElement(dob);
          Jfile.logEvent("dependency", "checkDependencies:  Dependency not met");

         }
       } // end if not skip line
       } // end loop

      return result;
     }

   /**
    * Returns true only when the native lookup returns 1; any other value, or a missing library,
    * gives false.
    */
   boolean locateFeature(String compName)
    {
      int result = 0; // found=1     notfound=0

      try
       {
        result=locateFeatureOS2(compName);
       } catch (UnsatisfiedLinkError ule)
       {
        result=0;
       }

      if (result==1)
        return true;
      else
        return false;
    }

   /**
    * Returns the named extended attribute of a file, or "" when the library is missing.
    * getFolderList adds that value unchanged.
    */
   public String getEA(String filePath,String EAtoget)
     {
      String result = "";

      try
      {
       result = getEAOS2(filePath,EAtoget);
      } catch (UnsatisfiedLinkError ule)
      {
      }

      return result;
     }

   /**
    * Reports at most one JDK, and only when the INV_Java11 feature is located: a Hashtable holding
    * Vendor IBM, Version and Home. Otherwise the Vector is empty.
    */
   public Vector findJDKs()
     {
      Vector result=new Vector();

      if (locateFeature("INV_Java11"))
       {
        Hashtable table=new Hashtable();
        table.put("Vendor","IBM");
        // This default version is kept when instdata.ini is missing or has no VersionNumber= line.
        String value="JDK 1.1.?";
        String home="";

        String file=getRoot()+"OS2\\install\\installe\\Java_1.1_f\\instdata.ini";

        File f = new File(file);

        if (f.exists())
         {
          BufferedReader br=null;
          FileReader fr=null;
          try
           {
            fr=new FileReader(file);
            br=new BufferedReader(fr);
            int found=0;
            String data="";
            // Reading stops at the first line containing VersionNumber=. 14 is that key's length,
            // so "VersionNumber=1.1.8" yields 1.1.8. Read errors are swallowed and the value read
            // so far remains.
            while (found==0 && (data=br.readLine())!=null)
             {
              Jfile.logEvent("findJDK","readln = "+data);
              if (data.indexOf("VersionNumber=")>-1)
                {
                 value=data.substring(data.indexOf("VersionNumber=")+14);
                 found=1;
                }
              }
           } catch (Exception e)
           {
           }
          try
           {
            // If opening the file failed, fr is still null, and the resulting NullPointerException
            // is caught here.
            fr.close();
           } catch (Exception e)
           {
           }
         }

        table.put("Version",value);
        table.put("Home","");
        // Drives C through Y are probed in order for java11\bin\syslevel.jtk; the test i<'Z'
        // leaves Z out. On a hit, setting i to 'Z' ends the loop after the increment, so the first
        // drive with the file becomes Home.
        char i='C';

        int found=0;
        while (i<'Z')
         {
          String chk=i+":\\java11";
          Jfile.logEvent("findJDK","looking for "+chk);
          f = new File(chk+"\\bin\\syslevel.jtk");
          if (f.exists())
           {
            home=chk;
            found=1;
            i='Z';
           }
          i++;
         }
        // Only when no .jtk marker was found does the same scan look for syslevel.jav. If neither
        // is found, Home stays "".
        if (found==0)
         {
          i='C';
          while (i<'Z')
           {
            String chk=i+":\\java11";
            Jfile.logEvent("findJDK","looking for "+chk);
            f = new File(chk+"\\bin\\syslevel.jav");
            if (f.exists())
             {
              home=chk;
              i='Z';
             }
            i++;
           }
         }
        table.put("Home",home);
        result.addElement(table);
       }
      return result;
     }

  /**
   * Gets the temporary directory named by the TMP environment variable.
   *
   * @return String       - The path to the directory.
   */
   public String getTemporaryDirectory()
     {
      // A missing library yields "", which is not null, so it still goes through
      // formCorrectDirectory; only a null from the native call gives "".
      String result=getEnvironmentVariable("TMP");

      if (result!=null)
        return Jfile.formCorrectDirectory(result);
      else
        return "";
     }

  /**
   * Gets the program directory, which is the root of the boot drive.
   *
   * @param  index        - Not used.
   *
   * @return String       - The path to the directory, with an ending separator attached.
   */
   public String getProgramsDirectory(int index)
    {
     // The index is ignored; the result is the boot drive root, as in getRoot.
     char boot=getEnvironmentVariable("OS2_SHELL").charAt(0);

     return boot+":"+File.separator;
    }

   /**
    * uninstallFileName names the script written into the uninstall directory. uninstallVM is the
    * command the script runs, replaced by setVMProgram and by createUninstallFile when a bundled
    * jre is present.
    */
   public String uninstallFileName = "juninst.cmd";
   public String uninstallVM = "java";

   /**
    * Static, so one uninstall directory is shared by all instances; setUninstallDirectory writes
    * it even through this.
    */
   static String unDir = null;

   public String getUninstallDirectory()
     {
      // Computed on first use: with OS2_SHELL on drive C it becomes "C:\OS2\ITJ\".
      // createUninstallFile relies on the trailing separator when it cuts off the last character.
      if (unDir==null)
        {
         char boot=getEnvironmentVariable("OS2_SHELL").charAt(0);

         unDir=boot+":"+File.separator+"OS2"+File.separator+"ITJ"+File.separator;
        }
      return unDir;
     }

   /**
    * Replaces the directory for every instance. createUninstallFile appends file names directly
    * and writes the first two characters as the drive switch, so the value needs a drive-letter
    * prefix and a trailing separator.
    */
   public void setUninstallDirectory(String unDir)
     {
      this.unDir = unDir;
     }

   /**
    * Creates a uninstall batch file which runs the Uninstall program
    * in the operating system's batch file format.  If the file can not
    * be created, null is returned.  If the file is created, the full name/path
    * is returned.
    *
    * @return String - Returns the full name/path of the file if successful.
    *     Returns null on failure.
    */
   public String createUninstallFile()
     {
      String fs = File.separator;
      String ps = File.pathSeparator;
      DataOutputStream writer;

      String curDir = getUninstallDirectory();

      boolean usingJRE=false;
      // A jre directory inside the uninstall directory takes priority: the VM becomes its jre
      // launcher and the PATH line is left out of the script.
      if (new File(curDir+"jre").exists())
       {
        Jfile.log("Using JRE for Uninstall.");
        setVMProgram(curDir+"jre"+fs+"bin"+fs+"jre");
        usingJRE=true;
       }

      try
       {
        writer=new DataOutputStream(new FileOutputStream(curDir+uninstallFileName));
        // uinstall.jar always comes first on the class path, followed by the path separator.
        String jars=curDir+"uinstall.jar"+ps;

        if (!usingJRE)
          writer.writeBytes("set path="+getEnvironmentVariable("PATH")+"\r\n");
        // For "C:\OS2\ITJ\" the script switches to drive C: and then runs cd "C:\OS2\ITJ", the
        // directory without its trailing separator.
        writer.writeBytes(curDir.substring(0,2)+"\r\n");
        writer.writeBytes("cd \""+curDir.substring(0,curDir.length()-1)+"\"\r\n");

        // A VM name ending in java gets -classpath, with this process's java.class.path appended
        // after uinstall.jar. Any other VM, such as the bundled jre launcher, gets -cp with
        // uinstall.jar alone. The first three script arguments are passed on quoted to
        // Uninstaller.
        if (uninstallVM.endsWith("java"))
         {
          jars=jars+System.getProperty("java.class.path");
          writer.writeBytes(uninstallVM+" -classpath \""+jars+"\" Uninstaller \"%1\" \"%2\" \"%3\"\r\n");
         } else
         {
          writer.writeBytes(uninstallVM+" -cp  \""+jars+"\" Uninstaller \"%1\" \"%2\" \"%3\"\r\n");
         }
        writer.writeBytes("exit\r\n");
        writer.close();
       } catch (IOException ioe)
       {
        // An IOException while opening or writing the script is logged, and null is returned
        // instead of a path.
        Jfile.logError(TEXT.get("FileSet.createUninstallError"));
        return null;
       }

      return curDir+uninstallFileName;
     }

   /**
    * Gets the uninstall .cmd file that is executed to uninstall the
    * product, including the uninstall directory.
    *
    * @return String - The path to the uninstall .cmd file.
    */
   public String getUninstallFile()
     {
      // Computes the directory on first use if needed. The file itself exists only after
      // createUninstallFile has run.
      return getUninstallDirectory()+uninstallFileName;
     }

   /**
    * Sets the name of the Java Virtual Machine executable
    * under which to run.  If not set, it defaults to "java".
    *
    * @param  vm - The name and full path of the VM.
    */
   public void setVMProgram(String vm)
    {
     uninstallVM = vm;
    }

  /**
   * Installing a file this way is not supported on OS/2.
   *
   * @return boolean      - Always false.
   */
   public boolean install(String action,Object instObject,FileSet fileset)
     {
      return false;
     }

  /**
   * Changing file permissions is not supported on OS/2.
   *
   * @param jpo    - Permissions Object, containing data on what file needs to have the
   *                 permissions changed.
   *
   * @return boolean - Always false.
   */
    public boolean setPermissions(PermissionsObject jpo)
      {
       return false;
      }

  /*
   * On OS/2 the current user always has the authority to install software.
   *
   * @return true
   */
    public boolean isAdministrator()
     {
      return true;
     }

  /*
   * On OS/2 the current user always has the authority to set the
   * permissions for a file.
   *
   * @return true
   */
    public boolean installPermissions()
     {
      return true;
     }

   /**
    * Prints out a string indicating how to set an environmental variable.
    *
    * @param var   - The environment variable.
    * @param value - The environment value.
    *
    * @return String - Environment variable statement to be used by the operating system.
    */
    public String formEnvironmentVariable(String var,String value)
      {
       // PATH and C:\bin produce "set PATH=C:\bin"; the value is inserted without quoting.
       return "set "+var+"="+value;
      }

    /**
     * Uninstalling a file this way is not supported on OS/2.
     *
     * @return boolean - Always false.
     */
    public boolean uninstall(String action,Object instObject,FileSet fileset)
      {
       return false;
      }

   public void reboot()
     {
      // Returns at once; no restart is requested from the system.
      return;
     }
  }
