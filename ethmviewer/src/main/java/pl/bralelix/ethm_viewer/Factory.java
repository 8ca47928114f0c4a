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

import pl.bralelix.ethm_viewer.MemoryMap.Status;
import pl.bralelix.ethm_viewer.gui.GuiManager;

public class Factory {
    public static final byte[] SOFTWARE_VERSION = new byte[]{2,5,3};

    private static ThreadConnect threadConnect;
    private static CommunicatorLayer communicator;
    private static boolean applet=false;

    public static ThreadConnect getThreadConnect(){
        if(threadConnect==null)
            threadConnect = new ThreadConnect(communicator);
        return threadConnect;
    }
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
    
    public static ArrayList<Task> getAllTasks(byte command) throws EthmException{
        ArrayList< Task> tasks = new ArrayList<>();
        Device device = Device.getDevice();
        device.getStatus().setQuestionDefaultConfig(false);

        if (Device.getVersion().isEqualsOrHigher(Device.Version.v1_01) &&
                !(threadConnect.getCommunicator() instanceof TcpLayer)){
            try {
                String key= UserProperties.getDefault().getKey();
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
    public static void readMapMemory(ByteArrayInputStream in) throws IOException{
        Device d = Device.getDevice();
        d.getNet().readObject(0, in);

        d.getInputs().readObject(17, in);
        d.getMonitoring().readObject(59, in);
        d.getOutputs().readObject(63, in);
        d.getMonitoring().readObject(81, in);
        d.getMonitoring().readObject(165, in);
        d.getMonitoring().readObject(197, in);
        d.getMonitoring().readObject(280, in);
        d.getLoginOptions().readObject(284, in);
        d.getMonitoring().getMonitoringMail().readObject(312, in);
        d.getMonitoring().getMonitoringMail().readObject(521, in);
        d.getMonitoring().getMonitoringMail().readObject(649, in);
        d.getMonitoring().getMonitoringMail().readObject(777, in);
        d.getMonitoring().getMonitoringMail().readObject(905, in);
        d.getMonitoring().getMonitoringMail().readObject(1041, in);
        d.getMonitoring().getMonitoringMail().readObject(1233, in);

        d.getClock().readObject(1433, in);
        d.getLoginOptions().readObject(1463, in);
        d.getMonitoring().readObject(1487, in);
        d.getMonitoring().getMonitoringMail().readObject(1520, in);
        d.getMonitoring().getMonitoringMail().readObject(1712, in);

        if(Device.getVersion().isEqualsOrHigher(Device.Version.v1_01)){
            d.getMonitoring().readObject(1780, in);
            d.getMonitoring().readObject(1787, in);

            d.getMonitoring().getMonitoringMail().readObject(2475, in);
            // skip the unused gap up to the CRC byte, and the CRC byte
            byte[] empty = new byte[Device.ADDRESS_CRC+1-2509];
            in.read(empty);
        }
        if(Device.getVersion().isEqualsOrHigher(Device.Version.v2_01))
            d.getMonitoring().readObject(2518,in);


        GuiManager.getDefault().refreshAll();
    }
    public static void writeMapMemory(ByteArrayOutputStream out) throws EthmException{
        try{
            Device d= Device.getDevice();
            d.getNet().writeObject(0, out);

            d.getInputs().writeObject(17, out);
            d.getMonitoring().writeObject(59, out);
            d.getOutputs().writeObject(63, out);
            d.getMonitoring().writeObject(81, out);
            d.getMonitoring().writeObject(165, out);
            d.getMonitoring().writeObject(197, out);
            d.getMonitoring().writeObject(280, out);
            d.getLoginOptions().writeObject(284, out);
            d.getMonitoring().getMonitoringMail().writeObject(312, out);
            d.getMonitoring().getMonitoringMail().writeObject(521, out);
            d.getMonitoring().getMonitoringMail().writeObject(649, out);
            d.getMonitoring().getMonitoringMail().writeObject(777, out);
            d.getMonitoring().getMonitoringMail().writeObject(905, out);
            d.getMonitoring().getMonitoringMail().writeObject(1041, out);
            d.getMonitoring().getMonitoringMail().writeObject(1233, out);

            d.getClock().writeObject(1433, out);
            d.getLoginOptions().writeObject(1463, out);
            d.getMonitoring().writeObject(1487, out);
            d.getMonitoring().getMonitoringMail().writeObject(1520, out);
            d.getMonitoring().getMonitoringMail().writeObject(1712, out);

            byte[] empty = new byte[Device.ADDRESS_CRC-1780];
            if(Device.getVersion().isEqualsOrHigher(Device.Version.v1_01)){
                d.getMonitoring().writeObject(1780, out);
                d.getMonitoring().writeObject(1787, out);

                d.getMonitoring().getMonitoringMail().writeObject(2475, out);
                out.write(new byte[Device.ADDRESS_CRC-2509]);
                byte crc = (byte)Device.CRC(out.toByteArray());
                out.write(crc);
                empty=new byte[0];
            }
            if(Device.getVersion().isEqualsOrHigher(Device.Version.v2_01)){
                d.getMonitoring().writeObject(2518,out);
                empty=new byte[0];
            }
            out.write(empty);
            if(empty.length>0)
                out.write((byte)Device.CRC(out.toByteArray()));

        }catch(IOException ex){
            throw new EthmException(ex.getMessage(),ex);
        }
    }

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
    private Factory(){
        
    }
}
