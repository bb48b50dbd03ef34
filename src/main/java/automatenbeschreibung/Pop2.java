package automatenbeschreibung;

import editor.Farben;

/**
 * A pop of the two stacks: [A], [A|B] or [|B] test their tops, a part '_' tests that the stack is
 * empty, a '*' before ']' keeps the tops.
 */
public class Pop2 extends Pop
{
	/** Bit 1: stack 1 must be empty, bit 2: stack 2 must be empty. */
	public int kellerLeer;
	public String text1;
	public String text2;
	public boolean elementNichtLöschen;

	public static Pop2 get( Quelltext q, boolean allein ) throws SyntaxFehler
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
		if( ! token.matches( "\\[[^\\]]+\\]" ) )
		{
			throw new SyntaxFehler();
		}
		final Pop2 pop = new Pop2();
		pop.text = token;
		pop.elementNichtLöschen = token.endsWith( "*]" );
		final String innen = token.substring( 1, token.length() - (pop.elementNichtLöschen ? 2 : 1) );
		final int strich = innen.indexOf( '|' );
		final String[] teile = { strich < 0 ? innen : innen.substring( 0, strich ), strich < 0 ? "" : innen.substring( strich + 1 ) };
		for( int n = 0; n < 2; n++ )
		{
			if( teile[n].equals( "_" ) )
			{
				pop.kellerLeer |= n + 1;
			}
			else if( ! teile[n].isEmpty() )
			{
				if( n == 0 )
				{
					pop.text1 = teile[n];
				}
				else
				{
					pop.text2 = teile[n];
				}
			}
		}
		if( pop.kellerLeer == 0 && pop.text1 == null && pop.text2 == null )
		{
			throw new SyntaxFehler();
		}
		q.syntaxHighlighting( anfang, q.getIndex(), Farben.keller );
		return pop;
	}
}
