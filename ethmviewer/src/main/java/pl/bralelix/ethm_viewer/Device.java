/*
 * Holds the current device model behind the static getDevice: net, login, clock, monitoring,
 * inputs, outputs, events list and status. It also supplies static helpers for command packets,
 * two-byte addresses, the checksum and zero-terminated strings. Saving writes six of these models
 * in a fixed order that readObject mirrors. Status and events list are not saved, so setDevice
 * copies them from the device being replaced before swapping it in and pointing the GUI manager at
 * it. Files in the old format also carry mail data, which readObject spreads over the events
 * monitoring entries.
 */
package pl.bralelix.ethm_viewer;

import Util.Calendar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import pl.bralelix.ethm_viewer.MemoryMap.Clock;
import pl.bralelix.ethm_viewer.MemoryMap.EventsList;
import pl.bralelix.ethm_viewer.MemoryMap.EventsMonitoring;
import pl.bralelix.ethm_viewer.MemoryMap.Inputs;
import pl.bralelix.ethm_viewer.MemoryMap.Login;
import pl.bralelix.ethm_viewer.MemoryMap.MailDefinition;
import pl.bralelix.ethm_viewer.MemoryMap.Monitoring;
import pl.bralelix.ethm_viewer.MemoryMap.MonitoringMail;
import pl.bralelix.ethm_viewer.MemoryMap.Net;
import pl.bralelix.ethm_viewer.MemoryMap.Outputs;
import pl.bralelix.ethm_viewer.MemoryMap.Status;
import pl.bralelix.ethm_viewer.MemoryMap.oldVersion.VersionControl;
import pl.bralelix.ethm_viewer.gui.GuiManager;

public final class Device implements  Serializable {
    /**
     * Each version has an integer code, such as 200 for v2_00. Comparisons use that code, not the
     * enum order.
     */
    public enum Version{
        v1_00(100),
        v1_01(101),
        v2_00(200),
        v2_01(201);

        private final int value;

        Version(int value){
            this.value=value;
        }
        public int value(){
            return value;
        }
        /**
         * An exact code wins. Otherwise any code above 200 maps to v2_00 and 102 to 199 map to
         * v1_01, so 150 gives v1_01 and 202 gives v2_00. Codes below 100 throw.
         */
        public static Version valueOf(int value){
            for (Version v : values()) {
                if (v.value == value) {
                    return v;
                }
            }
            if (value > v2_00.value) return v2_00;
            if (value > v1_01.value) return v1_01;
            throw new IllegalArgumentException("Unknown version");
        }
        public boolean isEqualsOrHigher(Version v){
            return (value>=v.value );
        }
        /**
         * Lower bound inclusive, upper exclusive: with bounds v1_01 and v2_01, v2_00 is between
         * and v2_01 is not.
         */
        public boolean isBetween(Version v, Version max){
            return (value>=v.value && value<max.value);
        }
    }

    /**
     * Created at class load, so getDevice returns this instance until setDevice replaces it.
     */
    private static Device device = new Device();
    private static final long serialVersionUID = 10;

    /**
     * Memory addresses of the single bytes that getTask sends; the second is used only from v2_01.
     */
    public static int ADDRESS_CRC=2517;
    public static int ADDRESS_CRC2=2559;
    public static final int ADDRESS_START=0;
    /**
     * Command codes; createCommand puts one at index 1 of each packet, where getCommand reads it
     * back.
     */
    public static final byte CLOCK		=	0x07;
    public static final byte DEFAULT	=	0x06;
    public static final byte EVENT		=	0x08;
    public static final byte OUTPUT		=	0x09;
    public static final byte COMMUNICATION=	0x0a;
    public static final byte READ		=	0x02;
    public static final byte RELOAD_SOFT=	0x04;
    public static final byte RESTART	=	0x05;
    public static final byte STATUS		=	0x03;
    public static final int UNKNOWN=255;
    public static final byte VERSION	=	0x00;
    public static final byte WRITE 		=	0x01;
    /**
     * Flag values sent as the only data byte of a DEFAULT command in getTaskDefaultValues.
     */
    public static final int DEFAULT_CONFIG =1;
    public static final int DEFAULT_EVENT =2;
    private  Clock clock;
    private  EventsList eventsList;
    private  Inputs inputs;
    private  Login loginOptions;
    private  Monitoring monitoring;
    private  Net net;
    private  Outputs outputs;

    private Status status;


    /**
     * outputs must be set before setStatus, which registers the status with outputs and fires a
     * change.
     */
    public Device(){
        setNet(new Net());
        setInputs(new Inputs());
        setOutputs(new Outputs());
        setMonitoring(new Monitoring());
        Language.addComponentLanguageSupported(monitoring);
        setLoginOptions(new Login());
        setClock(new Clock());
        setEventsList(new EventsList());
        setStatus(new Status());
    }
    /**
     * Exactly six models are written, in this order, and readObject must read them in the same
     * order. Status and events list are left out, and setDevice supplies them.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(net);
        out.writeObject(loginOptions);
        out.writeObject(clock);
        out.writeObject(monitoring);
        out.writeObject(inputs);
        out.writeObject(outputs);
    }

    /**
     * No Device constructor runs here, so status and events list stay null until setDevice copies
     * them in.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        setNet((Net)in.readObject());
        setLoginOptions((Login)in.readObject());
        setClock((Clock)in.readObject());
        setMonitoring((Monitoring)in.readObject());
        setInputs((Inputs)in.readObject());
        setOutputs((Outputs)in.readObject());
        // A VersionControl version of 1 marks the old format, which carries one more object after
        // the outputs.
        if(VersionControl.getDefault().getVersion()==1){
            // files of the old format also carry the mail settings
            MonitoringMail mail = (MonitoringMail)in.readObject();
            // The mail's link to monitoring is transient, so it is set again before the mail is
            // attached.
            mail.setMonitoring(monitoring);
            monitoring.setMonitoringMail(mail);

            // Filled by MonitoringMail.readObject from the old stream's definition field; only the
            // first array collected is used.
            ArrayList<MailDefinition[]> list = VersionControl.getDefault().getAll("mail", MailDefinition[].class);
            EventsMonitoring[] em = monitoring.getEventsMonitoring();
            int index=0;
            // Definitions are used in order. Each entry takes the next one as its mail, and an
            // entry with a restore takes one more. For example, if entry 0 has a restore it uses
            // definitions 0 and 1, and entry 1 starts at 2.
            for (int i=0; i<em.length; i++){
                MailDefinition d = list.get(0)[index];
                System.out.println(d.getText());
                em[i].setMail(d);
                index++;
                if(em[i].hasRestore()){
                    d = list.get(0)[index];
                    em[i].setMailRestore(d);
                    index++;
                }
            }
        }
    }

    public Status getStatus() {
        return status;
    }

    /**
     * Registers the status as a listener of outputs and fires a change at once, so the status is
     * notified about the current outputs.
     */
    public void setStatus(Status status) {
        this.status = status;
        outputs.install(status, this.status);
        outputs.fireChangeData();
    }

    public  Inputs getInputs() {
        return inputs;
    }

    public  void setInputs(Inputs inputs) {
        this.inputs = inputs;
    }


    public static byte[] createCommand(byte command) throws EthmException{
        return createCommand(command,new byte[0]);
    }
    /**
     * Packet layout is one random byte, the command byte, then the data, so a command without data
     * is two bytes long.
     */
    public static byte[] createCommand(byte command,byte[] data) throws EthmException{
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write((byte)new Random().nextInt());
        out.write(command);
        try {
            out.write(data);
        } catch (IOException ex) {
            throw new EthmException(ex.getMessage(),ex);
        }
        return out.toByteArray();
    }
   /**
    * At least two bytes are needed, since the command sits at index 1 after the random byte.
    */
   public static byte getCommand(byte[] data) throws EthmException{
        if(data==null || data.length<2)throw new EthmException("Error packed: null or len= 0");
        return data[1];
    }
  /**
   * Produces the address high byte, the address low byte, then the length. For example, address
   * 312 with length 209 gives 0x01 0x38 0xD1.
   */
  public static byte[] getConfirm(int startAddress,int len) throws EthmException{
      
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        try {
            out.write(getAddressBytes(startAddress));
        } catch (IOException ex) {
            throw new EthmException(ex.getMessage(),ex);
        }
        // The length has one byte, so anything above 255 throws.
        if(len>255)throw new EthmException("Inputs len>0xFF");
        out.write((byte)len);
        return out.toByteArray();

    }


    /**
     * Keeps only the low 16 bits, high byte first: 2517 gives 0x09 then 0xD5.
     */
    public static byte[] getAddressBytes(int address){
        byte[] bytes = new byte[2];
        bytes[0]=(byte)(address>>8);
        bytes[1]=(byte)address;
        return bytes;
    }

    /**
     * Starts at 0x07 and walks from index offset up to index len, exclusive. For each byte it adds
     * the unsigned value, keeps 8 bits and rotates left by one. For example, the single byte 0x01
     * gives 0x07 + 0x01 = 0x08, which rotates to 0x10.
     */
    public static int CRC(byte[] b,int offset,int len){
        int crc=0x07;
        for(int i=offset;i<len;i++){
            crc+=(b[i]&0xFF);
            crc&=0xFF;
            crc=(((crc>>7)&0xFF) | ((crc<<1)&0xFF));
        }
        return crc;
    }
    public static int CRC(byte[] b){
        return CRC(b,0,b.length);
    }

    /**
     * v2_00 is returned only when no device is set.
     */
    public static Version getVersion(){
        if(device==null)return Version.v2_00;
        return device.getStatus().getVersion();
    }

    public Outputs getOutputs() {
        return outputs;
    }

    public void setOutputs(Outputs outputs) {
        this.outputs = outputs;
    }

    public Monitoring getMonitoring() {
        return monitoring;
    }

    public void setMonitoring(Monitoring monitoring) {
        this.monitoring = monitoring;
    }

    public static String makeAsciiString(byte[] b){
        Charset c;
        try{c = Charset.forName("US-ASCII");}catch(Exception ex){c=null;}
        return makeString(b, c);
    }
    public static String makeString(byte[] b){
        return makeString(b, Charset.defaultCharset());
    }
    /**
     * Decodes only up to the first zero byte: {'a','b',0,'c'} gives "ab". An array with no zero
     * byte is decoded whole.
     */
    public static String makeString(byte[] b,Charset charset){
        int len=0;
        for(len=0;len<b.length;len++){
            if(b[len]==0)break;
        }
        return new String(b, 0, len, charset);
    }

    public Login getLoginOptions() {
        return loginOptions;
    }

    public void setLoginOptions(Login loginOptions) {
        this.loginOptions = loginOptions;
    }

    public Net getNet() {
        return net;
    }

    public void setNet(Net net) {
        this.net = net;
    }

    public Clock getClock() {
        return clock;
    }

    public void setClock(Clock clock) {
        this.clock = clock;
    }

    public EventsList getEventsList() {
        return eventsList;
    }

    public void setEventsList(EventsList eventsList) {
        this.eventsList = eventsList;
    }

    /**
     * Serializes the whole memory map and sends the byte at each CRC address as a one-byte task.
     * The byte is taken from the buffer index equal to that address.
     */
    public ArrayList<Task> getTask(byte command) throws EthmException{
        ArrayList<Task> array = new ArrayList<Task>();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Factory.writeMapMemory(out);
        byte[] b=out.toByteArray();
        array.add(Task.getTask(command, ADDRESS_CRC,1,new byte[]{b[ADDRESS_CRC]}));
        if(getVersion().isEqualsOrHigher(Version.v2_01))
            array.add(Task.getTask(command, ADDRESS_CRC2, 1, new byte[]{b[ADDRESS_CRC2]}));
        return array;
    }

    public static Device getDevice(){
        return device;
    }

    /**
     * The new device takes over status and events list from the one it replaces, since files carry
     * neither. Only then does it become current and reach the GUI manager.
     */
    public static void setDevice(Device aDevice){
        aDevice.setStatus(device.getStatus());
        aDevice.setEventsList(device.getEventsList());
        device = aDevice;
        GuiManager.getDefault().setDevice(aDevice);
    }

    /**
     * The current device is replaced only when reading succeeded; a failure has already been
     * reported by getDeviceFromFile.
     */
    public void readFromFile(File file){
        Device d = getDeviceFromFile(file);
        if(d!=null)setDevice(d);
    }

    /**
     * On any failure the error is logged and shown in a dialog, and null is returned. Unless the
     * failing file was default.ethm2 itself, that file is then loaded in its place; this check
     * stops the fallback from repeating on a broken default.
     */
    public  Device getDeviceFromFile(File file){
        ObjectInputStream in = null;
        Device d = null;
        try {
            in = new ObjectInputStreamEthm(new FileInputStream(file));
            d = (Device) in.readObject();
        } catch (Exception ex) {
            Logger.getLogger(Device.class.getName()).log(Level.SEVERE, null, ex);
            String mess = String.format("%s\n%s.\n%s\n", file.getAbsolutePath(),Language.bundle.getString("Blad_odczytu"),ex.getMessage());
            String head = Language.bundle.getString("Odczyt_z_pliku");
            JOptionPane.showMessageDialog(GuiManager.getDefault().getPanelMain(), mess, head, JOptionPane.ERROR_MESSAGE);
            if (!file.getName().equals("default.ethm2")) {
                readFromFile(new File("default.ethm2"));
            }
            return d;
        }finally{
            // Runs after success and failure alike, so data left in VersionControl by one file
            // never reaches the next read.
            VersionControl.getDefault().clear();
            try { if (in != null) in.close(); } catch (IOException ex) { }
        }
        return d;
    }
    /**
     * Builds a DEFAULT command carrying flag, then a clock task from a new Calendar, both with
     * covering off. On EthmException the error is logged and the tasks built so far are returned.
     */
    public static ArrayList<Task> getTaskDefaultValues(int flag){
        ArrayList< Task> tasks = new ArrayList<>();
        try {
            Task task = new Task(Device.DEFAULT,Device.createCommand(Device.DEFAULT, new byte[]{(byte)flag}),null);
            task.setCovering(false);
            tasks.add(task);
            task=Clock.getTask(new Calendar());
            task.setCovering(false);
            tasks.add(task);
        } catch (EthmException ex) {
            Logger.getLogger(ThreadConnect.class.getName()).log(Level.SEVERE, null, ex);
        }
        return tasks;
    }

}
