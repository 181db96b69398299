/*
 * An empty JFrame subclass that adds no fields or behaviour.
 */
package com.zenvetra.main;

import javax.swing.JFrame;

public class MainJFrame extends JFrame {
}
