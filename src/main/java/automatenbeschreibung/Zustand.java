/*
 * Parses a state header at column 0. A missing name, a name already in zustände, or any character
 * right after the name and '+' returns null with the index restored.
 */
package automatenbeschreibung;

import editor.Farben;

import java.util.ArrayList;

/** A state: its name at column 0, a '+' right after it for an end state, then its transitions. */
public class Zustand
{
	public final String name;
	public final boolean endzustand;
	public final ArrayList<EingabeOderPop> eingaben = new ArrayList<EingabeOderPop>();

	private Zustand( String name, boolean endzustand )
	{
		this.name = name;
		this.endzustand = endzustand;
	}

	public static Zustand get( Quelltext q, ArrayList<Zustand> zustände )
	{
		final int start = q.getIndex();
		if( ! q.spalteNull() )
		{
			return null;
		}
		final String name = q.getName0();
		final boolean endzustand = ! q.dokumentende() && q.src[q.getIndex()] == '+';
		if( endzustand )
		{
			q.setIndex( q.getIndex() + 1 );
		}
		boolean vergeben = false;
		for( Zustand zustand : zustände )
		{
			// Every state is checked, so no two states share a name.
			vergeben |= zustand.name.equals( name );
		}
		// q1+ is a state, but q1x- is not: getName0 stops at '-' and leaves a non-empty token.
		if( name.isEmpty() || vergeben || ! q.getToken().isEmpty() )
		{
			q.setIndex( start );
			return null;
		}
		q.syntaxHighlighting( start, q.getIndex(), Farben.zustand );
		return new Zustand( name, endzustand );
	}
}
