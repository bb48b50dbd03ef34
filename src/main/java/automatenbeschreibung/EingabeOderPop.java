package automatenbeschreibung;

import java.util.ArrayList;

/** What starts a transition: an input or a pop. */
public abstract class EingabeOderPop
{
	public NeuerZustand neuerZustand;
	public final ArrayList<Push> push = new ArrayList<Push>();
	public final ArrayList<Ausgabe> ausgaben = new ArrayList<Ausgabe>();
	/** The element as written, for the diagram's labels. */
	public String text;
}
