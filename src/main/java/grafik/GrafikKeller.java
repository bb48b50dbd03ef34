/*
 * Keeps two stacks of strings as lists whose index 0 is the top, and draws them. add1 and add2
 * push onto the front, clear empties both, and get checks a transition's conditions and pops what
 * it matched; each of these repaints. paintComponent gives each stack half the width, with a label
 * row first and then one box per element from the top down.
 */
package grafik;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.ArrayList;

import javax.swing.JComponent;

/** The two stacks of the Kellermaschine side by side, top first. */
public class GrafikKeller extends JComponent
{
	private static final long serialVersionUID = 1L;

	/**
	 * Index 0 is the top, so the element pushed last is drawn first, directly under the label.
	 */
	private final ArrayList<String> keller1 = new ArrayList<String>();
	private final ArrayList<String> keller2 = new ArrayList<String>();

	public void clear()
	{
		keller1.clear();
		keller2.clear();
		repaint();
	}

	public void add1( String text )
	{
		keller1.add( 0, text );
		repaint();
	}

	public void add2( String text )
	{
		keller2.add( 0, text );
		repaint();
	}

	/**
	 * True when every given condition holds: the stacks that kellerLeer names (bit 1, bit 2) are
	 * empty and the tops equal the texts that are not null. Then those tops are removed unless
	 * elementNichtLöschen.
	 */
	public boolean get( int kellerLeer, String text1, String text2, boolean elementNichtLöschen )
	{
		// Bit 1 of kellerLeer asks for stack 1 to be empty and bit 2 for stack 2. For example,
		// kellerLeer 3 with both texts null matches only when both stacks are empty, and text1 "A"
		// matches only when stack 1's top is "A".
		if( ! passt( keller1, (kellerLeer & 1) != 0, text1 ) || ! passt( keller2, (kellerLeer & 2) != 0, text2 ) )
		{
			return false;
		}
		// Only a stack whose text was given loses its top, so a bare emptiness test removes
		// nothing.
		if( ! elementNichtLöschen )
		{
			if( text1 != null )
			{
				keller1.remove( 0 );
			}
			if( text2 != null )
			{
				keller2.remove( 0 );
			}
		}
		repaint();
		return true;
	}

	private static boolean passt( ArrayList<String> keller, boolean leer, String text )
	{
		// A null text puts no condition on the top, and an empty stack never matches a given text.
		return (! leer || keller.isEmpty()) && (text == null || ! keller.isEmpty() && keller.get( 0 ).equals( text ));
	}

	@Override
	protected void paintComponent( Graphics g )
	{
		g.setColor( Color.WHITE );
		g.fillRect( 0, 0, getWidth(), getHeight() );
		final FontMetrics fm = g.getFontMetrics();
		final int breite = getWidth() / 2;
		final int höhe = fm.getHeight() + 4;
		for( int k = 0; k < 2; k++ )
		{
			final ArrayList<String> keller = k == 0 ? keller1 : keller2;
			g.setColor( Color.BLACK );
			g.drawString( "Keller " + (k + 1), k * breite + 4, fm.getAscent() + 2 );
			// Stops before a box would start at or below the bottom edge. For example, with a
			// height of 100 and boxes 20 high, rows are drawn at y 20, 40, 60 and 80, and the rest
			// are not shown.
			for( int n = 0; n < keller.size() && (n + 1) * höhe < getHeight(); n++ )
			{
				final int y = (n + 1) * höhe;
				g.setColor( new Color( 235, 235, 255 ) );
				g.fillRect( k * breite + 4, y, breite - 8, höhe - 2 );
				g.setColor( Color.BLACK );
				g.drawRect( k * breite + 4, y, breite - 8, höhe - 2 );
				g.drawString( keller.get( n ), k * breite + 8, y + fm.getAscent() + 1 );
			}
		}
	}
}
