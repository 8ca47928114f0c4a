/*
 * Adapts Comm to the CommunicatorLayer interface. init works in one of two modes, chosen by its
 * map: with initComboBox it fills a combo box with serial port names, and otherwise it opens the
 * port named by comName at 115200 baud with big-endian length headers. Each written packet goes
 * out as the raw marker ETHM2, followed by a length-prefixed block that ends in a CRC byte.
 * readData() expects the lowercase marker ethm2 before a length-prefixed block and checks that
 * block's final CRC byte. The read, write and wait methods need init to have opened the port
 * first.
 */
package jalbedex;

import gnu.io.CommPortIdentifier;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import pl.bralelix.ethm_viewer.CommunicatorLayer;
import pl.bralelix.ethm_viewer.Device;
import pl.bralelix.ethm_viewer.EthmException;
import pl.bralelix.ethm_viewer.UserProperties;
import pl.bralelix.ethm_viewer.gui.GuiManager;

/**
 * Communicator layer over a serial port.
 */
public class RsLayer implements CommunicatorLayer
{

    /**
     * Null until init opens a port. Every read, write and wait goes through it, and writeData
     * toggles its header flag.
     */
    Comm rs;

    @Override
    public void init( Map<String, Object> p ) throws EthmException
    {
        // A non-null initComboBox entry selects listing mode, in which no port is opened and rs
        // stays as it was.
        JComboBox rsComboBox = (JComboBox) p.get( "initComboBox" );
        if ( rsComboBox != null )
        {

            ArrayList<CommPortIdentifier> array = Comm.getSerialPorts();

            for( int i = 0; i < array.size(); i++ )
            {
                CommPortIdentifier cpi = array.get( i );
                String name = cpi.getName();
                cpi.isCurrentlyOwned();

                rsComboBox.addItem( name );
            }

            // Preselects the port saved under ethm.rs by an earlier successful open.
            String lastRS = UserProperties.getDefault()
                .getProperty( "ethm.rs" );
            if ( lastRS != null )
            {
                rsComboBox.setSelectedItem( lastRS );
            }
        }
        else
        {
            String comName = (String) p.get( "comName" );
            try
            {
                if ( comName == null )
                {
                    throw new IOException( "no select com" );
                }
                // The port name is saved under ethm.rs as soon as Comm opens the port, before the
                // timeout, logging and line settings are applied.
                rs = new Comm( comName );
                UserProperties.getDefault().setProperty(
                    "ethm.rs", comName );

                // Timeout and console logging come from ethm.rs.timeout and ethm.rs.logger, which
                // default to 5000 ms and false. A non-numeric timeout throws
                // NumberFormatException, which the IOException handler below does not catch.
                rs.setTimeout( Integer.parseInt(
                    UserProperties.getDefault().getProperty( "ethm.rs.timeout", "5000" ) ) );
                rs.setPrintLog( Boolean.parseBoolean(
                    UserProperties.getDefault().getProperty( "ethm.rs.logger", "false" ) ) );

                // Line settings are 115200 baud, 8 data bits, 1 stop bit and parity 0. Framing is
                // length-prefixed and big-endian, which both readData() and writeData() depend on.
                rs.openPort( 115200, 8, 1, 0 );
                rs.setHeader( true );
                rs.setEndianHeader( Comm.BIG_ENDIAN );

            }
            catch( IOException ex )
            {
                // The message names the port when one was given and uses no-port text otherwise.
                // The dialog is queued on the event thread, so init throws at once instead of
                // waiting for the dialog to close.
                final String mess;
                if ( comName != null )
                {
                    mess = String.format(
                        "%s wydaje sie byc zajety.\n%s",
                        comName, ex.getMessage() );
                }
                else
                {
                    mess = "Nie wybrano portu.\n" + ex.getMessage();
                }

                SwingUtilities
                    .invokeLater( new Runnable()
                {

                    @Override
                    public void run()
                    {
                        JOptionPane
                            .showMessageDialog(
                                GuiManager
                                .getDefault()
                                .getPanelMain(),
                                mess,
                                "B??d otwarcia portu",
                                JOptionPane.ERROR_MESSAGE );
                    }
                } );

                throw new EthmException( ex.getMessage(), ex );
            }

        }
    }

    @Override
    public byte[] readData( int len ) throws
        IOException
    {
        // A raw read of exactly len bytes: no marker, length header or CRC is expected.
        return rs.recData( len );
    }

    @Override
    public byte[] readData() throws IOException
    {
        synchronize();
        // Framed reads are preceded by the "ethm2" marker. The last byte of each packet is a CRC;
        // it must match the packet and is dropped before returning.
        byte[] data = rs.recData();
        //CRC
        int crc = data[data.length - 1];

        byte[] d = new byte[data.length - 1];
        System.arraycopy( data, 0, d, 0, d.length );
        // Both sides are compared as signed bytes. crc is sign-extended from the stored byte and
        // the computed CRC is cut to its low eight bits, so a stored 0xFF matches a computed 255.
        if ( (byte) Device.CRC( d ) != crc )
        {
            throw new IOException( "CRC error" );
        }

        return d;
    }

    @Override
    public boolean writeData( byte[] data ) throws
        IOException
    {
        // The marker is sent with header off so it goes out as five bare bytes. header is then set
        // back to true, whatever its earlier value.
        rs.setHeader( false );
        //synchronize header: ETHM2
        byte[] header = new byte[5];
        System.arraycopy( "ETHM2".getBytes(),
            0, header, 0, 5 );
        rs.sendData( header );
        rs.setHeader( true );

        // One CRC byte is appended, and Comm adds a four-byte big-endian length that covers it.
        // Example: 3 data bytes go out as E T H M 2, then 00 00 00 04, then the 3 bytes, then the
        // CRC.
        byte crc = (byte) Device.CRC( data );
        byte[] d = new byte[data.length + 1];
        System.arraycopy( data, 0, d, 0, data.length );
        d[d.length - 1] = crc;

        return rs.sendData( d );
    }

    @Override
    public boolean waitForData( int len, int
        millisecond )
        throws IOException, InterruptedException
    {
        boolean data = false;

        // Checks every 10 ms until at least len bytes are buffered. With millisecond 25 the checks
        // run at i = 0, 10 and 20; with 0 or less the loop never runs and false is returned.
        // Nothing is read from the port.
        for( int i = 0; i < millisecond; i = i + 10 )
        {
            // czeka co 10 ms na dane, jezeli nie ma
            // konca pakietu zakladane bledne dane i
            // konczy petle
            if ( rs.availableToRead() >= len )
            {
                data = true;
                break;
            }
            Thread.sleep( 10 );
        }

        return data;
    }

    @Override
    public void close()
    {
        // Does nothing when init never opened a port.
        if ( rs != null )
        {
            rs.close();
        }
    }

    /**
     * Skips incoming bytes until the "ethm2" marker has been read.
     */
    private void synchronize() throws IOException
    {
        byte[] synch
            = new byte[]
            {
                'e', 't', 'h',
            'm', '2'
            };

        // Up to 256 attempts. A mismatch consumes the byte and restarts at 'e'; a mismatching
        // byte that is itself 'e' starts the next match. Each byte read may wait the full
        // timeout.
        for( int i = 0; i < 256; i++ )
        {

            // Example: the input e e t h m 2 matches the first e and fails on the second. That
            // second e restarts the match as position 0, then t h m 2 match and the method
            // returns. Only a break ends an attempt, so restarts on e do not count toward the 256.
            for( int correct = 0; correct < synch.length; correct++ )
            {
                byte[] z = rs.recData( 1 );

                if ( z[0] != synch[correct] )
                {
                    if ( z[0] == synch[0] )
                    {
                        correct = 0;
                        continue;
                    }
                    break;
                }

                if ( correct == (synch.length - 1) )
                {
                    return;
                }
            }
        }

        // Reached once 256 attempts have each ended in a mismatch.
        throw new IOException( "invalide header" );
    }

    @Override
    public int getMaxError()
    {
        // The same fixed value of 5 for every serial connection.
        return 5;
    }

}
