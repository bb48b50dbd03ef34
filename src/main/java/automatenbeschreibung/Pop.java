package automatenbeschreibung;

/** A condition on the stack, written in brackets. */
public abstract class Pop extends EingabeOderPop
{
}
