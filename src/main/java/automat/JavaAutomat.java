/*
 * Builds, while a compiler mode parses its description, the source of one Java class that runs the
 * same automaton: its main reads standard input, splits it into tokens as CompilerKellerautomat.step
 * does, runs the transitions and prints the result of the Java return line on acceptance.
 */
package automat;

import automatenbeschreibung.Ausgabe;
import automatenbeschreibung.Eingabe;
import automatenbeschreibung.NeuerZustand;
import automatenbeschreibung.Pop1;
import automatenbeschreibung.Push1;
import automatenbeschreibung.Zustand;

public class JavaAutomat
{
	/**
	 * Static field declarations of the generated class, one per line.
	 */
	private final StringBuilder felder = new StringBuilder();
	/**
	 * The case labels and if-lines of the switch in the generated main, appended in the order the
	 * description is read.
	 */
	private final StringBuilder fälle = new StringBuilder();
	private String rückgabe;
	private String startzustand;
	private Zustand zustand;
	/** The input of the transition being read; null for a pop standing alone. */
	private Eingabe eingabe;
	private String bedingung;
	private StringBuilder rumpf;

	/**
	 * A variable line becomes a static field. Any other line is the result expression, and a later
	 * one replaces an earlier one.
	 */
	public void addVariableOderRückgabezeile( boolean variable, String text )
	{
		if( variable )
		{
			felder.append( "\tstatic " ).append( text ).append( '\n' );
		}
		else
		{
			rückgabe = text;
		}
	}

	public boolean enthältRückgabewert()
	{
		return rückgabe != null;
	}

	public void neuerZustand( Zustand zustand )
	{
		// The open case must get its end test and break before the next case label is written.
		zustandAbschließen();
		if( startzustand == null )
		{
			startzustand = zustand.name;
		}
		this.zustand = zustand;
		// Cleared so that a pop standing alone in this state is not tied to the previous state's
		// last input.
		eingabe = null;
		fälle.append( "\t\t\t\tcase \"" ).append( zustand.name ).append( "\":\n" );
	}

	public void neueEingabe( Eingabe eingabe )
	{
		this.eingabe = eingabe;
		bedingung = eingabeTest( eingabe );
		rumpf = new StringBuilder();
	}

	private static String eingabeTest( Eingabe eingabe )
	{
		// The literal is the receiver of equals, so a number or the end, where EINGABE is null,
		// just fails the test. For example, the word if gives "if".equals( EINGABE ).
		return eingabe.endeDerEingabe ? "ENDE" : eingabe.zahl ? "istZahl" : eingabe.gleitzahl ? "istFloat" : literal( eingabe.wort ) + ".equals( EINGABE )";
	}

	public void neuerPop( Pop1 pop )
	{
		final boolean allein = eingabe == null || ! eingabe.pop.contains( pop );
		// [_] gives keller.isEmpty(), [A] gives pop( "A", true ) and [A*] gives pop( "A", false ).
		final String test = pop.leer ? "keller.isEmpty()" : "pop( " + (! pop.popEingabe ? literal( pop.text1 ) : allein ? "null" : "EINGABE") + ", " + ! pop.elementNichtLöschen + " )";
		if( allein )
		{
			// With no open input, nächsterZustand will not advance position for this transition.
			eingabe = null;
			bedingung = test;
		}
		else
		{
			// Input x with pop [A] gives "x".equals( EINGABE ) && pop( "A", true ). The && leaves
			// the stack untouched when the input does not match.
			bedingung = eingabeTest( eingabe ) + " && " + test;
		}
		rumpf = new StringBuilder();
	}

	public void neueAusgabe( Eingabe eingabe, Ausgabe ausgabe )
	{
		neueAusgabe( ausgabe );
	}

	public void neueAusgabe( Ausgabe ausgabe )
	{
		// Only {code} outputs add Java here; other outputs add nothing.
		if( ausgabe.java )
		{
			rumpf.append( ausgabe.text ).append( ' ' );
		}
	}

	public void neuerPush( Push1 push )
	{
		rumpf.append( "keller.add( 0, " ).append( ! push.pushEingabe ? literal( push.text1 ) : eingabe == null ? "\"EINGABE\"" : "EINGABE" ).append( " ); " );
	}

	public void nächsterZustand( NeuerZustand neuerZustand )
	{
		// Only a transition with an input not ending in '*' consumes that input.
		final boolean verbrauchen = eingabe != null && ! eingabe.elementNichtLöschen;
		// The first if whose condition holds wins, and continue restarts the loop in the new
		// state. Example: if( "a".equals( EINGABE ) ) { keller.add( 0, "A" ); zustand = "q1";
		// position++; continue; }.
		fälle.append( "\t\t\t\t\tif( " ).append( bedingung ).append( " ) { " ).append( rumpf )
			.append( "zustand = \"" ).append( neuerZustand.name ).append( "\"; " ).append( verbrauchen ? "position++; " : "" ).append( "continue; }\n" );
	}

	private void zustandAbschließen()
	{
		if( zustand != null )
		{
			// An end state accepts once the input and the stack are both empty. Otherwise break
			// falls through to the exception after the switch.
			fälle.append( zustand.endzustand ? "\t\t\t\t\tif( ENDE && keller.isEmpty() ) { System.out.println( ergebnis() ); return; }\n" : "" ).append( "\t\t\t\t\tbreak;\n" );
			zustand = null;
		}
	}

	private static String literal( String text )
	{
		// Backslashes are doubled before quotes are escaped, so the backslash added for a quote is
		// not doubled again: a"b becomes "a\"b".
		return "\"" + text.replace( "\\", "\\\\" ).replace( "\"", "\\\"" ) + "\"";
	}

	public String erzeugeJavaAutomat()
	{
		zustandAbschließen();
		// Names are lowercased with Locale.GERMAN, as Eingabe.wort is, so the words compare equal.
		// A token 3.0 sets istZahl with ZAHL 3, while 3.5 sets only istFloat.
		return "import java.util.*;\nimport java.util.regex.*;\n\npublic class JavaAutomat\n{\n"
			+ "\tstatic ArrayList<String> keller = new ArrayList<>();\n" + felder + "\n"
			+ "\tstatic Object ergebnis()\n\t{\n\t\treturn " + (rückgabe == null ? "true" : rückgabe) + ";\n\t}\n\n"
			+ "\tstatic boolean pop( String s, boolean löschen )\n\t{\n"
			+ "\t\tif( keller.isEmpty() || ! Objects.equals( keller.get( 0 ), s ) ) return false;\n"
			+ "\t\tif( löschen ) keller.remove( 0 );\n\t\treturn true;\n\t}\n\n"
			+ "\tpublic static void main( String[] args ) throws Exception\n\t{\n"
			+ "\t\tArrayList<Object> eingaben = new ArrayList<>();\n"
			+ "\t\tMatcher m = Pattern.compile( \"([0-9]+(\\\\.[0-9]+)?)|([\\\\p{L}_][\\\\p{L}\\\\p{Nd}_]*)|[^ \\\\t\\\\r\\\\n]\" ).matcher( new String( System.in.readAllBytes() ) );\n"
			+ "\t\twhile( m.find() ) eingaben.add( m.group( 1 ) != null ? Double.valueOf( m.group( 1 ) ) : m.group( 3 ) != null ? m.group().toLowerCase( Locale.GERMAN ) : m.group() );\n"
			+ "\t\tString zustand = \"" + startzustand + "\";\n\t\tint position = 0;\n\t\twhile( true )\n\t\t{\n"
			+ "\t\t\tboolean ENDE = position >= eingaben.size();\n"
			+ "\t\t\tObject t = ENDE ? null : eingaben.get( position );\n"
			+ "\t\t\tString EINGABE = t instanceof String ? (String)t : null;\n"
			+ "\t\t\tdouble FLOAT = t instanceof Double ? (Double)t : Double.NaN;\n"
			+ "\t\t\tboolean istFloat = ! Double.isNaN( FLOAT ), istZahl = istFloat && FLOAT == Math.floor( FLOAT ) && FLOAT <= Integer.MAX_VALUE;\n"
			+ "\t\t\tint ZAHL = (int)FLOAT;\n"
			+ "\t\t\tswitch( zustand )\n\t\t\t{\n" + fälle + "\t\t\t}\n"
			+ "\t\t\tthrow new IllegalStateException( \"Fehler im Zustand \" + zustand + \" bei Eingabe \" + position );\n\t\t}\n\t}\n}\n";
	}
}
