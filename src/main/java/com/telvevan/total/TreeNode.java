package com.telvevan.total;

/**
 * Binary tree node holding a ByteSequenceKey. Children start null, and height is kept up by the code
 * that builds the tree.
 */
final class TreeNode {
	public int height;
	public TreeNode left = null;
	public TreeNode right = null;
	public ByteSequenceKey value;

	TreeNode(final ByteSequenceKey val) {
		value = val;
	}
}
