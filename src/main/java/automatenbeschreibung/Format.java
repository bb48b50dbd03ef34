package automatenbeschreibung;

/** The optional first line "Format n": the diagram's number of columns. */
public class Format
{
	public final int spalten;

	private Format( int spalten )
	{
		this.spalten = spalten;
	}

	public static Format get( Quelltext q )
	{
		final int start = q.getIndex();
		if( q.getName0().equals( "Format" ) )
		{
			q.skipspace();
			final double spalten = q.getZahl( false );
			if( ! Double.isNaN( spalten ) )
			{
				return new Format( (int)spalten );
			}
		}
		q.setIndex( start );
		return null;
	}
}
