package com.lorberio.january;

/*
 * For the A* algoritm, and it's priority queue
 *    f
 * id x,y
 *   parent
 *   val
 */
public class Node {
	/**
	 * Arguments differ from field order: src becomes id and p becomes parent.
	 */
	public Node(int src, int x, int y, int p, int v, int f) {
		this.parent= p;
		this.id= src;
		this.x= x;
		this.y= y;
		this.val=v;
		this.f = f;
	}
	int parent = -1;
	int id;
	int f;
	int x;
	int y;
	int val;
}
