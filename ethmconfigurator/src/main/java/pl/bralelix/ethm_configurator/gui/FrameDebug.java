/*
 * Provides a debug window that reads raw device memory between two hex addresses, writes bytes
 * typed as hex into that range, and dumps a fixed span to a file. The button handlers queue read
 * or write tasks on the Factory's connection thread and pass this frame as the task target.
 * writeObject supplies outgoing bytes from the hex text field, and readObject, which
 * BridgeEx.debug calls, shows incoming bytes as hex or characters. After the file button has
 * opened a stream, readObject also copies every byte it receives into that stream. A single
 * instance is created lazily and shared by BridgeEx and the toolbar debug button.
 */
package pl.bralelix.ethm_configurator.gui;

import Graphics.Frame;

import java.awt.event.ActionEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JOptionPane;

import pl.bralelix.ethm_viewer.Device;
import pl.bralelix.ethm_viewer.EthmException;
import pl.bralelix.ethm_viewer.Factory;
import pl.bralelix.ethm_viewer.MemoryMap.SerializableEthm;
import pl.bralelix.ethm_viewer.Task;

public class FrameDebug extends Frame implements SerializableEthm {

    /**
     * Dump stream, null until the file button is first pressed. After that, every readObject call
     * writes into it, and it stays open between calls.
     */
    private FileOutputStream out;
    /**
     * Shared instance returned by getFrameDebug.
     */
    private static FrameDebug frameDebug;
	private javax.swing.JButton jButton1;
	private javax.swing.JButton jButton2;
	private javax.swing.JButton jButton3;
    private javax.swing.JButton jButtonDoIt;
    private javax.swing.JCheckBox jCheckBox;
    private javax.swing.JFormattedTextField jFormattedTextFieldAddressA;
    private javax.swing.JFormattedTextField jFormattedTextFieldAddressB;
    private javax.swing.JLabel jLabelAddressA;
    private javax.swing.JLabel jLabelAddressB;
    private javax.swing.JLabel jLabelState;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTextField jTextField1;
    private javax.swing.JTextPane jTextPane1;

    /** Creates new form <code>FrameDebug</code> */
    public FrameDebug() {
        initComponents();
        // Replaces the packed size that initComponents computed with a fixed window size.
        setSize(407, 261);
    }

    /**
     * Builds the frame on the first call and returns that same instance on every later call.
     */
    public static FrameDebug getFrameDebug() {
        if (frameDebug == null) {
            frameDebug = new FrameDebug();
        }
        return frameDebug;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        // Lays out the window with the text pane in a scroll pane at the centre, the control panel
        // of address fields, buttons and checkbox at the top, and the status label at the bottom.
        jScrollPane1 = new javax.swing.JScrollPane();
        jTextPane1 = new javax.swing.JTextPane();
        jPanel1 = new javax.swing.JPanel();
        jLabelAddressA = new javax.swing.JLabel();
        jButton3 = new javax.swing.JButton();
        jLabelAddressB = new javax.swing.JLabel();
        jButtonDoIt = new javax.swing.JButton();
        jFormattedTextFieldAddressA = new javax.swing.JFormattedTextField();
        jFormattedTextFieldAddressB = new javax.swing.JFormattedTextField();
        jCheckBox = new javax.swing.JCheckBox();
		jButton1 = new javax.swing.JButton();
		jTextField1 = new javax.swing.JTextField();
		jButton2 = new javax.swing.JButton();
        jLabelState = new javax.swing.JLabel();

		// Closing only disposes the frame; getFrameDebug still holds it, so the toolbar button can
		// show the same window again.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        getContentPane().setLayout(new java.awt.BorderLayout(10, 10));

        jScrollPane1.setViewportView(jTextPane1);

        getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jPanel1.setPreferredSize(new java.awt.Dimension(100, 80));

        jLabelAddressA.setText("Adres Start");

        jButton3.setText("Do pliku");
        jButton3.addActionListener(new java.awt.event.ActionListener() {

			@Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });

        jLabelAddressB.setText("Adres Stop");

        jButtonDoIt.setText("Odczytaj");
        jButtonDoIt.addActionListener(new java.awt.event.ActionListener() {

			@Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonDoItActionPerformed(evt);
            }
        });

        jCheckBox.setText("Ascii");
        jCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBox.setMargin(new java.awt.Insets(0, 0, 0, 0));

		jButton1.setText("CRC");

		jButton2.setText("Zapisz");
		jButton2.addActionListener(new java.awt.event.ActionListener() {

			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButton2ActionPerformed(evt);
			}
		});

        // Three rows: the checkbox; the start address with the hex data field and two buttons; and
        // the stop address with two more buttons. The start field is shifted 70 px so that it sits
        // to the right of its 80 px label.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup().addGap(10, 10, 10).addComponent(jCheckBox))
                .addGroup(jPanel1Layout.createSequentialGroup().addGap(10, 10, 10).addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(jPanel1Layout.createSequentialGroup().addGap(70, 70, 70).addComponent(jFormattedTextFieldAddressA, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE))
						.addComponent(jLabelAddressA, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)).addGap(30, 30, 30).addComponent(jTextField1, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE).addGap(10, 10, 10).addComponent(jButton2).addGap(7, 7, 7).addComponent(jButton3))
                .addGroup(jPanel1Layout.createSequentialGroup().addGap(10, 10, 10).addComponent(jLabelAddressB, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE).addComponent(jFormattedTextFieldAddressB, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE).addGap(30, 30, 30).addComponent(jButtonDoIt).addGap(15, 15, 15).addComponent(jButton1, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)));
        // Stacks the same three rows vertically, with 5 px and 7 px gaps between them.
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup().addComponent(jCheckBox).addGap(5, 5, 5).addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(jFormattedTextFieldAddressA, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(jLabelAddressA, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).addComponent(jTextField1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jButton2).addComponent(jButton3)).addGap(7, 7, 7).addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(jLabelAddressB, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).addComponent(jFormattedTextFieldAddressB, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jButtonDoIt).addComponent(jButton1))));

        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        // Placeholder text until setInfo replaces it.
        jLabelState.setText("jLabel1");

        getContentPane().add(jLabelState, java.awt.BorderLayout.SOUTH);

        pack();
    }

	/**
	 * Parses both fields as hex; for example, start 10 and stop 20 give 16 and 32, so len is 16
	 * and the stop address is exclusive. This frame is passed as the task target, so the bytes
	 * come from writeObject. Text that is not hex makes parseInt throw NumberFormatException,
	 * which this handler does not catch.
	 */
	private void jButton2ActionPerformed(ActionEvent evt) {
		int addressStart = Integer.parseInt(jFormattedTextFieldAddressA.getText(), 16);
		int addressStop = Integer.parseInt(jFormattedTextFieldAddressB.getText(), 16);
		int len = addressStop - addressStart;
		try {
			// Queues a write task over len bytes from addressStart.
			Factory.getThreadConnect().addTask(Task.getTask(Device.WRITE, addressStart, len, this));
		} catch (EthmException ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(this, ex.getMessage(), EthmException.class.getSimpleName(), JOptionPane.WARNING_MESSAGE);
		}
	}

    /**
     * Clears the display first, so what appears next comes only from this read. The range is
     * computed the same way as in the write handler.
     */
    private void jButtonDoItActionPerformed(ActionEvent evt) {
        jTextPane1.setText("");
        int addressStart = Integer.parseInt(jFormattedTextFieldAddressA.getText(), 16);
        int addressStop = Integer.parseInt(jFormattedTextFieldAddressB.getText(), 16);
        // Equal addresses give len 0, and a stop address below the start gives a negative len,
        // which is passed to Task.getTask unchanged.
        int len = addressStop - addressStart;
        try {
            Factory.getThreadConnect().addTask(Task.getTask(Device.READ, addressStart, len,this));
        } catch (EthmException ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, ex.getMessage(), EthmException.class.getSimpleName(), JOptionPane.WARNING_MESSAGE);
        }
    }

	private void jButton3ActionPerformed(ActionEvent evt) {
		try {
			// Once set, every byte that readObject later receives is also appended to this fixed
			// file. Each press closes the previous stream and opens a new one in its place.
			if (out != null) {
				out.close();
			}
			// Opening the stream truncates any existing file at this fixed path.
			out = new FileOutputStream("c:/dumpEthm2.hex");
			// Queues reads over addresses 0 through Device.ADDRESS_CRC + 1, a span of ADDRESS_CRC
			// + 2 bytes, using the list of tasks that Task.getTasks returns.
			ArrayList<Task> tasks = Task.getTasks(Device.READ, 0, Device.ADDRESS_CRC + 2, new byte[0]);
			Factory.getThreadConnect().addTasks(tasks);
		} catch (EthmException ex) {
            Logger.getLogger(FrameDebug.class.getName()).log(Level.SEVERE, null, ex);
		} catch (IOException ex) {
            Logger.getLogger(FrameDebug.class.getName()).log(Level.SEVERE, null, ex);
		}

	}

    /**
     * Turns the hex text into bytes two characters at a time; for example, 0AFF writes 0x0A and
     * then 0xFF. The address is ignored, and the bytes go to the parameter stream, not to the dump
     * file field. The text must hold an even number of hex digits, or substring or parseInt
     * throws.
     */
    @Override
    public void writeObject(int address, ByteArrayOutputStream out) throws IOException {
        String text = jTextField1.getText();
        for (int i = 0; i < text.length(); i += 2) {
            int z = Integer.parseInt(text.substring(i, i + 2), 16);
            out.write(z);
        }
    }

    /**
     * Reads the stream from its current position to the end. Each byte goes to the dump file when
     * one is open, and into the text with a trailing space, as a character or as two hex digits
     * depending on the checkbox; for example, 65 becomes A or 41.
     */
    @Override
    public void readObject(int address, ByteArrayInputStream in) throws IOException {
        StringBuffer text = new StringBuffer();
        while (in.available() > 0) {
            int b = in.read();
            if (out != null) {
                out.write(b);
            }
            if (jCheckBox.isSelected()) {
                text.append(String.format("%c ", b));
            } else {
                text.append(String.format("%02X ", b));
            }

        }
        // Replaces the pane's text rather than appending to it, so only the latest block stays
        // visible.
        jTextPane1.setText(text.toString());

    }

    /**
     * Shows in the bottom label the status that BridgeEx.debug passes in.
     */
    public void setInfo(String string) {
        jLabelState.setText(string);
    }
}
