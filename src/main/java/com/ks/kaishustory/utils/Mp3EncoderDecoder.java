/*
 * Obscures audio files on disk by bitwise-inverting every third chunk read from the file, and
 * stores the result in an eeeedddd folder beside the original. Inverting twice restores the bytes,
 * so encoderMp3 and decoderMp3 run the same loop. Encoding writes to eeeedddd and deletes the
 * original on success. Decoding writes a playable copy into a dddddddd folder and deletes every
 * other file there, leaving one decoded file on disk. EncodeAsync runs encoding on the RxJava io
 * scheduler, and the delete helpers and isEncodeFileExis resolve the same sibling paths from the
 * original's path.
 */
package com.ks.kaishustory.utils;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class Mp3EncoderDecoder {

    /**
     * A zero-length file counts as absent, such as one created before a copy that wrote nothing.
     */
    public static boolean isEncodeFileExis(String originFilePath) {
        File originFile = new File(originFilePath);
        File enfile = new File(originFile.getParent() + "/eeeedddd", originFile.getName());
        if(enfile.exists() && enfile.length() > 0){
            return true;
        }

        return false;
    }

    public static String decoderMp3(String originFilePath) {
        //把 eeeedddd 中的加密文件解密到 dddddddd 目录，并清理该目录中的其他文件；没有加密文件时返回 null
        File originFile = new File(originFilePath);
        // The output file is created before the encoded source is checked, so a missing source can
        // still leave an empty file in dddddddd.
        File dfolder = new File(originFile.getParentFile().getAbsolutePath() + "/dddddddd");
        if (!dfolder.exists()) {
            dfolder.mkdir();
        }
        File dfile = new File(dfolder,originFile.getName());
        if (!dfile.exists()) {
            try {
                dfile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        File enfile = new File(originFile.getParentFile().getAbsolutePath() + "/eeeedddd", originFile.getName());
        if(!enfile.exists()){
            return null;
        }
        boolean decoded = false;
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            in = new BufferedInputStream(new FileInputStream(enfile));
            out = new BufferedOutputStream(new FileOutputStream(dfile));

            int saveLen = 0;
            byte[] buffer = new byte[1024];
            int num = 0;
            // num starts counting at 1, so reads 3, 6, 9 and so on are inverted. For example, a
            // 3500-byte file read as 1024, 1024, 1024 and 428 bytes has only its third chunk
            // inverted.
            while ((saveLen = in.read(buffer)) != -1) {
                int len = buffer.length;
                num++;
                if (num % 3 == 0) {
                    // The whole buffer is inverted, but only the first saveLen bytes are written,
                    // so leftover bytes from an earlier read never reach the output.
                    for (int i = 0; i < len; i++) {
                        buffer[i] = (byte) ~buffer[i];
                    }
                }
                out.write(buffer, 0, saveLen);
            }
            decoded = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // A failed close of the output marks decoding as failed, since close flushes the
            // buffered bytes.
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                decoded = false;
                e.printStackTrace();
            }
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (!decoded) {
            return null;
        }

        // Removes every file in dddddddd except the one just decoded.
        String[] list = dfolder.list();
        if (list != null)
            for (int i = 0; i < list.length; i++) {
                if (!list[i].equals(dfile.getName())) {
                    LogUtil.e(list[i] + "*****d******");
                    new File(dfolder,list[i]).delete();
                }
            }
        return dfile.getAbsolutePath();
    }

    /**
     * Returns File.delete's result, which is false when the encoded file does not exist.
     */
    public static boolean deleteEncodeFile(File orginfile){

        File enfile = new File(orginfile.getParent() + "/eeeedddd", orginfile.getName());
       return enfile.delete();

    }

    public static boolean deleteDecodeFile(File orginfile){

        // Same sibling-path rule as deleteEncodeFile, applied to the decoded copy in dddddddd.
        File enfile = new File(orginfile.getParent() + "/dddddddd", orginfile.getName());
        return enfile.delete();

    }

    public static void EncodeAsync(final String originFilePath){
        if(originFilePath == null){
            return;
        }
        // The emitter never signals success or error, and encoderMp3's boolean result is not
        // passed on.
        Single.create(new SingleOnSubscribe<Object>() {
            @Override
            public void subscribe(SingleEmitter<Object> e) throws Exception {
                encoderMp3(originFilePath);
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }
    /**
     * 将原音频每第三个 1024 字节块按位取反后写入 eeeedddd 目录，成功后删除原文件
     *
     * @param originFilePath 原音频路径
     */
    public static boolean encoderMp3(String originFilePath) {
        LogUtil.e("#############");
        boolean isRigth = false;

        File originFile = new File(originFilePath);
        File encoderFolder = new File(originFile.getParentFile().getAbsolutePath() + "/eeeedddd");
        if (!encoderFolder.exists()) {
            encoderFolder.mkdir();
        }
        // Same file name as the original, so decoderMp3 and isEncodeFileExis can find it from the
        // original's path.
        File encoderFile = new File(encoderFolder,originFile.getName());
        if (!encoderFile.exists()) {
            try {
                encoderFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            in = new BufferedInputStream(new FileInputStream(originFile));
            out = new BufferedOutputStream(new FileOutputStream(encoderFile));

            int saveLen = 0;
            byte[] buffer = new byte[1024];
            int num = 0;
            while ((saveLen = in.read(buffer)) != -1) {
                int len = buffer.length;
                num++;
                // Same transform as in decoderMp3. Keeping both loops identical is what makes
                // decoding restore the original bytes.
                if (num % 3 == 0) {
                    for (int i = 0; i < len; i++) {
                        buffer[i] = (byte) ~buffer[i];
                    }
                }
                out.write(buffer, 0, saveLen);
            }
            isRigth = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                isRigth = false;
                e.printStackTrace();
            }
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                // Unlike decoding, a failed close of the input also counts as failure, which keeps
                // the original from being deleted.
                isRigth = false;
                e.printStackTrace();
            }
        }
        // The original is deleted only after a full copy and clean closes. On failure it stays in
        // place, and a partial encoded file may remain.
        if(isRigth){
            originFile.delete();
        }
        LogUtil.e("#############over");
        return isRigth;
    }

}
