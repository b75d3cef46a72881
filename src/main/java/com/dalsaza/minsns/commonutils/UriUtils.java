/*
 * File helpers over plain paths: opening a file stream, reading or writing a whole file as bytes,
 * copying a stream into a byte array, and preparing a storage directory with an empty .nomedia
 * marker. Failures are handled differently per method. openFileStream and fromBytes print the
 * exception and carry on, and readFileBytes returns null. toBytes passes IOException to its
 * caller, and the directory helpers throw unchecked exceptions. Both Uri methods take the file
 * path from Uri.getPath().
 */
package com.dalsaza.minsns.commonutils;

import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UriUtils {

	private static final String NOMEDIA_FILE = ".nomedia";
	/**
	 * Log tag used by every Log.d call in this class.
	 */
	private static final String TAG = "FileUtil";
	
	
	/**
	 * Returns null instead of throwing when the file cannot be opened. A returned stream belongs
	 * to the caller, who must close it.
	 */
	public static InputStream openFileStream(String fileUri){
		InputStream openStream = null;
		File file = new File(fileUri);
		try {
			openStream = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return openStream;
	}
	
    /**
     * Creates the storage directory if needed and a file titled .nomedia in it so media
     * scanners skip its contents.
     * 
     * @return The path of the storage directory.
     * @throws RuntimeException if the directory or the .nomedia file could not be created.
     */
    public static final String ensureStorageDirectory(File storageDirectory) {
        File nomedia = null; 
        
        if (!storageDirectory.exists()) {
            // mkdirs() runs inside this log message, so this line is what creates the directory;
            // removing the log statement would stop the directory from being made.
            Log.d(TAG, "Trying to create storageDirectory: " + storageDirectory.mkdirs());
            Log.d(TAG, "Exists: " + storageDirectory + " " + storageDirectory.exists());
            Log.d(TAG, "State: " + Environment.getExternalStorageState());
            Log.d(TAG, "Isdir: " + storageDirectory + " " + storageDirectory.isDirectory());
            Log.d(TAG, "Readable: " + storageDirectory + " " + storageDirectory.canRead());
            Log.d(TAG, "Writable: " + storageDirectory + " " + storageDirectory.canWrite());
            
            // The parent and grandparent states are logged too, so a failed mkdirs can be traced
            // to the level that is missing or not writable.
            File parentDirectory = storageDirectory.getParentFile();
            Log.d(TAG, "Exists: " + parentDirectory + " " + parentDirectory.exists());
            Log.d(TAG, "Isdir: " + parentDirectory + " " + parentDirectory.isDirectory());
            Log.d(TAG, "Readable: " + parentDirectory + " " + parentDirectory.canRead());
            Log.d(TAG, "Writable: " + parentDirectory + " " + parentDirectory.canWrite());
            
            File grandParentDirectory = parentDirectory.getParentFile();
            Log.d(TAG, "Exists: " + grandParentDirectory + " " + grandParentDirectory.exists());
            Log.d(TAG, "Isdir: " + grandParentDirectory + " " + grandParentDirectory.isDirectory());
            Log.d(TAG, "Readable: " + grandParentDirectory + " " + grandParentDirectory.canRead());
            Log.d(TAG, "Writable: " + grandParentDirectory + " " + grandParentDirectory.canWrite());
        }
        nomedia = new File(storageDirectory, NOMEDIA_FILE);
        if (!nomedia.exists()) {
            try {
                // createNewFile() also runs inside the log call; it creates the empty marker file.
                Log.d(TAG, "Created file: " + nomedia + " " + nomedia.createNewFile());
            } catch (IOException e) {
                Log.d(TAG, "Unable to create .nomedia file for some reason.", e);
                throw new IllegalStateException("Unable to create nomedia file.");
            } 
        }
        // A last check that the directory and the marker both exist before the path is returned.
        if (!storageDirectory.isDirectory() || !nomedia.exists()) {
            throw new RuntimeException("Unable to create storage directory and nomedia file.");
        }
        return storageDirectory.getPath();
    }
    
    /**
     * 从uri的路径中读取文件内容
     * @param uri
     * @return 读取失败时返回null
     */
    public static byte[] readFileBytes(Uri uri) {
        // If the file cannot be opened, is is null and is.available() throws a
        // NullPointerException, which the catch below turns into a null result.
        InputStream is = openFileStream(uri.getPath());
        byte[] data = null;
        int length = 0;
        try {
            // The array is sized from available() and filled by a single read call.
            length = is.available();
            data = new byte[length];
            is.read(data);
        } catch (Exception e) {
            data = null;
        } finally {
            try {
                if(is != null) {
                    is.close();
                }
            } catch (IOException e) {
            }
        }
        return data;
    }
    /**
     * 将输入流内容读取为字节数组
     * @param inStream
     * @return byte[]
     * @throws IOException
     */
    public static byte[] toBytes(InputStream inStream) throws IOException {
        // Reads in 4 KB chunks until read returns -1. For example, a 10,000-byte stream can take
        // reads of 4096, 4096 and 1808 bytes. The stream is left open for the caller to close.
        ByteArrayOutputStream outstream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024*4];
        int len = -1;
        while( -1 != (len = inStream.read(buffer))) {
            outstream.write(buffer, 0, len);
        }
        return outstream.toByteArray();
    }
    
    public static Uri fromBytes(Uri uri, byte[] datas) {
        // Creates the parent directories, taken as the part of the path before the last slash:
        // /a/b/c.jpg gives /a/b.
        File f = new File(uri.getPath().substring(0, uri.getPath().lastIndexOf("/")));
        f.mkdirs();
        File file = new File(uri.getPath());
        OutputStream out = null;
        
        try {
            out = new BufferedOutputStream(new FileOutputStream(file));
            out.write(datas);
            // The Uri of the target file is returned whether or not the write succeeded; an
            // IOException is only printed.
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Uri.fromFile(file);
    }
    
    /**
     * Creates a file with the given name in the given directory if it does not exist yet.
     * 
     * @throws IllegalStateException if the file could not be created.
     */
    public static void createNomediaFile(String filename, String storageDirectory) {
        // Same creation step as in ensureStorageDirectory, but for any file name and without
        // creating the directory. If the directory is missing, createNewFile throws and the method
        // raises IllegalStateException.
        File nomedia = new File(storageDirectory, filename);
        if (!nomedia.exists()) {
            try {
                Log.d(TAG, "Created file: " + nomedia + " " + nomedia.createNewFile());
            } catch (IOException e) {
                Log.d(TAG, "Unable to create .nomedia file for some reason.", e);
                throw new IllegalStateException("Unable to create nomedia file.");
            } 
        }
    }
}
