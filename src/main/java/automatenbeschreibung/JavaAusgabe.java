package automatenbeschreibung;

import editor.Farben;

/** Java code {code} at column 0: a field before the states, the result after them. */
public class JavaAusgabe
{
	public final String text;

	private JavaAusgabe( String text )
	{
		this.text = text;
	}

	public static JavaAusgabe get( Quelltext q ) throws SyntaxFehler
	{
		final int start = q.getIndex();
		if( ! q.spalteNull() || q.dokumentende() || q.src[start] != '{' )
		{
			return null;
		}
		final String text = q.getBis( '{', '}' );
		if( text == null )
		{
			throw new SyntaxFehler();
		}
		q.syntaxHighlighting( start, q.getIndex(), Farben.java );
		return new JavaAusgabe( text );
	}
}
