package com.Utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;

/**
 * 파일입출력에 관한 유틸리티 클라스 Context의 getCacheDir()을 이용한 캐시디렉토리접근 파일쓰기(writeFile)
 * 파일읽기(readFile) SD카드접근
 */
public class FileUtil {
	/**
	 * Fixed external storage path used for all SD reads and writes.
	 */
	private static final String SD_ROOT = "/sdcard";
	private static final String NO_MEDIA = ".nomedia";

	/**
	 * 해당 캐시파일경로얻기
	 * 
	 * @param context
	 *            호출한 context
	 * @param szFileName
	 *            캐시파일이름
	 * @return 해당 캐시파일이름
	 */
	private static String getCacheFilePath(Context context, String szFileName) {
		File fileCache = context.getCacheDir();
		String szPath = fileCache.getAbsolutePath();
		// Joins the cache directory path and the file name; szFileName may include subfolders, but
		// they are not created here.
		return szPath + "/" + szFileName;
	}

	/**
	 * 해당 캐시파일에 쓰기
	 * 
	 * @param context
	 *            호출하는 context
	 * @param szFileName
	 *            캐시파일이름
	 * @param buffer
	 *            내용이 담겨있는 버퍼
	 */
	public static void writeCacheFile(Context context, String szFileName,
			byte[] buffer) {
		String szPath = getCacheFilePath(context, szFileName);
		writeFile(szPath, buffer);
	}

	/**
	 * 해당 캐시파일을 읽기
	 * 
	 * @param context
	 *            호출하는 context
	 * @param szFileName
	 *            읽을 캐시파일이름
	 * @return 읽어낸 캐시파일내용
	 */
	public static byte[] readCacheFile(Context context, String szFileName) {
		String szPath = getCacheFilePath(context, szFileName);
		return readFile(szPath);
	}

	/**
	 * sd카드폴더로부터 상대적인 위치에서 해당한 화일을 쓰기
	 * 
	 * @param szFileName
	 *            쓸 내용이름
	 * @param buffer
	 *            내용
	 */
	public static void writeSDFile(String szFileName, byte[] buffer) {
		// Creates the SD root if missing before every write; no .nomedia marker is put there, as
		// it would hide all media on the card.
		makeDir(SD_ROOT);
		String szPath = SD_ROOT + "/" + szFileName;
		writeFile(szPath, buffer);
	}

	/**
	 * sd카드폴더로부터 상대적인 위치에서 해당화일 읽어내기
	 * 
	 * @param szFileName
	 *            파일이름
	 * @return 읽어들인 파일내용
	 */
	public static byte[] readSDFile(String szFileName) {
		String szPath = SD_ROOT + "/" + szFileName;
		return readFile(szPath);
	}

	/**
	 * 화일에 쓰기
	 * 
	 * @param szPath
	 *            화일이름
	 * @param buffer
	 *            화일내용
	 */
	public static void writeFile(String szPath, byte[] buffer) {
		// Overwrites any existing file. Failures are only printed, so the caller cannot tell that
		// nothing was written.
		File file = new File(szPath);
		try {
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(buffer);
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 화일에 이어쓰기
	 * 
	 * @param szPath
	 *            이어쓸화일화일이름
	 * @param buffer
	 *            쓸내용
	 */
	public static void appendFile(String szPath, byte[] buffer) {
		File file = new File(szPath);
		try {
			FileOutputStream fos = new FileOutputStream(file, true);
			fos.write(buffer);
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 화일을 읽기
	 * 
	 * @param szPath
	 *            읽어들일 파일경로
	 * @return 읽어들인 파일내용
	 */
	public static byte[] readFile(String szPath) {
		byte[] buffer = null;
		int nRead = 0;
		File file = new File(szPath);
		if (file.canRead()) {
			// Allocates the whole file size in one array and casts the length to int, so files
			// over 2 GB do not fit.
			buffer = new byte[(int) file.length()];
			try {
				FileInputStream fis = new FileInputStream(file);
				nRead = fis.read(buffer);
				// A single read may return fewer bytes than the file size; such a short read is
				// treated as failure and null is returned.
				if (nRead != buffer.length) {
					Trace.e("fatal!!  error");
					fis.close();
					buffer = null;
				} else
					fis.close();
			} catch (FileNotFoundException e) {
				buffer = null;
				e.printStackTrace();
			} catch (IOException e) {
				buffer = null;
				e.printStackTrace();
			}
		}
		// Null when the file is unreadable or the read fails.
		return buffer;
	}

	/**
	 * sd카드다이렉토리를 얻기
	 * 
	 * @return sd카드다이렉토리
	 */
	public static String getSDRootDir() {
		return SD_ROOT;
	}

	/**
	 * sd다이렉토리만들기
	 */
	public static void makeSDRootDir() {
		File mkDir = new File(SD_ROOT);
		mkDir.mkdirs();

		File file = new File(SD_ROOT + "/" + NO_MEDIA);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 비디어나 음성이 머물고있지 않는 다이렉토리를 만들기
	 * 
	 * @param szPath
	 *            만들 다이렉토리경로
	 */
	public static void makeNoMediaDir(String szPath) {
		File mkDir = new File(szPath);
		mkDir.mkdirs();

		File file = new File(szPath + "/" + NO_MEDIA);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 일반 다이렉토리 만들기
	 * 
	 * @param strDir
	 *            만들 다이렉토리이름
	 */
	public static void makeDir(String strDir) {
		File mkDir = new File(strDir);
		mkDir.mkdirs();
	}

	/**
	 * 해당다이렉토리에서 이름이 일치하는 화일이름을 얻기
	 * 
	 * @param strDir
	 *            다이렉토리
	 * @param filter
	 *            이름의 FilenameFilter
	 * @return 일치하는 화일들의 이름들
	 */
	public static String[] getFileList(String strDir, FilenameFilter filter) {
		File filedumpDirectory = new File(strDir);
		return filedumpDirectory.list(filter);
	}

	/**
	 * 화일을 지우기
	 * 
	 * @param strFileName
	 *            지울 화일경로
	 * @return 성공/실패(true/false)
	 */
	public static boolean removeFile(String strFileName) {
		boolean bResult = false;
		// Null or empty paths and directories are not deleted and return false.
		if (strFileName != null && strFileName.length() > 0) {
			File file = new File(strFileName);
			if (file.exists() && !file.isDirectory()) {
				try {
					bResult = file.delete();
				} catch (SecurityException e) {
				}
			}
		}
		return bResult;
	}

	/**
	 * 화일을 다른이름의 화일로 복사해주기
	 * 
	 * @param srcFile
	 *            원천화일
	 * @param destFile
	 *            새화일
	 */
	public static void copyFile(File srcFile, File destFile) {
		byte[] buf = new byte[1024];
		if (srcFile.canRead()) {
			// The destination is deleted first, then rewritten from scratch.
			if (destFile.exists()) {
				destFile.delete();
			}
			int ch;
			try {
				FileInputStream fis = new FileInputStream(srcFile);
				FileOutputStream fos = new FileOutputStream(destFile);
				// The loop stops at a zero or negative count.
				while ((ch = fis.read(buf)) > 0) {
					fos.write(buf, 0, ch);
					fos.flush();
				}
				fis.close();
				fos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	// 내부저장소에 파일 쓰기
	public static void writeInternalFile(Context context, String filename,
			byte[] buffer) {

		FileOutputStream fos = null;
		try {
			File file = new File(context.getFilesDir(), filename);
			Trace.d(">> dir path=" + context.getFilesDir());

			fos = new FileOutputStream(file);
			fos.write(buffer);
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 내부저장소에 파일 읽기
	public static byte[] readInternalFile(Context context, String filename) {
		FileInputStream fis = null;
		try {
			File file = new File(context.getFilesDir(), filename);
			if (file.canRead()) {
				byte[] buffer = new byte[(int) file.length()];
				fis = new FileInputStream(file);
				// The read count is not checked, so a short read returns a partly filled buffer.
				fis.read(buffer);
				fis.close();
				return buffer;
			}
		} catch (FileNotFoundException e) {
			return null;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// 내부저장소에 파일 존재하는지 확인
	public static boolean existInternalFile(Context context, String filename) {
		boolean exist = false;
		try {
			File file = new File(context.getFilesDir(), filename);
			exist = file.exists();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return exist;
	}

	// 내부저장소에 파일 삭제
	public static void removeInternalFile(Context context, String filename) {
		try {
			File file = new File(context.getFilesDir(), filename);
			file.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getFileName(String szPath) {
		int i = 0;
		int index;
		// Finds the text after the last '/': "a/b/c.txt" gives "c.txt", and a path with no '/' is
		// returned whole.
		while ((index = szPath.indexOf("/", i)) >= 0) {
			i = index + 1;
		}
		return szPath.substring(i);
	}

}
