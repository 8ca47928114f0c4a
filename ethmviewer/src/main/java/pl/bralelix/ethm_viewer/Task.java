package pl.bralelix.ethm_viewer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import pl.bralelix.ethm_viewer.MemoryMap.SerializableEthm;

/**
 * reprezentuje jedno polecenie do ethm
 */
public class Task {

    public static final int MAX_COMMAND = 200;
    public static final int MAX_WATCHDOG = -1;//wylaczanie
    private byte command;
    private byte[] data;
    private byte[] dataConfirm;
    private boolean send;
    /**
     * ten task zawiera wszytskie informacje odnośnie konkretnej odpowiedzi w buforze więc można czyścić zadania, które mają ten sam rozkaz
     */
    private boolean covering;
    private int watchDog;

    public Task(byte command, byte[] data, byte[] dataConfirm) {
        this.setCommand(command);
        this.setData(data);
        this.setDataConfirm(dataConfirm);
        this.setWatchDog(0);
        this.setSend(false);
        this.setCovering(true);
    }

    /**
     * @return the command
     */
    public byte getCommand() {
        return command;
    }

    /**
     * @param command the command to set
     */
    public void setCommand(byte command) {
        this.command = command;
    }

    /**
     * @return the data
     */
    public byte[] getData() {
        return data;
    }

    /**
     * @param data the data to set
     */
    public void setData(byte[] data) {
        this.data = data;
    }

    /**
     * @return the dataConfirm
     */
    public byte[] getDataConfirm() {
        return dataConfirm;
    }

    /**
     * @param dataConfirm the dataConfirm to set
     */
    public void setDataConfirm(byte[] dataConfirm) {
        this.dataConfirm = dataConfirm;
    }

    /**
     * @return the send
     */
    public boolean isSend() {
        return send;
    }

    /**
     * @param send the send to set
     */
    public void setSend(boolean send) {
        this.send = send;
    }

    /**
     * @return the watchDog
     */
    public int getWatchDog() {
        return watchDog;
    }

    /**
     * @param watchDog the watchDog to set
     */
    public void setWatchDog(int watchDog) {
        this.watchDog = watchDog;
    }

    /**
     * zwieksz licznik nieudanych transmisji do wysłania
     */
    public void incrementWatchDog() {
        this.watchDog++;
    }

    /**
     * porownaj dwie tablice
     *
     * @param confirm
     * @return
     */
    public boolean equalsConfirm(byte[] confirm) {
        boolean ret = true;
        if (dataConfirm == null && confirm == null) {
            return true;
        }
        if (dataConfirm == null && confirm != null) {
            return false;
        }
        if (dataConfirm != null && confirm == null) {
            return false;
        }

        if (dataConfirm.length != confirm.length) {
            return false;
        }
        for (int i = 0; i < dataConfirm.length; i++) {
            if (dataConfirm[i] != confirm[i]) {
                ret = false;
                break;
            }
        }
        return ret;
    }

    /**
     *
     * @return true jesli ma przysłonic inne taski
     */
    public boolean isCovering() {
        return covering;
    }

    /**
     *
     * @param covering
     */
    public void setCovering(boolean covering) {
        this.covering = covering;
    }

    /**
     * tworzy task jesli nie moze go utworyc to wywala wyjatek
     *
     * @param command
     * @param startAddress
     * @param len
     * @param object
     */
    public static Task getTask(byte command, int startAddress, int len, SerializableEthm object) throws EthmException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            //wyslij adres 2bytes i len 1byte
            out.write(Device.getAddressBytes(startAddress));
            if (len > 0xFF) {
                throw new EthmException("Inputs len>0xFF");
            }
            out.write((byte) len);
            //dla pisania jest jeszcze obiekt jakby jeszcze cos bylo

            if (command == 1) {
                object.writeObject(startAddress, out);
            }

        } catch (IOException ex) {
            ex.printStackTrace();
            throw new EthmException(ex.getMessage(), ex);
        }
        byte[] confirm = Device.getConfirm(startAddress, len);
        return new Task(command, Device.createCommand(command, out.toByteArray()), confirm);
    }

    /**
     * tworzy task jesli nie moze go utworyc to wywala wyjatek
     *
     * @param command
     * @param startAddress
     * @param len
     * @param data
     * @return
     * @throws EthmException
     */
    public static Task getTask(byte command, int startAddress, int len, byte[] data) throws EthmException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            //wyslij adres 2bytes i len 1byte
            out.write(Device.getAddressBytes(startAddress));
            if (len > 0xFF) {
                throw new EthmException("Inputs len>0xFF");
            }
            out.write((byte) len);
            //dla pisania jest jeszcze obiekt jakby jeszcze cos bylo
            if (command == 1) {
                out.write(data);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw new EthmException(ex.getMessage(), ex);
        }
        byte[] confirm = Device.getConfirm(startAddress, len);
        return new Task(command, Device.createCommand(command, out.toByteArray()), confirm);
    }

    /**
     * tworzy task jesli nie moze go utworyc to wywala wyjatek
     *
     * @param command
     * @param confirm
     * @return
     */
    public static Task getTask(byte command, boolean confirm) throws EthmException {
        return getTask(command, null, confirm);
    }

    /**
     * tworzy task jesli nie moze go utworyc to wywala wyjatek
     *
     * @param command
     * @param confirm
     * @param data
     * @return
     * @throws EthmException
     */
    public static Task getTask(byte command, byte[] data, boolean confirm) throws EthmException {
        byte[] byteCommand;
        if (data != null) {
            byteCommand = Device.createCommand(command, data);
        } else {
            byteCommand = Device.createCommand(command);
        }
        if (confirm) {
            return new Task(command, byteCommand, Device.createCommand(command));
        } else {
            return new Task(command, byteCommand, null);
        }
    }

    /**
     * tworzy zadania skladajace sie z bloków po 160
     *
     * @param command
     * @param len
     * @param data
     * @return
     */
    public static ArrayList<Task> getTasks(byte command, int startAddress, int len, byte[] data) throws EthmException {
        ArrayList<Task> tasks = new ArrayList<Task>();
        int left = len;
        int counter = 0;
        if (data == null) {
            return tasks;
        }
        try {
            while (left > 0) {

                int shortLen = left;
                if (shortLen > 160) {
                    shortLen = 160;
                }
                int address = startAddress + counter;
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                out.write(Device.getAddressBytes(address));
                out.write((byte) shortLen);

                byte[] shortData = new byte[Math.min(data.length, shortLen)];
                if (shortData.length > 0) {
                    System.arraycopy(data, counter, shortData, 0, shortData.length);
                }
                out.write(shortData);
                byte[] confirm = Device.getConfirm(address, shortLen);
                tasks.add(new Task(command, Device.createCommand(command, out.toByteArray()), confirm));
                out.close();
                left -= shortLen;
                counter += shortLen;
            }
        } catch (IOException ex) {
            Logger.getLogger(Task.class.getName()).
                    log(Level.SEVERE, null, ex);
            tasks.clear();
        }
        return tasks;
    }

    /**
     * tworzy task jesli nie moze go utworyc to wywala wyjatek
     *
     * @param command
     * @param startAddress
     * @param len
     * @param object
     * @return
     */
    public static ArrayList<Task> getTasks(byte command, int startAddress, int len, SerializableEthm object) throws EthmException {
        ByteArrayOutputStream out = null;
        byte[] data = null;
        try {
            out = new ByteArrayOutputStream();
            if (command == 1) {
                object.writeObject(startAddress, out);
            }
            data = out.toByteArray();
        } catch (IOException ex) {
            Logger.getLogger(Task.class.getName()).
                    log(Level.SEVERE, null, ex);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ex) {
                    Logger.getLogger(Task.class.getName()).
                            log(Level.SEVERE, null, ex);
                }
            }
        }
        return Task.getTasks(command, startAddress, len, data);
    }
}
