// Stand-in of the host framework: the scheduler UI information handed to the layout helpers.
package com.ibm.tivoli.maximo.skd.model;

public interface ISKDUIInfo
{
}
