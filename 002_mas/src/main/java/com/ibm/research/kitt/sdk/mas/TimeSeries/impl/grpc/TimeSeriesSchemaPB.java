/*
 * Holds the protobuf file descriptor for a schema of time-series messages. For each of its
 * fourteen message types, it also holds that type's descriptor and its field-accessor table. A
 * static initializer builds all of it once, when the class loads. It first parses descriptorData
 * into the file descriptor, with the Empty type's file as the only dependency. It then takes each
 * message descriptor by its position and pairs it with the camel-cased field names that its
 * accessor table needs. Extension registration does nothing, because neither overload adds
 * anything to the registry.
 */
package com.ibm.research.kitt.sdk.mas.TimeSeries.impl.grpc;

/**
 * Only static members. The private constructor below means the class is never instantiated and
 * serves only as a holder for shared descriptor state.
 */
public final class TimeSeriesSchemaPB  {
    /**
     * A compile-time constant, so any class that reads it gets the text inlined at compile time
     * rather than loading this class.
     */
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp.\n(C) Copyright Example Corp. All Rights Reserved.\n\n";
    private TimeSeriesSchemaPB() {}
    /**
     * The body is empty and the parameter is never read, so any registry passes through unchanged.
     * A null argument does not throw either.
     */
    public static void registerAllExtensions(
        com.google.protobuf.ExtensionRegistryLite registry) {
    }

    public static void registerAllExtensions(
        com.google.protobuf.ExtensionRegistry registry) {
        // The cast is needed to pick the Lite overload. ExtensionRegistry is a subtype of
        // ExtensionRegistryLite, so without the cast overload resolution would choose this same
        // method and it would recurse until the stack overflowed.
        registerAllExtensions(
            (com.google.protobuf.ExtensionRegistryLite) registry);
    }
    /**
     * Each message type gets a pair of fields: its descriptor and a FieldAccessorTable built from
     * that descriptor. Both are static final and are assigned exactly once in the static block.
     * This first pair is assigned from position 0 of the file's message list.
     */
    static final com.google.protobuf.Descriptors.Descriptor
      internal_static_formats_TimeSeriesNumericPB_descriptor;
    static final 
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
        internal_static_formats_TimeSeriesNumericPB_fieldAccessorTable;
    static final com.google.protobuf.Descriptors.Descriptor
      internal_static_formats_TimeSeriesCategoricPB_descriptor;
    static final 
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
        internal_static_formats_TimeSeriesCategoricPB_fieldAccessorTable;
    static final com.google.protobuf.Descriptors.Descriptor
      internal_static_formats_TimeSeriesLogicalPB_descriptor;
    static final 
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
        internal_static_formats_TimeSeriesLogicalPB_fieldAccessorTable;
    static final com.google.protobuf.Descriptors.Descriptor
      internal_static_formats_TimeSeriesTemporalPB_descriptor;
    static final 
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
        internal_static_formats_TimeSeriesTemporalPB_fieldAccessorTable;
    static final com.google.protobuf.Descriptors.Descriptor
      internal_static_formats_DataFrameColNumPB_descriptor;
    static final 
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
        internal_static_formats_DataFrameColNumPB_fieldAccessorTable;
    static final com.google.protobuf.Descriptors.Descriptor
      internal_static_formats_DataFrameColCatPB_descriptor;
    static final 
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
        internal_static_formats_DataFrameColCatPB_fieldAccessorTable;
    static final com.google.protobuf.Descriptors.Descriptor
      internal_static_formats_DataFrameColLogicalPB_descriptor;
    static final 
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
        internal_static_formats_DataFrameColLogicalPB_fieldAccessorTable;
    static final com.google.protobuf.Descriptors.Descriptor
      internal_static_formats_DataFrameColTemporalPB_descriptor;
    static final 
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
        internal_static_formats_DataFrameColTemporalPB_fieldAccessorTable;
    /**
     * The data-frame pair sits at position 8, after the four series types and the four column
     * types.
     */
    static final com.google.protobuf.Descriptors.Descriptor
      internal_static_formats_DataFramePB_descriptor;
    static final 
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
        internal_static_formats_DataFramePB_fieldAccessorTable;
    /**
     * Position 9 holds the group type, whose table names one list for each of the four series
     * kinds.
     */
    static final com.google.protobuf.Descriptors.Descriptor
      internal_static_formats_SeriesGroup_descriptor;
    static final 
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
        internal_static_formats_SeriesGroup_fieldAccessorTable;
    static final com.google.protobuf.Descriptors.Descriptor
      internal_static_formats_SeriesID_descriptor;
    static final 
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
        internal_static_formats_SeriesID_fieldAccessorTable;
    static final com.google.protobuf.Descriptors.Descriptor
      internal_static_formats_SeriesIDs_descriptor;
    static final 
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
        internal_static_formats_SeriesIDs_fieldAccessorTable;
    /**
     * Position 12 holds the filter type. Its table is the widest of the identifier-style messages,
     * with seven names.
     */
    static final com.google.protobuf.Descriptors.Descriptor
      internal_static_formats_SeriesFilter_descriptor;
    static final 
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
        internal_static_formats_SeriesFilter_fieldAccessorTable;
    /**
     * The last pair, at position 13. Its table has a single name.
     */
    static final com.google.protobuf.Descriptors.Descriptor
      internal_static_formats_Succ_descriptor;
    static final 
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
        internal_static_formats_Succ_fieldAccessorTable;

    /**
     * Returns the descriptor assigned at the top of the static block. Class initialization
     * finishes before any outside call runs, so outside callers never see null. Inside the static
     * block this is called only after that assignment.
     */
    public static com.google.protobuf.Descriptors.FileDescriptor
        getDescriptor() {
        return descriptor;
    }
    /**
     * Not final, but assigned only once, in the static block. Every per-message descriptor field
     * in this class is derived from it.
     */
    private static  com.google.protobuf.Descriptors.FileDescriptor
        descriptor;
    static {
        // The serialized form of the file descriptor, split into concatenated literals that form a
        // single array element. The escapes stand for raw byte values, including length and tag
        // bytes. A hand edit that shifts any of those makes parsing fail when the class loads.
        String[] descriptorData = {
            "\n\030TimeSeriesSchemaPB.proto\022\007formats\032\033goo" +
            "gle/protobuf/empty.proto\"\223\001\n\023TimeSeries" +
            "NumericPB\022\r\n\005times\030\001 \003(\003\022\016\n\006values\030\002 \003(" +
            "\001\022\020\n\010timezone\030\003 \001(\t\022\r\n\005label\030\004 \001(\t\022\021\n\te" +
            "lementID\030\005 \001(\t\022)\n\013elementType\030\006 \001(\0162\024.f" +
            "ormats.ElementType\"\225\001\n\025TimeSeriesCategor" +
            "icPB\022\r\n\005times\030\001 \003(\003\022\016\n\006values\030\002 \003(\t\022\020\n\b" +
            "timezone\030\003 \001(\t\022\r\n\005label\030\004 \001(\t\022\021\n\telement" +
            "ID\030\005 \001(\t\022)\n\013elementType\030\006 \001(\0162\024.formats." +
            "ElementType\"\223\001\n\023TimeSeriesLogicalPB\022\r\n\005t" +
            "imes\030\001 \003(\003\022\016\n\006values\030\002 \003(\010\022\020\n\010timezone\030" +
            "\003 \001(\t\022\r\n\005label\030\004 \001(\t\022\021\n\telementID\030\005 \001(\t\022" +
            ")\n\013elementType\030\006 \001(\0162\024.formats.ElementTy" +
            "pe\"\224\001\n\024TimeSeriesTemporalPB\022\r\n\005times\030\001 \003" +
            "(\003\022\016\n\006values\030\002 \003(\003\022\020\n\010timezone\030\003 \001(\t\022\r\n" +
            "\005label\030\004 \001(\t\022\021\n\telementID\030\005 \001(\t\022)\n\013eleme" +
            "ntType\030\006 \001(\0162\024.formats.ElementType\"p\n\021Da" +
            "taFrameColNumPB\022\r\n\005label\030\001 \001(\t\022\016\n\006values" +
            "\030\002 \003(\001\022\021\n\telementID\030\003 \001(\t\022)\n\013elementType" +
            "\030\004 \001(\0162\024.formats.ElementType\"p\n\021DataFram" +
            "eColCatPB\022\r\n\005label\030\001 \001(\t\022\016\n\006values\030\002 \003(\t" +
            "\022\021\n\telementID\030\003 \001(\t\022)\n\013elementType\030\004 \001(\016" +
            "2\024.formats.ElementType\"t\n\025DataFrameColLo" +
            "gicalPB\022\r\n\005label\030\001 \001(\t\022\016\n\006values\030\002 \003(\001\022\021\n" +
            "\telementID\030\003 \001(\t\022)\n\013elementType\030\004 \001(\0162\024." +
            "formats.ElementType\"u\n\026DataFrameColTempo" +
            "ralPB\022\r\n\005label\030\001 \001(\t\022\016\n\006values\030\002 \003(\003\022\021\n\t" +
            "elementID\030\003 \001(\t\022)\n\013elementType\030\004 \001(\0162\024.f" +
            "ormats.ElementType\"\317\001\n\013DataFramePB\022\r\n\005la" +
            "bel\030\001 \001(\t\022\020\n\010timezone\030\002 \001(\t\022\r\n\005times\030\003 \003" +
            "(\003\022.\n\nnumcolumns\030\004 \003(\0132\032.formats.DataFra" +
            "meColNumPB\022.\n\ncatcolumns\030\005 \003(\0132\032.formats" +
            ".DataFrameColCatPB\022\017\n\007spaceID\030\006 \001(\t\022\017\n\007gr" +
            "aphID\030\007 \001(\t\022\016\n\006update\030\010 \001(\b\"\235\002\n\013SeriesGr" +
            "oup\0224\n\016numeric_series\030\001 \003(\0132\034.formats.Ti" +
            "meSeriesNumericPB\0228\n\020categoric_series\030\002 " +
            "\003(\0132\036.formats.TimeSeriesCategoricPB\0224\n\016l" +
            "ogical_series\030\003 \003(\0132\034.formats.TimeSeries" +
            "LogicalPB\0226\n\017temporal_series\030\004 \003(\0132\035.for" +
            "mats.TimeSeriesTemporalPB\022\017\n\007spaceID\030\005 \001" +
            "(\t\022\017\n\007graphID\030\006 \001(\t\022\016\n\006update\030\007 \001(\b\"W\n\010S" +
            "eriesID\022\r\n\005label\030\001 \001(\t\022\021\n\telementID\030\002 \001(" +
            "\t\022)\n\013elementType\030\003 \001(\0162\024.formats.Element" +
            "Type\"P\n\tSeriesIDs\022\017\n\007spaceID\030\001 \001(\t\022\017\n\007gra" +
            "phID\030\002 \001(\t\022!\n\006series\030\003 \003(\0132\021.formats.Ser" +
            "iesID\"\245\001\n\014SeriesFilter\022\017\n\007spaceID\030\001 \001(\t\022" +
            "\017\n\007graphID\030\002 \001(\t\022!\n\006series\030\003 \003(\0132\021.format" +
            "s.SeriesID\022\017\n\007tsBegin\030\004 \001(\003\022\r\n\005tsEnd\030\005 \001" +
            "(\003\022!\n\007tsOrder\030\006 \001(\0162\020.formats.TSOrder\022\r\n" +
            "\005limit\030\007 \001(\005\"\024\n\004Succ\022\f\n\004succ\030\001 \001(\010*n\n\013El" +
            "ementType\022\010\n\004NULL\020\000\022\013\n\007concept\020\001\022\014\n\binst" +
            "ance\020\002\022\014\n\bcreftype\020\003\022\014\n\bireftype\020\004\022\016\n\nc" +
            "reference\020\005\022\016\n\nireference\020\006*\034\n\007TSOrder\022" +
            "\007\n\003ASC\020\000\022\010\n\004DESC\020\0012\316\002\n\017SeriesDatastore" +
            "\0226\n\010add_data\022\024.formats.DataFramePB\032\022.for" +
            "mats.SeriesIDs\"\000\0229\n\010get_data\022\025.formats.S" +
            "eriesFilter\032\024.formats.DataFramePB\"\000\022/\n\010d" +
            "el_data\022\022.formats.SeriesIDs\032\r.formats.Suc" +
            "c\"\000\0225\n\tlist_data\022\022.formats.SeriesIDs\032\022.f" +
            "ormats.SeriesIDs\"\000\022/\n\010has_data\022\022.formats" +
            ".SeriesIDs\032\r.formats.Succ\"\000\022/\n\004ping\022\026.go" +
            "ogle.protobuf.Empty\032\r.formats.Succ\"\000BN\n4" +
            "com.ibm.research.kitt.datastore.timeseri" +
            "es.impl.grpcB\022TimeSeriesSchemaPBH\001P\001b\006pro" +
            "to3"
        };
        // Parses descriptorData and links it against the listed dependency files. EmptyProto's
        // descriptor is the only entry, so types the schema names from other files resolve against
        // it alone. If parsing or linking fails, the exception escapes class initialization and
        // this class becomes unusable.
        descriptor = com.google.protobuf.Descriptors.FileDescriptor
          .internalBuildGeneratedFileFrom(descriptorData,
            new com.google.protobuf.Descriptors.FileDescriptor[] {
              com.google.protobuf.EmptyProto.getDescriptor(),
            });
        // getMessageTypes() follows the order in which the messages are declared in the
        // descriptor. Each index from 0 to 13 used below must match that order, or a table would
        // wrap another type's descriptor.
        internal_static_formats_TimeSeriesNumericPB_descriptor =
          getDescriptor().getMessageTypes().get(0);
        // The names are camel-cased field names listed in field order. The table later resolves
        // accessor methods from them by reflection. For example, Times, a repeated field, maps to
        // getTimesList, getTimesCount and getTimes(int). Dropping or reordering a name misaligns
        // every field after it.
        internal_static_formats_TimeSeriesNumericPB_fieldAccessorTable = new
          com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
            internal_static_formats_TimeSeriesNumericPB_descriptor,
            new String[] { "Times", "Values", "Timezone", "Label", "ElementID", "ElementType", });
        // Uses the same six names as the numeric table. The categoric, logical and temporal tables
        // differ from it only through the descriptor each one wraps.
        internal_static_formats_TimeSeriesCategoricPB_descriptor =
          getDescriptor().getMessageTypes().get(1);
        internal_static_formats_TimeSeriesCategoricPB_fieldAccessorTable = new
          com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
            internal_static_formats_TimeSeriesCategoricPB_descriptor,
            new String[] { "Times", "Values", "Timezone", "Label", "ElementID", "ElementType", });
        // Position 2, again with the six series names. The value type behind Values comes from the
        // descriptor, not from this name list.
        internal_static_formats_TimeSeriesLogicalPB_descriptor =
          getDescriptor().getMessageTypes().get(2);
        internal_static_formats_TimeSeriesLogicalPB_fieldAccessorTable = new
          com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
            internal_static_formats_TimeSeriesLogicalPB_descriptor,
            new String[] { "Times", "Values", "Timezone", "Label", "ElementID", "ElementType", });
        internal_static_formats_TimeSeriesTemporalPB_descriptor =
          getDescriptor().getMessageTypes().get(3);
        // For the temporal series, ElementType resolves to both getElementType and
        // getElementTypeValue. This matches the pair that TimeSeriesTemporalPBOrBuilder declares,
        // alongside its list, count and indexed getters for times and values.
        internal_static_formats_TimeSeriesTemporalPB_fieldAccessorTable = new
          com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
            internal_static_formats_TimeSeriesTemporalPB_descriptor,
            new String[] { "Times", "Values", "Timezone", "Label", "ElementID", "ElementType", });
        internal_static_formats_DataFrameColNumPB_descriptor =
          getDescriptor().getMessageTypes().get(4);
        // A column table carries four names: Label, Values, ElementID and ElementType. It has no
        // Times or Timezone; those belong to the frame table at position 8.
        internal_static_formats_DataFrameColNumPB_fieldAccessorTable = new
          com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
            internal_static_formats_DataFrameColNumPB_descriptor,
            new String[] { "Label", "Values", "ElementID", "ElementType", });
        internal_static_formats_DataFrameColCatPB_descriptor =
          getDescriptor().getMessageTypes().get(5);
        // Position 5, with the same four names as the numeric column table.
        internal_static_formats_DataFrameColCatPB_fieldAccessorTable = new
          com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
            internal_static_formats_DataFrameColCatPB_descriptor,
            new String[] { "Label", "Values", "ElementID", "ElementType", });
        internal_static_formats_DataFrameColLogicalPB_descriptor =
          getDescriptor().getMessageTypes().get(6);
        // Position 6, again with the four column names.
        internal_static_formats_DataFrameColLogicalPB_fieldAccessorTable = new
          com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
            internal_static_formats_DataFrameColLogicalPB_descriptor,
            new String[] { "Label", "Values", "ElementID", "ElementType", });
        internal_static_formats_DataFrameColTemporalPB_descriptor =
          getDescriptor().getMessageTypes().get(7);
        // Position 7 closes the column types. The frame table comes next, so this index must stay
        // directly before 8.
        internal_static_formats_DataFrameColTemporalPB_fieldAccessorTable = new
          com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
            internal_static_formats_DataFrameColTemporalPB_descriptor,
            new String[] { "Label", "Values", "ElementID", "ElementType", });
        internal_static_formats_DataFramePB_descriptor =
          getDescriptor().getMessageTypes().get(8);
        // Eight names. The frame carries Times once for all of its columns, and it lists only
        // Numcolumns and Catcolumns as column lists, followed by SpaceID, GraphID and Update.
        internal_static_formats_DataFramePB_fieldAccessorTable = new
          com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
            internal_static_formats_DataFramePB_descriptor,
            new String[] { "Label", "Timezone", "Times", "Numcolumns", "Catcolumns", "SpaceID", "GraphID", "Update", });
        internal_static_formats_SeriesGroup_descriptor =
          getDescriptor().getMessageTypes().get(9);
        // Seven names: four series lists (numeric, categoric, logical and temporal) and then the
        // same SpaceID, GraphID and Update trio that the frame table ends with.
        internal_static_formats_SeriesGroup_fieldAccessorTable = new
          com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
            internal_static_formats_SeriesGroup_descriptor,
            new String[] { "NumericSeries", "CategoricSeries", "LogicalSeries", "TemporalSeries", "SpaceID", "GraphID", "Update", });
        internal_static_formats_SeriesID_descriptor =
          getDescriptor().getMessageTypes().get(10);
        // Three names, the same identifying trio of Label, ElementID and ElementType that each
        // series and column table also carries.
        internal_static_formats_SeriesID_fieldAccessorTable = new
          com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
            internal_static_formats_SeriesID_descriptor,
            new String[] { "Label", "ElementID", "ElementType", });
        internal_static_formats_SeriesIDs_descriptor =
          getDescriptor().getMessageTypes().get(11);
        // SpaceID and GraphID scope the request, and Series is a repeated list of the
        // single-series type at position 10.
        internal_static_formats_SeriesIDs_fieldAccessorTable = new
          com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
            internal_static_formats_SeriesIDs_descriptor,
            new String[] { "SpaceID", "GraphID", "Series", });
        internal_static_formats_SeriesFilter_descriptor =
          getDescriptor().getMessageTypes().get(12);
        // Extends the three names of the set-of-IDs table with TsBegin, TsEnd, TsOrder and Limit,
        // in that order. A reorder here would swap the reflection accessors for those fields.
        internal_static_formats_SeriesFilter_fieldAccessorTable = new
          com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
            internal_static_formats_SeriesFilter_descriptor,
            new String[] { "SpaceID", "GraphID", "Series", "TsBegin", "TsEnd", "TsOrder", "Limit", });
        internal_static_formats_Succ_descriptor =
          getDescriptor().getMessageTypes().get(13);
        // A single name, so the table resolves only getSucc, plus the builder's matching setter.
        internal_static_formats_Succ_fieldAccessorTable = new
          com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
            internal_static_formats_Succ_descriptor,
            new String[] { "Succ", });
        com.google.protobuf.EmptyProto.getDescriptor();
    }
}
