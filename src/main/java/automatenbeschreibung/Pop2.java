package automatenbeschreibung;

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
		final String token = getKlammer( q, allein );
		if( token == null )
		{
			return null;
		}
		final Pop2 pop = new Pop2();
		pop.text = token;
		pop.elementNichtLöschen = token.endsWith( "*]" );
		final String innen = token.substring( 1, token.length() - (pop.elementNichtLöschen ? 2 : 1) );
		final int strich = innen.indexOf( '|' );
		final String[] teile = { strich < 0 ? innen : innen.substring( 0, strich ), strich < 0 ? "" : innen.substring( strich + 1 ) };
		pop.kellerLeer = (teile[0].equals( "_" ) ? 1 : 0) | (teile[1].equals( "_" ) ? 2 : 0);
		pop.text1 = teile[0].isEmpty() || teile[0].equals( "_" ) ? null : teile[0];
		pop.text2 = teile[1].isEmpty() || teile[1].equals( "_" ) ? null : teile[1];
		if( pop.kellerLeer == 0 && pop.text1 == null && pop.text2 == null )
		{
			throw new SyntaxFehler();
		}
		return pop;
	}
}
