import java.io.IOException;

/**
 *  Install object describing something the file set needs: a program or file set, a file, or a
 *  registry value.  FileSet.checkDependencies hands these to the CPP, which sets their state.
 *
 *  Installing one records the dependency in the registry, under the uninstall entry of the
 *  file set that needs it, where FileSet.getDependencyList of the needed program finds it:
 *  ...\Uninstall\<uninstall name>\<file set> <version>\Dependency\<program>\Version and, with a
 *  component, ...\Dependency\<program>\<component>\Version.
 */
public class DependencyObject extends BaseInstallObject {

    /**
     *  States.
     */
    public static final String SKIP = "SKIP";
    public static final String PASSED = "PASSED";
    public static final String FAILED = "FAILED";

    /**
     *  Types.  Any other type is checked as a program.
     */
    public static final String PROGRAM = "PROGRAM";
    public static final String FILE = "FILE";
    public static final String REGISTRY = "REGISTRY";

    /**
     * Set by the CPP's dependency check. SKIP keeps install and uninstall from touching the
     * registry.
     */
    String state = "";
    String type = PROGRAM;
    String programName = "";
    String programVersion = "";
    String componentName = "";
    String componentVersion = "";
    String fileName = "";
    String os = "";

    /**
     *  For REGISTRY: the RegistryObject of the value, and what the value must be (">N", "<N",
     *  the value itself, or empty for the key to exist).
     */
    Object object = null;
    /**
     * For example, ">2" passes for a value greater than 2.
     */
    String compareValue = "";

    {
	comment = TEXT.get("JInstall.createDependency");
    }


    public DependencyObject() {
    }


    /**
     *  A program, or one of its file sets, that must be installed.  The version is operator
     *  (such as ">=") followed by value; it is the file set's version when a file set is named.
     *  item, onSuccess and disk are not used by any check.
     */
    public DependencyObject(String progName, String fileSetName, String item, String value,
			    String operator, String onSuccess, String disk, String system, String path) {
	programName = progName;
	componentName = fileSetName;
	// For example, operator ">=" and value "2.0" give ">=2.0". The other version stays "".
	if (fileSetName.length()>0) componentVersion = operator+value;
	else programVersion = operator+value;
	os = system;
	fileName = path;
    }


    /**
     *  @param doType FILE, REGISTRY or PROGRAM.
     *  @param uninstallItem Name of the program.
     *  @param obj Name of the file.
     */
    public DependencyObject(String doType, String uninstallItem, String obj) {
	type = doType;
	programName = uninstallItem;
	fileName = obj;
    }


    /**
     *  A registry value: roValueKey under the key of roKey, or the key itself when roValueKey
     *  is empty.
     */
    public DependencyObject(String doType, RegistryObject roKey, String roValueKey, String testValue) {
	type = doType;
	if (roValueKey.length()>0) {
	    RegistryObject ro = new RegistryObject();
	    ro.setKeyRoot(roKey.getKeyRoot());
	    // For example, key "Software\X" and value key "Path" give "Software\X\Path".
	    ro.setKeyName(roKey.getKeyName()+"\\"+roValueKey);
	    object = ro;
	}
	else object = roKey;
	compareValue = testValue;
    }


    public String getState() { return state; }

    public void setState(String state) { this.state=state; }

    public String getType() { return type; }

    public String getProgramName() { return programName; }

    public String getProgramVersion() { return programVersion; }

    public String getComponentName() { return componentName; }

    public String getComponentVersion() { return componentVersion; }

    public String getFileName() { return fileName; }

    public String getOS() { return os; }

    public Object getObject() { return object; }

    public String getCompareValue() { return compareValue; }


    public boolean install(FileSet fileSet) {
	// Without a program name there is no key to write, so nothing is recorded.
	if (state.equals(SKIP) || programName.length()==0) return false;
	RegistryObject ro = versionKey(fileSet, programName);
	ro.setKeyValue(programVersion);
	boolean ret = ro.setValue();
	if (componentName.length()>0) {
	    ro = versionKey(fileSet, programName+"\\"+componentName);
	    ro.setKeyValue(componentVersion);
	    // setValue runs before the &&, so the component value is written even when the program
	    // value failed. The result is true only if both succeed.
	    ret = ro.setValue() && ret;
	}
	return ret;
    }


    public boolean uninstall(FileSet fileSet, boolean uninstallAll) {
	if (!doUninstall(uninstallAll)) return false;
	if (state.equals(SKIP) || programName.length()==0) return false;
	// The component key's result is ignored; only the program key's deletion is returned.
	if (componentName.length()>0) versionKey(fileSet, programName+"\\"+componentName).delete();
	return versionKey(fileSet, programName).delete();
    }


    private RegistryObject versionKey(FileSet fileSet, String name) {
	RegistryObject ro = new RegistryObject();
	// Always HKEY_LOCAL_MACHINE. With uninstall name "App", file set "Core", version "1.0" and
	// name "Prog", the key ends in Uninstall\App\Core 1.0\Dependency\Prog\Version.
	ro.setKeyRoot(CPPWIN32.HKEY_LOCAL_MACHINE);
	ro.setKeyName("Software\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\"+fileSet.uninstallName+"\\"+
		      fileSet.fileSetName+" "+fileSet.fileSetVer+"\\Dependency\\"+name+"\\Version");
	return ro;
    }


    public void writeToLog() throws IOException {
	logStream.writeBytes("DependencyObject\n");
	// Must equal the number of entries written below. Type, file name, OS and registry data are
	// not logged, so an object read back is a PROGRAM dependency.
	logStream.writeInt(5);
	logStream.writeBytes("uSTATE\n");
	logStream.writeUTF(state);
	logStream.writeBytes("uPROGRAM NAME\n");
	logStream.writeUTF(programName);
	logStream.writeBytes("uPROGRAM VERSION\n");
	logStream.writeUTF(programVersion);
	logStream.writeBytes("uCOMPONENT NAME\n");
	logStream.writeUTF(componentName);
	logStream.writeBytes("uCOMPONENT VERSION\n");
	logStream.writeUTF(componentVersion);
    }


    public void readFromLog() throws IOException {
	int n = logStream.readInt();
	for (int i=0; i<n; i++) {
	    String k = logStream.readLine();
	    if (k.equals("uSTATE")) state = logStream.readUTF();
	    else if (k.equals("uPROGRAM NAME")) programName = logStream.readUTF();
	    else if (k.equals("uPROGRAM VERSION")) programVersion = logStream.readUTF();
	    else if (k.equals("uCOMPONENT NAME")) componentName = logStream.readUTF();
	    else if (k.equals("uCOMPONENT VERSION")) componentVersion = logStream.readUTF();
	    else skipEntry(k);
	}
    }
}
