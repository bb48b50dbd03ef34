/*
 * Parses a transition's target. It returns null with the index restored when no "->" follows the
 * blanks, and throws SyntaxFehler for an arrow without a name. Otherwise it colours from the arrow
 * through the last flag read.
 */
package automatenbeschreibung;

import editor.Farben;

/** "-> name", with bewegung then R or L (head right or left), then '!' for a breakpoint. */
public class NeuerZustand
{
	public final String name;
	public Zustand zustand;
	public boolean breakpoint;
	public boolean rechts;
	public boolean links;

	private NeuerZustand( String name )
	{
		this.name = name;
	}

	public static NeuerZustand get( Quelltext q, boolean bewegung ) throws SyntaxFehler
	{
		final int start = q.getIndex();
		q.skipspace();
		final int anfang = q.getIndex();
		// A first character other than '-' skips reading the second.
		if( q.getChar0() != '-' || q.getChar0() != '>' )
		{
			q.setIndex( start );
			return null;
		}
		q.skipspace();
		final String name = q.getName0();
		if( name.isEmpty() )
		{
			throw new SyntaxFehler();
		}
		final NeuerZustand neuerZustand = new NeuerZustand( name );
		// ende marks the end of the last part read, so blanks after it are left unread.
		int ende = q.getIndex();
		q.skipspace();
		if( bewegung && ! q.dokumentende() && (q.src[q.getIndex()] == 'R' || q.src[q.getIndex()] == 'L') )
		{
			neuerZustand.rechts = q.src[q.getIndex()] == 'R';
			neuerZustand.links = ! neuerZustand.rechts;
			q.setIndex( q.getIndex() + 1 );
			ende = q.getIndex();
			q.skipspace();
		}
		if( ! q.dokumentende() && q.src[q.getIndex()] == '!' )
		{
			neuerZustand.breakpoint = true;
			q.setIndex( q.getIndex() + 1 );
			ende = q.getIndex();
		}
		q.setIndex( ende );
		q.syntaxHighlighting( anfang, ende, Farben.zustand );
		return neuerZustand;
	}
}
