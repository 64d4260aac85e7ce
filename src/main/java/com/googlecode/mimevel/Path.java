/*
 * Fixed buffer of 1024 integer points forming one stroke, where pointCount is the index of the
 * last filled point. The default and array constructors leave index 0 at (-1,-1) and put the first
 * point at index 1, which is why CanvasRenderer.drawPath starts at 1.
 */
package com.googlecode.mimevel;

public class Path
{
	Point[] points;
	int pointCount;
	int capacity;
	public Path()
	{
		points = new Point[1024];
		for (int index = 0; index < (points.length - 1); index++)
			points[index] = new Point();
		pointCount = 0;
		capacity = 1000;

	}
	public Path(Path p)
	{
		points = new Point[1024];
		for (int index = 0; index < (points.length - 1); index++)
		{
			points[index] = new Point();
			if (index <= p.pointCount)
			{
				points[index].x = p.points[index].x;
				points[index].y = p.points[index].y;
				pointCount = index;
			}
		}
		capacity = p.capacity;

	}
	public Path(float[] input)
	{
		points = new Point[1024];
		pointCount = 0;
		int index2 = 0;
		for (int index = 0; index < (points.length - 1); index++)
		{
			points[index] = new Point();
			if (index > 0 && index2 < input.length)
			{
				points[index].x = (int)(input[index2++]);
				points[index].y = (int)input[index2++];
				pointCount++;
			}
		}
		if (pointCount < 1000)
		{
			capacity = 1000;
		}
		else
		{
			capacity = pointCount;
		}

	}
	public void addPoint(int x, int y)
	{
		// Stops at capacity and skips a point equal to the last one stored, so adding (5,5) twice
		// in a row keeps it once.
		if (pointCount < capacity)
		{
			if (points[pointCount].x != x || points[pointCount].y != y)
			{
				pointCount++;
				points[pointCount].x = x;
				points[pointCount].y = y;
			}
		}
	}
}
