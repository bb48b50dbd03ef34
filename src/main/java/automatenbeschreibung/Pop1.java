package automatenbeschreibung;

import editor.Farben;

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
		final Pop1 pop = new Pop1();
		pop.text = token;
		pop.elementNichtLöschen = token.endsWith( "*]" );
		pop.text1 = token.substring( 1, token.length() - (pop.elementNichtLöschen ? 2 : 1) );
		pop.popEingabe = pop.text1.equals( "EINGABE" );
		pop.leer = pop.text1.equals( "_" );
		q.syntaxHighlighting( anfang, q.getIndex(), Farben.keller );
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
