package com.ibm.tivoli.maximo.skd.model;

/**
 * A scheduler resource (craft, labor, crew type or crew) and its values by key.
 */
public interface IMXResource
{
	/** The number under the key, 0 when there is none. */
	double getDouble(String key);

	/** The number under the key, 0 when there is none. */
	long getLong(String key);

	Object getProperty(String key);
}
