package main;

import javax.swing.JSplitPane;

/** A split pane whose divider can be fixed in place. */
public class SplitPane extends JSplitPane
{
	private static final long serialVersionUID = 1L;

	public SplitPane( int orientation )
	{
		super( orientation );
	}

	public void fixDividerLocation( int position )
	{
		// A disabled split pane does not let its divider be dragged.
		setEnabled( false );
		setDividerLocation( position );
	}

	public void releaseDividerLocation()
	{
		setEnabled( true );
		setDividerLocation( 0.5 );
	}
}
