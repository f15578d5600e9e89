/*
 * Declares a single getId method so objects can be identified by a string.
 */
package com.elvaria.ecchat.kits;

/**
 * 对象标识符
 * 
 */
public interface ObjectStringIdentifier {

	public String getId();
}
