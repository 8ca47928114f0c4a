/*
 * Static helpers tying the connection, the device model and the memory image together. A single
 * ThreadConnect is built from the current CommunicatorLayer and rebuilt by reconnect. getAllTasks
 * builds the ordered task list for a read or write of the whole device. readMapMemory and
 * writeMapMemory walk the device's memory blocks in one fixed order, so both must list the same
 * blocks in the same sequence. getFileToOpen picks an ethm2 file and remembers its folder.
 */
package pl.bralelix.ethm_viewer;

import Graphics.FileChooser;

import java.awt.Component;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;

import pl.bralelix.ethm_viewer.MemoryMap.Clock;
import pl.bralelix.ethm_viewer.MemoryMap.Inputs;
import pl.bralelix.ethm_viewer.MemoryMap.Login;
import pl.bralelix.ethm_viewer.MemoryMap.Monitoring;
import pl.bralelix.ethm_viewer.MemoryMap.MonitoringMail;
import pl.bralelix.ethm_viewer.MemoryMap.Net;
import pl.bralelix.ethm_viewer.MemoryMap.Outputs;
import pl.bralelix.ethm_viewer.MemoryMap.Status;
import pl.bralelix.ethm_viewer.gui.GuiManager;

public class Factory {
    public static final byte[] SOFTWARE_VERSION = new byte[]{2,5,3};

    private static ThreadConnect threadConnect;
    private static CommunicatorLayer communicator;
    private static boolean applet=false;

    /**
     * Lazily builds the thread from whatever communicator is set at that moment, so
     * setCommunicator must run first; a later setCommunicator has no effect on an existing thread
     * until reconnect.
     */
    public static ThreadConnect getThreadConnect(){
        if(threadConnect==null)
            threadConnect = new ThreadConnect(communicator);
        return threadConnect;
    }
    /**
     * Closes and drops any current thread; with start true a fresh thread is built from the
     * current communicator and started, otherwise the next getThreadConnect call creates one
     * unstarted.
     */
    public static void reconnect(boolean start){
        if(threadConnect!=null){
            threadConnect.close();
            threadConnect=null;
        }
        if(start)getThreadConnect().start();
    }

    public static CommunicatorLayer getCommunicator() {
        return communicator;
    }

    public static void setCommunicator(CommunicatorLayer aCommunicator) {
        communicator = aCommunicator;
    }

    public static boolean isApplet() {
        return applet;
    }

    public static void setApplet(boolean aApplet) {
        applet = aApplet;
    }
    
    /**
     * Reads threadConnect directly, so a thread must already exist through getThreadConnect. The
     * list order is the order tasks are sent: optional key task, then for READ status and version,
     * then each device section, with device-level tasks last and only for WRITE.
     */
    public static ArrayList<Task> getAllTasks(byte command) throws EthmException{
        ArrayList< Task> tasks = new ArrayList<>();
        Device device = Device.getDevice();
        device.getStatus().setQuestionDefaultConfig(false);

        // On firmware v1_01 or later over any non-TCP communicator, the user key is sent first,
        // with COMMUNICATION as the expected confirmation; if building it fails, the error is only
        // logged and the remaining tasks are still returned.
        if (Device.getVersion().isEqualsOrHigher(Device.Version.v1_01) &&
                !(threadConnect.getCommunicator() instanceof TcpLayer)){
            try {
                String key= UserProperties.getDefault().getKey();
                // getBytes uses the platform default charset to encode the key.
                Task t = Task.getTask(Device.COMMUNICATION, key.getBytes(), true);
                t.setDataConfirm(new byte[]{Device.COMMUNICATION});
                tasks.add(t);
            } catch (EthmException ex) {
                Logger.getLogger(ThreadConnect.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        if(command==Device.READ){
            tasks.add(Status.getTask(Device.STATUS));
            tasks.add(Status.getTask(Device.VERSION));
        }
        tasks.add(device.getNet().getTask(command));
        tasks.add(device.getInputs().getTask(command));
        tasks.add(device.getOutputs().getTask(command));
        tasks.addAll(device.getMonitoring().getTask(command));
        tasks.addAll(device.getLoginOptions().getTask(command));
        tasks.add(device.getClock().getTask(command));
        tasks.addAll(device.getEventsList().getTask(command));
        if (command==Device.WRITE)
            tasks.addAll(device.getTask(command));

        return tasks;
    }
    public static void checkAllModels() throws EthmException{
    }
    /**
     * Each readObject consumes its block's bytes from the shared stream, so the calls must follow
     * the image layout exactly and in the same order as writeMapMemory; the GUI is refreshed once
     * every block is loaded.
     */
    public static void readMapMemory(ByteArrayInputStream in) throws IOException{
        Device d = Device.getDevice();
        d.getNet().readObject(Net.ADDRESS_START, in);

        d.getInputs().readObject(Inputs.ADDRESS_START, in);
        d.getMonitoring().readObject(Monitoring.BLOCK1_ADDRESS_START, in);
        d.getOutputs().readObject(Outputs.ADDRESS_START, in);
        d.getMonitoring().readObject(Monitoring.BLOCK2_ADDRESS_START, in);
        d.getMonitoring().readObject(Monitoring.BLOCK3_ADDRESS_START, in);
        d.getMonitoring().readObject(Monitoring.BLOCK4_ADDRESS_START, in);
        d.getMonitoring().readObject(Monitoring.BLOCK5_ADDRESS_START, in);
        d.getLoginOptions().readObject(Login.ADDRESS_START, in);
        d.getMonitoring().getMonitoringMail().readObject(MonitoringMail.BLOCK1_ADDRESS_START, in);
        d.getMonitoring().getMonitoringMail().readObject(MonitoringMail.BLOCK2_ADDRESS_START, in);
        d.getMonitoring().getMonitoringMail().readObject(MonitoringMail.BLOCK3_ADDRESS_START, in);
        d.getMonitoring().getMonitoringMail().readObject(MonitoringMail.BLOCK4_ADDRESS_START, in);
        d.getMonitoring().getMonitoringMail().readObject(MonitoringMail.BLOCK5_ADDRESS_START, in);
        d.getMonitoring().getMonitoringMail().readObject(MonitoringMail.BLOCK6_ADDRESS_START, in);
        d.getMonitoring().getMonitoringMail().readObject(MonitoringMail.BLOCK7_ADDRESS_START, in);

        d.getClock().readObject(Clock.ADDRESS_START, in);
        d.getLoginOptions().readObject(Login.ADDRESS_START_2, in);
        d.getMonitoring().readObject(Monitoring.BLOCK6_ADDRESS_START, in);
        d.getMonitoring().getMonitoringMail().readObject(MonitoringMail.BLOCK8_ADDRESS_START, in);
        d.getMonitoring().getMonitoringMail().readObject(MonitoringMail.BLOCK9_ADDRESS_START, in);

        // From v1_01 the image holds three more blocks, then padding up to the CRC address plus
        // the CRC byte itself; both are consumed but the CRC is not checked here.
        if(Device.getVersion().isEqualsOrHigher(Device.Version.v1_01)){
            d.getMonitoring().readObject(Monitoring.BLOCK7_ADDRESS_START, in);
            d.getMonitoring().readObject(Monitoring.SiaFactory.BLOCK_ADDRESS_START, in);

            d.getMonitoring().getMonitoringMail().readObject(MonitoringMail.BLOCK10_ADDRESS_START, in);
            // skip the unused gap up to the CRC byte, and the CRC byte
            byte[] empty = new byte[Device.ADDRESS_CRC+1-MonitoringMail.BLOCK10_ADDRESS_STOP];
            in.read(empty);
        }
        // From v2_01, block 8 lies after the CRC byte, so it is read last.
        if(Device.getVersion().isEqualsOrHigher(Device.Version.v2_01))
            d.getMonitoring().readObject(Monitoring.BLOCK8_ADDRESS_START,in);


        GuiManager.getDefault().refreshAll();
    }
    /**
     * Mirrors readMapMemory block for block; any IOException from the stream is rethrown as
     * EthmException carrying its message and cause.
     */
    public static void writeMapMemory(ByteArrayOutputStream out) throws EthmException{
        try{
            Device d= Device.getDevice();
            d.getNet().writeObject(Net.ADDRESS_START, out);

            d.getInputs().writeObject(Inputs.ADDRESS_START, out);
            d.getMonitoring().writeObject(Monitoring.BLOCK1_ADDRESS_START, out);
            d.getOutputs().writeObject(Outputs.ADDRESS_START, out);
            d.getMonitoring().writeObject(Monitoring.BLOCK2_ADDRESS_START, out);
            d.getMonitoring().writeObject(Monitoring.BLOCK3_ADDRESS_START, out);
            d.getMonitoring().writeObject(Monitoring.BLOCK4_ADDRESS_START, out);
            d.getMonitoring().writeObject(Monitoring.BLOCK5_ADDRESS_START, out);
            d.getLoginOptions().writeObject(Login.ADDRESS_START, out);
            d.getMonitoring().getMonitoringMail().writeObject(MonitoringMail.BLOCK1_ADDRESS_START, out);
            d.getMonitoring().getMonitoringMail().writeObject(MonitoringMail.BLOCK2_ADDRESS_START, out);
            d.getMonitoring().getMonitoringMail().writeObject(MonitoringMail.BLOCK3_ADDRESS_START, out);
            d.getMonitoring().getMonitoringMail().writeObject(MonitoringMail.BLOCK4_ADDRESS_START, out);
            d.getMonitoring().getMonitoringMail().writeObject(MonitoringMail.BLOCK5_ADDRESS_START, out);
            d.getMonitoring().getMonitoringMail().writeObject(MonitoringMail.BLOCK6_ADDRESS_START, out);
            d.getMonitoring().getMonitoringMail().writeObject(MonitoringMail.BLOCK7_ADDRESS_START, out);

            d.getClock().writeObject(Clock.ADDRESS_START, out);
            d.getLoginOptions().writeObject(Login.ADDRESS_START_2, out);
            d.getMonitoring().writeObject(Monitoring.BLOCK6_ADDRESS_START, out);
            d.getMonitoring().getMonitoringMail().writeObject(MonitoringMail.BLOCK8_ADDRESS_START, out);
            d.getMonitoring().getMonitoringMail().writeObject(MonitoringMail.BLOCK9_ADDRESS_START, out);

            // For images older than v1_01 this padding fills from the end of mail block 9 up to
            // the CRC address, and is written only at the end.
            byte[] empty = new byte[Device.ADDRESS_CRC-MonitoringMail.BLOCK9_ADDRESS_STOP];
            if(Device.getVersion().isEqualsOrHigher(Device.Version.v1_01)){
                d.getMonitoring().writeObject(Monitoring.BLOCK7_ADDRESS_START, out);
                d.getMonitoring().writeObject(Monitoring.SiaFactory.BLOCK_ADDRESS_START, out);

                d.getMonitoring().getMonitoringMail().writeObject(MonitoringMail.BLOCK10_ADDRESS_START, out);
                // Pads from the end of mail block 10 to the CRC address, then appends a checksum
                // computed over every byte already in out, including anything the caller wrote
                // beforehand.
                out.write(new byte[Device.ADDRESS_CRC-MonitoringMail.BLOCK10_ADDRESS_STOP]);
                byte crc = (byte)Device.CRC(out.toByteArray());
                out.write(crc);
                // Clearing the padding stops the final step from adding a second checksum.
                empty=new byte[0];
            }
            // Block 8 is written after the CRC byte, so it is not covered by that checksum.
            if(Device.getVersion().isEqualsOrHigher(Device.Version.v2_01)){
                d.getMonitoring().writeObject(Monitoring.BLOCK8_ADDRESS_START,out);
                empty=new byte[0];
            }
            // Only when neither version branch ran does empty still hold padding; the checksum is
            // then appended after it, over the whole stream.
            out.write(empty);
            if(empty.length>0)
                out.write((byte)Device.CRC(out.toByteArray()));

        }catch(IOException ex){
            throw new EthmException(ex.getMessage(),ex);
        }
    }

    /**
     * Opens in the folder stored under ethm.default.path and filters on the ethm2 extension;
     * returns null unless the user approves, otherwise saves the chosen file's folder for next
     * time.
     */
    public static File getFileToOpen(Component ownerChooser){

        UserProperties up = UserProperties.getDefault();
        String path = up.getProperty("ethm.default.path");
        String name = "Open File";
        FileChooser fc = new FileChooser(name,path);
        fc.addFileEx(new String[]{"ethm2"});
        int returnVal = fc.showOpenDialog(ownerChooser);
        if (returnVal != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        up.setProperty("ethm.default.path", fc.getSelectedFile().getParentFile().getAbsolutePath());
        return fc.getSelectedFile();
    }
    /**
     * Only static members are used, so no instance is created.
     */
    private Factory(){
        
    }
}
