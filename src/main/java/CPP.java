import java.util.Vector;

/**
 *  Platform layer.  Jfile.getCPP() loads the one implementation (CPPLIN, CPPWIN32, ...) that
 *  fits the running system; everything that depends on the system goes through it.
 */
public interface CPP {

    /**
     *  Returns a Vector of DriveObjects.
     */
    public Vector getDrives();

    public double getDiskFreeSpace(String dirPath);

    /**
     *  Returns the drive type; DriveObject.FIXED for a fixed disk.
     */
    public int getDriveType(String dirPath);

    public String getDriveFormat(String dirPath);

    public long getBlockSize(String dirPath);

    public boolean getLongFileNameSupport(String dirPath);

    /**
     *  Returns the value, or null when the variable is not set.
     */
    public String getEnvironmentVariable(String name);

    public boolean setEnvironmentVariable(String name, String value);

    public Object getRegKeyValue(RegistryObject object);

    public boolean setRegKeyValue(RegistryObject object);

    public boolean deleteRegKey(RegistryObject object);

    public Vector getRegKeyEnumerate(RegistryObject object);

    public boolean setFileTime(String filePath, long fileTime);

    public boolean createShortcut(ShortcutObject shortcutObject);

    public boolean deleteShortcut(ShortcutObject shortcutObject);

    public String completeBatchFileName(String name);

    public String getRoot();

    public String getStartMenuPath(int dirType);

    public boolean createFolder(FolderObject folderObject);

    public boolean deleteFolder(FolderObject folderObject);

    public Vector getFolderList(int folderType);

    /**
     *  Returns the products the system's own package manager knows.  Only the Unix
     *  implementations have one; the others list none.
     */
    public default Vector getInstalledProducts() { return new Vector(); }

    /**
     *  Checks a Vector of DependencyObjects, sets each one's state and returns the failed ones.
     */
    public Vector checkDependencies(Vector dependencies);

    public Vector findJDKs();

    public String getTemporaryDirectory();

    public String getProgramsDirectory(int locationType);

    /**
     *  Returns the uninstall directory, ending with a separator.
     */
    public String getUninstallDirectory();

    public void setUninstallDirectory(String uninstDir);

    public String createUninstallFile();

    public String getUninstallFile();

    public void setVMProgram(String vmProgram);

    /**
     *  Called for each step of an install ("INIT", "FS INIT", an install object's class name,
     *  "FS COMPLETE", "COMPLETE", ...).  True means the CPP has done the step itself; for
     *  "FS INIT" it cancels the file set.
     */
    public boolean install(String action, Object obj, FileSet fileSet);

    /**
     *  Called for each step of an uninstall, as install is.  True means the CPP has done the step
     *  itself.
     */
    public boolean uninstall(String action, Object obj, FileSet fileSet);

    public void reboot();

    public boolean setPermissions(PermissionsObject permissionsObject);

    public boolean isAdministrator();

    public boolean installPermissions();

    public String formEnvironmentVariable(String env, String value);
}
