/*
 * Implements a Turing machine: a tape view, grafikBand, sits above the automaton editor or
 * diagram, which sits above a single-line input editor. scan parses states whose inputs name tape
 * characters, with at most one character to write and a successor that may move the head. Text
 * lines are collected separately in texte. step reads the character under the head and takes the
 * first input of the current state that contains it. It writes, moves and changes state, or halts
 * as finished or failed. The saved header also stores the tape position bandposition.
 */
package automat;

import automatenbeschreibung.Ausgabe;
import automatenbeschreibung.Eingabe;
import automatenbeschreibung.EingabeOderPop;
import automatenbeschreibung.Format;
import automatenbeschreibung.NeuerZustand;
import automatenbeschreibung.Quelltext;
import automatenbeschreibung.SyntaxFehler;
import automatenbeschreibung.Text;
import automatenbeschreibung.Zustand;

import editor.Farben;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.regex.Matcher;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;

import main.Main;
import main.Zentrale;

public class Turingmaschine extends Automat
{
	public static final Automat automat = new Turingmaschine();

	private Turingmaschine()
	{
		// The second argument is a regex with the named group position, which erzeugeAutomat reads
		// from the header line matched by pattern.
		super( "Turingmaschine", " (?<position>\\d+)" );
	}

	@Override
	public String getSpeichernString( Zentrale z )
	{
		// For example, position 3 and input "abc" give "Turingmaschine 3\nabc\n" followed by the
		// automaton text.
		return name + " " + z.bandposition + "\n" + z.editorEingabe.getText().replace( "\n", "" ) + "\n" + z.editorAutomat.getText();
	}

	@Override
	public boolean erzeugeAutomat( Zentrale z, String s )
	{
		int idx = s.indexOf( '\n' );
		if( idx >= 0 )
		{
			// The whole first line must match. Otherwise the string is rejected and nothing in the
			// editors changes.
			Matcher m = pattern.matcher( s.substring( 0, idx ) );
			if( m.matches() )
			{
				s = s.substring( idx + 1 );
				idx = s.indexOf( '\n' );
				if( idx >= 0 )
				{
					z.editorEingabe.setEinzeilig( true );
					z.bandposition = Integer.decode( m.group( "position" ) );
					z.editorEingabe.setText( s.substring( 0, idx ) );
					z.editorAutomat.setText( s.substring( idx + 1 ) );
					z.setAutomat( this );
					return true;
				}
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
		main.add( main.splitPaneY1 );
		main.splitPaneY1.setPreferredSize( dFenster );
		final int höhe = main.menuBar.getHeight();
		main.splitPaneY1.setBounds( 0, höhe, dFenster.width, dFenster.height );
		main.splitPaneY1.setTopComponent( z.grafikBand );
		main.splitPaneY1.setBottomComponent( main.splitPaneY2 );
		if( z.diagramm )
		{
			final JButton bLinks0 = new JButton( "|<" );
			// Five buttons sit right-aligned in one row as high as the menu bar. With a width of
			// 800 and a height of 20 they start at 640, 670, 700, 740 and 770 and fill the row to
			// 800, the middle button being 40 wide and the others 30.
			bLinks0.setBounds( dFenster.width - höhe * 8, 0, höhe * 3 / 2, höhe );
			bLinks0.setMargin( new Insets( 0, 0, 0, 0 ) );
			bLinks0.setBorder( BorderFactory.createEtchedBorder() );
			bLinks0.addActionListener
			(	new ActionListener()
				{
					public void actionPerformed( ActionEvent evt )
					{
						// Whether Ctrl was held is passed to links0. Focus then returns to the
						// input editor.
						z.grafikBand.links0( (evt.getModifiers() & InputEvent.CTRL_MASK) != 0 );
						z.editorEingabe.requestFocus();
					}
				}
			);
			z.grafikDiagramm.add( bLinks0 );
			buttons.add( bLinks0 );

			final JButton bLinks = new JButton( "<<" );
			bLinks.setBounds( dFenster.width - höhe * 13 / 2, 0, höhe * 3 / 2, höhe );
			bLinks.setMargin( new Insets( 0, 0, 0, 0 ) );
			bLinks.setBorder( BorderFactory.createEtchedBorder() );
			bLinks.addMouseListener
			(	new MouseAdapter()
				{
					// Pressing calls buttonLinks with true and the Ctrl state, and releasing calls
					// it with false. Stepping is therefore split over press and release instead of
					// a single click.
					public void mousePressed( MouseEvent evt )
					{
						z.grafikBand.buttonLinks( true, (evt.getModifiers() & InputEvent.CTRL_MASK) != 0 );
					}
					public void mouseReleased( MouseEvent evt )
					{
						z.grafikBand.buttonLinks( false, false );
						z.editorEingabe.requestFocus();
					}
				}
			);
			z.grafikDiagramm.add( bLinks );
			buttons.add( bLinks );

			final JButton bMitte = new JButton( "" );
			bMitte.setBounds( dFenster.width - höhe * 5, 0, höhe * 2, höhe );
			bMitte.setMargin( new Insets( 0, 0, 0, 0 ) );
			bMitte.setBorder( BorderFactory.createEtchedBorder() );
			bMitte.addActionListener
			(	new ActionListener()
				{
					public void actionPerformed( ActionEvent evt )
					{
						z.grafikBand.mitte();
						z.editorEingabe.requestFocus();
					}
				}
			);
			z.grafikDiagramm.add( bMitte );
			buttons.add( bMitte );
			z.grafikBand.registriereButton( bMitte );

			final JButton bRechts = new JButton( ">>" );
			bRechts.setBounds( dFenster.width - höhe * 3, 0, höhe * 3 / 2, höhe );
			bRechts.setMargin( new Insets( 0, 0, 0, 0 ) );
			bRechts.setBorder( BorderFactory.createEtchedBorder() );
			bRechts.addMouseListener
			(	new MouseAdapter()
				{
					public void mousePressed( MouseEvent evt )
					{
						z.grafikBand.buttonRechts( true, (evt.getModifiers() & InputEvent.CTRL_MASK) != 0 );
					}
					public void mouseReleased( MouseEvent evt )
					{
						z.grafikBand.buttonRechts( false, false );
						z.editorEingabe.requestFocus();
					}
				}
			);
			z.grafikDiagramm.add( bRechts );
			buttons.add( bRechts );

			final JButton bRechts0 = new JButton( ">|" );
			bRechts0.setBounds( dFenster.width - höhe * 3 / 2, 0, höhe * 3 / 2, höhe );
			bRechts0.setMargin( new Insets( 0, 0, 0, 0 ) );
			bRechts0.setBorder( BorderFactory.createEtchedBorder() );
			bRechts0.addActionListener
			(	new ActionListener()
				{
					public void actionPerformed( ActionEvent evt )
					{
						z.grafikBand.rechts0( (evt.getModifiers() & InputEvent.CTRL_MASK) != 0 );
						z.editorEingabe.requestFocus();
					}
				}
			);
			z.grafikDiagramm.add( bRechts0 );
			buttons.add( bRechts0 );
			
			main.splitPaneY2.setTopComponent( z.grafikDiagramm );
		}
		else
		{
			main.splitPaneY2.setTopComponent( z.editorAutomat );
			z.editorAutomat.setZOderNzNewLineAmEnde( true );
		}
		main.splitPaneY2.setBottomComponent( z.editorEingabe );
		z.editorEingabe.setEinzeilig( true );
		main.validate();
		// The top pane is fixed to the tape's character height. The bottom divider leaves one line
		// plus 13 for the input editor.
		main.splitPaneY1.fixDividerLocation( z.grafikBand.getZeichenhöhe() );
		main.validate();
		main.splitPaneY2.fixDividerLocation( main.splitPaneY2.getHeight() - zeichenHöhe - 13 );
		if( z.diagramm )
		{
			z.grafikDiagramm.bestimmeBereich();
			z.editorEingabe.requestFocus();
		}
		else
		{
			z.editorAutomat.requestFocus();
		}
		return main.splitPaneY1;
	}

	@Override
	public boolean scan( Quelltext quelltext )
	{
		zustände.clear();
		// texte is refilled on each scan along with the states.
		texte.clear();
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

				Text text;
				if( (text = Text.get( quelltext )) != null )
				{
					texte.add( text );
					continue;
				}

				Zustand zustand;
				if( (zustand = Zustand.get( quelltext, zustände )) == null )
				{
					throw new SyntaxFehler();
				}
				zustände.add( zustand );

				Eingabe eingabe;
				while( (eingabe = Eingabe.get( quelltext, false, false, true )) != null )
				{ 
					zustand.eingaben.add( eingabe );

					Ausgabe ausgabe;
					// Only one output is read per input, unlike the finite automaton, which reads
					// several.
					if( (ausgabe = Ausgabe.get( quelltext, false )) != null )
					{
						eingabe.ausgaben.add( ausgabe );
					}

					if( (eingabe.neuerZustand = NeuerZustand.get( quelltext, true )) == null )
					{
						throw new SyntaxFehler();
					}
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
		if( z.aktuellZustand == null || z.aktuellFehler )
		{
			z.animation = false;
			return false;
		}
		
		z.aktuellNeuerZustand = null;
		if( z.fertig )
		{
			return false;
		}
		
		// The character under the head decides the transition, and nothing is consumed.
		char c = z.grafikBand.get();

		for( EingabeOderPop eOp : z.aktuellZustand.eingaben )
		{
			// The cast holds because scan adds only Eingabe objects to a state's inputs.
			Eingabe eingabe = (Eingabe)eOp;
			if( eingabe.eingabeZeichen.contains( c ) )
			{
				if( eingabe.neuerZustand.breakpoint )
				{
					// At a breakpoint the tape is left untouched and the step is refused unless
					// ignoriereBreakpoint is set.
					if( ! ignoriereBreakpoint )
					{
						z.animation = false;
						z.aktuellStopp = true;
						z.aktuellNeuerZustand = null;
						return false;
					}
				}

				z.aktuellNeuerZustand = eingabe.neuerZustand;
				if( eingabe.ausgaben.size() > 0 )
				{
					// Only the first output is written to the tape.
					z.grafikBand.set( eingabe.ausgaben.get( 0 ).c );
				}
				// rechts is checked before links. If neither is set, the head stays in place.
				if( z.aktuellNeuerZustand.rechts )
				{
					z.grafikBand.rechts();
				}
				else if( z.aktuellNeuerZustand.links )
				{
					z.grafikBand.links();
				}
				z.aktuellZustand = z.aktuellNeuerZustand.zustand;
				z.schritte++;
				return true;
			}
		}
		// The machine halts when no input fits. It counts as finished in an end state and as
		// failed otherwise, with no end-of-input check.
		if( z.aktuellZustand.endzustand )
		{
			z.fertig = true;
		}
		else
		{
			z.aktuellFehler = true;
		}
		return false;
	}

	@Override
	public void syntaxHighlightingEingabe( Zentrale z )
	{
		final int länge = z.editorEingabe.getText().length();
		// Pads the input with spaces so the tape position falls inside the text. For example,
		// length 3 and position 5 give deltaL 3, so three spaces are added and index 5 exists.
		final int deltaL = z.bandposition - länge + 1;
		if( deltaL > 0 )
		{
			char[] cc = new char[deltaL];
			int n = 0;
			while( n < deltaL )
			{
				cc[n++] = ' ';
			}
			z.editorEingabe.ersetzeText( länge, 0, new String( cc ) );
		}
		// Characters before the head are shown in black, the head character in the position
		// colour, and the rest in black.
		z.editorEingabe.syntaxHighlighting( 0, z.bandposition, Farben.schwarz );
		z.editorEingabe.syntaxHighlighting( z.bandposition, 1, Farben.bandPosition );
		z.editorEingabe.syntaxHighlighting( z.bandposition + 1, länge - z.bandposition - 1, Farben.schwarz );
	}

	@Override
	public void selectMenuItem( Main main )
	{
		main.menuTuringmaschine.setSelected( true );
	}

	@Override
	public void ctrlW( Zentrale z )
	{
		// Switches focus between the editors. In diagram mode it always goes to the input editor.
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
