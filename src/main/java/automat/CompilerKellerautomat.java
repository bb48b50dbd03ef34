/*
 * Implements a push-down compiler: scan parses the automaton text into states and their
 * transitions, and step runs one transition at a time over the text in the input editor. scan
 * builds each state's entries, which are inputs, input pops or bare pops, each with outputs,
 * pushes and a target state. Every parsed element is mirrored into a JavaAutomat. step reads one
 * token, takes the first matching entry of the current state and appends its outputs to an
 * assembler listing. It also pushes onto the string stack keller and moves to the next state. The
 * stack, the float label counter x and the listing are instance state, created on the first step
 * after zentrale.quelltextEingabe is null.
 */
package automat;

import automatenbeschreibung.Ausgabe;
import automatenbeschreibung.Eingabe;
import automatenbeschreibung.EingabeOderPop;
import automatenbeschreibung.Format;
import automatenbeschreibung.JavaAusgabe;
import automatenbeschreibung.NeuerZustand;
import automatenbeschreibung.Pop;
import automatenbeschreibung.Pop1;
import automatenbeschreibung.Push;
import automatenbeschreibung.Push1;
import automatenbeschreibung.Quelltext;
import automatenbeschreibung.SyntaxFehler;
import automatenbeschreibung.Zustand;

import editor.Farben;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;

import main.C;
import main.Main;
import main.Zentrale;

public class CompilerKellerautomat extends Automat
{
	private final static String patternrestnachname = " (?<laengeeingabe>\\d+)";
	
	public final static Automat automat = new CompilerKellerautomat ();
	
	private CompilerKellerautomat ()
	{
		super ("Compiler-Kellermaschine", patternrestnachname);
	}
	
	protected CompilerKellerautomat (String name)
	{
		super (name, patternrestnachname);
	}

	@Override
	public String getSpeichernString (Zentrale zentrale)
	{
		// The header holds the input length so erzeugeAutomat can split input and automaton text,
		// which follow each other with no separator.
		return name+" "+zentrale.editorEingabe.getText ().length ()+"\n"+zentrale.editorEingabe.getText ()+zentrale.editorAutomat.getText ();
	}
	
	@Override
	public boolean erzeugeAutomat (Zentrale zentrale, String speicherString)
	{
		int idx = speicherString.indexOf ('\n');
		
		if (idx >= 0)
		{
			Matcher m = pattern.matcher (speicherString.substring (0, idx));
			if (m.matches ())
			{
				int laengeeingabe = Integer.decode (m.group ("laengeeingabe"));
				String text = speicherString.substring (idx+1);
				if (text.length () >= laengeeingabe)
				{
					zentrale.editorEingabe.setEinzeilig (false);
					// For example, the header "Compiler-Kellermaschine 2" with the text "ab..."
					// puts "ab" into the input editor and the rest into the automaton editor.
					zentrale.editorEingabe.setText (text.substring (0, laengeeingabe));
					zentrale.editorAutomat.setText (text.substring (laengeeingabe));
					zentrale.setAutomat (this);
					return true;
				}
				else
				{
					return false;
				}
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
	}
	
	@Override
	public JComponent fensterEinstellen (Main hauptfenster, Zentrale zentrale, Dimension dFenster, int zeichenHöhe)
	{
		hauptfenster.add (hauptfenster.splitPaneX1);
		hauptfenster.splitPaneX1.setPreferredSize (dFenster);
		hauptfenster.splitPaneX1.setBounds (0, hauptfenster.menuBar.getHeight (), dFenster.width, dFenster.height);
		hauptfenster.validate ();
		hauptfenster.splitPaneX1.setLeftComponent (zentrale.diagramm ? zentrale.grafikDiagramm : zentrale.editorAutomat);
		hauptfenster.splitPaneX1.setRightComponent (hauptfenster.splitPaneY1);
		hauptfenster.splitPaneY1.setTopComponent (zentrale.editorEingabe);
		zentrale.editorEingabe.setEinzeilig (false);
		hauptfenster.splitPaneY1.setBottomComponent (hauptfenster.splitPaneY2);
		hauptfenster.splitPaneY2.setTopComponent (zentrale.editorAusgabe);
		hauptfenster.splitPaneY2.setBottomComponent (zentrale.editorErgebnis);
		hauptfenster.validate ();
		hauptfenster.splitPaneX1.releaseDividerLocation ();
		hauptfenster.validate ();
		hauptfenster.splitPaneY1.releaseDividerLocation ();
		hauptfenster.validate ();
		hauptfenster.splitPaneY2.releaseDividerLocation ();
		if (zentrale.diagramm)
		{
			zentrale.grafikDiagramm.bestimmeBereich ();
			zentrale.editorEingabe.requestFocus ();
		}
		else
		{
			zentrale.editorAutomat.requestFocus ();
			zentrale.editorAutomat.setZOderNzNewLineAmEnde (true);
		}
		
		return hauptfenster.splitPaneX1;
	}
	
	@Override
	public boolean scan (Quelltext quelltext)
	{
		zustände.clear ();
		quelltext.startSyntaxHighlighting ();
		javaAutomat = new JavaAutomat ();
		
		try
		{
			format = Format.get (quelltext);
			
			while (!quelltext.dokumentende ())
			{
				if (quelltext.leereZeile ())
				{
					quelltext.getNeueZeile ();
					continue;
				}
				JavaAusgabe javaAusgabe;
				if ((javaAusgabe = JavaAusgabe.get (quelltext)) != null)
				{
					// Java lines are recorded as variables or return lines, and zustände.isEmpty()
					// tells JavaAutomat whether any state has been parsed yet.
					javaAutomat.addVariableOderRückgabezeile (zustände.isEmpty (), javaAusgabe.text);
					continue;
				}
				// Once a return line exists, a further state line is a syntax error.
				if (javaAutomat.enthältRückgabewert ())
					throw new SyntaxFehler ();
				Zustand zustand;
				Eingabe eingabe;
				if ((zustand = Zustand.get (quelltext, zustände)) == null)
					throw new SyntaxFehler ();
				zustände.add (zustand);
				javaAutomat.neuerZustand (zustand);
				// Eingaben und Pops eines Zustands in beliebiger Reihenfolge
				while (true)
				{
					if ((eingabe = Eingabe.get (quelltext, true, true, false)) != null)
					{
						zustand.eingaben.add (eingabe);
						javaAutomat.neueEingabe (eingabe);
						Pop1 pop;
						// Each pop of this input needs its own outputs, pushes and target state.
						while ((pop = Pop1.get (quelltext, false)) != null)
						{
							eingabe.pop.add (pop);
							javaAutomat.neuerPop (pop);
							while (true)
							{
								Ausgabe ausgabe;
								Push1 push;
								if ((ausgabe = Ausgabe.get (quelltext, true)) != null)
								{
									pop.ausgaben.add (ausgabe);
									javaAutomat.neueAusgabe (eingabe, ausgabe);
								}
								else if ((push = Push1.get (quelltext)) != null)
								{
									pop.push.add (push);
									javaAutomat.neuerPush (push);
								}
								else
									break;
							}
							if ((pop.neuerZustand = NeuerZustand.get (quelltext, false)) == null)
								throw new SyntaxFehler ();
							javaAutomat.nächsterZustand (pop.neuerZustand);
						}
						// An input without pops carries its outputs and pushes itself and must
						// name a target state.
						if (eingabe.pop.isEmpty ())
						{
							while (true)
							{
								Ausgabe ausgabe;
								Push1 push;
								if ((ausgabe = Ausgabe.get (quelltext, true)) != null)
								{
									eingabe.ausgaben.add (ausgabe);
									javaAutomat.neueAusgabe (eingabe, ausgabe);
								}
								else if ((push = Push1.get (quelltext)) != null)
								{
									eingabe.push.add (push);
									javaAutomat.neuerPush (push);
								}
								else
									break;
							}
							if ((eingabe.neuerZustand = NeuerZustand.get (quelltext, false)) == null)
								throw new SyntaxFehler ();
							javaAutomat.nächsterZustand (eingabe.neuerZustand);
						}
						continue;
					}
					Pop1 pop;
					if ((pop = Pop1.get (quelltext, true)) == null)
						break;
					// A pop at state level consumes no input, so the one-argument neueAusgabe is
					// used for its outputs.
					zustand.eingaben.add (pop);
					javaAutomat.neuerPop (pop);
					while (true)
					{
						Ausgabe ausgabe;
						Push1 push;
						if ((ausgabe = Ausgabe.get (quelltext, true)) != null)
						{
							javaAutomat.neueAusgabe (ausgabe);
							pop.ausgaben.add (ausgabe);
						}
						else if ((push = Push1.get (quelltext)) != null)
						{
							javaAutomat.neuerPush (push);
							pop.push.add (push);
						}
						else
							break;
					}
					if ((pop.neuerZustand = NeuerZustand.get (quelltext, false)) == null)
						throw new SyntaxFehler ();
					javaAutomat.nächsterZustand (pop.neuerZustand);
				}
			}
		}
		catch (SyntaxFehler e)
		{
			// After a syntax error no states are kept, and the state check and end of highlighting
			// still run.
			zustände.clear ();
		}
		kontrolliereZustände (quelltext);
			
		quelltext.endSyntaxHighlighting ();
		return false;			
	}
	
	/**
	 * Stack with the top at index 0, because push inserts at 0; its length is capped at 1000.
	 */
	private ArrayList<String> keller; 
	
	/**
	 * Counter for generated float data labels _x1, _x2 and so on; reset sets it back to 0.
	 */
	private int x;
	/**
	 * Assembler listing built up across steps.
	 */
	private String ausgabeText;
	
	private void kellerAusgeben (Zentrale zentrale)
	{
		zentrale.editorErgebnis.setText ("");
		// Shows at most the top 100 stack entries.
		for (int n=0; n<100 && n<keller.size (); n++)
			zentrale.editorErgebnis.append (keller.get (n)+"\n");
	}
	
	@Override
	public void reset ()
	{
		x = 0;
	}
	
	@Override
	public boolean step (Zentrale zentrale, boolean ignoriereBreakpoint)
	{
			// There is nothing to run without a current state or after an error, so animation
			// stops.
			if (zentrale.aktuellZustand == null || zentrale.aktuellFehler)
			{
				zentrale.animation = false;
				return false;
			}
			zentrale.aktuellNeuerZustand = null;
				if (zentrale.fertig)
				return false;

			// The first step after the input was reset sets up the stack, the output and the
			// listing.
			if (zentrale.quelltextEingabe == null)
			{
				zentrale.quelltextEingabe = new Quelltext (zentrale.editorEingabe);
				keller = new ArrayList<String> ();
				zentrale.editorAusgabe.setText ("");
				kellerAusgeben (zentrale);
				ausgabeText = "";
			}

			// The start of the token is kept so the input can be rewound when a breakpoint hits, a
			// pop consumes nothing or no entry matches.
			int idx = zentrale.quelltextEingabe.getIndex ();
			boolean ende = false;
			double eingabeZahl = Double.NaN;
			double eingabeFloat = Double.NaN;
			String eingabeString = null;
			while (zentrale.quelltextEingabe.zeilenende ()) 
				if (!zentrale.quelltextEingabe.getNeueZeile ())
				{
					ende = true;
					break;
				}
			if (!ende)
			{
				zentrale.quelltextEingabe.skipspace ();
			
				// A whole number up to Integer.MAX_VALUE sets both values; for example "12" gives
				// 12.0 for both, while "1.5" sets only eingabeFloat.
				if (zentrale.quelltextEingabe.isDigit () && !Double.isNaN (eingabeFloat = zentrale.quelltextEingabe.getZahl (false)))
					if (eingabeFloat == Math.floor (eingabeFloat) && eingabeFloat <= Integer.MAX_VALUE)
						eingabeZahl = eingabeFloat;
				// Anything that is not a number becomes a name, lowercased in the German locale,
				// or else one single character.
				if (Double.isNaN (eingabeFloat))
					if (zentrale.quelltextEingabe.isNameStart ())
						eingabeString = zentrale.quelltextEingabe.getName0 ().toLowerCase (Locale.GERMAN);
					else
						eingabeString = Character.toString (zentrale.quelltextEingabe.getChar0 ());
			}
			
			boolean endeDerEingabe = ende;
			EingabeOderPop eingabeOderPop = null;
			boolean eingabeNichtLöschen = false;
			// Used as the pushed text when a state-level pop pushes the input.
			String eingabeText = "EINGABE";
			// Entries are tried in their written order and the first match wins.
			l2: for (EingabeOderPop eOp: zentrale.aktuellZustand.eingaben)
				if (eOp instanceof Pop1)
				{
					if (((Pop1)eOp).matches (keller, null))
					{
						kellerAusgeben (zentrale);
						eingabeFloat = Double.NaN;
						eingabeZahl = Double.NaN;
						// A state-level pop reads no input, so the token is given back and no ZAHL
						// or FLOAT is replaced.
						zentrale.quelltextEingabe.setIndex (idx);
						ende = false;
						eingabeOderPop = eOp;
						break;
					}
				}
				else if (eOp instanceof Eingabe)
				{
					Eingabe eingabe = (Eingabe)eOp; 
					if (eingabe.matches (eingabeString, !Double.isNaN (eingabeZahl), !Double.isNaN (eingabeFloat), endeDerEingabe))
					{
						// An input that matches but has none of its pops matching the stack falls
						// through to the next entry.
						if (eingabe.pop.size () > 0)
						{
							for (Pop p: eingabe.pop)
								if (((Pop1)p).matches (keller, eingabeString))
								{
									kellerAusgeben (zentrale);
									eingabeOderPop = p;
									eingabeNichtLöschen = eingabe.elementNichtLöschen;
									eingabeText = eingabeString;
									break l2;
								}
						}
						else
						{
							eingabeOderPop = eingabe;
							eingabeNichtLöschen = eingabe.elementNichtLöschen;
							eingabeText = eingabeString;
							break;
						}
					}
				}
			
			if (eingabeOderPop != null)
			{
				// At a breakpoint the input is rewound and nothing is applied, so the same
				// transition runs on the next step.
				if (eingabeOderPop.neuerZustand.breakpoint && !ignoriereBreakpoint)
				{
					zentrale.quelltextEingabe.setIndex (idx);
					zentrale.animation = false;
					zentrale.aktuellStopp = true;
					zentrale.aktuellNeuerZustand = null;
					return false;
				}
				zentrale.aktuellNeuerZustand = eingabeOderPop.neuerZustand;
				for (Ausgabe ausgabe: eingabeOderPop.ausgaben)
					if (ausgabeText.length () <= 32767)
					{
						if (!ausgabe.java)
						{
							String text = ausgabe.text;
							if (!Double.isNaN (eingabeZahl))
							{
								Matcher mZahl;
								// The greedy pattern replaces the last ZAHL first, and the loop
								// repeats until none is left. ZAHL needs a non-letter before it,
								// so ZAHL at the very start of a line stays. For example, "mov
								// eax, ZAHL" with input 7 becomes "mov eax, 7".
								while ((mZahl = patternZahl.matcher (text)).matches ())
									text = mZahl.group ("anfang")+Integer.toString ((int)eingabeZahl)+mZahl.group ("ende");
							}
							boolean floatstern = false;
							if (!Double.isNaN (eingabeFloat))
								if (ausgabe.stern)
								{
									Matcher mFloat;
									while ((mFloat = patternFloat.matcher (text)).matches ())
									{
										text = mFloat.group ("anfang")+mFloat.group ("minus")+Double.toString (eingabeFloat)+mFloat.group ("ende");
									}
								}
								else
								{
									// Without the star, the first FLOAT becomes a memory operand
									// and a data line is built. For example, with x = 3, input 2.5
									// and "fld -FLOAT", the code line is "fld qword ptr [_x3]" and
									// the data line is "_x3  qword  -2.5".
									Matcher mFloat;
									if ((mFloat = patternFloat.matcher (text)).matches ())
									{
										x++;
										String text2 = mFloat.group ("anfang")+"qword ptr [_x"+x+"]"+mFloat.group ("ende");
										Matcher mFloat2;
										while ((mFloat2 = patternFloat.matcher (text2)).matches ())
											text2 = mFloat2.group ("anfang")+mFloat2.group ("minus")+Double.toString (eingabeFloat)+mFloat2.group ("ende");
										if (!ausgabe.java)
											ausgabeText = ausgabeText+text2+'\n';
										text = "_x"+(x<10?x+" ":Integer.valueOf (x))+" qword  "+mFloat.group ("minus")+Double.toString (eingabeFloat);
										floatstern = true;
									}
								}
							// A data line is merged into the .data part when the listing already
							// matches C.patternDataCode. Otherwise a new .data section goes in
							// front and everything so far becomes the .text part.
							if (ausgabe.stern || floatstern)
							{
								Matcher m = C.patternDataCode.matcher (ausgabeText);
								if (m.matches ())
									ausgabeText = "section .data\n"+
									              m.group ("data")+
																text+"\n"+
									              "\n"+
										            "section .text\n"+
									              m.group ("code");
								else
									ausgabeText = "section .data\n"+
									              text+"\n"+
									              "\n"+
										            "section .text\n"+
									              ausgabeText;
							}
							else
								ausgabeText = ausgabeText+text+'\n';
						}			
								
						zentrale.editorAusgabe.setText (ausgabeText);
						zentrale.editorAusgabe.cursorAnsEnde ();
					}
				
				// Each push is inserted at index 0, so the last push of the list ends on top.
				for (Push push: eingabeOderPop.push)
				{
					keller.add (0, ((Push1)push).pushEingabe?eingabeText:push.text1);
					if (keller.size () > 1000)
						keller.remove (1000);
					kellerAusgeben (zentrale);
				}

				// An input that is not to be removed is rewound so the next step reads it again.
				// Otherwise the consumed text is coloured as accepted.
				if (eingabeNichtLöschen)
					zentrale.quelltextEingabe.setIndex (idx);
				else
				{
					zentrale.quelltextEingabe.skipspace ();
					zentrale.quelltextEingabe.syntaxHighlighting (idx, zentrale.quelltextEingabe.getIndex (), Farben.eingabeOk);			
				}
				zentrale.aktuellZustand = zentrale.aktuellNeuerZustand.zustand;
				zentrale.schritte++;
				return true;
			}
			else
				if (ende)
				{
					// Running out of input is accepted only in an end state with an empty stack.
					if (!zentrale.aktuellZustand.endzustand || keller.size () > 0)
						zentrale.aktuellFehler = true;
					else
						zentrale.fertig = true;
							
					return false;				
				}
				else
				{
					// No entry matched, so the rest of the input is marked as an error and the
					// position goes back to the token start.
					zentrale.quelltextEingabe.syntaxHighlighting (idx, zentrale.quelltextEingabe.src.length, Farben.eingabeFehler);
					zentrale.quelltextEingabe.setIndex (idx);
					zentrale.aktuellFehler = true;
							
					return false;				
				}
	}
	
	@Override
	public void syntaxHighlightingEingabe (Zentrale zentrale)
	{
		if (zentrale.quelltextEingabe != null)
		{
			// Text before the read position is coloured as accepted, and the rest as an error or
			// as black.
			zentrale.quelltextEingabe.syntaxHighlighting (0, zentrale.quelltextEingabe.getIndex (), Farben.eingabeOk);
			zentrale.quelltextEingabe.syntaxHighlighting (zentrale.quelltextEingabe.getIndex (), zentrale.quelltextEingabe.src.length, zentrale.aktuellFehler ? Farben.eingabeFehler : Farben.schwarz);
		}
		else
			zentrale.editorEingabe.syntaxHighlighting ();
	}
	
	@Override
	public String getAssemblerCode (Zentrale zentrale)
	{
		return zentrale.editorAusgabe.getText ();
	}

	@Override
	public void selectMenuItem (Main hauptfenster)
	{
		hauptfenster.menuCompilerKellerautomat.setSelected (true);
	}
	
	protected JavaAutomat javaAutomat;

	@Override
	public String erzeugeJavaAutomat ()
	{
		// No Java code is produced when scan found no states, which includes the case after a
		// syntax error.
		return zustände.isEmpty () ? null : javaAutomat.erzeugeJavaAutomat ();
	}
	
	@Override
	public void ctrlW (Zentrale zentrale)
	{
		// Switches focus to the automaton editor, or back to the input editor when it already has
		// focus or the diagram is shown.
		if (!zentrale.diagramm && !zentrale.editorAutomat.hasFocus ())
			zentrale.editorAutomat.requestFocus ();
		else
			zentrale.editorEingabe.requestFocus ();
	}
	
	/**
	 * Both patterns ignore case. FLOAT keeps an optional leading minus in its own group, and its
	 * lazy start matches the first occurrence.
	 */
	public static final Pattern patternZahl = Pattern.compile ("(?<anfang>.*[^a-zA-Z])ZAHL(?<ende>([^a-zA-Z].*)?)", Pattern.CASE_INSENSITIVE);
	public static final Pattern patternFloat = Pattern.compile ("(?<anfang>.*?[^a-zA-Z])(?<minus>-?)FLOAT(?<ende>([^a-zA-Z].*)?)", Pattern.CASE_INSENSITIVE);
}
