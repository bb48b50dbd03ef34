package automatenbeschreibung;

import editor.Farben;

import java.util.ArrayList;
import java.util.Locale;

/**
 * An input. In the character modes one token whose characters are all accepted ('_' the blank,
 * with bereiche "x-y" a range); in the word modes ZAHL, FLOAT, a name or one other character. With
 * ende, ENDE is the end of the input. A '*' ending a longer token keeps the input.
 */
public class Eingabe extends EingabeOderPop
{
	public final ArrayList<Character> eingabeZeichen = new ArrayList<Character>();
	public String wort;
	public boolean zahl;
	public boolean gleitzahl;
	public boolean endeDerEingabe;
	public boolean elementNichtLöschen;
	public final ArrayList<Pop> pop = new ArrayList<Pop>();

	public static Eingabe get( Quelltext q, boolean wörter, boolean ende, boolean bereiche )
	{
		final int start = q.getIndex();
		q.zumElement( true );
		final int anfang = q.getIndex();
		String token = q.getToken();
		final Eingabe eingabe = new Eingabe();
		eingabe.text = token;
		if( token.length() > 1 && token.endsWith( "*" ) )
		{
			eingabe.elementNichtLöschen = true;
			token = token.substring( 0, token.length() - 1 );
		}
		if( ende && token.equals( "ENDE" ) )
		{
			eingabe.endeDerEingabe = true;
		}
		else if( wörter )
		{
			eingabe.zahl = token.equals( "ZAHL" );
			eingabe.gleitzahl = token.equals( "FLOAT" );
			if( token.matches( "[\\p{L}_][\\p{L}\\p{Nd}_]*" ) )
			{
				eingabe.wort = token.toLowerCase( Locale.GERMAN );
			}
			else if( token.length() == 1 )
			{
				eingabe.wort = token;
			}
			else
			{
				token = "";
			}
		}
		else if( token.startsWith( "->" ) || token.matches( "\\[.+\\]" ) )
		{
			// The arrow and a pop are no inputs.
			token = "";
		}
		else
		{
			for( int i = 0; i < token.length(); i++ )
			{
				if( bereiche && i + 2 < token.length() && token.charAt( i + 1 ) == '-' )
				{
					for( char c = token.charAt( i ); c <= token.charAt( i + 2 ); c++ )
					{
						eingabe.eingabeZeichen.add( c );
					}
					i += 2;
				}
				else
				{
					eingabe.eingabeZeichen.add( token.charAt( i ) == '_' ? ' ' : token.charAt( i ) );
				}
			}
		}
		if( token.isEmpty() )
		{
			q.setIndex( start );
			return null;
		}
		q.syntaxHighlighting( anfang, q.getIndex(), Farben.eingabe );
		return eingabe;
	}

	public boolean matches( String eingabe, boolean istZahl, boolean istFloat, boolean ende )
	{
		if( ende || endeDerEingabe )
		{
			return ende && endeDerEingabe;
		}
		return zahl ? istZahl : gleitzahl ? istFloat : wort.equals( eingabe );
	}
}
