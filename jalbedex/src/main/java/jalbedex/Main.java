/*
 * Starts the configurator application. It can send console output to files, then on the Swing
 * event thread it sets the system look and feel, loads the gnu.io native library, and opens the
 * main frame. The frame talks through either a TCP layer or a serial RsLayer, chosen by the user
 * properties' TCP setting.
 */
package jalbedex;

import gnu.io.ClassPathLibraryLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import pl.bralelix.ethm_configurator.BridgeEx;
import pl.bralelix.ethm_configurator.ErrorLogger;
import pl.bralelix.ethm_configurator.gui.FrameMain;
import pl.bralelix.ethm_configurator.gui.GuiManagerEx;
import pl.bralelix.ethm_viewer.TcpLayer;
import pl.bralelix.ethm_viewer.UserProperties;

public class Main
{

    /**
     * @param args the command line arguments
     */
    public static void main( String[] args )
    {
        // Error logging is set up first so that a failure while handling arguments can already be
        // logged at SEVERE.
        ErrorLogger.init( Level.SEVERE );
        if ( args.length > 0 )
        {
            // Only a first argument of exactly -logger has an effect. It sends standard error and
            // standard output to output_err.txt and output.txt in the working directory. If a file
            // cannot be opened, the failure is logged and output continues on whichever streams
            // are set at that point.
            if ( args[0].equals( "-logger" ) )
            {
                try
                {
                    System.setErr( new PrintStream( "output_err.txt" ) );
                    System.setOut( new PrintStream( "output.txt" ) );
                }
                catch( FileNotFoundException ex )
                {
                    Logger
                        .getLogger( ErrorLogger.class.getName() )
                        .log(
                            Level.SEVERE,
                            null,
                            ex );
                }
            }
        }
        else if ( !UserProperties.getDefault().isDebug() )
        {
        }

        // All GUI work runs on the event dispatch thread. The two getDefault calls obtain those
        // shared objects before the look and feel is set and the frame is built.
        SwingUtilities.invokeLater( new Runnable()
        {
            @Override
            public void run()
            {
                GuiManagerEx.getDefault();
                BridgeEx.getDefault();

                UserProperties up = UserProperties.getDefault();

                up.getProperty( "ethm.look" );

                String nativeLF = UIManager.getSystemLookAndFeelClassName();

                try
                {
                    // Any of the four look-and-feel failures is logged, and the default look and
                    // feel stays in place.
                    UIManager.setLookAndFeel( nativeLF );
                }
                catch( InstantiationException ex )
                {
                    Logger
                        .getLogger( ErrorLogger.class.getName() )
                        .log(
                            Level.SEVERE,
                            null,
                            ex );
                }
                catch( ClassNotFoundException ex )
                {
                    Logger
                        .getLogger( ErrorLogger.class.getName() )
                        .log(
                            Level.SEVERE,
                            null,
                            ex );
                }
                catch( UnsupportedLookAndFeelException ex )
                {
                    Logger
                        .getLogger( ErrorLogger.class.getName() )
                        .log(
                            Level.SEVERE,
                            null,
                            ex );
                }
                catch( IllegalAccessException ex )
                {
                    Logger
                        .getLogger( ErrorLogger.class.getName() )
                        .log(
                            Level.SEVERE,
                            null,
                            ex );
                }
                // The native library is loaded from the working directory after the look and feel
                // is set and before either communication layer is constructed.
                ClassPathLibraryLoader.loadNativeLibrary( new File( "." ).getAbsoluteFile() );

                try
                {
                    FrameMain fm;
                    // isTcpEnabled picks the transport: TcpLayer when it is set, otherwise the
                    // serial RsLayer.
                    if ( up.isTcpEnabled() )
                    {
                        fm = new FrameMain(
                            new TcpLayer() );
                    }
                    else
                    {
                        fm = new FrameMain(
                            new RsLayer() );
                    }

                    fm.setVisible( true );
                }
                catch( Exception ex )
                {
                    // Any exception while building or showing the frame is printed and shown in an
                    // error dialog that blocks until it is dismissed. The process then ends with
                    // exit status 0.
                    ex.printStackTrace();
                    JOptionPane
                        .showMessageDialog(
                            null,
                            ex.getMessage(),
                            "Exception",
                            JOptionPane.ERROR_MESSAGE );
                    System.exit( 0 );
                }
            }
        } );
    }

    /**
     * Private, so the class holds only the static entry point.
     */
    private Main()
    {
    }
}
