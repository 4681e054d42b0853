/*
 * Opens the logger window, taking the logger file path from the value after a -f option. Without
 * that option the path stays null when LoggerGui is created.
 */
package org.SymeTix.valneNix.loggerStatistics;

/**
 * Main call to run all
 *
 */
public class RunLoggerGui {
    private static String loggerFile = null;

    public RunLoggerGui() {
    }

    public static void main(String[] args) {
        // This must run before the window is built, because it fills loggerFile.
        readArgs(args);
        LoggerGui Ventana = new LoggerGui(loggerFile);
        Ventana.setVisible(true);
    }

    /**
     * Reads the logger file given after the -f option.
     *
     * @param args
     */
    static void readArgs(String[] args) {
        try {
            for (int i = 0; i < args.length; i++) {
                if (args[i].compareTo("-f") == 0) {
                    // Skips to the value. A "-f" given as the last argument indexes past the end,
                    // and the catch below exits. If -f appears more than once, the last one wins.
                    i++;
                    if (args[i] != null) {
                        loggerFile = args[i];
                    } else {
                        System.exit(0);
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            System.exit(0);
        }
    }
}
