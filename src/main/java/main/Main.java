/*
 * The window. The content pane has no layout manager: the menu bar sits at its top and the
 * component that the mode lays out below it.
 */
package main;

import automat.Assembler;
import automat.Automat;
import automat.CompilerKellerautomat;
import automat.EndlicherAutomat;
import automat.EndlicherCompilerautomat;
import automat.Kellerautomat;
import automat.Turingmaschine;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class Main extends JFrame
{
	private static final long serialVersionUID = 1L;

	public final JMenuBar menuBar = new JMenuBar();
	public final JCheckBoxMenuItem menuDiagramm = new JCheckBoxMenuItem( "Diagramm" );
	public final JMenuItem menuStep = new JMenuItem( "Schritt" );
	public final JMenuItem menuAnimation = new JMenuItem( "Animation" );
	public final JMenuItem menuReset = new JMenuItem( "Reset" );
	public final JMenuItem menuÜbersetzen = new JMenuItem( "Übersetzen" );
	public final JMenuItem menuAusführen = new JMenuItem( "Ausführen" );
	public final JMenuItem menuJavaAutomat = new JMenuItem( "Java-Automat" );
	public final JRadioButtonMenuItem radiomenuEndlicherAutomat = new JRadioButtonMenuItem( "endlicher Automat" );
	public final JRadioButtonMenuItem radioMenuKellerautomat = new JRadioButtonMenuItem( "Kellermaschine" );
	public final JRadioButtonMenuItem menuTuringmaschine = new JRadioButtonMenuItem( "Turingmaschine" );
	public final JRadioButtonMenuItem menuCompilerKellerautomat = new JRadioButtonMenuItem( "Compiler-Kellermaschine" );
	public final JRadioButtonMenuItem menuEndlicherCompilerAutomat = new JRadioButtonMenuItem( "endlicher Compiler-Automat" );
	public final JRadioButtonMenuItem menuAssembler = new JRadioButtonMenuItem( "Assembler" );
	/**
	 * The modes put their components into these split panes, and the tests read them back.
	 */
	public final SplitPane splitPaneX1 = new SplitPane( JSplitPane.HORIZONTAL_SPLIT );
	public final SplitPane splitPaneY1 = new SplitPane( JSplitPane.VERTICAL_SPLIT );
	public final SplitPane splitPaneY2 = new SplitPane( JSplitPane.VERTICAL_SPLIT );

	/**
	 * Built by a field initializer before the constructor body, so the menu listeners below can
	 * refer to it.
	 */
	final Zentrale zentrale = new Zentrale( this );
	/**
	 * The component and mode from the last layout, kept so the next layout can take them down.
	 * This can differ from zentrale.automat right after a mode change.
	 */
	private JComponent komponente;
	private Automat automat;

	public Main()
	{
		final JMenu datei = new JMenu( "Datei" );
		menuItem( datei, new JMenuItem( "Öffnen…" ), e -> öffnen() );
		menuItem( datei, new JMenuItem( "Speichern…" ), e -> speichern() );
		final JMenu menuAutomat = new JMenu( "Automat" );
		final ButtonGroup gruppe = new ButtonGroup();
		// Both arrays are read by the same index, so each radio item selects the mode at its own
		// position and the two orders must match.
		final JRadioButtonMenuItem[] radios = { radiomenuEndlicherAutomat, radioMenuKellerautomat, menuTuringmaschine, menuCompilerKellerautomat, menuEndlicherCompilerAutomat, menuAssembler };
		final Automat[] automaten = { EndlicherAutomat.automat, Kellerautomat.automat, Turingmaschine.automat, CompilerKellerautomat.automat, EndlicherCompilerautomat.automat, Assembler.automat };
		for( int n = 0; n < radios.length; n++ )
		{
			// Copied into a local variable so that the lambda below captures this iteration's
			// mode.
			final Automat a = automaten[n];
			gruppe.add( radios[n] );
			menuItem( menuAutomat, radios[n], e -> zentrale.setAutomat( a ) );
		}
		final JMenu ansicht = new JMenu( "Ansicht" );
		// Stores the check box state in the shared flag before the window is laid out again, so
		// the mode's layout can read it.
		menuItem( ansicht, menuDiagramm, e -> { zentrale.diagramm = menuDiagramm.isSelected(); fensterAufbauen(); } );
		final JMenuItem fensterWechseln = new JMenuItem( "Fenster wechseln" );
		fensterWechseln.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_W, ActionEvent.CTRL_MASK ) );
		// Ctrl+W is handled by the mode itself.
		menuItem( ansicht, fensterWechseln, e -> zentrale.automat.ctrlW( zentrale ) );
		final JMenu ausführen = new JMenu( "Ausführen" );
		menuItem( ausführen, menuStep, e -> zentrale.step() );
		menuItem( ausführen, menuAnimation, e -> zentrale.animation() );
		menuItem( ausführen, menuReset, e -> zentrale.reset() );
		menuItem( ausführen, menuÜbersetzen, e -> zentrale.übersetzen() );
		menuItem( ausführen, menuAusführen, e -> zentrale.ausführen() );
		menuItem( ausführen, menuJavaAutomat, e -> zentrale.javaAutomat() );
		menuBar.add( datei );
		menuBar.add( menuAutomat );
		menuBar.add( ansicht );
		menuBar.add( ausführen );

		// With no layout manager, fensterAufbauen sets every bound itself. The menu bar is added
		// as an ordinary child rather than as the frame's menu bar, which is why its bounds are
		// set there.
		getContentPane().setLayout( null );
		add( menuBar );
		// Every size change of the content pane lays the whole window out again.
		getContentPane().addComponentListener
		(	new ComponentAdapter()
			{
				public void componentResized( ComponentEvent e )
				{
					fensterAufbauen();
				}
			}
		);
		setDefaultCloseOperation( EXIT_ON_CLOSE );
		setSize( 1000, 700 );
		// setAutomat calls fensterAufbauen, so the first layout happens here, after the menus and
		// the resize listener exist.
		zentrale.setAutomat( EndlicherAutomat.automat );
	}

	private static void menuItem( JMenu menu, JMenuItem item, ActionListener aktion )
	{
		item.addActionListener( aktion );
		menu.add( item );
	}

	/** Lays out the window for the mode, on a mode change, on the diagram check box and on resize. */
	void fensterAufbauen()
	{
		if( komponente != null )
		{
			// Removes the previous mode's component before the new one is added.
			remove( komponente );
		}
		if( automat != null )
		{
			// Buttons that the previous mode placed on the diagram are taken off and the list is
			// emptied, even when the mode stays the same. Repeated layouts therefore start without
			// old buttons, and the test expects none after a mode change.
			for( JButton button : automat.buttons )
			{
				zentrale.grafikDiagramm.remove( button );
			}
			automat.buttons.clear();
		}
		automat = zentrale.automat;
		// The content pane size is used, so the menu bar takes the full width at its preferred
		// height.
		final Dimension d = getContentPane().getSize();
		menuBar.setBounds( 0, 0, d.width, menuBar.getPreferredSize().height );
		// Every item is enabled first, and the mode then disables what it does not support, so no
		// item stays disabled from an earlier mode.
		for( JMenuItem item : new JMenuItem[] { menuDiagramm, menuStep, menuAnimation, menuReset, menuÜbersetzen, menuAusführen, menuJavaAutomat } )
		{
			item.setEnabled( true );
		}
		automat.aktiviereMenuitems( this, zentrale );
		automat.selectMenuItem( this );
		// The mode gets the height left below the menu bar and the editor font's line height, and
		// the component it returns is kept for the next removal.
		komponente = automat.fensterEinstellen( this, zentrale, new Dimension( d.width, d.height - menuBar.getHeight() ), getFontMetrics( zentrale.editorAutomat.getFont() ).getHeight() );
		repaint();
	}

	private void öffnen()
	{
		final JFileChooser chooser = new JFileChooser( "." );
		if( chooser.showOpenDialog( this ) != JFileChooser.APPROVE_OPTION )
		{
			return;
		}
		try
		{
			// laden returns false when no mode accepts the text. Bad UTF-8 makes readString throw
			// an IOException, which is shown in the dialog below.
			if( ! zentrale.laden( Files.readString( chooser.getSelectedFile().toPath(), StandardCharsets.UTF_8 ) ) )
			{
				JOptionPane.showMessageDialog( this, "Die Datei enthält keinen Automaten." );
			}
		}
		catch( IOException e )
		{
			JOptionPane.showMessageDialog( this, e.getMessage() );
		}
	}

	private void speichern()
	{
		final JFileChooser chooser = new JFileChooser( "." );
		if( chooser.showSaveDialog( this ) != JFileChooser.APPROVE_OPTION )
		{
			return;
		}
		try
		{
			// Writes the mode's save text, which the tests check comes back unchanged through
			// laden.
			Files.writeString( chooser.getSelectedFile().toPath(), zentrale.automat.getSpeichernString( zentrale ), StandardCharsets.UTF_8 );
		}
		catch( IOException e )
		{
			JOptionPane.showMessageDialog( this, e.getMessage() );
		}
	}

	public static void main( String[] args )
	{
		// The window is built and shown on the event dispatch thread.
		SwingUtilities.invokeLater( () -> new Main().setVisible( true ) );
	}
}
