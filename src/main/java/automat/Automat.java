/*
 * Base of the six modes. The states of the automaton now loaded are shared by all modes, because
 * only one automaton is loaded at a time.
 */
package automat;

import automatenbeschreibung.Eingabe;
import automatenbeschreibung.EingabeOderPop;
import automatenbeschreibung.Format;
import automatenbeschreibung.NeuerZustand;
import automatenbeschreibung.Quelltext;
import automatenbeschreibung.Text;
import automatenbeschreibung.Zustand;

import editor.Farben;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JComponent;

import main.Main;
import main.Zentrale;

public abstract class Automat
{
	public static final ArrayList<Zustand> zustände = new ArrayList<Zustand>();
	public static Format format;

	public final String name;
	/**
	 * The name is quoted as a literal, so characters such as '+' or '.' in it match themselves.
	 * patternRestNachName follows it as a regex, and a null rest leaves the name alone.
	 */
	protected final Pattern pattern;
	public final ArrayList<Text> texte = new ArrayList<Text>();
	public final ArrayList<JButton> buttons = new ArrayList<JButton>();

	protected Automat( String name, String patternRestNachName )
	{
		this.name = name;
		pattern = Pattern.compile( Pattern.quote( name ) + (patternRestNachName == null ? "" : patternRestNachName) );
	}

	public abstract String getSpeichernString( Zentrale z );

	public abstract boolean erzeugeAutomat( Zentrale z, String s );

	public abstract JComponent fensterEinstellen( Main main, Zentrale z, Dimension dFenster, int zeichenHöhe );

	public abstract boolean scan( Quelltext quelltext );

	public abstract void selectMenuItem( Main main );

	public abstract void ctrlW( Zentrale z );

	public void aktiviereMenuitems( Main main, Zentrale z )
	{
	}

	public boolean step( Zentrale z, boolean ignoriereBreakpoint )
	{
		return false;
	}

	public void reset()
	{
	}

	public void syntaxHighlightingEingabe( Zentrale z )
	{
		z.editorEingabe.syntaxHighlighting();
	}

	public String getAssemblerCode( Zentrale z )
	{
		return null;
	}

	public String erzeugeJavaAutomat()
	{
		return null;
	}

	/**
	 * Links each transition target to the state of that name and colours each unknown name red in
	 * the source. If any name is unknown, zustände is emptied so no half-linked automaton stays
	 * loaded. The pops that belong to an input are checked along with that input.
	 */
	protected void kontrolliereZustände( Quelltext quelltext )
	{
		boolean fehler = false;
		for( Zustand zustand : zustände )
		{
			for( EingabeOderPop eOp : zustand.eingaben )
			{
				ArrayList<EingabeOderPop> übergänge = new ArrayList<EingabeOderPop>();
				übergänge.add( eOp );
				if( eOp instanceof Eingabe )
				{
					übergänge.addAll( ((Eingabe)eOp).pop );
				}
				for( EingabeOderPop übergang : übergänge )
				{
					NeuerZustand neuerZustand = übergang.neuerZustand;
					if( neuerZustand == null )
					{
						continue;
					}
					// Cleared first, so a link from an earlier scan does not survive once the name
					// no longer exists.
					neuerZustand.zustand = null;
					for( Zustand z : zustände )
					{
						if( z.name.equals( neuerZustand.name ) )
						{
							neuerZustand.zustand = z;
						}
					}
					if( neuerZustand.zustand == null )
					{
						// Every "-> name" of the unknown name is coloured.
						fehler = true;
						// The lookahead stops a match inside a longer name: for an unknown q, "->
						// q" is coloured but "-> q2" is not. Only group 1, the name, gets the
						// colour.
						Matcher m = Pattern.compile( "->[ \\t]*(" + Pattern.quote( neuerZustand.name ) + ")(?![\\p{L}\\p{Nd}_])" ).matcher( new String( quelltext.src ) );
						while( m.find() )
						{
							quelltext.syntaxHighlighting( m.start( 1 ), m.end( 1 ), Farben.fehler );
						}
					}
				}
			}
		}
		if( fehler )
		{
			// Cleared only after the loops, so every unknown name in the source is coloured first.
			zustände.clear();
		}
	}
}
