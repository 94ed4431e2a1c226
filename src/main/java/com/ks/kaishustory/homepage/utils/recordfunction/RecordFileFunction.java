/*
 * Static helpers over file paths used around recordings: existence checks, directory creation,
 * clearing segment files for one record type and number, writing strings, deleting, copying,
 * opening streams and renaming. Nearly every method catches its own exceptions and prints the
 * stack trace instead of rethrowing. Callers therefore learn of a failure only through a null
 * return or, for the void methods, not at all. Stream getters hand the open stream to the caller.
 */
package com.ks.kaishustory.homepage.utils.recordfunction;

import com.ks.kaishustory.utils.BanduRecordFileDirUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class RecordFileFunction {
    // 文件是否存在
    public static boolean IsFileExists(String FileName) {
        // Names rejected by CommonFunction.isEmpty return false without touching the file system.
        if (CommonFunction.isEmpty(FileName)) {
            return false;
        }
        File file = new File(FileName);
        return file.exists();
    }

    // 创建文件目录
    private static void CreateDirectory(String DirectoryPath) {
        File file = new File(DirectoryPath);
        if (!file.exists()) {
            // mkdirs also creates missing parents, but its result is ignored, so a failure goes
            // unnoticed.
            file.mkdirs();
        }
    }

    /**
     * 清理某句下不再使用的分段录音文件
     */
    public static void clearRecordNoUseFile(int RecordType, int RecordNumber) {
        // 所有录音片段录音文件夹
        File dir = new File(BanduRecordFileDirUtil.createRecordItemDir(null, RecordType, RecordNumber));
        // listFiles returns null when the path is not a readable directory, so a missing folder
        // makes this method do nothing.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }

        for (File f : files) {
            // Only regular files with the segment prefix are removed. For example,
            // "childRecordPcm_2.pcm" is deleted, while subfolders and differently named files
            // stay.
            if (f.isFile() && f.getName().startsWith("childRecordPcm_")) {
                f.delete();
            }
        }
    }

    public static void SaveFile(String FileName, String Data) {
        // By default any old file is replaced and the data is not appended.
        SaveFile(FileName, Data, true, false);
    }

    // 保存文件内容
    public static void SaveFile(String FileName, String Data, boolean DeleteOldFile,
                                boolean AppendData) {
        File file = new File(FileName);
        FileOutputStream fileStream = null;

        try {
            // With DeleteOldFile true, the file is recreated empty before writing. With it false
            // and AppendData true, Data follows the existing bytes. A missing parent folder makes
            // createNewFile throw, and the catch below absorbs it.
            if (file.exists()) {
                if (DeleteOldFile) {
                    file.delete();
                    file.createNewFile();
                }
            } else {
                file.createNewFile();
            }

            fileStream = new FileOutputStream(file, AppendData);
            // getBytes uses the platform default charset. A null Data throws here and is caught
            // below, where the stream is closed.
            fileStream.write(Data.getBytes());
            fileStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (null != fileStream)
                    fileStream.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
    }

    // 删除文件
    public static void DeleteFile(String FileName) {
        // The delete result is not checked, so a file that cannot be deleted stays there without
        // notice.
        if (CommonFunction.notEmpty(FileName)) {
            File file = new File(FileName);
            if (file.exists()) {
                try {
                    file.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // 复制文件
    public static void CopyFile(String oldFileName, String newFileName) {
        // Copies in 1024-byte chunks. A missing source leaves the target untouched, while an
        // existing target is deleted and recreated first.
        try {
            File oldFile = new File(oldFileName);
            File newFile = new File(newFileName);
            if (oldFile.exists()) { // 文件存在时
                if (newFile.exists()) {
                    newFile.delete();
                }
                newFile.createNewFile();

                FileInputStream fileInputStream = new FileInputStream(oldFileName); // 读入原文件
                FileOutputStream fileOutputStream = new FileOutputStream(newFileName);
                byte[] buffer = new byte[1024];
                int byteRead;
                while ((byteRead = fileInputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, byteRead);
                }
                fileInputStream.close();
                fileOutputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取文件的输入流
     */
    public static FileInputStream GetFileInputStreamFromFile(String fileName) {
        FileInputStream fileInputStream = null;
        try {
            File newFile = new File(fileName);
            fileInputStream = new FileInputStream(newFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileInputStream;
    }

    /**
     * 获取文件的输出流
     */
    public static FileOutputStream GetFileOutputStreamFromFile(String fileName) {
        FileOutputStream fileOutputStream = null;
        try {
            File newFile = new File(fileName);
            // Deleting first means the returned stream starts on an empty file. Null comes back if
            // the file cannot be created, for example when its folder is missing.
            if (newFile.exists()) {
                newFile.delete();
            }
            newFile.createNewFile();
            fileOutputStream = new FileOutputStream(newFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileOutputStream;
    }

    /**
     * 获取带缓冲的文件输出流
     */
    public static BufferedOutputStream GetBufferedOutputStreamFromFile(String fileName) {
        BufferedOutputStream fileOutputStream = null;
        try {
            File newFile = new File(fileName);
            if (newFile.exists()) {
                newFile.delete();
            }
            newFile.createNewFile();
            // Bytes stay in the buffer until the caller flushes or closes the stream, so skipping
            // the close can lose the tail of the data.
            fileOutputStream = new BufferedOutputStream(new FileOutputStream(newFile));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileOutputStream;
    }

    /**
     * 文件重命名
     * 
     * @param sourcePath 原文件的路径
     * @param newPath 需要修改的文件名
     */
    public static void RenameFile(String sourcePath, String newPath) {
        if (CommonFunction.notEmpty(sourcePath) && CommonFunction.notEmpty(newPath)) {
            File newFile = new File(newPath);
            // The target is deleted only when the source exists, so a missing source leaves
            // the target untouched.
            if (newFile.exists() && new File(sourcePath).exists()) {
                newFile.delete();
            }
            File file = new File(sourcePath);
            if (file.exists()) {
                File newFile2 = new File(newPath);
                try {
                    // renameTo reports failure by returning false, for example when moving across
                    // file systems, and that result is ignored here.
                    file.renameTo(newFile2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
