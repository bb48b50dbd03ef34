package automatenbeschreibung;

/** Thrown when the description breaks the grammar. */
public class SyntaxFehler extends Exception
{
	private static final long serialVersionUID = 1L;
}
