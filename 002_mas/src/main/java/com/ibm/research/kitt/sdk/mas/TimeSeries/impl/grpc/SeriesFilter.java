/*
 * Holds a filter made of two text identifiers, a repeated list of SeriesID messages, a pair of
 * int64 bounds, an order enum and an int32 limit, and converts it to and from the protobuf binary
 * wire format. Bytes come in through PARSER, which calls the stream constructor; that constructor
 * switches on each field tag and fills the fields. Bytes go out through writeTo and
 * getSerializedSize, which skip any field still at its default value. The message has no setters,
 * so all changes go through the nested Builder, which keeps its own copy of every field and
 * produces messages through buildPartial. Text fields are held as either String or ByteString and
 * converted on first access in the other form.
 */
package com.ibm.research.kitt.sdk.mas.TimeSeries.impl.grpc;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.UninitializedMessageException;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Protobuf type {@code formats.SeriesFilter}
 */
public final class SeriesFilter extends
        GeneratedMessageV3 implements
        // @@protoc_insertion_point(message_implements:formats.SeriesFilter)
        SeriesFilterOrBuilder {
    /**
     * Public text constant; no parsing, serialization or builder method here reads it.
     */
    public static final String COPYRIGHT = "\n" +
            "\n" +
            "Licensed Materials - Property of Example Corp\n" +
            "5725-S86, 5900-A0N, 5737-M66, 5900-AAA\n" +
            "(C) Copyright Example Corp. 2021 All Rights Reserved.\n" +
            "US Government Users Restricted Rights - Use, duplication, or disclosure\n" +
            "restricted by GSA ADP Schedule Contract with Example Corp.\n" +
            "\n";
    private static final long serialVersionUID = 0L;

    /**
     * Puts every field at its proto3 default: empty strings, a shared empty list and order number
     * 0. The two int64 fields and limit_ rely on Java's zero default. DEFAULT_INSTANCE and
     * newInstance use this constructor, and the stream constructor calls it first.
     */
    private SeriesFilter() {
        spaceID_ = "";
        graphID_ = "";
        series_ = Collections.emptyList();
        tsOrder_ = 0;
    }

    /**
     * Reads tag/value pairs until the input ends. A scalar field that appears more than once keeps
     * its last value, while every series record is appended in wire order.
     */
    private SeriesFilter(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Runs the default constructor first, so any field missing from the input keeps its
        // default.
        this();
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        // Bit 0x1 records that series_ has been replaced by this message's own ArrayList. This way
        // the list is allocated once, on the first series record, and made unmodifiable in the
        // finally block.
        int mutable_bitField0_ = 0;
        // Fields whose tags are not handled below are collected here, so writeTo can emit them
        // again unchanged.
        UnknownFieldSet.Builder unknownFields =
                UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // A tag is (field number << 3) | wire type; readTag returns 0 once the input is
                // exhausted, which ends the loop.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    default: {
                        // parseUnknownField returns false when it meets an end-group tag, which
                        // also stops the loop. Where the default label sits among the cases has no
                        // effect in Java.
                        if (!parseUnknownField(
                                input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    // Tag 10 = 1 << 3 | 2: field 1 with the length-delimited wire type.
                    // readStringRequireUtf8 fails the parse on invalid UTF-8.
                    case 10: {
                        String s = input.readStringRequireUtf8();

                        spaceID_ = s;
                        break;
                    }
                    // Tag 18 = 2 << 3 | 2: field 2, length-delimited UTF-8 text.
                    case 18: {
                        String s = input.readStringRequireUtf8();

                        graphID_ = s;
                        break;
                    }
                    // Tag 26 = 3 << 3 | 2: one SeriesID record per occurrence. Duplicates are kept
                    // as separate entries.
                    case 26: {
                        if (!((mutable_bitField0_ & 0x00000001) != 0)) {
                            series_ = new ArrayList<SeriesID>();
                            mutable_bitField0_ |= 0x00000001;
                        }
                        series_.add(
                                input.readMessage(SeriesID.parser(), extensionRegistry));
                        break;
                    }
                    // Tag 32 = 4 << 3 | 0: field 4 as a varint.
                    case 32: {

                        tsBegin_ = input.readInt64();
                        break;
                    }
                    // Tag 40 = 5 << 3 | 0: field 5 as a varint.
                    case 40: {

                        tsEnd_ = input.readInt64();
                        break;
                    }
                    case 48: {
                        // The raw number is stored without checking it against the TSOrder
                        // constants, so an unknown number is kept and later reported by getTsOrder
                        // as UNRECOGNIZED.
                        int rawValue = input.readEnum();

                        tsOrder_ = rawValue;
                        break;
                    }
                    // Tag 56 = 7 << 3 | 0: field 7 as a varint read as int32.
                    case 56: {

                        limit_ = input.readInt32();
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // The partly filled message is attached to the exception, so Builder.mergeFrom can
            // still merge whatever fields were read before the failure.
            throw e.setUnfinishedMessage(this);
        } catch (UninitializedMessageException e) {
            throw e.asInvalidProtocolBufferException().setUnfinishedMessage(this);
        } catch (IOException e) {
            // Plain I/O errors are wrapped, so this constructor only ever throws
            // InvalidProtocolBufferException.
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
        } finally {
            // This runs on success and on failure alike, so even the unfinished message attached
            // to an exception has a frozen list and its unknown fields set.
            if (((mutable_bitField0_ & 0x00000001) != 0)) {
                series_ = Collections.unmodifiableList(series_);
            }
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    public static final Descriptors.Descriptor
    getDescriptor() {
        return TimeSeriesSchemaPB.internal_static_formats_SeriesFilter_descriptor;
    }

    /**
     * Each parseFrom overload hands the data to PARSER, which builds the message through the
     * stream constructor. The library's initialization check after parsing always passes, because
     * isInitialized returns true.
     */
    public static SeriesFilter parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static SeriesFilter parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static SeriesFilter parseFrom(ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static SeriesFilter parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static SeriesFilter parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static SeriesFilter parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    /**
     * The InputStream and CodedInputStream variants use parseWithIOException, which rethrows an
     * underlying I/O failure as IOException instead of a protocol error.
     */
    public static SeriesFilter parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static SeriesFilter parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * The delimited form first reads a varint byte count and then parses exactly that many bytes,
     * so several messages can sit back to back in one stream.
     */
    public static SeriesFilter parseDelimitedFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }

    /**
     * A single shared empty message. newBuilder starts from it, and toBuilder and mergeFrom
     * compare against it by identity.
     */
    private static final SeriesFilter DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new SeriesFilter();
    }

    public static SeriesFilter parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static SeriesFilter parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static SeriesFilter parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static SeriesFilter getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<SeriesFilter> parser() {
        return PARSER;
    }

    /**
     * parsePartialFrom only runs the stream constructor. The library's parseFrom wrappers around
     * it add the initialization check and the conversions from byte arrays, buffers and streams.
     */
    private static final Parser<SeriesFilter>
            PARSER = new AbstractParser<SeriesFilter>() {
        @Override
        public SeriesFilter parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return new SeriesFilter(input, extensionRegistry);
        }
    };
    /**
     * Field numbers, equal to each wire tag shifted right by 3. hashCode mixes them in.
     */
    public static final int SPACEID_FIELD_NUMBER = 1;
    public static final int GRAPHID_FIELD_NUMBER = 2;
    public static final int SERIES_FIELD_NUMBER = 3;
    public static final int TSBEGIN_FIELD_NUMBER = 4;
    public static final int TSEND_FIELD_NUMBER = 5;
    public static final int TSORDER_FIELD_NUMBER = 6;
    public static final int LIMIT_FIELD_NUMBER = 7;
    /**
     * <code>string spaceID = 1;</code>
     *
     * @return The spaceID.
     */
    public String getSpaceID() {
        Object ref = spaceID_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            spaceID_ = s;
            return s;
        }
    }

    /**
     * <code>string spaceID = 1;</code>
     *
     * @return The bytes for spaceID.
     */
    public ByteString
    getSpaceIDBytes() {
        Object ref = spaceID_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            spaceID_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    /**
     * <code>string graphID = 2;</code>
     *
     * @return The graphID.
     */
    public String getGraphID() {
        Object ref = graphID_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            graphID_ = s;
            return s;
        }
    }

    /**
     * <code>string graphID = 2;</code>
     *
     * @return The bytes for graphID.
     */
    public ByteString
    getGraphIDBytes() {
        Object ref = graphID_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            graphID_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    /**
     * The field is typed Object so it can hold either text form; it is volatile because the
     * getters replace it after construction.
     */
    private volatile Object spaceID_;
    private volatile Object graphID_;
    /**
     * Once construction finishes, this is always either the shared empty list or an unmodifiable
     * list, so the getters below return it directly.
     */
    private List<SeriesID> series_;

    /**
     * Used by Builder.buildPartial; super copies the builder's unknown fields, and buildPartial
     * then assigns the remaining fields.
     */
    private SeriesFilter(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    /**
     * <code>repeated .formats.SeriesID series = 3;</code>
     */
    public List<SeriesID> getSeriesList() {
        // Returns the message's own unmodifiable list, so callers cannot change the message
        // through it.
        return series_;
    }

    /**
     * <code>repeated .formats.SeriesID series = 3;</code>
     */
    public List<? extends SeriesIDOrBuilder>
    getSeriesOrBuilderList() {
        return series_;
    }

    /**
     * <code>repeated .formats.SeriesID series = 3;</code>
     */
    public int getSeriesCount() {
        return series_.size();
    }

    /**
     * <code>repeated .formats.SeriesID series = 3;</code>
     */
    public SeriesID getSeries(int index) {
        // An index outside 0..getSeriesCount()-1 throws IndexOutOfBoundsException from List.get.
        return series_.get(index);
    }

    /**
     * <code>repeated .formats.SeriesID series = 3;</code>
     */
    public SeriesIDOrBuilder getSeriesOrBuilder(
            int index) {
        return series_.get(index);
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
        return unknownFields;
    }

    /**
     * <code>int64 tsBegin = 4;</code>
     *
     * @return The tsBegin.
     */
    public long getTsBegin() {
        return tsBegin_;
    }

    /**
     * <code>int64 tsEnd = 5;</code>
     *
     * @return The tsEnd.
     */
    public long getTsEnd() {
        return tsEnd_;
    }

    private long tsBegin_;

    /**
     * <code>.formats.TSOrder tsOrder = 6;</code>
     *
     * @return The enum numeric value on the wire for tsOrder.
     */
    @Override
    public int getTsOrderValue() {
        return tsOrder_;
    }

    private long tsEnd_;

    /**
     * <code>.formats.TSOrder tsOrder = 6;</code>
     *
     * @return The tsOrder.
     */
    @Override
    public TSOrder getTsOrder() {
        // TSOrder.valueOf returns null for a number with no constant; that case is mapped to
        // UNRECOGNIZED, so this never returns null. getTsOrderValue still gives the raw number.
        TSOrder result = TSOrder.valueOf(tsOrder_);
        return result == null ? TSOrder.UNRECOGNIZED : result;
    }

    /**
     * <code>int32 limit = 7;</code>
     *
     * @return The limit.
     */
    @Override
    public int getLimit() {
        return limit_;
    }

    private int tsOrder_;
    private int limit_;

    /**
     * Caches the initialization check: -1 means not computed, 1 means true, 0 means false. No
     * field is required, so the first call stores 1.
     */
    private byte memoizedIsInitialized = -1;

    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Writes fields in field-number order. A field equal to its default is left out, so an
        // all-default message writes only its unknown fields, if any. isStringEmpty accepts either
        // text form.
        if (!GeneratedMessageV3.isStringEmpty(spaceID_)) {
            GeneratedMessageV3.writeString(output, 1, spaceID_);
        }
        if (!GeneratedMessageV3.isStringEmpty(graphID_)) {
            GeneratedMessageV3.writeString(output, 2, graphID_);
        }
        // Each entry becomes its own tag-26 length-delimited record, in list order, which the
        // stream constructor reads back in the same order.
        for (int i = 0; i < series_.size(); i++) {
            output.writeMessage(3, series_.get(i));
        }
        if (tsBegin_ != 0L) {
            output.writeInt64(4, tsBegin_);
        }
        if (tsEnd_ != 0L) {
            output.writeInt64(5, tsEnd_);
        }
        // The order field is left out when it equals the number of TSOrder.ASC.
        if (tsOrder_ != TSOrder.ASC.getNumber()) {
            output.writeEnum(6, tsOrder_);
        }
        if (limit_ != 0) {
            output.writeInt32(7, limit_);
        }
        // Unknown fields go last, so data under unrecognized tags survives a parse-then-write
        // round trip.
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // memoizedSize is -1 until the first call, after which the cached total is returned. The
        // cache stays valid because the message has no setters.
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        // Every condition here must match writeTo exactly; otherwise the reported size would
        // differ from the bytes written. For example, spaceID "ab" costs 1 tag byte + 1 length
        // byte + 2 bytes = 4.
        if (!GeneratedMessageV3.isStringEmpty(spaceID_)) {
            size += GeneratedMessageV3.computeStringSize(1, spaceID_);
        }
        if (!GeneratedMessageV3.isStringEmpty(graphID_)) {
            size += GeneratedMessageV3.computeStringSize(2, graphID_);
        }
        for (int i = 0; i < series_.size(); i++) {
            size += CodedOutputStream.computeMessageSize(3, series_.get(i));
        }
        // A varint holds 7 bits per byte. tsBegin 300 needs 9 bits, so it costs 1 tag byte + 2
        // bytes = 3, while any negative int64 costs 1 + 10 = 11.
        if (tsBegin_ != 0L) {
            size += CodedOutputStream
                    .computeInt64Size(4, tsBegin_);
        }
        if (tsEnd_ != 0L) {
            size += CodedOutputStream
                    .computeInt64Size(5, tsEnd_);
        }
        if (tsOrder_ != TSOrder.ASC.getNumber()) {
            size += CodedOutputStream
                    .computeEnumSize(6, tsOrder_);
        }
        // A negative int32 is sign-extended to 64 bits on the wire, so limit -1 costs 1 tag byte +
        // 10 bytes.
        if (limit_ != 0) {
            size += CodedOutputStream
                    .computeInt32Size(7, limit_);
        }
        size += unknownFields.getSerializedSize();
        memoizedSize = size;
        return size;
    }

    @Override
    public boolean equals(final Object obj) {
        // An object of another type is passed to the library's generic descriptor-based comparison
        // instead of returning false directly.
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SeriesFilter)) {
            return super.equals(obj);
        }
        SeriesFilter other = (SeriesFilter) obj;

        // The strings are compared through the getters, so a message holding the String form and
        // one holding the ByteString form of the same text compare equal.
        if (!getSpaceID()
                .equals(other.getSpaceID())) return false;
        if (!getGraphID()
                .equals(other.getGraphID())) return false;
        if (!getSeriesList()
                .equals(other.getSeriesList())) return false;
        if (getTsBegin()
                != other.getTsBegin()) return false;
        if (getTsEnd()
                != other.getTsEnd()) return false;
        // The raw numbers are compared, so two different unknown order numbers are unequal even
        // though both report UNRECOGNIZED.
        if (tsOrder_ != other.tsOrder_) return false;
        if (getLimit()
                != other.getLimit()) return false;
        if (!unknownFields.equals(other.unknownFields)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // 0 means not yet computed. A hash that really comes out as 0 is simply recomputed on each
        // call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        // The descriptor is mixed in first. Each field then adds its field number times 37 and its
        // value times 53. The series list counts only when it has entries, and unknown fields come
        // last.
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + SPACEID_FIELD_NUMBER;
        hash = (53 * hash) + getSpaceID().hashCode();
        hash = (37 * hash) + GRAPHID_FIELD_NUMBER;
        hash = (53 * hash) + getGraphID().hashCode();
        if (getSeriesCount() > 0) {
            hash = (37 * hash) + SERIES_FIELD_NUMBER;
            hash = (53 * hash) + getSeriesList().hashCode();
        }
        hash = (37 * hash) + TSBEGIN_FIELD_NUMBER;
        // Internal.hashLong folds the 64-bit value into an int by XOR-ing its high and low halves.
        hash = (53 * hash) + Internal.hashLong(
                getTsBegin());
        hash = (37 * hash) + TSEND_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                getTsEnd());
        hash = (37 * hash) + TSORDER_FIELD_NUMBER;
        hash = (53 * hash) + tsOrder_;
        hash = (37 * hash) + LIMIT_FIELD_NUMBER;
        hash = (53 * hash) + getLimit();
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    /**
     * Lets the library create a fresh default instance reflectively.
     */
    @Override
    protected Object newInstance(
            UnusedPrivateParameter unused) {
        return new SeriesFilter();
    }

    /**
     * Binds this descriptor's fields to the accessor methods of the message and Builder classes,
     * for reflective getField and setField. The table is filled in on first use.
     */
    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
        return TimeSeriesSchemaPB.internal_static_formats_SeriesFilter_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        SeriesFilter.class, SeriesFilter.Builder.class);
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    /**
     * Because the instance is DEFAULT_INSTANCE, toBuilder takes its identity branch and returns an
     * empty Builder without merging.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Starts from an empty Builder and merges the prototype in, so only the prototype's
     * non-default fields are copied.
     */
    public static Builder newBuilder(SeriesFilter prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Any instance other than the shared default is merged into a new Builder, with the same
     * non-default-only semantics as mergeFrom.
     */
    @Override
    public Builder toBuilder() {
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
    }

    /**
     * Used when this message is edited as a field of an enclosing builder; the parent is told
     * about changes through onChanged.
     */
    @Override
    protected Builder newBuilderForType(
            BuilderParent parent) {
        Builder builder = new Builder(parent);
        return builder;
    }

    @Override
    public Parser<SeriesFilter> getParserForType() {
        return PARSER;
    }

    @Override
    public SeriesFilter getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Protobuf type {@code formats.SeriesFilter}
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements
            // @@protoc_insertion_point(builder_implements:formats.SeriesFilter)
            SeriesFilterOrBuilder {
        /**
         * Uses the same String/ByteString dual form as the message field and starts empty.
         */
        private Object spaceID_ = "";

        /**
         * Builders are only created through newBuilder, toBuilder and newBuilderForType.
         */
        private Builder() {
            maybeForceBuilderInitialization();
        }

        private Builder(
                BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        public static final Descriptors.Descriptor
        getDescriptor() {
            return TimeSeriesSchemaPB.internal_static_formats_SeriesFilter_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return TimeSeriesSchemaPB.internal_static_formats_SeriesFilter_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            SeriesFilter.class, SeriesFilter.Builder.class);
        }

        /**
         * <code>string spaceID = 1;</code>
         *
         * @return The spaceID.
         */
        public String getSpaceID() {
            // Same lazy UTF-8 decode and cache as the message getter, with the ByteString case
            // tested first.
            Object ref = spaceID_;
            if (!(ref instanceof String)) {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                spaceID_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        /**
         * <code>string spaceID = 1;</code>
         *
         * @return The bytes for spaceID.
         */
        public ByteString
        getSpaceIDBytes() {
            Object ref = spaceID_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                spaceID_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <code>string spaceID = 1;</code>
         *
         * @param value The spaceID to set.
         * @return This builder for chaining.
         */
        public Builder setSpaceID(
                String value) {
            // null is rejected; use clearSpaceID to go back to the empty default.
            if (value == null) {
                throw new NullPointerException();
            }

            spaceID_ = value;
            // onChanged tells any parent builder that its cached built value is out of date.
            onChanged();
            return this;
        }

        /**
         * <code>string spaceID = 1;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearSpaceID() {

            // Takes the value from the default instance, which is the empty string set by the
            // private constructor.
            spaceID_ = getDefaultInstance().getSpaceID();
            onChanged();
            return this;
        }

        /**
         * <code>string spaceID = 1;</code>
         *
         * @param value The bytes for spaceID to set.
         * @return This builder for chaining.
         */
        public Builder setSpaceIDBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Rejects bytes that are not valid UTF-8, so the stored value always decodes and
            // writes as a proto3 string.
            checkByteStringIsUtf8(value);

            spaceID_ = value;
            onChanged();
            return this;
        }

        private Object graphID_ = "";

        /**
         * When the library-wide alwaysUseFieldBuilders switch is on, the repeated field builder is
         * created right away instead of on first need.
         */
        private void maybeForceBuilderInitialization() {
            if (GeneratedMessageV3
                    .alwaysUseFieldBuilders) {
                getSeriesFieldBuilder();
            }
        }

        /**
         * Resets every field to the same defaults as the message's private constructor. The series
         * field is reset in whichever mode it is in: the list form drops ownership so the next add
         * allocates again, and the field-builder form is cleared in place. super.clear resets the
         * unknown fields.
         */
        @Override
        public Builder clear() {
            super.clear();
            spaceID_ = "";

            graphID_ = "";

            if (seriesBuilder_ == null) {
                series_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000001);
            } else {
                seriesBuilder_.clear();
            }
            tsBegin_ = 0L;

            tsEnd_ = 0L;

            tsOrder_ = 0;

            limit_ = 0;

            return this;
        }

        /**
         * <code>string graphID = 2;</code>
         *
         * @return The graphID.
         */
        public String getGraphID() {
            // Same lazy UTF-8 decode and cache as getSpaceID, for field 2.
            Object ref = graphID_;
            if (!(ref instanceof String)) {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                graphID_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        /**
         * <code>string graphID = 2;</code>
         *
         * @return The bytes for graphID.
         */
        public ByteString
        getGraphIDBytes() {
            Object ref = graphID_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                graphID_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <code>string graphID = 2;</code>
         *
         * @param value The graphID to set.
         * @return This builder for chaining.
         */
        public Builder setGraphID(
                String value) {
            // null is rejected; use clearGraphID to go back to the empty default.
            if (value == null) {
                throw new NullPointerException();
            }

            graphID_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>string graphID = 2;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearGraphID() {

            graphID_ = getDefaultInstance().getGraphID();
            onChanged();
            return this;
        }

        /**
         * <code>string graphID = 2;</code>
         *
         * @param value The bytes for graphID to set.
         * @return This builder for chaining.
         */
        public Builder setGraphIDBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Invalid UTF-8 is refused before storing, as in setSpaceIDBytes.
            checkByteStringIsUtf8(value);

            graphID_ = value;
            onChanged();
            return this;
        }

        /**
         * Until ensureSeriesIsMutable runs, this may be a shared list: the empty list or one
         * adopted from another message. After getSeriesFieldBuilder runs it is null, and the
         * entries live in seriesBuilder_.
         */
        private List<SeriesID> series_ =
                Collections.emptyList();
        /**
         * The two storage modes are exclusive: every series method branches on whether this is
         * null. Once created, it stays for the life of the builder, unless mergeFrom discards it
         * while it is empty.
         */
        private RepeatedFieldBuilderV3<
                SeriesID, SeriesID.Builder, SeriesIDOrBuilder> seriesBuilder_;
        private long tsBegin_;
        private long tsEnd_;
        /**
         * Order number 0, the same default as in the message.
         */
        private int tsOrder_ = 0;
        private int limit_;

        /**
         * Copy-on-write. If series_ was adopted from another message through mergeFrom, the first
         * addSeries copies it into a new ArrayList and sets bit 0x1, so the other message's list
         * is never changed.
         */
        private void ensureSeriesIsMutable() {
            if (!((bitField0_ & 0x00000001) != 0)) {
                series_ = new ArrayList<SeriesID>(series_);
                bitField0_ |= 0x00000001;
            }
        }

        /**
         * <code>repeated .formats.SeriesID series = 3;</code>
         */
        public List<SeriesID> getSeriesList() {
            // Wrapped as unmodifiable so outside code cannot change entries without onChanged
            // being called.
            if (seriesBuilder_ == null) {
                return Collections.unmodifiableList(series_);
            } else {
                return seriesBuilder_.getMessageList();
            }
        }

        /**
         * <code>repeated .formats.SeriesID series = 3;</code>
         */
        public int getSeriesCount() {
            if (seriesBuilder_ == null) {
                return series_.size();
            } else {
                return seriesBuilder_.getCount();
            }
        }

        /**
         * <code>repeated .formats.SeriesID series = 3;</code>
         */
        public SeriesID getSeries(int index) {
            if (seriesBuilder_ == null) {
                return series_.get(index);
            } else {
                return seriesBuilder_.getMessage(index);
            }
        }

        /**
         * <code>repeated .formats.SeriesID series = 3;</code>
         */
        public Builder setSeries(
                int index, SeriesID value) {
            // The list path checks for null itself; the field-builder path hands the value to
            // RepeatedFieldBuilderV3.
            if (seriesBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureSeriesIsMutable();
                series_.set(index, value);
                onChanged();
            } else {
                seriesBuilder_.setMessage(index, value);
            }
            return this;
        }

        /**
         * <code>repeated .formats.SeriesID series = 3;</code>
         */
        public Builder setSeries(
                int index, SeriesID.Builder builderForValue) {
            // build() takes a snapshot of builderForValue, so later edits to that builder do not
            // reach this list.
            if (seriesBuilder_ == null) {
                ensureSeriesIsMutable();
                series_.set(index, builderForValue.build());
                onChanged();
            } else {
                seriesBuilder_.setMessage(index, builderForValue.build());
            }
            return this;
        }

        /**
         * <code>repeated .formats.SeriesID series = 3;</code>
         */
        public Builder addSeries(SeriesID value) {
            if (seriesBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureSeriesIsMutable();
                // Appends at the end; the same SeriesID may be added more than once.
                series_.add(value);
                onChanged();
            } else {
                seriesBuilder_.addMessage(value);
            }
            return this;
        }

        /**
         * <code>repeated .formats.SeriesID series = 3;</code>
         */
        public Builder addSeries(
                int index, SeriesID value) {
            if (seriesBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureSeriesIsMutable();
                // index may range from 0 to the current count inclusive, as in List.add(int, E).
                series_.add(index, value);
                onChanged();
            } else {
                seriesBuilder_.addMessage(index, value);
            }
            return this;
        }

        /**
         * <code>repeated .formats.SeriesID series = 3;</code>
         */
        public Builder addSeries(
                SeriesID.Builder builderForValue) {
            if (seriesBuilder_ == null) {
                ensureSeriesIsMutable();
                series_.add(builderForValue.build());
                onChanged();
            } else {
                seriesBuilder_.addMessage(builderForValue.build());
            }
            return this;
        }

        /**
         * <code>repeated .formats.SeriesID series = 3;</code>
         */
        public Builder addSeries(
                int index, SeriesID.Builder builderForValue) {
            if (seriesBuilder_ == null) {
                ensureSeriesIsMutable();
                series_.add(index, builderForValue.build());
                onChanged();
            } else {
                seriesBuilder_.addMessage(index, builderForValue.build());
            }
            return this;
        }

        /**
         * <code>repeated .formats.SeriesID series = 3;</code>
         */
        public Builder addAllSeries(
                Iterable<? extends SeriesID> values) {
            // Makes sure the list is owned, then lets the library helper add each element of
            // values.
            if (seriesBuilder_ == null) {
                ensureSeriesIsMutable();
                AbstractMessageLite.Builder.addAll(
                        values, series_);
                onChanged();
            } else {
                seriesBuilder_.addAllMessages(values);
            }
            return this;
        }

        /**
         * <code>repeated .formats.SeriesID series = 3;</code>
         */
        public Builder clearSeries() {
            // Drops back to the shared empty list and clears bit 0x1, so the next add allocates a
            // fresh ArrayList.
            if (seriesBuilder_ == null) {
                series_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000001);
                onChanged();
            } else {
                seriesBuilder_.clear();
            }
            return this;
        }

        /**
         * <code>repeated .formats.SeriesID series = 3;</code>
         */
        public Builder removeSeries(int index) {
            // Copies first, so removing an entry never changes a list shared with a built or
            // merged message.
            if (seriesBuilder_ == null) {
                ensureSeriesIsMutable();
                series_.remove(index);
                onChanged();
            } else {
                seriesBuilder_.remove(index);
            }
            return this;
        }

        /**
         * <code>repeated .formats.SeriesID series = 3;</code>
         */
        public SeriesID.Builder getSeriesBuilder(
                int index) {
            // Switches the field permanently to field-builder mode. Edits made through the
            // returned builder appear in the next build.
            return getSeriesFieldBuilder().getBuilder(index);
        }

        /**
         * <code>repeated .formats.SeriesID series = 3;</code>
         */
        public SeriesIDOrBuilder getSeriesOrBuilder(
                int index) {
            if (seriesBuilder_ == null) {
                return series_.get(index);
            } else {
                return seriesBuilder_.getMessageOrBuilder(index);
            }
        }

        /**
         * <code>repeated .formats.SeriesID series = 3;</code>
         */
        public List<? extends SeriesIDOrBuilder>
        getSeriesOrBuilderList() {
            if (seriesBuilder_ != null) {
                return seriesBuilder_.getMessageOrBuilderList();
            } else {
                return Collections.unmodifiableList(series_);
            }
        }

        /**
         * <code>repeated .formats.SeriesID series = 3;</code>
         */
        public SeriesID.Builder addSeriesBuilder() {
            // Appends a new entry that starts as the default SeriesID and returns its builder for
            // editing in place.
            return getSeriesFieldBuilder().addBuilder(
                    SeriesID.getDefaultInstance());
        }

        /**
         * <code>repeated .formats.SeriesID series = 3;</code>
         */
        public SeriesID.Builder addSeriesBuilder(
                int index) {
            return getSeriesFieldBuilder().addBuilder(
                    index, SeriesID.getDefaultInstance());
        }

        /**
         * <code>repeated .formats.SeriesID series = 3;</code>
         */
        public List<SeriesID.Builder>
        getSeriesBuilderList() {
            return getSeriesFieldBuilder().getBuilderList();
        }

        /**
         * Hands the current list and its ownership bit to the field builder, so it knows whether
         * it may change the list or must copy it first. isClean tells it whether change
         * notifications are currently needed.
         */
        private RepeatedFieldBuilderV3<
                SeriesID, SeriesID.Builder, SeriesIDOrBuilder>
        getSeriesFieldBuilder() {
            if (seriesBuilder_ == null) {
                seriesBuilder_ = new RepeatedFieldBuilderV3<
                        SeriesID, SeriesID.Builder, SeriesIDOrBuilder>(
                        series_,
                        ((bitField0_ & 0x00000001) != 0),
                        getParentForChildren(),
                        isClean());
                // Nulled so that no later call can reach the old list directly; every access now
                // goes through seriesBuilder_.
                series_ = null;
            }
            return seriesBuilder_;
        }

        /**
         * <code>int64 tsBegin = 4;</code>
         *
         * @return The tsBegin.
         */
        public long getTsBegin() {
            return tsBegin_;
        }

        /**
         * <code>int64 tsBegin = 4;</code>
         *
         * @param value The tsBegin to set.
         * @return This builder for chaining.
         */
        public Builder setTsBegin(long value) {

            // Any long is accepted, including negative values, and no ordering relative to tsEnd
            // is enforced.
            tsBegin_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>int64 tsBegin = 4;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearTsBegin() {

            tsBegin_ = 0L;
            onChanged();
            return this;
        }

        /**
         * <code>int64 tsEnd = 5;</code>
         *
         * @return The tsEnd.
         */
        public long getTsEnd() {
            return tsEnd_;
        }

        /**
         * <code>int64 tsEnd = 5;</code>
         *
         * @param value The tsEnd to set.
         * @return This builder for chaining.
         */
        public Builder setTsEnd(long value) {

            tsEnd_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>int64 tsEnd = 5;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearTsEnd() {

            tsEnd_ = 0L;
            onChanged();
            return this;
        }

        /**
         * <code>.formats.TSOrder tsOrder = 6;</code>
         *
         * @return The enum numeric value on the wire for tsOrder.
         */
        @Override
        public int getTsOrderValue() {
            return tsOrder_;
        }

        /**
         * <code>.formats.TSOrder tsOrder = 6;</code>
         *
         * @param value The enum numeric value on the wire for tsOrder to set.
         * @return This builder for chaining.
         */
        public Builder setTsOrderValue(int value) {
            // Any int is accepted, even one with no TSOrder constant; getTsOrder then reports
            // UNRECOGNIZED.
            tsOrder_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>.formats.TSOrder tsOrder = 6;</code>
         *
         * @return The tsOrder.
         */
        @Override
        public TSOrder getTsOrder() {
            TSOrder result = TSOrder.valueOf(tsOrder_);
            return result == null ? TSOrder.UNRECOGNIZED : result;
        }

        /**
         * <code>.formats.TSOrder tsOrder = 6;</code>
         *
         * @param value The tsOrder to set.
         * @return This builder for chaining.
         */
        public Builder setTsOrder(TSOrder value) {
            if (value == null) {
                throw new NullPointerException();
            }

            // Only the constant's number is stored.
            tsOrder_ = value.getNumber();
            onChanged();
            return this;
        }

        /**
         * <code>.formats.TSOrder tsOrder = 6;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearTsOrder() {

            tsOrder_ = 0;
            onChanged();
            return this;
        }

        /**
         * <code>int32 limit = 7;</code>
         *
         * @return The limit.
         */
        @Override
        public int getLimit() {
            return limit_;
        }

        /**
         * <code>int32 limit = 7;</code>
         *
         * @param value The limit to set.
         * @return This builder for chaining.
         */
        public Builder setLimit(int value) {

            // Any int is accepted; negative values are stored and serialized as 10-byte varints.
            limit_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>int32 limit = 7;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearLimit() {

            limit_ = 0;
            onChanged();
            return this;
        }

        /**
         * Narrows the return type to Builder for chaining and otherwise leaves the work to the
         * library.
         */
        @Override
        public final Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            return super.setUnknownFields(unknownFields);
        }

        @Override
        public final Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return TimeSeriesSchemaPB.internal_static_formats_SeriesFilter_descriptor;
        }

        @Override
        public SeriesFilter
        getDefaultInstanceForType() {
            return SeriesFilter.getDefaultInstance();
        }

        @Override
        public SeriesFilter build() {
            SeriesFilter result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public SeriesFilter buildPartial() {
            // super copies the unknown fields; each remaining field is assigned below. String
            // fields are passed over in whichever form they currently hold.
            SeriesFilter result = new SeriesFilter(this);
            int from_bitField0_ = bitField0_;
            result.spaceID_ = spaceID_;
            result.graphID_ = graphID_;
            if (seriesBuilder_ == null) {
                // An owned ArrayList is frozen, handed over and marked not owned. If this builder
                // later adds an entry, it copies first, so the built message never changes. For
                // example, build() followed by addSeries leaves the built list as it was.
                if (((bitField0_ & 0x00000001) != 0)) {
                    series_ = Collections.unmodifiableList(series_);
                    bitField0_ = (bitField0_ & ~0x00000001);
                }
                result.series_ = series_;
            } else {
                // The field builder returns an immutable list of the built entries.
                result.series_ = seriesBuilder_.build();
            }
            result.tsBegin_ = tsBegin_;
            result.tsEnd_ = tsEnd_;
            result.tsOrder_ = tsOrder_;
            result.limit_ = limit_;
            // Tells the library that the builder's state has been built, so a parent builder is
            // notified again on the next change.
            onBuilt();
            return result;
        }

        @Override
        public Builder clone() {
            return super.clone();
        }

        /**
         * The reflective setters below use the library's default behavior, which goes through the
         * field accessor table to the typed accessors of this Builder.
         */
        @Override
        public Builder setField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return super.setField(field, value);
        }

        @Override
        public Builder clearField(
                Descriptors.FieldDescriptor field) {
            return super.clearField(field);
        }

        @Override
        public Builder clearOneof(
                Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
        }

        @Override
        public Builder setRepeatedField(
                Descriptors.FieldDescriptor field,
                int index, Object value) {
            return super.setRepeatedField(field, index, value);
        }

        @Override
        public Builder addRepeatedField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return super.addRepeatedField(field, value);
        }

        @Override
        public Builder mergeFrom(Message other) {
            // A message of another class is merged reflectively by the library, field by field
            // through its descriptor.
            if (other instanceof SeriesFilter) {
                return mergeFrom((SeriesFilter) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        /**
         * Uses proto3 merge rules: each non-default scalar in other overwrites this builder's
         * value, series entries are appended, and unknown fields are merged. For example, limit 5
         * merged with other.limit 0 stays 5, while other.limit 10 makes it 10. A merge can never
         * reset a field to its default.
         */
        public Builder mergeFrom(SeriesFilter other) {
            // Merging the shared default changes nothing, so it returns at once.
            if (other == SeriesFilter.getDefaultInstance())
                return this;
            if (!other.getSpaceID().isEmpty()) {
                // Copies other's raw field, either String or ByteString, so no conversion takes
                // place.
                spaceID_ = other.spaceID_;
                onChanged();
            }
            if (!other.getGraphID().isEmpty()) {
                graphID_ = other.graphID_;
                onChanged();
            }
            if (seriesBuilder_ == null) {
                if (!other.series_.isEmpty()) {
                    // An empty list takes over other's unmodifiable list without copying, and the
                    // ownership bit is cleared so the next change copies it.
                    if (series_.isEmpty()) {
                        series_ = other.series_;
                        bitField0_ = (bitField0_ & ~0x00000001);
                    } else {
                        ensureSeriesIsMutable();
                        series_.addAll(other.series_);
                    }
                    onChanged();
                }
            } else {
                if (!other.series_.isEmpty()) {
                    // An empty field builder is thrown away and other's list adopted in the same
                    // way. A new field builder is created only when the library switch requires
                    // it.
                    if (seriesBuilder_.isEmpty()) {
                        seriesBuilder_.dispose();
                        seriesBuilder_ = null;
                        series_ = other.series_;
                        bitField0_ = (bitField0_ & ~0x00000001);
                        seriesBuilder_ =
                                GeneratedMessageV3.alwaysUseFieldBuilders ? getSeriesFieldBuilder() : null;
                    } else {
                        seriesBuilder_.addAllMessages(other.series_);
                    }
                }
            }
            if (other.getTsBegin() != 0L) {
                setTsBegin(other.getTsBegin());
            }
            if (other.getTsEnd() != 0L) {
                setTsEnd(other.getTsEnd());
            }
            // Copies the raw number, including one with no TSOrder constant.
            if (other.tsOrder_ != 0) {
                setTsOrderValue(other.getTsOrderValue());
            }
            if (other.getLimit() != 0) {
                setLimit(other.getLimit());
            }
            this.mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            // No field is required, so a builder is always ready to build.
            return true;
        }

        @Override
        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            // Parses into a temporary message and merges it in.
            SeriesFilter parsedMessage = null;
            try {
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // On a parse failure, the partly read message is still merged in the finally block
                // before the error is rethrown, so fields read before the failure stay in this
                // builder. unwrapIOException rethrows the underlying IOException when the failure
                // came from I/O.
                parsedMessage = (SeriesFilter) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        /**
         * Bit 0x1 means series_ is an ArrayList owned by this builder and may be changed in place.
         */
        private int bitField0_;
    }
}
