/*
 * Specialises the KITT reasoning builder for MAS so that search() hands out a
 * MAS_Reasoning_Builder_Search tied to this builder.
 */
package com.ibm.research.kitt.sdk.mas;

import org.jetbrains.annotations.NotNull;

public class MAS_Reasoning_Builder extends KITT_Reasoning_Builder<MAS_Reasoning_Builder> {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n5725-S86, 5900-A0N, 5737-M66, 5900-AAA\n(C) Copyright Example Corp. 2021 All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication, or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	
    public MAS_Reasoning_Builder(@NotNull MAS_Core api) {
        super(api);
    }

    @Override
    public MAS_Reasoning_Builder_Search search() {
        // Each call replaces the inherited search field with a new object; the cast holds because
        // that field was just assigned.
        search = new MAS_Reasoning_Builder_Search(this);
        return (MAS_Reasoning_Builder_Search)search;
    }

}
