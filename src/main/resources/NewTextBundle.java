/*
 * Supplies the texts as a key and text table that ListResourceBundle serves through getContents,
 * so ResourceBundle.getString finds each text by its key. Keys are grouped into button words, page
 * strings named after the page class and item, install runtime messages and uninstaller texts. A
 * key left out here is still looked up in the toolkit's MessagesBundle by TEXT.get, and a key
 * found in neither shows as the key itself.
 */
import java.util.ListResourceBundle;

/**
 * A project's texts. The Wizard copies this file into each new project as TextBundle.java and
 * compiles it there; TEXT reads it before the toolkit's own texts. Edit the texts here to change
 * what the installer and the uninstaller show.
 * Some texts start or end with a space because the code puts a name straight against them.
 */
public class TextBundle extends ListResourceBundle {
	/**
	 * Each row is a key then its text, and neither may be null, since ListResourceBundle rejects
	 * null keys and values when it loads the table. Code elsewhere reads these keys by name:
	 * Select1 and SelectFile take their titles and message from them, SelectFile labels every
	 * Browse button with "Browse", SelectUninstall uses Uninstall.windowTitle, ShortcutObject uses
	 * JInstall.createShortcut, and DialogsTest checks the Yes, No, Cancel, YesAll and NoAll button
	 * labels against them. Renaming a key here alone makes that text fall back to MessagesBundle
	 * or to the bare key.
	 */
	static final Object[][] contents = {
		// buttons and single words
		{ "Back", "< Back" },
		{ "Browse", "Browse..." },
		{ "Cancel", "Cancel" },
		{ "Finish", "Finish" },
		{ "Home", "Home" },
		{ "Next", "Next >" },
		{ "No", "No" },
		{ "NoAll", "No to All" },
		{ "Yes", "Yes" },
		{ "YesAll", "Yes to All" },
		{ "ok", "OK" },
		{ "to", "to" },

		// dialogs
		{ "AskFolderName.label", "Folder name:" },
		{ "AskFolderName.windowTitle", "New Folder" },
		{ "AskText.windowTitle", "Enter Information" },
		{ "Dest.borderPanel1", "Destination Directory" },
		{ "Dest.messageText1", "Setup will install the program in the following directory." },
		{ "Dest.messageText2", "To install in another directory, click Browse and choose it." },
		{ "Dest.windowTitle", "Choose Destination Location" },
		{ "DirDialog.buttonNew", "New Folder" },
		{ "DirDialog.buttonUp", "Up" },
		{ "DirDialog.label1", "Drives:" },
		{ "DirDialog.label2", "Directories:" },
		{ "DirDialog.label3", "Path:" },
		{ "DirDialog.windowTitle", "Choose Directory" },
		{ "Information.windowTitle", "Information" },
		{ "MessageBox.windowTitle", "Message" },
		{ "OkCancel.windowTitle", "Confirm" },
		{ "Progress.windowTitle", "Installing" },
		{ "Readme.message1", "Please read the following information." },
		{ "Readme.windowTitle", "Readme" },
		{ "Select1.messageText", "Select the options you want." },
		{ "Select1.windowTitle", "Select Options" },
		{ "Select2.messageText", "Select one of the following options." },
		{ "Select2.windowTitle", "Select an Option" },
		{ "SelectFile.windowTitle", "Select Files" },
		{ "SetupComplete.messageText", "Setup has finished installing the program." },
		{ "SetupComplete.windowTitle", "Setup Complete" },
		{ "UserIDPassword.PasswordLabel", "Password:" },
		{ "UserIDPassword.PasswordLabel2", "Confirm password:" },
		{ "UserIDPassword.UserIDLabel", "User ID:" },
		{ "UserIDPassword.windowTitle", "User ID and Password" },
		{ "Welcome.messageText1", "Welcome to the setup program." },
		{ "Welcome.messageText2", "This program installs the software on your computer." },
		{ "Welcome.messageText3", "Click Next to continue, or Cancel to exit setup." },
		{ "Welcome.windowTitle", "Welcome" },
		{ "YesNo.windowTitle", "Question" },
		{ "YesNoCancel.windowTitle", "Question" },
		{ "YesNoCopy.label1", "Existing file:" },
		{ "YesNoCopy.label2", "New file:" },
		{ "YesNoCopy.messageTextA", "The file" },
		{ "YesNoCopy.messageTextB", "already exists." },
		{ "YesNoCopy.windowTitle", "Confirm File Replace" },
		{ "YesNoCopy.wrappingLabel1", "Do you want to replace the existing file with the new one?" },

		// install runtime
		{ "Error.LPPID", "Error reading the LPP id from the ODM." },
		{ "Error.fixLPPID", "No LPP id found; reading the ODM lpp class." },
		{ "FileSet.addingFileError", "Error adding to the backup file:" },
		{ "FileSet.createBackupError", "Error creating the backup file." },
		{ "FileSet.createBatchError", "Error creating batch file" },
		{ "FileSet.createLogError", "Error creating log file" },
		{ "FileSet.createUninstallError", "Error creating the uninstall program." },
		{ "FileSet.loggingError", "Error writing the log entry for" },
		{ "FileSet.saving", "Saving" },
		{ "Installer.ScriptError", "Error writing file" },
		{ "Installer.cancel", "Do you really want to cancel the installation?" },
		{ "Installer.readme", "View the Readme file" },
		{ "JInstall.createDependency", "Recording dependencies" },
		{ "JInstall.createDirectory", "Creating directories" },
		{ "JInstall.createFolder", "Creating program folders" },
		{ "JInstall.createRegistry", "Creating registry entries" },
		{ "JInstall.createShortcut", "Creating shortcuts" },
		{ "JInstall.errorAddingFile", "Error adding to the backup file:" },
		{ "JInstall.setPermissions", "Setting permissions" },
		{ "Jfile.CrcError", "Error computing the CRC of" },
		{ "Jfile.copyError", "Error copying" },
		{ "Jfile.readError", "Error reading" },
		{ "Jfile.writeError", "Error writing" },
		{ "RunExec.ErrorExec", "Error executing" },
		{ "RunExec.Executing", "Executing" },

		// uninstall
		{ "Uninstall.checkingLog", "Checking the install log..." },
		{ "Uninstall.deletedFile", "Deleted file" },
		{ "Uninstall.logDelete", "Deleted log file" },
		{ "Uninstall.logError", "Error reading the install log" },
		{ "Uninstall.messageA", "Select the parts of " },
		{ "Uninstall.messageB", " that you want to remove." },
		{ "Uninstall.noremove", " cannot be removed; these programs depend on it: " },
		{ "Uninstall.noremove1", "Entries marked * are needed by other programs." },
		{ "Uninstall.prevVer", "The previously installed version will be restored." },
		{ "Uninstall.ra", "Remove all" },
		{ "Uninstall.rp", "Remove the program" },
		{ "Uninstall.windowTitle", "Uninstall" },
	};

	/**
	 * Returns the shared static table itself, not a copy; ListResourceBundle builds its key lookup
	 * from it on first use.
	 */
	public Object[][] getContents() {
		return contents;
	}
}
