// Stand-in of the host framework's REST layer: makes the URIs of resources; the stand-in's responses
// carry none.
package com.ibm.tivoli.maximo.oslc.provider;

public class LocalURIGenerator
{
}
