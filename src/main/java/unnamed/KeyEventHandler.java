package unnamed;

import android.view.KeyEvent;

/** The hardware keys of a keypad phone on the main screen: digits go to the dialer, left and right move between tabs. */
public final class KeyEventHandler {
    public interface Listener {
        void onNavigateNext();

        void onNavigateBack();
    }

    private KeyEventHandler() {
    }

    /** True when the key was used. */
    public static boolean handleKey(int keyCode, DialerFragment dialer, Listener listener) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            listener.onNavigateNext();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            listener.onNavigateBack();
            return true;
        }
        char digit = new KeyEvent(KeyEvent.ACTION_UP, keyCode).getNumber();
        if (dialer == null || dialer.getView() == null || (!Character.isDigit(digit) && digit != '*' && digit != '#')) return false;
        dialer.addDigit(digit);
        return true;
    }
}
