package Graphics;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Stand-in for the maker's Graphics.IpField: an IPv4 address field ("192.168.1.100") with its own
 * input verifier (four numbers 0..255).
 */
public class IpField extends JTextField {

    public IpField() {
        setInputVerifier(new InputVerifier() {
            @Override
            public boolean verify(JComponent input) {
                return parse(getText()) != null;
            }
        });
    }

    public void setIp(int[] ip) {
        setText(String.format("%d.%d.%d.%d", ip[0], ip[1], ip[2], ip[3]));
    }

    /**
     * The four numbers, or zeros while the text is not a valid address.
     */
    public int[] getIp() {
        int[] ip = parse(getText());
        return ip == null ? new int[4] : ip;
    }

    private static int[] parse(String text) {
        String[] parts = text.trim().split("\\.", -1);
        if (parts.length != 4) {
            return null;
        }
        int[] ip = new int[4];
        try {
            for (int i = 0; i < 4; i++) {
                ip[i] = Integer.parseInt(parts[i]);
                if (ip[i] < 0 || ip[i] > 255) {
                    return null;
                }
            }
        } catch (NumberFormatException ex) {
            return null;
        }
        return ip;
    }
}
