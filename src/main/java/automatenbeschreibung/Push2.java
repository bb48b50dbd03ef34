/*
 * Parses one push token for the two stacks, split at its first '|': A|B gives A and B, |B gives
 * null and B, and A or A| gives A and null.
 */
package automatenbeschreibung;

import editor.Farben;

/** A push onto the two stacks: A, A|B or |B. */
public class Push2 extends Push
{
	public String text2;

	public static Push2 get( Quelltext q )
	{
		final int start = q.getIndex();
		q.skipspace();
		final int anfang = q.getIndex();
		final String token = q.getToken();
		final int strich = token.indexOf( '|' );
		// An empty token, a lone '|' or an arrow is no push, and the index is restored.
		if( token.isEmpty() || token.equals( "|" ) || token.startsWith( "->" ) )
		{
			q.setIndex( start );
			return null;
		}
		final Push2 push = new Push2();
		push.text1 = strich == 0 ? null : strich < 0 ? token : token.substring( 0, strich );
		push.text2 = strich < 0 || strich == token.length() - 1 ? null : token.substring( strich + 1 );
		q.syntaxHighlighting( anfang, q.getIndex(), Farben.keller );
		return push;
	}
}
