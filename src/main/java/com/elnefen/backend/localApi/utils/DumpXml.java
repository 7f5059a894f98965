/*
 * Writes a string or a stream's bytes to a .xml file named after the given filename, inside the
 * app's external "courses" files folder, and returns that path. Either overload looks the folder
 * up through Core.context() on its first call and keeps it in the shared static dumpPath. Only the
 * stream overload also sets debug, and only when it is the call that fills dumpPath.
 */
package com.elnefen.backend.localApi.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.elnefen.core.Core;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DumpXml {
	
	private static String dumpPath;
	private static boolean debug = false; 

	/**
	 * A null string is written as the placeholder text, and any existing file is deleted first;
	 * the path is set before writing, so it is returned even when an IOException is caught.
	 */
	public static String dumpXML(final String stringToConvert, final String filename) {
		String file = null;
		String stringToSave = stringToConvert;
		if (stringToSave == null) {
			stringToSave = "xml == null";
		}
		if (dumpPath == null){
			final Context context = Core.context();
			dumpPath = context.getExternalFilesDir("courses").toString()+"/";
		}
		try {
			file = dumpPath+filename+".xml";
			new File(file).delete();

			final InputStream inputStream = new ByteArrayInputStream(stringToSave.getBytes());
			final OutputStream outputStream = new BufferedOutputStream(
                    new FileOutputStream(file));

			final byte buffer[] = new byte[1024];
			int length = 0;

			while ((length = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, length);
			}

			outputStream.close();
		} catch (final IOException e) {
			e.printStackTrace();
		}
		return file;
	}
	
	/**
	 * Reads inputStream to its end but does not close it, so the caller still owns it; IOException
	 * is printed and the path still returned.
	 */
	public static String dumpXML(final InputStream inputStream, final String filename) {
		String file=null;
		if (dumpPath == null){
			final Context context = Core.context();
			dumpPath = context.getExternalFilesDir("courses").toString()+"/";
			try {
				final PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				if(( pInfo.applicationInfo.flags &  ApplicationInfo.FLAG_DEBUGGABLE ) > 0) {
				    debug = true;
				} 
			} catch (PackageManager.NameNotFoundException e) {
			}
		}
		try {
			file = dumpPath+filename+".xml";
			final OutputStream outputStream = new BufferedOutputStream(
                    new FileOutputStream(file));

			final byte buffer[] = new byte[1024];
			int length = 0;

			while ((length = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, length);
			}

			outputStream.close();
		} catch (final IOException e) {
			e.printStackTrace();
		}
		return file;
	}
}
