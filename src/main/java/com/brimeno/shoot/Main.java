/*
 * Entry point that, unless "headless" is among the arguments, makes the launcher scripts
 * executable and then passes the unchanged argument array to Daedalus, which runs the game and
 * exits the process.
 */
package com.brimeno.shoot;

import java.awt.Image;

import javax.swing.JFrame;

public class Main {

    private static String GAME_MODE = "game";
    private static String EDITOR_MODE = "editor";

    private static int modeIndex;

    private static int frameCount;

    private static boolean running;
    private static boolean fullscreen;
    private static JFrame frame;

    private static String[] args;

    private static Image icon1;
    private static Image icon2;
    private static Image icon3;
    private static Image icon4;
    private static Image icon5;

    public static void main(String[] args) {
        Main.args = args;
        boolean headlessMode = false;

        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("headless")) {
                headlessMode = true;
            } else if (args[i].equals(GAME_MODE)) {

            } else if (args[i].equals(EDITOR_MODE)) {

            }
        }

        if (headlessMode) {
            new Daedalus(Main.args);
        } else {
            makeLaunchersExecutable();
            new Daedalus(Main.args);
        }
    }

    /**
     * On non-Windows systems runs chmod a+x on two scripts resolved against the working directory;
     * failures are printed and do not stop the launch.
     */
    private static void makeLaunchersExecutable() {
        boolean isWindows = System.getProperty("os.name").contains("Windows");
        if (!isWindows) {
            try {
                ProcessBuilder pb = new ProcessBuilder("chmod", "a+x",
                        "daedalus-launcher.sh", "daedalus.sh");
                Process process = pb.start();

                int x = 0;
                // The child's output is copied to standard output until end of stream before
                // waitFor, which keeps the child from stalling on a full output pipe.
                while ((x = process.getInputStream().read()) != -1) {
                    System.out.write(x);
                }

                process.waitFor();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
