/*
 * Plain pair built once per menu row; code and text are stored as given, without checks.
 */
package com.telvevan.total;

/**
 * Value pair of an int code and display text for one report menu row.
 */
final class ReportMenuItem {
    	int code;
    	String text;
    	public ReportMenuItem(final int code,final String text){
    		this.code=code;
    		this.text=text;
    	}    
    }
