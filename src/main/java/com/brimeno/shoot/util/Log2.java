/*
 * Static logging facade. init keeps the original stdout as the console stream, then points
 * System.out and System.err at a fresh file under the config directory, or at a stream that
 * discards everything if that fails. info, debug, error and exception all print to System.out with
 * a level prefix and the milliseconds elapsed since the class loaded, and error also echoes to the
 * console. A separate list of on-screen debug lines is cleared by newFrame and filled by print.
 * persistLog appends lines with memory figures to a per-instance file, in server mode only.
 */
package com.brimeno.shoot.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.config.ConfigFile;

public abstract class Log2
{
   /**
    * debug() writes only while this is true.
    */
   public static boolean debugEnabled = false;
   private static boolean fileLoggingEnabled = true;

   private static final String debugPrefix = "[D]";
   private static final String infoPrefix = "[I]";
   private static final String errorPrefix = "[E]";
   private static boolean traceEnabled = false;
   public static boolean verboseEnabled = false;
   private static boolean loggingPaused = false;
   public static boolean lights = false;
   public static boolean shadows = false;
   public static boolean players = false;
   public static boolean collisions = false;
   public static boolean mapGraph = false;
   public static boolean osdInfo = false;
   public static boolean renderInfo = true;
   public static boolean networkInfo = true;
   public static boolean timingInfo = true;
   public static boolean poolsInfo = false;
   public static boolean lightingInfo = true;
   public static boolean playerInfo = false;
   public static boolean cameraInfo = false;
   public static boolean screenInfo = true;
   public static int logLevel = 0;
   public static boolean optionB = false;

   /**
    * Taken when the class is initialised; every timestamp counts from this moment.
    */
   private static long startNanos = System.nanoTime();
   /**
    * Lines gathered since the last newFrame; getDebugLines returns this very list, not a copy, so
    * callers see later additions and the clear.
    */
   private static List logLines = new ArrayList();
   private static PrintStream fileStream;
   /**
    * The stdout that existed before redirection, so console output still reaches the terminal
    * after init; it stays null until init or ensureInitialized runs.
    */
   private static PrintStream consoleStream;
   private static String logPath;

   public static void newFrame()
   {
      logLines.clear();
   }

   public static void print(String line)
   {
      logLines.add(line);
   }

   public static List getDebugLines()
   {
      return logLines;
   }

   public static void init(String logName)
   {
      // Captured before setOut so that it holds the real stdout rather than the log file.
      consoleStream = System.out;
      try
      {
         final File logDir = new File(ConfigFile.getConfigDir());
         if (!logDir.exists())
         {
            logDir.mkdirs();
         }
         // Redirect stdout and stderr to the log file
         fileStream = new PrintStream(new FileOutputStream(ConfigFile.getConfigDir() + logName, false));
         System.setErr(fileStream);
         System.setOut(fileStream);
      }
      catch (Exception e)
      {
         // Runs before stderr is swapped, so the failure still reaches the original error stream.
         e.printStackTrace();
         // Redirect stdout and stderr to nothing
         PrintStream nullStream = new PrintStream(new NullOutputStream());
         System.setErr(nullStream);
         System.setOut(nullStream);
      } // try...catch
   }

   /**
    * Closes the file but leaves System.out and System.err pointing at it, and PrintStream silently
    * drops whatever is written afterward.
    */
   public static void dispose()
   {
      if (fileStream != null)
      {
         fileStream.close();
         fileStream = null;
      }
   }

   /**
    * A null throwable is ignored.
    */
   public static void exception(Throwable e)
   {
      if (e != null)
      {
         System.out.println(infoPrefix + timestampPrefix() + "Exception log");
         e.printStackTrace(System.out);
      }
   }

   public static void info(String line)
   {
      System.out.println(infoPrefix + timestampPrefix() + line);
   }

   /**
    * Writes a debug line to the log, only while debugEnabled is set.
    */
   public static void debug(String line)
   {
      if (debugEnabled)
      {
         System.out.println(debugPrefix + timestampPrefix() + line);
      }
   }

   /**
    * Writes a bare timestamped debug mark to the log, only while debugEnabled is set.
    */
   public static void debug()
   {
      debug("");
   }

   /**
    * Writes an error line to the log and to the console, so that a server admin sees it.
    */
   public static void error(String line)
   {
      System.out.println(errorPrefix + timestampPrefix() + line);
      // Works even when init never ran; in that case System.out and the console are the same
      // stream, so the line appears twice, once with its prefix and once without.
      ensureInitialized();
      consoleStream.println(line);
   }

   /**
    * Writes the stack of the calling thread to the log.
    */
   public static void dumpStack()
   {
      new Throwable("Stack dump").printStackTrace(System.out);
   }

   /**
    * Makes console usable when init has not run (for instance in the editor): the console is then
    * the current stdout.
    */
   public static void ensureInitialized()
   {
      if (consoleStream == null)
      {
         consoleStream = System.out;
      }
   }

   public static void flush()
   {
   }

   /**
    * Throws NullPointerException if neither init nor ensureInitialized has run.
    */
   public static void console(String line)
   {
      consoleStream.println(line);
   }

   private static String timestampPrefix()
   {
      long nanos = System.nanoTime() - startNanos;
      // Example: 2,500,000,000 ns elapsed gives "[2500]"; the int holds about 24.8 days of
      // milliseconds.
      int ms = (int)Math.floor(nanos / 1000000L);
      return "[" + ms + "]";
   }

   /**
    * In server mode, each call opens the file in append mode and closes it again, so every line
    * reaches disk before the call returns. The file name carries the instance id so that separate
    * instances write to separate files. Memory is the total and the maximum heap in MiB, so a
    * total of 268435456 bytes shows as 256. Any failure is swallowed and never reaches the caller.
    */
   public static void persistLog(String line)
   {
      if (GameEngine.isServerMode())
      {
         try
         {
            BufferedWriter out = new BufferedWriter(new FileWriter(ConfigFile.getConfigDir() + "persistlog" + GameEngine.getInstance().getInstanceId() + ".txt", true));
            String mem = (Runtime.getRuntime().totalMemory() / 1048576) + " / " + (Runtime.getRuntime().maxMemory() / 1048576);
            out.write("[" + new Date() + "]" + timestampPrefix() + "[" + mem + "]" + line + "\n");
            out.close();
         }
         catch (Exception e)
         {
         }
      }
   }
}
