/*
 * Integer coordinate pair that starts at (-1,-1); describe formats both values through
 * TutorialState.toLabel.
 */
package com.googlecode.mimevel;

import com.sudokustrategytutorial.tutorial.TutorialState;

public class Point
{
	int x;
	int y;
	
	public Point()
	{
		x = -1;
		y = -1;
	}
	public String describe()
	{
		return TutorialState.toLabel(x) + "," + TutorialState.toLabel(y);
	}
}
