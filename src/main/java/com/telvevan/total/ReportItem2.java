package com.telvevan.total;

/**
 * Value pair of an int code and display text for one report menu row.
 */
final class ReportItem2 {
    	int code;
    	String text;
    	public ReportItem2(final int code,final String text){
    		this.code=code;
    		this.text=text;
    	}    
    }
