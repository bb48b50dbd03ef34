/*
 * The tape of the Turingmaschine: the text of editorEingabe, one cell per character, with the head
 * at z.bandposition. The view shows the cells from anfang on.
 */
package grafik;

import editor.Farben;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.Timer;

import main.Zentrale;

public class GrafikBand extends JComponent
{
	private static final long serialVersionUID = 1L;

	private final Zentrale z;
	/**
	 * Fires every 150 ms while an arrow button is held, and each tick calls schieben.
	 */
	private final Timer timer = new Timer( 150, e -> schieben() );
	/**
	 * Index of the first visible cell.
	 */
	private int anfang;
	private int richtung;
	/**
	 * Whether the held button moves the head too (Ctrl).
	 */
	private boolean mitKopf;
	private JButton button;

	public GrafikBand( Zentrale z )
	{
		this.z = z;
		setFont( new Font( Font.MONOSPACED, Font.BOLD, 16 ) );
	}

	public char get()
	{
		final String band = z.editorEingabe.getText();
		// Cells past the end of the text read as a blank.
		return z.bandposition < band.length() ? band.charAt( z.bandposition ) : ' ';
	}

	public void set( char c )
	{
		final int länge = z.editorEingabe.getText().length();
		if( z.bandposition >= länge )
		{
			// Pads with blanks up to the head first: with text length 3 and head 5, 3 blanks are
			// appended, then cell 5 is replaced.
			z.editorEingabe.ersetzeText( länge, 0, " ".repeat( z.bandposition - länge + 1 ) );
		}
		z.editorEingabe.ersetzeText( z.bandposition, 1, String.valueOf( c ) );
		repaint();
	}

	public void rechts()
	{
		z.bandposition++;
		kopfZeigen();
	}

	public void links()
	{
		if( z.bandposition == 0 )
		{
			// At cell 0 a blank is inserted in front, so the tape grows to the left and the head
			// stays at 0 on the new cell.
			z.editorEingabe.ersetzeText( 0, 0, " " );
		}
		else
		{
			z.bandposition--;
		}
		kopfZeigen();
	}

	public int getZeichenhöhe()
	{
		return getFontMetrics( getFont() ).getHeight() + 10;
	}

	private int zellenbreite()
	{
		return getFontMetrics( getFont() ).charWidth( 'W' ) + 8;
	}

	private int zellen()
	{
		// At least one cell, even while the component has no width yet.
		return Math.max( 1, getWidth() / zellenbreite() );
	}

	private void kopfZeigen()
	{
		if( z.bandposition < anfang )
		{
			anfang = z.bandposition;
		}
		else if( z.bandposition >= anfang + zellen() )
		{
			// Scrolls just far enough: with 10 cells, anfang 0 and head 12, anfang becomes 3,
			// which puts the head in the last cell.
			anfang = z.bandposition - zellen() + 1;
		}
		repaint();
	}

	private void kopfGesetzt()
	{
		// The mode recolours the input for the new head position.
		z.automat.syntaxHighlightingEingabe( z );
		repaint();
	}

	public void links0( boolean strg )
	{
		anfang = 0;
		if( strg )
		{
			z.bandposition = 0;
		}
		kopfGesetzt();
	}

	public void rechts0( boolean strg )
	{
		final int länge = z.editorEingabe.getText().length();
		// Shows the last cells: length 25 with 10 cells gives anfang 15.
		anfang = Math.max( 0, länge - zellen() );
		if( strg )
		{
			z.bandposition = Math.max( 0, länge - 1 );
		}
		kopfGesetzt();
	}

	public void buttonLinks( boolean gedrückt, boolean strg )
	{
		button( gedrückt, strg, -1 );
	}

	public void buttonRechts( boolean gedrückt, boolean strg )
	{
		button( gedrückt, strg, 1 );
	}

	private void button( boolean gedrückt, boolean strg, int richtung )
	{
		this.richtung = richtung;
		mitKopf = strg;
		if( gedrückt )
		{
			// Moves once right away, so a short click still moves one cell; the timer then repeats
			// the move.
			schieben();
			timer.start();
		}
		else
		{
			timer.stop();
		}
	}

	/** One tick while a button is pressed: the view, with Ctrl also the head, moves one cell. */
	private void schieben()
	{
		// Both values clamp at 0; there is no right limit.
		anfang = Math.max( 0, anfang + richtung );
		if( mitKopf )
		{
			z.bandposition = Math.max( 0, z.bandposition + richtung );
		}
		kopfGesetzt();
	}

	public void mitte()
	{
		anfang = Math.max( 0, z.bandposition - zellen() / 2 );
		repaint();
	}

	public void registriereButton( JButton button )
	{
		this.button = button;
	}

	@Override
	protected void paintComponent( Graphics g )
	{
		if( button != null )
		{
			// The registered button shows the head position.
			button.setText( Integer.toString( z.bandposition ) );
		}
		g.setColor( Color.WHITE );
		g.fillRect( 0, 0, getWidth(), getHeight() );
		final String band = z.editorEingabe.getText();
		final FontMetrics fm = g.getFontMetrics();
		final int breite = zellenbreite();
		final int höhe = getZeichenhöhe() - 4;
		// Draws one cell more than zellen, so a partly visible cell at the right edge is drawn
		// too.
		for( int n = 0; n <= zellen(); n++ )
		{
			final int i = anfang + n;
			if( i == z.bandposition )
			{
				g.setColor( Farben.bandPosition );
				g.fillRect( n * breite, 2, breite, höhe );
			}
			g.setColor( Color.BLACK );
			g.drawRect( n * breite, 2, breite, höhe );
			if( i < band.length() )
			{
				// Centres the character vertically in the cell, using the ascent and descent.
				g.drawString( band.substring( i, i + 1 ), n * breite + 4, 2 + (höhe + fm.getAscent() - fm.getDescent()) / 2 );
			}
		}
	}
}
