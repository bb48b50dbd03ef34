/*
 * The diagram of the loaded automaton: its states as circles on a grid, its transitions as
 * labelled arrows, and the mode's texte at the bottom. It has no layout manager, so that the modes
 * can place buttons on it.
 */
package grafik;

import automat.Automat;

import automatenbeschreibung.Eingabe;
import automatenbeschreibung.EingabeOderPop;
import automatenbeschreibung.Pop;
import automatenbeschreibung.Text;
import automatenbeschreibung.Zustand;

import editor.Farben;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.geom.QuadCurve2D;
import java.util.HashMap;

import javax.swing.JComponent;

import main.Zentrale;

public class GrafikDiagramm extends JComponent
{
	private static final long serialVersionUID = 1L;

	private final Zentrale z;
	private final HashMap<Zustand, Point> positionen = new HashMap<Zustand, Point>();
	private int radius;

	public GrafikDiagramm( Zentrale z )
	{
		this.z = z;
		setLayout( null );
	}

	/** Computes the positions of the states for the current size. */
	public void bestimmeBereich()
	{
		positionen.clear();
		final int anzahl = Automat.zustände.size();
		if( anzahl == 0 )
		{
			return;
		}
		final int spalten = Math.max( 1, Automat.format != null ? Automat.format.spalten : (int)Math.ceil( Math.sqrt( anzahl ) ) );
		final int zeilen = (anzahl + spalten - 1) / spalten;
		// Room for the tape buttons at the top and for the texte at the bottom.
		final int oben = 30;
		final int höhe = getHeight() - oben - z.automat.texte.size() * 16 - 10;
		final int breite = getWidth() / spalten;
		final int zeilenhöhe = Math.max( 1, höhe / zeilen );
		radius = Math.max( 8, Math.min( 30, Math.min( breite, zeilenhöhe ) / 5 ) );
		for( int n = 0; n < anzahl; n++ )
		{
			positionen.put( Automat.zustände.get( n ), new Point( breite * (n % spalten) + breite / 2, oben + zeilenhöhe * (n / spalten) + zeilenhöhe / 2 ) );
		}
	}

	@Override
	protected void paintComponent( Graphics graphics )
	{
		final Graphics2D g = (Graphics2D)graphics;
		g.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
		g.setColor( Color.WHITE );
		g.fillRect( 0, 0, getWidth(), getHeight() );
		bestimmeBereich();
		final FontMetrics fm = g.getFontMetrics();
		for( Zustand zustand : Automat.zustände )
		{
			final HashMap<Zustand, Integer> anzahl = new HashMap<Zustand, Integer>();
			for( EingabeOderPop eOp : zustand.eingaben )
			{
				if( eOp instanceof Eingabe && ! ((Eingabe)eOp).pop.isEmpty() )
				{
					for( Pop pop : ((Eingabe)eOp).pop )
					{
						übergang( g, zustand, pop.neuerZustand.zustand, eOp.text + " " + pop.text, anzahl );
					}
				}
				else
				{
					übergang( g, zustand, eOp.neuerZustand.zustand, eOp.text, anzahl );
				}
			}
		}
		for( int n = 0; n < Automat.zustände.size(); n++ )
		{
			final Zustand zustand = Automat.zustände.get( n );
			final Point p = positionen.get( zustand );
			g.setColor( zustand != z.aktuellZustand ? Color.WHITE : z.fertig ? Farben.eingabeOk : z.aktuellFehler ? Farben.eingabeFehler : Color.YELLOW );
			g.fillOval( p.x - radius, p.y - radius, 2 * radius, 2 * radius );
			g.setColor( Color.BLACK );
			g.drawOval( p.x - radius, p.y - radius, 2 * radius, 2 * radius );
			if( zustand.endzustand )
			{
				g.drawOval( p.x - radius + 4, p.y - radius + 4, 2 * radius - 8, 2 * radius - 8 );
			}
			if( n == 0 )
			{
				g.drawLine( p.x - 2 * radius, p.y, p.x - radius, p.y );
				pfeil( g, p.x - 2 * radius, p.y, p.x - radius, p.y );
			}
			g.drawString( zustand.name, p.x - fm.stringWidth( zustand.name ) / 2, p.y + fm.getAscent() / 2 - 1 );
		}
		int y = getHeight() - z.automat.texte.size() * 16;
		for( Text text : z.automat.texte )
		{
			g.drawString( text.text, 10, y += 16 );
		}
	}

	/** An arrow from one state to another, curved to its right, or a loop above the state. */
	private void übergang( Graphics2D g, Zustand von, Zustand nach, String text, HashMap<Zustand, Integer> anzahl )
	{
		final int n = anzahl.merge( nach, 1, Integer::sum ) - 1;
		final Point a = positionen.get( von );
		final Point b = positionen.get( nach );
		final int zeile = g.getFontMetrics().getHeight();
		g.setColor( Farben.zustand );
		if( von == nach )
		{
			g.drawArc( a.x - radius / 2, a.y - 2 * radius, radius, 2 * radius, -30, 240 );
			g.drawString( text, a.x - g.getFontMetrics().stringWidth( text ) / 2, a.y - 2 * radius - 2 - n * zeile );
			return;
		}
		final double dx = b.x - a.x, dy = b.y - a.y, länge = Math.hypot( dx, dy );
		// The control point lies beside the middle, so that arrows in both directions stay apart.
		final double kx = (a.x + b.x) / 2.0 - dy / länge * radius, ky = (a.y + b.y) / 2.0 + dx / länge * radius;
		// Both ends start on the circles, towards the control point.
		final double la = Math.hypot( kx - a.x, ky - a.y ), lb = Math.hypot( kx - b.x, ky - b.y );
		final double ax = a.x + (kx - a.x) * radius / la, ay = a.y + (ky - a.y) * radius / la;
		final double bx = b.x + (kx - b.x) * radius / lb, by = b.y + (ky - b.y) * radius / lb;
		g.draw( new QuadCurve2D.Double( ax, ay, kx, ky, bx, by ) );
		pfeil( g, (int)kx, (int)ky, (int)bx, (int)by );
		g.drawString( text, (int)kx - g.getFontMetrics().stringWidth( text ) / 2, (int)ky + n * zeile );
	}

	/** The head of an arrow at (x2, y2), coming from (x1, y1). */
	private static void pfeil( Graphics2D g, int x1, int y1, int x2, int y2 )
	{
		final double winkel = Math.atan2( y2 - y1, x2 - x1 );
		for( double seite : new double[] { -0.4, 0.4 } )
		{
			g.drawLine( x2, y2, x2 - (int)(10 * Math.cos( winkel + seite )), y2 - (int)(10 * Math.sin( winkel + seite )) );
		}
	}
}
