import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * Default platform implementation for Unix-like systems. Most functions are
 * stubs that return fixed values; shell commands are used where needed.
 */
class CPPDefault
  implements CPP
{
  /**
   * Empty implementation does nothing.
   */
  public double getDiskFreeSpace( String drive )
  {
    // Fixed large value, so any free-space check passes.
    return 999999999.0;
  }

  /**
   * Empty implementation does nothing.
   */
  public int getDriveType( String drive )
  {
    return 0;
  }

  /**
   * Empty implementation does nothing.
   */
  public String getDriveFormat( String drive )
  {
    return "";
  }

  /**
   * Empty implementation does nothing.
   */
  public long getBlockSize( String drive )
  {
    return 4096L;
  }
  /**
   * Empty implementation does nothing.
   */
  public boolean getLongFileNameSupport( String drive )
  {
    return true;
  }
  /**
   * Static cache shared by all instances; filled on the first lookup and never refreshed
   * afterwards.
   */
  static Properties envVars = null;
  /**
   * Reads the environment once through the shell and caches it; lines
   * without '=' are appended to the value of the previous variable.
   */
  public String getEnvironmentVariable( String name )
  {
    // Keys are stored in upper case, so lookups ignore the case of the name.
    if( envVars != null )
      return (String)envVars.get( name.toUpperCase() );

    envVars = new Properties();
    String output = new RunExec().execGetOutput( "sh -c set" );
    StringReader reader = new StringReader( output );
    try
    {
      BufferedReader lineReader = new BufferedReader( reader );
      String line = "";
      String key = "";
      String value = "";
      while( line != null )
      {
        line = lineReader.readLine();
        if( line != null )
        {
          int index = line.indexOf( "=" );
          if( index > -1 )
          {
            key = line.substring( 0, index ).toUpperCase();
            value = line.substring( index + 1 );
            envVars.put( key, value );
          }
          else
          {
            // indexOf returned -1 here, so substring(0) keeps the whole line; key and value carry
            // over from the last '=' line, so a value spanning several lines is rebuilt with its
            // newlines.
            value = value + "\n" + line.substring( index + 1 );
            envVars.put( key, value );
          }
        }
      }
    }
    catch( Exception e )
    {
      // After an error the cache keeps whatever was read so far and is not read again.
      System.out.println( "Error reading env vars" );
    }
    // envVars is non-null by now, so this call returns from the cache and recursion stops after
    // one step, even when reading failed.
    return getEnvironmentVariable( name );
  }

  /**
   * Empty implementation does nothing.
   */
  public boolean setEnvironmentVariable( String name, String value )
  {
    return false;
  }
  
  public Object getRegKeyValue( RegistryObject registryObject )
  {
    return new RegistryDB().getRegKeyValue( registryObject );
  }

  public boolean setRegKeyValue( RegistryObject registryObject )
  {
    return new RegistryDB().setRegKeyValue( registryObject );
  }
  
  public boolean deleteRegKey( RegistryObject registryObject )
  {
    return new RegistryDB().deleteRegKey( registryObject );
  }
  
  public Vector getRegKeyEnumerate( RegistryObject registryObject )
  {
    return new RegistryDB().getRegKeyEnumerate( registryObject );
  }

  /**
   * Empty implementation does nothing.
   */
  public boolean setFileTime( String file, long fileTime )
  {
    return false;
  }

  /**
   * Empty implementation does nothing.
   */
  public boolean createShortcut( ShortcutObject shortcutObject )
  {
    return false;
  }

  /**
   * Empty implementation does nothing.
   */
  public boolean deleteShortcut( ShortcutObject shortcutObject )
  {
    return false;
  }

  /**
   * Empty implementation does nothing.
   */
  public Vector getDrives()
  {
    return new Vector();
  }
  /**
   * Empty implementation does nothing.
   */
  public String completeBatchFileName( String fileName )
  {
    return fileName;
  }
  public String getRoot()
  {
    return File.separator + "usr" + File.separator;
  }
  /**
    * Empty implementation does nothing.
   */
  public String getStartMenuPath( int allUsers )
  {
    return "";
  }

  /**
    * Empty implementation does nothing.
   */
  public boolean createFolder( FolderObject folder)
  {
    return false;
  }
  /**
    * Empty implementation does nothing.
   */
  public boolean deleteFolder( FolderObject folder )
  {
    return false;
  }
  /**
    * Empty implementation does nothing.
   */
  public Vector getFolderList( int allUsers )
  {
    return new Vector();
  }
  /**
    * Empty implementation does nothing.
    */
  public Vector checkDependencies( Vector dependencies )
  {
    return new Vector();
  }
  /**
   * Reports only the Java runtime that is currently running.
   */
  public Vector findJDKs()
  {
    Vector vJDKs = new Vector();
    Hashtable hJDK = new Hashtable();
    hJDK.put( "Vendor", System.getProperty( "java.vendor" ) );
    hJDK.put( "Version", System.getProperty( "java.version" ) );
    hJDK.put( "Home", System.getProperty( "java.home" ) );
    vJDKs.addElement( hJDK );
    return vJDKs;
  }
  
  public String getTemporaryDirectory()
  {
    return File.separator + "tmp" + File.separator;
  }
  public String getProgramsDirectory( int allUsers )
  {
    return File.separator + "usr" +File.separator + "bin" + File.separator;
  }
  static String unDir = null;
  public String getUninstallDirectory()
  {
    if( unDir == null )
        unDir = getProgramsDirectory( 1 );
    return unDir;
  }
  public void setUninstallDirectory( String unDir )
  {
    // unDir is static, so this changes the directory for every instance.
    this.unDir = unDir;
  }
  public String uninstallFileName = "juninst";
  /**
   * Writes a shell script into the uninstall directory that starts the
   * Uninstaller class and makes it executable.
   */
  public String createUninstallFile()
  {
    String fileSeparator = File.separator;
    String pathSeparator = File.pathSeparator;
    String uinstDir = getUninstallDirectory();

    try
    {
      DataOutputStream batchFileStream
          = new DataOutputStream( new FileOutputStream( uinstDir + uninstallFileName ) );
      // The VM is read when the script is written, so setVMProgram must be called before this.
      String javaProgram = uninstallVM;
      String classpath;
      classpath =
          uinstDir + "uinstall.jar" + pathSeparator + System.getProperty( "java.class.path" );
      // The trailing separator is dropped for cd, so "/usr/bin/" becomes "/usr/bin"; a directory
      // set through setUninstallDirectory must therefore end with a separator.
      batchFileStream.writeBytes( "cd \""
                                + uinstDir.substring( 0, uinstDir.length()-1 )
                                + "\"\n" );
      // Up to three arguments given to the script are passed on to Uninstaller.
      batchFileStream.writeBytes( javaProgram + " -classpath \"" + classpath + "\" "
                                           + "Uninstaller $1 $2 $3"
                                           + "\n" );
      batchFileStream.close();
    }
    catch( IOException e )
    {
      System.out.println( TEXT.get( "FileSet.createUninstallError" ) );
      return null;
    }
    // Runs only after the stream is closed, so the whole script is on disk before it is made
    // executable.
    new RunExec().execGetOutput( "chmod -R 755 " + uinstDir + uninstallFileName );
    return uinstDir + uninstallFileName;
  }
  public String getUninstallFile()
  {
    return getProgramsDirectory( 1 ) + uninstallFileName;
  }
  public String uninstallVM = "java";
  public void setVMProgram( String vm)
  {
    uninstallVM = vm;
  }
  public boolean install( String type, Object obj, FileSet fileSet )
  {
    return false;
  }
  public boolean uninstall( String type, Object obj, FileSet fileSet )
  {
    return false;
  }
  private String getTempFileName() throws IOException
  {
    return File.createTempFile( "itjtmp", null, new File( "/tmp" ) ).getPath();
  }
  public void reboot()
  {
    new RunExec().execGetOutput( "shutdown -r now" );
  }

  /**
   * Writes chown/chmod commands into a temporary script and runs it.
   */
  public boolean setPermissions( PermissionsObject permissionsObject )
  {
    try
    {
      String fileName = permissionsObject.getName();
      String permissions = permissionsObject.getPermissions();
      String owner = permissionsObject.getOwner();
      // Every word written into the script goes through fixFileName, so spaces and quotes in names
      // stay one shell word.
      fileName = fixFileName( fileName );
      String tempFileName = getTempFileName();
      BufferedWriter writer
        = new BufferedWriter( new OutputStreamWriter( new FileOutputStream( tempFileName ) ) );
      // An empty owner or permission skips that command; with both empty the script is empty and
      // true is still returned.
      if( owner.length() > 0 )
      {
        writer.write( "chown " + fixFileName( owner ) + " " + fileName + "\n" );
      }
      if( permissions.length() > 0 )
      {
        writer.write( "chmod " + fixFileName( permissions ) + " " + fileName + "\n" );
      }
      writer.close();
      new RunExec().execPrint( "sh " + tempFileName );
      new File( tempFileName ).delete();
      return true;
    }
    catch( Exception e )
    {
      // A null owner, name or permission ends up here and gives false.
      e.printStackTrace();
      return false;
    }
  }

  public boolean isAdministrator()
  {
    // Always true, so installPermissions also always reports true.
    return true;
  }
  public boolean installPermissions()
  {
    return isAdministrator();
  }
  /**
   * Builds a shell statement that sets and exports the variable.
   */
  public String formEnvironmentVariable( String name, String value )
  {
    return name + "=" + value + " export " + name;
  }

  /**
   * Wraps the value in single quotes for use as one literal word in a shell
   * script; embedded single quotes are written as '\''.
   */
  private String fixFileName( String original )
  {
    // For example, it's becomes 'it'\''s'.
    StringBuffer fileName = new StringBuffer( "'" );
    for( int i = 0; i < original.length(); i++ )
    {
      char c = original.charAt( i );
      if( c == '\'' )
        fileName.append( "'\\''" );
      else
        fileName.append( c );
    }
    fileName.append( '\'' );
    return fileName.toString();
  }
}
