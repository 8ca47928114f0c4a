/*
 * Installs a process-wide handler for uncaught exceptions, unless the program runs as an applet.
 * The handler logs the error, builds a short report from the message and the first stack frames,
 * and shows that report in a dialog before the program ends.
 */
package pl.bralelix.ethm_configurator;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import pl.bralelix.ethm_viewer.Factory;

/**
 * Logowanie ostatnich błędów
 */
public class ErrorLogger {

    public static void init(final Level level){
        if(!Factory.isApplet()){
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

            @Override
            public void uncaughtException(Thread t, final Throwable e) {
                Logger.getLogger(ErrorLogger.class.getName()).log(Level.SEVERE, null, e);
                final StringBuilder stack = new StringBuilder();
                // A null message shows up as the text null.
                stack.append(e.getMessage()).append("\n").append("------------");
                StackTraceElement[] trace = e.getStackTrace();
                // Keeps at most five frames. A shorter trace stops at its own length, so an empty
                // trace gives only the message and the separator.
                for (int i = 0; i < 5 && i < trace.length; i++) {
                    stack.append("\n").append(trace[i].toString());
                }
                // The dialog is shown on the event thread; once the user closes it, the program
                // exits with status 1.
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        JOptionPane.showMessageDialog(null, stack.toString());
                        System.exit(1);
                    }
                });
            }
        });
        }

    }
}
