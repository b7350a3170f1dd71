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
	 * Arguments come in another order than the fields.
	 */
	public Node(int id, int x, int y, int parent, int val, int f) {
		this.parent= parent;
		this.id= id;
		this.x= x;
		this.y= y;
		this.val=val;
		this.f = f;
	}
	int parent = -1;
	int id;
	int f;
	int x;
	int y;
	int val;
}
