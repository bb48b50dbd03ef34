package automatenbeschreibung;

import java.util.ArrayList;
import java.util.Objects;

/** A pop of the one stack of strings: [A], [EINGABE] or [_], a '*' before ']' keeps the top. */
public class Pop1 extends Pop
{
	public String text1;
	public boolean popEingabe;
	public boolean leer;
	public boolean elementNichtLöschen;

	public static Pop1 get( Quelltext q, boolean allein ) throws SyntaxFehler
	{
		final String token = getKlammer( q, allein );
		if( token == null )
		{
			return null;
		}
		final Pop1 pop = new Pop1();
		pop.text = token;
		pop.elementNichtLöschen = token.endsWith( "*]" );
		pop.text1 = token.substring( 1, token.length() - (pop.elementNichtLöschen ? 2 : 1) );
		pop.popEingabe = pop.text1.equals( "EINGABE" );
		pop.leer = pop.text1.equals( "_" );
		return pop;
	}

	/** The top is index 0; a match removes it unless elementNichtLöschen. */
	public boolean matches( ArrayList<String> keller, String eingabe )
	{
		if( leer )
		{
			return keller.isEmpty();
		}
		if( keller.isEmpty() || ! Objects.equals( keller.get( 0 ), popEingabe ? eingabe : text1 ) )
		{
			return false;
		}
		if( ! elementNichtLöschen )
		{
			keller.remove( 0 );
		}
		return true;
	}
}
