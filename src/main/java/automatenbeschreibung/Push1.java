package automatenbeschreibung;

import editor.Farben;

/** A push onto the one stack of strings: a text, or EINGABE for the current input. */
public class Push1 extends Push
{
	public boolean pushEingabe;

	public static Push1 get( Quelltext q )
	{
		final int start = q.getIndex();
		q.skipspace();
		final int anfang = q.getIndex();
		final String token = q.getToken();
		if( token.isEmpty() || token.startsWith( "->" ) )
		{
			q.setIndex( start );
			return null;
		}
		final Push1 push = new Push1();
		push.text1 = token;
		push.pushEingabe = token.equals( "EINGABE" );
		q.syntaxHighlighting( anfang, q.getIndex(), Farben.keller );
		return push;
	}
}
