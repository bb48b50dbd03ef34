package automatenbeschreibung;

import editor.Farben;

/**
 * An output. With text: "line" (an assembler line), *"line" (a line for section .data) or {code}
 * (Java code). Without text: one character for the tape, '_' for the blank.
 */
public class Ausgabe
{
	public String text;
	public char c;
	public boolean java;
	public boolean stern;

	public static Ausgabe get( Quelltext q, boolean text ) throws SyntaxFehler
	{
		final int start = q.getIndex();
		q.skipspace();
		final int anfang = q.getIndex();
		final Ausgabe ausgabe = new Ausgabe();
		if( text )
		{
			if( ! q.dokumentende() && q.src[anfang] == '*' )
			{
				ausgabe.stern = true;
				q.setIndex( anfang + 1 );
			}
			ausgabe.java = ! ausgabe.stern && ! q.dokumentende() && q.src[anfang] == '{';
			ausgabe.text = ausgabe.java ? q.getBis( '{', '}' ) : q.getBis( '"', '"' );
			if( ausgabe.text == null )
			{
				if( ausgabe.java || ! q.dokumentende() && q.src[q.getIndex()] == '"' )
				{
					// Not closed on its line.
					throw new SyntaxFehler();
				}
				q.setIndex( start );
				return null;
			}
		}
		else
		{
			ausgabe.text = q.getToken();
			if( ausgabe.text.length() != 1 )
			{
				q.setIndex( start );
				return null;
			}
			ausgabe.c = ausgabe.text.equals( "_" ) ? ' ' : ausgabe.text.charAt( 0 );
		}
		q.syntaxHighlighting( anfang, q.getIndex(), ausgabe.java ? Farben.java : Farben.ausgabe );
		return ausgabe;
	}
}
