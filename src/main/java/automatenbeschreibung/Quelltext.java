/*
 * A parse position over the text of an editor. Blanks are space, tab and '\r'; a newline ends a
 * line.
 */
package automatenbeschreibung;

import editor.Editor;
import editor.Farben;

import java.awt.Color;

public class Quelltext
{
	public final char[] src;
	private final Editor editor;
	private int index;

	public Quelltext( Editor editor )
	{
		this.editor = editor;
		src = editor.getText().toCharArray();
	}

	public int getIndex()
	{
		return index;
	}

	public void setIndex( int index )
	{
		this.index = index;
	}

	public boolean dokumentende()
	{
		return index >= src.length;
	}

	private static boolean leer( char c )
	{
		return c == ' ' || c == '\t' || c == '\r';
	}

	public boolean zeilenende()
	{
		int i = index;
		while( i < src.length && leer( src[i] ) )
		{
			i++;
		}
		return i >= src.length || src[i] == '\n';
	}

	public boolean leereZeile()
	{
		return zeilenende();
	}

	public boolean getNeueZeile()
	{
		while( index < src.length && src[index] != '\n' )
		{
			index++;
		}
		if( index >= src.length )
		{
			return false;
		}
		index++;
		return true;
	}

	public void skipspace()
	{
		while( index < src.length && leer( src[index] ) )
		{
			index++;
		}
	}

	private boolean ziffer( int i )
	{
		return i < src.length && src[i] >= '0' && src[i] <= '9';
	}

	public boolean isDigit()
	{
		return ziffer( index );
	}

	public boolean isNameStart()
	{
		return index < src.length && (Character.isLetter( src[index] ) || src[index] == '_');
	}

	public double getZahl( boolean vorzeichen )
	{
		int i = index;
		if( vorzeichen && i < src.length && src[i] == '-' )
		{
			i++;
		}
		if( ! ziffer( i ) )
		{
			return Double.NaN;
		}
		while( ziffer( i ) )
		{
			i++;
		}
		if( i < src.length && src[i] == '.' && ziffer( i + 1 ) )
		{
			i++;
			while( ziffer( i ) )
			{
				i++;
			}
		}
		final String zahl = new String( src, index, i - index );
		index = i;
		return Double.parseDouble( zahl );
	}

	public String getName0()
	{
		final int start = index;
		while( index < src.length && (Character.isLetterOrDigit( src[index] ) || src[index] == '_') )
		{
			index++;
		}
		return new String( src, start, index - start );
	}

	public char getChar0()
	{
		return index < src.length ? src[index++] : 0;
	}

	public void syntaxHighlighting( int von, int bis, Color farbe )
	{
		editor.syntaxHighlighting( von, bis - von, farbe );
	}

	public void startSyntaxHighlighting()
	{
		editor.syntaxHighlighting();
	}

	public void endSyntaxHighlighting()
	{
		if( ! dokumentende() )
		{
			syntaxHighlighting( index, src.length, Farben.fehler );
		}
	}

	/** Skips blanks; with folgezeilen also to the first element of following indented lines. */
	void zumElement( boolean folgezeilen )
	{
		final int start = index;
		skipspace();
		while( folgezeilen && zeilenende() && getNeueZeile() )
		{
			if( ! zeilenende() && ! leer( src[index] ) )
			{
				// A line at column 0 starts something new.
				index = start;
				return;
			}
			skipspace();
		}
	}

	/** Reads the characters up to the next blank or line end. */
	String getToken()
	{
		final int start = index;
		while( index < src.length && ! leer( src[index] ) && src[index] != '\n' )
		{
			index++;
		}
		return new String( src, start, index - start );
	}

	/**
	 * At the char auf, reads up to the matching char zu on the same line and returns what lies
	 * between; null when there is none.
	 */
	String getBis( char auf, char zu )
	{
		if( index >= src.length || src[index] != auf )
		{
			return null;
		}
		int tiefe = 0;
		for( int i = index + 1; i < src.length && src[i] != '\n'; i++ )
		{
			if( src[i] == zu && tiefe-- == 0 )
			{
				final String text = new String( src, index + 1, i - index - 1 );
				index = i + 1;
				return text;
			}
			if( src[i] == auf )
			{
				tiefe++;
			}
		}
		return null;
	}

	boolean spalteNull()
	{
		return index == 0 || src[index - 1] == '\n';
	}
}
