package main;

import java.util.regex.Pattern;

/** Constants shared by the modes. */
public class C
{
	/** A text laid out as "section .data\n<data>\nsection .text\n<code>". */
	public static final Pattern patternDataCode = Pattern.compile( "section \\.data\\n(?<data>(?:.*\\n)*?)\\nsection \\.text\\n(?<code>(?s:.*))" );

	/** The command that assembles and runs a file of assembler code. */
	public static final String assembler = System.getProperty( "assembler" );
}
