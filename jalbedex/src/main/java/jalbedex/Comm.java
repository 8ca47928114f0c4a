/*
 * Wraps one serial port from the gnu.io library. The constructor finds the port by name and opens
 * it, openPort sets the line parameters, and sendData and the recData methods move bytes through
 * the port's streams. When header is on, sendData puts the payload's length in front of it as a
 * four-byte integer, in the byte order chosen by endianHeader. recData() always expects that
 * prefix, whatever header holds, and then reads exactly that many bytes. Reads poll the input
 * stream every 100 ms and fail once timeout milliseconds pass with no new bytes. The setters
 * affect every later transfer, so the order of setter calls and transfers matters.
 */
package jalbedex;

import gnu.io.CommPortIdentifier;
import gnu.io.PortInUseException;
import gnu.io.SerialPort;
import gnu.io.SerialPortEvent;
import gnu.io.SerialPortEventListener;
import gnu.io.UnsupportedCommOperationException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.TooManyListenersException;

/**
 * Serial port connection with optional length-prefixed packets.
 */
public class Comm implements SerialPortEventListener
{
    
    /**
     * Values for endianHeader. Sending and receiving test only for LITTLE_ENDIAN, so any other
     * value, not just BIG_ENDIAN, gives most-significant-byte-first order.
     */
    public static final int LITTLE_ENDIAN   = 1;
    public static final int BIG_ENDIAN      = 2;
    private InputStream                     inputStream;
    private OutputStream                    outputStream;
    private SerialPort                      serialPort;
    /**
     * Read only by sendData; recData() reads a length prefix whatever this holds.
     */
    private boolean                         header;
    private boolean                         printLog;
    private int                             endianHeader;
    /**
     * Milliseconds without new bytes before recData(int) fails. It is turned into a number of 100
     * ms polls, so 5000 allows 50 empty polls.
     */
    private int                             timeout;

    /**
     * Opens the named serial port and registers this object as its listener.
     * @param commName
     * @throws java.io.IOException
     */
    public Comm( String commName ) throws IOException
    {
        // Defaults set before the port is opened: no console log, a 5000 ms read timeout, the
        // length header on, and little-endian order.
        setPrintLog( false );
        setTimeout( 5000 );
        setHeader( true );
        setEndianHeader( LITTLE_ENDIAN );

        // Only serial ports are searched, and the name must match exactly. Null means there is no
        // such port, and it is reported as an IOException that carries the name.
        CommPortIdentifier commPort = findPort( commName );
        if ( commPort == null )
        {
            throw new IOException( "no port " + commName );
        }
        try
        {
            // Opens the port under the owner name SimpleReadApp, waiting up to 2000 ms if another
            // application holds it. A PortInUseException is rethrown as an IOException with the
            // same message, so callers catch a single exception type.
            serialPort = (SerialPort) commPort.open( "SimpleReadApp", 2000 );
        }
        catch( PortInUseException ex )
        {
            throw new IOException( ex.getMessage() );
        }

        try
        {
            //RECEIVE
            inputStream = serialPort.getInputStream();

            //SEND
            outputStream = serialPort.getOutputStream();
        }
        catch( IOException ex )
        {
            throw new IOException( ex.getMessage() );
        }
        // Asks the driver to report output-empty events, which reach serialEvent once the listener
        // below is registered. A port takes one listener, so a second registration raises
        // TooManyListenersException, which is rethrown as IOException.
        serialPort.notifyOnOutputEmpty( true );

        //Register the port with the listener
        try
        {
            //LISTEN TO THE PORT
            serialPort.addEventListener( this );
        }
        catch( TooManyListenersException ex )
        {
            throw new IOException( ex.getMessage() );
        }
    }

    /**
     * Sets the serial port parameters.
     * @param baud
     * @param dataBits
     * @param stopBits
     * @param parity
     */
    public void openPort( 
        int baud,
        int dataBits,
        int stopBits,
        int parity ) throws IOException
    {
        // Until this runs the port keeps whatever settings the driver opened it with. An
        // unsupported combination reaches the caller as an IOException.
        try
        { //SET ALL THE SERIAL PORT INFORMATION.
            serialPort.setSerialPortParams(
                baud,
                dataBits,
                stopBits,
                parity );
        }
        catch( UnsupportedCommOperationException ex )
        {
            throw new IOException( ex.getMessage() );
        }
    }

    /**
     * Closes the serial port and its streams.
     */
    public void close()
    {
        // The port is closed before its streams. An IOException from closing either stream is
        // printed to standard error and not passed to the caller.
        if ( serialPort != null )
        {
            serialPort.close();
        }
        try
        {
            if ( inputStream != null )
            {
                inputStream.close();
            }
            if ( outputStream != null )
            {
                outputStream.close();
            }
        }
        catch( IOException ex )
        {
            ex.printStackTrace();
        }
    }

    //THIS SHOULD BE CALLED WHEN THERE IS ACTIVITY ON THE SERIAL PORT.
    public void serialEvent( SerialPortEvent serialPortEvent )
    {
        // No branch changes a field or consumes input, so incoming bytes stay buffered for
        // recData, which polls the stream itself. For DATA_AVAILABLE, the listener thread waits
        // three seconds between two availability checks.
        switch( //Get the event type
            serialPortEvent.getEventType() )
        {
            case SerialPortEvent.BI:
                break;

            case SerialPortEvent.OE:
            case SerialPortEvent.FE:
            case SerialPortEvent.PE:
            case SerialPortEvent.CD:
            case SerialPortEvent.CTS:
            case SerialPortEvent.DSR:
            case SerialPortEvent.RI:
                break;
            case SerialPortEvent.DATA_AVAILABLE:
                try
                {
                    int available = inputStream.available();

                    try
                    {
                        Thread.sleep( 3000 );
                    }
                    catch( InterruptedException ex )
                    {
                        ex.printStackTrace();
                    }

                    available =
                        inputStream.available();
                }
                catch( IOException e )
                {
                }
                break;
        }
    }

    /** Wysyla dane do podłączonego sprzętu.
	 * Jezeli header = true to przed dane zostanie dodany nagłówek.
	 * @param data
	 * @return 
	 * @throws java.io.IOException
	 */
    public boolean sendData( byte[] data ) throws IOException
    {
        // A null payload is rejected before anything is logged or written.
        if ( data == null )
        {
            throw new IOException( "Data to send is null" );
        }

        // With printLog on, the payload is echoed to standard output first as UTF-8 text and then
        // as two-digit hex bytes such as 0x41. The length header is not part of what is logged.
        if ( isPrintLog() )
        {
            try
            {
                System.out.print( "SEND: " + new String(
                                      data, "UTF-8" ) + "       " );
                for( int i = 0; i < data.length; i++ )
                {
                    System.out.print( String
                    		.format( "0x%1$02X ", data[i] ) );
                }
                System.out.println( " " );
            }
            catch( UnsupportedEncodingException e )
            {
            }
        }

        try
        {
            if ( isHeader() )
            {
                // The header holds data.length as four bytes, and each cast keeps the low eight
                // bits of the shifted value. Example: a 258-byte payload gives 02 01 00 00
                // little-endian and 00 00 01 02 otherwise. Header and payload are joined in a
                // memory buffer so they reach the port in a single write call.
                int s = data.length;
                ByteArrayOutputStream outByte = new ByteArrayOutputStream();

                //zapisz dlugosc pakietu
                if ( getEndianHeader() == LITTLE_ENDIAN )
                {
                    outByte.write( (byte) s );
                    outByte.write( (byte) (s >> 8) );
                    outByte.write( (byte) (s >> 16) );
                    outByte.write( (byte) (s >> 24) );
                }
                else // BIG_ENDIAN
                {
                    outByte.write( (byte) (s >> 24) );
                    outByte.write( (byte) (s >> 16) );
                    outByte.write( (byte) (s >> 8) );
                    outByte.write( (byte) s );
                }

                //zapisz dane
                outByte.write( data );
                outputStream.write( outByte
                                .toByteArray() );

            }
            else
            {
                //SEND DATA
                outputStream.write( data );
            }
            // true is the only value returned; failures arrive as an IOException.
            return true;

        }
        catch( IOException ex )
        {
            throw ex;
        }
    }

    /**
     * Reads a packet preceded by a four-byte length header.
     * @return
     * @throws java.io.IOException
     */
    public byte[] recData() throws IOException
    {
        // The prefix is read one byte at a time, each byte under the full recData(int) timeout,
        // and assembled in the same byte order that sendData writes.
        int len = -1;

        try
        {
            if ( len == -1 )
            {
                //read packet header
                if ( getEndianHeader() == LITTLE_ENDIAN )
                {
                    // Example: the little-endian bytes 02 01 00 00 give 2 + (1 << 8) = 258. A top
                    // byte of 0x80 or more makes len negative after the shift by 24.
                    len = (recData( 1 )[0] & 0xFF);
                    len += (recData( 1 )[0] & 0xFF) << 8;
                    len += (recData( 1 )[0] & 0xFF) << 16;
                    len += (recData( 1 )[0] & 0xFF) << 24;
                }
                else // BIG_ENDIAN
                {
                    len = (recData( 1 )[0] & 0xFF) << 24;
                    len += (recData( 1 )[0] & 0xFF) << 16;
                    len += (recData( 1 )[0] & 0xFF) << 8;
                    len += recData( 1 )[0] & 0xFF;
                }
                // A length outside 0 to 65535 ends the read with an IOException and leaves the
                // payload unread in the stream. A zero length returns an empty array.
                if ( len < 0 || len > 65535 )
                {
                    throw new IOException( "Packed length error: " + len );
                }
            }

            return recData( len );
        }
        catch( IOException ex )
        {
            throw ex;
        }
    }

    /**
     * Reads exactly len bytes, polling every 100 ms until the timeout.
     * @param len
     * @return
     * @throws java.io.IOException
     */
    public byte[] recData( int len ) throws IOException
    {
        // count is the number of polls in a row without new bytes, reset whenever a read brings
        // data. countByte is how many of the len bytes are already in data. A negative len fails
        // at the array allocation with NegativeArraySizeException.
        int count = 0;
        int countByte = 0;
        byte[] data = new byte[len];

        do
        {
            try
            {
                int available;
                available =
                    inputStream.available();
                //RECEIVE
                if ( available > 0 )
                {

                    // Takes what is buffered, capped so countByte never passes len; a packet
                    // larger than the driver's buffer arrives over several polls.
                    if ( available > len - countByte )
                    {
                        available = len - countByte;
                    }
                    // read may return fewer bytes than asked for, so countByte grows by what was
                    // actually read, and the loop keeps going until it equals len.
                    available = inputStream.read( data, countByte, available );
                    count = 0;

                    countByte += available;
                }
                // An incomplete buffer becomes an IOException with the message Read timed out
                // after a 100 ms pause. This lets the catch below handle the retry count in one
                // place.
                if ( countByte != len )
                {
                    Thread.sleep( 100 );
                    throw new IOException( "Read timed out" );
                }

            }
            catch( IOException ex )
            {
                // Any other IOException, such as a stream error, goes straight to the caller; only
                // this message is retried.
                if ( !ex.getMessage().equals(
                        "Read timed out" ) )
                {
                    throw ex;
                }

                // A progress line is printed when count is above 5 and divides timeout evenly.
                // With 5000, that happens at counts 8, 10, 20, 25, 40 and 50.
                if ( ++count > 5 && (getTimeout()
                    % count) == 0 )
                {
                    System.out
                        .println( "Read timed out: Comm.java: "
                            + timeout
                            + " count: "
                            + count );
                }

                // With timeout 5000 the limit is 50, so the read fails on the 51st poll in a row
                // without new bytes, about 5.1 s after the last bytes arrived. A timeout under 100
                // fails on the first poll that leaves the buffer incomplete.
                if ( count > (getTimeout() / 100) )
                {
                    throw ex;
                }
            }
            catch( InterruptedException ex )
            {
                // The interrupt flag is restored before the conversion to InterruptedIOException,
                // so code further up can still see the interruption.
                Thread.currentThread().interrupt();
                throw new InterruptedIOException( "Read interrupted" );
            }
        }
        while( countByte != len );

        // Logging happens only after all len bytes have arrived, in the same text-then-hex form as
        // sendData.
        if ( isPrintLog() )
        {
            try
            {
                System.out
                    .print( "REC: "
                        + new String(
                            data,
                            "UTF-8" )
                        + "       " );
                for( int i = 0; i < data.length; i++ )
                {
                    System.out
                        .print( String
                            .format(
                                "0x%1$02X ",
                                data[i] ) );
                }
                System.out.println( " " );
            }
            catch( UnsupportedEncodingException e )
            {
            }

        }
        return data;
    }

    /**
     * 
     * @return boolean <code>true</code> , jezeli ma printlog;
     * <code>false</code> , jezeli nie printuje logu.
     */
    public boolean isPrintLog()

    {
        return printLog;
    }

    public void setPrintLog( boolean printLog )
    {
        this.printLog = printLog;
    }

    public int getTimeout()
    {
        return timeout;
    }

    public void setTimeout( int timeout )
    {
        this.timeout = timeout;
    }

    /**
     * 
     * @return endianHeader
     */
    public int getEndianHeader()

    {
        return endianHeader;
    }

    public void setEndianHeader( int endianHeader )
    {
        this.endianHeader = endianHeader;
    }

    /**
     * 
     * @return boolean <code>true</code> - maja naglowki pakietow,
     * <code>false</code> - nie ma naglowka 
     */
    public boolean isHeader()
    {
        return header;
    }

    public void setHeader( boolean header )
    {
        this.header = header;
    }

    /**
     * Finds the serial port with the given name.
     * @param commName
     * @return
     */
    private CommPortIdentifier findPort( String commName )
    {
        // Returns the first port whose name equals commName exactly, case included, or null when
        // none does.
        ArrayList<CommPortIdentifier> serialPorts = getSerialPorts();
        for( int i = 0; i < serialPorts.size(); i++ )
        {
            CommPortIdentifier cpi = serialPorts.get( i );
            if ( cpi.getName().equals( commName ) )
            {
                return cpi;
            }
        }
        return null;
    }

    /**
     * Lists all serial ports.
     * @return
     */
    static public ArrayList<CommPortIdentifier> getSerialPorts()
    {
        // Builds a new list on each call from the ports the library currently knows, in its
        // enumeration order, keeping only PORT_SERIAL entries. An empty list means no serial port
        // was found.
        Enumeration pList = CommPortIdentifier
            .getPortIdentifiers();
        ArrayList<CommPortIdentifier> pSerialPort
            = new ArrayList<CommPortIdentifier>();
        while( pList.hasMoreElements() )
        {
            CommPortIdentifier cpi = (CommPortIdentifier) pList
                .nextElement();
            if ( cpi
                .getPortType() == CommPortIdentifier.PORT_SERIAL )
            {
                pSerialPort.add( cpi );
            }
        }
        return pSerialPort;
    }

	/**
	 * Counts the bytes buffered right now, header bytes included, without blocking or consuming
	 * any of them.
	 */
	public int availableToRead() throws IOException
    {
        return inputStream.available();
    }
}
