package automatenbeschreibung;

/** What a transition pushes onto the stack. */
public abstract class Push
{
	public String text1;
}
