package com.ibm.research.kitt.sdk.mas;

// Holds the copyright notices as string constants.
public class Copyright {
	/**
	 * Wrapped in two leading and two trailing newlines.
	 */
	public static final String COPYRIGHT = "\n\n" 
			+ "Licensed Materials - Property of Sample Holdings\n"
			+ "5725-S86, 5900-A0N, 5737-M66, 5900-AAA\n"
			+ "(C) Copyright Sample Holdings 2021 All Rights Reserved.\n"
			+ "US Government Users Restricted Rights - Use, duplication, or disclosure\n"
			+ "restricted by GSA ADP Schedule Contract with Sample Holdings.\n\n";
	/**
	 * The shorter notice, with the same newline padding.
	 */
	public static final String COPYRIGHT_SHORT = "\n\n"
			+ "(C) Copyright Sample Holdings 2020 All Rights Reserved.\n\n";
	
	public Copyright() { }

	
}
