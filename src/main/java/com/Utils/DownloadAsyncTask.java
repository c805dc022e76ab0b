package com.Utils;

import android.os.AsyncTask;

import com.belvitro.Larva.App;
import com.belvitro.Larva.NativeHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Downloads a file named by "url;packageName", saves it under the app files directory and unzips
 * it there if its name ends in "zip". Status goes to NativeHelper: DOWNLOAD_PROGRESS carries
 * progress percent, DOWNLOAD_RESULT carries 0 on success or -100 on failure.
 */
public class DownloadAsyncTask extends AsyncTask<String, Integer, String> {

	private String fileName = "";
	private String PATH = App.getAppContext().getFilesDir().getAbsolutePath();
	private String miniPackageName = "";

	private int mPercent;

	@Override
	protected String doInBackground(String... param) {
		try {
			Thread.sleep(100);
			// param[0] must hold the URL before ';' and the package name after it; with no ';' the
			// index 1 access throws and is reported as a failed download.
			String[] arrParam = param[0].split(";");
			miniPackageName = arrParam[1];

			String[] arrUrl = arrParam[0].split("/");
			URL url = new URL(arrParam[0]);
			URLConnection connection = url.openConnection();
			connection.connect();

			int lengthOfFile = connection.getContentLength();

			fileName = arrUrl[arrUrl.length - 1];

			InputStream input = new BufferedInputStream(url.openStream());
			// PATH has no trailing separator, so one is added to write the file inside the files
			// directory, e.g. ".../files/pkg.zip".
			OutputStream output = new FileOutputStream(PATH + "/" + fileName);

			byte data[] = new byte[1024];
			long total = 0;
			int count;
			while ((count = input.read(data)) != -1) {
				total += count;
				// Percent of bytes so far over the reported length: 512 of 2048 gives 25. If the
				// length is unknown (-1) or 0 no progress is reported.
				if (lengthOfFile > 0)
					publishProgress((int) (total * 100 / lengthOfFile));
				output.write(data, 0, count);
			}

			output.flush();
			output.close();
			input.close();

		} catch (Exception e) {
			e.printStackTrace();
			// 다운로드중 에러가 발생하면 에러를 내려보낸다.
			NativeHelper.sendCommand(NativeHelper.DOWNLOAD_RESULT, -100, 0,
					miniPackageName);
			return null;
		}

		// Only names ending in "zip" are unpacked; any other file is kept as downloaded and still
		// reported as success.
		if (fileName.endsWith("zip")) {
			try {
				// 다운로드를 완료하면 unzip을 한다
				doUnzip(PATH + "/" + fileName, PATH + "/" + miniPackageName);
			} catch (Exception e) {
				e.printStackTrace();
				Trace.d("doUnzip error " + e.toString());
				// unzip중 에러가 발생하면 에러를 내려보낸다.
				NativeHelper.sendCommand(NativeHelper.DOWNLOAD_RESULT, -100, 0,
						miniPackageName);
				return null;
			}
		}
		// 다운로드 받은 미니패키지명을 내려보낸다.
		return miniPackageName;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		// Forwards a percent only when it differs from the last one sent, so repeated values from
		// small reads are not resent.
		if (mPercent != values[0]) {
			mPercent = values[0];
			NativeHelper.sendCommand(NativeHelper.DOWNLOAD_PROGRESS, values[0], 0,
					miniPackageName);
		}
	}

	@Override
	protected void onPostExecute(String result) {
		// A null result means failure was already reported from doInBackground, so only success is
		// sent here.
		super.onPostExecute(result);
		// 여기서 메인쓰레드에게 다운로드와 unzip이 끝났다고 알린다
		if (result != null)
			NativeHelper.sendCommand(NativeHelper.DOWNLOAD_RESULT, 0, 0, miniPackageName);

	}

	/**
	 * UnZips a zipped file into a given directory.
	 *
	 * @param inputZip
	 *            the input zip file
	 * @param destinationDirectory
	 *            the destination directory
	 * @throws Exception
	 *             if any file operations fail
	 */
	public void doUnzip(String inputZip, String destinationDirectory)
			throws Exception {
		Trace.i(" >-> doUnzip inputZip :: " + inputZip);
		Trace.i(" >-> doUnzip destinationDirectory :: " + destinationDirectory);
		// create the destination directory structure (if needed)
		int BUFFER = 2048;
		List zipFiles = new ArrayList();
		File sourceZipFile = new File(inputZip);
		File unzipDestinationDirectory = new File(destinationDirectory);
		unzipDestinationDirectory.mkdir();

		// Open the zip file for reading
		ZipFile zipFile = new ZipFile(sourceZipFile, ZipFile.OPEN_READ);
		// zip file content
		Enumeration<? extends ZipEntry> zipFileEntries = zipFile.entries();

		// Process each entry
		try {
			while (zipFileEntries.hasMoreElements()) {
				// grab a zip file entry
				ZipEntry entry = zipFileEntries.nextElement();
				String currentEntry = entry.getName();

				Trace.i(" >-> doUnzip :: currentEntry --- " + currentEntry);

				// Entry names may contain "../"; the canonical path check below drops any entry
				// that resolves outside the destination.
				File destFile = new File(unzipDestinationDirectory,
						currentEntry);

				// skip entries that would be written outside the destination directory
				if (!destFile.getCanonicalPath().startsWith(
						unzipDestinationDirectory.getCanonicalPath() + File.separator)) {
					continue;
				}

				// Nested archives are collected and unpacked after this one, each into a folder
				// beside it, named as its path without ".zip".
				if (currentEntry.endsWith(".zip")) {
					zipFiles.add(destFile.getAbsolutePath());
				}

				// create the parent directory structure if needed
				destFile.getParentFile().mkdirs();

				// extract file if not a directory
				if (!entry.isDirectory()) {
					BufferedInputStream is = new BufferedInputStream(
							zipFile.getInputStream(entry));
					int currentByte;
					// establish buffer for writing file
					byte data[] = new byte[BUFFER];

					Trace.i(" >-> doUnzip :: destFile --- "
							+ destFile.getAbsolutePath());
					FileOutputStream fos = new FileOutputStream(destFile);
					BufferedOutputStream dest = new BufferedOutputStream(fos,
							BUFFER);

					// read and write until last byte is encountered
					while ((currentByte = is.read(data, 0, BUFFER)) != -1) {
						dest.write(data, 0, currentByte);
					}
					dest.flush();
					dest.close();
					is.close();
				}
			}

		} finally {
			zipFile.close();
		}
		Trace.e("Do UnZip destinationDirectory : " + destinationDirectory);
		// The archive is deleted only after every entry is extracted; if an exception occurs the
		// file is left in place.
		sourceZipFile.delete();
		for (Iterator iter = zipFiles.iterator(); iter.hasNext();) {
			String zipName = (String) iter.next();
			doUnzip(
					zipName,
					zipName.substring(0, zipName.lastIndexOf(".zip")));
		}
	}

}
