/*
 * Keeps ByteSequenceKey values in an AVL tree ordered by compare(), so lookups stay logarithmic.
 * add() goes through the recursive insert(), which descends to a null slot, creates a node there
 * and then, while unwinding, checks each ancestor's balance, rotates where needed and recomputes
 * heights. find() walks down from root without changing anything.
 */
package com.telvevan.total;

/**
 * Balanced binary search tree of ByteSequenceKey values ordered by compare().
 */
public final class AvlTree
{
	/**
	 * Empty tree until the first add(); each insert may replace it, because rotations can move a
	 * different node to the top.
	 */
	private TreeNode root = null;

	private static int max(int i, int j)
	{
		return i > j ? i : j;
	}

	/**
	 * A missing child counts as -1, so a leaf has height 0 and the balance difference stays
	 * correct when one side is empty.
	 */
	private static int height(TreeNode node)
	{
		return node == null ? -1 : node.height;
	}

	public final void add(ByteSequenceKey value)
	{
		this.root = insert(value, this.root);
	}

	/**
	 * Returns the value stored in the tree that compares equal to x, not x itself, or null if none
	 * does.
	 */
	public final ByteSequenceKey find(ByteSequenceKey x)
	{
		TreeNode t = root;
		while (t != null)
		{
			if (x.compare(t.value) < 0)
			{
				t = t.left;
			}
			else if (x.compare(t.value) > 0)
			{
				t = t.right;
			}
			else
			{
				break;
			}
		}

		return t != null ? t.value : null;
	}

	/**
	 * A value that compares equal to t's value changes nothing, so the first copy of a key is the
	 * one kept.
	 */
	private TreeNode insert(ByteSequenceKey x, TreeNode t)
	{
		if (t == null)
		{
			t = new TreeNode(x);
		}
		else if (x.compare(t.value) < 0)
		{
			t.left = insert(x, t.left);
			if (height(t.left) - height(t.right) == 2)
			{
				// Example: adding 3, 2, 1 leaves 3 with left height 1 and right height -1; 1 is
				// less than 2, so one right rotation makes 2 the root. Adding 3, 1, 2 takes the
				// else branch instead, a double rotation that also makes 2 the root.
				if (x.compare(t.left.value) < 0)
				{
					t = rotateRight(t);
				}
				else
				{
					t.left = rotateLeft(t.left);
					t = rotateRight(t);
				}
			}
		}
		else if (x.compare(t.value) > 0)
		{
			t.right = insert(x, t.right);
			if (height(t.right) - height(t.left) == 2)
			{
				if (x.compare(t.right.value) > 0)
				{
					t = rotateLeft(t);
				}
				else
				{
					t.right = rotateRight(t.right);
					t = rotateLeft(t);
				}
			}
		}
		t.height = max(height(t.left), height(t.right)) + 1;
		return t;
	}

	private static TreeNode rotateRight(TreeNode t)
	{
		TreeNode t1 = t.left;
		t.left = t1.right;
		t1.right = t;
		// t must be recomputed first, because after the rotation it is t1's right child and t1's
		// height depends on it.
		t.height = max(height(t.left), height(t.right)) + 1;
		t1.height = max(height(t1.left), t.height) + 1;
		return t1;
	}

	private static TreeNode rotateLeft(TreeNode t)
	{
		TreeNode t1 = t.right;
		t.right = t1.left;
		t1.left = t;
		t.height = max(height(t.left), height(t.right)) + 1;
		t1.height = max(height(t1.right), t.height) + 1;
		return t1;
	}
}
