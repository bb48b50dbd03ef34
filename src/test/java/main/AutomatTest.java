/*
 * Drives the real window from JUnit the way a user would, by clicking menu items and loading saved
 * texts, then checking titles, editors and states. starten builds a single window for all tests,
 * and main and z stay shared, so every test loads its own text before checking. All access goes
 * through edt, which runs a call on the event dispatch thread and returns its result.
 */
package main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import automat.Automat;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.SwingUtilities;
import javax.tools.ToolProvider;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Runs the examples of the description language through the window, as a user would. */
class AutomatTest
{
	/**
	 * Z0, the start state, is the end state; a switches between Z0 and Z1 and b stays. abba runs
	 * Z0, Z1, Z1, Z1, Z0 and is accepted, while ab stops in Z1 and fails.
	 */
	static final String GERADE = "Z0+\n\ta -> Z1\n\tb -> Z0\nZ1\n\ta -> Z0  b -> Z1\n";
	/**
	 * Accepts aabbcc; aabbc and aabbbcc fail, the latter with the input index at 4, the third b.
	 */
	static final String ANBNCN = "Z0\n\ta A|C -> Z0\n\tb [A] -> Z1\nZ1\n\tb [A] -> Z1\n\tc [|C] -> Z2\nZ2+\n\tc [|C] -> Z2\n";
	/**
	 * Increments a binary number: Z0 moves right to the blank, then Z1 turns 1s into 0s going left
	 * until a 0 or blank becomes 1. For 1011 that is four moves right, one left, two carries and
	 * the final write, 8 steps, giving 1100.
	 */
	static final String INKREMENT = "Z0\n\t01 -> Z0 R\n\t_ -> Z1 L\nZ1\n\t1 0 -> Z1 L\n\t0_ 1 -> Z2\nZ2+\n";
	/**
	 * For "(1 + 2.5)" this emits mov eax, 1 and an fld of a data constant, and the generated Java
	 * class prints the sum of the ZAHL values, 6 for "1 + (2) + 3".
	 */
	static final String SUMME = "{int summe = 0;}\nZ0\n\t( EINGABE -> Z0\n\tZAHL \"mov eax, ZAHL\" {summe += ZAHL;} -> Z1\n\tFLOAT \"fld FLOAT\" -> Z1\nZ1+\n\t) [(] -> Z1\n\t+ -> Z0\n{summe}\n";

	static Main main;
	static Zentrale z;

	@BeforeAll
	static void starten() throws Exception
	{
		SwingUtilities.invokeAndWait( () -> { main = new Main(); main.setVisible( true ); z = main.zentrale; } );
	}

	static <T> T edt( Callable<T> aufruf ) throws Exception
	{
		// The FutureTask keeps any exception from the call, including a failed assertion, and get
		// rethrows it wrapped, so the test fails on the test thread.
		final FutureTask<T> task = new FutureTask<T>( aufruf );
		SwingUtilities.invokeAndWait( task );
		return task.get();
	}

	/** Loads a saved automaton, runs it to its end and returns the window title. */
	static String lauf( String gespeichert ) throws Exception
	{
		return edt( () -> { assertTrue( z.laden( gespeichert ) ); z.übersetzen(); return main.getTitle(); } );
	}

	static String compiler( String eingabe, String automat )
	{
		// The length in the header tells where the input ends, so the input may contain newlines;
		// "(1 +\n2)" gives 7.
		return "Compiler-Kellermaschine " + eingabe.length() + "\n" + eingabe + automat;
	}

	@Test
	void modusLayoutUndDiagrammButtons() throws Exception
	{
		edt( () ->
		{
			main.radioMenuKellerautomat.doClick();
			assertSame( z.grafikKeller, main.splitPaneX1.getRightComponent() );
			main.menuTuringmaschine.doClick();
			assertSame( z.grafikBand, main.splitPaneY1.getTopComponent() );
			main.menuCompilerKellerautomat.doClick();
			assertSame( z.editorErgebnis, main.splitPaneY2.getBottomComponent() );
			assertTrue( main.menuJavaAutomat.isEnabled() );
			main.menuAssembler.doClick();
			assertSame( z.editorErgebnis, main.splitPaneX1.getRightComponent() );
			assertFalse( main.menuStep.isEnabled() );
			main.menuEndlicherCompilerAutomat.doClick();
			assertEquals( "endlicher Compiler-Automat", z.automat.name );
			main.radiomenuEndlicherAutomat.doClick();
			assertFalse( main.menuÜbersetzen.isEnabled() );
			assertSame( z.editorAutomat, main.splitPaneY1.getBottomComponent() );

			main.menuTuringmaschine.doClick();
			// Three clicks leave the diagram on; the Turing mode then has 5 buttons on the
			// diagram, and the mode change removes them.
			main.menuDiagramm.doClick();
			main.menuDiagramm.doClick();
			main.menuDiagramm.doClick();
			assertEquals( 5, z.grafikDiagramm.getComponentCount() );
			main.radioMenuKellerautomat.doClick();
			assertEquals( 0, z.grafikDiagramm.getComponentCount() );
			// Switches the diagram off again so that later tests start without it.
			main.menuDiagramm.doClick();
			return null;
		} );
	}

	@Test
	void beschreibungenDerModi() throws Exception
	{
		lauf( "endlicher Automat\n\n" + GERADE );
		assertEquals( 2, Automat.zustände.get( 1 ).eingaben.size() );
		assertSame( Automat.zustände.get( 1 ), Automat.zustände.get( 0 ).eingaben.get( 0 ).neuerZustand.zustand );
		lauf( "Kellermaschine\n\n" + ANBNCN );
		assertEquals( 3, Automat.zustände.size() );
		lauf( "Turingmaschine 0\n\n" + INKREMENT );
		assertTrue( Automat.zustände.get( 1 ).eingaben.get( 0 ).neuerZustand.links );
		lauf( compiler( "", SUMME ) );
		assertEquals( 3, Automat.zustände.get( 0 ).eingaben.size() );

		// No arrow after the input, and an arrow to a state that does not exist.
		lauf( "endlicher Automat\n\nZ0\n\ta Z1\nZ1+\n" );
		assertTrue( Automat.zustände.isEmpty() );
		lauf( "endlicher Automat\n\nZ0\n\ta -> Zx\n" );
		assertTrue( Automat.zustände.isEmpty() );
	}

	@Test
	void endlicherAutomatUndKellermaschine() throws Exception
	{
		assertTrue( lauf( "endlicher Automat\nabba\n" + GERADE ).endsWith( "akzeptiert" ) );
		assertTrue( lauf( "endlicher Automat\nab\n" + GERADE ).endsWith( "Fehler" ) );
		assertTrue( lauf( "Kellermaschine\naabbcc\n" + ANBNCN ).endsWith( "akzeptiert" ) );
		assertTrue( lauf( "Kellermaschine\naabbc\n" + ANBNCN ).endsWith( "Fehler" ) );
		assertTrue( lauf( "Kellermaschine\naabbbcc\n" + ANBNCN ).endsWith( "Fehler" ) );
		assertEquals( 4, z.quelltextEingabe.getIndex() );

		// A pop standing alone reads no input.
		assertTrue( lauf( "Kellermaschine\n\nZ0\n\t[_] -> Z1\nZ1+\n" ).endsWith( "akzeptiert" ) );

		// The breakpoint stops the run before its transition; the next step passes it.
		assertTrue( lauf( "endlicher Automat\nab\nZ0\n\ta -> Z1\nZ1\n\tb -> Z2 !\nZ2+\n" ).startsWith( "endlicher Automat – Z1 – 1 Schritte – Breakpoint" ) );
		assertEquals( "endlicher Automat – Z2 – 2 Schritte", edt( () -> { z.step(); return main.getTitle(); } ) );
	}

	@Test
	void turingmaschine() throws Exception
	{
		final String t = lauf( "Turingmaschine 0\n1011\n" + INKREMENT );
		assertTrue( t.endsWith( "Z2 – 8 Schritte – akzeptiert" ), t );
		assertEquals( "1100", z.editorEingabe.getText().trim() );
		assertTrue( lauf( "Turingmaschine 0\n111\n" + INKREMENT ).endsWith( "akzeptiert" ) );
		assertEquals( "1000", z.editorEingabe.getText().trim() );
		assertTrue( lauf( "Turingmaschine 0\n1a1\n" + INKREMENT ).endsWith( "Z0 – 1 Schritte – Fehler" ) );
	}

	@Test
	void übersetzenUndAusführen() throws Exception
	{
		lauf( compiler( "(1 + 2.5)", SUMME ) );
		// The float 2.5 goes to the data section as _x1, and the instruction reads it from memory.
		assertEquals( "section .data\n_x1  qword  2.5\n\nsection .text\nmov eax, 1\nfld qword ptr [_x1]\n", z.editorAusgabe.getText() );
		// A minus before FLOAT stays, in a data line and in a second float of an instruction.
		lauf( compiler( "2.5", "Z0\n\tFLOAT \"fadd FLOAT, -FLOAT\" *\"w dq -FLOAT\" -> Z1\nZ1+\n" ) );
		assertEquals( "section .data\n_x1  qword  2.5\nw dq -2.5\n\nsection .text\nfadd qword ptr [_x1], -2.5\n", z.editorAusgabe.getText() );
		assertTrue( lauf( "endlicher Compiler-Automat 3\n1 2Z0\n\tZAHL \"push ZAHL\" *\"n dd ZAHL\" -> Z0\n\tENDE -> Z1\nZ1+\n" ).endsWith( "akzeptiert" ) );
		assertEquals( "section .data\nn dd 1\nn dd 2\n\nsection .text\npush 1\npush 2\n", z.editorAusgabe.getText() );

		// A rejected input hands nothing on: Ergebnis still shows the stack.
		assertTrue( lauf( compiler( "((1", SUMME ) ).endsWith( "Fehler" ) );
		edt( () -> { z.ausführen(); return null; } );
		// Ergebnis shows the stack from the rejected run, one open parenthesis per line, because
		// ausführen runs nothing.
		assertEquals( "(\n(\n", z.editorErgebnis.getText() );

		lauf( "Assembler\nsection .data\nzahl dd 1\n\nsection .text\nmov eax, [zahl]\nret\n" );
		// The expected text comes from the command named by the assembler system property.
		edt( () -> { z.ausführen(); return null; } );
		assertTrue( z.editorErgebnis.getText().contains( "section .text: 2 Zeilen" ), z.editorErgebnis.getText() );
		assertTrue( z.editorErgebnis.getText().contains( "zahl" ) );
	}

	@Test
	void javaAutomat() throws Exception
	{
		lauf( compiler( "", SUMME ) );
		edt( () -> { z.javaAutomat(); return null; } );
		final Path ordner = Files.createTempDirectory( "javaautomat" );
		Files.writeString( ordner.resolve( "JavaAutomat.java" ), z.editorErgebnis.getText() );
		// An exit code of 0 means the generated source compiled.
		assertEquals( 0, ToolProvider.getSystemJavaCompiler().run( null, null, null, ordner.resolve( "JavaAutomat.java" ).toString() ) );
		assertEquals( "6", java( ordner, "1 + (2) + 3" ) );
		// An unbalanced input makes the class exit with a non-zero code, which java turns into an
		// empty string.
		assertEquals( "", java( ordner, "1 + (2 + 3" ) );
	}

	/** Runs the generated class on the input; its output, empty when it fails. */
	static String java( Path ordner, String eingabe ) throws Exception
	{
		// Starts the java launcher of the same JDK that runs the tests.
		final Process prozess = new ProcessBuilder( Path.of( System.getProperty( "java.home" ), "bin", "java" ).toString(), "-cp", ordner.toString(), "JavaAutomat" ).start();
		prozess.getOutputStream().write( eingabe.getBytes() );
		// Closing standard input marks the end of the input for the generated class.
		prozess.getOutputStream().close();
		final String ausgabe = new String( prozess.getInputStream().readAllBytes() ).trim();
		return prozess.waitFor() == 0 ? ausgabe : "";
	}

	@Test
	void speichernUndLaden() throws Exception
	{
		for( String gespeichert : new String[] { "endlicher Automat\nab\n" + GERADE, "Kellermaschine\nabc\n" + ANBNCN, "Turingmaschine 2\n1011\n" + INKREMENT,
			compiler( "(1 +\n2)", SUMME ), "endlicher Compiler-Automat 4\n1\n2\nZ0+\n", "Assembler\nmov eax, 1\n" } )
		{
			// Each text is loaded while another mode is selected and must be saved back unchanged.
			assertEquals( gespeichert, edt( () -> { main.radiomenuEndlicherAutomat.doClick(); z.laden( gespeichert ); return z.automat.getSpeichernString( z ); } ) );
		}
		// No mode accepts this text, and the selected mode stays as it was.
		assertFalse( edt( () -> z.laden( "Kellermaschine 3\nabc" ) ) );
		assertNotEquals( "Kellermaschine", z.automat.name );
	}
}
