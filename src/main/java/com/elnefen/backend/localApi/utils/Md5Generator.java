/*
 * Computes MD5 hashes as uppercase hex, either of a whole file through the static fileToMD5 calls
 * or step by step through an instance with init, update and getHash called in that order. The
 * static calls share the static stop and done fields: each call resets both, adds every chunk's
 * size to done, and returns null once stop is seen set, so another thread can poll getDone and
 * cancel with setStop(true).
 */
package com.elnefen.backend.localApi.utils;

import com.elnefen.backend.backgroundServices.courseFetching.downloaders.binDownloading.service.ValidationProgressListener;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Generator {

	private static boolean stop;
	private static long done;

	public static long getDone() {
		return done;
	}

	public static boolean isStop() {
		return stop;
	}

	public static void setStop(final boolean stop) {
		Md5Generator.stop = stop;
	}

	/**
	 * Converts hash bytes into String hash
	 * 
	 * @param md5Bytes
	 * @return String hash
	 */
	private static String convertHashToString(final byte[] md5Bytes) {
		String returnVal = "";
		for (int i = 0; i < md5Bytes.length; i++) {
			// Adding 0x100 forces three hex digits and substring(1) drops the leading 1, keeping
			// the zero pad: byte 0x0a gives "10a", then "0a"; 16 bytes give 32 characters.
			returnVal += Integer.toString((md5Bytes[i] & 0xff) + 0x100, 16).substring(1);
		}
		return returnVal.toUpperCase();
	}
	
	public static String fileToMD5(String filePath)
	{
		// Because stop is cleared here, a setStop(true) made before the call starts has no effect.
		stop = false;
		done = 0;
	       InputStream inputStream = null;
	       try {
	        inputStream = new FileInputStream(filePath);
	        byte[] buffer = new byte[1024];
	        MessageDigest digest = MessageDigest.getInstance("MD5");
	        int numRead = 0;
	        while (numRead != -1) {
	            numRead = inputStream.read(buffer);
	            if (numRead > 0){
	                digest.update(buffer, 0, numRead);
	                done=done+numRead;
	            }
	            if (stop)
	            {
	            	return null;
	            }
	        }
	        byte [] md5Bytes = digest.digest();
	        return convertHashToString(md5Bytes);
	    } catch (Exception e) {
	        // Any failure, such as a missing file, gives null, the same result as a cancel.
	        return null;
	    } finally {
	        if (inputStream != null) {
	            try {
	                inputStream.close();
	            } catch (Exception e) { }
	        }
	    }
	}
	
	
	public static String fileToMD5(String filePath, ValidationProgressListener listener)
	{
		stop = false;
		done = 0;
	       InputStream inputStream = null;
	       try {
	        inputStream = new FileInputStream(filePath);
	        byte[] buffer = new byte[1024];
	        MessageDigest digest = MessageDigest.getInstance("MD5");
	        int numRead = 0;
	        while (numRead != -1) {
	            numRead = inputStream.read(buffer);
	            if (numRead > 0){
	                digest.update(buffer, 0, numRead);
	                done=done+numRead;
	                // The listener gets the running byte total, not the chunk size.
	                listener.updateProgress(done);
	            }
	            if (stop)
	            {
	            	return null;
	            }
	        }
	        byte [] md5Bytes = digest.digest();
	        return convertHashToString(md5Bytes);
	    } catch (Exception e) {
	        return null;
	    } finally {
	        if (inputStream != null) {
	            try {
	                inputStream.close();
	            } catch (Exception e) { }
	        }
	    }
	}
	
	private MessageDigest digest;
	
	/**
	 * digest() resets the digest, so a second call without new updates returns the hash of empty
	 * input.
	 */
	public String getHash() {
		return convertHashToString(digest.digest());
	}

	public void init(){
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}

	public void update(byte[] buff, int len) {
		digest.update(buff, 0, len);
	}

}
