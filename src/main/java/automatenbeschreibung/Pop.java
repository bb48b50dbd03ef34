package automatenbeschreibung;

import editor.Farben;

/** A condition on the stack, written in brackets. */
public abstract class Pop extends EingabeOderPop
{
	/** Reads the token in brackets; null, with the index where it was, when there is none. */
	static String getKlammer( Quelltext q, boolean allein ) throws SyntaxFehler
	{
		final int start = q.getIndex();
		q.zumElement( allein );
		final int anfang = q.getIndex();
		final String token = q.getToken();
		if( ! token.startsWith( "[" ) )
		{
			q.setIndex( start );
			return null;
		}
		if( ! token.matches( "\\[[^\\]]+\\]" ) || token.equals( "[*]" ) )
		{
			throw new SyntaxFehler();
		}
		q.syntaxHighlighting( anfang, q.getIndex(), Farben.keller );
		return token;
	}
}
