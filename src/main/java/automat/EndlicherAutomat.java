/*
 * Adds a finite automaton mode on top of Kellerautomat, with a single-line input. scan accepts
 * only states whose inputs each need a target state, with no pops, pushes or outputs. A syntax
 * error empties the state list before the states are checked. The window puts the input above the
 * automaton text or the diagram, and the divider is fixed to one line of text.
 */
package automat;

import automatenbeschreibung.Eingabe;
import automatenbeschreibung.Format;
import automatenbeschreibung.NeuerZustand;
import automatenbeschreibung.Quelltext;
import automatenbeschreibung.SyntaxFehler;
import automatenbeschreibung.Zustand;

import java.awt.Dimension;

import javax.swing.JComponent;

import main.Main;
import main.Zentrale;

public class EndlicherAutomat extends Kellerautomat
{
	public static Automat automat = new EndlicherAutomat ();
	
	private EndlicherAutomat ()
	{
		super ("endlicher Automat");
	}
	
	@Override
	public String getSpeichernString (Zentrale zentrale)
	{
		// Newlines are removed from the input because the input editor is single-line here. The
		// newline after the input then separates it from the automaton text.
		return name+"\n"+zentrale.editorEingabe.getText ().replace ("\n", "")+"\n"+zentrale.editorAutomat.getText ();
	}

	@Override
	public boolean scan (Quelltext quelltext)
	{
		zustände.clear ();
		quelltext.startSyntaxHighlighting ();
		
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
				Zustand zustand;
				Eingabe eingabe;
				if ((zustand = Zustand.get (quelltext, zustände)) == null)
					throw new SyntaxFehler ();
				zustände.add (zustand);
				// Any number of inputs may follow a state, and each must be followed by a target
				// state or a syntax error is thrown.
				while ((eingabe = Eingabe.get (quelltext, false, true, true)) != null)
				{
					zustand.eingaben.add (eingabe);
					if ((eingabe.neuerZustand = NeuerZustand.get (quelltext, false)) == null)
						throw new SyntaxFehler ();
				}
			}
		}
		catch (SyntaxFehler e)
		{
			zustände.clear ();
		}
		kontrolliereZustände (quelltext);

		quelltext.endSyntaxHighlighting ();
		return false;			
	}

	@Override
	public JComponent fensterEinstellen (Main hauptfenster, Zentrale zentrale, Dimension dFenster, int zeichenHöhe)
	{
		hauptfenster.add (hauptfenster.splitPaneY1);
		hauptfenster.splitPaneY1.setPreferredSize (dFenster);
		hauptfenster.splitPaneY1.setBounds (0, hauptfenster.menuBar.getHeight (), dFenster.width, dFenster.height);
		hauptfenster.validate ();
		hauptfenster.splitPaneY1.setTopComponent (zentrale.editorEingabe);
		zentrale.editorEingabe.setEinzeilig (true);
		hauptfenster.splitPaneY1.setBottomComponent (zentrale.diagramm ? zentrale.grafikDiagramm : zentrale.editorAutomat);
		hauptfenster.validate ();
		// The divider sits at the character height plus 13 pixels, so the input pane shows a
		// single line.
		hauptfenster.splitPaneY1.fixDividerLocation (zeichenHöhe+13);

		if (zentrale.diagramm)
		{
			zentrale.grafikDiagramm.bestimmeBereich ();
			zentrale.editorEingabe.requestFocus ();
		}
		else
		{
			zentrale.editorAutomat.requestFocus ();
		}
		return hauptfenster.splitPaneY1;
	}
	
	@Override
	public void selectMenuItem (Main hauptfenster)
	{
		hauptfenster.radiomenuEndlicherAutomat.setSelected (true);
	}
}
