/*
 * Runs the automaton editor's text as plain assembler, with no automaton parsing. Saving writes
 * the name, a newline and the editor text, and loading reverses exactly that. Loading also
 * switches the program to this mode. scan only paints the whole text black and empties the state
 * list, and getAssemblerCode hands back the editor text unchanged. The single instance is reached
 * through the static field automat, because the constructor is private.
 */
package automat;

import automatenbeschreibung.Quelltext;

import editor.Farben;

import java.awt.Dimension;

import javax.swing.JComponent;

import main.Main;
import main.Zentrale;

public class Assembler extends Automat
{
	
	private Assembler()
	{
		// The pattern part is null because erzeugeAutomat recognises its header with startsWith on
		// the name, not with the pattern.
		super ("Assembler", null);
	}

	public static final Automat automat = new Assembler ();
	
	@Override
	public String getSpeichernString (Zentrale zentrale)
	{
		return name+"\n"+zentrale.editorAutomat.getText ();
	}

	@Override
	public boolean erzeugeAutomat (Zentrale zentrale, String speicherString)
	{
		if (speicherString.startsWith (name+"\n"))
		{
			// Drops the name and its newline, for example the first 10 characters for the
			// 9-character name "Assembler".
			String text = speicherString.substring (name.length()+1);
			zentrale.editorEingabe.setEinzeilig (false);
			zentrale.editorEingabe.setText ("");
			zentrale.editorAutomat.setText (text);
			zentrale.setAutomat (this);
			// No format header is read in this mode, so a format left over from a previously
			// loaded automaton is cleared.
			format = null;
			return true;
		}
		else
		{
			return false;
		}
	}
	
	@Override
	public void aktiviereMenuitems (Main hauptfenster, Zentrale zentrale)
	{
		// Run is the only action enabled, since there are no states to step, animate, translate or
		// draw.
		hauptfenster.menuDiagramm.setEnabled (false); 
		hauptfenster.menuStep.setEnabled (false);
		hauptfenster.menuAnimation.setEnabled (false);
		hauptfenster.menuÜbersetzen.setEnabled (false);
		hauptfenster.menuAusführen.setEnabled (true);
		hauptfenster.menuReset.setEnabled (false);
		hauptfenster.menuJavaAutomat.setEnabled (false);
	}
	
	@Override
	public JComponent fensterEinstellen (Main hauptfenster, Zentrale zentrale, Dimension dFenster, int zeichenHöhe)
	{
		hauptfenster.add (hauptfenster.splitPaneX1);
		hauptfenster.splitPaneX1.setPreferredSize (dFenster);
		hauptfenster.splitPaneX1.setBounds (0, hauptfenster.menuBar.getHeight (), dFenster.width, dFenster.height);
		hauptfenster.validate ();
		hauptfenster.splitPaneX1.setLeftComponent (zentrale.editorAutomat);
		hauptfenster.splitPaneX1.setRightComponent (zentrale.editorErgebnis);
		hauptfenster.validate ();
		hauptfenster.splitPaneX1.releaseDividerLocation ();
		zentrale.editorAutomat.requestFocus ();
		zentrale.editorAutomat.setZOderNzNewLineAmEnde (false);
		return hauptfenster.splitPaneX1;
	}
	
	@Override
	public boolean scan (Quelltext quelltext)
	{
		quelltext.syntaxHighlighting (0, quelltext.src.length, Farben.schwarz);
		zustände.clear ();
		return false;			
	}
	
	@Override
	public String getAssemblerCode (Zentrale zentrale)
	{
		return zentrale.editorAutomat.getText ();
	}

	@Override
	public void selectMenuItem (Main hauptfenster)
	{
		hauptfenster.menuAssembler.setSelected (true);
	}
	
	@Override
	public void ctrlW (Zentrale zentrale)
	{
		zentrale.editorAutomat.requestFocus ();
	}
}
