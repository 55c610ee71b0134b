package com.prisavo.accelerator.client;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;

/**
 * Keeps a second instance of the application from running. The first instance locks a file under
 * java.io.tmpdir and holds the lock for the life of its process.
 */
public class ApplicationLock
{

	/**
	 * @return true for the instance that holds the lock, false while another instance holds it
	 */
	public static synchronized boolean CreateApplicationLock()
	{
		// a second call from the instance that already holds the lock succeeds
		if (null != s_pLock)
		{
			return true;
		}
		try
		{
			File pLockFile = new File(System.getProperty("java.io.tmpdir"), LOCK_FILE);
			// the file stays open, so the lock lasts until the process ends
			s_pLock = new RandomAccessFile(pLockFile, "rw").getChannel().tryLock();
		}
		catch (IOException pIOException)
		{
			return false;
		}
		catch (OverlappingFileLockException pOverlappingFileLockException)
		{
			return false;
		}
		// tryLock gives null while another process holds the lock
		return (null != s_pLock);
	}

	private static final String		LOCK_FILE = "SDIAccel.lock";
	private static FileLock			s_pLock = null;
}
