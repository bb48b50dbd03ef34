/*
 * Fixed RGB colours for the editor's syntax highlighting and the tape's head cell. fehler and
 * eingabeFehler are the same red.
 */
package editor;

import java.awt.Color;

/** The colours of the description's elements and of the input while it runs. */
public class Farben
{
	public static final Color schwarz = Color.BLACK;
	public static final Color fehler = new Color( 220, 0, 0 );
	public static final Color eingabeOk = new Color( 0, 150, 0 );
	public static final Color eingabeFehler = new Color( 220, 0, 0 );
	public static final Color bandPosition = new Color( 230, 120, 0 );
	public static final Color zustand = new Color( 0, 0, 200 );
	public static final Color eingabe = new Color( 0, 130, 130 );
	public static final Color keller = new Color( 150, 0, 150 );
	public static final Color ausgabe = new Color( 140, 90, 0 );
	public static final Color java = new Color( 100, 100, 100 );
}
