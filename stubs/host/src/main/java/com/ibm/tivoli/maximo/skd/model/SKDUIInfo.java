// Stand-in of the host framework: the scheduler UI information of a mini-app.
package com.ibm.tivoli.maximo.skd.model;

public class SKDUIInfo implements ISKDUIInfo
{
}
