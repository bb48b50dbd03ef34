/*
 * Implements a pushdown automaton (Kellermaschine) with a single-line input editor and a stack
 * view, grafikKeller. scan parses states whose transitions are either inputs, optionally with
 * conditional pops, or standalone conditional pops. Each transition carries pushes and a successor
 * state. step runs one transition at a time and keeps its progress in the shared Zentrale:
 * aktuellZustand, quelltextEingabe, fertig, aktuellFehler and schritte. getSpeichernString and
 * erzeugeAutomat write and read the same three-part format: name line, input line, automaton text.
 */
package automat;

import automatenbeschreibung.Eingabe;
import automatenbeschreibung.EingabeOderPop;
import automatenbeschreibung.Format;
import automatenbeschreibung.NeuerZustand;
import automatenbeschreibung.Pop;
import automatenbeschreibung.Pop2;
import automatenbeschreibung.Push;
import automatenbeschreibung.Push2;
import automatenbeschreibung.Quelltext;
import automatenbeschreibung.SyntaxFehler;
import automatenbeschreibung.Zustand;

import editor.Farben;

import java.awt.Dimension;

import javax.swing.JComponent;

import main.Main;
import main.Zentrale;

public class Kellerautomat extends Automat
{
	public static final Automat automat = new Kellerautomat();

	private Kellerautomat()
	{
		super( "Kellermaschine", null );
	}

	protected Kellerautomat( String name )
	{
		super( name, null );
	}

	@Override
	public String getSpeichernString( Zentrale z )
	{
		// Newlines are removed from the input so that it fits on one line, which erzeugeAutomat
		// then splits off at the first newline.
		return name + "\n" + z.editorEingabe.getText().replace( "\n", "" ) + "\n" + z.editorAutomat.getText();
	}

	@Override
	public boolean erzeugeAutomat( Zentrale z, String s )
	{
		// For example, "Kellermaschine\nab\nrest" gives input "ab" and automaton text "rest".
		// Without a second newline the string is rejected.
		if( s.startsWith( name + "\n" ) )
		{
			s = s.substring( name.length() + 1 );
			int idx = s.indexOf( '\n' );
			if( idx >= 0 )
			{
				z.editorEingabe.setEinzeilig( true );
				z.editorEingabe.setText( s.substring( 0, idx ) );
				z.editorAutomat.setText( s.substring( idx + 1 ) );
				z.setAutomat( this );
				return true;
			}
		}
		return false;
	}

	@Override
	public void aktiviereMenuitems( Main main, Zentrale z )
	{
		main.menuÜbersetzen.setEnabled( false );
		main.menuJavaAutomat.setEnabled( false );
	}

	@Override
	public JComponent fensterEinstellen(Main main, Zentrale z, Dimension dFenster, int zeichenHöhe)
	{
		main.add( main.splitPaneX1 );
		main.splitPaneX1.setPreferredSize( dFenster );
		main.splitPaneX1.setBounds( 0, main.menuBar.getHeight(), dFenster.width, dFenster.height );
		main.validate();
		main.splitPaneX1.setLeftComponent( main.splitPaneY1 );
		main.splitPaneX1.setRightComponent( z.grafikKeller );
		main.splitPaneY1.setTopComponent( z.editorEingabe );
		z.editorEingabe.setEinzeilig( true );
		main.splitPaneY1.setBottomComponent( z.diagramm ? z.grafikDiagramm : z.editorAutomat );
		main.validate();
		main.splitPaneX1.releaseDividerLocation();
		main.validate();
		// The input editor is single-line, so its divider is fixed at one character height plus
		// 13.
		main.splitPaneY1.fixDividerLocation( zeichenHöhe + 13 );
		if( z.diagramm )
		{
			z.grafikDiagramm.bestimmeBereich();
			z.editorEingabe.requestFocus();
		}
		else
		{
			z.editorAutomat.requestFocus();
			z.editorAutomat.setZOderNzNewLineAmEnde( true );
		}
		return main.splitPaneX1;
	}

	@Override
	public boolean scan( Quelltext quelltext )
	{
		zustände.clear();
		quelltext.startSyntaxHighlighting();
		
		try
		{
			format = Format.get( quelltext );

			while( ! quelltext.dokumentende() )
			{
				if( quelltext.leereZeile() )
				{
					quelltext.getNeueZeile();
					continue;
				}

				Zustand zustand;
				if( (zustand = Zustand.get( quelltext, zustände )) == null )
				{
					throw new SyntaxFehler();
				}
				zustände.add( zustand );

				// Each pass reads one transition of the current state. The loop ends when the next
				// text is neither an input nor a standalone pop, and the outer loop then expects a
				// new state.
				while( true )
				{ 
					Eingabe eingabe;
					if( (eingabe = Eingabe.get( quelltext, false, true, true )) != null )
					{
						// reguläre Eingabe
						zustand.eingaben.add( eingabe );
						Pop2 pop;
						while( (pop = Pop2.get( quelltext, false )) != null )
						{
							// bedingter Pop zusammen mit regulärer Eingabe (" a [Z*]	Z0 -> Zq")
							eingabe.pop.add( pop );
							Push2 push;
							while( (push = Push2.get( quelltext )) != null )
							{
								pop.push.add( push );
							}
							if( (pop.neuerZustand = NeuerZustand.get( quelltext, false )) == null )
							{
								throw new SyntaxFehler();
							}
						}
						// Pushes and a successor belong to the input itself only when no
						// conditional pop followed it. Otherwise each pop carries its own.
						if( eingabe.pop.isEmpty() )
						{
							// reguläre Eingabe ohne bedingtem Pop (" a	Z0 -> Zq")
							Push2 push;
							while( (push = Push2.get( quelltext )) != null )
							{
								eingabe.push.add( push );
							}
							if( (eingabe.neuerZustand = NeuerZustand.get( quelltext, false )) == null )
							{
								throw new SyntaxFehler();
							}
						}
						continue;			
					}

					Pop2 pop;
					if( (pop = Pop2.get( quelltext, true )) != null )
					{
						// bedingter Pop allein (" [Z*]	Z0 -> Zq")
						zustand.eingaben.add( pop );
						Push2 push;
						while( (push = Push2.get( quelltext )) != null )
						{
							pop.push.add( push );
						}
						if( (pop.neuerZustand = NeuerZustand.get( quelltext, false )) == null )
						{
							throw new SyntaxFehler();
						}				
						continue;
					}
					
					break;
				}
			}
		}
		catch( SyntaxFehler e )
		{
			zustände.clear();
		}

		kontrolliereZustände( quelltext );

		quelltext.endSyntaxHighlighting();

		return false;
	}

	@Override
	public boolean step( Zentrale z, boolean ignoriereBreakpoint )
	{
		// Without a start state, or after an error, animation stops and no step is made.
		if( z.aktuellZustand == null || z.aktuellFehler )
		{
			z.animation = false;
			return false;
		}
		
		// Cleared first so that any return below leaves no pending successor unless a transition
		// is taken.
		z.aktuellNeuerZustand = null;
		if( z.fertig )
		{
			return false;
		}
		
		// On the first step the input is wrapped in a Quelltext, and the output and stack are
		// reset.
		if( z.quelltextEingabe == null )
		{
			z.quelltextEingabe = new Quelltext( z.editorEingabe );
			z.editorAusgabe.setText( "" );
			z.grafikKeller.clear();
		}
		
		int idx = z.quelltextEingabe.getIndex();
		char c = z.quelltextEingabe.getChar0();
		// A newline counts as end of input, the same as 0.
		if( c == '\n' )
		{
			c = 0;
		}
		boolean ende = c == 0;
		// endeDerEingabe keeps the real end-of-input state for the loop, while ende can be reset
		// when a standalone pop is taken.
		final boolean endeDerEingabe = ende;

		EingabeOderPop eingabeOderPop = null;
		boolean eingabeNichtLöschen = false;

		// Entries are tried in the order they were parsed, and the first that fits is taken.
		l1: for( EingabeOderPop eOp : z.aktuellZustand.eingaben )
		{
			if( eOp instanceof Pop2 )
			{
				// bedingter Pop allein
				final Pop2 pop = (Pop2)eOp;
				if( z.grafikKeller.get( pop.kellerLeer, pop.text1, pop.text2, pop.elementNichtLöschen ) )
				{
					// A standalone pop consumes no input, so the read position goes back to idx.
					z.quelltextEingabe.setIndex( idx );
					ende = false;
					eingabeOderPop = pop;
					break;
				}
				continue;
			}
			
			if( ! (eOp instanceof Eingabe) )
			{
				continue;
			}
			Eingabe eingabe = (Eingabe)eOp;
			// End-of-input inputs fit only when the input is exhausted. Ordinary inputs need a
			// character that is in eingabeZeichen.
			if( eingabe.endeDerEingabe )
			{
				if( ! endeDerEingabe )
				{
					continue;
				}
			}
			else
			{
				if( c == 0 )
				{
					continue;
				}
				if( ! eingabe.eingabeZeichen.contains( c ) )
				{
					continue;
				}
			}
			// An input with conditional pops is taken only if one of its pops matches the stack.
			// That pop then supplies the pushes and the successor. If none matches, the search
			// goes on with the next entry.
			if( eingabe.pop.size() > 0 )
			{
				// Eingabe_Z1Z2.pop.add( Z1Z2-bedingter_Pop12 )
				for( Pop pop : eingabe.pop )
				{
					final Pop2 pop2 = (Pop2) pop;
					if( z.grafikKeller.get( pop2.kellerLeer, pop2.text1, pop2.text2, pop2.elementNichtLöschen ) )
					{
						eingabeOderPop = pop;
						eingabeNichtLöschen = eingabe.elementNichtLöschen;
						break l1;
					}
				}
			}
			else
			{
				eingabeOderPop = eingabe;
				eingabeNichtLöschen = eingabe.elementNichtLöschen;
				break;
			}
		}
		
		if( eingabeOderPop != null )
		{
			// At a breakpoint the position is restored and the step stops without changing state,
			// unless ignoriereBreakpoint is set.
			if( eingabeOderPop.neuerZustand.breakpoint )
			{
				if( ! ignoriereBreakpoint )
				{
					z.quelltextEingabe.setIndex( idx );
					z.animation = false;
					z.aktuellStopp = true;
					z.aktuellNeuerZustand = null;
					return false;
				}
			}

			z.aktuellNeuerZustand = eingabeOderPop.neuerZustand;
			for( Push push : eingabeOderPop.push )
			{
				final Push2 push2 = (Push2) push;
				if( push2.text1 != null )
				{
					z.grafikKeller.add1( push2.text1 );
				}
				if( push2.text2 != null )
				{
					z.grafikKeller.add2( push2.text2 );
				}
			}
			// With elementNichtLöschen the position goes back, so the same character is read again
			// on the next step. Otherwise the consumed part is marked as accepted.
			if( eingabeNichtLöschen )
			{
				z.quelltextEingabe.setIndex( idx );
			}
			else
			{
				z.quelltextEingabe.syntaxHighlighting( idx, z.quelltextEingabe.getIndex(), Farben.eingabeOk );
			}
			z.aktuellZustand = z.aktuellNeuerZustand.zustand;
			z.schritte++;
			return true;
		}
		
		if( ende )
		{
			// At end of input with no transition, the run succeeds only in an end state when the
			// stack query called with 3 succeeds. Anything else is an error.
			if( z.aktuellZustand.endzustand && z.grafikKeller.get( 3, null, null, false ) )
			{
				z.fertig = true;
			}
			else
			{
				z.aktuellFehler = true;
			}
			return false;
		}
		
		// An unmatched character marks the rest of the input as an error and leaves the read
		// position at that character.
		z.quelltextEingabe.syntaxHighlighting( idx, z.quelltextEingabe.src.length, Farben.eingabeFehler );
		z.quelltextEingabe.setIndex( idx );
		z.aktuellFehler = true;
		return false;
	}

	@Override
	public void syntaxHighlightingEingabe( Zentrale z )
	{
		// After stepping has begun, the read part shows as accepted and the rest as error or
		// black. Before that, the editor does its own highlighting.
		if( z.quelltextEingabe != null )
		{
			z.quelltextEingabe.syntaxHighlighting( 0, z.quelltextEingabe.getIndex(), Farben.eingabeOk );
			z.quelltextEingabe.syntaxHighlighting( z.quelltextEingabe.getIndex(), z.quelltextEingabe.src.length, z.aktuellFehler ? Farben.eingabeFehler : Farben.schwarz );
		}
		else
		{
			z.editorEingabe.syntaxHighlighting();
		}
	}

	@Override
	public void selectMenuItem( Main main )
	{
		main.radioMenuKellerautomat.setSelected( true );
	}

	@Override
	public void ctrlW( Zentrale z )
	{
		// Switches focus between the two editors. In diagram mode the automaton editor is not
		// shown, so focus always goes to the input.
		if( z.diagramm || z.editorAutomat.hasFocus() )
		{
			z.editorEingabe.requestFocus();
		}
		else
		{
			z.editorAutomat.requestFocus();
		}
	}
}
