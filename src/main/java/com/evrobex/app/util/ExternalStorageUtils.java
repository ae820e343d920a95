/*
 * Reads, writes and deletes files on primary external storage. Paths are built either from the
 * storage root plus a directory and file name, or from a public media folder chosen by the file's
 * extension. The read and write methods check that storage is mounted and return null when it is
 * not. Failures are caught and printed, then reported as a null path, null content or false
 * instead of being thrown.
 */
package com.evrobex.app.util;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 外部存储工具类
 */
public class ExternalStorageUtils {

    /**
     * 读取文件
     *
     * @param dirName 目录名
     * @param fileName 文件名
     * @return 内容
     */
    public String readFile(String dirName, String fileName) {
        String content = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // With storage root R, dirName "notes" and fileName "a.txt", the path is
            // R/notes/a.txt.
            String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                    + dirName + "/" + fileName;
            File myFile = new File(filePath);
            if (!myFile.exists()) {//当file不存在的时候就不读了
                return null;
            }
            FileInputStream fin = null;
            ByteArrayOutputStream os = null;
            try {
                fin = new FileInputStream(myFile);
                // Reads in 1024-byte chunks into an in-memory buffer, so the whole file is held in
                // memory; a 2500-byte file takes reads of 1024, 1024 and 452 bytes before read
                // returns -1.
                byte[] buffer = new byte[1024];
                int len = 0;
                os = new ByteArrayOutputStream();
                while ((len = fin.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                }
                // Bytes are decoded with the platform default charset; if opening or reading
                // throws, content stays null.
                content = new String(os.toByteArray());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Each stream is closed in its own try, so a failure closing one still lets the
                // other close.
                try {
                    if (fin != null) {
                        fin.close();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    if (os != null) {
                        os.close();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return content;
    }


    /**
     * 文件存储到根目录
     *
     * @param fileName 文件名
     * @param contents 内容
     * @return 文件路径
     */
    public static String writeFile(String fileName, byte[] contents) {
        // Stays null when storage is not mounted or opening or writing throws; the path is
        // assigned only after write returns.
        String path = null;
        // 获得外部存储卡的状态
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

            // 获得外部存储卡的放置路径
            File rootPath = Environment.getExternalStorageDirectory();
            // 创建fos输出流对象
            FileOutputStream fos = null;
            try {
                // 根据获得的外部存储路径和自定义filename从而生成对应的新的file文件
                fos = new FileOutputStream(new File(rootPath, fileName));
                // 将输出的内容写入到fos中，同时读取content从而--写--流
                fos.write(contents, 0, contents.length);
                path = rootPath.getAbsolutePath() + "/" + fileName;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // 将fos关闭，节省资源
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return path;
    }

    /**
     * 文件存储到公共目录
     *
     * @param fileName 文件名
     * @param contents 字节
     * @return 文件路径
     */
    public static String saveToPublicDirectory(String fileName, byte[] contents) {
        System.out.println("data:" + contents);
        // 获得外部存储卡的状态
        String storagePath = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

            // 指定根目录并确保目录存在
            File targetDir = null;
            // The folder depends only on how the name ends: ".jpg", ".bmp" or "gif" go to
            // Pictures, ".mp3" to Music, ".mp4" to Movies, and anything else to Downloads; for
            // example "clip.mp4" is saved in Movies.
            if (fileName.endsWith(".jpg") || fileName.endsWith(".bmp") || fileName.endsWith("gif")) {
                targetDir = Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            } else if (fileName.endsWith(".mp3")) {
                targetDir = Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
            } else if (fileName.endsWith(".mp4")) {
                targetDir = Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
            } else {
                targetDir = Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            }
            // mkdirs creates any missing parent folders; its result is not checked, so a failure
            // shows up later when the stream is opened.
            if (!targetDir.exists()) {
                targetDir.mkdirs();
            }

            // 创建fos输出流对象
            FileOutputStream fos = null;
            File file = null;
            try {
                // 获得文件路径
                storagePath = targetDir + "/" + fileName;

                // 根据获得的外部存储路径和自定义filename从而生成对应的新的file文件
                file = new File(storagePath);

                fos = new FileOutputStream(file);
                System.out.println("111112222");
                // 将输出的内容写入到fos中，同时读取content从而--写--流
                fos.write(contents, 0, contents.length);

            } catch (Exception e) {
                System.out.println(e.getMessage());
                storagePath = null;
            } finally {
                // 将fos关闭，节省资源
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (Exception ex) {
                    System.out.println("finally:" + ex.getMessage());
                }
            }
        }
        return storagePath;
    }

    /**
     * 以文件方式保存下载文件
     *
     * @param dirName  目录名
     * @param fileName 文件名
     * @param content  内容
     * @return 文件路径
     */
    @SuppressWarnings("resource")
    public String saveFileToExternal(String dirName, String fileName, byte[] content) {
        FileOutputStream outputStream = null;
        String mExternalStorageState = Environment.getExternalStorageState();
        String absolutePath = null;
        File myFile = null;
        try {
            if (Environment.MEDIA_MOUNTED.equals(mExternalStorageState)) {
                File baseDir = Environment.getExternalStorageDirectory();
                String folderPath = baseDir.getAbsolutePath() + "/" + dirName;
                File folder = new File(folderPath);
                // mkdir creates only the last folder level, so a dirName with several missing
                // levels leaves the folder absent and opening the stream fails, which returns
                // null.
                if (!folder.exists()) {
                    folder.mkdir();
                }
                myFile = new File(folder, fileName);
                outputStream = new FileOutputStream(myFile);
                outputStream.write(content, 0, content.length);
            }
        } catch (Exception e) {
            e.printStackTrace();
            myFile = null;
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 外部存储不可用时没有文件
        if (myFile != null) {
            // myFile is cleared when opening or writing fails, so a path means the write went
            // through.
            absolutePath = myFile.getAbsolutePath();
        }
        return absolutePath;
    }

    /**
     * 删除文件
     *
     * @param dirName  目录名
     * @param fileName 文件名
     * @return 是否删除成功
     */
    public boolean deleteFile(String dirName, String fileName) {
        /* 返回外部存储媒体的当前状态 */
        String mExternalStorageState = Environment.getExternalStorageState();
        if (Environment.getExternalStorageState().equals(mExternalStorageState)) { /* 比较媒体状态，判断异同 */
            File baseDir = Environment.getExternalStorageDirectory();
            String filePath = baseDir.getAbsolutePath() + "/" + dirName + "/" + fileName;
            File myFile = new File(filePath);
            // Returns true whenever the file existed before the call, without checking delete's
            // result; a missing file gives false.
            if (myFile.exists()) {
                myFile.delete();
                return true;
            }
        }
        return false;
    }


}
