import java.io.File;
import java.io.IOException;
import java.util.Vector;

public class ModifyFile
{
        /**
	 * Delete text between specified  beginning and ending text search strings.
	 * If beginning and end are not found, nothing is done.
	 * @param sBegin The start of the text to be deleted.
	 * @param sEnd The end of the text to be deleted.
	 */
	public void deleteBetween(String sBegin, String sEnd)
	{
		// Both searches run before either result is checked, so a missing begin string makes the
		// end search start at -1, which String.indexOf treats as 0.
		int nBegin = indexOf(sBegin, 0);
		int nEnd = indexOf(sEnd, nBegin);
		int nEndOfLine = findEndOfLine(nEnd);
		// Extends the cut past the line separator so the whole ending line goes, not just up to
		// it; isLS is false past the buffer end, so the last line loses only its text.
		if (isLS(nEndOfLine)) nEndOfLine += ls.length();
		// Nothing is deleted unless the end string lies strictly after the begin string.
		if (nBegin > -1 && nEnd > nBegin)
		{
			deleteText(nBegin, nEndOfLine);
		}
	}

	public static String END = "E";

	public static String BEGIN = "B";

	public static String REPLACE = "R";

	private static String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz~.01234567890_\\/-;:";
	String sVarEquals = "=";
	int nVarEqualsLength = sVarEquals.length();
	String sVarSep = ";";
	char cVarComment = '#';
	boolean bSensitive = true;

	File fOriginal;
	String sOriginal = null;
	String sBackup = null;
	StringBuffer sbWorking;
	String ls = System.getProperty("line.separator");
	private String sFileEOF = "\u001a";

	public ModifyFile()
	{
		sbWorking = new StringBuffer();
	}
	public ModifyFile(String sFileName)
	{
		readFile(sFileName);
	}

	/**
	 * Insert string and add a newline after.  Appends to end of file.
	 * @param sLine String to be appended.
	 */
	public void appendLine(String sLine)
	{
		// Starts a fresh line only when the buffer does not already end in a separator; an empty
		// buffer gives a negative index here, so it gets a leading separator too.
		if (isLS(sbWorking.length() - ls.length()))
			sbWorking.append(sLine).append(ls);
		else
			sbWorking.append(ls).append(sLine).append(ls);
	}

	/**
	 * Append the specified string to end of file (without newline).
	 * @param sText String to be added.
	 */
	public void appendText(String sText)
	{
		sbWorking.append(sText);
	}

	/**
	 * Write the working contents to a backup file named after the original,
	 * using the first free three-digit extension.
	 */
	public void backupFile()
	{
		if (sBackup == null)
		{
			// Runs only once per instance, so later calls keep the first backup name and do not
			// rewrite the backup.
			sBackup = sOriginal;
			int n = sOriginal.lastIndexOf(".");
			if (n > -1) sBackup = sOriginal.substring(0, n);
			char[] cExt = new char[3];
			// Tries extensions 000 through 999 in order and takes the first name with no existing
			// file, e.g. "conf.txt" becomes "conf.000" when that is free.
			for (char ch1 = '0'; ch1 <= '9'; ch1++)
			for (char ch2 = '0'; ch2 <= '9'; ch2++)
			for (char ch3 = '0'; ch3 <= '9'; ch3++)
			{
				cExt[0] = ch1;
				cExt[1] = ch2;
				cExt[2] = ch3;
				File f = new File(sBackup + "." + new String(cExt));
				if (!f.exists())
				{
					// Push all counters past '9' to leave the loops
					ch1 = 'a';
					ch2 = 'a';
					ch3 = 'a';
					sBackup = sBackup + "." + new String(cExt);
				}
			}
			// The backup holds the working buffer as it stands now, so calling this before any
			// edits saves the file as it was read.
			Jfile.writeFile(sBackup, sbWorking.toString());
		}
	}

	/**
	 * Delete all occurances of a string to be matched from working contents.
	 * @param sDelete The text to be deleted.
	 */
	public void deleteText(String sDelete)
	{
		int n = indexOf(sDelete, 0);
		while (n > -1)
		{
			deleteText(n, n + sDelete.length());
			// Each search restarts at 0 after a deletion, because removing text can join two
			// pieces into a new match.
			n = indexOf(sDelete, 0);
			int nNext = n + sDelete.length();
		}
	}

	/**
	 * Delete text from each occurrence of a given string to the end of its line.
	 * If string is not found, nothing is done.
	 * @param sBegin The text the line should contain.
	 */
	public void deleteLine(String sBegin)
	{
		int nBegin = indexOf(sBegin, 0);
		int nStart = nBegin;
		// The cut stops at the line separator, so the separator itself stays and each matched line
		// is left empty rather than removed.
		int nEnd = findEndOfLine(nBegin);
		while (nBegin > -1)
		{
			deleteText(nBegin, nEnd);
			nBegin = indexOf(sBegin, 0);
			nEnd = findEndOfLine(nBegin);
		}
	}

	/**
	 * Comment lines containing a given string.  The whole line will be commented.
	 * If string is not found, nothing is done.
	 * @param sBegin The text the line should contain.
   * @param sComment The comment text to be added
	 */
	public void commentLine(String sBegin, String sComment)
	{
		int n = sBegin.length();
		int nBegin = indexOf(sBegin, 0);
		Vector vOffsets = new Vector();
		while (nBegin > -1)
		{
			int nStart = nBegin;
			while (nStart > 0 && !isLS(nStart - ls.length())) nStart--;
			int nComment = indexOf(sComment, nStart);
			// Lines that already begin with the comment text are skipped, so calling this twice
			// does not double the prefix.
			if (nComment != nStart && !vOffsets.contains(new Integer(nStart))) vOffsets.addElement(new Integer(nStart));
			nBegin = indexOf(sBegin, nBegin + n);
		}
		// Inserts run from the last offset backwards so earlier offsets stay valid while text is
		// added.
		for (int i = vOffsets.size() - 1; i >= 0; i--)
		{
			int nStart = ((Integer)vOffsets.elementAt(i)).intValue();
			sbWorking.insert(nStart, sComment);
		}
	}

	/**
	 * Find text in working contents
	 * @param sText String to be matched.
	 * @param nOffset Offset into working buffer to begin searching.
	 * @return The search position, or -1 if not found.
	 */
	public int indexOf(String sText, int nOffset)
	{
		int n = -1;
		String s = sbWorking.toString();
		if (bSensitive)
		{
			n = s.indexOf(sText, nOffset);
		}
		else
		{
			// Case-insensitive search lowercases both strings, so the returned index assumes
			// lowercasing keeps the length unchanged.
			sText = sText.toLowerCase();
			s = s.toLowerCase();
			n = s.indexOf(sText, nOffset);
		}
		return n;
	}

	/**
   * Insert text after a line containing a given string.
   * @param sLast String to match for last line before insert takes place.
   * @param sInsert String which will be inserted after last line.
	 */
	public void insertLine(String sLast, String sInsert)
	{
		int n = sLast.length();
		int nLast = indexOf(sLast, 0);
		if (nLast > -1)
		{
			nLast = findEndOfLine(nLast + n);
			// When the matched line ends in a separator the new line goes after it; on an
			// unterminated last line a separator is added first.
			if (isLS(nLast)) sbWorking.insert(nLast + ls.length(), sInsert + ls);
			else sbWorking.insert(nLast, ls + sInsert + ls);
		}
		else appendLine(sInsert);
	}

	/**
	* Read specified file from disk into working contents.
	* @param sName Name of file to be read.
	*/
	public void readFile(String sName)
	{
		if (sOriginal == null)
		{
			sOriginal = sName;
			fOriginal = new File(sOriginal);
			String s;
			try
			{
				s = Jfile.readFile(sOriginal);
			}
			catch (IOException e)
			{
				s = "";
			}
			int n = s.length();
			sbWorking = new StringBuffer(n * 2);
			sbWorking.append(s);
			// The end-of-file marker character is turned into a line separator, so a copy written
			// back never contains it.
			replaceAllText(sFileEOF, ls);
    }
  }

	/**
	 * Replace all occurances of a string with another string.
	 * @param sFind String to be found.
	 * @param sReplace String to be placed when matched string is found.
	 */
	public void replaceAllText(String sFind, String sReplace)
	{
		int n = sFind.length();
		int nReplace = sReplace.length();
		int nFind = indexOf(sFind, 0);
		while (nFind > -1)
		{
			deleteText(nFind, nFind + n);
			sbWorking.insert(nFind, sReplace);
			// The next search starts after the inserted text, so a replacement that contains the
			// find string is not matched again and cannot loop forever.
			nFind = indexOf(sFind, nFind + nReplace);
		}
	}

	/**
	 * Set to false if case-insensitivity is desired.
	 * @param bSensitive True for case-sensitivity, false for case-insensitivity.
	 */
	public void setCaseSensitive(boolean bSensitive) {this.bSensitive = bSensitive;}

	/**
	 * Set the working filename loaded in working contents buffer.
	 * @param sName Filename to work with.
	 */
	public void setFileName(String sName) {sOriginal = sName;}

	/**
	 * Set the text of the working contents buffer manually.
	 * @param sText The string to be set.
	 */
	public void setText(String sText) {sbWorking = new StringBuffer(sText);}

	/**
	 * Set a name/value pair variable in the working buffer.  The name is required, the
	 * value optional.
	 * @param sName Name of variable.
	 * @param sValue Its value.
   * @param sFlags Action desired if not found/found. (E = END,B = BEGIN,R = REPLACE)
	 */
	public void setVariable(String sName, String sValue, String sFlags)
	{
		String sValueLower = sValue.toLowerCase();
		boolean bFound = false;
		int nName = sName.length();
		int nValue = sValue.length();
		int n = indexOf(sName, 0);
		String sWork = sbWorking.toString();
		while (n > -1)
		{
			// An earlier match may have edited the buffer, so n indexes the current text.
			sWork = sbWorking.toString();
			// Line starts are found by "\n" here, unlike the other methods, which use the
			// configured separator.
			int nStart = sWork.lastIndexOf("\n", n);
			if (nStart == -1) nStart = 0;
			else nStart++;
			// Lines that start with the comment character are skipped and do not count as finding
			// the name.
			if (sWork.charAt(nStart) != cVarComment)
			{
				int nEnd = findEndOfLine(n + nName);
				String sLine = sWork.substring(n, nEnd);
				int nEquals = sLine.indexOf(sVarEquals);
				// A match with no sign after it on its line (inside another value) sets nothing.
				if (nEquals == -1)
				{
					n = indexOf(sName, n + nName);
					continue;
				}
				bFound = true;
				// Advances from the equals sign to the first character in chars, the start of the
				// value; the sign itself is not in chars.
				while (nEquals < sLine.length() && chars.indexOf(sLine.charAt(nEquals)) == -1)
				{
					nEquals++;
				}
				boolean bEqualsFoundPresent = false;
				if (bSensitive)
				{
					// The value counts as present when it sits between separators, ends the line
					// after a separator, or is the first value after the sign.
					if (sLine.indexOf(sVarSep + sValue + sVarSep) > -1 ||
					sLine.endsWith(sVarSep + sValue) ||
					sLine.indexOf(sValue + sVarSep) == nEquals ||
					(sLine.endsWith(sValue) && sLine.indexOf(sValue) == nEquals))
					{
						bEqualsFoundPresent = true;
					}
				}
				else
				{
					String sLineLower = sLine.toLowerCase();
					if (sLineLower.indexOf(sVarSep + sValueLower + sVarSep) > -1 ||
					sLineLower.endsWith(sVarSep + sValueLower) ||
					sLineLower.indexOf(sValueLower + sVarSep) == nEquals ||
					(sLineLower.endsWith(sValueLower) && sLineLower.indexOf(sValueLower) == nEquals))
					{
						bEqualsFoundPresent = true;
					}
				}
				if (sFlags.indexOf(REPLACE) > -1)
				{
					// REPLACE drops everything from the value start to the end of the line, then
					// inserts the new value there.
					setText(sbWorking.toString().substring(0, n + nEquals) + sbWorking.toString().substring(nEnd));
					sbWorking.insert(n + nEquals, sValue);
				}
				else
				{
					if (!bEqualsFoundPresent)
					{
						if (sFlags.indexOf(BEGIN) > -1)
						{
							sbWorking.insert(n + nEquals, sValue + sVarSep);
						}
						else if (sFlags.indexOf(END) > -1)
						{
							if (sLine.endsWith(sVarSep) || sLine.endsWith(sVarEquals))
								sbWorking.insert(nEnd, sValue);
							else
							{
								sbWorking.insert(nEnd, sVarSep + sValue);
							}
						}
					}
				}
			}
			// Skips ahead past the name plus room for the value and sign so the edited line is not
			// matched again at once.
			n = indexOf(sName, n + nName + nValue + nVarEqualsLength);
		}
		if (!bFound)
		{
			// An unmatched name, or one found only on comment lines, is appended as a new
			// "name=value" line.
			appendLine(sName + sVarEquals + sValue);
		}
	}
	public void setVariableEqualsChar(String sEquals)
	{
		sVarEquals = sEquals;
		nVarEqualsLength = sEquals.length();
  }
	public void setVariableSeparatorChar(String sSep) {sVarSep = sSep;}
	public void setVariableNewlineChar(String sNewLine)
	{
		System.out.println("Changing new line character.");
		ls = sNewLine;
  }

	/**
	 * @return The working (modified) file contents.
	 */
	public String toString() {return sbWorking.toString();}

	/**
	 * Write modified contents to disk file with original name.
	 */
	public void writeFile()
	{
		Jfile.writeFile(sOriginal, sbWorking.toString());
	}

	private boolean isLS(int n)
	{
		boolean b = false;
		if (n >= 0 && n < sbWorking.length())
		{
			String s = sbWorking.toString();
			if (s.regionMatches(n, ls, 0, ls.length()))
			{
				b = true;
			}
		}
		return b;
	}
	public void deleteText(int nBegin, int nEnd)
	{
		if (nEnd >= nBegin)
		{
			String s = sbWorking.toString();
			int nLength = s.length();
			if (nBegin >= 0 && nBegin <= nLength && nEnd >= 0 && nEnd <= nLength)
			{
				// Out-of-range or reversed bounds leave the buffer unchanged rather than throwing.
				s = s.substring(0, nBegin) + s.substring(nEnd, nLength);
				sbWorking = new StringBuffer(s.length() * 2);
				sbWorking.append(s);
			}
		}
	}
	public int findEndOfLine(int nBegin)
	{
		int nEnd = nBegin;
		if (nBegin >= 0 && nBegin < sbWorking.length())
		{
			String s = sbWorking.toString();
			int nLength = s.length();

			nEnd = s.indexOf(ls, nBegin);
			if (nEnd > -1) return nEnd;

			// With no separator left, the line runs to the end of the buffer.
			return nLength;
		}
		return nEnd;
	}
}
