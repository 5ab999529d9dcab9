/*
 * Provides a cache directory under the app's internal cache dir, copies a stream into a file,
 * closes resources while ignoring errors, and formats byte counts as B, K, M or G. getCacheSubdir
 * appends a name to getCacheDirPath and creates the directory on demand. copyStreamToFile writes a
 * stream to a path and closes both the file and the source. formatSize uses two DecimalFormat
 * instances built once in the static block.
 */
package cn.syterix.bobotv.utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

public class FileUtils
{
	private static DecimalFormat integerFormat;
	private static DecimalFormat decimalFormat;

	private static final String CACHE_DIR_PATH = "Android/data/" + ShareDialogUtils.getAppPackageName();

	public static String getCacheFolder()
	{
		return getCacheSubdir("cache");
	}

	public static String getCacheSubdir(String name)
	{
		// The returned path ends with a separator, so file names can be appended directly. It is
		// null if the directory cannot be created.
		String customCacheDir = getCacheDirPath() + name + File.separator;
		if (ensureDirectory(customCacheDir))
		{
			return customCacheDir;
		}
		return null;
	}

	public static boolean ensureDirectory(String literalPath)
	{
		File dir = new File(literalPath);
		boolean success = true;
		// A path that exists as a regular file also goes to mkdirs, which then returns false.
		if (!dir.exists() || !dir.isDirectory())
		{
			success = dir.mkdirs();
		}
		return success;
	}

	public static boolean copyStreamToFile(final InputStream sourceStream, final String cachePath, final boolean overwrite)
	{
		boolean success = false;
		File cacheFile = new File(cachePath);

		FileOutputStream fos = null;
		try
		{
			// With overwrite false, an existing file is left as it is and false is returned, the
			// same result as a failed copy.
			if (overwrite && cacheFile.exists())
			{
				cacheFile.delete();
			}
			if (!cacheFile.exists() && sourceStream != null)
			{
				new File(cacheFile.getParent()).mkdirs();
				byte[] buffer = new byte[1024];
				fos = new FileOutputStream(cacheFile);
				int numRead = 0;
				while ((numRead = sourceStream.read(buffer)) != -1)
				{
					fos.write(buffer, 0, numRead);
				}
				success = true;
			}
		}
		catch (Exception e)
		{
			Logger.error("bobotv", e);
		}
		finally
		{
			// Both streams are closed even on failure, so the caller's stream cannot be read
			// afterwards.
			closeQuietly(fos);
			closeQuietly(sourceStream);
		}
		return success;
	}

	public static String getCacheDirPath()
	{
		// This is the internal cache directory from getCacheDir.
		File externalCacheDir = ShareDialogUtils.getAppContext().getCacheDir();
		if (externalCacheDir == null) return null;
		return externalCacheDir.getAbsolutePath() + "/";
	}

	/**
	 * Always returns true; an IOException from close is dropped.
	 */
	public static boolean closeQuietly(Closeable c)
	{
		try
		{
			if (c != null)
			{
				c.close();
			}
		}
		catch (IOException io)
		{
			// ignore
		}

		return true;
	}

	static
	{
		integerFormat = new DecimalFormat("#0");
		decimalFormat = new DecimalFormat("#0.#");
	}

	public static String formatSize(long size, boolean isInteger)
	{
		DecimalFormat df = isInteger ? integerFormat : decimalFormat;
		// Sizes of zero or below skip the first branch and fall into K: 0 gives "0K". 1536 gives
		// "1.5K" with decimalFormat, and "2K" with integerFormat, which rounds half-even.
		if (size < 1024 && size > 0)// 1B ~ 1k(不包含)
		{
			return df.format((double) size) + "B";
		}
		else if (size < 1024 * 1024)// 1k ~ 1m(不包含)
		{
			return df.format(size / 1024d) + "K";
		}
		else if (size < 1024 * 1024 * 1024)// 1m ~ 1g(不包含)
		{
			return df.format(size / 1048576d) + "M";
		}
		return df.format(size / 1073741824d) + "G";
	}

}
