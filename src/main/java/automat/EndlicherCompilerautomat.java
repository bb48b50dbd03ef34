/*
 * Parses a finite-automaton description and, while reading it, mirrors every state, input, output
 * and successor into a JavaAutomat, so the description is also built up as a Java program. scan
 * reads the text line by line. A Java output line becomes a variable or a return line. Any other
 * non-empty line must start a state. Each state's inputs each collect outputs and must end with a
 * successor state. The saved form puts the input length into the header because the input text and
 * the automaton text are written back to back.
 */
package automat;

import automatenbeschreibung.Ausgabe;
import automatenbeschreibung.Eingabe;
import automatenbeschreibung.Format;
import automatenbeschreibung.JavaAusgabe;
import automatenbeschreibung.NeuerZustand;
import automatenbeschreibung.Quelltext;
import automatenbeschreibung.SyntaxFehler;
import automatenbeschreibung.Zustand;

import main.Main;
import main.Zentrale;

/**
 * Mit dem Compiler-Automat wird ein endlicher Automat erzeugt, der durch ein
 * Java-Programm realisiert wird.
 */
public class EndlicherCompilerautomat extends CompilerKellerautomat
{
	public static Automat automat = new EndlicherCompilerautomat();

	private EndlicherCompilerautomat()
	{
		super( "endlicher Compiler-Automat" );
	}

	@Override
	public String getSpeichernString( Zentrale z )
	{
		// The length is needed because no separator follows the input text. For example, input
		// "ab" gives the header line, then "ab", then the automaton text.
		return name + " " + z.editorEingabe.getText().length() + "\n" + z.editorEingabe.getText() + z.editorAutomat.getText();
	}

	@Override
	public boolean scan( Quelltext quelltext )
	{
		zustände.clear();
		quelltext.startSyntaxHighlighting();
		
		try
		{
			// A new JavaAutomat is created on each scan, so nothing from an earlier parse carries
			// over.
			javaAutomat = new JavaAutomat();

			format = Format.get( quelltext );

			while( ! quelltext.dokumentende() )
			{
				if( quelltext.leereZeile() )
				{
					quelltext.getNeueZeile();
					continue;
				}

				JavaAusgabe javaAusgabe;
				if( (javaAusgabe = JavaAusgabe.get( quelltext )) != null )
				{
					// zustände.isEmpty() tells JavaAutomat whether the Java line comes before the
					// first state.
					javaAutomat.addVariableOderRückgabezeile( zustände.isEmpty(), javaAusgabe.text );
					continue;
				}

				// Once a return value exists, a further state line is a syntax error.
				if( javaAutomat.enthältRückgabewert() )
				{
					throw new SyntaxFehler();
				}

				Zustand zustand;
				if( (zustand = Zustand.get( quelltext, zustände )) == null )
				{
					throw new SyntaxFehler();
				}
				zustände.add( zustand );
				javaAutomat.neuerZustand( zustand );

				Eingabe eingabe;
				while( (eingabe = Eingabe.get( quelltext, true, true, false )) != null )
				{
					zustand.eingaben.add( eingabe );
					javaAutomat.neueEingabe( eingabe );

					Ausgabe ausgabe;
					while( (ausgabe = Ausgabe.get( quelltext, true )) != null )
					{
						eingabe.ausgaben.add( ausgabe );
						javaAutomat.neueAusgabe( eingabe, ausgabe );
					}

					// An input without a successor state ends the parse.
					if( (eingabe.neuerZustand = NeuerZustand.get( quelltext, false )) == null )
					{
						throw new SyntaxFehler();
					}
					javaAutomat.nächsterZustand( eingabe.neuerZustand );
				}
			}
		}
		catch( SyntaxFehler e )
		{
			// On any syntax error the state list is emptied, so kontrolliereZustände sees no
			// states.
			zustände.clear();
		}

		kontrolliereZustände( quelltext );
		
		quelltext.endSyntaxHighlighting();

		return false;
	}

	@Override
	public void selectMenuItem( Main main )
	{
		main.menuEndlicherCompilerAutomat.setSelected( true );
	}
}
