/*
 * Two ways a file path can be given: absolute or relative.
 */
package com.telvevan.total;

/**
 * This enum defines two available options for file paths 
 *
 */
enum PathMode {
	ABSOLUTE,RELATIVE
}
