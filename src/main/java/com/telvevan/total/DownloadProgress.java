/*
 * Two mutable int counters, both zero until something assigns them.
 */
package com.telvevan.total;

/**
 * Bytes downloaded so far out of the total.
 */
final class DownloadProgress
{
	int total;
	int current;
}
