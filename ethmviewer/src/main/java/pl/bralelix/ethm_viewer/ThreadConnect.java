/*
 * Runs the device connection on its own thread: it opens the communicator, performs a handshake
 * (TCP) or a version read and login (serial), queues reads of the whole configuration, then loops
 * sending queued tasks and matching replies to them. The task list arrayTask is shared with the
 * Swing event thread, and every change to it synchronizes on the list. Loop replies and the
 * version reply are parsed on the event thread through invokeAndWait, so device-state and GUI
 * updates happen there. When the loop ends, Factory.reconnect receives the enabled flag, which the
 * reconnect dialog sets from the user's answer.
 */
package pl.bralelix.ethm_viewer;

import Util.Calendar;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import pl.bralelix.ethm_viewer.MemoryMap.Clock;
import pl.bralelix.ethm_viewer.MemoryMap.EventsList;
import pl.bralelix.ethm_viewer.MemoryMap.Inputs;
import pl.bralelix.ethm_viewer.MemoryMap.Login;
import pl.bralelix.ethm_viewer.MemoryMap.Monitoring;
import pl.bralelix.ethm_viewer.MemoryMap.MonitoringMail;
import pl.bralelix.ethm_viewer.MemoryMap.Net;
import pl.bralelix.ethm_viewer.MemoryMap.Outputs;
import pl.bralelix.ethm_viewer.MemoryMap.Status;
import pl.bralelix.ethm_viewer.gui.DialogLogin;
import pl.bralelix.ethm_viewer.gui.GuiManager;

public class ThreadConnect extends Thread {
	private final static Logger logger = Logger.getLogger(ThreadConnect.class.getName());
	public static final int CONNECTED = 0xffff;
	public static final int TIMEOUT = 0xf0f0;
	public static final int DISCONNECTED = 0;

	/**
	 * Set by init on a successful open and by the reconnect dialog; the main loop runs only while
	 * it is true, and its final value is passed to Factory.reconnect.
	 */
	private boolean enabled = false;
	private CommunicatorLayer communicator;

	/**
	 * Tasks waiting to be sent or, once sent, waiting for their reply; tryToSend only ever looks
	 * at the head.
	 */
	private final ArrayList<Task> arrayTask = new ArrayList<Task>();

	public ThreadConnect(CommunicatorLayer communicator) {
		setCommunicator(communicator);
	}

	@Override
	public void run() {
		// An interrupt before setup skips it; the loop test below then also fails, so the thread
		// goes straight to Factory.reconnect.
		if (!isInterrupted()) {
			try {
				if (communicator instanceof TcpLayer) {
					if (!Factory.isApplet()) {
						// Over TCP the key is asked before the port is opened, and the handshake
						// below proceeds only if getKey yields a non-empty key.
						login();
					}
					init();

					if (!isInterrupted() && isEnabled()
									&& UserProperties.getDefault().getKey().length() > 0) {
						// handshake: the device answers with its current mode
						TcpLayer tcpLayer = (TcpLayer) communicator;
						// The greeting is written with the header switched off, then the header is
						// switched back on for all later frames.
						tcpLayer.getTcp().setHeader(false);
						tcpLayer.writeData("ETHM-2 JAVA".getBytes());
						tcpLayer.getTcp().setHeader(true);
						byte[] recData = getCommunicator().readData(16);
						// Only the USER reply enables the loop here; the other replies rely on the
						// state init left. An unrecognised reply aborts setup. After the busy
						// question the link is closed, so the version is not read.
						if (new String(recData).startsWith("Busy")) {
							makeInvokeAndWait(new ReconnectQuestionRun(
											Language.bundle.getString("Urzadzenie_zajete")));
						} else if (new String(recData).startsWith("ETHM-2 SERVICE")) {
							makeInvokeAndWait(new SetServiceModeRun(true));
						} else if (new String(recData).startsWith("ETHM-2 USER")) {
							makeInvokeAndWait(new SetServiceModeRun(false));
							setEnabled(true);
						} else {
							throw new IOException("Noise");
						}

						if (isEnabled() && !isInterrupted()) {
							readVersion();
						}
					}
				} else {
					// Over a serial link, the version is read first because login depends on it.
					// Login is required only from v1_01 upward and outside an applet.
					// After a failed init the port is closed and the question answered: the rest
					// of the setup is skipped.
					init();
					if (isEnabled() && !isInterrupted()) {
						sleep(1000);

						readVersion();

						if (Device.getVersion().isEqualsOrHigher(Device.Version.v1_01)
										&& !Factory.isApplet()) {
							// Cleared so the loop cannot start before login; the next line
							// re-enables it only when a non-empty key is available.
							enabled = false;
							login();
						}

						setEnabled(UserProperties.getDefault().getKey().length() > 0);
					}
				}

				// Queues a read of every configuration block on the event thread; a failure there
				// is carried back and rethrown so the catch below offers to reconnect.
				if (!isInterrupted()) {
					GetAllTaskReadRun r = new GetAllTaskReadRun();
					makeInvokeAndWait(r);
					if (r.exception != null) {
						throw r.exception;
					}
				}
			} catch (Exception ex) {
				makeInvokeAndWait(new ReconnectQuestionRun(Language.bundle
								.getString("Bledy_komunikacyjne")));
				// The dialog interrupts on Yes or No, but closing it without an answer does not,
				// so this makes sure the loop is skipped.
				interrupt();
			}
		}

		// Counts consecutive missed replies; reset to zero after every parsed reply.
		int error = 0;
		while (!isInterrupted() && isEnabled()) {
			try {
				Task sendTask;
				synchronized (arrayTask) {
					// The size is copied into a final local so the posted Runnable can report it
					// to the progress display after the lock is released.
					final int tasks = arrayTask.size();
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							GuiManager.getDefault().setProgress(tasks);
						}
					});
					// With an empty queue a status poll and an event poll are queued and the
					// thread waits a second; the next pass sends the status request.
					if (tasks == 0) {
						// check state and comunication activity
						Task task = Status.getTask(Device.STATUS);
						addTask(task);

						task = Task.getTask(Device.EVENT, false);
						addTask(task);
						sleep(1000);
						continue;
					}
					// Null when the head was already sent; the wait below still looks for the
					// reply to it.
					sendTask = tryToSend();
				}

				// Checked before waiting, so error must exceed the limit: with a limit of 3, after
				// four misses the next pass throws, the catch raises error to 5 and the reconnect
				// question is shown.
				if (error > communicator.getMaxError()) {
					Logger.getLogger(ThreadConnect.class.getName()).log(Level.INFO, "Read time out"); //NOI18N
					throw new IOException("Read time out"); //NOI18N
				}

				if (getCommunicator().waitForData(1, 1000)) {

					// read changes device state and the GUI, so it runs on the event thread; its
					// exception comes back in rr.exception and is rethrown here.
					ReadRun rr = new ReadRun(sendTask);
					makeInvokeAndWait(rr);
					if (rr.exception != null) {
						throw rr.exception;
					}
					
					Task t = rr.task;

					// A matched task has its answer and leaves the queue; a reply with no matching
					// task still resets the error count.
					if (t != null) {
						removeTask(t);
					} else {
						Logger.getLogger(ThreadConnect.class.getName()).log(Level.INFO, "!!!!!!!! nie znaleziono zadania!!!!!!!!!!!"); //NOI18N
					}

					error = 0;
					
					GuiManager.getDefault().setConnect(CONNECTED);
				} else {
					Logger.getLogger(ThreadConnect.class.getName()).log(Level.INFO, "waitForData 1"); //NOI18N

					// On a serial link the task that got no reply is marked as not sent, so if it
					// is still queued tryToSend writes it again; over TCP it keeps waiting.
					if (!(communicator instanceof TcpLayer) && sendTask != null) {
						sendTask.setSend(false);
					}
					Logger.getLogger(ThreadConnect.class.getName()).log(Level.INFO, "waitForData error++"); //NOI18N
					error++;
				}

			} catch (IOException ex) {
				Logger.getLogger(ThreadConnect.class.getName()).log(Level.INFO, ex.getMessage());

				error++;
				
				GuiManager.getDefault().setConnect(TIMEOUT);

				// The user is asked only once the limit is passed; the dialog closes the link and
				// on Yes or No interrupts, which ends the loop.
				if (error > communicator.getMaxError()) {
					String mess = String.format("%s\n(%s)", //NOI18N
									Language.bundle.getString("Rozlaczony"), ex.getMessage()); //NOI18N
					makeInvokeAndWait(new ReconnectQuestionRun(mess));
				}
			} catch (InterruptedException ex) {
				Logger.getLogger(ThreadConnect.class.getName()).log(Level.SEVERE, null, ex);
				String mess = String.format("%s\n(%s)", //NOI18N
								Language.bundle.getString("Rozlaczony"), ex.getMessage()); //NOI18N
				makeInvokeAndWait(new ReconnectQuestionRun(mess));
			} catch (Exception ex) {
				Logger.getLogger(ThreadConnect.class.getName()).log(Level.SEVERE, null, ex);
				String mess = String.format("%s\n(%s)", //NOI18N
								Language.bundle.getString("Rozlaczony"), ex.getMessage()); //NOI18N
				makeInvokeAndWait(new ReconnectQuestionRun(mess));
			}
		}

		// True here when the user answered Yes, false after No or a closed dialog, since close
		// clears the flag first.
		Factory.reconnect(isEnabled());
	}

	/**
	 * Sends the version request directly, bypassing the queue, and parses the reply on the event
	 * thread; the VERSION case in read stores it in the device status, which the serial setup then
	 * compares with v1_01.
	 */
	private void readVersion() throws Exception {
		Logger.getLogger(ThreadConnect.class.getName()).log(Level.INFO, "readVersion"); //NOI18N
		Task task = Status.getTask(Device.VERSION);
		Logger.getLogger(ThreadConnect.class.getName()).log(Level.INFO, "writedata"); //NOI18N
		getCommunicator().writeData(task.getData());
		ReadRun rr = new ReadRun(task);
		makeInvokeAndWait(rr);
		if (rr.exception != null) {
			throw rr.exception;
		}
	}

	/**
	 * Blocks until the login dialog closes; run then tests the key through UserProperties.getKey.
	 */
	private void login() {
		makeInvokeAndWait(new LoginRun());
	}

	/**
	 * Opens the communicator, passing the selected COM port except in an applet. Success sets
	 * enabled; an EthmException shows the reconnect question instead, which closes the link, so
	 * callers must test isEnabled afterwards.
	 */
	private void init() {
		Map<String, Object> params = new HashMap<String, Object>();
		if (!Factory.isApplet()) {
			params.put("comName", GuiManager.getDefault().getComboBoxCom().getSelectedItem()); //NOI18N
		}

		try {
			communicator.init(params);

			setEnabled(true);

		} catch (EthmException ex) {
			String mess = String.format("%s\n(%s)", //NOI18N
							Language.bundle.getString("Brak_polaczenia"), ex.getMessage()); //NOI18N
			makeInvokeAndWait(new ReconnectQuestionRun(mess));
		}

	}

	/**
	 * Blocks until the EDT has run r. An interrupt is kept on this thread, and an exception from r
	 * is thrown again here; other results come back through the runnable's fields.
	 */
	private void makeInvokeAndWait(Runnable r) {
		try {
			SwingUtilities.invokeAndWait(r);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} catch (InvocationTargetException ex) {
			Logger.getLogger(ThreadConnect.class.getName()).log(Level.SEVERE, null, ex);
			// Wrapped unchecked, so the generic Exception handlers in run receive the runnable's
			// failure.
			throw new IllegalStateException(ex.getCause());
		}
	}

	/**
	 * Sends the first task from the queue unless it has already been sent;
	 * in that case only its watchdog is incremented.
	 *
	 * @return the task that has just been sent, or null if nothing was sent
	 */
	public Task tryToSend() throws IOException, InterruptedException {
		// write data from arrayTask
		Task sendTask = null;
		// Only the head is examined, so while it waits for its reply no later task is written and
		// the queue is served strictly in order.
		Iterator iter = arrayTask.iterator();
		if (iter.hasNext()) {
			Task task = (Task) iter.next();
			if (task.isSend()) {
				// send is flaq after sending message in loop for get confirm
				task.incrementWatchDog();
			} else {
				// write data
				getCommunicator().writeData(task.getData());

				// only covering tasks stay in the queue after sending
				if (!task.isCovering()) {
					removeTask(task);
				}
				// The returned object stays marked as sent even after removal, so the loop can
				// pass it to ReadRun and reset it on a miss.
				task.setSend(true);
				sendTask = task;
			}
		}
		if (sendTask == null) {
			Logger.getLogger(ThreadConnect.class.getName()).log(Level.INFO, "Sleep"); //NOI18N
		}
		return sendTask;
	}

	/**
	 * Replaces the queue with the default-value writes for flag followed by a restart. When the
	 * loop is not running, the queue is flushed here: each call to tryToSend writes and removes a
	 * non-covering task, and flushing stops at the first covering task, whose second call only
	 * increments its watchdog and returns null.
	 */
	public void restoreDefaultValues(int flag) throws EthmException {
		clearTask();
		addTasks(Device.getTaskDefaultValues(flag));

		Task task = Task.getTask(Device.RESTART, false);
		addTask(task);

		if (!isEnabled()) {
			try {
				while (tryToSend() != null);
			} catch (IOException ex) {
				Logger.getLogger(ThreadConnect.class.getName()).log(Level.SEVERE, null, ex);
			} catch (InterruptedException ex) {
				Logger.getLogger(ThreadConnect.class.getName()).log(Level.SEVERE, null, ex);
			}
		}
	}

	/**
	 * Remove all task from the queue
	 */
	private void clearTask() {
		synchronized (arrayTask) {
			arrayTask.clear();
		}
	}

	public void addTask(Task task) {
		synchronized (arrayTask) {
			arrayTask.add(task);
		}
	}

	/**
	 * Holds the lock across the whole batch so the loop never sees half of it; addTask re-enters
	 * the same monitor, which Java allows.
	 */
	public void addTasks(ArrayList<Task> aArrayList) {
		synchronized (arrayTask) {
			for (int i = 0; i < aArrayList.size(); i++) {
				addTask(aArrayList.get(i));
			}
		}
	}

	public void removeTask(Task task) {
		synchronized (arrayTask) {
			arrayTask.remove(task);
		}
	}

	/**
	 * Find task by command and data of confirm if exists else NULL
	 */
	public Task findTask(byte command, byte[] data) {
		// Matches on command plus confirm bytes. The == test accepts the same reference, including
		// both null for replies that set no confirm data; otherwise equalsConfirm decides. The
		// first match in queue order wins.
		synchronized (arrayTask) {
			Iterator iter = arrayTask.iterator();
			while (iter.hasNext()) {
				Task t = (Task) iter.next();
				if (t.getCommand() == command
								&& (t.getDataConfirm() == data || t.equalsConfirm(data))) {
					return t;
				}
			}
			return null;
		}
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * The GUI connection indicator is updated before the flag is stored.
	 */
	public void setEnabled(boolean enabled) {
		if (enabled) {
			GuiManager.getDefault().setConnect(CONNECTED);
		} else {
			GuiManager.getDefault().setConnect(DISCONNECTED);
		}
		this.enabled = enabled;
	}

	public void close() {
		getCommunicator().close();
		setEnabled(false);
	}

	public CommunicatorLayer getCommunicator() {
		return communicator;
	}

	public final void setCommunicator(CommunicatorLayer communicator) {
		this.communicator = communicator;
	}

	/**
	 * Closes the link, then asks whether to reconnect. Yes sets enabled and No clears it, and both
	 * interrupt this thread so run ends and Factory.reconnect acts on the answer. If the main
	 * panel is not displayable, no dialog is shown and n stays 1, which is NO_OPTION. Closing the
	 * dialog gives CLOSED_OPTION, which leaves enabled false from close and does not interrupt.
	 */
	private class ReconnectQuestionRun implements Runnable {
		private String mess;

		public ReconnectQuestionRun(String mess) {
			this.mess = mess;
		}

		public void run() {
			close();
			// ask to connect
			String text = String.format("%s\n%s",
							mess,
							Language.bundle.getString("Sprobowac_polaczyc_ponownie"));
			Object[] options = {Language.bundle.getString("Tak"),
				Language.bundle.getString("Nie")};
			int n = 1;
			if (GuiManager.getDefault().getPanelMain().isDisplayable()) {
				n = JOptionPane.showOptionDialog(GuiManager.getDefault().getPanelMain(),
								text,
								Language.bundle.getString("Brak_polaczenia"),
								JOptionPane.YES_NO_OPTION,
								JOptionPane.QUESTION_MESSAGE,
								null,
								options,
								options[0]);
			}
			if (n == JOptionPane.YES_OPTION) {
				setEnabled(true);
				interrupt();
			} else if (n == JOptionPane.NO_OPTION) {
				setEnabled(false);
				interrupt();
			}
		}
	}

	/**
	 * On cancel the cached key is cleared, so getKey falls back to the stored ethm.key value.
	 */
	private class LoginRun implements Runnable {

		public void run() {
			DialogLogin login = new DialogLogin(
							SwingUtilities.getWindowAncestor(GuiManager.getDefault().getPanelMain()));
			if (login.isResult()) {
				String key = login.getKey();
				UserProperties.getDefault().setKey(key);
			} else {
				UserProperties.getDefault().setKey(null);
			}
		}
	}

	private static class SetServiceModeRun implements Runnable {
		private final boolean serviceMode;

		public SetServiceModeRun(boolean serviceMode) {
			this.serviceMode = serviceMode;
		}

		@Override
		public void run() {
			GuiManager.getDefault().setServiceMode(serviceMode);
		}
	}

	/**
	 * Parses one reply on the event thread; the matched task and any failure come back through
	 * fields because invokeAndWait returns nothing.
	 */
	private class ReadRun implements Runnable {
		private Task task;
		private final Task sendTask;
		private Exception exception;

		public ReadRun(Task sendTask) {
			this.sendTask = sendTask;
		}

		public void run() {
			try {
				task = read(sendTask);
			} catch (IOException ex) {
				exception = ex;
			} catch (EthmException ex) {
				exception = ex;
			}
		}

		/**
		 * The first two bytes select the command. Each case consumes its payload and may set
		 * confirmData, and findTask then uses command and confirmData to pick the queued task this
		 * reply answers; cases that set nothing pass null.
		 */
		private Task read(Task sendTask) throws IOException, EthmException {
			byte[] data = getCommunicator().readData();
			ByteArrayInputStream in = new ByteArrayInputStream(data);
			byte[] tempBytes = new byte[2];
			in.read(tempBytes);
			byte command = Device.getCommand(tempBytes);
			byte[] confirmData = null;

			switch (command) {
				case Device.VERSION:
					// odczytano swoja wersje
					Device.getDevice().getStatus().parseVersion(in);
					break;
				case Device.WRITE:
					// funkcja zapisu
				{
					// A write confirmation carries three more bytes, which identify the confirmed
					// write.
					confirmData = new byte[3];
					in.read(confirmData);
					break;
				}
				case Device.READ:
					// funkcja odczytu
					confirmData = parseRead(in);
					break;
				case Device.RESTART:
					// After a restart the whole configuration is read again.
					addTasks(Factory.getAllTasks(Device.READ));
					break;
				case Device.STATUS:
					// funkcja aktualizacji statusu
				{
					try {
						Device.getDevice().getStatus().readObject(in);
					} catch (IOException ex) {
						// The status parser reports two conditions by exception message: Clock
						// queues a clock write with the current time, MEMORY_CONFIG asks the user
						// later through RestoreConfigRun, and any other message fails the read.
						if (ex.getMessage().equals("Clock")) {
							addTask(Clock.getTask(new Calendar()));
						} else if (ex.getMessage().equals("MEMORY_CONFIG")) {
							SwingUtilities.invokeLater(new RestoreConfigRun());
						} else {
							throw ex;
						}
					}
					break;
				}
				case Device.RELOAD_SOFT:
					break;
				case Device.DEFAULT: {
					// The dialog is skipped in debug mode. The restart is queued in every case.
					confirmData = new byte[1];
					in.read(confirmData);
					if (!UserProperties.getDefault().isDebug()) {
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								JOptionPane.showMessageDialog(GuiManager.getDefault().getPanelMain(),
										Language.bundle.getString("Nastapi_restart_urzadzenia"),
										Language.bundle.getString("Przywrocono_ustawienia_fabryczne"),
										JOptionPane.INFORMATION_MESSAGE);
							}
						});
					}
					addTask(Task.getTask(Device.RESTART, false));
					break;
				}
				case Device.CLOCK:
					// nop
					break;
				case Device.EVENT:
					// zdarzenia
				{
					// Four 16-bit pointers follow, high byte first: bytes 0x01 0x2A give 0x012A =
					// 298.
					int pointerEmptyEvent = in.read() << 8;
					pointerEmptyEvent += in.read();
					int pointerLastS1 = in.read() << 8;
					pointerLastS1 += in.read();
					int pointerLastS2 = in.read() << 8;
					pointerLastS2 += in.read();
					int pointerLastM = in.read() << 8;
					pointerLastM += in.read();

					if (UserProperties.getDefault().isDebug()) {
						String text = String.format("%s *** Empty: %X " + //NOI18N
										"*** Monitoring: S1: %X  S2: %X  M: %X " + //NOI18N
										"*** LastEvent: %X", //NOI18N
										new Calendar().toString(),
										pointerEmptyEvent,
										pointerLastS1,
										pointerLastS2,
										pointerLastM,
										Device.getDevice().getEventsList().
										getPointerLastEvent());
						GuiManager.getDefault().setStateDebugLogEvent(text);
					}
					// update the monitoring pointers, then read the new events
					Device.getDevice().getEventsList().setPointerLastS1(pointerLastS1);
					Device.getDevice().getEventsList().setPointerLastS2(pointerLastS2);
					Device.getDevice().getEventsList().setPointerLastM(pointerLastM);

					addTasks(Device.getDevice().getEventsList().
									readNewEvents(pointerEmptyEvent));
					break;
				}
				case Device.OUTPUT:
					break;
				case Device.COMMUNICATION: {
					// The reply is matched by its own command byte as confirm; the 7-byte text
					// must be SERVICE or USER padded with three spaces to 7, and anything else
					// fails the read.
					confirmData = new byte[]{Device.COMMUNICATION};
					byte bS[] = new byte[7];
					in.read(bS);
					String s = new String(bS);
					if (s.equals("SERVICE")) {
						GuiManager.getDefault().setServiceMode(true);
					} else if (s.equals("USER   ")) {
						GuiManager.getDefault().setServiceMode(false);
					} else {
						throw new EthmException("Communication error");
					}
					break;
				}
				default:
					// An unknown reply marks the sent task as not sent so it can be written again,
					// then fails the read, which the loop counts as an error.
					if (sendTask != null) {
						sendTask.setSend(false);
					}
					String mess = String.format("unknown command : 0x%02X", command);
					throw new IOException(mess);
			}
			return findTask(command, confirmData);
		}
	}

	protected class UnsupportedData extends Exception {

		public UnsupportedData(String message) {
			super(message);
		}
	}

	/**
	 * Shown when the status read reports MEMORY_CONFIG. The button choices are Tak, Nie, Powtorz
	 * and, outside an applet, Z_pliku. showOptionDialog returns the chosen option's index, so 0
	 * restores defaults, 2 reads everything again, 3 loads a file then writes all blocks and
	 * restarts, and -1 (closed) does nothing like Nie.
	 */
	private class RestoreConfigRun implements Runnable {

		public void run() {
			Object[] options;
			Object defaultOption;
			JPanel p = GuiManager.getDefault().getPanelMain();
			if (Factory.isApplet()) {
				options = new Object[3];
				options[0] = Language.bundle.getString("Tak");
				options[1] = Language.bundle.getString("Nie");
				options[2] = Language.bundle.getString("Powtorz");
				defaultOption = options[2];
			} else {
				options = new Object[4];
				options[0] = Language.bundle.getString("Tak");
				options[1] = Language.bundle.getString("Nie");
				options[2] = Language.bundle.getString("Powtorz");
				options[3] = Language.bundle.getString("Z_pliku");
				defaultOption = options[3];
			}
			String mess = String.format("%s\n%s",
							Language.bundle.getString("Przywracanie_ustawien_fabrycznych"),
							Language.bundle.getString("Nastapi_restart_urzadzenia"));
			int res = JOptionPane.showOptionDialog(p,
							mess,
							Language.bundle.getString("Bledne_dane_konfiguracji"),
							JOptionPane.DEFAULT_OPTION,
							JOptionPane.QUESTION_MESSAGE,
							null,
							options,
							defaultOption);

			try {
				if (res == JOptionPane.YES_OPTION) {
					restoreDefaultValues(Device.DEFAULT_CONFIG);
				} else if (res == JOptionPane.NO_OPTION || res == JOptionPane.CLOSED_OPTION) {
					// do nothing
				} else if (res == 2) {
					// clearTask and addTasks take the same lock again; holding it here keeps the
					// loop from seeing the empty queue between them.
					synchronized (arrayTask) {
						clearTask();
						addTasks(Factory.getAllTasks(Device.READ));
					}
				} else if (res == 3) {
					File f = Factory.getFileToOpen(p);
					if (f != null) {
						Device.getDevice().readFromFile(f);
						clearTask();
						addTasks(Factory.getAllTasks(Device.WRITE));

						Task task = Task.getTask(Device.RESTART, false);
						addTask(task);
					}
				}
			} catch (EthmException ex) {
				Logger.getLogger(ThreadConnect.class.getName()).log(Level.SEVERE, null, ex);
			}
		}
	}

	/**
	 * Reads a 16-bit address and a one-byte length: bytes 0x00 0x10 0x08 give address 16 and len
	 * 8, and a len above 246 is rejected. The confirm bytes are computed before the payload is
	 * read, so they are returned even when parsing fails, since errors below are only logged.
	 */
	protected byte[] parseRead(ByteArrayInputStream in) throws EthmException {
		int address = in.read() << 8;
		address += in.read();
		int len = in.read();

		if (len > 246) {
			throw new EthmException("ParseRead: Incorrect len " + len); //NOI18N
		}

		byte[] confirmData = Device.getConfirm(address, len);

		in.mark(5);

		try {
			// The payload is copied into its own stream so each block parser sees only len bytes.
			byte[] byteIn = new byte[len];
			in.read(byteIn);
			in = new ByteArrayInputStream(byteIn);
			String stateDebug = new String();
			Device device = Device.getDevice();
			Inputs inputs = device.getInputs();
			Net net = device.getNet();
			Outputs outputs = device.getOutputs();
			Monitoring monitoring = device.getMonitoring();
			Login login = device.getLoginOptions();
			MonitoringMail mail = device.getMonitoring().getMonitoringMail();
			Clock clock = device.getClock();
			EventsList eventsList = device.getEventsList();

			// The block goes to the first parser whose start address and length match; an
			// unmatched block only produces debug text.
			if (address == Inputs.ADDRESS_START && len == Inputs.lengthSupported()) {
				inputs.readObject(address, in);
			} else if (address == Net.ADDRESS_START && len == Net.lengthSupported()) {
				net.readObject(address, in);
			} else if (address == Outputs.ADDRESS_START && len == Outputs.lengthSupported()) {
				outputs.readObject(address, in);
			} else if (monitoring.isSupported(address, len)) {
				monitoring.readObject(address, in);
			} else if ((address == Login.ADDRESS_START && len == Login.lengthSupported(Login.ADDRESS_START)) ||
							(address == Login.ADDRESS_START_2 && len == Login.lengthSupported(Login.ADDRESS_START_2))) {
				login.readObject(address, in);
			} else if (mail.isSupported(address, len)) {
				mail.readObject(address, in);
			} else if (address == Clock.ADDRESS_START && len == Clock.lengthSupported()) {
				clock.readObject(address, in);
			} else if (EventsList.isSupported(address, len)) {
				eventsList.readObject(address, in);
			} else {
				stateDebug = "Bledna dlugosc danych lub adres startowy bloku"; //NOI18N
			}

			if (UserProperties.getDefault().isDebug()) {
				Bridge.getDefault().debug(in, address, stateDebug);
			}
		} catch (Exception ex) {
			Logger.getLogger(ThreadConnect.class.getName()).log(Level.SEVERE, null, ex);
		}
		return confirmData;
	}

	/**
	 * Runs on the event thread; the EthmException is handed back through exception for run to
	 * rethrow.
	 */
	private class GetAllTaskReadRun implements Runnable {
		private EthmException exception;
		

		public void run() {
			try {
				addTasks(Factory.getAllTasks(Device.READ));
			} catch (EthmException ex) {
				exception = ex;
			}
		}
	}
}
