/*
 * Utility code for a payment plugin. It reads and copies app assets and class-path resources,
 * moves shared-preference files between internal and external storage, checks free space, matches
 * version codes against pattern strings, and validates operator channel info. Almost every member
 * is static. The exception is a lazily created singleton holding a Resources object and a package
 * name, which the instance methods getString and getResourceId depend on. That singleton must be
 * set up with initInstance before getInstance returns anything other than null, and clearInstance
 * resets it.
 */
package com.mellario.pay.opplugin.v2005.common.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Environment;
import android.os.StatFs;

import com.mellario.pay.opplugin.v2005.common.constants.Constants;
import com.mellario.payment.android.model.common.OperatorChannelInfo;
import com.mellario.payment.android.model.sms.RetApkInfo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public class ResourceHelper {
	private static LogTag logger = LogTag.forTag("[ResourcesHelper]");
	/**
	 * Shared singleton; it stays null until initInstance runs and becomes null again after
	 * clearInstance.
	 */
	private static ResourceHelper instance = null;
	private Resources resources = null;
	private String packageName = null;

	private ResourceHelper(Context context) {
		resources = context.getResources();
		packageName = context.getPackageName();
	}

	/**
	 * Scales a pixel size relative to a 1.5 density baseline; for example, 100 at density 3.0
	 * gives 100 * (3.0 / 1.5) = 200, and at density 1.0 gives 66 after truncation.
	 */
	private static int scaleForDensity(Context context, float size) {
		return (int) (size * (context.getResources().getDisplayMetrics().density / 1.5F));
	}

	/**
	 * get the size of this application's package file, return 0 if it
	 * cannot be read
	 * 
	 * @return the size of the package file
	 */
	public static long getApkSize(ContextWrapper contextWrapper) {
		long size = 0L;
		InputStream is = null;
		try {
			is = new FileInputStream(contextWrapper.getPackageResourcePath());
			// The size comes from available() on a fresh file stream rather than from
			// File.length(); on any exception the method falls through with 0.
			size = is.available();
			is.close();
		} catch (Exception e) {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		return size;
	}

	/**
	 * Opens preferences in private mode (0). If opening throws, it deletes the backing XML file
	 * and retries once, so the stored values are lost in that case.
	 */
	public static SharedPreferences openPrefs(Context context,
			String preferenceName) {
		SharedPreferences prefs;
		try {
			prefs = context.getSharedPreferences(preferenceName, 0);
		} catch (Exception e) {
			String filePath = "/data/data/" + context.getPackageName()
					+ "/shared_prefs/" + preferenceName + ".xml";
			new File(filePath).delete();
			prefs = context.getSharedPreferences(preferenceName, 0);
		}
		return prefs;
	}

	public static synchronized ResourceHelper getInstance() {
		return instance;
	}

	/**
	 * Only the first call creates the instance; a Context passed on later calls is ignored until
	 * clearInstance runs.
	 */
	public static synchronized ResourceHelper initInstance(Context context) {
		if (instance == null) {
			instance = new ResourceHelper(context);
		}
		return instance;
	}

	/**
	 * returns an error hint if the channel is not an SMS/RDO channel or has
	 * no usable pay infos, otherwise null
	 */
	public static String getChannelError(Context context,
			OperatorChannelInfo operatorChannelInfo) {
		// Returns the hint when the pay method is neither 100 nor 1008, when both info lists are
		// null, or when either list is present but empty.
		if ((operatorChannelInfo.getPayMethod() != 100
				&& operatorChannelInfo.getPayMethod() != 1008)
				|| (operatorChannelInfo.getPaySmsInfos() == null
						&& operatorChannelInfo.getRdoPayInfos() == null)
				|| ((operatorChannelInfo.getPaySmsInfos() != null)
						&& (operatorChannelInfo.getPaySmsInfos().size() == 0))
				|| ((operatorChannelInfo.getRdoPayInfos() != null)
						&& (operatorChannelInfo.getRdoPayInfos().size() == 0))) {
			return Constants.getString(context,
					"R.string.STRING_HINT_CHANNEL_INFO_ERROR");
		}
		return null;
	}

	/**
	 * Copies a preferences XML between the app's shared_prefs directory (named by prefKey) and
	 * external storage at extRootStr + preferenceName; toInternal selects the direction.
	 */
	public static void transferPrefs(Context context, String prefKey,
			boolean toInternal, String extRootStr, String preferenceName) {
		String internalDir = "/data/data/" + context.getPackageName()
				+ "/shared_prefs/" + prefKey + ".xml";
		String externalDir = Environment.getExternalStorageDirectory()
				+ extRootStr + preferenceName;

		File srcFile, destFile;
		if (toInternal) {
			srcFile = new File(externalDir);
			destFile = new File(internalDir);
		} else {
			srcFile = new File(internalDir);
			destFile = new File(externalDir);
		}

		// A missing source is not an error; the method just returns without touching the
		// destination.
		if (!(srcFile.isFile() && srcFile.exists())) {
			return;
		}

		String extRootDir = Environment.getExternalStorageDirectory()
				+ extRootStr;
		String intRootDir = "/data/data/" + context.getPackageName()
				+ "/shared_prefs/";
		// Only the destination's parent directory is created, because the source is known to exist
		// at this point.
		if (toInternal) {
			ensureDir(intRootDir);
		} else {
			ensureDir(extRootDir);
		}

		// Any existing destination file is removed first, so a failed copy can leave no
		// destination at all; copy errors are swallowed.
		if ((destFile.isFile()) && (destFile.exists())) {
			destFile.delete();
		}
		try {
			copyFile(srcFile, destFile);
		} catch (IOException e) {
		}
	}

	/**
	 * Streams src into dest through a 5 KB buffer; read/write errors are swallowed, and only a
	 * failure while closing propagates as IOException.
	 */
	private static void copyFile(File src, File dest) throws IOException {
		BufferedInputStream is = null;
		FileOutputStream os = null;
		try {
			is = new BufferedInputStream(new FileInputStream(src));
			os = new FileOutputStream(dest);

			int read = 0;
			byte[] buff = new byte[5 * 1024];
			while ((read = is.read(buff)) != -1) {
				os.write(buff, 0, read);
			}
			os.flush();
		} catch (Exception e) {
		} finally {
			if (is != null)
				is.close();
			if (os != null)
				os.close();
		}
	}

	/**
	 * Copies a bundled APK asset to storage and reports success; it does not launch an installer
	 * itself.
	 */
	public static boolean installApk(Context context, RetApkInfo retInfo) {
		// The asset name is built as package + "_V" + versionCode + ".apk"; for example, package
		// a.b at version 3 gives "a.b_V3.apk".
		String apkFile = findAsset(context, retInfo.getPackageName() + "_V"
				+ retInfo.getVersionCode() + ".apk");
		if (apkFile == null) {
			return false;
		}

		long dataAvailableSpace = getDataAvailableSpace();
		long extAvailableSpace = getExternalAvailableSpace();

		String intRoot = context.getFilesDir().getAbsolutePath() + "/";
		String extRoot = null;
		if (getExternalRoot() != null) {
			extRoot = getExternalRoot()
					+ "Android/data/com.mellario.pay.app/plugins/";
		}
		String rootPath = null;
		// External storage is chosen whenever the APK fits there, whatever the internal space;
		// internal is used only when it fits internally but not externally. If neither fits,
		// rootPath stays null and the method returns false.
		if ((retInfo.getSize() <= extAvailableSpace)
				&& (retInfo.getSize() <= dataAvailableSpace))
			rootPath = extRoot;
		else if (retInfo.getSize() <= extAvailableSpace) {
			rootPath = extRoot;
		} else if (retInfo.getSize() <= dataAvailableSpace) {
			rootPath = intRoot;
		}
		if (rootPath != null) {
			// A path under the external root is written directly; any other path goes through
			// openFileOutput, which writes into the files directory that intRoot points to.
			if (getExternalRoot() != null
					&& rootPath.contains(getExternalRoot())) {
				if (copyAssetTo(context, rootPath, false, apkFile))
					return true;
			} else if (copyAssetTo(context, rootPath, true, apkFile)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Copies the named asset to rootPath + apkFile. It returns true only after the whole stream is
	 * written, and deletes the partial file on IO or security errors.
	 */
	private static boolean copyAssetTo(Context context, String rootPath,
			boolean internal, String apkFile) {
		InputStream in = null;
		FileOutputStream out = null;
		File outFile = null;
		boolean ok2 = false;
		try {
			if (findAsset(context, apkFile) == null) {
				return false;
			}
			in = context.getAssets().open(apkFile);
			if (in != null) {
				ensureDir(rootPath);
				outFile = new File(rootPath + apkFile);
				// An existing file is removed so createNewFile starts from an empty file of that
				// name.
				if (outFile.exists())
					outFile.delete();
				outFile.createNewFile();
				if (internal) {
					// Mode 1 asks for a world-readable file in the app's files directory.
					out = context.openFileOutput(apkFile, 1);
				} else {
					out = new FileOutputStream(outFile);
				}
				byte[] buffer = new byte[1024];
				int read;
				while ((read = in.read(buffer)) > 0) {
					out.write(buffer, 0, read);
				}
				ok2 = true;
			}
		} catch (IOException | SecurityException e) {
			// Android 7 and later refuse the world-readable mode with a SecurityException.
			if (outFile != null)
				outFile.delete();
		} finally {
			if (in != null)
				try {
					in.close();
				} catch (IOException e) {
				}
			if (out != null)
				try {
					out.close();
				} catch (IOException e) {
				}
		}
		return ok2;
	}

	/**
	 * Returns true if the current code matches any comma-separated entry, where an entry is a
	 * single code or an inclusive range "a-b" in either order. For example, "15" against
	 * "10,12-20" fails on 10 and then matches 12..20.
	 */
	public static boolean matchVersion(String curVersionCode,
			String pattenVersionCode) {
		boolean result = false;
		int curCode = parseIntSafe(curVersionCode);
		// Non-numeric or null codes parse to 0, so an unparseable current code never matches
		// anything.
		if ((curCode == 0) || (isBlank(pattenVersionCode)))
			return result;
		String[] versionSplit = pattenVersionCode.split(",");

		for (String string : versionSplit) {
			boolean match = false;
			if (!isBlank(string))
				if (!string.contains("-")) {
					int splitValue = parseIntSafe(string);
					match = splitValue == curCode;
				} else {
					String prefixVersion = string.substring(0,
							string.indexOf("-"));
					String suffixVersion = string.substring(string
							.indexOf("-") + "-".length());
					int prefixCode = parseIntSafe(prefixVersion);
					int suffixCode = parseIntSafe(suffixVersion);
					// The range ends are swapped as needed; "20-12" covers the same codes as
					// "12-20".
					if (prefixCode < suffixCode)
						match = (curCode >= prefixCode)
								&& (curCode <= suffixCode);
					else
						match = (curCode >= suffixCode)
								&& (curCode <= prefixCode);
				}
			if (match)
				return true;
		}
		return result;
	}

	/**
	 * reads a big-endian int from the first four bytes of the asset
	 */
	public static int readAssetInt(Context context) {
		int result = 0;
		String filePath = "mellario_b";
		if (findAsset(context, filePath) != null) {
			byte[] bytes = readAssetBytes(context, filePath);
			if (bytes != null) {
				// Each byte is masked after shifting so that sign extension cannot leak into the
				// high bits; for example, bytes 00 00 01 02 give 258.
				result = (bytes[0] << 24 & 0xFF000000)
						+ (bytes[1] << 16 & 0xFF0000)
						+ (bytes[2] << 8 & 0xFF00) + (bytes[3] & 0xFF);
			}
		}
		return result;
	}

	/**
	 * Returns the whole asset decoded as UTF-8, or null if it is absent, empty or unreadable; the
	 * buffer is sized from available() and filled with a single read.
	 */
	public static String readAssetText(Context context, String fileName) {
		String result = null;
		if (findAsset(context, fileName) != null) {
			InputStream in = null;
			try {
				in = context.getAssets().open(fileName);
				if ((in != null) && (in.available() != 0)) {
					byte[] buffer = new byte[in.available()];
					in.read(buffer);
					result = new String(buffer, "utf-8");
				}

				if (in != null)
					try {
						in.close();
					} catch (IOException e) {
					}
			} catch (Exception e) {
				if (in != null)
					try {
						in.close();
					} catch (IOException e1) {
					}
			} finally {
				if (in != null)
					try {
						in.close();
					} catch (IOException e) {
					}
			}
		}
		return result;
	}

	public static synchronized void clearInstance() {
		if (instance != null)
			instance = null;
	}

	/**
	 * Decodes an image from the class-path folder /com/mellario/pay/opplugin/Res/ and rescales it
	 * for the screen density. It returns null when the stream is missing or empty or decoding
	 * fails.
	 */
	public static Bitmap loadBitmap(Context context, String fileName) {
		Bitmap result = null;
		InputStream in = ResourceHelper.class.getResourceAsStream(new StringBuilder()
				.append("/com/mellario/pay/opplugin/Res/").append(fileName)
				.toString());
		if (in != null)
			try {
				if (in.available() <= 0) {
					return result;
				}
				result = BitmapFactory.decodeStream(in);
				int width = scaleForDensity(context, result.getWidth());
				int height = scaleForDensity(context, result.getHeight());
				// At density 1.5 the scale factor is 1, so the bitmap is kept as decoded.
				if ((context.getResources().getDisplayMetrics().density != 1.5F)
						&& (width > 0) && (height > 0))
					result = Bitmap.createScaledBitmap(result, width, height,
							true);
			} catch (Exception e2) {
			} finally {
				if (in != null)
					try {
						in.close();
					} catch (Exception ignored) {
					}
			}
		return result;
	}

	/**
	 * Loads name + ".9.png" from the same class-path folder. It returns a NinePatchDrawable only
	 * when the decoded bitmap carries a valid nine-patch chunk, and null otherwise.
	 */
	public static Drawable loadNinePatch(String name) {
		Drawable drawable = null;
		InputStream in = ResourceHelper.class.getResourceAsStream(new StringBuilder()
				.append("/com/mellario/pay/opplugin/Res/").append(name)
				.append(".9.png").toString());
		if (in != null)
			try {
				if (in.available() <= 0) {
					return drawable;
				}
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				byte[] chunk = bitmap.getNinePatchChunk();
				if (NinePatch.isNinePatchChunk(chunk))
					drawable = new NinePatchDrawable(bitmap, chunk,
							new Rect(), null);
			} catch (Exception e2) {
			} finally {
				if (in != null)
					try {
						in.close();
					} catch (Exception ignored) {
					}
			}
		return drawable;
	}

	/**
	 * Returns the external storage path with a trailing slash when the state is "mounted", and
	 * null otherwise; callers append subpaths directly.
	 */
	public static String getExternalRoot() {
		return Environment.getExternalStorageState().equals("mounted") ? Environment
				.getExternalStorageDirectory() + "/" : null;
	}

	/**
	 * Free bytes on the data partition, computed as available blocks times block size.
	 */
	public static long getDataAvailableSpace() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		long blockSize = stat.getBlockSize();
		return stat.getAvailableBlocks() * blockSize;
	}

	/**
	 * Searches only the top level of the assets folder for an exact name match; it returns that
	 * name or null, including when listing fails.
	 */
	private static String findAsset(Context context, String assetFileName) {
		String[] files = null;
		try {
			files = context.getAssets().list("");
		} catch (IOException e) {
		}
		if ((files == null) || (files.length == 0)) {
			return null;
		}
		for (String string : files) {
			if (string.equals(assetFileName)) {
				return string;
			}
		}
		return null;
	}

	/**
	 * True for null, empty or all-whitespace strings.
	 */
	public static boolean isBlank(String string) {
		if ((string == null) || (string.length() == 0))
			return true;
		int l = string.length();
		for (int i = 0; i < l; i++) {
			if (!Character.isWhitespace(string.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Yields 0 for null or non-numeric input, so callers treat 0 as "no value".
	 */
	public static int parseIntSafe(String s) {
		int value = 0;
		if (s != null)
			try {
				value = Integer.parseInt(s);
			} catch (NumberFormatException ignore) {
			}
		return value;
	}

	/**
	 * Stays at 0 unless external storage is mounted.
	 */
	public static long getExternalAvailableSpace() {
		long result = 0L;
		if (getExternalRoot() != null)
			if ("mounted".equals(Environment.getExternalStorageState())) {
				File extDir = Environment.getExternalStorageDirectory();
				StatFs stat = new StatFs(extDir.getPath());
				long blockSize = stat.getBlockSize();
				result = stat.getAvailableBlocks() * blockSize;
			}
		return result;
	}

	/**
	 * Reads the asset into an array sized from available(), with a single read; it returns null
	 * when the asset is empty or unreadable.
	 */
	private static byte[] readAssetBytes(Context context, String fileName) {
		byte[] bytes = null;
		InputStream in = null;
		try {
			in = context.getAssets().open(fileName);
			if ((in != null) && (in.available() != 0)) {
				int n = in.available();
				if (n > 0) {
					bytes = new byte[n];
					in.read(bytes);
				}
			}
			if (in != null)
				try {
					in.close();
				} catch (IOException e) {
				}
		} catch (Exception ex) {
			if (in != null)
				try {
					in.close();
				} catch (IOException e) {
				}
		} finally {
			if (in != null)
				try {
					in.close();
				} catch (IOException e) {
				}
		}
		return bytes;
	}

	/**
	 * Creates the directory and any missing parents; mkdirs failure is not reported.
	 */
	private static File ensureDir(String dirPath) {
		File file = new File(dirPath);
		if (!file.exists()) {
			file.mkdirs();
		}

		return file;
	}

	/**
	 * Hashes the /classes.dex class-path resource with MD5 and returns lowercase hex, or null on
	 * any failure.
	 */
	public static String getDexMd5() {
		String result = null;
		InputStream in = null;
		try {
			in = ResourceHelper.class.getResourceAsStream("/classes.dex");
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] data = new byte[1024];

			int read;
			while ((read = in.read(data)) > 0) {
				digest.update(data, 0, read);
			}

			in.close();

			byte[] md5 = digest.digest();
			StringBuffer strBuf = new StringBuffer();
			char[] HEX_DIGITS = "0123456789abcdef".toCharArray();
			for (byte b : md5) {
				// Each byte becomes two hex digits, high nibble first; for example, 0xA3 gives
				// "a3".
				strBuf.append(HEX_DIGITS[(b >>> 4 & 0xF)]);
				strBuf.append(HEX_DIGITS[(b & 0xF)]);
			}
			result = strBuf.toString();
		} catch (Exception e) {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		return result;
	}

	public final String getString(String name) {
		return resources.getString(getResourceId(name));
	}

	/**
	 * Expects names of the form "R.type.entry"; "R.string.X" looks up entry X of type string in
	 * this package, and getIdentifier returns 0 if nothing matches.
	 */
	public final int getResourceId(String name) {
		String[] split = name.split("\\.");
		return (split != null) && (split.length > 0) ? resources.getIdentifier(
				split[2], split[1], packageName) : 0;
	}
}
