/*
 * The program's state and its actions, shared by every mode: the editors and views, the loaded
 * mode and how far the run on the input has come.
 */
package main;

import automat.Assembler;
import automat.Automat;
import automat.CompilerKellerautomat;
import automat.EndlicherAutomat;
import automat.EndlicherCompilerautomat;
import automat.Kellerautomat;
import automat.Turingmaschine;

import automatenbeschreibung.NeuerZustand;
import automatenbeschreibung.Quelltext;
import automatenbeschreibung.Zustand;

import editor.Editor;

import grafik.GrafikBand;
import grafik.GrafikDiagramm;
import grafik.GrafikKeller;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.Timer;

public class Zentrale
{
	/**
	 * These components are shared by all modes; each mode decides which of them appear and where.
	 */
	public final Editor editorAutomat = new Editor();
	public final Editor editorEingabe = new Editor();
	public final Editor editorAusgabe = new Editor();
	public final Editor editorErgebnis = new Editor();
	public final GrafikDiagramm grafikDiagramm = new GrafikDiagramm( this );
	public final GrafikKeller grafikKeller = new GrafikKeller();
	public final GrafikBand grafikBand = new GrafikBand( this );

	public Automat automat;
	public boolean diagramm;
	public boolean animation;
	public boolean fertig;
	public boolean aktuellFehler;
	public boolean aktuellStopp;
	public Zustand aktuellZustand;
	public NeuerZustand aktuellNeuerZustand;
	public int schritte;
	public int bandposition;
	public Quelltext quelltextEingabe;

	private final Main main;
	/**
	 * Fires every 300 ms on the event dispatch thread while animation runs; reset, animation and
	 * animationsschritt stop it.
	 */
	private final Timer timer = new Timer( 300, e -> animationsschritt() );

	Zentrale( Main main )
	{
		this.main = main;
		// Editing the automaton text scans the description again and restarts the run, while
		// editing the input only restarts it.
		editorAutomat.setÄnderung( () -> { automat.scan( new Quelltext( editorAutomat ) ); reset(); } );
		editorEingabe.setÄnderung( this::reset );
	}

	public void setAutomat( Automat automat )
	{
		this.automat = automat;
		// The window is laid out for the new mode before its description is scanned and the run
		// reset.
		main.fensterAufbauen();
		automat.scan( new Quelltext( editorAutomat ) );
		reset();
	}

	public void reset()
	{
		timer.stop();
		// The run starts in the first state, or in none when the scan left no states.
		aktuellZustand = Automat.zustände.isEmpty() ? null : Automat.zustände.get( 0 );
		aktuellNeuerZustand = null;
		animation = fertig = aktuellFehler = aktuellStopp = false;
		schritte = 0;
		// Drops the reading position of the previous run.
		quelltextEingabe = null;
		automat.reset();
		anzeigen();
	}

	public void step()
	{
		// After a breakpoint stop this step passes it.
		final boolean ignoriereBreakpoint = aktuellStopp;
		aktuellStopp = false;
		automat.step( this, ignoriereBreakpoint );
		anzeigen();
	}

	public void animation()
	{
		animation = ! animation;
		if( animation )
		{
			timer.start();
		}
		else
		{
			timer.stop();
		}
		anzeigen();
	}

	private void animationsschritt()
	{
		aktuellStopp = false;
		// Each tick takes one step and ends the animation once it has been switched off or a step
		// returns false.
		if( ! animation || ! automat.step( this, false ) )
		{
			animation = false;
			timer.stop();
		}
		anzeigen();
	}

	public void übersetzen()
	{
		aktuellStopp = false;
		// Steps until the mode reports that no further step is possible; the loop body is empty on
		// purpose.
		while( automat.step( this, false ) )
		{
		}
		anzeigen();
	}

	public void ausführen()
	{
		übersetzen();
		final String code = automat.getAssemblerCode( this );
		// Without code, or after a rejected input, nothing runs and Ergebnis keeps what the run
		// put there.
		if( code == null || aktuellFehler )
		{
			return;
		}
		try
		{
			final File datei = File.createTempFile( "automat", ".asm" );
			Files.writeString( datei.toPath(), code );
			// Standard error is merged into standard output, so a single read collects everything
			// the command prints.
			final Process prozess = new ProcessBuilder( String.valueOf( C.assembler ), datei.getPath() ).redirectErrorStream( true ).start();
			editorErgebnis.setText( new String( prozess.getInputStream().readAllBytes() ) );
			datei.delete();
		}
		catch( IOException e )
		{
			editorErgebnis.setText( e.getMessage() );
		}
	}

	public void javaAutomat()
	{
		final String quelltext = automat.erzeugeJavaAutomat();
		editorErgebnis.setText( quelltext == null ? "Es gibt keinen Automaten." : quelltext );
	}

	public boolean laden( String s )
	{
		// Tried in this order, and the first mode that accepts the text wins, so a later mode
		// never sees text an earlier one took.
		for( Automat a : new Automat[] { EndlicherAutomat.automat, Kellerautomat.automat, Turingmaschine.automat, CompilerKellerautomat.automat, EndlicherCompilerautomat.automat, Assembler.automat } )
		{
			if( a.erzeugeAutomat( this, s ) )
			{
				return true;
			}
		}
		return false;
	}

	private void anzeigen()
	{
		automat.syntaxHighlightingEingabe( this );
		grafikDiagramm.repaint();
		grafikKeller.repaint();
		grafikBand.repaint();
		// Gives a title such as "endlicher Automat – Z2 – 2 Schritte". Acceptance wins over an
		// error, and an error wins over a breakpoint.
		main.setTitle( automat.name + " – " + (aktuellZustand == null ? "kein Zustand" : aktuellZustand.name) + " – " + schritte + " Schritte"
			+ (fertig ? " – akzeptiert" : aktuellFehler ? " – Fehler" : aktuellStopp ? " – Breakpoint" : "") );
	}
}
