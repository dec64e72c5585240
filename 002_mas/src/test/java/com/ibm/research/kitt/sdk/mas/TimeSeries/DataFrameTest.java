/*
 * Checks DataFrame column alignment, every serialization round trip (map JSON, protobuf, arrays,
 * array lists, CSV), CSV reading with and without metadata rows, and DateTimeFmt parsing and
 * printing. Equality after each round trip shows that times, values, gaps and column metadata are
 * kept.
 */
package com.ibm.research.kitt.sdk.mas.TimeSeries;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

class DataFrameTest {

    /**
     * The three # rows give each column's datatype, element type and element id; their first
     * entries belong to the time column. The data rows include a negative number, NaN and the
     * literal null.
     */
    private static final String CSV = "#datatype long, double, string\n#elementType null, instance, instance\n#elementID null, p1, p1\n"
            + "Time_UTC,temp,state\n1000,-1.5,on\n2000,NaN,off\n3000,4,null\n";

    @Test
    void jobAlignConvertAndRoundTrip() {
        DataFrame read = DataFrame.fromMap("{\"tz\":\"UTC\",\"a\":{\"1\":1,\"3\":3},\"b\":{\"2\":\"x\",\"3\":\"y\"}}", null);
        // true aligns the columns on the union of their times. a has 1 and 3 and b has 2 and 3, so
        // both end with 1, 2, 3, with a's gap filled by NaN and b's by null.
        DataFrame df = new DataFrame("f", read.getColumns(), true);
        assertArrayEquals(new long[]{1, 2, 3}, df.getTimes());
        assertArrayEquals(new long[]{1, 2, 3}, df.getColumn("b").getTimes());
        assertEquals(Double.NaN, df.getValue(1, 0));
        assertNull(df.getValue(0, 1));
        // toMap prints numeric values as doubles and gaps as null.
        assertEquals("{\"tz\":\"UTC\",\"a\":{\"1\":1.0,\"2\":null,\"3\":3.0},\"b\":{\"1\":null,\"2\":\"x\",\"3\":\"y\"}}", df.toMap(null));
        assertEquals(df, DataFrame.fromProtoBuf(df.toProtoBuf()));
        assertEquals(df, DataFrame.fromArr(df.toArr(DateTimeFmt.valueOf("ISO_INSTANT")), DateTimeFmt.valueOf("ISO_INSTANT")));
        assertEquals(df, DataFrame.fromArrList(df.toArrList(null), null));
        assertEquals(df, DataFrame.fromCSV(df.toCsv(null), DateTimeFmt.valueOf("MS")));
    }

    @Test
    void csvMetadataRowsAreNotData() {
        DataFrame df = DataFrame.fromCSV(CSV, new DateTimeFmt(null));
        TimeSeriesNumeric temp = (TimeSeriesNumeric) df.getColumn("temp");
        // Only the three data rows become values; the # rows do not.
        assertEquals(3, temp.values.length);
        assertEquals(GraphElementType.instance, temp.getElementType());
        assertEquals("p1", df.getColumn("state").getElementID());
        // The literal null in the third row is read as a missing categoric value.
        assertNull(df.getValue(2, 1));
        DataFrame back = DataFrame.fromProtoBuf(df.toProtoBufDF("s", "g", false));
        assertEquals(df, back);
        assertEquals(GraphElementType.instance, back.getColumn("temp").getElementType());
        // The id key in a column map is metadata rather than a time, so only 5 and 6 become times.
        assertArrayEquals(new long[]{5, 6}, DataFrame.fromMap("{\"a\":{\"id\":\"a\",\"5\":2,\"6\":3}}", null).getColumn("a").getTimes());
        // without metadata the column kind is guessed from the values, negative numbers included
        DataFrame guessed = DataFrame.fromCSV("Time_UTC,temp,state\n1000,-1.5,on\n2000,-2,off\n3000,4,on\n", new DateTimeFmt(null));
        assertInstanceOf(TimeSeriesNumeric.class, guessed.getColumn("temp"));
        assertInstanceOf(TimeSeriesCategoric.class, guessed.getColumn("state"));
    }

    @Test
    void timeFormatsReadAndWriteTheSameInstant() {
        DateTimeFmt iso = DateTimeFmt.valueOf("ISO_INSTANT");
        assertEquals("2021-06-27T10:10:16Z", iso.asDateTime(1624788616000L, DateTimeFmt.UTC));
        assertEquals(1624788616000L, iso.readTimeStamp("2021-06-27T10:10:16Z"));
        assertEquals(1624788616000L, new DateTimeFmt("yyyy-MM-dd HH:mm:ss").readTimeStamp("2021-06-27 10:10:16"));
        assertEquals(1624788616000L, DateTimeFmt.valueOf("ISO_OFFSET_DATE_TIME").readTimeStamp("2021-06-27T12:10:16+02:00"));
        // valueOf(null) leaves lasfmt null and prints times as plain millisecond numbers, bare in
        // JSON values and quoted as map keys.
        DateTimeFmt ms = DateTimeFmt.valueOf(null);
        assertNull(ms.lasfmt);
        assertEquals("5", ms.asDateTimeJson(5, DateTimeFmt.UTC));
        assertEquals("\"5\"", ms.asDateTimeKey(5, DateTimeFmt.UTC));
        assertEquals("\"1970-01-01T00:00:00.005Z\"", iso.asDateTimeJson(5, DateTimeFmt.UTC));
        assertTrue(DateTimeFmt.timefmts.containsAll(List.of("MS", "ISO_INSTANT")));
    }
}
