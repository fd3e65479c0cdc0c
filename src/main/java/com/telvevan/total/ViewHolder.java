/*
 * item is null until the first bind and is replaced on each bind after that.
 */
package com.telvevan.total;

/**
 * Base of the row holders: the row's item, set by HolderBaseAdapter when the row is bound.
 */
class ViewHolder {
	Object item;
}
