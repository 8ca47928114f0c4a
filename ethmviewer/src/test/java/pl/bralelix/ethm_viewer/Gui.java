/*
 * Helpers that let tests drive the Swing programs from a test thread. Every read of Swing state
 * goes through onEdt, which runs a task on the event dispatch thread and turns any failure into an
 * AssertionError on the caller. waitFor polls a condition that way until it holds or 30 seconds
 * pass. find walks a component tree, waitForComponent repeats that walk over showing windows until
 * something matches, and answer builds on it to press a dialog button.
 */
package pl.bralelix.ethm_viewer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Test helpers for the Swing programs: waiting, running on the event thread, finding components
 * and answering dialogs as a user does.
 */
public final class Gui {

    /**
     * Milliseconds that waitFor keeps polling, 30 seconds, before it fails.
     */
    private static final long TIMEOUT = 30000;

    private Gui() {
    }

    /**
     * The condition is checked before the deadline, so it runs at least once even if it is already
     * true. Each check runs on the event thread and the caller sleeps 100 ms between checks.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + TIMEOUT;
        while (!onEdt(condition::getAsBoolean)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            sleep(100);
        }
    }

    /**
     * Turns an interrupt into a test failure, so callers need not declare InterruptedException.
     */
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException ex) {
            throw new AssertionError(ex);
        }
    }

    /**
     * Returns the task's value from the event thread. If the caller is already on that thread, the
     * task runs directly, because invokeAndWait throws when called from the event dispatch thread.
     */
    public static <T> T onEdt(Callable<T> task) {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        Runnable r = () -> {
            try {
                result.set(task.call());
            } catch (Exception ex) {
                failure.set(ex);
            }
        };
        try {
            if (SwingUtilities.isEventDispatchThread()) {
                r.run();
            } else {
                SwingUtilities.invokeAndWait(r);
            }
        } catch (Exception ex) {
            // Covers invokeAndWait itself failing, for example an Error escaping the runnable and
            // arriving as InvocationTargetException.
            throw new AssertionError(ex);
        }
        // The task's exception is rethrown here, on the calling thread, so the test that asked for
        // the value fails.
        if (failure.get() != null) {
            throw new AssertionError(failure.get());
        }
        return result.get();
    }

    public static void run(Runnable task) {
        // Adapts a Runnable to the Callable that onEdt needs, returning null.
        onEdt(() -> {
            task.run();
            return null;
        });
    }

    /**
     * Components of type under root, in tree order, that match the test.
     */
    public static <T> List<T> find(Component root, Class<T> type, Predicate<T> test) {
        // Depth-first pre-order search: the root is tested before its children, so the list
        // follows tree order and get(0) is the outermost, first-laid-out match.
        List<T> found = new ArrayList<>();
        if (type.isInstance(root) && test.test(type.cast(root))) {
            found.add(type.cast(root));
        }
        // Only Containers have children. Every JComponent is a Container, so Swing trees are
        // walked all the way down.
        if (root instanceof Container) {
            for (Component c : ((Container) root).getComponents()) {
                found.addAll(find(c, type, test));
            }
        }
        return found;
    }

    /**
     * Waits for a showing window holding a component of type that passes test, and returns it.
     */
    public static <T> T waitForComponent(Class<T> type, Predicate<T> test) {
        AtomicReference<T> found = new AtomicReference<>();
        // The type's simple name names the wait in the timeout message.
        waitFor(type.getSimpleName(), () -> {
            // Window.getWindows can also return hidden or disposed windows, so only showing ones
            // are searched.
            for (Window w : Window.getWindows()) {
                if (w.isShowing()) {
                    List<T> list = find(w, type, test);
                    if (!list.isEmpty()) {
                        // The first match in the first showing window is kept. It is stored from
                        // the event thread and read after waitFor returns.
                        found.set(list.get(0));
                        return true;
                    }
                }
            }
            return false;
        });
        return found.get();
    }

    /**
     * Presses the button with this text in a showing dialog, as answering it does.
     */
    public static void answer(String buttonText) {
        // Matches only buttons whose text is exactly equal and whose window is a JDialog, so a
        // frame button with the same text is never pressed.
        AbstractButton b = waitForComponent(AbstractButton.class,
                x -> buttonText.equals(x.getText()) && SwingUtilities.getWindowAncestor(x) instanceof JDialog);
        // The click is queued instead of run, so the test thread never blocks if the click opens
        // another modal dialog.
        SwingUtilities.invokeLater(b::doClick);
    }
}
