// Stand-in of the host framework: a range from a start to an end value.
package com.ibm.tivoli.maximo.util;

public class Range<T>
{
    private final T start;
    private final T end;

    public Range(T start, T end)
    {
        this.start = start;
        this.end = end;
    }

    public T getStart()
    {
        return start;
    }

    public T getEnd()
    {
        return end;
    }
}
