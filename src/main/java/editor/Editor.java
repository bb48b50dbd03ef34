/*
 * A text editor with a monospaced font. Only the user's edits are reported; the changes that the
 * program makes through the methods here are not.
 */
package editor;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

public class Editor extends JScrollPane
{
	private static final long serialVersionUID = 1L;

	/** A line that ends with a state (Z) or with "-> Name ..." (NZ). */
	private static final Pattern patternZOderNz = Pattern.compile( "[\\p{L}\\d_]+\\+?[ \\t]*|.*->[ \\t]*[\\p{L}\\d_]+[ \\tRL!]*" );

	private final JTextPane textPane = new JTextPane();
	private final StyledDocument dokument = textPane.getStyledDocument();
	/**
	 * While set, Enter inserts nothing.
	 */
	private boolean einzeilig;
	private boolean zOderNzNewLineAmEnde;
	/**
	 * True while the program itself changes the text, so geändert does not report the change.
	 */
	private boolean intern;
	/**
	 * Runs after each user edit; null runs nothing.
	 */
	private Runnable änderung;

	public Editor()
	{
		setViewportView( textPane );
		textPane.setFont( new Font( Font.MONOSPACED, Font.PLAIN, 14 ) );
		setFont( textPane.getFont() );
		dokument.addDocumentListener
		(	new DocumentListener()
			{
				public void insertUpdate( DocumentEvent e )
				{
					geändert();
				}
				public void removeUpdate( DocumentEvent e )
				{
					geändert();
				}
				public void changedUpdate( DocumentEvent e )
				{
				}
			}
		);
		textPane.getInputMap().put( KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0 ), "neueZeile" );
		textPane.getActionMap().put
		(	"neueZeile",
			new AbstractAction()
			{
				private static final long serialVersionUID = 1L;

				public void actionPerformed( ActionEvent e )
				{
					if( einzeilig )
					{
						return;
					}
					final String text = getText();
					final int position = textPane.getCaretPosition();
					// Runs from just after the last newline before the caret up to the caret. On
					// the first line lastIndexOf gives -1, so the start is 0.
					final String zeile = text.substring( text.lastIndexOf( '\n', position - 1 ) + 1, position );
					// After a state line or a line ending in a target, the new line starts with a
					// tab, ready for a transition.
					textPane.replaceSelection( zOderNzNewLineAmEnde && patternZOderNz.matcher( zeile ).matches() ? "\n\t" : "\n" );
				}
			}
		);
	}

	private void geändert()
	{
		if( ! intern && änderung != null )
		{
			// Later, since the document may not be changed while it reports a change.
			SwingUtilities.invokeLater( änderung );
		}
	}

	/** Sets what runs after each edit by the user. */
	public void setÄnderung( Runnable änderung )
	{
		this.änderung = änderung;
	}

	public String getText()
	{
		try
		{
			return dokument.getText( 0, dokument.getLength() );
		}
		catch( BadLocationException e )
		{
			throw new IllegalStateException( e );
		}
	}

	public void setText( String text )
	{
		// Only the text change is flagged; moving the caret afterwards fires no document event.
		intern = true;
		textPane.setText( text );
		intern = false;
		textPane.setCaretPosition( 0 );
	}

	public void append( String text )
	{
		ersetzeText( dokument.getLength(), 0, text );
	}

	public void ersetzeText( int pos, int länge, String text )
	{
		// The finally resets intern even when an offset is bad; otherwise later user edits would
		// go unreported.
		intern = true;
		try
		{
			dokument.remove( pos, länge );
			dokument.insertString( pos, text, null );
		}
		catch( BadLocationException e )
		{
			throw new IllegalArgumentException( e );
		}
		finally
		{
			intern = false;
		}
	}

	public void cursorAnsEnde()
	{
		textPane.setCaretPosition( dokument.getLength() );
	}

	public void setEinzeilig( boolean einzeilig )
	{
		this.einzeilig = einzeilig;
	}

	public void setZOderNzNewLineAmEnde( boolean zOderNzNewLineAmEnde )
	{
		this.zOderNzNewLineAmEnde = zOderNzNewLineAmEnde;
	}

	public void syntaxHighlighting()
	{
		// Colours the whole text black, the base on which a parse colours its elements.
		syntaxHighlighting( 0, dokument.getLength(), Farben.schwarz );
	}

	public void syntaxHighlighting( int start, int länge, Color farbe )
	{
		// An empty or negative range changes nothing.
		if( länge <= 0 )
		{
			return;
		}
		final SimpleAttributeSet attribute = new SimpleAttributeSet();
		StyleConstants.setForeground( attribute, farbe );
		// false merges the attributes: only the foreground changes and the others stay.
		dokument.setCharacterAttributes( start, länge, attribute, false );
	}

	@Override
	public void requestFocus()
	{
		// Focus goes to the text pane, where the typing happens, not to the scroll pane.
		textPane.requestFocus();
	}

	@Override
	public boolean hasFocus()
	{
		return textPane.hasFocus();
	}
}
