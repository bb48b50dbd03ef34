package automatenbeschreibung;

import editor.Farben;

/** A line "text" at column 0, shown at the bottom of the diagram. */
public class Text
{
	public final String text;

	private Text( String text )
	{
		this.text = text;
	}

	public static Text get( Quelltext q ) throws SyntaxFehler
	{
		final int start = q.getIndex();
		if( ! q.spalteNull() || q.dokumentende() || q.src[start] != '"' )
		{
			return null;
		}
		final String text = q.getBis( '"', '"' );
		if( text == null )
		{
			throw new SyntaxFehler();
		}
		q.syntaxHighlighting( start, q.getIndex(), Farben.ausgabe );
		return new Text( text );
	}
}
