/*
 * Declares an empty public final class with no fields or methods.
 */
package com.telvevan.total;

public final class ThreatRepairer 
{
}
