package Graphics;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the maker's Graphics.BlinkLeds: a thread that moves the blink schema of its lamps
 * one step every delay milliseconds until it is interrupted.
 */
public class BlinkLeds extends Thread {

    private final List<Led> leds = new CopyOnWriteArrayList<>();
    private long delay = 500;

    public BlinkLeds() {
        setDaemon(true);
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public void addLed(Led led) {
        leds.add(led);
    }

    @Override
    public void run() {
        try {
            while (!isInterrupted()) {
                sleep(delay);
                for (Led led : leds) {
                    led.nextStep();
                }
            }
        } catch (InterruptedException ex) {
            // interrupted: blinking ends
        }
    }
}
