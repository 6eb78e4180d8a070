/*
 * Command-line tool that creates ZIP archives, extracts them, lists or prints their entries, and
 * copies files between directories. main scans the arguments into a mode, a destination directory
 * and a list-file flag, then dispatches to zip, unzip, viewzip, copy or an inline listing loop.
 * Names that are not plain files are read as a directory or a wildcard pattern: they are split
 * into a base directory, a relative subdirectory and a suffix, then handed to zipDirectory or
 * copyDirectory, which recurse into subdirectories. The static fields compression, recurse and
 * append are read by every worker. A "-r" prefix on one name turns recurse on for that name only
 * and restores it afterwards.
 */
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class zip
{
   /**
    * Method given to every entry that zip and zipDirectory write. The -n option sets it to STORED;
    * otherwise entries are deflated.
    */
   static int compression = ZipOutputStream.DEFLATED;
   /**
    * Passed as the append flag to FileOutputStream when an archive is opened. It stays false, so
    * an existing archive file is truncated and rewritten.
    */
   static boolean append = false;
   /**
    * Turns on descent into subdirectories in zipDirectory, copyDirectory and
    * copyDirectorySaveStructure. The -r option sets it for the whole run, and a "-r" prefix on a
    * single name sets it only while that name is handled.
    */
   static boolean recurse = false;

   /**
    * Main program
    */

   public static void main( String[] args )
   {
      System.out.println( "zip for Java Program V1.0 written by Jordan Avery" );
      System.out.println( "Copyright (C) Example Corp 1997,1998" );
      System.out.println();
      // mode holds the action letter: u, c, t, v or p. The empty string matches none of them and
      // ends in the usage branch.
      String mode = "";
      String destDir = "";
      String listMode = "";
      // iOffset is set to the index just after the most recent option seen, so the first argument
      // after the options is the archive name. For example, "-u -d out a.zip x.txt" leaves iOffset
      // at 3: args[3] is a.zip and the names to extract start at 4.
      int iOffset = 0;

      try
      {
         // Every argument is scanned, so an option token is acted on wherever it appears in the
         // list.
         for( int i = 0; i < args.length; i++ )
         {
            if( args[ i ].equals( "-u" ) )
            {
               mode = "u";
               iOffset = i + 1;
            }
            else if( args[ i ].equals( "-c" ) )
            {
               mode = "c";
               iOffset = i + 1;
            }
            else if( args[ i ].equals( "-n" ) )
            {
               // -n both switches compression to STORED and selects create mode, so it is used in
               // place of -c.
               compression = ZipOutputStream.STORED;
               mode = "c";
               iOffset = i + 1;
            }
            else if( args[ i ].equals( "-t" ) )
            {
               mode = "t";
               iOffset = i + 1;
            }
            else if( args[ i ].equals( "-v" ) )
            {
               mode = "v";
               iOffset = i + 1;
            }
            else if( args[ i ].equals( "-l" ) )
            {
               listMode = "l";
               iOffset = i + 1;
            }
            else if( args[ i ].equals( "-d" ) )
            {
               // -d consumes the next argument as the directory. If it is the last argument, the
               // index error is caught below, the usage text is printed and dispatch still goes on
               // with the values gathered so far.
               destDir = args[ ++i ];
               iOffset = i + 1;
            }
            else if( args[ i ].equals( "-r" ) )
            {
               recurse = true;
               iOffset = i + 1;
            }
            else if( args[ i ].equals( "-p" ) )
            {
               mode = "p";
               iOffset = i + 1;
            }
         }
      }
      catch( Exception exc )
      {
         System.out.println( "Usage is:" );
         help();
      }

      // With no arguments mode stays empty, so the final else branch prints the help a second
      // time, followed by the invalid-options message.
      if( args.length == 0 )
      {
         System.out.println( "Usage is:" );
         help();
      }

      if( mode.equals( "u" ) )
      {
         if( (args.length - iOffset) >= 0 )
         {
            Vector vNames = new Vector();

            // The archive name sits at iOffset. Every argument after it names an entry to extract,
            // and an empty vector makes unzip extract everything.
            for( int i = iOffset + 1; i < args.length; i++ )
               vNames.addElement( args[ i ] );

            unzip( args[ iOffset ], vNames, destDir );
         }
      }

      else if( mode.equals( "c" ) )
         if( listMode.equals( "l" ) )
         {
            Vector vNames = new Vector();
            // In list mode the argument after the archive name is a text file holding one path per
            // line. If that file cannot be opened, the program returns without writing anything.
            String listName = args[ iOffset + 1 ];
            String entry = "";
            RandomAccessFile listFile = null;
            try
            {
               listFile = new RandomAccessFile( listName, "r" );
            }
            catch( Exception exc )
            {
               return;
            }
            try
            {
               while( true )
               {
                  // RandomAccessFile.readLine ends a line at \n, \r or \r\n and maps each byte to
                  // one char. It returns null at end of file, which ends the loop below.
                  entry = listFile.readLine();

                  if( entry != null )
                  {
                     // Any carriage return or newline still left in the line is cut off. Blank
                     // lines are then dropped, so they never become entry names.
                     int ii = entry.indexOf( "\r" );
                     if( ii > -1 )
                        entry = entry.substring( 0, ii );

                     ii = entry.indexOf( "\n" );

                     if( ii > -1 )
                        entry = entry.substring( 0, ii );

                     if( entry.length() > 0 )
                        vNames.addElement( entry );
                  }

                  if( entry == null )
                     break;
               }
            }
            catch( Exception exc )
            {}

            try
            {
               listFile.close();
            }
            catch( Exception exc )
            {}

            // With -d the names are resolved under that directory and stored in the archive
            // without it. Without -d, each name is used as given.
            if( destDir.length() > 0 )
               zip( args[ iOffset ], destDir, vNames );
            else
               zip( args[ iOffset ], vNames );
         }
         else if( args.length > 2 )
         {
            // The length test requires at least one name after the archive. For "-c a.zip f.txt"
            // the length is 3, args[1] is the archive and f.txt is the only name.
            Vector vNames = new Vector();
            for( int i = iOffset + 1; i < args.length; i++ )
               vNames.addElement( args[ i ] );

            if( destDir.length() > 0 )
               zip( args[ iOffset ], destDir, vNames );
            else
               zip( args[ iOffset ], vNames );
         }
         else ;
      else if( mode.equals( "p" ) )
      {
         if( (args.length - iOffset) >= 0 )
         {
            Vector vNames = new Vector();

            // For copy, every argument from iOffset up to the second-to-last is a source, and the
            // last argument is the destination directory.
            for( int i = iOffset; i < args.length - 1; i++ )
               vNames.addElement( args[ i ] );

            copy( args[ args.length - 1 ], vNames );
         }
      }

      else if( mode.equals( "t" ) )
         if( args.length == 2 )
            try
            {
               // Test mode takes the archive from args[1], so it expects exactly the form "-t
               // file.zip". Opening the file and reading each entry's header is the test; an
               // IOException prints its stack trace.
               ZipFile zf = new ZipFile( args[ 1 ] );
               ZipEntry ze = null;
               for( Enumeration e = zf.entries(); e.hasMoreElements(); )
               {
                  ze = (ZipEntry) e.nextElement();
                  System.out.print( "File: " + pad( ze.getName(), 30 ) );
                  System.out.print( padR( ze.getSize() + " Bytes", 15 ) );
                  // Compressed size as a whole percentage of the original size. For example, 2000
                  // bytes stored in 500 gives 500*100/2000 = 25. A zero size shows 0% instead of
                  // dividing by zero.
                  long ratio = ze.getSize() > 0 ? (ze.getCompressedSize() * 100) / ze.getSize() : 0;
                  System.out.print( pad( "(" + ratio + "%)", 6 ) );
                  String sDate = new Date( ze.getTime() ).toString();
                  // Date.toString yields "EEE MMM dd HH:mm:ss zzz yyyy". Characters 4 to 19 keep
                  // only the month, day and time of day.
                  System.out.println( " " + sDate.substring( 4, 19 ) );
               }
               zf.close();
            }
            catch( IOException ioe )
            {
               ioe.printStackTrace();
            }
         else ;

      else if( mode.equals( "v" ) )
         if( args.length == 3 )
         {
            // The view form is "-v file.zip entry". args[2] is never empty here, so viewzip prints
            // only the entries that match that name.
            viewzip( args[ 1 ], args[ 2 ] );
         }
         else ;
      else
      {
         // Reached for an empty mode and for -l, -d or -r given without an action. The c, t and v
         // branches end in empty else statements, so wrong argument counts there do not reach this
         // message.
         help();
         System.out.println( "Invalid command line options" );
      }
   }

   /**
    * help() method
    */

   static void help()
   {
      // The usage lines only print text. Options are parsed and acted on in main.
      System.out.println( "  java JZip [options] zip_file <file1><file2>..." );
      System.out.println( "     -u  uncompress zip file" );
      System.out.println( "     -c  compress zip file" );
      System.out.println( "     -n  no compression" );
      System.out.println( "     -t  test zip file" );
      System.out.println( "     -d  specify directory" );
      System.out.println( "     -v  view file in zip file" );
      System.out.println( "     -l  list of files in file" );
      System.out.println( "     -r  recurse subdirectories" );
      System.out.println( "     -p  copy files" );
      System.out.println();
      System.out.println( "  To uncompress one file into current directory:" );
      System.out.println( "     java zip -u file.zip fileToExtract" );
      System.out.println( "  To uncompress all files into current directory:" );
      System.out.println( "     java zip -u file.zip" );
      System.out.println( "  To uncompress all files into a directory:" );
      System.out.println( "     java zip -u -d c:\\temp file.zip" );
      System.out.println( "  To compress one file into a zip file:" );
      System.out.println( "     java zip -c file.zip fileToZip" );
      System.out.println( "  To compress more than one file into a zip file:" );
      System.out.println( "     java zip -c file.zip fileToZip1 fileToZip2" );
      System.out.println( "  To compress directory and all subdirectories into a zip file:" );
      System.out.println( "     java zip -c file.zip \"*.*\"" );
      System.out.println( "     java zip -c file.zip \"c:\\temp\\*.*\"" );
      System.out.println( "     Note:  Use \"quotes\" around wildcards" );
      System.out
               .println( "  To compress directory but not all subdirectories into a zip file:" );
      System.out.println( "     java zip -c file.zip *.*" );
      System.out.println( "     java zip -c file.zip c:\\temp\\*.*" );
      System.out.println( "     Note:  No quotes around wildcard" );
      System.out.println( "  To zip directory without compression into a zip file:" );
      System.out.println( "     java zip -n file.zip \"*.*\"" );
      System.out.println( "  To test a zip file and view its contents:" );
      System.out.println( "     java zip -t file.zip" );
      System.out.println( "  To view the contents of a file in the zip file:" );
      System.out.println( "     java zip -v file.zip fileToExtractAndView" );
      System.out.println();
   }

   /**
    * Zip files into zip
    * 
    * @param sZipName
    *           zip filename
    * @param vNames
    *           names of files to zip
    */

   static void zip( String sZipName, Vector vNames )
   {
      // One ZipOutputStream is shared by every name in the vector and by the zipDirectory calls,
      // so all files land in a single archive that is closed once at the end.
      ZipOutputStream zipOut = null;
      RandomAccessFile streamIn = null;
      byte[] buffer = new byte[ 1024 ];

      String sRecurse = "";

      try
      {
         // If the archive cannot be opened, nothing is written and the method returns before
         // touching any name.
         zipOut = new ZipOutputStream( new FileOutputStream( sZipName, append ) );
      }
      catch( Exception exc )
      {
         System.out.println( "Cannot create zip file " + sZipName );
         return;
      }

      for( int i = 0; i < vNames.size(); i++ )
      {
         String sName = (String) vNames.elementAt( i );
         File in = new File( sName );

         // A name that is an existing regular file is added directly. Any other name, including a
         // wildcard pattern or a "-r"-prefixed name, goes to the directory branch.
         if( in.isFile() )
         {
            try
            {
               // A leading path up to the last ".\" is dropped from the entry name. For example,
               // "a\.\b\c.txt" is stored as "b\c.txt", which then becomes "b/c.txt".
               int j = sName.lastIndexOf( ".\\" );
               String sEntryName = sName;
               if( j > -1 )
                  sEntryName = sName.substring( j + 2 );

               CRC32 crc = new CRC32();
               streamIn = new RandomAccessFile( sName, "r" );
               int n;

               // First pass over the file computes its CRC-32. ZipOutputStream refuses a STORED
               // entry unless size and CRC are set before putNextEntry. For deflated entries,
               // closeEntry checks both values against the data actually written.
               do
               {
                  n = streamIn.read( buffer );
                  if( n != -1 )
                     crc.update( buffer, 0, n );
               }
               while( n != -1 );
               streamIn.close();

               // ZIP entry names use forward slashes, so Windows separators are converted here.
               ZipEntry ze = new ZipEntry( sEntryName.replace( '\\', '/' ) );
               ze.setMethod( compression );
               ze.setSize( in.length() );
               ze.setTime( in.lastModified() );
               ze.setCrc( crc.getValue() );
               zipOut.putNextEntry( ze );

               // The file is reopened for a second pass that writes the data. If the file changed
               // between the two passes, closeEntry throws a ZipException. It is caught below as
               // an IOException, so that file is reported and the loop moves on.
               streamIn = new RandomAccessFile( sName, "r" );

               do
               {
                  n = streamIn.read( buffer );
                  if( n != -1 )
                     zipOut.write( buffer, 0, n );
               }
               while( n != -1 );

               zipOut.closeEntry();
               streamIn.close();
            }
            catch( IOException exc )
            {
               System.out.println( "Error adding file " + sName );
               exc.printStackTrace();
            }
         }
         else
         {
            // Saves the global recurse flag so that a "-r" prefix affects only this name. Every
            // path out of this branch restores it.
            boolean bRecurseSave = recurse;
            if( sName.startsWith( "-r" ) )
            {
               recurse = true;
               sName = sName.substring( 2 );
            }

            File file = new File( sName );
            String sFilelist = "";
            String sSuffix = "";

            // Everything before the first '*' becomes the directory and everything after it
            // becomes the suffix filter. For example, "c:\temp\*.txt" gives directory "c:\temp\"
            // and suffix ".txt". A suffix of ".*" is cleared, so every file matches.
            if( sName.indexOf( '*' ) > -1 )
            {
               sFilelist = formCorrectDirectory( sName.substring( 0, sName.indexOf( '*' ) ) );
               sSuffix = sName.substring( sName.indexOf( '*' ) + 1 );

               if( sSuffix.equals( ".*" ) )
                  sSuffix = "";
            }
            else
               sFilelist = formCorrectDirectory( sName );

            // A bare pattern such as "*.*" has an empty directory part, so the current directory
            // is used.
            if( sFilelist.length() == 0 )
               sFilelist = "." + File.separator;

            if( !(new File( sFilelist ).exists()) )
            {
               System.out.println( "Directory " + sFilelist + " does not exist" );
               recurse = bRecurseSave;
               continue;
            }

            // Splits at the last ".\" into a base directory and a relative part. For example,
            // ".\sub\" gives base "." and relative "sub\", so entries are named "sub/...". With no
            // ".\" the index is -1, so the base becomes "" and the whole path is relative and
            // becomes part of every entry name.
            int ii = sFilelist.lastIndexOf( ".\\" );
            String sBaseDir = sFilelist.substring( 0, ii + 1 );

            if( ii > -1 )
               sFilelist = sFilelist.substring( ii + 2 );

            String zipfilespec = "";
            File zipfile = new File( sZipName );

            try
            {
               // The archive's canonical path lets zipDirectory skip the archive itself when it
               // lies inside the directory being zipped. If resolution fails, the empty string is
               // passed instead.
               zipfilespec = zipfile.getCanonicalPath();
            }
            catch( Exception exc )
            {}
            // zipDirectory reads the recurse flag that may have just been set by the "-r" prefix.
            // The saved value is put back only after it returns.
            zipDirectory( zipfilespec, zipOut, sBaseDir, sFilelist, sSuffix );
            recurse = bRecurseSave;
         }
      }

      try
      {
         // Closing writes the archive's central directory. Without it, the entries written so far
         // cannot be read back as a ZIP file.
         zipOut.close();
      }
      catch( IOException ioe )
      {
         System.out.println( "Error closing zip file " + sZipName );
         ioe.printStackTrace();
      }
   }

   /**
    * zipDirectory - zip directory
    * 
    * @param destzipfile
    *           canonical path of the zip file being written, which is skipped
    * @param zipOut
    *           ZipOutputStream to write files to
    * @param sBaseDir
    *           string name of base directory to zip files from
    * @param sFilelist
    *           string name of subdirectory to zip files from
    * @param suffix
    *           suffix of files to zip
    */

   static void zipDirectory( String destzipfile, ZipOutputStream zipOut, String sBaseDir,
                             String sFilelist, String suffix )
   {
      // The relative directory is kept apart from the base because it becomes the prefix of every
      // entry name. The joined path is used only to read from disk.
      String sRelativeDir = formCorrectDirectory( sFilelist );
      sFilelist = formCorrectDirectory( sBaseDir ) + sRelativeDir;

      File dir = new File( sFilelist );
      String[] files;

      if( !dir.exists() )
      {
         System.out.println( "Directory " + sFilelist + " does not exist" );
         return;
      }

      // dir.list returns null when the path is not a readable directory. The null check below then
      // adds nothing.
      files = dir.list();

      RandomAccessFile streamIn = null;
      byte[] buffer = new byte[ 1024 ];

      String sRecurse = "";

      if( files != null )
         for( int i = 0; i < files.length; i++ )
         {
            String sSubdirAndFile = sFilelist + files[ i ];
            File file = new File( sSubdirAndFile );
            // Subdirectories are never added as entries of their own. When recurse is set, their
            // files are added with the subdirectory in their entry name. For example, relative ""
            // plus "img" recurses with relative "img", giving entries "img/...".
            if( file.isDirectory() )
            {
               if( recurse )
                  zipDirectory( destzipfile, zipOut, sBaseDir,
                                sRelativeDir + files[ i ], suffix );
            }
            else
            {
               // With an empty suffix every file is added. Otherwise the test is a case-sensitive
               // endsWith on the bare file name.
               boolean zip = false;
               if( suffix.length() == 0 )
                  zip = true;
               else if( files[ i ].endsWith( suffix ) )
                  zip = true;
               String canonpath = "";
               try
               {
                  canonpath = file.getCanonicalPath();
               }
               catch( Exception exc )
               {}

               // Skips the archive being written, with the comparison ignoring case, so the
               // archive is not read into itself.
               if( canonpath.equalsIgnoreCase( destzipfile ) )
                  zip = false;
               if( zip )
               {
                  RandomAccessFile stream = null;

                  try
                  {
                     // Same two-pass scheme as in zip: the CRC comes first so that size and CRC
                     // are known before putNextEntry, as a STORED entry requires.
                     CRC32 crc = new CRC32();
                     stream = new RandomAccessFile( sSubdirAndFile, "r" );
                     int n;

                     do
                     {
                        n = stream.read( buffer );
                        if( n != -1 )
                           crc.update( buffer, 0, n );
                     }
                     while( n != -1 );
                     stream.close();
                     stream = new RandomAccessFile( sSubdirAndFile, "r" );

                     File in = new File( sSubdirAndFile );
                     String sfile = in.getName();
                     // The entry name is the path relative to the base plus the file name, with
                     // backslashes turned into '/'. For example, "sub\" plus "a.txt" gives
                     // "sub/a.txt".
                     String sEntry = sRelativeDir + sfile;
                     ZipEntry ze = new ZipEntry( sEntry.replace( '\\', '/' ) );
                     ze.setSize( in.length() );
                     ze.setTime( in.lastModified() );
                     ze.setMethod( compression );
                     ze.setCrc( crc.getValue() );

                     zipOut.putNextEntry( ze );

                     do
                     {
                        n = stream.read( buffer );
                        if( n != -1 )
                           zipOut.write( buffer, 0, n );
                     }
                     while( n != -1 );

                     // A failed file prints its stack trace and the loop goes on with the next
                     // name. The stream shared with the caller stays open for later entries.
                     zipOut.closeEntry();
                     stream.close();
                  }
                  catch( IOException exc )
                  {
                     exc.printStackTrace();
                  }
               }
            }
         }
   }

   /**
    * Unzip files from zip file
    * 
    * @param sZipName
    *           zip file name
    * @param vNames
    *           names of files to unzip
    * @param destDir
    *           destination directory to put unzipped files
    */

   static void unzip( String sZipName, Vector vNames, String destDir )
   {
      String sDestdir = "";

      // The separator is appended here, so each entry name can be concatenated directly to form
      // its output path.
      if( destDir != null && destDir.length() > 0 )
         sDestdir = destDir + File.separator;

      // A null or empty name list means every entry is extracted. Otherwise only entries whose
      // stored name exactly matches a listed name are extracted, with case counting.
      boolean all = true;
      if( vNames != null && vNames.size() > 0 )
         all = false;

      try
      {
         ZipFile zf = new ZipFile( sZipName );
         RandomAccessFile out = null;
         InputStream streamIn = null;
         // include starts true and is only reassigned when a name list was given, so in
         // extract-all mode it stays true for every entry.
         boolean include = true;
         byte[] buffer = new byte[ 1024 ];
         for( Enumeration e = zf.entries(); e.hasMoreElements(); )
         {
            ZipEntry ze = (ZipEntry) e.nextElement();

            if( all == false )
               if( vNames.contains( ze.getName() ) )
                  include = true;
               else
                  include = false;

            if( include )
            {
               // The output path is the destination prefix plus the stored entry name, which may
               // contain '/' separators and subdirectories.
               String destPath = sDestdir + ze.getName();

               File baseDir = new File( sDestdir.length() > 0 ? sDestdir : "." );
               // Canonical paths resolve ".." and links, so an entry such as "../x" that would
               // land outside the destination (or the current directory when none is given) is
               // reported and skipped.
               if( !isInsideDirectory( baseDir, new File( formCorrectFile( destPath ) ) ) )
               {
                  System.out.println( "Entry " + ze.getName()
                                      + " is outside the destination directory, not extracted" );
                  continue;
               }

               // Finds the last separator of either kind so that the parent directories can be
               // made before the file is opened.
               int l = destPath.lastIndexOf( "/" );
               if( l < 0 )
                  l = destPath.lastIndexOf( "\\" );

               // mkdirs creates every missing parent. For example, "out/a/b/c.txt" creates
               // "out/a/b". For a directory entry such as "sub/", this step is what creates the
               // directory itself.
               if( l >= 0 )
               {
                  String sDir = formCorrectFile( destPath.substring( 0, l ) );
                  String sFilename = formCorrectFile( destPath.substring( l + 1 ) );
                  File dirFile = new File( sDir );
                  if( !dirFile.isDirectory() )
                     dirFile.mkdirs();
               }

               // A directory entry ("sub/") is made by the step above and has no data.
               if( ze.isDirectory() )
                  continue;

               // Each entry's stream is read to its end, and the output file is closed before the
               // next entry is opened.
               streamIn = zf.getInputStream( ze );
               out = new RandomAccessFile( formCorrectFile( destPath ), "rw" );
               // "rw" keeps an existing file's length, so a longer old file is cut to the entry.
               out.setLength( 0 );
               int n;

               // An EOFException ends the copy quietly, and the bytes already written are kept.
               try
               {
                  do
                  {
                     n = streamIn.read( buffer );
                     if( n != -1 )
                        out.write( buffer, 0, n );
                  }
                  while( n != -1 );
               }
               catch( EOFException eof )
               {}

               out.close();
            }
         }
         // Any IOException, including one from opening the archive, skips straight to the catch.
         // That ends the whole extraction, leaving the entries already written in place.
         zf.close();
      }
      catch( IOException ioe )
      {
         ioe.printStackTrace();
      }
   }

   /**
    * isInsideDirectory - tell whether a file lies within a directory
    * 
    * @param baseDir
    *           directory that must contain the file
    * @param target
    *           file to test
    * @return true if target resolves to baseDir or a path below it
    */

   private static boolean isInsideDirectory( File baseDir, File target ) throws IOException
   {
      // Both paths are made canonical so that "." segments, ".." segments and links are resolved
      // before comparing.
      String basePath = baseDir.getCanonicalPath();
      String targetPath = target.getCanonicalPath();
      if( targetPath.equals( basePath ) )
         return true;
      // The separator is appended so that a sibling with a longer name does not pass. For example,
      // with base "/home/x", the target "/home/xy/f" fails because the prefix is "/home/x/". A
      // base that is a filesystem root already ends with a separator, so nothing is added.
      String prefix = basePath.endsWith( File.separator ) ? basePath : basePath + File.separator;
      // For example, base "/home/x" and entry "../a" resolve to target "/home/a", which does not
      // start with "/home/x/", so the result is false.
      return targetPath.startsWith( prefix );
   }

   /**
    * viewzip view contents of file in zip file
    * 
    * @param sZipName
    *           zip file name
    * @param sEntry
    *           name of file in zip file
    */

   static void viewzip( String sZipName, String sEntry )
   {
      // An empty or null entry name prints every entry. Otherwise only names equal to sEntry,
      // ignoring case, are printed.
      boolean all = true;
      if( sEntry != null && sEntry.length() > 0 )
         all = false;

      try
      {
         ZipFile zf = new ZipFile( sZipName );

         RandomAccessFile out = null;
         InputStream streamIn = null;
         boolean include = true;
         byte[] buffer = new byte[ 1024 ];
         for( Enumeration e = zf.entries(); e.hasMoreElements(); )
         {
            ZipEntry ze = (ZipEntry) e.nextElement();

            if( all == false )
               if( ze.getName().equalsIgnoreCase( sEntry ) )
                  include = true;
               else
                  include = false;

            if( include )
            {
               // The entry's bytes go straight to standard output, decoded with the platform's
               // default charset one buffer at a time.
               streamIn = zf.getInputStream( ze );
               int n;
               do
               {
                  n = streamIn.read( buffer );
                  if( n != -1 )
                     System.out.print( new String( buffer, 0, n ) );
               }
               while( n != -1 );
            }
         }
         zf.close();
      }
      catch( IOException ioe )
      {
         ioe.printStackTrace();
      }
   }

   /**
    * pad() - pad function
    * 
    * @param s
    *           string to pad
    * @param n
    *           width to pad to
    */

   public static String pad( String s, int n )
   {
      String padding = "                                          ";
      // nPad is how many spaces are needed to reach width n. A string already at or past n is
      // returned unchanged, never cut.
      int nPad = n - s.length();

      // Left-aligns by adding spaces after the text. For example, pad("ab", 5) gives "ab" followed
      // by three spaces.
      if( nPad > 0 )
         return (s + padding.substring( 0, nPad ));

      return s;
   }

   /**
    * padR() - pad function to right fill
    * 
    * @param s
    *           string to pad
    * @param n
    *           width to pad to
    */

   public static String padR( String s, int n )
   {
      String padding = "                                          ";
      // Right-aligns by adding spaces before the text. For example, padR("12 Bytes", 15) puts 7
      // spaces in front of the 8 characters.
      int nPad = n - s.length();

      if( nPad > 0 )
         return (padding.substring( 0, nPad ) + s);

      return s;
   }

   /**
    * formCorrectDirectory
    * <p>
    * force correct for differences in OS displays of file lists
    * <p>
    * 
    * @param sFile
    *           string file name
    * @return string with os format of directory
    */

   static String formCorrectDirectory( String sFile )
   {
      String sTempFile = "";
      // An empty name stays empty instead of becoming a bare separator. The callers rely on this
      // to detect "no directory given".
      if( sFile.length() == 0 )
         return sTempFile;

      // Both kinds of slash become the platform separator. For example, on Windows "a/b" becomes
      // "a\b".
      sTempFile = sFile.replace( '\\', File.separatorChar );
      sTempFile = sTempFile.replace( '/', File.separatorChar );

      // Exactly one trailing separator is guaranteed, so a file name can be appended directly. For
      // example, "a\b" gives "a\b\" and "a\b\" is left unchanged.
      if( sTempFile.charAt( sTempFile.length() - 1 ) == File.separatorChar )
         return sTempFile;
      else
         return sTempFile + File.separator;
   }

   /**
    * formCorrectFile
    * <p>
    * force correct for differences in OS displays of file lists
    * <p>
    * 
    * @param sFile
    *           string file name
    * @return string with os format of file
    */

   static String formCorrectFile( String sFile )
   {
      String sTempFile = sFile;

      // Each replacement runs only when the platform separator differs from that slash. Mixed
      // separators in an entry name such as "sub/a.txt" end up in the local form.
      if( File.separatorChar != '/' )
         sTempFile = sTempFile.replace( '/', File.separatorChar );

      if( File.separatorChar != '\\' )
         sTempFile = sTempFile.replace( '\\', File.separatorChar );

      return sTempFile;
   }

   /**
    * Zip files into zip
    * 
    * @param sZipName
    *           zip filename
    * @param sDirectory
    *           directory the file names are relative to
    * @param vNames
    *           names of files to zip
    */

   static void zip( String sZipName, String sDirectory, Vector vNames )
   {
      ZipOutputStream zipOut = null;
      RandomAccessFile streamIn = null;
      byte[] buffer = new byte[ 1024 ];

      String sRecurse = "";
      // The directory is normalised once to end in a separator, so each name can be appended
      // directly when reading from disk.
      String sBaseDir = formCorrectDirectory( sDirectory );

      try
      {
         // Opened the same way as in the two-argument zip: no append, and the method returns if
         // the archive cannot be created.
         zipOut = new ZipOutputStream( new FileOutputStream( sZipName, append ) );
      }
      catch( Exception exc )
      {
         System.out.println( "Cannot create zip file " + sZipName );
         return;
      }

      for( int i = 0; i < vNames.size(); i++ )
      {
         String name = (String) vNames.elementAt( i );
         // Files are read from base plus name, but the entry keeps only the name as given. For
         // example, with directory "c:\src", "lib\a.txt" is read from "c:\src\lib\a.txt" and
         // stored as "lib/a.txt".
         File in = new File( sBaseDir + name );

         if( in.isFile() )
         {
            try
            {
               CRC32 crc = new CRC32();
               streamIn = new RandomAccessFile( sBaseDir + name, "r" );
               int n;

               do
               {
                  n = streamIn.read( buffer );
                  if( n != -1 )
                     crc.update( buffer, 0, n );
               }
               while( n != -1 );
               streamIn.close();

               // Same CRC-first two-pass order as in the two-argument zip. The stored name has no
               // base directory and no ".\" stripping.
               ZipEntry ze = new ZipEntry( name.replace( '\\', '/' ) );
               ze.setMethod( compression );
               ze.setSize( in.length() );
               ze.setTime( in.lastModified() );
               ze.setCrc( crc.getValue() );
               zipOut.putNextEntry( ze );

               streamIn = new RandomAccessFile( sBaseDir + name, "r" );

               do
               {
                  n = streamIn.read( buffer );
                  if( n != -1 )
                     zipOut.write( buffer, 0, n );
               }
               while( n != -1 );

               zipOut.closeEntry();
               streamIn.close();
            }
            catch( IOException exc )
            {
               System.out.println( "Error adding file " + sBaseDir + name );
               exc.printStackTrace();
            }
         }
         else
         {
            boolean bRecurseSave = recurse;
            // As in the other zip, the "-r" prefix raises recurse only for this name, and both
            // exit paths below put back the saved value.
            if( name.startsWith( "-r" ) )
            {
               recurse = true;
               name = name.substring( 2 );
            }

            File file = new File( sBaseDir + name );
            String sFilelist = "";
            String sSuffix = "";

            // The wildcard split matches the two-argument zip. The directory part is relative to
            // sBaseDir when one is set.
            if( name.indexOf( '*' ) > -1 )
            {
               sFilelist = formCorrectDirectory( name.substring( 0, name.indexOf( '*' ) ) );
               sSuffix = name.substring( name.indexOf( '*' ) + 1 );

               if( sSuffix.equals( ".*" ) )
                  sSuffix = "";
            }
            else
               sFilelist = formCorrectDirectory( name );

            // The base is taken from the name only when no directory was given. Once set, sBaseDir
            // stays in effect for the following names.
            if( sBaseDir.length() == 0 )
            {
               if( sFilelist.length() == 0 )
                  sFilelist = "." + File.separator;

               int ii = sFilelist.lastIndexOf( ".\\" );
               sBaseDir = sFilelist.substring( 0, ii + 1 );

               if( ii > -1 )
                  sFilelist = sFilelist.substring( ii + 2 );
            }

            // The existence check uses the base joined with the relative part. The message shows
            // only the relative part.
            if( !(new File( sBaseDir + sFilelist )).exists() )
            {
               System.out.println( "Directory " + sFilelist + " does not exist" );
               recurse = bRecurseSave;
               continue;
            }

            String zipfilespec = "";
            File zipfile = new File( sZipName );
            try
            {
               zipfilespec = zipfile.getCanonicalPath();
            }
            catch( Exception exc )
            {}
            // Passes the base and relative directory separately, so entry names are relative to
            // sBaseDir. For example, base "c:\src\" with "*.txt" gives an empty relative part and
            // entries named just "a.txt".
            zipDirectory( zipfilespec, zipOut, sBaseDir, sFilelist, sSuffix );
            recurse = bRecurseSave;
         }
      }

      try
      {
         zipOut.close();
      }
      catch( IOException ioe )
      {
         System.out.println( "Error closing zip file " + sZipName );
         ioe.printStackTrace();
      }
   }

   /**
    * copy files to another directory
    * 
    * @param sDestination
    *           destination directory
    * @param vNames
    *           names of files to copy
    */

   public static void copy( String sDestination, Vector vNames )
   {
      RandomAccessFile streamIn = null;
      RandomAccessFile streamOut = null;
      byte[] buffer = new byte[ 1024 ];

      String szFilename = "";
      // The destination is normalised to end in a separator so that a bare file name can be
      // appended.
      String sDestdir = formCorrectDirectory( sDestination );
      String sDirectory = "";

      for( int i = 0; i < vNames.size(); i++ )
      {
         // Each name has its slashes changed to the platform separator before the
         // file-or-directory test.
         String name = formCorrectFile( (String) vNames.elementAt( i ) );
         File in = new File( name );

         // Only regular files are copied directly. Anything else, including a "-r"-prefixed name
         // or a wildcard, is handled as a directory pattern below.
         if( in.isFile() )
         {
            try
            {
               // determine the file name for the new file
               String sNewFilename = name;
               String sFileName = "";
               String sBasename = "";
               // Only the final name component is kept, so copied files land flat in the
               // destination. For example, "src/a/b.txt" copied to "out" becomes "out/b.txt".
               int j1 = sNewFilename.lastIndexOf( File.separator );
               if( j1 > -1 )
                  sNewFilename = sNewFilename.substring( j1 + 1 ); // get only the filename
                                                                  // portion

               // build the full filename
               sNewFilename = sDestdir + sNewFilename;

               // Missing parent directories of the target are created before it is opened.
               int j = sNewFilename.lastIndexOf( File.separator );
               if( j >= 0 )
               {
                  sBasename = sNewFilename.substring( 0, j );
                  sFileName = sNewFilename.substring( j + 1 );
                  File fTarget = new File( sBasename + File.separator );
                  if( !fTarget.isDirectory() )
                     fTarget.mkdirs();
               }

               // see if the source file and destination file names match
               File destFile = new File( sNewFilename );
               // Comparing canonical paths catches the same file reached through different
               // spellings, before the delete below could remove the source.
               if( in.getCanonicalPath().equals( destFile.getCanonicalPath() ) )
               {
                  System.out.println( "You can't copy " + name + " file onto itself" );
                  return;
               }

               // delete old file to clear it up
               destFile.delete();

               streamIn = new RandomAccessFile( name, "r" );
               // "rw" keeps an existing file's length, so the old file has to be deleted first.
               // Otherwise a longer old file would leave stale bytes after the copied data.
               streamOut = new RandomAccessFile( sNewFilename, "rw" );
               int n;

               do
               {
                  n = streamIn.read( buffer );
                  if( n != -1 )
                     streamOut.write( buffer, 0, n );
               }
               while( n != -1 );

               streamOut.close();
               streamIn.close();
            }
            catch( IOException exc )
            {
               System.out.println( "  Error adding file " + name );
               exc.printStackTrace();
            }
         }
         else
         {
            // name is directory
            boolean bRecurseSave = recurse; // save recurse
            if( name.startsWith( "-r" ) ) // check for directories and do recursion
            {
               recurse = true;
               name = name.substring( 2 );
            }

            File file = new File( name );
            String sFilelist = "";
            String sSuffix = "";

            if( name.indexOf( '*' ) > -1 )
            {
               // determine the path and suffix to match on name
               sFilelist = formCorrectDirectory( name.substring( 0, name.indexOf( '*' ) ) );
               sSuffix = name.substring( name.indexOf( '*' ) + 1 );

               if( sSuffix.equals( ".*" ) )
                  sSuffix = "";
            }
            else
               sFilelist = formCorrectDirectory( name );

            // An empty directory part, as from "*.*", means the current directory.
            if( sFilelist.length() == 0 )
               sFilelist = "." + File.separator;

            // check to see if directory exists
            if( !(new File( sFilelist.substring( 0, sFilelist.length() - 1 ) ).exists()) )
            {
               // The existence test drops the trailing separator that formCorrectDirectory added.
               // A missing directory returns at once, so names after it in the vector are not
               // copied.
               System.out.println( "Directory " + sFilelist + " does not exist" );
               return;
            }

            // change sDirectory and sBaseDir to which directory to copy files from
            int i1 = sFilelist.lastIndexOf( "." + File.separator );
            // Splits at the last "." plus separator into a base and a relative directory. For
            // example, "./docs/" gives base "." and relative "docs/". "docs/", which has no "./",
            // is used whole as the base with an empty relative part.
            sDirectory = "";
            String sBaseDir = "";
            if( i1 > -1 )
            {
               sBaseDir = sFilelist.substring( 0, i1 + 1 );
               sDirectory = sFilelist.substring( i1 + 2 );
            }
            else
            {
               sBaseDir = sFilelist;
               sDirectory = "";
            }

            // copyDirectory recreates the relative part under the destination. For example,
            // relative "docs/" with destination "out/" sends files to "out/docs/".
            copyDirectory( sDestdir, sBaseDir, sDirectory, sSuffix );
            recurse = bRecurseSave;
         }
      }
   }

   /**
    * copy files to another directory, passing file errors on to the caller
    * 
    * @param sDestination
    *           destination directory
    * @param vNames
    *           names of files to copy
    */

   public static void copyThrowError( String sDestination, Vector vNames )
      throws IOException
   {
      RandomAccessFile streamIn = null;
      RandomAccessFile streamOut = null;
      byte[] buffer = new byte[ 1024 ];

      String szFilename = "";
      // Same path rules as copy. The difference is that a failure while copying a single file
      // propagates to the caller instead of being printed.
      String sDestdir = formCorrectDirectory( sDestination );
      String sDirectory = "";

      for( int i = 0; i < vNames.size(); i++ )
      {
         String name = formCorrectFile( (String) vNames.elementAt( i ) );
         File in = new File( name );

         if( in.isFile() )
         {
            try
            {
               // determine the file name for the new file
               String sNewFilename = name;
               String sFileName = "";
               String sBasename = "";
               int j1 = sNewFilename.lastIndexOf( File.separator );
               if( j1 > -1 )
                  sNewFilename = sNewFilename.substring( j1 + 1 ); // get only the filename
                                                                  // portion

               // build the full filename
               sNewFilename = sDestdir + sNewFilename;

               int j = sNewFilename.lastIndexOf( File.separator );
               if( j >= 0 )
               {
                  sBasename = sNewFilename.substring( 0, j );
                  sFileName = sNewFilename.substring( j + 1 );
                  File fTarget = new File( sBasename + File.separator );
                  if( !fTarget.isDirectory() )
                     fTarget.mkdirs();
               }

               // see if the source file and destination file names match
               File destFile = new File( sNewFilename );
               if( in.getCanonicalPath().equals( destFile.getCanonicalPath() ) )
               {
                  System.out.println( "You can't copy " + name + " file onto itself" );
                  return;
               }

               // delete old file to clear it up
               destFile.delete();

               streamIn = new RandomAccessFile( name, "r" );
               streamOut = new RandomAccessFile( sNewFilename, "rw" );
               int n;

               do
               {
                  n = streamIn.read( buffer );
                  if( n != -1 )
                     streamOut.write( buffer, 0, n );
               }
               while( n != -1 );

               streamOut.close();
               streamIn.close();
            }
            catch( IOException exc )
            {
               // Rethrowing ends the loop at the first failing file. Names after it are not
               // copied.
               throw exc;
            }
         }
         else
         {
            // name is directory
            boolean bRecurseSave = recurse; // save recurse
            if( name.startsWith( "-r" ) ) // check for directories and do recursion
            {
               recurse = true;
               name = name.substring( 2 );
            }

            File file = new File( name );
            String sFilelist = "";
            String sSuffix = "";

            if( name.indexOf( '*' ) > -1 )
            {
               // determine the path and suffix to match on name
               sFilelist = formCorrectDirectory( name.substring( 0, name.indexOf( '*' ) ) );
               sSuffix = name.substring( name.indexOf( '*' ) + 1 );

               if( sSuffix.equals( ".*" ) )
                  sSuffix = "";
            }
            else
               sFilelist = formCorrectDirectory( name );

            if( sFilelist.length() == 0 )
               sFilelist = "." + File.separator;

            // check to see if directory exists
            if( !(new File( sFilelist.substring( 0, sFilelist.length() - 1 ) ).exists()) )
            {
               System.out.println( "Directory " + sFilelist + " does not exist" );
               return;
            }

            // change sDirectory and sBaseDir to which directory to copy files from
            int i1 = sFilelist.lastIndexOf( "." + File.separator );
            sDirectory = "";
            String sBaseDir = "";
            if( i1 > -1 )
            {
               sBaseDir = sFilelist.substring( 0, i1 + 1 );
               sDirectory = sFilelist.substring( i1 + 2 );
            }
            else
            {
               sBaseDir = sFilelist;
               sDirectory = "";
            }

            // The directory branch still goes through copyDirectory, and copyDirectory calls copy,
            // not this method. Errors inside a directory are therefore printed, not thrown.
            copyDirectory( sDestdir, sBaseDir, sDirectory, sSuffix );
            recurse = bRecurseSave;
         }
      }
   }

   /**
    * copyDirectory - copy files of a directory
    * 
    * @param sDestination
    *           destination directory
    * @param sBaseDir
    *           string name of base directory to copy files from
    * @param sFilelist
    *           string name of subdirectory to copy files from
    * @param suffix
    *           suffix of files to copy
    */

   static void copyDirectory( String sDestination, String sBaseDir, String sFilelist,
                              String suffix )
   {
      // The untouched relative name is kept because it is appended to the destination for the
      // final copy call.
      String sSubdir = sFilelist;
      String sRelativeDir = formCorrectDirectory( sFilelist );
      // The joined base and relative path is where files are listed from. The relative part alone
      // drives the recursive calls.
      sFilelist = formCorrectDirectory( sBaseDir ) + sRelativeDir;

      File dir = new File( sFilelist );
      String[] files;

      if( !dir.exists() )
      {
         System.out.println( "Directory " + sFilelist + " does not exist" );
         return;
      }

      // A null listing, for a path that is not a readable directory, skips both the collection and
      // the copy.
      files = dir.list();
      RandomAccessFile streamIn = null;
      RandomAccessFile streamOut = null;
      byte[] buffer = new byte[ 1024 ];

      String sRecurse = "";
      int i;

      if( files != null )
      {
         Vector vNames = new Vector();

         for( i = 0; i < files.length; i++ )
         {
            String sSubdirAndFile = "";
            // In the current directory the bare name is used, so copy sees "a.txt" instead of
            // "./a.txt".
            if( sFilelist.equals( "." + File.separator ) )
               sSubdirAndFile = files[ i ];
            else
               sSubdirAndFile = sFilelist + files[ i ];

            File file = new File( sSubdirAndFile );
            // With recurse set, a subdirectory is copied by its own recursive call as soon as it
            // is met. That happens before this directory's files, which are copied after the loop.
            if( file.isDirectory() )
            {
               if( recurse )
                  copyDirectory( sDestination, sBaseDir,
                                 sRelativeDir + files[ i ], suffix );
            }
            else
            {
               boolean zip = false;
               if( suffix.length() == 0 )
                  zip = true;
               else if( files[ i ].endsWith( suffix ) )
                  zip = true;
               if( zip )
               {
                  // Only names that failed isDirectory are collected. The nested copy call
                  // therefore sends each one down its file branch, so the mutual recursion between
                  // copy and copyDirectory stops here.
                  vNames.addElement( sSubdirAndFile );
               }
            }
         }

         // Files go to the destination plus the raw relative name. For example, "out/" plus
         // "docs/img" gives "out/docs/img", where copy creates any missing directories.
         copy( sDestination + sSubdir, vNames );
      }
   }

   /**
    * copyDirectorySaveStructure - copy files of a directory keeping their
    * relative paths
    * 
    * @param sDestination
    *           destination directory
    * @param sBaseDir
    *           string name of base directory to copy files from
    * @param sFilelist
    *           string name of subdirectory to copy files from
    * @param suffix
    *           suffix of files to copy
    */

   static void copyDirectorySaveStructure( String sDestination, String sBaseDir,
                                           String sFilelist, String suffix )
   {
      // Paths are built as in copyDirectory: a relative part kept for naming, joined with the base
      // for listing.
      String sRelativeDir = formCorrectDirectory( sFilelist );
      sFilelist = formCorrectDirectory( sBaseDir ) + sRelativeDir;

      File dir = new File( sFilelist );
      String[] files;

      if( !dir.exists() )
      {
         System.out.println( "  Directory " + sFilelist + " does not exist" );
         return;
      }

      files = dir.list();
      RandomAccessFile streamIn = null;
      RandomAccessFile streamOut = null;
      byte[] buffer = new byte[ 1024 ];

      String sRecurse = "";
      int i;

      // A path that lists as null is reported and ends the call. The files != null test below
      // therefore always holds when reached.
      if( files == null )
      {
         System.out.println( "  files are null" );
         return;
      }

      if( files != null )
      {
         Vector vNames = new Vector();

         for( i = 0; i < files.length; i++ )
         {
            String sSubdirAndFile = "";
            // The current-directory test compares with the literal ".\", which is the normalised
            // form only where the separator is a backslash.
            if( sFilelist.equals( ".\\" ) )
               sSubdirAndFile = files[ i ];
            else
               sSubdirAndFile = sFilelist + files[ i ];

            File file = new File( sSubdirAndFile );
            if( file.isDirectory() )
            {
               if( recurse )
                  copyDirectorySaveStructure( sDestination, sBaseDir,
                                              sRelativeDir + files[ i ], suffix );
            }
            else
            {
               boolean zip = false;
               if( suffix.length() == 0 )
                  zip = true;
               else if( files[ i ].endsWith( suffix ) )
                  zip = true;
               // Names are collected relative to the base directory, not joined with it. copy
               // opens each as a path of its own, relative to the working directory.
               if( zip )
                  vNames.addElement( sRelativeDir + files[ i ] );
            }
         }

         // All collected names go to the one destination given, and copy keeps only each name's
         // final component there.
         copy( sDestination, vNames );
      }
   }

}
