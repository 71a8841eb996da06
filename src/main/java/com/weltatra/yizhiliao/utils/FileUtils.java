/*
 * Reads and writes small text and byte files. These are app-private files opened through
 * MyApplication's context, plus one fixed file at CommonUtils.storageRoot followed by
 * deviceIdPath. writeTextFile calls ensureFileExists to create that folder and file, then
 * overwrites the file with the text and a newline. readLocalFile reads it back with the line
 * breaks removed. Failures are printed or logged and become empty strings or false instead of
 * being thrown.
 */
package com.weltatra.yizhiliao.utils;

import android.os.Environment;
import android.util.Log;

import com.weltatra.yizhiliao.base.MyApplication;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

public class FileUtils {

    /**
     * Storage mounted read-only reports a different state, so this returns false for it.
     */
    public static boolean isExternalStorageMounted() {
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED))
            return true;
        else {
            return false;
        }
    }
    /**
     * Copies the whole file in 1024-byte chunks and decodes it with the platform default charset.
     * A missing file or any read error gives an empty string, the same result as an empty file.
     */
    public static String readInternalFile(String fileName) {
        FileInputStream in = null;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in = MyApplication.getInstance().openFileInput(fileName);
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return new String(out.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    /**
     * Lines are joined with their breaks dropped. Text written by writeTextFile as "abc" plus a
     * newline reads back as "abc", while "a\nb" comes back as "ab". A directory or a missing file
     * at that path gives an empty string.
     */
    public static String readLocalFile() {
        File f = new File(CommonUtils.storageRoot+CommonUtils.deviceIdPath);
        String result = "";
        if (f.isDirectory()) {
            Log.d("TestFile", "The File doesn't not exist.");
        } else {
            try {
                InputStream inputStream = new FileInputStream(f);
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String temp = "";
                while ((temp = bufferedReader.readLine()) != null) {
                    result += temp;

                }
                inputStream.close();
            } catch (FileNotFoundException e) {
                Log.d("TestFile", "The File doesn't not exist.");
            } catch (IOException e) {
                Log.d("TestFile", e.getMessage());
            }
        }

        return result;
    }

    /**
     * type is the Context file mode passed to openFileOutput, which decides between overwriting
     * and appending. content is encoded with the platform default charset.
     */
    public static void writeInternalFile(String fileName, String content, int type) {
        FileOutputStream out = null;
        try {
            out = MyApplication.getInstance().openFileOutput(fileName, type);
            out.write(content.getBytes());
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * mkdir creates only the last path segment, so the parent must already exist. An existing path
     * returns true without checking that it is a directory, and unmounted external storage returns
     * false.
     */
    public static boolean createDirectory(String path) {
        boolean makeSuccess = true;
        if (FileUtils.isExternalStorageMounted()) {
            String file_name = path;

            try {
                File f = new File(file_name);
                if (!f.exists()) {
                    makeSuccess = f.mkdir();
                }
            } catch (Exception e) {
                e.printStackTrace();
                makeSuccess = false;
            }
        } else {
            makeSuccess = false;
        }
        return makeSuccess;
    }



    /**
     * Overwrites the file because the FileWriter is opened with append set to false. The
     * AtomicBoolean only carries the outcome: true after a full write and flush, false after any
     * IOException, in which case both writers are closed quietly.
     */
    public static boolean writeTextFile(String chacheinfo) {
        AtomicBoolean result = new AtomicBoolean(false);
        ensureFileExists();

        FileWriter fWriter = null;
        BufferedWriter bufferedWriter = null;
        try {

            fWriter = new FileWriter(CommonUtils.storageRoot+CommonUtils.deviceIdPath, false);
            bufferedWriter = new BufferedWriter(fWriter);
            bufferedWriter.write(chacheinfo);
            bufferedWriter.newLine();
            bufferedWriter.flush();
            bufferedWriter.close();
            fWriter.close();
            result.set(true);
        } catch (IOException e) {
            e.printStackTrace();
            result.set(false);
            try {
                if (bufferedWriter != null) {
                    bufferedWriter.close();
                }

                if (fWriter != null) {
                    fWriter.close();
                }
            } catch (IOException e1) {
            }
        }
        return result.get();
    }
    /**
     * mkdirs creates every missing parent of storageRoot. Failures are swallowed, so the later
     * FileWriter can still fail, and writeTextFile then reports false.
     */
    public static void ensureFileExists() {
        File path = new File(CommonUtils.storageRoot);
        if (!path.exists()) {
            try {
                path.mkdirs();
            } catch (Exception e) {
                //do nothing for now
            }
        }
        File localFile = new File(CommonUtils.storageRoot+CommonUtils.deviceIdPath);
        if (!localFile.exists()) {
            try {
                localFile.createNewFile();
            } catch (Exception e) {
                //do nothing for now
            }
        }
    }


    /**
     * Writes only while external storage is mounted. An existing file is deleted and reopened with
     * append set to false, so the bytes replace its old content. Write errors are printed, not
     * returned.
     */
    public static void writeBytes(String path, byte[] bytes) {
        System.out.println("sdPath:" + path);
        boolean SDUseful = FileUtils.isExternalStorageMounted();
        System.out.println("SDUseful:" + SDUseful);

        OutputStream os = null;
        if (SDUseful) {
            File file;
            try {
                file = new File(path);
                if (!file.exists()) {
                    file.createNewFile();
                } else {
                    file.delete();
                }
                os = new FileOutputStream(file, false);
                try {
                    os.write(bytes);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (os != null) {
            try {
                os.close();
            } catch (Exception e) {
            }
        }

        LogUtils.logInfo("writeOk", "ok");
    }




}
