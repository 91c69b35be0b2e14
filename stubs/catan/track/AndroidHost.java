// A stand-in for Processing for Android's host, which on a phone starts the sketch and hands it
// Android's key codes. Here the desktop core starts it in a window, and this class turns the desktop
// key codes that catanApp's keyPressed() reads into Android's.
package catan.track;

import processing.core.PApplet;
import processing.event.KeyEvent;

public class AndroidHost extends catanApp {

	public static void main(String[] args) {
		PApplet.main(AndroidHost.class, args);
	}

	public void keyPressed(KeyEvent event) {
		// The desktop reports Backspace as 8 and Shift as 16, Android as 67 and 59; the desktop's
		// own 67 (c) and 59 (;) get 0, which means neither.
		if (keyCode == BACKSPACE) {
			keyCode = 67;
		} else if (keyCode == SHIFT) {
			keyCode = 59;
		} else if (keyCode == 67 || keyCode == 59) {
			keyCode = 0;
		}
		super.keyPressed(event);
	}
}
