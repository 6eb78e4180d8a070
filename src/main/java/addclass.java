/*
 * Packs arbitrary files into an existing Java class file as extra attributes and writes the result
 * to a new class file. main first reads the source class through ClassFile. It then builds an
 * argument array whose slots 0 and 1 are the input and output class paths and whose other slots
 * are the files to add, taken from the command line, a list file or a directory wildcard. Each
 * file becomes one name entry plus one entry per chunk of at most 64000 bytes, each paired with a
 * new ConstantPoolItem numbered from one shared counter. The ClassFile is written out last.
 */
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;

public class addclass {

	public static void main(String[] argv) {
		// At least three arguments are needed: the input class, the output class, and then files,
		// a "*.*" directory spec, or -l followed directly by a list file path.
		if (argv.length < 3) {
			System.out.println("addclass class_file new_class_file files_to_add...|-lfile_list");
			System.exit(1);
		}
		try {
			String					dirPrefix		= "";
			FileInputStream			fis				= new FileInputStream(argv[0]);
			System.out.println("Creating class file "+argv[1]);
			ClassFile				classFile		= new ClassFile();

			// The class must be parsed before anything else, since every later step adds to this
			// ClassFile and finally writes it out.
			if (!classFile.read(fis))
			{
			    System.out.println("Unable to read "+argv[0]+" class file.");
			    System.exit(1);
			}
			
			fis.close();

			String[]	argv2	= null;

			if (argv[2].startsWith("-l")) {
				// file list: count the entries first, then collect them
				String	fileListFile	= argv[2].substring(2);
				// Starts at 2 so the array sized from this count keeps slots 0 and 1 for the class
				// paths; the count pass and the fill pass must accept exactly the same lines, or
				// the fill pass overruns or leaves null slots.
				int 	fileCnt			= 2;
				try {
					RandomAccessFile fileList = new RandomAccessFile(fileListFile,"r");
					boolean done=false;
					while (!done) {
						try {
							String	line	= fileList.readLine();

							// readLine returns null at end of file, so trim throws and the outer
							// catch ends the loop; any other exception while handling a line also
							// ends it.
							line = line.trim();
							// A line naming an existing path counts as one entry even when it is a
							// directory; the add loop later skips anything that is not a regular
							// file.
							if (new File(line).exists()) {
								fileCnt++;
							}
							else if (line.endsWith("*.*")) {
								int		index	= line.length()-3;
								String	curDir	= "."+System.getProperty("file.separator");
								if (index > 0)
								    curDir = line.substring(0,index);
				
								try {
									File 	f 		= new File(curDir);
									String[] 	filez 	= f.list();
									// Remembered so stored entry names are made relative to the
									// last "*.*" directory seen; plain paths and prefix wildcards
									// leave it unchanged.
									dirPrefix=curDir;
								    for (int i = 0; i < filez.length; i++) {
								        if (new File(curDir+filez[i]).isFile()) {
											fileCnt++;
								        }
								    }
								}
								catch (Exception err) {}

							}
							else if (line.endsWith("*")) {
					
								// For "lib/Foo*" the index is 3, curDir is "lib/" and fileNameBeg
								// is "Foo"; with no separator the index is -1, so the whole spec
								// minus the star becomes the name prefix searched in the current
								// directory.
								int 	index 			= Math.max(line.lastIndexOf("\\"),line.lastIndexOf("/"));
								String	curDir			= "."+System.getProperty("file.separator");
								String	origSpec		= line.substring(0,line.length()-1);
								String	fileNameBeg		= origSpec;
				
								if (index > 0) {
									curDir = line.substring(0,index+1);
								}
								
								fileNameBeg = line.substring(index+1,line.length()-1);

								try {
									File 	f 		= new File(curDir);
									String[] 	filez 	= f.list();
								    for (int i = 0; i < filez.length; i++) {
								        if (new File(curDir+filez[i]).isFile() && filez[i].startsWith(fileNameBeg)) {
											fileCnt++;
								        }
								    }
								}
								catch (Exception err) {}
							
							}
						}
						catch (Exception err) {
							// end of the list
							done=true;
						}
					}

					fileList.close();

					// The second pass rereads the list from the start and applies the same rules,
					// now storing paths; only this pass reports lines that match nothing.
					argv2=new String[fileCnt];
					argv2[0]=argv[0];
					argv2[1]=argv[1];

					fileList = new RandomAccessFile(fileListFile,"r");
					done=false;
					int curFile=2;
					while (!done) {
						try {
							String	line	= fileList.readLine();
							line=line.trim();
							if (new File(line).exists()) {
								argv2[curFile]=line;
								curFile++;
							}
							else if (line.endsWith("*.*")) {

								int		index	= line.length()-3;
								String	curDir	= "."+System.getProperty("file.separator");
								if (index > 0)
								    curDir = line.substring(0,index);

								try {
									File 	f 		= new File(curDir);
									String[] 	filez 	= f.list();
									dirPrefix = curDir;
								    for (int i = 0; i < filez.length; i++) {
								        if (new File(curDir+filez[i]).isFile()) {
											argv2[curFile] = curDir+filez[i];
											curFile++;
								        }
								    }
								}
								catch (Exception err) {System.out.println("ERROR");err.printStackTrace();}

							}
							else if (line.endsWith("*")) {
					
								int 	index 			= Math.max(line.lastIndexOf("\\"),line.lastIndexOf("/"));
								String	curDir			= "."+System.getProperty("file.separator");
								String	origSpec		= line.substring(0,line.length()-1);
								String	fileNameBeg		= origSpec;
				
								if (index > 0) {
									curDir 		= line.substring(0,index+1);
								}
								
								fileNameBeg = line.substring(index+1,line.length()-1);
								
								try {
									File 	f 		= new File(curDir);
									String[] 	filez 	= f.list();
								    for (int i = 0; i < filez.length; i++) {
								        if (new File(curDir+filez[i]).isFile() && filez[i].startsWith(fileNameBeg)) {
											argv2[curFile] = curDir+filez[i];
											curFile++;
								        }
								    }
								}
								catch (Exception err) {}
							
							}
							else
								System.out.println("File "+line+" does not exist");
						}
						catch (Exception err) {
							done=true;
						}
					}

					fileList.close();
				}
				catch (Exception err) {
					System.out.println("ERROR");
					err.printStackTrace();
					return;
				}

			}
			else if (argv[2].endsWith("*.*")) {
				// Same "*.*" handling as in a list file, but the directory is listed once and
				// walked twice: first to size the array, then to fill it.
				int index = argv[2].length()-3;
				String curDir="."+System.getProperty("file.separator");
				if (index > 0) {
				    curDir = argv[2].substring(0,index);
				}
				int fileCnt = 2;
				try {
					File f = new File(curDir);
					System.out.println("Looking at dir="+curDir+".");
					String[] filez = f.list();
					dirPrefix = curDir;
				    for (int i = 0; i < filez.length; i++) {
				        if (new File(curDir+filez[i]).isFile())
					      fileCnt++;
				    }
					argv2=new String[fileCnt];
					argv2[0]=argv[0];
					argv2[1]=argv[1];
					int curFile=2;
				    for (int i = 0; i < filez.length; i++) {
				        if (new File(curDir+filez[i]).isFile()) {
					      argv2[curFile]=curDir+filez[i];
					      curFile++;
						}
				    }
				}
				catch (Exception err) {System.out.println("ERROR");err.printStackTrace();}
			}
			else
				argv2=argv;


			// Chunk size for file data; it stays below 65536 so a chunk length fits the two length
			// bytes, and 64000 is stored as 250 and 0.
			int			bufSize			= 64000;

			int			retCode			= -1;
			// Shared counter for constant pool item numbers and entry names; each name entry and
			// each data chunk takes the next value.
			int 		iConstIndex		= 1;
			String 		sClassName		= argv2[0];
			// Strips everything up to the last "..\" or "../" and then the wildcard directory, so
			// "../out/a.class" becomes "out/a.class"; input names get the same treatment so the
			// class file itself can be recognised among them.
			int 		idxTwoDots		= sClassName.lastIndexOf("..\\");
			int 		idxTwoSlash		= sClassName.lastIndexOf("../");
			if (idxTwoSlash > idxTwoDots)
				idxTwoDots = idxTwoSlash;

			if (idxTwoDots > -1)
				sClassName	= sClassName.substring(idxTwoDots+3);
			
			if (sClassName.startsWith(dirPrefix))
				sClassName = sClassName.substring(dirPrefix.length());

			for (int iFile=2;iFile<argv2.length;iFile++) {
				File f = new File(argv2[iFile]);
				String sInputName = argv2[iFile];

				idxTwoDots 	= sInputName.lastIndexOf("..\\");
				idxTwoSlash = sInputName.lastIndexOf("../");
				if (idxTwoSlash > idxTwoDots)
					idxTwoDots = idxTwoSlash;

				if (idxTwoDots > -1)
					sInputName	= sInputName.substring(idxTwoDots+3);

				if (sInputName.startsWith(dirPrefix))
					sInputName = sInputName.substring(dirPrefix.length());

				// don't add yourself
				if (f.isFile() && !(sInputName.equals(sClassName))) {
					RandomAccessFile	inFile			= new RandomAccessFile(argv2[iFile],"r");
					String				constIndex			= Integer.toString(iConstIndex);
					iConstIndex++;

					ConstantPoolItem	constPoolItem	= new ConstantPoolItem(constIndex);
					classFile.addConstantPoolItem(constPoolItem);
					AttributeItem 		attributeItem	= null;

					String				digits;

					// Pads the index to seven digits so "ITJ" plus the digits is ten bytes, e.g.
					// index 5 gives "ITJ0000005"; the copy loops take exactly ten bytes.
					digits = constIndex;
					while (digits.length() < 7)
						digits = "0"+digits;

					String				name			= "ITJ"+digits;

					// Counted in the platform default charset, the same encoding used to copy the
					// name bytes below.
					int nameLen = sInputName.getBytes().length;
					// Layout: 10 name bytes, a 2-byte big-endian length, a 1-byte kind flag, then
					// the payload. "a/x.class" has 9 bytes, so the array is 22 bytes with 0
					// and 9 at offsets 10 and 11.
					byte attrNameBytes[] = new byte[13+nameLen];
					byte b[];
					b = name.getBytes();
					for (int i=0;i<10;i++)
					attrNameBytes[i]=b[i];
					// length
					attrNameBytes[10] = (byte)(nameLen / 256);
					attrNameBytes[11] = (byte)(nameLen % 256);
					attrNameBytes[12] = 1;	// entry holds the file name
					b=sInputName.getBytes();
					for (int i=0;i<nameLen;i++)
					attrNameBytes[13+i]=b[i];


					attributeItem = new AttributeItem(constPoolItem,attrNameBytes);

					classFile.addAttribute(attributeItem);

					System.out.print("Adding "+sInputName);

					int len;
					do {
						// Reading starts at offset 13, leaving room for the same ten-byte name,
						// length and kind header the name entry uses, so a full buffer becomes the
						// entry without another copy.
						byte[] bytes = new byte[13+bufSize];
						len = inFile.read(bytes,13,bufSize);

						if (len != -1) {
							System.out.print(".");

							// For example, a 100000-byte file added first gets item 1 for its
							// name, item 2 for a 64000-byte chunk and item 3 for a 36000-byte
							// chunk; the next file starts at 4.
							constIndex = Integer.toString(iConstIndex);
							constPoolItem	= new ConstantPoolItem(constIndex);
							classFile.addConstantPoolItem(constPoolItem);
					
							digits = constIndex;
							while (digits.length() < 7)
								digits = "0"+digits;
							byte nameBytes[] = ("ITJ"+digits).getBytes();
							for (int i=0;i<10;i++)
							bytes[i]=nameBytes[i];
							// A short read, at end of file or otherwise, is cut to 13 plus the
							// bytes read so the entry carries no unused buffer space, and its
							// header records the shorter length.
							if (len != bufSize) {
								byte trimmed[]=new byte[13+len];
								for (int i=0;i<13+len;i++)
								trimmed[i]=bytes[i];
								bytes = trimmed;
							}
							bytes[10] = (byte)(len / 256);
							bytes[11] = (byte)(len % 256);
							bytes[12] = 0;	// entry holds file data

							attributeItem	= new AttributeItem(constPoolItem,bytes);
							classFile.addAttribute(attributeItem);
							iConstIndex++;
						}
					} while (len != -1);

					inFile.close();
					System.out.println("");
				}
			}

			// Written only after every file has been added; the output path is slot 1 of the
			// effective argument list.
			DataOutputStream		dos		= new DataOutputStream(new FileOutputStream(argv2[1]));

			classFile.write(dos);

		}
		catch (Exception err) {
			err.printStackTrace();
		}
	}

}
