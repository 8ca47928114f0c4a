package Graphics;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;

/**
 * Stand-in for the maker's Graphics.Led: a round lamp. Each state number can have its colours; a
 * state without colours shows grey. Under a BlinkLeds thread the lamp follows a blink schema: a
 * bit pattern read one bit per step, a set bit lit.
 */
public class Led extends JComponent {

    private static final Color OFF = Color.GRAY;
    private final Map<Integer, Color[]> colors = new HashMap<>();
    private int state;
    private int schema;
    private int schemaLength;
    private int step;

    /**
     * color fills the lamp, light is its highlight and glow the halo around it.
     */
    public void setColor(int state, Color color, Color light, Color glow) {
        colors.put(state, new Color[]{color, light, glow});
        repaint();
    }

    /**
     * Shows the state steadily and ends any blinking.
     */
    public void setState(int state) {
        this.state = state;
        schemaLength = 0;
        repaint();
    }

    /**
     * Blinks the current state by the low length bits of schema, e.g. 0xF0F0 over 16 steps: four
     * steps off, four lit, and again.
     */
    public void setSchema(int schema, int length) {
        this.schema = schema;
        this.schemaLength = length;
        step = 0;
        repaint();
    }

    /**
     * Moves the blink schema one step on; called by BlinkLeds.
     */
    void nextStep() {
        if (schemaLength > 0) {
            step = (step + 1) % schemaLength;
            repaint();
        }
    }

    private boolean isLit() {
        return schemaLength == 0 || ((schema >> step) & 1) == 1;
    }

    @Override
    protected void paintComponent(Graphics g) {
        Color[] c = isLit() ? colors.get(state) : null;
        int d = Math.min(getWidth(), getHeight()) - 2;
        int x = (getWidth() - d) / 2;
        int y = (getHeight() - d) / 2;
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        if (c != null) {
            g2.setColor(c[2]);
            g2.fillOval(x, y, d, d);
        }
        int inner = d * 3 / 4;
        int o = (d - inner) / 2;
        g2.setColor(c == null ? OFF : c[0]);
        g2.fillOval(x + o, y + o, inner, inner);
        g2.setColor(c == null ? OFF.brighter() : c[1]);
        g2.fillOval(x + o + inner / 4, y + o + inner / 5, inner / 3, inner / 3);
        g2.dispose();
    }
}
