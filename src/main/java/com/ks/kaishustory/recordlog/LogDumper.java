/*
 * Records this process's logcat output into a daily file on a background thread. The constructor
 * opens the file in the given directory and builds the logcat command. run(), started through
 * start(), copies each non-empty output line containing the pid until the stream ends or
 * stopLogs() clears the running flag. It then destroys the process and closes the reader and the
 * file.
 */
package com.ks.kaishustory.recordlog;

import com.ks.kaishustory.utils.DateTimeUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class LogDumper extends Thread {
  private Process logcatProc;
  private BufferedReader mReader = null;
  private boolean mRunning = true;
  String cmds = null;
  private FileOutputStream out = null;
  private String mPID;

  public LogDumper(String pid, String dir) {
    mPID = pid;
    try {
      // The name comes from getFileName(), so there is one file per calendar day, and this
      // FileOutputStream constructor truncates an existing file of that name rather than
      // appending.
      out = new FileOutputStream(new File(dir, "log_" + getFileName() + ".log"));
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    }

    /**
     *
     * 日志等级：*:v , *:d , *:i , *:w , *:e , *:f , *:s
     * 显示当前mPID程序的 E和I等级的日志.
     * 　***/
    cmds = "logcat *:e *:i | grep \"(" + mPID + ")\"";
  }

  public void stopLogs() {
    mRunning = false;
  }

  @Override
  public void run() {
    try {
      logcatProc = Runtime.getRuntime().exec(cmds);
      mReader = new BufferedReader(new InputStreamReader(logcatProc.getInputStream()), 1024);
      String line;
      // stopLogs() only takes effect once readLine() returns, so a quiet log can keep the thread
      // blocked after it is called.
      while (mRunning && (line = mReader.readLine()) != null) {
        if (!mRunning) {
          break;
        }
        if (line.length() == 0) {
          continue;
        }
        // If opening the file failed, out stays null and lines are still read but discarded.
        if (out != null && line.contains(mPID)) {
          out.write((line + "\n").getBytes());
        }
      }
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (logcatProc != null) {
        logcatProc.destroy();
        logcatProc = null;
      }
      if (mReader != null) {
        try {
          mReader.close();
          mReader = null;
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      if (out != null) {
        try {
          out.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
        out = null;
      }
    }
  }

  public String getFileName() {
    return DateTimeUtil.getDateStringByPattern(System.currentTimeMillis(), "yyyy-MM-dd");
  }
}
